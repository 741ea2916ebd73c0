package com.adventnet.appcreator.forms;

import org.apache.struts.action.ActionForm;

/**
 * <code>ManageContactBean</code> handles intermediate data of contact create and editing service.
 * It is a model object for that service.
 * 
 *
 */
public class ManageContactBean extends ActionForm
{
	/**
	 * Every field stays null until its setter runs. This form overrides neither validate nor
	 * reset, so values arrive exactly as submitted, including blank or missing ones.
	 */
	private String zuid;
	private String portalLinkName;
	/**
	 * Held as one string. Any splitting into several addresses is left to the caller.
	 */
	private String emails;
	private String sharedBy;

	/**
	 * @return the zuid
	 */
	public String getZuid() {
		return zuid;
	}

	/**
	 * @param zuid the zuid to set
	 */
	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	/**
	 * @return the portalLinkName
	 */
	public String getPortalLinkName() {
		return portalLinkName;
	}

	/**
	 * @param portalLinkName the portalLinkName to set
	 */
	public void setPortalLinkName(String portalLinkName) {
		this.portalLinkName = portalLinkName;
	}

	/**
	 * @return the emails
	 */
	public String getEmails() {
		return emails;
	}

	/**
	 * @param emails the emails to set
	 */
	public void setEmails(String emails) {
		this.emails = emails;
	}

	/**
	 * @return the sharedBy
	 */
	public String getSharedBy() {
		return sharedBy;
	}

	/**
	 * @param sharedBy the sharedBy to set
	 */
	public void setSharedBy(String sharedBy) {
		this.sharedBy = sharedBy;
	}
}
