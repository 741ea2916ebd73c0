package com.zoho.creator.designstudio.face.compiler;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.constants.FaceConstants;
import com.zoho.face.Util.FaceModel;
import com.zoho.face.compiler.FaceCodeCompiler;
import com.zoho.face.exceptions.FaceError;
import com.zoho.face.exceptions.FaceException;
import com.zoho.face.generator.FaceModelGenerator;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FaceCompiler {
    private static final Logger LOGGER = Logger.getLogger(FaceCompiler.class.getName());

    /**
     * This method is used to make the face compiler to compile the given face
     * file.
     *
     * @param fileName - Name of the face file.
     * @param filePath - Path of the face template.
     * @param faceObjects - Face Objects map.
	 * @param faceFunctions - Face Function map.
     * @return - Compiled bytes of the face file, or an empty array if compilation fails.
     */
    public static byte[] compile(String fileName,String filePath, Map<String, Class<?>> faceObjects, Map<String, Class<?>> faceFunctions) {
        byte[] compiledBytes = new byte[0];
        try {
            FaceContentProviderImpl faceContentProvider = new FaceContentProviderImpl();
            faceContentProvider.setPath(filePath);
            faceContentProvider.setFaceObject(faceObjects);

			FaceModel faceModel = FaceModelGenerator.generateFaceModel(faceContentProvider, fileName, faceObjects,faceFunctions);

			// The cache key is fileName exactly as passed, while getFaceModel appends .face before
			// looking up, so the cached model is found only when fileName already ends in .face.
			faceContentProvider.addModel(fileName,faceModel);
			// Debug mode follows the dev-setup flag, and the class path adds the APP_HOME Face and
			// AppCreator jars to the JVM class path.
			compiledBytes = (new FaceCodeCompiler.Builder()).setFaceContentProvider(faceContentProvider)
				.setFaceObjects(faceObjects).setFaceInterfaces(faceFunctions).setClassName(fileName).setClassPath(getClassPath()).setDebugMode(PropertiesUtil.StaticResource.getIsDevSetup()).compile();
        } catch (Exception ex) {
            // Every Exception, FaceException included, ends here after logging, so the caller
            // never sees an error and gets the zero-length array instead.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return compiledBytes;
    }

	/**
	 * Same steps as compile, but the class is generated into packagePath and failures propagate to
	 * the caller. The byte array is returned only on success.
	 */
	public static byte[] compileWithPackage(String fileName,String filePath,String packagePath,Map<String,Class<?>> faceObjects,Map<String,Class<?>> faceFunctions){
		byte[] compiledBytes = new byte[0];
		try {
			FaceContentProviderImpl faceContentProvider = new FaceContentProviderImpl();
			faceContentProvider.setPath(filePath);
			faceContentProvider.setFaceObject(faceObjects);

			FaceModel faceModel = FaceModelGenerator.generateFaceModel(faceContentProvider, fileName, faceObjects,faceFunctions);

			faceContentProvider.addModel(fileName,faceModel);
			compiledBytes = (new FaceCodeCompiler.Builder()).setFaceContentProvider(faceContentProvider)
				.setFaceObjects(faceObjects).setFaceInterfaces(faceFunctions).setClassName(fileName)
				.setClassPath(getClassPath()).setPackage(packagePath).setDebugMode(PropertiesUtil.StaticResource.getIsDevSetup()).compileWithPackage();
		}catch (FaceException ex){
			// Each FaceError is logged on its own line with its file and line number; the
			// exception fills the {3} slot, so its text repeats on every line.
			List<FaceError> faceErrors = ex.getErrorList();
			for(FaceError error : faceErrors){
				LOGGER.log(Level.SEVERE, "FaceException - Failure in compiling face file - fileName - {0} ::::::: line {1} :::::: message - {2} ::::::: {3} ",new Object[]{error.getFileName(), error.getLine(),error.getMessage(),ex});
			}
			// Rethrown unchanged after logging, so callers can catch FaceException and read its
			// error list themselves.
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
		return compiledBytes;

	}

	/**
	 * Build-time variant: when isBuildTimeGeneration is true, the provider resolves /ROOT/ and
	 * absolute includes under buildPath instead of APP_ROOT. It uses the JVM class path without
	 * the extra jars, always turns debug mode on, and wraps every failure in an unchecked
	 * RuntimeException after logging.
	 */
	public static byte[] compileWithPackage(String fileName,String filePath,String packagePath,String buildPath, boolean isBuildTimeGeneration,Map<String,Class<?>> faceObjects,Map<String,Class<?>> faceFunctions){
		byte[] compiledBytes = new byte[0];
		try {
			FaceContentProviderImpl faceContentProvider = new FaceContentProviderImpl();
			faceContentProvider.setPath(filePath);
			faceContentProvider.setFaceObject(faceObjects);
			faceContentProvider.setIsBuildTimeGeneration(isBuildTimeGeneration);
			faceContentProvider.setBuildPath(buildPath);

			FaceModel faceModel = FaceModelGenerator.generateFaceModel(faceContentProvider, fileName, faceObjects,faceFunctions);

			faceContentProvider.addModel(fileName,faceModel);
			compiledBytes = (new FaceCodeCompiler.Builder()).setFaceContentProvider(faceContentProvider)
				.setFaceObjects(faceObjects).setFaceInterfaces(faceFunctions).setClassName(fileName)
				.setClassPath(getBuildClassPath()).setPackage(packagePath).setDebugMode(true).compileWithPackage();
		}catch (FaceException ex){
			List<FaceError> faceErrors = ex.getErrorList();
			for(FaceError error : faceErrors){
				LOGGER.log(Level.SEVERE, "FaceException - Failure in compiling face file - fileName - {0} ::::::: line {1} :::::: message - {2} ::::::: {3} ",new Object[]{error.getFileName(), error.getLine(),error.getMessage(),ex});
			}

			// Wrapping keeps the FaceException as the cause, so callers reach its error list
			// through getCause rather than by catching FaceException.
			throw new RuntimeException(ex);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}
		return compiledBytes;
	}

	/**
	 * Returns the JVM class path alone, without the APP_HOME jars that getClassPath appends.
	 */
	public static String getBuildClassPath(){
		return System.getProperty("java.class.path");
	}

    /**
     * This method is used to build the class path from the java class path
     * system property plus the face and app creator jars.
     *
     * @return - class path used for compiling face files.
     */
    public static String getClassPath() {
        // Entries are joined with ':'. For example, a JVM class path a.jar with APP_HOME /opt/app
        // gives a.jar:/opt/app/lib/ZohoFaceStandalone.jar:/opt/app/lib/AdventNetAppCreator.jar.
        return System.getProperty("java.class.path") + ":" + FaceConstants.APP_HOME + "/lib/ZohoFaceStandalone.jar:" + FaceConstants.APP_HOME + "/lib/AdventNetAppCreator.jar";
    }
}
