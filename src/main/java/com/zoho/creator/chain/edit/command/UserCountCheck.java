/*
 * Stores the plan's maximum user count and the current active-user count on the
 * UsersUpdateContext, so that UpdateUsersInDB can compare them for add actions. It always returns
 * false, so the chain continues.
 */
package com.zoho.creator.chain.edit.command;

import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UserCountCheck implements Filter
{
	private static Logger logger = Logger.getLogger(UserCountCheck.class.getName());
	
	@Override
	public boolean execute(Context chainContext) throws Exception
	{
		logger.log(Level.INFO, new StringBuilder()
					.append("executing ")
					.append(this.getClass().getName()).toString());
		
		UsersUpdateContext mainContext = (UsersUpdateContext) chainContext;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mainContext.isZohoOne() ? mainContext.getAccount() : mmbi.getAccount();
		
		// The plan maximum is narrowed to int. UpdateUsersInDB skips its limit check when this
		// value is -1.
		int totalUsersCount = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		mainContext.setTotalUsersCount(totalUsersCount);
		// The count comes from TempUserDetailsUtil at the moment this command runs.
		mainContext.updateCount(TempUserDetailsUtil.getActiveUsersCount());//Setting the count as of now.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1)
	{
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}
}
