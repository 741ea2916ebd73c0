/*
 * Defines the hooks each integration runs during a data-center migration and drives them in bulk.
 * The enum creates one processor per integration when it is first loaded. Each of the four static
 * methods walks the constants in declaration order and calls one hook, but only on processors
 * whose isDestinationDCSupported returns true. Each instance is shared across all calls, so any
 * field a processor keeps lives as long as the enum. An uncaught exception from one processor ends
 * the loop, so later constants are not reached.
 */
package com.zoho.creator.ipaas.dcm;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.ipaas.dcm.systemintegration.Mail360DCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.MdmDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.PlatformAIDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.TransmailDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.ZeptoMailDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.ZohoAnalyticsDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.ZohoAppStudioDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.ZohoAppticsDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.ZohoCheckoutDCMProcessor;
import com.zoho.creator.ipaas.dcm.systemintegration.ZohoCloudDCMProcessor;

import org.json.JSONObject;

public interface IntegrationDCMProcessor
{
		/**
		 * Declaration order is call order. Among the processors whose code is shown, ANALYTICS
		 * runs before CLOUD, which runs before MAIL360.
		 */
		enum IntegrationDCMModules {
	        DATASOURCE(new DatasourceDCMProcessor()),
			MDM(new MdmDCMProcessor()),
			PLATFORMAI(new PlatformAIDCMProcessor()),
			TRANSMAIL(new TransmailDCMProcessor()),
			ZEPTOMAIL(new ZeptoMailDCMProcessor()),
			ANALYTICS(new ZohoAnalyticsDCMProcessor()),
			APPSTUDIO(new ZohoAppStudioDCMProcessor()),
			APPTICS(new ZohoAppticsDCMProcessor()),
			CHECKOUT(new ZohoCheckoutDCMProcessor()),
			CLOUD(new ZohoCloudDCMProcessor()),
			CONNECTION(new ConnectionDCMProcessor()),
			MAIL360(new Mail360DCMProcessor());

	        private final IntegrationDCMProcessor dcmProcessor;

	        public IntegrationDCMProcessor getInstance() {
	            return dcmProcessor;
	        }

	        IntegrationDCMModules(IntegrationDCMProcessor dcmProcessor) {
	            this.dcmProcessor = dcmProcessor;
	        }
	    }

	    void preProcess();

	    void prepareData(JSONObject lookupJSON);

	    void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId);

	    void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest);

	    /**
	     * This is the gate for all four static loops. Returning false means none of the
	     * processor's other methods is called through them.
	     */
	    boolean isDestinationDCSupported();

	    /**
	     * Starts from an empty object and hands the same object to each supported processor in
	     * turn, so later processors see whatever earlier ones wrote.
	     */
	    public static JSONObject initLookup() {
	        JSONObject lookupJSON = new JSONObject();
	        for (IntegrationDCMModules dcmModules : IntegrationDCMModules.values()) {
	            IntegrationDCMProcessor processor = dcmModules.getInstance();
	            if (processor.isDestinationDCSupported()) {
	                processor.prepareData(lookupJSON);
	            }
	        }
	        return lookupJSON;
	    }

	    public static void initAccountCallback(EDiscoveryRequest eDiscoveryRequest) {
	        for (IntegrationDCMModules dcmModules : IntegrationDCMModules.values()) {
	            IntegrationDCMProcessor processor = dcmModules.getInstance();
	            if (processor.isDestinationDCSupported()) {
	                processor.postProcessAccountCallback(eDiscoveryRequest);
	            }
	        }
	    }

	    /**
	     * Passes appId unchanged to each supported processor; a null appId is forwarded as is.
	     */
	    public static void initAppCallback(EDiscoveryRequest eDiscoveryRequest,Long appId) {
	        for (IntegrationDCMModules dcmModules : IntegrationDCMModules.values()) {
	            IntegrationDCMProcessor processor = dcmModules.getInstance();
	            if(processor.isDestinationDCSupported()) {
	            	processor.postProcessAppCallback(eDiscoveryRequest, appId);
	            }
	        }
	    }

	    public static void initPreProcess() {
	        for (IntegrationDCMModules dcmModules : IntegrationDCMModules.values()) {
	            IntegrationDCMProcessor processor = dcmModules.getInstance();
	            if (processor.isDestinationDCSupported()) {
	                processor.preProcess();
	            }
	        }
	    }
	
}
