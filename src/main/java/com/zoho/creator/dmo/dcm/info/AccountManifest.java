/*
 * Describes one account export as the root element account-manifest: where and for which space it
 * ran, who administers the space, how the export was requested, chunk totals and the content-types
 * section. fillBasicFields looks up the identity, admin and space fields from the current space.
 * It also creates the content-types section with its bit mask if none is set yet. The chunk totals
 * are left to their own setters. getZIDDetails supplies the space details in two lookups.
 */
package com.zoho.creator.dmo.dcm.info;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;
import java.util.logging.Logger;

@XmlRootElement(name = "account-manifest")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccountManifest {

    private static final Logger LOGGER = Logger.getLogger(AccountManifest.class.getName());

    /**
     * Begins with a slash, so appending it to a directory path yields the manifest's file path.
     */
    public static final String ACCOUNT_MANIFEST_FILE_NAME = "/" + "account_manifest.xml";

    @XmlElement(name = "dc")
    private String dc;

    @XmlElement(name = "scope-id")
    private long scopeId;

    @XmlElement(name = "screen-name")
    private String screenName;

    @XmlElement(name = "space-type")
    private int spaceType;

    @XmlElement(name = "creator-version")
    private int creatorVersion;


    /**
     * Comes from either a super admin or a space admin lookup, depending on whether a workspace
     * exists; see fillBasicFields.
     */
    @XmlElement(name = "admin-email-Id")
    private String adminEmailId;

    @XmlElement(name = "admin-zuid")
    private long adminZuid;

    @XmlElement(name = "request-source")
    private EDiscoveryUtil.RequestSource requestSource;

    @XmlElement(name = "ediscovery-request-id")
    private String ediscoveryRequestId;

    @XmlElement(name = "export-initiated-time")
    private long exportInitiatedTime;

    /**
     * Like every primitive field here, totalChunks and totalChunksSize are always written, as 0
     * when never set.
     */
    @XmlElement(name = "total-chunks")
    private int totalChunks;

    @XmlElement(name= "total-chunks-size")
    private long totalChunksSize;

    @XmlElement(name = "content-types")
    private ContentTypesManifest contentManifest;

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public long getScopeId() {
        return scopeId;
    }

    public void setScopeId(long scopeId) {
        this.scopeId = scopeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }

    public int getCreatorVersion() {
        return creatorVersion;
    }

    public void setCreatorVersion(int creatorVersion) {
        this.creatorVersion = creatorVersion;
    }

    public String getAdminEmailId() {
        return adminEmailId;
    }

    public void setAdminEmailId(String adminEmailId) {
        this.adminEmailId = adminEmailId;
    }

    public long getAdminZuid() {
        return adminZuid;
    }

    public void setAdminZuid(long adminZuid) {
        this.adminZuid = adminZuid;
    }

    public EDiscoveryUtil.RequestSource getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(EDiscoveryUtil.RequestSource requestSource) {
        this.requestSource = requestSource;
    }


    public String getEdiscoveryRequestId() {
        return ediscoveryRequestId;
    }

    public void setEdiscoveryRequestId(String ediscoveryRequestId) {
        this.ediscoveryRequestId = ediscoveryRequestId;
    }

    public long getExportInitiatedTime() {
        return exportInitiatedTime;
    }

    public void setExportInitiatedTime(long exportInitiatedTime) {
        this.exportInitiatedTime = exportInitiatedTime;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    public long getTotalChunksSize() {
        return totalChunksSize;
    }

    public void setTotalChunksSize(long totalChunksSize) {
        this.totalChunksSize = totalChunksSize;
    }

    public ContentTypesManifest getContentManifest() {
        return contentManifest;
    }

    public void setContentManifest(ContentTypesManifest contentManifest) {
        this.contentManifest = contentManifest;
    }

    /**
     * exportInitiatedTime is unboxed into a long, so passing null throws NullPointerException. The
     * scope id must be set first, because the screen name, the space details and the else-branch
     * admin lookups all read it back through getScopeId().
     */
    public void fillBasicFields(Long exportInitiatedTime, int contentTypesBitMask, String ediscoveryRequestId, EDiscoveryUtil.RequestSource requestSource) throws Exception {
        setDc(BackupRestoreUtil.getCurrentDC());
        setScopeId(AppCreatorUtil.getZohoSpaceId());
        setScreenName(SpaceUtil.getScreenNameFromZid(getScopeId()));
        setExportInitiatedTime(exportInitiatedTime);
        setRequestSource(requestSource);
        setEdiscoveryRequestId(ediscoveryRequestId);

        ZIDDetails zidDetailsEntity = getZIDDetails(getScopeId());
        // When getIsWorkspaceCreated is true, the super admin of the account users is taken.
        // Otherwise the space's admin zuid is looked up first and then used to fetch that user's
        // primary email, so the two setters in that branch must stay in this order.
        if (zidDetailsEntity.getIsWorkspaceCreated()) {
            setAdminZuid(ZCAccountUsers.getInstance().getSuperAdminZuid());
            setAdminEmailId(ZCAccountUsers.getInstance().getSuperAdminEmail());
        } else {
            setAdminZuid(SpaceUtil.getAdminZuidForSpaceId(getScopeId()));
            setAdminEmailId(CreatorIAMUtil.getUserByZuid(getAdminZuid()).getPrimaryEmail());
        }

        setSpaceType(zidDetailsEntity.getSpaceidsEntity().getType());
        setCreatorVersion(zidDetailsEntity.getSpaceidsEntity().getVersion());
        // An existing content-types section is kept as it is, so on a second call
        // contentTypesBitMask is ignored and the earlier mask stays.
        if (Objects.isNull(contentManifest)) {
            contentManifest = new ContentTypesManifest();
            contentManifest.setContentTypeMask(contentTypesBitMask);
        }
    }

    /**
     * Resolves the zid to a creator user id, then fetches the ZIDDetails for that user, both
     * through the same PublicUserMetaManagerBeanImpl instance.
     */
    private ZIDDetails getZIDDetails(Long zid) throws Exception {
        Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
        return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId);
    }
}
