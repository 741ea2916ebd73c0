/*
 * Resolves a domain name to a space id once, at construction. It queries Creator_Zids joined
 * through Spaceids and GApps_Domain in the public database, limited to the public DB account id
 * and the given domain name. The ZID of the returned Creator_Zids row becomes spaceId, and
 * isDomain reports whether one was found.
 */
package com.zoho.creator.metaobject.domain;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.metaprovider.MetaDataProvider;

public class DomainMetaImpl implements DomainMeta {
	
	/**
	 * Final and set only in the constructor, so an instance never re-queries or changes its
	 * answer.
	 */
	private final Long spaceId;
	protected DomainMetaImpl(String domainName) throws Exception{
		Row row = fetchAllQueries(domainName);
		// A null row leaves spaceId null, which isDomain then reports as false.
		this.spaceId = row != null ? (Long) row.get("ZID") : null;
	}
	
	private static Row fetchAllQueries(String domainName) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Creator_Zids"));
		query.addJoin(Spaceids.getCreatorUserIdJoin(2));
		query.addJoin(GApps_Domain.getSpaceIdCreatorUserIdJoin(2));
		query.addSelectColumn(new Column("Creator_Zids","*"));
		Criteria criteria = ZCCriteria.get(new Column("GApps_Domain","ZC_ACCOUNT_ID"),MetaDataProvider.getInstance().getPublicDBAccountId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("GApps_Domain","DOMAIN_NAME"),domainName,0));
		query.setCriteria(criteria);
		// Both criteria must match: the public DB account id and this exact domain name.
		return MetaDataProvider.getInstance().getPublicDBReadPersistence().get(query).getRow("Creator_Zids");
	}

	@Override
	public Boolean isDomain() {
		return spaceId != null;
	}

	@Override
	public Long getSpaceId() {
		return spaceId;
	}

}
