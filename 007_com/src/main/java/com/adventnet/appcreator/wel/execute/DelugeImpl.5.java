package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.deluge.execute.ZCDUsersField;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.DotExpression;
import com.zoho.deluge.execute.expression.FetchCriteria;
import com.zoho.deluge.execute.expression.FunctionCriteria;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {

	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	

	public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, CommonTree functionTree, Boolean caseSensitive, Object expressionVal, Column columnObj) {
		// The parent must be a ZCDelugeForm and the component a ZCDelugeField, or the casts throw.
		ZCDelugeForm form = (ZCDelugeForm) parentNView;
		ZCDelugeField field = (ZCDelugeField) nviewComponent;
		
		Criteria cri = null;
		String functionName = functionTree.getText();
		switch (functionName.toLowerCase()) {
		// These operators are only logged here; they still go through the same criteria building
		// below.
		case "notcontains": 
			LOGGER.log(Level.SEVERE,"NOT CONTAINS in fetch Records Criteria" ); 
			break; 
		case "matches": 
			LOGGER.log(Level.SEVERE,"MATCHES in fetch Records Criteria" ); 
			break; 
		}
		// A null field gives a null criteria.
		if(field != null) {
			if(field.isSystemLookup()) {
				expressionVal = getUserIDs(functionTree,caseSensitive,expressionVal,field);
				// An empty ID list becomes an equals-null criteria instead of an IN with no
				// values.
				if(((List)expressionVal).isEmpty()) {
					LOGGER.log(Level.SEVERE,"logger for userfield case" );
					cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
				} else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));   
				}
			} else if(field.isLinkField() && functionName.equalsIgnoreCase("isEmpty")){
				Column newColumnObj = new Column(field.getForm().getTableName(),field.getColumnName());
				cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
			} else if(field.isGroupField()) {
				// Only the exact lower-case "contains" takes this path; other spellings build no
				// criteria for a group field.
				if(functionName.equals("contains")) {
					String tableName = form.getTableName();
					CommonTree fieldTree = (CommonTree)functionTree.getChild(0);
					StringBuilder aliasCompID = new StringBuilder();
					SelectQuery selQry = (SelectQuery) qry;
					if(fieldTree.getType() == 191 || fieldTree.getType() == 28) {
						fieldTree = (CommonTree) fieldTree.getChild(0);
						String fetVarName = fieldTree.getText();
						field = form.getFormField(Long.valueOf(fetVarName));
						tableName = field.getRefNViewTableName();
						// Worked example: path node 12 with children 34 and 56 gives totalPaths 1,
						// so aliasCompID is "12_" and the final group field is component 56; only
						// the last child is left out of the loop.
						int totalPaths = fieldTree.getChildCount() - 1;
						if (totalPaths > 0 || field.isAliasedLookup()) {
							aliasCompID = new StringBuilder(fetVarName).append("_");
						}
						for (int child = 0; child < totalPaths; ++child) {
							fetVarName = fieldTree.getChild(child).getText();
							// The last hop before the group field joins the alias only for an
							// aliased lookup, so the alias matches the one the lookup join already
							// uses.
							if ((child + 1 < totalPaths || field.isAliasedLookup())) {
								aliasCompID.append(fetVarName).append("_");
							}
							field = field.getNextComponent(Long.valueOf(fetVarName));
							tableName = field.getRefNViewTableName();
						}
						field = field.getNextComponent(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
					}

					String groupTableName = field.getRefNViewTableName();
					// The alias is the lookup path plus the group field's component ID and table,
					// so the same group field reached by two paths gets two joins.
					String childAlias =aliasCompID.toString() + field.getComponentID() + "_" + groupTableName;
					String tableAlias = aliasCompID + tableName;
					// Several criteria on one group field share this alias, and the check keeps
					// the join from being added a second time.
					if (!selQry.isTableInJoin(childAlias)) {
						Join refJoin = new Join(new Table(tableName, tableAlias), new Table(groupTableName, childAlias), new String[]{field.getColumnName()}, new String[]{field.getRefNViewPK()}, 1);
						selQry.addJoin(refJoin);
					}
					for (ZCDelugeField groupComponent : (field.getGroupComponents())) {
						Column subCompColumnObj = new Column(childAlias, groupComponent.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
						// A group field contains the value when any one of its sub-columns does,
						// so the sub-criteria are OR-ed together.
						cri = (cri == null) ? subCriteria : cri.or(subCriteria);
					}
				}
				else if(functionName.equals("isEmpty")) {
					cri = getProperCriteria(columnObj, null, 0);
				}
				
			} else {
				if(functionTree.getText().equalsIgnoreCase("isEmpty")){
					// Empty means either an empty string or null, so both are OR-ed.
					cri = getProperCriteria(columnObj, "", 0);
					cri = cri.or(getProperCriteria(columnObj, null, 0));
					LOGGER.log(Level.INFO,"::IS EMPTY FUNC CRITERIA:::" );
				} else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()),caseSensitive);
				}
			}
		}
		return cri;
	}

	/**
	 * Same rules as the tree overload, with the operator and field path read from a FetchCriteria.
	 */
	public Criteria getFunctionCriteriaForFetchTask(Query qry, NView parentNView, NViewComponent nviewComponent, FetchCriteria<?, ?> criteria, Boolean caseSensitive, Object expressionVal, Column columnObj)
	{
		Criteria cri = null;
		String functionName = criteria.getOperator();
		switch (functionName.toLowerCase()) {
		case "notcontains": 
			LOGGER.log(Level.SEVERE,"NOT CONTAINS in fetch Records Criteria" ); 
			break; 
		case "matches": 
			LOGGER.log(Level.SEVERE,"MATCHES in fetch Records Criteria" ); 
			break; 
		}
		if(nviewComponent != null) {
			if(nviewComponent.isSystemLookup()) {
				expressionVal = getUserIDs(criteria,caseSensitive,expressionVal,nviewComponent);
				if(((List)expressionVal).isEmpty()) {
					LOGGER.log(Level.SEVERE,"logger for userfield case" );
					cri = getProperCriteria(columnObj, null, QueryUtil.getCriteriaOperator("="));
				} else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator("in"));   
				}
			}  
			else if(nviewComponent.isLinkField() && functionName.equalsIgnoreCase("isEmpty")) {
				Column newColumnObj = new Column(nviewComponent.getNView().getTableName(),nviewComponent.getColumnName());
				cri = getProperCriteria(newColumnObj, null, QueryUtil.getCriteriaOperator("="));
			}
			else if(nviewComponent.isGroupField()) {
				if (functionName.equals("contains")){
					String tableName = parentNView.getTableName();
					DelugeExpression fieldExpression = (DelugeExpression) criteria.getLeft();
					String fetVarName, aliasCompID = "";
					SelectQuery selQry = (SelectQuery) qry;
					if(fieldExpression instanceof DotExpression) {
						DotExpression.Member fieldTree = ((DotExpression) fieldExpression).getChild(0);
						fetVarName = fieldTree.getText();
						nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
						tableName = nviewComponent.getRefNViewTableName();
						// Same path walk as the tree overload: the last child names the group
						// field, and the earlier ones are lookup hops.
						int totalPaths = fieldTree.getChildCount() - 1;
						if (totalPaths > 0 || nviewComponent.isAliasedLookup()) {
							aliasCompID = fetVarName + "_";
						}
						for (int child = 0; child < totalPaths; ++child) {
							fetVarName = fieldTree.getChild(child).getText();
							if ((child + 1 < totalPaths || nviewComponent.isAliasedLookup())) {
								aliasCompID += fetVarName + "_";
							}
							nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fetVarName));
							tableName = nviewComponent.getRefNViewTableName();
						}
						nviewComponent = nviewComponent.getNextComponent(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
					}

					String groupTableName = nviewComponent.getRefNViewTableName();
					// aliasCompID is empty unless the field sits behind a lookup path or an
					// aliased lookup.
					String childAlias =aliasCompID + nviewComponent.getComponentID() + "_" + groupTableName;
					String tableAlias = aliasCompID + tableName;
					if (!selQry.isTableInJoin(childAlias)) {
						Join refJoin = new Join(new Table(tableName, tableAlias), new Table(groupTableName, childAlias), new String[]{nviewComponent.getColumnName()}, new String[]{nviewComponent.getRefNViewPK()}, 1);
						selQry.addJoin(refJoin);
					}
					List<NViewComponent> groupComponents = nviewComponent.getGroupComponents();
					for (NViewComponent groupComponent : groupComponents) {
						Column subCompColumnObj = new Column(childAlias, groupComponent.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(criteria.getOperator()));
						cri = (cri == null) ? subCriteria : cri.or(subCriteria);
					}
				} 
				else if(functionName.equals("isEmpty")) {
					cri = getProperCriteria(columnObj, null, 0);
				}
			}
			else {
				if(criteria.getOperator().equalsIgnoreCase("isEmpty")){
					cri = getProperCriteria(columnObj, "", 0);
					cri = cri.or(getProperCriteria(columnObj, null, 0));
					LOGGER.log(Level.INFO,"::IS EMPTY FUNC CRITERIA:::" );
				}  
				else {
					cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(criteria.getOperator()),caseSensitive);
				}
			}
		}
		return cri;
	}
	
	
	public String subCompName(CommonTree exprTree) {
		// Walks down through the last child, so the deepest trailing name picks the sub-field; a
		// null tree means the plain field.
		while (exprTree!=null && (exprTree.getChildCount() > 0 || exprTree.getType() == 815)) {
			exprTree = (CommonTree) exprTree.getChild(exprTree.getChildCount()-1);
		}
		if(exprTree!=null) {
			String subComp = exprTree.getText();
			// The sub-field name becomes a column of MyUsers, and two names are mapped to column
			// names that differ from their display names.
			if("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			else if("mobilenumber".equalsIgnoreCase(subComp)) {
				return "MOBILE_NUMBER";
			}
			else {
				return subComp.toUpperCase();
			}
		} else {
			return "USER_NAME";
		}
	}
	
	public List getUserIDs(CommonTree exprTree,Boolean caseSensitive,Object expressionVal, NViewComponent field) {
		
		// When the parent node has type 29, this node's text is the operator and its first child
		// holds the field path.
		if(exprTree.getParent().getType() == 29) {
			int opr = QueryUtil.getCriteriaOperator(exprTree.getText());
			exprTree = (CommonTree)exprTree.getChild(0);
			String subComp = subCompName(exprTree);
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
		} else {
			String subComponentName = subCompName(exprTree);
			return getUserIDs(subComponentName, expressionVal, caseSensitive, field);
		}
		
	}
	
	
	private List<?> getUserIDs(String subComponentName, Object expressionVal, Boolean caseSensitive, NViewComponent field) {
		// A List value picks operator 8 and always goes to the query path; only a single non-null
		// value can take the direct lookup.
		int opr = (expressionVal instanceof List) ? 8 : 0;
		if(expressionVal != null && opr == 0){
			switch (subComponentName) {
				case "USER_NAME":
					// A name that matches no user gives an empty list, and the caller turns that
					// into an equals-null criteria.
					Long userId = getUserIdFromUserName(expressionVal);
					return (userId != null) ? List.of(userId) : new ArrayList<>();
		 
				case "EMAIL_ID":
					Integer userFieldsType =  ((ZCDUsersField)field).getSystemSelectType();
					// Only system users fields resolve the email directly; other user field types
					// search the table by email.
					if(userFieldsType == DataModelConstants.SYSTEM_USERS_FIELD) {
						userId = getUserIdFromEmailId(expressionVal);
						return (userId!=null)?List.of(userId):new ArrayList<>();
					}
					else {
						LOGGER.log(Level.SEVERE,"Fetch Criteria 'EQUALS' with Portal User Email ID");
						return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
					}
					
				default:
					LOGGER.log(Level.SEVERE,"Users Field Fetch Criteria with SubField :: {0}",subComponentName);
					return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
			}
		} else {
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComponentName);
		}
	}
	
	/**
	 * A function criteria always queries MyUsers, whatever the value shape.
	 */
	public List getUserIDs(FetchCriteria<?, ?> criteria, Boolean caseSensitive, Object expressionVal, NViewComponent nviewComp) {
		if(criteria instanceof FunctionCriteria) {
			int opr = QueryUtil.getCriteriaOperator(criteria.getOperator());
			String subComp = subCompName((DelugeExpression)criteria.getLeft());
			return fireAndGetUserIDs(opr, expressionVal, caseSensitive, subComp);
		}
		DelugeExpression expression = (DelugeExpression)criteria.getLeft();
		String subComponentName = subCompName(expression);
		return getUserIDs(subComponentName, expressionVal, caseSensitive, nviewComp);
	}

	
	public String subCompName(DelugeExpression expression) {
		if(expression instanceof FunctionExpression.FirstNodeExpression) {
			expression = ((FunctionExpression.FirstNodeExpression) expression).getExpression();
		}
		String subComp = null;
		if(expression instanceof DotExpression) {
			DotExpression.Member member = ((DotExpression) expression).getChild(0);
			// Numeric members are component IDs on the path and are stepped over, so the first
			// non-numeric leaf is the sub-field.
			while (member != null && ( member.getChildCount() > 0 || DataTypes.isNumber(member.getText()))) {
				member = member.getChild(0);
			}
			if(member!=null) {
				subComp = member.getText();
			}
		}
		if(subComp!=null) {
			if("Email".equalsIgnoreCase(subComp)) {
				return "EMAIL_ID";
			}
			else if("mobilenumber".equalsIgnoreCase(subComp)) {
				return "MOBILE_NUMBER";
			}
			else {
				return subComp.toUpperCase();
			}
		} else {
			// A bare users field with no sub-field matches on the user name.
			return "USER_NAME";
		}
	}

	
	/**
	 * The result holds the USER_ID of every MyUsers row where the sub-field column matches the
	 * value under opr.
	 */
	public List fireAndGetUserIDs(int opr, Object expressionVal, Boolean caseSensitive,String subCompName) {
		try{
			com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
			sq.setCriteria(getProperCriteria(new Column("MyUsers", subCompName), expressionVal, opr, caseSensitive));
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator rows = dataObject.getRows("MyUsers");
			expressionVal = new ArrayList<Long>();
			while(rows.hasNext()) {
				Object row = rows.next();
				Long userID = (Long.valueOf(((Row) row).get("USER_ID").toString()));
				((ArrayList<Long>)expressionVal).add(userID);
			}
		} catch(DataAccessException e){
			LOGGER.log(Level.SEVERE,"DBException Suppressed while fetching user ids. Exception captured while fire and get user ids ::::", e);
		}
		return (List)expressionVal;
	}

	public Long getUserIdFromEmailId(Object emailID) {
		try {
			// Null or empty input and any lookup failure give null, which callers treat as no
			// matching user.
			if(emailID == null || emailID.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while fetcing UserID from Meta ::::", ex);
			return null;
		}
	}

	public Long getUserIdFromUserName(Object userName) {
		try {
			if(userName == null || userName.toString().isEmpty()) {
				return null;
			}
			return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while fetcing UserID from Meta ::::", ex);
			return null;
		}
	}

	public Hashtable<String,Object> getFileContent(String filePath, String adminUserDisp, boolean isContentNeeded, int maxContentSize, int linenum) {
		Hashtable<String,Object> returnMap = new Hashtable<String,Object>();
		int oneMB = 1048576;
		byte[] bytes = null;
		try {
			LOGGER.log(Level.SEVERE,":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath,adminUserDisp});			
			if(isContentNeeded) {
				bytes = DelugeUtil.getDocumentContent(filePath, maxContentSize);
				// Integer division gives whole MB, so a 3.9 MB file counts as 3 and must be over
				// the limit by a full MB to set status.
				returnMap.put("status", (bytes.length > 0 && (((bytes.length)/oneMB) > getExecutionDetails().getEmailAttachmentMaxSize())));
				returnMap.put("filecontent", bytes);
			}
			// When content is not requested, bytes stays null and the length is 0.
			returnMap.put("filelength", (bytes!=null)?bytes.length:0);
			returnMap.put("filename", filePath);
			returnMap.put("filetype", "mixed");

			try {
				String fileType = "";
				if(filePath != null && !filePath.isEmpty()){
					String[] filetypearray = filePath.split("\\.");
					// The type is the text after the last dot: "a.tar.gz" gives "gz", and a name
					// with no dot gives "".
					fileType = (filetypearray.length > 1)?filetypearray[filetypearray.length-1]:fileType;
				}
				
				if(bytes != null) {
					// The checks are not exclusive, so a 20 MB file logs the 15, 10 and 5 MB
					// lines.
					if (bytes.length > (50 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					if (bytes.length > (15 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					if (bytes.length > (10 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					if (bytes.length > (5 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
					// Strictly between 1 and 5 MB; a file of exactly 5 MB is logged by neither
					// this line nor the one above.
					if (bytes.length > (1 * oneMB) && bytes.length < (5 * oneMB)) {
						LOGGER.log(Level.SEVERE,"FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{(bytes.length/oneMB),fileType});
					}
				}
			} catch(Exception contentEx) {
				LOGGER.log(Level.SEVERE,"Exception while getting file content ::::",contentEx);	
			}
		} catch (SizeLimitExceededException rex) {
			LOGGER.log(Level.SEVERE,"Runtime Exception while Fetching File for filepath ::::", rex);
			// The limit is reported in whole MB: a maxContentSize of 10485760 is shown as 10.
			ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf(maxContentSize/oneMB)}, linenum, rex);
			ErrorUtil.fileError(eex);
		}    
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while reading file content ::::",e);	
		}
		return returnMap;
	}
}
