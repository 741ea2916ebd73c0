/*
 * Overrides DBAccess hooks so that sorting, the primary-key fetch limit and criteria
 * transformation follow settings from a MockedRecordQuery. The constructor accepts only that type,
 * and the two later overrides cast the inherited recordQuery back to it to read its fetch limit
 * and optimization flag. addSortColumns looks up the record store's table and primary-key column
 * from form or module metadata. It adds the caller's sort columns first and then, when a direction
 * is known, the primary key as the last sort column.
 */
package com.zoho.creator.cpaunittest.mock.cpaimpl.tmodel.assit;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.assist.DBAccess;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class MockedDBAccess extends DBAccess {
    private static final Logger LOGGER = Logger.getLogger(MockedDBAccess.class.getName());

    public MockedDBAccess(MockedRecordQuery recordQuery, Long maxExecutionTime) {
        super(recordQuery, maxExecutionTime);
    }

    @Override
    public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns, Boolean internalPKSortColumnOrder) throws Exception {

        String tableName;
        String pkColName;

        RecordStore recordStore = recordQuery.getRecordStore();
        if (recordStore instanceof FormRecordStore) {
            ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
            tableName = form.getTableName();
            pkColName = form.getPKColumnName();
        } else if (recordStore instanceof ModuleRecordStore) {
            ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
            tableName = module.getTableName();
            pkColName = module.getTablePkColName();
        } else {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"RecordStore Instance", recordStore.getClass().getName()});
        }

        Column pkColumn = new Column(tableName, pkColName);

        // The caller's columns are added before the key column so they take precedence; an empty
        // list leaves the primary key as the only possible sort.
        if (!sortColumns.isEmpty()) {
            selectQuery.addSortColumns(sortColumns);
        }

        Boolean recordQueryDBSortOrder = recordQuery.isDBSortOrderAsc();
        Boolean dbSortOrder = null;

        // An explicit internalPKSortColumnOrder wins over the query's own order. For example,
        // internal false with query true gives false. If both are null, no primary-key sort is
        // added at all.
        if (!Objects.isNull(internalPKSortColumnOrder)) {
            dbSortOrder = internalPKSortColumnOrder;
        } else if (!Objects.isNull(recordQueryDBSortOrder)) {
            dbSortOrder = recordQueryDBSortOrder;
        }

        if (!Objects.isNull(dbSortOrder)) {
            selectQuery.addSortColumn(new SortColumn(pkColumn, dbSortOrder));
        }
    }

    @Override
    public int getComplexQueryPKFetchLimit() {
        return ((MockedRecordQuery) recordQuery).getComplexQueryPKFetchLimit();
    }

    @Override
    public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {

        // The flag must reach the transformer before doTransform runs, because skipping
        // optimization has no effect once the transform is done.
        if(!((MockedRecordQuery) recordQuery).isDoOptimizeCriteria()) {
            criteriaTransformer.setNotToOptimizeCriteria();
        }

        criteriaTransformer.doTransform();
    }
}
