/*
 * Holds dc, scope id, screen name and backup times of an account as nested XML elements, built
 * through its own Builder. All fields are boxed, so any left null is omitted when marshalled.
 */
package com.zoho.creator.dmo.dcm.info;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class BasicInfo {

    @XmlElement(name = "dc")
    private String dc;

    @XmlElement(name = "scope-id")
    private Long scopeId;

    @XmlElement(name = "screen-name")
    private String screenName;

    @XmlElement(name = "backup-time")
    private Long backupTime;

    @XmlElement(name = "last-backup-time")
    private Long lastBackupTime;

    /**
     * Has no XmlElement annotation, but field access binds every non-static, non-transient field,
     * so it is marshalled under the element name mockScopeId. The Builder has no method for it;
     * only setMockScopeId sets it.
     */
    private Long mockScopeId;

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Long getBackupTime() {
        return backupTime;
    }

    public void setBackupTime(Long backupTime) {
        this.backupTime = backupTime;
    }

    public void setLastBackupTime(Long lastBackupTime) {
        this.lastBackupTime = lastBackupTime;
    }

    public Long getLastBackupTime() {
        return lastBackupTime;
    }

    public Long getMockScopeId() {
        return mockScopeId;
    }

    public void setMockScopeId(Long mockScopeId) {
        this.mockScopeId = mockScopeId;
    }

    public static Builder builder () {
        return new Builder();
    }

    /**
     * Every call writes into the single instance made in the constructor, and build() returns that
     * same object each time, so a later builder call also changes an already built BasicInfo.
     */
    public static class Builder {

        private final BasicInfo instance;

        private Builder () {
            instance = new BasicInfo();
        }

        public Builder dc(String dc) {
            instance.setDc(dc);
            return this;
        }

        public Builder scopeId(Long scopeId) {
            instance.setScopeId(scopeId);
            return this;
        }

        public Builder screenName(String screenName) {
            instance.setScreenName(screenName);
            return this;
        }

        public Builder backupTime(Long backupTime) {
            instance.setBackupTime(backupTime);
            return this;
        }

        public Builder lastBackupTime(Long lastBackupTime) {
            instance.setLastBackupTime(lastBackupTime);
            return this;
        }

        public BasicInfo build() {
            return instance;
        }
    }
}
