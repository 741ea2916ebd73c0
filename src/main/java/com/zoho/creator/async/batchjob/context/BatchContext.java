/*
 * Holds the run-time state of one batch job task: ids, parameters, stage, usage bucket, creating
 * user, result and failure details. Recording a failure sets the result and trace and allows only
 * certain failed-block combinations. A nested StateHolder keeps job variables by name, checks
 * updates against each variable's type, and writes them out through BatchJobDBUtil under this job
 * id.
 */
package com.zoho.creator.async.batchjob.context;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.async.batchjob.BatchJobParams;
import com.zoho.creator.async.batchjob.Variable;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.async.common.ExecutableContext;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BatchContext extends ExecutableContext {

    private final Long jobId;
    private final Long taskId;
    private final StateHolder stateHolder;
    private BatchJobParams jobParams;
    private FnBeanEnums.UsageBucket usageBucket;
    private BatchEnums.JobStage jobStage;
    private Long createdUserZuid;
    private BatchEnums.JobResult jobResult;
    private BatchEnums.FailedBlock[] failedBlocks;
    private String errorTrace;
    private Object jobDetail;
    private BatchBlockUsageHolder batchBlockUsageHolder;
    /**
     * Package-private, so contexts are built within this package. ruleId is handed to the
     * superclass rather than kept here, and the state holder always starts empty.
     */
    BatchContext(Long ruleId, Long jobId, Long taskId) {
        super(ruleId);
        this.jobId = jobId;
        this.taskId = taskId;
        this.stateHolder = new StateHolder();
    }

    public Long getJobId() {
        return jobId;
    }

    public Long getTaskId() {
        return taskId;
    }

    /**
     * The rule id is held by the superclass as the context id given in the constructor.
     */
    public Long getRuleId(){
        return getContextId();
    }

    public BatchJobParams getBatchJobParams() {
        return jobParams;
    }

    void setBatchJobParams(BatchJobParams jobParams) {
        this.jobParams = jobParams;
    }

   public BatchEnums.JobStage getJobStage() {
        return jobStage;
    }

    public void setJobStage(BatchEnums.JobStage jobStage) {
        this.jobStage = jobStage;
    }
    public FnBeanEnums.UsageBucket getUsageBucket() {
        return usageBucket;
    }

    public void setUsageBucket(FnBeanEnums.UsageBucket usageBucket) {
        this.usageBucket = usageBucket;
    }

    public BatchEnums.JobResult getJobResult() {
        return jobResult;
    }
    public void markSuccess() {
        this.jobResult = BatchEnums.JobResult.SUCCESS;
    }

    /**
     * Result and trace are set before the block is added, so when the combination is rejected,
     * both fields have already been overwritten. EXECUTION followed by FINISH keeps the later
     * trace and lists both blocks.
     */
    public void markFailure(BatchEnums.FailedBlock failedBlock,String errorTrace) throws BatchJobException {
        this.jobResult = BatchEnums.JobResult.FAILURE;
        this.errorTrace = errorTrace;
        addFailedBlock(failedBlock);
    }

    public Long getCreatedUserZuid() {
        return createdUserZuid;
    }

    public void setCreatedUserZuid(Long createdUserZuid) {
        this.createdUserZuid = createdUserZuid;
    }

    public String getErrorTrace() {
        return errorTrace;
    }

    public BatchEnums.FailedBlock[] getFailedBlocks() {
        return failedBlocks;
    }

    // Only an EXECUTION failure followed by a FINISH failure may be combined.
    private void addFailedBlock(BatchEnums.FailedBlock currentFailedBlock) throws BatchJobException {
        if(failedBlocks == null) {
            failedBlocks = new BatchEnums.FailedBlock[1];
            failedBlocks[0] = currentFailedBlock;
        }
        else{
            // Only the first element is checked, so for example FINISH then EXECUTION, or
            // EXECUTION twice, throws CANNOT_FAIL_BATCH_JOB.
            BatchEnums.FailedBlock alreadyFailedBlock = failedBlocks[0];
            if(alreadyFailedBlock == BatchEnums.FailedBlock.EXECUTION && currentFailedBlock == BatchEnums.FailedBlock.FINISH){
                failedBlocks = new BatchEnums.FailedBlock[] {alreadyFailedBlock, currentFailedBlock};
            }
            else{
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FAIL_BATCH_JOB," Invalid combination of failed blocks. Already Failed Block - "+alreadyFailedBlock+", Current Failed Block - "+currentFailedBlock);
            }
        }
    }

    public StateHolder getStateHolder() {
        return stateHolder;
    }

    public Object getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(Object jobDetail) {
        this.jobDetail = jobDetail;
    }

    public BatchBlockUsageHolder getBatchBlockUsageHolder() {
        return batchBlockUsageHolder;
    }

    public void setBatchBlockUsageHolder(BatchBlockUsageHolder batchBlockUsageHolder) {
        this.batchBlockUsageHolder = batchBlockUsageHolder;
    }

    /**
     * Inner (non-static) class, so persistStates can use the enclosing context's jobId; each
     * context owns one instance.
     */
    public class StateHolder{
        /**
         * Keyed by variable name, matching Variable's name-based equality; each entry pairs the
         * Variable with its current value.
         */
        private final Map<String, Pair<Variable, Object>> jobStates = new HashMap<>();

        /**
         * Returns a read-only view: callers cannot add or remove entries through it, but they do
         * see later changes.
         */
        public Map<String, Pair<Variable, Object>> getStates() {
            return Collections.unmodifiableMap(jobStates);
        }

        /**
         * A duplicate is found by name and rejected with VARIABLE_ALREADY_EXISTS; the initial
         * value is stored without running validate.
         */
        public void addState(Variable newVariable,Object value) throws AsyncException {
            if(jobStates.containsKey(newVariable.getName())) {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.VARIABLE_ALREADY_EXISTS, "Duplicate variable is getting added");
            }

            jobStates.put(newVariable.getName(), new Pair(newVariable, value));
        }

        public void removeState(String name) {
                jobStates.remove(name);
        }

        /**
         * A missing name throws NO_SUCH_VARIABLE_EXISTS. Otherwise the value is validated against
         * the variable's data type and replaces the pair's right side in place, so a rejected
         * value leaves the old one.
         */
        public void setStateValue(String name,Object value) throws AsyncException {
            Pair<Variable,Object> variableValuePair = jobStates.get(name);
            Variable variable = variableValuePair == null ? null : (Variable) variableValuePair.getLeft();
            if(variable != null) {
                Variable.Util.validate(variable.getDataType(),name,value);
                variableValuePair.setRight(value);
                return;
            }
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_VARIABLE_EXISTS,"No such state exists in the job.");
        }

        /**
         * Hands the whole map, with every variable and value, to BatchJobDBUtil together with the
         * enclosing job id.
         */
        public void persistStates() throws DataAccessException {
               BatchJobDBUtil.persistBatchJobState(jobId,jobStates);
        }
    }
}
