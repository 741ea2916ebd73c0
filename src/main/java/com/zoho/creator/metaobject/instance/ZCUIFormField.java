/*
 * A field of a UI form that is bound to a data-source field: the constructor resolves that field
 * from the visual component entity's data-source id, and every overridden getter here answers from
 * it. Anything not overridden, such as the field's own layout entity, still comes from the
 * superclass. Instances come only from the nested factory's two-argument call.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.metaobject.IllegalMethodInvocationException;
import com.zoho.creator.metaobject.MetaFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;
import com.zoho.creator.metaobject.formfield.ARFieldMeta;

import java.util.List;
import java.util.SortedMap;

public class ZCUIFormField extends ZCFormField {

	/**
	 * Set once in the constructor and read by every override below.
	 */
	private final ZCFormField dbFormField;

	/**
	 * Private, so only the nested factory creates instances.
	 */
	private ZCUIFormField(FormMeta formMeta, Form_Component formfield) {
		super(formMeta, formfield);
		// Read from the superclass's visual component entity, which names the source field.
		Long dbFormCompId = getVisualFormComponentEntity().getDataSourceFormComponentId();
		try {
			dbFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(dbFormCompId);
		} catch (DataAccessException | MissingMetaObjectException e) {
			// The constructor declares no checked exceptions, so lookup failures are wrapped
			// unchecked and abort construction.
			throw new RuntimeException(e);
		}
	}

	public static class ZCUIFormFieldFactory extends MetaFactory {

		@Override
		public ZCFormField generateInstance(Object recordId) throws Exception {
			// Only the two-argument call is supported; this one always throws.
			throw new RuntimeException(" Constructor not supported for ZCUIFormFieldFactory");
		}

		private ZCUIFormFieldFactory() {

		}

		@Override
		public ZCFormField generateInstance(Object formMetaObject, Object zcFormFieldObject) throws Exception {
			// Unchecked casts; wrong argument types fail with ClassCastException.
			FormMeta formMeta = (FormMeta) formMetaObject;
			Form_Component zcFormfield = (Form_Component) zcFormFieldObject;
			return new ZCUIFormField(formMeta, zcFormfield);
		}
	}

	/**
	 * Validation follows the source field, so a UI field cannot be required when its source is
	 * not.
	 */
	@Override
	public boolean isMandatory() {
		return dbFormField.isMandatory();
	}

	/**
	 * This and the following length getters all report the source field's limits.
	 */
	@Override
	public Integer getMaxLength() {
		return dbFormField.getMaxLength();
	}

	@Override
	public Integer getNumberFieldMaxLength() {
		return dbFormField.getNumberFieldMaxLength();
	}

	/**
	 * Type-specific entities such as number, date, time and media are the source field's records,
	 * not ones for this UI field.
	 */
	@Override
	public Form_Number_Field getFormNumberFieldEntity() {
		return dbFormField.getFormNumberFieldEntity();
	}

	@Override
	public Integer getTextFieldMaxLength() {
		return dbFormField.getTextFieldMaxLength();
	}

	@Override
	public Integer getInlineSelectFieldMaxLength() {
		return dbFormField.getInlineSelectFieldMaxLength();
	}

	@Override
	public int getDecimalLength() {
		return dbFormField.getDecimalLength();
	}

	@Override
	public Form_Date_Field getFormDateFieldEntity() {
		return dbFormField.getFormDateFieldEntity();
	}

	@Override
	public Form_TimeField getFormTimeFieldEntity() {
		return dbFormField.getFormTimeFieldEntity();
	}

	@Override
	public Form_Media_Field getFormMediaFieldEntity() {
		return dbFormField.getFormMediaFieldEntity();
	}

	/**
	 * Options and both option lookups read the same source field, so ids and values stay
	 * consistent with each other.
	 */
	@Override
	public SortedMap<Object, String> getOptions() {
		return dbFormField.getOptions();
	}

	@Override
	public String getOptionValueFromOptionId(Long optionId) {
		return dbFormField.getOptionValueFromOptionId(optionId);
	}

	@Override
	public Long getOptionIdFromOptionValue(String optionValue) {
		return dbFormField.getOptionIdFromOptionValue(optionValue);
	}

	/**
	 * System lookup display type, select type and templates all come from the source field.
	 */
	@Override
	public int getSystemDisplayType() {
		return dbFormField.getSystemDisplayType();
	}

	@Override
	public boolean isSingleSelectSystemLookupField() {
		return dbFormField.isSingleSelectSystemLookupField();
	}

	@Override
	public boolean isMultiSelectSystemLookupField() {
		return dbFormField.isMultiSelectSystemLookupField();
	}

	@Override
	public int getSystemSelectType() {
		return dbFormField.getSystemSelectType();
	}

	@Override
	public System_Lookup_Template getSysteLookupDisplayEntity() {
		return dbFormField.getSysteLookupDisplayEntity();
	}

	@Override
	public Form_System_Select getFormSystemSelectEntity() {
		return dbFormField.getFormSystemSelectEntity();
	}

	@Override
	public FieldEnums.SystemLookUpTemplate getSystemLookupTemplate() {
		return dbFormField.getSystemLookupTemplate();
	}

	/**
	 * Phone country settings and the phone entity come from the source field.
	 */
	@Override
	public String getPhoneAllowedCountries() {
		return dbFormField.getPhoneAllowedCountries();
	}

	@Override
	public Form_Phone_Field getFormPhoneFieldEntity() {
		return dbFormField.getFormPhoneFieldEntity();
	}

	@Override
	public String getPhoneDefaultCountry() {
		return dbFormField.getPhoneDefaultCountry();
	}

	/**
	 * Any IllegalMethodInvocationException from the source field passes through unchanged.
	 */
	@Override
	public ARFieldMeta getARFieldMeta() throws IllegalMethodInvocationException {
		return dbFormField.getARFieldMeta();
	}

	@Override
	public Form_Address_Field getFormAddressFieldEntity() {
		return dbFormField.getFormAddressFieldEntity();
	}

	@Override
	public Form_Url_Field getFormUrlFieldEntity() {
		return dbFormField.getFormUrlFieldEntity();
	}

	/**
	 * Image entity and image type both come from the source field.
	 */
	@Override
	public Form_Image_Field getFormImageFieldEntity() {
		return dbFormField.getFormImageFieldEntity();
	}

	@Override
	public int getImageType() {
		return dbFormField.getImageType();
	}

	/**
	 * The subform entity and searchable-lookup flag also come from the source.
	 */
	@Override
	public Form_SubForm_Field getFormSubFormFieldEntity() {
		return dbFormField.getFormSubFormFieldEntity();
	}

	@Override
	public boolean getIsSearchableLookup() {
		return dbFormField.getIsSearchableLookup();
	}

	/**
	 * Whether seconds are shown is also taken from the source field.
	 */
	@Override
	public boolean isShowSecondsEnabled() {
		return dbFormField.isShowSecondsEnabled();
	}

	/**
	 * Currency entity and symbol come from the source field.
	 */
	@Override
	public Form_Currency getFormCurrencyEntity() {
		return dbFormField.getFormCurrencyEntity();
	}

	@Override
	public String getFormCurrencySymbol() {
		return dbFormField.getFormCurrencySymbol();
	}

	/**
	 * Auto-number settings follow the source field.
	 */
	@Override
	public Form_Auto_Number_Field getFormAutoNumberFieldEntity() {
		return dbFormField.getFormAutoNumberFieldEntity();
	}

	/**
	 * Initial values, raw, formatted and as a list, come from the source field; the formatted form
	 * may throw whatever the source throws.
	 */
	@Override
	public Object getInitialValue() {
		return dbFormField.getInitialValue();
	}

	@Override
	public Object getFormattedInitialValue() throws Exception {
		return dbFormField.getFormattedInitialValue();
	}

	@Override
	public List<String> getInitialValues() {
		return dbFormField.getInitialValues();
	}

}
