/*
 * Reports the outcome for one user in a bulk add: email, name, zuid and a status code with its
 * display message. The message is localized only for status codes above 400; lower codes use the
 * plain status value.
 */
package com.zoho.creator.authz.portal.bean;

import com.zoho.creator.authz.portal.enums.NewPortalUserStatusCode;

import java.util.Locale;

public class NewPortalUser {

    private String email;
    private String name;
    /**
     * Primitive, so it is 0 when the constructor used does not take a zuid.
     */
    private long zuid;
    private NewPortalUserStatusCode.StatusCodes status;
    private String statusMessage;

    public NewPortalUser(String email, String name, long zuid, NewPortalUserStatusCode.StatusCodes status, Locale locale) {
        this.email = email;
        this.name = name;
        this.zuid = zuid;
        this.status = status;
        // A code of 400 or lower takes getStatusValue() with no locale; only codes strictly above
        // 400 use the given locale.
        this.statusMessage = status.getStatusCode() > 400 ? status.getStatusValue(locale) : status.getStatusValue();
    }

    public NewPortalUser(String email, NewPortalUserStatusCode.StatusCodes status, Locale locale) {
        this.email = email;
        this.status = status;
        this.statusMessage = status.getStatusCode() > 400 ? status.getStatusValue(locale) : status.getStatusValue();
    }
    /**
     * Leaves status and statusMessage null until setStatus is called.
     */
    public NewPortalUser(String email){
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getZuid() {
        return zuid;
    }

    public void setZuid(long zuid) {
        this.zuid = zuid;
    }

    public NewPortalUserStatusCode.StatusCodes getStatus() {
        return status;
    }

    /**
     * The only way to change the message after construction, and it applies the same above-400
     * localization rule as the constructors.
     */
    public void setStatus(NewPortalUserStatusCode.StatusCodes status, Locale locale) {
        this.status = status;
        this.statusMessage = status.getStatusCode() > 400 ? status.getStatusValue(locale) : status.getStatusValue();
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
