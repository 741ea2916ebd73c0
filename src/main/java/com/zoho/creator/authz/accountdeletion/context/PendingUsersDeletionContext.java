/*
 * Carries the inputs for deleting pending users of a workspace: the inherited workspace info and
 * application ids plus a list of emails. The nested Builder adds the email list, and its validate
 * requires that list to be non-null once the parent checks have passed.
 */
package com.zoho.creator.authz.accountdeletion.context;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Objects;

public class PendingUsersDeletionContext extends UserDeletionContext {
    private final List<String> emails;

    protected PendingUsersDeletionContext(Builder builder) {
        super(builder);
        this.emails = builder.emails;
    }

    public List<String> getEmails() {
        return emails;
    }

    @Override
    public String toString() {
        // Shows only the emails and leaves out the inherited workspace info, application ids and
        // backup info.
        return "PendingUsersDeletionContext{" +
                "emails=" + emails +
                '}';
    }

    public static class Builder extends UserDeletionContext.Builder<PendingUsersDeletionContext, Builder> {
        private List<String> emails;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder withEmails(List<String> emails) {
            this.emails = emails;
            return this;
        }

        @Override
        public void validate() {
            super.validate();
            Preconditions.checkArgument(Objects.nonNull(emails), "Emails cannot be null");
        }

        @Override
        protected PendingUsersDeletionContext _build() {
            return new PendingUsersDeletionContext(this);
        }
    }
}
