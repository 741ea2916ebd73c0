/*
 * Chain step that asks each patch, in validation order, to fill its patch variables. Some patches
 * are skipped by action and status, and the first failure is logged with the component's identity
 * and rethrown, so later patches are left unfilled and the chain sees the exception.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FillPatchVariables implements Filter 
{
	private static Logger logger = Logger.getLogger(FillPatchVariables.class.getName());
	
	    @Override
	    public boolean execute(Context paramContext) throws Exception
	    {
	        logger.log(Level.INFO, "executing " + this.getClass().getName());

	    	PatchContext mainContext = (PatchContext) paramContext;
	    	
	    	for(Patch patch : mainContext.getPatchesSortedByValidationOrder())
	    	{
	    		try
	    		{
	    			// The first clause skips unchanged (NONE) components during INSTALL; the
	    			// second skips patches marked deleted when its action test holds.
	    			if((mainContext.getAction().equals(PackageConstants.Action.INSTALL) && patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) || (( !mainContext.getAction().equals(PackageConstants.Action.INSTALL) || !mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)  ) && patch.isMarkedDeleted() ))
	    			{
	    				continue;
	    			}
			        logger.log(Level.INFO, "executing FillPatchVariables for componentId "+patch.getComponentId()+" component name "+patch.getComponentName()+" componentType "+patch.getComponentType());

	    			patch.fillPatchVariables();
	    		}
	    		catch(Exception e)
	    		{
	    			logger.log(Level.SEVERE, "Exception occurred while executing FillPatchVariables for componentId {0} component name {1} componentCategoryName {2} componentType {3}", new Object[]{patch.getComponentId(),patch.getComponentName(),patch.getComponentCategoryName(),patch.getComponentType()});
	    			// Rethrowing passes the original exception on to the chain after the component
	    			// details are logged.
	    			throw e;
		    	}
	    	}
	    	
		    // Returning false lets the chain continue to the next command.
		    return false;
		}

		public boolean postprocess(Context paramContext, Exception paramException) 
		{
			logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());

			return false;
		}

}
