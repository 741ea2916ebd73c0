package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

/**
 * Checks the conditional-formatting and related-group parts of a parsed view against the forms in
 * symTable, and copies the resolved settings into the ViewBean.
 */
public class ValidateApplication {
	
	/**
	 * Cast to DelugeAppBean and ApplicationBean further down, so it must be an instance of both
	 * wherever those branches run.
	 */
	SymbolTable symTable;
	
	/**
	 * When true, no view or component is registered as lazy.
	 */
	boolean isAppMenuDS = false;
	
	
	// The numeric arguments to getFirstChildWithType/getType below are parser token types.
	private void validateConditionalFormatting(DelugeFormBean formBean, ViewBean viewBean, HashMap conditionalFormatting) throws Exception {
		
		// Each map entry is one rule, keyed by its position string. Its node text is the rule
		// name, and its optional children hold the condition, the fields and the format.
		Iterator<String> conditionalFormattingRules = conditionalFormatting.keySet().iterator();
		LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = new LinkedHashMap<String, ViewComponentBean>();
		String ruleName;
		while(conditionalFormattingRules.hasNext()) {
			ViewComponentBean viewComponent = new ViewComponentBean();
			String count = conditionalFormattingRules.next();
			CommonTree conditionFormatAttrTree = (CommonTree) conditionalFormatting.get(count);
			if(conditionFormatAttrTree!=null){
				 ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
				viewComponent.setRuleName(ruleName);
				CommonTree conditionAttr = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(365);
				CommonTree fieldsAttr =  (CommonTree) conditionFormatAttrTree.getFirstChildWithType(558);
				CommonTree formatAttr = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(257);
				if(conditionAttr!=null) {
					WorkFlowSymbolTable wfSymTable = validateCriteria(conditionAttr,formBean);
	        		// The key includes the count, so two rules with the same name still get
	        		// separate criteria. Rule "High" at count "2" gives
	        		// "ZCVIEW-|-CONDITIONAL-High-2-|-CRITERIA".
	        		String criteriaName = "ZCVIEW-|-CONDITIONAL-"+viewComponent.getRuleName()+"-"+count+"-|-CRITERIA";
	        		viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
	        		
	        		viewComponent.setComponentCriteriaTree((CommonTree) conditionAttr.getChild(0));
	        		// A criteria that uses lazy functions makes the whole view lazy. The view is
	        		// added to the app's lazy list only once.
	        		if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
	        			viewBean.setHasLazyComp(true);
	        			if(!symTable.isLazyComp(viewBean.getViewLinkName())){
	        				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
	        			}
	        		}
				}
				if(fieldsAttr != null){
					String formattingFields = "";
					for(int j=0;j<fieldsAttr.getChildCount();j++){
						String fieldLinkName = fieldsAttr.getChild(j).getText();
						// A field node with one child is a lookup path "lookup.field".
						if(fieldsAttr.getChild(j).getChildCount()>0){
							String relatedField = fieldsAttr.getChild(j).getChild(0).getText();
							fieldLinkName = fieldLinkName+"."+relatedField;
						}
						// A second child would be a deeper path such as "a.b.c". It is appended
						// only so the error message shows the full path.
						if(fieldsAttr.getChild(j).getChildCount()>1){
							fieldLinkName = fieldLinkName+"."+fieldsAttr.getChild(j).getChild(1).getText();
							throw new ApplicationException("invalidFieldFormat", new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsAttr.getLine());
						}
						// The dot is escaped because split takes a regex, where "." would match
						// any character.
						String[] fieldLinkArr = fieldLinkName.split("\\.");
						if(fieldLinkArr.length>1){
							String fieldLink = fieldLinkArr[0];
							String relfieldLink = fieldLinkArr[1];
							if(!formBean.hasFormComponent(fieldLink)){
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLink);
							// For a group field, the related part is not checked against another
							// form.
							if(!formCompBean.isGroupField()){
								DelugeFormBean relformBean = formCompBean.getRefNView();
								if(!relformBean.hasFormComponent(relfieldLink) && !relformBean.hasCompositeSubComponents(relfieldLink)){
									throw new PopulateException("fieldNotExistInForm", new String[]{relfieldLink,relformBean.getFormLinkName()}, fieldsAttr.getLine());
								}
								// The related field is a sub-field of a composite field. It is
								// rewritten with that field's label, so "Customer.City" becomes
								// "Customer.Address.City". Only the first matching group field is
								// used.
								if(relformBean.hasCompositeSubComponents(relfieldLink)){
									Iterator iterator = relformBean.getFormComponents().values().iterator();
									while(iterator.hasNext()){
										FormComponentBean each = (FormComponentBean) iterator.next();
										if(each.isGroupField() && each.getGroupComponentBean(relfieldLink) != null){
											fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
											break;
										}
									}
								}
							}
						}else {
							if(!formBean.hasFormComponent(fieldLinkName)){
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
						}
						
						// Gives a comma-joined list, for example "Name,Customer.Email".
						formattingFields =  j==0?fieldLinkName:formattingFields+","+fieldLinkName;
					}
					viewComponent.setFormattingFields(formattingFields);
				}
				if(formatAttr != null ){
					String formatAttrName = formatAttr.getChild(0).getText();
					formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
					// An empty format skips validation but is still stored below.
					if(!formatAttrName.equalsIgnoreCase("")) {
						if(!validateFormatValue(formatAttrName)) {
							throw new PopulateException("invalidconditionalFormatting", new String[]{AppCreatorUtil.encodeTags(ruleName)}, formatAttr.getLine());
						}
					}					
					viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
				}
				// The LinkedHashMap keeps the rules in the order the keys were iterated.
				conditionalFormattingComp.put(count, viewComponent);
			}
			viewBean.setConditionalFormattingComp(conditionalFormattingComp);
		}
	}
	
	
	
	private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception {
		// Builds one ViewBean per related group. Standard and custom lists share listCount, so
		// both kinds are keyed "0", "1", ... in source order.
		Iterator<String>  relatedGroupItr= relatedGroupTree.keySet().iterator();
		HashMap<String,ViewBean> relatedGroupsMap = new HashMap<String,ViewBean>();
		while(relatedGroupItr.hasNext()) {
			String count = relatedGroupItr.next();
			CommonTree relatedGroup = (CommonTree) relatedGroupTree.get(count);
			ViewBean relatedViewBean = new ViewBean();
			HashMap<String,ViewBean> relatedListsMap = new HashMap<String,ViewBean>();
			int listCount = 0;
			for(int ind=0;ind<relatedGroup.getChildCount();ind++) {
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroup.getChild(ind);
				int relatedGroupAttrType =  relatedGroupAttrTree.getType();
				if(relatedGroupAttrType == 127) {
					String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
					relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
				}
				else if(relatedGroupAttrType == 54) {
					for(int attrInd=0;attrInd<relatedGroupAttrTree.getChildCount();attrInd++) {
						CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
						if(attribute.getType() == 111) {
							relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
						}
					}
				}
				else if(relatedGroupAttrType == 259) {
					CommonTree relatedListTree = relatedGroupAttrTree;
					ViewBean relatedListViewBean = new ViewBean();
					ViewBean autoViewBean = new ViewBean();
					String fieldFormLinkName = "";
					String fieldLinkName = "";
					relatedListViewBean.setCustomRelatedList(false);
					for(int ind1=0;ind1<relatedListTree.getChildCount();ind1++) {
						CommonTree relatedListAttrTree = (CommonTree) relatedListTree.getChild(ind1);
						int relatedListAttrType =  relatedListAttrTree.getType();
						String viewLinkName = "";
						if(relatedListAttrType == 127) {
							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
							relatedListViewBean.setRelatedListLink(relatedListLinkName);
						}
						else if(relatedListAttrType == 54) {
							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++) {
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
								if(attribute.getType() == 111) {
									relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
								}
							}
						}
						else if(relatedListAttrType == 454) {
							// Child 2 carries the form link name as its text and the field link
							// name as its first child.
							CommonTree fieldTree = (CommonTree) relatedListAttrTree.getChild(2);
							fieldFormLinkName = fieldTree.getText();
							fieldLinkName = fieldTree.getChild(0).getText();
							if(!symTable.hasForm(fieldFormLinkName)){
								throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
							}
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
							// The bean is read before the existence check. A missing field still
							// ends in the exception below.
							FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
							if(fieldLinkName != null){	
								if(!frmBean.hasFormComponent(fieldLinkName)) {
									throw new PopulateException("fieldNotExistInForm", new String[]{fieldFormLinkName,fieldLinkName}, viewObj.getOriginalTree().getLine());
								} 
							}
							relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
							relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
							relatedListViewBean.setRelatedFormCompBean(formCompBean);
						}
						else if(relatedListAttrType == 55) {
							// Uses fieldFormLinkName, which is only set by an earlier type-454
							// child of this list. The form reference must therefore come before
							// the view body.
							CommonTree viewcompTree = (CommonTree) relatedListTree.getFirstChildWithType(55);
							ValidateTree validateObj = viewObj.getValidateTreeObj();
							ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree, false);
							autoViewBean =  viewObjTree.getClientObject();
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
							autoViewBean.setFormBean(frmBean);
							List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();
							for(int compInd=0;compInd<viewCompsList.size();compInd++) {
								ViewComponentBean viewComp = viewCompsList.get(compInd);
								FormComponentBean formCompBean = null;
								String formCompLinkName = viewComp.getComponentLinkName();
								String refFormCompLinkName = viewComp.getReferenceCompLinkName();
								// A plain column must exist in the form. A column that references
								// another component is checked by that referenced name instead.
								if((!viewComp.isCustomComponent() && refFormCompLinkName == null && !frmBean.hasFormComponent(formCompLinkName)) || 
										(refFormCompLinkName != null && !frmBean.hasFormComponent(refFormCompLinkName))) {
									throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName,fieldFormLinkName}, viewComp.getComponentTree().getLine());	
								} 
								if(!viewComp.isCustomComponent()){
									formCompBean = frmBean.getFormComponentBean(formCompLinkName);
									// A lazy form component, or a reference to a lazy view, makes
									// the auto view lazy. Columns on external components or
									// external lookups are taken off the lazy stack.
									if(!isAppMenuDS && (((DelugeFormComponentBean)formCompBean).isLazyComponent())){
										((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
										viewObj.addLazyComponent(viewComp);
									}
									viewComp.setFormComponentBean(formCompBean);
									if(viewComp.getRefViewLinkName() != null){
										if(((DelugeFormComponentBean)formCompBean).isExternalComponent() || ((RelatedFormComponentBean)formCompBean).isExternalLookup()){
											viewObj.removeLazyStack(viewComp);
										}
										else if(symTable.isLazyComp(viewComp.getRefViewLinkName())){
											((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
											viewObj.addLazyComponent(viewComp);
										}
									}				
								}else if(viewComp.isCustomComponent()) {
									validateCustomAction(viewComp, frmBean, autoViewBean);
							}
							}				
							relatedListViewBean.setAutoViewBean(autoViewBean);
						} 
					}
					relatedListsMap.put(String.valueOf(listCount),relatedListViewBean);
					listCount = listCount+1;
				}
				else if(relatedGroupAttrType == 261) {
					// A custom related list is filled by a function call and not by a form
					// relation.
					CommonTree customRelatedListTree = relatedGroupAttrTree;
					ViewBean customRelatedListViewBean = new ViewBean();
					customRelatedListViewBean.setCustomRelatedList(true);
					
					for(int ind1=0;ind1<customRelatedListTree.getChildCount();ind1++) {
						CommonTree relatedListAttrTree = (CommonTree) customRelatedListTree.getChild(ind1);
						int relatedListAttrType =  relatedListAttrTree.getType();
						if(relatedListAttrType == 127) {
							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
							customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
						}
						else if(relatedListAttrType == 54) {
							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++) {
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
								if(attribute.getType() == 111) {
									customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
								}
							}
						}
						else if(relatedListAttrType == 518) {
							CommonTree functionNode = (CommonTree) relatedListAttrTree.getFirstChildWithType(134);
							String functionName = functionNode.getChild(0).getText();
							String nameSpace = null;
							String appLinkName = null;
							CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(31);
							CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);
							// The namespace comes from the app-name node or the namespace node.
							// When both are present, the app link name is kept separately.
							if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
								nameSpace = appNameVar.getChild(0).getText();
							}
							else if(nameSpaceTree != null && appNameVar == null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
							}
							else if(appNameVar !=null && nameSpaceTree != null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
							}
							Hashtable<String, Object> functionDetail = null;
							// Lookup order: the target app with the namespace. Then, if the
							// namespace names a participating app, that app with no namespace.
							// Last, "app.namespace" in the current bean.
							SymbolTable customActBean = symTable;
							if(appLinkName !=null){
								if(((ApplicationBean)symTable).hasApplication(appLinkName)){
									customActBean = symTable.getParticipatingSymbolTable(appLinkName);
								}
								// With no participating symbol table, the app name is folded into
								// the namespace, for example "otherApp.ns", and the current app is
								// searched.
								if(customActBean == null){
									nameSpace = appLinkName+"."+nameSpace;
									customActBean = symTable;
								}
							}
							functionDetail = customActBean.getFunction(functionName, nameSpace);
							if(functionDetail == null){
								if(((ApplicationBean)symTable).hasApplication(nameSpace)){
									customActBean = symTable.getParticipatingSymbolTable(nameSpace);
									nameSpace = null;
								}
								functionDetail = customActBean.getFunction(functionName, null);
							}
							if(functionDetail == null){
								nameSpace = appLinkName+"."+nameSpace;
								functionDetail = customActBean.getFunction(functionName, nameSpace);
							}
							if(functionDetail == null){
								throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
							}
							customRelatedListViewBean.setCustomRlFuncName(functionName);
							customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
							customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());
							Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
							CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
							// A call without arguments is allowed only when the function declares
							// no parameters.
							if(argumentsTree == null && paramDetails != null && paramDetails.size() > 0) {
								throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							}
							if(argumentsTree != null) {
								List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
								DelugeFormBean frmSymTable=(DelugeFormBean) viewBean.getFormBean();
								DelugeFormComponentBean formCompBean = null;				
								// The argument count must equal the declared parameter count
								// exactly.
								if(argumentsTree.getChildCount() != paramDetails.size()) {
									throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
								}
								for(int argInd = 0;argInd<argumentsTree.getChildCount();argInd++) {
									CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
									String compName = argTree.getText();
									// paramDetails is keyed by the Integer position, so argInd is
									// autoboxed for the lookup.
									String argType = paramDetails.get(argInd);
									// Argument kinds: the form's own name passes the record ID
									// (type 3). A field of the form passes its value (type 1), and
									// its type must match the declared parameter type. Any other
									// name is passed as a literal (type 2) held on the
									// Modified_User_IP_Address component.
									if(compName.equals(frmSymTable.getFormLinkName())) {
										formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
										formCompBean.setArgumentType(3);
									}else if(frmSymTable.getFormLinkName() != null && !compName.equals(frmSymTable.getFormLinkName())) {
										formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
										if(formCompBean != null) {
											String foundDataType = formCompBean.getDataType();
											formCompBean.setArgumentType(1) ;
											// For a lookup field that is not a subform, the
											// referenced field's data type is compared instead.
											if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()){
												foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
											}
											if(!argType.equals(foundDataType)) {
												throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
											}
										}else {
											formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("Modified_User_IP_Address");
											formCompBean.setArgumentType(2);
											formCompBean.setArgumentValue(compName);
										}
									}
									argFormCompBeanList.add(formCompBean);
								}
								customRelatedListViewBean.setCustomRlFuncArgList(argFormCompBeanList);
							}
						}
					}
					relatedListsMap.put(String.valueOf(listCount),customRelatedListViewBean);
					listCount = listCount + 1;
				}
				relatedViewBean.setRelatedLists(relatedListsMap);
			}
			relatedGroupsMap.put(count,relatedViewBean);
		}
		viewBean.setRelatedGroupsMap(relatedGroupsMap);
	}
	
	
	/**
	 * Returns true for null. Otherwise the value must contain ";" and every ";"-separated part
	 * must be "key:value". "font-weight:bold;color:red" passes, and "color:red" alone fails.
	 * Trailing empty parts are dropped by split, so "color:red;" passes.
	 */
	private Boolean validateFormatValue(String value) throws Exception
	{
		Boolean isvalueCorrrected = Boolean.TRUE;
		if(value != null)
		{
			if (value.indexOf(";") != -1) 
			{
				String[] formatOptions = value.split(";");
				for (int i= 0; i < formatOptions.length; i++) {
					String formatOption = formatOptions[i];
					if(formatOption.indexOf(":")==-1){
						isvalueCorrrected = Boolean.FALSE;
						break;
					}
					String[] formatOptionkeyvalue = formatOption.split(":");
					String key = formatOptionkeyvalue[0].trim();
					String val = formatOptionkeyvalue[1].trim();
					
					// Only these keys have restricted values: font-weight only bold, font-style
					// only italic, text-decoration only underline, line-through or both. Colour
					// and map-icon values are not checked.
					if(key.equalsIgnoreCase("font-weight")) {
						if(!val.equalsIgnoreCase("bold")) {
							isvalueCorrrected = Boolean.FALSE;
							break;
						}
					} else if (key.equalsIgnoreCase("font-style")) {
						if(!val.equalsIgnoreCase("italic")) {
							isvalueCorrrected = Boolean.FALSE;
							break;
						}
					} else if (key.equalsIgnoreCase("text-decoration")) {
						if (val.equalsIgnoreCase("underline")) {
							isvalueCorrrected = Boolean.TRUE;
						} else if (val.equalsIgnoreCase("line-through")) {
							isvalueCorrrected = Boolean.TRUE;
						} else if (val.equalsIgnoreCase("underline line-through")) {
							isvalueCorrrected = Boolean.TRUE;
						} else {
							isvalueCorrrected = Boolean.FALSE;
							break;
						}
					} else if (key.equalsIgnoreCase("color")) {
						isvalueCorrrected =Boolean.TRUE;
					} else if (key.equalsIgnoreCase("background-color")) {
						isvalueCorrrected =Boolean.TRUE;
					} else if (key.equalsIgnoreCase("map-icon")) {
						isvalueCorrrected =Boolean.TRUE;
					} else if(key.equalsIgnoreCase("map-icon-color")) {
						isvalueCorrrected =Boolean.TRUE;
					} else  {
						isvalueCorrrected =Boolean.FALSE;
					}
				}
			} else {
				isvalueCorrrected = Boolean.FALSE;
			}
			
		}
		return isvalueCorrrected;
	}
	
	private void validateChartView(ViewTree viewObj) throws DataAccessException {
		viewObj.getClientObject();
	}

}
