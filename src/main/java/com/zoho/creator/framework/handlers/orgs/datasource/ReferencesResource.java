/*
 * Serves a REST resource that lists the forms and form fields using the datasource named by the
 * "datasource" URI identifier. fetchAll covers every application with a referenced module row,
 * while search narrows the scan to one app, named by the search value, and its environment copies.
 * Both build the same payload: a hasReference flag and a formsAndFields array whose entries
 * combine ConnectorUtil's common component details with the HTML-encoded app display name,
 * environment data and, where allowed, a builder redirect URL. The "orgs" identifier is treated as
 * a zuid whose screen name becomes a segment of each redirect URL.
 */
package com.zoho.creator.framework.handlers.orgs.datasource;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.reference.ZCDataSourceReferences;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());

/**
 * The returned list always holds a single object, the whole reference summary, rather than one
 * object per reference.
 */
public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException{
	List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
	String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
	Long scopeId = Long.valueOf((String) uri.getResourceIdentifer("orgs"));
	try{
	JSONObject references = getDeleteReferences(scopeId, datasourceLinkName);
		resultObjList.add(new DefaultResourceObject(references));
	}
	catch(Exception exception){
		LOGGER.log(Level.SEVERE,"Error occured while fetching references for the datasource",exception);
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		throw icrestException;
	}
	return resultObjList;
}

/**
 * The search value is used as an application link name, not as free text.
 */
public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
	List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
	String appLinkName = uri.getSearchValue();
	String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
	Long scopeId = Long.valueOf((String)uri.getResourceIdentifer("orgs"));
	try {
		JSONObject references = getAppReferences(scopeId, datasourceLinkName, appLinkName);
		resultObjList.add(new DefaultResourceObject(references));
	} catch(Exception exception) {
		LOGGER.log(Level.SEVERE,"Error occured while fetching references for the datasource", exception);
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);

		throw icrestException;
	}	
	return resultObjList;
}

/**
 * Scans every integration row for the datasource's module across the account, skipping rows not
 * marked as referenced, and collects their form and form-field references.
 */
public JSONObject getDeleteReferences(Long scopeId,String datasourceLinkName) throws Exception {
JSONArray formsAndFields=new JSONArray();
JSONObject resp = new JSONObject();
		try {
			Long serviceModuleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();
			ZCDataSourceReferences datasourceReferences = ZCDataSourceReferences.getInstance(serviceModuleId);
			BeanPredicate predicate = App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId);
			Iterator<App_Integ_Service_Module> datasourceItr = MetaManagerBeanImpl.getInstance().getAccount().getAppIntegServiceModuleEntities(predicate);
			// Resolved once, since every redirect URL in this call shares the same screen-name
			// segment.
			String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);

			while(datasourceItr.hasNext()) {
				App_Integ_Service_Module appDatasource =datasourceItr.next();
				if(!appDatasource.getIsReferenced()) {
					continue;
				}

				Long appId = appDatasource.getApplicationId();

				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
				String appLinkName = application.getApplicationLinkName();
				String appDisplayName = application.getApplicationDisplayName();

				EnvironmentUtil.EnvironmentType environmentType = null;
				String environmentName = null;
				boolean populateRedirectUrl = false;
				
				// A redirect URL is added for apps without environments and for
				// development-environment apps, the latter using the production link name; apps in
				// other environments are still listed, but without redirect_url.
				boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
				if (environmentApp) {
					environmentType = EnvironmentUtil.getEnvironmentType(application);
					environmentName = environmentType.getStringValue();
					if (environmentType.getValue() == EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()) {
						populateRedirectUrl = true;
						appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
					}
				} else {
					populateRedirectUrl = true;
				}

				// Example: screen name s and app link name a with form f give
				// /appbuilder/s/a/formbuilder/f/edit.
				String urlPrefix = "/appbuilder" + "/" +screenName + "/" +  appLinkName ;
				Set<AppComponent> components = datasourceReferences.getComponentLevelReferences(appId);
				Iterator<AppComponent> componentIterator = components.iterator();
				while(componentIterator.hasNext()) {
					JSONObject reference = new JSONObject();
				
					AppComponent component = componentIterator.next();
					AppComponent.ComponentType componentType = component.getType();
					//Add section based on component type
				
					reference =  ConnectorUtil.getReference(component);//common details
					reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					reference.put("appEnvironment", environmentName);
					reference.put("isEnvironmentApp", environmentApp);
					// Only THIRD_PARTY_FORM and INTEGRATION_FORMFIELD components reach the output,
					// and any other type is dropped. For a field, the URL points to its parent
					// form's builder page.
					switch(componentType){
					case THIRD_PARTY_FORM: if (populateRedirectUrl) {reference.put("redirect_url", urlPrefix + "/" + "formbuilder" + "/" + component.getLinkName() + "/" + "edit");}
					formsAndFields.put(reference);
					break;
					case INTEGRATION_FORMFIELD: if (populateRedirectUrl) {reference.put("redirect_url", urlPrefix + "/" + "formbuilder" + "/" +  component.getParent().getLinkName() + "/" + "edit");}
					formsAndFields.put(reference);
					break;
					}
				}
			
			}
			// hasReference follows the collected entries, so an app whose references are only of
			// other component types yields false.
			resp.put("hasReference", formsAndFields.length() > 0);
			resp.put("formsAndFields", formsAndFields);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Error occured while fetching references for the connection",exception);
			// Rethrown after logging so the REST method can wrap it into an ICRESTException; the
			// failure is therefore logged twice.
			throw exception;
		}
	return resp;
}
/**
 * Unlike getDeleteReferences, rows are not filtered on isReferenced here; component references are
 * read for every matching row of the app and its copies.
 */
public JSONObject getAppReferences(Long scopeId,String datasourceLinkName,String appLinkNameFilter) throws Exception {
JSONArray formsAndFields=new JSONArray();
JSONObject resp = new JSONObject();

	try {
		// The app is looked up by the link name taken from the search value.
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkNameFilter);
		Long applicationId = application.getApplicationId();
		List<Long> applicationsIds = new ArrayList<Long>();
		applicationsIds.add(applicationId);
		// Environment copies are collected only when the app has an environment type; otherwise
		// just the app's own id is queried.
		if (application.getAppEnvironmentType() != null) {
			BeanPredicate predicate = BeanPredicate.allPredicate(
					App_Environment.baseApplicationIdEqual(applicationId),
					App_Environment.applicationIdNotEqual(applicationId));
			
			Iterator<App_Environment> appEnvironmentItr = MetaManagerBeanImpl.getInstance().getAccount()
					.getAppEnvironmentEntities(predicate);

			  if(appEnvironmentItr != null){
				  while(appEnvironmentItr.hasNext()){
				  App_Environment env = appEnvironmentItr.next();
				  applicationsIds.add(env.getApplicationId());
				  }
			  }
			  
		}

			Long serviceModuleId = ZCDataSource.getInstance(datasourceLinkName).getModuleId();
			ZCDataSourceReferences datasourceReference = ZCDataSourceReferences.getInstance(serviceModuleId);
			BeanPredicate predicate = BeanPredicate.allPredicate(
					App_Integ_Service_Module.applicationIdIn(applicationsIds), 
					App_Integ_Service_Module.serviceModuleIdEqual(serviceModuleId));
			Iterator<App_Integ_Service_Module> modulesItr = MetaManagerBeanImpl.getInstance().getAccount().getAppIntegServiceModuleEntities(predicate);
			String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
			while(modulesItr.hasNext()) {
				App_Integ_Service_Module integModule = modulesItr.next();
				Long appId = integModule.getApplicationId();

				// The application variable is reassigned per row, so after the loop it no longer
				// refers to the searched app.
				application = MetaManagerBeanImpl.getInstance().getApplication(appId);
				String appLinkName = application.getApplicationLinkName();
				String appDisplayName = application.getApplicationDisplayName();

				EnvironmentUtil.EnvironmentType environmentType = null;
				String environmentName = null;
				boolean populateRedirectUrl = false;
				
				boolean environmentApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
				if (environmentApp) {
					environmentType = EnvironmentUtil.getEnvironmentType(application);
					environmentName = environmentType.getStringValue();
					if (environmentType.getValue() == EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()) {
						populateRedirectUrl = true;
						appLinkName = EnvironmentUtil.getProductionAppLinkName(appLinkName);
					}
				} else {
					populateRedirectUrl = true;
				}

				String urlPrefix = "/appbuilder" + "/" +screenName + "/" +  appLinkName ;
				
				// Classification and redirect rules match getDeleteReferences exactly, so a change
				// to one loop likely needs the same change in the other.
				for(Iterator<AppComponent> componentsItr = datasourceReference.getComponentLevelReferences(appId).iterator(); componentsItr.hasNext();) {
					JSONObject reference = new JSONObject();
				
					AppComponent component = componentsItr.next();
					AppComponent.ComponentType componentType = component.getType();
					//Add section based on component type
				
					reference =  ConnectorUtil.getReference(component);//common details
					reference.put("appDisplayName", IAMEncoder.encodeHTML(appDisplayName));
					reference.put("appEnvironment", environmentName);
					reference.put("isEnvironmentApp", environmentApp);
					switch(componentType){
						case THIRD_PARTY_FORM: if (populateRedirectUrl) {reference.put("redirect_url", urlPrefix + "/" + "formbuilder" + "/" + component.getLinkName() + "/" + "edit");}
							formsAndFields.put(reference);
							break;
						case INTEGRATION_FORMFIELD: if (populateRedirectUrl) {reference.put("redirect_url", urlPrefix + "/" + "formbuilder" + "/" +  component.getParent().getLinkName() + "/" + "edit");}
							formsAndFields.put(reference);
							break;
					}
				}
							
			}
			// An app that has module rows but no form or field references still produces
			// hasReference false and an empty array.
			resp.put("hasReference", formsAndFields.length() > 0);
			resp.put("formsAndFields", formsAndFields);
	}
	catch(Exception exception){
		LOGGER.log(Level.SEVERE,"Error occured while fetching references for the connection",exception);
		throw exception;
	}
	return resp;
}

}
