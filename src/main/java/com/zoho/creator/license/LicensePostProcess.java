/*
 * Adds license steps to server startup. Before start, on an AWS-hosted server, it compares the
 * configured host name with the instance's public host name and applies domain changes when they
 * differ. After start, on a free plan, it reloads license data when the database's plan number
 * differs from the license's. Both hooks only log their exceptions, so startup continues.
 */
package com.zoho.creator.license;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.mickey.startup.ServerStartupHooks;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LicensePostProcess implements ServerStartupHooks {

	protected static Logger logger = Logger.getLogger(LicensePostProcess.class.getName());
	private static String serverHome = new File(System.getProperty("server.home")).getAbsolutePath();
	private static String rebrandHandlerPath = serverHome
			+ File.separator + "conf"
			+ File.separator + "appcreator"
			+ File.separator + "zohocreator.properties";

	@Override
	public void preStartServer() {
		try {
			if(System.getProperty("hostedIn").equals("AWS")) {

				Properties zcProperties = Util.readPropertiesFile(rebrandHandlerPath);
				String domainName  = (String) zcProperties.get("opHostName");
				// Asks the EC2 instance metadata service for this instance's public host name.
				String fetchPublicHostname = "http://169.254.169.254/latest/meta-data/public-hostname";
				String publicHostname = Util.getHTTPResponseAsString(fetchPublicHostname);
				logger.log(Level.INFO, "Successfully received public hostname : {0}", new Object[]{publicHostname});

				// Only a changed host name triggers rebranding, so a restart on the same host
				// changes nothing.
				if (!domainName.equals(publicHostname)) {
					RebrandHandler.handleDomainChanges(publicHostname);
					logger.log(Level.INFO, "Successfully changed public hostname : {0}", new Object[]{publicHostname});
				} else {
					logger.log(Level.INFO, "Public Hostname is same - Ignoring domain name changes");
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception occurred while changing host name in AWS setup {0}", new Object[]{e});
		}
	}
	
	@Override
	public void postStartServer() {
		logger.info("###About to start license postprocessing ###");
		try{
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if (ZCPlanMeta.getInstance().isFreePlan(planNo)) {
				// The stored transaction's plan name holds a plan number. A mismatch means the
				// database still records another plan, and populateLicData brings it in line with
				// the license.
				int dbPlanNo = Integer.parseInt(MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getPlanname());
				if (planNo != dbPlanNo) {
					LicenseImpl.getInstance().populateLicData();
				}
			}
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "Error in initializing license scheduler", ex);
		}
	}
	
	
}
