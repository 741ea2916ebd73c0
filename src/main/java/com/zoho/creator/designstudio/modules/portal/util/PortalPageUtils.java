package com.zoho.creator.designstudio.modules.portal.util;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.modules.portal.registry.PortalResourcesRegistry;
import com.zoho.llm_interface.bean.AppImage;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Utility class for portal page operations and common functionalities.
 */
public final class PortalPageUtils {
    private static final Logger LOGGER = Logger.getLogger(PortalPageUtils.class.getName());
    private static final String SEPARATOR = "#";
    /**
     * Leading zeros are dropped by the greedy 0*, but at least one digit must remain. "ZP_00123"
     * captures "123" and "ZP_00000" captures "0".
     */
    private static final Pattern TEMPLATE_CODE_PATTERN = Pattern.compile("^ZP_0*(\\d+)$");

    private PortalPageUtils() {
    }

    /**
     * Constructs a response JSON object based on the execution status and content bean data.
     *
     * <p>If the execution was successful and the content bean is valid, a success response
     * containing portal and page details is returned. Otherwise, a failure response is returned.</p>
     *
     * @param isSuccess   indicates whether the portal page processing was successful
     * @param contentBean the portal page content bean containing portal and page details
     * @return a {@link JSONObject} containing the success or failure response
     */
    public static JSONObject constructResponse(boolean isSuccess, PortalPageContentBean contentBean) {
        if (isSuccess) {
            // A success flag without a bean is downgraded to a failure response instead of failing
            // on a null bean.
            if (contentBean == null) {
                LOGGER.warning("constructResponse: isSuccess=true but contentBean is null \u00e2\u0080\u0094 returning failure response");
                return constructFailureResponse("Success flagged but content data is unavailable");
            }
            return constructSuccessResponse("Success", contentBean);
        }
        return constructFailureResponse("Failure");
    }

    private static JSONObject constructSuccessResponse(String message, PortalPageContentBean contentBean) {
        JSONObject response = new JSONObject();
        response.put("status", 200);
        response.put("portalId", String.valueOf(contentBean.getPortalId()));
        response.put("portalPageId", String.valueOf(contentBean.getPortalPageId()));
        response.put("portalPageName", contentBean.getPortalPageName());
        response.put("portalPageLinkName", contentBean.getPortalPageLinkUrl());
        response.put("message", message);
        return response;
    }

    private static JSONObject constructFailureResponse(String message) {
        JSONObject response = new JSONObject();
        // Every failure reports status 404, whatever the cause.
        response.put("status", 404);
        response.put("message", message);
        return response;
    }

    /**
     * Resolves the portal template directory path for the given code.
     * Falls back to the Default template when templateCode is null or empty.
     *
     * @param templateCode the portal template code
     * @return the fully qualified template directory path
     */
    public static String getPortalTemplateDirectory(String templateCode) {
        // Only null or empty falls back; a whitespace-only code is used as a folder name.
        if (templateCode == null || templateCode.isEmpty()) {
            LOGGER.warning("getPortalTemplateDirectory: templateCode is null or empty \u00e2\u0080\u0094 falling back to Default template");
            return DSConstants.DS_HOME + "/portal/templates/"
                    + "Default";
        }
        // Only the exact string "ZP_00000" maps to "Default". "ZP_0" also extracts to 0 but
        // resolves to a folder named "ZP_0". Other codes become the folder name, e.g. "ZP_00123"
        // gives DS_HOME + "/portal/templates/ZP_00123".
        String templateName = "ZP_00000".equals(templateCode)
                ? "Default"
                : templateCode;
        return DSConstants.DS_HOME + "/portal/templates/" + templateName;
    }

    /**
     * Utility method to check system pages
     * @param linkName link name
     * @return true if the link is part of a system page
     */
    public static boolean isSystemLevelUrl(String linkName) {
        if(linkName == null) {
            return false;
        }
        return PortalPageConstants.SYSTEM_LEVEL_URLS_CONFIGURED.contains(linkName);
    }

    /**
     * Extracts the numeric portion from a portal template code of form
     * ZP_XXXXX ( ZP_00000 or ZP_00123). Returns -1 when the template code does
     * not match that format.
     *
     * @param templateCode portal template code
     * @return numeric index, or -1 if unparseable
     */
    public static int extractNumberFromTemplateCode(String templateCode) {
        if (templateCode != null) {
            Matcher matcher = TEMPLATE_CODE_PATTERN.matcher(templateCode);
            if (matcher.matches()) {
                // A digit run above Integer.MAX_VALUE (2147483647) throws NumberFormatException
                // instead of returning -1.
                return Integer.parseInt(matcher.group(1));
            }
        }
        return -1;
    }

    /**
     * This always returns a new list, never null. Entries that are not objects, or that lack
     * "type" or "base64", are skipped with a warning. The second AppImage argument is always null.
     */
    public static List<AppImage> getImageList(JSONArray imageArray) {
        List<AppImage> imageList = new ArrayList<>();
        if (imageArray == null || imageArray.isEmpty()) {
            return imageList;
        }
        for (int i = 0; i < imageArray.size(); i++) {
            Object entry = imageArray.get(i);
            if (!(entry instanceof JSONObject)) {
                LOGGER.log(Level.WARNING, "getImageList: skipping non-JSONObject entry at index {0}", i);
                continue;
            }
            JSONObject imageObj = (JSONObject) entry;
            Object type = imageObj.get("type");
            Object base64 = imageObj.get("base64");
            if (type != null && base64 != null) {
                imageList.add(new AppImage(type.toString(), null, base64.toString()));
            } else {
                LOGGER.log(Level.WARNING, "getImageList: skipping entry at index {0} \u00e2\u0080\u0094 missing type or base64 key", i);
            }
        }
        return imageList;
    }

    /**
     * On load, the script clears window.ZCGlobal.defaultPortalHomePageId only when ZCGlobal exists
     * on the page.
     */
    public static String getFailureHtml() {
        return "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\" /><title>Error</title><style>body{margin:0;padding:0;height:100vh;display:flex;justify-content:center;align-items:center;background-color:#ffffff;font-family:'Inter','Segoe UI',Tahoma,sans-serif;color:#222;}.error-container{text-align:center;padding:0 24px;max-width:520px;}.error-message{font-size:16px;color:#555;line-height:1.6;margin-bottom:28px;}.error-message span{color:#d32f2f;font-style:italic;font-weight:500;}@media (max-width:600px){.error-message{font-size:15px;}}</style></head><body><div class=\"error-container\"><div class=\"error-message\">Something went wrong. We couldn't complete your request. Please try again later, or contact <span>support@helpdesk.example</span> if the problem persists.</div></div><script>window.onload=function(){if(window.ZCGlobal){window.ZCGlobal.defaultPortalHomePageId=null;}};</script></body></html>";
    }

    /**
     * Replaces the DS_SYSTEM_RESOURCES placeholder in the given HTML content
     * with the system resources registered for the given rendering mode.
     *
     * @param htmlContent    the raw HTML containing the placeholder
     * @param renderingMode  the context used to select the correct resources
     * @return HTML with resources injected, or empty string if content is blank
     */
    public static String injectSystemResources(String htmlContent,
                                               DSConstants.RenderingMode renderingMode) {
        if (htmlContent == null || htmlContent.isEmpty()) {
            LOGGER.warning("injectSystemResources: htmlContent is null or empty \u00e2\u0080\u0094 skipping resource injection");
            // An empty string, not null, is returned, so callers always get a non-null result.
            return "";
        }
        // Every occurrence of the exact marker is replaced. Content without the marker is returned
        // unchanged.
        return htmlContent.replace(
                "<!-- DS_SYSTEM_RESOURCES -->",
                PortalResourcesRegistry.getSystemFiles(renderingMode)
        );
    }
}
