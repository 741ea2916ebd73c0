/*
 * Reports which pages use the widgets of an installed extension, as a REST resource. Both fetch
 * methods parse the extension id from the URI's "installedextensions" segment, load its references
 * as component type → inner map of page-id sets, and pass them to constructExtensionReferenceJSON,
 * which returns a "hasReference" flag and, when true, a "page" array. fetch then narrows that
 * array to pages of the application named by its identifier. Any failure is logged and rethrown as
 * a GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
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

public class ReferencesResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
	public static final String PAGE_DISPLAY_NAME = "page_display_name";
	public static final String APP_DISPLAY_NAME = "app_display_name";
	public static final String PAGE_VIEW_LINK = "page_view_link";
	public static final String WIDGET_REFERENCES = "widgetReferences";
	public static final String APP_ENVIRONMENT = "app_environment";
	public static final String APP_LINK_NAME= "app_link_name";
	

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
	{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try 
		{
			// Appending "" turns the identifier into a string before parsing; a non-numeric value
			// throws here and ends up as GENERAL_ERROR below.
			Long extensionId = Long.parseLong(uri.getResourceIdentifer("installedextensions")+"");

			// The scope id is used only to look up the screen name in the page edit URLs.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();

			Map<Integer,Map<Long,Set<Long>>> extensionReferences = InstalledExtensionUtil.getExtensionReferences(extensionId);
			
			JSONObject references = constructExtensionReferenceJSON(extensionReferences,scopeId);			
			
			// The whole reference JSON is returned as a single resource object in the list.
			resultObjList.add(new DefaultResourceObject(references));			
			return resultObjList;
		} 
		catch (Exception exception) 
		{
			// Every exception, including parse and metadata lookup failures, reaches the caller as
			// the same general error; the cause is kept only in this log.
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the given extension",exception);
			ICRESTException icrestException =new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException 
	{
		try 
		{
			Long extensionId = Long.parseLong(restURI.getResourceIdentifer("installedextensions")+"");
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			
			Map<Integer,Map<Long,Set<Long>>> extensionReferences = InstalledExtensionUtil.getExtensionReferences(extensionId);
			JSONObject responseJSON = constructExtensionReferenceJSON(extensionReferences,scopeId);					
			// Page entries store production link names (see constructExtensionReferenceJSON), so
			// the identifier is converted the same way before the comparison below.
			String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(identifier);
			
			// filter page details to return only the pages which belong to the current application
			if(responseJSON.getBoolean("hasReference") && responseJSON.has("page"))			
			{
				// The flag is reset so it ends true only if a page matches; with three pages all
				// from other apps, the result is hasReference false and an empty "page" array.
				responseJSON.put("hasReference", false);
				JSONArray pages = responseJSON.getJSONArray("page");
				JSONArray currentAppPages = new JSONArray();
				
				for(int i=0;i<pages.length();i++)
				{
					JSONObject pageDetails = pages.getJSONObject(i);
					
					// The link names are compared without regard to case.
					if(pageDetails.getString("app_link_name").equalsIgnoreCase(productionAppLinkName))
					{
						currentAppPages.put(pages.get(i));
						responseJSON.put("hasReference", true);
					}
				}
				// "page" is replaced even when nothing matched, so unlike the unfiltered result it
				// can be present as an empty array.
				responseJSON.put("page", currentAppPages);
			}
			
			ResourceObject response = new DefaultResourceObject(responseJSON);
			return response;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching the details of the Extension used in App {0} :: {1}"
					,new Object[]{identifier,e});
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}


	/**
	 * Only the widget component's entry is read. Pages whose application is deleted are skipped,
	 * "page" is added only when at least one page was kept, and "hasReference" is always written.
	 */
	private JSONObject constructExtensionReferenceJSON(Map<Integer, Map<Long, Set<Long>>> extensionReferences,
			Long scopeId) throws Exception 
	{
		JSONObject references = new JSONObject();
		boolean hasReference = false;
		for(Map.Entry<Integer,Map<Long,Set<Long>>> component : extensionReferences.entrySet())
		{
			// only check if the extension is used by page widgets
			if(component.getKey().intValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS))
			{
				JSONArray widgetReferences = new JSONArray();
				// The inner map keys are never read; only the page-id sets are walked.
				for(Map.Entry<Long,Set<Long>> widgetExtensionVsPages : component.getValue().entrySet())
				{
					for(Long pageId : widgetExtensionVsPages.getValue())
					{
						JSONObject pageDetails = new JSONObject();
						ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageId);
						
						ZCApplication application = page.getApplication();
						if(application.isDeleted())
						{
							// If every referencing page belongs to a deleted application,
							// hasReference stays false.
							continue;
						}
						pageDetails.put(PAGE_DISPLAY_NAME,page.getDisplayName());
						// The production link name is stored so that fetch can compare entries
						// against a production name.
						pageDetails.put(APP_LINK_NAME,EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName()));
						pageDetails.put(APP_DISPLAY_NAME,application.getApplicationDisplayName());
						
						EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(page.getApplication());
						pageDetails.put(APP_ENVIRONMENT,envType.getStringValue());
						
						// the edit link is only offered where the page can be edited
						if (!EnvironmentUtil.isEnvironmentEnabledForApp(application.getApplicationId()) 
								|| envType == EnvironmentUtil.EnvironmentType.DEVELOPMENT)
						{
							String pageUrl = "/appbuilder/"+AppCreatorUtil.getScreenNameFromZuid(scopeId)+"/"+EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName())+"/pagebuilder/"+page.getLinkName()+"/edit";
							pageDetails.put(PAGE_VIEW_LINK, pageUrl);
						}
						widgetReferences.put(pageDetails);
						if(!hasReference)
						{
							hasReference=true;
						}
					}
				}
				if(hasReference)
				{
					references.put("page", widgetReferences);
				}
			}
		}
		
		// Always set, because fetch calls getBoolean on this key, which would throw if it were
		// missing.
		references.put("hasReference", hasReference);
		return references;
	}
}
