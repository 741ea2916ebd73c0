// Stand-in for the maker's sign-in service response representation messages (response headers of a call).
package com.zoho.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepresentationProto {

	private RepresentationProto() {
	}

	/** The representation of one response: its headers. */
	public static final class PBRepresentation {

		private final List<ResponseHeader> responseHeaders;

		private PBRepresentation(List<ResponseHeader> responseHeaders) {
			this.responseHeaders = Collections.unmodifiableList(new ArrayList<>(responseHeaders));
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public List<ResponseHeader> getResponseHeaderList() {
			return responseHeaders;
		}

		public static final class Builder {

			private final List<ResponseHeader> responseHeaders = new ArrayList<>();

			public Builder addResponseHeader(ResponseHeader header) {
				responseHeaders.add(header);
				return this;
			}

			public List<ResponseHeader> getResponseHeaderList() {
				return Collections.unmodifiableList(responseHeaders);
			}

			public PBRepresentation build() {
				return new PBRepresentation(responseHeaders);
			}
		}

		/** One response header: name and value. */
		public static final class ResponseHeader {

			private final String headerName;
			private final String headerValue;

			public ResponseHeader(String headerName, String headerValue) {
				this.headerName = headerName;
				this.headerValue = headerValue;
			}

			public String getHeaderName() {
				return headerName;
			}

			public String getHeaderValue() {
				return headerValue;
			}
		}
	}
}
