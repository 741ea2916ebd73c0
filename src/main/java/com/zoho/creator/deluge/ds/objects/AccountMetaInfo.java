/*
 * Holds an account's form link ID and a per-ID map of Zia model details.
 */
package com.zoho.creator.deluge.ds.objects;

import java.util.HashMap;

public class AccountMetaInfo {

	public Long formLinkID = null;

	private HashMap<Long, Object> ziaModelDetails;

	/**
	 * Creates the map on first access, so callers always get a non-null map to fill.
	 */
	public HashMap<Long, Object> getZiaModelDetails() {
		if (ziaModelDetails == null) {
			ziaModelDetails = new HashMap<>();
		}
		return ziaModelDetails;
	}

	/**
	 * @return the formLinkID
	 */
	public Long getFormLinkID() {
		return formLinkID;
	}

	/**
	 * @param formLinkID the formLinkID to set
	 */
	public void setFormLinkID(Long formLinkID) {
		this.formLinkID = formLinkID;
	}

}
