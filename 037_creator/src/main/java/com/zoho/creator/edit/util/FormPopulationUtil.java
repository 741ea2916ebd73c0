/*
 * Helpers that build form beans during app creation and import, keep text column lengths in the
 * database in step with field max lengths, and estimate row sizes against a 65535-byte limit. New
 * form and subform link names are made unique by appending to them until the app bean or the
 * package registry stops reporting a clash. A running form link ID shared through the app bean's
 * account meta info is seeded from PopulationUtil on first use. Length code compares declared
 * lengths with measured data lengths, then widens columns, or narrows them after a data check,
 * through alter table queries.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormPopulationUtil {

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FormPopulationUtil.class.getName());

	/**
	 * Keys read from each field object by validateFormRowLimitExceeded: component type, declared
	 * length and encryption flag.
	 */
	public static final String COMPONENT_TYPE = "componentType";

	public static final String MAX_LENGTH = "maxLength";

	public static final String IS_ENCRYPTED = "isEncrypted";

	/**
	 * Creates a form bean from a JSON description and registers it through addNView. The counter
	 * is appended to the already-suffixed name, so with "Orders" and "Orders1" taken the loop
	 * tries Orders1, then Orders12, and stops there.
	 */
	public static DelugeFormBean constructFormBean(DelugeAppBean delugeAppBean, JSONObject detailsObj) throws Exception{
		int counter = 1;
		String formLinkName = detailsObj.getString("formLinkName");

		while (delugeAppBean.hasForm(formLinkName)) {
			formLinkName = formLinkName + counter++;
		}

		DelugeFormBean formBean =  new DelugeFormBean(formLinkName);
		formBean.setAppBean(delugeAppBean);
		// Without a display name in the JSON, the final unique link name is used.
		formBean.setFormDisplayName(detailsObj.optString("formDisplayName",formLinkName));
		// An explicit flag in the JSON wins over the feature check.
		if (detailsObj.has("isAddedUserIdEnabled")) {
			formBean.setIsAddedUserIdEnabled(detailsObj.getBoolean("isAddedUserIdEnabled"));
		} else {
			formBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
		}
		// The auto view flag defaults to true when the key is absent.
		formBean.setAutoView(detailsObj.optBoolean("generateAutoView", true));
		delugeAppBean.addNView(formBean);
		return formBean;
	}

	/**
	 * Creates an inline subform bean and returns it under the key "subformbean". The ID is
	 * pre-incremented before each name attempt, so the name and the ID stay paired: with a current
	 * ID of 40 the first try is built from ZC_SUBFORM_41, and each clash moves on to 42, 43 and so
	 * on.
	 */
	public static JSONObject addInlineSubformToAppBean(DelugeAppBean delugeAppBean) throws Exception {
		Long appId = delugeAppBean.getAppID();
		Long curFormLinkId = getCurrentFormLinkIdFromBean(delugeAppBean);
		String refSubFormLinkName;

		refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, "ZC_SUBFORM_" + (++curFormLinkId), "form");

		while (delugeAppBean.hasForm(refSubFormLinkName)) {
			refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, "ZC_SUBFORM_" + (++curFormLinkId), "form");
		}

		DelugeFormBean subFormBean =  new DelugeFormBean(refSubFormLinkName);
		subFormBean.setFormLinkID(curFormLinkId);
		// Writes the ID that was used back to account meta info, so the next caller continues
		// after it.
		setFormLinkIdInBean(delugeAppBean, curFormLinkId);
		subFormBean.setPageID(0L);
		subFormBean.setAppBean(delugeAppBean);
		delugeAppBean.addNView(subFormBean);
		JSONObject respObj = new JSONObject();
		respObj.put("subformbean", subFormBean);
		return respObj;
	}

	/**
	 * Reads the shared form link ID without advancing it. The ID is seeded lazily from
	 * PopulationUtil.getLastFormLinkId while it is still null.
	 */
	public static Long getCurrentFormLinkIdFromBean(DelugeAppBean delugeAppBean) throws Exception{
		AccountMetaInfo accMetaInfo = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo();

		if (Objects.isNull(accMetaInfo.getFormLinkID())) {
			accMetaInfo.setFormLinkID(PopulationUtil.getLastFormLinkId());
		}

		return accMetaInfo.getFormLinkID();
	}

	/**
	 * Uses the same lazy seeding, then reserves the next ID: a stored value of 40 becomes 41, and
	 * 41 is both stored and returned.
	 */
	public static Long incrementAndGetFormLinkIdFromBean(DelugeAppBean delugeAppBean) throws Exception{
		AccountMetaInfo accMetaInfo = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo();

		if (Objects.isNull(accMetaInfo.getFormLinkID())) {
			accMetaInfo.setFormLinkID(PopulationUtil.getLastFormLinkId());
		}
		accMetaInfo.setFormLinkID(accMetaInfo.getFormLinkID() + 1);
		return accMetaInfo.getFormLinkID();
	}

	/**
	 * Overwrites the shared counter outright, with no check against the current value.
	 */
	public static void setFormLinkIdInBean(DelugeAppBean delugeAppBean, Long formLinkId) throws Exception{
		AccountMetaInfo accMetaInfo = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		accMetaInfo.setFormLinkID(formLinkId);
	}

	/**
	 * Mutates the bean in place, appending "1" until the package registry reports the name free:
	 * "Leads" becomes "Leads1", then "Leads11".
	 */
	public static void correctFormLinkNameForPackageApps(String appLinkName, FormBean formBean) throws Exception{
		while(PackageUtil.isFormNameUsed(appLinkName, formBean.getFormLinkName())){
			formBean.setFormLinkName(formBean.getFormLinkName() + "1");
		}
	}

	/**
	 * Keeps the declared length except when a restore app creates a new, non-default field on a
	 * form that is not stateless. In that case it uses the larger of the declared length and the
	 * restored data length. With no restore map at all, 255 is returned.
	 */
	public static Integer getCorrectedColumnMaxLength(FormComponentBean formComponentBean){
		ApplicationBean appBean = formComponentBean.getFormBean().getAppBean();
		if(formComponentBean.getFormBean().isStatelessForm() || formComponentBean.getIsUpdate() || PopulationUtil.isDefaultField(formComponentBean.getExLabelName()) || !appBean.getIsRestoreApp()){
			return formComponentBean.getMaxLength();
		}
		else{
			if(appBean.getFormFieldVsMaxLength()!=null){
				FormBean formBean=formComponentBean.getFormBean();
				// Inline subforms are keyed as "subformFieldLabel@parentFormLinkName" and
				// top-level forms by their link name. correctFieldsMaxLengthInForm uses the same
				// scheme.
				String formIdentifier=formBean.getParentSubformFieldBean()==null?formBean.getFormLinkName():formBean.getParentSubformFieldBean().getLabelName()+"@"+formBean.getParentSubformFieldBean().getFormBean().getFormLinkName();
				// Third-party forms absent from the restore map keep their declared length.
				if(!appBean.getFormFieldVsMaxLength().containsOuterKey(formIdentifier) && formBean.getIsThirdPartyForm()) {
					return formComponentBean.getMaxLength();
				}

				Integer dataLength=appBean.getFormFieldVsMaxLength().getInnerMap(formIdentifier).get(formComponentBean.getLabelName());
				// For example, declared 100 with data 180 gives 180, while declared 100 with data
				// 60 gives 100.
				return dataLength > formComponentBean.getMaxLength() ? dataLength : formComponentBean.getMaxLength();
			}
			else{
				return 255;
			}
		}
	}

	/**
	 * Returns false as soon as one row's CHAR_LENGTH satisfies the criterion built against length,
	 * and true otherwise.
	 */
	public static boolean isValidColumnLength(String tableName, String columnName, int length) throws Exception{
		SelectQuery lengthQuery = new SelectQueryImpl(new Table(tableName));
		Column column = Column.createFunction("CHAR_LENGTH", new Object[]{Column.getColumn(tableName,columnName)});
		column.setColumnAlias(columnName+"_length");
		lengthQuery.addSelectColumn(column);
		lengthQuery.addSelectColumn(new Column(tableName, tableName+"_PK"));
		lengthQuery.setCriteria(ZCCriteria.get(column, length, 5));
		// Only whether such a row exists matters, so at most one row is fetched.
		lengthQuery.setRange(new Range(1, 1));
		DataObject dobj = AppCreatorUtil.getNoTransactionPersistence().get(lengthQuery);
		if(dobj.containsTable(tableName)){
			return false;
		}
		return true;
	}

	/**
	 * Delegates to the non-transaction bean and returns a map from column name to data length.
	 */
	public static Map<String,Integer> getColumnsDataLength(String tableName,Set<String> columns) throws Exception {
		ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
		return zohoCreatorBean.getColumnsDataLength(tableName,columns);
	}

	/**
	 * Applies colDef to the field's column. Types in noDuplicateColumnList first have their
	 * "<column>_UK" unique key added or dropped to match the field's unique flag. A strictly
	 * longer length is altered directly. An equal or shorter length first checks stored data: with
	 * old 255, new 100 and data 120, it throws invalidMaxLength carrying dataLength 120.
	 */
	public static void alterColumnLength(FormComponentBean formComponentBean,ColumnDefinition colDef) throws Exception {
		String tableName=formComponentBean.getFormBean().getTableName();
		String columnName = formComponentBean.getColumnName();
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);

		TableDefinition tableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
		// The old definition is read before modifyColumn, so the comparison below sees the
		// column's original length.
		ColumnDefinition oldColDef=tableDef.getColumnDefinitionByName(columnName);
		if(Fields.noDuplicateColumnList.contains(formComponentBean.getComponentType())){
			UniqueKeyDefinition ud =  tableDef.getUniqueKeyDefinitionByName(columnName+"_UK");
			if(formComponentBean.getIsUnique() && ud == null){
				FieldPopulation.addCPAUniqueKey(formComponentBean.getFormComponentId(), formComponentBean.getFormID1(), columnName);
			}
			if(!formComponentBean.getIsUnique() && ud != null){
				FieldPopulation.dropCPAUniqueKey(formComponentBean.getFormID1(), colDef, formComponentBean, formComponentBean.getFormComponentId());
			}
		}
		alQuery.modifyColumn(columnName, colDef);
		if(oldColDef.getMaxLength()<colDef.getMaxLength()){
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
		}
		else{
			int columnDataLength = getColumnsDataLength(tableName,new HashSet<String>(Arrays.asList(new String[]{columnName}))).get(columnName);
			if(columnDataLength>colDef.getMaxLength()){
				HashMap errorMap = new HashMap();
				errorMap.put("dataLength", columnDataLength);
				throw new CreatorCustomException("invalidMaxLength", errorMap);
			}
			// Reached only after the data check has passed, so existing values fit the narrower
			// column.
			decreaseColumnLengthAndAlterTable(alQuery);
		}
	}

	/**
	 * The non-transaction bean applies the alter first. The same query is then passed to
	 * persistence lite with its executable flag cleared, the same pairing used at the end of
	 * correctFieldsMaxLengthInForm.
	 */
	public static void decreaseColumnLengthAndAlterTable(AlterTableQuery alQuery) throws Exception {
		ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
		zohoCreatorBean.alterTable(alQuery);
		alQuery.setIsExecutable(false);
		ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
	}

	/**
	 * Corrects every form of the app that is neither stateless nor third party; inline subforms
	 * are reached through recursion in correctFieldsMaxLengthInForm. Any failure is logged with
	 * the app ID and link name, then rethrown.
	 */
	public static void correctFieldsMaxLengthInApp(Long appId,CompositeMap<String,String,Integer> formFieldVsDataLength) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		try {
			for(Long formId : app.getFormIds()){
				ZCForm form = mmb.getForm(formId);
				if(!form.isStatelessForm() && !form.isThirdpartyForm()) {
					correctFieldsMaxLengthInForm(form, formFieldVsDataLength);
				}
			}
		} catch (Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Error while correcting max length in App Restore AppID:{0} AppLinkName:{1}", new Object[]{appId, app.getApplicationLinkName(), e});
			throw e;
		}
	}

	/**
	 * Picks this form's inner map from the restore data, using the same key scheme as
	 * getCorrectedColumnMaxLength. Each qualifying field's stored MAX_LENGTH is raised when its
	 * data is longer. Corrected lengths are collected per column, and one alter table covers them
	 * all.
	 */
	public static void correctFieldsMaxLengthInForm(ZCForm form, CompositeMap<String,String,Integer> formFieldVsDataLength) throws Exception{
		ZCFormField parentSubformField = form.getParentFieldForInlineSubForm();
		Map<String, Integer> dataLengthMap = parentSubformField == null?formFieldVsDataLength.getInnerMap(form.getLinkName()):formFieldVsDataLength.getInnerMap(parentSubformField.getLabelName()+"@"+parentSubformField.getForm().getLinkName());
		Map<String, Integer> maxLengthMap = new HashMap<>();
		Iterator<ZCFormField> fields = form.getFormFields();
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			int compType = field.getComponentType().getIntValue();
			// An inline subform field recurses into its referenced form, which resolves its own
			// inner map. It adds no column to this form's table.
			if(field.isSubForm() && field.getRefForm().isInlineSubForm()){
				correctFieldsMaxLengthInForm(field.getRefForm(), formFieldVsDataLength);
				continue;
			}
			// Only component types 1, 4 and 29 with a positive sequence number and no encryption
			// go on to the length check.
			if(field.getSequenceNumber()<=0 || field.isEncrypted() || ((compType==1 || compType==4 || compType==29)==false)){
				continue;
			}
			// Type 29 reads the inline select length; types 1 and 4 read the text field length.
			Integer maxLength = compType==29?field.getInlineSelectFieldMaxLength():field.getTextFieldMaxLength();
			// Fields declared at 255 are skipped entirely, with no metadata update and no alter.
			if(maxLength==255){
				continue;
			}
			Integer dataLength = dataLengthMap.get(field.getLabelName());
			Integer correctedMaxLength;
			// With declared 100 and data 150, metadata is updated to 150 and the column is altered
			// to 150. With data 40, the column is still re-set to 100.
			if(dataLength>maxLength){
				correctedMaxLength=dataLength;
				updateMaxLength(field, correctedMaxLength);
			}
			else{
				correctedMaxLength=maxLength;
			}
			maxLengthMap.put(field.getColumnName(), correctedMaxLength);
		}
		if (!maxLengthMap.isEmpty()) {
			String tableName = form.getTableName();
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			TableDefinition tableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
			for (String columnName : maxLengthMap.keySet()) {
				Integer maxLength = maxLengthMap.get(columnName);
				// A corrected length of exactly 255 (declared 100, data 255) is updated in
				// metadata above but left out of the alter.
				if(maxLength!=255){
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(columnName);
					colDef.setMaxLength(maxLength);
					alQuery.modifyColumn(columnName, colDef);
				}
			}
			if(!alQuery.getAlterOperations().isEmpty()){
				RelationalAPI rel = RelationalAPI.getInstance();
				// SQL is generated from the database adapter and executed directly; persistence
				// lite then receives the query with execution disabled.
				String sqlForAlterTable = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alQuery);
				rel.execute(sqlForAlterTable);
				alQuery.setIsExecutable(false);
				ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			}
		}
	}

	/**
	 * Writes MAX_LENGTH in Form_Inline_Select_Field for type 29 and in Form_Text_Field otherwise.
	 * The row is matched by form component ID.
	 */
	public static void updateMaxLength(ZCFormField field, Integer maxLength) throws Exception{
		String tableName=field.getComponentType().getIntValue()==29?"Form_Inline_Select_Field":"Form_Text_Field";
		UpdateQuery uq= new UpdateQueryImpl(tableName);
		uq.setCriteria(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), field.getFormComponentId(), 0));
		uq.setUpdateColumn("MAX_LENGTH", maxLength);
		AppCreatorUtil.getPersistence().update(uq);
	}

	/**
	 * When subformlinkname is present, resolves the field inside that subform's referenced form.
	 * Returns null for stateless forms or types that cannot be validated. Otherwise it returns
	 * isValidMaxLength, which checks data only when the column is not a cipher type and is
	 * currently longer than requested: column 255 with a request of 100 queries, while a request
	 * of 300 returns true without a query.
	 */
	public static JSONObject validateFieldMaxLengthForPublish(String appLinkName,JSONObject params) throws Exception{
		String subformLinkName=(String) params.opt("subformlinkname");
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(params.getString("formlinkname"));
		if(subformLinkName!=null){
			form = form.getFormField(subformLinkName).getRefForm();
		}
		Integer currentMaxLength = params.getInt("currentMaxLength");
		ZCFormField field = form.getFormField(params.getString("fieldlinkname"));
		if(form.isStatelessForm() || !(Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue()))){
			return null;
		}
		else{
			ColumnDefinition cd = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName(field.getColumnName());
			boolean isValidMaxLength=true;
			if(!EARConstants.CIPHER_COLUMN_DATATYPE.equals(cd.getDataType()) && cd.getMaxLength() > currentMaxLength){
				isValidMaxLength = isValidColumnLength(form.getTableName(), field.getColumnName(), currentMaxLength);
			}
			JSONObject result = new JSONObject();
			result.put("isValidMaxLength", isValidMaxLength);
			return result;
		}
	}

	/**
	 * Default character lengths for the listed component types, used when field JSON carries no
	 * maxLength. Any other type returns null.
	 */
	public static Integer getCharFieldDefaultColumnLength(Integer componentType) {
		switch (componentType) {
			case 1:
				return 255;
			case 4:
				return 80;
			case 8:
				return 50;
			case 18:
				return 255;
			case 25:
				return 255;
			case 29:
				return 100;
		}
		return null;
	}

	/**
	 * Estimates row bytes from field JSON and returns true when the total passes 65535. The
	 * encryption test comes first, so an encrypted character field costs 12 bytes, not its length.
	 * A character field of 255 costs 255*4+2 = 1022 bytes. Types missing from componentSize add
	 * nothing.
	 */
	public static boolean validateFormRowLimitExceeded(JSONArray fields) {
		Integer rowSize = 0; // initial byte
		for (int i = 0; i < fields.length(); i++) {
			JSONObject field = fields.getJSONObject(i);
			Integer maxLength;
			Integer componentType = field.getInt(COMPONENT_TYPE);
			if ((Fields.earSupportedFieldsList.contains(componentType) && field.has(IS_ENCRYPTED) && field.getBoolean(IS_ENCRYPTED))) {
				rowSize += 12;
			} else if (FormConstants.charTypeFields.contains(componentType)) {
				maxLength = field.has(MAX_LENGTH) && field.get(MAX_LENGTH) != null ? field.getInt(MAX_LENGTH) : getCharFieldDefaultColumnLength(componentType);
				rowSize += (maxLength * 4) + 2;
			} else {
				if (FormConstants.componentSize.containsKey(componentType)) {
					rowSize += FormConstants.componentSize.get(componentType);
				}
			}
		}
		if (rowSize > 65535) {
			return true;
		}
		return false;
	}

	/**
	 * Prices every column of the table, since a null column set is passed on.
	 */
	public static int getTableRowLength(String tableName, int varcharSize) throws Exception {
		return getTableRowLength(tableName, null, varcharSize);
	}

	/**
	 * Sums getColumSize over the ColumnDetails rows, using each row's DATA_TYPE and MAX_SIZE.
	 */
	public static int getTableRowLength(String tableName, Set<String> columns, int varcharSize) throws Exception {
		Integer totalBytes = 0; // initial byte
		DataObject columnDetailsDobj = FormDBQueryUtil.getDataTableColumnsDetails(tableName, columns);
		Iterator<Row> columnRows = columnDetailsDobj.getRows("ColumnDetails");
		while (columnRows.hasNext()) {
			Row columnRow = columnRows.next();
			totalBytes += getColumSize(columnRow.get("DATA_TYPE").toString(), (Integer) columnRow.get("MAX_SIZE"), varcharSize);
		}
		return totalBytes;
	}

	/**
	 * Same pricing as getTableRowLength, kept per column name instead of summed.
	 */
	public static Map<String, Integer> getColumnSizes(String tableName, Set<String> columns, int varcharSize) throws Exception {
		Map<String, Integer> columnSizeMap = new HashMap<>();
		DataObject columnDetailsDobj = FormDBQueryUtil.getDataTableColumnsDetails(tableName, columns);
		Iterator<Row> columnRows = columnDetailsDobj.getRows("ColumnDetails");
		while (columnRows.hasNext()) {
			Row columnRow = columnRows.next();
			columnSizeMap.put((String) columnRow.get("COLUMN_NAME"), getColumSize(columnRow.get("DATA_TYPE").toString(), (Integer) columnRow.get("MAX_SIZE"), varcharSize));
		}
		return columnSizeMap;
	}

	/**
	 * A CHAR column of up to 255 costs length*varcharSize+2, with null taken as 255: 100 at 4
	 * bytes gives 402. A longer CHAR is priced as TEXT from FormConstants.columnSize. Types
	 * missing from that table cost 0.
	 */
	public static int getColumSize(String dataType, Integer maxLength, int varcharSize) {
		if (dataType.equals("CHAR")) {
			if (maxLength == null) {
				maxLength = 255;
			}

			if (maxLength <= 255) {
				return maxLength * varcharSize + 2;
			}

			// longer CHAR columns are sized like TEXT
			dataType = "TEXT";
		}
		if (dataType.equals("CHAR") || !FormConstants.columnSize.containsKey(dataType)) {
			return 0;
		}
		return FormConstants.columnSize.get(dataType);
	}
	/**
	 * Types 1100 and 1101 are priced as 29. Validatable types use the corrected max length, type 8
	 * is fixed at 50, and all others use the declared length, at 4 bytes per character.
	 */
	public static int getColumnSize(FormComponentBean formComponentBean){
		int compType = formComponentBean.getComponentType();
		if (compType == 1100 || compType == 1101) {
			compType = 29;
		}
		// Type 39 beans are cast to LinkComponentBean, and link field type 4 marks them as AR
		// fields.
		boolean isARField = compType == 39 && ((LinkComponentBean) formComponentBean).getLinkFieldType() == 4;
		int maxlength = Fields.columnLengthValidatableFields.contains(compType)?getCorrectedColumnMaxLength(formComponentBean):(compType==8?50:formComponentBean.getMaxLength());
		return getColumnSize(compType, formComponentBean.getLabelName(), maxlength, formComponentBean.getIsEncrypted(), isARField, 4);
	}
	/**
	 * Encryption overrides everything at 12 bytes. Character types cost length*varcharSize+2, with
	 * labels in IP_FIELDS_LIST fixed at 50 and a null length taken as 255: 80 at 4 gives 322.
	 * Sized types add 20 when flagged AR, and anything else costs 0.
	 */
	public static int getColumnSize(int componentType, String labelName, Integer maxLength, boolean isEncrypted, boolean isARField, int varcharSize) {
		if (isEncrypted) {
			return 12;
		}
		if (FormConstants.charTypeFields.contains(componentType)) {
			maxLength = FormConstants.IP_FIELDS_LIST.contains(labelName) ? 50 : (maxLength == null ? 255 : maxLength);
			return maxLength * varcharSize + 2;
		}

		if (FormConstants.componentSize.containsKey(componentType)) {
			return isARField ? FormConstants.componentSize.get(componentType) + 20 : FormConstants.componentSize.get(componentType);
		}
		return 0;
	}

	/**
	 * True when adding the column would pass 65535: 65000 plus 1022 gives true.
	 */
	public static boolean isRowLimitExceeded(int tableRowSize, int columnSize) {
		return tableRowSize + columnSize > 65535;
	}

	public static boolean isRowLimitExceeded(int tableRowSize) {
		return tableRowSize > 65535;
	}

	/**
	 * Row bytes of the columns behind the given field IDs, priced at 4 bytes per character.
	 */
	public static int getColumnSize(String tableName, List<Long> fieldIds) throws Exception{
		return getTableRowLength(tableName, FormDBQueryUtil.getFormCompColumnsWithRowSizeDO(fieldIds), 4);
	}

	// thresholds are the row bytes each group of field types needs
	public static String getFieldTypesCannotBeAdded(int availableSpace) {
		// The thresholds match getColumnSize at 4 bytes: 1022 = 255*4+2, 402 = 100*4+2, 322 =
		// 80*4+2, 202 = 50*4+2 and 32 = 12+20. The checks accumulate, so 300 free bytes lists
		// Single Line, File Upload, Dropdown, Radio and Email. At 1022 or more, the empty string
		// is returned.
		List<String> fieldTypes = new ArrayList<>();
		if (1022 > availableSpace) {
			fieldTypes.addAll(Arrays.asList(new String[] {"Single Line", "File Upload"}));
		}
		if (402 > availableSpace) {
			fieldTypes.addAll(Arrays.asList(new String[] {"Dropdown", "Radio"}));
		}
		if (322 > availableSpace) {
			fieldTypes.add("Email");
		}
		if (202 > availableSpace) {
			fieldTypes.add("Phone Number");
		}
		if (32 > availableSpace) {
			fieldTypes.add("AR");
		}
		if (12 > availableSpace) {
			fieldTypes.addAll(Arrays.asList(new String[] {"Multi Line", "Formula", "URL", "Image", "Audio", "Video"}));
		}
		if (8 > availableSpace) {
			fieldTypes.addAll(Arrays.asList(new String[] {"Number", "Currency", "Percentage", "Decimal", "Date", "Date Time", "Time", "Auto Number", "User"}));
		}
		if (!fieldTypes.isEmpty()) {
			return StringUtils.join(fieldTypes, ',');
		}
		return "";
	}
	/**
	 * The first matching check wins, in this order: app IDE, form duplication, C6 update, C6 zip
	 * import, then the request type mapped to a same-named label. "DS" is returned when nothing
	 * matches or the request type is unlisted.
	 */
	public static String getActionContext(ApplicationBean appBean, boolean isC6Account){
		String context = "DS";

		if (appBean instanceof DelugeAppBean && ((DelugeAppBean) appBean).isFromAppIDE()) {
			return "APP_IDE";
		} else if (appBean instanceof DelugeAppBean &&((DelugeAppBean)appBean).isFormDuplication()) {
			return "FORM_DUPLICATION"; // No I18N
		} else if (isC6Account && appBean.isUpdate()) {
			return "ADLM_PUBLISH"; // No I18N
		} else if (isC6Account && appBean instanceof DelugeAppBean && ((DelugeAppBean) appBean).isZipDSImport()) {
			return "ADLM_APP_CREATION"; // No I18N
		} else if (appBean.getRequestType() != null) {
			switch (appBean.getRequestType()) {
				case IMPORT_DS:
					context = "IMPORT_DS"; // No I18N
					break;
				case APP_DUPLICATION:
					context = "APP_DUPLICATION"; // No I18N
					break;
				case APP_RESTORE:
					context = "APP_RESTORE"; // No I18N
					break;
				case SANDBOX_CREATION:
					context = "SANDBOX_CREATION"; // No I18N
					break;
				case GALLERY_APP_CREATION:
					context = "GALLERY_APP_CREATION"; // No I18N
					break;
				case MARKETPLACE_CREATION:
					context = "MARKETPLACE_CREATION"; // No I18N
					break;
				case DEVELOPER_CLIENT_CREATION:
					context = "DEVELOPER_CLIENT_CREATION"; // No I18N
					break;
				case PLATFORM_CREATION:
					context = "PLATFORM_CREATION"; // No I18N
					break;
				case PLATFORM_CLIENT_PUBLISH:
					context = "PLATFORM_CLIENT_PUBLISH"; // No I18N
					break;
				default:
					break;
			}
		} 
		return context;

	}

	/**
	 * A null ID gives PRODUCTION. C6 accounts map the DEVELOPMENT and STAGE environments to those
	 * labels and everything else to PRODUCTION. Other accounts report SANDBOX only for sandbox
	 * apps.
	 */
	public static String getAppType(Long appId, boolean isC6Account){
		String appType = "PRODUCTION";
		if (appId != null) {
			if (isC6Account) {
				EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(appId);
				if (envType == EnvironmentUtil.EnvironmentType.DEVELOPMENT) {
					return "DEVELOPMENT"; // No I18N
				} else if (envType == EnvironmentUtil.EnvironmentType.STAGE) {
					return "STAGE"; // No I18N
				}
			} else {
				if (SandboxUtil.isSandboxApp(appId)) {
					return "SANDBOX"; // No I18N
				}
			}
		}
		return appType;
	}
}
