/*
 * Sends form POSTs through one OkHttpClient shared by every call, with 15-second connect and read
 * timeouts. postFormRequest rewrites the URL through getRequestUrl, builds the form, adds the
 * stored userid and enqueues the call. Both outcomes are posted to the main thread, and exceptions
 * thrown by the callback are caught and printed there. A null callback is allowed, and then
 * results are discarded.
 */
package com.lz.localgamehnt.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Async form POSTs with the stored userid added; results come back on the main thread. The system
 * property "hnt.server" (e.g. http://127.0.0.1:8080) replaces scheme, host and port of every URL.
 */
public class HttpUtil {
    private static HttpUtil mInstance;
    private OkHttpClient mOkHttpClient;

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public void postFormRequest(Context context, String url, Map<String, String> params, String tag, final DataCallBack callBack) {
        // The main-looper Handler puts every callback on the UI thread, whichever thread calls
        // this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = getRequestUrl(url);
        if (httpUrl == null) {
            // An unparsable URL fails at once without any network call, and the request passed to
            // requestFailure is null.
            deliverFailure(handler, null, new IOException("invalid url: " + url), callBack);
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings, because FormBody.Builder cannot take a
                // null value.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        //添加用户id
        if (context != null && (params == null || !params.containsKey("userid"))) {
            String userid = SharedPreferencesUtil.getInstance(context).getUserid();
            if (!TextUtils.isEmpty(userid)) {
                builder.add("userid", userid);
            }
        }
        final Request request = new Request.Builder().url(httpUrl).tag(tag).post(builder.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(handler, request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String result;
                try {
                    // Reached for every HTTP status, so error pages also arrive as requestSuccess.
                    // The body is read on OkHttp's thread before posting.
                    result = response.body().string();
                } catch (IOException e) {
                    deliverFailure(handler, request, e, callBack);
                    return;
                } finally {
                    // The response is closed even when reading the body throws.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        try {
                            // requestSuccess may throw, since it declares Exception. Catching here
                            // stops the exception from reaching the main looper.
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void deliverFailure(Handler handler, final Request request, final IOException e, final DataCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                try {
                    callBack.requestFailure(request, e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置了hnt.server时替换协议、主机和端口，路径和参数不变
     */
    private HttpUrl getRequestUrl(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        String server = System.getProperty("hnt.server");
        if (httpUrl == null || TextUtils.isEmpty(server)) {
            return httpUrl;
        }
        HttpUrl serverUrl = HttpUrl.parse(server);
        // If hnt.server does not parse, the original URL is used unchanged.
        if (serverUrl == null) {
            return httpUrl;
        }
        return httpUrl.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build();
    }
}
