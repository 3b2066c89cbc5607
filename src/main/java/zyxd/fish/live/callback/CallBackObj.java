/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package zyxd.fish.live.callback;

public interface CallBackObj {
}
