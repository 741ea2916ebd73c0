package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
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
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {

    private final DelugeSystemProps systemProps;
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * A Timestamp's toString carries the date and fractional seconds. parse() reads only the
     * leading date and time and ignores the rest, and the reformat keeps just HH:mm:ss for
     * Time.from. Any other value's toString goes to Time.from unchanged.
     */
    private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " HH:mm:ss";
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }
        Time timeValue = Time.from(newTime);
        return timeValue;
    }

    /**
     * Returns null when nviewComponent is null or the function is not handled for the field kind.
     * formFieldMap must hold a Boolean "isMultiSelect", or unboxing fails.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent, CommonTree functionTree, boolean caseSensitive, Object expressionVal, HashMap<String, Object> formFieldMap, boolean isNegate, ExecutionReferencer reference) {
        FieldCriteria cri = null;
        String functionName = functionTree.getText();
        if (nviewComponent != null) {
            boolean isMultiSelect = (boolean) formFieldMap.get("isMultiSelect");

            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                // When no user matches, the criterion becomes "field is empty" instead of an IN
                // with no values.
                if (((List) expressionVal).isEmpty()) {    // If no matching user is found
                    LOGGER.log(Level.SEVERE, "logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL) : buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                } else {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.IN);
                }
            } else if (nviewComponent.isGroupField()) {
                // Group-field function names are matched case-sensitively here, while link and
                // plain fields ignore case.
                if (functionName.equals("contains")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS, false, false) : buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS, false, false);
                } else if (functionName.equals("isEmpty")) {
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL, false, true) : buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true);
                }
            } else if (nviewComponent.isLinkField()) {
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                }
                // isEmpty is set first. Only contains, startswith and endswith overwrite it for AR
                // fields, so isEmpty keeps its criterion.
                if (nviewComponent.isARField()) {
                    if (functionName.equalsIgnoreCase("contains")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.CONTAINS);
                    } else if (functionName.equalsIgnoreCase("startswith")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.STARTS_WITH);
                    } else if (functionName.equalsIgnoreCase("endswith")) {
                        cri = buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.ENDS_WITH);
                    }
                }
            } else if (functionName.equalsIgnoreCase("isEmpty")) {
                if (isMultiSelect) {
                    cri = buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL);
                } else {
                    // For single-value fields, both an empty string and null count as empty.
                    cri = buildCPACriteria(formFieldMap, "", BasicFieldOperator.EQUAL, false, true);
                    cri = cri.or(buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true));
                }
            } else {
                if (isMultiSelect) {
                    if (functionName.equals("contains") && expressionVal instanceof List) {
                        // HAS_ALL requires every listed value to be present in the record, not
                        // just any one. Its use is logged with the list size and ids.
                        cri = buildCPACriteria(formFieldMap, expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                        // App ID is logged as null when there is no runtime app.
                        Long appID = (reference.getRunTimeApp()!=null)?reference.getRunTimeApp().getAppID():null;
                        LOGGER.log(Level.SEVERE, "HAS_ALL USED IN CRITERIA:: LIST SIZE = {0} :: Value = {1,e}  :: FileID ={2} :: AppID = {3} :: CompID = {4} :: CompName ={5} ::", new Object[]{((List) expressionVal).size(), expressionVal.toString(), reference.getFileID(),  appID, nviewComponent.getComponentID(), nviewComponent.getLinkName()});
                    } else {
                        cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                } else {
                    cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                }
            }
        }
        return cri;
    }

    public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, CommonTree functionTree, Boolean caseSensitive, Object expressionVal, Column columnObj) {
        Criteria cri = null;
        String functionName = functionTree.getText();
        // This switch only logs. It never affects the criteria built below.
        switch (functionName.toLowerCase()) {
            case "notcontains":
                LOGGER.log(Level.SEVERE, "NOT CONTAINS in fetch Records Criteria");
                break;
            case "matches":
                LOGGER.log(Level.SEVERE, "MATCHES in fetch Records Criteria");
                break;
            default:
                break;
        }
        if (nviewComponent != null) {
            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                if (((List) expressionVal).isEmpty()) {    // If no matching user is found
                    LOGGER.log(Level.SEVERE, "logger for userfield case");
                    cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
                } else {
                    cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));
                }
            } else if (nviewComponent.isLinkField() && functionName.equalsIgnoreCase("isEmpty")) {
                // The isEmpty check on a link field uses the component's own table and column, not
                // the passed columnObj.
                Column newColumnObj = new Column(nviewComponent.getNView().getTableName(), nviewComponent.getColumnName());
                cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
            } else if (nviewComponent.isGroupField()) {
                if (functionName.equals("contains")) {
                    String tableName = parentNView.getTableName();
                    CommonTree fieldTree = (CommonTree) functionTree.getChild(0);
                    String aliasCompID = "";
                    SelectQuery selQry = (SelectQuery) qry;
                    // Field given as a lookup path: walk it down to the group field, building the join alias
                    if (fieldTree.getType() == 190 || fieldTree.getType() == 28) {
                        fieldTree = (CommonTree) fieldTree.getChild(0);
                        String fetVarName = fieldTree.getText();
                        nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
                        tableName = nviewComponent.getRefNViewTableName();

                        // The last child of the path is the group field itself; the earlier
                        // children are the lookup hops in between. With path 10 -> [11, 12, 13]:
                        // totalPaths = 2, the alias prefix becomes "10_11_", tableName is the
                        // table referenced by 12, and 13 is resolved as the group field.
                        int totalPaths = fieldTree.getChildCount() - 1;
                        if (totalPaths > 0 || nviewComponent.isAliasedLookup()) {
                            aliasCompID = fetVarName + "_";
                        }
                        for (int child = 0; child < totalPaths; child++) {
                            fetVarName = fieldTree.getChild(child).getText();
                            // The last hop's ID is left out of the alias prefix unless the lookup
                            // is aliased. The prefix must match how the table alias is formed, or
                            // the join would target a table that is not in the query.
                            if (child + 1 < totalPaths || nviewComponent.isAliasedLookup()) {
                                aliasCompID = aliasCompID + fetVarName + "_";
                            }
                            nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fetVarName));
                            tableName = nviewComponent.getRefNViewTableName();
                        }
                        nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
                    }
                    String groupTableName = nviewComponent.getRefNViewTableName();
                    // With the example above, this gives "10_11_13_<groupTable>" for the child and
                    // "10_11_<table>" for the parent.
                    String childAlias = aliasCompID + nviewComponent.getComponentID() + "_" + groupTableName;
                    String tableAlias = aliasCompID + tableName;
                    // The join is added only once per alias, so several criteria on the same group
                    // field share one join instead of duplicating it.
                    if (!selQry.isTableInJoin(childAlias)) {
                        Join refJoin = new Join(new Table(tableName, tableAlias), new Table(groupTableName, childAlias), new String[]{nviewComponent.getColumnName()}, new String[]{nviewComponent.getRefNViewPK()}, 1);
                        selQry.addJoin(refJoin);
                    }
                    List<NViewComponent> groupComponents = nviewComponent.getGroupComponents();
                    // Criteria on the sub-fields are ORed, so a record matches when any one
                    // sub-field satisfies the function. If the group has no sub-fields, cri stays
                    // null.
                    for (NViewComponent groupComponent : groupComponents) {
                        Column subCompColumnObj = new Column(childAlias, groupComponent.getColumnName());
                        QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
                        Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
                        cri = (cri == null) ? subCriteria : cri.or(subCriteria);
                    }
                } else if (functionName.equals("isEmpty")) {
                    cri = getProperCriteria(columnObj, null, 0);
                }
            } else if (functionTree.getText().equalsIgnoreCase("isEmpty")) {
                // As in the CPA variant, an empty string or null both count as empty.
                cri = getProperCriteria(columnObj, "", 0);
                cri = cri.or(getProperCriteria(columnObj, null, 0));

                LOGGER.log(Level.INFO, "::IS EMPTY FUNC CRITERIA:::");
            } else {
                cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()), caseSensitive);
            }
        }
        return cri;
    }

    public String subCompName(CommonTree exprTree) {
        // Walks down the rightmost child. A leaf of type 812 has no children, so getChild(-1)
        // yields null and the name falls back to USER_NAME.
        while (exprTree != null && (exprTree.getChildCount() > 0 || exprTree.getType() == 812)) {
            exprTree = (CommonTree) exprTree.getChild(exprTree.getChildCount() - 1);
        }
        String subComp;
        if (exprTree != null) {
            // The result is used as a MyUsers column name. "Email" maps to EMAIL_ID,
            // "mobilenumber" to MOBILE_NUMBER, and anything else is upper-cased, e.g. "first_name"
            // becomes FIRST_NAME.
            subComp = exprTree.getText(); // This contains sub Component name
            if ("Email".equalsIgnoreCase(subComp)) {
                return "EMAIL_ID";
            } else if ("mobilenumber".equalsIgnoreCase(subComp)) {
                return "MOBILE_NUMBER";
            } else {
                return subComp.toUpperCase();
            }
        } else {
            return "USER_NAME";
        }
    }

    public List getUserIDs(CommonTree exprTree, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp) {
        // In this branch the operator comes from the function name and the user field is the first
        // child. In the other branch the operator depends only on the value's type.
        if (exprTree.getParent().getType() == 29) {
            int opr = QueryUtil.getCriteriaOperator(exprTree.getText());
            exprTree = (CommonTree) exprTree.getChild(0);  //This contains userfield name
            String subComp = subCompName(exprTree);
            return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
        } else {
            // Equality lookups on user name, and on e-mail for system user fields, go through the
            // account cache instead of a query. Every other case, including a null value or a
            // list, runs the MyUsers query.
            int opr = (expressionVal instanceof List ? 8 : 0); // Supports 'In' Operator in List query
            String subComponentName = subCompName(exprTree);
            if (expressionVal != null && opr == 0) {
                switch (subComponentName) {
                    case "USER_NAME":
                        Long userId = getUserIdFromUserName(expressionVal);
                        // A name that is not found gives an empty list, and callers turn that into
                        // an "is null" criterion.
                        return userId != null ? List.of(userId) : new ArrayList();
                    case "EMAIL_ID":
                        // Portal user fields cannot use the account lookup, so their e-mails are
                        // resolved through the MyUsers query.
                        Integer userFieldsType = ((SystemLookupComponentBean) nviewComp).getSystemSelectType(); // Differentiating Portaluser fields and normal user fields
                        if (userFieldsType.intValue() == DataModelConstants.SYSTEM_USERS_FIELD) {
                            userId = getUserIdFromEmailId(expressionVal);
                            return userId != null ? List.of(userId) : new ArrayList();
                        } else {
                            LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
                            return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
                        }
                    default:
                        LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", subComponentName);
                }
            }
            return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
        }
    }

    public List fireAndGetUserIDs(int opr, Object expressionVal, Boolean caseSensitive, String subCompName) {
        try {
            com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
            sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
            sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName), expressionVal, opr, caseSensitive));
            DataObject dataObject = PopulationUtil.getPersistence().get(sq);
            Iterator rows = dataObject.getRows("MyUsers");
            expressionVal = new ArrayList();
            while (rows.hasNext()) {
                Row r = (Row) rows.next();
                // USER_ID is converted through its string form, whatever type the row holds.
                Long userID = Long.valueOf(r.get("USER_ID").toString());
                ((List) expressionVal).add(userID);
            }

        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids. Exception captured while fire and get user ids ::::", e);
        }
        return (List) expressionVal;
    }

    /**
     * Null or empty input returns null without a lookup. Any lookup failure is logged and also
     * returns null, so failure looks like "not found".
     */
    public Long getUserIdFromEmailId(Object emailID) {
        try {
            if (emailID == null || emailID.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
            return null;
        }
    }

    public Long getUserIdFromUserName(Object userName) {
        //maps local username to user id
        try {
            if (userName == null || userName.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
            return null;
        }
    }

    public Hashtable<String, Object> getFileContent(String filePath, String adminUserDisp, boolean isContentNeeded, int maxContentSize, int linenum) {
        Hashtable<String, Object> returnMap = new Hashtable<>();
        int oneMB = 1024 * 1024;
        byte[] bytes = null;
        try {
            LOGGER.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});
            if (isContentNeeded) {
                bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath, true, maxContentSize);
                // Sizes are compared in whole MB, rounded down. A 1.9 MB file counts as 1 and does
                // not exceed a limit of 1. "status" and "filecontent" are set only when the
                // content is read.
                returnMap.put("status", ((bytes.length > 0 && (bytes.length / oneMB) > getExecutionDetails().getEmailAttachmentMaxSize())));
                returnMap.put("filecontent", bytes);
            }
            // When content is not needed, the length is reported as 0.
            returnMap.put("filelength", bytes != null ? bytes.length : 0);
            returnMap.put("filename", filePath);
            returnMap.put("filetype", "mixed");
            try {
                String fileType = "";
                if (filePath != null && !filePath.isEmpty()) {
                    String[] filetypearray = filePath.split("\\.");
                    // Takes the text after the last dot: "a.tar.gz" gives "gz", and a name with no
                    // dot gives "".
                    fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
                }
                if (bytes != null) {
                    // These checks are cumulative, so a 12 MB file logs both the 10 MB line and
                    // the 5 MB line. A file of exactly 5 MB logs neither the 5 MB line nor the
                    // "less than" line.
                    if (bytes.length > (50 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > (15 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > (10 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > (5 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                    if (bytes.length > oneMB && bytes.length < (5 * oneMB)) {
                        LOGGER.log(Level.SEVERE, "FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{bytes.length / oneMB, fileType});
                    }
                }
            } catch (Exception z) {
                LOGGER.log(Level.SEVERE, "Exception while getting file content ::::", z);
            }
        } catch (SizeLimitExceededException rex) {
            LOGGER.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath ::::", rex);
            ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf((maxContentSize / oneMB))}, linenum, rex);
            ErrorUtil.fileError(eex);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while reading file content ::::", e);
        }
        return returnMap;
    }

    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
        ZCApplication zcapp;
        try {
            zcapp = MetaManagerBeanImpl.getInstance().getApplication(systemProps.getAppLinkName());

            // Permission-model apps skip share handling entirely and return without error.
            if (zcapp.isPermissionModelApp()) {
                return;
            }

        } catch (MissingMetaObjectException e) {
            // A missing application surfaces only as a generic Exception. The cause is not kept.
            throw new Exception("Exception while Executing Share task");
        }

        // Sharing is refused while share migration runs. Error 107 is used for share and 108 for
        // unshare, with no line number (-1).
        if (ShareMigrationUtil.isMigrationInitiated(zcapp.getApplicationId())) {
            HttpServletRequest request = SecurityUtil.getCurrentRequest();
            Locale locale = AppCreatorUtil.getLocale(request);
            throw ExecutionException.getInstance(
                    isShare ? 107 : 108,
                    "AppUndergoingMigration", LiveUtil.getMessage(locale, "zc.live.c5upgrade.error.details.text"), -1
            );
        }

        List<Object> returnList = new ArrayList<>();
        if (isShare) {
            try {
                ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZuID().toString());
            } catch (ZohoCreatorException ze) {
                LOGGER.log(Level.SEVERE, "Execption occured while executing Share Task ::::", ze);
                returnList.add(ze.getMessage());
            }
        } else {
            returnList = ShareUtil.removeSharing(shareTos, compID.longValue(), compTypeInt.intValue(), systemProps.getAdminZuID().toString());
        }
    }


    public List<Entity> getEntityForHardCodedValues(String tableName, String columnName,List values) {
        List<Entity> entities = new ArrayList<>();
        try {
            // Each returned row becomes an Entity keyed by the table's primary key. A database
            // failure is logged and yields the entities collected so far, possibly none.
            Criteria criteria = ExecutionUtil.transformCriteriaForNullColumns(tableName, columnName, values);
            Iterator<Row> rowIterator = ExecutionUtil.getRecords(tableName,criteria,null).getRows(tableName);

            while(rowIterator.hasNext()){
                Row r = rowIterator.next();
                Entity entity = Util.convertRowToEntity(r, ExecutionUtil.getTablePK(tableName));
                entities.add(entity);
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed while getting entity for hard code values ::::", e);
        }
        return entities;
    }

}
