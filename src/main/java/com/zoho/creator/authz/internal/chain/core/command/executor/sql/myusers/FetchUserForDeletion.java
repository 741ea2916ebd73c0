/*
 * Finds the MyUsers user id to delete from whichever identifier the instance was built with, and
 * stores it in the OrgUserContext for later commands. An email, when set, takes precedence over a
 * zuid. If the lookup finds nothing, the chain stops with a USER_DOES_NOT_EXIST UserException that
 * carries the value that was searched.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FetchUserForDeletion implements Command {
	
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	
	private String emailId;
	private Long zuid;
	
	public FetchUserForDeletion(String emailId) {
		this.emailId = emailId;
	}
	
	public FetchUserForDeletion(Long zuid) {
		this.zuid = zuid;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		Long userId = null;
		
		if(emailId != null) {
			
			userId = zcAccountUsers.getUserIdFromEmailid(emailId);
			if(userId == null) {
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("EMAIL_ID", emailId);
				throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.", errorInfo);								
			}
			
		}	else if(zuid != null) {

			userId = zcAccountUsers.getUserIdFromZuid(zuid);
            if(userId == null) {
            	Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("ZUID", zuid);
				throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.", errorInfo);								
			}
		
		}

		// Each constructor sets only one of the two fields, so one branch runs unless the value
		// passed in was null; in that case null is written here.
		orgUserContext.setUserId(userId);
		
		return false;
	}
	
}
