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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.DataTypes;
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
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface
{
    /**
     * executeShareTask casts this to DelugeSystemProps.
     */
    SystemProperties systemProps;
    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Only the time of day is kept. For a Timestamp, the date part is parsed with the SQL date
     * format and then dropped.
     */
    private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " " + "HH:mm:ss"; // datevalue + " " + timevalue
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }

        Time timeValue = Time.from(newTime);
        return timeValue;
    }

    /**
     * This returns null for a null component and for functions the component kind does not handle.
     * Link fields support only isEmpty, and group fields support only contains and isEmpty.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent,CommonTree functionTree, boolean caseSensitive,
                                                            Object expressionVal, HashMap<String,Object> formFieldMap, boolean isNegate) {

        FieldCriteria cri = null;
        String functionName = functionTree.getText();
        if (nviewComponent != null) {
            // formFieldMap must hold a Boolean under "isMultiSelect". A missing key fails on
            // unboxing.
            boolean isMultiSelect = (Boolean)formFieldMap.get("isMultiSelect");
            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                // When no user matches, the field is compared against null instead of an empty IN
                // list.
                if (((List) expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE, "logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL) :
                                        buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                }
                else{
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) :
                            buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.IN);
                }
            }
            else if(nviewComponent.isGroupComponent()) {
                if(functionName.equals("contains")) {
                    // Group fields are always matched case-insensitively here.
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal,MultiSelectDeprecatedOperator.CONTAINS,false,false) :
                                    buildCPACriteria(formFieldMap, expressionVal,BasicFieldOperator.CONTAINS,false,false);
                }
                else if(functionName.equals("isEmpty")) {
                    cri = isMultiSelect?buildCPACriteria(formFieldMap, null,MultiSelectDeprecatedOperator.IS_NULL,false,true):
                                    buildCPACriteria(formFieldMap, null,BasicFieldOperator.EQUAL, false,true);
                }
            }
            else if (nviewComponent.isLinkField()) {
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL);
                } 
            }
            else {
                if(functionName.equalsIgnoreCase("isEmpty")) {
                    if (isMultiSelect) {
                        cri = buildCPACriteria(formFieldMap,null,MultiSelectDeprecatedOperator.IS_NULL);
                    }
                    else {
                        // For a single-value field, isEmpty matches both an empty string and null.
                        cri = buildCPACriteria(formFieldMap, "", BasicFieldOperator.EQUAL, false, true);
                        cri = cri.or(buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true));
                    }                    	
                }
                else {
                    if (isMultiSelect) {
                        // A List with contains on a multi-select field requires every listed value
                        // to be present.
                        if (functionName.equals("contains") && expressionVal instanceof List) {
                            cri = buildCPACriteria(formFieldMap, expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                        } else {
                            cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                        }

                    } else {
                        cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                }
            }
        }
        return cri;
    }

    /**
     * This returns null for a null component and for unsupported functions on link and group
     * fields.
     */
    public Criteria getFunctionCriteriaForFetchTask(Query qry,NView parentNView,NViewComponent nviewComponent,CommonTree functionTree,Boolean caseSensitive,Object expressionVal, Column columnObj) {
        Criteria cri = null;
        String functionName = functionTree.getText();
        // These cases are only logged. The criteria below are built as usual.
        switch(functionName.toLowerCase()){
            case "notcontains":
                logger.log(Level.SEVERE,"NOT CONTAINS in fetch Records Criteria");
                break;
            case "matches":
                logger.log(Level.SEVERE,"MATCHES in fetch Records Criteria");
                break;
        }
        if (nviewComponent != null) {
            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                
                if(((List)expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE,"logger for userfield case");
                    cri = getProperCriteria(columnObj, null,  QueryUtil.getCriteriaOperator("="));
                } else {
                    cri = getProperCriteria(columnObj, expressionVal,  QueryUtil.getCriteriaOperator("in"));
                } 
            }
            else if(nviewComponent.isLinkField())
            {    
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = getProperCriteria(columnObj, null,  QueryUtil.getCriteriaOperator("="));
                }
            }
            else if(nviewComponent.isGroupComponent()) {
                if(functionName.equals("contains")) {
					CommonTree fieldTree = (CommonTree)functionTree.getChild(0);
					String aliasCompID ="";
					SelectQuery selQry =(SelectQuery) qry;
					fieldTree.getType();
				   	// When the field node is of token type 176 or 27, its first child names a
				   	// fetch variable by component ID and that child's own children give the lookup
				   	// path, the last one being the target field. Aliases are built from the IDs
				   	// with "_" between them: for children 22, 33 and 44 under variable 11,
				   	// totalPaths is 2 and the prefix becomes "11_22_", while 33 is added only if
				   	// the component resolved before it is an aliased lookup.
				   	if(fieldTree.getType() == 176 || fieldTree.getType() == 27 ) {
					   	//get the fetch variable and its corresponding NViewComponent
					   	fieldTree = (CommonTree)fieldTree.getChild(0);
					   	String fetVarName = fieldTree.getText();
					   	nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
					   	parentNView = nviewComponent.getRefNView();
					   	int totalPaths = fieldTree.getChildCount()-1;
					   	if(totalPaths > 0 || nviewComponent.isAliasedLookup()){
						   	aliasCompID = fetVarName + "_";
						}
						for(int child = 0; child < totalPaths; child++) {
							try {
								// A failure to load the field details is only logged, and the walk
								// still goes on to resolve the next ID.
								parentNView.loadNViewCompDetails();
							}
                            catch(Exception e){
                                logger.log(Level.INFO,"Unable to load form fields while constructColumnObj for the form ",e);
                            }
							fetVarName = fieldTree.getChild(child).getText();
						    if((child+1 < totalPaths) || nviewComponent.isAliasedLookup()){
								aliasCompID = aliasCompID + fetVarName + "_";
							}
							nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
							parentNView = nviewComponent.getRefNView();
						}
						nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
				   }
					
					NView groupNView = nviewComponent.getRefNView();
					String groupTableName = groupNView.getTableName();
					// For a prefix "11_", component ID 55 and group table T, the alias is
					// "11_55_T". The join is added once per alias, so a second contains on the
					// same group reuses it.
					String childAlias = aliasCompID + nviewComponent.getComponentID() + "_" + groupTableName;
					String tableName = parentNView.getTableName();
					String tableAlias = aliasCompID + tableName;
					Iterator<String> iter = groupNView.getNViewComponents().keySet().iterator();
										
					//Add Join
					if(!selQry.isTableInJoin(childAlias))
					{
						Join refJoin = new Join(new Table(tableName, tableAlias),new Table(groupTableName, childAlias),new String[]{nviewComponent.getColumnName()},new String[]{groupNView.getPk()}, 1);
						selQry.addJoin(refJoin);
					}
					// The group matches if any of its subfields matches, so the subfield criteria
					// are ORed together. If the group has no subfields, cri stays null.
					while (iter.hasNext()) {
						NViewComponent subComp = groupNView.getNViewCompDetail(iter.next());
						Column subCompColumnObj= new Column(childAlias, subComp.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
						
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
						cri = cri == null ? subCriteria : cri.or(subCriteria);
					}
				}
                else if (functionName.equals("isEmpty")) {
                    cri = getProperCriteria(columnObj, null, 0);
                }
            }
            else
            {
                if(functionTree.getText().equalsIgnoreCase("isEmpty"))
                {
                    cri = getProperCriteria(columnObj, "", 0);
                    cri = cri.or(getProperCriteria(columnObj, null, 0));
                    logger.log(Level.INFO,"::IS EMPTY FUNC CRITERIA:::");
                }
                else{
                	cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()), caseSensitive.booleanValue());
                }	
            }
        }
        return cri;
    }

public String subCompName(CommonTree exprTree)
{
    // This walks down first children while a node has children or numeric text. A numeric leaf has
    // no child, so the walk ends on null and falls back to "USER_NAME".
    while((exprTree != null) && ((exprTree.getChildCount() > 0) || DataTypes.isNumber(exprTree.getText())))
    {
        exprTree = (CommonTree) exprTree.getChild(0);
    }
    if(exprTree != null)
    {
        String subComp =exprTree.getText();
        if("Email".equalsIgnoreCase(subComp))
        {
           return "EMAIL_ID";
        }

        return subComp.toUpperCase();
    }

    return "USER_NAME";
}


public List getUserIDs(CommonTree exprTree, Boolean caseSensitive,Object expressionVal, NViewComponent nviewComp) {
    int opr;
    // When the parent node is of token type 28, the operator comes from this node and the field is
    // its first child.
    if(exprTree.getParent().getType() == 28)
    {
        opr = QueryUtil.getCriteriaOperator(exprTree.getText());
        exprTree = (CommonTree) exprTree.getChild(0);
    }
    else
    {
        // A List value takes operator 8 and a single value takes 0. A single user name, or an
        // email when the select type is 1, is resolved through the account lookup and returns
        // without querying MyUsers. Other single values fall through to the query.
        opr = expressionVal instanceof List ? 8 : 0;

        if (opr == 0 ) {

            Long userId = null;
            String subComponentName = subCompName(exprTree);
            switch(subComponentName)
            {
                case "USER_NAME" : 
                    userId = getUserIdFromUserName(expressionVal);
                    return userId!=null ? Arrays.asList(userId) : new ArrayList();
                case "EMAIL_ID" : 
                    Integer userFieldsType = ((SystemLookupComponentBean)nviewComp).getSystemSelectType();
                    if(userFieldsType.intValue() == 1){
                        userId = getUserIdFromEmailId(expressionVal);
                        return userId!=null ? Arrays.asList(userId) : new ArrayList();
                    }
                    logger.log(Level.SEVERE,"Fetch Criteria 'EQUALS' with Portal User Email ID");
                    break;
                default :
                    logger.log(Level.SEVERE,"Users Field Fetch Criteria with SubField :: {0}", subComponentName);
                    break;
            }
        }
    }
    
    try {
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
        sq.setCriteria(getProperCriteria(new Column("MyUsers",subCompName(exprTree)),expressionVal,opr,caseSensitive.booleanValue()));
        DataObject dataObject = PopulationUtil.getPersistence().get(sq);
        Iterator rows = dataObject.getRows("MyUsers");
        expressionVal = new ArrayList();
        while (rows.hasNext()) {
            Object row = rows.next();
            Long userID = Long.valueOf((((Row) row).get("USER_ID").toString()));
            ((List) expressionVal).add(userID);
        }
    } catch (DataAccessException e) {
        logger.log(Level.INFO, "fetching user ids:::");
    }
    return (List)expressionVal;
    }

    public Long getUserIdFromEmailId(Object emailID){
        try{
            // Null or empty input returns null without a lookup, and a lookup exception also
            // yields null.
            if (emailID == null || emailID.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
            
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while fetcing UserID from Meta", ex);
            return null;
        }
    }
    
    public Long getUserIdFromUserName(Object userName) {
        try {
            // Null or empty input returns null without a lookup, and a lookup exception also
            // yields null.
            if (userName == null || userName.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
            return null;
        }
    }
    
    
    public Hashtable<String, Object> getFileContent(String filePath, String adminUserDisp) {
      Hashtable<String, Object> returnMap = new Hashtable<String, Object>();
      int oneMB = 1024 * 1024;
      byte[] bytes = null;
      try {
        logger.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});
        bytes = AppCreatorUtil.getDocumentContent(adminUserDisp, filePath, true);
        // Integer division rounds down to whole MB, so status is true only from 16 MB up. A 15.9
        // MB file gives 15 and false.
        returnMap.put("status", (bytes.length > 0) && (((bytes.length) / oneMB) > 15));
        returnMap.put("filecontent", bytes);
        returnMap.put("filelength", bytes != null ? bytes.length : 0);
        returnMap.put("filename", filePath);
        returnMap.put("filetype", "mixed");
        try {
          String fileType = "";
          if (filePath != null && !filePath.isEmpty()) {
            String[] filetypearray = filePath.split("\\.");
            fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
          }
          // These checks are not exclusive, so a 60 MB file logs the 50, 15, 10 and 5 MB lines.
          // Sizes are logged in whole MB, rounded down.
          if ((bytes.length) > (50 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (15 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (10 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (5 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          // Only files strictly between 1 and 5 MB take this line.
          if ((bytes.length) > (oneMB) && (bytes.length) < (5 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{((bytes.length) / oneMB), fileType});
          }
        } catch (Exception z) {
          logger.log(Level.SEVERE, "Exception Occured");
        }
      } catch (Exception e) {
        logger.log(Level.SEVERE, "Exception", e);
      }
      return returnMap;
    }
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
      try {
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeSystemProps) systemProps).getAppLinkName());
        // Apps using the permission model skip sharing altogether.
        if (zcapp.isPermissionModelApp()) {
          return;
        }
      } catch (MissingMetaObjectException e) {
        // A missing application is reported as a generic Exception, and the original cause is not
        // attached.
        throw new Exception("Error while Executing Share task");
      }
      List<Object> returnList = new ArrayList<Object>();
      if (isShare) {
        try {
          ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZUID().toString());
        } catch (ZohoCreatorException ze) {
          returnList.add(ze.getMessage());
        }
      } else {
        returnList = ShareUtil.removeSharing(shareTos, compID, compTypeInt, systemProps.getAdminZUID().toString());
      }
    }

    
@Override
public void checkForMandatoryFields(NView refNView, Set<Long> columnsList) throws DataAccessException, ExecutionException {
    com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
    query.addSelectColumn(new Column(null, "*"));
    // This selects the components from the given ID set that are mandatory and belong to this
    // form. If any are found, the statement fails with their label names.
    Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), columnsList.toArray(), 9);
    cr = cr.and(new Criteria(new Column("Form_Component", "IS_MANDATORY"), Boolean.TRUE, 0));
    cr = cr.and(new Criteria(new Column("Form_Component", "FORM_ID"), refNView.getFormID(), 0));
    query.setCriteria(cr);
    DataObject dataObject = PopulationUtil.getPersistence().get(query);
    Iterator<Row> rows = dataObject.getRows("Form_Component");
    List<String> columns = new ArrayList<>();
    while (rows.hasNext()) {
      Row row = rows.next();
      String labelName = FormUtil.getLabelNameFromRow(row);
      columns.add(labelName);
    }
    if (columns.size() > 0) {
      throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]{columns.toString()}, -1);
    }
  }

    
    
  public List<Entity> getEntityForHardCodedValues(String tableName, String columnName, List pkValues) {
      List<Entity> entities = new ArrayList<>();
      try {
        Iterator<Row> iterRow = ExecutionUtil.getRecord(tableName, columnName, pkValues.toArray(), null);
        while (iterRow.hasNext()) {
          Row r = iterRow.next();
          // Rows are keyed by the column "<tableName>_PK".
          Entity entity = Util.convertRowToEntity(r, tableName + "_PK");
          entities.add(entity);
        }
      } catch (DataAccessException e) {
        logger.log(java.util.logging.Level.SEVERE, "Exception", e);
      }
      return entities;
  }
  
  public Object convertDateTimeValue(String dateFormat, String timeZone, Object value) {
      if (value instanceof java.sql.Date) {
        java.util.Date dateVal = (java.util.Date) value;
        Timestamp currentDateTime = new java.sql.Timestamp(System.currentTimeMillis());
        try {
          // Today's time is attached so the conversion between zones can move the date, then only
          // the date part is kept. The parts are not zero-padded, for example " 9:5:7".
          String time = " " + currentDateTime.getHours() + ":" + currentDateTime.getMinutes() + ":" + currentDateTime.getSeconds();
          dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString() + time, dateFormat, timeZone, getTimeZone());
          dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
        } catch (ParseException e) {
          dateVal = (java.sql.Date) value;
        }
        return dateVal;
      }
      if (value instanceof Timestamp) {
        dateFormat = dateFormat + " HH:mm:ss";
        Timestamp dateVal = (Timestamp) value;
        try {
          dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), dateFormat, timeZone, getTimeZone());
        } catch (ParseException e) {
          dateVal = (Timestamp) value;
        }
        return dateVal;
      }
      // Values reaching here are neither java.sql.Date nor Timestamp, so a successful parse comes
      // back as a java.sql.Date. A parse failure returns the input.
      if (dateFormat != null) {
        DateFormat df = new SimpleDateFormat(dateFormat);
        try {
          if (timeZone != null) {
            df.setTimeZone(TimeZone.getTimeZone(timeZone));
          }
          java.util.Date theDate = df.parse(value.toString());
          if (value instanceof Timestamp) {
            return new Timestamp(theDate.getTime());
          } else {
            Calendar cd = Calendar.getInstance();
            cd.setTime(theDate);
            return new java.sql.Date(cd.getTimeInMillis());
          }
        } catch (ParseException pe) {
          logger.log(java.util.logging.Level.INFO, "Unable to parse the date or timestamp value : " + pe.getMessage(), pe);
          return value;
        }
      }
      // With no dateFormat, the value passes through unchanged.
      return value;
  }
  
  public SymbolTable getAppBean(String ownerZUID, String appLinkName) {
    try {
      DelugeAppBean otherApp = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
      return otherApp;
    } catch (Exception e) {
      logger.log(java.util.logging.Level.INFO, "Unable to create other app : " + e.getMessage());
      return null;
    }
  }
}
