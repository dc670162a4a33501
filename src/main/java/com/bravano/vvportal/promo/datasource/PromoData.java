/*
 * Room entity for table promo_data, keyed by the pair appId and baseUrl, that holds five string
 * fields: cID, cUID, dID, startTime and endTime. valid requires all five to be non-empty, and
 * constructPromoData joins them in that order with "//".
 */
package com.bravano.vvportal.promo.datasource;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.constants.Const;

import java.io.Serializable;

@Entity(tableName = "promo_data", primaryKeys = {"appId", "baseUrl"})
public class PromoData implements Serializable {
    public int appId;
    @NonNull
    public String baseUrl;
    public String cID;
    public String cUID;
    public String dID;
    public String startTime;
    public String endTime;

    // Room ignores this constructor. It sets the key to BuildConfig.APP_ID and Const.BASE_URL and
    // leaves the five fields null, so valid returns false until all of them are filled.
    @Ignore
    public PromoData() {
        this.appId = BuildConfig.APP_ID;
        this.baseUrl = Const.BASE_URL;
    }

    public PromoData(int appId, @NonNull String baseUrl, String cID, String cUID, String dID, String startTime, String endTime) {
        this.appId = appId;
        this.baseUrl = baseUrl;
        this.cID = cID;
        this.cUID = cUID;
        this.dID = dID;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(cID)
                && !TextUtils.isEmpty(cUID)
                && !TextUtils.isEmpty(dID)
                && !TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime);
    }

    // For example, fields a, b, c, s and e give "a//b//c//s//e". An empty field leaves two
    // separators next to each other, and a null field appears as the text null.
    public String constructPromoData() {
        return cID + "//" + cUID + "//" + dID + "//" + startTime + "//" + endTime;
    }
}
