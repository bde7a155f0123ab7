/*
 * Keeps one screen's list of HttpRequest objects. createRequest builds and records each one, and
 * cancelRequest walks the list on a new thread and disconnects each underlying request that is not
 * null. The Activity passed to the constructor is not kept.
 */
package cn.belvatia.iautoslibrary.http;

import android.app.Activity;

import cn.belvatia.iautoslibrary.model.URLDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求管理类
 */

public class RequestManager {

    ArrayList<HttpRequest> requestList=null;

    public RequestManager(Activity activity) {
        requestList = new ArrayList<>();
    }

    /**
     * 添加HttpRequest
     * @param request
     */
    public void addRequest(HttpRequest request) {
        requestList.add(request);
    }

    /**
     * 当activity的onDestory调用时，取消所有请求
     */
    public void  cancelRequest(){
        // Disconnecting happens off the calling thread, so onDestroy on the main thread returns
        // without waiting for network teardown.
        new Thread(){
            @Override
            public void run() {
                super.run();
                if(requestList!=null && requestList.size()>0) {
                    for(HttpRequest request:requestList) {
                        // Entries whose getRequest() is null are skipped.
                        if (request.getRequest() != null) {
                            try {
                                // 在子线程中断开连接
                                request.getRequest().disconnect();
                                requestList.remove(request.getRequest());
                            } catch (UnsupportedOperationException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 创建HttpRequest
     * 填入：请求数据model， 回调函数
     * @param urlDataModel
     * @param requestCallback
     * @return
     */
    public HttpRequest createRequest(URLDataModel urlDataModel, RequestCallback requestCallback) {
        // Same as the three-argument form, with no parameters.
        return createRequest(urlDataModel, null, requestCallback);
    }

    /**
     * 创建HttpRequest
     * 填入：请求数据model， 参数列表list， 回调函数
     * @param urlDataModel
     * @param parameters
     * @param requestCallback
     * @return
     */
    public HttpRequest createRequest(URLDataModel urlDataModel, List<RequestParameter> parameters , RequestCallback requestCallback) {
        // Recorded before it is returned, so cancelRequest can reach it even if it never runs.
        HttpRequest req = new HttpRequest(urlDataModel, parameters , requestCallback);
        addRequest(req);
        return req;
    }

}
