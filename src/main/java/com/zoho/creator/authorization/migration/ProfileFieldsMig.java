package com.zoho.creator.authorization.migration;

import org.json.JSONArray;

/**
 * Visibility, read-only and download flags for one form field under one profile.
 */
public class ProfileFieldsMig {

	private Long formComponentId;
	private boolean isVisible = false, isReadOnly = false,isDownloadable = false;
	private JSONArray fieldPermissionJsonArray = new JSONArray();

	/**
	 * @return the isDownloadable
	 */
	public boolean isDownloadable() {
		return isDownloadable;
	}

	/**
	 * @param isDownloadable the isDownloadable to set
	 */
	public void setDownloadable(boolean isDownloadable) {
		this.isDownloadable = isDownloadable;
	}

	/**
	 * @return the formComponentId
	 */
	public Long getFormComponentId() {
		return formComponentId;
	}

	/**
	 * @param formComponentId
	 *            the formComponentId to set
	 */
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	/**
	 * @return the isVisible
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * @return the isReadOnly
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * @param isReadOnly
	 *            the isReadOnly to set
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * Order is visibility, readonly, download; an all-false field gives an empty array, which
	 * ModuleMig leaves out. The array is built anew on every call.
	 */
	public JSONArray getJSONArray() {
		fieldPermissionJsonArray = new JSONArray();
		if (isVisible()) {
			fieldPermissionJsonArray.put("visibility");
		}
		if (isReadOnly()) {
			fieldPermissionJsonArray.put("readonly");
		}
		if (isDownloadable()) {
			fieldPermissionJsonArray.put("download");
		}
		return fieldPermissionJsonArray;
	}
}
