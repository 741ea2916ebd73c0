/*
 * Adds three plain strings to CodeSignBean, namely certFilePwd, apnPwd and bundleId, with getters
 * and setters and no checks.
 */
package com.zoho.creator.codesign.bean;

public class IOSCodeSignBean extends CodeSignBean {

    private String certFilePwd;
    private String apnPwd;
    private String bundleId;

    public String getCertFilePwd() {
		return certFilePwd;
	}

	public void setCertFilePwd(String certFilePwd) {
		this.certFilePwd = certFilePwd;
	}

	public String getApnPwd() {
		return apnPwd;
	}

	public void setApnPwd(String apnPwd) {
		this.apnPwd = apnPwd;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

}
