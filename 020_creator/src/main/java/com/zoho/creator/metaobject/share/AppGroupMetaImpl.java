/*
 * Loads the ZC_Groups rows joined to MyAppGroup rows whose APPLICATION_ID matches the given id,
 * once, when the object is built. The constructor fills the EntityDataSet through fetchAllQueries.
 * getGroupEntities only reads that set, so changes made later in the database are not seen by an
 * existing instance.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;

import java.util.Iterator;

public class AppGroupMetaImpl implements AppGroupMeta {

	private EntityDataSet eds;
	
	
	protected AppGroupMetaImpl(Long applicationId) throws EntityConstructionException{
		this.eds = fetchAllQueries(applicationId);
	}
	
	private EntityDataSet fetchAllQueries(Long applicationId) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery groupsSelectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
		// Only ZC_Groups columns are selected, so the filled set holds ZC_Groups entities and no
		// MyAppGroup ones. MyAppGroup serves only as the join base and the filter table.
		groupsSelectQuery.addSelectColumn(new Column("ZC_Groups", "*"));
		groupsSelectQuery.addJoin(MyAppGroup.getReversedZcGroupIdJoin(1));
		groupsSelectQuery.setCriteria(new Criteria(new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0));
		eds.fill(groupsSelectQuery);
		return eds;
	}
	
	@Override
	public Iterator<ZC_Groups> getGroupEntities() {
		return eds.getEntities("ZC_Groups");
	}

}
