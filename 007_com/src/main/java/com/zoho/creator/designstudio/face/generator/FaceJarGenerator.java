package com.zoho.creator.designstudio.face.generator;

import com.zoho.creator.designstudio.face.common.FaceCompilerConfig;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.common.TemplateFunctionBinding;
import com.zoho.creator.designstudio.face.common.TemplateObjectBinding;
import com.zoho.creator.designstudio.face.compiler.FaceCompiler;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Compiles Face templates into class files.
 * This class handles the offline compilation of Face templates and writes
 * the compiled classes into their package directories.
 *
 */
public class FaceJarGenerator {

    /**
     * The directory where the web application is hosted
     */
    private final String webappDir;

    /**
     * The library path for required dependencies
     */
    private final String libraryPath;

    /**
     * Flag indicating if running in on-premise environment
     */
    private final boolean isOnPremise;

    /**
     * The context name of the application
     */
    private final String contextName;

    /**
     * Constructs a new FaceJarGenerator with the specified configuration.
     *
     * @param webappDir    The directory where the web application is hosted
     * @param libraryPath  The library path for required dependencies
     * @param isOnPremise  Flag indicating if running in on-premise environment
     * @param contextName  The context name of the application
     */
    public FaceJarGenerator(String webappDir, String libraryPath, boolean isOnPremise, String contextName) {
        this.webappDir = webappDir;
        this.libraryPath = libraryPath;
        this.isOnPremise = isOnPremise;
        this.contextName = contextName;
    }

    /**
     * Compiles all Face templates and writes the class files into their package directories.
     *
     * @throws IOException if compilation or writing fails
     */
    public void generate() throws IOException {
        // Config and template paths are appended to this with no separator in between, so each of
        // them has to supply its own leading "/".
        String buildPath = webappDir + "/" + contextName;
        // Every FaceCompilerConfig constant is compiled. The first failure stops the whole run,
        // and class files written before it stay on disk.
        for(FaceCompilerConfig faceConfig : FaceCompilerConfig.values()) {
            List<FaceTemplate> faceTemplates = faceConfig.getTemplateList();
            for (FaceTemplate face: faceTemplates) {
                // The output directory depends only on the config, so every template of one config
                // lands in the same directory.
                String jarPath = buildPath + faceConfig.getJarPath();
                String filePath = buildPath + face.getFilePath();
                // Collectors.toMap throws IllegalStateException when two bindings share a name. It
                // throws NullPointerException when a bound class is null.
                Map<String, Class<?>> faceObject = face.objectEntities().stream().collect(Collectors.toMap(TemplateObjectBinding::getName, TemplateObjectBinding::getRepClass));
                Map<String, Class<?>> faceFunction = face.functionEntities().stream().collect(Collectors.toMap(TemplateFunctionBinding::getName, TemplateFunctionBinding::getRepClass));
                byte[] classbytes = FaceCompiler.compileWithPackage(face.getFileName(), filePath, face.getPackagePath(), buildPath, true, faceObject, faceFunction);
                writeBytesToPackage(classbytes, face, jarPath);
            }
        }
    }

    /**
     * Writes compiled bytes to package directory.
     *
     * @param classbytes The compiled class bytes
     * @param face       The Face template being compiled
     * @param jarPath    The path to write the compiled class
     * @throws IOException if writing fails
     */
    public static void writeBytesToPackage(byte[] classbytes, FaceTemplate face, String jarPath) throws IOException {
        PrintStream out = System.out;
        // An empty compile result aborts generate() entirely, so no later template is written.
        if (classbytes.length == 0) {
            out.println("File is empty - " + face.getFileName());
            throw new EOFException("File is empty");
        }
        File faceclientDir = new File(jarPath);
        // If the directory cannot be created, the failure surfaces as a FileNotFoundException from
        // FileOutputStream below.
        if (!faceclientDir.exists()) {
            faceclientDir.mkdirs();
        }
        // For example, "header.face" is written as jarPath + "/header.class". FileOutputStream
        // replaces any existing file of that name.
        String file_path = jarPath + "/" + face.getFileName().replace(".face", ".class");
        File file = new File(file_path);
        OutputStream os = new FileOutputStream(file);
        try {
            os.write(classbytes);
            out.println("Class " + face.getFileName() + "written into packagepath - " + jarPath);
        } finally {
            os.close();
        }
    }
}
