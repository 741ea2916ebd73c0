/*
 * Mutable holder that identifies the script being edited: workflow or function name, action link
 * name, namespace, current module and component, task type, and group settings. The operations
 * classes read it to find their target. FormWorkflowIdeOperations also writes back to it after
 * inserting an action, setting actionLinkName and groupName and clearing isNewGroup.
 */
package com.zoho.creator.edit.workflow.bean;

public class IdeModuleInfo {

    private String workflowName;
    /**
     * A null value tells FormWorkflowIdeOperations.upsertScript to insert a new action. Any other
     * value makes it update the action with this link name.
     */
    private String actionLinkName;
    private String currentModuleName;
    private String currentComponentName;
    private String workflowType;
    private String nameSpace;
    private int taskType;
    /**
     * Passed to addWorkflowAction on insert to decide whether a new group is created; insertScript
     * resets it to false afterwards.
     */
    private boolean isNewGroup;
    private String groupName;

    /**
     * Maps three of the fields to JSON key strings that are spelled the same as the fields.
     */
    public enum JSON_KEYS {
        ACTION_LINK_NAME("actionLinkName"),
        IS_NEW_GROUP("isNewGroup"),
        GROUP_NAME("groupName");

        private final String key;

        JSON_KEYS(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getActionLinkName() {
        return actionLinkName;
    }

    public void setActionLinkName(String actionLinkName) {
        this.actionLinkName = actionLinkName;
    }

    public String getCurrentModuleName() {
        return currentModuleName;
    }

    public void setCurrentModuleName(String currentModuleName) {
        this.currentModuleName = currentModuleName;
    }

    public String getCurrentComponentName() {
        return currentComponentName;
    }

    public void setCurrentComponentName(String currentComponentName) {
        this.currentComponentName = currentComponentName;
    }

    public String getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(String workflowType) {
        this.workflowType = workflowType;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Under JavaBeans naming, this getter and setIsNewGroup form a property called "isNewGroup",
     * not "newGroup".
     */
    public boolean getIsNewGroup() {
        return isNewGroup;
    }

    public void setIsNewGroup(boolean newGroup) {
        isNewGroup = newGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
