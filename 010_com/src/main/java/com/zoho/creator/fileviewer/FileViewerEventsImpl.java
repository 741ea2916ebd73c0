/*
 * Default implementation that FileViewerEvents.getInstance creates when no other instance is set.
 * Each of the five void hooks returns without doing anything, and the thumbnail trigger returns
 * false for every input, so callers see no preview work happen.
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
	public void generatePreviewOrThumb(JSONObject extraparams) throws Exception {
		
	}

	@Override
	public void deletePreview(String filePath)throws Exception {
		
	}

	@Override
	public void deletePreviewEvent(List<String> filePaths) throws Exception {

		
	}

	@Override
	public void deleteAllPreviews(String folderPath) throws Exception {
		
	}

	

    @Override
    public boolean triggerPreviewEngineThumbnailEvent(String dfsDetails, JSONObject extraParamMap,List<CompressionInfo> compressionInfo) throws Exception {
        return false;
    }
	
}
