package com.zoho.creator.designstudio.modules.portal.service.generator;

import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.designstudio.modules.portal.exception.PortalErrorCode;
import com.zoho.creator.designstudio.modules.portal.face.PortalObjectBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Generator class responsible for dynamically creating portal page CSS templates
 * using a FaceTemplate and dynamic data.
 * <p>
 * Builds template objects based on the provided element data and rendering context,
 * and generates the template from them.
 * </p>
 */
public class PortalPageCssTemplateGenerator extends FaceTemplateGenerator {

    private final Map<String, Object> elementJson;
    private final String elementId;
    private final String renderingMode;
    private final boolean mobileView;

    /**
     * Private constructor used to initialize the CSS template generator with all
     * required components for rendering.
     *
     * @param face          the portal-specific FaceTemplate to be generated
     * @param elementJson   the content data (JSON) of the portal element
     * @param elementId     unique identifier of the element
     * @param renderingMode rendering context
     * @param mobileView    whether the rendering is for a mobile device
     */
    private PortalPageCssTemplateGenerator(FaceTemplate face, Map<String, Object> elementJson,
                                          String elementId, String renderingMode, boolean mobileView) {
        // elementJson goes both to the base class and to a field, because generateFaceObjects
        // reads the field.
        super(face, elementJson, new HashMap<>());
        this.elementJson = elementJson;
        this.elementId = elementId;
        this.renderingMode = renderingMode;
        this.mobileView = mobileView;
    }

    /**
     * Factory method to safely create and generate a PortalPageCssTemplateGenerator instance.
     *
     * @param face          the FaceTemplate to apply dynamic data to
     * @param elementJson   the portal element's JSON data
     * @param elementId     the identifier of the element
     * @param renderingMode the rendering mode in use
     * @param mobileView    whether to apply mobile-specific views
     * @return a fully initialized and generated PortalPageCssTemplateGenerator instance
     */
    public static PortalPageCssTemplateGenerator createTemplate(FaceTemplate face,
                                                                  Map<String, Object> elementJson,
                                                                  String elementId,
                                                                  String renderingMode,
                                                                  boolean mobileView) {
        // Construction and generation share one try block. Any exception from either, runtime ones
        // included, surfaces as a DesignStudioException with CSS_TEMPLATE_GENERATION_FAILED. It
        // carries the element id, rendering mode and mobile flag as metadata and keeps the
        // original as cause.
        try {
            PortalPageCssTemplateGenerator template = new PortalPageCssTemplateGenerator (face, elementJson, elementId, renderingMode, mobileView);
            template.generate();
            return template;
        } catch (Exception e) {
            throw new DesignStudioException.Builder(PortalErrorCode.CSS_TEMPLATE_GENERATION_FAILED)
                    .withMetadata("elementId", elementId)
                    .withMetadata("renderingMode", renderingMode)
                    .withMetadata("mobileView", mobileView)
                    .withCause(e)
                    .build();
        }
    }


    /**
     * Builds and populates the FaceTemplateObject with dynamic data that will be
     * used in the template rendering process.
     */
    @Override
    protected void generateFaceObjects() {
        // A fresh map per call. The element keys come from PortalObjectBinding, while rendering
        // mode and mobile view use the same DSObjectBinding keys as the content generator.
        faceTemplateObject = new HashMap<>();
        faceTemplateObject.put(PortalObjectBinding.ELEMENT.getName(), elementJson);
        faceTemplateObject.put(PortalObjectBinding.ELEMENT_ID.getName(), elementId);
        faceTemplateObject.put(DSObjectBinding.RENDERING_MODE.getName(), renderingMode);
        faceTemplateObject.put(DSObjectBinding.MOBILE_VIEW.getName(), mobileView);
    }

    /**
     * Prepares the template functions; CSS templates register none.
     */
    @Override
    protected void generateFaceFunctions() {
        // The map is empty but never null, so code that reads faceFunctions can iterate it without
        // a null check.
        faceFunctions = new HashMap<>();
    }
}
