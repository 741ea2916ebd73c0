/*
 * Builds an authenticated client for the analytics reporting API from a system connection and logs
 * failed report changes. The client-service fields are filled when an instance is created, in
 * declaration order, so the URL fields below can read clientProperty. populateAnalyticsInstance
 * looks up or creates the connection and then builds integAPIClient and zuid. Both stay null until
 * it succeeds, so it must run before either is used.
 */
package com.zoho.creator.iengine.integrator.analytics;

import com.adventnet.zoho.client.report.IntegrationAPIClient;
import com.adventnet.zoho.client.report.ServerException;
import com.zoho.creator.iengine.client.IEClientProperties;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public abstract class ZohoAnalyticsIntegrator<R extends Enum<R> & InternalIntegratorResource>
		extends ZCRESTIntegrator<R> {

	private static Logger logger = Logger.getLogger(ZohoAnalyticsIntegrator.class.getName());

	/**
	 * Field initializers run top to bottom, so clientProperty must stay declared above
	 * zohoReportsURL and zohoReportsEmbedURL, which call it.
	 */
	protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
	protected IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
	protected IEClientUserInfo userInfo = clientService.getClientUserInfo();
	protected IEClientProperties clientProperty = clientService.getClientProperties();

	/**
	 * ZAIntegration API client.
	 */
	protected IntegrationAPIClient integAPIClient = null;

	private static final String ENCRYPTIONKEY = "ENCRYPTION_KEY_PLACEHOLDER";

	private final String zohoReportsURL = clientProperty.getHttpsServiceUrl("reportsUrl");

	protected final String zohoReportsEmbedURL = clientProperty.getQualifiedDomainName("integration.db.embed.server");

	private static final String ISC_SCOPE = "zrintegscope";

	

	/**
	 * zuid information.
	 */
	protected String zuid = null;




	/**
	 * Reads the system connection first. If it is missing or has an empty auth key, it registers a
	 * public system connection owned by the logged-in user through createIfNotExist and reloads it
	 * by the returned id. It then configures the API client from that connection's auth key and
	 * the admin ZUID in its auth details.
	 */
	public void populateAnalyticsInstance() throws Exception {
		zcConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
		if (zcConnection == null || StringUtils.isEmpty(zcConnection.getAuthKey())) {
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			Long createdBy = userInfo.getLoginUserId();
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					Connections.SystemService.LIVE_REPORT.getServiceLinkName()));
			connectionInfo.setDisplayName("Live Report");
			connectionInfo.setLinkName(Connections.SystemService.LIVE_REPORT.getConnectionLinkName());
			connectionInfo.setCreatedBy(createdBy);
			connectionInfo.setModifiedBy(createdBy);

			Long connectionId = clientServiceInfo.createIfNotExist(connectionInfo, false);
			zcConnection = ZCConnection.getInstance(connectionId);
		}
		// Checked again because a newly created or reloaded connection can still be null or lack
		// an auth key; that case ends in IntegrationException rather than a client with no
		// credentials.
		if (zcConnection != null && (StringUtils.isNotEmpty(zcConnection.getAuthKey()))) {
			String iscTicket = zcConnection.getAuthKey();
			// optString returns an empty string, not null, when the auth details lack this key, so
			// zuid can be empty here.
			zuid = zcConnection.getAuthDetails().optString("adminUserZUID");
			integAPIClient = new IntegrationAPIClient(iscTicket, ISC_SCOPE, zuid);
			integAPIClient.setEncryptionKey(ENCRYPTIONKEY);
			// 60 * 1000 ms gives a 60-second read timeout.
			integAPIClient.setReadTimeout(60 * 1000);
			integAPIClient.setReportServerURL(zohoReportsURL);
		} else {
			throw new IntegrationException("Connection/AuthInfo Not Present");
		}
	}

	/**
	 * Formats the identifiers into a banner-style block and logs it at SEVERE together with the
	 * server exception. Any error while building or logging is caught and logged, so callers never
	 * get an exception from this method. The last parameter is labelled as the column type, new
	 * column name or config map, depending on the caller.
	 */
	public void reportsErrorHandling(ServerException serverExcp, String zuID, Long zrReportParentID,
			String zrColumnName, String zrColumnType) {
		try {
			String mailMsg = "\n ********************************************";
			mailMsg += "\n      Module : REPORT       ";
			mailMsg += "\n ********************************************";
			mailMsg += "\n zuID = " + zuID;
			mailMsg += "\n zrReportParentID/tableID = " + zrReportParentID;
			mailMsg += "\n zrColumnName = " + zrColumnName;
			mailMsg += "\n zrColumnType/zrNewColumnName/configMap : " + zrColumnType;

			logger.log(Level.SEVERE, "REPORT_MODIFICATION_FAILURE :: Report Modification Failed :: {0} :: {1}",
					new Object[] {mailMsg, serverExcp });
		} catch (Exception e) {
			logger.log(Level.SEVERE, "reportsErrorHandling failed :: ", e);
		}
	}

}
