/*
 * Builds the render data for an analytics report: getDataMap reads the stored report settings and
 * turns the base view's filter into a where-clause rewritten for the analytics table's columns. It
 * gives the account super admin full export, underlying-data and insight rights, then asks
 * ReportsClient for an embed URL. It appends layout parameters for report types 1 and 2, and fills
 * a DataMap with names, links, iframe fragments and a JSON object of role and sharing flags. Both
 * constructors set the app, the report and its based-on view, but getDataMap also reads
 * reportAttr, so it needs the constructor that takes a ReportAttribute. Per-request user, scope
 * and request data come from AuthUtil.variables.
 */
package com.zoho.creator.live.dao;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.live.report.PivotSyncDetailsUtil;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReportDao implements RendererDao{
	private static Logger logger=Logger.getLogger(ReportDao.class.getName());
	private ZCApplication app=null;
	private ZCAnalyticsReport report=null;
	private ZCView view=null;
	/**
	 * Request-side attributes such as link name, private link, server prefix and header settings;
	 * only the first constructor sets them.
	 */
	private ReportAttribute reportAttr=null;
	public ReportDao(ReportAttribute reportAttr,ZCApplication app) throws Exception
	{
		this.reportAttr=reportAttr;
		this.app=app;
		// The view the report is based on drives the criteria rewrite, the permission lookup and
		// the sync-state read in getDataMap.
		this.report=reportAttr.getMeta();
		this.view=report.getBasedOnView();
	}
	public ReportDao(ZCApplication app,ZCAnalyticsReport report) throws Exception
	{
		super();
		this.app=app;
		this.report=report;
		this.view=report.getBasedOnView();
	}
	@Override
	public DataMap getDataMap() throws Exception
	{
		DataMap map=new DataMap();
		
		// The stored report row supplies the analytics report id, the criteria mode (2 selects own
		// records, below), the permission options and the report type.
		AppCreator_Reports appCreatorReport = app.getAppCreatorReport(reportAttr.getReportLinkName());
		Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
		Long reportId = appCreatorReport.getZrReportId();
		int criteriaval = appCreatorReport.getZrCriteria();
		
		// Stays empty when the view has no base criteria; own-records mode later replaces it
		// entirely.
		String viewCritStr="";
		Criteria viewCriteria= ViewUtil.getBaseCriteria(app, view);
		if(viewCriteria!=null)
		{
			try 
			{
				// The SQL generator renders the criteria with backquoted table and column aliases,
				// which the loop below rewrites into the analytics table's column names.
				viewCritStr = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator().formWhereClause(viewCriteria);
				DataObject zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO(view.getViewId(),true);
				// Only columns that have a matching criteria-column row take part; each such row
				// maps a view table alias and column alias to one analytics column name.
				Iterator zrTableColsRowItr = zrTableDetailsDO.getRows("ZRTable_Columns");
				while(zrTableColsRowItr.hasNext()){
					Row zrTableColsRow =  (Row)zrTableColsRowItr.next();
					Row zrTableCriColsRow=zrTableDetailsDO.getRow("ZRTable_Criteria_Columns",zrTableColsRow);
					if(zrTableCriColsRow!=null){
						String zrColumnName = (String)zrTableColsRow.get("COLUMN_NAME");
						String critTableAlias=(String)zrTableCriColsRow.get("TABLE_ALIAS");
						String critColumnAlias=(String)zrTableCriColsRow.get("COLUMN_ALIAS");
						String critTableName=(String)zrTableCriColsRow.get("TABLE_NAME");
						// The pattern matches the backquoted alias pair, for example `A1`.`COL5`,
						// and replaces it with the double-quoted analytics name, such as "Status".
						viewCritStr=viewCritStr.replaceAll("`"+critTableAlias+"`.`"+critColumnAlias+"`","\""+zrColumnName+"\"");
						int zrColumnType = (Integer)zrTableColsRow.get("COLUMN_TYPE");
						// The form id is the criteria table name without its first two characters.
						// If the rest is not numeric, parseLong throws and the catch below keeps
						// the partly rewritten string.
						Long formID=Long.parseLong(critTableName.substring(2,critTableName.length()));
						ZCForm zcForm = app.getForm(formID);
						ZCFormField zcFormField = zcForm.getFormFieldBasedOnColumnName(critColumnAlias);
						Form_Component formComponent = zcFormField.getFormComponentEntity();
						// For column type 10 or component type 9, stored 1 and 0 are matched
						// against text values. Quoted '1' becomes 'Yes'. Unquoted 1 becomes 'Yes'
						// or 'true', and 0 is handled the same way with No and false.
						if(zrColumnType==10 || (formComponent!=null && formComponent.getComponentType()==9))
						{
							viewCritStr=viewCritStr.replaceAll("\""+zrColumnName+"\" = '1'","\""+zrColumnName+"\" = 'Yes'");
							viewCritStr=viewCritStr.replaceAll("\""+zrColumnName+"\" = '0'","\""+zrColumnName+"\" = 'No'");
							viewCritStr=viewCritStr.replaceAll("\""+zrColumnName+"\" = 1","\""+zrColumnName+"\" = 'Yes' or \""+zrColumnName+"\" = 'true'");
							viewCritStr=viewCritStr.replaceAll("\""+zrColumnName+"\" = 0","\""+zrColumnName+"\" = 'No' or \""+zrColumnName+"\" = 'false'");
						}
						else if(zrColumnType==9 && formComponent.getComponentType()==10)
						{
							// IS clauses are first switched to backquotes so that the next line,
							// which wraps every other occurrence of the column in date(), leaves
							// IS NULL style checks unwrapped. The third line then restores the
							// double quotes.
							viewCritStr=viewCritStr.replaceAll("\""+zrColumnName+"\" IS ","`"+zrColumnName+"` IS ");
							viewCritStr=viewCritStr.replaceAll("\""+zrColumnName+"\"","date(\""+zrColumnName+"\")");
							viewCritStr=viewCritStr.replaceAll("`"+zrColumnName+"` IS ","\""+zrColumnName+"\" IS ");
						}
					}
				}
			} 
			catch (Exception e) {
				logger.log(Level.SEVERE, ":: REPORT BASED ON CRITERIA GENERATION -- VIEW ID ::: {0}", view.getViewId());
				logger.log(Level.SEVERE, ":: REPORT BASED ON CRITERIA GENERATION ::: ", e);
			}
			// Strips every BINARY keyword from the clause, including after a failure in the loop.
			viewCritStr = viewCritStr.replaceAll("BINARY ", "");
		}
		// Own Records Criteria ::::
		if(criteriaval==2)
		{
			// Own-records mode discards any view criteria and filters on the login user id; for
			// user id 42 the clause is ("ZRCriteria_Added_User" =  '42').
			viewCritStr="(\"ZRCriteria_Added_User\" =  '"+((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId()+"')";
		}
		
		boolean hasExportDataPerm = appCreatorReport.getExportOption();
		boolean hasVUDPerm = appCreatorReport.getViewUnderlyingData();
		// Insights are considered only for Creator 5 apps; for any other app they stay false, even
		// for the admin.
		boolean hasZiaInsightsEnabled = ZohoCreatorUtil.isCreator5App(app)? appCreatorReport.getAllowZiaInsights() : false;
		
		Long adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		Long loginUserZuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid();
		// Only the account's super admin gets the overrides below; other users keep the options
		// stored on the report.
		Boolean isAdmin = adminZuid.equals(loginUserZuid);
		if(isAdmin)
		{
			hasExportDataPerm=true;
			hasVUDPerm = true;
			hasZiaInsightsEnabled = ZohoCreatorUtil.isCreator5App(app)? true :  hasZiaInsightsEnabled;
		}
		String permissionBasedColumns = null;
		Long zrTableId = null;
		// For getting permitted fields when the VUD option is enabled for a non-admin user
		if(hasVUDPerm && !isAdmin)
		{
			ZCAnalyticsTable analyticsTable = view.getReportTable();
			Map<String, Object> permissionMap = ReportBuilderUtil.getPermissionBasedFields(analyticsTable, false);
			boolean isAllFieldsAccessible = (boolean) permissionMap.get("isAllFieldsAccessible");
			
			if(!isAllFieldsAccessible)
			{
				// The table id is sent only when some fields are hidden, so a null id tells the
				// embed call there is no field restriction.
				zrTableId = analyticsTable.getZRTableId();
				int permittedColumnsCount = (int) permissionMap.get("permittedColumnsCount");
				// Permitted columns are passed on only when more than 30 columns are permitted
				if(permittedColumnsCount>30)
				{
					permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
					String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS,BusinessUtil.getRebrandValForKey("integration.db.servicename"),permissionBasedColumns,false);			
					logger.log(Level.SEVERE,"GET PERMISSION BASED FIELDS :: REPORT DAO :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrReportID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", new Object[]{permittedColumnsCount,zrTableId,reportId,adminZuid, loginUserZuid, PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), encryptedValue.length()});
				}
			}
		}
		
		// Every criteria and permission choice above feeds this one call. permissionBasedColumns
		// stays null unless more than 30 columns are permitted.
		String zrEmbedURL = ReportsClient.getReportEmbedURL(app.getReportDBId(),null, reportId,zrTableId, viewCritStr, hasExportDataPerm,hasVUDPerm, hasZiaInsightsEnabled, permissionBasedColumns);
		
		int reportType = appCreatorReport.getReportType();

		// Type 1 appends the stored legend position as LP. Type 2 appends the stored layout as
		// PVTLAYOUT and adds ISRTL when LiveUtil.applyRTL() holds.
		if(reportType == 1)
		{
			// Layout metadata is looked up by the component id of the link name, not by the
			// analytics report id used for the URL.
			Long reportID = app.getComponentId(reportAttr.getReportLinkName());
			
			ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance()
		            .getAnalyticsReport(reportID).getZcReportLegendPosition(1);
			// RIGHT is never sent; the URL and map change only when a legend row exists.
			String legendPosition = "RIGHT";
			
		    if (ZCReportLegendPosition != null)
		    {
		    	legendPosition = ZCReportLegendPosition.getLegendPosition();
		        zrEmbedURL += "&LP="+legendPosition;
		        map.put(RendererCons.PREVIEWLPTYPE, legendPosition);
		    }
		}
		else if(reportType == 2)
		{
			// As with the legend, the default 4 is never sent; the layout is added only when a
			// layout row exists.
			int themeType = 4;
			Long reportID = app.getComponentId(reportAttr.getReportLinkName());
			
			ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl.getInstance()
		            .getAnalyticsReport(reportID).getZcReportLayout(1);
			
		    if (ZCReportLayout != null)
		    {
		    	themeType = ZCReportLayout.getZcReportLayoutType();
		        zrEmbedURL += "&PVTLAYOUT="+themeType;
		        if(LiveUtil.applyRTL())
					zrEmbedURL += "&ISRTL="+true;
		        map.put(RendererCons.PREVIEWTHEMETYPE, themeType);
		    }
		}
		
		// Appended to every embed URL, whatever the report type.
		zrEmbedURL += "&FORCEREFRESH=true";
		
		map.put(RendererCons.REPORTTYPE, reportType);
		map.put(RendererCons.ZRREPORTURL, zrEmbedURL);
		// A rebranded value keyed by Report.<component id> can override the display name, and HTML
		// tags are stripped from the result.
		map.put(RendererCons.REPORTDISPNAME, LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report."+pageComponent.getPageComponentId(), pageComponent.getDisplayName())));
		map.put(RendererCons.REPORTLINKNAME, pageComponent.getComponentName());
		map.put(RendererCons.REPORTID, pageComponent.getPageComponentId());
		map.put(RendererCons.SHAREDBY, ((Variables)AuthUtil.variables.get()).getScope().getScopeId());
		map.put(RendererCons.SHAREDBYDISP, ((Variables)AuthUtil.variables.get()).getScope().getScopeName());
		map.put(RendererCons.ISMOBILE, LiveUtil.isMobileOrTablet(((Variables)AuthUtil.variables.get()).getRequest()));
		map.put(RendererCons.APPENVURLFRAGMENT, LiveUtil.getEnvironmentUrlFragment(LiveUtil.getEnvironmentAppName(app.getApplicationLinkName())));
		map.put(RendererCons.APPLINKNAME, LiveUtil.getEnvironmentAppName(app.getApplicationLinkName()));
		
		map.put(RendererCons.RANDSTR, reportAttr.getRandomString());
		
		String privateLink = reportAttr.getPrivateLink();
		String publicServer = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
		
		// With no private link in the request, the report's own private link is exposed only to a
		// user in role "2" or to one whose login zuid equals the scope id.
		if(privateLink == null && (reportAttr.getRequest().isUserInRole("2") || ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid().equals(((Variables)AuthUtil.variables.get()).getScope().getScopeId()) )){
			privateLink = report.getPrivateLink();
		}
		// The opening tag stops inside the src attribute, so whoever renders it must put
		// embedEndUrl after the path it appends.
		String embedUrl = "<iframe height='500px' width='100%' name='reportEmbed-"+view.getLinkName()+"' frameborder='0' allowTransparency='true' scrolling='auto' src='"+reportAttr.getServerPrefix()+"/live/"+((Variables)AuthUtil.variables.get()).getScope().getScopeName()+"/"+((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName()+"/report-embed/"+pageComponent.getComponentName()+"/";
		String embedEndUrl =  "'></iframe>";
		
		map.put(RendererCons.embedUrl, embedUrl);
		map.put(RendererCons.embedEndUrl, embedEndUrl);
		
		// An empty string stands for no private link, so this key never holds null.
		map.put(RendererCons.privateLink, privateLink!=null? privateLink : "");
		map.put(RendererCons.serverPrefix, reportAttr.getServerPrefix());
		map.put(RendererCons.publicServer, publicServer);
		map.put(RendererCons.reqScheme, reportAttr.getScheme());
		map.put(RendererCons.exportServerPrefix, PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
		map.put(RendererCons.ISREPORTEMBEDENHANCEMENT, FeatureUtil.isFeatureEnabled(239));
		map.put(RendererCons.THEMETYPE, LiveUtil.getDefaultTheme(app, ((Variables)AuthUtil.variables.get()).getScope().getScopeId()).key);
		
		JSONObject reportVariablesMap=new JSONObject();
		reportVariablesMap.put("zc_Header", reportAttr.getZc_Header());
		reportVariablesMap.put("isPermaOrEmbed", reportAttr.isPermaOrEmbed());
		reportVariablesMap.put("zc_BoderColor", reportAttr.getZc_BorderColor());				
		reportVariablesMap.put("ispreviewaction",""+((Variables)AuthUtil.variables.get()).isPreviewAction());
		// Reads the pivot sync state for this view under the app owner's zuid.
		reportVariablesMap.put("isSyncInProgress", PivotSyncDetailsUtil.readFromCql(AppCreatorUtil.getOwnerZuid(), view.getViewId()));
		reportVariablesMap.put("isAdmin", ((Variables)AuthUtil.variables.get()).isAdmin()); //No I18N
		reportVariablesMap.put("isDeveloper", ((Variables)AuthUtil.variables.get()).isDeveloper()); //No I18N
		reportVariablesMap.put("isAppOwner", ((Variables)AuthUtil.variables.get()).isAppOwner()); //No I18N
		reportVariablesMap.put("isAdministrator", ((Variables)AuthUtil.variables.get()).isAdministrator()); //No I18N
				
		boolean isSharedAnalyticsReport=false;
		try {
			// The shared-analytics lookup has its own try block, so a failure is logged and the
			// rest of the map is still built.
			ZCAnalyticsReport zcAnalyticsReport = app.getReport(appCreatorReport.getZcReportId());		
			isSharedAnalyticsReport = zcAnalyticsReport.isSharedAnalyticsReport();
			if(isSharedAnalyticsReport) {
				// A missing shared user id is passed on as -1.
				long sharedAnalyticsUserId = zcAnalyticsReport.getSharedAnalyticsUserId() !=null ? zcAnalyticsReport.getSharedAnalyticsUserId() : -1;
				ViewUtil.addSharedAnalyticsDetails(app, zcAnalyticsReport.getBasedOnView().getBaseForm(), sharedAnalyticsUserId, reportVariablesMap);
			}
		}
		catch(Exception e) {
			logger.log(Level.INFO,":: ZOHOPIVOTREPORTCATCH :: ");
			logger.log(Level.SEVERE, ":: REPORT BASED ON CRITERIA GENERATION :: ", e.getMessage());
		}
		
		
		reportVariablesMap.put("isSharedAnalyticsReport", isSharedAnalyticsReport); //No I18N
		
		// App mode holds only when the request is none of permalink, embed, public component or
		// page embed.
		boolean isAppMode = !((Variables)AuthUtil.variables.get()).isPerma() && !((Variables)AuthUtil.variables.get()).isEmbed() && !((Variables)AuthUtil.variables.get()).isPublicComponent() && !reportAttr.isPageEmbed();
		map.put(RendererCons.ISAPPMODE, isAppMode);
		
		map.put(RendererCons.REPORTVARIABLESMAP, reportVariablesMap);
		return map;
		
	}
}
