/*
 * Holds a form link id, reachable both as a public field and through the getter and setter.
 */
package com.zoho.creator.deluge.ds.objects;

public class AccountMetaInfo {
	public Long formLinkID = null;

	public Long getFormLinkID() {
		return formLinkID;
	}

	public void setFormLinkID(Long formLinkID) {
		this.formLinkID = formLinkID;
	}
}
