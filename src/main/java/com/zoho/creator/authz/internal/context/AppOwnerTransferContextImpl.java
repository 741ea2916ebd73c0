/*
 * Value object for a proposed transfer of application ownership within a workspace, holding the
 * new owner's user id, the app ids and a creator version. The nested Builder takes the workspace
 * id up front, collects the other fields, and copies all four into a new instance in build().
 * equals, hashCode and toString all cover the same four fields.
 */
package com.zoho.creator.authz.internal.context;

import com.zoho.creator.authz.context.AppOwnerTransferContext;
import com.zoho.creator.authz.workspace.Workspace.CreatorVersion;

import java.util.List;
import java.util.Objects;

/**
 * An implementation of {@link AppOwnerTransferContext} that provides immutability and builder instantiation.
 */
public class AppOwnerTransferContextImpl implements AppOwnerTransferContext {
	/**
	 * The -1 defaults survive only on an instance made with the implicit no-argument constructor.
	 * build() overwrites both, and the builder's owner id is 0 when withAppOwnerUserId was never
	 * called.
	 */
	private long workspaceId = -1L;
	private long proposedAppOwnerUserId = -1L;
	private List<Long> proposedAppList;
	private CreatorVersion creatorVersion;

	/**
	 * Instantiates a builder for this context.
	 *
	 * @param workspaceId a workspace ID as a required instantiation parameter
	 * @return         a new instance of the builder
	 */
	public static Builder newBuilder(long workspaceId) {
		return new Builder(workspaceId);
	}

	@Override
	public long getWorkspaceId() {
		return this.workspaceId;
	}

	@Override
	public long getProposedAppOwnerUserId() {
		return this.proposedAppOwnerUserId;
	}

	@Override
	public List<Long> getProposedAppList() {
		return this.proposedAppList;
	}

	@Override
	public CreatorVersion getCreatorVersion() {
		return this.creatorVersion;
	}

	/**
	 * A builder for {@link AppOwnerTransferContext}.
	 */
	public static final class Builder {

		private final long workspaceId;
		private long proposedAppOwnerUserId;
		private List<Long> proposedAppList;
		private CreatorVersion creatorVersion;

		public Builder(long workspaceId) {
			this.workspaceId = workspaceId;
		}

		public Builder withAppOwnerUserId(long proposedAppOwnerUserId) {
			this.proposedAppOwnerUserId = proposedAppOwnerUserId;
			return this;
		}

		/**
		 * The list reference is kept as given and passed on by build(), so later changes to the
		 * caller's list show through the built context.
		 */
		public Builder withAppList(List<Long> proposedAppList) {
			this.proposedAppList = proposedAppList;
			return this;
		}

		public Builder withCreatorVersion(CreatorVersion creatorVersion) {
			this.creatorVersion = creatorVersion;
			return this;
		}

		/**
		 * Each call returns a new instance from the builder's current fields, so one builder can
		 * produce several contexts that share the same list.
		 */
		public AppOwnerTransferContextImpl build() {
			AppOwnerTransferContextImpl appOwnerTransferContext = new AppOwnerTransferContextImpl();
			appOwnerTransferContext.workspaceId = this.workspaceId;
			appOwnerTransferContext.proposedAppOwnerUserId = this.proposedAppOwnerUserId;
			appOwnerTransferContext.proposedAppList = this.proposedAppList;
			appOwnerTransferContext.creatorVersion = this.creatorVersion;

			return appOwnerTransferContext;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AppOwnerTransferContextImpl that = (AppOwnerTransferContextImpl) o;
		// Objects.equals lets two null app lists count as equal, while creatorVersion is compared
		// by reference.
		return workspaceId == that.workspaceId && proposedAppOwnerUserId == that.proposedAppOwnerUserId
				&& Objects.equals(proposedAppList, that.proposedAppList) && creatorVersion == that.creatorVersion;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal contexts give equal hash
		// codes.
		return Objects.hash(workspaceId, proposedAppOwnerUserId, proposedAppList, creatorVersion);
	}

	@Override
	public String toString() {
		// The label uses the interface name rather than the class name.
		return "AppOwnerTransferContext{" +
				"workspaceId=" + workspaceId +
				", proposedAppOwnerUserId=" + proposedAppOwnerUserId +
				", proposedAppList=" + proposedAppList +
				", creatorVersion=" + creatorVersion +
				'}';
	}
}
