/*
 * Builds and refreshes the home screen's bottom tab bar. loadBottom inflates the bar layout into a
 * container the caller supplies. updateBottomState sets the selected-tab icon on an SVGAImageView
 * by tab index, 1 to 4. The mapping from index to icon is written out twice: once applied at once,
 * and once applied from the callback that fires when an animation finishes. Both copies must be
 * kept in step when a tab is added.
 */
package zyxd.fish.live.manager.uievent;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import zyxd.fish.live.R;

public class HomeEvent {

    /**************************************************************
     *  Home->底部tab处理逻辑
     **************************************************************/
    public static void loadBottom(Context c, RelativeLayout rLayout) {
        View v;
        // The layout is inflated with no parent, so its root layout_* attributes are dropped and
        // addView applies the container's default parameters.
        v = View.inflate(c, R.layout.activity_home_bottom_two, null);
        if (null != v) {
            rLayout.addView(v);
        }
    }

    public static void updateBottomState(SVGAImageView svg, int index) {
        // An index outside 1 to 4 leaves the current background unchanged.
        updateUi2(svg, index);
    }

    private static void updateUi1(SVGAImageView svg, int index) {
        svg.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                switch (index) {
                    case 1:
                        svg.setBackgroundResource(R.mipmap.home_check_icon);
                        break;
                    case 2:
                        svg.setBackgroundResource(R.mipmap.home_dynamic_ic_2);
                        break;
                    case 3:
                        svg.setBackgroundResource(R.mipmap.chat_check_icon);
                        break;
                    case 4:
                        svg.setBackgroundResource(R.mipmap.mine_chek_icon);
                        break;
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        // The background is cleared first so the old icon does not show under the animation. With
        // one loop and clear-after-stop set, onFinished fires once and the new icon replaces the
        // last frame.
        svg.setBackgroundResource(0);
        svg.setLoops(1);
        svg.setClearsAfterStop(true);
        svg.startAnimation();
    }

    private static void updateUi2(SVGAImageView svg, int index) {
        switch (index) {
            case 1:
                svg.setBackgroundResource(R.mipmap.home_check_icon);
                break;
            case 2:
                svg.setBackgroundResource(R.mipmap.home_dynamic_ic_2);
                break;
            case 3:
                svg.setBackgroundResource(R.mipmap.chat_check_icon);
                break;
            case 4:
                svg.setBackgroundResource(R.mipmap.mine_chek_icon);
                break;
        }
    }

}
