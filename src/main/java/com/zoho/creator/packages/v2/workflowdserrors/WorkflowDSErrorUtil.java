/*
 * Turns a script parse failure (PopulateException) into an ErrorComponent that points at the
 * failing workflow or function. It also rebases the reported line number so that it counts from
 * the start of that component's own code rather than from the larger script that was parsed. For
 * workflows, the entry point picks a builder from the component type derived from the bean's type
 * and applies a type-specific line offset; the chosen builder names the component and may attach
 * its form as parent, and the display name is added last. For functions, the name and namespace
 * are read from the parse tree instead. The string constants are keys for the context and
 * additional info stored on the components.
 */
package com.zoho.creator.packages.v2.workflowdserrors;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean;
import com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean.TransitionActionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;

import org.antlr.runtime.tree.CommonTree;

/**
 * Holds only static methods and constant keys and keeps no state, so its methods can be called in
 * any order.
 */
public class WorkflowDSErrorUtil {

	//ERROR COMPONENT CONTEXT DETAILS
	public static final String WORKFLOW_ID = "workflowId";
	public static final String TRANSITION_LINK_NAME = "transitionLinkName";
	
	public static final String TRANSITION_ID = "transitionId";

	public static final String APPROVAL_STEP_ID = "stepWorkflowId";
	public static final String APPROVAL_STEP_NUMBER = "stepNumber";
	public static final String APPROVAL_STEP_ACTION_TYPE = "stepActionType";
	public static final String IS_APPROVAL_ZEROTH_WORKFLOW = "isApprovalZerothWorkflow";
	
	public static final String GROUP_ID = "groupId";
	public static final String ACTION_LINK_NAME = "actionLinkName";
	
	public static final String ACTION_ID = "actionId";
	
	public static final String GROUP_SEQUENCE_NUMBER = "groupSeqNumber";
	public static final String ACTION_SEQUENCE_NUMBER = "actionSeqNumber";
	
	public static final String FUNCTION_ID = "functionId";
	public static final String FUNCTION_NAME = "functionName";
	public static final String NAMESPACE_ID = "namespaceId";
	public static final String DEFAULT_NAMESPACE = "Default";
	
	public static final String WORKFLOW_FILE_ID = "workflowFileId";
	public static final String VERSION_FILE_ID = "versionFileId";
	public static final String VERSION_ID = "versionId";
	public static final String ERROR_MESSAGE = "errorMessage";
	
	
	public static final String LINK_NAME = "linkName";
	public static final String DISPLAY_NAME = "displayName";
	
	public static ErrorComponent<CreatorComponentType> getWorkflowErrorComponentInstance(AppWorkflowBean appWorkflowBean,
			int zeroIndexedLastLineNumberOfValidationPart,PopulateException populateException) throws Exception {
		
		// The error is filed under the development app ID resolved from the bean's app ID, not
		// under that ID as given.
		Long appID = EnvironmentUtil.getDevelopmentAppID(appWorkflowBean.getAppBean().getAppID());
		CreatorComponentType components = WorkflowUtil.getWorkflowCreatorComponentType(appWorkflowBean.getType());
		
		int zerothIndexedErrorLineNumber = populateException.getLineNumber() - 1;
		ErrorComponent<CreatorComponentType> workflowErrorComponentInstance;
		workflowSwitch:
			switch (components) {
				case APPROVAL_WORKFLOW: {
					zerothIndexedErrorLineNumber -=  zeroIndexedLastLineNumberOfValidationPart;
					workflowErrorComponentInstance = getApprovalErrorCompInstance(appWorkflowBean, appID, zerothIndexedErrorLineNumber, populateException);
					break workflowSwitch;
				}
				case BLUEPRINT_WORKFLOW: {
					zerothIndexedErrorLineNumber -=  (zeroIndexedLastLineNumberOfValidationPart - 2);
					workflowErrorComponentInstance = getBlueprintErrorCompInstance(appWorkflowBean, appID, zerothIndexedErrorLineNumber, populateException);
					break workflowSwitch;
				}
				case SCHEDULE_WORKFLOW: {
					zerothIndexedErrorLineNumber -=  zeroIndexedLastLineNumberOfValidationPart;
					workflowErrorComponentInstance = getScheduleErrorCompInstance(appWorkflowBean, appID, zerothIndexedErrorLineNumber, populateException);
					break workflowSwitch;
				}
				case REPORT_WORKFLOW : {
					// a line number of -1 is passed on unchanged
					if (populateException.getLineNumber() == -1) {
						// Without this branch, -1 would have the offset subtracted from it; for an
						// offset of 3 it would become -2 - 3 = -5.
						zerothIndexedErrorLineNumber = -1;
					} else {
						zerothIndexedErrorLineNumber -= zeroIndexedLastLineNumberOfValidationPart;
					}
					workflowErrorComponentInstance = getDefaultWorkflowErrorCompInstance(appWorkflowBean, appID, components, zerothIndexedErrorLineNumber, populateException);
					break workflowSwitch;
				}
				// This case has no body and falls through, so form and payment workflows share one
				// offset and the default builder.
				case FORMWORKFLOW :
				case PAYMENT_WORKFLOW: {
					zerothIndexedErrorLineNumber -= (zeroIndexedLastLineNumberOfValidationPart - 2);
					workflowErrorComponentInstance = getDefaultWorkflowErrorCompInstance(appWorkflowBean, appID, components, zerothIndexedErrorLineNumber, populateException);
					break workflowSwitch;
				}
				// Reached for any type without a case above, such as FUNCTION. Nothing is built
				// and the caller gets a checked Exception.
				default : {
					String errorMessage = "CreatorComponentType should be a workflow. Passed value of creatorComponentType = " + components.getStringValue() + 
							"Please use a different method";
					throw new Exception(errorMessage);
				}
			}
			
		// Added after the switch so that each branch, including the custom schedule one that sets
		// no parent, carries the workflow's display name.
		workflowErrorComponentInstance.addAdditionalInfo(DISPLAY_NAME, appWorkflowBean.getWorkflowDisplayName());
		return workflowErrorComponentInstance;
	}

	public static ErrorComponent<CreatorComponentType> getFunctionErrorComponentInstance(CommonTree commonTree, SymbolTable symbolTable,
			int zeroIndexedLinenumberOfValidatiionPart, PopulateException exception) throws MissingMetaObjectException, DataAccessException {
		
		int zeroIndexedErrorLinenumber = exception.getLineNumber() - 1;
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(symbolTable.getAppID());

		HashMap<String, Object> contextData = getFunctionData(commonTree);
		String functionName = contextData.get(FUNCTION_NAME).toString();
		
		ErrorComponent<CreatorComponentType> functionErrorComponent = ErrorComponent.getInstance(devAppId, 
				CreatorComponentType.FUNCTION, functionName, zeroIndexedErrorLinenumber - zeroIndexedLinenumberOfValidatiionPart + 2, exception);
		
		functionErrorComponent.addAdditionalInfo(WorkflowDSErrorUtil.DISPLAY_NAME, functionName);
		
		// A map built by getFunctionData always has this key, holding Default when the tree has no
		// namespace node.
		if (contextData.containsKey("NameSpace")) {
			functionErrorComponent.addAdditionalInfo("NameSpace", contextData.get("NameSpace"));
		}

		return functionErrorComponent;
	}
	
	/**
	 * Builds a new map holding the name under FUNCTION_NAME and the namespace under the literal
	 * key NameSpace, not NAMESPACE_ID. Readers of the namespace must use that literal.
	 */
	public static HashMap<String, Object> getFunctionData (CommonTree commonTree) {
		HashMap<String,Object> contextData = new HashMap<String, Object>();
		addFunctionNameToMap(commonTree, contextData);
		addFunctionNamespaceToMap(commonTree, contextData);
		
		return contextData;
	}
	
	private static void addFunctionNameToMap(CommonTree commonTree, HashMap<String,Object> contextData){		
		// The first child's text is taken as the function name, so the tree must have at least one
		// child.
		String functionName = commonTree.getChild(0).getText();
		contextData.put(FUNCTION_NAME, functionName);
	}

	private static void addFunctionNamespaceToMap(CommonTree commonTree, HashMap<String,Object> contextData){
		CommonTree identifierTree = (CommonTree) commonTree.getChild(0);
		// 37 is the parser's token type of the namespace node
		CommonTree nameSpaceTree = (CommonTree) identifierTree.getFirstChildWithType(37);
		// Stays DEFAULT_NAMESPACE when the identifier has no namespace node; otherwise the text
		// comes from that node's first child.
		String nameSpace = DEFAULT_NAMESPACE;
		if (nameSpaceTree != null) {
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		contextData.put("NameSpace", nameSpace);
	}
	
	/**
	 * The bean must be an ApprovalStepActionBean or the cast throws ClassCastException. The
	 * component is named after the approval's link name, not the workflow's, and the step details
	 * go into additional info.
	 */
	private static ErrorComponent<CreatorComponentType> getApprovalErrorCompInstance (AppWorkflowBean appWorkflowBean, Long appID,
			int zerothIndexedErrorLineNumber,
			PopulateException populateException) {
		
			ApprovalStepActionBean approvalStepActionBean = (ApprovalStepActionBean) appWorkflowBean;
			ApprovalStepBean approvalStepBean = approvalStepActionBean.getApprovalStep();
			ApprovalBean approvalBean = approvalStepBean.getApprovalBean();
			
			ErrorComponent<CreatorComponentType> approvalErrorComponent = ErrorComponent.getInstance(appID, CreatorComponentType.APPROVAL_WORKFLOW, 
					approvalBean.getApprovalLinkName(), zerothIndexedErrorLineNumber, populateException);
			
			// The parent is the form, given by link name, under the same app ID the component was
			// created with.
			approvalErrorComponent.setParent(approvalErrorComponent.getAppId(), CreatorComponentType.FORM, appWorkflowBean.getFormLinkName());
			addApprovalStepDataToErrorComponent(approvalErrorComponent, approvalStepBean, approvalStepActionBean);	
			
			return approvalErrorComponent;
	
	}
	
	/**
	 * The step number is always recorded. A null action type records IS_APPROVAL_ZEROTH_WORKFLOW
	 * as true instead of an action type, so only one of those two keys is ever present.
	 */
	private static void addApprovalStepDataToErrorComponent (ErrorComponent<CreatorComponentType> approvalErrorComponent
			, ApprovalStepBean approvalStepBean, ApprovalStepActionBean approvalStepActionBean) {
		
		approvalErrorComponent.addAdditionalInfo(APPROVAL_STEP_NUMBER, approvalStepBean.getStepNumber());
		Integer stepActionType = approvalStepActionBean.getActionType();
		if(stepActionType == null) {
			approvalErrorComponent.addAdditionalInfo(IS_APPROVAL_ZEROTH_WORKFLOW, true);
		}
		else {
			approvalErrorComponent.addAdditionalInfo(APPROVAL_STEP_ACTION_TYPE, stepActionType);
		}
	}
	
	/**
	 * Requires a TransitionActionBean. The component takes the blueprint's link name, and its
	 * parent form comes from the blueprint rather than the workflow bean. The transition's link
	 * name is stored so the error can be tied to one transition.
	 */
	private static ErrorComponent<CreatorComponentType> getBlueprintErrorCompInstance(AppWorkflowBean appWorkflowBean, Long appID,
			int zerothIndexedErrorLineNumber, PopulateException populateException) {
		
		TransitionBean transitionBean = ((TransitionActionBean) appWorkflowBean).getTransitionBean();
		BlueprintBean blueprintBean = transitionBean.getBlueprintBean();
		
		ErrorComponent<CreatorComponentType> blueprintErrorComponent = ErrorComponent.getInstance(appID, 
				CreatorComponentType.BLUEPRINT_WORKFLOW, blueprintBean.getBlueprintLinkName(), zerothIndexedErrorLineNumber, populateException);
		
		blueprintErrorComponent.setParent(blueprintErrorComponent.getAppId(), CreatorComponentType.FORM, blueprintBean.getFormLinkName());
		blueprintErrorComponent.addAdditionalInfo(TRANSITION_LINK_NAME,transitionBean.getLinkName());
		return blueprintErrorComponent;
	}
	
	/**
	 * Dispatches on the raw integer type rather than on CreatorComponentType. Type 3 reuses the
	 * default builder and so gets a form parent, type 4 gets a component with no parent, and any
	 * other value throws.
	 */
	private static ErrorComponent<CreatorComponentType> getScheduleErrorCompInstance (AppWorkflowBean appWorkflowBean,
			Long appID, int zeroIndexedErrorLineNumber, PopulateException populateException) throws Exception {
		
		int workflowType = appWorkflowBean.getType();
			// 3: FORM_DATE_WORKFLOW
			if (workflowType == 3) {
				return getDefaultWorkflowErrorCompInstance(appWorkflowBean, appID, CreatorComponentType.SCHEDULE_WORKFLOW,
						zeroIndexedErrorLineNumber, populateException);
	 		} 
	 		// 4: CUSTOM_DATE_WORKFLOW
	 		else if (workflowType == 4) {
	 			return getCustomScheduleErrorCompInstance(appWorkflowBean, appID, zeroIndexedErrorLineNumber, populateException);
	 		}  
	 		else {	 			
	 			String errMsg = "Invalid schedule type. Schedule type should be FORM_DATE_WORKFLOW or CUSTOM_DATE_WORKFLOW";
	 			throw new Exception(errMsg);
	 		}
	 	}
	
	/**
	 * Unlike the other builders, this one sets no parent form and adds no additional info.
	 */
	private static ErrorComponent<CreatorComponentType> getCustomScheduleErrorCompInstance (AppWorkflowBean appWorkflowBean,
			Long appID, int zeroIndexedErrorLineNumber, PopulateException populateException) {
		
		return ErrorComponent.getInstance(appID, CreatorComponentType.SCHEDULE_WORKFLOW, appWorkflowBean.getWorkflowLinkName(),
				zeroIndexedErrorLineNumber, populateException);
	}
	
	/**
	 * Serves report, form, payment and form-date schedule workflows. The caller passes the
	 * component type, so one builder covers them all, and the line number is used as received.
	 */
	private static ErrorComponent<CreatorComponentType> getDefaultWorkflowErrorCompInstance(AppWorkflowBean appWorkflowBean,
			Long appID, CreatorComponentType workflowType, int zerothIndexedErrorLineNumber, PopulateException populateException) {
		
		ErrorComponent<CreatorComponentType> workflowErrorComponent = ErrorComponent.getInstance(appID, workflowType,
				appWorkflowBean.getWorkflowLinkName(), zerothIndexedErrorLineNumber, populateException);
		
		workflowErrorComponent.setParent(workflowErrorComponent.getAppId(), CreatorComponentType.FORM, appWorkflowBean.getFormLinkName());
		
		return workflowErrorComponent;
	}
	
	/**
	 * Lets callers record where the error sits among action groups and actions. Both numbers are
	 * stored as given, with no range check.
	 */
	public static void addGroupAndActionSequenceNumber (ErrorComponent<CreatorComponentType> errorComponent, int groupSequenceNumber, int actionSequenceNumber) {
		errorComponent.addAdditionalInfo(GROUP_SEQUENCE_NUMBER, groupSequenceNumber);
		errorComponent.addAdditionalInfo(ACTION_SEQUENCE_NUMBER, actionSequenceNumber);
	}

}
