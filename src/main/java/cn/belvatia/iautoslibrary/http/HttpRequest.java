/*
 * Makes one HTTP call on whatever thread runs it and reports the result on the main thread.
 * Timeouts and content type come from CommonDatas.appConfigModel. Only status 200 reads the body.
 * Any other status reaches onError as its code in text, and any exception reaches onError as its
 * message. mRequest stays null until run opens the connection, so callers can tell whether a
 * request ever started.
 */
package cn.belvatia.iautoslibrary.http;

import android.os.Handler;
import android.os.Looper;

import cn.belvatia.iautoslibrary.CommonDatas;
import cn.belvatia.iautoslibrary.model.URLDataModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 网络请求, run on DefaultThreadPool. GET sends the parameters as a query string and POST as a
 * form body; both are expected URL-encoded already (HttpUtils does that). The callbacks are
 * posted to the main looper.
 */
public class HttpRequest implements Runnable {

    private URLDataModel mUrlDataModel;
    private List<RequestParameter> mParameters;
    private RequestCallback mRequestCallback;
    private HttpURLConnection mRequest = null;
    /**
     * Bound to the main looper when the request is constructed, so callbacks run on the main
     * thread whichever pool thread executes run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public HttpRequest(URLDataModel urlDataModel, List<RequestParameter> parameters, RequestCallback requestCallback) {
        this.mUrlDataModel = urlDataModel;
        this.mParameters = parameters;
        this.mRequestCallback = requestCallback;
    }

    /**
     * 当前连接, null until run has opened it
     */
    public HttpURLConnection getRequest() {
        return mRequest;
    }

    @Override
    public void run() {
        try {
            StringBuilder params = new StringBuilder();
            if (mParameters != null) {
                for (RequestParameter parameter : mParameters) {
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    // For example, parameters a=1 and b=2 give "a=1&b=2". Names and values are
                    // written exactly as given.
                    params.append(parameter.getName()).append("=").append(parameter.getValue());
                }
            }
            // Any net type other than POST, including null, is sent as GET. equalsIgnoreCase makes
            // "post" count as POST.
            boolean isPost = "POST".equalsIgnoreCase(mUrlDataModel.getNetType());
            String url = mUrlDataModel.getUrl();
            // With no parameters the URL is used unchanged, without a trailing "?".
            if (!isPost && params.length() > 0) {
                url = url + "?" + params;
            }
            mRequest = (HttpURLConnection) new URL(url).openConnection();
            // This needs CommonDatas.appConfigModel to be set. If it is null, the
            // NullPointerException is caught below and reported through onError.
            mRequest.setConnectTimeout(CommonDatas.appConfigModel.getConnectTimeout());
            mRequest.setReadTimeout(CommonDatas.appConfigModel.getReadTimeout());
            mRequest.setRequestProperty("Content-Type", CommonDatas.appConfigModel.getContentType());
            if (isPost) {
                mRequest.setRequestMethod("POST");
                mRequest.setDoOutput(true);
                OutputStream out = mRequest.getOutputStream();
                out.write(params.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = mRequest.getResponseCode();
            // Only 200 counts as success: e.g. a 204 or a 500 reaches onError as "204" or "500".
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = mRequest.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int length; (length = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, length);
                }
                in.close();
                // data is final so the posted Runnable can capture it.
                final String data = body.toString("UTF-8");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestCallback.onSuccess(data);
                    }
                });
            } else {
                postError(String.valueOf(code));
            }
        } catch (Exception e) {
            // getMessage can be null, so onError may receive null.
            postError(e.getMessage());
        }
    }

    private void postError(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRequestCallback.onError(errorMessage);
            }
        });
    }
}
