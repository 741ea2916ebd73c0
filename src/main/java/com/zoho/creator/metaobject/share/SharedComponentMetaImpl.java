/*
 * Loads the sharing metadata of one page component eagerly at construction and answers lookups
 * from the loaded entity data set. The isForm flag chooses which table is read alongside
 * Component_Settings: Sharing_Rules for forms and Shared_Components otherwise. The resource ids
 * referenced by those rows then drive a second fill, which loads the matching Unique_Resources
 * rows that the resource getters read. Errors while building the entities surface as unchecked
 * RuntimeExceptions.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Shared_Components;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SharedComponentMetaImpl implements SharedComponentMeta{

	private Long componentId;
    private EntityDataSet entityDataSet;
    
    /**
     * isForm must not be null. fetchAllQueries unboxes it in an if test, so a null would throw
     * NullPointerException here.
     */
    protected SharedComponentMetaImpl(Long componentId, Boolean isForm){
        this.componentId = componentId;
        this.entityDataSet = fetchAllQueries(componentId, isForm);
    }
    
    private static EntityDataSet fetchAllQueries(Long componentId, Boolean isForm){
        EntityDataSet entityDataSet = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
        try{
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
            selectQuery.addSelectColumn(new Column("Component_Settings","*"));
            selectQuery.setCriteria(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), componentId, 0));
            selectQueryList.add(selectQuery);

            Set<Long> resourceIds = null;
            if(isForm){
                selectQuery = new SelectQueryImpl(Table.getTable("Sharing_Rules"));
                selectQuery.addSelectColumn(new Column("Sharing_Rules","*"));
                selectQuery.setCriteria(new Criteria(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), componentId, 0));
                selectQueryList.add(selectQuery);
                // Component_Settings and Sharing_Rules are filled in one call from the query list,
                // so the rules can be read back straight away in the loop below.
                entityDataSet.fill(selectQueryList);
                Iterator<Sharing_Rules> iterator = entityDataSet.getEntities("Sharing_Rules");
                if(iterator.hasNext()){
                    resourceIds = new HashSet<Long>();
                    while(iterator.hasNext()){
                        Sharing_Rules sharing_Rules = iterator.next();
                        // Both ends of each rule are collected, and the set drops repeats. For
                        // example, rules 5→7 and 7→9 give {5, 7, 9}.
                        resourceIds.add(sharing_Rules.getShareFromId());
                        resourceIds.add(sharing_Rules.getShareToId());
                    }
                }
            }
            else{
                selectQuery = new SelectQueryImpl(Table.getTable("Shared_Components"));
                selectQuery.addSelectColumn(new Column("Shared_Components","*"));
                selectQuery.setCriteria(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), componentId, 0));
                selectQueryList.add(selectQuery);
                entityDataSet.fill(selectQueryList);
                Iterator<Shared_Components> iterator = entityDataSet.getEntities("Shared_Components");
                if(iterator.hasNext()){
                    resourceIds = new HashSet<Long>();
                    while(iterator.hasNext()){
                        Shared_Components sharedComponents = iterator.next();
                        // For components that are not forms, each Shared_Components row
                        // contributes its single resource id.
                        resourceIds.add(sharedComponents.getResourceId());
                    }
                }
            }
            // The resource query is skipped when no ids were found. No criteria is built from an
            // empty array, and the data set simply holds no Unique_Resources rows.
            if(resourceIds != null && !resourceIds.isEmpty()){
                selectQuery = new SelectQueryImpl(Table.getTable("Unique_Resources"));
                selectQuery.addSelectColumn(new Column("Unique_Resources","*"));
                // The criteria is built over the whole collected id array, so one query fetches
                // every referenced resource row.
                selectQuery.setCriteria(new Criteria(new Column("Unique_Resources","RESOURCE_ID"), resourceIds.toArray(), 8));
                entityDataSet.fill(selectQuery);
            }
        }
        catch(EntityConstructionException exp){
            // The checked EntityConstructionException is rethrown as an unchecked exception, so
            // the constructor declares no exceptions.
            throw new RuntimeException(exp);
        }
        return entityDataSet;
    }

	@Override
	public Long getPageComponentId() {
		return this.componentId;
	}

	@Override
	public Component_Settings getComponentSettingEntity() {
		 Iterator<Component_Settings> iterator = entityDataSet.getEntities("Component_Settings");
         return iterator.hasNext()?iterator.next():null;
	}

	@Override
	public Iterator<Sharing_Rules> getSharingRuleEntities() {
		// Sharing_Rules rows are loaded only when the instance was built for a form.
		return entityDataSet.getEntities("Sharing_Rules");
	}

	@Override
	public Sharing_Rules getSharingRuleEntity(Long sharingRuleId) {
		// Looks up the rule by primary key in the loaded data; a null id returns null instead of
		// building a key.
		return sharingRuleId != null ? (Sharing_Rules)entityDataSet.getEntity("Sharing_Rules", new Sharing_Rules.SharingRulesEntityKey(sharingRuleId.longValue())) : null;
	}

	@Override
	public Iterator<Shared_Components> getSharedComponentsEntities() {
		return entityDataSet.getEntities("Shared_Components");
	}

	@Override
	public Unique_Resources getUniqueResourcesEntity(Long resourceId) {
        // Only resources referenced by the loaded sharing rules or shared components are present;
        // a null id returns null.
        return resourceId != null ? (Unique_Resources)entityDataSet.getEntity("Unique_Resources", new Unique_Resources.UniqueResourcesEntityKey(resourceId.longValue())) : null;
	}

    @Override
    public Iterator<Unique_Resources> getUniqueResourcesEntities(BeanPredicate beanPredicate) {
        // Predicates on any other table are refused with a RuntimeException, so this getter only
        // ever filters the loaded Unique_Resources rows.
        if(!beanPredicate.getTableName().equals("Unique_Resources")){
            throw new RuntimeException("Only Bean Predicate to Unique_Resources table are supported. ");
        }
        return entityDataSet.getEntities(beanPredicate);
    }
}
