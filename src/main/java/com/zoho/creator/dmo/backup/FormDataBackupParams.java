/*
 * Holds backup parameters for a form's records: the form and a list of its fields, next to the
 * inherited file name, resume key, mode and window, built with create() and chained setters.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

public class FormDataBackupParams extends DataBackupParams<FormDataBackupParams> {

    private ZCForm form;
    private List<ZCFormField> fields;

    public static FormDataBackupParams create() {
        return new FormDataBackupParams();
    }

    @Override
    protected FormDataBackupParams self() {
        return this;
    }
    
    public FormDataBackupParams form(ZCForm form) {
        this.form = form;
        return this;
    }

    /**
     * Keeps the given list reference as it is, without copying.
     */
    public FormDataBackupParams fields(List<ZCFormField> formFields) {
        this.fields = formFields;
        return this;
    }

    public ZCForm getForm(){
        return this.form;
    }
    
    public List<ZCFormField> getFields(){
        return this.fields;
    }

}
