/*
 * Holds a portal user during addition: email or mobile identity, user and IAM ids, approval and
 * invitation status, per-application privileges, and progress or error of the addition. Builder
 * fills one instance through the plain setters, and build returns that instance. setEmail and
 * setMobileNumber also rewrite identifier and identifierType, so whichever runs last decides the
 * identity. buildMyUsersRow then maps the bean onto a MyUsers row, with a placeholder email for
 * mobile users.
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

public class PortalUserBean
{
	public enum IdentifierType
	{
		EMAILID,MOBILE_NUMBER
	}
	/**
	 * Stays null until setEmail, setMobileNumber or setIdentifierType runs; buildMyUsersRow
	 * dereferences it, so one of them must be called first.
	 */
	private IdentifierType identifierType;
	private String identifier;
	private String email;
	private String mobileNumber;
	private String name;
	private String userName;
	private Long zuid;
	private Long userId;
	/**
	 * New users default to APPROVED and INVITED unless the builder overrides them.
	 */
	private PortalConstants.ApprovalStatus approvalStatus = PortalConstants.ApprovalStatus.APPROVED;
	private User.InvitationStatus invitationStatus = User.InvitationStatus.INVITED;
	/**
	 * Keyed by application id; package-private, like the next three fields.
	 */
	Map<Long,AppPrivilege> appPrivileges = new HashMap<>();
	/**
	 * Starts at IN_PROGRESS and is expected to move to SUCCESS or FAILURE through
	 * setAdditionStatus.
	 */
	AdditionStatus additionStatus = AdditionStatus.IN_PROGRESS;
	PortalUserErrorCode errorCode;
	String statusMessage;
	private boolean isUserAlreadyExisted=false;
	private boolean iamUserAlreadyAdded=false;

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
	 * Besides the email, switches the identity to EMAILID; a mobile number set earlier is kept,
	 * but the identifier now points at the email.
	 */
	public void setEmail(String emailId) {
		this.email = emailId;
		this.identifier = emailId;
		this.identifierType = IdentifierType.EMAILID;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	/**
	 * Mirror of setEmail: identity becomes MOBILE_NUMBER, while any earlier email stays in the
	 * email field.
	 */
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
	/**
	 * Stores the given map itself without copying, so later addAppPrivilege calls write into the
	 * caller's map.
	 */
	public void setAppPrivileges(Map<Long, AppPrivilege> appPrivileges) {
		this.appPrivileges = appPrivileges;
	}
	/**
	 * A second privilege for the same application id replaces the first.
	 */
	public void addAppPrivilege(Long applicationId, AppPrivilege appPrivilege) {
		this.appPrivileges.put(applicationId, appPrivilege);
	}
	public AdditionStatus getAdditionStatus() {
		return additionStatus;
	}
	public void setAdditionStatus(AdditionStatus additionStatus) {
		this.additionStatus = additionStatus;
	}
	public PortalUserErrorCode getErrorCode() {
		return errorCode;
	}
	/**
	 * Also derives the English status message from the code, so errorCode must not be null; a
	 * later setStatusMessage can still override that text.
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
	public void setUserAlreadyExisted(boolean isUserAlreadyExisted) {
		this.isUserAlreadyExisted = isUserAlreadyExisted;
	}

	public boolean isIamUserAlreadyAdded() {
		return iamUserAlreadyAdded;
	}
	public void setIamUserAlreadyAdded(boolean iamUserAlreadyAdded) {
		this.iamUserAlreadyAdded = iamUserAlreadyAdded;
	}

	/**
	 * Wraps one PortalUserBean created up front; each with method writes straight into it through
	 * the bean's setters.
	 */
	public static class Builder{

			private final PortalUserBean user;

		public Builder() {

			this.user = new PortalUserBean();
		}

		/**
		 * The whole string must match MOBILE_PATTERN to count as a mobile number; anything else,
		 * including malformed input, is stored as an email. A null identifier makes matcher throw.
		 */
		public Builder withIdentifier(String identifier) {
			boolean isMobileNumber = PortalConstants.MOBILE_PATTERN.matcher(identifier).matches();
			if(isMobileNumber) {
				user.setMobileNumber(identifier);
			}
			else {
				user.setEmail(identifier);
			}

			return this;
		}

		public Builder withEmail(String email) {
			this.user.setEmail(email);
			return this;
		}
		public Builder withMobileNumber(String mobileNumber) {
			this.user.setMobileNumber(mobileNumber);
			return this;
		}
		public Builder withName(String name) {
			this.user.setName(name);
			return this;
		}
		public Builder withUserName(String userName) {
			this.user.setUserName(userName);
			return this;
		}
		public Builder withZuid(Long zuid) {
			this.user.setZuid(zuid);
			return this;
		}
		public Builder withUserId(Long userId) {
			this.user.setUserId(userId);
			return this;
		}
		public Builder withApprovalStatus(PortalConstants.ApprovalStatus approvalStatus) {
			this.user.setApprovalStatus(approvalStatus);
			return this;
		}
		public Builder withInvitationStatus(User.InvitationStatus invitationStatus) {
			this.user.setInvitationStatus(invitationStatus);
			return this;
		}
		public Builder withAppPrivileges(Map<Long, AppPrivilege> appPrivileges) {
			this.user.setAppPrivileges(appPrivileges);
			return this;
		}
		public Builder addAppPrivilege(Long applicationId, AppPrivilege appPrivilege) {
			this.user.addAppPrivilege(applicationId, appPrivilege);
			return this;
		}

		public Builder withIAMUserAlreadyAdded(boolean iamUserAlreadyAdded) {

			this.user.setIamUserAlreadyAdded(iamUserAlreadyAdded);

			return this;
		}

		/**
		 * Returns the same instance rather than a copy, so calling more builder methods afterwards
		 * still changes the returned bean.
		 */
		public PortalUserBean build() {
			return this.user;
		}

	}

	/**
	 * Has no setters; its fields are filled only by its Builder.
	 */
	public static class AppPrivilege {
		private Long profileId;
		private String profileName;
		private AppUser.Status status;

		public static AppPrivilege.Builder newBuilder() {
			return new AppPrivilege.Builder();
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

		public static class Builder{
			private Long profileId;
			private String profileName;
			private AppUser.Status status;

			public Builder() {

			}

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
			 * Each call creates a new AppPrivilege from the builder's current values, so one
			 * builder can produce several independent objects.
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
	 * Writes the name into both FIRST_NAME and NAME, and the zuid into both ZUID and IAM_ZUID.
	 * identifierType must be set, or the mobile check below throws.
	 */
	public Row buildMyUsersRow(Long registryId) {
		Row row = new Row("MyUsers");
		row.set("USER_ID",this.getUserId());
		row.set("USER_NAME",this.getUserName());
		row.set("FIRST_NAME",this.getName());
		row.set("NAME",this.getName());
		row.set("MOBILE_NUMBER",this.getMobileNumber());
		row.set("EMAIL_ID",this.getEmail());
		// Users identified only by mobile number get a placeholder email address
		if(identifierType.equals(IdentifierType.MOBILE_NUMBER)) {
			// Overwrites the EMAIL_ID set above, e.g. mobile 9876543210 gives
			// 9876543210@mobile-user.example.
			row.set("EMAIL_ID",this.getMobileNumber()+"@mobile-user.example");
		}
		row.set("ZUID",this.getZuid());
		row.set("IAM_ZUID",this.getZuid());
		row.set("ROLE",PortalConstants.ROLE_PORTAL_USERS);
		// STATUS and USER_STATUS come from the same approval status, as its string and integer
		// forms; the next two lines do the same for the invitation status.
		row.set("STATUS",this.getApprovalStatus().getValue());
		row.set("USER_STATUS",this.getApprovalStatus().getIntValue());
		row.set("CONFIRMATION_STATUS",this.getInvitationStatus().getValue());
		row.set("USER_CONFIRMATION_STATUS",this.getInvitationStatus().getIntStatus());
		row.set("REGISTRY_ID", registryId);
		// The account id comes from the current account held by MetaManagerBeanImpl's instance.
		row.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		// Created and modified times come from two separate clock reads, so they can differ by a
		// millisecond.
		row.set("CREATED_DATETIME",System.currentTimeMillis());
		row.set("MODIFIED_DATETIME",System.currentTimeMillis());
		return row;
	}

	public enum AdditionStatus{
		IN_PROGRESS,SUCCESS,FAILURE
	}
}
