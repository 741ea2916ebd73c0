/*
 * Validates a submitted record's field values inside a commons-chain command chain. When
 * validation passes on add or update, it removes certain empty values from the value table before
 * later commands run. execute reads the form, the value tables and the user details from the
 * per-record FormRecordContext and its shared LiveUpdateContext, stores the error map on the
 * record result, and stops the chain while errors remain. fillDefaultValues walks the form's
 * fields and hands subform fields to fillSubFormDefaultValues, which calls fillDefaultValues back
 * for each added subform row. A delete action skips all of this.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.form.StatefulFormAction;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FormDataValidate implements Filter{
	
	private static Logger logger = Logger.getLogger(FormDataValidate.class.getName());

	@Override
	public boolean execute(Context chainContext) throws Exception {
		FormRecordContext context = (FormRecordContext) chainContext;
		LiveUpdateContext mainContext = context.getMainContext(); 
		// On delete nothing is validated or stored, and the chain continues.
		if(!mainContext.isDelete()) {
			logger.log(Level.INFO, "executing "+this.getClass().getName());
			DataObject formDetailsDO = context.getFormDetailsDO();
			Long formid = mainContext.getFormId();
			Map valtable = context.getValueTable();
			Map mulValtable = context.getMultiValueTable();
			String sharedBy = context.getMainContext().getSharedBy();
			String loginUser = context.getMainContext().getLoginUserName();
			Boolean addOprn = mainContext.isAdd();
			Boolean isBulkEdit = context.getMainContext().isBulkEdit();
			Boolean isSubForm = false;
			boolean isViewFieldsOnly = context.getMainContext().isEditOnlyViewFields();
			Map<String,Object> errors =  new LinkedHashMap<String,Object>();
			
			// On the new code base the form instance validates the context itself, and errors
			// stays the empty map created above. So an empty result is stored and execution goes
			// on to default filling.
			if(context.getMainContext().isNewCodeBase()) {
				StatefulFormAction formAction = context.getMainContext().getFormInstance();	
				formAction.validate(context);
			} else {
				errors = CommonUtil.validateForm(formDetailsDO, formid, valtable, mulValtable, addOprn, sharedBy, loginUser, isBulkEdit, isSubForm, null, null, isViewFieldsOnly, mainContext.isUpdate(),context.getMainContext().getDateFormat(),mainContext.isWebRecord(),context.getMainContext().getFormFieldList(),context.getMainContext().isApi(),context);
			}
			if(errors != null && !errors.isEmpty() ) {
				String importErrorAction = context.getMainContext().getConfiguration().getImportErrorAction();
				// With the setEmpty import action, each failing field is dropped from the value
				// table and the errors are cleared, so the record goes on without those fields
				// instead of being rejected. For example, errors {Email, Age} removes both keys
				// from valtable.
				if(importErrorAction.equals("setEmpty")) {
					Iterator<String> errorIterator = errors.keySet().iterator();
					while(errorIterator.hasNext()) {
						String labelName = errorIterator.next();
						valtable.remove(labelName);
					}
					errors = new LinkedHashMap<String,Object>();
				}
			}
			// The error map is stored on the result even when it is empty.
			context.getRecordContextResult().putFormDataValidateErrObj(errors);
			// Returning true tells the commons chain that processing is complete, so later
			// commands do not run for a record that still has errors.
			if(errors != null && !errors.isEmpty() ) {
				return true;
			}
			//Put the default values only when there is no error
			if(mainContext.isAdd() || mainContext.isUpdate()) {
				fillDefaultValues(mainContext.getForm(), valtable, mulValtable,false);
			}
		}
		return false;
	}
	

	/**
	 * Reads the grid form held under ZCGridActionForm and finds this subform's rows by label. It
	 * runs fillDefaultValues with isSubForm true on each row whose record::status is added and
	 * skips the row keyed t::row_0, so rows with any other status are left untouched.
	 */
	private void fillSubFormDefaultValues(ZCFormField field, Map valtable) throws DataAccessException, MissingMetaObjectException {
		String labelName = field.getLabelName();
		RecordActionForm fInfo = (RecordActionForm)valtable.get("ZCGridActionForm");
		if(fInfo != null){
			ZCForm relForm = (ZCForm)field.getRefForm();
			SubFormData subFormData = fInfo.getSF(labelName);
			if(subFormData != null){
				HashMap subFormrecMap = subFormData.getRecordsMap();
				if(subFormrecMap != null){
					Iterator keyItr = subFormrecMap.keySet().iterator();
					boolean isSubFormRecAvailable = false;
					while(keyItr.hasNext()) {
						Object key = keyItr.next();
						if(!key.equals("t::row_0")) {
							isSubFormRecAvailable = true;
							FormData formData = (FormData)subFormrecMap.get(key);
							Map singleValueMap = formData.getSingleValuedMap();
							String status = (String)singleValueMap.get("record::status");
							Map multiValueMap = formData.getMultiValuedMap();
							if(status.equals("added"))
							{ 
								fillDefaultValues(relForm, singleValueMap, multiValueMap,true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * On the top-level form this removes entries rather than adding values: a field whose value is
	 * "" is taken out of valtable when it is a unique field of component type 8, or a field of
	 * type 4 or 1 with no default value. With isSubForm true that removal is skipped, so for
	 * subform rows only nested subform fields are visited. System fields are ignored.
	 */
	private void fillDefaultValues(ZCForm form, Map valtable, Map mulValtable, boolean isSubForm) throws DataAccessException, MissingMetaObjectException{
		Iterator<ZCFormField> fields = form.getFormFields();
		while(fields.hasNext())
		{
			ZCFormField field = fields.next();
			if(field.isSystemField())
			{
				continue;
			}
			String labelName = field.getLabelName();
			int compType = field.getComponentType().toValue();
			if(!isSubForm && valtable.containsKey(labelName) && "".equals(valtable.get(labelName))) {
				// && binds tighter than ||, so the null-default test applies only to types 4 and
				// 1.
				if((compType == 8 && field.isUnique()) || 
				 ((compType == 4) || (compType == 1)) && field.getDefaultValue() == null) {
					valtable.remove(labelName);
				}
			}
			if(field.isSubForm()){
				fillSubFormDefaultValues(field, valtable);
			}
		}
	}

	@Override
	public boolean postprocess(Context context, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
