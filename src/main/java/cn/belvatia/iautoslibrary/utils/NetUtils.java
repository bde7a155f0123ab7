/*
 * Computes request signatures from a parameter map and the configured secret.
 */
package cn.belvatia.iautoslibrary.utils;

import cn.belvatia.iautoslibrary.CommonDatas;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求签名
 */
public class NetUtils {

	/**
	 * 签名: MD5 (lower-case hex) of the key=value pairs sorted by key and joined with "&",
	 * followed directly by the config's APP_SECRET. For example {timestamp=1, app_key=k} signs
	 * "app_key=k&timestamp=1" + secret.
	 */
	public static String getEncryptionKey(Map<String, String> params) throws Exception {
		StringBuilder source = new StringBuilder();
		// The TreeMap copy sorts keys in String order, which is case-sensitive, so "Z" sorts
		// before "a". A null key throws.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (source.length() > 0) {
				source.append("&");
			}
			source.append(entry.getKey()).append("=").append(entry.getValue());
		}
		// A null secret appends the text "null".
		source.append(CommonDatas.appConfigModel.getAppSecret());

		byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes("UTF-8"));
		StringBuilder sign = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff keeps each byte unsigned, so every byte gives exactly two hex
			// digits, e.g. -1 gives "ff".
			sign.append(String.format("%02x", b & 0xff));
		}
		return sign.toString();
	}
}
