/*
 * Rejects adding users when the account's user limit would be exceeded. Users arrive as either
 * zuids or email ids, chosen by the constructor, and a max limit of -1 skips the check entirely.
 * By default, users already active in the account are subtracted from the incoming count so they
 * are not counted twice; passing skipExistingUsers as false counts every supplied id as new. On
 * overflow a UserException carries the limit, current usage and new count.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class NewUserCountCheck implements Command
{
	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private Long[] zuids;
	private String[] emailIds;
	/**
	 * Defaults to true, so the one-argument constructors always discount users who are already
	 * active.
	 */
	private boolean skipExistingUsers = true;
	
	public NewUserCountCheck(Long[] zuids)
	{
		this.zuids = zuids;
	}
	
	public NewUserCountCheck(String[] emailIds)
	{
		this.emailIds = emailIds;
	}
	
	public NewUserCountCheck(Long[] zuids, boolean skipExistingUsers)
	{
		this.zuids = zuids;
		this.skipExistingUsers = skipExistingUsers;
	}
	
	public NewUserCountCheck(String[] emailIds, boolean skipExistingUsers)
	{
		this.emailIds = emailIds;
		this.skipExistingUsers = skipExistingUsers;
	}
	
	@Override
	public boolean execute(Context context) throws Exception
	{
		Long maxLimitInAccount = orgUserPlanHandler.getOrgUsersMaxLimit();
		
		if(maxLimitInAccount != -1L)
		{
			Long activeUsersCountInAccount = orgUserPlanHandler.getOrgUsersCurrentUsage();
			
			long newUsersCount;
			
			if(!skipExistingUsers)
			{
				// zuids takes precedence when set. Each constructor assigns only one of the two
				// arrays, so the other stays null.
				newUsersCount = zuids != null ? zuids.length : emailIds.length;
			}
			else
			{
				long totalContextUsersCount;
				
				long existingActiveUsersCount;
				
				if(zuids != null)
				{
					totalContextUsersCount = zuids.length;
					
					existingActiveUsersCount = myUsersProcessor.getActiveExistingUsersCount(zuids);
				}
				else
				{
					totalContextUsersCount = emailIds.length;
					
					existingActiveUsersCount = myUsersProcessor.getActiveExistingUsersCount(emailIds);
				}
			
				// Example: 5 ids of which 2 are already active give 3 new users. With 8 in use and
				// a limit of 10, 8 + 3 = 11 exceeds it and the check throws.
				newUsersCount = totalContextUsersCount - existingActiveUsersCount;
			}
				
			if(activeUsersCountInAccount + newUsersCount > maxLimitInAccount)
			{
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				
				errorInfo.put("Max limit", maxLimitInAccount);
				
				errorInfo.put("Active users", activeUsersCountInAccount);
				
				errorInfo.put("New users", newUsersCount);
				
				throw new UserException(OrgUserErrorCode.USER_LIMIT_REACHED, "More number of users being added than allowed limit.", errorInfo);
			}
		}
		
		return false;
	}
}
