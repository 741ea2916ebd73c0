/*
 * Reads and updates one user's email address for a form, along with a permission value. fetch
 * loads the form from the numeric identifier and refuses while the app's changes are being
 * published. It then returns the stored alias and status for the user in the "orgs" path segment,
 * or a generated address with permission 4 if no alias row exists, together with the form's fields
 * template. update stores a permission for the same form and user. Any other failure is logged and
 * answered with null.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormEmailDataResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(FormEmailDataResource.class.getName());	
	
	/**
	 * The identifier is parsed as the form id. A non-numeric value or a failed lookup goes to the
	 * catch and returns null before any publish check runs.
	 */
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		ZCForm form = null;
		boolean isAppCurrentlyInPublish = false;
		try {
			form =MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(identifier));
			Long appId = form.getApplicationId();
			// The request is blocked only when environments are enabled for the app and a publish
			// is also in progress. Either condition alone lets it through.
			isAppCurrentlyInPublish = EnvironmentUtil.isEnvironmentEnabledForApp(appId) && PackageUtil.isAppCurrentlyInPublish(appId);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching  Form Email Data", e);
			return null;
		}
		// This check sits outside the try so that the publish exception reaches the caller instead
		// of being caught and turned into null.
		if(isAppCurrentlyInPublish) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("563");
			icrestException.setCustomErrorMessage("Changes are currently being published."
					+ "You can make further changes only after this publishing process is complete."
					+ "Please try again after sometime.");
			throw icrestException;
		}
		try {
			// The "orgs" path segment is read as the user's zuid. It keys the alias row lookup
			// and, when no row exists, the user lookup for a generated address.
			Long userZuid = Long.valueOf((String)restURI.getResourceIdentifer("orgs"));
			
			Row row = FormUtil.getFormEmailAliasAddressRow(form, userZuid);
			String formEmailId;
			Integer permission;
			if(row != null) {
				formEmailId = (String) row.get("ALIAS_EMAIL_ID");
				permission = (Integer) row.get("STATUS");
			}
			else {
				// With no stored row, the address is built as screen name, hyphen, form link id,
				// "@", email data domain. For example, screen name "dev1" and link id "orders"
				// give "dev1-orders@" followed by the domain.
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(userZuid);
				formEmailId = zcuser.getScreenName()+'-'+form.getFormLinkID()+"@"+CreatorQueryUtil.getEmailDataDomain();
				permission = 4;
			}
			JSONObject responseJson = new JSONObject();
			responseJson.put("email_id", formEmailId);
			responseJson.put("fields", FormUtil.getFieldsTemplate(form));
			responseJson.put("permission", permission);
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching  Form Email Data", e);
			return null;
		}
	}

	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject)
			throws ICRESTException {
			try {
				// Any value other than 3 is stored as 4, so 7 becomes 4. A missing "permission"
				// key fails on unboxing, and the catch logs it and returns null.
				Integer permission = (Integer)resourceObject.get("permission") == 3 ? 3: 4;
				ZCForm form =MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(identifier));
				Long userZuid = Long.valueOf((String)uri.getResourceIdentifer("orgs"));		
				// The permission is keyed by user zuid and form link id, not by the numeric form
				// id that was used to load the form.
				FormUtil.updateFormEmailDataPermission(userZuid, form.getFormLinkID(), permission);							
				WriteResourceObject wro = new WriteResourceObject(uri);
				return wro;
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error occured while updating permission for Form email data", e);
				return null;
			}
	}
	
}
