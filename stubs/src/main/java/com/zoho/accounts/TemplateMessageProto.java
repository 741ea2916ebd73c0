// Stand-in for the maker's mail-template message: an immutable message (from, reply-to, subject, body, service URL)
// made with a builder.
package com.zoho.accounts;

public final class TemplateMessageProto {
	private TemplateMessageProto() {
	}

	public static final class TemplateMessage {
		private final String from;
		private final String replyto;
		private final String subject;
		private final String message;
		private final String serviceurl;

		private TemplateMessage(Builder b) {
			this.from = b.from;
			this.replyto = b.replyto;
			this.subject = b.subject;
			this.message = b.message;
			this.serviceurl = b.serviceurl;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public String getFrom() {
			return from;
		}

		public String getReplyto() {
			return replyto;
		}

		public String getSubject() {
			return subject;
		}

		public String getMessage() {
			return message;
		}

		public String getServiceurl() {
			return serviceurl;
		}

		public static final class Builder {
			private String from;
			private String replyto;
			private String subject;
			private String message;
			private String serviceurl;

			private Builder() {
			}

			public Builder setFrom(String from) {
				this.from = from;
				return this;
			}

			public Builder setReplyto(String replyto) {
				this.replyto = replyto;
				return this;
			}

			public Builder setSubject(String subject) {
				this.subject = subject;
				return this;
			}

			public Builder setMessage(String message) {
				this.message = message;
				return this;
			}

			public Builder setServiceurl(String serviceurl) {
				this.serviceurl = serviceurl;
				return this;
			}

			public TemplateMessage build() {
				return new TemplateMessage(this);
			}
		}
	}
}
