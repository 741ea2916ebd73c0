/*
 * Holds the application owner, an optional record count and the link names of forms that have
 * record comments, and converts them to and from XML for backup. The first constructor takes these
 * values directly. The Document constructor starts with an empty count and set, then fills them
 * through processAppDataInfo. constructXML writes an "app-data-info" root holding the owner email,
 * the owner zuid, the records-count when present, and a "record-comments" block listing the form
 * link names.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppOwnerDetails;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppDataInfo {

	/**
	 * Empty when the count is unknown; constructXML then omits the "records-count" element.
	 */
	private Optional<Long> recordCount;
	/**
	 * Stays null after parsing unless both owner tags are present; constructXML needs it to be
	 * non-null.
	 */
	private AppOwnerDetails appOwnerDetails;
	private Set<String> formsWithComments;

	public AppDataInfo(AppOwnerDetails appOwnerDetails, Set<String> formsWithComments, Long recordCount) {
		// A null count becomes an empty Optional rather than a null field.
		this.recordCount = Optional.ofNullable(recordCount);
		this.appOwnerDetails = appOwnerDetails;
		this.formsWithComments = formsWithComments;
	}

	public AppDataInfo(Document appDataDocument){
		recordCount = Optional.empty();
		// Created before parsing because processAppDataInfo only adds to this set and never
		// assigns it.
		formsWithComments = new HashSet<>();
		processAppDataInfo(appDataDocument);
	}

	public Optional<Long> getRecordCount() {
		return recordCount;
	}

	public AppOwnerDetails getAppOwnerDetails() {
		return appOwnerDetails;
	}

	public Set<String> getFormsWithComments() {
		return formsWithComments;
	}
	
	/**
	 * Only the first "records-count", "application-owner-email" and "application-owner-zuid"
	 * elements are used, wherever they appear. An element with no text child makes getFirstChild
	 * return null, which throws NullPointerException.
	 */
	public void processAppDataInfo(Document appDataDocument) {
		NodeList nodeList = appDataDocument.getElementsByTagName("records-count");
		if(nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if(node != null) {
				recordCount = Optional.of(Long.parseLong(node.getFirstChild().getNodeValue()));
			}
		}
		String appOwnerEmail = null;
		nodeList = appDataDocument.getElementsByTagName("application-owner-email");
		if(nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if(node != null) {
				appOwnerEmail = node.getFirstChild().getNodeValue();
			}
		}
		Long appOwnerZuid = null;
		nodeList = appDataDocument.getElementsByTagName("application-owner-zuid");
		if(nodeList.getLength() > 0) {
			Node node = nodeList.item(0);
			if(node != null) {
				appOwnerZuid = Long.parseLong(node.getFirstChild().getNodeValue());
			}			
		}
		// Owner details are built only when both the zuid and the email were found, so a document
		// carrying just one of them leaves the owner unset.
		if(Objects.nonNull(appOwnerZuid) && Objects.nonNull(appOwnerEmail)) {
			appOwnerDetails = new AppOwnerDetails(appOwnerZuid,appOwnerEmail);
		}
		nodeList = appDataDocument.getElementsByTagName("form-link-name");
		if(nodeList.getLength() > 0) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if(node != null) {
					// Every "form-link-name" element is collected, and the set drops any duplicate
					// names.
					formsWithComments.add(node.getFirstChild().getNodeValue());
				}
			}						
		}
	}

	public Document constructXML() throws Exception {
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        
		Document appDataInfoDocument = documentBuilder.newDocument();
		Element root = appDataInfoDocument.createElement("app-data-info");
		appDataInfoDocument.appendChild(root);

		Element elementOwnerEmail = appDataInfoDocument.createElement("application-owner-email");
		elementOwnerEmail.appendChild(appDataInfoDocument.createTextNode(appOwnerDetails.getAppOwnerEmail()));
		root.appendChild(elementOwnerEmail);

		Element elementOwnerZuid = appDataInfoDocument.createElement("application-owner-zuid");
		elementOwnerZuid.appendChild(appDataInfoDocument.createTextNode(appOwnerDetails.getAppOwnerZuid().toString()));
		root.appendChild(elementOwnerZuid);

		// For example, a count of 42 adds a records-count element containing "42".
		if(recordCount.isPresent()) {
		
			Element elementRecordCount = appDataInfoDocument.createElement("records-count");
			elementRecordCount.appendChild(appDataInfoDocument.createTextNode(recordCount.get().toString()));
			root.appendChild(elementRecordCount);

		}
		// The set is null only when the first constructor was given null. An empty set still
		// produces an empty "record-comments" element.
		if(Objects.nonNull(formsWithComments)) {
			writeFormsWithComments(appDataInfoDocument);
		}
		return appDataInfoDocument;
	}

	private void writeFormsWithComments(Document dataAppInfoDocument) {
		// Finds the root again by its tag name, so the root must already be appended before this
		// method is called.
		Element root = (Element) dataAppInfoDocument.getElementsByTagName("app-data-info").item(0);
		Element commentTag = dataAppInfoDocument.createElement("record-comments");
		for(String formLinkName : formsWithComments) {
			Element formLinkNameTag = dataAppInfoDocument.createElement("form-link-name");
			formLinkNameTag.appendChild(dataAppInfoDocument.createTextNode(formLinkName));	
			commentTag.appendChild(formLinkNameTag);
		}
		root.appendChild(commentTag);
	}
}
