/*
 * Serves the live-side actions for reports. It renders a view, saved view or analytics report into
 * HTML plus a client JSON model, and builds record-summary pages. It also handles print, HTML, PDF
 * and iCal exports and image or file downloads, formats single decrypted field values, counts
 * records, saves report changes, column widths and custom sort orders, and serves AR file access.
 * Many methods share one shape: resolve the application from the per-thread Variables, fetch the
 * component by the action's link name, build a Processor or ViewAttribute from the request, and
 * then either write to the response or fill the value stack and return a result name.
 */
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
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.live.export.ExportDataProcessor;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.ExportFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import org.apache.commons.lang3.StringUtils;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.report.RegenerateReport;
import com.zoho.creator.live.report.operation.SaveReportOperation;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.live.exception.report.record.RecordFetchingException;
import com.zoho.creator.live.report.operation.RelatedList;
import java.sql.Connection;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.live.report.data.FinderAttribute;
import com.zoho.creator.metaobject.ZCViewTemplate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.metaobject.ZCDBFormField;
import java.util.Optional;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.live.export.ExportDataConstants;
import java.util.Enumeration;
import javax.servlet.ServletException;
import org.apache.commons.io.IOUtils;

/**
 * Each public method is an action entry point. The request, response, addToValueStack and
 * link-name getters used throughout are not declared here and come from the superclass chain.
 * Methods that print to the response return void or null, while page actions return a result name
 * such as "granted" or "success" for the view layer.
 */
public class Report extends ReportContext
{
	private static final long serialVersionUID = -5730923705387564119L;

	private static final Logger LOGGER=Logger.getLogger(Report.class.getName());
	
	/**
	 * Writes a JSON object with "HTML" and "MODEL" for a "View", "Report" or "savedView"
	 * component. Any other component type writes an empty object "{}". Only the plain view path
	 * logs separate timings for HTML and JSON building, and the total time is logged at the end
	 * for every path.
	 */
	public void access() throws Exception
	{
		long start=System.currentTimeMillis();
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		// The application id comes from the thread-bound Variables filled by the authorization
		// layer, and the ZCApplication is then loaded through the MetaManagerBean by that id.
		// Every action in this class resolves its app this way, unless it reads an app link name
		// from the request.
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		JSONObject responseJson=new JSONObject();
		String compType=getComponentType();ZCView view=null;
		ZCAnalyticsReport report=null;
		if(compType.equals("View"))
		{
			view=app.getView(getReportLinkName());
			// getMigratedView may trigger an in-service migration and return a freshly fetched
			// view, so its result must replace the local reference before the processor is built
			// from it.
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
			// Of the three branches, only the analytics report branch writes an access audit
			// entry. The entry records the report id, its name and the string form of its report
			// type.
			ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), report.getReportId(), report.getReportName(),new JSONObject().put("viewType", DataModelConstants.getStringforReportTypeInt(report.getReportType())));
		}
		else if(compType.equals("savedView"))
		{
			// A saved view is fetched by its id, while its parent is resolved from the report link
			// name. Both are passed to the processor, which therefore sees the saved view together
			// with the view it belongs to.
			view=mmb.getView(getSavedViewId());
			ZCView parentView=app.getView(getReportLinkName());
			Processor reportProcessor=Processor.getViewProcessor(request, view,parentView);
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", reportProcessor.processClientJSON());
		}
		PrintWriter out=response.getWriter();
		// JSONObject.write serializes straight into the response writer, and no content type is
		// set here.
		responseJson.write(out);
		LOGGER.log(Level.INFO, "NEWLIVELOG Time taken for form access "+(System.currentTimeMillis() - start));
	}


	/**
	 * Lighter variant of access that produces only the "MODEL" JSON for a plain view or a saved
	 * view. A "Report" component type falls through both branches and yields "{}".
	 */
	public void getRecords() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		JSONObject responseJson=new JSONObject();
		String compType=getComponentType();ZCView view=null;
		if(compType.equals("View"))
		{
			// As in access, the migrated view is used so the model is built from a view that has a
			// device config.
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
	 * Page-load variant of access. It places HTML and MODEL on the value stack instead of writing
	 * them, and returns "granted" so a template renders the page. No access audit is written here
	 * for analytics reports, and saved views are not handled.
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

	/**
	 * Deletes a view or an analytics report and writes the plain text "success" or "failure". Any
	 * exception inside the try is logged and turned into "failure", so the caller only ever
	 * receives one of these two words.
	 */
	public void deleteReport() throws Exception
	{
		String status = "success";
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
			
			// With the app menu enabled, pageId stays null and the delete call gets null for it.
			// Without the app menu, the page that holds the component is passed as well.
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
				if(!isAppMenuEnabled)
				{
					pageId=view.getPageId();
				}
				// A user who is not an app maintainer may delete a view only when it is a shared
				// analytics view whose stored shared user id equals the login user id.
				isAllowDelete =  view.isSharedAnalyticsReport() && view.getSharedAnalyticsUserId().equals(((Variables)(AuthUtil.variables.get())).getLogin().getLoginUserId());
			}
			else
			{
				// Every component type other than "View" is treated as an analytics report. The
				// AppCreator_Reports row found by link name supplies zcReportId, which is used
				// both to fetch the report and as the page component id.
				AppCreator_Reports appCreatorReport=app.getAppCreatorReport(reportLinkName);
				ZCAnalyticsReport zcReport=app.getReport(appCreatorReport.getZcReportId());
				pageComponentId=appCreatorReport.getZcReportId();
				
				if(!isAppMenuEnabled)
				{
					pageId=zcReport.getPageId();
				}
				zcTableID=zcReport.getZcTableId();
				isZohoReport = true;
				
				// A null shared user id is replaced by -1. This keeps equals from ever being
				// called on null, and the match then fails unless the login user id is also -1.
				Long sharedAnalyticsUserId = zcReport.getSharedAnalyticsUserId() != null ?zcReport.getSharedAnalyticsUserId():-1;
				isAllowDelete = zcReport.isSharedAnalyticsReport() && sharedAnalyticsUserId.equals(((Variables)(AuthUtil.variables.get())).getLogin().getLoginUserId());
			}
			// Deletion needs a page component id and either the shared-user match above or app
			// maintainer rights. Otherwise status becomes "failure" and no data is touched.
			if (pageComponentId != null && (isAllowDelete || isAppOwnerOrDeveloper)) 
			{
				// The transaction bean is looked up by name for each delete, with the request's
				// "sharedBy" attribute passed as the second lookup argument.
				ReportActionBean reportActionBean = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", request.getAttribute("sharedBy"));
				if (isZohoReport) 
				{
					// Analytics reports pass their table id and the app's report DB id and leave
					// display name and base form null, while views pass the reverse. The positions
					// must match ReportActionBean.deleteReport's parameter list.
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
		PrintWriter out=response.getWriter();
		out.print(status);
	}
	/**
	 * Builds the record summary page for a view or a linked view. With isRefreshRecsummary set, it
	 * writes HTML and MODEL as JSON and returns null. Otherwise it fills the value stack, audits
	 * prints, and returns "grantedrecsummary" when a template decides the layout, or "granted"
	 * when none does.
	 */
	public String accessSummary() throws Exception
	{
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app=mmb.getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
		String compType=getComponentType();
		JSONObject clientObject = new JSONObject();
		ZCView view=null;
		// Both flags are pushed before any rendering, so the processors and templates can see they
		// are building a detailed record summary.
		addToValueStack("isRecordSummaryUrl", true);
		addToValueStack("isDetailedView", true);
		boolean isRefreshRecsummary = Boolean.parseBoolean(request.getParameter("isRefreshRecsummary"));
		String recLinkID = request.getParameter("recLinkID");
		view=app.getView(getReportLinkName());
		view=getMigratedView(app,view);
		
		// On a refresh that names a record, record-level permission is checked before anything is
		// rendered, and a denial throws RECORD_SUMMARY_NOT_ACCESSIBLE. Without recLinkID no record
		// check is made at this point.
		if(isRefreshRecsummary && recLinkID!=null && !ViewUtil.checkRecordPermission(app, view, Long.parseLong(recLinkID)))
		{
			throw new ReportLiveException(ReportLiveException.ReportErrorCode.RECORD_SUMMARY_NOT_ACCESSIBLE);
		}
		// Embed theme content is split when present. component_css gets its own value-stack key
		// and is removed from the map before the remaining entries are exposed as "theme".
		Map layout = ApplicationLayout.getEmbedContent();
		if(!layout.isEmpty())
		{
			addToValueStack("component_css", layout.get("component_css"));
			layout.remove("component_css");
			addToValueStack("theme",layout);
			addToValueStack("isNewTheme", true);
		}
		if(isRefreshRecsummary)
		{
			JSONObject responseJson= new JSONObject();
			Processor reportProcessor=Processor.getViewProcessor(request,view);
			// The client JSON is captured first so that handleCanvasLayout can add its template
			// output to the same object afterwards.
			clientObject = reportProcessor.processClientJSON();
			responseJson.put("HTML", reportProcessor.processHTML());
			responseJson.put("MODEL", clientObject);
			// handleCanvasLayout runs after clientObject has been put into responseJson. Because
			// org.json stores the reference, the BLUEPRINT_HTML and COMMENT_HTML keys it adds
			// still appear in the printed output.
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
			// The old linked-view form: the linked view comes from the action's linked view id and
			// the parent from the report link name. Unlike the "View" branch, no migration is
			// applied here.
			view=mmb.getView(getLinkedViewId());
			ZCView parentView=app.getView(getReportLinkName());
			Processor reportProcessor=Processor.getViewProcessor(request,view,parentView);
			clientObject = reportProcessor.processClientJSON();
			addToValueStack("HTML", reportProcessor.processHTML());
			addToValueStack("MODEL", clientObject);
			handleCanvasLayout(reportProcessor.getDataMap(), clientObject);
		}
		// Both keys are read with get, which throws when a key is missing. The model produced by
		// the branch above must therefore contain showHTMLOnly and isPrint.
		addToValueStack("showHTMLOnly", clientObject.get("showHTMLOnly"));
		addToValueStack("isPrint", clientObject.get("isPrint"));
		// True when the view has either a print template or a record template selected. It tells
		// the page whether record-level template printing is available.
		addToValueStack("isPrintTemplateViewForRecord", ((view.getSelectedPrintTemplate()!=null)||(view.getSelectedTemplate()!=null)));
		request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables)(AuthUtil.variables.get())).getScope().getScopeId()));
		request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables)(AuthUtil.variables.get())).getLogin().getLoginZuid()));
		addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
		addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf(((Variables)(AuthUtil.variables.get())).getScope().getScopeId())));
		addToValueStack("applicationName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("App." + app.getApplicationId(), app.getApplicationName())));
		// A summary print is audited as a PRINT export, using the exported count, columns and
		// criteria that the processor put into the model. The record id is added only when exactly
		// one record was printed, taken from the recLinkID parameter.
		if(clientObject.getBoolean("isPrint"))
		{
			int totalRecords=clientObject.getInt("EXPORTEDRECORDCOUNT");
			JSONObject exportInfo= new JSONObject();
			exportInfo.put("recordCount", totalRecords+"");
			exportInfo.put("fields",  clientObject.getJSONObject("EXPORTEDCOLUMNS"));
			exportInfo.put("criteria", clientObject.getJSONObject("EXPORTEDCRITERIA"));
			if(totalRecords==1)
			{
				exportInfo.put("recordID", String.valueOf(request.getParameter("recLinkID")));
			}
			ExportAuditUtil.writeExportAudit(view, LayoutConstants.Actions.PRINT.getType(), exportInfo);
		}
		// In apps where isCreator5App holds and the request is a print, only the print template
		// decides the result. In all other cases only the record template decides. For example, a
		// print in such an app that has only a record template set returns "granted".
		if((ZohoCreatorUtil.isCreator5App(app) && ((Boolean) clientObject.get("isPrint"))) ? view.getSelectedPrintTemplate()!=null : view.getSelectedTemplate()!=null)
		{
			return "grantedrecsummary";
		}
		return "granted";
	}


	/**
	 * JSON counterpart of accessSummary for in-page loads of a record summary. It writes HTML and
	 * MODEL, with blueprint and comment HTML added to MODEL, for either a plain view or a linked
	 * view.
	 */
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
			
			// When the request carries linked-report details, the destination app comes from
			// "destapplinkname" and the view from the Variables' linked view id. Without those
			// details the older URL form applies: the view comes from the action's linked view id
			// and the parent from the "parentViewLinkName" parameter, in the same app.
			if(linkedViewJson!=null)
			{
				// The link level count is parsed only so it can be logged.
				int linkLevelCount=Integer.parseInt(linkedViewJson.get("linklevelcount").toString());
				parentView = app.getView(getReportLinkName());
				destApp=mmb.getApplication(linkedViewJson.getString("destapplinkname"));
				// If no linked view id is present, view stays null and is passed to
				// getMigratedView as it is.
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
			// Migration is run against destApp. getMigratedView refetches by the action's report
			// link name from the app it is given.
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

		// Two FreeMarker templates render from the same DataMap. blueprintstrip.ftl is read from
		// template/live/report and comments.ftl from template/live/comments, both under the
		// context home's classes folder. A new Configuration is built on each call, so no template
		// cache is kept between calls.
		StringWriter stringWriter = new StringWriter();
		File templateDir = new File(ConfigUtil.getContextHome() + File.separator+"classes" + File.separator+ "template" + File.separator+ "live" + File.separator +"report");
		Configuration blueprintConfig = new Configuration();
		Template bpTemplate = null;
		try {
			blueprintConfig.setDirectoryForTemplateLoading(templateDir);
			bpTemplate = blueprintConfig.getTemplate("blueprintstrip.ftl");
		} catch (IOException e) {
			// A failed template load is only logged here, and bpTemplate then stays null.
			LOGGER.log(Level.INFO," PDF EXPORT SELECTED COLUMNS :::{0}",e);
		}

		bpTemplate.process(data, stringWriter);

		// The rendered blueprint markup is stored as a plain string, and the client inserts it as
		// HTML.
		clientObject.put("BLUEPRINT_HTML", stringWriter.getBuffer().toString());

		String TEMPLATE_PATH = ConfigUtil.getContextHome() + File.separator+"classes" + File.separator+ "template" + File.separator+ "live" + File.separator +"comments";
		FileTemplateLoader templateLoader = new FileTemplateLoader(new File(TEMPLATE_PATH));
		Writer templateContent = new StringWriter();
		Configuration configuration = new Configuration();
		configuration.setTemplateLoader(templateLoader);

		// The comments configuration differs from the blueprint one: it uses ErrorUtil's template
		// exception handler, whitespace stripping, and the number format "0.######". Numbers
		// therefore print with up to six decimals and no grouping; for example, 1234.5 renders as
		// "1234.5" and 2.0 as "2".
		configuration.setTemplateExceptionHandler(ErrorUtil.getTemplateExceptionHandler(TEMPLATE_PATH));
		configuration.setWhitespaceStripping(true);
		configuration.setNumberFormat("0.######");

		configuration.setSharedVariable("translate", LiveUtil.getFTLTranslator());
		// STATICS exposes static class models to the template. translate is registered both as a
		// shared variable and in the data map. Both entries are written into the caller's DataMap
		// and remain there after this method returns.
		data.put(RendererCons.STATICS,BeansWrapper.getDefaultInstance().getStaticModels());
		data.put("translate",  LiveUtil.getFTLTranslator());
		Template template = configuration.getTemplate("comments.ftl");
		template.process(data, templateContent);
		clientObject.put("COMMENT_HTML", templateContent.toString());
	}
	
	
	
	/**
	 * Streams an image used in a form's record template. It writes bytes only if TemplatesUtil
	 * confirms the image belongs to the named template, the file name passes its validity check,
	 * and stored bytes exist. In every other case the response is left untouched.
	 */
	public void downloadPdfImage() throws Exception {
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		 ZCForm form = app.getForm(getFormLinkName());
		 ZCRecordTemplate template = form.getTemplate(getTemplateName());
		 String imgFileName = getImageName();
		 if (TemplatesUtil.getInstance().isImageInRecordSummary(template, getImageName()) && TemplatesUtil.isValidFileName(imgFileName)) {
			 // The stored image id is derived from the file name by TemplatesUtil. The download
			 // name is the text after the first underscore, so "12_logo.png" becomes "logo.png".
			 String imageId = TemplatesUtil.getUploadImageId(imgFileName);
			 byte[] bytes = TemplatesUtil.getInstance().getImage(imageId);
			 String fName = imgFileName.substring(imgFileName.indexOf("_") + 1);
			 if(bytes != null){
				 response.setContentLength(bytes.length);
				 // The MIME type is chosen from the unsanitized name before the character
				 // replacement below runs.
				 response.setContentType(AppCreatorUtil.getMimeContenType(fName));
				 // The character class replaces asterisks, spaces, ampersands, percent, plus,
				 // parentheses, caret, dollar, hash, at, exclamation marks, angle brackets,
				 // question marks, colons, semicolons, slashes, backslashes, square brackets,
				 // quotes and commas with underscores.
				 String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
				 fName = fName.replaceAll(pattern, "_");
				 // 60*60*24*100 is 8,640,000 seconds, which is 100 days. The Expires header
				 // multiplies by 1000L, so the millisecond offset is computed in long arithmetic
				 // and cannot overflow int.
				 int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
				 response.setCharacterEncoding("UTF-8");
				 response.setHeader("Pragma", "public");
				 response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				 response.setDateHeader("Expires", System.currentTimeMillis()+CACHE_DURATION_IN_SECOND*1000L);
				 OutputStream outi = response.getOutputStream();
				 outi.write(bytes);
				 outi.close();
			 }
		 }
	 }

	 /**
	  * Same streaming as downloadPdfImage, but the image must belong to the view's selected record
	  * template or, failing that, to its selected print template.
	  */
	 public void downloadSummaryImage() throws Exception {

		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		 ZCView view = app.getView(getReportLinkName());
		 ZCRecordTemplate template = view.getSelectedTemplate();
		 Boolean isValid = false;
		 if (template != null) {
			 isValid = TemplatesUtil.getInstance().isImageInRecordSummary(template, getImageName());
		 }

		 // The print template is checked only when the record template is absent or does not
		 // contain the image, so either template can authorise the download.
		 if (!isValid) {
			 ZCRecordTemplate printTemplate = view.getSelectedPrintTemplate();
			 if (printTemplate != null) {
				 isValid = TemplatesUtil.getInstance().isImageInRecordSummary(printTemplate, getImageName());
			 }
		 }
		 String imgFileName = getImageName();
		 // The name is checked for validity only after template membership has been established;
		 // both conditions must hold before any bytes are read.
		 if (isValid && TemplatesUtil.isValidFileName(getImageName())) {
			 String imageId = TemplatesUtil.getUploadImageId(getImageName());
			 byte[] bytes = TemplatesUtil.getInstance().getImage(imageId);
			 String fName = imgFileName.substring(imgFileName.indexOf("_") + 1);
			 if(bytes != null){
				 response.setContentLength(bytes.length);
				 response.setContentType(AppCreatorUtil.getMimeContenType(fName));
				 String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
				 fName = fName.replaceAll(pattern, "_");
				 int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
				 response.setCharacterEncoding("UTF-8");
				 response.setHeader("Pragma", "public");
				 response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				 response.setDateHeader("Expires", System.currentTimeMillis()+CACHE_DURATION_IN_SECOND*1000L);
				 OutputStream outi = response.getOutputStream();
				 outi.write(bytes);
				 outi.close();
			 }
		 }
	 }

	/**
	 * Renders a view or an analytics report for an embedded page. It adds theme, RTL file,
	 * branding and the rebranded report name to the value stack and returns "granted". Analytics
	 * reports are access-audited only after rendering and theming have finished.
	 */
	public String accessEmbed() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        String compType = this.getComponentType();

		String reportName = null;
		String reportId = null;
		ZCView view = null;
		ZCAnalyticsReport report = null;

		if (compType.equals("View")) {

			view = app.getView(this.getReportLinkName());
            view = getMigratedView(app, view);
            Processor reportProcessor = Processor.getViewProcessor(request, view);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			// Views feed their display name and view id into the rebrand lookup, while analytics
			// reports use their link name and report id. In both cases the key is built as
			// "Report." followed by the id.
			reportName = view.getDisplayName();
			reportId = String.valueOf(view.getViewId());
        } else if (compType.equals("Report")) {

            report = app.getReport(this.getReportLinkName());
            Processor reportProcessor = Processor.getReportProcessor(request,app, report);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = report.getReportLinkName();
			reportId = String.valueOf(report.getReportId());
        }
        
        request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
        request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
        addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
        addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf((((Variables) AuthUtil.variables.get()).getScope().getScopeId()))));
        // getRebrandValue falls back to the raw name when no translation is stored, and HTML tags
        // are stripped from the result. If the component type matched neither branch, the key
        // becomes "Report.null" with a null name.
        addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + reportId, reportName)));

        // The embed theme map is split the same way as in accessSummary: component_css is exposed
        // separately and removed before the map is exposed as "theme".
        Map layout = ApplicationLayout.getEmbedContent();
		if(!layout.isEmpty()) {
			addToValueStack("component_css", layout.get("component_css"));
			layout.remove("component_css");
			addToValueStack("theme", layout);
			addToValueStack("isNewTheme",Boolean.TRUE);
		}
        
        if (compType.equals("Report")) {
					ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), report.getReportId(), report.getReportName(), (new JSONObject()).put("viewType", DataModelConstants.getStringforReportTypeInt(report.getReportType().intValue())));
		}

        return "granted";
    }

	/**
	 * Runs the same steps as accessEmbed, step for step, as a separate action: render, theme,
	 * branding, rebranded report name, embed theme and the audit for analytics reports, then
	 * "granted".
	 */
	public String accessPerma() throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        String compType = this.getComponentType();
        
		String reportName = null;
		String reportId = null;
		ZCView view = null;
		ZCAnalyticsReport report = null;

		if (compType.equals("View")) {

            view = app.getView(this.getReportLinkName());
            view = getMigratedView(app, view);
            Processor reportProcessor = Processor.getViewProcessor(request, view);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = view.getDisplayName();
			reportId = String.valueOf(view.getViewId());
        } else if (compType.equals("Report")) {

            report = app.getReport(this.getReportLinkName());
            Processor reportProcessor = Processor.getReportProcessor(request,app, report);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = report.getReportLinkName();
			reportId = String.valueOf(report.getReportId());
        }
        
        request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
        request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
        addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
        addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf((((Variables) AuthUtil.variables.get()).getScope().getScopeId()))));
        addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + reportId, reportName)));

		Map layout = ApplicationLayout.getEmbedContent();
		if(!layout.isEmpty()) {
			addToValueStack("component_css", layout.get("component_css"));
			layout.remove("component_css");
			addToValueStack("theme", layout);
			addToValueStack("isNewTheme",Boolean.TRUE);
		}

        if (compType.equals("Report")) {
					ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), report.getReportId(), report.getReportName(), (new JSONObject()).put("viewType", DataModelConstants.getStringforReportTypeInt(report.getReportType().intValue())));
		}

        return "granted";
    }


    /**
     * Renders a view or saved view for print, HTML or HTML-PDF export. A one-record-per-page print
     * with a template streams through recordTemplatesBulkPrint and returns "grantedTemplate".
     * Other requests fill the value stack for the list render and return "granted". Both paths
     * then audit and log, unless the request generates an attachment.
     */
    public String accessExportHtml() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		String compType = this.getComponentType();

		boolean isPrintTemplate = false;
		if (compType.equals("View") || compType.equals("savedView")) {
			int recordCount;
			JSONObject fieldsJson;
			JSONObject criteriaJson;
            ZCView view = null;
            ZCView savedView = null;
            ViewAttribute viewAttr = null;
		    // For a saved view the attribute is built from the saved view together with its
		    // parent. A plain view is migrated first and then gets its own attribute.
		    if (compType.equals("savedView")) {
            	savedView = mmb.getView(this.getSavedViewId());
				view = app.getView(this.getReportLinkName());
				viewAttr = CreatorAttribute.getViewAttribute(request,savedView,view);
		    } else {
		    	view = app.getView(this.getReportLinkName());
            	view = getMigratedView(app, view);
				viewAttr = CreatorAttribute.getViewAttribute(request,view);
		    }
            String exportType = this.getExportType();
            // exportType falls back to zcExportType when it is absent. In a dev setup an explicit
            // zcExportType overrides exportType. One of the two must be set, because the equals
            // calls below run on the result.
            if(exportType == null || (PropertiesUtil.StaticResource.getIsDevSetup() && getZcExportType() != null)) {
				exportType = this.getZcExportType();
			}
			recordCount = 0;
			boolean isPrintSummary = Boolean.parseBoolean(request.getParameter("zc_OneRecordPerPage"));
			// && binds tighter than ?:, so the condition reads as ((print or html-pdf) and
			// zc_OneRecordPerPage). Only then does a selected print or record template switch to
			// template printing. For example, exportType "html" with one record per page gives
			// false.
			isPrintTemplate = (exportType.equals("print") || exportType.equals("html-pdf")) && isPrintSummary ? (view.getSelectedPrintTemplate() != null || view.getSelectedTemplate() != null) : false;
			addToValueStack("isViewPrint", true);
			if (isPrintTemplate) {
				// recordTemplatesBulkPrint writes the whole HTML document to the response itself
				// and returns only the figures needed for the audit.
				Map<String, Object> auditData = recordTemplatesBulkPrint(app, view);
				recordCount = (Integer)auditData.get("recordCount");
				fieldsJson = (JSONObject)auditData.get("fieldsJson");
				criteriaJson = (JSONObject)auditData.get("criteriaJson");
			} else {
				if(exportType.equals("print")) {
					addToValueStack("showHTMLOnly", true);
					addToValueStack("isPrint", true);
					if(request.getParameter("printConfig") != null) {
						// printConfig is parsed as a JSON object, and optBoolean yields false when
						// isBatchPrint is missing.
						boolean isBatchPrint = (new JSONObject(request.getParameter("printConfig").toString())).optBoolean("isBatchPrint");
						addToValueStack("isBatchPrint", isBatchPrint);
					}
				}
				else if(exportType.equals("html") || exportType.equals("html-pdf")) {
					addToValueStack("showHTMLOnly", true);
					addToValueStack("isHTML", true);
					addToValueStack("formatType", exportType);
					if(exportType.equals("html-pdf")) {						
						addToValueStack("isPDFGenerate", true);						
						addToValueStack("isNewExportSettings", true);
						LOGGER.log(Level.INFO, " PDF EXPORT SELECTED COLUMNS :::{0}", request.getParameter("selectedColumns"));
						// selectedColumns is a JSON array of field names. They are resolved
						// against the view's fields for the request's device layout and stored on
						// viewAttr, which narrows the columns rendered in the PDF.
						if(exportType.equals("html-pdf") && request.getParameter("selectedColumns") != null) {							
							JSONArray fieldsJsonArr = new JSONArray(request.getParameter("selectedColumns"));
							Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));	
							List<ZCViewField> viewFieldList = ViewUtil.getViewFieldList(view, (List<String>)fieldsJsonArr.toList().stream().map(eachFieldObj -> eachFieldObj.toString()).collect(Collectors.toList()), deviceBasedfields);							
							viewAttr.setSelectedColumns(viewFieldList);
						}
						
					}
				}
				Boolean isPDFExport = false;
				// zc_Pdf is absent by default, which yields false; any present value is parsed
				// with Boolean.valueOf.
				isPDFExport = request.getParameter("zc_Pdf") != null ? Boolean.valueOf(request.getParameter("zc_Pdf")) : false;
				addToValueStack("isPDFExport", isPDFExport);
				UAView.getInstance(view.getViewId(), app.getApplicationId());
				Processor reportProcessor = null;
				// Only the plain-view branch builds its processor from viewAttr, so the selected
				// columns set above take effect there. The saved-view branch builds fresh from the
				// request.
				if (compType.equals("savedView")) {
					reportProcessor = Processor.getViewProcessor(request, savedView, view);
				} else {
					reportProcessor = Processor.getViewProcessor(viewAttr);
				}
				addToValueStack("HTML", reportProcessor.processHTML());
				JSONObject modelJson = reportProcessor.processClientJSON();
				addToValueStack("MODEL", modelJson);
				// Theme and RTL file names go on the value stack here, whereas the embed actions
				// set them as request attributes.
				addToValueStack("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
				addToValueStack("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
				addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
				addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf((((Variables) AuthUtil.variables.get()).getScope().getScopeId()))));	
				addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + view.getViewId(), view.getDisplayName())));

				// The audit figures come from the model. getInt and getJSONObject throw if
				// EXPORTEDRECORDCOUNT, EXPORTEDCOLUMNS or EXPORTEDCRITERIA is missing.
				recordCount = modelJson.getInt("EXPORTEDRECORDCOUNT");
				fieldsJson = modelJson.getJSONObject("EXPORTEDCOLUMNS");
				criteriaJson = modelJson.getJSONObject("EXPORTEDCRITERIA");
			}
			// Attachment generation skips both the export audit and the performance logs below.
			boolean isPDFAttachment = request.getParameter("isAttachmentGeneration") != null ? Boolean.valueOf(request.getParameter("isAttachmentGeneration")) : false;
			if (!isPDFAttachment) {
				JSONObject exportInfo = new JSONObject();
				int action = LayoutConstants.Actions.PRINT.getType();
				// "html" and "html-pdf" are audited as EXPORT, with format "html" or "pdf" and
				// password false, unless isAuditActionPrint is "true", in which case they stay
				// PRINT. "print" is always audited as PRINT.
				if ((exportType.equals("html") || exportType.equals("html-pdf")) && (request.getParameter("isAuditActionPrint") == null || !Boolean.parseBoolean(request.getParameter("isAuditActionPrint")))) {
					action = LayoutConstants.Actions.EXPORT.getType();
					String exportFormat = exportType.equals("html-pdf") ? "pdf" : "html";
					exportInfo.put("format", exportFormat);
					exportInfo.put("password", false);
				}

				exportInfo.put("recordCount", "" + recordCount);
				exportInfo.put("fields", fieldsJson);
				exportInfo.put("criteria", criteriaJson);
				ExportAuditUtil.writeExportAudit(view, action, exportInfo);
				// The plan name of the current plan number is looked up once and shared by all
				// three log lines.
				String planName = PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo());
				if (exportType.equals("print")) {
					// Print type is "CustomRecordSummary" for one record per page with a template,
					// "Summary" for one record per page without one, and "List" otherwise.
					String printType = isPrintSummary ? (isPrintTemplate ? "CustomRecordSummary" : "Summary") : "List";
					LOGGER.log(Level.SEVERE, "[PERF] --> PRINTING LARGE NUMBER OF RECORDS :::: VIEW_ID ---> {0} :::: PLAN_NAME ---> {1} :::: PRINT_TYPE ---> {2} :::: RECORD_COUNT ---> {3}", new Object[]{view.getViewId().toString(), planName, printType, String.valueOf(recordCount)});
				}
				if (exportType.equals("html")) {
					String actualView = ViewConstants.getViewDelugeType(view.getType());
					// A viewType parameter, when present, is the type the user switched to. Both
					// the actual and the switched type are converted to their deluge names for the
					// log; without the parameter the switched value is null.
					String switchedView = request.getParameter("viewType") != null ? ViewConstants.getViewDelugeType(Integer.parseInt(request.getParameter("viewType"))) : null;
					LOGGER.log(Level.SEVERE, "[PERF] --> EXPORT HTML LARGE NUMBER OF RECORDS :::: ACTUAL_VIEW_TYPE ---> {0} :::: VIEW_TYPE ---> {1} :::: PLAN_NAME ---> {2} ::::  RECORD_COUNT ---> {3}", new Object[]{actualView, switchedView, planName, String.valueOf(recordCount)});
				}
				if (!exportType.equals("print")) {
					LOGGER.log(Level.SEVERE, "[REPORTS_TEMP_EXPORT] --> EXPORTING RECORDS :::: VIEW_ID ---> {0} :::: PLAN_NAME ---> {1} :::: EXPORT_TYPE ---> {2} :::: RECORD_COUNT ---> {3}", new Object[]{view.getViewId().toString(), planName, exportType, String.valueOf(recordCount)});
				}
			}
		}
		// isPrintTemplate stays false for component types other than View and savedView, so those
		// return "granted" with nothing rendered.
		return isPrintTemplate ? "grantedTemplate" : "granted";
	}

	/**
	 * Streams every exported record through the view's print template, or its record template when
	 * no print template is set. The output is a head from recSummaryTemplate.ftl, then each
	 * record's filled template separated by page-break divs, then closing tags. The returned map
	 * holds recordCount, fieldsJson and criteriaJson for the caller's audit.
	 */
	public Map<String, Object> recordTemplatesBulkPrint(ZCApplication app, ZCView view) throws Exception {
		Map<String,Object> auditData = new HashMap<String, Object>();
		int recordCount = 0;
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		// Export mode and the print-template flag are set on viewAttr before the Finder is created
		// from it.
		viewAttr.setAttrVal("accessMode", "exportMode");
		viewAttr.setIsPrintTemplate(true);
		// These flags are set as request attributes, not value-stack entries, because this path
		// writes the response itself.
		request.setAttribute("showHTMLOnly", true);
		request.setAttribute("isPrint", true);
		Finder finder = Finder.getInstance(view, viewAttr);
		// ExportFormatter formats each row for export before the row is handed to the template
		// processor.
		finder.setFormatter(new ExportFormatter());
		DataIterator dataItr = finder.getExportData();
		ZCRecordTemplate zcTemplate = view.getSelectedPrintTemplate() != null ? view.getSelectedPrintTemplate() : view.getSelectedTemplate();
		// contextMap is a Hashtable, which rejects null values. That is why loginuserid falls back
		// to "" when the login email is null, and privateLink is added only when it is non-empty.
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
		contextMap.put("loginuserid", variables.getLogin().getLoginEmail()==null?"":variables.getLogin().getLoginEmail());
		// For the "Public" login name the user id is replaced by the public-user email constant.
		// This overwrites the value put on the line above.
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
		// html-pdf adds isPdfTemplate and the template's base form link name. For customer-portal
		// requests in apps where isCreator5App holds or in C6 accounts, serverURL is replaced by
		// https plus the rebrand domain for "creatorappservername". Other export types mark the
		// template as a new live template.
		if("html-pdf".equals(getZcExportType())){
			contextMap.put("isPdfTemplate", Boolean.TRUE);
			contextMap.put("formLinkName", zcTemplate.getBaseForm().getFormLinkName());
			if(viewAttr.isCustomerPortal() && (ZohoCreatorUtil.isCreator5App(app.getApplicationLinkName()) || SpaceUtil.isC6Account())) {
				contextMap.put("serverURL", "https://"+DomainUtil.getRebrandDomainForKey("creatorappservername")); 
			}
		}
		else{
			contextMap.put("isNewLiveTemplate", Boolean.TRUE);
		}
		// The template HTML is built once from contextMap, and its live URLs are rewritten. Per
		// record, only recordLinkId changes before processLiveData fills in the record's values.
		String templateContent = zcTemplate.getHtmlTemplate(contextMap);
		templateContent = ContentGenerationUtil.getInstance().handleLiveURLINTemplate(templateContent, contextMap);
		
		Map<String, Object> valuesMap = new HashMap<String, Object>();
		String defaultTheme = LiveUtil.getDefaultThemeFileName(app, variables.getScope().getScopeId());
		String staticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
		// In a dev setup, CSS and JS resolve under the relative path "/creator". Otherwise they
		// use the request scheme plus the configured CSS or JS server followed by "/creator".
		String cssServer = PropertiesUtil.StaticResource.getIsDevSetup()? "/creator" : request.getScheme()+"://"+PropertiesUtil.StaticResource.getCssServer()+"/creator";
		String jsServer = PropertiesUtil.StaticResource.getIsDevSetup()? "/creator" : request.getScheme()+"://"+PropertiesUtil.StaticResource.getJsServer()+"/creator";
		
		// The font follows the theme file prefix: theme1 or theme4 gives latonew, theme2 gives
		// opensans, theme3, theme5 or theme6 gives lato, and any other theme keeps latonew.
		// startsWith("theme1") also matches "theme11", so that theme gets latonew.
		String font = "font-latonew";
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
		// The custom font name is lowercased into the file name; for example "Lato" resolves to
		// custom-font/font-lato.css under the static label. getCustomFonts must return a non-null
		// name for toLowerCase to work.
		valuesMap.put("customFontFilePath", StaticResourceUtil.getResolvedFilePath(staticLabel + "/css/custom-font/font-" + customFont.toLowerCase() + ".css", cssServer));
		valuesMap.put("commonFormCss", StaticResourceUtil.getResolvedFilePath("app/css/common_form.css", cssServer));
		valuesMap.put("commonCss", StaticResourceUtil.getResolvedFilePath("app/css/common.css", cssServer));
		valuesMap.put("colorGeneratorJs", StaticResourceUtil.getResolvedFilePath("appbuilder/js/es6/colorgenerator.js", jsServer));
		valuesMap.putAll(LiveUtil.getRebrandProperties(request,String.valueOf(variables.getScope().getScopeId())));
		// companyName from the rebrand properties is concatenated with "", so a missing value
		// becomes the text "null" before it is HTML-encoded.
		valuesMap.put("companyName", IAMEncoder.encodeHTML(valuesMap.get("companyName") + ""));
		valuesMap.put("reportName", IAMEncoder.encodeHTML(LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report."+view.getViewId(),view.getDisplayName()))));
		
		// RTL stylesheets are added only when applyRTL holds: the common RTL file plus the user's
		// RTL theme file.
		if(LiveUtil.applyRTL()){
			valuesMap.put("commonRtlCss", StaticResourceUtil.getResolvedFilePath("app/css/common_rtl.css", cssServer));
			valuesMap.put("rtlFilePath", StaticResourceUtil.getResolvedFilePath("app/css/" + LiveUtil.getRtlFileName(app, variables.getLogin().getLoginZuid()) + ".css", cssServer));
		}
		// Theme11 on a non-mobile, non-tablet request also loads common_theme11.css.
		if(defaultTheme.startsWith("theme11") && !LiveUtil.isMobileOrTablet(request)){
			valuesMap.put("modernThemeCss", StaticResourceUtil.getResolvedFilePath("app/css/" + "common_theme11.css", cssServer));
		}
		response.setContentType("text/html;charset=UTF-8");
		// try-with-resources closes the PrintWriter, and with it the response output stream, once
		// the last record has been written.
		try(PrintWriter writer = new PrintWriter(response.getOutputStream());){
			writer.write(ContentGenerationUtil.processFreeMarkerTemplate(ConfigUtil.getRootDir()+"/app/report/jsp/","recSummaryTemplate.ftl", valuesMap));
			
			// recordCount counts the rows actually streamed, so the audit reflects what was
			// printed rather than a separate count query.
			while(dataItr.hasNext()) {
				recordCount++;
				JSONObject recordJson = dataItr.next();
				// Each export row's "ID" string is parsed as the record link id, so a non-numeric
				// ID throws and ends the stream.
				long recordLinkId = Long.parseLong(recordJson.getString("ID"));
				contextMap.put("recordLinkId", ""+recordLinkId);
				writer.write(zcTemplate.processLiveData(templateContent, contextMap, recordLinkId));
				// The page-break div goes only between records, never after the last one, so no
				// blank trailing page is produced.
				if(dataItr.hasNext()) {
					writer.write("<div class=\"page-break\"></div>");
				}
			}
			// These closing tags end the document begun by recSummaryTemplate.ftl.
			writer.write("</div></div></div></body></html>");
			
		}
		auditData.put("recordCount", recordCount);
		auditData.put("fieldsJson", zcTemplate.getHipaaData());
		auditData.put("criteriaJson", finder.getExportedCriteria());
		return auditData;
	}
	
	/**
	 * Starts a formatted download of the view through ExportDataProcessor. It passes the app id,
	 * view link name, export type and optional saved view id, and caps the rows at the user's
	 * EXPORT_RECORDS_LIMIT.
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
		// The user-level export limit is converted to int and stored on viewAttr before the
		// processor is created.
		viewAttr.setExportRecordLimit(ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.EXPORT_RECORDS_LIMIT).intValue());
		ExportDataProcessor exportData = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo, null);
		exportData.downloadFormattedData();
	}
	
	/**
	 * Schedules ExportReportTask to run one second from now, outside the request thread. The task
	 * receives the report link name, export type, app id and the current Variables' serialized
	 * sections (request, scope, login, component, view and live-action details) as inputs. The
	 * transaction timeout is 1800 seconds.
	 */
	public void handleBulkExport(ZCView view, ViewAttribute viewAttr)throws Exception {
		LinkedHashMap variablesMap = ((Variables) AuthUtil.variables.get()).getVariablesInfo();
		String reqDetailsObj = (String) variablesMap.get("reqDetails");
		String scopeDetailsObj = (String) variablesMap.get("scopeDetails");
		String loginDetailsObj = (String) variablesMap.get("loginDetails");
		String componentDetailsObj = (String) variablesMap.get("componentDetails");
		String viewDetailsObj = (String) variablesMap.get("viewDetails");
		String liveActionDetailsObj = (String) variablesMap.get("liveActionDetails");
        
		// The 1000 ms offset sets the earliest time the scheduler may start the task.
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

    /**
     * Returns one field of one record, formatted for display, as JSON
     * {"status":"success","value":...}. Any exception, including a denied permission or a missing
     * record, becomes {"status":"error","error":...}. The method returns null, so the written JSON
     * is the whole response.
     */
    @SuppressWarnings("unchecked")
    public String getDecryptedFieldValue() throws Exception {
        JSONObject responseJson = new JSONObject();
		try {
			String viewLinkName = getReportLinkName();
			String appLinkName = getAppLinkName();
			String linkName = request.getParameter("linkName");
			String recLinkId = request.getParameter("recLinkId");
			String relFormId = request.getParameter("relFormId");
			String relViewId = request.getParameter("relViewId");
			MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmbi.getApplication(appLinkName);
			ZCView zcView=relViewId!=null ? mmbi.getView(Long.parseLong(relViewId)) : app.getView(viewLinkName);
			ZCForm zcForm=relFormId!=null ? (ZCForm) (Object) mmbi.getForm(Long.parseLong(relFormId)) : zcView.getBaseForm();
			// linkName is either "field" or "lookupField.relatedField". For "a.b", the field "b"
			// is resolved in the related form (relFormId) or the base form, and "a" is looked up
			// in the view's base form to find the view field that joins the two.
			String labelName=linkName.contains(".")?linkName.split("\\.")[1]:linkName;
			ZCFormField zcformField =zcForm.getFormField(labelName);
			ZCViewField zcviewField = null;
			if(linkName.contains(".")){
				ZCFormField relFormField = zcView.getBaseForm().getFormField(linkName.split("\\.")[0]);
				Long viewFieldId = zcView.getRelFieldViewCompIdForFormCompId(zcformField.getFormComponentId(), relFormField.getFormComponentId());
				zcviewField = zcView.getField(viewFieldId);
			}else{
				zcviewField = zcView.getViewField(zcformField.getFormComponentId());
			}
			// Field-level access is checked through ViewOperation. Without access, NOT_ACCESSIBLE
			// is thrown and the catch below turns it into the error response.
			if(!(Boolean)ViewOperation.getPermissionDetails(zcviewField).get("hasAccess")){
				throw new Exception("NOT_ACCESSIBLE");
			}
			// A null record is reported as NO_ROWS_FOUND through the same error path.
			Record record = ViewUtil.getValidRecord(app, zcView, Long.parseLong(recLinkId), zcviewField.getViewFieldDisplayLabelName());
			if(record == null){
				throw new Exception("NO_ROWS_FOUND");
			}
			// When the view field reaches its value through a mapping select field, the value is
			// read from the related record instead of the base record.
			if(zcviewField.getMappingSelectField() != null){
				record = record.getRelatedRecord(zcviewField.getMappingSelectField().getFormComponentId());
			}
			Object actualData = record.getDisplayValue(zcformField.getFormComponentId());
			String outputHTML="";
			// appDateTimeFormatter combines the app date format with DateTimeUtil's time format
			// for the 24-hour and show-seconds settings, and uses the app time zone. It is used
			// only for the default date-time case.
			String dateFormat = app.getDateFormat();
			String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), zcformField.isShowSecondsEnabled());
			DateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat+" "+timeFormat);
			appDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			int formComponentType=zcformField.getComponentType().getIntValue();
			zcformField.getDisplayType();
			String encrColDispType=zcviewField.getEncrColDispType();
			if(formComponentType==22){ // date-time
				DateFormat dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try{
					int propValue;
					Date date = dateTimeFormater.parse(actualData.toString());
					Calendar cal = Calendar.getInstance();		
					cal.setTime(date);
					// The date preview property picks a partial rendering, defaulting to 0 when
					// absent. 1 gives the day of the month padded to two digits (day 5 becomes
					// "05"), 2 the English month name, 3 the year, 4 the English weekday name with
					// a trailing space, 5 "Month & Year", 6 the date alone and 7 the time alone.
					// Any other value gives the full app date-time.
					propValue=zcviewField.getDatePreviewProperty()!=null ?Integer.parseInt(zcviewField.getDatePreviewProperty()) : 0;
					switch(propValue){
						case 1: actualData = "" + new DecimalFormat("00").format(cal.get(Calendar.DATE));
						break;
						case 2: actualData = "" + new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime());
						break;
						case 3: actualData = "" + cal.get(Calendar.YEAR);
						break;
						case 4: actualData = new SimpleDateFormat("EEEE" , Locale.ENGLISH).format(date.getTime())+" ";
						break;
						case 5: actualData = new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
						break;
						case 6: actualData = new SimpleDateFormat(dateFormat ).format(date);
						break;
						case 7: actualData = new SimpleDateFormat(timeFormat).format(date);
						break;
						default: actualData = appDateTimeFormatter.format(date);
					}
				}
				catch(Exception e){
					// A parse failure is only logged, and actualData keeps its raw string.
					LOGGER.log(Level.SEVERE,"\n\n\n\nException while Decrypting Date Time "+e);
				}
			}else if(formComponentType==10){ // date
				DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
				try{
					int propValue;
					Date date=dateFormater.parse(actualData.toString());
					Calendar cal=Calendar.getInstance();
					cal.setTime(date);
					// The date field uses the same preview codes 1 to 5 as date-time. Any other
					// code formats the full date in the app date format.
					propValue=zcviewField.getDatePreviewProperty()!=null ?Integer.parseInt(zcviewField.getDatePreviewProperty()) : 0;
					switch(propValue){
						case 1: actualData = "" + new DecimalFormat("00").format(cal.get(Calendar.DATE));
						break;
						case 2: actualData = "" + new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime());
						break;
						case 3: actualData = "" + cal.get(Calendar.YEAR);
						break;
						case 4: actualData = new SimpleDateFormat("EEEE" , Locale.ENGLISH).format(date.getTime())+" ";
						break;
						case 5: actualData = new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
						break;
						default: actualData = new SimpleDateFormat(dateFormat).format(date.getTime());
					}
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE,"\n\n\n\nException while Decrypting Date"+e);
				}
			}else if(formComponentType==11){ // time
				Time timeObj;
				try{
					// The pair (24-hour format, show seconds) selects the matching time formatter
					// from SIMPLE_TIME_FORMATTER, which is then applied to the parsed Time.
					Pair<Boolean, Boolean> booleanPair = new Pair<Boolean, Boolean>(app.is24HourFormat(), zcformField.isShowSecondsEnabled());
					timeObj = Time.from(actualData.toString());
					actualData = timeObj.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE,"\n\n\n\nException while Decrypting Time"+e);
				}
			}
			else if((formComponentType==6 || formComponentType==19 || formComponentType == 5) && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){
				if(encrColDispType!=null){
					if(zcformField.getFormNumberFieldEntity().getFormat().intValue() == FormConstants.DEFAULTFORMAT){
						if(zcformField.getFormCurrencyEntity() != null){
							// The request locale, decimal length and currency symbol together
							// produce the displayed currency text.
							actualData=AppCreatorUtil.currencyFormatByLocale(request.getLocale(),actualData.toString(),zcformField.getDecimalLength(),zcformField.getFormCurrencySymbol());
						}
						else if(formComponentType == 19){	
							actualData = decimalPartHandling(actualData, zcformField.getDecimalLength());
						}
						else{
							actualData = String.valueOf(actualData);
						}
					}
					else{
						if(zcformField.getFormCurrencyEntity() != null){
							actualData = ZohoCreatorUtil.getFormattedCurrencyWithSymbol(actualData.toString(), zcformField.getFormNumberFieldEntity().getFormat(),zcformField.getFormCurrencySymbol(),zcformField.getDecimalLength());
						}
						else{
							actualData = ZohoCreatorUtil.getFormattedCurrency(actualData.toString(), zcformField.getFormNumberFieldEntity().getFormat());
						}
					}
				}
			}
			else if( (formComponentType == 7 || formComponentType ==19) && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){
				// Pads the fractional part to the field's decimal length; see decimalPartHandling.
				actualData = decimalPartHandling(actualData, zcformField.getDecimalLength());
			}
			else if(formComponentType==4 && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){ // email
				// The email becomes a mailto link. The attribute and the link text are encoded
				// separately for their contexts.
				outputHTML= "<a elname='hreflink' class='view-alink' href='mailto:"+IAMEncoder.encodeHTMLAttribute(actualData.toString())+"'>"+IAMEncoder.encodeHTML(actualData.toString())+"</a>";
			}
			else if((formComponentType==9)  && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){ // checkbox
				// For a checkbox, "true" or "false" is replaced by the view field's selected or
				// unselected decision label. When no label is set, the literal value is kept.
				Long viewId = zcView.getViewId();
				ZCViewField viewField = zcformField.getViewField(viewId);
				String decisionTrue = viewField.getSelectedDecision();
				String decisionFalse = viewField.getUnSelectedDecision();
				if (String.valueOf(actualData).equals("true")) {
					actualData = decisionTrue != null ? decisionTrue : "true";
				} else {
					actualData = decisionFalse != null ? decisionFalse : "false";
				}
			}
			else if(formComponentType==8 && actualData!=null  && (!"".equals(actualData)) && !actualData.equals("&nbsp;") && encrColDispType!=null  && !encrColDispType.equals("2")){ // phone number
				String linkValue = "";
				String flagValue = "";
				String fmtOpts = zcviewField.getDisplayFormattingOption();
				String actualValue = String.valueOf(actualData);
				// "&#x2b;" is the HTML entity for '+'. It is restored so the number parser sees
				// the international prefix.
				actualValue = actualValue.replaceAll("&#x2b;", "+");
				// Display options come from the view field's formatting string. CALLTO_NUMBER
				// builds a tel: link from the RFC 3966 form, with an empty href when the formatted
				// value lacks "tel:". FORMAT_NUMBER adds a flag icon for the detected country and
				// rewrites the number in international form.
				if(StringUtils.isNotBlank(fmtOpts)){
					List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(zcformField.getComponentType().getIntValue(), fmtOpts);
					for(ViewConstants.FieldDisplayFormat displayFormat : displayFormats){
						switch (displayFormat) {
						case CALLTO_NUMBER:
							String formatterValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.RFC3966);
							formatterValue = formatterValue.startsWith("tel:") ? IAMEncoder.encodeHTMLAttribute(formatterValue) : "";
							linkValue = "<a elname='hreflink' class='zc-callto' href='" + formatterValue + "'><i class='fa fa-phone'></i>";
							break;
						case FORMAT_NUMBER:
							String countryCode = AddressUtil.getCountryCode(actualValue);
							if (countryCode != null) {
								flagValue = "<i style='display:inline-block;' class='iti-flag " + countryCode.toLowerCase() + "'></i>";
							}
							actualValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
						default:
							break;
						}
					}
				}
				// With a link, the output is an anchor wrapping the flag and the encoded number
				// inside a "tellink" span. Without one, it is the flag, a space and the encoded
				// number.
				boolean hasLink = linkValue.length() > 0;
				String linkClass = hasLink ? "tellink" : "";
				outputHTML = hasLink ? (linkValue + "<span> " + flagValue + "<span class='" + linkClass + "'> " + IAMEncoder.encodeHTML(actualValue) + "</span></span></a>") : (flagValue + " " + IAMEncoder.encodeHTML(actualValue));
			}
			// "success" is set before the direction marks are stripped. If a later step throws,
			// the catch overwrites status with "error".
			responseJson.put("status", "success");
			// The &rlm; and &lrm; direction-mark entities are stripped for every type, so
			// actualData must be non-null here. A null lands in the catch and yields the error
			// response.
			actualData = actualData.toString().replaceAll("&rlm;", "");
			actualData = actualData.toString().replaceAll("&lrm;", "");
			// outputHTML, built only for email and phone values, takes precedence. Every other
			// type returns the HTML-encoded text.
			responseJson.put("value", !outputHTML.isEmpty() ? outputHTML : IAMEncoder.encodeHTML(actualData.toString()));
		} catch (Exception e) {
			responseJson.put("status", "error");
			responseJson.put("error", "Error while decrypting value");
			LOGGER.log(Level.SEVERE, "NEWLIVELOG: Exception while decrypting value " + e.getMessage(), e);
		}
        PrintWriter out = response.getWriter();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("json");
        out.print(responseJson);
        return null;
    }
    /**
     * Streams an exported zip from CreatorFileAPI by fileName and names the download after
     * viewLinkName. A name with a ".." path segment is rejected with status 400 before any file is
     * touched. Failures while streaming are only logged, and the finally block closes both
     * streams.
     */
    public void downloadExportedFile() throws Exception {
		String fileName = request.getParameter("fileName");
		String viewLinkName = request.getParameter("viewLinkName");
		if (fileName != null && hasParentSegment(fileName)) {
			response.sendError(400);
			return;
		}
		OutputStream out = null;
		InputStream in = null;
		try {
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
			in = fileAPI.getFile("/" + fileName);//NO I18N

			// The headers are set before getOutputStream, so they are part of the response when
			// the first bytes are sent.
			response.setContentType("application/zip");//NO I18N
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-disposition", "attachment;filename=" + viewLinkName + ".zip");//NO I18N

			out = response.getOutputStream();

			// A 1024-byte buffer copies the file until read returns -1. Only the bytesRead count
			// is written each time, so a short final read is not padded.
			byte b[] = new byte[1024];
			int bytesRead;

			while ((bytesRead = in.read(b)) != -1) {
				out.write(b, 0, bytesRead);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while downloading file "+ e.getMessage(), e);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.flush();
				out.close();
			}
		}
	}

    /**
     * Splits on both slash and backslash and reports any segment that is exactly "..". For
     * example, "a/../b" and "..\x" give true, while "a..b" and "x/.y" give false.
     */
    private static boolean hasParentSegment(String name) {
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pads the fractional part with zeros up to decimalLength and never truncates. For example,
     * "12.5" with 3 gives "12.500", "12" with 2 gives "12.00", and "1.2345" with 2 is returned
     * unchanged. The result is a String when padding occurs; otherwise the original object is
     * returned.
     */
    private Object decimalPartHandling(Object actualData, int decimalLength) {
        int valDecLength;
        String decPart = "";
        // valDecLength counts the characters after the first dot, or 0 when there is none. The
        // difference from decimalLength is the number of zeros still needed.
        valDecLength  = actualData.toString().indexOf('.') != -1 ? actualData.toString().substring(actualData.toString().indexOf('.')+1 , actualData.toString().length()).length() : 0;
        decimalLength = decimalLength - valDecLength;

        while(decimalLength > 0){
            decPart = "0"+decPart;
            decimalLength--;
        }
        if(actualData.toString().indexOf('.') == -1 && decPart.length() >0){
            actualData = actualData+"."+decPart;
        }
        else if(actualData.toString().indexOf('.') != -1 && decPart.length()>0){
            actualData = actualData+decPart;
        }
        return actualData;
    }
    
    /**
     * Saves edits to the current report, or saves it as a new report, through SaveReportOperation,
     * and writes that operation's JSON result. The app's web modified time is updated first.
     * Exceptions are only logged, so anything already printed stays in the response.
     */
    public void saveReport() throws Exception {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
			SaveReportOperation operation = new SaveReportOperation(request, view, viewAttr);
            AppUpdateManager.getInstance().updateWebAppModifiedTime(view.getApplicationId());
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = response.getWriter();
			if (viewAttr.isReportSaveChanges()) {
				out.print(operation.saveReportChanges());
			} else {
				JSONArray responseArr = operation.saveNewReport();
				out.print(responseArr);
			}
			// When baseViewType differs from viewType, the per-user view components stored for the
			// view are deleted if any exist. Both parameters must be numeric; otherwise the parse
			// throws into the outer catch after the response has already been written.
			if (Long.parseLong(request.getParameter("baseViewType")) != Long.parseLong(request.getParameter("viewType"))) {
				if (ReportBuilderUtil.isUVCPresentForViewId(view.getViewId())) {
					ReportBuilderUtil.deleteUserViewCompForViewId(view.getViewId());
				}
			}
			String saveType=viewAttr.getSaveType();

			// An access audit entry is written only for the save types "sameview", "newview" and
			// "filter".
			if (saveType.equals("sameview") || saveType.equals("newview") || "filter".equals(saveType)) {
				ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), view.getViewId(), view.getDisplayName(), new JSONObject().put("viewType", ViewConstants.getViewDelugeType(view.getType()))); // NO I18n
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NEWLIVELOG: While saving report exception" +e.getMessage(), e);
		}
	}

	/**
	 * Regenerates an analytics report named by the report link name and writes the operation's
	 * result directly to the response.
	 */
	public void regenerateReport() throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCAnalyticsReport report = app.getReport(getReportLinkName());
		ReportAttribute reportAttr = CreatorAttribute.getReportAttribute(request, report);
    	RegenerateReport operation = new RegenerateReport(request, report, reportAttr);
    	PrintWriter out = response.getWriter();
    	out.print(operation.regenerateReport());
	}

	// this method is used to get count of the records
	public void getTableRecordCount() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(
				((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView zcView = app.getView(getReportLinkName());
		ZCForm zcForm = zcView.getBaseForm();
		Connection conn = null;
		DataSet dataSet = null;
		// count stays -1 when the query returns no row. The -1 is then reported as recordCount and
		// still counts as at most 10000 below.
		Integer count = -1;
		try {
			// Runs SELECT COUNT(<table>_PK) AS cnt on the base form table. This counts every row
			// in the table; the view's criteria are not applied.
			SelectQuery dataQuery = new SelectQueryImpl(
					new Table(zcForm.getTableName()));
			Column cc = new Column(zcForm.getTableName(), zcForm.getTableName() + "_PK");
			cc = cc.count();
			cc.setColumnAlias("cnt");
			dataQuery.addSelectColumn(cc);
			RelationalAPI relAPI = RelationalAPI.getInstance();
			conn = relAPI.getConnection();
			dataSet = relAPI.executeQuery((Query) dataQuery, conn);
			while (dataSet.next()) {
				// If several rows come back, the last one's value is kept. The value is cast to
				// Integer, so the driver must return that type.
				Integer cnt = (Integer) dataSet.getValue("cnt");
				count = cnt.intValue();
			}
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (dataSet != null) {
				dataSet.close();
			}
		}
		Variables variables = (Variables) AuthUtil.variables.get();
		Locale locale = variables.getRequest().getLocale();
		String language = variables.getApplication().getLanguage();
		// searchOptions maps criteria codes to translated operator labels. Each label is looked up
		// under "Miscellaneous." plus its key, with the key itself as fallback, in the
		// application's language and the request locale.
		JSONObject returnMsg = new JSONObject();
		returnMsg.put("recordCount", count);
		JSONObject searchObj = new JSONObject();
		searchObj.put("49", true);
		searchObj.put("25", false);
		searchObj.put("20", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lessthan",
				"zc.viewlive.lessthan", language, locale)); // Less than (criteria-20)
		searchObj.put("21", TranslationUtil.getValue(
				"Miscellaneous." + "zc.viewlive.greaterthan", "zc.viewlive.greaterthan",
				language, locale)); // Greater than (criteria-21)
		searchObj.put("22",
				TranslationUtil.getValue(
						"Miscellaneous." + "zc.viewlive.lessthanorequalto",
						"zc.viewlive.lessthanorequalto", language, locale)); // Less than or equal
																				// to (criteria-22)
		searchObj.put("23", TranslationUtil.getValue(
				"Miscellaneous." + "zc.viewlive.greaterthanorequalto",
				"zc.viewlive.greaterthanorequalto", language, locale)); // Greater than or equal to
																		// (criteria-23)
		searchObj.put("58", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.between",
				"zc.viewlive.between", language, locale)); // Between (criteria-58)

		searchObj.put("31", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.yesterday",
				"zc.viewlive.yesterday", language, locale)); // Yesterday (criteria-31)
		searchObj.put("32", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.today",
				"zc.viewlive.today", language, locale)); // Today (criteria-32)
		searchObj.put("33", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.tomorrow",
				"zc.viewlive.tomorrow", language, locale)); // Tomorrow (criteria-33)
		searchObj.put("34", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.last7days",
				"zc.viewlive.last7days", language, locale)); // Last 7 days (criteria-34)
		searchObj.put("35", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.last30days",
				"zc.viewlive.last30days", language, locale)); // Last 30 days (criteria-35)
		searchObj.put("36", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.last60days",
				"zc.viewlive.last60days", language, locale)); // Last 60 days (criteria-36)
		searchObj.put("37", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.last90days",
				"zc.viewlive.last90days", language, locale)); // Last 90 days (criteria-37)
		searchObj.put("38", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.last120days",
				"zc.viewlive.last120days", language, locale)); // Last 120 days (criteria-38)
		searchObj.put("64", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastndays",
				"zc.viewlive.lastndays", language, locale)); // Last (n) days (criteria-64)
		searchObj.put("39", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.next7days",
				"zc.viewlive.next7days", language, locale)); // Next 7 days (criteria-39)
		searchObj.put("40", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.next30days",
				"zc.viewlive.next30days", language, locale)); // Next 30 days (criteria-40)
		searchObj.put("41", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.next60days",
				"zc.viewlive.next60days", language, locale)); // Next 60 days (criteria-41)
		searchObj.put("42", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.next90days",
				"zc.viewlive.next90days", language, locale)); // Next 90 days (criteria-42)
		searchObj.put("43", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.next120days",
				"zc.viewlive.next120days", language, locale)); // Next 120 days (criteria-43)
		searchObj.put("65", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextndays",
				"zc.viewlive.nextndays", language, locale)); // Next (n) days (criteria-65)
		searchObj.put("60", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastweek",
				"zc.viewlive.lastweek", language, locale)); // Last Week(criteria-60)
		searchObj.put("59", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.thisweek",
				"zc.viewlive.thisweek", language, locale)); // This Week(criteria-59)
		searchObj.put("61", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextweek",
				"zc.viewlive.nextweek", language, locale)); // Next Week(criteria-61)
		searchObj.put("62", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextweek",
				"zc.viewlive.nextweek", language, locale));
		searchObj.put("63", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.thisandnextweek",
				"zc.viewlive.thisandnextweek", language, locale));
		searchObj.put("66", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastnweek",
				"zc.viewlive.lastnweek", language, locale)); // Last N Weeks (criteria-66)
		searchObj.put("67", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextnweek",
				"zc.viewlive.nextnweek", language, locale)); // Next N Weeks (criteria-67)
		searchObj.put("44", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastmonth",
				"zc.viewlive.lastmonth", language, locale)); // Last Month (criteria-44)
		searchObj.put("45", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.thismonth",
				"zc.viewlive.thismonth", language, locale)); // This Month (criteria-45)
		searchObj.put("46", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextmonth",
				"zc.viewlive.nextmonth", language, locale)); // Next Month (criteria-46)
		searchObj.put("47", TranslationUtil.getValue(
				"Miscellaneous." + "zc.viewlive.thisandprevmonth", "zc.viewlive.thisandprevmonth",
				language, locale)); // This And Last Month (criteria-47)
		searchObj.put("48", TranslationUtil.getValue(
				"Miscellaneous." + "zc.viewlive.thisandnextmonth", "zc.viewlive.thisandnextmonth",
				language, locale)); // This And Next Month (criteria-48)
		searchObj.put("68", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastnmonth",
				"zc.viewlive.lastnmonth", language, locale)); // Last N Months (criteria-68)
		searchObj.put("69", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextnmonth",
				"zc.viewlive.nextnmonth", language, locale)); // Next N Months (criteria-69)
		searchObj.put("51", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastyear",
				"zc.viewlive.lastyear", language, locale)); // Last Year (criteria-51)
		searchObj.put("52", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.thisyear",
				"zc.viewlive.thisyear", language, locale)); // This Year (criteria-52)
		searchObj.put("53", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextyear",
				"zc.viewlive.nextyear", language, locale)); // Next Year (criteria-53)
		searchObj.put("54", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.last2years",
				"zc.viewlive.last2years", language, locale)); // Last 2 Years (criteria-54)
		searchObj.put("55", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.next2years",
				"zc.viewlive.next2years", language, locale)); // Next 2 Years (criteria-55)
		searchObj.put("56", TranslationUtil.getValue(
				"Miscellaneous." + "zc.viewlive.thisandprevyear", "zc.viewlive.thisandprevyear",
				language, locale)); // This And Last Year (criteria-56)
		searchObj.put("57", TranslationUtil.getValue(
				"Miscellaneous." + "zc.viewlive.thisandnextyear", "zc.viewlive.thisandnextyear",
				language, locale)); // This And Next Year (criteria-57)
		searchObj.put("70", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.lastnyears",
				"zc.viewlive.lastnyears", language, locale)); // Last N Years (criteria-70)
		searchObj.put("71", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.nextnyears",
				"zc.viewlive.nextnyears", language, locale)); // Next N Years (criteria-71)
		searchObj.put("26", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.contains",
				"zc.viewlive.contains", language, locale)); // Contains (criteria-26)
		searchObj.put("28", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.like",
				"zc.viewlive.like", language, locale));
		searchObj.put("24",
				TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.startswith",
						"zc.viewlive.startswith", language, locale)); // Starts with (criteria-24)
		searchObj.put("25", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.endswith",
				"zc.viewlive.endswith", language, locale)); // Ends with (criteria-25)
		// The options under codes 18, 19, 29, 30 and 27 are offered only when the table has at
		// most 10000 rows. For example, 10000 rows includes them and 10001 rows leaves them out.
		if (count.intValue() <= 10000) {
			searchObj.put("18", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.is",
					"zc.viewlive.is", language, locale)); // Is (criteria-18)
			searchObj.put("19", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.isnot",
					"zc.viewlive.isnot", language, locale)); // Isn't (criteria-19)
			searchObj.put("29", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.isempty",
					"zc.viewlive.isempty", language, locale)); // Is empty (criteria-29)
			searchObj.put("30", TranslationUtil.getValue("Miscellaneous." + "zc.viewlive.isnotempty",
					"zc.viewlive.isnotempty", language, locale)); // Isn't empty (criteria-30)
			searchObj.put("27", TranslationUtil.getValue(
					"Miscellaneous." + "zc.viewlive.notcontains", "zc.viewlive.notcontains",
					language, locale)); // Doesn't contain (criteria-27)
		}
		returnMsg.put("searchOptions", searchObj);
		PrintWriter out = response.getWriter();
		out.print(returnMsg);
	}
	/**
	 * Exports one record as a PDF through the view's print or record template. If
	 * exportConfigDetails asks for password protection, the password and its confirmation are
	 * validated first, and a failure writes {"status":"error","code":...} and returns. A record
	 * outside the view's criteria range throws RecordFetchingException. After the PDF is written,
	 * an EXPORT audit with a count of 1 is recorded.
	 */
	public void exportRecSummaryTemplate() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(
				((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView view = app.getView(getReportLinkName());
		boolean isPasswordProtected = false;
		JSONObject livePDFSettings = new JSONObject();
		if (request.getParameter("exportConfigDetails") != null) {
			livePDFSettings = new JSONObject(request.getParameter("exportConfigDetails"));
			if (livePDFSettings.optBoolean("is_password_protected")) {
				isPasswordProtected = livePDFSettings.optBoolean("is_password_protected");
				String password = livePDFSettings.optString("password");
				String retypedPassword = livePDFSettings.optString("confirm_password");
				// The validation code is compared with VALID, and any other code is sent back to
				// the client unchanged.
				int validationCode = ViewUtil.validatePassword(password, retypedPassword);
				if (validationCode != ViewConstants.PasswordValidationCodes.VALID
						.getValidationCode()) {
					JSONObject responseJson = new JSONObject();
					responseJson.put("status", "error");
					responseJson.put("code", validationCode);
					PrintWriter out = response.getWriter();
					out.print(responseJson);
					return;
				}
			}
		}
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		// The download name is the trimmed ZCFileName when it is non-empty, otherwise the trimmed
		// view display name.
		String fileName = viewAttr.getZCFileName().length() > 0 ? viewAttr.getZCFileName().trim()
				: view.getDisplayName().trim();
		Long recLinkId = Long.parseLong(viewAttr.getRecLinkID().toString());
		BaseContext context = CommonUtil.getBaseContextFromVariables();
		// The range check uses a BaseContext built from the current Variables, so the record must
		// fall within what this user's view criteria allow.
		boolean isValidRange = CommonUtil.checkCriteriaRange(view, context, recLinkId);
		JSONObject exportedColumns = new JSONObject();
		if (isValidRange) {
			ZCRecordTemplate zcTemplate = null;
			// The print template is preferred over the record template. If neither is set,
			// RECORD_TEMPLATE_NOT_CONFIGURED is thrown.
			if (view.getSelectedPrintTemplate() != null) {
				zcTemplate = view.getSelectedPrintTemplate();
			} else {
				zcTemplate = view.getSelectedTemplate();
			}
			if (zcTemplate == null) {
				throw new ReportLiveException(
						ReportLiveException.ReportErrorCode.RECORD_TEMPLATE_NOT_CONFIGURED);
			}
			// getPDFContent receives the response in paramMap and writes the PDF itself. Because
			// paramMap is a Hashtable, every value, including the private link, must be non-null.
			Map<String, Object> paramMap = new Hashtable<String, Object>();
			paramMap.put("templateObj", zcTemplate);
			paramMap.put("recLinkId", recLinkId);
			paramMap.put("fileName", fileName);
			paramMap.put("privateLink", viewAttr.getPrivateLink());
			paramMap.put("pdfSettings", livePDFSettings);
			paramMap.put("response", response);
			paramMap.put("viewInstance", view);
			ContentGenerationUtil.getPDFContent(paramMap);
			exportedColumns = zcTemplate.getHipaaData();
			JSONObject exportInfo = new JSONObject();
			exportInfo.put("recordCount", "1");
			exportInfo.put("format", "pdf");
			exportInfo.put("password", isPasswordProtected);
			exportInfo.put("fields", exportedColumns);
			// The criteria object is empty because the export is limited to the single record
			// named by recLinkID.
			exportInfo.put("criteria", new JSONObject());
			ExportAuditUtil.writeExportAudit(view, LayoutConstants.Actions.EXPORT.getType(),
					exportInfo);
		} else {
			throw new RecordFetchingException(
					((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName(),
					getReportLinkName(),
					((Variables) AuthUtil.variables.get()).getScope().getScopeName(),
					view.getDisplayName());
		}
	}
	
	/**
	 * Deletes a saved report's Page_Component row and then calls setSequenceNumber with the saved
	 * report page id. It writes "success" or "error". Without savedReportId nothing is deleted and
	 * "success" is written.
	 */
	public void deleteSavedReport() throws Exception {
		String status = "success";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getApplication(
					((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			if (request.getParameter("savedReportId") != null) {
				// Both ids must parse as longs; a missing SavedReportPageId throws into the catch
				// and yields "error".
				Long saveReportId = Long.parseLong(request.getParameter("savedReportId"));
				Long SavedReportPageId = Long
						.parseLong(request.getParameter("SavedReportPageId"));
				Criteria delCriteria = new Criteria(
						new Column("Page_Component", "PAGE_COMPONENT_ID"), saveReportId, 0);
				AppCreatorUtil.getPersistence().delete(delCriteria);
				AppCreatorUtil.setSequenceNumber(SavedReportPageId.longValue());
			}
		} catch (Exception e) {
			status = "error";
			LOGGER.log(Level.INFO, "NEWLIVELOG: While deleting report exception" + e.getMessage());
		}
		PrintWriter out = response.getWriter();
		out.print(status);
	}
	/**
	 * Writes the related-list JSON shown inside a record summary. A custom related list leaves
	 * relatedView null. Linked-report details in Variables replace the base app and base view, and
	 * a sortBy parameter is recorded in the view change log.
	 */
	public void getRelatedListData() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(
				((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView baseView = app.getView(getReportLinkName());
		ZCView relatedView = null;
		Boolean isCustomRelatedList = Boolean
				.parseBoolean(request.getParameter("isCustomRelatedList"));
		Boolean isCanvas = request.getParameter("isCanvas") != null
				? Boolean.parseBoolean(request.getParameter("isCanvas"))
				: false;
		if (!isCustomRelatedList) {
			// For a non-custom list, relatedViewId must be present and numeric.
			Long relatedViewId = Long.parseLong(request.getParameter("relatedViewId"));
			relatedView = mmb.getView(relatedViewId);
		}
		Variables.Application application = ((Variables) AuthUtil.variables.get()).getApplication();
		JSONObject linkedViewJson = application.getLinkedReportDetails();
		// Only the base app and base view are replaced; relatedView keeps the id resolved from
		// this app's metadata.
		if (linkedViewJson != null) {
			app = mmb.getApplication(linkedViewJson.getString("destapplinkname"));
			baseView = mmb.getView(application.getLinkedViewId());
		}
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, relatedView, baseView);
		request.setAttribute("isDetailedView", true);
		viewAttr.setIsRecordSummary(true);
		RelatedList relatedList = new RelatedList(app, baseView, relatedView, viewAttr, request);
		JSONObject relatedListData = relatedList.getRelatedList();
		// A present sortBy, even an empty one, updates the change log under the related view's id.
		// An empty value records an empty map.
		if (request.getParameter("sortBy") != null) {
			HashMap<String, Object> viewLog = new HashMap<>();
			if (!request.getParameter("sortBy").isEmpty()) {
				viewLog.put("sortBy", request.getParameter("sortBy"));
			}
			ReportsUtil.updateViewChangeLogs("" + viewAttr.getScopeZuid(),
					viewAttr.getLoginUserId(), relatedView.getViewId(), viewLog);
		}
		PrintWriter out = response.getWriter();
		out.print(relatedListData);
	}

  /**
   * Returns the client model of one form field through the form-field processor. The app is
   * resolved from the appLinkName request parameter rather than from Variables.
   */
  public void getSearchOptions() throws Exception {
    JSONObject responseJson = new JSONObject();

    String appLinkName = request.getParameter("appLinkName");
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(appLinkName);
    ZCForm form = app.getForm(getFormLinkName());
    ZCFormField field = form.getFormField(getFieldLabelName());
    Processor formFieldProcessor = Processor.getFormFieldProcessor(request, form, field);
    responseJson.put("MODEL", formFieldProcessor.processClientJSON());
    PrintWriter out = response.getWriter();
    out.print(responseJson);
  }
	
  /**
   * Writes auto-filter options. With fetchAllFieldOptions it writes every option for the view.
   * Otherwise it writes one page of a single field's options, continuing from a digest or a
   * numeric start index.
   */
  public void getAutoFilterOptions() throws Exception{

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(getAppLinkName());
    ZCForm form = app.getForm(getFormLinkName());
    String optionsDigest= null;
    int startIndex = request.getParameter("startIndex") != null ? Integer.parseInt(request.getParameter("startIndex")) : 1;
    optionsDigest = (request.getParameter("optionsDigest") != null) ? String.valueOf(request.getParameter("optionsDigest")) : null;
    boolean fetchAllFieldOptions =  request.getParameter("fetchAllFieldOptions") != null ? Boolean.parseBoolean(request.getParameter("fetchAllFieldOptions")) : false;
    
    PrintWriter out = response.getWriter();
    response.setContentType("application/json;charset=UTF-8");
    
    if (fetchAllFieldOptions) {
      ZCView view = app.getView(getReportLinkName());
      out.print(ViewUtil.getAllAutoFilterOptions(view, app));
    }else {
      Object startValue = null;
      // The first page or any digest passes the digest, which may be null, while later pages
      // without a digest pass the index. For example, startIndex 1 with no digest gives null,
      // startIndex 51 with no digest gives 51, and a digest always wins.
      if(startIndex == 1 || optionsDigest != null) {
        startValue = optionsDigest;
      }else {
        startValue = startIndex;
      }
      
      ZCFormField formField = form.getFormField(getFieldLabelName());
      out.print(ViewUtil.getMoreAutoFilterOptions(formField, startValue));
    }

  }

  /**
   * Upserts the View_Column_Width_Config row of a view component. An existing row gets the new
   * width; a new row records the width, subview component id, unit 2 and the view component id. A
   * failure writes "error". When columnWidth is absent or no view field is found, nothing is saved
   * and "success" is still written.
   */
  public void saveReportColumnWidth() throws Exception {
    String status = "success";
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      Integer columnWidth = request.getParameter("columnWidth") != null ? Integer.parseInt(request.getParameter("columnWidth")) : null;
  
      Long viewComponentId = request.getParameter("viewComponentId") != null ? Long.parseLong(request.getParameter("viewComponentId")) : null;
      ZCViewField viewField = mmb.getViewField(viewComponentId);
  
      if (columnWidth != null && viewField != null) {
        Criteria columnWidthCrit = new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), viewField.getViewComponentId(), 0);
        DataObject columnWidthDO = PopulationUtil.getPersistence().get("View_Column_Width_Config", columnWidthCrit);
        
        Row columnWidthRow = columnWidthDO.getRow("View_Column_Width_Config");
        // getRow returns null when no config row matched, which selects the insert path.
        if (columnWidthRow != null) {
          columnWidthRow.set("COLUMN_WIDTH", columnWidth);
          columnWidthDO.updateRow(columnWidthRow);
        } else {
          columnWidthRow = new Row("View_Column_Width_Config");
          columnWidthRow.set("COLUMN_WIDTH", columnWidth);
          columnWidthRow.set("SUBVIEW_COMPONENT_ID", viewField.getSubViewComponentId());
          columnWidthRow.set("UNIT_OF_WIDTH", 2);
          columnWidthRow.set("VIEW_COMPONENT_ID", viewField.getViewComponentId());
          columnWidthDO.addRow(columnWidthRow);
        }
        PopulationUtil.getPersistence().update(columnWidthDO);
      }
      
    } catch (Exception e) {
      status = "error";
      LOGGER.log(Level.INFO, "NEWLIVELOG: While saving report columnwidth exception" + e.getMessage());
    }
    PrintWriter out = response.getWriter();
    out.print(status);
  }
  
  /**
   * Counts records per value for one field. aggregateOpObj carries fieldLinkName, operation and
   * valArray, and the output is a JSON array of {val, count} in valArray order. Any failure is
   * logged, and whatever entries were collected are still written.
   */
  public void getRecordsCount() throws Exception {
    JSONArray returnArr = new JSONArray();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
      ZCView view = app.getView(getReportLinkName());
      ZCForm form = view.getBaseForm();
  
      ViewAttribute viewAttr  = CreatorAttribute.getViewAttribute(request, view);
  
      JSONObject aggObject = null;
      if(viewAttr.getAggregateOpObj() !=null ){
        String obj = viewAttr.getAggregateOpObj();
        // A value not enclosed in braces is wrapped as {"..."} before parsing.
        if(!obj.startsWith("{") || !obj.endsWith("}")){
          obj = "{\""+obj+"\"}";
        }
        aggObject = new JSONObject(obj); 
      }
      String fieldLinkName =(String)aggObject.get("fieldLinkName");
      ZCFormField formField = form.getFormField(fieldLinkName);
      String operation =(String)aggObject.get("operation") ;
      JSONArray valArray = aggObject.getJSONArray("valArray") ;
      
      for(int i = 0; i < valArray.length(); i++){
        
  
        String val = valArray.get(i).toString();
        JSONObject oneObj =  new JSONObject();
        
        // Each value gets its own criteria and its own count query, so the number of queries grows
        // with the length of valArray.
        Criteria cri = LiveUtil.getCountCriteria(formField,val);
  
        Integer count =  LiveUtil.getTotalRecords(formField, cri,operation);
  
        oneObj.put("val",val);
        oneObj.put("count",count);
        
        returnArr.put(oneObj);
      }
    }catch (Exception e) {
      LOGGER.log(Level.INFO, "NEWLIVELOG: While getting records count - aggregate query" + e.getMessage());
    }
    
    response.setContentType("application/json;charset=UTF-8");
    PrintWriter out = response.getWriter();
    out.print(returnArr);
  
  }

  /**
   * When the view has no device config for id 1, an in-service migration is triggered for the
   * current scope and the view is refetched from zcApp. Otherwise the same view is returned. The
   * refetch always uses the action's report link name, whichever view was passed in.
   */
  public ZCView getMigratedView(ZCApplication zcApp, ZCView zcView) throws Exception {
    if(zcView.getViewDeviceConfig(1) == null) {
      ViewBlockUtil.triggerInServiceMigration(zcView,((Variables) AuthUtil.variables.get()).getScope().getScopeId());
      return zcApp.getView(getReportLinkName());
    }
    return zcView;
  }

  /**
   * Prepares the switch-view panel. It sets flags for whether date, map, kanban and sheet switches
   * apply, and collects the fields eligible for the requested reportType, all on the value stack.
   * It returns "success" whether or not an exception was caught.
   */
  public String getReportSwitchViewProperties() {
    Variables variables = (Variables) AuthUtil.variables.get();
    boolean isSuperAdmin = variables.isSuperAdmin();
    boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && 
                            (variables.getLogin().getLoginZuid().equals(-104L)) ?
                            true : false;
    // isEditSupport is true only for the login zuid -104. Super admins, that case and app
    // maintainers skip the lookup-criteria restriction when fields are collected for reportType
    // 16.
    boolean skipRestrictCriteria = isSuperAdmin || isEditSupport || variables.isAppMaintainer(); 
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());

      ZCView view = app.getView(getReportLinkName());
      ZCForm form = view.getBaseForm();
      
      Collection<ZCViewField> fields = null;
      // In apps where isCreator5App holds, fields are the union of layouts (1,1) and (1,2),
      // deduplicated in order. Other apps read the report template (1,1).
      if(ZohoCreatorUtil.isCreator5App(app)) {
        LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<ZCViewField>();
        uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(1))));
        uniqueViewFields.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1),Integer.valueOf(2))));
        fields = new ArrayList<ZCViewField>(uniqueViewFields);
      } else {
        ZCViewTemplate zcReportTemplate = view.getReportTemplate(1,1);
        fields = zcReportTemplate.getViewFieldsBasedOnLayout();
      }

      List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
      List<ZCViewField> dateViewFields = new ArrayList<ZCViewField>();
      List groupedViewCompIds = IteratorUtils.toList(view.getGroupingCompIds());
      Boolean hasUserViewComps = view.hasUserViewComps();
      // The admin and login zuids are converted to user ids because the per-user view component
      // lookups below take user ids.
      Long adminUserId = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
      adminUserId = adminUserId != null?AppCreatorAuthUtil.getUserID(String.valueOf(adminUserId)):null;
      Long loginUserId = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
      loginUserId = loginUserId != null?AppCreatorAuthUtil.getUserID(String.valueOf(loginUserId)):null;
      int reportType = -1;
      int viewType = -1;
      boolean hasDateField = false;
      boolean hasMapSwitch = false;
      boolean hasKanbanSwitch = false;
      boolean hasSheetSwitch = true;
      
      // The sheet switch is disabled when the base form has an onload(14) script, an on-user-input
      // script or lookup criteria.
      if(form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) {
        hasSheetSwitch = false;
      }
      reportType = request.getParameter("reportType") != null ? Integer.parseInt(request.getParameter("reportType")) : reportType;
      viewType = request.getParameter("viewType") != null ? Integer.parseInt(request.getParameter("viewType")) : viewType;

      if(!fields.isEmpty()) {
        Iterator<ZCViewField> fieldsItr = fields.iterator();

        while(fieldsItr.hasNext()) {
          ZCViewField viewField = fieldsItr.next();
          if(viewField != null) {
            ZCFormField formField = viewField.getFormField();
            HashMap<String, Boolean> permissionDetails =  ViewOperation.getPermissionDetails(viewField);
            boolean hasAccess = permissionDetails.get("hasAccess");
            // Fields without access, subform merge fields, custom actions and fields outside the
            // local subview are skipped entirely.
            if(!hasAccess || viewField.isSubformMergeField() || viewField.isCustomAction() || !(viewField.isInLocalSubView())) {
              continue;
            }
            Boolean adminUserViewComps = false;
            Boolean loginUserViewComps = false;
            // When the view has per-user components, a field is kept only if the admin or the
            // login user has a component entry for it, or if the field is used for grouping.
            if(hasUserViewComps) {
              adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
              if(adminUserId != loginUserId) {
                loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId,view.getViewId());
              }
              if(!loginUserViewComps && !adminUserViewComps) {
                if(!groupedViewCompIds.contains(viewField.getViewComponentId())) {
                  continue; 
                }
              }
            }
            int compType = formField.getComponentType().getIntValue();
            // Composite fields are classified by their group field's component type.
            compType = formField.isCompositeComponent() ? formField.getGroupField().getComponentType().getIntValue(): compType;
            // hasDateField turns on at the first non-encrypted date (10) or date-time (22) field,
            // excluding fields for which isZiaField holds.
            if(!hasDateField && !formField.isEncrypted() && !formField.isZiaField() && (compType == 10 || compType == 22) && viewField.isInLocalSubView()) {
              hasDateField = true;
            }
            // A type 34 field in the local subview enables the map switch, except on the
            // on-premise version.
            if(compType == 34 && viewField.isInLocalSubView() && !PropertiesUtil.ZCProperties.isOnPremiseVersion() ) {
              hasMapSwitch = true;
            }
            // Type 29 or 12 fields without lookup criteria, and that are not integration fields,
            // enable the kanban switch.
            if(!formField.isZiaField() && (compType == 29 || compType == 12) && !formField.hasLookupCriteria() && viewField.isInLocalSubView() && !formField.isIntegrationField()) {
              hasKanbanSwitch = true;
            }
            // reportType 16 collects type 29 or 12 fields, with lookup criteria honored unless
            // skipped. Type 20 collects type 34 fields. Types 2 and 15 collect every field that
            // reached this point, and also collect date or date-time fields into dateViewFields
            // using the view field's form component type.
            if(reportType == 16) {
              boolean lookupCriteria = skipRestrictCriteria ? false : formField.hasLookupCriteria();
              if(!formField.isZiaField() && viewField.isInLocalSubView() && !lookupCriteria && !formField.isIntegrationField() && (compType == 29 || compType == 12) ) {
                viewFields.add(viewField);
              }
            }
            else if(reportType == 20) {
              if(viewField.isInLocalSubView() && compType == 34) {
                viewFields.add(viewField);
              }
            }
            else if(reportType == 2 || reportType == 15) {
              compType = viewField.getFormCompType();
              if(!formField.isEncrypted() && !formField.isZiaField() && (compType == 10 || compType == 22) && viewField.isInLocalSubView()) {
                dateViewFields.add(viewField);
              }
              if(formField.isCompositeComponent()){
                viewFields.add(viewField);
              }
              else{
                viewFields.add(viewField);
              }
            }
          }
        }
      }
      // viewType defaults to the view's own type when the request did not send one.
      viewType = viewType == -1 ? view.getType() : viewType;
      addToValueStack("hasDateField",hasDateField);
      addToValueStack("hasMapSwitch",hasMapSwitch);
      addToValueStack("hasKanbanSwitch",hasKanbanSwitch);
      addToValueStack("hasSheetSwitch",hasSheetSwitch);
      addToValueStack("isCreatorFive",ZohoCreatorUtil.isCreator5App(app));
      addToValueStack("viewFields",viewFields);
      addToValueStack("dateViewFields",dateViewFields);
      addToValueStack("ZCVIEW",view);
      addToValueStack("reportType",reportType);
      addToValueStack("viewType",viewType);
      addToValueStack("ZCFORM",view.getBaseForm());
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return "success";
  }

  /**
   * Computes the view's aggregate column values under the request's filter criteria and prints
   * them as JSON. Exceptions are only logged, and in that case nothing is printed.
   */
  public void getReportAggregationData(){
    try {
      PrintWriter out = response.getWriter();
      JSONObject aggrData = new JSONObject();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCView view = app.getView(getReportLinkName());
        ZCForm form = view.getBaseForm();

        ViewAttribute viewAttr  = CreatorAttribute.getViewAttribute(request, view);  
        LinkedHashMap<String, LinkedHashMap> aggregateFields = new LinkedHashMap<String, LinkedHashMap>();
        // The criteria are built from the view, the attribute and a FinderAttribute, so the
        // aggregates cover the same rows the report shows.
        com.zoho.creator.live.report.data.Criteria criteria = com.zoho.creator.live.report.data.Criteria.getInstance(view, view, viewAttr, FinderAttribute.getInstance(view, viewAttr, form));

        // fillAggregateColumns first fills aggregateFields, and getAggregateColumnData then
        // computes each one into aggrData.
        LiveUtil.fillAggregateColumns(viewAttr, view, view, aggregateFields);
        LiveUtil.getAggregateColumnData(aggregateFields, aggrData, form.getFormId(), criteria, viewAttr);

      out.println(aggrData);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Report Aggregation Problem "+e);
    }
  }

  /**
   * Counts the records matching the view's criteria with a COUNT on the form's first field and
   * prints {"totalRecords":n}. Exceptions are only logged.
   */
  public void getReportTotalRecords(){
    try {
      PrintWriter out = response.getWriter();
      JSONObject json = new JSONObject();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        ZCView view = app.getView(getReportLinkName());
        ZCForm form = view.getBaseForm();
  
        ViewAttribute viewAttr  = CreatorAttribute.getViewAttribute(request, view);  
          AggregateQuery aq = AggregateQuery.getInstance(form.getFormId());
          com.zoho.creator.live.report.data.Criteria criteria = com.zoho.creator.live.report.data.Criteria.getInstance(view, view, viewAttr, FinderAttribute.getInstance(view, viewAttr, form));
          criteria.filter(aq);
          AggregateField aggField = AggregateField.getInstance(FormField.getInstance(form.getFormField(0).getFormComponentId()), AggregateField.Operation.COUNT);
          aq.addAggregateField(aggField);
          QueryManager qMgr = QueryManager.getInstance();
          AggregateSet value = qMgr.getAggregateSet(aq);
          int total = 0;
          // Column 1 of the last aggregate row becomes the total, so an empty result prints 0.
          for (AggregateRow row : value) {
            total = Integer.parseInt(row.getValue(1).toString());
          }
              json.put("totalRecords", total);
      out.println(json);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Report Total Records Count Problem "+e);
    }
  }

	public String openCustomSorting()
	{
		// Loads stored custom sort, group and kanban orders for editing. It runs only for C6
		// accounts, platform developer or client accounts, or managed apps, and only for super
		// admins, the -104 login or app maintainers. It writes {"result":"SUCCESS"}. Callers that
		// fail these checks get no output, and the method returns "success" in all cases.
		try 
		{
			Variables variables = (Variables) AuthUtil.variables.get();
			boolean isSuperAdmin = variables.isSuperAdmin();
			boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && variables.getLogin().getLoginZuid().equals(-104L);
			boolean isC6Account = SpaceUtil.isC6Account();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			if(isC6Account || PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) || zcapp.isManagedApp() || PlatformUtil.isPlatformClientAccount(AppCreatorUtil.getZohoSpaceId()))
			{
				if(isSuperAdmin || isEditSupport || variables.isAppMaintainer())
				{
					ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
					ZCView zcview = app.getView(getReportLinkName());
					new com.zoho.creator.edit.view.View(zcview,null);
					ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, zcview);
					// The view type comes from the request attribute unless it is -1, in which
					// case the view's saved type is used.
					int viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType(): zcview.getType(); 
					List<HashMap> sortFields = new ArrayList<HashMap>();
					List<HashMap> groupFields = new ArrayList<HashMap>();
					ArrayList<Long> sortViewCompIds = new ArrayList<Long>();
					if(ViewConstants.sortingAllowedViews.contains(viewType))
					{
						Iterator<View_Sorting> sortings = zcview.getViewPropertiesDetails().getViewSortingEntities();		
						while(sortings.hasNext())
						{
							View_Sorting viewSortRow = sortings.next();
							// Only sort rows whose sort type is CUSTOM carry an editable order.
							if(viewSortRow.getSortBy().intValue() == ViewConstants.SortType.CUSTOM.getValue()) 
							{
								Long viewComponentId = (Long) viewSortRow.get("VIEW_COMPONENT_ID");	
								sortViewCompIds.add(viewComponentId);
								HashMap sortFieldInfo = new HashMap();
								ZCViewField viewField = zcview.getField(viewComponentId);
								ZCFormField formField = viewField.getFormField();
								if(viewField.isCompositeComponent())
								{
									ZCViewField parentViewField = zcview.getField(viewField.getParentFieldViewComponentId());
									// A composite field is shown as "Parent (Part)", each half
									// translated and tag-encoded; for example "Address (City)".
									sortFieldInfo.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+parentViewField.getViewComponentId(),parentViewField.getDisplayName()) + " ("+ AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),formField.getDisplayName()))+")"));
								}
								else
								{
									sortFieldInfo.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
								}
								sortFieldInfo.put("viewComponentId", viewComponentId);
								JSONArray customSortingArray = new JSONArray();
								Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = viewSortRow.getChildEntities("View_Sorting_Custom_Config", new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});
								// Only the first config row is read. Without one,
								// remainingDataOrder is 0 and the stored order list stays empty.
								if(viewSortingConfigItr.hasNext())
								{
									View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
									String configStr = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
									customSortingArray = new JSONArray(configStr);
									sortFieldInfo.put("remainingDataOrder", viewSortingConfigRow.get("REMAINING_VALUES_ORDER"));
								}
								else
								{
									sortFieldInfo.put("remainingDataOrder", 0);
								}
								JSONArray customSortingValues = new JSONArray();
								JSONObject lookUpValues = new JSONObject();
								// For non-integration lookups, the stored keys are mapped to
								// display entries, and componentType becomes LOOKUP or
								// DATE_TIME_LOOKUP as returned by getLookUpDisplayValues.
								String componentType = String.valueOf(viewField.getComponentType());
								if(formField.isLookupField() && !formField.isIntegrationField())
								{
									JSONObject customLookUpValues = getLookUpDisplayValues(formField, zcview,customSortingArray);
									componentType = customLookUpValues.keys().next().toString();
									lookUpValues = customLookUpValues.getJSONObject(componentType);
								}
								// 15 = formula field
								if(formField.getComponentType().toValue() == 15 && FieldEnums.FormulaExpressionType.isCharTypeExpression(formField.getExpDataType())) {
									// A formula field with a character expression gets "_STRING"
									// appended, so the client treats its values as text.
									componentType = componentType + "_STRING";
								}
								
								
								// Each stored value becomes {title, key}. Lookups reuse the
								// prebuilt object and skip keys that were not found. Dates are
								// stored as yyyy-MM-dd and shown in the app format. Date-times are
								// shown in the app format plus HH:mm:ss. Users are resolved to
								// names or emails, and any other value is shown as stored.
								for(int i=0;i<customSortingArray.length();i++)
								{ 
									JSONObject customValue = new JSONObject();
				    				if(formField.isLookupField())
				    				{
				    					if(lookUpValues.has(customSortingArray.get(i).toString()))
				    					{
				    						customValue=(JSONObject)lookUpValues.get(customSortingArray.get(i).toString());
				    						if(customValue!=null) {
				    							
				    							customSortingValues.put(customValue);
				    						}
				    						else {
												LOGGER.log(Level.SEVERE,"Custom Sorting Empty Value in Grouping Case");
											}
				    							
				    					}
				    					
				    				}
				    				// 10 = date field
				    				else if(formField.getComponentType().getIntValue() == 10)
									{
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
										Date varDate=dateFormat.parse(date);
										dateFormat = new SimpleDateFormat(app.getDateFormat());
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 22 = date-time field
									else if(formField.getComponentType().getIntValue() == 22)
									{
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date varDate=dateFormat.parse(date);
										dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 30 = users field
									else if(formField.getComponentType().getIntValue() == 30)
									{ 	
										Long userid = null;
										// A value made only of digits is read as a user id.
										// Otherwise it is tried first as a user name and then as
										// an email id.
										if(customSortingArray.get(i).toString().matches("\\d*"))
										   userid = customSortingArray.getLong(i);
										else if((ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)))!=null)
											userid = (ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)));
										else
									                userid =  (ZCAccountUsers.getInstance().getUserIdFromEmailid(customSortingArray.getString(i)));
											
										
	                                                 String lookupTemplate =  formField.getSysteLookupDisplayEntity()!=null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
										        // With the EMAILID display template the title is the
										        // user's email; otherwise it is the user name. The
										        // key is always the user id as text.
										        if(lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
										            customValue.put("title", ZCAccountUsers.getInstance().getEmailId(userid));
											}else{
											    customValue.put("title", ZCAccountUsers.getInstance().getUserName(userid));
											    }
									        customValue.put("key" ,String.valueOf(userid));
										customSortingValues.put(customValue);
									}
									
									
									
				    				else
				    				{
				    					customValue.put("title" ,customSortingArray.getString(i));
										customValue.put("key" ,customSortingArray.getString(i));
										customSortingValues.put(customValue);
				    				}
								}
								sortFieldInfo.put("componentType", componentType);
								sortFieldInfo.put("customSortingArray", customSortingValues);
								sortFields.add(sortFieldInfo);
							}
						}
					}
					// Grouping entries are built the same way as sort entries, using only CUSTOM
					// group rows.
					if(ViewConstants.groupingAllowedViews.contains(viewType))
					{
						Iterator<com.zoho.creator.entitymodel.appcreator.View_Grouping> groupings = zcview.getGrouping();
						while(groupings.hasNext())
						{
							View_Grouping viewGroupRow = groupings.next();
							if(viewGroupRow.getGroupBy().intValue() == ViewConstants.SortType.CUSTOM.getValue()) 
							{
								HashMap groupFieldInfo = new HashMap();
								Long viewComponentId = (Long) viewGroupRow.get("VIEW_COMPONENT_ID");			
								ZCViewField viewField = zcview.getField(viewComponentId);
								ZCFormField formField = viewField.getFormField();
								if(viewField.isCompositeComponent())
								{
									ArrayList<Long> viewComponentIds = new ArrayList<Long>();
									viewComponentIds.add(viewComponentId);
									try
									{
										// Failure to fetch composite part ids is logged, and only
										// the grouping component itself is checked.
										viewComponentIds.addAll(ViewUtil.getCompositeComponentIds(viewComponentId));
									}catch(Exception e)
									{
										LOGGER.log(Level.SEVERE,"Custom Sorting composite fields : "+e.getMessage(),e);
									}
									Long sortViewCompId = null;
									for(int i=0;i<viewComponentIds.size();i++)
									{
										Long currViewCompId	= viewComponentIds.get(i);
										if(sortViewCompIds.contains(currViewCompId))
										{
											sortViewCompId = currViewCompId;
											break;
										}
									}
									// If any component of the composite, itself or a part, is also
									// custom-sorted, that component's id is reported. Otherwise
									// the grouping component's id is.
									if(sortViewCompId != null)
									{
										groupFieldInfo.put("viewComponentId", sortViewCompId);
									}
									else
									{
										groupFieldInfo.put("viewComponentId", viewComponentId);
									}
								}
								else
								{
									groupFieldInfo.put("viewComponentId", viewComponentId);
								}
								groupFieldInfo.put("componentType", String.valueOf(viewField.getComponentType()));
								groupFieldInfo.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
								// The group config row comes from View.getViewGroupingConfig. If
								// the row exists but has no CUSTOM_ORDER_VALUES,
								// remainingDataOrder is 0. With no row at all, the key is left
								// out.
								Row viewGroupConfRow = com.zoho.creator.edit.view.View.getViewGroupingConfig(viewComponentId);
								JSONArray customSortingArray = new JSONArray();
								if(viewGroupConfRow != null)
								{
									String configStr = (String) viewGroupConfRow.get("CUSTOM_ORDER_VALUES");
									if(configStr != null)
									{
										customSortingArray = new JSONArray(configStr);
										groupFieldInfo.put("remainingDataOrder", viewGroupConfRow.get("REMAINING_VALUES_ORDER"));
									}
									else
									{
										groupFieldInfo.put("remainingDataOrder", 0);
									}
								}
								JSONArray customSortingValues = new JSONArray();
								JSONObject customValue = new JSONObject();
								JSONObject lookUpValues = new JSONObject();
								String componentType = String.valueOf(viewField.getComponentType());
								if(formField.isLookupField())
								{
									JSONObject customLookUpValues = getLookUpDisplayValues(formField, zcview,customSortingArray);
									componentType = customLookUpValues.keys().next().toString();
									lookUpValues = customLookUpValues.getJSONObject(componentType);
								}
								
								// 15 = formula field
								if(formField.getComponentType().toValue() == 15)
								{
									// A formula field counts as text when its expression data type
									// is CHAR or BLOB, compared case-insensitively.
									String formulaColumnType = formField.getFormScriptWorkflowEntity().getExpDatatype();
									if(formulaColumnType.equalsIgnoreCase("CHAR") || formulaColumnType.equalsIgnoreCase("BLOB")) {
										componentType = componentType + "_STRING";
									}
								}
								
								
								
								for(int i=0;i<customSortingArray.length();i++)
								{ 
									
				    				if(formField.isLookupField())
				    				{
				    					if(lookUpValues.has(customSortingArray.get(i).toString()))
				    					{
				    						JSONObject lookupObj = (JSONObject)lookUpValues.get(customSortingArray.get(i).toString());
				    						if(lookupObj != null)
				    						{
				    							
				    							customSortingValues.put(lookupObj);
				    						}
											else {
												LOGGER.log(Level.SEVERE,"Custom Sorting Empty Value in Grouping Case");
											}
				    					}
				    					
				    				}
				    				// 10 = date field
				    				else if(formField.getComponentType().getIntValue() == 10)
									{
				    					customValue = new JSONObject();
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
										Date varDate=dateFormat.parse(date);
										dateFormat = new SimpleDateFormat(app.getDateFormat());
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 22 = date-time field
									else if(formField.getComponentType().getIntValue() == 22)
									{
										customValue = new JSONObject();
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date varDate=dateFormat.parse(date);
										dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 30 = users field
									else if(formField.getComponentType().getIntValue() == 30)
									{ 	Long userid = null;
									    customValue = new JSONObject();
											
											if(customSortingArray.get(i).toString().matches("\\d*"))
											   userid = customSortingArray.getLong(i);
											else if((ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)))!=null)
												userid = (ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)));
											else
										           userid =  (ZCAccountUsers.getInstance().getUserIdFromEmailid(customSortingArray.getString(i)));
											
											String lookupTemplate =  formField.getSysteLookupDisplayEntity()!=null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
									        if(lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
										        customValue.put("title", ZCAccountUsers.getInstance().getEmailId(userid));
											}else{
										          customValue.put("title", ZCAccountUsers.getInstance().getUserName(userid));
										     }
										customValue.put("key" ,String.valueOf(userid));
										customSortingValues.put(customValue);
									}
				    				else
				    				{
				    					customValue = new JSONObject();
				    					customValue.put("title" ,customSortingArray.getString(i));
										customValue.put("key" ,customSortingArray.getString(i));
										customSortingValues.put(customValue);
				    				}
								}
								groupFieldInfo.put("componentType", componentType);
								groupFieldInfo.put("customSortingArray", customSortingValues);
								groupFields.add(groupFieldInfo);
							}
						}
					}
					// The kanban entry stays an empty map unless the view type is 16 and a custom
					// kanban order applies.
					HashMap kanbanFieldInfo =new HashMap();
					boolean isKanbanCustomSort = false;
					// 16 = kanban view
					if(viewType==16) 
					{
						Kanban_View_Conf kanbanCustomFilterEntity = zcview.getKanbanConfEntity();

						// A kanban config with SORT_ORDER 3 or FILTER_TYPE 3 is treated as a
						// custom order. Its categories are fetched as distinct values of the
						// grouping field.
						if(kanbanCustomFilterEntity!= null && ((kanbanCustomFilterEntity.get("SORT_ORDER")!= null &&(Integer)kanbanCustomFilterEntity.get("SORT_ORDER")==3)|| (Integer)kanbanCustomFilterEntity.get("FILTER_TYPE")==3 ))
						{
							isKanbanCustomSort = true;
							Long subViewComponentId =(Long)kanbanCustomFilterEntity.get("GROUPING_COMPONENT_ID");
							ZCForm form = zcview.getBaseForm();
							ZCFormField formField = zcview.getFormComponentForSubViewComponent(subViewComponentId);
							ZCViewField viewField = zcview.getViewFieldForSubViewComponent(subViewComponentId);
							Long kanbanConfId = (Long)kanbanCustomFilterEntity.get("KANBAN_CONF_ID");
							
							kanbanFieldInfo.put("componentType", String.valueOf(viewField.getComponentType()));
							kanbanFieldInfo.put("sortOrder", kanbanCustomFilterEntity.get("SORT_ORDER"));
							kanbanFieldInfo.put("subViewComponentId", subViewComponentId);
							kanbanFieldInfo.put("filterType",kanbanCustomFilterEntity.get("FILTER_TYPE"));
							JSONArray customSortingCategories = new JSONArray();
								customSortingCategories = ViewRecordsUtil.getDistinctValuesForQuery(form,zcview,viewAttr,formField);
							kanbanFieldInfo.put("customSortingArray", customSortingCategories);
						}
					}
					addToValueStack("isKanbanCustomSort", isKanbanCustomSort);
					addToValueStack("kanbanField", kanbanFieldInfo);
					addToValueStack("sortFields", sortFields);
					addToValueStack("groupFields", groupFields);
					PrintWriter out = response.getWriter();
			    	JSONObject responseJson = new JSONObject();
			    	responseJson.put("result", "SUCCESS");
			    	out.print(responseJson);
				}
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception while displaying Initial Custom Sorting Values : : : "+ex.getMessage(),ex);
		}
		return "success";
	}

	/**
	 * Returns {componentType: {refId: {title, key}}} for the lookup ids in customSortingArray. It
	 * queries the referenced form for the combined lookup display fields plus the id field,
	 * restricted to those record link ids.
	 */
	private JSONObject getLookUpDisplayValues(ZCFormField formField, ZCView view, JSONArray customSortingArray) throws Exception {
		JSONObject lookUpValues = new JSONObject();
		JSONObject customValues = new JSONObject();
		JSONObject keyVal = new JSONObject();
		ZCFormField idField = formField.getRefFormField();
		int isAsc = -1;
		String componentType = "LOOKUP";
		ZCForm form = view.getBaseForm();
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);

		if(view_Sorting != null) {
			isAsc = (view_Sorting.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue()) ? 1 : 0; 
		}
		
		RecordQuery query = RecordQuery.getInstance(formField.getRefFormID());
		List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();

		for(Form_Select_Fields fsf : fsfields){
			ZCFormField formSelectField = form.getFormField(fsf.getFormComponentId());
			// A date-time among the display fields, resolved in the view's base form, switches the
			// type to DATE_TIME_LOOKUP.
			if(formSelectField != null && formSelectField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME)) {
				componentType = "DATE_TIME_LOOKUP";
			} 
			query.addSelectField(FormFieldSet.getInstance(new Long[] {fsf.getFormComponentId()}));
		}
		query.addSelectField(FormFieldSet.getInstance(new Long[] {idField.getFormComponentId()}));

		String baseTableName = formField.getRefFormTableName();
		Criteria recIdCrit = ZCCriteria.get(new Column(baseTableName,"RECORD_LINK_ID"), customSortingArray.toList().toArray(), 8);
		query.setCriteria(recIdCrit);

		RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> recIter = recSet.getRecords();
		while(recIter.hasNext()) {
			Optional<Record> optRecord = recIter.next();
			Record rec = optRecord.get();
			// Only records whose id value appears in customSortingArray are kept.
			if(rec.getDisplayValue(idField.getFormComponentId()) != null && customSortingArray.toList().contains(rec.getDisplayValue(idField.getFormComponentId()))) {
				StringBuffer displayValue = new StringBuffer();
				for(Form_Select_Fields formSelField : fsfields) {
					ZCFormField formSelectField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
					// Each display field contributes its separator, then its trailing spaces, then
					// its value. For example, "Ann" followed by separator "-" with one trailing
					// space and "Lee" gives "Ann- Lee". User-type fields use the display value and
					// others the formatted value, with null shown as "".
					displayValue.append(formSelField.getSeparator());
					if(formSelField.getTrailingSpace() != null) {
						for(int i = 0; i < formSelField.getTrailingSpace(); i++) {
							displayValue.append(" ");
						}
					}

					if(formSelectField.getComponentType().getIntValue() == 30){
						displayValue.append((rec.getDisplayValue(formSelField.getFormComponentId()) == null) ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
						continue;
					}
					displayValue.append((rec.getFormattedValue(formSelField.getFormComponentId()) == null) ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
				}
				JSONObject lookupObj = new JSONObject();
				lookupObj.put("title", displayValue);
				lookupObj.put("key", rec.getDisplayValue(idField.getFormComponentId()));
				// Entries are keyed by the id converted to a string, which the callers look up
				// with customSortingArray.get(i).toString().
				lookUpValues.put(""+rec.getDisplayValue(idField.getFormComponentId()), lookupObj);
			}
		}
		customValues.put(componentType, lookUpValues);
		return customValues;
	}
	
	
	/**
	 * Writes one page of distinct values for the custom-sort editor. The account or role checks
	 * write "error". Missing both viewComponentId and subViewComponentId writes "null". Otherwise
	 * it writes getDistinctValues' JSON, and an exception after the writer is obtained also prints
	 * "error".
	 */
	public void displayRemainingValues() {
		PrintWriter out = null;
		try {
			Variables variables = (Variables) AuthUtil.variables.get();
			
			boolean isSuperAdmin = variables.isSuperAdmin();
			boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && variables.getLogin().getLoginZuid().equals(-104L);
			boolean isC6Account = SpaceUtil.isC6Account();
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			// These are the same account and role checks as openCustomSorting, but a failure here
			// is reported as "error" instead of writing nothing.
			if (!isC6Account && !PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) && !zcapp.isManagedApp() && !PlatformUtil.isPlatformClientAccount(AppCreatorUtil.getZohoSpaceId())) {
				out = response.getWriter();
				out.print("error");				
			}else if (!isSuperAdmin && !isEditSupport && !variables.isAppMaintainer()) {
				out = response.getWriter();
				out.print("error");
			} else {
				response.setContentType("application/json;charset=UTF-8");
				out = response.getWriter();
				
				ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
				ZCView view = app.getView(getReportLinkName());
				
				Long viewComponentId = request.getParameter("viewComponentId") != null ? Long.valueOf(request.getParameter("viewComponentId")) : null;
				Long subViewComponentId = request.getParameter("subViewComponentId") != null ? Long.valueOf(request.getParameter("subViewComponentId")) : null;
				String optionsDigest = request.getParameter("optionsDigest") != null ? String.valueOf(request.getParameter("optionsDigest")) : null;
				String searchTerm = request.getParameter("searchTerm") != null ? String.valueOf(request.getParameter("searchTerm")) : null;
				
				boolean presentInSorting = false;
				ZCViewField viewField = null;
				if(viewComponentId != null){
					// viewComponentId takes precedence over subViewComponentId when both are sent.
					viewField = view.getField(viewComponentId);
				} else if (subViewComponentId != null) {
					viewField = view.getViewFieldForSubViewComponent(subViewComponentId);
				} else {
					out.print("null");
					return;
				}
				JSONObject remainingValues = getDistinctValues(viewField.getFormField(), app, optionsDigest, searchTerm);
				out.print(remainingValues);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching remaining values for Custom Sorting: "+e.getMessage(),e);
			if (out != null) {
				out.print("error");
			}
		}
	}
	
	/**
	 * Chooses the option source by field kind. Non-integration lookups use lookup options. Old
	 * inline single selects, or inline single or select fields not stored in the COUNTRY column,
	 * use dropdown options. Type 30 users use user options, and anything else uses distinct stored
	 * values. Every result carries remainingValues and optionsDigest for paging.
	 */
	private JSONObject getDistinctValues(ZCFormField formField, ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		JSONObject distinctValues = new JSONObject();
		
		if(formField.isLookupField() && formField.isIntegrationField() == false) {  
			distinctValues = getLookUpValues(formField, app, optionsDigest, searchTerm);
		} else if((formField.isOldInlineSingleSelect() == true ) || ((formField.isInlineSingleSelct() == true || formField.isSelectField() == true) && true != formField.getColumnName().equals("COUNTRY"))) {  //If selection fields
			distinctValues = getDropDownValues(formField, optionsDigest, searchTerm);
		} else if(formField.getComponentType().getIntValue() == 30){ //If Users
			distinctValues = getUserValues(formField, app, optionsDigest, searchTerm);
		} else {
			distinctValues = getBasicFieldValues(formField, app, optionsDigest, searchTerm);
		}

		return distinctValues;
	}
	
	private JSONObject getLookUpValues(ZCFormField formField, ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		// Lookup options are formatted with the app's date format, time zone and 24-hour setting.
		SelectOptionFormatter dataFormatter=new SelectOptionFormatter(app.getDateFormat(),app.getTimeZone(),app.is24HourFormat());
		FormLookupFieldParams fieldParams = new FormLookupFieldParams(formField.getFormComponentId(),dataFormatter);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		
		if(searchTerm != null && searchTerm != "") {
			fieldParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			fieldParams.setPrevOptionsDigest(optionsDigest);
		}
		// Options are limited to the WEB phase limit per call. The returned digest lets the next
		// call continue after this page.
		LookupFieldOptions fieldOptions = (LookupFieldOptions) QueryManager.getInstance().getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<LookupOption> options = fieldOptions.getOptions();
		
		for(LookupOption option : options) {
			if(option.getDisplayValue().trim().equals("") != true) {
				JSONObject choices = new JSONObject();
				choices.put("id", option.getRefValue());
				choices.put("text", option.getDisplayValue());
				
				remainingValues.put(option.getRefValue(), choices);
			}
		}
		
		// If a page yields only blank options but a digest is present, the method recurses with
		// the next digest. It stops at the first page with a non-blank option or when no digest
		// remains.
		if(remainingValues.length() < 1  && fieldOptions.getOptionsDigest() != null) {
			return getLookUpValues(formField, app, fieldOptions.getOptionsDigest(), searchTerm); 
		}

		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", fieldOptions.getOptionsDigest());
		
		return distinctValues;
	}
	
	private JSONObject getDropDownValues(ZCFormField formField, String optionsDigest, String searchTerm) throws Exception {
		// Selection options are read with USE_CACHE.
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		
		if(searchTerm != null) {
			formSelectFieldParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			formSelectFieldParams.setPrevOptionsDigest(optionsDigest);
		}
		
		FieldOptions fieldOptions = QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		
		// Unlike the lookup and user paths, blank options are still added here, as an empty object
		// keyed by their text; for example "" maps to {}.
		for(Option fieldOption : fieldOptions.getOptions()) {
			JSONObject remainingValue = new JSONObject();
			String option = fieldOption.getDisplayValue();
			if(option.trim().equals("") != true) {
				remainingValue.put("text", option);
				remainingValue.put("id", option);
			}
			remainingValues.put(option, remainingValue);
		}
		
		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", fieldOptions.getOptionsDigest());
		
		return distinctValues;
	}
	
	private JSONObject getUserValues(ZCFormField formField, ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		UserFieldParams fieldParams = new UserFieldParams(formField.getFormComponentId());
		fieldParams.setSearchTerm(searchTerm);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		
		if(searchTerm != null) {
			fieldParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			fieldParams.setPrevOptionsDigest(optionsDigest);
		}
		
		UserFieldOptions userFieldOptions = (UserFieldOptions) QueryManager.getInstance().getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		List<UserOption> fieldOptionList = userFieldOptions.getOptions();
		
		// Entries are keyed by display value and carry the user id as a string. Two users with the
		// same display value keep only the last one.
		for(UserOption option : fieldOptionList) {
			if(option.getDisplayValue().trim().equals("") != true) {
				JSONObject choices = new JSONObject();
				choices.put("id", String.valueOf(option.getUserId()));
				choices.put("text", option.getDisplayValue());
				
				remainingValues.put(option.getDisplayValue(), choices);
			}
		}
		
		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", userFieldOptions.getOptionsDigest());
		
		return distinctValues;
	}
	
	private JSONObject getBasicFieldValues(ZCFormField formField,ZCApplication app, String optionsDigest, String searchTerm) throws Exception {
		//Basic fields which has no predefined values
		DistinctValueParams distinctValueParams = new DistinctValueParams(formField.getFormComponentId(), new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()), app.is24HourFormat()));
		
		if(searchTerm != null) {
			distinctValueParams.setSearchTerm(searchTerm);
		}
		
		if(optionsDigest != null) {
			distinctValueParams.setPrevOptionsDigest(optionsDigest);
		}
		
		// Distinct values are read in the LIVE data context, with values formatted by the app's
		// date format, time zone and 24-hour setting.
		DistinctValues limitedDistinctValues = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getLimitedDistinctValues(distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		
		JSONObject distinctValues = new JSONObject();
		JSONObject remainingValues = new JSONObject();
		for(Option fieldOption : limitedDistinctValues.getOptions()) {
			JSONObject remainingValue = new JSONObject();
			if(fieldOption == null) {
				continue;
			}
			String option = fieldOption.getDisplayValue();
			if(option != null && option.trim().equals("") != true) {
				// For dates, the id is rewritten from the app date format to yyyy-MM-dd while the
				// displayed text is kept. Date-times are rewritten to yyyy-MM-dd HH:mm:ss, so ids
				// match the stored format used by custom sort keys.
				if(formField.getComponentType().getIntValue() == 10) {
					String date = option.split(" ")[0];// keep only the date part when the value also carries a time
					SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat());
					Date parsedDate = dateFormat.parse(date);
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					
					remainingValue.put("text", option);
					remainingValue.put("id", dateFormat.format(parsedDate));
				} else if(formField.getComponentType().getIntValue() == 22) {
					String date = option; 
					SimpleDateFormat dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
					Date parsedDate = dateFormat.parse(date);
					dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					remainingValue.put("text", option);
					remainingValue.put("id", dateFormat.format(parsedDate));
				} else {
					remainingValue.put("text", option);
					remainingValue.put("id", option);
				}
				
				remainingValues.put(option, remainingValue);
			}
		}
		
		distinctValues.put("remainingValues", remainingValues);
		distinctValues.put("optionsDigest", limitedDistinctValues.getOptionsDigest());
		
		return distinctValues;
	}

	/**
	 * Persists custom sort and group orders plus kanban category order from the sortingValues,
	 * remainingSortOrder and kanbanValue JSON parameters. It uses the same account and role gate
	 * as openCustomSorting; callers that fail the gate get no output. It writes "success", or
	 * "error" on an exception once the writer exists.
	 */
	public void saveCustomSorting() {
		PrintWriter out = null;
		try {
			Variables variables = (Variables) AuthUtil.variables.get();
			boolean isSuperAdmin = variables.isSuperAdmin();
			boolean isEditSupport = ((variables.getLogin() != null) && (variables.getLogin().getLoginZuid() != null) && (variables.getLogin().getLoginZuid().equals(-104L)));
			boolean isC6Account = SpaceUtil.isC6Account();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			if((isC6Account || PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) || zcapp.isManagedApp() || PlatformUtil.isPlatformClientAccount(AppCreatorUtil.getZohoSpaceId())) && (isSuperAdmin || isEditSupport || variables.isAppMaintainer())) {
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				JSONObject sortValues = new JSONObject(request.getParameter("sortingValues"));
				JSONObject remainingDataOrder = new JSONObject(request.getParameter("remainingSortOrder"));
				JSONObject kanbanValue = new JSONObject(request.getParameter("kanbanValue"));

				ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
				ZCView zcview = app.getView(getReportLinkName());
				Iterator<String> keys = sortValues.keys();
				com.zoho.creator.edit.view.View view = new com.zoho.creator.edit.view.View(zcview, null);
				Long viewId = zcview.getViewId();
				while (keys.hasNext()) {
					String viewComponentId = keys.next();
					JSONArray customSortingArray = (JSONArray) sortValues.get(viewComponentId);
					
					// A component with more than 50 ordered values is skipped without saving and
					// without an error.
					if(customSortingArray.length() > 50) {
						continue;
					}

					// The component and its composite parts are matched together, so a composite's
					// order is stored on whichever part owns the grouping or sorting row.
					ArrayList<Long> viewComponentIds = new ArrayList<Long>();
					viewComponentIds.add(Long.parseLong(viewComponentId));
					try {
						viewComponentIds.addAll(ViewUtil.getCompositeComponentIds(Long.parseLong(viewComponentId)));
					}catch(Exception e) {
						LOGGER.log(Level.SEVERE,"Custom Sorting composite fields : "+e.getMessage(),e);
					}
					
					// For each matching grouping row, an existing config is updated when the order
					// is non-empty, or deleted through the edit View when it is empty. A missing
					// config is created only for a non-empty order.
					SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
					viewGroupingQuery.addSelectColumn(new Column(null, "*"));
					viewGroupingQuery.setCriteria(
							ZCCriteria.get(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentIds.toArray(), 8)
							.and(ZCCriteria.get(new Column("View_Grouping", "VIEW_ID"), viewId, 0)));
					DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
					Iterator viewGroupIter = viewGroupingDO.getRows("View_Grouping");
					if(viewGroupIter.hasNext()) {
						while(viewGroupIter.hasNext()) {
							Row viewGroupingRow = (Row) viewGroupIter.next();
							Long currViewCompId = viewGroupingRow.getLong("VIEW_COMPONENT_ID");
							SelectQuery groupingCustomConfQuery = new SelectQueryImpl(new Table("View_Grouping_Custom_Config"));
							groupingCustomConfQuery.addSelectColumn(new Column(null, "*"));
							groupingCustomConfQuery.setCriteria(
									ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_COMPONENT_ID"), currViewCompId, 0)
									.and(ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_ID"), viewId, 0)));
							DataObject groupingCustomConfDO = PopulationUtil.getPersistence().get(groupingCustomConfQuery);
							Iterator viewGroupConfigIter = groupingCustomConfDO.getRows("View_Grouping_Custom_Config");
							Row viewGroupingConfigRow = null;
							if (viewGroupConfigIter.hasNext()) {
								while(viewGroupConfigIter.hasNext()){
									viewGroupingConfigRow = (Row) viewGroupConfigIter.next();
									if(customSortingArray.length() > 0) {
										viewGroupingConfigRow.set("CUSTOM_ORDER_VALUES", customSortingArray.toString());
										// REMAINING_VALUES_ORDER comes from remainingDataOrder
										// under the same key; get throws if that key is missing.
										viewGroupingConfigRow.set("REMAINING_VALUES_ORDER", remainingDataOrder.get(viewComponentId));
										groupingCustomConfDO.updateRow(viewGroupingConfigRow);
										PopulationUtil.getPersistence().update(groupingCustomConfDO);
									} else {
										view.deleteSortGroupConfigRow(currViewCompId);
									}
								}
							} else {
								if(customSortingArray.length() > 0) {
									zcview.getField(Long.parseLong(viewComponentId));
									// The remaining order is cast to Integer, so the client must
									// send it as a JSON integer.
									viewGroupingConfigRow = view.getViewGroupingConfigRow(currViewCompId, customSortingArray.toString(), (Integer) remainingDataOrder.get(viewComponentId));
									groupingCustomConfDO.addRow(viewGroupingConfigRow);
									PopulationUtil.getPersistence().update(groupingCustomConfDO);
								}
							}
						}
					}
					SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
					viewSortingQuery.addSelectColumn(new Column(null, "*"));
					viewSortingQuery.setCriteria(
							ZCCriteria.get(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentIds.toArray(), 8)
							.and(ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0)));
					DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
					Iterator viewSortIter = viewSortingDO.getRows("View_Sorting");
					if(viewSortIter.hasNext()) {
						while(viewSortIter.hasNext()) {
							Row viewSortingRow = (Row) viewSortIter.next();
							viewSortingDO.updateRow(viewSortingRow);
							PopulationUtil.getPersistence().update(viewSortingDO);
							// Sort configs follow the same update, delete or create rules as the
							// grouping configs above.
							Long currViewCompId = viewSortingRow.getLong("VIEW_COMPONENT_ID");
							SelectQuery sortingCustomConfQuery = new SelectQueryImpl(new Table("View_Sorting_Custom_Config"));
							sortingCustomConfQuery.addSelectColumn(new Column(null, "*"));
							sortingCustomConfQuery.setCriteria(
									ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_COMPONENT_ID"), currViewCompId, 0)
									.and(ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_ID"), viewId, 0)));
							DataObject sortingCustomConfDO = PopulationUtil.getPersistence().get(sortingCustomConfQuery);
							Iterator sortCustomConfIter = sortingCustomConfDO.getRows("View_Sorting_Custom_Config");
							Row viewSortingConfigRow = null;
							if (sortCustomConfIter.hasNext()) {
								while(sortCustomConfIter.hasNext()){
									viewSortingConfigRow = (Row) sortCustomConfIter.next();
									if(customSortingArray.length() > 0) {
										viewSortingConfigRow.set("CUSTOM_ORDER_VALUES", customSortingArray.toString());
										viewSortingConfigRow.set("REMAINING_VALUES_ORDER", remainingDataOrder.get(viewComponentId));
										sortingCustomConfDO.updateRow(viewSortingConfigRow);
										PopulationUtil.getPersistence().update(sortingCustomConfDO);
									}else {
										view.deleteSortGroupConfigRow(currViewCompId);
									}
								}
							} else {
								if(customSortingArray.length() > 0) {
									viewSortingConfigRow = view.getViewSortingConfigRow(viewComponentId, customSortingArray.toString(), (Integer) remainingDataOrder.get(viewComponentId));
									sortingCustomConfDO.addRow(viewSortingConfigRow);
									PopulationUtil.getPersistence().update(sortingCustomConfDO);
								}
							}
						}
					}
				}
				// Only the first kanban key is processed.
				Iterator<String> kanbanKeys = kanbanValue.keys();
				if(kanbanKeys.hasNext()) {
					String subViewComponentId = kanbanKeys.next();
					JSONArray customSortingArray = (JSONArray) kanbanValue.get(subViewComponentId);
					String emptyColIndex = request.getParameter("emptyColIndex");
					String otherColIndex = request.getParameter("otherColIndex");
					// An existing empty or other column config is updated with the sent indexes.
					// Otherwise a new object is made when either index is sent. The object is
					// appended as the last array element; for example ["A","B"] with emptyColIndex
					// "0" becomes ["A","B",{"EMPTY_INDEX":"0"}].
					JSONObject kanbanEmptyConfiguration = view.getKanbanEmptyOtherConfig(zcview);
					if(kanbanEmptyConfiguration != null) {
						if(emptyColIndex != null) {
							kanbanEmptyConfiguration.put("EMPTY_INDEX", emptyColIndex);
						}
						if(otherColIndex != null) {
							kanbanEmptyConfiguration.put("OTHER_INDEX", otherColIndex);
						}
						customSortingArray.put(kanbanEmptyConfiguration);
					} else if(emptyColIndex != null || otherColIndex != null) {
						JSONObject kanbanIndexConfig = new JSONObject();
						if(emptyColIndex != null) {
							kanbanIndexConfig.put("EMPTY_INDEX", emptyColIndex);
						}
						if(otherColIndex != null) {
							kanbanIndexConfig.put("OTHER_INDEX", otherColIndex);
						}
						customSortingArray.put(kanbanIndexConfig);
					}
					SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
					kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
					// The kanban config is found by grouping component id, and its category row is
					// updated or inserted with CATEGORY_LIST. Without a kanban config nothing is
					// stored.
					kanbanViewConfQuery.setCriteria(ZCCriteria.get(new Column("Kanban_View_Conf", "GROUPING_COMPONENT_ID"), subViewComponentId,0));
					DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
					Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
					if(kanbanViewRow != null) {
						Long kanbanConfId = kanbanViewRow.getLong("KANBAN_CONF_ID");
						SelectQuery kanbanCategoryConfigQuery = new SelectQueryImpl(new Table("Kanban_Category_Config"));
						Criteria kanbanCrit = ZCCriteria.get(new Column("Kanban_Category_Config", "KANBAN_CONF_ID"), kanbanConfId, 0);
						kanbanCategoryConfigQuery.addSelectColumn(new Column(null, "*"));
						kanbanCategoryConfigQuery.setCriteria(kanbanCrit);
						DataObject kanbanCategoryDO = PopulationUtil.getPersistence().get(kanbanCategoryConfigQuery);
						Row kanbanCategoryRow = kanbanCategoryDO.getRow("Kanban_Category_Config");
						if(kanbanCategoryRow != null) {
							kanbanCategoryRow.set("CATEGORY_LIST", customSortingArray.toString());
							kanbanCategoryDO.updateRow(kanbanCategoryRow);
						} else {
							kanbanCategoryRow = new Row("Kanban_Category_Config");
							kanbanCategoryRow.set("KANBAN_CONF_ID", kanbanConfId);
							kanbanCategoryRow.set("CATEGORY_LIST", customSortingArray.toString());
							kanbanCategoryDO.addRow(kanbanCategoryRow);
						}
						PopulationUtil.getPersistence().update(kanbanCategoryDO);
					}
				}
				out.print("success");
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while saving Custom Sorting : : : "+e.getMessage(), e);
			if(out != null) {
				out.print("error");
			}
		}
	}

	/** 
	 * get export-config details of a view
	 * @return the result name
	 * @throws Exception if any exception occurs
	 */
	
    @SuppressWarnings({ "unchecked", "rawtypes", "unused" })
    public String getExportReportConfig() throws Exception {
		// Builds the export dialog for a view or saved view: per-field visibility, the column
		// export settings of composite and subform fields, file name, view type and export format,
		// all on the value stack. Exceptions are logged, and "success" is returned either way.
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			
			ZCView savedView = null ;
			if(getSavedViewId() != null){
				savedView = mmb.getView(getSavedViewId());
			}
			
			boolean hasUserViewComps = false;
			boolean isLoginUserViewComp = false;
            
			String fileName = view.getDisplayName();
			ViewAttribute viewAttr ;
			// A saved view supplies the file name, and its per-user components count only when its
			// type is 1.
			if(savedView == null) {
				viewAttr = CreatorAttribute.getViewAttribute(request, view);
				hasUserViewComps = view.hasUserViewComps();
			}else {
				fileName = savedView.getDisplayName();
				viewAttr = CreatorAttribute.getViewAttribute(request, savedView, view );
				hasUserViewComps = savedView.getType() == 1 ? savedView.hasUserViewComps() : false; 
			}
			
			Long loginUserId = viewAttr.getLoginUserId();
            String selectedGroup = viewAttr.getSelectRecLinkId();
            // A selection of more than 1000 comma-separated ids throws. The catch below logs it
            // and the dialog receives no values; for example, 1001 ids fail.
            if(selectedGroup != null){
            	new ArrayList<>();
            	String[] selectGroupArr = selectedGroup.split(",");
            	if(selectGroupArr.length > 1000){
            		throw new CreatorLiveException("Unable to export more than 1000 records");
            	}
            }
			
			List<ZCViewField> quickViewFields =IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1), Integer.valueOf(1))) ;
			List<ZCViewField> detailViewFields =IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1), Integer.valueOf(2)));
			
			// Quick-view (1,1) and detail-view (1,2) fields are merged in order without
			// duplicates.
			LinkedHashSet<ZCViewField> uniqueExportFields = new LinkedHashSet<ZCViewField>(quickViewFields);
			uniqueExportFields.addAll(detailViewFields);
			
			Collection<ZCViewField> exportFields = new ArrayList<ZCViewField>(uniqueExportFields);
			
			List<String> hiddenViewFields = viewAttr.getHideColumnsList();
			List<String> showViewFields = viewAttr.getShowColumnsList();

			List<HashMap> exportFieldsConfig = new ArrayList<HashMap>();
			JSONObject columnExportSettingsJSON = new JSONObject(); 

			Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
			int viewType = viewAttr.getViewType().intValue() != -1 ? viewAttr.getViewType().intValue() : view.getType();
			
			while (exportFieldsItr.hasNext()) {
				boolean isHiddenComp = false;
				ZCViewField viewField = exportFieldsItr.next();
				// The user's component entry is read for the shared-by user. With a saved view it
				// is read for the login user on that saved view.
				isLoginUserViewComp = viewField.getUserViewCompsEntity(viewAttr.getSharedById());
				//this user view comp should based on savedView not based on view.
				if(savedView != null){
					isLoginUserViewComp = viewField.getUserViewCompsEntity(loginUserId, savedView.getViewId());
				}
				
				if (!(Boolean) ViewOperation.getPermissionDetails(viewField).get("hasAccess") || viewField.isCustomAction()) {
					continue;
				}
				viewField.getFormField();
				ZCFormField mField = viewField.getMappingSelectField();
				boolean isSubFormField = mField != null && mField.isSubForm();
				if (!viewField.isSubformMergeField()) {
					if (viewField.isInLocalSubView() || mField != null) {
						String delugeName = viewField.getViewFieldDisplayLabelName();
						if (quickViewFields.contains(viewField)) {
							// A quick-view field is hidden when per-user components exist and
							// neither the user's entry nor showColumns includes it, or when
							// hideColumns lists it. Detail-only fields are never hidden.
							if ((hasUserViewComps && (!isLoginUserViewComp && !showViewFields.contains(delugeName)) )|| hiddenViewFields.contains(delugeName)) {
								isHiddenComp = true;
							}
						}

						HashMap<String, Object> eachFieldConfig = new HashMap<String, Object>();
						
						eachFieldConfig.put("isQuickComp", quickViewFields.contains(viewField));
						
						eachFieldConfig.put("isDetailComp", detailViewFields.contains(viewField));
						
						eachFieldConfig.put("isHiddenComp", isHiddenComp);
						
						eachFieldConfig.put("fieldDelugeName", delugeName);
						
						eachFieldConfig.put("fieldDisplayName", AppCreatorUtil.encodeTags(TranslationUtil
								.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName())));
						
						eachFieldConfig.put("viewCompId", viewField.getViewComponentId());
						
						// detailViewOrder is the field's index in the detail list, with 0 when
						// absent, so the first detail field and a non-detail field share 0.
						eachFieldConfig.put("detailViewOrder", (detailViewFields.contains(viewField)) ? detailViewFields.indexOf(viewField) : 0);
						
						// Subform fields list their subview merge fields with the field itself
						// first. Composite fields list only their mapped parts, skipping latitude
						// and longitude columns. Each part's id is "<parent component id>_<part
						// component id>".
						if (viewField.isCompositeComponent() || isSubFormField) {
							List<JSONObject> mergeFieldsJSON = new ArrayList<JSONObject>();
							List<ZCViewField> mergeFields = new ArrayList<ZCViewField>();
							if (isSubFormField) {
								mergeFields = viewField.getSubViewCompsMergeFields();
								mergeFields.add(0, viewField);
							} else {
								List<HashMap<String, Object>> orderedMergeFields = viewField.getSubViewCompsMergeFieldsForComposite();
								for (int index = 0; index < orderedMergeFields.size(); index++) {
									if ((Boolean) orderedMergeFields.get(index).get("isMapped")) {
										ZCViewField zcViewField = (ZCViewField) orderedMergeFields.get(index).get("viewField") ;
										mergeFields.add(zcViewField) ;
									}
								}
							}
							for (ZCViewField mergeField : mergeFields) {
								JSONObject mergeFieldInfo = new JSONObject();
								ZCFormField zcFormField = mergeField.getFormField();
								String mergeFieldDelugeName = zcFormField.getDelugeName();
								String mergeFieldDisplayName = zcFormField.getDisplayName();

								if (mergeField.isCompositeComponent()) {
									if (isSubFormField) {
										mergeFieldDelugeName = zcFormField.getGroupField().getDelugeName();
										mergeFieldDisplayName = zcFormField.getGroupField().getDisplayName();
									} else {
										if (zcFormField.getColumnName().equals("latitude")
												|| zcFormField.getColumnName().equals("longitude")) {
											continue;
										}
									}
								}
								mergeFieldInfo.put("delugeName", mergeFieldDelugeName);
								mergeFieldInfo.put("id", viewField.getViewComponentId() + "_" + mergeField.getViewComponentId());
								mergeFieldInfo.put("displayName",
										AppCreatorUtil.encodeTags(
												TranslationUtil.getRebrandValue("ReportField." + mergeFieldInfo.get("id"), mergeFieldDisplayName)));
								mergeFieldsJSON.add(mergeFieldInfo);
							}
							// Column export settings are kept only for subforms or when more than
							// one part remains; a composite with a single mapped part gets none.
							if (isSubFormField || mergeFieldsJSON.size() > 1) {
								columnExportSettingsJSON.put(delugeName, mergeFieldsJSON);
								eachFieldConfig.put("hasColumnExportSettings", true);
								eachFieldConfig.put("isSubFormField", isSubFormField);
							}
						}
						exportFieldsConfig.add(eachFieldConfig);
					}
				}
			}
			
			// The quick-view filter is offered for view types 1, 4, 6 and 3. The hide-column
			// filter flag is true when the app is not one where isCreator5App holds.
			addToValueStack("quickViewFilter", (viewType == 1 || viewType == 4 || viewType == 6 || viewType == 3));
			addToValueStack("columnExportSettingsJSON", columnExportSettingsJSON);
			addToValueStack("exportFieldsConfig", exportFieldsConfig);
			addToValueStack("hideColumnFilter", !ZohoCreatorUtil.isCreator5App(app.getApplicationId()));
			addToValueStack("fileName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + view.getViewId(), fileName)));
			addToValueStack("viewType", Integer.valueOf(viewType));
			addToValueStack("exportType", viewAttr.getExportFormatType());
			addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while getting Export Config : : : " + ex.getMessage(), ex);
		}
		return "success";
	}
		
	/**
	 * get exported report
	 * @throws Exception if any exception occurs
	 */
    
	public void getExportedReport() throws Exception{
		// Runs an export from the dialog's exportConfigDetails. A request from the detail view for
		// a pdf with pdf_display_type 2 and a selected template is handed to
		// exportRecSummaryTemplate. A ReportLiveException resets the response and sends its status
		// code with {"ERRORCODE":...}; other exceptions are only logged.
		try {
			JSONObject exportConfigDetails = new JSONObject(request.getParameter("exportConfigDetails"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			
			ZCView savedView = null ;
			if(getSavedViewId() != null){
				savedView = mmb.getView(getSavedViewId());
			}
			
			boolean fromDetailView = request.getParameter("fromDetailView") != null ? Boolean.parseBoolean(request.getParameter("fromDetailView")) : false ;
			boolean isPrintTemplate = fromDetailView && "pdf".equals(exportConfigDetails.getString("export_type")) && (exportConfigDetails.getInt("pdf_display_type") == 2) && (view.getSelectedPrintTemplate() != null || view.getSelectedTemplate() != null);
			if(isPrintTemplate) {
				exportRecSummaryTemplate() ;
				return ;
			}
			
			ViewAttribute viewAttr;
			if(savedView != null) {
				viewAttr = CreatorAttribute.getViewAttribute(request, savedView, view);
			}else {
				viewAttr = CreatorAttribute.getViewAttribute(request, view);
			}
			JSONObject appInfo = new JSONObject();
			appInfo.put("appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			appInfo.put("viewLinkName", getReportLinkName());
			if(getSavedViewId() != null) {
				appInfo.put("savedViewId",getSavedViewId());
			}
			// The row cap comes from the user's EXPORT_RECORDS_LIMIT, as in accessExport.
			viewAttr.setExportRecordLimit(ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.EXPORT_RECORDS_LIMIT).intValue());
			ExportDataProcessor exportProcessor = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo,exportConfigDetails);
			exportProcessor.downloadFormattedData();
		} catch (ReportLiveException ex) {
			// reset discards any buffered output and headers, so the error JSON replaces a partial
			// export. Under the servlet API it throws IllegalStateException once the response is
			// committed.
			response.reset();
			response.setStatus(ex.getReportErrorCode().getStatusCode());
			JSONObject responseJson = new JSONObject();
			responseJson.put("ERRORCODE", ex.getReportErrorCode().getErrorCode());
			PrintWriter outWriter = response.getWriter();
			outWriter.print(responseJson);
		}
		catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception while getting Exporting Report : : : " + ex.getMessage(), ex);
        }
	}
	
	/**
	 * Renders the print or PDF preview page for a view or saved view. A print preview also counts
	 * the matching records and sets hasBatchPrint when there are more than 500; for example, 501
	 * records gives true and 500 gives false.
	 */
	public String loadExportPrintPreview() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView view = app.getView(getReportLinkName());
		ZCView savedView = null ;
		ViewAttribute viewAttr ;
		if(getSavedViewId() == null){
			viewAttr = CreatorAttribute.getViewAttribute(request, view);
		}else{
			savedView = mmb.getView(getSavedViewId());
			viewAttr = CreatorAttribute.getViewAttribute(request, savedView, view);
		}
		// With export filter type 4, the selectedColumns JSON array picks the columns for the
		// request's device layout.
		if(viewAttr.getExportFilterType() == 4) {
			Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));
			JSONArray fieldsJsonArr = new JSONArray(request.getParameter("selectedColumns")) ;
			List<ZCViewField> viewFieldList = ViewUtil.getViewFieldList(view, fieldsJsonArr.toList().stream().map(eachFieldObj -> eachFieldObj.toString()).collect(Collectors.toList()), deviceBasedfields);
			viewAttr.setSelectedColumns(viewFieldList);
		}
		
        String selectedGroup = viewAttr.getSelectRecLinkId();
        // As in getExportReportConfig, more than 1000 selected ids throws, here before anything is
        // rendered.
        if(selectedGroup != null){
        	new ArrayList<>();
        	String[] selectGroupArr = selectedGroup.split(",");
        	if(selectGroupArr.length > 1000){
        		throw new CreatorLiveException("Unable to export more than 1000 records");
        	}
        }
        
		addToValueStack("showHTMLOnly", Boolean.valueOf(true));
		boolean isPrintPreview = request.getParameter("isPrintPreview") != null ? Boolean.parseBoolean(
				request.getParameter("isPrintPreview")) : false;
		addToValueStack("isPrintPreview", Boolean.valueOf(isPrintPreview));
		// A PDF preview also records whether it was opened from the detail view and marks the new
		// export settings.
		if (!isPrintPreview) {
			boolean fromDetailView = request.getParameter("fromDetailView") != null ? Boolean.parseBoolean(
					request.getParameter("fromDetailView")) : false;
			addToValueStack("fromDetailView", Boolean.valueOf(fromDetailView));
			addToValueStack("isPDFPreview", Boolean.valueOf(true));
			addToValueStack("isNewExportSettings", Boolean.valueOf(true));
		}
		boolean zc_OneRecordPerPage = request.getParameter("zc_OneRecordPerPage") != null ? Boolean.parseBoolean(request
				.getParameter("zc_OneRecordPerPage")) : false;

		addToValueStack("zc_OneRecordPerPage", Boolean.valueOf(zc_OneRecordPerPage));

		Processor reportProcessor = null;
		// Only the plain-view branch renders from viewAttr, so the selected columns apply there.
		if (savedView != null) {
			reportProcessor = Processor.getViewProcessor(request, savedView, view);
			addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + savedView.getViewId(),
					savedView.getDisplayName())));
		} else {
			reportProcessor = Processor.getViewProcessor(viewAttr);
			addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + view.getViewId(), view
					.getDisplayName())));
		}
		addToValueStack("HTML", reportProcessor.processHTML());
		addToValueStack("MODEL", reportProcessor.processClientJSON());

		addToValueStack("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope()
				.getScopeId()));
		addToValueStack("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
		if (isPrintPreview) {
			ZCForm form = view.getBaseForm();
			// The count uses the base view's criteria combined with viewAttr, summing nothing but
			// the COUNT of the form's first field; the last row's column 1 is kept.
			AggregateQuery aq = AggregateQuery.getInstance(form.getFormId());
			com.zoho.creator.live.report.data.Criteria criteria = com.zoho.creator.live.report.data.Criteria.getInstance(view, view,
					viewAttr, FinderAttribute.getInstance(view, viewAttr, form));
			criteria.filter(aq);

			AggregateField aggField = AggregateField.getInstance(FormField.getInstance(form.getFormField(0).getFormComponentId()),
					AggregateField.Operation.COUNT);
			aq.addAggregateField(aggField);

			QueryManager qMgr = QueryManager.getInstance();
			AggregateSet value = qMgr.getAggregateSet(aq);
			int totalRecords = 0;
			for (AggregateRow row : value) {
				totalRecords = Integer.parseInt(row.getValue(1).toString());
			}
			addToValueStack("printTotalRecords", Integer.valueOf(totalRecords));
			addToValueStack("hasBatchPrint", Boolean.valueOf(totalRecords > 500));
		}
		return "granted";
	}

	/**
	 * Streams an AR file by fileKey once FileReportAuthorization approves the field and record.
	 * App, view, field and record come from request attributes. Without a login zuid, the
	 * loginUserZUID parameter is used. An empty key or a refused authorization writes nothing.
	 */
	public void downloadARfile(){
		String fileKey = request.getParameter("fileKey")!=null ?  (request.getParameter("fileKey").trim()) : null;
		
		String appLinkName = (String) request.getAttribute("appLinkName");
		String viewLinkName = (String) request.getAttribute("reportLinkName");
		
		String completeFieldLabelName = (String) request.getAttribute("fieldLabelName");
		Long baseRecLinkId = (Long) request.getAttribute("recLinkId");
		Long destRecLinkId = request.getParameter("relatedRecId")==null ? null : Long.valueOf(request.getParameter("relatedRecId"));
		
		JSONObject linkedViewInfo = request.getParameter("linkedViewInfo")==null ? null : new JSONObject(request.getParameter("linkedViewInfo"));
		JSONObject relatedBlockInfo = request.getParameter("relatedBlockInfo")==null ? null : new JSONObject(request.getParameter("relatedBlockInfo"));
		try{
			LOGGER.log(Level.SEVERE,"REPORTS :: downloadARfile :: fileKey: {0}, completeFieldLabelName: {1}, baseRecLinkId: {2}, destRecLinkId: {3}, linkedViewInfo:{4}, relatedBlockInfo:{5}", new Object[]{fileKey,completeFieldLabelName,baseRecLinkId, destRecLinkId, linkedViewInfo == null ? "" :linkedViewInfo.toString(), relatedBlockInfo == null ? "" :relatedBlockInfo.toString()});
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			if(loginUserZuid == null) {
				loginUserZuid =  request.getParameter("loginUserZUID");
				LOGGER.log(Level.SEVERE,"REPORTS :: DOWNLOAD AR FILE :: Getting loginUserZuid from request. loginUserZuid: {0}",loginUserZuid);
			}
			// The zuid must parse as a long; a null or non-numeric value throws into the outer
			// catch.
			Long loginZuid  = Long.parseLong(loginUserZuid);
			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
			zcAccountUser.getUserIdFromZuid(loginZuid);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication baseApp = mmb.getApplication(appLinkName);
			ZCView baseView = baseApp.getView(viewLinkName);
			if(!StringUtils.isEmpty(fileKey)){
				// Authorization checks the field's record within the base view, including
				// linked-view and related-block context, for the current user.
				Map<String, Object> authorisePreviewMap = FileReportAuthorization.authorisePreview(baseApp, baseView, baseView.getBaseForm(), completeFieldLabelName, baseRecLinkId, linkedViewInfo, relatedBlockInfo, ""+ReportBuilderUtil.getCurrentUser(), false);
				if ((Boolean) authorisePreviewMap.get("isAuthorised")) {
					OutputStream out=null;
					try(InputStream inputStream = ARUtil.downloadObjectFromStratus(fileKey)){
						// The download name is the text after the first hyphen, so "ab-report.pdf"
						// becomes "report.pdf".
						String fileName = fileKey.substring(fileKey.indexOf('-')+1);
						int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100; // 100 days
						 long CACHE_DURATION_IN_MS = CACHE_DURATION_IN_SECOND * 1000L;
						
						//Setting response headers
						response.setCharacterEncoding("UTF-8");
				        response.setHeader("Pragma","public");
				        response.setHeader("Cache-Control","public,max-age=" + CACHE_DURATION_IN_SECOND);
				        response.setDateHeader("Expires", (System.currentTimeMillis() + CACHE_DURATION_IN_MS));

				        response.setContentType("application/octet-stream");
					
				        response.setHeader("Content-disposition", "attachment; filename="+fileName);
				        out =  response.getOutputStream();
				        
				        // IOUtils.copy streams from storage to the response in chunks without
				        // loading the whole file.
				        IOUtils.copy(inputStream, out);
					}catch(Exception e){
						LOGGER.log(Level.SEVERE, "[REPORTS] Exception in downloading AR module",e);
					}finally{
						if(out!=null)
							out.close();
					}
				}
			}
			
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[REPORTS] Exception in downloading AR module",e);
		}
	}
	/**
	 * Writes the AR model details as JSON with "responsecode" 400 once authorization passes, or
	 * only {"responsecode":401} when it does not. Exceptions are only logged.
	 */
	public void getARModelConfigurations(){
		String appLinkName = (String) request.getAttribute("appLinkName");
		String viewLinkName = (String) request.getAttribute("reportLinkName");
		String completeFieldLabelName = (String) request.getAttribute("fieldLabelName");
		Long baseRecLinkId = (Long) request.getAttribute("recLinkId");
		Long destRecLinkId = request.getParameter("relatedRecId")==null ? null : Long.valueOf(request.getParameter("relatedRecId"));
		JSONObject linkedViewInfo = request.getParameter("linkedViewInfo")==null ? null : new JSONObject(request.getParameter("linkedViewInfo"));
		JSONObject relatedBlockInfo = request.getParameter("relatedBlockInfo")==null ? null : new JSONObject(request.getParameter("relatedBlockInfo"));
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication baseApp =  mmb.getApplication(appLinkName);
			ZCView baseView = baseApp.getView(viewLinkName);
			PrintWriter out = response.getWriter();

			JSONObject arModelDetailsJSON = new JSONObject();
			
			Map<String, Object> authorisePreviewMap = FileReportAuthorization.authorisePreview(baseApp, baseView, baseView.getBaseForm(), completeFieldLabelName, baseRecLinkId, linkedViewInfo, relatedBlockInfo, ""+ReportBuilderUtil.getCurrentUser(), false);
			if (!(Boolean) authorisePreviewMap.get("isAuthorised")) {

				arModelDetailsJSON.put("responsecode", 401);
				arModelDetailsJSON.write(out);
				return;
			}
			
			// The app and view are fetched again by link name for the details call.
			arModelDetailsJSON = ReportsUtil.getARDetails(mmb.getApplication(appLinkName) , baseApp.getView(viewLinkName), completeFieldLabelName, baseRecLinkId, destRecLinkId, linkedViewInfo, relatedBlockInfo);
			arModelDetailsJSON.put("responsecode", 400);
			arModelDetailsJSON.write(out);
		}catch(Exception e ){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Sync iCal Feed Export
	 * @throws IOException 
	 * @throws ServletException 
	 */
	
	public void synciCalFeed() throws ServletException, IOException{
		// Builds an iCal export when the view has the iCal feed enabled. It collects eligible
		// fields keyed by display label name, maps request parameters onto iCal properties, and
		// exports only when DTSTART is mapped. Exceptions are only logged.
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app =  mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			
			boolean isIcalEnable = ReportsUtil.isICalFeedEnabled(view);
			if(isIcalEnable){

				HashMap<String,ZCFormField> icalSupportedFields = new HashMap<String, ZCFormField>();
				LinkedHashSet<ZCViewField> viewFields = getAllReportFields(view);
				Iterator<ZCViewField> viewFieldsItr = viewFields.iterator();
				while (viewFieldsItr.hasNext()) {
					ZCViewField zcViewField =  viewFieldsItr.next();
					ZCFormField formField = zcViewField.getFormField();
					
					if(formField == null){
						continue;
					}
					ZCDBFormField.ComponentType compType;
					// Number fields are classified by their generic component type, others by
					// their own type.
					if(formField.isNumberField()){
						compType = formField.getGenericComponentType();
					} else {
						compType = formField.getComponentType();
					}
					
					// A field is eligible when its type is an iCal type and it is either
					// unencrypted or a non-date field shown in full (SHOWALL). Multi-select
					// lookups, and fields reached through a multi-select lookup mapping, are
					// excluded.
					if(ExportDataConstants.icalFieldTypes.contains(compType)
							&& (
									!formField.isEncrypted() || 
									(
											ExportDataConstants.dateFieldTypes.contains(compType) == false && 
											Integer.valueOf(zcViewField.getEncrColDispType()) == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()
									)
							)
							&& !(formField.isMultiSelectField() && formField.isLookupField())
					){

						if(!zcViewField.isInLocalSubView()){
							ZCFormField mField = zcViewField.getMappingSelectField();
							if(mField!=null && mField.isMultiSelectField() && mField.isLookupField()){
								continue ;
							}      
						}
						icalSupportedFields.put(zcViewField.getViewFieldDisplayLabelName(), formField);
					}
				}
				String exportType = getExportType();
				
				HashMap<String, String> genPropertiesList = new HashMap<String, String>();
				HashMap<String, String> zcPropertiesList = new HashMap<String, String>();
				JSONObject allIcalFeedProp = new JSONObject();
				 Enumeration paramNames = request.getParameterNames();
				 while(paramNames.hasMoreElements()) {
				      String propertyName = (String) paramNames.nextElement();
				      String fieldName = request.getParameter(propertyName);
				      
				      // In "old-ical" mode every parameter is read; otherwise only "ICAL-"
				      // parameters are read, with the prefix removed. "ZC_SET-x" or "ZC_SET:x"
				      // becomes a property x, and the colon form wins whenever a colon is present;
				      // for example "ICAL-ZC_SET:COLOR" yields COLOR.
				      if(exportType.equals("old-ical")|| propertyName.startsWith("ICAL-")){
				    	  if(propertyName.startsWith("ICAL-")){
				    		  propertyName = propertyName.substring(propertyName.indexOf("-")+1);
				    		 
				    	  }
				    	  if(propertyName.startsWith("ZC_SET-") || propertyName.startsWith("ZC_SET:")){
				    		  
				    		  if(propertyName.contains(":")){
				    			  propertyName = propertyName.substring(propertyName.indexOf(":")+1);
				    		  }else{
				    			  propertyName = propertyName.substring(propertyName.indexOf("-")+1);
				    		  }
				    		 
				    		  
				    		
				    		  zcPropertiesList.put(propertyName, fieldName);
				    		
				    		  continue;
				    	  }
				    	  // A general property is kept when it is a known iCal property naming a
				    	  // supported field, other than ZC_CAL_NAME_VAR. PRIORITY needs a number
				    	  // field. DTSTART, DTEND, CREATED and LAST-MODIFIED need a date field,
				    	  // and the other properties need a non-date field.
				    	  if(ExportDataConstants.icalFeedProperties.contains(propertyName)){
				    		  
				    		  if(icalSupportedFields.containsKey(fieldName) && !propertyName.equals("ZC_CAL_NAME_VAR")){
				    			  ZCFormField currFormField = icalSupportedFields.get(fieldName);
				    			  ZCDBFormField.ComponentType formCompType = currFormField.getComponentType();
				    			  if(propertyName.equals("PRIORITY") && !ExportDataConstants.numberFieldTypes.contains(formCompType)){
				    				  continue;
				    			  }
				    			  boolean isDateProperty =  (propertyName.equals("DTSTART") || propertyName.equals("DTEND") || propertyName.equals("CREATED") || propertyName.equals("LAST-MODIFIED"));
				    			  boolean isDateField = ExportDataConstants.dateFieldTypes.contains(currFormField.getComponentType());
				    			  
				    			  if(isDateProperty != isDateField){
				    				  continue;
				    			  }
				    			  genPropertiesList.put(propertyName, fieldName);
				    		  }
				    	  }
				    	  continue;
				      }
				      
				 }
				 
				 // Custom properties that are also mapped as general properties are dropped, so
				 // each name is exported once.
				 zcPropertiesList.keySet().removeAll(genPropertiesList.keySet());
				 if(genPropertiesList.containsKey("DTSTART")){
					 
					 allIcalFeedProp.put("icalGeneralProperties", genPropertiesList);
					 
					 if(!zcPropertiesList.isEmpty()){
						 allIcalFeedProp.put("zcICalPropertiesList", zcPropertiesList);
					 }
					 // The calendar name comes from the mode-specific parameter and defaults to
					 // the view link name.
					 String calName = (exportType.equals("old-ical")) ? request.getParameter("ZC_CAL_NAME_VAR") :  request.getParameter("ICAL-ZC_CAL_NAME_VAR");
					 if(calName==null)
						 calName = view.getViewLinkName() ;
					 allIcalFeedProp.put("ZC_CAL_NAME_VAR", calName);
					 request.setAttribute("isICalFeed", true);
					 
					 ViewAttribute viewAttr =CreatorAttribute.getViewAttribute(request,view);
					 
					 JSONObject appInfo = new JSONObject();
					 appInfo.put("appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
					 appInfo.put("viewLinkName", getReportLinkName());
					
					 JSONObject exportConfigDetails = new JSONObject();
					 exportConfigDetails.put("export_type", "ical");
					 // The export uses filter type 4 and device type 1, with the mapped fields as
					 // the selected columns.
					 exportConfigDetails.put("filter_type", 4);
					 exportConfigDetails.put("device_type", 1);
					 
					 exportConfigDetails.put("icalFeedProperties", allIcalFeedProp);
					 exportConfigDetails.put("selected_columns", new JSONArray(genPropertiesList.values()));
					
					 ExportDataProcessor exportProcessor = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo, exportConfigDetails);
					 exportProcessor.downloadFormattedData();
				 }
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception during ICalFeed Export", e);
		}
	}
	
	
	
	 /**
	  * Returns the union of quick and detail fields, plus the kanban grouping field for type 16
	  * views, plus the calendar title, start and end fields for types 2 and 15. LinkedHashSet
	  * keeps insertion order and ignores duplicates.
	  */
	 private static LinkedHashSet<ZCViewField> getAllReportFields(ZCView view) throws Exception {
	       
	        List<ZCViewField> quickViewFields =  IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1, 1));
	        List<ZCViewField> detailViewFields =  IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1, 2));
	        LinkedHashSet<ZCViewField> uniqueReportFields = new LinkedHashSet<ZCViewField>(quickViewFields);
	        uniqueReportFields.addAll(detailViewFields);
	        
	        // kanban view
	        if (view.getType() == 16 ) {
	            ZCViewField kanbanField = view.getKanbanGroupingField();
	            if (kanbanField != null && uniqueReportFields.contains(kanbanField) == false) {
	                uniqueReportFields.add(kanbanField);
	            }
	        }
	        
	        // calendar views
	        if (view.getType() == 2 || view.getType() == 15) {
	            Calendar_View_Conf cal = view.getCalViewConfEntity();
	            if(cal != null)
		        	 {
	            	// A display component id that is null or -1 adds no title field; the start and
	            	// end fields are still checked.
	            	if (cal.getDisplayComponentId() != null &&  cal.getDisplayComponentId() !=  -1  ){
              	ZCViewField calTitleField = view.getViewFieldForSubViewComponent(cal.getDisplayComponentId());
              	if(calTitleField != null && uniqueReportFields.contains(calTitleField) == false){
              		uniqueReportFields.add(calTitleField);
              	}
	            	}
		            	ZCViewField startDateField = view.getViewFieldForSubViewComponent(cal.getSubviewComponentId());
		            	ZCViewField endDateField = view.getViewFieldForSubViewComponent(cal.getEnddateComponentId());
		            	
		            	if(startDateField != null && uniqueReportFields.contains(startDateField) == false){
		            		uniqueReportFields.add(startDateField);
		            	}
		            	if(endDateField != null && uniqueReportFields.contains(endDateField) == false){
		            		uniqueReportFields.add(endDateField);
		            	}
		        		
		        	}
	        }
	        return uniqueReportFields;
	    }
	
	/**
	 * Lists the iCal-eligible fields for the feed settings dialog. Date fields go to dateFields,
	 * fields that are neither date nor number go to textFields, and every eligible field goes to
	 * reportFields. It writes {"result":"SUCCESS"} and returns "success".
	 */
	public String openICalFeedConfig() throws Exception{
		
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app =  mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		 ZCView view = app.getView(getReportLinkName());
		 
		 LinkedHashSet<ZCViewField> viewFields = getAllReportFields(view);
		 Iterator<ZCViewField> viewFieldsItr = viewFields.iterator();
		 List<HashMap> dateFieldsList = new ArrayList<HashMap>();
		 List<HashMap> textFieldsList = new ArrayList<HashMap>();
		 List<HashMap> reportFieldsList =  new ArrayList<HashMap>();
		 while(viewFieldsItr.hasNext()){
			 ZCViewField viewField = viewFieldsItr.next();
			 ZCFormField formField =  viewField.getFormField();
			 
			 if(formField == null){
				 continue;
			 }
			 
			 ZCDBFormField.ComponentType compType;
			 if(formField.isNumberField()){
				 compType = formField.getGenericComponentType();
			 } else {
				 compType = formField.getComponentType();
			 }
			 
			 // Eligibility matches synciCalFeed's rule: iCal type, unencrypted or a non-date field
			 // shown in full, and no multi-select lookup.
			 if(ExportDataConstants.icalFieldTypes.contains(compType)

				&& (
						!formField.isEncrypted() || 
						(
								ExportDataConstants.dateFieldTypes.contains(formField.getComponentType()) == false && 
								Integer.valueOf(viewField.getEncrColDispType()) == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()
						)
				)
				&& !(formField.isMultiSelectField() && formField.isLookupField())){
					if(!viewField.isInLocalSubView()){
						ZCFormField mField = viewField.getMappingSelectField();
						if(mField!=null && mField.isMultiSelectField() && mField.isLookupField()){
							continue ;
						}
					}
				
					HashMap fieldDetails = new HashMap();
					fieldDetails.put("delugeName", viewField.getViewFieldDisplayLabelName());  
					fieldDetails.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(), viewField.getDisplayName())));
					
					if(ExportDataConstants.dateFieldTypes.contains(formField.getComponentType())){
						dateFieldsList.add(fieldDetails);
					} else if(!ExportDataConstants.numberFieldTypes.contains(formField.getComponentType())){
						textFieldsList.add(fieldDetails);
					}
					// A number field appears only in reportFields.
					reportFieldsList.add(fieldDetails);
			 }
		 }
		 
		 addToValueStack("dateFields", dateFieldsList);
		 addToValueStack("textFields", textFieldsList);   
		 addToValueStack("reportFields", reportFieldsList);
		 PrintWriter out = response.getWriter();
		 JSONObject responseJson = new JSONObject();
		 responseJson.put("result", "SUCCESS");
		 out.print(responseJson);
		 
		 return "success";
	}
}
