/*
 * Adds application owner details and, when present, the names of forms with record comments to an
 * existing backup metadata DOM, appending elements under its first "backup" element.
 * setAppOwnerDetails has to be called before constructDataAppInfoXML, because the owner email and
 * zuid are read unconditionally.
 */
package com.zoho.creator.dmo.backup;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataAppInfo {
	private Document metaAppInfoDocument;
	private AppOwnerDetails appOwnerDetails;
	private List<String> formsWithComments;
	
	public DataAppInfo(Document metaAppInfoDocument) {
		this.metaAppInfoDocument=metaAppInfoDocument;
	}
	
	/**
	 * Changes and returns the same document object given to the constructor, so repeated calls
	 * append duplicate owner elements.
	 */
	public Document constructDataAppInfoXML()throws Exception {
		Element root=(Element) metaAppInfoDocument.getElementsByTagName("backup").item(0);
		
		Element elementOwnerEmail=metaAppInfoDocument.createElement("application-owner-email");
		elementOwnerEmail.appendChild(metaAppInfoDocument.createTextNode(appOwnerDetails.getAppOwnerEmail()));
		root.appendChild(elementOwnerEmail);
		
		Element elementOwnerZuid=metaAppInfoDocument.createElement("application-owner-zuid");
		elementOwnerZuid.appendChild(metaAppInfoDocument.createTextNode(appOwnerDetails.getAppOwnerZuid().toString()));
		root.appendChild(elementOwnerZuid);
		// A null or empty list adds no record-comments element at all.
		if(formsWithComments!=null && formsWithComments.size()>0)
			writeFormsWithComments();
		return metaAppInfoDocument;
	}
	
	private void writeFormsWithComments(){
		Element root=(Element) metaAppInfoDocument.getElementsByTagName("backup").item(0);
		// Each form link name becomes its own form-link-name child, in list order, under one
		// record-comments wrapper.
		Element commentTag=metaAppInfoDocument.createElement("record-comments");
		for(String formLinkName:formsWithComments) {
			Element formLinkNameTag=metaAppInfoDocument.createElement("form-link-name");
			formLinkNameTag.appendChild(metaAppInfoDocument.createTextNode(formLinkName));
			commentTag.appendChild(formLinkNameTag);
		}
		root.appendChild(commentTag);
	}
	
	public void setAppOwnerDetails(AppOwnerDetails appOwnerDetails) {
		this.appOwnerDetails =appOwnerDetails;
	}
	
	public void setFormsWithComments(List<String> formsWithComments) {
		this.formsWithComments =formsWithComments;
	}
}
