// Stand-in for the maker's app-marketplace listing: what the marketplace knows of a listed application.
package com.adventnet.zoho.platform.dao;

public interface ApplicationInfo {

	Long getAppId();

	String getAppName();

	String getOwnername();

	Long getOwnerzuid();

	String getCallbackUrl();

	String getCanvasurl();

	String getAboutPage();

	String getTags();

	int getLicenseType();

	int getEvaluationPeriod();

	int getStatus();

	long getCount();

	float getRating();

	boolean isGlobal();

	boolean isInternal();

	boolean isWithData();

	void setLiveRedirection(boolean liveRedirection);

	void setLoginZuid(Long loginZuid);

	void setIsOrg(boolean isOrg);
}
