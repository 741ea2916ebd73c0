/*
 * Resolves a page's layout settings for the requesting device by reading the device type from the
 * zc_device_info request header, fetching that device's stored configuration from the page in the
 * context map, and returning design, display type and forced orientation, with fixed defaults when
 * no configuration exists.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.proxy.LayoutProxy;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class LayoutElementImpl implements LayoutProxy{

    @Override
    public Map<String, Object> getLayoutZML(Map<String, Object> contextMap) throws Exception {
        HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
        String header = request.getHeader("zc_device_info");
        // Device type 2 is used when the header is absent or has no matching entry.
        String deviceConf = "2";
		if (header != null) {
			// The header holds colon-separated name=value pairs; only the name "devicetype" in
			// lowercase matches, and the last match wins.
			String[] headerAttrs = header.split(":");
			for (int i = 0; i < headerAttrs.length; i++) {
				String attrName = headerAttrs[i].split("=")[0];
				if (attrName.equals("deviceType".toLowerCase())) {
					deviceConf = headerAttrs[i].split("=")[1];
				}
			}
		}
        ZCPage page = (ZCPage) contextMap.get("zcpage");
        String pagedevconf = page.getDeviceConfig(Integer.parseInt(deviceConf));
        Map<String,Object> deviceLayoutMap = new HashMap<>();
        if (pagedevconf != null) {
            JSONObject devConf = new JSONObject(pagedevconf);
            // Settings may sit under a "layout" object or at the top level, so
            // {"layout":{"design":...}} and {"design":...} read alike.
            JSONObject devConfLayoutJson = devConf.optJSONObject("layout")!=null?devConf.getJSONObject("layout"):devConf;
            deviceLayoutMap.put("devConf", devConfLayoutJson.get("design"));
            deviceLayoutMap.put("displayType", devConfLayoutJson.get("displayType"));
            // Always stored as a string, "false" when the key is absent.
            deviceLayoutMap.put("forcedOrientation", devConfLayoutJson.has("forcedOrientation")?devConfLayoutJson.get("forcedOrientation")+"":"false");
        } else {
        	deviceLayoutMap.put("devConf", "onebyone");
        	deviceLayoutMap.put("displayType", "card");
        	deviceLayoutMap.put("forcedOrientation", "false");
        }
		return deviceLayoutMap;
    }

    @Override
    public String getPath() {
        return PagesUtil.getPath();
    }
   
}
