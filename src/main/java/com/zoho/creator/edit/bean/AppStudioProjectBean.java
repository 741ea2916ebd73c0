/*
 * Builds a project record from a JSON object, copying each known key into a typed field. Fields
 * whose keys are absent keep their defaults: 0 for ids, sizes and times, 1.0 for the version, and
 * an empty string for text. getInstance is the only place the fields with private setters (zappId,
 * appUUID, hash, version, appId and zcAccountId) can be filled. The fields have package access, so
 * classes in this package can also read or change them directly.
 */
package com.zoho.creator.edit.bean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppStudioProjectBean {

    /**
     * ZAPPID_KEY fills the field zappId, while ZC_APPID fills the field appId. As a result,
     * getAppId returns the value stored under "zcAppId", not "appId".
     */
    public static final String ZAPPID_KEY = "appId";
    public static final String ZC_APPID = "zcAppId";
    public static final String APP_LINK_NAME = "appLinkName";
    public static final String APPUUID = "appUUID";
    public static final String HASH = "encryptedHash";
    public static final String PROJECT_ID = "projectId";
    public static final String EXTERNAL_PROJECT_ID = "externalProjectId";
    public static final String DEPLOYED_PROJECT_VERSION = "deployedProjectVersion";
    public static final String TOP_VERSION = "highestVersion";
    public static final String SOURCE_FILE = "sourceFile";
    public static final String REVISION = "revision";
    public static final String DEPLOYED_ZIP_SIZE = "widgetZIPSize";
    public static final String CREATED_BY = "createdBy";
    public static final String CREATED_DATETIME = "createdDateTime";
    public static final String MODIFIED_BY = "modifiedBy";
    public static final String MODIFIED_DATETIME = "modifiedDateTime";
    public static final String ZC_ACCOUNT_ID = "zcAccountId";

    /**
     * Boxed types are used, but the defaults are not null, so getters return null only if a public
     * setter is given null.
     */
    Long zappId = 0L; //appId
    Long projectId = 0L;
    Long appId = 0L; //zcAppId
    Double version = 1.0; //highestVersion
    String appUUID = ""; //appUUID
    String hash = ""; //encryptedHash
    String revision = ""; //revision
    String appLinkName = ""; //appLinkName
    String fileName = "";
    String deployedProjectVersion = "";

    Long zcAccountId = 0L; //zcAccountId
    Long deployedZipSize = 0L; //widgetZIPSize
    Long createdBy = 0L; //createdBy
    Long createdDateTime = 0L; //createdDateTime
    Long modifiedBy = 0L; //modifiedBy
    Long modifiedDateTime = 0L; //modifiedDateTime
    Long externalProjectId = 0L;
    private static final Logger LOGGER = Logger.getLogger(AppStudioProjectBean.class.getName());


    /**
     * Keys are read in a fixed order, and any exception stops the reading but is caught and
     * logged, so a partly filled bean is still returned. For example, if highestVersion holds text
     * that does not parse as a number, getDouble throws: zappId, appUUID, appLinkName and hash are
     * already set, and every later field keeps its default. A key present with a JSON null value
     * also passes has() and then throws in the getter, which stops the reading in the same way. A
     * null argument throws before the try block and is not caught.
     */
    public static AppStudioProjectBean getInstance(JSONObject appStudioProjectInfo) {
        AppStudioProjectBean appStudioProjectBean = new AppStudioProjectBean();
        try{
            if(appStudioProjectInfo.has(ZAPPID_KEY)) {
                appStudioProjectBean.setZAppId(appStudioProjectInfo.getLong(ZAPPID_KEY));
            }
            if(appStudioProjectInfo.has(APPUUID)) {
                appStudioProjectBean.setAppUUID(appStudioProjectInfo.getString(APPUUID));
            }
            if(appStudioProjectInfo.has(APP_LINK_NAME)) {
                appStudioProjectBean.setAppLinkName(appStudioProjectInfo.getString(APP_LINK_NAME));
            }
            if(appStudioProjectInfo.has(HASH)) {
                appStudioProjectBean.setHash(appStudioProjectInfo.getString(HASH));
            }
            if(appStudioProjectInfo.has(TOP_VERSION)) {
                // The version is stored as a Double, so a value such as 2.1 keeps its fraction,
                // unlike the Long ids.
                appStudioProjectBean.setVersion(appStudioProjectInfo.getDouble(TOP_VERSION));
            }
            // The sourceFile key fills the field fileName, which is read through
            // getSourceFileName.
            if(appStudioProjectInfo.has(SOURCE_FILE)) {
                appStudioProjectBean.setSourceFileName(appStudioProjectInfo.getString(SOURCE_FILE));
            }
            if(appStudioProjectInfo.has(PROJECT_ID)) {
                appStudioProjectBean.setProjectId(appStudioProjectInfo.getLong(PROJECT_ID));
            }
            if(appStudioProjectInfo.has(ZC_APPID)) {
                appStudioProjectBean.setAppId(appStudioProjectInfo.getLong(ZC_APPID));
            }
            if(appStudioProjectInfo.has(ZC_ACCOUNT_ID)) {
                appStudioProjectBean.setZcAccountId(appStudioProjectInfo.getLong(ZC_ACCOUNT_ID));
            }
            if(appStudioProjectInfo.has(REVISION)) {
                appStudioProjectBean.setRevision(appStudioProjectInfo.getString(REVISION));
            }
            if(appStudioProjectInfo.has(DEPLOYED_ZIP_SIZE)) {
                appStudioProjectBean.setDeployedZipSize(appStudioProjectInfo.getLong(DEPLOYED_ZIP_SIZE));
            }
            if(appStudioProjectInfo.has(CREATED_BY)) {
                appStudioProjectBean.setCreatedBy(appStudioProjectInfo.getLong(CREATED_BY));
            }
            if(appStudioProjectInfo.has(CREATED_DATETIME)) {
                appStudioProjectBean.setCreatedDateTime(appStudioProjectInfo.getLong(CREATED_DATETIME));
            }
            if(appStudioProjectInfo.has(MODIFIED_BY)) {
                appStudioProjectBean.setModifiedBy(appStudioProjectInfo.getLong(MODIFIED_BY));
            }
            if(appStudioProjectInfo.has(MODIFIED_DATETIME)) {
                appStudioProjectBean.setModifiedDateTime(appStudioProjectInfo.getLong(MODIFIED_DATETIME));
            }
            if(appStudioProjectInfo.has(EXTERNAL_PROJECT_ID)) {
                appStudioProjectBean.setExternalProjectId(appStudioProjectInfo.getLong(EXTERNAL_PROJECT_ID));
            }
            if(appStudioProjectInfo.has(DEPLOYED_PROJECT_VERSION)) {
                appStudioProjectBean.setDeployedProjectVersion(appStudioProjectInfo.getString(DEPLOYED_PROJECT_VERSION));
            }
        }catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Error while creating instance of AppStudioProjectBean",e);
        }
        return appStudioProjectBean;
    }


    /**
     * This setter is private, so the value can come only from the appId key in getInstance.
     */
    private void setZAppId(Long zappId) {
        this.zappId = zappId;
    }

    public Long getZappId() {
        return zappId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    private void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public String getAppUUID() {
        return appUUID;
    }

    private void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * This setter is private, so outside code cannot change the default of 1.0 except through the
     * highestVersion key.
     */
    private void setVersion(Double version) {
        this.version = version;
    }

    public Double getVersion() {
        return version;
    }

    /**
     * This setter is private, so appId is set only from the zcAppId key.
     */
    private void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getAppId() {
        return appId;
    }

    /**
     * This setter is private, so the account id comes only from the zcAccountId key.
     */
    private void setZcAccountId(Long zcAccountId) {
        this.zcAccountId = zcAccountId;
    }

    public Long getZcAccountId() {
        return zcAccountId;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getRevision() {
        return revision;
    }

    public Long getDeployedZipSize() {
        return deployedZipSize;
    }

    public void setDeployedZipSize(Long deployedZipSize) {
        this.deployedZipSize = deployedZipSize;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Long createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Long getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(Long modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public Long getExternalProjectId() {
        return externalProjectId;
    }

    public void setExternalProjectId(Long externalProjectId) {
        this.externalProjectId = externalProjectId;
    }

    public String getDeployedProjectVersion() {
        return deployedProjectVersion;
    }

    public void setDeployedProjectVersion(String deployedProjectVersion) {
        this.deployedProjectVersion = deployedProjectVersion;
    }

    /**
     * This is the only public way to change fileName after construction. getInstance uses it for
     * the sourceFile key.
     */
    public void setSourceFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSourceFileName() {
        return fileName;
    }
}
