/*
 * Holds the key, user, version and time columns shared by the statistic entities; each subclass
 * table includes them, as the DAO column lists show.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.PrimaryKey;

public class StaCommon {
    @PrimaryKey(autoGenerate = true)
    public int _id;

    public String openAppId;
    public int userId;
    public int userType;

    public String oldVerName;
    public long actTime;

    /**
     * Takes userType last, unlike the subclass constructors, which take it third.
     */
    public StaCommon(String openAppId, int userId, String oldVerName, long actTime, int userType) {
        this.userType = userType;
        this.openAppId = openAppId;
        this.userId = userId;
        this.oldVerName = oldVerName;
        this.actTime = actTime;
    }
}
