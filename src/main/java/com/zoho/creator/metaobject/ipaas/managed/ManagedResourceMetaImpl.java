/*
 * Loads one managed resource and its managed connections into an EntityDataSet and answers lookups
 * from that set. The given id may be an application id or an extension id. getInstance is the only
 * way to create an instance: it runs fetchAllQueries and, after logging any failure, replaces it
 * with a generic "Resource not found" exception. Both queries use the same OR criteria over the
 * app and extension resource tables, so only connections of matching resources are loaded.
 */
package com.zoho.creator.metaobject.ipaas.managed;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Managed_App_Resource;
import com.zoho.creator.entitymodel.appcreator.Managed_Connection;
import com.zoho.creator.entitymodel.appcreator.Managed_Extension_Resource;
import com.zoho.creator.entitymodel.appcreator.Managed_Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManagedResourceMetaImpl implements ManagedResourceMeta {
	
	private static final Logger LOGGER = Logger.getLogger(ManagedResourceMetaImpl.class.getName());
	/**
	 * Set only by the private constructor and read by both getters.
	 */
	private EntityDataSet eds;
	
	private ManagedResourceMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * Any exception from loading is logged and replaced by a plain Exception that does not chain
	 * the original cause, so the details appear only in the log.
	 */
	public static ManagedResourceMeta getInstance(Long resourceId) throws Exception {
		LOGGER.log(Level.INFO, "#ManagedResourceMetaImpl :: ResourceId :: {0}", resourceId);
		EntityDataSet entityDataSet = null;
		try {
			entityDataSet = fetchAllQueries(resourceId);
			return new ManagedResourceMetaImpl(entityDataSet);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ManagedResourceMetaImpl Exception :: {0}", e);
			throw new Exception("Resource not found");
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent getInstance calls run their fills one at a time.
	 */
	private static synchronized EntityDataSet fetchAllQueries(Long resourceId) throws EntityConstructionException {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Managed_Resource"));
			selectQuery.addSelectColumn(new Column("Managed_Resource","*"));
			selectQuery.addSelectColumn(new Column("Managed_Extension_Resource","*"));
			selectQuery.addSelectColumn(new Column("Managed_App_Resource","*"));
			selectQuery.addJoin(Managed_Extension_Resource.getResourceIdJoin(1));
			selectQuery.addJoin(Managed_App_Resource.getResourceIdJoin(1));
			// The same id is tested against both id columns; for example, id 5 matches an app
			// resource with application id 5 or an extension resource with extension id 5.
			Criteria resourceCri = ZCCriteria.get(new Column("Managed_App_Resource","APPLICATION_ID"),resourceId,0);
			resourceCri = resourceCri.or(ZCCriteria.get(new Column("Managed_Extension_Resource","EXTENSION_ID"),resourceId,0));
			selectQuery.setCriteria(resourceCri);
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Managed_Connection"));
			selectQuery.addSelectColumn(new Column("Managed_Connection","*"));
			// Both resource tables are joined on RESOURCE_ID only so that the criteria can test
			// their id columns; only connection columns are selected.
			selectQuery.addJoin(new Join("Managed_Connection","Managed_App_Resource",new String[] {"RESOURCE_ID"},new String[] {"RESOURCE_ID"},1));
			selectQuery.addJoin(new Join("Managed_Connection","Managed_Extension_Resource",new String[] {"RESOURCE_ID"},new String[] {"RESOURCE_ID"},1));
			resourceCri = ZCCriteria.get(new Column("Managed_App_Resource","APPLICATION_ID"),resourceId,0);
			resourceCri = resourceCri.or(ZCCriteria.get(new Column("Managed_Extension_Resource","EXTENSION_ID"),resourceId,0));
			selectQuery.setCriteria(resourceCri);
		selectQueryList.add(selectQuery);
		
		entityDataSet.fill(selectQueryList);
		return entityDataSet;
	}

	@Override
	public Managed_Resource getManagedResourceEntity(){
		// Returns the first resource row without checking; if both the app and extension criteria
		// match, more than one row may be loaded, and on an empty set Iterator.next throws
		// NoSuchElementException.
		return (Managed_Resource)eds.getEntities("Managed_Resource").next();
	}

	@Override
	public Managed_Connection getManagedConnectionEntity(String originalLinkName) {
		// Matches connections whose ORIGINAL_LINK_NAME equals the given name and returns the first
		// match, or null if there is none.
		BeanPredicate predicate = new BeanPredicate("Managed_Connection", "ORIGINAL_LINK_NAME", originalLinkName, 0);
		Iterator<Managed_Connection> managedConnectionItr = eds.getEntities(predicate);
		return managedConnectionItr.hasNext() ? managedConnectionItr.next() : null;  
	}
}
