/*
 * Reports the domain state of a solution as one object: the domain clients currently reach, the
 * custom domain set on development, and whether that domain is verified. It reads the branding of
 * both the development app in the URL and its production app. Production's custom domain, when
 * set, replaces a default domain built from the development subdomain. Verification is checked
 * only when both environments carry the same custom domain.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.solution.util.SolutionsRebrandingUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomDomainResource extends ICRESTResourceHandler {
  
  private static final Logger LOGGER = Logger.getLogger(CustomDomainResource.class.getName());
  
  private static final String CURRENT_DOMAIN = "current_domain";
  
  private static final String DEVELOPMENT_DOMAIN = "development_domain";
  
  private static final String IS_VERIFIED = "is_verified";
  
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri resourceUri) throws ICRESTException {
    List<ResourceObject> resourceObjects = new ArrayList<>();
    try {
      DefaultResourceObject resourceObject = new DefaultResourceObject();
      Long developmentAppId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      Service_Branding developmentBranding = SolutionsRebrandingUtil.getServiceBranding(developmentAppId);
      ZCService developmentService = MetaManagerBeanImpl.getInstance().getService(developmentAppId);
      Long productionAppId = EnvironmentUtil.getProductionAppID(developmentAppId);
      Service_Branding productionBranding = SolutionsRebrandingUtil.getServiceBranding(productionAppId);
      String developmentCustomDomain = developmentBranding.getCustomDomain();
      String productionCustomDomain = productionBranding.getCustomDomain();
      // Removes "-development" from the development subdomain to get the base subdomain; for
      // example, "crm-development" becomes "crm". replace removes every occurrence of the text,
      // not only a trailing one.
      String defaultSubDomain = developmentBranding.getSubdomain().replace("-development", "");
      String currentDomain = SolutionsRebrandingUtil.constructDefaultDomain(defaultSubDomain, developmentService.isZohoService());
      if(productionCustomDomain != null) {
        currentDomain = productionCustomDomain;
      }
      boolean isVerified = false;
      // Objects.equals treats two nulls as equal, so when neither environment has a custom domain
      // the lookup still runs, with a null domain; isVerified becomes true only when details are
      // found and report the domain as verified.
      if(Objects.equals(productionCustomDomain, developmentCustomDomain)) {
        ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(productionCustomDomain);
        isVerified = (zidDetails != null && zidDetails.isZCCustomDomainVerified(productionCustomDomain));
      }
      resourceObject.putOpt(CURRENT_DOMAIN, currentDomain);
      // This holds development's own custom domain, which can differ from current_domain or be
      // null.
      resourceObject.putOpt(DEVELOPMENT_DOMAIN, developmentCustomDomain);
      resourceObject.putOpt(IS_VERIFIED, isVerified);
      resourceObjects.add(resourceObject);
      return resourceObjects;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during customdomain fetchAll ", e);
      // Only the error code reaches the caller; the cause appears only in the log entry above.
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }    
  }
}
