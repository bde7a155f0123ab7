/*
 * Describes one endpoint by key, method and URL. HttpRequest reads netType and url, and sends
 * anything but POST, in any letter case, as GET. showProgress has only a setter.
 */
package cn.belvatia.iautoslibrary.model;

/**
 * 请求地址Model, one Api-Url entry of res/xml/api_url.xml
 */
public class URLDataModel {

    private String key;
    private String netType;             // GET 或 POST
    private String url;
    private boolean showProgress;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
