package com.zoho.creator.designstudio.face.generator;

import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.common.TemplateFunctionBinding;
import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;
import com.zoho.creator.designstudio.face.compiler.FaceCompiler;
import com.zoho.creator.designstudio.face.constants.FaceConstants;
import com.zoho.creator.designstudio.face.runner.FaceRunner;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Generates HTML content from Face templates.
 * This abstract class handles the generation of HTML content from Face templates,
 * supporting both development and production environments.
 *
 */
public abstract class FaceTemplateGenerator {
    private static Logger logger = Logger.getLogger(FaceTemplateGenerator.class.getName());
    /** The Face template to generate content from */
    protected final FaceTemplate face;

    /** Map of Face template object attributes and their values */
    protected Map<String, Object> faceTemplateObject;
    /** Map of Face functions and their implementations */
    protected Map<String, Object> faceFunctions;

    /**
     * Constructs a new FaceTemplateGenerator.
     *
     * @param face The Face template to process
     */
    public FaceTemplateGenerator(FaceTemplate face, Map<String, Object> faceObjectModel, Map<String, Object> faceFunctionModel) {

        this.face = face;
        this.faceTemplateObject = faceObjectModel;
        this.faceFunctions = faceFunctionModel;
    }

    /**
     * Gets the attributes map of the Face template object
     *
     * @return The attributes map of the Face template object
     */
    public Map<String, Object> getFaceTemplateObject() {
        return faceTemplateObject;
    }

    /**
     * Gets the Face functions map
     *
     * @return The Face functions map
     */
    public Map<String, Object> getFaceFunctions() {
        return faceFunctions;
    }

    /**
     * Builds the Face template context by converting Face object and function entities to Map objects
     *
     * @throws Exception if conversion fails
     */
    protected void generate() throws Exception {
        // The abstract steps return nothing, so subclasses fill the maps given at construction.
        // Those maps are what getContent passes to the template.
        generateFaceObjects();
        generateFaceFunctions();
    }

    /**
     * Generates HTML content from the Face template.
     *
     * @return The generated HTML content
     * @throws Exception if template processing fails
     */
    public String getContent() throws Exception {
        // On-premise and non-development setups load the precompiled class by name, so it must
        // already be on the classpath. Only a development setup compiles the .face source on every
        // call.
        if (ZohoCreatorUtil.IS_ONPREMISE || !LiveUtil.IS_DEVELOPMENT_SETUP) {
            // The class name is the package plus the file name without ".face", e.g. "a.b" and
            // "header.face" give "a.b.header".
            String template_class_path = face.getPackagePath()+"."+face.getFileName().replace(".face", "");
            return FaceRunner.loadAndExecute(template_class_path, faceTemplateObject, faceFunctions);
        }
        else { // For development setup
            return compileAndRun();
        }
    }

    /**
     * Compiles and runs the Face template at runtime.
     * Used in development environments for template processing.
     *
     * @return The generated HTML content
     * @throws Exception if compilation or execution fails
     */
    public String compileAndRun() throws Exception {
        String contentHtml = "";
        // This runs on every call and nothing is cached. Duplicate binding names make toMap throw
        // IllegalStateException.
        Map<String, Class<?>> faceObject = face.objectEntities().stream().collect(Collectors.toMap(TemplateObjectBinding::getName, TemplateObjectBinding::getRepClass));
        Map<String, Class<?>> faceFunction = face.functionEntities().stream().collect(Collectors.toMap(TemplateFunctionBinding::getName, TemplateFunctionBinding::getRepClass));

        // The source is read relative to APP_ROOT, which on non-on-premise setups is the parent of
        // app.home.
        String filePath = FaceConstants.APP_ROOT + face.getFilePath();
        // Without a package, the class is named from the file name alone, so the loader must use
        // that same name.
        if(face.getPackagePath()!=null)
        {
            byte[] compiledBytes = FaceCompiler.compileWithPackage(face.getFileName(), filePath, face.getPackagePath(), faceObject, faceFunction);
            String template_class_path = face.getPackagePath()+"."+face.getFileName().replace(".face", "");
            // The fully qualified name is passed so the loader defines the class under the name it
            // was compiled with.
            contentHtml = FaceRunner.loadAndExecute(face.getFileName(), template_class_path, compiledBytes, faceTemplateObject, faceFunctions);
        }
        else {
            byte[] compiledBytes = FaceCompiler.compile(face.getFileName(), filePath, faceObject, faceFunction);
            contentHtml = FaceRunner.loadAndExecute(face.getFileName(), compiledBytes, faceTemplateObject, faceFunctions);
        }
        return contentHtml;
    }

    /**
     * Expected to fill faceTemplateObject; called first by generate().
     */
    protected abstract void generateFaceObjects() throws Exception;

    /**
     * Expected to fill faceFunctions; called after generateFaceObjects().
     */
    protected abstract void generateFaceFunctions();
}
