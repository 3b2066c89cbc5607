/*
 * Shows the home screen with four bottom tabs and a chat-head list built from the saved account.
 * Each tab's click passes its 1-based index to HomeEvent.updateBottomState, and tab 1 is selected
 * at start. The adapter gets the account and user id from CacheData plus a callback that selects
 * tabs[update - 1], so it must report 1 to 4.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.Collections;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.ChatHeadAdapter;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.uievent.HomeEvent;

// 首页：聊天头部和底部 tab
public class HomeActivity extends MyBaseActivity {

    private final SVGAImageView[] tabs = new SVGAImageView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        HomeEvent.loadBottom(this, findViewById(R.id.homeBottom));
        int[] ids = {R.id.homeTab1, R.id.homeTab2, R.id.homeTab3, R.id.homeTab4};
        for (int i = 0; i < tabs.length; i++) {
            // index is a fresh copy per pass, so each lambda keeps its own number; tabs[2] reports
            // 3.
            int index = i + 1;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(v -> HomeEvent.updateBottomState((SVGAImageView) v, index));
        }
        HomeEvent.updateBottomState(tabs[0], 1);

        CacheData cache = CacheData.INSTANCE;
        RecyclerView chatHead = findViewById(R.id.chatHeadList);
        chatHead.setLayoutManager(new LinearLayoutManager(this));
        // 系统消息回调 3：选中聊天 tab
        chatHead.setAdapter(new ChatHeadAdapter(this, R.layout.chat_head_item, new ArrayList<>(Collections.singletonList(cache.getAccount())),
                cache.getAccount(), cache.getMUserId(), 0, "", update -> HomeEvent.updateBottomState(tabs[update - 1], update)));
    }
}
