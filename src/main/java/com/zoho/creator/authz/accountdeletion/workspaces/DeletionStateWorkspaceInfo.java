/*
 * Holds an immutable snapshot of a workspace's deletion state, adding to WorkspaceInfo the user
 * ids, screen name ids, access status, Creator version, migration flag, stage, deletion time and
 * deletion source. Values are set on the nested Builder, whose validate adds its own checks to the
 * base ones. The private constructor then copies every builder field into a final field. The ad
 * hoc flag relaxes one rule: a builder marked with adHocDelete may leave currentStage null.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.workspace.Workspace;

public class DeletionStateWorkspaceInfo extends WorkspaceInfo {
	
	/**
	 * Each setter returns self() so calls can be chained. Primitive fields that are never set stay
	 * 0 or false.
	 */
	public static class Builder extends WorkspaceInfo.Builder<DeletionStateWorkspaceInfo, Builder> {
		
		private long zohoUserCreatorUserId;
		private long workspaceScreenNameId;
		private long zohoUserScreenNameId;
		private Workspace.AccessStatus accessStatus;
		private Workspace.CreatorVersion creatorVersion;
		private boolean isOrgMigrated;
		private long markedForDeletionTime;
		private AccountDeletionConstants.Stage currentStage;
		/**
		 * The flag starts false and can only be switched on through adHocDelete(); nothing sets it
		 * back to false.
		 */
		private boolean adHocDelete = false;
		private AccountDeletionConstants.DeletionSource deletionSource;
		
		public static Builder newBuilder() {
			
			return new Builder();
		}
		
		private Builder() {
			
		}
		
		public Builder withZohoUserCreatorUserId(long zohoUserCreatorUserId) {
			
			this.zohoUserCreatorUserId = zohoUserCreatorUserId;
			return self();
		}
		
		public Builder withWorkspaceScreenNameId(long workspaceScreenNameId) {
			
			this.workspaceScreenNameId = workspaceScreenNameId;
			return self();
		}
		
		public Builder withZohoUserScreenNameId(long zohoUserScreenNameId) {
			
			this.zohoUserScreenNameId = zohoUserScreenNameId;
			return self();
		}
		
		public Builder withAccessStatus(Workspace.AccessStatus accessStatus) {
			
			this.accessStatus = accessStatus;
			return self();
		}
		
		public Builder withCreatorVersion(Workspace.CreatorVersion creatorVersion) {
			
			this.creatorVersion = creatorVersion;
			return self();
		}
		
		public Builder withIsOrgMigrated(boolean isOrgMigrated) {
			
			this.isOrgMigrated = isOrgMigrated;
			return self();
		}
		
		public Builder withCurrentStage(AccountDeletionConstants.Stage currentStage) {
			
			this.currentStage = currentStage;
			return self();
		}

		public Builder withMarkedForDeletionTime(long markedForDeletionTime) {
			
			this.markedForDeletionTime = markedForDeletionTime;
			return self();
		}
		
		public Builder withDeletionSource(AccountDeletionConstants.DeletionSource deletionSource) {
			
			this.deletionSource = deletionSource;
			return self();
		}
		
		public Builder adHocDelete() {
			
			this.adHocDelete = true;
			return self();
		}

		/**
		 * Wraps the builder's current state in a new DeletionStateWorkspaceInfo.
		 */
		@Override
		public DeletionStateWorkspaceInfo _build() {

			return new DeletionStateWorkspaceInfo(self());
		}

		/**
		 * Runs the base checks, then requires creatorVersion. currentStage is required only when
		 * adHocDelete() was not called, so an ad hoc build may carry a null stage.
		 */
		@Override
		public void validate() {

			super.validate();
			Preconditions.checkNotNull(creatorVersion, "creatorVersion cannot be null");
			if(!adHocDelete) {
				
				Preconditions.checkNotNull(this.currentStage, "'currentStage' argument can't be 'null'");
				
			}
			
		}
		
	}
	
	private final long zohoUserCreatorUserId;
	private final long workspaceScreenNameId;
	private final long zohoUserScreenNameId;
	
	private final Workspace.AccessStatus accessStatus;
	private final Workspace.CreatorVersion creatorVersion;
	private final boolean isOrgMigrated;
	private final long markedForDeletionTime;
	private final AccountDeletionConstants.Stage currentStage;
	
	private final boolean adHocDelete;
	
	private final AccountDeletionConstants.DeletionSource deletionSource;
	
	/**
	 * Lets the base class copy its own builder state, then copies each field set on this builder.
	 */
	private DeletionStateWorkspaceInfo(Builder builder) {

		super(builder);
		zohoUserCreatorUserId = builder.zohoUserCreatorUserId;
		workspaceScreenNameId = builder.workspaceScreenNameId;
		zohoUserScreenNameId = builder.zohoUserScreenNameId;
		
		accessStatus = builder.accessStatus;
		creatorVersion = builder.creatorVersion;
		isOrgMigrated = builder.isOrgMigrated;
		
		currentStage = builder.currentStage;
		markedForDeletionTime = builder.markedForDeletionTime;
		adHocDelete = builder.adHocDelete;
		
		deletionSource = builder.deletionSource;
		
	}
	
	public long getZohoUserCreatorUserId() {
		
		return zohoUserCreatorUserId;
	}
	
	public long getWorkspaceScreenNameId() {
		
		return workspaceScreenNameId;
	}
	
	public long getZohoUserScreenNameId() {
		
		return zohoUserScreenNameId;
	}
	
	public Workspace.AccessStatus getAccessStatus() {
		
		return accessStatus;
	}
	
	public Workspace.CreatorVersion getCreatorVersion() {
		
		return creatorVersion;
	}
	
	public boolean isOrgMigrated() {
		
		return isOrgMigrated;
	}
	
	public AccountDeletionConstants.Stage getCurrentStage() {
		
		return currentStage;
	}
	
	/**
	 * Returns 0 when withMarkedForDeletionTime was never called.
	 */
	public long getMarkedForDeletionTime() {
		return markedForDeletionTime;
	}

	/**
	 * Returns true only for objects built after adHocDelete() was called; for those,
	 * getCurrentStage may be null.
	 */
	public boolean isAdHocDelete() {
		
		return adHocDelete;
	}

	/**
	 * Can be null, since withDeletionSource accepts null and is not checked by validate.
	 */
	public AccountDeletionConstants.DeletionSource getDeletionSource() {
		return deletionSource;
	}
	
}
