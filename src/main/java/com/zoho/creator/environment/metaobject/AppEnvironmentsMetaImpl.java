/*
 * Loads, for one base application ID, which application sits in each environment, and answers
 * lookups against that mapping. The constructor runs the query once and turns any failure into
 * MissingMetaObjectException. After loading, the map is replaced by an unmodifiable view, so every
 * later method only reads it. Next and previous lookups first find an app's environment by
 * scanning the map. They then ask the shared environments meta for the neighbouring environment
 * and map that back to an app ID.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get all application IDs associated with provided base app id
 */
public class AppEnvironmentsMetaImpl implements AppEnvironmentsMeta {

	public static final Logger LOGGER       = Logger.getLogger(AppEnvironmentsMetaImpl.class.getName());

	/**
	 * Keyed by environment, so if two rows resolve to the same environment the later row's app ID
	 * replaces the earlier one.
	 */
	private Map<Environment, Long> env_vs_apps = new HashMap<>();
    private Long baseAppId;
    
    public static AppEnvironmentsMetaImpl getInstance(Long baseappid) throws MissingMetaObjectException {
    	return new AppEnvironmentsMetaImpl(baseappid);    	
    }

	
	protected AppEnvironmentsMetaImpl(Long baseappid) throws MissingMetaObjectException {
		try {
			baseAppId = baseappid;
			// Any exception from the query or environment lookup is rethrown as
			// MissingMetaObjectException with the original as its cause.
			fetchAllQueries(baseappid);
		}
		catch (Exception e) {
            MissingMetaObjectException mmoe = new MissingMetaObjectException("Error while fetching app environments", AppEnvironmentsMetaImpl.class.getName(), "Error while fetching app environments");
            mmoe.initCause(e);
            throw mmoe;
		}
	}
	
    /**
     * Executes SQL query to get all apps under given base app id
     * @param baseappid
     * @throws Exception
     */
    private void fetchAllQueries (Long baseappid) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl( new Table("App_Environment"));
        
        selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
	    selectQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
		// 0 = equality comparison
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment","BASE_APPLICATION_ID"), baseappid, 0));
		
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments(); 
		
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(dataSet.next()) {
				Long appid         = (Long) dataSet.getValue("APPLICATION_ID");
				Long environmnetID = (Long) dataSet.getValue("ENVIRONMENT_ID");
				
				// The resolved environment becomes the map key, so later lookups rely on
				// Environment's equality to find it again.
				Environment environment = envMeta.getEnvironmentwithEnvironmentID(environmnetID);
				
				env_vs_apps.put(environment,appid);
			}			
		}
        catch (Exception e) {
			throw e;
		}	
		// An empty result does not fail construction; it is only logged, and every lookup on this
		// instance then returns null or throws from getEnvironment.
		if (env_vs_apps.isEmpty()) {
			LOGGER.log(Level.SEVERE, "ADLM WARNING :: AppEnvironmentsMeta missing for base app ID = {0} - Called from = {1}", new Object[]{baseappid, Thread.currentThread().getStackTrace()[5]});
		}
        
        // Reassigned last so that rows are added to the mutable map first; any later put on this
        // field would throw UnsupportedOperationException.
        env_vs_apps = Collections.unmodifiableMap(env_vs_apps);
    }
    
    /**
     * Fetches application of given environment
     * @param environment
     */
    @Override	
	public Long getAppIdForEnvironment (Environment environment) {
		return env_vs_apps.get(environment);
	}

    /**
     * Returns the application id of the next environment
     * @param appEnvId
     * @throws MissingMetaObjectException
     * @throws IllegalArgumentException
     */
	@Override
	public Long getNextAppEnvironmentID(Long appEnvId) throws MissingMetaObjectException,IllegalArgumentException {
		// Throws IllegalArgumentException before any neighbour lookup if the app ID is not in this
		// group.
		Environment env            = getEnvironment(appEnvId);
		EnvironmentsMeta envMeta   = MetaManagerBeanImpl.getInstance().getEnvironments();
		// Returns null when the next environment has no app in this base app's group.
		return env_vs_apps.get(envMeta.getNextEnvironment(env));
	}
	 /**
     * Returns the application id of the previous environment
     * @param appEnvId
     * @throws MissingMetaObjectException
     * @throws IllegalArgumentException
     */
	@Override 
	public Long getPrevioustAppEnvironmentID(Long appEnvId) throws MissingMetaObjectException, IllegalArgumentException {
		Environment env            = getEnvironment(appEnvId);
		EnvironmentsMeta envMeta   = MetaManagerBeanImpl.getInstance().getEnvironments();
		// Returns null when the previous environment has no app in this base app's group.
		return env_vs_apps.get(envMeta.getPreviousEnvironment(env));
	
	}

	@Override
	public Environment getEnvironment (Long appEnvId) throws IllegalArgumentException {
		//fetch the environment from the given application id
		for (Map.Entry<Environment, Long> entry : env_vs_apps.entrySet()) {
			Long appid = entry.getValue();
			// Linear scan over the map; if one app ID appears under several environments, the
			// first in the map's iteration order wins.
			if (appid.equals(appEnvId)) {
				return entry.getKey();
			}
		}
		throw new IllegalArgumentException("App Not Present");
	}

	@Override
	public Long getBaseAppId() {
		return baseAppId;
	}

	@Override
	public List<Long> getEnvironmentAppIds() {
		List<Long> appids = new ArrayList<>(env_vs_apps.values());
		// With a Long argument this calls remove(Object), removing one occurrence by value, not by
		// index. For example, values [10, 11, 12] with base 10 give [11, 12]. If the base ID is
		// absent, the list is returned unchanged.
		appids.remove(baseAppId);
		
		return appids;
	}
}
