// Stand-in for the AI service client library's IntegrationModuleSuggestion (suggested integration module).
package com.zoho.llm_interface.bean;

public class IntegrationModuleSuggestion {

	private IntegrationModule integrationModule;
	private String reason;

	public IntegrationModule getIntegrationModule() {
		return integrationModule;
	}

	public void setIntegrationModule(IntegrationModule integrationModule) {
		this.integrationModule = integrationModule;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
