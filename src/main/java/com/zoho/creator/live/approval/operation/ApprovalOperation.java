/*
 * Abstract base for approval operations. It holds the application, and callers obtain rendered
 * data through getDataMap, which simply delegates to each subclass's getData.
 */
package com.zoho.creator.live.approval.operation;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.metaobject.ZCApplication;

public abstract class ApprovalOperation 
{
	ZCApplication app;
	
	public ApprovalOperation( ZCApplication app ) throws Exception
	{
		this.app = app;
	}

	public String getLoginEmailId()
	{
		// Reads the login email from the current thread's Variables on every call.
		return ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail();
	}

	public ZCApplication getMeta()
	{
		return app;
	}

	public DataMap getDataMap() throws Exception
	{
		return getData();
	}
	
	protected abstract DataMap getData() throws Exception;
}
