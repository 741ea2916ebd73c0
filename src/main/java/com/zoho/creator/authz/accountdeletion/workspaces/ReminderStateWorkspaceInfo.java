/*
 * Immutable record of a workspace that is in the reminder phase of inactive-account deletion. It
 * adds the marked-for-deletion time and the current and next reminder stages to the common
 * WorkspaceInfo fields. Instances are created only through the nested Builder. Its validate method
 * requires both stages to be non-null and the marked time to be positive, on top of the base
 * checks.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants.InactiveAccountReminderStage;

import java.util.Objects;

public class ReminderStateWorkspaceInfo extends WorkspaceInfo {

    /**
     * Epoch-style timestamp copied from MARKED_FOR_DELETION_TIME by the reminder provider;
     * validate rejects zero or negative values.
     */
    private final long markedForDeletionTime;
    /**
     * Derived by the provider from the current stage's getNextReminderStage, so it is never null
     * on a built instance.
     */
    private final InactiveAccountReminderStage nextInactiveAccountReminderStage;
    private final InactiveAccountReminderStage currentInactiveAccountReminderStage;

    private ReminderStateWorkspaceInfo(Builder builder) {
        super(builder);
        markedForDeletionTime=builder.markedForDeletionTime;
        nextInactiveAccountReminderStage=builder.nextInactiveAccountReminderStage;
        currentInactiveAccountReminderStage=builder.currentInactiveAccountReminderStage;
    }

    public long getMarkedForDeletionTime() {
        return markedForDeletionTime;
    }

    public InactiveAccountReminderStage getNextInactiveAccountReminderStage() {
        return nextInactiveAccountReminderStage;
    }

    public InactiveAccountReminderStage getCurrentInactiveAccountReminderStage() {
        return currentInactiveAccountReminderStage;
    }

    /**
     * Uses an exact getClass match, so an instance never equals an object of any other class,
     * including a subclass. The stages are enums and are compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ReminderStateWorkspaceInfo that = (ReminderStateWorkspaceInfo) o;
        return markedForDeletionTime == that.markedForDeletionTime &&
                nextInactiveAccountReminderStage == that.nextInactiveAccountReminderStage &&
                currentInactiveAccountReminderStage == that.currentInactiveAccountReminderStage;
    }

    /**
     * Hashes the same three fields that equals compares, plus the superclass hash, keeping equal
     * objects on equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), markedForDeletionTime, currentInactiveAccountReminderStage, nextInactiveAccountReminderStage);
    }

    @Override
    public String toString() {
        return "ReminderStateWorkspaceInfo{" +
                "'" + super.toString() + '\'' +
                ", markedForDeletionTime='" + markedForDeletionTime + '\'' +
                ", currentInactiveAccountReminderStage='" + currentInactiveAccountReminderStage + '\'' +
                ", nextInactiveAccountReminderStage='" + nextInactiveAccountReminderStage + '\'' +
                '}';
    }

    /**
     * The constructor is private, so newBuilder is the only way to obtain a builder; each setter
     * returns the same builder for chaining.
     */
    public static class Builder extends WorkspaceInfo.Builder<ReminderStateWorkspaceInfo, Builder> {

        private long markedForDeletionTime;
        private InactiveAccountReminderStage nextInactiveAccountReminderStage;
        private InactiveAccountReminderStage currentInactiveAccountReminderStage;

        public static Builder newBuilder() {
            return new Builder();
        }

        private Builder() {
        }

        public Builder withMarkedForDeletionTime(long markedForDeletionTime) {
            this.markedForDeletionTime = markedForDeletionTime;
            return self();
        }

        /**
         * Unlike the other setters, this one has no "with" prefix; callers chain it under this
         * name.
         */
        public Builder nextInactiveAccountReminderStage(InactiveAccountReminderStage nextInactiveAccountReminderStage) {
            this.nextInactiveAccountReminderStage = nextInactiveAccountReminderStage;
            return self();
        }

        public Builder withCurrentInactiveAccountReminderState(InactiveAccountReminderStage currentInactiveAccountReminderStage) {
            this.currentInactiveAccountReminderStage = currentInactiveAccountReminderStage;
            return self();
        }

        @Override
        public ReminderStateWorkspaceInfo _build() {
            return new ReminderStateWorkspaceInfo(this);
        }

        /**
         * Runs the base checks first. checkNotNull throws NullPointerException for a missing
         * stage, while a marked time of zero, the field's default, fails checkArgument with
         * IllegalArgumentException.
         */
        @Override
        public void validate() {
            super.validate();
            Preconditions.checkNotNull(currentInactiveAccountReminderStage, "'currentReactivationState' argument cannot be 'null'.");
            Preconditions.checkNotNull(nextInactiveAccountReminderStage, "'nextReactivationState' argument cannot be 'null'.");
            Preconditions.checkArgument(markedForDeletionTime > 0);
        }
    }
}
