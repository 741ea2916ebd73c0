package com.zoho.creator.ipaas.executor;

import com.zoho.creator.ipaas.executor.bean.IntegrationActionBean;

/**
 * Base of the integration REST actions: execute() runs the operation matching the HTTP method
 * (POST create, GET fetch or fetchAll, PUT edit, DELETE delete; HEAD is a fetch). Subclasses write
 * their own response. The bound request values below are shared by the subclasses.
 */
public abstract class IntegrationExecutor extends IntegrationActionBean {

	private String version;
	private String paramLinkName;
	private String moduleLinkName;
	private String datasourceLinkName;
	private String systemServiceOrgId;

	public String execute() throws Exception {
		String method = request.getMethod() == null ? "" : request.getMethod().toUpperCase();
		switch (method) {
			case "POST":
				create();
				break;
			case "GET":
				if (getEntityReference() != null) {
					fetch();
				} else {
					fetchAll();
				}
				break;
			case "HEAD":
				fetch();
				break;
			case "PUT":
				edit();
				break;
			case "DELETE":
				delete();
				break;
			default:
				response.sendError(405);
				break;
		}
		return null;
	}

	public abstract void create() throws Exception;

	public abstract void fetch() throws Exception;

	public abstract void fetchAll() throws Exception;

	public abstract void edit() throws Exception;

	public abstract void delete() throws Exception;

	/** API version of the request, e.g. "v2". */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getParamLinkName() {
		return paramLinkName;
	}

	public void setParamLinkName(String paramLinkName) {
		this.paramLinkName = paramLinkName;
	}

	public String getModuleLinkName() {
		return moduleLinkName;
	}

	public void setModuleLinkName(String moduleLinkName) {
		this.moduleLinkName = moduleLinkName;
	}

	public String getDatasourceLinkName() {
		return datasourceLinkName;
	}

	public void setDatasourceLinkName(String datasourceLinkName) {
		this.datasourceLinkName = datasourceLinkName;
	}

	public String getSystemServiceOrgId() {
		return systemServiceOrgId;
	}

	public void setSystemServiceOrgId(String systemServiceOrgId) {
		this.systemServiceOrgId = systemServiceOrgId;
	}
}
