/*
 * Builds the script and stylesheet path lists, and a map of image paths, for portal pages in the
 * design studio. Each path is resolved through StaticResourceUtil against the server prefix of its
 * resource type. getSystemFileMap takes the parent builder's system file map and replaces its JS
 * and CSS lists. In the new lists, module base files come first, then the parent's entries, and in
 * live mode a portal live-page script goes last. The two private helpers build those base lists,
 * adding extra files only in LIVE_MODE. loadStaticImages builds a fresh image-key map on each
 * call, and the class keeps no state besides its logger.
 */
package com.zoho.creator.designstudio.modules.portal.service.builder;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageImagePaths;
import com.zoho.creator.designstudio.service.builder.DSStaticResourceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class PortalPageStaticResourcesBuilder extends DSStaticResourceBuilder {

    /**
     * Private so the class is never instantiated; callers use only its static methods.
     */
    private PortalPageStaticResourcesBuilder() {}

    private static final Logger LOGGER = Logger.getLogger(PortalPageStaticResourcesBuilder.class.getName());

    /**
     * Returns the parent's system file map with its JS and CSS lists replaced by new lists in
     * which portal base files come before the parent's entries. Validation runs before the try
     * block, so whatever validateRenderingMode throws reaches the caller unwrapped.
     */
    public static JSONObject getSystemFileMap(DSConstants.RenderingMode renderingMode) {
        DSEditorUtil.validateRenderingMode(renderingMode);
        try {
            // Read once and passed to both base-list builders, which put it in front of the jQuery
            // and plugin file paths.
            String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
            JSONObject systemFileMap = DSStaticResourceBuilder.getSystemFileMap(renderingMode);
            // The unchecked cast assumes the parent stores a List of strings under the JS map
            // name. A different type fails with ClassCastException, and a missing entry makes
            // addAll below throw NullPointerException; the generic catch wraps both.
            List<String> dsJsList = (List<String>) systemFileMap.get(ResourceType.JS.getMapName());
            List<String> baseJs = buildModuleSpecificBaseJsFilePath(renderingMode, getServerPrefix(ResourceType.JS), zcStaticLabel);
            // Appending the parent's list to the fresh base list, rather than the reverse, puts
            // jQuery and the lyte files ahead of the design-studio scripts in the returned list.
            baseJs.addAll(dsJsList);
            // Replaces the parent's entry, so the map now refers to baseJs; the parent's own list
            // object is not added to.
            systemFileMap.put(ResourceType.JS.getMapName(), baseJs);

            List<String> dsCssList = (List<String>) systemFileMap.get(ResourceType.CSS.getMapName());
            // Same prepend for CSS: lytelive.css, plus the intlTelInput stylesheet in live mode,
            // comes before the parent's stylesheets.
            List<String> baseCss = buildModuleSpecificBaseCssFilePath(renderingMode, getServerPrefix(ResourceType.CSS), zcStaticLabel);
            baseCss.addAll(dsCssList);
            systemFileMap.put(ResourceType.CSS.getMapName(), baseCss);
            if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
                // This is the baseJs list stored above, so the add lands at the end, after the
                // parent's scripts. Example in LIVE_MODE: six base scripts, then the parent's
                // scripts, then portalLivePageDesignStudio.js.
                List<String> jsList = (List<String>) systemFileMap.get(ResourceType.JS.getMapName());
                jsList.add(StaticResourceUtil.getResolvedFilePath("app/js/portalLivePageDesignStudio.js", getServerPrefix(ResourceType.JS)));
            }
            return systemFileMap;
        } catch (DesignStudioException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, including unchecked ones from the casts or from path resolution,
            // is logged with the mode. It is then wrapped with the mode attached as metadata.
            LOGGER.log(Level.SEVERE, "Failed to resolve system file map for renderingMode: " + renderingMode, e);
            throw new DesignStudioException.Builder(DSErrorCode.SYSTEM_FILE_MAP_RESOLUTION_FAILED)
                .withMetadata("renderingMode", renderingMode)
                .withCause(e)
                .build();
        }
    }

    /**
     * Returns a new mutable list so the caller can append the parent's stylesheets to it.
     * lytelive.css is always first, and LIVE_MODE adds one more file under the static label,
     * giving two paths instead of one.
     */
    private static List<String> buildModuleSpecificBaseCssFilePath(DSConstants.RenderingMode renderingMode, String cssServerPrefix, String zcStaticLabel) {
        List<String> cssFilePath = new ArrayList<String>();
        cssFilePath.add(
            StaticResourceUtil.getResolvedFilePath(
                "lyteclient/features/live/lytelive.css", cssServerPrefix));
        if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
            cssFilePath.add(
                StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/css/jquery-intlTelInput.css", cssServerPrefix));
        }

        return cssFilePath;
    }

    /**
     * Builds the base script list in a fixed order: jQuery under the static label, then
     * lyte_files.js, then lyte_components.js. Outside live mode the list holds these three paths;
     * LIVE_MODE appends three more.
     */
    private static List<String> buildModuleSpecificBaseJsFilePath(DSConstants.RenderingMode renderingMode, String jsServerPrefix, String zcStaticLabel) {
        List<String> jsFilePath = new ArrayList<String>();
        jsFilePath.add(
            StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery.js", jsServerPrefix));
        jsFilePath.add(
            StaticResourceUtil.getResolvedFilePath(
                "lyteclient/features/live/lyte_files.js", jsServerPrefix));
        jsFilePath.add(
            StaticResourceUtil.getResolvedFilePath(
                "lyteclient/features/live/lyte_components.js", jsServerPrefix));

        // Only LIVE_MODE gets the xregexp and intlTelInput scripts, which pair with the
        // intlTelInput stylesheet the CSS builder adds in the same mode.
        if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
            jsFilePath.add(
                StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/tp-xregexp.js", jsServerPrefix));
            jsFilePath.add(
                StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery-intlTelInput.js", jsServerPrefix));
            jsFilePath.add(
                StaticResourceUtil.getResolvedFilePath(zcStaticLabel + "/js/jquery-intlTelInput-utils.js", jsServerPrefix));
        }
        return jsFilePath;
    }

    /**
     * Builds a new map from image key to resolved path on each call. Nothing is cached, so
     * repeated calls redo every resolution, and all images are resolved with the CSS server
     * prefix.
     */
    public static Map<String, String> loadStaticImages() {
        try {
            Map<String, String> pathMap = new HashMap<>();
            // The prefix computed below drops the last character: the literal has 31 characters,
            // so substring(0, 30) gives appbuilder/images/designstudio. The template paths are
            // joined to it with no slash in between, so any separator has to come from
            // getFullPath().
            String cssServerPrefix = getServerPrefix(ResourceType.CSS);
            // Images path without its trailing slash
            String prefix = "appbuilder/images/designstudio/".substring(
                0, "appbuilder/images/designstudio/".length() - 1
            );

            // Layout keys follow portal_<layout>_<image> and use fixed paths with no template
            // prefix. The previews differ per layout: ZP_00003 lists preview_2 through preview_6,
            // and ZP_00006 has only a thumbnail. HashMap.get returns null for any key not put
            // here.
            pathMap.put("portal_ZP_00001_thumbnail",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/thumbnail.png", cssServerPrefix));
            pathMap.put("portal_ZP_00001_preview_1",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/preview_1.png", cssServerPrefix));
            pathMap.put("portal_ZP_00001_preview_2",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/preview_2.png", cssServerPrefix));
            pathMap.put("portal_ZP_00001_preview_3",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00001/preview_3.png", cssServerPrefix));

            pathMap.put("portal_ZP_00002_thumbnail",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/thumbnail.png", cssServerPrefix));
            pathMap.put("portal_ZP_00002_preview_1",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/preview_1.png", cssServerPrefix));
            pathMap.put("portal_ZP_00002_preview_2",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/preview_2.png", cssServerPrefix));
            pathMap.put("portal_ZP_00002_preview_3",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00002/preview_3.png", cssServerPrefix));
            
            pathMap.put("portal_ZP_00003_thumbnail",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/thumbnail.png", cssServerPrefix));
            pathMap.put("portal_ZP_00003_preview_2",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_2.png", cssServerPrefix));
            pathMap.put("portal_ZP_00003_preview_3",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_3.png", cssServerPrefix));
            pathMap.put("portal_ZP_00003_preview_4",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_4.png", cssServerPrefix));
            pathMap.put("portal_ZP_00003_preview_5",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_5.png", cssServerPrefix));
            pathMap.put("portal_ZP_00003_preview_6",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00003/preview_6.png", cssServerPrefix));

            pathMap.put("portal_ZP_00004_thumbnail",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00004/thumbnail.png", cssServerPrefix));
            pathMap.put("portal_ZP_00004_preview_1",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00004/preview_1.png", cssServerPrefix));
            pathMap.put("portal_ZP_00004_preview_2",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00004/preview_2.png", cssServerPrefix));

            pathMap.put("portal_ZP_00005_thumbnail",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/thumbnail.png", cssServerPrefix));
            pathMap.put("portal_ZP_00005_preview_1",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/preview_1.png", cssServerPrefix));
            pathMap.put("portal_ZP_00005_preview_2",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/preview_2.png", cssServerPrefix));
            pathMap.put("portal_ZP_00005_preview_3",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00005/preview_3.png", cssServerPrefix));

            pathMap.put("portal_ZP_00006_thumbnail",
                StaticResourceUtil.getResolvedFilePath("lyteclient/lytesetup/zcreator/images/portal/layouts/ZP_00006/thumbnail.png", cssServerPrefix));
            
            // ZP_00001 template images
            pathMap.put("ds-hero_1",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00001.getFullPath() + "/hero_1.png", cssServerPrefix));
            // Each ZP_00001 entry is built from the shortened prefix, that template's
            // getFullPath() and a file name, then resolved against the CSS prefix.
            pathMap.put("ds-hero_2",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00001.getFullPath() + "/hero_2.png", cssServerPrefix));
            pathMap.put("ds-Avtr_1",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00001.getFullPath() + "/Avtr_1.png", cssServerPrefix));
            pathMap.put("ds-Avtr_2",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00001.getFullPath() + "/Avtr_2.png", cssServerPrefix));
            pathMap.put("ds-Avtr_3",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00001.getFullPath() + "/Avtr_3.png", cssServerPrefix));
            // Keys need not match file names; here ds-image1 maps to img1.png. Every key must stay
            // distinct, because a repeated put silently overwrites the earlier path.
            pathMap.put("ds-image1",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00001.getFullPath() + "/img1.png", cssServerPrefix));
            
            // ZP_00002 template images
            pathMap.put("ds-pasty-house",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/pastyhouse.png", cssServerPrefix));
            // ZP_00002 entries resolve under the directory from that template's getFullPath(), so
            // templates can hold files with the same name without clashing; avatar and hero keys
            // carry a _t1 suffix, as their file names do.
            pathMap.put("ds-marinating",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/marinating.png", cssServerPrefix));
            pathMap.put("ds-thaali",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/thaali.png", cssServerPrefix));
            pathMap.put("ds-waiter",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/waiter.png", cssServerPrefix));
            pathMap.put("ds-avtr_8_t1",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/avtr_8_t1.png", cssServerPrefix));
            pathMap.put("ds-avtr_4_t1",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/avtr_4_t1.png", cssServerPrefix));
            pathMap.put("ds-hero_1_t1",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/hero_1_t1.png", cssServerPrefix));
            pathMap.put("ds-platter",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00002.getFullPath() + "/platter.png", cssServerPrefix));
            
            // ZP_00003 template images
            pathMap.put("ds-Temp2_Research_Lab_2",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00003.getFullPath() + "/Temp2_Research_Lab_2.png", cssServerPrefix));
            
            // ZP_00004 template images
            pathMap.put("ds-womanportrait",
                StaticResourceUtil.getResolvedFilePath(prefix + PortalPageImagePaths.SubSection.Templates.ZP_00004.getFullPath() + "/womanportrait.png", cssServerPrefix));
            
            // The map is returned as a plain mutable HashMap, so callers can add or change
            // entries, but those changes do not carry over to later calls.
            return pathMap;
        } catch (Exception e) {
            // Unlike getSystemFileMap, there is no separate branch for DesignStudioException. Any
            // failure, including one of those, is logged and rewrapped as SOMETHING_WENT_WRONG
            // with a fixed message, and the original is kept as the cause.
            LOGGER.log(Level.SEVERE, "Failed to load static images for portal pages", e);
            throw new DesignStudioException.Builder(DSErrorCode.SOMETHING_WENT_WRONG)
                .withMessage("Failed to load portal page static images")
                .withCause(e)
                .build();
        }
    }
}
