/*
 * Final layer of the population run: a sub-chain that runs the per-component non-reversible
 * changes, then TriggerSchedule, then an optional caller-supplied chain, in that order. Unlike the
 * earlier layers it neither reverts nor rethrows; any Exception is logged with its stack trace.
 */
package com.zoho.creator.populationlayer;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class NonReversibleLayer extends PopulatorChain{
    private static final Logger LOGGER = Logger.getLogger(NonReversibleLayer.class.getName());
    private static final String FEATURE_TAG = "_FINAL_LAYER_";
    
    /**
     * Used when the context carries a non-reversible chain, which runs after the two built-in
     * commands.
     */
    private NonReversibleLayer(PopulatorChain popChain){
    	addCommand(new DoNonReversibleAppChanges());
        addCommand(new TriggerSchedule());
        addCommand(popChain);
    }
    
    private NonReversibleLayer(){
        addCommand(new DoNonReversibleAppChanges());
        addCommand(new TriggerSchedule());
    }
    
    public static NonReversibleLayer getDefaultInstance(){
    	return new NonReversibleLayer();
    }
    
    public static NonReversibleLayer getInstance(PopulatorChain popChain){
    	return new NonReversibleLayer(popChain);
    }
    
    @Override
    public boolean execute(Context inputContext) throws ADLMEngineException {
        try{
            // executeChain runs the added commands rather than this override; a command returning
            // true ends the sub-chain early and that value is returned.
            return executeChain(inputContext);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC).append(FEATURE_TAG).append(":::Error in Installation FinalLayer execute:::").toString(),e);
        }
        return false;
    }
}
