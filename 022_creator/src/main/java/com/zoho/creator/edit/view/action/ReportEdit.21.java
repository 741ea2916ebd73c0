package com.zoho.creator.edit.view.action;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Related_List;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action for report editing. Each method loads the application, pushes objects onto the
 * value stack and returns a result name. Any exception is logged and turned into the "error"
 * result.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>{

	/**
	 * Supplies the view link name that every action here uses to look up the view.
	 */
	ViewBean viewBean=new ViewBean();
	
	public String editConditionalFormattingForField()
	{
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view=app.getView(viewBean.getViewLinkName());
			// A missing or non-numeric ruleId makes parseLong throw, which ends in the "error"
			// result.
			Long ruleId=Long.parseLong(getParam("ruleId"));
			JSONObject conditionalFormattingForRule=view.getConditionalFormattingForRule(ruleId);
			List vcNameList=new ArrayList();
			JSONArray vcNameArray=conditionalFormattingForRule.getJSONArray("viewCompNameList");
			Long criteriaId=null;
			for(int i=0;i<vcNameArray.length();i++)
			{
				vcNameList.add( vcNameArray.get(i).toString());
			}
			String vcIdsList="";
			JSONArray vcIdArray=conditionalFormattingForRule.getJSONArray("viewCompIdsList");
			for(int i=0;i<vcIdArray.length();i++)
			{
				// Every id is followed by a comma, so [3, 7] gives "3,7," and an empty array gives
				// "".
				vcIdsList=vcIdsList+vcIdArray.get(i).toString()+",";
			}
			// An empty string marks a rule with no criteria. Any other value is cast to Long, and
			// a failed cast ends in "error".
			if(!conditionalFormattingForRule.get("criteriaExpressionId").equals(""))
			{
				criteriaId=(Long)conditionalFormattingForRule.get("criteriaExpressionId");
			}
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",view);
			addToValueStack("ZCFORM",view.getBaseForm());
			addToValueStack("conditionalFormattingVal",conditionalFormattingForRule);
			addToValueStack("vcNameList", vcNameList);
			addToValueStack("vcIdsList", vcIdsList);
			// Criteria entries are pushed only when the rule has a criteria id, so the page must
			// cope without them.
			if(criteriaId!=null)
			{
				addToValueStack("criteria",view.getCriteriaString(criteriaId));
				addToValueStack("criteriaId", criteriaId);
			}
			return "editconformattingnew";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		
	}
	
	public String showMapMarkerFormatting(){
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view=app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCVIEW",view);
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCFORM",view.getBaseForm());
			Long criteriaId=null;
			Long ruleId=Long.parseLong(getParam("ruleId"));
			JSONObject conditionalFormattingForRule=new JSONObject();
			// The boxed ruleId is unboxed here, so this is a numeric comparison with -1, which
			// stands for a new rule.
			if(ruleId!=-1)
				conditionalFormattingForRule=view.getConditionalFormattingForRule(ruleId);
			else
			{
				 // defaults for a new marker rule
				 conditionalFormattingForRule.put("zcFcolor", "00b0ff");
				 conditionalFormattingForRule.put("mapIconColor", "ffffff");
				 conditionalFormattingForRule.put("mapIcon", "weather-moon-full");
				 conditionalFormattingForRule.put("ruleName", "");
				 // The new rule keeps -1 as its id and an empty criteria id, so no criteria is
				 // pushed below.
				 conditionalFormattingForRule.put("ruleId", -1L);
				 conditionalFormattingForRule.put("criteriaExpressionId", "");
			}
			if(!conditionalFormattingForRule.get("criteriaExpressionId").equals(""))
			{
				criteriaId=(Long)conditionalFormattingForRule.get("criteriaExpressionId");
			}
			if(criteriaId!=null)
			{
				addToValueStack("criteria",view.getCriteriaString(criteriaId));
				addToValueStack("criteriaId", criteriaId);
			}
			addToValueStack("conditionalFormattingVal",conditionalFormattingForRule);
			return "createmapmarkerformat";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showSummaryBuilder() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Boolean.valueOf gives true only for "true" in any case. A missing or other value
			// gives false.
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			addToValueStack("isZohoReport", isZohoReport);
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			return "showsummarybuilder";
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showCriteriaFilter(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = isCreatorOrReportViewObj(app, false, viewBean.getViewLinkName());
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCVIEW",viewObj);
			return "showcriteriafilter";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String showCustomFunction() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = null;
			// The numeric application id wins over the link name when both are present.
			if(getAppId()!=null) {
				app=mmb.getApplication(getAppId());
			}
			else {
				app=mmb.getApplication(getAppLinkName());
			}
			
			addToValueStack("ZCAPP",app);
			addToValueStack("appId",app.getApplicationId());
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			addToValueStack("isNewPopulation", isNewPopulation);
			return "success";
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}
	
	public String getDelugeBuilder() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = null;
			if(getAppId()!=null) {
				app=mmb.getApplication(getAppId());
			}else {
				app=mmb.getApplication(getAppLinkName());
			}
			
			ZCView view=app.getView(viewBean.getViewLinkName());
			addToValueStack("appId",app.getApplicationId());
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			addToValueStack("isNewPopulation", isNewPopulation);
			boolean showArguments = false;
			Custom_Related_List customRelatedList = null;
			// A missing or blank parameter gives null. Non-numeric text throws and ends in
			// "error".
			Long relatedListId = getParam("relatedListId") != null && !getParam("relatedListId").isEmpty() ? Long.valueOf(Long.parseLong(getParam("relatedListId"))) : null; 
			Long workflowId = getParam("workflowId") != null && !getParam("workflowId").isEmpty() ? Long.valueOf(Long.parseLong(getParam("workflowId"))) : null;
			if(relatedListId!=null) {
				Related_List relateList = view.getRelatedList(relatedListId);
				customRelatedList = view.getCustomRelatedList(relatedListId);
				String displayName = relateList.getDisplayName();
				// An empty display name falls back to "Related List".
				if (displayName.isEmpty()) {
					displayName = "Related List";
				}
				addToValueStack("RELATED_DISPLAY_NAME", displayName);
				addToValueStack("RELATED_LIST_ID",relateList.getRelatedListId());
			}
			List<String> fcLabelNameList = new ArrayList(); 
			List<String> colDataTypeList = new ArrayList();
			List<Integer> fcTypeList = new ArrayList(); 
			List<Long> fcIDList = new ArrayList();
			Long idFormCompId = null;
			Iterator<ZCFormField> formUserFields = view.getBaseForm().getFormFields();
			while (formUserFields.hasNext()) {
				ZCFormField formField = formUserFields.next();
				Integer componentType = formField.getComponentType().toValue();
				// Components of type 14 and subforms are skipped, so the four lists below describe
				// only the fields that are kept.
				if (componentType != 14 && !formField.isSubForm())
				{
					Integer compType = formField.getGenericCompTypeForCustAction().toValue();
					String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(compType, formField.getDecimalLength()));
					
					// This is set before the type 13 and type 15 branches, so either of them can
					// overwrite it for an encrypted field.
					if(formField.isEncrypted()){
						datatype = "STRING";
					}
					
					// multi select field: list type comes from the referenced column
					if (componentType == 13) {
						SelectQuery multiSelectQuery = new SelectQueryImpl(new Table("Form_Multi_Select"));
						multiSelectQuery.addSelectColumn(new Column(null, "*"));
						
						Criteria ctk = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
						multiSelectQuery.addJoin(new Join("Form_Multi_Select", "Form_Select_Option" , new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
						multiSelectQuery.addJoin(new Join("Form_Select_Option", "Form_Component" , new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
						multiSelectQuery.addJoin(new Join("Form_Component","Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
						
						multiSelectQuery.setCriteria(ctk);
						DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
						
						// When no referenced column is found, the generic datatype computed above
						// is kept.
						if(!multiSelectColDobj.isEmpty()) {
							Row refFormRow	= multiSelectColDobj.getRow("Form");
							String tableName = (String)refFormRow.get("TABLE_NAME");
							
							Row refCompRow	= multiSelectColDobj.getRow("Form_Component");
							String columnName = (String)refCompRow.get("COLUMN_NAME");
							
							// The list type comes from the database definition of the referenced
							// table and column.
							String dtMulti = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
							
							// These list type names are rewritten to the names the builder
							// expects. Any other list type is kept as returned.
							if(datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE)){
								datatype = "BIGINTLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)){
								datatype = "DECIMALLIST";
							}
							else if(datatype.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)){
								datatype = "TIMESTAMPLIST";
							}
						}
					}
					
					// field typed by its script expression
					if (componentType == 15)
					{
						String exprType = null;
						// The script field entity is checked before the workflow entity. If
						// neither is present, the earlier datatype stays.
						if (formField.getFormScripFieldEntity() != null)
						{
							exprType = formField.getFormScripFieldEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
						else if (formField.getFormScriptWorkflowEntity() != null)
						{
							exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
					}
					
					// If several fields use RECORD_LINK_ID, the last one wins. If none does, null
					// is pushed.
					if(formField.getColumnName() != null && formField.getColumnName().equals("RECORD_LINK_ID")){
						idFormCompId = formField.getFormComponentId();
					}
					
					// The four lists are appended together, so one index refers to the same field
					// in each.
					fcLabelNameList.add(formField.getLabelName());
					fcTypeList.add(componentType);
					fcIDList.add(formField.getFormComponentId());
					colDataTypeList.add(datatype);
				}
			}
			// Field and function data are pushed only when a workflowId was passed, and only then
			// is showArguments true.
			if(workflowId!=null){
				HashMap relatedFunctionMap = new HashMap();
				if(!isNewPopulation) {
				// A custom related list's workflow id replaces the request parameter. The
				// new-population branch reads a different id for this.
				workflowId = customRelatedList != null ? customRelatedList.getWorkflowId() : workflowId;
				List functionList = new ArrayList();
					
					// A failure here is logged at INFO only. The page still renders with whatever
					// the map holds so far.
					try {
						ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(app.getApplicationId());
						List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
						for(Workflow_Path path : paths){
							List<Workflow_Templates> functions = zcfunction.getListFunctionsOnly(path);
							for(Workflow_Templates function : functions){
								// If no template matches, the map stays empty. A later match would
								// overwrite the earlier keys.
								if(function.getWorkflowTemplateId().equals(workflowId)){
									ZCFunctions zcf = MetaManagerBeanImpl.getInstance().getFunction(function.getWorkflowTemplateId(), false);
									List variableList = new ArrayList();
									// Arguments are numbered from 0 in the order returned, for
									// example 0, 1, 2 for three arguments.
									int seqid = 0;
									List<Template_Data> argumentList = zcf.getArgumentsList();
									for (Template_Data templateData : argumentList) {
										HashMap<String, Object> variableMap = new HashMap<String,Object>();
										variableMap.put("name", templateData.getVariableName());
										variableMap.put("type", com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(false,templateData.getVariableType()));
										variableMap.put("seqid", seqid++);
										variableMap.put("dataType", templateData.getVariableType());
										variableList.add(variableMap);    
									}
			
									relatedFunctionMap.put("functionId",function.getWorkflowTemplateId());
									relatedFunctionMap.put("functionName",function.getWorkflowName());
									relatedFunctionMap.put("functionReturnType",function.getReturnType());
									relatedFunctionMap.put("functionArugument",variableList);
									relatedFunctionMap.put("functionNameSpace",path.getPath());
									relatedFunctionMap.put("functionScript",zcf.generateDelugeScript());
								}
							}
						}
					} catch (Exception ex) {
						logger.log(Level.INFO,ex.getMessage()+ex);
					}
				}
				else {
					workflowId = customRelatedList != null ? customRelatedList.getCustomWfId() : workflowId;
					// sharedBy must parse as a long. Otherwise the outer catch returns "error".
					relatedFunctionMap = DelugeUtil.getRelatedListFunction(Long.parseLong(getSharedBy()), app.getApplicationId(), workflowId);
				}
				addToValueStack("RELATED_FUNCTION",relatedFunctionMap);
				// relatedListId can be null here when only workflowId was sent.
				addToValueStack("ARUGUMENT_CONG",view.getCustomRelatedListArguments(relatedListId));
				addToValueStack("idFormCompId",idFormCompId);
				addToValueStack("formLinkName",view.getBaseForm().getFormLinkName());
				addToValueStack("FCLabelNameList",fcLabelNameList);
				addToValueStack("ColDataTypeList",colDataTypeList);
				addToValueStack("FcTypeList",fcTypeList);
				addToValueStack("FcIDList",fcIDList);
				showArguments =  true;
			}
			addToValueStack("showArguments",showArguments);
			addToValueStack("ZCAPP",app);
			// appId is pushed again, this time as a String, after the Long pushed earlier.
			addToValueStack("appId",app.getApplicationId().toString());
			addToValueStack("sharedBy",getSharedBy());
			addToValueStack("ZCVIEW",view);
			return "success";
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

}
