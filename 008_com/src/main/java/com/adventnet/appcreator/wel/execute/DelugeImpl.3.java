package com.adventnet.appcreator.wel.execute;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.TransactionUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * <p>Gets the time value from the passed Timestamp or time object, as HH:mm:ss.</p>
	 * @param newvalue Contains time value Object
	 * @param dataFormat not used
	 * @return Object containing converted Time value
	 * @throws Exception Throws exception when the timestamp cannot be parsed
	 */
	private Object extractcdaTimeValue(Object newvalue,String dataFormat) throws Exception
	{	
		// Values that are not Timestamps must already be text that Time.from accepts.
		String newTime = newvalue.toString();
		if(newvalue instanceof Timestamp)
		{
			String format = TransactionUtil.sqlDateFormat+" HH:mm:ss";
	    	// parse(String) stops at the end of the pattern, so the fractional seconds in
	    	// Timestamp.toString are ignored. A new formatter is made on each call because
	    	// SimpleDateFormat is not thread-safe.
	    	Date date = new SimpleDateFormat(format).parse(newTime);
			newTime = new SimpleDateFormat("HH:mm:ss").format(date);
		}
		Time timeValue = Time.from(newTime);
		return timeValue;
	}
	
	public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent, CommonTree criteriaTree, boolean caseSensitive, Object expressionVal,HashMap<String,Object> hMap,boolean isNegate, ExecutionReferencer ref)
	{
		FieldCriteria cri = null;
		String fieldName = criteriaTree.getText();
		if(nviewComponent!=null)
		{
			// Unboxing requires hMap to hold a Boolean under "isMultiSelect" whenever a component
			// is given; otherwise it throws.
			boolean isMultiSelect = (boolean)hMap.get("isMultiSelect");
			if(nviewComponent.isSystemLookup())
			{
				expressionVal = getUserIDs(criteriaTree, caseSensitive, expressionVal, nviewComponent);
				if(((List)expressionVal).isEmpty())
				{
					LOGGER.log(Level.SEVERE, "logger for userfield case");
					// When no user matches, the criteria matches records whose field is null
					// instead of building an IN over an empty list.
					cri = isMultiSelect ? buildCPACriteria(hMap,null,MultiSelectDeprecatedOperator.IS_NULL) : buildCPACriteria(hMap,null,(BasicFieldOperator.EQUAL));
				}
				else {
					cri = isMultiSelect ? buildCPACriteria(hMap,(expressionVal),MultiSelectDeprecatedOperator.CONTAINS_ANY) : buildCPACriteria(hMap,(expressionVal),BasicFieldOperator.IN);
				}
			}
			else if(nviewComponent.isGroupField())
			{
				if(fieldName.equals("contains"))
				{
					cri = isMultiSelect ?  buildCPACriteria(hMap,expressionVal, MultiSelectDeprecatedOperator.CONTAINS,false,false) : buildCPACriteria(hMap,expressionVal,BasicFieldOperator.CONTAINS,false,false);
				}
				else if(fieldName.equals("isEmpty"))
				{
					cri = isMultiSelect ?  buildCPACriteria(hMap,null,MultiSelectDeprecatedOperator.IS_NULL,false,true) : buildCPACriteria(hMap,null,BasicFieldOperator.EQUAL,false,true);
				}
			}
			else if(nviewComponent.isLinkField())
			{
				if(fieldName.equalsIgnoreCase("isEmpty")) {
					cri = buildCPACriteria(hMap,null,(BasicFieldOperator.EQUAL));
				}
				if(nviewComponent.isARField())
				{
					if(fieldName.equalsIgnoreCase("contains"))
					{
						cri = buildCPACriteria(hMap,expressionVal,BasicFieldOperator.CONTAINS);
					}
					else if(fieldName.equalsIgnoreCase("startswith"))
					{
						cri = buildCPACriteria(hMap,expressionVal,BasicFieldOperator.STARTS_WITH);
					}
					else if(fieldName.equalsIgnoreCase("endswith"))
					{
						cri = buildCPACriteria(hMap,expressionVal,BasicFieldOperator.ENDS_WITH);
					}	
				}
			}
			else if(fieldName.equalsIgnoreCase("isEmpty"))
			{
				if(isMultiSelect) {
					cri = buildCPACriteria(hMap,null,(MultiSelectDeprecatedOperator.IS_NULL));
				}
				else {
					// Empty is matched as either an empty string or null.
					cri = buildCPACriteria(hMap,"",(BasicFieldOperator.EQUAL), false, true);
					cri = cri.or(buildCPACriteria(hMap,null,(BasicFieldOperator.EQUAL), false, true));
				}
			}
			else if(isMultiSelect)
			{
				if(fieldName.equals("contains") && expressionVal instanceof List) {// a list value must match all of its elements
					cri = buildCPACriteria(hMap,(expressionVal),MultiSelectOperator.HAS_ALL, caseSensitive, true);
					// With no runtime app, the log shows a null app ID.
					Long appID = (ref.getRunTimeApp() != null) ? ref.getRunTimeApp().getAppID() : null;
					LOGGER.log(Level.SEVERE,"HAS_ALL USED IN CRITERIA:: LIST SIZE = {0} :: Value = {1,e}  :: FileID ={2} :: AppID = {3} :: CompID = {4} :: CompName ={5} ::", new Object[]{((List) expressionVal).size(), expressionVal.toString(), ref.getFileID(), appID, nviewComponent.getComponentID() ,nviewComponent.getLinkName()});
				}
				else {
					cri = buildCPACriteria(hMap,(expressionVal),DelugeCPAConstants.getMultiCPACriteriaOperator(fieldName),caseSensitive, true);
				}
			}
			else
			{
				cri = buildCPACriteria(hMap,expressionVal,DelugeCPAConstants.getBasicCPACriteriaOperator(fieldName),caseSensitive, true);
			}
		}
		// This is null when there is no component, or when a group or link field gets a function
		// not handled above.
		return cri;
	}
	
	public Criteria getFunctionCriteriaForFetchTask(Query qry,NView nview,NViewComponent nviewComponent, CommonTree criteriaTree, Boolean caseSensitive, Object expressionVal, Column criCol)
	{
		Criteria cri = null;
		String fieldName = criteriaTree.getText();
		// These two functions are only logged here and still go through the general branches
		// below.
		switch ( fieldName.toLowerCase() )
		{
			case "notcontains" : 
				LOGGER.log(Level.SEVERE, "NOT CONTAINS in fetch Records Criteria");
								break;
			case "matches" : 
				LOGGER.log(Level.SEVERE, "MATCHES in fetch Records Criteria");
								break;
		}
		if(nviewComponent!=null)
		{
			if(nviewComponent.isSystemLookup())
			{
				expressionVal = getUserIDs(criteriaTree, caseSensitive, expressionVal, nviewComponent);
				if(((List)expressionVal).isEmpty()) {
					LOGGER.log(Level.SEVERE, "logger for userfield case");
					cri = getProperCriteria(criCol, null, (QueryUtil.getCriteriaOperator("=")));
				}
				else {
					cri = getProperCriteria(criCol, expressionVal, (QueryUtil.getCriteriaOperator("in")));
				}
			}
			else if(nviewComponent.isLinkField() && fieldName.equalsIgnoreCase("isEmpty")) {
				// The column comes from the component's own view table rather than criCol.
				Column newColumnObj = new Column(nviewComponent.getNView().getTableName(),nviewComponent.getColumnName());
				cri = getProperCriteria(newColumnObj, null, (QueryUtil.getCriteriaOperator("=")));
			}
			else if(nviewComponent.isGroupField())
			{
				if(fieldName.equals("contains"))
				{
					String tableName = nview.getTableName();
					CommonTree expr = (CommonTree) criteriaTree.getChild(0);
					String aliasCompID = "";
					SelectQuery selQry = (SelectQuery) qry;
					// follow the lookup path of the field expression to the group field
					if(expr.getType() == 190 || expr.getType() == 28)
					{
						expr = (CommonTree) expr.getChild(0);
						String fetVarName = expr.getText();
						nviewComponent = nview.getNViewCompDetail(Long.valueOf(fetVarName));
						tableName = nviewComponent.getRefNViewTableName();
						// The last child names the group field and the earlier ones are lookup
						// hops. With children 22, 33, 44 under 11, this gives two hops and an
						// alias of "11_22_"; the last hop's ID is added only for an aliased
						// lookup.
						int totalPaths = expr.getChildCount()-1;
						if(totalPaths > 0 || nviewComponent.isAliasedLookup())
						{
							aliasCompID = fetVarName+"_";
						}
						for(int child =0; child < totalPaths; child++)
						{
							fetVarName = expr.getChild(child).getText( );
							if(child+1 < totalPaths || nviewComponent.isAliasedLookup())
							{
								aliasCompID = aliasCompID + fetVarName+"_";
							}
							nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fetVarName));
							tableName = nviewComponent.getRefNViewTableName();
						}
						nviewComponent=nviewComponent.getNextComponent(Long.valueOf(expr.getChild(totalPaths).getText()));
					}
					String groupTableName = nviewComponent.getRefNViewTableName( );
					// Both aliases carry the lookup path, so the same group field reached through
					// different paths joins under different names.
					String childAlias = aliasCompID+nviewComponent.getComponentID()+"_"+groupTableName;
					String tableAlias = aliasCompID+tableName;
					// The join is added once per alias, so several contains calls on the same path
					// reuse it.
					if(!selQry.isTableInJoin(childAlias))
					{
						Join refJoin = new Join(new Table(tableName,tableAlias) , new Table(groupTableName,childAlias), new String[] { nviewComponent.getColumnName() }, new String[] { nviewComponent.getRefNViewPK() }, 1);
						selQry.addJoin(refJoin);
					}
					List<NViewComponent> groupComponents = nviewComponent.getGroupComponents();
					for(NViewComponent groupComponent : groupComponents)
					{
						Column subCompColumnObj = new Column(childAlias,groupComponent.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj,groupTableName);
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, ( QueryUtil.getCriteriaOperator( criteriaTree.getText( ) )));
						// Sub fields are ORed, so a record matches when any one sub field
						// satisfies the function.
						cri = ( cri == null ) ? subCriteria : cri.or(subCriteria);
					}
				}
				else if(fieldName.equals("isEmpty"))
				{
					cri = getProperCriteria(criCol,null,0);
				}
			}
			else if(criteriaTree.getText().equalsIgnoreCase("isEmpty"))
			{
				cri = getProperCriteria(criCol,"",0);
				cri = cri.or(getProperCriteria(criCol,null, 0));
				LOGGER.log(Level.INFO, "::IS EMPTY FUNC CRITERIA:::");
			}
			else {
				cri = getProperCriteria(criCol, expressionVal, (QueryUtil.getCriteriaOperator(criteriaTree.getText())), (boolean)caseSensitive);
			}
		}
		return cri;
	}
	
	public String subCompName(CommonTree expr)
	{
		// walk down to the innermost node, which names the sub field
		while(expr!=null && (expr.getChildCount()>0 || DataTypes.isNumber(expr.getText())))
		{
			expr = (CommonTree) expr.getChild(0);
		}
		if(expr != null)
		{
			String subComp = expr.getText();
			if("Email".equalsIgnoreCase(subComp))
			{
				return "EMAIL_ID";
			}
			if("mobilenumber".equalsIgnoreCase(subComp))
			{
				return "MOBILE_NUMBER";
			}
			return subComp.toUpperCase();
		}
		return "USER_NAME";
	}
	
	public List getUserIDs(CommonTree expr, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp)
	{
		int opr;
		if(expr.getParent().getType() == 29)
		{
			opr = QueryUtil.getCriteriaOperator(expr.getText()); // userfields.contains(), beginswith()
			expr = (CommonTree) expr.getChild(0);
			String subComp = subCompName(expr);
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
		}
		else {
			opr = (expressionVal instanceof List) ? 8 : 0;
			String subComponentName = subCompName(expr);
			// A single non-null value on name or email is resolved through account metadata
			// without a query; lists and other sub fields query MyUsers.
			if(expressionVal != null && opr == 0)
			{
				switch (subComponentName)
				{
				case "USER_NAME":
					Long userId = getUserIdFromUserName(expressionVal);
					// List.of gives an immutable list here, while the query path returns a mutable
					// one.
					return (userId != null) ? List.of(userId) : new ArrayList<Long>();
				case "EMAIL_ID":
					// The cast requires a system lookup component to be a
					// SystemLookupComponentBean.
					Integer userFieldsType = ((SystemLookupComponentBean) nviewComp).getSystemSelectType();
					if( userFieldsType.intValue() == 1)
					{
						userId = getUserIdFromEmailId(expressionVal);
						return (userId != null) ? List.of(userId) : new ArrayList<Long>();
					}
					else {
						LOGGER.log(Level.SEVERE, "Fetch Criteria 'EQUALS' with Portal User Email ID");
						return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
					}
				default:
					LOGGER.log(Level.SEVERE, "Users Field Fetch Criteria with SubField :: {0}", subComponentName);
					return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
				}
			}
			else
			{
				return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
			}
		}
	}
	
public List fireAndGetUserIDs(int opr, Object expressionVal, Boolean caseSensitive, String subCompName)
{
	try
	{
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers","USER_ID"));
		// caseSensitive is unboxed, so it must not be null.
		sq.setCriteria(getProperCriteria(new Column("MyUsers",subCompName),expressionVal,opr,(boolean)caseSensitive));
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		Iterator rows = dataObject.getRows("MyUsers");
		// The result list replaces expressionVal only after the query has returned.
		expressionVal = new ArrayList();
		while(rows.hasNext())
		{
			Object row = rows.next();
			// Going through toString accepts whatever numeric type the row returns for USER_ID.
			Long userID = Long.valueOf(((Row) row).get("USER_ID").toString());
			((List)expressionVal).add(userID);
		}
	}
	catch(DataAccessException e)
	{
		LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids. Exception captured while fire and get user ids ::::",e);
	}
	return (List) expressionVal;
	}

	/**
	 * Gets the user ID for the given email ID, or null if it is empty or the lookup fails.
	 */
public Long getUserIdFromEmailId(Object emailID)
{
	try
	{
		// Null or empty input skips the lookup, and any lookup failure is logged and also gives
		// null.
		if(emailID == null || emailID.toString().isEmpty())
		{
			return null;
		}
		return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
	}
	catch(Exception ex)
	{
		LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
	}
	return null;
}
	public Long getUserIdFromUserName(Object userName)
	{
		try
		{
			if(userName == null || userName.toString().isEmpty())
			{
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while fetcing UserID from Meta ::::", ex);
		}
		return null;
	}
	
	/**
	 * Gets the file content for send mail attachments, along with its status, length, name and type.
	 */
	public Hashtable<String, Object> getFileContent(String filepath, String adminuserdisp, boolean isContentNeeded,int maxContentSize, int linenum)
	{
		Hashtable<String, Object> returnmap = new Hashtable<String, Object>();
		
		int oneMB = 1024*1024;
		
		byte[] bytes = null;
		
		try {
			LOGGER.log(Level.SEVERE,":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filepath,adminuserdisp});
			
			if(isContentNeeded)
			{
				bytes = DelugeUtil.getDocumentContent( null, adminuserdisp, filepath, true, maxContentSize );
				// Whole megabytes are compared against the limit. A file of 12.5 MB counts as 12
				// and is over a limit of 10, while 10.9 MB counts as 10 and is not.
				returnmap.put("status", bytes.length > 0 && bytes.length / (oneMB) > getExecutionDetails().getEmailAttachmentMaxSize() );
				returnmap.put("filecontent", bytes);
			}
			// The length is 0 when content was not requested.
			returnmap.put("filelength", bytes != null ? bytes.length : 0);
			returnmap.put("filename", filepath);
			returnmap.put("filetype", "mixed");
			// Failures while working out the type or logging sizes are caught here, so the entries
			// already put in the map are kept.
			try
			{
				String fileType = "";
				if(filepath != null && !filepath.isEmpty())
				{
					String[] filetypearray = filepath.split("\\.");
					// The type is the text after the last dot, so "report.final.pdf" gives "pdf"
					// and a name with no dot gives an empty type.
					fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
				}
				if(bytes != null)
				{
					// These checks are independent, so a 20 MB file logs the 15, 10 and 5 MB
					// lines.
					if(bytes.length > (50 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > (15 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > (10 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > (5 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
					if(bytes.length > oneMB && bytes.length < (5 * oneMB) ) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});
					}
				}
			}
			catch (Exception z) {
				LOGGER.log(Level.SEVERE,"Exception while getting file content ::::",z);
			}
		}
		catch (SizeLimitExceededException rex) {
			LOGGER.log(Level.SEVERE,"Runtime Exception while Fetching File for filepath ::::",rex);
			// The message reports the limit in whole megabytes.
			ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[] {String.valueOf(maxContentSize/oneMB)}, linenum, rex );
			ErrorUtil.fileError(eex);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while reading file content ::::",e);
		}
				
		// After a failure the map may be empty or only partly filled, and it is still returned.
		return returnmap;
	}
}
