/*
 * Declares lookups and one insert on application profiles: a profile id by name, every application
 * mapped to its administrator or developer profile, the listing of an app's profiles, whether a
 * profile is the administrator one, and which application owns a profile. ProfileBean carries the
 * column values for the listing and the insert.
 */
package com.zoho.creator.authz.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;

import java.util.List;
import java.util.Map;

public interface ProfileProcessor
{
	public Long getProfileId(Long appId, String profileName) throws UserException;
	public Map<Long, Long> getAdministratorProfilesOfAllApps();

	/**
	 * Application id vs the id of its Developer profile.
	 */
	public Map<Long, Long> getDeveloperProfilesOfAllApps();

	/**
	 * The profiles of the app other than the customer portal ones (id and name filled).
	 */
	public List<ProfileBean> getAllUserProfilesOfApp(long applicationId) throws ZCLSQLException;

	/**
	 * Adds a Profiles row from the bean and returns the new profile id.
	 */
	public Long insertProfile(ProfileBean profileBean) throws DataAccessException;

	public Boolean isAdministratorProfileId(Long profileId);

	/**
	 * Takes and returns primitive longs, so no null profile id can be passed and a missing
	 * application cannot be signalled by null.
	 */
	public long getApplicationIdFromProfileId(long profileId);

	/**
	 * The values of one Profiles row.
	 */
	public static class ProfileBean
	{
		/**
		 * Every field is a boxed type, so any column left unset stays null rather than 0.
		 */
		private Long profileId;
		private Long appId;
		private String name;
		private String linkName;
		private String description;
		private Long createdBy;
		private Long modifiedBy;
		private Integer type;
		private String status;
		private String permissions;
		private Long createdDatetime;
		private Long modifiedDatetime;

		public Long getProfileId() {
			return profileId;
		}
		public void setProfileId(Long profileId) {
			this.profileId = profileId;
		}
		public Long getAppId() {
			return appId;
		}
		public void setAppId(Long appId) {
			this.appId = appId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getLinkName() {
			return linkName;
		}
		public void setLinkName(String linkName) {
			this.linkName = linkName;
		}
		/**
		 * A second setter for the same field, differing only in the lowercase n; both write
		 * linkName, so either spelling sets what getLinkName returns.
		 */
		public void setLinkname(String linkName) {
			this.linkName = linkName;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public Long getCreatedBy() {
			return createdBy;
		}
		public void setCreatedBy(Long createdBy) {
			this.createdBy = createdBy;
		}
		public Long getModifiedBy() {
			return modifiedBy;
		}
		public void setModifiedBy(Long modifiedBy) {
			this.modifiedBy = modifiedBy;
		}
		public Integer getType() {
			return type;
		}
		public void setType(Integer type) {
			this.type = type;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getPermissions() {
			return permissions;
		}
		public void setPermissions(String permissions) {
			this.permissions = permissions;
		}
		public Long getCreatedDatetime() {
			return createdDatetime;
		}
		public void setCreatedDatetime(Long createdDatetime) {
			this.createdDatetime = createdDatetime;
		}
		public Long getModifiedDatetime() {
			return modifiedDatetime;
		}
		public void setModifiedDatetime(Long modifiedDatetime) {
			this.modifiedDatetime = modifiedDatetime;
		}
	}
}
