package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication
{
	/**
	 * Casts below require this to be both an ApplicationBean and a DelugeAppBean.
	 */
	SymbolTable symTable=null;
	/**
	 * Validates a custom action's criteria, confirm message fields and target. When both a
	 * function and an application workflow are given, only the function is used.
	 */
	private void validateCustomAction(ViewComponentBean viewComp, DelugeFormBean frmBean, ViewBean viewBean) throws Exception
	{
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree) viewCompTree.getChild(0);
		CommonTree conditionCriteria = (CommonTree) attrTree.getFirstChildWithType(306);
		if (conditionCriteria != null)
		{
			WorkFlowSymbolTable wfSymTable = validateCriteria(conditionCriteria, frmBean);
			// The action name follows the prefix with no separator, e.g. "approve" gives
			// "ZCVIEW-|-CUSTOM_ACTIONapprove-|-CRITERIA".
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION" + viewComp.getCustomActName() + "-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			viewComp.setComponentCriteriaTree((CommonTree)conditionCriteria.getChild(0));
			if(wfSymTable.isLazyFuncDetail()){
				viewBean.setHasLazyComp(true);
				// A view is registered as lazy only once.
				if(!symTable.isLazyComp(viewBean.getViewLinkName())) {
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree=(CommonTree)attrTree.getFirstChildWithType(247);
		// For a confirm message, only the restricted field types of its field mapping are checked here.
		if(confirmMsgTree!=null)
		{
			Actions action=viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent())
			{
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent())
				{
					Map<Integer, Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					// Only keys already in the map are written back, each value replacing a field
					// link name with its view component bean, so the key set stays the same during
					// the walk.
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext())
					{
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName, viewComp.getViewBean());
						if(viewCompBean == null) {
							throw new PopulateException("missingFieldDefinition",confirmMsgTree.getLine());
						}
						FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
						int fieldType = formCompBean.getComponentType();
						// Restricted types are rejected unless the type is 30, or 12 with an
						// integration component. Unrestricted types are always accepted.
						if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType))
						{
							if(fieldType== 30)
							{
								fieldMapping.put(identifier, viewCompBean);
								continue;
							}
							//Below function will throw exception if we are trying to add other than integration field to confirm message 
							else if(fieldType==12)
							{
								if(((DelugeFormComponentBean)formCompBean).isIntegrationComponent())
								{
									fieldMapping.put(identifier, viewCompBean);
									continue;
								}
								else
								{
									throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
								}
							}
							else
							{
								throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
							}
						}
						else
						{
							fieldMapping.put(identifier, viewCompBean);
						}
						
					}
				}
			}
		}
		CommonTree functionNode = (CommonTree) attrTree.getFirstChildWithType(132);
		CommonTree workFlowTree = (CommonTree) attrTree.getFirstChildWithType(423);
		if (functionNode != null)
		{
			String functionName=functionNode.getChild(0).getText();
			String nameSpace=null;
			String appLinkName=null;
			CommonTree appNameVar=(CommonTree)functionNode.getFirstChildWithType(29);
			CommonTree nameSpaceTree=appNameVar!=null ? (CommonTree)appNameVar.getFirstChildWithType(35) : null;
			// With only an application node, its first child is the namespace. With a namespace
			// node too, that node gives the namespace and the application node the application
			// link name. With neither, both stay null.
			if(appNameVar!=null && appNameVar.getChildCount()>0 && nameSpaceTree==null)
			{
				nameSpace=appNameVar.getChild(0).getText();
			}
			else if(nameSpaceTree!=null && appNameVar==null)
			{
				nameSpace=nameSpaceTree.getChild(0).getText();
			}
			else if(appNameVar!=null && nameSpaceTree!=null)
			{
				nameSpace=nameSpaceTree.getChild(0).getText();
				appLinkName=appNameVar.getChild(0).getText();
			}
			Hashtable<String, Object> functionDetail =null;
			SymbolTable customActBean = symTable;
			// A function named with an application is looked up in that application's symbol
			// table; when no participating table is found, the application link name is prefixed
			// to the namespace and the current application is searched, e.g. "crm" and "util" give
			// "crm.util".
			if(appLinkName!=null)
			{
				if(((ApplicationBean) symTable).hasApplication(appLinkName))
				{
					customActBean=symTable.getParticipatingSymbolTable(appLinkName);
				}
				if(customActBean==null) 
				{
					nameSpace=appLinkName+"." + nameSpace;
					customActBean=symTable; 
				}
			}
			functionDetail=customActBean.getFunction(functionName, nameSpace);

			// The namespace may itself name a participating application; then that application is
			// searched with no namespace. Otherwise the current choice is retried without a
			// namespace.
			if (functionDetail == null)
			{
				if(((ApplicationBean) symTable).hasApplication(nameSpace))
				{
					customActBean=symTable.getParticipatingSymbolTable(nameSpace);
					nameSpace=null;
				}
				functionDetail = customActBean.getFunction(functionName, null);
			}
			// Last attempt qualifies the namespace with the application link name before giving up
			// with functionNotExistInCurrentApp.
			if(functionDetail==null)
			{
				nameSpace=appLinkName+"." + nameSpace; 
				functionDetail=customActBean.getFunction(functionName, nameSpace);
			}
			if (functionDetail == null)
			{
				throw new PopulateException("functionNotExistInCurrentApp", viewCompTree.getLine());
			}
			// The namespace stored is the one from the attempt that found the function, so it may
			// be null or qualified.
			viewComp.setCustomActFuncName(functionName);
			viewComp.setCustomActNamespace(nameSpace);
			viewComp.setCustomActAppName(customActBean.getAppLinkName());
			
			@SuppressWarnings("unchecked")
			Hashtable<Integer,String> paramDetails=(Hashtable<Integer, String>) functionDetail.get("params");
			CommonTree argumentsTree=(CommonTree) functionNode.getFirstChildWithType(31);
			// Argument counts must match exactly. No arguments against declared parameters, a
			// differing count, and arguments to a function with no parameters all raise
			// numArgMismatch.
			if(argumentsTree==null && paramDetails!=null && paramDetails.size()>0)
			{
				throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, viewCompTree.getLine());
			}
			if(argumentsTree!=null)
			{
				List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
				DelugeFormBean frmSymTable=(DelugeFormBean) viewComp.getViewBean().getFormBean();
				if(paramDetails!=null &&argumentsTree!=null && argumentsTree.getChildCount()!=paramDetails.size())
				{
					throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, viewCompTree.getLine());
				}
				if(argumentsTree.getChildCount()>0 && paramDetails==null)
				{
					throw new PopulateException("numArgMismatch", new String[]{functionName,"0"}, viewCompTree.getLine());
				}

				// Parameter types are keyed by position from 0. An argument is either a field link
				// name or the form link name itself.
				for(int argInd=0 ; argInd<argumentsTree.getChildCount() ; argInd++)
				{
					CommonTree argTree=(CommonTree)argumentsTree.getChild(argInd);
					String compName=argTree.getText();
					String argType=paramDetails.get(argInd);

					if(!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName()))
					{
						throw new PopulateException("fieldNotExistInForm", new String[]{compName, frmSymTable.getFormLinkName()}, argTree.getLine());
					}
					// Passing the form link name requires the parameter type to equal that name,
					// unless a field of the same name exists.
					if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName))
					{
						throw new PopulateException("expectingDatatype", new String[]{compName, argType}, argTree.getLine());	
					}
					
					DelugeFormComponentBean formCompBean;
					if (!compName.equals(frmSymTable.getFormLinkName()))
					{
						formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);

						String foundDataType = formCompBean.getDataType();

						// Fields whose data type is not a Deluge type, other than sub forms, are
						// compared by the data type of the referenced view component.
						if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
							foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
						}
						// List data types are accepted whatever the declared parameter type.
						if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType))
						{
							throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
						}
					}
					else
					{
						// The form link name is passed as the record's ID field.
						formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
					}
					argFormCompBeanList.add(formCompBean);
				}
				// The list keeps argument order, so its index matches the parameter position.
				viewComp.setCustomActArgList(argFormCompBeanList);
			}
		}
		else if(workFlowTree!=null)
		{
			String appWFLinkName = workFlowTree.getChild(0).getText();
			if(!((DelugeAppBean) symTable).hasAppWorkflow(appWFLinkName))
			{
				throw new ApplicationException("appWorkFlowNotExists", new String[]{appWFLinkName}, workFlowTree.getLine());
			}
			FormWorkflowBean appWFBean = (FormWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(appWFLinkName);
			// The execute-on value is set on the workflow bean before its type is checked, so it
			// is changed even when the check then throws.
			if(viewComp.isCollectionRecExecute())
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{9}));
			}
			else
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{8}));
			}
			if(appWFBean.getType().intValue() != 5)
			{
				throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
			}
			viewComp.setCustomActAppName(symTable.getAppLinkName());
			viewComp.setAppWorkflowBean(appWFBean);
		}
	}
	
	/**
	 * Children of any type other than 114 are skipped without error. The resulting list follows
	 * the order of the tree.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj, ViewBean viewBean, boolean isSorting) throws Exception 
	{
		CommonTree viewSortTree = null;
		if(isSorting) {
			viewSortTree = viewBean.getSortingTree();
		}
		else {
			viewSortTree = viewBean.getGroupingTree();
		}
		if (viewSortTree != null)
		{
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportGroupSort", viewBean.getViewDisplayName(), viewSortTree.getLine());
			}
			CommonTree sortCompTree = null;
			CommonTree columnTree = null;
			DelugeFormBean frmBean = (DelugeFormBean)viewBean.getFormBean();
			List<ViewComponentBean> sortComps = new ArrayList<ViewComponentBean>();//to store the sort component view comp beans having ascending value
			String sortingColMsg = isSorting ? "sortColumnNotVisible":"groupColumnNotVisible";
			HashMap<String, ViewComponentBean> viewCompBeansMap = viewBean.getViewCompByLabelMap();
			for (int sortInd = 0; sortInd < viewSortTree.getChildCount(); sortInd++)
			{
				String refCompLinkName = null;
				String componentLinkName = null;
				String formCompLinkName = null;
				String field = null;
				sortCompTree = (CommonTree) viewSortTree.getChild(sortInd);
				if (sortCompTree.getType() == 114) 
				{
					columnTree = (CommonTree) sortCompTree.getChild(0);
					if (columnTree.getType() == 27)
					{
						columnTree = (CommonTree) columnTree.getChild(0);
						refCompLinkName = columnTree.getText();
						componentLinkName = (columnTree.getChild(0)).getText();
						field = refCompLinkName + "." + componentLinkName;
					} 
					else 
					{
						componentLinkName = columnTree.getText();
						field = componentLinkName;
					}
					// The order is case-insensitive. Only "asc" or "ascending" is ascending; any
					// other text means descending.
					String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
					boolean isAscending = false;
					if (sortOrder.equals("asc") || sortOrder.equals("ascending")) 
					{
						isAscending = true;
					}
					//If columnTree is of type reference field get the reference link name else use componentLinkName
					formCompLinkName = refCompLinkName == null ? componentLinkName : refCompLinkName;
					//For composite sub field also validations are happening through formCompLinkName only
					if(!frmBean.hasFormComponent(formCompLinkName)) 
					{
						// field not exist exception will be thrown when lookup or main field or sub field is not exists
						throw new PopulateException("fieldNotExist", formCompLinkName, columnTree.getLine());
					}
					// checking the sort column
					if(refCompLinkName!=null)
					{
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						if(formCompBean.getComponentType().intValue()==33 || formCompBean.getComponentType().intValue()==34) 
						{
							//For address and name type fields the view component is looked up by the composite field itself
							field=refCompLinkName;
						}
					}
					// The key is the label, e.g. "Customer.Email" for a referenced column or
					// "Email" for a plain one.
					if(!viewCompBeansMap.containsKey(field)) 
					{
						throw new PopulateException(sortingColMsg, field, sortCompTree.getLine());
					}
					ViewComponentBean viewCompBean = viewCompBeansMap.get(field);
					// The ascending flag is also set when grouping.
					viewCompBean.setAscending(isAscending);
					DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(formCompLinkName);

					// A referenced column must come from a lookup, sub form or group field
					if(viewCompBean.getReferenceCompLinkName() != null && !(groupCompBean.isLookup()) && !(groupCompBean.isSubForm()) && !groupCompBean.isGroupField()) 
					{
						// The error is reported at the line of the view's child of type 38, not at
						// the column.
						throw new PopulateException("fieldIsNotLookup",formCompLinkName,viewObj.getFirstChildWithType(38).getLine());
					}
					//checking the sort field
					if (refCompLinkName != null)
					{
						if(groupCompBean.getComponentType().intValue() == 33 || groupCompBean.getComponentType().intValue() == 34)
						{
							// For name and address fields the sub field is looked up in the composite field
							FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
							if(groupSubComp!=null)
							{
								//Sorting or grouping by coordinates is not supported
								String groupColName = groupSubComp.getColumnName();
								if(groupColName.equals("latitude") || groupColName.equals("longitude"))
								{
									throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
								}
								if(isSorting)
								{
									viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());									
								}
							}
							else
							{
								// Geo fields need no check whether the sub field exists
								if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName()))
								{
									throw new ApplicationException("subfieldNotExist", new String[]{componentLinkName, refCompLinkName}, columnTree.getLine());
								}
							}
						}
						else // general sub field grouping
						{
							// A referenced component that is not a name or address field must be a
							// RelatedFormComponentBean here.
							RelatedFormComponentBean subFormCompBean = (RelatedFormComponentBean)groupCompBean;
							FormBean refFormBean = subFormCompBean.getReferenceFormBean();
							formCompLinkName = componentLinkName;
							if(!refFormBean.hasFormComponent(formCompLinkName))
							{
								throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, viewObj.getFormLinkName()}, columnTree.getLine());
							}
						}
					}
					
					if(groupCompBean.isLazyComponent()){
						viewObj.setLazyComp(true);
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					}
					sortComps.add(viewCompBean);
				}
			}
			if(isSorting) {
				// Replaces any earlier sort or group list with the one built here.
				viewBean.setSortComps(sortComps);
			}
			else {
				viewBean.setGroupComps(sortComps);
			}
		}
		
	}
	
	/**
	 * Keys are counts as strings and values are rule trees. Null trees are skipped.
	 */
	private void validateConditionalFormatting(DelugeFormBean formBean, ViewBean viewBean, HashMap conditionalFormatting) throws Exception
	{
		Iterator<String> conditionalFormattingRules=conditionalFormatting.keySet().iterator();
		LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp= new LinkedHashMap<String,ViewComponentBean> ();
		String count;
		CommonTree conditionFormatAttrTree;
		while(conditionalFormattingRules.hasNext())
		{
			ViewComponentBean viewComponent=new ViewComponentBean();
			count=conditionalFormattingRules.next();
			conditionFormatAttrTree=(CommonTree)conditionalFormatting.get(count);
			if(conditionFormatAttrTree!=null)
			{
				String ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
				viewComponent.setRuleName(ruleName);
				CommonTree conditionAttr=(CommonTree)conditionFormatAttrTree.getFirstChildWithType(306); 
				CommonTree fieldsAttr=(CommonTree)conditionFormatAttrTree.getFirstChildWithType(460);
				CommonTree formatAttr=(CommonTree)conditionFormatAttrTree.getFirstChildWithType(449);				
				
				if(conditionAttr!=null)
				{
					WorkFlowSymbolTable wfSymTable = validateCriteria(conditionAttr, formBean);
					// E.g. rule "High" with count "2" gives
					// "ZCVIEW-|-CONDITIONAL-High-2-|-CRITERIA".
					String criteriaName = "ZCVIEW-|-CONDITIONAL-" + viewComponent.getRuleName() + "-" + count + "-|-CRITERIA";
					viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
					viewComponent.setComponentCriteriaTree((CommonTree)conditionAttr.getChild(0));
					if(wfSymTable.isLazyFuncDetail()){
						viewBean.setHasLazyComp(true);
						if(!symTable.isLazyComp(viewBean.getViewLinkName())) {
							((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
				if(fieldsAttr!=null)
				{
					String formattingFields="";
					for(int j=0;j<fieldsAttr.getChildCount();j++)
					{
						String fieldLinkName= fieldsAttr.getChild(j).getText();
						if(fieldsAttr.getChild(j).getChildCount() >0)
						{
							String relatedField= fieldsAttr.getChild(j).getChild(0).getText();
							fieldLinkName= fieldLinkName+"."+relatedField;
						}
						
						// Only the first two dotted parts are checked, e.g. "Customer.City".
						String[] fieldLinkArr = fieldLinkName.split("\\.");
						if(fieldLinkArr.length > 1)
						{
							//reference field or sub field
							String fieldLink = fieldLinkArr[0];
							String relfieldLink = fieldLinkArr[1];
							if(!formBean.hasFormComponent(fieldLink))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLink);
							// For group components the part after the dot is not checked here.
							if(!formCompBean.isGroupComponent())
							{
								DelugeFormBean relformBean = formCompBean.getRefNView();
								if(!relformBean.hasFormComponent(relfieldLink) && !relformBean.hasCompositeSubComponents(relfieldLink))
								{
									throw new PopulateException("fieldNotExistInForm",new String[]{relfieldLink, relformBean.getFormLinkName()}, fieldsAttr.getLine());
								}else if(relformBean.hasCompositeSubComponents(relfieldLink)){
									//a composite sub field becomes fieldLink.groupField.subField
									for(Object component : relformBean.getFormComponents().values())
									{
										FormComponentBean each = (FormComponentBean) component;
										if(each.isGroupField() && each.getGroupComponentBean(relfieldLink) != null)
										{
											// E.g. "Customer" with sub field "city" inside
											// "Address" gives "Customer.Address.city".
											fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
											break;
										}
									}
								}
							}
						}
						else
						{
							//checking for normal field in the same form
							if(!formBean.hasFormComponent(fieldLinkName))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
						}
						// Fields are joined with commas in tree order, e.g.
						// "Status,Customer.City".
						formattingFields=(j==0?fieldLinkName:formattingFields+","+fieldLinkName);
					}
					viewComponent.setFormattingFields(formattingFields);
				}
				if(formatAttr!=null)
				{
					String formatAttrName = formatAttr.getChild(0).getText();
					formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
					// An empty format skips validation but is still stored.
					if(!formatAttrName.equalsIgnoreCase("")) {
						if(!validateFormatValue(formatAttrName)) {
							throw new PopulateException("invalidconditionalFormatting", new String[]{AppCreatorUtil.encodeTags(ruleName)}, formatAttr.getLine());
						}
					}
					viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
				}
				conditionalFormattingComp.put(count+"", viewComponent);
			}
			// Set on every pass with the same map. With an empty input map it is never set.
			viewBean.setConditionalFormattingComp(conditionalFormattingComp);
		}
	}
}
