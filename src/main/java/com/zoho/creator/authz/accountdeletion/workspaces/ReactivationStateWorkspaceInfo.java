/*
 * Reactivation-state variant of WorkspaceInfo that adds no fields; its builder creates the
 * instance through the private constructor and applies only the base class validation.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

public class ReactivationStateWorkspaceInfo extends WorkspaceInfo {

    private ReactivationStateWorkspaceInfo(final Builder builder) {
        super(builder);
    }

    public static class Builder extends WorkspaceInfo.Builder<ReactivationStateWorkspaceInfo, Builder> {

        public static Builder newBuilder() {
            return new Builder();
        }

        private Builder() {}

        @Override
        public ReactivationStateWorkspaceInfo _build() {
            return new ReactivationStateWorkspaceInfo(this);
        }

        @Override
        public void validate() {
            super.validate();
        }
    }
}
