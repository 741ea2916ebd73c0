/*
 * Holds a page's display name and link name, plus two flags for printing and PDF. The accessors
 * store values with no checks; the names start null and the flags false.
 */
package com.zoho.creator.edit.view.bean;

/**
 * PageBean: holds the values its callers set and read.
 */
public class PageBean {

	private String displayName;
	private String linkName;
	private boolean printEnabled;
	private boolean pDFEnabled;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public boolean isPrintEnabled() {
		return printEnabled;
	}

	public void setPrintEnabled(boolean printEnabled) {
		this.printEnabled = printEnabled;
	}

	public boolean isPDFEnabled() {
		return pDFEnabled;
	}

	/**
	 * Bean introspection names this property PDFEnabled, because the part after is/set starts with
	 * two capitals. The field's lowercase p does not affect that.
	 */
	public void setPDFEnabled(boolean pDFEnabled) {
		this.pDFEnabled = pDFEnabled;
	}
}
