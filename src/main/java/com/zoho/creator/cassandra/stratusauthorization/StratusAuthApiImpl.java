/*
 * Both StratusAuthDataApi methods throw StratusAuthException with the message
 * METHOD_NOT_IMPLEMENTED on every call, before using any argument, so nothing is stored or
 * returned.
 */
package com.zoho.creator.cassandra.stratusauthorization;

public class StratusAuthApiImpl implements StratusAuthDataApi {

	@Override
	public void add(StratusAuthData stratusAuthData, int ttlInSeconds) throws StratusAuthException {
		throw new StratusAuthException(StratusAuthException.ErrorCodes.METHOD_NOT_IMPLEMENTED);
		
	}

	@Override
	public StratusAuthData get(String stratusBucketName, String objectKey, long zuid) throws StratusAuthException {
		throw new StratusAuthException(StratusAuthException.ErrorCodes.METHOD_NOT_IMPLEMENTED);
		
	}
}
