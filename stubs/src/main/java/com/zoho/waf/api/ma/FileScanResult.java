// Stand-in for the maker's malware-scan result.
package com.zoho.waf.api.ma;

public class FileScanResult {
	public enum Status {
		COMPLETED, MALWARE_DETECTED, FAILED
	}

	private final Status status;
	private final String scanFailureInfo;

	public FileScanResult(Status status, String scanFailureInfo) {
		this.status = status;
		this.scanFailureInfo = scanFailureInfo;
	}

	public Status status() {
		return status;
	}

	public String getScanFailureInfo() {
		return scanFailureInfo;
	}
}
