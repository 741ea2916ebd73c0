/*
 * Holds an immutable snapshot of one workspace's deletion state on top of the shared WorkspaceInfo
 * fields, including access status, current deletion stage, migration flag, marked time,
 * screen-name ids and an ad hoc delete flag. Instances are made only through the nested Builder.
 * Its setters chain via self(), its validate adds a non-null stage check to the parent's checks,
 * and _build passes the builder to the private constructor.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.workspace.Workspace;

public class DeletionStateWorkspaceInfo extends WorkspaceInfo {

	private final long zohoUserCreatorUserId;
	private final long workspaceScreenNameId;
	private final long zohoUserScreenNameId;
	private final long markedForDeletionTime;
	private final boolean isOrgMigrated;
	private final Workspace.AccessStatus accessStatus;
	private final AccountDeletionConstants.Stage currentStage;
	/**
	 * Set only through the builder's adHocDelete() and false otherwise.
	 */
	private final boolean adHocDelete;

	/**
	 * The parent constructor takes the shared fields from the same builder, and this constructor
	 * then copies the subtype fields into final fields.
	 */
	private DeletionStateWorkspaceInfo(Builder builder) {
		super(builder);
		zohoUserCreatorUserId = builder.zohoUserCreatorUserId;
		workspaceScreenNameId = builder.workspaceScreenNameId;
		zohoUserScreenNameId = builder.zohoUserScreenNameId;
		accessStatus = builder.accessStatus;
		isOrgMigrated = builder.isOrgMigrated;
		currentStage = builder.currentStage;
		markedForDeletionTime = builder.markedForDeletionTime;
		adHocDelete = builder.adHocDelete;
	}

	public long getZohoUserCreatorUserId() { return zohoUserCreatorUserId; }

	public long getWorkspaceScreenNameId() { return workspaceScreenNameId; }

	public long getZohoUserScreenNameId() { return zohoUserScreenNameId; }

	public Workspace.AccessStatus getAccessStatus() { return accessStatus; }

	public boolean isOrgMigrated() { return isOrgMigrated; }

	public AccountDeletionConstants.Stage getCurrentStage() { return currentStage; }

	public long getMarkedForDeletionTime() { return markedForDeletionTime; }

	public boolean isAdHocDelete() { return adHocDelete; }

	/**
	 * A self-typed builder whose setters each return self() so calls chain as this subtype; any
	 * field left unset keeps its Java default of 0, false or null.
	 */
	public static class Builder extends WorkspaceInfo.Builder<DeletionStateWorkspaceInfo, Builder> {

		private long zohoUserCreatorUserId;
		private long workspaceScreenNameId;
		private long zohoUserScreenNameId;
		private Workspace.AccessStatus accessStatus;
		private boolean isOrgMigrated;
		private long markedForDeletionTime;
		private AccountDeletionConstants.Stage currentStage;
		private boolean adHocDelete = false;

		public static Builder newBuilder() { return new Builder(); }

		private Builder() { }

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

		/**
		 * Takes no argument: calling it turns the flag on, and nothing on the builder turns it
		 * back off.
		 */
		public Builder adHocDelete() {
			this.adHocDelete = true;
			return self();
		}

		@Override
		public DeletionStateWorkspaceInfo _build() { return new DeletionStateWorkspaceInfo(self()); }

		@Override
		public void validate() {
			super.validate();
			Preconditions.checkNotNull(currentStage, "'currentStage' argument can't be 'null'");
		}

	}
}
