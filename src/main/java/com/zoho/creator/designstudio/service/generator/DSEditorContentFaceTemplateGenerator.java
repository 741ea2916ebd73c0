/*
 * Renders a face template with editor content by giving the base FaceTemplateGenerator a template
 * object map and an I18N function. The content map is exposed under whatever binding name the
 * caller chooses, next to the rendering mode and mobile flag. createTemplate is the only way to
 * get an instance: it builds one and runs generate() before returning, so the caller can read the
 * content right away.
 */
package com.zoho.creator.designstudio.service.generator;

import com.zoho.creator.designstudio.face.common.DSFunctionBinding;
import com.zoho.creator.designstudio.face.common.DSObjectBinding;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.designstudio.util.I18N;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class DSEditorContentFaceTemplateGenerator extends FaceTemplateGenerator {

    private final Map<String, Object> contentJson;
    private final DSObjectBinding dsObjectKey;
    private final String renderingMode;
    private final boolean mobileView;
    private final String language;
    private final Locale locale;

    /**
     * Language and locale are fixed here, not taken from the caller, so every render uses the same
     * I18N setup.
     */
    private DSEditorContentFaceTemplateGenerator(FaceTemplate face,DSObjectBinding dsObjectKey, Map<String, Object> contentJson,String renderingMode,boolean mobileView) {
        super(face, contentJson, new HashMap<>());
        this.contentJson = contentJson;
        this.dsObjectKey = dsObjectKey;
        this.renderingMode = renderingMode;
        this.mobileView = mobileView;
        this.language = "";
        this.locale = new Locale(Locale.ENGLISH.toString());
    }

    /**
     * Only the face is null-checked, failing fast with this message.
     */
    public static DSEditorContentFaceTemplateGenerator createTemplate(FaceTemplate face,DSObjectBinding dsObjectKey, Map<String, Object> contentJson,String renderingMode,boolean mobileView) throws Exception {
        Objects.requireNonNull(face, "FaceTemplate must not be null");
        DSEditorContentFaceTemplateGenerator template = new DSEditorContentFaceTemplateGenerator(face,dsObjectKey, contentJson,renderingMode,mobileView);
        template.generate();
        return template;
    }

    @Override
    protected void generateFaceObjects() {
        // A fresh map is assigned rather than added to, keyed by dsObjectKey's name, so the same
        // content can appear to the template as CONTENT or CONTENT_WRAPPER.
        faceTemplateObject = new HashMap<>();
        faceTemplateObject.put(dsObjectKey.getName(), contentJson);
        faceTemplateObject.put(DSObjectBinding.RENDERING_MODE.getName(), renderingMode);
        faceTemplateObject.put(DSObjectBinding.MOBILE_VIEW.getName(), mobileView);
    }

    @Override
    protected void generateFaceFunctions() {
        faceFunctions = new HashMap<>();
        faceFunctions.put(DSFunctionBinding.I18N.getName(), I18N.getInstance(language, locale));
    }
}
