/*
 * Writes the DataObject prepared in a UsersPermissionContext through the persistence of the admin
 * user's zuid. Unlike the other commands here, it checks neither errors nor the action, so it
 * writes whenever the chain reaches it, and it always returns false so the chain continues.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.chain.edit.context.UsersPermissionContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateUserPermissionsInDB implements Filter {
	private static Logger logger = Logger.getLogger(UpdateProfilesInDB.class.getName());

	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, new StringBuilder().append("executing ").append(getClass()
				.getName()).toString());
		UsersPermissionContext mainContext = (UsersPermissionContext) paramContext;
		String zoidAsString = mainContext.getAdminUser().getZuidAsString();
		Persistence ownerPers = AppCreatorUtil.getPersistence(zoidAsString);
		DataObject dob = mainContext.getDataObject();
		// Any failure in the write propagates out of execute, and postprocess does not handle it.
		ownerPers.update(dob);

		return false;
	}

	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, new StringBuilder().append("executing postprocess in ").append(getClass()
				.getName()).toString());
		return false;
	}

}
