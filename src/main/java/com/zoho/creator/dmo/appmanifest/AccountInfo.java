/*
 * Account section of the manifest: data centre, scope id and screen name, copied from AppInfo's
 * basic info and written as elements in that order.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.info.AppInfo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "dc", "scopeId", "screenName" })
public class AccountInfo {

    private String dc;
    private long   scopeId;
    private String screenName;

    // Package-private no-argument constructor used by JAXB when reading a manifest.
    AccountInfo() {
    }

    // Calls getBasicInfo once per field; a null basic info throws NullPointerException here.
    AccountInfo(AppInfo appInfo) {
        this.dc = appInfo.getBasicInfo().getDc();
        this.scopeId = appInfo.getBasicInfo().getScopeId();
        this.screenName = appInfo.getBasicInfo().getScreenName();
    }

    @XmlElement(name = "dc")
    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    @XmlElement(name = "scope-id")
    public long getScopeId() {
        return scopeId;
    }

    public void setScopeId(long scopeId) {
        this.scopeId = scopeId;
    }

    @XmlElement(name = "screen-name")
    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
