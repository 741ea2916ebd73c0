/*
 * Lists the distinct applications whose pages embed an installed extension's widgets, one REST
 * resource object per application with its names and icon details. fetchAll reads the extension id
 * and org scope id from the URI and gets the component-type map from InstalledExtensionUtil.
 * getExtensionReferredApplications folds every referring page into a JSONObject keyed by
 * production app link name. fetchAll then unpacks that object value by value.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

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

/**
 * Resource to fetch the applications in which the particular extension is referred
 */
public class ReferredAppsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(AccessResource.class.getName());

    public static final String APP_DISPLAY_NAME = "app_display_name";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String APPLICATION_ID = "application_id";
    public static final String APP_ICON_TYPE = "app_icon_type";
    public static final String APP_ICON_NAME = "app_icon_name";
    public static final String APP_ICON_THEME = "app_icon_theme";
    public static final String APP_ICON_FOREGROUND_THEME = "app_icon_foreground_theme";

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        try {
            Long extensionId = Long.parseLong("" + uri.getResourceIdentifer("installedextensions"));
            Long scopeId = Long.valueOf((String) uri.getResourceIdentifer("orgs"));
            Map<Integer, Map<Long, Set<Long>>> extensionReferredPages = InstalledExtensionUtil.getExtensionReferences(extensionId);
            JSONObject references = getExtensionReferredApplications(extensionReferredPages, scopeId);
            // Results follow the JSONObject's key iteration order, not the order in which the
            // references were found.
            Iterator<String> keys = references.keys();
            while (keys.hasNext()) {
                resultObjList.add(new DefaultResourceObject(references.getJSONObject(keys.next())));
            }
        }
        catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching references for the Extension", exception);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            throw icrestException;
        }
        return resultObjList;
    }

    /**
     * Entries are keyed by production link name, so every page with the same production link name
     * collapses into one entry. The first page seen supplies the display name and icons. Only the
     * widget component type is read; a page under two widget extensions still adds its app only
     * once.
     */
    private JSONObject getExtensionReferredApplications(Map<Integer, Map<Long, Set<Long>>> extensionReferences, Long scopeId) throws Exception {
        JSONObject referenceObj = new JSONObject();
        for (Map.Entry<Integer, Map<Long, Set<Long>>> component : extensionReferences.entrySet())
        {
            if (component.getKey().intValue() == ExtensionConstants.ExtensionComponent.getComponentType(ExtensionConstants.ExtensionComponent.WIDGETS))// WIDGET Component
            {
                for (Map.Entry<Long, Set<Long>> widgetExtensionVsPages : component.getValue().entrySet())
                {
                    for (Long pageId : widgetExtensionVsPages.getValue()) {
                        JSONObject appDetails = new JSONObject();
                        ZCApplication app = MetaManagerBeanImpl.getInstance().getZCPage(pageId).getApplication();
                        String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName());
                        if (!referenceObj.has(productionAppLinkName))
                        {
                            appDetails.put(APP_DISPLAY_NAME, app.getApplicationDisplayName());
                            appDetails.put(APP_LINK_NAME, productionAppLinkName);
                            // The icon list is read by position: 0 type, 1 name, 2 theme, 3
                            // foreground theme. A list shorter than four throws, and fetchAll
                            // reports that as GENERAL_ERROR.
                            List<String> appIconDetails = ZohoCreatorUtil.getAppIconDetails(app);
                            appDetails.put(APP_ICON_TYPE, appIconDetails.get(0));
                            appDetails.put(APP_ICON_NAME, appIconDetails.get(1));
                            appDetails.put(APP_ICON_THEME, appIconDetails.get(2));
                            appDetails.put(APP_ICON_FOREGROUND_THEME, appIconDetails.get(3));

                            referenceObj.put(productionAppLinkName, appDetails);
                        }
                    }
                }
            }
        }
        return referenceObj;
    }

}
