/*
 * Room entity for one card group in course_card_group, keyed by groupId together with libraryId,
 * that can also be passed between Android components as a Parcelable. The public constructor
 * splits the comma-separated cardDetailZip into detailZipList. That list is not a column, so it
 * exists only in memory and in parcels. writeToParcel and the Parcel constructor move every field,
 * the list included, in one fixed order, and any new field must take the same position in both.
 */
package com.bravano.vvportal.course.datasource.local;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import java.util.Arrays;
import java.util.List;

@Entity(
        tableName = "course_card_group",
        primaryKeys = { "groupId", "libraryId" },
        indices = { @Index(value = "updateTime") }
)
public class CourseCardGroup implements Parcelable {

    public int groupId;
    public String groupIdentify;
    public int libraryId;
    public String groupName;
    public String groupDesc;
    public int groupOnline;
    public int groupDeleted;
    public long createTime;
    public long updateTime;
    public int groupFilterType;
    public String groupCoverUrl;
    public String groupCoverPadXUrl;
    public String groupCoverPadYUrl;
    public int companyId;
    public String groupIntro;
    public String groupIntro2;
    public String signIdf;
    public String cardIndexZip;
    public String cardDetailZip;
    public String headerZip;
    public String footerZip;
    public String ossPath;
    public int encryptType;

    // Derived from cardDetailZip rather than stored; it stays null when cardDetailZip is null or
    // empty.
    @Ignore
    public List<String> detailZipList;

    public CourseCardGroup(int groupId, String groupIdentify, int libraryId, String groupName, String groupDesc,
                           int groupOnline, int groupDeleted, long createTime, long updateTime, int groupFilterType,
                           String groupCoverUrl, String groupCoverPadXUrl, String groupCoverPadYUrl,
                           int companyId, String groupIntro, String groupIntro2, String signIdf,
                           String cardIndexZip, String cardDetailZip, String headerZip, String footerZip, String ossPath, int encryptType) {
        this.headerZip = headerZip;
        this.footerZip = footerZip;
        this.groupId = groupId;
        this.groupIdentify = groupIdentify;
        this.libraryId = libraryId;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupOnline = groupOnline;
        this.groupDeleted = groupDeleted;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.groupFilterType = groupFilterType;
        this.groupCoverUrl = groupCoverUrl;
        this.groupCoverPadXUrl = groupCoverPadXUrl;
        this.groupCoverPadYUrl = groupCoverPadYUrl;
        this.companyId = companyId;
        this.groupIntro = groupIntro;
        this.groupIntro2 = groupIntro2;
        this.signIdf = signIdf;
        this.cardIndexZip = cardIndexZip;
        this.cardDetailZip = cardDetailZip;
        this.ossPath = ossPath; // OSS 加密卡包路径

        this.encryptType = encryptType; // OSS 加密状态
        // "a.zip,b.zip" gives ["a.zip", "b.zip"], and split drops trailing empty strings, so
        // "a.zip," gives ["a.zip"]. Arrays.asList returns a fixed-size list, so adding or removing
        // entries throws.
        if (!TextUtils.isEmpty(cardDetailZip)) {
            detailZipList = Arrays.asList(cardDetailZip.split(","));
        }
    }

    // True only for encryptType 1; 0 and every other value return false.
    public boolean isEncryptOne() {
        return encryptType == 1;
    }

    @Override
    public String toString() {
        // Prints only the key fields and the name, not the whole record.
        return "CourseCardGroup{" +
                "groupId=" + groupId +
                ", groupIdentify='" + groupIdentify + '\'' +
                ", libraryId=" + libraryId +
                ", groupName='" + groupName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupIdentify);
        dest.writeInt(libraryId);
        dest.writeString(groupName);
        dest.writeString(groupDesc);
        dest.writeInt(groupOnline);
        dest.writeInt(groupDeleted);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(groupFilterType);
        dest.writeString(groupCoverUrl);
        dest.writeString(groupCoverPadXUrl);
        dest.writeString(groupCoverPadYUrl);
        dest.writeInt(companyId);
        dest.writeString(groupIntro);
        dest.writeString(groupIntro2);
        dest.writeString(signIdf);
        dest.writeString(cardIndexZip);
        dest.writeString(cardDetailZip);
        dest.writeString(headerZip);
        dest.writeString(footerZip);
        dest.writeString(ossPath);
        dest.writeInt(encryptType);
        // Written last, after encryptType; a null list is written as a marker that
        // createStringArrayList turns back into null.
        dest.writeStringList(detailZipList);
    }

    // Reads in exactly the writeToParcel order; any mismatch would assign values to the wrong
    // fields or read strings where ints were written.
    protected CourseCardGroup(Parcel in) {
        groupId = in.readInt();
        groupIdentify = in.readString();
        libraryId = in.readInt();
        groupName = in.readString();
        groupDesc = in.readString();
        groupOnline = in.readInt();
        groupDeleted = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        groupFilterType = in.readInt();
        groupCoverUrl = in.readString();
        groupCoverPadXUrl = in.readString();
        groupCoverPadYUrl = in.readString();
        companyId = in.readInt();
        groupIntro = in.readString();
        groupIntro2 = in.readString();
        signIdf = in.readString();
        cardIndexZip = in.readString();
        cardDetailZip = in.readString();
        headerZip = in.readString();
        footerZip = in.readString();
        ossPath = in.readString();
        encryptType = in.readInt();
        // Taken as written rather than re-split from cardDetailZip, so the list matches the
        // sending side even if it was changed there.
        detailZipList = in.createStringArrayList();
    }

    public static final Creator<CourseCardGroup> CREATOR = new Creator<CourseCardGroup>() {
        @Override
        public CourseCardGroup createFromParcel(Parcel in) {
            return new CourseCardGroup(in);
        }

        @Override
        public CourseCardGroup[] newArray(int size) {
            return new CourseCardGroup[size];
        }
    };
}
