package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.generator.MetaDataTemplate;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.statements.ASYNCArray;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.validate.statements.DelugeReferencer;
import com.zoho.workengine.parser.exception.PopulateException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugeUtil {

	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

	
	@SuppressWarnings("deprecation")
	public static Object convertSqlToDelugeObject(String columnType, Object col) throws ParseException {
		
		// Only DATE, DATETIME and TIME are converted; any other column type returns col unchanged.
		// For these three types col must be non-null, because DateFormat.format rejects null.
		switch(columnType) {
		case "DATE": {
			Object tempValue = col;
			DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
			String sqlDateValue = simpleDateFormat.format(col);
			// Formats with the SQL pattern and parses back through the Deluge date parser, so the
			// result is a Deluge value. A mismatch is only logged; the converted value is still
			// returned.
			col = DelugeUtil.getDate(sqlDateValue);
			if(!tempValue.equals(col)) {
				LOGGER.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[] {columnType, tempValue.toString(), col.toString()});
			}
			break;
		}
		case "DATETIME": {
			Object tempValue = col;
			DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
			String sqlDateValue = simpleDateFormat.format(col);
			col = DelugeUtil.getDateTime(sqlDateValue);
			if(!tempValue.equals(col)) {
				LOGGER.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[] {columnType, tempValue.toString(), col.toString()});
			}
			break;
		}
		case "TIME": {
			Object tempValue = col;
			DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
			String sqlTimeValue = simpleDateFormat.format(col);
			col =  DelugeUtil.getTime(sqlTimeValue);
			if(!tempValue.equals(col)) {
				LOGGER.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[] {columnType, tempValue.toString(), col.toString()});
			}
			break;
		}
		}
		return col;
		
	}
	
	
	public static boolean isDeprecatedUrlFns(String functionName) {
		// Matches ignoring case, so "GETURL" counts as well.
		return functionName.equalsIgnoreCase("getUrl") || functionName.equalsIgnoreCase("postUrl") || functionName.equalsIgnoreCase("putUrl") || functionName.equalsIgnoreCase("deleteUrl");
	}
	
	
	public static boolean isClientWorkflow(int workFlowAction) {
		// Returns true only for these six action codes; every other value is false.
		return  workFlowAction == 3
				|| workFlowAction == 14
				|| workFlowAction == 7
				|| workFlowAction == 11
				|| workFlowAction == 31
				|| workFlowAction == 41;
	}
	
	
	public static void validateForFTPTasks(ConnectorStatementType statementType, ConnectionInfo connectionInfo){
		ZCConnector connector = connectionInfo.getConnector();
		
		// Validation is skipped when the connection has no connector. The ZCConnection overload
		// below does no such check.
		if(Objects.nonNull(connector)) {
			validateForFTPTasks(statementType, connector);
		}
	}
	
	public static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnection connection) throws Exception {
		validateForFTPTasks(statementType, connection.getConnector());
	}
	
	
	/**
	 * FTP statements need an ftp service connector, and SFTP statements need an sftp one. The
	 * tally FTP connector passes for both. Every other statement type rejects ftp, sftp and the
	 * tally connector.
	 */
	private static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnector connector){
		String serviceLinkName = connector.getServiceLinkName();
		boolean isTallyFTPConnector = "tally_solutions_ftp_server".equals(connector.getLinkName());
		if(statementType.equals(ConnectorStatementType.FTP_CONNECTOR)) {
			if(!DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) && !isTallyFTPConnector) {
				throw new PopulateException("ftpConnectionError", new String[] {DelugeConstants.FileTransferProtocol.ftp.toString()}, -1);
			}
		}
		else if(statementType.equals(ConnectorStatementType.SFTP_CONNECTOR)) {
			if(!DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) && !isTallyFTPConnector) {
				throw new PopulateException("ftpConnectionError", new String[] {DelugeConstants.FileTransferProtocol.sftp.toString()}, -1);
			}
		}
		else {
			if(DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) || DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) || isTallyFTPConnector) {
				throw new PopulateException("ftpConnectionError", new String[] {serviceLinkName}, -1);
			}
		}
	}
	
	
	public static List<Object> getTypeCastedArgumentList(String argument, String timeZone, String dateFormat) throws Exception {
		List<Object> argVals = new ArrayList<>();
		ASYNCArray argArray = new ASYNCArray(argument,timeZone,dateFormat);
		for(int i = 0; i < argArray.size(); i++ ){
			TSHashMap argJson = (TSHashMap) argArray.get(i);
			Set keys = argJson.keySet();
			// Each element is a map with one key, and only the value under the first key returned
			// by the iterator is kept. Values keep the array's order.
			String argKey = keys.iterator().next().toString();
			Object argValue = argJson.get(argKey);
			argVals.add(argValue);
		}
		return argVals;
	}
	
	
	public static Long getFormIDFromALTableName(String altableName){
		// Parses everything after the first underscore, so "x_42" gives 42. With no underscore,
		// the whole name is parsed. A non-numeric remainder throws NumberFormatException.
		return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
	}
	
	public static String getInputValue(String message, HashMap<Long,Object> formComps, DelugeConstants.WriteType write, Object value,ExecutionReferencer referencer){
		String inputValue;
		if(write == DelugeConstants.WriteType.ADD){
			// Keeps the text from just after the first character of "for key" up to four
			// characters before the end, then the part after its last underscore. A remainder
			// ending in "_1234" gives component ID 1234. Without "for key", indexOf gives -1, so
			// the cut starts at index 0.
			String keyHolder = message.substring(message.indexOf("for key")+1 , message.length() - 4);
			keyHolder = keyHolder.substring(keyHolder.lastIndexOf("_") + 1); 
			long formCompID = 0;
			try {
				formCompID = Long.parseLong(keyHolder);
			} catch(NumberFormatException e) {
				// A key that does not parse as a number is reported as the text "null" rather than
				// raised.
				return "null";
			}
			Object formCompValue = formComps.getOrDefault(formCompID, "null");
			// A stored parse tree or DelugeExpression is evaluated before display, so the message
			// shows the computed value and not the source expression.
			inputValue = (formCompValue instanceof CommonTree ? referencer.getExprEvaluator().evaluateExpression((CommonTree) formCompValue) : formCompValue instanceof DelugeExpression ? ((DelugeExpression) formCompValue).evaluate(new ExecutionContext(referencer, new ExpressionLevelContext())) : formCompValue).toString();
		}
		else{
			inputValue = value != null ? value.toString() : "null";
			
		}
		int inputLength = inputValue.length();
		
		 // Removes one pair of matching surrounding quotes, double or single, so the length limit
		 // counts only the inner text.
		 if( (inputValue.startsWith("\"") && inputValue.endsWith("\"")) || (inputValue.startsWith("'") && inputValue.endsWith("'")) ){
			inputValue = inputValue.substring(1, inputLength - 1);
			inputLength = inputLength - 2;
		}
		
		// Longer values are cut to 20 characters plus "...", so a 25-character value shows its
		// first 20 characters followed by "...". A value of 20 characters or fewer is returned
		// whole.
		return inputLength > 20 ? inputValue.substring(0,20) + "..." : inputValue;
	}
	
	/**
	 * Get Sub Component Display Name
	 */
	public static String getSubCompDisplayName(int fieldComponentType, String subCompName){
		// The name is lower-cased to match the sub-component map keys. The detail is read under
		// the key "lable" exactly as spelled.
		return (String)getSubCompDetail(fieldComponentType, subCompName.toLowerCase()).get("lable");
	}
	
	
	public static HashMap<String, Object>getSubCompDetail(int nViewCompType, String subCompName){
		HashMap<String, HashMap<String, Object>> subCompDet = ComponentUtil.getSubComponentMap(nViewCompType);
		return subCompDet != null ? subCompDet.get(subCompName) : null;
	}

	public static void uploadSubformFilesTemporary(ZCDelugeForm subform, Entity newEntity, ExecutionReferencer referencer) throws Exception {
		List<ZCDelugeField> fileFields = subform.getFileFields();
		for (ZCDelugeField field : fileFields) {
			Object initialValue = newEntity.getValue(field.getColumnName());
			if (initialValue != null) {
				// Two steps: the raw value becomes a temporary file value, then its storage path
				// replaces the column value in the entity. Null values are skipped.
				Object stratusJson = referencer.getExternal().getDelugeFileSource().getTempFileValue(initialValue, field.getComponentType(),field.getComponentID());
				newEntity.addOrUpdateColumn(field.getColumnName(), referencer.getExternal().getDelugeFileSource().getZFSFilePathValue(stratusJson,field.getComponentType(), referencer.getSystemProperties().getAdminZuID()));
			}
		}
	}

	public static void uploadSubformFilesPermanent(ZCDelugeForm subform, HashMap<Long, Object> subformComps, ExecutionReferencer referencer) throws Exception {
		List<ZCDelugeField> fileFields = subform.getFileFields();
		for (ZCDelugeField fileField : fileFields) {
			Object initialValue = subformComps.get(fileField.getComponentID());
			if (initialValue != null) {
				// Replaces each non-null file value in place in the caller's map, keyed by
				// component ID.
				subformComps.put(fileField.getComponentID(), referencer.getExternal().validateAndGetValue(fileField, initialValue, false, false, "Data Access"));
			}
		}
	}
	
	
	@Deprecated
	public static JSONObject constructJsonObj(Long fileID, Long scriptID, String labelName, String type) throws JSONException{
			// Older overloads pass null for the missing parameter-list ID and child label.
			return constructJsonObj(fileID, scriptID, null, labelName , type);
	}
	
	@Deprecated
	public static JSONObject constructJsonObj(Long fileID, Long scriptID, Long paramListID, String labelName, String type) throws JSONException{
		return constructJsonObj(fileID, scriptID, paramListID, labelName, null, type);
	}
	
	@Deprecated
	public static JSONObject constructJsonObj(Long fileID, Long scriptID, Long paramListID, String labelName, String childLableName, String type) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("FILEID", fileID);
		
		// The type selects which ID and label keys are written. An unrecognised type yields an
		// object holding only FILEID.
		if(type == "FID") {
			jsonObj.put("FID", scriptID);
			jsonObj.put("formName", labelName);
			
		}else if(type == "FCID") {
			jsonObj.put("FCID", scriptID);
			jsonObj.put("formCompName", labelName);
		
		}else if(type == "BID") {
			jsonObj.put("BID", scriptID);
			jsonObj.put("buttonName", labelName);
		
		}else if(type == "SFCID") {
			jsonObj.put("FCID", scriptID);
			jsonObj.put("SFCID", paramListID);
			jsonObj.put("formCompName", labelName);
			jsonObj.put("formCompName", childLableName);
			
		}else if (type == "SCID") {
			jsonObj.put("SCID", scriptID);
			jsonObj.put("scheduleName", labelName);
		
		}else if (type == "FNID") {
			jsonObj.put("FNID", scriptID);
			jsonObj.put("functionName", labelName);
		
		} else if (type == "WFPID") {
			jsonObj.put("WFPID", scriptID);
			jsonObj.put("wfPageName", labelName);
			jsonObj.put("PLID", paramListID);
		
		}else if (type == "MIGPID") {
			jsonObj.put("MIGPID", scriptID);
			jsonObj.put("wfPageName", labelName);
			jsonObj.put("PLID", paramListID);
		}
		return jsonObj;
	}

	public static CustomFunctionMeta getFunctionMetaFromId(Long scopeId, Long functionId) throws MetaException {
		ZohoCreatorBean zcBeanST = AppCreatorUtil.getZohoCreatorBeanST(scopeId.toString());
		return zcBeanST.getCustomFunctionMeta(functionId);
	}
	
	public static Long getFunctionIdFromName(Long scopeId, Long appId, String functionName, String nameSpace) throws MetaException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		selectQuery.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_NAME"));
		// The function must match on name, namespace and application ID together.
		Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0).and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0)).and(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0));
		selectQuery.addJoin(Application_Functions.getFunctionIdJoin(1));
		selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
		selectQuery.setCriteria(funcCriteria);
		DataObject dataObject = PopulationUtil.getPersistence(scopeId).get(selectQuery);
		// FUNCTION_ID is read from the Custom_Workflow row of the joined result.
		Row customWorkflowRow = dataObject.getRow("Custom_Workflow");
		return customWorkflowRow.getLong("FUNCTION_ID");
	}
	
	
	/**
	 * Method to append the expression of this app variables (THISAPP.VARIABLES.[groupName.]variableName,
	 * THISAPP.ENVIRONMENT.type or THISAPP.ENVIRONMENT.linkname)
	 * 
	 * @param reference DelugeReferencer object which is used to extract special variable data from context 
	 * @param metaDataTemplate MetaDataTemplate object which gives the template string of the special variable
	 * @param thisAppTree CommonTree of THISAPP.VARIABLES.variableName or THISAPP.ENVIRONMENT.type or THISAPP.ENVIRONMENT.linkname
	 * @param returnExpr StringBuilder which has result of this method
	 */
	public static void getThisAppVariableExpression(DelugeReferencer reference, MetaDataTemplate metaDataTemplate, CommonTree thisAppTree, StringBuilder returnExpr){
		
		String secondToken = thisAppTree.getChild(0).getText().toLowerCase();
		// Read before branching, so the tree must have at least two children even in the VARIABLES
		// case.
		String thirdToken = thisAppTree.getChild(1).getText().toLowerCase();
		
		if(secondToken.equals("VARIABLES".toLowerCase())){
			// Without a special variable factory nothing is appended. An environment property
			// other than type or linkname also appends nothing.
			if(reference.getSpecialVariableFactory() != null){
				String groupName = "$default";
				int variableIndex = 1;
				// With three children the middle one is the group and the variable moves to index
				// 2. With two children the variable is at index 1 in the "$default" group.
				if(thisAppTree.getChildCount() == 3) {
					groupName = ((CommonTree)thisAppTree.getChild(1)).getText();
					variableIndex++;
				}
				CommonTree variableTree = (CommonTree) thisAppTree.getChild(variableIndex);
				
				String variableName = variableTree.getText();
				SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable("THISAPP.VARIABLES", groupName, variableName);
				returnExpr.append(metaDataTemplate.getSpecialVariableTemplateStr(variable));
			}
			
			
		} else if(secondToken.equals("environment") && (thirdToken.equals("type") || thirdToken.equals("linkname"))) {
			// Always emitted in lower case, whatever case the script used.
			returnExpr.append("thisapp.environment."+thirdToken);
		}
	}
	
	/**
	 * Method to validate right hand side expression of this app variables
	 * 
	 * @param reference DelugeReferencer which provides special variable object data
	 * @param thisAppTree CommonTree of THISAPP.VARIABLES.variableName or THISAPP.ENVIRONMENT.type
	 * @return variable type based on this app variable definition
	 */
	public static String validateThisAppVariablesRHSExpression(DelugeReferencer reference, CommonTree thisAppTree){
		String secondToken = thisAppTree.getChild(0).getText().toLowerCase();
		if(secondToken.equals("VARIABLES".toLowerCase())){
			String groupName = "$default";
			int variableIndex = 1;
			if(thisAppTree.getChildCount() == 3) {
				groupName = ((CommonTree)thisAppTree.getChild(1)).getText();
				variableIndex++;
			}
			String variableName = ((CommonTree)thisAppTree.getChild(variableIndex)).getText();
			
			if(reference.getSpecialVariableFactory() != null && reference.getSpecialVariableFactory().hasSpecialVariable("THISAPP.VARIABLES", groupName, variableName)){
				SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable("THISAPP.VARIABLES", groupName, variableName); 
				return variable.getSpecialDatatType().getTypeAsString();
			} else {
				// No written group (the name is still the "$default" literal) reports a missing
				// variable. A missing factory or group reports a missing group. Otherwise the
				// group exists but lacks the variable.
				String messageKey = (groupName=="$default")? "specialVariableNotExistsError" :(reference.getSpecialVariableFactory() == null || !reference.getSpecialVariableFactory().hasGroup(groupName)) ? "specialVariableGroupNotExistsError" : "specialVariableGroupExistsAndVariableNotExistsError";
				throw new PopulateException(messageKey, new String[] {"Application Variable", variableName, groupName}, thisAppTree.getParent().getLine());
			}
		}
		
		if(secondToken.equals("environment")) {
			String thirdToken = ((CommonTree)thisAppTree.getChild(1)).getText().toLowerCase();
			if(thirdToken.equals("type") || thirdToken.equals("linkname")) {
				return DataTypes.DelugeType.STRING.getTypeAsString();
			}			
		}
		// Reached for an environment property other than type or linkname, and for any second
		// token other than variables or environment.
		throw new PopulateException("thisAppVariableDoesNotExist", thisAppTree.getText()+"."+secondToken+"."+((CommonTree)thisAppTree.getChild(1)).getText(), thisAppTree.getLine());		
	}
	
	/**
	 * Method to validate left hand side expression of this app variables
	 * 
	 * @param reference DelugeReferencer which provides the expression validator for the right hand side expression and special variable object data
	 * @param fetchFieldTree CommonTree specific to fetch field in assignment of this app variables
	 */
	public static void validateThisAppVariablesLHSExpression(DelugeReferencer reference, CommonTree fetchFieldTree) throws Exception{
		CommonTree thisAppTree = (CommonTree) fetchFieldTree.getChild(0).getChild(0);
		String secondToken = thisAppTree.getChild(0).getText().toLowerCase();
		if(secondToken.equals("VARIABLES".toLowerCase())){
			String groupName = "$default";
			int variableIndex = 1;
			if(thisAppTree.getChildCount() == 3) {
				groupName = thisAppTree.getChild(1).getText();
				variableIndex++;
			}
			String variableName = thisAppTree.getChild(variableIndex).getText();
			
			if(reference.getSpecialVariableFactory() != null && reference.getSpecialVariableFactory().hasSpecialVariable("THISAPP.VARIABLES", groupName,variableName)){
				SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable("THISAPP.VARIABLES", groupName,variableName); 
				// Only modifiable variables accept assignment, and the right-hand expression is
				// validated only in that case.
				if(variable.isModifiable()){
					CommonTree expressionTree = (CommonTree) fetchFieldTree.getChild(1);
					reference.getExpValidator().validateExpression(expressionTree); 
				}else{
					throw new PopulateException("specialVariableModificationDeniedVariableLevelError",new String[] {"Application Variable", variableName},fetchFieldTree.getLine());
				}
			} else {
				String messageKey = (groupName=="$default")? "specialVariableNotExistsError" : (reference.getSpecialVariableFactory() == null || !reference.getSpecialVariableFactory().hasGroup(groupName)) ? "specialVariableGroupNotExistsError" : "specialVariableGroupExistsAndVariableNotExistsError";
				throw new PopulateException(messageKey, new String[] {"Application Variable", variableName, groupName}, fetchFieldTree.getLine());
			}
		}
		
		// Environment values are read-only, so any assignment is rejected. A second token that is
		// neither variables nor environment passes without error here.
		if(secondToken.equals("environment")) {
			throw new PopulateException("environmentVariablesAssignmentRestricted", fetchFieldTree.getLine());
		}
		}
	
	/**
	 * Method to verify THISAPP contains VARIABLES OR ENVIRONMENT varibale
	 * 
	 * @param secondToken second token which can be VARIABLES or ENVIRONMENT
	 */
	public static boolean isValidThisAppVariable(String secondToken) {
		// Case-sensitive, so callers must pass the token already lower-cased.
		return (secondToken.equals("variables") || secondToken.equals("environment"));
	}

	/**
	 * Method to add new variable for auto suggestion
	 * 
	 * @param thirdToken string name of variable which is added in auto suggestion
	 */
	public static JSONObject addEnvVarForAutoSuggestion(String thirdToken) {
		JSONObject environmentMeta = new JSONObject();
		// Environment suggestions are always typed as strings and listed under the "$default"
		// group.
		environmentMeta.put("dataType", DataTypes.DelugeType.STRING.getDisplayType());
		environmentMeta.put("key", thirdToken);
		
		JSONObject group = new JSONObject();
		group.put("name", "$default");
		environmentMeta.put("group", group);
		return environmentMeta;
	}
}
