package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.deluge.populate.PopulateData;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistenceUtil {
    
    private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());

    /**
     * Copies the application of the given owner into a new application for the login user.
     * @param oldLinkname
     * @param newappName
     * @param loginUser
     * @param access
     * @param appOwner
     * @param populateRequest
     * @param action
     * @return the data object of the new application
     * @throws Exception 
     */
    public static DataObject copyApplication(String oldLinkname, String newappName, String loginUser, String access , String appOwner, CreatorRequest populateRequest, PopulateData.ActionContext action) throws Exception {
	// The source application is read through the owner's bean. That bean is replaced by the login
	// user's bean only after the script has been fetched.
	ZohoCreatorBean zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",appOwner);
	DataObject oldAppDataObj = zohoBean.getAppDetails(oldLinkname);
	Row oldAppRow = oldAppDataObj.getRow("WebApplication");
	Long oldAppId = (Long) oldAppRow.get("APPLICATION_ID");
	String oldAppName = (String) oldAppRow.get("APPLICATION_NAME");
	String genAppScript = "";
	//Fetching the script from store
		HashMap returnMap = zohoBean.getApplicationString(oldAppId, false,appOwner,false);
		    genAppScript = (String) returnMap.get("genAppScript");
		    // The public reports mapping is updated only when both the DB config ID and the key
		    // are present.
		    if (returnMap.get("ZC_DBCONFIG_ID") != null && returnMap.get("PRIVATE_KEY") != null) {
			AppScriptUtil.updateReportsMappingTableinPublicDB((Long)returnMap.get("ZC_DBCONFIG_ID"), (String) returnMap.get("PRIVATE_KEY"), null, null, 2);
		    }
	    
	 // From here on, the copy is created under the login user's bean.
	 zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",loginUser);
	DataObject newAppDobj = zohoBean.copyApplication(oldLinkname, newappName, loginUser, access, oldAppName,genAppScript,false, populateRequest, action);
	Row newappRow = newAppDobj.getRow("WebApplication");
	String newLinkName = (String) newappRow.get("LINK_NAME");
	Long newAppId = (Long) newappRow.get("APPLICATION_ID");
	// The login user is added as an app user only for organisation requests.
	if(populateRequest.getIsOrg()){
	zohoBean.addAppUsers(newAppId,loginUser);
	}
	
	ApplicationDao dao= ApplicationDao.getInstance();
	// Installation info is checked against the old and new link names under the owner.
	dao.checkAndAddInstallationInfo(oldLinkname, newLinkName,appOwner);
	
	return newAppDobj;
    }
    
    
    /**
     * This method is used to get the complete component level details for the given form link id
     * @param formLinkId
     * @param user
     * @return DataObject
     * @throws DataAccessException 
     */
    public static DataObject getFormComponentDetailsForFormLinkId(Long formLinkId, String user) throws DataAccessException{
        return getFormComponentDetailsForFormLinkId(formLinkId, user, false);
    }
    
     /**
     * This method is used to get the complete component level details for the given form link id
     * @param formLinkId
     * @param user
     * @return DataObject
     * @throws DataAccessException 
     */
    public static DataObject getFormComponentDetailsForFormLinkId(Long formLinkId, String user, boolean nativeClient) throws DataAccessException{
        // Loads the Form row and its Page_Component rows for this link ID from the user's cached
        // persistence.
        Criteria crits = new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkId, 0);
        List tblList = new ArrayList();
        tblList.add("Page_Component");
        tblList.add("Form");
        SelectQuery q = QueryConstructor.get(tblList, crits);
        DataObject fdetails = AppCreatorUtil.getCachedPer(user).get(q);
        Row formRow = fdetails.getRow("Form");
        Long formId = (Long) formRow.get("FORM_ID");
        Criteria formCt = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
        // Component details are queried by FORM_ID taken from the Form row, not by the link ID.
        DataObject fcdetails = PersistenceUtil.getFormCompDetailsDO(false, true, true, formCt,nativeClient);
        DataObject newDetails = DataAccess.constructDataObject();
        newDetails.merge(fdetails);
        // Button details are merged only for native clients.
        if(nativeClient) {
            DataObject buttonDetails = PersistenceUtil.getFormButtonDetails(formId, true);
            newDetails.merge(buttonDetails);
        }
        // Merge order is form rows, then the optional button rows, then components, then their
        // metadata.
        newDetails.merge(fcdetails);
        newDetails.merge(PersistenceUtil.mergeMetaData(fcdetails));
        return newDetails;
    }

    /**
     * This method is used to get the primary key values of the given table matched by the query
     * @param query
     * @param range
     * @param tableName
     * @return the primary key values, or null if none match
     * @throws Exception 
     */
    public static List<Long> getDominantPkList(SelectQuery query,Range range,String tableName) throws Exception {
	// Work on a clone so the caller's query keeps its own select columns, grouping and range.
	query = (SelectQuery) query.clone();
        List<Long> returnList = new ArrayList<Long>();  
	//Remove the select columns.
        List selList = query.getSelectColumns();
        for (int i = 0; i < selList.size(); i++) {
	    query.removeSelectColumn((Column)selList.get(i));
        }
	        List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
		String colName = (String)pkList.get(0);
		Column cc = new Column(tableName, colName);
		query.addSelectColumn(cc);
		List gbCols = new ArrayList(1);
		gbCols.add(cc);
		// Grouping on the first primary key column yields one row per record, even when joins
		// repeat it. The range therefore pages over distinct keys.
		GroupByClause gbc = new GroupByClause(gbCols);
		query.setGroupByClause(gbc);
		if(range != null){
		    query.setRange(range);
		}
	    
        Connection connection = null;
	DataSet dsSet = null;
	out.log(java.util.logging.Level.INFO,"query for fetching data for searched values ::: "+query);
	out.log(java.util.logging.Level.INFO,"query for fetching data for searched values joins ::: "+query.getJoins());
        try {
	    connection = RelationalAPI.getInstance().getConnection();
	    dsSet = RelationalAPI.getInstance().executeQuery(query,connection);
	    while(dsSet.next()){
		// Assumes the first primary key column holds Long values.
		returnList.add((Long)dsSet.getValue(1));
	    }
        } finally {
	    try {
		if(dsSet !=null){
		    dsSet.close();
		}
	    } catch (Exception e) {
		out.log(java.util.logging.Level.SEVERE,"Error",e);
	    }
            try {
                connection.close();
            } catch (Exception e) {
                out.log(java.util.logging.Level.SEVERE,"JDOE PROBLEM WITH CONNECTION ::: {0}",e);
            }
        }
	// Returns null, not an empty list, when nothing matches.
	if(returnList.isEmpty()){
	    return null;
	}
        return returnList;

    }	
 
    /**
     * Counts the distinct primary key values of the given table matched by the query.
     * @param query
     * @param tableName
     * @return the row count, or -1 if no result was returned
     * @throws Exception
     */
    public static Integer getRowCountInView(SelectQuery query, String tableName) throws Exception {
	// Work on a clone so the caller's query is left unchanged.
	query = (SelectQuery) query.clone();
	// Stays -1 when the query returns no row. If several rows come back, the last one wins.
	Integer count = -1;
	//Remove the select columns.
	List selList = query.getSelectColumns();
        for (int i = 0; i < selList.size(); i++) {
	    query.removeSelectColumn((Column)selList.get(i));
        }
	
	List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
	String colName = (String)pkList.get(0);
	Column cc = new Column(tableName, colName);
	// Builds COUNT(DISTINCT pk) so that rows repeated by joins are counted only once.
	cc = cc.distinct();
	cc = cc.count();
	cc.setColumnAlias("cnt");
	query.addSelectColumn(cc);

	Connection conn = null;
	DataSet ds = null;
	try{
	    RelationalAPI relAPI = RelationalAPI.getInstance();
	    conn = relAPI.getConnection();
	    ds = relAPI.executeQuery(query, conn);
	    while(ds.next()){
		Integer cnt = (Integer) ds.getValue("cnt");
		count = cnt.intValue();
	    }

	} finally {
	    try {
		if (ds != null)
		    ds.close();
	    } catch (Exception cl) {
		out.log(java.util.logging.Level.SEVERE, "Exception", cl);
	    }
	    try {
		if (conn != null)
		    conn.close();
	    } catch (Exception c2) {
		out.log(java.util.logging.Level.SEVERE, "Exception", c2);
	    }
	}
	return count;
    }

    
    /**
     * This method is used to get the sum, average, min and max of columns in the view.
     * @param query
     * @param viewMetaData
     * @return
     * @throws Exception 
     */
    public static HashMap getSumForView(SelectQuery query, List viewMetaData, String tableName) throws Exception {
	// Work on a clone; the caller's select columns are left untouched.
	query = (SelectQuery) query.clone();
        //Remove all the select columns and add only the aggregate columns
        List selectColList = query.getSelectColumns();
        for(int selectColCount = 0; selectColCount < selectColList.size(); selectColCount++){
            query.removeSelectColumn((Column)selectColList.get(selectColCount));
        }
        
        for(int count = 0; count < viewMetaData.size(); count++){
            Hashtable viewProps = (Hashtable)viewMetaData.get(count);
            int fcType = Integer.parseInt(viewProps.get("fctype").toString());
            boolean enter = false;
            // Only these fctype values, plus type 15 backed by a BIGINT or DOUBLE column, can be
            // aggregated. Any entry whose parentcomptype is set to something other than -1 is
            // excluded below, whatever its type.
            if(fcType==5 || fcType==6 || fcType==7){
                enter = true;
            }
            Integer parentCompType = (Integer)viewProps.get("parentcomptype");
	    if(fcType == 15){
		String columnType = (String) viewProps.get("columnType");
		if("BIGINT".equals(columnType) || "DOUBLE".equals(columnType)){
		    enter = true;
		}
	    }
	    
            if(parentCompType != null && parentCompType.intValue() != -1){
                enter = false;
            }
	    
	    boolean isSumReq = viewProps.get("isSumReq") == null ? false : ((Boolean)viewProps.get("isSumReq")).booleanValue();
	    boolean averageReq = viewProps.get("isAvgReq") == null ? false : ((Boolean)viewProps.get("isAvgReq")).booleanValue();
	    boolean minReq = viewProps.get("isMinReq") == null ? false : ((Boolean)viewProps.get("isMinReq")).booleanValue();
	    boolean maxReq = viewProps.get("isMaxReq") == null ? false : ((Boolean)viewProps.get("isMaxReq")).booleanValue();
            
            if(enter){
                String tableNameAlias = (String)viewProps.get("tablenamealias");
                String colName = (String)viewProps.get("colname");
                Long fcID = (Long)viewProps.get("formCompID");
		if(isSumReq){
		Column sumColumn = new Column(tableNameAlias,colName).summation();
		// The alias is built from formCompID. Two metadata entries with the same ID would give the
		// same alias.
		sumColumn.setColumnAlias("sum("+fcID+")");
		query.addSelectColumn(sumColumn);
		// The add* flags are written back into the caller's Hashtable, and the read loop below
		// depends on them. They are only ever set here, never cleared.
		viewProps.put("addSum", true);
		}
		if(averageReq){
		Column avgColumn = new Column(tableNameAlias,colName);
		avgColumn = SQLVariantHandler.getInstance().getAverageColumn(avgColumn);
		avgColumn.setColumnAlias("average("+fcID+")");
		query.addSelectColumn(avgColumn);
		viewProps.put("addAverage", true);
		}
		if(minReq){
		Column sumColumn = new Column(tableNameAlias,colName).minimum();
		sumColumn.setColumnAlias("min("+fcID+")");
		query.addSelectColumn(sumColumn);
		viewProps.put("addMin", true);
		}
		if(maxReq){
		Column sumColumn = new Column(tableNameAlias,colName).maximum();
		sumColumn.setColumnAlias("max("+fcID+")");
		query.addSelectColumn(sumColumn);
		viewProps.put("addMax", true);
		}
            }
        }
        HashMap viewSumHash = new HashMap();
        out.finest("Sum Query : " + query);
        List selectColList1 = query.getSelectColumns();
	// If no aggregate was requested, return an empty map without touching the database.
	if (selectColList1.isEmpty()) {
            return viewSumHash;
        }
        Connection conn = null;
        DataSet ds = null;
        try {
            RelationalAPI relAPI = RelationalAPI.getInstance();
            conn = relAPI.getConnection();
            ds = relAPI.executeQuery(query, conn);
            // There is no GROUP BY, so this query returns a single row of aggregates.
            while(ds.next()){
                for(int count = 0; count < viewMetaData.size(); count++){
                    HashMap aggregateMap = new HashMap();
                    Hashtable viewProps = (Hashtable)viewMetaData.get(count);
                    Long fcID = (Long)viewProps.get("formCompID");
		    boolean addSum = viewProps.get("addSum") == null ? false : (Boolean)viewProps.get("addSum");
		    if(addSum){
		    String colName = "sum("+fcID+")";
		    Object sum = ds.getValue(colName);
		    aggregateMap.put(1, sum);
		    }
		    boolean addAverage = viewProps.get("addAverage") == null ? false : (Boolean)viewProps.get("addAverage");
		    if(addAverage){
		    String colName = "average("+fcID+")";
		    Object average= ds.getValue(colName);
		    aggregateMap.put(2, average);
		    }
		    boolean addMin = viewProps.get("addMin") == null ? false : (Boolean)viewProps.get("addMin");
		    if(addMin){
		    String colName = "min("+fcID+")";
		    Object min = ds.getValue(colName);
		    aggregateMap.put(6, min);
		    }
		    boolean addMax = viewProps.get("addMax") == null ? false : (Boolean)viewProps.get("addMax");
		    if(addMax){
		    String colName = "max("+fcID+")";
		    Object max = ds.getValue(colName);
		    aggregateMap.put(7, max);
		    }
                    // Every metadata entry gets a map, even an empty one. The map keys are 1 for
                    // sum, 2 for average, 6 for min and 7 for max.
                    viewSumHash.put(fcID, aggregateMap);
                }
            }
        } finally {
	    try {
		if (ds != null) 
		    ds.close();
	    } catch (Exception cl) {
		out.log(Level.SEVERE, "Exception", cl);
	    }
	    try {
		if (conn != null) 
		    conn.close();
	    } catch (Exception c2) {
		out.log(Level.SEVERE, "Exception", c2);
	    }
        }
        return viewSumHash;
    }

}
