/*
 * Maps each constant to a fixed domain key and resolves that key to a service URL on each call by
 * asking the client factory's shared properties. The enum stores only keys, so the URL returned
 * depends on whatever properties the factory holds at call time.
 */
package com.zoho.creator.iengine.domain;

import com.zoho.creator.iengine.factory.IEClientFactory;

public enum CEDomain {
	ZOHOCLOUD_INTERNAL_DOMAIN("cloud-creator.cloud.internal.domain"),
	ZOHOCHECKOUT_INTERNAL_DOMAIN("checkout.books.internal.domain"),
	ZOHOCHECKOUT_EXTERNAL_DOMAIN("checkout.books.external.domain"),
	ZEPTOMAIL_INTERNAL_DOMAIN("internal1-transmail.internal.domain"),
	ZEPTOMAIL_EXTERNAL_DOMAIN("integ.transmail.external.domain"),
	FLOWAPIDOMAIN("api.flow.internal.domain"),
	FLOWDOMAIN("flow.internal.domain"),
	KEYSTOREDOMAIN("keystore.encryption.internal.domain"),
	PHONEBRIDGEDOMAIN("phonebridge.internal.domain"),
	CHAT_INTERNAL_DOMAIN("chat.internal.domain"),
	SHEET2APP("sheet2app.creator.internal.domain"),
	PLATFORMAI_INTERNAL_DOMAIN("platformai.internal.domain"),
	PLATFORMAI_EXTERNAL_DOMAIN("platformai.external.domain"),
	PREPLATFORMAI_INTERNAL_DOMAIN("preplatformai.platformai.internal.domain"),
	ZOHO_APPSTUDIO_INTERNAL_DOMAIN("appstudio.internal.domain"),
	MAIL360_INTERNAL_DOMAIN("mail360.internal.domain"),
	SCRAPY_INTERNAL_DOMAIN("scrapy.internal.domain"),
	APPTICS_INTERNAL_DOMAIN("apptics.internal.domain"),
	CAAS_INTERNAL_DOMAIN("caas.internal.domain"),
	QNTRL_BRIDGE_INTERNAL_DOMAIN("bridge.qntrl.internal.domain"),
	QNTRL_BRIDGE_EXTERNAL_DOMAIN("bridge.qntrl.external.domain"),
	WEAVIATE_CLIENT_INTERNAL_DOMAIN("weaviate.client.internal.domain");

	/**
	 * Set once by the constructor and used only as the lookup key; callers never get it directly.
	 */
	private String domainName;

	private CEDomain(String domain) {
		domainName = domain;
	}

	public String getServiceUrl() {
		// The URL is looked up on every call rather than cached, so the factory instance and its
		// client properties must be ready before any constant's URL is requested.
		return IEClientFactory.getInstance().getClientProperties().getServiceUrl(domainName);
	}
}
