/*
 * Mutable holder for a basic page and an action page, each read and replaced through its own
 * getter and setter with no checks, so either may be null.
 */
package com.zoho.creator.taskqueue.util;

public class TaskQueue {
    private TQBasicPage basicPage;
    private TQActionPage actionPage;

    public TQBasicPage getBasicPage() {
        return basicPage;
    }

    public void setBasicPage(TQBasicPage basicPage) {
        this.basicPage = basicPage;
    }

    public TQActionPage getActionPage() {
        return actionPage;
    }

    public void setActionPage(TQActionPage actionPage) {
        this.actionPage = actionPage;
    }

}
