// Stand-in for the script/workflow engine: WebhookLogger, the record of one outside call made by a script.
package com.zoho.deluge.logger;


public class WebhookLogger {
	private Category category;
	private String functionName;
	private Integer line;
	private String serviceName;
	private Long startTime;
	private Integer statusCode;
	private Long timeTaken;
	private String url;
	private String value;

	public WebhookLogger() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * A call of the given kind made by the script function at the given line; the start time is
	 * the moment the logger is made.
	 */
	public WebhookLogger(Category category, String functionName, Integer line) {
		this();
		this.category = category;
		this.functionName = functionName;
		this.line = line;
	}

	public Category getCategory() {
		return category;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Long getTimeTaken() {
		return timeTaken;
	}

	public void setTimeTaken(Long timeTaken) {
		this.timeTaken = timeTaken;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getStartTime() {
		return startTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
