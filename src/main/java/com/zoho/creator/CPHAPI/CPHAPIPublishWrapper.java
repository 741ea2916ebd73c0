/*
 * Publish-flow wrapper that stores the string and boolean passed in by CPHAPIFactory.
 */
package com.zoho.creator.CPHAPI;

public class CPHAPIPublishWrapper implements CPHAPI {
	private String paramA;
	private boolean paramB;

	public CPHAPIPublishWrapper(String paramA, boolean paramB) {
		this.paramA = paramA;
		this.paramB = paramB;

	}

	@Override
	public void execute() {

	}

}
