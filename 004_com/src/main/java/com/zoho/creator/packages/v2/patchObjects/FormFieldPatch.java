/*
 * Describes one form field as an entry in a package patch and answers questions about it: its
 * names, its parent form, its field type code and a set of yes/no checks. For added or modified
 * patches the answers come from live metadata through MetaManagerBeanImpl; for deleted patches
 * they come from the published-component and deleted-component tracking records. Several getters
 * cache their first answer in fields, so later calls return that same value. The formula, zia,
 * auto-number and encryption checks also set postPublishFieldStatus as a side effect, so
 * getPostPublishFieldType reports whichever of those ran last. Sub-field patches of a subform are
 * attached to their base field patch and kept in two lists by deleted status.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.FormType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty.PCProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FormFieldPatch extends Patch {
	private Long formId;
	/**
	 * Tri-state caches: null means not yet computed. For a deleted patch whose stored subtype does
	 * not match, the cache stays null, so the check runs again on the next call.
	 */
	private Boolean isFormulaField;
	private Boolean isEncryptionValModified;
	/**
	 * Written by isFormulaField, isZiaField, isAutoNumberField and isEncryptionValModified on
	 * non-deleted patches. It holds the value from the last of those to compute, and stays null if
	 * none did.
	 */
	private Integer postPublishFieldStatus;
	private Boolean isZiaField;
	private Boolean isAutoNumberField;
	private String reportName;
	/**
	 * Never computed here; it changes only through setIsMaxLengthReduced.
	 */
	private Boolean isMaxLengthReduced = false;
	/**
	 * Filled through add_Subform_Sub_Field. The final references keep each list stable, and
	 * get_Subform_Sub_Fields() hands out the non-deleted list itself rather than a copy.
	 */
	private final List<FormFieldPatch> nonDeletedSubformSubFields = new ArrayList<FormFieldPatch>();
	private final List<FormFieldPatch> deletedSubformSubFields = new ArrayList<FormFieldPatch>();
	private FormFieldOrderPatch subformFieldOrderPatch; 
	/**
	 * Cache for getParentFieldID_For_Subform_SubField, set on the first call that finds a value.
	 */
	private Long parentFieldForInlineSubformField;
	/**
	 * Not a cache: isSubForm_SubField resets it to false and recomputes it on every call.
	 */
	private Boolean isSubformField;
	
	public static FormFieldPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType,Long componentId) {
		return new FormFieldPatch(creatorComponentType,componentId);
	}

	protected FormFieldPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted patch always rereads the published display name, overwriting any cached value.
		// If that name is null, control falls through to the live lookup below.
		if(isDeletedPatch()) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			this.displayName = pubComp.getDisplayName();
		}
		if(this.displayName == null) {
			String displayName, formName=null;
			// Without a formId, the field is read directly. With one, the form resolves the
			// component's display name, which lets a caller pin the lookup to a known form.
			if (formId == null) {
				ZCFormField zcformfield=(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				// A component type whose int value is 14 gets the fixed label "Add Notes" instead
				// of the field's own display name.
				if(zcformfield.getComponentType().getIntValue() == 14) {
					displayName= "Add Notes";
				}
				else {
					displayName= zcformfield.getDisplayName();
				}
				formName = zcformfield.getForm().getDisplayName();
			} else {
				ZCForm zcform = getZCApplication().getForm(formId);
				displayName= zcform.getFormComponentDisplayName(componentId);
				formName = zcform.getDisplayName();
			}
			this.displayName = displayName;
		}
		return this.displayName;
	}
	
	@Override
	public void fillPatchVariables() {
		// Nothing has to be implemented here
	}

	@Override
	public String getLinkName() throws Exception {
		// Same pattern as getDisplayName, but the no-formId path returns the field's label name,
		// while the formId path returns the form's display name for the component.
		if(isDeletedPatch()) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			linkName=pubComp.getLinkName();
		}
		if(linkName==null) {
			if (formId == null) {
				ZCFormField zcformfield=(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				linkName = zcformfield.getLabelName();
			} else {
				ZCForm zcform = getZCApplication().getForm(formId);
				linkName = zcform.getFormComponentDisplayName(componentId);
			}
		}
		return linkName;
	}

	@Override
	public String getParentComponentName() throws Exception {
		// Resolving the parent id first also fills the parentComponentId cache, which the branches
		// below rely on for subform sub-fields.
		Long parentCompId = getparentComponentId();
		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
		// An added field takes its own form's link name. If it sits in an inline subform, the name
		// is replaced by that of the form holding the subform base field, as getparentComponentId
		// resolves it.
		if (status.equals(PatchStatus.ADDED)) {
			ZCFormField zcformfield=(ZCFormField) metaManager.getFormField(componentId);
			parentCompName = zcformfield.getForm().getFormLinkName();
			if(isSubForm_SubField()) {
				parentCompName= metaManager.getForm(parentCompId).getFormLinkName();
			}
		}
		else if (parentCompId != null) {
			if (status.equals(PatchStatus.MODIFIED)) {
				ZCForm form = getZCApplication().getForm(parentCompId);
				Published_Component published_components1 = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, CreatorComponentType.FORM.getIntValue());
				if (form != null) {
					String oldLinkName= published_components1.getLinkName();
					String newLinkName = form.getFormLinkName();
					// Whether or not the names differ, the result is the form's current link name,
					// because the else branch only runs when the old and new names are equal. If
					// the form is missing, parentCompName keeps its earlier value.
					if(!oldLinkName.equals(newLinkName)) {
						parentCompName = newLinkName;
					}
					else {
						parentCompName= oldLinkName;
					}
				}
			}
			if (isDeletedPatch()) {
				// A parent form that was deleted too must be named from its published record. If
				// it still exists, its live link name is used.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
				else {
					parentCompName = metaManager.getForm(parentCompId).getLinkName();
				}
			}
		}
		return parentCompName;
	}
	
	/**
	 * Returns null when the parent was never published, which gives callers a way to tell a new
	 * parent from one that existed before.
	 */
	public String getParentOldName() throws Exception {
		String oldParentDisplayName = null;
		Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
		if (pub != null) {
			oldParentDisplayName = pub.getDisplayName();
		}
		return oldParentDisplayName;
	}
	
	public String getParentDisplayName() throws Exception {
		Long parentCompId = getparentComponentId();
		// Mirrors getParentComponentName, but returns display names. For inline subform sub-fields
		// and modified patches, it reads the page component's display name rather than the form's.
		if(status.equals(PatchStatus.ADDED)) {
			ZCFormField zcformfield=(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			parentCompDisplayName =  zcformfield.getForm().getDisplayName();
			if (isSubForm_SubField()) {
				parentCompDisplayName = MetaManagerBeanImpl.getInstance().getForm(parentCompId).getPageComponentEntity().getDisplayName();
			}
		}
		else if (parentCompId != null) {
			if (status.equals(PatchStatus.MODIFIED)) {	
				ZCForm form = getZCApplication().getForm(parentCompId);
				Published_Component published_components1 = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, CreatorComponentType.FORM.getIntValue());
				if (form != null) {
					String oldLinkName= published_components1.getDisplayName();
					String newLinkName = form.getPageComponentEntity().getDisplayName();
					if(!oldLinkName.equals(newLinkName)) {
						parentCompDisplayName = newLinkName;
					}
					else {
						parentCompDisplayName= oldLinkName;
					}
				}
			}
			if (isDeletedPatch()) {
				// For a deleted patch, the parent must have a published record, because the lookup
				// result is dereferenced without a null check.
				parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue()).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
	
	@Override
	public Long getparentComponentId() throws Exception {
		// Computed once per patch. Every later call, including the ones from getImmediateParentId
		// and the parent-name methods, returns this cached id.
		if (parentComponentId == null) {
			if (isDeletedPatch()) {
				// A deleted field is traced through its deletion tracking row to the parent
				// tracking row that recorded its parent at deletion time.
				Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.getComponentType()).getDeletedComponentTrackingId();
				parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
				if (isSubForm_SubField()) {	
					// For an inline subform sub-field, the recorded parent is the subform base
					// field. If that field was deleted as well, its own recorded parent is used;
					// otherwise the live base field gives its form id. Either way, the result is
					// the outer form rather than the subform.
					if (isDeleted(parentComponentId, getComponentType())) {
						parentComponentId = getDeletedParent(parentComponentId, getComponentType());
					}
					else {
						ZCFormField zcformfield=(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(getParentFieldID_For_Subform_SubField());
						parentComponentId = zcformfield.getFormId();
					}
				}
			}
			else {
				ZCFormField zcformfield=(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				parentComponentId = zcformfield.getForm().getFormId();
				// For a live sub-field, the form id of its base field replaces the subform's own
				// id, so the parent is the form that shows the subform.
				if(isSubForm_SubField()) {
					zcformfield=(ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(getParentFieldID_For_Subform_SubField());
					parentComponentId = zcformfield.getFormId();
				}
			}
		}
		return parentComponentId;
	}
	
	/**
	 * True exactly when a deletion tracking row exists for this id and type.
	 */
	public boolean isDeleted(Long id, int type) throws Exception {
		Deleted_Component_Tracking zcdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(id, type);
		boolean isDeleted = zcdeletedID != null;
		return isDeleted;
	}
	
	/**
	 * Returns null for a component that is not deleted. Otherwise it returns the parent id
	 * recorded when the component was deleted.
	 */
	public Long getDeletedParent(Long id, int type) throws Exception {
		Long parentId = null;
		if (isDeleted(id, type)) {
			Long zcdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(id, type).getDeletedComponentTrackingId();
			Deleted_Component_Parent_Tracking parent = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(zcdeletedID);
			parentId = parent.getParentComponentId();
		}
		return parentId;
	}

	/**
	 * Always asks live metadata and returns null for deleted patches. It does not read the formId
	 * field set through setFormId.
	 */
	public Long getFormId() throws Exception {
		if (!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			return zcformfield.getForm().getFormId();
		}
		else {
			return null;
		}
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)
			throws Exception {
		// Stores the flag given by the caller and returns it unchanged; nothing is compared here.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// If the field was never published, oldLinkName keeps whatever value it held before.
		Published_Component pubComp= getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
		if(pubComp!=null) {
			oldLinkName=pubComp.getLinkName();
		}
		return oldLinkName;
	}

	public boolean isFormulaField() throws Exception {
		if (isFormulaField == null) {
			// For a live field, the flag comes from metadata and the post-publish status records
			// added versus modified. Any status other than MODIFIED counts as added.
			if (!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isFormulaField = zcformfield.isFormulaField();
				postPublishFieldStatus = PrevalidationConstants.FORMULAFIELDADDED;
				if (status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus = PrevalidationConstants.FORMULAFIELDMODIFIED;
				}
			} else if (FormFieldTypes.FORMULA_FIELD.getIntValue() == this.getSubType()) {
				isFormulaField = true;
			}
		}
		return isFormulaField != null && isFormulaField;
	}
	
	public boolean isZiaField() throws Exception {
		if (isZiaField == null) {
			if (!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isZiaField = zcformfield.isZiaField();
				postPublishFieldStatus = PrevalidationConstants.ZIAADDED;
				if (status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus = PrevalidationConstants.ZIAMODIFIED;
				}
			}
			else if (FormFieldTypes.OCR_FIELD.getIntValue() == this.getSubType() || FormFieldTypes.OBJECTDETECTION_FIELD.getIntValue() == this.getSubType() ||
					FormFieldTypes.KEYWORDEXTRACTOR_FIELD.getIntValue() == this.getSubType() || FormFieldTypes.SETIMENTANALYZER_FIELD.getIntValue() == this.getSubType()) {
				isZiaField = true;
			}
		}
		return isZiaField != null && isZiaField;
	}
	
	public boolean isAutoNumberField() throws Exception {
		if (isAutoNumberField == null) {
			// Follows the same pattern as isFormulaField, using the auto-number flag and its own
			// pair of status codes.
			if (!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isAutoNumberField = zcformfield.isAutoNumberField();
				postPublishFieldStatus = PrevalidationConstants.AUTONNUMBERADDED;
				if (status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus = PrevalidationConstants.AUTONNUMBERMODIFIED;
				}
			}
			else if (FormFieldTypes.AUTONUMBER_FIELD.getIntValue() == this.getSubType()) {
				isAutoNumberField = true;
			}
		}
		return isAutoNumberField != null && isAutoNumberField;
	}
	
	public boolean isUniqueColumnDisabled() throws Exception {
		boolean isUniqueColumnDisabled=false;
		// Only modified fields can lose a setting. This is true when the field is no longer unique
		// but its published properties still have no-duplicate enabled. Example: published with
		// no-duplicate on and now unique=false gives true.
		if (status.equals(PatchStatus.MODIFIED)) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isUniqueColumnDisabled = !zcformfield.isUnique() && getZCPublishedComponentMeta().isGivenPropertyEnabled(componentId, PCProperty.FIELDNODUPLICATEVALUE, creatorComponentType);
		}
		return isUniqueColumnDisabled;
	}
	
	public boolean isEncryptionValModified() throws Exception {
		// Deleted patches skip the check, leave the cache null and return false.
		if ((isEncryptionValModified == null) && (status != PackageConstants.PatchStatus.DELETED)) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isEncryptionValModified = zcformfield.isEncrypted();
			// The status records the current encryption state: enabled when the field is encrypted
			// now, disabled otherwise.
			postPublishFieldStatus = PrevalidationConstants.ENCRYPTIONDISABLED;
			if (zcformfield.isEncrypted()) {
				postPublishFieldStatus = PrevalidationConstants.ENCRYPTIONENABLE;
			}
			if(status==PatchStatus.MODIFIED) {
				// For a modified field, the result turns into "changed since publish": the cached
				// Boolean is unboxed and compared with the published encryption property. Example:
				// published encrypted, now plain gives false versus true, so the result is true.
				// For an added field, the result is simply whether it is encrypted.
				if(isEncryptionValModified == getZCPublishedComponentMeta().isGivenPropertyEnabled(componentId, PCProperty.FIELDENCRYPTION, creatorComponentType)) {
					isEncryptionValModified = false;
				}
				else {
					isEncryptionValModified = true;
				}
			}
		}
				
		return isEncryptionValModified != null && isEncryptionValModified;
	}
	
	public boolean isSubForm_SubField() throws Exception {
		isSubformField=false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSubformField = zcformfield.getForm().isInlineSubForm();
		}
		else {
			// For a deleted field, getParentFieldID returns the parent recorded at deletion. The
			// field counts as a subform sub-field when that parent's published subtype is
			// SUBFORM_FIELD.
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(getParentFieldID(componentId), creatorComponentType.getIntValue());
			if ((pub != null && pub.getSubType().equals(PackageConstants.FormFieldTypes.SUBFORM_FIELD.getIntValue()))) {
				isSubformField = true;
			}
		}
		return isSubformField;
	}
	
	public boolean isFieldInsideSection() throws Exception {
		boolean isFieldInsideSection=false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isFieldInsideSection = zcformfield.getParentSectionField() != null;
		}
		else {
			// Same test as isSubForm_SubField, but it checks for a recorded parent of subtype
			// SECTION_FIELD.
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(getParentFieldID(componentId), creatorComponentType.getIntValue());
			if ((pub != null && pub.getSubType().equals(PackageConstants.FormFieldTypes.SECTION_FIELD.getIntValue()))) {
				isFieldInsideSection = true;
			}
		}
		return isFieldInsideSection;
	}
	
	public Long getSubFormIdforInlineSubformField() throws Exception {
		Long subFormId=null;
		if (isDeletedPatch()) {
			// A deleted subform base field is found through tracking rows that name it as their
			// parent. The first such row whose tracked component is a FORMFIELDORDER gives the
			// subform id.
			Iterator<Deleted_Component_Parent_Tracking> parent = getDeletedComponentMeta().getDeletedComponentParentTrackingEntityWithParentID(
					componentId);
			while (parent.hasNext()) {
				Deleted_Component_Parent_Tracking parent1 = parent.next();
				Long deleID = (Long) parent1.get("DELETED_COMPONENT_TRACKING_ID");
				Deleted_Component_Tracking com1 = getDeletedComponentMeta().getDeletedComponentTrackingEntityWithPK(deleID);
				if ((com1.getComponentType()
						.equals(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()))) {
					subFormId = com1.getComponentId();
					break; 
				}
			}
		} else {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			// A live field yields an id only when it is a subform field whose referenced form is
			// an inline subform. Every other case returns null.
			if(zcformfield.isSubForm()) {
				ZCForm form = zcformfield.getRefForm();
				if(form.isInlineSubForm()) {
					subFormId = form.getFormId();
				}
			}
		}	
		return subFormId;
	}
	
	public FieldPosition getFieldPosition() throws Exception {
		// Reads live metadata only, so it assumes the field still exists.
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		return zcformfield.getPosition();
	}
	
	public boolean isSystemField() throws Exception {
		boolean isSystemField=false;
		if(!isDeletedPatch()) {
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSystemField = field.isSystemField(); 
			// Fields that are IP address, location or blueprint fields are not reported as system
			// fields here, even when metadata flags them. isListingSystemFields covers them
			// instead.
			if (isIPAdressField() || isLocationField() || isBlueprintField()) {
				isSystemField = false;
			}
		}
		else {
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, creatorComponentType.getIntValue());
			// For a deleted field, only the published subtype SYSTEM_FIELD counts. The published
			// record must exist, because it is dereferenced directly.
			if (pub.getSubType().equals(PackageConstants.FormFieldTypes.SYSTEM_FIELD.getIntValue())) {
				isSystemField = true;
			}
		}
		return isSystemField;
	}

	public boolean isListingSystemFields() throws Exception {
		boolean isListingSystemFields = false;
		// Groups the three kinds that isSystemField leaves out.
		if (isIPAdressField() || isLocationField() || isBlueprintField()) {
			isListingSystemFields = true;
		}
		return isListingSystemFields;
	}

	public boolean isBlueprintField() throws Exception {
		boolean isBlueprintField = false;
		// An app-level property decides which kind of field counts as blueprint: job lookup fields
		// when it is enabled, stage fields when it is not. Both live and deleted checks follow
		// that choice.
		if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(getZCApplication().getApplicationId())) {
			if (!isDeletedPatch()) {
				ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isBlueprintField = field.isBlueprintJobLookupfield(); 
			}
			else if (FormFieldTypes.BLUEPRINT_JOB_LOOKUP.getIntValue() == this.getSubType()) {
				isBlueprintField = true;
			}
		}
		else {
			if (!isDeletedPatch()) {
				ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isBlueprintField = field.isBlueprintStageField(); 
			}
			else if (FormFieldTypes.STAGE_FIELD.getIntValue() == this.getSubType()) {
				isBlueprintField = true;
			}
		}
		return isBlueprintField;
	}
	
	public boolean is_SubForm_BaseField() throws Exception {
		boolean isSubform=false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			// A missing live field reads as not a subform, instead of causing a failure.
			isSubform = (zcformfield!=null?zcformfield.isSubForm():false);
		}
		else {
			int fieldType = getSubType();
			if (fieldType == FormFieldTypes.SUBFORM_FIELD.getIntValue()) {
				isSubform=true;
			}
		}
		return isSubform;
	}
	
	
	public boolean isSectionField() throws Exception {
		boolean isSectionField=false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSectionField = zcformfield.isSectionField();
		}
		else {
			// The deleted path reads this field's own published subtype and assumes the record
			// exists.
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, creatorComponentType.getIntValue());
			if (pub.getSubType().equals(PackageConstants.FormFieldTypes.SECTION_FIELD.getIntValue())) {
				isSectionField = true;
			}
		}
		return isSectionField;
	}
	
	public Long getParentFieldID(Long id) throws Exception {
		Long result = null;
		// For a live field, this returns the enclosing section field's component id for the given
		// id, or null when it is not inside a section.
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			if(zcformfield.getParentSectionField() != null) {
				result = zcformfield.getParentSectionField().getFormComponentId();
			}
		}
		else {
			// The deleted branch uses this patch's own componentId, not the id argument, to read
			// the parent recorded at deletion. A subform base field gets null, so its recorded
			// parent is not taken for a section or subform field.
			Long ZCdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.getComponentType()).getDeletedComponentTrackingId();
			result =  getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
			if (is_SubForm_BaseField()) {
				result = null;
			}
		}
		return result;
	}
	
	public String getParentFieldName(Long id) throws Exception {
		// For a deleted patch, the named field may be deleted too, in which case only its
		// published record has the name. Otherwise the live field is used.
		if(isDeletedPatch()) {
			Deleted_Component_Tracking zcdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(id, this.getComponentType());
			if(zcdeletedID != null) {
				Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(id, this.getComponentType());
				return pub.getDisplayName();
			}
			else {
				ZCFormField formField= (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
				return formField.getDisplayName();
			}
		}
		else {
			ZCFormField formField= (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			return formField.getDisplayName();
		}
	}
	
	public String getParentFieldLinkName(Long id) throws Exception {
		// Same branching as getParentFieldName, but it returns link names: the published link name
		// or the live label name.
		if(isDeletedPatch()) {
			Deleted_Component_Tracking zcdeletedID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(id, this.getComponentType());
			if(zcdeletedID != null) {
				Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(id, this.getComponentType());
				return pub.getLinkName();
			}
			else {
				ZCFormField formField= (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
				return formField.getLabelName();
			}
		}
		else {
			ZCFormField formField= (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			return formField.getLabelName();
		}
	}
	
	public boolean isCompositeComponent() throws Exception {
		// Reads live metadata only.
		return MetaManagerBeanImpl.getInstance().getFormField(componentId).isCompositeComponent();
	}
	
	public Long getImmediateParentId() throws Exception {
		// A subform sub-field's nearest parent is its subform base field. Any other field's parent
		// is its form.
		if(isSubForm_SubField()) {
			return getParentFieldID_For_Subform_SubField();
		}
		return getparentComponentId();
	}
	
	public Long getParentFieldID_For_Subform_SubField() throws Exception {
		if (parentFieldForInlineSubformField == null) {
			// Live fields ask metadata for the base field of their inline subform. Deleted fields
			// fall back to the parent recorded at deletion.
			if (!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				parentFieldForInlineSubformField = zcformfield.getParentFieldForInlineSubformField().getFormComponentId();
			}  
			else {
				parentFieldForInlineSubformField = getParentFieldID(componentId);
			}
		}
		return parentFieldForInlineSubformField;
	}

	public int getSeqNo() throws Exception {
		// Used by isLocationField, which calls it up to twice per check.
		return MetaManagerBeanImpl.getInstance().getFormField(componentId).getSequenceNumber();
	}
	
	public void add_Subform_Sub_Field(FormFieldPatch fieldpatch) {
		// Sorting by status at insert time lets get_Subform_Sub_Fields skip deleted entries
		// without filtering.
		if (fieldpatch.getStatus() == PackageConstants.PatchStatus.DELETED) {
			deletedSubformSubFields.add(fieldpatch);
		} else {
			nonDeletedSubformSubFields.add(fieldpatch);
		}
	}
	
	public List<FormFieldPatch> get_Subform_Sub_Fields(boolean includeDeleted) { 
		if(includeDeleted) {
			// Builds a new list with non-deleted entries first and deleted ones after. Adding to
			// or removing from the returned list does not change the stored lists.
			List<FormFieldPatch> delAndNonDel =  new ArrayList<FormFieldPatch>(nonDeletedSubformSubFields);
			delAndNonDel.addAll(deletedSubformSubFields);
			return delAndNonDel;
		}
		return get_Subform_Sub_Fields();
	}
	
	public List<FormFieldPatch> get_Subform_Sub_Fields() {
		return nonDeletedSubformSubFields;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		// Looks for a field in the parent form with this patch's link name. Any failure along the
		// chain, such as a missing form or field, gives null.
		try {
			return getZCApplication().getForm(getparentComponentId()).getFormField(getLinkName()).getFormComponentId();	
		}
		catch(Exception e) {
			return null;
		}
	}

	public FormFieldOrderPatch getSubformFieldOrderPatch() {
		return subformFieldOrderPatch;
	}

	public void setSubformFieldOrderPatch(FormFieldOrderPatch subformFieldOrderPatch) {
		this.subformFieldOrderPatch = subformFieldOrderPatch;
	}
	
	public boolean isIPAdressField() throws DataAccessException,MissingMetaObjectException, Exception {
		boolean isIPAdressField = false;
		// Live fields use the metadata flag; deleted fields use the stored IPADDRESS subtype.
		if (!isDeletedPatch()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isIPAdressField = formField.isIPAddressField();
		}
		else if (FormFieldTypes.IPADDRESS.getIntValue() == this.getSubType()) {
			isIPAdressField = true;
		}
		return isIPAdressField;
	}
	
	public boolean isLocationField() throws DataAccessException,MissingMetaObjectException, Exception {
		boolean isLocationField = false;
		if (!isDeletedPatch()) {
			// For a live field, sequence numbers -8 and -9 mark a location field. No other test is
			// made.
			if(getSeqNo() == -8 || getSeqNo() == -9) {
				isLocationField = true;
			}
		}
		else if (FormFieldTypes.LOCATIONCAPTURE.getIntValue() == this.getSubType()) {	
			isLocationField = true;
		}
		return isLocationField;
	}
	
	@Override
	public Integer getSubType() throws Exception {
		FormFieldTypes type = null;
		Integer fieldType = null;
		if (!isDeletedPatch()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			Integer ziaType = formField.getZiaType(); 
			// A set zia type decides the subtype on its own, and none of the branches below run.
			// Codes 4 and 5 become custom-model variants only when the AI property is on and the
			// field is a custom AI field. A zia type outside 1 to 5 leaves type null, so the
			// result is null.
			if(ziaType != null) {
				if(ziaType.equals(4)) {
					if(FormAIUtil.isAIPropertyEnabled() && ZCFormFieldWrapper.getInstance(formField).isCustomAIField()) {
						type = FormFieldTypes.CUSTOM_MODEL_OCR_FIELD;
					}
					else {
						type = FormFieldTypes.OCR_FIELD;
					}
				}
				else if(ziaType.equals(5)) {
					if(FormAIUtil.isAIPropertyEnabled() && ZCFormFieldWrapper.getInstance(formField).isCustomAIField()) {
						type = FormFieldTypes.CUSTOM_MODEL_OBJECTDETECTION_FIELD;
					}
					else {
						type = FormFieldTypes.OBJECTDETECTION_FIELD;	
					}
				}
				else if(ziaType.equals(3)) {
					type = FormFieldTypes.KEYWORDEXTRACTOR_FIELD;
				}
				else if(ziaType.equals(2)) {
					type = FormFieldTypes.SETIMENTANALYZER_FIELD;
				}
				else if(ziaType.equals(1)) {
					type = FormFieldTypes.PREDICTION_FIELD;	
				}
			}
			else if(ZCFormFieldWrapper.getInstance(formField).isARField()){
				type = FormFieldTypes.AR_FIELD;
			}
			else if (isSystemField()) {
				type = FormFieldTypes.SYSTEM_FIELD;
			}
			else if (is_SubForm_BaseField()){
				type =  FormFieldTypes.SUBFORM_FIELD;
			}
			else if(formField.isFormulaField()) {
				type =  FormFieldTypes.FORMULA_FIELD;
			}
			else if(isSectionField()) {
				type =  FormFieldTypes.SECTION_FIELD;
			}
			else if(isIPAdressField()) {
				type =  FormFieldTypes.IPADDRESS;
			}
			else if(isLocationField()) {
				type =  FormFieldTypes.LOCATIONCAPTURE;
			}
			else if(formField.isBlueprintStageField()) {
				type =  FormFieldTypes.STAGE_FIELD;
			}
			else if(formField.isBlueprintJobLookupfield()) {
				type =  FormFieldTypes.BLUEPRINT_JOB_LOOKUP;
			}
			else if(ComponentType.NAME.equals(formField.getComponentType())) {
				type =  FormFieldTypes.NAME_FIELD;
			}
			else if(ComponentType.EMAIL_ADDRESS.equals(formField.getComponentType())) {
				type =  FormFieldTypes.EMAIL_FIELD;
			}
			else if(ComponentType.ADDRESS.equals(formField.getComponentType())) {
				type =  FormFieldTypes.ADDRESS_FIELD;
			}
			else if(ComponentType.PHONE_NUMBER.equals(formField.getComponentType())) {
				type =  FormFieldTypes.PHONENUMBER_FIELD;
			}
			else if(ComponentType.TEXT.equals(formField.getComponentType())) {
				type =  FormFieldTypes.SINGLELINE_FIELD;
			}
			else if(ComponentType.TEXT_AREA.equals(formField.getComponentType())) {
				type =  FormFieldTypes.MULTILINE_FIELD;
			}
			else if(ComponentType.NUMBER.equals(formField.getComponentType())) {
				type =  FormFieldTypes.NUMBER_FIELD;
			}
			else if(ComponentType.DATE.equals(formField.getComponentType())) {
				type =  FormFieldTypes.DATE_FIELD;
			}
			else if(ComponentType.TIME.equals(formField.getComponentType())) {
				type =  FormFieldTypes.TIME_FIELD;
			}
			else if(ComponentType.INLINE_SINGLE_SELECT.equals(formField.getComponentType()) && formField.getDisplayType() != 1101) {
				type =  FormFieldTypes.DROPDOWN_FIELD;
			}
			else if(ComponentType.INLINE_SINGLE_SELECT.equals(formField.getComponentType())) {
				type =  FormFieldTypes.RADIO_FIELD;
			}
			else if(ComponentType.MULTI_SELECT.equals(formField.getComponentType())) {
				type =  FormFieldTypes.MULTISELECT_FIELD;
			}
			else if(ComponentType.CHECK_BOX.equals(formField.getComponentType())) {
				type =  FormFieldTypes.CHECKBOX_FIELD;
			}
			else if(ComponentType.CHECK_BOX.equals(formField.getComponentType())) {
				type =  FormFieldTypes.DECISION_FIELD;
			}
			else if(ComponentType.RICH_TEXT_AREA.equals(formField.getComponentType())) {
				type =  FormFieldTypes.RICHTEXT_FIELD;
			}
			else if(ComponentType.URL.equals(formField.getComponentType())) {
				type =  FormFieldTypes.URL_FIELD;
			}
			else if(ComponentType.IMAGE.equals(formField.getComponentType())) {
				type =  FormFieldTypes.IMAGE_FIELD;
			}
			else if(ComponentType.PERCENTAGE.equals(formField.getComponentType())) {
				type =  FormFieldTypes.PERCENT_FIELD;
			}
			else if(ComponentType.CURRENCY.equals(formField.getComponentType())) {
				type =  FormFieldTypes.CURRENCY_FIELD;
			}
			else if(ComponentType.DECIMAL.equals(formField.getComponentType())) {
				type =  FormFieldTypes.DECIMAL_FIELD;
			}
			else if(ComponentType.DATE_TIME.equals(formField.getComponentType())) {
				type =  FormFieldTypes.DATETIME_FIELD;
			}
			else if(formField.isLookupField()) {
				type =  FormFieldTypes.LOOKUP_FIELD;
			}
			else if(ComponentType.SIGNATURE.equals(formField.getComponentType())) {
				type =  FormFieldTypes.SIGNATURE_FIELD;
			}
			else if(ComponentType.FILE_UPLOAD.equals(formField.getComponentType())) {
				type =  FormFieldTypes.FILEUPLOAD_FIELD;
			}
			else if(ComponentType.AUDIO.equals(formField.getComponentType())) {
				type =  FormFieldTypes.AUDIO_FIELD;
			}
			else if(ComponentType.VIDEO.equals(formField.getComponentType())) {
				type =  FormFieldTypes.VIDEO_FIELD;
			}
			else if(ComponentType.AUTO_NUMBER.equals(formField.getComponentType())) {
				type =  FormFieldTypes.AUTONUMBER_FIELD;
			}
			else if(ComponentType.PLAIN_TEXT.equals(formField.getComponentType())) {
				type =  FormFieldTypes.PLAINTEXT_FIELD;
			}
			else if(ComponentType.SYSTEM_LOOKUP.equals(formField.getComponentType())) {
				type =  FormFieldTypes.USERS_FIELD;
			}
			else if(ComponentType.INTEGRATION.equals(formField.getComponentType())) {
				type =  FormFieldTypes.INTEGRATION_FIELD;
			}
		}
		else {
			// Deleted fields return the subtype stored at publish, unchanged.
			Published_Component pubComp= getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			fieldType = pubComp.getSubType();
		}
		// A live field that matches no branch returns null.
		if(type != null) {
			fieldType = type.getIntValue();
		}
		return fieldType;
	}
	
	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Live fields report the last modification time and modifier. Deleted fields report the
		// deletion time and who deleted the field.
		if (!isDeletedPatch()) {
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			modifiedTimeLong = field.getFormComponentEntity().getModifiedDatetime();
			modifiedBy = field.getFormComponentEntity().getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}	
	}
	
	public void setReportLinkName(String reportLinkName) {
		// Stored only for callers; nothing in this class reads it.
		reportName=reportLinkName;
	}
	
	public String getReportLinkName() {
		return reportName;
	}
	
	public Integer getPostPublishFieldType() {
		// Null until one of the flag checks has run on a non-deleted patch.
		return postPublishFieldStatus;
	}
  
	public String getParentOldLinkName() throws Exception {
		String oldParentLinkName = null;
		// Same as getParentOldName, but it returns the parent's published link name, or null when
		// the parent was never published.
		Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
		if (pub != null) {
			oldParentLinkName = pub.getLinkName();
		}
		return oldParentLinkName;
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Shares the parentCompDisplayName field with getParentDisplayName. Once either sets it,
		// this method returns that value without recomputing.
		if (parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				parentCompDisplayName = zcformfield.getForm().getDisplayName();
				if (isSubForm_SubField()) {
					parentCompDisplayName = metaManager.getForm(parentCompId).getDisplayName();
				}
			} else {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta()
						.getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = getZCPublishedComponentMeta()
							.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				}
				else {
					parentCompDisplayName = metaManager.getForm(parentCompId).getDisplayName();
				}
			}
		}
		return parentCompDisplayName;
	}
	
	public boolean isUniqueValEnabled() throws Exception {
		boolean isUniqueValEnabled=false;
		if(status.equals(PatchStatus.MODIFIED)) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			// The reverse of isUniqueColumnDisabled: true when a modified field is now unique but
			// was published without no-duplicate.
			isUniqueValEnabled = zcformfield.isUnique() && !getZCPublishedComponentMeta().isGivenPropertyEnabled(componentId, PCProperty.FIELDNODUPLICATEVALUE,creatorComponentType);
		}
		return isUniqueValEnabled;
	}
	
	public boolean hasMaxlengthAttr() throws Exception {
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		// Only component types listed in Fields.columnLengthValidatableFields carry a max length.
		if(Fields.columnLengthValidatableFields.contains(zcformfield.getComponentType().getIntValue())) {
			return true;
		}
		return false;
	}
	
	public Integer getMaxLength() throws Exception {
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		// Reads live metadata only.
		return zcformfield.getMaxLength();
	}
	
	public boolean isMaxlengthValNeeded() throws Exception {
		if(status.equals(PatchStatus.MODIFIED)) {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			// Length checks apply only to modified fields of a length-validatable type whose form
			// is not stateless.
			if (Fields.columnLengthValidatableFields.contains(zcformfield.getComponentType().getIntValue()) 
					&& !isStatelessFormField()) {
				return true;
			}
		}
		return false;
	}
	
	public Boolean getIsMaxLengthReduced(){
		return isMaxLengthReduced;
	} 
	
	public void setIsMaxLengthReduced(Boolean ismaxLengthModified) {
		this.isMaxLengthReduced = ismaxLengthModified;
	}
	
	public boolean isHiddenField() throws Exception {
		// Both groups count as hidden, because isSystemField leaves out the listing kinds and
		// isListingSystemFields adds them back.
		if(isSystemField() || isListingSystemFields()) {
			return true;
		}
		return false;
	}
	
	public Integer getOldMaxLengthValue() throws Exception {
		Published_Component pcRow = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,
				this.getComponentType());
		// The old max length is not on the published component itself. It lives in the
		// ADDITIONAL_INFO JSON of its properties row, found by published component id.
		SelectQuery pubCompPropSelectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
		pubCompPropSelectQuery.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
		pubCompPropSelectQuery.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));
		pubCompPropSelectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), pcRow.getPublishedComponentId(), 0));
		DataObject dobj = DataAccess.get(pubCompPropSelectQuery);
		
		if(!dobj.isEmpty()) {
			// Only the row returned by getRow for this table is read. A missing MaxLen key or an
			// empty result gives null.
			Row pcPropRow = dobj.getRow("Published_Component_Properties");
			JSONObject addInfoJson = new JSONObject((String) pcPropRow.get("ADDITIONAL_INFO"));
			if(addInfoJson.has("MaxLen")){
				return (Integer) addInfoJson.get("MaxLen");
			}
		}
		return null;
	}
	
	public Boolean isStatelessFormField() throws Exception {
		if(isDeletedPatch()) {
			// Deleted fields take their parent form's published subtype to judge statelessness.
			// The local formId hides the field of the same name.
			Long formId = getparentComponentId();
			Published_Component pcRow = getZCPublishedComponentMeta().getPublishedComponentEntity(formId,
					CreatorComponentType.FORM.getIntValue());
			if(pcRow.getSubType().equals(FormType.STATELESS_FORM.getIntValue())) {
				return true;
			}
			return false;
		}
		// Live fields ask the form they belong to.
		ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
		return zcformfield.getForm().isStatelessForm();
	}
}
