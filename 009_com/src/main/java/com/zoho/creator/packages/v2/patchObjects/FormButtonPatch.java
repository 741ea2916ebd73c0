/*
 * Represents a single form button as a package-patch component and resolves its names, parent
 * form, ordering, button type and change metadata. For a button whose status is not DELETED, live
 * data comes from the Form_Button row matched by BUTTON_ID through the cached persistence layer,
 * and the button's form comes from the row's FORM_ID. For a DELETED button, the same facts come
 * from the published-component snapshot and the deleted-component tracking, whose parent entry
 * gives the former form id. getparentComponentId is the hub: it caches the form id in the
 * inherited parentComponentId, and the parent-name, parent-display-name, same-name, subtype and
 * stateless checks all call it first.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormButtonPatch extends Patch {

    /**
     * Set only through setSequenceNumber; getSequenceNo reads the live value instead of this
     * field.
     */
    private Integer sequenceNumber;

    /**
     * Filled by setFormId, or as a side effect of getDisplayName's live lookup. getSequenceNo
     * picks its data source by whether this field is set.
     */
    private Long formId;

    /**
     * Kept only for callers through its accessors; nothing in this class reads it.
     */
    private Integer actionType;

    private FormButtonPatch(Long componentId) {
        super(PackageConstants.PackageComponentTypes.FORMBUTTON, componentId);
    }

    protected static FormButtonPatch getInstance(Long componentId) {
        return new FormButtonPatch(componentId);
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

    @Override
    public String getDisplayName() throws Exception {
        // For a DELETED button, the published display name is read on every call and replaces any
        // cached value.
        if (status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                    .getPublishedComponents(getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
            this.displayName = pubComp.getDisplayName();
        }
        // Otherwise the name comes from the Form_Button row. This step also records the row's
        // FORM_ID in formId, which lets a later getSequenceNo read from the form object instead of
        // the table.
        if (this.displayName == null) {
            Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
            Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
            String displayName = (String) row.get("DISPLAY_NAME");
            formId = (Long) row.get("FORM_ID");
            ZCForm zcform = getZCApplication().getForm(formId);
            zcform.getDisplayName();
            this.displayName = displayName;
        }
        return this.displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception {

    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    @Override
    public String getLinkName() throws Exception {
        // Uses the same two-stage lookup as getDisplayName, but the live fallback reads LABEL_NAME
        // and does not set formId.
        if (status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                    .getPublishedComponents(getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
            linkName = pubComp.getLinkName();
        }
        if (linkName == null) {
            Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
            Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
            linkName = (String) row.get("LABEL_NAME");
        }
        return linkName;
    }

    @Override
    public String getParentComponentName() throws Exception {
        // Resolving the parent id first also caches it, even for ADDED buttons, whose branch does
        // not use it.
        Long parentCompId = getparentComponentId();
        MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
        // For an ADDED button, the form is found through the button row's FORM_ID, and its live
        // link name is used.
        if (status.equals(PackageConstants.PatchStatus.ADDED)) {
            Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
            Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
            ZCForm form = getZCApplication().getForm((Long) row.get("FORM_ID"));
            parentCompName = form.getFormLinkName();
        } else if (parentCompId != null) {
            // For a MODIFIED button, the new link name is used when it differs from the published
            // one, and the published one otherwise, so the result always equals the live form's
            // link name. If the form is missing, parentCompName keeps whatever it held before.
            if (status.equals(PackageConstants.PatchStatus.MODIFIED)) {
                ZCForm form = getZCApplication().getForm(parentCompId);
                Published_Component publishedComponent = metaManager
                        .getPublishedComponents(getZCApplication().getApplicationId())
                        .getPublishedComponentEntity(parentCompId,
                                PackageConstants.PackageComponentTypes.FORM.getIntValue());
                if(form != null) {
	                String oldLinkName = publishedComponent.getLinkName();
	                String newLinkName = form.getFormLinkName();
	                if (!oldLinkName.equals(newLinkName)) {
	                    parentCompName = newLinkName;
	                } else {
	                    parentCompName = oldLinkName;
	                }
                
                }
            }
            // For a DELETED button, a deleted-tracking entry for the parent form selects that
            // form's published link name. Without such an entry, the form's current link name is
            // read from the metadata manager.
            if (status.equals(PackageConstants.PatchStatus.DELETED)) {
                Deleted_Component_Tracking deletedComponentTracking = metaManager
                        .getDeletedComponentTracking(getZCApplication().getApplicationId())
                        .getDeletedComponentTrackingEntity(parentCompId,
                                getParentType().getIntValue());
                if (deletedComponentTracking != null) {
                    parentCompName = metaManager
                            .getPublishedComponents(getZCApplication().getApplicationId())
                            .getPublishedComponentEntity(parentCompId, getParentType().getIntValue())
                            .getLinkName();
                } else {
                    parentCompName = metaManager.getForm(parentCompId).getLinkName();
                }
            }
        }
        return parentCompName;
    }

    @Override
    public Long getparentComponentId() throws Exception {

        if (parentComponentId == null) {
            // The parent of a deleted button is found through tracking in two steps. The button's
            // deleted-tracking entry gives a tracking id, and the parent-tracking entry for that
            // id gives the form id.
            if (status.equals(PackageConstants.PatchStatus.DELETED)) {
                Long deletedTrackingId = MetaManagerBeanImpl.getInstance()
                        .getDeletedComponentTracking(getZCApplication().getApplicationId())
                        .getDeletedComponentTrackingEntity(componentId, getComponentType())
                        .getDeletedComponentTrackingId();

                parentComponentId = MetaManagerBeanImpl.getInstance()
                        .getDeletedComponentTracking(getZCApplication().getApplicationId())
                        .getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
            } else {
                // For any other status, the form is loaded from the row's FORM_ID and its own id
                // is returned. The result is cached, so a status change after the first call does
                // not alter it.
                Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
                Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
                ZCForm form = getZCApplication().getForm((Long) row.get("FORM_ID"));
                parentComponentId = form.getFormId();

            }
        }
        return parentComponentId;
    }

    @Override
    public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        this.isLinkNameChanged = islinknamechanged;
        return isLinkNameChanged;
    }

    @Override
    public String getOldLinkName() throws Exception {

        // Reads the button's published link name on every call. With no published entry, the
        // oldLinkName stored earlier, possibly null, is returned.
        ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                .getPublishedComponents(getZCApplication().getApplicationId());
        Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
        if (pubComp != null) {
            oldLinkName = pubComp.getLinkName();
        }
        return oldLinkName;
    }

    public Integer getSequenceNo() throws Exception {

        // Without formId, the sequence number comes from the Form_Button row; once formId is
        // known, it comes from the form's button object. For example, after getDisplayName has run
        // for a live button, formId is set and the second branch is taken.
        if (formId == null) {
            Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
            Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
            String displayName = (String) row.get("DISPLAY_NAME");
            return (Integer) row.get("SEQUENCE_NUMBER");
        }

        return getZCApplication().getForm(formId).getButton(componentId).getSequenceNumber();
    }

    @Override
    public Long getComponentWithSameName() throws Exception {
        // Searches the parent form for a button named like this button's link name and returns
        // that button's id. Any failure along the way, including a missing form or button, yields
        // null.
        try {
            return getZCApplication().getForm(getparentComponentId()).getButton(getLinkName()).getButtonId();
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getFormButtonSubType() throws DataAccessException, MissingMetaObjectException, Exception {
        Integer formButtonType = null;
        PackageConstants.FormButtonType type = null;
        if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(getparentComponentId());
            // Maps the form's code for this button to a FormButtonType constant. A code outside
            // the four cases leaves type null, so the method returns null.
            int buttonType = form.getButtonType(componentId);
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
                break;
            }
        } else {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                    .getPublishedComponents(getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
            // For a DELETED button, the published snapshot's subtype is taken as stored, without
            // mapping.
            formButtonType = pubComp.getSubType();
        }
        // Only a mapped live type replaces formButtonType; for a DELETED button, type stays null
        // and the stored subtype passes through.
        if (type != null) {
            formButtonType = type.getIntValue();
        }
        return formButtonType;

    }

    @Override
    public void getTimeAndDeveloper() throws Exception {
        if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
            Criteria criteria = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
            Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
            // A missing row leaves the previous time and author in place.
            if (row != null) {
                modifiedTimeLong = (Long) row.get("MODIFIED_DATETIME");
                modifiedBy = (Long) row.get("MODIFIED_BY");
            }
        } else {
            Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance()
                    .getDeletedComponentTracking(getZCApplication().getApplicationId())
                    .getDeletedComponentTrackingEntity(componentId, getComponentType());
            modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
            modifiedBy = deletedCompEntity.getDeletedBy();
        }

    }

    public boolean isStatelessFormButton() throws Exception {
        boolean isStatelessFormButton = false;
        // A live button is stateless when its parent form is stateless. A deleted button compares
        // its parent's published subtype with the STATELESS_FORM value.
        if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(getparentComponentId());
            isStatelessFormButton = form.isStatelessForm();
        } else {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                    .getPublishedComponents(getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(getparentComponentId(),
                    getParentType().getIntValue());
            isStatelessFormButton = pubComp.getSubType().intValue() == PackageConstants.FormType.STATELESS_FORM
                    .getIntValue();
        }
        return isStatelessFormButton;
    }

    @Override
    public String getParentComponentDisplayName() throws Exception {
        // Computed only once and then cached in the inherited field.
        if (parentCompDisplayName == null) {
            Long parentCompId = getparentComponentId();
            if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
                ZCForm form = getZCApplication().getForm(parentCompId);
                parentCompDisplayName = form.getDisplayName();
            } else {
                // For a DELETED button, a tracking entry for the parent form selects that form's
                // published display name; without one, the live form is read.
                Deleted_Component_Tracking deletedComponentTracking = MetaManagerBeanImpl.getInstance()
                        .getDeletedComponentTracking(getZCApplication().getApplicationId())
                        .getDeletedComponentTrackingEntity(parentCompId,
                                getParentType().getIntValue());
                if (deletedComponentTracking != null) {
                    parentCompDisplayName = MetaManagerBeanImpl.getInstance()
                            .getPublishedComponents(getZCApplication().getApplicationId())
                            .getPublishedComponentEntity(parentCompId, getParentType().getIntValue())
                            .getDisplayName();
                } else {
                    parentCompDisplayName = getZCApplication().getForm(getparentComponentId()).getDisplayName();
                }
            }
        }
        return parentCompDisplayName;
    }
}
