/*
 * Adapts the Deluge data-sanitizer contract onto the common FormDataSanitizer by forwarding every
 * validate and sanitize call to one wrapped instance. That instance is built with a
 * DelugeErrorMessageProvider, so validation messages come from that provider in the given locale,
 * or in English when none is given.
 */
package com.zoho.creator.form.recordmodel.sanitizer.common;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.form.validation.error.messageprovider.DelugeErrorMessageProvider;

import java.util.Locale;

public class DelugeFormDataSanitizer extends DelugeDataSanitizer {
	
	/**
	 * Created once per instance in the constructor, and each override delegates to it, so it
	 * carries all validator and sanitizer setup.
	 */
	private FormDataSanitizer formDataSanitizer;
	
	public DelugeFormDataSanitizer() {
		this.formDataSanitizer = new FormDataSanitizer(new DelugeErrorMessageProvider(Locale.ENGLISH));
	}
	
	public DelugeFormDataSanitizer(Locale locale) {
		this.formDataSanitizer = new FormDataSanitizer(new DelugeErrorMessageProvider(locale));
	}
	
	@Override
	public void validateOnSet(Long componentId, Object value) throws Exception {
		formDataSanitizer.validate(componentId, value);
	}

	@Override
	public void validate(Long componentId, Object value) throws Exception {
		formDataSanitizer.validate(componentId, value);
	}

	@Override
	public void validate(Record record, Long componentId) throws Exception {
		formDataSanitizer.validate(record, componentId);
	}
	
	@Override
	public Object sanitize(Long componentId, Object value) throws Exception {
		return formDataSanitizer.sanitize(componentId, value);
	}

	@Override
	public Object sanitize(Record record, Long componentId) throws Exception {
		return formDataSanitizer.sanitize(record, componentId);
	}
}
