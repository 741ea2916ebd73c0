package com.zoho.creator.iengine.integrator.zeptomail;

import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailAccountInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.zeptomail.ZeptoMailAPI;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for the ZeptoMail integrators. It holds the ZEPTOMAIL system connection and the ZeptoMail
 * org id stored on it, which the account and mail-agent calls depend on. R is the resource enum
 * passed to connectAndExecute.
 */
public abstract class ZeptoMailIntegrator<R extends Enum<R> & ZeptoMailAPI> extends ZCRESTIntegrator<R> {

	private static Logger logger = Logger.getLogger(ZeptoMailIntegrator.class.getName());

	protected String zeptoMailOrgId = null;

	protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
	protected IEClientUserInfo userInfo = clientService.getClientUserInfo();

	/**
	 * A failed connection lookup is only logged; obtainOrgId then finds no org id.
	 */
	public ZeptoMailIntegrator() {
		try {
			zcConnection = ZCConnection.getInstance(Connections.SystemService.ZEPTOMAIL);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occurred while fetching zeptomail service connection :: {0}", Connections.SystemService.ZEPTOMAIL.getServiceLinkName());
		}
	}

	/**
	 * Reads the ZeptoMail org id from the system connection's config params. The org itself is
	 * created or linked through ZeptoMailAccountIntegrator, which stores the id on the connection;
	 * until then the id stays null.
	 */
	public String obtainOrgId() throws Exception {
		if (zeptoMailOrgId == null && zcConnection != null && zcConnection.getConfigParams() != null) {
			zeptoMailOrgId = zcConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID);
		}
		return zeptoMailOrgId;
	}

	/**
	 * The mail-agent calls below are served by ZeptoMailAgentIntegrator; any other integrator
	 * refuses them with a ResourceException.
	 */
	public ZeptoMailAccountInfo listMailAgent() throws ResourceException {
		throw unsupported("listMailAgent");
	}

	public ZeptoMailAccountInfo listSenderAddress(String mailAgentKey) throws ResourceException {
		throw unsupported("listSenderAddress");
	}

	public List<String> getVerifiedDomains(String mailAgentKey) throws ResourceException {
		throw unsupported("getVerifiedDomains");
	}

	private ResourceException unsupported(String operation) {
		ResourceException resourceException = new ResourceException();
		resourceException.setErrorResponse(operation + " is not served by " + getClass().getSimpleName());
		return resourceException;
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}
}
