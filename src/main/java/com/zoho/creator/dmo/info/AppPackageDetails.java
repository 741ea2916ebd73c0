/*
 * JAXB mapping for an application's package record: one AppInfo, one DeveloperAppInfo and a list
 * of InstalledPackage entries, written under the root element app-package-details. Element names
 * come from the string constants, and each class's propOrder fixes the order in which its child
 * elements appear. Every mapped class has a public no-argument constructor and setters so JAXB can
 * rebuild it when reading. Code building a record in memory can use newInstance or the nested
 * builders instead.
 */
package com.zoho.creator.dmo.info;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * propOrder lists Java property names derived from the getters, not XML element names, so renaming
 * a getter requires updating this list or the JAXB context will fail to build.
 */
@XmlRootElement(name = AppPackageDetails.APP_PACKAGE_DETAILS)
@XmlType(propOrder = {"appInfo", "developerAppInfo", "installedPackages"})
public class AppPackageDetails {

    // These constants are used as annotation values, so they must stay compile-time constants;
    // changing one changes the XML format and stops previously written documents from mapping onto
    // these properties.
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

    // File name string kept alongside the element names; the mapping annotations themselves do not
    // use it.
    public static final String FILE_NAME = "installed_packages.xml";

    // Fields carry no annotations; JAXB reads and writes them through the annotated getters and
    // their matching setters, and a null value is left out of the output.
    private AppInfo appInfo;
    private DeveloperAppInfo developerAppInfo;
    private List<InstalledPackage> installedPackages;

    // Needed by JAXB, which creates an empty instance and fills it through the setters while
    // unmarshalling.
    public AppPackageDetails() {
    }

    private AppPackageDetails(AppInfo appInfo, DeveloperAppInfo developerAppInfo, List<InstalledPackage> installedPackages) {
        this.appInfo = appInfo;
        this.developerAppInfo = developerAppInfo;
        this.installedPackages = installedPackages;
    }

    // The list is stored as passed, not copied, so later changes the caller makes to it show up in
    // this record.
    public static AppPackageDetails newInstance(AppInfo appInfo, DeveloperAppInfo developerAppInfo, List<InstalledPackage> installedPackages) {
        return new AppPackageDetails(appInfo, developerAppInfo, installedPackages);
    }

    @XmlElement(name = AppPackageDetails.APP_INFO)
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @XmlElement(name = AppPackageDetails.DEVELOPER_APP_INFO)
    public DeveloperAppInfo getDeveloperAppInfo() {
        return developerAppInfo;
    }

    public void setDeveloperAppInfo(DeveloperAppInfo developerAppInfo) {
        this.developerAppInfo = developerAppInfo;
    }

    // The wrapper nests the entries: two packages marshal as one installed-packages element
    // holding two installed-package elements, an empty list gives an empty wrapper, and a null
    // list omits the wrapper.
    @XmlElementWrapper(name = AppPackageDetails.INSTALLED_PACKAGES)
    @XmlElement(name = AppPackageDetails.INSTALLED_PACKAGE)
    public List<InstalledPackage> getInstalledPackages() {
        return installedPackages;
    }

    public void setInstalledPackages(List<InstalledPackage> installedPackages) {
        this.installedPackages = installedPackages;
    }

    // Has no XmlRootElement, so it is only marshalled as the app-info child of the root; its
    // element order is link-name, current-package-id, version-number.
    @XmlType(propOrder = {"linkName", "currentPackageId", "versionNumber"})
    public static class AppInfo {
        private String linkName;
        private Long currentPackageId;
        private String versionNumber;

        public AppInfo() {
        }

        // Copies the builder's current values, so the builder can keep being changed after build
        // without affecting the AppInfo already made.
        private AppInfo(Builder builder) {
            this.linkName = builder.linkName;
            this.currentPackageId = builder.currentPackageId;
            this.versionNumber = builder.versionNumber;
        }

        @XmlElement(name = AppPackageDetails.LINK_NAME)
        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        // Boxed Long, so an unset id stays null and the element is omitted rather than written as
        // 0.
        @XmlElement(name = AppPackageDetails.CURRENT_PACKAGE_ID)
        public Long getCurrentPackageId() {
            return currentPackageId;
        }


        public void setCurrentPackageId(Long currentPackageId) {
            this.currentPackageId = currentPackageId;
        }

        @XmlElement(name = AppPackageDetails.VERSION_NUMBER)
        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        // Entry point for the builder; it gives the same result as the no-argument constructor
        // plus setters, but chainable.
        public static Builder builder() {
            return new Builder();
        }

        // Each with method returns the same builder for chaining; fields never set stay null in
        // the built AppInfo.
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

    // Has no builder: create it with newInstance or the implicit default constructor, then fill
    // both ids through the setters; an instance left unfilled marshals as an empty
    // developer-app-info element.
    @XmlType(propOrder = {"developerScope", "developerApplicationId"})
    public static class DeveloperAppInfo {
        private Long developerScope;
        private Long developerApplicationId;

        public static DeveloperAppInfo newInstance() {
            return new DeveloperAppInfo();
        }

        @XmlElement(name = AppPackageDetails.DEVELOPER_SCOPE)
        public Long getDeveloperScope() {
            return developerScope;
        }

        public void setDeveloperScope(Long developerScope) {
            this.developerScope = developerScope;
        }

        @XmlElement(name = AppPackageDetails.DEVELOPER_APPLICATION_ID)
        public Long getDeveloperApplicationId() {
            return developerApplicationId;
        }

        public void setDeveloperApplicationId(Long developerApplicationId) {
            this.developerApplicationId = developerApplicationId;
        }
    }

    // The ten names in propOrder must match the ten getter-derived properties below one for one,
    // and they set the child element order for each installed-package entry.
    @XmlType(propOrder = {"packageId", "source", "environmentType", "installedBy", "installedTime",
            "updatedBy", "updatedTime", "packageVersionId", "status", "profileId"})
    public static class InstalledPackage {
        private Long packageId;
        private String source;
        private String environmentType;
        private String installedBy;
        // installedTime and updatedTime are boxed Longs, so either can be null and is then left
        // out of the entry.
        private Long installedTime;
        private String updatedBy;
        private Long updatedTime;
        private Long packageVersionId;
        // Primitive int, unlike the boxed fields: it defaults to 0, is always written, and stays 0
        // when the status element is missing on read.
        private int status;
        private String profileId;


        public InstalledPackage() {
        }

        // Copies all ten values from the builder, so later builder changes do not alter this
        // package.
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

        @XmlElement(name = AppPackageDetails.PACKAGE_ID)
        public Long getPackageId() {
            return packageId;
        }

        public void setPackageId(Long packageId) {
            this.packageId = packageId;
        }

        @XmlElement(name = AppPackageDetails.SOURCE)
        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        @XmlElement(name = AppPackageDetails.ENVIRONMENT_TYPE)
        public String getEnvironmentType() {
            return environmentType;
        }

        public void setEnvironmentType(String environmentType) {
            this.environmentType = environmentType;
        }

        @XmlElement(name = AppPackageDetails.INSTALLED_BY)
        public String getInstalledBy() {
            return installedBy;
        }

        public void setInstalledBy(String installedBy) {
            this.installedBy = installedBy;
        }

        @XmlElement(name = AppPackageDetails.INSTALLED_TIME)
        public Long getInstalledTime() {
            return installedTime;
        }

        public void setInstalledTime(Long installedTime) {
            this.installedTime = installedTime;
        }

        @XmlElement(name = AppPackageDetails.UPDATED_BY)
        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        @XmlElement(name = AppPackageDetails.UPDATED_TIME)
        public Long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(Long updatedTime) {
            this.updatedTime = updatedTime;
        }

        @XmlElement(name = AppPackageDetails.PACKAGE_VERSION_ID)
        public Long getPackageVersionId() {
            return packageVersionId;
        }

        public void setPackageVersionId(Long packageVersionId) {
            this.packageVersionId = packageVersionId;
        }

        // Because the value is an int, this element appears in every installed-package entry, even
        // when no status was ever set.
        @XmlElement(name = AppPackageDetails.STATUS)
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @XmlElement(name = AppPackageDetails.PROFILE_ID)
        public String getProfileId() {
            return profileId;
        }

        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

        public static Builder builder() {
            return new Builder();
        }

        // Mirrors InstalledPackage's fields; status starts at 0 and every other field at null
        // until a with method sets it.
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
             * Each call returns a new InstalledPackage, so one builder can produce several entries
             * that differ only in the fields changed between calls.
             */
            public InstalledPackage build() {
                return new InstalledPackage(this);
            }
        }
    }
}
