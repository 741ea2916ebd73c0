/*
 * Renders one face template by running its compiled class against two name-keyed maps, one of
 * objects and one of functions. Subclasses supply the two abstract hooks, and generate runs them
 * in a fixed order: objects first, then functions. getContent takes one of two routes. In a
 * development setup it compiles the template source on every call; otherwise it reads the already
 * compiled class from the classpath. Both routes end in FaceCompiler.loadAndExecute with the same
 * two maps.
 */
package com.zoho.creator.designstudio.face.generator;

import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.face.common.FunctionEnumsforFaceTemplate;
import com.zoho.creator.designstudio.face.common.ObjectEnumsForFaceTemplate;
import com.zoho.creator.designstudio.face.compiler.FaceCompiler;
import com.zoho.creator.designstudio.face.constants.FaceConstants;
import com.zoho.creator.live.util.LiveUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

public abstract class FaceTemplateGenerator {

    private static Logger logger = Logger.getLogger(FaceTemplateGenerator.class.getName());

    protected final FaceTemplateDetails face;

    /**
     * Passed unchanged to the template at execution time; the constructor keeps the caller's map
     * references, not copies.
     */
    protected Map<String, Object> faceTemplateObject, faceFunctions;

    public FaceTemplateGenerator(FaceTemplateDetails face, Map<String, Object> faceObjectModel, Map<String, Object> faceFunctionModel) {
        this.face = face;
        this.faceTemplateObject = faceObjectModel;
        this.faceFunctions = faceFunctionModel;
    }

    public Map<String, Object> getFaceTemplateObject() {
        return faceTemplateObject;
    }

    public Map<String, Object> getFaceFunctions() {
        return faceFunctions;
    }

    /**
     * Object generation finishes before function generation starts, and an exception from the
     * first skips the second.
     */
    protected void generate() throws Exception {
        generateFaceObjects();
        generateFaceFunctions();
    }

    protected abstract void generateFaceObjects() throws Exception;

    protected abstract void generateFaceFunctions();

    public String getContent() throws Exception {
        if (LiveUtil.IS_DEVELOPMENT_SETUP) {
            return compileAndRun();
        } else {
            // The class name is the package plus the file name with every ".face" removed, so
            // package a.b and Foo.face give a.b.Foo.
            String template_class_path = face.getPackagePath() + "." + face.getFileName().replace(".face", "");
            // Loading the class first lets its own class loader find the matching resource, where
            // a.b.Foo becomes a/b/Foo.class.
            Class<?> clazz = Class.forName(template_class_path);
            byte[] compiledBytes;
            try (InputStream buffer = clazz.getClassLoader().getResourceAsStream(clazz.getName().replace(".", "/").concat(".class"))) {
                compiledBytes = IOUtils.toByteArray(buffer);
            }
            return FaceCompiler.loadAndExecute(face.getFileName(), template_class_path, compiledBytes, faceTemplateObject, faceFunctions);
        }
    }

    public String compileAndRun() throws Exception {
        String contentHtml = "";
        // Each entity maps its name to its representing class; two entities with the same name
        // make toMap throw IllegalStateException.
        Map<String, Class<?>> faceObject = face.objectEntities().stream().collect(Collectors.toMap(ObjectEnumsForFaceTemplate::getName, ObjectEnumsForFaceTemplate::getRepClass));
        Map<String, Class<?>> faceFunction = face.functionEntities().stream().collect(Collectors.toMap(FunctionEnumsforFaceTemplate::getName, FunctionEnumsforFaceTemplate::getRepClass));
        // The source path is resolved against the parent directory of APP_HOME.
        String filePath = FaceConstants.APP_HOME + "/../" + face.getFilePath();

        // Without a package the template is compiled and loaded by file name alone, so no
        // qualified class name is built.
        if (face.getPackagePath() != null) {
            byte[] compiledBytes = FaceCompiler.compileWithPackage(face.getFileName(), filePath, face.getPackagePath(), faceObject, faceFunction);
            String template_class_path = face.getPackagePath() + "." + face.getFileName().replace(".face", "");
            contentHtml = FaceCompiler.loadAndExecute(face.getFileName(), template_class_path, compiledBytes, faceTemplateObject, faceFunctions);
        } else {
            byte[] compiledBytes = FaceCompiler.compile(face.getFileName(), filePath, faceObject, faceFunction);
            contentHtml = FaceCompiler.loadAndExecute(face.getFileName(), compiledBytes, faceTemplateObject, faceFunctions);
        }

        return contentHtml;
    }

}
