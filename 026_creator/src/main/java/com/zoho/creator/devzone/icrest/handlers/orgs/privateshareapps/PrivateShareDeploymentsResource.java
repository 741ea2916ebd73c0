/*
 * REST handler for deploying a developer application, named by the parent identifier in the URL,
 * to private share clients. fetch parses the developer app id and a client app id and returns the
 * service's deployment details for that pair. create always reads deployment_app_version_id from
 * the body and then takes one of two paths: a single-client request when the body has client_id,
 * or a group request chosen by deployment_type. Every failure, including a bad number, is
 * converted by DevZoneICRESTUtil.getICRESTException.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.privateshareapps;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.customapp.rest.service.PrivateShareDeploymentService;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import org.json.JSONObject;

public class PrivateShareDeploymentsResource extends ICRESTResourceHandler {

  @Override
  public ResourceObject fetch(ICRESTUri resourceUri, String resourceIdentifier) throws ICRESTException {
    try {
      // The parent identifier is cast to String and parsed, so a non-numeric value throws
      // NumberFormatException, which the catch below converts like any other error.
      long devAppId = Long.parseLong((String) resourceUri.getParentIdentifier());
      long clientAppId = Long.parseLong(resourceIdentifier);
      JSONObject response = PrivateShareDeploymentService.getPrivateShareClientDeploymentDetails(devAppId, clientAppId);
      return new DefaultResourceObject(response);
    }
    catch (Exception e) {
      throw DevZoneICRESTUtil.getICRESTException(e);
    }
  }

  @Override
  public WriteResourceObject create(ICRESTUri resourceUri, ResourceObject resourceObject) throws ICRESTException {
    try {
      long devAppId = Long.parseLong((String) resourceUri.getParentIdentifier());
      long deploymentAppVersionId = resourceObject.getLong("deployment_app_version_id");

      // The presence of client_id selects the single-client path; without it the body must carry
      // deployment_type, because getInt is called on it unconditionally in the else branch.
      if (resourceObject.has("client_id")) {
        long clientId = resourceObject.getLong("client_id");

        // validity_period and license_type come from query parameters rather than the body, and
        // each becomes -1 when absent. For example, a missing license_type gives -1 and the next
        // line picks TRIAL, while license_type=2 is looked up in LicenseType.VALUES through
        // fromValue.
        int validityPeriod = SecurityUtil.getCurrentRequest().getParameter("validity_period")!=null ? Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("validity_period")) : -1;
        int licenseTypeInt = SecurityUtil.getCurrentRequest().getParameter("license_type")!=null ? Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("license_type")) : -1;
        PrivateShareDataModelConstants.LicenseType licenseType = licenseTypeInt!=-1 ? DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.LicenseType.VALUES, Integer.valueOf(licenseTypeInt)) : PrivateShareDataModelConstants.LicenseType.TRIAL;

        PrivateShareDeploymentService.sendPrivateShareAppDeploymentRequest(devAppId, clientId, deploymentAppVersionId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL, licenseType, validityPeriod);
        // The written resource is identified by the client id, so the response refers to that
        // client's deployment.
        return new WriteResourceObject(resourceUri, Long.valueOf(clientId));
      }
      else {
        // deployment_type is an int mapped through fromValue onto a request type, which the
        // service then uses to choose the clients that receive the version.
        PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.VALUES , Integer.valueOf(resourceObject.getInt("deployment_type")));
        PrivateShareDeploymentService.sendPrivateShareAppDeploymentRequests(devAppId, deploymentAppVersionId, deploymentType);
        return new WriteResourceObject(resourceUri);
      }
    }
    catch (Exception e) {
      throw DevZoneICRESTUtil.getICRESTException(e);
    }
  }
}
