package com.zoho.creator.designstudio.modules.portal.service.generator;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.designstudio.modules.portal.model.PortalPageContentBean;
import com.zoho.creator.designstudio.service.generator.ContentFaceTemplateGeneratorFactory;
import com.zoho.creator.designstudio.util.I18N;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * `PortalContentFaceTemplateGenerator` is responsible for generating a FaceTemplate for the portal content.
 * <p>
 * This generator creates a FaceTemplate using the provided FaceTemplate object, content JSON, rendering mode,
 * mobile view flag, and portal content bean. It extends the `FaceTemplateGenerator` class and overrides methods
 * to generate the required face objects and functions for portal content.
 * </p>
 * <p>
 * The generator ensures that essential objects such as content, rendering mode, mobile view, language, and locale
 * are properly handled, and provides default values if necessary.
 * </p>
 */
public class PortalContentFaceTemplateGenerator extends FaceTemplateGenerator {

    private final Map<String, Object> contentJson;
    private final String renderingMode;
    private final boolean mobileView;
    private final PortalPageContentBean portalContentBean;
    private final String language;
    private final Locale locale;

    /**
     * Private constructor to create a new instance of `PortalContentFaceTemplateGenerator`.
     * <p>
     * This constructor initializes the generator with the provided parameters and prepares the necessary objects.
     * </p>
     *
     * @param face the FaceTemplate object to be used for generation
     * @param contentJson the JSON map containing content data
     * @param renderingMode the rendering mode as a string
     * @param mobileView the flag indicating whether the view is mobile
     * @param portalContentBean the bean containing portal content information
     */
    private PortalContentFaceTemplateGenerator(FaceTemplate face,
                                        Map<String, Object> contentJson,
                                        String renderingMode,
                                        boolean mobileView, PortalPageContentBean portalContentBean) {
        // The fields set below are read by generateFaceObjects and generateFaceFunctions.
        // createTemplate triggers those through generate() only after this constructor has
        // finished.
        super(face, contentJson, new HashMap<>());
        this.contentJson = contentJson;
        this.renderingMode = renderingMode;
        this.mobileView = mobileView;
        this.portalContentBean = portalContentBean;
        // The bean is dereferenced here, so a null bean fails at this point. createTemplate checks
        // for null before calling this constructor.
        String lang = portalContentBean.getLanguage();
        // A missing language becomes an empty string, so I18N never receives a null language.
        this.language = lang != null ? lang : "";

        Locale loc = portalContentBean.getLocale();
        // A missing locale falls back to a locale built from the English language code alone, with
        // no country.
        this.locale = loc != null ? loc : new Locale(Locale.ENGLISH.toString());
    }

    /**
     * Factory method to create and generate a new instance of `PortalContentFaceTemplateGenerator`.
     * <p>
     * This method creates a new instance of `PortalContentFaceTemplateGenerator`, generates the FaceTemplate,
     * and returns the generated instance.
     * </p>
     *
     * @param face the FaceTemplate object to be used for generation
     * @param contentJson the JSON map containing content data
     * @param renderingMode the rendering mode as a string
     * @param mobileView the flag indicating whether the view is mobile
     * @param portalContentBean the bean containing portal content information
     * @return the generated PortalContentFaceTemplateGenerator instance
     * @throws Exception if an error occurs during generation
     */
    public static PortalContentFaceTemplateGenerator createTemplate(FaceTemplate face,
                                                             Map<String, Object> contentJson,
                                                             String renderingMode,
                                                             boolean mobileView,
                                                             PortalPageContentBean portalContentBean)
            throws Exception {

        // contentJson and renderingMode are not checked; null values are stored as they are in the
        // template object.
        Objects.requireNonNull(face, "FaceTemplate must not be null");
        Objects.requireNonNull(portalContentBean, "PortalPageContentBean must not be null");

        PortalContentFaceTemplateGenerator generator = new PortalContentFaceTemplateGenerator(
                face, contentJson, renderingMode, mobileView, portalContentBean);
        // The generator is generated before it is returned, so callers always receive a populated
        // instance.
        generator.generate();
        return generator;
    }


    /**
     * Returns a factory that creates `PortalContentFaceTemplateGenerator` instances with the specified portal content bean.
     *
     * @param portalContentBean the portal content bean to use for generating the templates
     * @return a factory for creating `PortalContentFaceTemplateGenerator` instances
     */
    public static ContentFaceTemplateGeneratorFactory factory(PortalPageContentBean portalContentBean) {
        // The bean is captured when the factory is created. A null bean is only detected when the
        // factory is invoked, by createTemplate's null check.
        return (face, contentJson, renderingMode, mobileView) ->
                createTemplate(face, contentJson, renderingMode, mobileView, portalContentBean);
    }

    /**
     * Generates the face objects required for templating.
     * <p>
     * This method populates the face template object with the content JSON, rendering mode, and mobile view flag.
     * </p>
     */
    @Override
    protected void generateFaceObjects() {
        // Each call builds a fresh map, so repeated generation never carries over entries from an
        // earlier run.
        faceTemplateObject = new HashMap<>();
        faceTemplateObject.put(DSObjectBinding.CONTENT.getName(), contentJson);
        faceTemplateObject.put(DSObjectBinding.RENDERING_MODE.getName(), renderingMode);
        faceTemplateObject.put(DSObjectBinding.MOBILE_VIEW.getName(), mobileView);
    }

    /**
     * Generates the face functions required for templating.
     * <p>
     * This method populates the face template functions with an instance of the I18N utility using the provided language
     * and locale.
     * </p>
     */
    @Override
    protected void generateFaceFunctions() {
        faceFunctions = new HashMap<>();
        // I18N is bound to the language and locale fixed at construction. It does not read the
        // bean again.
        faceFunctions.put(DSFunctionBinding.I18N.getName(), I18N.getInstance(language, locale));
    }
}
