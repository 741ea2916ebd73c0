/*
 * Builds, for one base application, a map from each environment to the application id that holds
 * that base app there. The data comes from App_Environment rows whose BASE_APPLICATION_ID matches.
 * The constructor loads the map once, so each instance is a fixed snapshot, and getInstance makes
 * a new instance on every call. The lookups read only this map: a reverse lookup by app id, the
 * apps in the neighbouring environments given by EnvironmentsMeta ordering, and the app ids other
 * than the base.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class AppEnvironmentsMetaImpl implements AppEnvironmentsMeta
{
	public static final Logger LOGGER = Logger.getLogger(AppEnvironmentsMetaImpl.class.getName());
	
	// <Environment, Long>
	private Map<Environment, Long> env_vs_apps = new HashMap<Environment, Long>(); 
	private Long baseAppId;
	
	public static AppEnvironmentsMetaImpl getInstance(Long baseappid) throws MissingMetaObjectException
	{
		return new AppEnvironmentsMetaImpl(baseappid);
	}

	protected AppEnvironmentsMetaImpl(Long baseappid) throws MissingMetaObjectException
	{
		try
		{
			this.baseAppId = baseappid;
			fetchAllQueries(baseappid);
		}
		catch (Exception e)
		{
			MissingMetaObjectException mmoe = new MissingMetaObjectException("Error while fetching app environments", AppEnvironmentsMetaImpl.class.getName(), "Error while fetching app environments");
			// initCause keeps the query or lookup failure as the cause, because the wrapping
			// exception is built only from messages.
			mmoe.initCause(e);
			throw mmoe;
		}
	}
	
	private void fetchAllQueries(Long baseappid) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseappid, 0));
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);)
		{
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			while(dataSet.next())
			{
				Long appid = (Long) dataSet.getValue("APPLICATION_ID");
				Long environmnetID = (Long) dataSet.getValue("ENVIRONMENT_ID");
				Environment environment = envMeta.getEnvironmentwithEnvironmentID(environmnetID);
				// If two rows resolve to the same Environment, the later row's app id overwrites
				// the earlier one.
				env_vs_apps.put(environment, appid);
			}
		}
		catch (Exception e)
		{
			throw e;
		}

		// The map is wrapped only after the loop has filled it, so any later put on env_vs_apps
		// throws UnsupportedOperationException.
		env_vs_apps = Collections.unmodifiableMap(env_vs_apps);
	}
	
	@Override
	public Long getAppIdForEnvironment(Environment environment)
	{
		return env_vs_apps.get(environment);
	}

	@Override
	public Long getNextAppEnvironmentID(Long appEnvId) throws MissingMetaObjectException, IllegalArgumentException
	{
		Environment env = getEnvironment(appEnvId);
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		// Returns null, not an exception, when no app of this base app is mapped to the
		// environment that getNextEnvironment returns.
		return env_vs_apps.get(envMeta.getNextEnvironment(env));
	}

	@Override
	public Long getPrevioustAppEnvironmentID(Long appEnvId) throws MissingMetaObjectException, IllegalArgumentException
	{
		Environment env = getEnvironment(appEnvId);
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		return env_vs_apps.get(envMeta.getPreviousEnvironment(env));		
	}

	@Override
	public Environment getEnvironment(Long appEnvId) throws IllegalArgumentException
	{
		// Linear reverse search by value; an unknown or null appEnvId reaches the throw, so the
		// next and previous lookups throw as well.
		for (Map.Entry<Environment, Long> entry : env_vs_apps.entrySet()) {
			Long appid = entry.getValue();
			if(appid.equals(appEnvId))
			{
				return entry.getKey();
			}
        }
		throw new IllegalArgumentException("App Not Present");
	}

	@Override
	public Long getBaseAppId()
	{
		return baseAppId;
	}

	@Override
	public List<Long> getEnvironmentAppIds()
	{
		List<Long> appids = new ArrayList<>(env_vs_apps.values());
		// Because baseAppId is a Long, this calls remove(Object), not remove(int index), and drops
		// only its first occurrence from this fresh copy.
		appids.remove(baseAppId);
		return appids;
	}
}
