/*
 * Builds the object map and the function map that a face template reads when it renders a Page
 * Builder layout. createTemplate checks its inputs, builds the generator and calls generate()
 * before returning it. The two overridden hooks fill faceTemplateObject with the content map,
 * rendering mode, mobile flag and page meta, and fill faceFunctions with an I18N helper tied to
 * the page's language and locale. factory() captures a PageBuilderBean in a lambda, so code that
 * only holds the four-argument factory interface still passes page context through.
 */
package com.zoho.creator.designstudio.modules.page.service.generator;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.designstudio.modules.page.face.PageObjectBinding;
import com.zoho.creator.designstudio.modules.page.model.PageBuilderBean;
import com.zoho.creator.designstudio.service.generator.ContentFaceTemplateGeneratorFactory;
import com.zoho.creator.designstudio.util.I18N;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Generates the runtime model and template helper functions used to render a
 * Page Builder layout through the face-template pipeline.
 *
 */
public class PageContentFaceTemplateGenerator extends FaceTemplateGenerator {

    /**
     * Kept here as well as passed to super so that generateFaceObjects can publish it under the
     * content binding.
     */
    private final Map<String, Object> contentJson;
    private final String renderingMode;
    private final boolean mobileView;
    private final PageBuilderBean pageBean;
    private final String language;
    private final Locale locale;

    /**
     * Creates a generator for the supplied face template.
     */
    private PageContentFaceTemplateGenerator(
            FaceTemplate face,
            Map<String, Object> contentJson,
            String renderingMode,
            boolean mobileView,
            PageBuilderBean pageBean
    ) {
        super(face, contentJson, new HashMap<>());
        this.contentJson = contentJson;
        this.renderingMode = renderingMode;
        this.mobileView = mobileView;
        this.pageBean = pageBean;
        // A missing language becomes the empty string and a missing locale becomes a Locale built
        // from Locale.ENGLISH's string "en"; both feed the I18N helper in generateFaceFunctions.
        this.language = pageBean.getLanguage() != null ? pageBean.getLanguage() : "";
        this.locale = pageBean.getLocale() != null ? pageBean.getLocale() : new Locale(Locale.ENGLISH.toString());
    }

    /**
     * Creates the generator and eagerly builds the template model and helper
     * functions.
     */
    public static PageContentFaceTemplateGenerator createTemplate(
            FaceTemplate face,
            Map<String, Object> contentJson,
            String renderingMode,
            boolean mobileView,
            PageBuilderBean pageBean
    ) throws Exception {

        // Only face and pageBean are checked, and the constructor dereferences pageBean; a null
        // contentJson or renderingMode is stored as a null value in the HashMap.
        Objects.requireNonNull(face, "FaceTemplate must not be null");
        Objects.requireNonNull(pageBean, "PageBuilderBean must not be null");

        PageContentFaceTemplateGenerator generator
                = new PageContentFaceTemplateGenerator(
                        face,
                        contentJson,
                        renderingMode,
                        mobileView,
                        pageBean
                );
        // Any exception from generation propagates to the caller, so a returned generator always
        // has both maps built.
        generator.generate();
        return generator;
    }

    /**
     * Returns a factory that preserves Page Builder content context.
     */
    public static ContentFaceTemplateGeneratorFactory factory(PageBuilderBean pageBean) {
        // Each factory call builds and generates a new generator bound to the same captured bean.
        return (face, contentJson, renderingMode, mobileView)
                -> createTemplate(face, contentJson, renderingMode, mobileView, pageBean);
    }

    @Override
    protected void generateFaceObjects() {
        // A new map on every call, so a repeated call replaces the earlier entries instead of
        // merging with them.
        faceTemplateObject = new HashMap<>();
        faceTemplateObject.put(DSObjectBinding.CONTENT.getName(), contentJson);
        faceTemplateObject
                .put(DSObjectBinding.RENDERING_MODE.getName(), renderingMode);
        faceTemplateObject.put(DSObjectBinding.MOBILE_VIEW.getName(), mobileView);
        // Page meta goes under a page-specific binding rather than a shared DSObjectBinding key.
        faceTemplateObject
                .put(PageObjectBinding.PAGE_META.getName(), pageBean.getPageMeta());
    }

    @Override
    protected void generateFaceFunctions() {
        faceFunctions = new HashMap<>();
        faceFunctions.put(DSFunctionBinding.I18N.getName(), I18N.getInstance(language, locale));
    }
}
