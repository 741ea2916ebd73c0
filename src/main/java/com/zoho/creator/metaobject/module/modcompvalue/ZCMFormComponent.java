/*
 * Refers to a form field either by application link name, form link name and label name, or by
 * numeric component id. Whichever side is missing is filled in from the metadata lookup on
 * CPAImplUtil.MMB the first time it is asked for, and the result is kept in the field. Equality
 * and hashing rest on the resolved component id, so both construction styles compare equal when
 * they name the same field, and comparing may itself run lookups.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Objects;

public class ZCMFormComponent implements ModuleCompositeValue {

    private static final String MODULE_NAME = "_FormComponent";

    private String appLinkName;
    private String formLinkName;
    private String formCompLabelName;

    private Long formCompId;

    public ZCMFormComponent(String appLinkName, String formLinkName, String formCompLabelName) {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        this.formCompLabelName = formCompLabelName;
    }

    /**
     * The three names stay null; each getter below derives its own name from this id through the
     * field's form and application.
     */
    public ZCMFormComponent(Long formCompId) {
        this.formCompId = formCompId;
    }

    public String getAppLinkName() throws Exception {
        if (Objects.isNull(appLinkName)) {
            appLinkName = CPAImplUtil.MMB.getFormField(formCompId)
                    .getForm().getApplication().getApplicationLinkName();
        }

        return appLinkName;
    }

    public String getFormLinkName() throws DataAccessException, MissingMetaObjectException {
        if(Objects.isNull(formLinkName)) {
            formLinkName = CPAImplUtil.MMB.getFormField(formCompId).getForm().getFormLinkName();
        }

        return formLinkName;
    }

    public String getFormCompLabelName() throws DataAccessException, MissingMetaObjectException {
        if (Objects.isNull(formCompLabelName)) {
            formCompLabelName = CPAImplUtil.MMB.getFormField(formCompId).getLabelName();
        }

        return formCompLabelName;
    }

    public Long getFormCompId() throws Exception {
        if (Objects.isNull(formCompId)) {
            // Walks the application, then the form, then the field matched by label name, using
            // the three names given to the first constructor.
            formCompId = CPAImplUtil.MMB.getApplication(appLinkName).getForm(formLinkName)
                    .getFormComponentByLabelName(formCompLabelName).getFormComponentId();
        }

        return formCompId;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZCMFormComponent that = (ZCMFormComponent) o;

        try {
            return Objects.equals(getFormCompId(), that.getFormCompId());
        }
        catch (Exception ex) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            return Objects.hash(getFormCompId());
        }
        catch (Exception ex) {
            return Objects.hash(appLinkName, formLinkName, formCompLabelName);
        }
    }

    @Override
    public String toString() {
        return "ZCMFormComponent [AppLinkName : '" + appLinkName + '\'' +
                ", FormLinkName : '" + formLinkName + '\'' +
                ", FormComponentLabelName : '" + formCompLabelName + '\'' +
                ", FormCompId : " + formCompId +
                ']';
    }
}
