package com.zoho.creator.cehelper;

import com.google.common.base.Strings;
import com.zoho.conf.Configuration;

public enum CEEndPoint {
	SHEET2APP("sheet2app.creator.internal.domain"),
	ZEPTOMAIL_EXTERNAL("integ.transmail.external.domain"),
	ZEPTOMAIL_INTERNAL("internal1-transmail.internal.domain"),
	SUPPORT_DOMAIN("support.internal.domain"),
	PEOPLE("people.internal.domain"),
	FSM("fsm.external.domain"),
	RECRUIT_ANTIFRAUD("antifraud.recruit.internal.domain"),
	ZOHOAPIS("api.creator.internal.domain"),
	PREVIEWENGINE_THUMBNAILGEN("previewengine-thumbnailgen.docs.internal.domain");
	
	private static final String HTTPS_DOMAIN_TEMPLATE = "https://%s";
	private final String domainKey;
	private volatile String httpsDomainValue;
	private volatile String domainValue;
	
	/**
	 * Runs when the enum class initializes, so a key that is blank or lacks the ".domain" suffix
	 * makes every constant unusable.
	 */
	private CEEndPoint(String domainKey) {
		if (domainKey == null || domainKey.isBlank() || !domainKey.endsWith(".domain")) {
			throw new IllegalArgumentException("Invalid domainKey '" + domainKey + "'");
		}
		this.domainKey = domainKey;
	}
	
	public String getHTTPServiceURL() {
		// A missing or blank value throws before anything is cached, so the next call retries the
		// lookup instead of failing permanently.
		if(httpsDomainValue == null) {
			synchronized (this) {
				if(httpsDomainValue == null) {
					String valueFromCE = Configuration.getString(domainKey);
					if (valueFromCE == null || valueFromCE.isBlank()) {
						throw new IllegalStateException("Value for domainKey '" + domainKey + "' is not configured properly in CE");
					}
					httpsDomainValue = Strings.lenientFormat(HTTPS_DOMAIN_TEMPLATE,valueFromCE);
				}
			}
		}
		return (httpsDomainValue);
	}

	public String getDomainValue() {
		if(domainValue == null) {
			synchronized (this) {
				// Cached separately from httpsDomainValue, so calling both getters reads the same
				// key twice.
				if(domainValue == null) {
					String valueFromCE = Configuration.getString(domainKey);
					if (valueFromCE == null || valueFromCE.isBlank()) {
						throw new IllegalStateException("Value for domainKey '" + domainKey + "' is not configured properly in CE");
					}
					domainValue =valueFromCE;
				}
			}
		}
		return (domainValue);
	}
	
}
