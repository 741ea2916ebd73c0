// Stand-in for the AI service client library's AppImage (image sent along with a prompt).
package com.zoho.llm_interface.bean;

public class AppImage {

	private String type;
	private String url;
	private String base64;

	public AppImage(String type, String url, String base64) {
		this.type = type;
		this.url = url;
		this.base64 = base64;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

}
