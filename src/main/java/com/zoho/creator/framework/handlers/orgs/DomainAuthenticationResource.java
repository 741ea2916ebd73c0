/*
 * Handles REST operations on DKIM-authenticated sender domains: creating a domain's DKIM record,
 * listing domains, deleting a record, and changing a domain's status or validating it. Create and
 * patch are gated by the DOMAIN_AUTHENTICATION plan feature and its usage limit and fail with
 * custom code 801. Listing is gated only by the feature and fails with 808. When ZeptoMail sender
 * addresses are imported, listing returns only a redirect URL; otherwise it wraps each verified
 * domain. Each method rethrows REST exceptions from its try block unchanged and maps any other
 * exception there to GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainAuthenticationResource extends ICRESTResourceHandler {

  private static final Logger LOGGER = Logger.getLogger(DomainAuthenticationResource.class.getName());
  
  public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
    
    try {
      
      //DKIM record creation depends on DOMAIN_AUTHENTICATION feature flag and domain limit
      boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
      boolean isDomainLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
      
      // Creation is refused when the feature is off or the usage limit is already reached. Both
      // cases share UNSUPPORTED_OPERATION with custom code 801, the same code patch uses.
      if (!isFeatureEnabled || isDomainLimitExceed) {
        ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        limitExceedExp.setCustomErrorCode("801");
        throw limitExceedExp;
      }
      
      WriteResourceObject wro = new WriteResourceObject(restURI);
      // The result starts as success and is downgraded only when the DKIM response lacks the
      // expected keys.
      String result = "success";
      String domain_name = (String) resourceObject.get("domain_name");
      JSONObject resultObj = ZohoTransmailDKIM.getInstance().fetchDKIMRecord(domain_name);
      
      // A record counts as obtained only when both host_value and host_name are present; only then
      // are the SPF value, domain_id and domain_name attached. If domain_id were absent,
      // JSONObject.get would throw, and the client would receive GENERAL_ERROR.
      if (resultObj.has("host_value") && resultObj.has("host_name")) {
        resultObj.put("SPF", ServerSettings.getProperty("SPF_RECORD"));
        wro.addCustomProperty("domain_id", resultObj.get("domain_id").toString());
        wro.addCustomProperty("domain_name", domain_name);
      } else {
        result = "failure";
      }
      // The raw DKIM response is returned on failure as well, so the client can see what came
      // back.
      wro.addCustomProperty("dkim_record", resultObj);
      wro.addCustomProperty("result", result);
      return wro;

    } catch (ICRESTException icrestException) {
      LOGGER.log(Level.SEVERE , "Domain authentication create - limit exceed exception", icrestException);
      throw icrestException;
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE , "Exception while Adding DKIM for a domain ",e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
  
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    // This is computed outside the try so both catch blocks can attach it to the error. An
    // exception thrown by this call itself is not caught or converted here.
    boolean isZeptoMailEnabled = SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL);

    try {
      
      //Domain authentication fetchAll depends Only on Domain Authentication Feature Status
      if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION)) {
        ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        featureExcep.setCustomErrorCode("808");
        throw featureExcep;
      }

      List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
      boolean isZeptoMailIntegrated = ZeptoMailProcessor.getInstance().isZemSenderAddressImported();

      // These flags go on the overall REST representation, not on individual list items.
      restURI.getRESTRepresentation().addCustomProperty("proxy_mail_enable_date", ServerSettings.getProperty("proxy_mail_enable_date"));
      restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_enabled", isZeptoMailEnabled);
      restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_integrated", isZeptoMailIntegrated);
      
      // Once ZeptoMail sender addresses are imported, the verified-domain lookup is skipped and an
      // empty list is returned along with the redirect URL.
      if (isZeptoMailIntegrated) {
        restURI.getRESTRepresentation().addCustomProperty("zem_domain_redirect_url", DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN + "/#domains");
        return resultObjList;
      }

      JSONArray domainsArr = SenderEmailProcessor.getInstance().showVerifiedDomains();

      for (int i = 0; i < domainsArr.length(); i++) {
        JSONObject domainObj = domainsArr.getJSONObject(i);
        resultObjList.add(new DefaultResourceObject(domainObj));
      }
      return resultObjList;
    } catch (ICRESTException icrestException) {
      LOGGER.log(Level.SEVERE, "Domain authentication feature disabled ", icrestException);
      // Errors carry the ZeptoMail flag so the client can tell which mail setup applies even on
      // failure.
      icrestException.addCustomData("is_zeptomail_enabled", isZeptoMailEnabled);
      throw icrestException;
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching all Domains ", ex);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.addCustomData("is_zeptomail_enabled", isZeptoMailEnabled);
      throw icrestException;
    }
  }
  
  public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
    boolean result = Boolean.FALSE;
    try {

      // A non-numeric identifier makes Long.valueOf throw NumberFormatException, which ends as
      // GENERAL_ERROR.
      result = ZohoTransmailDKIM.getInstance().deleteDKIMRecord(Long.valueOf(identifier));
      // Boolean.TRUE is unboxed here, so this is a plain boolean test. Any false result becomes
      // UNSUPPORTED_OPERATION with code 410 and a message localized for the current request.
      if (result != Boolean.TRUE) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        icrestException.setCustomErrorCode("410");
        icrestException.setCustomErrorMessage(AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.deletedomainfail"));
        throw icrestException;
      }

      return result;

    } catch (ICRESTException icrestException) {
      LOGGER.log(Level.SEVERE, "Error occured while deleting  the Domain", icrestException);
      throw icrestException;
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "Error occured while deleting  the Domain", ex);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
  
  public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
    
    try {
      
      //activating domain depends on DOMAIN_AUTHENTICATION feature flag and domain limit
      boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
      boolean isDomainLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
      // The resource identifier is taken from the URI, not the body, and parsed to a long through
      // its string form.
      long identifier = Long.valueOf(String.valueOf(restURI.getResourceIdentifer()));
      // domain_status must arrive as an Integer; it is null when the body omits it.
      Integer domain_status = resourceObject.get("domain_status") != null ? (Integer) resourceObject.get("domain_status") : null;
      // This is true only for status value 3 on a domain that is already authenticated.
      // Short-circuiting means isDomainAuthenticated is called only when the status is 3.
      boolean isInActiveDomain = domain_status != null && domain_status == 3 && ZohoTransmailDKIM.getInstance().isDomainAuthenticated(identifier);
      
      // The exemption lets a status-3 change on an authenticated domain through even when the
      // feature is off or the limit is reached. For example, with the feature disabled, status 3
      // passes, while status 1 is rejected with 801.
      if (!isInActiveDomain && (!isFeatureEnabled || isDomainLimitExceed)) {
        ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        limitExceedExp.setCustomErrorCode("801");
        throw limitExceedExp;
      }

      WriteResourceObject wro = new WriteResourceObject(restURI);
      String action_type = (String) resourceObject.get("action_type");
      
      // A missing action_type throws NullPointerException here and becomes GENERAL_ERROR. An
      // unrecognized value returns the write object with no custom properties.
      if (action_type.equals("status_change")) {
        String result = "failure";
        
        // A status_change request without domain_status updates nothing and reports failure.
        if (domain_status != null) {
          ZohoTransmailDKIM.getInstance().updateDomainStatus(identifier, domain_status);
          result = "success";
        }
        
        wro.addCustomProperty("domain_status_change", result);
        
      } else if (action_type.equals("validate_domain")) {
        // Validation reports success whenever the selector lookup returns. If the lookup throws,
        // the request fails with GENERAL_ERROR instead.
        JSONObject resultObj = ZohoTransmailDKIM.getInstance().getPublishedDKIMSelector(identifier);
        wro.addCustomProperty("validated_dkim_record", resultObj);
        wro.addCustomProperty("domain_validated", "success");
      }
      return wro;
    } catch (ICRESTException icrestException) {
      LOGGER.log(Level.SEVERE, "Domain authentication patch - limit exceed exception", icrestException);
      throw icrestException;
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE,"Error occured while Updating the Domain ",e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
  
}
