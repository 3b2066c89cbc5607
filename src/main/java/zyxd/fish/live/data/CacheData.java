/*
 * Persists login state, the user's identity and verification progress, and agreement choices as
 * key-value pairs in the private cache_data preferences file. Every getter and setter reaches the
 * file through App.mApp, so none of them work before the Application's onCreate has run. Setters
 * use apply, which updates the in-memory copy at once and writes to disk in the background, so a
 * read right after a write sees the new value. A missing key reads as false, 0 or an empty string.
 */
package zyxd.fish.live.data;

import android.content.Context;
import android.content.SharedPreferences;

import zyxd.fish.live.App;

// 本地缓存，保存在 SharedPreferences 中
public class CacheData {

    /**
     * Single shared instance with no fields of its own; all state lives in the preferences file.
     */
    public static final CacheData INSTANCE = new CacheData();

    private SharedPreferences sp() {
        return App.mApp.getSharedPreferences("cache_data", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return sp().getBoolean("isLogin", false);
    }

    public void setLogin(boolean login) {
        sp().edit().putBoolean("isLogin", login).apply();
    }

    /**
     * Returns 0 until an id has been stored; RequestManager.login stores the server's userId here.
     */
    public long getMUserId() {
        return sp().getLong("mUserId", 0);
    }

    public void setMUserId(long userId) {
        sp().edit().putLong("mUserId", userId).apply();
    }

    public String getAccount() {
        return sp().getString("account", "");
    }

    public void setAccount(String account) {
        sp().edit().putString("account", account).apply();
    }

    public int getVerifyType() {
        return sp().getInt("verifyType", 0);
    }

    public void setVerifyType(int type) {
        sp().edit().putInt("verifyType", type).apply();
    }

    public int getRealNameVerifyState() {
        return sp().getInt("realNameVerifyState", 0);
    }

    public void setRealNameVerifyState(int state) {
        sp().edit().putInt("realNameVerifyState", state).apply();
    }

    public int getVideoVerifyState() {
        return sp().getInt("videoVerifyState", 0);
    }

    public void setVideoVerifyState(int state) {
        sp().edit().putInt("videoVerifyState", state).apply();
    }

    public String getRegisterPage() {
        return sp().getString("registerPage", "");
    }

    public void setRegisterPage(String page) {
        sp().edit().putString("registerPage", page).apply();
    }

    public boolean getHasSelectAgreement() {
        return sp().getBoolean("hasSelectAgreement", false);
    }

    public void setHasSelectAgreement(boolean select) {
        sp().edit().putBoolean("hasSelectAgreement", select).apply();
    }

    public boolean isAgree() {
        return sp().getBoolean("isAgree", false);
    }

    public void setAgree(boolean agree) {
        sp().edit().putBoolean("isAgree", agree).apply();
    }

    public void setLoginNumber(String number) {
        sp().edit().putString("loginNumber", number).apply();
    }
}
