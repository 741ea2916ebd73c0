/*
 * Records field-level audit entries when a form record is deleted or updated, as a commons-chain
 * Filter. execute reads the main context and sends deletes to writeRecordAuditDelete and updates
 * to writeRecordAuditUpdate. Both paths read stored field values through getOldValue and normalize
 * them with writePreSettings. Each path fills four JSON maps: a mutation map and a privacy map for
 * PII or encrypted fields, plus two preview maps that together hold at most three entries, each
 * shortened by formattedPreviewContent. The resulting RecordAudit is written through
 * KassandraManager only for apps where isCreator5App holds.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.framework.feature.recordaudit.RecordAudit;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordAuditWrite implements Filter{
	private static final Logger LOGGER = Logger.getLogger(RecordAuditWrite.class.getName());

	/**
	 * Converts a raw value into the shape stored in the audit JSON. Null or "" becomes null. Dates
	 * and date-times become formatted strings, and encrypted ones arrive as text, so they are
	 * parsed first. An AR field becomes its model name. A collection becomes "" when empty and a
	 * JSONArray otherwise. A lookup value becomes a one-element array. A composite becomes "" when
	 * every part is empty. The collection test runs before the lookup test, so a list of lookup
	 * ids becomes an array of those ids rather than an array wrapping the list.
	 */
	private static Object writePreSettings(Object valueObject, ZCFormField formField) {
		if(valueObject == null || "".equals(valueObject)){
			return null;
		}
		if(formField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME){
			DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			if(formField.isEncrypted()){
				// Cuts everything from the last '.' onward, dropping a fractional-seconds suffix,
				// so the text is in the yyyy-mm-dd hh:mm:ss form that Timestamp.valueOf parses.
				valueObject = valueObject.toString().indexOf('.') != -1 ? valueObject.toString().substring(0, valueObject.toString().lastIndexOf('.')) : valueObject.toString();
				valueObject = Timestamp.valueOf((String)valueObject);
			}

			// An unencrypted value must already be a Date or a subclass such as Timestamp; any
			// other type throws ClassCastException, which execute catches and logs.
			Date dateValue = (Date)valueObject;
			return df.format(dateValue);
		} else if(formField.getComponentType() == ZCDBFormField.ComponentType.DATE){
			DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			if(formField.isEncrypted()){
				// Keeps only the text before the first space, so "yyyy-mm-dd hh:mm:ss" reduces to
				// the date part that java.sql.Date.valueOf accepts.
				valueObject = valueObject.toString().contains(" ") ? valueObject.toString().substring(0, valueObject.toString().indexOf(" ")): valueObject.toString();
				valueObject = java.sql.Date.valueOf((String)valueObject);
			}
			Date dateValue = (Date)valueObject;
			return df.format(dateValue);
		}
		else if(ZCFormFieldWrapper.getInstance(formField).isARField()){
			try{
				// The value is cast to Long; a failed cast or lookup is caught, and the raw value
				// is kept.
				return ARDetails.getInstance().getARModelName((Long)valueObject);
			} catch(Exception e){
				return valueObject;
			}
		}
		else if(valueObject instanceof Collection){
			// Callers treat the returned "" like null, so an empty collection is never written as
			// a value.
			return CollectionUtils.isEqualCollection((Collection)valueObject, CollectionUtils.EMPTY_COLLECTION) ? "":addCollectionInJSONArray(valueObject);
		}
		else if(formField.isLookupField()){
			JSONArray lookupJson = new JSONArray();
			// JSONArray.put returns the array itself, so the result is a one-element array.
			return lookupJson.put(valueObject);
		} 
		
		else if(formField.isCompositeField()) {
			// Returns the object as soon as one key has a non-empty string form; with no keys, or
			// all keys empty, the result is "".
			Iterator itr = ((JSONObject) valueObject).keys();
			while (itr.hasNext()) {
				String key = itr.next().toString();
				if (((JSONObject) valueObject).get(key) != null && ((JSONObject) valueObject).get(key).toString().length() > 0) {
					return valueObject;
				}
			}
			return "";
		}
		return valueObject;
	}

	/**
	 * Decides whether a field changed between its stored and submitted values. Two JSONObjects
	 * match when they have the same length and each key's value, read as a String, is equal. If
	 * reading a key throws, the exception is logged and that key is not counted as a difference.
	 * Other pairs use Objects.equals, then order-insensitive collection equality, then a
	 * BigDecimal-to-double check.
	 */
	private static boolean isEqual(Object o1,Object o2){
		boolean firstCheck = Objects.equals(o1, o2); 
		if (o1 instanceof JSONObject && o2 instanceof JSONObject) {
			JSONObject e1 = (JSONObject) o1;
			JSONObject e2 = (JSONObject) o2;
			Iterator keySetItr = e1.keys();
			boolean isEqual = (e1.length() == e2.length()) ? true:false;
			if(isEqual)
			{
				while (keySetItr.hasNext()) {
					try {
						String key = (String) keySetItr.next();
						String val1 = (String) e1.get(key);
						String val2 = (String) e2.get(key);
						if (!val1.equals(val2)) {
							isEqual = false;
							break;
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE FIELD DATA EQUAL CHECK  ", e);
					}
				}
				return isEqual;
			}
			else {
                return isEqual;
			}
		}
		if(firstCheck) {
			return true;
		}

		else 
		{
			// isEqualCollection compares element counts and ignores order, so [a, b] matches [b,
			// a] but not [a, a, b].
			if (o1 instanceof Collection && o2 instanceof Collection) {
				return CollectionUtils.isEqualCollection((Collection) o1, (Collection) o2);
			} else {
				// Applies only when the second argument is the BigDecimal. For example, a stored
				// Double 2.5 and a submitted BigDecimal 2.50 give doubleValue 2.5, so they are
				// equal. A stored Long 2 against a BigDecimal 2 is still unequal, because
				// Long.equals(Double) is false.
				if (o2 instanceof BigDecimal && o1 != null) {
					BigDecimal decimalVal = (BigDecimal) o2;
					return o1.equals(decimalVal.doubleValue());
				}
			}
		}
		return false;

	}

	/**
	 * Reads the stored value of one field for the record in tableRow. A related field reads its
	 * mapping and referenced rows and returns a list or a single value. A composite field queries
	 * its address-like table and returns a JSONObject keyed by sub-field component id. A
	 * multi-select system lookup returns USER_ID strings. Multi file or image fields return the
	 * column strings of their nested rows. Any other field returns its own column.
	 */
	private static Object getOldValue(IndexedDO indexedDo,Row tableRow,ZCFormField field) throws Exception
	{
		if(field.isRelatedField())
		{
			String relTableName     = field.getMappingTableName();
			String refTableAlias    = field.getRefFormTableAlias();
			String baseFormPk       = field.getForm().getPKColumnName();
			String refTablePK       = field.getRefFormPKColumnName();
			// Mapping rows are matched on this record's base-form primary key value.
			Iterator relItr         = indexedDo.getRows(relTableName, baseFormPk, tableRow.get(baseFormPk));

			if(field.isMultiSelectField())
			{
				List<Object> valueList  = new ArrayList<>();
				while(relItr.hasNext())
				{
					Row relRow          = (Row)relItr.next();
					// Each mapping row's ref key finds the referenced row. Values are collected
					// only when a ref field column is set, so a list can come back empty even when
					// mapping rows exist.
					Row dataRow         = indexedDo.getRow(refTableAlias, refTablePK, relRow.get(field.getRelRefPkColumnName()));

					if(field.getRefFieldColumnName()!=null){
						valueList.add(dataRow.get(field.getRefFieldColumnName()));
					}
				}
				return valueList;
			}
			else
			{
				// For a single-valued related field only the first mapping row is used; with no
				// mapping row the result is null.
				if(relItr.hasNext())
				{
					Row relRow          = (Row)relItr.next();
					Row dataRow         = indexedDo.getRow(refTableAlias, refTablePK, relRow.get(field.getRelRefPkColumnName()));
					return dataRow.get(field.getRefFieldColumnName());
				}
			}
			return null;
		}
		else if(field.isCompositeField()){
			String alTableName     = AppCreatorUtil.getALTableName(field.getComponentType().toValue());
			// The composite's own column in tableRow holds the id of its row, which is matched
			// against the first primary-key column of that table.
			String alTablePK = (String) MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0);
			Long alTablePKValue = (Long) tableRow.get(field.getColumnName());
			Criteria cr = new Criteria(new Column(alTableName, alTablePK), alTablePKValue, 0);
			SelectQuery query = new SelectQueryImpl(new Table(alTableName));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(cr);
			DataObject alTableDO = AppCreatorUtil.getPersistence().get(query);
			Row alTableRow = alTableDO.getRow(alTableName);
			JSONObject cd=new JSONObject();
			if(alTableRow != null){
				// Visible sub-fields turn null into ""; hidden sub-fields keep null. With no row
				// at all, every sub-field maps to "".
				for(ZCFormField groupField : field.getEntireGroupFields().values()){
					String colValue = (String) alTableRow.get(groupField.getColumnName());
					if(!FormUtil.getIsHidden(groupField.getFormComponentEntity(), null, null)){
						colValue = colValue == null ? "" : colValue;
					}
					// Keys are component ids as strings, the same keys writeRecordAuditUpdate
					// builds for the new value, so isEqual can compare the two key by key.
					cd.put(""+groupField.getFormComponentId(),colValue);
				}
			} else {
				for (ZCFormField groupField : field.getEntireGroupFields().values()) {
					cd.put("" + groupField.getFormComponentId(), "");
				}
			}
			return cd;
		}
		else
		{
			if(field.isMultiSelectSystemLookupField())
			{
				String relTableName     = field.getFormSystemSelectEntity().getTableName();
				String baseFormPk       = field.getForm().getPKColumnName();
				Iterator relItr         = indexedDo.getRows(relTableName, baseFormPk, tableRow.get(baseFormPk));
				List<String> valueList  = new ArrayList<>();
				while(relItr.hasNext())
				{
					Row relRow          = (Row)relItr.next();
					Object userID = relRow.get("USER_ID");
					// Ids are stored as strings so they match the List<String> that the update
					// path splits out of the submitted comma-separated value.
					valueList.add(userID.toString());
				}
				return valueList;
			}
			else
			{
				if(field.getComponentType()==ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD || field.getComponentType()==ZCDBFormField.ComponentType.MULTI_IMAGE){

					ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(field);
					String relatedFieldTableName = relatedField.getForm().getTableName();
					String relatedFieldColumnName = relatedField.getColumnName();
					String baseFormPk       = field.getForm().getPKColumnName();
					List<String> valueList  = new ArrayList<>();

					Iterator relItr = indexedDo.getRows(relatedFieldTableName, baseFormPk, tableRow.get(baseFormPk));
					while(relItr.hasNext()){
						Row relRow          = (Row)relItr.next();
						// Stored as strings, so comparison with the submitted value is
						// string-based.
						valueList.add(relRow.get(relatedFieldColumnName).toString());
					}
					return valueList;
				}

				return tableRow.get(field.getColumnName());
			}
		}
	}

	/**
	 * Casts to List and copies the elements in iteration order.
	 */
	private static JSONArray addCollectionInJSONArray(Object valueObject){
		List valueList = (List) valueObject;
		JSONArray array = new JSONArray();
		for(Object o : valueList){
			array.put(o);
		}
		return array;
	}

	/**
	 * Shortens a normalized value for the preview. A lookup keeps its first element. A
	 * multi-select keeps its first element, cut to 20 characters. A composite keeps its first
	 * non-empty key with its value cut the same way. Anything else is cut by its toString. For
	 * example, a 25-character string becomes its first 20 characters followed by "...".
	 */
	private static Object formattedPreviewContent(ZCFormField formField,Object fieldValue)
	{
		if(formField.isLookupField()){
			if(((JSONArray) fieldValue).length() > 0) {
				JSONArray valueArray = new JSONArray();
				return valueArray.put(((JSONArray) fieldValue).get(0));
			}
		}else if(formField.isMultiSelectField()){
			if(((JSONArray) fieldValue).length() > 0) {
				JSONArray valueArray = new JSONArray();
				String val = ((JSONArray) fieldValue).getString(0);
				return valueArray.put((val != null && val.length() > 20) ? val.substring(0, 20) + "..." : val);
			}
		}else if(formField.isCompositeField()){
			Iterator itr = ((JSONObject) fieldValue).keys();
			while (itr.hasNext()) {
				String key = itr.next().toString();
				String val = ((JSONObject) fieldValue).get(key) != null? ((JSONObject) fieldValue).get(key).toString() : "";
				if(val.length() > 0){
					JSONObject valueObj = new JSONObject();
					return  valueObj.put(key,(val.length() > 20)? val.substring(0, 20) + "..." : val);
				}
			}
			return "";
		}
		else {
			// A value whose text is 20 characters or fewer comes back unchanged with its original
			// type; a longer one becomes a String.
			return (fieldValue.toString().length() > 20)?fieldValue.toString().substring(0, 20)+"...":fieldValue;
		}
		// Reached only for a lookup or multi-select whose array is empty; the empty array is
		// returned as is.
		return fieldValue;

	}

	@Override
	public boolean execute(Context context) throws Exception {
		try {
			LOGGER.log(Level.INFO, "executing {0}", this.getClass().getName());
			FormRecordContext formRecordContext = (FormRecordContext) context;
			LiveUpdateContext mainContext = formRecordContext.getMainContext();
			ZCApplication app = mainContext.getApplication();

			if(EnvironmentUtil.isEnvironmentApp(app)){
				LOGGER.log(Level.FINE,"##RAWRITE NOT SUPPORTED FOR IDE AND STAGE APP :: {0}",  app.getApplicationLinkName());
				return false;
			}

			LOGGER.log(Level.FINE, "##RAWRITE INITIATED  ISUPDOPR :: {0}", mainContext.isUpdate());

			if (mainContext.isDelete()) {
				writeRecordAuditDelete(formRecordContext);
			} else if (mainContext.isUpdate()) {
				writeRecordAuditUpdate(formRecordContext);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE EXCEPTION", e);
		}
		return false;
	}


	/**
	 * write delete in record audit
	 */
	private void writeRecordAuditDelete(FormRecordContext formRecordContext) throws Exception {

		// Snapshots the stored value of every value field and composite field. Each value is
		// placed in the mutation or privacy map, and up to three entries go into the preview maps.
		Row tableRow = formRecordContext.getUpdatedRow();
		RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
		Long appID = formRecordContext.getMainContext().getApplicationId();

		JSONObject mutation = new JSONObject();
		JSONObject privacyFieldsMutation = new JSONObject();
		JSONObject previewMutation = new JSONObject();
		JSONObject privacyFieldsPreviewMutation = new JSONObject();

		IndexedDO indexDO = new IndexedDO(formRecordContext.getGlobalDO());

		Iterator<ZCFormField> iter = recordContextMeta.getZCFormFields();
		while (iter.hasNext()) {
			ZCFormField formField = iter.next();

			// A field is kept when it is a value field with a sequence number other than -2104
			// that is not a multi-select system lookup; composite fields are always kept.
			if (!((formField.isValueField() && formField.getSequenceNumber() != -2104 && !formField.isMultiSelectSystemLookupField()) || formField.isCompositeField())) {
				continue;
			}

			Object oldValue = getOldValue(indexDO, tableRow, formField);
			// An empty collection skips the field entirely, including its preview slot.
			if (oldValue instanceof Collection && CollectionUtils.isEqualCollection((Collection) oldValue, CollectionUtils.EMPTY_COLLECTION)) {
				continue;
			}

			ZCDBFormField.ComponentType compType = formField.getComponentType();
			// Encrypted date, date-time and time values are decrypted to text first;
			// writePreSettings then parses the date types.
			if (oldValue != null && !"".equals(oldValue) && formField.isEncrypted() && (compType == ZCDBFormField.ComponentType.DATE || compType == ZCDBFormField.ComponentType.DATE_TIME || compType == ZCDBFormField.ComponentType.TIME)) {
				oldValue = EARUtil.getActualValue(formField, oldValue.toString());
			}

			oldValue = writePreSettings(oldValue, formField);
			// A value that normalizes to null or "", such as an all-empty composite, goes into
			// neither mutation map.
			if (oldValue != null && !"".equals(oldValue)) {
				if(!formField.isPii() && !formField.isEncrypted()){
					mutation.put(formField.getFormComponentId().toString(), oldValue);
				} else {
					privacyFieldsMutation.put(formField.getFormComponentId().toString(), oldValue);
				}
			}

			// Preview entries are made only for Creator5 apps, never for system or rich-text
			// fields, and only while both preview maps hold fewer than three entries together.
			// Blank values still take a slot as "", so three empty eligible fields can fill the
			// preview.
			if (ZohoCreatorUtil.isCreator5App(appID) && previewMutation.length() + privacyFieldsPreviewMutation.length() < 3 && !formField.isSystemField() && compType != ZCDBFormField.ComponentType.RICH_TEXT_AREA) {
				if(!formField.isPii() && !formField.isEncrypted()){
					previewMutation.put(formField.getFormComponentId().toString(), oldValue != null && !"".equals(oldValue) ? formattedPreviewContent(formField, oldValue) : "");
				} else {
					privacyFieldsPreviewMutation.put(formField.getFormComponentId().toString(), oldValue != null && !"".equals(oldValue) ? formattedPreviewContent(formField, oldValue) : "");
				}
			}

		}

		// Unlike the update path, a delete record is built even when both mutation maps are empty,
		// though it is still written only for Creator5 apps.
		RecordAudit recordAudit = new RecordAudit();
		recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.DELETE);
		recordAudit.setFormId(formRecordContext.getMainContext().getFormId());
		recordAudit.setInetAddress(AuditTrialUtil.getInetAddress(formRecordContext.getMainContext().getApplicationId()));
		recordAudit.setRecordId((Long) formRecordContext.getRecordLinkId());
		recordAudit.setMutation(mutation);
		recordAudit.setPrivacyFieldsMutation(privacyFieldsMutation);
		recordAudit.setPreviewMutation(previewMutation);
		recordAudit.setPrivacyFieldsPreviewMutation(privacyFieldsPreviewMutation);
		if(ZohoCreatorUtil.isCreator5App(appID)){
			RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
			recordAuditApi.writeRecordAudit(recordAudit);
		}

		LOGGER.log(Level.FINE,"##RAWRITE  DEL :: FormId :: {0}, RecId :: {1}",  new Object[]{formRecordContext.getMainContext().getFormId(), formRecordContext.getRecordLinkId()});
	}

	/**
	 * Compares each auditable field the login user or group may access with its submitted value.
	 * Submitted values come from the workflow template vars, keyed by label name. Each changed
	 * field is recorded as an object with "old" and "new" keys.
	 */
	private void writeRecordAuditUpdate(FormRecordContext formRecordContext) throws Exception {

		Map newValueMap = formRecordContext.getWorkflowTemplateVars();
		Row tableRow = formRecordContext.getUpdatedRow();
		MetaManagerBeanImpl.getInstance().getAccount();
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long appID = mainContext.getApplicationId();
		// A non-numeric login ZUID throws NumberFormatException here, which execute catches, so
		// nothing is audited.
		Long loginZuid = mainContext.getLoginUserZuid() != null ? Long.parseLong(mainContext.getLoginUserZuid()) : null;
		Long loginGroupId = ShareUtil.getCurrentUserGroupId(appID);

		RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
		JSONObject mutation = new JSONObject();
		JSONObject privacyFieldsMutation = new JSONObject();
		JSONObject previewMutation = new JSONObject();
		JSONObject privacyFieldsPreviewMutation = new JSONObject();

		IndexedDO indexDO = new IndexedDO(formRecordContext.getGlobalDO());

		if(mainContext.isLoggerNeeded())
		{
			LOGGER.log(Level.SEVERE, "::: New Value Map : {0} :::", new Object[]{newValueMap});
		}

		for (Iterator<ZCFormField> iterator = recordContextMeta.getZCFormFields(); iterator.hasNext();) {
			ZCFormField formField = iterator.next();

			if(!formField.isAuditableField() || !formField.isPermitted(loginZuid, loginGroupId)){
				continue;
			}

			Object oldValue         = getOldValue(indexDO, tableRow, formField);
			Object newValue         = null;

			if(formField.getComponentType()==ZCDBFormField.ComponentType.SINGLE_SELECT) {
				// For single select, an entry under "othersVal" plus the component id takes
				// precedence over the label entry; for component id 42 the key checked first is
				// "othersVal42".
				newValue = newValueMap.get("othersVal" + formField.getFormComponentId()) == null ? newValueMap.get(formField.getLabelName()) : newValueMap.get("othersVal" + formField.getFormComponentId());
			}else{
				newValue = newValueMap.get(formField.getLabelName());
			}

			if (formField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME && newValue != null) {
				Timestamp date = (Timestamp) newValue;
				// The submitted timestamp is converted from the context's time zone to
				// DEFAULTTIMEZONE before it is compared with the stored value.
				newValue = DateTimeUtil.convertTimeZone(date,mainContext.getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
			}

			if (formField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() && newValue != null) {
				// The split list of strings lines up with the USER_ID strings from getOldValue; an
				// empty submission becomes an empty list.
				if(formField.isMultiSelectSystemLookupField()){
					// multi-select value arrives as a comma separated string
					newValue = newValue.equals("") ? new ArrayList<>() : Arrays.asList(((String) newValue).split(","));
				}else{
					String userValue = "" + newValue;
					// A non-numeric single value is treated as a user name and replaced by that
					// user's id.
					if (!NumberUtils.isNumber(userValue)) {
						newValue = ZCAccountUsers.getInstance().getUserIdFromUserName(userValue);
					}
				}
			}

			// Rebuilds the submitted composite as a JSONObject keyed by component id, the same
			// shape getOldValue returns. A hidden sub-field takes its stored value when one
			// exists, so it never counts as a change. A null record map yields an empty object.
			if(formField.isCompositeField() && newValue !=null){
				try {
					CompositeData cData = (CompositeData) newValue;
					HashMap valueHash = cData.getRecordMap();
					JSONObject cd=new JSONObject();
					if(valueHash != null){
						for(ZCFormField groupField : formField.getEntireGroupFields().values()){
							String grpFieldValue;
							// The cast holds because getOldValue returns a JSONObject for
							// composite fields.
							if(FormUtil.getIsHidden(groupField.getFormComponentEntity(),null,null) && ((JSONObject) oldValue).has(""+groupField.getFormComponentId())){
								grpFieldValue = (String)((JSONObject) oldValue).get(""+groupField.getFormComponentId());
							}else {
								grpFieldValue = (String) valueHash.get(groupField.getLabelName());
							}
							cd.put(""+groupField.getFormComponentId(), grpFieldValue);
						}
					}
					newValue = cd;

				} catch (JSONException exp) {
					LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE JSON EXCEPTION ", exp);
			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE DATA ACCESS EXCEPTION ", dae);
			} catch (MissingMetaObjectException mmoe) {
				LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE FIELD META ACCESS EXCEPTION  ", mmoe);
			}
		}

		ZCDBFormField.ComponentType compType = formField.getComponentType();
		// Only the stored value is decrypted here; the submitted value is already plain.
		if (formField.isEncrypted() && oldValue != null && (compType == ZCDBFormField.ComponentType.DATE || compType == ZCDBFormField.ComponentType.DATE_TIME || compType == ZCDBFormField.ComponentType.TIME)) {
			oldValue = EARUtil.getActualValue(formField, oldValue.toString());
		}

		// The framework Time wrapper is unwrapped to a SQL time before comparison.
		if(compType == ZCDBFormField.ComponentType.TIME && newValue != null && newValue instanceof Time)
		{
			newValue = ((Time) newValue).getSQLTime();
		}

		boolean isValEqual=isEqual(oldValue,newValue);

			if(formField.getComponentType()==ZCDBFormField.ComponentType.SINGLE_SELECT && mainContext.isLoggerNeeded()) {
				LOGGER.log(Level.SEVERE,"::: Display Name : {0} - Old Value : {1} - New Value : {2} - isValEqual : {3}",new Object[]{formField.getDisplayName(), oldValue,newValue, isValEqual});
			}

			// Both sides are normalized only after the comparison. A null or "" side is left out,
			// so a cleared field records only "old" and a newly filled field only "new".
			if (!isValEqual) {
				JSONObject jsonOldNewValueObject = new JSONObject();
				oldValue = writePreSettings(oldValue,formField);
				newValue = writePreSettings(newValue,formField);
				if(!"".equals(oldValue) && oldValue != null){
					jsonOldNewValueObject.put("old", oldValue);
				}
				if (!"".equals(newValue) && newValue != null) {
					jsonOldNewValueObject.put("new", newValue);
				}
				// PII or encrypted fields go to the privacy map; all others go to the plain
				// mutation map.
				if(!formField.isPii() && !formField.isEncrypted()){
					mutation.put(formField.getFormComponentId().toString(), jsonOldNewValueObject);
				} else {
					privacyFieldsMutation.put(formField.getFormComponentId().toString(), jsonOldNewValueObject);
				}

				if (ZohoCreatorUtil.isCreator5App(appID)) {
					JSONObject previewJsonOldNewValueObject = new JSONObject();
					// Shares the three-entry cap across both preview maps and excludes system
					// fields. Unlike the delete path, rich-text fields are not excluded.
					if (previewMutation.length() + privacyFieldsPreviewMutation.length() < 3 && !formField.isSystemField()){
						if (!"".equals(oldValue) && oldValue != null) {
							oldValue = formattedPreviewContent(formField, oldValue);
							previewJsonOldNewValueObject.put("old", oldValue);
						}
						if (!"".equals(newValue) && newValue != null) {
							newValue = formattedPreviewContent(formField, newValue);
							previewJsonOldNewValueObject.put("new", newValue);
						}
						if(!formField.isPii() && !formField.isEncrypted()){
							previewMutation.put(formField.getFormComponentId().toString(), previewJsonOldNewValueObject);
						} else {
							privacyFieldsPreviewMutation.put(formField.getFormComponentId().toString(), previewJsonOldNewValueObject);
						}
					}
				}
			}
		}

		// A record is built only when a field actually changed; preview entries alone never
		// trigger one.
		if (mutation.length() > 0 || privacyFieldsMutation.length() > 0){
			RecordAudit recordAudit = new RecordAudit();
			recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.UPDATE);
			recordAudit.setFormId(mainContext.getFormId());
			recordAudit.setInetAddress(AuditTrialUtil.getInetAddress(mainContext.getApplicationId()));
			recordAudit.setRecordId((Long) formRecordContext.getRecordLinkId());
			recordAudit.setMutation(mutation);
			recordAudit.setPrivacyFieldsMutation(privacyFieldsMutation);
			recordAudit.setPreviewMutation(previewMutation);
			recordAudit.setPrivacyFieldsPreviewMutation(privacyFieldsPreviewMutation);

			if (ZohoCreatorUtil.isCreator5App(appID)) {
				RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
				recordAuditApi.writeRecordAudit(recordAudit);
			}

			LOGGER.log(Level.FINE, "##RAWRITE UPDATE :: FormId :: {0}, RecId :: {1}", new Object[]{mainContext.getFormId(), formRecordContext.getRecordLinkId()});
		}
	}

	/**
	 * Does no cleanup. Returning false tells commons-chain that any exception from execute was not
	 * handled here.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
