// Stand-in for the maker's sign-in service response representation: the response of a call on a URI.
package com.zoho.resource;

public class Representation {

	private final RepresentationProto.PBRepresentation.Builder pbrBuilder;

	public Representation(RepresentationProto.PBRepresentation.Builder pbrBuilder) {
		this.pbrBuilder = pbrBuilder;
	}

	public RepresentationProto.PBRepresentation.Builder getPbrBuilder() {
		return pbrBuilder;
	}

	public RepresentationProto.PBRepresentation getPbr() {
		return pbrBuilder.build();
	}
}
