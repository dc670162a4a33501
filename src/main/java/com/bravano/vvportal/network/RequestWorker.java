package com.bravano.vvportal.network;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bravano.vvportal.APIRequestFinish;
import com.bravano.vvportal.APIRequestTask;
import com.bravano.vvportal.BaseResponse;
import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;

import java.util.HashMap;
import java.util.Map;

/** The calls of the API server. Each request carries its screen's tag and answers on the UI thread. */
public class RequestWorker {
    /**
     * The same check as NetworkUtil.isConnected.
     */
    public static boolean networkIsAvailable() {
        return NetworkUtil.isConnected();
    }

    /** Likes (type 1) item idx, whose count the screen shows as likeCnt; the answer holds the new count. */
    public static void saveNewLikeCnt(String tag, int idx, APIRequestFinish finish, int likeCnt, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(BuildConfig.APP_ID));
        params.put("idx", String.valueOf(idx));
        params.put("likeCnt", String.valueOf(likeCnt));
        params.put("type", String.valueOf(type));
        post(tag, "api/news/like", params, finish);
    }

    private static void post(String tag, String path, Map<String, String> params, APIRequestFinish finish) {
        APIRequestTask task = new APIRequestTask(tag, Const.url(path), params);
        // The task is made first so that both the answer and the error reach finish with it. An
        // error also comes as a BaseResponse, not as an exception.
        StringRequest request = new StringRequest(Request.Method.POST, task.url,
                body -> finish.onUiRequestComplete(task, BaseResponse.parse(body)),
                error -> finish.onUiRequestComplete(task, BaseResponse.error(error))) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form body of the POST; the order of the keys doesn't matter.
                return params;
            }
        };
        // The tag lets a screen cancel all of its own requests in the queue.
        request.setTag(tag);
        VVPApplication.instance.requestQueue.add(request);
    }
}
