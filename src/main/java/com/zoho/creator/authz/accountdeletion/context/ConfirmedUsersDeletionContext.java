/*
 * Holds the inputs for deleting confirmed users of a workspace. On top of the workspace info and
 * application ids carried by WorkspaceDeletionContext, it adds a list of emails and a list of
 * zuids. Instances come from the nested Builder, whose validate runs the parent checks first and
 * then rejects a null for either list.
 */
package com.zoho.creator.authz.accountdeletion.context;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Objects;

public class ConfirmedUsersDeletionContext extends UserDeletionContext {
    private final List<String> emails;
    private final List<Long> zuids;

    protected ConfirmedUsersDeletionContext(Builder builder) {
        super(builder);
        this.emails = builder.emails;
        this.zuids = builder.zuids;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<Long> getZuids() {
        return zuids;
    }

    @Override
    public String toString() {
        return "ConfirmedUsersDeletionContext{" +
                "emails=" + emails +
                ", zuids=" + zuids +
                '}';
    }

    public static class Builder extends UserDeletionContext.Builder<ConfirmedUsersDeletionContext, Builder> {
        private List<Long> zuids;
        private List<String> emails;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder withZuids(List<Long> zuids) {
            this.zuids = zuids;
            // Returns self() here but this in withEmails; because Builder binds the self type to
            // itself, both have the type Builder and chain the same way.
            return self();
        }

        public Builder withEmails(List<String> emails) {
            this.emails = emails;
            return this;
        }

        @Override
        public void validate() {
            super.validate();
            // Only null is rejected here, so an empty list passes validation.
            Preconditions.checkArgument(Objects.nonNull(this.zuids), "zuids cannot be null");
            Preconditions.checkArgument(Objects.nonNull(this.emails), "emails cannot be null");
        }

        @Override
        protected ConfirmedUsersDeletionContext _build() {
            return new ConfirmedUsersDeletionContext(this);
        }
    }
}
