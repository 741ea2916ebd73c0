/*
 * Reports where the connection named by the URI's "connection" identifier is used within the org
 * scope given by "orgs". fetchAll either returns datasource references directly when
 * filter_datasource is "true", or wraps the full report from getDeleteConnectionReferences. search
 * narrows that report to one app and its environment copies through getAppReferences. Both report
 * builders walk application-connection rows, load each app's component-level references and sort
 * the components into workflow/function, form/field and page arrays, adding editor redirect URLs
 * where allowed. Only the account-wide report also lists datasources. hasReference is true when
 * any listed array is non-empty.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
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

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		// The org identifier is parsed before the try block, so a non-numeric value throws
		// NumberFormatException instead of the general REST error.
		Long scopeId = Long.valueOf((String) uri.getResourceIdentifer("orgs"));
		String datasourceFilter = uri.filter("filter_datasource");
		try {
			// Only the exact string "true" selects the datasource-only listing. That path returns
			// the reference list as given and never uses scopeId.
			if(datasourceFilter != null && datasourceFilter.equals("true")){
				return ConnectionReferenceMetaImpl.getInstance(ZCConnection.getInstance(connectionLinkName).getConnectionId()).getDatasourceReferences();
			}
			// The whole report travels as a single resource object in the returned list.
			JSONObject references = getDeleteConnectionReferences(scopeId,connectionLinkName);
			resultObjList.add(new DefaultResourceObject(references));
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the connection", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		// The search value is taken as the link name of the application to narrow to.
		String appLinkName = uri.getSearchValue();
		
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		Long scopeId = Long.valueOf((String) uri.getResourceIdentifer("orgs"));
		try {
			JSONObject references = getAppReferences(scopeId,connectionLinkName,appLinkName);
			resultObjList.add(new DefaultResourceObject(references));
			return resultObjList;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the connection", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Builds the account-wide report for a connection, used by fetchAll. scopeId is used only to
	 * resolve the screen name for redirect URLs. Exceptions are logged here and rethrown
	 * unchanged, so the REST caller logs them again before converting them.
	 */
	public JSONObject getDeleteConnectionReferences(Long scopeId,String connectionLinkName) throws Exception {

		JSONArray workflowsAndFuntions = new JSONArray();
		JSONArray formsAndFields = new JSONArray();
		JSONArray pages = new JSONArray();
		JSONArray datasources = new JSONArray();
		JSONObject resp = new JSONObject();
		try {
			Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
			ConnectionReferenceMetaImpl ref = ConnectionReferenceMetaImpl.getInstance(connectionId);
			
			BeanPredicate predicate = Application_Connection.connenctionIdEqual(connectionId);
			// Reads every application-connection row for this connection across the account, with
			// no app filter.
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
			String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
			while(appConnectionIterator.hasNext()){
				Application_Connection appConnection = appConnectionIterator.next();
				// Rows not flagged as referenced are skipped. getAppReferences has no such check.
				if(!appConnection.getIsReferenced()){
					continue;
				}
				
				Long appId = appConnection.getApplicationId();
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
				String appLinkName = application.getApplicationLinkName();
				String appDisplayName = application.getApplicationDisplayName();
				EnvironmentUtil.EnvironmentType environmentType = null;
				String environmentName = null;
				boolean populateRedirectUrl = false;
				// Non-environment apps always get redirect URLs and a null appEnvironment.
				// Environment apps get them only in development, and those URLs then point at the
				// production app link name. Other environment types are still listed, with their
				// environment name but without redirect_url.
				boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
				if(environmentApp) {
					environmentType = EnvironmentUtil.getEnvironmentType(application);
					environmentName = environmentType.getStringValue();
					if(environmentType.getValue() == EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()) {
						populateRedirectUrl = true;
						appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
					}
				} else {
					populateRedirectUrl = true;
				}
				// For example, screen name "owner1" and app link name "sales" give
				// "/appbuilder/owner1/sales", and each case below appends its editor path to it.
				String urlPrefix = "/appbuilder/" + screenName + "/" + appLinkName;
				Set<AppComponent> components = ref.getComponentLevelReferences(appId);
				Iterator<AppComponent> componentIterator = components.iterator();
				while (componentIterator.hasNext()) {
					JSONObject reference = new JSONObject();
					AppComponent component = componentIterator.next();
					AppComponent.ComponentType componentType = component.getType();
					// The fresh object made above is replaced by the one ConnectorUtil builds for
					// the component, and the app fields are added to that.
					reference = ConnectorUtil.getReference(component);
					// Only the app display name is HTML-encoded here.
					reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					reference.put("appEnvironment", environmentName);
					reference.put("isEnvironmentApp", environmentApp);
					switch (componentType) {
						case FUNCTION:
						// A function with no parent gets a synthetic "Default" parent labelled
						// with the localized namespace type, and its URL uses the function link
						// name alone. A namespaced function joins both names, e.g. "ns1" and "fn1"
						// give ".../customFunction/ns1.fn1/edit".
						if(component.getParent()==null) {
							if(populateRedirectUrl) {
								reference.put("redirect_url",urlPrefix+ "/customFunction/"+component.getLinkName()+"/edit");
							}
							// The "MessageResources" bundle is looked up with the default locale
							// for each parentless function.
							ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
							JSONObject parent = new JSONObject();
							parent.put("type",PopulationUtil.getMessage(rb,AppComponent.ComponentType.NAMESPACE.getDisplayKey(),null));
							parent.put("displayName","Default");
							reference.put("parent", parent);
						} else {
							if(populateRedirectUrl) {
								reference.put("redirect_url",urlPrefix+ "/customFunction/"+component.getParent().getLinkName()+"."+component.getLinkName()+"/edit");
							}
						}
						workflowsAndFuntions.put(reference);
						break;
						case WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/workflowbuilder/"+component.getLinkName()+"/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
						// Approval workflows and integration form fields need a parent component,
						// because their URLs are built from the parent's link name. A null parent
						// throws and aborts the whole report.
						case APPROVAL_WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/"+component.getParent().getLinkName()+"/approvalWorkFlow/"+component.getLinkName()+"/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
						case BLUEPRINT:
						if(populateRedirectUrl) {
							// Blueprint URLs use the component id rather than a link name.
							reference.put("redirect_url",urlPrefix+ "/blueprint/"+component.getId()+"/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
						case THIRD_PARTY_FORM:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/formbuilder/"+component.getLinkName()+"/edit");
						}
						formsAndFields.put(reference);
						break;
						case INTEGRATION_FORMFIELD:
						if(populateRedirectUrl) {
							// An integration form field links to its parent form's builder, not to
							// the field itself.
							reference.put("redirect_url",urlPrefix+ "/formbuilder/"+component.getParent().getLinkName()+"/edit");
						}
						formsAndFields.put(reference);
						break;
						case PAGE:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/pagebuilder/"+component.getLinkName()+"/edit");
						}
						pages.put(reference);
						break;
						// Component types not listed above are left out of the report.
						default:
						break;
					}
				}
			}
			// Datasources come straight from the connection reference, independent of the app rows
			// above. A null list adds nothing.
			List<Long> datasourceIds = ref.getDatasourceIdsForConnection();
			if(datasourceIds != null){
				for (Long datasourceId : datasourceIds) {
					JSONObject basicInfo = ZCDataSource.getInstance(datasourceId).getBasicJSON();
					// The "connection" entry is removed from each datasource's basic JSON before
					// it is added.
					basicInfo.remove("connection");
					datasources.put(basicInfo);
				}
			}
			// hasReference also counts datasources here, unlike the per-app report.
			resp.put("hasReference", 
						(formsAndFields.length() > 0 || pages.length() > 0 || workflowsAndFuntions.length() > 0 || datasources.length() > 0)
					);
			resp.put("workflowsAndFuntions", workflowsAndFuntions);
			resp.put("formsAndFields", formsAndFields);
			resp.put("pages", pages);
			resp.put("datasources", datasources);
			return resp;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the connection", exception);
			throw exception;
		}
	}
	
	/**
	 * Builds the same report narrowed to one app, found by link name, plus its other environment
	 * copies. It has no datasource array and applies no isReferenced filter. Exceptions are logged
	 * and rethrown unchanged.
	 */
	public JSONObject getAppReferences(Long scopeId,String connectionLinkName, String appLinkNameFilter) throws Exception {

		JSONArray workflowsAndFuntions = new JSONArray();
		JSONArray formsAndFields = new JSONArray();
		JSONArray pages = new JSONArray();
		JSONObject resp = new JSONObject();
		try {
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkNameFilter);
			Long applicationId = application.getApplicationId();
			List<Long> applicationsIds = new ArrayList<Long>();
			applicationsIds.add(applicationId);
			// For apps with an environment type, this adds the ids of environment rows whose base
			// id is this app and whose own id differs. For example, app 10 with rows for 11 and 12
			// gives the id list [10, 11, 12].
			if(application.getAppEnvironmentType() != null){
				BeanPredicate predicate = BeanPredicate.allPredicate(App_Environment.baseApplicationIdEqual(applicationId), App_Environment.applicationIdNotEqual(applicationId));
				Iterator<App_Environment> appEnvironmentItr = MetaManagerBeanImpl.getInstance().getAccount().getAppEnvironmentEntities(predicate);
				if(appEnvironmentItr != null) {
					while(appEnvironmentItr.hasNext()){
						App_Environment env = appEnvironmentItr.next();
						applicationsIds.add(env.getApplicationId());
					}
				}
			}
			Long connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
			ConnectionReferenceMetaImpl ref = ConnectionReferenceMetaImpl.getInstance(connectionId);
			// Restricts rows to the collected app ids and this connection.
			BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.applicationIdIn(applicationsIds), Application_Connection.connenctionIdEqual(connectionId));
			Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
			String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
			while(appConnectionIterator.hasNext()){
				Application_Connection appConnection = appConnectionIterator.next();
				Long appId = appConnection.getApplicationId();
				// The lookup variable is reassigned for each row, so after the loop it no longer
				// refers to the filtered app.
				application = MetaManagerBeanImpl.getInstance().getApplication(appId);
				String appLinkName = application.getApplicationLinkName();
				String appDisplayName = application.getApplicationDisplayName();
				EnvironmentUtil.EnvironmentType environmentType = null;
				String environmentName = null;
				boolean populateRedirectUrl = false;
				boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
				if(environmentApp) {
					environmentType = EnvironmentUtil.getEnvironmentType(application);
					environmentName = environmentType.getStringValue();
					// Same redirect rule as the account-wide report: only development copies and
					// non-environment apps get URLs, with development copies pointing at the
					// production link name.
					if(environmentType.getValue() == EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()) {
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
					AppComponent.ComponentType componentType = component.getType();
					reference = ConnectorUtil.getReference(component);
					reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					reference.put("appEnvironment", environmentName);
					reference.put("isEnvironmentApp", environmentApp);
					switch (componentType) {
						case FUNCTION:
						if(component.getParent()==null) {
							if(populateRedirectUrl) {
								reference.put("redirect_url",urlPrefix+ "/customFunction/"+component.getLinkName()+"/edit");
							}
							ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
							JSONObject parent = new JSONObject();
							parent.put("type",PopulationUtil.getMessage(rb,AppComponent.ComponentType.NAMESPACE.getDisplayKey(),null));
							parent.put("displayName","Default");
							reference.put("parent", parent);
						} else {
							if(populateRedirectUrl) {
								reference.put("redirect_url",urlPrefix+ "/customFunction/"+component.getParent().getLinkName()+"."+component.getLinkName()+"/edit");
							}
						}
						workflowsAndFuntions.put(reference);
						break;
						case WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/workflowbuilder/"+component.getLinkName()+"/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
						case APPROVAL_WORKFLOW:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/"+component.getParent().getLinkName()+"/approvalWorkFlow/"+component.getLinkName()+"/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
						case BLUEPRINT:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/blueprint/"+component.getId()+"/edit");
						}
						workflowsAndFuntions.put(reference);
						break;
						case THIRD_PARTY_FORM:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/formbuilder/"+component.getLinkName()+"/edit");
						}
						formsAndFields.put(reference);
						break;
						case INTEGRATION_FORMFIELD:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/formbuilder/"+component.getParent().getLinkName()+"/edit");
						}
						formsAndFields.put(reference);
						break;
						case PAGE:
						if(populateRedirectUrl) {
							reference.put("redirect_url",urlPrefix+ "/pagebuilder/"+component.getLinkName()+"/edit");
						}
						pages.put(reference);
						break;
						default:
						break;
					}
				}
			}
			// Only the three component arrays decide hasReference here, and no datasources key is
			// written.
			resp.put("hasReference", 
						(formsAndFields.length() > 0 || pages.length() > 0 || workflowsAndFuntions.length() > 0)
					);
			resp.put("workflowsAndFuntions", workflowsAndFuntions);
			resp.put("formsAndFields", formsAndFields);
			resp.put("pages", pages);
			return resp;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the connection", exception);
			throw exception;
		}
	}

}
