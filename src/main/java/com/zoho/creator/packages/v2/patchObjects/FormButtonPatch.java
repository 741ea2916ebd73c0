/*
 * Describes one form button as a package patch, resolving its names, parent form, subtype,
 * modification details and visibility. While the button exists, values come from its Form_Button
 * row and the live parent form; once its status is DELETED, they come from deleted-component
 * tracking and published-component records instead. Most getters cache their result in a field on
 * first call, so the status seen at that first call fixes the source for later calls.
 * getImmediateParentComponentId is the hub: the parent names, root values, breadcrumb and
 * stateless check all find the parent form through it.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormButtonPatch extends Patch {

	private Integer sequenceNumber;
	private Long formId;
	private Integer actionType;
	/**
	 * Filled lazily by getFormButtonRow and kept for the life of this object; a null lookup result
	 * is not cached, so the query runs again on the next call.
	 */
	private Row formButtonRow;

	/**
	 * Private so instances come through getInstance, which fixes the component type to FORMBUTTON.
	 */
	private FormButtonPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static FormButtonPatch getInstance(Long componentId) {
		return new FormButtonPatch(PackageConstants.CreatorComponentType.FORMBUTTON, componentId);
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}

	public String getDisplayName() throws Exception {
		if (displayName == null) {
			// A deleted button no longer has a Form_Button row, so the name recorded before
			// deletion is used instead; the result is cached in displayName.
			displayName = (!getStatus().equals(PackageConstants.PatchStatus.DELETED) ? getFormButtonRow().getString("DISPLAY_NAME") : getOldDisplayName());
		}
		return displayName;
	}

	public void fillPatchVariables() throws Exception {
	}

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public String getLinkName() throws Exception {
		if (linkName == null) {
			// Same source split as getDisplayName, with LABEL_NAME read as the link name.
			linkName = (!getStatus().equals(PackageConstants.PatchStatus.DELETED) ? getFormButtonRow().getString("LABEL_NAME") : getOldLinkName());
		}
		return linkName;
	}

	public Integer getSequenceNo() throws Exception {
		// Reads the order from the live application's copy of the parent form, not from the
		// sequenceNumber field, so the parent form must still exist.
		return getZCApplication().getForm(getImmediateParentComponentId()).getButton(componentId).getSequenceNumber();
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		// Any failure, including no button with this link name in the parent form, is turned into
		// null rather than thrown.
		try {
			return getZCApplication().getForm(getImmediateParentComponentId()).getButton(getLinkName()).getButtonId();
		} catch (Exception e) {
			return null;
		}
	}

	public Integer getSubType() throws Exception {
		Integer formButtonType = null;
		PackageConstants.FormButtonType type = null;
		// For a live button the parent form's code is mapped; a code outside the four cases leaves
		// type null, so the method returns null.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getImmediateParentComponentId());
			int buttonType = form.getButtonType(componentId);
			// map the form's raw button type codes to package button types
			switch (buttonType) {
			case 61:
				type = PackageConstants.FormButtonType.BUTTON_TYPE;
				break;
			case 62:
				type = PackageConstants.FormButtonType.SUBMIT_TYPE;
				break;
			case 63:
				type = PackageConstants.FormButtonType.RESET_TYPE;
				break;
			case 64:
				type = PackageConstants.FormButtonType.CANCEL_TYPE;
			}
			
		} else {
			// A deleted button keeps the subtype stored when it was published, and that value is
			// returned unchanged because type stays null.
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, this.getComponentType());
			formButtonType = pubComp.getSubType();
		}

		if (type != null) {
			formButtonType = type.getIntValue();
		}

		return formButtonType;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			// Queries Form_Button directly rather than through getFormButtonRow; if no row
			// matches, modifiedTimeLong and modifiedBy keep their previous values.
			Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
			Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
			if (row != null) {
				modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
				modifiedBy = (Long) row.get("MODIFIED_BY");
			}
		} else {
			// For a deleted button, the deletion time and the deleting user fill the modification
			// fields.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public boolean isStatelessFormButton() throws Exception {
		boolean isStatelessFormButton = false;

		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getImmediateParentComponentId());
			isStatelessFormButton = form.isStatelessForm();
		} else {
			// The button is gone, so the parent form's published record decides: the form counts
			// as stateless when its stored subtype equals STATELESS_FORM.
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(getImmediateParentComponentId(), getParentType().getIntValue());
			isStatelessFormButton = (pubComp.getSubType() == PackageConstants.FormType.STATELESS_FORM.getIntValue());
		}
		
		return isStatelessFormButton;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return rootComponentLinkName = getImmediateParentComponentLinkName();

	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName == null) {
			Long parentCompId = getImmediateParentComponentId();

			// If the deleted button's parent form has its own deletion record, the name comes from
			// that form's published record; otherwise the parent is read from the live application
			// below.
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,
						getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					return parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue())
						.getLinkName();
				}
			}
			parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName();
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName == null) {
			Long parentCompId = getImmediateParentComponentId();

			// Same fallback order as getImmediateParentComponentLinkName, returning the display
			// name instead.
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,
						getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					return parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue())
						.getDisplayName();
				}
			}

			parentComponentDisplayName = getZCApplication().getForm(getImmediateParentComponentId()).getDisplayName();
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();

	}

	@Override
	public Long getRootComponentId() throws Exception {
		// A form button sits directly under its form, so the root is the parent; the root fields
		// are filled as a side effect.
		return rootParentComponentId = getImmediateParentComponentId();

	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId == null) {
			// A deleted button is traced from its deletion tracking id to the parent tracking
			// entry; a live one takes FORM_ID from its Form_Button row.
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
				parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
			} else {
				parentComponentId = getFormButtonRow().getLong("FORM_ID");
			}
		}
		return parentComponentId;
	}

	public Row getFormButtonRow() throws DataAccessException {
		if (formButtonRow == null) {
			Criteria criteria = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), getComponentId(), 0);
			formButtonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
		}
		return formButtonRow;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// For example, a form shown as "Orders" gives {"Forms", "Orders", "Form Buttons"}. A "/"
		// inside the form name stays within its own segment.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// breadCrumb keeps the slash-joined text, while the returned array keeps the three
		// segments apart.
		breadCrumb = "Forms/" + parentDisplayName + "/Form Buttons";
		return new String[] {"Forms", parentDisplayName, "Form Buttons"};
	}
	
	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return PackageConstants.CreatorComponentType.FORM;
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception {
		// Returns true for buttons on any form that is not stateless, so only stateless-form
		// buttons are treated as visible patches.
		return (isStatelessFormButton() ? false : true);
	}

}
