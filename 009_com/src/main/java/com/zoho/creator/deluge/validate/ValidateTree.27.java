package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Checks parsed Deluge trees against the app's symbol table, which is always used as a
 * DelugeAppBean here.
 */
public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;

	/**
	 * Returns the first custom component whose display name equals dispName, or null if none
	 * matches. Every component must have a non-null display name.
	 */
	public static ViewComponentBean getCustomActionComponentByDispName(String dispName, ViewBean viewBean) throws Exception {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewComps) {
			if (each.getComponentDisplayName().equals(dispName) && each.isCustomComponent()) {
				return each;
			}
		}
		return null;
	}

	/**
	 * Matches on the complete link name, not the display name. Components with a null link name
	 * are skipped, and null is returned when nothing matches.
	 */
	public static ViewComponentBean getViewCompBeanByDispName(String linkName, ViewBean viewBean) {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean viewCompBean : viewComps) {
			if (viewCompBean.getCompleteLinkName() != null && viewCompBean.getCompleteLinkName().equals(linkName)) {
				return viewCompBean;
			}
		}
		return null;
	}

	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree, viewBean, viewBean, false, false, false);
	}

	/**
	 * Walks a criteria tree and marks a view as lazy when a field, form or function it uses cannot
	 * be resolved yet. Each branch returns after the view is marked, so a view is added to the
	 * lazy list at most once per walk.
	 */
	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation, Boolean isCustomFunction, Boolean isRelatedFieldFromFunctionTree) throws Exception {
		// Once the parent view is recorded as lazy, there is nothing left to find, so the walk
		// stops.
		if (parentViewBean.hasLazyComp() && ((DelugeAppBean) symTable).isLazyComp(parentViewBean.getViewLinkName())) {
			return;
		}

		// Single-child wrapper nodes pass straight through to their child. All flags are reset, so
		// the child is validated as a normal operand.
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 306 || boolExprTree.getType() == 646) {
			checkForLazyCompInCriteria((CommonTree) boolExprTree.getChild(0), viewBean, parentViewBean,false,false,false);
		} else if ((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || boolExprTree.getType() == 645 || boolExprTree.getType() == 644) {
			CommonTree leftChild = (CommonTree) boolExprTree.getChild(0);
			checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean,false,false,false);
			CommonTree rightChild = (CommonTree) boolExprTree.getChild(1);
			// A leaf on the left compared against a call node on the right means the call is a
			// custom function. It is then checked as a function instead of as a field access.
			if(leftChild.getChildCount() == 0 && rightChild.getType() == 28){
				isCustomFunction = true;
			}
			checkForLazyCompInCriteria(rightChild, viewBean, parentViewBean, true,isCustomFunction,false);
		} else if (boolExprTree.getType() == 46) {
			if(AppScriptUtil.isADLMPublish.get()){
				logger.log(Level.SEVERE,"ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}",viewBean.getViewLinkName());
			}
			CommonTree doExpr = (CommonTree) boolExprTree.getChild(0);
			String fetFormLinkName = doExpr.getChild(0).getText();
			// A fetch from a form the symbol table does not hold marks this view lazy, not the
			// parent view.
			if (!((DelugeAppBean) symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				return;
			}
		}else if(boolExprTree.getType() == 28){
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			CommonTree variableTree = (CommonTree)funcTree.getChild(0);
			if(isCustomFunction){
				String functionName = funcTree.getText();
				String nameSpace = null;
				String refAppName = null;
				Boolean isSameApp = false;
				Boolean isLazy = false;
				// The first child of the variable node is the app name, where "thisapp" means the
				// current app. A second child, when present, carries the namespace one level down.
				if(variableTree.getChildCount() > 0){
					refAppName = variableTree.getChild(0).getText();
					if(refAppName.equals("thisapp")){
						isSameApp = true;
					}
					if(variableTree.getChildCount() > 1){
						nameSpace = variableTree.getChild(1).getChild(0).getText();
					} 
				}
				
				// During a zip import, the function is lazy only when it cannot be found in its
				// app's symbol table. Otherwise it is lazy whenever the view is not being updated.
				if(symTable.isZipDSImport()){
					if((isSameApp && symTable.getFunction(functionName, nameSpace) == null) || (!isSameApp && ((DelugeAppBean) symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null)){
						isLazy =true;
					}
				}else if(!viewBean.isUpdate()){
					isLazy =true;
				}
				
				 
				if(isLazy){
					parentViewBean.setHasLazyComp(true);
					((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
					return;
				}
			}else{
				CommonTree argumentsTree = (CommonTree)funcTree.getChild(1);
				CommonTree leftChild = (CommonTree)variableTree.getChild(0);
				// A two-child variable node is a related-field reference. It is rechecked with
				// isRelatedFieldFromFunctionTree set, so the related-field branch reads both
				// names.
				if(variableTree.getChildCount() == 2){
					checkForLazyCompInCriteria(variableTree, viewBean, parentViewBean,false,false,true);
				}else{
					checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean,false,false,false);	
				}
				
				CommonTree rightChild = (CommonTree) argumentsTree.getChild(0);
				// Only the first argument is checked, and only when it is itself a call applied to
				// a leaf.
				if(leftChild.getChildCount() == 0 && rightChild.getType() == 28){
					checkForLazyCompInCriteria(rightChild, viewBean, parentViewBean, false,true,false);
				}
			}
		} else if (!skipValidation && (isRelatedFieldFromFunctionTree || boolExprTree.getType() == 176 || boolExprTree.getType() == 27)) {
			// Child 0 is always the field on this view's form. The referenced field's position
			// depends on the node shape.
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName = null;
			if(isRelatedFieldFromFunctionTree){
				refFieldLinkName = ((CommonTree) boolExprTree.getChild(1)).getChild(0).getText();
			}else if (boolExprTree.getType() == 27) {
				refFieldLinkName = boolExprTree.getChild(1).getText();
		    } else {
				refFieldLinkName = ((CommonTree) boolExprTree.getChild(0)).getChild(0).getText();
			}
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean == null || fcBean.isLazyComponent()) {
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}
			DelugeFormBean refNView = fcBean.getRefNView();
			// Details of the referenced form must be loaded before its components can be looked
			// up.
			refNView.loadNViewCompDetails();

			DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
			if (refFCBean == null || refFCBean.isLazyComponent()) {
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}

		} else if (!skipValidation && boolExprTree.getChildCount() <= 0) {
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean == null || fcBean.isLazyComponent()) {
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}
		}
	}
	
	/**
	 * Returns true when the lookup refers to its own form and the referred app is either unknown
	 * or has the same link name. Two null app link names also count as the same app.
	 */
	private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
		// This is a self lookup where the current form and the referred form is same.

		if(formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm()))
		{
			// Self lookup condition is satisfied. Now ensure that it is across the same app
			if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
				String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
				String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();

				if (curAppLinkName != null && curAppLinkName.equals(refAppLinkName)
						|| (curAppLinkName == null && refAppLinkName == null)) {
					return Boolean.TRUE;
				}
			} else {
				return Boolean.TRUE;
			}	
		}
		return Boolean.FALSE;
	}
	
	/**
	 * True only when the referred app's link name is known and differs from the current app's, or
	 * when the current app has no link name.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
		if (formCompBean.getRefNView() != null && formCompBean.getRefNView().getAppBean() != null) {
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();

			if (refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
		else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Validates a custom workflow task. The form event type is set first, and then the sub-event
	 * type is resolved from the context.
	 */
	public static void validateCustomTask(FormWorkflowBean formWfBean, CommonTree taskTree) throws Exception {

		DelugeFormBean formBean = (DelugeFormBean) formWfBean.getFormBean();
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(535);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
		String wfContextTypeStr = "";
		Boolean isButtonWorkflow = false;
		int subEventWfType = 1;

		
		// constructCustomEvent also rejects unknown associated fields, but without the button
		// exemption that is used below.
		constructCustomEvent(formWfBean, taskTree);

		// "field" is kept as is; any other context gets "on" prepended, so "click" becomes
		// "onclick".
		wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on" + wfContextTree.getChild(0).getText();
		// Click contexts are button workflows, and no second context part is appended for them.
		if (wfContextTypeStr.equalsIgnoreCase("onclick")) { 
			formWfBean.setType(6);
			formWfBean.setSubEventType(subEventWfType);
			isButtonWorkflow = true;
		} 
		else if (wfContextTree.getChildCount() > 1) {
			wfContextTypeStr += wfContextTree.getChild(1).getText();
		}
		// The context string must be a key of subEventVsType, or unboxing the missing value
		// throws.
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);

		// construct Associated Field If workflow is based on Field
		if (associateFieldTree != null) {
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			boolean isCompositeComponent = false ; 
			
			// A child of this type holds a subform path: child 0 is the subform field, and its own
			// child 0 is the field inside the subform.
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree =(CommonTree) associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText(); 
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText(); 
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			// In button workflows the associated name is a button, so it is not required to be a
			// form field.
			if (!isButtonWorkflow && !formBean.hasFormComponent(fieldLinkName)) {
				if (formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
					isCompositeComponent = true ; 
				}	
				if (!isCompositeComponent) {
					throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
				}

			}
			// The named field must be a subform that contains the inner field. Such workflows
			// always get sub-event type 5.
			if(subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);						
				if(subformbean.isSubForm()){
					subformbean.getRefNView().loadNViewCompDetails();
					if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName}, taskTree.getLine());

					}
				}else{
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
				}						

				formWfBean.setSubFormCompLinkName(subFormCompLinkname);	
				subEventWfType = 5;
			}
			// Button link names are stored trimmed and without quotes. Other workflows keep the
			// field link name as parsed.
			if (formWfBean.getType() == 6) {
				formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			} else {
				formWfBean.setFormCompLinkName(fieldLinkName);
			}

		}
		formWfBean.setSubEventType(subEventWfType);
	}

	/**
	 * Derives the form event type from the workflow type or its context. A subform-field workflow
	 * overrides it based on the execution context.
	 */
	public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception {

		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(535);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(16);
		FormBean formBean = formWfTaskBean.getFormBean();
		Integer customProcessWfType = 1;
		
		if (formWfTaskBean.getType() == 5) {
			 customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		} else if (formWfTaskBean.getType() == 6) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		}  else if (formWfTaskBean.getType() == 3 || formWfTaskBean.getType() == 4) {
			customProcessWfType = 19;
		} else {
			// Context parts are joined with spaces after "on", so parts "a" and "b" give "on a b".
			String wfContextTypeStr = "on "+ wfContextTree.getChild(0).getText();
			
			if(wfContextTree.getChildCount() > 1){
				wfContextTypeStr+=" "+wfContextTree.getChild(1).getText(); 
			}
			customProcessWfType =  DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfTaskBean.getExecutionContext());
		}


		//constructing Custom Event Type for workflow based on field
		if (associateFieldTree != null) { // for field linked workflows
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree =(CommonTree) associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText(); 
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText(); 
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();  
			}
			if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
			}
			
			if(subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);						
				if(subformbean.isSubForm()){
					subformbean.getRefNView().loadNViewCompDetails();
					if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName}, taskTree.getLine());

					}
				}else{
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName()}, taskTree.getLine());
				}					
				
				// Execution contexts other than 1 and 2 share the same event type.
				switch(formWfTaskBean.getExecutionContext()){

					case 1:
						
						customProcessWfType = 32;
						
						break;
					case 2:
						
						customProcessWfType = 42;
						break;
					case 4:
						
						customProcessWfType = 21;
						
						break;
					default:
						
						customProcessWfType = 21;
						
						break;	
				}
			}
		}

		// getWorkflowType may return null, and 1 is the fallback.
		if(customProcessWfType == null){
			customProcessWfType = 1;
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}
	
	/**
	 * Converts each connection node into a ConnectionInfo and registers it on the app under its
	 * link name.
	 */
	public void convertConnectionTreeIntoObject(CommonTree connectionsTree) throws Exception{
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		ConnectionInfo connectionInfo;
		String connectionLinkName,attributeLabelName,value;
		DelugeAppBean appBean = ((DelugeAppBean)symTable);
		while(connections.hasNext()){
			CommonTree connection = connections.next();
			Iterator<CommonTree> conAttributeIter = connection.getChildren().iterator();
			connectionLinkName = connection.getText();
			// Link names longer than 50 characters are rejected.
			if(connectionLinkName != null && connectionLinkName.length() > 50){
				throw new ApplicationException("connection.linknamemaxchar",connectionLinkName,connection.getLine());
			}
			connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			// A connection is only registered after all of its attributes parse. A repeated link
			// name is therefore caught when its second occurrence is reached.
			if(appBean.hasConnection(connectionLinkName)){
				throw new ApplicationException("connection.redundantconnectionlinkname",connectionLinkName,connection.getLine());
			}
			while(conAttributeIter.hasNext()){
				CommonTree conAttribute = conAttributeIter.next();
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				// Every attribute must carry both LABEL and LABELCONTENT, or toString on a missing
				// entry throws.
				attributeLabelName = attributeEntity.get("LABEL").toString();
				value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				if(connectionProp == null){
					throw new ApplicationException("connection.invalidproperty",new String[]{attributeLabelName,connectionLinkName},conAttribute.getLine());
				}
				if(connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null){
					// The length and character checks apply to the display name after quotes and
					// escapes are removed.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if(actualDisplayName.length() > 50){
						throw new ApplicationException("connection.dispnamemaxchar",actualDisplayName,conAttribute.getLine());
					}
					if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
						throw new ApplicationException("connection.displaynamevalidation",conAttribute.getLine());
					}	
				}
				switch(connectionProp){
				case SERVICE_VERSION : 
					Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(value);
					// System services are not accepted as connection service versions.
					if(systemService != null){
						throw new ApplicationException("connection.systemtype.notsupported",value,conAttribute.getLine());
					}
					logger.log(Level.FINEST,"Not a system service version");
					ZCIntegServiceVersion serviceVersion = null;
					try{
						serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
						connectionInfo.setConnector(serviceVersion);
					} catch (Exception ex){             
						logger.log(Level.SEVERE,"Exception occurred while getting Service Version - Check for valid Service Version Name",ex);
						// Lookup failures are reported at the connection's line rather than the
						// attribute's.
						throw new ApplicationException("connection.invalidversion",value,connection.getLine());
					}
					break;
				case PERMISSIONS :
					// Permissions are read from the attribute subtree rather than from value, and
					// each entry is unquoted.
					CommonTree labelContent = (CommonTree)conAttribute.getFirstChildWithType(209);
					CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(11);
					List permissionsList = permissionsTree.getChildren();
					String[] permissions = new String[permissionsList.size()];
					int index = 0;
					for (Object permission : permissionsList) {
						String permissionValue = permission.toString();
						permissionValue = removeQuotes(permissionValue);
						permissions[index++] = permissionValue;
					}
					connectionInfo.setConnectedScopesArr(permissions);
					break;
				default : 
					// Any other property is set reflectively, using the setter name and type
					// declared on the property.
					invokeBeanMethod(connectionInfo,connectionProp.getDataType(),connectionProp.getMethodName(),value);
				}
			}
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}
}
