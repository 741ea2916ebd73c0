/*
 * Loads the sharing metadata of one page component into an EntityDataSet once, at construction,
 * and serves lookups from it. fetchAllQueries always queries Component_Settings. It then queries
 * either Sharing_Rules (forms) or Shared_Components (other components), and from those rows
 * gathers resource ids to load the matching Unique_Resources rows into the same set. The getters
 * only read that set, so none of them runs a query, and the data reflects the tables at
 * construction time.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Shared_Components;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SharedComponentMetaImpl implements SharedComponentMeta {

	private Long componentId;
	private EntityDataSet entityDataSet;

	protected SharedComponentMetaImpl(Long componentId, Boolean isForm) {
		this.componentId = componentId;
		// isForm is unboxed inside fetchAllQueries, so a null value throws NullPointerException
		// here.
		entityDataSet = fetchAllQueries(componentId, isForm);
	}

	private static EntityDataSet fetchAllQueries(Long componentId, Boolean isForm) {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		try {
			SelectQuery selectQuery;
			selectQuery = new SelectQueryImpl(Table.getTable("Component_Settings"));
			selectQuery.addSelectColumn(new Column("Component_Settings", "*"));
			selectQuery.setCriteria(new Criteria(new Column("Component_Settings",
					"PAGE_COMPONENT_ID"), componentId, 0));
			selectQueryList.add(selectQuery);
			Set<Long> resourceIds = null;
			if (isForm) {
				selectQuery = new SelectQueryImpl(Table.getTable("Sharing_Rules"));
				selectQuery.addSelectColumn(new Column("Sharing_Rules", "*"));
				selectQuery.setCriteria(new Criteria(new Column("Sharing_Rules",
						"PAGE_COMPONENT_ID"), componentId, 0));
				selectQueryList.add(selectQuery);
				// Runs the Component_Settings and Sharing_Rules queries in one fill; the rules
				// must be in the set before the loop below reads them.
				entityDataSet.fill(selectQueryList);
				Iterator<Sharing_Rules> iterator = entityDataSet.getEntities("Sharing_Rules");
				if (iterator.hasNext()) {
					resourceIds = new HashSet<>();
					while (iterator.hasNext()) {
						Sharing_Rules sharing_Rules = iterator.next();
						// Both ends of each rule go into one set, so rules (from 5, to 7) and
						// (from 5, to 9) yield the three ids {5, 7, 9}.
						resourceIds.add(sharing_Rules.getShareFromId());
						resourceIds.add(sharing_Rules.getShareToId());
					}
				}
			} else {
				selectQuery = new SelectQueryImpl(Table.getTable("Shared_Components"));
				selectQuery.addSelectColumn(new Column("Shared_Components", "*"));
				selectQuery.setCriteria(new Criteria(new Column("Shared_Components",
						"PAGE_COMPONENT_ID"), componentId, 0));
				selectQueryList.add(selectQuery);
				entityDataSet.fill(selectQueryList);
				Iterator<Shared_Components> iterator = entityDataSet.getEntities("Shared_Components");
				if (iterator.hasNext()) {
					resourceIds = new HashSet<>();
					while (iterator.hasNext()) {
						resourceIds.add(iterator.next().getResourceId());
					}
				}
			}
			// resourceIds stays null when the branch query returned no rows; then Unique_Resources
			// is not queried and the set holds none of its rows.
			if (resourceIds != null && !resourceIds.isEmpty()) {
				selectQuery = new SelectQueryImpl(Table.getTable("Unique_Resources"));
				selectQuery.addSelectColumn(new Column("Unique_Resources", "*"));
				selectQuery.setCriteria(new Criteria(new Column("Unique_Resources",
						"RESOURCE_ID"), resourceIds.toArray(), 8));
				entityDataSet.fill(selectQuery);
			}
		} catch (EntityConstructionException e) {
			// Wrapping keeps the checked exception out of the constructor's signature.
			throw new RuntimeException(e);
		}
		return entityDataSet;
	}

	@Override
	public Long getPageComponentId() {
		return componentId;
	}

	@Override
	public Component_Settings getComponentSettingEntity() {
		Iterator<Component_Settings> iterator = entityDataSet.getEntities("Component_Settings");
		// Returns the first Component_Settings row loaded, or null when there is none.
		return iterator.hasNext() ? iterator.next() : null;
	}

	@Override
	public Iterator<Sharing_Rules> getSharingRuleEntities() {
		// Rows exist here only for instances built with isForm true, since only that branch
		// queries Sharing_Rules.
		return entityDataSet.getEntities("Sharing_Rules");
	}

	@Override
	public Sharing_Rules getSharingRuleEntity(Long sharingRuleId) {
		// A null id returns null without a lookup; otherwise the id forms a one-value key into the
		// loaded Sharing_Rules rows.
		return sharingRuleId != null ? (Sharing_Rules) entityDataSet.getEntity("Sharing_Rules", new EntityKey(new Object[] { sharingRuleId })) : null;
	}

	@Override
	public Iterator<Shared_Components> getSharedComponentsEntities() {
		return entityDataSet.getEntities("Shared_Components");
	}

	@Override
	public Unique_Resources getUniqueResourcesEntity(Long resourceId) {
		// Finds only rows whose ids were collected from the loaded rules or shared components.
		return resourceId != null ? (Unique_Resources) entityDataSet.getEntity("Unique_Resources", new EntityKey(new Object[] { resourceId })) : null;
	}
	
	@Override
	public Iterator<Unique_Resources> getUniqueResourcesEntities(BeanPredicate beanPredicate) {
		// The predicate is applied to the in-memory set; any other table name is rejected with a
		// RuntimeException.
		if (beanPredicate.getTableName().equals("Unique_Resources")) {
			return entityDataSet.getEntities(beanPredicate);
		} else {
			throw new RuntimeException("Only Bean Predicate to Unique_Resources table are supported. ");
		}
	}

}
