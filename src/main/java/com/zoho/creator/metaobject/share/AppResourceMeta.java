/*
 * Gives read access to one application's owner, edit-support, role, profile and group-link rows.
 * Roles and profiles can be fetched all at once, by id, by name or by a predicate. The
 * implementation's predicate forms accept only predicates for their own table.
 */
package com.zoho.creator.metaobject.share;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Edit_Support_Application;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;

import java.util.Iterator;

public interface AppResourceMeta {

	Long getApplicationId();

	Application_Owner getApplicationOwnerEntity();
	
	Edit_Support_Application getEditSupportApplicationEntity();

	Iterator<Roles> getRoleEntities();
	
	Roles getRoleEntity(Long roleId);
	
	Roles getRoleEntity(String roleName);
	
	Iterator<Roles> getRoleEntities(BeanPredicate beanPredicate);

	Iterator<Profiles> getProfileEntities();
	
	Profiles getProfileEntity(Long profileId);
	
	Profiles getProfileEntity(String profileName);
	
	Iterator<Profiles> getProfileEntities(BeanPredicate beanPredicate);

	Iterator<MyAppGroup> getMyAppGroupEntities();
	
	Iterator<MyAppGroup> getMyAppGroupEntities(BeanPredicate beanPredicate);
	
}
