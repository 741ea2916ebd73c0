/*
 * Validates each patch of the context in validation order, logging its component id and type
 * first. The first patch whose validate throws ends the loop, and because postprocess only logs
 * and returns false, that exception propagates out of the chain.
 */
package com.zoho.creator.packages.command;

import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidatePatch implements Filter
{

    private static Logger logger = Logger.getLogger(ValidatePatch.class.getName());

    @Override
    public boolean execute(Context context) throws PatchException, Exception
    {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        PatchContext mainContext = (PatchContext) context;
        for (Patch patch : mainContext.getPatchesSortedByValidationOrder()) {
			logger.log(Level.INFO,
					"executing validate for componentId " + patch.getComponentId() + " componentType " + patch.getComponentType());
			patch.validate();
        }
        // Returning false lets the chain continue to the next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception)
    {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }

}
