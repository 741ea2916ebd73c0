package com.zoho.creator.designstudio.modules.form.service.generator;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.designstudio.modules.form.face.FormObjectBinding;
import com.zoho.creator.designstudio.modules.form.model.FormBuilderBean;
import com.zoho.creator.designstudio.service.generator.ContentFaceTemplateGeneratorFactory;
import com.zoho.creator.designstudio.util.I18N;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Face template generator for Form Builder content.
 *
 * <p>This generator prepares the rendering context (face objects and functions) required
 * to generate the final {@link FaceTemplate} representation of a form based on the
 * provided {@link FormBuilderBean}.</p>
 *
 * <p>The rendering mode and mobile view flag are passed into the rendering context.</p>
 *
 */
public class FormContentFaceTemplateGenerator extends FaceTemplateGenerator {

    /**
     * Raw form content represented as a JSON-compatible structure.
     */
    private final Map<String, Object> contentJson;

    /**
     * Current rendering mode.
     */
    private final String renderingMode;

    /**
     * Indicates whether the content should be rendered in mobile view.
     */
    private final boolean mobileView;

    /**
     * Form builder bean containing form metadata and configuration.
     */
    private final FormBuilderBean formBean;

    /**
     * Language code used for I18N resolution.
     */
    private final String language;

    /**
     * Locale used for internationalization.
     */
    private final Locale locale;

    /**
     * Private constructor to enforce controlled creation via factory methods.
     *
     * @param face the face template definition
     * @param contentJson the raw form content data
     * @param renderingMode the rendering mode for the template
     * @param mobileView flag indicating mobile rendering
     * @param formBean the form builder bean with metadata
     */
    private FormContentFaceTemplateGenerator(
            FaceTemplate face,
            Map<String, Object> contentJson,
            String renderingMode,
            boolean mobileView,
            FormBuilderBean formBean
    ) {
        // Receives the same contentJson reference and a new empty map. The fields below are
        // assigned only after the super call returns.
        super(face, contentJson, new HashMap<>());

        this.contentJson = contentJson;
        this.renderingMode = renderingMode;
        this.mobileView = mobileView;
        this.formBean = formBean;

        // A null language becomes the empty string.
        String lang = formBean.getLanguage();
        this.language = lang != null ? lang : "";

        Locale loc = formBean.getLocale();
        // A null locale falls back to Locale.ENGLISH.toString(), which is "en", so this is a
        // language-only "en" locale.
        this.locale = loc != null ? loc : new Locale(Locale.ENGLISH.toString());
    }

    /**
     * Creates and generates a fully initialized {@link FormContentFaceTemplateGenerator}.
     *
     * <p>This method instantiates the template and immediately invokes its generation
     * phase to build the required rendering context.</p>
     *
     * @param face the face template definition
     * @param contentJson the raw form content data
     * @param renderingMode the rendering mode
     * @param mobileView flag indicating mobile view
     * @param formBean the form builder bean with metadata
     * @return a fully generated template instance
     * @throws Exception if template generation fails
     */
    public static FormContentFaceTemplateGenerator createTemplate(
            FaceTemplate face,
            Map<String, Object> contentJson,
            String renderingMode,
            boolean mobileView,
            FormBuilderBean formBean
    ) throws Exception {

        // face and formBean are required, and formBean is checked before the constructor
        // dereferences it. contentJson and renderingMode may be null and are placed into the face
        // objects unchanged.
        Objects.requireNonNull(face, "FaceTemplate must not be null");
        Objects.requireNonNull(formBean, "FormBuilderBean must not be null");

        FormContentFaceTemplateGenerator generator =
                new FormContentFaceTemplateGenerator(face, contentJson, renderingMode, mobileView, formBean);

        // generate is called only after construction, so the hooks can read language, locale and
        // formBean.
        generator.generate();

        return generator;
    }

    /**
     * Returns a {@link ContentFaceTemplateGeneratorFactory} to create template instances
     * with a bound {@link FormBuilderBean}.
     *
     * @param formBean the form builder bean with metadata
     * @return a factory for generating form face templates
     */
    public static ContentFaceTemplateGeneratorFactory factory(FormBuilderBean formBean) {
        // Each factory call captures the same bean and builds and generates a new instance. A null
        // bean fails when a template is created, not when factory is called.
        return (face, contentJson, renderingMode, mobileView) ->
                createTemplate(face, contentJson, renderingMode, mobileView, formBean);
    }

    /**
     * Initializes face objects required for template rendering.
     *
     * <p>This method populates the {@code faceTemplateObject} with form content,
     * rendering context, and metadata bindings.</p>
     */
    @Override
    protected void generateFaceObjects() {
        // Replaces any earlier map with a new one on each generation.
        faceTemplateObject = new HashMap<>();

        faceTemplateObject.put(DSObjectBinding.CONTENT.getName(), contentJson);
        faceTemplateObject.put(DSObjectBinding.RENDERING_MODE.getName(), renderingMode);
        faceTemplateObject.put(DSObjectBinding.MOBILE_VIEW.getName(), mobileView);

        // The bean's form meta is read when generation runs, so it has to be set on the bean
        // before that.
        faceTemplateObject.put(FormObjectBinding.FORM_META.getName(), formBean.getFormMeta());
    }

    /**
     * Initializes face functions required for template processing.
     *
     * <p>Currently registers the {@link I18N} utility for localization support.</p>
     */
    @Override
    protected void generateFaceFunctions() {
        faceFunctions = new HashMap<>();

        // Uses the language and locale fixed at construction, after their null fallbacks.
        faceFunctions.put(DSFunctionBinding.I18N.getName(), I18N.getInstance(language, locale));
    }
}
