/*
 * Holds the settings of a form prompt action and builds its two kinds, update-field and open-form,
 * as inner subclasses tied to the bean that created them. Those subclasses read and write the
 * workflow flag of the creating bean, not their own. Each subclass keeps an ordered list of
 * PromptActionFormComponent entries, numbered from 1 in the order they are added. Each component
 * gets a type code: 1 for visible fields, 2 for plain values and 3 for values recognised as system
 * variables.
 */
package com.zoho.creator.edit.blueprint.promptaction.bean;

import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.bean.FormBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormPromptActionBean extends PromptActionBean {

    private String formLinkName;
    private FormBean formBean;
    private FormBean baseFormBean;
    private int recordActionType;
    /**
     * Starts as true. Only the inner action beans expose it, and they do so through their outer
     * bean.
     */
    private boolean isWorkflowEnabled = true;
    /**
     * A HashSet, so adding the same component id twice keeps only one copy.
     */
    private Set<Long> usedFieldComponentIds = new HashSet<Long>();

    public static FormPromptActionBean getInstance(){
        return new FormPromptActionBean();
    }

    public String getFormLinkName() {
        return formLinkName;
    }

    public void setFormLinkName(String formLinkName) {
        this.formLinkName = formLinkName;
    }

    public FormBean getFormBean() {
        return formBean;
    }

    public void setFormBean(FormBean formBean) {
        this.formBean = formBean;
    }

    public FormBean getBaseFormBean() {
        return baseFormBean;
    }

    public void setBaseFormBean(FormBean baseFormBean) {
        this.baseFormBean = baseFormBean;
    }

    public int getRecordActionType() {
        return recordActionType;
    }

    public void setRecordActionType(int recordActionType) {
        this.recordActionType = recordActionType;
    }

    /**
     * Returns the live set, so changes a caller makes to it change this bean.
     */
    public Set<Long> getUsedFieldComponentIds() {
        return usedFieldComponentIds;
    }

    /**
     * Despite the setter name, this adds one id to the set rather than replacing the set. A null
     * id is stored as an element.
     */
    public void setUsedFieldComponentIds(Long usedFieldComponentId) {
        this.usedFieldComponentIds.add(usedFieldComponentId);
    }

    /**
     * Inner classes need an outer instance, so these factories create one bound to this bean, and
     * the new action shares this bean's workflow flag.
     */
    public UpdateFieldActionBean createUpdateFieldAction(){
        return new UpdateFieldActionBean();
    }

    public OpenFormActionBean createOpenFormAction(){
        return new OpenFormActionBean();
    }

    /**
     * This class also extends the outer class, so it has its own copies of the outer fields. Its
     * workflow getter and setter, however, work on the creating bean's flag, not on its own.
     */
    public class UpdateFieldActionBean extends FormPromptActionBean{
        private List<PromptActionFormComponent> visibleFields = new ArrayList<>();

        public boolean isWorkflowEnabled() {
            return FormPromptActionBean.this.isWorkflowEnabled;
        }

        public void setIsWorkflowEnabled(boolean workflowEnabled) {
            FormPromptActionBean.this.isWorkflowEnabled = workflowEnabled;
        }

        public List<PromptActionFormComponent> getVisibleFields() {
            return visibleFields;
        }

        /**
         * Appends one type-1 component per link name, numbering from the current list size. For
         * example, with an empty list, [a, b] gives a=1 and b=2, and a later call with [c] gives
         * c=3. Duplicate names are added again, not merged.
         */
        public void setVisibleFields(List<String> visibleFields) {
            for(String fieldLinkName : visibleFields){
                PromptActionFormComponent field = FormPromptActionBean.this.new PromptActionFormComponent(fieldLinkName);
                field.setType(1);
                field.setSequenceNumber(this.visibleFields.size() + 1);
                this.visibleFields.add(field);
            }
        }
    }

    public class OpenFormActionBean extends FormPromptActionBean{
        private List<PromptActionFormComponent> fieldMapping = new ArrayList<>();

        public boolean isWorkflowEnabled() {
            return FormPromptActionBean.this.isWorkflowEnabled;
        }

        public void setIsWorkflowEnabled(boolean workflowEnabled) {
            FormPromptActionBean.this.isWorkflowEnabled = true;
        }

        public List<PromptActionFormComponent> getFieldMapping() {
            return fieldMapping;
        }

        /**
         * The mapping's type is chosen inside setValue, so fieldValue must not be null.
         */
        public void addFieldMapping(String linkName, String fieldValue){
            PromptActionFormComponent fieldComp = FormPromptActionBean.this.new PromptActionFormComponent(linkName);
            fieldComp.setValue(fieldValue);
            fieldComp.setSequenceNumber(this.fieldMapping.size() + 1);
            this.fieldMapping.add(fieldComp);
        }
    }

    public PromptActionFormComponent getPromptActionFormComponent(String linkName){
        return new PromptActionFormComponent(linkName);
    }

    public class PromptActionFormComponent{
        private String value;
        private int type;
        private String linkName;
        private int sequenceNumber;

        public PromptActionFormComponent(String linkName) {
            this.linkName = linkName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
            // The value is trimmed only for the system-variable check, and the stored value keeps
            // its spaces. A null value is stored first and then throws NullPointerException here.
            if(BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(value.trim())){
                setType(3);
            } else{
                setType(2);
            }
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLinkName() {
            return linkName;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(int sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }
    }
}
