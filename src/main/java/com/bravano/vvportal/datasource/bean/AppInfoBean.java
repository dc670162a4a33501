package com.bravano.vvportal.datasource.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The app info that the API server answers at start: the opening ads and when to show them. */
public class AppInfoBean implements Serializable {
    /**
     * Both start filled, so a reply without appAdList or adConfig gives an empty list and an
     * all-zero config, never null.
     */
    public List<AdvertisementBean> appAdList = new ArrayList<>();
    public AdConfig adConfig = new AdConfig();
    /** The kind of app: 4 an app of series, whose books open with the first series of its chapter 5. */
    public int type;

    public static AppInfoBean fromJson(JSONObject json) {
        AppInfoBean info = new AppInfoBean();
        JSONArray ads = json.optJSONArray("appAdList");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            // optString never gives null, so both fields of every ad are non-null.
            info.appAdList.add(new AdvertisementBean(ad.optString("imgUrl"), ad.optString("linkUrl")));
        }
        // optInt gives 0 when the key is missing or not a number.
        info.type = json.optInt("type");
        JSONObject config = json.optJSONObject("adConfig");
        // Without adConfig all three settings stay 0.
        if (config != null) {
            info.adConfig.reOpen = config.optInt("reOpen");
            info.adConfig.bgCall = config.optInt("bgCall");
            info.adConfig.bgDuration = config.optInt("bgDuration");
        }
        return info;
    }

    public static class AdvertisementBean implements Serializable {
        public String imgUrl;
        public String linkUrl;

        public AdvertisementBean(String imgUrl, String linkUrl) {
            this.imgUrl = imgUrl;
            this.linkUrl = linkUrl;
        }
    }

    public static class AdConfig implements Serializable {
        /** 1: show an ad on a cold start. */
        public int reOpen;
        /** 1: show an ad when bgDuration hours have passed since the last one. */
        public int bgCall;
        /** Hours. */
        public int bgDuration;
    }
}
