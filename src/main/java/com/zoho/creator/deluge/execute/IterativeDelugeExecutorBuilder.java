/*
 * Collects the inputs for an IterativeDelugeExecutor through chained setters and turns a
 * formula-field list into a workflow-ID-to-component-ID map. It checks all four inputs for null
 * before constructing the executor.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class IterativeDelugeExecutorBuilder {

    private HashMap<String, Object> systemProps;
    private String appLinkName;
    private String formLinkName;
    HashMap<Long,Long> formulaFields;
    private Logger logger = Logger.getLogger(IterativeDelugeExecutor.class.getName());

    public IterativeDelugeExecutorBuilder systemProps(HashMap<String, Object> systemProps) {
        this.systemProps = systemProps;
        return this;
    }

    public IterativeDelugeExecutorBuilder appLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
        return this;
    }

    public IterativeDelugeExecutorBuilder formLinkName(String formLinkName) {
        this.formLinkName = formLinkName;
        return this;
    }

    /**
     * Each field is keyed by the file ID of its form-script workflow entity and maps to its
     * component ID. For example, fields with file IDs 10 and 11 give {10→A, 11→B}; two fields with
     * the same file ID leave only the later one.
     */
    public IterativeDelugeExecutorBuilder formulaFields(List<ZCFormField> formulaFields){
        HashMap<Long, Long> formulaFieldMap = new HashMap<Long, Long>();
        for (ZCFormField field : formulaFields){

            formulaFieldMap.put(field.getFormScriptWorkflowEntity().getFileId(), field.getFormComponentId());
        }
        this.formulaFields = formulaFieldMap;
        return this;
    }

    public IterativeDelugeExecutor build() throws Exception {

        // Validation runs first because the executor constructor immediately dereferences every
        // input.
        validateInputs();
        return new IterativeDelugeExecutor(this.systemProps, this.appLinkName, this.formLinkName, this.formulaFields);
    }

    private void validateInputs() throws Exception {

        // The first null input throws a NullPointerException, and its message lists all four
        // values, so the log shows which one was missing.
        for (Object obj : new Object[]{systemProps, appLinkName, formLinkName, formulaFields}) {
            Objects.requireNonNull(obj, "Null data in formula calculation --- systemProps :: " + systemProps + " :: appLinkName " + appLinkName + " :: formLinkName :: " + formLinkName + " :: formulaFields " + formulaFields);
        }

    }

}
