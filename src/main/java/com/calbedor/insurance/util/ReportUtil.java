/*
 * Gives callers a single static reportEvent hook that takes one of the three level constants and
 * an event name.
 */
package com.calbedor.insurance.util;

/**
 * 上报工具类
 */
public class ReportUtil {

    //一级事件，顶级事件
    public static final int LEVEL_PRIMARY = 1;
    //二级事件
    public static final int LEVEL_SECONDARY = 2;
    //三级事件
    public static final int LEVEL_TERTIARY = 3;

    public static void reportEvent(int eventLevel, String eventName) {
        //不做任何处理
    }
}
