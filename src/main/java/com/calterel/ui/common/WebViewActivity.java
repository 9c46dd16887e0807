/*
 * Hosts one web page in a WebViewFragment under a toolbar, taking the page address and the title
 * from intent extras built by the newIntent factories. The back key first asks the fragment to
 * step back in its page history and closes the activity only when there is no earlier page. The
 * toolbar's arrow icon closes the activity directly.
 */
package com.calterel.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.R;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    WebViewFragment fragment;

    /**
     * Sets only the url extra, so onCreate shows an empty title.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("url", url);
        return intent;
    }

    public static Intent newIntent(Context context, String url, String mtitle) {
        Intent intent = new Intent(context, WebViewActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("title", mtitle);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // goBack reports whether the page history used the back press. Only when it did not does
        // the default back handling run.
        if (fragment != null) {
            if (!fragment.goBack()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing url extra becomes an empty string, which the fragment then loads in place of
        // its built-in default address.
        fragment = WebViewFragment.newInstance(getIntent().getStringExtra("url") != null ? getIntent().getStringExtra("url") : "");


        // replace runs on every onCreate, including after recreation, so a new fragment takes the
        // place of any restored one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();

        // The toolbar has to be installed as the action bar before getSupportActionBar is used for
        // the title below.
        setSupportActionBar(toolbar);


        String title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "";
        getSupportActionBar().setTitle(title);

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // A white, thin-stroke menu drawable fixed in its arrow state serves as the navigation
        // icon.
        MaterialMenuDrawable materialMenu =
                new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);
    }
}
