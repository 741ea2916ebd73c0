package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
 * Checks the conditional-formatting and related-group subtrees of a view against the forms and
 * functions in symTable, and stores the results on the ViewBean.
 */
public class ValidateApplication
{
    /**
     * Cast to DelugeAppBean and ApplicationBean below, so it must be both when those paths run.
     */
    SymbolTable symTable;
    /**
     * When true, lazy-component tracking is skipped entirely.
     */
    boolean isAppMenuDS  = false;
    /**
     * Builds one ViewComponentBean per non-null rule tree, keyed by the same key as in
     * conditionalFormatting. Throws on an unknown field or an invalid format string.
     */
    private void validateConditionalFormatting(DelugeFormBean formBean, ViewBean viewBean, HashMap conditionalFormatting) throws Exception{
    	Iterator<String> conditionalFormattingRules  = conditionalFormatting.keySet().iterator();
    	LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = new LinkedHashMap<String,ViewComponentBean>();
       while(conditionalFormattingRules.hasNext()){
    	   ViewComponentBean viewComponent = new ViewComponentBean();
    	   String count = conditionalFormattingRules.next();
    	   CommonTree conditionFormatAttrTree  = (CommonTree)conditionalFormatting.get(count);
    	   if(conditionFormatAttrTree != null){
    		   String ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
    		   viewComponent.setRuleName(ruleName);
    		   CommonTree conditionAttr = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(367);
    		   CommonTree fieldsAttr = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(560);
    		   CommonTree formatAttr = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(258);
    		   if(conditionAttr != null){
    			   WorkFlowSymbolTable wfSymTable = validateCriteria(conditionAttr, formBean);
    			   // The key is part of the name, so two rules with the same name stay distinct.
    			   // For example, rule "High" under key "2" gives
    			   // "ZCVIEW-|-CONDITIONAL-High-2-|-CRITERIA".
    			   String criteriaName = "ZCVIEW-|-CONDITIONAL-"+viewComponent.getRuleName()+"-"+count+"-|-CRITERIA";
    			   viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
    			   viewComponent.setComponentCriteriaTree((CommonTree)conditionAttr.getChild(0));
    			   if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
    				   viewBean.setHasLazyComp(true);
    				   // Guard keeps the view from being added to the lazy list twice.
    				   if(!symTable.isLazyComp(viewBean.getViewLinkName())){
    					   ((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
    				   }
    				}
    		   }
    		   if(fieldsAttr != null){
    			   String formattingFields = "";
    			   // Each child is a field. One child beneath it names a field of the related
    			   // form, e.g. "Customer.Name".
    			   for(int j=0;j<fieldsAttr.getChildCount();j++){
    				   String fieldLinkName = fieldsAttr.getChild(j).getText();
    				   if(fieldsAttr.getChild(j).getChildCount()>0){
    					   String relatedField = fieldsAttr.getChild(j).getChild(0).getText();
    					   fieldLinkName = fieldLinkName+"."+relatedField;
    				   }
    				   // Nesting deeper than one level is rejected; the message shows the full
    				   // path, e.g. "A.B.C".
    				   if(fieldsAttr.getChild(j).getChildCount()>1){
    					   fieldLinkName = fieldLinkName+"."+fieldsAttr.getChild(j).getChild(1).getText();
        				   throw new ApplicationException("invalidFieldFormat", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());    
    				   }
    				   // The dot is escaped because split takes a regex.
    				   String[] fieldLinkArr = fieldLinkName.split("\\.");
    				   if(fieldLinkArr.length>1){
    					   String fieldLink = fieldLinkArr[0];
    					   String relfieldLink = fieldLinkArr[1];
    					   if(!formBean.hasFormComponent(fieldLink)){
    						   throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
    					   }
    					   DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLink);
    					   // For a group field no related-form check is made, and the name is kept
    					   // as written.
    					   if(!formCompBean.isGroupField()){
    					   DelugeFormBean relformBean = ((DelugeFormComponentBean)formCompBean).getRefNView();
    					   if(!relformBean.hasFormComponent(relfieldLink) && !relformBean.hasCompositeSubComponents(relfieldLink)){
    						   throw new PopulateException("fieldNotExistInForm", new String[]{relfieldLink,relformBean.getFormLinkName()}, fieldsAttr.getLine());
    					   }
    					   // A field inside a group of the related form is rewritten as
    					   // lookup.groupLabel.field, e.g. "Customer.Address.City". Only the first
    					   // group holding it is used. If none matches, the name is left
    					   // unchanged.
    					   if(relformBean.hasCompositeSubComponents(relfieldLink)){
    			    			// qualify the field with the group that holds it
    			    			Iterator it = relformBean.getFormComponents().values().iterator();
    		    				while(it.hasNext()){
    							FormComponentBean each = (FormComponentBean)it.next();
    		    				  if(each.isGroupField()){
    		    					 FormComponentBean eachGrp =each.getGroupComponentBean(relfieldLink);
    		    					 if(eachGrp != null){
    		    						fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
    		    						break;
    		    					 }
    		    					}
    		    				}
    			    		}
    					   }
    				   }else{
    					   if(!formBean.hasFormComponent(fieldLinkName)){
        					   throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
        				   }
    				   }
    				   // The result is comma-joined in tree order, e.g. "Name,Customer.City".
    				   if(j==0){
    					   formattingFields = fieldLinkName;
    				   }else{
    					   formattingFields = formattingFields+","+fieldLinkName;  
    				   } 				   
    			   }
    			   viewComponent.setFormattingFields(formattingFields);
    		   }
    		   if(formatAttr != null){
    			   String formatAttrName = formatAttr.getChild(0).getText();
    			   formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
    				// An empty format is not checked but is still stored.
    				if(!formatAttrName.equalsIgnoreCase("")){
    					if(!validateFormatValue(formatAttrName)){
    						// The rule name passes through encodeTags before it goes into the
    						// message.
    						throw new PopulateException("invalidconditionalFormatting", new String[]{AppCreatorUtil.encodeTags(ruleName)}, formatAttr.getLine());
    					}
    				}
    			   viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
    		   }
    		   conditionalFormattingComp.put(count, viewComponent);		   
    	   }
    	   viewBean.setConditionalFormattingComp(conditionalFormattingComp);
       }
    }
    /**
     * Each group's children are dispatched by type: link name (128), attributes (54), related list
     * (260) and custom related list (262). Within a group, both kinds of list share one counter,
     * so they are keyed "0", "1", ... in order of appearance.
     */
    private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception{
    	Iterator<String> relatedGroupItr = relatedGroupTree.keySet().iterator();
    	HashMap<String, ViewBean> relatedGroupsMap = new HashMap<>();
    	while(relatedGroupItr.hasNext()){
    		String count = relatedGroupItr.next();
    		CommonTree relatedGroup = (CommonTree)relatedGroupTree.get(count);
    		ViewBean relatedViewBean = new ViewBean();
    		HashMap<String, ViewBean> relatedListsMap = new HashMap<>();
    		int listCount = 0;
    		for(int ind = 0;ind<relatedGroup.getChildCount();ind++){
    			CommonTree relatedGroupAttrTree = (CommonTree)relatedGroup.getChild(ind);
    			int relatedGroupAttrType = relatedGroupAttrTree.getType();
    			if(relatedGroupAttrType == 128){
    				String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
        			relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
    			}else if(relatedGroupAttrType == 54){
    				for (int attrInd = 0; attrInd < relatedGroupAttrTree.getChildCount(); attrInd++) {
						CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
						if (attribute.getType() == 112) {
							relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
						}
					}
    			}else if(relatedGroupAttrType == 260){
    				CommonTree relatedListTree = relatedGroupAttrTree;
	    			ViewBean relatedListViewBean = new ViewBean();
	    			ViewBean autoViewBean = new ViewBean();
	    			String fieldFormLinkName = "";
	    			String fieldLinkName = "";
	    			relatedListViewBean.setCustomRelatedList(false);
    				// Order matters here: the child of type 456 must come before the child of type
    				// 55. The form looked up for the auto view is the one named in
    				// fieldFormLinkName, which is still "" until the 456 child has been read.
    				for(int ind1 = 0;ind1<relatedListTree.getChildCount();ind1++){
    					CommonTree relatedListAttrTree = (CommonTree)relatedListTree.getChild(ind1);
    					int relatedListAttrType = relatedListAttrTree.getType();
    					String viewLinkName ="";
    					if(relatedListAttrType == 128){
    						String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
    						relatedListViewBean.setRelatedListLink(relatedListLinkName);
    					}else if(relatedListAttrType == 54){
    						for (int attrInd = 0; attrInd < relatedListAttrTree.getChildCount(); attrInd++) {
    							CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
    							if (attribute.getType() == 112) {
    								relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
    							}
    						}
    					}else if(relatedListAttrType == 456){
    						// The third child holds the form link name, and its first child holds
    						// the field link name.
    						CommonTree fieldTree = (CommonTree)relatedListAttrTree.getChild(2);
    						fieldFormLinkName = fieldTree.getText();
    						fieldLinkName = fieldTree.getChild(0).getText();
    						if (!symTable.hasForm(fieldFormLinkName)) {
    							throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
    						}
    						DelugeFormBean frmBean = (DelugeFormBean)symTable.getNView(fieldFormLinkName);
    						FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
    						if(fieldLinkName != null) {
    							if (!frmBean.hasFormComponent(fieldLinkName)) {
    								throw new PopulateException("fieldNotExistInForm", new String[]{fieldFormLinkName, fieldLinkName}, viewObj.getOriginalTree().getLine());
    							}
    						}
    						relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
        					relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
        					relatedListViewBean.setRelatedFormCompBean(formCompBean);
    					}else if(relatedListAttrType == 55){
    						CommonTree viewcompTree= (CommonTree)relatedListTree.getFirstChildWithType(55);
	    	    	    	ValidateTree validateObj = viewObj.getValidateTreeObj();
	    	    	    	ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree, false);
	    	    	    	autoViewBean = viewObjTree.getClientObject();
	    	    	    	DelugeFormBean frmBean = (DelugeFormBean)symTable.getNView(fieldFormLinkName);
	    	    	  		autoViewBean.setFormBean(frmBean);
	    	    	  		List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();
	    	    	  		for(int compInd = 0;compInd<viewCompsList.size();compInd++){
	    	    	  			ViewComponentBean viewComp = viewCompsList.get(compInd);
	    	    	    	    FormComponentBean formCompBean = null;
	    	    	    	    String formCompLinkName = viewComp.getComponentLinkName();
	    	    	    	    String refFormCompLinkName = viewComp.getReferenceCompLinkName();
	    	    	    	    // A component fails if it is a non-custom field with no reference
	    	    	    	    // name that the form lacks, or if it has a reference name that the
	    	    	    	    // form lacks.
	    	    	    	    if((!viewComp.isCustomComponent() && refFormCompLinkName==null && !frmBean.hasFormComponent(formCompLinkName)) || (refFormCompLinkName!=null && !frmBean.hasFormComponent(refFormCompLinkName))){
	    	    	          		throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, fieldFormLinkName},viewComp.getComponentTree().getLine());
	    	    	          	}else if(!viewComp.isCustomComponent()){
	    	    	          		formCompBean = (FormComponentBean)frmBean.getFormComponentBean(formCompLinkName);
	    	    	          		if(!isAppMenuDS && ((DelugeFormComponentBean)formCompBean).isLazyComponent()){
	    	    	          			((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
		    	    	    	    	viewObj.addLazyComponent(viewComp);
	    	    	          		}
		    	        			viewComp.setFormComponentBean(formCompBean);
		    	        			// A component pointing to another view is taken off the lazy
		    	        			// stack when it is external. Otherwise it is lazy when the
		    	        			// referenced view is lazy.
		    	        			if(viewComp.getRefViewLinkName() != null){
		    	        				if(((DelugeFormComponentBean)formCompBean).isExternalComponent() || ((RelatedFormComponentBean)formCompBean).isExternalLookup()){
		    	        					viewObj.removeLazyStack(viewComp);
		    	        				}else if(symTable.isLazyComp(viewComp.getRefViewLinkName())){
		    	        					((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
		    	        	    	    	viewObj.addLazyComponent(viewComp);
		    	        				}
		    	        			}
	    	    	          	}
	    	    	    	    // Custom components are checked separately, against the related
	    	    	    	    // form and the auto view.
	    	    	    	    if(viewComp.isCustomComponent()){
	    	    	    	    	validateCustomAction(viewComp, frmBean, autoViewBean);
	    	    	    	    }
	    	    	          }
	    	    	  		relatedListViewBean.setAutoViewBean(autoViewBean);
    					}
    				}
    				relatedListsMap.put(String.valueOf(listCount), relatedListViewBean);
    				listCount = listCount+1;
    			}else if(relatedGroupAttrType == 262){
    				CommonTree customRelatedListTree = relatedGroupAttrTree;
	    			ViewBean customRelatedListViewBean = new ViewBean();
	    			customRelatedListViewBean.setCustomRelatedList(true);
    				for(int ind1 = 0;ind1<customRelatedListTree.getChildCount();ind1++){
    					CommonTree relatedListAttrTree = (CommonTree)customRelatedListTree.getChild(ind1);
    					int relatedListAttrType = relatedListAttrTree.getType();
    					if(relatedListAttrType == 128){
    						String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
    						customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
    					}else if(relatedListAttrType == 54){
    						for (int attrInd = 0; attrInd < relatedListAttrTree.getChildCount(); attrInd++) {
    							CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
    							if (attribute.getType() == 112) {
    								customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
    							}
    						}
    					}else if(relatedListAttrType == 520){
    						CommonTree functionNode = (CommonTree)relatedListAttrTree.getFirstChildWithType(135);
							String functionName = functionNode.getChild(0).getText();
							String nameSpace = null;
							String appLinkName = null;
							CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
							CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
							// With an app node but no namespace child, the app node's text is the
							// namespace. When both are present, the namespace comes from its own
							// node and the app name from the app node.
							if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
								nameSpace = appNameVar.getChild(0).getText();
							} 
							else if (nameSpaceTree != null && appNameVar == null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
							} 
							else if (appNameVar != null && nameSpaceTree != null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
							}
							
							
							Hashtable<String, Object> functionDetail = null;
							
							SymbolTable customActBean =  symTable;
							// The function is looked up in the named app's symbol table when that
							// app participates. Otherwise the app name is folded into the
							// namespace and the current table is searched, e.g. app "crm" with
							// namespace "util" becomes "crm.util".
							if (appLinkName != null) {
								if((((ApplicationBean)symTable).hasApplication(appLinkName))){
									customActBean = symTable.getParticipatingSymbolTable(appLinkName);
								}
								if(customActBean == null){
									nameSpace = appLinkName + "." + nameSpace;
									customActBean = symTable;
								} 
							}
							functionDetail = customActBean.getFunction(functionName, nameSpace);
							// Fallback: treat the namespace itself as an app link name. If it is a
							// participating app, search that app with no namespace; otherwise
							// search the current table with no namespace.
							if(functionDetail == null){
								if(((ApplicationBean)symTable).hasApplication(nameSpace)){
								    customActBean = symTable.getParticipatingSymbolTable(nameSpace);
									nameSpace = null;
								}
									functionDetail = customActBean.getFunction(functionName, null);
							}	
							// Last attempt, with the app name prefixed to whatever namespace is
							// left.
							if (functionDetail == null) {
								nameSpace  = appLinkName+"."+nameSpace;
								functionDetail = customActBean.getFunction(functionName, nameSpace);
							}
							
							if(functionDetail == null) {
								throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
								}
							customRelatedListViewBean.setCustomRlFuncName(functionName);
							customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
							// The app recorded is the one whose table finally held the function.
							customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());
							// Parameter types are keyed by position, from 0.
							Hashtable<Integer, String> paramDetails = (Hashtable)functionDetail.get("params");
							CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(33);
							// Omitting arguments is allowed only when the function takes none.
							if((argumentsTree == null) && (paramDetails != null && paramDetails.size() > 0)){
								throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							}
							if(argumentsTree != null) {
								List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
								DelugeFormBean frmSymTable = (DelugeFormBean)viewBean.getFormBean();
								DelugeFormComponentBean formCompBean = null;
								// The argument count must match the parameter count exactly.
								if(argumentsTree.getChildCount() != paramDetails.size()) {
									throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
								} else {
									for(int argInd=0; argInd<argumentsTree.getChildCount(); argInd++) {
										CommonTree argTree = (CommonTree)argumentsTree.getChild(argInd);
										String compName = argTree.getText();
										String argType = paramDetails.get(argInd);
										// An argument equal to the form's link name passes the
										// record. It is carried as the form's ID component with
										// argument type 3.
										if(compName.equals(((DelugeFormBean)frmSymTable).getFormLinkName())) {
											formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
											formCompBean.setArgumentType(3);
										} else if(((DelugeFormBean)frmSymTable).getFormLinkName() != null && !compName.equals(((DelugeFormBean)frmSymTable).getFormLinkName())) {
											// An argument naming a field of the form gets argument
											// type 1, and its data type must equal the parameter
											// type. Non-Deluge types, except subforms, are
											// compared by the data type of the component they
											// reference.
											formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
											if(formCompBean != null) {
												String foundDataType = formCompBean.getDataType();
												formCompBean.setArgumentType(1);
												if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
													foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
												}
												if(!argType.equals(foundDataType)) {
													throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
												}
											} else {
												// Any other argument is a literal. It is carried on
												// the Modified_User_IP_Address component with
												// argument type 2 and the argument text as its
												// value.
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
    				}
    				relatedListsMap.put(String.valueOf(listCount), customRelatedListViewBean);
    				listCount = listCount+1;
    			}
    			relatedViewBean.setRelatedLists(relatedListsMap);
    		}
    		relatedGroupsMap.put(count, relatedViewBean);
    	}
    	viewBean.setRelatedGroupsMap(relatedGroupsMap);
    }
    /**
     * Expects ';'-separated "key:value" declarations. A value with no ';' fails, so "color:red;"
     * passes but "color:red" does not. Split drops the trailing empty piece, so "color:red;"
     * yields one option. A null value returns TRUE.
     */
    private Boolean validateFormatValue(String value) throws Exception{
    	Boolean isvalueCorrrected = Boolean.TRUE;
    	if(value!= null){
    		if(value.indexOf(";")!=-1){
    			String[] formatOptions = value.split(";");
    			for(int i=0;i<formatOptions.length;i++){
    				String formatOption = formatOptions[i];
    				// An option with no ':' fails the whole value and stops the scan.
    				if(formatOption.indexOf(":") != -1){
    					String[] formatOptionkeyvalue = formatOption.split(":");
    					String key = formatOptionkeyvalue[0].trim();
    					String val = formatOptionkeyvalue[1].trim();
    					// font-weight accepts only bold and font-style only italic.
    					// text-decoration accepts underline, line-through or both,
    					// case-insensitively. color, background-color, map-icon and map-icon-color
    					// accept any value.
    					if(key.equalsIgnoreCase("font-weight")){
    						if(!(val.equalsIgnoreCase("bold"))){
    							isvalueCorrrected = Boolean.FALSE;
    							break;
    						}
    					}else if(key.equalsIgnoreCase("font-style")){
    						if(!(val.equalsIgnoreCase("italic"))){
    							isvalueCorrrected = Boolean.FALSE;
    							break;
    						}
    					}else if(key.equalsIgnoreCase("text-decoration")){
    						if((val.equalsIgnoreCase("underline"))){
    							isvalueCorrrected = Boolean.TRUE;
    						}else if((val.equalsIgnoreCase("line-through"))){
    							isvalueCorrrected = Boolean.TRUE;
    						}else if((val.equalsIgnoreCase("underline line-through"))){
    							isvalueCorrrected = Boolean.TRUE;
    						}else{
    							isvalueCorrrected = Boolean.FALSE;
    							break;
    							}
    					}else if(key.equalsIgnoreCase("color")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else if(key.equalsIgnoreCase("background-color")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else if(key.equalsIgnoreCase("map-icon")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else if(key.equalsIgnoreCase("map-icon-color")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else{
    						isvalueCorrrected = Boolean.FALSE;
    					}
    				}else{
    					isvalueCorrrected = Boolean.FALSE;
    					break;
    				}
    			}
    		}else{
    			isvalueCorrrected = Boolean.FALSE;
    		}
    	}
    	return isvalueCorrrected;
    }
}
