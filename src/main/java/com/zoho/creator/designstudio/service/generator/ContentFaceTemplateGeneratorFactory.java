/*
 * Lets DSEditorContentGenerator plug in how a non-wrapper face template, content map, rendering
 * mode and mobile flag become a generator whose output it reads.
 */
package com.zoho.creator.designstudio.service.generator;

import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;

import java.util.Map;

@FunctionalInterface
public interface ContentFaceTemplateGeneratorFactory {
    public FaceTemplateGenerator create(FaceTemplate faceTemplate,Map<String, Object> content, String renderingMode,boolean mobileView) throws Exception;
}
