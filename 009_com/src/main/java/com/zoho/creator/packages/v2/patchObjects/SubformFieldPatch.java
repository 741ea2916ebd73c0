/*
 * Adds to FormFieldPatch a way to find the link name of the main form that holds the inline
 * subform this field belongs to; everything else is inherited.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class SubformFieldPatch extends FormFieldPatch {
    private SubformFieldPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
        super(packageComponentTypes, componentId);
    }

    protected static SubformFieldPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId){
        return new SubformFieldPatch(packageComponentTypes, componentId);
    }

    public String getMainFormName() throws Exception{
        ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(this.componentId);
        // Walks from the field to its subform, then to the main-form field that embeds that
        // subform, then to the main form.
        return zcformfield.getForm().getParentFieldForInlineSubForm().getForm().getLinkName();
    }
}
