/*
 * Identifies one option of a picklist field by pairing a form component with the option's value
 * string, and reports the module name used for picklist options. Both parts are fixed at
 * construction, and equality, hashing and the text form use only those two, so component equality
 * follows the resolved-id rule of ZCMFormComponent.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import java.util.Objects;

public class ZCMFormPicklistOption implements ModuleCompositeValue {

    private final String optionValue;
    private final ZCMFormComponent formComp;

    public ZCMFormPicklistOption(ZCMFormComponent formComp, String optionValue) {
        this.formComp = formComp;
        this.optionValue = optionValue;
    }

    public ZCMFormComponent getFormComp() {
        return formComp;
    }

    public String getOptionValue() {
        return optionValue;
    }

    @Override
    public String getModuleName() {
        return "_Form_Picklist_Option";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZCMFormPicklistOption that = (ZCMFormPicklistOption) o;
        // Delegates to ZCMFormComponent.equals, which may run metadata lookups to resolve
        // component ids.
        return Objects.equals(formComp, that.formComp)
                && Objects.equals(optionValue, that.optionValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formComp, optionValue);
    }

    @Override
    public String toString() {
        return "ZCMFormPicklistOption [FormComponent : " + formComp +
                ", OptionValue : '" + optionValue + '\'' +
                ']';
    }
}
