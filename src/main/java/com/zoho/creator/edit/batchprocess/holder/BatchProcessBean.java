/*
 * Holds the definition of one batch process as plain mutable state: naming, owning form and
 * application, trigger, criteria as text plus parsed tree and symbol table, batch size, schedule
 * values, variables, status and four workflow beans. Data goes in through setters and comes out
 * through getters. The only logic is lazy creation of the variable list, a case-insensitive lookup
 * by variable name, and isUpdate, which derives its answer from the component status once one is
 * set.
 */
package com.zoho.creator.edit.batchprocess.holder;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

/**
 * No field is initialized and no setter validates its input, so every reference field starts null
 * and sequenceNumber starts at 0 until set.
 */
public class BatchProcessBean implements ComponentBeanStatus {
    
    private String displayName;
    private String linkName;
    private Long batchprocessId;
    private FormBean formBean;
    private String formLinkName;
    private String appLinkName;
    private BatchProcessUtil.TriggerType triggerType;
    private String criteriaString;
    private CommonTree criteriaTree;
    private WorkFlowSymbolTable criteriaSymbolTable;
    private BatchProcessUtil.BatchSize batchSize;
    /**
     * scheduleDateTime is stored apart from scheduleDate and scheduleTime; no setter keeps the
     * three in step, so callers must set whichever form the reader expects.
     */
    private String scheduleDateTime;
    private String scheduleDate;
    private String scheduleTime;
    private BatchProcessUtil.RepeatFrequency repeatFrequency;
    /**
     * Stays null until setVariables or the first addVariable call, so getVariables can return
     * null.
     */
    private List<VariableBean> variables;
    private InitializationWFBean initializationWFBean;
    private ExecutionWFBean executionWFBean;
    private SuccessWFBean successWFBean;
    private FailureWFBean failureWFBean;
    private BatchProcessUtil.BatchProcessStatus status;
    private int sequenceNumber;
    private String createdBy;
    private String modifiedBy;
    /**
     * Backing value for isUpdate; it is overwritten by isUpdate whenever componentStatus is set.
     */
    private boolean isUpdate;
    /**
     * When non-null this decides isUpdate, and only MODIFIED yields true.
     */
    private ComponentMetadataConstants.ComponentStatus componentStatus;
    
    /**
     * Each call builds a new bean with every field unset; nothing is cached or shared between
     * calls.
     */
    public static BatchProcessBean getInstance(){
        BatchProcessBean batchProcessBean = new BatchProcessBean();
        return batchProcessBean;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String batchprocessName) {
        this.displayName = batchprocessName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String batchprocessLinkName) {
        this.linkName = batchprocessLinkName;
    }

    public Long getBatchprocessId() {
        return batchprocessId;
    }

    public void setBatchprocessId(Long batchprocessId) {
        this.batchprocessId = batchprocessId;
    }

    public FormBean getFormBean() {
        return formBean;
    }

    public void setFormBean(FormBean formBean) {
        this.formBean = formBean;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public BatchProcessUtil.TriggerType getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(BatchProcessUtil.TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public String getCriteriaString() {
        return criteriaString;
    }

    public void setCriteriaString(String criteriaString) {
        this.criteriaString = criteriaString;
    }

    public CommonTree getCriteriaTree() {
        return criteriaTree;
    }

    public void setCriteriaTree(CommonTree criteriaTree) {
        this.criteriaTree = criteriaTree;
    }

    public BatchProcessUtil.BatchSize getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(BatchProcessUtil.BatchSize batchSize) {
        this.batchSize = batchSize;
    }

    public List<VariableBean> getVariables() {
        return variables;
    }

    public void setVariables(List<VariableBean> variables) {
        this.variables = variables;
    }

    /**
     * Creates the list on first use. If setVariables stored a caller's list, the variable is
     * appended to that same list object, so the caller sees the addition.
     */
    public void addVariable(VariableBean variableBean) {
        if (variables == null) {
            variables = new ArrayList<VariableBean>();
        }
        variables.add(variableBean);
    }

    /**
     * Compares against getName, not getUpdatedName, and ignores case: a stored name "Total"
     * matches "total" or "TOTAL". Returns false when no list is set or linkName is null; every
     * stored variable needs a non-null name because equalsIgnoreCase is called on it.
     */
    public boolean hasVariable(String linkName) {
        return getVariables() !=null && getVariables().stream().anyMatch(variable -> variable.getName().equalsIgnoreCase(linkName));
    }

    public InitializationWFBean getInitializationWFBean() {
        return initializationWFBean;
    }

    public void setInitializationWFBean(InitializationWFBean initializationWF) {
        this.initializationWFBean = initializationWF;
    }

    public ExecutionWFBean getExecutionWFBean() {
        return executionWFBean;
    }

    public void setExecutionWFBean(ExecutionWFBean executionWF) {
        this.executionWFBean = executionWF;
    }

    public SuccessWFBean getSuccessWFBean() {
        return successWFBean;
    }

    public void setSuccessWFBean(SuccessWFBean successWF) {
        this.successWFBean = successWF;
    }

    public FailureWFBean getFailureWFBean() {
        return failureWFBean;
    }

    public void setFailureWFBean(FailureWFBean failureWF) {
        this.failureWFBean = failureWF;
    }

    public BatchProcessUtil.BatchProcessStatus getStatus() {
        return status;
    }

    public void setStatus(BatchProcessUtil.BatchProcessStatus status) {
        this.status = status;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }
    
    public BatchProcessUtil.RepeatFrequency getRepeatFrequency() {
        return repeatFrequency;
    }

    public void setRepeatFrequency(BatchProcessUtil.RepeatFrequency repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    /**
     * With a status set, the answer is recomputed and written back to the field, overriding
     * setUpdate. After setUpdate(true) and then any status other than MODIFIED, this returns
     * false, and keeps returning false even if the status is later set back to null, because the
     * stored field was changed.
     */
    public boolean isUpdate() {
        if(componentStatus != null ) { 
            isUpdate = this.getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
        } 
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
    
    public WorkFlowSymbolTable getCriteriaSymbolTable() {
        return criteriaSymbolTable;
    }
    
    public void setCriteriaSymbolTable(WorkFlowSymbolTable criteriaSymbolTable) {
        this.criteriaSymbolTable = criteriaSymbolTable;
    }

    public String getFormLinkName() {
        return formLinkName;
    }

    public void setFormLinkName(String formLinkName) {
        this.formLinkName = formLinkName;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }
    
    public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
        this.componentStatus = componentStatus;
    }
    
    public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
        return componentStatus;
    }
    
    /**
     * Non-static inner class, so each instance is bound to an enclosing BatchProcessBean and must
     * be created as outer.new VariableBean().
     */
    public class VariableBean {
       
        private Long variableId;
        private String name;
        /**
         * Kept alongside name; hasVariable looks only at name, so a rename recorded here is not
         * seen by that lookup.
         */
        private String updatedName;
        private BatchProcessUtil.DataType dataType;
        /**
         * Boxed, so it is null until set, unlike the outer bean's primitive sequenceNumber, which
         * defaults to 0.
         */
        private Integer sequenceNumber;

        public Long getVariableId() {
            return variableId;
        }

        public void setVariableId(Long variableId) {
            this.variableId = variableId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(Integer sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }

        public BatchProcessUtil.DataType getDataType() {
            return dataType;
        }

        public void setDataType(BatchProcessUtil.DataType dataType) {
            this.dataType = dataType;
        }

        public String getUpdatedName() {
            return updatedName;
        }

        public void setUpdatedName(String updatedName) {
            this.updatedName = updatedName;
        }
    }

}
