/*
 * Holds whether service-listing criteria should be ignored, and picks a criteria object from a
 * provision type. The static factory gives a ZCPublicServicesCriteria for PUBLIC, null for PRIVATE
 * and an exception for any other value, so callers must handle a null result.
 */
package com.zoho.creator.iengine.dao.service;

public class ZCIntegServicesCriteria
{
	private boolean ignoreServiceListingCriteria = false;

	/**
	 * Protected, so instances come from getInstance or from subclasses such as
	 * ZCPublicServicesCriteria.
	 */
	protected ZCIntegServicesCriteria()
	{

	}

	protected static ZCIntegServicesCriteria getInstance(ZCIntegService.ProvisionType provisionType) throws Exception
	{
		switch (provisionType)
		{
			case PUBLIC:
				return new ZCPublicServicesCriteria(); // returns a new Builtin Connectors criteria instance
			case PRIVATE:
				// Callers get no criteria object for PRIVATE and must check for null before use.
				return null;
			default:
				// Any provision type other than PUBLIC or PRIVATE ends here, so adding an enum
				// constant without a case makes this method throw.
				throw new IllegalAccessException("Invalid / unsupported provision type");
		}
	}

	/**
	 * Defaults to false until setToIgnoreServiceListingCriteria is called.
	 */
	public boolean ignoreServiceListingCriteria() {
		return ignoreServiceListingCriteria;
	}

	public void setToIgnoreServiceListingCriteria(boolean ignoreServiceListingCriteria) {
		this.ignoreServiceListingCriteria = ignoreServiceListingCriteria;
	}
}
