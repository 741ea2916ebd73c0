/*
 * Lists the distinct applications whose pages use an installed extension in a widget, one REST
 * resource per application. fetchAll parses the extension id from the installedextensions URI
 * segment and loads its reference map. It hands the map to getExtensionReferredApplications, which
 * returns a JSON object keyed by production app link name. fetchAll then wraps each value of that
 * object as a resource. Any failure is logged and turned into a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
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
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReferredAppsResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());
	/**
	 * Keys written into each per-application JSON object.
	 */
	public static final String APP_DISPLAY_NAME = "app_display_name";
	public static final String APP_LINK_NAME = "app_link_name";
	public static final String APPLICATION_ID = "application_id";
	public static final String APP_ICON_TYPE = "app_icon_type";
	public static final String APP_ICON_NAME = "app_icon_name";
	public static final String APP_ICON_THEME = "app_icon_theme";
	public static final String APP_ICON_FOREGROUND_THEME = "app_icon_foreground_theme";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
	{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try 
		{
			Long extensionId = Long.parseLong(uri.getResourceIdentifer("installedextensions") + "");
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			
			Map<Integer,Map<Long,Set<Long>>> extensionReferredPages = InstalledExtensionUtil.getExtensionReferences(extensionId);
			JSONObject references = getExtensionReferredApplications(extensionReferredPages,scopeId);
			
			// An extension with no widget references yields an empty object here and so an empty
			// list, not an error.
			Iterator<String> keys = references.keys();
			while(keys.hasNext()) 
			{
				resultObjList.add(new DefaultResourceObject(references.getJSONObject(keys.next())));
			}
			return resultObjList;
		} 
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching references for the Extension", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	

	/**
	 * Walks only the widgets component and resolves the application of every page id under every
	 * widget id. Deleted applications are not filtered out here. The scopeId argument is not read.
	 */
	private JSONObject getExtensionReferredApplications(Map<Integer,Map<Long,Set<Long>>> extensionReferences,Long scopeId) throws Exception 
	{
		JSONObject referenceObj = new JSONObject();

		for(Map.Entry<Integer,Map<Long,Set<Long>>> component : extensionReferences.entrySet())
		{
			if(component.getKey().intValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS))
			{
				for(Map.Entry<Long,Set<Long>> widgetExtensionVsPages : component.getValue().entrySet())
				{
					for(Long pageId : widgetExtensionVsPages.getValue())
					{
						JSONObject appDetails = new JSONObject();
						ZCApplication app = MetaManagerBeanImpl.getInstance().getZCPage(pageId).getApplication();					
						// Applications that resolve to the same production link name collapse into
						// one entry. The first page seen for that name decides the display name
						// and icon that are stored.
						String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName());
						// each application is listed once, keyed by its production link name
						if(!referenceObj.has(productionAppLinkName))
						{
							appDetails.put(APP_DISPLAY_NAME,app.getApplicationDisplayName());
							appDetails.put(APP_LINK_NAME,productionAppLinkName);
	
							// The icon details are read by position: type, name, theme and
							// foreground theme at indexes 0 to 3. The list must therefore hold at
							// least four entries, or get throws and fetchAll reports a general
							// error.
							List<String> appIconDetails = ZohoCreatorUtil.getAppIconDetails(app);
	
							appDetails.put(APP_ICON_TYPE, appIconDetails.get(0));
							appDetails.put(APP_ICON_NAME, appIconDetails.get(1));
							appDetails.put(APP_ICON_THEME, appIconDetails.get(2));
							appDetails.put(APP_ICON_FOREGROUND_THEME, appIconDetails.get(3));
	
							referenceObj.put(productionAppLinkName,appDetails);
						}
					}
				}
			}
		}
		
		return referenceObj;
	}
}
