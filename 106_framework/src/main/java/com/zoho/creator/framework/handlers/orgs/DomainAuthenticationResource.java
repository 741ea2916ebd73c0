/*
 * Manages the DKIM-authenticated sender domains of an org. Create adds a DKIM record for a domain,
 * fetchAll lists verified domains, patch changes a domain's status or validates its published DKIM
 * record, and delete removes a record by numeric id. Create and patch check both the
 * DOMAIN_AUTHENTICATION plan feature and its usage limit, answering UNSUPPORTED_OPERATION with
 * code 801 when blocked; fetchAll checks only the feature. DKIM work goes through
 * ZohoTransmailDKIM and listing through SenderEmailProcessor. Unexpected exceptions are logged and
 * reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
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

/**
 * REST handler for adding, listing, updating and deleting the authenticated (DKIM) sender domains of an org.
 */
public class DomainAuthenticationResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(DomainAuthenticationResource.class.getName());
    
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
        try {
            boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
            boolean isDomainLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);

            // The request is blocked when the plan lacks the feature or the domain usage limit is
            // already reached; either case gives code 801.
            if (isFeatureEnabled == false || isDomainLimitExceed == true) {
                ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                limitExceedExp.setCustomErrorCode("801");
                throw limitExceedExp;
            }

            WriteResourceObject wro = new WriteResourceObject(restURI);
            String result = "success";

            String domain_name = (String) resourceObject.get("domain_name");
            JSONObject resultObj = ZohoTransmailDKIM.getInstance().addDKIMRecord(domain_name);
            // Success needs both host_value and host_name in the DKIM result; only then are the
            // SPF record from server settings, domain_id and domain_name attached. On failure, the
            // raw DKIM result is still returned under dkim_record, with result set to failure.
            if (resultObj.has("host_value") && resultObj.has("host_name")) {
                resultObj.put("SPF", ServerSettings.getCreatorProperty("SPF_RECORD"));
                wro.addCustomProperty("domain_id", resultObj.get("domain_id").toString());
                wro.addCustomProperty("domain_name", domain_name);
            } else {
                result = "failure";
            }

            wro.addCustomProperty("dkim_record", resultObj);
            wro.addCustomProperty("result", result);
            return wro;
        } catch (ICRESTException icrestException) {
            // Rethrown so that the 801 code reaches the client instead of being replaced by
            // GENERAL_ERROR.
            LOGGER.log(Level.SEVERE, "Domain authentication create - limit exceed exception", icrestException);
            throw icrestException;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Adding DKIM for a domain ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            // feature based check.
            if (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION) == false) {
                ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                // Special code for disabled plan - 808
                featureExcep.setCustomErrorCode("808");
                throw featureExcep;
            }
            List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

            // Each verified domain object is wrapped as it is, with no paging; an empty array
            // yields an empty list.
            JSONArray domainsArr = SenderEmailProcessor.getInstance().showVerifiedDomains();
            for (int i = 0; i < domainsArr.length(); i++) {
                JSONObject domainObj = domainsArr.getJSONObject(i);
                resultObjList.add(new DefaultResourceObject(domainObj));
            }
            return resultObjList;
        } catch (ICRESTException icrestException) {
            LOGGER.log(Level.SEVERE, "Domain authentication feature disabled ", icrestException);
            throw icrestException;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching all Domains ", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException { 
        boolean result = Boolean.FALSE;
        try {
            // The identifier must parse as a long; a non-numeric id fails in Long.valueOf and ends
            // as GENERAL_ERROR.
            result = ZohoTransmailDKIM.getInstance().deleteDKIMRecord(Long.valueOf(identifier));
            // A false result from the DKIM service becomes UNSUPPORTED_OPERATION with code 410 and
            // a message localized for the current request.
            if (result != Boolean.TRUE) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                HttpServletRequest request = SecurityUtil.getCurrentRequest();
                icrestException.setCustomErrorCode("410");
                icrestException.setCustomErrorMessage(AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.deletedomainfail"));
                throw icrestException;
            }
            return result;
        } catch (ICRESTException icrestException) {
            throw icrestException;
        }catch( Exception ex) { 
             LOGGER.log(Level.SEVERE, "Error occured while deleting  the Domain" , ex); 
             throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
         try {
            boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
            boolean isDomainLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
            
            // The domain id comes from the URI rather than the body, and must parse as a long.
            long identifier = Long.valueOf(String.valueOf(restURI.getResourceIdentifer()));
            // When present, domain_status must be an Integer in the body, because it is cast
            // directly.
            Integer domain_status = resourceObject.get("domain_status") != null ? (Integer)resourceObject.get("domain_status"): null;
            // Deactivating an authenticated domain is allowed even when the feature or limit blocks other changes
            boolean isInActiveDomain = domain_status != null && domain_status == 3 && ZohoTransmailDKIM.getInstance().isDomainAuthenticated(identifier);
            
            // Trace: domain_status 3 on an authenticated domain passes even with the limit
            // reached. Any other status, or 3 on an unauthenticated domain, is blocked the same
            // way create is. isDomainAuthenticated is called only when the status is 3.
            if (isInActiveDomain == false && (isFeatureEnabled == false || isDomainLimitExceed == true)) {
                ICRESTException limitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                limitExceedExp.setCustomErrorCode("801");
                throw limitExceedExp;
            }

            WriteResourceObject wro = new WriteResourceObject(restURI);
            String action_type = (String) resourceObject.get("action_type");

            // action_type decides the work. A missing value fails here and ends as GENERAL_ERROR;
            // an unrecognised value returns the result with no properties.
            if (action_type.equals("status_change")) {
                String result = "failure";
                // Without domain_status, nothing is updated and the reply reports failure.
                if (domain_status != null) {
                    ZohoTransmailDKIM.getInstance().updateDomainStatus(identifier, domain_status);
                    result = "success";
                }
                wro.addCustomProperty("domain_status_change", result);
            } else if (action_type.equals("validate_domain")) {
                // Validation returns the published DKIM selector and reports success whenever the
                // lookup does not throw.
                JSONObject resultObj = ZohoTransmailDKIM.getInstance().getPublishedDKIMSelector(identifier);
                wro.addCustomProperty("validated_dkim_record", resultObj);
                wro.addCustomProperty("domain_validated", "success");
            }
            return wro;
        } catch (ICRESTException icrestException) {
            // ICRESTExceptions keep their custom code by being rethrown before the generic
            // handler.
            LOGGER.log(Level.SEVERE, "Domain authentication patch - limit exceed exception", icrestException);
            throw icrestException;
        }catch( Exception e) { 
             LOGGER.log(Level.SEVERE, "Error occured while Updating the Domain " , e); 
             throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
