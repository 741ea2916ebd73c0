/*
 * Serves report operations for one HTTP request: each public method reads parameters and headers
 * from the stored servlet request, builds an API context or view attribute, hands the work to a
 * CRUD API object, an export processor or a record finder, and writes the result to the stored
 * servlet response. Instances are made per request through getInstance and hold the request,
 * response, application and report link names and an optional record id. Successful JSON bodies
 * carry code 3000. Each write helper closes the response stream, so each public method writes
 * exactly once and must do so last.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.live.export.ExportDataProcessor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.FormFieldMeta;
import com.zoho.creator.zcapi.v2.crud.CRUDApiFactory;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewOperationsProcessor {

	private static Logger logger = Logger.getLogger(ViewOperationsProcessor.class.getName());
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String appLinkName;
	private String viewLinkName;
	/**
	 * Numeric record id as text; record methods parse it with Long.valueOf, so null means no
	 * single record and a non-numeric value throws NumberFormatException before any API call.
	 */
	private String recordId;
	/**
	 * Set only by the six-argument factory; stays null when the five-argument one is used.
	 */
	private String zcVersion;

	private ViewOperationsProcessor(HttpServletRequest request, HttpServletResponse response, String appLinkName, String viewLinkName, String recordId) {
		this.request = request;
		this.response = response;
		this.appLinkName = appLinkName;
		this.viewLinkName = viewLinkName;
		this.recordId = recordId;
	}

	private ViewOperationsProcessor(HttpServletRequest request, HttpServletResponse response, String appLinkName, String viewLinkName, String recordId, String zcVersion) {
		this.request = request;
		this.response = response;
		this.appLinkName = appLinkName;
		this.viewLinkName = viewLinkName;
		this.recordId = recordId;
		this.zcVersion = zcVersion;
	}

	public static ViewOperationsProcessor getInstance(HttpServletRequest request, HttpServletResponse response, String appLinkName, String viewLinkName, String recordId) {
		return new ViewOperationsProcessor(request, response, appLinkName, viewLinkName, recordId);
	}

	public static ViewOperationsProcessor getInstance(HttpServletRequest request, HttpServletResponse response, String appLinkName, String viewLinkName, String recordId, String zcVersion) {
		return new ViewOperationsProcessor(request, response, appLinkName, viewLinkName, recordId, zcVersion);
	}

	/**
	 * Retrieves the list of records for a specified report.
	 * @throws Exception
	 */
	public void getRecords() throws Exception {
		// Each key put here is read by the GET_BY_RANGE API, so renaming a key breaks that lookup.
		ApiContext apiContext = API.getNewApiContext();
		apiContext.put("request", request);
		apiContext.put("app_link_name", appLinkName);
		apiContext.put("view_link_name", viewLinkName);
		// Paging defaults to from 0 and limit 200; a non-numeric value throws
		// NumberFormatException instead of falling back to the default.
		apiContext.put("from", request.getParameter("from") != null ? Integer.parseInt(request.getParameter("from")) : 0);
		apiContext.put("limit", request.getParameter("limit") != null ? Integer.parseInt(request.getParameter("limit")) : 200);
		apiContext.put("criteria", request.getParameter("criteria"));
		String zc_variable = request.getParameter("zc_variable") != null ? request.getParameter("zc_variable") : "";
		// The name is pasted into script text as "var name = ...", so it must be a plain
		// identifier: "rows" passes, while "1rows" or "a-b" fails with GENERAL_ERR.
		if (!"".equals(zc_variable) && !isScriptIdentifier(zc_variable)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		apiContext.put("zc_variable", zc_variable);
		// The formBased attribute is set earlier in request handling; when it is absent the flag
		// is false.
		apiContext.put("is_form_based", request.getAttribute("formBased") != null && Boolean.parseBoolean(request.getAttribute("formBased").toString()));
		// Boolean.parseBoolean returns false for a missing parameter, so system fields are left
		// out unless the value is "true".
		apiContext.put("system_field_required", Boolean.parseBoolean(request.getParameter("system_fields_required")));
		apiContext.put("record_id", recordId != null ? Long.valueOf(recordId) : null);

		try {
			API getRecordsByRange = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
					.getApiInstance(CRUDApiFactory.CRUDApiType.GET_BY_RANGE, apiContext);

			Object dataResponse = getRecordsByRange.process();

			JSONObject outResp = new JSONObject();
			outResp.put("code", 3000);
			outResp.put("data", dataResponse);

			// With zc_variable "rows" the body becomes "var rows = {"code":3000,"data":...}" sent
			// as script text instead of JSON.
			if (!"".equals(zc_variable)) {
				writeToStreamAsText("var " + zc_variable + " = " + outResp.toString());
			} else {
				writeToStream(outResp);
			}
		} catch (APIV2Exception ex) {
			// An empty result still defines the script variable as an empty object, so pages that
			// load this script do not hit an undefined name; any other error goes to the caller.
			if (StringUtils.isNotEmpty(zc_variable) && (ex.getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND || ex.getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.NO_DATA_AVAILABLE)) {
				writeToStreamAsText("var " + zc_variable + " = {}");
			} else {
				throw ex;
			}
		}
	}

	/**
	 * Retrieves records from a specified report.
	 * @throws Exception
	 */
	public void getRecords_2_1() throws Exception {

		ApiContext apiContext = API.getNewApiContext();
		apiContext.put("request", request);
		apiContext.put("app_link_name", appLinkName);
		apiContext.put("view_link_name", viewLinkName);

		// A missing or empty Accept header counts as JSON; the match is exact, so a value with
		// extra parameters such as a charset is rejected below.
		String acceptType = (request.getHeader("Accept") != null) && (!"".equals(request.getHeader("Accept"))) ? request.getHeader("Accept") : "application/json";
		boolean isJsonResponse = "application/json".equals(acceptType) || "*/*".equals(acceptType);
		boolean isCsvResponse = "text/csv".equals(acceptType);

		if (!isJsonResponse && !isCsvResponse) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UNSUPPORTED_ACCEPT_HEADER);
		}
		String type = isJsonResponse ? "json" : "csv";
		apiContext.put("type", type);
		// Page size defaults to 200 when max_records is missing or empty; a non-numeric value
		// throws NumberFormatException.
		int batchSize = (request.getParameter("max_records") != null) && (!"".equals(request.getParameter("max_records"))) ? Integer.parseInt(request.getParameter("max_records")) : 200;
		apiContext.put("max_records", batchSize);
		// Field selection defaults to "quick_view" when field_config is missing or empty.
		String fieldConfig = request.getParameter("field_config") != null && !"".equals(request.getParameter("field_config")) ? request.getParameter("field_config") : "quick_view";
		apiContext.put("field_config", fieldConfig);
		String[] fieldsArray = request.getParameterValues("fields") != null ? request.getParameterValues("fields") : null;
		apiContext.put("fields", fieldsArray);
		boolean needPaymentDetails = Boolean.parseBoolean(request.getParameter("need_payment_details"));
		apiContext.put("need_payment_details", needPaymentDetails);

		apiContext.put("criteria", request.getParameter("criteria"));
		apiContext.put("record_id", recordId != null ? Long.valueOf(recordId) : null);

		String zc_variable = request.getParameter("zc_variable") != null ? request.getParameter("zc_variable") : "";
		if (!"".equals(zc_variable) && !isScriptIdentifier(zc_variable)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		apiContext.put("zc_variable", zc_variable);
		// Whether result keys are form component ids is decided by the integration handler, not by
		// any request value.
		apiContext.put("set_key_as_form_compid", new IntegrationServiceAgentTypeHandler.GetRecordsApi().isSetKeyAsFormCompId);
		// The cursor comes from a request header, not a parameter; null asks for the first page.
		apiContext.put("record_cursor", request.getHeader("record_cursor"));
		try {
			API getRecordsByCursor = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
					.getApiInstance(CRUDApiFactory.CRUDApiType.GET_BY_CURSOR, apiContext);

			// The cursor API returns a map holding "data", an optional "record_cursor" and, when
			// asked, "payment_details".
			Map<String, Object> dataResponse = (Map<String, Object>) getRecordsByCursor.process();

			Object data = dataResponse.get("data");
			String recordCursor = (String) dataResponse.getOrDefault("record_cursor", null);

			JSONObject outResp = new JSONObject();

			// The next cursor goes both into a response header and into the JSON body; the header
			// is set here, before any body is written, because headers cannot change once the
			// stream is written.
			if (recordCursor != null) {
				response.setHeader("record_cursor", recordCursor);
				outResp.put("record_cursor", recordCursor);
			}

			outResp.put("code", 3000);
			outResp.put("data", data);

			// zc_variable wins over the Accept type, so with it set no payment info is added and
			// CSV is never produced.
			if (!"".equals(zc_variable)) {
				writeToStreamAsText("var " + zc_variable + " = " + outResp.toString());
			} else if (isJsonResponse) {
				if (needPaymentDetails) {
					outResp.put("zc_payment_info", dataResponse.get("payment_details"));
				}
				writeToStream(outResp);
			} else if (isCsvResponse) {
				// In CSV mode the data is already CSV text and is written raw, without code or
				// cursor fields; the cursor reaches the caller only through the header.
				writeToStreamAsCsv((String) data);
			}

		} catch (APIV2Exception ex) {
			// The cursor API reports empty results with different codes from the range API; these
			// three still yield an empty object for script callers.
			if (StringUtils.isNotEmpty(zc_variable) && (ex.getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND_IN_SEARCH || ex.getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.NOT_VALID_RECORD_ID || ex.getDataErrCode() == APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_IN_REPORT)) {
				writeToStreamAsText("var " + zc_variable + " = {}");
			} else {
				throw ex;
			}
		}
	}

	/**
	 * Exports the records in a specific report.
	 * @throws Exception
	 */
	public void exportRecords() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView view = app.getView(viewLinkName);
		JSONObject exportConfigDetails = null;
		boolean isPasswordProtected = false;
		String exportType;
		// An export_config JSON takes precedence over filetype; getString throws JSONException
		// when the config lacks export_type.
		if (request.getParameter("export_config") != null) {
			exportConfigDetails = new JSONObject(request.getParameter("export_config"));
			exportType = exportConfigDetails.getString("export_type");
			isPasswordProtected = exportConfigDetails.has("is_password_protected") && exportConfigDetails.getBoolean("is_password_protected");
		} else {
			exportType = request.getParameter("filetype");
		}
		if (exportType == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILETYPE_OR_EXPORT_CONFIG_MANDATORY);
		} else if ("xls".equals(exportType)) {
			logger.log(Level.SEVERE, "Tried to export deprecated xls file type.");
			if (isPasswordProtected) {
				ApiUtil.throwDynamicMobileAppUpdateException(APIV2Exception.ApiV2ErrorCodes.XLS_EXPORT_DEPRECATED, request.getHeader("zc_device_info"));
			}
		}

		JSONObject appInfo = new JSONObject();
		// The application id comes from the authorization variables held for the current thread.
		appInfo.put("appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		appInfo.put("viewLinkName", view.getLinkName());

		// exportType goes into appInfo only without a config, since a config carries its own
		// export_type.
		if (exportConfigDetails == null) {
			appInfo.put("exportType", exportType);
		}

		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		// Caps exported rows at the user's EXPORT_RECORDS_LIMIT from pricing.
		viewAttr.setExportRecordLimit(ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.EXPORT_RECORDS_LIMIT).intValue());

		ExportDataProcessor exportProcessor = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo, exportConfigDetails);
		exportProcessor.downloadFormattedData();
	}

	/**
	 * Print the records in a specific report.
	 * @throws Exception
	 */
	public void printRecords() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView view = app.getView(viewLinkName);

		// Builds a fixed PDF export config: A4 portrait, zero margins, empty header and footer, no
		// password, marked as an audit print action.
		JSONObject exportConfig = new JSONObject();
		exportConfig.put("device_type", 1);
		exportConfig.put("file_name", view.getDisplayName());
		exportConfig.put("export_type", "pdf");
		exportConfig.put("pdf_display_type", "2");
		exportConfig.put("paper_size", "a4");
		exportConfig.put("scaling_type", "1");
		exportConfig.put("filter_type", "1");
		exportConfig.put("is_password_protected", "false");
		exportConfig.put("orientation", "portrait");

		JSONObject margin = new JSONObject();
		margin.put("left", "0.00");
		margin.put("right", "0.00");
		margin.put("top", "0.00");
		margin.put("bottom", "0.00");

		exportConfig.put("margin", margin);
		exportConfig.put("header_content", new JSONArray());
		exportConfig.put("footer_content", new JSONArray());
		exportConfig.put("isAuditActionPrint", true);

		JSONObject appInfo = new JSONObject();
		appInfo.put("appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		appInfo.put("viewLinkName", view.getLinkName());

		// No export record limit is set here, unlike exportRecords.
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);

		ExportDataProcessor exportProcessor = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo, exportConfig);
		exportProcessor.downloadFormattedData();
	}

	/**
	 * Retrieves the count of records in a specified report.
	 * @throws Exception
	 */
	public void getTotalCount() throws Exception {
		JSONObject outResp = new JSONObject();
		// accessMode is set on the request and on the view attribute so that code reading either
		// one sees REST API mode.
		request.setAttribute("accessMode", "restApiMode");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView view = app.getView(viewLinkName);
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
		viewAttr.setAttrVal("deviceType", 1);
		viewAttr.setAttrVal("accessMode", "restApiMode");
		String criteria = request.getParameter("criteria");
		// Only the criteria length is logged, or 0 when there is none, never the criteria text.
		logger.log(Level.SEVERE, "::: Size of criteria for record count API : {0} :::", (criteria != null ? criteria.length() : 0));
		viewAttr.setParamCriteriaStr(criteria);
		Finder finder = Finder.getInstance(view, view, viewAttr);
		outResp.put("code", 3000);
		JSONObject resultObj = new JSONObject();
		// The count is sent as a string, so 42 records give "42".
		resultObj.put("records_count", "" + finder.getTotalRecords());
		outResp.put("result", resultObj);
		writeToStream(outResp);
	}

	/**
	 * Retrieves the details of all the columns from the specified report.
	 * @throws Exception
	 */
	public void getReportColumns() throws Exception {
		request.getHeader("AGENT-TYPE");
		
		// Summary columns are included only when the parameter is exactly "true", ignoring case.
		boolean includeSummaryColumns = Boolean.parseBoolean(request.getParameter("include_summary_columns"));

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView view = app.getView(viewLinkName);
		IntegrationServiceAgentTypeHandler.FetchReportColumnsApi fetchReportColumnsApi = new IntegrationServiceAgentTypeHandler.FetchReportColumnsApi();
		// LinkedHashSet keeps the layout order and drops duplicates, so a calendar or grouping
		// field already present is not listed twice.
		LinkedHashSet<ZCViewField> viewFieldsSet = new LinkedHashSet<ZCViewField>();
		// For apps that isCreator5App accepts, columns come from layout (1,1), plus layout (1,2)
		// when summary columns are asked for; other apps use all view fields.
		if (ZohoCreatorUtil.isCreator5App(app)) {
			viewFieldsSet.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1), Integer.valueOf(1))));
			if (includeSummaryColumns) {
				viewFieldsSet.addAll(IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1), Integer.valueOf(2))));
			}
		} else {
			viewFieldsSet.addAll(view.getViewFields());
		}

		// Types 2 and 15 add the fields named by the calendar configuration, with the end date
		// only when one is set; type 16 adds the kanban grouping field.
		switch (view.getType()) {
		case 2:
		case 15: {
			Calendar_View_Conf calendarConfig = view.getCalViewConfEntity();
			viewFieldsSet.add(view.getViewFieldForSubViewComponent(calendarConfig.getDisplayComponentId()));
			viewFieldsSet.add(view.getViewFieldForSubViewComponent(calendarConfig.getSubviewComponentId()));
			if (calendarConfig.getEnddateComponentId() != null) {
				viewFieldsSet.add(view.getViewFieldForSubViewComponent(calendarConfig.getEnddateComponentId()));
			}
			break;
		}
		case 16:
			viewFieldsSet.add(view.getKanbanGroupingField());
			break;
		}

		JSONArray columns = new JSONArray();

		// Iterates over a copy of the set.
		Iterator<ZCViewField> viewFieldsItr = new ArrayList<>(viewFieldsSet).iterator();

		while (viewFieldsItr.hasNext()) {
			ZCViewField viewField = viewFieldsItr.next();
			
				// Custom actions and subform merge fields are not top-level columns; merge fields
				// appear nested under their subform below.
				if (!viewField.isCustomAction() && !viewField.isSubformMergeField()) {
					ZCFormField formField = viewField.getFormField();
					// For a composite field the parent group field is used, so the column names
					// the whole group.
					formField = viewField.isCompositeComponent() ? formField.getGroupField() : formField;
					int permissionValidationCode = ViewUtil.validateFieldPermissions(formField, viewField.getMappingSelectField(), false);
					// Only validation code 400 lets a field through; any other code skips it.
					if (permissionValidationCode != 400) {
						continue;
					}
	
					String fieldLinkName = formField.getLabelName();
					String formCompId = "" + formField.getFormComponentId();
					int formCompType = ApiUtil.getFieldApiConstantsType(formField);
					JSONObject columnObj = new JSONObject();
	
					// A field shown through a related form gets a dotted name and id: mapping
					// field "Orders" with id 11 and field "Amount" with id 22 give "Orders.Amount"
					// and "11.22", or just "Orders" when isSubFormLabelNameAlone is set and the
					// mapping field is a subform.
					if (!viewField.isInLocalSubView()) {
						ZCFormField mappingSelectField = viewField.getMappingSelectField();
						fieldLinkName = (fetchReportColumnsApi.isSubFormLabelNameAlone && mappingSelectField.isSubForm()) ? mappingSelectField.getLabelName() : mappingSelectField.getLabelName() + "." + fieldLinkName;
						formCompId = mappingSelectField.getFormComponentId() + "." + formCompId;
						// When the mapping field is a subform the column takes the subform's type,
						// not the inner field's.
						formCompType = (mappingSelectField.isSubForm()) ? ApiUtil.getFieldApiConstantsType(mappingSelectField) : ApiUtil.getFieldApiConstantsType(formField);
	
						// The nested list starts with the field itself, then adds each merge field
						// that passes the same permission check.
						if (fetchReportColumnsApi.isSubFormFieldsNeeded && viewField.getMappingSelectField().isSubForm()) {
							JSONArray subformFields = new JSONArray();
							JSONObject subformObj = new JSONObject();
	
							subformObj.put("form_component_id", "" + formField.getFormComponentId());
							subformObj.put("display_name", formField.getDisplayName());
							subformObj.put("link_name", formField.getLabelName());
							subformObj.put("type", ApiUtil.getFieldApiConstantsType(formField));
							subformFields.put(subformObj);
							columnObj.put("columns", subformFields);
	
							Iterator<ZCViewField> mergeFields = viewField.getSubViewCompsMergeFields().iterator();
	
							while (mergeFields.hasNext()) {
								ZCViewField mergeField = mergeFields.next();
								if (!mergeField.isCustomAction()) {
									ZCFormField mergeFormField = mergeField.getFormField();
									mergeFormField = mergeField.isCompositeComponent() ? mergeFormField.getGroupField() : mergeFormField;
	
									int subformPermissionValidationCode = ViewUtil.validateFieldPermissions(mergeFormField, mergeField.getMappingSelectField(), false);
									if (subformPermissionValidationCode != 400) {
										continue;
									}
	
									String mergeFieldLinkName = mergeFormField.getLabelName();
									String mergeFieldFormCompId = "" + mergeFormField.getFormComponentId();
									int mergeFieldFormCompType = ApiUtil.getFieldApiConstantsType(mergeFormField);
									JSONObject subformColumnObj = new JSONObject();
	
									subformColumnObj.put("form_component_id", mergeFieldFormCompId);
									subformColumnObj.put("display_name", mergeFormField.getDisplayName());
									subformColumnObj.put("link_name", mergeFieldLinkName);
									subformColumnObj.put("type", mergeFieldFormCompType);
									subformFields.put(subformColumnObj);
									columnObj.put("columns", subformFields);
								}
							}
						}
					}
					
					// The component id is added only when the integration handler asks for it.
					if (fetchReportColumnsApi.isFormComponentIdNeeded) {
						columnObj.put("form_component_id", formCompId);
					}
					columnObj.put("display_name", viewField.getDisplayName());
					columnObj.put("link_name", fieldLinkName);
					columnObj.put("type", formCompType);
					columns.put(columnObj);
				}
		}

		JSONObject outResp = new JSONObject();
		outResp.put("code", 3000);
		outResp.put("columns", columns);
		writeToStream(outResp);
	}

	/**
	 * Writes a sample record built from the form's field metadata, for Zapier.
	 * @throws Exception
	 */
	public void getRecordZapier() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		// The report link name is used here to look up a form.
		ZCForm form = app.getForm(viewLinkName);
		BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
		// The request parameters are copied into a table so agent_type can be added before
		// FormFieldMeta reads them.
		Hashtable requestParams = AppCreatorUtil.getValueTable(request);
		requestParams.put("agent_type", "Zapier");
		FormFieldMeta fieldMeta = new FormFieldMeta(baseContext, app, form, null, requestParams);
		JSONObject fieldDetails = fieldMeta.getFieldsMetaObject();
		// A field list without "fields" is treated as failure and raises GENERAL_ERR.
		if (fieldDetails.has("fields")) {
			JSONObject resultObj = new JSONObject();
			JSONObject dataObj = new JSONObject();
			JSONArray dataArray = new JSONArray();
			// dataObj is placed in the array before it is filled; the array keeps a reference to
			// the same object, so the values added below appear in the output.
			resultObj.put("data", dataArray.put(dataObj));
			JSONArray fields = fieldDetails.getJSONArray("fields");
			for (int i = 0; i < fields.length(); i++) {
				JSONObject field = (JSONObject) fields.get(i);
				String fieldLinkname = field.getString("link_name");
				int type = field.getInt("type");
				// Fields of type 24 get no sample value.
				if (type != 24) {
					// Lookup and integration fields get a fixed id string, the added and modified
					// user fields get "sample_user", the IP address fields get a fixed address,
					// and every other field gets the sample value for its type.
					if ((field.has("is_lookup_field") && field.getBoolean("is_lookup_field")) || (field.has("is_integration") && field.getBoolean("is_integration"))) {
						dataObj.put(fieldLinkname, "52129000000116933");
					} else if (DataModelConstants.LABEL_ADDEDUSER.equals(fieldLinkname) || DataModelConstants.LABEL_MODIFIEDUSER.equals(fieldLinkname)) {
						dataObj.put(fieldLinkname, "sample_user");
					} else if (DataModelConstants.LABEL_ADDED_IP_ADDRESS.equals(fieldLinkname) || DataModelConstants.LABEL_MODIFIED_IP_ADDRESS.equals(fieldLinkname)) {
						dataObj.put(fieldLinkname, "127.0.0.1");
					} else {
						dataObj.put(fieldLinkname, ApiUtil.getSampleDataObject(type));
					}
				}
			}
			resultObj.put("code", 3000);
			writeToStream(resultObj);
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
	}

	/**
	 * Sends the body as a JSON file download; JSONObject and JSONArray are serialized through a
	 * writer, and any other object as its toString bytes in the platform default charset.
	 */
	public void writeToStream(Object resp) {
		response.setHeader("Content-Disposition", "attachment; filename=viewrecords.json");
		response.setContentType("application/json");

		// Closing the writer or stream closes the response output, so no further writes can
		// follow.
		try (OutputStream outstream = response.getOutputStream()) {
			if (resp instanceof JSONObject) {
				try (Writer writer = new OutputStreamWriter(outstream)) {
					((JSONObject) resp).write(writer);
				}
			} else if (resp instanceof JSONArray) {
				try (Writer writer = new OutputStreamWriter(outstream)) {
					((JSONArray) resp).write(writer);
				}
			} else {
				outstream.write(resp.toString().getBytes());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Printing Resp", e);
		}
	}

	/**
	 * Checks that a name can stand as a script variable: the first character must be a letter, "_"
	 * or "$", and the rest letters, digits, "_" or "$"; Unicode letters are accepted, and null or
	 * empty returns false.
	 */
	private static boolean isScriptIdentifier(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		char first = name.charAt(0);
		if (!(Character.isLetter(first) || first == '_' || first == '$')) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends script text such as "var rows = {...}" as a text/javascript download.
	 */
	public void writeToStreamAsText(String resp) {
		response.setHeader("Content-Disposition", "attachment; filename=viewrecords.txt");
		response.setContentType("text/javascript");

		try (Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream()))) {
			writer.write(resp);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Printing Resp", e);
		}
	}

	/**
	 * Sends ready-made CSV text as a download; the response encoding is set before getOutputStream
	 * is called.
	 */
	public void writeToStreamAsCsv(String resp) {
		response.setHeader("Content-Disposition", "attachment; filename=viewrecords.csv");
		response.setContentType("text/csv");
		response.setCharacterEncoding("UTF-8");

		try (Writer writer = new BufferedWriter(new OutputStreamWriter(response.getOutputStream()))) {
			writer.write(resp);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Printing Resp", e);
		}
	}
}
