/*
 * Runs the integration step of each component in the shared post-process queue, passing each
 * entry's post-installation processor its metadata object, as one layer of the main population
 * chain. The first failure rolls back the installation through the context's revert handler, is
 * logged with the component name and propagates, which stops the remaining entries and every later
 * layer.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class IntegrationLayer extends PopulatorChain {
    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());
    private static final String FEATURE_TAG = "_INTEG_LAYER_";

    @Override
    public boolean execute(Context inputContext) throws ADLMEngineException {
        // The cast assumes the engine passed a PopulationContext; any other Context fails here
        // with ClassCastException.
        PopulationContext popContext = (PopulationContext) inputContext;
        PostProcessQueue postProcessQ = popContext.getRevertHandler().getPostProcessQ();
        postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
            try {
                comp.getPostInsProcessor().executeIntegrationLayer(metaObj);
            } catch (InstallationException e) {
                // The rollback is done before the failure leaves the layer; the exception then
                // propagates unchanged.
                popContext.getRevertHandler().revert();
                logger.log(Level.SEVERE,
                        new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::InstallationException in IntegrationLayer for Comptype ")
                                .append(comp.name()).append(":::").toString(),
                        e.getMessage());
                throw e;
            } catch (Exception e) {
                popContext.getRevertHandler().revert();
                logger.log(Level.SEVERE,
                        new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation IntegrationLayer for Comptype ")
                                .append(comp.name()).append(":::").toString(),
                        e.getMessage());
                // Other exceptions are wrapped because the forEach callback cannot throw checked
                // exceptions.
                throw new RuntimeException(e);
            }
        });
        // Returning false tells the main chain to go on to the next layer.
        return false;
    }
}
