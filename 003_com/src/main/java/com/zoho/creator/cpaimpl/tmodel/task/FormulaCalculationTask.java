/*
 * Runs one scheduled step of a formula-calculation split job. It looks up the job tied to the
 * schedule's id, moves it to RUNNING when it has no status yet, and lets CalcJobProcessor do the
 * work. Afterwards it either schedules the next task or, once the processor reports a stage other
 * than RUNNING, records that stage and deletes the job. A failed lookup or a missing job ends the
 * run after a log entry, and later failures are logged but not rethrown, so the scheduler never
 * sees them.
 */
package com.zoho.creator.cpaimpl.tmodel.task;

import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormulaCalculationTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(FormulaCalculationTask.class.getName()); 
    
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception 
    {
        FormulaCalcSplitJob formulaCalcSplitJob;
        try {
            // The schedule id serves as the task id that locates the split job. A job of another
            // class would throw ClassCastException here, and the catch below handles it.
            formulaCalcSplitJob = (FormulaCalcSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.FORMULA_CALCULATION);
        }
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting formula calculation job object. Exception : {0}", new Object[]{exception});
            return;
        }

        if (Objects.isNull(formulaCalcSplitJob)) {
            LOGGER.log(Level.SEVERE, "Formula Calculation Split Job Object is null");
            return;
        }

        try {
            // Only a job with no status yet is moved to RUNNING; a job that already has a status
            // keeps it.
            if (Objects.isNull(formulaCalcSplitJob.getSplitJobStatus())) {
                SplitJobUtil.updateJobStage(formulaCalcSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
            }
            CalcJobProcessor calcJobProcessor = new CalcJobProcessor(formulaCalcSplitJob);
            calcJobProcessor.process();
            
            if (calcJobProcessor.canScheduleNextTask()) {
                SplitJobManager.scheduleNextSplitJobTask(formulaCalcSplitJob.getJobId(), formulaCalcSplitJob.getJobType());
            }
            else{
                // When no next task is due and the stage is still RUNNING, nothing is updated or
                // deleted and the job stays as it is. Any other stage is stored first and the job
                // is deleted after.
                if (!calcJobProcessor.getJobStage().equals(SplitJobEnums.JobStage.RUNNING)) {
                    SplitJobUtil.updateJobStage(formulaCalcSplitJob.getJobId(), calcJobProcessor.getJobStage());
                    SplitJobUtil.deleteSplitJob(formulaCalcSplitJob.getJobId());
                }
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while update job stage/ deleting the job/ scheduling next task. Exception : {0}", new Object[]{e});
        }
        
    }
}
