/*
 * Reconciles one form table's key constraints across three sources: indexes, unique keys and
 * not-null columns read from the live database, the same read from the mickeyMeta table
 * definition, and the form's creator-level key constraint meta (KCFormMeta). migrateForm opens a
 * connection, loads all three and hands them to compareMeta. compareMeta sorts every database
 * index and unique key into buckets, picks redundant ones to drop, finds missing single-column
 * indexes, master key and not-null constraints, and builds alter queries for each target. With the
 * apply flag false it returns a JSONObject describing the planned operations. With it true it
 * executes them in a fixed order, marks the form as synced and returns null.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterOperation;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.SlaveDataSource;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexConstraintType;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.IndexTreeType;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintUtil;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCUniqueConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.migration.IndexSubPart;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintHandler;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintValidator;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state between calls; each step works on the objects
 * passed in or loaded by migrateForm.
 */
public class KeyConstraintMigrationHelperWithoutMeta 
{
	public static final Logger LOGGER = Logger.getLogger(KeyConstraintMigrationHelperWithoutMeta.class.getSimpleName());
	
	/**
	 * With muteResultsAndAffectDB false, the planned queries and constraints are returned as
	 * strings under keys such as createCPAAll and dropMysql; with it true they are executed and
	 * null is returned. recordCount only decides whether database index creation is batched.
	 * Throws KeyConstraintException when a name picked for dropping is found in no source, or when
	 * a user lookup's related table has no definition.
	 */
	private static JSONObject compareMeta(Long formID, String tableName, KeyConstraintInfo mysqlKeyConstraintDetails, KeyConstraintInfo mickeyMeta, KCFormMeta kcFormMeta, int recordCount, Connection con, boolean muteResultsAndAffectDB) throws Exception
	{
		JSONObject resultObj = new JSONObject();
		KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		
		// Index buckets are names in both sources with differing columns, names whose columns
		// match, names only in the database, and names only in mickeyMeta. Columns are compared by
		// name and in order, so [A,B] against [B,A] is not in sync.
		List<String> notInSyncIndexes = new ArrayList<String>();
		List<String> inSyncIndexes     = new ArrayList<String>();
		List<String> indexesInMysqlAndNotInMickey = new ArrayList<String>();
		List<String> indexInMickeyAndNotInMysql = new ArrayList<String>();
		
		// comparing with mysql and mickey meta for indexes
		for (Map.Entry<String, List<IndexSubPart>> enrty: mysqlKeyConstraintDetails.getIndexVsColumnsMap().entrySet()) 
		{
			String mySqlIndexName = enrty.getKey();
			List<IndexSubPart> mysqlIndexSubParts = enrty.getValue();
			if (mickeyMeta.getIndexVsColumnsMap().containsKey(mySqlIndexName)) 
			{
				List<IndexSubPart> mickeyMetaIndexSubpart = mickeyMeta.getIndexVsColumnsMap().get(mySqlIndexName);
				// Differing column counts settle the mismatch without walking the parts; the loop
				// below compares only column names, so parts with the same columns count as in
				// sync.
				if (mysqlIndexSubParts.size() != mickeyMetaIndexSubpart.size()) 
				{
					notInSyncIndexes.add(mySqlIndexName);
					continue;
				}
				
				boolean isMisMatched = false;
				for (int i = 0; i < mysqlIndexSubParts.size(); i++) 
				{
					IndexSubPart mysqlIndexSubPart = mysqlIndexSubParts.get(i);
					IndexSubPart mickeyMetaIndexSubpart1 = mickeyMetaIndexSubpart.get(i);
					if (!mysqlIndexSubPart.getColumnName().equals(mickeyMetaIndexSubpart1.getColumnName())) 
					{
						isMisMatched = true;
						break;
					}
				}
				if (isMisMatched) 
				{
					notInSyncIndexes.add(mySqlIndexName);
					continue;
				}
				inSyncIndexes.add(mySqlIndexName);
			}
			else 
			{
				indexesInMysqlAndNotInMickey.add(mySqlIndexName);
			}
		}		
		// mickeyMeta names are scanned only when its size differs from the number of database
		// names it matched. Example: 4 database indexes with 1 database-only leaves 3 matched; if
		// mickeyMeta holds 5, the filter finds its 2 extra names, and if it holds 3 the list stays
		// empty.
		if(mysqlKeyConstraintDetails.getIndexVsColumnsMap().size() - indexesInMysqlAndNotInMickey.size() != mickeyMeta.getIndexVsColumnsMap().size()) 
		{
			indexInMickeyAndNotInMysql = mickeyMeta.getIndexVsColumnsMap().keySet().stream().filter(ele -> !mysqlKeyConstraintDetails.getIndexVsColumnsMap().containsKey(ele)).collect(Collectors.toList());
		}
		
		// Same four-way split for unique keys, whose map values are plain column name lists
		// instead of index sub-parts.
		List<String> notInSyncUKs = new ArrayList<String>();
		List<String> inSyncUks =  new ArrayList<String>();
		List<String> uksInMysqlAndNotInMickey =  new ArrayList<String>();
		List<String> ukInMickeyAndNotInMysql =  new ArrayList<String>();
		
		// comparing with mysql and mickey meta for uk
		for (Map.Entry<String, List<String>> enrty: mysqlKeyConstraintDetails.getUkVsColumnsMap().entrySet()) 
		{
			String mySqlUKName = enrty.getKey();
			List<String> mysqlUKColumns = enrty.getValue();
			if (mickeyMeta.getUkVsColumnsMap().containsKey(mySqlUKName)) 
			{
				List<String> mickeyMetaUkColumns = mickeyMeta.getUkVsColumnsMap().get(mySqlUKName);
				if (mysqlUKColumns.size() != mickeyMetaUkColumns.size()) 
				{
					notInSyncUKs.add(mySqlUKName);
					continue;
				}
				
				boolean isMisMatched = false;
				for (int i = 0; i < mysqlUKColumns.size(); i++) 
				{
					String mysqlUKColumn = mysqlUKColumns.get(i);
					String mickeyMetaUKColumn = mickeyMetaUkColumns.get(i);
					if (!mysqlUKColumn.equals(mickeyMetaUKColumn)) 
					{
						isMisMatched = true;
						break;
					}
				}
				if (isMisMatched) 
				{
					notInSyncUKs.add(mySqlUKName);
					continue;
				}
				inSyncUks.add(mySqlUKName);
			}
			else 
			{
				uksInMysqlAndNotInMickey.add(mySqlUKName);
			}
		}
		if(mysqlKeyConstraintDetails.getUkVsColumnsMap().size() - uksInMysqlAndNotInMickey.size() != mickeyMeta.getUkVsColumnsMap().size()) 
		{
			ukInMickeyAndNotInMysql = mickeyMeta.getUkVsColumnsMap().keySet().stream().filter(ele -> !mysqlKeyConstraintDetails.getUkVsColumnsMap().containsKey(ele)).collect(Collectors.toList());
		}
		
		// Cumulative end positions of the six buckets inside the flat list built below, in the
		// same order. Example: bucket sizes 1,2,0,1,1,0 give {1,3,3,4,5,5}, so positions 0 to 2
		// are indexes and position 3 onward are unique keys; limits[2] is the index/UK boundary
		// used throughout.
		int[] itemIndexLimits = {notInSyncIndexes.size(), 																				// 0
				notInSyncIndexes.size() + inSyncIndexes.size(), 																		// 1
				notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size(),									// 2
				notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size() + notInSyncUKs.size(), 				// 3
				notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size() + notInSyncUKs.size() + inSyncUks.size(),	// 4
				notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size() + notInSyncUKs.size() + inSyncUks.size() + uksInMysqlAndNotInMickey.size()	// 5
		};

		// mickeyMeta-only names are left out, so duplicate detection and every later position
		// lookup see only constraints present in the database, and their columns are always read
		// from the database maps.
		List<String> indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey).flatMap(List::stream).collect(Collectors.toList());
		
		// Parallel lists holding a name to drop and its position in the flat list, kept in step so
		// the drop loop can tell which bucket the name came from. The contains guards add each
		// name once.
		List<String> duplicatesToDrop = new ArrayList<>();
		List<Integer> duplicateItemsIndex = new ArrayList<>(); 
		
		/////////////// Duplicate Index and UK on same/similar column
		for (int i = 0; i < indexConstraints.size(); i++) // duplicate index constraint
		{
			// check duplicate
			boolean isItemIndex = true;
			if (i >= itemIndexLimits[2]) 
			{
				isItemIndex = false;
			}
			// compare i with i+1 and onwards
			String baseIndexConstraintName1 = indexConstraints.get(i);
			// The first entry's columns come from the index map, as the column names of its parts,
			// or from the UK map, depending on which side of the boundary its position falls.
			List<String> colName1 = isItemIndex ? mysqlKeyConstraintDetails.getIndexVsColumnsMap().get(baseIndexConstraintName1).stream().map(ele -> ele.getColumnName()).collect(Collectors.toList())
									: mysqlKeyConstraintDetails.getUkVsColumnsMap().get(baseIndexConstraintName1);
			for (int j = i+1; j < indexConstraints.size(); j++) 
			{
				boolean isItemIndex2 = true;
				if (j >= itemIndexLimits[2]) 
				{
					isItemIndex2 = false;
				}
				String baseIndexConstraintName2 = indexConstraints.get(j);
				List<String> colName2 = isItemIndex2 ? mysqlKeyConstraintDetails.getIndexVsColumnsMap().get(baseIndexConstraintName2).stream().map(ele -> ele.getColumnName()).collect(Collectors.toList())
						: mysqlKeyConstraintDetails.getUkVsColumnsMap().get(baseIndexConstraintName2);
				// The tree type combines the relative column counts with the kind of the second
				// entry. Example: both entries indexes, [A,B] against [A], gives col1Length
				// greater than col2Length, so SUB_INDEX, and the shorter second index is dropped.
				if (KeyConstraintMigrationUtil.hasIndexNotBranchedOut(colName1, colName2)) // compare if any index starts with same combination of columns, drop those columns from mysql/ mickey
				{
					IndexTreeType tempType;
					int col1Length = colName1.size();
					int col2Length = colName2.size();
					
					// A UK in the second position yields one of the UK tree types; an index there
					// yields an index tree type.
					boolean isBaseIndexUk = !isItemIndex2;
					
					if (col1Length == col2Length) 
					{
						tempType = isBaseIndexUk ? IndexTreeType.EQUAL_UK_CONSTRAINT : IndexTreeType.EQUAL_INDEX;
					}
					else if (col1Length < col2Length) 
					{
						tempType = isBaseIndexUk ? IndexTreeType.SUPER_UK_CONSTRAINT : IndexTreeType.SUPER_INDEX;
					}
					else 
					{ // col1Length > col2Length
						tempType = isBaseIndexUk ? IndexTreeType.SUB_UK_CONSTRAINT : IndexTreeType.SUB_INDEX;
					}
					
					if (isItemIndex) 
					{
						if (tempType.equals(IndexTreeType.SUB_INDEX)) // remove index2 sub index index1
						{
							if (!duplicatesToDrop.contains(baseIndexConstraintName2)) 
							{
								duplicatesToDrop.add(baseIndexConstraintName2);
								duplicateItemsIndex.add(j);
							}
						}
						else if (tempType.equals(IndexTreeType.EQUAL_INDEX)) // equal index - drop the name farther from the generated key name
						{
							// Single-column indexes look up their field with the non-composite
							// flag set; a null result means some column maps to no form field, and
							// only this pair is skipped.
							List<Long> formCompIds = getFormCompIdsForColumnName(kcFormMeta, colName1, colName1.size() == 1 ? true : false, KeyConstraintEnums.KeyConstraintType.INDEX);
							if (formCompIds == null)
							{
								//Index column not in meta
								continue;
							}
							// For equal column sets the survivor is the name closer to the key
							// name the meta would generate for these fields; a tie returns 0, so
							// the first name is dropped.
							int bestPossibleKeyName = getBestPossibleKeyName(kcFormMeta,formCompIds, baseIndexConstraintName1, baseIndexConstraintName2, false);
							if (bestPossibleKeyName == 1) // keep the first, drop the second
							{
								if (!duplicatesToDrop.contains(baseIndexConstraintName2))
								{
									duplicatesToDrop.add(baseIndexConstraintName2);
									duplicateItemsIndex.add(j);
								}
							}
							else if (!duplicatesToDrop.contains(baseIndexConstraintName1))
							{
								duplicatesToDrop.add(baseIndexConstraintName1);
								duplicateItemsIndex.add(i);
							}
						}
						else if (tempType.equals(IndexTreeType.SUPER_INDEX) || tempType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT) || tempType.equals(IndexTreeType.SUPER_UK_CONSTRAINT)) 
						{
							if (!duplicatesToDrop.contains(baseIndexConstraintName1)) 
							{
								duplicatesToDrop.add(baseIndexConstraintName1); // remove index1 a sub index of index2, uk1 equal uk2, uk1 sub uk2
								duplicateItemsIndex.add(i);
							}
						}
					}
					else 
					{
						// When the first entry is a UK, it is kept over anything it covers; two
						// equal UKs are settled by getBestPossibleKeyName, and a UK covered by a
						// longer UK is dropped.
						if (tempType.equals(IndexTreeType.SUB_INDEX) || tempType.equals(IndexTreeType.EQUAL_INDEX) || tempType.equals(IndexTreeType.SUB_UK_CONSTRAINT))
						{
							if (!duplicatesToDrop.contains(baseIndexConstraintName2)) 
							{
								duplicatesToDrop.add(baseIndexConstraintName2); // uk1 sub index, equal index or sub uk
								duplicateItemsIndex.add(j);
							}
						}
						else if (tempType.equals(IndexTreeType.EQUAL_UK_CONSTRAINT)) 
						{
							List<Long> formCompIds = getFormCompIdsForColumnName(kcFormMeta, colName1, false, KeyConstraintEnums.KeyConstraintType.UK_CONSTRAINT);
							if (formCompIds == null)
							{
								//UK column not in meta
								continue;
							}
							
							// equal UK - remove not given preference UK
							int bestPossibleKeyName = getBestPossibleKeyName(kcFormMeta,formCompIds, baseIndexConstraintName1, baseIndexConstraintName2, true);
							if (bestPossibleKeyName == 1) // keep the first, drop the second
							{
								if (!duplicatesToDrop.contains(baseIndexConstraintName2))
								{
									duplicatesToDrop.add(baseIndexConstraintName2);
									duplicateItemsIndex.add(j);
								}
							}
							else if (!duplicatesToDrop.contains(baseIndexConstraintName1))
							{
								duplicatesToDrop.add(baseIndexConstraintName1);
								duplicateItemsIndex.add(i);
							}
						}
						else if (tempType.equals(IndexTreeType.SUPER_UK_CONSTRAINT))
						{
							if (!duplicatesToDrop.contains(baseIndexConstraintName1)) 
							{
								duplicatesToDrop.add(baseIndexConstraintName1); // sub uk is duplicate, drop uk1
								duplicateItemsIndex.add(i);
							}
						}
					}
				}
			}
		}

		// Three drop targets exist. indexDropList holds names known to creator meta, dropped
		// through dropIndexConstraints; alterMickeyAndMysql holds names mickeyMeta knows, run
		// through DataAccess; dropMysql holds database-only names, run through RelationalAPI.
		List<String> indexDropList = new ArrayList<String>();
		AlterTableQuery alterMickeyAndMysql = new AlterTableQueryImpl(tableName);
		AlterTableQuery dropMysql = new AlterTableQueryImpl(tableName);

		//Drop index and uks
		for (int i = 0; i < duplicatesToDrop.size(); i++) 
		{
			String indexNameToDrop = duplicatesToDrop.get(i);
			int indexConstrain = duplicateItemsIndex.get(i);
			
			// The recorded flat-list position, not the loop counter, decides whether the name is
			// an index or a UK.
			if (indexConstrain < itemIndexLimits[2]) // index
			{
				if (hasKey(kcKeyConstraintMeta, indexNameToDrop)) 
				{
					indexDropList.add(indexNameToDrop);
				}
				else 
				{
					if (mickeyMeta.getIndexVsColumnsMap().containsKey(indexNameToDrop)) 
					{
						alterMickeyAndMysql.dropIndex(indexNameToDrop);
					}
					else if (mysqlKeyConstraintDetails.getIndexVsColumnsMap().containsKey(indexNameToDrop)) 
					{
						dropMysql.dropIndex(indexNameToDrop);
					}
					else 
					{
						throw new KeyConstraintException("Drop index case - should not come here");
					}
				}
			}
			else 
			{ // UK
				if (i >= itemIndexLimits[5]) 
				{
					throw new KeyConstraintException("Should not come here:");
				}
				if (hasUniqueConstraint(kcKeyConstraintMeta, indexNameToDrop)) 
				{
					indexDropList.add(indexNameToDrop);
				}
				else
				{
					if (mickeyMeta.getUkVsColumnsMap().containsKey(indexNameToDrop)) 
					{
						alterMickeyAndMysql.removeUniqueKey(indexNameToDrop);
					}
					else if (mysqlKeyConstraintDetails.getUkVsColumnsMap().containsKey(indexNameToDrop)) 
					{
						dropMysql.removeUniqueKey(indexNameToDrop);
					}
					else 
					{
						throw new KeyConstraintException("Drop UK case: should not come here");
					}
				}
			}
			// Removing the name from its bucket keeps it out of the rebuilt flat list, so later
			// steps neither sync nor recreate a constraint scheduled for dropping.
			if (indexConstrain < itemIndexLimits[0]) 
			{
				notInSyncIndexes.remove(indexNameToDrop);
			}
			else if (indexConstrain < itemIndexLimits[1]) 
			{
				inSyncIndexes.remove(indexNameToDrop);
			}
			else if (indexConstrain < itemIndexLimits[2]) 
			{
				indexesInMysqlAndNotInMickey.remove(indexNameToDrop);
			}
			else if (indexConstrain < itemIndexLimits[3]) 
			{
				notInSyncUKs.remove(indexNameToDrop);
			}
			else if (indexConstrain < itemIndexLimits[4]) 
			{
				inSyncUks.remove(indexNameToDrop);
			}
			else if (indexConstrain < itemIndexLimits[5]) 
			{
				uksInMysqlAndNotInMickey.remove(indexNameToDrop);
			}
			else 
			{
				throw new KeyConstraintException("Should not come here");
			}
		}
		
		// The buckets have shrunk, so the boundaries are recomputed before the flat list is
		// rebuilt in the same bucket order.
		itemIndexLimits[0] = notInSyncIndexes.size();
		itemIndexLimits[1] = notInSyncIndexes.size() + inSyncIndexes.size();
		itemIndexLimits[2] = notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size();
		itemIndexLimits[3] = notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size() + notInSyncUKs.size();
		itemIndexLimits[4] = notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size() + notInSyncUKs.size() + inSyncUks.size();
		itemIndexLimits[5] = notInSyncIndexes.size() + inSyncIndexes.size() + indexesInMysqlAndNotInMickey.size() + notInSyncUKs.size() + inSyncUks.size() + uksInMysqlAndNotInMickey.size();
		
		/// Create necessary indexes
		List<String> indexColToCreate = new ArrayList<String>();
		indexConstraints = Stream.of(notInSyncIndexes, inSyncIndexes, indexesInMysqlAndNotInMickey, notInSyncUKs, inSyncUks, uksInMysqlAndNotInMickey).flatMap(List::stream).collect(Collectors.toList());
		// Collects columns needing a single-column index, and prepares related tables, by
		// component type: single-select lookups, system lookups, single-select link fields and the
		// added-time system column.
		for (KCFormFieldMeta formMeta : kcFormMeta.getFormFields()) 
		{
			if (ZCDBFormField.ComponentType.SINGLE_SELECT.getIntValue() == formMeta.getComponentType()) 
			{
				if (formMeta.getLookupTableName() != null) 
				{
					String relTableName = formMeta.getLookupTableName();
					// Queries for duplicate indexes on the lookup's related table run on the given
					// connection in apply mode; in report mode they are listed under
					// duplicateIndexesInRelTable instead.
					List<String> duplicateIndexQueries = KeyConstraintMigrationUtil.getDuplicateIndexes(con, relTableName);
					if (duplicateIndexQueries != null) 
					{
						for (String duplicateIndexQuery: duplicateIndexQueries) 
						{
							if (muteResultsAndAffectDB) 
							{
								KeyConstraintMigrationUtil.executeQuery(con, duplicateIndexQuery);
							}
						}
					}
					if (!muteResultsAndAffectDB && duplicateIndexQueries != null && duplicateIndexQueries.size() > 0) 
					{
						for (String duplicateIndexQuery : duplicateIndexQueries)
						{
							resultObj.append("duplicateIndexesInRelTable", duplicateIndexQuery);
						}
					}
				}
			}
			else if(ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() == formMeta.getComponentType()) 
			{
				String userIdColumn = "USER_ID";
				// For display type 101 an index is added on the user field's related table only
				// when none of that table's existing indexes starts with USER_ID. The new name
				// joins USER_ID, the form component id and IDX with underscores.
				if(formMeta.getUserFieldDisplayType() == 101) 
				{
					String relTableName = formMeta.getUserFieldTableName();
					TableDefinition relTableDef = MetaDataUtil.getTableDefinitionByName(relTableName);
					boolean indexCreated = false;
					if(relTableDef != null) 
					{
						List<IndexDefinition> indexes = relTableDef.getIndexes();
						if(indexes != null) 
						{
							for(IndexDefinition index : indexes) 
							{
								if(userIdColumn.equals(index.getColumns().get(0))) 
								{
									indexCreated = true;
									break;
								}
							}
						}
						if(!indexCreated) 
						{
							AlterTableQuery table = new AlterTableQueryImpl(relTableName);
							IndexColumnDefinition indexCol = new IndexColumnDefinition(userIdColumn);
							IndexDefinition index = new IndexDefinition();
							index.addIndexColumnDefinition(indexCol);
							index.setName(CPAUtil.concatenate(new String[] {userIdColumn, "_", formMeta.getFormComponentId().toString(), "_", "IDX"}));
							table.addIndex(index);
							if (muteResultsAndAffectDB)
							{
								// In apply mode the related-table index is created at once, and
								// continue moves to the next field, skipping the report entries
								// below.
								DataAccess.alterTable(table);
								continue;
							}
							for (String alterOperation : table.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()))
							{
								resultObj.append("multiSelectUserIndex", alterOperation);
							}
						}
					}
					else 
					{
						// A missing table definition throws in report mode as well as apply mode.
						throw new KeyConstraintException("Physical Rel Table is not available : " + relTableName);
					}
				}
				else if(ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue() == formMeta.getComponentType() && formMeta.getUserFieldDisplayType() == 100 || (CPAEnums.SystemField.ADDED_USER.getColumnName().equals(formMeta.getColumnName()) || CPAEnums.SystemField.MODIFIED_USER.getColumnName().equals(formMeta.getColumnName()))) 
				{ // User lookup field, default created, or modified
					indexColToCreate.add(formMeta.getColumnName());
				}
			}
			else if(FieldEnums.FieldUISpecificComponentType.isLinkField(formMeta.getComponentType()) && ZCLinkField.SelectType.SINGLE_SELECT.getType() == formMeta.getLinkFieldSelectType())
			{
				indexColToCreate.add(formMeta.getColumnName());
			}
			else if(ZCDBFormField.ComponentType.DATE_TIME.getIntValue() == formMeta.getComponentType() && CPAEnums.SystemField.ADDED_TIME.getColumnName().equals(formMeta.getColumnName()))
			{
				indexColToCreate.add(formMeta.getColumnName());
			}
		}
		
		// create necessary indexes in mysql/ mickey
		List<FormIndexConstraint> indexDueMetaOnly = new ArrayList<FormIndexConstraint>();
		List<FormIndexConstraint> indexDueMysql = new ArrayList<FormIndexConstraint>();
		
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
		// Both queries are flagged setIsExecutable(false) and carry the mickeyMeta sync
		// operations; they are applied before any creator constraint change.
		AlterTableQuery alterTableModifyAtMickeyMeta = new AlterTableQueryImpl(tableName);
		alterTableModifyAtMickeyMeta.setIsExecutable(false);
		AlterTableQuery alterTableModifyAtMySQLMeta = new AlterTableQueryImpl(tableName);
		alterTableModifyAtMySQLMeta.setIsExecutable(false);
		
		// A column is skipped when a surviving index or UK contains it and hasIndexNotBranchedOut
		// accepts it against the one-column list. Otherwise a single-field FormIndex is queued,
		// unless the column maps to no form field.
		for (String columnToIndex : indexColToCreate) 
		{
			String indexToIgnore = null;
			for (int i = 0; i < indexConstraints.size(); i++) 
			{
				String currentIndexName = indexConstraints.get(i);
				boolean isItemIndex = true;
				if (i >= itemIndexLimits[2]) 
				{
					isItemIndex = false;
				}
				// Positions at or past limits[2] are UKs, so their columns come from the UK map.
				List<String> colName = isItemIndex ? mysqlKeyConstraintDetails.getIndexVsColumnsMap().get(currentIndexName).stream().map(ele -> ele.getColumnName()).collect(Collectors.toList())
						: mysqlKeyConstraintDetails.getUkVsColumnsMap().get(currentIndexName);
				
				if (colName.contains(columnToIndex) && KeyConstraintMigrationUtil.hasIndexNotBranchedOut(colName, Collections.singletonList(columnToIndex))) 
				{
					indexToIgnore = currentIndexName;
					break;
				}
			}
			if (indexToIgnore == null) 
			{
				FormIndexConstraint formIndex = getFormIndex(kcFormMeta, columnToIndex);
				if (formIndex != null)
				{
					indexDueMysql.add(formIndex);
				}
			}
		}
		
		// sync mickey meta with the indexes and unique keys in mysql
		KeyConstraintMigrationUtil.addIndexesInMeta(indexesInMysqlAndNotInMickey, mysqlKeyConstraintDetails, tableDef, alterTableModifyAtMickeyMeta);
		KeyConstraintMigrationUtil.removeIndexesInMeta(notInSyncIndexes, alterTableModifyAtMickeyMeta);
		KeyConstraintMigrationUtil.addIndexesInMeta(notInSyncIndexes, mysqlKeyConstraintDetails, tableDef, alterTableModifyAtMySQLMeta);
		KeyConstraintMigrationUtil.removeIndexesInMeta(indexInMickeyAndNotInMysql, alterTableModifyAtMickeyMeta);
		KeyConstraintMigrationUtil.addUKInMeta(uksInMysqlAndNotInMickey, mysqlKeyConstraintDetails, alterTableModifyAtMickeyMeta);
		KeyConstraintMigrationUtil.removeUKInMeta(notInSyncUKs, alterTableModifyAtMickeyMeta);
		KeyConstraintMigrationUtil.addUKInMeta(notInSyncUKs, mysqlKeyConstraintDetails, alterTableModifyAtMySQLMeta);
		KeyConstraintMigrationUtil.removeUKInMeta(ukInMickeyAndNotInMysql, alterTableModifyAtMickeyMeta);
		
		// nnColInMySQL gets the database NN columns that mickeyMeta also has,
		// nnColNotInSyncMickey_MySQL those it lacks, and nnColNotInSyncMySQL_Mickey the mickeyMeta
		// NN columns the database lacks.
		List<String> nnColInMySQL = new ArrayList<String>();
		List<String> nnColInMickey = mickeyMeta.getNotNullConstraintColumns();
		List<String> nnColNotInSyncMickey_MySQL = new ArrayList<String>();
		List<String> nnColNotInSyncMySQL_Mickey = new ArrayList<String>();
		
		for (String column : mysqlKeyConstraintDetails.getNotNullConstraintColumns()) 
		{
			if (nnColInMickey.contains(column)) 
			{
				nnColInMySQL.add(column);
			}
			else 
			{
				nnColNotInSyncMickey_MySQL.add(column);
			}
			if (nnColInMickey.size() != nnColInMySQL.size()) 
			{
				nnColNotInSyncMySQL_Mickey = nnColInMickey.stream().filter(ele -> !mysqlKeyConstraintDetails.getNotNullConstraintColumns().contains(ele)).collect(Collectors.toList());
			}
		}
		
		// Sync NN
		KeyConstraintMigrationUtil.addNNInMeta(nnColNotInSyncMickey_MySQL, tableDef, alterTableModifyAtMickeyMeta);
		KeyConstraintMigrationUtil.removeNNInMeta(nnColNotInSyncMySQL_Mickey, tableDef, alterTableModifyAtMickeyMeta);
		
		// Primary Record link id handling
		boolean makeRecLinkDefaultMKInCreator = false;
		boolean makeRecLinkNNInCreator = false;
		List<String> uks = mysqlKeyConstraintDetails.getRecLinkIdInfo().getRecLinkIdUKs();
		if(uks.size() >= 1) 
		{
			makeRecLinkDefaultMKInCreator = true;
		}
		if(mysqlKeyConstraintDetails.getRecLinkIdInfo().isRecLinkIdNotNull()) 
		{
			makeRecLinkNNInCreator = true;
		}
		
		// Walks the surviving database constraints; indexes and UKs unknown to creator meta are
		// queued for creator meta only and keep their database names.
		for (int i = 0; i < indexConstraints.size(); i++) //index
		{
			String indexName = indexConstraints.get(i);
			if (i < itemIndexLimits[2]) 
			{
				if (!hasKey(kcKeyConstraintMeta, indexName)) 
				{
					FormIndexConstraint formIndex = getFormIndex(mysqlKeyConstraintDetails, kcFormMeta, indexName);
					if (formIndex != null)
					{
						indexDueMetaOnly.add(formIndex);
					}
				}
			}
			else if(makeRecLinkDefaultMKInCreator && uks.get(0).equals(indexName))
			{
				if(!kcFormMeta.getKeyConstraintDetails().hasMasterKey())
				{
					FormIndexConstraint formMkConstraint = getFormMKConstraint(kcFormMeta, indexName);
					indexDueMetaOnly.add(formMkConstraint);
				}
			}
			else 
			{
				if (!hasUniqueConstraint(kcKeyConstraintMeta, indexName)) 
				{
					FormIndexConstraint formUK = getFormUKConstraint(mysqlKeyConstraintDetails, kcFormMeta, indexName);
					if (formUK != null)
					{
						indexDueMetaOnly.add(formUK);
					}
				}
			}
		}
		
		// NN
		for (int i = 0; i < mysqlKeyConstraintDetails.getNotNullConstraintColumns().size(); i++) 
		{
			String columnName = mysqlKeyConstraintDetails.getNotNullConstraintColumns().get(i);
			boolean isRecLinkId = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName().equals(columnName);
			
			if((isRecLinkId && makeRecLinkNNInCreator) || (!isRecLinkId && KeyConstraintMigrationUtil.isColumnCapturedInCreatorMeta(columnName)))
			{
				if(!kcFormMeta.getKeyConstraintDetails().hasNotNullConstraint(kcFormMeta.getFormFieldBasedOnColumnName(columnName, false, KeyConstraintEnums.KeyConstraintType.NN_CONSTRAINT).getFormComponentId())) 
				{
					FormIndexConstraint notNullConstraint = getFormNotNullConstraint(kcFormMeta, columnName);
					indexDueMetaOnly.add(notNullConstraint);
				}
			}
		}
		
		// Master key constraint
		if(!makeRecLinkDefaultMKInCreator)
		{
			FormIndexConstraint formMasterKeyConstraint = getFormMKConstraint(kcFormMeta, null);
			indexDueMysql.add(formMasterKeyConstraint);
		}
		else if(!makeRecLinkNNInCreator ) 
		{
			String recLinkIdColName = CPAEnums.SystemField.RECORD_LINK_ID.getColumnName();
			ColumnDefinition col = tableDef.getColumnDefinitionByName(recLinkIdColName);
			col.setNullable(false);
			alterMickeyAndMysql.modifyColumn(recLinkIdColName, col);
		}
		
		// In report mode each non-empty plan goes under its own key, with alter operations as
		// strings and constraints formatted by getFormIndexConstraintStr; nothing below runs.
		if (!muteResultsAndAffectDB) 
		{
			if (alterTableModifyAtMickeyMeta.getAlterOperations().size() > 0 || alterTableModifyAtMySQLMeta.getAlterOperations().size() > 0) 
			{
				resultObj.put("modifyMickeyMetaOnly", Stream.concat(alterTableModifyAtMickeyMeta.getAlterOperations().stream().map(AlterOperation::toString), alterTableModifyAtMySQLMeta.getAlterOperations().stream().map(AlterOperation::toString)).collect(Collectors.toList()));
			}
			if (indexDueMetaOnly.size() > 0 ) 
			{
				resultObj.put("creatorMetaOnly", KeyConstraintMigrationUtil.getFormIndexConstraintStr(indexDueMetaOnly));
			}
			if (indexDueMysql.size() > 0) 
			{
				resultObj.put("createCPAAll", KeyConstraintMigrationUtil.getFormIndexConstraintStr(indexDueMysql));
			}
			if (indexDropList.size() > 0) 
			{
				resultObj.put("dropCPAAll", indexDropList);
			}
			if (alterMickeyAndMysql.getAlterOperations().size() > 0) 
			{
				resultObj.put("dropMickeyAll", alterMickeyAndMysql.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));
			}
			if (dropMysql.getAlterOperations().size() > 0) 
			{
				resultObj.put("dropMysql", dropMysql.getAlterOperations().stream().map(AlterOperation::toString).collect(Collectors.toList()));	
			}
			return resultObj;
		}
		
		// apply the meta only changes in mickey
		if (alterTableModifyAtMickeyMeta.getAlterOperations().size() > 0) 
		{
			DataAccess.alterTable(alterTableModifyAtMickeyMeta);
		}
		if (alterTableModifyAtMySQLMeta.getAlterOperations().size() > 0) 
		{
			DataAccess.alterTable(alterTableModifyAtMySQLMeta);
		}
		
		// Creator meta only index
		if (indexDueMetaOnly.size() > 0 ) 
		{
			Collection<IndexConstraintAction> indexConstraintCreationList = createIndexConstraints(kcFormMeta, false, indexDueMetaOnly.toArray(new FormIndexConstraint[0]));
			updateMeta(indexConstraintCreationList, kcFormMeta);
		}
		
		// Create CPA all index
		if (indexDueMysql.size() > 0) 
		{
			// Forms with at least 1,000,000 records get their database constraints in batches of
			// 20, with a one-second pause between batches. Example: 45 constraints give sublists 0
			// to 20, 20 to 40 and 40 to 45 with two pauses, then i falls to -15 and the loop ends.
			if (recordCount >= 1000000) 
			{
				int i = indexDueMysql.size();
				while (i > 0) 
				{
					List<FormIndexConstraint> subList = indexDueMysql.subList(indexDueMysql.size() - i, (indexDueMysql.size() - i) + Math.min(i, 20));
					Collection<IndexConstraintAction> indexConstraintCreationList = createIndexConstraints(kcFormMeta, true, subList.toArray(new FormIndexConstraint[0]));
					updateMeta(indexConstraintCreationList, kcFormMeta);
					i = i - 20;
					if (i > 0) 
					{
						Thread.sleep(1000);
					}
				}
			}
			else 
			{
				Collection<IndexConstraintAction> indexConstraintCreationList = createIndexConstraints(kcFormMeta, true, indexDueMysql.toArray(new FormIndexConstraint[0]));
				updateMeta(indexConstraintCreationList, kcFormMeta);
			}
		}
		
		if (indexDropList.size() > 0) 
		{
			dropIndexConstraints(kcFormMeta, true, indexDropList.toArray(new String[0]));
		}
		
		if (alterMickeyAndMysql.getAlterOperations().size() > 0) 
		{
			DataAccess.alterTable(alterMickeyAndMysql);
		}
		// Database-only names go through RelationalAPI rather than DataAccess, matching where
		// those constraints exist.
		if (dropMysql.getAlterOperations().size() > 0) 
		{
			RelationalAPI.getInstance().alterTable(dropMysql);
		}
		
		// Sets IS_KEY_CONSTRAINT_SYNCED on the form row. This is reached only in apply mode and
		// only when every step above succeeded, since any exception leaves the method first.
		UpdateQuery updateQuery = new UpdateQueryImpl("Form");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), formID, 0));
		updateQuery.setUpdateColumn("IS_KEY_CONSTRAINT_SYNCED", true);
		AppCreatorUtil.getPersistence().update(updateQuery);
		
		return null;
	}
	
	/**
	 * Copies each created not-null constraint's key name and first form component id into the
	 * form's not-null meta map; other action types are ignored. Every action must be an
	 * IndexConstraintActionImpl, or the cast throws ClassCastException.
	 */
	private static void updateMeta(Collection<IndexConstraintAction> indexConstraintCreationList, KCFormMeta kcFormMeta) 
	{
		for (IndexConstraintAction action : indexConstraintCreationList) 
		{
			IndexConstraintActionImpl action1 = (IndexConstraintActionImpl) action;
			if (KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.equals(action1.getIndexConstraintType())) 
			{
				kcFormMeta.getKeyConstraintDetails().setNotNullMetaMap(action1.getKeyName(), action1.getFormCompIds()[0]);
			}
		}
	}
	
	/**
	 * True when any key in the creator meta has this table key name; a linear scan over getKeys.
	 */
	private static boolean hasKey(KCKeyConstraintMeta kcKeyConstraintMeta, String key) 
	{
		Iterator<KCKeyMeta> iterator = kcKeyConstraintMeta.getKeys();
		while (iterator.hasNext()) 
		{
			KCKeyMeta keyMeta = iterator.next();
			if (key.equals(keyMeta.getTableKeyName())) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same linear scan over the unique constraints, matching on each one's key meta table key
	 * name.
	 */
	private static boolean hasUniqueConstraint(KCKeyConstraintMeta kcKeyConstraintMeta, String uk) 
	{
		Iterator<KCUniqueConstraintMeta> iterator = kcKeyConstraintMeta.getUniqueConstraints();
		while (iterator.hasNext()) 
		{
			KCUniqueConstraintMeta uniqueConstraintMeta = iterator.next();
			if (uk.equals(uniqueConstraintMeta.getKeyMeta().getTableKeyName())) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a FormIndex from a database index, one field per column in order, and keeps the
	 * database index name as the table key name; text-index parts become FormTextIndexField.
	 * Returns null when any column maps to no form field, so the caller skips the index.
	 */
	private static FormIndexConstraint getFormIndex(KeyConstraintInfo mysqlKeyConstraintDetails, KCFormMeta kcFormMeta, String indexName) throws Exception 
	{
		FormIndex formIndex = new FormIndex();
		List<IndexSubPart> indexSubParts = mysqlKeyConstraintDetails.getIndexVsColumnsMap().get(indexName); 
		int indexSubPartSize = indexSubParts.size();
		FormIndexField[] formIndexFields = new FormIndexField[indexSubPartSize];
		for (int i = 0; i < indexSubPartSize; i++) 
		{
			IndexSubPart indexSubPart = indexSubParts.get(i);
			KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldBasedOnColumnName(indexSubPart.getColumnName(), indexSubPartSize == 1 ? true : false, KeyConstraintEnums.KeyConstraintType.INDEX);
			if (formFieldMeta == null) 
			{
				return null;
			}
			Long formCompId = formFieldMeta.getFormComponentId();
			FormIndexField fld;
			if (indexSubPart.isTextIndex()) 
			{
				fld = new FormTextIndexField();
			} 
			else 
			{
				fld = new FormIndexField();
			}
			fld.setFormCompId(formCompId);
			formIndexFields[i] = fld;
		}
		formIndex.setFields(formIndexFields);
		formIndex.setTableKeyName(indexName);
		return formIndex;
	}
	
	/**
	 * Builds a one-field FormIndex with no table key name, for columns found needing an index;
	 * null when the column maps to no form field.
	 */
	private static FormIndexConstraint getFormIndex(KCFormMeta kcFormMeta, String columnName)  throws Exception 
	{
		FormIndex formIndex = new FormIndex();
		KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldBasedOnColumnName(columnName, true, KeyConstraintEnums.KeyConstraintType.INDEX);
		if (formFieldMeta == null) 
		{
			return null;
		}
		Long formCompId = formFieldMeta.getFormComponentId();
		FormIndexField fld = new FormIndexField();
		fld.setFormCompId(formCompId);
		FormIndexField[] formIndexFields = {fld};
		formIndex.setFields(formIndexFields);
		return formIndex;
	}
	
	/**
	 * Builds a FormUKConstraint from the database UK's columns in order and keeps its name; null
	 * when any column maps to no form field.
	 */
	private static FormIndexConstraint getFormUKConstraint(KeyConstraintInfo mysqlKeyConstraintDetails, KCFormMeta kcFormMeta, String ukName) throws Exception 
	{
		FormUKConstraint formUKConstraint = new FormUKConstraint();
		List<String> columnNames = mysqlKeyConstraintDetails.getUkVsColumnsMap().get(ukName);
		Long[] formCompIds = new Long[columnNames.size()];
		for (int i = 0; i < columnNames.size(); i++) 
		{
			String columnName = columnNames.get(i);
			KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldBasedOnColumnName(columnName, false, KeyConstraintEnums.KeyConstraintType.UK_CONSTRAINT);
			if (formFieldMeta == null)
			{
				return null;
			}
			formCompIds[i] = formFieldMeta.getFormComponentId();
		}
		formUKConstraint.setFormCompIds(formCompIds);
		formUKConstraint.setTableKeyName(ukName);
		return formUKConstraint;
	}
	
	/**
	 * Master key on the record link id field, found by its label name. An empty or null name is
	 * set as the constraint name; any other name is set as the table key name.
	 */
	private static FormIndexConstraint getFormMKConstraint(KCFormMeta kcFormMeta, String indexName) 
	{
		FormMasterKeyConstraint formMasterKeyConstraint = new FormMasterKeyConstraint();
		Long recLinkFormCompId = kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		Long[] formCompIds = {recLinkFormCompId};
		formMasterKeyConstraint.setFormCompIds(formCompIds);
		
		if(StringUtils.isEmpty(indexName))
		{
			formMasterKeyConstraint.setConstraintName(indexName);
		}
		else 
		{
			formMasterKeyConstraint.setTableKeyName(indexName);
		}
		return formMasterKeyConstraint;
	}
	
	/**
	 * Single-field not-null constraint for the form field mapped to the column, looked up with the
	 * NN constraint type.
	 */
	private static FormIndexConstraint getFormNotNullConstraint(KCFormMeta kcFormMeta, String columnName) throws Exception 
	{
		FormNotNullConstraint formNotNullConstraint = new FormNotNullConstraint();
		Long formCompId = kcFormMeta.getFormFieldBasedOnColumnName(columnName, false, KeyConstraintEnums.KeyConstraintType.NN_CONSTRAINT).getFormComponentId();
		formNotNullConstraint.setFormCompId(formCompId);
		return formNotNullConstraint;
	}
	
	/**
	 * Maps each column to its form component id in order, and returns null as soon as one column
	 * is unmapped. Callers can therefore tell an incomplete mapping from an empty list; an empty
	 * column list gives an empty list.
	 */
	private static List<Long> getFormCompIdsForColumnName(KCFormMeta kcFormMeta, List<String> columnNames, boolean fetchOnlyNonCompositeIndexColumn, KeyConstraintEnums.KeyConstraintType keyConstraintType) throws Exception 
	{
		List<Long> formCompIds = new ArrayList<Long>();
		for (String columnName: columnNames) 
		{
			KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldBasedOnColumnName(columnName, fetchOnlyNonCompositeIndexColumn, keyConstraintType);
			if (formFieldMeta == null) 
			{
				return null;	// Column not available - meta
			}
			formCompIds.add(formFieldMeta.getFormComponentId());
		}
		return formCompIds;
	}
	
	// returns 1 when index1 is closer to the generated table key name than index2, otherwise 0
	private static int getBestPossibleKeyName(KCFormMeta kcFormMeta, List<Long> formCompIds, String index1, String index2, boolean isUniqueConstraint) throws Exception 
	{
		String tableKeyName = KeyConstraintUtil.getTableKeyName(kcFormMeta, formCompIds.toArray(new Long[0]), isUniqueConstraint, Collections.emptySet());
		int distanceIndex1 = KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, index1);
		int distanceIndex2 = KeyConstraintMigrationUtil.paddedHammingDistance(tableKeyName, index2);
		if (distanceIndex1 >= distanceIndex2) 
		{
			return 0;
		}
		return 1;
	}
	
	/**
	 * Uses the master datasource and passes the current scope id as the schema name; affectsDB
	 * becomes the apply flag.
	 */
	public static JSONObject migrateForm(Long formID, boolean affectsDB) throws Exception
	{
		return migrateForm("" + MetaDataProvider.getInstance().getScopeId(), formID, true, affectsDB);
	}
	
	/**
	 * Uses the master connection, or the SlaveDataSource bean registered for schemaName. The
	 * connection is closed in finally even when compareMeta throws, and recordCount is read up
	 * front for batching.
	 */
	public static JSONObject migrateForm(String schemaName, Long formID, boolean isDatasourceMaster, boolean affectsDB) throws Exception
	{
		Connection con = null;
		try
		{
			// When isDatasourceMaster is true, schemaName is not used.
			con = isDatasourceMaster ? RelationalAPI.getInstance().getConnection() : ((SlaveDataSource) BeanUtil.lookup("SlaveDataSource", schemaName)).getConnection();
			KCFormMeta kcFormMeta = new KCFormMeta(formID);
			String formLinkName = kcFormMeta.getTableName();
			int recordCount = KeyConstraintUtil.getRecordCount(formLinkName);
			KeyConstraintInfo mysqlMeta = KeyConstraintMigrationUtil.getMysqlMeta(con, formLinkName);
			KeyConstraintInfo mickeyMeta = KeyConstraintMigrationUtil.getMickeyMeta(formLinkName);
			
			return compareMeta(formID, formLinkName, mysqlMeta, mickeyMeta, kcFormMeta, recordCount, con, affectsDB);
		}
		finally
		{
			if(con != null)
			{
				con.close();
			}
		}
	}
	
	/**
	 * Classifies each name against creator meta in the order not-null, master key, unique, else
	 * plain index, then validates the whole list before executing any drop. An empty name throws
	 * DataValidationException before validation starts.
	 */
	private static void dropIndexConstraints(KCFormMeta kcFormMeta, boolean isDBOperation, String... indexConstraintNames) throws Exception
	{
		Long formId = kcFormMeta.getFormId();
		Objects.requireNonNull(formId, "formId should not be null");
		Objects.requireNonNull(indexConstraintNames, "indexConstraintNames should not be null");
		
		List<IndexConstraintAction> indexConstraintDropList = new ArrayList<>();
		for(String indexConstraintName : indexConstraintNames)
		{
			if(StringUtils.isEmpty(indexConstraintName))
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Index Constraint Name"});
			}
			
			IndexConstraintActionImpl drop = new IndexConstraintActionImpl();
			drop.setKeyName(indexConstraintName);
			
			KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
			IndexConstraintType indexConstraintType = null;
			if(kcKeyConstraintMeta.hasNotNullConstraint(indexConstraintName))
			{
				indexConstraintType = IndexConstraintType.DROP_NOT_NULL_CONSTRAINT;
			}
			else if(kcKeyConstraintMeta.isMasterKey(indexConstraintName))
			{
				indexConstraintType = IndexConstraintType.DROP_MK_CONSTRAINT;
			}
			else if(kcKeyConstraintMeta.hasUniqueConstraint(indexConstraintName))
			{
				indexConstraintType = IndexConstraintType.DROP_UK_CONSTRAINT;
			}
			else
			{
				indexConstraintType = IndexConstraintType.DROP_INDEX;
			}			
			drop.setIndexConstraintType(indexConstraintType);
			
			indexConstraintDropList.add(drop);
		}
		
		KeyConstraintValidator.validateIndexConstraints(kcFormMeta, indexConstraintDropList);
		KeyConstraintHandler.executeIndexConstraintActions(kcFormMeta, indexConstraintDropList, isDBOperation);
	}
	
	/**
	 * Converts the constraints to actions, validates them as one batch and executes them, touching
	 * the database too when isDBOperation is true. The actions are returned so callers can pass
	 * them to updateMeta.
	 */
	public static Collection<IndexConstraintAction> createIndexConstraints(KCFormMeta kcFormMeta, boolean isDBOperation, FormIndexConstraint... formIndexConstraints) throws Exception
	{
		List<IndexConstraintAction> indexConstraintActions = KeyConstraintUtil.convertToIndexConstraintActions(formIndexConstraints);
		KeyConstraintValidator.validateIndexConstraints(kcFormMeta, indexConstraintActions);
		KeyConstraintHandler.executeIndexConstraintActions(kcFormMeta, indexConstraintActions, isDBOperation);
		return indexConstraintActions;
	}
}
