/*
 * Sends JSON-over-HTTP requests to the SDK server and reports the results on the main thread. post
 * and get first reject empty URLs and drop repeated calls to the same URL within the throttle
 * window, then postURL runs the connection on a shared thread pool, reads the whole body and
 * parses the server envelope. Each outcome reaches the HttpCallback through a main-looper Handler,
 * so onHttpStart, then onHttpSuccess or onHttpError, then onHttpEnd arrive in that order on the UI
 * thread.
 */
package com.rallabex.sdk.base.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.thread.ThreadPoolProxyFactory;
import com.rallabex.sdk.base.utils.DesTool;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WanRequest {
    private static WanRequest instance;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread in
     * posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private WanRequest() {
    }

    public static WanRequest getInstance() {
        if (instance == null) {
            synchronized (WanRequest.class) {
                if (instance == null) {
                    instance = new WanRequest();
                }
            }
        }
        return instance;
    }


    private void setRequestTime(String url) {
        SpUtil.put(url, System.currentTimeMillis());
    }

    /**
     * 距上次请求超过 3 秒才通过校验
     */
    private boolean canRequestAgain(String url) {
        long lastTime = (long) SpUtil.get(url, 0L);
        long curTime = System.currentTimeMillis();
        // Whole seconds, truncated: 3999 ms gives 3 and is refused, 4000 ms gives 4 and passes, so
        // at least four seconds must pass; a URL never requested reads 0 and passes.
        long dTime = (curTime - lastTime) / 1000;
        return dTime > 3;
    }

    /**
     * Post请求
     */
    public void post(Activity context, String url, Map<String, Object> dataObj, boolean isSign, HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        // A throttled call returns without invoking the callback at all, so the caller sees no
        // start, error or end.
        if (!canRequestAgain(url)) {
            LogUtil.i("cant't request again ,cause too quick");
            return;
        }
        // The time is recorded before the request runs and keyed by the unsigned URL, so all calls
        // to one endpoint share a timestamp whatever their body, and a failed request still blocks
        // a retry for the window.
        setRequestTime(url);

        String data = null;
        if (dataObj != null) {
            data = JsonUtils.mapToJsonString(dataObj);
        }
        // A null map or one that serializes to nothing becomes an empty body, and the signature is
        // then computed over that empty string.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        if (isSign) {
            url += DesTool.getSign(data);
        }

        postURL(context, url, data, "POST", callback);
    }

    /**
     * Get请求
     */
    public void get(Activity context, String url, HttpCallback callback) {
        // Unlike post, get refuses a null callback up front and never appends a signature.
        if (callback == null) {
            LogUtil.i("请求支付回调为空！");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        if (!canRequestAgain(url)) {
            LogUtil.i("cant't request again ,cause too quick");
            return;
        }
        setRequestTime(url);
        postURL(context, url, "", "GET", callback);
    }

    private void postURL(Context context, String url, String json, String requestMethod, HttpCallback callback) {
        onStart(callback);
        final String method;
        // Only "POST" or an empty method gives POST; any other string, e.g. "PUT", falls back to
        // GET.
        if (TextUtils.isEmpty(requestMethod) || "POST".equals(requestMethod)) {
            method = "POST";
        } else {
            method = "GET";
        }

        // onStart has already been posted, so this early error is followed by onHttpError but no
        // onHttpEnd.
        if (TextUtils.isEmpty(url)) {
            onError(callback, "url is null");
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                StringBuilder resultBuffer;
                try {
                    URL mUrl = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl.openConnection();
                    httpURLConnection.setRequestMethod(method);
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setConnectTimeout(15 * 1000);
                    // Only a POST has a body: a GET with output on is sent as a POST, or refused.
                    httpURLConnection.setDoOutput("POST".equals(method));
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);

                    httpURLConnection.setRequestProperty("Cookie", CookieUtil.getCookie(context, url));

                    if ("POST".equals(method)) {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }

                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 8 * 1024);
                    resultBuffer = new StringBuilder("");
                    String tempLine;
                    // readLine drops line terminators, so a multi-line body is joined into one
                    // line before JSON parsing.
                    while ((tempLine = br.readLine()) != null) {
                        resultBuffer.append(tempLine);
                    }
                    br.close();
                    // Response cookies are handed to CookieUtil.setCookie after the body is read;
                    // the Cookie header above comes from CookieUtil.getCookie.
                    CookieUtil.setCookie(context, httpURLConnection);
                    String data = resultBuffer.toString();
                    if (TextUtils.isEmpty(data)) {
                        onError(callback, "data is null");
                    } else {
                        JSONObject jsonObject = new JSONObject(data);
                        int errorCode = jsonObject.getInt("errno");
                        // Envelope rule: errno 1 is success with the payload in data, 2 means the
                        // login token was rejected, and any other value carries the reason in msg.
                        if (errorCode == 1) {
                            String dataJson = jsonObject.getString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                String errorInfo = "data error：json value of data is null";
                                LogUtil.e(errorInfo);
                                onError(callback, errorInfo);
                                // This branch posts onEnd itself and returns, so the onEnd after
                                // the try is skipped and the callback still gets exactly one end.
                                onEnd(callback);
                                return;
                            }
                            Object jsonValue = new JSONTokener(dataJson).nextValue();
                            if (jsonValue instanceof JSONArray) {
                                JSONArray array = (JSONArray) jsonValue;
                                if (array.length() == 0) {
                                    // An empty JSON array in data is replaced by "{}" so callers
                                    // expecting an object get an empty one; a non-empty array is
                                    // passed on unchanged.
                                    dataJson = "{}";
                                }
                            }
                            onSuccess(callback, dataJson);
                        } else if (errorCode == 2) {
                            onError(callback, "token invaild");
                            loginInvalid();
                        } else {
                            String errorInfo = jsonObject.getString("msg");
                            LogUtil.e(errorInfo);
                            onError(callback, errorInfo);
                        }
                    }

                } catch (Exception e) {
                    // Network, HTTP status and JSON failures, including a missing errno or msg
                    // key, all land here and are reported as a local error before onEnd.
                    onError(callback, "local error:" + e.getMessage());
                }
                onEnd(callback);
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }

    private void loginInvalid() {
        // The token reset runs two seconds later on the main thread, after the error callback
        // posted just before it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().setTokenInvalid();
            }
        }, 2000);
    }

    /**
     * 运行在UI线程中
     */
    private void onStart(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpStart();
                }
            });
        }
    }

    /**
     * 运行在UI线程中
     */
    private void onSuccess(final HttpCallback callBack, final String data) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpSuccess(data);
                }
            });
        }
    }

    /**
     * 运行在UI线程中
     */
    private void onError(final HttpCallback callBack, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpError(msg);
                }
            });
        }
    }

    /**
     * 运行在UI线程中
     */
    private void onEnd(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpEnd();
                }
            });
        }
    }
}
