/*
 * Streams a form's records for backup one page at a time and turns each row into export values. It
 * re-runs a single prepared query whose parameter 1 is the last primary key read. The constructor
 * builds the statement, loads lookup maps for old single-select fields and runs the first page
 * from key 0. next() then walks the rows and pulls the following page whenever a page ran to 1000
 * rows. The constructor, getDataRow and getHeaderRow all skip the same extra result columns that
 * link fields bring, so output column i matches form field i; a change to one offset rule must be
 * made in all three.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCSelectStatement;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class BackupBulkFetchDataSetImpl implements BackupBulkFetchDataSet
{
	private static final Logger LOGGER = Logger.getLogger(BackupBulkFetchDataSetImpl.class.getName());

	private List<ZCFormField> zcFormFields;
	private ZCSelectStatement zcStatement;
	private ZCDataSet zcDataSet;
	/**
	 * Maps each referenced form ID to a map from referenced record PK to its display text; it is
	 * filled once in the constructor. Two old single-select fields that point at the same form
	 * share one entry, and the later field replaces the earlier.
	 */
	private Map<Long, Map<Long,String>> oldSSMap = new HashMap<Long, Map<Long,String>>();
	/**
	 * Counts the rows read from the current page; getDataSet resets it, and next() compares it
	 * with 1000 to tell a full page from the last one.
	 */
	private int recordCount;
	/**
	 * Holds one output column per form field: the result's column count minus the leading PK
	 * column and minus the extra columns that link fields add.
	 */
	private int columnCount;
	private boolean skipFileUploadEntries;
	
	private Map<Long, String> userIdVsUserInfo;
	/**
	 * Holds the PK (result column 1) of the last row read; it becomes the bound parameter for the
	 * next page.
	 */
	private Long lastPk;

	public static BackupBulkFetchDataSetImpl getInstance(List<ZCFormField> zcFormFields,SelectQuery selectQuery,Map<Long, String> userIdVsUserInfo,Boolean skipFileUploadEntries) throws Exception
	{
		return new BackupBulkFetchDataSetImpl(zcFormFields,selectQuery,userIdVsUserInfo,skipFileUploadEntries);
	}
	private BackupBulkFetchDataSetImpl(List<ZCFormField> zcFormFields,SelectQuery selectQuery,Map<Long, String> userIdVsUserInfo,Boolean skipFileUploadEntries) throws Exception
	{
		zcStatement =  CreatorDataAccess.getSelectStatement(selectQuery);
		this.zcFormFields = zcFormFields;
		this.userIdVsUserInfo = userIdVsUserInfo;
		this.skipFileUploadEntries = skipFileUploadEntries;
		fillOldSSMap();
		getDataSet(0L);
		// Column 1 is the PK, so it is not an output column.
		columnCount = zcDataSet.getColumnCount()-1;
		// A link field takes one extra result column when its driving field is an SV relation. It
		// takes another when its module is not account-level, has no join constant and its driving
		// field comes from a form or form-component table. Example: a result of 11 columns (PK
		// plus 10) with one link field matching both rules gives columnCount 8.
		for(ZCFormField zcFormField : zcFormFields)
		{
			if(zcFormField.isLinkField())
			{
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					columnCount = columnCount - 1;
					// For an SV relation, the later checks look at the related parent module
					// instead.
					module = drivingField.getRelationMeta().getParentModule();
				}
				if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
						case FORM_COMPONENT:
						case FORM:
							columnCount = columnCount - 1;
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Binds lastPkFetch to parameter 1, resets the row count and runs the next page.
	 */
	private void getDataSet(Long lastPkFetch) throws Exception 
	{
		recordCount = 0;
		zcStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), lastPkFetch);//Setting lastPK fetched
		zcDataSet = zcStatement.executeQuery();
	}

	@Override
	public boolean next() throws Exception
	{
		if(zcDataSet.next())
		{
			recordCount =recordCount+1;
			lastPk = (Long) zcDataSet.getValue(1);
			return true;
		}
		else
		{
			// A page shorter than 1000 rows is the last one, and a full page triggers a refetch
			// after lastPk. If the data ends exactly on a full page, the refetch is empty,
			// recordCount stays 0 and the recursive call returns false.
			if(recordCount < 1000)
			{
				return false;
			}
			else
			{
				Long lastPkFetch = lastPk;
				zcDataSet.close();
				getDataSet(lastPkFetch);
				return next();
			}
		}
	}

	@Override
	public Object[] getDataRow() throws Exception
	{
		// offSet counts the extra result columns already passed, so field i is read at column i +
		// 2 + offSet, because column 1 is the PK.
		Object[] values = new Object[columnCount];
		int offSet = 0;
		for(int i=0;i<columnCount;i++)
		{
			ZCFormField zcFormField = zcFormFields.get(i);
			Object val = zcDataSet.getValue(i+2+offSet);
			// A null link-field value still owns its extra columns, so offSet is moved past them
			// here to keep later fields aligned.
			if(val == null && zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet = offSet + 1;
					module = drivingField.getRelationMeta().getParentModule();
				}
				if(!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(),drivingField)){
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
						case FORM_COMPONENT:
						case FORM:
							offSet = offSet + 1;
							break;
						default:
							break;
					}
				}
			}
			if(val != null)
			{
				if(zcFormField.isEncrypted())
				{
					values[i] = EARInternalUtil.getActualValue(zcFormField, (String) val);
				}
				else if(CPAImplUtil.isOldSingleSelectField(zcFormField))
				{
					// An old single-select value is the PK of the referenced record, and it is
					// replaced by that record's display text from oldSSMap.
					values[i] = oldSSMap.get(zcFormField.getRefFormID()).get(val);
				}
				else if(CPAImplUtil.isUserField(zcFormField)) 
				{
					values[i] =BackupRestoreUtil.getUserInfo((Long) val,userIdVsUserInfo);
				}
				else if(zcFormField.isLinkField())
				{
					ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
					ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
					// Builds the link value in parts: a form-component prefix is
					// 'formLinkName#labelName:', a form prefix is 'formLinkName:', and an SV
					// relation adds ':' plus the next column's value. With a form prefix and an SV
					// relation, three columns such as form ID, 'a' and 'b' give 'F:a:b'.
					String linkFieldValue = "";
					if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
						module = drivingField.getRelationMeta().getParentModule();
					}
					if (!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
						switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
							case FORM_COMPONENT:
								linkFieldValue = CPAImplUtil.MMB.getFormField(((Long)val).longValue()).getForm().getFormLinkName() + "#" + CPAImplUtil.MMB.getFormField(((Long)val).longValue()).getLabelName() + ":";
								offSet = offSet + 1;
								break;
							case FORM:
								linkFieldValue = CPAImplUtil.MMB.getForm(((Long)val).longValue()).getFormLinkName() + ":";
								offSet = offSet + 1;
								break;
							default:
								break;
						}
						// The first column held the form or form-field ID used for the prefix, and
						// the value itself is in the next column.
						val = zcDataSet.getValue(i + 2 + offSet);
					}
					if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
						offSet = offSet + 1;
						linkFieldValue = linkFieldValue + (String)val + ":" + (String)zcDataSet.getValue(i+2+offSet);
					} else {
						linkFieldValue = linkFieldValue + (String)val;
					}
					values[i] = linkFieldValue;
				} 
				else if(CPAImplUtil.isFileStorageField(zcFormField))
				{
					// When skipFileUploadEntries is set, file fields export as empty text instead
					// of the stored value.
					if(skipFileUploadEntries)
					{
						values[i] = "";
					}
					else
					{
						values[i] = val;
					}
				}
				else 
				{
					values[i] = val;
				}
			}
		}
		return values;
	}

	@Override
	public String[] getHeaderRow() throws Exception
	{
		String[] columnNames = new String[columnCount];
		// Applies the same offset rules as getDataRow, but to every link field because no value is
		// read; a link field's name comes from the last column of its group.
		int offSet = 0;
		for(int i=0;i<columnCount;i++)
		{
			ZCFormField zcFormField = zcFormFields.get(i);
			if(zcFormField.isLinkField()) {
				ZCModule module = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				ZCModuleField drivingField = module.getMasterKey().getFieldsMeta()[0];
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					module = drivingField.getRelationMeta().getParentModule();
				}
				if(!ModuleBackupRestoreUtil.isAccountLevelModule(module) && !ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)){
					switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
					case FORM_COMPONENT:
					case FORM:
						offSet = offSet + 1;
						break;
		
					default:
						break;
					}
				}
				if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
					offSet = offSet + 1;
				}
			}
			columnNames[i] = zcDataSet.getColumnName(i+2+offSet);
		}
		
		return columnNames;
	}

	@Override
	public AppBackupRestoreEnums.ColumnDataType[] getColumnsDataType() throws Exception
	{
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = new AppBackupRestoreEnums.ColumnDataType[columnCount];
		for(int i=0;i<columnCount;i++)
		{
			ZCFormField zcFormField = zcFormFields.get(i);
			// Old single-select values are exported as the referenced field's text, so that
			// field's type is reported instead.
			if(CPAImplUtil.isOldSingleSelectField(zcFormField))
			{
				zcFormField = zcFormField.getRefFormField();
			}
			columnDataTypes[i] = CPAImplUtil.getColumnDataType(zcFormField);
		}
		return columnDataTypes;
	}

	@Override
	public void close() throws Exception 
	{
		// Closes the current page's data set before the statement.
		zcDataSet.close();
		zcStatement.close();
	}

	/**
	 * Runs one full-table read for each old single-select field before the first page is fetched.
	 */
	private void fillOldSSMap() throws Exception
	{
		for(ZCFormField zcFormField : zcFormFields)
		{
			if (CPAImplUtil.isOldSingleSelectField(zcFormField)) 
			{
				oldSSMap.put(zcFormField.getRefFormID(), getPKVsOptionMap(zcFormField));
			}
		}
	}

	private Map<Long,String> getPKVsOptionMap(ZCFormField zcFormField) throws Exception
	{
		Map<Long,String> refPkVsValue = new HashMap<Long,String>();

		String refFormTableName = zcFormField.getRefFormTableName();
		String refPkColumnName = zcFormField.getRefFormPKColumnName();

		// Reads every row of the referenced table, with the PK in column 1 and the display column
		// in column 2, using no criteria or range.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(refFormTableName));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, refPkColumnName));//PK 
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, zcFormField.getRefFieldColumnName()));//Ref Display Attribute Column
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);)
		{
			while(zcDataSet.next())
			{
				refPkVsValue.put((Long) zcDataSet.getValue(1),(String)zcDataSet.getValue(2));
			}
		}


		return refPkVsValue;
	}
}
