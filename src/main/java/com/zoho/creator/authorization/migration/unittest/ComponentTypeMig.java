package com.zoho.creator.authorization.migration.unittest;

/**
 * Component types checked by the migration unit tests.
 */
public enum ComponentTypeMig
{
	FORM,
	STATELESS_FORM,
	PAGE,
	REPORT,
	/**
	 * Reordering these constants changes each one's ordinal() and compareTo results.
	 */
	VIEW;
}
