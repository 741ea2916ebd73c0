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
	 * Must be set before validation. It is cast to both DelugeAppBean and ApplicationBean, so it
	 * has to be both.
	 */
	SymbolTable symTable = null;

	/**
	 * Validates a custom action's criteria, confirm-message fields and target, which is a function
	 * or an app workflow. It stores the resolved details on viewComp and throws on the first
	 * error.
	 */
	private void validateCustomAction(ViewComponentBean viewComp,DelugeFormBean frmBean,ViewBean viewBean)
	throws Exception
	{
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree)viewCompTree.getChild(0);
		CommonTree conditionCriteria=(CommonTree)attrTree.getFirstChildWithType(341);
		if(conditionCriteria != null)
		{
			WorkFlowSymbolTable wfSymTable=validateCriteria(conditionCriteria, (DelugeFormBean) frmBean);
			// One criteria entry per custom action name.
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION"+viewComp.getCustomActName()+"-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName,wfSymTable);
			// Stores the first child of the condition node, not the node itself.
			viewComp.setComponentCriteriaTree((CommonTree)conditionCriteria.getChild(0));
			if(wfSymTable.isLazyFuncDetail())
			{
				viewBean.setHasLazyComp(true);
				// The check keeps the view from being added twice to the app's lazy list.
				if(!symTable.isLazyComp(viewBean.getViewLinkName()))
				{
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree = (CommonTree) attrTree.getFirstChildWithType(279);
		if(confirmMsgTree != null)
		{
			Actions action = viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent())
			{
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent())
				{
					Map<Integer,Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext())
					{
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						// Fields in the message are matched by display name among the view's
						// components.
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName, viewComp.getViewBean());
						if(viewCompBean == null)
						{
							throw new PopulateException("missingFieldDefinition",confirmMsgTree.getLine());
						}
						FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
						int fieldType = formCompBean.getComponentType();
						// Restricted types are accepted only as type 30 or as integration fields
						// of type 12.
						if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType))
						{
							// Restricted field types are accepted only for type 30 and for integration fields of type 12
							if(fieldType == 30)
							{
								// Replacing the value of an existing key is not a structural
								// change, so the key iterator stays valid. Afterwards every mapped
								// value is a ViewComponentBean in place of the link name string,
								// or an exception has been thrown.
								fieldMapping.put(identifier, viewCompBean);
							}
							else if(fieldType == 12)
							{
								DelugeFormComponentBean deluFormCompBean = (DelugeFormComponentBean)formCompBean;
								if(deluFormCompBean.isIntegrationComponent())
								{
									fieldMapping.put(identifier, viewCompBean);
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
		
		CommonTree functionNode = (CommonTree)attrTree.getFirstChildWithType(133);
		CommonTree workFlowTree = (CommonTree)attrTree.getFirstChildWithType(463);
		if (functionNode != null)
		{
			String functionName = functionNode.getChild(0).getText();
			String nameSpace = null;
			String appLinkName = null;
			 CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(30);
			 CommonTree nameSpaceTree = appNameVar != null ? (CommonTree)appNameVar.getFirstChildWithType(36) : null;
			 // Node 30 alone supplies the namespace. When node 36 is also present, node 36
			 // supplies the namespace and node 30 supplies the app link name.
			 if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null)
			 {
				 nameSpace = appNameVar.getChild(0).getText(); 
			 }
			 else if(nameSpaceTree != null && appNameVar == null)
			 {
				 nameSpace = nameSpaceTree.getChild(0).getText();
			 }
			 else if(appNameVar != null && nameSpaceTree != null)
			 {
				 nameSpace = nameSpaceTree.getChild(0).getText();
				 appLinkName = appNameVar.getChild(0).getText(); 
			 }
			 // Look the function up in the owning app, then a participating app, then by qualified namespace
			 Hashtable<String,Object> functionDetail = null;
			 SymbolTable customActBean = symTable;
			 // A named app that participates is searched in its own table. If that table is null,
			 // the app name is folded into the namespace ("app.ns") and the current app is
			 // searched.
			 if(appLinkName != null)
			 {
				 if(((ApplicationBean)symTable).hasApplication(appLinkName))
				 {
					 customActBean = symTable.getParticipatingSymbolTable(appLinkName);
				 }
				 if(customActBean == null)
				 {
					 nameSpace = appLinkName+"."+nameSpace;
					 customActBean = symTable;
				 }
			 }
			 functionDetail = customActBean.getFunction(functionName,nameSpace);
			 // Fallback: when the namespace itself names an app, that app is searched without a
			 // namespace. Otherwise the current table is searched without a namespace.
			 if(functionDetail == null)
			 {
				 if(((ApplicationBean)symTable).hasApplication(nameSpace))
				 {
					 customActBean = symTable.getParticipatingSymbolTable(nameSpace);
					 nameSpace = null;
				 }
				 functionDetail = customActBean.getFunction(functionName,null);
			 }
			 // Last attempt uses the qualified "app.ns" form against whichever table was chosen
			 // above.
			 if(functionDetail == null)
			 {
				 nameSpace = appLinkName+"."+nameSpace;
				 functionDetail = customActBean.getFunction(functionName, nameSpace);
			 }
			 if(functionDetail == null)
			 {
				 throw new PopulateException("functionNotExistInCurrentApp",viewCompTree.getLine());
			 }
    			viewComp.setCustomActFuncName(functionName);
    			viewComp.setCustomActNamespace(nameSpace);
    			// Records the app of the table where the function was finally found, which may
    			// differ from the current app.
    			viewComp.setCustomActAppName(customActBean.getAppLinkName());
                Hashtable<Integer,String> paramDetails = (Hashtable)functionDetail.get("params");
                CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(32);
                // Parameters are declared but no argument node exists.
                if (argumentsTree==null && paramDetails!=null && paramDetails.size()>0)
                {
                    throw new PopulateException("numArgMismatch",new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
                }
                if(argumentsTree!=null)
                {
                	List<FormComponentBean> argFormCompBeanList = new ArrayList();
				DelugeFormBean frmSymTable = (DelugeFormBean)viewComp.getViewBean().getFormBean();
                    // The argument count must equal the declared parameter count exactly.
                    if (paramDetails!= null && argumentsTree.getChildCount()!=paramDetails.size())
                    {
					throw new PopulateException("numArgMismatch",new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
                    	}
                    if (argumentsTree.getChildCount()>0 && paramDetails==null)
                    {
					throw new PopulateException("numArgMismatch",new String[]{functionName,"0"},viewCompTree.getLine());
                    	}
                    
                    for (int argInd=0;argInd< argumentsTree.getChildCount();argInd++)
                    {
					CommonTree argTree = (CommonTree)argumentsTree.getChild(argInd);
                        String compName = argTree.getText();
					String argType = paramDetails.get(argInd);
					// Each argument must be a field of the view's form or the form link name
					// itself.
					if (!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName()))
                        {
						throw new PopulateException("fieldNotExistInForm",new String[]{compName,frmSymTable.getFormLinkName()},argTree.getLine());
                        }
						// Passing the form itself requires the declared parameter type to equal
						// the form link name.
						if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)){
							throw new PopulateException("expectingDatatype",new String[]{compName,argType},argTree.getLine());
						}
						DelugeFormComponentBean formCompBean;
						if(!compName.equals(frmSymTable.getFormLinkName()))
						{
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
							String foundDataType = formCompBean.getDataType();
							// Non-Deluge types that are not subforms are checked against the data
							// type of the component they reference.
							if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm())
							{
								foundDataType =  frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
							}
							// List-typed fields pass whatever the declared parameter type is.
							if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)){
								throw new PopulateException("expectingDatatype",new String[]{argType,foundDataType},argTree.getLine());
							}
						}
						else
						{
							// When the form itself is the argument, its ID component is passed, so
							// the list stays aligned with parameter order.
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
						}
						argFormCompBeanList.add(formCompBean);
                    }
					viewComp.setCustomActArgList(argFormCompBeanList);
                	}
                }
		else if (workFlowTree!=null)
			{
			String appWFLinkName=workFlowTree.getChild(0).getText();
			if( !((DelugeAppBean)symTable).hasAppWorkflow(appWFLinkName))
				{
				throw new ApplicationException("appWorkFlowNotExists",new String[]{appWFLinkName},workFlowTree.getLine());
				}
			FormWorkflowBean appWFBean= (FormWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(appWFLinkName);
			// Sets execute-on on the app workflow bean itself, 9 for collection execution and 8
			// otherwise.
			if(viewComp.isCollectionRecExecute())
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{9}));
			}
			else
			{
				appWFBean.setExecuteon(Arrays.asList(new Integer[]{8}));
			}
			// Only workflows of type 5 are accepted as custom action targets.
			if (appWFBean.getType().intValue()!=5) {
				throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
				}
			viewComp.setCustomActAppName(symTable.getAppLinkName());
			viewComp.setAppWorkflowBean(appWFBean);
			}
	}
	/**
	 * Handles both sorting and grouping. The flag picks the source tree, the error key and the
	 * setter that receives the result.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj,ViewBean viewBean,boolean isSorting) throws Exception
	{
		CommonTree viewSortTree = null;
		if(isSorting)
		{
			viewSortTree = viewBean.getSortingTree();
		}
		else
		{
			viewSortTree = viewBean.getGroupingTree();
		}
		if(viewSortTree!=null)
		{
			// Third-party reports accept neither grouping nor sorting.
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportGroupSort",viewBean.getViewDisplayName(),viewSortTree.getLine());
			}
			CommonTree sortCompTree=null,columnTree=null;
			DelugeFormBean frmBean=(DelugeFormBean)viewBean.getFormBean();
			List<ViewComponentBean> sortComps=new ArrayList();
			String sortingColMsg=isSorting?"sortColumnNotVisible":"groupColumnNotVisible";
			HashMap<String,ViewComponentBean> viewCompBeansMap=viewBean.getViewCompByLabelMap();
			for(int sortInd=0;sortInd<viewSortTree.getChildCount();sortInd++)
			{
				String refCompLinkName=null,componentLinkName=null,formCompLinkName=null,field = null;
				sortCompTree=(CommonTree)viewSortTree.getChild(sortInd);
				// Only type 115 children are processed. Other children are skipped without error.
				if(sortCompTree.getType()==115)
				{
					columnTree=(CommonTree)sortCompTree.getChild(0);
					// Type 27 wraps a dotted "ref.comp" column.
					if(columnTree.getType()==27)
					{
						columnTree=(CommonTree)columnTree.getChild(0);
						refCompLinkName=columnTree.getText();
						componentLinkName=columnTree.getChild(0).getText();
						field = refCompLinkName+"."+componentLinkName;
					}
					else
					{
						componentLinkName=columnTree.getText();
						field=componentLinkName;
					}
					String sortOrder=sortCompTree.getChild(1).getText().toLowerCase();
					boolean isAscending=false;
					// Any order text other than asc or ascending, in any case, means descending.
					if(sortOrder.equals("asc") || sortOrder.equals("ascending"))
					{
						isAscending=true;
					}
					// Existence is checked on the top-level field. For "ref.comp" that is ref.
					formCompLinkName = refCompLinkName==null?componentLinkName:refCompLinkName;
					if(!frmBean.hasFormComponent(formCompLinkName))
					{
						throw new PopulateException("fieldNotExist",formCompLinkName,columnTree.getLine());
					}
					if(refCompLinkName != null)
					{
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)((DelugeFormBean)viewBean.getFormBean()).getFormComponentBean(refCompLinkName);
						// For component types 33 and 34 the view labels the column by the parent
						// field, so the lookup key drops the sub field.
						if(formCompBean.getComponentType().intValue() == 33 || formCompBean.getComponentType().intValue() == 34)
						{
							field = refCompLinkName;
						}
					}
					if(viewCompBeansMap.containsKey(field))
					{
						ViewComponentBean viewCompBean=viewCompBeansMap.get(field);
						viewCompBean.setAscending(isAscending);
						DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(formCompLinkName);
						// A column that carries a reference link name must come from a lookup,
						// subform or group field.
						if(viewCompBean.getReferenceCompLinkName()!=null  && !groupCompBean.isLookup() && !groupCompBean.isSubForm() && !groupCompBean.isGroupField())
						{
								throw new PopulateException("fieldIsNotLookup", formCompLinkName,viewObj.getFirstChildWithType(39).getLine());
						}
						if(refCompLinkName != null)
						{
							if(groupCompBean.getComponentType().intValue() == 33 || groupCompBean.getComponentType().intValue() == 34)
							{
								FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
								if(groupSubComp!= null)
								{
									String groupColName = groupSubComp.getColumnName();
									// Coordinate sub columns cannot be sorted or grouped.
									if(groupColName.equals("latitude") || groupColName.equals("longitude"))
									{
										throw new ApplicationException("unsupportedcoordinatesort",columnTree.getLine());
									}
									// Only sorting records the sub-field column name. Grouping on
									// the same field leaves it unset.
									if(isSorting)
									{
										viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());
									}
								}
								else if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName()))
								{
									throw new ApplicationException("subfieldNotExist",new String[]{componentLinkName,refCompLinkName},columnTree.getLine());
								} 
							}
							else
							{
								// This cast relies on groupCompBean being a related-form component
								// here.
								FormBean refFormBean = ((RelatedFormComponentBean)groupCompBean).getReferenceFormBean();
								formCompLinkName=componentLinkName;
								if(!refFormBean.hasFormComponent(formCompLinkName))
								{
									throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName,viewObj.getFormLinkName()},columnTree.getLine());
								}	
							}
						}
						// Unlike criteria handling, this adds the view to the lazy list without
						// checking whether it is already there.
						if(groupCompBean.isLazyComponent())
						{
							viewObj.setLazyComp(Boolean.TRUE);
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
						sortComps.add(viewCompBean);
					}
					else
					{
						// A field absent from the view's label map is not a visible column.
						throw new PopulateException(sortingColMsg,field,sortCompTree.getLine());
					}
				}
			}
			// Components keep the order of the tree, which sets sort or group precedence.
			if(isSorting)
			{
				viewBean.setSortComps(sortComps);
			}
			else
			{
				viewBean.setGroupComps(sortComps);
			}
		}
	}
	/**
	 * Builds one ViewComponentBean per conditional formatting rule. Each gets a rule name,
	 * optional criteria, target fields and a format string.
	 */
	private void validateConditionalFormatting(DelugeFormBean formBean,ViewBean viewBean,HashMap conditionalFormatting) throws Exception {
			Iterator<String> conditionalFormattingRules = conditionalFormatting.keySet().iterator();
			// Insertion order follows the order the rule map yields its keys.
			LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = new LinkedHashMap<String,ViewComponentBean>();
			while(conditionalFormattingRules.hasNext()){
				ViewComponentBean viewComponent = new ViewComponentBean();
				String count = conditionalFormattingRules.next();
				CommonTree conditionFormatAttrTree = (CommonTree) conditionalFormatting.get(count);
				// A rule with a null tree produces no component.
				if(conditionFormatAttrTree!=null){
					String ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
					viewComponent.setRuleName(ruleName);
					CommonTree conditionAttr 	= (CommonTree)conditionFormatAttrTree.getFirstChildWithType(341);
					CommonTree fieldsAttr		= (CommonTree)conditionFormatAttrTree.getFirstChildWithType(507);
					CommonTree formatAttr 		= (CommonTree)conditionFormatAttrTree.getFirstChildWithType(245);
					if(conditionAttr != null){						
						WorkFlowSymbolTable wfSymTable=validateCriteria(conditionAttr, (DelugeFormBean) formBean);
						// Rule name and map key are both in the key, so two rules with the same
						// name keep separate criteria.
						String criteriaName = "ZCVIEW-|-CONDITIONAL-"+viewComponent.getRuleName()+"-"+count+"-|-CRITERIA";
						viewBean.addToWorkflowDetails(criteriaName,wfSymTable);
						viewComponent.setComponentCriteriaTree((CommonTree)conditionAttr.getChild(0));
						if(wfSymTable.isLazyFuncDetail())
						{
							viewBean.setHasLazyComp(true);
							if(!symTable.isLazyComp(viewBean.getViewLinkName()))
							{
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							}						
						}			
					}
					if(fieldsAttr != null){
						String formattingFields = "";
						for(int j=0; j<fieldsAttr.getChildCount(); j++){
							String fieldLinkName = fieldsAttr.getChild(j).getText();
							if(fieldsAttr.getChild(j).getChildCount() > 0){
								String relatedField = (fieldsAttr.getChild(j)).getChild(0).getText();
								fieldLinkName = fieldLinkName+"."+relatedField;
							}
							// A third path part is rejected. The name is extended first so the
							// message shows the full path.
							if(fieldsAttr.getChild(j).getChildCount() > 1){
								fieldLinkName = fieldLinkName+"."+(fieldsAttr.getChild(j)).getChild(1).getText();
								throw new ApplicationException("invalidFieldFormat", new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsAttr.getLine());
							}
							String[] fieldLinkArr  = fieldLinkName.split("\\.");
							if(fieldLinkArr.length > 1){
								String fieldLink = fieldLinkArr[0];
								String relfieldLink = fieldLinkArr[1];
								if(!formBean.hasFormComponent(fieldLink)){
									throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsAttr.getLine());
								}
								DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLink);
								// Group components skip the related-form lookup. Their sub-field
								// name is kept as written.
								if(!formCompBean.isGroupComponent())
								{
									DelugeFormBean relformBean = formCompBean.getRefNView();
									if(relformBean.hasFormComponent(relfieldLink) || relformBean.hasCompositeSubComponents(relfieldLink))
									{
										// A composite sub field is addressed through the group field that holds it
										if(relformBean.hasCompositeSubComponents(relfieldLink))
										{
											for(Object eachObj:(relformBean.getFormComponents().values()))
											{
												FormComponentBean each = (FormComponentBean)eachObj;
												if(each.isGroupField())
												{
													if(each.getGroupComponentBean(relfieldLink)!=null)
													{
														// The path is rewritten through the group field that
														// holds the sub field. For example "f.s" becomes
														// "f.G.s" when group field G holds s.
														fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
														break;
													}
												}
											}
										}
									}
									else
									{
										throw new PopulateException("fieldNotExistInForm",new String[]{relfieldLink,relformBean.getFormLinkName()},fieldsAttr.getLine());
									}
								}
							}
							else if(!formBean.hasFormComponent(fieldLinkName))
							{
								throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,formBean.getFormLinkName()},fieldsAttr.getLine());
							}
							// Fields are joined with commas in tree order. For example fields a
							// and b.c give "a,b.c".
							formattingFields = j == 0 ? fieldLinkName : formattingFields+","+fieldLinkName;
						}
						viewComponent.setFormattingFields(formattingFields);
					}
					if(formatAttr != null){
						String formatAttrName = formatAttr.getChild(0).getText();
						formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
						if(!formatAttrName.equalsIgnoreCase("")) {
							if(!validateFormatValue(formatAttrName)){
								throw new PopulateException("invalidconditionalFormatting",new String[]{AppCreatorUtil.encodeTags(ruleName)},formatAttr.getLine());
							}
						}
						// The format is stored even when it is empty, because only non-empty
						// values are validated.
						viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
					}
					conditionalFormattingComp.put(""+count,viewComponent);
				}
			   // Runs on every rule with the same map. An empty rule map never sets it.
			   viewBean.setConditionalFormattingComp(conditionalFormattingComp);
			}
		}

}
