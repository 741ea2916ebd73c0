/*
 * Holds a dependant page name and a preset name in final fields; both decide equality and hashing,
 * so the same page using the same preset counts once in a hash set.
 */
package com.zoho.creator.dmo.interAppDependency.pageDependency;

import java.util.Objects;

/**
 * A page of another application that uses the presetName of this application.
 */
public class PanelPresetDependency {

	private final String dependantPageName;
	private final String presetName;

	public PanelPresetDependency(String dependantPageName, String presetName) {
		this.dependantPageName = dependantPageName;
		this.presetName = presetName;
	}

	public String getDependantPageName() {
		return dependantPageName;
	}

	public String getPresetName() {
		return presetName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// getClass rather than instanceof, so an instance of a subclass never equals an instance
		// of this class.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PanelPresetDependency that = (PanelPresetDependency) o;
		return Objects.equals(dependantPageName, that.dependantPageName) && Objects.equals(presetName, that.presetName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(dependantPageName, presetName);
	}
}
