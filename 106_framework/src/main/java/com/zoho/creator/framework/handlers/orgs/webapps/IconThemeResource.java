/*
 * Sets an application's icon from a REST create request and answers with a JSON status of SUCCESS
 * or FAILURE. create reads the org id, the app link name and four icon fields, checks the icon
 * name for icon type 3, then writes the fields through setAppIcon. The fields go either to each
 * environment's copy of the app or only to the app itself. Any exception returns null.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class IconThemeResource extends ICRESTResourceHandler{
    private static final Logger LOGGER = Logger.getLogger(IconThemeResource.class.getName());
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) {
        try {
            // The org identifier becomes the sharedBy owner passed to every property write; it
            // must be numeric or the call returns null.
            Long sharedBy = Long.parseLong(String.valueOf(uri.getResourceIdentifer("orgs")));
            String appLinkName = uri.getResourceIdentifer("webapps").toString();
            Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();

            // All four values are cast to String from the request body; iconType must parse as an
            // integer below, so a missing or non-numeric type throws and the call returns null.
            String iconType = (String) resourceObject.get("app_icon_type");
            String appIconName = (String) resourceObject.get("app_icon_name");
            String appIconTheme = (String) resourceObject.get("app_icon_theme");
            String appIconForegroundTheme = (String) resourceObject.get("app_icon_foreground_theme");
            // icon type 3: letters only, trimmed to at most three characters
            if( Integer.parseInt(iconType) == 3){
                // Names containing digits, spaces or accents, such as "A1", are rejected with a
                // FAILURE status and nothing is saved. With type 3, a null name throws and the
                // call returns null.
                if(!appIconName.matches("^[a-zA-Z]+$")){
                    DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"FAILURE\"}"));
                    WriteResourceObject wro = new WriteResourceObject(uri);
                    wro.setResourceObject(response);
                    return wro;
                }
                // Example: "Sales" is stored as "Sal", while "HR" stays "HR".
                appIconName = appIconName.length() > 3 ? appIconName.substring(0,3) : appIconName;
            }

            // Both the sandbox feature and the app's environment setting must be on; otherwise
            // only the requested app is updated.
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
                        
                Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
                while (envIter.hasNext()) {
                    Environment environment = envIter.next();
                    Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
                    // Each environment gets the same four values on its own app id, and that
                    // environment's existing icons are then deleted. If a write fails part way,
                    // environments already handled keep the new values and the call returns null.
                    setAppIcon(environmentAppId, sharedBy, appIconName, iconType, appIconTheme, appIconForegroundTheme);
                    AppIconUtil.deleteAppIcons(environmentAppId);
                }
            } else {
                setAppIcon(appId, sharedBy, appIconName, iconType, appIconTheme, appIconForegroundTheme);
            }
            DefaultResourceObject response = new DefaultResourceObject(new JSONObject("{\"status\":\"SUCCESS\"}"));
            WriteResourceObject wro = new WriteResourceObject(uri);
            wro.setResourceObject(response);
            return wro;
        } catch (Exception dex) {
            LOGGER.log(Level.SEVERE, "Exception ", dex);
            return null;
        }
    }
    
    /**
     * Writes four app properties under fixed numeric keys, one for each icon field, all recorded
     * against the sharedBy owner.
     */
    private void setAppIcon(Long appId, Long sharedBy, String iconName, String iconType, String iconTheme, String iconForegroundTheme) throws Exception {
        ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 16, iconName);
        ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 15, iconType);
        ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 17, iconTheme);
        ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 19, iconForegroundTheme);
    }
}
