/*
 * Soft-deletes the application's portal users. It loads the MyUsers rows with ROLE "6" that are
 * linked to the application through MyAppUsers, and marks each one deleted with its email and
 * mobile number rewritten. It then writes the changes in one update and removes those users'
 * MyAppUsers links. The portal account row that CreatePortalInDB creates has ROLE "5", so this
 * filter does not pick it up.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalUsersInDB implements Command{

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
		// Only these columns are loaded; the status and time columns set below are written onto
		// the same rows.
		select.addSelectColumn(new Column("MyUsers", "USER_ID"));
		select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		select.addSelectColumn(new Column("MyUsers", "ZUID"));
		select.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));
		select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
		select.addJoin(new Join("MyUsers", "MyAppUsers",new
				String[]{"USER_ID"},new String[]{"USER_ID"},2));
		Criteria appCri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), portalCtx.getApplicationId(), 0);
		Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0);
		select.setCriteria(appCri.and(roleCri));
		DataObject dobj =  AppCreatorUtil.getPersistence().get(select);
		List<Long> myusersList = new ArrayList<>();
		// When no user matches, the table is absent, so nothing is updated and no delete with an
		// empty id list is issued.
		if(dobj.containsTable("MyUsers")){
			Iterator<Row> myusersRow = dobj.getRows("MyUsers");
			while(myusersRow.hasNext()){
				Row currentrow = myusersRow.next();
				myusersList.add((Long)currentrow.get("USER_ID"));
				String emailId = (String) currentrow.get("EMAIL_ID");
				String mobileNumber = (String) currentrow.get("MOBILE_NUMBER");
				Long zuid = (Long) currentrow.get("ZUID");
				currentrow.set("STATUS", "Deleted");
				currentrow.set("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
				// The email is replaced by the helper's value derived from the old address.
				currentrow.set("EMAIL_ID", ClientPortalUtil.getDeletedPortalUserEmail(emailId));
				if(mobileNumber != null && !mobileNumber.isEmpty()) {
					// The suffix keeps the number but changes the stored value: "555" at time 1000
					// becomes "555_del_1000". Null or empty numbers are left unchanged.
					currentrow.set("MOBILE_NUMBER", mobileNumber+"_del_"+System.currentTimeMillis());
				}
				currentrow.set("MODIFIED_DATETIME",System.currentTimeMillis());
				dobj.updateRow(currentrow);
			}
			// All row changes are written in one update before any links are removed.
			AppCreatorUtil.getPersistence().update(dobj);
			DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
			// The delete matches USER_ID against every collected id with no application filter, so
			// these users' MyAppUsers rows for all applications are removed.
			deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), myusersList.toArray(), 8));
			AppCreatorUtil.getPersistence().delete(deleteQuery);
		}
		
		return false;
	}

}
