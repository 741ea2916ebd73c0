/*
 * Immutable holder for a service's private and public key strings and their expiry time, whose
 * identity is the service name alone.
 */
package com.zoho.creator.metaobject.publicmeta;

import java.util.Objects;

public class ServiceAuthKeyPair
{
	private final String service;
	private final String privateKey;
	private final String publicKey;
	private final Long expiryTime;

	public ServiceAuthKeyPair(String service, String privateKey, String publicKey, Long expiryTime)
	{
		this.service = service;
		this.privateKey = privateKey;
		this.publicKey = publicKey;
		this.expiryTime = expiryTime;
	}

	public String getService()
	{
		return service;
	}

	public Long getExpiryTime()
	{
		return expiryTime;
	}

	public String getPrivateKey()
	{
		return privateKey;
	}

	public String getPublicKey()
	{
		return publicKey;
	}

	/**
	 * Two pairs are equal when their services match, even if keys or expiry differ, so a set keeps
	 * one pair per service.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ServiceAuthKeyPair that = (ServiceAuthKeyPair) o;
		return Objects.equals(service, that.service);
	}

	/**
	 * Hashes the service only, consistent with equals.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(service);
	}
}
