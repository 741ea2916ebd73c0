/*
 * Builds the metadata XML for a data chunk from the document made by a wrapped MetaChunkInfo. It
 * appends the app owner's email and ZUID, and a record-comments list of form link names when forms
 * with comments were set. Chunk numbering is forwarded to the wrapped object, which holds it. The
 * setters must run before constructAppMetaXML, which reads the owner details.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppOwnerDetails;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataChunkInfo implements ChunkInfo {
	private MetaChunkInfo metaChunkInfo;

	private AppOwnerDetails appOwnerDetails;

	private List<String> formsWithComments;

	/**
	 * The wrapped meta chunk supplies the base document and stores the chunk number.
	 */
	public DataChunkInfo(MetaChunkInfo metaChunkInfo) {
		this.metaChunkInfo = metaChunkInfo;
	}

	public void setChunkNumber(Integer chunkNumber) {
		metaChunkInfo.setChunkNumber(chunkNumber);
	}

	@Override
	public Document constructAppMetaXML() {
		Document dataAppInfoDocument = metaChunkInfo.constructAppMetaXML();
		// Appends to the first backup element of the wrapped document, so that document must
		// contain one.
		Element rootElement = (Element) dataAppInfoDocument.getElementsByTagName("backup").item(0);

		Element elementOwnerEmail = dataAppInfoDocument.createElement("application-owner-email");
		elementOwnerEmail.appendChild(dataAppInfoDocument.createTextNode(appOwnerDetails.getAppOwnerEmail()));
		rootElement.appendChild(elementOwnerEmail);

		Element elementOwnerZuid = dataAppInfoDocument.createElement("application-owner-zuid");
		// The owner details must be set, with a non-null ZUID, or this line throws.
		elementOwnerZuid.appendChild(dataAppInfoDocument.createTextNode(appOwnerDetails.getAppOwnerZuid().toString()));
		rootElement.appendChild(elementOwnerZuid);

		// A null or empty list adds no record-comments element at all.
		if (formsWithComments != null && formsWithComments.size() > 0) {
			writeFormsWithComments(dataAppInfoDocument);
		}

		return dataAppInfoDocument;
	}

	private void writeFormsWithComments(Document dataAppInfoDocument) {
		Element root = (Element) dataAppInfoDocument.getElementsByTagName("backup").item(0);
		// A single record-comments element gets one form-link-name child per list entry, in list
		// order.
		Element commentTag = dataAppInfoDocument.createElement("record-comments");
		for (String formLinkName : formsWithComments) {
			Element formLinkNameTag = dataAppInfoDocument.createElement("form-link-name");
			formLinkNameTag.appendChild(dataAppInfoDocument.createTextNode(formLinkName));
			commentTag.appendChild(formLinkNameTag);
		}
		root.appendChild(commentTag);
	}

	public void setAppOwnerDetails(AppOwnerDetails appOwnerDetails) {
		this.appOwnerDetails = appOwnerDetails;
	}

	public void setFormsWithComments(List<String> formsWithComments) {
		this.formsWithComments = formsWithComments;
	}
}
