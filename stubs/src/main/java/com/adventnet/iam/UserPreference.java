// Stand-in for the maker's user preference: photo visibility settings of a user.
package com.adventnet.iam;

public class UserPreference {
	private int photoViewPermission;
	private boolean userPhotoExist;
	private String dateFormat;
	private int newsLetterSubscription;

	public int getPhotoViewPermission() {
		return photoViewPermission;
	}

	public void setPhotoViewPermission(int permission) {
		this.photoViewPermission = permission;
	}

	public boolean isUserPhotoExist() {
		return userPhotoExist;
	}

	public void setIsUserPhotoExist(boolean exist) {
		this.userPhotoExist = exist;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/** 0 = not subscribed. */
	public int getNewsLetterSubscription() {
		return newsLetterSubscription;
	}

	public void setNewsLetterSubscription(int newsLetterSubscription) {
		this.newsLetterSubscription = newsLetterSubscription;
	}
}
