package com.brirevel.view;

import com.calterel.R;

/**
 * Skin settings. The skin id stored as "pifu_id" in loginSp indexes these arrays; only skin 0
 * exists.
 */
public class SystemSetting {

	/** "on" track of SlidButton per skin */
	public static final int[] SKIN_tog = { R.drawable.tog_bg_on };
}
