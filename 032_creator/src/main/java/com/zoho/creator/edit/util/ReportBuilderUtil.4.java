package com.zoho.creator.edit.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ReportBuilderUtil
{

  	/**
  	 * Pushes the decimal length, currency and separator settings of one form field to every report
  	 * column built from it. During an ADLM publish the change is queued in the pivot analytics
  	 * data instead of being sent to Reports.
  	 */
  	public static void updateNumeric(FormBean formBean,Long formID,Long formCompId,int decValue,String currencyType,Integer currencyFormat) throws Exception
  	{
		
		SelectQuery selectQuery= new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(new Join("Form_Component","SubView_Components",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));

		selectQuery.addJoin(new Join("SubView_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
		
		selectQuery.addJoin(new Join("View_Component","ZRTable_Select_Columns",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));

		selectQuery.addJoin(new Join("View_Component","Page_Component",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},1));

		Criteria ctr=ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
		selectQuery.setCriteria(ctr);
		   
		DataObject dobj=ZohoCreatorUtil.getPersistence().get(selectQuery);
		
	    // Without any report column selected from this field there is nothing to update, so the
	    // method does nothing.
	    Row zrtableRow = dobj.getRow("ZRTable_Select_Columns");
	    

		if(zrtableRow!=null)
		{
			
			Iterator itr = dobj.getRows("View_Component");

			while(itr.hasNext())
			{

				  Row viewCompRow = (Row) itr.next(); 
				  
				  Long viewid=(Long) viewCompRow.get("VIEW_ID");
				  String viewLinkName =  (String) dobj.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),viewid,0)).get("COMPONENT_NAME");

					SelectQuery selectQuery1= new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
					selectQuery1.addSelectColumn(new Column(null,"*"));
					
					selectQuery1.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},2));

					Criteria ctr1=ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),viewid, 0);
					selectQuery1.setCriteria(ctr1);
					   
					DataObject reportObj=ZohoCreatorUtil.getPersistence().get(selectQuery1);
					
					Row zccompRow=reportObj.getRow("ZCComp_Vs_ReportsTable");
					
					if(zccompRow!=null)
					{

						Long zrTableId = (Long) zccompRow.get("ZR_TABLE_ID");
						Long zcReportId = (Long) zccompRow.get("ZC_TABLE_ID");
						
						SelectQuery selectQuery2= new SelectQueryImpl(new Table("Form_Component"));
						selectQuery2.addSelectColumn(new Column(null,"*"));
						
						selectQuery2.addJoin(new Join("Form_Component","SubView_Components",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
			
						selectQuery2.addJoin(new Join("SubView_Components","ZRTable_Select_Columns",new String[]{"SUBVIEW_COMPONENT_ID"},new String[]{"SUBVIEW_COMPONENT_ID"},1));
	
						selectQuery2.addJoin(new Join("ZRTable_Select_Columns","ZRTable_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));

						Criteria ctr2=ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
						// Limits the columns to the table of the current report, so a field used
						// by several reports is updated once per report.
						ctr2 = ctr2.and(ZCCriteria.get(new Column("ZRTable_Columns","ZC_TABLE_ID"),zcReportId,0));
						selectQuery2.setCriteria(ctr2);
						   
						DataObject reportdobj=ZohoCreatorUtil.getPersistence().get(selectQuery2);
						
						Iterator itr1 = reportdobj.getRows("ZRTable_Columns");

						while(itr1.hasNext())
						{

							Row zrRow=(Row) itr1.next(); 
							
							if(zrRow!=null)
							{

								String zrColumnName=(String) zrRow.get("COLUMN_NAME");

								String zrCurrencyValue = null;

								// A null currency type leaves the currency value null, and a null
								// format leaves the separator map empty; both are still passed on.
								if(currencyType != null) {

									zrCurrencyValue = (String) BusinessUtil.ZRCURRENCYHASHCODE.get(currencyType);
								}
								HashMap<String, Integer> currencyFormatMap=new HashMap<String, Integer>();

								if(currencyFormat != null)
								{

									ZohoCreatorUtil.getZohoReportsValueSeparators(currencyFormat,currencyFormatMap);
								}
								ApplicationBean app = formBean.getAppBean();
								// In ADLM publish mode, each view link name gets one entry in the
								// reports map, created on first use. Later columns of the same
								// view are added to that entry.
								if(AppScriptUtil.isADLMPublish.get()){
									PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(app);
									if(pivotAnalyticsApp.getReportsMap().get(viewLinkName) == null)
									{
										Map<String, Object> basedOnViewDetails = new HashMap<String,Object>();

										Map<String,Map<String,Object>> reportBeanMap = new HashMap<String,Map<String,Object>>();
										basedOnViewDetails.put("reportBeanMap", reportBeanMap);
										ViewBean viewBean = new ViewBean();
										viewBean.setViewID(viewid);
										viewBean.setViewLinkName(viewLinkName);
										viewBean.setFormBean(formBean);
										basedOnViewDetails.put("viewBean", viewBean);

										pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
									}
									ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, new PivotColumn(zrColumnName,null,decValue,currencyFormatMap,zrCurrencyValue,true), 3);
								}else{
									ReportsClient.addDecimalLengthToZohoReports(ReportsUtil.getZRDatabaseID(zrTableId, (String)null),zrTableId,zrColumnName,decValue,zrCurrencyValue,currencyFormatMap);
								}
							}
						}
					}
			}
		}
  		
  		
  	}
  	
  	
	/**
	 * Creates a pivot report for the form, or for the view named by reportLinkName. A link name of
	 * null or "1" means the form itself. Returns a JSONObject with a "value" code when the request
	 * is rejected, otherwise the value map built at the end.
	 */
	public static Object addPivotReport(int deviceType,ZCApplication app,ZCForm form,Long zcPageId,final ViewBean viewBean, String reportLinkName,HttpServletRequest request) throws Exception
	{

		Integer zcReportType = viewBean.getViewType();
		String zcReportName = viewBean.getViewDisplayName();
		Long formId = form.getFormId();

		SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
		reportsQuery.addSelectColumn(new Column(null,"*"));
		reportsQuery.addJoin(new Join("WebApplication", "Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2));
		reportsQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), app.getApplicationId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));
		reportsQuery.setCriteria(criteria);

		DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);

		// Duplicate check is on display name against the application's non-system components only.
		Criteria repPageCompCri = new Criteria(new Column("Page_Component","DISPLAY_NAME"),  zcReportName,0);

		if(zcReportDO.getRow("Page_Component",repPageCompCri) != null){
			JSONObject returnMsg = new JSONObject();
			returnMsg.put("value", "duplicateReport");
			// The name is echoed back to the client, so it is HTML-encoded here.
			returnMsg.put("reportName", IAMEncoder.encodeHTML(zcReportName));
			return returnMsg;
		}

		Boolean isBasedOnView = false;
		ZCView view = null;
		DataObject dobj = null;
		Long zcReportParentID = null;
		String  zcRepParentLinkName = null;

		if(reportLinkName != null && !"1".equals(reportLinkName)){
			view = app.getView(reportLinkName);
			if(view.getViewFields().isEmpty()){
				JSONObject returnMsg = new JSONObject();
				returnMsg.put("value", "noColumns");
				return returnMsg; 
			}else{
				zcReportParentID = view.getViewId();
				zcRepParentLinkName = view.getLinkName();
				isBasedOnView = true;
			}
		}else{
			// A form without fields cannot back a report.
			if(!form.getFormFieldsSortBySeqNo().hasNext()){
				JSONObject returnMsg = new JSONObject();
				returnMsg.put("value", "noFields");
				return returnMsg;
			}

			// The form's system view is the report's parent. If none is found, the parent id stays
			// null and one is created below.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
	      	selectQuery.addSelectColumn(new Column(null,"*"));
	      	selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"},2));
	      	
	      	Criteria ctr  = ZCCriteria.get(new Column("Form_To_View","FORM_ID"),formId,0);
	      	ctr = ctr.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),true,0));
	      	selectQuery.setCriteria(ctr);

	      	dobj= ZohoCreatorUtil.getCachedPer().get(selectQuery);
	      	Row pageCompRow = dobj.getRow("Page_Component");
	      	if(pageCompRow != null)
	      	{
	      		zcReportParentID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
	      		zcRepParentLinkName = (String)pageCompRow.get("COMPONENT_NAME");
	      	}
		}
		

		// No system view exists for the form yet: create an auto view to base the report on
		if(zcReportParentID == null){
			viewBean.setPageID(0l);

			long curMillsec = System.currentTimeMillis();
			String autoviewname = "Autoview_"+curMillsec+"_"+viewBean.getFormLinkName();
			// "Autoview_" plus a 13-digit millisecond time and "_" is 23 characters, so the
			// 48-character cap leaves at most 25 characters of the form link name. Trimming
			// happens before the cleanup calls below, so the final name can be shorter than 48.
			if(autoviewname.length()>48)
			{
				autoviewname = autoviewname.substring(0, 48);
			}
			autoviewname = AppCreatorUtil.replaceSpace(autoviewname);
			autoviewname = AppCreatorUtil.trimNumbers(autoviewname);
			autoviewname = AppCreatorUtil.trimEdges(autoviewname);

			viewBean.setViewDisplayName(autoviewname);
			viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ","_"));
			// The new view gets the next link id after the last one issued.
			viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
			viewBean.setViewType(1);
			viewBean.setSystemComponent(true);

			View viewObj = new View(viewBean);
			viewObj.addOrModifyViewProps();										
			viewObj.setPermissionsAndDisplayOpt();
			viewObj.addAutoView();
			viewObj.addView();
			viewObj.addDefaultViewComp(viewBean, form,true,new ArrayList<>(),app,false);
			viewObj.commitToDB();

			// Re-reads the form's system view after the commit to get the id and link name of the
			// view just created; this code assumes the row now exists.
			SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery1.addSelectColumn(new Column(null,"*"));
			selectQuery1.addJoin(new Join("Page_Component", "Form_To_View",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"}, 2));
			Criteria ctr1  = ZCCriteria.get(new Column("Form_To_View","FORM_ID"),formId,0);
			ctr1 = ctr1.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),true,0));
			selectQuery1.setCriteria(ctr1);

			DataObject dobj1= ZohoCreatorUtil.getCachedPer().get(selectQuery1);
			
			Row pageCompRow1 = dobj1.getRow("Page_Component");
			zcReportParentID = (Long)pageCompRow1.get("PAGE_COMPONENT_ID");
			zcRepParentLinkName = (String)pageCompRow1.get("COMPONENT_NAME");
		}

		String scopeName = ((Variables) AuthUtil.variables.get()).getScope().getScopeName();
		HashMap<String,String> userDetailMap = new HashMap<String,String>();
		userDetailMap.put("sharedByDisp", scopeName);
		// The email is looked up from the same scope id that is used as zuid below.
		userDetailMap.put("sharedByEmailID",ZohoCreatorUtil.getEmailFromUserName(""+((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
		userDetailMap.put("loginUserDisp", (String)request.getAttribute("loginUserDisp"));
		userDetailMap.put("loginUserEmailID", (String)request.getAttribute("loginUserEmailID"));
		userDetailMap.put("loginUserIPAddress", ZohoCreatorUtil.getIPAddress(request));

		Long zuid  = ((Variables) AuthUtil.variables.get()).getScope().getScopeId();

		String zrEditorUrl = ReportIntegClient.createZCReport(app,zcReportParentID,zcRepParentLinkName,zcReportType,userDetailMap,request,zuid,isBasedOnView,true);

		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();


		// With the app menu disabled and page id 1, a new page is created for the report. The
		// application is then fetched again so the new page and its web section can be read from
		// its metadata.
		if(!app.getAppLayoutDetails().isAppMenuEnabled() && zcPageId == 1L)
		{

			zcPageId = (Long) zcBean.createPage(viewBean.getPageName(),viewBean.getPageName(),app.getApplicationId());
			app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
			Application_Page page = app.getApplicationPageEntity(zcPageId);
			Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();

			viewBean.setSectionID(sectionId);
			viewBean.setPageID(zcPageId);
		}

		

		// This remapping runs after createZCReport, so the Reports side still gets the original
		// type; only the returned map carries the remapped value.
		if(zcReportType == 8){
			zcReportType = 1;
		}
		else if(zcReportType == 7){
			zcReportType = 2;
		}

		Map<String,Object> valueStack = new HashMap<String, Object>();
		valueStack.put("ZCAPP", app);
		valueStack.put("ZREDITORURL", zrEditorUrl);
		valueStack.put("ZCREPORTNAME", zcReportName);
		valueStack.put("ZCREPORTTYPE", zcReportType);
		valueStack.put("ZCREPORTPARENTID", zcReportParentID);
		valueStack.put("ZCREPORTPAGEID", zcPageId);
		valueStack.put("ZCREPORTSECTIONID", viewBean.getSectionID());
		valueStack.put("ZCREPORTSTATUS", true);
		valueStack.put("ZCREPOEREXPORTOPTION", false);
		valueStack.put("ZCREPORTUNDERLYING", false);
		// The Zia insights key is only present when the plan enables that feature.
		if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){
			valueStack.put("ZCREPORTZIAINSIGHTS", false);
		}
		valueStack.put("ZCFORMID", formId);
		valueStack.put("ISNEWREPORT", true);
		valueStack.put("sharedByDisp", scopeName);
		valueStack.put("DEVICETYPE", deviceType);

		// A sequence number of -1 marks a hidden report, which is not mapped to any section or
		// device menu.
		boolean isHiddenReport = viewBean.getSeqNo() == -1;
		if(!isHiddenReport){
			// The web, mobile and tablet section beans each pass their own device number: 1, 2 and
			// 3.
			if(viewBean.isAppDeviceSectionBeanPresent()){
				if(viewBean.getAppDeviceWebSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
				}
				if(viewBean.getAppDeviceMobileSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
				}
				if(viewBean.getAppDeviceTabletSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
				}
			}else{
				ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), viewBean.getSectionIdMap());
			}
		}
		
		// Callers must tell this map apart from the JSONObject returned on rejection.
		return valueStack;
	}
	
}
