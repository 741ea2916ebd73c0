/*
 * Adds no state or behavior to OptionsDigest; it groups the phase-limited digest types under one
 * type.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest;

public abstract class LimitedOptionsDigest extends OptionsDigest {
	
	public LimitedOptionsDigest() {}
}
