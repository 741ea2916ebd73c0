package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.dashboard.common.params.PageParam;
import com.zoho.dashboard.proxy.PageProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges page data to the PageProxy interface. Device configs are keyed by type: 1 is web, 2 is
 * mobile and 3 is tablet, matching the map keys used below.
 */
public class PageElementImpl implements PageProxy {
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(PageElementImpl.class.getName());

    /**
     * Fetches the preview content for a page based on the provided context map.
     *
     * @param contextMap a map containing context information, including "zcpage" (ZCPage object)
     * and "deviceType". If "deviceType" is not present, it defaults to "1" (web).
     * @return a map containing the preview content, including "displayType", "design" and
     * "style", if available.
     * @throws Exception if an error occurs while fetching the preview content.
     */
    public Map<String, Object> getPreviewContent(Map<String, Object> contextMap) throws Exception {
        Map<String, Object> previewMap = new HashMap<>();
        ZCPage zcpageobj = (ZCPage) contextMap.get("zcpage");
        // The value goes through a string, so both Integer 2 and "2" give 2. A key present with a
        // null value becomes "null" and fails to parse. Only an absent key falls back to web.
        int deviceType = Integer.parseInt(contextMap.containsKey("deviceType") ? "" + contextMap.get("deviceType") : "1");
        String deviceConf = zcpageobj.getDeviceConfig(deviceType);
        if (deviceConf != null) {
            JSONObject deviceConfJson = new JSONObject(deviceConf);
            // Two config shapes are accepted: layout fields nested under a "layout" object, or
            // placed directly at the top level.
            JSONObject deviceConfLayoutJson = (deviceConfJson.optJSONObject("layout") != null) ? deviceConfJson.getJSONObject("layout") : deviceConfJson;
            if (deviceConfLayoutJson.has("style")) {
                previewMap.put("style", deviceConfLayoutJson.get("style"));
            }
            // Only "style" is optional. JSONObject.get throws when "design" or "displayType" is
            // absent.
            previewMap.put("design", deviceConfLayoutJson.get("design"));
            previewMap.put("displayType", deviceConfLayoutJson.get("displayType"));
        } else {
            // A page with no config for this device gets just a card display type and no design.
            previewMap.put("displayType", "card");
        }
        return previewMap;
    }

    /**
     * Retrieves the Deluge configuration string for the given context map.
     *
     * @param contextMap the context map containing the ZCPage object
     * @return a map containing the Deluge configuration strings
     * @throws Exception if an error occurs while retrieving the Deluge configuration
     */
    public Map<String, Object> getDelugeString(Map<String, Object> contextMap) throws Exception {
        Map<String, Object> deviceConfigMap = new HashMap<>();
        ZCPage zcpageobj = (ZCPage) contextMap.get("zcpage");
        // Any of the three configs may be null when that device was never configured.
        String deviceConf = zcpageobj.getDeviceConfig(1);
        deviceConfigMap.put("webDeviceConfig", deviceConf);

        deviceConf = zcpageobj.getDeviceConfig(2);
        deviceConfigMap.put("mobileDeviceConfig", deviceConf);

        deviceConf = zcpageobj.getDeviceConfig(3);
        deviceConfigMap.put("tabletDeviceConfig", deviceConf);
        return deviceConfigMap;
    }

    /**
     * Handles the import of page data.
     *
     * @param contextMap the import context map
     * @param pageParam the page parameters
     * @throws Exception if any error occurs during the import process
     */
    public void handleImport(Map<String, Object> contextMap, PageParam pageParam) throws Exception {
        // The page is reloaded by its ID from the draft store, not taken from "zcpage". The ID is
        // parsed through a string, so Long and String values both work.
        ZCPage page = ComponentDraftUtil.getPage(Long.parseLong(("" + contextMap.get("pagesId"))));
        addOrUpdateDeviceConfig(page, pageParam);
    }

    /**
     * Retrieves ZML configuration for a given context map and page parameters.
     *
     * @param contextMap The context map containing the ZCPage object.
     * @param pageParam The page parameters.
     * @throws Exception If an error occurs during the retrieval process.
     */
    public void getConfigZML(Map<String, Object> contextMap, PageParam pageParam) throws Exception {
        // Unlike handleImport, this writes to the page object passed in the context.
        ZCPage page = (ZCPage) contextMap.get("zcpage");
        addOrUpdateDeviceConfig(page, pageParam);
    }

    /**
     * Adds or updates device configuration for a given page.
     *
     * @param page The page to add or update device configuration for.
     * @param pageParam The page parameters containing device configuration.
     * @throws Exception If an error occurs during the update process.
     */
    private void addOrUpdateDeviceConfig(ZCPage page, PageParam pageParam) throws Exception {
        PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
        // Each device param must be a non-null String. An empty string skips that device and
        // leaves its stored config as it was.
        if(!((String) pageParam.getParam("webDeviceConfig")).isEmpty()) {
            pageDataBean.updatePageDeviceConfig(page, (String) pageParam.getParam("webDeviceConfig"), 1);
        }
        if(!((String) pageParam.getParam("mobileDeviceConfig")).isEmpty()) {
            pageDataBean.updatePageDeviceConfig(page, (String) pageParam.getParam("mobileDeviceConfig"), 2);
        }
        if(!((String) pageParam.getParam("tabletDeviceConfig")).isEmpty()) {
            pageDataBean.updatePageDeviceConfig(page, (String) pageParam.getParam("tabletDeviceConfig"), 3);
        }
    }

    /**
     * Retrieves content for a specific page and device type.
     *
     * @param contextMap The context map containing the ZCPage object and device type.
     * @return A map containing the page link name, ID, and device configuration.
     * @throws Exception If an error occurs during the retrieval process.
     */
    public Map<String, Object> getContent(Map<String, Object> contextMap) throws Exception {
        Map<String, Object> deviceConfigMap = new HashMap<>();
        ZCPage zcpageobj = (ZCPage) contextMap.get("zcpage");
        // Unlike getPreviewContent, there is no default here. The value must be a boxed Integer,
        // and an absent key fails on unboxing.
        int deviceType = (int)contextMap.get("deviceType");
        String deviceConf = zcpageobj.getDeviceConfig(deviceType);

        deviceConfigMap.put("pagelinkname", zcpageobj.getLinkName());
        deviceConfigMap.put("pagesId", zcpageobj.getPageId());

        logger.log(Level.SEVERE,"PageElementImpl:deviceType ::{0},deviceConf :: {1}", new Object[]{deviceType, deviceConf});
        if (deviceConf != null) {
            JSONObject deviceConfJson = new JSONObject(deviceConf);
            JSONObject deviceConfLayoutJson = (deviceConfJson.optJSONObject("layout") != null) ? deviceConfJson.getJSONObject("layout") : deviceConfJson;
            if (deviceConfLayoutJson.has("style")) {
                deviceConfigMap.put("style", deviceConfLayoutJson.get("style"));
            }
            deviceConfigMap.put("design", deviceConfLayoutJson.get("design"));
            deviceConfigMap.put("displayType", deviceConfLayoutJson.get("displayType"));
        } else {
            // Without a config, mobile and tablet also get the "onebyone" design. Web gets only
            // the card display type, as in getPreviewContent.
            if (deviceType != 1) {
              deviceConfigMap.put("design", "onebyone");
              deviceConfigMap.put("displayType", "card");
            } else {
              deviceConfigMap.put("displayType", "card");
            }
        }
        return deviceConfigMap;
    }

    /**
     * Retrieves mobile ZML configuration for a given page.
     *
     * @param contextMap The context map containing the ZCPage object.
     * @return A map containing the mobile ZML configuration, including font URL and sanitize URL.
     */
    public Map<String, Object> getMobileZml(Map<String, Object> contextMap) {
        Map<String, Object> mobileParamMap = new HashMap<>();
        ZCPage page = (ZCPage)contextMap.get("zcpage");
        // The display name is XML-escaped because it is embedded in ZML markup. The link name is
        // passed through as is.
        mobileParamMap.put("displayName", StringEscapeUtils.escapeXml(page.getDisplayName()));
        mobileParamMap.put("linkName", page.getLinkName());
        HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
        String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
        String jsserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ?
                "/creator" : 
                request.getScheme() + "://" + PropertiesUtil.StaticResource.getJsServer() + "/creator";		
        String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? 
                "/creator" : 
                request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/creator"; 
        String fonturl = StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/css/fonts-boot.css", cssserverPrefix);
        String sanitizeUrl = StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/security.js", jsserverPrefix);
        mobileParamMap.put("fontUrl", fonturl);
        mobileParamMap.put("sanitizeUrl", sanitizeUrl);
        return mobileParamMap;
    }

    /**
     * Prepares the relationship between forms and onLoad scripts for a given page.
     *
     * @param contextMap The context map containing the formElements and onLoadScriptElements objects.
     * @return A JSON string representing the relationship between forms and onLoad scripts.
     * @throws Exception If an error occurs during the preparation process.
     */
    public String prepareRelationShip(Map<String, Object> contextMap) throws Exception {
        JSONObject relationShip = new JSONObject();
        JSONObject formElements = (JSONObject) contextMap.get("formElements");
        JSONArray scriptElements = (JSONArray) contextMap.get("onLoadScriptElements");
        // Each key is a form ID as a decimal string, and its value is copied into elemIds. There
        // is one entry per form, in key iteration order.
        Iterator itr = formElements.keys();
        JSONArray rels = new JSONArray();
        while (itr.hasNext()) {
            JSONObject formDetails = new JSONObject();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            String formId = (String) itr.next();
            ZCForm form = (ZCForm) (Object) mmb.getForm(Long.valueOf(formId));
            String appLinkName = form.getApplication().getApplicationLinkName();
            // Both calls take the raw link name: one maps it to the production name, the other
            // derives its environment.
            formDetails.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
            formDetails.put("environment", EnvironmentUtil.getEnvironmentType(appLinkName));
            formDetails.put("formLinkName", form.getFormLinkName());
            // The owner fields are the same for every form entry.
            formDetails.put("ownerZuid", mmb.getSuperAdminZuid());
            formDetails.put("ownerName", AppCreatorUtil.getOwnerDisplayName());
            formDetails.put("elemIds", formElements.get(formId));
            rels.put(formDetails);
        }
        relationShip.put("formRelatedElements", rels);
        // The script elements are passed through unchanged. If they are absent, org.json's put
        // with null leaves the key out.
        relationShip.put("scriptRelatedElements", scriptElements);
        return relationShip.toString();
    }

}
