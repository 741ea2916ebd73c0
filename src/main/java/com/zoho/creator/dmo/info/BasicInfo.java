/*
 * Holds the basic metadata of one backup chunk and converts it to and from an XML info document. A
 * new instance built from a scope id takes the current DC, the screen name for that scope, the
 * current time and chunk number 1. The backup method and content type must then be set before
 * constructInfoDocument is called, since it reads both without null checks. The second constructor
 * reads the same tags back through processBasicInfo, which is also the only place the milestone is
 * set, so tag names written and read must stay in step.
 */
package com.zoho.creator.dmo.info;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOMilestone;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BasicInfo {

	private String dc;
	private Long scopeId;
	private String screenName;
	private Long backupTime;
	private AppBackupRestoreEnums.BackupMethod backupMethod;	
	private AppBackupRestoreEnums.ContentType contentType;
	/**
	 * Starts at 1 for a new instance and is set per chunk afterwards.
	 */
	private Integer chunkNumber;

	/**
	 * Filled only when parsing a document; constructInfoDocument writes the configured milestone
	 * string instead of this field.
	 */
	private DMOMilestone dmoMilestone;

	public BasicInfo(Long scopeId) throws Exception {		
		dc = BackupRestoreUtil.getCurrentDC();	
		this.scopeId = scopeId;
		this.screenName = SpaceUtil.getScreenNameFromZid(this.scopeId);
		backupTime = System.currentTimeMillis();
		chunkNumber = 1;
	}

	/**
	 * Any field whose tag is absent from the document stays null.
	 */
	public BasicInfo(Document doc) throws Exception {
		processBasicInfo(doc);
	}
	
	public String getDc() {
		return dc;
	}
	public Long getScopeId() {
		return scopeId;
	}

	public String getScreenName() {
		return screenName;
	}

	public Long getBackupTime() {
		return backupTime;
	}

	public void setBackupTime(Long backupTime) {
		this.backupTime = backupTime;
	}

	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}

	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	public AppBackupRestoreEnums.ContentType getContentType() {
		return contentType;
	}

	public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
		this.contentType = contentType;
	}

	public Integer getChunkNumber() {
		return chunkNumber;
	}

	public void setChunkNumber(Integer chunkNumber) {
		this.chunkNumber = chunkNumber;
	}

	public DMOMilestone getDmoMilestone() {
		return dmoMilestone;
	}
	
	/**
	 * Builds an info root holding a basic-info element with one child per field. Scope id, backup
	 * method and content type must be non-null, or toString or getValue throws.
	 */
	public Document constructInfoDocument() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.newDocument();
		Element rootTag = document.createElement("info");
		document.appendChild(rootTag);

		Element basicInfoTag = document.createElement("basic-info");
		rootTag.appendChild(basicInfoTag);

		Element dcTag = document.createElement("dc");
		dcTag.appendChild(document.createTextNode(dc));
		basicInfoTag.appendChild(dcTag);

		Element scopeIdTag = document.createElement("scope-id");
		scopeIdTag.appendChild(document.createTextNode(scopeId.toString()));
		basicInfoTag.appendChild(scopeIdTag);

		Element screenTag = document.createElement("screen-name");
		screenTag.appendChild(document.createTextNode(this.screenName));
		basicInfoTag.appendChild(screenTag);

		Element backupMethodTag = document.createElement("backup-method");
		backupMethodTag.appendChild(document.createTextNode(String.valueOf(backupMethod.getValue())));
		basicInfoTag.appendChild(backupMethodTag);

		Element backupTimeTag = document.createElement("backup-time");
		// Backup time is written as an ISO zoned date-time in the server's default zone; epoch 0
		// in a UTC zone gives "1970-01-01T00:00Z[UTC]", and processBasicInfo parses it back to the
		// same epoch milliseconds.
		backupTimeTag.appendChild(document.createTextNode(ZonedDateTime.ofInstant(Instant.ofEpochMilli(this.backupTime), ZoneId.systemDefault()).toString()));
		basicInfoTag.appendChild(backupTimeTag);
		
		Element elementBackupMilestone = document.createElement("milestone");
		// The milestone written comes from BRICConfig, not from the dmoMilestone field.
		elementBackupMilestone.appendChild(document.createTextNode(BRICConfig.DMO_MILESTONE));
		basicInfoTag.appendChild(elementBackupMilestone);
		
		Element contentTypeTag = document.createElement("chunk-content-type");
		contentTypeTag.appendChild(document.createTextNode(String.valueOf(contentType.getValue())));
		basicInfoTag.appendChild(contentTypeTag);

		Element chunkNumberTag = document.createElement("chunk-number");
		chunkNumberTag.appendChild(document.createTextNode(String.valueOf(chunkNumber)));
		basicInfoTag.appendChild(chunkNumberTag);

		return document;		
	}
	
	/**
	 * Each tag is looked up anywhere in the document, and only its first match is used. An element
	 * with no text child throws NullPointerException at getFirstChild().getNodeValue(), and
	 * non-numeric text in a numeric tag throws NumberFormatException.
	 */
	private void processBasicInfo(Document doc) {
		
		NodeList dcNodeList = doc.getElementsByTagName("dc");
		if (dcNodeList.getLength() > 0) {
			Node dcNode = dcNodeList.item(0);
			if (dcNode != null) {
				dc = dcNode.getFirstChild().getNodeValue();
			}
		}
		
		NodeList scopeIdNodeList = doc.getElementsByTagName("scope-id");
		if (scopeIdNodeList.getLength() > 0) {
			Node scopeIdNode = scopeIdNodeList.item(0);
			if (scopeIdNode != null) {
				scopeId = Long.parseLong(scopeIdNode.getFirstChild().getNodeValue());
			}
		}

		NodeList screenNameNodeList = doc.getElementsByTagName("screen-name");
		if (screenNameNodeList.getLength() > 0) {
			Node screenNameNode = screenNameNodeList.item(0);
			if (screenNameNode != null) {
				this.screenName = screenNameNode.getFirstChild().getNodeValue();
			}
		}

		NodeList backupMethodNodeList = doc.getElementsByTagName("backup-method");
		if (backupMethodNodeList.getLength() > 0) {
			Node backupTypeNode = backupMethodNodeList.item(0);
			if (backupTypeNode != null) {
				Integer backupMethodInt = Integer.parseInt(backupTypeNode.getFirstChild().getNodeValue());
				// Legacy single-digit and 41 method codes are mapped to the current values
				if(backupMethodInt >= 0 && backupMethodInt <= 4) {
					// A stored 3 becomes 300 and a stored 41 becomes 401; any other value reaches
					// fromValue unchanged.
					backupMethodInt = backupMethodInt * 100;
				}
				else if(backupMethodInt == 41) {
					backupMethodInt = 401;
				}
				backupMethod = AppBackupRestoreEnums.BackupMethod.fromValue(backupMethodInt);
			}
		}

		NodeList chunkNumberNodeList = doc.getElementsByTagName("chunk-number");
		if (chunkNumberNodeList.getLength() > 0) {
			Node chunkNumberNode = chunkNumberNodeList.item(0);
			if (chunkNumberNode != null) {
				chunkNumber = Integer.parseInt(chunkNumberNode.getFirstChild().getNodeValue());
			}
		}

		NodeList chunkContentTypeNodeList = doc.getElementsByTagName("chunk-content-type");
		if (chunkContentTypeNodeList.getLength() > 0) {
			Node chunkContentTypeNode = chunkContentTypeNodeList.item(0);
			if (chunkContentTypeNode != null) {
				contentType = AppBackupRestoreEnums.ContentType.fromValue(Integer.parseInt(chunkContentTypeNode.getFirstChild().getNodeValue()));
			}
		}

		NodeList milestoneNodeList = doc.getElementsByTagName("milestone");
		if (milestoneNodeList.getLength() > 0) {
			Node milestoneNode = milestoneNodeList.item(0);
			if (milestoneNode != null) {
			    dmoMilestone = new DMOMilestone(milestoneNode.getFirstChild().getNodeValue());
			}
		}
		
		NodeList backupTimeNodeList = doc.getElementsByTagName("backup-time");
		if (backupTimeNodeList.getLength() > 0) {
			Node backupTimeNode = backupTimeNodeList.item(0);
			if (backupTimeNode != null) {
				// Parsing accepts the zoned format that constructInfoDocument writes, including
				// the bracketed zone id.
				ZonedDateTime backupTimeString = ZonedDateTime.parse(backupTimeNode.getFirstChild().getNodeValue());
				backupTime = backupTimeString.toInstant().toEpochMilli();
			}
		}
	}

	@Override
	public String toString() {
		// Joins scope id, backup time and backup method with hyphens; scope 42 and time 1000 give
		// "42-1000-" followed by the method's string form. Throws if any of the three is null.
		StringJoiner sJoiner = new StringJoiner("-");
		sJoiner.add(scopeId.toString()).add(backupTime.toString()).add(backupMethod.toString());
		return sJoiner.toString();
	}
	
}
