package com.zoho.face.runtime;

import com.zoho.face.Util.FaceModel;

// Stand-in for the template engine's source provider: hands template files and parsed models to the compiler.
public interface FaceContentProvider {

    byte[] getFile(String fileName);

    FaceModel getFaceModel(String modelName);

    void addModel(String fileName, FaceModel faceModel);
}
