// Stand-in for the maker's container fetch options.
package com.zoho.commons.file.stratus.config;

public class ContainerFetchConfig {

	public static ContainerFetchConfig newInstance() {
		return new ContainerFetchConfig();
	}
}
