/*
 * Reads two XML resources into the static models map. The Config element of app_config becomes an
 * APPConfigModel under the key "Config", and each Api-Url element of api_url becomes a
 * URLDataModel under its Key attribute. findXmlByNode loads the map on first use, or whenever it
 * is empty, then returns the entry for the requested name. Because models is static, every caller
 * shares one map.
 */
package cn.belvatia.iautoslibrary.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.model.APPConfigModel;
import cn.belvatia.iautoslibrary.model.URLDataModel;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {

	private static XmlUtils mXmlUtils = null;

	public static HashMap<String, Object> models;

	private XmlUtils() {

	}

	/**
	 * The instance is created inside a lock on the class and checked again there, so two threads
	 * passing the first test at once still create only one.
	 */
	public static XmlUtils getXmlUtils() {
		if (mXmlUtils == null) {
			synchronized (XmlUtils.class) {
				if (mXmlUtils == null) {
					mXmlUtils = new XmlUtils();
				}
			}
		}

		return mXmlUtils;
	}

	/**
	 * 解析app_config.xml与api_url.xml中的配置，并缓存到models中
	 */

	public void initXmlData(Context context) {
		// Each call starts a new map, so calling it again rebuilds everything from the resources.
		models = new HashMap<String, Object>();

		XmlResourceParser config = context.getResources().getXml(
				R.xml.app_config);
		XmlResourceParser api_url = context.getResources().getXml(
				R.xml.api_url);
		try {
			// 获取当前事件类型
			int eventCode = config.getEventType();
			// 一直循环，直到文档结束
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// 判断当前事件类型
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Only start tags are read; if several Config elements exist, the last one
					// replaces the earlier ones under the same key.
					if ("Config".equals(config.getName())) {
						APPConfigModel mAPPConfigModel = new APPConfigModel();
						String isTest = config.getAttributeValue(null, "IsTest");
						String isLog = config.getAttributeValue(null, "IsLog");
						String connectTimeout = config.getAttributeValue(null,
								"ConnectTimeout");
						String readTimeout = config.getAttributeValue(null,
								"ReadTimeout");
						String contentType = config.getAttributeValue(null,
								"Content-Type");
						mAPPConfigModel.setAppName(config.getAttributeValue(
								null, "App_Name"));
						mAPPConfigModel.setAppNameString(config
								.getAttributeValue(null, "AppNameString"));
						mAPPConfigModel.setApiHost(config.getAttributeValue(
								null, "Api_Host"));
						// parseBoolean returns false for a missing attribute or any text other
						// than "true" in any case.
						mAPPConfigModel.setLog(Boolean.parseBoolean(isLog));
						mAPPConfigModel.setTest(Boolean.parseBoolean(isTest));
						mAPPConfigModel.setTestHost(config.getAttributeValue(
								null, "Test_Host"));
						mAPPConfigModel.setAppKey(config.getAttributeValue(
								null, "APP_KEY"));
						mAPPConfigModel.setAppSecret(config.getAttributeValue(
								null, "APP_SECRET"));
						// A missing or non-numeric timeout throws NumberFormatException, which
						// these catch blocks do not handle; it leaves initXmlData after the
						// finally closes config, and findXmlByNode then catches it and returns
						// null.
						mAPPConfigModel
								.setConnectTimeout(Integer
										.valueOf(connectTimeout));
						mAPPConfigModel.setReadTimeout(Integer
								.valueOf(readTimeout));
						mAPPConfigModel.setContentType(contentType);
						models.put("Config", mAPPConfigModel);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				// Advancing the parser drives the loop until END_DOCUMENT.
				eventCode = config.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the parser even when parsing fails.
			config.close();
		}

		try {
			int eventCode = api_url.getEventType();
			// 一直循环，直到文档结束
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// 判断当前事件类型
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Each Api-Url element is stored under its Key, so when two share a Key the
					// later one wins.
					if ("Api-Url".equals(api_url.getName())) {
						URLDataModel urlData = new URLDataModel();
						String key = api_url.getAttributeValue(null, "Key");
						String showProgress = api_url.getAttributeValue(null,
								"ShowProgress");
						urlData.setKey(key);
						urlData.setNetType(api_url.getAttributeValue(null,
								"NetType"));
						urlData.setUrl(api_url.getAttributeValue(null, "Url"));
						urlData.setShowProgress(Boolean
								.parseBoolean(showProgress));
						models.put(key, urlData);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventCode = api_url.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			api_url.close();
		}
	}

	/**
	 * Returns null when the name is absent or loading throws; if loading leaves the map empty,
	 * every call parses both files again.
	 */
	public Object findXmlByNode(Context context, String node) {
		try {
			if (models == null || models.isEmpty()) {
				initXmlData(context);
			}
			return models.get(node);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
