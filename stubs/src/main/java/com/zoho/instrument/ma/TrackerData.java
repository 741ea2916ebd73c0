// Stand-in for the maker's feature tracking record: who used which feature, from where.
package com.zoho.instrument.ma;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerData {

	private final String featureName;
	private final String featureURL;
	private final Map<String, String> params = new LinkedHashMap<>();
	private Long sasID;
	private Long orgID;
	private Long zuid;
	private String browser;
	private String browserVersion;
	private String os;
	private String device;
	private String paymentPlan;
	private String remoteAddress;
	private int hits;

	public TrackerData(String featureName, String featureURL) {
		this.featureName = featureName;
		this.featureURL = featureURL;
	}

	public String getFeatureName() {
		return featureName;
	}

	public String getFeatureURL() {
		return featureURL;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public void put(String name, String value) {
		params.put(name, value);
	}

	public Long getSasID() {
		return sasID;
	}

	public void setSasID(Long sasID) {
		this.sasID = sasID;
	}

	public Long getOrgID() {
		return orgID;
	}

	public void setOrgID(Long orgID) {
		this.orgID = orgID;
	}

	public Long getZuid() {
		return zuid;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public void setBrowserVersion(String browserVersion) {
		this.browserVersion = browserVersion;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setPaymentPlan(String paymentPlan) {
		this.paymentPlan = paymentPlan;
	}

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	/** Counts one use of the feature. */
	public void hit() {
		hits++;
	}

	public int getHits() {
		return hits;
	}

	@Override
	public String toString() {
		return "feature=" + featureName + " url=" + featureURL + " sas=" + sasID + " org=" + orgID + " zuid=" + zuid + " browser=" + browser + "/" + browserVersion
				+ " os=" + os + " device=" + device + " plan=" + paymentPlan + " remote=" + remoteAddress + " hits=" + hits + " params=" + params;
	}
}
