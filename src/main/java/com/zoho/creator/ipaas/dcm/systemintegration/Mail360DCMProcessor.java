/*
 * On account migration, sets up a mailbox name for the system mail connection and passes it to the
 * email-data migration; the other hooks are empty. It first requires a C6 account. If the MAIL360
 * system integration is not enabled, it only turns on a beta feature and stops. Otherwise it
 * starts from the stored mailbox name, appends counters while the domain check returns true, and
 * hands the result to EmailDataUtil.migrateMail360.
 */
package com.zoho.creator.ipaas.dcm.systemintegration;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.emaildata.EmailDataFactoryCreator;
import com.zoho.creator.emaildata.EmailDataUtil;
import com.zoho.creator.emaildata.FormEmailData;
import com.zoho.creator.emaildata.MailFactory;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.dcm.IntegrationDCMProcessor;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Mail360DCMProcessor implements IntegrationDCMProcessor {

	private static final Logger LOGGER = Logger.getLogger(Mail360DCMProcessor.class.getName());
	public void prepareData(JSONObject lookupJSON) {
		
	}

	@Override
	public boolean isDestinationDCSupported() {
		return true;
	}

	@Override
	public void preProcess() {
		
	}

	@Override
	public void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId) {
		
	}

	@Override
	public void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest) {
		try {
			if (!SpaceUtil.isC6Account()) {
				LOGGER.log(Level.SEVERE, "C6 Version Not Enabled ");
				return;
			}

			if (!SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.MAIL360)) {
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				// Enables beta feature 608 with value 1, then returns without migrating anything.
				updatePlan.enableBetaFeature(608, 1);
				LOGGER.log(Level.SEVERE, "New Form Email Feature enabled");
				return;
			}
	
			StringBuilder subDomain = new StringBuilder();
			ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.MAIL360);
			// A missing connection or a missing mailbox key leaves subDomain empty, so the domain
			// check then runs on mainDomain alone.
			JSONObject configParams = zcConnection != null ? zcConnection.getConfigParams() : new JSONObject();
			if (configParams != null && configParams.has(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey())) {
				subDomain = new StringBuilder(configParams.optString(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey()));
			}
			String mainDomain = EmailDataUtil.getDomain();
			MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
			FormEmailData mailBox = mailFactory.getMailBox("mail360");
			mailBox.getUniqueMailBoxName(subDomain.toString(), mainDomain);
			MailboxIntegrator mailObj = MailboxIntegrator.getInstance();
			// Counters accumulate without reset. Starting from "sales", two true results give
			// "sales1" and then "sales12". The break caps this at 25 appends.
			for (int counter = 1; mailObj.isMailBoxDomainUnique(subDomain + mainDomain); counter++) {
				if (counter > 25) {
					break;
				}
				subDomain.append(counter);
			}

			JSONObject updatedConfigParams = new JSONObject();
			updatedConfigParams.put(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey(), subDomain);
			ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.SYSTEM);
			connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
			ZCAuthorizationProcessor.getInstance(connectionInfo).updateConfigParam(false);
			
			EmailDataUtil.migrateMail360(subDomain);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while migrating Mail360 migration :::: " + e.getMessage());
		}
	}

}
