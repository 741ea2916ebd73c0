/*
 * Applies the FORM_ALIAS_EMAILS limit to form alias emails: a user disable turns them off with a
 * DISABLED status only when the validity check passes, a system disable uses SYSTEM_DISABLED
 * instead, and a system enable turns them back on.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.emaildata.EmailDataUtil;
import com.zoho.creator.emaildata.metaobject.Status;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FormAliasEmails extends LimitHandler{
	private static Logger logger = Logger.getLogger(FormAliasEmails.class.getName());
	
	/**
	 * Binds this handler to the FORM_ALIAS_EMAILS limit when it is constructed.
	 */
	public FormAliasEmails() throws Exception {
		setLimits(Limit.FORM_ALIAS_EMAILS);
	}

	@Override
	public boolean enable() throws Exception {
		return false;
	}

	@Override
	public boolean disable() throws Exception {
		logger.log(Level.SEVERE, "DISABLE FORM ALIAS EMAILS : ZID :: {0}, maxLimit :: {1}, currentLimit :: {2}", new Object[]{this.zid,this.maxLimit,this.currentLimit});
		if(checkDisableValidity())
		{
			return EmailDataUtil.disableAliasEmails(Status.DISABLED.getIntValue());
		}
		// When the validity check fails nothing is disabled, and true is still returned.
		return true;
	}
	
	@Override
	public boolean systemEnable() throws Exception
	{
		logger.log(Level.SEVERE, "SYSTEM ENABLE FORM ALIAS EMAILS : ZID :: {0}, maxLimit :: {1}, currentLimit :: {2}", new Object[]{this.zid,this.maxLimit,this.currentLimit});
		return EmailDataUtil.enableAliasEmails();
	}
	@Override
	public boolean systemDisable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM DISABLE FORM ALIAS EMAILS : ZID :: {0}, maxLimit :: {1}, currentLimit :: {2}", new Object[]{this.zid,this.maxLimit,this.currentLimit});
		return EmailDataUtil.disableAliasEmails(Status.SYSTEM_DISABLED.getIntValue());
	}
}
