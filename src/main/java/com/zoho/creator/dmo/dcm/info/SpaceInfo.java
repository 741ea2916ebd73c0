/*
 * Holds space-level details of an account as nested XML elements, built through its own Builder:
 * space type, creator version, reservation flag and admin identity. The element names match those
 * in AccountManifest. Here, though, the fields are boxed, and creatorVersion keeps the
 * Workspace.CreatorVersion type instead of an int.
 */
package com.zoho.creator.dmo.dcm.info;

import com.zoho.creator.authz.workspace.Workspace;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class SpaceInfo {

    @XmlElement(name = "space-type")
    private Integer spaceType;

    @XmlElement(name = "creator-version")
    private Workspace.CreatorVersion creatorVersion;

    /**
     * Boxed Boolean, so it has three states: true, false and null, and null is left out of the
     * XML.
     */
    @XmlElement(name = "space-reserved")
    private Boolean isSpaceReserved;

    @XmlElement(name = "admin-email-Id")
    private String adminEmailId;

    @XmlElement(name = "admin-zuid")
    private Long adminZuid;

    /**
     * Has no XmlElement annotation but is still bound under field access, using the element name
     * clusterGroup; unlike BasicInfo.mockScopeId, the Builder can set it.
     */
    private String clusterGroup;

    public Integer getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(Integer spaceType) {
        this.spaceType = spaceType;
    }

    public Workspace.CreatorVersion getCreatorVersion() {
        return creatorVersion;
    }

    public void setCreatorVersion(Workspace.CreatorVersion creatorVersion) {
        this.creatorVersion = creatorVersion;
    }

    public Boolean getIsSpaceReserved() {
        return isSpaceReserved;
    }

    public void setIsSpaceReserved(Boolean isSpaceReserved) {
        this.isSpaceReserved = isSpaceReserved;
    }

    public String getAdminEmailId() {
        return adminEmailId;
    }

    public void setAdminEmailId(String adminEmailId) {
        this.adminEmailId = adminEmailId;
    }

    public Long getAdminZuid() {
        return adminZuid;
    }

    public void setAdminZuid(Long adminZuid) {
        this.adminZuid = adminZuid;
    }

    public String getClusterGroup() {
        return clusterGroup;
    }

    public void setClusterGroup(String clusterGroup) {
        this.clusterGroup = clusterGroup;
    }

    public static Builder builder () {
        return new SpaceInfo.Builder();
    }

    /**
     * Writes into one shared instance and returns it from every build() call, so reusing the
     * builder after build() alters SpaceInfo objects already handed out.
     */
    public static class Builder {

        private final SpaceInfo instance;

        private Builder () {
            instance = new SpaceInfo();
        }

        public Builder spaceType(Integer spaceType) {
            instance.setSpaceType(spaceType);
            return this;
        }

        public Builder creatorVersion(Workspace.CreatorVersion creatorVersion) {
            instance.setCreatorVersion(creatorVersion);
            return this;
        }

        public Builder isSpaceReserved(Boolean isSpaceReserved) {
            instance.setIsSpaceReserved(isSpaceReserved);
            return this;
        }

        public Builder adminEmailId(String adminEmailId) {
            instance.setAdminEmailId(adminEmailId);
            return this;
        }

        public Builder adminZuid(Long adminZuid) {
            instance.setAdminZuid(adminZuid);
            return this;
        }

        public Builder clusterGroup(String clusterGroup) {
            instance.setClusterGroup(clusterGroup);
            return this;
        }

        public SpaceInfo build() {
            return instance;
        }
    }
}
