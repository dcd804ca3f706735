/*
 * Describes one API request as a value (url, method, params and how to parse the reply) and runs
 * it synchronously through HttpManager with execute. The of overloads all lead to the last one,
 * which fills the fields and turns encryption off when FeatureFlags.plainRequests is set.
 * toJsonBody builds POST bodies as a JSON object of the parameters plus a "p" object of device,
 * app and location data. Replies go through HttpManager.decryptResponse and are then returned as a
 * string or parsed into the response type.
 */
package com.lanviria.hotel.protocol;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.data.FeatureFlags;
import com.lanviria.hotel.http.HttpManager;
import com.lanviria.hotel.http.HttpResponse;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.protocol.parser.JsonResponseParser;
import com.lanviria.hotel.protocol.parser.ResponseParser;
import com.lanviria.hotel.view.HotelApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 协议封装类，可以将一个请求抽象为协议对象，然后执行。
 */
public final class BaseProtocol<T> {

	/**
	 * 提供协议方法的枚举类
	 */
	public enum METHOD {

		/**
		 * 协议GET请求
		 */
		GET,

		/**
		 * 协议POST请求
		 */
		POST
	}

	/**
	 * 请求的URL
	 */
	public String url;

	/**
	 * 请求的方法（GET POST）
	 */
	public METHOD method;

	/**
	 * 请求的参数
	 */
	public ArrayList<NameValue> params;

	/**
	 * 请求的结果分析器
	 */
	public ResponseParser parser;

	/**
	 * 请求结果的类型
	 */
	public Class responseClass;

	/**
	 * Only the POST path passes encrypt and gzip on to HttpManager; GET ignores both.
	 */
	public boolean encrypt = false;
	
	public boolean gzip = false;

	
	/**
	 * Holds the last value returned by execute; this class writes it but never reads it.
	 */
	Object cachedResult;
	/**
	 * 提供一个请求协议对象的构造方法
	 * 
	 * @param url
	 *            请求URL
	 * @param responseClass
	 *            请求类型
	 * @param parser
	 *            结果分析器
	 * @param params
	 *            请求参数
	 */
	public static <T> BaseProtocol<T> of(String url,
			Class<T> responseClass, ResponseParser parser,
			NameValue... params) {
		// Short form: POST with encryption, no gzip and the given parser.
		return of(url, METHOD.POST, true, responseClass, parser,
				params);
	}

	public static <T> BaseProtocol<T> of(String url,
			METHOD method, Class<T> responseClass,
			NameValue... params) {
		return of(url, method, true, responseClass, null, params);
	}

	private static <T> BaseProtocol<T> of(String url,
			METHOD method, boolean encrypt,
			Class<T> responseClass, ResponseParser parser,
			NameValue... params) {
		return of(url, method, true, false, responseClass, parser, params);
	}
	
	public static <T> BaseProtocol<T> of(String url,
			METHOD method, boolean encrypt,
			boolean gzip,
			Class<T> responseClass, ResponseParser parser,
			NameValue... params) {
		ArrayList<NameValue> paramList = null;
		// A null varargs array leaves params null, which toJsonBody treats as no parameters.
		if (params != null) {
			paramList = new ArrayList<NameValue>(params.length);
			paramList.addAll(Arrays.asList(params));
		}
		return of(url, method, encrypt, responseClass, parser, paramList, gzip);
	}
	
	public static <T> BaseProtocol<T> of(String url,
			METHOD method, boolean encrypt,
			Class<T> responseClass, ResponseParser parser,
			ArrayList<NameValue> params,
			boolean gzip) {
		BaseProtocol<T> protocol = new BaseProtocol<T>();
		protocol.url = url;
		protocol.encrypt = encrypt;
		protocol.method = method;
		protocol.params = params;
		protocol.responseClass = responseClass;
		protocol.parser = parser;
		protocol.encrypt = encrypt;
		if (FeatureFlags.plainRequests) {
			protocol.encrypt = false;
		}
		protocol.gzip = gzip;
		return protocol;
	}
	
	
	/**
	 * 执行协议请求
	 */
	@SuppressWarnings("unchecked")
	public final T execute() {
		HttpResponse response = null;
		
		switch (this.method) {
		case GET:
			// 执行GET请求
			response = HttpManager.getInstance().get(url, params);
			break;
		case POST:
			// 执行POST请求
			response = HttpManager.getInstance().post(url,
					toJsonBody(params), encrypt, gzip);
			break;
		default:
			break;
		}

		Object result = null;

		// 如果请求结果类型为字符串，那么直接当成字符串获取
		if ((responseClass == String.class)) {
			result = HttpManager.decryptResponse(response.readString());
		} else if (parser == null && responseClass != null) {
			
			result = new JsonResponseParser(responseClass).parse(new ByteArrayInputStream(
					HttpManager.decryptResponse(response.readString()).getBytes()));
		} else {
			// 使用指定的结果分析器
			result = parser.parse(new ByteArrayInputStream(HttpManager.decryptResponse(
					response.readString()).getBytes()));
		}
		
		this.cachedResult = result;
		
		return (T) result;
	}


	/**
	 * 提供构造URL的方法
	 * 
	 * @param url
	 *            URL（不包括域名）
	 * @return URL
	 */
	public static String buildUrl(String url) {
		// The path is appended as is, and no slash is inserted.
		return AppConfig.baseUrl + url;
	}

	private static String toJsonBody(ArrayList<NameValue> values) {
		JSONObject jsonObject = new JSONObject();
		try {

			if (values != null) {
				for (NameValue nameValue : values) {
					// Parameters whose value is null are left out; a repeated name keeps the last
					// value, because put replaces it.
					if (nameValue != null && nameValue.getValue() != null) {
						jsonObject.put(nameValue.getName(), nameValue.getValue());
					}
				}
			}
			JSONObject obj = new JSONObject();
			obj.put("source", AppConfig.source);
			obj.put("os", "android" + Build.VERSION.RELEASE);
			obj.put("appname", "lanviria");
			obj.put("version", "1.0.0.0");
			obj.put("ptype", AppConfig.platformType);
			obj.put("imei", AppConfig.imei);
			obj.put("mac", AppConfig.mac);

			obj.put("platform", "Android");
			
			double lat = 0;
			double lnt = 0;
			// Without a current fix, 0 is sent for both coordinates.
			InnLocation curLocation = HotelApp.getInstance().locationManager.getLocation();
			if (curLocation != null) {
				lat = curLocation.getLatitude();
				lnt = curLocation.getLongitude();
			}
			obj.put("curLat", lat);
			obj.put("curLnt", lnt);

			// Added last, so a parameter named p is replaced by this object.
			jsonObject.put("p", obj);
		} catch (Exception e) {

		}
		// If anything above threw, the body still holds whatever was put before the failure.
		return jsonObject.toString();
	}

}
