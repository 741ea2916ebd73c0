/*
 * Holds an action's link name, its type and its action object. `TQFunctionAction` adds
 * application, function, namespace, language and return-type details. The nested setters return
 * `this` for chaining, except `setReturnType`; the outer setters return nothing.
 */
package com.zoho.creator.taskqueue.util;

public class TQActionPage {

    private String linkName;
    private TQConstants.ActionType actionType;
    private TQAction action;

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public TQConstants.ActionType getActionType() {
        return actionType;
    }

    public void setActionType(TQConstants.ActionType actionType) {
        this.actionType = actionType;
    }

    public TQAction getAction() {
        return action;
    }

    public void setAction(TQAction action) {
        this.action = action;
    }

    /**
     * A separate nested type from `TQActionInput.TQAction`. Action objects from the two classes
     * can't be assigned to each other.
     */
    public static abstract class TQAction { }

    /**
     * Describes the function together with the application it belongs to. Nothing here checks that
     * the id and name fields agree.
     */
    public static class TQFunctionAction extends TQAction {

        private Long applicationId;
        private String appLinkName;
        private String appDisplayName;

        private Long functionId;
        private String functionName;

        private String nameSpace;
        private String language;

        private String returnType;

        public Long getFunctionId() {
            return functionId;
        }

        public TQFunctionAction setFunctionId(Long functionId) {
            this.functionId = functionId;
            return this;
        }

        public Long getApplicationId() {
            return applicationId;
        }

        public TQFunctionAction setApplicationId(Long applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public String getAppLinkName() {
            return appLinkName;
        }

        public TQFunctionAction setAppLinkName(String appLinkName) {
            this.appLinkName = appLinkName;
            return this;
        }

        public String getAppDisplayName() {
            return appDisplayName;
        }

        public TQFunctionAction setAppDisplayName(String appDisplayName) {
            this.appDisplayName = appDisplayName;
            return this;
        }

        public String getFunctionName() {
            return functionName;
        }

        public TQFunctionAction setFunctionName(String functionName) {
            this.functionName = functionName;
            return this;
        }

        public String getNameSpace() {
            return nameSpace;
        }

        public TQFunctionAction setNameSpace(String nameSpace) {
            this.nameSpace = nameSpace;
            return this;
        }

        public String getLanguage() {
            return language;
        }

        public TQFunctionAction setLanguage(String language) {
            this.language = language;
            return this;
        }

        public String getReturnType() {
            return returnType;
        }

        /**
         * Unlike the other setters in this class, it returns void, so it has to come last in a
         * chain or be called separately.
         */
        public void setReturnType(String returnType) {
            this.returnType = returnType;
        }
    }

}
