/*
 * Carries one workspace record through the deletion flow, plus a zuid-vs-plan string. Values are
 * set on the nested Builder, whose _build hands the builder itself to the private constructor, so
 * the base fields and zuidVsPlan are read from the same builder. validate adds no checks beyond
 * the base builder's.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

/**
 * Workspace found inactive by the deletion flow; adds the zuid-vs-plan value read with it.
 */
public class InactiveStateWorkspaceInfo extends WorkspaceInfo {

	private final String zuidVsPlan;

	private InactiveStateWorkspaceInfo(final Builder builder) {
		super(builder);
		this.zuidVsPlan = builder.zuidVsPlan;
	}

	public String getZuidVsPlan() {
		return zuidVsPlan;
	}

	public static class Builder extends WorkspaceInfo.Builder<InactiveStateWorkspaceInfo, Builder> {

		private String zuidVsPlan;

		public static Builder newBuilder() {
			return new Builder();
		}

		private Builder() {}

		public Builder withZuidVsPlan(String zuidVsPlan) {
			this.zuidVsPlan = zuidVsPlan;
			return self();
		}

		@Override
		public InactiveStateWorkspaceInfo _build() {
			return new InactiveStateWorkspaceInfo(this);
		}

		@Override
		public void validate() {
			super.validate();
		}
	}
}
