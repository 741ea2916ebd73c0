/*
 * Finds Sharing_Rules rows that refer to any of a given set of resource ids and maps each rule id
 * to its PAGE_COMPONENT_ID, through one shared instance that holds no fields.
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
import com.zoho.creator.authz.processor.SharingRulesProcessor;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharingRulesProcessorImpl implements SharingRulesProcessor {

    private static final SharingRulesProcessor INSTANCE = new SharingRulesProcessorImpl();

    private SharingRulesProcessorImpl() {}

    public static SharingRulesProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * A rule is included when either SHARE_FROM_ID or SHARE_TO_ID matches one of the ids, since
     * the two criteria are joined with or; a rule linking two given resources is still one row and
     * one map entry.
     */
    @Override
    public Map<Long, Long> getRuleFormMapForResources(Set<Long> resourceIds) throws UserException {
        SelectQuery sharingRulesQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
        sharingRulesQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "SHARING_RULE_ID"));
        sharingRulesQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "PAGE_COMPONENT_ID"));
        Criteria criteria = ZCCriteria.get(Column.getColumn("Sharing_Rules", "SHARE_FROM_ID"), resourceIds.toArray(), 8);
        criteria = criteria.or(ZCCriteria.get(Column.getColumn("Sharing_Rules", "SHARE_TO_ID"), resourceIds.toArray(), 8));
        sharingRulesQuery.setCriteria(criteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sharingRulesQuery);){
            // The first next() decides the result: no rows return the immutable Map.of(), while
            // any rows return a mutable HashMap, so callers cannot count on being able to add to
            // the result.
            if (zcDataSet.next()) {
                Map<Long, Long> ruleFormMap = new HashMap<Long, Long>();
                do {
                    Long ruleId = (Long) zcDataSet.getValue(1);
                    // Column 2 is PAGE_COMPONENT_ID, following the select order, and is stored
                    // under the rule id from column 1.
                    Long formId = (Long) zcDataSet.getValue(2);
                    ruleFormMap.put(ruleId, formId);
                } while (zcDataSet.next());
                return ruleFormMap;
            }
        }
        catch (ZCLSQLException exception) {
            // SQL failures are wrapped in UserException, the checked type this method declares.
            throw new UserException(exception);
        }
        return Map.of();
    }
}
