package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.export.ExportDataProcessor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.ExportFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class Report extends ReportContext{

	/**
	 * Streams an HTML page that renders every exported record of the view through its record
	 * template. Returns the record count, the template's field data and the applied criteria for
	 * auditing.
	 */
	public Map<String, Object> recordTemplatesBulkPrint(ZCApplication app, ZCView view) throws Exception {
		Map<String,Object> auditData = new HashMap<String, Object>();
		int recordCount = 0;
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		// These flags are set on viewAttr before the finder is created from it.
		viewAttr.setAttrVal("accessMode", "exportMode");
		viewAttr.setIsPrintTemplate(true);
		request.setAttribute("showHTMLOnly", true);
		request.setAttribute("isPrint", true);
		Finder finder = Finder.getInstance(view, viewAttr);
		finder.setFormatter(new ExportFormatter());
		DataIterator dataItr = finder.getExportData();
		// The print template takes precedence, and the selected template is used only when no
		// print template is set.
		ZCRecordTemplate zcTemplate = view.getSelectedPrintTemplate() != null ? view.getSelectedPrintTemplate() : view.getSelectedTemplate();
		Map<String, Object> contextMap = new Hashtable<String, Object>();
		contextMap.put("serverURL", viewAttr.getServerPrefix());
		contextMap.put("sharedBy", viewAttr.getScopeName());
		contextMap.put("sharedByZUID", viewAttr.getScopeZuid());
		contextMap.put("appLinkName", app.getApplicationLinkName());
		contextMap.put("envUrlFragment", LiveUtil.getEnvironmentUrlFragment()); 
		contextMap.put("viewLinkName", view.getViewLinkName());
		contextMap.put("viewId", view.getViewId());
		contextMap.put("templateLinkName", zcTemplate.getLinkName());
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Variables variables = (Variables)AuthUtil.variables.get();
		contextMap.put("adminuserid", zcAccountUsers.getSuperAdminEmail());
		// A login without an email gets an empty string. The Public login then has it replaced by
		// the public user constant.
		contextMap.put("loginuserid", variables.getLogin().getLoginEmail()==null?"":variables.getLogin().getLoginEmail());
		if(variables.getLogin().getLoginName().equals("Public")) {
			contextMap.put("loginuserid", DataModelConstants.PUBLIC_USER_EMAILID);
		}
		contextMap.put("loginuser", variables.getLogin().getLoginName());
		contextMap.put("ipaddress", variables.getIPAddress());
		String privateLink = viewAttr.getPrivateLink();
		if(StringUtils.isNotEmpty(privateLink)){
			contextMap.put("privateLink", privateLink);
		}
		if(viewAttr.isCustomerPortal()){
			contextMap.put("isPortal", true);
			contextMap.put("cxPortalDomain", viewAttr.getServerPrefix());
		}
		if("html-pdf".equals(getZcExportType())){
			contextMap.put("isPdfTemplate", Boolean.TRUE);
			contextMap.put("formLinkName", zcTemplate.getBaseForm().getFormLinkName());
			if(viewAttr.isCustomerPortal() && (ZohoCreatorUtil.isCreator5App(app.getApplicationLinkName()) || SpaceUtil.isC6Account())) {
				// For portal PDF exports of these apps, this replaces the server prefix set
				// earlier with the rebrand domain.
				contextMap.put("serverURL", "https://"+DomainUtil.getRebrandDomainForKey("creatorappservername")); 
			}
		}
		else{
			contextMap.put("isNewLiveTemplate", Boolean.TRUE);
		}
		String templateContent = zcTemplate.getHtmlTemplate(contextMap);
		templateContent = ContentGenerationUtil.getInstance().handleLiveURLINTemplate(templateContent, contextMap);
		
		Map<String, Object> valuesMap = new HashMap<String, Object>();
		String defaultTheme = LiveUtil.getDefaultThemeFileName(app, variables.getScope().getScopeId());
		String staticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
		// On a dev setup the path is relative ("/creator"). Otherwise it becomes scheme + "://" +
		// host + "/creator".
		String cssServer = PropertiesUtil.StaticResource.getIsDevSetup()? "/creator" : request.getScheme()+"://"+PropertiesUtil.StaticResource.getCssServer()+"/creator";
		String jsServer = PropertiesUtil.StaticResource.getIsDevSetup()? "/creator" : request.getScheme()+"://"+PropertiesUtil.StaticResource.getJsServer()+"/creator";
		
		String font = "font-latonew";
		// Prefix checks also match longer theme names. For example, "theme11" starts with
		// "theme1", so it gets font-latonew. Theme names matching no prefix keep the default set
		// above.
		if(defaultTheme.startsWith("theme1")
				|| defaultTheme.startsWith("theme4")) {
			font = "font-latonew";
		} else if(defaultTheme.startsWith("theme2")) {
			font = "font-opensans";
		} else if(defaultTheme.startsWith("theme3")
				|| defaultTheme.startsWith("theme5")
				|| defaultTheme.startsWith("theme6")) {
			font = "font-lato";
		}
		
		valuesMap.put("tpthemePath", StaticResourceUtil.getResolvedFilePath(staticLabel + "/css/tp-theme.css", cssServer));
		valuesMap.put("defaultThemePath", StaticResourceUtil.getResolvedFilePath("app/css/" + defaultTheme + ".css", cssServer));
		valuesMap.put("themeFontPath", StaticResourceUtil.getResolvedFilePath(staticLabel + "/css/" + font + ".css", cssServer));
		
		String customFont = CustomThemeUtil.getCustomFonts(app, 1);
		valuesMap.put("customFontName", customFont);
		// The custom font name must not be null, because it is lower-cased to build the file name.
		valuesMap.put("customFontFilePath", StaticResourceUtil.getResolvedFilePath(staticLabel + "/css/custom-font/font-" + customFont.toLowerCase() + ".css", cssServer));
		valuesMap.put("commonFormCss", StaticResourceUtil.getResolvedFilePath("app/css/common_form.css", cssServer));
		valuesMap.put("commonCss", StaticResourceUtil.getResolvedFilePath("app/css/common.css", cssServer));
		valuesMap.put("colorGeneratorJs", StaticResourceUtil.getResolvedFilePath("appbuilder/js/es6/colorgenerator.js", jsServer));
		valuesMap.putAll(LiveUtil.getRebrandProperties(request,String.valueOf(variables.getScope().getScopeId())));
		// A missing companyName is stored as the text "null", because the lookup result is
		// concatenated with an empty string before encoding.
		valuesMap.put("companyName", IAMEncoder.encodeHTML(valuesMap.get("companyName") + ""));
		valuesMap.put("reportName", IAMEncoder.encodeHTML(LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report."+view.getViewId(),view.getDisplayName()))));
		
		if(LiveUtil.applyRTL()){
			valuesMap.put("commonRtlCss", StaticResourceUtil.getResolvedFilePath("app/css/common_rtl.css", cssServer));
			valuesMap.put("rtlFilePath", StaticResourceUtil.getResolvedFilePath("app/css/" + LiveUtil.getRtlFileName(app, variables.getLogin().getLoginZuid()) + ".css", cssServer));
		}
		if(defaultTheme.startsWith("theme11") && !LiveUtil.isMobileOrTablet(request)){
			valuesMap.put("modernThemeCss", StaticResourceUtil.getResolvedFilePath("app/css/" + "common_theme11.css", cssServer));
		}
		response.setContentType("text/html;charset=UTF-8");
		// Closing the writer also closes the response output stream.
		try(PrintWriter writer = new PrintWriter(response.getOutputStream());){
			writer.write(ContentGenerationUtil.processFreeMarkerTemplate(ConfigUtil.getRootDir()+"/app/report/jsp/","recSummaryTemplate.ftl", valuesMap));
			
			while(dataItr.hasNext()) {
				recordCount++;
				JSONObject recordJson = dataItr.next();
				// Each record's ID must be a numeric string. A non-numeric ID throws here, after
				// part of the page has already been written.
				long recordLinkId = Long.parseLong(recordJson.getString("ID"));
				// The same context map is reused for every record, so this value overwrites the
				// previous record's ID before the record is rendered.
				contextMap.put("recordLinkId", ""+recordLinkId);
				writer.write(zcTemplate.processLiveData(templateContent, contextMap, recordLinkId));
				// A page break goes only between records, never after the last one. Three records
				// give two breaks, and a single record gives none.
				if(dataItr.hasNext()) {
					writer.write("<div class=\"page-break\"></div>");
				}
			}
			// These closing tags are written even when the iterator returns no records, so the
			// page always ends the same way.
			writer.write("</div></div></div></body></html>");
			
		}
		auditData.put("recordCount", recordCount);
		auditData.put("fieldsJson", zcTemplate.getHipaaData());
		auditData.put("criteriaJson", finder.getExportedCriteria());
		return auditData;
	}
	
	/**
	 * Exports the report named in the request, capped by the user's export record limit.
	 */
	public void accessExport() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		ZCView view = app.getView(getReportLinkName());
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		
		JSONObject appInfo = new JSONObject();
		appInfo.put("appId", ((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		appInfo.put("viewLinkName", getReportLinkName());
		appInfo.put("exportType", getExportType());
		if(getSavedViewId() != null) {
			appInfo.put("savedViewId", getSavedViewId());
		}
		// The limit is set on viewAttr before the processor is built from it.
		viewAttr.setExportRecordLimit(ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.EXPORT_RECORDS_LIMIT).intValue());
		ExportDataProcessor exportData = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo, null);
		exportData.downloadFormattedData();
	}
	
	/**
	 * Schedules the export as a background task that starts one second from now. The caller's
	 * request, scope, login, component, view and action details are passed as string inputs.
	 */
	public void handleBulkExport(ZCView view, ViewAttribute viewAttr)throws Exception {
		LinkedHashMap variablesMap = ((Variables) AuthUtil.variables.get()).getVariablesInfo();
		String reqDetailsObj = (String) variablesMap.get("reqDetails");
		String scopeDetailsObj = (String) variablesMap.get("scopeDetails");
		String loginDetailsObj = (String) variablesMap.get("loginDetails");
		String componentDetailsObj = (String) variablesMap.get("componentDetails");
		String viewDetailsObj = (String) variablesMap.get("viewDetails");
		String liveActionDetailsObj = (String) variablesMap.get("liveActionDetails");
        
		// The task runs outside this request, so everything it needs is added as schedule inputs
		// before create is called.
		long execTime = System.currentTimeMillis()+1000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("REPORTLINKNAME", "STRING", getReportLinkName());
		zcSystemSchedule.addScheduleInput("EXPORTTYPE", "STRING", getExportType());
		zcSystemSchedule.addScheduleInput("APPID", "LONG", String.valueOf(((Variables)AuthUtil.variables.get()).getApplication().getAppId()));
		zcSystemSchedule.addScheduleInput("REQDETAILSOBJ", "STRING", reqDetailsObj);
		zcSystemSchedule.addScheduleInput("SCOPEDETAILSOBJ", "STRING", scopeDetailsObj);
		zcSystemSchedule.addScheduleInput("LOGINDETAILSOBJ", "STRING", loginDetailsObj);
		zcSystemSchedule.addScheduleInput("COMPONENTDETAILSOBJ", "STRING", componentDetailsObj);
		zcSystemSchedule.addScheduleInput("VIEWDETAILSOBJ", "STRING", viewDetailsObj);
		zcSystemSchedule.addScheduleInput("LIVEACTIONDETAILSOBJ", "STRING", liveActionDetailsObj);
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("ExportReportTask","com.zoho.creator.task.ExportReportTask", execTime);
	}
}
