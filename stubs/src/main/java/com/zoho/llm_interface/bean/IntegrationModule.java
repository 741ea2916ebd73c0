// Stand-in for the AI service client library's IntegrationModule (module of an integration service).
package com.zoho.llm_interface.bean;

import java.util.Objects;

public class IntegrationModule {

	private String serviceName;
	private String moduleName;

	public IntegrationModule(String serviceName, String moduleName) {
		this.serviceName = serviceName;
		this.moduleName = moduleName;
	}

	public static IntegrationModule createNewModule(String serviceName, String moduleName) {
		return new IntegrationModule(serviceName, moduleName);
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getModuleName() {
		return moduleName;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IntegrationModule)) {
			return false;
		}
		IntegrationModule module = (IntegrationModule) other;
		return Objects.equals(serviceName, module.serviceName) && Objects.equals(moduleName, module.moduleName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(serviceName, moduleName);
	}

	@Override
	public String toString() {
		return serviceName + "." + moduleName;
	}

}
