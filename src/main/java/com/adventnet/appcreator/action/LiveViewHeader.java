/*
 * Handles a request to show a report in live mode. Once LiveViewInterceptor.execute has run,
 * execute gathers criteria from filters, searches, saved views, related records, permalinks,
 * selected rows, the calendar span and cached criteria. It then builds the query, fetches one page
 * of primary keys and the matching rows, and turns them into the lists and maps that the JSP reads
 * from request attributes. Pages without a view row take a separate branch: it runs the page
 * script or hands over the workflow, then forwards at once. Helper methods handle calendar,
 * summary and sheet setup, the grand-total and per-group aggregates, the list of live changes
 * against the stored view, and the audit entry for exports and prints. The forward name is then
 * chosen from the view type and the request URI.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.search.SearchUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zoho.creator.live.report.ReportsUtil;
import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.live.request.ViewAttribute;
import org.json.JSONException;

/**
 * Struts action with no instance fields. Every value it works out passes between steps through
 * local variables, helper arguments and request attributes. All helpers below are static except
 * shouldGoToNewLive.
 */
public class LiveViewHeader extends LiveViewInterceptor
{

	/**
	 * Class-wide logger. Failures, request dumps and diagnostic traces go here, mostly at SEVERE,
	 * while step timings are written through AppCreatorUtil.logTime.
	 */
	private static Logger logger = Logger.getLogger(LiveViewHeader.class.getName());

	/**
	 * Runs the whole live-report pipeline and returns a Struts forward. The order of steps
	 * matters. The interceptor runs first, then criteria are collected, then the query is built,
	 * then one page of keys is fetched with one extra key so the last page can be detected, then
	 * rows and aggregates are prepared. Failures inside the main block are caught, logged with the
	 * request parameters and flagged through the ZC_ERROR attribute, so a forward chosen from the
	 * view type is still returned. The record-summary template case returns null instead.
	 */
	@Override
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws ServletException, IOException
			{

		// Early exit: when feature 500 is enabled, the embedded header URI goes to the
		// newLiveRedirect forward before the interceptor runs or any view data is read. The URI is
		// logged on the way.
		if (request.getRequestURI().equals("/showEmbeddedViewHeader.do") && FeatureUtil.isFeatureEnabled(500)) {
			logger.log(Level.SEVERE, "C5 User :::: request Uri :::: {0} :::: NewLiveRedirect", new Object[]{request.getRequestURI()});
			return mapping.findForward("newLiveRedirect");
		} else if (Boolean.valueOf(request.getParameter("zc_summary")) && Boolean.valueOf(request.getParameter("showHTMLOnly")) && !TemplatesUtil.getInstance().isDefaultTemplate((Long) request.getAttribute("viewID"), (String) request.getAttribute("sharedBy"))) {
			request.setAttribute("newWindow", Boolean.TRUE);
			ShowRecordInTemplate template = new ShowRecordInTemplate();
			template.execute(mapping, form, request, response);
			return mapping.findForward("recordSummary");
		}
		else if (request.getRequestURI().equals("newLivePortalPDF")) {
			return mapping.findForward("newLivePortalPDFRedirect");
		}
		// Two timers. startTimeMain covers the whole request for the closing totalTime log line.
		// startTime is reset before each step and passed to logTime with that step's label.
		Long startTimeMain = System.currentTimeMillis();
		Long startTime = System.currentTimeMillis();
		// Runs the interceptor's own execute before any request attribute is read below. Its
		// returned forward is ignored, so this method always goes on to build the view itself.
		super.execute(mapping, form, request, response);
		// Declared outside the try so the outer catch can append the query's SQL to its log
		// message. It stays null when the failure happens before any query is built.
		SelectQuery viewQuery = null;
		AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.super.execute", "Time taken to Execute LiveViewInterceptor execute method");
		// Default forward name. It is kept unless the request URI is one of the header URIs listed
		// near the end, where a name derived from the view type replaces it.
		String successFwd = "successnew";

		// isViewBeta is false when the interceptor left no attribute. It later turns on the scroll
		// feature, lets a non-logged-in user reach getViewActions, and makes getViewActions skip
		// custom filters.
		Boolean isViewBeta = request.getAttribute("isViewBeta") != null ? (Boolean) request.getAttribute("isViewBeta") : false;

		// For a saved view, the child view id is used. The record-summary template check below
		// then looks at the saved view rather than at the id held in viewID.
		Long currentViewId = -1L;
		if ((Boolean) request.getAttribute("isSavedView")) {
			currentViewId = (Long) request.getAttribute("childViewID");
		} else {
			currentViewId = (Long) request.getAttribute("viewID");
		}

		// viewType stays null until viewPropsMap supplies it. It is declared outside the try
		// because the forward switch after the try reads it.
		Integer viewType = null;
		try
		{
			// Retrieve the request parameters
			startTime = System.currentTimeMillis();


			// range is the window of rows shown on the page. pkListRange is the window of primary
			// keys fetched, normally one larger than the page size so the code can tell whether
			// another page follows.
			Range range = null;
			Range pkListRange = null;
			Criteria viewCrit = null;
			// viewParamsMap carries URL-level options, paging values and display flags.
			// viewPropsMap, built later, carries view properties and the current criteria. Both
			// are finally stored under their own names as request attributes.
			HashMap viewParamsMap = new HashMap();
			HashMap autoFilterOptionMap = new HashMap();
			// The filter maps start empty and are filled in place by
			// ViewUtil.getFilterConfigWithData, then published as attributes.
			// customFilterOptionMap and autoFilterFieldsMap are LinkedHashMaps, so their insertion
			// order survives to the JSP.
			LinkedHashMap customFilterOptionMap = new LinkedHashMap();
			HashMap autoFilterOptionValueMap = new HashMap();
			HashMap appCurrencyDecimalsMap = new HashMap();
			LinkedHashMap autoFilterFieldsMap = new LinkedHashMap();
			HashMap tableAliasNameVsPathObj = new HashMap();
			Long filterCritExprID = null;
			// These lists stay empty until ViewUtil.getViewCompPropsList fills them in place.
			// handleForCalendarView relies on formCompTypeList and svcIDList when the view has no
			// calendar configuration row.
			List svcIDList = new ArrayList();
			List dispNameList = new ArrayList();
			List formCompIDList = new ArrayList();
			List formCompTypeList = new ArrayList();
			// Filled with 1..n after the order-by list is built, one entry per group-by column.
			// The grouped-data loop uses these numbers as positions in the column list.
			List groupByColIndices = new ArrayList();
			List pkList = null;
			// Workflow variable table. It gets the admin and login user details before the filter
			// configuration is read, and gets the System.* keys only on the legacy query path.
			Hashtable workflowTempHash = new Hashtable();

			// Live mode is assumed when the attribute is absent. Paging, the key and row fetch,
			// calendar setup and the aggregate rows all run only in live mode.
			boolean isViewLiveMode = request.getAttribute("isViewLiveMode") == null ? true : ((Boolean) request.getAttribute("isViewLiveMode")).booleanValue();
			Locale locale = AppCreatorUtil.getLocale(request);
			Long formID = (Long) request.getAttribute("formID");
			Long viewID = (Long) request.getAttribute("viewID");
			Long sharedByID = (Long) request.getAttribute("sharedByID");
			Long viewLinkID = (Long) request.getAttribute("viewLinkID");
			Long loginUserID = (Long) request.getAttribute("loginUserID");
			Long publicUserID = (Long) request.getAttribute("publicUserID");
			Long appID = (Long) request.getAttribute("appID");
			// recLinkID restricts the report to rows related to one record. A non-numeric value
			// throws NumberFormatException, which ends in the outer catch and sets ZC_ERROR.
			Long recLinkID = request.getParameter("recLinkID") != null ? Long.valueOf(request.getParameter("recLinkID")) : null;
			String sharedBy = (String) request.getAttribute("sharedBy");
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");
			String appOwner = (String) request.getAttribute("appOwner");
			String timeZone = (String) request.getAttribute("timeZone");
			String loginUser = (String) request.getAttribute("loginUser");
			String loginUserDisp = (String) request.getAttribute("loginUserDisp");
			String userLocaleLanguage = locale.getLanguage();
			String appLinkName = (String) request.getAttribute("appLinkName");
			String viewLinkName = (String) request.getAttribute("viewLinkName");
			String viewDispName = (String) request.getAttribute("viewDispName");
			String dateFormat = (String) request.getAttribute("dateFormat");
			String ownerEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
			// Without a logged-in email attribute the public-user email constant is used. That
			// value then goes into the workflow and script system properties.
			String loginUserEmailID = request.getAttribute("creator_EMAILID") != null ? (String) request.getAttribute("creator_EMAILID") : DataModelConstants.PUBLIC_USER_EMAILID;
			String ipAddress = AppCreatorUtil.getIPAddress(request);
			// On the mobile site, mobile search is switched on and the page header shows the
			// view's display name.
			boolean isMobileSite = (Boolean) request.getAttribute("isMobileSite") == null ? false : ((Boolean) request.getAttribute("isMobileSite")).booleanValue();
			if (isMobileSite) {
				request.setAttribute("enableMobileSearch", true);
				request.setAttribute("headerTitle", viewDispName);
			}

			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			Boolean isSavedView = (Boolean) request.getAttribute("isSavedView");
			Boolean isAppPublic = (Boolean) request.getAttribute("isAppPublic");
			// openSearch arrives as a string attribute and is parsed here. getViewActions later
			// rewrites the same attribute to "true" or "false", and execute reads it again after
			// that call.
			boolean openSearch = request.getAttribute("openSearch") != null ? Boolean.valueOf((String) request.getAttribute("openSearch")) : false;
			boolean isLastPage = false;
			Boolean isUserActive = BusinessUtil.isUserActive(loginUser, sharedBy);

			DataObject appDetails = (DataObject) request.getAttribute("appDetails");
			// appDetails must hold a WebApplication row. Its APPLICATION_ID is used for feature
			// checks, app properties, C5 detection and security checks throughout.
			Long applicationId = (Long) appDetails.getRow("WebApplication").get("APPLICATION_ID");
			
			// Unboxed directly, so the secLevel attribute has to be present. It is only passed on
			// to the row fetch.
			int secLevel = (Integer) request.getAttribute("secLevel");
			// Print, one-record-per-page and record-print flags are written back as attributes
			// because later steps read them from the request, including the final choice of the
			// printviewsuccess forward.
			Boolean isPrint = request.getParameter("isPrint") != null ? Boolean.valueOf(request.getParameter("isPrint")) : false;
			request.setAttribute("isPrint", isPrint);
			Boolean isOneRecPerPage = request.getParameter("zc_OneRecordPerPage") != null ? Boolean.valueOf(request.getParameter("zc_OneRecordPerPage")) : false;
			request.setAttribute("isOneRecPerPage", isOneRecPerPage);

			boolean isRecordPrint = request.getParameter("isRecPrint") != null ? Boolean.valueOf(request.getParameter("isRecPrint")) : Boolean.FALSE;
			request.setAttribute("isRecPrint", isRecordPrint);

			boolean calHtmlExport = request.getParameter("calHtmlExport") != null ? Boolean.valueOf(request.getParameter("calHtmlExport")) : false;

			// A calendar HTML export gets a fixed 900px table width. Every other render uses 100%.
			final String tableWidth = calHtmlExport ? "900px" : "100%";

			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			// Feature 53 on the owner's bean chooses the new report query
			// (ViewManager.getActualQueryForReport) over the legacy page or linked-view query. It
			// also changes which columns are skipped when reading row cells for grouping and group
			// sums.
			boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
			boolean newLivePdfExport = request.getParameter("zc_Pdf") != null ? Boolean.parseBoolean(request.getParameter("zc_Pdf")) : false;
			String exportLocale = request.getParameter("exportLocale") != null ? request.getParameter("exportLocale") :request.getLocale().toString();
			boolean isNewSchedulePdf = request.getParameter("isNewSchedulePdf") != null ? Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")) : false;  //NO I18N
			// Schedule-PDF mode comes either from the attachment URI or from the isNewSchedulePdf
			// parameter. Together with the new-query flag, it selects the C5 export path for group
			// headings, and isNewSchedulePdf alone widens the key range to 50000.
			boolean isSchedulePdfAttachment = request.getRequestURI().equals("/viewAsPdfAttachment.do") || isNewSchedulePdf;
			request.setAttribute("tableWidth", tableWidth);
			request.setAttribute("isAdminRole",request.isUserInRole("2"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "isViewBeta", isViewBeta);
			String url = request.getRequestURI();
			if (isViewBeta && ("/showViewRecord.do".equals(url) || "/liveViewHeader.do".equals(url)  || "/showEmbeddedViewHeader.do".equals(url) || "/showPermaViewHeader.do".equals(url) || "/showEmbeddedView.do".equals(url) || "/showPermaView.do".equals(url) || "/viewAsPdfAttachment.do".equals(url) || "/exportPermaViewHeader.do".equals(url) || "/downloadPermaViewHeader.do".equals(url) || "/showViewLinkAlone.do".equals(url) || "/portalCustomPage.do".equals(url))) {
				successFwd = "successnew";
			}
			// Publishes the app link name through FunctionBeanConfig.CURRENT_APP_LINK_NAME before
			// any script or query code in this request runs.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
			Boolean isMobileApi = request.getAttribute("isMobileApi") != null ? (Boolean)request.getAttribute("isMobileApi") : false;
			ZCView nfView = null;
			// View metadata is loaded only when appDetails holds the view table. For a page it
			// stays null, and the new-fields check below never triggers.
			if (appDetails.containsTable("AppCreator_Views")) {
				nfView = MetaManagerBeanImpl.getInstance().getView(viewID);
			}

			logger.log(Level.SEVERE, "urlurl "+url);
			boolean isViewApi = "/showXml.do".equals(url);
			// A view whose metadata reports new fields goes to the newfields forward. Mobile API,
			// XML API, perma export, data export and iCal feed requests continue with the current
			// field set instead.
			if (!isMobileApi && !isViewApi && !"/exportPermaViewHeader.do".equals(url) && !"/exportData.do".equals(url) && !"/icalFeed.do".equals(url) && nfView != null && nfView.isNewFieldsPresent()) {
				logger.log(Level.SEVERE, "exportpdfreturn");
				return mapping.findForward("newfields");
			}

			LayoutUtil.setCssPath(request, appDetails);
			// A missing analytics id becomes an empty string, so checkAndSetInMap always gets a
			// value.
			String zc_Analytics_Id = request.getParameter("zc_Analytics_Id");
			if (zc_Analytics_Id == null) {
				zc_Analytics_Id = "";
			}
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Analytics_Id", zc_Analytics_Id);
			// No AppCreator_Views row means the component is a page, not a report. The branch
			// below prepares the page, sets component attributes and returns a tableview forward
			// without building any report query.
			if (appDetails.getRow("AppCreator_Views") == null) {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
				boolean canAccessPortalNewPages = request.getAttribute("canAccessPortalNewPages") != null ? (Boolean)request.getAttribute("canAccessPortalNewPages") : false;
				boolean isPortalNewPage = request.getAttribute("isPortalNewPage") != null ? (Boolean)request.getAttribute("isPortalNewPage") : false;
				// A page counts as new when the app marks it new and it is not a C5-migrated page,
				// or when the portal allows new pages and this request is one. Only the isNewPage
				// flag is set then, and no script is run here.
				if ((app.getAppComponentsDetails().isNewPage(viewID) && !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(viewID))) || (canAccessPortalNewPages && isPortalNewPage)) {
					request.setAttribute("isNewPage", Boolean.TRUE);
				} else if (isNewPopulation) {
					// New-population path. The page's script snippet is run through the Deluge
					// engine, with system properties built from owner, user, app and IP details
					// and parameters taken from the request.
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, appLinkName, ipAddress);

					List<Object> argVals = null;
					String[] baseTableColumns, referencedTableColumns;
					// One query loads the page's Workflow_Page row together with its
					// ParameterListValue rows and Parameter definitions, filtered by the page
					// component id, so the loop below reads everything from one DataObject.
					SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_Page"));
					selectQuery.addSelectColumn(new Column(null, "*")); //NO I18N
					baseTableColumns = new String[]{"PARAM_LIST_ID"};
					referencedTableColumns = new String[]{"PARAM_LIST_ID"};
					Join join = new Join("Workflow_Page", "ParameterListValue", baseTableColumns, referencedTableColumns, 1); //NO I18N
					selectQuery.addJoin(join);
					baseTableColumns = new String[]{"PARAM_ID"};
					referencedTableColumns = new String[]{"PARAM_ID"};
					join = new Join("ParameterListValue", "Parameter", baseTableColumns, referencedTableColumns, 1); //NO I18N
					selectQuery.addJoin(join);

					Criteria cr = new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), appDetails.getFirstValue("Page_Component", "PAGE_COMPONENT_ID"), 0);
					selectQuery.setCriteria(cr);
					DataObject workflowPageDO = AppCreatorUtil.getPersistence().get(selectQuery);
					// Each page parameter is registered in the app's PageVariableStore as a STRING
					// variable holding the request value. The same store is then handed to the
					// snippet execution.
					PageVariableStore varStore = PageVariableStore.getInstance(app);
					if (workflowPageDO.getRow("ParameterListValue") != null){
						// Parameters are read in SEQUENCE_NO order starting at 1, and the loop
						// stops at the first missing number. With numbers 1, 2 and 4, only the
						// first two are passed. A parameter missing from the request is passed as
						// null.
						int argInd = 1;
						argVals = new ArrayList();
						Criteria c = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), argInd, 0);
						Row paramRow = workflowPageDO.getRow("ParameterListValue", c);
						while(paramRow != null) {
							String paramName = workflowPageDO.getRow("Parameter",paramRow).get("PARAM_NAME").toString();
							varStore.addVariableForExecByName(paramName, "STRING", request.getParameter(paramName));
							argVals.add(request.getParameter(paramName));
							argInd = argInd + 1;
							c = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), argInd, 0);
							paramRow = workflowPageDO.getRow("ParameterListValue", c);	
						}	
					}
					String htmlViewStr = "";
					ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					// Runs the snippet named by the view link name under the owner's id. The
					// Resultant carries the return value, any execution exception and the client
					// tasks read just below.
					Resultant result = DelugeExecution.executePageSnippet(viewLinkName, Long.valueOf(sharedBy), zcApplication, systemProps, varStore);
					// Client tasks are read before the failure check. They are used only on
					// success, to build generatedJS.
					JSONArray  jsonArray = ExecutionUtil.getResponse( result,null,null, null, null,result.getSystemProps().getActionType(),false,false,true); //NO I18N
					// On failure, the page body becomes the error message, built with the admin
					// flag for this user and app passed to ErrorUtil.generateErrorMessage.
					if(result.isFailure()){
						boolean isAdminUser = ExecutionUtil.isAdminUser(result.getSystemProps(), appID);
						String errorMsg = ErrorUtil.generateErrorMessage(result.getExecException(), isAdminUser, "Error in executing "+ viewLinkName);
						htmlViewStr = errorMsg;
					}
					else{
						// Only a non-null return value is rendered. With null, the page body stays
						// an empty string.
						Object resultData = result.getResult().getReturnValue();
						if(resultData != null){
							try {
								MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
								Long applicationID = mmb.getApplication(request.getParameter("appLinkName")).getApplicationId();
								Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
								
								// When app security is not enabled for the user, the returned HTML
								// goes through URL-redirect handling and then
								// AppCreatorUtil.throwXSSHtmlFilter. Otherwise only the redirect
								// handling is applied. Any exception here is logged and leaves the
								// body empty.
								if (!BusinessUtil.isAppSecurityEnabledForUser(applicationID, userID)) {
									htmlViewStr = AppCreatorUtil.throwXSSHtmlFilter(ClientTaskJSONConstructor.handleUrlRedirectionInLive(resultData.toString()));
								} else {
									htmlViewStr = ClientTaskJSONConstructor.handleUrlRedirectionInLive(resultData.toString());
								}
							}
							catch (Exception e) {
								logger.log(Level.SEVERE, e.getMessage(), e);
							}
						}						

						// Each client task becomes a JavaScript fragment through
						// ExecutionUtil.generateJs. The fragments are joined inside one
						// doaction(recType) function and stored as generatedJS. With no tasks the
						// attribute is not set.
						if(jsonArray != null && jsonArray.length() >0){
							String tasksJS ="";
							for (int i = 0 ; i < jsonArray.length() ; i++){
								JSONObject jsonObj = (JSONObject) jsonArray.get(i);
								Map<String, Object> map = DelugeCommonUtil.convertJSONAsMap(jsonObj);
								tasksJS += ExecutionUtil.generateJs(map,new HashMap());
							}
							String generatedJS= "function doaction(recType)\n{\n" + tasksJS +"\n}";
							request.setAttribute("generatedJS",generatedJS);
						}
					}
					// Header and PDF options come from the Workflow_Page row on this path and from
					// the Html_Page row on the legacy path. They are exposed under the same
					// attribute names.
					Row wfPageRow = workflowPageDO.getRow("Workflow_Page"); //NO I18N
					int headerOpt = ((Integer)wfPageRow.get("HEADER_OPTIONS")).intValue(); //NO I18N
					int pdfOpt = ((Integer)wfPageRow.get("PDF_OPTIONS")).intValue(); //NO I18N

					request.setAttribute("htmlViewStr", htmlViewStr); //NO I18N
					request.setAttribute("headerOpt", headerOpt); //NO I18N
					request.setAttribute("pdfOpt", pdfOpt); //NO I18N
					request.setAttribute("isNewPopulation", isNewPopulation); //NO I18N
				} else {
					// Legacy page path. No script runs here. The workflow id, header and PDF
					// options, and viewParamsMap are stored for the forward, after the admin and
					// login details are put into workflowTempHash.
					AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, ipAddress);
					Boolean isPublic = (Boolean)appDetails.getRow("WebApplication").get("IS_PUBLIC");

					Long workflowid = (Long)appDetails.getRow("Html_Page").get("WORKFLOW_ID");
					int headerOpt = ((Integer)appDetails.getRow("Html_Page").get("HEADER_OPTIONS")).intValue(); //NO I18N
					int pdfOpt = ((Integer)appDetails.getRow("Html_Page").get("PDF_OPTIONS")).intValue(); //NO I18N
					request.setAttribute("workflowid",workflowid);
					request.setAttribute("headerOpt", headerOpt); //NO I18N
					request.setAttribute("pdfOpt", pdfOpt); //NO I18N
					request.setAttribute("viewParamsMap", viewParamsMap);
				}
				request.setAttribute("compType", 4);
				request.setAttribute("compLinkName", viewLinkName);
				request.setAttribute("appLinkName", appLinkName);
				request.setAttribute("compID", viewID);
				// Forward name for pages. "perma" is added for the permalink, perma-export and
				// portal-page URIs, and "embed" for the embedded header URI. For example,
				// /showPermaViewHeader.do gives tableviewperma.
				String viewperma = ("/showPermaViewHeader.do".equals(url) || "/exportPermaViewHeader.do".equals(url) || "/portalCustomPage.do".equals(url)) ? "perma" : "";
				String viewembed = "/showEmbeddedViewHeader.do".equals(url) ? "embed" : "";
				successFwd = "tableview"+viewperma+viewembed; 
				return mapping.findForward(successFwd);
			}

			// fetching RecordSummary templates
			Boolean isDefaultTemplate = TemplatesUtil.getInstance().isDefaultTemplate(currentViewId, (String) request.getAttribute("sharedBy"));
			// Computed for currentViewId, so a saved view is checked for its own template. The
			// flag is stored both as an attribute and in viewParamsMap.
			request.setAttribute("isDefaultTemplate", isDefaultTemplate);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "isDefaultTemplate", isDefaultTemplate);
			DataObject formDetailsDO = (DataObject) request.getAttribute("formDetailsDO");
			DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
			// For a saved view, the saved-view rows are merged into viewDetailsDO, so every later
			// lookup in this request finds them alongside the view definition.
			if ((Boolean) request.getAttribute("isSavedView")) {
				viewDetailsDO.merge((DataObject) request.getAttribute("savedViewsDO"));
			}
			AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.execute", "Time taken to set request attribute values");

			AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, ipAddress);

			startTime = System.currentTimeMillis();
			// Fills the four filter maps in place. workflowTempHash is passed along, which is why
			// the admin and login details are put on it just before this call.
			ViewUtil.getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, Long.valueOf(sharedBy), applicationId, timeZone, workflowTempHash, request, false, isNewPopulation, dateFormat);
			AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ViewUtil.getFilterConfigWithData", "Time taken to get FilterConfigWithData");

			// Records live in a table named from the form id; form 42, for example, gives t_42.
			// This name anchors every RECORD_LINK_ID criterion below and is passed to the key and
			// row fetches.
			String baseTableName = "t_" + formID;
			String viewFormName = (String) GetRow.get(formDetailsDO, "Page_Component", "PAGE_COMPONENT_ID", formID).get("COMPONENT_NAME");

			// New population reads file-based form actions and the older model reads actions from
			// formDetailsDO. Either way the result is published as formActionMap.
			HashMap formActionMap = isNewPopulation ? FormUtil.getFormFileActionsInMap(formDetailsDO, formID) : FormUtil.getFormActionsInMap(formDetailsDO, formID); //No I18N
			// App property 99 is read as a string. It is stored as FROM_SERVICE and compared
			// against one service value below.
			String fromService = ApplicationProperties.getAppProperty(new Long(sharedBy), applicationId, 99);

			request.setAttribute("FROM_SERVICE", fromService);
			HashMap viewPropsMap = ViewUtil.getViewPropsMap(request, sharedBy, loginUser, appOwner, appDetails, formActionMap, formDetailsDO);
			// For requests from that service, the more-actions menu is forced on, including when
			// embedded. The iCal, permalink and embed entries are turned off and the view display
			// name is hidden.
			if (fromService != null && "zohosites".equalsIgnoreCase(fromService)) {
				viewPropsMap.put("ENABLE_MORE_ACTION", true);
				viewPropsMap.put("MORE_ACTIONS_ENABLE_IN_EMBED", true);
				viewPropsMap.put("MORE_ACTION_ICALFEED", false);
				viewPropsMap.put("MORE_ACTION_PERMALINK", false);
				viewPropsMap.put("MORE_ACTION_EMBEDINYOURWEBSITE", false);
				viewPropsMap.put("HIDE_VIEWDISPALYNAME", true);
			}
			// Display name and view type are taken from viewPropsMap, replacing the request
			// attribute value, so later steps use the view definition's values.
			viewDispName = (String) viewPropsMap.get("viewDispName");
			viewType = (Integer) viewPropsMap.get("viewType");
			String nViewName = AppCreatorUtil.getNViewName(formID);
			// Because of operator precedence, isMobileList is true only when the attribute is true
			// and the view type is not 2.
			boolean isMobileList = request.getAttribute("isMobileList") == null ? false : ((Boolean) request.getAttribute("isMobileList")).booleanValue() && viewType != 2;
			viewPropsMap.put("viewID", viewID);
			viewPropsMap.put("formLinkName", viewFormName);
			viewPropsMap.put("nViewName", nViewName);
			if(isSavedView){
				Row pageCompRow = appDetails.getRow("Page_Component");
				viewPropsMap.put("parentViewLinkName", pageCompRow.get("COMPONENT_NAME"));
				viewPropsMap.put("parentViewDispName", pageCompRow.get("DISPLAY_NAME"));
			}
			// In print mode, type 2 (calendar) and type 4 (grid) are rendered as type 1 (list).
			// viewPropsMap is updated as well, so the JSP sees the same type as the later branches
			// here.
			if ((Boolean) request.getAttribute("isPrint") && (viewType == 2 || viewType == 4)) {
				viewType = 1;
				viewPropsMap.put("viewType", viewType);
			}
			// The base criteria expression id is handed to the query builders together with
			// filterCritExprID, which is read from viewPropsMap below.
			Long baseCritExprID = ViewUtil.getBaseCriteriaExprID(viewDetailsDO, viewID, isNewPopulation);
			String filterVal = (String) request.getAttribute("filterVal");
			// A missing filter means "All", which adds no filter criteria and nothing to critStr.
			if (filterVal == null) {
				filterVal = "All";
			}
			if (filterVal != null && !"All".equals(filterVal)) {
				try {
					// setFilterCriteria writes the filter criteria and filter expression id into
					// viewPropsMap. A CriteriaException is only logged, and the view is then shown
					// with whatever criteria were already set.
					ViewUtil.setFilterCriteria(viewPropsMap, filterVal, formDetailsDO, viewCrit, formID, tableAliasNameVsPathObj, timeZone, dateFormat);
				} catch (CriteriaException ce) {
					logger.log(Level.SEVERE, ce.getMessage());
				}
				if (filterVal != null) {
					// '&' and '#' are swapped for fixed placeholders before URL encoding, so the
					// whole filter can travel inside critStr as the single filterVal parameter.
					if (filterVal.indexOf("&") != -1) {
						filterVal = AppCreatorUtil.findReplace(filterVal, "&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
					}
					String critStr = AppCreatorUtil.findReplace(filterVal, "#", "zohohash");
					request.setAttribute("critStr", "filterVal=" + URLEncoder.encode(critStr));
				}
			}
			// The criteria and filter expression id are read back from viewPropsMap, where the
			// filter step and ViewUtil.getViewPropsMap left them.
			viewCrit = (Criteria) viewPropsMap.get("viewCrit");
			filterCritExprID = (Long) viewPropsMap.get("filterCritExprID");
			if (isMobileList && viewType == 2) {
				Row calViewConfigRow = viewDetailsDO.getRow("Calendar_View_Conf");
				Long calSVCID = null;
				if (calViewConfigRow != null) {
					calSVCID = (Long) calViewConfigRow.get("SUBVIEW_COMPONENT_ID");
				} else {
					int calFCIDX = formCompTypeList.indexOf(10);
					if (calFCIDX == -1) {
						calFCIDX = formCompTypeList.indexOf(22);
					}
					calSVCID = (Long) svcIDList.get(calFCIDX);
				}
				Row subViewCompRow = GetRow.subViewComponents(viewDetailsDO, calSVCID);
				Row formCompRow = GetRow.formComponent(formDetailsDO, subViewCompRow);
				GetRow.get(formDetailsDO, "Form_Date_Field", "FORM_COMPONENT_ID", formCompRow);
				String sortByStr = "";
				if (request.getAttribute("sortBy") != null && !("").equals(request.getAttribute("sortBy"))) {
					sortByStr = (String) request.getAttribute("sortBy");
					sortByStr = sortByStr + ";" + formCompRow.get("LABEL_NAME") + ":false;";
				} else {
					sortByStr = formCompRow.get("LABEL_NAME") + ":false;";
				}
				request.setAttribute("sortBy", sortByStr);
			}
			List groupByIDs = new ArrayList();
			// Builds the sort list and fills groupByIDs in place with one entry per group-by
			// column. tableAliasNameVsPathObj is shared with the filter and search criteria
			// builders.
			List orderByList = ViewUtil.getOrderByList(viewDetailsDO, formDetailsDO, formID, viewID, groupByIDs, viewParamsMap, request, nViewName, tableAliasNameVsPathObj);

			// Group columns are numbered from 1. Two group-by fields, for example, give [1, 2],
			// and the grouped-data loop reads column metadata at positions 0 and 1 of
			// viewCompPropsList.
			for (int groupCount = 0; groupCount < groupByIDs.size(); groupCount++) {
				groupByColIndices.add(groupCount, groupCount + 1);
			}
			logger.finest("\n sortBy Parameter : " + request.getAttribute("sortBy"));
			// critStr accumulates the live overrides as one query string. filterVal comes first,
			// then sortBy, show/hide columns and groupBy, each joined with '&', as in
			// filterVal=...&sortBy=Name:true&groupBy=Status:true.
			if (request.getAttribute("sortBy") != null) {
				String critstr = request.getAttribute("critStr") != null ? (String) request.getAttribute("critStr") : "";
				critstr = critstr + "&sortBy=" + request.getAttribute("sortBy");
				request.setAttribute("critStr", critstr);
				logger.finest("\n cirtStr afetr sort By : " + critstr);
			}

			String hideColumns = (String) request.getAttribute("hideColumns");
			String showColumns = (String) request.getAttribute("showColumns");
			logger.finest("\n hideColumns Parameter : " + hideColumns);
			logger.finest("\n showColumns Parameter : " + showColumns);
			// showColumns goes before hideColumns. With both present the fragment is
			// showColumns=a&hideColumns=b; with only hideColumns it is hideColumns=b. The fragment
			// is then appended to critStr after '&'.
			if (hideColumns != null || showColumns != null) {
				String showHideStr = "";
				if (showColumns != null) {
					showHideStr = "showColumns=" + showColumns;
				}
				if (hideColumns != null) {
					showHideStr = showHideStr == null ? "" : showHideStr + "&";
					showHideStr = showHideStr + "hideColumns=" + hideColumns;
				}
				String critstr = (String) request.getAttribute("critStr");
				critstr = critstr != null ? critstr : "";
				critstr = critstr + "&" + showHideStr;
				request.setAttribute("critStr", critstr);
				logger.finest("\n cirtStr afetr show/hide Columns By : " + critstr);
			}

			// Filled by getViewCompPropsList with deluge name to display name for hidden columns.
			// getViewActions walks its keys, and totalFields subtracts its size.
			HashMap hiddenColsMap = new HashMap();
			startTime = System.currentTimeMillis();

			// Both maps are filled by getViewCompPropsList. mergeCompMap goes to the row fetch and
			// the JSP, while c5DetailViewCompMap only counts toward totalFields.
			HashMap mergeCompMap = new HashMap();
			HashMap c5DetailViewCompMap = new HashMap();
			// c5FieldsSeq is passed to the new report query. c5GroupFieldSeq holds, per group
			// level, the SEQUENCE_NUMBER that the C5 export path searches for when locating that
			// level's value in a row.
			List c5FieldsSeq = new ArrayList();
			List c5GroupFieldSeq = new ArrayList();

			// Main column model: one map per view column, with keys such as DISPLAY_NAME,
			// DELUGE_NAME, COMPONENT_TYPE, VIEW_COMP_TYPE, SEQUENCE_NUMBER and the IS_* flags. The
			// call also fills the lists and maps passed in, which later steps rely on.
			List viewCompPropsList = ViewUtil.getViewCompPropsList(request, viewDetailsDO, viewID, formDetailsDO, formID, dispNameList, formCompIDList, formCompTypeList, svcIDList, hiddenColsMap, groupByIDs, groupByColIndices, autoFilterFieldsMap, autoFilterOptionMap, viewPropsMap, mergeCompMap, c5DetailViewCompMap, c5FieldsSeq, c5GroupFieldSeq);

			// A copy is sorted so the show/hide dialog lists columns alphabetically while
			// viewCompPropsList keeps the view's column order.
			List showHideCompList = new ArrayList(viewCompPropsList);

			// Exchange sort on DISPLAY_NAME ignoring case: position i ends up with the smallest
			// name among positions i to the end. [beta, Alpha, gamma] becomes [Alpha, beta,
			// gamma]. A null display name would stop it with an exception.
			for(int i=0;i<(showHideCompList.size()-1);i++){
				for(int j=i+1;j<showHideCompList.size();j++){
					HashMap viewCompPropsMap1 = (HashMap)showHideCompList.get(i);
					HashMap viewCompPropsMap2 = (HashMap)showHideCompList.get(j);

					String dispName1 = (String)viewCompPropsMap1.get("DISPLAY_NAME");
					String dispName2 = (String)viewCompPropsMap2.get("DISPLAY_NAME");

					if (dispName1.compareToIgnoreCase(dispName2)>0){
						HashMap tempMap = viewCompPropsMap1;
						showHideCompList.set(i,viewCompPropsMap2);
						showHideCompList.set(j,tempMap);
					}
				}
			}

			AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ViewUtil.getViewCompPropsList", "Time taken to get ViewCompPropsList");
			// inValidDate is reset to false before the search criteria are built, so the JSP sees
			// false unless getCriteriaForView sets it.
			viewParamsMap.put("inValidDate", false);
			startTime = System.currentTimeMillis();
			boolean setmobilecriteria = request.getParameter("websearchcriteria") != null ? Boolean.valueOf(request.getParameter("websearchcriteria")) : false;

			// Search criteria from the request are applied unless the searchCrit attribute is
			// "false" or zc_RemoveCrit is "true". The builder receives the criteria so far and
			// returns the combined criteria.
			if (!"false".equals((String) request.getAttribute("searchCrit")) && !"true".equals(request.getParameter("zc_RemoveCrit"))) {
				viewCrit = ViewUtil.getCriteriaForView(viewCrit, viewCompPropsList, viewParamsMap, viewPropsMap, formDetailsDO, formID, request, dateFormat, timeZone, tableAliasNameVsPathObj);
			}
			logger.finest("\n In LiveViewHeader. viewCrit - live mode : " + viewCrit);
			if (isSavedView) {
				// A saved view adds its stored criteria to what has been built so far.
				viewCrit = ViewUtil.getCriteriaForSavedView(viewCrit, request, viewDetailsDO);
			}

			// A related-records request keeps only rows that point to that record. The match is on
			// the base table, or on the subform table named by refTableName when isSubFormView is
			// "true".
			if (recLinkID != null) {
				boolean isSubFormView = request.getParameter("isSubFormView") != null ? Boolean.valueOf(request.getParameter("isSubFormView")) : false;
				Criteria tempCrit = null;
				if (!isSubFormView) {
					tempCrit = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), recLinkID, 0);
				} else {
					String refTableName = request.getParameter("refTableName");
					// refTableName becomes a table name in the criterion, so any value containing
					// characters other than letters, digits and underscore is rejected with an
					// exception before use.
					if (refTableName != null && !refTableName.matches("\\w+")) {
						throw new Exception("Invalid refTableName " + refTableName); //NO I18N
					}
					tempCrit = new Criteria(new Column(refTableName, "RECORD_LINK_ID"), recLinkID, 0);
					request.setAttribute("isSubFormView", isSubFormView);
					request.setAttribute("refTableName", refTableName);
				}
				viewCrit = (viewCrit == null) ? tempCrit : viewCrit.and(tempCrit);
			}
			// For a C5 app PDF export launched from a page element, that element's criteria on the
			// page are ANDed in. Both elementId and pageId must be present.
			if (ZohoCreatorUtil.isCreator5App(applicationId) && newLivePdfExport) {
				String elementId = request.getParameter("elementId") != null ? request.getParameter("elementId").toString() : null;
				Long pageId = request.getParameter("pageId") != null ? Long.parseLong(request.getParameter("pageId").toString()) : null;
				if (pageId != null && elementId != null) {
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, ownerEmailID, loginUserDisp, loginUserEmailID, appLinkName, ipAddress);
					Criteria c5PageCrit = PagesUtil.getCriteriaFromId(request, systemProps, elementId, pageId);
					logger.log(Level.SEVERE, "::: EXPORT FROM C5 PAGE EMBED REPORT - CRITERIA GENERATION :::" + c5PageCrit);
					viewCrit = (viewCrit == null) ? c5PageCrit : viewCrit.and(c5PageCrit);
				}
			}
			// The combined criteria is written back so handleForCalendarView, which reads viewCrit
			// from viewPropsMap, starts from it.
			viewPropsMap.put("viewCrit", viewCrit);

			AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.constructCriteria", "Time taken to construct view criteria");
			String groupBy = (String) request.getAttribute("groupBy");
			logger.finest("\n groupBy Parameter : " + groupBy);
			// groupBy is appended to critStr, or starts it when critStr is still empty.
			if (groupBy != null && !("").equals(groupBy)) {
				String critstr = (String) request.getAttribute("critStr");
				if (critstr != null && !"".equals(critstr)) {
					critstr = critstr + "&groupBy=" + groupBy;
				} else {
					critstr = "groupBy=" + groupBy;
				}
				request.setAttribute("critStr", critstr);
				logger.finest("\n cirtStr after groupBy Columns By : " + critstr);
			}

			// to handle the record permalink
			String ZC_Rec_Id_Str = request.getParameter("ZC_REC_ID");
			// Record permalink. It checks that the record is reachable through the linked view's
			// lookup field and, if it is, shows only that record. ZC_REC_ID and linkSubViewCompId
			// must both be numeric, otherwise parsing throws into the outer catch.
			boolean isSubFormLink = Boolean.parseBoolean(request.getParameter("isSubFormLink"));
			Long ZC_Rec_Id = -1L;
			Boolean isAllowed = Boolean.FALSE;
			if (ZC_Rec_Id_Str != null) {
				ZC_Rec_Id = Long.parseLong(ZC_Rec_Id_Str);
				Long linkSubViewCompId = Long.parseLong(request.getParameter("linkSubViewCompId"));
				Long linkedViewId = (Long) request.getAttribute("LINKED_VIEW_ID");
				DataObject linkedViewDetailsDO = CreatorCacheUtil.getActualViewComponents(linkedViewId);

				// The lookup field is found through the subview component given in
				// linkSubViewCompId. Its Form_Select_Option row names the referenced form
				// component.
				Row subViewCompRow = GetRow.subViewComponents(linkedViewDetailsDO, linkSubViewCompId);
				Long linkFormCompId = (Long) subViewCompRow.get("FORM_COMPONENT_ID");

				Criteria formSelOptCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), linkFormCompId, 0);
				Row formSelOptRow = linkedViewDetailsDO.getRow("Form_Select_Option", formSelOptCrit);
				Row refFormCompForCritRow = null;

				Long linkRefFormCompId = null;
				//if it is subform we have to fire one more query here
				if (isSubFormLink) {
					// For a subform link, the lookup is reached through the SubView_Path row's
					// MAPPING_SELECT_COMPONENT. Its select option, referenced component and form
					// are fetched in one query, and the result is merged into the linked view's
					// DataObject for the permission check.
					Long subViewId = (Long) subViewCompRow.get("SUBVIEW_ID");
					Criteria subViewPathCrit = new Criteria(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subViewId, 0);
					Row subViewPathRow = linkedViewDetailsDO.getRow("SubView_Path", subViewPathCrit);
					//getting link FormComp ID Again
					linkFormCompId = (Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT");

					SelectQuery sqlForSubForm = new SelectQueryImpl(new Table("Form_Select_Option"));
					sqlForSubForm.addSelectColumn(new Column(null, "*"));
					sqlForSubForm.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
					sqlForSubForm.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
					formSelOptCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), linkFormCompId, 0);
					sqlForSubForm.setCriteria(formSelOptCrit);
					DataObject dobjForSubForm = AppCreatorUtil.getPersistence().get(sqlForSubForm);
					formSelOptRow = dobjForSubForm.getRow("Form_Select_Option");
					linkRefFormCompId = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
					refFormCompForCritRow = dobjForSubForm.getRow("Form_Component");
					//merging the resultant dataobject for the permalink check.
					linkedViewDetailsDO.merge(dobjForSubForm);
				} else {
					// For a direct link, the referenced form's RECORD_LINK_ID component is looked
					// up in the linked view's cached DataObject first, and fetched from the
					// database only when it is absent there.
					linkRefFormCompId = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
					Row refFormCompRow = GetRow.formComponent(linkedViewDetailsDO, linkRefFormCompId);
					Long linkRefFormId = (Long) refFormCompRow.get("FORM_ID");
					Criteria refFormCompForCrit = new Criteria(new Column("Form_Component", "FORM_ID"), linkRefFormId, 0);
					refFormCompForCrit = refFormCompForCrit.and(new Criteria(new Column("Form_Component", "COLUMN_NAME"), "RECORD_LINK_ID", 0));
					refFormCompForCritRow = linkedViewDetailsDO.getRow("Form_Component", refFormCompForCrit);
					if(refFormCompForCritRow == null) {
						refFormCompForCritRow = AppCreatorUtil.getPersistence().get("Form_Component", refFormCompForCrit).getRow("Form_Component");
					}
				}
				DataObject linkAppDetails = (DataObject) request.getAttribute("LINKED_VIEW_APPDETAILS");

				Long appId = (Long) linkAppDetails.getRow("WebApplication").get("APPLICATION_ID");
				// Permission is checked against the linked view for this record. A denial returns
				// the error forward at once, with a localized message in liveErrorMessage.
				isAllowed = ViewManager.checkPermissionFromView(linkedViewId, refFormCompForCritRow, ZC_Rec_Id, linkFormCompId, linkedViewDetailsDO, appId, sharedBy, ipAddress);
				//If it isn't having permission to view then show error.
				if (!isAllowed) {
					String errorMessage = AppCreatorUtil.getMessage(request, "zc.viewlive.notauthtoviewrecord");
					request.setAttribute("liveErrorMessage", errorMessage);
					return mapping.findForward("error");
				}
				Criteria linkViewCrit = null;

				// An allowed permalink replaces viewCrit entirely, so filters, searches and
				// related-record criteria collected above do not apply. The record is matched on
				// the base table's RECORD_LINK_ID.
				linkViewCrit = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), ZC_Rec_Id, 0);

				viewCrit = linkViewCrit;
				viewPropsMap.put("viewCrit", viewCrit);
			}
			//to get selected group records criteria

			List recordLinkIDList = new ArrayList();
			// zc_SelectedRecId is a comma list. Entries are trimmed and blanks dropped, so "12,
			// 15,,20" gives [12, 15, 20]. A non-numeric entry throws into the outer catch.
			String selectedGroup = (String) request.getParameter("zc_SelectedRecId");
			if (selectedGroup != null) {
				String selectGroupArr[] = selectedGroup.split(",");
				for (int pkCount = 0; pkCount < selectGroupArr.length; pkCount++) {
					String recLinkIDStr = selectGroupArr[pkCount].trim();
					if (!("").equals(recLinkIDStr)) {
						recordLinkIDList.add(Long.parseLong(recLinkIDStr));
					}
				}
			}
			if (!recordLinkIDList.isEmpty()) {
				Criteria selqury = null;
				// The selected ids form one criterion on RECORD_LINK_ID, ANDed with the existing
				// criteria and written back to viewPropsMap.
				selqury = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveLongArray(recordLinkIDList), 8);
				viewCrit = (viewCrit == null) ? selqury : viewCrit.and(selqury);
				viewPropsMap.put("viewCrit", viewCrit);
			}

			// View types 2 and 15 in live mode add the date-span criterion of the visible month.
			// isAllowed is passed as isLinkedView, so after an allowed permalink the span is not
			// added.
			if ((viewType == 2 || viewType == 15) && isViewLiveMode) {
				viewPropsMap.put("viewCompPropsList", viewCompPropsList);
				handleForCalendarView(request, viewDetailsDO, viewID, formDetailsDO, formID, formCompTypeList, formCompIDList, svcIDList, viewPropsMap, viewParamsMap, isAllowed);
			}

			// handleForCalendarView leaves its result in viewPropsMap, so the local is refreshed
			// from there. For other view types this rereads the same value.
			viewCrit = (Criteria) viewPropsMap.get("viewCrit");

			Hashtable relationTableList = new Hashtable();
			List viewMetaData = new ArrayList();
			List refCompList = new ArrayList();
			// Live summation overrides go to the legacy query builders. An empty map is used when
			// the request has none.
			HashMap viewSumReqMap = request.getAttribute("summationColMap") != null ? (HashMap) request.getAttribute("summationColMap") : new HashMap();

			// A criterion cached under critCacheKey is ANDed in. A missing cache entry raises an
			// exception that ends in the outer catch.
			if (request.getParameter("critCacheKey") != null) {
				String cacheKey = request.getParameter("critCacheKey"); //NO I18N
				CreatorCassandraCachePool creatorCachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool"); //NO I18N
				Criteria userCrit = (Criteria) creatorCachePool.getFromCache(cacheKey);
				if (userCrit == null) {
					throw new Exception(" Exception while fetching usercriteria " + cacheKey);
				}
				logger.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key " + cacheKey);
				viewCrit = (viewCrit != null) ? viewCrit.and(userCrit) : userCrit;
			}

			if (request.getParameter("booleanExprID") != null) {
				// booleanExprID has two uses. In the old population model it is a criteria
				// expression id, evaluated with the owner as admin, and its result replaces
				// viewCrit. In the new model it is a cache key whose criterion is ANDed in, and
				// the entry is invalidated after reading or when it is missing.
				if (!BusinessUtil.isNewPopulation()) {
					boolean hasLiveVariable = false;
					Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
					Hashtable<String, String> workflowtempHash = new Hashtable<String, String>();
					workflowtempHash.put("sharedBy", "" + adminUserZuid);
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId, null, adminUserZuid, null);
					ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
					clientObject.setViewDetails(true, viewID);
					Long criteriaExpressionId = Long.parseLong(request.getParameter("booleanExprID"));
					viewCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(criteriaExpressionId, workflowtempHash, clientObject, hasLiveVariable, connectionInterface);

				} else {
					String cacheKey = request.getParameter("booleanExprID"); //NO I18N
					CreatorCassandraCachePool creatorCachePool = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool"); //NO I18N
					Criteria userCrit = (Criteria) creatorCachePool.getFromCache(cacheKey);
					if (userCrit == null) {
						creatorCachePool.invalidate(cacheKey);
						throw new Exception(" Exception while fetching usercriteria " + cacheKey);
					}
					logger.log(Level.SEVERE, "CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key " + cacheKey);
					viewCrit = (viewCrit != null) ? viewCrit.and(userCrit) : userCrit;
					creatorCachePool.invalidate(cacheKey);
				}
			}

			try {
				// New-query mode builds the query from the view definition in one call. The legacy
				// mode first adds the System.* variables and formLinkName to workflowTempHash,
				// then uses the linked-view builder after an allowed permalink and the page
				// builder otherwise. The legacy builders fill relationTableList, viewMetaData and
				// refCompList in place.
				if (isNewReportQuery) {
					viewQuery = ViewManager.getActualQueryForReport(request, isAllowed, viewDetailsDO, appDetails, baseCritExprID, filterCritExprID, viewCrit, orderByList, viewMetaData, viewCompPropsList, new HashMap(), c5FieldsSeq, true);
				} else {

					workflowTempHash.put("System.adminZUID", sharedBy);
					workflowTempHash.put("System.loginZUID", loginUser);
					workflowTempHash.put("System.appname", appLinkName);
					workflowTempHash.put("formLinkName", viewFormName);
					if (!isAllowed) {
						viewQuery = ViewManager.getActualQueryForPage(viewDetailsDO, appDetails, viewID, baseCritExprID, filterCritExprID, workflowTempHash, viewCrit, null, orderByList, baseTableName, sharedBy, relationTableList, viewMetaData, refCompList, tableAliasNameVsPathObj, viewSumReqMap);
					} else {
						viewQuery = ViewManager.getActualQueryForLinkedView(viewDetailsDO, appDetails, viewID, baseCritExprID, filterCritExprID, workflowTempHash, viewCrit, null, orderByList, baseTableName, sharedBy, relationTableList, viewMetaData, refCompList, tableAliasNameVsPathObj, viewSumReqMap);
					}
				}
			} catch (Exception excp) {
				// A query-building failure is logged together with user, app, view and request
				// parameter details and flagged in ZC_ERROR. viewQuery stays null, which skips the
				// primary key fetch below.
				String tableErr = AppCreatorUtil.getTrace(excp);
				String errorMsg =  "Data Fetch"; //No I18N
				AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.fetchingerror");
				// A trace containing the MySQL join-limit message sets "Too many tables" instead
				// of the general "Data Fetch" error.
				if (tableErr.indexOf("Too many tables; MySQL can only use 61 tables in a join") != -1) {
					errorMsg =  "Too many tables"; //No I18N
					AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.fetcherrormsg");
				}
				logger.log(Level.SEVERE, "Old Live Mode Exception Case In Live View Header One ", excp);
				request.setAttribute("ZC_ERROR", errorMsg);
				String expLoginUser = (String) request.getAttribute("loginUser");
				String mailMsg = "\n ********************************************"; //No I18N
				mailMsg += "\n \t\tModule : VIEW\t\t"; //No I18N
				mailMsg += "\n ********************************************"; //No I18N
				mailMsg += "\n loginUser = " + expLoginUser; //No I18N
				mailMsg += "\n sharedBy = " + (String) request.getAttribute("sharedByDisp"); //No I18N
				mailMsg += "\n appOwner = " + (String) request.getAttribute("appOwner"); //No I18N
				mailMsg += "\n User Mail ID : " + (String) request.getAttribute("loginUserEmailID"); //No I18N
				mailMsg += "\n appLinkName = " + (String) request.getAttribute("appLinkName"); //No I18N
				mailMsg += "\n viewLinkName = " + (String) request.getAttribute("viewLinkName"); //No I18N
				mailMsg += "\n formLinkName = " + (String) request.getAttribute("formLinkName"); //No I18N
				mailMsg += "\n Request URI = " + request.getRequestURI(); //No I18N

				mailMsg += "\n\n" + "Request Params:::::\n";
				// Each request parameter is logged with all its values; a sortBy parameter, for
				// example, appears as "sortBy = [Name:true]".
				for (Enumeration paramList = request.getParameterNames(); paramList.hasMoreElements();) {
					String paramName = (String) paramList.nextElement();
					String[] paramValues = request.getParameterValues(paramName);
					mailMsg += "\n " + paramName + " = " + Arrays.toString(paramValues);
				}

				mailMsg += "\n \n Query : \n \n \n" + viewQuery;
				logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_FETCHING_FAILED_ON_QUERY_GENERATION.toString() + "[Live View] New View Fetching Failed - On query generation" + mailMsg, excp);
			}

			// The query and the metadata lists are published even when building failed; viewQuery
			// is then null.
			request.setAttribute("viewQuery", viewQuery);
			request.setAttribute("relationTableList", relationTableList);
			request.setAttribute("viewMetaData", viewMetaData);
			request.setAttribute("refCompList", refCompList);

			// Paging, the key fetch, view-type setup and the saved-views list all run only in live
			// mode.
			if (isViewLiveMode) {
				String showPage = request.getParameter("showPage");

				isMobileApi = request.getAttribute("isMobileApi") != null ? (Boolean)request.getAttribute("isMobileApi") : false;
				// Mobile API calls use the pageSize attribute, or 200 when it is absent or empty.
				// Other callers get ViewUtil.getPageSize, which also works from viewParamsMap and
				// viewPropsMap.
				Integer mobilePageSize = request.getAttribute("pageSize") != null && !("").equals(request.getAttribute("pageSize")) ? Integer.parseInt((String) request.getAttribute("pageSize")) : 200;
				Integer pageSize = isMobileApi.booleanValue() ? mobilePageSize : ViewUtil.getPageSize(request, viewParamsMap, viewPropsMap);

				// Page sizes of 1, 2 or 5 are raised to 10 for every view type except 3 (summary).
				if (viewType != 3 && (pageSize == 1 || pageSize == 2 || pageSize == 5)) {
					pageSize = 10;
				}
				// "last" jumps to the start of the final page. With 25 records and page size 10,
				// 25 % 10 is 5, so nothing is subtracted and fromIDX is 2*10+1 = 21. With 30
				// records the remainder is 0, one page is subtracted, and fromIDX is (3-1)*10+1 =
				// 21.
				if ("last".equals(showPage)) {
					Integer totalRecords = ViewManager.getTotalRecordsInView(viewQuery, baseTableName);
					int valToSubtract = ((totalRecords % pageSize) > 0) ? 0 : 1;
					Integer fromIDXLast = ((totalRecords / pageSize) - valToSubtract) * pageSize + 1;
					viewParamsMap.put("fromIDX", fromIDXLast);
				} else {
					ViewUtil.setPaginationIndices(request, viewParamsMap, viewPropsMap, showPage);
				}

				Boolean isSolarSearch = Boolean.FALSE;

				if (Boolean.FALSE && FeatureStatusUtil.isSearchFeatureEnabled()) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCView view = mmb.getView(viewID);
					request.setAttribute("ZCView", view);
					if (view.getIsSearchable()) {
						if (StringUtils.isNotBlank(request.getParameter("solarSearchTerm"))) {
							JSONObject json = new JSONObject(request.getParameter("solarSearchTerm"));
							if (StringUtils.isNotBlank(String.valueOf(json.get("searchvalue")))) {
								Map<String, Object> map;
								isSolarSearch = Boolean.TRUE;
								int startIndex = json.getBoolean("issolarsearchnavigation") ? ((Integer) viewParamsMap.get("fromIDX")).intValue() : 1;

								viewParamsMap.put("fromIDX", startIndex);
								viewParamsMap.put("solarSearchValue", String.valueOf(json.get("searchvalue")));
								map = SearchUtil.getCriteria(view.getBaseForm().getFormId(), json, startIndex, pageSize);
								viewCrit = (Criteria) map.get("criteria");
								viewQuery.setCriteria(viewCrit);
							}
						}
						if (!isSolarSearch) {
							if ("true".equals(request.getParameter("isSolarSearch"))) {
								viewParamsMap.put("fromIDX", 1);
							}
							viewParamsMap.remove("solarSearchValue");
							viewParamsMap.remove("solarSearchTerm");
						}
					}
				}

				// isAdmin uses the same role "2" check that gates the private link lookup and the
				// saved-views list.
				viewParamsMap.put("isAdmin",request.isUserInRole("2"));

				viewParamsMap.put("isSolarSearch", isSolarSearch);

				// fromIDX was set either by setPaginationIndices or by the "last" computation
				// above.
				Integer fromIDX = (Integer) viewParamsMap.get("fromIDX");
				// Views of any type except 2 and 5 fetch pageSize+1 keys starting at fromIDX; type
				// 2 does too when it is a mobile list. The extra key shows whether another page
				// exists.
				if ((isMobileList || viewType != 2) && (viewType != 5)) {
					pkListRange = new Range(fromIDX, pageSize + 1);
				}

				// The range assignments below override each other in order, so the last matching
				// case wins. The order is: HTML-only or plain related-record requests, then
				// download, feed and mobile-list ranges, then solar search, then scheduled PDFs
				// with up to 50000 keys.
				if ("true".equals(request.getParameter("showHTMLOnly")) || (recLinkID != null && request.getParameter("isSubFormView") == null)) {
					pkListRange = new Range(1, 0);
				}

				// Download exports, export feed links and mobile lists take their window from the
				// startIndex and noOfRecords attributes.
				if ((request.getAttribute("isDownloadExportView") != null && (Boolean) request.getAttribute("isDownloadExportView")) || (request.getAttribute("isExportViewFeedLink") != null && (Boolean) request.getAttribute("isExportViewFeedLink")) || isMobileList) {
					Integer startIndex = (Integer) request.getAttribute("startIndex");
					Integer noOfRecords = (Integer) request.getAttribute("noOfRecords");
					pkListRange = new Range(startIndex, noOfRecords);
				}

				if (isSolarSearch) {
					pkListRange = new Range(1, pageSize + 1);
				}

				if (isNewSchedulePdf) {
					pkListRange = new Range(1, 50000);
				}

				try {
					if (viewQuery != null) {
						startTime = System.currentTimeMillis();
						// Fetches only the primary keys within pkListRange. A failure is logged
						// with the request details and ZC_ERROR is set. pkList then stays null,
						// which the paging below treats as an empty page.
						pkList = ViewManager.getPKListForView(viewQuery, pkListRange, baseTableName);
						AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ViewUtil.getPKListForView", "Time taken to get PKListForView");
					}

				} catch (Exception excp) {
					String tableErr = AppCreatorUtil.getTrace(excp);
					String errorMsg = "Data Fetch";
					if (tableErr.indexOf("Too many tables; MySQL can only use 61 tables in a join") != -1) {
						errorMsg = "Too many tables";	//No I18N												
					}
					logger.log(Level.SEVERE, "Old Live Mode Exception Case In Live View Header Two ", excp);
					request.setAttribute("ZC_ERROR", errorMsg);
					String expLoginUser = (String) request.getAttribute("loginUser");
					String mailMsg = "\n ********************************************";
					mailMsg += "\n \t\tModule : VIEW\t\t";
					mailMsg += "\n ********************************************";
					mailMsg += "\n loginUser = " + expLoginUser;
					mailMsg += "\n sharedBy = " + (String) request.getAttribute("sharedByDisp");
					mailMsg += "\n appOwner = " + (String) request.getAttribute("appOwner");
					mailMsg += "\n User Mail ID : " + (String) request.getAttribute("loginUserEmailID");
					mailMsg += "\n appLinkName = " + (String) request.getAttribute("appLinkName");
					mailMsg += "\n viewLinkName = " + (String) request.getAttribute("viewLinkName");
					mailMsg += "\n formLinkName = " + (String) request.getAttribute("formLinkName");
					mailMsg += "\n Request URI = " + request.getRequestURI();

					mailMsg += "\n\n" + "Request Params:::::\n";
					for (Enumeration paramList = request.getParameterNames(); paramList.hasMoreElements();) {
						String paramName = (String) paramList.nextElement();
						String[] paramValues = request.getParameterValues(paramName);
						mailMsg += "\n " + paramName + " = " + Arrays.toString(paramValues);
					}
					mailMsg += "\n \n Query : \n \n \n" + viewQuery;
					logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_FETCHING_FAILED_ON_QUERY_EXECUTION.toString() + "[Live View] New View Fetching Failed - On query Execution" + mailMsg, excp);
				}
				// Record-summary templates read the key list from this attribute. The method later
				// returns null for them, once the rows are fetched.
				Boolean isFromTemplate = request.getAttribute("isRecordSummaryTemplate") != null;

				if (isFromTemplate) {
					request.setAttribute("pkList", pkList);
				}

				startTime = System.currentTimeMillis();
				// Paging values. With page size 10 and fromIDX 11, an 11-key result is not the
				// last page and gives toIDX 20, while 7 keys give toIDX 17 and isLastPage. An
				// empty result sets fromIDX to 0, and toIDX is clamped to 0. HTML-only output
				// always counts as the last page.
				if ((isMobileList || viewType != 2) && (viewType != 5)) {
					// range takes its size from viewParamsMap's pageSize, not from the local
					// pageSize adjusted above.
					range = new Range(fromIDX, (Integer) viewParamsMap.get("pageSize"));
					Integer totalRecords = 0;
					if (pkList == null || pkList.isEmpty()) {
						fromIDX = 0;
					} else {
						totalRecords = pkList.size();
						if (fromIDX == 0) {
							fromIDX = 1;
						}
					}
					if (totalRecords < (pageSize + 1) || "true".equals(request.getParameter("showHTMLOnly")) ) {
						isLastPage = true;
					}
					Integer toIDX = (!isLastPage) ? ((fromIDX + pageSize) - 1) : ((fromIDX + totalRecords) - 1);
					if (toIDX < 0) {
						toIDX = 0;
					}
					viewParamsMap.put("toIDX", toIDX);
					viewParamsMap.put("fromIDX", fromIDX);
					viewParamsMap.put("totalRecords", totalRecords);
					viewPropsMap.put("range", range);
					viewPropsMap.put("isLastPage", isLastPage);
					request.setAttribute("isLastPage", isLastPage);
					// The extra key fetched for last-page detection is removed here, leaving
					// pageSize keys for the row fetch.
					if (pkList != null && Integer.valueOf(pkList.size()) > pageSize && !"true".equals(request.getParameter("showHTMLOnly"))) {
						pkList.remove(pageSize.intValue());
					}
				}
				AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.handlePagination", "Time taken to pagination handling");

				startTime = System.currentTimeMillis();
				// Summary views read their column layout; the mobile site and one-record-per-page
				// print force a single column. Types 4 and 6 load related-field data for editing.
				if (viewType == 3) {
					handleForSummaryView(viewDetailsDO, viewPropsMap);
					if (isMobileSite || ((Boolean) request.getAttribute("isPrint") && (Boolean) request.getAttribute("isOneRecPerPage"))) {
						viewPropsMap.put("colSize", 1);
					}
				} else if (viewType == 4 || viewType == 6) {
					// Type 6 views outside the new live mode are flagged with isNewSheetView for
					// the JSP.
					if(viewType == 6 && !Boolean.valueOf("" + request.getAttribute("isNewLiveMode"))) {
						request.setAttribute("isNewSheetView", true);
					}
					handleForSheetView(request, appDetails, formDetailsDO, formID, sharedBy, loginUser);
				}
				AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.handleFor..", "Time taken for view type-specific Handling");

				// Fetch database saved view for this user
				if (!request.isUserInRole("2") && Long.parseLong(loginUser) != -100L && isUserActive ) {
					startTime = System.currentTimeMillis();
					HashMap savedViewsMap = getSavedViewsMap(loginUserID, viewID);
					AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.getSavedViewsMap", "Time taken to get SavedViewsMap");
					request.setAttribute("savedViewsMap", savedViewsMap);
				}
			}

			startTime = System.currentTimeMillis();
			// The display name is tag-encoded once here. The encoded form is used for the
			// attribute, the permalinks dialog header and, URL-encoded, in viewParamsMap.
			viewDispName = AppCreatorUtil.encodeTags(viewDispName);
			AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "AppCreatorUtil.encodeTags", "Time taken to encode ViewDispName");

			request.setAttribute("viewDispName", viewDispName);
			// Both helpers set a feature flag and an enabled flag from the View_Feeds rows.
			handleForIcalFeed(viewDetailsDO, viewPropsMap);
			handleForExportFeed(viewDetailsDO, viewPropsMap);

			// Public apps never carry a private link; otherwise either spelling of the parameter
			// is accepted. pvtLinkfromReq keeps the request's value, while privateLink may later
			// be looked up for role "2" users or the app owner.
			String privateLink = isAppPublic ? "" : (request.getParameter("privatelink") != null ? request.getParameter("privatelink") : request.getParameter("privateLink"));
			String pvtLinkfromReq = privateLink;
			if (privateLink == null) {
				startTime = System.currentTimeMillis();
				if(request.isUserInRole("2")|| loginUser.equals(appOwner) ){
					privateLink = AppCreatorUtil.getPageComponentLink(viewID);
				}
				AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "AppCreatorUtil.getPageComponentLink", "Time taken to get PageComponentLink");
			}
			String serverPrefix = AppCreatorUtil.getServerPrefix(request);
			String publicServer = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
			String zc_PoweredByLogo = BusinessUtil.getRebrandValForKey("poweredByLogo");
			String zc_EmbedBackLink = DataModelConstants.HelpUrlConstants.VIEWEMBEDBACKLINKURL;

			boolean hideZohoPromo = request.getAttribute("hideZohoPromo") != null ? (Boolean) request.getAttribute("hideZohoPromo") : false;
			// Embed snippets are built as strings. One is an iframe whose src is
			// serverPrefix/owner/app/view-embed/view/; the other is a script tag pointing at
			// view-embed-script. The closing part adds the powered-by logo and link unless
			// hideZohoPromo is set.
			String embedUrl = "<iframe height='500px' width='100%' name='reportEmbed-"+viewLinkName+"' frameborder='0' scrolling='auto' allowTransparency ='true' src='" + serverPrefix + "/" + sharedByDisp + "/" + appLinkName + "/view-embed/" + viewLinkName + "/";
			String embedJsUrl = "<script src='" + serverPrefix + "/" + sharedByDisp + "/" + appLinkName + "/view-embed-script/" + viewLinkName + "/";
			String embedEndUrl = "'></iframe>";
			if (!hideZohoPromo) {
				embedEndUrl = "'></iframe><small style='font-family: Arimo;font-size:11px;color:#a8a7a7;'>" + AppCreatorUtil.getMessage(locale, "zc.general.onlineformpoweredby") + "<a href='" + zc_EmbedBackLink + "' rel='nofollow' style='text-decoration:none;'><img src='" + serverPrefix + "/appcreator/live/01/images/" + zc_PoweredByLogo + "' style='display:block;padding-top:2px;'></a></small>";
			}
			request.setAttribute("embedUrl", embedUrl);
			request.setAttribute("embedEndUrl", embedEndUrl);
			request.setAttribute("embedJsUrl", embedJsUrl);
			request.setAttribute("privateLink", privateLink);
			request.setAttribute("serverPrefix", serverPrefix);
			request.setAttribute("publicServer", publicServer);
			// The popup calendar format is derived from the app date format. The dialog headers
			// and button labels that follow are localized, and the button labels take rebrand
			// values first.
			request.setAttribute("uiCalendarDateFormat", DateTimeUtil.getPopupCalendarFormat(dateFormat));
			request.setAttribute("importDialogHeader", AppCreatorUtil.getMessage(locale, "zc.formedit.importdata"));
			request.setAttribute("embedDialogHeader", AppCreatorUtil.getMessage(locale, "zc.formlive.embedinyoursite"));
			request.setAttribute("permaDialogHeader", AppCreatorUtil.getMessage(locale, "zc.formlive.permalink"));
			request.setAttribute("icalDialogHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.icalfeed"));
			request.setAttribute("permaLinksDialogHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.linksforview",new String[]{viewDispName}));
			request.setAttribute("hiddencolsDialogHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.showhidecolumns"));
			request.setAttribute("viewchangesDialogHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.viewandsavechanges"));
			request.setAttribute("createviewHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.createview"));
			request.setAttribute("createButton", TranslationUtil.getRebrandValue("Miscellaneous.zc.viewlive.create", AppCreatorUtil.getMessage(locale, "zc.viewlive.create")));
			request.setAttribute("createcustomizeButton", TranslationUtil.getRebrandValue("Miscellaneous.zc.viewlive.createcustomize", AppCreatorUtil.getMessage(locale, "zc.viewlive.createcustomize")));
			request.setAttribute("cloneviewHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.cloneview"));
			request.setAttribute("cloneButton", TranslationUtil.getRebrandValue("Miscellaneous.zc.viewlive.clone", AppCreatorUtil.getMessage(locale, "zc.viewlive.clone")));
			request.setAttribute("clonecustomizeButton", TranslationUtil.getRebrandValue("Miscellaneous.zc.viewlive.clonecustomize", AppCreatorUtil.getMessage(locale, "zc.viewlive.clonecustomize")));
			request.setAttribute("renamecolumnHeader", AppCreatorUtil.getMessage(locale, "zc.viewlive.renamecolumn"));
			request.setAttribute("doneButton", AppCreatorUtil.getMessage(locale, "zc.viewlive.done"));
			request.setAttribute("saveasHeader",AppCreatorUtil.getMessage(locale, "zc.viewlive.saveas"));
			request.setAttribute("saveasfilterbutton", AppCreatorUtil.getMessage(locale, "zc.viewlive.saveasfilter"));
			request.setAttribute("saveasviewbutton",AppCreatorUtil.getMessage(locale, "zc.viewlive.savechangesnewview"));
			request.setAttribute("replacevalheader",AppCreatorUtil.getMessage(locale, "zc.viewlive.replacevalue"));
			request.setAttribute("zc_PoweredByLogo", zc_PoweredByLogo);
			request.setAttribute("zc_EmbedBackLink", zc_EmbedBackLink);

			startTime = System.currentTimeMillis();
			// Column, grouping and criteria ids gathered above are copied into viewPropsMap so the
			// JSP reads them from one place.
			viewPropsMap.put("viewFormID", formID);
			viewPropsMap.put("recLinkID", recLinkID);
			viewPropsMap.put("svcIDList", svcIDList);
			viewPropsMap.put("groupByIDs", groupByIDs);
			viewPropsMap.put("orderByList", orderByList);
			viewPropsMap.put("viewFormName", viewFormName);
			viewPropsMap.put("baseTableName", baseTableName);
			viewPropsMap.put("baseCritExprID", baseCritExprID);
			viewPropsMap.put("formCompIDList", formCompIDList);
			viewPropsMap.put("formCompTypeList", formCompTypeList);
			viewPropsMap.put("filterCritExprID", filterCritExprID);
			viewPropsMap.put("groupByColIndices", groupByColIndices);
			viewPropsMap.put("totalViewComps", viewCompPropsList.size());
			viewPropsMap.put("isGrouped", (groupByIDs.size() > 0));
			// Visible field count. For example, 10 view columns with 2 hidden and 1 detail-view
			// column give 7.
			viewPropsMap.put("totalFields", viewCompPropsList.size()-(hiddenColsMap.size()+c5DetailViewCompMap.size()));
			viewParamsMap.put("viewID", viewID);
			viewParamsMap.put("viewFormID", formID);
			viewParamsMap.put("viewType", viewType);
			if(openSearch){
				viewParamsMap.put("openSearch", openSearch);
			}
			viewParamsMap.put("tableName", baseTableName);
			// The display name is URL-encoded here because viewParamsMap values are used when
			// building links.
			viewParamsMap.put("viewDispName", URLEncoder.encode(viewDispName));
			viewParamsMap.put("viewFormName", viewFormName);
			viewParamsMap.put("viewLinkID", viewPropsMap.get("viewLinkID"));
			viewParamsMap.put("viewLinkName", viewPropsMap.get("viewLinkName"));
			viewParamsMap.put("appLinkName", appLinkName);
			viewParamsMap.put("appID", appID);
			BusinessUtil.getRebrandValForKey("servicename");

			viewParamsMap.put("newcodebase",true);
			viewParamsMap.put("newCodeBaseEnabled", true);
			// checkAndSetInMap is used for optional values. privateLink here is the request's own
			// value, not the one looked up for the owner.
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "privateLink", pvtLinkfromReq);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "linkedView", request.getParameter("linkedView"));

			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "renameColumns", request.getAttribute("renameColumns"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "summationColumns", request.getAttribute("summationColumns"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "hideColumns", request.getAttribute("hideColumns"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "showColumns", request.getAttribute("showColumns"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "linkviewColumns", request.getAttribute("linkviewColumns"));
			request.setAttribute("filterVal", request.getAttribute("filterVal"));

			String userAgent = request.getHeader("User-Agent") != null ? request.getHeader("User-Agent").toUpperCase() : ""; //No I18N
			// The user agent is upper-cased before matching. IE 5 to 7, and any "MOBILE" agent
			// outside the mobile site, count as old browsers.
			boolean isMSIEOld = (userAgent != null) && ((userAgent.indexOf("MSIE5") != -1) || (userAgent.indexOf("MSIE6") != -1) || (userAgent.indexOf("MSIE7") != -1) || (userAgent.indexOf("MOBILE") != -1 && !isMobileSite));

			// Scrolling is enabled only for beta views, non-old browsers and requests not loaded
			// as "html".
			boolean scrollFeature = !isMSIEOld && isViewBeta && !("html").equals(request.getParameter("zc_LoadIn"));
			viewParamsMap.put("scrollFeature", (scrollFeature));

			// Old browsers and "html" loads always left-align the header options. Otherwise the
			// view's VIEW_HEADER_MENU_LEFT_ALIGN setting decides, and the default is false.
			boolean isOptionsLeftAligned = false;
			if (!isMSIEOld && !("html").equals(request.getParameter("zc_LoadIn"))) {
				if(viewPropsMap.get("VIEW_HEADER_MENU_LEFT_ALIGN") != null ) {
					isOptionsLeftAligned = (Boolean)viewPropsMap.get("VIEW_HEADER_MENU_LEFT_ALIGN");
				}
			} else {
				isOptionsLeftAligned = true;
			}
			viewParamsMap.put("isOptionsLeftAligned", isOptionsLeftAligned);

			String zcHdrClr = request.getParameter("zc_HdrClr");
			String zcBdrClr = request.getParameter("zc_BdrClr");
			String zcPaging = request.getParameter("zc_Paging");
			String zcSearch = request.getParameter("zc_Search");
			String zcSummary = request.getParameter("zc_Summary");
			String zcHeader = request.getParameter("zc_Header");
			String zcPrint = request.getParameter("zc_Print");
			String zcExport = request.getParameter("zc_Export");
			String zcAltRowClr = request.getParameter("zc_AltRowClr");
			String zcGroupHdrClr = request.getParameter("zc_GrpHdrClr");
			// zc_calSummaryPrint defaults to true and is exposed as zc_RecPrint. A zc_RecPrint
			// request parameter later goes only into viewParamsMap.
			boolean zc_calSummaryPrint = request.getParameter("zc_calSummaryPrint") != null ? Boolean.valueOf(request.getParameter("zc_calSummaryPrint")) : true;
			request.setAttribute("zc_RecPrint", zc_calSummaryPrint);
			// fall back to the older parameter names
			zcHdrClr = zcHdrClr == null ? (String) request.getParameter("hdrClr") : zcHdrClr;
			// Older parameter names are used only where the zc_ form is absent.
			zcBdrClr = zcBdrClr == null ? (String) request.getParameter("bdrClr") : zcBdrClr;
			zcSearch = zcSearch == null ? (String) request.getParameter("search") : zcSearch;
			zcPaging = zcPaging == null ? (String) request.getParameter("paging") : zcPaging;
			zcSummary = zcSummary == null ? (String) request.getParameter("recSumry") : zcSummary;
			zcAltRowClr = zcAltRowClr == null ? (String) request.getParameter("altRowClr") : zcAltRowClr;

			// For perma and embedded views, every key of the view's private-link configuration is
			// copied into viewParamsMap as a string. The zc_ parameters set below are applied
			// afterwards.
			if(Boolean.valueOf(""+request.getAttribute("isPermaView")) || Boolean.valueOf(""+request.getAttribute("isEmbeddedView"))) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCView view = mmb.getView(viewID);
				JSONObject privateLinkConfig = view.getPrivateLinkConfig();
				if(privateLinkConfig != null) {
					Iterator keys = privateLinkConfig.keys();
					while(keys.hasNext()) {
						String key = (String) keys.next();
						AppCreatorUtil.checkAndSetInMap(viewParamsMap, key, ""+privateLinkConfig.get(key));
					}
				}
			}
			// Colour parameters go through checkAndSetInMapReplace with "_" and "#" as the
			// replacement pair.
			AppCreatorUtil.checkAndSetInMapReplace(viewParamsMap, "zc_HdrClr", zcHdrClr, "_", "#");
			AppCreatorUtil.checkAndSetInMapReplace(viewParamsMap, "zc_BdrClr", zcBdrClr, "_", "#");
			AppCreatorUtil.checkAndSetInMapReplace(viewParamsMap, "zc_GrpHdrClr", zcGroupHdrClr, "_", "#"); //NO I18N
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Search", zcSearch);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Paging", zcPaging);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Summary", zcSummary);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Header", zcHeader);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Print", zcPrint);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Export", zcExport);
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_LoadIn", request.getParameter("zc_LoadIn"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_AddRec", request.getParameter("zc_AddRec"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_DelRec", request.getParameter("zc_DelRec"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Footer", request.getParameter("zc_Footer"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_Filter", request.getParameter("zc_Filter"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_ColMenu", request.getParameter("zc_ColMenu"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_SumRow", request.getParameter("zc_SumRow"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_EditRec", request.getParameter("zc_EditRec"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_DuplRec", request.getParameter("zc_DuplRec"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_SaveRec", request.getParameter("zc_SaveRec"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_CalField", request.getParameter("zc_CalField"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_RecLimit", request.getParameter("zc_RecLimit"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_RecSelect", request.getParameter("zc_RecSelect"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_SecHeader", request.getParameter("zc_SecHeader"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_AltRowClr", request.getParameter("zc_AltRowClr"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_EditBulkRec", request.getParameter("zc_EditBulkRec"));
			AppCreatorUtil.checkAndSetInMap(viewParamsMap, "zc_RecPrint", request.getParameter("zc_RecPrint"));

			// The maps are stored by reference, so the later changes to viewParamsMap and
			// viewPropsMap still reach the JSP.
			request.setAttribute("viewParamsMap", viewParamsMap);
			request.setAttribute("viewPropsMap", viewPropsMap);
			request.setAttribute("formActionMap", formActionMap);
			request.setAttribute("dispNameList", dispNameList);
			request.setAttribute("workflowTempHash", workflowTempHash);
			request.setAttribute("hiddenColsMap", hiddenColsMap);
			request.setAttribute("viewCompPropsList", viewCompPropsList);
			request.setAttribute("mergeCompMap", mergeCompMap);
			request.setAttribute("showHideCompList", showHideCompList);
			request.setAttribute("autoFilterFieldsMap", autoFilterFieldsMap);
			request.setAttribute("autoFilterOptionMap", autoFilterOptionMap);
			request.setAttribute("customFilterOptionMap", customFilterOptionMap);
			request.setAttribute("autoFilterOptionValueMap", autoFilterOptionValueMap);
			request.setAttribute("compID", viewID);
			request.setAttribute("appCurrencyDecimalsMap", appCurrencyDecimalsMap);
			request.setAttribute("userLocaleLanguage", userLocaleLanguage);
			request.setAttribute("viewRecordCount", request.getParameter("viewRecordCount"));

			AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.setViewParamsMapValues", "Time taken to set values in viewParamsMap");

			// After a disaster flag, every add, edit, duplicate, delete, save, select, bulk-edit
			// and column-menu option is forced to "false", overriding request values.
			if (request.getAttribute("disasterOccured") != null && (Boolean) request.getAttribute("disasterOccured")) {
				viewParamsMap.put("zc_SaveRec", "false");
				viewParamsMap.put("zc_RecSelect", "false");
				viewParamsMap.put("zc_ColMenu", "false");
				viewParamsMap.put("zc_EditBulkRec", "false");
				viewParamsMap.put("zc_DuplRec", "false");
				viewParamsMap.put("zc_DelRec", "false");
				viewParamsMap.put("zc_EditRec", "false");
				viewParamsMap.put("zc_AddRec", "false");
			}
			// The criteria string is URL-encoded for reuse in links.
			if (request != null && request.getAttribute("zc_Criteria") != null) {
				String criteriaString = (String) request.getAttribute("zc_Criteria");
				viewParamsMap.put("zc_Criteria", URLEncoder.encode(criteriaString));
			}

			// Row fetch and row shaping, live mode only.
			if (isViewLiveMode) {
				boolean showSummationRow = false;
				boolean showGroupedSumRow = false;
				startTime = System.currentTimeMillis();
				Hashtable viewDataVals = null;
				boolean liveMode = true;
				// Type 6 views fetch rows with liveMode false; every other type uses true.
				if (viewType == 6) {
					liveMode = false;
				}

				// Fetches the rows for pkList. viewDataVals holds masterList, whose row 0 is a
				// header and whose later rows start with the primary key, plus delugeHeaderList.
				viewDataVals = ViewManager.getActualDataForView(viewQuery,viewDetailsDO,relationTableList,viewMetaData,refCompList,viewID,baseTableName,pkList,dateFormat,timeZone,request,viewCompPropsList,liveMode,secLevel,viewType,pvtLinkfromReq, true, mergeCompMap, true, orderByList, new HashMap());				
				// Record-summary templates stop here with a null forward, after the rows are
				// fetched.
				Boolean isFromTemplate = request.getAttribute("isRecordSummaryTemplate") != null;
				if (isFromTemplate) {
					return null;
				}				

				AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "ViewManager.getActualDataForView", "Time taken to get ActualDataForView");
				startTime = System.currentTimeMillis();
				List masterList = (List) viewDataVals.get("masterList");
				List delugeKeys = (List)viewDataVals.get("delugeHeaderList");
				request.setAttribute("viewDataVals", viewDataVals);
				if (viewType == 2 || viewType == 15) {
					// Calendar edit and delete permissions combine the view's allowEdit and
					// allowDelete with the zc_EditRec and zc_DelRec parameters, each of which
					// counts as true when absent. The calendar summary is shown unless zc_Summary
					// is "false".
					boolean zc_DelRec = viewParamsMap.get("zc_DelRec") == null ? true : (Boolean.valueOf((String) viewParamsMap.get("zc_DelRec"))).booleanValue();
					boolean zc_EditRec = viewParamsMap.get("zc_EditRec") == null ? true : (Boolean.valueOf((String) viewParamsMap.get("zc_EditRec"))).booleanValue();
					boolean allowEdit = ((Boolean) viewPropsMap.get("allowEdit")).booleanValue() && zc_EditRec;
					boolean allowDelete = ((Boolean) viewPropsMap.get("allowDelete")).booleanValue() && zc_DelRec;
					boolean showCalSummary = viewParamsMap.get("zc_Summary") == null ? true : (Boolean.valueOf((String) viewParamsMap.get("zc_Summary"))).booleanValue();
					viewPropsMap.put("allowEdit", allowEdit);
					viewPropsMap.put("allowDelete", allowDelete);
					viewPropsMap.put("showCalSummary", showCalSummary);
					HashMap calValueHash = new HashMap();
					new HashMap();
					Integer dateCompSeqNo = (Integer) viewPropsMap.get("dateCompSeqNo");
					// A display position of -1 or none falls back to 0, the first column after the
					// key.
					Integer displayCompSeqNo = viewPropsMap.get("displayCompSeqNo") != null && ((Integer) viewPropsMap.get("displayCompSeqNo")).intValue() != -1 ? ((Integer) viewPropsMap.get("displayCompSeqNo")).intValue() : 0;
					String columnName = (String) viewPropsMap.get("displayCompColName");
					String labelName = (String) viewPropsMap.get("displayCompLabelName");
					Boolean isEncrypted = viewPropsMap.get("displayCompIsEncrypted") != null ? (Boolean) viewPropsMap.get("displayCompIsEncrypted") : false;
					String encrColDispType = (String) viewPropsMap.get("displayCompEncrColType");
					Integer nValue = (Integer) viewPropsMap.get("displayCompNVal");
					Boolean onDemVal = (Boolean) viewPropsMap.get("displayCompOnDemVal");
					Integer endDateCompSeqNo = (Integer) viewPropsMap.get("endDateCompSeqNo");
					boolean allDay = ((Boolean) viewPropsMap.get("allDay")).booleanValue();
					((Boolean) viewPropsMap.get("skipTrim")).booleanValue();
					List eventsList = new ArrayList();
					JSONArray jsonArr = new JSONArray();
					// Timed calendars parse stored values with the app format plus " HH:mm:ss".
					// All-day calendars use the bare format.
					dateFormat = allDay == false ? dateFormat+" HH:mm:ss" :dateFormat;
					// Conditional formatting rules come from the request; each entry holds a list
					// of record ids and a FORMATTING_OPTIONS string.
					List conditionalFormattingEventList = (List)request.getAttribute("conditionalFormattingEventList") != null ? (List) request.getAttribute("conditionalFormattingEventList") : new ArrayList();
					// Row 0 of masterList is the header, so events are built from index 1. Each
					// event JSON carries id, title, description, start, an optional end, allDay,
					// the display column name and the encryption flag.
					for (int valListCount = 1; valListCount < masterList.size(); valListCount++) {
						List valList = (List) masterList.get(valListCount);
						Object pkValue = valList.get(0);
						String startDateVal = (String)valList.get(dateCompSeqNo.intValue() + 1);
						// +1 because index 0 of each row holds the primary key
						String description = valList.get(displayCompSeqNo.intValue() + 1).toString();
						String titleValue = valList.get(displayCompSeqNo.intValue() + 1).toString();
						String endDateValue = null;

						if (endDateCompSeqNo != null) {
							endDateValue = (String) valList.get(endDateCompSeqNo.intValue() + 1);
						}

						// Rows whose start date is empty or &nbsp; produce no event.
						if (startDateVal != null && !"".equals(startDateVal.trim()) && !startDateVal.equals("&nbsp;")) {

							// The stored date string is parsed with the app format and written out
							// as MM/dd/yyyy (all-day) or MM/dd/yyyy HH:mm:ss, which are the forms
							// placed in the event JSON.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);      // getting raw value of std and edt
							Date startDate = simpleDateFormat.parse(startDateVal);
							Date endDate = (endDateValue != null && !endDateValue.equals("") && !endDateValue.equals("&nbsp;") ? simpleDateFormat.parse(endDateValue) : null);
							String dateFormatStr = allDay ? "MM/dd/yyyy" : "MM/dd/yyyy HH:mm:ss";
							simpleDateFormat.applyPattern(dateFormatStr);
							String strValue = simpleDateFormat.format(startDate);
							// A timed event without an end gets its start as end. Any event whose
							// end equals its start is then moved 30 minutes later, so a 10:00
							// start gives a 10:30 end. For all-day events the date-only pattern
							// drops the time, so the end shows the same day.
							if(!allDay && endDate == null) {
								endDate = startDate;
							}
							if(endDate != null && startDate.equals(endDate)){
								Calendar calObj = Calendar.getInstance();
								calObj.setTime(endDate);
								calObj.add(Calendar.MINUTE, 30);
								endDate = calObj.getTime();
							}
							String endValue = (endDate != null) ? simpleDateFormat.format(endDate) : null;

							// The title is passed through filterXss unless it is empty.
							titleValue = (titleValue != null && !titleValue.isEmpty()) ? AppCreatorUtil.filterXss(titleValue) : titleValue;
							JSONObject jObj = new JSONObject();


							jObj.put("id",pkValue);

							// Encrypted display fields are rendered through
							// ViewUtil.encryptionFieldHandling for both description and title,
							// with the record id, column and display rules of that field.
							description = isEncrypted ? ViewUtil.encryptionFieldHandling(description, viewLinkName, pkValue.toString(), columnName, labelName, encrColDispType, nValue, onDemVal) : description;
							jObj.put("description", description);		//NO I18N

							titleValue = isEncrypted ? ViewUtil.encryptionFieldHandling(titleValue, viewLinkName, pkValue.toString(), columnName, labelName, encrColDispType, nValue, onDemVal) : titleValue;

							jObj.put("title", titleValue);	//NO I18N
							jObj.put("start", strValue);	//NO I18N
							jObj.put("colName", columnName);
							jObj.put("isEncrypted", isEncrypted);
							if(endValue != null){
								jObj.put("end", endValue);		//NO I18N
							}
							jObj.put("allDay", allDay);		//NO I18N
							// Formatting applies when the event's record id is in a rule's id list
							// and FORMATTING_OPTIONS contains ';'. For example,
							// "color:red;background-color:yellow;" sets textColor to red and both
							// backgroundColor and borderColor to yellow. Other keys are ignored.
							if(conditionalFormattingEventList != null){
								for(int k = 0 ; k < conditionalFormattingEventList.size() ; k++){
									HashMap conForHashMap = (HashMap) conditionalFormattingEventList.get(k);
									List conFormateRecIdList = (List) conForHashMap.get("conFormateRecIdList");
									if(conFormateRecIdList != null){
										if(conFormateRecIdList.contains(Long.parseLong(""+valList.get(0)))){
											String formattingOptionsStr = (String) conForHashMap.get("FORMATTING_OPTIONS");
											formattingOptionsStr = formattingOptionsStr.trim();
											if(!formattingOptionsStr.equals("") && formattingOptionsStr.indexOf(";") != -1){
												String[] formatOptions = formattingOptionsStr.split(";");
												for(int i=0 ; i < formatOptions.length ; i++){
													String formatOption = formatOptions[i];
													String[] formatOptionkeyvalue = formatOption.split(":");
													String key = formatOptionkeyvalue[0].trim();
													String val = formatOptionkeyvalue[1].trim();
													if(key.equalsIgnoreCase("color")){
														jObj.put("textColor", val);
													} else if(key.equalsIgnoreCase("background-color")){
														jObj.put("backgroundColor", val);
														jObj.put("borderColor", val);
													}
												}
											}
										}
									}
								}
								
							}
							eventsList.add(jObj);
							jsonArr.put(jObj);

						}
					}
					request.setAttribute("jsonArr", jsonArr);
					request.setAttribute("eventsList", eventsList);
					request.setAttribute("masterList", masterList);
					request.setAttribute("calValueHash", calValueHash);

				} else if (viewType == 6) {
					request.setAttribute("masterList", masterList);
					ViewManager.getsheetViewData(request);
				} else if (viewType == 3) {

					request.setAttribute("masterList", masterList);

				} else {
					// Types other than 2, 6 and 3 get the grand-total rows and the currency lists.
					List aggregateList = new ArrayList();
					// Setting attributes required for Currency Type Columns
					List currencyTypeList = new ArrayList();
					List currencyFormatList = new ArrayList();
					int toIDX =  Integer.parseInt(viewParamsMap.get("toIDX").toString());
					// The grand-total row is built only on the last page.
					if (isLastPage) {

						int colSpan = 0;
						List sumColSpanList = new ArrayList();
						List sumLableNameList = new ArrayList();
						HashMap viewSumHash = null;
						// viewSumHash is fetched only when there are keys. It maps
						// FORM_COMPONENT_ID to aggregates keyed 1 (sum), 2 (average), 6 (min) and
						// 7 (max), as read below.
						if (pkList != null) {
							viewSumHash = ViewManager.getSumForView(viewQuery,viewMetaData, baseTableName);
						}

						// colSpan counts the columns covered before an aggregated column closes a
						// span. With columns A, B, C(sum), D, the list is [3, 1]: A, B and C close
						// a span of 3 at C, and D is added after the loop.
						for (int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++) {
							HashMap viewAggregateMap = new HashMap();
							HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
							// Custom columns (VIEW_COMP_TYPE 2) contribute their display name and
							// one span unit, but never an aggregate.
							if (((Integer) compPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2) {
								sumLableNameList.add(compPropsMap.get("DISPLAY_NAME"));
								colSpan++;
							} else {
								// Only visible columns take part; hidden, merged and detail-view
								// columns are skipped entirely.
								if (!(((Boolean) compPropsMap.get("IS_HIDDEN")).booleanValue() || ((Boolean) compPropsMap.get("IS_TO_BE_MERGED")).booleanValue() || ((Boolean) compPropsMap.get("IS_DETAILVIEW_COMP")).booleanValue())) {
									String delugeName = (String) compPropsMap.get("DELUGE_NAME");
									colSpan++;
									Long formCompID = (Long) compPropsMap.get("FORM_COMPONENT_ID");
									int fcType = ((Integer) compPropsMap.get("COMPONENT_TYPE")).intValue();
									String delugeType = (String) compPropsMap.get("DELUGE_TYPE");
									// Without a sum hash every column gets an empty map, so each
									// aggregate falls back to "0".
									HashMap aggregatedMap = (viewSumHash != null) ? (HashMap) viewSumHash.get(formCompID) : new HashMap();
									boolean colSpanFlag = Boolean.FALSE;
									// Each aggregate block also runs for the last column even when
									// it has no aggregate, leaving the value as &nbsp;. The
									// decimal length is DECIMAL_LENGTH for component types 5, 6
									// and 7, 2 for BIGINT or DOUBLE deluge types and 0 otherwise,
									// then passed through ViewUtil.getMaxDecimalLength.
									if (((Boolean) compPropsMap.get("IS_SUM_REQUIRED")).booleanValue() || (compPropsCount == viewCompPropsList.size() - 1)) {

										int decimalLength = 0;
										if (fcType == 5 || fcType == 6 || fcType == 7) {
											decimalLength = (Integer) compPropsMap.get("DECIMAL_LENGTH");
										} else {
											if (("BIGINT").equals(delugeType) || ("DOUBLE").equals(delugeType)) {
												decimalLength = 2;
											}
										}
										decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
										Object sum = "&nbsp;";
										if (((Boolean) compPropsMap.get("IS_SUM_REQUIRED")).booleanValue()) {
											showSummationRow = true;
											// A missing aggregate is shown as "0".
											sum = (aggregatedMap != null && aggregatedMap.get(Integer.valueOf(1)) != null) ? aggregatedMap.get(Integer.valueOf(1)) : null;
											sum = (sum == null) ? "0" : sum;

											String sumStr = sum.toString();
											// Values are rounded with BigDecimal mode 5
											// (ROUND_HALF_DOWN): "12.345" at 2 decimals becomes
											// 12.34, while "12.346" becomes 12.35. With a decimal
											// length of 0 the string is left as it is.
											if (!("").equals(sumStr) && !sumStr.equals("&nbsp;") && decimalLength > 0 && sumStr.length() > 0) {
												BigDecimal decimalVal = new BigDecimal(sumStr);
												sumStr = decimalVal.setScale(decimalLength, 5).toString();
											}
											sum = sumStr;
											// The rounded string then goes through
											// getCurrValuesCorrectedToDecimal with the same
											// length.
											sum = AppCreatorUtil.getCurrValuesCorrectedToDecimal(sum, decimalLength);
											// An aggregated column closes the current span and
											// restarts the count.
											sumColSpanList.add(Integer.valueOf(colSpan));
											colSpan = 0;
											colSpanFlag = Boolean.TRUE;

											viewAggregateMap.put(1, sum);
										}

									}
									if (((Boolean) compPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue() || (compPropsCount == viewCompPropsList.size() - 1)) {


										int decimalLength = 0;
										if (fcType == 5 || fcType == 6 || fcType == 7) {
											decimalLength = (Integer) compPropsMap.get("DECIMAL_LENGTH");
										} else if (("BIGINT").equals(delugeType) || ("DOUBLE").equals(delugeType)) {
											decimalLength = 2;
										}
										decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
										Object avg = "&nbsp;";

										if (((Boolean) compPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue()) {
											showSummationRow = true;
											avg = (aggregatedMap != null && aggregatedMap.get(Integer.valueOf(2)) != null) ? aggregatedMap.get(Integer.valueOf(2)) : null;
											avg = (avg == null) ? "0" : avg;

											String sumStr = avg.toString();
											if (!("").equals(sumStr) && !sumStr.equals("&nbsp;") && decimalLength > 0 && sumStr.length() > 0) {
												BigDecimal decimalVal = new BigDecimal(sumStr);
												sumStr = decimalVal.setScale(decimalLength, 5).toString();
											}
											avg = sumStr;
											avg = AppCreatorUtil.getCurrValuesCorrectedToDecimal(avg, decimalLength);

											// colSpanFlag keeps one span per column even when the
											// column has several aggregates, because only the
											// first aggregate of the column closes the span.
											if (!colSpanFlag) {
												sumColSpanList.add(Integer.valueOf(colSpan));
												colSpan = 0;
												colSpanFlag = Boolean.TRUE;
											}
											viewAggregateMap.put(2, avg);
										}

									}
									if (((Boolean) compPropsMap.get("IS_MIN_REQUIRED")).booleanValue() || (compPropsCount == viewCompPropsList.size() - 1)) {


										int decimalLength = 0;
										if (fcType == 5 || fcType == 6 || fcType == 7) {
											decimalLength = (Integer) compPropsMap.get("DECIMAL_LENGTH");
										} else if (("BIGINT").equals(delugeType) || ("DOUBLE").equals(delugeType)) {
											decimalLength = 2;
										}
										decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
										Object min = "&nbsp;";
										if (((Boolean) compPropsMap.get("IS_MIN_REQUIRED")).booleanValue()) {
											showSummationRow = true;
											min = (aggregatedMap != null && aggregatedMap.get(Integer.valueOf(6)) != null) ? aggregatedMap.get(Integer.valueOf(6)) : null;
											min = (min == null) ? "0" : min;

											String sumStr = min.toString();
											if (!("").equals(sumStr) && !sumStr.equals("&nbsp;") && decimalLength > 0 && sumStr.length() > 0) {
												BigDecimal decimalVal = new BigDecimal(sumStr);
												sumStr = decimalVal.setScale(decimalLength, 5).toString();
											}
											min = sumStr;
											min = AppCreatorUtil.getCurrValuesCorrectedToDecimal(min, decimalLength);
											if (!colSpanFlag) {
												sumColSpanList.add(Integer.valueOf(colSpan));
												colSpan = 0;
												colSpanFlag = Boolean.TRUE;
											}
											viewAggregateMap.put(6, min);
										}

									}
									if (((Boolean) compPropsMap.get("IS_MAX_REQUIRED")).booleanValue() || (compPropsCount == viewCompPropsList.size() - 1)) {


										int decimalLength = 0;
										if (fcType == 5 || fcType == 6 || fcType == 7) {
											decimalLength = (Integer) compPropsMap.get("DECIMAL_LENGTH");
										} else if (("BIGINT").equals(delugeType) || ("DOUBLE").equals(delugeType)) {
											decimalLength = 2;
										}

										decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
										Object max = "&nbsp;";
										if (((Boolean) compPropsMap.get("IS_MAX_REQUIRED")).booleanValue()) {
											showSummationRow = true;
											max = (aggregatedMap != null && aggregatedMap.get(Integer.valueOf(7)) != null) ? aggregatedMap.get(Integer.valueOf(7)) : null;
											max = (max == null) ? "0" : max;

											String sumStr = max.toString();
											if (!("").equals(sumStr) && !sumStr.equals("&nbsp;") && decimalLength > 0 && sumStr.length() > 0) {
												BigDecimal decimalVal = new BigDecimal(sumStr);
												sumStr = decimalVal.setScale(decimalLength, 5).toString();
											}
											max = sumStr;
											max = AppCreatorUtil.getCurrValuesCorrectedToDecimal(max, decimalLength);
											if (!colSpanFlag) {
												sumColSpanList.add(Integer.valueOf(colSpan));
												colSpan = 0;
												colSpanFlag = Boolean.TRUE;
											}
											viewAggregateMap.put(7, max);
										}

									}

									// An aggregated column, or the last column, adds one aggregate
									// map plus matching currency type and number format entries
									// (null for non-currency). This keeps the three lists aligned
									// index by index.
									if ((((Boolean) compPropsMap.get("IS_SUM_REQUIRED")).booleanValue()) || (((Boolean) compPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue()) || (((Boolean) compPropsMap.get("IS_MIN_REQUIRED")).booleanValue()) || (((Boolean) compPropsMap.get("IS_MAX_REQUIRED")).booleanValue()) || (compPropsCount == viewCompPropsList.size() - 1)) {

										// For currency type, we setting values to currencyType list
										if (fcType == 6) {
											String curtype = (String) compPropsMap.get("CURRENCY_TYPE");
											Integer formatType = (Integer) compPropsMap.get("NUMBER_FORMAT");
											currencyTypeList.add(curtype);
											currencyFormatList.add(formatType);
										} else {
											currencyTypeList.add(null);
											currencyFormatList.add(null);
										}
										aggregateList.add(viewAggregateMap);
									}
									sumLableNameList.add(delugeName);
								}
							}
						}
						// Columns left after the last aggregated column form a trailing span.
						if (colSpan != 0) {
							sumColSpanList.add(Integer.valueOf(colSpan));
						}
						// hideGrandTotal suppresses the row but still publishes the lists.
						if(request.getAttribute("hideGrandTotal") != null) {
							showSummationRow = false;
						}
						viewPropsMap.put("showSummationRow", showSummationRow);
						request.setAttribute("viewSumList", aggregateList);
						request.setAttribute("sumColSpanList", sumColSpanList);
						request.setAttribute("sumLableNameList", sumLableNameList);

					}

					request.setAttribute("masterList", masterList);

					request.setAttribute("currencyTypeList", currencyTypeList);
					request.setAttribute("newLiveExport", newLivePdfExport);
					request.setAttribute("exportLocale", exportLocale);

					request.setAttribute("currencyFormatList", currencyFormatList);
				}

				// Types 1, 15 and 4 get per-group data when the view is grouped.
				if (viewType == 1 || viewType == 15 || viewType == 4) {
					List currencyTypeList = new ArrayList();
					List currencyFormatList = new ArrayList();
					if ((Boolean) viewPropsMap.get("isGrouped")) {
						int colSpan = 0;
						List sumColSpanList = new ArrayList();
						List sumLableNameList = new ArrayList();
						// Spans for group sum rows are counted the same way as for the grand
						// total, except that the last column is not forced to close a span.
						for (int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++) {
							HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
							if (((Integer) compPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2) {
								sumLableNameList.add(compPropsMap.get("DISPLAY_NAME"));
								colSpan++;
							} else {
								if (!(((Boolean) compPropsMap.get("IS_HIDDEN")).booleanValue() || ((Boolean) compPropsMap.get("IS_TO_BE_MERGED")).booleanValue() || ((Boolean) compPropsMap.get("IS_DETAILVIEW_COMP")).booleanValue())) {
									String delugeName = (String) compPropsMap.get("DELUGE_NAME");
									colSpan++;

									if ((((Boolean) compPropsMap.get("IS_SUM_REQUIRED")).booleanValue()) || (((Boolean) compPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue()) || (((Boolean) compPropsMap.get("IS_MIN_REQUIRED")).booleanValue()) || (((Boolean) compPropsMap.get("IS_MAX_REQUIRED")).booleanValue())) {
										showGroupedSumRow = true;
										sumColSpanList.add(Integer.valueOf(colSpan));

										colSpan = 0;
									}
									sumLableNameList.add(delugeName);
								}
							}
						}
						if (colSpan != 0) {
							sumColSpanList.add(Integer.valueOf(colSpan));
						}
						// Whether to show each group's record count comes from the view metadata.
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCView view = mmb.getView(viewID);
						Boolean isDispGroupRecCnt = view.isDisplayGroupRecCount();
						viewPropsMap.put("isDispGroupRecCnt", isDispGroupRecCnt);
						viewPropsMap.put("showGroupedSumRow", showGroupedSumRow);
						request.setAttribute("sumColSpanList", sumColSpanList);
						List groupedDataList = new ArrayList();
						List groupByDataList = new ArrayList();
						List groupBySumList = new ArrayList();
						List groupedSumList = new ArrayList();
						List groupByHeadingList = new ArrayList();
						// groupRecCnt counts rows in the current group. It starts
						// NON_EMPTY_REC_CNT for averages and is reset to 1 when a new group
						// starts.
						int groupRecCnt = 0;
						String prevGroupByHeading = "";
						for (int valListCount = 1; valListCount < masterList.size(); valListCount++) {
							List groupByList = new ArrayList();
							String groupByHeading = "";
							List valList = (List) masterList.get(valListCount);
							groupRecCnt++;
							// Mobile API rows are matched by primary key. masterList is turned
							// into a map keyed by row id, and every column whose SEQUENCE_NUMBER
							// is in groupByColIndices adds its value, looked up by DELUGE_NAME.
							// Type 6 values are currency-formatted, empty strings become &nbsp;,
							// and missing values are skipped.
							if (isMobileApi) {
								String rowId = valList.get(0).toString();
								Map<String, Map<String, String>> masterRecordMap = convertMasterListToMap(masterList, delugeKeys);
								List<HashMap> groupByComps = new ArrayList<HashMap>();
								for (int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++) {
									HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
									if (compPropsMap.get("SEQUENCE_NUMBER") != null && groupByColIndices.contains((Integer) compPropsMap.get("SEQUENCE_NUMBER"))) {
										groupByComps.add(compPropsMap);
									}
								}
								for (HashMap colComp : groupByComps) {
									if (masterRecordMap.get(rowId) != null && masterRecordMap.get(rowId).get(colComp.get("DELUGE_NAME")) != null) {
										String groupVal = masterRecordMap.get(rowId).get(colComp.get("DELUGE_NAME")).toString();

										int fieldType = ((Integer) colComp.get("COMPONENT_TYPE")).intValue();
										if(!("").equals(groupVal) && groupVal != null && !groupVal.equals("&nbsp;") && fieldType == 6) {
											int decimalLength = (Integer) colComp.get("DECIMAL_LENGTH"); //No I18N
											String curtype = (String) colComp.get("CURRENCY_TYPE");
											groupVal = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), groupVal, decimalLength, curtype);
										}
										groupVal = groupVal.length() > 0 ? groupVal : "&nbsp;";
										groupByList.add(groupVal);
										groupByHeading = groupByHeading.length() > 0 ? groupByHeading + " - " + groupVal : groupVal;
									}
								}
							} else {

								// C5 apps on the new query path use the C5 cell lookup for PDF
								// exports and schedule-PDF attachments.
								boolean isC5ExportOrAttachment = ZohoCreatorUtil.isCreator5App(applicationId) && isNewReportQuery && (newLivePdfExport || isSchedulePdfAttachment);

								for (int groupCount = 0; groupCount < groupByColIndices.size(); groupCount++) {
									int groupColSeqNo = ((Integer) groupByColIndices.get(groupCount)).intValue();
									int valCount = groupColSeqNo;
									String compositeComp = null;
									String groupVal = null;
									HashMap compPropsMap = null;

									if (isC5ExportOrAttachment) {

										int c5ValCount = groupColSeqNo;
										Integer grpViewCompSeq = (Integer) c5GroupFieldSeq.get(groupCount);
										HashMap viewCompPropsMap;

										logger.log(Level.INFO, "C5 INITIAL grpViewCompSeq ::::" + grpViewCompSeq + "groupByColIndices ::::" + groupByColIndices);

										// C5 lookup: walks viewCompPropsList up to the column
										// whose SEQUENCE_NUMBER equals this level's
										// c5GroupFieldSeq entry. c5ValCount drops by one for each
										// earlier custom or merged column and, with the new query,
										// for each earlier hidden non-merge non-group column or
										// non-group detail-view column.
										for (int i = 0, grpViewCompItr = viewCompPropsList.size(); i < grpViewCompItr; i++) {
											
											viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
											Integer viewCompseqNo = viewCompPropsMap.get("SEQUENCE_NUMBER") != null ? ((Integer) viewCompPropsMap.get("SEQUENCE_NUMBER")).intValue() : 0; 
											if (viewCompseqNo.equals(grpViewCompSeq)) {
												break;
											}
											if (((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2 || (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED")) { 
												c5ValCount--;
											}
											Integer compType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
											if (isNewReportQuery) {
												boolean isHidden = (viewCompPropsMap.get("IS_HIDDEN") != null) ? ((Boolean) viewCompPropsMap.get("IS_HIDDEN")).booleanValue() : false;
												boolean isMergeColumn = (viewCompPropsMap.get("IS_TO_BE_MERGED") != null) ? ((Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED")).booleanValue() : false;
												boolean isGroupColumn = (viewCompPropsMap.get("IS_GROUPED") != null) ? ((Boolean) viewCompPropsMap.get("IS_GROUPED")).booleanValue() : false;
												
												boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? ((Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP")).booleanValue() : false;
												boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? ((Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP")).booleanValue() : false;


												if ((isHidden && !isMergeColumn && !isGroupColumn) || (isC5DetailViewComp && !isGroupColumn)) {
													c5ValCount--;
												}
											}
										}

										// The C5 cell is read at c5ValCount + 1 because index 0 of
										// each row holds the key. Metadata is taken from entry
										// groupColSeqNo.
										groupVal = valList.get(c5ValCount + 1).toString();
										compPropsMap = (HashMap) viewCompPropsList.get(groupColSeqNo);
										logger.log(Level.INFO, "EXPORT AND ATTACHMENT VIEWCOMP MAP ::::::" + compPropsMap.toString() + " GROUP COL SEQ NO :::::::" + groupColSeqNo + " GROUP VAL :::::::" + groupVal);

									} else {
										
										// Standard lookup: valCount starts at the group position
										// and drops for each earlier column with no cell of its
										// own. Group position 2 with a custom column before it,
										// for example, reads valList.get(1).
										for (int i = 0; i < groupColSeqNo; i++) {
											HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(i);
											if (((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2 || (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED")) {
												valCount--;
											}
											Integer compType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
											if (isNewReportQuery) {
												boolean isHidden = (viewCompPropsMap.get("IS_HIDDEN") != null) ? ((Boolean) viewCompPropsMap.get("IS_HIDDEN")).booleanValue() : false;
												boolean isMergeColumn = (viewCompPropsMap.get("IS_TO_BE_MERGED") != null) ? ((Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED")).booleanValue() : false;
												boolean isGroupColumn = (viewCompPropsMap.get("IS_GROUPED") != null) ? ((Boolean) viewCompPropsMap.get("IS_GROUPED")).booleanValue() : false;

												boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? ((Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP")).booleanValue() : false;
												boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? ((Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP")).booleanValue() : false;


												if ((isHidden && !isMergeColumn && !isGroupColumn) || isC5DetailViewComp) {
													valCount--;
												}
											}
										}
										// Metadata comes from entry groupColSeqNo - 1, since group
										// positions start at 1.
										groupVal = valList.get(valCount).toString();
										compPropsMap = (HashMap) viewCompPropsList.get(groupColSeqNo - 1);
									}

									// Type 6 values are formatted with their CURRENCY_TYPE and
									// decimal length in the request locale. Empty and &nbsp;
									// values are left unformatted, and an empty result becomes
									// &nbsp;.
									int fieldType = ((Integer) compPropsMap.get("COMPONENT_TYPE")).intValue();
									if(!("").equals(groupVal) && groupVal != null  && !groupVal.equals("&nbsp;") && fieldType == 6) {
										int decimalLength = (Integer) compPropsMap.get("DECIMAL_LENGTH"); //No I18N
										String curtype = (String) compPropsMap.get("CURRENCY_TYPE");
										groupVal = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), groupVal, decimalLength, curtype);
									}
									groupVal = groupVal.length() > 0 ? groupVal : "&nbsp;";
									groupByList.add(groupVal);
									groupByHeading = groupByHeading.length() > 0 ? groupByHeading + " - " + groupVal : groupVal;
								}
							}
							// A group is a run of consecutive rows with the same heading, so rows
							// must arrive ordered by the group-by columns. Equal headings that are
							// not adjacent start separate groups. When the heading changes, the
							// finished group is flushed. It is padded with an &nbsp; sum entry
							// when it holds fewer sum maps than there are column spans.
							if (prevGroupByHeading.length() > 0 && !groupByHeading.equals(prevGroupByHeading)) {
								if (sumColSpanList.size() > groupedSumList.size() && !groupedSumList.isEmpty()) {
									HashMap aggregateMap = new HashMap();
									aggregateMap.put(1, "&nbsp;");
									groupedSumList.add(aggregateMap);
								}
								groupBySumList.add(groupedSumList);
								groupByDataList.add(groupedDataList);
								groupedDataList = new ArrayList();
								groupedSumList = new ArrayList();

								groupRecCnt = 1;
							}
							// The heading values are recorded once per group, on its first row.
							if (groupedDataList.isEmpty()) {
								groupByHeadingList.add(groupByList);
							}
							groupedDataList.add(valList);
							// Group aggregates are accumulated row by row into groupedSumList, one
							// map per aggregated column.
							if (showGroupedSumRow) {
								int sumColCount = 0;
								// valCount starts at 1 to skip the primary key at index 0.
								int valCount = 1;
								for (int viewCompCount = 0; viewCompCount < viewCompPropsList.size(); viewCompCount++) {
									HashMap viewCompPropsMap = (HashMap) viewCompPropsList.get(viewCompCount);
									// Custom and merged columns are skipped without moving
									// valCount because they have no cell. With the new query,
									// hidden non-merge non-group, hidden-parent and detail-view
									// columns are skipped the same way.
									if (((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2 || (Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED") ) {
										continue;
									}
									if (isNewReportQuery) {
										boolean isHidden = (viewCompPropsMap.get("IS_HIDDEN") != null) ? ((Boolean) viewCompPropsMap.get("IS_HIDDEN")).booleanValue() : false;
										boolean isMergeColumn = (viewCompPropsMap.get("IS_TO_BE_MERGED") != null) ? ((Boolean) viewCompPropsMap.get("IS_TO_BE_MERGED")).booleanValue() : false;
										boolean isGroupColumn = (viewCompPropsMap.get("IS_GROUPED") != null) ? ((Boolean) viewCompPropsMap.get("IS_GROUPED")).booleanValue() : false;
										boolean isHiddenParentComp = viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP") != null ? ((Boolean) viewCompPropsMap.get("IS_HIDDEN_PARENTCOMP")).booleanValue() : false;
										boolean isC5DetailViewComp = viewCompPropsMap.get("IS_DETAILVIEW_COMP") != null ? ((Boolean) viewCompPropsMap.get("IS_DETAILVIEW_COMP")).booleanValue() : false;
										if (((isHidden && !isMergeColumn && !isGroupColumn)) || isHiddenParentComp || isC5DetailViewComp) {
											continue;
										}
									}
									// Hidden or grouped columns still occupy a cell, so valCount
									// moves past them without aggregating.
									if ((((Boolean) viewCompPropsMap.get("IS_HIDDEN")).booleanValue()) || (((Boolean) viewCompPropsMap.get("IS_GROUPED")).booleanValue())) {
										valCount++;
										continue;
									}
									if ((((Boolean) viewCompPropsMap.get("IS_SUM_REQUIRED")).booleanValue()) || (((Boolean) viewCompPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue()) || (((Boolean) viewCompPropsMap.get("IS_MIN_REQUIRED")).booleanValue()) || (((Boolean) viewCompPropsMap.get("IS_MAX_REQUIRED")).booleanValue())) {
										String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
										Object sum = valList.get(valCount);
										// An &nbsp; or empty cell counts as 0 for the running
										// total and for the maximum. The minimum checks recVal
										// instead and skips such cells.
										sum = ("&nbsp;").equals(sum.toString()) ? Integer.valueOf(0) : sum;
										sum = ("").equals(sum.toString()) ? Integer.valueOf(0) : sum;
										HashMap aggregateMap = new HashMap();
										BigDecimal sumVal = null;

										Integer compType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
										// The column's decimal length caps every stored aggregate,
										// which is rounded with ROUND_HALF_DOWN (mode 5).
										int decimalLength = ((Integer) viewCompPropsMap.get("DECIMAL_LENGTH")).intValue();
										decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
										String recVal = (String)valList.get(valCount);
									    recVal = ("&nbsp;").equals(recVal) ? "" : recVal;

										// Key 10 holds the group's running total for this column;
										// keys 1 and 2 hold the sum and average that are shown.
										// The map is found by sumColCount, the column's index
										// among aggregated columns.
										if (groupedSumList.size() > sumColCount) {
											Object prevSumObj = ((HashMap) groupedSumList.get(sumColCount)).get(10);
											BigDecimal prevSum; BigDecimal currSum;
											// Currency values go through Double before BigDecimal,
											// so they are added as binary floating-point values.
											// Other types are parsed as exact decimals.
											if (compType.intValue() == 6) {
													prevSum = new BigDecimal(Double.valueOf(prevSumObj.toString()).doubleValue());
													currSum = new BigDecimal(Double.valueOf(sum.toString()).doubleValue());
											}else {
												prevSum = new BigDecimal(prevSumObj.toString());
												currSum = new BigDecimal(sum.toString());
											}
											sumVal = prevSum.add(currSum);
											aggregateMap = (HashMap) groupedSumList.get(sumColCount);
											aggregateMap.put(10, sumVal.setScale(decimalLength, 5));
											if (((Boolean) viewCompPropsMap.get("IS_SUM_REQUIRED")).booleanValue()) {
												aggregateMap.put(1, sumVal.setScale(decimalLength, 5));
											}
											if (((Boolean) viewCompPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue()) {

												// The average divides the running total by the count
												// of non-empty cells, with a minimum of 1. Values 4,
												// empty and 8 give 12 / 2 = 6. With 0 decimals
												// integer division is used, so 7 over 2 cells gives
												// 3.
												int nonEmptyRecCnt = (Integer) aggregateMap.get("NON_EMPTY_REC_CNT"); // No I18N
												if(!"".equals(recVal)){
													nonEmptyRecCnt += 1;
												}
												aggregateMap.put("NON_EMPTY_REC_CNT", nonEmptyRecCnt); // No I18N
												nonEmptyRecCnt = (nonEmptyRecCnt < 1) ? 1 : nonEmptyRecCnt;
												if (decimalLength > 0) {
													sumVal = BigDecimal.valueOf(Double.valueOf(sumVal.toString()).doubleValue() / (nonEmptyRecCnt));
												} else {
													sumVal = new BigDecimal(sumVal.intValue() / (nonEmptyRecCnt));
												}
												aggregateMap.put(2, sumVal.setScale(decimalLength, 5));
											}
											groupedSumList.set(sumColCount, aggregateMap);
										} else {
											 // First row of the group for this column. The cell
											 // starts the running total and, when shown, the sum
											 // and average. NON_EMPTY_REC_CNT starts at
											 // groupRecCnt, which is 1 here, or at 0 when the cell
											 // is empty.
											 sumVal = new BigDecimal(sum.toString());
												aggregateMap.put(10, sumVal.setScale(decimalLength, 5));

											if (((Boolean) viewCompPropsMap.get("IS_SUM_REQUIRED")).booleanValue()) {
												aggregateMap.put(1, sumVal.setScale(decimalLength, 5));
											}
											if (((Boolean) viewCompPropsMap.get("IS_AVERAGE_REQUIRED")).booleanValue()) {
												if("".equals(recVal)){
													aggregateMap.put("NON_EMPTY_REC_CNT", 0);
												}
												else{
													aggregateMap.put("NON_EMPTY_REC_CNT", groupRecCnt);
												}
												aggregateMap.put(2, sumVal.setScale(decimalLength, 5));
											}
											groupedSumList.add(sumColCount, aggregateMap);
										}
										// Min skips empty cells through recVal. An empty first
										// cell stores "" under key 6, and the next non-empty cell
										// replaces it; cells empty, 5, 3 end with 3.
										if (((Boolean) viewCompPropsMap.get("IS_MIN_REQUIRED")).booleanValue()) {
											Object prevSumObj = ((HashMap) groupedSumList.get(sumColCount)).get(6);
											aggregateMap = (HashMap) groupedSumList.get(sumColCount);
											aggregateMap.put("DECIMAL_LENGTH", decimalLength); // No I18N
											if (groupedSumList.size() > sumColCount && prevSumObj != null) {
												 if(!"".equals(recVal)) {
													sumVal = new BigDecimal(sum.toString());
													if(!"".equals(prevSumObj)) {
														BigDecimal prevSum = new BigDecimal(prevSumObj.toString());
														BigDecimal currSum = new BigDecimal(sum.toString());
														sumVal = prevSum;
														if (currSum.compareTo(prevSum) == -1) {
															sumVal = currSum;
														}
													}
													aggregateMap.put(6, sumVal.setScale(decimalLength, 5));
													groupedSumList.set(sumColCount, aggregateMap);
												 }
											} else {
												if(!"".equals(recVal)) {
													sumVal = new BigDecimal(sum.toString());
													aggregateMap.put(6, sumVal.setScale(decimalLength, 5));
												}
												else {
													aggregateMap.put(6, recVal);
												}
												if (groupedSumList.size() > sumColCount) {
													groupedSumList.set(sumColCount, aggregateMap);
												} else {
													groupedSumList.add(sumColCount, aggregateMap);
												}
											}
										}
										// Max keeps the larger of the stored key 7 value and the
										// current cell. A stored 4 and a cell of 9 give 9. On a
										// group's first row the cell itself is stored.
										if (((Boolean) viewCompPropsMap.get("IS_MAX_REQUIRED")).booleanValue()) {
											Object prevSumObj = ((HashMap) groupedSumList.get(sumColCount)).get(7);
											aggregateMap = (HashMap) groupedSumList.get(sumColCount);
											// An &nbsp; left in a stored maximum is read as 0.
											// Because empty cells arrive here as 0, the values -3
											// and an empty cell give a maximum of 0.
											if (groupedSumList.size() > sumColCount && prevSumObj != null) {
												prevSumObj = ("&nbsp;").equals(prevSumObj.toString()) ? Integer.valueOf(0) : prevSumObj;
												BigDecimal prevSum = new BigDecimal(prevSumObj.toString());
												BigDecimal currSum = new BigDecimal(sum.toString());
												sumVal = prevSum;
												if (currSum.compareTo(prevSum) == 1) {
													sumVal = currSum;
												}
												aggregateMap.put(7, sumVal.setScale(decimalLength, 5));
												groupedSumList.set(sumColCount, aggregateMap);
											} else {
												sumVal = new BigDecimal(sum.toString());
												aggregateMap.put(7, sumVal.setScale(decimalLength, 5));
												if (groupedSumList.size() > sumColCount) {
													groupedSumList.set(sumColCount, aggregateMap);
												} else {
													groupedSumList.add(sumColCount, aggregateMap);
												}
											}
										}
										int fcType = ((Integer) viewCompPropsMap.get("COMPONENT_TYPE")).intValue();
										if (fcType == 6) {
											String curtype = (String) viewCompPropsMap.get("CURRENCY_TYPE");
											Integer formatType = (Integer) viewCompPropsMap.get("NUMBER_FORMAT");
											currencyTypeList.add(curtype);

											currencyFormatList.add(formatType);

										} else {
											currencyTypeList.add(null);
											currencyFormatList.add(null);
										}
										// sumColCount moves to the next aggregated column and
										// valCount to the next cell.
										sumColCount++;
										valCount++;
									} else {
										valCount++;
									}
								}
							}
							// The last row flushes the open group, padded with an &nbsp; sum entry
							// under the same rule as a heading change.
							if (valListCount == masterList.size() - 1) {
								if (sumColSpanList.size() > groupedSumList.size() && !groupedSumList.isEmpty()) {
									HashMap aggregateMap = new HashMap();
									aggregateMap.put(1, "&nbsp;");
									groupedSumList.add(aggregateMap);
								}
								groupBySumList.add(groupedSumList);
								groupByDataList.add(groupedDataList);
							}
							// The heading is remembered so the next row can tell whether a new
							// group starts.
							prevGroupByHeading = groupByHeading;
						}
						request.setAttribute("groupByDataList", groupByDataList);
						request.setAttribute("groupBySumList", groupBySumList);
						request.setAttribute("groupByHeadingList", groupByHeadingList);
						request.setAttribute("sumLableNameList", sumLableNameList);
						request.setAttribute("masterList", masterList);
						request.setAttribute("currencyTypeList", currencyTypeList);
						request.setAttribute("newLiveExport", newLivePdfExport);
						request.setAttribute("exportLocale", exportLocale);
						request.setAttribute("currencyFormatList", currencyFormatList);
					}
				}

				AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "LiveViewHeader.processData", "Time taken to process the data");
				AppCreatorUtil.logTime(startTimeMain, System.currentTimeMillis(), "LiveViewHeader.totalTime", "Time taken from start to end of LiveViewHeader - ViewName - " + request.getAttribute("viewLinkName"));
			}
			// showResetBar takes the request value when the parameter is present, otherwise false
			// until the view actions below decide.
			boolean showResetBar = request.getParameter("showResetBar") == null ? false : Boolean.valueOf(request.getParameter("showResetBar")).booleanValue();
			Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");

			// View actions are worked out for a non-(-100) user, or any user of a beta view, when
			// the view is not saved, the user is active, showHTMLOnly is false and no ZC_ERROR was
			// set. The showHTMLOnly attribute must be present for this check.
			if ((Long.parseLong(loginUser) != -100L || isViewBeta) && !isSavedView && isUserActive && !showHTMLOnly && request.getAttribute("ZC_ERROR") == null) {
				HashMap viewActions = getViewActions(request, viewDetailsDO, viewID, formDetailsDO, formID, viewCompPropsList, hiddenColsMap, orderByList, groupByIDs);
				if (request.getParameter("showResetBar") == null) {
					// Without an explicit showResetBar parameter, the bar shows when a filter or
					// search action was found or a filter expression id is active.
					showResetBar = ((viewActions.get("VIEW_FILTER") != null) || (viewActions.get("VIEW_SEARCH") != null) || (filterCritExprID != null));
				}
				// viewModified is set before actionCount, so the count includes that key as well
				// as VIEW_FILTER_DISP when present.
				viewActions.put("viewModified", !(viewActions.isEmpty()));
				viewActions.put("actionCount", viewActions.size());
				// getViewActions rewrites the openSearch attribute, so the value is read again
				// here.
				openSearch = Boolean.valueOf((String) request.getAttribute("openSearch")).booleanValue();
				request.setAttribute("viewActions", viewActions);
				viewParamsMap.put("openSearch", openSearch);
				// urlParams is URL-encoded into viewParamsMap. It comes from the request
				// parameter, or from the attribute that getViewActions stores on first load.
				if (request.getParameter("urlParams") != null) {
					viewParamsMap.put("urlParams", URLEncoder.encode(request.getParameter("urlParams")));
				} else if (request.getAttribute("urlParams") != null) {
					viewParamsMap.put("urlParams", URLEncoder.encode((String) request.getAttribute("urlParams")));
				}
			}

			viewParamsMap.put("showResetBar", showResetBar);
			try {

				// Export data comes from isExportLiveData, or from isFromExport when the first
				// attribute is absent.
				Boolean isExportLiveData = false;
				if (request.getAttribute("isExportLiveData") != null) {
					isExportLiveData = (Boolean) request.getAttribute("isExportLiveData");
				} else  if (request.getAttribute("isFromExport") != null) {
					isExportLiveData = (Boolean)request.getAttribute("isFromExport");
				}
				
				boolean isSkipTracking = false;
				if (request.getAttribute("isSkipTracking") != null) {
					isSkipTracking = ((Boolean)request.getAttribute("isSkipTracking"));
				}
				// An audit entry is written for PDF exports, data exports, prints, record prints,
				// HTML-only output and mobile API reads.
				Boolean isTrackAuditLog = newLivePdfExport || isExportLiveData || isPrint || isRecordPrint || Boolean.valueOf(request.getParameter("showHTMLOnly")) || isMobileApi;

				// Tracking is skipped when isSkipTracking is set or the Agent-Type header names
				// the CRM caller.
				if (isTrackAuditLog && !isSkipTracking && !"ZohoCRM".equals(request.getHeader("Agent-Type"))) {
					Object fileType = request.getParameter("fileType");
					String formatType = "";
					int action = LayoutConstants.Actions.EXPORT.getType();

					// Prints are logged as the PRINT action. Everything else is EXPORT, with the
					// format from fileType upper-cased, or PDF or HTML for HTML-only output.
					if (isPrint || isRecordPrint) {
						action = LayoutConstants.Actions.PRINT.getType();
					} else if (isExportLiveData && fileType != null) {
						formatType = request.getParameter("fileType").toUpperCase();
					}
					else if (Boolean.valueOf(request.getParameter("showHTMLOnly"))) {
						if ((fileType != null && fileType.toString().equalsIgnoreCase("PDF")) || newLivePdfExport) {
							formatType = "PDF";
						} else {
							formatType = "HTML";
						}
					} 

					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCView view = mmb.getView(viewID);

					JSONObject exportedColumns = new JSONObject();
					Set<Long> viewCompIdList = new HashSet<Long>();
					// Only columns flagged as visible have their VIEW_COMPONENT_ID collected for
					// the field list.
					for (int i = 0; i < viewCompPropsList.size(); i++) {
						HashMap<String, Object> viewCompMap = (HashMap) viewCompPropsList.get(i);
						if (viewCompMap.containsKey("IS_HIDDEN") && !(Boolean) viewCompMap.get("IS_HIDDEN")) {
							viewCompIdList.add((Long) viewCompMap.get("VIEW_COMPONENT_ID"));
						}
					}

					//Find Composite components
					Map<String, ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(view);

					//retrieve the visible view fields and fill the exportedColumns json object
					Iterator<ZCViewField> viewFieldsList = view.getViewFields(new ArrayList<Long>(viewCompIdList));
					// Custom actions are skipped. Each remaining field is logged under its ePHI or
					// PII class by fillExportColumns.
					while (viewFieldsList.hasNext()) {
						ZCViewField zcViewField = viewFieldsList.next();
						if (zcViewField.isCustomAction()) {
							continue;
						}

						ZCFormField formField = zcViewField.getFormField();
						ZCFormField mappingField = zcViewField.getMappingSelectField();
						// A composite part is logged as its parent group field.
						if (formField.isCompositeComponent()) {
							formField = (ZCFormField) formField.getParentGroupField();
						}
						// When several fields share a composite display label, only the field
						// recorded in compositeFieldMap is logged.
						if (formField.isCompositeField() && compositeFieldMap.containsKey(zcViewField.getViewFieldDisplayLabelName())) {
							if (!compositeFieldMap.get(zcViewField.getViewFieldDisplayLabelName()).equals(zcViewField)) {
								continue;
							}
						}
						// A subform merge field is skipped here, because it is logged through its
						// subform field's merge list below.
						if (mappingField != null && mappingField.isSubForm() && zcViewField.isSubformMergeField()) {
							continue;
						}

						fillExportColumns(exportedColumns, zcViewField.getDisplayName(), formField);

						// Fields mapped through a subform also log each merged field, using the
						// parent group for composite parts.
						if (mappingField != null && mappingField.isSubForm()) {
							Iterator<ZCViewField> mergeFieldsItr = zcViewField.getSubViewCompsMergeFields().iterator();
							while (mergeFieldsItr.hasNext()) {
								ZCViewField mergeField = (ZCViewField) mergeFieldsItr.next();
								ZCFormField mergeFormField = mergeField.getFormField();
								if (mergeFormField.isCompositeComponent()) {
									mergeFormField = (ZCFormField) mergeFormField.getParentGroupField();
								}
								fillExportColumns(exportedColumns, mergeField.getDisplayName(), mergeFormField);
							}
						}
					}

					JSONObject exportedCritJson = new JSONObject();
					// Device type 2 is used for the mobile API and 1 otherwise. The view may then
					// map it to another device type for its layout.
					int deviceType = isMobileApi ? 2 : 1;
					List<String> searchCritList = new ArrayList<String>();
					boolean isCompositeAdvSearch = false;
					boolean isDate = false;

					view.getBaseForm();
					ZCApplication app = view.getApplication();
					int devType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(deviceType, view);

					// With a report template, the criteria list walks the layout's fields for the
					// device; without one, all view fields are walked.
					ZCViewTemplate zcReportTemplate = view.getReportTemplate(devType, LayoutConstants.getTemplateType(devType, false));
					List<ZCViewField> viewFieldList = null;
					if (zcReportTemplate == null) {
						viewFieldList = (List) view.getViewFields();
					} else {
						viewFieldList = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(deviceType)));
					}
					// Fields are deduplicated through a HashSet, so the search criteria order does
					// not follow the layout.
					Set<ZCViewField> uniqueViewFieldList = new HashSet<ZCViewField>(viewFieldList);
					Iterator<ZCViewField> viewFieldItr = uniqueViewFieldList.iterator();
					while (viewFieldItr.hasNext()) {
						ZCViewField viewField = (ZCViewField) viewFieldItr.next();
						if (viewField.isCustomAction()) {
							continue;
						}
						if (exportedCritJson == null) {
							exportedCritJson = new JSONObject();
						}
						fillSearchCriteriaDisplayList(viewField, request, searchCritList);

						if (viewField.isCompositeComponent() && viewField.isPrimaryViewField()) {
							List<ZCViewField> mergeFieldList = viewField.getSubViewCompsMergeFields();
							Iterator<ZCViewField> mergeFieldListItr = mergeFieldList.iterator();
							while (mergeFieldListItr.hasNext()) {
								ZCViewField mergeField = (ZCViewField) mergeFieldListItr.next();
								fillSearchCriteriaDisplayList(mergeField, request, searchCritList);
							}
						}
					}
					JSONArray searchArr = new JSONArray(searchCritList);
					if (searchArr.length() > 0) {
						exportedCritJson.put("searchFilter", searchArr); //No i18n
					}
					JSONObject autoFilterJson = new JSONObject();
					JSONArray customFilterArr = new JSONArray();
					// Each non-"All" filter entry has the form field:value. Field filters resolve
					// the form field and fill autoFilterJson, while CustomFilter entries add their
					// criteria by id.
					if (filterVal != null) {
						String[] filterValArr = filterVal.split(";");
						for (int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
							String filter = filterValArr[filterCount];
							if (!("All").equals(filter)) {
								String filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
								String critValue = com.zoho.creator.live.report.data.Criteria.replaceSpecialCharacters(filter.substring(filter.indexOf(":") + 1));
								if (!filteredFieldDelName.equalsIgnoreCase("CustomFilter")) {
									Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(filteredFieldDelName, formDetailsDO, formID);
									Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCri);
									if (formCompRow != null) {
										Long formComponentId = (Long) formCompRow.get("FORM_COMPONENT_ID");
										ZCFormField formField = (ZCFormField) mmb.getFormField(formComponentId);
										String[] filterMulArr = critValue.split(DataModelConstants.FILTER_COMMA_CONSTANT);
										com.zoho.creator.live.report.data.Criteria.fillAutoFilterValues(formField, filterMulArr, autoFilterJson);
									}
								} else {
									ViewUtil.getCustomFilterCriteria(Long.valueOf(Long.parseLong(critValue)), customFilterArr, app, view);
								}
							}
						}
					}
					exportedCritJson.put("autoFilter", autoFilterJson); //No i18n
					exportedCritJson.put("customFilter", customFilterArr); //No i18n

					JSONObject exportInfo = new JSONObject();
					// Format and password are recorded only for the EXPORT action.
					if (action == LayoutConstants.Actions.EXPORT.getType()) {
						exportInfo.put("format", formatType);
						exportInfo.put("password", false);
					}
					// When paging was skipped, keys are fetched now so the record count reflects
					// the query. With no keys the count is "0".
					if (pkList == null) {
						pkList = ViewManager.getPKListForView(viewQuery, pkListRange, baseTableName);
					}
					exportInfo.put("recordCount", "" + (pkList == null ? 0 : pkList.size()));
					exportInfo.put("fields", exportedColumns);
					exportInfo.put("criteria", exportedCritJson);
					// The audit entry holds the action, the ePHI and PII columns, the criteria and
					// the record count for the view.
					ExportAuditUtil.writeExportAudit(view, action, exportInfo);
				}
			} catch (Exception e) {
				// Audit failures are only logged and never change the response.
				logger.log(Level.SEVERE, "Error while writing audit log - old live", e);
			}
		} catch (Exception excp) {
			// Any failure in the main block is logged with user, app and view details and all
			// request parameters, and ZC_ERROR is set. Processing then falls through to choose a
			// forward.
			String tableErr = AppCreatorUtil.getTrace(excp);
			String errorMsg = "Data Fetch";
			if (tableErr.indexOf("Too many tables; MySQL can only use 61 tables in a join") != -1) {
				errorMsg = "Too many tables";														
			}
			logger.log(Level.SEVERE, "Old Live Mode Exception Case In Live View Header Three ", excp);
			request.setAttribute("ZC_ERROR", errorMsg);
			String loginUser = (String) request.getAttribute("loginUser");
			String mailMsg = "\n ********************************************";
			mailMsg += "\n \t\tModule : VIEW\t\t";
			mailMsg += "\n ********************************************";
			mailMsg += "\n loginUser = " + loginUser;
			mailMsg += "\n sharedBy = " + (String) request.getAttribute("sharedByDisp");
			mailMsg += "\n appOwner = " + (String) request.getAttribute("appOwner");
			mailMsg += "\n User Mail ID : " + (String) request.getAttribute("loginUserEmailID");
			mailMsg += "\n appLinkName = " + (String) request.getAttribute("appLinkName");
			mailMsg += "\n viewLinkName = " + (String) request.getAttribute("viewLinkName");
			mailMsg += "\n formLinkName = " + (String) request.getAttribute("formLinkName");
			mailMsg += "\n Request URI = " + request.getRequestURI();

			mailMsg += "\n\n" + "Request Params:::::\n";
			for (Enumeration paramList = request.getParameterNames(); paramList.hasMoreElements();) {
				String paramName = (String) paramList.nextElement();
				String[] paramValues = request.getParameterValues(paramName);
				mailMsg += "\n " + paramName + " = " + Arrays.toString(paramValues);
			}
			// SQL rendering can fail by itself, so it is guarded and its failure only logged.
			try {
				if (viewQuery != null) {
					mailMsg += "\n \n Query : \n \n \n" + RelationalAPI.getInstance().getSelectSQL(viewQuery);
				}
			} catch (Exception dae) {
				logger.log(Level.SEVERE, "Exception", dae);
			}
			// The detailed failure line is written only when a query had been built.
			if (viewQuery != null) {
				logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_FETCHING_FAILED.toString() + "[Live View] View Fetching Failed" + mailMsg, excp);
			}
		}

		String url = request.getRequestURI();
		// Header URIs get a forward named from the view type. "perma" is added for permalink, PDF
		// attachment, export, download, link-alone and portal URIs, and "embed" for the embedded
		// header URI.
		if ("/liveViewHeader.do".equals(url) || "/showPermaViewHeader.do".equals(url) || "/showEmbeddedViewHeader.do".equals(url) || "/showPermaView.do".equals(url) || "/showEmbeddedView.do".equals(url) || "/showViewLive.do".equals(url) || "/viewAsPdfAttachment.do".equals(url) || "/exportPermaViewHeader.do".equals(url) || "/downloadPermaViewHeader.do".equals(url) || "/showViewLinkAlone.do".equals(url) || "/exportViewLinkAlone.do".equals(url) || "/portalCustomPage.do".equals(url)) {
			String viewperma = ("/showPermaViewHeader.do".equals(url) || "/viewAsPdfAttachment.do".equals(url) || "/exportPermaViewHeader.do".equals(url) || "/downloadPermaViewHeader.do".equals(url) || "/showViewLinkAlone.do".equals(url) || "/exportViewLinkAlone.do".equals(url) || "/portalCustomPage.do".equals(url)) ? "perma" : "";
			String viewembed = "/showEmbeddedViewHeader.do".equals(url) ? "embed" : "";
			// /showViewLinkAlone.do is rendered as embedded unless the request asks for HTML-only,
			// an html file type or perma output.
			if (!"true".equals(request.getParameter("showHTMLOnly")) && !"html".equals(request.getParameter("fileType")) && !"true".equals(request.getParameter("perma")) && ("/showViewLinkAlone.do".equals(request.getRequestURI()))) {
				viewperma = "";
				viewembed = "embed";
			}
			// Types 1 to 6 map to tableview, calendarview, flatview, sheetview, chartview and
			// newsheetview. Type 2 on /showPermaViewHeader.do, for example, gives
			// calendarviewperma. Any other type keeps the earlier name.
			switch(viewType){
			case 1 :								
				successFwd = "tableview"+viewperma+viewembed; 
				break;
			case 2 :
				successFwd = "calendarview"+viewperma+viewembed;
				break;
			case 3 :
				successFwd = "flatview"+viewperma+viewembed;
				break;
			case 4 :
				successFwd = "sheetview"+viewperma+viewembed;
				break;
			case 5 :
				successFwd = "chartview"+viewperma+viewembed;
				break;
			case 6 :
				successFwd = "newsheetview"+viewperma+viewembed;
				break;

			default :
				break;
			}
		}
		// One-record-per-page printing overrides every other forward.
		if((Boolean) request.getAttribute("isPrint") && (Boolean) request.getAttribute("isOneRecPerPage")) {
			return  mapping.findForward("printviewsuccess");
		}
		return mapping.findForward(successFwd);
			}
	
	/**
	 * Turns masterList into a map from row key to a column-name-to-value map. Row 0 supplies the
	 * column names, replaced by delugeKeys when both lists have the same length. Column 0 of each
	 * later row is the key, and values are stored as strings, so null becomes "null". A header
	 * [id, a, b] with row [7, x, y] gives {"7": {a: x, b: y}}.
	 */
	private static Map<String, Map<String, String>> convertMasterListToMap(List masterList, List delugeKeys) {
		Map<String, Map<String, String>> masterMap = new HashMap();
		List colKeys = (List) masterList.get(0);
		if (delugeKeys.size() == colKeys.size()) {
			colKeys = delugeKeys;
		}
		for (int i = 1; i < masterList.size(); i++) {
			List currList = (List) masterList.get(i);
			String rowRefId = "" + currList.get(0);
			Map<String, String> recordMap = new HashMap<>();
			for (int c = 1; c < colKeys.size(); c++) {
				recordMap.put("" + colKeys.get(c), "" + currList.get(c));
			}
			masterMap.put(rowRefId, recordMap);
		}
		return masterMap;
	}

	/**
	 * Splits a cell's HTML into opening tag, text and closing tag. "<a href='x'>Name</a>" gives
	 * ["<a href='x'>", "Name", "</a>"]. An image becomes the localized image label with empty
	 * tags, and empty text becomes ".....".
	 */
	private static List splitString(Locale locale,String dataToShow) throws Exception{
		String linkVal = "";
		String linkName = dataToShow;
		String closeLink = "";
		List dataRetList = new ArrayList();
		if(linkName.startsWith("<a")){
			linkVal = linkName.substring(0,linkName.indexOf(">")+1);
			linkName = linkName.substring(linkName.indexOf(">")+1,linkName.indexOf("</a>"));
			closeLink = "</a>";
		}else if(linkName.startsWith("<img")){
			linkName = AppCreatorUtil.getMessage(locale,"zc.formedit.image");
		}
		if(("").equals(linkName)){
			linkName =".....";
		}
		dataRetList.add(0, linkVal);
		dataRetList.add(1, linkName);
		dataRetList.add(2, closeLink);
		return dataRetList;
	}

	/**
	 * Overload that forwards with isLinkedView false, so the date-span criterion is always added.
	 */
	private static void handleForCalendarView(HttpServletRequest request,DataObject viewDetailsDO, Long viewID,DataObject formDetailsDO,Long formID, List formCompTypeList,List formCompIDList,List svcIDList,HashMap viewPropsMap, HashMap viewParamsMap) throws Exception{
		handleForCalendarView(request,viewDetailsDO, viewID, formDetailsDO,formID, formCompTypeList,formCompIDList,svcIDList,viewPropsMap, viewParamsMap, Boolean.valueOf(false));
	}

    /**
     * Prepares a calendar view. It picks the start, end and title fields, the default and allowed
     * modes, the month shown and its neighbours, working hours and days, and the row positions of
     * those fields, and stores them in viewPropsMap, viewParamsMap and the calConfigMap attribute.
     * It then ANDs a criterion for the visible grid's date span into viewPropsMap's viewCrit
     * unless isLinkedView is true. viewCompPropsList must already be in viewPropsMap.
     */
    private static void handleForCalendarView(HttpServletRequest request, DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO, Long formID, List formCompTypeList, List formCompIDList, List svcIDList, HashMap viewPropsMap, HashMap viewParamsMap, Boolean isLinkedView) throws Exception {

        Long calSVCID = null;
        Long endSVCID = null;
        Long displaySVCID = null;
        boolean disableDragging = false;
        boolean disableResizing = false;

        int calViewType = DataModelConstants.MONTH;
        int calWeekStartsOn = 0;
        boolean allDay = true;
        // needDate asks the calendar to move to a given day. It is also forced true below when a
        // day arrives through dateJsonObject.
        boolean needToSetDate = (request.getParameter("needDate") != null) ? Boolean.valueOf(request.getParameter("needDate")) : false;
        boolean skipTrim = false;
        String sharedBy = null;
        if(request != null &&  request.getAttribute("sharedBy") != null){
            sharedBy = (String)request.getAttribute("sharedBy");
        }
        // The same feature 53 flag as in execute decides which date-span criterion shape is used
        // at the end.
        ZohoCreatorBean zcBean =  (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
        boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);


        Row calViewConfigRow = viewDetailsDO.getRow("Calendar_View_Conf");

        Row calViewDeviceMapping = viewDetailsDO.getRow("Calendar_View_Device_Mapping");
        // With a configuration row, the start, end and title fields come from it, and the mode
        // comes from the device mapping when one exists. Without it, the start field is the first
        // column of component type 10, else of type 22.
        if (calViewConfigRow != null) {
            calSVCID = (Long) calViewConfigRow.get("SUBVIEW_COMPONENT_ID");
            endSVCID = (Long) calViewConfigRow.get("ENDDATE_COMPONENT_ID");
            displaySVCID = (Long) calViewConfigRow.get("DISPLAY_COMPONENT_ID");
            calViewType = (calViewDeviceMapping == null) ? (Integer) calViewConfigRow.get("DISPLAY_VIEW_TYPE") : (Integer) calViewDeviceMapping.get("DISPLAY_VIEW_TYPE");
            calWeekStartsOn = (Integer) calViewConfigRow.get("WEEK_STARTS_ON");

        } else {
            int calFCIDX = formCompTypeList.indexOf(10);
            if (calFCIDX == -1) {
                calFCIDX = formCompTypeList.indexOf(22);
            }
            calSVCID = (Long) svcIDList.get(calFCIDX);
        }

        // A calendar with no start field cannot be shown, so it fails with an exception here.
        if (calSVCID == null) {
            throw new RuntimeException();
        }

        HashMap calConfigMap = new HashMap();
        // A calViewType request parameter overrides the configured mode.
        calViewType = request.getParameter("calViewType") != null ? Integer.parseInt(request.getParameter("calViewType")) : calViewType;

        Row subViewCompRow = GetRow.subViewComponents(viewDetailsDO, calSVCID);
        Row formCompRow = GetRow.formComponent(formDetailsDO, subViewCompRow);
        Row frmDateFieldRow = GetRow.get(formDetailsDO, "Form_Date_Field", "FORM_COMPONENT_ID", formCompRow);

        calConfigMap.put("start", formCompRow.get("LABEL_NAME"));
        // The calendar is all-day when the start field is not type 22, or when an end field exists
        // that is not type 22.
        allDay = (Integer) formCompRow.get("COMPONENT_TYPE") != 22;

        Row endFrmCompRow = null;
        Row displayFrmCompRow = null;
        String endColumnName=null;

        Long calDispFCID = null;

        if (endSVCID != null) {
            Row endSVRow = GetRow.subViewComponents(viewDetailsDO, endSVCID);
            endFrmCompRow = GetRow.formComponent(formDetailsDO, endSVRow);
            endColumnName = (String) endFrmCompRow.get("COLUMN_NAME");
            allDay = allDay || ((Integer) endFrmCompRow.get("COMPONENT_TYPE") != 22);
            calConfigMap.put("end", endFrmCompRow.get("LABEL_NAME"));
        }
        List viewCompPropsList = (List) viewPropsMap.get("viewCompPropsList");

        // Without a configured title field, the first regular column not excluded by
        // ReportsUtil.isExcludeField is used as the title column.
        if (displaySVCID == null) {
            Iterator viewCompPropsItr = viewCompPropsList.iterator();
            while (viewCompPropsItr.hasNext()) {
                HashMap viewComp = (HashMap) viewCompPropsItr.next();
                if ((Integer) viewComp.get("VIEW_COMP_TYPE") == 1) {
                    int viewCompType = (Integer) viewComp.get("COMPONENT_TYPE");
                    if (ReportsUtil.isExcludeField(viewCompType)) {
                        continue;
                    } else {
                        calDispFCID = (Long) viewComp.get("FORM_COMPONENT_ID");
                        break;
                    }
                }
            }
        } else {
            Row displaySVRow = GetRow.subViewComponents(viewDetailsDO, displaySVCID);
            displayFrmCompRow = GetRow.formComponent(formDetailsDO, displaySVRow);
            calConfigMap.put("title", displayFrmCompRow.get("LABEL_NAME"));
            calDispFCID = (Long) displayFrmCompRow.get("FORM_COMPONENT_ID");
        }
        String calTypeStr = "month";
        // Mode 2 is agendaWeek, mode 3 is agendaDay, and any other value is month.
        if (calViewType == 2) {
            calTypeStr = "agendaWeek";
        } else if (calViewType == 3) {
            calTypeStr = "agendaDay";
        }
		if (calViewConfigRow != null) {
			Integer allowedViews = (calViewConfigRow.get("ALLOWED_VIEWS") !=null)?(Integer) calViewConfigRow.get("ALLOWED_VIEWS"):null;
			List<String> allowedViewsList = new ArrayList<String>();
			if (allowedViews != null) {
				// ALLOWED_VIEWS is a bit mask: 4 allows month, 8 agendaWeek and 16 agendaDay, so
				// 12 allows month and week. A null mask allows all three.
				if ((allowedViews & 4) == 4) {
					allowedViewsList.add("month");
				}
				if ((allowedViews & 8) == 8) {
					allowedViewsList.add("agendaWeek");
				}
				if ((allowedViews & 16) == 16) {

					allowedViewsList.add("agendaDay");
				}
			} else {
				allowedViewsList.add("month");
				allowedViewsList.add("agendaWeek");
				allowedViewsList.add("agendaDay");
			}
			calConfigMap.put("allowedViews", allowedViewsList);
            calConfigMap.put("calWeekStartsOn",calViewConfigRow.get("WEEK_STARTS_ON"));
		}
        calConfigMap.put("defaultViewType", calTypeStr);
        request.setAttribute("calConfigMap", calConfigMap);

        Row calFormRow = GetRow.form(formDetailsDO, formCompRow);
        Long calCompFCID = (Long) formCompRow.get("FORM_COMPONENT_ID");
        // A start field with a negative SEQUENCE_NUMBER disables dragging. The end field is
        // checked the same way further down.
        disableDragging = (Integer) formCompRow.get("SEQUENCE_NUMBER") < 0 ? true : disableDragging;

        String calColumnName = (String) formCompRow.get("COLUMN_NAME");
        String calTableName = (String) calFormRow.get("TABLE_NAME");
        int calCompType = (Integer) formCompRow.get("COMPONENT_TYPE");


        String appTimeZoneStr = (String) request.getAttribute("timeZone");

        String dateFormatStr = (request.getAttribute("dateFormat") != null) ? (String) request.getAttribute("dateFormat") : "dd-MMM-yyyy";
        // Separators in the app date format are turned into spaces and compared with day-first
        // patterns. "dd-MMM-yyyy" becomes "dd MMM yyyy", which matches, so column headers use
        // "dd/MM"; a month-first format gets "MM/dd".
        dateFormatStr = dateFormatStr.replaceAll("/", " ").replaceAll(",", " ").replaceAll("-", " ").replaceAll("\\.", " ");
        List<String> dateFormat = new ArrayList();
        dateFormat.add("dd MMM yy");
        dateFormat.add("dd MMM yyyy");
        dateFormat.add("dd MMMM yy");
        dateFormat.add("dd MMMM yyyy");
        dateFormat.add("dd MM yy");
        dateFormat.add("dd MM yyyy");
        String columnFormat = dateFormat.contains(dateFormatStr) ? "dd/MM" : "MM/dd";


        // The current date is taken in the app time zone when one is set, otherwise in the server
        // default.
        Calendar gregCal = new GregorianCalendar();

        if (appTimeZoneStr != null) {
            gregCal.setTimeZone(TimeZone.getTimeZone(appTimeZoneStr));
            gregCal.setTimeInMillis(System.currentTimeMillis());
        }

        Boolean isStaticDate = (request.getParameter("isStaticDate")!= null) ? Boolean.valueOf(request.getParameter("isStaticDate")) : false ;

        // A static default date applies only with a configuration row and isStaticDate. For each
        // of year, month and day, type 2 means an absolute value; otherwise the values 1/2/3,
        // 5/6/7 and 9/10/11 pick previous, current or next.
        if (calViewConfigRow != null && isStaticDate) {
            Integer defaultYearType = (calViewConfigRow.get("DEFAULT_YEAR_TYPE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_YEAR_TYPE") : null;
            Integer defaultYearValue = (calViewConfigRow.get("DEFAULT_YEAR_VALUE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_YEAR_VALUE") : null;
            Integer defaultMonthType = (calViewConfigRow.get("DEFAULT_MONTH_TYPE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_MONTH_TYPE") : null;
            Integer defaultMonthValue = (calViewConfigRow.get("DEFAULT_MONTH_VALUE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_MONTH_VALUE") : null;
            Integer defaultDayType = (calViewConfigRow.get("DEFAULT_DAY_TYPE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_DAY_TYPE") : null;
            Integer defaultDayValue = (calViewConfigRow.get("DEFAULT_DAY_VALUE") != null) ? (Integer) calViewConfigRow.get("DEFAULT_DAY_VALUE") : null;

            int defaultYear = gregCal.get(Calendar.YEAR);
            int defaultMonth = gregCal.get(Calendar.MONTH);
            int defaultDay = gregCal.get(Calendar.DAY_OF_MONTH);

            if (defaultYearType != null && defaultYearValue != null) {
                if(defaultYearType == 2){
                    defaultYear = defaultYearValue;
                }else{
                    if(defaultYearValue == 1){
                        defaultYear = gregCal.get(Calendar.YEAR) - 1;
                    }else if(defaultYearValue == 2){
                        defaultYear = gregCal.get(Calendar.YEAR);
                    }else if(defaultYearValue == 3){
                        defaultYear = gregCal.get(Calendar.YEAR) + 1;
                    }
                }
            }

            if(defaultMonthType != null && defaultMonthValue != null){
                if(defaultMonthType == 2){
                    defaultMonth = defaultMonthValue;
                }else{
                    if(defaultMonthValue == 5){
                        defaultMonth = gregCal.get(Calendar.MONTH) - 1;
                    }else if(defaultMonthValue == 6){
                        defaultMonth = gregCal.get(Calendar.MONTH);
                    }else if(defaultMonthValue == 7){
                        defaultMonth = gregCal.get(Calendar.MONTH) + 1;
                    }
                }
            }

            if(defaultDayType != null && defaultDayValue != null){
                if(defaultDayType == 2){
                    defaultDay = defaultDayValue;
                }else{
                    if(defaultDayValue == 9){
                        defaultDay = gregCal.get(Calendar.DAY_OF_MONTH) - 1;
                    }else if(defaultDayValue == 10){
                        defaultDay = gregCal.get(Calendar.DAY_OF_MONTH);
                    }else if(defaultDayValue == 11){
                        defaultDay = gregCal.get(Calendar.DAY_OF_MONTH) + 1;
                    }
                }
            }
            // The resulting calendar is built from the chosen year, month and day. Months are
            // zero-based, as in java.util.Calendar.
            gregCal = new GregorianCalendar(defaultYear, defaultMonth, defaultDay);
        }


        // Init.
        int month = (request.getParameter("month") != null) ? Integer.parseInt(request.getParameter("month")) : gregCal.get(Calendar.MONTH);
        // Explicit month and year parameters override both today and the static default. The
        // calendar is then reset to day 1 of that month.
        int year = (request.getParameter("year") != null) ? Integer.parseInt(request.getParameter("year")) : gregCal.get(Calendar.YEAR);

        gregCal = new GregorianCalendar(year, month, 1);

        int currMonth = gregCal.get(Calendar.MONTH);
        int currYear = gregCal.get(Calendar.YEAR);

        // Derived
        int prevYear = currYear - 1;
        // Neighbouring months and their years come from ViewUtil, which handles the year change
        // around month 0 and month 11.
        int nextYear = currYear + 1;

        int prevMonth = ViewUtil.getPrevNextMonth(currMonth, false);
        int nextMonth = ViewUtil.getPrevNextMonth(currMonth, true);

        int yearOfPrevMonth = ViewUtil.getYearOfPrevNextMonth(currMonth, currYear, false);
        int yearOfNextMonth = ViewUtil.getYearOfPrevNextMonth(currMonth, currYear, true);

        // daysInMonth and the weekday of the first (1 is Sunday in java.util.Calendar) drive the
        // 42-cell grid span below.
        int daysInMonth = gregCal.getActualMaximum(Calendar.DATE);
        int weeksInMonth = gregCal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        int dayOfWeekForFirst = gregCal.get(Calendar.DAY_OF_WEEK);
        int displayDateVal = daysInMonth;

        String[] monthNames = new DateFormatSymbols(request.getLocale()).getMonths();
        String currMonthName = monthNames[currMonth];
        // Positions of fields in each data row are counted among regular, non-merged columns only.
        // This matches the cells that follow the key in masterList rows.
        List FCIDListExeMergeAndCustomCols = new ArrayList();

        Iterator itr = viewCompPropsList.iterator();
        while (itr.hasNext()) {
            HashMap viewCompPropsMap = (HashMap) itr.next();
            int columnType = (Integer) viewCompPropsMap.get("VIEW_COMP_TYPE");
            boolean isMergeCol = Boolean.valueOf("" + viewCompPropsMap.get("IS_TO_BE_MERGED"));
            if (columnType == 1 && !isMergeCol) {
                FCIDListExeMergeAndCustomCols.add(viewCompPropsMap.get("FORM_COMPONENT_ID"));
            }
            String displayCompColName = (displayFrmCompRow != null) ? (String) displayFrmCompRow.get("COLUMN_NAME") : null;
            String displayCompLabelName = (displayFrmCompRow != null) ? (String) displayFrmCompRow.get("LABEL_NAME") : null;
            String compColName = (String) viewCompPropsMap.get("COLUMN_NAME");
            if(compColName == displayCompColName){
                String encrColDispType = (String) viewCompPropsMap.get("ENCR_COL_DISP_TYPE");
                Integer nValue = (Integer) viewCompPropsMap.get("N_VAL");
                Boolean onDemVal = (Boolean) viewCompPropsMap.get("DISPLAY_ENCRYPTED_VALUE");
                viewPropsMap.put("displayCompEncrColType" ,encrColDispType);
                viewPropsMap.put("displayCompNVal",nValue);
                viewPropsMap.put("displayCompOnDemVal",onDemVal);

            }
        }

        // Week and day modes may receive an explicit start and end, stored as strings ("null" for
        // a missing end). Without startDate, a JSON object supplies the day to display and forces
        // needToSetDate.
        if (calViewType != DataModelConstants.MONTH && request.getParameter("dateJsonObject") != null) {
            String startDate = request.getParameter("startDate");
            String endDate = request.getParameter("endDate");
            if (startDate != null) {
                viewPropsMap.put("startDate", startDate);
                endDate = (endDate != null) ? endDate : "null";
                viewPropsMap.put("endDate",endDate);
            } else {
                String jsonObject = request.getParameter("dateJsonObject");
                JSONObject jsonObj = new JSONObject(jsonObject);
                JSONObject startDateObject = (JSONObject) jsonObj.get("startDate");
                displayDateVal = (Integer) startDateObject.get("day");
                needToSetDate = true;
            }

        }


        viewParamsMap.put("month", currMonth);
        viewParamsMap.put("year", currYear);
        viewParamsMap.put("prevMonth", prevMonth);
        viewParamsMap.put("nextMonth", nextMonth);
        viewParamsMap.put("prevYear", prevYear);
        viewParamsMap.put("nextYear", nextYear);
        viewParamsMap.put("currYear", currYear);
        viewParamsMap.put("zc_calBasedOn", calCompFCID);
        viewParamsMap.put("allowAdd", viewPropsMap.get("allowAdd"));

        viewPropsMap.put("zc_calFormCompID", calCompFCID);
        viewPropsMap.put("zc_calDispCompID", calDispFCID);

        viewPropsMap.put("currYear", currYear);
        viewPropsMap.put("prevYear", prevYear);
        viewPropsMap.put("nextYear", nextYear);
        viewPropsMap.put("currMonth", currMonth);
        viewPropsMap.put("prevMonth", prevMonth);
        viewPropsMap.put("nextMonth", nextMonth);
        viewPropsMap.put("needToSetDate", needToSetDate);

        viewPropsMap.put("daysInMonth", daysInMonth);
        viewPropsMap.put("weeksInMonth", weeksInMonth);
        viewPropsMap.put("currMonthName", currMonthName);

        viewPropsMap.put("yearOfPrevMonth", yearOfPrevMonth);
        viewPropsMap.put("yearOfNextMonth", yearOfNextMonth);
        viewPropsMap.put("dayOfWeekForFirst", dayOfWeekForFirst);
        // The start field's position is its index among the counted columns, which is -1 when the
        // field is not in the report.
        viewPropsMap.put("dateCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(calCompFCID));
        viewPropsMap.put("displayDateVal", displayDateVal);
        viewPropsMap.put("columnFormat", columnFormat);



        // Working hours come from the date field's WHSTART and WHEND hour parts, for example
        // "09:00" gives 9. The defaults are 0 and 48, used when either value is missing.
        String workWeekStr = (String) frmDateFieldRow.get("WORK_WEEK");
        String wHStr = (String) frmDateFieldRow.get("WHSTART");
        String wHEnd = (String) frmDateFieldRow.get("WHEND");
        int whStart = 0;
        int whEnd = 24 * 2;
        if (wHStr != null && wHEnd != null) {
            whStart = Integer.parseInt(wHStr.split(":")[0]);
            whEnd = Integer.parseInt(wHEnd.split(":")[0]);
        }
        viewPropsMap.put("whStart", whStart);
        viewPropsMap.put("whEnd", whEnd);

        // WORK_WEEK lists day indices, 0 being Sunday. The days not listed are joined as CSS
        // selectors, so "1,2,3,4,5" gives ".fc-sun,.fc-sat".
        if (workWeekStr != null) {
            List dayList = new ArrayList();
            dayList.add(".fc-sun");
            dayList.add(".fc-mon");
            dayList.add(".fc-tue");
            dayList.add(".fc-wed");
            dayList.add(".fc-thu");
            dayList.add(".fc-fri");
            dayList.add(".fc-sat");
            String[] workWeekArr = workWeekStr.split(",");
            List removeList = new ArrayList();
            for (int j = 0; j < workWeekArr.length; j++) {
                removeList.add(dayList.get(Integer.parseInt(workWeekArr[j])));
            }
            dayList.removeAll(removeList);
            String workWeek = "";
            for (int i = 0; i < dayList.size(); i++) {
                workWeek += dayList.get(i) + ",";
            }
            workWeek = workWeek.replaceAll(",$", "");
            viewPropsMap.put("workWeek", workWeek);
        }


        Calendar prevMonthCal = new GregorianCalendar(year, prevMonth, 1);
        int dayOfMonth = prevMonthCal.getActualMaximum(Calendar.DATE);
        int otherMonthDays = 42 - daysInMonth; //(TOTAL CELLS=42) : cells needed to be filled from prev and next month for the current month.
        int prevMonthDay = dayOfMonth - (dayOfWeekForFirst - 1);
        int nextMonthDay = otherMonthDays - (dayOfWeekForFirst - 1);

        // Legacy span: from the day before the grid's first cell to the grid's last day. For a
        // 30-day month starting on weekday 4 after a 31-day month, prevMonthDay is 31-3 = 28 and
        // nextMonthDay is 12-3 = 9.
        String startDateStr = yearOfPrevMonth + "-" + (prevMonth + 1) + "-" + prevMonthDay;
        String endDateStr = yearOfNextMonth + "-" + (nextMonth + 1) + "-" + nextMonthDay;

        // New-query span: from the first shown cell (day 29 in that example, or day 1 when the
        // month starts on a Sunday) to the last shown day (9). Month 12 of the previous month
        // moves the year back, and month 13 rolls into the next year.
        if(isNewReportQuery) {
            if (dayOfWeekForFirst == 1) {
                int currYearTemp = currYear;
                int currMonthTemp = currMonth + 1;
                startDateStr = currYearTemp + "-" + currMonthTemp + "-1";
            } else {
                int currYearTemp = currYear;
                int prevMonthTemp = prevMonth + 1;
                if (prevMonthTemp == 12) {
                    currYearTemp = currYearTemp - 1;
                }
                startDateStr = currYearTemp + "-" + prevMonthTemp + "-" + (prevMonthDay + 1);
            }
            if (nextMonthDay > 0) {
                int currYearTemp = currYear;
                int currMonthTemp = currMonth + 2;
                if (currMonthTemp == 13) {
                    currYearTemp = currYearTemp + 1;
                    currMonthTemp = 1;
                }
                endDateStr = currYearTemp + "-" + currMonthTemp + "-" + nextMonthDay;
            } else {
                int currYearTemp = currYear;
                int currMonthTemp = currMonth + 1;
                endDateStr = currYearTemp + "-" + currMonthTemp + "-" + daysInMonth;
            }
        }

        // An explicit startDateStr and endDateStr pair from the request replaces the computed
        // span.
        if (request.getParameter("startDateStr") != null && request.getParameter("endDateStr") != null) {
            startDateStr = request.getParameter("startDateStr");
            endDateStr = request.getParameter("endDateStr");
        }

        if (endFrmCompRow != null) {
            Long endCompFCID = (Long) endFrmCompRow.get("FORM_COMPONENT_ID");
            disableDragging = (Integer) endFrmCompRow.get("SEQUENCE_NUMBER") < 0 ? true : disableDragging;
            viewParamsMap.put("zc_endDateCompID", endCompFCID);
            viewPropsMap.put("endDateCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(endCompFCID));
        }

        // The title position follows the same first-usable-column rule as calDispFCID above. A
        // configured title field also supplies its column name, label and encryption flag for
        // rendering.
        if (displayFrmCompRow == null) {
            List viewCompList = (List) viewPropsMap.get("viewCompPropsList");
            Iterator viewCompPropsItr = viewCompList.iterator();
            while (viewCompPropsItr.hasNext()) {
                HashMap viewComp = (HashMap) viewCompPropsItr.next();
                if ((Integer) viewComp.get("VIEW_COMP_TYPE") == 1) {
                    int viewCompType = (Integer) viewComp.get("COMPONENT_TYPE");
                    if (ReportsUtil.isExcludeField(viewCompType)) {
                        continue;
                    } else {
                        viewPropsMap.put("displayCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(viewComp.get("FORM_COMPONENT_ID")));
                        break;
                    }
                }
            }
        } else {
            Long displayCompFCID = (Long) displayFrmCompRow.get("FORM_COMPONENT_ID");
            Integer disCompType = (Integer) displayFrmCompRow.get("COMPONENT_TYPE");
            String columnName = (String) displayFrmCompRow.get("COLUMN_NAME");
            String labelName = (String) displayFrmCompRow.get("LABEL_NAME");
            Boolean isEncrypted = (Boolean) displayFrmCompRow.get("IS_ENCRYPTED");

            // skipTrim is set when the title field's component type is 15, 22 or 10.
            skipTrim = (disCompType == 15 || disCompType == 22 || disCompType == 10) ? true : false;

            viewPropsMap.put("displayCompColName", columnName);
            viewPropsMap.put("displayCompLabelName", labelName);
            viewPropsMap.put("displayCompIsEncrypted", isEncrypted);
            viewPropsMap.put("displayCompSeqNo", FCIDListExeMergeAndCustomCols.indexOf(displayCompFCID));
        }

        // Resizing is disabled when there is no separate end field or dragging is disabled.
        if (endSVCID == null || calSVCID.equals(endSVCID) || disableDragging) {
            disableResizing = true;
        }

        viewPropsMap.put("skipTrim", skipTrim);
        viewPropsMap.put("disableDragging", disableDragging);
        viewPropsMap.put("disableResizing", disableResizing);
        viewPropsMap.put("allDay", allDay);
        viewPropsMap.put("calViewType", calTypeStr);
        viewPropsMap.put("calWeekStartsOn", calWeekStartsOn);

        Date startDateValue = null;
        Date endDateValue = null;

        // Type 22 spans get 00:00:00 and 23:59:59 times and are parsed in the app time zone. Type
        // 10 spans are parsed as dates only. Parsing is strict, so an impossible day throws.
        if (calCompType == 22) {
            startDateStr += " 00:00:00";
            endDateStr += " 23:59:59";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(appTimeZoneStr));
            simpleDateFormat.setLenient(false);
            startDateValue = simpleDateFormat.parse(startDateStr);
            endDateValue = simpleDateFormat.parse(endDateStr);
        } else if (calCompType == 10) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setLenient(false);
            startDateValue = simpleDateFormat.parse(startDateStr);
            endDateValue = simpleDateFormat.parse(endDateStr);
        }
        Criteria viewCrit = (Criteria) viewPropsMap.get("viewCrit");
        Criteria tempCrit = null;
        // The new query compares the start column with the span's end, and the end field (or the
        // start column when there is none) with the span's start. The legacy query tests the start
        // column against both bounds and ORs the same test on the end field.
        if(isNewReportQuery) {
            tempCrit = new Criteria(new Column(calTableName, calColumnName), endDateValue, 6);
            if(endFrmCompRow != null && endColumnName != null) {
                tempCrit = tempCrit.and(new Criteria(new Column(calTableName, endColumnName), startDateValue, 4));
            }else{
                tempCrit = tempCrit.and(new Criteria(new Column(calTableName, calColumnName), startDateValue, 4));
            }
        }else{
            tempCrit = new Criteria(new Column(calTableName, calColumnName), startDateValue, 4);
            tempCrit = tempCrit.and(new Criteria(new Column(calTableName, calColumnName), endDateValue, 6));
            if(endFrmCompRow != null && endColumnName != null){
                Criteria endCriteria = new Criteria(new Column(calTableName, endColumnName), startDateValue, 4);
                endCriteria = endCriteria.and(new Criteria(new Column(calTableName, endColumnName), endDateValue, 6));
                tempCrit = tempCrit.or(endCriteria);
            }
        }

        boolean isMobileList = (request.getAttribute("isMobileList") == null) ? false : (Boolean) request.getAttribute("isMobileList");

        if (!isLinkedView){
            viewCrit = viewCrit == null ? tempCrit : viewCrit.and(tempCrit);
        }

        viewPropsMap.put("viewCrit", viewCrit);
    }

    /**
     * Sets isIcalFeedFeatureAllowed, always true, and isIcalEnable, true only when viewDetailsDO
     * has a View_Feeds row of type 1.
     */
    private static void handleForIcalFeed(DataObject viewDetailsDO, HashMap viewPropsMap) throws Exception{
        
        boolean isIcalFeedFeatureAllowed = true;
        viewPropsMap.put("isIcalFeedFeatureAllowed", isIcalFeedFeatureAllowed);
        boolean isIcalEnable = false;
        // feed type 1: iCal feed
        Criteria icalFeedCri=new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(1), 0);
        Row icalFeedRow = viewDetailsDO.getRow("View_Feeds",icalFeedCri);
        if(icalFeedRow != null){
            isIcalEnable = true;
        }
        viewPropsMap.put("isIcalEnable", isIcalEnable);
    }
    
    /**
     * Sets isViewExportFeatureAllowed, always true, and isExportEnable, true only when
     * viewDetailsDO has a View_Feeds row of type 2.
     */
    private static void handleForExportFeed(DataObject viewDetailsDO, HashMap viewPropsMap) throws Exception{
        
        boolean isViewExportFeatureAllowed = true;
        viewPropsMap.put("isViewExportFeatureAllowed", isViewExportFeatureAllowed);
        boolean isExportEnable = false;
        // feed type 2: export feed
        Criteria exportFeedCri=new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(2), 0);
        Row exportFeedRow = viewDetailsDO.getRow("View_Feeds",exportFeedCri);
        if(exportFeedRow != null){
            isExportEnable = true;
        }
        viewPropsMap.put("isExportEnable", isExportEnable);
    }

    /**
     * Puts the summary layout into viewPropsMap: column count 2, label width -1 and label width
     * mode 2 by default, replaced by the Flat_View_Configuration row when present. execute may
     * later force the column count to 1.
     */
    private static void handleForSummaryView(DataObject viewDetailsDO, HashMap viewPropsMap) throws Exception{
       
      int colSize= 2;
      int label_width =-1;
      int labelwidthsel = 2;
      
      Row flatViewConfigRow = viewDetailsDO.getRow("Flat_View_Configuration");
      if(flatViewConfigRow!=null){                    
          colSize = (Integer)flatViewConfigRow.get("COLUMN_SIZE");
          label_width = (Integer)flatViewConfigRow.get("LABEL_WIDTH");
          labelwidthsel = (Integer)flatViewConfigRow.get("LABEL_WIDTHSEL");
      }
      viewPropsMap.put("colSize", colSize);
          viewPropsMap.put("sumwidthval", label_width);
          viewPropsMap.put("labelwidthsel", labelwidthsel);
       
    }
    
    /**
     * Loads data for related fields of the form. Clones of appDetails and formDetailsDO are
     * merged, so the request's own DataObjects are not changed. The data and value maps are passed
     * inside one wrapper map and filled in place, then published as relFieldsDataMap and
     * relFieldsValueMap.
     */
    private static void handleForSheetView(HttpServletRequest request, DataObject appDetails, DataObject formDetailsDO, Long formID, String sharedBy, String loginUser) throws Exception{
               
       HashMap relFieldsDataMap = new HashMap();
       HashMap relFieldsValueMap = new HashMap();
       DataObject clonedAppDetails = (DataObject) appDetails.clone();
       clonedAppDetails.merge((DataObject) formDetailsDO.clone());
       HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap();
       relFieldsDataAndValueMap.put("data", relFieldsDataMap);
       relFieldsDataAndValueMap.put("value", relFieldsValueMap);
       relFieldsDataAndValueMap.put("dynamicrelcache", new HashMap());
       relFieldsDataAndValueMap.put("relcache", new HashMap());
       FormUtil.getDataForRelatedFields(request,sharedBy, loginUser, clonedAppDetails,formID, relFieldsDataAndValueMap,null,false,true);
       
       request.setAttribute("relFieldsDataMap", relFieldsDataMap);
       request.setAttribute("relFieldsValueMap", relFieldsValueMap);
                 
    }

	/**
	 * Works out which live changes differ from the stored view and returns them keyed by action
	 * name: type, page size, hidden, renamed, summed, linked and shown columns, grouping, sorting,
	 * filters and search. The same changes are recorded as URL parameters in viewLog, and changes
	 * already present in urlParams are left out. Without urlParams, outside the mobile API, it
	 * stores viewLog as the urlParams attribute and returns an empty map. Any exception is
	 * swallowed and the map built so far is returned.
	 */
	private static HashMap getViewActions(HttpServletRequest request,DataObject viewDetailsDO,Long viewID,DataObject formDetailsDO,Long formID,List viewCompPropsList,HashMap hiddenColsMap,List orderByList,List groupByIDs){
		HashMap viewLog = new HashMap();
		HashMap viewActions=new HashMap();
		String msg="";
		try{
			List urlParamsList = new ArrayList();
			// urlParams is a JSON object of changes already carried in the URL. Each key becomes
			// key=value, and a value containing ';' yields one entry per part, so
			// {"sortBy":"Name:true;Age:false"} gives sortBy=Name:true and sortBy=Age:false.
			if(request.getParameter("urlParams") != null){
				org.json.JSONObject jsonval = new org.json.JSONObject(request.getParameter("urlParams"));
				Iterator itr = jsonval.keys();
				while(itr.hasNext()){
					String key = (String) itr.next();
					String param = String.valueOf(jsonval.get(key));
					if(param.contains(";")){
						String[] valArr = param.split(";");
						for(int i=0;i<valArr.length;i++){
							urlParamsList.add(key+"="+valArr[i]);
						}
					} else{
						urlParamsList.add(key+"="+param);
					}
				}
			}
			// viewBetaLogList names every action type checked below, so each reported action is
			// also written to viewLog.
			List viewBetaLogList = new ArrayList();
			viewBetaLogList.add("VIEW_FILTER");
			viewBetaLogList.add("VIEW_SEARCH");
			boolean isViewBeta = request.getAttribute("isViewBeta") != null ? (boolean) request.getAttribute("isViewBeta") : false;
			boolean isMobileApi = request.getAttribute("isMobileApi") != null ? (boolean) request.getAttribute("isMobileApi") : false;
			boolean setmobilecriteria = request.getParameter("websearchcriteria") != null ?  Boolean.valueOf(request.getParameter("websearchcriteria")) :false;
			viewBetaLogList.add("VIEW_TYPE");
			viewBetaLogList.add("PAGE_SIZE");
			viewBetaLogList.add("HIDDEN_COLUMNS");
			viewBetaLogList.add("RENAME_COLUMNS");
			viewBetaLogList.add("SUMMATION_COLUMNS");
			viewBetaLogList.add("LINKVIEW_COLUMNS");
			viewBetaLogList.add("VISIBLE_COLUMNS");
			viewBetaLogList.add("VIEW_GROUPING");
			viewBetaLogList.add("VIEW_SORTING");
			String filteredFor = null;
			String viewSearchStr = null;
			String filteredFieldDelName = null;

			Row appViewRow = GetRow.view(viewDetailsDO, viewID);
			Integer viewType = Integer.valueOf(appViewRow.get("VIEW_TYPE").toString());
			// The live type comes from the viewType attribute as a string. A difference is
			// reported with both numbers and both localized names.
			Integer liveViewType = request.getAttribute("viewType") != null ? Integer.valueOf((String)request.getAttribute("viewType")) : viewType ;
			if(viewType != liveViewType && !urlParamsList.contains("viewType"+"="+liveViewType)){
				viewActions.put("VIEW_TYPE",new Object[] {viewType, liveViewType, getViewTypeString(request,viewType), getViewTypeString(request,liveViewType)} );
				if(viewBetaLogList.contains("VIEW_TYPE")){
					viewLog.put("viewType",String.valueOf(liveViewType));
				}
			}
			// A page size change is reported as [stored, live] unless the URL already carries it.
			int pageSize = (Integer) appViewRow.get("PAGE_SIZE");
			int livePageSize = request.getAttribute("pageSize") != null ? Integer.parseInt((String) request.getAttribute("pageSize")) : pageSize;
			if(pageSize != livePageSize && !urlParamsList.contains("pageSize"+"="+String.valueOf(livePageSize))){
				viewActions.put("PAGE_SIZE",new Integer[] {pageSize, livePageSize});
				if(viewBetaLogList.contains("PAGE_SIZE")){
					viewLog.put("pageSize",String.valueOf(livePageSize));
				}
			}
			// hiddenColumns is the live list of hidden deluge names; hiddenColsMap supplies their
			// display names.
			List hiddenColumns = (List) request.getAttribute("hiddenColumns");
			if(!hiddenColsMap.isEmpty()){
				List hiddenColList = new ArrayList();
				Set hiddenColKeys = hiddenColsMap.keySet();
				Iterator hiddenColItr = hiddenColKeys.iterator();
				String hideStr = "";
				while(hiddenColItr.hasNext()){
					String hiddenColDelName = (String) hiddenColItr.next();

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(hiddenColDelName,formDetailsDO,formID);
					Row formCompRow=formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
						Row viewCompRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						Row userViewCompsRow = viewDetailsDO.getRow("User_View_Comps",viewCompRow);
						// A hidden column counts only when the user has a User_View_Comps row for
						// it, or the table is absent, and the live list contains it. hideStr joins
						// the names as a;b;.
						if(userViewCompsRow != null || viewDetailsDO.containsTable("User_View_Comps") == false){
							String hiddenColDispName = (String) hiddenColsMap.get(hiddenColDelName);
							if(hiddenColumns != null && hiddenColumns.contains(hiddenColDelName) && !urlParamsList.contains("hideColumns"+"="+hiddenColDelName)){
								hiddenColList.add(new String[] {hiddenColDispName,hiddenColDelName});
								hideStr=hideStr+hiddenColDelName+";";
							}
						}
					}
				}
				if(!hiddenColList.isEmpty()){
					viewActions.put("HIDDEN_COLUMNS",hiddenColList);
					if(viewBetaLogList.contains("HIDDEN_COLUMNS")){
						viewLog.put("hideColumns",hideStr);
					}
				}
			}
			// Renames are reported as [old display name, new name, deluge name] and logged as
			// name:newName;.
			HashMap renameColMap = (HashMap) request.getAttribute("renameColMap");
			if(renameColMap != null){
				String renameStr = "";
				List renameColList = new ArrayList();
				Iterator itr = renameColMap.keySet().iterator();
				while(itr.hasNext()){
					String delugeName = (String) itr.next();
					String newDispName = (String) renameColMap.get(delugeName);
					
					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", formCompRow);
						Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						if(viewCompsRow != null && !urlParamsList.contains("renameColumns"+"="+delugeName+":"+newDispName)){
							String colDispName = (String) viewCompsRow.get("DISPLAY_NAME");
							renameColList.add(new String[] {colDispName,newDispName,delugeName});
							renameStr=renameStr+delugeName+":"+newDispName+";";
						}
					}
				}
				if(!renameColList.isEmpty()){
					viewActions.put("RENAME_COLUMNS",renameColList);
					if(viewBetaLogList.contains("RENAME_COLUMNS")){
						viewLog.put("renameColumns",renameStr);
					}
				}
			}
			// Summation toggles are split into added and removed lists, and the action value is
			// [added, removed]. They are logged as name:true; or name:false;.
			HashMap summationColMap = (HashMap) request.getAttribute("summationColMap");
			if(summationColMap != null){
				List sumColList = new ArrayList();
				List sumAddedList = new ArrayList();
				List sumRemovedList = new ArrayList();
				String sumStr = "";
				Iterator itr = summationColMap.keySet().iterator();
				while(itr.hasNext()){
					String delugeName = (String) itr.next();
					Boolean isEnable = (Boolean) summationColMap.get(delugeName);

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", formCompRow);
						Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						if(viewCompsRow != null && !urlParamsList.contains("summationColumns"+"="+delugeName+":"+isEnable)){
							String colDispName = (String) viewCompsRow.get("DISPLAY_NAME");
							if(isEnable){
								sumAddedList.add(new String[] {delugeName,colDispName});
								sumStr=sumStr+delugeName+":true;";
							} else{
								sumRemovedList.add(new String[] {delugeName,colDispName});
								sumStr=sumStr+delugeName+":false;";
							}
						}
					}
				}
				if(!sumAddedList.isEmpty() || !sumRemovedList.isEmpty()){
					sumColList.add(sumAddedList);
					sumColList.add(sumRemovedList);
					viewActions.put("SUMMATION_COLUMNS",sumColList);
					if(viewBetaLogList.contains("SUMMATION_COLUMNS")){
						viewLog.put("summationColumns",sumStr);
					}
				}
			}
			HashMap linkviewColMap = (HashMap) request.getAttribute("linkviewColMap");
			if(linkviewColMap != null){
				List linkedColList = new ArrayList();
				String linkStr = "";
				Iterator itr = linkviewColMap.keySet().iterator();
				while(itr.hasNext()){
					String delugeName = (String) itr.next();
					Long linkViewID = (Long) linkviewColMap.get(delugeName);

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
						Long svcidTemp=(Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
						Row linkedviewRow=viewDetailsDO.getRow("Linked_View_Components",new Criteria(new Column("Linked_View_Components","SUBVIEW_COMPONENT_ID"),svcidTemp,0));
						// A column with no Linked_View_Components row counts as linked to -1. A
						// change is reported only when the live target differs.
						Long curViewId=-1L;
						if(linkedviewRow!=null){
							curViewId=(Long)linkedviewRow.get("LINKED_TO");
						}
						if(!curViewId.equals(linkViewID) && !urlParamsList.contains("linkviewColumns"+"="+delugeName+":"+linkViewID)){
							Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
							String colDispName = (String) viewCompsRow.get("DISPLAY_NAME");
							// Target -1 is shown as "None". Other targets are reported only when
							// their Page_Component row exists, with its COMPONENT_NAME.
							if(linkViewID.equals(-1L)){
								linkedColList.add(new String[] {delugeName,colDispName,"-1", "None"});
								linkStr=linkStr+delugeName+":-1;";
							}else{
								DataObject pageCompDObj = AppCreatorUtil.getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), linkViewID, 0));
								Row linkedPageCompRow=pageCompDObj.getRow("Page_Component");
								if(linkedPageCompRow!=null){
									AppCreatorUtil.getAppLinkNameForPageCompId((Long)linkedPageCompRow.get("PAGE_COMPONENT_ID"));
									linkedColList.add(new String[] {delugeName,colDispName,String.valueOf(linkViewID),(String)linkedPageCompRow.get("COMPONENT_NAME")});
									linkStr=linkStr+delugeName+":"+linkViewID+";";
								}
							}
						}
					}
				}
				if(!linkedColList.isEmpty()){
					viewActions.put("LINKVIEW_COLUMNS",linkedColList);
					if(viewBetaLogList.contains("LINKVIEW_COLUMNS")){
						viewLog.put("linkviewColumns",linkStr);
					}
				}
			}
			List visibleColumns = (List) request.getAttribute("visibleColumns");
			if(visibleColumns != null){
				String showStr = "";
				List visibleColList = new ArrayList();
				Iterator visibleColItr = visibleColumns.iterator();
				while(visibleColItr.hasNext()){
					String delugeName = (String) visibleColItr.next();

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
						Row viewCompRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						Row userViewCompsRow = viewDetailsDO.getRow("User_View_Comps",viewCompRow);
						Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
						// A column is reported as newly shown when User_View_Comps exists but has
						// no row for it and the URL does not already show it.
						if((userViewCompsRow == null && viewDetailsDO.containsTable("User_View_Comps")) && !urlParamsList.contains("showColumns"+"="+delugeName)){
							String visibleColDispName = (String) viewCompRow.get("DISPLAY_NAME");
							visibleColList.add(new String[] {visibleColDispName,delugeName});
							showStr=showStr+delugeName+";";
						}
					}
				}
				if(!visibleColList.isEmpty()){
					viewActions.put("VISIBLE_COLUMNS",visibleColList);
					if(viewBetaLogList.contains("VISIBLE_COLUMNS")){
						viewLog.put("showColumns",showStr);
					}
				}
			}
			// Grouping and sorting use the same name:true;name:false form, with true meaning
			// ascending. Entries already in urlParams are dropped before logging.
			String groupBy =(String)request.getAttribute("groupBy");
			String sortBy =(String)request.getAttribute("sortBy");
			if(groupBy!=null){
				List orderList = getOrderByActionList(request, viewDetailsDO, formDetailsDO, formID, groupBy);
				if(!orderList.isEmpty()){
					List finalList = new ArrayList();
					String orderStr="";
					for(int i=0;i<orderList.size();i++){
						String[] orderArr = (String[]) orderList.get(i);
						String isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
						if(!urlParamsList.contains("groupBy"+"="+orderArr[2]+":"+isAsc)){
							orderStr=orderStr+orderArr[2]+":"+isAsc+";";
							finalList.add(orderList.get(i));
						}
					}
					
					if(!finalList.isEmpty()){
						if(viewBetaLogList.contains("VIEW_GROUPING")){
							viewLog.put("groupBy",orderStr);
						}
						viewActions.put("VIEW_GROUPING",finalList);
					}
				}
			}
			if(sortBy!=null){
				List orderList = getOrderByActionList(request, viewDetailsDO, formDetailsDO, formID, sortBy);
				if(!orderList.isEmpty()){
					List finalList = new ArrayList();
					String orderStr="";
					for(int i=0;i<orderList.size();i++){
						String[] orderArr = (String[]) orderList.get(i);
						String isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
						if(!urlParamsList.contains("sortBy"+"="+orderArr[2]+":"+isAsc)){
							orderStr=orderStr+orderArr[2]+":"+isAsc+";";
							finalList.add(orderList.get(i));
						}
					}
					if(!finalList.isEmpty()){
						if(viewBetaLogList.contains("VIEW_SORTING")){
							viewLog.put("sortBy",orderStr);
						}
						viewActions.put("VIEW_SORTING",finalList);
					}
				}
			}
			// Filter entries have the form field:value, separated by ';'. Field filters show the
			// view column's display name, or the form's when there is no view column, and list
			// values with the comma constant replaced by ", ".
			String filterVal = ViewUtil.getFilterVal((String)request.getAttribute("filterVal"));
			if(filterVal!=null){
				List filterList = new ArrayList();
				List filterListDisp = new ArrayList();
				String[] filterValArr = filterVal.split(";");
				String filterStr = "";
				for(int filterCount=0;filterCount<filterValArr.length;filterCount++){
					Hashtable tempFilterHash=new Hashtable();
					String filter=filterValArr[filterCount];
					if (!"All".equals(filter) && !urlParamsList.contains("filterVal"+"="+filter)){
						filteredFieldDelName=filter.substring(0,filter.indexOf(":"));
						filteredFor=filter.substring(filter.indexOf(":")+1);
						if(!filteredFieldDelName.equalsIgnoreCase("CustomFilter")){
							filteredFieldDelName=filter.substring(0,filter.indexOf(":"));
							filteredFor=filter.substring(filter.indexOf(":")+1);

							Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(filteredFieldDelName,formDetailsDO,formID);
							Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
							if(formCompRow != null){
								String filterColName = (String)formCompRow.get("DISPLAY_NAME");
								Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
								if(subViewCompRow != null){
									Row viewCompRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
									if(viewCompRow !=null)
									{
										filterColName = (String)viewCompRow.get("DISPLAY_NAME");
									}
								}
								filterListDisp.add(new String[]{filterColName,filteredFieldDelName,filteredFor});
								filterList.add(new String[]{filterColName,filteredFieldDelName,filteredFor.replaceAll(DataModelConstants.FILTER_COMMA_CONSTANT, ", ")});
								filterStr=filterStr+filter+";";
							}
						}
						else if(!isViewBeta){
							// Custom filters are listed by criteria name only outside beta views,
							// and only when the id matches a View_To_Criteria row.
							Long filterCritExprID=Long.parseLong(filteredFor);
							Row viewToCriRow=viewDetailsDO.getRow("View_To_Criteria",new Criteria(new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID"),filterCritExprID,0));
							if(viewToCriRow != null){
								filterListDisp.add(new String[]{(String)viewToCriRow.get("CRITERIA_NAME"),""+filterCritExprID});
								filterList.add(new String[]{(String)viewToCriRow.get("CRITERIA_NAME"),""+filterCritExprID});
								filterStr=filterStr+filter+";";
							}
						}
					}
				}
				if(!filterList.isEmpty()){
					viewActions.put("VIEW_FILTER",filterList);
					viewActions.put("VIEW_FILTER_DISP",filterListDisp);
					if(viewBetaLogList.contains("VIEW_FILTER")){
						viewLog.put("filterVal",filterStr);
					}
				}
			}
			List searchList=new ArrayList(); 
			List searchFieldsList=new ArrayList(); 
			// Search criteria come from request attributes named by each column's deluge name,
			// with the operator in name_op. Custom columns are skipped.
			if(!"false".equals((String)request.getAttribute("searchCrit"))){
				org.json.JSONObject searchWrapper = new org.json.JSONObject();
	            org.json.JSONArray searchCriteriaArray = new org.json.JSONArray();
	            org.json.JSONObject searchCriteriaObject = null;
	            String searchStr = "";
				Iterator viewCompPropsItr = viewCompPropsList.iterator();
				while(viewCompPropsItr.hasNext()){
					HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
					if((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE") == 2){
						continue;
					}
					String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
					String displayName = (String) viewCompPropsMap.get("DISPLAY_NAME");
					int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
					String critVal = (String) request.getAttribute(""+delugeName);
					String critOper = (String) request.getAttribute(delugeName+"_op");
					// Without an operator attribute the operator is 18.
					int oper = (critOper != null) ? Integer.parseInt(critOper) : 18;
					if(critVal != null && critVal.startsWith("[") && critVal.endsWith("]")){
						// For bracketed values, operators 29 to 63 other than 58 drop the value,
						// leaving an operator-only entry.
						if(oper >= 29 && oper <= 63 && oper != 58){
							critVal = null;
						} else {
							String[] searchCritValues = null;
							if(isMobileApi && setmobilecriteria){
								String handlings = critVal.substring(1, critVal.length() - 1);
								searchCritValues = handlings.split("@zohocomma@");
								critVal=critVal.replace("@zohocomma@", ",");
							}
							JSONArray critValueArray = new JSONArray(critVal);
							// A one-element JSON array is unwrapped, so ["abc"] becomes abc. Other
							// arrays are skipped unless the mobile multi-value case applies.
							if(critValueArray.length() == 1 && !(critValueArray.get(0) instanceof JSONArray)){
								critVal = String.valueOf(critValueArray.get(0));
							}else if(isMobileApi && setmobilecriteria && (oper == 18 || oper == 19  || oper == 26 || oper == 27 )){
								List<String> multiCritVal= new ArrayList<String>();
								for (String searchCritValue : searchCritValues) {
									if(searchCritValue.startsWith("\"") && searchCritValue.endsWith("\"")){ 
										  multiCritVal.add(searchCritValue);
									 }else {
										multiCritVal=null;
										break;
									}
								}
								critVal = multiCritVal!=null ? multiCritVal.toString() : null;
							} else{
								continue;
							}
						}
					}

					// A column is listed when it has a value, or when its operator is in 29 to 71,
					// in which case it is shown without a value.
					if(critVal != null || ((oper >= 29 && oper <= 71))){
						String tempStr = "";
						boolean isDate = (formCompType == 10 || formCompType == 22);
						// Entries whose value or operator already appear in urlParams are not
						// reported again.
						if(critVal == null || !urlParamsList.contains(delugeName+"="+ critVal)){
							if(urlParamsList.contains(delugeName+"_op="+ String.valueOf(oper))){
								continue;
							}
							if(critVal != null){

								searchCriteriaObject = new org.json.JSONObject();
                                searchCriteriaObject.put("disp", displayName);
                                searchCriteriaObject.put("type", formCompType);
                                searchCriteriaObject.put("operation", ViewUtil.getSearchOperString(oper,request));
                                searchCriteriaObject.put("criteriaValue", critVal);
                                searchCriteriaArray.put(searchCriteriaObject);
                                
                                // Operator 58 carries two values, a;b, listed as two entries
                                // rendered with operators 23 and 22.
                                if(oper == 58){
									String firstVal = critVal.substring(0,critVal.indexOf(";"));
									String secondVal = critVal.substring(critVal.indexOf(";")+1);
									searchList.add(new String[] {searchListStr(displayName,23, request,firstVal),delugeName});
									searchList.add(new String[] {searchListStr(displayName,22,request,secondVal),delugeName});
								}else{
									// Escaped angle brackets are restored before display, and
									// searchListStr HTML-encodes the value again.
									critVal = critVal.replace("&lt;", "<");
									critVal = critVal.replace("&gt;", ">");
									searchList.add(new String[] {searchListStr(displayName, oper,request,critVal),delugeName}); //No I18n
								}

								if(viewBetaLogList.contains("VIEW_SEARCH")){
									viewLog.put(delugeName,critVal);
									viewLog.put(delugeName+"_op",String.valueOf(oper));
									HashMap fieldMap = new HashMap();
									fieldMap.put("FieldName",delugeName);
									fieldMap.put(delugeName,critVal);
									fieldMap.put(delugeName+"_op",String.valueOf(oper));
									searchFieldsList.add(fieldMap);
								}
							}
							else{
								tempStr = "<b>"+IAMEncoder.encodeHTML(displayName)+"</b> "+ViewUtil.getSearchOperString(oper,request)+"<br />"; //No I18n
								searchList.add(new String[] {tempStr,delugeName});
								if(viewBetaLogList.contains("VIEW_SEARCH")){
									viewLog.put(delugeName+"_op",String.valueOf(oper));
									HashMap fieldMap = new HashMap();
									fieldMap.put("FieldName",delugeName);
									fieldMap.put(delugeName+"_op",String.valueOf(oper));
									searchFieldsList.add(fieldMap);
								}
							}
						}
					}
				}
				if(!searchList.isEmpty()){
					viewActions.put("VIEW_SEARCH",searchList);
					request.setAttribute("searchFieldsList",searchFieldsList);
				}
				if(viewID != null){
                    searchWrapper.put(viewID.toString(),searchCriteriaArray);
                }
			}
	        // openSearch is reset to "false" and becomes "true" only when, with urlParams present,
	        // the search list is non-empty.
	        request.setAttribute("openSearch","false");
	            Long loginUserID = (Long) request.getAttribute("loginUserID");
	            String sharedBy = (String) request.getAttribute("sharedBy");
	        String loginUser = (String) request.getAttribute("loginUser");
	        Long publicUserID = (Long) request.getAttribute("publicUserID");
	        Boolean isEmbeddedView = (Boolean) request.getAttribute("isEmbeddedView");
	        Boolean isPermaView = (Boolean) request.getAttribute("isPermaView");
			request.setAttribute("isSaveOption",false);
			// First load without urlParams, outside the mobile API: the log becomes the urlParams
			// attribute and no actions are returned. execute then reads it back into
			// viewParamsMap.
			if(request.getParameter("urlParams") == null && isMobileApi == false){
				JSONObject json = new JSONObject(viewLog);
				request.setAttribute("urlParams",json.toString());
				return new HashMap();
			}
			if(!searchList.isEmpty()){
				request.setAttribute("openSearch","true");
			}
			Boolean isSaveViewStrip = (Boolean) request.getAttribute("isSaveViewStrip");
	            // The change log is saved for a real logged-in user only in a direct,
	            // non-embedded, non-perma load with no URL overrides, no zc_LoadIn, no isPageLoad
	            // and the save strip enabled. isSaveOption is then set.
	            if(isSaveViewStrip && Long.parseLong(loginUser) != -100 && request.getParameter("zc_LoadIn") == null && loginUserID != null && loginUserID != publicUserID && isEmbeddedView == false && isPermaView == false && urlParamsList.size() == 0 && request.getParameter("isPageLoad")==null && isMobileApi == false){
					ViewUtil.updateViewChangeLogs(sharedBy, loginUserID, viewID, viewLog);
				request.setAttribute("isSaveOption",true);
			}
			// Mobile API searches also log the request's groupBy and sortBy and always save the
			// change log.
			if(isMobileApi && setmobilecriteria){
				String groupByViewLog = request.getParameter("groupBy")!=null ? request.getParameter("groupBy") : "";
				String sortByViewLog = request.getParameter("sortBy")!=null ? request.getParameter("sortBy") : "";
				if(!groupByViewLog.equalsIgnoreCase("")){
					viewLog.put("groupBy" , groupByViewLog);
				}
				if(!sortByViewLog.equalsIgnoreCase("")){
					viewLog.put("sortBy" , sortByViewLog);
				}
				ViewUtil.updateViewChangeLogs(sharedBy, loginUserID, viewID, viewLog);
			}
		}catch(Exception e){
			msg=AppCreatorUtil.getTrace(e);
		}
		return viewActions;
	}

	/**
	 * Builds one HTML line for the search summary with the display name in bold. Operators 64 to
	 * 71 show only the operator text, which receives the value. Others add the value quoted in
	 * bold. Name and value are HTML-encoded.
	 */
	private static String searchListStr(String displayName, int oper, HttpServletRequest request, String critVal) throws Exception{
		String tempStr = "";
		if((oper == 64) || (oper == 68) || (oper == 66) || (oper == 70) || (oper == 65) || (oper == 69) || (oper == 67) || (oper == 71)){
			tempStr = ("<b>"+IAMEncoder.encodeHTML(displayName)+"</b> " + "<b>" + ViewUtil.getSearchOperString(oper,request,IAMEncoder.encodeHTML(critVal)) + "</b> " + "<br />");
		}else{
			tempStr = ("<b>"+IAMEncoder.encodeHTML(displayName)+"</b> " + ViewUtil.getSearchOperString(oper,request,IAMEncoder.encodeHTML(critVal)) + " <b>\"" + IAMEncoder.encodeHTML(critVal) + "\"</b> " + "<br />");
		}
		return tempStr;
	}
	
	/**
	 * Maps a view type number to its localized name: 1 list, 2 calendar, 3 summary, 4 grid, 5
	 * chart, 6 spreadsheet, and list for anything else.
	 */
	private static String getViewTypeString(HttpServletRequest request,int viewType) throws Exception{
		switch(viewType){
			case 1:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.list");
			case 2:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.calendar");
			case 3:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.summary");
			case 4:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.grid");
			case 5:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.chart");
			case 6:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.spreadsheet");
			default:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.list");
		}
	}
	
	/**
	 * Parses "name:true;name:false" into [view display name, "Asc" or "Desc", deluge name]
	 * entries. "Status:true" gives [Status label, "Asc", "Status"]. Names not found on the form
	 * are dropped.
	 */
	private static List getOrderByActionList(HttpServletRequest request, DataObject viewDetailsDO, DataObject formDetailsDO, Long formID, String orderByStr) throws Exception{
		List orderByList = new ArrayList();
		String[] orderByArr = orderByStr.split(";");
		for(int orderByCount = 0; orderByCount < orderByArr.length; orderByCount++){
			String orderBy = orderByArr[orderByCount];
			int colonIDX = orderBy.indexOf(":");
			String isAsc = orderBy.substring(colonIDX+1);
			String delugeName = orderBy.substring(0, colonIDX);
			String ascDescStr = ("true".equals(isAsc) ? "Asc" : "Desc");
			Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName, formDetailsDO, formID);
			Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCri);
			if(formCompRow != null){
				Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID");
				Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", new Criteria( new Column("SubView_Components","FORM_COMPONENT_ID"), formCompID, 0 ));
				Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
				String orderByDispName = (String) viewCompsRow.get("DISPLAY_NAME");
				orderByList.add(new String[]{orderByDispName,ascDescStr,delugeName});
			}
		}
		return orderByList;
	}
	
	/**
	 * Lists the user's saved views derived from this view. Saved_Views is joined to the child view
	 * and its Page_Component and queried through the cached persistence, and the result maps
	 * COMPONENT_NAME to DISPLAY_NAME.
	 */
	private static HashMap getSavedViewsMap(Long loginUserID, Long viewID) throws Exception{
		HashMap savedViewsMap = new HashMap();
		
		Criteria savedViewsCri = new Criteria(new Column("Saved_Views","USER_ID"),loginUserID,0);
		savedViewsCri = savedViewsCri.and(new Criteria(new Column("Saved_Views","PARENT_VIEW_ID"),viewID,0));
		
		SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
		savedViewsQuery.addSelectColumn(new Column(null, "*"));
		savedViewsQuery.addSortColumn(new SortColumn("Saved_Views","SEQUENCE_NUMBER", true));
		savedViewsQuery.addJoin(new Join("Saved_Views", "AppCreator_Views",new String[] { "CHILD_VIEW_ID" },new String[] { "VIEW_ID" }, 2));
		savedViewsQuery.addJoin(new Join("AppCreator_Views","Page_Component", new String[] { "VIEW_ID" },new String[] { "PAGE_COMPONENT_ID" }, 2));
		savedViewsQuery.setCriteria(savedViewsCri);
		DataObject savedViewsDO = AppCreatorUtil.getCachedPer().get(savedViewsQuery);
		Iterator savedViewsItr = savedViewsDO.getRows("Saved_Views");
		while(savedViewsItr.hasNext()){
			Row savedViewsRow = (Row) savedViewsItr.next();
			Long savedViewID = (Long) savedViewsRow.get("CHILD_VIEW_ID");
			Row pageCompRow = GetRow.get(savedViewsDO, "Page_Component", "PAGE_COMPONENT_ID", savedViewID);
			savedViewsMap.put(pageCompRow.get("COMPONENT_NAME"), pageCompRow.get("DISPLAY_NAME"));
		}
		
		return savedViewsMap;
	}

	/**
	 * Replaces the user's stored sort columns for a view. The existing rows are deleted first,
	 * then one row per entry (subViewCompID and isAsc) is added. An empty list leaves the user
	 * with no stored sort.
	 */
	private static void saveLiveModeSorting(Long loginUserID, Long viewID, List liveModeOrderByList) throws Exception{
		Criteria delCri = new Criteria(new Column("Sort_Columns","VIEW_ID"),viewID,0);
		delCri = delCri.and(new Criteria(new Column("Sort_Columns","USER_ID"),loginUserID,0));
		AppCreatorUtil.getPersistence().delete(delCri);
			
		DataObject sortColumnsDO = DataAccess.constructDataObject();	
		Iterator orderByItr = liveModeOrderByList.iterator();
		while(orderByItr.hasNext()){
			Hashtable orderByHash = (Hashtable) orderByItr.next();
			Long subViewCompID = (Long) orderByHash.get("subViewCompID");
			Boolean isAsc = (Boolean) orderByHash.get("isAsc");
			Row sortColumnRow = new Row("Sort_Columns");
			sortColumnRow.set("VIEW_ID",viewID);
			sortColumnRow.set("USER_ID",loginUserID);
			sortColumnRow.set("SUBVIEW_COMPONENT_ID",subViewCompID);
			sortColumnRow.set("IS_ASCENDING",isAsc);
			sortColumnsDO.addRow(sortColumnRow);
		}
		sortColumnsDO = AppCreatorUtil.getPersistence().update(sortColumnsDO);
	}
	
	/**
	 * Adds a readable line for a field's active search to searchCritList. Composite subform merge
	 * parts are skipped unless an advanced composite search is present. A field with only an
	 * operator is shown as "Name operator". Date types 10, 22 and 11 are formatted as dates.
	 */
	public static void fillSearchCriteriaDisplayList(ZCViewField viewField, HttpServletRequest request, List<String> searchCritList) throws Exception{
		boolean isCompositeAdvSearch = isCompositeAdvancedSearch(viewField, request);
		if(viewField.isCompositeComponent() && viewField.isSubformMergeField() && !isCompositeAdvSearch) {
			return ;
		}
		String delugeName = com.zoho.creator.live.report.data.Criteria.constructDelugeName(viewField, isCompositeAdvSearch);
		int compType = com.zoho.creator.live.report.data.Criteria.getComponentType(viewField);
		String critValue = (String) request.getAttribute("" + delugeName);
		String critOper = (String) request.getAttribute(delugeName + "_op");
		String critVal = com.zoho.creator.live.report.data.Criteria.getFormattedCriteriaValue(delugeName, viewField, false, critValue);
		int oper = com.zoho.creator.live.report.data.Criteria.getCriteriaOperator(delugeName, compType,critVal, critOper);
		
		boolean isDate = compType == 10 || compType == 22 || compType == 11;
		if(critVal == null && critOper != null){
			String criteriaStr = viewField.getDisplayName() + " " + ViewAttribute.getSearchOperString(oper, request);
			searchCritList.add(criteriaStr);
		}else if(critVal != null) {
			String criteriaStr = ViewAttribute.searchListStr(viewField.getDisplayName(), oper, critVal, false, isDate, request);
			searchCritList.add(criteriaStr);
		}
	}

	/**
	 * True when the field's advanced composite deluge name has either a value attribute or an
	 * operator attribute in the request.
	 */
	private static boolean isCompositeAdvancedSearch(ZCViewField viewField, HttpServletRequest request) throws Exception{
		String delugeName = com.zoho.creator.live.report.data.Criteria.constructDelugeName(viewField, true);
		return request.getAttribute("" + delugeName) != null || request.getAttribute(delugeName + "_op") != null;
	}
	
	
	/**
	 * Records a field under "ephiFields" or "piiFields", creating the array on first use. ePHI
	 * takes precedence over PII, and fields that are neither are not recorded.
	 */
	private static void fillExportColumns(JSONObject exportedColumns, String displayName, ZCFormField formField) throws JSONException {
		if (formField.isEphi()) {
			if (exportedColumns.has("ephiFields")) {
				exportedColumns.getJSONArray("ephiFields").put(displayName);
			}
			else {
				JSONArray ephiFieldsList = new JSONArray();
				ephiFieldsList.put(displayName);
				exportedColumns.put("ephiFields", ephiFieldsList);
			}
		}
		else if (formField.isPii()) {
			if (exportedColumns.has("piiFields")) {
				exportedColumns.getJSONArray("piiFields").put(displayName);
			}
			else {
				JSONArray piiFieldsList = new JSONArray();
				piiFieldsList.put(displayName);
				exportedColumns.put("piiFields", piiFieldsList);
			}
		} 
	}
	
	/**
	 * Returns true only when zcRedirectionFlag is 1 and a newLiveRedirect forward exists. The
	 * zc-mobile and zc_internalRequest parameters always return false, and a missing flag counts
	 * as 0.
	 */
	private boolean shouldGoToNewLive(ActionMapping mapping, HttpServletRequest request) {
		if(Boolean.parseBoolean(request.getParameter("zc-mobile")))	{
			return false;
		}
		if (Boolean.parseBoolean(request.getParameter("zc_internalRequest"))) {
			logger.severe("The request parameter zc_internalRequest is present...");
			return false;
		}
		Integer redirectFlag = (Integer) request.getAttribute("zcRedirectionFlag");
		if (redirectFlag == null) {
			redirectFlag=0;
		}
		if (redirectFlag.equals(1)) {
			ActionForward redirectionMapping = mapping.findForward("newLiveRedirect");
			logger.info("New live flag is set.. Action mapping present is " + (redirectionMapping != null));
			if (redirectionMapping != null) {
				return true;
			}
			logger.info(" ActionMapping with name \"newLiveRedirect\" is not present for the request URI " + request.getRequestURI());
		}
		return false;
	} 
}
