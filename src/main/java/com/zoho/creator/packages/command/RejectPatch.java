/*
 * A chain step that logs its own run, casts the context and returns false without changing
 * anything, so the chain proceeds; its postprocess likewise only logs and leaves any chain
 * exception unhandled.
 */
package com.zoho.creator.packages.command;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class RejectPatch implements Filter
{
    private static Logger logger = Logger.getLogger(RejectPatch.class.getName());

    @Override
    public boolean execute(Context context) throws Exception
    {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        PatchContext mainContext = (PatchContext) context;
        
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception)
    {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }

}
