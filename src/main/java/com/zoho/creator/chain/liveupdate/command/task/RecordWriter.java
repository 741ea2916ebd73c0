/*
 * Base for the add, edit and delete record handlers, chosen by action type in getInstance. Callers
 * set the field-id-to-value map, field ids, criteria and user id, then call write, which runs
 * initialize, doWrite and postProcess in that order. Subclasses fill a Record through
 * set_userValuesInRecord and set_specialFieldValuesInRecord. Values are converted to typed objects
 * and written only when they differ from the stored value, and each written field id is collected
 * in modifiedFcIds. markUpdated then files that list under a record id, building up per-record
 * change lists in modifiedRecIdsVsFcIds.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Performs tasks to either add/edit/delete records.
 */
public abstract class RecordWriter {

	protected ZCForm	form;
	// Key is field component ID, value is the field value
	private HashMap<Long, Object>	fcIdVsValue	= new HashMap<Long, Object>();
	/**
	 * Field ids to update; when left null, init_fieldsToBeUpdated fills it from the keys of
	 * fcIdVsValue.
	 */
	private List<Long>				fcIds;
	private Criteria				criteria;
	private FieldCriteria			fieldCriteria;
	private Long					userId;
	
	protected RecordSet					recordSet;
	/**
	 * Record ids set through setModifiedRecIds; while empty, getModifiedRecIds builds it from the
	 * keys of modifiedRecIdsVsFcIds.
	 */
	private List<Long>					recIds				= new ArrayList<Long>();
	/**
	 * Field ids written to the record now being processed; setValue appends without duplicates and
	 * markUpdated empties it.
	 */
	private List<Long>					modifiedFcIds		= new ArrayList<Long>();
	/**
	 * Record id mapped to the field ids changed in that record, filled by markUpdated.
	 */
	private HashMap<Long, List<Long>>	modifiedRecIdsVsFcIds	= new HashMap<Long, List<Long>>();
	
	public static enum ActionType{
		ADD, EDIT, DELETE
	}

	private static Logger		logger = Logger.getLogger(RecordWriter.class.getName());

	/**
	 * Handles only write operations only
	 * 
	 * @throws IllegalArgumentException
	 */
	public static RecordWriter getInstance(ZCForm form, ActionType type) throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		// Each action type maps to one concrete handler; a null type makes the switch throw
		// NullPointerException.
		switch (type) {
			case ADD:
				return new AddRecordHandler(form);
			case EDIT:
				return new EditRecordHandler(form);
			case DELETE:
				return new DeleteRecordHandler(form);
			default:
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Only Write operations are supported in RecordWriter");
		}
	}

	protected RecordWriter(ZCForm form) {
		this.form = form;
	}

	// ----------- present in all RecordWriter classes
	public void setFcIdVsValue(HashMap<Long, Object> fcIdVsValue) {
		// Stores the caller's map itself, so puts made later by doZiaCalculation land in that same
		// map.
		this.fcIdVsValue = fcIdVsValue;
	}

	protected HashMap<Long, Object> getFcIdVsValue() {
		return fcIdVsValue;
	}

	public void setFcIds(List<Long> fcIds) {
		this.fcIds = fcIds;
	}

	protected List<Long> getFcIds() {
		return fcIds;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	protected Criteria getCriteria() {
		return criteria;
	}

	public void setFieldCriteria(FieldCriteria fieldCriteria) {
		this.fieldCriteria = fieldCriteria;
	}

	protected FieldCriteria getFieldCriteria() {
		return fieldCriteria;
	}

	// ----------- present in all RecordWriter classes ends

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	protected Long getUserId() {
		return userId;
	}

	protected void setModifiedRecIds(List<Long> recIds) {
		this.recIds = recIds;
	}
	
	public List<Long> getModifiedRecIds() {
		// The list is built only while it is empty, in HashMap key order; once it is non-empty,
		// later calls return it unchanged.
		if(recIds.size() == 0){
			recIds = modifiedRecIdsVsFcIds.keySet().stream().collect(Collectors.toList());
		}
		return recIds;
	}

	
	public List<Long> getModifiedFcIds(Long recId) {
		// Returns null for a record id that was never passed to markUpdated.
		return modifiedRecIdsVsFcIds.get(recId);
	}

	public HashMap<Long, List<Long>> getModifiedRecIdsVsFcIds(){
		return this.modifiedRecIdsVsFcIds;
	}
	
	private void putFieldValue(Long fcId, Object value) {
		fcIdVsValue.put(fcId, value);
	}

	private boolean isValueAvailable(Long fcId) {
		return fcIdVsValue.containsKey(fcId);
	}

	public void write() throws Exception {
		// The three steps run in fixed order; a failure in any step skips the rest and is rethrown
		// after logging.
		try {
			initialize();
			doWrite();
			postProcess();
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error occurred while doing DATA ACCESS task");
			throw e;
		}
	}

	/**
	 * implement the logics to be carried out before doing the operation
	 */
	protected abstract void initialize() throws Exception;

	/**
	 * actual operation to happen
	 */
	protected abstract void doWrite() throws InstantiationException,
												IllegalAccessException, Exception;

	/**
	 * implement the logics to be carried out after doing the operation
	 */
	protected abstract void postProcess() throws Exception;

	/**
	 * Sets only the values given by the user
	 */
	protected void set_userValuesInRecord(Record record) throws Exception {
		// Every supplied entry goes through formatAndSetValue, so values equal to the stored ones
		// are skipped and modifiedFcIds grows only with real changes.
		Iterator<Map.Entry<Long, Object>> fcEntries = fcIdVsValue.entrySet().iterator();
		while (fcEntries.hasNext()) {
			Map.Entry<Long, Object> fcEntry = fcEntries.next();
			formatAndSetValue(fcEntry.getKey(),fcEntry.getValue(),record);
		}
	}

	/**
	 * based on the fields with special functionality specific values will be
	 * set into the respective fields. Ex: performs ZIA calculations
	 */
	protected void set_specialFieldValuesInRecord(Record record) throws Exception {
		// isZiaCalcRequired reads modifiedFcIds, so a field here is recalculated only if one of
		// its dependent fields was already written to this record through setValue.
		for (ZCFormField ziaField : form.getZiaComponents()) {
				doZiaCalculation(ziaField,record);
		}
	}

	/**
	 * Do ZIA calculation. Add the result to the map for further processing
	 * 
	 * @param ziaField
	 * @throws Exception
	 */
	private void doZiaCalculation(ZCFormField ziaField,Record record) throws Exception {
		try {
			if (isZiaCalcRequired(ziaField)) {
				// Inputs are keyed by each dependent field's label name and taken from the
				// supplied values; a dependent field missing from fcIdVsValue contributes null.
				Map<String, Object> inputs = new HashMap<>();
				for (ZCFormField dependentField : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
					Object inputValue = fcIdVsValue.get(dependentField.getFormComponentId());
					inputs.put(dependentField.getLabelName(), inputValue);
				}
				Object outputValue = AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);
				// Only a non-prediction result is put into fcIdVsValue; a prediction result is
				// only set on the record. A null result is never written to the record.
				if (!ziaField.isPredictionField()) {
					putFieldValue(ziaField.getFormComponentId(), outputValue);
				}
				if(outputValue != null)
					formatAndSetValue(ziaField.getFormComponentId(),outputValue,record);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Error occurred while doing ZIA CALCULATION IN DATA ACCESS task. ZIA FIELD NAME :: {0}, ID :: {1}",new Object[]{ziaField.getLabelName(),ziaField.getFormComponentId()});
			throw e;
		}
	}

	/**
	 * Identify whether need to recalculate the ZIA field
	 * 
	 * @param ziaField
	 * @return
	 * @throws Exception
	 */
	private boolean isZiaCalcRequired(ZCFormField ziaField) throws Exception {
		// A non-prediction field whose value the caller already supplied is not recalculated; a
		// prediction field is always checked against its dependencies.
		if (!ziaField.isPredictionField() && isValueAvailable(ziaField.getFormComponentId())) {
			return false;
		}

		for (ZCFormField dependentField : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
			if (modifiedFcIds.contains(dependentField.getFormComponentId())) {
				return true;
			}
		}
		return false;
	}

	private void formatAndSetValue(Long fcId, Object newValue, Record record) throws Exception {
		// Example: if the record holds a date equal to the parsed input, nothing is written and
		// the field is not marked modified; a null input clears only a non-null stored value.
		ZCFormField field = form.getFormField(fcId);
		Object oldVal = record.getValue(field.getFormComponentId());
		if (newValue != null) {
			newValue = getFormattedUserValue(field,newValue);
		}
		if ((newValue == null && oldVal != null) ||
				(newValue != null && !newValue.equals(oldVal))) {
			setValue(fcId,newValue,record);
		}
	}

	/**
	 * This will be used to parse the user given value as String to suitable
	 * object. Ex: Date, DateTime, Time, lookup value
	 * 
	 * @param field
	 * @param value
	 * @return
	 * @throws ParseException
	 */
	private Object getFormattedUserValue(ZCFormField field, Object value) throws ParseException, Exception {

		// Date, date-time and time values must arrive as Strings, or the cast throws
		// ClassCastException; dates are parsed with the application's date format.
		if (field.getComponentType() == ZCDBFormField.ComponentType.DATE) {
			value = DateTimeUtil.getDate((String) value,form.getApplicationMeta().getDateFormat());
		}
		else if (field.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME) {
			value = DateTimeUtil.getDateAndTimeObject((String) value,form.getApplicationMeta().getDateFormat());
			if(value!=null) {
				// Date-times are shifted from the application's time zone to
				// DataModelConstants.DEFAULTTIMEZONE before they are stored.
				value=DateTimeUtil.convertTimeZone((Timestamp) value,form.getApplicationMeta().getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
			}
		}else if (field.getComponentType() == ZCDBFormField.ComponentType.TIME) {
			value = Time.from((String) value);
		}
		else if (field.isLookupField() && field.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT) {
			// When the lookup targets the record link id column, the input is already that id and
			// is parsed as a long; otherwise the referenced form is queried.
			if (DataModelConstants.LABEL_RECORDLINKID.equals(field.getRefFormField().getLabelName())) {
				value = Long.parseLong(value.toString());
			}
			else {
				ZCForm refForm = field.getRefForm();
				RecordQuery recordQuery = RecordQuery
						.getInstance(refForm.getFormId());
				FormField idField = FormField.getInstance(refForm
						.getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID)
						.getFormComponentId());
				recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { field.getRefFormComponentId() }));
				// Selects the referenced record whose link id equals the input and reads the
				// looked-up field from it; only the first match is used, and with no match the
				// input value is kept.
				recordQuery.setCriteria(new FieldCriteria(idField, value,
						BasicFieldOperator.EQUAL));
				RecordSet recordSet = QueryManager.getInstance().getRecordSet(
						recordQuery);
				Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
				if (optRecordsItr.hasNext()) {
					Optional<Record> optRecord = optRecordsItr.next();
					Record refRecord = optRecord.get();
					value = refRecord.getValue(field.getRefFormField()
							.getFormComponentId());
				}
			}
		}
		return value;
	}

	protected void setValue(Long fcId, Object value, Record record) throws Exception {
		record.set(fcId,value);
		// Keeps modifiedFcIds free of duplicates, so each field appears once per record.
		if (!modifiedFcIds.contains(fcId)) {
			modifiedFcIds.add(fcId);
		}
	}

	protected void init_fieldsToBeUpdated() throws DataAccessException,
			MissingMetaObjectException {
			// Runs only when fcIds was not set explicitly; then every key of the value map becomes
			// a field to update.
			if (getFcIds() == null) {
				List<Long> fcIds = new ArrayList<Long>();
				Set<Long> keys = getFcIdVsValue().keySet();
				Iterator<Long> itr = keys.iterator();
				while (itr.hasNext()) {
					fcIds.add(itr.next());
				}
				setFcIds(fcIds);
			}
	}

	protected void markUpdated(Long recId) throws Exception {
		// Stores a copy before clearing, so the map entry keeps its list while modifiedFcIds is
		// reused for the next record; a repeated record id replaces its earlier list.
		modifiedRecIdsVsFcIds.put(recId,new ArrayList<Long>(modifiedFcIds));
		modifiedFcIds.clear();
	}
}
