/*
 * Room entity for table distributor_data, keyed by the pair appId and baseUrl, that holds a
 * distributorId and a promotionId. valid requires both ids to be non-empty, and constructPromoData
 * joins them with "//".
 */
package com.bravano.vvportal.promo.datasource;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.bravano.vvportal.BuildConfig;
import com.bravano.vvportal.constants.Const;

import java.io.Serializable;

@Entity(tableName = "distributor_data", primaryKeys = {"appId", "baseUrl"})
public class DistributorData implements Serializable {
    public int appId;
    @NonNull
    public String baseUrl;
    public String distributorId;
    public String promotionId;

    // Room ignores this constructor. It fills the key from BuildConfig.APP_ID and Const.BASE_URL
    // and leaves both ids null, so valid is false until they are set.
    @Ignore
    public DistributorData() {
        this.appId = BuildConfig.APP_ID;
        this.baseUrl = Const.BASE_URL;
    }

    public DistributorData(int appId, @NonNull String baseUrl, String distributorId, String promotionId) {
        this.appId = appId;
        this.baseUrl = baseUrl;
        this.distributorId = distributorId;
        this.promotionId = promotionId;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(distributorId) && !TextUtils.isEmpty(promotionId);
    }

    // For example, ids d1 and p9 give "d1//p9". A null id appears as the text null.
    public String constructPromoData() {
        return distributorId + "//" + promotionId;
    }
}
