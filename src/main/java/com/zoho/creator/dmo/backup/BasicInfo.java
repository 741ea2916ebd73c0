/*
 * Holds the header metadata of a backup chunk and converts it to and from an XML document rooted
 * at info/basic-info. The no-argument constructor captures the running environment, and callers
 * then set the method, content type and chunk number before constructInfoDocument serialises
 * everything. The Document constructor instead fills the fields by reading the same tag names
 * back. Any value the document lacks stays null. The written backup-time element is never read
 * back, so a parsed instance has no backup time.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DMOMilestone;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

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
    private Integer chunkNumber;
    private DMOMilestone dmoMilestone;

    /**
     * Takes dc from BackupRestoreUtil.getCurrentDC(), the current space id, and the screen name
     * looked up for that id, then stamps the current epoch milliseconds and starts at chunk 1.
     * backupMethod and contentType stay null until their setters are called.
     */
    public BasicInfo() throws Exception {
        this.dc = BackupRestoreUtil.getCurrentDC();
        this.scopeId = AppCreatorUtil.getZohoSpaceId();
        this.screenName = SpaceUtil.getScreenNameFromZid(this.scopeId);
        this.backupTime = System.currentTimeMillis();
        this.chunkNumber = 1;
    }

    /**
     * No defaults are applied on this path, so every field the document lacks stays null,
     * including chunkNumber and backupTime.
     */
    public BasicInfo(Document xmlDoc) throws Exception {
        processBasicInfo(xmlDoc);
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

    /**
     * Only set when parsing a document; an instance built with the no-argument constructor returns
     * null here.
     */
    public DMOMilestone getDmoMilestone() {
        return this.dmoMilestone;
    }

    /**
     * backupMethod and contentType must be set first, because getValue() is called on each of
     * them; dc, scopeId and screenName must be non-null too. Elements are appended in a fixed
     * order under info/basic-info.
     */
    public Document constructInfoDocument() throws Exception {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document dmProps = documentBuilder.newDocument();
        Element infoTag = dmProps.createElement("info");
        dmProps.appendChild(infoTag);
        Element basicInfoTag = dmProps.createElement("basic-info");
        infoTag.appendChild(basicInfoTag);

        Element dataCenter = dmProps.createElement("dc");
        dataCenter.appendChild(dmProps.createTextNode(this.dc));
        basicInfoTag.appendChild(dataCenter);

        Element scopeId = dmProps.createElement("scope-id");
        scopeId.appendChild(dmProps.createTextNode(this.scopeId.toString()));
        basicInfoTag.appendChild(scopeId);

        Element screenName = dmProps.createElement("screen-name");
        screenName.appendChild(dmProps.createTextNode(this.screenName));
        basicInfoTag.appendChild(screenName);

        Element backupMethod = dmProps.createElement("backup-method");
        backupMethod.appendChild(dmProps.createTextNode(String.valueOf(this.backupMethod.getValue())));
        basicInfoTag.appendChild(backupMethod);

        Element backupTime = dmProps.createElement("backup-time");
        // Stored as ZonedDateTime.toString() in the JVM default zone, so the text carries an
        // offset and zone id instead of raw milliseconds, and the same instant can read
        // differently on machines in other zones.
        String backupTimeStr = ZonedDateTime.ofInstant(Instant.ofEpochMilli(this.backupTime), ZoneId.systemDefault()).toString();
        backupTime.appendChild(dmProps.createTextNode(backupTimeStr));
        basicInfoTag.appendChild(backupTime);

        Element elementBackupMilestone = dmProps.createElement("milestone");
        // Always writes the current milestone constant, never the dmoMilestone field, which this
        // method does not read.
        elementBackupMilestone.appendChild(dmProps.createTextNode(AppBackupRestoreConstants.CURRENT_DMO_MILESTONE));
        basicInfoTag.appendChild(elementBackupMilestone);

        Element dsContentType = dmProps.createElement("chunk-content-type");
        dsContentType.appendChild(dmProps.createTextNode(String.valueOf(this.contentType.getValue())));
        basicInfoTag.appendChild(dsContentType);

        Element chunkNumber = dmProps.createElement("chunk-number");
        chunkNumber.appendChild(dmProps.createTextNode(String.valueOf(this.chunkNumber)));
        basicInfoTag.appendChild(chunkNumber);
        return dmProps;
    }

    /**
     * Searches the whole document by tag name and takes the first match for each tag. An element
     * that is present but empty has no first child, so getNodeValue() is called on null and
     * throws. Non-numeric text makes the parse calls throw NumberFormatException.
     */
    private void processBasicInfo(Document basicInfoDoc) {
        NodeList nodeList;
        Node node;
        nodeList = basicInfoDoc.getElementsByTagName("dc");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                dc = node.getFirstChild().getNodeValue();
            }
        }
        nodeList = basicInfoDoc.getElementsByTagName("scope-id");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                scopeId = Long.parseLong(node.getFirstChild().getNodeValue());
            }
        }
        nodeList = basicInfoDoc.getElementsByTagName("screen-name");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                screenName = node.getFirstChild().getNodeValue();
            }
        }

        nodeList = basicInfoDoc.getElementsByTagName("backup-method");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                Integer backupMethodInt = Integer.parseInt(node.getFirstChild().getNodeValue());
                //Maps old backup method values (0-4) to the current ones
                if(backupMethodInt >= 0 && backupMethodInt <= 4){
                    // Example: a stored 3 becomes 300 and a stored 0 stays 0. Values outside 0-4
                    // other than 41, such as 401, reach fromValue unchanged.
                    backupMethodInt = backupMethodInt * 100;
                }
                //Old delete backup method value 41 maps to 401
                else if(backupMethodInt == 41){
                    backupMethodInt = 401;
                }
                backupMethod = AppBackupRestoreEnums.BackupMethod.fromValue(backupMethodInt);
            }
        }

        nodeList = basicInfoDoc.getElementsByTagName("chunk-number");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                chunkNumber = Integer.parseInt(node.getFirstChild().getNodeValue());
            }
        }

        nodeList = basicInfoDoc.getElementsByTagName("chunk-content-type");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                contentType = AppBackupRestoreEnums.ContentType.fromValue(Integer.parseInt(node.getFirstChild().getNodeValue()));
            }
        }

        nodeList = basicInfoDoc.getElementsByTagName("milestone");
        if(nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if(node != null) {
                // The raw milestone text is only wrapped in a DMOMilestone here; no comparison
                // with the current milestone is made in this class.
                dmoMilestone = new DMOMilestone(node.getFirstChild().getNodeValue());
            }
        }
    }

}
