/*
 * Wraps the job's JSON config, from which the listener reads callback_url; its text form is the
 * config's own JSON, which deserializeSplitJobInput parses back.
 */
package com.zoho.creator.zcapi.bulkformread;

import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

import org.json.JSONObject;

public class FormBulkReadInput implements SplitJobInput {
	
	JSONObject formBulkReadConfig = null;
	
	public FormBulkReadInput(JSONObject formBulkReadConfig) {
		this.formBulkReadConfig = formBulkReadConfig;
	}

	public JSONObject getFormBulkReadConfig() {
		return formBulkReadConfig;
	}
	
	@Override
	public String getAsString() {
		return formBulkReadConfig.toString();
	}
}
