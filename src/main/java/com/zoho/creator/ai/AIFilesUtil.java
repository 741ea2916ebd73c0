package com.zoho.creator.ai;

import com.adventnet.appcreator.util.DataModelConstants;

public class AIFilesUtil {

	public static String removeDotConstantFromAIFileName(String file) {
		// replaceAll reads the constant as a regex. It has no metacharacters, so each literal
		// occurrence becomes ".".
		return file.replaceAll(AIConstants.AI_ASSET_DOT_CONSTANT, ".");
	}

	/**
	 * Prefixes the current time to the file name and replaces the characters
	 * matched by the ZFS excluded parameter pattern with underscores.
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getStratusFileName(String fileName) {
		// The millisecond prefix keeps keys distinct across calls. replaceAll treats
		// zfsExcludedParamList as a regex, and each match becomes "_".
		String objectKey = System.currentTimeMillis() + "_" + fileName;
		return objectKey.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
	}
}
