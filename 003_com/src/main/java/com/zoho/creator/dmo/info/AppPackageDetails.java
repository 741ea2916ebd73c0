/*
 * Maps an XML document of an app's package details to Java objects and back through JAXB
 * annotations. One root object holds an app-info block, a developer-app-info block and a list of
 * installed-package entries wrapped in a single installed-packages element. The string constants
 * supply the element names used in the annotations, so editing one renames that element in both
 * written and read XML. JAXB fills instances through the public no-argument constructors and
 * setters when reading, while code that assembles a document can use newInstance and the nested
 * builders instead.
 */
package com.zoho.creator.dmo.info;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entries are Java bean property names taken from the getters, not XML element
 * names, so renaming a getter requires updating this list or JAXB rejects the class when it builds
 * its context.
 */
@XmlRootElement(name = "app-package-details")
@XmlType(propOrder = { "appInfo", "developerAppInfo", "installedPackages" })
public class AppPackageDetails {

	public static final String APP_PACKAGE_DETAILS = "app-package-details";
	public static final String APP_INFO = "app-info";
	public static final String DEVELOPER_APP_INFO = "developer-app-info";
	public static final String INSTALLED_PACKAGES = "installed-packages";
	public static final String INSTALLED_PACKAGE = "installed-package";
	public static final String LINK_NAME = "link-name";
	public static final String CURRENT_PACKAGE_ID = "current-package-id";
	public static final String VERSION_NUMBER = "version-number";
	public static final String DEVELOPER_SCOPE = "developer-scope";
	public static final String DEVELOPER_APPLICATION_ID = "developer-application-id";
	public static final String PACKAGE_ID = "package-id";
	public static final String SOURCE = "source";
	public static final String ENVIRONMENT_TYPE = "environment-type";
	public static final String INSTALLED_BY = "installed-by";
	public static final String INSTALLED_TIME = "installed-time";
	public static final String UPDATED_BY = "updated-by";
	public static final String UPDATED_TIME = "updated-time";
	public static final String PACKAGE_VERSION_ID = "package-version-id";
	public static final String STATUS = "status";
	public static final String PROFILE_ID = "profile-id";

	// Kept beside the element names as a shared constant; this class does no file input or output
	// itself.
	public static final String FILE_NAME = "installed_packages.xml";

	private AppInfo appInfo;
	private DeveloperAppInfo developerAppInfo;
	private List<InstalledPackage> installedPackages;

	// Public no-argument constructor that lets JAXB create the root object while unmarshalling;
	// all three parts start as null.
	public AppPackageDetails() {
		// no op
	}

	private AppPackageDetails(AppInfo appInfo, DeveloperAppInfo developerAppInfo, List<InstalledPackage> installedPackages) {
		this.appInfo = appInfo;
		this.developerAppInfo = developerAppInfo;
		this.installedPackages = installedPackages;
	}

	// Stores the given list reference as it is, without copying, so later changes to the caller's
	// list show up when the object is marshalled; any argument may be null, and JAXB then leaves
	// that element out.
	public static AppPackageDetails newInstance(AppInfo appInfo, DeveloperAppInfo developerAppInfo, List<InstalledPackage> installedPackages) {
		return new AppPackageDetails(appInfo, developerAppInfo, installedPackages);
	}

	@XmlElement(name = APP_INFO)
	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	@XmlElement(name = DEVELOPER_APP_INFO)
	public DeveloperAppInfo getDeveloperAppInfo() {
		return developerAppInfo;
	}

	public void setDeveloperAppInfo(DeveloperAppInfo developerAppInfo) {
		this.developerAppInfo = developerAppInfo;
	}

	// The wrapper places every list entry inside one installed-packages element, each written as
	// installed-package; an empty list gives an empty wrapper, while a null list leaves the
	// wrapper out entirely.
	@XmlElementWrapper(name = INSTALLED_PACKAGES)
	@XmlElement(name = INSTALLED_PACKAGE)
	public List<InstalledPackage> getInstalledPackages() {
		return installedPackages;
	}

	public void setInstalledPackages(List<InstalledPackage> installedPackages) {
		this.installedPackages = installedPackages;
	}

	// Identifies the app by link name, current package id and version number; every field may be
	// null, and a null field is left out of the XML rather than written empty.
	@XmlType(propOrder = { "linkName", "currentPackageId", "versionNumber" })
	public static class AppInfo {
		private String linkName;
		private Long currentPackageId;
		private String versionNumber;

		public AppInfo() {
			// no op
		}

		// Copies each builder field as it stands, so any field never set through a with method
		// stays null; the builder is not reset and can build further instances.
		private AppInfo(Builder builder) {
			this.linkName = builder.linkName;
			this.currentPackageId = builder.currentPackageId;
			this.versionNumber = builder.versionNumber;
		}

		@XmlElement(name = LINK_NAME)
		public String getLinkName() {
			return linkName;
		}

		public void setLinkName(String linkName) {
			this.linkName = linkName;
		}

		@XmlElement(name = CURRENT_PACKAGE_ID)
		public Long getCurrentPackageId() {
			return currentPackageId;
		}

		public void setCurrentPackageId(Long currentPackageId) {
			this.currentPackageId = currentPackageId;
		}

		@XmlElement(name = VERSION_NUMBER)
		public String getVersionNumber() {
			return versionNumber;
		}

		public void setVersionNumber(String versionNumber) {
			this.versionNumber = versionNumber;
		}

		// Returns a fresh builder to chain with calls and then build; for example
		// builder().withLinkName(name).withCurrentPackageId(7L).build() gives an AppInfo whose
		// version number is null.
		public static Builder builder() {
			return new Builder();
		}

		public static class Builder {
			private String linkName;
			private Long currentPackageId;
			private String versionNumber;

			public Builder withLinkName(String linkName) {
				this.linkName = linkName;
				return this;
			}

			public Builder withCurrentPackageId(Long currentPackageId) {
				this.currentPackageId = currentPackageId;
				return this;
			}

			public Builder withVersionNumber(String versionNumber) {
				this.versionNumber = versionNumber;
				return this;
			}

			public AppInfo build() {
				return new AppInfo(this);
			}
		}
	}

	// Has no builder and no explicit constructor; the implicit default constructor serves JAXB,
	// and newInstance followed by the two setters serves callers, with both ids starting as null.
	@XmlType(propOrder = { "developerScope", "developerApplicationId" })
	public static class DeveloperAppInfo {
		private Long developerScope;
		private Long developerApplicationId;

		public static DeveloperAppInfo newInstance() {
			return new DeveloperAppInfo();
		}

		@XmlElement(name = DEVELOPER_SCOPE)
		public Long getDeveloperScope() {
			return developerScope;
		}

		public void setDeveloperScope(Long developerScope) {
			this.developerScope = developerScope;
		}

		@XmlElement(name = DEVELOPER_APPLICATION_ID)
		public Long getDeveloperApplicationId() {
			return developerApplicationId;
		}

		public void setDeveloperApplicationId(Long developerApplicationId) {
			this.developerApplicationId = developerApplicationId;
		}
	}

	// One installed package record; every field is a nullable wrapper or String except status, a
	// primitive int that is always written and is 0 when never set.
	@XmlType(propOrder = { "packageId", "source", "environmentType", "installedBy", "installedTime", "updatedBy", "updatedTime", "packageVersionId", "status", "profileId" })
	public static class InstalledPackage {
		private Long packageId;
		private String source;
		private String environmentType;
		private String installedBy;
		private Long installedTime;
		private String updatedBy;
		private Long updatedTime;
		private Long packageVersionId;
		// Primitive, so it can never be absent: a status element missing on read leaves 0, which
		// cannot be told apart from an explicit 0.
		private int status;
		private String profileId;

		public InstalledPackage() {
			// no op
		}

		// Takes all ten fields from the builder in one step; unset builder fields arrive as null,
		// or as 0 for status.
		private InstalledPackage(Builder builder) {
			this.packageId = builder.packageId;
			this.source = builder.source;
			this.environmentType = builder.environmentType;
			this.installedBy = builder.installedBy;
			this.installedTime = builder.installedTime;
			this.updatedBy = builder.updatedBy;
			this.updatedTime = builder.updatedTime;
			this.packageVersionId = builder.packageVersionId;
			this.status = builder.status;
			this.profileId = builder.profileId;
		}

		@XmlElement(name = PACKAGE_ID)
		public Long getPackageId() {
			return packageId;
		}

		public void setPackageId(Long packageId) {
			this.packageId = packageId;
		}

		@XmlElement(name = SOURCE)
		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		@XmlElement(name = ENVIRONMENT_TYPE)
		public String getEnvironmentType() {
			return environmentType;
		}

		public void setEnvironmentType(String environmentType) {
			this.environmentType = environmentType;
		}

		@XmlElement(name = INSTALLED_BY)
		public String getInstalledBy() {
			return installedBy;
		}

		public void setInstalledBy(String installedBy) {
			this.installedBy = installedBy;
		}

		@XmlElement(name = INSTALLED_TIME)
		public Long getInstalledTime() {
			return installedTime;
		}

		public void setInstalledTime(Long installedTime) {
			this.installedTime = installedTime;
		}

		@XmlElement(name = UPDATED_BY)
		public String getUpdatedBy() {
			return updatedBy;
		}

		public void setUpdatedBy(String updatedBy) {
			this.updatedBy = updatedBy;
		}

		@XmlElement(name = UPDATED_TIME)
		public Long getUpdatedTime() {
			return updatedTime;
		}

		public void setUpdatedTime(Long updatedTime) {
			this.updatedTime = updatedTime;
		}

		@XmlElement(name = PACKAGE_VERSION_ID)
		public Long getPackageVersionId() {
			return packageVersionId;
		}

		public void setPackageVersionId(Long packageVersionId) {
			this.packageVersionId = packageVersionId;
		}

		@XmlElement(name = STATUS)
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		@XmlElement(name = PROFILE_ID)
		public String getProfileId() {
			return profileId;
		}

		public void setProfileId(String profileId) {
			this.profileId = profileId;
		}

		public static Builder builder() {
			return new Builder();
		}

		// Each with method overwrites any earlier value for its field and returns the same
		// builder, so the last call for a field wins.
		public static class Builder {
			private Long packageId;
			private String source;
			private String environmentType;
			private String installedBy;
			private Long installedTime;
			private String updatedBy;
			private Long updatedTime;
			private Long packageVersionId;
			private int status;
			private String profileId;

			public Builder withPackageId(Long packageId) {
				this.packageId = packageId;
				return this;
			}

			public Builder withSource(String source) {
				this.source = source;
				return this;
			}

			public Builder withEnvironmentType(String environmentType) {
				this.environmentType = environmentType;
				return this;
			}

			public Builder withInstalledBy(String installedBy) {
				this.installedBy = installedBy;
				return this;
			}

			public Builder withInstalledTime(Long installedTime) {
				this.installedTime = installedTime;
				return this;
			}

			public Builder withUpdatedBy(String updatedBy) {
				this.updatedBy = updatedBy;
				return this;
			}

			public Builder withUpdatedTime(Long updatedTime) {
				this.updatedTime = updatedTime;
				return this;
			}

			public Builder withPackageVersionId(Long packageVersionId) {
				this.packageVersionId = packageVersionId;
				return this;
			}

			public Builder withStatus(int status) {
				this.status = status;
				return this;
			}

			public Builder withProfileId(String profileId) {
				this.profileId = profileId;
				return this;
			}

			/**
			 * Each call creates a new InstalledPackage from the builder's current values, so
			 * calling build twice yields two separate objects with equal fields.
			 */
			public InstalledPackage build() {
				return new InstalledPackage(this);
			}
		}
	}

}
