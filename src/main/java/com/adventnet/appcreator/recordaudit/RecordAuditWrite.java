/*
 * Writes audit data for a form record when it is updated or deleted, running as a chain filter.
 * For each audited field it reads the stored value through getOldValue, normalizes it with
 * writePreSettings, and puts it in a plain or a privacy mutation keyed by component id; PII and
 * encrypted fields go to the privacy one. It also builds a short preview of up to three fields. It
 * resolves lookup display texts, writes a record audit, and then writes a change log entry through
 * writeChangeAudit. That entry is first shrunk to fit a size limit using textFieldIds, a set that
 * groupTextFields fills during the field walk, so the walk must finish before writeChangeAudit
 * runs.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.audit.api.AuditWriteApi;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.framework.feature.recordaudit.RecordAudit;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditEnums;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.live.form.MultiSelectLookupData;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zlquery.api.ChangeLogApi;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogEntity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * postprocess does nothing, so all the work happens in execute and the two write methods it
 * chooses between.
 */
public class RecordAuditWrite implements Filter 
{
    private static final Logger LOGGER = Logger.getLogger(RecordAuditWrite.class.getName());
	/**
	 * Component ids of text, text area, rich text, image and URL fields seen by the write methods;
	 * truncateTextFields shortens only these. Being an instance field, it holds every id added for
	 * as long as this filter object lives.
	 */
	private Set<String> textFieldIds = new HashSet<String>();

	/**
	 * Number of progressive truncation passes in writeChangeAudit; with a start of 1000 and a step
	 * of 200, the passes use limits of 1000, 800, 600, 400 and 200 characters.
	 */
	private static final int MAX_ITERATIONS = 5;

    private static final int BUFFER = 100;//PRE - MUTATION BUFFER IN BYTES

	/**
	* Description: Method to transform values before writing to CQL DB
	* @param valueObject
	* @param formField
	* @return Object
	*/
    private static Object writePreSettings(Object valueObject, ZCFormField formField){
		// Null and the empty string both become null, so callers need only one null test
		// afterwards; every branch below assumes a non-null value.
		if(valueObject == null || "".equals(valueObject)){
			return null;
		}
		// Dates are audited as formatted strings; encrypted fields arrive as text rather than Date
		// objects, so they are parsed first.
		if(formField.getComponentType() == ComponentType.DATE_TIME)
		{
			DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			if(formField.isEncrypted()){
				// Drops everything from the last dot, such as a fractional-seconds suffix;
				// Timestamp.valueOf then needs yyyy-mm-dd hh:mm:ss text and throws
				// IllegalArgumentException otherwise.
				valueObject = valueObject.toString().indexOf('.') !=-1 ? valueObject.toString().substring(0,valueObject.toString().lastIndexOf('.')) : valueObject.toString(); 
				valueObject = Timestamp.valueOf(valueObject.toString());
			}
			// Non-encrypted values must already be java.util.Date instances, which Timestamp and
			// java.sql.Date are; anything else raises ClassCastException.
			Date dateValue = (Date) valueObject;
			return df.format(dateValue);
		}
		else if(formField.getComponentType() == ComponentType.DATE)
		{
			DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			if(formField.isEncrypted()){
				// Keeps only the text before the first space, so a date with a time part becomes
				// the yyyy-mm-dd form that java.sql.Date.valueOf requires.
				valueObject = valueObject.toString().contains(" ") ? valueObject.toString().substring(0,valueObject.toString().indexOf(" ")) : valueObject.toString(); 
				valueObject = java.sql.Date.valueOf(valueObject.toString());
			}
			Date dateValue = (Date) valueObject;
			return df.format(dateValue);
		}
		else if(!(ZCFormFieldWrapper.getInstance(formField)).isARField())
		{	
		    if(valueObject instanceof Collection<?>) {
				// An empty collection becomes the empty string, which callers treat as no value; a
				// non-empty one is copied into a JSONArray, which needs a List.
				return CollectionUtils.isEqualCollection((Collection<?>)valueObject,CollectionUtils.EMPTY_COLLECTION) ? "" : addCollectionInJSONArray(valueObject);
		    }	
		    else if(formField.isLookupField()) {
		        // A single lookup value is wrapped in a one-element array, so it has the same
		        // shape fetchLookupOptions and formattedPreviewContent read by index.
		        JSONArray lookupJson = new JSONArray();
		        return lookupJson.put(valueObject);
		    }
		    else if(formField.isCompositeField()) {
		        // Returns the object unchanged as soon as any part holds a non-empty value; a
		        // composite whose parts are all empty becomes the empty string and so is not
		        // audited.
		        Iterator itr = ((JSONObject) valueObject).keys();
		        while(itr.hasNext()){
		           String key = itr.next().toString();
		           if(((JSONObject) valueObject).get(key) != null && ((JSONObject) valueObject).get(key).toString().length() > 0){
		               return valueObject;
				 	}
		        }
		        return "";
		    }
			return valueObject;
		}   
		else {
			try {
				// An AR value is cast to a Long id and replaced by its model name; if the cast or
				// the lookup throws, the raw value is kept.
				return ARDetails.getInstance().getARModelName((Long) valueObject);
			} catch (Exception e) {
				return valueObject;
			}
		}
	
	}

	/**
	* Description: Method to find whether two objects are equal
	* @param o1
	* @param o2
	* @return boolean value
	*/
	private static boolean isEqual(Object o1, Object o2) {
	 // This result is ignored when both values are JSONObjects, which are compared with similar()
	 // instead, so their content decides and key order does not.
	 boolean firstCheck = Objects.equals(o1, o2);
	 if(o1 instanceof JSONObject && o2 instanceof JSONObject){
		JSONObject e1 = (JSONObject)o1;
		JSONObject e2 = (JSONObject)o2;
		return e1.similar(e2);
	 }
	 else if(firstCheck)
	 {
		return true;
	 }
	 else if(o1 instanceof Collection<?> && o2 instanceof Collection<?>){
		// Collections compare as multisets: the same elements with the same counts, with order
		// ignored.
		return CollectionUtils.isEqualCollection((Collection<?>)o1, (Collection<?>)o2);
	 }
	 else if(o2 instanceof BigDecimal && o1 != null){
		 // Handles an old value held as a Double and a new one held as BigDecimal: the BigDecimal
		 // becomes a boxed double, so 2.5 and BigDecimal 2.5 are equal. An old Long still compares
		 // unequal, and only the second argument is checked for BigDecimal.
		 return o1.equals(((BigDecimal)o2).doubleValue());
	 }
	 return false; 
	}

	/**
	* Description: Method to fetch value from Old Table Row
	* @param indexedDo
	* @param tableRow
	* @param field
	* @return Object of old value
	*/
    private static Object getOldValue(IndexedDO indexedDo,Row tableRow, ZCFormField field) throws Exception{
        
        // Related fields keep their values in a mapping table keyed by the base form's primary
        // key. Each mapping row points, through the related reference column, to a row of the
        // referenced form, and that row's reference field column holds the value.
        if(field.isRelatedField()){
			String relTableName = field.getMappingTableName();
		    String refTableAlias = field.getRefFormTableAlias();
		    String baseFormPk = field.getForm().getPKColumnName();
		    String refTablePK = field.getRefFormPKColumnName();
		    Iterator relItr = indexedDo.getRows(relTableName,baseFormPk,tableRow.get(baseFormPk));
				
		    // Multi-select collects one value per mapping row, adding nothing when the reference
		    // field column name is null, so the list may be empty.
		    if(field.isMultiSelectField()){
                List<Object> valueList = new ArrayList();
			    while(relItr.hasNext()){
  		            Row relRow = (Row) relItr.next();
		        	    Row dataRow = indexedDo.getRow(refTableAlias,refTablePK,relRow.get(field.getRelRefPkColumnName()));
                    if(field.getRefFieldColumnName() != null){
				            valueList.add(dataRow.get(field.getRefFieldColumnName()));
					    }
			    }
			    return valueList;
		    }
		    else{
				// Single-select reads only the first mapping row and returns null when there is
				// none.
				if(relItr.hasNext()){
  		            Row relRow = (Row) relItr.next();
		        	    Row dataRow = indexedDo.getRow(refTableAlias,refTablePK,relRow.get(field.getRelRefPkColumnName()));
				    return dataRow.get(field.getRefFieldColumnName());
                }
				else{
					return null;
				}
            }
		}
		else if(field.isCompositeField()){
			// Composite values live in a separate table whose name comes from the component type;
			// the field's column in the main row holds that table's primary key, and one query
			// fetches the row.
			String alTableName = AppCreatorUtil.getALTableName(field.getComponentType().toValue());
		    String alTablePK = (String)MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0);
		    Long alTablePKValue = (Long)tableRow.get(field.getColumnName());
		    Criteria cr = new Criteria(new Column(alTableName, alTablePK), alTablePKValue, 0); 
            SelectQuery query=new SelectQueryImpl(new Table(alTableName));
	        query.addSelectColumn(new Column(null,"*"));
	        query.setCriteria(cr);
	        DataObject alTableDO= AppCreatorUtil.getPersistence().get(query);
			Row alTableRow = alTableDO.getRow(alTableName);
			JSONObject cd = new JSONObject();
		    if(alTableRow != null){
		        // Keys each part by its group field's component id and leaves out latitude and
		        // longitude. Visible parts with no value become empty strings, while hidden null
		        // parts end up with no key, since JSONObject.put with null removes the entry.
		        for(ZCFormField groupField : field.getEntireGroupFields().values()){
		            String colValue = (String)alTableRow.get(groupField.getColumnName());
					if (!FormUtil.getIsHidden(groupField.getFormComponentEntity())) {
						colValue = colValue == null ? "" : colValue;
					}
		            if(!groupField.getColumnName().equals("latitude") && !groupField.getColumnName().equals("longitude")){
		            	cd.put(""+groupField.getFormComponentId(), colValue);
			        }
				}
			}
			else{
				// With no stored row, every group field maps to the empty string, latitude and
				// longitude included.
				for(ZCFormField groupField : field.getEntireGroupFields().values()){
			            cd.put(""+groupField.getFormComponentId(), "");
				}
			}
			return cd;
		}
		else if(field.isMultiSelectSystemLookupField()){
			// Multi-select system lookups keep one row per selected user in their own table; the
			// user ids are returned as strings to match the split list built in
			// writeRecordAuditUpdate.
			String relTableName = field.getFormSystemSelectEntity().getTableName();
		    String baseFormPk = field.getForm().getPKColumnName();
		    Iterator relItr = indexedDo.getRows(relTableName,baseFormPk,tableRow.get(baseFormPk));
		    List<String> valueList = new ArrayList<>();
		    while(relItr.hasNext()){
		        Row relRow = (Row) relItr.next();
		        Object userID = relRow.get("USER_ID");
						valueList.add(userID.toString());
			}
			return valueList;
		}
        else if(field.getComponentType() == ComponentType.MULTI_FILE_UPLOAD || field.getComponentType() == ComponentType.MULTI_IMAGE){
            // Multi file and multi image fields keep one row per item in a nested form table,
            // found by the base form's primary key; each item's column value is returned as a
            // string.
            ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(field);
			String relatedFieldTableName = relatedField.getForm().getTableName();
		    String relatedFieldColumnName = relatedField.getColumnName();
		    String baseFormPk = field.getForm().getPKColumnName();
			List<String> valueList = new ArrayList();
			Iterator relItr = indexedDo.getRows(relatedFieldTableName,baseFormPk,tableRow.get(baseFormPk));
			while(relItr.hasNext())
			{
	            Row relRow = (Row) relItr.next();
				valueList.add(relRow.get(relatedFieldColumnName).toString());
			}
			return valueList;
        }
		else{
			// All other fields are read straight from the record's own row.
			return tableRow.get(field.getColumnName());
		}
     }

     /**
      * Expects a List and appends each element in order.
      */
     private static JSONArray addCollectionInJSONArray(Object valueObject)
     {
        List valueList =  (List) valueObject;
		JSONArray array = new JSONArray();
		for(Object o:valueList){
			array.put(o);
		}
		return array;
     }

	 /**
	  * Builds short preview values: text over 20 characters becomes its first 20 characters plus
	  * three dots, so a 25-character text shows 23 characters. It expects values already shaped by
	  * writePreSettings.
	  */
	 private static Object formattedPreviewContent(ZCFormField formField, Object fieldValue) {
		 
		  // Lookups show only the first entry; an empty array falls through to the general length
		  // check at the end.
		  if(formField.isLookupField()) {
		   if(((JSONArray)fieldValue).length()>0) {
		    JSONArray valueArray = new JSONArray();
		    return valueArray.put(((JSONArray)fieldValue).get(0));
		   }
		  }
		  else if(formField.isMultiSelectField()) {
			  if(((JSONArray)fieldValue).length()>0) {
				  JSONArray valueArray = new JSONArray();
				  // Only the first element is shown, cut at 20 characters; getString throws
				  // JSONException if that element is not a string.
				  String val = (String)((JSONArray)fieldValue).getString(0);
				  return valueArray.put(val != null && val.length() > 20 ? val.substring(0,20)+"..." : val);
			  }
		  }
		  else if(formField.isCompositeField()) {
				  // Shows the first part with a non-empty value as a one-key object; if every part
				  // is empty, the preview is the empty string.
				  Iterator itr = ((JSONObject) fieldValue).keys();
			  while(itr.hasNext()){
				  String key = itr.next().toString();
				  String val = ((JSONObject) fieldValue).get(key) != null ? ((JSONObject) fieldValue).get(key).toString() : "";
				  if(val.length() > 0){
					  JSONObject valueObj = new JSONObject();
					  return valueObj.put(key, val.length() > 20 ? val.substring(0,20)+"..." : val);
				  }
			  }	
			  return "";	
		  }
		
		  if(fieldValue.toString().length()>20){
			  return fieldValue.toString().substring(0,20)+"...";
		  }
		  return fieldValue;
		 } 
        

    /**
	* Description: Method to write RA data into CQL DB during update and delete of data
	* @param context
	* @return boolean value
	*/
    @Override
    public boolean execute(Context context) throws Exception
    {
		// Every failure is logged and swallowed, and false is always returned, so the rest of the
		// chain runs whether or not auditing succeeded.
		try {
			LOGGER.log(Level.INFO, "executing {0}", this.getClass().getName());
			FormRecordContext formRecordContext = (FormRecordContext) context;
			LiveUpdateContext mainContext = formRecordContext.getMainContext();
			ZCApplication app = mainContext.getApplication();
			
			// Environment apps are not audited at all.
			if(EnvironmentUtil.isEnvironmentApp(app)){
				LOGGER.log(Level.FINE, "##RAWRITE NOT SUPPORTED FOR IDE AND STAGE APP :: {0}", app.getApplicationLinkName());
                return false;
			}
			LOGGER.log(Level.FINE, "##RAWRITE INITIATED  ISUPDOPR :: {0}", mainContext.isUpdate());

			// Delete is tested before update, so a context flagged as both is audited as a delete;
			// a context that is neither writes nothing.
			if (mainContext.isDelete()) {  
                writeRecordAuditDelete(formRecordContext);
            } else{
                 if (mainContext.isUpdate()) {				
                writeRecordAuditUpdate(formRecordContext);
            	}
            }
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE EXCEPTION", e);
		}
		return false;
	}
	
	
	/**
	 * A delete has no new value, so each field's stored value is put in the mutation directly
	 * instead of as an old/new pair.
	 */
	private void writeRecordAuditDelete(FormRecordContext formRecordContext) throws Exception
    {
        Row tableRow = formRecordContext.getUpdatedRow();
        RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
		Long appID = formRecordContext.getMainContext().getApplicationId();
        JSONObject mutation = new JSONObject();
        JSONObject privacyFieldsMutation = new JSONObject();
        JSONObject previewMutation = new JSONObject();
        JSONObject privacyFieldsPreviewMutation = new JSONObject();
        // Wraps the global data object so getOldValue can look up related rows by table and
        // column.
        IndexedDO indexDO = new IndexedDO(formRecordContext.getGlobalDO()); 
        JSONObject lookupAudits = new JSONObject();
        Iterator<ZCFormField> iter = recordContextMeta.getZCFormFields();
		while (iter.hasNext()) {
            ZCFormField formField = iter.next();
			// Takes value fields, except sequence number -2104 and multi-select system lookups,
			// plus every composite field; record type fields are then skipped.
			if((formField.isValueField() && formField.getSequenceNumber() != -2104 && !formField.isMultiSelectSystemLookupField()) || formField.isCompositeField()) {
                if(formField.getComponentType() == ComponentType.RECORD_TYPE){
                    continue;
                }
                Object oldValue = getOldValue(indexDO, tableRow, formField);
				// A field whose stored value is an empty collection is skipped before any other
				// work, so it adds nothing to the mutation, lookups or preview.
				if (oldValue instanceof Collection<?>) {
					if (CollectionUtils.isEqualCollection((Collection) oldValue, CollectionUtils.EMPTY_COLLECTION)) {
						continue;
					}
				}
				ComponentType compType = formField.getComponentType();
				if(oldValue != null && !"".equals(oldValue)){
					// Encrypted date and time values are stored as text; getActualValue yields the
					// plain value that writePreSettings then parses.
					if(formField.isEncrypted() && (compType == ComponentType.DATE || compType == ComponentType.DATE_TIME || compType == ComponentType.TIME )){
						oldValue = EARUtil.getActualValue(formField,oldValue.toString());
					}
				}
                    oldValue = writePreSettings(oldValue, formField);

				if(oldValue != null && !"".equals(oldValue)){				
					// PII and encrypted fields go into the privacy mutation, which
					// writeChangeAudit stores only in encrypted form.
					if(formField.isPii() || formField.isEncrypted()){
						privacyFieldsMutation.put(formField.getFormComponentId().toString(),  oldValue);
					}
					else{
		                 mutation.put(formField.getFormComponentId().toString(),  oldValue);
					}        		
            	}
				// Lookup display texts are collected apart and merged into the mutation only after
				// writeRecordAudit has been called, just before the change log write.
				if(formField.isLookupField() && !formField.isSubForm() && !formField.isIntegrationField() && !formField.isIntegField() && !formField.isThirdpartyField()){
					Object lookupval = fetchLookupOptions(formField,oldValue);
					if(!"".equals(lookupval) && lookupval != null){
						lookupAudits.put(formField.getFormComponentId().toString(),lookupval);
					}
				}
			
				// The preview holds at most three fields across both preview objects and skips
				// system and rich text fields; a field with no value still takes a slot, with an
				// empty string.
				if(ZohoCreatorUtil.isCreator5App(appID) && ((previewMutation.length() + privacyFieldsPreviewMutation.length()) < 3) && !formField.isSystemField() && compType != ComponentType.RICH_TEXT_AREA){
					if(formField.isPii() || formField.isEncrypted()){
						privacyFieldsPreviewMutation.put(formField.getFormComponentId().toString(), (oldValue != null && !"".equals(oldValue)) ? formattedPreviewContent(formField,oldValue) : "");
					}
					else{
						previewMutation.put(formField.getFormComponentId().toString(), (oldValue != null && !"".equals(oldValue)) ? formattedPreviewContent(formField,oldValue) : "");
					}
				}
				// Every field that gets this far is recorded for possible truncation, whether or
				// not it had a value.
				groupTextFields(formField);   
            }	
        }
        RecordAudit recordAudit = new RecordAudit();
        recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.DELETE);
        recordAudit.setFormId(formRecordContext.getMainContext().getFormId());
        recordAudit.setInetAddress(AuditTrialUtil.getInetAddress(formRecordContext.getMainContext().getApplicationId()));
        // The record link id must be a Long, or the cast throws ClassCastException.
        recordAudit.setRecordId((Long) formRecordContext.getRecordLinkId());
        recordAudit.setMutation(mutation);
        recordAudit.setPrivacyFieldsMutation(privacyFieldsMutation);
        recordAudit.setPreviewMutation(previewMutation);
        recordAudit.setPrivacyFieldsPreviewMutation(privacyFieldsPreviewMutation);
		// Both the record audit write and the change log write happen only when this check passes;
		// otherwise the built mutations are dropped.
		if (ZohoCreatorUtil.isCreator5App(appID)) {
			RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
			recordAuditApi.writeRecordAudit(recordAudit);

			Iterator<String> keys = lookupAudits.keys();
			while(keys.hasNext()){
				String key = keys.next();
				mutation.put(key, lookupAudits.get(key));
			}

			writeChangeAudit(appID, formRecordContext.getMainContext().getFormId(), (Long)formRecordContext.getRecordLinkId(), mutation,privacyFieldsMutation , ChangeLogEntity.Action.DELETE);
		}
		LOGGER.log(Level.FINE, "##RAWRITE  DEL :: FormId :: {0}, RecId :: {1}", new Object[]{formRecordContext.getMainContext().getFormId(), formRecordContext.getRecordLinkId()});
    }

    
    /**
     * Compares, for each auditable field the login user may access, the stored value with the
     * submitted value from the workflow template variables, which are keyed by label. Only fields
     * that differ are audited.
     */
    private void writeRecordAuditUpdate(FormRecordContext formRecordContext) throws Exception{
			Map newValueMap = formRecordContext.getWorkflowTemplateVars();
			Row tableRow = formRecordContext.getUpdatedRow();
			LiveUpdateContext mainContext = formRecordContext.getMainContext();
			Long appID = mainContext.getApplicationId();
			Long loginZuid = mainContext.getLoginUserZuid() != null ? Long.parseLong(mainContext.getLoginUserZuid()) : null;
			Long loginGroupId = ShareUtil.getCurrentUserGroupId(appID);
			RecordContextMeta recordContextMeta = formRecordContext.getRecordContextMeta();
			JSONObject lookupAudits = new JSONObject();
			JSONObject mutation = new JSONObject();
			JSONObject privacyFieldsMutation = new JSONObject();
			JSONObject previewMutation = new JSONObject();
			JSONObject privacyFieldsPreviewMutation = new JSONObject();
			IndexedDO indexDO = new IndexedDO(formRecordContext.getGlobalDO());
			if(mainContext.isLoggerNeeded()){
				LOGGER.log(Level.SEVERE, "::: New Value Map : {0} :::", new Object[] {newValueMap});
			}
			// Extra value dumps are logged for this one application id.
			if(appID.equals(8417000003383506L)){
				LOGGER.log(Level.SEVERE, "::: WorkflowTempVars : {0,e} :::", new Object[] {newValueMap});
				LOGGER.log(Level.SEVERE, "::: Form Record Context Value Table : {0,e} :::", new Object[] {formRecordContext.getValueTable()});
				LOGGER.log(Level.SEVERE, "::: Old Values Table Row : {0,e} :::", new Object[] {tableRow});
			}
			Iterator<ZCFormField> iterator = recordContextMeta.getZCFormFields();
			while (iterator.hasNext()) {
			   ZCFormField formField = iterator.next();
			   if(formField.isAuditableField()){
					   if(formField.isPermitted(loginZuid, loginGroupId)){
						Object oldValue = getOldValue(indexDO,tableRow,formField);
						Object newValue;
						// Single-select fields prefer the value under "othersVal" plus the
						// component id and fall back to the label-keyed value when that is null.
						if(formField.getComponentType() == ComponentType.SINGLE_SELECT){
							newValue = newValueMap.get("othersVal"+formField.getFormComponentId()) == null ? newValueMap.get(formField.getLabelName()) : newValueMap.get("othersVal"+formField.getFormComponentId());
						}
						else{
							newValue = newValueMap.get(formField.getLabelName());
						}
						// New date-time values must be Timestamps; they are converted from the
						// user's time zone to the default time zone before being compared with
						// stored values.
						if((formField.getComponentType() == ComponentType.DATE_TIME) && (newValue != null)) {
							Timestamp date = (Timestamp)newValue;
							newValue = DateTimeUtil.convertTimeZone(date, mainContext.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
						}
						// For a multi-select system lookup, a comma-separated string becomes a
						// list of ids: "11,12" gives ["11","12"] and an empty string gives an
						// empty list. A single value that is not numeric is taken as a user name
						// and replaced by its user id.
						if((formField.getComponentType().getIntValue() == ComponentType.SYSTEM_LOOKUP.getIntValue()) && (newValue != null)) {
							if(formField.isMultiSelectSystemLookupField()){
								newValue =  newValue.equals("") ? new ArrayList<>() : Arrays.asList(((String)newValue).split(","));
							}
							else{
								String userValue = ""+newValue;
								if(!NumberUtils.isNumber(userValue)){
									newValue = ZCAccountUsers.getInstance().getUserIdFromUserName(userValue);
								}
							}
						}
						if(formField.isCompositeField() && newValue != null){
							try{
								// Rebuilds the new composite into the JSON shape getOldValue
								// produces. Hidden group fields keep their stored old part, the
								// rest take the submitted value by label, and latitude and
								// longitude are dropped.
								CompositeData cData = (CompositeData)newValue;
								HashMap valueHash = (HashMap) cData.getRecordMap();
								JSONObject cd = new JSONObject();
								if (valueHash != null) {
									   for(ZCFormField groupField : formField.getEntireGroupFields().values()){
							       	
									        String grpFieldValue = null;
											if(FormUtil.getIsHidden(groupField.getFormComponentEntity()) && (((JSONObject)oldValue).has(""+groupField.getFormComponentId()))){
												grpFieldValue = (String) ((JSONObject)oldValue).get(""+groupField.getFormComponentId());
											}
											else{
									            grpFieldValue = (String) valueHash.get(groupField.getLabelName());
											}

									        if(!groupField.getColumnName().equals("latitude") && !groupField.getColumnName().equals("longitude")){
							        	        cd.put(""+groupField.getFormComponentId(), grpFieldValue);
									        }
											
						            	}
								}
								
								// When the record map is null, the new value becomes an empty
								// object.
								newValue = cd;
							}
							catch (JSONException exp){
								LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE JSON EXCEPTION ",exp);
							}
							catch(DataAccessException dae){
								LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE DATA ACCESS EXCEPTION ", dae);
							}
							catch(MissingMetaObjectException mmoe){
								LOGGER.log(Level.SEVERE, "RECORD AUDIT WRITE - COMPOSITE FIELD META ACCESS EXCEPTION  ", mmoe);
							}
							
						}
						ComponentType compType = formField.getComponentType();
						// Encrypted date and time old values are decrypted before the comparison.
						if(formField.isEncrypted() && (oldValue != null) && (compType == ComponentType.DATE || compType == ComponentType.DATE_TIME || compType == ComponentType.TIME )){
							oldValue = EARUtil.getActualValue(formField,oldValue.toString());
						}
						// Time values are unwrapped through getSQLTime before being compared with
						// the stored value.
						if((compType == ComponentType.TIME) && newValue != null && newValue instanceof Time){
							newValue = ((Time)newValue).getSQLTime();
						}
						
						// The comparison uses raw values, before writePreSettings formatting.
						boolean isValEqual = isEqual(oldValue, newValue);
						if(formField.getComponentType() == ComponentType.SINGLE_SELECT && mainContext.isLoggerNeeded()){
							LOGGER.log(Level.SEVERE, "::: Display Name : {0} - Old Value : {1} - New Value : {2} - isValEqual : {3}", new Object[]{formField.getDisplayName(), oldValue, newValue, isValEqual});
						}
						if(!isValEqual){
							JSONObject jsonOldNewValueObject = new JSONObject();		
							// Both sides are formatted only once a difference is found. A side
							// that formats to null or empty is left out, so a newly filled field
							// has only "new" and a cleared field has only "old".
							oldValue = writePreSettings(oldValue, formField);
							newValue = writePreSettings(newValue, formField);
							if(!"".equals(oldValue) && oldValue != null){
								jsonOldNewValueObject.put("old", oldValue);
							}
							if(!"".equals(newValue) && newValue!=null){
								jsonOldNewValueObject.put("new", newValue);
							}
							
							if(formField.isPii() || formField.isEncrypted()){
							 	privacyFieldsMutation.put(formField.getFormComponentId().toString(), jsonOldNewValueObject);	
							}
							else{
							 	mutation.put(formField.getFormComponentId().toString(), jsonOldNewValueObject);	
							}
							
							if(ZohoCreatorUtil.isCreator5App(appID)){
								JSONObject previewJsonOldNewValueObject = new JSONObject();
								// Preview slots are shared by both preview objects and capped at
								// three changed non-system fields.
								if(((previewMutation.length() + privacyFieldsPreviewMutation.length()) < 3) && !formField.isSystemField()){
									if(!"".equals(oldValue) && oldValue != null){
										Object oldValueforPreview = formattedPreviewContent(formField,oldValue);
										previewJsonOldNewValueObject.put("old", oldValueforPreview);
									}
									if(!"".equals(newValue) && newValue!=null){
										Object newValueforPreview = formattedPreviewContent(formField,newValue);
										previewJsonOldNewValueObject.put("new", newValueforPreview);
									}

									if(formField.isPii() || formField.isEncrypted()){
										privacyFieldsPreviewMutation.put(formField.getFormComponentId().toString(), previewJsonOldNewValueObject);	
									}
									else{
										previewMutation.put(formField.getFormComponentId().toString(), previewJsonOldNewValueObject);	
									}
								}
							}
							// In updates, only changed fields are recorded for truncation.
							groupTextFields(formField);
						}
						// Display texts are compared separately from the value check.
						// fetchLookupOptions resolves only JSONArray values, which
						// writePreSettings produces for lookups once a difference has been found.
						if(formField.isLookupField() && !formField.isSubForm() && !formField.isIntegrationField() && !formField.isIntegField() && !formField.isThirdpartyField()){
							oldValue = fetchLookupOptions(formField,oldValue);
							newValue = fetchLookupOptions(formField,newValue);
							if(!isEqual(oldValue,newValue)){
								JSONObject jsonOldNewValueObject = new JSONObject();
								if(!"".equals(oldValue) && oldValue != null){
									jsonOldNewValueObject.put("old", oldValue);
								}
								if(!"".equals(newValue) && newValue!=null){
									jsonOldNewValueObject.put("new", newValue);
								}
								if(!jsonOldNewValueObject.isEmpty()){
									lookupAudits.put(formField.getFormComponentId().toString(),jsonOldNewValueObject);
								}
							}
						}
				}
			}
		 }
         // Nothing is written when no field changed; the check ignores lookupAudits, so
         // lookup-only differences do not cause a write.
         if(mutation.length()>0 || privacyFieldsMutation.length() > 0){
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
				Iterator<String> keys = lookupAudits.keys();
				while(keys.hasNext()){
					String key = keys.next();
					mutation.put(key, lookupAudits.get(key));
				}
			   writeChangeAudit(appID, mainContext.getFormId(), (Long)formRecordContext.getRecordLinkId(), mutation,privacyFieldsMutation , ChangeLogEntity.Action.UPDATE);
			 
			  }
          
            LOGGER.log(Level.FINE, "##RAWRITE UPDATE :: FormId :: {0}, RecId :: {1}", new Object[]{mainContext.getFormId(), formRecordContext.getRecordLinkId()});
        }
    }  

    /**
     * Returning false tells the chain that this filter did not handle the exception.
     */
    @Override
    public boolean postprocess(Context ctx, Exception e)
    {
         return false;
    }

	/**
	 * Turns lookup ids into display text; anything other than a JSONArray, or any failure while
	 * resolving, gives null. Single select uses the first id and returns a one-key id-to-text
	 * object; multi-select returns id and text lists filled in the same loop, so their positions
	 * match.
	 */
	private Object fetchLookupOptions(ZCFormField zcformfield,Object val){
	
		try{
			if(zcformfield.isSingleSelectField()){
				if(val instanceof JSONArray){
					// An empty array throws here; the exception is caught below and null is
					// returned.
					String id = ((JSONArray)val).get(0).toString();
					String dispValue = new SingleSelectLookupData(zcformfield).getDisplayValue(id);
					return new JSONObject().put(id,dispValue);
				}
			}
			else{
				if(val instanceof JSONArray){
					JSONArray arr = ((JSONArray)val);
					String[] ids = new String[arr.length()];
					for(int i = 0;i < arr.length();i++){
						ids[i] = arr.get(i).toString();
					}
					List idarr = new ArrayList();
					List textarr = new ArrayList();
					Map<String,String> values= new MultiSelectLookupData(zcformfield).getDisplayValue(ids);
					if(values.size() > 0){
						for(String key : values.keySet()){
							idarr.add(key);
							textarr.add(values.get(key));
						}
					}
					return new JSONObject().put("id",idarr).put("text",textarr);
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "##RAWRITE :: Exception while fetching lookup values", e);
		}
		return null;

	}  

	/**
	 * Only these five component types are added, so truncateTextFields never shortens lookups,
	 * numbers or composites.
	 */
	private void groupTextFields(ZCFormField field){{
		ComponentType componentType = field.getComponentType();
		if(componentType == ComponentType.TEXT || 
		componentType == ComponentType.TEXT_AREA || 
		componentType == ComponentType.RICH_TEXT_AREA ||
		componentType == ComponentType.IMAGE ||
		componentType == ComponentType.URL 
		){
			textFieldIds.add(field.getFormComponentId().toString());
		}
	}}

	/**
	 * Shrinks the mutations step by step until they fit the change log size limit, then writes one
	 * change log entry; on-premise installs skip it entirely.
	 */
	private void writeChangeAudit(long appId, long formId, long recordId, JSONObject mutation,JSONObject privacyFieldsMutation ,ChangeLogEntity.Action action) throws Exception{
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) return;
	
	
	int iteration = 0;
	int maxlen = 1000;
	 //Truncates only when the limit exceeds
		while(iteration<MAX_ITERATIONS && isLimitExceeded(mutation, privacyFieldsMutation)){
			truncateTextFields(textFieldIds,mutation,privacyFieldsMutation,maxlen);
			iteration++;
			maxlen-=200;
		}
		if(isLimitExceeded(mutation, privacyFieldsMutation)){
			// After the five passes, a last pass cuts any remaining long text to 10 characters.
			truncateTextFields(textFieldIds,mutation,privacyFieldsMutation,10);
		}
		boolean auditFieldIds = false;		
		// If the mutations are still too big, every value is blanked so only field ids remain, and
		// the entry is flagged with auditFieldIds.
		if(isLimitExceeded(mutation, privacyFieldsMutation)){
			auditFieldIds(mutation,privacyFieldsMutation);
			auditFieldIds = true;
			LOGGER.log(Level.SEVERE, "Change audit mutation limit exceeded : Audit only Field Ids");
		}
        // The privacy mutation is stored only encrypted, under its own key, and only when it is
        // non-empty.
        JSONObject mutationObj = new JSONObject().put("mutation", mutation);
        if (!privacyFieldsMutation.isEmpty())
        {
            mutationObj.put("encryptedMutation", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.AUDIT_TRIAL, privacyFieldsMutation.toString()));   
		}
		if (auditFieldIds)
		{
			mutationObj.put("auditFieldIds", true);
		}
        // The entry is always flagged as truncated, whether or not any cutting took place.
        new AuditWriteApi().write(ChangeLogEntity.getBuilder()
				.setAppId(appId)
				.setFormId(formId)
				.setRecordLinkId(recordId)
				.setSource(ChangeLogEntity.Source.USER_ACTION)
				.setAction(action)
				.setMutation(mutationObj)
				.setIsTruncated(true));
	}
		
	/**
	 * Cuts each listed field's old and new values, or its bare value in delete mutations, to
	 * maxChar characters plus three dots: with maxChar 10, a 15-character value becomes 13
	 * characters. An id present in both objects is handled only in the mutation.
	 */
	private void truncateTextFields(Set<String> idArr,JSONObject mutation, JSONObject privacyFieldsMutation,int maxChar) {
		for (String id : idArr) {
			Object obj = null;
			if(mutation.has(id)){
				obj = mutation.get(id);
			}
			else if(privacyFieldsMutation.has(id)){
				obj = privacyFieldsMutation.get(id);
			}
			if(obj instanceof JSONObject) {
				JSONObject json = (JSONObject) obj;
				if(json.has("old")){
					String val = json.get("old").toString();
					if(val.length()>maxChar){
						json.put("old", val.substring(0, maxChar)+"...");
					}
				}
				if(json.has("new")){
					String val = json.get("new").toString();
					if(val.length()>maxChar){
						json.put("new", val.substring(0, maxChar)+"...");
					}
				}
				} else  if(mutation.has(id)) {
			String value = mutation.get(id).toString();
			if(value.length()>maxChar){
				mutation.put(id, value.substring(0, maxChar)+"...");
			}
		}  
		else if(privacyFieldsMutation.has(id)){
			String value = privacyFieldsMutation.get(id).toString();
			if(value.length()>maxChar){
				privacyFieldsMutation.put(id, value.substring(0, maxChar)+"...");
			}
		}
		
		// Checked after each field, so later fields keep their full text once the total fits.
		if(!isLimitExceeded(mutation,privacyFieldsMutation)){
			break;
		}
	}
	}
	   
	/**
	 * Keeps every key of both objects but sets each value to the empty string, so the entry
	 * records which fields changed without their content.
	 */
	private void auditFieldIds(JSONObject mutation,JSONObject privacyFieldsMutation){
		Iterator<String> keys = mutation.keys();
		while (keys.hasNext()) {
			mutation.put(keys.next(), "");
		}
		Iterator<String> privacyFieldsMutationkeys = privacyFieldsMutation.keys();
		while (privacyFieldsMutationkeys.hasNext()) {
			privacyFieldsMutation.put(privacyFieldsMutationkeys.next(), "");
		}
	}
	
	/**
	 * Privacy content counts double. For example, mutation text of 3000 characters and privacy
	 * text of 1000 give 3000 + 2000 + 100 = 5100, which is compared with the change log maximum.
	 */
	private boolean isLimitExceeded(JSONObject mutation,JSONObject privacyFieldsMutation){
		return (mutation.toString().length()+(privacyFieldsMutation.toString().length()*2)+BUFFER) >= ChangeLogApi.MAX_MUTATION_LENGTH_IN_BYTES;
	}		

}
