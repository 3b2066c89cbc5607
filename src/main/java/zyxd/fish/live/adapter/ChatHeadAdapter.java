package zyxd.fish.live.adapter;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fish.baselibrary.utils.LogUtil;
import com.m7.imkfsdk.CustomerServiceAgent;
import com.yzs.yjn.R;

import java.lang.ref.WeakReference;
import java.util.List;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.ui.activity.visiterActivity;

/**
 * Binds the chat header entries for customer service, visitors and system messages. Each bind
 * keeps only weak references to that item's unread-count views, so callers can update the badges
 * without keeping views alive.
 */
public class ChatHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private long mUserId;// 用户id
    private String mIcon;// 用户头像
    private int mSex;// 用户性别
    private String mNick;// 用户昵称
    private WeakReference<TextView> unReadTvRef;
    private WeakReference<RelativeLayout> unReadLayoutRef;

    private WeakReference<TextView> unReadTvRef2;
    private WeakReference<RelativeLayout> unReadLayoutRef2;

    private WeakReference<TextView> unReadTvRef3;
    private WeakReference<RelativeLayout> unReadLayoutRef3;

    private MsgCallback msgCallback;
    private WeakReference<FragmentActivity> activityRef;

    /**
     * The activity is held only weakly. Call cacheActivity again to point the adapter at a new
     * instance.
     */
    public ChatHeadAdapter(FragmentActivity activity, int layoutId, List<String> data, String nick, long uid, int sex, String icon, MsgCallback msgCallback) {
        super(layoutId, data);
        mNick = nick;
        mUserId = uid;
        mSex = sex;
        mIcon = icon;
        this.msgCallback = msgCallback;
        cacheActivity(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, String info) {
        // 在线客服
        LinearLayout chatServiceLin = helper.getView(R.id.chat_service_lin);
        // 在线客服未读消息数item
        TextView unReadTv1 = helper.getView(R.id.tv_unread_num1);
        // Every bind replaces the cached views, so the getters return views from the most recently
        // bound item.
        cacheUnReadTv(unReadTv1);
        RelativeLayout unReadLayout1 = helper.getView(R.id.layout_unread_num1);
        cacheUnReadLayout(unReadLayout1);

        // 谁看过我的未读消息数item
        TextView unReadTv2 = helper.getView(R.id.tv_unread_num2);
        cacheUnReadTv2(unReadTv2);
        RelativeLayout unReadLayout2 = helper.getView(R.id.layout_unread_num2);
        cacheUnReadLayout2(unReadLayout2);

        // 系统消息未读消息数item
        TextView unReadTv3 = helper.getView(zyxd.fish.live.R.id.tv_unread_num3);
        cacheUnReadTv3(unReadTv3);
        RelativeLayout unReadLayout3 = helper.getView(zyxd.fish.live.R.id.layout_unread_num3);
        cacheUnReadLayout3(unReadLayout3);

        // 与在线客服对话
        chatServiceLin.setOnClickListener(view -> CustomerServiceAgent.gotoCustomerSer(getActivity(),
                mNick, mUserId, mSex, mIcon, helper.getView(R.id.tv_unread_num1),
                helper.getView(R.id.layout_unread_num1)));

        // 点击查看谁看过我
        LinearLayout chatWhoSeeMeLin = helper.getView(R.id.chat_who_see_me_lin);
        chatWhoSeeMeLin.setOnClickListener(view -> {
            LogUtil.d("测试聊天页面点击：访客");
            // This is null once the activity is collected or finishing, and then the click does
            // nothing.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, visiterActivity.class);
                activity.startActivity(intent);
            }
        });

        // 点击系统消息
        LinearLayout chatSysyemMsgLin = helper.getView(R.id.chat_sysyem_msg_lin);
        chatSysyemMsgLin.setOnClickListener(view -> {
            LogUtil.d("测试聊天页面点击：系统消息");
            // With no callback supplied, tapping system messages only logs.
            if (msgCallback != null) {
                msgCallback.onUpdate(3);
            }
        });
    }

    /**
     * Clearing drops only the old reference object. The view it pointed to is untouched.
     */
    private void cacheUnReadTv(TextView tv) {
        if (unReadTvRef != null) {
            unReadTvRef.clear();
            unReadTvRef = null;
        }
        unReadTvRef = new WeakReference<>(tv);
    }

    private void cacheUnReadLayout(RelativeLayout layout) {
        if (unReadLayoutRef != null) {
            unReadLayoutRef.clear();
            unReadLayoutRef = null;
        }
        unReadLayoutRef = new WeakReference<>(layout);
    }

    /**
     * Returns null before the first bind or after the view has been collected.
     */
    public TextView getUnReadTv() {
        return unReadTvRef != null ? unReadTvRef.get() : null;
    }

    public RelativeLayout getUnReadLayout() {
        return unReadLayoutRef != null ? unReadLayoutRef.get() : null;
    }

    private void cacheUnReadTv2(TextView tv) {
        if (unReadTvRef2 != null) {
            unReadTvRef2.clear();
            unReadTvRef2 = null;
        }
        unReadTvRef2 = new WeakReference<>(tv);
    }

    private void cacheUnReadLayout2(RelativeLayout layout) {
        if (unReadLayoutRef2 != null) {
            unReadLayoutRef2.clear();
            unReadLayoutRef2 = null;
        }
        unReadLayoutRef2 = new WeakReference<>(layout);
    }

    public TextView getUnReadTv2() {
        return unReadTvRef2 != null ? unReadTvRef2.get() : null;
    }

    public RelativeLayout getUnReadLayout2() {
        return unReadLayoutRef2 != null ? unReadLayoutRef2.get() : null;
    }

    private void cacheUnReadTv3(TextView tv) {
        if (unReadTvRef3 != null) {
            unReadTvRef3.clear();
            unReadTvRef3 = null;
        }
        unReadTvRef3 = new WeakReference<>(tv);
    }

    private void cacheUnReadLayout3(RelativeLayout layout) {
        if (unReadLayoutRef3 != null) {
            unReadLayoutRef3.clear();
            unReadLayoutRef3 = null;
        }
        unReadLayoutRef3 = new WeakReference<>(layout);
    }

    public TextView getUnReadTv3() {
        return unReadTvRef3 != null ? unReadTvRef3.get() : null;
    }

    public RelativeLayout getUnReadLayout3() {
        return unReadLayoutRef3 != null ? unReadLayoutRef3.get() : null;
    }

    /**
     * Returns null for a finishing activity, so no screen is started from one that is going away.
     */
    private FragmentActivity getActivity() {
        if (activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public void cacheActivity(FragmentActivity mActivity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(mActivity);
    }
}
