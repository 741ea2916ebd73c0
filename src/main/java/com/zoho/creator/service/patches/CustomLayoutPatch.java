/*
 * Serializes an application's live-service settings into a JSON string and applies such a string
 * to another application. generate reads the service's live entity plus one app property and
 * writes four keys. install reads back the same four keys, so the key names in both methods must
 * stay in step. install does nothing for platform client accounts; otherwise it adds a live entity
 * when the service has none, or updates the existing one.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.CustomLayoutUtil;
import com.zoho.creator.service.util.PlatformUtil;

import org.json.JSONObject;

public class CustomLayoutPatch
{
    /**
     * Private constructor, since the class exposes only static methods.
     */
    private CustomLayoutPatch()
    {
        
    }

    /**
     * componentId is not read, so the result depends only on appId. If the service has no live
     * entity, the getter calls below fail on null.
     */
    public static String generate(Long appId,Long componentId) throws Exception{
        ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
        Service_Live serviceLive = zcService.getZCServiceLive().getServiceLiveEntity();
        JSONObject jsonContent = new JSONObject();
        jsonContent.put("liveAppName",serviceLive.getLiveAppName());

        jsonContent.put("status",serviceLive.getStatus());
        jsonContent.put("accessType",serviceLive.getAccessType());
        // app property holding the static index URL of the custom layout
        String customLayout = ApplicationProperties.getAppProperty(null,appId,1610);
        jsonContent.put("staticindexurl",customLayout);
        return jsonContent.toString();
    }

    public static void install(Long appId,String content) throws Exception{
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        // For platform client accounts the whole install is skipped and the existing live settings
        // stay as they are.
        if(!PlatformUtil.isPlatformClientAccount(scopeId))
        {
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            JSONObject jsonContent = new JSONObject(content);
            Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
            if(serviceLive == null){
                // accessType and status are cast straight from the parsed JSON, so the content
                // must hold them as an integer and a boolean.
                CustomLayoutUtil.addServiceLive(zcservice.getServiceId(),jsonContent.getString("liveAppName"),(Integer)jsonContent.get("accessType"),(Boolean)jsonContent.get("status"),appId,jsonContent.getString("staticindexurl"));
            }else{
                CustomLayoutUtil.updateServiceLive(zcservice.getServiceId(),jsonContent.getString("liveAppName"),(Integer)jsonContent.get("accessType"),(Boolean)jsonContent.get("status"),appId,jsonContent.getString("staticindexurl"));
            }
        }
    }
}
