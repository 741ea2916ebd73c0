/*
 * Adds a Zuid_Spaceid_Mapping row that ties a user's creator id to a space's creator id under the
 * context's account key. For each side it prefers the holder left by a registration filter earlier
 * in the same chain, so it must run after those filters. Otherwise it uses a Long id set on the
 * context, and with neither, that column stays unset.
 */
package com.zoho.creator.authorization.publicdb;

import com.adventnet.persistence.Row;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class AddOwnWorkspace implements Filter{
	
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(AddOwnWorkspace.class.getName());
	@Override
	public boolean execute(Context ctx) throws Exception {
		PublicDBContext publicDBctx = (PublicDBContext)ctx;
		Row zuidspaceidRow = new Row("Zuid_Spaceid_Mapping");		
		if(publicDBctx.getZuidCreatorUserIdUVH() != null){
			zuidspaceidRow.set("ZUID_CREATOR_USER_ID",publicDBctx.getZuidCreatorUserIdUVH());
		}else if(publicDBctx.getZuidCreatorUserId() != null){
			zuidspaceidRow.set("ZUID_CREATOR_USER_ID",publicDBctx.getZuidCreatorUserId());
		}
		if(publicDBctx.getSpaceIdCreatorUserIdUVH() != null){
			zuidspaceidRow.set("SPACE_ID_CREATOR_USER_ID",publicDBctx.getSpaceIdCreatorUserIdUVH());
		}else if(publicDBctx.getSpaceIdCreatorUserId() != null){
			zuidspaceidRow.set("SPACE_ID_CREATOR_USER_ID",publicDBctx.getSpaceIdCreatorUserId());
		}
		zuidspaceidRow.set("ZC_ACCOUNT_ID",publicDBctx.getSurrogateKey());
		publicDBctx.getDataObject().addRow(zuidspaceidRow);
		return false;
	}

	@Override
	public boolean postprocess(Context ctx, Exception exception) {
		return false;
	}

}
