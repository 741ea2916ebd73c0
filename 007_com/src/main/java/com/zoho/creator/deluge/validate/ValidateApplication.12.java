package com.zoho.creator.deluge.validate;

import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;

/**
 * Holds the application symbol table used for lookups. When isAppMenuDS is true, no view or
 * component is registered as lazy.
 */
public class ValidateApplication {
	SymbolTable symTable;
	boolean isAppMenuDS = false;

	/**
	 * Validates a custom action of a view: its criteria, the fields used in its
	 * confirmation message, and the function or application workflow it runs.
	 * @param viewComp ViewComponentBean for the custom action.
	 * @param frmBean form the view is based on.
	 * @param viewBean ViewBean for the parent view.
	 * @throws Exception
	 */
	private void validateCustomAction(ViewComponentBean viewComp, DelugeFormBean frmBean, ViewBean viewBean) throws Exception {
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree) viewCompTree.getChild(0);
		CommonTree conditionCriteria = (CommonTree) attrTree.getFirstChildWithType(367);
		if (conditionCriteria != null) {
			WorkFlowSymbolTable wfSymTable=validateCriteria(conditionCriteria,frmBean);
			// The key has the form "ZCVIEW-|-CUSTOM_ACTION<name>-|-CRITERIA". For example, action
			// "Approve" gives "ZCVIEW-|-CUSTOM_ACTIONApprove-|-CRITERIA".
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION" + viewComp.getCustomActName() + "-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			// The stored criteria tree is the first child of the criteria node, not the node
			// itself.
			viewComp.setComponentCriteriaTree((CommonTree) conditionCriteria.getChild(0));
			// Lazy registration is skipped in app-menu mode. A view link name is added to the lazy
			// set only once.
			if(!isAppMenuDS && wfSymTable.isLazyFuncDetail())
			{
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName())){						
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree = (CommonTree) attrTree.getFirstChildWithType(292); 
		
		if (confirmMsgTree != null) {
			Actions action = viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent())
			{
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent())
				{
					Map<Integer, Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext())
					{
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						// The mapped name is resolved among the view's components, and an unknown
						// name fails with missingFieldDefinition.
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName,viewComp.getViewBean());
						if(viewCompBean==null)
						{
							throw new PopulateException("missingFieldDefinition", confirmMsgTree.getLine());
						}
						FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
						int fieldType = formCompBean.getComponentType();
						// Of the restricted field types, only type 30 and integration components
						// of type 12 may appear in a confirmation message. Every other restricted
						// type is rejected.
						if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType))
						{
							if(fieldType == 30)
							{
								fieldMapping.put(identifier, viewCompBean);
								continue;
							}
							if(fieldType == 12)
							{
								if(((DelugeFormComponentBean)formCompBean).isIntegrationComponent())
								{
									fieldMapping.put(identifier, viewCompBean);
									continue;
								}
								throw new PopulateException("invalidFieldTypeInMessage", fieldLinkName, confirmMsgTree.getLine());
							}
							throw new PopulateException("invalidFieldTypeInMessage", fieldLinkName, confirmMsgTree.getLine());
						}
						// Type-15 fields whose expression type is a new multi-line formula cannot
						// be shown in the message.
						if(fieldType == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean) formCompBean).getExpDataType()))
						{
							throw new ApplicationException("invalidFormulaTypeInCustomAction", fieldLinkName, confirmMsgTree.getLine());
						}
						fieldMapping.put(identifier, viewCompBean);
					}
				}
			}
		}
		CommonTree functionNode = (CommonTree) attrTree.getFirstChildWithType(135);
		CommonTree workFlowTree = (CommonTree) attrTree.getFirstChildWithType(498);
		if (functionNode != null) {
			String functionName = functionNode.getChild(0).getText();
			String nameSpace = null;
			String appLinkName = null;
			CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
			CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
			// Only an app-name node present: its text is the namespace. Both nodes present: the
			// type-37 child gives the namespace and the app-name node gives the application.
			if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree==null) {
				nameSpace = appNameVar.getChild(0).getText();
			}else if(nameSpaceTree!=null && appNameVar==null){
				nameSpace = nameSpaceTree.getChild(0).getText();
			}else if(appNameVar!=null && nameSpaceTree!=null){
				nameSpace = nameSpaceTree.getChild(0).getText();
				appLinkName = appNameVar.getChild(0).getText();
			}
			Hashtable<String, Object> functionDetail = null;
			SymbolTable customActBean = symTable;
			if(appLinkName != null) {
				if(((ApplicationBean)symTable).hasApplication(appLinkName)) {
					customActBean = symTable.getParticipatingSymbolTable(appLinkName);
				}
				// If the application has no participating table, search the current table with
				// "app.namespace" instead. For example, app "crm" and namespace "util" become
				// "crm.util".
				if(customActBean==null){
					nameSpace = appLinkName+"."+ nameSpace;
					customActBean = symTable;
				}
			}
			functionDetail = customActBean.getFunction(functionName, nameSpace);
			if(functionDetail == null) {
				if(((ApplicationBean)symTable).hasApplication(nameSpace)) {
					customActBean = symTable.getParticipatingSymbolTable(nameSpace);
					nameSpace = null;
				}
				functionDetail = customActBean.getFunction(functionName, null);
			}
			if(functionDetail == null){
				nameSpace = appLinkName+"."+ nameSpace;
				functionDetail = customActBean.getFunction(functionName,nameSpace);
			}
			if(functionDetail == null){
				throw new PopulateException("functionNotExistInCurrentApp", viewCompTree.getLine());
			}
			viewComp.setCustomActFuncName(functionName);
			viewComp.setCustomActNamespace(nameSpace);
			viewComp.setCustomActAppName(customActBean.getAppLinkName());
			Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
			CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
			// The argument count must equal the parameter count exactly. A missing argument list
			// is rejected when parameters exist, and arguments are rejected when the function
			// takes none.
			if (argumentsTree == null && paramDetails != null && paramDetails.size() > 0) {
				throw new PopulateException("numArgMismatch", new String[] { functionName, String.valueOf(paramDetails.size()) }, viewCompTree.getLine());
			}
			if (argumentsTree != null) {
				List<FormComponentBean> argFormCompBeanList = new ArrayList<>();
				DelugeFormBean frmSymTable = (DelugeFormBean) viewComp.getViewBean().getFormBean();
				if (paramDetails != null && argumentsTree.getChildCount() != paramDetails.size()) {
					throw new PopulateException("numArgMismatch", new String[] { functionName, String.valueOf(paramDetails.size()) }, viewCompTree.getLine());
				}
				if (argumentsTree.getChildCount() > 0 && paramDetails == null) {
					throw new PopulateException("numArgMismatch", new String[] { functionName, "0" }, viewCompTree.getLine());
				}
				DelugeFormComponentBean formCompBean;
				// By this point paramDetails is non-null whenever the loop runs, because arguments
				// with no parameters were rejected above.
				for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
					CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
					String compName = argTree.getText();
					String argType = paramDetails.get(argInd);
					if (!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName())) {
						throw new PopulateException("fieldNotExistInForm", new String[] { compName, frmSymTable.getFormLinkName() }, argTree.getLine());
					} else if (compName.equals(frmSymTable.getFormLinkName()))
					{
						if(!argType.equals(compName)) {
							if(!frmSymTable.hasFormComponent(compName)) {
								throw new PopulateException("expectingDatatype", new String[] { compName, argType}, argTree.getLine());
							}
						}
					}
					if(!compName.equals(frmSymTable.getFormLinkName())) {
						formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
						String foundDataType = formCompBean.getDataType();
						// For a field whose type is not a Deluge type and that is not a subform,
						// use the data type of the component it refers to.
						if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
							foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
						}
						// List-typed fields pass whatever parameter type is declared.
						if (!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)) {
							throw new PopulateException("expectingDatatype", new String[] { argType, foundDataType }, argTree.getLine());
						}
					}else{
						formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
					}
					argFormCompBeanList.add(formCompBean);
				}
				viewComp.setCustomActArgList(argFormCompBeanList);
			}
		} else if (workFlowTree != null) {
			String appWFLinkName = workFlowTree.getChild(0).getText();
			if (!((DelugeAppBean) symTable).hasAppWorkflow(appWFLinkName)) {
				throw new ApplicationException("appWorkFlowNotExists", new String[] { appWFLinkName }, workFlowTree.getLine());
			}
			FormWorkflowBean appWFBean = (FormWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(appWFLinkName);
			// Default the execution mode from the custom action when the workflow has none of its own
			if (appWFBean.getExecuteon() == null || (!appWFBean.getExecuteon().isEmpty() && !appWFBean.getExecuteon().contains(9) && !appWFBean.getExecuteon().contains(8)))
			{
				if(viewComp.isCollectionRecExecute()){
					appWFBean.setExecuteon(Arrays.asList(new Integer[] { 9 }));
				}else{
					appWFBean.setExecuteon(Arrays.asList(new Integer[] { 8 }));
				}
			}
			// Only workflows of type 5 can back a custom action.
			if (appWFBean.getType().intValue() != 5) {
				throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
			}
			viewComp.setCustomActAppName(symTable.getAppLinkName());
			viewComp.setAppWorkflowBean(appWFBean);
		}
	}

	/**
	 * Validates the sort entries when isSorting is true and the group entries otherwise. A view
	 * without the matching tree is left unchanged.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj, ViewBean viewBean,boolean isSorting) throws Exception{
		CommonTree viewSortTree = null;
		if(isSorting){
			viewSortTree = viewBean.getSortingTree();
		}else{
			viewSortTree = viewBean.getGroupingTree();
		}
		if (viewSortTree != null) {
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportGroupSort", viewBean.getViewDisplayName(), viewSortTree.getLine());
			}
			CommonTree sortCompTree = null;
			CommonTree columnTree = null;
			DelugeFormBean frmBean = (DelugeFormBean) viewBean.getFormBean();
			List<ViewComponentBean> sortComps = new ArrayList<>();
			String sortingColMsg = isSorting?"sortColumnNotVisible":"groupColumnNotVisible";
			HashMap<String, ViewComponentBean> viewCompBeansMap = viewBean.getViewCompByLabelMap();
			for(int sortInd=0; sortInd < viewSortTree.getChildCount(); sortInd++)
			{
				String refCompLinkName = null,componentLinkName=null,formCompLinkName=null,field=null;
				sortCompTree = (CommonTree) viewSortTree.getChild(sortInd);
				if (sortCompTree.getType() == 117) {
					columnTree = (CommonTree) sortCompTree.getChild(0);
					if (columnTree.getType() == 28) {
						columnTree = (CommonTree) columnTree.getChild(0);
						refCompLinkName = columnTree.getText();
						componentLinkName = columnTree.getChild(0).getText();
						field = refCompLinkName+"."+componentLinkName;
					} else {
						componentLinkName = columnTree.getText();
						field = componentLinkName;
					}
					// For a "ref.comp" column, only the reference field is checked against the
					// base form here. The subfield is checked later against the referenced form or
					// the group's subfields.
					formCompLinkName = (refCompLinkName==null)?componentLinkName:refCompLinkName;
					if(!frmBean.hasFormComponent(formCompLinkName)) {
						throw new PopulateException("fieldNotExist", formCompLinkName, columnTree.getLine());
					}
					if(refCompLinkName != null) {
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						// For component types 33 and 34, the view column is keyed by the parent
						// field alone, not by "parent.subfield".
						if(formCompBean.getComponentType().intValue() == 33 || formCompBean.getComponentType().intValue() == 34)
						{
							field = refCompLinkName;
						}
					}
					if(!viewCompBeansMap.containsKey(field)){
						throw new PopulateException(sortingColMsg, field, sortCompTree.getLine());
					}
					ViewComponentBean viewCompBean = viewCompBeansMap.get(field);
					String orderType = sortCompTree.getChild(1).getText().toLowerCase();
					int orderBy = ViewConstants.SortType.ASCENDING.getValue();
					// The order word is compared in lower case. Any word other than asc,
					// ascending, desc or descending means custom ordering.
					orderBy = (orderType.equals("asc") || orderType.equals("ascending"))?ViewConstants.SortType.ASCENDING.getValue():
						(orderType.equals("desc") || orderType.equals("descending"))?ViewConstants.SortType.DESCENDING.getValue():ViewConstants.SortType.CUSTOM.getValue();
					if(orderBy ==  ViewConstants.SortType.CUSTOM.getValue() && !viewBean.getCustomSortAndGroupList().contains(formCompLinkName)) {
						viewBean.getCustomSortAndGroupList().add(formCompLinkName);
					}
					// The custom list belongs to the view and is shared by the sorting and
					// grouping calls. A field is added only once, and a third distinct
					// custom-ordered field is rejected.
					if(viewBean.getCustomSortAndGroupList().size() > 2 ) {
						throw new ApplicationException("customFieldLimitExceed", formCompLinkName, sortCompTree.getLine());
					}
					viewCompBean.setOrderBy(orderBy);
					// Both descending and custom orders leave ascending false.
					viewCompBean.setAscending(orderBy == ViewConstants.SortType.ASCENDING.getValue() ? true : false);
					DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(formCompLinkName);
					if(groupCompBean.getComponentType().intValue() == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean) (Object) groupCompBean).getExpDataType()))
					{
						if(isSorting)
						{
							throw new ApplicationException("invalidFormulaTypeInSorting", formCompLinkName, columnTree.getLine());
						}
						throw new ApplicationException("invalidFormulaTypeInGrouping", formCompLinkName, columnTree.getLine());
					}
					// A column that reaches through a reference must sit on a lookup, subform or
					// group field.
					if(viewCompBean.getReferenceCompLinkName() != null && ((!groupCompBean.isLookup() && !groupCompBean.isSubForm() && !groupCompBean.isGroupField())))
					{
						throw new PopulateException("fieldIsNotLookup", formCompLinkName, viewObj.getFirstChildWithType(40).getLine());
					}
					if(refCompLinkName != null) {
						if(groupCompBean.getComponentType().intValue() != 33 && groupCompBean.getComponentType().intValue() != 34)
						{
							FormBean refFormBean = ((RelatedFormComponentBean)groupCompBean).getReferenceFormBean();
							formCompLinkName = componentLinkName;
							if(!refFormBean.hasFormComponent(formCompLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[] { formCompLinkName, viewObj.getFormLinkName() }, columnTree.getLine());
							}
						}else{
							FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
							if(groupSubComp != null) {
								String groupColName = groupSubComp.getColumnName();
								// Latitude and longitude subfields cannot be sorted or grouped.
								if(groupColName.equals("latitude") || groupColName.equals("longitude")) {
									throw new ApplicationException("unsupportedcoordinatesort",  columnTree.getLine());
								}
								if(isSorting) {
									viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());
								}
							}else if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName())){
								throw new ApplicationException("subfieldNotExist", new String[] { componentLinkName, refCompLinkName}, columnTree.getLine());
							}
						}
					}
					// A lazy sort or group field marks the whole view as lazy, except in app-menu
					// mode.
					if(!isAppMenuDS && groupCompBean.isLazyComponent())
					{
						viewObj.setLazyComp(Boolean.TRUE);
						((DelugeAppBean)symTable).addLazyComponent((viewBean.getViewLinkName()));
					}
					sortComps.add(viewCompBean);
				}
			}
			// Components are stored in the order the sort or group entries appear in the tree.
			if(isSorting)
			{
				viewBean.setSortComps(sortComps);
			}else{
				viewBean.setGroupComps(sortComps);
			}
		}
	}

}
