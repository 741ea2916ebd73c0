/*
 * Turns rendering modes and static-resource settings into lists and maps of resolved JS, CSS and
 * image URLs for Design Studio pages. getServerPrefix uses the current HTTP request and the
 * dev-setup flag to produce either the relative "/creator" or a scheme-plus-host prefix. Each
 * builder and loader passes that prefix, with a relative path, to
 * StaticResourceUtil.getResolvedFilePath. getSystemFileMap combines the two private list builders
 * into one JSONObject keyed by the ResourceType map names, while the public loaders return flat
 * name-to-path maps. Every public entry point calls getServerPrefix, which asks DSEditorUtil for
 * the current request.
 */
package com.zoho.creator.designstudio.service.builder;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSImagePaths;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.util.DSEditorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

/**
 * Builder responsible for resolving static resource file paths
 * for the rendering modes and environment/compression configurations.
 */
public class DSStaticResourceBuilder {

    /**
     * Shared by the three load methods and resolveJSFilePath for SEVERE and WARNING records.
     * getSystemFileMap and the private builders do no logging; they report failure only through
     * the exception they raise or let through.
     */
    private static final Logger LOGGER
            = Logger.getLogger(DSStaticResourceBuilder.class.getName());

    /**
     * Runtime resource type indicator used to select
     * the correct server prefix (CSS vs JS server).
     */
    public enum ResourceType {
        /**
         * Each constant pairs a resource kind with the JSON key that getSystemFileMap stores its
         * list under: "cssFileMap" for CSS and "jsFileMap" for JS. getServerPrefix only compares
         * against JS, so any constant other than JS takes the CSS branch there.
         */
        CSS("cssFileMap"),
        JS("jsFileMap");

        /**
         * Used as a map key in getSystemFileMap, so changing this string changes the key that
         * callers of that method must read.
         */
        private final String mapName;

        ResourceType(String value) {
            this.mapName = value;
        }

        /**
         * Returns the key fixed at construction; the field is private, so this getter is how the
         * key leaves the enum.
         */
        public String getMapName() {
            return mapName;
        }
    }

    /**
     * Resolves the server prefix based on resource type and
     * environment (dev vs production).
     *
     * <p>CSS resources may be served from a different host
     * than JS resources. In dev mode, the relative prefix
     * {@code "/creator"} is returned.</p>
     *
     * @param resourceType the type of resource (CSS or JS)
     * @return the resolved server prefix string
     */
    protected static String getServerPrefix(ResourceType resourceType) {

        // HttpServletRequest is required for server prefix resolution
        HttpServletRequest request = DSEditorUtil.getRequestOrThrow();

        // Host part used when the non-dev result is built. It is chosen per resource type below
        // because the CSS and JS servers are separate properties.
        String apacheServer;

        // JS resources may be hosted on a different host than CSS
        if (resourceType == ResourceType.JS) {
            // JS branch. In dev setup the host is the server name the request arrived on;
            // otherwise it is the JS server configured in the static-resource properties, so JS
            // may come from a different host than CSS.
            apacheServer = PropertiesUtil.StaticResource.getIsDevSetup()
                    ? request.getServerName()
                    : PropertiesUtil.StaticResource.getJsServer();

        } else { // CSS resources
            // CSS branch, also taken for any non-JS type. In dev setup AppCreatorUtil derives the
            // value from the request with its flag set to false; otherwise the configured CSS
            // server is used.
            apacheServer = PropertiesUtil.StaticResource.getIsDevSetup()
                    ? AppCreatorUtil.getServerPrefix(request, false)
                    : PropertiesUtil.StaticResource.getCssServer();
        }

        return PropertiesUtil.StaticResource.getIsDevSetup()
                ? "/creator"
                : request.getScheme() + "://" + apacheServer + "/creator";
    }

    /**
     * Builds the CSS file path list based on rendering mode.
     *
     * @param renderingMode the rendering mode
     * @param cssServerPrefix the server prefix for CSS files
     * @param zcStaticLabel the static label string
     * @return the resolved CSS file paths
     */
    private static List<String> buildCssFilePath(DSConstants.RenderingMode renderingMode,
            String cssServerPrefix, String zcStaticLabel) {

        // A fresh list per call. Entries keep insertion order, so the two font sheets always come
        // before the mode sheet in the returned list.
        List<String> cssFilePath = new ArrayList<>();

        // Always include font CSS files
        cssFilePath.add(StaticResourceUtil.getResolvedFilePath(
                zcStaticLabel + "/css/fonts-boot.css", cssServerPrefix));
        // Only the font sheets are placed under the static label; the mode-specific sheets below
        // use fixed relative paths with no label. For label L and prefix P, the resolver receives
        // "L/css/fonts-smooth.css" and P.
        cssFilePath.add(StaticResourceUtil.getResolvedFilePath(
                zcStaticLabel + "/css/fonts-smooth.css", cssServerPrefix));

        // CANVAS_MODE: Load the builder-specific stylesheet.
        if (renderingMode.equals(DSConstants.RenderingMode.CANVAS_MODE)) {
            // Canvas mode adds the builder sheet as the third entry, giving three paths in all.
            cssFilePath.add(StaticResourceUtil.getResolvedFilePath(
                    "appbuilder/css/ds-builder.css", cssServerPrefix));
        }
        // LIVE_MODE: Load the runtime live stylesheet.
        else if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
            // Live mode adds the live sheet instead. A mode that is neither canvas nor live leaves
            // only the two font sheets.
            cssFilePath.add(StaticResourceUtil.getResolvedFilePath(
                    "app/css/ds-live.css", cssServerPrefix));
        }

        // The caller receives the list itself; getSystemFileMap stores it directly in its JSON
        // result.
        return cssFilePath;
    }

    /** Builds the JS file path list based on rendering mode. */
    private static List<String> buildJsFilePath(DSConstants.RenderingMode renderingMode,
            String jsServerPrefix) {

        // As with the CSS builder, the list keeps insertion order and is handed unchanged to the
        // caller.
        List<String> jsFilePath = new ArrayList<>();

        // The mode is compared with equals, so a null renderingMode would throw a
        // NullPointerException here. getSystemFileMap passes the mode through
        // validateRenderingMode before calling.
        if (renderingMode.equals(DSConstants.RenderingMode.CANVAS_MODE)) {
            // Canvas mode order is library bundle, canvas bundle, then common script, with the
            // scroll patch appended last: four entries.
            jsFilePath.add(StaticResourceUtil.getResolvedFilePath(
                    "appbuilder/js/ds-librarybundle.js", jsServerPrefix));
            // Added as a literal root-relative path rather than through getResolvedFilePath. It
            // therefore carries no JS server prefix and is the same string in every environment.
            jsFilePath.add("/zohocreator/designstudio/core/pagebuilder/v1/js/canvas/canvasbundle.js");
            // The common script is resolved in both canvas and live modes, but its position
            // differs: third here, first in live mode.
            jsFilePath.add(StaticResourceUtil.getResolvedFilePath(
                    "common/js/designstudio-common.js", jsServerPrefix));
        } else if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
            // Live mode order is common script, then live script, then the scroll patch: three
            // entries.
            jsFilePath.add(StaticResourceUtil.getResolvedFilePath(
                    "common/js/designstudio-common.js", jsServerPrefix));
            jsFilePath.add(StaticResourceUtil.getResolvedFilePath(
                    "app/js/designstudio-live.js", jsServerPrefix));
        }

        // Appended after either mode branch. For a mode that matches neither branch, this patch is
        // the list's only entry.
        jsFilePath.add(StaticResourceUtil.getResolvedFilePath(
                "lyteclient/lytesetup/lyteAppendToScrollPatch.js", jsServerPrefix));

        return jsFilePath;
    }
    /**
     * Resolves all system-level JS and CSS file paths required for the given rendering mode (Canvas or Live).
     *
     * @param renderingMode the {@link DSConstants.RenderingMode} in which the application is being rendered; must not be null.
     * @return a {@link JSONObject} containing:
     * <pre>{@code
     * {
     *   "jsFileMap": List<String>,
     *   "cssFileMap": List<String>
     * }
     * }</pre>
     *
     * @throws DesignStudioException if resolution fails due to invalid rendering mode or path resolution error.
     */
    protected static JSONObject getSystemFileMap(DSConstants.RenderingMode renderingMode) {

        // Runs before the try block, so anything this validation throws reaches the caller as is,
        // instead of being wrapped in the resolution-failed error below.
        DSEditorUtil.validateRenderingMode(renderingMode);

        // Everything inside this block is wrapped. A failure in either prefix lookup, the static
        // label read or any path resolution surfaces as SYSTEM_FILE_MAP_RESOLUTION_FAILED, with
        // the rendering mode attached as metadata.
        try {
            // The json-simple JSONObject is a map, so the lists are stored as Java List values.
            // They become JSON arrays only when the object is serialized.
            JSONObject systemFileMap = new JSONObject();

            // Read once and used only by the CSS builder, whose font paths sit under this label.
            String zcStaticLabel = PropertiesUtil.StaticResource.getZCStaticLabel();
            // getServerPrefix is called separately for each type, so the request is fetched twice.
            // Outside dev setup, the JS and CSS lists may point at different hosts.
            List<String> jsFilePath = buildJsFilePath(renderingMode, getServerPrefix(ResourceType.JS));
            List<String> cssFilePath = buildCssFilePath(renderingMode, getServerPrefix(ResourceType.CSS), zcStaticLabel);

            // Keys come from the enum, giving exactly "jsFileMap" and "cssFileMap". In canvas
            // mode, for example, that is four JS paths and three CSS paths.
            systemFileMap.put(ResourceType.JS.getMapName(), jsFilePath);
            systemFileMap.put(ResourceType.CSS.getMapName(), cssFilePath);

            return systemFileMap;

        } catch (Exception e) {
            // Catches Exception, so a DesignStudioException raised inside the try, for instance
            // from getServerPrefix, is also re-wrapped under this code with the original kept as
            // cause.
            throw new DesignStudioException.Builder(
                    DSErrorCode.SYSTEM_FILE_MAP_RESOLUTION_FAILED)
                    .withMetadata("renderingMode", renderingMode)
                    .withCause(e)
                    .build();
        }
    }

    /**
     * Resolves paths for all static images used by Design Studio.
     *
     * @return Map containing:
     *
     * <pre>{@code
     * {
     *    ImageName: ImageResolvedPath
     * }
     * }</pre>
     */
    public static Map<String, String> loadStaticImages() {
        // One prefix lookup serves every image. Any failure aborts the whole method, so the map is
        // returned only after every put has run.
        try {
            // Images are resolved against the CSS prefix, so outside dev setup they come from the
            // configured CSS server rather than the JS one.
            String cssServerPrefix = getServerPrefix(ResourceType.CSS);

            // Keys are image names. A repeated key would silently replace the earlier entry, since
            // a HashMap keeps the last put.
            Map<String, String> pathMap = new HashMap<>();

            // Trims the trailing slash from the base folder: the literal is 31 characters long, so
            // substring(0, 30) keeps "appbuilder/images/designstudio". No separator is added
            // before the folder path from DSImagePaths, so any slash between base and folder must
            // come from getFullPath.
            String prefix = "appbuilder/images/designstudio/"
                    .substring(0, "appbuilder/images/designstudio/".length() - 1);

            /* Static Images for Default Folder */
            pathMap.put("ds-default_image",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/default_image.jpg", cssServerPrefix));
            // Each entry is base plus folder path plus "/" plus file name, resolved with the CSS
            // prefix. For folder path F this one resolves "appbuilder/images/designstudio" + F +
            // "/zylker-logo.png". Unlike the other keys, this one has no "ds-" prefix.
            pathMap.put("zylker-logo",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/zylker-logo.png", cssServerPrefix));
            pathMap.put("ds-car",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/car.jpg", cssServerPrefix));
            pathMap.put("ds-user",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/user.png", cssServerPrefix));
            pathMap.put("ds-Avatar",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/Avatar.png", cssServerPrefix));
            pathMap.put("ds-zylker-text",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/Zylker.png", cssServerPrefix));
            pathMap.put("ds-Temp2_Logo",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/Temp2_Logo.png", cssServerPrefix));
            pathMap.put("ds-ZylkerLogo2",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/ZylkerLogo2.png", cssServerPrefix));
            pathMap.put("ds-toygirl",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/toygirl.png", cssServerPrefix));
            pathMap.put("ds-macbook",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/macbook.jpg", cssServerPrefix));
            pathMap.put("ds-appstoreurl",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/appstoreurl.png", cssServerPrefix));
            pathMap.put("ds-dwnld_Appstore_black",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/dwnld_Appstore_black.png", cssServerPrefix));
            pathMap.put("ds-get_Gplay_black",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/get_Gplay_black.png", cssServerPrefix));
            pathMap.put("ds-gplayurl",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/gplayurl.png", cssServerPrefix));

            // From here through ds-dot_patrn, the files come from the DESIGN_ELEMENTS folder
            // instead of DEFAULT. Only the folder constant changes; the key and file naming
            // pattern stays the same.
            pathMap.put("ds-prop_1_t1",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/prop_1_t1.png", cssServerPrefix));
            pathMap.put("ds-ptrn_1",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/ptrn_1.png", cssServerPrefix));
            pathMap.put("ds-ptrn_2",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/ptrn_2.png", cssServerPrefix));
            pathMap.put("ds-ptrn_3",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/ptrn_3.png", cssServerPrefix));
            pathMap.put("ds-leaf_rotated",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/leaf_rotated.png", cssServerPrefix));
            pathMap.put("ds-wave_prop",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/wave_prop.png", cssServerPrefix));
            pathMap.put("ds-star_prop",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/star_prop.png", cssServerPrefix));
            pathMap.put("ds-bg1",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/bg1.png", cssServerPrefix));
            pathMap.put("ds-dot_patrn_3col",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/dot_patrn_3col.png", cssServerPrefix));
            pathMap.put("ds-circle_patrn",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/circle_patrn.png", cssServerPrefix));
            pathMap.put("ds-dot_patrn",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/dot_patrn.png", cssServerPrefix));
            // Back to the DEFAULT folder for the 2x pictures, logos and brand images, up to
            // ds-brand8. The folder groups alternate, so the folder constant on each line, not its
            // position, decides where the file is looked up.
            pathMap.put("ds-Football_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/Football_2x.png", cssServerPrefix));
            pathMap.put("ds-SwimmingPool_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/SwimmingPool_2x.png", cssServerPrefix));
            pathMap.put("ds-BeachView_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/BeachView_2x.png", cssServerPrefix));
            pathMap.put("ds-BeachView2_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/BeachView2_2x.png", cssServerPrefix));
            pathMap.put("ds-WithPhone_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/WithPhone_2x.png", cssServerPrefix));
            pathMap.put("ds-WomenCurly_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/WomenCurly_2x.png", cssServerPrefix));
            pathMap.put("ds-WomenPink_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/WomenPink_2x.png", cssServerPrefix));
            pathMap.put("ds-WomenSmile_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/WomenSmile_2x.png", cssServerPrefix));
            pathMap.put("ds-MoonView_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/MoonView_2x.png", cssServerPrefix));
            pathMap.put("ds-girl_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/girl_2x.jpg", cssServerPrefix));
            pathMap.put("ds-drawing_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/drawing_2x.jpg", cssServerPrefix));
            pathMap.put("ds-moon_with_home_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/moon_with_home_2x.jpg", cssServerPrefix));
            pathMap.put("ds-using_mobile_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/using_mobile_2x.jpg", cssServerPrefix));
            pathMap.put("ds-reading_books_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/reading_books_2x.jpg", cssServerPrefix));
            pathMap.put("ds-playing_football_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/playing_football_2x.jpg", cssServerPrefix));
            pathMap.put("ds-writing_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/writing_2x.jpg", cssServerPrefix));
            pathMap.put("ds-portraite_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/portraite_2x.jpg", cssServerPrefix));
            pathMap.put("ds-pool_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/pool_2x.jpg", cssServerPrefix));
            // Key and file name differ in case here: key "ds-01_car_2x" maps to file
            // "01_Car_2x.png". Lookups must use the lowercase key, while the resolved path keeps
            // the capital C. The same holds for the other car entries.
            pathMap.put("ds-01_car_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/01_Car_2x.png", cssServerPrefix));
            pathMap.put("ds-02_car_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/02_Car_2x.png", cssServerPrefix));
            pathMap.put("ds-03_car_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/03_Car_2x.png", cssServerPrefix));
            pathMap.put("ds-04_car_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/04_Car_2x.png", cssServerPrefix));
            pathMap.put("ds-05_car_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/05_Car_2x.png", cssServerPrefix));
            pathMap.put("ds-06_car_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/06_Car_2x.png", cssServerPrefix));
            pathMap.put("ds-robot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/robot_2x.png", cssServerPrefix));
            pathMap.put("ds-bg_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/bg_2x.jpg", cssServerPrefix));
            pathMap.put("ds-07_girl_1x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/07_girl_1x.png", cssServerPrefix));
            pathMap.put("ds-12_girl2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_girl2x.png", cssServerPrefix));
            // Same case difference: key "ds-logo_2x" resolves to "Logo_2x.png".
            pathMap.put("ds-logo_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/Logo_2x.png", cssServerPrefix));
            pathMap.put("ds-building_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/building_2x.png", cssServerPrefix));
            pathMap.put("ds-girl_mask_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/girl_mask_2x.png", cssServerPrefix));
            pathMap.put("ds-green_girl_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/green_girl_2x.png", cssServerPrefix));
            pathMap.put("ds-specs_girl_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/specs_girl_2x.png", cssServerPrefix));
            pathMap.put("ds-12_Men",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_Men.jpg", cssServerPrefix));
            pathMap.put("ds-12_Men_Smile",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_Men_Smile.jpg", cssServerPrefix));
            pathMap.put("ds-12_Men_Smile2",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_Men_Smile2.jpg", cssServerPrefix));
            pathMap.put("ds-12_Men_Smile3",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_Men_Smile3.jpg", cssServerPrefix));
            pathMap.put("ds-12_Men_Specs",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_Men_Specs.jpg", cssServerPrefix));
            pathMap.put("ds-12_Women_Smile",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/12_Women_Smile.jpg", cssServerPrefix));
            pathMap.put("ds-logo",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/logo.png", cssServerPrefix));
            pathMap.put("ds-zylker_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/zylker_2x.png", cssServerPrefix));
            pathMap.put("ds-zylker_logo_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/zylker_logo_2x.png", cssServerPrefix));
            pathMap.put("ds-brand3",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/brand3.png", cssServerPrefix));
            pathMap.put("ds-brand4",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/brand4.png", cssServerPrefix));
            pathMap.put("ds-brand5",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/brand5.png", cssServerPrefix));
            pathMap.put("ds-brand8",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DEFAULT.getFullPath() + "/brand8.png", cssServerPrefix));

            // The remaining entries, down to ds-02_shape_2x, return to the DESIGN_ELEMENTS folder.
            pathMap.put("ds-09_bottom_dotted_line_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/09_bottom_dotted_line_2x.png", cssServerPrefix));
            pathMap.put("ds-09_orange_dot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/09_orange_dot_2x.png", cssServerPrefix));
            pathMap.put("ds-09_star_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/09_star_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-09_top_dotted_line_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/09_top_dotted_line_2x.png", cssServerPrefix));
            pathMap.put("ds-09_white_dot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/09_white_dot_2x.png", cssServerPrefix));
            pathMap.put("ds-13_background_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/13_background_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-13_dot_pattern_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/13_dot_pattern_2x.png", cssServerPrefix));
            pathMap.put("ds-background_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/background_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-blue_dot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/blue_dot_2x.png", cssServerPrefix));
            pathMap.put("ds-bottom_dotted_line_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/bottom_dotted_line_2x.png", cssServerPrefix));
            pathMap.put("ds-bottom_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/bottom_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-star_orange_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/star_orange_2x.png", cssServerPrefix));
            pathMap.put("ds-star_purple_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/star_purple_2x.png", cssServerPrefix));
            pathMap.put("ds-star_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/star_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-star_shapes_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/star_shapes_2x.png", cssServerPrefix));
            pathMap.put("ds-top_dotted_line_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/top_dotted_line_2x.png", cssServerPrefix));
            pathMap.put("ds-white_dot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/white_dot_2x.png", cssServerPrefix));
            pathMap.put("ds-green_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/green_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-heart_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/heart_2x.png", cssServerPrefix));
            pathMap.put("ds-leaf_big_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/leaf_big_2x.png", cssServerPrefix));
            pathMap.put("ds-leaf_small_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/leaf_small_2x.png", cssServerPrefix));
            pathMap.put("ds-middle_dotted_line_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/middle_dotted_line_2x.png", cssServerPrefix));
            pathMap.put("ds-purple_dot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/purple_dot_2x.png", cssServerPrefix));
            pathMap.put("ds-dot_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/dot_2x.png", cssServerPrefix));
            pathMap.put("ds-yellow_pattern_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/yellow_pattern_2x.png", cssServerPrefix));
            pathMap.put("ds-blue_pattern_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/blue_pattern_2x.png", cssServerPrefix));
            pathMap.put("ds-red_pattern_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/red_pattern_2x.png", cssServerPrefix));
            pathMap.put("ds-green_pattern_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/green_pattern_2x.png", cssServerPrefix));
            pathMap.put("ds-greenline_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/greenline_2x.png", cssServerPrefix));
            pathMap.put("ds-starRating",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/starRating.png", cssServerPrefix));
            pathMap.put("ds-footershape1",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/footershape1.png", cssServerPrefix));
            pathMap.put("ds-footershape2",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/footershape2.png", cssServerPrefix));
            pathMap.put("ds-footershape3",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/footershape3.png", cssServerPrefix));
            pathMap.put("ds-footershape4",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/footershape4.png", cssServerPrefix));
            pathMap.put("ds-footershape5",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/footershape5.png", cssServerPrefix));
            pathMap.put("ds-footershape6",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/footershape6.png", cssServerPrefix));
            pathMap.put("ds-01_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/01_shape_2x.png", cssServerPrefix));
            pathMap.put("ds-02_shape_2x",
                    StaticResourceUtil.getResolvedFilePath(prefix + DSImagePaths.SharedFolder.DESIGN_ELEMENTS.getFullPath() + "/02_shape_2x.png", cssServerPrefix));

            // A new map is built on each call, so a caller that changes it does not affect later
            // calls.
            return pathMap;

        } catch (DesignStudioException e) {
            // A DesignStudioException, such as one raised while resolving the server prefix,
            // passes through with its own error code instead of being re-wrapped as DS_GENERIC.
            throw e;
        } catch (Exception e) {
            // Any other exception is logged at SEVERE with its stack trace before wrapping, so the
            // log keeps the failure even if a caller discards the exception.
            LOGGER.log(Level.SEVERE, "Failed to load static image paths", e);
            // Wrapped under DS_GENERIC with a fixed message, keeping the original exception as
            // cause.
            throw new DesignStudioException.Builder(
                    DSErrorCode.DS_GENERIC)
                    .withMessage("Static image path loading failed")
                    .withCause(e)
                    .build();
        }
    }

    /**
     * Resolves paths for all style-sheet files required by Design Studio.
     *
     * @return a map of stylesheet identifiers to resolved resource paths in the following format:
     * <pre>{@code
     * {
     *   "ds-builder-css": "/appbuilder/css/ds-builder.css"
     * }
     * }</pre>
     *
     * @throws DesignStudioException if required CSS server resolution fails
     */
    public static Map<String, String> loadCssFiles() {

        try {
            // Same CSS prefix lookup as the image loader; in dev setup this is the relative
            // "/creator".
            String cssServerPrefix = getServerPrefix(ResourceType.CSS);

            Map<String, String> pathMap = new HashMap<>();

            // Single entry: the builder sheet. It is the same relative file that buildCssFilePath
            // adds in canvas mode, here keyed by name instead of placed in a list.
            pathMap.put("ds-builder-css",
                    StaticResourceUtil.getResolvedFilePath("appbuilder/css/ds-builder.css", cssServerPrefix));

            return pathMap;

        } catch (DesignStudioException e) {
            // Same split as loadStaticImages: a DesignStudioException passes through unchanged,
            // and anything else is logged and wrapped as DS_GENERIC.
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to load CSS file paths", e);
            throw new DesignStudioException.Builder(
                    DSErrorCode.DS_GENERIC)
                    .withMessage("CSS file path loading failed")
                    .withCause(e)
                    .build();
        }
    }

    /**
     * Resolves paths for all JavaScript files that must be loaded
     * for portal pages.
     *
     * <p>The returned map has the following structure:</p>
     *
     * <pre>{@code
     * {
     *   "ds-elementSettingsHandlers": "/path/to/file.js",
     *   "ds-elementSettingsHandlers1": "/path/to/file.js",
     *   "ds-column": "/path/to/file.js",
     *   "ds-menu_element": "/path/to/file.js",
     *   "ds-librarybundle": "/path/to/file.js",
     *   "ds-editorbundle": "/path/to/file.js",
     *   "ds-font-icons-map": "/path/to/file.js"
     * }
     * }</pre>
     *
     * <p>Each JS file may be resolved either:</p>
     * <ul>
     *     <li>Using the static resource server (if compression is enabled)</li>
     *     <li>Using local ZohoCreator path resolution</li>
     * </ul>
     *
     * @return map of JS identifiers to resolved file paths
     * @throws DesignStudioException if path resolution
     *                               fails.
     */
    public static Map<String, String> loadJSFiles() {
        // Fetched before the try, so a failure here reaches the caller unwrapped rather than as
        // SOMETHING_WENT_WRONG. This prefix is used only by the font-icons entry; the other
        // entries look up the prefix again inside resolveJSFilePath.
        String jsServerPrefix = getServerPrefix(ResourceType.JS);
        try {
            Map<String, String> jsFilePathMap = new HashMap<>();

            // resolveJSFilePath gets both the relative path, used when compression is on, and a
            // bare name, used for the local lookup when it is off. In each pair here, the name is
            // the file name without folder or .js extension. Because resolveJSFilePath returns ""
            // instead of throwing, an unresolved file becomes an empty value in the map, not an
            // exception.
            jsFilePathMap.put("ds-elementSettingsHandlers",
                    resolveJSFilePath("appbuilder/js/ds-elementSettingsHandlers.js", "ds-elementSettingsHandlers"));

            jsFilePathMap.put("ds-elementSettingsHandlers1",
                    resolveJSFilePath("appbuilder/js/ds-elementSettingsHandlers1.js", "ds-elementSettingsHandlers1"));

            jsFilePathMap.put("ds-column",
                    resolveJSFilePath("appbuilder/js/ds-column.js", "ds-column"));

            jsFilePathMap.put("ds-menu_element",
                    resolveJSFilePath("appbuilder/js/ds-menu_element.js", "ds-menu_element"));

            // This is the same library bundle that buildJsFilePath places first in canvas mode,
            // but here it comes from the local lookup when compression is off.
            jsFilePathMap.put("ds-librarybundle",
                    resolveJSFilePath("appbuilder/js/ds-librarybundle.js", "ds-librarybundle"));

            jsFilePathMap.put("ds-editorbundle",
                    resolveJSFilePath("appbuilder/js/ds-editorbundle.js", "ds-editorbundle"));

            // Unlike the entries above, this one always goes through the static resource resolver
            // with the prefix fetched at the top, whatever the compression setting. Its file sits
            // one folder deeper, under appbuilder/js/designstudio.
            jsFilePathMap.put("ds-font-icons-map",
                    StaticResourceUtil.getResolvedFilePath("appbuilder/js/designstudio/ds-font-icons-map.js", jsServerPrefix));

            return jsFilePathMap;

        } catch (Exception e) {
            // This catch takes any exception, DesignStudioException included, and wraps it under
            // SOMETHING_WENT_WRONG after a SEVERE log. resolveJSFilePath catches its own
            // exceptions, so within this block the catch mainly guards the font-icons resolution.
            LOGGER.log(Level.SEVERE, "Failed to load JS files for portal pages", e);
            throw new DesignStudioException.Builder(
                    DSErrorCode.SOMETHING_WENT_WRONG)
                    .withMessage("Failed to load portal page JS files")
                    .withCause(e)
                    .build();
        }
    }

    /**
     * Resolves the final JavaScript file path based on
     * whether compression is enabled.
     *
     * <p>Two resolution strategies are supported:</p>
     *
     * <ul>
     *     <li>Compressed mode: Resolve using static resource utility
     *         with JS server prefix.</li>
     *
     *     <li>Non-compressed mode: Resolve using local ZohoCreator
     *         path lookup.</li>
     * </ul>
     *
     * @param filePath relative file path for static resource resolution.
     * @param filename logical filename used for local resolution.
     * @return resolved file path, or an empty string if resolution fails.
     */
    public static String resolveJSFilePath(String filePath, String filename) {
        try {
            // Looked up on every call and before the compression check, so even the local-lookup
            // branch needs the prefix lookup to succeed. A failure there is caught below and turns
            // into "".
            String jsServerPrefix = getServerPrefix(ResourceType.JS);
            // Compression on: the relative filePath is resolved against the JS prefix, and
            // filename is used only in log messages.
            if (PropertiesUtil.StaticResource.useCompression()) {
                return StaticResourceUtil.getResolvedFilePath(filePath, jsServerPrefix);
            }

            // Compression off: filePath is ignored, and the logical name is looked up with the
            // type "js".
            List<String> paths = ZohoCreatorUtil.getLocalPaths(filename, "js");

            // A null list and an empty list both count as not found. The method then logs a
            // WARNING with the name and returns "" rather than failing.
            if (paths == null || paths.isEmpty()) {
                LOGGER.log(Level.WARNING, "No local paths found for JS file: {0}", filename);
                return "";
            }
            // Only the first local path is used, converted with toString. For example, if two
            // paths come back for "ds-column", the first is returned and the second is ignored.
            return paths.get(0).toString();

        } catch (Exception ex) {
            // Any exception, including one from the prefix lookup, is logged at SEVERE with the
            // name and then swallowed. Both this case and the not-found case return "", so callers
            // such as loadJSFiles can tell them apart only through the log.
            LOGGER.log(Level.SEVERE, "Failed to resolve JS file path - " + filename, ex);
            return "";
        }
    }
}
