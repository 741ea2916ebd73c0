/*
 * Recomputes and cleans up barcode field values for a form record as a commons-chain Command. It
 * is driven by a map whose key 1 holds the main form's barcode field ids and whose key 2 maps each
 * subform parent field id to the barcode field ids inside that subform. On delete it removes the
 * stored barcode images of fields that hold a value. On add or update it evaluates the barcode
 * expressions against an entity view of the record's workflow template values, writes the results
 * into the row or subform entities, and persists only what changed. A field whose value changed
 * has its old image deleted and is queued with DataChangeTracker for deferred image generation.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.ZCUserWrapper;
import com.zoho.creator.form.recordmodel.adapter.SubFormDataObjectToEntityListAdapter;
import com.zoho.creator.form.recordmodel.adapter.WorkflowTemplateHashToFormEntityAdapter;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BarCodeCalculate implements Command{
	private static Logger logger = Logger.getLogger(BarCodeCalculate.class.getName());
	
	/**
	 * Key 1 maps to a Set<Long> of main-form barcode field ids and key 2 to a HashMap from subform
	 * parent field id to the Set<Long> of barcode field ids in that subform, as the casts in
	 * execute require; either key may be absent.
	 */
	private HashMap<Integer, Object> barCodeFields = null;
	
	public BarCodeCalculate(HashMap<Integer,Object> barCodeFields) {
		this.barCodeFields = barCodeFields;
	}
	/**
	 * Leaves barCodeFields unset, which suits calling the public helper methods directly, as
	 * BulkRecordPersist does.
	 */
	public BarCodeCalculate() {
	}

	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing -{0}", getClass().getName());
		FormRecordContext context =(FormRecordContext)chainContext;
		LiveUpdateContext maincontext=context.getMainContext();
		ZCForm form =  maincontext.getForm();
		
		Row tableRow =  context.getUpdatedRow();
		
		if(maincontext.isDelete()) {
			
			Long appId = form.getApplicationMetaId();
			Long formId = form.getFormId();
            // The record's ID column, found through the default field column map, is the key under
            // which each barcode image is stored and deleted.
            Long recordLinkId = (Long) tableRow.get((String) Fields.defaultFieldColumns.get("ID"));
			
			// deleting barcode image if any for main form 
			if(barCodeFields.containsKey(1)) {
				Set<Long> mainformBarcodeFields = (Set<Long>) barCodeFields.get(1);
				for(Long barcodeFieldId :mainformBarcodeFields) {
					// An image is deleted only when the deleted row still holds a value in that
					// barcode column; empty columns are skipped.
					if(tableRow.get(form.getFormField(barcodeFieldId).getColumnName())!=null) {
						BarcodeStorageImpl barcodestorage = new BarcodeStorageImpl(appId,formId,barcodeFieldId);
						barcodestorage.deleteBarcode(recordLinkId);
					}
				}
			}
			
			//deleting barcode image if any for subforms
			if(barCodeFields.containsKey(2)) {
				HashMap<Long, Set<Long>> subFormFields = (HashMap<Long, Set<Long>>) barCodeFields.get(2);
				Set<Long> subFormParentFieldCompIds = subFormFields.keySet();
				for(Long subFormParentFieldCompId : subFormParentFieldCompIds) {
					ZCFormField subFormParentField = form.getFormField(subFormParentFieldCompId);
					ZCForm refForm = subFormParentField.getRefForm();
					
					int formCategory =ZCFormWrapper.getFormCategory(refForm);
					boolean isInline = FormEnums.FormCategory.isInlineForm(formCategory);
					// Only inline subforms are cleaned here; rows of other subform kinds are not
					// read on this path.
					if (isInline) {
						FieldKey idFieldKey = FormEntityUtil.getFieldKey(refForm.getFormField("ID"));
						Set<Long> subformBarcodeFields = subFormFields.get(subFormParentFieldCompId);
						WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(form,context.getWorkflowTemplateVars());
						// The subform rows come from the record's workflow template values, read
						// through the entity adapter by the parent field id.
						SubFormDataObjectToEntityListAdapter subFormRowsEntityList = (SubFormDataObjectToEntityListAdapter)formEntityAdapter.getValue(subFormParentFieldCompId);
						
						for(Long subFormCompId :subformBarcodeFields) {
							// Collects, per barcode field, the IDs of subform rows where that
							// field has a value, so all of them go to one deleteMultipleBarcodes
							// call; e.g. three rows with values in the field and one empty row
							// give a set of three IDs.
							Set<Long> recordIds = new HashSet<Long>();
							
							for (FormEntity subFormEntity : subFormRowsEntityList) {
								if(subFormEntity.getValue(subFormCompId) != null) {
									recordIds.add((Long) subFormEntity.getValue(idFieldKey));
								}
							}
							
							if(!recordIds.isEmpty()) {
								BarcodeStorageImpl barcodestorage = new BarcodeStorageImpl(appId,refForm.getFormId(),subFormCompId);
								barcodestorage.deleteMultipleBarcodes(recordIds);
							}
						}
					}
				}
			}
			
		}else if(maincontext.isAdd() || maincontext.isUpdate()) {
			DataObject toaddObject = context.getGlobalDO();
			Hashtable workflowTemplateVars  =context.getWorkflowTemplateVars();
			
			SystemValues systemValues = new SystemValues();
			// System values (login and admin user, IP address, device type) are filled once and
			// shared by the main form and subform calculations.
			fillSystemValues(systemValues, maincontext);
			
			WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(form,workflowTemplateVars);
			
			if(barCodeFields.containsKey(1)) {
				Set<Long> mainformBarcodeFields = (Set<Long>) barCodeFields.get(1);
				// Writes the calculated values into tableRow; the row and its DataObject are
				// persisted only if that marked some column as changed.
				calculateBarcodeAndUpdateRow(mainformBarcodeFields,formEntityAdapter,systemValues,tableRow);
				
				if(tableRow.getChangedColumnIndices()!=null) {
					toaddObject.updateRow(tableRow);
					AppCreatorUtil.getPersistenceLite().update(toaddObject);
				}
			}
			
			if(barCodeFields.containsKey(2)) {
				HashMap<Long, Set<Long>> subFormFields = (HashMap<Long, Set<Long>>) barCodeFields.get(2);
				Set<Long> subFormParentFieldCompIds = subFormFields.keySet();
				
				for(Long subFormParentFieldCompId : subFormParentFieldCompIds) {
					ZCFormField subFormParentField = form.getFormField(subFormParentFieldCompId);
					ZCForm refForm = subFormParentField.getRefForm();
					Set<Long> subformBarcodeFields = subFormFields.get(subFormParentFieldCompId);
					SubFormDataObjectToEntityListAdapter subFormRowsEntityList = (SubFormDataObjectToEntityListAdapter)formEntityAdapter.getValue(subFormParentFieldCompId);
					// Passing true enables image deletion and queueing; the ADD or UPDATE mode
					// decides whether an unchanged value still gets an image.
					calculateSubformBarcodeAndUpdateRow(subFormRowsEntityList, subformBarcodeFields, refForm, systemValues, true, maincontext.isAdd() ? RECORD_CONTEXT_HANDLING.ADD : RECORD_CONTEXT_HANDLING.UPDATE);
					// The subform's DataObject is looked up in the template hash by the parent
					// field's label name, and it is updated only when the recalculation left
					// operations on it.
					DataObject subformDobj = (DataObject)(workflowTemplateVars.get(subFormParentField.getLabelName()));
					
					if( !(subformDobj.getOperations().isEmpty())) {
						AppCreatorUtil.getPersistenceLite().update(subformDobj);
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Builds user wrappers from the live-update context's login and admin users; the device type
	 * falls back to the web type when AuthUtil.variables.get() returns null.
	 */
	public void fillSystemValues(SystemValues systemValues,LiveUpdateContext mainContext)throws Exception{
		BaseContext.ZCUser adminUser=mainContext.getAdminUser();
		BaseContext.ZCUser loginUser=mainContext.getLoginUser();
		
		ZCUserWrapper loginUserWrapper = new ZCUserWrapper(loginUser.getZuid(),loginUser.getDisplayName(),loginUser.getMailId(),null);
		ZCUserWrapper adminUserWrapper = new ZCUserWrapper(adminUser.getZuid(),adminUser.getDisplayName(),adminUser.getMailId(),null);
		String deviceName =  AuthUtil.variables.get() != null ? AuthUtil.variables.get().getDeviceType() : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName(); 
		
		systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(deviceName));
		systemValues.setLoginUser(loginUserWrapper);
		systemValues.setAdminUser(adminUserWrapper);
		systemValues.setIpAddress(mainContext.getIpAddress());
	}
	
	/**
	 * Variant for callers holding only a workflow template hash: a null or empty hash leaves
	 * systemValues untouched, missing user keys give null names and mail ids, and the IP address
	 * is set only when the "System.ipaddress" key exists.
	 */
	public void fillSystemValues(SystemValues systemValues,Map workflowTempHash) throws Exception{
		if (workflowTempHash == null || workflowTempHash.isEmpty()) {
			return;
		}
		
		ZCUserWrapper loginUserWrapper = new ZCUserWrapper(null,(String)workflowTempHash.getOrDefault(OperatorConstants.MICKEY_USER,null),(String)workflowTempHash.getOrDefault(OperatorConstants.MICKEY_USERMAILID,null),null);
		ZCUserWrapper adminUserWrapper = new ZCUserWrapper(null,(String)workflowTempHash.getOrDefault(OperatorConstants.MICKEY_ADMIN,null),(String)workflowTempHash.getOrDefault(OperatorConstants.MICKEY_ADMINMAILID,null),null);
		
		systemValues.setLoginUser(loginUserWrapper);
		systemValues.setAdminUser(adminUserWrapper);
		
		if(workflowTempHash.containsKey("System.ipaddress")) {
			systemValues.setIpAddress((String)workflowTempHash.get("System.ipaddress"));
		}
		String deviceName =  AuthUtil.variables.get() != null ? AuthUtil.variables.get().getDeviceType() : DataModelConstants.SYSTEM_DEVICE_TYPE.WEB.getDeviceName();
		systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(deviceName));
	}
	
	/**
	 * Evaluates the given barcode fields for a main-form record, stores each result in both
	 * formEntity and tableRow, and reconciles stored images by comparing each result with the
	 * row's previous column value.
	 */
	public void calculateBarcodeAndUpdateRow(Set<Long> mainFormFields,FormEntity formEntity,SystemValues systemValues,Row tableRow)throws Exception {
		Set<Long> generateBarcodeImageFields = new HashSet<Long>();
		ZCForm form  = formEntity.getForm();
		Long recordLinkId = (Long) tableRow.get((String) Fields.defaultFieldColumns.get("ID"));
		
		// The record ID is put into the entity before evaluation, so the expression handler
		// receives it along with the other field values.
		formEntity.setValue(FormEntityUtil.getFieldKey(form.getFormField("ID")), recordLinkId);
		HashMap<Long,String> calculatedBarcodeVals = ExpressionFieldHandler.getInstance().getCalculatedValues(mainFormFields,formEntity,systemValues);
		for (Long formCompId : mainFormFields) {
			ZCFormField field = form.getFormField(formCompId);
			Object oldVal = tableRow.get(field.getColumnName());
			// A field missing from the calculated map yields null, which clears the column.
			Object newVal = calculatedBarcodeVals.get(formCompId);
			formEntity.setValue(FormEntityUtil.getFieldKey(field), newVal);
			tableRow.set(field.getColumnName(),newVal);
			
			// The old image is removed whenever a non-null old value differs from the new one,
			// including when the new value is null; e.g. "A" to "B" deletes and queues, "A" to
			// null only deletes, null to "B" only queues, and "A" to "A" does neither.
			if(oldVal !=null && !oldVal.equals(newVal)) {
				BarcodeStorageImpl barcodestorage = new BarcodeStorageImpl(form.getApplicationMetaId(),form.getFormId(),formCompId);
				barcodestorage.deleteBarcode(recordLinkId);
			}

			if(newVal != null && !newVal.equals(oldVal)) {
				generateBarcodeImageFields.add(formCompId);
			}
		}
		
		// All fields of this record that need an image are queued in one deferred computation
		// entry.
		if (!generateBarcodeImageFields.isEmpty()) {
			DataChangeTracker.trackFieldComputations(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordLinkId, generateBarcodeImageFields);
		}
	}
	
	/**
	 * Handles each subform row like calculateBarcodeAndUpdateRow but reads the old value from the
	 * entity itself; with isBarcodeImageAsyncGenNeeded false only the values are updated, and no
	 * image is deleted or queued.
	 */
	public void calculateSubformBarcodeAndUpdateRow(SubFormDataObjectToEntityListAdapter subFormRowsEntityList, Set<Long> subformBarcodeFields, ZCForm form, SystemValues systemValues,boolean isBarcodeImageAsyncGenNeeded,RECORD_CONTEXT_HANDLING mainRecordContextHandling)throws Exception {
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(form.getFormField("ID"));
		for(FormEntity formEntity : subFormRowsEntityList) {
			HashMap<Long,String> calculatedBarcodeVals = ExpressionFieldHandler.getInstance().getCalculatedValues(subformBarcodeFields,formEntity,systemValues);
			Set<Long> generateBarcodeImageFields = new HashSet<Long>();
			// The row's ID is used only for image deletion and queueing, so it is read just when
			// those are enabled.
			Long recordLinkId = isBarcodeImageAsyncGenNeeded ? (Long) formEntity.getValue(idFieldKey) : null;
			for(Long formCompId : subformBarcodeFields) {
				Object oldVal = formEntity.getValue(formCompId);
				Object newVal = calculatedBarcodeVals.get(formCompId);
				formEntity.setValue(formCompId, newVal);
				
				if(isBarcodeImageAsyncGenNeeded) {
					// Outside ADD mode the image is deleted whenever the new value is null or
					// differs from the old one, even when the old value was null; in ADD mode
					// nothing is deleted.
					if(mainRecordContextHandling != RECORD_CONTEXT_HANDLING.ADD && (newVal == null || !newVal.equals(oldVal))) {
						BarcodeStorageImpl barcodestorage = new BarcodeStorageImpl(form.getApplicationMetaId(),form.getFormId(),formCompId);
						barcodestorage.deleteBarcode(recordLinkId);
					}
				}
				
				// In ADD mode every non-null value is queued, changed or not; otherwise only
				// non-null values that differ from the old one are, e.g. "A" to "A" is skipped in
				// UPDATE but queued in ADD.
				if(newVal != null && (mainRecordContextHandling == RECORD_CONTEXT_HANDLING.ADD || !newVal.equals(oldVal))) {
					generateBarcodeImageFields.add(formCompId);
				}
			}
			
			if (isBarcodeImageAsyncGenNeeded && !generateBarcodeImageFields.isEmpty()) {
				DataChangeTracker.trackFieldComputations(CPAEnums.DeferredFieldComputationType.BARCODE_IMAGE_GENERATION, recordLinkId, generateBarcodeImageFields);
			}
		}
	}
	
	/**
	 * Tells calculateSubformBarcodeAndUpdateRow how the parent record is handled; only ADD is
	 * tested there, so DEFAULT behaves like UPDATE.
	 */
	public static enum RECORD_CONTEXT_HANDLING {
		DEFAULT, ADD, UPDATE
	}
}
