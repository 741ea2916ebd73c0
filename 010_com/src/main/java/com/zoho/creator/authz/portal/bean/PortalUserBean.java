/*
 * Carries one portal user through an add operation: contact identifier, account ids, approval and
 * invitation status, per-application privileges, and the outcome of the addition. Builder fills a
 * single instance, and withIdentifier sends a raw string to either the email or the mobile setter
 * by pattern match. setEmail and setMobileNumber both overwrite identifier and identifierType, so
 * whichever runs last decides how the user is identified. buildMyUsersRow then turns the bean into
 * a MyUsers persistence row, and the caller records the result through additionStatus, errorCode
 * and statusMessage.
 */
package com.zoho.creator.authz.portal.bean;

import com.adventnet.persistence.Row;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PortalUserBean {

    /**
     * Stays null until setEmail, setMobileNumber or setIdentifierType runs; buildMyUsersRow calls
     * equals on it, so one of them must run before building a row.
     */
    private IdentifierType identifierType;
    /**
     * setIdentifier changes only this value, not identifierType or the email or mobile fields.
     */
    private String identifier;
    private String email;
    private String mobileNumber;
    private String name;
    private String userName;
    private Long zuid;
    private Long userId;
    /**
     * A user is APPROVED and INVITED unless the caller says otherwise; buildMyUsersRow reads both,
     * so neither may be set to null before building a row.
     */
    private PortalConstants.ApprovalStatus approvalStatus = PortalConstants.ApprovalStatus.APPROVED;
    private User.InvitationStatus invitationStatus = com.zoho.creator.authz.user.User.InvitationStatus.INVITED;
    /**
     * Keyed by application id; a second entry for the same id replaces the first.
     */
    Map<Long, AppPrivilege> appPrivileges = new HashMap<>();

    /**
     * Starts IN_PROGRESS; the caller moves it to SUCCESS or FAILURE, and errorCode and
     * statusMessage explain the outcome.
     */
    AdditionStatus additionStatus = AdditionStatus.IN_PROGRESS;
    PortalUserErrorCode errorCode;
    String statusMessage;
    private boolean isUserAlreadyExisted = false;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Does not clear mobileNumber, so both contact fields can hold values while identifierType
     * names only the last one set.
     */
    public void setEmail(String emailId) {
        this.email = emailId;
        this.identifier = emailId;
        this.identifierType = IdentifierType.EMAILID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        this.identifier = mobileNumber;
        this.identifierType = IdentifierType.MOBILE_NUMBER;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getZuid() {
        return zuid;
    }

    public void setZuid(Long zuid) {
        this.zuid = zuid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public PortalConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(PortalConstants.ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public User.InvitationStatus getInvitationStatus() {
        return invitationStatus;
    }

    public void setInvitationStatus(User.InvitationStatus invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public Map<Long, AppPrivilege> getAppPrivileges() {
        return appPrivileges;
    }

    public void setAppPrivileges(Map<Long, AppPrivilege> appPrivileges) {
        // Keeps the caller's map itself, so later addAppPrivilege calls write into that map, and
        // an unmodifiable map would reject them.
        this.appPrivileges = appPrivileges;
    }

    public void addAppPrivilege(Long applicationId, AppPrivilege appPrivilege) {
        this.appPrivileges.put(applicationId, appPrivilege);
    }

    public AdditionStatus getAdditionStatus() {
        return additionStatus;
    }

    public void setAdditionStatus(com.zoho.creator.authz.portal.bean.PortalUserBean.AdditionStatus additionStatus) {
        this.additionStatus = additionStatus;
    }

    public PortalUserErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Also replaces statusMessage with the English text of the code, so a custom message must be
     * set after this call to survive; a null code throws here.
     */
    public void setErrorCode(PortalUserErrorCode errorCode) {
        this.errorCode = errorCode;
        this.statusMessage = errorCode.getMessage(Locale.ENGLISH);
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public IdentifierType getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(IdentifierType identifierType) {
        this.identifierType = identifierType;
    }

    public boolean isUserAlreadyExisted() {
        return isUserAlreadyExisted;
    }

    public void setUserAlreadyExisted(boolean userAlreadyExists) {
        isUserAlreadyExisted = userAlreadyExists;
    }

    /**
     * build returns the instance held here, not a copy, so calling builder methods after build
     * still changes the returned bean.
     */
    public static class Builder {
        private final PortalUserBean user = new PortalUserBean();

        public Builder withIdentifier(String identifier) {
            // matches() needs the whole string to fit MOBILE_PATTERN; anything else, including
            // text that is not an email address, goes to setEmail, and a null identifier throws
            // from matcher.
            boolean isMobileNumber = PortalConstants.MOBILE_PATTERN.matcher(identifier).matches();
            if (isMobileNumber) {
                user.setMobileNumber(identifier);
            } else {
                user.setEmail(identifier);
            }

            return this;
        }

        public Builder withEmail(String email) {
            user.setEmail(email);
            return this;
        }

        public Builder withMobileNumber(String mobileNumber) {
            user.setMobileNumber(mobileNumber);
            return this;
        }

        public Builder withName(String name) {
            user.setName(name);
            return this;
        }

        public Builder withUserName(String userName) {
            user.setUserName(userName);
            return this;
        }

        public Builder withZuid(Long zuid) {
            user.setZuid(zuid);
            return this;
        }

        public Builder withUserId(Long userId) {
            user.setUserId(userId);
            return this;
        }

        public Builder withApprovalStatus(PortalConstants.ApprovalStatus approvalStatus) {
            user.setApprovalStatus(approvalStatus);
            return this;
        }

        public Builder withInvitationStatus(User.InvitationStatus invitationStatus) {
            user.setInvitationStatus(invitationStatus);
            return this;
        }

        /**
         * Replaces the whole map, so privileges added earlier through addAppPrivilege are dropped;
         * call this before any addAppPrivilege.
         */
        public Builder withAppPrivileges(Map<Long, AppPrivilege> appPrivileges) {
            user.setAppPrivileges(appPrivileges);
            return this;
        }

        public Builder addAppPrivilege(Long applicationId, AppPrivilege appPrivilege) {
            user.addAppPrivilege(applicationId, appPrivilege);
            return this;
        }

        public PortalUserBean build() {
            return user;
        }
    }

    public enum IdentifierType {
        EMAILID,
        MOBILE_NUMBER
    }

    public enum AdditionStatus {
        IN_PROGRESS,
        SUCCESS,
        FAILURE
    }

    /**
     * Profile and status one user holds in one application; the values are fixed once built.
     */
    public static class AppPrivilege {
        private Long profileId;
        private String profileName;
        private AppUser.Status status;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Long getProfileId() {
            return profileId;
        }

        public String getProfileName() {
            return profileName;
        }

        public AppUser.Status getStatus() {
            return status;
        }

        public static class Builder {
            private Long profileId;
            private String profileName;
            private AppUser.Status status;

            public Builder withProfileId(Long profileId) {
                this.profileId = profileId;
                return this;
            }

            public Builder withProfileName(String profileName) {
                this.profileName = profileName;
                return this;
            }

            public Builder withStatus(AppUser.Status status) {
                this.status = status;
                return this;
            }

            /**
             * Each call makes a fresh AppPrivilege from the current builder values, so one builder
             * can produce several privileges that share no state.
             */
            public AppPrivilege build() {
                AppPrivilege appPrivilege = new AppPrivilege();
                appPrivilege.profileId = this.profileId;
                appPrivilege.profileName = this.profileName;
                appPrivilege.status = this.status;
                return appPrivilege;
            }
        }
    }

    /**
     * Create MyUsers row object from PortalUserBean
     */
    public Row buildMyUsersRow(Long registryId) {
        // Column values come straight from the bean's fields, so unset fields are written as null.
        com.adventnet.persistence.Row row = new Row("MyUsers");
        row.set("USER_ID", this.userId);
        row.set("USER_NAME", this.userName);
        // The single name fills both FIRST_NAME and NAME.
        row.set("FIRST_NAME", this.name);
        row.set("NAME", this.name);
        row.set("MOBILE_NUMBER", this.mobileNumber);
        row.set("EMAIL_ID", this.email);
        // For a user identified by mobile number, the EMAIL_ID written just above is replaced with
        // an address built from the mobile number; email-identified users keep their email.
        if (this.identifierType.equals(IdentifierType.MOBILE_NUMBER)) {
            // mobile-number users get a placeholder email address
            row.set("EMAIL_ID", this.getMobileNumber() + "@portal-mobile.example");
        }
        // The same zuid fills both ZUID and IAM_ZUID.
        row.set("ZUID", this.zuid);
        row.set("IAM_ZUID", this.zuid);
        row.set("ROLE", PortalConstants.ROLE_PORTAL_USERS);
        // Each status goes in twice, once as its value form and once as its integer form, in
        // paired columns.
        row.set("STATUS", this.approvalStatus.getValue());
        row.set("USER_STATUS", approvalStatus.getIntValue());
        row.set("CONFIRMATION_STATUS", this.invitationStatus.getValue());
        row.set("USER_CONFIRMATION_STATUS", this.invitationStatus.getIntStatus());
        row.set("REGISTRY_ID", registryId);
        // The account id is taken from the MetaManagerBeanImpl instance at the time the row is
        // built, not from this bean.
        row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
        // Two separate clock reads, so created and modified times can differ by a millisecond.
        row.set("CREATED_DATETIME", System.currentTimeMillis());
        row.set("MODIFIED_DATETIME", System.currentTimeMillis());

        return row;
    }

}
