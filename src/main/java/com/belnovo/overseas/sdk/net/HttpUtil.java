/*
 * Builds the server's URLs and runs each request on a new thread, handing the reply body to a
 * RequestListener on that thread. belnoVo_DoGet and belnoVo_DoPost share open, with 15-second
 * connect and read timeouts, and readBody, which reads the body of error statuses too, so an HTTP
 * refusal reaches onComplete and only I/O failures reach onIOException. Every URL builder goes
 * through url, which appends name=value pairs to HOST with the values encoded. The analytical
 * methods turn a JSON reply into a map, copying sign-in fields or the error message into Users.
 */
package com.belnovo.overseas.sdk.net;

import android.content.Context;

import com.belnovo.overseas.sdk.entity.Users;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's requests to its account and pay server, whose address is HOST, and the parsing of its
 * JSON replies. A refusal is {"error":{"message":"..."}}.
 */
public class HttpUtil {
	/**
	 * Not final: url reads it each time a URL is built, so a new value applies to every later
	 * request.
	 */
	public static String HOST = "http://127.0.0.1:8790";

	// 在后台线程中请求,结果交给listener
	public static void belnoVo_DoGet(final String url, final RequestListener listener) {
		// Each call starts its own thread; callers must move UI work to the main thread
		// themselves.
		new Thread() {
			public void run() {
				try {
					listener.onComplete(readBody(open(url)));
				} catch (IOException e) {
					// The same exception fills both parameters; runtime exceptions are not caught
					// here.
					listener.onIOException(e, e);
				}
			}
		}.start();
	}

	public static void belnoVo_DoPost(final String url, final List<NameValuePair> params, final RequestListener listener) {
		new Thread() {
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					// Form body, e.g. sdk_id=7 and sku=a b become sdk_id=7&sku=a+b; a null value
					// is sent empty.
					for (NameValuePair pair : params) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
					}
					HttpURLConnection conn = open(url);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					// Closing the stream ends the body; readBody's getResponseCode then waits for
					// the reply.
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					listener.onComplete(readBody(conn));
				} catch (IOException e) {
					listener.onIOException(e, e);
				}
			}
		}.start();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Times are in milliseconds: a server silent for 15 s raises SocketTimeoutException, an
		// IOException, so the listener gets onIOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		// Statuses of 400 and above are read from the error stream; it can be null, which yields
		// an empty string rather than an exception.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		// Decoded as UTF-8 whatever charset the server declares.
		return bytes.toString("UTF-8");
	}

	private static String encode(String value) {
		try {
			// URLEncoder uses form encoding: a space becomes '+', and null is treated as an empty
			// string.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this is not expected to throw.
			throw new IllegalStateException(e);
		}
	}

	// HOST + path + 参数(名,值,名,值...)
	private static String url(String path, String... params) {
		// Names are appended as given and only values are encoded, e.g. url("/service/faq",
		// "app_id", "g 1") gives HOST + "/service/faq?app_id=g+1". The params must come in pairs:
		// an odd count throws ArrayIndexOutOfBoundsException at params[i + 1].
		StringBuilder sb = new StringBuilder(HOST).append(path);
		for (int i = 0; i < params.length; i += 2) {
			// The first pair opens the query with '?', each later one joins with '&'.
			sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(encode(params[i + 1]));
		}
		return sb.toString();
	}

	public static String belnoVo_GetInitURL(String app_id, String app_key) {
		return url("/sdk/init", "app_id", app_id, "app_key", app_key);
	}

	public static String belnoVo_GetLoginURL(Context context, String account, String password, String state,
			String app_id, String tk, String securel) {
		return url("/user/login", "account", account, "password", password, "state", state, "app_id", app_id,
				"tk", tk, "securel", securel);
	}

	public static String belnoVo_GetAutoLoginURL(Context context, String state, String account, String sid,
			String app_id, String tk, String securel) {
		return url("/user/autologin", "state", state, "account", account, "sid", sid, "app_id", app_id,
				"tk", tk, "securel", securel);
	}

	public static String belnoVo_GetFastLoginURL(Context context, String app_id, String state, String tk,
			String securel) {
		return url("/user/fastlogin", "app_id", app_id, "state", state, "tk", tk, "securel", securel);
	}

	public static String belnoVo_GetOpenLoginURL(Context context, String app_id, String platform, String openid,
			String state, String sdk_id, String token) {
		return url("/user/openlogin", "app_id", app_id, "platform", platform, "openid", openid, "state", state,
				"sdk_id", sdk_id, "token", token);
	}

	public static String belnoVo_GetRegisterURL(Context context, String account, String password,
			String repassword, String state, String app_id, String tk, String securel) {
		return url("/user/register", "account", account, "password", password, "repassword", repassword,
				"state", state, "app_id", app_id, "tk", tk, "securel", securel);
	}

	public static String belnoVo_phonebindingemail(Context context, String account, String email,
			String device_id, String token, String remark) {
		return url("/user/bindemail", "account", account, "email", email, "device_id", device_id,
				"token", token, "remark", remark);
	}

	public static String belnoVo_phonerevisepass(Context context, String account, String old_password,
			String new_password, String device_id, String token, String remark) {
		return url("/user/revisepass", "account", account, "old_password", old_password,
				"new_password", new_password, "device_id", device_id, "token", token, "remark", remark);
	}

	public static String belnoVo_PhoneValidateCode(Context context, String account, String deviceId, String remark) {
		return url("/user/validatecode", "account", account, "device_id", deviceId, "remark", remark);
	}

	public static String belnoVo_PhoneNewPassword(Context context, String account, String password, String code,
			String device_id, String remark) {
		return url("/user/resetpass", "account", account, "password", password, "code", code,
				"device_id", device_id, "remark", remark);
	}

	public static String belnoVo_GetLQSDKPayJsonURL(String sdk_id, String app_trade_no, String app_id, int uid,
			String product_id, int amount, String currency, String time, String platform, String app_uid, int rate,
			String server_id, String server_name, String role_id, String role_name, String app_ext1,
			String pay_type) {
		return url("/pay/order", "sdk_id", sdk_id, "app_trade_no", app_trade_no, "app_id", app_id,
				"uid", String.valueOf(uid), "product_id", product_id, "amount", String.valueOf(amount),
				"currency", currency, "time", time, "platform", platform, "app_uid", app_uid,
				"rate", String.valueOf(rate), "server_id", server_id, "server_name", server_name,
				"role_id", role_id, "role_name", role_name, "app_ext1", app_ext1, "pay_type", pay_type);
	}

	// 订单的支付中心页面
	public static String belnoVo_GetPayCenterURL(String pay_app_id, String app_id, String app_trade_no) {
		return url("/pay/center", "pay_app_id", pay_app_id, "app_id", app_id, "app_trade_no", app_trade_no);
	}

	public static String belnoVo_GetWebPayURL(String app_id, String account) {
		return url("/pay/web", "app_id", app_id, "account", account);
	}

	/**
	 * Returns the name/value pairs of a form body, in the shape belnoVo_DoPost takes, not a URL;
	 * nulls are later sent as empty values by encode.
	 */
	public static List<NameValuePair> belnoVo_GetLQSDKGooglePayURL(String sdk_id, String orderId,
			String packageName, String productId, String purchaseTime, String purchaseState,
			String developerPayload, String purchaseToken, String sku) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sdk_id", sdk_id));
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("packageName", packageName));
		params.add(new BasicNameValuePair("productId", productId));
		params.add(new BasicNameValuePair("purchaseTime", purchaseTime));
		params.add(new BasicNameValuePair("purchaseState", purchaseState));
		params.add(new BasicNameValuePair("developerPayload", developerPayload));
		params.add(new BasicNameValuePair("purchaseToken", purchaseToken));
		params.add(new BasicNameValuePair("sku", sku));
		return params;
	}

	public static String belnoVo_GetFBURL(Context context, String remark) {
		return url("/sdk/fanpage", "remark", remark);
	}

	public static String belnoVo_GetServiceFaqURL(String app_id) {
		return url("/service/faq", "app_id", app_id);
	}

	public static String belnoVo_GetServiceSendURL(String app_id, String uid) {
		return url("/service/question", "app_id", app_id, "uid", uid);
	}

	public static String belnoVo_getLQSDKRestURL(String app_id, String sdk_id) {
		return url("/sdk/rest", "app_id", app_id, "sdk_id", sdk_id);
	}

	public static Map<String, String> belnoVo_AnalyticalLoginData(String response, Context context) {
		// The three sign-in parsers run the same path and differ only in name.
		return analytical(response, true);
	}

	public static Map<String, String> belnoVo_AnalyticalAutoLoginData(String response, Context context) {
		return analytical(response, true);
	}

	public static Map<String, String> belnoVo_AnalyticalOpenLoginData(String response, Context context) {
		return analytical(response, true);
	}

	public static Map<String, String> belnoVo_AnalyticalOrderData(String response, Context context) {
		// Order replies fill the map without touching the sign-in fields in Users.
		return analytical(response, false);
	}

	// null: 不是JSON; 空map: 服务器拒绝(错误信息在Users); 否则回复的各值
	private static Map<String, String> analytical(String response, boolean signIn) {
		JSONObject jo;
		try {
			// An empty body, such as readBody returns for an error status with no stream, also
			// fails here and yields null.
			jo = new JSONObject(response);
		} catch (JSONException e) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		JSONObject error = jo.optJSONObject("error");
		// A refusal stores its message and returns an empty map, so an empty map means refused.
		if (error != null) {
			Users.setLogin_Error(error.optString("message"));
			return map;
		}
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns numbers and nested objects into text, e.g. {"id":12} maps id to
			// "12".
			map.put(key, jo.optString(key));
		}
		if (signIn) {
			// Keys absent from the reply are stored as empty strings, and any earlier error
			// message is cleared.
			Users.setCode(jo.optString("code"));
			Users.setLogin_State(jo.optString("state"));
			Users.setLogin_userName(jo.optString("account"));
			Users.setLogin_id(jo.optString("id"));
			Users.setLogin_tocken(jo.optString("token"));
			Users.setLogin_Sid(jo.optString("sid"));
			Users.setLogin_App_id(jo.optString("app_id"));
			Users.setLogin_Error("");
		}
		return map;
	}

	public static String belnoVo_AnalyticalFBData(Context context, String response) {
		try {
			// Returns an empty string when the reply has no url or is not JSON.
			return new JSONObject(response).optString("url");
		} catch (JSONException e) {
			return "";
		}
	}

	// 服务器拒绝,或回复不是JSON
	public static boolean isRefused(String response) {
		try {
			// Only an error object counts: {"error":{}} is refused, {"error":"x"} is not, since
			// optJSONObject needs an object.
			return new JSONObject(response).optJSONObject("error") != null;
		} catch (JSONException e) {
			return true;
		}
	}

	public static String getHttpErrorMsg(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			JSONObject error = jo.optJSONObject("error");
			// Prefers error.message, then a top-level message, else an empty string; e.g.
			// {"message":"sent"} gives "sent".
			return error != null ? error.optString("message") : jo.optString("message");
		} catch (JSONException e) {
			// A reply that is not JSON is shown as it came.
			return response;
		}
	}
}
