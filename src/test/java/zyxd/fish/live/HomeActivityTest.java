/*
 * Drives HomeActivity under Robolectric and checks its tab bar and chat header list. Each check
 * reads the drawable resource a view's background was created from, through the art helper of the
 * login tests. Both tests build a fresh activity through setup, so each starts from a resumed
 * screen.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static zyxd.fish.live.LoginActivityTest.art;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.visiterActivity;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void firstTabIsMarkedAndATappedTabGetsItsArt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(R.mipmap.home_check_icon, art(home.findViewById(R.id.homeTab1)));
        View tab2 = home.findViewById(R.id.homeTab2);
        // Tab 2 starts without the resource-backed art it only gets once tapped.
        assertEquals(0, art(tab2));
        tab2.performClick();
        assertEquals(R.mipmap.home_dynamic_ic_2, art(tab2));
        home.findViewById(R.id.homeTab4).performClick();
        assertEquals(R.mipmap.mine_chek_icon, art(home.findViewById(R.id.homeTab4)));
    }

    @Test
    public void chatHeaderEntriesOpenServiceVisitorsAndSystemMessages() {
        // The account is put in the cache before the activity is built, so it is present while the
        // screen is created.
        CacheData.INSTANCE.setAccount("fish10001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.chatHeadList);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        item.findViewById(R.id.chat_service_lin).performClick();
        // Opening customer service clears the row's unread badge, so its layout ends up GONE.
        assertEquals(View.GONE, item.findViewById(R.id.layout_unread_num1).getVisibility());
        item.findViewById(R.id.chat_who_see_me_lin).performClick();
        assertEquals(visiterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The system-message entry starts no activity. It switches to the third tab, which shows
        // as tab 3's checked art.
        item.findViewById(R.id.chat_sysyem_msg_lin).performClick();
        assertEquals(R.mipmap.chat_check_icon, art(home.findViewById(R.id.homeTab3)));
    }
}
