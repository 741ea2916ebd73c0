/*
 * Reads role rows from the Roles table through CreatorDataAccess. Each method builds a SelectQuery
 * and runs it in try-with-resources so the data set is closed. It then maps the rows to role IDs
 * or to RoleBean objects. Callers reach the class through the one eagerly built instance returned
 * by getInstance. The two ID lookups wrap ZCLSQLException in RuntimeException, while the per-app
 * listing lets it reach the caller.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.cda.CreatorDataAccess;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleProcessorImpl implements RoleProcessor {
    /**
     * Created when the class loads; the private constructor keeps this the only instance, and the
     * class holds no other state.
     */
    private static final RoleProcessor INSTANCE = new RoleProcessorImpl();

    private RoleProcessorImpl() {

    }

    public static RoleProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public Long getPrimaryRoleId(Long applicationId) throws UserException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));

        selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
        selectQuery.addSelectColumn(new Column("Roles", "APPLICATION_ID"));

        // The app's primary role is the row for this application whose PARENT_ROLE_ID is matched
        // against null; the two conditions are ANDed.
        Criteria criteria = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), applicationId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Roles", "PARENT_ROLE_ID"), null, 0));

        selectQuery.setCriteria(criteria);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

            // Only the first matching row is used, and getValue(1) is ROLE_ID because it was added
            // as the first select column. With no row, control falls through to the UserException
            // below.
            if (zcDataSet.next()) {
                return (Long) zcDataSet.getValue(1);
            }

        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        throw new UserException("Primary role does not exist in the app");
    }

    @Override
    public Map<Long, Long> getPrimaryRolesOfAllApps() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Roles"));

        selectQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
        selectQuery.addSelectColumn(new Column("Roles", "APPLICATION_ID"));

        // Here the primary role is picked by LEVEL matched against the string "1", not by a
        // missing parent, and no application filter is applied, so rows of every app are read.
        Criteria criteria = ZCCriteria.get(new Column("Roles", "LEVEL"), "1", 0);

        selectQuery.setCriteria(criteria);

        Map<Long, Long> appPrimaryRoleIds = new HashMap<>();

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                Long roleId = (Long) zcDataSet.getValue(1);
                Long applicationId = (Long) zcDataSet.getValue(2);
                // Keyed by application ID. If an app has several matching rows, the last one read
                // wins, and apps with no match are absent from the map.
                appPrimaryRoleIds.put(applicationId, roleId);
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return appPrimaryRoleIds;
    }

    @Override
    public List<RoleBean> getAllUserRolesOfApp(long applicationId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Roles"));

        selectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Roles", "PARENT_ROLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Roles", "NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Roles", "DESCRIPTION"));

        Criteria criteria = ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), applicationId,
                0);

        selectQuery.setCriteria(criteria);

        List<RoleBean> userRoles = new ArrayList<>();
        // ZCLSQLException is declared rather than caught here, so database failures reach the
        // caller unchanged.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                RoleBean roleBean = new RoleBean();
                // Values are read by column name. ROLE_ID is unboxed to a primitive long, while
                // PARENT_ROLE_ID stays a boxed Long so a null parent, as on the primary role, is
                // kept.
                roleBean.setRoleId((long) zcDataSet.getValue("ROLE_ID"));
                roleBean.setParentRoleId((Long) zcDataSet.getValue("PARENT_ROLE_ID"));
                roleBean.setName((String) zcDataSet.getValue("NAME"));
                // DESCRIPTION is passed on as the stream object the data set returns, not
                // converted to text.
                roleBean.setDescription((ByteArrayInputStream) zcDataSet.getValue("DESCRIPTION"));
                userRoles.add(roleBean);
            }
        }
        return userRoles;
    }
}
