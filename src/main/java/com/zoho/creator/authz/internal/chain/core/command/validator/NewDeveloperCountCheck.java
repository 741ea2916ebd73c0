/*
 * Rejects adding developers by email when the account's developer limit would be exceeded.
 * Developers already active are subtracted from the supplied count, and the sum of current usage
 * and the remainder is compared with the plan's maximum. Going over throws a UserException with
 * the limit, the usage and the new count. Returns false when within the limit so the chain
 * continues.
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

public class NewDeveloperCountCheck implements Command
{
	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final String[] emailIds;
	public NewDeveloperCountCheck(String[] emailIds)
	{
		this.emailIds = emailIds;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		Long maxLimitInAccount = orgUserPlanHandler.getDeveloperMaxLimit();
		
		Long activeDevelopersCountInAccount = orgUserPlanHandler.getDeveloperCurrentUsage();
		
		Long existingActiveDevelopersCount = myUsersProcessor.getActiveExistingDevelopersCount(emailIds);
		
		long totalContextDevelopersCount = emailIds.length;
		
		// Example: 4 email ids with 1 already an active developer give 3 new. With 5 in use and a
		// limit of 7, 5 + 3 = 8 is over and the check throws, while a limit of 8 passes.
		Long newDevelopersCount = totalContextDevelopersCount - existingActiveDevelopersCount;
		
		if(activeDevelopersCountInAccount + newDevelopersCount > maxLimitInAccount)
		{
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			
			errorInfo.put("Max limit", maxLimitInAccount);
			
			errorInfo.put("Active developers", activeDevelopersCountInAccount);
			
			errorInfo.put("New developers", newDevelopersCount);
			
			throw new UserException(OrgUserErrorCode.DEVELOPER_LIMIT_REACHED, "More number of developers being added than allowed limit.", errorInfo);
		}
		return false;
	}
}
