/*
 * Lists the built-in services as SystemService constants and resolves a service link name back to
 * its constant. Each constant carries a service link name, a connector link name, a connection
 * link name, an optional flag and an optional scope. In every entry the first two names are equal,
 * and the connection name is the service name prefixed with "internal_".
 */
package com.zoho.creator.iengine.constants;

public class Connections {
	 public enum SystemService {
		 ZOHOCRM("zohocrm","zohocrm","internal_zohocrm"),
		 ZOHORECRUIT("zohorecruit","zohorecruit","internal_zohorecruit"),
		 ZOHOBOOKS("zohobooks","zohobooks","internal_zohobooks"),
		 ZOHOCONNECT("zohoconnect","zohoconnect","internal_zohoconnect"),
		 ZOHODOCS("zohodocs","zohodocs","internal_zohodocs"),
		 ZOHOSUBSCRIPTIONS("zohosubscriptions","zohosubscriptions","internal_zohosubscriptions"),
		 ZOHOCHAT("zohochat","zohochat","internal_zohochat"),
		 SDPOD("sdpod","sdpod","internal_sdpod"),
		 ZOHOINVOICE("zohoinvoice","zohoinvoice","internal_zohoinvoice"),
		 ZOHOPROJECTS("zohoprojects","zohoprojects","internal_zohoprojects"),
		 ZOHOCREATOR("zohocreator","zohocreator","internal_zohocreator"),
		 ZOHOINVENTORY("zohoinventory","zohoinventory","internal_zohoinventory"),
		 ZOHOSIGN("zohosign","zohosign","internal_zohosign"),
		 ZOHOSHEET("zohosheet","zohosheet","internal_zohosheet"),
		 /**
		  * The four-argument form sets the flag to true for entries such as this one;
		  * three-argument entries keep the field default of false.
		  */
		 ZLABS("zlabs","zlabs","internal_zlabs",true),
		 ZOHOML("zohoml", "zohoml", "internal_zohoml",true), 
		 ZOHOPEOPLE("zohopeople", "zohopeople", "internal_zohopeople"),
		 ZOHOCALENDAR("zohocalendar", "zohocalendar", "internal_zohocalendar"),
		 ZOHOSUPPORT("zohosupport", "zohosupport", "internal_zohosupport"),
		 ZOHOGADGETS("zohogadgets","zohogadgets","internal_zohogadgets",true),
		 ZOHOMDM("zohomdm", "zohomdm", "internal_zohomdm",true),
		 /**
		  * The only entry built with the five-argument constructor, so it is the only one whose
		  * getISCScope is not null.
		  */
		 LIVE_REPORT("report_live", "report_live", "internal_report_live", true, "zrintegscope"), 
		 ZOHOREPORTS("zohoreports","zohoreports","internal_zohoreports"),
		 ZOHOCLOUD("zohocloud","zohocloud","internal_zohocloud",true), 
		 ZOHOPLATFORMGADGETS("zohoplatformgadgets", "zohoplatformgadgets", "internal_zohoplatformgadgets",true),
		 ZOHOCHECKOUT("zohocheckout","zohocheckout","internal_zohocheckout",true),
		 ZOHOPAYMENT("zohopayments","zohopayments","internal_zohopayments",true),
		 ZOHOFLOW("zohoflow","zohoflow","internal_zohoflow",true);
		
		 private String serviceLinkName;
		 private String connectorLinkName;
		 private String connectionLinkName;
		 /**
		  * Null unless set by the five-argument constructor.
		  */
		 private String iscScope;
		
		 private boolean isSystemIntegration = false;
	
		 public String getConnectionLinkName() {
			return connectionLinkName;
		}

		public String getServiceLinkName() {
			return serviceLinkName;
		}

		public String getConnectorLinkName() {
			return connectorLinkName;
		}
		
		public String getISCScope() {
			return iscScope;
		}
		
		public boolean isSystemIntegration() {
			return isSystemIntegration;
		}
		
		private SystemService(String serviceLinkName, String connectorLinkName, String connectionLinkName) {
			this.serviceLinkName = serviceLinkName;
			this.connectorLinkName = connectorLinkName;
			this.connectionLinkName = connectionLinkName;
		}
		private SystemService(String serviceLinkName, String connectorLinkName, String connectionLinkName, boolean isSystemIntegration) {
			this.serviceLinkName = serviceLinkName;
			this.connectorLinkName = connectorLinkName;
			this.connectionLinkName = connectionLinkName;
			this.isSystemIntegration = isSystemIntegration;
		}
		
		/**
		 * The second parameter is named versionLinkName but is stored as connectorLinkName, so
		 * getConnectorLinkName returns it.
		 */
		private SystemService(String serviceLinkName, String versionLinkName, String connectionLinkName, boolean isSystemIntegration, String iscScope) {
			this.serviceLinkName = serviceLinkName;
			this.connectorLinkName = versionLinkName;
			this.connectionLinkName = connectionLinkName;
			this.isSystemIntegration = isSystemIntegration;
			this.iscScope = iscScope;
		}
		
		/**
		 * Does a linear, case-sensitive scan against serviceLinkName, not the constant name:
		 * "zohopayments" returns ZOHOPAYMENT and "report_live" returns LIVE_REPORT, while
		 * "ZohoCRM" or "zohopayment" return null.
		 */
		public static SystemService fromServiceLinkName(String serviceLinkName) {
			// Null and empty input return null without scanning, as does any name that matches no
			// entry, so callers must null-check the result.
			if(serviceLinkName == null || serviceLinkName.equals("")) {
				return null;
			}
			for(SystemService systemService : SystemService.values()) {
				if(serviceLinkName.equals(systemService.getServiceLinkName())) {
					return systemService;
				}
			}
			return null;
		}
	 }

}
