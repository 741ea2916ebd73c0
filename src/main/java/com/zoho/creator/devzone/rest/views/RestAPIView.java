/*
 * Empty marker interfaces for two view levels; Internal extends Public, so Internal also counts as
 * Public.
 */
package com.zoho.creator.devzone.rest.views;

public interface RestAPIView
{
	public interface Public {}
	
	public interface Internal extends Public{}
}
