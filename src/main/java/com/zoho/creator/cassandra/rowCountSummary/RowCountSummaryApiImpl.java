/*
 * Stores and reads row count summaries in two tables of the zcreator_r2 keyspace: one account row
 * per summary id, and app rows under a summary id. Every query is scoped to the current creator
 * space id and uses LOCAL_ONE consistency, and inserts also set a two-week TTL. Writing an account
 * summary writes each of its app summaries under the account's summary id and user. Reading an
 * account summary loads the account row, then attaches the app rows for the same id. An app read
 * refuses an id that has an account row. One shared instance is used through getInstance.
 */
package com.zoho.creator.cassandra.rowCountSummary;

import com.datastax.oss.driver.api.core.cql.Row;
import com.google.gson.Gson;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RowCountSummaryApiImpl implements RowCountSummaryApi{
    private static final RowCountSummaryApiImpl INSTANCE = new RowCountSummaryApiImpl();
    private static final Consistency DEFAULT_CONSISTENCY = Consistency.LOCAL_ONE;
    /**
     * 2*7*24*60*60 = 1,209,600 seconds, after which inserted rows expire.
     */
    private static final int TTL_IN_SEC = 2 * 7 * 24 * 60 * 60; //2 weeks
    
    public static RowCountSummaryApiImpl getInstance(){
        return INSTANCE;
    }
    private RowCountSummaryApiImpl(){
    
    }
    
    @Override
    public void writeAccountRowCountSummary(AccountRowCountSummary accountRowCountSummary) throws Exception{
        // The account row goes first, then each app row in turn; if one insert throws, rows
        // already executed are not undone here.
        writeIntoAccountRowCountSummary(accountRowCountSummary);
        for(AppRowCountSummary appRowCountSummary:accountRowCountSummary.getAppRowCountSummaries()){
            writeIntoAppRowCountSummary(appRowCountSummary,accountRowCountSummary.getSummaryId(),accountRowCountSummary.getAddedUserId());
        }
    }
    
    @Override
    public void writeAppRowCountSummary(AppRowCountSummary appRowCountSummary) throws Exception{
        // A standalone app summary uses its own summary id and added user, not an account's.
        writeIntoAppRowCountSummary(appRowCountSummary,appRowCountSummary.getSummaryId(),appRowCountSummary.getAddedUserId());
    }
    
    @Override
    public AccountRowCountSummary readAccountRowCountSummary(UUID summaryId) throws Exception{
        // The account fetch calls get(0) on its rows, so an id with no account row fails there
        // before any app rows are read.
        AccountRowCountSummary accountRowCountSummary = fetchAccountRowCountSummary(summaryId);
        fetchAppRowCountSummaries(summaryId).forEach(accountRowCountSummary::addAppRowCountSummary);
        return accountRowCountSummary;
    }
    
    @Override
    public AppRowCountSummary readAppRowCountSummary(UUID summaryId) throws Exception{
        // Ids with an account row are rejected so that one app row of an account summary is never
        // returned as a standalone summary.
        if(isAccountRowCountSummaryId(summaryId)){
            throw new Exception("The given Summary Id belongs to Account Row Count Summary. Summary Id : "+summaryId);
        }
        // Only the first matching app row is returned, and an id with no app rows fails at get(0).
        return this.fetchAppRowCountSummaries(summaryId).get(0);
    }
    
    private void writeIntoAccountRowCountSummary(AccountRowCountSummary accountRowCountSummary) throws Exception{
        InsertQuery insertQuery = new InsertQuery("zcreator_r2","account_row_count_summary");
        // Names and values are matched by position, so both arrays must keep the same order.
        insertQuery.setNames(new String[]{"creator_space_id","summary_id","account_data_summary","added_by","added_time"});
        
        // added_time is the write time in epoch milliseconds, not a value carried by the summary.
        insertQuery.setValues(new Object[]{MetaDataProvider.getInstance().getCreatorSpaceId(),accountRowCountSummary.getSummaryId(),
                accountRowCountSummary.getAccountDataSummary(),accountRowCountSummary.getAddedUserId(),System.currentTimeMillis()});
        
        insertQuery.setTtlInSec(TTL_IN_SEC);
        insertQuery.setConsistency(DEFAULT_CONSISTENCY);
        
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        queryWrapper.execute(insertQuery);
    }
    
    private void writeIntoAppRowCountSummary(AppRowCountSummary appRowCountSummary,UUID summaryId,Long addedUserId) throws Exception{
        InsertQuery insertQuery = new InsertQuery("zcreator_r2","app_row_count_summary");
        insertQuery.setNames(new String[]{"creator_space_id","summary_id","app_link_name","app_id","summary","added_by","added_time"});
        
        // app_link_name and app_id are stored as separate columns, but reads rebuild the summary
        // only from the summary column.
        insertQuery.setValues(new Object[]{MetaDataProvider.getInstance().getCreatorSpaceId(),summaryId,
                appRowCountSummary.getAppLinkName(),appRowCountSummary.getAppId(),appRowCountSummary.getSummary(),addedUserId,System.currentTimeMillis()});
    
        insertQuery.setTtlInSec(TTL_IN_SEC);
        insertQuery.setConsistency(DEFAULT_CONSISTENCY);
        
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        queryWrapper.execute(insertQuery);
    }
    
    private List<AppRowCountSummary> fetchAppRowCountSummaries(UUID summaryId) throws Exception{
        SelectQuery selectQuery = new SelectQuery("zcreator_r2","app_row_count_summary");
        selectQuery.addCondition("creator_space_id", MetaDataProvider.getInstance().getCreatorSpaceId(), SelectQuery.ComparisonConstants.EQUAL_TO);
        selectQuery.addCondition("summary_id", summaryId, SelectQuery.ComparisonConstants.EQUAL_TO);
        
        selectQuery.setConsistency(DEFAULT_CONSISTENCY);
        
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        List<Row> rows = queryWrapper.execute(selectQuery).getData();
        List<AppRowCountSummary> appRowCountSummaries = new ArrayList<>();
        for(Row row:rows){
            appRowCountSummaries.add(convert(row));
        }
        return appRowCountSummaries;
    }
    
    private AccountRowCountSummary fetchAccountRowCountSummary(UUID summaryId) throws Exception {
        AccountRowCountSummary accountRowCountSummary = new AccountRowCountSummary();
        
        SelectQuery selectQuery = new SelectQuery("zcreator_r2","account_row_count_summary");
        // Only account_data_summary is selected, which is why row.getString(0) reads it below.
        selectQuery.addSelectColumn("account_data_summary");
        
        selectQuery.addCondition("creator_space_id", MetaDataProvider.getInstance().getCreatorSpaceId(), SelectQuery.ComparisonConstants.EQUAL_TO);
        selectQuery.addCondition("summary_id", summaryId, SelectQuery.ComparisonConstants.EQUAL_TO);
        
        selectQuery.setConsistency(DEFAULT_CONSISTENCY);
        
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        List<Row> rows = queryWrapper.execute(selectQuery).getData();
        Row row = rows.get(0);
        accountRowCountSummary.setAccountDataSummary(row.getString(0));
        // The scope id comes from the current MetaDataProvider context, not from the stored row.
        accountRowCountSummary.setScopeId(MetaDataProvider.getInstance().getScopeId());
        
        return accountRowCountSummary;
    }
    
    private Boolean isAccountRowCountSummaryId(UUID summaryId) throws Exception{
        SelectQuery selectQuery = new SelectQuery("zcreator_r2","account_row_count_summary");
        
        selectQuery.addCondition("creator_space_id", MetaDataProvider.getInstance().getCreatorSpaceId(), SelectQuery.ComparisonConstants.EQUAL_TO);
        selectQuery.addCondition("summary_id", summaryId, SelectQuery.ComparisonConstants.EQUAL_TO);
        
        selectQuery.setConsistency(DEFAULT_CONSISTENCY);
        
        QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
        List<Row> rows = queryWrapper.execute(selectQuery).getData();
        // Only whether a row exists matters; its columns are not read.
        return !rows.isEmpty();
    }
    
    private AppRowCountSummary convert(Row row){
        // The summary column holds JSON that Gson turns into an AppRowCountSummary.
        return new Gson().fromJson(row.getString("summary"), AppRowCountSummary.class);
    }
}
