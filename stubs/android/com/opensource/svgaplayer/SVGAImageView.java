/*
 * Stand-in for the SVGAPlayer library (an animation renderer, not rebuilt here): a plain ImageView
 * that inflates from layouts. It has no animation to play, so startAnimation finishes at once.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
    }

    public void startAnimation() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
