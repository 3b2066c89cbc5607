/*
 * Keeps the running Application and a WeChat API object in static fields, set in onCreate before
 * any activity can use them.
 */
package zyxd.fish.live;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {

    public static App mApp;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
    }
}
