/*
 * Room entity for one row of hls_info: a duration string and a url with an auto-assigned id. The
 * no-arg constructor is hidden from Room.
 */
package com.bravano.vvportal.multimedia.datasource.local;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "hls_info")
public class HLSInfo {

    @PrimaryKey(autoGenerate = true)
    int id;

    public String duration;

    public String url;

    public HLSInfo(String duration, String url) {
        this.duration = duration;
        this.url = url;
    }

    @Ignore
    public HLSInfo() {
    }
}
