/*
 * Routes one HTTP request to one of five abstract handlers chosen by its method, then writes the
 * shared responseJson as the JSON reply. It first maps the connector type to a provision type and
 * checks permission. Subclasses fill responseJson in their handler and can read provisionType,
 * which is set before dispatch.
 */
package com.zoho.creator.ipaas.executor;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.executor.bean.ConnectorActionBean;

import java.io.PrintWriter;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public abstract class ConnectorExecutor extends ConnectorActionBean {

	public static final String SUCCESS= "success";
	public static final String ERROR = "error";
	public static final String RESULT = "result";
	protected JSONObject responseJson = new JSONObject();
	/**
	 * Stays null for connector types other than "custom" or "built_in", because the switch has no
	 * default case, and the handlers still run.
	 */
	protected ZCIntegService.ProvisionType provisionType = null;

	public String execute() throws Exception {

		String connectorType = getConnectorType();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();

		// An empty or null type writes an error reply and returns before any handler runs.
		if(StringUtils.isEmpty(connectorType)) {
			responseJson.put("status", "error");
			responseJson.put("message","ProvisionType Header Missing");
			out.print(responseJson);
			return null;
		}
		switch (connectorType) {
			case "custom":
				provisionType = ZCIntegService.ProvisionType.PRIVATE;
				break;
			case "built_in":
				provisionType = ZCIntegService.ProvisionType.PUBLIC;
				break;
		}

		// Only admins of accounts with custom connectors may modify; anyone may read
		HttpClientFactory.HttpMethod reqMethod = HttpClientFactory.HttpMethod.fromValue(request.getMethod());
		// GET passes for any user; other methods need custom connectors enabled and a super admin
		// or administrator. When this check fails, no body is written.
		if((IEClientFactory.getInstance().getClientInfo().isCustomConnectorEnabled()
				&& (IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin()
				|| IEClientFactory.getInstance().getClientUserInfo().isAdministrator()))
				|| reqMethod.getId() == HttpClientFactory.HttpMethod.GET.getId()) {

			switch (reqMethod) {
				case POST:
					create();
					break;
				case GET:
					// A present entity reference selects a single fetch; otherwise every entity is
					// fetched.
					if (getEntityReference() != null) {
						fetch();
					}
					else {
						fetchAll();
					}
					break;
				case PUT:
					update();
					break;
				case DELETE:
					delete();
					break;
				case HEAD:
					// HEAD reuses the single-entity fetch.
					fetch();
					break;
				default:
					break;
			}

			// A handler that sets responseJson to null suppresses the reply body.
			if (responseJson != null) {
				out.print(responseJson);
			}
		}
		// All output goes through the writer, so the return value is always null.
		return null;
	}

	public abstract void create() throws Exception;

	public abstract void update() throws Exception;

	public abstract void fetch() throws Exception;

	public abstract void fetchAll() throws Exception;

	public abstract void delete() throws Exception;
}
