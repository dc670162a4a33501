/*
 * Stores one lessonId together with unitIndex and pageIndex for each courseId and userId as a row
 * of course_lesson_record, and can be passed as a Parcelable or with Java serialization. The key
 * is courseId and userId only, so saving a record for another lesson of the same course replaces
 * the earlier one.
 */
package com.bravano.vvportal.course.datasource.local;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;

import java.io.Serializable;

@Entity(primaryKeys = {
        "courseId",
        "userId"},
        tableName = "course_lesson_record")
public class CourseLessonRecord implements Serializable, Parcelable {

    public int lessonId;
    public int courseId;
    public int userId;
    public int unitIndex;
    public int pageIndex;


    // lessonId is the last parameter even though it is the first field; the DAO's reader and the
    // Parcel constructor rely on this order.
    public CourseLessonRecord(int courseId, int userId, int unitIndex, int pageIndex, int lessonId) {
        this.courseId = courseId;
        this.userId = userId;
        this.unitIndex = unitIndex;
        this.pageIndex = pageIndex;
        this.lessonId = lessonId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order courseId, userId, unitIndex, pageIndex, lessonId must match the reads in the
        // Parcel constructor exactly.
        dest.writeInt(this.courseId);
        dest.writeInt(this.userId);
        dest.writeInt(this.unitIndex);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.lessonId);
    }

    protected CourseLessonRecord(Parcel in) {
        this.courseId = in.readInt();
        this.userId = in.readInt();
        this.unitIndex = in.readInt();
        this.pageIndex = in.readInt();
        this.lessonId = in.readInt();
    }

    // Lets the platform rebuild records, or typed arrays of them, from a Parcel.
    public static final Creator<CourseLessonRecord> CREATOR = new Creator<CourseLessonRecord>() {
        @Override
        public CourseLessonRecord createFromParcel(Parcel source) {
            return new CourseLessonRecord(source);
        }

        @Override
        public CourseLessonRecord[] newArray(int size) {
            return new CourseLessonRecord[size];
        }
    };
}
