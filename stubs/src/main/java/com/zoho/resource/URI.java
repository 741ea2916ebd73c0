// Stand-in for the maker's sign-in service resource address. No sign-in service is reached by this build: requests fail.
package com.zoho.resource;

import com.zoho.protobuf.Message;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the address parts of a request; sending it raises ResourceException (no service). */
public abstract class URI {

	protected final Map<String, String> headers = new LinkedHashMap<>();
	protected AuthHeader authHeader;
	protected final StringBuilder path = new StringBuilder();
	/** The response of the last call sent; none while no call succeeded. */
	protected Representation representation;

	public URI addHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public URI setAuthHeader(AuthHeader header) {
		this.authHeader = header;
		return this;
	}

	public URI addSubResource(String resource) {
		path.append('/').append(resource);
		return this;
	}

	protected ResourceException unavailable() {
		return new ResourceException("S503", "Sign-in service not available: " + path);
	}

	public Object GET() {
		throw unavailable();
	}

	public Object[] GETS() {
		throw unavailable();
	}

	/** Whether another page of GETS results exists. */
	public boolean hasNext() {
		throw unavailable();
	}

	public Object[] next() {
		throw unavailable();
	}

	/** Id of the resource the last call created. */
	public String getResourceInstance() {
		throw unavailable();
	}

	public URI POST(Message message) {
		throw unavailable();
	}

	public URI POST(Message[] messages) {
		throw unavailable();
	}

	/** The response of the last call; fails when no call got one. */
	public Representation getRepresentation() {
		if (representation == null) {
			throw unavailable();
		}
		return representation;
	}
}
