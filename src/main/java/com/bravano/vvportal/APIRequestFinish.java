package com.bravano.vvportal;

/** Receives the answer of an API request on the UI thread. */
public abstract class APIRequestFinish {
    /**
     * The task is handed back so one listener can tell its requests apart.
     */
    public abstract void onUiRequestComplete(APIRequestTask task, BaseResponse response);
}
