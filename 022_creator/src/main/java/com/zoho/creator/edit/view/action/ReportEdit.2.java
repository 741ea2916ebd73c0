package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.json.JSONObject;

/**
 * Struts action behind the report builder; ModelDriven exposes viewBean as the model, so request
 * parameters such as the view link name are set on it before showSummary runs.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> 
{
	
	ViewBean viewBean = new ViewBean();
	
	/**
	 * Chooses the builder page by page component type: 3 covers view reports (calendar or
	 * timeline, kanban, map, everything else), 5 covers analytics reports, and any other type
	 * returns "error". Each branch fills the value stack with what its page reads.
	 */
	public String showSummary() throws Exception {
		ZCApplication zca = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
		String scopeid = (String) request.getAttribute("sharedBy");
		CommonUtil.triggerWFMigration(request, scopeid, zca, "REPORT-EDIT");
		// The sharedBy attribute must be numeric, or Long.valueOf throws before any page data is
		// prepared.
		setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), zca, getDeviceType()));
		viewBean.setDeviceType1(getDeviceType());
		if(zca.isPermissionModelApp()){
			this.addToValueStack("NEWSHARE", true);
		}
		if(ZohoCreatorUtil.isCreator5App(zca)){
			// On-premise installs never show the walkthrough. Elsewhere it shows while feature
			// status 500 is not set for the login user.
			boolean showWalkthrough = ZohoCreatorUtil.IS_ONPREMISE ? false : !FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500);
			this.addToValueStack("showWalkthrough", showWalkthrough);
			this.addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
		}
		boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(zca.getApplicationId());
	  	this.addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
	  	if(hasUnseenFeature){
	  		this.addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
	  	}
		int viewType = zca.getPageComponentType(viewBean.getViewLinkName());
		this.addToValueStack("viewType", viewType);
		
		if(zca.getUsedThemeEntity() != null) {
			JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(getSharedBy()), 0L, zca.getUsedThemeEntity());
			this.addToValueStack("customThemeMeta",CustomThemeUtil.computeCustomThemeIconsJSON(config) );
			this.addToValueStack(CustomThemeUtil.getConfigDetails(Long.parseLong(getSharedBy()), getLoginUserZuid().longValue(), zca.getUsedThemeEntity()));
		}
		
		if(viewType == 3){
			ZCView view = zca.getView(viewBean.getViewLinkName());
			Boolean editOnlyVisibleFieldsvalue = Boolean.FALSE;
			// A missing property 15 leaves the flag false.
			if(view.getViewProperty(15) != null){
				editOnlyVisibleFieldsvalue = Boolean.parseBoolean(view.getViewProperty(15));
			}
			this.addToValueStack("ISALLOWEDTOEDITONLYVISIBLEFIELDS", editOnlyVisibleFieldsvalue);
			this.addToValueStack("ZCAPP", zca);
			
	        // Views without a device 1 config are migrated first. The view is then read again so
	        // the following calls see the migrated state instead of the instance fetched before
	        // it.
	        if(view.getViewDeviceConfig(1) == null){
	        	ViewBlockUtil.triggerInServiceMigration(view, Long.parseLong(getSharedBy()));
	        	view = zca.getView(viewBean.getViewLinkName());
	        }
			Map<String,Object> returnMap = ViewBlockUtil.getViewRelatedInfo(getSharedByZUID(),view,getDeviceType());
			
			ZCTemplate selectedTemplate = view.getSelectedTemplate();
			if(selectedTemplate != null){
				// Added before returnMap is pushed, so the record summary template config goes
				// onto the value stack with the rest.
				returnMap.put("recordSummary", selectedTemplate.getTemplateConfigEntity());
			}
			boolean isThirdPartyComponent = view.getBaseForm().isThirdpartyForm();
	        // Non-Creator5 apps whose base form is third party get the restriction page before any
	        // report data is pushed.
	        if((!ZohoCreatorUtil.isCreator5App(zca) && isThirdPartyComponent)){
	        	String infoMsg = getText("zc.report.builder.integration.noaccess.c4");
	        	setAccessRestrictionParameters(infoMsg,"zc-c4-noedit-form-integreport-icon",view.getDisplayName(),isThirdPartyComponent);
	        	return("c5featurerestriction");
	        }
	        
			this.addToValueStack(returnMap);
			this.addToValueStack("compLinkName",viewBean.getViewLinkName());
			this.addToValueStack("compType",2);
			this.addToValueStack("compDispName",view.getDisplayName());
			this.addToValueStack("pageCompId",view.getPageComponentId());
			this.addToValueStack("pageId",view.getPageId());
			this.addToValueStack("deviceType",viewBean.getDeviceType());
			this.addToValueStack("isThirdPartyComponent", view.getBaseForm().isThirdpartyForm());
			this.addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(zca, viewBean.getDeviceType()));
			this.addToValueStack("ZCVIEW", view);
			this.addToValueStack("CRITERIAEXIST", false);
			if(view.getBaseCriteiraString() != null){
				this.addToValueStack("criteria", view.getBaseCriteiraString());
				this.addToValueStack("CRITERIAEXIST", true);
			}
			this.addToValueStack("formID", view.getBaseForm().getFormId());
			this.addToValueStack("ZCFORM", view.getBaseForm());
			this.addToValueStack("isBuilderComponent", isBuilderComponent());
			this.addToValueStack("modulename", "reportbuilder");
			
			// A null message means the report is compatible. A non-null message only blocks
			// non-Creator5 apps.
			String infoMsg = getReportCompatabiltyMessage(view);
	        boolean isC4Compatible = (infoMsg== null);
	        if(!ZohoCreatorUtil.isCreator5App(zca) && !isC4Compatible){
	        	setAccessRestrictionParameters(infoMsg,"zc-c4-noedit-reports-icon",view.getDisplayName());
	        	return("c5featurerestriction");
	        }
			if ((view.getType() == 2) || (view.getType() == 15)) {
				Calendar_View_Conf calendarViewConf = view.getCalViewConfEntity();
				if (calendarViewConf != null) {
					if (calendarViewConf.getDefaultYearType() != null) {
						this.addToValueStack("defaultYearType",
								calendarViewConf.getDefaultYearType());
					}
					if (calendarViewConf.getDefaultYearValue() != null) {
						this.addToValueStack("defaultYearValue",
								calendarViewConf.getDefaultYearValue());
					}
					if (calendarViewConf.getDefaultMonthType()!= null) {
						this.addToValueStack("defaultMonthType",
								calendarViewConf.getDefaultMonthType());
					}
					if (calendarViewConf.getDefaultMonthValue()!= null) {
						this.addToValueStack("defaultMonthValue",
								calendarViewConf.getDefaultMonthValue());
					}
					if (calendarViewConf.getDefaultDayType() != null) {
						this.addToValueStack("defaultDayType",
								calendarViewConf.getDefaultDayType());
					}
					if (calendarViewConf.getDefaultDayValue() != null) {
						this.addToValueStack("defaultDayValue",
								calendarViewConf.getDefaultDayValue());
					}
				}
				
				// With no allowedViews mask stored, every mode stays enabled.
				boolean isCalendar = Boolean.TRUE;
				boolean isTimeLine = Boolean.TRUE;
				boolean isMonth = Boolean.TRUE;
				boolean isWeek = Boolean.TRUE;
				boolean isDay = Boolean.TRUE;
				if (calendarViewConf != null
						&& calendarViewConf.getAllowedViews() != null) {
					isCalendar = Boolean.FALSE;
					isTimeLine = Boolean.FALSE;
					isMonth = Boolean.FALSE;
					isWeek = Boolean.FALSE;
					isDay = Boolean.FALSE;
					// allowedViews is a bit mask of the enabled calendar modes
					int allowedViews = calendarViewConf.getAllowedViews();
					// For example, a mask of 5 (1 | 4) enables only calendar and month. A mask of
					// 0 disables all five.
					if ((allowedViews & 1) == 1) {
						isCalendar = Boolean.TRUE;
					}
					if ((allowedViews & 2) == 2) {
						isTimeLine = Boolean.TRUE;
					}
					if ((allowedViews & 4) == 4) {
						isMonth = Boolean.TRUE;
					}
					if ((allowedViews & 8) == 8) {
						isWeek = Boolean.TRUE;
					}
					if ((allowedViews & 16) == 16) {
						isDay = Boolean.TRUE;
					}
				}
				if (view.getType() == 15) {
					// month and calendar modes are turned off for timeline views
					isMonth = Boolean.FALSE;
					isCalendar = Boolean.FALSE;
				}
				
				// currentDate always holds the real current time. ldt is replaced only for default
				// day type 2, and then the stored year, month and day must form a valid date, or
				// LocalDateTime.of throws. The hour and minute are dropped by toLocalDate.
				LocalDateTime currentDate = LocalDateTime.now();
				LocalDateTime ldt = LocalDateTime.now();
				if (calendarViewConf!=null && calendarViewConf.getDefaultDayType() != null && calendarViewConf.getDefaultDayType() == 2) {
					ldt = LocalDateTime.of(calendarViewConf.getDefaultYearValue(),
							calendarViewConf.getDefaultMonthValue(),
							calendarViewConf.getDefaultDayValue(), 01, 01);
				}
				// The date goes out as an ISO yyyy-MM-dd string and is parsed back with the same
				// pattern, then formatted in the app's own pattern. With an app format of
				// dd/MM/yyyy, the day comes first in dateConfig.
				String datestr = ldt.toLocalDate().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(datestr);
				sdf = new SimpleDateFormat(zca.getDateFormat());
				this.addToValueStack("isCalendar", isCalendar);
				this.addToValueStack("isTimeLine", isTimeLine);
				this.addToValueStack("isMonth", isMonth);
				this.addToValueStack("isWeek", isWeek);
				this.addToValueStack("isDay", isDay);
				this.addToValueStack("calViewConfig", calendarViewConf);
				this.addToValueStack("dateConfig", sdf.format(date));
				this.addToValueStack("currentDate", currentDate);
				return getCalendarSuccess();
			} else if (view.getType() == 16) {
				// Both settings are compared by unboxing below, so a kanban view must have them
				// set.
				Integer kanbanGrpFieldSorting = view.getKanbanGroupFieldSorting();
				Integer kanbanGrpFieldFilter = view.getKanbanGroupFieldFilter();
				List<JSONObject> distinctValues = new ArrayList<JSONObject>();
				ZCViewField viewField = view.getKanbanGroupingField();
				ZCFormField kanbanFormField = viewField.getFormField();
				boolean isLookup = kanbanFormField.isLookupField();
				boolean allowLookupPreview = true;
				// Lookup previews are disabled when filter mode 1 is used with a lookup criteria
				// that holds live variables.
				if(isLookup && kanbanGrpFieldFilter == 1 && kanbanFormField.doesLookupCriteriaHaveLiveVariables()){
					allowLookupPreview = false;
				}
				// Distinct category values are fetched only for filter mode 3, or for sort mode 3
				// when lookup preview is allowed. Otherwise the list stays empty.
				if (kanbanGrpFieldFilter == 3 || (kanbanGrpFieldSorting == 3 && allowLookupPreview)) {
					CustomSorting customColConf = new CustomSorting();
					distinctValues = customColConf.getKanbanCategoryDistinctValues(viewField.getFormField(), view,
							kanbanGrpFieldFilter, kanbanGrpFieldSorting, new ArrayList<Long>());
				}
				this.addToValueStack(returnMap);
				this.addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(zca, viewBean.getDeviceType()));
				this.addToValueStack("VIEWCOMPONENTID", viewField.getViewComponentId());
				this.addToValueStack("DISTINCTVALUES", distinctValues);
				this.addToValueStack("ZCAPP", zca);
				this.addToValueStack("ZCFIELD", kanbanFormField);
				this.addToValueStack("ZCVIEW", view);
				this.addToValueStack("isLookup", isLookup);
				this.addToValueStack("allowLookupPreview", allowLookupPreview);
				this.addToValueStack("isDynamicLookup", LiveFormUtil.isDynamicLookup(viewField.getFormField()));
				this.addToValueStack("refFilterCritString", view.getKanbanCustomFilterCriteriaString());
				// Always true outside C6 accounts. In C6 it needs environments disabled for the
				// app and at least one distinct value.
				this.addToValueStack("showCustomProp", !SpaceUtil.isC6Account() || (!EnvironmentUtil.isEnvironmentEnabledForApp(zca.getApplicationId()) && !distinctValues.isEmpty()));
				if (isLookup) {
					this.addToValueStack("lookupFormLinkName", viewField.getFormField().getRefFormLinkName());
				}
				ZCForm form = view.getBaseForm();
				this.addToValueStack("kanbanGroupFieldFilter", kanbanGrpFieldFilter);
				this.addToValueStack("kanbanGroupFieldSort", kanbanGrpFieldSorting);
				this.addToValueStack("kanbanGroupField", view.getFormComponentForSubViewComponent(view.getKanbanGroupingField().getSubViewComponentId()));
				this.addToValueStack("ZCFORM", form);
				this.addToValueStack("groupCountStat", view.getKanbanGroupCountStat());
				this.addToValueStack("KanbanFormComps", form.getKanbanFormComps());
				// The preview shows only when values were fetched and either mode is 3. Sort mode
				// 3 with preview disallowed leaves the list empty, so noPreview stays true.
				this.addToValueStack("noPreview", distinctValues.size() > 0 && (kanbanGrpFieldFilter == 3 || kanbanGrpFieldSorting == 3) ? false : true);
				this.addToValueStack("shownEmptyCol", view.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue()));
				this.addToValueStack("shownOtherCol", view.getIsKanbanFeatureEnabled(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue()));
				this.addToValueStack("emptyColName", getKanbanEmptyOtherColName(view, "ZC_EMPTY")); 
				this.addToValueStack("otherColName", getKanbanEmptyOtherColName(view, "ZC_OTHER")); 
				return getKanbanSuccess();
			}else if(view.getType() == 20){
				Maps_View_Conf mapViewConf = view.getMapsViewConfEntity();
				String displayAddress = ViewUtil.getDisplayAddressForMap(mapViewConf);
				this.addToValueStack(returnMap);
				this.addToValueStack("displayAddress", displayAddress);
				this.addToValueStack("mapViewConf", mapViewConf);
				return getMapsSuccess();
			}else{
				return getSuccess();
			}
		}else if(viewType == 5){
			AppCreator_Reports appCreatorReport = zca.getAppCreatorReport(viewBean.getViewLinkName());
			JSONObject mobileContent = new JSONObject();
			JSONObject viewJson = new JSONObject();
			// Report type 1 maps to mobile report type 8, and every other type maps to 7.
			if(appCreatorReport.getReportType() == 1){
				viewJson.put("reportType", 8);
			}
			else{
				viewJson.put("reportType", 7);
			}
			viewJson.put("componentType", "report");
			mobileContent.put("MainContent", viewJson);
			Map<String,Object> returnMap = new LinkedHashMap<String,Object>();
			returnMap.put("mobileContent", mobileContent);
			this.addToValueStack(returnMap);
			
			ZCAnalyticsReport report = zca.getReport(viewBean.getViewLinkName());
			Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
			this.addToValueStack("compLinkName",pageComponent.getComponentName());
			this.addToValueStack("compType",2);
			this.addToValueStack("compDispName",pageComponent.getDisplayName());
			this.addToValueStack("pageCompId",pageComponent.getPageComponentId());
			this.addToValueStack("pageId",pageComponent.getPageId());
			this.addToValueStack("deviceType",viewBean.getDeviceType());
			this.addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(zca, viewBean.getDeviceType()));
			
			ZCAnalyticsReport zReport = MetaManagerBeanImpl
					.getInstance().getAnalyticsReport(appCreatorReport.getZcReportId());
			Long tableId = zReport.getReportTable().getZRTableId();
			// The column details are only logged. Any failure here is logged and swallowed, so the
			// builder page still loads.
			try {
				List columnList = FieldIntegrator.getInstance().getColumnDet(tableId);
				for(int couter=0;couter<columnList.size();couter++) {
					Object[] objects = (Object[])columnList.get(couter);
					logger.log(Level.INFO, "COLUMNNAME  :::::: \n\n\n"+objects[0].toString()+"\n\n\n");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "COLUMNNAME Exception  :::::: \n\n\n"+e.getMessage());
			}
			List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(report.getBasedOnView(), SandboxUtil.isSandboxApp(zca));
			this.addToValueStack("ZCCOLUMNPROPFIELDS", columnPropFields);
			this.addToValueStack("ZCVIEW", report.getBasedOnView());
			this.addToValueStack("ZCAPP", zca);
			this.addToValueStack("PRIVATELINK", report.getPrivateLink());
			this.addToValueStack("ZRPRIVATELINK", zReport.getPrivateLink());
			this.addToValueStack("ZCREPORTID", appCreatorReport.getZcReportId());
			this.addToValueStack("ZREDITORURL",ReportIntegClient.getReportEditorURL(zca,appCreatorReport,false,null));
			this.addToValueStack("ZCREPORTNAME",pageComponent.getDisplayName());
			this.addToValueStack("ZCREPORTLINKNAME",pageComponent.getComponentName());
			this.addToValueStack("ZCREPORTTYPE",appCreatorReport.getReportType());
			this.addToValueStack("ZCREPORTPARENTID",report.getReportTable().getZCParentPageCompId());
			this.addToValueStack("ISNEWEDITMODEREPORT",ReportsUtil.isCreatorAutoView(report.getReportTable().getZCParentPageCompId()));
			this.addToValueStack("ZRCRITERIA",appCreatorReport.getZrCriteria());
			this.addToValueStack("ZCREPORTPAGEID",pageComponent.getPageId());
			this.addToValueStack("ZCREPORTSECTIONID",zca.getPageCompSectionId(pageComponent.getPageComponentId(), 1));
			this.addToValueStack("ZCREPORTSTATUS",appCreatorReport.getEnabled());
			this.addToValueStack("ZCREPOEREXPORTOPTION",appCreatorReport.getExportOption());
			this.addToValueStack("ZCREPORTUNDERLYING",appCreatorReport.getViewUnderlyingData());
			// The Zia insights flag is pushed only when the plan enables that feature, so the page
			// must cope with it being absent.
			if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){
				this.addToValueStack("ZCREPORTZIAINSIGHTS",appCreatorReport.getAllowZiaInsights());
			}
			this.addToValueStack("ZCFORM",report.getBasedOnView().getBaseForm());
			this.addToValueStack("ZCVIEWFIELDS", View.getPivotViewFields(report));
			this.addToValueStack("ISNEWREPORT", false);
			this.addToValueStack("DEVICETYPE", getDeviceType());
			// Type 1 reports carry a chart legend position and type 2 reports carry a table
			// layout, each read per device type.
			if(appCreatorReport.getReportType() == 1){
				Long reportId = zca.getComponentId(viewBean.getViewLinkName());
				ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl
						.getInstance().getAnalyticsReport(reportId)
						.getZcReportLegendPosition(getDeviceType());
				String zcLpType = null;
				if (ZCReportLegendPosition != null) {
					zcLpType = ZCReportLegendPosition.getLegendPosition();
				} else if (getDeviceType() == 2 || getDeviceType() == 3) {
					ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
					if (ZCReportLegendPosition != null) {
						zcLpType = ZCReportLegendPosition.getLegendPosition();
						if (getDeviceType() == 2 && (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT"))) {
							zcLpType = "BOTTOMCENTER";
						}
					}
				}
				// viewJson was stored inside mobileContent by reference, so this late put still
				// reaches the pushed map. When no legend position was found, zcLpType is null and
				// org.json's put with a null value removes the key rather than storing null.
				viewJson.put("chartLayoutType", zcLpType);
				this.addToValueStack("zcLpType", zcLpType);
			} else if(appCreatorReport.getReportType() == 2){
				Long reportId = zca.getComponentId(viewBean.getViewLinkName());
				ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl
						.getInstance().getAnalyticsReport(reportId)
						.getZcReportLayout(getDeviceType());
				// Stays 0 when neither the device's own layout nor the device 1 fallback exists.
				int themeType = 0;
				if (ZCReportLayout != null) {
					themeType = ZCReportLayout.getZcReportLayoutType();
				} else if (getDeviceType() == 2 || getDeviceType() == 3) {
					ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
					if (ZCReportLayout != null) {
						themeType = ZCReportLayout.getZcReportLayoutType();
					}
				}
				// As with the chart branch, this reaches the already pushed mobileContent through
				// the shared viewJson reference.
				viewJson.put("tableLayoutType", themeType);
				this.addToValueStack("themeType", themeType);
			}
			this.addToValueStack("isBuilderComponent", isBuilderComponent());
			this.addToValueStack("modulename", "reportbuilder");
			// The ajax variant of the builder is chosen whenever the view success result name
			// contains "ajax".
			if(getSuccess().indexOf("ajax") != -1) {
				return "ajax_showreportbuilder";
			} else {
				return "showreportbuilder";
			}
		}
		
		else {
			return "error";
		}
	}
}
