/*
 * Serves a paged read of a report's records through the v2 API, either a list window or a single
 * record when a record id is supplied. The constructor copies request parameters from the
 * ApiContext into fields and resolves the view. validate checks the limit and third-party
 * pagination support, prepare builds view attributes and a Finder, and execute drains the Finder
 * into dataResponse, which getResponse returns. execute relies on the finder that prepare sets, so
 * prepare must run first.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.data.GetRecordsFormatter;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class GetRecordsAPIWithRange extends CreatorAPI {
	
	HttpServletRequest request = null;
	ZCView view = null;
	int fromIndex = 0;
	/**
	 * The default of 200 is also the largest limit validate accepts.
	 */
	int noOfObjects = 200;
	String criteria = null;
	boolean isFormBased = false;
	boolean systemFieldsRequired = false;
	Long recId = null;
	boolean isDetailedView = false;
	Finder finder = null; 
	Object dataResponse = null;
	
	GetRecordsAPIWithRange(ApiContext apiContext) throws Exception {
		super(apiContext);
		String appLinkName = (String) apiContext.get("app_link_name");
		String viewLinkName = (String) apiContext.get("view_link_name");
		// getOrDefault only substitutes defaults for absent keys; a key present with a null value
		// would fail when unboxed into these primitive fields.
		fromIndex = (Integer) apiContext.getOrDefault("from", 0);
		noOfObjects = (Integer) apiContext.getOrDefault("limit", 200);
		criteria = (String) apiContext.getOrDefault("criteria", null);
		recId = (Long) apiContext.getOrDefault("record_id", null);
		request = (HttpServletRequest) apiContext.getOrDefault("request", null);
		isFormBased = (Boolean) apiContext.getOrDefault("is_form_based", false);
		systemFieldsRequired = (Boolean) apiContext.getOrDefault("system_field_required", false);
		view = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getView(viewLinkName);
		// The presence of record_id alone switches the call into single-record mode.
		isDetailedView = recId != null;
	}
	
	@Override
	protected void validate() throws Exception {
		// The limit must be between 1 and 200 inclusive, so limit 250 or 0 is rejected before any
		// query runs.
		if(noOfObjects > 200) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_FOR_RECORDS_ERROR);
		}
		if(noOfObjects<1) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MIN_LIMIT_FOR_RECORDS_ERROR);
		}

		// Large offsets are only logged, never rejected. Because of the else-if, from 60000 logs
		// only the 50000 message.
		if(fromIndex > 50000) {
			LOGGER.log(Level.SEVERE, "GetRecordsAPIWithRange.java - from parameter greater than 50000 :::: {0}", new Object[] {fromIndex});
		} else if(fromIndex > 20000) {
			LOGGER.log(Level.SEVERE, "GetRecordsAPIWithRange.java - from parameter greater than 20000 :::: {0}", new Object[] {fromIndex});
		}
		ZCForm form = view.getBaseForm();
		// Third-party forms are rejected only when their data source needs the new pagination
		// model; otherwise they proceed after being logged.
		if (form.isThirdpartyForm()) {
			LOGGER.log(Level.SEVERE, "GetRecordsAPIWithRange.java - v2 get records api for third party report :::: {0}", new Object[] {view.getViewId()});
			ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
			boolean isNewPagination = IntegrationUtil.requireNewPaginationModel(datasource,  ApiExecutor.ExecutionType.FETCH_ALL);
			if(isNewPagination) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INTEGRATION_SERVICE_NOT_SUPPORTED);	
			}
		}
	}

	@Override
	protected void prepare() throws Exception {
		if(request != null) {
			request.setAttribute("accessMode", "restApiMode");
		}
		GetRecordsFormatter apiformatter = new GetRecordsFormatter();
		// Without a servlet request, the attributes are built from the view alone.
		ViewAttribute viewAttr = request != null ? CreatorAttribute.getViewAttribute(request, view) : CreatorAttribute.getViewAttribute(view);
		// Template 2 is used for a single record and 1 for a list.
		viewAttr.setAttrVal("templateType", isDetailedView ? 2 : 1);
		viewAttr.setAttrVal("deviceType", 1);
		viewAttr.setAttrVal("accessMode", "restApiMode");
		viewAttr.setAttrVal("fromIDX", fromIndex);
		// toIDX receives the page size, not an end position: from 400 with limit 100 sets fromIDX
		// 400 and toIDX 100.
		viewAttr.setAttrVal("toIDX", noOfObjects);
		viewAttr.setParamCriteriaStr(criteria);
		if(isFormBased) {
			viewAttr.setAttrVal("systemFields", systemFieldsRequired);
		}
		// Only views of type 20 get the map expression field and map fields.
		if(view.getType() == 20){
			ExpressionField expressionField = ViewRecordsUtil.getMapExpressionField(viewAttr, view);
			viewAttr.setMapExpressionField(expressionField);
			viewAttr.setMapFields(ViewRecordsUtil.getMapFields(view.getBaseForm(), view.getMapsViewConfEntity()));
		}
		try {
			finder = Finder.getInstance(view, view, viewAttr);
		}catch(PopulateException ex) {
			// When the parser message holds the line-one marker, only the text after its first
			// occurrence is kept, so "...<span>1</span> bad token" becomes " bad token".
			String errorMsg = ex.getExceptionMessage().contains("Error at line number: <span>1</span> ") ? ex.getExceptionMessage().split("Error at line number: <span>1</span>")[1] : ex.getExceptionMessage();
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CPA_CRITERIA_ERROR,errorMsg);
		}
		finder.setFormatter(apiformatter);
		if(isDetailedView) {
			// Narrows the query to the row whose record link id equals recId.
			Criteria recCriteria = ZCCriteria.get(new Column(view.getBaseForm().getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recId, 0);
			finder.setDynamicCriteira(recCriteria);
		}
	}

	@Override
	protected void execute() throws Exception {
		JSONArray dataArr = new JSONArray();
        DataIterator iterator = finder.getExportData();
		// An empty result is reported as an error rather than an empty payload.
		if (iterator.hasNext()) {
			if(isDetailedView) {
				// hasNext is already true here, so this takes the first record and ignores any
				// later ones.
				dataResponse = iterator.hasNext() ? iterator.next() : new JSONObject();
			} else {
				while (iterator.hasNext()) {
	             JSONObject record = iterator.next();
	             // Null records are skipped, so the array can hold fewer entries than the limit.
	             if (record != null) {
	                 dataArr.put(record);
	             }
				}
				dataResponse = dataArr;
			}
        } else if (criteria != null) {
        	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND);
        } else {
        	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_DATA_AVAILABLE);
        }
	}

	@Override
	protected void configure() throws Exception {

	}

	@Override
	protected Object getResponse() throws Exception {
		// Holds a JSONArray for lists, the first record for single-record mode, or null if execute
		// has not run.
		return dataResponse; 
	}

}
