package com.adventnet.appcreator.forms;

import org.apache.struts.action.ActionForm;

/**
 * <code>PortalSignupForm</code> model object for self sign-up for portal form
 * 
 * 
 */
public class PortalSignupForm extends ActionForm
{
	/**
	 * Both fields default to null. There is no validate override, so empty or absent values reach
	 * callers as given.
	 */
	private String portalName;
	private String displayName;

	/**
	 * @return the portalName
	 */
	public String getPortalName() {
		return portalName;
	}

	/**
	 * @param portalName the portalName to set
	 */
	public void setPortalName(String portalName) {
		this.portalName = portalName;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}


}
