/*
 * Handles create, update, delete and read requests for the fields of one connector API. The API
 * id, field id and connector link name come from inherited accessors, and answers go into the
 * inherited responseJson. For create and update, the JSON body chooses the path: the bulk path
 * when it has a "field_all" array, otherwise the single path on its "field" object. For delete,
 * the entity reference chooses between bulk and single. Writes go through the ConnectorProcessor
 * for the current provisionType, while reads go straight to the ZCConnector API instance.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// create- for bulk and single
// update - bulk and sigle
//delete - bulk and single
//fetch
//fetchall
public class ApiFieldAction extends ActionExecutor{

	private static final Logger LOGGER=Logger.getLogger(ApiFieldAction.class.getName());
	
	@Override
	public void create() throws JSONException, IOException {
		// The body is parsed outside any try, so malformed JSON throws JSONException out of create
		// instead of being logged. The same happens when the body has neither "field_all" nor
		// "field", because getJSONObject throws.
		JSONObject fieldInput=new JSONObject(new JSONTokener(request.getInputStream()));
		if(fieldInput.has("field_all")) {
			createAll(fieldInput.getJSONArray("field_all"));
		}
		else {
			createOne(fieldInput.getJSONObject("field"));
		}
	}
	
	@Override
	public void update() throws Exception {
		JSONObject fieldInput=new JSONObject(new JSONTokener(request.getInputStream()));
		if(fieldInput.has("field_all")) {
			updateMulti(fieldInput.getJSONArray("field_all"));
		}
		else {
			updateOne(fieldInput.getJSONObject("field"));
		}
	}
	
	@Override
	public void delete() throws Exception {
		String field=getEntityReference();
		// isNumeric is true only for a plain run of digits. A reference of "12" deletes one field,
		// while "12,15" fails the check and is split into ["12","15"] for the bulk call.
		if(StringUtils.isNumeric(field)) {
			delete(field);
		}
		else {
			deleteMulti(field.split(","));
		}
	}
	
	/**
	 * Every entry is converted before the processor is called, so one bad element stops the whole
	 * batch. A non-object element throws ClassCastException. Failures are logged and answered with
	 * "result" "error".
	 */
	private void createAll(JSONArray fieldInputs) {
		try {
			ApiInfo apiInfo=new ApiInfo();
			// The API id comes from the request, not the body. A non-numeric id throws
			// NumberFormatException, which the catch below turns into the error result.
			apiInfo.setApiId(Long.parseLong(getApiId()));
			
			List<ResourceFieldInfo> fieldList=new ArrayList<ResourceFieldInfo>();
			for(Object obj:fieldInputs) {
				fieldList.add(ConnectorUtil.populateApiFieldDto((JSONObject)obj));
			}
			apiInfo.setApiFields(fieldList);
			ConnectorProcessor.getInstance(provisionType).addApiFields(apiInfo);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiField addition failed", exception);
			responseJson.put(RESULT, ERROR);
		}
	}
	
	/**
	 * Adds a single field under the API id. A failure is only logged, so responseJson gets no
	 * error result here, unlike createAll.
	 */
	private void createOne(JSONObject fieldInput) {
		try {
			
			ConnectorProcessor.getInstance(provisionType).addApiField(ConnectorUtil.populateApiFieldDto(fieldInput),Long.parseLong(getApiId()));
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiField addition failed", exception);
		}
	}
	
	/**
	 * Builds the batch the same way as createAll, so one bad element stops every update. A failure
	 * is only logged and leaves no error result in responseJson.
	 */
	private void updateMulti(JSONArray fieldInputs) {
		try {
			ApiInfo apiInfo=new ApiInfo();
			apiInfo.setApiId(Long.parseLong(getApiId()));
			
			List<ResourceFieldInfo> fieldList=new ArrayList<ResourceFieldInfo>();
			for(Object obj:fieldInputs) {
				fieldList.add(ConnectorUtil.populateApiFieldDto((JSONObject)obj));
			}
			apiInfo.setApiFields(fieldList);
			ConnectorProcessor.getInstance(provisionType).updateApiFields(apiInfo);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiField update failed", exception);
		}
	}
	
	private void updateOne(JSONObject fieldInput) {
		try {
			ResourceFieldInfo fieldInfo=ConnectorUtil.populateApiFieldDto(fieldInput);
			// The field id from the request replaces whatever id the populated DTO holds, so the
			// body cannot redirect the update to another field.
			fieldInfo.setFieldId(Long.parseLong(getFieldId()));
			ConnectorProcessor.getInstance(provisionType).updateApiField(fieldInfo,Long.parseLong(getApiId()),true);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiField update failed", exception);
			responseJson.put(RESULT, ERROR);
		}
	}
	
	@Override
	public void fetchAll() {
		try {
			// parseBoolean is true only for "true" in any letter case. A missing or different
			// value gives false, so the listing falls back to getUnmappedFields.
			boolean mappedFields=Boolean.parseBoolean(request.getParameter("filter_mapped_field"));
			JSONArray array=new JSONArray();
			ZCConnector connector=ZCConnector.getInstance(provisionType,getConnectorLinkName());
			List<ResourceFieldInfo> fields=null;
			if(mappedFields) {
				fields=connector.getAPIInstance(Long.parseLong(getApiId())).getApiFields();
			}
			else {
				fields=connector.getAPIInstance(Long.parseLong(getApiId())).getUnmappedFields();
			}
			for(ResourceFieldInfo fieldInfo:fields) {
				// Each listed field is written with getApiBasicJSON, while fetch uses getBasicJSON
				// for a single field.
				array.put(fieldInfo.getApiBasicJSON());
			}
			responseJson.put("field", array);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching entities",exception);
		}
	}
	
	@Override
	public void fetch() {
		try {
			ZCConnector connector=ZCConnector.getInstance(provisionType,getConnectorLinkName());
			// Looks up the connector by link name, then the API by id, then the field by id. A
			// failure anywhere in this chain, such as a non-numeric id, lands in the catch and
			// sets the error result.
			responseJson.put("field", connector.getAPIInstance(Long.parseLong(getApiId())).getApiField(Long.parseLong(getFieldId())).getBasicJSON());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching field details",exception);
			responseJson.put(RESULT, ERROR);
		}
	}
	
	private void deleteMulti(String[] fieldIds) {
		try {
			// The ids are handed on as raw strings together with the API id; none of them is
			// parsed or checked here.
			ConnectorProcessor.getInstance(provisionType).deleteApiFields(fieldIds, Long.parseLong(getApiId()));
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Bulk delete entities failed", exception);
			responseJson.put(RESULT, ERROR);
		}
	}
	
	private void delete(String fieldId) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteApiField(fieldId, Long.parseLong(getApiId()));
		}
		catch(Exception exception) {
			// A failed single delete is only logged, while deleteMulti also sets the error result.
			LOGGER.log(Level.SEVERE,"Delete field failed", exception);
		}
	}
}
