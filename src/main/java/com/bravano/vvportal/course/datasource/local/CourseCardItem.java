/*
 * Room row of one card of a library. Each card carries its names, position text, zip URL and
 * storage path. Each side has its own listen status, record time and listen file, plus the front
 * and back values. The constructor stores every argument as given, with no checks, so String
 * fields may be null.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Entity;

/**
 * A card of a card library, keyed by its library and item id: the keys that its group links and
 * collect rows join on.
 */
@Entity(tableName = "course_card_item", primaryKeys = {"libraryId", "itemId"})
public class CourseCardItem {
    // libraryId and itemId together form the key, so an itemId is unique only within its library.
    // Item 5 of library 1 and item 5 of library 2 are two separate cards.
    public int libraryId;
    public int itemId;
    public String itemName;
    public String itemIdentify;
    public String signIdf;
    public String positionStr;
    public String zipUrl;
    public int frontListenStatus;
    public int frontRecordTime;
    public String frontListenFile;
    public int backListenStatus;
    public int backRecordTime;
    public String backListenFile;
    public int front;
    public int back;
    public String ossPath;

    public CourseCardItem(int libraryId, int itemId, String itemName, String itemIdentify, String signIdf,
                          String positionStr, String zipUrl, int frontListenStatus, int frontRecordTime,
                          String frontListenFile, int backListenStatus, int backRecordTime, String backListenFile,
                          int front, int back, String ossPath) {
        this.libraryId = libraryId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemIdentify = itemIdentify;
        this.signIdf = signIdf;
        this.positionStr = positionStr;
        this.zipUrl = zipUrl;
        this.frontListenStatus = frontListenStatus;
        this.frontRecordTime = frontRecordTime;
        this.frontListenFile = frontListenFile;
        this.backListenStatus = backListenStatus;
        this.backRecordTime = backRecordTime;
        this.backListenFile = backListenFile;
        this.front = front;
        this.back = back;
        this.ossPath = ossPath;
    }
}
