package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.datacontract.FieldKey;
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
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CalculateFields {

    /**
     * Returns the SystemValues object constructed from the parsed system properties.
     * @param systemProperties parsed system properties
     * @return SystemValues object filled with values from systemProperties
     * @throws Exception
     */
	private static SystemValues getSystemValuesFromSystemProperties(SystemProperties systemProperties) throws Exception {
		// A null systemProperties yields an empty SystemValues rather than null, so callers can
		// pass the result straight to the barcode calculation.
		SystemValues systemValues = new SystemValues();
        if (systemProperties != null) {
            ZCUserWrapper loginUserWrapper = new ZCUserWrapper(systemProperties.getLoginZUID(), systemProperties.getLoginName(), systemProperties.getLoginMailID(), null);
            ZCUserWrapper adminUserWrapper = new ZCUserWrapper(systemProperties.getAdminZuID(), systemProperties.getAdminName(), systemProperties.getAdminMailID(), null);
            String deviceName = systemProperties.getSystemVariableValue("zoho.DEVICE", "TYPE");
            systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(deviceName));
            systemValues.setLoginUser(loginUserWrapper);
            systemValues.setAdminUser(adminUserWrapper);
            systemValues.setIpAddress(systemProperties.getIPAddress());
        }
        return systemValues;
	}
	
    /**
     * Fills the passed formEntity object with values present in the DB record of the passed calculated fields(fillableFields).
     * @param formEntity formEntity to be filled with the value
     * @param currentEntity current DB record
     * @param fillableFields calculated fields set
     * @param entitySet entitySet for fetching the composite field records
     * @throws Exception 
     */
	private static void checkAndfillFormEntityFromCurrentEntity(NView formNview, FormEntity formEntity, Entity currentEntity, Set<ZCFormField> fillableFields, HashMap<String,EntitySet> entitySet, ExecutionReferencer referencer) throws Exception {
		Map<String,Object> entityElems = currentEntity.getEntityElements();
		// Exactly one source is read. With a referencer, related records come from its RunTimeApp
		// and entitySet is ignored. Without one, they come from the entitySet map keyed by table
		// name.
		boolean isReferencerApproach = referencer != null;
		RunTimeApp runTimeApp = isReferencerApproach ? referencer.getRunTimeApp() : null;
		for(ZCFormField fieldMeta: fillableFields) {
			if(fieldMeta.isCompositeField() || fieldMeta.isCompositeComponent()) {
				//For handling repeat fields values.
				ZCFormField parentField =  fieldMeta.isCompositeField() ? fieldMeta : fieldMeta.getParentGroupField();
				Object parentFieldVal = entityElems.get(parentField.getColumnName());
				// No composite record means the group's sub-fields are left unset in formEntity.
				if(parentFieldVal != null) {
					NViewComponent groupField = formNview.getNViewCompDetail(parentField.getLabelName());
					Entity compositeEntity;
					if(isReferencerApproach) {
						compositeEntity = runTimeApp.getFormFromTable(groupField.getRefNViewTableName()).getEntitySet().getCurrentEntity((Long) parentFieldVal);
					} else {
						compositeEntity = entitySet.get(groupField.getRefNViewTableName()).getCurrentEntity((Long) parentFieldVal);
					}
	    			Map<String, Object> compositeEntityElems = compositeEntity.getEntityElements();
	    			List<FormComponentBean> groupComponents = groupField.getGroupComponents();
	    			for(FormComponentBean groupComponent: groupComponents) {
	    				// Only group columns present on the composite record are copied, so absent
	    				// columns stay unset rather than becoming null.
	    				if(compositeEntityElems.containsKey(groupComponent.getColumnName())) {
	    					formEntity.setValue(new FieldKey(parentField.getLabelName(),groupComponent.getLabelName()), compositeEntity.getValue(groupComponent.getColumnName()));
	    				}		                    		
	                }
				}
			} else if(fieldMeta.isMultiSelectField() || fieldMeta.isLookupField() || fieldMeta.isOldInlineSingleSelect()) {
				// Select and lookup values are keyed in the entity by relation table name, not by
				// the field's column name.
				String relTableName = fieldMeta.getFormSelectOptionEntity().getTableName();
				if(entityElems.containsKey(relTableName)) {
					Object fieldPKs = entityElems.get(relTableName);
					ZCFormField refFormFieldMeta = fieldMeta.getRefFormField();
					if(isReferencerApproach) {
						RunTimeApp resolvedRunTimeApp = runTimeApp;
						// Only lookups can point to another application. Multi-select and inline
						// single-select fields resolve against the current RunTimeApp.
						if(fieldMeta.isLookupField()) {
							Long refAppId = refFormFieldMeta.getForm().getApplicationMetaId();
							if(!refAppId.equals(runTimeApp.getAppID())) {
								resolvedRunTimeApp = referencer.getRunTimeApp(refAppId);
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
     * Fetches the select field(existing) values from the DB.
     * @param formFieldMeta select field meta
     * @param fieldPKs record pk(s)
     * @param isSingleSelect depends on the select option.
     * @return select field values for the specified pk(s).
     * @throws Exception
     */
	private static Object getSelectFieldValsFromDB(ZCFormField formFieldMeta,Object fieldPKs,boolean isSingleSelect) throws Exception{
		if(fieldPKs != null) {
			ZCForm formMeta = formFieldMeta.getForm();
			List resolvedPks;
			// A lone pk is wrapped in a list so one query handles both single and multiple
			// selections.
			if(fieldPKs instanceof List) {
				resolvedPks = (List)fieldPKs;
			} else {
				resolvedPks = new ArrayList<>();
				resolvedPks.add(fieldPKs);
			}
			List<Object> vals = FormDBQueryUtil.getRequiredColValsFromPks(resolvedPks, formMeta.getTableName(), formMeta.getPKColumnName(), formFieldMeta.getColumnName());
			if(isSingleSelect) {
				return vals.isEmpty() ? null : vals.get(0);
			}
			return vals;
		}
		// With no pks, a single select gets null and a multi-value field gets an empty list.
		return isSingleSelect ? null : new ArrayList<>();
	}
	
	private static Object getSelectFieldValsFromReferencer(RunTimeApp runTimeApp, ZCFormField formFieldMeta, Object fieldPKs, boolean isSingleSelect) {
		if(fieldPKs != null) { 
			EntitySet formEntitySet = runTimeApp.getForm(formFieldMeta.getFormId()).getEntitySet();
			if(isSingleSelect) {
				List fieldPKList = (List) fieldPKs;
				List<String> fieldVals = new ArrayList<>();
				for(Object fieldPK: fieldPKList) {
					Entity refEntity = formEntitySet.getEntity(Long.valueOf(((Long) fieldPK).longValue()));
					// Referenced records whose column is missing or null add nothing to the
					// result.
					if(refEntity.hasColumn(formFieldMeta.getColumnName())&& refEntity.getValue(formFieldMeta.getColumnName()) != null) {
						fieldVals.add(refEntity.getValue(formFieldMeta.getColumnName()).toString());
					}
				}
				return fieldVals;
			}
			Entity refEntity = formEntitySet.getEntity(Long.valueOf(((Long) fieldPKs).longValue()));
			if(refEntity.hasColumn(formFieldMeta.getColumnName())) {
				return refEntity.getValue(formFieldMeta.getColumnName());
			}
		}
		// Reached with no pks, or when the referenced record lacks the column. Single select then
		// yields null, otherwise an empty list.
		return isSingleSelect ? null :new ArrayList<>();
	}

	/**
	 * Does nothing when the form has no barcode fields or the runtime form holds no entity.
	 * tableRow is optional. When given, its ID feeds the calculation and each computed value is
	 * also written back into the row.
	 */
	public static void addBarcodeFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String, Object> workflowTemplateVars) throws Exception {
		Set<Long> barcodeCompIds = ZCFormUtil.getFormFieldsSet(form, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		if(barcodeCompIds.isEmpty()) {
			return;
		}
		RunTimeForm runTimeForm = reference.getRunTimeApp(form.getApplicationId()).getForm(form.getFormId());
		if(runTimeForm.getEntitySet().hasEntity()) {
			Entity newEntity = runTimeForm.getCurrentEntity();
			WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(form, workflowTemplateVars);
			if(tableRow != null) {
				Long recordLinkId = (Long)tableRow.get((String) Fields.defaultFieldColumns.get("ID"));
				formEntityAdapter.setValue(FormEntityUtil.getFieldKey(form.getFormField("ID")), recordLinkId);
			}
			SystemValues systemValues = getSystemValuesFromSystemProperties(reference.getSystemProperties());
			for(Long barcodeCompId : barcodeCompIds) {
				ZCFormField barcodeFieldMeta = form.getFormField(barcodeCompId);
				ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
				Object value = fieldHandler.getParsedFieldCalculatedValue(formEntityAdapter, systemValues);
				// The computed value goes into the adapter before the next iteration, so barcode
				// fields calculated later in the loop can read it.
				formEntityAdapter.setValue(FormEntityUtil.getFieldKey(barcodeFieldMeta), value);
				String columnName = barcodeFieldMeta.getColumnName();
				newEntity.addOrUpdateColumn(columnName, value);
				if(tableRow != null) {
					tableRow.set(columnName, value);
				}
			}
		}
	}
	
	/**
	 * Computes barcode values for one inserted subform row, found by pk in the referencer's
	 * runtime form, and stores them on that entity.
	 */
	public static void addBarcodeFieldsToSubFormInsertRowEntity(ExecutionReferencer referencer,NView formNView,Long pk) throws Exception {
		ZCForm formMeta = BeanCreationUtil.getForm(formNView.getFormID());
		Set<Long> barcodeCompIds = ZCFormUtil.getFormFieldsSet(formMeta, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		if(!barcodeCompIds.isEmpty()) {
			EntitySet eSet = referencer.getRunTimeApp().getForm(formNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
			FormEntity formEntity = new FormEntity(formMeta);
			SystemValues systemValues = getSystemValuesFromSystemProperties(referencer.getSystemProperties());
			for (Long barcodeComponentId : barcodeCompIds) {
				ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
				ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
				// formEntity is reused across barcode fields, so values filled for earlier fields
				// stay in place. entitySet is null because the referencer supplies related
				// records.
				checkAndfillFormEntityFromCurrentEntity(formNView, formEntity, currentSubFormEntity, fieldHandler.getMainFormFieldsUsed(), null,referencer);
				Object value = fieldHandler.getParsedFieldCalculatedValue(formEntity, systemValues);
				currentSubFormEntity.addOrUpdateColumn(barcodeFieldMeta.getColumnName(), value);
			}
		}
	}
	
	 /**
     * Inserts the calculated barcode field value in the insert query.
     * @param formNview formNview object
     * @param insertQuery insert query to be filled with barcode values
     * @param barcodeComponentIds form barcode component ids
     * @param entitySet entitySet used to get the currentEntity
     * @param systemProperties system properties
     * @throws Exception
     */
	public static void addBarcodeFieldsToInsertQuery(NView formNview,InsertQuery insertQuery,Set<Long> barcodeComponentIds,HashMap<String,EntitySet> entitySet,SystemProperties systemProperties) throws Exception {
		if(barcodeComponentIds.isEmpty()) { //No Barcode fields.
			return;
		}
		// The table's current entity is the record being inserted. Its barcode values are computed
		// from its own column values.
		EntitySet currentEntitySet = entitySet.get(formNview.getTableName());
		Entity currentEntity = currentEntitySet.getCurrentEntity();
		
		SystemValues systemValues = getSystemValuesFromSystemProperties(systemProperties);
		ZCForm formMeta = BeanCreationUtil.getForm(formNview.getFormID());
		FormEntity formEntity = new FormEntity(formMeta);
		
		// Fill the formEntity object with the record id if present. 
        FieldKey idFieldKey = FormEntityUtil.getFieldKey(formMeta.getFormField("ID"));
        // The record id is set before any calculation so barcode expressions that use ID can see
        // it.
        formEntity.setValue(idFieldKey, currentEntity.getRecordLinkID());
        
        //Calculate barcode fields and fill in the insert query.
		for (Long barcodeComponentId : barcodeComponentIds) {
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			String columnName = barcodeFieldMeta.getColumnName();
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			checkAndfillFormEntityFromCurrentEntity(formNview, formEntity, currentEntity,fieldHandler.getMainFormFieldsUsed(), entitySet,null);
			Object value = FormDelugeHandler.handleBarcodeImageGeneration(formEntity, systemValues, fieldHandler,(Long)currentEntity.getRecordLinkID(), barcodeComponentId, null,true);
			// The value is written to the entity as well as the query, so later readers of this
			// entity see the same barcode value that is inserted.
			currentEntity.addOrUpdateColumn(columnName, value);
			// Values are escaped for the insert query text.
			insertQuery.addColumn(columnName, WorkFlowInfoImpl.escapeCharactersForInsertQry(value));
		} 
	}
	
	
	 /**
     * Inserts the calculated barcode field value in the update query.
     * @param formNview formNview object
     * @param updQry update query to be filled with barcode values
     * @param barcodeComponentIds form barcode component ids
     * @param relatedEntities relatedEntities for filling the formEntity 
     * @param currentEntity current DB record
     * @param updatedCompIds fields which were updated by the user
     * @param systemProperties system properties
     * @throws Exception
     */
	public static void addBarcodeFieldsToUpdateQuery(NView formNview, UpdateQuery updQry, Set<Long> barcodeComponentIds, Entity currentEntity, HashMap<String,EntitySet> relatedEntities, Set<Long> updatedCompIds, SystemProperties systemProperties) throws Exception {
		// With no user-updated fields, no barcode is recalculated, even if the form has barcode
		// fields.
		if(updatedCompIds.isEmpty()) { //No fields were updated by the user.
			return;
		}
		
		//Get only barcode fields which need to be recalculated.
		ZCForm formMeta = BeanCreationUtil.getForm(formNview.getFormID());
        // Only barcode fields that depend on an updated field are recalculated. The others keep
        // their stored values.
        Set<Long> recalculateBarcodeSet = FormDelugeHandler.getAffectedBarcodeFields(formMeta, barcodeComponentIds, updatedCompIds);
        
        if(recalculateBarcodeSet.isEmpty()) { //None of the barcode fields are affected.
            return;
        }
        
		SystemValues systemValues = getSystemValuesFromSystemProperties(systemProperties);
		FormEntity formEntity = new FormEntity(formMeta);
		
		// Fill the formEntity object with the record id. 
        FieldKey idFieldKey = FormEntityUtil.getFieldKey(formMeta.getFormField("ID"));
        // The record link id must be non-null, or unboxing throws a NullPointerException.
        Long recordLinkId = ((Long) currentEntity.getRecordLinkID()).longValue();
        formEntity.setValue(idFieldKey, recordLinkId);
        
        // Fill the form entity with the field values which were updated by the user,which may be used for calculation of barcode field.
        Set<ZCFormField> updatedFields = updatedCompIds.stream().map(formCompId-> formMeta.getFormField(formCompId)).collect(Collectors.toSet());
		// Only the user-updated fields are copied from the current record into formEntity before
		// recalculation.
		checkAndfillFormEntityFromCurrentEntity(formNview,formEntity,currentEntity,updatedFields,relatedEntities,null);
		
		//Recalculate barcode values and fill in the update query.
		for(Long barcodeComponentId : recalculateBarcodeSet) {
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			String columnName = formMeta.getFormField(barcodeComponentId).getColumnName();
        	// The previous value and whether the column exists are passed separately, so a stored
        	// null can be told apart from a missing column.
        	Object oldVal = currentEntity.hasColumn(columnName) ? currentEntity.getValue(columnName) : null;
        	ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
        	Object newVal = FormDelugeHandler.handleBarcodeImageGeneration(formEntity, systemValues,fieldHandler, recordLinkId, barcodeComponentId,oldVal,currentEntity.hasColumn(columnName));
        	currentEntity.addOrUpdateColumn(columnName, newVal);
        	// Quotes are escaped for the update query text, and the entity gets the same new
        	// value.
        	updQry.addColumn(columnName, DelugeUtil.escapeQuotesForUpdateQry(newVal));
        }
	}
	

    /**
     * Deletes the barcode image once the associated form/subform record is deleted.
     * @param formNview formNview object
     * @param deletedEntitySet deletedEntitySet which has the entities that are going to be deleted from the DB.
     * @throws Exception
     */
	public static void handleFieldsInDeleteQuery(NView formNview,EntitySet deletedEntitySet) throws Exception {
		//Data structures to hold the details of the barcode-based fields present in the form and sub forms which are need to deleted once the record is getting deleted
		Set<Long> mainFormCompIds = new HashSet<>();
		HashMap<String,DelugeFormBean> subFormRelVsRefForm = new HashMap<>();
		HashMap<Long, Set<Long>> subFormDetails = new HashMap<>();
		
		// Fills the three collections from the form's components. Barcode component ids of the
		// main form, subform relation table to referenced form bean, and subform form id to its
		// barcode component ids.
		FormDelugeHandler.fillBarcodeFieldDetails(formNview.getNViewComponents(), mainFormCompIds, subFormRelVsRefForm, subFormDetails);
		
        Long appId = formNview.getAppID();
        Map<Long, Entity> entityMap = deletedEntitySet.getEntityElements();
        
        //Delete the barcode fields present in the main form.
        for (Long barcodeComponentId : mainFormCompIds) {
            // The same record id set is rebuilt for every barcode component. An empty deleted set
            // makes no delete call.
            Set<Long> recordIds = new HashSet<>();
            for(Entity entity: entityMap.values()) {
                recordIds.add((Long) entity.getRecordLinkID());
            }
            if(!recordIds.isEmpty()) {
            	BarCodeFieldUtil.deleteMultipleBarcodes(appId,formNview.getFormID(), barcodeComponentId,recordIds);
            }
        }
        
        for(String relTableName: subFormRelVsRefForm.keySet()) {
        	DelugeFormBean refFormBean = subFormRelVsRefForm.get(relTableName);
            Set<Object> pkSet = new HashSet<>();
            for(Entity entity: entityMap.values()) {
            	if(entity.hasColumn(relTableName)) {
            		// A relation column may hold a single Long pk or a list of pks. Values of any
            		// other type are skipped.
            		Object pks = entity.getValue(relTableName);
            		if(pks instanceof Long) {
            			pkSet.add(pks);
            		} else if(pks instanceof List) { 
                		pkSet.addAll((List) pks); 
                	}
            		// Deletes are flushed in batches once more than 1000 pks accumulate. One
            		// entity's list is added whole, so a batch can exceed the limit. For example,
            		// 990 pks plus a list of 20 are flushed together as 1010.
            		if(pkSet.size() > 1000) {  //Limit Exceeds
            			BarCodeFieldUtil.handleSubFormBarcodeRecordDeletions(subFormDetails.get(refFormBean.getFormID()), refFormBean.getAppID(), refFormBean.getFormID(), refFormBean.getTableName(), refFormBean.getPk(), refFormBean.getBasedIDColumn(), pkSet);
            			pkSet.clear();
            		}
            	}
            }
            // Flushes the pks left over after the last full batch.
            if(!pkSet.isEmpty()) { //Delete the sub-form barcode records.
            	BarCodeFieldUtil.handleSubFormBarcodeRecordDeletions(subFormDetails.get(refFormBean.getFormID()), refFormBean.getAppID(), refFormBean.getFormID(), refFormBean.getTableName(), refFormBean.getPk(), refFormBean.getBasedIDColumn(), pkSet);
            	pkSet.clear();
            }
        }
	}
	
}
