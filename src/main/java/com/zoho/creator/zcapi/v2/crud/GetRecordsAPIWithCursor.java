/*
 * Serves a report's records in cursor-paged batches, either as JSON objects or as CSV text. The
 * constructor reads the call's parameters from the ApiContext, resolves the application, view and
 * base form, and sets up the thread's authorization variables when they are missing. validate
 * checks report access, max_records and field_config. prepare builds a ViewAttribute and a Finder
 * that carries the criteria, the field selection and a formatter. execute depends on that Finder:
 * it drains up to batchSize records into responseMap, which getResponse returns unchanged.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.ModuleFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.report.ReportValidator;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.ExportFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.data.Formatter;
import com.zoho.creator.live.report.data.GetRecordsFormatter;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class GetRecordsAPIWithCursor extends CreatorAPI {
    HttpServletRequest request = null;
    ZCView view = null;
    ZCForm form = null;
    boolean isJsonResponse = false;
    boolean isCsvResponse = false;
    /**
     * Starts at 200, is overwritten by max_records, and on a follow-up cursor call may be
     * overwritten again by the batch size stored with the cursor.
     */
    int batchSize = 200;
    String fieldConfig = null;
    String[] fieldsArray = null;
    boolean needPaymentDetails = false;

    /**
     * A non-null record id turns on single-record mode, which narrows the Finder to that record.
     */
    Long recId = null;
    boolean isSingleRecordFetch = false;

    String criteria = null;
    String zcVariable = null;

    /**
     * When null, this is the first page and fields come from field_config. When set, the field
     * selection and batch size are rebuilt from the cursor's stored info.
     */
    String recordCursor = null;

    String privateKey = null;
	Finder finder = null;
	boolean setKeyAsFormCompId = false;
	/**
	 * Holds the columns used for CSV output. It is filled for "custom", for CSV with the other
	 * configs, and on cursor follow-ups that yield field names. Otherwise it stays empty.
	 */
	List <ZCViewField> viewFields = null;

	ReportValidator reportValidator = null;
	/**
	 * Filled by execute with "data" and, for paged calls, "record_cursor". getResponse returns it
	 * as is.
	 */
	Map<String, Object> responseMap = null;

    GetRecordsAPIWithCursor(ApiContext apiContext) throws Exception {
        super(apiContext);
        String appLinkName = apiContext.get("app_link_name");
        String viewLinkName = apiContext.get("view_link_name");
        batchSize = apiContext.getOrDefault("max_records", 200);
        String type = apiContext.getOrDefault("type", "json");
        fieldConfig = apiContext.getOrDefault("field_config", "quick_view");
        fieldsArray = apiContext.getOrDefault("fields", (String[])null);
        recId = apiContext.getOrDefault("record_id",(Long)null);
        criteria = apiContext.getOrDefault("criteria", (String)null);
        recordCursor = apiContext.getOrDefault("record_cursor", (String)null);
        privateKey = apiContext.getOrDefault("private_link", (String)null);
        request = apiContext.getOrDefault("request", (HttpServletRequest)null);
        setKeyAsFormCompId = apiContext.getOrDefault("set_key_as_form_compid", false);
        needPaymentDetails = apiContext.getOrDefault("need_payment_details", false);

        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        view = app.getView(viewLinkName);
        form = view.getBaseForm();

        // With no thread-local variables or no application bound, public-access variables are
        // built from the current request's sharedBy attribute with viewaccess permission, and then
        // the app id is stamped on them.
        if((AuthUtil.variables.get() == null) || (AuthUtil.variables.get().getApplication() == null)) {
        	HttpServletRequest currRequest = SecurityUtil.getCurrentRequest();
        	String sharedBy = (String) currRequest.getAttribute("sharedBy");
        	Map<String, String> params = new HashMap<>();
        	params.put("scopeName", sharedBy);
    	    params.put("appLinkName", appLinkName);
    	    params.put("viewLinkName", viewLinkName);
    	    params.put("action", "viewaccess");
    	    params.put("permissions", "viewaccess");
    	    AuthUtil.initPublicVariables(currRequest, params);

    	    AuthUtil.variables.get().getApplication().setAppId(app.getApplicationId());
        }
        // Covers variables that already existed but carry no app id.
        if(((Variables) AuthUtil.variables.get()).getApplication().getAppId() == null) {
    	    AuthUtil.variables.get().getApplication().setAppId(app.getApplicationId());        	
        }
        // A private link key is only applied when none is set yet, so an existing key takes
        // precedence.
        if(privateKey != null) {
        	if(AuthUtil.variables.get().getPrivateKey() == null) {
        		AuthUtil.variables.get().setPrivateKey(privateKey);
        	}
        }

        reportValidator = new ReportValidator(view);

        // Any type other than "json" leaves isJsonResponse false, so execute takes the CSV text
        // branch. Only "csv" loads layout columns into viewFields.
        isJsonResponse = "json".equals(type);
        isCsvResponse = "csv".equals(type);
        isSingleRecordFetch = recId != null;

        viewFields = new ArrayList<ZCViewField>();
        responseMap = new HashMap<String, Object>();
    }

    @Override
    protected void validate() throws Exception {
        if (!reportValidator.isViewRecordAllowed()) {
            throw new APIV2Exception(ApiV2ErrorCodes.REPORT_NOT_ACCESSIBLE);
        }

        // Only exactly 200, 500 or 1000 pass, so max_records 300 is rejected. A batch size later
        // read from a cursor in prepare is not re-checked here.
        List<Integer> allowedBatchSizes = Arrays.asList(200, 500, 1000);
        if(!allowedBatchSizes.contains(batchSize)) {
            throw new APIV2Exception(ApiV2ErrorCodes.INVALID_VALUE_FOR_MAX_RECORDS);
        }

        List<String> allowedFieldConfigs = Arrays.asList("quick_view", "detail_view", "all", "custom");
        if(!allowedFieldConfigs.contains(fieldConfig)){
            throw new APIV2Exception(ApiV2ErrorCodes.INVALID_VALUE_FOR_FIELD_CONFIG);
        }
        
        // Third-party forms are only logged, not rejected.
        if (form.isThirdpartyForm()) {
        	LOGGER.log(Level.SEVERE, "GetRecordAPIWithCursor.java - v2.1 get records api for third party report :::: {0}", new Object[]{view.getViewId()});
		}
    }

    protected void prepare() throws Exception {
        // The access mode is set on the request before the ViewAttribute is created from it.
        // Without a request, the attribute is built from the view alone.
        if(request != null) {
        	request.setAttribute("accessMode", "restApiMode");
        }
    	ViewAttribute viewAttr = request != null ? CreatorAttribute.getViewAttribute(request, view) : CreatorAttribute.getViewAttribute(view);
    	viewAttr.setAttrVal("deviceType", 1);
    	viewAttr.setAttrVal("accessMode", "restApiMode");
    	viewAttr.setParamCriteriaStr(criteria);
    	viewAttr.setRecordCursorBased(true);
    	viewAttr.setAttrVal("setKeyAsFormCompId", setKeyAsFormCompId);
		// Reset so that each prepare starts with an empty column list.
		viewFields = new ArrayList<ZCViewField>();

        if(recordCursor == null) {
        	viewAttr.setBatchSize(batchSize);
        	// quick_view sets templateType 1 and detail_view sets 2. For CSV, the columns come
        	// from the matching report template's layout.
        	if(fieldConfig.equals("quick_view")) {
        		viewAttr.setAttrVal("templateType", 1);
        		if(isCsvResponse) {
					viewFields = (List<ZCViewField>) view.getReportTemplate(1,1).getViewFieldsBasedOnLayout();
				}
        	} else if(fieldConfig.equals("detail_view")) {
        		viewAttr.setAttrVal("templateType", 2);
        		if(isCsvResponse) {
					viewFields = (List<ZCViewField>) view.getReportTemplate(1,2).getViewFieldsBasedOnLayout();
				}
        	} else if(fieldConfig.equals("custom")) {
        		// Requested names are resolved against the layout-1 view fields and then filtered
        		// by permissions. viewFields keeps the unfiltered list, and execute filters it
        		// again for the CSV columns.
        		if(fieldsArray == null) {
                    throw new APIV2Exception(ApiV2ErrorCodes.FIELDS_EMPTY_FOR_CUSTOM_FIELD_CONFIG);
        		}
        		List<String> fieldsList = new ArrayList<String>(fieldsArray.length);
        		for(String field: fieldsArray) {
        			fieldsList.add(field);
        		}
				Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1));
				viewFields = ViewUtil.getViewFieldList(view, fieldsList, deviceBasedfields);
				Iterator<ZCViewField> viewFieldListItr = viewFields.iterator();
				List <ZCViewField> allowedFields = reportValidator.getPermittedFieldList(viewFieldListItr);
				if (allowedFields.size() == 0) {
					throw new APIV2Exception(ApiV2ErrorCodes.INVALID_FIELDS_FOR_CUSTOM_FIELD_CONFIG);
				}
				viewAttr.setSelectedColumns(allowedFields);
        	} else if(fieldConfig.equals("all")) {
        		if(isCsvResponse) {
					viewFields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1));
				}
        	}
        } else {
        	// For third-party forms only the cursor is passed on. The batch size stays the
        	// max_records value and viewFields stays empty.
        	if (form.isThirdpartyForm()) {
        		viewAttr.setRecordCursor(recordCursor);
        	} else {
	        	viewAttr.setRecordCursor(recordCursor);
			
	        	// Cursor info is looked up with the login user's zuid. Long.parseLong throws
	        	// NumberFormatException if that value is not numeric.
	        	AccessToken accessToken = new AccessToken(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
				CursorInfo cursorInfo = QueryManager.getInstance().getCursorInfo(recordCursor,accessToken);
	            // The stored request data is decimal text of the batch size, for example the bytes
	            // "500" give 500. The bytes are decoded with the platform's default charset.
	            if(cursorInfo.getRequestData() != null) {
	            	String requestData = new String(cursorInfo.getRequestData());
	                batchSize = Integer.parseInt(requestData);
	            }
				// Rebuild the selected field names from the fields stored with the cursor
				Set<ComponentFieldSet> formFieldSetList = cursorInfo.getSelectFields();
				Iterator<ComponentFieldSet> formFieldSetItr = formFieldSetList.iterator();
				ModuleFieldSet moduleFieldSet = null;
	        	FormFieldSet formFieldSet = null;
				List <String> fieldsList = new ArrayList<String>();

	        	// Each form field set contributes the label of its first form component, or the
	        	// group field's label for a composite component. A relationship prefixes the first
	        	// relation's field name, for example "Customer.Name". A subform mapping uses the
	        	// subform's primary view field label. Duplicate names are skipped.
	        	while(formFieldSetItr.hasNext()) {
	        		ComponentFieldSet compFieldSet = formFieldSetItr.next();
					String fieldLabelName = "";
					String fieldLinkName = "";
	        		if(compFieldSet instanceof FormFieldSet) {
	        			formFieldSet = (FormFieldSet)compFieldSet;
						Long fieldId = formFieldSet.getFormCompIds()[0];
						ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldId);
	
						fieldLabelName = zcFormField.getLabelName();
						if (zcFormField.isCompositeComponent()) {
							fieldLabelName = zcFormField.getGroupField().getLabelName();
						}
	
	                    if(formFieldSet.getRelationshipPath() != null) {
							String mappingFieldLabelName = formFieldSet.getRelationshipPath().getRelations()[0].getFieldName();
							ZCFormField mappingField = view.getBaseForm().getFormField(mappingFieldLabelName);
                            if(mappingField.isSubForm()){
                                ZCViewField zcViewField = view.getPrimaryViewFieldForSubform(mappingField.getFormComponentId());
                                fieldLabelName = zcViewField.getFormField().getLabelName();
							}
							fieldLabelName = mappingFieldLabelName + "." + fieldLabelName;
						}
	
						if(!fieldsList.contains(fieldLabelName)){
							fieldsList.add(fieldLabelName);
						}
	        		} else if(compFieldSet instanceof ModuleFieldSet) {
	        			moduleFieldSet = (ModuleFieldSet)compFieldSet;;
						if(moduleFieldSet.getRelationshipPath() != null){
							String mappingFieldLabelName = moduleFieldSet.getRelationshipPath().getRelations()[0].getFieldName();
							String fieldLabelname = moduleFieldSet.getRelationshipPath().getRelations()[1].getFieldName();
							fieldLinkName = mappingFieldLabelName + "." + fieldLabelname;
						}

						if(!fieldsList.contains(fieldLinkName) && !fieldLinkName.isEmpty()){
							fieldsList.add(fieldLinkName);
						}
	        		}
				}
				
				// If no names were rebuilt, no selected columns are set and viewFields stays
				// empty.
				if(fieldsList != null && !fieldsList.isEmpty()) {
					Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1));
					viewFields = ViewUtil.getViewFieldList(view, fieldsList, deviceBasedfields);
					Iterator<ZCViewField> viewFieldListItr = viewFields.iterator();
					List <ZCViewField> allowedFields = reportValidator.getPermittedFieldList(viewFieldListItr);
					if (allowedFields.size() == 0) {
						throw new APIV2Exception(ApiV2ErrorCodes.INVALID_FIELDS_FOR_CUSTOM_FIELD_CONFIG);
					}
					viewAttr.setSelectedColumns(allowedFields);
				}
        	}
        }

        // Views of type 20 get a map expression field and map fields attached before the Finder is
        // built.
        if(view.getType()==20){
			ExpressionField expressionField= ViewRecordsUtil.getMapExpressionField(viewAttr,view);
			viewAttr.setMapExpressionField(expressionField);
			viewAttr.setMapFields(ViewRecordsUtil.getMapFields(view.getBaseForm(),view.getMapsViewConfEntity()));
		}

        // A PopulateException raised while building the Finder becomes INVALID_CPA_CRITERIA_ERROR.
        // If the message contains the line-1 marker, only the text after it is kept, for example
        // "…<span>1</span> Unknown field" gives " Unknown field", with a leading space.
        try {
			finder = Finder.getInstance(view, view, viewAttr);
		} catch (PopulateException ex) {
			String errorMsg = ex.getExceptionMessage().contains("Error at line number: <span>1</span> ") ? ex.getExceptionMessage().split("Error at line number: <span>1</span>")[1] : ex.getExceptionMessage();
			throw new APIV2Exception(ApiV2ErrorCodes.INVALID_CPA_CRITERIA_ERROR, errorMsg);
		}
        // Single-record mode adds a dynamic criteria on the base form's record link id column
        // using recId.
        if(isSingleRecordFetch) {
			Criteria recCriteria = ZCCriteria.get(new Column(view.getBaseForm().getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recId, 0);
			finder.setDynamicCriteira(recCriteria);
		}
		Formatter formatter;
		// JSON responses use GetRecordsFormatter with the 2.1 flag set. Every other type uses
		// ExportFormatter.
		if(isJsonResponse) {
			formatter = new GetRecordsFormatter();
			formatter.isUserGetRecords_2_1 = true;
		} else {
			formatter = new ExportFormatter();
		}
					
		finder.setFormatter(formatter);
    }

    /**
     * Intentionally empty; all setup happens in the constructor and prepare.
     */
    protected void configure() throws Exception {

    }

    @Override
    protected void execute() throws Exception {
    	JSONArray dataArr = new JSONArray();
		DataIterator iterator = finder.getExportData();
		// With no records, the error is chosen in this order: criteria given, then single-record
		// fetch, then an empty report. So a single-record call that also carries criteria reports
		// a failed search.
		if(iterator.hasNext()) {
			if(isJsonResponse) {
				if(isSingleRecordFetch) {
					// Only the first record is returned. Payment details for recId are added when
					// requested.
					JSONObject record = iterator.hasNext() ? iterator.next() : new JSONObject();
					if(record != null) {
						responseMap.put("data", record);
						if(needPaymentDetails) {
							responseMap.put("payment_details", ApiUtil.getPaymentDetails(form, view, recId)); 
						}
					}
				} else {
					// Null records are skipped without counting, so the loop stops after batchSize
					// non-null records or when the iterator is exhausted. The next cursor is read
					// from the iterator after the loop.
					while(dataArr.length() < batchSize && iterator.hasNext()) {
						JSONObject record = iterator.next();
						if(record != null) {
							dataArr.put(record);
						}
					}
					responseMap.put("record_cursor", iterator.getNextRecordCursor());
					responseMap.put("data", dataArr);
				}
			} else {
				// The header holds the display names of the permitted viewFields, which a fresh
				// ReportValidator checks again. Each name is escaped like a cell value.
				StringBuilder sb = new StringBuilder();
				ReportValidator reportValidator = new ReportValidator(view);
				List <ZCViewField> allowedFields = reportValidator.getPermittedFieldList(this.viewFields.iterator());
				List<String> headerList = allowedFields.stream().map(viewField -> viewField.getDisplayName()).collect(Collectors.toList());
				for(int i=0;i<headerList.size();i++) {
					if(i!=0) {
						sb.append(",");
					}
					sb.append(getCSVString(headerList.get(i)));
				}
				sb.append("\n");
				// Unlike the JSON loop, counter counts every record pulled, including nulls.
				int counter = 0;
				while(counter < batchSize && iterator.hasNext()) {
						counter++;
						JSONObject record = iterator.next();
						if(record != null) {
							for(int i=0;i<allowedFields.size();i++) {
								if(i!=0) {
									sb.append(",");
								}
								ZCViewField viewField = allowedFields.get(i);
								try {
									// The key is the field's display label. A field outside the
									// local subview whose mapping field is a subform uses the
									// subform's label instead.
									String key = viewField.getViewFieldDisplayLabelName();
									if(!viewField.isInLocalSubView()) {
										if(viewField.getMappingSelectField().isSubForm()) {
											key = viewField.getMappingSelectField().getLabelName();
										}
									}

									// A missing key is logged and leaves an empty cell between
									// commas. A JSONArray value is written as its JSON text, and
									// any other non-string is logged and written with toString.
									if(record.has(key)) {
										Object fieldData = record.get(key);
										if(!(fieldData instanceof String)) {
											if (fieldData instanceof JSONArray) {
												fieldData = fieldData.toString();
											} else {
												LOGGER.log(Level.SEVERE,"Obtained different datatype {0}" , fieldData.getClass());
											}
										}
										String val = fieldData.toString();
										sb.append(getCSVString(val));
									} else {
										LOGGER.log(Level.INFO,"Field {0} missing in fetched data",key);
									}
								} catch (Exception e) {
									LOGGER.log(Level.SEVERE,"Error in getting field display names ::::: viewCompId :::: {0} :::: Exception {1}",new Object[]{viewField.getViewComponentId(),e});
								}
							}
							sb.append("\n");
						}
						
				}
				
				responseMap.put("data", sb.toString());
				// A CSV single-record response carries no record_cursor.
				if(!isSingleRecordFetch) {
					responseMap.put("record_cursor", iterator.getNextRecordCursor());
				}
			}
		} else if(criteria != null) {
            throw new APIV2Exception(ApiV2ErrorCodes.NO_RECORDS_FOUND_IN_SEARCH);
		} else if(isSingleRecordFetch) {
			throw new APIV2Exception(ApiV2ErrorCodes.NOT_VALID_RECORD_ID);
		} else {
			throw new APIV2Exception(ApiV2ErrorCodes.NO_RECORDS_IN_REPORT);
		}
    }

    @Override
    protected Object getResponse() throws Exception {
		return responseMap;
	}
	/**
	 * A value containing a comma or a quote has its quotes doubled and is wrapped in quotes, so
	 * a"b,c becomes "a""b,c". A value containing only a newline is wrapped without other changes.
	 */
	private String getCSVString(String val) {
		if(val.contains(",") || val.contains("\"")) {
			val = val.replace("\"", "\"\"");
			val = "\"" + val + "\"";
		} else if(val.contains("\n")) {
			val = "\"" + val + "\"";
		}
		return val;
	}
}
