/*
 * Holds the fixed details of one portal user import request: its id, the portal, the external job
 * id, the profile to assign and the user who added it. Every field is final and set only by the
 * constructor.
 */
package com.zoho.creator.authz.portal.bean;

public class PortalUserImportRequestBean {

    private final long importRequestId;
    private final long portalId;
    private final String iamJobId;
    private final long profileId;
    private final long addedByUserId;

    public PortalUserImportRequestBean(long importRequestId, long portalId, String iamJobId, long profileId, long addedByUserId) {
        this.importRequestId = importRequestId;
        this.portalId = portalId;
        this.iamJobId = iamJobId;
        this.profileId = profileId;
        this.addedByUserId = addedByUserId;
    }

    public long getImportRequestId() {
        return importRequestId;
    }

    public long getPortalId() {
        return portalId;
    }

    public String getIamJobId() {
        return iamJobId;
    }

    public long getProfileId() {
        return profileId;
    }

    public long getAddedByUserId() {
        return addedByUserId;
    }
}
