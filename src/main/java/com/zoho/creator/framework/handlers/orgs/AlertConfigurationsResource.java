/*
 * Serves alert configurations through REST by passing each call to BillingMetricsUtil, which holds
 * all the storage logic. fetch and update take a numeric identifier, fetchAll returns every
 * module's configuration in one object, create adds thresholds and recipients for a module, and
 * delete removes alerts based on a request parameter. Data-access failures are logged and answered
 * with GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.pricing.util.BillingMetricsUtil;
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

import org.json.JSONObject;

public class AlertConfigurationsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AlertConfigurationsResource.class.getName());
	private static final String MODULE_ID = "module_id";
	private static final String PERCENTAGES = "percentages";
	private static final String USERS = "users";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String IS_MODULE_DELETE = "is_module_delete";

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
            try {
                // The identifier must parse as a long; a non-numeric value raises
                // NumberFormatException, which the generic catch wraps in a RuntimeException
                // instead of an ICRESTException.
                return new DefaultResourceObject(BillingMetricsUtil.getAlertConfigurations(Long.parseLong(identifier)));
            } catch (DataAccessException ex) {
                LOGGER.log(Level.SEVERE, "Error occurred while fetching alert configurations under the specific Limit.", ex);
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
	}

        public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
            try {
                List<ResourceObject> resultObjList = new ArrayList<>();
                // The list always has exactly one element, wrapping the whole module result rather
                // than one object per module.
                resultObjList.add(new DefaultResourceObject(BillingMetricsUtil.getAlertConfigurationModules()));
                return resultObjList;
            } catch (DataAccessException ex) {
                LOGGER.log(Level.SEVERE, "Error occurred while fetching alert configurations under the all Limits.", ex);
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
        }

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
            try {
                JSONObject output = new JSONObject();
                JSONObject resource = resourceObject.toJSONObject();
                // The payload must carry module_id, percentages and users, for example
                // {"module_id": 7, "percentages": [50, 90], "users": [...]}. The arrays are passed
                // on as plain Java lists. A missing key throws a JSONException, which this catch
                // does not handle.
                BillingMetricsUtil.addAlertConfigurations(resource.getLong(MODULE_ID), resource.getJSONArray(PERCENTAGES).toList(), resource.getJSONArray(USERS).toList());
                output.put(STATUS, SUCCESS);

                ResourceObject ro = new DefaultResourceObject(output);
                WriteResourceObject wro = new WriteResourceObject(uri);
                wro.setResourceObject(ro);
                return wro;
            } catch (DataAccessException ex) {
                LOGGER.log(Level.SEVERE, "Error occurred while creating new alert configurations for the specific Limit.", ex);
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
	}

	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
            try {
                Long configId = Long.parseLong(identifier); 
                JSONObject payLoad = resourceObject.toJSONObject();
		// The presence of status decides the mode: a payload with status only switches the
		// configuration's status, even if users is also given. Without status, users is required
		// and replaces the recipient list.
		if(payLoad.has(STATUS)) {
                    BillingMetricsUtil.updateStatus(configId, payLoad.getBoolean(STATUS));
                } else {
                    BillingMetricsUtil.updateAlertUsers(configId, payLoad.getJSONArray(USERS).toList());
                }
                return new WriteResourceObject(uri, true);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Error occurred while updating user(s) in the specific percentage alert configuration.", ex);
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
        }

	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
            try {
                // parseBoolean gives true only for "true" in any letter case; a missing parameter
                // or any other text gives false, so the narrower delete is the default.
                boolean isModuleDelete = Boolean.parseBoolean(SecurityUtil.getCurrentRequest().getParameter(IS_MODULE_DELETE));
                BillingMetricsUtil.deleteModuleAlerts(Long.parseLong(identifier), isModuleDelete);
                // true is returned only after deleteModuleAlerts completes; any failure becomes
                // GENERAL_ERROR instead.
                return true;
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Error occurred while deleting one (or) multiple alert configurations under the specific limit.", ex);
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
	}
}
