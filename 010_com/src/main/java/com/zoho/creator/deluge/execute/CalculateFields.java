/*
 * Computes barcode field values for form records during Deluge record insert, update and subform
 * row insert, and removes stored barcodes when records are deleted. Each calculating entry point
 * fills a FormEntity (or a workflow adapter) with the field values a barcode expression reads. It
 * then builds SystemValues from SystemProperties, evaluates each barcode field's parsed
 * ExpressionFieldHandler, and writes the result back into the live Entity and, where given, the
 * table row or query. Field values are read either from the runtime app reached through an
 * ExecutionReferencer or from a map of EntitySets keyed by table name. Delete handling collects
 * record IDs and subform primary keys and passes them to BarCodeFieldUtil in batches.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.live.LiveAppData;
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

public class CalculateFields
{
	/**
	 * Builds the login user, admin user, device type and IP context for expression evaluation.
	 * When systemProperties is null it returns an empty SystemValues rather than null, so callers
	 * can pass the result on without checking.
	 */
	private static SystemValues getSystemValuesFromSystemProperties(SystemProperties systemProperties) throws Exception
	{
		SystemValues systemValues = new SystemValues();
		
		if(systemProperties != null)
		{
			ZCUserWrapper loginUserWrapper = new ZCUserWrapper(systemProperties.getLoginZUID(), systemProperties.getLoginName(), systemProperties.getLoginMailID(), null);
			ZCUserWrapper adminUserWrapper = new ZCUserWrapper(systemProperties.getAdminZuID(), systemProperties.getAdminName(), systemProperties.getAdminMailID(), null);
			// The device type comes from the "TYPE" key of the "zoho.DEVICE" system variable and
			// is converted to a device type object.
			String deviceName = systemProperties.getSystemVariableValue("zoho.DEVICE", "TYPE");
			systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(deviceName));
			systemValues.setLoginUser(loginUserWrapper);
			systemValues.setAdminUser(adminUserWrapper);
			systemValues.setIpAddress(systemProperties.getIPAddress());
		}
		
		return systemValues;
	}
	
	/**
	 * Copies the values of fillableFields from currentEntity into formEntity, with separate
	 * handling for composite (group) fields, select and lookup fields, and plain columns. A
	 * non-null referencer means referenced rows are read from its runtime app; otherwise entitySet
	 * must hold an EntitySet for every referenced table. Fields absent from the entity are
	 * skipped, so formEntity keeps whatever it already held for them.
	 */
	private static void checkAndfillFormEntityFromCurrentEntity(NView formNview, FormEntity formEntity, Entity currentEntity, Set<ZCFormField> fillableFields, HashMap<String, EntitySet> entitySet, ExecutionReferencer referencer) throws Exception
	{
		Map<String, Object> entityElems = currentEntity.getEntityElements();
		
		boolean isReferencerApproach = referencer != null;
		LiveAppData runTimeApp = isReferencerApproach ? (LiveAppData) referencer.getRunTimeApp() : null;
		for(ZCFormField fieldMeta : fillableFields)
		{
			// The parent group's column holds the Long primary key of a row in the group's
			// reference table. Every component present in that row is copied under the key (parent
			// label, component label), so asking for one component also copies its siblings.
			if(fieldMeta.isCompositeField() || fieldMeta.isCompositeComponent())
			{
				ZCFormField parentField = fieldMeta.isCompositeField() ? fieldMeta : fieldMeta.getParentGroupField();
				Object parentFieldVal = entityElems.get(parentField.getColumnName());
				if(parentFieldVal != null)
				{
					NViewComponent groupField = formNview.getNViewCompDetail(parentField.getLabelName());
					Entity compositeEntity;
					if(isReferencerApproach)
					{
						compositeEntity = runTimeApp.getFormFromTable(groupField.getRefNViewTableName()).getEntitySet().getCurrentEntity((Long) parentFieldVal);
					}
					else
					{
						compositeEntity = entitySet.get(groupField.getRefNViewTableName()).getCurrentEntity((Long) parentFieldVal);
					}
					Map<String, Object> compositeEntityElems = compositeEntity.getEntityElements();
					List<FormComponentBean> groupComponents = groupField.getGroupComponents();
					for(FormComponentBean groupComponent : groupComponents)
					{
						if(compositeEntityElems.containsKey(groupComponent.getColumnName()))
						{
							formEntity.setValue(new FieldKey(parentField.getLabelName(), groupComponent.getLabelName()), compositeEntity.getValue(groupComponent.getColumnName()));
						}
					}
				}
			}
			else if(fieldMeta.isMultiSelectField() || fieldMeta.isLookupField() || fieldMeta.isOldInlineSingleSelect())
			{
				String relTableName = fieldMeta.getFormSelectOptionEntity().getTableName();
				if(entityElems.containsKey(relTableName))
				{
					Object fieldPKs = entityElems.get(relTableName);
					ZCFormField refFormFieldMeta = fieldMeta.getRefFormField();
					if(isReferencerApproach)
					{
						LiveAppData resolvedRunTimeApp = runTimeApp;
						// A lookup can point to a form in another application. When the referenced
						// form's app ID differs from the current one, that app's runtime data is
						// fetched from the referencer instead.
						if(fieldMeta.isLookupField())
						{
							Long refAppId = refFormFieldMeta.getForm().getApplicationMetaId();
							if(!refAppId.equals(runTimeApp.getAppID()))
							{
								resolvedRunTimeApp = (LiveAppData) referencer.getRunTimeApp(refAppId);
							}
						}
						formEntity.setValue(FormEntityUtil.getFieldKey(fieldMeta), getSelectFieldValsFromReferencer(resolvedRunTimeApp, refFormFieldMeta, fieldPKs, fieldMeta.isSingleSelectField()));
					}
					else
					{
						formEntity.setValue(FormEntityUtil.getFieldKey(fieldMeta), getSelectFieldValsFromDB(refFormFieldMeta, fieldPKs, fieldMeta.isSingleSelectField()));
					}
				}
			}
			else if(entityElems.containsKey(fieldMeta.getColumnName()))
			{
				formEntity.setValue(FormEntityUtil.getFieldKey(fieldMeta), currentEntity.getValue(fieldMeta.getColumnName()));
			}
		}
	}
	
	/**
	 * Resolves select field values by querying the referenced form's table for the field's column
	 * at the given primary keys. A single key is wrapped in a one-element list first. Single
	 * select returns the first value or null; multi select returns the whole list. Null keys give
	 * null or an empty list respectively.
	 */
	private static Object getSelectFieldValsFromDB(ZCFormField formFieldMeta, Object fieldPKs, boolean isSingleSelect) throws Exception
	{
		if(fieldPKs != null)
		{
			ZCForm formMeta = formFieldMeta.getForm();
			
			List resolvedPks;
			if(fieldPKs instanceof List)
			{
				resolvedPks = (List) fieldPKs;
			}
			else
			{
				resolvedPks = new ArrayList<>();
				resolvedPks.add(fieldPKs);
			}
			List<Object> vals = FormDBQueryUtil.getRequiredColValsFromPks( resolvedPks, formMeta.getTableName(), formMeta.getPKColumnName(), formFieldMeta.getColumnName());
			
			if (isSingleSelect) 
			{
				return vals.isEmpty() ? null : vals.get(0);
			} 
			else
			{
				return (vals);
			}
		}
		else
		{
			return isSingleSelect ? null : new ArrayList<>();
		}
	}
	
	/**
	 * Resolves select values from in-memory runtime data instead of the database. For single
	 * select, fieldPKs must be a Long; if the referenced entity lacks the column, control falls
	 * through and null is returned. For multi select, each value is turned into a String and
	 * missing or null values are dropped. For example, keys [5, 7] where 7 has no value yield only
	 * 5's value.
	 */
	private static Object getSelectFieldValsFromReferencer(LiveAppData liveAppData, ZCFormField formField, Object fieldPKs, boolean isSingleSelect)
	{
		if(fieldPKs != null)
		{
			EntitySet formEntitySet = liveAppData.getForm(formField.getFormId()).getEntitySet();
			if(isSingleSelect)
			{
				Entity refEntity = formEntitySet.getEntity((Long) fieldPKs);
				if(refEntity.hasColumn(formField.getColumnName()))
				{
					return refEntity.getValue(formField.getColumnName());
				}
			}
			else
			{
				List fieldPKList = (List) fieldPKs;
				List<String> fieldVals = new ArrayList<>();
				for(Object fieldPK : fieldPKList)
				{
					Entity refEntity = formEntitySet.getEntity((Long) fieldPK);
					if(refEntity.hasColumn(formField.getColumnName()) && refEntity.getValue(formField.getColumnName()) != null)
					{
						fieldVals.add(refEntity.getValue(formField.getColumnName()).toString());
					}
				}
				return fieldVals;
			}
		}
		
		return isSingleSelect ? null : new ArrayList<>();
	}
	
	/**
	 * Computes barcodes for a record whose field values come from workflow template variables,
	 * wrapped in an adapter that acts as the FormEntity. It does nothing unless the form has
	 * barcode fields and its runtime entity set already holds an entity.
	 */
	public static void addBarcodeFieldsToEntity(ExecutionReferencer reference, Row tableRow, ZCForm form, Hashtable<String, Object>workflowTemplateVars) throws Exception
	{
		Set<Long> barcodeCompIds = ZCFormUtil.getFormFieldsSet(form, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		if(barcodeCompIds.isEmpty())
		{
			return;
		}
		RunTimeForm runTimeForm = reference.getRunTimeApp(form.getApplicationId()).getForm(form.getFormId());
		if(runTimeForm.getEntitySet().hasEntity())
		{
			Entity newEntity = runTimeForm.getCurrentEntity();
			WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(form,workflowTemplateVars);
			// When a table row is given, its ID column supplies the record ID to the adapter so
			// expressions using the ID can read it. Without a row, the ID is left unset.
			if(tableRow != null){
				Long recordLinkId = (Long) tableRow.get((String) Fields.defaultFieldColumns.get("ID"));
				formEntityAdapter.setValue(FormEntityUtil.getFieldKey(form.getFormField("ID")), recordLinkId);
			}
			SystemValues systemValues = getSystemValuesFromSystemProperties(reference.getSystemProperties());
			
			for(Long barcodeCompId : barcodeCompIds)
			{
				ZCFormField barcodeFieldMeta = form.getFormField(barcodeCompId);
				ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
				Object value = fieldHandler.getParsedFieldCalculatedValue(formEntityAdapter, systemValues);
				// Storing the result on the adapter lets barcode expressions evaluated later in
				// this loop read the value.
				formEntityAdapter.setValue(FormEntityUtil.getFieldKey(barcodeFieldMeta), value);
				
				String columnName = barcodeFieldMeta.getColumnName();
				newEntity.addOrUpdateColumn(columnName, value);
				if(tableRow != null){
					tableRow.set(columnName, value);
				}
			}
		}
	}
	
	public static void addBarcodeFieldsToSubFormInsertRowEntity(ExecutionReferencer referencer, NView formNView, Long pk) throws Exception 
	{
		//It is just check barcode If form does not Contain any barcode Just return
		ZCForm formMeta = BeanCreationUtil.getForm(formNView.getFormID());
		Set<Long> barcodeCompIds = ZCFormUtil.getFormFieldsSet(formMeta, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
		if(barcodeCompIds.isEmpty())
		{
			return;
		}
		
		// pk selects the inserted subform row within the runtime form's entity set.
		EntitySet eSet = referencer.getRunTimeApp().getForm(formNView.getFormID()).getEntitySet();
		Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
		// One FormEntity is shared across all barcode fields and filled step by step with each
		// expression's fields. Computed barcode values are written only to the subform entity, not
		// to this FormEntity.
		FormEntity formEntity = new FormEntity(formMeta);
		SystemValues systemValues = CalculateFields.getSystemValuesFromSystemProperties(referencer.getSystemProperties());
		for(Long barcodeComponentId: barcodeCompIds)
		{
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			Set<ZCFormField> fillableFields = fieldHandler.getMainFormFieldsUsed();
			
			// Passing a null entity-set map with the referencer makes related rows resolve through
			// the runtime app.
			CalculateFields.checkAndfillFormEntityFromCurrentEntity(formNView, formEntity, currentSubFormEntity, fillableFields, null, referencer);
			Object value = fieldHandler.getParsedFieldCalculatedValue(formEntity,  systemValues);
			currentSubFormEntity.addOrUpdateColumn(barcodeFieldMeta.getColumnName(), value);
		}
	}
	
	/**
	 * Computes the caller-chosen barcode fields for a record about to be inserted. The current
	 * entity is taken from the map by the form's table name, so the map must contain it. The
	 * record link ID is placed in the ID field before any expression runs.
	 */
	public static void addBarcodeFieldsToInsertQuery(NView formNview, InsertQuery insertQuery, Set<Long> barcodeComponentIds, HashMap<String, EntitySet> entitySet, SystemProperties systemProperties) throws Exception
	{
		if(barcodeComponentIds.isEmpty())
		{
			return;
		}
		EntitySet currentEntitySet = entitySet.get(formNview.getTableName());
		Entity currentEntity = currentEntitySet.getCurrentEntity();
		SystemValues systemValues = CalculateFields.getSystemValuesFromSystemProperties(systemProperties);
		ZCForm formMeta = BeanCreationUtil.getForm(formNview.getFormID());
		FormEntity formEntity = new FormEntity(formMeta);
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(formMeta.getFormField("ID"));
		formEntity.setValue(idFieldKey, currentEntity.getRecordLinkID());
		for(Long barcodeComponentId : barcodeComponentIds)
		{
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			String columnName = barcodeFieldMeta.getColumnName();
			
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			Set<ZCFormField> fillableFields = fieldHandler.getMainFormFieldsUsed();
			CalculateFields.checkAndfillFormEntityFromCurrentEntity(formNview, formEntity, currentEntity, fillableFields, entitySet, null);
			
			// The null old value and the true flag are passed because there is no earlier barcode
			// for a new record.
			Object value = FormDelugeHandler.handleBarcodeImageGeneration(formEntity, systemValues, fieldHandler, (Long) currentEntity.getRecordLinkID(), barcodeComponentId, null, true);
			
			currentEntity.addOrUpdateColumn(columnName, value);
			// The value is stored on the live entity unchanged but escaped before it goes into the
			// insert query.
			insertQuery.addColumn(columnName, WorkFlowInfoImpl.escapeCharactersForInsertQry(value));
		}
	}
	
	/**
	 * Recomputes only the barcodes that FormDelugeHandler finds to depend on the updated
	 * components. It returns early when nothing was updated or no barcode is affected.
	 */
	public static void addBarcodeFieldsToUpdateQuery(NView formNview, UpdateQuery updQry, Set<Long> barcodeComponentIds, Entity currentEntity, HashMap<String, EntitySet> relatedEntities, Set<Long> updatedCompIds, SystemProperties systemProperties) throws Exception
	{
		if(updatedCompIds.isEmpty())
		{
			return;
		}
		
		ZCForm formMeta = BeanCreationUtil.getForm(formNview.getFormID());
		Set<Long> recalculateBarcodeSet =FormDelugeHandler.getAffectedBarcodeFields(formMeta, barcodeComponentIds, updatedCompIds);
		if(recalculateBarcodeSet.isEmpty())
		{
			return;
		}
		
		SystemValues systemValues = CalculateFields.getSystemValuesFromSystemProperties(systemProperties);
		
		FormEntity formEntity = new FormEntity(formMeta);
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(formMeta.getFormField("ID"));
		// Throws ClassCastException if the record link ID is not a Long.
		Long recordLinkId = ((Long) currentEntity.getRecordLinkID()).longValue();
		formEntity.setValue(idFieldKey, recordLinkId);
		
		Set<ZCFormField> updatedFields = updatedCompIds.stream().map(formCompId -> formMeta.getFormField(formCompId)).collect(Collectors.toSet());
		
		// The updated fields and the ID are filled into formEntity first; each barcode's other fields are filled below.
		CalculateFields.checkAndfillFormEntityFromCurrentEntity(formNview, formEntity, currentEntity, updatedFields, relatedEntities, null);
		
		for(Long barcodeComponentId : recalculateBarcodeSet)
		{
			ZCFormField barcodeFieldMeta = formMeta.getFormField(barcodeComponentId);
			String columnName = formMeta.getFormField(barcodeComponentId).getColumnName();
			
			// oldVal is null both when the column is missing and when its stored value is null;
			// the hasColumn flag passed below tells these cases apart.
			Object oldVal = currentEntity.hasColumn(columnName) ? currentEntity.getValue(columnName) : null;
			ExpressionFieldHandler fieldHandler = ExpressionFieldHandler.getParsedFieldInstance(barcodeFieldMeta);
			CalculateFields.checkAndfillFormEntityFromCurrentEntity(formNview, formEntity, currentEntity, fieldHandler.getMainFormFieldsUsed(), relatedEntities, null);
			Object newVal = FormDelugeHandler.handleBarcodeImageGeneration(formEntity, systemValues, fieldHandler, recordLinkId, barcodeComponentId, oldVal, currentEntity.hasColumn(columnName));
			currentEntity.addOrUpdateColumn(columnName, newVal);
			// The new value goes into both the live entity and the update query, so later reads of
			// the entity see the same value that is saved.
			updQry.addColumn(columnName, newVal);
		}
	}
	
	/**
	 * fillBarcodeFieldDetails sorts the view's components into three outputs: main-form barcode
	 * component IDs, subform relation table to referenced form, and subform form ID to its barcode
	 * IDs. Main-form barcodes are deleted by record ID; subform barcodes are deleted by the
	 * subform primary keys held in each deleted record.
	 */
	public static void handleFieldsInDeleteQuery(NView formNview,  EntitySet deletedEntitySet) throws Exception
	{
		Set<Long> mainFormCompIds = new HashSet<Long>();
		HashMap<String, DelugeFormBean> subFormRelVsRefForm = new HashMap<String, DelugeFormBean>();
		HashMap<Long, Set<Long>> subFormDetails = new HashMap<Long, Set<Long>>();
		FormDelugeHandler.fillBarcodeFieldDetails(formNview.getNViewComponents(), mainFormCompIds, subFormRelVsRefForm, subFormDetails);
		
		Long appId = formNview.getAppID();
		Map<Long, Entity> entityMap = deletedEntitySet.getEntityElements();
		
		for(Long barcodeComponentId : mainFormCompIds)
		{
			// The record ID set is the same for every component; it is rebuilt on each pass and
			// deletion is skipped when there are no deleted entities.
			Set<Long>recordIds = new HashSet<Long>();
			for(Entity entity : entityMap.values())
			{
				recordIds.add((Long) entity.getRecordLinkID());
			}
			if(!recordIds.isEmpty())
			{
				BarCodeFieldUtil.deleteMultipleBarcodes(appId, formNview.getFormID(), barcodeComponentId, recordIds);
			}
		}
		
		// For each subform relation, primary keys from all deleted records are gathered into a
		// set, so duplicates count once.
		for(String relTableName : subFormRelVsRefForm.keySet())
		{
			DelugeFormBean refFormBean = subFormRelVsRefForm.get(relTableName);
			Set<Object> pkSet = new HashSet<>();
			for(Entity entity : entityMap.values())
			{
				if(entity.hasColumn(relTableName))
				{
					Object pks = entity.getValue(relTableName);
					if(pks instanceof Long)
					{
						pkSet.add(pks);
					}
					else if(pks instanceof List)
					{
						pkSet.addAll((List) pks);
					}
					// The size is checked only after a record's keys are added. For example, 600
					// keys then 500 more give 1100 before the flush, so a batch can exceed 1000 by
					// one record's worth.
					if(pkSet.size() > 1000)
					{
						BarCodeFieldUtil.handleSubFormBarcodeRecordDeletions(subFormDetails.get(refFormBean.getFormID()), refFormBean.getAppID(), refFormBean.getFormID(), refFormBean.getTableName(), refFormBean.getPk(), refFormBean.getBasedIDColumn(), pkSet);
						pkSet.clear();
					}
				}
			}
			// Flushes any keys left below the batch threshold once all deleted records for this
			// relation are scanned.
			if(!pkSet.isEmpty())
			{
				BarCodeFieldUtil.handleSubFormBarcodeRecordDeletions(subFormDetails.get(refFormBean.getFormID()), refFormBean.getAppID(), refFormBean.getFormID(), refFormBean.getTableName(), refFormBean.getPk(), refFormBean.getBasedIDColumn(), pkSet);
				pkSet.clear();
			}
		}
	}
}
