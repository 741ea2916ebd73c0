/*
 * Supplies face template source and parsed FaceModels to the face runtime. getFile first returns
 * text registered through setFile, keyed by class name plus ".face". Otherwise it reads the file
 * from disk: names starting with "/ROOT/" resolve against buildPath at build time or against
 * FaceConstants.APP_HOME + "/../" otherwise, and other names resolve against path. getFaceModel
 * returns a model stored by addModel when one exists, and otherwise has FaceModelGenerator build
 * it from this provider and the faceObject map. The setters must run before any disk lookup that
 * depends on them.
 */
package com.zoho.creator.designstudio.face.impl;

import com.zoho.creator.designstudio.face.constants.FaceConstants;
import com.zoho.face.Util.FaceModel;
import com.zoho.face.generator.FaceModelGenerator;
import com.zoho.face.runtime.FaceContentProvider;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FaceContentProviderImpl implements FaceContentProvider{
	
	private static final Logger LOGGER = Logger.getLogger(FaceContentProviderImpl.class.getName());
	
	private static final String ROOT_DIRECTORY = "/ROOT/";
	
	private String path;

        private String buildPath;
        
        private boolean isBuildTimeGeneration;

	/**
	 * Plain HashMap of in-memory sources, unlike faceModelCache, which is a ConcurrentHashMap.
	 */
	private final Map<String, String> files;
	
	private final Map<String, FaceModel> faceModelCache;
	
	private Map<String, Class<?>> faceObject;

	public FaceContentProviderImpl() {
		files = new HashMap<>();
		faceModelCache = new ConcurrentHashMap<>();
		faceObject = new HashMap<>();
		path = null;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

        public void setBuildPath(String buildPath) {
                this.buildPath = buildPath;
        }

        public void setIsBuildTimeGeneration(boolean isBuildTimeGeneration) {
                this.isBuildTimeGeneration = isBuildTimeGeneration;
        }
	
	@Override
	public byte[] getFile(String fileName) {
		if(files.containsKey(fileName)) {
			// Encoded with the platform default charset.
			return files.get(fileName).getBytes();
		}
		RandomAccessFile file = null;
		try {
			byte[] array = null;
			if(fileName.startsWith(ROOT_DIRECTORY)) {
				// String.replace removes every occurrence, not just the prefix, so
				// "/ROOT/css/a.face" becomes "css/a.face".
				fileName = fileName.replace(ROOT_DIRECTORY, "");
                                if(isBuildTimeGeneration){
                                        file = new RandomAccessFile(buildPath + "/" +fileName,"r");
                                } 
                                else {
                                        file = new RandomAccessFile(FaceConstants.APP_HOME + "/../" + fileName,"r");
                                }
			} else {
				file = new RandomAccessFile(path + "/" + fileName,"r");
			}
			array = new byte[(int) file.length()];
			file.read(array);
			return array;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			// The failure is logged and then rethrown unchecked, so callers of this interface
			// method see a RuntimeException, not an IOException.
			throw new RuntimeException(ex);
		}finally {
			if(file != null) {
				try {
					file.close();
				} catch (IOException ex) {
					LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				}
			}
		}
	}

	@Override
	public FaceModel getFaceModel(String modelName) {
		if(!modelName.endsWith(".face")) {
			modelName = modelName+".face";
		}
		if(faceModelCache.containsKey(modelName)) {
			return faceModelCache.get(modelName);
		}
		// The generated model is not stored here; only addModel fills faceModelCache. Because
		// lookups always use the ".face"-suffixed name, keys passed to addModel need that suffix
		// to be found.
		return FaceModelGenerator.generateFaceModel(this, modelName, faceObject, new HashMap<>());
	}

	@Override
	public void addModel(String fileName, FaceModel faceModel) {
		faceModelCache.put(fileName, faceModel);
	}

	public void setFaceObject(Map<String, Class<?>> faceObject) {
		this.faceObject = faceObject;
	}
	
	public void setFile(String className, String faceFileStr) {
		files.put(className+".face", faceFileStr);
	}
	
}
