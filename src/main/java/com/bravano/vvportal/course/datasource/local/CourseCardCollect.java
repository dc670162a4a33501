/*
 * Room entity for one row of course_card_collect, keyed by the pair collectId and userId, that can
 * also be passed between Android components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so any field added or moved must change
 * in both places together.
 */
package com.bravano.vvportal.course.datasource.local;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

/**
 * 卡片收藏关系实体
 */
@Entity(
        tableName = "course_card_collect",
        primaryKeys = { "collectId", "userId" },
        indices = { @Index(value = "bookId"), @Index(value = "libraryId"), @Index(value = "itemId"), }
)
public class CourseCardCollect implements Parcelable {

    public int bookId;
    public int libraryId;
    public int groupId;
    public int itemId;
    public int collectId;
    public int userId;
    public long time;

    // Room ignores this field, so it lives only in memory and in parcels; rows read back from the
    // database always carry the default true.
    @Ignore
    public boolean enable = true;

    public CourseCardCollect(int bookId, int libraryId, int groupId, int itemId, int collectId, int userId, long time) {
        this.bookId = bookId;
        this.libraryId = libraryId;
        this.groupId = groupId;
        this.itemId = itemId;
        this.collectId = collectId;
        this.userId = userId;
        this.time = time;
    }

    protected CourseCardCollect(Parcel in) {
        bookId = in.readInt();
        libraryId = in.readInt();
        groupId = in.readInt();
        itemId = in.readInt();
        collectId = in.readInt();
        userId = in.readInt();
        time = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        enable = in.readByte() != 0;
    }

    public static final Creator<CourseCardCollect> CREATOR = new Creator<CourseCardCollect>() {
        @Override
        public CourseCardCollect createFromParcel(Parcel in) {
            return new CourseCardCollect(in);
        }

        @Override
        public CourseCardCollect[] newArray(int size) {
            return new CourseCardCollect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeInt(libraryId);
        dest.writeInt(groupId);
        dest.writeInt(itemId);
        dest.writeInt(collectId);
        dest.writeInt(userId);
        // time is read back with readLong, so it must stay a long write; an int here would shift
        // every value read after it.
        dest.writeLong(time);
        dest.writeByte((byte) (enable ? 1 : 0));
    }
}
