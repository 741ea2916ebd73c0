/*
 * A patch whose lifecycle methods are all empty, and whose getDisplayName returns null. The
 * component type is passed in by the caller and not fixed by the class. Instances come only from
 * the static getInstance, since the constructor is private.
 */
package com.zoho.creator.packages.patch;

import com.zoho.creator.packages.util.PackageConstants;

import java.util.logging.Logger;

public class WidgetPatch extends Patch {
	private static Logger logger = Logger.getLogger(WidgetPatch.class.getName());
	/**
	 * Passes both arguments straight to the Patch constructor. No other state is set.
	 */
	public static WidgetPatch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		return new WidgetPatch(packageComponentType, componentId);
	}
	private WidgetPatch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}
	@Override
	public void generate() throws Exception {
	}

	@Override
	public void validate() throws Exception {
	}

	@Override
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public String getDisplayName() throws Exception {
		return null;
	}

}
