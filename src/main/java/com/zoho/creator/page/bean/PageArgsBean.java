/*
 * Mutable holder for one page argument: its name, type and id, a sequence number, and the page,
 * page link name, application and application bean it belongs to. It adds no logic beyond getters
 * and setters to what it inherits from ApplicationEditBean.
 */
package com.zoho.creator.page.bean;

import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;

public class PageArgsBean extends ApplicationEditBean{
	
	/**
	 * Fields are package-private, so classes in this package can read and write them without going
	 * through the setters.
	 */
	String argName;
	int seqId;
	ZCPage page;
	String pageLinkName;
	String paramId;
	ApplicationBean appBean;
	String paramType;
	ZCApplication app;
	
	public String getPageLinkName() {
		return pageLinkName;
	}
	
	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}
	
	public String getArgName() {
		return argName;
	}
	public void setArgName(String argName) {
		this.argName = argName;
	}
	public ApplicationBean getAppBean() {
		return appBean;
	}
	public void setAppBean(ApplicationBean appBean) {
		this.appBean = appBean;
	}
	public int getSeqId() {
		return seqId;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	public ZCPage getPage() {
		return page;
	}
	public void setPage(ZCPage page) {
		this.page = page;
	}
	public String getParamId() {
		return paramId;
	}
	public void setParamId(String paramId) {
		this.paramId = paramId;
	}
	public String getParamType() {
		return paramType;
	}
	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public void setApp(ZCApplication app) {
		this.app = app;
	}

	public ZCApplication getApp() {
		return app;
	}
}
