/*
 * Describes one row of first_wake_sleep, which adds a single openOrClose integer to the StaCommon
 * columns; userId and actTime are indexed.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "first_wake_sleep", indices = {@Index(value = "userId"), @Index("actTime")})
public class StaFirstWakeSleep extends StaCommon{

    public int openOrClose;

    public StaFirstWakeSleep(String openAppId, int userId, int userType, String oldVerName, long actTime, int openOrClose) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.openOrClose = openOrClose;
    }
}
