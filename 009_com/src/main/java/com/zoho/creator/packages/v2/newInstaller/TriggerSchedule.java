/*
 * Starts scheduled post-processing once the installation chain has run. On a production target
 * environment it first asks PackageUtil to trigger an ADLM version cleanup schedule for the
 * batch's install jobs, passing the revert handler's post-process queue. It then walks the fixed
 * module scheduling order and picks the first module whose queued data has schedules. Depending on
 * that module, it either schedules every module in parallel through the ADLM schedule chain or
 * triggers only that module's processor. It returns false on completion, so the chain goes on.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class TriggerSchedule implements Filter {


    private static Logger logger = Logger.getLogger(TriggerSchedule.class.getName());

    @Override
	public boolean execute(Context inputContext) throws Exception {
		InstallerContext installerContext = (InstallerContext)inputContext;
		PostProcessQueue ppQ = installerContext.getRevertHandler().getPostProcessQ();
        EnvironmentsMeta envMeta= MetaManagerBeanImpl.getInstance().getEnvironments();
        // Only production environments get the version cleanup. The target host is cast to
        // TargetEnvironment, so any other host type throws ClassCastException here.
        if (envMeta.getEnvironmentwithEnvironmentID(((TargetEnvironment) installerContext.getTargetHost()).getEnvironmentId()).isProductiontEnvironment()) {
            PackageUtil.triggerAdlmVersionCleanupSchedule(installerContext.getInstallBatch().getInstallJobsList(), installerContext.getInstallBatch().getDeveloperScopeId(), installerContext.getInstallBatch().getLoginUserZUID(), ppQ);
        }
        List<NewPackageModelConstants.PostProcessModules> ppScheduleOrder = NewPackageModelConstants.postPrcoessSchedulingOrder;
        // Order decides the result. The first module in postPrcoessSchedulingOrder that both has
        // an entry in the queue and reports schedules is chosen. If no module qualifies, nothing
        // is scheduled.
        Optional<NewPackageModelConstants.PostProcessModules> firstComp = ppScheduleOrder.stream()
                .filter((module) -> ppQ.getPostProcessData().keySet().contains(module) && ppQ.getPostProcessData().get(module).hasSchedules()).findFirst();
        if (firstComp.isPresent()) {
            // needToDeleteScheduleInput picks between the two modes. Both modes receive the same
            // app IDs with schedules from the queue.
            if (NewPackageModelConstants.needToDeleteScheduleInput(firstComp.get())) {
                logger.log(Level.SEVERE, ":::::::Parallel Scheduling all modules:::::::");
                ADLMScheduleUtil.triggerParallelSchedulesinADLMScheduleChain(firstComp.get(), ppQ.getAppIdswithSchedule());
            } else {
                firstComp.get().getPostInsProcessor().triggerSchedule(ppQ.getAppIdswithSchedule());
            }
        }

		return false; //CONTINUE processing other command 
	}

	/**
	 * Does no cleanup and returns false, so Commons Chain treats any exception from execute as
	 * unhandled.
	 */
	public boolean postprocess(Context context ,
            Exception exception) {
		return false;
	}

}
