/*
 * Gives the same permissions value to every user in a comma-separated email list and saves it. For
 * each email it finds the MyUsers row, then adds or updates that user's User_Permissions row in
 * the context's DataObject. After the loop the whole DataObject is persisted once under the admin
 * user's zuid. Returning true ends the chain after this command.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.UsersPermissionContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PermissionsPersist  implements Filter {

	private static Logger logger = Logger.getLogger(UserPersist.class.getName());
	@Override
	public boolean execute(Context paramContext) throws Exception {
		
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		UsersPermissionContext mainContext = (UsersPermissionContext) paramContext;
		DataObject  dob = mainContext.getDataObject();
        
		// Entries are used exactly as split, spaces included, so each one must match EMAIL_ID
		// exactly.
		String emailIdsArray[] = mainContext.getEmailIds().split(",");
		    for (int i=0;i<emailIdsArray.length;i++) {
			   Row myUserRow = dob.getRow("MyUsers",new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIdsArray[i], 0));
			   Long userId = (Long)myUserRow.get("USER_ID");
			   // The permissions row is looked up through the user row. If there is none, a new
			   // row is built; otherwise PERMISSIONS is overwritten.
			   Row row  = dob.getRow("User_Permissions",myUserRow);
					   if (row == null) {
						   row = new Row("User_Permissions");
						   row.set("USER_ID", userId);
						   row.set("PERMISSIONS", mainContext.getPermissions());
						   dob.addRow(row);
					   }
					   else {
						row.set("PERMISSIONS", mainContext.getPermissions());
						dob.updateRow(row);
						} 
		 }
		// Staged adds and updates reach the store only here, in one update for all emails.
		AppCreatorUtil.getPersistence(mainContext.getAdminUser().getZuidAsString()).update(dob);
		return true;
	} 
	public boolean postprocess(Context paramContext, Exception paramException) {
	    logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
	    return false;
	  }

}
