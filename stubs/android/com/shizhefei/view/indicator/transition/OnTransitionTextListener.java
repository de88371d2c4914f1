// Stand-in for the outside tab-indicator library (com.shizhefei.view.indicator), which no registry
// serves to this build. Written from this project's callers: only the members they use.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Text colour and size (sp) of TextView tabs, one pair for the chosen tab and one for the others.
 * What is not set is left as the tab has it.
 */
public class OnTransitionTextListener {
    private boolean mHasColor;
    private int mSelectColor;
    private int mUnSelectColor;
    private boolean mHasSize;
    private float mSelectSize;
    private float mUnSelectSize;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mHasColor = true;
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mHasSize = true;
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    /**
     * Gives the tab the selected or unselected look; tabs that are not TextViews are left alone.
     */
    public void apply(View tab, boolean selected) {
        // The colour and size only jump between the two looks when the chosen tab changes, unlike
        // the library's listener, which blends them by how far the pager has been dragged between
        // two tabs.
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        if (mHasColor) {
            textView.setTextColor(selected ? mSelectColor : mUnSelectColor);
        }
        if (mHasSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectSize : mUnSelectSize);
        }
    }
}
