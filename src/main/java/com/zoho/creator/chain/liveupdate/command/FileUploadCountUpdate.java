/*
 * Updates file counts after a live update by collecting the paths of files added and deleted in
 * the LiveUpdateContext's file actions. Each set is passed to BusinessUtil.updateFileCnt under the
 * sharedBy user, with true for additions and false for deletions. A key that embeds a JSON object
 * with low, med and original entries counts only by its original path.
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
	private static Logger logger = Logger.getLogger(FileUploadCountUpdate.class
			.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		LiveUpdateContext mainContext = (LiveUpdateContext) context;
		Map<String, FormRecordContext.Action> fileActions = mainContext.getFileActions();
		// A path is listed once per action even when several keys reduce to the same path after
		// the JSON step.
		Iterator<Map.Entry<String, FormRecordContext.Action>> fileActionEntries = fileActions.entrySet().iterator();
		List<String> addedFiles = null;
		List<String> deletedFiles = null;
		while(fileActionEntries.hasNext()) {
			Map.Entry<String, FormRecordContext.Action> fileActionEntry = fileActionEntries.next();
			String filePath = fileActionEntry.getKey();
			FormRecordContext.Action action = fileActionEntry.getValue();
			JSONObject obj = null;
			// A key is parsed as JSON only when it names all three sizes and has a '{' before a
			// '}'. For example, x{"low":"l","med":"m","original":"u/a.png"} becomes /u/a.png.
			if (filePath.contains("low") && filePath.contains("med") && filePath.contains("original")
					&& filePath.indexOf('{') != -1 && filePath.indexOf('}') > filePath.indexOf('{')) 
			{
				filePath = filePath.substring(filePath.indexOf('{'), filePath.indexOf('}') + 1);
				obj = new JSONObject(filePath);
				filePath = (String) obj.get("original");
				filePath = "/"+filePath;
			}
			// Actions other than ADD and DELETE are ignored; each list is created only when its
			// first path arrives.
			if(action == FormRecordContext.Action.ADD) {
				if(addedFiles == null) {
					addedFiles = new ArrayList<String>();
				}
				if(!addedFiles.contains(filePath)) {
					addedFiles.add(filePath);
				}
			} else if(action == FormRecordContext.Action.DELETE) {
				if(deletedFiles == null) {
					deletedFiles = new ArrayList<String>();
				}
				if(!deletedFiles.contains(filePath)) {
					deletedFiles.add(filePath);
				}
			}
		}
		// When a list is null or empty, no update call is made for it.
		String owner = mainContext.getSharedBy();
		if(addedFiles != null && !addedFiles.isEmpty()) {
			BusinessUtil.updateFileCnt(owner, addedFiles, true);
		}
		if(deletedFiles != null && !deletedFiles.isEmpty()) {
			BusinessUtil.updateFileCnt(owner, deletedFiles, false);
		}
		// Returning false lets the chain continue.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "
				+ this.getClass().getName());
		return false;
	}

}
