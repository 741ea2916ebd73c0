/*
 * Catalogues the built-in services that connections can target, and the views built on them.
 * SystemService lists each service by service, connector and connection link name, with an
 * optional system-integration flag and ISC scope. SystemIntegration and BetaConnectionService each
 * wrap a SystemService and add their own flags, feature keys or feature id, and AdminService names
 * one admin connection. Lookups scan values() in order and return null when nothing matches, and
 * getI18nMessage resolves message keys with the key itself as the fallback.
 */
package com.zoho.creator.iengine.constants;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.json.JSONObject;

public class Connections {

  public enum SystemService {
    /**
     * In every constant, the connector link name equals the service link name, and the connection
     * link name is that name prefixed with internal_. Constant names don't always match their link
     * names: PLATFORM_AI is "platformai" and LIVE_REPORT is "report_live", so resolve link names
     * with fromServiceLinkName, not valueOf.
     */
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
     * The only constant built with the five-argument constructor, so it is the only one whose
     * getISCScope is not null.
     */
    LIVE_REPORT("report_live", "report_live", "internal_report_live",true,"zrintegscope"),
    ZOHOREPORTS("zohoreports", "zohoreports", "internal_zohoreports"),
    ZOHOCLOUD("zohocloud","zohocloud","internal_zohocloud", true),
    ZOHOPLATFORMGADGETS("zohoplatformgadgets","zohoplatformgadgets","internal_zohoplatformgadgets", true),
    ZOHOCHECKOUT("zohocheckout","zohocheckout","internal_zohocheckout", true),
    ZOHOPAYMENT("zohopayments","zohopayments","internal_zohopayments", true),
    ZOHOFLOW("zohoflow", "zohoflow", "internal_zohoflow", true),
    ZIA("zia", "zia", "internal_zia", true),
    PLATFORM_AI("platformai", "platformai", "internal_platformai", true),
    OPENAI("openai", "openai", "internal_openai", true),
    GOOGLE("google", "google", "internal_google", true),
    ANTHROPIC("anthropic", "anthropic", "internal_anthropic", true),
    OPENAI_OP("openai_op", "openai_op", "internal_openai_op", true),
    GOOGLE_OP("google_op", "google_op", "internal_google_op", true),
    ANTHROPIC_OP("anthropic_op", "anthropic_op", "internal_anthropic_op", true),
    PLATFORM_AI_OP("platformai_op", "platformai_op", "internal_platformai_op", true),
    ZEPTOMAIL("zeptomail", "zeptomail", "internal_zeptomail", true),
    MAIL360("mail360", "mail360", "internal_mail360", true),
    SMTP("smtp", "smtp", "internal_smtp", true),
    QNTRLBRIDGE("qntrlbridge", "qntrlbridge", "internal_qntrlbridge", true),
    APPTICS("apptics", "apptics", "internal_apptics", true),
    ZOHO_APPSTUDIO("zohoappstudio", "zohoappstudio", "internal_zohoappstudio", true),
    ZOHO_CREATOR_METRICS("zohocreatormetrics", "zohocreatormetrics", "internal_zohocreatormetrics", true),
    ZOHOPHONEBRIDGE("zohophonebridge", "zohophonebridge", "internal_zohophonebridge", true),
    MTLS("mtls", "mtls", "internal_mtls", true),
    SSH("ssh", "ssh", "internal_ssh", true);

    private String serviceLinkName ;
    private String connectorLinkName;
    private String connectionLinkName;
    private String iscScope;
    /**
     * Defaults to false and stays false for constants built with three arguments.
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
     * The second argument is stored as the connector link name.
     */
    SystemService(String serviceLinkName, String versionLinkName, String connectionLinkName, boolean isSystemIntegration,String iscScope){
      this.serviceLinkName = serviceLinkName;
      this.connectorLinkName = versionLinkName;
      this.connectionLinkName = connectionLinkName;
      this.isSystemIntegration = isSystemIntegration;
      this.iscScope = iscScope;
    }

    /**
     * Null or empty input returns null without scanning. Otherwise this is an exact,
     * case-sensitive match on service link name: "smtp" gives SMTP, and "SMTP" gives null.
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

  public enum AdminService {
    /**
     * The single admin service. It has only a connection link name, with no service or connector
     * name.
     */
    CRM_SALES("zoho_crm_sales_connection");

    private String connectionLinkName;
    public String getConnectionLinkName() {return this.connectionLinkName;}

    AdminService(String connectionLinkName){
      this.connectionLinkName = connectionLinkName;
    }
  }

  /**
   * System services that an org admin can integrate from the system integrations page. The
   * identifier is the service link name of the system service.
   */
  public enum SystemIntegration {
    /**
     * The arguments are the wrapped service, isEnabled, needConsent and one or more feature
     * message keys. Only one entry is enabled and has two feature keys, and two entries need
     * consent.
     */
    ZOHOCHECKOUT(SystemService.ZOHOCHECKOUT, false, false, "zc.systemintegrations.zohocheckout.feature.payments"),
    ZOHOCLOUD(SystemService.ZOHOCLOUD, false, false, "zc.systemintegrations.zohocloud.feature.functions"),
    ZIA(SystemService.ZIA, true, true, "zc.systemintegrations.zlabs.feature.prediction", "zc.systemintegrations.zlabs.feature.ocr"),
    MAIL360(SystemService.MAIL360, false, false, "zc.systemintegrations.mail360.feature.mailbox"),
    APPTICS(SystemService.APPTICS, false, true, "zc.systemintegrations.apptics.feature.analytics"),
    /**
     * This constant wraps the reports service, so its identifier is that service's link name
     * rather than anything built from its own constant name.
     */
    ZOHOANALYTICS(SystemService.ZOHOREPORTS, false, false, "zc.systemintegrations.zohoanalytics.feature.reports"),
    ZOHO_APPSTUDIO(SystemService.ZOHO_APPSTUDIO, false, false, "zc.systemintegrations.zohoappstudio.feature.apps");

    private SystemService systemService;
    private boolean isEnabled;
    private boolean needConsent;
    private String[] featureKeys;

    /**
     * featureKeys keeps the varargs array itself, and no method returns it directly.
     */
    SystemIntegration(SystemService systemService, boolean isEnabled, boolean needConsent, String... featureKeys) {
      this.systemService = systemService;
      this.isEnabled = isEnabled;
      this.needConsent = needConsent;
      this.featureKeys = featureKeys;
    }

    public SystemService getSystemService() { return this.systemService; }
    public String getIdentifier() { return this.systemService.getServiceLinkName(); }
    /** Enabled without a connection of its own. */
    public boolean isEnabled() { return this.isEnabled; }
    public boolean needConsent() { return this.needConsent; }

    /** The supported features, as messages of the user's language. */
    public String[] getFeatures() {
      // Builds a fresh array on each call, so callers may change it without touching featureKeys.
      // Each entry falls back to its key when the bundle lacks a message for it.
      String[] features = new String[this.featureKeys.length];
      for(int i = 0; i < this.featureKeys.length; i++) {
        features[i] = getI18nMessage(this.featureKeys[i]);
      }
      return features;
    }

    /**
     * Calls equals on the constant's string, so null input gives null rather than an exception.
     */
    public static SystemIntegration fromIdentifier(String identifier) {
      for(SystemIntegration systemIntegration : SystemIntegration.values()) {
        if(systemIntegration.getIdentifier().equals(identifier)) {
          return systemIntegration;
        }
      }
      return null;
    }

    /**
     * Reads the same string as getIdentifier, so for any input this returns the same constant as
     * fromIdentifier.
     */
    public static SystemIntegration fromServiceLinkName(String serviceLinkName) {
      for(SystemIntegration systemIntegration : SystemIntegration.values()) {
        if(systemIntegration.getSystemService().getServiceLinkName().equals(serviceLinkName)) {
          return systemIntegration;
        }
      }
      return null;
    }

    /** Title and description of the consent asked before integrating the given service. */
    public static JSONObject getConsentDetails(SystemService systemService) {
      // Keys are built from the service link name; SMTP, for example, gives
      // "zc.systemintegrations.smtp.consent.title". The method accepts any SystemService, not only
      // integrations, and messages missing from the bundle come back as their keys.
      String prefix = "zc.systemintegrations." + systemService.getServiceLinkName() + ".consent.";
      JSONObject consentDetails = new JSONObject();
      consentDetails.put("title", getI18nMessage(prefix + "title"));
      consentDetails.put("description", getI18nMessage(prefix + "description"));
      return consentDetails;
    }
  }

  /**
   * Connection services still in beta; each is offered only while its feature is enabled. The
   * identifier is the connector link name.
   */
  public enum BetaConnectionService {
    /**
     * Each constant wraps the SystemService of the same name, whose connector link name is the
     * identifier: "mtls" and "ssh".
     */
    MTLS(SystemService.MTLS, 501),
    SSH(SystemService.SSH, 502);

    private SystemService systemService;
    private int featureId;

    BetaConnectionService(SystemService systemService, int featureId) {
      this.systemService = systemService;
      this.featureId = featureId;
    }

    public SystemService getSystemService() { return this.systemService; }
    public int getFeatureId() { return this.featureId; }
    public String getConnectorLinkName() { return this.systemService.getConnectorLinkName(); }

    /**
     * Matches the connector link name exactly, so "ssh" gives SSH, while "SSH" or null gives null.
     */
    public static BetaConnectionService fromIdentifier(String identifier) {
      for(BetaConnectionService betaConnectionService : BetaConnectionService.values()) {
        if(betaConnectionService.getConnectorLinkName().equals(identifier)) {
          return betaConnectionService;
        }
      }
      return null;
    }
  }

  /** The message of the key from the MessageResources bundle, or the key when it has none. */
  public static String getI18nMessage(String key) {
    try {
      // The one-argument getBundle uses the JVM default locale. A missing bundle also throws
      // MissingResourceException, so it also yields the key. A null key throws
      // NullPointerException, which is not caught.
      return ResourceBundle.getBundle("MessageResources").getString(key);
    } catch(MissingResourceException e) {
      return key;
    }
  }

}
