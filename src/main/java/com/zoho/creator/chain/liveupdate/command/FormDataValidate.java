/*
 * Validates a record's values as one commons-chain Filter, skipping delete requests. Validation
 * runs either through the form's stateful instance or through CommonUtil.validateForm. Under the
 * "setEmpty" import action, failing fields are dropped instead of reported. The resulting errors
 * are stored on the record result, and a non-empty set stops the chain. Otherwise, on add or
 * update, empty values are pruned and the default-value pass is run on subform rows.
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

	private static Logger logger=Logger.getLogger(FormDataValidate.class.getName());
	
	@Override
	public boolean execute(Context paramContext) throws Exception {
		
		FormRecordContext context=(FormRecordContext)paramContext;
		 
		LiveUpdateContext mainContext=context.getMainContext();
		// Returning false lets the chain continue, so deletes pass through without validation.
		if(mainContext.isDelete()){
			return false;
		}
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		DataObject formDetailsDO=context.getFormDetailsDO();
		
		Long formid=mainContext.getFormId();
		Map valtable = context.getValueTable();
		Map mulValtable=context.getMultiValueTable();
		String sharedBy=context.getMainContext().getSharedBy();
		String loginUser=context.getMainContext().getLoginUserName();
		
		Boolean addOprn=mainContext.isAdd();
		Boolean isBulkEdit=context.getMainContext().isBulkEdit();
		Boolean isSubForm=false;
		boolean isViewFieldsOnly=context.getMainContext().isEditOnlyViewFields(); 
		Map<String, Object> errors=new LinkedHashMap<String, Object>();
		// In this branch errors stays an empty map, so the error handling below only acts on
		// results from the legacy branch.
		if(context.getMainContext().isNewCodeBase())
		{
			StatefulFormAction formAction=context.getMainContext().getFormInstance();
			formAction.validate(context);
		}
		else
		{
	
			//Form Only Validations
			errors = CommonUtil.validateForm(formDetailsDO, formid, valtable, mulValtable, addOprn, sharedBy,loginUser,isBulkEdit,isSubForm,null,null,isViewFieldsOnly,mainContext.isUpdate(), context.getMainContext().getDateFormat(), mainContext.isWebRecord(), context.getMainContext().getFormFieldList(),context.getMainContext().isApi(), context);
		}
		if(errors !=null && !errors.isEmpty())
		{
			String importErrorAction=context.getMainContext().getConfiguration().getImportErrorAction();
			// getImportErrorAction must not be null here. With "setEmpty" each failing label is
			// removed from the value table and the errors are cleared, so the record goes ahead
			// without those fields.
			if (importErrorAction.equals("setEmpty"))
			{
				Iterator<String> errorIterator = errors.keySet().iterator();
				while (errorIterator.hasNext())
				{
					String labelName = errorIterator.next();
					valtable.remove(labelName);
				}
				errors=new LinkedHashMap<String, Object>();
			}
		}
		// Errors are recorded on the result whether they are empty or not, before any early
		// return.
		context.getRecordContextResult().putFormDataValidateErrObj(errors);
		
		if(errors !=null && !errors.isEmpty() )
		{
			// Returning true from a commons-chain command ends the chain, so later commands do not
			// run on invalid data.
			return true;
		}
		
		if(mainContext.isAdd() || mainContext.isUpdate())
		{
			fillDefaultValues(mainContext.getForm(), valtable, mulValtable, false);
			if(mainContext.isLoggerNeeded()){
				logger.log(Level.SEVERE, "::: Value Table after Form Validation : {0} :::", new Object[]{valtable});
			}
		}
	
		return false;
	
	}

	/**
	 * Walks the subform rows stored under "ZCGridActionForm" and skips the key "t::row_0". Each
	 * row whose "record::status" is "added" goes through fillDefaultValues with isSubForm set to
	 * true. That skips the empty-value pruning but still recurses into nested subforms.
	 */
	private void fillSubFormDefaultValues(ZCFormField field, Map valtable) throws DataAccessException, MissingMetaObjectException {
		String labelName=field.getLabelName();
		RecordActionForm fInfo = (RecordActionForm)valtable.get("ZCGridActionForm");
		if(fInfo != null) {
			ZCForm  relForm = field.getRefForm();
			SubFormData subFormData = fInfo.getSF(labelName);
			if(subFormData != null) {
				HashMap subFormrecMap = subFormData.getRecordsMap();
				if(subFormrecMap!=null) {
					Iterator keyItr = subFormrecMap.keySet().iterator();
					boolean isSubFormRecAvailable = false;
					while(keyItr.hasNext()) {
						Object key = keyItr.next();
						if(!key.equals("t::row_0") ) {
							isSubFormRecAvailable = true;
							FormData formData = (FormData) subFormrecMap.get(key);
							Map singleValueMap = formData.getSingleValuedMap();
							String  status = (String)singleValueMap.get("record::status");
							Map multiValueMap = formData.getMultiValuedMap();
							
							if(status.equals("added")) {
								fillDefaultValues(relForm, singleValueMap, multiValueMap, true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Visits every non-system field of the form; the value table is changed in place.
	 */
	private void fillDefaultValues(ZCForm form, Map valtable, Map mulValtable, boolean isSubForm) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> fields = form.getFormFields();
		while(fields.hasNext()) {
			ZCFormField field = fields.next();
			if(field.isSystemField())
				continue;
			String labelName = field.getLabelName();
			int compType = field.getComponentType().toValue();
			// empty values of unique type-8 fields and of type-4/type-1 fields without a default value are dropped
			if(!isSubForm && valtable.containsKey(labelName) && "".equals(valtable.get(labelName)) && ((compType == 8 && field.isUnique()) || (compType == 4 || compType == 1) && field.getDefaultValue() == null )) { //NO I18N
				valtable.remove(labelName);
			}

			// Subform fields go on to their rows whether or not the pruning above applied to the
			// field.
			if(field.isSubForm()) {
				fillSubFormDefaultValues(field, valtable);
			}
		}
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
