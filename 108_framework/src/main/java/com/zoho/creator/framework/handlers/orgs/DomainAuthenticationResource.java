/*
 * Serves REST calls that manage sender-domain authentication records. create fetches a DKIM record
 * for a domain name and, if the record has both host fields, adds an SPF setting and the domain
 * id. fetchAll returns verified sender domains, unless ZeptoMailProcessor reports sender addresses
 * as imported; then it returns an empty list and a redirect URL. delete removes a record by
 * numeric id, and patch either changes a domain's status or returns its published DKIM selector.
 * create and patch check the plan feature and the usage limit, fetchAll checks only the feature,
 * and every method turns unexpected exceptions into a GENERAL_ERROR ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.processor.zeptomail.ZeptoMailProcessor;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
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

public class DomainAuthenticationResource extends ICRESTResourceHandler 
{

	private static final Logger LOGGER = Logger.getLogger(DomainAuthenticationResource.class.getName());
	
	/**
	 * The feature and limit checks run before any record is fetched. Once they pass, a lookup that
	 * lacks host data still returns normally, with result set to "failure" instead of an
	 * exception.
	 */
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException 
	{
		try
		{
			boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
			boolean isDomainLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);
			
			// A disabled feature and a reached limit give the same custom code, so the caller
			// cannot tell which check failed.
			if(isFeatureEnabled == false || isDomainLimitExceed) 
			{
				ICRESTException exp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				exp.setCustomErrorCode("801");
				throw exp;
			}
			
			WriteResourceObject wro = new WriteResourceObject(restURI);
			String result = "success";
			// domain_name is cast straight to String, so a non-string value throws
			// ClassCastException, which the generic catch turns into GENERAL_ERROR.
			String domain_name = (String) resourceObject.get("domain_name");
			JSONObject resultObj = ZohoTransmailDKIM.getInstance().fetchDKIMRecord(domain_name);
			// Both host_value and host_name must be present before SPF and domain_id are added.
			// domain_id is read with get, so if it is absent a JSONException ends in
			// GENERAL_ERROR.
			if(resultObj.has("host_value") && resultObj.has("host_name"))
			{
				resultObj.put("SPF", ServerSettings.getCreatorProperty("SPF_RECORD"));
				wro.addCustomProperty("domain_id", resultObj.get("domain_id").toString());
				wro.addCustomProperty("domain_name", domain_name);
			}
			else
			{
				result = "failure";
			}
			// dkim_record is attached on both paths, so a failure response still carries whatever
			// the lookup returned, only without SPF.
			wro.addCustomProperty("dkim_record", resultObj);
			wro.addCustomProperty("result", result);
			return wro;
		}
		catch(ICRESTException icrestException)
		{
			// ICRESTExceptions, including the 801 thrown above, are rethrown unchanged so their
			// custom code reaches the response.
			LOGGER.log(Level.SEVERE, "Domain authentication create - limit exceed exception",icrestException);
			throw icrestException;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while Adding DKIM for a domain ", e);
			// Any other failure is replaced by GENERAL_ERROR, and the cause is kept only in the
			// log.
			ICRESTException icrestException = new ICRESTException(
					ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		// This flag is computed outside the try so both catch blocks can attach it to the error.
		// An exception from this call is therefore not wrapped.
		boolean isZeptoMailEnabled =  AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZEPTOMAIL);

		try
		{
			// Only the feature flag gates listing; the usage limit is not checked, so domains can
			// still be listed after the limit is reached.
			if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION) == false) 
			{
				ICRESTException exp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				exp.setCustomErrorCode("808");
				throw exp;
			}
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			boolean isZeptoMailIntegrated = ZeptoMailProcessor.getInstance().isZemSenderAddressImported();

			// These flags are set on the response representation, not on the list items, so they
			// appear even when the list is empty.
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_enabled", isZeptoMailEnabled);
			restURI.getRESTRepresentation().addCustomProperty("is_zeptomail_integrated", isZeptoMailIntegrated);

			// When addresses are imported, no domains are listed: the caller gets an empty list
			// plus the redirect URL.
			if (isZeptoMailIntegrated)
			{
				restURI.getRESTRepresentation().addCustomProperty("zem_domain_redirect_url", DataModelConstants.ZEPTOMAIL_EXTERNAL_DOMAIN+"/#domains");
			}
			else {
				JSONArray domainsArr = SenderEmailProcessor.getInstance().showVerifiedDomains();
				// Each verified-domain JSON object becomes one resource object, in the order
				// returned.
				for(int i=0;i<domainsArr.length();i++)
				{
					JSONObject domainObj = domainsArr.getJSONObject(i);
					resultObjList.add(new DefaultResourceObject(domainObj));
				}
			}
			return resultObjList;
		}
		catch(ICRESTException icrestException)
		{
			LOGGER.log(Level.SEVERE, "Domain authentication feature disabled ",icrestException);
			// Both error paths attach is_zeptomail_enabled, so the flag is present whether the
			// call succeeds or fails.
			icrestException.addCustomData("is_zeptomail_enabled",isZeptoMailEnabled);
			throw icrestException;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching all Domains ", ex); 
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.addCustomData("is_zeptomail_enabled",isZeptoMailEnabled);
			throw icrestException;
		}
	}
	
	/**
	 * The identifier must parse as a Long. A non-numeric value throws NumberFormatException and
	 * becomes GENERAL_ERROR.
	 */
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException
	{
		boolean result = Boolean.FALSE;
		try
		{
			 result =  ZohoTransmailDKIM.getInstance().deleteDKIMRecord(Long.valueOf(identifier));
			
			// result is a primitive boolean, so this test is simply "not deleted". A failed delete
			// throws code 410 with a localized message built from the current request, so the
			// method only ever returns true.
			if(result != Boolean.TRUE)
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				icrestException.setCustomErrorCode("410");
				icrestException.setCustomErrorMessage(AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.emailmanagement.deletedomainfail"));
				throw icrestException;
			}
		}
		catch(ICRESTException icrestException)
		{
			// Rethrown without logging, so the 410 error keeps its code and message.
			throw icrestException;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occured while deleting  the Domain", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return result;
	}

	/**
	 * The domain comes from the URI identifier, and action_type in the body selects what to do.
	 */
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException 
	{
		try 
		{
			boolean isFeatureEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.DOMAIN_AUTHENTICATION);
			boolean isDomainLimitExceed = UsageLimit.isUsageLimitReached(Limit.DOMAIN_AUTHENTICATION);

			// The URI identifier is converted through its string form. A non-numeric identifier
			// ends in GENERAL_ERROR.
			long identifier = Long.valueOf(String.valueOf(restURI.getResourceIdentifer()));
			// domain_status is optional, but if present it is cast to Integer, so a value of
			// another type throws and becomes GENERAL_ERROR.
			Integer domain_status = resourceObject.get("domain_status") != null ? (Integer) resourceObject.get("domain_status"): null;
			// A request for status 3 on a domain that isDomainAuthenticated reports as
			// authenticated bypasses the plan and limit gate below. Because of the && order,
			// isDomainAuthenticated is only called when the status is 3. For example, with the
			// feature disabled, status 3 on an authenticated domain proceeds, while status 1 gets
			// 801.
			boolean isInActiveDomain = (domain_status != null && domain_status == 3 && ZohoTransmailDKIM.getInstance().isDomainAuthenticated(identifier));
			
			if(isInActiveDomain == false && (isFeatureEnabled == false || isDomainLimitExceed)) 
			{
				ICRESTException exp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				exp.setCustomErrorCode("801");
				throw exp;
			}
			WriteResourceObject wro = new WriteResourceObject(restURI);
			// action_type must be present: calling equals on a null value throws
			// NullPointerException, which becomes GENERAL_ERROR.
			String action_type = (String) resourceObject.get("action_type");
			if(action_type.equals("status_change"))
			{
				String result = "failure";
				// A status_change without domain_status reports failure instead of throwing.
				if(domain_status != null)
				{
					ZohoTransmailDKIM.getInstance().updateDomainStatus(identifier,domain_status);
					result = "success";
				}
				wro.addCustomProperty("domain_status_change", result);
			}
			else if(action_type.equals("validate_domain"))
			{
				// validate_domain ignores domain_status and always reports success if the selector
				// lookup does not throw.
				JSONObject resultObj = ZohoTransmailDKIM.getInstance().getPublishedDKIMSelector(identifier);
				wro.addCustomProperty("validated_dkim_record", resultObj);
				wro.addCustomProperty("domain_validated", "success");
			}
			// An unrecognized action_type returns a response with no custom properties.
			return wro;
		}
		catch(ICRESTException icrestException)
		{
			LOGGER.log(Level.SEVERE, "Domain authentication patch - limit exceed exception",icrestException);
			throw icrestException;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while Updating the Domain ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
