/*
 * Builds the rows that register a space and adds them to the context's shared data object: a
 * Creator_ScreenNames row, a Creator_Zids row for the space id, a Spaceids row with status, type
 * and version, and an Account_Properties row. Each dependent row reuses the SCREEN_NAME_ID or
 * CREATOR_USER_ID holder of the row before it. Execute records the holders on the context for
 * later filters. Postprocess, which the chain runs after the later filters finish, looks the rows
 * up again and stores the Long ids.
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

public class AddNewSpace implements Filter{
@SuppressWarnings("unused")
private static Logger logger = Logger.getLogger(AddNewSpace.class.getName());
	
	public boolean execute(Context ctx) throws Exception{
		PublicDBContext publicDBCtx = (PublicDBContext)ctx;
		Row creatorScreenNameRow = new Row("Creator_ScreenNames");
		creatorScreenNameRow.set("SCREEN_NAME",publicDBCtx.getSpaceIdScreenName());
		creatorScreenNameRow.set("ZC_ACCOUNT_ID",publicDBCtx.getSurrogateKey());
		publicDBCtx.getDataObject().addRow(creatorScreenNameRow);
		publicDBCtx.setSpaceIdScreenNameIdUVH((UniqueValueHolder)creatorScreenNameRow.get("SCREEN_NAME_ID"));
		
		Row spaceRow=new Row("Creator_Zids");
		spaceRow.set("ZID",publicDBCtx.getSpaceId());
		spaceRow.set("SIGNUP_TIME",System.currentTimeMillis());
		spaceRow.set("SCREEN_NAME_ID",creatorScreenNameRow.get("SCREEN_NAME_ID"));
		spaceRow.set("ZC_ACCOUNT_ID",publicDBCtx.getSurrogateKey());
		publicDBCtx.getDataObject().addRow(spaceRow);
		// Lets a later filter in the same chain, such as the workspace mapping, refer to the space
		// before its id is generated.
		publicDBCtx.setSpaceIdCreatorUserIdUVH((UniqueValueHolder)spaceRow.get("CREATOR_USER_ID"));
		
		Row spaceIdRow=new Row("Spaceids");		
		spaceIdRow.set("CREATOR_USER_ID",spaceRow.get("CREATOR_USER_ID"));
		spaceIdRow.set("STATUS",publicDBCtx.getSpaceStatus());
		spaceIdRow.set("TYPE",publicDBCtx.getSpaceType());
		// The context's version is CREATOR_5 unless setVersion was called.
		spaceIdRow.set("VERSION", publicDBCtx.getVersionNumber());
		publicDBCtx.getDataObject().addRow(spaceIdRow);
		
		Row accPropRow = new Row("Account_Properties");
		accPropRow.set("SPACE_ID_CREATOR_USER_ID",spaceRow.get("CREATOR_USER_ID"));
		accPropRow.set("IS_ORG",publicDBCtx.isOrg());
		accPropRow.set("ZC_ACCOUNT_ID",publicDBCtx.getSurrogateKey());
		accPropRow.set("IS_SERVICEORG",publicDBCtx.isServiceOrg());
		accPropRow.set("ZUID_VS_PLAN",publicDBCtx.getZuidVsPlan());
		accPropRow.set("SUBDOMAIN",publicDBCtx.getSubDomain());
		publicDBCtx.getDataObject().addRow(accPropRow);
		return false;
	}
	
	public boolean postprocess(Context ctx, Exception exception){
		PublicDBContext publicDBCtx = (PublicDBContext)ctx;
		try {
			// Looks the rows up by screen name and space id. On a DataAccessException the error is
			// logged and the Long ids stay null, and returning false leaves any chain exception
			// unhandled.
			Row spaceScreenNameRow = publicDBCtx.getDataObject().getRow("Creator_ScreenNames",CDACriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"),publicDBCtx.getSpaceIdScreenName(),0));
			publicDBCtx.setSpaceIdScreenNameId((Long)spaceScreenNameRow.get("SCREEN_NAME_ID"));
			Row creatorZidRow = publicDBCtx.getDataObject().getRow("Creator_Zids",CDACriteria.get(new Column("Creator_Zids", "ZID"),publicDBCtx.getSpaceId(),0));
			publicDBCtx.setSpaceIdCreatorUserId((Long)creatorZidRow.get("CREATOR_USER_ID"));
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE,"Exception in AddNewSpace PostProcess",e);
		}		
		return false;
	}
}
