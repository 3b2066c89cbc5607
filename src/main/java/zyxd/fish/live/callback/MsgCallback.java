package zyxd.fish.live.callback;

/**
 * Callback receiving one int result, such as InitConfig's 1 or 0.
 */
public interface MsgCallback {
    void onUpdate(int update);
}
