/*
 * Room entity for the `api` table, keyed by an integer id and holding a long time plus two
 * nullable strings; StaAPIDao writes, reads and clears these rows.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "api")
public class StaAPI {

    @PrimaryKey
    public int id;
    public long time;
    public String statDomain;
    public String statSD;

    public StaAPI(int id, long time, String statDomain, String statSD) {
        this.id = id;
        this.time = time;
        this.statDomain = statDomain;
        this.statSD = statSD;
    }

    public static abstract class API_ID {
        public static final int POST_URL = 1;
    }
}
