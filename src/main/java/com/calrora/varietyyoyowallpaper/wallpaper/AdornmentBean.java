/*
 * Holds one adornment choice (image resource id and name, type code) with its list-item views, and
 * shows or hides its selection marker.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import android.view.View;
import android.widget.ImageView;

public class AdornmentBean {
    public int img_resId;
    public String img_resName;
    public int type;
    public View rootView;
    public ImageView iv_thumb, iv_selected, iv_locked;

    /**
     * Does nothing unless both thumbnail and marker views are set; INVISIBLE hides the marker but
     * keeps its layout space.
     */
    public void setSelectedStatus(boolean selected) {
        if (iv_thumb != null && iv_selected != null) {
            if (selected) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.INVISIBLE);
            }
        }
    }
}
