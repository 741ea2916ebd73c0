/*
 * Implements the preview event hooks with no effect: the five void methods return at once and the
 * thumbnail trigger reports false. FileViewerEvents.getInstance creates this class the first time
 * it is called and keeps it as the shared instance.
 */
package com.zoho.creator.fileviewer;

import com.zoho.creator.filehandler.compressor.CompressionInfo;

import java.util.List;

import org.json.JSONObject;

public class FileViewerEventsImpl extends FileViewerEvents{

	@Override
	public void generatePreview(String filePath) throws Exception {
		
	}

	@Override
	public void generatePreviewOrThumb(JSONObject fileDetails) throws Exception {
		
	}
	
	@Override
	public void deletePreview(String filePath) throws Exception{
	}
	
	@Override
	public void deletePreviewEvent(List<String> fields) throws Exception{
	}
	
	@Override
	public void deleteAllPreviews(String scopeId) throws Exception{
	}
	
	/**
	 * No preview engine runs beside this installation, so no event is handed over.
	 */
	@Override
	public boolean triggerPreviewEngineThumbnailEvent(String dfsDetails, JSONObject extraParamMap, List<CompressionInfo> compressionInfo) throws Exception {
		return false;
	}
	
}
