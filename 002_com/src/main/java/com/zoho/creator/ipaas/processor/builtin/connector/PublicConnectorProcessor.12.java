package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PublicConnectorProcessor extends ConnectorProcessor {
	
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
		    
	/**
	 * A null globalParamRow means no global param matched, and no mapping row is added.
	 */
	private void createGlobalApiParameterRow(Row parameterRow,Row globalParamRow,DataObject obj) throws DataAccessException {
		if(globalParamRow != null) {
			Row globalApiParam = new Row("Service_Version_Api_Global_Param");
			globalApiParam.set("API_PARAM_ID", parameterRow.get("API_PARAM_ID"));
			globalApiParam.set("GLOBAL_PARAM_ID", globalParamRow.get("GLOBAL_PARAM_ID"));
			obj.addRow(globalApiParam);
		}
	}


	private void createApiParamRow(ApiParamInfo apiParam, Long apiId, DataObject obj,
			Long versionId, Row parameterRow) throws DataAccessException {
		Row paramRow = new Row("Service_Version_Api_Local_Param");
		paramRow.set("DISPLAY_NAME",apiParam.getDisplayName());
		String linkName = apiParam.getLinkName();
		// The stored link name comes from getApiParamLinkName, so it may differ from the one in
		// apiParam.
		linkName = getApiParamLinkName(linkName, apiParam.getDisplayName(), apiId);
		paramRow.set("LINK_NAME",linkName);
		paramRow.set("IS_DYNAMIC",apiParam.getIsDynamic());
		// The local row shares its id with the base param row, which is what the deletes by
		// LOCAL_PARAM_ID depend on.
		paramRow.set("LOCAL_PARAM_ID",parameterRow.get("API_PARAM_ID"));
		obj.addRow(paramRow);
		addApiParamValue(versionId,paramRow,apiParam,obj);
	}
	
	private void deleteLocalApiParamRow(Long apiParamId) throws DataAccessException {
		DeleteQuery delete = new DeleteQueryImpl("Service_Version_Api_Local_Param");
		delete.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"),apiParamId,0));
		persistence.delete(delete);
	}
	
	private void deleteGlobalApiParamRow(Long apiParamId) throws DataAccessException {
		DeleteQuery delete = new DeleteQueryImpl("Service_Version_Api_Global_Param");
		delete.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"),apiParamId,0));
		persistence.delete(delete);
	}


	private void updateApiParam(ApiParamInfo apiParam, Long versionId) throws Exception {
		if(apiParam.getIsLocal()) {
			updateLocalApiParam(apiParam,versionId);
		}
		else {
			// A global param is referenced by link name and resolved to its id within the version.
			updateGlobalApiParam(apiParam.getParamId(), getGlobalParamId(apiParam.getLinkName(),versionId));
		}
	}


	private void patchApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws DataAccessException {
		DataObject dObj = DataAccess.constructDataObject();
		if(apiParam.getIsLocal()) {
			// Switching a param to local adds the local row and drops its global mapping. The
			// delete runs at once, while the new row is written only by the update at the end.
			createApiParamRow(apiParam, apiId, dObj,versionId, getBaseApiParamRow(apiParam.getParamId()));
			deleteGlobalApiParamRow(apiParam.getParamId());
		}
		else {
			Row globalApiParam = new Row("Service_Version_Api_Global_Param");
			globalApiParam.set("API_PARAM_ID",apiParam.getParamId());
			globalApiParam.set("GLOBAL_PARAM_ID",getGlobalParamId(apiParam.getLinkName(),versionId));
			dObj.addRow(globalApiParam);
			deleteLocalApiParamRow(apiParam.getParamId());
		}
		persistence.update(dObj);
	}


	private void updateLocalApiParam(ApiParamInfo apiParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Local_Param");
        Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"),apiParam.getParamId() , 0);
        updateQuery.setCriteria(paramIdCri);
        updateQuery.setUpdateColumn("DISPLAY_NAME",apiParam.getDisplayName());
        updateQuery.setUpdateColumn("LINK_NAME",apiParam.getLinkName());
        updateQuery.setUpdateColumn("IS_DYNAMIC",apiParam.getIsDynamic());
        DataObject dataObject = DataAccess.constructDataObject();
        // The value rows are written by their own update inside this call, before the name and
        // flag columns change.
        updateLocalApiParamValue(versionId, apiParam, dataObject);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void updateGlobalApiParam(Long apiParamId, Long globalParamId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Global_Param");
        Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"),apiParamId , 0);
        updateQuery.setCriteria(paramIdCri);
        updateQuery.setUpdateColumn("GLOBAL_PARAM_ID",globalParamId);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	

	private void updateLocalApiParamValue(Long versionId, ApiParamInfo apiParamInfo, DataObject dObj)
			throws DataAccessException {
		if(apiParamInfo.getIsDynamic()) {
			populateParamDynamicValues(apiParamInfo.getParamValue(),versionId,dObj,apiParamInfo.getParamId(),false);
		}
		else {
			addStaticApiParam(apiParamInfo.getParamId(),apiParamInfo.getParamValue(),dObj);
		}
		// The caller's DataObject is persisted here, so it must already hold every row this call
		// should write.
		persistence.update(dObj);
	}
	
	// Resolves a "{{prefix.name[.field]}}" reference into ids and stores it as the local param's dynamic value
	private void populateParamDynamicValues(String paramValue,Long versionId,DataObject obj,Long apiParamId,boolean isSubString) throws DataAccessException {
		// The isSubString flag means paramValue is already the bare reference; otherwise the text
		// between "{{" and "}}" is used. Without both markers dynamicValue is null and no dynamic
		// value row is written.
		String dynamicValue = isSubString ? paramValue:StringUtils.substringBetween(paramValue,"{{","}}");
		if(dynamicValue != null) {
			// The dot is escaped because split takes a regex. paramArr[0] picks the kind of
			// reference, and the later segments are names that get resolved to ids.
			String[] paramArr = dynamicValue.split("\\.");
			Row row = getDynamicApiParamRow(apiParamId);
			// An existing Local_Dynamic_Param row is reused, so a param keeps at most one dynamic
			// value row. It is updated instead of added.
			boolean isUpdate = row != null;
			row = isUpdate ? row :new Row("Local_Dynamic_Param");
			row.set("LOCAL_PARAM_ID",apiParamId);
			// Constant references are stored exactly as given, with no id lookup and no mapping
			// row.
			if(paramArr[0].equals("zoho")) {
				row.set("VALUE",paramValue);
				row.set("TYPE",ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
			}
			else if(paramArr[0].equals("common")) {
				row.set("VALUE",paramValue);
				row.set("TYPE",ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
			}
			else if(paramArr[0].equals("auth_param")) {
				Long authParamId = getAuthParamId(paramArr[1],versionId);
				// Only the name segment is swapped for its id, so "{{auth_param.token}}" with auth
				// param id 42 is stored as "{{auth_param.42}}".
				row.set("VALUE",paramValue.replace(dynamicValue, dynamicValue.replace(paramArr[1], authParamId.toString())));
				row.set("TYPE",ApiParamInfo.DynamicType.AUTH_PARAM.getId());
				addAuthParamMappingRow(authParamId,apiParamId,obj);
			}
			else {
				Long mappingApiId = getApiId(paramArr[1],versionId);
				Long fieldId = getFieldId(mappingApiId,paramArr[2]);
				String modifiedValue = dynamicValue;
				// The API name is replaced before the field name. With API id 7 and field id 9,
				// "{{api.getUser.email}}" becomes "{{api.7.9}}".
				modifiedValue = modifiedValue.replace(paramArr[1], mappingApiId.toString());
				modifiedValue = modifiedValue.replace(paramArr[2], fieldId.toString());
				row.set("VALUE",paramValue.replace(dynamicValue, modifiedValue));
				row.set("TYPE",ApiParamInfo.DynamicType.API_FIELD.getId());
				addApiFieldMappingRow(mappingApiId,fieldId,apiParamId,obj);
			}
			if(isUpdate) {
				obj.updateRow(row);
			}
			else {
				obj.addRow(row);
			}
		}
	}
	
	private Row getDynamicApiParamRow(Long apiParamId) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Local_Dynamic_Param"));
		connectorQry.addSelectColumn(new Column("Local_Dynamic_Param", "LOCAL_PARAM_ID"));
		connectorQry.setCriteria(ZCCriteria.get(new Column("Local_Dynamic_Param", "LOCAL_PARAM_ID"), apiParamId, 0));
		DataObject dObj = persistence.get(connectorQry);
		if (dObj.containsTable("Local_Dynamic_Param")) {
			return dObj.getRow("Local_Dynamic_Param");
		}
		return null;
	}

	private void addAuthParamMappingRow(Long authParamId,Long apiParamId, DataObject obj)
			throws DataAccessException {
		Row mappingRow =new Row("Local_Dynamic_Param_Auth_Param");
		mappingRow.set("LOCAL_PARAM_ID",apiParamId);
		mappingRow.set("AUTH_PARAM_ID",authParamId);
		obj.addRow(mappingRow);
	}
	
	private void addApiFieldMappingRow(Long apiId,Long fieldId,Long apiParamId, DataObject obj)
			throws DataAccessException {
		Row mappingRow =new Row("Local_Dynamic_Param_Api_Field");
		mappingRow.set("LOCAL_PARAM_ID",apiParamId);
		mappingRow.set("RESPONSE_FIELD_ID",fieldId);
		mappingRow.set("API_ID",apiId);
		obj.addRow(mappingRow);
	}
	
	private void deleteGlobalDynamicParamRow(
			Long globalParamId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Global_Dynamic_Param");
        query.setCriteria(ZCCriteria.get(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"),globalParamId,0));
        persistence.delete(query);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void deleteGlobalStaticParamRow(
			Long globalParamId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Global_Static_Param");
        query.setCriteria(ZCCriteria.get(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"),globalParamId,0));
        persistence.delete(query);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateGlobalParam(ApiParamInfo param,Long versionId) throws Exception {
		Long paramId = param.getParamId();
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "DISPLAY_NAME"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "IS_DYNAMIC"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"),paramId,0));
        DataObject obj = persistence.get(query);
        Row row = obj.getRow("Service_Version_Global_Param");
        // If no global param has this id, nothing is changed.
        if(row != null) {
        	// The old value row is chosen by the stored IS_DYNAMIC flag and deleted right away.
        	// This keeps a param that switches between static and dynamic from keeping a stale
        	// value row.
        	if(row.getBoolean("IS_DYNAMIC")) {
        		deleteGlobalDynamicParamRow(paramId);
        	}
        	else {
        		deleteGlobalStaticParamRow(paramId);
        	}
        	row.set("DISPLAY_NAME", param.getDisplayName());
    		row.set("LINK_NAME", param.getLinkName());
    		row.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
    		row.set("MODIFIED_DATETIME",System.currentTimeMillis());
        	if(param.getIsDynamic()) {
        		String paramValue = param.getParamValue();
        		// A dynamic value must contain "{{...}}". Otherwise dynamicValue is null and split
        		// throws.
        		String dynamicValue = StringUtils.substringBetween(paramValue,"{{","}}");
        		String[] paramArr = dynamicValue.split("\\.");
        		row.set("IS_DYNAMIC", true);
        		// Unlike local params, a global param needs the exact "api" prefix for a field
        		// reference. Any other prefix writes no dynamic value row, although IS_DYNAMIC is
        		// still set.
        		if(paramArr[0].equals("auth_param")) {
        			createDynamicGlobalParamBasedOnAuthParam(row, paramValue,versionId,getAuthParamId(paramArr[1],versionId), obj);
        		}
        		else if(paramArr[0].equals("api")) {
        			Long apiId = getApiId(paramArr[1],versionId);
        			Long fieldId = getFieldId(apiId,paramArr[2]);
        			createDynamicGlobalParamBasedOnApi(row, paramValue,versionId,apiId,fieldId, obj);
        		}
        		else if(paramArr[0].equals("zoho") || paramArr[0].equals("common")) {
        			createDynamicGlobalParam(row, paramValue,versionId,obj,paramArr[0].equals("common") ? ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId() : ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
        		}
        	}
        	else {
        		row.set("IS_DYNAMIC", false);
        		Row staticParamRow = new Row("Global_Static_Param");
        		staticParamRow.set("GLOBAL_PARAM_ID",paramId);
        		staticParamRow.set("VALUE",param.getParamValue());
        		obj.addRow(staticParamRow);
        	}
			// The header changes and the new value rows are written together in this single
			// update.
			obj.updateRow(row);
			persistence.update(obj);
        }
	}

	@Override
	public void updateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiParamInfo> params = connectorInfo.getGlobalParams();
		Long versionId = connectorInfo.getVersionId();
		// A null list leaves every global param unchanged.
		if(params != null) {
			for(ApiParamInfo param : params) {
				updateGlobalParam(param,versionId);
			}
		}
	}
	
	@Override
	public void updateBaseApiParams(ApiInfo api) throws Exception {
		List<ApiParamInfo> params = api.getApiParams();
		if(params != null) {
			for(ApiParamInfo param : params) {
				updateBaseApiParam(param);
			}
		}
	}

	@Override
	public void updateBaseApiParam(ApiParamInfo apiParam) throws Exception {
		DataObject dObj = updateBaseApiParamRow(apiParam);
		persistence.update(dObj);
		// The integration meta cache is cleared after each write so later reads see the change.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private DataObject updateBaseApiParamRow(ApiParamInfo apiParam)
			throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));
		query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "TYPE"));
        query.setCriteria(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"),apiParam.getParamId(),0));
        DataObject dObj = persistence.get(query);
        Row paramRow = dObj.getRow("Service_Version_Base_Api_Param");
        paramRow.set("PARAM_LOCATION", apiParam.getParamType().getKey());
        paramRow.set("API_LINK_NAME",apiParam.getApiLinkName());
        // TYPE records whether the param is backed by a local row or a global mapping.
        paramRow.set("TYPE",apiParam.getIsLocal() ? ZCConnector.ParamType.LOCAL.getValue():ZCConnector.ParamType.GLOBAL.getValue());
        paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        paramRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
        dObj.updateRow(paramRow);
		return dObj;
	}

	@Override
	public void updateApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception {
		DataObject dObj = updateBaseApiParamRow(apiParam);
        Row paramRow = dObj.getRow("Service_Version_Base_Api_Param");
        // For a local param the old local row is deleted and rebuilt from apiParam. Global params
        // get only the base row update here.
        if(apiParam.getIsLocal()) {
        	// This delete runs at once. The rebuilt row is written by the update at the end,
        	// together with the base row.
        	deleteLocalApiParamRow(paramRow.getLong("API_PARAM_ID"));
        	createApiParamRow(apiParam, apiId, dObj, versionId, paramRow);
        }
		persistence.update(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateApiParams(ApiInfo apiInfo,Long versionId) throws Exception {
		List<ApiParamInfo> apiParamList = apiInfo.getApiParams();
		// A null or empty list writes nothing and does not clear the cache.
		if(apiParamList!= null && apiParamList.size()>0) {
			for(ApiParamInfo apiParam : apiParamList) {
				updateApiParam(apiParam,apiInfo.getApiId(),versionId);
			}
		}
	}
	
	@Override
	public void deleteGlobalParam(String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), paramId,0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteGlobalParam(String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
        // The array form deletes every listed id in one query.
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), paramIds,8);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteApiParam(String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), paramId,0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteApiParams(String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), paramIds,8);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addApiFields(ApiInfo apiInfo) throws Exception {
		List<ResourceFieldInfo> apiFieldList = apiInfo.getApiFields();
		// With a null or empty list nothing is written, and neither updateApi nor the cache clear
		// runs.
		if(apiFieldList!= null && apiFieldList.size()>0) {
			DataObject obj = DataAccess.constructDataObject();
			// All fields go into one DataObject, so they are written by a single update.
			for (ResourceFieldInfo apiField: apiFieldList) {
				createApiFieldRow(apiField, apiInfo.getApiId(), obj);
			}
			persistence.update(obj);
			this.updateApi(apiInfo.getApiId());
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addApiField(ResourceFieldInfo fieldInfo, Long apiId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createApiFieldRow(fieldInfo, apiId, obj);
		persistence.update(obj);
		updateApi(apiId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// FIELD_ID is read from the row after the update, so the value the persisted row holds is
		// returned.
		return (Long) obj.getRow("Service_Version_Api_Fields").get("FIELD_ID");
	}

	@Override
	public void createApiFieldRow(ResourceFieldInfo fieldInfo, Long apiId, DataObject obj) throws DataAccessException {
		Row row = new Row("Service_Version_Api_Fields");
		row.set("API_ID", apiId);
		row.set("FIELD_ID", fieldInfo.getFieldId());
		row.set("IS_MANDATORY", fieldInfo.isMandatory());
		obj.addRow(row);
	}
	
}
