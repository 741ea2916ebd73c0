/*
 * Chain step that runs generate() on the patches of a package, optionally first sending a progress
 * message through PackageUtil.sendWmsMessage. Patches marked deleted are skipped; for SANDBOX
 * packages only changed components, or all of them on version 0.0, are generated, while other
 * creation types generate every remaining patch. Any failure is logged with the component details
 * and rethrown, stopping the loop.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class GeneratePatch implements Filter 
{
	private static Logger logger = Logger.getLogger(GeneratePatch.class.getName());
	
	    @Override
	    public boolean execute(Context paramContext) throws PatchException, Exception
	    {
	        logger.log(Level.INFO, "executing " + this.getClass().getName());

	    	PatchContext mainContext = (PatchContext) paramContext;
	    	
	    	float totalPatches = mainContext.getPatches().size();

	    	// Spreads 60 progress units over the patches: 4 patches give 15.0, and with no patches
	    	// the float division gives Infinity rather than throwing.
	    	float progressSize = (float)60/totalPatches;

	    	if(mainContext.isLogNeeded()) {
	    		String id = "generate_Preparing_"+System.currentTimeMillis();
	    		// The per-patch share is appended to the message text, for example "Assembling all
	    		// changes...15.0".
	    		String message = "Assembling all changes..."+progressSize;
	    		// The message is addressed by package id and the login user's zuid, with
	    		// "generatepatch" as its second argument.
	    		PackageUtil.sendWmsMessage(mainContext.getZCPackage().getPackageEntity().getPackageId().toString(), "generatepatch", id, message, mainContext.getLoginUser().getZuid().toString(), null);
	    	}

	    	for(Patch patch : mainContext.getPatches())
	    	{
	    		try
	    		{
	    			if(!patch.isMarkedDeleted())
    				{
	    				if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX))
		    			{
		    				// Unchanged components are skipped unless this is the first version
		    				if(!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) || mainContext.getVersion().equals("0.0"))
		    				{
		    		        	logger.log(Level.INFO, "executing generate for componentId "+patch.getComponentId()+" componentType "+patch.getComponentType());
		    		        	patch.generate();
		    				}
		    			}
		    			else
		    			{
		    	        	logger.log(Level.INFO, "executing generate for componentId "+patch.getComponentId()+" componentType "+patch.getComponentType());
		    	        	patch.generate();
		    			}
    				}
	    		}
	    		catch(Exception e)
	    		{
	    			logger.log(Level.SEVERE, "Exception occurred while executing generate for componentId :: {0}  component name  :: {1} componentCategoryName :: {2} componentType :: {3}", new Object[]{patch.getComponentId(),patch.getComponentName(),patch.getComponentCategoryName(),patch.getComponentType()});
	    			throw e;
		    	}
	    	}
	    	
		    // Returning false lets the chain continue.
		    return false;
		}

		/**
		 * Returning false reports that any exception was not handled here.
		 */
		public boolean postprocess(Context paramContext, Exception paramException) 
		{
			logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());

			return false;
		}

}
