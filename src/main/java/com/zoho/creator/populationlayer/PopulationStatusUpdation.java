/*
 * Hands the shared post-process queue to the context's status updator, as a layer placed after
 * ScheduleLayer. PopulationEngine adds it only when an updator is set, so the updator is non-null
 * on that path. Any failure rolls back the installation, is logged and propagates, which keeps the
 * final non-reversible layer from running.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class PopulationStatusUpdation extends PopulatorChain{
    private static final Logger LOGGER = Logger.getLogger(PopulationStatusUpdation.class.getName());
    private static final String FEATURE_TAG = "_CLOSING_LAYER_";

    @Override
    public boolean execute(Context inputContext) throws Exception{
        PopulationContext popContext = (PopulationContext) inputContext;
        PostProcessQueue ppQ = popContext.getRevertHandler().getPostProcessQ();
        try{
            popContext.getStatusUpdator().update(ppQ);
        }catch(InstallationException e){
            popContext.getRevertHandler().revert();
            LOGGER.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::InstallationException in ClosingLayer:::").toString(),e.getMessage());
            // InstallationException propagates as is; other exceptions are wrapped in
            // RuntimeException below.
            throw e;
        } catch(Exception e){
            popContext.getRevertHandler().revert();
            LOGGER.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation ClosingLayer:::").toString(),e.getMessage());
            throw new RuntimeException(e);
        }
        // Returning false passes control to the final layer.
        return false;
    }
    
}
