package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import org.json.JSONObject;

/**
 * Struts action for report settings pages. Each action resolves the app by link name and the view
 * from viewBean, then pushes objects onto the value stack and returns a result name. Exceptions
 * are logged and mapped to "error", or for the void actions only logged.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{
	/**
	 * Model returned to Struts via ModelDriven. The request parameters such as the view link name
	 * are set on it.
	 */
	ViewBean viewBean = new ViewBean();
	
	public String newCustomAction()
	{
		try
		{
	 		ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			List<WebApplication> applications = new ArrayList<WebApplication>();
	 		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// A sandbox app is offered only itself as a target. Otherwise every production app of
			// the account is listed.
			if(SandboxUtil.isSandboxApp(app))
			{
				applications.add(app.getWebApplicationEntity());
			}
			else
			{
				applications = zcAccount.getProductionApps();
			}
	 		ZCView view = app.getView(viewBean.getViewLinkName());
 			List<String> fcLabelNameList = new ArrayList<String>();
 			List<String> colDataTypeList = new ArrayList<String>();
 			List<Integer> fcTypeList = new ArrayList<Integer>();
 			List<Long> fcIDList = new ArrayList<Long>();
 			Iterator<ZCFormField> formUserFields = view.getBaseForm().getFormFields();
 			while (formUserFields.hasNext()) 
			{
 				ZCFormField formField = formUserFields.next();
 				Integer componentType = formField.getComponentType().toValue();
 				Long compId = formField.getFormComponentId();
 				// Skips fields with sequence number -2104, the form's excluded system fields,
 				// component type 14 and subforms. Nothing skipped here reaches the four lists.
 				if (formField.getSequenceNumber() != -2104 && !(formField.getForm().getExcludedSystemFieldIds().contains(compId)) && (componentType.intValue() != 14 && !formField.isSubForm())) 
				{
 					Integer compType = formField.getGenericCompTypeForCustAction().toValue();
 					// This is the default type for every field. Component types 13 and 15
 					// overwrite it below, but only when their extra lookup finds something.
 					String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(compType,formField.getDecimalLength()));
					
					if(componentType.intValue()==13)
					{
						SelectQuery multiSelectQuery=new SelectQueryImpl(new Table("Form_Multi_Select"));
						multiSelectQuery.addSelectColumn(new Column(null, "*"));
						Criteria ctk = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
    					multiSelectQuery.addJoin(new Join("Form_Multi_Select","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
    					multiSelectQuery.addJoin(new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
    					multiSelectQuery.addJoin(new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
    					
    					multiSelectQuery.setCriteria(ctk);
    	
    					DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
						// If the join returns no rows, the field keeps the default type from above
						// instead of a list type.
						if(!multiSelectColDobj.isEmpty())
						{
							Row refFormRow = multiSelectColDobj.getRow("Form");
							String tableName = (String) refFormRow.get("TABLE_NAME");
							Row refCompRow = multiSelectColDobj.getRow("Form_Component");
							String columnName = (String) refCompRow.get("COLUMN_NAME");
							// The element type comes from the database definition of the column
							// the options reference. It is not taken from the field itself.
							String dtMulti =  MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
							datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
							// Only number, decimal and datetime lists are renamed. Any other list
							// type is kept as returned by getListTypeFromElement, upper-cased.
							if(datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE))
							{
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
					if(componentType.intValue()==15)
					{
						String exprType = null;
						// The script field entity wins over the workflow entity. If neither is
						// set, the default type stays.
						if(formField.getFormScripFieldEntity() != null) {
							exprType = formField.getFormScripFieldEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
						else if(formField.getFormScriptWorkflowEntity() != null){
							exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
							datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
						}
					}
					// The four lists are appended together, so index i refers to the same field in
					// each one. Any new skip or add must touch all four, or the page pairs labels
					// with the wrong types.
					fcLabelNameList.add(formField.getLabelName());
 					fcTypeList.add(componentType);
 					fcIDList.add(formField.getFormComponentId());
 					colDataTypeList.add(datatype);
 				}
 			}
			addToValueStack("ZCVIEW",view);
			addToValueStack("ZCFORM",view.getBaseForm());
			addToValueStack("ZCAPP",app);
			addToValueStack("ZCAPPDETAILSLIST", applications);
			addToValueStack("SHARRDBY",getSharedBy());
			addToValueStack("FCLabelNameList",fcLabelNameList);
			addToValueStack("ColDataTypeList",colDataTypeList);
			addToValueStack("FcTypeList",fcTypeList);
			addToValueStack("FcIDList",fcIDList);
	    	return "newcustomaction";
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,exp.getMessage(),exp);
			return "error";
		}
	}
	
	public String showConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
	 		boolean isManaged = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.REPORT, view.getViewId(), app.getApplicationId());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("ISMANAGED", isManaged);
			Iterator<HashMap<String, Object>> conditionalFormatting = view.getConditionalFormatting().iterator();
			// A view with no formatting rules goes to the home page instead of the rule list.
			if(!conditionalFormatting.hasNext())
			{
				return "showconformattinghome";
			}
			return "showconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showNewConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			// vcId must be a numeric parameter. A missing or non-numeric value throws and ends in
			// "error".
			Long viewCompId = Long.valueOf(getParam("vcId"));
			MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("confrmtJson", view.getConditionalFormattingForViewComp(viewCompId, false));
			addToValueStack("zc_EventField", false);
			return "shownewconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showNewEventConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("confrmtJson", view.getConditionalFormattingEventList());
			addToValueStack("zc_EventField", true);
			return "showneweventconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}

	public String newConditionalFormatting()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			return "newconformatting";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showPublish(){
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			// A view that already has a private link opens the publish details. Otherwise the
			// publish home page is shown.
			if(viewObj.getPrivateLink() != null)
			{
				return "showpublish";
			}
			return "showpublishhomepage";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	/**
	 * Writes the publish result as JSON directly to the response. On an exception it only logs, so
	 * the client gets no body.
	 */
	public void publishReport()
	{
		try
		{
			PrintWriter out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			// A missing isOrg attribute counts as false.
			boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
			JSONObject configParams=new JSONObject(request.getParameter("config"));
			JSONObject publishReturn = PublishUtil.publishComponent(request,getSharedBy(), getAppLinkName(), viewObj.getPageComponentId(), configParams, "report", isOrg);
			if(publishReturn.has("ERROR"))
			{
				String errorString = publishReturn.getString("ERROR");
				// The ERROR value is a message key. It is replaced with its localized text, using
				// "Report" as the argument.
				publishReturn.put("ERROR",getText(errorString,new String[]{"Report"}));
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out.print(publishReturn);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void publishZReport(){
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			AppCreator_Reports app_report = app.getAppCreatorReport(viewBean.getViewLinkName());
			ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(app_report.getZcReportId());
			PrintWriter out = response.getWriter();
			// Z-reports are published by the analytics report id, with no config and isOrg set to
			// false.
			JSONObject publishReturn = PublishUtil.publishComponent(request,getSharedBy(), getAppLinkName(), report.getReportId(), null, "zreport", false);
			if(publishReturn.has("ERROR"))
			{
				String errorString = publishReturn.getString("ERROR");
				publishReturn.put("ERROR",getText(errorString,new String[]{"Report"}));
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out.print(publishReturn);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void unpublishReport()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			// Uses the same page component id that publishReport passes to publishComponent.
			PublishUtil.unpublishPageComponent("report", viewObj.getPageComponentId());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public void unpublishZReport()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			AppCreator_Reports app_report = app.getAppCreatorReport(viewBean.getViewLinkName());
			ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(app_report.getZcReportId());
			PublishUtil.unpublishPageComponent("zreport", report.getReportId());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public String showCalendarProperties() 
	{
		try 
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			Calendar_View_Conf calViewConfig = viewObj.getCalViewConfEntity();
			LocalDateTime localDate = LocalDateTime.now();
			
			if ((calViewConfig != null) && (calViewConfig.getDefaultDayType() != null) && (calViewConfig.getDefaultDayType().intValue() == 2)) {
			    // A default day type of 2 replaces today with the configured year, month and day.
			    // The 01:01 time is dropped by toLocalDate below.
			    localDate = LocalDateTime.of(calViewConfig.getDefaultYearValue().intValue(), calViewConfig.getDefaultMonthValue().intValue(), calViewConfig.getDefaultDayValue().intValue(), 1, 1);
			}
			// The date goes through an ISO yyyy-MM-dd string, is parsed back, then formatted with
			// the application's date format. So dateConfig is always in the app's own pattern.
			String datestr = localDate.toLocalDate().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(datestr);
			sdf = new SimpleDateFormat(app.getDateFormat());
			addToValueStack("isZohoReport", isZohoReport);
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ZCFORM", viewObj.getBaseForm());
			addToValueStack("calViewConfig", calViewConfig);
			addToValueStack("dateConfig", sdf.format(date));
			return "showcalendarproperties";
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			return "error";
		}
	}
	
	public String showKanbanProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport"));
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			ZCForm form = viewObj.getBaseForm();
			int kanbanGrpFieldSorting = viewObj.getKanbanGroupFieldSorting();
			int kanbanGrpFieldFilter = viewObj.getKanbanGroupFieldFilter();
			ZCViewField viewField = viewObj.getKanbanGroupingField();
			// A view with no kanban grouping field throws here, and the action returns "error".
			ZCFormField kanbanFormField = viewField.getFormField();
			boolean isLookup = (kanbanFormField.isLookupField());
			boolean allowLookupPreview = true;
			// Preview is turned off only for a lookup field with filter mode 1 whose lookup
			// criteria use live variables.
			if(isLookup && kanbanGrpFieldFilter == 1 && kanbanFormField.doesLookupCriteriaHaveLiveVariables()) {
				allowLookupPreview = false;
			}
			List<JSONObject> distinctValues = new ArrayList<JSONObject>();
			// Because && binds tighter than ||, this reads filter == 3 || (sorting == 3 &&
			// allowLookupPreview). So allowLookupPreview only gates the sorting case, and a filter
			// value of 3 always loads distinct values.
			if(kanbanGrpFieldFilter == 3 || kanbanGrpFieldSorting == 3 && allowLookupPreview)
			{
				CustomSorting customColConf = new CustomSorting();
				distinctValues = customColConf.getKanbanCategoryDistinctValues(viewField.getFormField(),viewObj,kanbanGrpFieldFilter,kanbanGrpFieldSorting,new ArrayList<JSONObject>());
			}
			addToValueStack("VIEWCOMPONENTID", viewField.getViewComponentId());
			addToValueStack("DISTINCTVALUES", distinctValues);
			// Evaluates as !isC6Account || (!environmentEnabled && !distinctValues.isEmpty()).
			// Outside that account type the custom properties always show.
			addToValueStack("showCustomProp", !SpaceUtil.isC6Account() || !EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId().longValue()).booleanValue() && !distinctValues.isEmpty());
			addToValueStack("isZohoReport", isZohoReport);
			addToValueStack("isLookup", isLookup);
			addToValueStack("allowLookupPreview", allowLookupPreview);
			addToValueStack("isDynamicLookup",LiveFormUtil.isDynamicLookup(viewField.getFormField()));
			addToValueStack("refFilterCritString",viewObj.getKanbanCustomFilterCriteriaString());
			if(isLookup) {
				addToValueStack("lookupFormLinkName",viewField.getFormField().getRefFormLinkName());
			}
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW",viewObj);
			addToValueStack("ZCFIELD", kanbanFormField);
			addToValueStack("kanbanGroupFieldSort",kanbanGrpFieldSorting);
			addToValueStack("kanbanGroupFieldFilter",kanbanGrpFieldFilter);
			// This runs for every grouping field, so it replaces the value pushed above for
			// lookups. Non-lookup fields get whatever getRefFormLinkName returns.
			addToValueStack("lookupFormLinkName", kanbanFormField.getRefFormLinkName());
			addToValueStack("kanbanGroupField",viewObj.getFormComponentForSubViewComponent(viewObj.getKanbanGroupingField().getSubViewComponentId()));
			addToValueStack("ZCFORM", form);
			addToValueStack("groupCountStat", viewObj.getKanbanGroupCountStat());
			// noPreview is true when there are no distinct values, or when neither filter nor
			// sorting is 3.
			addToValueStack("noPreview",distinctValues.size() <= 0 ? true : (!(kanbanGrpFieldFilter == 3 || kanbanGrpFieldSorting == 3)));
			addToValueStack("shownEmptyCol", viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue()));
			addToValueStack("shownOtherCol", viewObj.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue()));
			addToValueStack("emptyColName", getKanbanEmptyOtherColName(viewObj, "ZC_EMPTY"));
			addToValueStack("otherColName", getKanbanEmptyOtherColName(viewObj, "ZC_OTHER"));
			addToValueStack("KanbanFormComps", form.getKanbanFormComps());

			return "showkanbanproperties";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(), e);
		}
		// Reached only when an exception was caught above.
		return "error";
	}
}
