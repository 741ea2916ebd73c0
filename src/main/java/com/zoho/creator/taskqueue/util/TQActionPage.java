/*
 * Abstract base for action pages that fixes a link name and an action type at construction. Its
 * package-private constructor means subclasses must sit in this package.
 */
package com.zoho.creator.taskqueue.util;

public abstract class TQActionPage {
    private final String linkName;
    private final TQConstants.ActionType actionType;
    TQActionPage(String linkName, TQConstants.ActionType actionType) {
        this.linkName = linkName;
        this.actionType = actionType;
    }

    public String getLinkName() {
        return linkName;
    }

    public TQConstants.ActionType getActionType() {
        return actionType;
    }
}
