/*
 * Wraps a form field's metadata object for the Deluge executor and exposes it through the
 * component adapter interface. The static factory picks a concrete wrapper from the field's
 * component type. This base class answers most capability queries with false or null and delegates
 * names, IDs, sequence number and column to the wrapped field, so subclasses override only what
 * differs. The owning form is not known at construction and must be attached with setForm before
 * getNView, getForm or getSharedBy give a usable result. The link name and component ID returned
 * here are the keys the owning form uses to cache its wrappers.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCDelugeField extends NViewComponentExecAdapter {
	private final static Logger LOGGER = Logger.getLogger(ZCDelugeField.class.getName());

	/**
	 * Metadata for the field; final, so a wrapper always describes the one field it was built
	 * from.
	 */
	protected final ZCFormField field;
	/**
	 * Back-reference to the owning form; null until setForm is called.
	 */
	private ZCDelugeForm form;

	protected ZCDelugeField(ZCFormField field) {
		this.field = field;
	}

	public static ZCDelugeField getInstance(ZCFormField field) {
		return getFieldInstance(field);
	}

	/**
	 * Dispatches on the component type enum, and several types share one wrapper: NUMBER, DECIMAL,
	 * PERCENTAGE and CURRENCY all yield ZCDNumberField. Any type not listed falls through to
	 * ZCDOtherField, so the switch itself never ends without a wrapper.
	 */
	private static ZCDelugeField getFieldInstance(ZCFormField field) {
		switch (field.getComponentType()) {
			case TEXT: return ZCDTextField.create(field);
			case TEXT_AREA: return ZCDTextAreaField.create(field);
			case EMAIL_ADDRESS: return ZCDEmailField.create(field);
			case URL: return ZCDUrlField.create(field);
			case CHECK_BOX: return ZCDCheckboxField.create(field);
			case DATE: return ZCDDateField.create(field);
			case TIME: return ZCDTimeField.create(field);
			case DATE_TIME: return ZCDDateTimeField.create(field);
			case NUMBER:
			case DECIMAL:
			case PERCENTAGE:
			case CURRENCY: return ZCDNumberField.create(field);
			case IMAGE:
			case SIGNATURE: return ZCDImageField.create(field);
			case FILE_UPLOAD: return ZCDFileUploadField.create(field);
			case MULTI_IMAGE: return ZCDMultiImageField.create(field);
			case MULTI_FILE_UPLOAD: return ZCDMultiFileUploadField.create(field);
			case SINGLE_SELECT: return ZCDSingleSelectField.create(field);
			case MULTI_SELECT: return ZCDMultiSelectField.create(field);
			case INLINE_SINGLE_SELECT: return ZCDInlineSelectField.create(field);
			case LOOKUP: return ZCDOtherLookupField.create(field);
			case RICH_TEXT_AREA: return ZCDRichTextField.create(field);
			case PLAIN_TEXT: return ZCDPlainTextField.create(field);
			case EXTERNAL_FIELD: return ZCDExternalField.create(field);
			case EXTERNAL_LINK_FIELD: return ZCDExternalLinkField.create(field);
			case SCRIPT: return ZCDFormulaField.create(field);
			case AUTO_NUMBER: return ZCDAutoNumberField.create(field);
			case SYSTEM_LOOKUP: return ZCDUsersField.create(field);
			case NAME: return ZCDNameField.create(field);
			case ADDRESS: return ZCDAddressField.create(field);
			case PHONE_NUMBER: return ZCDPhoneNumberField.create(field);
			case AUDIO: return ZCDAudioField.create(field);
			case VIDEO: return ZCDVideoField.create(field);
			case INTEGRATION: return ZCDIntegrationField.create(field);
			case SECTION: return ZCDSectionField.create(field);
			case LINK_FIELD:
			case AR:
			case BLUEPRINT_STAGE:
			case BLUEPRINT:
			case DATASOURCE_OPTIONS: return ZCDLinkField.create(field);
			case BARCODE: return ZCDBarcodeField.create(field);
			case EXTERNAL_SELECT_FIELD: return ZCDExternalSelectField.create(field);
			case RECORD_STATUS: return ZCDRecordStatusField.create(field);
			default: return ZCDOtherField.create(field);
		}
	}

	/**
	 * The link name is the field's label name, not its display name; the owning form keys its name
	 * cache on this value.
	 */
	@Override
	public String getLinkName() {
		return getLabelName();
	}

	public String getLabelName() {
		return field.getLabelName();
	}

	public String getDisplayName() {
		return field.getDisplayName();
	}

	/**
	 * Returns the form component ID, which the owning form uses as the key of its field cache.
	 */
	@Override
	public Long getComponentID() {
		return getFormComponentId();
	}

	public Long getFormComponentId() {
		return field.getFormComponentId();
	}

	@Override
	public ZCDelugeForm getNView() {
		return getForm();
	}

	public ZCDelugeForm getForm() {
		return form;
	}

	public void setForm(ZCDelugeForm form) {
		this.form = form;
	}

	@Override
	public Integer getSequenceNumber() {
		return field.getSequenceNumber();
	}

	/**
	 * Converts the component type enum to its integer code; getSqlDataType and
	 * isValidatedValueNeeded compare against these codes.
	 */
	@Override
	public Integer getComponentType() {
		return field.getComponentType().getIntValue();
	}

	@Override
	public String getColumnName() {
		return field.getColumnName();
	}

	@Override
	public Boolean getIsEncrypted() {
		return field.getFormComponentEntity().getIsEncrypted();
	}

	/**
	 * Checked exceptions from the data type lookup are rethrown unchecked, so callers such as
	 * isValidatedValueNeeded see a RuntimeException with the original as cause.
	 */
	@Override
	public String getDataType() {
		try {
			return DelugeUtil.getDataType(field);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isLookup() {
		return false;
	}

	@Override
	public boolean isAliasedLookup() {
		return false;
	}

	/**
	 * Only users fields get a relation table, taken from the system-select entity, and each such
	 * call is also logged at SEVERE level. Every other field returns null.
	 */
	public String getRelTableName() {
		if (isUsersField()) {
			LOGGER.log(Level.SEVERE, "Stats for getRelTableName UserField: {0}", this.getClass().getSimpleName());
			return field.getFormSystemSelectEntity().getTableName();
		}
		return null;
	}

	@Override
	public ZCDelugeForm getRefNView() {
		return getReferencedForm();
	}

	public Long getRefNViewID() {
		return null;
	}

	public String getRefNViewName() {
		return null;
	}

	@Override
	public String getRefNViewPK() {
		return null;
	}

	@Override
	public String getRefNViewTableName() {
		return null;
	}

	public String getRefNViewCompDataType() {
		return null;
	}

	@Override
	public boolean isSubForm() {
		return false;
	}

	public boolean isInlineSubForm() {
		return false;
	}

	 public boolean isMandatory() {
	   return field.isMandatory();
	 }

	@Override
	public boolean isSelectComponent() {
		return false;
	}

	public boolean isSingleSelectComponent() {
		return false;
	}

	/**
	 * True only for a users field whose system-select display type is 101, the same condition
	 * under which getRefNViewComp returns USER_ID; a match is logged at SEVERE level.
	 */
	public boolean isMultiSelectUsersField() {
		if (isUsersField() && field.getFormSystemSelectEntity().getDisplayType() == 101) {
			LOGGER.log(Level.SEVERE, "Stats for isMultiSelectUsersField UserField: {0}",
			this.getClass().getSimpleName());
			return true;
		}
		return false;
	}

	@Override
	public boolean isInlineComponent() {
		return false;
	}

	@Override
	public boolean isGroupField() {
		return false;
	}

	@Override
	public boolean isMultiSelectComponent() {
		return false;
	}

	@Override
	public boolean isScriptComponent() {
		return false;
	}

	@Override
	public boolean isSystemLookup() {
		return false;
	}

	public boolean isExternalComponent() {
		return false;
	}

    public boolean isExternalIDComponent() {
        return false;
    }

	/**
	 * Because && binds tighter than ||, this is three alternatives: a lookup whose referenced
	 * component itself needs a validated value, component type code 22, or type code 5 whose data
	 * type is not BIGINT. In this base class isLookup is false, so the first branch
	 * short-circuits. A subclass that returns true must also supply a non-null referenced form and
	 * referenced component, since both are dereferenced.
	 */
	public boolean isValidatedValueNeeded() {
		return isLookup() && getReferencedForm().getFormField(getRefNViewComp()).isValidatedValueNeeded() ||
			   getComponentType() == 22 ||
			   getComponentType() == 5 && !getDataType().equalsIgnoreCase(DataTypes.DelugeType.BIGINT.getTypeAsString());
	}

	public boolean isNotesComponent() {
		return false;
	}

	public boolean isSectionComponent() {
		return false;
	}

	public boolean isAutoNumberComponent() {
		return false;
	}

	public boolean isFileComponent() {
		return false;
	}

	public boolean isMultiLineComponent() {
		return false;
	}

	@Override
	public boolean isIntegrationComponent() {
		return false;
	}

	public List<String> getIntegDisplayColumnName() {
		return null;
	}

	/**
	 * A users field with display type 101 returns USER_ID; users fields with any other display
	 * type, and all other fields, return null.
	 */
	@Override
	public String getRefNViewComp() {
		if (isUsersField()) {
			LOGGER.log(Level.SEVERE, "Stats for getRefNViewComp UserField: ", this.getClass().getSimpleName());
			if (field.getFormSystemSelectEntity().getDisplayType() == 101) {
				return "USER_ID";
			}
		}
		return null;
	}

	public List<Map<String, Object>> getCombinedLookupProp() {
		return null;
	}

	public boolean isDateComponent() {
		return false;
	}

	public boolean isDateTimeComponent() {
		return false;
	}

	public boolean isDecisionField() {
		return false;
	}

	/**
	 * Maps integer component type codes to SQL type names, with several codes sharing a name; for
	 * example code 22 returns DATETIME just like code 10. Any code not listed yields null.
	 */
	public String getSqlDataType() {
		switch (getComponentType()) {
			case 5:
			case 31:
			case 7:
			case 6:
			case 26: return "BIGINT";
			case 38: return "TINYINT";
			case 19: return "DOUBLE";
			case 10:
			case 22: return "DATETIME";
			case 11: return "TIME";
			case 18:
			case 8:
			case 20:
			case 21:
			case 24:
			case 2:
			case 4:
			case 3:
			case 1:
			case 14: return "CHAR";
			case 9: return "BOOLEAN";
		}
		return null;
	}

	/**
	 * A field counts as custom when ComponentUtil reports that its component type code has
	 * sub-components.
	 */
	public boolean isCustomField() {
		return ComponentUtil.hasSubComponents(getComponentType());
	}

	public boolean isUsersField() {
		return field.isUsersField();
	}

	public boolean isButtonComponent() {
		return false;
	}

	public boolean isTimeComponent() {
		return false;
	}

	public boolean isSelfLookUp() {
		return false;
	}

	public String getSelfLookUpRelPK() {
		return null;
	}

	public boolean isAddressComponent() {
		return false;
	}

	public boolean isFileBasedComponent() {
		return false;
	}

	public boolean isImageComponent() {
		return false;
	}

	public boolean isAudioOrVideoComponent() {
		return false;
	}

	@Override
	public boolean isLinkField() {
		return false;
	}

	public boolean isARField() {
		return false;
	}

	public boolean isBlueprintLookupField() {
		return false;
	}

	public boolean isVideoComponent() {
		return false;
	}

	@Override
	public boolean isBarCode() {
		return false;
	}

	@Override
	public ZCDelugeField getNextComponent(String componentName) {
		return null;
	}

	@Override
	public ZCDelugeField getNextComponent(Long componentId) {
		return null;
	}

	@Override
	public Long getGroupFormId() {
		return null;
	}

	public boolean hasGroupComponent(String componentName) {
		return false;
	}

	@Override
	public ZCDelugeField getGroupComponent(String componentName) {
		return null;
	}

	@Override
	public ZCDelugeField getGroupComponent(Long componentId) {
		return null;
	}

	/**
	 * Returns an empty immutable list rather than null, so callers can iterate without a null
	 * check but cannot add to the result.
	 */
	@Override
	public List<ZCDelugeField> getGroupComponents() {
		return List.of();
	}

	public boolean isSingleFileComponent() {
		return false;
	}

	@Override
	public boolean isMultiFileComponent() {
		return false;
	}

	public boolean isOldPicklistComponent() {
		return false;
	}

	/**
	 * A field is hidden only when its label name equals the record-type system field's label name;
	 * getLabelName must not return null here.
	 */
	public boolean isHiddenField() {
		return getLabelName().equals(FieldEnums.SystemFields.RECORD_TYPE.getLabelName());
	}

	@Override
	public ZCDelugeField getNestedFormCompBean() {
		return null;
	}

	/**
	 * Defaults to zero files rather than null.
	 */
	public Integer getFileCount() {
		return 0;
	}

	public boolean isRefCompSingleSelect() throws Exception {
		return false;
	}

	public ZCFormField getZCField() {
		return field;
	}

	public ZCDelugeForm getReferencedForm() {
		return null;
	}

	/**
	 * Reads through the owning form to its app, so both setForm and the form's setApp must have
	 * been called first, or this dereferences null.
	 */
	public Long getSharedBy() {
		return form.getApp().getSharedBy();
	}
}
