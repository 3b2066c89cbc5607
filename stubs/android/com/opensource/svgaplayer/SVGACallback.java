/*
 * Stand-in for the SVGAPlayer library (an animation renderer, not rebuilt here): the callback the
 * app implements.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
