/*
 * Commons Chain filter that writes the data object collected in a PublicDBContext through the
 * requires-write persistence.
 */
package com.zoho.creator.authorization.publicdb;

import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PersistPublicDB implements Filter{
	private static Logger logger = Logger.getLogger(AddNewSpace.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		// The cast throws ClassCastException if the chain runs with any other Context type.
		PublicDBContext publicDBContext = (PublicDBContext) context;
		// Null or empty data objects are skipped, so nothing is written.
		if(publicDBContext.getDataObject() != null && !publicDBContext.getDataObject().isEmpty()) {
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(publicDBContext.getDataObject());
			logger.severe("Public DB Entries updation success");
		}
		// Returning false lets the chain continue to later commands.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// False reports that any exception was not handled here.
		return false;
	}

}
