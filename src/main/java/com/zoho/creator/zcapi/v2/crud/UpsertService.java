/*
 * Reads back one saved record after an upsert and returns the requested fields as display values,
 * and sets up blueprint prompt-action checks for the write. Subclasses rely on validate and
 * prepare having run first: validate demands a data_object key and prepare fixes formAccessType,
 * which blueprintDuringConfiguration then copies into the main context. getUpdatedValues resolves
 * each requested name to a form field through getFormField, queries the record by its ID, and
 * formats values with the application's date format, time zone and clock style.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.promptaction.BlueprintDuringAction;
import com.zoho.creator.live.blueprint.promptaction.PromptAction.CONFIGURATION_TYPE;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared base for insert-or-update API operations; holds the access type read from the request
 * context.
 */
abstract class UpsertService extends WriteOperation {
	
	/**
	 * Defaults to 1 when the context has no formAccessType entry; otherwise it is parsed from that
	 * entry's string form.
	 */
	protected int formAccessType;

	UpsertService(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<Object>();
		keysToValidate.add("data_object");
		// Fails the request unless data_object is present, after the parent's own checks have
		// passed.
		throwExceptionIfNull(keysToValidate);
	}

	@Override
	protected void prepare() throws Exception {
		super.prepare();
		// A non-numeric value makes Integer.parseInt throw, so prepare fails instead of falling
		// back to 1.
		formAccessType = apiContext.get("formAccessType") != null ? Integer.parseInt((String) apiContext.get("formAccessType")) : 1;
	}
	
	/**
	 * Builds a JSON object of field name to display value for the record whose ID equals
	 * recLinkId; any exception is logged and the object built so far is returned, so a failed
	 * lookup yields an empty or partial result rather than an error.
	 */
	protected JSONObject getUpdatedValues(Long recLinkId, JSONArray responseFields){
		JSONObject updatedValuesObj = new JSONObject();

		Map<Long,String> fcIdVsFieldNameMap = new LinkedHashMap<Long,String>();
		List<Long> formCompIds = new ArrayList<Long>();
		ZCFormField formField = null;
		try{
			for(int i=0;i<responseFields.length();i++){
				formField = null;
				String fieldLinkName = responseFields.get(i).toString();
				// Before API 2.1 a dotted name addresses a sub field of a composite field
				if (fieldLinkName.contains(".") && !ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1")) {
					ZCFormField compositeField = zcForm.getFormField(fieldLinkName.substring(0, fieldLinkName.indexOf(".")));
					if (compositeField != null) {
						formField = (ZCFormField) compositeField.getGroupFieldsByColName().get(ZohoCreatorUtil.CompositeDetails.getColumnNameFromLabelName(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1)));
					}
				} else {
					ZCFormField field = getFormField(zcForm, fieldLinkName);
					// Sub fields of a composite addressed by their own name are dropped here; they
					// are reachable only through the dotted form.
					formField =  (field != null && !field.isCompositeComponent()) ? field : null;
				}
				// Sub forms are never returned; a composite contributes the ids of all its group
				// fields to the query, but only its own id to the name map.
				if (formField != null && !formField.isSubForm()) {
					if (formField.isCompositeField()) {
						Iterator<ZCFormField> groupFieldsItr = formField.getCompositeGroupFields().values().iterator();
						ZCFormField groupField;
						while (groupFieldsItr.hasNext()) {
							groupField = groupFieldsItr.next();
							formCompIds.add(groupField.getFormComponentId());
						}
					} else {
						formCompIds.add(formField.getFormComponentId());
					}
					// A name that resolves to an id already in the map replaces the earlier name
					// but keeps its original position.
					fcIdVsFieldNameMap.put(formField.getFormComponentId(), fieldLinkName);
				}
			}
			RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
			FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
			// The record is matched on the form's ID field, so at most the first returned row is
			// read below; no row gives an empty object.
			FormField field = FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
			FieldCriteria fieldCriteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setCriteria(fieldCriteria);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
			recSet.setDataFormatter(new SimpleDataFormatter(zcApp.getDateFormat(), TimeZone.getTimeZone(zcApp.getTimeZone()), zcApp.is24HourFormat()));
			Iterator<Optional<Record>> recItr = recSet.getRecords();
			if(recItr.hasNext()){
				Optional<Record> optRecord = recItr.next();
				if(optRecord.isPresent()){
					Record rec = optRecord.get();
					Long formCompId;
					String fieldName;
					for(Iterator<Long> formCompIdItr = fcIdVsFieldNameMap.keySet().iterator();formCompIdItr.hasNext();){
						formCompId = formCompIdItr.next();
						fieldName = fcIdVsFieldNameMap.get(formCompId);
						formField = zcForm.getFormField(formCompId);
						if(formField.isCompositeField()) {
							Iterator<ZCFormField> groupFieldsItr = formField.getCompositeGroupFields().values().iterator();
							ZCFormField groupField;
							String compositeValue = "";
							String separator = "";
							while (groupFieldsItr.hasNext()) {
								groupField = groupFieldsItr.next();
								// Component type value 33 joins parts with a single space and
								// every other composite with a comma and space.
								separator = (formField.getComponentType().toValue() == 33) ? " " : ", ";
								if(rec.getDisplayValue(groupField.getFormComponentId()) != null) {
									// Null parts are skipped without adding a separator, so parts
									// A, null and B joined with a comma give "A, B".
									compositeValue = compositeValue + (!compositeValue.isEmpty() ? separator + rec.getDisplayValue(groupField.getFormComponentId()) : rec.getDisplayValue(groupField.getFormComponentId()).toString());
								}
							}
							updatedValuesObj.put(fieldName, compositeValue);
						} else if (formField.isMultiSelectField()) {
							Object value = rec.getDisplayValue(formCompId);
							// Collection values become a JSON array in iteration order; anything
							// else, including null, is stored as it came back.
							if(value instanceof Collection) {
								JSONArray select = new JSONArray();
								for (Object val : (Collection<Object>) value) {
									select.put(val);
								}
								updatedValuesObj.put(fieldName, select);
							} else {
								updatedValuesObj.put(fieldName, value);
							}
						} else {
							updatedValuesObj.put(fieldName, rec.getDisplayValue(formCompId));
						}
					}
				}
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return updatedValuesObj;
	}

	/**
	 * Looks a field up by its label name; when feature 70 is off it takes the first form component
	 * whose label matches and loads it through the meta manager, and returns null when nothing
	 * matches.
	 */
	private ZCFormField getFormField(ZCForm form, String labelName) throws DataAccessException, MissingMetaObjectException {
		if (FeatureUtil.isFeatureEnabled(70)) {
			return form.getFormField(labelName);
		} else {
			Iterator<Form_Component> formComponents = form.getFormComponentEntities(Form_Component.labelNameEqual(labelName));
			if (formComponents.hasNext()) {
				Form_Component formComponent = (Form_Component) formComponents.next();
				return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponent.getFormComponentId());
			}
		}

		return null;
	}
	
	/**
	 * Copies the blueprint during-action settings from ApiUtil's map and the access type into the
	 * main context, then asks the blueprint layer to validate. Any failure there, including a
	 * result that is not a BlueprintDuringAction, is logged and rethrown as
	 * BLUEPRINT_DURING_VALIDATION_ERROR.
	 */
	protected boolean blueprintDuringConfiguration() throws Exception {
		HashMap<CONFIGURATION_TYPE, Object> configMap = ApiUtil.getBpDuringConfigMap();
		mainContext.setFormAccessType(formAccessType);
		mainContext.getConfiguration().setPromptAction(true);
		mainContext.getPromptActionConfig().setAccessType(formAccessType);
		mainContext.getPromptActionConfig().setActionFormLinkName((String) configMap.get(CONFIGURATION_TYPE.ACTION_FORM_LINKNAME));
		mainContext.getPromptActionConfig().setBaseReportLinkName((String) configMap.get(CONFIGURATION_TYPE.BASE_REPORT_LINKNAME));
		mainContext.getPromptActionConfig().setBaseRecordLinkID((Long) configMap.get(CONFIGURATION_TYPE.RECORD_LINK_ID));
		mainContext.getPromptActionConfig().setParentComponent((String) configMap.get(CONFIGURATION_TYPE.BLUEPRINT_LINKNAME));
		mainContext.getPromptActionConfig().setComponent((String) configMap.get(CONFIGURATION_TYPE.TRANSITION_LINKNAME));
		
		BlueprintDuringAction blueprintDuringAction;
		try {
			blueprintDuringAction = (BlueprintDuringAction) BlueprintLiveUtil.validateBlueprintDuringAction(mainContext);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BLUEPRINT_DURING_VALIDATION_ERROR);
		}
		// True only when validation passed and workflows are not enabled for the action.
		return blueprintDuringAction.isValidationPassed() && !blueprintDuringAction.isWorkflowsEnabled();
	}
}
