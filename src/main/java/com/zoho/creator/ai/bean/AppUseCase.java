/*
 * Groups a list of use cases under an optional application name. The one-argument constructor
 * leaves the name null, and the list is stored as passed.
 */
package com.zoho.creator.ai.bean;

import java.util.List;

public class AppUseCase {
	
	private String appName;
	
	private List<UseCase> useCases;
	
	public AppUseCase(List<UseCase> useCases) {
		this.useCases = useCases;
	}

	public AppUseCase(String appName, List<UseCase> useCases) {
		this.appName = appName;
		this.useCases = useCases;
	}

	public String getAppName() {
		return appName;
	}
	
	public List<UseCase> getUseCases() {
		return useCases;
	}

}
