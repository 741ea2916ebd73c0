/*
 * Models one form field as a package patch and answers questions about its kind, its parent and
 * its published state. Nearly every query branches on isDeletedPatch(). A live field is read from
 * the meta manager by componentId. A deleted field falls back to the published-component snapshot
 * or the deleted-component tracking tables, often through its stored sub type. getSubType() sorts
 * a live field into a FormFieldTypes value through an ordered chain of checks, and several
 * predicates here feed that chain. Parent lookup runs through getImmediateParentComponentId,
 * getParentComponentType and getRootComponentId, which the name, display-name and breadcrumb
 * methods build on, caching results in inherited fields.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.FormType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the inherited patch state, each instance keeps lazily filled Boolean caches, a status
 * code set as a side effect of some predicates, and the child patches or patch keys a caller
 * collects under it.
 */
public class FormFieldPatch extends Patch {

	private Long formId;
	/**
	 * Tri-state caches: null means not computed yet. isFormulaField, isZiaField, isAutoNumberField
	 * and isEncryptionValModified fill them on their first computing call and return the stored
	 * value afterwards.
	 */
	private Boolean isFormulaField;
	private Boolean isEncryptionValModified;
	/**
	 * A PrevalidationConstants code written only when a live-field predicate (formula, isZiaField,
	 * auto number, encryption) computes its cache, so the last predicate to compute decides the
	 * value; it stays null if none has run.
	 */
	private Integer postPublishFieldStatus;
	private Boolean isZiaField;
	private Boolean isAutoNumberField;
	private String reportName;
	/**
	 * Starts false and is changed only through setIsMaxLengthReduced; nothing in this class
	 * computes it.
	 */
	private Boolean isMaxLengthReduced = false;
	/**
	 * Sub fields of a subform, split by their status at the moment add_Subform_Sub_Field is
	 * called; a later status change does not move a patch between the two lists.
	 */
	private final List<FormFieldPatch> nonDeletedSubformSubFields = new ArrayList<>();
	private final List<FormFieldPatch> deletedSubformSubFields = new ArrayList<>();
	private FormFieldOrderPatch subformFieldOrderPatch;
	/**
	 * Overwritten on every isSubForm_SubField call rather than cached.
	 */
	private Boolean isSubformField;
	private List<String> subFields = new ArrayList<String>();
	/**
	 * Patch keys of FORMFIELD child patches gathered by addIntoListingInputs, in the order they
	 * were added.
	 */
	private List<String> childFieldKeys = new ArrayList<>();
	/**
	 * Patch key of the FORMFIELDORDER patch most recently passed to addIntoListingInputs.
	 */
	private String fieldOrder;

	protected FormFieldPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	/**
	 * The constructor is protected, so this factory is how callers get a patch, always typed as
	 * FORMFIELD.
	 */
	public static FormFieldPatch getInstance(Long componentId) {
		return new  FormFieldPatch(CreatorComponentType.FORMFIELD,componentId);
	}

	public void setFormId(Long formId){
		this.formId = formId;
	}

	/**
	 * Cached after the first call. A live field's name comes from current metadata, and a deleted
	 * one uses the inherited old display name, since its metadata no longer exists.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			 displayName = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getFormField(getComponentId()).getDisplayName() : getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
		
	}

	/**
	 * For a live field, the field's label name serves as the link name; deleted fields use the
	 * inherited old link name. Cached after the first call.
	 */
	@Override
	public String getLinkName() throws Exception {
		if(linkName == null) {
			linkName = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getFormField(getComponentId()).getLabelName() : getOldLinkName();
		}
		return linkName;
	}

	/**
	 * Not cached. Returns the id of the form that directly holds the field, which for an inline
	 * subform sub field is the inline subform. Deleted patches get null.
	 */
	public Long getFormId() throws Exception{
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			return zcformfield.getForm().getFormId();
		}
		return null;
	}

	/**
	 * For a live field the cache takes the meta flag, and postPublishFieldStatus becomes
	 * FORMULAFIELDADDED, or FORMULAFIELDMODIFIED when the patch status is MODIFIED. A deleted
	 * field is judged only by its stored sub type and leaves postPublishFieldStatus untouched.
	 */
	public boolean isFormulaField() throws Exception{
		if(isFormulaField == null) {
			if(!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isFormulaField = zcformfield.isFormulaField();
				postPublishFieldStatus = PrevalidationConstants.FORMULAFIELDADDED;
				// status must be set before this runs, since equals is called on it.
				if(status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus = PrevalidationConstants.FORMULAFIELDMODIFIED;
				}
			}else {
				if(FormFieldTypes.FORMULA_FIELD.getIntValue() == this.getSubType()) {
					this.isFormulaField = true;
				}
			}
		}
		return isFormulaField;
	}

	/**
	 * Same pattern as isFormulaField with the ZIAADDED/ZIAMODIFIED codes. For a deleted field,
	 * only the OCR, object detection, keyword extractor and sentiment analyzer sub types count.
	 */
	public boolean isZiaField() throws Exception{
		if(isZiaField == null) {
			if(!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isZiaField = zcformfield.isZiaField();
				postPublishFieldStatus = PrevalidationConstants.ZIAADDED;
				if(status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus = PrevalidationConstants.ZIAMODIFIED;
				}
			}else {
				if(FormFieldTypes.OCR_FIELD.getIntValue() == getSubType() ||
						FormFieldTypes.OBJECTDETECTION_FIELD.getIntValue() == getSubType() ||
						FormFieldTypes.KEYWORDEXTRACTOR_FIELD.getIntValue() == getSubType() ||
						FormFieldTypes.SETIMENTANALYZER_FIELD.getIntValue() == getSubType()) {
					isZiaField = true;
				}
			}
		}
		return isZiaField;
	}

	/**
	 * Same pattern as isFormulaField, using the auto-number codes and the AUTONUMBER_FIELD sub
	 * type for deleted fields.
	 */
	public boolean isAutoNumberField() throws Exception{
		if(isAutoNumberField==null) {
			if(!isDeletedPatch()) {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isAutoNumberField = zcformfield.isAutoNumberField();
				postPublishFieldStatus = PrevalidationConstants.AUTONNUMBERADDED;
				if(status.equals(PatchStatus.MODIFIED)) {
					postPublishFieldStatus = PrevalidationConstants.AUTONNUMBERMODIFIED;
				}
			}else {
				if(FormFieldTypes.AUTONUMBER_FIELD.getIntValue() == getSubType()) {
					isAutoNumberField = true;
				}
			}
		}
		return isAutoNumberField;
	}

	/**
	 * Only meaningful for MODIFIED patches. It is true when the live field no longer demands
	 * unique values but the published FIELDNODUPLICATEVALUE property was enabled. Example:
	 * published with no-duplicates on, now off, gives true. Every other status returns false
	 * without touching metadata.
	 */
	public boolean isUniqueColumnDisabled() throws Exception {
		boolean isUniqueColumnDisabled = false;
		if(status.equals(PatchStatus.MODIFIED)) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isUniqueColumnDisabled = !zcformfield.isUnique() && getZCPublishedComponentMeta().isGivenPropertyEnabled(componentId, PublishedComponentProperty.PCProperty.FIELDNODUPLICATEVALUE,creatorComponentType);
		}
		return isUniqueColumnDisabled;
	}



	/**
	 * Skipped for deleted patches, whose cache stays null, so the final null guard makes them
	 * return false.
	 */
	public boolean isEncryptionValModified() throws Exception{
		if(isEncryptionValModified == null && status!=PatchStatus.DELETED) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isEncryptionValModified = zcformfield.isEncrypted();
			// ENCRYPTIONENABLE for an encrypted field and ENCRYPTIONDISABLED otherwise; this is
			// recorded whatever the patch status.
			postPublishFieldStatus = PrevalidationConstants.ENCRYPTIONDISABLED;
			if(zcformfield.isEncrypted()) { 
				postPublishFieldStatus = PrevalidationConstants.ENCRYPTIONENABLE;
			}

			// For a non-MODIFIED live patch, the result is simply whether the field is encrypted
			// now. For MODIFIED, it is true only when the current flag differs from the published
			// FIELDENCRYPTION property. Example: encrypted now and published encrypted gives
			// false; encrypted now but published plain gives true.
			if(status==PatchStatus.MODIFIED) {
				if(isEncryptionValModified.booleanValue() == getZCPublishedComponentMeta().isGivenPropertyEnabled(componentId, PublishedComponentProperty.PCProperty.FIELDENCRYPTION,creatorComponentType)) {
					isEncryptionValModified = false;
				} else {
					isEncryptionValModified = true;
				}
			}
		}
		return isEncryptionValModified != null && isEncryptionValModified;
	}

	/**
	 * True when the field lives inside an inline subform. A live field checks whether its own form
	 * is inline. A deleted field looks up its immediate parent in the published snapshot, using
	 * this patch's own component type, and checks for the SUBFORM_FIELD sub type. An unpublished
	 * parent gives false.
	 */
	public boolean isSubForm_SubField() throws Exception{
		this.isSubformField = false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			this.isSubformField = zcformfield.getForm().isInlineSubForm();
		}else {
			// getImmediateParentComponentId calls back into this method only on its live branch,
			// and this branch is only reached for deleted patches, so the two do not loop.
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), creatorComponentType.getIntValue());
			if(pub!=null)
			if(pub.getSubType().equals(FormFieldTypes.SUBFORM_FIELD.getIntValue())) {
				isSubformField=true;
			}
		}
		return isSubformField;
	}

	/**
	 * Same structure as isSubForm_SubField, but tests for a section parent. A live field checks
	 * its parent section link; a deleted field checks whether the published parent has the
	 * SECTION_FIELD sub type.
	 */
	public boolean isFieldInsideSection() throws Exception{
		boolean isFieldInsideSection = false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isFieldInsideSection = zcformfield.getParentSectionField() != null;
		}else {
			Published_Component pub  = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), creatorComponentType.getIntValue());
			if(pub!=null)
			if(pub.getSubType().equals(FormFieldTypes.SECTION_FIELD.getIntValue())) {
				isFieldInsideSection = true;
			}
		}
		return isFieldInsideSection;
	}

	/**
	 * For a deleted field, this scans the deleted-component parent-tracking rows whose parent is
	 * this field. It returns the component id of the first tracked FORMFIELDORDER component found,
	 * and the rest of the rows are skipped. For a live field, it returns the referenced form's id
	 * only when the field is a subform and that form is an inline subform; otherwise the result is
	 * null.
	 */
	public Long getSubFormIdforInlineSubformField() throws Exception{
		Long subFormId = null;
		if(isDeletedPatch()) {
			Iterator<Deleted_Component_Parent_Tracking> parent=getDeletedComponentMeta().getDeletedComponentParentTrackingEntityWithParentID(componentId);
			while(parent.hasNext()) {
				Deleted_Component_Parent_Tracking parent1=parent.next();
				Long deleID=(Long) parent1.get("DELETED_COMPONENT_TRACKING_ID");
				Deleted_Component_Tracking com1=getDeletedComponentMeta().getDeletedComponentTrackingEntityWithPK(deleID);
				if(com1.getComponentType().equals(CreatorComponentType.FORMFIELDORDER.getIntValue())){
					subFormId=com1.getComponentId();
					break;
				}
			}
		} 
		else {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			if(zcformfield.isSubForm()) {
				ZCForm form = zcformfield.getRefForm();
				if(form.isInlineSubForm()) {
					subFormId = form.getFormId();
				}
			}
		}
		return subFormId;
	}


	/**
	 * Reads current metadata only, so this needs the field to still exist.
	 */
	public FieldPosition getFieldPosition() throws Exception{
		ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
		return zcformfield.getPosition();
	}

	/**
	 * For a live field, the meta flag is overridden to false for IP address, location and
	 * blueprint fields, which are reported through isListingSystemFields instead. That override
	 * also lets getSubType move past its SYSTEM_FIELD branch and reach the IPADDRESS,
	 * LOCATIONCAPTURE and blueprint branches.
	 */
	public boolean isSystemField() throws Exception{

		boolean isSystemField = false;
		if(!isDeletedPatch()) {
			ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSystemField = field.isSystemField();
			//this condition is added to handle ip address,geo location system fields
			if(this.isIPAdressField() || this.isLocationField() || this.isBlueprintField()) {
				isSystemField = false;
			}

		}else {
			// A deleted field relies on its published entry having the SYSTEM_FIELD sub type.
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, creatorComponentType.getIntValue());
			if(pub.getSubType().equals(FormFieldTypes.SYSTEM_FIELD.getIntValue())) {
				isSystemField=true;
			}
		}
		return isSystemField;
	}

	/**
	 * True for any of the three field kinds that isSystemField excludes, so for live fields the
	 * two predicates never both hold.
	 */
	public boolean isListingSystemFields() throws Exception{
		boolean isListingSystemFields = false;
		if(this.isIPAdressField() || this.isLocationField() || this.isBlueprintField()) {
			isListingSystemFields = true;
		}
		return isListingSystemFields;
	}

	/**
	 * Which field counts as the blueprint field depends on an application-level setting. With the
	 * new blueprint property enabled, it is a job lookup field (sub type BLUEPRINT_JOB_LOOKUP when
	 * deleted); otherwise it is a stage field (STAGE_FIELD when deleted).
	 */
	public boolean isBlueprintField() throws Exception{
		boolean isBlueprintField = false;
		if(FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(getZCApplication().getApplicationId())) {
			if(!isDeletedPatch()) {
				ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isBlueprintField = field.isBlueprintJobLookupfield();
			}else {
				if(FormFieldTypes.BLUEPRINT_JOB_LOOKUP.getIntValue() == getSubType()) {
					isBlueprintField = true;
				}
			}
		}else {
			if(!isDeletedPatch()) {
				ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isBlueprintField = field.isBlueprintStageField();
			}else {
				if(FormFieldTypes.STAGE_FIELD.getIntValue() == getSubType()) {
					isBlueprintField = true;
				}
			}
		}
		return isBlueprintField;
	}

	/**
	 * Only under the older blueprint mode, where isBlueprintField means stage fields, does a job
	 * lookup field answer true here. Deleted patches always get false.
	 */
	public boolean isBlueprintLookupField() throws Exception{
		boolean isBlueprintLookupField = false;
		if(!FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(getZCApplication().getApplicationId())) {
			if(!isDeletedPatch()) {
				ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isBlueprintLookupField = field.isBlueprintJobLookupfield();
			}
		}
		return isBlueprintLookupField;
	}

	/**
	 * True for the field that holds a subform, as opposed to the fields inside it (see
	 * isSubForm_SubField). A null meta lookup gives false.
	 */
	public boolean is_SubForm_BaseField() throws Exception{
		boolean isSubform = false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSubform = zcformfield!=null?zcformfield.isSubForm():false;
		}else {
			int fieldType=getSubType();
			if(fieldType==FormFieldTypes.SUBFORM_FIELD.getIntValue()) {
				isSubform=true;
			}
		}
		return isSubform;
	}

	/**
	 * A live field asks the metadata; a deleted field checks the published SECTION_FIELD sub type.
	 */
	public boolean isSectionField() throws Exception{
		boolean isSectionField = false;
		if(!isDeletedPatch()) {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isSectionField =  zcformfield.isSectionField();
		}else {
			Published_Component pub  = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, creatorComponentType.getIntValue());
			if(pub.getSubType().equals(FormFieldTypes.SECTION_FIELD.getIntValue())) {
				isSectionField=true;
			}
		}
		return isSectionField;
	}

	/**
	 * True only when getSubType lands on LOOKUP_FIELD. A lookup caught earlier in that chain, such
	 * as a blueprint job lookup, does not count.
	 */
	public boolean isLookupField() throws Exception{
		int fieldType=getSubType();
		if(fieldType==FormFieldTypes.LOOKUP_FIELD.getIntValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Tests this field's own sub type for SUBFORM_FIELD; unlike isSubForm_SubField, this is not
	 * about the field sitting inside a subform.
	 */
	public boolean isSubformField() throws Exception{
		int fieldType=getSubType();
		if(fieldType==FormFieldTypes.SUBFORM_FIELD.getIntValue()) {
			return true;
		}
		return false;
	}

	public boolean isCompositeComponent() throws Exception{
		return MetaManagerBeanImpl.getInstance().getFormField(componentId).isCompositeComponent();
	}

	public int getSeqNo() throws Exception{
		return MetaManagerBeanImpl.getInstance().getFormField(componentId).getSequenceNumber();
	}

	/**
	 * Deleted sub fields go to a separate list so get_Subform_Sub_Fields can leave them out by
	 * default.
	 */
	public void add_Subform_Sub_Field(FormFieldPatch fieldpatch) {
		if(fieldpatch.getStatus()==PackageConstants.PatchStatus.DELETED) {
			deletedSubformSubFields.add(fieldpatch);
		}
		else {
			nonDeletedSubformSubFields.add(fieldpatch);
		}
	}
	
	/**
	 * With includeDeleted, returns a new list holding the non-deleted patches first and then the
	 * deleted ones.
	 */
	public List<FormFieldPatch> get_Subform_Sub_Fields(boolean includeDeleted){
		if(includeDeleted) {
			List<FormFieldPatch> delAndNonDel=new ArrayList<FormFieldPatch>(nonDeletedSubformSubFields);
			delAndNonDel.addAll(deletedSubformSubFields);
			return delAndNonDel;
		}
		return get_Subform_Sub_Fields();
	}

	/**
	 * Returns the internal list itself, so changes made by a caller change this patch's contents.
	 */
	public List<FormFieldPatch> get_Subform_Sub_Fields(){
		return nonDeletedSubformSubFields;
	}

	/**
	 * Looks up a field with this patch's link name in the form identified by the immediate parent
	 * id. Any exception along that chain, including a missing form or field, yields null.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			return getZCApplication().getForm(getImmediateParentComponentId()).getFormField(getLinkName()).getFormComponentId();
		}
		catch(Exception e) {
			return null;
		}
	}

	public FormFieldOrderPatch getSubformFieldOrderPatch() {
		return subformFieldOrderPatch;
	}

	/**
	 * Stored as given; this class only hands it back through getSubformFieldOrderPatch.
	 */
	public void setSubformFieldOrderPatch(FormFieldOrderPatch subformFieldOrderPatch) {
		this.subformFieldOrderPatch = subformFieldOrderPatch;
	}
	
		/**
		 * A live field asks the metadata; a deleted field compares its sub type with IPADDRESS.
		 */
		public boolean isIPAdressField() throws DataAccessException, MissingMetaObjectException, Exception {
			boolean isIPAdressField = false;
			if(!isDeletedPatch()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
			isIPAdressField = formField.isIPAddressField();
			}else {
				if(PackageConstants.FormFieldTypes.IPADDRESS.getIntValue() == this.getSubType()) {
					isIPAdressField = true;
				}
			}
			return isIPAdressField;
		}
		
		/**
		 * A live field counts as a location field when its sequence number is -8 or -9. getSeqNo
		 * fetches the field from the meta manager once for each comparison.
		 */
		public boolean isLocationField() throws DataAccessException, MissingMetaObjectException, Exception {
			boolean isLocationField = false;
			if(!isDeletedPatch()) {
				if(this.getSeqNo() == -8 || this.getSeqNo() == -9) {
				    isLocationField = true;
				}
			}else {
				if(PackageConstants.FormFieldTypes.LOCATIONCAPTURE.getIntValue() == this.getSubType()) {
					isLocationField = true;
				}
			}
			return isLocationField;
		}

		/**
		 * A deleted patch returns the sub type stored in its published entry. A live field is
		 * classified by the chain below, where the first matching branch wins, so the order
		 * decides the answer. A live field that matches no branch returns null.
		 */
		@Override
		public Integer getSubType() throws Exception {
			FormFieldTypes type = null; 
			Integer fieldType = null;
			if(!isDeletedPatch()) {
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				Integer ziaType = formField.getZiaType();
				// When a zia type is set, only it decides the result; an unlisted value leaves
				// type null and skips every later branch.
				if(ziaType!=null) { 
					// Types 4 and 5 become their custom-model variants only when the AI property
					// is enabled and the wrapper reports a custom AI field; in every other case
					// they map to the plain OCR and object detection types.
					if(ziaType.equals(4)) {
						
						if(FormAIUtil.isAIPropertyEnabled()) {
							if(ZCFormFieldWrapper.getInstance(formField).isCustomAIField()) {
								type = FormFieldTypes.CUSTOM_MODEL_OCR_FIELD;
							}
							else {
								type = FormFieldTypes.OCR_FIELD;
							}
						}
						else {
							type = FormFieldTypes.OCR_FIELD;
						}														
					}else if(ziaType.equals(5)) {
						if(FormAIUtil.isAIPropertyEnabled()) {
							if(ZCFormFieldWrapper.getInstance(formField).isCustomAIField()) {
								type = FormFieldTypes.CUSTOM_MODEL_OBJECTDETECTION_FIELD;
							}
							else {
								type = FormFieldTypes.OBJECTDETECTION_FIELD;;
							}	
						}
						else {
							type = FormFieldTypes.OBJECTDETECTION_FIELD;
						}
					}else if(ziaType.equals(3)) {
						type = FormFieldTypes.KEYWORDEXTRACTOR_FIELD;
					}else if(ziaType.equals(2)) {
						type = FormFieldTypes.SETIMENTANALYZER_FIELD;
					}else if(ziaType.equals(1)) {
						type = FormFieldTypes.PREDICTION_FIELD;
					}	
				}
				else if(ZCFormFieldWrapper.getInstance(formField).isARField())
				{
					type = FormFieldTypes.AR_FIELD;
				}
				else if(isSystemField()) {
					// isSystemField already returns false for IP address, location and blueprint
					// fields, so those fall through to their own branches further down.
					type = FormFieldTypes.SYSTEM_FIELD;
				}else if(this.is_SubForm_BaseField()) {
					type = FormFieldTypes.SUBFORM_FIELD;
				}else if(formField.isFormulaField()) {
					type = FormFieldTypes.FORMULA_FIELD;
				}else if(this.isSectionField()) {
					type = FormFieldTypes.SECTION_FIELD;
				}else if(isIPAdressField()) {
					type = FormFieldTypes.IPADDRESS;
				}else if(this.isLocationField()) {
					type = FormFieldTypes.LOCATIONCAPTURE;
				}else if(formField.isBlueprintStageField())
				{ 
				    type=FormFieldTypes.STAGE_FIELD;
				}else if(formField.isBlueprintJobLookupfield())
				{
					type=FormFieldTypes.BLUEPRINT_JOB_LOOKUP;
				}else {			
					// Only fields none of the checks above matched get here, and they are mapped
					// by their component type.
					if(ZCDBFormField.ComponentType.NAME.equals(formField.getComponentType())) {
						type =FormFieldTypes.NAME_FIELD;
					}else if(ZCDBFormField.ComponentType.EMAIL_ADDRESS.equals(formField.getComponentType())) {
						type=FormFieldTypes.EMAIL_FIELD;
					}else if(ZCDBFormField.ComponentType.ADDRESS.equals(formField.getComponentType())) {
						type=FormFieldTypes.ADDRESS_FIELD;
					}else if(ZCDBFormField.ComponentType.PHONE_NUMBER.equals(formField.getComponentType())) {
						type=FormFieldTypes.PHONENUMBER_FIELD;
					}else if(ZCDBFormField.ComponentType.TEXT.equals(formField.getComponentType())) {
						type=FormFieldTypes.SINGLELINE_FIELD;
					}else if(ZCDBFormField.ComponentType.TEXT_AREA.equals(formField.getComponentType())) {
						type=FormFieldTypes.MULTILINE_FIELD;
					}else if(ZCDBFormField.ComponentType.NUMBER.equals(formField.getComponentType())) {
						type=FormFieldTypes.NUMBER_FIELD;
					}else if(ZCDBFormField.ComponentType.DATE.equals(formField.getComponentType())) {
						type=FormFieldTypes.DATE_FIELD;
					}else if(ZCDBFormField.ComponentType.TIME.equals(formField.getComponentType())) {
						type=FormFieldTypes.TIME_FIELD;
					}else if(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.equals(formField.getComponentType()) && formField.getDisplayType() != 1101) {
						type=FormFieldTypes.DROPDOWN_FIELD;
					}else if(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.equals(formField.getComponentType())) {
						type=FormFieldTypes.RADIO_FIELD;
					}else if(formField.isLookupField()) {
						type=FormFieldTypes.LOOKUP_FIELD;
					} else if(ZCDBFormField.ComponentType.MULTI_SELECT.equals(formField.getComponentType())) {
						type=FormFieldTypes.MULTISELECT_FIELD;
					}else if(ZCDBFormField.ComponentType.CHECK_BOX.equals(formField.getComponentType())) {
						type=FormFieldTypes.CHECKBOX_FIELD;
					}else if(ZCDBFormField.ComponentType.CHECK_BOX.equals(formField.getComponentType())) {
						type=FormFieldTypes.DECISION_FIELD;
					}else if(ZCDBFormField.ComponentType.RICH_TEXT_AREA.equals(formField.getComponentType())) {
						type=FormFieldTypes.RICHTEXT_FIELD;
					}else if(ZCDBFormField.ComponentType.URL.equals(formField.getComponentType())) {
						type=FormFieldTypes.URL_FIELD;
					}else if(ZCDBFormField.ComponentType.IMAGE.equals(formField.getComponentType())) {
						type=FormFieldTypes.IMAGE_FIELD;
					}else if(ZCDBFormField.ComponentType.PERCENTAGE.equals(formField.getComponentType())) {
						type=FormFieldTypes.PERCENT_FIELD;
					}else if(ZCDBFormField.ComponentType.CURRENCY.equals(formField.getComponentType())) {
						type=FormFieldTypes.CURRENCY_FIELD;
					}else if(ZCDBFormField.ComponentType.DECIMAL.equals(formField.getComponentType())) {
						type=FormFieldTypes.DECIMAL_FIELD;
					}else if(ZCDBFormField.ComponentType.DATE_TIME.equals(formField.getComponentType())) {
						type=FormFieldTypes.DATETIME_FIELD;
					}else if(ZCDBFormField.ComponentType.SIGNATURE.equals(formField.getComponentType())) {
						type=FormFieldTypes.SIGNATURE_FIELD;
					}else if(ZCDBFormField.ComponentType.FILE_UPLOAD.equals(formField.getComponentType())) {
						type=FormFieldTypes.FILEUPLOAD_FIELD;
					}else if(ZCDBFormField.ComponentType.AUDIO.equals(formField.getComponentType())) {
						type=FormFieldTypes.AUDIO_FIELD;
					}else if(ZCDBFormField.ComponentType.VIDEO.equals(formField.getComponentType())) {
						type=FormFieldTypes.VIDEO_FIELD;
					}else if(ZCDBFormField.ComponentType.AUTO_NUMBER.equals(formField.getComponentType())) {
						type=FormFieldTypes.AUTONUMBER_FIELD;
					}else if(ZCDBFormField.ComponentType.PLAIN_TEXT.equals(formField.getComponentType())) {
						type=FormFieldTypes.PLAINTEXT_FIELD;
					}else if(ZCDBFormField.ComponentType.SYSTEM_LOOKUP.equals(formField.getComponentType())) {
						type=FormFieldTypes.USERS_FIELD;
					}else if(ZCDBFormField.ComponentType.INTEGRATION.equals(formField.getComponentType())) {
						type=FormFieldTypes.INTEGRATION_FIELD;
					}else if(ZCDBFormField.ComponentType.BARCODE.equals(formField.getComponentType())) {
						type=FormFieldTypes.BARCODE_FIELD;
					}else if(ZCDBFormField.ComponentType.EXTERNAL_SELECT_FIELD.equals(formField.getComponentType())) {
						type=FormFieldTypes.EXTERNAL_SELECT_FIELD;
					}else if(ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.equals(formField.getComponentType())) {
						type=FormFieldTypes.MULTI_FILEUPLOAD_FIELD;
					}else if(ZCDBFormField.ComponentType.MULTI_IMAGE.equals(formField.getComponentType())) {
						type=FormFieldTypes.MULTI_IMAGE_FIELD;
					}
				}
			}else {
				// getComponentType() (inherited) supplies the key under which the field was
				// published.
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
				fieldType = pubComp.getSubType();
			}
			// A type picked on the live path replaces fieldType with its integer value; on the
			// deleted path type stays null and the published value is kept.
			if(type != null) {
				fieldType = type.getIntValue();
			}
			return fieldType;
		}

		/**
		 * Fills the inherited modifiedTimeLong and modifiedBy. A live field takes them from its
		 * form component entity; a deleted field uses the deletion time and the user recorded in
		 * deleted-component tracking.
		 */
		@Override
		public void getTimeAndDeveloper() throws Exception {
			if(!isDeletedPatch()) {
				ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				modifiedTimeLong =field.getFormComponentEntity().getModifiedDatetime();
				modifiedBy = field.getFormComponentEntity().getModifiedBy();
			}
			else {
				Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
				modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
				modifiedBy = deletedCompEntity.getDeletedBy();
			}
		}
		
		public void setReportLinkName(String reportLinkName) {
			this.reportName=reportLinkName;
		}
		
		/**
		 * Same effect as setReportLinkName; both write the same field.
		 */
		public void setReportLinkNameForNodup(String reportLinkName) {
			setReportLinkName(reportLinkName);
		}
		
		public String getReportLinkName() {
			return reportName;
		}
		
		/**
		 * Returns whatever code the last computing predicate stored, or null if none has run.
		 */
		public Integer getPostPublishFieldType() {
			return postPublishFieldStatus;
		}
		
		/**
		 * Reads the immediate parent's published entry, keyed by getParentType(); null when the
		 * parent was never published.
		 */
		public String getParentOldLinkName() throws Exception {
			String oldParentLinkName = null;
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(this.getImmediateParentComponentId(), this.getParentType().getIntValue());
			if(pub!=null) {
				oldParentLinkName = pub.getLinkName();
			}
			return oldParentLinkName;
		}
		
		public String getParentOldDisplayName() throws Exception {
			String oldParentDisplayName = null;
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(this.getImmediateParentComponentId(), this.getParentType().getIntValue());
			if(pub!=null) {
				oldParentDisplayName = pub.getDisplayName();
			}
			return oldParentDisplayName;
		}

		/**
		 * The opposite transition to isUniqueColumnDisabled: true for a MODIFIED patch whose field
		 * now demands unique values while the published FIELDNODUPLICATEVALUE property was off.
		 */
		public boolean isUniqueValEnabled() throws Exception {
			boolean isUniqueValEnabled = false;
			if(status.equals(PatchStatus.MODIFIED)) {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				isUniqueValEnabled = zcformfield.isUnique() && !getZCPublishedComponentMeta().isGivenPropertyEnabled(componentId, PublishedComponentProperty.PCProperty.FIELDNODUPLICATEVALUE,creatorComponentType);;
			}
			return isUniqueValEnabled;
		}

		/**
		 * True when the field's component type is in Fields.columnLengthValidatableFields.
		 */
		public boolean hasMaxlengthAttr() throws Exception{
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			if(Fields.columnLengthValidatableFields.contains(zcformfield.getComponentType().getIntValue())) {
				return true;
			}
			return false;
		}

		public Integer getMaxLength() throws Exception {
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			return zcformfield.getMaxLength();
		}

		/**
		 * Narrows hasMaxlengthAttr to MODIFIED patches and leaves out fields whose form is
		 * stateless.
		 */
		public boolean isMaxlengthValNeeded() throws Exception{
			if(status.equals(PatchStatus.MODIFIED)) {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				if(Fields.columnLengthValidatableFields.contains(zcformfield.getComponentType().getIntValue()) && !isStatelessFormField()) {
					return true;
				}
			}
			return false;
		}

		public Boolean getIsMaxLengthReduced() {
			return isMaxLengthReduced;
		}

		public void setIsMaxLengthReduced(Boolean ismaxLengthModified) {
			this.isMaxLengthReduced = ismaxLengthModified;
		}

		/**
		 * Counts both system fields and listing system fields, so it covers more than
		 * isHiddenPatch.
		 */
		public boolean isHiddenField() throws Exception{
			if(isSystemField() || isListingSystemFields()) {
				return true;
			}
			return false;
		}

		/**
		 * Fetches the Published_Component_Properties row for this field's published component and
		 * parses its ADDITIONAL_INFO text as JSON. Example: {"MaxLen":255} returns 255. No row, or
		 * no MaxLen key, returns null.
		 */
		public Integer getOldMaxLengthValue() throws Exception{
			Published_Component pcRow = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			SelectQuery pubCompPropSelectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
			pubCompPropSelectQuery.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
			pubCompPropSelectQuery.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));
			pubCompPropSelectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), pcRow.getPublishedComponentId(),0));
			DataObject dobj = DataAccess.get(pubCompPropSelectQuery); 
			if(!dobj.isEmpty()) {
				// getRow returns the first matching row, so only one properties row is read.
				Row pcPropRow = dobj.getRow("Published_Component_Properties");
				JSONObject addInfoJson = new JSONObject((String) pcPropRow.get("ADDITIONAL_INFO"));
				if(addInfoJson.has("MaxLen")) {
					// The cast needs the JSON value to be parsed as an Integer.
					return (Integer) addInfoJson.get("MaxLen");
				}
			}
			return null;
		}

		/**
		 * Cached. A deleted field whose immediate parent is also tracked as deleted takes the
		 * form's link name from the published snapshot, because the live form may no longer have
		 * it. Every other case, including a deleted field under a live parent, reads the live
		 * form.
		 */
		@Override
		public String getRootComponentLinkName() throws Exception {
			if (rootComponentLinkName == null) {	
			if(isDeletedPatch()) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.getImmediateParentComponentId(),this.getParentComponentType().getIntValue());
				if(deletedComponentTracking != null) {
					rootComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(getRootComponentId(),CreatorComponentType.FORM.getIntValue()).getLinkName();
					return rootComponentLinkName; 
				}
			}
			rootComponentLinkName = this.getZCApplication().getForm(this.getRootComponentId()).getLinkName();
		}
		return rootComponentLinkName;
		}

		/**
		 * Taken from the published entry of the root form; null when that form was never
		 * published.
		 */
		public String getRootComponentOldLinkName() throws Exception{
			String oldRootParentLinkName = null;
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(this.getRootComponentId(), CreatorComponentType.FORM.getIntValue());
			if(pub != null) {
				oldRootParentLinkName = pub.getLinkName();
			}
			return oldRootParentLinkName;
		}
		
		/**
		 * Cached. Uses the published snapshot only when both this patch and its parent are tracked
		 * as deleted; otherwise the name comes from live metadata through
		 * getNonDeletedParentComponentLinkName.
		 */
		@Override
		public String getImmediateParentComponentLinkName() throws Exception {	
		if(parentComponentLinkName == null) {
			if(isDeletedPatch()) {
				Long parentCompId = this.getImmediateParentComponentId();
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,this.getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,this.getParentType().getIntValue()).getLinkName();
					return parentComponentLinkName; 
				}
			}
			parentComponentLinkName = getNonDeletedParentComponentLinkName();
		}
		return parentComponentLinkName;
	}
		
		/**
		 * Display-name counterpart of getImmediateParentComponentLinkName, with the same
		 * deleted-parent rule and caching.
		 */
		@Override
		public String getImmediateParentComponentDisplayName() throws Exception {	
		if(parentComponentDisplayName == null) {
			if(isDeletedPatch()) {
				Long parentCompId = this.getImmediateParentComponentId();
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,this.getParentType().getIntValue());
				if(deletedComponentTracking != null) {
					parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,this.getParentType().getIntValue()).getDisplayName();
					return parentComponentDisplayName; 
				}
			}
			parentComponentDisplayName = getNonDeletedParentComponentDisplayName();
		}
		return parentComponentDisplayName;
	}
		
		/**
		 * Display-name counterpart of getRootComponentLinkName, with the same rule for choosing
		 * between the snapshot and the live form.
		 */
		@Override
		public String getRootComponentDisplayName() throws Exception {
			if (rootComponentDisplayName == null) {
			if(isDeletedPatch()) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.getImmediateParentComponentId(),this.getParentComponentType().getIntValue());
				if(deletedComponentTracking != null) {
					rootComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(getRootComponentId(),CreatorComponentType.FORM.getIntValue()).getDisplayName();
					return rootComponentDisplayName; 
				}
			}
			rootComponentDisplayName = this.getZCApplication().getForm(this.getRootComponentId()).getDisplayName();
		}
		return rootComponentDisplayName;
		}

		/**
		 * Display-name counterpart of getRootComponentOldLinkName.
		 */
		public String getRootComponentOldDisplayName() throws Exception{
			String oldRootParentDisplayName = null;
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(this.getRootComponentId(), CreatorComponentType.FORM.getIntValue());
			if(pub != null) {
				oldRootParentDisplayName = pub.getDisplayName();
			}
			return oldRootParentDisplayName;
		}

		/**
		 * Cached. Starts from the immediate parent and climbs exactly one level when that parent
		 * is a field, such as a section or subform field. Example: a field in section S of form F
		 * has parent S (FORMFIELD), so the root is F. A deleted parent uses its recorded tracking
		 * parent; a live parent uses its form id.
		 */
		@Override
		public Long getRootComponentId() throws Exception {
			if (rootParentComponentId == null) {			
			rootParentComponentId = this.getImmediateParentComponentId();
			//if the parent of field patch is another field
			if(this.getParentComponentType().equals(CreatorComponentType.FORMFIELD)) {
				if(isDeletedPatch()) {
					Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.getImmediateParentComponentId(),this.getParentComponentType().getIntValue());
					if(deletedComponentTracking != null) {
						rootParentComponentId = getDeletedComponentMeta().getDeletedComponentParentComponentId(this.getImmediateParentComponentId(),CreatorComponentType.FORMFIELD.getIntValue());
						return rootParentComponentId;
					}
				}
				rootParentComponentId = MetaManagerBeanImpl.getInstance().getFormField(this.getImmediateParentComponentId()).getFormId();
			}
		}
		return rootParentComponentId;
		}
		
		/**
		 * Not cached; it recomputes on every call and overwrites the inherited parentComponentId.
		 * A deleted field reads the parent from its deleted-component parent-tracking row.
		 */
		@Override
		public Long getImmediateParentComponentId() throws Exception {
			if(isDeletedPatch()) {
				Long ZCdeletedID=getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, this.getComponentType()).getDeletedComponentTrackingId();
				this.parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(ZCdeletedID).getParentComponentId();
			}
			else {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				// A live field starts from its form's id. An inline subform sub field then
				// switches to the subform field's component id in the outer form. Otherwise, a
				// field whose parent type is not FORM takes its section field's component id.
				this.parentComponentId = zcformfield.getForm().getFormId();
				if(this.isSubForm_SubField()) {
					this.parentComponentId = zcformfield.getParentFieldForInlineSubformField().getFormComponentId();
				}else if(!this.getParentComponentType().equals(CreatorComponentType.FORM)) {
					if(zcformfield.getParentSectionField() != null) {
						this.parentComponentId = zcformfield.getParentSectionField().getFormComponentId();
					}
				}
			}
			return this.parentComponentId;
		}
		
		/**
		 * Builds a "/"-joined path and the matching segments. For example, a field in section "Address" of
		 * form "Orders" gives Forms, Orders, Fields, Address. A listing system field uses System
		 * Fields, followed by Geo Location or IP Address. A "/" inside a name stays within its segment.
		 */
		@Override
		public String[] getBreadCrumb() throws Exception {
			String rootDisplayName = this.getRootComponentDisplayName();
			// The inherited breadCrumb string is built alongside the segment list so that both
			// carry the same path.
			breadCrumb = "Forms" + "/" + rootDisplayName + "/" +"Fields";
			List<String> crumbs = new ArrayList<String>(Arrays.asList("Forms", rootDisplayName, "Fields"));
			FormFieldPatch fieldPatch = this;
			// Listing system fields sit directly under the form, so the prefix is rebuilt from the
			// immediate parent, which is the form here. The location and IP segments are added by
			// separate checks.
			if(fieldPatch.isListingSystemFields()) {
				String parentDisplayName = this.getImmediateParentComponentDisplayName();
				breadCrumb = "Forms" + "/" +parentDisplayName + "/" + "System Fields";
				crumbs = new ArrayList<String>(Arrays.asList("Forms", parentDisplayName, "System Fields"));
				 if(fieldPatch.isLocationField()) {
					breadCrumb = breadCrumb + "/" + "Geo Location";
					crumbs.add("Geo Location");
				}
				if(fieldPatch.isIPAdressField()) {
					breadCrumb = breadCrumb + "/" + "IP Address";
					crumbs.add("IP Address");
				}
			}
			
			// A field nested in a section or subform field gets that parent's display name as one
			// more segment.
			if(this.getParentComponentType().equals(CreatorComponentType.FORMFIELD)) {
				String parentDisplayName = this.getImmediateParentComponentDisplayName();
				breadCrumb = breadCrumb + "/" + parentDisplayName;
				crumbs.add(parentDisplayName);
			}
			return crumbs.toArray(new String[0]);
	}
		
		/**
		 * Only isSystemField is consulted, so IP address, location and blueprint fields are not
		 * hidden here even though isHiddenField counts them.
		 */
		@Override
		public boolean isHiddenPatch() throws Exception {
			if(isSystemField()) {
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * Patches of any other component type are ignored. A second FORMFIELDORDER patch replaces
		 * the earlier key.
		 */
		public void addIntoListingInputs(Patch patch) {
			if(patch.creatorComponentType.equals(CreatorComponentType.FORMFIELD)) {
				childFieldKeys.add(patch.getPatchKey());
			}else if(patch.creatorComponentType.equals(CreatorComponentType.FORMFIELDORDER)) {
				fieldOrder = patch.getPatchKey();
			}
		}
		
		public List<String> getChildKeys() {
			return childFieldKeys;
		}
		

		/**
		 * The first matching rule wins. A deleted field that is not a subform sub field is always
		 * treated as directly under the form, even if it sat in a section. System, listing system,
		 * subform base and section fields are also under the form, as is a live field with no
		 * section parent. What remains gets FORMFIELD: a live field in a section, or a subform sub
		 * field, deleted or not.
		 */
		@Override
		public CreatorComponentType getParentComponentType() throws Exception {
			if(isDeletedPatch() && !isSubForm_SubField()) {
				return CreatorComponentType.FORM;
			}
			if(isListingSystemFields() || isSystemField() || is_SubForm_BaseField() || isSectionField()) {
				return CreatorComponentType.FORM;
			}
			else if(!isDeletedPatch() && metaManager.getFormField(componentId).getParentSectionField() == null && !isSubForm_SubField()){
				return CreatorComponentType.FORM;
			}
			else {
				return CreatorComponentType.FORMFIELD;
			}
		}

		public String getFieldOrderPatch() {
			return fieldOrder;
		}

		/**
		 * A deleted field checks whether the published entry of its root form has the
		 * STATELESS_FORM sub type. A live field asks the form that directly holds it.
		 */
		public Boolean isStatelessFormField() throws Exception {
			if(isDeletedPatch()) {
				Long formId = this.getRootComponentId();
				Published_Component pcRow = getZCPublishedComponentMeta().getPublishedComponentEntity(formId,CreatorComponentType.FORM.getIntValue());
				if(pcRow.getSubType().equals(FormType.STATELESS_FORM.getIntValue())) {
					return true;
				}
				return false;
			}else {
				ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
				return zcformfield.getForm().isStatelessForm();
			}
		}
		
		/**
		 * Uses the parent field's label name when the parent is a field, and the form's link name
		 * otherwise, matching how getLinkName names fields.
		 */
		private String getNonDeletedParentComponentLinkName() throws Exception {
			String parentLinkName;
			if(getParentComponentType().equals(CreatorComponentType.FORMFIELD))
			{
				parentLinkName =  metaManager.getFormField(this.getImmediateParentComponentId()).getLabelName();
			}
			else {
				parentLinkName =  metaManager.getForm(this.getImmediateParentComponentId()).getLinkName();
			}
			
			return parentLinkName;
		}
		
        /**
         * Display-name counterpart of getNonDeletedParentComponentLinkName; both read live
         * metadata only.
         */
        private String getNonDeletedParentComponentDisplayName() throws Exception {
        	String parentDisplayName;
			if(getParentComponentType().equals(CreatorComponentType.FORMFIELD))
			{
				parentDisplayName =  metaManager.getFormField(this.getImmediateParentComponentId()).getDisplayName();
			}
			else {
				parentDisplayName =  metaManager.getForm(this.getImmediateParentComponentId()).getDisplayName();
			}
			
			return parentDisplayName;
			
		}
		}
