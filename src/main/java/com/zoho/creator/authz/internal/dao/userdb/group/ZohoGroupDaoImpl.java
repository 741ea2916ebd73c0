/*
 * Returns one page of Zoho_Groups ZOHO_GROUP_ID values, parsed to long and ordered by GROUP_ID.
 * pageNo counts from 1 and batchSize is the page length. The stored ids are strings, and each one
 * is converted as it is read.
 */
package com.zoho.creator.authz.internal.dao.userdb.group;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.group.ZohoGroupDao;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;

public class ZohoGroupDaoImpl extends ZohoGroupDao
{
	@Override
	public List<Long> getPersonalGroupIds(int pageNo, int batchSize)  throws ZCLSQLException
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Zoho_Groups"));
		query.addSelectColumn(Column.getColumn("Zoho_Groups", "ZOHO_GROUP_ID"));
        // A fixed sort on GROUP_ID gives consecutive pages a stable order, so rows are neither
        // repeated nor skipped between calls.
        query.addSortColumn(new SortColumn(Column.getColumn("Zoho_Groups", "GROUP_ID"),true));
        query.setCriteria((ZCCriteria.get(Column.getColumn("Zoho_Groups", "ZOHO_GROUP_ID"),"",1)));
        
        // For example, pageNo 3 with batchSize 50 gives startIndex 100 and Range(101, 50), which
        // is rows 101 to 150; pageNo 1 starts at row 1.
        int startIndex = (pageNo - 1) * batchSize;
        int range = batchSize;
        query.setRange(new Range(startIndex + 1, range));
        
        List<Long> groupIds = new ArrayList();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
        {
        	while(dataSet.next())
        	{
            	String zoho_group_id = (String) dataSet.getValue("ZOHO_GROUP_ID"); 
            	// Long.parseLong throws NumberFormatException if a stored id is not a plain
            	// decimal number.
            	groupIds.add(Long.parseLong(zoho_group_id));
            }
        }
        return groupIds;
	}
}
