/*
 * Applies a one-time HA configuration migration stored in a JSON file. The constructor reads the
 * file, and handleMigration adds the "add" entries to the HA config and removes the "delete" keys.
 * Each handled key is dropped from the JSON and the file is rewritten, so a later run does not
 * repeat those changes.
 */
package com.zoho.creator.onpremise.ha.migration;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.onpremise.ha.CreatorHAConfig;
import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class HAMigrationJson {

	private static final Logger LOGGER = Logger.getLogger(HAMigrationJson.class.getName());

	private final JSONObject haJson;
	private final JSONObject addJson;
	private final JSONObject deleteJson;

	public HAMigrationJson() throws IOException {

		haJson = Util.readJsonFile(OPConstants.HAConstants.HA_MIGRATION_JSON_PATH);
		addJson = haJson.optJSONObject("add");
		// Either "add" or "delete" may be absent, in which case handleMigration skips that section.
		deleteJson = haJson.optJSONObject("delete");
	}

	public void handleMigration() throws IOException {
		// All additions go through a single updateHAConf call, and their keys are dropped from the
		// JSON only after it returns. If it throws, save is skipped and the file is unchanged.
		if (addJson != null && !addJson.isEmpty()) {
			Properties newProperty = new Properties();
			List<String> keys = new ArrayList<>(addJson.keySet());

			for (String key : keys) {
				newProperty.put(key, addJson.get(key));
				LOGGER.log(Level.INFO, "[HA Migration] Adding HA Config : " + key + " -> " + addJson.get(key));
			}

			CreatorHAConfig.getInstance().updateHAConf(newProperty);
			keys.forEach(addJson::remove);
		}

		if (deleteJson != null && !deleteJson.isEmpty()) {
			List<String> keys = new ArrayList<>(deleteJson.keySet());

			for (String key : keys) {
				CreatorHAConfig.getInstance().removeHAConf(key);
				LOGGER.log(Level.INFO, "[HA Migration] Deleting HA Config : " + key);
				deleteJson.remove(key);
			}
		}
		// Runs even when both sections are empty, so the file is rewritten even when nothing was
		// applied.
		save();
	}

	private void save() throws IOException {
		Util.writeIntoJsonFile(OPConstants.HAConstants.HA_MIGRATION_JSON_PATH, haJson);
	}
}
