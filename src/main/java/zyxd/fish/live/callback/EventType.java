package zyxd.fish.live.callback;

/**
 * Callback taking one int, used for dialog choices and back-button types.
 */
public interface EventType {
    void perform(int p);
}
