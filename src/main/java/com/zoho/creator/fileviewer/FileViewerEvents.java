package com.zoho.creator.fileviewer;

import com.zoho.creator.filehandler.compressor.CompressionInfo;

import java.util.List;

import org.json.JSONObject;

public abstract class FileViewerEvents {
	
	public static FileViewerEvents fileViewerEvents;
	
	public static FileViewerEvents getInstance() {
		if(fileViewerEvents == null) {
			fileViewerEvents = new FileViewerEventsImpl();
		}
		return fileViewerEvents;
	}
	
	public abstract void generatePreview(String filePath)  throws Exception;
	
	public abstract void generatePreviewOrThumb(JSONObject fileDetails) throws Exception;
	
	public abstract void deletePreview(String filePath)  throws Exception;
	
	public abstract void deletePreviewEvent(List<String> fields) throws Exception;
	
	public abstract void deleteAllPreviews(String scopeId) throws Exception;
	
	/**
	 * Asks the preview engine to make the compressed thumbnails of the file; true when the event
	 * was handed to it.
	 */
	public abstract boolean triggerPreviewEngineThumbnailEvent(String dfsDetails, JSONObject extraParamMap, List<CompressionInfo> compressionInfo) throws Exception;
}
