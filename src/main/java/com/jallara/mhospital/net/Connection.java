/*
 * Runs the app's HTTP requests on a shared thread pool and reports every outcome to the caller's
 * Handler. request() reads and resets the one-shot settings (save flag, progress text) and shows a
 * progress dialog on the calling thread. A worker thread then does a GET or a multipart POST,
 * checks the JSON reply's code, turns data into objects or text, and may store the result through
 * DataStorage. Last, it sends a message whose what is the request type's ordinal; any exception in
 * the worker ends in fail() instead. init() must run before any request, because the context, the
 * main-thread handler and the root address all come from it.
 */
package com.jallara.mhospital.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.system.util.UtilDateDeserializer;
import com.jallara.mhospital.ui.customview.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 平台请求：在后台线程请求 root_address 下的接口，解析 {"code","msg","data","total","hasNext"}，
 * 保存成功的结果（DataStorage，键为请求类型名），再把结果交给页面的 Handler。
 */
public class Connection {
	/**
	 * Connect and read timeout in milliseconds (15 s each), set by open() on every connection;
	 * either timeout surfaces as SocketTimeoutException and maps to the connect_timeout text.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Cached pool: requests started together run in parallel on separate threads, so their replies
	 * can reach handlers in any order.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper and used only by dismiss(), so dialogs are closed on the main
	 * thread; init() creates it once and keeps it on later calls.
	 */
	private static Handler mainHandler;
	/**
	 * The last value passed to init(); request() copies it at call time, so a later init() does
	 * not change the strings of a request already running.
	 */
	private static Context context;
	/**
	 * Sticky, unlike save and progressMessage: request() never resets it, so after
	 * setIsShowProgress(false) no request shows a dialog until it is set true again.
	 */
	private static boolean isShowProgress = true;
	private static String progressMessage;
	private static boolean save = true;

	public static void init(Context c) {
		context = c;
		// ToastManager gets the application context rather than c itself.
		ToastManager.context = c.getApplicationContext();
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	public static Context getContext() {
		return context;
	}

	public static void setIsShowProgress(boolean show) {
		isShowProgress = show;
	}

	/** 下一次请求的进度框文字 */
	public static void setProgressMessage(String message) {
		progressMessage = message;
	}

	/** false：下一次请求的结果不保存 */
	public static void setSave(boolean isSave) {
		save = isSave;
	}

	public static void setSSLHostNameVerifier() {
		HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reply's data is parsed into c (a list of c when data is an array) and stored under type
	 * unless setSave(false) came first.
	 */
	public static <T> void connect(RequestType type, String url, Class<T> c, Handler handler) {
		request(type, url, null, null, c, true, handler);
	}

	/**
	 * The reply's data comes back as text: a JSON string as its value, anything else as its JSON
	 * text, null or absent as "".
	 */
	public static void connect(RequestType type, String url, Handler handler) {
		request(type, url, null, null, null, false, handler);
	}

	/**
	 * Multipart POST; data comes back as text, as with the two-argument connect. With files null
	 * this becomes a GET and params are dropped.
	 */
	public static void uploadFile(RequestType type, String url, Map<String, String> params,
			Map<String, File> files, Handler handler) {
		request(type, url, params, files, null, false, handler);
	}

	public static void connectToGetPhoto(String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		// Loaded asynchronously through Universal Image Loader; path is appended to root_address
		// as given.
		ImageLoader.getInstance().displayImage(rootAddress() + path, imageView, options, listener);
	}

	public static void connectToGetPhoto(String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener, long updateTime) {
		// A different updateTime gives a different URL, so an image cached for an earlier time is
		// not reused.
		ImageLoader.getInstance().displayImage(rootAddress() + path + "?t=" + updateTime,
				imageView, options, listener);
	}

	/** 下载图片，msg.obj 为 Bitmap */
	public static void connectToGetPhoto(final RequestType type, String path, String picName,
			final Handler handler) {
		// Unlike request(), no progress dialog and no saving; a non-200 status, a network error or
		// a body that isn't an image reaches the handler as an ERROR message.
		final String url = rootAddress() + path;
		final Context ctx = context;
		executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					int status = conn.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						throw new HttpError(status);
					}
					Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
					conn.disconnect();
					if (bitmap == null) {
						throw new IOException("not an image");
					}
					// arg1 and arg2 stay 0; obj is the decoded Bitmap.
					handler.sendMessage(handler.obtainMessage(type.ordinal(), bitmap));
				} catch (Exception e) {
					fail(errorText(ctx, e), handler);
				}
			}
		});
	}

	private static String rootAddress() {
		// Throws NullPointerException if init() has not yet set context.
		return context.getString(R.string.root_address);
	}

	private static void request(final RequestType type, String url,
			final Map<String, String> params, final Map<String, File> files, final Class<?> c,
			final boolean parse, final Handler handler) {
		final Context ctx = context;
		// The one-shot settings are read and reset on the calling thread, before the worker
		// starts, so the next request gets the defaults even while this one is still running.
		final boolean isSave = save;
		save = true;
		String message = progressMessage;
		progressMessage = null;
		// URLs starting with "http" (https too) are used as given; anything else is appended to
		// root_address with no separator added.
		final String fullUrl = url.startsWith("http") ? url : rootAddress() + url;
		final MyProgressDialog dialog = showProgress(ctx, message);
		executor.execute(new Runnable() {
			public void run() {
				try {
					// files alone chooses the method: null means GET, anything else a multipart
					// POST.
					String body = files == null ? get(fullUrl) : post(fullUrl, params, files);
					// A body that isn't a JSON object, or lacks code, throws here and ends as the
					// connect_error text.
					JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
					// Any code other than 0 fails; the server's msg is shown when present and
					// non-empty, otherwise the server_error string.
					if (reply.get("code").getAsInt() != 0) {
						String msg = reply.has("msg") && !reply.get("msg").isJsonNull()
								? reply.get("msg").getAsString() : "";
						throw new ServerError(msg.length() > 0 ? msg
								: ctx.getString(R.string.server_error));
					}
					JsonElement data = reply.get("data");
					Object obj = parse ? convert(data, c) : rawText(data);
					// Three states: 0 when hasNext is absent, 1 for true, 2 for false; e.g.
					// {"hasNext":false} gives arg1 = 2.
					int arg1 = reply.has("hasNext")
							? (reply.get("hasNext").getAsBoolean() ? 1 : 2) : 0;
					int arg2 = reply.has("total") ? reply.get("total").getAsInt() : 0;
					// Only replies with code 0 reach this point, so a failed request never
					// overwrites stored data.
					if (isSave) {
						DataStorage.saveData(ctx, type, obj);
					}
					// Dismissal is posted to the main looper before the result message is sent.
					dismiss(dialog);
					handler.sendMessage(handler.obtainMessage(type.ordinal(), arg1, arg2, obj));
				} catch (Exception e) {
					dismiss(dialog);
					fail(errorText(ctx, e), handler);
				}
			}
		});
	}

	private static MyProgressDialog showProgress(Context ctx, String message) {
		// No dialog when progress is switched off, when the context is not an Activity (a dialog
		// needs an Activity window), or when that Activity is already finishing.
		if (!isShowProgress || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
			return null;
		}
		MyProgressDialog dialog = new MyProgressDialog(ctx);
		dialog.setOwnerActivity((Activity) ctx);
		dialog.setMessage(message != null ? message : ctx.getString(R.string.loading));
		dialog.show();
		return dialog;
	}

	private static void dismiss(final MyProgressDialog dialog) {
		if (dialog == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				// Checked when the post runs, because the page may have closed while the request
				// was in flight.
				if (dialog.isShowing() && !dialog.getOwnerActivity().isFinishing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private static void fail(String text, Handler handler) {
		ToastManager.showToast(text);
		// Every failure gives both a toast and an ERROR message whose obj is the same text.
		handler.sendMessage(handler.obtainMessage(RequestType.ERROR.ordinal(), 0, 0, text));
	}

	private static String errorText(Context ctx, Exception e) {
		if (e instanceof ServerError) {
			// Already user text: the server's msg or the server_error string.
			return e.getMessage();
		}
		if (e instanceof SocketTimeoutException) {
			return ctx.getString(R.string.connect_timeout);
		}
		if (e instanceof HttpError) {
			// E.g. 404 gives invalid_request, 503 gives server_error.
			return ctx.getString(((HttpError) e).status < 500 ? R.string.invalid_request
					: R.string.server_error);
		}
		// Everything else, such as an unknown host or a JSON parse error, gives connect_error.
		return ctx.getString(R.string.connect_error);
	}

	/** 数组按元素逐个解析（数组的数组得到列表的列表），对象解析为 c */
	private static Object convert(JsonElement data, Class<?> c) {
		// Null or missing data gives null, at top level and for null elements inside arrays.
		if (data == null || data.isJsonNull()) {
			return null;
		}
		// Arrays recurse, so [[a],[b]] becomes a list of two lists; every leaf uses the same class
		// c.
		if (data.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement item : (JsonArray) data) {
				list.add(convert(item, c));
			}
			return list;
		}
		// Date fields go through UtilDateDeserializer; a new Gson is built for each non-array
		// element.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new UtilDateDeserializer())
				.setDateFormat(DateFormat.LONG).create();
		return gson.fromJson(data, c);
	}

	private static String rawText(JsonElement data) {
		if (data == null || data.isJsonNull()) {
			return "";
		}
		// A JSON string gives its value without quotes, so "ok" becomes ok; objects and arrays
		// give their JSON text.
		return data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = open(url);
		return read(conn);
	}

	private static String post(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		String boundary = "----mhospital" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Parts go out in order: text params, then each file, then the closing boundary; each part
		// is --boundary, headers, a blank line, content and CRLF.
		OutputStream out = conn.getOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ p.getKey() + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		// Each file is streamed from disk in chunks; its part name is the map key and its filename
		// the file's own name.
		for (Map.Entry<String, File> f : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ f.getKey() + "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(f.getValue());
			copy(in, out);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing -- ends the body; closing the stream completes the upload before read()
		// asks for the status.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static String read(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		// Any status other than 200, even another 2xx, becomes an HttpError.
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new HttpError(status);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		copy(in, body);
		in.close();
		conn.disconnect();
		// The whole body is buffered in memory and decoded as UTF-8.
		return body.toString("UTF-8");
	}

	/**
	 * Copies in 8 KB chunks until end of stream and closes neither stream.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Thrown for a reply whose code is not 0; its message is the text shown to the user.
	 */
	private static class ServerError extends Exception {
		ServerError(String message) {
			super(message);
		}
	}

	/**
	 * An IOException so that read() can throw it; status lets errorText tell client errors from
	 * server errors.
	 */
	private static class HttpError extends IOException {
		final int status;

		HttpError(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
