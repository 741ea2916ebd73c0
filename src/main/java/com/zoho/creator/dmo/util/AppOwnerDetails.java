/*
 * Holds an application owner's zuid and email. The @XmlElement annotations on the getters make
 * JAXB write them as application-owner-zuid and application-owner-email elements.
 */
package com.zoho.creator.dmo.util;

import jakarta.xml.bind.annotation.XmlElement;

public class AppOwnerDetails {
    private Long appOwnerZuid;
    private String appOwnerEmail;

    /**
     * JAXB needs a no-argument constructor to create the object while unmarshalling; the setters
     * then fill it.
     */
    public AppOwnerDetails() {}

    public AppOwnerDetails(Long appOwnerZuid, String appOwnerEmail) {
        this.appOwnerZuid = appOwnerZuid;
        this.appOwnerEmail = appOwnerEmail;
    }

    @XmlElement(name = "application-owner-zuid")
    public Long getAppOwnerZuid() {
        return appOwnerZuid;
    }

    public void setAppOwnerZuid(Long appOwnerZuid) {
        this.appOwnerZuid = appOwnerZuid;
    }

    @XmlElement(name = "application-owner-email")
    public String getAppOwnerEmail() {
        return appOwnerEmail;
    }

    public void setAppOwnerEmail(String appOwnerEmail) {
        this.appOwnerEmail = appOwnerEmail;
    }
}
