package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	SymbolTable symTable = null;
	boolean isAppMenuDS = false;
	
	/**
	 * Builds a TaskBuilderForm from one workflow task node. The source line is always recorded.
	 * When the node is none of the three types, or a function node has no child, nothing else is
	 * set.
	 */
	public TaskBuilderForm convertAppWorkflowTaskTreeIntoObjcet(CommonTree taskTree, DelugeFormBean formBean, AppWorkflowBean appWfbean) throws Exception {
		
		TaskBuilderForm appWfTaskBean = new TaskBuilderForm();
		appWfTaskBean.setDsLineNum(taskTree.getLine());
		
		// 663: custom process node, 7: statement node, 29: function node
		if(taskTree.getType() == 663) {
			
			appWfTaskBean.setTaskType(AppWorkflowTaskType.CUSTOM_PROCESS.getIntValue());
			appWfTaskBean.setWfTree((CommonTree)taskTree.getFirstChildWithType(4));
			CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(634);
			CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(17);
			
			Integer customProcessWfType = 1;
			
			if(appWfbean.getType().intValue() == 5 || appWfbean.getType().intValue() == 10) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if(appWfbean.getType().intValue() == 6) {
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if((appWfbean.getType().intValue() == 3) || ( appWfbean.getType().intValue() == 4)) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else if((appWfbean.getType().intValue() == 3) || ( appWfbean.getType().intValue() == 4)) {
				customProcessWfType = 19;
				appWfTaskBean.setScriptType(customProcessWfType);
			} else {
				// Builds text such as on <first> <second>, with the second part only when present.
				// Quotes are removed before the lookup.
				String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
				if(wfContextTree.getChildCount() > 1) {
					wfContextTypeStr += " "+wfContextTree.getChild(1).getText();
				}
				customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),appWfbean.getExecutionContext());
			}
			
			if (associateFieldTree != null) {
				
				String fieldLinkName = null,subFormCompLinkname = null;
				// A child of type 28 means a subform field. Its first child names the subform, and
				// that child's own child names the field inside it.
				if (associateFieldTree.getFirstChildWithType(28) != null) {
					associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
					fieldLinkName = associateFieldTree.getChild(0).getText();
					subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
				} else {
					fieldLinkName = associateFieldTree.getChild(0).getText();
				}
				// The field must be either a direct component or a composite sub-component of the
				// form.
				if (!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)) {
					throw new ApplicationException("fieldNotExistInForm",new String[] { fieldLinkName.toString(), formBean.getFormLinkName() },taskTree.getLine());
				}
				
				if (subFormCompLinkname != null) {
					DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
					if (!subformbean.isSubForm()) {
						throw new ApplicationException("fieldIsNotASubForm",new String[] { fieldLinkName, formBean.getFormLinkName() },taskTree.getLine());
					}
					// Subform component details are loaded before checking that the inner field
					// exists.
					subformbean.getRefNView().loadNViewCompDetails();
					if (!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname)) {
						throw new ApplicationException("fieldNotExistInSubForm",new String[] { subFormCompLinkname, fieldLinkName },taskTree.getLine());
					} else {
						appWfTaskBean.setSubFormCompLinkName(subFormCompLinkname);
						// A subform field replaces the script type by execution context. Context 4
						// and any unlisted context both give 21.
						switch (appWfbean.getExecutionContext()) {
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
						}
					}
				}
				appWfTaskBean.setFormCompLinkName(fieldLinkName);
			}
			// This final call overrides any script type set in the branches above. It includes the
			// context-derived type and the subform override.
			appWfTaskBean.setScriptType(customProcessWfType);
		} else if(taskTree.getType() == 7) {
			
			taskTree = (CommonTree) taskTree.getChild(0);
			ValidateTree.validateStatmentTask(taskTree, appWfTaskBean, formBean, appWfbean);
			
		} else if(taskTree.getType() == 29) {
			
			// Function tasks are accepted only for workflow type 5.
			if(5 != appWfbean.getType().intValue()) {
				throw new ApplicationException("supported in custom action workflow type");
			}
			
			CommonTree functionNode = (CommonTree) taskTree.getChild(0);
			if (functionNode != null) {
				String functionName = functionNode.getText();
				String nameSpace = null,appLinkName = null;
				
				CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
				CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
				// A single app/namespace key without a namespace subtree is taken as the
				// namespace, unless it is thisapp.
				if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
					String firstKey = appNameVar.getChild(0).getText();
					if (!firstKey.equals("thisapp")) {
						nameSpace = firstKey;
					}
				} else if (nameSpaceTree != null && appNameVar == null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
				} else if (appNameVar != null && nameSpaceTree != null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
					appLinkName = appNameVar.getChild(0).getText();
				}
				
				// thisapp is stored as null, meaning the current app.
				if("thisapp".equals(appLinkName)) {
					appLinkName = null;
				}

				appWfTaskBean.setNamespace(nameSpace);
				appWfTaskBean.setFnName(functionName);
				CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);

				if (argumentsTree != null && argumentsTree.getChildCount() > 0) {

					// Argument texts are kept in call order. With no arguments, the argument list
					// is never set.
					String compArray[] = new String[argumentsTree.getChildCount()];
					for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
						CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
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
	 * Returns the first custom component whose action name equals dispName exactly, or null when
	 * none matches.
	 */
	public static ViewComponentBean getCustomActionComponentByDispName(String dispName, ViewBean viewBean) throws Exception {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewComps) {
			if (each.isCustomComponent() && each.getCustomActName().equals(dispName)) {
				return each;
			}
		}
		return null;
	}
	
	/**
	 * Compares the complete link name, not a display name. Components without one are skipped.
	 */
	public static ViewComponentBean getViewCompBeanByDispName(String linkName,ViewBean viewBean) {
	
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for(ViewComponentBean viewCompBean : viewComps) {
			if(viewCompBean.getCompleteLinkName() != null && viewCompBean.getCompleteLinkName().equals(linkName)) {
				return viewCompBean;
			}
		}
		return null;
	}
	
	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree,viewBean, viewBean, false, false, false);
	}
	
	public void checkForLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean, ViewBean parentViewBean, Boolean skipValidation, Boolean skipFieldValidation, Boolean isRelatedFieldFromFunctionTree) throws Exception {

		// Returns at once when the parent view is already flagged lazy and it is either an
		// app-menu script or already in the app's lazy list. When isAppMenuDS is false, symTable
		// must be a DelugeAppBean, or this cast fails.
		if (parentViewBean.hasLazyComp() && (isAppMenuDS || ((DelugeAppBean) symTable).isLazyComp(parentViewBean.getViewLinkName()))) {
			return;
		}
		// 8, 365, 751: wrapper nodes whose first child holds the actual expression
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 365 || boolExprTree.getType() == 751) {
			checkForLazyCompInCriteria((CommonTree) boolExprTree.getChild(0),viewBean, parentViewBean, false, skipFieldValidation, false);
		} else if ((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || boolExprTree.getType() == 750	|| boolExprTree.getType() == 749) {
			
			CommonTree leftChild = (CommonTree) boolExprTree.getChild(0);
			checkForLazyCompInCriteria(leftChild, viewBean, parentViewBean, false, skipFieldValidation, false);
			CommonTree rightChild = (CommonTree) boolExprTree.getChild(1);
			// The right operand is walked with skipValidation true. A bare field name or related
			// field there is not looked up on the view's form, but functions and fetches inside it
			// are still walked.
			checkForLazyCompInCriteria(rightChild, viewBean, parentViewBean, true, skipFieldValidation, false);

		} else if(boolExprTree.getType() == 48) {
			
			if(AppScriptUtil.isADLMPublish.get()) {
				logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}", viewBean.getViewLinkName());
			}
			
			CommonTree doExpr = (CommonTree) boolExprTree.getChild(0);
			String fetFormLinkName = doExpr.getChild(0).getText();
			
			// An unknown fetched form flags this view, not the parent, and stops. Its criteria are
			// then not walked.
			if(!((DelugeAppBean) symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
				viewBean.setHasLazyComp(true);
				if(!isAppMenuDS) {
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				}
				return;
			}
			CommonTree criteriaTree = (CommonTree)doExpr.getChild(1);
			// Criteria of a fetch are walked with skipFieldValidation true, so plain field names
			// in them are not looked up on this view's form.
			checkForLazyCompInCriteria(criteriaTree, viewBean, parentViewBean, false, true, false);
		
		} else if(boolExprTree.getType() == 139) {
			
			checkForLazyCompInCriteria((CommonTree) boolExprTree.getChild(2).getChild(0).getChild(0), viewBean, parentViewBean,false, skipFieldValidation, false);
			CommonTree countParamTree = (CommonTree) boolExprTree.getChild(2).getChild(1);
			if (countParamTree != null) {
				CommonTree countParamChld = (CommonTree) countParamTree.getChild(0);
				if(countParamChld != null && (countParamChld.getType() == 29 || countParamChld.getType() == 48)) {
					checkForLazyCompInCriteria(countParamChld, viewBean, parentViewBean,false, skipFieldValidation, false);
				}
			}
		
		} else if(boolExprTree.getType() == 29) {
		
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			CommonTree variableTree = (CommonTree) funcTree.getChild(0);
			if(variableTree.getType() == 48) {
				
				checkForLazyCompInCriteria(variableTree, viewBean, parentViewBean, false, skipFieldValidation, false);
				
			} else {
				
				String functionName = funcTree.getText();
				String nameSpace = null,refAppName = null;
				Boolean isSameApp = false,isLazy = false;
				if(variableTree.getChildCount() > 0) {
					if(variableTree.getType() == 29) {
						checkForLazyCompInCriteria(variableTree, viewBean,parentViewBean, false, skipFieldValidation, false);
					} else {
						refAppName = variableTree.getChild(0).getText();
						if(refAppName.equals("thisapp")) {
							isSameApp = true;
						}
						if(variableTree.getChildCount() > 1) {
							nameSpace = variableTree.getChild(1).getChild(0).getText();
						}
					}
				}
					
				// During a zip import, a function counts as lazy only when it is missing from this
				// app's symbol table, or from the symbol table of the referenced app when that
				// table exists. Otherwise, any call in a view that is not an update, outside
				// package publish, counts as lazy.
				if (symTable.isZipDSImport()) {
					if((isSameApp && symTable.getFunction(functionName, nameSpace) == null)
							|| (!isSameApp && refAppName != null && ((DelugeAppBean)symTable).getSymbolTable(refAppName) != null && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null)) {
						
						isLazy = true;
					}
				} else if (!viewBean.isUpdate() && !AppScriptUtil.isPackagePublish.get()) {
					isLazy = true;
				}
				
				// A lazy function flags the parent view and stops the walk, so its arguments are
				// not checked.
				if(isLazy) {
					parentViewBean.setHasLazyComp(true);
					if(!isAppMenuDS){
						((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					}
					return;
				} else {
					CommonTree argumentsTree = (CommonTree) funcTree.getChild(1);
					if(variableTree.getType() != 29) {
						CommonTree leftChild = (CommonTree) variableTree.getChild(0);
						if (leftChild != null && !isSameApp && !skipFieldValidation) {
							if (variableTree.getChildCount() == 2) {
								// A two-child variable node is walked again as a related field
								// (field, then referenced field) rather than split into two
								// operands.
								checkForLazyCompInCriteria(variableTree, viewBean,parentViewBean, false, skipFieldValidation, true);
							} else {
								checkForLazyCompInCriteria(leftChild, viewBean,parentViewBean, false, skipFieldValidation, false);
							}
						}
					}
					if (argumentsTree != null) {
						for (Iterator<CommonTree> argTreeIterator = argumentsTree.getChildren().iterator(); argTreeIterator.hasNext();) {
							CommonTree curArg = (CommonTree) argTreeIterator.next();
							// Only arguments that are calls, fetches or two-child nodes are
							// walked; plain leaves are skipped.
							if(curArg.getType() == 29 || curArg.getType() == 48 || curArg.getChildCount() == 2) {
								checkForLazyCompInCriteria(curArg, viewBean,parentViewBean, false, skipFieldValidation, false);
							}
						}
					}
				}
			}
		} else if(!skipValidation && !skipFieldValidation && (isRelatedFieldFromFunctionTree || boolExprTree.getType() == 190 || boolExprTree.getType() == 28)) {
			
			String fieldLinkName = boolExprTree.getChild(0).getText();
			
			String refFieldLinkName = null;
			if(isRelatedFieldFromFunctionTree) {
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
			} else if(boolExprTree.getType() == 28){
				refFieldLinkName = boolExprTree.getChild(1).getText();
			} else {
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
			}
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			// An unknown or lazy field flags the parent view as lazy. Group fields have no
			// referenced form to check.
			if(fcBean == null || fcBean.isLazyComponent()) {
				
				parentViewBean.setHasLazyComp(true);
				if(!isAppMenuDS){
					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
				}
				return;
			} else if(!fcBean.isGroupField()) {
				
				DelugeFormBean refNView = fcBean.getRefNView();
				refNView.loadNViewCompDetails();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
				if(refFCBean == null || refFCBean.isLazyComponent()) {
					
					parentViewBean.setHasLazyComp(true);
					if(!isAppMenuDS){
						((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					}
					return;
				}
			}
		} else if(!skipValidation && !skipFieldValidation && boolExprTree.getChildCount() <= 0){
			
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if(fcBean == null || fcBean.isLazyComponent()) {
				// During package publish a missing field does not flag the view, but the walk
				// still stops here.
				if(!AppScriptUtil.isPackagePublish.get()) {
					parentViewBean.setHasLazyComp(true);
					if(!isAppMenuDS){
						((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					}
				}
				return;
			}
		}
	}
	
	/**
	 * A self lookup references a form with its own link name. The referenced app must be unknown,
	 * the same, or null on both sides.
	 */
	private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean) {
		if (formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) {
			if (formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
				return Boolean.TRUE;
			}
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
			if ((curAppLinkName != null && curAppLinkName.equals(refAppLinkName)) || (curAppLinkName == null && refAppLinkName == null)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * True only when the referenced app is known, has a non-null link name, and differs from the
	 * current one. A null current app name counts as different.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean) {
		if (formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
			return Boolean.FALSE;
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();

		if (refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
}
