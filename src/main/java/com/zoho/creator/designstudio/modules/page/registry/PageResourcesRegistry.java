package com.zoho.creator.designstudio.modules.page.registry;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.modules.page.exception.PageBuilderErrorCode;
import com.zoho.creator.designstudio.modules.page.service.builder.PageStaticResourcesBuilder;
import com.zoho.creator.designstudio.service.builder.DSStaticResourceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Registry for page builder static resources with version awareness.
 *
 * This registry detects when the build number changes and rebuilds the system file resources of the requested
 * rendering mode.
 *
 * <h3>Version-Based Invalidation:</h3> <ul> <li>Checks {@link PropertiesUtil.StaticResource#getBuildNumber()} on every
 * access</li> <li>Compares with cached build number</li> <li>Automatically rebuilds resources if version changed</li>
 * </ul>
 *
 * @see PropertiesUtil.StaticResource#getBuildNumber()
 */
public final class PageResourcesRegistry {

  private static final Logger LOGGER = Logger.getLogger(PageResourcesRegistry.class.getName());

  /**
   * Cache for system file resources by rendering mode.
   */
  private static final ConcurrentMap<DSConstants.RenderingMode, VersionedSystemFiles> SYSTEM_FILE_RESOURCES_BY_MODE =
      new ConcurrentHashMap<>();

  private PageResourcesRegistry() {
    // Prevent instantiation
  }

  /**
   * Wrapper for system files with version tracking.
   */
  static class VersionedSystemFiles {
    /**
     * Build number seen when systemFiles was produced; the next call compares against it.
     */
    final String buildNumber;
    final String systemFiles;

    VersionedSystemFiles(
        String buildNumber,
        String systemFiles
    ) {
      this.buildNumber = buildNumber;
      this.systemFiles = systemFiles;
    }
  }

  /**
   * Retrieves system files for the specified rendering mode.
   *
   * <p>
   * Returns HTML string containing the CSS link and JavaScript script tags of the system files. The HTML is cached
   * and rebuilt when the build number changes.
   * </p>
   *
   * <h3>Version-Based Invalidation:</h3> <p>
   * On each call, checks {@link PropertiesUtil.StaticResource#getBuildNumber()} against the cached build number. If the
   * version has changed, system files are rebuilt for the requested rendering mode.
   * </p>
   *
   * @param renderingMode the rendering mode
   * @return HTML string containing CSS and JS resources for the specified mode
   */
  public static String getSystemFiles(DSConstants.RenderingMode renderingMode) {
    DSEditorUtil.validateRenderingMode(renderingMode);

    // compute runs rebuildIfRequired atomically per mode, so concurrent callers do not build the
    // same mode twice. The build runs while that entry is locked, so it must not touch this map.
    // If the build throws, the exception propagates and the previous entry stays.
    return SYSTEM_FILE_RESOURCES_BY_MODE
        .compute(renderingMode, PageResourcesRegistry::rebuildIfRequired).systemFiles;
  }

  /**
   * Checks if rebuild is required based on version comparison.
   * Rebuilds if cache is empty OR version has changed.
   *
   * @param mode the rendering mode
   * @param cached the cached versioned files
   * @return fresh versioned files if rebuild needed, otherwise cached
   */
  private static VersionedSystemFiles rebuildIfRequired(
      DSConstants.RenderingMode mode,
      VersionedSystemFiles cached
  ) {
    // Read on every call, so a new build number is picked up on the next request for each mode.
    // Other modes keep their entries until they are asked for.
    String currentBuildNumber = PropertiesUtil.StaticResource.getBuildNumber();

    // Rebuild if missing or version changed
    if (cached == null || !Objects.equals(cached.buildNumber, currentBuildNumber)) {
      LOGGER.info("Rebuilding system file resources for mode: " + mode);
      return new VersionedSystemFiles(
          currentBuildNumber,
          buildResourcesHtmlString(mode)
          );
    }

    return cached;
  }

  /**
   * Clears all cached system file resources for all rendering modes.
   */
  public static void clear() {
    // Forces a rebuild on the next access of every mode, whatever the build number.
    SYSTEM_FILE_RESOURCES_BY_MODE.clear();
  }

  /**
   * Builds HTML string for system files for the specified rendering mode.
   *
   * <p>
   * Constructs HTML by retrieving system file mappings from {@link PageStaticResourcesBuilder} and formatting them as
   * HTML script and link tags.
   * </p>
   *
   * @param renderingMode the rendering mode
   * @return HTML string containing CSS and JS resource tags
   * @throws DesignStudioException if the resources could not be built
   */
  private static String buildResourcesHtmlString(DSConstants.RenderingMode renderingMode) {
    try {
      JSONObject systemFiles = PageStaticResourcesBuilder.getSystemFileMap(renderingMode);
      StringBuilder headBuilder = new StringBuilder();

      // Unchecked cast: entries are taken as strings, and a missing list adds nothing. Script tags
      // are written before stylesheet links.
      List<String> jsFiles = (List<String>) systemFiles.get(DSStaticResourceBuilder.ResourceType.JS.getMapName());
      if (jsFiles != null) {
        jsFiles.forEach(js -> headBuilder.append("<script type=\"text/javascript\" src=\"")
            .append(js)
            .append("\"></script>\n"));
      }

      List<String> cssFiles = (List<String>) systemFiles.get(DSStaticResourceBuilder.ResourceType.CSS.getMapName());
      if (cssFiles != null) {
        cssFiles.forEach(css -> headBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
            .append(css)
            .append("\">\n"));
      }

      // Empty when neither list exists; that empty string is cached like any other result.
      return headBuilder.toString();
    } catch(Exception e) {
      // Every failure here, including a null file map, becomes HTML_HEADER_RESOURCES_BUILD_FAILED.
      // Through compute, the cached entry for the mode is left as it was.
      throw new DesignStudioException.Builder(PageBuilderErrorCode.HTML_HEADER_RESOURCES_BUILD_FAILED)
          .withMetadata("renderingMode", renderingMode)
          .withCause(e)
          .build();
    }
  }
}
