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
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublicConnectorProcessor extends ConnectorProcessor{
	/**
	 * Both fields are set once, when the processor is constructed, and keep those values for its
	 * lifetime.
	 */
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

	/**
	 * Inserts or updates the select and lookup rows of a lookup field together.
	 */
	private void upsertLookupProperty(ResourceFieldInfo fieldInfo) throws DataAccessException {
		// Without a mapping API id nothing is written: no select row and no lookup row.
		if (fieldInfo.getMappingApiId() != null) {
			SelectQuery selectQry = new SelectQueryImpl(new Table("Resource_Select_Field"));
			selectQry.addSelectColumn(new Column("Resource_Select_Field", "FIELD_ID"));
			Criteria selectCri = ZCCriteria.get(new Column("Resource_Select_Field", "FIELD_ID"), fieldInfo.getFieldId(), 0);
			selectQry.setCriteria(selectCri);
			DataObject connectorDObj = persistence.get(selectQry);
			Row selectFieldRow = connectorDObj.getRow("Resource_Select_Field");
			if (selectFieldRow != null) {
				selectFieldRow.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
				selectFieldRow.set("FORMAT", fieldInfo.getDisplayType().getValue());
				selectFieldRow.set("TYPE", fieldInfo.getSelectFieldType().getValue());
				connectorDObj.updateRow(selectFieldRow);
				UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Lookup_Field");
				updateQuery.setCriteria(ZCCriteria.get(new Column("Resource_Lookup_Field", "FIELD_ID"), fieldInfo.getFieldId(), 0));
				// FIELD_ID is set to the same value the criteria match on, so it stays unchanged.
				updateQuery.setUpdateColumn("FIELD_ID", fieldInfo.getFieldId());
				updateQuery.setUpdateColumn("API_ID", fieldInfo.getMappingApiId());
				updateQuery.setUpdateColumn("API_FIELD_ID", fieldInfo.getApiFieldId());
				updateQuery.setUpdateColumn("DISPLAY_FIELD_ID", fieldInfo.getDisplayFieldId());
				// Runs before the select row is saved. If no lookup row exists for this field, it
				// matches nothing and no lookup row is created.
				persistence.update(updateQuery);
				persistence.update(connectorDObj);
			}
			else {
				Row row = new Row("Resource_Select_Field");
				row.set("FIELD_ID", fieldInfo.getFieldId());
				row.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
				row.set("FORMAT", fieldInfo.getDisplayType().getValue());
				row.set("TYPE", fieldInfo.getSelectFieldType().getValue());
				Row lookupRow = new Row("Resource_Lookup_Field");
				lookupRow.set("FIELD_ID", fieldInfo.getFieldId());
				lookupRow.set("API_ID", fieldInfo.getMappingApiId());
				lookupRow.set("API_FIELD_ID", fieldInfo.getApiFieldId());
				lookupRow.set("DISPLAY_FIELD_ID", fieldInfo.getDisplayFieldId());
				connectorDObj.addRow(row);
				connectorDObj.addRow(lookupRow);
				persistence.update(connectorDObj);
			}
		}
	}
	
	/**
	 * Only queues the select row in dObj; the caller persists it. FIELD_ID comes from the field
	 * row, not from fieldInfo.
	 */
	private void addStaticPicklistProperty(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject dObj) throws DataAccessException {
		Row row = new Row("Resource_Select_Field");
		row.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		row.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
		row.set("FORMAT", fieldInfo.getDisplayType().getValue());
		row.set("TYPE", fieldInfo.getSelectFieldType().getValue());
		dObj.addRow(row);
	}
	
	/**
	 * Inserts or updates the select row of a static picklist field, then calls updateResourceField
	 * for that field.
	 */
	private void upsertStaticPicklistProperty(ResourceFieldInfo resourceFieldInfo) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Resource_Select_Field"));
		selectQry.addSelectColumn(new Column("Resource_Select_Field", "FIELD_ID"));
		Criteria selectCri = ZCCriteria.get(new Column("Resource_Select_Field", "FIELD_ID"), resourceFieldInfo.getFieldId(), 0);
		selectQry.setCriteria(selectCri);
		DataObject connectorDObj = persistence.get(selectQry);
		// An existing select row gets only a new display preference and format. TYPE is written
		// only when the row is first inserted.
		if (connectorDObj.containsTable("Resource_Select_Field")) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Select_Field");
			updateQuery.setUpdateColumn("DISPLAY_PREFERENCE", resourceFieldInfo.getDisplayPreference().getValue());
			updateQuery.setUpdateColumn("FORMAT", resourceFieldInfo.getDisplayType().getValue());
			updateQuery.setCriteria(selectCri);
			persistence.update(updateQuery);
		} else {
			Row row = new Row("Resource_Select_Field");
			row.set("FIELD_ID", resourceFieldInfo.getFieldId());
			row.set("DISPLAY_PREFERENCE", resourceFieldInfo.getDisplayPreference().getValue());
			row.set("FORMAT", resourceFieldInfo.getDisplayType().getValue());
			row.set("TYPE", resourceFieldInfo.getSelectFieldType().getValue());
			connectorDObj.addRow(row);
			persistence.add(connectorDObj);
		}
		updateResourceField(resourceFieldInfo.getFieldId());
	}
	
	private void deleteLookupFieldProperties(Long fieldId) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), fieldId, 0);
		connectorQry.setCriteria(connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "CREATOR_FIELD_TYPE"), ModuleFieldInfo.ActionFieldType.EXTERNAL_SELECT_FIELD.getCreatorFieldType(), 0)));
		// The field type is checked through DataAccess, while the deletes below go through the
		// public persistence.
		DataObject dObj = DataAccess.get(connectorQry);
		// Select and lookup rows are removed only when the field exists with the external select
		// field type. Otherwise nothing is deleted.
		if (dObj.containsTable("Service_Version_Resource_Field")) {
			DeleteQuery query = new DeleteQueryImpl("Resource_Select_Field");
			query.setCriteria(ZCCriteria.get(new Column("Resource_Select_Field", "FIELD_ID"), fieldId, 0));
			persistence.delete(query);
			query = new DeleteQueryImpl("Resource_Lookup_Field");
			query.setCriteria(ZCCriteria.get(new Column("Resource_Lookup_Field", "FIELD_ID"), fieldId, 0));
			persistence.delete(query);
		}
	}
	

	@Override
	public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Long resourceId, DataObject obj) throws DataAccessException {
		Row resourceFieldRow = new Row("Service_Version_Resource_Field");
		resourceFieldRow.set("RESOURCE_ID", resourceId);
		resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName());
		resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName());
		// A null or empty link name is replaced by one derived from the display name within this
		// resource.
		String linkName = StringUtils.isEmpty(resourceFieldInfo.getLinkName()) ? getResourceFieldLinkName(null, resourceFieldInfo.getDisplayName(), resourceId, null) : resourceFieldInfo.getLinkName();
		resourceFieldRow.set("LINK_NAME", linkName);
		resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText());
		resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType());
		resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId());
		resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable());
		resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField());
		resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField());
		resourceFieldRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		resourceFieldRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Separate clock reads, so created and modified times may differ, e.g. 1000 and 1001 ms.
		resourceFieldRow.set("CREATED_DATETIME", System.currentTimeMillis());
		resourceFieldRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		if (resourceFieldInfo.isIdentifier()) {
			markAsIdentifierField(resourceId, resourceFieldRow, obj);
		}
		addFieldProperties(resourceFieldInfo, resourceFieldRow, obj);
		addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, obj);
		// The field row is added after its identifier, property and operator rows. Apart from a
		// replaced identifier row, nothing is written here; the caller persists obj.
		obj.addRow(resourceFieldRow);
	}

	@Override
	public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Row resourceRow, DataObject dObj) throws DataAccessException {
		Row resourceFieldRow = new Row("Service_Version_Resource_Field");
		resourceFieldRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
		resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName());
		resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName());
		// Only null falls back to the API link name. An empty link name is stored as it is, unlike
		// in the overload taking a resource id.
		resourceFieldRow.set("LINK_NAME", resourceFieldInfo.getLinkName() != null ? resourceFieldInfo.getLinkName() : resourceFieldInfo.getApiLinkName());
		resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText());
		resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType());
		resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId());
		resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable());
		resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField());
		resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField());
		resourceFieldRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		resourceFieldRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Separate clock reads, so created and modified times may differ by a millisecond or more.
		resourceFieldRow.set("CREATED_DATETIME", System.currentTimeMillis());
		resourceFieldRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		JSONArray options = resourceFieldInfo.getFieldOptions();
		if (options != null && options.length() > 0) {
			for (Object option : options) {
				// Every option must be a JSON object with display_name and value. Otherwise the
				// cast or getString throws, and option rows already queued stay in dObj.
				JSONObject optionJson = (JSONObject) option;
				Row optionRow = new Row("Resource_Field_Option");
				// FIELD_ID is read from the field row before that row itself is added to dObj at
				// the end.
				optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
				optionRow.set("DISPLAY_NAME", optionJson.getString("display_name"));
				optionRow.set("VALUE", optionJson.getString("value"));
				dObj.addRow(optionRow);
			}
		}
		if (resourceFieldInfo.isIdentifier()) {
			// The identifier row is queued straight into dObj. No existing identifier row of the
			// resource is looked up or removed here.
			Row identifierRow = new Row("Resource_Identifier_Field");
			identifierRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
			identifierRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
			dObj.addRow(identifierRow);
		}
		addFieldProperties(resourceFieldInfo, resourceFieldRow, dObj);
		addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, dObj);
		dObj.addRow(resourceFieldRow);
	}

	/**
	 * Points the resource's identifier at an existing field and writes the change immediately.
	 */
	private void markAsIdentifierField(Long resourceId, Long fieldId, DataObject dObj) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field");
		// Only the first identifier row of the resource is pointed at fieldId; any further rows
		// keep their field.
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("FIELD_ID", fieldId);
			connectorDObj.updateRow(row);
			persistence.update(connectorDObj);
		}
		else {
			Row row = new Row("Resource_Identifier_Field");
			row.set("RESOURCE_ID", resourceId);
			row.set("FIELD_ID", fieldId);
			dObj.addRow(row);
			// This writes the whole of dObj, so anything the caller already put in it is added
			// too. updateResourceField passes a fresh DataObject.
			persistence.add(dObj);
		}
	}
	
	private void markAsIdentifierField(Long resourceId, Row fieldRow, DataObject dObj) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID"));
		connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field");
		if (connectorItr.hasNext()) {
			// The previous identifier row is deleted and written at once, but the replacement is
			// only queued in dObj, so the resource has no identifier until the caller persists
			// dObj. Only the first existing row is removed.
			connectorDObj.deleteRow(connectorItr.next());
			persistence.update(connectorDObj);
		}
		Row row = new Row("Resource_Identifier_Field");
		row.set("RESOURCE_ID", resourceId);
		row.set("FIELD_ID", fieldRow.get("FIELD_ID"));
		dObj.addRow(row);
	}
	
	@Override
	public void updateResourceField(ResourceFieldInfo resourceFieldInfo, Long resourceId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource_Field");
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldInfo.getFieldId(), 0);
		// Both resource id and field id must match, so a field of another resource is not updated.
		// The identifier, property and operator steps below still run in that case.
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceFieldInfo.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceFieldInfo.getApiLinkName());
		// LINK_NAME is written as given, null included. No fallback is applied on update.
		updateQuery.setUpdateColumn("LINK_NAME", resourceFieldInfo.getLinkName());
		updateQuery.setUpdateColumn("HELP_TEXT", resourceFieldInfo.getHelpText());
		updateQuery.setUpdateColumn("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType());
		updateQuery.setUpdateColumn("DATA_TYPE", resourceFieldInfo.getDataType().getId());
		updateQuery.setUpdateColumn("IS_SEARCHABLE", resourceFieldInfo.isSearchable());
		updateQuery.setUpdateColumn("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField());
		updateQuery.setUpdateColumn("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		if (resourceFieldInfo.isIdentifier()) {
			markAsIdentifierField(resourceId, resourceFieldInfo.getFieldId(), DataAccess.constructDataObject());
		}
		addFieldProperties(resourceFieldInfo);
		addSupportedSearchOperators(resourceFieldInfo);
		// The field row is updated only after identifier, properties and search operators. The
		// meta segment is invalidated last, after all writes.
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateResourceFields(ResourceInfo resource) throws Exception {
		List<ResourceFieldInfo> resourceFieldList = resource.getFields();
		// A null or empty field list does nothing. Each field is written by its own update calls.
		if (resourceFieldList != null && resourceFieldList.size() > 0) {
			for (ResourceFieldInfo resourceField : resourceFieldList) {
				updateResourceField(resourceField, resource.getResourceId());
			}
		}
	}
	
	@Override
	public void deleteResourceField(String resourceFieldId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		// Only the field row is deleted here. Option, select and lookup rows are not touched by
		// this method.
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	@Override
	public void deleteResourceFields(String[] resourceFieldIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertResourceFieldOptions(ResourceFieldInfo resourceField) throws Exception {
		JSONArray options = resourceField.getFieldOptions();
		Long fieldId = resourceField.getFieldId();;
		// With no options, nothing is written and the meta segment is not invalidated.
		if (options != null && options.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (Object option : options) {
				JSONObject optionJson = (JSONObject) option;
				if (optionJson.has("old_value")) {
					// Existing options are updated at once with updateSystemInfo false, so the
					// field's system info is refreshed only once, below.
					updateResourceFieldOption(optionJson.getString("old_value"), optionJson, fieldId, false);
				} else {
					Row optionRow = new Row("Resource_Field_Option");
					optionRow.set("FIELD_ID", fieldId);
					optionRow.set("DISPLAY_NAME", optionJson.getString("display_name"));
					optionRow.set("VALUE", optionJson.getString("value"));
					// New options are collected and written together after the loop.
					obj.addRow(optionRow);
				}
			}
			persistence.update(obj);
			updateResourceField(fieldId);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public void updateResourceFieldOption(String fieldValue, JSONObject option, Long fieldId, boolean updateSystemInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Field_Option");
		Criteria fieldIdCri = ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0);
		Criteria valueCri = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), fieldValue, 0);
		// Matches on the old value within this field. If no option has that value, nothing
		// changes. The value itself may be renamed.
		updateQuery.setCriteria(fieldIdCri.and(valueCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUE", option.getString("value"));
		persistence.update(updateQuery);
		if (updateSystemInfo) {
			updateResourceField(fieldId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteResourceFieldOption(String optionValue, Long fieldId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Option");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), optionValue, 0);
		// Both value and field id must match, so equal values under other fields survive.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		// Unlike updateResourceFieldOption, the field is always refreshed after a delete.
		updateResourceField(fieldId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
}
