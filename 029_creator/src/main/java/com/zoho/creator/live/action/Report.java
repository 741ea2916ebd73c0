package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.exception.report.ReportLiveException;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.themes.CustomThemeUtil;

import freemarker.cache.FileTemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Live endpoints for views, analytics reports, saved and linked views. Each method resolves the
 * current application from the request's authorization variables, then renders through a
 * Processor.
 */
public class Report extends ReportContext
{
	private static final long serialVersionUID = -5730923705387564119L;

	private static final Logger LOGGER=Logger.getLogger(Report.class.getName());
	
	public void access() throws Exception
	{
		long start=System.currentTimeMillis();
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		JSONObject responseJson=new JSONObject();
		String compType=getComponentType();ZCView view=null;
		ZCAnalyticsReport report=null;
		// Component types are matched case-sensitively. An unmatched type still writes an empty
		// JSON object "{}".
		if(compType.equals("View"))
		{
			view=app.getView(getReportLinkName());
			view=getMigratedView(app,view);
			long htmlStart = System.currentTimeMillis();
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			responseJson.put("HTML", reportProcessor.processHTML());
			LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for report HTML building "+(System.currentTimeMillis() - htmlStart));
			long jsonStart = System.currentTimeMillis();
			responseJson.put("MODEL", reportProcessor.processClientJSON());
			LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for report JSON building "+(System.currentTimeMillis() - jsonStart));
		}
		else if(compType.equals("Report"))
		{
			report=app.getReport(getReportLinkName());
			Processor reportProcessor=Processor.getReportProcessor(request, app, report);
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", reportProcessor.processClientJSON());
			// The access audit log is written only for analytics reports, and only after both HTML
			// and model are built.
			ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), report.getReportId(), report.getReportName(),new JSONObject().put("viewType", DataModelConstants.getStringforReportTypeInt(report.getReportType())));
		}
		else if(compType.equals("savedView"))
		{
			// A saved view is loaded by id from the meta manager. Its parent is looked up by link
			// name in the current app and is passed to the processor. Saved views are not
			// migrated.
			view=mmb.getView(getSavedViewId());
			ZCView parentView=app.getView(getReportLinkName());
			Processor reportProcessor=Processor.getViewProcessor(request, view,parentView);
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", reportProcessor.processClientJSON());
		}
		PrintWriter out=response.getWriter();
		responseJson.write(out);
		LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for form access "+(System.currentTimeMillis() - start));
	}


	/**
	 * Returns only the model, never HTML. The "Report" type is not handled here and yields "{}".
	 */
	public void getRecords() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		JSONObject responseJson=new JSONObject();
		String compType=getComponentType();ZCView view=null;
		if(compType.equals("View"))
		{
			view=app.getView(getReportLinkName());
			view=getMigratedView(app,view);
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			responseJson.put("MODEL", reportProcessor.processClientJSON());
		}
		else if(compType.equals("savedView"))
		{
			view=mmb.getView(getSavedViewId());
			ZCView parentView=app.getView(getReportLinkName());
			Processor reportProcessor=Processor.getViewProcessor(request, view,parentView);
			responseJson.put("MODEL", reportProcessor.processClientJSON());
		}
		PrintWriter out=response.getWriter();
		out.print(responseJson);
	}
	/**
	 * Puts HTML and model on the value stack instead of writing the response. The result is always
	 * "granted".
	 */
	public String accessReport() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		String compType=getComponentType();ZCView view=null;
		ZCAnalyticsReport report=null;
		if(compType.equals("View"))
		{
			view=app.getView(getReportLinkName());
			view=getMigratedView(app,view);
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			addToValueStack("HTML", reportProcessor.processHTML());
			addToValueStack("MODEL", reportProcessor.processClientJSON());
		}
		else if(compType.equals("Report"))
		{
			report=app.getReport(getReportLinkName());
			Processor reportProcessor=Processor.getReportProcessor(request, app, report);
			addToValueStack("HTML", reportProcessor.processHTML());
			addToValueStack("MODEL", reportProcessor.processClientJSON());
		}
		return "granted";
	}

	public void deleteReport() throws Exception
	{
		String status = "success";
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
			
			boolean isAppMenuEnabled = app.getAppLayoutDetails().isAppMenuEnabled();
			String compType=getComponentType();
			boolean isAppOwnerOrDeveloper = ((Variables)(AuthUtil.variables.get())).isAppMaintainer();
			Long pageComponentId=null;
			Long pageId=null;
			boolean isZohoReport = false;
			Long zcTableID=null;
			boolean isAllowDelete=false;
			String reportLinkName=getReportLinkName();
			String reportDisplayName = "";
			ZCView  view = null;
			if(compType.equals("View"))
			{
				 view=app.getView(reportLinkName);
				pageComponentId=view.getPageComponentId();
				// The page id is collected only when the app menu is off. With the menu on, null
				// is passed to deleteReport.
				if(!isAppMenuEnabled)
				{
					pageId=view.getPageId();
				}
				isAllowDelete =  view.isSharedAnalyticsReport() && view.getSharedAnalyticsUserId().equals(((Variables)(AuthUtil.variables.get())).getLogin().getLoginUserId());
			}
			else
			{
				AppCreator_Reports appCreatorReport=app.getAppCreatorReport(reportLinkName);
				ZCAnalyticsReport zcReport=app.getReport(appCreatorReport.getZcReportId());
				pageComponentId=appCreatorReport.getZcReportId();
				
				if(!isAppMenuEnabled)
				{
					pageId=zcReport.getPageId();
				}
				zcTableID=zcReport.getZcTableId();
				isZohoReport = true;
				
				// A null sharer id is replaced by -1, so the equals call below always has a
				// non-null receiver.
				Long sharedAnalyticsUserId = zcReport.getSharedAnalyticsUserId() != null ?zcReport.getSharedAnalyticsUserId():-1;
				isAllowDelete = zcReport.isSharedAnalyticsReport() && sharedAnalyticsUserId.equals(((Variables)(AuthUtil.variables.get())).getLogin().getLoginUserId());
			}
			// Deletion needs a known page component id, and the caller must either be the user who
			// shared this analytics report or an app maintainer. Any other caller gets "failure"
			// and nothing is deleted.
			if (pageComponentId != null && (isAllowDelete || isAppOwnerOrDeveloper)) 
			{
				ReportActionBean reportActionBean = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", request.getAttribute("sharedBy"));
				if (isZohoReport) 
				{
					// Report deletes pass the table id and the report DB id with null display name
					// and base form; view deletes pass the reverse. view is null on this path,
					// which is safe only because isZohoReport is always true in the non-View
					// branch.
					reportActionBean.deleteReport(isAppMenuEnabled, isZohoReport, app.getApplicationId(), pageComponentId, null, null, pageId, zcTableID, app.getReportDBId()); 
				}
				else 
				{
					reportActionBean.deleteReport(isAppMenuEnabled, isZohoReport, app.getApplicationId(), pageComponentId,
							view.getDisplayName(), view.getBaseFormId(), pageId, null, null);
				}
			}
			else 
			{
				status="failure";
			}
		}
		catch (Exception e)
		{
			status="failure";
			LOGGER.log(Level.SEVERE, "Exception occurred while deleting report ::: "+e.getMessage(),e);
		}
		// Always runs, even after an exception, so the body is exactly "success" or "failure".
		PrintWriter out=response.getWriter();
		out.print(status);
	}
	public String accessSummary() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		String compType=getComponentType();
		JSONObject clientObject = new JSONObject();
		ZCView view=null;
		addToValueStack("isRecordSummaryUrl", true);
		addToValueStack("isDetailedView", true);
		boolean isRefreshRecsummary = Boolean.parseBoolean(request.getParameter("isRefreshRecsummary"));
		String recLinkID = request.getParameter("recLinkID");
		view=app.getView(getReportLinkName());
		view=getMigratedView(app,view);
		
		// The record permission check runs only on refresh calls that carry recLinkID. A
		// non-numeric recLinkID makes parseLong throw NumberFormatException.
		if(isRefreshRecsummary && recLinkID!=null && !ViewUtil.checkRecordPermission(app, view, Long.parseLong(recLinkID)))
		{
			throw new ReportLiveException(ReportLiveException.ReportErrorCode.RECORD_SUMMARY_NOT_ACCESSIBLE);
		}
		Map layout = ApplicationLayout.getEmbedContent();
		if(!layout.isEmpty())
		{
			addToValueStack("component_css", layout.get("component_css"));
			// component_css is taken out of the layout map before the map is pushed as "theme", so
			// it appears only under its own key.
			layout.remove("component_css");
			addToValueStack("theme",layout);
			addToValueStack("isNewTheme", true);
		}
		// The refresh path writes JSON straight to the response and returns null, so no result
		// view is rendered. It always uses the view named by the report link name, whatever the
		// component type.
		if(isRefreshRecsummary)
		{
			JSONObject responseJson= new JSONObject();
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			clientObject = reportProcessor.processClientJSON();
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", clientObject);
			handleCanvasLayout(reportProcessor.getDataMap(), clientObject);
			PrintWriter out=response.getWriter();
			out.print(responseJson);
			return null;
		}
		if(compType.equals("View"))
		{
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			clientObject = reportProcessor.processClientJSON();
			addToValueStack("HTML", reportProcessor.processHTML());
			addToValueStack("MODEL", clientObject);
			handleCanvasLayout(reportProcessor.getDataMap(), clientObject);
		}
		else if(compType.equals("linkedView"))
		{
			view=mmb.getView(getLinkedViewId());
			ZCView parentView=app.getView(getReportLinkName());
			Processor reportProcessor=Processor.getViewProcessor(request,view,parentView);
			clientObject = reportProcessor.processClientJSON();
			addToValueStack("HTML", reportProcessor.processHTML());
			addToValueStack("MODEL", clientObject);
			handleCanvasLayout(reportProcessor.getDataMap(), clientObject);
		}
		addToValueStack("showHTMLOnly", clientObject.get("showHTMLOnly"));
		addToValueStack("isPrint", clientObject.get("isPrint"));
		// True when either a print template or a general template is selected.
		addToValueStack("isPrintTemplateViewForRecord", ((view.getSelectedPrintTemplate()!=null)||(view.getSelectedTemplate()!=null)));
		request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables)(AuthUtil.variables.get())).getScope().getScopeId()));
		request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables)(AuthUtil.variables.get())).getLogin().getLoginZuid()));
		addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
		addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables)(AuthUtil.variables.get())).getScope().getScopeId())));
		addToValueStack("applicationName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("App." + app.getApplicationId(), app.getApplicationName())));
		// Print requests record an export audit entry from the counts, columns and criteria the
		// processor exported.
		if(clientObject.getBoolean("isPrint"))
		{
			int totalRecords=clientObject.getInt("EXPORTEDRECORDCOUNT");
			JSONObject exportInfo= new JSONObject();
			exportInfo.put("recordCount", totalRecords+"");
			exportInfo.put("fields",  clientObject.getJSONObject("EXPORTEDCOLUMNS"));
			exportInfo.put("criteria", clientObject.getJSONObject("EXPORTEDCRITERIA"));
			// recordID is added only when exactly one record is exported. A missing parameter is
			// written as the string "null".
			if(totalRecords==1)
			{
				exportInfo.put("recordID", String.valueOf(request.getParameter("recLinkID")));
			}
			ExportAuditUtil.writeExportAudit(view, LayoutConstants.Actions.PRINT.getType(), exportInfo);
		}
		// A Creator 5 app in print mode checks the print template. Every other case checks the
		// ordinary template. A non-null template switches the result to "grantedrecsummary".
		if((ZohoCreatorUtil.isCreator5App(app) && ((Boolean) clientObject.get("isPrint"))) ? view.getSelectedPrintTemplate()!=null : view.getSelectedTemplate()!=null)
		{
			return "grantedrecsummary";
		}
		return "granted";
	}


	public void summary() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		String compType=getComponentType();
		JSONObject responseJson=new JSONObject();
		addToValueStack("isDetailedView", true);
		ZCView view=null;
		if(compType.equals("View"))
		{
			view=app.getView(getReportLinkName());
			view=getMigratedView(app,view);
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			JSONObject clientObject = reportProcessor.processClientJSON();
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", clientObject);
			handleCanvasLayout(reportProcessor.getDataMap(), clientObject);
		}
		else if(compType.equals("linkedView"))
		{
			Variables.Application application=((Variables)(AuthUtil.variables.get())).getApplication();
			ZCView parentView = null;
			ZCApplication destApp = null;
			JSONObject linkedViewJson=application.getLinkedReportDetails();
			
			// Linked report details mean the newer link format: the destination app is found by
			// link name, and the view is loaded only when a linked view id is set. Without them,
			// the older URL form is used and the parent view comes from the parentViewLinkName
			// parameter.
			if(linkedViewJson!=null)
			{
				int linkLevelCount=Integer.parseInt(linkedViewJson.get("linklevelcount").toString());
				parentView = app.getView(getReportLinkName());
				destApp=mmb.getApplication(linkedViewJson.getString("destapplinkname"));
				if(application.getLinkedViewId() != null) {
					view=mmb.getView(application.getLinkedViewId());
				}
				LOGGER.log(Level.SEVERE, "LINKED VIEW :::: LEVEL DEPTH :::: {0}", linkLevelCount);
			}
			else
			{
				destApp=app;
				view=mmb.getView(getLinkedViewId());
				parentView = app.getView(((Variables)(AuthUtil.variables.get())).getRequest().getParameter("parentViewLinkName"));
				LOGGER.log(Level.SEVERE, "-------- Old linked view url has been used -------");
			}
			// The migration is resolved against the destination app, which differs from the
			// current app only in the newer link format.
			view=getMigratedView(destApp, view);
			Processor reportProcessor=Processor.getViewProcessor(request,view,parentView);
			JSONObject clientObject = reportProcessor.processClientJSON();
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", clientObject);
			handleCanvasLayout(reportProcessor.getDataMap(), clientObject);
		}
		PrintWriter out=response.getWriter();
		out.print(responseJson);
	}
	
	
	// Renders the blueprint strip and comments templates into the client model.
	public void handleCanvasLayout(DataMap data,JSONObject clientObject) throws Exception {

		// A fresh FreeMarker configuration is built on every call for each template directory.
		StringWriter stringWriter = new StringWriter();
		File templateDir = new File(ConfigUtil.getContextHome() + File.separator+"classes" + File.separator+ "template" + File.separator+ "live" + File.separator +"report");
		Configuration blueprintConfig = new Configuration();
		Template bpTemplate = null;
		try {
			blueprintConfig.setDirectoryForTemplateLoading(templateDir);
			bpTemplate = blueprintConfig.getTemplate("blueprintstrip.ftl");
		} catch (IOException e) {
			LOGGER.log(Level.INFO," PDF EXPORT SELECTED COLUMNS :::{0}",e);
		}

		bpTemplate.process(data, stringWriter);

		clientObject.put("BLUEPRINT_HTML", stringWriter.getBuffer().toString());

		String TEMPLATE_PATH = ConfigUtil.getContextHome() + File.separator+"classes" + File.separator+ "template" + File.separator+ "live" + File.separator +"comments";
		FileTemplateLoader templateLoader = new FileTemplateLoader(new File(TEMPLATE_PATH));
		Writer templateContent = new StringWriter();
		Configuration configuration = new Configuration();
		configuration.setTemplateLoader(templateLoader);

		// Template errors are routed through the handler bound to the comments template path.
		configuration.setTemplateExceptionHandler(ErrorUtil.getTemplateExceptionHandler(TEMPLATE_PATH));
		configuration.setWhitespaceStripping(true);
		// Plain decimals with no grouping and at most six fraction digits, e.g. 1234567 renders as
		// "1234567" and 0.1234567 as "0.123457".
		configuration.setNumberFormat("0.######");

		// The translator is set both as a shared variable and in the data model, so comments.ftl
		// can reach it either way.
		configuration.setSharedVariable("translate", LiveUtil.getFTLTranslator());
		// Mutates the caller's DataMap: after this call it also holds the static models and the
		// translator.
		data.put(RendererCons.STATICS,BeansWrapper.getDefaultInstance().getStaticModels());
		data.put("translate",  LiveUtil.getFTLTranslator());
		Template template = configuration.getTemplate("comments.ftl");
		template.process(data, templateContent);
		clientObject.put("COMMENT_HTML", templateContent.toString());
	}
	
	
	
}
