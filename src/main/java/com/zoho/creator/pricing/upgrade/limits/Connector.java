/*
 * Applies the custom-connector plan limit to a user's connectors by changing connector statuses in
 * bulk through UserConnectorProcessor. Enabling moves system-disabled connectors back to enabled,
 * capped by the room left between maxLimit and currentLimit unless maxLimit is -1. Disabling moves
 * enabled connectors to disabled or system-disabled, but only when checkDisableValidity allows it.
 * The zid and limit fields are inherited from LimitHandler.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Connector extends LimitHandler
{

	private static Logger logger = Logger.getLogger(Connector.class.getName());

	/**
	 * Binds this handler to Limit.CUSTOM_CONNECTORS, so the inherited limit values refer to
	 * connectors.
	 */
	public Connector() throws Exception
	{
		this.setLimits(Limit.CUSTOM_CONNECTORS);
	}

	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE, "ENABLING CONNECTORS : ZID :: {0}", new Object[] { zid });
		// When maxLimit is -1, no count is passed, so every system-disabled connector is
		// re-enabled.
		if (this.maxLimit == -1L)
		{
			return UserConnectorProcessor.updateConnectorStatus(ZCUserConnector.ConnectorStatus.SYSTEM_DISABLED.getValue().intValue(), ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue());
		}
		// Room left under the plan; for example, maxLimit 10 and currentLimit 7 re-enable at most
		// 3. Connectors with status DISABLED are never touched here.
		long enableCount = maxLimit - currentLimit;
		return UserConnectorProcessor.updateConnectorStatus(ZCUserConnector.ConnectorStatus.SYSTEM_DISABLED.getValue().intValue(), ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue(), enableCount);
	}

	@Override
	public boolean disable() throws Exception
	{
		// When the check fails, nothing changes and true is still returned.
		if (checkDisableValidity())
		{
			logger.log(Level.SEVERE, "DISABLING CONNECTORS : ZID :: {0}", new Object[] { zid });
			return UserConnectorProcessor.updateConnectorStatus(ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue(), ZCUserConnector.ConnectorStatus.DISABLED.getValue().intValue());
		}
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception
	{
		logger.log(Level.SEVERE, "ENABLING CONNECTORS : ZID :: {0}", new Object[] { zid });
		// Follows the same path as enable.
		if (this.maxLimit == -1L)
		{
			return UserConnectorProcessor.updateConnectorStatus(ZCUserConnector.ConnectorStatus.SYSTEM_DISABLED.getValue().intValue(), ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue());
		}
		long enableCount = maxLimit - currentLimit;
		return UserConnectorProcessor.updateConnectorStatus(ZCUserConnector.ConnectorStatus.SYSTEM_DISABLED.getValue().intValue(), ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue(), enableCount);
	}

	@Override
	public boolean systemDisable() throws Exception
	{
		if (checkDisableValidity())
		{
			logger.log(Level.SEVERE, "DISABLING CONNECTORS : ZID :: {0}", new Object[] { zid });
			// Marks them SYSTEM_DISABLED rather than DISABLED, the status that enable and
			// systemEnable later restore from.
			return UserConnectorProcessor.updateConnectorStatus(ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue(), ZCUserConnector.ConnectorStatus.SYSTEM_DISABLED.getValue().intValue());
		}
		return true;
	}
}
