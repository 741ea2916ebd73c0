/*
 * Returns the property JSON for one blueprint on a form. It first uses the object that
 * BlueprintAIEditImpl.getUpdatedComponent returns, when that is non-null. Otherwise it loads the
 * stored blueprint's full properties through BlueprintService, or builds a minimal placeholder
 * when none is stored.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.response;

import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.json.JSONObject;

public class BlueprintToolJSONUtil {

    /**
     * appLinkName is only read when getUpdatedComponent returns null, to resolve the application
     * id and then the stored blueprint.
     */
    public static JSONObject getBlueprintPropJSON(String appLinkName,String formLinkName, String blueprintLinkName)throws Exception{

        JSONObject blueprintPropObj = BlueprintAIEditImpl.getUpdatedComponent(formLinkName, blueprintLinkName);

        if(blueprintPropObj != null)   {
            return blueprintPropObj;
        }

        // A stored blueprint is read with its full properties; getBlueprintId gives 0 when none is
        // stored.
        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        if(BlueprintUtil.getBlueprintId(appId, formLinkName, blueprintLinkName) != 0L)    {
            blueprintPropObj = new BlueprintService(appLinkName, formLinkName, blueprintLinkName).getAllProperties(appLinkName, formLinkName, blueprintLinkName);
        }
        else    {
            // Placeholder for a blueprint with no stored record: display_name repeats the link
            // name and status is true. For example, blueprint "approval" on form "orders" gives
            // link_name "approval", form_link_name "orders" and display_name "approval".
            blueprintPropObj = new JSONObject();
            blueprintPropObj.put("link_name", blueprintLinkName);
            blueprintPropObj.put("form_link_name", formLinkName);
            blueprintPropObj.put("status", true);
            blueprintPropObj.put("display_name", blueprintLinkName);
        }
        return blueprintPropObj;
    }

}
