/*
 * Abstract base tying user-level deletion contexts to WorkspaceDeletionContext; neither it nor its
 * Builder adds fields, they only narrow the built type.
 */
package com.zoho.creator.authz.accountdeletion.context;

public abstract class UserDeletionContext extends WorkspaceDeletionContext {
    protected UserDeletionContext(Builder builder) {
        super(builder);
    }

    protected static abstract class Builder<B extends UserDeletionContext, IT extends Builder<B, IT>>
            extends WorkspaceDeletionContext.BuilderBase<B, IT> {
    }
}
