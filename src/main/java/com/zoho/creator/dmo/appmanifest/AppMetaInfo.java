/*
 * Maps the app section of an app manifest to and from XML through JAXB, with each getter's
 * annotation naming its element and the class-level propOrder fixing the element order. The
 * AppInfo constructor fills the fields read from the live app, and the no-argument constructor
 * lets JAXB build an empty instance and fill it through the setters. The owner and app-level
 * properties come as nested types that the AppInfo constructor leaves null, so a caller must set
 * them separately.
 */
package com.zoho.creator.dmo.appmanifest;

import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The app section of an app manifest: what identifies the app, its owner and the app level
 * settings (API access, domain restriction) that a restore puts back.
 */
@XmlType(propOrder = {"displayName", "linkName", "id", "creationTime", "timeZone", "status", "type", "permissionModel", "blueprintVersion", "appOwner", "appLevelProperties"})
public class AppMetaInfo {

	private String displayName;
	private String linkName;
	private long id;
	private long creationTime;
	private String timeZone;
	private int status;
	private int type;
	private String permissionModel;
	private String blueprintVersion;
	private AppOwner appOwner;
	private AppLevelProperties appLevelProperties;

	// JAXB needs this no-arg constructor to unmarshal the section.
	AppMetaInfo() {
	}

	// Leaves appOwner and appLevelProperties null. JAXB by default writes no element for a null
	// property, so those sections are absent unless set before marshalling.
	AppMetaInfo(AppInfo appInfo) {
		this.displayName = appInfo.getAppDisplayName();
		this.linkName = appInfo.getAppLinkName();
		this.id = appInfo.getAppId();
		this.creationTime = appInfo.getAppCreationTime();
		// The time zone is stored in the form BackupRestoreUtil returns, not as AppInfo holds it.
		this.timeZone = BackupRestoreUtil.getFormattedTimeZone(appInfo.getAppTimeZone());
		this.status = appInfo.getAppStatus();
		this.type = appInfo.getAppType();
		// The boolean flag becomes a string: true gives "C5" and false gives "C4".
		this.permissionModel = appInfo.isC5PermissionModel() ? "C5" : "C4";
		this.blueprintVersion = appInfo.getAppBlueprintVersion();
	}

	// These element names are what manifests carry, so renaming one stops existing manifests from
	// filling that field on unmarshal.
	@XmlElement(name = "display-name")
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@XmlElement(name = "link-name")
	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	@XmlElement(name = "id")
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@XmlElement(name = "creation-time")
	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	@XmlElement(name = "time-zone")
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	@XmlElement(name = "status")
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@XmlElement(name = "type")
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@XmlElement(name = "permission-model")
	public String getPermissionModel() {
		return permissionModel;
	}

	public void setPermissionModel(String permissionModel) {
		this.permissionModel = permissionModel;
	}

	@XmlElement(name = "blueprint-version")
	public String getBlueprintVersion() {
		return blueprintVersion;
	}

	public void setBlueprintVersion(String blueprintVersion) {
		this.blueprintVersion = blueprintVersion;
	}

	/** Null unless set, or read from a manifest that carries it. */
	@XmlElement(name = "app-owner")
	public AppOwner getAppOwner() {
		return appOwner;
	}

	public void setAppOwner(AppOwner appOwner) {
		this.appOwner = appOwner;
	}

	@XmlElement(name = "app-level-properties")
	public AppLevelProperties getAppLevelProperties() {
		return appLevelProperties;
	}

	public void setAppLevelProperties(AppLevelProperties appLevelProperties) {
		this.appLevelProperties = appLevelProperties;
	}

	// Each propOrder entry must name a bound property. JAXB rejects the class when a name is
	// missing or misspelt, so a renamed property needs its entry changed too.
	@XmlType(propOrder = {"appOwnerZuid"})
	public static class AppOwner {

		// A boxed Long, so an owner without a zuid stays null instead of reading as 0.
		private Long appOwnerZuid;

		@XmlElement(name = "zuid")
		public Long getAppOwnerZuid() {
			return appOwnerZuid;
		}

		public void setAppOwnerZuid(Long appOwnerZuid) {
			this.appOwnerZuid = appOwnerZuid;
		}
	}

	@XmlType(propOrder = {"apiAccessStatus", "domainRestrictionStatus"})
	public static class AppLevelProperties {

		// Starts true, so a manifest with no api-access-status element unmarshals with API access
		// on. Domain restriction starts false.
		private boolean apiAccessStatus = true;
		private boolean domainRestrictionStatus;

		/** True when API access of the app is on. */
		@XmlElement(name = "api-access-status")
		public boolean getApiAccessStatus() {
			return apiAccessStatus;
		}

		public void setApiAccessStatus(boolean apiAccessStatus) {
			this.apiAccessStatus = apiAccessStatus;
		}

		// Marked transient so this derived value is not written as an element of its own. It is
		// always the opposite of apiAccessStatus.
		@XmlTransient
		public boolean isApiAccessDisabled() {
			return !apiAccessStatus;
		}

		@XmlElement(name = "domain-restriction-status")
		public boolean getDomainRestrictionStatus() {
			return domainRestrictionStatus;
		}

		public void setDomainRestrictionStatus(boolean domainRestrictionStatus) {
			this.domainRestrictionStatus = domainRestrictionStatus;
		}
	}
}
