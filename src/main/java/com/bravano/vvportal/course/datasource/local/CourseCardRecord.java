/*
 * Holds two int values, cardIndex and cardSize, for one courseId, userId and lessonId as a row of
 * course_card_record, and can also be passed between Android components as a Parcelable or written
 * with Java serialization. The composite key allows at most one row for each combination, so a
 * later REPLACE insert overwrites it.
 */
package com.bravano.vvportal.course.datasource.local;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

import java.io.Serializable;

@Entity(primaryKeys = {"courseId", "userId", "lessonId"},
        tableName = "course_card_record")
public class CourseCardRecord implements Parcelable, Serializable {

    public int lessonId;
    public int cardIndex;
    public int cardSize;
    public int courseId;
    public int userId;

    // Parameter order is courseId, userId, lessonId, cardIndex, cardSize, which differs from the
    // field order; the DAO's reader calls it in this order.
    public CourseCardRecord(int courseId, int userId, int lessonId, int cardIndex, int cardSize) {
        this.courseId = courseId;
        this.userId = userId;
        this.lessonId = lessonId;
        this.cardIndex = cardIndex;
        this.cardSize = cardSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; a Parcel stores bare
        // ints with no tags, so a mismatch swaps values silently.
        dest.writeInt(this.courseId);
        dest.writeInt(this.userId);
        dest.writeInt(this.lessonId);
        dest.writeInt(this.cardIndex);
        dest.writeInt(this.cardSize);
    }

    protected CourseCardRecord(Parcel in) {
        this.courseId = in.readInt();
        this.userId = in.readInt();
        this.lessonId = in.readInt();
        this.cardIndex = in.readInt();
        this.cardSize = in.readInt();
    }

    // Required by Parcelable so the platform can rebuild records, or typed arrays of them, from a
    // Parcel.
    public static final Parcelable.Creator<CourseCardRecord> CREATOR = new Parcelable.Creator<CourseCardRecord>() {
        @Override
        public CourseCardRecord createFromParcel(Parcel source) {
            return new CourseCardRecord(source);
        }

        @Override
        public CourseCardRecord[] newArray(int size) {
            return new CourseCardRecord[size];
        }
    };
}
