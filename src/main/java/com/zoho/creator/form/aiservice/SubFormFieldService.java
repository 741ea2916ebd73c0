/*
 * Points the inherited field operations at one named subform of a parent form. The getFormBean
 * override makes every inherited method that loads a bean work on the subform. The deleteFormField
 * override removes a field from the form that the parent's subform field references.
 */
package com.zoho.creator.form.aiservice;

import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.util.FieldCRUDOperationsUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.apache.commons.lang.StringUtils;

public class SubFormFieldService extends FormFieldService {
	
	
	String subformLinkName;
	public SubFormFieldService(Long scopeId,String subformLinkName) {
		super(scopeId);
		this.subformLinkName = subformLinkName;
	}
	
	@Override
	public DelugeFormBean getFormBean(String appLinkName, String mainFormLinkName) throws Exception {
		 // Unlike the parent class, this passes the subform name and false as the last flag.
		 return (DelugeFormBean) BeanCreationUtil.getFormBean(getScopeId().toString(), appLinkName, mainFormLinkName, subformLinkName, true, false);
	}
	
	@Override
	public void deleteFormField(ZCForm parentFormMeta,String fieldLinkName)throws Exception {
	 
		/**
		 * sets appLinkName in the thread local when it is not yet resolved.
		 */
		String appLinkName = parentFormMeta.getApplicationMeta().getApplicationLinkName();
		if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()==null&& StringUtils.isNotBlank(appLinkName)){
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
		}

		// The target form is the one referenced by the parent's subform field, the subform name
		// and parent meta are passed along, and the references option is null rather than
		// THROW_EXCEPTION.
		FieldCRUDOperationsUtil.deleteField(getScopeId(), parentFormMeta.getFormField(subformLinkName).getRefForm(), fieldLinkName,subformLinkName, parentFormMeta, null, null);
	    
    }
 	 
}
