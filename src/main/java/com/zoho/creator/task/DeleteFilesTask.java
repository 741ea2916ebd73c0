/*
 * Takes a manifest file id from the task input and reads that file as JSON. It deletes every
 * stored file listed under "fileIds" in batches, every path listed under "filePaths" one at a
 * time, and then the manifest itself. A failure on a single batch or path is logged and the rest
 * continue. The task input is deleted whether or not the run succeeds.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.collect.Lists;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFilesTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(DeleteFilesTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			Long fileId = null;
			@SuppressWarnings("unchecked")
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("FILEID")) {
					fileId = Long.parseLong(varValue);
				}
			}

			// Without a FILEID row nothing is deleted; only the input is cleared.
			if (Objects.nonNull(fileId)) {
				LOGGER.severe(("Delete files schedule starts :: "));
				long start = System.currentTimeMillis();
				CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
				String fileContent = ZohoCreatorUtil.getZFSFileContent(String.valueOf(AppCreatorUtil.getZohoSpaceId()), fileId);
				JSONObject jsonContent;

				try {
					// Unparseable content becomes an empty object, so no listed file is deleted
					// but the manifest still is.
					jsonContent = new JSONObject(fileContent);
				} catch (JSONException ex) {
					LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
					jsonContent = new JSONObject();
				}

				if (jsonContent.has("fileIds")) {
					JSONArray fileIdsArr = jsonContent.getJSONArray("fileIds");
					List<Long> fileIds = new LinkedList<>();
					for (int i = 0, length = fileIdsArr.length(); i < length; i++) {
						Object oneFileId = fileIdsArr.get(i);
						// Null and empty entries are skipped. JSONObject.NULL turns into "null",
						// fails to parse, and is logged and skipped like any non-numeric entry.
						if (Objects.nonNull(oneFileId)) {
							String str = String.valueOf(oneFileId);
							if (StringUtils.isNotEmpty(str)) {
								try {
									fileIds.add(Long.parseLong(str));
								} catch (Exception e) {
									String s = "Exception in parsing fileID :::: " + str;
									LOGGER.log(Level.SEVERE, s, e);
								}
							}
						}
					}
					// For example, 60 ids give batches of 25, 25 and 10. A failing batch is logged
					// and the next one still runs.
					int zfsPartitionSize = 25;
					Lists.partition(fileIds, zfsPartitionSize).forEach(subList -> {
						try {
							Long l = System.currentTimeMillis();
							fileAPI.deleteFiles(subList);
							LOGGER.severe("Time taken to delete " + subList.size() + " ZFiles is " + (System.currentTimeMillis() - l.longValue()));
						} catch (Exception e2) {
							LOGGER.log(Level.SEVERE, e2.getMessage(), e2);
						}
					});
				}
				if (jsonContent.has("filePaths")) {
					JSONArray fileIdsArr = jsonContent.getJSONArray("filePaths");
					List<String> filePaths = new LinkedList<>();
					for (int i = 0, length = fileIdsArr.length(); i < length; i++) {
						// Each entry must be a JSON string. Any other type throws here and skips
						// the rest of the run, including deletion of the manifest.
						filePaths.add((String) fileIdsArr.get(i));
					}
					filePaths.forEach(oneFilePath -> {
						try {
							fileAPI.deleteFile(oneFilePath);
						} catch (Exception e2) {
							LOGGER.log(Level.SEVERE, e2.getMessage(), e2);
						}
					});
				}

				// The manifest goes last, after every listed file has been tried.
				fileAPI.deleteFile(fileId.longValue());
				LOGGER.severe("Delete files schedule ends :: ");
				LOGGER.log(Level.SEVERE, "Time taken for Delete files schedule is {0} :: ", (System.currentTimeMillis() - start));
			}
		} catch (Exception ex) {
			String s = "Exception occured in DeleteFilesTask :: " + ex.getMessage();
			LOGGER.log(Level.SEVERE, s, ex);
		} finally {
			try {
				// Own try so a cleanup failure is only logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
}
