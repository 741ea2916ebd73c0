/*
 * For an ADD action, finds the MyUsers row whose EMAIL_ID matches the user's email and sets its
 * status from the user counts. It looks the IAM user up by that email, writes the ZUID, marks
 * confirmation as ACCEPTED and updates the row. When the user is not yet in the workspace, the IAM
 * user is also pushed into the public user records for the current space id. Other actions pass
 * through, and returning false keeps the chain going.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class OnpremiseUserHandling implements Filter{
	
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		UserContext userContext = (UserContext)context;
		UsersUpdateContext mainContext = userContext.getMainContext();
		switch (mainContext.getAction()) {
		case ADD: {
			Row row = mainContext.getDataObject().getRow("MyUsers", ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),
					userContext.getEmailString(), 0));
			// Status is "InActive" only when the user count exceeds the total, e.g. 11 against 10;
			// 10 against 10 stays "Active".
			row.set("STATUS", (mainContext.getUsersCount() > mainContext.getTotalUsersCount()) ? "InActive" : "Active");
			// The IAM user is fetched before the workspace check because both the public-record
			// update and the ZUID need it.
			CreatorUser user = CreatorUser.getIAMInstance(IAMProxy.getInstance().getUserAPI().getUser(userContext.getEmailString()));
			if (userContext.getIsUserExistsInWorkspace() == false) {
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers zcuser = pMmbi.getZCUsersBySpaceId(AppCreatorUtil.getZohoSpaceId());
				publicUserHelper.updatePublicDB(zcuser, user);
			}
			row.set("ZUID", user.getZuid());
			row.set("CONFIRMATION_STATUS", "ACCEPTED");
			mainContext.getDataObject().updateRow(row);
		}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * One helper instance is held per filter object and reused by every execute call.
	 */
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

}
