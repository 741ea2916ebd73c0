/*
 * Applies the CONNECTIONS plan limit by asking ZCUserConnectionProcessor to move connections from
 * one status to another. The enable paths restore only SYSTEM_DISABLED connections: all of them
 * when maxLimit is -1, otherwise a count taken from the room left under maxLimit. The disable
 * paths act only when checkDisableValidity agrees, and return true without change otherwise.
 * disable marks connections DISABLED, while systemDisable marks them SYSTEM_DISABLED, the status
 * the enable paths read.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Connection extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Connection.class.getName());

	public Connection() throws Exception
	{
		setLimits(Limit.CONNECTIONS);
	}

	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE,"ENABLING CONNECTIONS : ZID :: {0}", new Object[]{zid});
		if(maxLimit == -1L)
		{
			return ZCUserConnectionProcessor.getInstance().updateConnectionStatus(ZCConnection.ConnectionStatus.SYSTEM_DISABLED.getValue(),ZCConnection.ConnectionStatus.ENABLED.getValue());
		}
		else
		{
			// Room left under the limit: maxLimit 10 with currentLimit 7 passes 3 as the count.
			long enableCount = maxLimit - currentLimit;
			return ZCUserConnectionProcessor.getInstance().updateConnectionStatus(ZCConnection.ConnectionStatus.SYSTEM_DISABLED.getValue(),ZCConnection.ConnectionStatus.ENABLED.getValue(),enableCount);
		}		
	}

	@Override
	public boolean disable() throws Exception
	{
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE,"DISABLING CONNECTIONS : ZID :: {0}", new Object[]{zid});
			// Connections set DISABLED here are not picked up by enable or systemEnable, since
			// both start from SYSTEM_DISABLED.
			return ZCUserConnectionProcessor.getInstance().updateConnectionStatus(ZCConnection.ConnectionStatus.ENABLED.getValue(),ZCConnection.ConnectionStatus.DISABLED.getValue());
		}
		return true;
	}

	/**
	 * Same steps as enable, down to the log text.
	 */
	@Override
	public boolean systemEnable() throws Exception {
		logger.log(Level.SEVERE,"ENABLING CONNECTIONS : ZID :: {0}", new Object[]{zid});
		if(maxLimit == -1L)
		{
			return ZCUserConnectionProcessor.getInstance().updateConnectionStatus(ZCConnection.ConnectionStatus.SYSTEM_DISABLED.getValue(),ZCConnection.ConnectionStatus.ENABLED.getValue());
		}
		else
		{
			long enableCount = maxLimit - currentLimit;
			return ZCUserConnectionProcessor.getInstance().updateConnectionStatus(ZCConnection.ConnectionStatus.SYSTEM_DISABLED.getValue(),ZCConnection.ConnectionStatus.ENABLED.getValue(),enableCount);
		}	
	}

	@Override
	public boolean systemDisable() throws Exception {
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE,"DISABLING CONNECTIONS : ZID :: {0}", new Object[]{zid});
			return ZCUserConnectionProcessor.getInstance().updateConnectionStatus(ZCConnection.ConnectionStatus.ENABLED.getValue(),ZCConnection.ConnectionStatus.SYSTEM_DISABLED.getValue());
		}
		return true;
	} 
}
