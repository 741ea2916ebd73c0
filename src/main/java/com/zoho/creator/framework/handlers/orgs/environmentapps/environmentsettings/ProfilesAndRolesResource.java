/*
 * Returns an environment app's access setup as a single resource: its internal profiles, roles,
 * portal profiles, app ID and app link name. Each group is read from the app's ZCAppResource,
 * filtered, and turned into a JSON array of objects holding an ID and a name, with IDs written as
 * strings. Any failure is logged and reported as GENERAL_ERROR with the cause attached.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps.environmentsettings;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.framework.handlers.orgs.environmentapps.EnvironmentSettingsResource;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilesAndRolesResource extends EnvironmentSettingsResource {
	private static final Logger LOGGER = Logger.getLogger(ProfilesAndRolesResource.class.getName());

	@Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try{
			Long envAppId = getEnvironmentAppId(uri);
			ZCAppResource resource = (ZCAppResource) MetaManagerBeanImpl.getInstance().getResource(envAppId);
			Iterator<Profiles> profilesIter = resource.getActiveProfileEntities();

			JSONObject resultJSON = new JSONObject();
			JSONArray profilesArray = new JSONArray();

			while(profilesIter.hasNext()){
				Profiles profile = profilesIter.next();
				// Keeps only type 1 profiles other than Administrator and Developer. A type 1
				// profile named Sales is listed, a type 1 Administrator is skipped, and every
				// profile of another type is skipped.
				if(!(profile.getType() == 1 && !(profile.getName().equals("Administrator") || profile.getName().equals("Developer")))) 
					continue;

				JSONObject profilesJSON = new JSONObject();
				profilesJSON.put("profile_id", profile.getProfileId().toString());
				profilesJSON.put("profile_name", profile.getName());
				profilesArray.put(profilesJSON);
			}

			resultJSON.put("profiles", profilesArray);

			// Roles are listed without any filtering.
			Iterator<Roles> rolesIter = resource.getRoleEntities();
			JSONArray rolesArray = new JSONArray();

			while(rolesIter.hasNext()){
				Roles role = rolesIter.next();
				JSONObject roleJSON = new JSONObject();
				roleJSON.put("role_id", role.getRoleId().toString());
				roleJSON.put("role_name", role.getName());
				rolesArray.put(roleJSON);
			}

			resultJSON.put("roles", rolesArray);

			Iterator<Profiles> portalProfilesIter = resource.getCustomerProfileEntities();	
			JSONArray portalProfilesArray = new JSONArray();

			while(portalProfilesIter.hasNext()){
				Profiles profile = portalProfilesIter.next();
				// From the customer profiles, only those of type 2 are listed.
				if(!(profile.getType() == 2)) 
					continue;

				JSONObject profilesJSON = new JSONObject();
				profilesJSON.put("profile_id", profile.getProfileId().toString());
				profilesJSON.put("profile_name", profile.getName());
				portalProfilesArray.put(profilesJSON);
			}

			resultJSON.put("portal_profiles", portalProfilesArray);

			// The app ID is written as a string, like the profile and role IDs.
			resultJSON.put("app_id", String.valueOf(envAppId));
			// This second lookup by the same ID supplies the link name, which the resource object
			// used above does not provide here.
			resultJSON.put("app_link_name", MetaManagerBeanImpl.getInstance().getApplication(envAppId).getApplicationLinkName());
			
			// The list always holds exactly one resource object, so the whole result is in its
			// first entry.
			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>(1);
			resourceObjectList.add(new DefaultResourceObject(resultJSON));
			return resourceObjectList;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching Profiles and Roles", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
    }
}
