/*
 * Defines the hooks for generating and deleting file previews and thumbnails, reached through one
 * lazily created shared instance. getInstance falls back to FileViewerEventsImpl when nothing has
 * been assigned to the public fileViewerEvents field.
 */
package com.zoho.creator.fileviewer;

import com.zoho.creator.filehandler.compressor.CompressionInfo;

import java.util.List;

import org.json.JSONObject;

public abstract class FileViewerEvents {
	
	public abstract void generatePreview(String filePath)throws Exception;
	public abstract void generatePreviewOrThumb(JSONObject extraparams) throws Exception;
	public abstract void deletePreview(String filePath)throws Exception;
	public abstract void deletePreviewEvent(List<String> filePaths) throws Exception;
	public abstract void deleteAllPreviews(String folderPath) throws Exception;
        public abstract boolean triggerPreviewEngineThumbnailEvent(String dfsDetails, JSONObject extraParamMap,List<CompressionInfo> compressionInfo) throws Exception;
	
	/**
	 * Public and mutable: assigning another subclass here before the first getInstance call makes
	 * getInstance return that object instead of creating the default.
	 */
	public static FileViewerEvents fileViewerEvents;
	
	public static FileViewerEvents getInstance()
	{
		if(fileViewerEvents == null)
		{
			fileViewerEvents = new FileViewerEventsImpl();
		}
		
		return fileViewerEvents;
	}
}
