package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.live.exception.report.ReportLiveException;
import com.zoho.creator.live.exception.report.record.RecordFetchingException;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.operation.RelatedList;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class Report extends ReportContext {

	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());
	// this method is used to get count of the records
	public void getTableRecordCount() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(
				((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView zcView = app.getView(getReportLinkName());
		ZCForm zcForm = zcView.getBaseForm();
		Connection conn = null;
		DataSet dataSet = null;
		Integer count = -1;
		try {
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
		String fileName = viewAttr.getZCFileName().length() > 0 ? viewAttr.getZCFileName().trim()
				: view.getDisplayName().trim();
		Long recLinkId = Long.parseLong(viewAttr.getRecLinkID().toString());
		BaseContext context = CommonUtil.getBaseContextFromVariables();
		boolean isValidRange = CommonUtil.checkCriteriaRange(view, context, recLinkId);
		JSONObject exportedColumns = new JSONObject();
		if (isValidRange) {
			ZCRecordTemplate zcTemplate = null;
			if (view.getSelectedPrintTemplate() != null) {
				zcTemplate = view.getSelectedPrintTemplate();
			} else {
				zcTemplate = view.getSelectedTemplate();
			}
			if (zcTemplate == null) {
				throw new ReportLiveException(
						ReportLiveException.ReportErrorCode.RECORD_TEMPLATE_NOT_CONFIGURED);
			}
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
	
	public void deleteSavedReport() throws Exception {
		String status = "success";
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getApplication(
					((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			if (request.getParameter("savedReportId") != null) {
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
			Long relatedViewId = Long.parseLong(request.getParameter("relatedViewId"));
			relatedView = mmb.getView(relatedViewId);
		}
		Variables.Application application = ((Variables) AuthUtil.variables.get()).getApplication();
		JSONObject linkedViewJson = application.getLinkedReportDetails();
		if (linkedViewJson != null) {
			app = mmb.getApplication(linkedViewJson.getString("destapplinkname"));
			baseView = mmb.getView(application.getLinkedViewId());
		}
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, relatedView, baseView);
		request.setAttribute("isDetailedView", true);
		viewAttr.setIsRecordSummary(true);
		RelatedList relatedList = new RelatedList(app, baseView, relatedView, viewAttr, request);
		JSONObject relatedListData = relatedList.getRelatedList(isCanvas);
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
}
