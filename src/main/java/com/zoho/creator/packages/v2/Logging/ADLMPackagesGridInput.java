/*
 * Collects package data, in order, for the grid constructor, plus an optional blocking app id. The
 * error instance supplies that id, while the plain instance leaves it null.
 */
package com.zoho.creator.packages.v2.Logging;

import java.util.ArrayList;
import java.util.List;

public class ADLMPackagesGridInput {
	private final List<ADLMPackageData> packagesList = new ArrayList<>();
	private final Long blockingAppId;

	public static ADLMPackagesGridInput getInstance() {
		return new ADLMPackagesGridInput(null);
	}
	
	public static ADLMPackagesGridInput getErrorInstance(Long blockingAppId) {
		return new ADLMPackagesGridInput(blockingAppId);
	}
	
	private ADLMPackagesGridInput(Long blockingAppId) {
		this.blockingAppId = blockingAppId;
	}

	public void add(ADLMPackageData logPackageData) {
		packagesList.add(logPackageData);
	}

	public void add(List<ADLMPackageData> logPackageData) {
		packagesList.addAll(logPackageData);
	}

	/**
	 * Putting a package first also puts it first in the grid's package and app ordering.
	 */
	public void addToBeginning(ADLMPackageData logPackageData) {
		packagesList.add(0, logPackageData);
	}
	
	

	List<ADLMPackageData> getPackagesList() {
		return packagesList;
	}
	
	Long getBlockingAppId() {
		return blockingAppId;
	}
}
