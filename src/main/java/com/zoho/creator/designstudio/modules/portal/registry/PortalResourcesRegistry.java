package com.zoho.creator.designstudio.modules.portal.registry;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.service.builder.PortalPageStaticResourcesBuilder;
import com.zoho.creator.designstudio.service.builder.DSStaticResourceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Registry for managing system file resources that are used across the portal
 * pages. It retrieves and stores system-related resources which are
 * automatically refreshed when the build version changes.
 *
 */
public final class PortalResourcesRegistry {

    private static final Logger LOGGER = Logger.getLogger(PortalResourcesRegistry.class.getName());
    /**
     * One entry per rendering mode, each tagged with the build number it was built under.
     */
    private static final ConcurrentMap<DSConstants.RenderingMode, VersionedSystemFiles> SYSTEM_FILE_RESOURCES_BY_MODE = new ConcurrentHashMap<>();

    private PortalResourcesRegistry() {
    }

    /**
     * Keeps the HTML and its build number together, so a version check and the value it guards can
     * never come from different builds.
     */
    static class VersionedSystemFiles {
        final String buildNumber;
        final String systemFiles;

        VersionedSystemFiles(String buildNumber, String systemFiles) {
            this.buildNumber = buildNumber;
            this.systemFiles = systemFiles;
        }
    }

    /**
     * Retrieves the system file resources for the specified rendering mode.
     * Automatically rebuilds if the cached entry is missing or the build number has
     * changed.
     *
     * @param renderingMode the rendering mode
     * @return the system file resources as an HTML string
     * @throws DesignStudioException if the resources cannot be built
     */
    public static String getSystemFiles(DSConstants.RenderingMode renderingMode) {
        DSEditorUtil.validateRenderingMode(renderingMode);
        // compute runs atomically per mode, so concurrent callers for one mode trigger at most one
        // rebuild; others wait. If the rebuild throws, the exception propagates and the previous
        // entry stays in place.
        return SYSTEM_FILE_RESOURCES_BY_MODE.compute(renderingMode, PortalResourcesRegistry::rebuildIfRequired).systemFiles;
    }

    private static VersionedSystemFiles rebuildIfRequired(DSConstants.RenderingMode mode, VersionedSystemFiles cached) {
        String currentBuildNumber = PropertiesUtil.StaticResource.getBuildNumber();
        // Objects.equals lets a null build number match a cached null one, so the entry is reused
        // instead of rebuilt on every call.
        if (cached != null && Objects.equals(cached.buildNumber, currentBuildNumber)) {
            return cached;
        }
        LOGGER.info("Rebuilding system file resources for mode: " + mode);
        return new VersionedSystemFiles(currentBuildNumber, buildResourcesHtmlString(mode));
    }

    /**
     * Clears all cached system file resources.
     */
    public static void clear() {
        // Each mode is rebuilt lazily on its next getSystemFiles call.
        SYSTEM_FILE_RESOURCES_BY_MODE.clear();
    }

    /**
     * Builds an HTML string containing all system file resources (JS and CSS) for
     * the specified rendering mode.
     *
     * @param renderingMode the rendering mode
     * @return the system file resources as an HTML string
     */

    private static String buildResourcesHtmlString(DSConstants.RenderingMode renderingMode) {
        try {
            JSONObject systemFileMap = PortalPageStaticResourcesBuilder.getSystemFileMap(renderingMode);
            StringBuilder headBuilder = new StringBuilder();
            @SuppressWarnings("unchecked")
            List<String> jsFiles = (List<String>) systemFileMap.get(DSStaticResourceBuilder.ResourceType.JS.getMapName());
            // A missing JS or CSS list adds no tags. With both absent the result is an empty
            // string, which is still cached.
            if (jsFiles != null) {
                // Scripts are always emitted before stylesheets, each in its list's order, one tag
                // per line.
                jsFiles.forEach(js -> headBuilder.append("<script type=\"text/javascript\" src=\"").append(js).append("\"></script>\n"));
            }

            @SuppressWarnings("unchecked")
            List<String> cssFiles = (List<String>) systemFileMap.get(DSStaticResourceBuilder.ResourceType.CSS.getMapName());
            if (cssFiles != null) {
                cssFiles.forEach(css -> headBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(css).append("\">\n"));
            }
            return headBuilder.toString();
        } catch (Exception e) {
            throw new DesignStudioException.Builder(PortalErrorCode.HTML_HEADER_RESOURCES_BUILD_FAILED)
                    .withMetadata("renderingMode", renderingMode).withCause(e).build();
        }
    }
}
