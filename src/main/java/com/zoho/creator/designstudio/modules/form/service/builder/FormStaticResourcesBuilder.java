package com.zoho.creator.designstudio.modules.form.service.builder;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.service.builder.DSStaticResourceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Builder responsible for resolving system resource file maps
 * for Design Studio Form Builder based on the specified rendering mode.
 *
 * <p>This builder delegates to the generic {@link DSStaticResourceBuilder} to
 * determine which resource files should be included for a given
 * rendering mode.</p>
 *
 * <p><strong>Note:</strong> Currently validates rendering mode and delegates to
 * base DSStaticResourceBuilder.</p>
 *
 * <p>All return values are represented as a {@link JSONObject}.</p>
 *
 * @see DSStaticResourceBuilder
 * @see DSConstants.RenderingMode
 */
public class FormStaticResourcesBuilder extends DSStaticResourceBuilder {

    /**
     * Private constructor to prevent instantiation.
     */
    private FormStaticResourcesBuilder() {
    }
    
    private static final Logger LOGGER = Logger.getLogger(
            FormStaticResourcesBuilder.class.getName()
    );
    /**
     * Resolves the mapping of system file resources required for the specified
     * rendering mode.
     *
     * <p>Delegates to {@link DSStaticResourceBuilder#getSystemFileMap(DSConstants.RenderingMode)}
     * for resource resolution.</p>
     *
     * @param renderingMode the rendering mode for which resources are required
     * @return a {@link JSONObject} containing the resource mappings
     */
    public static JSONObject getSystemFileMap(DSConstants.RenderingMode renderingMode) {

        // Called outside the try, so an error from validation propagates as-is and is not logged
        // here.
        DSEditorUtil.validateRenderingMode(renderingMode);

        try {
            // This must be qualified with the base class. This class's static method hides the
            // base method of the same signature, so an unqualified call would call itself
            // recursively.
            return DSStaticResourceBuilder.getSystemFileMap(renderingMode);
        } catch (DesignStudioException e) {
            // Preserve original exception type and cause
            throw e;
        } catch (Exception e) {
            // Only unexpected exceptions are logged and wrapped. A DesignStudioException passes
            // through the branch above without being logged.
            LOGGER.log(
                    Level.SEVERE,
                    "Failed to resolve system file map for renderingMode: " + renderingMode,
                    e
            );

            throw new DesignStudioException.Builder(
                    DSErrorCode.SYSTEM_FILE_MAP_RESOLUTION_FAILED)
                    .withMetadata("renderingMode", renderingMode)
                    .withCause(e)
                    .build();
        }

    }
}
