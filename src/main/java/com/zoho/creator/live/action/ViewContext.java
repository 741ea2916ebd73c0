/*
 * Holds the request parameters shared by view actions (link name, export type, record id and
 * private key) and decides from the thread's current application whether the requested component
 * is a page.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;

public class ViewContext extends LiveContext {

	private static final long serialVersionUID = 6063962035934441310L;

	private String viewLinkName;
	private String exportType;
	private Long recLinkId;
	private String privatekey;

	public String getViewLinkName() {
		return viewLinkName;
	}

	/**
	 * The argument is stored as the view link name, which View passes on to both pages and
	 * reports.
	 */
	public void setViewLinkName(String reportLinkName) {
		this.viewLinkName = reportLinkName;
	}

	public String getExportType() {
		return exportType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

	public Long getRecLinkId() {
		return recLinkId;
	}

	public void setRecLinkId(Long recLinkId) {
		this.recLinkId = recLinkId;
	}

	public String getPrivateKey() {
		return privatekey;
	}

	public void setPrivateKey(String privatekey) {
		this.privatekey = privatekey;
	}

	private Boolean isPage = null;

	/**
	 * While the field is null, each call reads the component type from the thread-local Variables:
	 * PAGE gives TRUE, REPORT gives FALSE, and any other type gives null.
	 */
	protected Boolean isPage() {
		if (isPage == null) {
			switch (((Variables) AuthUtil.variables.get()).getApplication().getComponentType()) {
			case PAGE:
				return Boolean.TRUE;
			case REPORT:
				return Boolean.FALSE;
			default:
				return null;
			}
		}

		return isPage;
	}

}
