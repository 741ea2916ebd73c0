/*
 * Builds the relative path that opens a workflow, custom function, approval, blueprint or batch
 * process in the app builder. generateWorkflowUrl starts with "/appbuilder/{scope}/{app}/", using
 * the screen name of the current account's space as the scope. addWorkflowUrlPathsToUrlBuilder
 * then appends a segment chosen by the CreatorComponentType in the details map and ends it with
 * "{linkName}/edit". checkAndAddUrlParams finally adds a query string when an action link name is
 * present. For scope "s", app "a" and a FUNCTION named "f1", the result is
 * "/appbuilder/s/a/customFunction/f1/edit".
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;

/**
 * This class will be used to form the workflow URLs. That is, the URLs of
 * custom functions, workflows and transitions
 */
public class WorkflowUrlUtil {

    public static final String FORWARD_SLASH = "/";
    
    public static final String WORKFLOW_BUILDER_URL_PATH_STRING = "workflowbuilder";
    public static final String CUSTOM_FUNCTION_URL_PATH_STRING = "customFunction";
    
    /**
     * These three constants are the map keys that checkAndAddUrlParams reads to build the query
     * string.
     */
    public static final String APPROVAL_STEP_LINK_NAME = "stepWorkflowLinkName";
    public static final String TRANSITION_LINK_NAME = "transitionLinkName";
    public static final String ACTION_LINK_NAME = "actionLinkName";
    
    /**
     * This method is used to generate the URL of custom functions, workflows 
     * and transitions.
     * 
     * @param workflowDetailsMap Key : app_link_name, Value : Link Name of application
     * Key : workflow_link_name, Value : Link Name of the workflow which is selected. 
     * Key : function_name, Value : Link Name of the function which is selected. 
     * Key : transitionLinkName, Value : Link Name of the transition which is selected. 
     * Key : actionLinkName, Value : Link Name of the action which is selected. 
     * Key : stepWorkflowLinkName, Value : Link Name of the approval step workflow which is selected. 
     * Key : CreatorComponentType, CreatorComponentType enum like FUNCTION,APPROVAL_WORKFLOW,BLUEPRINT_WORKFLOW,BATCH_WORKFLOW
     * Key : form_link_name, Value : Link Name of the selected form/report.
     * @return the builder URL path of the workflow
     */
    public static String generateWorkflowUrl(HashMap<String, Object> workflowDetailsMap) throws Exception{

        // The scope segment comes from the logged-in account, not from the map, so the map only
        // has to supply the app link name.
        Long zohoSpaceId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
        String scopeName = SpaceUtil.getScreenNameFromZid(zohoSpaceId);
        String appLinkName = (String) workflowDetailsMap.get("app_link_name");
        
        StringBuilder workflowUrlBuilder = getUrlBuilder(scopeName,appLinkName);
        addWorkflowUrlPathsToUrlBuilder(workflowDetailsMap, workflowUrlBuilder);
        
        return workflowUrlBuilder.toString();
    }

    private static StringBuilder getUrlBuilder(String scopeName,String appLinkName) {
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/appbuilder/");
        urlBuilder.append(scopeName).append(FORWARD_SLASH);
        urlBuilder.append(appLinkName).append(FORWARD_SLASH);
        
        return urlBuilder;
        
    }
    /**
     * The component type must be present in the map, because a switch on a null enum throws
     * NullPointerException. Approval, blueprint and batch types insert the form link name before
     * their own segment.
     */
    private static void addWorkflowUrlPathsToUrlBuilder(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder){
        
        PackageConstants.CreatorComponentType workflowType = (PackageConstants.CreatorComponentType) workflowDetailsMap.get("CreatorComponentType");
        String componentLinkName = getComponentLinkName(workflowDetailsMap, workflowType);
       
        switch (workflowType) {
            case APPROVAL_WORKFLOW:
                addUrlPathOfApproval(workflowDetailsMap, workflowUrlBuilder, componentLinkName);
                break;
            case BLUEPRINT_WORKFLOW:
                addUrlPathOfBlueprint(workflowDetailsMap, workflowUrlBuilder, componentLinkName);
                break;
            case BATCH_WORKFLOW:
                addUrlPathOfBatchWorkflow(workflowDetailsMap, workflowUrlBuilder, componentLinkName);
                break;
            case FUNCTION:
                workflowUrlBuilder.append(CUSTOM_FUNCTION_URL_PATH_STRING).append(FORWARD_SLASH);
                addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
                break;
            // Every other component type is opened in the generic workflow builder with no form
            // segment, for example "/appbuilder/s/a/workflowbuilder/w1/edit".
            default:
                addUrlPathsOfWorkflowsWithoutFormLinkName(workflowUrlBuilder,componentLinkName);
                break;
        }

        checkAndAddUrlParams(workflowDetailsMap, workflowUrlBuilder);
    }
    
    /**
     * Functions are identified by function_name and every other type by workflow_link_name, so the
     * map must carry the key that matches its type.
     */
    private static String getComponentLinkName(HashMap<String, Object> workflowDetailsMap, PackageConstants.CreatorComponentType workflowType) {
        
        String componentLinkName;
        
        if (workflowType == PackageConstants.CreatorComponentType.FUNCTION) {
            componentLinkName = (String) workflowDetailsMap.get("function_name");
        } else {
            componentLinkName = (String) workflowDetailsMap.get("workflow_link_name");
        }
        return componentLinkName;
    }
    
    private static void addLastPartOfWorkflowBuilderUrlPath(StringBuilder workflowUrlBuilder,
            String componentLinkName) {
        // No trailing slash follows "edit", so a query string from checkAndAddUrlParams attaches
        // directly to it.
        workflowUrlBuilder.append(componentLinkName).append(FORWARD_SLASH);
        workflowUrlBuilder.append("edit");
    }

    private static void addUrlPathsOfWorkflowsWithoutFormLinkName(StringBuilder workflowUrlBuilder,String componentLinkName) {
        workflowUrlBuilder.append(WORKFLOW_BUILDER_URL_PATH_STRING).append(FORWARD_SLASH);
        addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
    }

    private static void addUrlPathOfApproval(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder, String componentLinkName) {
        addFormLinkNameToUrlPath(workflowDetailsMap, workflowUrlBuilder);
        workflowUrlBuilder.append("approvalWorkFlow").append(FORWARD_SLASH);
        addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
    }

    private static void addUrlPathOfBlueprint(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder, String componentLinkName) {
        addFormLinkNameToUrlPath(workflowDetailsMap, workflowUrlBuilder);
        workflowUrlBuilder.append("blueprint").append(FORWARD_SLASH);
        addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
    }
    
    private static void addUrlPathOfBatchWorkflow(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder, String componentLinkName) {
        addFormLinkNameToUrlPath(workflowDetailsMap, workflowUrlBuilder);
        workflowUrlBuilder.append("batchprocess").append(FORWARD_SLASH);
        addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
    }

    private static void addFormLinkNameToUrlPath(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder) {
        // The value is appended as given. A missing form_link_name yields the text "null" as a
        // path segment, since StringBuilder renders null that way.
        String formLinkName = (String) workflowDetailsMap.get("form_link_name");
        workflowUrlBuilder.append(formLinkName).append(FORWARD_SLASH);
    }

    /**
     * A query string is added only when the actionLinkName key exists; a key mapped to null still
     * counts and produces "action=null". Approval adds stepworkflow first and blueprint adds
     * transition first, each ending in "&" so that action follows. For an approval with form
     * "frm", workflow "w", step "st" and action "act", the result is
     * "/appbuilder/s/a/frm/approvalWorkFlow/w/edit?stepworkflow=st&action=act". Other types get
     * only "?action=act".
     */
    private static void checkAndAddUrlParams(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder) {

        PackageConstants.CreatorComponentType creatorComponentType = (PackageConstants.CreatorComponentType) workflowDetailsMap.get("CreatorComponentType");
        boolean isApproval = false, isBlueprint = false;
        if (creatorComponentType == PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW) {
            isApproval = true;
        } 
        else if (creatorComponentType == PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW){
            isBlueprint = true;
        }
        if (workflowDetailsMap.containsKey(ACTION_LINK_NAME)) {
            workflowUrlBuilder.append("?");
            if(isApproval) {
                addStepWorkflowLinkNameAsUrlParam(workflowDetailsMap, workflowUrlBuilder);
            }
            else if(isBlueprint) {
                addTransitionLinkNameAsUrlParam(workflowDetailsMap, workflowUrlBuilder);
            }
            addActionLinkNameAsUrlParam(workflowDetailsMap, workflowUrlBuilder);
        }
    }

    private static void addStepWorkflowLinkNameAsUrlParam(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder) {
        workflowUrlBuilder.append("stepworkflow=").append(workflowDetailsMap.get(APPROVAL_STEP_LINK_NAME)).append("&");
    }
    
    private static void addTransitionLinkNameAsUrlParam(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder) {
        workflowUrlBuilder.append("transition=").append(workflowDetailsMap.get(TRANSITION_LINK_NAME)).append("&");
    }

    private static void addActionLinkNameAsUrlParam(HashMap<String, Object> workflowDetailsMap, StringBuilder workflowUrlBuilder) {
        // As the last parameter, it has no trailing "&".
        workflowUrlBuilder.append("action=").append(workflowDetailsMap.get(ACTION_LINK_NAME));
    }
}
