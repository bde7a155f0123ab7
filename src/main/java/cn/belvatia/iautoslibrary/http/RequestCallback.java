package cn.belvatia.iautoslibrary.http;

/**
 * 回调接口
 */
public interface RequestCallback {

    /**
     * 成功回调
     * @param data
     */
    public void onSuccess(String data);
    /**
     * 失败或异常回调
     * @param errorMessage
     */
    public void onError(String errorMessage);
}
