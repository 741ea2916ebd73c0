/*
 * Enforces the account's org user limit before users are added. The candidate users arrive as
 * ZUIDs or as email ids through one of the constructors. Execute adds the number of new users to
 * current usage and throws USER_LIMIT_REACHED when the sum passes the plan limit.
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

public class NewUserCountCheck implements Command{
	
	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private Long[] zuids;
	private String[] emailIds;
	/**
	 * Defaults to true, so the single-array constructors count only users who are not already
	 * active.
	 */
	private boolean skipExistingUsers = true;
	
	public NewUserCountCheck(MyUsersProcessor.UserBean userBean, boolean skipExistingUsers) {
		// Wraps the bean's single ZUID or email in a one-element array, and a null field leaves
		// that array null. When both are set, execute uses zuids.
		this.zuids = userBean.getZuid() != null ? new Long[] {userBean.getZuid()} : null;
		this.emailIds = userBean.getEmailId() != null ? new String[] {userBean.getEmailId()} : null;
		this.skipExistingUsers = skipExistingUsers;
	}
	
	public NewUserCountCheck(Long[] zuids) {
		this.zuids = zuids;
	}
	
	public NewUserCountCheck(String[] emailIds) {
		this.emailIds = emailIds;
	}
	
	public NewUserCountCheck(Long[] zuids, boolean skipExistingUsers) {
		this.zuids = zuids;
		this.skipExistingUsers = skipExistingUsers;
	}
	
	public NewUserCountCheck(String[] emailIds, boolean skipExistingUsers) {
		this.emailIds = emailIds;
		this.skipExistingUsers = skipExistingUsers;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		Long maxLimitInAccount = orgUserPlanHandler.getOrgUsersMaxLimit();
		// -1 indicates no max limit
		if(maxLimitInAccount != -1L) {
			Long activeUsersCountInAccount = orgUserPlanHandler.getOrgUsersCurrentUsage();
			long newUsersCount;
			if (!skipExistingUsers) {
				// Without skipping, every given id counts as new, and ZUIDs are preferred over
				// emails.
				newUsersCount = zuids != null ? zuids.length : emailIds.length;
			} else {
				long totalContextUsersCount;
				long existingActiveUsersCount;
				if(zuids != null) {
					totalContextUsersCount = zuids.length;
					existingActiveUsersCount = myUsersProcessor.getActiveExistingUsersCount(zuids);
				}
				else {
					totalContextUsersCount = emailIds.length;
					existingActiveUsersCount = myUsersProcessor.getActiveExistingUsersCount(emailIds);
				}
				// Example: 5 ZUIDs of which 2 are already active gives 3 new users.
				newUsersCount = totalContextUsersCount - existingActiveUsersCount;
			}
			// Example: limit 10, usage 8 and 3 new users gives 11, which is over 10, so it throws.
			// Exactly 10 passes.
			if(activeUsersCountInAccount + newUsersCount > maxLimitInAccount) {
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("Max limit", maxLimitInAccount);
				errorInfo.put("Active users", activeUsersCountInAccount);
				errorInfo.put("New users", newUsersCount);
				throw new UserException(OrgUserErrorCode.USER_LIMIT_REACHED,
						"More number of users being added than allowed limit.", errorInfo);
			}
		}
		return CONTINUE_PROCESSING;
	}

}
