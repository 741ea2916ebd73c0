/*
 * Collects static helpers for connections: listing the connections an application references,
 * listing the app components that reference a connection, granting authorization to public system
 * connections after an app import, and checking environments, admin rights and per-app connection
 * permissions. Most lookups go through the MetaManagerBeanImpl metadata singleton and the
 * ZCConnection DAO. The import path reads one joined DataObject from
 * getNotConnectedSystemConnectionDObj, tests each connection with isUnauthorized and only then
 * hands it to ZCUserConnectionProcessor. The class keeps no state besides the logger. Many methods
 * catch exceptions and return a fallback value instead of throwing.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import com.zoho.workengine.services.config.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common Utility for Connections
 *
 */
@SuppressWarnings("deprecation")
public class CommonUtil {

	private static final Logger LOGGER = Logger.getLogger(CommonUtil.class.getName());

	/**
	 * this will fetch the references for appcomponents used in connections in
	 * appviewer...
	 * 
	 * @param components
	 * @param locale
	 * @return JSONArray
	 * @throws Exception
	 */
	public static JSONArray getReferencesForLive(Set<AppComponent> components, Locale locale) throws Exception {
		// connectionList holds the final entries. liveComp is keyed by the HTML-encoded display
		// name, so several child workflows of the same parent collapse into one entry, which is
		// appended after the loop.
		JSONArray connectionList = new JSONArray();
		Map<String, JSONObject> liveComp = new HashMap<String, JSONObject>();
		// These flags make sure the function label and the custom-event schedule label each appear
		// at most once, however many components of that kind the set holds.
		boolean isFunctionPopulated = false;
		boolean isCustomEventPopulated = false;
		Iterator<AppComponent> appComponentItr = components.iterator();
		while (appComponentItr.hasNext()) {
			AppComponent component = appComponentItr.next();
			AppComponent.ComponentType componentType = component.getType();
			switch (componentType) {
			case WORKFLOW:
			case BLUEPRINT:
			case APPROVAL_WORKFLOW: {
				// A workflow with a parent is reported as its parent, named "<parent display name>
				// Workflow". For example, two child workflows of a parent named Orders both
				// produce the key "Orders Workflow", so only one entry survives.
				if (component.getParent() != null) {
					component = component.getParent();
					String displayName = IAMEncoder.encodeHTML(component.getDisplayName() + " Workflow");
					liveComp.put(displayName, new JSONObject().put("display_name", displayName)
							.put("link_name", component.getLinkName()));
				} else {
					// A parentless workflow adds an entry only when it is a custom event, and only
					// the first such workflow does. The label uses the current request's locale,
					// not the locale parameter.
					ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(component.getId());
					if (workflow.isCustomEvent() && !isCustomEventPopulated) {
						String componentName = PopulationUtil
								.getMessage(ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.connection.authorize.references.schedule", null);
						connectionList.put(new JSONObject().put("display_name", componentName)
								.put("link_name", componentName));
						isCustomEventPopulated = true;
					}
				}
				break;
			}
			// Every FUNCTION component maps to the same localized label, which serves as both
			// display name and link name. Only the first one adds an entry.
			case FUNCTION: {
				if (!isFunctionPopulated) {
					String componentName = PopulationUtil
							.getMessage(ResourceBundle.getBundle("AppMessageResources", locale), "zc.connection.authorize.references.function", null);
					connectionList.put(new JSONObject().put("display_name", componentName)
							.put("link_name", componentName));
					isFunctionPopulated = true;
				}

				break;
			}
			default: {
				// Any other component type gets one entry per component from
				// ConnectorUtil.getReferenceForApi, with no de-duplication.
				connectionList.put(ConnectorUtil.getReferenceForApi(component));
			}

			}
		}
		// The grouped workflow entries go last. Their relative order follows HashMap iteration, so
		// it is not fixed.
		for (String componentName : liveComp.keySet()) {
			connectionList.put(liveComp.get(componentName));
		}
		return connectionList;
	}

	/**
	 * this will fetch the appcomponents using connections in appviewer...
	 * 
	 * @param appLinkName
	 * @param connectionLinkName
	 * @param locale
	 * @return JSONArray
	 * @throws Exception
	 */
	public static JSONArray getLiveComponents(String appLinkName, String connectionLinkName, Locale locale)
			throws Exception {
		// Resolves the application id from its link name and the connection from its link name. It
		// then keeps only the component-level references that belong to that application before
		// formatting them.
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		Set<AppComponent> connectionReferences = ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId())
				.getComponentLevelReferences(appId);
		return getReferencesForLive(connectionReferences, locale);
	}

	/**
	 * this will fetch the connections used in the particular app...
	 * 
	 * @param applicationId
	 * @return JSONArray
	 * @throws Exception
	 */
	public static JSONArray getApplicationConnections(Long applicationId) throws Exception {
		JSONArray connectionList = new JSONArray();
		// A null iterator means the application references no connections, and the method returns
		// an empty array.
		Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
		if (connectionIds != null) {
			while (connectionIds.hasNext()) {
				Long connectionId = connectionIds.next();

				// Each connection is loaded in the context of this application and serialized with
				// the full API JSON.
				connectionList.put(ZCConnection.getInstance(connectionId, applicationId).getCompleteJSONForApi());
			}

		}
		return connectionList;
	}

	/**
	 * this will fetch the connections used in the particular app...
	 * 
	 * @param applicationId
	 * @return JSONArray
	 * @throws Exception
	 */
	public static JSONArray getApplicationConnectionsForMobile(Long applicationId) throws Exception {
		JSONArray connectionList = new JSONArray();
		Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
		if (connectionIds != null) {
			while (connectionIds.hasNext()) {
				Long connectionId = connectionIds.next();
				// Same walk as getApplicationConnections, but each connection is serialized with
				// the basic mobile JSON.
				connectionList.put(ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApiMobile());
			}
		}
		return connectionList;
	}

	/**
	 * Add new relations while importing app
	 * 
	 * @param scopeID
	 * @param appID
	 */
	public static void doAppConfigurationCorrection(String scopeID, Long appID) {
		// The whole body is wrapped so that any outer failure is only logged and the caller never
		// sees an exception. The inner try per connection keeps one bad connection from stopping
		// the others.
		try {
			DataObject systemConnectionDObj = getNotConnectedSystemConnectionDObj();
			Iterator<Row> connectionRowItr = systemConnectionDObj.getRows("Connection_Details");
			// The login user's id is the key for looking up existing authorization. It also
			// becomes the owner and creator of any new authorization.
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			while (connectionRowItr.hasNext()) {
				Row connectionRow = connectionRowItr.next();
				String connectionLinkName = (String) connectionRow.get("LINK_NAME");
				Long connectionId = (Long) connectionRow.get("CONNECTION_ID");

				// Walks the joined DataObject from the connection row to its connector
				// configuration row, then to its connected service row. This relies on the joins
				// built in getNotConnectedSystemConnectionDObj.
				Row connectorConfigRow = systemConnectionDObj.getRow("Connector_Configuration", connectionRow);

				Row connectedServiceRow = systemConnectionDObj.getRow("Connected_Service", connectorConfigRow);

				// When no production environment id is found, the environment rows are not
				// examined. connectionEnvironmentId then stays null and configParam stays empty.
				Long currentEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
				Long connectionEnvironmentId = null;
				JSONObject configParam = new JSONObject();

				if (currentEnvironmentId != null) {
					Iterator<Row> connectionEnvironmentsRowsItr = systemConnectionDObj.getRows("Connection_Environment", connectionRow);
					while (connectionEnvironmentsRowsItr.hasNext()) {

						Row connectionEnvironmentsRow = connectionEnvironmentsRowsItr.next();

						// Picks the Connection_Environment row for the production environment, and
						// its CONFIGURATION_PARAMS JSON becomes the config. If several rows match,
						// the last one read wins.
						if (currentEnvironmentId.equals((Long) connectionEnvironmentsRow.get("ENVIRONMENT_ID"))) {
							connectionEnvironmentId = (Long) connectionEnvironmentsRow.get("CONNECTION_ENVIRONMENT_ID");
							if (connectionEnvironmentsRow.get("CONFIGURATION_PARAMS") != null) {
								configParam = new JSONObject((String) connectionEnvironmentsRow.get("CONFIGURATION_PARAMS"));
							}
						}
					}

				}
				Long versionId = null;
				String versionLinkName = null;
				// When a catered service row exists, the connector is resolved by the catered link
				// name. Otherwise it is resolved by the service row's VERSION_ID, and versionId is
				// only set in that case.
				Row cateredConnectedServiceRow = systemConnectionDObj.getRow("Catered_Connected_Service", connectedServiceRow);
				if (cateredConnectedServiceRow != null) {
					versionLinkName = cateredConnectedServiceRow.getString("LINK_NAME");
				} else {
					versionId = connectedServiceRow.getLong("VERSION_ID");
				}

				ZCConnector connector = StringUtils.isNotEmpty(versionLinkName)
						? ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName)
						: ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				// OAuth 2 and proxied connectors are skipped entirely, so nothing is populated for
				// them here.
				if ((AuthType.External.OAUTH_2.getValue() == connector.getAuthentication().getValue())
						|| connector.isProxied()) {
					continue;
				}
				Long connectorConfigId = (Long) connectionRow.get("CONNECTOR_CONFIG_ID");
				ConnectionInfo connectionInfo = new ConnectionInfo();
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				try {
					connectionInfo.setConnectionId(connectionId);
					connectionInfo.setEnvironmentId(currentEnvironmentId);
					connectionAuthInfo.setConnectorConfigId(connectorConfigId);
					if (connectionEnvironmentId != null) {
						connectionInfo.setConnectionEnvironmentId(connectionEnvironmentId);
					}
					// When an environment row exists, the method looks up this user's
					// authorization for it and skips connections that are already authorized, so
					// repeated calls leave them alone. Without an environment row, it goes on with
					// no auth id.
					if (connectionInfo.getConnectionEnvironmentId() != null) {
						Long authId = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironmentAuthId(connectionEnvironmentId, loginUserId);
						connectionAuthInfo.setAuthId(authId);
						if (!isUnauthorized(authId)) {
							continue;
						}
					}
					connectionAuthInfo.setCreatedBy(loginUserId);
					connectionInfo.setOwner(loginUserId);
					connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
					connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
					// The connection row's MANDATORY_PARAMS are used only when the environment
					// supplied no parameters, that is, when configParam is still an empty object.
					if (configParam.length() == 0 && connectionRow.get("MANDATORY_PARAMS") != null) {
						configParam = new JSONObject((String) connectionRow.get("MANDATORY_PARAMS"));
					}
					connectionInfo.setConfigParams(configParam);
					connectionInfo.setConnector(connector);

					// Authorization is populated only for connectors that are neither the first
					// SystemService constant here nor USER_TICKET-authenticated. For those two
					// kinds, the ConnectionInfo built above is discarded.
					if (!Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(connector.getServiceLinkName())
							&& AuthType.Internal.USER_TICKET.getValue() != connector.getAuthentication().getValue()) {
						connectionInfo.setSharedBy(scopeID);
						connectionInfo.setLinkName(connectionLinkName);
						// For the second SystemService constant's connector, when the config lacks
						// ORGANIZATION_ID, the method fetches an org id and adds it. If the fetch
						// throws, organization_id stays empty and no key is added.
						if (Connections.SystemService.ZOHOCRM.getServiceLinkName().equals(connector.getServiceLinkName())
								&& !configParam.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) {
							LOGGER.log(Level.SEVERE, "ConnectionUtil :: doAppConfigurationCorrection :: populating OrgId for ZohoCRM");
							String organization_id = "";
							try {
								organization_id = ConnectionUtil.getOrgIDforCRM();
							} catch (Exception ex) {
								LOGGER.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}",
										ex.getMessage());
							}
							if (!organization_id.isEmpty()) {
								configParam.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), organization_id);
								connectionInfo.setConfigParams(configParam);
							}
						}
						// ORG_OAUTH connectors need either ORGANIZATION_ID or ORG_ID in their
						// config. Without both, the connection is skipped before populateAuthInfo.
						if (AuthType.Internal.ORG_OAUTH.getValue() == connector.getAuthentication().getValue() && !configParam.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())
								&& !configParam.has(ConnectionConstants.ConfigParam.ORG_ID.getKey())) {
							continue;
						}

						ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);
					}

				} catch (Exception e) {
					// The logged versionId is null whenever the connector was resolved by its
					// catered link name.
					LOGGER.log(Level.SEVERE,
							"ConnectionUtil : doAppConfigurationCorrection::: {0} :::::Exception {1} :: {2}",
							new Object[] { versionId, e.getMessage(), e.getStackTrace() });
				}
			}

			// After the connection pass, the method reads three app properties. The restore runs
			// only when all three are non-null.
			if(appID != null) {
				String reportsVersion = ApplicationProperties.getAppProperty(null, appID, 801);
				if (reportsVersion != null) {
					String reportsKey = ApplicationProperties.getAppProperty(null, appID, 802);
					if (reportsKey != null) {
						String reportsRestroreData = ApplicationProperties.getAppProperty(null, appID, 803);
						if (reportsRestroreData != null) {
							LOGGER.log(Level.SEVERE,"ConnectionUtil : doAppConfigurationCorrection : 595 : "
							+ "RESTOREDATABASE NEW :: Current User zuid: {0} :: appId: {1}",new Object[]{CreatorIAMUtil.getCurrentUser().getZUID(),appID});
							// The first property is parsed as a Long. If it is not numeric, the
							// NumberFormatException reaches the outer catch, and the three
							// properties are not deleted.
							ReportsUtil.restoreDatabase(Long.valueOf(reportsVersion), reportsKey, appID, Boolean.parseBoolean(reportsRestroreData));
							List<Integer> propertiesList = new ArrayList<Integer>();
							propertiesList.add(801);
							propertiesList.add(802);
							propertiesList.add(803);
							// The properties are deleted only after restoreDatabase returns, so
							// the restore runs once per stored set. If the restore throws, the
							// properties stay and a later call tries again.
							ApplicationProperties.deleteAppPropertyRow(null, appID, propertiesList);
						}
					}
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Error DOAPPCONFIGURATIONCORRECTION : ",ex);
		}
	}

	/**
	 * To get the public system connections along with their connector
	 * configuration, environments and catered service details.
	 * 
	 * @return DataObject
	 * @throws DataAccessException
	 */
	public static DataObject getNotConnectedSystemConnectionDObj() throws DataAccessException {
		// Starts from Connected_Service and chains joins to Connector_Configuration,
		// Connection_Details and Connection_Environment, plus the catered-service join. This lets
		// doAppConfigurationCorrection navigate from one row to the next with getRow and getRows.
		SelectQuery connectionQuery = new SelectQueryImpl(new Table("Connected_Service"));
		connectionQuery.addSelectColumn(new Column(null, "*"));
		Join join = new Join("Connected_Service", "Connector_Configuration", new String[] { "CONNECTED_SERVICE_ID" },
				new String[] { "CONNECTED_SERVICE_ID" }, 1);
		Join connectionDetailsJoin = new Join("Connector_Configuration", "Connection_Details",
				new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 1);
		Join connectionEnvironmentsJoin = new Join("Connection_Details", "Connection_Environment",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 1);
		connectionQuery.addJoin(join);
		connectionQuery.addJoin(connectionDetailsJoin);
		connectionQuery.addJoin(connectionEnvironmentsJoin);

		connectionQuery.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(1));

		// Keeps only SYSTEM-type connections whose connected service has IS_PUBLIC set to true.
		Criteria connectionCri = ZCCriteria.get(new Column("Connection_Details", "TYPE"),
				ZCConnection.ConnectionType.SYSTEM.getValue(), 0);
		connectionCri = connectionCri.and(
				ZCCriteria.get(new Column("Connected_Service", "IS_PUBLIC"), Boolean.valueOf(true), 0));
		connectionQuery.setCriteria(connectionCri);
		// The query runs through the cached persistence from AppCreatorUtil.getCachedPer rather
		// than a direct database read.
		DataObject connectionObj = AppCreatorUtil.getCachedPer().get(connectionQuery);

		return connectionObj;
	}

	/**
	 * To check whether the connection is authorized or not.
	 * 
	 * @param authId
	 * @return boolean
	 */
	public static boolean isUnauthorized(Long authId) {
		try {
			// A null auth id means no authorization record exists, so the connection counts as
			// unauthorized.
			if (authId == null) {
				return true;
			}
			Creator_Connection_Authorization authInfo = ConnectionAuthMetaImpl.getInstance()
					.getCreatorConnectionAuthorizationEntity(authId);
			// A missing entity, null auth info, or auth info whose string form is "{}" all count
			// as unauthorized. Any exception also returns true, so callers lean toward treating a
			// connection as needing authorization.
			if (authInfo == null || authInfo.getAuthInfo() == null || authInfo.getAuthInfo().toString().equals("{}")) { // NO I18N
				return true;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex);
			return true;
		}
		return false;
	}

	/**
	 * To check whether the unauthorized system connections exists or not.
	 * 
	 * @return boolean
	 */
	public static boolean hasUnauthorizedSystemConnections() {
		// Scans every connection and considers only SYSTEM-type ones that have a connector
		// configuration id. It returns true at the first one unauthorized for the login user in
		// the production environment. Unlike isUnauthorized, an exception here yields false.
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		try {
			Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
			Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			while (userConnectionsItr.hasNext()) {
				UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
				Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
				if (connectionDetailsEntity.getType().intValue() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
					Connector_Configuration connectorConfigEntity = userConnectionMetaImpl
							.getConnectorConfigurationEntity();
					if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
						Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId,
								loginUserId);
						if (isUnauthorized(authId)) {
							return true;
						}
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex);
			return false;
		}
		return false;
	}

	/**
	 * Get environments of the current app
	 * 
	 * @return JSONObject
	 * @throws MissingMetaObjectException
	 * @throws JSONException
	 */
	public static JSONObject getEnvironments() throws MissingMetaObjectException, JSONException {
		// Returns null when environments are disabled or when none exist. Otherwise it returns a
		// JSON object keyed by environment link name, each value holding the id as a string and
		// the displayName.
		if (com.zoho.creator.edit.util.EnvironmentUtil.isEnvironmentsEnabled()) {
			EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			JSONObject environments = new JSONObject();
			Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
			while (environmentsItr.hasNext()) {
				Environment environment = environmentsItr.next();
				JSONObject envInfo = new JSONObject();
				envInfo.put("id", environment.getEnvironmnetID().toString());
				envInfo.put("displayName", environment.getDisplayName());
				environments.put(environment.getLinkName(), envInfo);
			}
			return (environments.length() > 0) ? environments : null;
		}
		else {
			return null;
		}
	}

	/**
	 * This will return the ticket for current service.
	 * 
	 * @param serviceOperator
	 * @return
	 */
	public static String getISCTicket(int serviceOperator) {
		// The empty-string default is returned on any failure. Examples are an operator with no
		// function, or a service map without "connectionname", where toString on the missing value
		// throws and the exception is caught.
		String authKey = "";
		try {
			Function function = FunctionsConfig.getFunction(serviceOperator);
			Service service = function.getService();
			String connectionLinkName = service.getValueFromMap("connectionname").toString();
			authKey = ZCConnection.getInstance(connectionLinkName).getAuthKey();
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Error", ex);
		}
		return authKey;
	}

	/**
	 * This will return the Access Token for ZLabs to access ZLabs API's
	 * @param scopeId
	 * @return
	 */
	public static String getOAuthTokenforZLabs(Long scopeId) {
		try {
			// Looks up the ConnectionBean registered under the scope id's string form. Any failure
			// is logged and the method returns null.
			ConnectionBean mlAdminConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", String.valueOf(scopeId));
			return mlAdminConnectionBean.getZLabsOAuthAccessToken();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while getting the Access Token for ZLabs : : : " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Checks whether the given connectionID is allowed in Connections tab given the
	 * Application ID
	 * 
	 * @param connectionId ID of the connection to be validated
	 * @param appId        ID of the target/cat app
	 * @return <code>boolean</code> value. true if the connection is allowed for
	 *         specified app
	 */
	public static boolean isConnectionAllowed(Long connectionId, Long appId) {
		try {
			// SYSTEM-type connections are allowed for every application, even when appId is null.
			// The null checks below therefore apply only to other connection types.
			if (connectionId != null
					&& ZCConnection.getInstance(connectionId).getType().getValue() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
				return true;
			}
			if (connectionId == null || appId == null) {
				return false;
			}
			AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
			// Matches Application_Connection entities on the production app id, so environment
			// copies share the base app's permission, and on the connection id. Only the first
			// match's IsAllowed flag is used, and no match means false.
			BeanPredicate predicate = BeanPredicate
					.allPredicate(new BeanPredicate[] { Application_Connection.applicationIdEqual(getProductionAppId(appId)),
							Application_Connection.connenctionIdEqual(connectionId) });
			Iterator<Application_Connection> appConnectionItr = accountApps
					.getApplicationConnectionEntities(predicate);
			if (appConnectionItr == null || !appConnectionItr.hasNext()) {
				return false;
			}
			return appConnectionItr.next().getIsAllowed();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
			return false;
		}
	}

	/**
	 * This will return whether connection is allowed
	 * 
	 * @param connectionId
	 * @param appLinkName
	 * @return
	 */
	public static boolean isConnectionAllowed(Long connectionId, String appLinkName) {
		// A null link name, or a failed application lookup, returns false without checking the
		// connection.
		if (appLinkName != null) {
			try {
				return isConnectionAllowed(connectionId,
						MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
			}
		}
		return false;
	}

	/**
	 * This will return whether is current user is admin or not
	 * 
	 * @return
	 */
	public static boolean isAdmin() {
		try {
			// Returns true when the login user is a super admin or an account administrator. Any
			// exception yields false.
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			return zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId);

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return false;
	}

	/**
	 * Returns the APP ID of the given appState. If theres an environment
	 * associated, returns the ID of the production environment/base app. The same
	 * application into deployments fetches the same connection
	 * 
	 * @param appId
	 * @return
	 * @throws DataAccessException
	 */
	public static Long getProductionAppId(Long appId) throws DataAccessException {
		// An environment app resolves to its base app id, so every environment of an app maps to
		// the same id. A non-environment id is returned unchanged, and null returns null.
		if (appId != null) {
			if (com.zoho.creator.edit.util.EnvironmentUtil.isEnvironmentApp(appId)) {
				return com.zoho.creator.edit.util.EnvironmentUtil.getBaseAppID(appId);
			}
			return appId;
		}
		return null;
	}

	/**
	 * This will return the current environment id.
	 * 
	 * @param appLinkName
	 * @return
	 */
	public static Long getCurrentEnvironmentId(String appLinkName) {
		// With a link name, this returns the environment of that app. A null link name falls back
		// to the production environment. An exception is logged and the method returns null.
		Long environmentId = null;
		try {
			if (appLinkName != null) {
				environmentId = com.zoho.creator.edit.util.EnvironmentUtil.getEnvironmentIdOfApp(appLinkName);
			} else {
				environmentId = getProductionEnvironmentId();
			}
		} catch (Exception e1) {
			LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ", e1);
		}
		return environmentId;
	}

	/**
	 * This will return the current environment id.
	 * 
	 * @param appId
	 * @return
	 */
	public static Long getCurrentEnvironmentId(long appId) {
		try {
			// Turns the numeric id into the app's link name and delegates to the String overload.
			// If the application lookup fails, it returns null.
			return getCurrentEnvironmentId(
					MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getApplicationLinkName());
		} catch (Exception e1) {
			LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ", e1);
		}
		return null;
	}

	/**
	 * This will return the production environment id.
	 * 
	 * @return
	 */
	public static Long getProductionEnvironmentId() {
		// Only MissingMetaObjectException is caught, which returns null. Other runtime exceptions
		// from the lookup propagate to the caller.
		Long environmentId = null;
		try {
			environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment()
					.getEnvironmnetID();
		} catch (MissingMetaObjectException e) {
			LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching ProductionEnvironmentId  :: ", e);
		}
		return environmentId;
	}

	/**
	 * This will return logo url.
	 * 
	 * @param logoUrl
	 * @return
	 */
	public static String getLogoUrl(String logoUrl) {
		// Only on-premise installs rewrite the URL: a non-empty path is resolved under "/creator"
		// and prefixed with the current request's server prefix. Otherwise the input, including
		// null or empty, is returned unchanged.
		if (StringUtils.isNotEmpty(logoUrl)) {
			if (ZohoCreatorUtil.IS_ONPREMISE) {
				String baseURL = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest());
				return (baseURL + StaticResourceUtil.getResolvedFilePath(logoUrl, "/creator"));
			}
		}
		return logoUrl;
	}

	/**
	 * Returns true only for the service ids listed below. The list is rebuilt on each call, and
	 * contains compares the autoboxed serviceID by Integer equality.
	 */
	public static boolean isConnectionsEnabledForService(int serviceID) {
		List<Integer> serviceList = new ArrayList<>();
		serviceList.add(Integer.valueOf(5));
		serviceList.add(Integer.valueOf(11));
		serviceList.add(2);
		serviceList.add(18);
		serviceList.add(13);
		serviceList.add(12);
		serviceList.add(20);
		serviceList.add(14);
		serviceList.add(16);
		serviceList.add(17);
		serviceList.add(22);
		serviceList.add(23);
		serviceList.add(24);
		serviceList.add(25);
		serviceList.add(8);
		serviceList.add(15);
		serviceList.add(6);
		serviceList.add(7);

		return serviceList.contains(serviceID);
	}
}
