/*
 * Declares read access to one page component's sharing metadata: its settings, its sharing rules
 * or shared-component rows, and the unique resources they refer to.
 */
package com.zoho.creator.metaobject.share;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Shared_Components;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.Iterator;

public interface SharedComponentMeta {
	
	Long getPageComponentId();
	Component_Settings getComponentSettingEntity();
	
	Iterator<Sharing_Rules> getSharingRuleEntities();
	Sharing_Rules getSharingRuleEntity(Long ruleId);
	
	Iterator<Shared_Components> getSharedComponentsEntities();
	
	Unique_Resources getUniqueResourcesEntity(Long resourceId);
	/**
	 * The predicate must name the Unique_Resources table.
	 */
	Iterator<Unique_Resources> getUniqueResourcesEntities(BeanPredicate beanPredicate);
	
	
}
