/*
 * Holds process-wide static settings for the common framework: the current app type, a debug
 * switch, and fixed lookup tables of market package names, market name keywords, channel names and
 * Huawei channel variants. The two mutable fields are plain statics with no synchronization, and
 * later readers see whatever was last assigned, for example through UserAppHelper.setAppType with
 * getAppTypeName, or through isDebugMode.
 */
package com.common.common;

/**
 * Static-only holder, read directly as AppConfig.field rather than through an instance.
 */
public class AppConfig {

    /**
     * Stays COCOS_GAME_APP until UserAppHelper.setAppType replaces it. getAppTypeName dereferences
     * its name field, so it must not be set to null.
     */
    public static AppType appType = AppType.COCOS_GAME_APP;

    /**调试模式*/
    public static boolean debugMode = false;

    /**
     * 常用应用市场包名
     */
    public static final String[] marketPackages = new String[]{
            "app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm",
            "com.egame", "com.infinit.wostore.ui", "com.gionee.aora.market", "com.android.vending",
            "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video", "com.lenovo.leos.appstore",
            "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter",
            "com.meizu.store", "com.mumayi.market.ui", "cn.ninegame.gamemanager.yz","com.oppo.market",
            "com.sec.android.app.samsungapps", "com.sogou.androidtool", "com.tencent.android.qqdownloader",
            "com.bbk.appstore", "com.wandoujia.phoenix2", "com.xiaomi.market",
            "com.yingyonghui.market", "com.joinme.maindaemon", "com.amazon.venezia","com.xmcy.hykb","com.taptap","com.hihonor.appmarket"
    };

    /**
     * 常用应用市场包名关键字
     */
    public static final String[] marketKeywords = new String[]{
            "ali", "anzhi", "baidu", "yidong", "tianyi", "liantong",
            "jinli", "google", "anzhuo", "huawei", "iqiyi", "lianxiang", "letv",
            "2345", "360", "4399", "meizu", "mumayi", "jiuyou", "oppo", "samsung",
            "sougou", "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui",
            "zte", "amazon","hykb","tap","honor"
    };
    /**
     * 渠道名数组
     */
    public static final String[] channelNames = new String[]{
            "oppo","vivo","xiaomi","360","ali","9you","uc","wandoujia","youku","meizu",
            "4399","amazon","bilibili","honor","tencent","gdt","tencent_pay"
    };
    /**
     * 华为渠道类型
     */
    public static final String[] huaweiChannels = new String[]{
            "huawei","huaweicar","huaweicarbm","huaweicy","hwt","hwdt","hwpps","huawei_foreign"
    };
}
