// Stand-in for the maker's REST transfer helper: the HTTP methods.
package com.zoho.resource;

public final class Transferer {

	private Transferer() {
	}

	public enum Method {
		GET, POST, PUT, DELETE
	}
}
