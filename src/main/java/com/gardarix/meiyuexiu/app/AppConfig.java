package com.gardarix.meiyuexiu.app;

/**
 * Hosts and constants. isDev picks the test host, which is the backend replacement on this
 * machine; RetrofitUtil may override it from Hawk.
 */
public class AppConfig {
    public static boolean isDev = true;
    public static String NET_HOT_TEST = "http://localhost:8088/";
    public static String NET_HOT_RELEASE = "https://www.salon-app.example:8088/";
    /**
     * Evaluated once at class load: changing isDev later leaves NET_HOST, QINIU_HOST and the
     * agreement links unchanged unless they are reassigned too.
     */
    public static String NET_HOST = isDev ? NET_HOT_TEST : NET_HOT_RELEASE;
    /** Image host: uploaded keys are appended to it. */
    public static String QINIU_HOST = isDev ? NET_HOT_TEST + "files/" : "https://img.salon-app.example/";

    /**
     * Built from NET_HOST at load time.
     */
    public static String userAgreement = NET_HOST + "agreement/user.html";
    public static String userSecret = NET_HOST + "agreement/privacy.html";

    /** On a final upload-token failure, ask for a new login. */
    public static boolean showDecToast = true;

    /** attrType of the dictionary rows (platform base data and each shop's own selection). */
    public static int ATTR_WORKER = 1;
    public static int ATTR_POSITION = 2;
    public static int ATTR_BRAND = 3;
    public static int ATTR_PROJECT = 4;
    public static int ATTR_MEMBER = 5;
    public static int ATTR_MEMBER_NUM = 6;
    public static int ATTR_OUT = 7;
}
