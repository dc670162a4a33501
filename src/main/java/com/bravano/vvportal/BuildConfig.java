package com.bravano.vvportal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.ecnup.a58HFk2";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 15794;
    public static final String VERSION_NAME = "2.55.036";
    public static final int APP_ID = 1476000691;
    public static final String QQ_APP_ID = "-1";
    public static final String VERSION_NAME_STR = "2.55.0";
    public static final String RELEASE_API_DOMAIN = "api.press-portal.example";
    public static final String WEIXIN_CHECKOUT_ID = "-1";
    public static final String WEIXIN_CHECKOUT_SECRET = "-1";
    public static final String WEIBO_APP_KEY = "-1";
    public static final String WEIBO_REDIRECT_URL = "-1";
    public static final String WEIXIN_LOGIN_SECRET = "-1";
    public static final String WEIXIN_LOGIN_ID = "-1";
    public static final String WEIXIN_PURCHASE_ID = "-1";
    public static final String WEIXIN_SHARE_ID = "-1";
    //是否显示测试/调试信息
    public static final boolean DEBUG_STATE = false;
    public static final String RELEASE_STAT_API_DOMAIN = "";
    public static final String RELEASE_STAT_DOMAIN = "statupload.press-portal.example";

    public static final boolean IS_LOCAL_APP = Boolean.parseBoolean("false");

    public static final boolean IS_STAGE = Boolean.parseBoolean("true");

    public static final boolean EPUB_DEBUG = Boolean.parseBoolean("false");

    public static final boolean V2_SIGN_BLOCK = Boolean.parseBoolean("true");
}
