/*
 * Persists the rows that earlier filters gathered in the shared context's data object, using the
 * "Public" persistence in one add call. The write is skipped when the data object is null or
 * empty, and returning false lets the chain continue.
 */
package com.zoho.creator.authorization.publicdb;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PersistPublicDB implements Filter{

	private static Logger logger = Logger.getLogger(AddNewSpace.class.getName());

	public boolean execute(Context ctx) throws Exception{
		PublicDBContext publicDBCtx = (PublicDBContext)ctx;
		if(publicDBCtx.getDataObject()!=null && !publicDBCtx.getDataObject().isEmpty()){
			AppCreatorUtil.getPersistence("Public").add(publicDBCtx.getDataObject());
			logger.severe("Public DB Entries updation success");
		}
		return false;
	}

	public boolean postprocess(Context ctx, Exception exception){
		return false;
	}
}
