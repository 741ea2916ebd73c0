/*
 * Resolves deployment environment ids and creates the environment records for an account. When the
 * client says the environment model is needed, lookups go through the environment metadata
 * singleton; otherwise the production id is fixed at 1 and the environment listing is null. A new
 * user gets development, stage and production rows, built into one DataObject and written with a
 * single persistence call. Current-environment lookups go straight to the client service info.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Environment;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.metaobject.environment.EnvironmentMetaImpl;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EnvironmentUtil {

	private static final Logger LOGGER = Logger.getLogger(ConnectionUtil.class.getName());
	
	/**
	 * Returns null rather than a default when anything in the lookup throws, including when no
	 * production entity comes back and the id call fails, so callers must check for null.
	 */
	public static Long getProductionEnvironmentId() {
		
		Long prodEnvId = null;
		try {
			
			if(IEClientFactory.getInstance().getClientInfo().isEnvironmentModelNeeded()) {
				Environment prodEnv = EnvironmentMetaImpl.getInstance().getEnvironmentEntity("production");
				prodEnvId = prodEnv.getEnvironmentId().longValue();
			}
			else {
				prodEnvId = 1L;
			}
			
			
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching production environment id", e);
		}
		
		return prodEnvId;
		
	}

	/**
	 * Builds a JSON object keyed by each environment's link name, each value holding the id as
	 * text and the display name. A later entity with the same link name replaces the earlier
	 * entry. Returns null when the model is off, when there are no entities, or on any exception.
	 */
	public static JSONObject getEnvironments() {


		try {

			if(!IEClientFactory.getInstance().getClientInfo().isEnvironmentModelNeeded()) {
				return null;
			}

			Iterator<Environment> envItr = EnvironmentMetaImpl.getInstance().getEnvironmentEntities();

			if(envItr == null || !envItr.hasNext()) {
				return null;
			}

			JSONObject environments = new JSONObject();

			while (envItr.hasNext()) {

				Environment environment = envItr.next();

				JSONObject environmentJson = new JSONObject();
				environmentJson.put("id", environment.getEnvironmentId().toString());
				environmentJson.put("displayName", environment.getDisplayName());

				environments.put(environment.getLinkName(), environmentJson);

			}
			

			return environments;


		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching production environment id", e);
		}

		return null;

	}
	
	public static Long getCurrentEnvironmentId(String appLinkName) {
		return IEClientFactory.getInstance().getClientServiceInfo().getCurrentEnvironmentId(appLinkName);
	}
	
	public static Long getCurrentEnvironmentId(long appId) {
		return IEClientFactory.getInstance().getClientServiceInfo().getCurrentEnvironmentId(appId);
	}
	
	
	public static void createEnvironmentForNewUser(Persistence pers, Long loginUserId) throws Exception {
		
		createEnvironmentForNewUser(pers, loginUserId, IEClientFactory.getInstance().getClientInfo().getAccountId());
		
	}
	

	/**
	 * All three rows share one DataObject so that one add call stores them together; TYPE and
	 * SEQUENCE_NUMBER both take 1, 2 and 3, in that order.
	 */
	private static void createEnvironmentForNewUser(Persistence pers, Long loginUserId, Long accountId) throws DataAccessException {

		DataObject dobj=pers.constructDataObject(); 
		addEnvironmentRow(dobj, "Development", "development", 1, loginUserId, accountId);
		addEnvironmentRow(dobj, "Stage", "stage", 2, loginUserId, accountId);
		addEnvironmentRow(dobj, "Production", "production", 3, loginUserId, accountId);
		LOGGER.log(Level.SEVERE, "createEnvironmentForNewUser:: {0}", new Object[] { dobj});
		pers.add(dobj);


	}

	private static void addEnvironmentRow(DataObject dobj, String envName, String envLinkName, int sequenceNo, Long loginUserId, Long accountId) throws DataAccessException {
		// Each row reads the clock on its own, so the three rows may differ by a few milliseconds,
		// but within a row the created and modified times are equal.
		Long createdTime = System.currentTimeMillis();
		Row environmentRow = new Row("Environment");
		environmentRow.set("DISPLAY_NAME", envName);
		environmentRow.set("LINK_NAME", envLinkName);
		environmentRow.set("TYPE", sequenceNo);
		environmentRow.set("SEQUENCE_NUMBER", sequenceNo);
		environmentRow.set("CREATED_DATETIME", createdTime);
		environmentRow.set("MODIFIED_DATETIME", createdTime);
		environmentRow.set("CREATED_BY", loginUserId);
		environmentRow.set("MODIFIED_BY", loginUserId);
		environmentRow.set("ZC_ACCOUNT_ID", accountId);
		dobj.addRow(environmentRow);
	}
	

	
	
}
