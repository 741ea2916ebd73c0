/*
 * Checked exception whose message either reports what percentage of the account's comment limit
 * has been reached or carries caller-supplied text.
 */
package com.zoho.creator.cpaimpl.conversation.exception;

public class CommentFeatureUsageException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * A percentage of 90.0 yields the message "...has reached 90.0% of its limit".
     */
    public CommentFeatureUsageException(double percentage) {
        super("The number of Comments allowed for account has reached " + percentage + "% of its limit");

    }

    public CommentFeatureUsageException(String msg) {
        super(msg);

    }
}
