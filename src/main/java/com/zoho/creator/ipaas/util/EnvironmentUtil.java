/*
 * Resolves environment ids for the current client and creates the default environments when none
 * can be found. getProductionEnvironmentId reads the production entity from environment metadata
 * when the client uses the environment model, and otherwise answers with the constant 1.
 * createAndGetProductionEnvironmentId uses a null from that lookup as its signal to insert
 * Development, Stage and Production rows for the login user and account in one persistence add,
 * then looks the id up again. getEnvironments turns the environment entities into JSON keyed by
 * link name.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.persistence.DataAccess;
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
	
	/**
	 * Records from this logger are filed under ConnectionUtil's class name, so log filters for
	 * this class must use that name.
	 */
	private static final Logger LOGGER = Logger.getLogger(ConnectionUtil.class.getName());
	
	public static Long getProductionEnvironmentId() {
		try {
			// Clients without the environment model get 1 without any metadata access; any
			// exception on the other path, such as a missing production entity, is logged and ends
			// in null.
			return IEClientFactory.getInstance().getClientInfo().isEnvironmentModelNeeded()
					? EnvironmentMetaImpl.getInstance().getEnvironmentEntity("production").getEnvironmentId()
					.longValue() : 1L;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching production environment id", exception);
		}
		return null;
	}
	
	public static Long createAndGetProductionEnvironmentId() {
		Long environmentId = getProductionEnvironmentId();
		try {
			// Null is the only trigger for on-demand creation; if the second lookup also fails the
			// caller still gets null, and exceptions from creation are logged rather than thrown.
			if(environmentId == null) {
				LOGGER.log(Level.SEVERE, "OnDemand Environment Population and production environment Id Fetch");
				createEnvironmentForNewUser(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
				environmentId = getProductionEnvironmentId();
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching production environment id", exception);
		}
		return environmentId;
	}
	
	public static JSONObject getEnvironments() {
		try {
			// Null is returned both for clients without the environment model and when there are
			// no environments or the lookup fails, so callers cannot tell these cases apart.
			if(!IEClientFactory.getInstance().getClientInfo().isEnvironmentModelNeeded()) {
				return null;
			}
			Iterator<Environment> envItr = EnvironmentMetaImpl.getInstance().getEnvironmentEntities();
			if (envItr != null && envItr.hasNext()) {
				JSONObject environments = new JSONObject();
				while (envItr.hasNext()) {
					Environment environment = envItr.next();
					JSONObject environmentJson = new JSONObject();
					environmentJson.put("id", environment.getEnvironmentId().toString());
					environmentJson.put("displayName", environment.getDisplayName());
					// Entries are keyed by link name, so two environments sharing a link name
					// leave only the later one; the id is stored as a string, e.g. "production"
					// maps to an object with "id" and "displayName".
					environments.put(environment.getLinkName(), environmentJson);
				}
				return environments;
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching production environment id", exception);
		}
		return null;
	}
	
	/**
	 * Gets the current environment id of an application.
	 * @param applicationLinkName link name of the application
	 * @return environment id of the application
	 */
	public static Long getCurrentEnvironmentId(String applicationLinkName) {
		return IEClientFactory.getInstance().getClientServiceInfo().getCurrentEnvironmentId(applicationLinkName);
	}

	/**
	 * Gets the current environment id of an application.
	 * @param applicationId id of the application
	 * @return environment id of the application
	 */
	public static Long getCurrentEnvironmentId(long applicationId) {
		return IEClientFactory.getInstance().getClientServiceInfo().getCurrentEnvironmentId(applicationId);
	}

	private static void createEnvironmentForNewUser(Long loginUserId) throws Exception {
		// The account id comes from the current client info, so the rows belong to the caller's
		// account.
		createEnvironmentForNewUser(loginUserId, IEClientFactory.getInstance().getClientInfo().getAccountId());
	}

	/**
	 * All three rows go into one DataObject and are written by a single add, so they are inserted
	 * together.
	 */
	private static void createEnvironmentForNewUser(Long loginUserId, Long accountId) throws DataAccessException {
		Persistence pers = Util.getUserMetaInstance().getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		// Sequence numbers 1, 2 and 3 fix the order Development, Stage, Production.
		addEnvironmentRow(dobj, "Development", "development", 1, loginUserId, accountId);
		addEnvironmentRow(dobj, "Stage", "stage", 2, loginUserId, accountId);
		addEnvironmentRow(dobj, "Production", "production", 3, loginUserId, accountId);
		
		LOGGER.log(Level.SEVERE, "createEnvironmentForNewUser:: {0}" ,new Object[] {dobj});
		pers.add(dobj);
	}

	private static void addEnvironmentRow(DataObject dobj, String envName, String envLinkName, int sequenceNo,
			Long loginUserId, Long accountId) throws DataAccessException {
		// Each row reads the clock separately, so timestamps may differ slightly between rows, but
		// created and modified times are equal within a row.
		Long createdTime = System.currentTimeMillis();
		Row environmentRow = new Row("Environment");
		environmentRow.set("DISPLAY_NAME", envName);
		environmentRow.set("LINK_NAME", envLinkName);
		// TYPE and SEQUENCE_NUMBER both take the same value, e.g. 3 for Production.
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
