/*
 * Holds one extension's link to an application: the app and extension ids, display and link names,
 * version id, and who created or last changed it and when. The class has only getters, so values
 * are filled in through the nested Builder. Each with-method writes straight into a single shared
 * instance and returns the builder for chaining, and any field never set stays null.
 */
package com.zoho.creator.extension.install.bean;

public class ApplicationExtension {
	private Long appId;
	private Long extensionId;
	private String displayName;
	private String linkName;
	private Long versionId;
	private Long createdDatetime;
	private Long createdBy;
	private Long modifiedDatetime;
	private Long modifiedBy;
	
	public Long getAppId() { 
		return appId;
	}
	
	public Long getExtensionId() { 
		return extensionId;
	}
	
	public String getDisplayName() { 
		return displayName;
	}
	
	public String getLinkName() { 
		return linkName;
	}
	
	public Long getVersionId() { 
		return versionId;
	}
	
	public Long getCreatedDatetime() { 
		return createdDatetime;
	}

	public Long getCreatedBy() { 
		return createdBy;
	}

	public Long getModifiedDatetime() { 
		return modifiedDatetime;
	}

	public Long getModifiedBy() { 
		return modifiedBy;
	}
	
	public static class Builder {
		/**
		 * Created once per builder, so every with-call and every build call on the same builder
		 * work on this one object.
		 */
		private final ApplicationExtension applicationExtension = new ApplicationExtension();

		public Builder withAppId(Long appId) {
			this.applicationExtension.appId = appId;
			return this;
		}

		public Builder withExtensionId(Long extensionId) {
			this.applicationExtension.extensionId = extensionId;
			return this;
		}

		public Builder withDisplayName(String displayName) {
			this.applicationExtension.displayName = displayName;
			return this;
		}
		
		public Builder withLinkName(String linkName) {
			this.applicationExtension.linkName = linkName;
			return this;
		}
		
		public Builder withVersionId(Long versionId) {
			this.applicationExtension.versionId = versionId;
			return this;
		}

		public Builder withCreatedDatetime(Long createdDatetime) {
			this.applicationExtension.createdDatetime = createdDatetime;
			return this;
		}

		public Builder withCreatedBy(Long createdBy) {
			this.applicationExtension.createdBy = createdBy;
			return this;
		}

		public Builder withModifiedDatetime(Long modifiedDatetime) {
			this.applicationExtension.modifiedDatetime = modifiedDatetime;
			return this;
		}
		
		public Builder withModifiedBy(Long modifiedBy) {
			this.applicationExtension.modifiedBy = modifiedBy;
			return this;
		}

		/**
		 * Hands back the very object the builder keeps editing, not a copy. Calling a with-method
		 * after build therefore changes an object already returned, and a second build returns the
		 * same instance.
		 */
		public ApplicationExtension build() {
			return this.applicationExtension;
		}
	}
	
	
}
