/*
 * Runs the non-reversible step of each component in the shared post-process queue as the first
 * command of the final layer. Failures are logged with their stack trace and swallowed: a failing
 * component does not stop the others, nothing is reverted, and the method returns false so
 * TriggerSchedule runs next.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class DoNonReversibleAppChanges extends PopulatorChain{
    private static final Logger LOGGER = Logger.getLogger(DoNonReversibleAppChanges.class.getName());
    private static final String FEATURE_TAG = "_NONREVERSIBLE_LAYER_";

    @Override
    public boolean execute(Context inputContext) throws Exception{
        PopulationContext popContext = (PopulationContext) inputContext;
        try{
            PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
            ppQ.getPostProcessData().forEach((comp,metaObj)->{
                try {
                    comp.getPostInsProcessor().executeNonReversibleLayer(metaObj);
                } catch (Exception e1) {
                    // Catching inside the loop keeps one component's failure from skipping the
                    // rest.
                    LOGGER.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation FinalLayer DoNonReversibleAppChanges for Comp ").append(comp.name()).toString(),e1);
                }
            });
        }catch(Exception e){
            // This outer catch covers failures in fetching or iterating the queue itself.
            LOGGER.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation FinalLayer DoNonReversibleAppChanges :::").toString(),e);
        }
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exc){
        return false;
    }
}
