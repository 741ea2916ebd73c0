package com.zoho.creator.fileviewer;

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
	
}
