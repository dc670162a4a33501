/*
 * Room entity for the set_token table: the common fields from StaCommon plus ntk, with userId and
 * actTime each indexed.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * 设置令牌
 */
@Entity(tableName = "set_token", indices = {@Index(value = "userId"), @Index(value = "actTime")})
public class StaSetToken extends StaCommon {
    //令牌
    public int ntk;

    public StaSetToken(String openAppId, int userId, String oldVerName, long actTime, int userType, int ntk) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.ntk = ntk;
    }
}
