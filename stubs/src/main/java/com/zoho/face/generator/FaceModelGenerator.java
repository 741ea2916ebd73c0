package com.zoho.face.generator;

import com.zoho.face.Util.FaceModel;
import com.zoho.face.runtime.FaceContentProvider;

import java.nio.charset.StandardCharsets;
import java.util.Map;

// Stand-in for the template engine's model generator: reads the template source through the provider
// and keeps it as a FaceModel (the template language itself is not parsed here).
public class FaceModelGenerator {

    public static FaceModel generateFaceModel(FaceContentProvider provider, String fileName, Map<String, Class<?>> faceObjects, Map<String, Class<?>> faceFunctions) {
        byte[] bytes = provider.getFile(fileName);
        if (bytes == null) {
            throw new com.zoho.face.compiler.exceptions.FaceException("Template not found: " + fileName);
        }
        return new FaceModel(fileName, new String(bytes, StandardCharsets.UTF_8));
    }
}
