/*
 * Gives a read-side view of a portal user, loaded either from a MyUsers row or from explicit
 * values. Both constructors turn the stored status strings back into enums through
 * fromStringValue. Unlike PortalUserBean, neither constructor sets identifier, so it stays null
 * until setIdentifier is called, and the setters change only their own field. App privileges start
 * empty and are filled through setAppPrivileges.
 */
package com.zoho.creator.authz.portal.info;

import com.adventnet.persistence.Row;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.Map;

public class PortalUser
{
	private String identifier;
	private String email;
	private String mobileNumber;
	private String name;
	private String userName;
	private Long zuid;
	private Long userId;
	private PortalConstants.ApprovalStatus approvalStatus = PortalConstants.ApprovalStatus.APPROVED;
	private User.InvitationStatus invitationStatus = User.InvitationStatus.INVITED;
	Map<Long,AppPrivilege> appPrivileges = new HashMap<>();

	/**
	 * Reads the column names that PortalUserBean.buildMyUsersRow writes, so for a mobile-only user
	 * stored that way EMAIL_ID holds the placeholder address. Only NAME is read; FIRST_NAME is
	 * ignored.
	 */
	public PortalUser(Row myUsersRow) {

		this.userId = myUsersRow.getLong("USER_ID");
		this.zuid = myUsersRow.getLong("ZUID");
		this.email = myUsersRow.getString("EMAIL_ID");
		this.mobileNumber = myUsersRow.getString("MOBILE_NUMBER");
		this.name = myUsersRow.getString("NAME");
		this.userName = myUsersRow.getString("USER_NAME");
		// Both statuses are stored as strings in STATUS and CONFIRMATION_STATUS; their integer
		// copies are not read.
		this.approvalStatus = PortalConstants.ApprovalStatus.fromStringValue(myUsersRow.getString("STATUS"));
		this.invitationStatus = User.InvitationStatus.fromStringValue(myUsersRow.getString("CONFIRMATION_STATUS"));
	}

	/**
	 * The ids are primitive long here, so this path can never leave userId or zuid null, unlike a
	 * row whose columns are empty.
	 */
	public PortalUser(long userId,long zuid, String email, String mobileNumber, String name, String userName,String approvalStatus,String invitationStatus)
	{
		this.userId = userId;
		this.zuid = zuid;
		this.email = email;
		this.mobileNumber = mobileNumber;
		this.name = name;
		this.userName = userName;
		this.approvalStatus = PortalConstants.ApprovalStatus.fromStringValue(approvalStatus);
		this.invitationStatus = User.InvitationStatus.fromStringValue(invitationStatus);
	}
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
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
	 * Returns null when the user has no privilege for that application id.
	 */
	public  AppPrivilege getAppPrivilege(Long applicationId) {
		return this.appPrivileges.get(applicationId);
	}
	/**
	 * Keeps the given map itself; nothing is copied.
	 */
	public void setAppPrivileges(Map<Long, AppPrivilege> appPrivileges) {
		this.appPrivileges = appPrivileges;
	}

	/**
	 * Has no setters: its values are fixed once its Builder builds it.
	 */
	public static class AppPrivilege{
		private Long profileId;
		private String profileName;
		private AppUser.Status status;

		public static Builder newBuilder() {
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

			public  Builder withProfileId(Long profileId) {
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
}
