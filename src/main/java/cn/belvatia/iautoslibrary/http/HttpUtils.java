/*
 * Sends one configured API call through a lazily created singleton. It looks up the URL entry for
 * apiKey from XML and prefixes a host chosen by the config's test flag. It then URL-encodes the
 * parameters, registers the request with the calling activity's RequestManager, and runs it on the
 * shared thread pool when the network is available. Any exception along the way is passed to the
 * callback's onError.
 */
package cn.belvatia.iautoslibrary.http;

import cn.belvatia.iautoslibrary.CommonDatas;
import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.base.LibBaseActivity;
import cn.belvatia.iautoslibrary.model.URLDataModel;
import cn.belvatia.iautoslibrary.utils.Utils;
import cn.belvatia.iautoslibrary.utils.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * HttpUtils.java
 * 请求数据工具
 */

public class HttpUtils {

	/**
	 * Read once, when the class loads, from CommonDatas; a missing config falls back to the live
	 * host.
	 */
	public static String TOOL_IP = CommonDatas.appConfigModel != null && CommonDatas.appConfigModel.getTest() ? "http://api.staging.example" : "http://api.live.example";  // 根据生产环境和测试环境选择请求的域名
	private static HttpUtils service = null;

	private HttpUtils() {
	}

	/**
	 * 获取http请求实例(单例)
	 * @return
	 */
	public synchronized static HttpUtils getInstance() {
		if (HttpUtils.service == null) {
			HttpUtils.service = new HttpUtils();
		}
		return HttpUtils.service;
	}

	/**
	 * 请求数据
	 * @param baseActivity
	 * @param apiKey
	 * @param params
	 * @param callBack
	 */
	public void invoke(LibBaseActivity baseActivity, String apiKey, List<RequestParameter> params, RequestCallback callBack) {

		try {
			// 创建请求Model实例
			URLDataModel urlDataModel = (URLDataModel) XmlUtils.getXmlUtils().findXmlByNode(baseActivity, apiKey);
			// The contains checks leave a URL that already holds one of the three hosts unchanged,
			// so it is not prefixed twice. Example: a relative url "/x" with test true and an
			// ordinary key becomes testHost + "/x".
			if (CommonDatas.appConfigModel != null && !urlDataModel.getUrl().contains(TOOL_IP) && !urlDataModel.getUrl().contains(CommonDatas.appConfigModel.getApiHost()) && !urlDataModel.getUrl().contains(CommonDatas.appConfigModel.getTestHost())) {
				if ("topic_entry_standard_search".equals(urlDataModel.getKey())) {
					urlDataModel.setUrl(TOOL_IP + urlDataModel.getUrl());
				} else {
					if (CommonDatas.appConfigModel.getTest())   // 测试环境
						urlDataModel.setUrl(CommonDatas.appConfigModel.getTestHost() + urlDataModel.getUrl());
					else
						urlDataModel.setUrl(CommonDatas.appConfigModel.getApiHost() + urlDataModel.getUrl());  // 生产环境
				}
			} else if (CommonDatas.appConfigModel == null) {
				Utils.illegalArgument("Initialization configuration Model is empty, please check the correct");
			}

			// 实例化网络请求
			HttpRequest httpRequest;

			// 判断请求参数类型
			if(params != null && params.size() > 0) {
				// Values are form-encoded as UTF-8, so "a b" is sent as "a+b"; names are kept as
				// given.
				List<RequestParameter> encodedParams = new ArrayList<RequestParameter>();
				for(RequestParameter requestParameter : params) {
					String value = null;
					try {
						value = URLEncoder.encode(requestParameter.getValue(), "UTF-8");
						encodedParams.add(new RequestParameter(requestParameter.getName(), value));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// createRequest adds the request to the activity's list, so onDestroy can
				// disconnect it.
				httpRequest = baseActivity.getRequestManager().createRequest(urlDataModel, encodedParams, callBack);
			} else {
				httpRequest = baseActivity.getRequestManager().createRequest(urlDataModel, null, callBack);
			}

			// 判断网络是否可用
			boolean isOK = Utils.isNetworkAvailable(baseActivity);

			// 发送网络请求
			if (isOK) {
				DefaultThreadPool.getInstance().execute(httpRequest);
			} else {
				// The request stays registered but is not run, and neither callback method is
				// called on this path.
				Utils.showToastShort(baseActivity, baseActivity.getResources().getString(R.string.network_no_connected));
			}
		} catch (Exception e) {
			// Printed and passed to callBack's onError, so the caller stops waiting.
			e.printStackTrace();
			callBack.onError(e.getMessage());
		}
	}
}
