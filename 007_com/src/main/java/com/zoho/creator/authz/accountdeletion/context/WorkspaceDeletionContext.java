/*
 * Holds the inputs for deleting one workspace: its deletion-state info and a list of application
 * ids. Values are gathered through a self-typed fluent builder and checked by validate(). The
 * concrete Builder then hands itself to the protected constructor, which copies both fields.
 */
package com.zoho.creator.authz.accountdeletion.context;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.builder.InstanceBuilder;

import java.util.List;
import java.util.Objects;

public class WorkspaceDeletionContext {

	private final DeletionStateWorkspaceInfo deletionStateWorkspaceInfo;
	private final List<Long> applicationIds;

	/**
	 * The application id list reference is stored as given, so later changes to the caller's list
	 * show through getApplicationIds().
	 */
	protected WorkspaceDeletionContext(BuilderBase builder) {
		this.deletionStateWorkspaceInfo = builder.deletionStateWorkspaceInfo;
		this.applicationIds = builder.applicationIds;
	}

	public DeletionStateWorkspaceInfo getWorkspaceInfo() {
		return deletionStateWorkspaceInfo;
	}

	public List<Long> getApplicationIds() {
		return applicationIds;
	}

	@Override
	public String toString() {
		return "WorkspaceDeletionContext{" +
				"deletionStateWorkspaceInfo=" + deletionStateWorkspaceInfo +
				", applicationIds=" + applicationIds +
				'}';
	}

	/**
	 * IT is the concrete builder's own type, so the with-methods return that subtype through
	 * self() and chains keep subclass methods available.
	 */
	protected static abstract class BuilderBase<B extends WorkspaceDeletionContext, IT extends BuilderBase<B, IT>> extends InstanceBuilder<B, IT> {
		private DeletionStateWorkspaceInfo deletionStateWorkspaceInfo;
		private List<Long> applicationIds;

		public IT withWorkspaceInfo(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
			this.deletionStateWorkspaceInfo = deletionStateWorkspaceInfo;
			return self();
		}
		public IT withApplicationIds(List<Long> applicationIds) {
			this.applicationIds = applicationIds;
			return self();
		}
		@Override
		public void validate() {
			// A missing workspace info fails with NullPointerException, while a null id list fails
			// with IllegalArgumentException. An empty list passes.
			Preconditions.checkNotNull(deletionStateWorkspaceInfo);
			Preconditions.checkArgument(!Objects.isNull(applicationIds));
		}
	}

	public static class Builder extends BuilderBase<WorkspaceDeletionContext, Builder> {
		/**
		 * The constructor is protected, so outside code gets builders through newBuilder() or a
		 * subclass.
		 */
		protected Builder() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		protected WorkspaceDeletionContext _build() {
			return new WorkspaceDeletionContext(this);
		}
	}
}
