/*
 * Supports building and changing forms. It creates form beans with unique link names, and hands
 * out form link ids kept in the account meta info. During restore it keeps text column max lengths
 * in line with the data already stored. It also estimates row sizes so callers can test them
 * against a 65535 limit. Column length changes run an ALTER against the database, then pass the
 * same query, marked non-executable, to the lite persistence layer. Other helpers choose an action
 * context or app type label, decide whether saved record drafts must be deleted after a form
 * change, and write field positions and button sequences back to their tables.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.draft.util.RecordDraftUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.detailsholder.ButtonDetails;
import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormPopulationUtil
{
	private static Logger logger = Logger.getLogger(FormPopulationUtil.class.getName());
	
	/**
	 * JSON keys read from each field object in validateFormRowLimitExceeded.
	 */
	public static final String COMPONENT_TYPE = "componentType";
	public static final String MAX_LENGTH = "maxLength";
	public static final String IS_ENCRYPTED = "isEncrypted";

	public static DelugeFormBean constructFormBean(DelugeAppBean delugeAppBean, JSONObject detailsObj) throws Exception
	{
		// The requested link name is made unique against forms already in the app bean. The
		// counter is appended to the already-extended name, so if "Orders" and "Orders1" are taken
		// the next try is "Orders12", not "Orders2".
		String formLinkName = detailsObj.getString("formLinkName");
		int counter = 1;
		while (delugeAppBean.hasForm(formLinkName))
		{
			formLinkName = formLinkName + (counter++);
		}
		DelugeFormBean formBean = new DelugeFormBean(formLinkName);
		formBean.setAppBean(delugeAppBean);
		formBean.setFormDisplayName(detailsObj.optString("formDisplayName", formLinkName));
		// An explicit flag in the request wins; otherwise the default comes from whether feature
		// 31 is enabled for the account.
		if(detailsObj.has("isAddedUserIdEnabled"))
		{
			formBean.setIsAddedUserIdEnabled(detailsObj.getBoolean("isAddedUserIdEnabled"));
		}
		else
		{
			formBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
		}
		formBean.setAutoView(detailsObj.optBoolean("generateAutoView", true));

		// The bean is only reachable from the app once registered here, so callers that set more
		// properties afterwards change the registered instance.
		delugeAppBean.addNView(formBean);
		return formBean;
	}

	public static JSONObject addInlineSubformToAppBean(DelugeAppBean delugeAppBean) throws Exception
	{
		Long appId = (Long)delugeAppBean.getAppID();
		
		// The link id is advanced before each try, so every candidate name uses a fresh id. For
		// example, if the current id is 40 and the name for 41 is taken, the subform gets 42. That
		// 42 is then stored back as the current id, so the next call starts after it.
		Long curFormLinkId = getCurrentFormLinkIdFromBean(delugeAppBean);
		String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, "ZC_SUBFORM_" + (curFormLinkId = (curFormLinkId + 1)), "form");
		while (delugeAppBean.hasForm(refSubFormLinkName))
		{
			refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, "ZC_SUBFORM_" + (curFormLinkId = (curFormLinkId + 1)), "form");
		}

		DelugeFormBean subFormBean = new DelugeFormBean(refSubFormLinkName);
		subFormBean.setFormLinkID(curFormLinkId);
		setFormLinkIdInBean(delugeAppBean, curFormLinkId);
		
		// Page id 0 and no display name set here; the caller reads the new bean from the
		// "subformbean" key of the returned JSON.
		subFormBean.setPageID(0L);
		subFormBean.setAppBean(delugeAppBean);
		delugeAppBean.addNView(subFormBean);
		
		JSONObject respObj = new JSONObject();
		respObj.put("subformbean", subFormBean);
		return respObj;
	}
	
	public static Long getCurrentFormLinkIdFromBean(DelugeAppBean delugeAppBean) throws Exception
	{
		// The account meta info on the publish meta bean is the shared counter for form link ids.
		// It is seeded lazily from the last id in the store the first time it is null.
		AccountMetaInfo accMetaInfo = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		if(Objects.isNull(accMetaInfo.getFormLinkID())) {
			accMetaInfo.setFormLinkID(PopulationUtil.getLastFormLinkId());
		}
		return accMetaInfo.getFormLinkID();
	}

	/**
	 * Same lazy seeding as getCurrentFormLinkIdFromBean, then advances the shared counter by one
	 * and returns it. Two calls in a row yield consecutive ids, for example 41 and 42 from a seed
	 * of 40.
	 */
	public static Long incrementAndGetFormLinkIdFromBean(DelugeAppBean delugeAppBean) throws Exception
	{
		AccountMetaInfo accMetaInfo = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		if(Objects.isNull(accMetaInfo.getFormLinkID())) {
			accMetaInfo.setFormLinkID(PopulationUtil.getLastFormLinkId());
		}
		
		accMetaInfo.setFormLinkID(accMetaInfo.getFormLinkID()+1);
		return accMetaInfo.getFormLinkID();
	}

	
	/**
	 * Overwrites the shared counter without any check, so passing a value lower than ids already
	 * handed out lets later calls reuse them.
	 */
	public static void setFormLinkIdInBean(DelugeAppBean delugeAppBean, Long formLinkId) throws Exception
	{
		AccountMetaInfo accMetaInfo = delugeAppBean.getAdlmPublishMetaBean().getAccountMetaInfo();
		accMetaInfo.setFormLinkID(formLinkId);
	}

	public static void correctFormLinkNameForPackageApps(String appLinkName, FormBean formBean) throws Exception
	{
		// Appends "1" until the package no longer uses the name, so "Orders" becomes "Orders1",
		// then "Orders11", and so on. The bean is changed in place.
		while (PackageUtil.isFormNameUsed(appLinkName, formBean.getFormLinkName()))
		{
			formBean.setFormLinkName(formBean.getFormLinkName() + "1");
		}
	}

	public static Integer getCorrectedColumnMaxLength(FormComponentBean formComponentBean)
	{
		ApplicationBean appBean = formComponentBean.getFormBean().getAppBean();
		// The stored max length is kept as is unless this is a restore of a new, non-stateless
		// form field that is not a default field. Only that case needs widening to fit restored
		// data.
		if (formComponentBean.getFormBean().isStatelessForm() || formComponentBean.getIsUpdate() || PopulationUtil.isDefaultField(formComponentBean.getExLabelName()) || !appBean.getIsRestoreApp())
		{
			return formComponentBean.getMaxLength();
		}
		// With no data-length map at all for a restore, the column falls back to 255.
		if (appBean.getFormFieldVsMaxLength() != null)
		{
			FormBean formBean = formComponentBean.getFormBean();
			// Inline subforms are keyed as "subformLabel@parentFormLinkName", the same key
			// correctFieldsMaxLengthInForm uses, so restored data lengths can be found for nested
			// forms.
			String formIdentifier = formBean.getParentSubformFieldBean() == null ? formBean.getFormLinkName() : formBean.getParentSubformFieldBean().getLabelName() + "@" + formBean.getParentSubformFieldBean().getFormBean().getFormLinkName();
			
			// Third-party forms with no recorded data lengths keep their configured length.
			if (!appBean.getFormFieldVsMaxLength().containsOuterKey(formIdentifier) && formBean.getIsThirdPartyForm())
			{
				return formComponentBean.getMaxLength();
			}
			else
			{
				try
				{
					// Takes the larger of restored data length and configured length. For example,
					// data 300 and config 255 gives 300, while data 40 and config 100 gives 100. A
					// missing inner map or label entry throws here, and the map is logged before
					// rethrowing.
					Integer dataLength = (Integer) appBean.getFormFieldVsMaxLength().getInnerMap(formIdentifier).get(formComponentBean.getLabelName());
					return (dataLength > formComponentBean.getMaxLength()) ? dataLength : formComponentBean.getMaxLength();
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE, "Exception while fetching CorrectedColumnMaxLength for the field : {0} in form : {1} from formFieldDetailsMap : {2}", new Object[] { formComponentBean.getLabelName(), formIdentifier, appBean.getFormFieldVsMaxLength().getInnerMap(formIdentifier) });
					throw ex;
				}
			}
		}
		return 255;
	}

	public static boolean isValidColumnLength(String tableName, String columnName, int length) throws Exception
	{
		// Builds SELECT CHAR_LENGTH(column), primary key FROM table, filtered by comparison code 5
		// on that length against the given length and limited to one row. Finding any row means
		// stored data conflicts with the length, so the answer is false.
		SelectQuery lengthQuery = new SelectQueryImpl(new Table(tableName));

		Column column = Column.createFunction("CHAR_LENGTH", new Object[] { Column.getColumn(tableName, columnName) });
		column.setColumnAlias(columnName + "_length");
		lengthQuery.addSelectColumn(column);

		// The primary key column is selected too, so the result has real rows and containsTable
		// reflects whether anything matched.
		lengthQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));

		lengthQuery.setCriteria(ZCCriteria.get(column, length, 5));
		lengthQuery.setRange(new Range(1, 1));
		DataObject dobj = AppCreatorUtil.getNoTransactionPersistence().get(lengthQuery);
		if (dobj.containsTable(tableName))
		{
			return false;
		}
		return true;
	}

	public static Map<String, Integer> getColumnsDataLength(String tableName, Set<String> columns) throws Exception
	{
		// Uses the non-transactional bean, so the length scan runs outside any open transaction.
		// The result maps each requested column name to its longest stored data length.
		ZohoCreatorBean zohoCreatorBean = ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction"));
		return zohoCreatorBean.getColumnsDataLength(tableName, columns);
	}

	public static void alterColumnLength(FormComponentBean formComponentBean, ColumnDefinition colDef) throws Exception
	{
		String tableName = formComponentBean.getFormBean().getTableName();
		String columnName = formComponentBean.getColumnName();
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		ColumnDefinition oldColDef = tableDef.getColumnDefinitionByName(columnName);
		// For the column types in noDuplicateColumnList, the unique key named column + "_UK" is
		// brought in line with the bean's unique flag. It is added when the field became unique
		// and dropped when it stopped being unique, before the length change is applied.
		if(Fields.noDuplicateColumnList.contains(formComponentBean.getComponentType())){
			UniqueKeyDefinition ud = tableDef.getUniqueKeyDefinitionByName(columnName+"_UK");
			if(formComponentBean.getIsUnique() && ud == null){
				FieldPopulation.addCPAUniqueKey(formComponentBean.getFormComponentId(),formComponentBean.getFormID1(),columnName);
			}
			if(!formComponentBean.getIsUnique() && ud != null){
				FieldPopulation.dropCPAUniqueKey(formComponentBean.getFormID1(), colDef, formComponentBean,formComponentBean.getFormComponentId());
			}
		}
		alQuery.modifyColumn(columnName, colDef);
		// Growing a column needs no data check and goes straight to the lite persistence layer.
		// Equal or smaller lengths take the shrink path.
		if(oldColDef.getMaxLength() < colDef.getMaxLength())	
		{
			long startTime = System.currentTimeMillis();
			ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			logAlterQuerySlowness( (System.currentTimeMillis() - startTime), alQuery);
		}
		else
		{
			// Shrinking is refused if any stored value is longer than the new max. For example,
			// shrinking 255 to 100 with a longest value of 120 throws invalid_max_length_error
			// carrying "120".
			int columnDataLength = getColumnsDataLength(tableName, new HashSet<String>(Arrays.asList(columnName))).get(columnName);
			if (columnDataLength > colDef.getMaxLength())
			{
				throw new CreatorCustomException("invalid_max_length_error", String.valueOf(columnDataLength));
			}
			else
			{
				long startTime = System.currentTimeMillis();
				decreaseColumnLengthAndAlterTable(alQuery);
				logAlterQuerySlowness( (System.currentTimeMillis() - startTime), alQuery);
			}
		}
	}

	public static void decreaseColumnLengthAndAlterTable(AlterTableQuery alQuery) throws Exception
	{
		// The ALTER runs first through the non-transactional bean. The same query is then passed
		// to the lite persistence with its executable flag off, the same pairing used after the
		// direct SQL in correctFieldsMaxLengthInForm.
		ZohoCreatorBean zohoCreatorBean = ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction"));
		zohoCreatorBean.alterTable(alQuery);
		alQuery.setIsExecutable(false);
		ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
	}

	public static void correctFieldsMaxLengthInApp(Long appId, CompositeMap<String, String, Integer> formFieldVsDataLength) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		try
		{
			// Only stateful, non-third-party top-level forms are visited. Inline subforms are
			// reached through recursion in correctFieldsMaxLengthInForm.
			for (Long formId : app.getFormIds())
			{
				ZCForm form = mmb.getForm(formId);
				if (!form.isStatelessForm() && !form.isThirdpartyForm())
				{
					correctFieldsMaxLengthInForm(form, formFieldVsDataLength);
				}
			}
		}
		catch (Exception e)
		{
			// The exception is added as the last log parameter so its trace is printed with the
			// app id and link name, then rethrown to the restore caller.
			logger.log(Level.SEVERE, "Error while correcting max length in App Restore AppID:{0} AppLinkName:{1}", new Object[] { appId, app.getApplicationLinkName(), e });
			throw e;
		}
	}

	public static void correctFieldsMaxLengthInForm(ZCForm form, CompositeMap<String, String, Integer> formFieldVsDataLength) throws Exception
	{
		ZCFormField parentSubformField = form.getParentFieldForInlineSubForm();
		// The data lengths are looked up with the same key scheme as getCorrectedColumnMaxLength:
		// the form link name, or "subformLabel@parentLinkName" for inline subforms.
		Map<String, Integer> dataLengthMap = parentSubformField == null ? formFieldVsDataLength.getInnerMap(form.getLinkName()) : formFieldVsDataLength.getInnerMap(parentSubformField.getLabelName() + "@" + parentSubformField.getForm().getLinkName());

		Map<String, Integer> maxLengthMap = new HashMap<>();
		Iterator<ZCFormField> fields = form.getFormFields();
		while (fields.hasNext())
		{
			ZCFormField field = fields.next();
			int compType = field.getComponentType().getIntValue();
			// Inline subform fields recurse into their referenced form, which has its own table
			// and its own ALTER. They are not added to this form's map.
			if (field.isSubForm() && field.getRefForm().isInlineSubForm())
			{
				correctFieldsMaxLengthInForm(field.getRefForm(), formFieldVsDataLength);
			}
			else if (field.getSequenceNumber() > 0 && !field.isEncrypted() && (compType == 1 || compType == 4 || compType == 29))
			{
				Integer maxLength = (compType == 29) ? field.getInlineSelectFieldMaxLength() : field.getTextFieldMaxLength();
				// Fields already at 255 are skipped entirely. For example, configured 100 with
				// data 180 updates the field metadata to 180 and queues 180 for the column.
				// Configured 100 with data 60 queues 100 so the column matches the configuration.
				if (maxLength != 255)
				{
					Integer correctedMaxLength;
					Integer dataLength = dataLengthMap.get(field.getLabelName());
					if (dataLength > maxLength)
					{
						correctedMaxLength = dataLength;
						updateMaxLength(field, correctedMaxLength);
					}
					else
					{
						correctedMaxLength = maxLength;
					}
					maxLengthMap.put(field.getColumnName(), correctedMaxLength);
				}
			}
		}
		// All corrected columns of one form go into a single ALTER, so the table is altered at
		// most once per form.
		if (!maxLengthMap.isEmpty())
		{
			String tableName = form.getTableName();
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
			for (String columnName : maxLengthMap.keySet())
			{
				Integer maxLength = maxLengthMap.get(columnName);
				if (maxLength != 255)
				{
					ColumnDefinition colDef = tableDef.getColumnDefinitionByName(columnName);
					colDef.setMaxLength(maxLength);
					alQuery.modifyColumn(columnName, colDef);
				}
			}
			if (!alQuery.getAlterOperations().isEmpty())
			{
				RelationalAPI rel = RelationalAPI.getInstance();
				// Here the SQL is generated and executed directly through RelationalAPI. The same
				// query is then handed to the lite persistence with its executable flag off, as in
				// decreaseColumnLengthAndAlterTable.
				String sqlForAlterTable = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alQuery);
				rel.execute(sqlForAlterTable);

				alQuery.setIsExecutable(false);
				ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);
			}
		}
	}

	public static void updateMaxLength(ZCFormField field, Integer maxLength) throws Exception
	{
		// Component type 29 keeps its length in Form_Inline_Select_Field, and every other type in
		// Form_Text_Field. Only the row for this field's component id is updated.
		String tableName = "Form_Inline_Select_Field";
		if (field.getComponentType().getIntValue() != 29)
		{
			tableName = "Form_Text_Field";
		}
		UpdateQuery uq = new UpdateQueryImpl(tableName);
		uq.setCriteria(ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"), field.getFormComponentId(), 0));
		uq.setUpdateColumn("MAX_LENGTH", maxLength);
		AppCreatorUtil.getPersistence().update(uq);
	}

	public static JSONObject validateFieldMaxLengthForPublish(String appLinkName, JSONObject params) throws Exception
	{
		// If a subform link name is given, the check moves to the form that subform field refers
		// to, since that form owns the column.
		String subformLinkName = (String) params.opt("subformlinkname");
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(params.getString("formlinkname"));
		if (subformLinkName != null)
		{
			form = form.getFormField(subformLinkName).getRefForm();
		}
		Integer currentMaxLength = params.getInt("currentMaxLength");
		ZCFormField field = form.getFormField(params.getString("fieldlinkname"));
		if (!form.isStatelessForm() && Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue()))
		{
			ColumnDefinition cd = MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName(field.getColumnName());
			// No data scan is needed when the column is cipher-typed or when its current max is at
			// or below the requested length. Otherwise the stored data decides through
			// isValidColumnLength.
			boolean isValidMaxLength = (EARConstants.CIPHER_COLUMN_DATATYPE.equals(cd.getDataType()) || cd.getMaxLength() <= currentMaxLength) ? true : FormPopulationUtil.isValidColumnLength(form.getTableName(), field.getColumnName(), currentMaxLength);
			JSONObject result = new JSONObject();
			result.put("isValidMaxLength", isValidMaxLength);
			return result;
		}
		// Null is returned, not a JSON result, for stateless forms and for component types outside
		// columnLengthValidatableFields.
		return null;
	}

	/**
	 * Default character column lengths per component type. Any type not listed yields null, so
	 * callers that unbox the result need a listed type.
	 */
	public static Integer getCharFieldDefaultColumnLength(Integer componentType)
	{
		switch (componentType)
		{
			case 1:
			{
				return 255;
			}
			case 4:
			{
				return 80;
			}
			case 8:
			{
				return 50;
			}
			case 18:
			{
				return 255;
			}
			case 25:
			{
				return 255;
			}
			case 29:
			{
				return 100;
			}
			case 41:
			{
				return 255;
			}
			case 42:
			{
				return 255;
			}
		}
		return null;
	}

	/**
	 * Estimates a new form's row size from its JSON field list and reports whether it exceeds
	 * 65535. For example, a single char field of max length 100 adds 100 * 4 + 2 = 402. A char
	 * field over 255 adds a flat 14, and an encrypted supported field adds 12 whatever its length.
	 */
	public static boolean validateFormRowLimitExceeded(JSONArray fields)
	{
		Integer rowSize = 0;
		for (int i = 0; i < fields.length(); i++)
		{
			JSONObject field = fields.getJSONObject(i);
			Integer componentType = field.getInt(COMPONENT_TYPE);
			if (Fields.earSupportedFieldsList.contains(componentType) && field.has(IS_ENCRYPTED) && field.getBoolean(IS_ENCRYPTED))
			{
				rowSize += 12;
			}
			else if (FormConstants.charTypeFields.contains(componentType))
			{
				// An explicit maxLength in the field JSON wins; otherwise the per-type default
				// from getCharFieldDefaultColumnLength is used.
				Integer maxLength = field.has(MAX_LENGTH) && field.get(MAX_LENGTH) != null ? field.getInt(MAX_LENGTH) : getCharFieldDefaultColumnLength(componentType);
				if (maxLength > 255)
				{
					rowSize += 14;
				}
				else
				{
					rowSize += (maxLength * 4 + 2);
				}
			}
			else if (FormConstants.componentSize.containsKey(componentType))
			{
				// Other types use a fixed size from componentSize. Types in none of the three
				// groups add nothing.
				rowSize += FormConstants.componentSize.get(componentType);
			}
		}
		return rowSize > 65535;
	}

	/**
	 * Kept for callers that pass their own bytes-per-character. logAlterQuerySlowness uses it with
	 * 3.
	 */
	@Deprecated
	public static float getTableRowLength(String tableName, int varcharSize) throws Exception
	{
		return getTableRowLength(tableName, null, varcharSize);
	}
	
	/**
	 * Sizes every column of the table at 4 bytes per character, with no column filter.
	 */
	public static float getTableRowLength(String tableName) throws Exception
	{
		return getTableRowLength(tableName, null,  4);
	}

	public static float getTableRowLength(String tableName, Set<String> columns) throws Exception
	{
		return getTableRowLength(tableName, columns, 4);
	}

	/**
	 * Sums getColumSize over the ColumnDetails rows for the table. A non-null column set limits
	 * the sum to those columns.
	 */
	public static float getTableRowLength(String tableName, Set<String> columns, int varcharSize) throws Exception
	{
		float totalBytes = 0;
		DataObject columnDetailsDobj = FormDBQueryUtil.getDataTableColumnsDetails(tableName, columns);
		Iterator<Row> columnRows = columnDetailsDobj.getRows("ColumnDetails");
		while (columnRows.hasNext())
		{
			Row columnRow = columnRows.next();
			totalBytes += FormPopulationUtil.getColumSize(columnRow.get("DATA_TYPE").toString(), (Integer) columnRow.get("MAX_SIZE"), varcharSize, columnRow.getBoolean("ISNULLABLE"));
		}
		return totalBytes;
	}
	
	/**
	 * Same per-column sizing as getTableRowLength, but keyed by column name instead of summed, so
	 * callers can see which columns take the space.
	 */
	public static Map<String, Float> getColumnSizes(String tableName, Set<String> columns, int varcharSize) throws Exception
	{
		Map<String, Float> columnSizeMap = new HashMap<>(); 
		DataObject columnDetailsDobj = FormDBQueryUtil.getDataTableColumnsDetails(tableName, columns);
		Iterator<Row> columnRows = columnDetailsDobj.getRows("ColumnDetails");
		while (columnRows.hasNext())
		{
			Row columnRow = columnRows.next();
			columnSizeMap.put((String) columnRow.get("COLUMN_NAME"), FormPopulationUtil.getColumSize(columnRow.get("DATA_TYPE").toString(), (Integer) columnRow.get("MAX_SIZE"), varcharSize, columnRow.getBoolean("ISNULLABLE")));
		}
		return columnSizeMap;
	}

	/**
	 * A CHAR column of at most 255 costs maxLength * varcharSize + 2, plus 0.125 when nullable.
	 * For example, a nullable CHAR(100) at 4 gives 402.125. A null length counts as 255. A longer
	 * CHAR is sized as TEXT from the columnSize table. Types not in that table count as 0.
	 */
	public static float getColumSize(String dataType, Integer maxLength, int varcharSize, boolean isNullableColumn)
	{
		if (dataType.equals("CHAR"))
		{
			if (maxLength == null)
			{
				maxLength = 255;
			}
			if (maxLength <= 255)
			{
				return (maxLength * varcharSize) + 2 + (isNullableColumn ? 0.125F : 0);
			}
			dataType = "TEXT";
		}
		if (!dataType.equals("CHAR") && FormConstants.columnSize.containsKey(dataType))
		{
			return FormConstants.columnSize.get(dataType) + (isNullableColumn ? 0.125F : 0);
		}
		return 0;
	}
	
	public static float getColumnSize(FormComponentBean formComponentBean)
	{
		// Types 1100 and 1101 are sized as type 29.
		int compType = formComponentBean.getComponentType();
		
		if (compType == 1100) {
			compType = 29;
		} 
		else if (compType == 1101) {
			compType = 29;
		}

		// Type 39 with link field type 4, or type 46, gets 20 bytes more than the type's base size
		// in the generic getColumnSize.
		boolean isARField = ((compType == 39 && (((LinkComponentBean) formComponentBean).getLinkFieldType() == 4)) || compType == 46) ? true : false;
		// Length-validatable types use the restore-corrected length, type 8 is fixed at 50, and
		// any other type uses its configured length.
		int maxlength = Fields.columnLengthValidatableFields.contains(compType) ? getCorrectedColumnMaxLength(formComponentBean) : compType == 8 ? 50 : formComponentBean.getMaxLength();
		
		// A type 15 field with formula type 1 is sized as a type 1 char column, and type 42 takes
		// its length from FormBuilderUtil. The column counts as nullable unless the type is 31,
		// and sizing uses 4 bytes per character.
		if (compType == 15 && (((ScriptComponentBean) formComponentBean).getFormulaFieldType() == Integer.valueOf(1))) {
			compType = 1;
		} else if (compType == 42) {
			maxlength = FormBuilderUtil.getMaxLength(formComponentBean);
		}
		return getColumnSize(compType, formComponentBean.getLabelName(), maxlength, formComponentBean.getIsEncrypted(), isARField, 4, compType != 31);
	}

	/**
	 * Encrypted fields cost a flat 12. Char types cost maxLength * varcharSize + 2, or a flat 12
	 * above 255. Labels in IP_FIELDS_LIST are forced to length 50, and a null length counts as
	 * 255. Other types use componentSize, with AR fields adding 20. Each case adds 0.125 when
	 * nullable, and anything else returns 0.
	 */
	public static float getColumnSize(int componentType, String labelName, Integer maxLength, boolean isEncrypted, boolean isARField, int varcharSize, boolean isNullableColumn)
	{
		if (isEncrypted)
		{
			return 12 + (isNullableColumn ? 0.125F : 0);
		}
		else if (FormConstants.charTypeFields.contains(componentType))
		{
			maxLength = FormConstants.IP_FIELDS_LIST.contains(labelName) ? 50 : (maxLength == null) ? 255 : maxLength;
			if (maxLength > 255)
			{
				return 12 + (isNullableColumn ? 0.125F : 0);
			}
			return (maxLength * varcharSize) + 2 + (isNullableColumn ? 0.125F : 0);
		}
		else if (FormConstants.componentSize.containsKey(componentType))
		{
			return (isARField ? (FormConstants.componentSize.get(componentType) + 20) : FormConstants.componentSize.get(componentType)) + (isNullableColumn ? 0.125F : 0);
		}
		return 0;
	}

	public static boolean isRowLimitExceeded(float tableRowSize, float columnSize)
	{
		// The fractional nullable parts are rounded up before comparing. For example, 65535.0 plus
		// 0.125 rounds to 65536 and counts as exceeded.
		return ((int) Math.ceil(tableRowSize + columnSize)) > 65535;
	}

	public static boolean isRowLimitExceeded(float tableRowSize)
	{
		return ((int) Math.ceil(tableRowSize)) > 65535;
	}

	public static float getColumnSize(String tableName, List<Long> fieldIds) throws Exception
	{
		// Sizes only the columns that belong to the given field ids, by passing them as the column
		// filter to getTableRowLength.
		return getTableRowLength(tableName, FormDBQueryUtil.getFormCompColumnsWithRowSizeDO(fieldIds));
	}
	
	public static String getFieldTypesCannotBeAdded(float availableSpace)
	{
		// field types whose column size no longer fits in the remaining row space
		List<String> fieldTypes = new ArrayList<String>();
		// The thresholds are cumulative, so a smaller space lists every type from the larger
		// checks too. The char thresholds equal length * 4 + 2 at the default lengths 255, 100, 80
		// and 50. For example, 300 bytes free returns "Single Line,File
		// Upload,Dropdown,Radio,Email".
		if (1022.0F > availableSpace)
		{
			fieldTypes.addAll(Arrays.asList("Single Line", "File Upload"));
		}
		if (402.0F > availableSpace)
		{
			fieldTypes.addAll(Arrays.asList("Dropdown", "Radio"));
		}
		if (322.0F > availableSpace)
		{
			fieldTypes.add("Email");
		}
		if (202.0F > availableSpace)
		{
			fieldTypes.add("Phone Number");
		}
		if (32.0F > availableSpace)
		{
			fieldTypes.add("AR");
		}
		if (12.0F > availableSpace)
		{
			fieldTypes.addAll(Arrays.asList("Multi Line", "Formula", "URL", "Image", "Audio", "Video"));
		}
		if (8.0F > availableSpace)
		{
			fieldTypes.addAll(Arrays.asList("Number", "Currency", "Percentage", "Decimal", "Date", "Date Time", "Time", "Auto Number", "User"));
		}
		if (!fieldTypes.isEmpty())
		{
			return StringUtils.join(fieldTypes, ',');
		}
		// An empty string, never null, means every field type still fits.
		return "";
	}

	/**
	 * The checks run in a fixed order and the first match wins: app IDE, then form duplication,
	 * then an update on a C6 account, then a zip import on a C6 account, then the request type.
	 * With no request type, or an unlisted one, the result stays "DS".
	 */
	public static String getActionContext(ApplicationBean appBean, boolean isC6Account){
		String context = "DS";
		if ((appBean instanceof DelugeAppBean) && ((DelugeAppBean) appBean).isFromAppIDE()){
			return "APP_IDE";
		}else if((appBean instanceof DelugeAppBean) && ((DelugeAppBean) appBean).isFormDuplication()) {
			return "FORM_DUPLICATION";
		}else if(isC6Account && appBean.isUpdate()){
			return "ADLM_PUBLISH";
		}else{
			if(isC6Account && (appBean instanceof DelugeAppBean) && ((DelugeAppBean) appBean).isZipDSImport()){
				return "ADLM_APP_CREATION";
			}
			if(appBean.getRequestType() == null)
			{
				return context;
			}
			switch(appBean.getRequestType())
			{
				case IMPORT_DS:		context = "IMPORT_DS";
									break;
											
				case APP_DUPLICATION:	context = "APP_DUPLICATION";
									break;
									
				case APP_RESTORE:	context = "APP_RESTORE";
									break;
									
				case SANDBOX_CREATION:	context = "SANDBOX_CREATION";
									   break;
									   
				case GALLERY_APP_CREATION:	context = "GALLERY_APP_CREATION";
						   			break;
					   
				case MARKETPLACE_CREATION:	context = "MARKETPLACE_CREATION";
										  break;
				
				case DEVELOPER_CLIENT_CREATION :
					context = "DEVELOPER_CLIENT_CREATION";
				break;
				
				case PLATFORM_CREATION:	context = "PLATFORM_CREATION";
										break;
										
				case PLATFORM_CLIENT_PUBLISH:	context = "PLATFORM_CLIENT_PUBLISH";
												break;
											
				default:		break;
			}
		}
		return context;
	}

	/**
	 * A null app id is reported as PRODUCTION. C6 accounts are classified only by environment
	 * type, and only other accounts are checked for sandbox. A C6 app in any environment other
	 * than development or stage is PRODUCTION.
	 */
	public static String getAppType(Long appId, boolean isC6Account){
		String appType = "PRODUCTION";
		if(appId != null) {
			if(isC6Account) {
				EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(appId);
				if(envType == EnvironmentUtil.EnvironmentType.DEVELOPMENT) {
					return "DEVELOPMENT";
				}else if(envType == EnvironmentUtil.EnvironmentType.STAGE) {
					return "STAGE";
				}
			}else if(SandboxUtil.isSandboxApp(appId)) {
				return "SANDBOX";
			}
		}
		return appType;
	}
	
	public static boolean isDeleteDraftRequired(FormBean formBean,FormBean parentFormBean, boolean isSaveDraftTurnedOff) throws Exception
	{	
		// Stateless forms keep no records, so they never need their drafts deleted.
		if(formBean.isStatelessForm())
		{
			return false;
		}
		boolean isSaveDraftEnabled = false;
		// The save-draft flag is read from the parent form's feature property only when drafts
		// were not explicitly turned off. Nothing further is checked unless drafts were turned off
		// or are still enabled.
		if(!isSaveDraftTurnedOff)
		{
			long value=parentFormBean.getFeatureProperty(); 
			FormProperty oldSaveAsDraftProp = new FormProperty(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(), value);
			
			isSaveDraftEnabled = oldSaveAsDraftProp.isFeatureEnabled();
		}
		// Any component modified in this edit counts as a field change. needToDropDraftForDS then
		// discards changes made only to the paired IP-address and location fields.
		boolean containsFieldChanges = ((DelugeFormBean)formBean).getModifiedFormComps().size() != 0 ? true : false;
		if(isSaveDraftTurnedOff || isSaveDraftEnabled)
		{
			Long appId = (Long)formBean.getAppBean().getAppID();
			if(FormUtil.isNonProductionApp(appId))
			{
				if(!((DelugeAppBean)formBean.getAppBean()).isFromAppIDE())
				{
					// By Java precedence this reads (environment enabled and production app) or
					// package publish. Either way, a field change defers to needToDropDraftForDS.
					// With no field change, drafts are dropped only when the parent's save-draft
					// feature is now off. Other non-IDE paths always drop drafts.
					if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && EnvironmentUtil.isProductionApp(appId)||(Boolean) AppScriptUtil.isPackagePublish.get())
					{
						
						if(containsFieldChanges)
						{
							return needToDropDraftForDS(((DelugeFormBean)formBean).getModifiedFormComps());
						}
						
						FormProperty currentSaveAsDraftProp = new FormProperty(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue(), parentFormBean.getFeatureProperty());
						
						boolean currentSaveDraftEnabled = currentSaveAsDraftProp.isFeatureEnabled();
						if(!currentSaveDraftEnabled)
						{
							return true;
						}
					}
					else
					{
						return true;
					}
				}

				else if(containsFieldChanges)
				{
					return needToDropDraftForDS(((DelugeFormBean)formBean).getModifiedFormComps());
				}

			}
		}
		return false;
	}
	/**
	 * Returns false when the only modified components are complete pairs of Added/Modified IP
	 * address or Added/Modified location fields. For example, Added_Location with
	 * Modified_Location gives 2 - 2 = 0, so false. Added_Location alone gives 1 - 0, so true.
	 */
	private static boolean needToDropDraftForDS(LinkedHashMap<String, FormComponentBean> modifiedFormComps)
	{
		int size=0;
		if(modifiedFormComps.containsKey("Added_User_IP_Address")&&modifiedFormComps.containsKey("Modified_User_IP_Address"))
		{
			size+=2;
		}
		if(modifiedFormComps.containsKey("Added_Location")&&modifiedFormComps.containsKey("Modified_Location"))
		{
			size+=2;
		}
		if(modifiedFormComps.size()-size==0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Failures are logged and swallowed, so one form's draft cleanup cannot stop the loop in the
	 * set overload.
	 */
	public static void callDeleteDraft(Long formId)
	{
		try
		{
			RecordDraftUtil.deleteAllDrafts(formId);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception occured during calling the Delete Draft API: " + e + " for the form: {0}", formId);

		}
	}
	
	public static void callDeleteDraft(Set<Long> formIds) throws DataAccessException
	{
		// The caller's set gains the ids of the child forms and must be mutable. Drafts are then
		// deleted for parents and children alike, one form at a time.
		List<JSONObject> formDetails = FormDBQueryUtil.getChildFormsFormId(formIds);
		for(JSONObject objs: formDetails) {
			formIds.add(objs.getLong("FORM_ID"));
		}
		for(Long individualFormId : formIds)
		{
			callDeleteDraft(individualFormId);
		}
	}

	public static void logAlterQuerySlowness(Long totalTime, AlterTableQuery altQuery) 
	{
		// Only alters taking 20 seconds or more are logged.
		if(totalTime < 20000)
		{
			return;
		}	
		try
		{
			// The table name, minus its first two characters, must parse as the form id. If it
			// does not, or if the count or size lookup fails, the exception and the query are
			// logged instead of thrown.
			Long formId = Long.parseLong(altQuery.getTableName().substring(2));
			logger.log(Level.SEVERE, "AlterQuery Slowness found: TotalTime-{0}, RecordCount-{1}, RowSize-{2}, AlterQuery-{3}", new Object[] {totalTime, FormDBQueryUtil.getRecordCount(formId), getTableRowLength(altQuery.getTableName(), 3) , altQuery});
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while trying to print AlterQuery slowness", ex);
			logger.log(Level.SEVERE, "Exception while trying to print AlterQuery is {0}", altQuery);
		}
	}
	public static boolean isThirdPartyFormDeleteNeeded(Long formId, boolean isIntegrationForm, List<Long> ignoreIntegFields) throws Exception
	{
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		DataObject refFieldsDO;
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		// For flow-proxied connectors an empty data object stands in for the reference lookup.
		// Otherwise references to the form's datasource identifier field are fetched, skipping the
		// ignored field ids.
		if(datasource.getConnector().isFlowProxied())
		{
			refFieldsDO = DataAccess.constructDataObject();
		}
		else
		{
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, form);
			ZCFormField field = form.getFormField(primaryId);
			refFieldsDO = FormDBQueryUtil.getIntegFormRefDO(field.getFormComponentId(), ignoreIntegFields);
		}
		if(isIntegrationForm)
		{
			// An integration form may be deleted only when nothing refers to it. Any other form
			// may be deleted when at most one Form_Select_Option row refers to it and it was not
			// added by a user.
			return refFieldsDO.isEmpty();
		}
		return refFieldsDO.size("Form_Select_Option") <= 1 ? !(form.isUserAddedIntegrationForm()) : false ;
	}
	
	public static void updateFieldPositions(long formId, FormDetails formDetails, boolean isLabelNameBased) throws DataAccessException
	{
		// Position updates apply only to label-name based requests that carry field details.
		// Otherwise the method returns without touching the database.
		if(!isLabelNameBased)
		{
			return;
		}
		HashMap<String, FieldDetails> allFieldDetails = formDetails.getAllFieldDetailsWithLinkName();
		if(allFieldDetails==null || allFieldDetails.isEmpty())
		{
			return;
		}
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		sq.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		sq.addSelectColumn(new Column("Form_Component", "POSITION"));
		sq.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		sq.addSelectColumn(new Column("Form_Component", "DISPLAY_COLUMN"));
		sq.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0).and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), allFieldDetails.keySet().toArray(new String[] {}), 8)));
		DataObject formCompDobj = ZohoCreatorUtil.getPersistenceLite().get(sq);
		Iterator<Row> formCompRowItr = formCompDobj.getRows("Form_Component");
		while(formCompRowItr.hasNext())
		{
			Row formCompRow = formCompRowItr.next();
			FieldDetails fieldDetails = allFieldDetails.get(formCompRow.getString("LABEL_NAME"));
			String fieldPosition = formCompRow.getString("POSITION");
			FieldPosition fieldPos = new FieldPosition(fieldPosition);
			// Each supplied row, column or sequence overrides the value decoded from the stored
			// POSITION hex, while the size is always kept. A field given only a new row keeps its
			// old column and sequence.
			short row = (fieldDetails.getRowNumber() != null) ? fieldDetails.getRowNumber().shortValue() : fieldPos.getRow();
			byte col = fieldDetails.getColumnNumber() != null ? fieldDetails.getColumnNumber().byteValue() : fieldPos.getColumn();
			short sequence = fieldDetails.getSequenceNumber() != null ? fieldDetails.getSequenceNumber().shortValue() : fieldPos.getSequence();
			FieldPosition newFieldPos = new FieldPosition(fieldPos.getSize(), sequence, row, col);
			// A row is written only when the re-encoded position differs. SEQUENCE_NUMBER and
			// DISPLAY_COLUMN are kept in step with the new hex.
			if(!Objects.equals(fieldPos.getHex(), newFieldPos.getHex()))
			{
				formCompRow.set("POSITION", newFieldPos.getHex());
				formCompRow.set("SEQUENCE_NUMBER", newFieldPos.getSequence());
				formCompRow.set("DISPLAY_COLUMN", newFieldPos.getColumn());
				formCompDobj.updateRow(formCompRow);
			}
		}
		// All changed rows are saved in one update, and nothing is written when no position
		// changed.
		if(!formCompDobj.getOperations().isEmpty())
		{
			ZohoCreatorUtil.getPersistenceLite().update(formCompDobj);
		}
	}
	public static void updateButtonSequence(long formId, FormDetails formDetails) throws DataAccessException
	{
		HashMap<String, ButtonDetails> allButtonDetails = formDetails.getButtons();
		if(allButtonDetails==null || allButtonDetails.isEmpty())
		{
			return;
		}
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Button"));
		sq.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
		sq.addSelectColumn(new Column("Form_Button", "FORM_ID"));
		sq.addSelectColumn(new Column("Form_Button", "LABEL_NAME"));
		sq.addSelectColumn(new Column("Form_Button", "SEQUENCE_NUMBER"));
		// Loads only this form's buttons whose label names were supplied. A button whose sequence
		// number is null, or equal to the stored value, is left alone.
		sq.setCriteria(ZCCriteria.get(new Column("Form_Button", "FORM_ID"), formId, 0).and(ZCCriteria.get(new Column("Form_Button", "LABEL_NAME"), allButtonDetails.keySet().toArray(new String[] {}), 8)));
		DataObject formButtonDobj = ZohoCreatorUtil.getPersistenceLite().get(sq);
		Iterator<Row> formButtonRowItr = formButtonDobj.getRows("Form_Button");
		while(formButtonRowItr.hasNext())
		{
			Row formButtonRow = formButtonRowItr.next();
			ButtonDetails buttonDetails = allButtonDetails.get(formButtonRow.getString("LABEL_NAME"));
			int dbSeq = formButtonRow.getInt("SEQUENCE_NUMBER");
			if(buttonDetails.getSequenceNumber() != null && buttonDetails.getSequenceNumber() != dbSeq)
			{
				formButtonRow.set("SEQUENCE_NUMBER", buttonDetails.getSequenceNumber());
				formButtonDobj.updateRow(formButtonRow);
			}
		}
		// Changed buttons are saved together in one update, skipped when nothing changed.
		if(!formButtonDobj.getOperations().isEmpty())
		{
			ZohoCreatorUtil.getPersistenceLite().update(formButtonDobj);
		}
	}
}
