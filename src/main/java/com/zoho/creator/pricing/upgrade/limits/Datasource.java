/*
 * Applies the DATA_SOURCES plan limit through static ModuleProcessor calls that move datasources
 * from one status to another. The enable paths restore only SYSTEM_DISABLED datasources: all of
 * them when maxLimit is -1, otherwise a count of maxLimit minus currentLimit. The disable paths
 * run only when checkDisableValidity agrees and otherwise return true untouched. disable sets
 * DISABLED, which the enable paths never read, while systemDisable sets SYSTEM_DISABLED.
 */
package com.zoho.creator.pricing.upgrade.limits;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.processor.ModuleProcessor;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.upgrade.LimitHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Datasource extends LimitHandler
{
	private static Logger logger = Logger.getLogger(Datasource.class.getName());

	public Datasource() throws Exception
	{
		setLimits(Limit.DATA_SOURCES);
	}

	@Override
	public boolean enable() throws Exception
	{
		logger.log(Level.SEVERE,"ENABLING DATASOURCES : ZID :: {0}", new Object[]{zid});
		if(maxLimit == -1L)
		{
			return ModuleProcessor.updateDatasourceStatus(ZCDataSource.DatasourceStatus.SYSTEM_DISABLED.getValue(),ZCDataSource.DatasourceStatus.ENABLED.getValue());
		}
		else
		{
			// Example: maxLimit 5 with currentLimit 2 passes 3 as the count.
			long enableCount = maxLimit - currentLimit;
			return ModuleProcessor.updateDatasourceStatus(ZCDataSource.DatasourceStatus.SYSTEM_DISABLED.getValue(),ZCDataSource.DatasourceStatus.ENABLED.getValue(),enableCount);
		}
	}

	@Override
	public boolean disable() throws Exception
	{
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE,"DISABLING DATASOURCES : ZID :: {0}", new Object[]{zid});
			// Datasources set DISABLED here stay that way through enable and systemEnable, which
			// start from SYSTEM_DISABLED.
			return ModuleProcessor.updateDatasourceStatus(ZCDataSource.DatasourceStatus.ENABLED.getValue(),ZCDataSource.DatasourceStatus.DISABLED.getValue());
		}
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {
		logger.log(Level.SEVERE,"ENABLING DATASOURCES : ZID :: {0}", new Object[]{zid});
		if(maxLimit == -1L)
		{
			return ModuleProcessor.updateDatasourceStatus(ZCDataSource.DatasourceStatus.SYSTEM_DISABLED.getValue(),ZCDataSource.DatasourceStatus.ENABLED.getValue());
		}
		else
		{
			long enableCount = maxLimit - currentLimit;
			return ModuleProcessor.updateDatasourceStatus(ZCDataSource.DatasourceStatus.SYSTEM_DISABLED.getValue(),ZCDataSource.DatasourceStatus.ENABLED.getValue(),enableCount);
		}
	}

	@Override
	public boolean systemDisable() throws Exception {
		if(checkDisableValidity())
		{
			logger.log(Level.SEVERE,"DISABLING DATASOURCES : ZID :: {0}", new Object[]{zid});
			// Only ENABLED datasources move here, into the status that the enable paths restore.
			return ModuleProcessor.updateDatasourceStatus(ZCDataSource.DatasourceStatus.ENABLED.getValue(),ZCDataSource.DatasourceStatus.SYSTEM_DISABLED.getValue());
		}
		return true;
	} 
}
