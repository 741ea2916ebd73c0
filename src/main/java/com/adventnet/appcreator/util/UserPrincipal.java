package com.adventnet.appcreator.util;

import java.security.Principal;
import java.util.Objects;

/**
 * The signed-in user of a request, named by the user's ZUID.
 */
public class UserPrincipal implements Principal {

	private final String zuid;

	public UserPrincipal(String zuid) {
		this.zuid = zuid;
	}

	@Override
	public String getName() {
		return zuid;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UserPrincipal && Objects.equals(zuid, ((UserPrincipal) obj).zuid);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(zuid);
	}

	@Override
	public String toString() {
		return zuid;
	}
}
