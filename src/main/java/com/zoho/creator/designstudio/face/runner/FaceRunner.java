package com.zoho.creator.designstudio.face.runner;

import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.NewClassLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Facade for Face template execution.
 * This class provides a simplified interface for executing compiled Face templates,
 * handling class loading and hydration.
 *
 */
public class FaceRunner {
    private static final Logger LOGGER = Logger.getLogger(FaceRunner.class.getName()); //No i18n
    /**
     * Keyed by fully qualified class name and never evicted. Only the by-name overload uses it.
     * The byte-array overloads always define a fresh class.
     */
    private static final Map<String, Class<?>> CLASS_CACHE = new ConcurrentHashMap<>();
    /**
     * Loads and executes a Face template with the given filename, bytecode, hydration data, and functions.
     *
     * @param filename          The name of the Face template file
     * @param classBytes        The compiled bytecode in the form of byte array
     * @param faceModelMap      The hydration data as a map of object names to Face objects.
     * @param faceFunctionMap   Map of Face functions and their implementations
     * @return The processed Face template output as a string
     * @throws Exception if there is an error during template execution
     */
    public static String loadAndExecute(String filename, byte[] classBytes, Map<String, Object> faceModelMap, Map<String, Object> faceFunctionMap) throws Exception {
        return loadAndExecute(filename, null, classBytes, faceModelMap, faceFunctionMap);
    }

    /**
     * Loads and executes a Face template with package structure.
     *
     * @param filename          The name of the Face template file
     * @param packagePath       The fully qualified class name of the Face template
     * @param classBytes        The compiled bytecode in the form of byte array
     * @param faceModelMap      The hydration data as a map of object names to Face objects.
     * @param faceFunctionMap   Map of Face functions and their implementations
     * @return The processed Face template output as a string
     * @throws Exception if there is an error during template execution
     */
    public static String loadAndExecute(String filename, String packagePath, byte[] classBytes, Map<String, Object> faceModelMap, Map<String, Object> faceFunctionMap) throws Exception{
        // A null or empty packagePath falls back to the file name without ".face", e.g.
        // "header.face" becomes "header". This must match the name the bytes were compiled under.
        String module = (packagePath != null && !packagePath.isEmpty()) ? packagePath : filename.replace(".face", "");
        String content = "";
        try {
            // A new loader on each call lets the same class name be defined again from new bytes.
            // No class is reused between calls.
            NewClassLoader newClassLoader = new NewClassLoader();
            newClassLoader.zloadClass(module, classBytes);
            // The compiled class needs a constructor taking (Map, Map) and must be a FaceTemplate,
            // otherwise a NoSuchMethodException or ClassCastException is thrown.
            FaceTemplate template = (FaceTemplate) newClassLoader.loadClass(module)
                                         .getDeclaredConstructor(Map.class, Map.class)
                                         .newInstance(new Object[]{faceModelMap, faceFunctionMap});
            // The model map is handed to both the constructor and execute().
            content = template.execute(faceModelMap);
        }
        catch(Exception ex) {
            // The exception is logged and rethrown unchanged, so callers still see the original
            // type.
            LOGGER.log(Level.SEVERE, "FaceException - Exception in loadAndExecute ::: {0}", ex); //No i18n
            throw ex;
        }
        return content;
    }

    /**
     * Loads and executes a Face template using the full class path of the compiled class.
     * Utilizes caching to enhance the performance when loading the same class multiple times.
     *
     * @param templateClassPath The full class path of the compiled Face template
     * @param faceModelMap      The hydration map with object names as keys and model objects as values
     * @param faceFunctionMap   A map of function names and their corresponding implementations
     * @return The generated content from the Face template
     * @throws Exception if class loading or execution fails
     */
    public static String loadAndExecute(String templateClassPath, Map<String, Object> faceModelMap, Map<String, Object> faceFunctionMap) throws Exception {
        try {
            Class<?> templateClass = getCachedClass(templateClassPath); // Cache the loaded class
            return execute(templateClass, faceModelMap, faceFunctionMap); // Execute directly
        }
        catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "FaceException - Exception in loadAndExecute for class: " + templateClassPath + " ::: {0}", ex); //No i18n
            throw ex;

        }
    }

    /**
     * Retrieves the class from the cache or loads it using Class.forName if not present.
     * This method reduces redundant class loading and improves performance.
     *
     * @param className The fully qualified class name
     * @return The cached or newly loaded Class object
     */
    private static Class<?> getCachedClass(String className) {
        // If loading fails, computeIfAbsent stores nothing and the next call tries again. The
        // ClassNotFoundException is wrapped in a RuntimeException. Class.forName resolves through
        // FaceRunner's own class loader.
        return CLASS_CACHE.computeIfAbsent(className, key -> {
            try {
                return Class.forName(key);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Failed to load class: " + key, e);
            }
        });
    }

    /**
     * Instantiates the given class, executes the Face template logic, and returns the resulting content.
     * Assumes the class extends or implements the FaceTemplate interface.
     *
     * @param templateClass   The compiled Face template class
     * @param faceModelMap    A map of object names to their respective model objects
     * @param faceFunctionMap A map of custom functions used in the Face template
     * @return The generated content as a String from the Face template
     * @throws Exception if class instantiation or execution fails
     */
    private static String execute(Class<?> templateClass, Map<String, Object> faceModelMap, Map<String, Object> faceFunctionMap) throws Exception {
        // A new instance is created on each call even when the class is cached, so template state
        // is not shared between calls.
        FaceTemplate template = (FaceTemplate) templateClass.getDeclaredConstructor(Map.class, Map.class)
                                                            .newInstance(faceModelMap, faceFunctionMap);
        return template.execute(faceModelMap); // Execute and return content
    }
}
