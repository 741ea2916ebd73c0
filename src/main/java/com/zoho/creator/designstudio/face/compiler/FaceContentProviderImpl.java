/*
 * Supplies template sources and parsed models to the Face compiler for one compilation. getFile
 * first serves text registered through setFile. Otherwise it reads from disk, resolving /ROOT/ and
 * absolute names against buildPath or FaceConstants.APP_ROOT and relative names against path.
 * getFaceModel returns models cached by addModel or generates them through this same provider. The
 * setters must run before the first lookup, because path, buildPath and the build-time flag are
 * read on every disk access.
 */
package com.zoho.creator.designstudio.face.compiler;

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

public class FaceContentProviderImpl implements FaceContentProvider {
	private static final Logger LOGGER = Logger.getLogger(FaceContentProviderImpl.class.getName());
	private final static String ROOT_DIRECTORY = "/ROOT/";
	private final static String ABSOLUTE_PATH_PREFIX = "/";
	private String path;
	private String buildPath;
	private boolean isBuildTimeGeneration;
	/**
	 * In-memory sources keyed by class name plus .face, checked before any disk read, so a
	 * registered entry shadows a file of the same name.
	 */
	private final Map<String, String> files = new HashMap<>();
	private final Map<String, FaceModel> faceModelCache = new ConcurrentHashMap<>();
	private Map<String, Class<?>> faceObject = new HashMap<>();

	public FaceContentProviderImpl() {
		this.path = null;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBuildPath(String path){
		this.buildPath = path;
	}

	public void setIsBuildTimeGeneration(boolean isBuildTimeGeneration){
		this.isBuildTimeGeneration = isBuildTimeGeneration;
	}


	@Override
	public byte[] getFile(String fileName) {
		if (files.containsKey(fileName)) {
			// The stored text is turned into bytes with the platform default charset.
			return files.get(fileName).getBytes();
		} else {
			RandomAccessFile file = null;
			try {
				if (fileName.startsWith(ROOT_DIRECTORY)){
					// String.replace removes every occurrence of /ROOT/, not just the leading one.
					// For example, /ROOT/a/b.face becomes a/b.face and is read from
					// buildPath/a/b.face or APP_ROOT/a/b.face.
					fileName = fileName.replace(ROOT_DIRECTORY, "");
					if(isBuildTimeGeneration){
						file = new RandomAccessFile(buildPath + "/" + fileName, "r");
					}else {
						file = new RandomAccessFile(FaceConstants.APP_ROOT + "/" + fileName, "r");
					}
				}
				else if (fileName.startsWith(ABSOLUTE_PATH_PREFIX)) {
					// Only the leading slash is dropped, so /x/y.face becomes x/y.face under the
					// same buildPath or APP_ROOT choice as /ROOT/ names.
					fileName = fileName.substring(1);
					if(isBuildTimeGeneration){
						file = new RandomAccessFile(buildPath + "/" + fileName, "r");
					}else {
						file = new RandomAccessFile(FaceConstants.APP_ROOT + "/" + fileName, "r");
					}
				} else {
					// Relative names resolve against the directory given to setPath; if it was
					// never set, the path string starts with "null/".
					file = new RandomAccessFile(path + "/" + fileName, "r");
				}
				// The buffer is sized to the file length, and the whole file is returned as raw
				// bytes.
				byte[] array = new byte[(int) file.length()];
				file.read(array);
				return array;
			} catch (Exception ex) {
				// A missing or unreadable file is logged and rethrown unchecked, so the compiler
				// gets an exception rather than empty content.
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				throw new RuntimeException(ex);
			}
			finally {
				// The file is closed on both success and failure; a close error is only logged and
				// does not replace the result or the original exception.
				if(file != null){
					try{
						file.close();
					}catch(IOException ex){
						LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
					}
				}
			}
		}
	}

	@Override
	public FaceModel getFaceModel(String modelName) {
		// Normalises the key, so header and header.face both look up header.face in the cache.
		if (!modelName.endsWith(".face")) {
			modelName += ".face";
		}
		if (faceModelCache.containsKey(modelName)) {
			return faceModelCache.get(modelName);
		}
		// A generated model is returned but not put in the cache, so each miss generates it again,
		// with an empty function map.
		return FaceModelGenerator.generateFaceModel(this, modelName, faceObject, new HashMap<>());
	}

	public void addModel(String fileName, FaceModel faceModel) {
		this.faceModelCache.put(fileName, faceModel);
	}

	public void setFaceObject(Map<String, Class<?>> faceObject) {
		this.faceObject = faceObject;
	}

	public void setFile(String className, String faceFileStr) {
		// Stores the text under className.face, so getFile serves it without touching disk.
		files.put(className + ".face", faceFileStr);
	}
}
