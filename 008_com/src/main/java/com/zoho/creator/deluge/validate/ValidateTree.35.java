package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Turns workflow task syntax trees into task beans and validates them, and finds view criteria
 * that reference lazy components.
 */
public class ValidateTree {
    private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	/**
	 * Method to convert the given tree to the java object.
	 * @param taskTree
	 * @param formBean
	 * @param appWfbean
	 * @return
	 * @throws Exception 
	 */
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree,DelugeFormBean formBean,AppWorkflowBean appWfbean) throws Exception{
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		// custom process task
		if(taskTree.getType() == 629) {
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(600);
			CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
			Integer customProcessWfType = 1;
			if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if(appWfbean.getType().intValue() == 6) {
			    customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
			    appWfTaskBean.setScriptType(customProcessWfType);
			} else if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
			    customProcessWfType = 19;
                appWfTaskBean.setScriptType(customProcessWfType);
			} else {
				if(appWfbean.getType().intValue() == 3 || appWfbean.getType().intValue() == 4) {
				    customProcessWfType = 19;
                    appWfTaskBean.setScriptType(customProcessWfType);
				} else {
			        // Context children are joined with spaces before quotes are stripped, so
			        // children A and B give the key "on A B".
			        String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
			        if(wfContextTree.getChildCount()>1) {
			            wfContextTypeStr = wfContextTypeStr + " "+wfContextTree.getChild(1).getText();
				    }
				    customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), appWfbean.getExecutionContext());
				}
			}
			
			if(associateFieldTree != null){
				String fieldLinkName = null;
				String subFormCompLinkname = null;
				// subform field reference
				if(associateFieldTree.getFirstChildWithType(28) != null){
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				} else {
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}
				
				// A field passes if it is a direct form component or a composite sub-component.
				if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
					throw new ApplicationException("fieldNotExistInForm",new String[]{fieldLinkName.toString(), formBean.getFormLinkName()},taskTree.getLine());
				}
				
				if(subFormCompLinkname != null){
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
					if(!subformbean.isSubForm()){
						throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
					}
					// The referenced form's component details are loaded before its components are
					// queried.
					subformbean.getRefNView().loadNViewCompDetails();
					if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
						throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName}, taskTree.getLine());
					}
					appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
					// For a subform field, execution context 1 maps to 32 and 2 maps to 42; 4 and
					// every other context map to 21.
					switch (appWfbean.getExecutionContext()) {
                    
                    case 1 :
                        customProcessWfType = 32;
                        break;
                        
                    case 2 :
                        customProcessWfType = 42;
                        break;
                    case 4 :
                        customProcessWfType = 21;
                        break;
                    default :
                        customProcessWfType = 21;
                    }
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final value overrides every earlier setScriptType call, so a subform field
			// reference wins over the type chosen from the workflow type.
			appWfTaskBean.setScriptType(customProcessWfType);
		} else if(taskTree.getType() == 7) {
			// A type-7 node wraps the statement, so validation runs on its first child.
			taskTree = (CommonTree)taskTree.getChild(0);
			validateStatmentTask( taskTree,appWfTaskBean,formBean,appWfbean);
		} else if(taskTree.getType() == 29) {
			// function calls are only allowed in custom action workflows
			if(5 != appWfbean.getType().intValue()) {
				throw new ApplicationException("supported in custom action workflow type");
			}
			CommonTree functionNode = (CommonTree) taskTree.getChild(0);
			if(functionNode != null) {
				String functionName = functionNode.getText();
				String nameSpace = null;
				String appLinkName = null;
				CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
				CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);
				// With only an app variable, its first child is the namespace unless it is
				// "thisapp". With both trees, the namespace tree gives the namespace and the app
				// variable gives the app.
				if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
					String firstKey = appNameVar.getChild(0).getText();
					if(!firstKey.equals("thisapp")) {
						nameSpace = firstKey;
					}
				} else if(nameSpaceTree != null && appNameVar == null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
				} else if(appNameVar != null && nameSpaceTree != null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
					appLinkName = appNameVar.getChild(0).getText();
				} 
				if("thisapp".equals(appLinkName)) {
					appLinkName = null;
				}
				appWfTaskBean.setNamespace(nameSpace);
				appWfTaskBean.setFnName(functionName);
				CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
				// Arguments are stored as node text only. With no arguments, the argument list is
				// left unset.
				if( argumentsTree != null && argumentsTree.getChildCount() > 0) {
					String[] compArray = new String[argumentsTree.getChildCount()];
					for(int argInd = 0 ; argInd < argumentsTree.getChildCount() ; argInd++ ) {
						CommonTree argTree = (CommonTree)argumentsTree.getChild(argInd);
						compArray[argInd] = argTree.getText();
					}
					appWfTaskBean.setArgumentList(compArray);
				}
				appWfTaskBean.setScriptType(DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType);
			}
		}
		return appWfTaskBean;
	}
 
    
	/**
	 * Matches custom components by exact custom action name and returns null when none matches.
	 */
	public static ViewComponentBean getCustomActionComponentByDispName(String dispName,ViewBean viewBean) throws Exception {
    	List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
    	for(ViewComponentBean each : viewComps) {
    		if(each.isCustomComponent() && each.getCustomActName().equals(dispName)) {
    			return each;
    		}
    	}
    	return null;
    }
    
    SymbolTable symTable = null;
    boolean isAppMenuDS = false;
	/**
	 * Compares against the complete link name and skips components whose link name is null.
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

	/**
	 * Starts a top-level check with the view as its own parent and all flags cleared.
	 */
	public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree,viewBean,viewBean,false,false,false);
	}
	
    /**
     * A hit marks the parent view as having a lazy component and registers it with the app symbol
     * table unless this is an app menu script.
     */
    public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation, Boolean isCustomFunction,Boolean isRelatedFieldFromFunctionTree) throws Exception {
    	// Stops early once the parent view is already marked and registered as lazy.
    	if(parentViewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(parentViewBean.getViewLinkName())) {
    		return;
    	}
    	// negation nodes: check the negated expression
    	if(boolExprTree.getType() == 8 || boolExprTree.getType() == 345 || boolExprTree.getType() == 718) {
    		checkForLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean,parentViewBean,false,false,false);
    	} else if((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || boolExprTree.getType() == 717 || boolExprTree.getType() == 716) {
    		CommonTree leftChild = (CommonTree) boolExprTree.getChild(0);
    		checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean, false,false,false);
    		CommonTree rightChild = (CommonTree) boolExprTree.getChild(1);
    		if(rightChild.getType() == 29 && (leftChild.getChildCount() == 0 || (leftChild.getChildCount() <= 1 && leftChild.getType() == 190))) {
    			isCustomFunction = true;
    		}
    		checkForLazyCompInCriteria(rightChild, viewBean,parentViewBean, true,isCustomFunction,false);
    	} else if(boolExprTree.getType() == 48) {
    		if(AppScriptUtil.isADLMPublish.get()) {
    			logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}",viewBean.getViewLinkName());
    		}
    		CommonTree doExpr = (CommonTree) boolExprTree.getChild(0);
    		String fetFormLinkName = doExpr.getChild(0).getText();
    		// A fetch from a form missing in the symbol table marks the current view, not the
    		// parent view.
    		if(!((DelugeAppBean)symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
    			viewBean.setHasLazyComp(true);
    			if(!isAppMenuDS) {
    				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());	
    			}
    			return;
    		}
    	} else if(boolExprTree.getType() == 139) {
    		// Only the first statement of the block in child 2 is examined.
    		CommonTree doBlock = (CommonTree) boolExprTree.getChild(2);
    		CommonTree statemntTree = (CommonTree) doBlock.getChild(0);
    		CommonTree directTree = (CommonTree) statemntTree.getChild(0);
    		checkForLazyCompInCriteria(directTree,viewBean, parentViewBean, false, false,false);
    	} else if(boolExprTree.getType() == 29 ) {
    		CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
    		CommonTree variableTree = (CommonTree) funcTree.getChild(0);
    		if(isCustomFunction) {
    			String functionName = funcTree.getText();
    			String nameSpace = null;
    			String refAppName = null;
    			Boolean isSameApp = false;
    			Boolean isLazy = false;
    			if(variableTree.getChildCount() > 0) {
    				refAppName = variableTree.getChild(0).getText();
    				if(refAppName.equals("thisapp")) {
    					isSameApp = true;
    				}
    				if(variableTree.getChildCount() > 1) {
    					nameSpace = variableTree.getChild(1).getChild(0).getText();
    				}
    			} 
    			// During zip import, a call is lazy only when the function cannot be found in this
    			// app or in the referenced app. Otherwise every custom function call is lazy
    			// unless the view is being updated or a package publish is running.
    			if(symTable.isZipDSImport()) {
    				if((isSameApp && symTable.getFunction(functionName,nameSpace) == null) || (!isSameApp && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName,nameSpace) == null )) {
    					isLazy = true;
    				}
    			} else {
    				if(!viewBean.isUpdate() && !AppScriptUtil.isPackagePublish.get()) {
    					isLazy = true;
    				}
    			}
    			if(isLazy) {
    				parentViewBean.setHasLazyComp(true);
    				if(!isAppMenuDS) {
    					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());	
    				}
    				return;
    			}
    		} else {
    			CommonTree argumentsTree = (CommonTree)funcTree.getChild(1);
    			CommonTree leftChild = (CommonTree) variableTree.getChild(0);
    			// A variable with two children is checked as a related field through
    			// isRelatedFieldFromFunctionTree.
    			if(variableTree.getChildCount() == 2) {
    				checkForLazyCompInCriteria(variableTree, viewBean, parentViewBean,false,false,true);
    			} else {
    				checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean, false,false,false);
    			}
    			CommonTree rightChild = (CommonTree) argumentsTree.getChild(0);
    			if(leftChild.getChildCount() == 0 && rightChild.getType() == 29) {
    				checkForLazyCompInCriteria(rightChild, viewBean,parentViewBean, false,true,false);
    			}
    		}
    	} else if(!skipValidation && (isRelatedFieldFromFunctionTree || boolExprTree.getType() == 190  || boolExprTree.getType() == 28)) {
    		String fieldLinkName = boolExprTree.getChild(0).getText();
    		String refFieldLinkName = null;
    		if(isRelatedFieldFromFunctionTree) {
    			refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
    		} else if(boolExprTree.getType() == 28) {
    			refFieldLinkName = boolExprTree.getChild(1).getText();
    		} else {
    			refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
    		}
    		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
    		DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
    		if(fcBean == null || fcBean.isLazyComponent()) {
    			parentViewBean.setHasLazyComp(true);
    			if(!isAppMenuDS) {
    				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
    			}
				return;
			}
    		DelugeFormBean refNView = fcBean.getRefNView();
			refNView.loadNViewCompDetails();
			DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
			if(refFCBean == null || refFCBean.isLazyComponent()) {
    			parentViewBean.setHasLazyComp(true);
    			if(!isAppMenuDS) {
    				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
    			}
    			return;
    		}
    	} else if(!skipValidation && boolExprTree.getChildCount() <= 0) {
    		String fieldLinkName = boolExprTree.getText();
    		DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
    		DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
    		if(fcBean == null || fcBean.isLazyComponent()) {
    			// During package publish, a missing plain field returns without marking the view
    			// lazy, unlike the related-field branch above.
    			if(!AppScriptUtil.isPackagePublish.get()) {
	    			parentViewBean.setHasLazyComp(true);
	    			if(!isAppMenuDS) {
	    				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
	    			}
    			}
    			return;
    		}
    	}
	}
    
    /**
     * True when the component references its own form and either the reference has no app loaded
     * or both apps have the same link name. Two null link names count as the same app.
     */
    private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
    	if(formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) {
    		if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
    			return Boolean.TRUE;
    		} else {
    			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
    			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
    			if((curAppLinkName != null && curAppLinkName.equals(refAppLinkName)) || (curAppLinkName == null && refAppLinkName == null)) {
    				return Boolean.TRUE;
    			}
    		}
    	}
		return Boolean.FALSE;
	}

	/**
	 * True only when the referenced app link name is non-null and differs from the current one. A
	 * null current name counts as different.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
		if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
			return Boolean.FALSE;
		} else {
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
			if(refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}
	}

	public static void validateCustomTask(FormWorkflowBean formWfBean,CommonTree taskTree)throws Exception{
		DelugeFormBean formBean = formWfBean.getFormBean();
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(600);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
		Boolean isButtonWorkflow = Boolean.FALSE;
		int subEventWfType = 1;
		
		// The custom event is built before any field checks, so it runs even when validation below
		// throws.
		constructCustomEvent(formWfBean,taskTree);
		
    	// A "field" context keeps its text as it is; any other context gets an "on" prefix. Unlike
    	// the app workflow path, no space is inserted, so children X and Y give the key "onXY".
    	String wfContextTypeStr = (wfContextTree.getChild(0).getText()).equalsIgnoreCase("field") ?
    					wfContextTree.getChild(0).getText() : "on"+wfContextTree.getChild(0).getText();
		// Click contexts become button workflows of type 6, and any second context child is not
		// appended.
		if(wfContextTypeStr.equalsIgnoreCase("onclick")){
			// button workflow
			formWfBean.setType(6);
			formWfBean.setSubEventType(subEventWfType);
			isButtonWorkflow = Boolean.TRUE;
		} else if(wfContextTree.getChildCount()>1) {
			wfContextTypeStr = wfContextTypeStr + wfContextTree.getChild(1).getText();
		}
		// The sub-event type set for buttons is replaced here by the map lookup on the built key.
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);
		
		if(associateFieldTree != null){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if(associateFieldTree.getFirstChildWithType(28) != null){
				associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			} else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			
			// Button workflows skip the form field check because the associated name is stored as
			// a button link name.
			if(!isButtonWorkflow && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
				throw new ApplicationException("fieldNotExistInForm",new String[]{fieldLinkName.toString(), formBean.getFormLinkName()},taskTree.getLine());
			}
			
			if(subFormCompLinkname != null){
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)){
					throw new ApplicationException("fieldNotExistInSubForm", new String[]{subFormCompLinkname,fieldLinkName}, taskTree.getLine());
				}
				formWfBean.setSubFormCompLinkName(subFormCompLinkname);
				// A subform field reference forces sub-event type 5, whatever the context lookup
				// returned.
				subEventWfType = 5;
			} 
			if(formWfBean.getType().intValue() == 6) {
			    formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			}
			else {
			    formWfBean.setFormCompLinkName(fieldLinkName);
			}
			
		}
		formWfBean.setSubEventType(subEventWfType);
	}
        
}
