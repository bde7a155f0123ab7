/*
 * Plain holder for the app configuration: hosts, flags, app key and secret, and network settings.
 * HttpRequest reads the two timeouts and the content type, LogUtils reads the log flag, and
 * NetUtils reads the secret. appName and appNameString have setters only. Unset fields keep Java
 * defaults: null strings, false flags and zero timeouts. For HttpURLConnection a zero timeout
 * means waiting without limit.
 */
package cn.belvatia.iautoslibrary.model;

/**
 * App注册时需要的配置信息Model, filled by XmlUtils from res/xml/app_config.xml
 */
public class APPConfigModel {

    private String appName;
    private String appNameString;
    private String apiHost;             // 生产环境域名
    private String testHost;            // 测试环境域名
    private boolean log;                // 是否打印日志
    private boolean test;               // 是否测试环境
    private String appKey;
    /**
     * NetUtils appends this value as is to the string it hashes, so changing it changes every
     * signature.
     */
    private String appSecret;           // 签名密钥
    /**
     * Passed to HttpURLConnection.setConnectTimeout, which throws IllegalArgumentException for a
     * negative value; inside HttpRequest that throw is reported through onError.
     */
    private int connectTimeout;         // 毫秒
    private int readTimeout;            // 毫秒
    private String contentType;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppNameString(String appNameString) {
        this.appNameString = appNameString;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getTestHost() {
        return testHost;
    }

    public void setTestHost(String testHost) {
        this.testHost = testHost;
    }

    public boolean getLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean getTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
