/*
 * Gives read access to one profile's permission rows: the profile itself and its component, field,
 * function and action entries. Each entry kind has a has-any check, a full iterator and a lookup
 * by item id within this profile. Field entries can also be listed by page component id.
 */
package com.zoho.creator.metaobject.share;

import com.zoho.creator.entitymodel.appcreator.Profile_Action;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profile_Function;
import com.zoho.creator.entitymodel.appcreator.Profiles;

import java.util.Iterator;

public interface PermissionMeta {

	Long getApplicationId();

	Long getProfileId();

	Profiles getProfilesEntity();
	
	Boolean hasProfileComponentEntities();

	Iterator<Profile_Components> getProfileComponentEntities();

	Profile_Components getProfileComponentEntity(Long pageComponentId);

	Boolean hasProfileFieldsEntities();
	
	Iterator<Profile_Fields> getProfileFieldsEntities();
	
	Profile_Fields getProfileFieldsEntity(Long fieldId);
	
	Iterator<Profile_Fields> getProfileFieldEntities(Long pageComponentId);
	
	Boolean hasProfileFunctionEntities();
	
	Iterator<Profile_Function> getProfileFunctionEntities();
	
	Profile_Function getProfileFunctionEntity(Long functionId);
	
	Boolean hasProfileActionEntities();
	
	Iterator<Profile_Action> getProfileActionEntities();
	
	Profile_Action getProfileActionEntity(Long actionId);

}
