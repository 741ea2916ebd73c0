/*
 * Wraps a Form_System_Select entity as a system-lookup form field. Select type, display type and
 * table name are read from that entity, and template and value rows come from the form component's
 * child entities. The template row is fetched lazily and cached with double-checked locking on a
 * volatile field. getSysDisplayTemplate and getSystemLookupTemplate both read through that cache.
 * Display type 100 is treated as single-select and 101 as multi-select.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Iterator;

public class ZCUserField extends ZCFormField
{
	private final Form_System_Select formSystemSelect;
	/**
	 * This field is filled by getSysLookupTemplateEntity and is volatile so the unlocked read sees
	 * a fully assigned reference. If no template row exists it stays null, and the next call runs
	 * the lookup again.
	 */
	private volatile System_Lookup_Template systemLookUpTemplate;
	
	/**
	 * The constructor is private, so instances are created only through getInstance.
	 */
	private ZCUserField(FormMeta formMeta,Form_Component formComponent,Form_System_Select formSystemSelect)
	{
		super(formMeta,formComponent);
		this.formSystemSelect=formSystemSelect;
	}
	
	public static ZCFormField getInstance(FormMeta formMeta,Form_System_Select formSystemSelect)
	{
		Form_Component formComponent=formSystemSelect.getFormComponentIdBean();
		return new ZCUserField(formMeta,formComponent,formSystemSelect);
	}
	
	@Override
	public Form_System_Select getFormSystemSelectEntity()
	{
		return this.formSystemSelect;
	}
	@Override
	public int getSystemDisplayType()
	{
		return formSystemSelect.getDisplayType();
	}
	
	@Override
	public boolean isUsersField() 
	{
		// The added-user and modified-user system fields do not count as users fields, and every
		// other label does. getLabelName must not return null, because equals is called on its
		// result.
		String labelName = getLabelName();
		if (labelName.equals(DataModelConstants.LABEL_ADDEDUSER) || labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER)) {
			return false;
		}
		else {
			return true;
		}
	}
		
	@Override
	public boolean isSystemLookupField() 
	{
		return true;
	}
	
	@Override
	public boolean isSingleSelectSystemLookupField() 
	{
		return getSystemDisplayType()==100;
	}
	
	@Override
	public boolean isMultiSelectSystemLookupField() 
	{
		return getSystemDisplayType()==101;
	}
	
	@Override
	public int getSystemSelectType() 
	{
		return formSystemSelect.getSelectType();
	}
	
	@Override
	public String getSystemLookupTableName() 
	{
		return formSystemSelect.getTableName();
	}
	
	public System_Lookup_Template getSysLookupTemplateEntity() {
		if (systemLookUpTemplate == null) {
			synchronized (this) {
				if (systemLookUpTemplate == null) {
					// The template is the first System_Lookup_Template child of the form
					// component, or null when there is none.
					Iterator<System_Lookup_Template> templateEntityIter = formComponent.getChildEntities("System_Lookup_Template",new String[]{"FORM_COMPONENT_ID"});
					systemLookUpTemplate = templateEntityIter.hasNext() ? templateEntityIter.next() : null;
				}
			}
		}
		return systemLookUpTemplate;
	}
	
	@Override
	public System_Lookup_Template getSysteLookupDisplayEntity() 
	{
		return getSysLookupTemplateEntity();	
	}
	
	public Iterator<System_Lookup_Values> getSystemLookupValueEntities() 
	{
		// Unlike the template, the values are not cached, and each call goes back to
		// getChildEntities.
		return formComponent.getChildEntities("System_Lookup_Values",new String[]{"FORM_COMPONENT_ID"});
	}
	
	@Override
	public String getSysDisplayTemplate() 
	{
		System_Lookup_Template systeLookupDisplayEntity = getSysteLookupDisplayEntity();
		if ( systeLookupDisplayEntity != null ) {
			return systeLookupDisplayEntity.getTemplate();
		}
		return null;
	}
	
	@Override
	public FieldEnums.SystemLookUpTemplate getSystemLookupTemplate() 
	{
		// With no template row or null template text, the result defaults to USERNAME. Text that
		// FieldEnums cannot map raises a RuntimeException that includes that text.
		String sysTemplate = getSysteLookupDisplayEntity() != null ? getSysteLookupDisplayEntity().getTemplate() : null ;
		if ( sysTemplate != null ) {
			FieldEnums.SystemLookUpTemplate systemLookUpTemplate = FieldEnums.SystemLookUpTemplate.fromTemplateValue(sysTemplate);	
			if ( systemLookUpTemplate != null ) {
				return systemLookUpTemplate;
			}
			throw new RuntimeException("Invalid template was given for SystemLookupField | TEMPLATE :"+sysTemplate);
		}
		return FieldEnums.SystemLookUpTemplate.USERNAME;
	}
}
