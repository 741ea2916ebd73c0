/*
 * On an ADD action, sends a presales mail about the admin adding users. Unlike the per-user
 * commands, it reads the UsersUpdateContext directly, and every other action does nothing.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UserSync implements Filter {
	
	private static Logger logger = Logger.getLogger(UserSync.class.getName());

	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());

		UsersUpdateContext mainContext = (UsersUpdateContext) context;
		switch (mainContext.getAction()) {
		case ADD:
		
			// The mail goes out only for adds that are not API calls, not hidden accounts and not
			// Zoho One. It carries the admin's ZUID, mail id and display name along with the label
			// "Add Users".
			if(!mainContext.isApi() && !mainContext.isHiddenAccount() && !mainContext.isZohoOne()){  //if condition for presales 
				BusinessUtil.sendMailToPresales(mainContext.getAdminUser().getZuidAsString(), mainContext.getAdminUserMailId(), mainContext.getAdminUser().getDisplayName(),"Add Users");
			}	
			break;
		default:
			break;
		}
		// Returning false lets the chain continue.
		return false;
	}

	public boolean postprocess(Context context, Exception exception) {
		logger
		.log(Level.INFO, "executing postprocess in "
				+ this.getClass().getName());
		return false;
	}

}
