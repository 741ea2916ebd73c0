package com.zoho.creator.designstudio.modules.page.service.builder;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.service.builder.DSStaticResourceBuilder;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * <p>
 * This builder is responsible for resolving the system file map for Page
 * Studio.
 * </p>
 *
 */
public class PageStaticResourcesBuilder extends DSStaticResourceBuilder {

	/**
	 * Only static access is intended, so no instances can be created.
	 */
	private PageStaticResourcesBuilder() {
	}

	private static final Logger LOGGER = Logger.getLogger(PageStaticResourcesBuilder.class.getName());

	/**
	 * Builds a JSON object containing the system files for the given rendering
	 * mode.
	 *
	 * @param renderingMode the rendering mode
	 * @return the system file map
	 * @throws DesignStudioException if resolution fails
	 */
	public static JSONObject getSystemFileMap(DSConstants.RenderingMode renderingMode) {
		// Validation runs before the try, so anything it throws is neither logged nor wrapped
		// here.
		DSEditorUtil.validateRenderingMode(renderingMode);

		try {
			// The call is qualified with the superclass name on purpose. This class's static
			// method of the same name hides the inherited one, so an unqualified call would
			// recurse.
			return DSStaticResourceBuilder.getSystemFileMap(renderingMode);
		} catch (DesignStudioException e) {
			// Already structured, just rethrow
			throw e;
		} catch (Exception e) {
			// Wrap unknown failures into structured exception
			LOGGER.log(Level.SEVERE, "Failed to resolve system file map for renderingMode: " + renderingMode, e);

			// A DesignStudioException is rethrown unchanged above, so it is not wrapped twice.
			// Every other failure becomes SYSTEM_FILE_MAP_RESOLUTION_FAILED, carrying the
			// rendering mode and the cause.
			throw new DesignStudioException.Builder(
					DSErrorCode.SYSTEM_FILE_MAP_RESOLUTION_FAILED)
					.withMetadata("renderingMode", renderingMode)
					.withCause(e)
					.build();
		}
	}
}
