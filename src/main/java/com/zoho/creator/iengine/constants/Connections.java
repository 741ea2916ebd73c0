package com.zoho.creator.iengine.constants;

/**
 * Fixed catalogue of system services and admin connections.
 */
public class Connections {

  /**
   * In every entry the service and connector link names are equal, and the connection link name
   * adds the "internal_" prefix. For example, "report_live" becomes "internal_report_live".
   */
  public enum SystemService {
    ZOHOCRM("zohocrm","zohocrm","internal_zohocrm"),
    ZOHORECRUIT("zohorecruit","zohorecruit","internal_zohorecruit"),
    ZOHOBOOKS("zohobooks","zohobooks","internal_zohobooks"),
    ZOHOCONNECT("zohoconnect","zohoconnect","internal_zohoconnect"),
    ZOHODOCS("zohodocs", "zohodocs", "internal_zohodocs"),
    ZOHOSUBSCRIPTIONS("zohosubscriptions","zohosubscriptions","internal_zohosubscriptions"),
    ZOHOCHAT("zohochat", "zohochat", "internal_zohochat"),
    SDPOD("sdpod", "sdpod", "internal_sdpod"),
    ZOHOINVOICE("zohoinvoice", "zohoinvoice", "internal_zohoinvoice"),
    ZOHOPROJECTS("zohoprojects","zohoprojects","internal_zohoprojects"),
    ZOHOCREATOR("zohocreator","zohocreator","internal_zohocreator"),
    ZOHOINVENTORY("zohoinventory", "zohoinventory", "internal_zohoinventory"),
    ZOHOSIGN("zohosign", "zohosign", "internal_zohosign"),
    ZOHOSHEET("zohosheet", "zohosheet", "internal_zohosheet"),
    ZLABS("zlabs","zlabs","internal_zlabs",true),
    ZOHOML("zohoml","zohoml","internal_zohoml",true),
    ZOHOPEOPLE("zohopeople","zohopeople","internal_zohopeople"),
    ZOHOCALENDAR("zohocalendar", "zohocalendar", "internal_zohocalendar"),
    ZOHOSUPPORT("zohosupport", "zohosupport", "internal_zohosupport"),
    ZOHOGADGETS("zohogadgets", "zohogadgets", "internal_zohogadgets",true),
    ZOHOMDM("zohomdm", "zohomdm", "internal_zohomdm", true),
    /**
     * This is the only entry that sets an ISC scope. Every other entry returns null from
     * getISCScope().
     */
    LIVE_REPORT("report_live", "report_live", "internal_report_live",true,"zrintegscope"),
    ZOHOREPORTS("zohoreports", "zohoreports", "internal_zohoreports"),
    ZOHOCLOUD("zohocloud","zohocloud","internal_zohocloud", true),
    ZOHOPLATFORMGADGETS("zohoplatformgadgets","zohoplatformgadgets","internal_zohoplatformgadgets", true),
    ZOHOCHECKOUT("zohocheckout","zohocheckout","internal_zohocheckout", true),
    /**
     * The constant's name is singular but its link names are plural. Lookups match the link name
     * strings, never the constant name.
     */
    ZOHOPAYMENT("zohopayments","zohopayments","internal_zohopayments", true),
    ZOHOFLOW("zohoflow", "zohoflow", "internal_zohoflow", true);

    private String serviceLinkName ;
    private String connectorLinkName;
    private String connectionLinkName;
    private String iscScope;
    /**
     * Defaults to false. Only the four- and five-argument constructors set it, and every entry
     * that uses them passes true.
     */
    private boolean isSystemIntegration = false;
    public String getConnectionLinkName() {return this.connectionLinkName;}
    public String getServiceLinkName() {return this.serviceLinkName;}
    public String getConnectorLinkName() {return this.connectorLinkName;}
    public String getISCScope(){return this.iscScope;}
    public boolean isSystemIntegration() { return this.isSystemIntegration; }

    SystemService(String serviceLinkName, String connectorLinkName, String connectionLinkName){
      this.serviceLinkName = serviceLinkName;
      this.connectorLinkName = connectorLinkName;
      this.connectionLinkName = connectionLinkName;
    }
    SystemService(String serviceLinkName, String connectorLinkName, String connectionLinkName, boolean isSystemIntegration){
      this.serviceLinkName = serviceLinkName;
      this.connectorLinkName = connectorLinkName;
      this.connectionLinkName = connectionLinkName;
      this.isSystemIntegration = isSystemIntegration;
    }
    /**
     * The second argument is stored as the connector link name, whatever its parameter name
     * suggests.
     */
    SystemService(String serviceLinkName, String versionLinkName, String connectionLinkName, boolean isSystemIntegration,String iscScope){
      this.serviceLinkName = serviceLinkName;
      this.connectorLinkName = versionLinkName;
      this.connectionLinkName = connectionLinkName;
      this.isSystemIntegration = isSystemIntegration;
      this.iscScope = iscScope;
    }

    /**
     * Does an exact, case-sensitive scan over serviceLinkName. Null, empty or unknown input
     * returns null, so callers must check the result.
     */
    public static SystemService fromServiceLinkName(String serviceLinkName){
      if(serviceLinkName != null && !(serviceLinkName.equals(""))){
        for(SystemService systemService:SystemService.values()){
          if(serviceLinkName.equals(systemService.getServiceLinkName())){
            return systemService;
          }
        }
      }
      return null;
    }

  }

  /**
   * Separate from SystemService, this enum carries only a connection link name.
   */
  public enum AdminService {
    CRM_SALES("zoho_crm_sales_connection");

    private String connectionLinkName;
    public String getConnectionLinkName() {return this.connectionLinkName;}

    AdminService(String connectionLinkName){
      this.connectionLinkName = connectionLinkName;
    }
  }

}
