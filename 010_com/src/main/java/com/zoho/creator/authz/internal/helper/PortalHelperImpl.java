/*
 * Looks up portal records: the portal users of an application joined to their MyUsers rows, and
 * the portal registry id or application id stored against an IAM portal id in Customer_Portals. A
 * single shared instance is handed out through getInstance. It keeps no per-call state beyond the
 * logger, so its methods can be called in any order. Each lookup builds a SelectQuery, sets its
 * criteria and runs it. The two Customer_Portals lookups read only the first matching row.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.helper.PortalHelper;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.logging.Logger;

public class PortalHelperImpl implements PortalHelper {

    private static final Logger LOGGER = Logger.getLogger(PortalHelperImpl.class.getName());

    /**
     * Created eagerly when the class loads, and returned by every getInstance call.
     */
    private static final PortalHelper INSTANCE = new PortalHelperImpl();

    public static final PortalHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public DataObject getPortalUserDataObject(long applicationId) throws DataAccessException {
        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        select.addSelectColumn(new Column("MyUsers", "USER_ID"));
        select.addSelectColumn(new Column("MyUsers", "ZUID"));
        select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        // Both conditions must hold: the row belongs to the given application, and the joined
        // MyUsers ROLE matches the string "6".
        Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
        // Sorting on MYAPPUSER_ID gives the returned rows a fixed order instead of whatever order
        // the database produces.
        select.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));
        select.setCriteria(cri);
        return AppCreatorUtil.getPersistence().get(select);
    }

    @Override
    public Long getRegistryIdFromZaaid(Long zaaid) throws ZCLSQLException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), zaaid, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
            // If no row matches the IAM portal id, the method returns null. The try-with-resources
            // closes the data set on both paths.
            if(!dataSet.next()) {
                return null;
            }
            return (Long) dataSet.getValue("PORTAL_ID");
        }
    }

    @Override
    public Long getApplicationIdFromZaaid(Long zaaid) throws ZCLSQLException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), zaaid, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);){
            if(!dataSet.next()) {
                return null;
            }
            return (Long) dataSet.getValue("APPLICATION_ID");
        }
    }
}
