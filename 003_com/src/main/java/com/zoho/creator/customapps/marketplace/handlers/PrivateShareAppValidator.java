/*
 * Overrides the deletion validator's check with an empty body, so this validation does nothing.
 */
package com.zoho.creator.customapps.marketplace.handlers;

public class PrivateShareAppValidator extends CustomAppDeletionValidator {

	@Override
	public void validate() {}

}
