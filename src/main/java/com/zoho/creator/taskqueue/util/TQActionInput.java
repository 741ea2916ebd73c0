/*
 * Contract for action inputs: each implementation reports which ActionType it represents.
 */
package com.zoho.creator.taskqueue.util;

public interface TQActionInput {
    TQConstants.ActionType getActionType();
}
