package com.zoho.creator.designstudio.face.compiler;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.constants.FaceConstants;
import com.zoho.creator.designstudio.face.impl.FaceContentProviderImpl;
import com.zoho.face.Util.FaceModel;
import com.zoho.face.compiler.FaceCodeCompiler;
import com.zoho.face.compiler.FaceError;
import com.zoho.face.compiler.exceptions.FaceException;
import com.zoho.face.generator.FaceModelGenerator;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.NewClassLoader;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FaceCompiler {

    private static final Logger LOGGER = Logger.getLogger(FaceCompiler.class.getName());

    /**
     * Compiles with no package; debug mode follows the development-setup flag. Any exception is
     * logged and swallowed, so callers can detect failure only by a zero-length result.
     */
    public static byte[] compile(String fileName, String filePath, Map<String, Class<?>> faceObjects, Map<String, Class<?>> faceFunctions) {
        byte[] compiledBytes = new byte[0];
        try {
            FaceContentProviderImpl faceContentProvider = new FaceContentProviderImpl();
            faceContentProvider.setPath(filePath);
            faceContentProvider.setFaceObject(faceObjects);
            FaceModel faceModel = FaceModelGenerator.generateFaceModel(faceContentProvider, fileName, faceObjects, faceFunctions);
            // The model is stored in the provider under the same name given to the builder as the
            // class name; the builder receives the model only through this provider.
            faceContentProvider.addModel(fileName, faceModel);
            compiledBytes = new FaceCodeCompiler.Builder()
                    .setFaceContentProvider(faceContentProvider)
                    .setFaceObjects(faceObjects)
                    .setFaceInterfaces(faceFunctions)
                    .setClassName(fileName)
                    .setClassPath(getClassPath())
                    .setDebugMode(PropertiesUtil.StaticResource.getIsDevSetup())
                    .compile();
        } catch (Exception ex) {

            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return compiledBytes;
    }

    /**
     * Same steps as compile, but placed in the given package. After logging, exceptions propagate
     * unchanged, so the empty initial array is returned only if the builder itself produces one.
     */
    public static byte[] compileWithPackage(String fileName, String filePath, String packagePath, Map<String, Class<?>> faceObjects, Map<String, Class<?>> faceFunctions) {
        byte[] compiledBytes = new byte[0];
        try {
            FaceContentProviderImpl faceContentProvider = new FaceContentProviderImpl();
            faceContentProvider.setPath(filePath);
            faceContentProvider.setFaceObject(faceObjects);
            FaceModel faceModel = FaceModelGenerator.generateFaceModel(faceContentProvider, fileName, faceObjects, faceFunctions);
            faceContentProvider.addModel(fileName, faceModel);
            compiledBytes = new FaceCodeCompiler.Builder()
                    .setFaceContentProvider(faceContentProvider)
                    .setFaceObjects(faceObjects)
                    .setFaceInterfaces(faceFunctions)
                    .setClassName(fileName)
                    .setClassPath(getClassPath())
                    .setPackage(packagePath)
                    .setDebugMode(PropertiesUtil.StaticResource.getIsDevSetup())
                    .compileWithPackage();

        } catch (FaceException ex) {
            // Logs one entry per compile error, with its file, line and message, before the
            // exception is rethrown.
            List<FaceError> faceErrors = ex.getErrorList();
            for (FaceError error : faceErrors) {
                LOGGER.log(Level.SEVERE, "FaceException - Failure in compiling face file - fileName - {0} ::::::: line {1} :::::: message - {2} ::::::: {3} ", new Object[]{error.getFileName(), error.getLine(), error.getMessage(), ex});
            }
            throw ex;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw ex;
        }
        return compiledBytes;
    }

    /**
     * Build-time variant. The provider is told this is build-time generation and is given the
     * build path. The code is compiled against the running JVM's class path only, with debug mode
     * always on. Any failure is rethrown wrapped in RuntimeException.
     */
    public static byte[] compileWithPackage(String fileName, String filePath, String packagePath, String buildPath, boolean isBuildTimeGeneration, Map<String, Class<?>> faceObjects, Map<String, Class<?>> faceFunctions) {
        byte[] compiledBytes = new byte[0];
        try {
            FaceContentProviderImpl faceContentProvider = new FaceContentProviderImpl();
            faceContentProvider.setPath(filePath);
            faceContentProvider.setFaceObject(faceObjects);
            faceContentProvider.setIsBuildTimeGeneration(isBuildTimeGeneration);
            faceContentProvider.setBuildPath(buildPath);
            FaceModel faceModel = FaceModelGenerator.generateFaceModel(faceContentProvider, fileName, faceObjects, faceFunctions);
            faceContentProvider.addModel(fileName, faceModel);
            compiledBytes = new FaceCodeCompiler.Builder()
                    .setFaceContentProvider(faceContentProvider)
                    .setFaceObjects(faceObjects)
                    .setFaceInterfaces(faceFunctions)
                    .setClassName(fileName)
                    .setClassPath(getBuildClassPath())
                    .setPackage(packagePath)
                    .setDebugMode(true)
                    .compileWithPackage();

        } catch (FaceException ex) {
            List<FaceError> faceErrors = ex.getErrorList();
            for (FaceError error : faceErrors) {
                LOGGER.log(Level.SEVERE, "FaceException - Failure in compiling face file - fileName - {0} ::::::: line {1} :::::: message - {2} ::::::: {3} ", new Object[]{error.getFileName(), error.getLine(), error.getMessage(), ex});
            }
            throw new RuntimeException(ex);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
        return compiledBytes;
    }

    public static String loadAndExecute(String filename, byte[] classBytes, Map<String, Object> faceModelMap, Map<String, Object> faceFunctionMap) throws Exception {
        return loadAndExecute(filename, null, classBytes, faceModelMap, faceFunctionMap);
    }

    public static String loadAndExecute(String filename, String packagePath, byte[] classBytes, Map<String, Object> faceModelMap, Map<String, Object> faceFunctionMap) throws Exception {
        // The same string names the class for both zloadClass and loadClass. Callers pass the full
        // class name here, for example "a.b.Home", which is used as is. With a null or empty
        // value, "Home.face" becomes "Home".
        String module = (packagePath != null && !packagePath.isEmpty()) ? packagePath : filename.replace(".face", "");
        String content = "";
        NewClassLoader newClassLoader;
        FaceTemplate faceTemplate;

        try {

            // A new loader is created on every call, so repeated runs with the same module name
            // never share a loader.
            newClassLoader = new NewClassLoader();
            newClassLoader.zloadClass(module, classBytes);

            Class<?> faceTemplateClass = newClassLoader.loadClass(module);
            // The class must declare a constructor taking (Map, Map), or NoSuchMethodException is
            // thrown. It must implement FaceTemplate, or the cast fails. The model map goes both
            // to the constructor and to execute.
            faceTemplate = (FaceTemplate) faceTemplateClass.getDeclaredConstructor(Map.class, Map.class).newInstance(faceModelMap, faceFunctionMap);
            content = faceTemplate.execute(faceModelMap);

        } catch (Exception ex) {
            // Logs the failure and rethrows the original exception unchanged.
            LOGGER.log(Level.SEVERE, "FaceException - Exception in loadAndExecute ::: {0}", ex);
            throw ex;
        }
        return content;
    }

    /**
     * Only the running JVM's class path, with none of the application lib entries that
     * getClassPath adds.
     */
    public static String getBuildClassPath() {
        return System.getProperty("java.class.path");
    }

    /**
     * Appends four library files from the application's lib directory, joined with ":", the Unix
     * path separator, whatever the platform.
     */
    public static String getClassPath() {
        return System.getProperty("java.class.path") + ":" + FaceConstants.APP_HOME + "/lib/json-simple-1.1.1.jar"
                + ":" + FaceConstants.APP_HOME + "/lib/ZohoFace.jar" + ":" + FaceConstants.APP_HOME
                + "/lib/AdventNetAppCreator.jar" + ":" + FaceConstants.APP_HOME + "/lib/ST4-4.0.8.jar";
    }

}
