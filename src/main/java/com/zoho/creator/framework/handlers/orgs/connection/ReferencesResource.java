/*
 * Serves the references sub-resource of a connection over REST, reporting which app components use
 * that connection. fetchAll and search both resolve the connection from the URI, reject managed
 * connections and check the login user's permission before delegating. fetchAll either returns
 * datasource references directly or calls getDeleteConnectionReferences to scan the account's
 * apps, while search calls getAppReferences to scan one app and its environment copies. Both
 * builders walk Application_Connection rows marked as referenced, sort each component into
 * workflow, form or page arrays with an optional builder URL, and summarise the outcome in a
 * hasReference flag.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.EnvironmentType;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AppComponent.ComponentType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());

	public static final String APP_LINK_NAME = "applinkname";

	
	/**
	 * Returns the references of the connection named by the "connection" URI identifier. With
	 * filter_datasource equal to "true", the list comes straight from ConnectionReferenceMetaImpl;
	 * otherwise the result is a one-element list wrapping the JSON from
	 * getDeleteConnectionReferences. A user without reference permission gets null rather than an
	 * empty list, and any exception, including the managed-connection rejection, surfaces as a
	 * GENERAL_ERROR ICRESTException.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");

		String datasourceFilter = uri.filter("filter_datasource");
		
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			JSONObject references = null;

			// The exception thrown here is caught below, so the caller sees the generic
			// GENERAL_ERROR code, not this message.
			if (connection.isManaged()) {
				throw new Exception("Operation Not Allowed");
			}

			// This ConnectionInfo only carries the login user, connection type and
			// live-user-access flag into the permission check; nothing in this method stores it.
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setModifiedBy(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			connectionInfo.setConnectionType(connection.getType());
			connectionInfo.setUserAccess(connection.isLiveUserAccess());
			if(!ConnectionReferenceUtil.hasConnectionReferencePermission(connectionInfo)) {
				LOGGER.log(Level.SEVERE,"ReferencesResource :: User don't have permission to connection references :: {0}", connectionInfo.getModifiedBy());
				// A permission failure is logged with the user id and answered with null instead
				// of an exception.
				return null;
			}
			// The scope id is later turned into the screen name that prefixes every redirect URL.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			// Only the exact string "true" selects the datasource list; values such as "TRUE" or
			// "1", or no filter at all, produce the full reference report.
			if (datasourceFilter != null && datasourceFilter.equals("true")) {
				return ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getDatasourceReferences();
			} else {
				references = getDeleteConnectionReferences(scopeId, connectionLinkName);
			}
			resultObjList.add(new DefaultResourceObject(references));
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching references for the connection", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Reports references of the connection within the app whose link name is the search value,
	 * together with that app's other environment copies. The guard steps match fetchAll: a managed
	 * connection ends in GENERAL_ERROR and a user without permission gets null.
	 */
	@Override
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		
		// The search value is treated as an application link name and passed to getAppReferences
		// as its app filter.
		String appLinkName = uri.getSearchValue();
		String connectionLinkName = (String)uri.getResourceIdentifer("connection");
		
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			JSONObject references = null;
			
			if (connection.isManaged()) {
				throw new Exception("Operation Not Allowed");
			}
			
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setModifiedBy(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			connectionInfo.setConnectionType(connection.getType());
			connectionInfo.setUserAccess(connection.isLiveUserAccess());
			if(!ConnectionReferenceUtil.hasConnectionReferencePermission(connectionInfo)) {
				LOGGER.log(Level.SEVERE,"ReferencesResource :: User don't have permission to connection references :: {0}", connectionInfo.getModifiedBy());
				return null;
			}
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			references = getAppReferences(scopeId, connectionLinkName, appLinkName);
			resultObjList.add(new DefaultResourceObject(references));
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching references for the connection", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	
	/**
	 * Builds the reference report across the account's apps. The result always holds hasReference,
	 * workflowsAndFuntions, formsAndFields, pages and datasources, and holds installedApps only
	 * when at least one managed app uses the connection. hasReference is true if any of the five
	 * arrays is non-empty, so a connection used only by a managed app still counts as referenced.
	 */
	public JSONObject getDeleteConnectionReferences(Long scopeId, String connectionLinkName) throws Exception {
		JSONArray workflowsAndFuntions = new JSONArray();
		JSONArray formsAndFields = new JSONArray();
		JSONArray pages = new JSONArray();
		JSONArray datasources = new JSONArray();
		JSONArray installedApps = new JSONArray();
		JSONObject resp = new JSONObject();
		
		try {
			Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();	
			
			ConnectionReferenceMetaImpl ref = ConnectionReferenceMetaImpl.getInstance(connectionId);
			
			BeanPredicate predicate = null;
			// When checkout-proxied connection ids exist, rows are matched on those ids instead of
			// the connection's own id, and ref receives the same list before any component lookup.
			// Example: ids [11, 12] give connenctionIdIn([11, 12]); an empty list gives
			// connenctionIdEqual(connectionId).
			List<Long> paymentConnectionIds = SystemIntegrationUtil.getCheckoutProxiedConnectionIds(connectionId);
			if(paymentConnectionIds.size()>0) {
				ref.setPaymentConnectionIds(paymentConnectionIds);
				predicate = Application_Connection.connenctionIdIn(paymentConnectionIds);
			} else {	
				predicate = Application_Connection.connenctionIdEqual(connectionId);
			}
			
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
	
			// Computed once outside the loop because it depends only on scopeId; every redirect
			// URL starts with it.
			String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);	
			while (appConnectionIterator.hasNext()) {
				Application_Connection appConnection = appConnectionIterator.next();

				// Rows whose isReferenced flag is false contribute nothing to the report.
				if(!appConnection.getIsReferenced()) {
					continue;
				}
				
				Long appId = appConnection.getApplicationId();
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
				String appLinkName = application.getApplicationLinkName();
				String appDisplayName = application.getApplicationDisplayName();
				EnvironmentType environmentType = null;
				String environmentName = null;
				boolean populateRedirectUrl = false;
				
				boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
				boolean isManagedApp = ServiceADLMUtil.isC6ManagedApp(appId);
				// The managed-app check runs before the environment check: such an app adds only
				// its HTML-encoded display name to installedApps and skips component listing, so
				// none of its components get a redirect_url.
				if(isManagedApp) {
					JSONObject appJson = new JSONObject();
					appJson.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					installedApps.put(appJson);
					continue;
				} else if (environmentApp) {
					environmentType = EnvironmentUtil.getEnvironmentType(application);					
					environmentName = environmentType.getStringValue();
					if (environmentType.getValue() == EnvironmentType.DEVELOPMENT.getValue()) {
						populateRedirectUrl = true;
						appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
					}
				} else {
					populateRedirectUrl = true;
				}

				
				// Example: screen name "owner" and link name "sales" give
				// "/appbuilder/owner/sales", to which each case below appends a builder path
				// ending in "/edit".
				String urlPrefix = "/appbuilder/" + screenName + "/" + appLinkName;
				Set<AppComponent> components = ref.getComponentLevelReferences(appId);
				
				Iterator<AppComponent> componentIterator = components.iterator();
				while (componentIterator.hasNext()) {
					JSONObject reference = new JSONObject();
					AppComponent component = componentIterator.next();

					ComponentType componentType = component.getType();
					// Base fields come from ConnectorUtil; the display name is HTML-encoded before
					// it is added, and for apps without environments environmentName is null,
					// which org.json's put treats as removing the appEnvironment key.
					reference = ConnectorUtil.getReference(component);
					reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					reference.put("appEnvironment", environmentName);
					reference.put("isEnvironmentApp", environmentApp);
					// Functions and every workflow kind go to workflowsAndFuntions, third-party
					// forms and integration form fields to formsAndFields, pages to pages; any
					// other component type is left out of the report.
					switch (componentType) {

					case FUNCTION:
						// A function without a parent gets a synthetic parent whose type is the
						// localised namespace label and whose displayName is "Default", and its
						// URL uses the bare link name. With a parent, the URL joins both names:
						// namespace "util" and function "calc" give
						// "/customFunction/util.calc/edit".
						if (component.getParent() == null) {
							if(populateRedirectUrl) {
								reference.put("redirect_url", urlPrefix + "/customFunction/" + component.getLinkName() + "/edit");
							}
							// The namespace type label is read from the MessageResources bundle so
							// it follows the bundle's locale lookup.
							ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
							JSONObject parent = new JSONObject();
							parent.put("type", PopulationUtil.getMessage(rb, ComponentType.NAMESPACE.getDisplayKey(), null));
							parent.put("displayName", "Default");
							reference.put("parent", parent);
						} else {
							if(populateRedirectUrl) {
								reference.put("redirect_url", urlPrefix + "/customFunction/" + component.getParent().getLinkName() + "." + component.getLinkName() + "/edit");
							}
						}
						workflowsAndFuntions.put(reference);
						break;
					case WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/workflowbuilder/" + component.getLinkName() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
					case APPROVAL_WORKFLOW:
						if(populateRedirectUrl) {
							// Approval workflows are addressed under their parent component's link
							// name, as "/parent/approvalWorkFlow/name/edit".
							reference.put("redirect_url", urlPrefix + "/" + component.getParent().getLinkName() + "/approvalWorkFlow/" + component.getLinkName() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;					
					case BLUEPRINT:
						if(populateRedirectUrl) {
							// Blueprints are addressed by numeric id, not by link name.
							reference.put("redirect_url", urlPrefix + "/blueprint/" + component.getId() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;	
					case BATCH_WORKFLOW:
						if(populateRedirectUrl) {
							// Batch workflows, like approval workflows, nest under the parent
							// component's link name.
							reference.put("redirect_url", urlPrefix + "/" + component.getParent().getLinkName() + "/batchprocess/" + component.getLinkName() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
					case THIRD_PARTY_FORM:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/formbuilder/" + component.getLinkName() + "/edit");
						}
						formsAndFields.put(reference);
						break;
					case INTEGRATION_FORMFIELD:
						if(populateRedirectUrl) {
							// An integration form field links to the form builder of its parent
							// component rather than to itself.
							reference.put("redirect_url", urlPrefix + "/formbuilder/" + component.getParent().getLinkName() + "/edit");
						}
						formsAndFields.put(reference);
						break;
					case PAGE:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/pagebuilder/" + component.getLinkName() + "/edit");
						}
						pages.put(reference);
						break;
					default:
						break;

					}
				}
			}
			
			// Datasources come from ref after the loop, independent of the app rows, and count
			// towards hasReference like the other arrays.
			datasources = ref.getDatasources();
			resp.put("hasReference", formsAndFields.length() > 0 || pages.length() > 0 || workflowsAndFuntions.length() > 0 || datasources.length() > 0 || installedApps.length() > 0);
			resp.put("workflowsAndFuntions", workflowsAndFuntions);
			resp.put("formsAndFields", formsAndFields);
			resp.put("pages", pages);
			resp.put("datasources", datasources);
			// The three component arrays and datasources are always present, even when empty,
			// whereas installedApps is added only when non-empty.
			if(installedApps.length()>0) {
				resp.put("installedApps", installedApps);	
			}
			return resp;

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching references for the connection", exception);
			throw exception;
		}
	}
	
	/**
	 * Builds the same workflow, form and page report as getDeleteConnectionReferences, limited to
	 * one app and its environment copies and without datasources or installedApps. Managed apps
	 * are not split out per row; instead is_managed tells whether the requested app itself is
	 * managed.
	 */
	public JSONObject getAppReferences(Long scopeId, String connectionLinkName, String appLinkNameFilter) throws Exception {		
		JSONArray workflowsAndFuntions = new JSONArray();
		JSONArray formsAndFields = new JSONArray();
		JSONArray pages = new JSONArray();
		JSONObject resp = new JSONObject();
		
		try {	
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkNameFilter);
			
			// The requested app's id is kept here because the variable application is reassigned
			// inside the loop; is_managed at the end relies on this id.
			Long applicationId = application.getApplicationId();
			List<Long> applicationsIds = new ArrayList<>();
			applicationsIds.add(applicationId);
			
			// include the other environment copies of this app
			if(application.getAppEnvironmentType()!= null) {
				// Copies are rows whose base application id is this app and whose own id differs,
				// so the app itself is not added twice. Example: app 100 with copies 101 and 102
				// gives [100, 101, 102].
				BeanPredicate predicate = BeanPredicate.allPredicate(
	                    App_Environment.baseApplicationIdEqual(applicationId),
	                    App_Environment.applicationIdNotEqual(applicationId)
	                );
				Iterator<App_Environment> appEnvironmentItr = MetaManagerBeanImpl.getInstance().getAccount().
						getAppEnvironmentEntities(predicate);
				// A null iterator is treated as having no environment copies, leaving the list
				// holding only the requested app.
				if (appEnvironmentItr != null) {
			        while (appEnvironmentItr.hasNext()) {
			        		App_Environment env = appEnvironmentItr.next();
			            applicationsIds.add(env.getApplicationId());
			        }
				}
			}
			
			Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();	
			
			ConnectionReferenceMetaImpl ref = ConnectionReferenceMetaImpl.getInstance(connectionId);
			
			BeanPredicate predicate = null;
			List<Long> paymentConnectionIds = SystemIntegrationUtil.getCheckoutProxiedConnectionIds(connectionId);
			// Both predicates also restrict rows to the collected application ids; as in the
			// account-wide report, checkout-proxied ids replace the connection's own id when
			// present.
			if(paymentConnectionIds.size()>0) {
				ref.setPaymentConnectionIds(paymentConnectionIds);
				predicate = BeanPredicate.allPredicate(
						Application_Connection.applicationIdIn(applicationsIds),
						Application_Connection.connenctionIdIn(paymentConnectionIds)					
				);
			} else {
				predicate = BeanPredicate.allPredicate(
						Application_Connection.applicationIdIn(applicationsIds),
						Application_Connection.connenctionIdEqual(connectionId)					
				);
			}
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
			
			String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);	
			while (appConnectionIterator.hasNext()) {
				Application_Connection appConnection = appConnectionIterator.next();

				if(!appConnection.getIsReferenced()) {
					continue;
				}
				Long appId = appConnection.getApplicationId();
				application = MetaManagerBeanImpl.getInstance().getApplication(appId);

				String appLinkName = application.getApplicationLinkName();
				String appDisplayName = application.getApplicationDisplayName();
				EnvironmentType environmentType = null;
				String environmentName = null;
				boolean populateRedirectUrl = false;
				
				boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
				// Unlike the account-wide report there is no managed-app branch, so every
				// referenced row has its components listed.
				if (environmentApp) {
					environmentType = EnvironmentUtil.getEnvironmentType(application);					
					environmentName = environmentType.getStringValue();
					if (environmentType.getValue() == EnvironmentType.DEVELOPMENT.getValue()) {
						populateRedirectUrl = true;
						appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
					}
				} else {
					populateRedirectUrl = true;
				}

				
				String urlPrefix = "/appbuilder/" + screenName + "/" + appLinkName;
				Set<AppComponent> components = ref.getComponentLevelReferences(appId);

				Iterator<AppComponent> componentIterator = components.iterator();
				while (componentIterator.hasNext()) {
					JSONObject reference = new JSONObject();
					AppComponent component = componentIterator.next();

					ComponentType componentType = component.getType();
					reference = ConnectorUtil.getReference(component);
					reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					reference.put("appEnvironment", environmentName);
					reference.put("isEnvironmentApp", environmentApp);
					switch (componentType) {

					case FUNCTION:
						if (component.getParent() == null) {
							if(populateRedirectUrl) {
								reference.put("redirect_url", urlPrefix + "/customFunction/" + component.getLinkName() + "/edit");
							}
							ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
							JSONObject parent = new JSONObject();
							parent.put("type", PopulationUtil.getMessage(rb, ComponentType.NAMESPACE.getDisplayKey(), null));
							parent.put("displayName", "Default");
							reference.put("parent", parent);
						} else {
							if(populateRedirectUrl) {
								reference.put("redirect_url", urlPrefix + "/customFunction/" + component.getParent().getLinkName() + "." + component.getLinkName() + "/edit");
							}
						}
						workflowsAndFuntions.put(reference);
						break;
					case WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/workflowbuilder/" + component.getLinkName() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
					case APPROVAL_WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/" + component.getParent().getLinkName() + "/approvalWorkFlow/" + component.getLinkName() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;					
					case BLUEPRINT:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/blueprint/" + component.getId() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
					case BATCH_WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/" + component.getParent().getLinkName() + "/batchprocess/" + component.getLinkName() + "/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
					case THIRD_PARTY_FORM:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/formbuilder/" + component.getLinkName() + "/edit");
						}
						formsAndFields.put(reference);
						break;
					case INTEGRATION_FORMFIELD:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/formbuilder/" + component.getParent().getLinkName() + "/edit");
						}
						formsAndFields.put(reference);
						break;
					case PAGE:
						if(populateRedirectUrl) {
							reference.put("redirect_url", urlPrefix + "/pagebuilder/" + component.getLinkName() + "/edit");
						}
						pages.put(reference);
						break;
					default:
						break;

					}
				}
			}
			
			// Here hasReference looks only at the three component arrays, since this report has no
			// datasources or installedApps.
			resp.put("hasReference", formsAndFields.length() > 0 || pages.length() > 0 || workflowsAndFuntions.length() > 0);
			resp.put("workflowsAndFuntions", workflowsAndFuntions);
			resp.put("formsAndFields", formsAndFields);
			resp.put("pages", pages);	
			// is_managed reflects the requested app's id captured before the loop, not any
			// environment copy that appeared in the rows.
			resp.put("is_managed", ServiceADLMUtil.isC6ManagedApp(applicationId.longValue()));	
			return resp;

		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching references for the connection", exception);
			throw exception;
		}
	}

}
