/*
 * Renames an existing data space from the context's space ID to its modified space ID, as one
 * command of a commons-chain workspace chain. When no space exists under the original ID, it sets
 * "Space Not Exists" and returns true, which ends the chain. After a rename it returns false, so
 * the chain continues.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class CheckAndUpdateDataSpace implements Filter{
	
    private static Logger logger = Logger.getLogger(CheckAndUpdateDataSpace.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
        logger.log(Level.INFO, "executing "+this.getClass().getName());
        WorkspaceContext mainContext = (WorkspaceContext)paramContext;
        String spaceId = mainContext.getSpaceId();
        String modifiedSpaceId = mainContext.getModifiedSpaceId();
        Collaboration c = (Collaboration)BeanUtil.lookup("CollaborationBean");
        if (!c.dataSpaceExists(spaceId)) {
            mainContext.setResponseMessage("Space Not Exists");
            logger.log(Level.SEVERE,"Space Not Exists :: ZUID - "+spaceId+" & modifiedSpaceId - "+modifiedSpaceId);
            return true;
        }
        else {		       
            // Reached only after the existence check, so the rename never runs for a missing
            // space.
            c.updateDataSpaceName(spaceId, modifiedSpaceId);
            mainContext.setResponseMessage("Space Modified");
            logger.log(Level.SEVERE,"Space Modified :: ZUID - "+spaceId+" & modifiedSpaceId - "+modifiedSpaceId);    
        }			  
        return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
        logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
