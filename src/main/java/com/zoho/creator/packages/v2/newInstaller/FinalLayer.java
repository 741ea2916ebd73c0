/*
 * Final installation layer. It adds DoNonReversibleAppChanges and then TriggerSchedule, and runs
 * them through the parent layer's execute. Any exception is logged and not rethrown, and the
 * method always returns false.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.DoNonReversibleAppChanges;
import com.zoho.creator.AtomicAPI.TriggerSchedule;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class FinalLayer extends InstallationLayer{

	private static final Logger LOGGER = Logger.getLogger(FinalLayer.class.getName());

	private static final String FEATURE_TAG = "_FINAL_LAYER_";
	
	@Override
	public boolean execute(Context inputContext) throws ADLMEngineException {
		
        try
        {
        	// Commands are added on every call to execute, in this order.
        	addCommand(new DoNonReversibleAppChanges());
            addCommand(new TriggerSchedule());
            
        	super.execute(inputContext);
        }catch (Exception e) {
        	LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+FEATURE_TAG+":::Error in Installation FinalLayer execute:::",e);
        }
        
        return false;
	}
}
