/*
 * Describes a change to the order of fields in one form, whose component id is that form's id, and
 * resolves its names, parent ids, subtype, timestamps and breadcrumb. Live patches read current
 * form metadata, while deleted patches read the deleted-component and published-component tracking
 * records instead. isSubformFieldOrder() picks the path: subform field order hangs under the
 * subform field in its parent form, and normal field order hangs under the form itself. Several
 * getters cache into fields inherited from Patch, so the first successful lookup is reused.
 * isSubformFieldOrder() and getSubType() call each other only on opposite status branches, so they
 * never loop.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormFieldOrderPatch extends Patch {
	private String formName;
	/**
	 * Recomputed on every isSubformFieldOrder() call rather than cached, so it always reflects the
	 * current status.
	 */
	private boolean isSubformFieldOrder = false;
	/**
	 * Filled lazily only for live patches. It stays null for deleted patches, for forms that are
	 * not inline subforms, and for subforms with no fields.
	 */
	private Long subFormID;
	/**
	 * Both are overwritten on each call of their getter rather than cached.
	 */
	String subformParentName = "";
	String subformParentLinkName = "";

	private FormFieldOrderPatch(PackageConstants.CreatorComponentType componentType, Long componentId) {
		super(componentType, componentId);
	}

	public static FormFieldOrderPatch getInstance(Long componentId) {
		// The component id must be the form whose field order changed, since getLinkName() and
		// isSubformFieldOrder() pass it to getForm.
		FormFieldOrderPatch formFieldOrderPatch = new FormFieldOrderPatch(PackageConstants.CreatorComponentType.FORMFIELDORDER, componentId);
		return formFieldOrderPatch;
	}

	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			// Live patches always show the fixed label "Field Order". Deleted patches show the
			// stored old name. The result is cached after the first call.
			displayName = !isDeletedPatch() ? "Field Order" : getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			linkName = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getForm(getComponentId()).getLinkName()
					: getOldLinkName();
		}
		return linkName;
	}

	public boolean isSubformFieldOrder() throws Exception {
		// The reset keeps a stale true from surviving a status change. For deleted patches a null
		// subtype leaves the result false.
		isSubformFieldOrder = false;
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
			isSubformFieldOrder = form.isInlineSubForm();
		} else {
			Integer subType = getSubType();
			if (subType != null) {
				isSubformFieldOrder = (subType == PackageConstants.FormFieldOrderType.SUBFORM_FIELDORDER.getIntValue());
			}
		}
		return isSubformFieldOrder;
	}

	public Long getSubFormFormComponenID() throws Exception {
		if (!status.equals(PackageConstants.PatchStatus.DELETED) && subFormID == null) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getComponentId());
			// The first field of the inline subform is used to reach the subform field that embeds
			// it in the parent form. That field's component id is cached as subFormID.
			if (form.isInlineSubForm() && form.getFormFields().hasNext()) {
				Long id = ((ZCFormField) form.getFormFields().next()).getFormComponentId();
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
				subFormID = zcformfield.getParentFieldForInlineSubformField().getFormComponentId();
			}
		}
		return subFormID;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	public String getSubformParentName()
			throws DataAccessException, MissingMetaObjectException, Exception {
		// The subform field's owning form supplies the display name, and the next getter uses the
		// same form's component name.
		subformParentName = MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getForm()
				.getPageComponentEntity().getDisplayName();
		return subformParentName;
	}

	public String getSubformParentLinkName()
			throws DataAccessException, MissingMetaObjectException, Exception {
		subformParentLinkName = MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getForm()
				.getPageComponentEntity().getComponentName();
		return subformParentLinkName;
	}

	public Long getSubformParentFormID() throws DataAccessException, MissingMetaObjectException, Exception {
		return MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getForm()
				.getPageComponentEntity().getPageComponentId();
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Live patches take time and developer from the order-tracking record for this form. If no
		// record exists, both values are left as they were.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking((getZCApplication().getApplicationId()));
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue());
			if (null != formCompOrderTracking) {
				modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
				modifiedBy = formCompOrderTracking.getModifiedBy();
			}
		} else {
			// Deleted patches use the deletion time and the deleting user instead of the
			// modification time and user.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public String getSubformName()
			throws DataAccessException, MissingMetaObjectException, Exception {
		// The subform's name is the display name of the embedding subform field. Its link name,
		// below, is that field's label name.
		return MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getDisplayName();
	}

	public String getSubformLinkName()
			throws DataAccessException, MissingMetaObjectException, Exception {
		return MetaManagerBeanImpl.getInstance().getFormField(getSubFormFormComponenID()).getLabelName();
	}

	@Override
	public Integer getSubType() throws Exception {
		Integer type = null;
		// Live patches derive the subtype from the form. Deleted patches read it from the
		// published record, where -1 means none and yields null.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			type = isSubformFieldOrder() ? PackageConstants.FormFieldOrderType.SUBFORM_FIELDORDER.getIntValue() : PackageConstants.FormFieldOrderType.NORMALFORM_FIELDORDER.getIntValue();
		} else {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,
					getComponentType());
			if (pubComp.getSubType() != -1) {
				type = pubComp.getSubType();
			}
		}
		return type;
	}

	public Long getSubFormParentFormID() throws Exception {
		Long parentID = null;
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			// For a live patch the result is the id of the form that contains the subform field,
			// not the subform's own id.
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
			if (form.isInlineSubForm() && form.getFormFields().hasNext()) {
				Long id = ((ZCFormField) form.getFormFields().next()).getFormComponentId();
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
				parentID = zcformfield.getParentFieldForInlineSubformField().getFormId();
			}
		} else {
			// For a deleted patch the result starts as the immediate parent. If that parent was
			// published as a form field, the deleted-field tracking chain is followed one step up
			// to its parent component.
			parentID = getImmediateParentComponentId();
			Published_Component pub = getZCPublishedComponentMeta().getPublishedComponentEntity(parentID,
					PackageConstants.CreatorComponentType.FORMFIELD.getIntValue());
			if (pub != null) {
				ZCDeletedComponentTracking dele = getDeletedComponentMeta();
				Long deleID = dele
						.getDeletedComponentTrackingEntity(parentID, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue())
						.getDeletedComponentTrackingId();
				parentID = dele.getDeletedComponentParentTrackingEntity(deleID).getParentComponentId();
			}
		}
		return parentID;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if (parentComponentLinkName == null) {
			// For deleted patches a value is cached only when a deletion record for the parent
			// exists. Otherwise null is returned and the lookup is retried on the next call.
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta()
						.getDeletedComponentTrackingEntity(getImmediateParentComponentId(), getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					return parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), getParentType().getIntValue())
							.getLinkName();
				}
			} else {
				// A subform order uses the label name of the subform field inside the root form. A
				// normal order uses the form's own link name.
				if (isSubformFieldOrder()) {
					parentComponentLinkName = getZCApplication().getForm(getRootComponentId())
							.getFormField(getImmediateParentComponentId()).getLabelName();
				} else {
					parentComponentLinkName = getZCApplication().getForm(getRootComponentId()).getLinkName();
				}
			}
		}

		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if (parentComponentDisplayName == null) {
			// Mirrors getImmediateParentComponentLinkName(), but returns display names.
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta()
						.getDeletedComponentTrackingEntity(getImmediateParentComponentId(), getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					return parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), getParentType().getIntValue())
							.getDisplayName();
				}
			} else {
				if (isSubformFieldOrder()) {
					parentComponentDisplayName = getZCApplication().getForm(getRootComponentId())
							.getFormField(getImmediateParentComponentId()).getDisplayName();
				} else {
					parentComponentDisplayName = getZCApplication().getForm(getRootComponentId()).getDisplayName();
				}
			}
		}

		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		if (rootParentComponentId == null) {
			// The root is the form that holds the subform field. For a normal order the root is
			// the same form as the immediate parent. Example: form 200 embedding subform field 500
			// gives root 200.
			if (isSubformFieldOrder()) {
				if (isDeletedPatch()) {
					rootParentComponentId = getDeletedComponentMeta().getDeletedComponentParentComponentId(getImmediateParentComponentId(), PackageConstants.CreatorComponentType.FORMFIELD.getIntValue());
				} else {
					rootParentComponentId = MetaManagerBeanImpl.getInstance()
							.getFormField(getImmediateParentComponentId()).getFormId();
				}
			} else {
				rootParentComponentId = getImmediateParentComponentId();
			}
		}
		return rootParentComponentId;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if (parentComponentId == null) {
			// The deleted-patch result is cached and returned at once, skipping the subform check.
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				return parentComponentId = getDeletedComponentMeta()
						.getDeletedComponentParentComponentId(getComponentId(), getComponentType());
			}
			// Example: a normal order for form 100 gives parent 100. A subform order whose subform
			// field is 500 gives parent 500.
			if (isSubformFieldOrder()) {
				parentComponentId = getSubFormFormComponenID();
			} else {
				parentComponentId = getComponentId();
			}
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// Live patches rebuild the array and store the joined string in breadCrumb. Deleted
		// patches split the stored string, so a name containing "/" yields extra segments.
		if (!isDeletedPatch()) {
			// Subform example: "Forms/Orders/Fields/Items" gives four segments; a "/" inside a
			// name stays within its segment.
			if (isSubformFieldOrder()) {
				String formName = getSubformParentName();
				String subformFieldName = getSubformName();
				breadCrumb = "Forms/" + formName + "/Fields/" + subformFieldName;
				return new String[] {"Forms", formName, "Fields", subformFieldName};
			}
			String parentDisplayName = getImmediateParentComponentDisplayName();
			breadCrumb = "Forms/" + parentDisplayName;
			return new String[] {"Forms", parentDisplayName};
		}
		return breadCrumb.split("/");
	}
		
	@Override
	public boolean isHiddenPatch() throws Exception {
		// Only modified patches are shown. Added or deleted field orders are hidden.
		if (!isModifiedPatch()) {
			return true;
		}
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		// The type matches the id from getImmediateParentComponentId(): a subform field id for
		// subform orders and a form id otherwise.
		if (isSubformFieldOrder()) {
			return PackageConstants.CreatorComponentType.FORMFIELD;
		} else {
			return PackageConstants.CreatorComponentType.FORM;
		}
	}
	
}
