package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravano.vvportal.multimedia.datasource.local.HLSData;
import com.bravano.vvportal.multimedia.datasource.local.HLSDataDao;
import com.bravano.vvportal.multimedia.datasource.local.HLSInfo;
import com.bravano.vvportal.multimedia.datasource.local.HLSInfoDao;

import java.util.HashMap;
import java.util.Map;

/** The HLS playlist of one lesson: its key and header (hls_data) and its segments (hls_info). */
@Database(entities = {HLSData.class, HLSInfo.class}, version = 1, exportSchema = false)
public abstract class HLSDatabase extends RoomDatabase {
    // Keyed by path and touched only under the class lock. Entries are never removed, so every
    // opened database stays for the life of the process.
    private static final Map<String, HLSDatabase> instances = new HashMap<>();

    public abstract HLSDataDao getDataDao();

    public abstract HLSInfoDao getInfoDao();

    /** The database in the file at path, one per lesson; each file is opened once. */
    public static synchronized HLSDatabase getInstance(Context context, String path) {
        HLSDatabase database = instances.get(path);
        if (database == null) {
            // An absolute path is used as the file itself; a bare name lands in the app's database
            // directory.
            database = Room.databaseBuilder(context.getApplicationContext(), HLSDatabase.class, path).build();
            instances.put(path, database);
        }
        return database;
    }
}
