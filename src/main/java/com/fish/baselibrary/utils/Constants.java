/*
 * Holds one static flag that lives as long as the process.
 */
package com.fish.baselibrary.utils;

public class Constants {

    // 从我的认证页返回登录时为 true，此时不再检查认证进度
    public static boolean fromMyVerify;
}
