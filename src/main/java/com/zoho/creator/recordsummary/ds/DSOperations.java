package com.zoho.creator.recordsummary.ds;

import com.zoho.creator.metaobject.ZCRecordTemplate;

/**
 * Application-script (DS) operations on one record summary template. The export content is the
 * template's own DS JSON content.
 */
public class DSOperations {

	private final ZCRecordTemplate template;

	private DSOperations(ZCRecordTemplate template) {
		this.template = template;
	}

	public static DSOperations getInstance(ZCRecordTemplate template) {
		if (template == null) {
			throw new IllegalArgumentException("template cannot be null");
		}
		return new DSOperations(template);
	}

	/** JSON content written for the template in a DS export. */
	@SuppressWarnings("deprecation")
	public String getJSONContentForDSExport() {
		return template.getJSONContentForDSExport();
	}
}
