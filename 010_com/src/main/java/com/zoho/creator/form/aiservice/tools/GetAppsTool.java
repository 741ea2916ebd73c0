/*
 * Lists the account's production applications that pass a shared filter, and maps an application
 * link name back to its id. Both execute and getAppId fetch the account through
 * MetaManagerBeanImpl and apply the same filter lambda, so any change to which apps are included
 * must be made in both places. Errors are logged rather than thrown: execute then returns an empty
 * "apps" array, and getAppId returns null.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.llm_interface.agent.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAppsTool extends Tool {
  private static final Logger LOGGER = Logger.getLogger(GetAppsTool.class.getName());

  /**
   * The null parameter list means the tool takes no arguments, and execute ignores functionArgs.
   */
  public GetAppsTool() {
    super("getApps", "Get all the applications in the given organization", null);
  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {

    JSONObject jsonObject = new JSONObject();
    JSONArray apps = new JSONArray();
    // Starts as an empty list so that, if fetching or filtering throws, the loop below runs zero
    // times and the response is {"apps": []}.
    List<WebApplication> allAccountApps = new ArrayList<>();
    try {
      ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
      allAccountApps = creatorApps.getProductionApps().stream().filter(app -> {
        // An app whose type is not 1 is dropped. An app with no App_Environment rows is kept. An
        // app with such rows is kept only if at least one row's status is not SETUP_REQUIRED, so
        // an app whose every environment still needs setup is left out.
        if (((app.getAppType()).intValue()) != 1) {
          return false;
        } else if (app.getChildEntities("App_Environment", new String[]{"APPLICATION_ID"}).hasNext()) {
          return app.getChildEntities("App_Environment", "APPLICATION_ID", App_Environment.statusNotEqual(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue())).hasNext();
        }
        return true;
      }).collect(Collectors.toList());
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while fetching apps", e);
    }
    for (WebApplication webApp : allAccountApps) {
     JSONObject eachAppJson = new JSONObject();
      eachAppJson.put("app_id", String.valueOf(webApp.getApplicationId()));
      eachAppJson.put("app_name", webApp.getApplicationName());
      eachAppJson.put("app_link_name", webApp.getLinkName());
      apps.put(eachAppJson);
    }
    jsonObject.put("apps", apps);

    return jsonObject;
  }


  /**
   * Returns, as a string, the id of the first filtered app whose link name equals appLinkName.
   * Returns null when nothing matches or when the lookup throws.
   */
  public String getAppId(String appLinkName) {
    try {
      ZCAccount creatorApps = MetaManagerBeanImpl.getInstance().getAccount();
      List<WebApplication> allAccountApps = creatorApps.getProductionApps().stream().filter(app -> {
        if (((app.getAppType()).intValue()) != 1) {
          return false;
        } else if (app.getChildEntities("App_Environment", new String[]{"APPLICATION_ID"}).hasNext()) {
          return app.getChildEntities("App_Environment", "APPLICATION_ID", App_Environment.statusNotEqual(EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue())).hasNext();
        }
        return true;
      }).collect(Collectors.toList());
      for (WebApplication webApp : allAccountApps) {
        if (webApp.getLinkName().equals(appLinkName)) {
          return String.valueOf(webApp.getApplicationId());
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while fetching appId for appLinkName: " + appLinkName, e);
    }
    return null;
  }
}
