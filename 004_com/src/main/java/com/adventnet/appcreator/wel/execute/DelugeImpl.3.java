package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.exception.SizeLimitExceededException;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeLimitations;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;

/**
 * ExternalInterface implementation that turns Deluge fetch functions into CPA FieldCriteria or
 * persistence Criteria. It also resolves user-field values to user IDs, loads attachment content,
 * runs share tasks and checks mandatory fields. systemProps and delugeLimitations must be set
 * before executeShareTask or getFileContent with content requested.
 */
public class DelugeImpl implements ExternalInterface {

    SystemProperties systemProps;
    DelugeLimitations delugeLimitations = null;
    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());



    private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception {

        // A Timestamp's string form carries a date and fractional seconds. SimpleDateFormat.parse
        // stops at the end of its pattern, so a trailing ".0" is ignored and only "HH:mm:ss"
        // survives, e.g. "14:05:30.0" becomes "14:05:30".
        String newTime = value.toString();

        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            Date date = (new SimpleDateFormat(format)).parse( newTime );
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        return timeValue;
    }


    /**
     * Returns null when nviewComponent is null or no branch matches the function, e.g. startsWith
     * on a group field or contains on a non-AR link field. formFieldMap must hold a Boolean
     * "isMultiSelect", since it is unboxed before any branch.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent, CommonTree functionTree, boolean caseSensitive, Object expressionVal, HashMap<String,Object> formFieldMap, boolean isNegate) {

        FieldCriteria cri = null;
        String functionName = functionTree.getText();

        if (nviewComponent != null) {

            boolean isMultiSelect = (Boolean) formFieldMap.get("isMultiSelect");

            if (nviewComponent.isSystemLookup()) {
                // User lookup fields are compared by user ID, so the typed value is replaced by
                // the list of matching IDs.
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);

                // With no matching user, the criterion compares against null instead of building
                // an empty IN list.
                if (((List) expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE,"logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap,null,MultiSelectDeprecatedOperator.IS_NULL) :  buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL); //Is Null or Is Empty
                } else {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap,expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.IN);
                }
            }
            else if (nviewComponent.isGroupComponent()) {

                if (functionName.equals("contains")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap,expressionVal, MultiSelectDeprecatedOperator.CONTAINS,false, false) : buildCPACriteria(formFieldMap,expressionVal, BasicFieldOperator.CONTAINS, false, false);
                } else if (functionName.equals("isEmpty")) {
                    cri =  isMultiSelect ?  buildCPACriteria(formFieldMap,null, MultiSelectDeprecatedOperator.IS_NULL,false, true) : buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL,false,true); //Is Null or Is Empty
                }

            }
            else if (nviewComponent.isLinkField()) {

                // isEmpty applies to every link field, but the text functions apply only to AR
                // fields.
                if (functionName.equalsIgnoreCase("isEmpty"))
                    cri = buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL);

                if (nviewComponent.isARField()) {
                    if (functionName.equalsIgnoreCase("contains"))
                        cri = buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.CONTAINS);

                    else if (functionName.equalsIgnoreCase("startswith"))
                        cri = buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.STARTS_WITH);

                    else if (functionName.equalsIgnoreCase("endswith"))
                        cri = buildCPACriteria(formFieldMap,expressionVal,BasicFieldOperator.ENDS_WITH);
                }
            }
            else {

                if (functionName.equalsIgnoreCase("isEmpty")) {
                    if (isMultiSelect) {
                        cri =  buildCPACriteria(formFieldMap,null,MultiSelectDeprecatedOperator.IS_NULL); //Is Null or Is Empty
                    }
                    else {
                        // Single-select isEmpty matches both the empty string and null, OR'd
                        // together.
                        cri = buildCPACriteria(formFieldMap,"",BasicFieldOperator.EQUAL, false, true);
                        cri = cri.or(buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL, false, true));
                    }

                } else if (isMultiSelect) {

                    // A list passed to contains on a multi-select uses HAS_ALL instead of the
                    // operator mapped from the function name.
                    if (functionName.equals("contains") && expressionVal instanceof List) {
                        logger.log(Level.SEVERE, "HAS_ALL USED IN CRITERIA:: LIST SIZE = {0}", new Object[]{((List) expressionVal).size()});
                        cri = buildCPACriteria(formFieldMap,expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                    }
                    else {
                        cri = buildCPACriteria(formFieldMap,expressionVal, DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                }
                else {
                    cri = buildCPACriteria(formFieldMap,expressionVal, DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                }
            }

        }
        return cri;
    }


    /**
     * Returns null when nviewComponent is null. notcontains and matches are only logged here; they
     * still go through the general operator mapping below.
     */
    public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, CommonTree functionTree, Boolean caseSensitive, Object expressionVal, Column columnObj) {
        Criteria cri = null;
        String functionName = functionTree.getText();

        switch (functionName.toLowerCase()) {
            case "notcontains": {
                logger.log(Level.SEVERE, "NOT CONTAINS in fetch Records Criteria");
            }
            break;

            case "matches": {
                logger.log(Level.SEVERE, "MATCHES in fetch Records Criteria");
            }
            break;
        }

        if (nviewComponent != null) {

            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);

                if (((List) expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE,"logger for userfield case");
                    cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
                } else {
                    cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));
                }
            }
            else if (nviewComponent.isLinkField() && functionName.equalsIgnoreCase("isEmpty")) {

                // Builds the column from the component's own table and column name instead of
                // using columnObj.
                Column newColumnObj = new Column(nviewComponent.getNView().getTableName(), nviewComponent.getColumnName());
                cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
            }
            else if (nviewComponent.isGroupComponent()) {

                if (functionName.equals("contains")) {
                    NView groupNView;
                    CommonTree fieldTree = (CommonTree) functionTree.getChild(0);
                    String aliasCompID = "";
                    SelectQuery selQry  = (SelectQuery) qry;
                    int type = fieldTree.getType();

                    // For these node types, the first child's text is a component ID of
                    // parentNView. Its children are the remaining lookup hops, and the last child
                    // is the group component. With children "22", "33", "44", totalPaths is 2 and
                    // "44" is the group field.
                    if (fieldTree.getType() == 188 || fieldTree.getType() == 27) {
                        fieldTree = (CommonTree) fieldTree.getChild(0);
                        String fetVarName = fieldTree.getText();
                        nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
                        parentNView = nviewComponent.getRefNView();
                        int totalPaths = fieldTree.getChildCount() - 1;

                        // Alias prefix example for fieldTree "11" with children "22", "33", "44":
                        // "11_", then "11_22_". "33" is appended only when the component being
                        // left is an aliased lookup. Without it the prefix is "11_22_".
                        if (totalPaths > 0 || nviewComponent.isAliasedLookup()) {
                            aliasCompID = fetVarName + "_";
                        }

                        // Walk the lookup path, building the alias prefix for the joined tables
                        for (int child = 0; child < totalPaths; child++) {
                            try {
                                // A load failure is only logged; the walk carries on with whatever
                                // details are present.
                                parentNView.loadNViewCompDetails();
                            }
                            catch (Exception e) {
                                logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
                            }
                            fetVarName = (String) fieldTree.getChild(child).getText();
                            if (child + 1 < totalPaths || nviewComponent.isAliasedLookup()) {
                                aliasCompID = aliasCompID + fetVarName + "_";
                            }
                            nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
                            parentNView = nviewComponent.getRefNView();
                        }
                        nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
                    }
                    groupNView = nviewComponent.getRefNView();
                    String groupTableName = groupNView.getTableName();
                    // Example: prefix "11_22_", component ID 44 and group table T give
                    // "11_22_44_T".
                    String childAlias = aliasCompID + nviewComponent.getComponentID()+ "_" + groupTableName;   // FK can be same for 2 diff joins
                    String tableName = parentNView.getTableName();
                    String tableAlias = aliasCompID + tableName;  //Customer_Details1_Customer_Details 

                    Iterator<String> iter = groupNView.getNViewComponents().keySet().iterator();
                    // The join is added once per alias, so a repeated contains on the same group
                    // reuses it.
                    if (!selQry.isTableInJoin(childAlias)) {
                        Join refJoin = new Join(new Table(tableName, tableAlias), new Table(
                                        groupTableName, childAlias), new String[]{nviewComponent
                                        .getColumnName()}, new String[]{groupNView.getPk()}, 1);
                        selQry.addJoin(refJoin);
                    }

                    // One criterion per group subfield, OR'd together, so a record matches when
                    // any subfield satisfies the function.
                    while (iter.hasNext()) {
                        NViewComponent subComp = groupNView.getNViewCompDetail(iter.next());
                        Column subCompColumnObj = new Column(childAlias, subComp.getColumnName());
                        QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
                        Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
                        cri = cri == null ? subCriteria : cri.or(subCriteria);
                    }
                }
                else if (functionName.equals("isEmpty")) {
                    cri = getProperCriteria(columnObj, null, 0);
                }

            }
            else if (functionTree.getText().equalsIgnoreCase("isEmpty")) {
                // isEmpty matches the empty string or null.
                cri = getProperCriteria(columnObj, "", 0);
                cri = cri.or(getProperCriteria(columnObj, null, 0));
                logger.log(Level.INFO, "::IS EMPTY FUNC CRITERIA:::");
            } else {
                cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()), caseSensitive);
            }
        }
        return cri;
    }


    /**
     * Descends through first children while a node has children or numeric text, then maps the
     * leaf. "Email" becomes EMAIL_ID, anything else is upper-cased ("name" becomes "NAME"), and a
     * null tree gives USER_NAME.
     */
    public String subCompName(CommonTree exprTree) {

        while (exprTree != null && (exprTree.getChildCount()>0 || DataTypes.isNumber(exprTree.getText()))) {
            exprTree = (CommonTree) exprTree.getChild(0);
        }

        if (exprTree != null) {
            String subComp = exprTree.getText();

            if ("Email".equalsIgnoreCase(subComp)) {
                return "EMAIL_ID";
            }
            return subComp.toUpperCase();
        }
        else {
            return "USER_NAME";
        }
    }

    /**
     * Returns the USER_IDs from MyUsers that match expressionVal. When the parent node has type
     * 28, exprTree is the operator node: its text gives the operator and its first child gives the
     * field. Otherwise the operator is 8 for a list value and 0 for anything else.
     */
    public List getUserIDs(CommonTree exprTree, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp) {

        int opr;
        /*
         * Fields: USER_ID, USER_NAME, EMAIL_ID
         */

        if (exprTree.getParent().getType() == 28) {
            opr = QueryUtil.getCriteriaOperator(exprTree.getText());
            exprTree = (CommonTree) exprTree.getChild(0);
        }
        else {
            opr = (expressionVal instanceof List) ? 8 : 0;
            if (opr == 0) {
                Long userId     = null;
                String subComponentName = subCompName(exprTree); //USER_ID , USER_NAME, EMAIL_ID

                // For a single value, a USER_NAME, or an EMAIL_ID with select type 1, resolves
                // through ZCAccountUsers and returns zero or one ID with no query. USER_ID, other
                // email select types and other names fall through to the MyUsers query.
                switch (subComponentName) {

                case "USER_ID":
                default:
                    logger.log(Level.SEVERE,"Users Field Fetch Criteria with SubField :: {0}", subComponentName);
                    break;

                case "EMAIL_ID": {
                    Integer userFieldsType = ((SystemLookupComponentBean)nviewComp).getSystemSelectType();

                        if (userFieldsType == 1) {
                            userId = getUserIdFromEmailId(expressionVal);
                            
                            if (userId != null) {
                                return Arrays.asList(userId);
                            }
                            return new ArrayList();
                        } else {
                            logger.log(Level.SEVERE,"Fetch Criteria 'EQUALS' with Portal User Email ID");
                        }
                }
                    break;

                case "USER_NAME":
                    userId = getUserIdFromUserName(expressionVal);

                    if (userId != null) {
                        return Arrays.asList(userId);
                    }
                    return new ArrayList();
                }
            }
        }

        try {
            com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
            sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
            // The compared column comes from subCompName, so the sub-field in the expression
            // decides whether USER_ID, USER_NAME or EMAIL_ID is matched.
            sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName(exprTree)), expressionVal, opr, caseSensitive));
            DataObject dataObject = PopulationUtil.getPersistence().get(sq);
            Iterator rows = dataObject.getRows("MyUsers");
            expressionVal = new ArrayList();

            while (rows.hasNext()) {
                Object row = rows.next();
                // Going through toString lets the ID convert to Long whatever numeric type the row
                // holds.
                Long userID = Long.valueOf(((Row) row).get("USER_ID").toString());
                ((List) expressionVal).add(userID);
            }
        }
        catch (DataAccessException e) {
            logger.log(Level.INFO, "fetching user ids:::");
        }
        return (List) expressionVal;
    }

    /**
     * Null or empty input returns null without a lookup; any lookup exception is logged and also
     * gives null.
     */
    public Long getUserIdFromEmailId(Object emailID) {
        try{
            if (emailID == null || "".equalsIgnoreCase(emailID.toString()) ){
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
        }
        catch (Exception ex){
            logger.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
        }
        return null;
    }

    public Long getUserIdFromUserName(Object userName) {
        try{
            if (userName == null || "".equalsIgnoreCase(userName.toString()) ){
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
        }
        return null;
    }



    /**
     * Result keys: "status", "filecontent" and "filelength" (0 when content is not loaded), plus
     * "filename" and "filetype", which is always "mixed". "status" and "filecontent" are present
     * only when content is requested.
     */
    public Hashtable<String, Object> getFileContent(String filePath, String adminUserDisp, boolean isContentNeeded, int maxContentSize, int linenum) {
        Hashtable<String, Object> returnMap = new Hashtable<>();
        int oneMB = 1024 * 1024;
        byte[] bytes = null;

        try {
            logger.log(Level.SEVERE,":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});

            if (isContentNeeded) {
                bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath, true, (maxContentSize));
                // Integer division compares whole megabytes only. With a limit of 10, a 10.5 MB
                // file gives 10, which is not greater than 10, so status is false.
                returnMap.put("status", (bytes.length > 0 && (bytes.length / oneMB) > delugeLimitations.getEmailAttachmentMaxSize() ));
                returnMap.put("filecontent", bytes);
            }
            returnMap.put("filelength", (bytes != null) ? bytes.length : 0);
            returnMap.put("filename", filePath);
            returnMap.put("filetype", "mixed");

            try {

                String fileType = "";

                if (filePath != null && !filePath.isEmpty()) {
                    // The extension is the text after the last dot ("a.b.pdf" gives "pdf", no dot
                    // gives ""). It is used only in the size logs.
                    String[] filetypearray = filePath.split("\\.");
                    fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
                }

                if (bytes != null) {
                	
					// The thresholds are independent, so a 12 MB file logs both the 10MB and the
					// 5MB lines. The "less than" line covers 1 to 5 MB, both ends exclusive.
					if (bytes.length > 50 * oneMB) {
						logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
					}
					if (bytes.length > 15 * oneMB) {
						logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
					}
                    if (bytes.length > 10 * oneMB) {
                        logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
                    }
                    if (bytes.length > 5 * oneMB) {
                        logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
                    }
                    if (bytes.length > 1 * oneMB && bytes.length < 5 * oneMB) {
                        logger.log(Level.SEVERE, "FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[] { bytes.length / oneMB, fileType });
                    }
                }
            } catch (Exception z) {
                logger.log(Level.SEVERE, "Exception Occured");
            }
        }
        catch (SizeLimitExceededException rex) {
            logger.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath", rex);
            int size = maxContentSize / oneMB;
            ExecutionException eex = ExecutionException.getInstance(101,"fileLimitCause", "fileSizeLimitExceeded" , new String [] {size+""}, linenum);
            ErrorUtil.fileError(eex);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return returnMap;
    }

    /**
     * Does nothing for permission-model apps. While a migration is initiated, it throws with code
     * 107 for share and 108 for remove.
     */
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeSystemProps)systemProps).getAppLinkName());
            if (zcapp.isPermissionModelApp()) {
                return;
            }
        } catch (MissingMetaObjectException e) {
            throw new Exception("Error while Executing Share task");
        }
        if(MigrationUtil.isMigrationInitiated(zcapp.getApplicationId())){
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);
            throw ExecutionException.getInstance(isShare?107:108, "AppUndergoingMigration",LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"),-1);
        }
        List<Object> returnList = new ArrayList<>();
        if (isShare){
            try{
                ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZuID().toString());
            }catch (ZohoCreatorException ze){
                returnList.add(ze.getMessage());
            }
        }else{
            returnList = ShareUtil.removeSharing(shareTos, compID.longValue(), compTypeInt.intValue(), systemProps.getAdminZuID().toString());
        }
    }

    /**
     * Throws when any ID in columnsList is a mandatory component of refNView's form. The message
     * lists the labels of all such fields.
     */
    @Override
    public void checkForMandatoryFields(NView refNView, Set<Long> columnsList) throws DataAccessException,ExecutionException  {

        com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column(null,"*"));
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),columnsList.toArray(),9);
        cr = cr.and(new Criteria(new Column("Form_Component","IS_MANDATORY"),Boolean.TRUE,0));
        cr = cr.and(new Criteria(new Column("Form_Component","FORM_ID"),refNView.getFormID(),0));
        query.setCriteria(cr);
        DataObject dataObject = PopulationUtil.getPersistence().get(query);
        Iterator<Row> rows = dataObject.getRows("Form_Component");
        List<String> columns = new ArrayList<>();
        while(rows.hasNext()) {
            Row row = rows.next();
            String labelName = FormUtil.getLabelNameFromRow(row);
            columns.add(labelName);
        }
        if (columns.size() > 0) {
            throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]{columns.toString()},-1);
        }
    }

    /**
     * Converts each row whose column value is in pkValues to an Entity keyed by tableName + "_PK".
     * On a DataAccessException it returns the entities collected so far.
     */
    public List<Entity> getEntityForHardCodedValues(String tableName, String columnName, List pkValues) {
        List<Entity> entities = new ArrayList<>();
        try {
            Iterator<Row> iterRow = ExecutionUtil.getRecord(tableName, columnName, pkValues.toArray(), null);
            while(iterRow.hasNext()) {
                Row r = iterRow.next();
                Entity entity = Util.convertRowToEntity(r, tableName+"_PK");
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
        return entities;
    }
}
