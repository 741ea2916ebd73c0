/*
 * Records an image component's starting status and its initial and final target values.
 */
package com.zoho.creator.packages.v2.form;

public class ImageComponentHolder {

	FormDSHolder.STATUS initialStatus;
	/**
	 * Boxed, so it stays null until set, while finalTarget is a primitive that defaults to 0.
	 */
	Integer initialTarget;
	int finalTarget;

	public FormDSHolder.STATUS getInitialStatus() {
		return initialStatus;
	}

	public void setInitialStatus(FormDSHolder.STATUS status) {
		this.initialStatus = status;
	}

	public Integer getInitialTarget() {
		return initialTarget;
	}

	public void setInitialTarget(Integer initialTarget) {
		this.initialTarget = initialTarget;
	}

	public int getFinalTarget() {
		return finalTarget;
	}

	public void setFinalTarget(int finalTarget) {
		this.finalTarget = finalTarget;
	}
}
