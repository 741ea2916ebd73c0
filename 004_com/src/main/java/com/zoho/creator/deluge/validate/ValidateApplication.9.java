package com.zoho.creator.deluge.validate;

import com.adventnet.persistence.DataAccessException;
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
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

/**
 * Checks the related groups and the map and kanban views built from the Deluge tree. symTable must
 * be set before any method runs, and it is cast to DelugeAppBean and ApplicationBean where the
 * code needs app-level lookups.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class ValidateApplication
{
	SymbolTable symTable = null;
	
	// Builds one ViewBean per related group and attaches them to viewBean. Regular lists must name
	// an existing form and field. Custom lists must call a resolvable function whose arguments
	// match its parameters in count and type. Child types not handled here are ignored.
	private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception {
		
		Iterator<String> relatedGroupItr = relatedGroupTree.keySet().iterator();
		
		HashMap<String, ViewBean> relatedGroupsMap = new HashMap<>();
		
		while(relatedGroupItr.hasNext()) {
			
			String count = relatedGroupItr.next(); 
			
			CommonTree relatedGroup =  (CommonTree) relatedGroupTree.get(count);
			
			ViewBean relatedViewBean = new ViewBean();
			
			HashMap<String, ViewBean> relatedListsMap = new HashMap<>();
			
			int listCount = 0;
			
			for(int ind=0;ind<relatedGroup.getChildCount();ind++)
			{
				CommonTree relatedGroupAttrTree = (CommonTree)relatedGroup.getChild(ind);
				int relatedGroupAttrType = relatedGroupAttrTree.getType();
				
				if(relatedGroupAttrType == 126) {
					
					// Quotes are removed before the link name is validated.
					String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
					
					relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
				}
				
				else if(relatedGroupAttrType == 53) {
					
					for(int attrInd=0;attrInd<relatedGroupAttrTree.getChildCount();attrInd++)
					{
						CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
				
						if(attribute.getType() == 110) {
					
							relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
					
						}
					}
				}
				
				else if(relatedGroupAttrType == 247) {
					
					CommonTree relatedListTree = relatedGroupAttrTree;
					
					ViewBean relatedListViewBean = new ViewBean();

					ViewBean autoViewBean = new ViewBean();

					String fieldFormLinkName = "";
					
					String fieldLinkName = "";
					
					relatedListViewBean.setCustomRelatedList(false);

					for(int ind1 = 0; ind1 < relatedListTree.getChildCount(); ind1++)
					{
						CommonTree relatedListAttrTree = (CommonTree)relatedListTree.getChild(ind1);
						int relatedListAttrType = relatedListAttrTree.getType();
						String viewLinkName = "";

						if(relatedListAttrType == 126) {
							
							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
							
							relatedListViewBean.setRelatedListLink(relatedListLinkName);
						}
						
						else if(relatedListAttrType == 53) {
								
							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++)
							{
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
						
								if(attribute.getType() == 110) {
							
									relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
							
								}
							}
						}
						
						else if(relatedListAttrType == 422) {
							
							CommonTree fieldTree = (CommonTree) relatedListAttrTree.getChild(2);
							
							fieldFormLinkName =  fieldTree.getText();
							
							fieldLinkName =  fieldTree.getChild(0).getText();
							
							if(!symTable.hasForm(fieldFormLinkName)) {
								
								throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
							}
							
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
							
							FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
							
							// A null field link name skips this existence check.
							if(fieldLinkName!=null && !frmBean.hasFormComponent(fieldLinkName)) {

								throw new PopulateException("fieldNotExistInForm",new String[]{fieldFormLinkName,fieldLinkName}, viewObj.getOriginalTree().getLine());
							}
							
							relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
							
							relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
							
							relatedListViewBean.setRelatedFormCompBean(formCompBean);
						}
						
						else if(relatedListAttrType == 54) {
							
							// This always takes the first type-54 child of the related list, not
							// necessarily the child the loop is on.
							CommonTree viewcompTree = (CommonTree) relatedListTree.getFirstChildWithType(54);
							
							ValidateTree validateObj = viewObj.getValidateTreeObj();
							
							ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree,false);
							
							autoViewBean = (ViewBean) viewObjTree.getClientObject();
									
							// The form link name comes from a type-422 child handled earlier in
							// this same loop, so that child must come before the type-54 child.
							// The auto view's components are then checked against that form.
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);

							autoViewBean.setFormBean(frmBean);
							
							List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();						

							for(int compInd=0; compInd<viewCompsList.size();compInd++)
							{
								ViewComponentBean viewComp = viewCompsList.get(compInd);
	
								FormComponentBean	formCompBean = null;
								
								String formCompLinkName = viewComp.getComponentLinkName();
								
								String refFormCompLinkName = viewComp.getReferenceCompLinkName();
								
								// && binds tighter than ||. A reference link name missing from the
								// form therefore throws even for a custom component, while a
								// missing own link name throws only for non-custom ones.
								if((!viewComp.isCustomComponent()) && ((refFormCompLinkName ==null) && (!frmBean.hasFormComponent(formCompLinkName))) || ((refFormCompLinkName != null) && (!frmBean.hasFormComponent(refFormCompLinkName)))) {
									
									throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, fieldFormLinkName}, viewComp.getComponentTree().getLine());
										
								}
								if(!viewComp.isCustomComponent()) {
									
									formCompBean = frmBean.getFormComponentBean(formCompLinkName);
									
									// A lazy form component makes the whole auto view lazy in the
									// app's symbol table and is recorded on the view.
									if( ((DelugeFormComponentBean)formCompBean).isLazyComponent() ) {
									
										((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
	
										viewObj.addLazyComponent(viewComp);
									}
									
									viewComp.setFormComponentBean(formCompBean);
	
									// A component pointing at another view inherits laziness from
									// that view. External components and external lookups are
									// removed from the view's lazy stack instead.
									if(viewComp.getRefViewLinkName()!=null) {
											
										if(((DelugeFormComponentBean)formCompBean).isExternalComponent() || ((RelatedFormComponentBean)formCompBean).isExternalLookup()) {
											
											viewObj.removeLazyStack(viewComp);
										}
										else if( ((DelugeAppBean)symTable).isLazyComp(viewComp.getRefViewLinkName()) ) {
												
											((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
												
											viewObj.addLazyComponent(viewComp);
										}
									}	
								}
								else if(viewComp.isCustomComponent()) {
	
									validateCustomAction(viewComp, frmBean, autoViewBean);
								}
							}
							relatedListViewBean.setAutoViewBean(autoViewBean);
						}
						
					}						
					// Keys run "0", "1", ... in tree order. One counter is shared by regular and
					// custom lists, so both kinds get distinct keys within a group.
					relatedListsMap.put("" + listCount, relatedListViewBean);
					listCount++;
				}
				
				else if(relatedGroupAttrType == 249) {
					
					CommonTree customRelatedListTree = relatedGroupAttrTree;
					
					ViewBean customRelatedListViewBean = new ViewBean();
					
					customRelatedListViewBean.setCustomRelatedList(true);
						
					for(int ind1 = 0; ind1 < customRelatedListTree.getChildCount(); ind1++)
					{
						CommonTree relatedListAttrTree = (CommonTree)customRelatedListTree.getChild(ind1);
						int relatedListAttrType = relatedListAttrTree.getType();

						if(relatedListAttrType == 126) {

							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));

							customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
						}

						else if(relatedListAttrType == 53) {

							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++)
							{
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);

								if(attribute.getType() == 110) {

									customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));

								}
							}
						}

						else if(relatedListAttrType == 666) {

							CommonTree functionNode = (CommonTree) relatedListAttrTree.getFirstChildWithType(133);
							
							String functionName = functionNode.getChild(0).getText();

							String nameSpace = null;
							String appLinkName = null;

							CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(30);
							CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(36);
							
							if(appNameVar != null && appNameVar.getChildCount()>0 && nameSpaceTree==null) {

								nameSpace = appNameVar.getChild(0).getText();
							}
							else if(nameSpaceTree != null && appNameVar == null) {

								nameSpace = nameSpaceTree.getChild(0).getText();
							}
							else if(appNameVar != null && nameSpaceTree != null) {

								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
							}
							Hashtable<String, Object> functionDetail = null;
							SymbolTable customActBean = symTable;
							// An explicit app link name switches to that app's symbol table when
							// the app participates. Otherwise the app name is folded into the
							// namespace and the current table is kept.
							if(appLinkName != null) {

								if(((ApplicationBean) symTable).hasApplication(appLinkName)) {

									customActBean = symTable.getParticipatingSymbolTable(appLinkName);
								}

								if(customActBean == null) {

									nameSpace = appLinkName + "." + nameSpace; 
									customActBean = symTable;
								}
							}

							// Lookup order is: the namespace in the chosen table; then, if the
							// namespace names a participating app, that app with no namespace;
							// then the namespace prefixed with the app link name. The first match
							// wins.
							functionDetail = customActBean.getFunction(functionName, nameSpace);

							if(functionDetail == null) {

								if(((ApplicationBean) symTable).hasApplication(nameSpace)) {

									customActBean = symTable.getParticipatingSymbolTable(nameSpace);
									nameSpace = null;
								}
								functionDetail = customActBean.getFunction(functionName, null);
							}
							
							if(functionDetail == null) {

								nameSpace = appLinkName + "." + nameSpace;
								functionDetail = customActBean.getFunction(functionName, nameSpace);
								
							}
							if(functionDetail == null) {

								throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
							}


							
							customRelatedListViewBean.setCustomRlFuncName(functionName);
							customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
							// This records the app of whichever table resolved the function, which
							// can differ from the current app.
							customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());

							// Parameter types are keyed by position from 0 and matched to
							// arguments by index below.
							Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
							
							CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(32);
							
							// A call with no argument list is accepted only when the function
							// declares no parameters.
							if(argumentsTree == null && paramDetails != null && paramDetails.size()>0) {
								
								throw new PopulateException("numArgMismatch", new String[] {functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							}
							
							if(argumentsTree!=null) {
							   
								List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
								   
							   DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
							   DelugeFormComponentBean formCompBean = null;
									   
							   // The argument count must equal the parameter count exactly. No
							   // defaults are filled in.
							   if(argumentsTree.getChildCount() != paramDetails.size()) {
									   
								   throw new PopulateException("numArgMismatch", new String[] { functionName,String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							   }
									   
							   for(int argInd=0; argInd<argumentsTree.getChildCount(); argInd++)
							   {
								   CommonTree	argTree	= (CommonTree) argumentsTree.getChild(argInd);
							       String compName = argTree.getText();
								   String argType = paramDetails.get(argInd);
								   
									// Passing the form's own link name passes the record ID as
									// argument type 3.
									if(compName.equals(frmSymTable.getFormLinkName()))
									{
										formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
										formCompBean.setArgumentType(3);
									}
									else if(frmSymTable.getFormLinkName() != null && !compName.equals(frmSymTable.getFormLinkName())) {
										 // A field name passes that field as argument type 1, and
										 // its data type must equal the declared parameter type.
										 formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
										   if(formCompBean != null) {
											   
											   String foundDataType = formCompBean.getDataType();
											   
											   formCompBean.setArgumentType(1);
											   
											   // When a field's own type is not a Deluge type and
											   // it is not a subform, the referenced component's
											   // data type is compared instead.
											   if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
												   
												   foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
											   }
											   if(!argType.equals(foundDataType)) {
												   
												   throw new PopulateException("expectingDatatype", new String[] {argType, foundDataType}, argTree.getLine());
											   }
										   }
										   else {

											   // Any other text is passed as a literal, argument
											   // type 2, with the text stored as the argument value
											   // on this component bean.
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
					relatedListsMap.put("" + listCount, customRelatedListViewBean);
					listCount++;
				}
				// This runs once per child, always with the same map, so the group ends up holding
				// all its lists. A group with no children never gets a list map set.
				relatedViewBean.setRelatedLists(relatedListsMap);
			}
			// Each group keeps the key it had in relatedGroupTree.
			relatedGroupsMap.put(count, relatedViewBean);
		}
		viewBean.setRelatedGroupsMap(relatedGroupsMap);
	}
	// Returns TRUE for null. Otherwise the value must contain ';'. For example,
	// "font-weight:bold;" is valid, but "font-weight:bold" without the ';' is invalid.
	private Boolean validateFormatValue(String value)throws Exception
	{
		Boolean isvalueCorrrected=Boolean.TRUE;
		
		if(value!=null)
		{
			if(value.indexOf(";")!=-1)
			{
				// split drops trailing empty strings, so a final ';' adds no entry.
				String[] formatOptions=value.split(";");
				for(int i=0;i<formatOptions.length;i++)
				{
					String formatOption=formatOptions[i];
					if(formatOption.indexOf(":")!=-1)
					{
						String formatOptionkeyvalue[]=formatOption.split(":");
						String key=formatOptionkeyvalue[0].trim();
						String val=formatOptionkeyvalue[1].trim();
						// Keys and values are compared case-insensitively. font-weight accepts
						// only bold and font-style only italic; any other value stops the scan as
						// invalid.
						if(key.equalsIgnoreCase("font-weight"))
						{
							if(val.equalsIgnoreCase("bold"))
							{
								continue;
							}
							else
							{
								isvalueCorrrected=Boolean.FALSE;
								break;
							}
						}
						else if(key.equalsIgnoreCase("font-style"))
						{
							if(val.equalsIgnoreCase("italic"))
							{
								continue;
							}
							else
							{
								isvalueCorrrected=Boolean.FALSE;
								break;
							}
						}
						else if(key.equalsIgnoreCase("text-decoration"))
						{
							if(val.equalsIgnoreCase("underline"))
							{
								isvalueCorrrected=Boolean.TRUE;
								continue;
							}
							else if(val.equalsIgnoreCase("line-through"))
							{
								isvalueCorrrected=Boolean.TRUE;
								continue;
							}
							else if(val.equalsIgnoreCase("underline line-through"))
							{
								isvalueCorrrected=Boolean.TRUE;
								continue;
							}
							else
							{
								isvalueCorrrected=Boolean.FALSE;
								break;
							}
						}
						else if(key.equalsIgnoreCase("color"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else if(key.equalsIgnoreCase("background-color"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else if(key.equalsIgnoreCase("map-icon"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else if(key.equalsIgnoreCase("map-icon-color"))
						{
							isvalueCorrrected=Boolean.TRUE;
							continue;
						}
						else
						{
							// an unknown key marks the value invalid, but a later known key can set it valid again
							isvalueCorrrected=Boolean.FALSE;
						}
					}
					else
					{
						// An entry without ':' fails at once, including the empty entry produced
						// by ";;".
						isvalueCorrrected=Boolean.FALSE;
						return isvalueCorrrected;
					}
				}
			}
			else
			{
				isvalueCorrrected=Boolean.FALSE;
				return isvalueCorrrected;
			}
		}
		return isvalueCorrrected;
	}
	
	private void validateChartView(ViewTree viewObj) throws DataAccessException {
		
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
	}
	private void validateMapView(ViewTree viewObj)throws Exception
	{
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
		if(!formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) && formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType().intValue() != 34)
		{
			throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(),formLinkName}, viewObj.getOriginalTree().getLine());	
		}
	}
	private void validateKanbanView(ViewTree viewObj)throws Exception
	{
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
		// The kanban group field must be a component of the view's form.
		if(!formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName()))
		{
			throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(),formLinkName}, viewObj.getOriginalTree().getLine());
		}
	}
}
