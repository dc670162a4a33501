/*
 * Sends HTTP requests through one shared OkHttpClient with 30-second connect, read and write
 * timeouts. GET calls first build a query string from the request's parameters, which an optional
 * IEncrypt can replace. The result is then returned as text, saved to a file (returning OK), or
 * passed as a stream to a callback. POST calls send a multipart body when the request carries file
 * pairs, and a plain form body otherwise. Every call uses execute(), which blocks the calling
 * thread, and most failures are printed and turned into an empty string or a null callback value.
 */
package com.bravano.vvportal.network.framework;

import android.text.TextUtils;

import com.bravano.vvportal.util.CloseUtil;
import com.bravano.vvportal.util.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtil {
    //成功
    public static final String OK = "OK";

    //单例
    private static volatile NetworkUtil instance = null;
    //OkHttpClient
    private static OkHttpClient okHttpClient = null;

    //私有构造函数
    private NetworkUtil() {
        // The client is stored in a static field but built only here, and getInstance is the only
        // caller of this constructor, so the client is created once.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static NetworkUtil getInstance() {
        // Double-checked locking: the unlocked check avoids synchronizing on every call, and the
        // volatile instance field keeps other threads from seeing a half-built object.
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Get请求
     *
     * @param request     请求对象
     * @param storagePath 存储路径 (空:直接返回String; 非空:保存文件并返回成功标记字符串)
     * @return 请求结果
     */
    public String getOKHttp(final IRequest request, String storagePath) throws UnsupportedEncodingException {
        // Built outside the try block, so an UnsupportedEncodingException from URL encoding
        // reaches the caller instead of being swallowed.
        String url = buildGetUrl(request.getBaseUrl(), request.getParam(), request.getEncrypt());
        Request okRequest = new Request.Builder().url(url).build();
        BufferedInputStream bis = null;
        try {
            // The response is closed when this block exits, so the body is fully read or saved
            // before each return.
            try (Response response = okHttpClient.newCall(okRequest).execute()) {
                if (response.body() != null && response.isSuccessful()) {
                    if (!TextUtils.isEmpty(storagePath)) {
                        bis = new BufferedInputStream(response.body().byteStream());
                        // 非空,保存文件并返回成功标记字符串
                        FileUtil.saveToFile(bis, storagePath);
                        return OK;
                    } else {
                        // 空,直接返回String
                        return response.body().string();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is only set on the file path; it stays null when the body is
            // returned as text.
            CloseUtil.closeQuietly(bis);
        }
        // Reached on a non-2xx status, a null body, or any exception, so callers cannot tell a
        // failure from an empty response body.
        return "";
    }

    public void getOKHttp(final IRequest request, Consumer<InputStream> callback) throws Exception {
        String url = buildGetUrl(request.getBaseUrl(), request.getParam(), request.getEncrypt());
        Request okRequest = new Request.Builder().url(url).build();
        // The stream given to the callback belongs to this response and is closed once accept
        // returns, so the callback must consume it synchronously.
        try (Response response = okHttpClient.newCall(okRequest).execute()) {
            if (response.body() != null && response.isSuccessful()) {
                callback.accept(response.body().byteStream());
            } else {
                callback.accept(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the callback itself throws inside the try block, this line calls it a second time
            // with null.
            callback.accept(null);
        }
    }

    /**
     * OK Post请求
     *
     * @return 请求结果
     */
    public String postOKHttp(final IRequest request) {
        Map<String, String> param = request.getParam();
        Map<String, FilePair> filePairMap = request.getFilePairMap();
        // Multipart is chosen only when at least one file pair is present; otherwise a URL-encoded
        // form is sent.
        boolean isRequestModeMultiPart = filePairMap != null && filePairMap.size() > 0;

        RequestBody body;
        if (isRequestModeMultiPart) {
            // Multipart请求
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // 普通param
            if (param != null) {
                for (String key : param.keySet()) {
                    String value = param.get(key);
                    // Parameters with null values are dropped rather than sent as empty fields.
                    if (value != null) {
                        builder.addFormDataPart(key, value);
                    }
                }
            }
            // 文件FilePair
            for (String key : filePairMap.keySet()) {
                FilePair filePair = filePairMap.get(key);
                // 字节数组参数
                if (filePair != null && filePair.mBinaryData != null && filePair.mBinaryData.length > 0) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), filePair.mBinaryData);
                    builder.addFormDataPart(key, filePair.mFileName, fileBody);
                }
                // 文件参数
                if (filePair != null && filePair.mFile != null && filePair.mFile.exists()) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), filePair.mFile);
                    builder.addFormDataPart(key, filePair.mFileName, fileBody);
                }
            }
            body = builder.build();
        } else {
            // Form请求
            FormBody.Builder builder = new FormBody.Builder();
            // 普通param
            if (param != null) {
                for (String key : param.keySet()) {
                    String value = param.get(key);
                    if (value != null) {
                        builder.add(key, value);
                    }
                }
            }
            body = builder.build();
        }

        // POST sends everything in the body and uses the base URL exactly as given, with no query
        // string.
        Request okRequest = new Request.Builder().url(request.getBaseUrl()).post(body).build();

        try (Response response = okHttpClient.newCall(okRequest).execute()) {
            if (response.body() != null && response.isSuccessful()) {
                // 返回String
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 拼接url
     *
     * @param url    url头
     * @param params 参数
     * @return 拼接后的url
     */
    private String buildGetUrl(String url, Map<String, String> params, IEncrypt encrypt) throws UnsupportedEncodingException {
        // The URL is left unchanged when it is empty or there are no parameters.
        if (!TextUtils.isEmpty(url) && params != null && params.size() != 0) {
            if (!url.endsWith("?")) {
                url += "?"; // 增加特殊符
            }
            String param = buildGetParams(params);
            // 是否需要加密
            param = encrypt != null ? encrypt.encrypt(url, params) : param;
            url += param;
        }
        return url;
    }

    /**
     * For example, {a:"1 2", b:null, c:"x"} gives "a=1+2&c=x": null values are skipped, values are
     * UTF-8 encoded, and keys follow the map's iteration order.
     */
    public static String buildGetParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder param = new StringBuilder();
        for (String key : params.keySet()) {
            if (params.get(key) == null) {
                continue;
            }
            param.append(key);
            param.append("=");
            param.append(URLEncoder.encode(params.get(key), "UTF-8"));
            param.append("&");
        }
        // 去掉末尾的&
        if (param.length() > 0) {
            // Drops the single trailing "&"; if every value is null, the builder stays empty and
            // "" is returned.
            param = new StringBuilder(param.substring(0, param.length() - 1));
        }
        return param.toString();
    }
}
