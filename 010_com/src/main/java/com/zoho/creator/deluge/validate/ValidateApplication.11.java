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

public class ValidateApplication {
	
	/**
	 * Cast to both DelugeAppBean and ApplicationBean below, so it must implement both.
	 */
	SymbolTable symTable;
	boolean isAppMenuDS = false;
	/**
	 * Validates a custom action's criteria, confirm message fields and target function or
	 * workflow, and stores the resolved details on the view component.
	 */
	private void validateCustomAction(ViewComponentBean viewComp,DelugeFormBean frmBean,ViewBean viewBean) throws Exception{
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree) viewCompTree.getChild(0);
		CommonTree conditionCriteria = (CommonTree) attrTree.getFirstChildWithType(365);
		if(conditionCriteria != null){
			WorkFlowSymbolTable wfSymTable = validateCriteria(conditionCriteria, frmBean);
			// For a custom action named "approve", this gives
			// "ZCVIEW-|-CUSTOM_ACTIONapprove-|-CRITERIA", with no separator before the name.
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION"+viewComp.getCustomActName()+"-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			viewComp.setComponentCriteriaTree((CommonTree) conditionCriteria.getChild(0));
			// Lazy components are not tracked for app menu data sources, and each view link name
			// is registered once.
			if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName())){
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree = (CommonTree) attrTree.getFirstChildWithType(291);
		if(confirmMsgTree != null ){
			Actions action = viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent()){
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent()){
					Map<Integer, Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					// Each put below targets a key already in the map, so values are swapped from
					// link names to view components without adding keys to the set being iterated.
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext()) {
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName, viewComp.getViewBean());
						if(viewCompBean == null) {
							throw new PopulateException("missingFieldDefinition",confirmMsgTree.getLine());
						}else {
							FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
							int fieldType =	formCompBean.getComponentType();
							// Of the restricted field types, only 30 and integration components of
							// type 12 may appear in a confirm message.
							if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType)){
								if(fieldType == 30) {
									fieldMapping.put(identifier, viewCompBean);
									continue;
								}else if(fieldType == 12) {
									if(((DelugeFormComponentBean) formCompBean).isIntegrationComponent()) {
										fieldMapping.put(identifier, viewCompBean);
										continue;
									}
									throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
								}
								throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
							}else if(fieldType == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean)formCompBean).getExpDataType())){
								throw new ApplicationException("invalidFormulaTypeInCustomAction", fieldLinkName,confirmMsgTree.getLine());
							}else {
								fieldMapping.put(identifier, viewCompBean);
							}
						}
					}
				}
			}
		}
		CommonTree functionNode = (CommonTree) attrTree.getFirstChildWithType(134);
		CommonTree workFlowTree = (CommonTree) attrTree.getFirstChildWithType(496);
		if(functionNode != null){
			String functionName = functionNode.getChild(0).getText();
			String nameSpace = null;
			String appLinkName = null;
			// The function node either holds an application variable whose first child is the
			// namespace, or one holding both a namespace child and the application link name.
			CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
			CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
			if(appNameVar != null && appNameVar.getChildCount()>0 && nameSpaceTree == null){
				nameSpace = appNameVar.getChild(0).getText();
			}else if(nameSpaceTree!= null && appNameVar == null){
					nameSpace = nameSpaceTree.getChild(0).getText();
			}else if(appNameVar != null && nameSpaceTree != null){
				nameSpace = nameSpaceTree.getChild(0).getText();
				appLinkName = appNameVar.getChild(0).getText();
			}
			Hashtable<String,Object> functionDetail = null;
			SymbolTable customActBean = symTable;
			// Look the function up in the named application first, then in the current one.
			if(appLinkName !=  null){
				if(((ApplicationBean)symTable).hasApplication(appLinkName)){
					customActBean = symTable.getParticipatingSymbolTable(appLinkName);
				}
				// When the named application is not participating, the lookup stays in the current
				// application with a qualified namespace; for example, app "crm" and namespace
				// "util" give "crm.util".
				if(customActBean == null){
					nameSpace = appLinkName+"."+nameSpace;
					customActBean = symTable;
				}
			}
			functionDetail = customActBean.getFunction(functionName, nameSpace);
			// The second attempt treats the namespace as an application link name and looks the
			// function up there without a namespace.
			if(functionDetail == null){
				if(((ApplicationBean)symTable).hasApplication(nameSpace)){
					customActBean = symTable.getParticipatingSymbolTable(nameSpace);
					nameSpace = null;
				}
				functionDetail =customActBean.getFunction(functionName, null);
			}
			// The last attempt qualifies the namespace with the application link name, as in
			// "crm.util".
			if(functionDetail == null){
				nameSpace = appLinkName+"."+nameSpace;
				functionDetail =customActBean.getFunction(functionName, nameSpace);
			}
			if(functionDetail == null){
				throw new PopulateException("functionNotExistInCurrentApp",viewCompTree.getLine());
			}
			viewComp.setCustomActFuncName(functionName);
			viewComp.setCustomActNamespace(nameSpace);
			viewComp.setCustomActAppName(customActBean.getAppLinkName());
			// Parameter types are keyed by argument position, starting at 0.
			Hashtable<Integer,String> paramDetails = (Hashtable) functionDetail.get("params");
			CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
			// A call with no arguments is rejected when the function declares parameters.
			if(argumentsTree == null && paramDetails != null && paramDetails.size()>0){
				throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
			}
			if(argumentsTree != null){
				List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
				DelugeFormBean frmSymTable = (DelugeFormBean) viewComp.getViewBean().getFormBean();
				if( paramDetails != null && argumentsTree.getChildCount() != paramDetails.size()){
					throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
				}
				if(argumentsTree.getChildCount()>0 && paramDetails == null){
					throw new PopulateException("numArgMismatch", new String[]{functionName,"0"},viewCompTree.getLine());
				}
				for(int argInd = 0;argInd<argumentsTree.getChildCount();argInd++){
					CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
					String compName = argTree.getText();
					String argType = paramDetails.get(argInd);
					// An argument must name a form field or the form itself; passing the form's
					// link name binds the record's "ID" component.
					if(!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName())){
						throw new PopulateException("fieldNotExistInForm", new String[]{compName,frmSymTable.getFormLinkName()},argTree.getLine());
					}else{
						if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)){
							throw new PopulateException("expectingDatatype",new String[]{compName,argType},argTree.getLine());
						}
					}
					DelugeFormComponentBean formCompBean;
					if(!compName.equals(frmSymTable.getFormLinkName())){
					    formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
						String foundDataType = formCompBean.getDataType();
						// Fields whose data type is not a Deluge type, other than subforms, take
						// the data type of the view component they refer to.
						if(!OperatorConstants.isDelugeType(foundDataType) && ! formCompBean.isSubForm()){
							foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
						}	
						// List-typed fields are accepted for any declared parameter type; other
						// fields must match it exactly.
						if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)){
							throw new PopulateException("expectingDatatype",new String[]{argType,foundDataType},argTree.getLine());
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
			if (!((DelugeAppBean)symTable).hasAppWorkflow(appWFLinkName)) {
				throw new ApplicationException("appWorkFlowNotExists", new String[] { appWFLinkName }, workFlowTree.getLine());
			} else {
				FormWorkflowBean appWFBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(appWFLinkName);
				// The workflow's execute-on list is replaced when it is null or lacks both 8 and
				// 9, using 9 for collection-record execution and 8 otherwise; an empty list is
				// left unchanged.
				if(appWFBean.getExecuteon() == null || (!appWFBean.getExecuteon().isEmpty() && (!appWFBean.getExecuteon().contains(9) && !appWFBean.getExecuteon().contains(8)))){
					if(viewComp.isCollectionRecExecute()) {
						appWFBean.setExecuteon(Arrays.asList(new Integer[]{9}));	
					} else {
						appWFBean.setExecuteon(Arrays.asList(new Integer[]{8}));
					}					
				}
				// Only application workflows of type 5 can back a custom action.
				if (appWFBean.getType().intValue() == 5) {
					viewComp.setCustomActAppName(symTable.getAppLinkName());
					viewComp.setAppWorkflowBean(appWFBean);
				} else {
					throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
				}
			}
		}
	}

	/**
	 * Validates the sort or group columns of a view and stores the matching view components in
	 * column order.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj, ViewBean viewBean, boolean isSorting) throws Exception {
		CommonTree viewSortTree = null;
		if (isSorting)
			viewSortTree = viewBean.getSortingTree();
		else
			viewSortTree = viewBean.getGroupingTree();
		if (viewSortTree != null) {
			if (viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportGroupSort", viewBean.getViewDisplayName(), viewSortTree.getLine());
			}
			CommonTree sortCompTree = null;
			CommonTree columnTree = null;
			DelugeFormBean frmBean = (DelugeFormBean) viewBean.getFormBean();
			List<ViewComponentBean> sortComps = new ArrayList<ViewComponentBean>();
			String sortingColMsg = isSorting ? "sortColumnNotVisible" : "groupColumnNotVisible";
			HashMap<String, ViewComponentBean> viewCompBeansMap = viewBean.getViewCompByLabelMap();
			for (int sortInd = 0; sortInd < viewSortTree.getChildCount(); sortInd++) {
				String refCompLinkName = null;
				String componentLinkName = null;
				String formCompLinkName = null;
				String field = null;
				sortCompTree = (CommonTree) viewSortTree.getChild(sortInd);
				// Only children of this type are processed; any others are skipped.
				if (sortCompTree.getType() == 116) {
					columnTree = (CommonTree) sortCompTree.getChild(0);
					// A child of this type wraps a "ref.sub" column, whose field label is built
					// from both parts.
					if (columnTree.getType() == 28) {
						columnTree = (CommonTree) columnTree.getChild(0);
						refCompLinkName = columnTree.getText();
						componentLinkName = columnTree.getChild(0).getText();
						field = refCompLinkName + "." + componentLinkName;
					} else {
						componentLinkName = columnTree.getText();
						field = componentLinkName;
					}

					formCompLinkName = (refCompLinkName == null) ? componentLinkName : refCompLinkName;

					if (frmBean.hasFormComponent(formCompLinkName)) {
						if (refCompLinkName != null) {

							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
							// For component types 33 and 34 the view lists the field under the
							// parent name alone.
							if (formCompBean.getComponentType().intValue() == 33 || formCompBean.getComponentType().intValue() == 34) {
								field = refCompLinkName;
							}
						}
					} else {
						throw new PopulateException("fieldNotExist", formCompLinkName, columnTree.getLine());
					}

					// A sort or group column must be shown in the view.
					if (viewCompBeansMap.containsKey(field)) {
						ViewComponentBean viewCompBean = viewCompBeansMap.get(field);

						// The order keyword is lowercased, so "ASC" and "Descending" match; any
						// other word selects a custom order.
						String orderType = sortCompTree.getChild(1).getText().toLowerCase();
						int orderBy = ViewConstants.SortType.ASCENDING.getValue();
						orderBy = (orderType.equals("asc") || orderType.equals("ascending")) ? ViewConstants.SortType.ASCENDING.getValue() : (orderType.equals("desc") ||	orderType.equals("descending")) ? ViewConstants.SortType.DESCENDING.getValue() : ViewConstants.SortType.CUSTOM.getValue();

						if (orderBy == ViewConstants.SortType.CUSTOM.getValue() && !viewBean.getCustomSortAndGroupList().contains(formCompLinkName)) {
							viewBean.getCustomSortAndGroupList().add(formCompLinkName);
						}

						// The custom sort and group list is shared by the sorting and grouping
						// passes on the same view, so a third distinct custom-ordered field across
						// both raises the error.
						if (viewBean.getCustomSortAndGroupList().size() > 2) {
							throw new ApplicationException("customFieldLimitExceed", formCompLinkName, sortCompTree.getLine());
						}

						viewCompBean.setOrderBy(orderBy);
						viewCompBean.setAscending((orderBy == ViewConstants.SortType.ASCENDING.getValue()) ? true : false);
						DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(formCompLinkName);
						
						if(groupCompBean.getComponentType().intValue() == 15  &&  FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean)(Object)groupCompBean).getExpDataType())){
							if(isSorting)
								throw new ApplicationException("invalidFormulaTypeInSorting", formCompLinkName,columnTree.getLine());
							else
								throw new ApplicationException("invalidFormulaTypeInGrouping", formCompLinkName,columnTree.getLine());
						}
						if ((viewCompBean.getReferenceCompLinkName()!=null) && (!groupCompBean.isLookup() && !groupCompBean.isSubForm() && !groupCompBean.isGroupField())) {
							throw new PopulateException("fieldIsNotLookup",formCompLinkName,viewObj.getFirstChildWithType(40).getLine());
						}
						if (refCompLinkName != null) {
							if (groupCompBean.getComponentType().intValue() == 33 || groupCompBean.getComponentType().intValue() == 34) {
								FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
								if (groupSubComp != null) {
									String groupColName = groupSubComp.getColumnName();
									// Sorting or grouping on latitude or longitude subfields is
									// rejected.
									if (groupColName.equals("latitude") || groupColName.equals("longitude")) {
										throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
									} else if (isSorting) {
										// The subfield column is recorded only for sorting.
										viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());
									}
								} else if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName())){
										throw new ApplicationException("subfieldNotExist", new String[] { componentLinkName, refCompLinkName }, columnTree.getLine());

								}
							} else {
								FormBean refFormBean = ((RelatedFormComponentBean) groupCompBean).getReferenceFormBean();
								// The subfield name is checked against the referenced form rather
								// than the view's form.
								formCompLinkName = componentLinkName;

								if (!refFormBean.hasFormComponent(formCompLinkName)) {
									throw new PopulateException("fieldNotExistInForm", new String[] { formCompLinkName, viewObj.getFormLinkName() },columnTree.getLine());
								}
							}
						}
						if(!isAppMenuDS){
							if (groupCompBean.isLazyComponent()) {
								viewObj.setLazyComp(Boolean.TRUE);
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							}							
						}
						sortComps.add(viewCompBean);
					} else {
						throw new PopulateException(sortingColMsg, field, sortCompTree.getLine());
					}
				}
			}
			if (isSorting)
				viewBean.setSortComps(sortComps);
			else
				viewBean.setGroupComps(sortComps);
		}
	}
}
