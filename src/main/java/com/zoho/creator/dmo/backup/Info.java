package com.zoho.creator.dmo.backup;

import org.w3c.dom.Document;

/** Info file written into a backup zip: the basic info shared by all kinds plus what each kind adds in constructXML. */
public abstract class Info {

	private BasicInfo basicInfo;

	public BasicInfo getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public abstract Document constructXML() throws Exception;
}
