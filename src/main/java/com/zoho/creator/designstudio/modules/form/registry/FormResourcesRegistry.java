/*
 * Builds and caches, per rendering mode, an HTML fragment of script and stylesheet tags for the
 * form's system resources, keyed to the current build number. getSystemFiles validates the mode,
 * then uses ConcurrentHashMap.compute with rebuildIfRequired, which reuses the cached entry while
 * its build number matches and otherwise calls buildResourcesHtmlString on the file map from
 * FormStaticResourcesBuilder. clear empties the cache, so the next call for each mode rebuilds.
 */
package com.zoho.creator.designstudio.modules.form.registry;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.form.exception.FormBuilderErrorCode;
import com.zoho.creator.designstudio.modules.form.service.builder.FormStaticResourcesBuilder;
import com.zoho.creator.designstudio.service.builder.DSStaticResourceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public final class FormResourcesRegistry {

    private static final Logger LOGGER =
            Logger.getLogger(FormResourcesRegistry.class.getName());

    /**
     * Thread-safe cache.
     * compute() updates each key atomically.
     */
    private static final ConcurrentMap<DSConstants.RenderingMode, VersionedSystemFiles>
            SYSTEM_FILE_RESOURCES_BY_MODE = new ConcurrentHashMap<>();

    private FormResourcesRegistry() {}

    /**
     * Cache entry that binds resources to a build version.
     */
    static class VersionedSystemFiles {
        /**
         * Build number captured when the fragment was built; compared with Objects.equals, so two
         * null build numbers count as a match.
         */
        final String buildNumber;
        final String systemFiles;

        VersionedSystemFiles(String buildNumber, String systemFiles) {
            this.buildNumber = buildNumber;
            this.systemFiles = systemFiles;
        }
    }

    /**
     * Fetches or rebuilds system resources atomically.
     */
    public static String getSystemFiles(
            DSConstants.RenderingMode renderingMode) {

        DSEditorUtil.validateRenderingMode(renderingMode);

        // compute runs the remapping for this key atomically, so concurrent callers for the same
        // mode wait while one builds instead of building twice; if the build throws, the exception
        // propagates and any existing mapping stays unchanged.
        return SYSTEM_FILE_RESOURCES_BY_MODE
                .compute(renderingMode, FormResourcesRegistry::rebuildIfRequired)
                .systemFiles;
    }

    /**
     * Rebuilds resources if missing or build version changed.
     */
    private static VersionedSystemFiles rebuildIfRequired(
            DSConstants.RenderingMode mode,
            VersionedSystemFiles cached) {

        String currentBuildNumber = PropertiesUtil.StaticResource.getBuildNumber();

        // Reuse needs an identical build number: cached "100" against current "101" falls through
        // and rebuilds, replacing the old entry.
        if (cached != null
                && Objects.equals(cached.buildNumber, currentBuildNumber)) {
            return cached; // cache hit
        }

        LOGGER.info("Rebuilding system file resources for mode: " + mode);

        return new VersionedSystemFiles(
                currentBuildNumber,
                buildResourcesHtmlString(mode)
        );
    }

    /**
     * Clears all cached system files.
     */
    public static void clear() {
        SYSTEM_FILE_RESOURCES_BY_MODE.clear();
    }

    /**
     * Builds HTML for static resources.
     */
    private static String buildResourcesHtmlString(
            DSConstants.RenderingMode renderingMode) {

        try {
            JSONObject systemFileMap =
                    FormStaticResourcesBuilder.getSystemFileMap(renderingMode);

            StringBuilder headBuilder = new StringBuilder();

            // Values under the JS map name are cast to a list of strings without checking, so a
            // value of another type fails here and is wrapped below.
            List<String> jsFiles =
                    (List<String>) systemFileMap.get(
                            DSStaticResourceBuilder.ResourceType.JS.getMapName());

            // An absent list adds no tags; if both lists are absent, the result is an empty string
            // that is still cached.
            if (jsFiles != null) {
                jsFiles.forEach(js ->
                        headBuilder
                                .append("<script type=\"text/javascript\" src=\"")
                                .append(js)
                                .append("\"></script>\n")
                );
            }

            // Stylesheet links always follow every script tag, one tag per line, in list order.
            List<String> cssFiles =
                    (List<String>) systemFileMap.get(
                            DSStaticResourceBuilder.ResourceType.CSS.getMapName());

            if (cssFiles != null) {
                cssFiles.forEach(css ->
                        headBuilder
                                .append("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
                                .append(css)
                                .append("\">\n")
                );
            }

            return headBuilder.toString();

        } catch (Exception e) {
            // Any failure, including a bad cast, is rethrown with the rendering mode attached.
            throw new DesignStudioException.Builder(
                    FormBuilderErrorCode.HTML_HEADER_RESOURCES_BUILD_FAILED)
                    .withMetadata("renderingMode", renderingMode)
                    .withCause(e)
                    .build();
        }
    }
}
