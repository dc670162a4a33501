/*
 * Parses an API body into a code, message and data object without throwing. A body that is not a
 * JSON object ends as ERROR with the parser's message, so callers only branch on code.
 */
package com.bravano.vvportal;

import org.json.JSONException;
import org.json.JSONObject;

/** The API server's answer: code 0 is success, any other code an error described by msg. */
public class BaseResponse {
    public static final int ERROR = -1;

    public int code;
    public String msg;
    public JSONObject data;

    public static BaseResponse parse(String body) {
        BaseResponse response = new BaseResponse();
        try {
            JSONObject json = new JSONObject(body);
            // A missing or non-numeric code falls back to ERROR, so it never reads as the success
            // code 0.
            response.code = json.optInt("code", ERROR);
            response.msg = json.optString("msg");
            response.data = json.optJSONObject("data");
        } catch (JSONException e) {
            response.code = ERROR;
            response.msg = e.getMessage();
        }
        return response;
    }

    public static BaseResponse error(Exception e) {
        BaseResponse response = new BaseResponse();
        response.code = ERROR;
        response.msg = String.valueOf(e);
        return response;
    }
}
