/*
 * Maps each named service endpoint to two configuration keys, one for the default setup and one
 * for the csez setup, and resolves the chosen key to a host value read through Configuration. Both
 * getters pick the key from DataModelConstants.ZC_SETUPNAME. They throw IllegalStateException when
 * the value is null or blank, and cache a good result in a volatile field so later calls skip the
 * lookup. doesCEEndpointExists turns that failure into a boolean that stays false once it is set.
 */
package com.zoho.creator.cehelper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.base.Strings;
import com.zoho.conf.Configuration;

public enum CEEndPoint {

	SHEET2APP ("sheet2app.creator.internal.domain", "sheet2app.creator.internal.domain"),
	ZEPTOMAIL_EXTERNAL ("integ.transmail.external.domain", "integ.transmail.external.domain"),
	ZEPTOMAIL_INTERNAL ("internal1-transmail.internal.domain", "internal1-transmail.internal.domain"),
	SUPPORT_DOMAIN ("support.internal.domain", "support-csez.internal.domain"),
	PEOPLE ("people.internal.domain", "people-csez.internal.domain"),
	FSM ("fsm.external.domain", "fsm-csez.internal.domain"),
	RECRUIT_ANTIFRAUD ("antifraud.recruit.internal.domain", "antifraud.recruit.internal.domain"),
	ZOHOAPIS ("api.creator.internal.domain", "api.creator.internal.domain"),
	PREVIEWENGINE_THUMBNAILGEN ("previewengine-thumbnailgen.docs.internal.domain", "previewengine-thumbnailgen.docs.internal.domain"),
	PREVIEWENGINE_PREVIEW ("previewengine.docs.external.domain", "previewengine.docs.external.domain"),
	PREVIEWENGINE_PUBLICPREVIEW ("previewengine-public.docs.external.domain", "previewengine-public.docs.external.domain"),
	PREVIEWENGINE_INTERNAL ("previewengine.docs.internal.domain", "previewengine.docs.internal.domain"),
	CREATOR_DOMAIN ("creator.internal.domain", "creator-csez.internal.domain"),
	ZOHO_MAPS ("mapsapi.creator.internal.domain","mapsapi.creator-csez.internal.domain"),
	DRE_DOMAIN ("dre.internal.domain", "dre-csez.internal.domain"),
	PLATFORMAI ("platformai.internal.domain", "platformai.internal.domain"),
	BARCODE_IMAGE_GENERATION ("barcodegeneration.creator.internal.domain", "barcodegeneration.creator.internal.domain"),
	KALVI ("kalvi.external.domain", "kalvi.external.domain"),
	SALESIQ ("salesiq.creator.external.domain","salesiq.creator.external.domain"),
	CRM_WEB_FORM_CASE_DOMAIN("webformcase-crm.creator.internal.domain", "webformcase-crm.creator.internal.domain"),
	LAUNCHPAD_BOOKINGS_DOMAIN("bookings.launchpad.creator.internal.domain", "bookings.launchpad.creator.internal.domain"),
	CREATOR_BOOKINGS_DOMAIN("bookings.creator.internal.domain", "bookings.creator.internal.domain"),
	REBRANDING_CNAME_DOMAIN("creatorrebranding.cname.domain", "creatorrebranding.cname.domain"),
	MICS_DOMAIN("mics.internal.domain", "mics.internal.domain")

	;


	/**
	 * Key used outside the csez setup; the constructor requires it to be non-blank and to end with
	 * ".domain".
	 */
	private final String domainKey;
	private final String csezDomainKey;
	/**
	 * Lazily filled caches that stay null until their getter succeeds; a failed lookup leaves them
	 * null, so the next getter call reads the configuration again.
	 */
	private volatile String httpsDomainValue;
	private volatile String domainValue;
	/**
	 * Set only by doesCEEndpointExists after a failed lookup and never cleared, so that method
	 * does not retry a missing value.
	 */
	private volatile boolean endPointNotExists;

	private static final String HTTPS_DOMAIN_TEMPLATE = "https://%s";

	/**
	 * Rejects a null, blank or non-".domain" key with IllegalArgumentException. Constants are
	 * built while the enum initialises, so a bad key on any one constant stops the whole enum from
	 * loading.
	 */
	CEEndPoint(String domainKey, String csezDomainKey) {
		if(domainKey != null && !domainKey.isBlank() && domainKey.endsWith(".domain")) {
			if(csezDomainKey != null && !csezDomainKey.isBlank() && csezDomainKey.endsWith(".domain")) {
				this.domainKey = domainKey;
				this.csezDomainKey = csezDomainKey;
			}
			else {
				throw new IllegalArgumentException("Invalid csezDomainKey '"+csezDomainKey+"'");
			}
		}
		else {
			throw new IllegalArgumentException("Invalid domainKey '"+domainKey+"'");
		}
	}

	public String getDomainKey() {
		return this.domainKey;
	}

	public String getHTTPServiceURL() {
		if(this.httpsDomainValue == null) {
			String domainKey = this.domainKey;
			// The csez key is used only when the setup name is exactly "csez"; a null or any other
			// name keeps the default key.
			if(DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) {
				domainKey = this.csezDomainKey;
			}
			String valueFromCE = Configuration.getString(domainKey);
			if(!(valueFromCE != null && !valueFromCE.isBlank())) {
				throw new IllegalStateException("Value for domainKey '"+domainKey+"' is not configured properly in CE");
			}
			this.httpsDomainValue = Strings.lenientFormat(HTTPS_DOMAIN_TEMPLATE, valueFromCE);
		}
		return this.httpsDomainValue;
	}

	public String getDomainValue() {
		if(this.domainValue == null) {
			String domainKey = this.domainKey;
			if(DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) {
				domainKey = this.csezDomainKey;
			}
			String valueFromCE = Configuration.getString(domainKey);
			if(!(valueFromCE != null && !valueFromCE.isBlank())) {
				throw new IllegalStateException("Value for domainKey '"+domainKey+"' is not configured properly in CE");
			}
			this.domainValue = valueFromCE;
		}
		return this.domainValue;
	}

	/**
	 * Returns true at once when domainValue is already cached. Otherwise it calls getDomainValue
	 * and treats an IllegalStateException as absence. Only domainValue is warmed here, not the
	 * https cache.
	 */
	public boolean doesCEEndpointExists() {
		if(this.domainValue == null && !this.endPointNotExists) {
			try {
				getDomainValue();
			}
			catch(IllegalStateException ise) {
				this.endPointNotExists = true;
			}
		}
		return !this.endPointNotExists;
	}

}
