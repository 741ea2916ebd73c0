/*
 * Builds the rows that register a user and adds them to the context's shared data object for a
 * later persist filter: a Creator_ScreenNames row for the screen name, a Creator_Zids row linked
 * to it, and a Zuids row linked to that. Generated ids exist only as UniqueValueHolders at execute
 * time, so execute stores those holders on the context. Postprocess, which the chain runs after
 * the later filters, reads the Long ids back from the rows.
 */
package com.zoho.creator.authorization.publicdb;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class AddNewCreatorUser implements Filter{
@SuppressWarnings("unused")
private static Logger logger = Logger.getLogger(AddNewCreatorUser.class.getName());
	public boolean execute(Context ctx) throws Exception{
		PublicDBContext publicDBCtx = (PublicDBContext)ctx;
		Row creatorScreenNameRow = new Row("Creator_ScreenNames");
		creatorScreenNameRow.set("SCREEN_NAME",publicDBCtx.getZuidScreenName());
		creatorScreenNameRow.set("ZC_ACCOUNT_ID",publicDBCtx.getSurrogateKey());
		publicDBCtx.getDataObject().addRow(creatorScreenNameRow);
		// Stored so later filters in the same chain can point at this row before its id exists.
		publicDBCtx.setZuidScreenNameIdUVH((UniqueValueHolder)creatorScreenNameRow.get("SCREEN_NAME_ID"));
		
		Row zuidRow = new Row("Creator_Zids");
		zuidRow.set("ZID",publicDBCtx.getZuid());
		zuidRow.set("SIGNUP_TIME",System.currentTimeMillis());
		// Shares the same holder object, which ties this row to the screen-name row.
		zuidRow.set("SCREEN_NAME_ID",creatorScreenNameRow.get("SCREEN_NAME_ID"));
		zuidRow.set("ZC_ACCOUNT_ID",publicDBCtx.getSurrogateKey());
		publicDBCtx.getDataObject().addRow(zuidRow);
		publicDBCtx.setZuidCreatorUserIdUVH((UniqueValueHolder)zuidRow.get("CREATOR_USER_ID"));
		Row zuidsRow = new Row("Zuids");
		zuidsRow.set("CREATOR_USER_ID",zuidRow.get("CREATOR_USER_ID"));
		publicDBCtx.getDataObject().addRow(zuidsRow);
		return false;
	}
	
	public boolean postprocess(Context ctx, Exception exception){
		PublicDBContext publicDBCtx = (PublicDBContext)ctx;
		try {
			// Looks the rows up by screen name and ZID, and the Long casts rely on the persist
			// filter having filled the generated ids. A DataAccessException is only logged, which
			// leaves the Long ids null, and returning false leaves any chain exception unhandled.
			Row spaceScreenNameRow = publicDBCtx.getDataObject().getRow("Creator_ScreenNames",CDACriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"),publicDBCtx.getZuidScreenName(),0));
			publicDBCtx.setZuidScreenNameId((Long)spaceScreenNameRow.get("SCREEN_NAME_ID"));
			Row creatorZidRow = publicDBCtx.getDataObject().getRow("Creator_Zids",CDACriteria.get(new Column("Creator_Zids", "ZID"),publicDBCtx.getZuid(),0));
			publicDBCtx.setZuidCreatorUserId((Long)creatorZidRow.get("CREATOR_USER_ID"));
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE,"Exception in AddNewCreatorUser PostProcess",e);
		}		
		return false;
	}
}
