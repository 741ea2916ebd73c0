// Stand-in for the script/workflow engine: WebhookLogger (plain replacement written from its callers).
package com.zoho.deluge.logger;


public class WebhookLogger {
	private Object[] ctorArgs;

	private Category category;
	private String serviceName;
	private Long startTime;
	private Integer statusCode;
	private Long timeTaken;
	private String url;
	private String value;

	public WebhookLogger() {
	}

	public WebhookLogger(Category a0, String a1, Integer a2) {
		this.ctorArgs = new Object[] {a0, a1, a2};
		this.category = a0;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public Long getTimeTaken() {
		return timeTaken;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getValue() {
		return value;
	}

	public void setServiceName(String a0) {
		this.serviceName = a0;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Category getCategory() {
		return category;
	}

	public String getUrl() {
		return url;
	}
}
