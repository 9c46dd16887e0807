// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

/**
 * Description text of a chart. Held only; the stand-in chart does not draw it.
 */
public class Description extends ComponentBase {

    /**
     * Empty by default, unlike the library.
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
