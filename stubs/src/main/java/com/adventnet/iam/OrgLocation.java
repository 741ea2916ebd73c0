// Stand-in for the maker's org location: a named work location of an org with its address.
package com.adventnet.iam;

public class OrgLocation {
	private final String name;
	private final Address address;

	public OrgLocation(String name, Address address) {
		this.name = name;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public Address getAddress() {
		return address;
	}
}
