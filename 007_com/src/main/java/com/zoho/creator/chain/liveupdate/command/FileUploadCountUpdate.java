/*
 * Updates the stored file counts for files added or removed during a live update, crediting the
 * sharing owner. It reads the path-to-action map from the LiveUpdateContext and reduces image
 * entries to their original-size path. It builds separate de-duplicated lists for ADD and DELETE,
 * then calls BusinessUtil.updateFileCnt at most twice: once with true for additions and once with
 * false for deletions.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class FileUploadCountUpdate implements Filter {
	private static Logger logger = Logger.getLogger(FileUploadCountUpdate.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		
		// The cast requires this command to receive the LiveUpdateContext itself, not a per-record
		// context.
		LiveUpdateContext mainContext = (LiveUpdateContext) paramContext;
		Map<String, FormRecordContext.Action> fileActions = mainContext.getFileActions();
		Iterator<Map.Entry<String, FormRecordContext.Action>> fileActionEntries = fileActions.entrySet().iterator();
		List<String> addedFiles = null; 
		List<String> deletedFiles = null;
		while(fileActionEntries.hasNext()) {
			Map.Entry<String, FormRecordContext.Action> fileActionEntry = fileActionEntries.next();
			String filePath = fileActionEntry.getKey();
			FormRecordContext.Action action = fileActionEntry.getValue();
			JSONObject obj = null;
			
			// Image uploads carry a JSON of size variants; count the original file
			if (filePath.contains("low") && filePath.contains("med") && filePath.contains("original")
					&& filePath.indexOf('{') != -1 && filePath.indexOf('}') > filePath.indexOf('{')) {
				// For a key such as x{"low":"a/l.jpg","med":"a/m.jpg","original":"a/o.jpg"}, the
				// text between the first brace and the first closing brace is parsed, and filePath
				// becomes "/a/o.jpg".
				filePath = filePath.substring(filePath.indexOf('{'), filePath.indexOf('}') + 1);
				obj = new JSONObject(filePath);
				filePath = (String)obj.get("original");
				filePath = "/"+filePath;
			}
			
			// Actions other than ADD and DELETE are ignored, and each list is created only when
			// its first matching entry appears.
			if (action == FormRecordContext.Action.ADD) {
				if(addedFiles == null) {
					addedFiles = new ArrayList<String>();
				}
				// Different keys can reduce to the same original path, so the contains check keeps
				// each file to one entry per list.
				if(!addedFiles.contains(filePath)) {
					addedFiles.add(filePath);
				}
			} else if (action == FormRecordContext.Action.DELETE) {
				if(deletedFiles == null) {
					deletedFiles = new ArrayList<String>();					
				}
				if(!deletedFiles.contains(filePath)) {
					deletedFiles.add(filePath);					
				}
			}
		}
		String owner = mainContext.getSharedBy();
		// A null or empty list causes no update call.
		if((addedFiles != null) && (!addedFiles.isEmpty())) {
			BusinessUtil.updateFileCnt(owner, addedFiles, true, true);
		}
		if((deletedFiles != null) && (!deletedFiles.isEmpty())) {
			BusinessUtil.updateFileCnt(owner, deletedFiles, false, true);
		}
		
		// Returning false lets the chain continue after the counts are updated.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception e) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
