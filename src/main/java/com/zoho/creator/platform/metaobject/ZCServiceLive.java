/*
 * Loads the Service_Live rows for one service id and reports the live row and its status from the
 * loaded set.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Service_Live;

import java.util.Iterator;

public class ZCServiceLive {
	private EntityDataSet liveDetails;

	private ZCServiceLive(EntityDataSet eds) {
		liveDetails = eds;
	}
	
	public static ZCServiceLive getInstance (Long serviceId) throws Exception {
		return new ZCServiceLive(fetchLiveDetails(serviceId));
	}
	
	private static EntityDataSet fetchLiveDetails(Long serviceId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery select = new SelectQueryImpl(new Table("Service_Live"));
		Criteria criteria = CDACriteria.get(new Column("Service_Live", "SERVICE_ID"), serviceId, 0);
		
		setSQProperties(select, null, criteria);
		eds.fill(select);
		
		return eds;
	}
	
	/**
	 * Returns the first loaded row, or null when the service has none.
	 */
	public Service_Live getServiceLiveEntity() {
		Iterator<Service_Live> serviceLives = liveDetails.getEntities("Service_Live");
		return serviceLives.hasNext() ? serviceLives.next() : null;
	}
	
	/**
	 * Reads the status of the first row only; a service with no live row counts as not live.
	 */
	public boolean hasServiceLive() {
		Iterator<Service_Live> serviceLives = liveDetails.getEntities("Service_Live");
		return serviceLives.hasNext() ? serviceLives.next().getStatus() : false;
	}
	
	/**
	 * Selects all columns; joins may be null, and the only caller here passes null.
	 */
	protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
		query.addSelectColumn(new Column(null, "*"));
		
		if (joins != null) {
			for (Join join : joins) {
				query.addJoin(join);
			}
		}
		query.setCriteria(criteria);
	}
}
