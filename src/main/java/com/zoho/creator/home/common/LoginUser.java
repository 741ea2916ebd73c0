/*
 * Holds one signed-in user, fixed by zuid and email at construction, with workspace fields and
 * flags filled in later through setters. The nested profile object is created lazily by
 * getIAMDetails from the same zuid and email, or installed through setIAMDetails. No setter
 * validates its input, and each accepts null.
 */
package com.zoho.creator.home.common;

import com.adventnet.iam.Address;

/**
 * The signed-in user as shown on the home pages: ids, default and own workspace, whether the user
 * owns the current workspace, and the account (IAM) profile details.
 */
public class LoginUser {

	private final Long zuid;
	private final String emailId;
	/**
	 * The primitive flags scopeCreated and isSuperAdmin read false until set. The scope ids and
	 * names read null until set.
	 */
	private boolean scopeCreated;
	private Long defScope;
	private String defScopeName;
	private Long ownScope;
	private String ownScopeName;
	/**
	 * Its setter is named setIsSuperAdmin, while the getter is isSuperAdmin, so search for both
	 * names.
	 */
	private boolean isSuperAdmin;
	/**
	 * Stays null until getIAMDetails or setIAMDetails runs. Callers should go through
	 * getIAMDetails, which never returns null.
	 */
	private IAMDetails iamDetails;

	public LoginUser(Long zuid, String emailId) {
		this.zuid = zuid;
		this.emailId = emailId;
	}

	public Long getZuid() {
		return zuid;
	}

	public String getEmailId() {
		return emailId;
	}

	public boolean isScopeCreated() {
		return scopeCreated;
	}

	public void setScopeCreated(boolean scopeCreated) {
		this.scopeCreated = scopeCreated;
	}

	public Long getDefScope() {
		return defScope;
	}

	public void setDefScope(Long defScope) {
		this.defScope = defScope;
	}

	public String getDefScopeName() {
		return defScopeName;
	}

	public void setDefScopeName(String defScopeName) {
		this.defScopeName = defScopeName;
	}

	public Long getOwnScope() {
		return ownScope;
	}

	public void setOwnScope(Long ownScope) {
		this.ownScope = ownScope;
	}

	public String getOwnScopeName() {
		return ownScopeName;
	}

	public void setOwnScopeName(String ownScopeName) {
		this.ownScopeName = ownScopeName;
	}

	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}

	public void setIsSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}

	/** The profile details, created empty (with this user's zuid and email) on first use. */
	public IAMDetails getIAMDetails() {
		// After setIAMDetails(null), this check builds a fresh empty instance. Any profile values
		// held before are then gone, and only zuid and primaryEmail are seeded.
		if (iamDetails == null) {
			iamDetails = new IAMDetails(zuid, emailId);
		}
		return iamDetails;
	}

	/**
	 * Stored as given, with no check. A details object whose zuid differs from this user's zuid is
	 * kept as it is.
	 */
	public void setIAMDetails(IAMDetails iamDetails) {
		this.iamDetails = iamDetails;
	}

	/** Account profile of the user; fields stay null until filled from the user's account. */
	public static class IAMDetails {
		/**
		 * Final, so it keeps the zuid it was built with. primaryEmail has a setter, so it can
		 * later differ from the owning LoginUser's emailId.
		 */
		private final Long zuid;
		private String primaryEmail;
		private String firstName;
		private String lastName;
		private String displayName;
		private Address address;
		private String country;
		private String language;
		private String timeZone;
		private String phoneNumber;
		private String dateFormat;

		public IAMDetails(Long zuid, String primaryEmail) {
			this.zuid = zuid;
			this.primaryEmail = primaryEmail;
		}

		public Long getZuid() {
			return zuid;
		}

		public String getPrimaryEmail() {
			return primaryEmail;
		}

		public void setPrimaryEmail(String primaryEmail) {
			this.primaryEmail = primaryEmail;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public Address getAddress() {
			return address;
		}

		public void setAddress(Address address) {
			this.address = address;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public String getTimeZone() {
			return timeZone;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getDateFormat() {
			return dateFormat;
		}

		public void setDateFormat(String dateFormat) {
			this.dateFormat = dateFormat;
		}
	}
}
