/*
 * Describes one form-field change (added, modified or deleted) inside a package patch and answers
 * questions about its names, parent, kind and flags. While the patch is not DELETED, each answer
 * comes from the live field loaded by componentId through the MetaManagerBeanImpl singleton. Once
 * it is DELETED, answers come from the application's published-component snapshot and its
 * deleted-component tracking records. Several results are cached in fields the first time they are
 * computed. The formula, isZiaField, auto-number and encryption checks also record a post-publish
 * status that getPostPublishFieldType later returns, so that getter depends on which of those
 * checks ran and in what order.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCFormField.ComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty.PCProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * status, componentId, packageComponentTypes and the cached name fields read below are not
 * declared here, so they come from Patch; instances are created through getInstance.
 */
public class FormFieldPatch extends Patch {
	/**
	 * Form used to resolve names in getDisplayName and getLinkName; when null, those methods load
	 * the field itself instead. getFormId does not read this field.
	 */
	private Long formId;
	/**
	 * Cache for isFormulaField, where null means not computed. For a deleted field that does not
	 * match, it stays null, so the check runs again on every call.
	 */
	private Boolean isFormulaField;
	/**
	 * Cache for isEncryptionValModified; it is never set for a deleted patch, so that method then
	 * returns false.
	 */
	private Boolean isEncryptionValModified;
	private Boolean isUniqueValModified;
	/**
	 * Written only as a side effect of the first computation in isFormulaField, isZiaField,
	 * isAutoNumberField or isEncryptionValModified, each overwriting the last; read through
	 * getPostPublishFieldType.
	 */
	private Integer postPublishFieldStatus;
	/**
	 * Cache for isZiaField; like isFormulaField, a non-matching deleted field leaves it null.
	 */
	private Boolean isZiaField;
	/**
	 * Cache for isAutoNumberField, with the same null handling as the other flag caches.
	 */
	private Boolean isAutoNumberField;
	/**
	 * Report link name kept by setReportLinkNameForNodup and returned unchanged by
	 * getReportLinkName.
	 */
	private String reportName;
	/**
	 * Child patches appended through addSubformField; getSubformFields returns this same list, so
	 * changes made by callers show up here.
	 */
	private List<FormFieldPatch> subformFields = new ArrayList<FormFieldPatch>();
	private FormFieldOrderPatch subformFieldOrderPatch;
	/**
	 * Component id of the field that holds the inline subform; cached for live fields, recomputed
	 * on each call for deleted ones.
	 */
	private Long parentFieldForInlineSubformField;
	/**
	 * Reset to false and rewritten by every call to isSubFormField, so it holds only the latest
	 * answer and does not act as a cache.
	 */
	private Boolean isSubformField;

	public void setFormId(Long formId){
		this.formId=formId;
	}

	//Used to display in UI
	@Override
	public String getDisplayName() throws Exception {
		// A deleted patch always reloads the name from the published snapshot, overwriting any
		// earlier value; other patches resolve the name once and keep it in displayName.
		if (status.equals(PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(this.displayName==null){
			String displayName=null;
			String formName=null;
			// Without formId the live field is loaded by componentId; with formId, the form loaded
			// by that id supplies the name for componentId.
			if(formId==null){
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				// A field whose component type has int value 14 gets the fixed label "Add Notes"
				// instead of its own display name.
				if(zcformfield.getComponentType().getIntValue()==14){
					displayName="Add Notes";
				}else{
					displayName=zcformfield.getDisplayName();
				}
				formName=zcformfield.getForm().getDisplayName();
			}else{
				ZCForm zcform = getZCApplication().getForm(formId);
				displayName = zcform.getFormComponentDisplayName(componentId);
				formName=zcform.getDisplayName();
			}
			this.displayName=displayName;
		}
		return this.displayName;
	}


	@Override
	public void fillPatchVariables() throws Exception {	
	}
	/**
	 * Follows the same order as getDisplayName: a deleted patch always takes the published link
	 * name, otherwise the value is computed once and kept in linkName. The live fallback is the
	 * field's label name or, with formId set, the form's component display name for componentId.
	 */
	@Override
	public String getLinkName() throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName==null) {
			if(formId==null) {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				linkName=zcformfield.getLabelName();
			}else {
				ZCForm zcform=getZCApplication().getForm(formId);
				linkName=zcform.getFormComponentDisplayName(componentId);
			}
		}
		return linkName;
	}
	
	/**
	 * Resolves the parent form's link name according to status. An added field uses its live form,
	 * or the form from getparentComponentId when it sits inside an inline subform. A modified
	 * field uses the live form's name; a deleted field uses the published name when the parent is
	 * also tracked as deleted, else the live form. When no branch assigns, the earlier
	 * parentCompName is returned.
	 */
	@Override
	public String getParentComponentName() throws Exception {
		// getparentComponentId caches its result, and for subform fields it already points at the
		// outer form used below.
		Long parentCompId=this.getparentComponentId();
		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
		if (status.equals(PatchStatus.ADDED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			parentCompName=zcformfield.getForm().getFormLinkName();
			if(isSubFormField()) {
				parentCompName=metaManager.getForm(parentCompId).getFormLinkName();
			}
		}else if(parentCompId != null) {
			if (status.equals(PatchStatus.MODIFIED)) {
				ZCForm form = getZCApplication().getForm(parentCompId);
				// The published entry is looked up with the FORM component type, not the patch's
				// parent type.
				Published_Component published_components1 = metaManager.getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, PackageComponentTypes.FORM.getIntValue());
				// If the parent form cannot be loaded, parentCompName keeps whatever it held
				// before.
				if (form != null) {
					String oldLinkName = published_components1.getLinkName();
					String newLinkName = form.getFormLinkName();
					if (!oldLinkName.equals(newLinkName)) {
						parentCompName = newLinkName;
					} else {
						parentCompName = oldLinkName;
					}
				}
			}else if(status.equals(PatchStatus.DELETED)) {
				// A tracking record for the parent means the parent was removed as well, so only
				// its published snapshot still holds the link name.
				Deleted_Component_Tracking deletedComponentTracking = metaManager.getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentCompId, this.getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = metaManager.getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, this.getParentType().getIntValue()).getLinkName();
				} else {
					parentCompName = metaManager.getForm(parentCompId).getLinkName();
				}
			}
		}
		
		return parentCompName;
	}
	
	/**
	 * Display name of the parent as last published, or null when the parent has no published
	 * entry.
	 */
	public String getParentOldName() throws Exception {
		String oldParentDisplayName = null;
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(this.getparentComponentId(), this.getParentType().getIntValue());
		if (pub != null)
			oldParentDisplayName = pub.getDisplayName();
		return oldParentDisplayName;
	}

	/**
	 * Mirrors getParentComponentName but returns display names, taken from the form's page
	 * component entity. A deleted parent always takes the published name, with no
	 * deletion-tracking check. Each call recomputes and stores into parentCompDisplayName, which
	 * getParentComponentDisplayName also uses as its cache.
	 */
	public String getParentDisplayName() throws Exception {
		Long parentCompId=this.getparentComponentId();
		if (status.equals(PatchStatus.ADDED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			parentCompDisplayName=zcformfield.getForm().getDisplayName();
			if(isSubFormField()) {
				parentCompDisplayName=MetaManagerBeanImpl.getInstance().getForm(parentCompId).getPageComponentEntity().getDisplayName();
			}
		}else if(parentCompId != null) {
			if (status.equals(PatchStatus.MODIFIED)) {
				ZCForm form = getZCApplication().getForm(parentCompId);
				Published_Component published_components1 = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, PackageComponentTypes.FORM.getIntValue());
				if (form != null) {
					String oldLinkName = published_components1.getDisplayName();
					String newLinkName = form.getPageComponentEntity().getDisplayName();
					if (!oldLinkName.equals(newLinkName)) {
						parentCompDisplayName = newLinkName;
					} else {
						parentCompDisplayName = oldLinkName;
					}
				}
			}
			if(status.equals(PatchStatus.DELETED)) {
				parentCompDisplayName = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(this.getparentComponentId(), this.getParentType().getIntValue()).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
	
	/**
	 * Resolves the parent form id on the first call and caches it. For a live field this is the
	 * field's own form, or for a field inside an inline subform the form of the field holding that
	 * subform. For a deleted field, the parent recorded in deletion tracking is used, and subform
	 * fields resolve it one step further.
	 */
	@Override
	public Long getparentComponentId() throws Exception {
		if(parentComponentId==null) {
			if(status.equals(PatchStatus.DELETED)) {
				ZCDeletedComponentTracking zcDeleted=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());	
				Long ZCdeletedID = zcDeleted.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
				parentComponentId = zcDeleted.getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
				// If the recorded parent is itself tracked as deleted under this field's component
				// type, its own recorded parent is taken; otherwise the holding field is loaded
				// live and its form id is used.
				if(this.isSubFormField()) {
					if(this.isDeleted(parentComponentId, this.getComponentType())) {
						parentComponentId=getDeletedParent(parentComponentId,this.getComponentType());
					}else {
						ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(this.getParentFieldForInlineSubformField());
						parentComponentId=zcformfield.getFormId();
					}
				}
			}else {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				parentComponentId=zcformfield.getForm().getFormId();
				// Replacing the id means an inline subform field reports the outer form that
				// contains the subform field, not the subform it sits in.
				if(this.isSubFormField()) {
					zcformfield=MetaManagerBeanImpl.getInstance().getFormField(this.getParentFieldForInlineSubformField());
					parentComponentId=zcformfield.getFormId();
				}
			}
		}
		return parentComponentId;
	}
	
	/**
	 * True exactly when deletion tracking has an entity for this id and type; a null entity means
	 * not deleted.
	 */
	public boolean isDeleted(Long id,int type) throws Exception {
		ZCDeletedComponentTracking zcDeleted= MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());	
		Deleted_Component_Tracking zcdeletedID=zcDeleted.getDeletedComponentTrackingEntity(id, type);
		boolean isDeleted=zcdeletedID != null? true : false;
		return isDeleted;	
	}
	
	/**
	 * Returns the recorded parent of a deleted component, or null when the id and type pair has no
	 * deletion record.
	 */
	public Long getDeletedParent(Long id,int type) throws Exception {
		Long parentId=null;
		if(this.isDeleted(id, type)) {
			ZCDeletedComponentTracking zcDeleted=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());	
			Long zcdeletedID=zcDeleted.getDeletedComponentTrackingEntity(id, type).getDeletedComponentTrackingId();
			Deleted_Component_Parent_Tracking parent=zcDeleted.getDeletedComponentParentTrackingEntity(zcdeletedID);
			parentId=parent.getParentComponentId();
		}
		return parentId;
	}
	
	/**
	 * Reads the live field's form on each call and ignores the formId field; a deleted patch gets
	 * null.
	 */
	public Long getFormId() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			return zcformfield.getForm().getFormId();
		}
		return null;
	}
	
	/**
	 * Stores the caller's flag in isLinkNameChanged and returns it; no lookup is made.
	 */
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	
	/**
	 * Link name from the published snapshot; when no entry exists, oldLinkName keeps its previous
	 * value.
	 */
	@Override
	public String getOldLinkName() throws Exception {
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if (pubComp != null)
			oldLinkName = pubComp.getLinkName();
		return oldLinkName;
	}
	
	/**
	 * A live field reads the formula flag once and caches it, also setting postPublishFieldStatus
	 * to the added constant or, for a modified patch, the modified constant. A deleted field
	 * compares its stored subtype with FORMULA_FIELD.
	 */
	public boolean isFormulaField() throws Exception {
		if(isFormulaField==null) {
			if(!status.equals(PatchStatus.DELETED)) {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isFormulaField=zcformfield.isFormulaField();
				postPublishFieldStatus=PrevalidationConstants.FORMULAFIELDADDED;
				if(status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus=PrevalidationConstants.FORMULAFIELDMODIFIED;
				}
			}else {
				if(FormFieldTypes.FORMULA_FIELD.getIntValue()==this.getFormFieldSubType()) {
					isFormulaField=true;
				}
			}
		}
		// Boolean.TRUE.equals turns the null state, meaning not computed or not matched, into
		// false.
		return Boolean.TRUE.equals(isFormulaField);
	}
	
	/**
	 * Same pattern as isFormulaField, with ZIAADDED or ZIAMODIFIED as the post-publish status. A
	 * deleted field counts only when its stored subtype is one of the four types listed;
	 * PREDICTION_FIELD is not among them.
	 */
	public boolean isZiaField() throws Exception {
		if(isZiaField==null) {
			if(!status.equals(PatchStatus.DELETED)) {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isZiaField=zcformfield.isZiaField();
				postPublishFieldStatus=PrevalidationConstants.ZIAADDED;
				if(status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus=PrevalidationConstants.ZIAMODIFIED;
				}
			}else {
				if(FormFieldTypes.OCR_FIELD.getIntValue()==this.getFormFieldSubType() ||
						FormFieldTypes.OBJECTDETECTION_FIELD.getIntValue()==this.getFormFieldSubType() ||
						FormFieldTypes.KEYWORDEXTRACTOR_FIELD.getIntValue()==this.getFormFieldSubType() ||
						FormFieldTypes.SETIMENTANALYZER_FIELD.getIntValue()==this.getFormFieldSubType()) {
					isZiaField=true;
				}
			}
		}
		return Boolean.TRUE.equals(isZiaField);
	}
	
	/**
	 * Same pattern as isFormulaField, using the auto-number flag and the AUTONNUMBERADDED or
	 * AUTONNUMBERMODIFIED status.
	 */
	public boolean isAutoNumberField() throws Exception {
		if(isAutoNumberField==null) {
			if(!status.equals(PatchStatus.DELETED)) {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isAutoNumberField=zcformfield.isAutoNumberField();
				postPublishFieldStatus=PrevalidationConstants.AUTONNUMBERADDED;
				if(status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus=PrevalidationConstants.AUTONNUMBERMODIFIED;
				}
			}else {
				if(FormFieldTypes.AUTONUMBER_FIELD.getIntValue()==this.getFormFieldSubType()) {
					isAutoNumberField=true;
				}
			}
		}
		return Boolean.TRUE.equals(isAutoNumberField);
	}
	
	/**
	 * Only a modified patch can return true: the live field is no longer unique while the
	 * published snapshot still has FIELDNODUPLICATEVALUE enabled. Added and deleted patches always
	 * get false.
	 */
	public boolean isUniqueColumnDisabled() throws Exception {
		boolean isUniqueColumnDisabled=false;
		if(status.equals(PatchStatus.MODIFIED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			isUniqueColumnDisabled= !zcformfield.isUnique() && 
					zcPub.isGivenPropertyEnabled(componentId, PCProperty.FIELDNODUPLICATEVALUE, packageComponentTypes);
		}
		return isUniqueColumnDisabled;
	}
	
	/**
	 * For an added field the result is simply whether it is encrypted. For a modified field it is
	 * true only when the live flag differs from the published FIELDENCRYPTION property: live true
	 * against published false gives true, live true against published true gives false.
	 * postPublishFieldStatus is set from the live flag in both cases.
	 */
	public boolean isEncryptionValModified() throws Exception {
		if(isEncryptionValModified==null && status!=PatchStatus.DELETED) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isEncryptionValModified=zcformfield.isEncrypted();
			postPublishFieldStatus=PrevalidationConstants.ENCRYPTIONDISABLED;
			if(zcformfield.isEncrypted()) {
				postPublishFieldStatus=PrevalidationConstants.ENCRYPTIONENABLE;
			}
			if(status==PatchStatus.MODIFIED) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
				// The Boolean field is unboxed here, so this compares values rather than object
				// identity.
				if(isEncryptionValModified==zcPub.isGivenPropertyEnabled(componentId, PCProperty.FIELDENCRYPTION, packageComponentTypes)) {
					isEncryptionValModified=false;
				}else {
					isEncryptionValModified=true;
				}
			}
		}
		return Boolean.TRUE.equals(isEncryptionValModified);
	}
	
	/**
	 * Answers whether this field sits inside an inline subform, unlike isSubForm, which asks
	 * whether the field itself is a subform field. The answer is recomputed on every call.
	 */
	public boolean isSubFormField() throws Exception {
		isSubformField=false;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSubformField=zcformfield.getForm().isInlineSubForm();
		}else {
			// A deleted field counts when the published entry for its recorded parent field has
			// the SUBFORM_FIELD subtype; when no entry is found, the result stays false.
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pub = zcPub.getPublishedComponentEntity(this.getParentFieldID(componentId), packageComponentTypes.getIntValue());
			if(pub!=null && pub.getSubType().equals(FormFieldTypes.SUBFORM_FIELD.getIntValue())) {
				isSubformField=true;
			}
		}
		return isSubformField;
	}
	
	/**
	 * Same shape as isSubFormField, but tests for a containing section: a live field checks
	 * getParentSectionField, a deleted one checks the SECTION_FIELD subtype of its recorded
	 * parent's published entry.
	 */
	public boolean isFieldInsideSection() throws Exception {
		boolean isFieldInsideSection=false;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isFieldInsideSection=zcformfield.getParentSectionField() != null? true : false;
		}else {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pub = zcPub.getPublishedComponentEntity(this.getParentFieldID(componentId), packageComponentTypes.getIntValue());
			if(pub!=null && pub.getSubType().equals(FormFieldTypes.SECTION_FIELD.getIntValue())) {
				isFieldInsideSection=true;
			}
		}
		return isFieldInsideSection;
	}
	
	/**
	 * For a live subform field whose referenced form is an inline subform, returns that form's id;
	 * every other case, including a deleted patch, gives null.
	 */
	public Long getSubFormIdforInlineSubformField() throws Exception {
		Long subFormId=null;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			if(zcformfield.isSubForm()) {
				ZCForm form=zcformfield.getRefForm();
				if(form.isInlineSubForm()) {
					subFormId=form.getFormId();
				}
			}
		}
		return subFormId;
	}
	
	/**
	 * Always reads the live field, whatever the status.
	 */
	public FieldPosition getFieldPosition() throws Exception {
		ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
		return zcformfield.getPosition();
	}
	
	/**
	 * IP address, location and blueprint stage fields are reported as non-system even when the
	 * live field is flagged as system; isListingSystemFields reports exactly those three kinds. A
	 * deleted field relies on the SYSTEM_FIELD subtype of its own published entry.
	 */
	public boolean isSystemField() throws Exception {
		boolean isSystemField=false;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField field=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSystemField=field.isSystemField();
			// Clearing the flag lets getFormFieldSubType pass these fields on to its IPADDRESS,
			// LOCATIONCAPTURE and STAGE_FIELD branches instead of stopping at SYSTEM_FIELD.
			if(this.isIPAdressField() || this.isLocationField() || this.isBlueprintField()) {
				isSystemField=false;
			}
		}else {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pub = zcPub.getPublishedComponentEntity(componentId, packageComponentTypes.getIntValue());
			if(pub.getSubType().equals(FormFieldTypes.SYSTEM_FIELD.getIntValue())) {
				isSystemField=true;
			}
		}
		return isSystemField;
	}
	
	/**
	 * True for IP address, location or blueprint stage fields, whether the patch is live or
	 * deleted.
	 */
	public boolean isListingSystemFields() throws Exception {
		boolean isListingSystemFields=false;
			if(this.isIPAdressField() || this.isLocationField() || this.isBlueprintField()) {
				isListingSystemFields=true;
			}
		return isListingSystemFields;
	}
	
	/**
	 * A live field uses its blueprint stage flag; a deleted one is matched on the STAGE_FIELD
	 * subtype.
	 */
	public boolean isBlueprintField() throws Exception {
		boolean isBlueprintField=false;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField field=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isBlueprintField=field.isBlueprintStageField();
		}else {
			if(FormFieldTypes.STAGE_FIELD.getIntValue()==this.getFormFieldSubType()) {
				isBlueprintField=true;
			}
		}
		return isBlueprintField;
	}
	
	/**
	 * A live lookup that returns null gives false; a deleted field is matched on its stored
	 * SUBFORM_FIELD subtype.
	 */
	public boolean isSubForm() throws Exception {
		boolean isSubform=false;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSubform=zcformfield!=null?zcformfield.isSubForm():false;
		}else {
			int fieldType=this.getFormFieldSubType();
			if(fieldType==FormFieldTypes.SUBFORM_FIELD.getIntValue()) {
				isSubform=true;
			}
		}
		return isSubform;
	}
	
	/**
	 * A live field uses its section flag; a deleted one checks the SECTION_FIELD subtype of its
	 * own published entry.
	 */
	public boolean isSectionField() throws Exception {
		boolean isSectionField=false;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSectionField=zcformfield.isSectionField();
		}else {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pub = zcPub.getPublishedComponentEntity(componentId, packageComponentTypes.getIntValue());
			if(pub.getSubType().equals(FormFieldTypes.SECTION_FIELD.getIntValue())) {
				isSectionField=true;
			}	
		}
		return isSectionField;
	}
	
	/**
	 * For a live patch, returns the component id of the section that contains the field with the
	 * given id, or null. For a deleted patch the id argument is not used: the recorded parent of
	 * componentId is returned, or null when this field is itself a subform.
	 */
	public Long getParentFieldID(Long id) throws Exception {
		Long result=null;
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(id);
			if(zcformfield.getParentSectionField()!=null) {
				result=zcformfield.getParentSectionField().getFormComponentId();
			}
		}else {
			ZCDeletedComponentTracking zcDeleted=MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long ZCdeletedID=zcDeleted.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			result=zcDeleted.getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
			if(isSubForm()) {
				result=null;
			}
		}
		return result;
	}
	
	/**
	 * The published snapshot supplies the name only when this patch is deleted and the given id
	 * also has a deletion record under this patch's component type; every other case reads the
	 * live field.
	 */
	public String getParentFieldName(Long id) throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			ZCDeletedComponentTracking zcDeleted = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Deleted_Component_Tracking zcdeletedID = zcDeleted.getDeletedComponentTrackingEntity(id, getComponentType());
			if (zcdeletedID != null) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
				Published_Component pub = zcPub.getPublishedComponentEntity(id, getComponentType());
				return pub.getDisplayName();
			} else {
				ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(id);
				return formField.getDisplayName();
			}
		} else {
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(id);
			return formField.getDisplayName();
		}
	}
	
	/**
	 * Makes the same choice as getParentFieldName but returns link names: the published link name
	 * or the live label name.
	 */
	public String getParentFieldLinkName(Long id) throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			ZCDeletedComponentTracking zcDeleted = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Deleted_Component_Tracking zcdeletedID = zcDeleted.getDeletedComponentTrackingEntity(id, getComponentType());
			if (zcdeletedID != null) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
				Published_Component pub = zcPub.getPublishedComponentEntity(id, getComponentType());
				return pub.getLinkName();
			} else {
				ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(id);
				return formField.getLabelName();
			}
		} else {
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(id);
			return formField.getLabelName();
		}
	}
	
	/**
	 * Live lookup only, with no deleted branch.
	 */
	public boolean isCompositeComponent() throws Exception {
		return MetaManagerBeanImpl.getInstance().getFormField(componentId).isCompositeComponent();
	}

	/**
	 * A live field looks up the holding field once and caches it. A deleted field recomputes it
	 * through getParentFieldID on every call, overwriting the cache.
	 */
	public Long getParentFieldForInlineSubformField() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			if(parentFieldForInlineSubformField==null) {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				parentFieldForInlineSubformField=zcformfield.getParentFieldForInlineSubformField().getFormComponentId();
			}
		}else {
			parentFieldForInlineSubformField=this.getParentFieldID(componentId);
		}
		return parentFieldForInlineSubformField;
	}
	
	/**
	 * Live sequence number; isLocationField compares it against fixed values.
	 */
	public int getSeqNo() throws Exception {
		return MetaManagerBeanImpl.getInstance().getFormField(componentId).getSequenceNumber();
	}
	
	/**
	 * Appends with no duplicate check, so the same patch added twice appears twice.
	 */
	public void addSubformField(FormFieldPatch fieldpatch) {
		subformFields.add(fieldpatch);
	}
	
	public List<FormFieldPatch> getSubformFields() {
		return subformFields;
	}
	
	/**
	 * Finds the field in the parent form whose link name equals this patch's and returns its
	 * component id. Any exception thrown along the chain is caught and null is returned.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception{
		try {
			return this.getZCApplication().getForm(this.getparentComponentId()).getFormField(this.getLinkName()).getFormComponentId();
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
	
	protected FormFieldPatch(PackageComponentTypes pkgCompType, Long pubComponentId) {
		super(pkgCompType, pubComponentId);
	}
	
	protected static FormFieldPatch getInstance(PackageComponentTypes pkgCompType, Long pubComponentId) {
		return new FormFieldPatch(pkgCompType, pubComponentId);
	}
	
	/**
	 * A live field uses its IP address flag; a deleted one is matched on the IPADDRESS subtype.
	 */
	public boolean isIPAdressField() throws DataAccessException, MissingMetaObjectException, Exception {
		boolean isIPAdressField = false;
		if (!status.equals(PatchStatus.DELETED)) {
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isIPAdressField = formField.isIPAddressField();
		}else {
			if(FormFieldTypes.IPADDRESS.getIntValue()==this.getFormFieldSubType()) {
				isIPAdressField=true;
			}
		}
		return isIPAdressField;
	}
	
	/**
	 * A live field counts as location capture when its sequence number is -8 or -9; each
	 * comparison calls getSeqNo, so this can mean two lookups. A deleted field is matched on the
	 * LOCATIONCAPTURE subtype.
	 */
	public boolean isLocationField() throws DataAccessException, MissingMetaObjectException, Exception {
		boolean isLocationField = false;
		if (!status.equals(PatchStatus.DELETED)) {
			if (this.getSeqNo() == -8 || this.getSeqNo() == -9) {
				isLocationField = true;
			}
		}else {
			if(FormFieldTypes.LOCATIONCAPTURE.getIntValue()==this.getFormFieldSubType()) {
				isLocationField=true;
			}
		}
		return isLocationField;
	}
	
	/**
	 * Classifies the field as a FormFieldTypes int value. A live field runs through an ordered
	 * chain in which the first passing test wins, so earlier tests shadow later ones. A deleted
	 * field returns the subtype stored in its published entry. For example, a live
	 * INLINE_SINGLE_SELECT field with display type 1101 skips the dropdown branch and becomes
	 * RADIO_FIELD, while any other display type gives DROPDOWN_FIELD.
	 */
	public Integer getFormFieldSubType() throws DataAccessException, MissingMetaObjectException, Exception {
		FormFieldTypes type= null;
		Integer fieldType = null;
		if (!status.equals(PatchStatus.DELETED)) {
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(componentId);
			Integer ziaType=formField.getZiaType();
			// A non-null ziaType decides the result alone: 4 gives OCR_FIELD, 5
			// OBJECTDETECTION_FIELD, 3 KEYWORDEXTRACTOR_FIELD, 2 SETIMENTANALYZER_FIELD and 1
			// PREDICTION_FIELD. Any other value leaves type null, so the method returns null.
			if(ziaType!=null) {
				if(ziaType.equals(4)) {
					type=FormFieldTypes.OCR_FIELD;
				}else if(ziaType.equals(5)) {
					type=FormFieldTypes.OBJECTDETECTION_FIELD;
				}else if(ziaType.equals(3)) {
					type=FormFieldTypes.KEYWORDEXTRACTOR_FIELD;
				}else if(ziaType.equals(2)) {
					type=FormFieldTypes.SETIMENTANALYZER_FIELD;
				}else if(ziaType.equals(1)) {
					type=FormFieldTypes.PREDICTION_FIELD;
				}
			}else if(this.isSystemField()) {
				type=FormFieldTypes.SYSTEM_FIELD;
			}else if(this.isSubForm()) {
				type=FormFieldTypes.SUBFORM_FIELD;
			}else if(formField.isFormulaField()) {
				type=FormFieldTypes.FORMULA_FIELD;
			}else if(this.isSectionField()) {
				type=FormFieldTypes.SECTION_FIELD;
			}else if(this.isIPAdressField()) {
				type=FormFieldTypes.IPADDRESS;
			}else if(this.isLocationField()) {
				type=FormFieldTypes.LOCATIONCAPTURE;
			}else if(formField.isBlueprintStageField()) {
				type=FormFieldTypes.STAGE_FIELD;
			}else if(ComponentType.NAME.equals(formField.getComponentType())) {
				type=FormFieldTypes.NAME_FIELD;
			}else if(ComponentType.EMAIL_ADDRESS.equals(formField.getComponentType())) {
				type=FormFieldTypes.EMAIL_FIELD;
			}else if(ComponentType.ADDRESS.equals(formField.getComponentType())) {
				type=FormFieldTypes.ADDRESS_FIELD;
			}else if(ComponentType.PHONE_NUMBER.equals(formField.getComponentType())) {
				type=FormFieldTypes.PHONENUMBER_FIELD;
			}else if(ComponentType.TEXT.equals(formField.getComponentType())) {
				type=FormFieldTypes.SINGLELINE_FIELD;
			}else if(ComponentType.TEXT_AREA.equals(formField.getComponentType())) {
				type=FormFieldTypes.MULTILINE_FIELD;
			}else if(ComponentType.NUMBER.equals(formField.getComponentType())) {
				type=FormFieldTypes.NUMBER_FIELD;
			}else if(ComponentType.DATE.equals(formField.getComponentType())) {
				type=FormFieldTypes.DATE_FIELD;
			}else if(ComponentType.TIME.equals(formField.getComponentType())) {
				type=FormFieldTypes.TIME_FIELD;
			}else if(ComponentType.INLINE_SINGLE_SELECT.equals(formField.getComponentType()) && formField.getDisplayType() != 1101) {
				type=FormFieldTypes.DROPDOWN_FIELD;
			}else if(ComponentType.INLINE_SINGLE_SELECT.equals(formField.getComponentType())) {
				type=FormFieldTypes.RADIO_FIELD;
			}else if(ComponentType.MULTI_SELECT.equals(formField.getComponentType())) {
				type=FormFieldTypes.MULTISELECT_FIELD;
			}else if(ComponentType.CHECK_BOX.equals(formField.getComponentType())) {
				type=FormFieldTypes.CHECKBOX_FIELD;
			}else if(ComponentType.CHECK_BOX.equals(formField.getComponentType())) {
				type=FormFieldTypes.DECISION_FIELD;
			}else if(ComponentType.RICH_TEXT_AREA.equals(formField.getComponentType())) {
				type=FormFieldTypes.RICHTEXT_FIELD;
			}else if(ComponentType.URL.equals(formField.getComponentType())) {
				type=FormFieldTypes.URL_FIELD;
			}else if(ComponentType.IMAGE.equals(formField.getComponentType())) {
				type=FormFieldTypes.IMAGE_FIELD;
			}else if(ComponentType.PERCENTAGE.equals(formField.getComponentType())) {
				type=FormFieldTypes.PERCENT_FIELD;
			}else if(ComponentType.CURRENCY.equals(formField.getComponentType())) {
				type=FormFieldTypes.CURRENCY_FIELD;
			}else if(ComponentType.DECIMAL.equals(formField.getComponentType())) {
				type=FormFieldTypes.DECIMAL_FIELD;
			}else if(ComponentType.DATE_TIME.equals(formField.getComponentType())) {
				type=FormFieldTypes.DATETIME_FIELD;
			}else if(formField.isLookupField()) {
				type=FormFieldTypes.LOOKUP_FIELD;
			}else if(ComponentType.SIGNATURE.equals(formField.getComponentType())) {
				type=FormFieldTypes.SIGNATURE_FIELD;
			}else if(ComponentType.FILE_UPLOAD.equals(formField.getComponentType())) {
				type=FormFieldTypes.FILEUPLOAD_FIELD;
			}else if(ComponentType.AUDIO.equals(formField.getComponentType())) {
				type=FormFieldTypes.AUDIO_FIELD;
			}else if(ComponentType.VIDEO.equals(formField.getComponentType())) {
				type=FormFieldTypes.VIDEO_FIELD;
			}else if(ComponentType.AUTO_NUMBER.equals(formField.getComponentType())) {
				type=FormFieldTypes.AUTONUMBER_FIELD;
			}else if(ComponentType.PLAIN_TEXT.equals(formField.getComponentType())) {
					type=FormFieldTypes.PLAINTEXT_FIELD;
			}else if(ComponentType.SYSTEM_LOOKUP.equals(formField.getComponentType())) {
				type=FormFieldTypes.USERS_FIELD;				
			}else if(ComponentType.INTEGRATION.equals(formField.getComponentType())) {
				type=FormFieldTypes.INTEGRATION_FIELD;
			}			
		}else {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			fieldType = pubComp.getSubType();
		}
		// For a live field the enum's int value becomes the result; a live field that matched no
		// branch returns null, and a deleted one keeps the stored subtype.
		if(type!=null) {
			fieldType=type.getIntValue();
		}
		return fieldType;
	}
	/**
	 * Fills modifiedTimeLong and modifiedBy instead of returning them: from the live component
	 * entity's modification record, or, for a deleted field, from its deletion record's time and
	 * user.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCFormField field=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			modifiedTimeLong=field.getFormComponentEntity().getModifiedDatetime();
			modifiedBy=field.getFormComponentEntity().getModifiedBy();
		}else {
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	
	/**
	 * Only stores the name; no lookup or check is made.
	 */
	public void setReportLinkNameForNodup(String reportLinkName) {
		this.reportName=reportLinkName;
	}
	
	public String getReportLinkName() {
		return reportName;
	}
	
	/**
	 * Returns the status left by whichever flag check last computed a value; null when none has
	 * run or the patch is deleted.
	 */
	public Integer getPostPublishFieldType() {
		return postPublishFieldStatus;
	}
	
	/**
	 * Link name of the parent as last published, or null when the parent has no published entry.
	 */
	public String getParentOldLinkName() throws Exception {
		String oldParentLinkName = null;
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(this.getparentComponentId(), this.getParentType().getIntValue());
		if (pub != null)
			oldParentLinkName = pub.getLinkName();
		return oldParentLinkName;
	}
	
	/**
	 * Cached in parentCompDisplayName, which getParentDisplayName also writes, so whichever of the
	 * two runs first decides what this returns. A live field uses the form's display name rather
	 * than the page component's; a deleted one makes the same tracked-or-live choice as
	 * getParentComponentName.
	 */
	@Override
	public String getParentComponentDisplayName() throws Exception {
		if(parentCompDisplayName==null){
			Long parentCompId=this.getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if(!status.equals(PatchStatus.DELETED)) {
				ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
				parentCompDisplayName=zcformfield.getForm().getDisplayName();
				if(this.isSubFormField()) {
					parentCompDisplayName=metaManager.getForm(parentCompId).getDisplayName();
				}
			}else {
				Deleted_Component_Tracking deletedComponentTracking = metaManager.getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(parentCompId, this.getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = metaManager.getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(parentCompId, this.getParentType().getIntValue()).getDisplayName();
				} else {
					parentCompDisplayName = metaManager.getForm(parentCompId).getDisplayName();
				}
			}
		}
		return parentCompDisplayName;
	}
	
	/**
	 * Opposite of isUniqueColumnDisabled: true only for a modified field that is unique now while
	 * the published snapshot does not have FIELDNODUPLICATEVALUE enabled.
	 */
	public boolean isUniqueValEnabled() throws Exception {
		boolean isUniqueValEnabled=false;
		if(status.equals(PatchStatus.MODIFIED)) {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(componentId);
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			isUniqueValEnabled= zcformfield.isUnique() && !(zcPub.isGivenPropertyEnabled(componentId, PCProperty.FIELDNODUPLICATEVALUE, packageComponentTypes));
		}
		return isUniqueValEnabled;
	}
}
