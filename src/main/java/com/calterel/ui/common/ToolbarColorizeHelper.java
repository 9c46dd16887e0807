/*
 * Tints the icons of a menu's top-level items with one color. When an item's action view holds the
 * activity-chooser button, it also tints the image inside that button, so toolbar icons can be
 * recolored in one call.
 */
package com.calterel.ui.common;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.calterel.R;

public class ToolbarColorizeHelper {

    /**
     * Walks the items by index and runs both tint steps on each one, so one item can get both its
     * own icon and its action-view image tinted. Items inside submenus are not visited.
     */
    public static void tintAllIcons(final Menu menu, final int color) {
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            tintMenuItemIcon(color, item);
            tintShareIconIfPresent(color, item);
        }
    }

    private static void tintMenuItemIcon(int color, MenuItem item) {
        final Drawable drawable = item.getIcon();

        // Items without an icon are skipped and left as they are.
        if (drawable != null) {
            // The icon is wrapped for compat tinting and mutated, so the tint does not spread to
            // other drawables loaded from the same resource state. The original drawable is then
            // set back on the item.
            final Drawable wrapped = DrawableCompat.wrap(drawable);
            drawable.mutate();
            DrawableCompat.setTint(wrapped, color);
            item.setIcon(drawable);
        }
    }


    private static void tintShareIconIfPresent(int color, MenuItem item) {
        if (item.getActionView() != null) {
                // Looks up the chooser button by id inside the action view, then the image inside
                // that button. If either level is missing, the item keeps its current look.
                View shareView = item.getActionView().findViewById(R.id.expand_activities_button);
                if (shareView != null) {
                    ImageView exportImage = shareView.findViewById(R.id.image);
                    if (exportImage != null) {
                        final Drawable drawable = exportImage.getDrawable();

                        final Drawable wrapped = DrawableCompat.wrap(drawable);
                        drawable.mutate();
                        DrawableCompat.setTint(wrapped, color);
                        exportImage.setImageDrawable(drawable);
                    }
                }
        }
    }
}
