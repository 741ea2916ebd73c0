/*
 * Handles a subform field when a live record is saved. validate checks each non-deleted child
 * record with per-field handlers. transformRequestParam then replaces the request's SubFormData
 * under the field label with a DataObject, and updateDataToRow merges that DataObject into the
 * parent record's DataObject and marks each child-row operation on the record context. validate
 * casts the map value to SubFormData and updateDataToRow casts it to DataObject, so validation has
 * to run before the transform, and the transform before the update. When the request has no value
 * for the field, fillExistingValue loads the saved child rows through the mapping table instead.
 * Child-field handlers are created on demand and cached in one map shared by validate and
 * getTemplateDO.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live-side handling of a subform field. The subform rows are carried as a
 * DataObject, merged into the parent record's DataObject and their row
 * operations are recorded on the record context.
 */
public class SubFormField extends SelectField implements SubFormDataUpdate{

	private static final Logger LOGGER = Logger.getLogger(SubFormField.class.getName());

	private static final String REF = "REF_";
    private static final String SLC = "SLC_";
	public static final String STATUS = "status";
	/**
	 * Status strings are matched against FormData.getRecordStatus() in getTemplateDO: a nochange
	 * record updates its existing row, an added record gets a new row, and any other status gets
	 * no row work there.
	 */
	public static final String ROWSTATUS_NOCHANGE = "nochange";
	public static final String ROWSTATUS_ADDED = "added";
	public static final String ROWSTATUS_DELETED = "deleted";
	public static final String RECID = "recID";
	/**
	 * Key in a child record's value map that holds the RECORD_LINK_ID of an existing subform row;
	 * getTemplateDO uses it to find that row.
	 */
	public static final String ID = "ID";
	
	/*Cached field handlers, one per subform field*/
	private Map<ZCFormField,FieldDataUpdate> formFields;
	
	public SubFormField(ZCFormField field){
		super(field);
	}
	
	/**
	 * Returns either a duplicate-entry error keyed by this field's label or the result of the
	 * inherited setValue, which receives the reference-column values of every child row. Before
	 * that, all pending operations of the subform DataObject are marked on the record context as
	 * ADD, UPDATE or DELETE.
	 */
	@Override
  	public JSONObject updateDataToRow(FormRecordContext formRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap,Action action) throws MissingMetaObjectException, DataAccessException, JSONException {
  		String labelName = getLabelName();
  		ZCFormField formField = getFormField();
  		ZCForm refForm = formField.getRefForm();
		String refTablename = refForm.getTableName();
		Long refFormId = refForm.getFormId();
        String columnName = formField.getRefFieldColumnName();
        Long refAppid = refForm.getApplicationId();
        // The map value must already be a DataObject, as put there by transformRequestParam; a
        // SubFormData still in the map fails this cast.
        DataObject valObject = (DataObject) fieldValuesMap.get(labelName);
		try{
			// The merge comes first, so a duplicate-key failure raised here skips all row marking
			// and goes straight to the catch.
			dataObject.merge(valObject);
			List<ActionInfo> actionInfoList = valObject.getOperations();
			Iterator<ActionInfo> actionInfoItr = actionInfoList.iterator();
			while(actionInfoItr.hasNext()){
				ActionInfo actionInfo = actionInfoItr.next();
				int operation = actionInfo.getOperation();
				Row actionRow = actionInfo.getValue();
				// Only rows of the referenced form's table are marked; operations on any other
				// table in valObject stay out of the record context.
				if(!actionRow.getTableName().equals(refForm.getTableName())){
					continue;
				}
				// 1 = insert, 2 = update, 3 = delete
				switch(operation){
				case 1:
					formRecordContext.markRowAction(actionRow,Action.ADD, refFormId, refAppid);
					break;
				case 2:
					formRecordContext.markRowAction(actionRow,Action.UPDATE, refFormId, refAppid);
					break;
				case 3:
					formRecordContext.markRowAction(actionRow,Action.DELETE, refFormId, refAppid);
					break;
				default:
					break;
				}
			}
		}catch(DataAccessException dae){
			// Both duplicate wordings checked here become a field error, shaped as {subformLabel:
			// {labelName: childLabel, errorCode: DUPLICATE_ENTRY, value: duplicateValue}}; any
			// other DataAccessException is rethrown unchanged.
			if(dae.getMessage().contains("Duplicate entry") || dae.getMessage().contains("duplicate key")){
				HashMap errorMap = AppCreatorUtil.getDuplicateErrorMap(dae);
				JSONObject subFormDuplicateError = new JSONObject();
				// String.valueOf turns a missing LABEL_NAME entry into the text "null" rather than
				// failing.
				String errorFieldLabelName = String.valueOf(errorMap.get("LABEL_NAME"));
				
				JSONObject fieldDuplicateError = new JSONObject();
				fieldDuplicateError.put("labelName", errorFieldLabelName);
				fieldDuplicateError.put("errorCode", LiveErrorCode.DUPLICATE_ENTRY);
				fieldDuplicateError.put("value", errorMap.get("DUPLICATE_VALUE"));
				subFormDuplicateError.put(labelName, fieldDuplicateError);
				
				return subFormDuplicateError;
			}else{
				throw dae;
			}
		}
		// Collects the reference column of each child row in iteration order; for example, three
		// child rows give a three-element array for setValue.
		List<Object> valueList = new ArrayList<>();
		Iterator<Row> itr = valObject.getRows(refTablename);
		while(itr.hasNext()){
			Row subFormTableRow = itr.next();
			Object value = subFormTableRow.get(columnName);
			valueList.add(value);
		}

  		Object[] valueArr = valueList.toArray();
  		return setValue(formRecordContext, dataObject, tableRow, fieldValuesMap, valueArr);
  	}
	
	/**
	 * Returns null when valid. It returns a MANDATORY error when a mandatory subform is absent or
	 * has only deleted records. Otherwise it returns {label: [rowError, ...]}, where each rowError
	 * maps a child field label to that field's error; records with no errors add nothing to the
	 * array.
	 */
	@Override
	public JSONObject validate(FormRecordContext formRecordContext, Map<String,Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException {
		String labelName = getLabelName();
		ZCFormField field = getFormField();
		ZCForm refForm = field.getRefForm();
		ZCFormField otherSideComponent = getOtherSideComponent();
		SubFormData subFormData = (SubFormData) fieldValuesMap.get(labelName);

		if (isMandatory() && subFormData == null) {
			return getDataValidateError(LiveErrorCode.MANDATORY);
		}
		if (subFormData != null) {
			// This iterator is taken before the mandatory scan, which uses its own iterator, so
			// this one still starts at the first key for the per-record loop.
			Iterator<String> subFormRecordKeys = subFormData.getSubFormRecordKeys();
			// The keys include deleted records, so only records that are not deleted count for
			// this mandatory check.
			if (isMandatory()) {
				boolean hasLiveRecord = false;
				Iterator<String> mandatoryKeys = subFormData.getSubFormRecordKeys();
				// Stops at the first non-deleted record; for statuses deleted, deleted, added, the
				// flag turns true on the third key.
				while (mandatoryKeys.hasNext() && !hasLiveRecord) {
					FormData record = (FormData) subFormData.getRecordsMap().get(mandatoryKeys.next());
					hasLiveRecord = !record.isRecordDeleted();
				}
				if (!hasLiveRecord) {
					return getDataValidateError(LiveErrorCode.MANDATORY);
				}
			}

			if (subFormRecordKeys.hasNext()) {
				JSONArray subFormRecordsErrors = new JSONArray();
				while (subFormRecordKeys.hasNext()) {
					String keyValue = subFormRecordKeys.next();
					FormData formData = (FormData) subFormData.getRecordsMap().get(keyValue);
					if (formData.isRecordDeleted()) {
						continue;
					}
					JSONObject rowError = new JSONObject();
					Iterator<ZCFormField> refFormFields = refForm.getUserUpdatableFields();
					while (refFormFields.hasNext()) {
						ZCFormField refFormField = (ZCFormField) refFormFields.next();
						// Nested subforms and the child field whose component id matches the
						// other-side component are not validated per record.
						if (!refFormField.isSubForm()) {
							if ((otherSideComponent != null)
									&& (otherSideComponent.getFormComponentId()).equals(refFormField.getFormComponentId()))
								continue;
							FieldDataUpdate fieldDataUpdate = getInstanceForLive(refFormField);
							String refLabelName = refFormField.getLabelName();
							// Each child handler validates against that record's own value map,
							// not the parent's.
							JSONObject fieldError = fieldDataUpdate.validate(formRecordContext, formData.getFieldValueMap());
							if (fieldError != null) {								
								// Tags the error with the record key, this subform's label and the
								// multi-select flag, so each error can be tied to its row and
								// field.
								fieldError.put("key",keyValue);
								fieldError.put("childFieldName", field.getLabelName());
								fieldError.put("isMultiSelectField", refFormField.isMultiSelectField());
								rowError.put(refLabelName, fieldError);
							}
						}
					}
					// An empty JSONObject has no keys, so only records with at least one field
					// error are added.
					if (rowError.keys().hasNext()) {
						subFormRecordsErrors.put(rowError);
					}
				}
				if (subFormRecordsErrors.length() > 0) {
					JSONObject subFormError = new JSONObject();
					subFormError.put(labelName, subFormRecordsErrors);
					return subFormError;
				}
			}
		}
		return null;
	}
	
	/**
	 * Creates the cache on first use and then returns the same FormField instance for the same
	 * ZCFormField, so all records reuse one handler per child field. Lookups follow ZCFormField's
	 * equals and hashCode.
	 */
	private FieldDataUpdate getInstanceForLive(ZCFormField field){
		if(formFields != null && formFields.containsKey(field)){
			return formFields.get(field);
		}if(formFields == null){
			 formFields = new HashMap<ZCFormField,FieldDataUpdate>();	
		}
		FormField liveFormField = FormField.getInstance(field);
		formFields.put(field, liveFormField);
		return liveFormField;
	}
	
	
	//Converts the SubFormData into DataObject
	@Override
	public void transformRequestParam(FormRecordContext formRecordContext, Map<String,Object> fieldValuesMap) throws MissingMetaObjectException, DataAccessException{
		String labelName = getLabelName();
		try {
			// If building the DataObject throws, the error is only logged and the map keeps its
			// earlier value under this label.
			SubFormData subFormData = (SubFormData) fieldValuesMap.get(labelName);
			ClientInterfaceImpl clientObject = formRecordContext.getMainClientObject();
			DataObject dataObject = NewNViewDataObjectConsUtil.getTemplateNViewDataObj(getFormField().getFormId(), getLabelName(),subFormData,
					formRecordContext.getWorkflowTemplateVars(), formRecordContext.getValueTable(),clientObject, getFormField().getDisplayType()); 											
			fieldValuesMap.put(labelName, dataObject);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	private boolean isPaymentSubForm(){
		String lbl = getLabelName();
		int sno = getFormField().getSequenceNumber();		
		// Both conditions must hold: the label must equal the payment label constant and the
		// sequence number must equal -7.
		boolean isPaymentSubForm = lbl.equals(DataModelConstants.LABEL_ZC_PAYMENT) && sno == -7;
		return isPaymentSubForm;
	}
	
	@Override
	public void fillExistingValue(FormRecordContext formRecordContext, DataObject dataObject, Row tableRow, Map<String,Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException {
  	String labelName = getLabelName();
  	// Runs only when the request gave no value. If the fetch fails, the error is logged and
  	// rethrown.
  	if(!fieldValuesMap.containsKey(labelName)){
  		DataObject subFormDO = null;
  		try{
	  		// The parent's primary key is read from tableRow and cast to Long. Any failure in the
	  		// fetch is wrapped below as a DataAccessException.
	  		subFormDO = fetchExistingData((Long)tableRow.get(getPKColumnName()));
	  	}catch(Exception e){
	  		LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new DataAccessException(e.getMessage(), e);
	  	}
	  	fieldValuesMap.put(labelName, subFormDO);
	  	}
	 }
	
	/**
	 * Works in two steps. Mapping rows whose parent key equals parentRowPKValue give the
	 * related-row keys. Each single-select and multi-select query of the related form is then
	 * filtered to those keys and merged into one DataObject. For example, parent 100 mapped to 7
	 * and 9 gives queries restricted to keys in (7, 9). With no mapping rows, an empty
	 * WritableDataObject is returned.
	 */
	private DataObject fetchExistingData(Long parentRowPKValue) throws Exception{
	  	
	  	String mappingTableName = getMappingTableName();
		// comparator 0: equal
		Criteria mappingTableCr = new Criteria(new Column(mappingTableName, getPKColumnName()), parentRowPKValue, 0);
		DataObject mappingTableDO = AppCreatorUtil.getPersistence().get(mappingTableName, mappingTableCr);
		if(mappingTableDO.containsTable(mappingTableName)){
			String relPkColumnName = getRelatedPKColumnName();
			List<Long> relPkValues = new ArrayList<Long>();
			Iterator<Row> mappingTableRows = mappingTableDO.getRows(mappingTableName);
			while(mappingTableRows.hasNext()){
				Row mappingTableRow = mappingTableRows.next();
				Long relPkValue = (Long)mappingTableRow.get(relPkColumnName);
				relPkValues.add(relPkValue);
			}	
			String tableName = getRelatedTableName();
			ZCForm relForm = getRelatedForm();
			// comparator 8: in
			Criteria criteria = new Criteria(new Column(tableName,relPkColumnName), relPkValues.toArray(),8);
			DataObject fetchedDO  = DataAccess.constructDataObject();
			List<SelectQuery> singleSelectQueryList = LiveFormUtil.getSingleSelectQueryList(relForm);
			// The same criteria object is set on every query, so all of them are limited to the
			// same related keys.
			for(SelectQuery singleSelectQuery : singleSelectQueryList){
				singleSelectQuery.setCriteria(criteria);
				fetchedDO.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
			}
			List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(relForm);
			for(SelectQuery query : multiSelectQueryList){
				query.setCriteria(criteria);
				fetchedDO.merge(AppCreatorUtil.getPersistence().get(query));
			}
			return fetchedDO;
		}else{
			return new WritableDataObject();
		}
	}

	/**
	 * ADD sets the added user, time, IP and RECORD_TYPE, and then also the modified fields; UPDATE
	 * sets only the modified fields; DELETE sets nothing. Times come from the record context, so
	 * every child record in one request gets the same timestamps.
	 */
	private void setSystemFieldValues(FormRecordContext formRecordContext,Map<String, Object> fieldValuesMap, Action action) throws DataAccessException {
  	LiveUpdateContext mainContext = formRecordContext.getMainContext();
  	if(action == Action.ADD){
    	 	fieldValuesMap.put(DataModelConstants.LABEL_ADDEDUSER, mainContext.getLoginUserName());
    	 	fieldValuesMap.put(DataModelConstants.LABEL_ADDEDTIME, formRecordContext.getAddedTime());
    	 	fieldValuesMap.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, mainContext.getIpAddress());
    	 	fieldValuesMap.put("RECORD_TYPE", 1);
    	 }
    	 if(action != Action.DELETE){
    	 	fieldValuesMap.put(DataModelConstants.LABEL_MODIFIEDUSER, mainContext.getLoginUserName());
    	 	fieldValuesMap.put(DataModelConstants.LABEL_MODIFIEDTIME, formRecordContext.getModifiedTime());
        	 fieldValuesMap.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, mainContext.getIpAddress());
    	 }
  }
  
  /**
   * Applies each request record to existingDataObject, running every child field's updateDataToRow
   * with the matching action. A JSONException from a child field is logged and the loop goes on to
   * the next field. Finally it deletes stored rows whose link id was not kept.
   */
  private DataObject getTemplateDO(FormRecordContext formRecordContext,SubFormData subFormData, DataObject existingDataObject ) throws DataAccessException, MissingMetaObjectException{
  	ZCForm relatedForm = getRelatedForm(); 	
  	String tableName = getRelatedTableName();
  	List<Long> requestRecLinkIdList = new ArrayList<Long>();
  	Iterator<FormData> subFormRecords = subFormData.getSubFormRecords();
  	while(subFormRecords.hasNext()){
  	  	FormData formData = subFormRecords.next();
  	  	Map<String,Object> fieldValueMap = formData.getFieldValueMap();
  	  	if(ROWSTATUS_NOCHANGE.equals(formData.getRecordStatus())){
  	  		setSystemFieldValues(formRecordContext,fieldValueMap,Action.UPDATE);
  	  		Long recID = (Long)formData.getFieldValue(ID);
  	  		// The existing row is found by RECORD_LINK_ID equal to the record's ID value, so
  	  		// existingDataObject must already hold that row.
  	  		Row tableRow = existingDataObject.getRow(tableName, new Criteria(new Column(tableName, "RECORD_LINK_ID"), recID, 0));
  	  		Action action = Action.UPDATE;
  	  		Iterator<ZCFormField> subFormFields = relatedForm.getFormFields();
  	  		while(subFormFields.hasNext()){
  	  			ZCFormField field = subFormFields.next();
  	  			FieldDataUpdate fieldDataUpdate = getInstanceForLive(field);
  	  			try {
					fieldDataUpdate.updateDataToRow(formRecordContext, existingDataObject, tableRow, fieldValueMap, action);
				} catch (JSONException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
  	  		}
  	  		requestRecLinkIdList.add(recID);
  	  	}else if(ROWSTATUS_ADDED.equals(formData.getRecordStatus())){
  	  		setSystemFieldValues(formRecordContext,fieldValueMap,Action.ADD);
  	  	  	Row tableRow = new Row(tableName);
  	  	  	// The new row is added to the DataObject before the child handlers fill it, so they
  	  	  	// write to a row that is already part of the object.
  	  	  	existingDataObject.addRow(tableRow);
  	  		Action action = Action.ADD;  	  		
  	  		Iterator<ZCFormField> subFormFields = relatedForm.getFormFields();
  	  		while(subFormFields.hasNext()){
  	  			ZCFormField field = subFormFields.next();
  	  			FieldDataUpdate fieldDataUpdate = getInstanceForLive(field);
  	  			try {
					fieldDataUpdate.updateDataToRow(formRecordContext, existingDataObject, tableRow, fieldValueMap, action);
				} catch (JSONException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
  	  		}
  	  	}
  	}  	
  	// The not-in delete runs only when at least one nochange record exists. For example, if links
  	// 5, 6 and 8 are stored and 5 and 8 come back unchanged, row 6 matches the criteria. With no
  	// nochange records, the stored rows are left as they are.
  	if(!requestRecLinkIdList.isEmpty()){
  		// comparator 9: not in
  		Criteria deleteCr = new Criteria(new Column(tableName, "RECORD_LINK_ID"), requestRecLinkIdList.toArray(), 9);
  		existingDataObject.deleteRows(tableName,deleteCr);
  	}
  	return existingDataObject;
  }
}
