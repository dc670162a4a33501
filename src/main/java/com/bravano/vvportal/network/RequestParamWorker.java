package com.bravano.vvportal.network;

import com.android.awsomedemo.DemoTool;

/** The values that sign a request's parameters. */
public class RequestParamWorker {
    /** The key that opens a request's X-DT payload: the signature of its X-NO, X-TS, X-APPID and X-UID. */
    public static String getDTSonaFace(String no, String ts, String appId, String uid) {
        // The order no, ts, appId, uid is part of the key; swapping two changes it.
        return DemoTool.socialESona(new String[]{no, ts, appId, uid});
    }
}
