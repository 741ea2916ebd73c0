/*
 * Computes barcode field values when Deluge code inserts a record, inserts a subform row or
 * updates a record, and removes stored barcodes when records are deleted. Each public entry point
 * fills a FormEntity, or an adapter over workflow variables, with the fields a barcode expression
 * reads. It takes those fields from the live Entity, either through an ExecutionReferencer's
 * runtime app or through a map of EntitySets keyed by table name. It then asks
 * ExpressionFieldHandler or FormDelugeHandler for the value. The computed value is written back
 * into the live Entity and, depending on the entry point, into a persistence Row or an insert or
 * update query. Login user, admin user, device type and IP are rebuilt from SystemProperties on
 * every call.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.form.deluge.FormDelugeHandler;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.ZCUserWrapper;
import com.zoho.creator.form.recordmodel.adapter.WorkflowTemplateHashToFormEntityAdapter;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds only static helpers with no instance state, so every call passes the form, the entity
 * sources and the system properties it needs.
 */
public class CalculateFields {

	/**
	 * Copies login user, admin user, device type and IP address from the execution's
	 * SystemProperties into a new SystemValues; with null properties an empty SystemValues is
	 * returned instead of failing, so expressions then see no user or device data.
	 */
	private static SystemValues getSystemValuesFromSystemProperties(SystemProperties systemProperties) throws Exception {
		SystemValues systemValues = new SystemValues();
		
		if(systemProperties != null) {
			ZCUserWrapper loginUserWrapper = new ZCUserWrapper(systemProperties.getLoginZUID(), systemProperties.getLoginName(), systemProperties.getLoginMailID(), null);
			ZCUserWrapper adminUserWrapper = new ZCUserWrapper(systemProperties.getAdminZuID(), systemProperties.getAdminName(), systemProperties.getAdminMailID(), null);
			// The device type is read as the TYPE attribute of the zoho.DEVICE system variable and
			// mapped through SYSTEM_DEVICE_TYPE.getDeviceTypeObj.
			String deviceName = systemProperties.getSystemVariableValue("zoho.DEVICE", "TYPE");
			systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(deviceName));
			systemValues.setLoginUser(loginUserWrapper);
			systemValues.setAdminUser(adminUserWrapper);
			systemValues.setIpAddress(systemProperties.getIPAddress());
		}
		return systemValues;
	}
	
	/**
	 * Copies into formEntity the values of just the given fields, read from currentEntity. Only
	 * one source is used: the referencer's runtime app when referencer is non-null, otherwise
	 * entitySet, which must then hold an EntitySet for every related table name reached. Fields
	 * whose column or relation key is absent from the entity are skipped, leaving formEntity
	 * unchanged for them.
	 */
	private static void checkAndfillFormEntityFromCurrentEntity(ZCDelugeForm form, FormEntity formEntity, Entity currentEntity, Set<com.zoho.creator.metaobject.instance.ZCFormField> fillableFields, HashMap<String, EntitySet> entitySet, ExecutionReferencer referencer) throws Exception {
		Map<String, Object> entityElems = currentEntity.getEntityElements();
		boolean isReferencerApproach = referencer != null;
		LiveAppData runTimeApp = isReferencerApproach ? (LiveAppData) referencer.getRunTimeApp() : null;
		
		for(ZCFormField fieldMeta : fillableFields) {
			// A composite is stored as a reference to a row in its own table; a component is
			// resolved through its parent group, so the whole group row is loaded and each
			// component present in it is set under a (group label, component label) key.
			if(fieldMeta.isCompositeField() || fieldMeta.isCompositeComponent()) {
				ZCFormField parentField = fieldMeta.isCompositeField() ? fieldMeta : fieldMeta.getParentGroupField();
				Object parentFieldVal = entityElems.get(parentField.getColumnName());
				
				// A null group reference means there is no composite row, so no components are
				// set.
				if(parentFieldVal != null) {
					ZCDelugeField groupField = form.getFormField(parentField.getLabelName());
					Entity compositeEntity;
					
					if(isReferencerApproach) {
						compositeEntity = runTimeApp.getFormFromTable(groupField.getRefNViewTableName()).getEntitySet().getCurrentEntity((Long) parentFieldVal);
					} else {
						compositeEntity = entitySet.get(groupField.getRefNViewTableName()).getCurrentEntity((Long) parentFieldVal);
					}
					Map<String, Object> compositeEntityElems = compositeEntity.getEntityElements();
					
					for(ZCDelugeField groupComponent : groupField.getGroupComponents()) {
						if(compositeEntityElems.containsKey(groupComponent.getColumnName())) {
							formEntity.setValue(new FieldKey(parentField.getLabelName(), groupComponent.getLabelName()), compositeEntity.getValue(groupComponent.getColumnName()));
						}
					}
				}
			} else if(fieldMeta.isMultiSelectField() || fieldMeta.isLookupField() || fieldMeta.isOldInlineSingleSelect()) {
				// Select and lookup values sit on the entity under the relation table name as one
				// PK or a list of PKs; these are turned into values of the referenced form's
				// field.
				String relTableName = fieldMeta.getFormSelectOptionEntity().getTableName();
				
				if(entityElems.containsKey(relTableName)) {
					Object fieldPKs = entityElems.get(relTableName);
					ZCFormField refFormFieldMeta = fieldMeta.getRefFormField();
					
					if(isReferencerApproach) {
						LiveAppData resolvedRunTimeApp = runTimeApp;
						
						// A lookup can point at a form in another application, so that
						// application's runtime app is fetched from the referencer and the PKs
						// resolve against the right entity set.
						if(fieldMeta.isLookupField()) {
							Long refAppId = refFormFieldMeta.getForm().getApplicationMetaId();
							if(!refAppId.equals(runTimeApp.getAppID())) {
								resolvedRunTimeApp = (LiveAppData) referencer.getRunTimeApp(refAppId);
							}
						}
						formEntity.setValue(FormEntityUtil.getFieldKey(fieldMeta), getSelectFieldValsFromReferencer(resolvedRunTimeApp, refFormFieldMeta, fieldPKs, fieldMeta.isSingleSelectField()));
					} else {
						formEntity.setValue(FormEntityUtil.getFieldKey(fieldMeta), getSelectFieldValsFromDB(refFormFieldMeta, fieldPKs, fieldMeta.isSingleSelectField()));
					}
				}
			} else {
				if(entityElems.containsKey(fieldMeta.getColumnName())) {
					formEntity.setValue(FormEntityUtil.getFieldKey(fieldMeta), currentEntity.getValue(fieldMeta.getColumnName()));
				}
			}
		}
	}
	
	/**
	 * Resolves PKs to values of formFieldMeta's column by querying that field's form table. A
	 * single PK is wrapped in a list, so both shapes share one query. Single-select returns the
	 * first value and multi-select returns the list. With null PKs it returns null for
	 * single-select and an empty list otherwise, the same as the referencer variant.
	 */
	private static Object getSelectFieldValsFromDB(ZCFormField formFieldMeta, Object fieldPKs, boolean isSingleSelect) throws Exception {
		if(fieldPKs != null) {
			ZCForm formMeta = formFieldMeta.getForm();
			List resolvedPks;
			if(fieldPKs instanceof List) {
				resolvedPks = (List) fieldPKs;
			} else {
				resolvedPks = new ArrayList<>();
				resolvedPks.add(fieldPKs);
			}
			List<Object> vals = FormDBQueryUtil.getRequiredColValsFromPks(resolvedPks, formMeta.getTableName(), formMeta.getPKColumnName(), formFieldMeta.getColumnName());
			
			if(isSingleSelect) {
				return vals.get(0);
			}
			return vals;
		}
		return isSingleSelect ? null : new ArrayList<>();
	}
	
	/**
	 * Resolves PKs against the runtime form's entity set instead of the database. For
	 * multi-select, fieldPKs must be a List of Long; each referenced entity adds its column value
	 * as a string, and entities without the column or with a null value are skipped, so the result
	 * can be shorter than the PK list. For single-select, fieldPKs must be a Long, and a missing
	 * column yields null.
	 */
	private static Object getSelectFieldValsFromReferencer(LiveAppData liveAppData, ZCFormField formField, Object fieldPKs, boolean isSingleSelect) {
		if(fieldPKs != null) {
			EntitySet formEntitySet = liveAppData.getForm(formField.getFormId()).getEntitySet();
			
			if(!isSingleSelect) {
				List fieldPKList = (List) fieldPKs;
				List<String> fieldVals = new ArrayList<>();
				for(Object fieldPK : fieldPKList) {
					Entity refEntity = formEntitySet.getEntity((Long) fieldPK);
					if((refEntity.hasColumn(formField.getColumnName()))) {
						if((refEntity.getValue(formField.getColumnName())) != null) {
							fieldVals.add(refEntity.getValue(formField.getColumnName()).toString());
						}
					}
				}
				return fieldVals;
			} else {
				Entity refEntity = formEntitySet.getEntity((Long) fieldPKs);
				if((refEntity.hasColumn(formField.getColumnName()))) {
					return refEntity.getValue(formField.getColumnName());
				}
			}
		}
		return isSingleSelect ? null : new ArrayList<>();
	}
	
	/**
	 * Computes every barcode field of the form for the runtime form's current entity, using the
	 * workflow template variables as the expression input. Each value goes into the live entity
	 * and, when tableRow is given, into the row as well. Does nothing when the form has no barcode
	 * fields or the runtime entity set holds no entity.
	 */
	public static void addBarcodeFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String, Object> workflowTemplateVars) throws Exception {
		Set<Long> barcodeCompIds = ZCFormUtil.getFormFieldsSet(form, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		
		if(barcodeCompIds.isEmpty()) {
			return;
		}
		RunTimeForm runTimeForm = reference.getRunTimeApp(form.getApplicationId()).getForm(form.getFormId());
		
		if (runTimeForm.getEntitySet().hasEntity()) {
			Entity newEntity = runTimeForm.getCurrentEntity();
			WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(form, workflowTemplateVars);
			
			// The record ID comes from the row's ID default column, so barcode expressions that
			// read ID see it.
			if (tableRow != null) {
				Long recordLinkId = (Long) tableRow.get(Fields.defaultFieldColumns.get("ID"));
				formEntityAdapter.setValue(FormEntityUtil.getFieldKey(form.getFormField("ID")), recordLinkId);
			}
			SystemValues systemValues = getSystemValuesFromSystemProperties(reference.getSystemProperties());
			for (Long barcodeCompId : barcodeCompIds) {
				ZCFormField barcodeFieldMeta = form.getFormField(barcodeCompId);
				ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
				Object value = fieldHandler.getParsedFieldCalculatedValue(formEntityAdapter, systemValues);
				
				// Each computed value is written back into the adapter before the next field is
				// computed, so a barcode computed later in the loop can read one set earlier.
				formEntityAdapter.setValue(FormEntityUtil.getFieldKey(barcodeFieldMeta), value);
				String columnName = barcodeFieldMeta.getColumnName();
	
				newEntity.addOrUpdateColumn(columnName, value);
				if (tableRow != null) {
					tableRow.set(columnName, value);
				}
			}
		}
	}
	
	/**
	 * Computes the barcode fields of the subform row with primary key pk in the referencer's
	 * runtime app and stores each value only on that live entity. For each barcode, only the main
	 * form fields its expression uses are copied in, through the referencer path.
	 */
	public static void addBarcodeFieldsToSubFormInsertRowEntity(ExecutionReferencer referencer, ZCDelugeForm form, Long pk) throws Exception {
		ZCForm formMeta = form.getZCForm();
		Set<Long> barcodeCompIds = ZCFormUtil.getFormFieldsSet(formMeta, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		
		if(barcodeCompIds.isEmpty()) {
			return;
		}
		EntitySet eSet = referencer.getRunTimeApp().getForm(form.getFormID()).getEntitySet();
		Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
		// One FormEntity serves every barcode, so values filled for one expression are still
		// present for the next.
		FormEntity formEntity = new FormEntity(formMeta);
		SystemValues systemValues = getSystemValuesFromSystemProperties(referencer.getSystemProperties());
		
		for(Long barcodeComponentId : barcodeCompIds) {
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			checkAndfillFormEntityFromCurrentEntity(form, formEntity, currentSubFormEntity, fieldHandler.getMainFormFieldsUsed(), null, referencer);
			Object value = fieldHandler.getParsedFieldCalculatedValue(formEntity, systemValues);
			currentSubFormEntity.addOrUpdateColumn(barcodeFieldMeta.getColumnName(), value);
		}
	}
	
	/**
	 * Computes barcode values for a record being inserted and adds each as a column of
	 * insertQuery. The entitySet map must contain this form's table and the tables of any related
	 * fields the expressions read. Each value is also set on the current entity, so later steps in
	 * the same execution see it.
	 */
	public static void addBarcodeFieldsToInsertQuery(ZCDelugeForm form, InsertQuery insertQuery, Set<Long> barcodeComponentIds, HashMap<String, EntitySet> entitySet, SystemProperties systemProperties) throws Exception {
		if(barcodeComponentIds.isEmpty()) {
			return;
		}
		EntitySet currentEntitySet = entitySet.get(form.getTableName());
		Entity currentEntity = currentEntitySet.getCurrentEntity();
		SystemValues systemValues = getSystemValuesFromSystemProperties(systemProperties);
		ZCForm formMeta = form.getZCForm();
		FormEntity formEntity = new FormEntity(formMeta);
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(formMeta.getFormField("ID"));
		// The ID field is filled from the entity's record link ID before any expression runs, so
		// expressions that read ID get it.
		formEntity.setValue(idFieldKey, currentEntity.getRecordLinkID());
		
		for(Long barcodeComponentId : barcodeComponentIds) {
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			String columnName = barcodeFieldMeta.getColumnName();
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			checkAndfillFormEntityFromCurrentEntity(form, formEntity, currentEntity, fieldHandler.getMainFormFieldsUsed(), entitySet, null);
			// FormDelugeHandler produces the stored value for this record and component; no old
			// value exists on insert, so null is passed.
			Object value = FormDelugeHandler.handleBarcodeImageGeneration(formEntity, systemValues, fieldHandler , (Long) currentEntity.getRecordLinkID(), barcodeComponentId, null, true);
			currentEntity.addOrUpdateColumn(columnName, value);
			// Only the copy added to the insert statement is escaped; the entity keeps the raw
			// value.
			insertQuery.addColumn(columnName, WorkFlowInfoImpl.escapeCharactersForInsertQry(value));
		}
	}
	
	
	/**
	 * Recomputes only the barcodes that getAffectedBarcodeFields selects from the barcode ids and
	 * the updated component ids, then adds the new values to updQry. Returns early when nothing
	 * was updated or no barcode is selected. Only the updated fields, plus the record ID, are
	 * copied into the FormEntity from the current entity.
	 */
	public static void addBarcodeFieldsToUpdateQuery(ZCDelugeForm form, UpdateQuery updQry, Set<Long> barcodeComponentIds, Entity currentEntity, HashMap<String, EntitySet> relatedEntities, Set<Long> updatedCompIds, SystemProperties systemProperties) throws Exception {
		if(updatedCompIds.isEmpty()) {
			return;
		}
		ZCForm formMeta = form.getZCForm();
		Set<Long> recalculateBarcodeSet = FormDelugeHandler.getAffectedBarcodeFields(formMeta, barcodeComponentIds, updatedCompIds);
		if(recalculateBarcodeSet.isEmpty()) {
			return;
		}
		SystemValues systemValues = getSystemValuesFromSystemProperties(systemProperties);
		FormEntity formEntity = new FormEntity(formMeta);
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(formMeta.getFormField("ID"));
		Long recordLinkId = (Long) currentEntity.getRecordLinkID();
		formEntity.setValue(idFieldKey, recordLinkId);
		// Updated component ids are mapped to field metadata, so the same filler used on insert
		// copies just those fields.
		Set<com.zoho.creator.metaobject.instance.ZCFormField> updatedFields = updatedCompIds.stream().map(formCompId -> formMeta.getFormField(formCompId)).collect(Collectors.toSet());
		checkAndfillFormEntityFromCurrentEntity(form, formEntity, currentEntity, updatedFields, relatedEntities, null);
		
		for(Long barcodeComponentId : recalculateBarcodeSet) {
			com.zoho.creator.metaobject.instance.ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			String columnName = formMeta.getFormField(barcodeComponentId).getColumnName();
			// The existing column value, if any, is passed as the old value, together with whether
			// the entity has that column at all.
			Object oldVal = currentEntity.hasColumn(columnName) ? currentEntity.getValue(columnName) : null;
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			Object newVal = FormDelugeHandler.handleBarcodeImageGeneration(formEntity, systemValues, fieldHandler, recordLinkId, barcodeComponentId, oldVal, currentEntity.hasColumn(columnName));
			currentEntity.addOrUpdateColumn(columnName, newVal);
			// The entity and the update query both receive the same new value.
			updQry.addColumn(columnName, newVal);
		}
	}
	
	/**
	 * Removes stored barcodes for the records in deletedEntitySet, covering barcode fields on the
	 * form itself and in its subforms. fillBarcodeFieldDetails fills three collections: the main
	 * form barcode ids, a map from subform relation table name to subform, and a map from subform
	 * form id to its barcode ids.
	 */
	public static void handleFieldsInDeleteQuery(ZCDelugeForm form, EntitySet deletedEntitySet) throws Exception {
		Set<Long> mainFormCompIds = new HashSet<>();
		HashMap<String, ZCDelugeForm> subFormRelVsRefForm = new HashMap<>();
		HashMap<Long, Set<Long>> subFormDetails = new HashMap<>();
		FormDelugeHandler.fillBarcodeFieldDetails(form.getFormFields(), mainFormCompIds, subFormRelVsRefForm, subFormDetails);
		Long appId = form.getAppID();
		Map<Long, Entity> entityMap = deletedEntitySet.getEntityElements();
		
		// The record ID set is the same for every barcode component; it is rebuilt for each
		// component and sent in one delete call per component.
		for(Long barcodeComponentId : mainFormCompIds) {
			Set<Long> recordIds = new HashSet<>();
			for (Entity entity : entityMap.values()) {
				recordIds.add((Long) entity.getRecordLinkID());
			}
			if(!recordIds.isEmpty()) {
				BarCodeFieldUtil.deleteMultipleBarcodes(appId, form.getFormID(), barcodeComponentId, recordIds);
			}
		}
		for(String relTableName : subFormRelVsRefForm.keySet()) {
			ZCDelugeForm refFormBean = subFormRelVsRefForm.get(relTableName);
			Set<Object> pkSet = new HashSet<>();
			// Subform PKs are read from each deleted parent under the relation table name, as a
			// single Long or a list, and collected in a set so that duplicates are sent once.
			for (Entity entity : entityMap.values()) {
				if(entity.hasColumn(relTableName)) {
					Object pks = entity.getValue(relTableName);
					if (pks instanceof Long) {
						pkSet.add(pks);
					} else if(pks instanceof List) {
						pkSet.addAll((List) pks);
					}
					// Once the set holds more than 1000 PKs it is flushed and cleared. The check
					// runs after a whole entity's PKs are added, so a batch can exceed 1000: with
					// 600 PKs per entity, the second entity brings the set to 1200, which is
					// flushed, and the same happens after the fourth.
					if(pkSet.size() > 1000) {
						BarCodeFieldUtil.handleSubFormBarcodeRecordDeletions(subFormDetails.get(refFormBean.getFormID()), refFormBean.getAppID(), refFormBean.getFormID(), refFormBean.getTableName(), refFormBean.getPk(), refFormBean.getBasedIDColumn(), pkSet);
						pkSet.clear();
					}
				}
			}
			// Sends whatever is left under the threshold after all entities have been read.
			if(!pkSet.isEmpty()) {
				BarCodeFieldUtil.handleSubFormBarcodeRecordDeletions(subFormDetails.get(refFormBean.getFormID()), refFormBean.getAppID(), refFormBean.getFormID(), refFormBean.getTableName(), refFormBean.getPk(), refFormBean.getBasedIDColumn(), pkSet);
				pkSet.clear();
			}
		}
		
	}
}
