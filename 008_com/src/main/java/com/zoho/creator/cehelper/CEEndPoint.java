/*
 * Maps each named service endpoint to a pair of configuration keys and resolves them to host names
 * on demand. The constructor checks both keys. The getters pick the csez key when the setup name
 * is "csez", read the value through Configuration and cache it in a volatile field on the
 * constant, so later calls return the cached value. A failed lookup throws IllegalStateException
 * and leaves the cache empty, so the next call tries again. doesCEEndpointExists turns that
 * failure into a remembered false.
 */
package com.zoho.creator.cehelper;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.base.Strings;
import com.zoho.conf.Configuration;

public enum CEEndPoint
{
	SHEET2APP("sheet2app.creator.internal.domain", "sheet2app.creator.internal.domain"),
	ZEPTOMAIL_EXTERNAL("integ.transmail.external.domain", "integ.transmail.external.domain"),
	ZEPTOMAIL_INTERNAL("internal1-transmail.internal.domain", "internal1-transmail.internal.domain"),
	SUPPORT_DOMAIN("support.internal.domain", "support-csez.internal.domain"),
	PEOPLE("people.internal.domain", "people-csez.internal.domain"),
	FSM("fsm.external.domain", "fsm-csez.internal.domain"),
	RECRUIT_ANTIFRAUD("antifraud.recruit.internal.domain", "antifraud.recruit.internal.domain"),
	ZOHOAPIS("api.creator.internal.domain", "api.creator.internal.domain"),
	PREVIEWENGINE_THUMBNAILGEN("previewengine-thumbnailgen.docs.internal.domain", "previewengine-thumbnailgen.docs.internal.domain"),
	PREVIEWENGINE_PREVIEW("previewengine.docs.external.domain", "previewengine.docs.external.domain"),
	PREVIEWENGINE_PUBLICPREVIEW("previewengine-public.docs.external.domain", "previewengine-public.docs.external.domain"),
	PREVIEWENGINE_INTERNAL("previewengine.docs.internal.domain", "previewengine.docs.internal.domain"),
	CREATOR_DOMAIN("creator.internal.domain", "creator-csez.internal.domain"),
	DRE_DOMAIN("dre.internal.domain", "dre-csez.internal.domain"),
	PLATFORMAI("platformai.internal.domain", "platformai.internal.domain"),
	BARCODE_IMAGE_GENERATION("barcodegeneration.creator.internal.domain", "barcodegeneration.creator.internal.domain"),
	;
	
	private static final String HTTPS_DOMAIN_TEMPLATE = "https://%s";
	
	private final String domainKey;
	private final String csezDomainKey;
	
	/**
	 * Each cache is written only after a non-blank lookup and is volatile so other threads see it.
	 * The https and plain caches fill independently, so each getter does its own first lookup.
	 */
	private volatile String httpsDomainValue;
	private volatile String domainValue;
	/**
	 * Once set to true it is never reset, so later configuration changes are not seen by
	 * doesCEEndpointExists.
	 */
	private volatile boolean endPointNotExists;
	
	private CEEndPoint(String domainKey, String csezDomainKey)
	{
		// Runs as each constant is built during enum initialization, so a bad key makes the whole
		// enum fail to load rather than failing at lookup time.
		if(domainKey == null || domainKey.isBlank() || domainKey.endsWith(".domain") == false) 
		{
			throw new IllegalArgumentException("Invalid domainKey '" + domainKey + "'");
		}
		
		if(csezDomainKey == null || csezDomainKey.isBlank() || csezDomainKey.endsWith(".domain") == false) 
		{
			throw new IllegalArgumentException("Invalid csezDomainKey '" + csezDomainKey + "'");
		}
		
		this.domainKey = domainKey;
		this.csezDomainKey = csezDomainKey;
	}
	
	public String getDomainKey() 
	{
		return domainKey;
	}
	
	public String getHTTPServiceURL() 
	{
		if(httpsDomainValue == null)
		{
			String domainKey = this.domainKey;
			// Only an exact "csez" setup name switches to the csez key; a null or any other name
			// keeps the default key.
			if(DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) 
			{
				domainKey = this.csezDomainKey;
			}
			
			String valueFromCE = Configuration.getString(domainKey);
			if(valueFromCE == null || valueFromCE.isBlank()) 
			{
				throw new IllegalStateException("Value for domainKey '" + domainKey + "' is not configured properly in CE");
			} 
			
			httpsDomainValue = Strings.lenientFormat(HTTPS_DOMAIN_TEMPLATE, valueFromCE);
		}
		
		return httpsDomainValue;
	}
	
	public String getDomainValue() 
	{
		if(domainValue == null)
		{
			String domainKey = this.domainKey;
			if(DataModelConstants.ZC_SETUPNAME != null && DataModelConstants.ZC_SETUPNAME.equals("csez")) 
			{
				domainKey = this.csezDomainKey;
			}
			
			String valueFromCE = Configuration.getString(domainKey);
			if(valueFromCE == null || valueFromCE.isBlank()) 
			{
				throw new IllegalStateException("Value for domainKey '" + domainKey + "' is not configured properly in CE");
			} 
			
			domainValue = valueFromCE;
		}
		
		return domainValue;
	}
	
	public boolean doesCEEndpointExists()
	{
		// Skips the lookup when a value is already cached or a failure was already recorded. Only
		// IllegalStateException from a missing or blank value is caught; any other exception from
		// the lookup propagates.
		if(domainValue == null && endPointNotExists == false)
		{
			try 
			{
				getDomainValue();
			} 
			catch (IllegalStateException e) 
			{
				endPointNotExists = true;
			}
		}
		
		return !endPointNotExists;
	}
}
