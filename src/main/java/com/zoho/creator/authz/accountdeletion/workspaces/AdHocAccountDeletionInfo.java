/*
 * Holds the WorkspaceInfo fields plus one deletion stage, set through a Builder whose value the
 * private constructor copies.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;

public class AdHocAccountDeletionInfo extends WorkspaceInfo {

    private final AccountDeletionConstants.Stage currentStage;

    /**
     * Instances come only from Builder._build; if withCurrentStage was never called, the stage
     * stays null.
     */
    private AdHocAccountDeletionInfo(final Builder builder) {
        super(builder);
        this.currentStage = builder.currentStage;
    }

    public AccountDeletionConstants.Stage getCurrentStage() {
        return currentStage;
    }

    public static class Builder extends WorkspaceInfo.Builder<AdHocAccountDeletionInfo, AdHocAccountDeletionInfo.Builder> {

        private AccountDeletionConstants.Stage currentStage;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder withCurrentStage(final AccountDeletionConstants.Stage currentStage) {
            this.currentStage = currentStage;
            return self();
        }

        /**
         * Creates a new instance from this builder's current state; self() keeps chained calls
         * typed as this Builder.
         */
        @Override
        protected AdHocAccountDeletionInfo _build() {
            return new AdHocAccountDeletionInfo(this);
        }
    }
}
