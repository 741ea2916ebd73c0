package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstants;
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
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Writes connector resource metadata to the public persistence. Methods that write directly
 * invalidate the integration meta segment so cached metadata is reloaded.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {

	private static final Logger LOGGER = Logger.getLogger(PublicConnectorProcessor.class.getName());

	/**
	 * Both are fetched once when the processor is built and then reused by every call.
	 */
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

	@Override
	public void createResourceRow(ResourceInfo resourceInfo, Long versionId, DataObject obj) throws DataAccessException {
		Row resourceRow = new Row("Service_Version_Resource");
		resourceRow.set("VERSION_ID", versionId);
		resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
		// If no link name is given, the API link name is stored as the link name too.
		resourceRow.set("LINK_NAME", resourceInfo.getLinkName() != null ? resourceInfo.getLinkName() : resourceInfo.getApiLinkName());
		resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
		resourceRow.set("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
		resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
		int visibility = 0;
		JSONArray visibilityArray = resourceInfo.getVisibility();
		// Each visibility entry is cast to int and added, so [1, 2, 4] stores 7 and a repeated
		// value counts twice ([2, 2] stores 4). A null array throws before the row is added, and a
		// non-integer entry throws ClassCastException.
		for (Object visibilityVal : visibilityArray) {
			visibility += (int) visibilityVal;
		}
		resourceRow.set("VISIBILITY", visibility);
		resourceRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		resourceRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		resourceRow.set("CREATED_DATETIME", System.currentTimeMillis());
		resourceRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(resourceRow);
		if (resourceInfo.isDynamic()) {
			Row dynamicResourceRow = new Row("Service_Version_Dynamic_Resource");
			dynamicResourceRow.set("VERSION_ID", versionId);
			// RESOURCE_ID is read from the row before it is persisted, so the dynamic row gets
			// whatever id the new row holds at this point.
			dynamicResourceRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
			obj.addRow(dynamicResourceRow);
		}

		List<ResourceFieldInfo> resourceFieldList = resourceInfo.getFields();
		if (resourceFieldList != null && resourceFieldList.size() > 0) {
			for (ResourceFieldInfo resourceField : resourceFieldList) {
				createResourceFieldRow(resourceField, resourceRow, obj);
			}
		}
		List<ServiceActionInfo> actionList = resourceInfo.getActions();
		if (actionList != null && actionList.size() > 0) {
			for (ServiceActionInfo action : actionList) {
				createActionRow(action, resourceRow, versionId, obj);
			}
		}
	}

	@Override
	public void updateResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceInfo.getResourceId(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		// A null link name leaves the stored LINK_NAME unchanged instead of clearing it.
		if (resourceInfo.getLinkName() != null) {
			updateQuery.setUpdateColumn("LINK_NAME", resourceInfo.getLinkName());
		}
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", resourceInfo.getDescription());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceInfo.getApiLinkName());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
		int visibility = 0;
		JSONArray visibilityArray = resourceInfo.getVisibility();
		// The visibility total is worked out the same way as on create. For example, [1, 4] stores
		// 5.
		for (Object visibilityVal : visibilityArray) {
			visibility += (int) visibilityVal;
		}
		updateQuery.setUpdateColumn("VISIBILITY", visibility);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateResourceWithLinkName(ResourceInfo resourceInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		// The row is found by link name and version, so LINK_NAME is written back with the same
		// value it was matched on.
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceInfo.getLinkName(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", resourceInfo.getDescription());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceInfo.getApiLinkName());
		updateQuery.setUpdateColumn("LINK_NAME", resourceInfo.getLinkName());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
		int visibility = 0;
		JSONArray visibilityArray = resourceInfo.getVisibility();
		// The visibility total is worked out the same way as on create, so a null array throws
		// before the update runs.
		for (Object visibilityVal : visibilityArray) {
			visibility += (int) visibilityVal;
		}
		updateQuery.setUpdateColumn("VISIBILITY", visibility);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);

	}

	@Override
	public void updateResources(ConnectorInfo connectorInfo) throws Exception {
		// Every resource is updated under the connector's version id. Each call also invalidates
		// the cache.
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if (resourceList != null && resourceList.size() > 0) {
			for (ResourceInfo resource : resourceList) {
				updateResource(resource, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void deleteResource(String resourceId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		// Matches on RESOURCE_ID alone, so the version is not checked.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteResources(String[] resourceIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		// Every listed resource is removed in one delete.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceIds, QueryConstants.IN);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addResourceFields(ResourceInfo resource) throws Exception {
		List<ResourceFieldInfo> resourceFieldList = resource.getFields();
		if (resourceFieldList != null && resourceFieldList.size() > 0) {
			// Nothing is written and the cache is left alone when the field list is null or empty.
			DataObject obj = DataAccess.constructDataObject();
			for (ResourceFieldInfo resourceField : resourceFieldList) {
				createResourceFieldRow(resourceField, resource.getResourceId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}

	}

	@Override
	public Long addResourceField(ResourceFieldInfo resourceInfo, Long resourceId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createResourceFieldRow(resourceInfo, resourceId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// FIELD_ID is read from the DataObject after the update, so it is the id held by the row
		// once persisted.
		return (Long) obj.getRow("Service_Version_Resource_Field").get("FIELD_ID");
	}

	@Override
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo) throws Exception {
		// If the field type maps to no enum constant, switching on the null result throws
		// NullPointerException. A format key missing from the field config makes getString throw
		// JSONException.
		switch(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(resourceFieldInfo.getFieldType())){
		case DATE : addDateFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_format"));
		break;
		case DATE_TIME : addDateTimeFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_time_format"));	
		break;
		case TIME : addTimeFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("time_format"));
		break;
		case LABEL_VALUE_DROPDOWN : upsertStaticPicklistProperty(resourceFieldInfo);
		break;
		case EXTERNAL_SELECT_FIELD : upsertLookupProperty(resourceFieldInfo);
		break;
		default : //no-op
		}
		// The cache is invalidated even when the type matched no case and nothing was written.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo, Row resourceFieldRow, DataObject obj) throws JSONException, DataAccessException {
		switch(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(resourceFieldInfo.getFieldType())){
		case DATE : addDateFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_format"),obj);
		break;
		case DATE_TIME : addDateTimeFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_time_format"),obj);	
		break;
		case TIME : addTimeFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("time_format"),obj);
		break;
		case LABEL_VALUE_DROPDOWN : addStaticPicklistProperty(resourceFieldRow, resourceFieldInfo , obj);
		break;
		case EXTERNAL_SELECT_FIELD : addLookupProperty(resourceFieldRow, resourceFieldInfo , obj);
		break;
		default : //no-op
		}
	}

	private void addSupportedSearchOperators(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject obj) throws DataAccessException {
		// Operator rows are only added for searchable fields, keyed by the FIELD_ID of the given
		// field row.
		if (fieldInfo.isSearchable()) {
			for (Object operator : fieldInfo.getSearchOperators()) {
				Row optionRow = new Row("Resource_Field_Search_Operators");
				optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
				optionRow.set("OPERATOR_ID", operator);
				obj.addRow(optionRow);
			}
		}
	}

	/**
	 * Adds the row to the caller's DataObject without querying for an existing one, so this is
	 * meant for new fields.
	 */
	private void addDateFieldProperty(Row resourceFieldRow, String dateFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Date_Field");
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("DATE_FORMAT", dateFormat);
		obj.addRow(optionRow);
	}

	private void addSupportedSearchOperators(ResourceFieldInfo fieldInfo) throws Exception {
		if (fieldInfo.isSearchable()) {
			Long fieldId = fieldInfo.getFieldId();
			// Without a field id, no operator rows can be tied to the field, so the method logs
			// and writes nothing.
			if (fieldId == null) {
				LOGGER.log(Level.SEVERE, "Error occurred -- field id is null for  ::: {0} ", fieldInfo.getDisplayName());
				return;
			}
			// Operators come from a JSON array and are later cast to int, so each entry must be an
			// integer.
			List<Object> operatorList = fieldInfo.getSearchOperators().toList();
			// Drop stored operators that are no longer in the list
			DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Search_Operators");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
			deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Search_Operators", "OPERATOR_ID"), operatorList.toArray(), QueryConstants.NOT_IN));
			deleteQuery.setCriteria(deleteCriteria);
			persistence.delete(deleteQuery);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();

			SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Field_Search_Operators"));
			connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "FIELD_ID"));
			connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "OPERATOR_ID"));

			Criteria connectorCri = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
			connectorQry.setCriteria(connectorCri);

			DataObject connectorDObj = persistence.get(connectorQry);
			Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Field_Search_Operators");
			// Stored operators are taken out of the wanted list first, so the loop below only
			// inserts what is not yet stored.
			if (connectorItr.hasNext()) {
				while (connectorItr.hasNext()) {
					Row row = connectorItr.next();
					operatorList.remove(row.getInt("OPERATOR_ID"));
				}
				for (Object operator : operatorList) {
					Row row = new Row("Resource_Field_Search_Operators");
					row.set("FIELD_ID", fieldId);
					row.set("OPERATOR_ID", (int) operator);
					connectorDObj.addRow(row);
				}
			} else {
				for (Object operator : operatorList) {
					Row row = new Row("Resource_Field_Search_Operators");
					row.set("FIELD_ID", fieldId);
					row.set("OPERATOR_ID", (int) operator);
					connectorDObj.addRow(row);
				}
			}
			persistence.update(connectorDObj);
		}
	}

	/**
	 * Upserts the date format: the first stored row for the field is updated, and a new row is
	 * inserted when none exists.
	 */
	private void addDateFieldProperty(Long fieldId, String dateFormat) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Date_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Field", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);

		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Field");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("DATE_FORMAT", dateFormat);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Resource_Date_Field");
			row.set("FIELD_ID", fieldId);
			row.set("DATE_FORMAT", dateFormat);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
	}

	private void addDateTimeFieldProperty(Row resourceFieldRow, String dateTimeFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Date_Time_Field");
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("DATE_TIME_FORMAT", dateTimeFormat);
		obj.addRow(optionRow);
	}

	/**
	 * Upserts the date-time format the same way as the date format: update the first stored row,
	 * or insert one.
	 */
	private void addDateTimeFieldProperty(Long fieldId, String dateTimeFormat) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Time_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Date_Time_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Time_Field", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);

		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Time_Field");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("DATE_TIME_FORMAT", dateTimeFormat);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Resource_Date_Time_Field");
			row.set("FIELD_ID", fieldId);
			row.set("DATE_TIME_FORMAT", dateTimeFormat);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
	}

	private void addTimeFieldProperty(Row resourceFieldRow, String timeFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Time_Field");
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("TIME_FORMAT", timeFormat);
		obj.addRow(optionRow);
	}

	/**
	 * Upserts the time format the same way as the date format: update the first stored row, or
	 * insert one.
	 */
	private void addTimeFieldProperty(Long fieldId, String timeFormat) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Time_Field"));
		connectorQry.addSelectColumn(new Column("Resource_Time_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Resource_Time_Field", "FIELD_ID"), fieldId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);

		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Time_Field");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("TIME_FORMAT", timeFormat);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Resource_Time_Field");
			row.set("FIELD_ID", fieldId);
			row.set("TIME_FORMAT", timeFormat);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
	}

	private void addLookupProperty(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject dObj) throws DataAccessException {
		// Without a mapping API id, neither the select row nor the lookup row is added.
		if (fieldInfo.getMappingApiId() != null) {
			Row row = new Row("Resource_Select_Field");
			// FIELD_ID comes from fieldInfo, so the field id must already be set. Display
			// preference, display type and select field type must be non-null.
			row.set("FIELD_ID", fieldInfo.getFieldId());
			row.set("DISPLAY_PREFERENCE", fieldInfo.getDisplayPreference().getValue());
			row.set("FORMAT", fieldInfo.getDisplayType().getValue());
			row.set("TYPE", fieldInfo.getSelectFieldType().getValue());

			Row lookupRow = new Row("Resource_Lookup_Field");
			lookupRow.set("FIELD_ID", fieldInfo.getFieldId());
			lookupRow.set("API_ID", fieldInfo.getMappingApiId());
			lookupRow.set("API_FIELD_ID", fieldInfo.getApiFieldId());
			lookupRow.set("DISPLAY_FIELD_ID", fieldInfo.getDisplayFieldId());

			dObj.addRow(row);
			dObj.addRow(lookupRow);
		}
	}
}
