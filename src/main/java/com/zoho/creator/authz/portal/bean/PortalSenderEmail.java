/*
 * Describes an address that portal mail is sent from, with its DKIM selector, default flag,
 * reply-to address, internal-domain flag and owning portal ids. The domain is worked out from the
 * email once, in the constructor; the ids, reply-to and internal-domain flag are left for setters.
 */
package com.zoho.creator.authz.portal.bean;

import com.zoho.creator.authorization.util.AuthUtil;

public class PortalSenderEmail {

    private String email;
    private String selector; // DKIM Selector for the domain of this email object
    private boolean isDefault;
    private String emailDomain;
    /**
     * Both portal ids are 0 until their setters run.
     */
    private long portalId;
    private long iamPortalId;
    private String replyToEmail;
    private boolean hasInternalDomain;
    
    /**
     * The email's domain is computed here, so a domain lookup on the given email happens during
     * construction.
     */
    public PortalSenderEmail(String email, String selector, boolean isDefault){
        this.email = email;
        this.selector = selector;
        this.isDefault = isDefault;
        constructEmailDomain(email);
    }
    
    private void constructEmailDomain(String email){
        this.emailDomain = AuthUtil.getDomainName(email);
    }

    public String getEmail() {
        return email;
    }
    
    /**
     * Does not recompute emailDomain; call setEmailDomain as well when the email's domain changes.
     */
    public void setEmail(String email){
        this.email = email;
    }
    
    public String getSelector(){
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public long getPortalId() {
        return portalId;
    }

    public void setPortalId(long portalId) {
        this.portalId = portalId;
    }

    public long getIamPortalId() {
        return iamPortalId;
    }

    public void setIamPortalId(long iamPortalId) {
        this.iamPortalId = iamPortalId;
    }

    public String getReplyToEmail() {
        return replyToEmail;
    }

    public void setReplyToEmail(String replyToEmail) {
        this.replyToEmail = replyToEmail;
    }

    public boolean hasInternalDomain() {
        return hasInternalDomain;
    }

    public void setHasInternalDomain(boolean hasInternalDomain) {
        this.hasInternalDomain = hasInternalDomain;
    }
}
