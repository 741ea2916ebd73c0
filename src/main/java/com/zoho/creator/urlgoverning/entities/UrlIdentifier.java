package com.zoho.creator.urlgoverning.entities;

import java.util.Objects;

/**
 * Identifies a configured URL by path and HTTP method. Used as a map key, so equality is path plus
 * method; callers pass the method in lower case.
 */
public class UrlIdentifier {

	private final String path;
	private final String method;

	public UrlIdentifier(String path, String method) {
		this.path = path;
		this.method = method;
	}

	public String getPath() {
		return path;
	}

	public String getMethod() {
		return method;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UrlIdentifier)) {
			return false;
		}
		UrlIdentifier other = (UrlIdentifier) obj;
		return Objects.equals(path, other.path) && Objects.equals(method, other.method);
	}

	@Override
	public int hashCode() {
		return Objects.hash(path, method);
	}

	@Override
	public String toString() {
		return method + " " + path;
	}
}
