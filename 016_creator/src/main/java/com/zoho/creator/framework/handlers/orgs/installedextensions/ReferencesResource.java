/*
 * Serves the pages that use an installed extension's widgets as a REST resource. Both read methods
 * take the extension id from the URI, get a map from component type to widget id to page ids, and
 * pass it with the current scope id to constructExtensionReferenceJSON. That method builds one
 * JSON object with a hasReference flag and, when the flag is true, a page array of per-page
 * details. fetchAll returns this object for every app, while fetch keeps only the pages of the app
 * named by the identifier.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.constants.InstalledExtensionConstants;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler{

	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
	
	/**
	 * Keys of each page object in the page array.
	 */
	public static final String PAGE_DISPLAY_NAME 		   = "page_display_name";
	public static final String APP_DISPLAY_NAME 	   	   = "app_display_name";
	public static final String PAGE_VIEW_LINK 		   	   = "page_view_link";
	public static final String WIDGET_REFERENCES	   	   = "widgetReferences";
	public static final String APP_ENVIRONMENT   	   	   = "app_environment";
	public static final String APP_LINK_NAME 		 	   = "app_link_name";
	public static final String CONFIGURATION_STATUS 	   = "configuration_status";

	/**
	 * Returns a one-element list holding the full reference object. Any failure, including a
	 * non-numeric extension id, is logged and rethrown as a general REST error.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		
		try {
			
			// The identifier is turned into text before parsing, so it must print as a decimal
			// number.
			Long extensionId    			=  Long.parseLong(uri.getResourceIdentifer("installedextensions")+""); 
			Long scopeId 					=  AppCreatorUtil.getZohoSpaceId();
			
			// The outer key is a component type and the inner key a widget id. The set holds the
			// ids of the pages that use that widget.
			Map<Integer, Map<Long,Set<Long>>> extensionVsPagesVsComponentsMap =  InstalledExtensionUtil.getExtensionReferences(extensionId);
			
			JSONObject  references = constructExtensionReferenceJSON(extensionVsPagesVsComponentsMap, scopeId);
			
			resultObjList.add(new DefaultResourceObject(references));
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the given extension", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		
		return resultObjList;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		
		try {
		
			Long extensionId    							= Long.parseLong(restURI.getResourceIdentifer("installedextensions")+"");
			Long scopeId 									= AppCreatorUtil.getZohoSpaceId();
			Map<Integer, Map<Long,Set<Long>>> extensionVsPagesVsComponentsMap =  InstalledExtensionUtil.getExtensionReferences(extensionId);
			
			JSONObject  responseJSON 						= constructExtensionReferenceJSON(extensionVsPagesVsComponentsMap, scopeId);
			// Page entries store production link names, so the identifier is mapped the same way
			// before the comparison.
			String 		productionAppLinkName				= EnvironmentUtil.getProductionAppLinkName(identifier);
			
			// The page key exists only when hasReference is true, so both checks pass together.
			// The flag is reset and set again only if a page matches. With pages from apps sales
			// and hr and an identifier mapping to sales, one page stays and the flag is true. With
			// no match, page becomes an empty array and the flag is false.
			if (responseJSON.getBoolean("hasReference") && responseJSON.has("page")) {
				responseJSON.put("hasReference", false);
				JSONArray pages = responseJSON.getJSONArray("page");
				JSONArray currentAppPages = new JSONArray();
				for (int i = 0; i < pages.length(); i++) {
					JSONObject pageDetails = pages.getJSONObject(i);
					if (pageDetails.getString(APP_LINK_NAME).equalsIgnoreCase(productionAppLinkName)) {
						currentAppPages.put(pages.get(i));
						responseJSON.put("hasReference", true);
					}
				}
				responseJSON.put("page", currentAppPages);
			}
			
			ResourceObject response = new DefaultResourceObject(responseJSON);
			
			return response;
		}
		catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Error occured while fetching the details of the Extension used in App {0} :: {1}", new Object[]{identifier, e});
		}
		
		return null;
	}
	
	/**
	 * Only the widgets component type is read, and other entries are ignored. One JSON object is
	 * added for each widget and each page using it, so a page using two widgets appears twice.
	 */
	private JSONObject constructExtensionReferenceJSON(Map<Integer, Map<Long,Set<Long>>> extensionVsPagesVsComponentsMap, Long scopeId) throws Exception {
		JSONObject references = new JSONObject();
		
		boolean hasReference = false;
		for (Map.Entry<Integer, Map<Long,Set<Long>>> component : extensionVsPagesVsComponentsMap.entrySet()) {			
			
			if(component.getKey() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS)) {
				
				JSONArray widgetReferences = new JSONArray();				

				for(Map.Entry<Long,Set<Long>> widgetExtensionVsPages : component.getValue().entrySet() ) {

					for(Long pageId : widgetExtensionVsPages.getValue()) {
						JSONObject pageDetails 				= new JSONObject();
						ZCPage page       					= MetaManagerBeanImpl.getInstance().getZCPage(pageId);
						ZCApplication application 			= page.getApplication();
						
						// Pages of deleted apps are left out and do not set hasReference. If every
						// page belongs to a deleted app, no page key is written.
						if(application.isDeleted()){
							continue;
						}
						
						pageDetails.put(PAGE_DISPLAY_NAME, page.getDisplayName());						
						pageDetails.put(APP_LINK_NAME, EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName()));
						pageDetails.put(APP_DISPLAY_NAME, application.getApplicationDisplayName());

						/** Check whether the app is development or not **/
						EnvironmentUtil.EnvironmentType envType   = EnvironmentUtil.getEnvironmentType(page.getApplication());
						pageDetails.put(APP_ENVIRONMENT, envType.getStringValue());
						
						// The widget id is mapped to the app's proxy widget entry. That entry's
						// id, together with the page id, decides the configuration status.
						long proxyWidgetId=application.getAppWidgetsDetails().getAppProxyWidgetEntityByWidgetId(widgetExtensionVsPages.getKey()).getAppProxyWidgetId();
						pageDetails.put(CONFIGURATION_STATUS, InstalledExtensionConstants.ConfigurationStatus.fromBoolean(WidgetsUtil.isConfigured(proxyWidgetId, pageId)).intVal());
						
						// An edit link is given only when the app has no environments or this is
						// its development copy, e.g. /appbuilder/<screen name>/<production
						// link>/pagebuilder/<page link>/edit.
						if(!EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId()) || (envType == EnvironmentUtil.EnvironmentType.DEVELOPMENT)) {
							String pageUrl = "/appbuilder/"+ AppCreatorUtil.getScreenNameFromZuid(scopeId) +
									"/" + EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName()) +
									"/pagebuilder/" + page.getLinkName() + "/edit";

							pageDetails.put(PAGE_VIEW_LINK, pageUrl);	
						}							
				
						widgetReferences.put(pageDetails);
						if(!hasReference) {
							hasReference = true;
						}
					}
				}		
				// hasReference becomes true only once a page has been added, so an empty page
				// array is never written here.
				if(hasReference) {
					references.put("page", widgetReferences);
				}
			}
		}
		
		// The flag is written even when nothing was found, and fetch reads it unconditionally.
		references.put("hasReference", hasReference);
		
		return references;
	}

}
