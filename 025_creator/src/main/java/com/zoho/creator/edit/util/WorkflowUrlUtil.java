/*
 * Builds a relative editor URL for a workflow or custom function from a details map.
 * generateWorkflowUrl starts the path with "/appbuilder/", then the screen name looked up from the
 * current account's space id, then the app link name. It then switches on the map's
 * CreatorComponentType entry to add type-specific segments, and adds a query string when an action
 * link name is present. Every helper appends to one shared StringBuilder in call order, so each
 * segment relies on the previous one ending with a slash.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;

public class WorkflowUrlUtil {
	
	public static final String FORWARD_SLASH = "/";
	
	public static final String WORKFLOW_BUILDER_URL_PATH_STRING = "workflowbuilder";
	
	public static final String CUSTOM_FUNCTION_URL_PATH_STRING = "customFunction";
	
	/**
	 * These three constants are map keys, not URL text; the query parameter names written for them
	 * are stepworkflow, transition and action.
	 */
	public static final String APPROVAL_STEP_LINK_NAME = "stepWorkflowLinkName";
	
	public static final String TRANSITION_LINK_NAME = "transitionLinkName";
	
	public static final String ACTION_LINK_NAME = "actionLinkName";
	
	/**
	 * Example: scope s1, app a1, and an approval workflow wf1 on form f1 whose map holds
	 * actionLinkName act1 and stepWorkflowLinkName st1 give
	 * /appbuilder/s1/a1/f1/approvalWorkFlow/wf1/edit?stepworkflow=st1&action=act1.
	 */
	public static String generateWorkflowUrl(HashMap<String, Object> workflowDetailsMap) throws Exception {
		// The scope segment comes from the logged-in account's space, not from the map, so the map
		// needs no scope entry.
		Long zohoSpaceId = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		String scopeName = SpaceUtil.getScreenNameFromZid(zohoSpaceId);
		String appLinkName = (String) workflowDetailsMap.get("app_link_name");
		StringBuilder workflowUrlBuilder = getUrlBuilder(scopeName, appLinkName);
		addWorkflowUrlPathsToUrlBuilder(workflowDetailsMap, workflowUrlBuilder);
		return workflowUrlBuilder.toString();
	}
	
	private static StringBuilder getUrlBuilder(String scopeName, String appLinkName) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(FORWARD_SLASH + "appbuilder" + FORWARD_SLASH);
		urlBuilder.append(scopeName).append(FORWARD_SLASH);
		urlBuilder.append(appLinkName).append(FORWARD_SLASH);
		return urlBuilder;
	}
	
	private static void addWorkflowUrlPathsToUrlBuilder(HashMap<String, Object> workflowDetailsMap,StringBuilder workflowUrlBuilder) {
		// The type entry must be present, because a switch on a null enum throws
		// NullPointerException.
		CreatorComponentType workflowType = (CreatorComponentType) workflowDetailsMap.get("CreatorComponentType");
		String componentLinkName = getComponentLinkName(workflowDetailsMap, workflowType);
		// FUNCTION goes under customFunction; approval, blueprint and batch workflows put the form
		// link name before their own segment; any other type goes under workflowbuilder with no
		// form segment.
		switch(workflowType) {
			case FUNCTION:
				workflowUrlBuilder.append(CUSTOM_FUNCTION_URL_PATH_STRING).append(FORWARD_SLASH);
				addNameSpaceToUrl(workflowDetailsMap, workflowUrlBuilder);
				addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
			break;
			case APPROVAL_WORKFLOW:
				addUrlPathOfApproval(workflowDetailsMap, workflowUrlBuilder, componentLinkName);
			break;
			case BLUEPRINT_WORKFLOW:
				addUrlPathOfBlueprint(workflowDetailsMap, workflowUrlBuilder, componentLinkName);
			break;	
			case BATCH_WORKFLOW:
				addUrlPathOfBatchWorkflow(workflowDetailsMap, workflowUrlBuilder, componentLinkName);
			break;
			default:
				addUrlPathsOfWorkflowsWithoutFormLinkName(workflowUrlBuilder, componentLinkName);
			break;
		}
		checkAndAddUrlParams(workflowDetailsMap, workflowUrlBuilder);
	}

	private static String getComponentLinkName(HashMap<String, Object> workflowDetailsMap, CreatorComponentType workflowType) {
		String componentLinkName;
		// Functions are addressed by function_name, and every other type by workflow_link_name.
		if(workflowType == CreatorComponentType.FUNCTION) {
			componentLinkName = (String) workflowDetailsMap.get("function_name");
		} else {
			componentLinkName = (String) workflowDetailsMap.get("workflow_link_name");
		}
		return componentLinkName;
		
	}

	private static void addNameSpaceToUrl(HashMap<String, Object> workflowDetailsMap,
			StringBuilder workflowUrlBuilder) {
		String nameSpace = (String) workflowDetailsMap.get("function_name_space");
		// The namespace entry must be non-null because equals is called on it; a "Default"
		// namespace is left out, otherwise it is joined to the name with a dot, so namespace ns1
		// and function fn1 give customFunction/ns1.fn1/edit.
		if(!nameSpace.equals("Default")) {
			workflowUrlBuilder.append(nameSpace).append(".");
		}
	}
	
	private static void addLastPartOfWorkflowBuilderUrlPath(StringBuilder workflowUrlBuilder, String componentLinkName) {
		workflowUrlBuilder.append(componentLinkName).append(FORWARD_SLASH);
		// The path ends in "edit" with no trailing slash, so a query string can follow it
		// directly.
		workflowUrlBuilder.append("edit");
	}
	
	private static void addUrlPathsOfWorkflowsWithoutFormLinkName(StringBuilder workflowUrlBuilder, String componentLinkName) {
		workflowUrlBuilder.append(WORKFLOW_BUILDER_URL_PATH_STRING).append(FORWARD_SLASH);
		addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
	}

	private static void addUrlPathOfApproval(HashMap<String, Object> workflowDetailsMap,
			StringBuilder workflowUrlBuilder, String componentLinkName) {
		addFormLinkNameToUrlPath(workflowDetailsMap, workflowUrlBuilder);
		workflowUrlBuilder.append("approvalWorkFlow").append(FORWARD_SLASH);
		addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
	}
	
	private static void addUrlPathOfBlueprint(HashMap<String, Object> workflowDetailsMap,
			StringBuilder workflowUrlBuilder, String componentLinkName) {
		addFormLinkNameToUrlPath(workflowDetailsMap, workflowUrlBuilder);
		workflowUrlBuilder.append("blueprint").append(FORWARD_SLASH);
		addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
	}
	
	private static void addUrlPathOfBatchWorkflow(HashMap<String, Object> workflowDetailsMap,
			StringBuilder workflowUrlBuilder, String componentLinkName) {
		addFormLinkNameToUrlPath(workflowDetailsMap, workflowUrlBuilder);
		workflowUrlBuilder.append("batchprocess").append(FORWARD_SLASH);
		addLastPartOfWorkflowBuilderUrlPath(workflowUrlBuilder, componentLinkName);
	}
	
	private static void addFormLinkNameToUrlPath(HashMap<String, Object> workflowDetailsMap,StringBuilder workflowUrlBuilder) {
		// Shared by the approval, blueprint and batch paths so the form segment always sits right
		// after the app link name.
		String formLinkName = (String) workflowDetailsMap.get("form_link_name");
		workflowUrlBuilder.append(formLinkName).append(FORWARD_SLASH);
	}
	
	private static void checkAndAddUrlParams(HashMap<String, Object> workflowDetailsMap,StringBuilder workflowUrlBuilder) {
		CreatorComponentType creatorComponentType = (CreatorComponentType) workflowDetailsMap.get("CreatorComponentType");
		boolean isApproval = false;
		boolean isBlueprint = false;
		if(creatorComponentType == CreatorComponentType.APPROVAL_WORKFLOW) {
			isApproval = true;
		} else if(creatorComponentType == CreatorComponentType.BLUEPRINT_WORKFLOW) {
			isBlueprint = true;
		}
		// containsKey decides this, so the key being present is enough, even with a null value.
		// Approval adds stepworkflow and blueprint adds transition, each ending in "&"; other
		// types get only the action parameter.
		if(workflowDetailsMap.containsKey(ACTION_LINK_NAME)) {
			workflowUrlBuilder.append("?");
			if(isApproval) {
				addStepWorkflowLinkNameAsUrlParam(workflowDetailsMap, workflowUrlBuilder);
			} else if(isBlueprint) {
				addTransitionLinkNameAsUrlParam(workflowDetailsMap, workflowUrlBuilder);
			}
			addActionLinkNameAsUrlParam(workflowDetailsMap, workflowUrlBuilder);
		}
	}
	
	private static void addStepWorkflowLinkNameAsUrlParam(HashMap<String, Object> workflowDetailsMap,StringBuilder workflowUrlBuilder) {
		workflowUrlBuilder.append("stepworkflow=").append(workflowDetailsMap.get(APPROVAL_STEP_LINK_NAME)).append("&");
	}
	
	private static void addTransitionLinkNameAsUrlParam(HashMap<String, Object> workflowDetailsMap,StringBuilder workflowUrlBuilder) {
		workflowUrlBuilder.append("transition=").append(workflowDetailsMap.get(TRANSITION_LINK_NAME)).append("&");
	}

	private static void addActionLinkNameAsUrlParam(HashMap<String, Object> workflowDetailsMap,StringBuilder workflowUrlBuilder) {
		// Action is always the last parameter, so it carries no trailing "&".
		workflowUrlBuilder.append("action=").append(workflowDetailsMap.get(ACTION_LINK_NAME));
	}
}
