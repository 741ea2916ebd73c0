package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.statements.ASYNCArray;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeUtil {

	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

	public static List<HashMap<String, Object>> getRelRowDetailsList(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception {
		List<HashMap<String, Object>> rowDetailsList = new ArrayList<>();
		List<Long> seqList = null;
		NView form = formComponent.getNView();
		boolean isPositionColNeeded = Util.isRelatedComponent(formComponent) && isPositionColNeeded((RelatedFormComponentBean) formComponent);

		// For single-select lookups, existing relation rows holding any of the new keys are
		// deleted before the new rows are built. A delete failure is logged and rethrown.
		if(formComponent.isRefCompSingleSelect()) {
			try {
				if(newPKs != null) {
					// criteria operator: 8 matches any of several keys, 0 matches a single key
					int operator = newPKs instanceof List ? 8 : 0;
					// A list becomes an array so the multi-key criteria can match every element.
					Object newPK = newPKs instanceof List ? ((List) newPKs).toArray() : newPKs;
					PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), newPK, operator));
				}
			} catch(DataAccessException e) {
				LOGGER.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
				throw e;
			}
		}

		// The column that receives the referenced key depends on the field kind: self lookup,
		// users field, or plain lookup.
		String relPKColumn;
		if(formComponent.isSelfLookUp()) {
			relPKColumn = formComponent.getSelfLookUpRelPK();
		} else if(formComponent.isUsersField()) {
			relPKColumn = formComponent.getRefNViewComp();
		} else {
			relPKColumn = formComponent.getRefNViewPK();
		}

		if(isPositionColNeeded) {
			seqList = getPositionVal(formComponent.getComponentID(), newPKs, mainPK);
		}

        // Each list element gets its own row, and its POSITION comes from the same index in
        // seqList. A non-list value, null included, yields exactly one row.
        if(newPKs instanceof List) {
			List<Long> valList = (List) newPKs;

			for(int valInd = 0 ; valInd < valList.size() ; valInd++) {
				HashMap<String, Object> rowDetail = new HashMap<String, Object>();
				rowDetail.put(form.getPk(), mainPK);
				rowDetail.put(relPKColumn, valList.get(valInd));
				if(isPositionColNeeded) {
					rowDetail.put("POSITION", seqList.get(valInd));
				}
				rowDetailsList.add(rowDetail);
			}
        } else {
			HashMap<String, Object> rowDetail = new HashMap<String, Object>();
			rowDetail.put(form.getPk(), mainPK);
			rowDetail.put(relPKColumn, newPKs);
			if(isPositionColNeeded) {
				rowDetail.put("POSITION", seqList.get(0));
			}
			rowDetailsList.add(rowDetail);
		}

		return rowDetailsList;
	}

	private static List<Long> getPositionVal(Long formCompId, Object newPKs, Long mainPK) throws Exception{

		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		Long subFormMappedMainPK = null;
		ZCFormField customSortedSubformField;

		// For a bidirectional lookup whose other side is a subform, positions are allocated in
		// that subform under the record named by the first new key. Otherwise they are allocated
		// in this field under mainPK.
		if(formField.isLookupField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()) {
			customSortedSubformField = formField.getOtherSideComponent();
			if (newPKs instanceof Long) {
				subFormMappedMainPK = (Long) newPKs;
			} else if (newPKs instanceof List) {
				subFormMappedMainPK = (Long) ((List)newPKs).get(0);
			}
		} else {
			//For the other case we are adding relatedform or subform record for the same id.
			customSortedSubformField = formField;
			subFormMappedMainPK = mainPK;
		}

		Long subformCompID = customSortedSubformField.getFormComponentId();
		// One position is reserved per key, so a list of three keys reserves three positions at
		// the end.
		int pkSize = newPKs instanceof List ? ((List) newPKs).size() : 1;
		return UtilityManager.getInstance().getNewPositionsAtEnd(customSortedSubformField.getFormId(), subformCompID, subFormMappedMainPK, pkSize);
	}

	public static void populateUsingDOB(String relTableName, List<HashMap<String, Object>> rowDetailsList) throws DataAccessException {
		// All rows go into one DataObject and are persisted with a single add call.
		DataObject dataObject = DataAccess.constructDataObject();

		for(HashMap<String, Object> relRow : rowDetailsList) {
			Row lkpRow = new Row(relTableName);

			for(String colName : relRow.keySet()) {
				lkpRow.set(colName, relRow.get(colName));
			}
			dataObject.addRow(lkpRow);
		}
		PopulationUtil.getPersistence().add(dataObject);
	}

	public static void constructAndAddRelatedCompQuery(String relTableName,List<HashMap<String, Object>> rowDetailsList,List<Query> queries) {
		if(relTableName != null) {
			// One InsertQuery is appended per row. A null table name adds nothing and only logs.
			for(HashMap<String, Object> relRow : rowDetailsList) {
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(relTableName));
				for(String colName : relRow.keySet()) {
					insQry.addColumn(colName, relRow.get(colName));
				}
				queries.add(insQry);
			}
		} else {
			LOGGER.log(Level.SEVERE, "---INSERT---REL IS NULL-----");
		}
	}

	public static boolean isRestrictAsyncStatement(int workflowType) {
		// Every workflow type restricts async statements except these four.
		return workflowType != 2 && workflowType != 6 && workflowType != 13 && workflowType != -1;
	}

	public static boolean isVersion6() {
		// Returns true only when the space is reported as not version 6. Any failure during the
		// check is logged and treated as false.
		boolean isRestricted = false;
		try {
			if(!SpaceUtil.isVersion6(AppCreatorUtil.getZohoSpaceId())) {
				isRestricted = true;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in cross checking creator version", e);
		}
		return isRestricted;
	}

	public static void printMaxLengthLogger(ZCFormField zcFormField, Object value) {
		// This method only logs. Any exception is swallowed, and values other than strings are
		// ignored.
		try {
			int maxLength = FormValidator.getMaxLength(zcFormField);
			if(value instanceof String) {

				int inputLength = ((String) value).length();
				if (inputLength > maxLength) {

					String formLinkName = zcFormField.getForm().getLinkName();
					String fieldLabelName = zcFormField.getLabelName();
					String appLinkName = zcFormField.getForm().getApplicationMeta().getApplicationLinkName();
					ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();

					// Inline subform fields also report the parent subform field's label and form.
					if (zcFormField.getForm().isInlineSubForm()) {
						ZCFormField subFormField = zcFormField.getParentFieldForInlineSubformField();
						String subFormFieldLabelName = subFormField.getLabelName();
						String subFormLinkName = subFormField.getForm().getFormLinkName();
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName, (String) value, inputLength, maxLength, componentType, "Deluge", formLinkName, appLinkName, subFormFieldLabelName, subFormLinkName, appLinkName);
					} else {
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName, (String) value, inputLength, maxLength, componentType, "Deluge", formLinkName, appLinkName, "", "", "");
					}
				}
			}
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}

	public static void printMaxLengthLogger(Long formComponentId, Object value) {

		if(formComponentId == null) {
			return;
		}
		try {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			printMaxLengthLogger(formField, value);
		} catch(DataAccessException | MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}

	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	public static boolean isValidLatitude(double latitude)
	{
		// Bounds are inclusive, and NaN fails both comparisons.
		return (latitude >= -90 && latitude <= 90);
	}

	public static boolean isValidLongitude(double longitude)
	{
		return (longitude >= -180 && longitude <= 180);
	}

	public static boolean isValidCoordinates(double latitude,double longitude)
	{
		return isValidLatitude(latitude) && isValidLongitude(longitude);
	}

	public static java.util.Date getDate(String dateStr) throws ParseException 
	{
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
		// Non-lenient parsing rejects out-of-range fields, such as a 13th month, instead of
		// rolling them into the next year.
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		// The Calendar round trip keeps the parsed milliseconds unchanged. Only the returned type
		// changes.
		return new java.sql.Date(cd.getTimeInMillis());

	}

	public static java.sql.Timestamp getDateTime(String dateStr) throws ParseException 
	{
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Timestamp(cd.getTimeInMillis());

	}

	public static java.sql.Time getTime(String timeStr) throws ParseException 
	{
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(timeStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Time(cd.getTimeInMillis());

	}

	/**
	 * DATE, DATETIME and TIME values are formatted and re-parsed, which drops any precision the
	 * format lacks. A mismatch with the input is logged, not thrown. All other column types are
	 * returned as given.
	 */
	public static Object convertSqlToDelugeObject(String columnType, Object value) throws ParseException
	{
		switch(columnType)
		{
			case "DATE" :
				Object tempValue=value;
				DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
				String sqlDateValue = simpleDateFormat.format(value);
				value = getDate(sqlDateValue);
				if(!tempValue.equals(value))
					LOGGER.log(Level.SEVERE,"Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType,tempValue.toString(),value.toString()});
				break;
			case "DATETIME":
				tempValue=value;
				simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
				sqlDateValue = simpleDateFormat.format(value);
				value = getDateTime(sqlDateValue);
				if(!tempValue.equals(value))
					LOGGER.log(Level.SEVERE,"Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType,tempValue.toString(),value.toString()});
				break;
			case "TIME":
				tempValue=value;
				simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
				String sqlTimeValue = simpleDateFormat.format(value);
				value = getTime(sqlTimeValue);
				if(!tempValue.equals(value))
					LOGGER.log(Level.SEVERE,"Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType,tempValue.toString(),value.toString()});
				break;
		}
		return value;
	} 

	public static boolean isDeprecatedUrlFns(String functionName) {

		return functionName.equalsIgnoreCase("getUrl") ||
		functionName.equalsIgnoreCase("postUrl") ||
		functionName.equalsIgnoreCase("putUrl") ||
		functionName.equalsIgnoreCase("deleteUrl");

	}
	
	public static boolean isClientWorkflow(int workFlowAction){
		return workFlowAction == 3 || workFlowAction == 14 || workFlowAction == 7 || workFlowAction == 11 || workFlowAction == 31 || workFlowAction == 41;
	}

	public static void validateForFTPTasks(ConnectorStatementType statementType, ConnectionInfo connectionInfo){
		ZCConnector connector = connectionInfo.getConnector();
		// A connection without a connector skips validation entirely.
		if(Objects.nonNull(connector)) {
			validateForFTPTasks(statementType, connector);
		}
	}
	public static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnection connection) throws Exception {
		validateForFTPTasks(statementType, connection.getConnector());
	}

	private static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnector connector) {
		String serviceLinkName = connector.getServiceLinkName();
		boolean isTallyFTPConnector = "tally_solutions_ftp_server".equals(connector.getLinkName());
		// FTP statements require the ftp service and SFTP statements the sftp service. The linked
		// tally connector is accepted for both.
		if(statementType.equals(ConnectorStatementType.FTP_CONNECTOR)){
			if(!DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) && !isTallyFTPConnector){
				throw new PopulateException("ftpConnectionError", new String[]{DelugeConstants.FileTransferProtocol.ftp.toString()}, -1);
			}
		}
		else if(statementType.equals(ConnectorStatementType.SFTP_CONNECTOR)){
			if(!DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) && !isTallyFTPConnector){
				throw new PopulateException("ftpConnectionError", new String[]{DelugeConstants.FileTransferProtocol.sftp.toString()}, -1);
			}
		}
		else{
			//to avoid ftp tasks for ftp or sftp connectors
			if(DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) ||DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) || isTallyFTPConnector){
				throw new PopulateException("ftpConnectionError", new String[]{serviceLinkName}, -1);
			}
		}
	}

	public static List<Object> getTypeCastedArgumentList(String argument, String timeZone, String dateFormat) throws Exception{
		List<Object> argVals = new ArrayList<Object>();
		ASYNCArray argArray = new ASYNCArray(argument,timeZone,dateFormat);
		for(int i = 0;i < argArray.size();i++){
			// Each argument is a single-key map, and only the value under its first key is kept,
			// in array order. An empty map makes iterator().next() throw.
			TSHashMap argJson = (TSHashMap)argArray.get(i);
			Set keys = argJson.keySet();
			String argKey = keys.iterator().next().toString();
			Object argValue = argJson.get(argKey);
			argVals.add(argValue);
		}
		return argVals;
	}

	public static Long getFormIDFromALTableName(String altableName){
		// Parses everything after the first underscore, so "AL_1234" gives 1234. With no
		// underscore the whole name is parsed. A non-numeric remainder throws
		// NumberFormatException.
		return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
	}

	public static HashMap<Long, Object> getCompIdVSvalue(NView refNView, Entity entity) {
		HashMap<Long, Object> formComps = new HashMap<>();
		for (NViewComponent formComp : refNView.getNViewComponents().values()) {
			// Related components are looked up by their relation table name rather than a column
			// name. Components the entity lacks are left out of the map.
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
				formComps.put(formComp.getComponentID(), entity.getValue(columnName));
			}
		}
		return formComps;
	}

	public static String getInputValue(String message, HashMap<Long, Object> formComps, long formCompID, DelugeConstants.WriteType write) {
		if(write == DelugeConstants.WriteType.ADD) {
			// When "for key" is absent, indexOf gives -1 and the substring starts at 0. The last
			// four characters of the message are always dropped, so a message shorter than four
			// characters throws.
			String keyHolder = message.substring(message.indexOf("for key") + 1, message.length() - 4);
			// Only the digits after the last underscore are kept. For example, a segment
			// "ZC_12_4711" followed by four more characters yields 4711. A non-numeric tail makes
			// the method return "null".
			keyHolder = keyHolder.substring(keyHolder.lastIndexOf("_") + 1);
			try {
				formCompID = Long.parseLong(keyHolder);
			} catch(NumberFormatException e) {
				return "null";
			}
		}

		// A component with no entry reads as the text "null", not as a Java null.
		String inputValue = formComps.getOrDefault(formCompID, "null").toString();
		int inputLength = inputValue.length();
		if((inputValue.startsWith("\"") && inputValue.endsWith("\"")) || (inputValue.startsWith("'") && inputValue.endsWith("'"))) {
			inputValue = inputValue.substring(1, inputLength - 1);
			inputLength = inputLength - 2;
		}

		// Longer values are cut to 20 characters plus "...", so a 25-character value comes back as
		// 23 characters.
		return inputLength > 20 ? inputValue.substring(0, 20) + "..." : inputValue;
	}

	public static HashMap<String, Object> getSubCompDetail(int nViewCompType, String subCompName) {
		HashMap<String, HashMap<String, Object>> subCompDet = ComponentUtil.getSubComponentMap(nViewCompType);
		// Returns null when the component type has no sub-component map or the name is absent.
		return subCompDet != null ? subCompDet.get(subCompName) : null;
	}

	public static void uploadSubformFilesTemporary(DelugeFormBean subFormNView, Entity newEntity, ExecutionReferencer referencer) throws Exception {
		List<DelugeFormComponentBean> fileComponents = subFormNView.getFileBasedComps();
		for (DelugeFormComponentBean fileComponent : fileComponents) {
			Object initialValue = newEntity.getValue(fileComponent.getColumnName());
			if(initialValue != null) {
				// Null file values are skipped. Each other value is first stored as a temporary
				// file, then replaced in the entity by the resulting file path.
				Object stratusJson = referencer.getExternal().getDelugeFileSource().getTempFileValue(initialValue, fileComponent.getComponentType(), fileComponent.getComponentID());
				newEntity.addOrUpdateColumn(fileComponent.getColumnName(), referencer.getExternal().getDelugeFileSource().getZFSFilePathValue(stratusJson, fileComponent.getComponentType(), referencer.getSystemProperties().getAdminZuID()));
			}
		}
	}

	public static void uploadSubformFilesPermanent(DelugeFormBean subFormNView, HashMap<Long, Object> subformComps, ExecutionReferencer referencer) throws Exception {
		List<DelugeFormComponentBean> fileComponents = subFormNView.getFileBasedComps();
		for (DelugeFormComponentBean fileComponent : fileComponents) {
			Object initialValue = subformComps.get(fileComponent.getComponentID());
			if(initialValue != null) {
				// The map is updated in place, so callers see the validated values in
				// subformComps.
				subformComps.put(fileComponent.getComponentID(), referencer.getExternal().validateAndGetValue(fileComponent, initialValue, false, false, "Data Access"));
			}
		}
	}
}
