/*
 * Declares how the script engine stores file details under a path and reads them back as maps. It
 * also declares how a file value is resolved for a component type into a ZFS path, a temporary
 * file, a duplicate or Stratus details.
 */
package com.zoho.creator.deluge.livedata;

import java.util.Map;

import org.json.JSONObject;

/** Where the script engine reads and stores the files a script touches; implemented by CreatorDelugeFileSource. */
public interface DelugeFileSource {

	void setFileDetails(String filePath, JSONObject fileDetails);

	Map<String, Object> getFileDetailsMap(String filePath, String adminName, int maxSize);

	Map<String, Object> getFileDetailsWithSizeRestr(String filePath, String adminName, boolean isContentNeeded, int maxContentSize, int line);

	Object getDuplicatedFilePath(Object value, int compType, String classType, Long adminZUID) throws Exception;

	Object getZFSFilePathValue(Object value, int compType, Long adminZUID) throws Exception;

	Object getTempFileValue(Object value, int compType, Long compId) throws Exception;

	Object getStratusFileDetails(Object value, int compType);

	boolean isFailureStatus(Map<String, Object> fileDetails);
}
