/*
 * Photo row that also passes between screens as a Parcelable. writeToParcel and CREATOR must
 * handle the five fields in the same order, two longs and then three strings, or reading one back
 * puts values in the wrong fields. A new field must be added at the same position in both.
 */
package com.raltetix.news.jiangshanrb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One photo of a photo set, stored under its article's NewsId. Every downloaded photo has the
 * PhotoUid "", so the row key is RowId.
 */
@DatabaseTable(tableName = "NewsPhoto")
@XStreamAlias("MobilePhoto")
public class NewsPhoto implements Parcelable {
	@DatabaseField(generatedId = true)
	private long RowId;
	@DatabaseField(index = true)
	private long NewsId;
	@DatabaseField
	private String PhotoUid;
	@DatabaseField
	private String ImageSrc;
	@DatabaseField
	private String Description;

	public String getImageSrc() {
		return ImageSrc;
	}
	public void setImageSrc(String imageSrc) {
		ImageSrc = imageSrc;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public void setNewsId(long newsId) {
		NewsId = newsId;
	}
	public void setPhotoUid(String photoUid) {
		PhotoUid = photoUid;
	}

	@Override
	public int describeContents() {
		// The object holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(RowId);
		dest.writeLong(NewsId);
		dest.writeString(PhotoUid);
		dest.writeString(ImageSrc);
		dest.writeString(Description);
	}

	public static final Parcelable.Creator<NewsPhoto> CREATOR = new Parcelable.Creator<NewsPhoto>() {
		@Override
		public NewsPhoto createFromParcel(Parcel source) {
			NewsPhoto photo = new NewsPhoto();
			// Read straight into the fields, so RowId keeps its stored key across the trip.
			photo.RowId = source.readLong();
			photo.NewsId = source.readLong();
			photo.PhotoUid = source.readString();
			photo.ImageSrc = source.readString();
			photo.Description = source.readString();
			return photo;
		}

		@Override
		public NewsPhoto[] newArray(int size) {
			return new NewsPhoto[size];
		}
	};
}
