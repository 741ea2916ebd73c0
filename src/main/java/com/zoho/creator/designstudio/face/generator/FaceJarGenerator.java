/*
 * Precompiles face templates at build time into class files under a web application directory.
 * generate walks three fixed template groups in order and compiles each template with its package
 * into bytes. It then hands those bytes to writeBytesToPackage, which writes one class file per
 * template into the group's output directory. The first template that fails to compile or to be
 * written stops the whole run with its exception.
 */
package com.zoho.creator.designstudio.face.generator;

import com.zoho.creator.designstudio.face.common.FaceCompilerConfig;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.face.common.FunctionEnumsforFaceTemplate;
import com.zoho.creator.designstudio.face.common.ObjectEnumsForFaceTemplate;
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

public class FaceJarGenerator {

    /**
     * This is the root directory; joined with contextName, it forms the build path that prefixes
     * every template source path and output directory.
     */
    final String webappDir;
    final String libraryPath;
    final boolean isOnPremise;
    final String contextName;

    public FaceJarGenerator(String webappDir, String libraryPath, boolean isOnPremise, String contextName) {
        this.webappDir = webappDir;
        this.libraryPath = libraryPath;
        this.isOnPremise = isOnPremise;
        this.contextName = contextName;
    }

    /**
     * The order of this list sets the order in which generate compiles the groups.
     */
    private static final List<FaceCompilerConfig> TEMPLATE_GROUPS = List.of(
            FaceCompilerConfig.LIVE_TEMPLATES,
            FaceCompilerConfig.DSEDITOR_TEMPLATES,
            FaceCompilerConfig.PORTAL_TEMPLATES
    );

    public void generate() throws IOException {
        String buildPath = webappDir + "/" + contextName;
        for (FaceCompilerConfig faceConfig : TEMPLATE_GROUPS) {
            List<FaceTemplateDetails> faceTemplateDetails = faceConfig.getTemplateList();
            for (FaceTemplateDetails face : faceTemplateDetails) {
                // The output directory depends only on the group, so every template in a group
                // writes into the same directory.
                String jarPath = buildPath + faceConfig.getJarPath();
                String filePath = buildPath + face.getFilePath();
                // Each entity maps its name to its representing class; a duplicate name makes
                // toMap throw IllegalStateException and aborts the run.
                Map<String, Class<?>> faceObject = face.objectEntities().stream()
                        .collect(Collectors.toMap(ObjectEnumsForFaceTemplate::getName,
                                ObjectEnumsForFaceTemplate::getRepClass));

                Map<String, Class<?>> faceFunction = face.functionEntities().stream()
                        .collect(Collectors.toMap(FunctionEnumsforFaceTemplate::getName,
                                FunctionEnumsforFaceTemplate::getRepClass));
                // The compiler only returns the bytes here; writing them to disk is left to
                // writeBytesToPackage.
                byte[] classbytes = FaceCompiler.compileWithPackage(
                        face.getFileName(), filePath, face.getPackagePath(), buildPath,
                        true, faceObject, faceFunction);
                writeBytesToPackage(classbytes, face, filePath, jarPath);
            }
        }
    }

    public static void writeBytesToPackage(byte[] classbytes, FaceTemplateDetails face, String filePath, String jarPath) throws IOException {
        PrintStream out = System.out;

        // A zero-length result counts as a failed compile: it is reported on standard output, then
        // raised as EOFException, which stops generate.
        if (classbytes.length == 0) {
            out.println("File is empty - " + face.getFileName());
            throw new EOFException("File is empty");
        }

        // Create directory if it doesn't exist
        File faceclientDir = new File(jarPath);
        // mkdirs also creates any missing parent directories of the output directory.
        if (!faceclientDir.exists()) {
            faceclientDir.mkdirs();
        }
        // Foo.face becomes Foo.class directly under jarPath; the template's package adds no
        // subdirectories here.
        String file_path = jarPath + "/" + face.getFileName().replace(".face", ".class");

        // Write the byte array to a file
        File file = new File(file_path);
        // An existing file with the same name is overwritten.
        OutputStream os = new FileOutputStream(file);
        try {
            os.write(classbytes);

            // Print confirmation
            out.println("Class " + face.getFileName() + "written into packagepath - " + jarPath);
        } finally {
            // Closing in finally releases the file handle even when the write throws.
            os.close();
        }
    }

}
