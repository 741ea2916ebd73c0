/*
 * Holds per-request page parameters: the page link name, private key, version id, preview flag and
 * image name, each with a plain getter and setter. Page reads the link name to find the page and
 * the image name for downloads.
 */
package com.zoho.creator.live.action;

public class PageContext extends LiveContext {
	private  String pageLinkName;
	private  String privatekey;
	private  String versionId;
	private  Boolean isPreview;
	String imageName;
	public String getPageLinkName() {
		return pageLinkName;
	}
	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}
	public String getPrivateKey() {
		return privatekey;
	}
	public void setPrivateKey(String privatekey) {
		this.privatekey = privatekey;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public Boolean getIsPreview() {
		return isPreview;
	}
	public void setIsPreview(Boolean isPreview) {
		this.isPreview = isPreview;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
 

}
