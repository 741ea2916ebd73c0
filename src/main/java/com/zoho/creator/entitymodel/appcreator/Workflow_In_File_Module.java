/*
 * Maps one row of the Workflow_In_File_Module table, keyed by the pair FILE_ID and MODULE_ID with
 * a HAS_FIELD_REFERENCE flag, to an in-memory entity held by an EntityDataSet. Values come in
 * through update(Row) or update(EntityRow), and leave through get, getRowWithPK,
 * getPrimaryKeyCriteria and the Externalizable stream methods. Once the ids are set,
 * updateRelations looks up the referenced Workflow_Files and Page_Component entities in the same
 * parent data set and records the links there. Static helpers build BeanPredicate filters and
 * query Joins for these columns, and the nested key class gives the data set a value-based lookup
 * key.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Workflow_In_File_Module implements Entity, Externalizable
	{
		/**
		 * Fixed stream version; writeExternal and readExternal define the actual byte layout, so
		 * any change to that layout must be made in both methods.
		 */
		static final long serialVersionUID = 1696321793L;

		/**
		 * Cache for hashCode(); -1 means not yet computed.
		 */
		private int hashCode =- 1;

		/**
		 * Data set this entity belongs to; updateRelations resolves foreign keys through it, so it
		 * must be set before that call.
		 */
		private EntityDataSet parentDataSet;

		/**
		 * Public no-argument constructor, which Externalizable needs in order to recreate the
		 * object before readExternal fills it.
		 */
		public Workflow_In_File_Module()
			{
				hashCode =- 1;
			}

		public Workflow_In_File_Module(EntityDataSet parentDataSet)
			{
				this.parentDataSet = parentDataSet;
				hashCode =- 1;
			}

		/**
		 * Copies only the three column values; the resolved fileIdBean and moduleIdBean links are
		 * not carried over, so the copy needs its own updateRelations call in the new data set.
		 */
		public Workflow_In_File_Module(EntityDataSet parentDataSet, Workflow_In_File_Module source)
			{
				this.parentDataSet = parentDataSet;
				hashCode =- 1;
				this.fileId = source.getFileId();
				this.moduleId = source.getModuleId();
				this.hasFieldReference = source.getHasFieldReference();
			}

		@Override
		public Entity getCopy(EntityDataSet parentDataSet)
			{
				// Goes through the copy constructor, so the new entity belongs to the given data
				// set and has no resolved relation beans yet.
				return new Workflow_In_File_Module(parentDataSet, this);
			}

		@Override
		public String getTableNameInDataBase()
			{
				return "Workflow_In_File_Module";
			}

		@Override
		public EntityDataSet getParentDataSet()
			{
				return parentDataSet;
			}

		@Override
		public void setParentDataSet(EntityDataSet parentDataSet)
			{
				this.parentDataSet = parentDataSet;
			}

		@Override
		public EntityKey getPrimaryKey()
			{
				// Both ids must be non-null here, because the key class unboxes them to primitive
				// long and a null would throw NullPointerException.
				Object pkValues[] = {this.fileId, this.moduleId};
				return new WorkflowInFileModuleEntityKey(pkValues);
			}

		@Override
		public Row getRowWithPK()
			{
				// Holds only the two key columns, so the row identifies the record but does not
				// carry HAS_FIELD_REFERENCE.
				Row row = new Row("Workflow_In_File_Module");
				row.set("FILE_ID", this.fileId);
				row.set("MODULE_ID", this.moduleId);
				return row;
			}

		@Override
		public Criteria getPrimaryKeyCriteria()
			{
				Criteria pkCriteria = null;
				Predicate[] pkPredicates = new Predicate[2];
				Column FILE_IDColumn = new Column("Workflow_In_File_Module", "FILE_ID");
				// Comparator 0 is the same code that fileIdEqual and the evaluate switch use for
				// equality, so the result matches rows where FILE_ID equals this.fileId and
				// MODULE_ID equals this.moduleId.
				pkCriteria = new Criteria(FILE_IDColumn, this.fileId, 0);
				Column MODULE_IDColumn = new Column("Workflow_In_File_Module", "MODULE_ID");
				pkCriteria = pkCriteria.and(new Criteria(MODULE_IDColumn, this.moduleId, 0));
				return pkCriteria;
			}

		/**
		 * Column names of the composite primary key, in the same order the key class takes its
		 * values.
		 */
		private  static String[] pkColumns = {"FILE_ID", "MODULE_ID"};
		private  Long fileId;
		private  Long moduleId;
		/**
		 * Non-key column; equals, hashCode and the primary-key helpers ignore it.
		 */
		private  Boolean hasFieldReference;
		/**
		 * Filled only by updateRelations or the setter; it is neither serialized nor copied.
		 */
		private  Workflow_Files fileIdBean;
		private  Page_Component moduleIdBean;

		public  static String[] getPKColumnDetails()
			{
				return pkColumns;
			}
		/**
		 * Returns true only when every name given is a key column, for example ("FILE_ID") gives
		 * true and ("FILE_ID", "HAS_FIELD_REFERENCE") gives false. With no arguments the loop
		 * never runs and the result is true.
		 */
		public  static boolean isPrimaryKey(String... keys)
			{
				for (int i = 0;i < keys.length;i++)
					{
						if (!ArrayUtils.contains(pkColumns, keys[i]))
							{
								return false;
							}
					}
				return true;
			}
		@Override
		public Object get(String columnName)
			{
				// Column names are matched exactly and case-sensitively; any other name returns
				// null, which looks the same as a column whose value is null.
				if ("FILE_ID".equals(columnName))
					{
						return getFileId();
					}
				else if ("MODULE_ID".equals(columnName))
					{
						return getModuleId();
					}
				else if ("HAS_FIELD_REFERENCE".equals(columnName))
					{
						return getHasFieldReference();
					}
				return null;
			}
		 public void setFileId(Long fileId)
			{
				this.fileId = fileId;
			}
		 public Long getFileId()
			{
				return this.fileId;
			}
		 public void setModuleId(Long moduleId)
			{
				this.moduleId = moduleId;
			}
		 public Long getModuleId()
			{
				return this.moduleId;
			}
		 public void setHasFieldReference(Boolean hasFieldReference)
			{
				this.hasFieldReference = hasFieldReference;
			}
		 public Boolean getHasFieldReference()
			{
				return this.hasFieldReference;
			}
		 public void setFileIdBean(Workflow_Files fileIdBean)
			{
				this.fileIdBean = fileIdBean;
			}
		 public Workflow_Files getFileIdBean()
			{
				return fileIdBean;
			}
		 public void setModuleIdBean(Page_Component moduleIdBean)
			{
				this.moduleIdBean = moduleIdBean;
			}
		 public Page_Component getModuleIdBean()
			{
				return moduleIdBean;
			}
		public static Predicate getPKPredicate(Long fileId, Long moduleId)
			{
				// Both equality predicates must hold, so the combined predicate matches an entity
				// only when FILE_ID and MODULE_ID both equal the arguments.
				return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId), moduleIdEqual(moduleId)});
			}
		@Override
		public void update(Row row) throws DataAccessException, IllegalArgumentException
			{
				// A null row is ignored and leaves the entity unchanged.
				if (row == null)
					{
						return;
					}
				// Compares against the row's original table name, so a row for another table is
				// rejected before any field is touched.
				if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
					{
						throw new java.lang.IllegalArgumentException("Tablenames do not match");
					}
				// Each value is cast straight to its column type, so a row holding another type in
				// these columns throws ClassCastException; values absent from the row come back as
				// whatever Row.get returns and overwrite the fields.
				setFileId((Long) row.get("FILE_ID"));
				setModuleId((Long) row.get("MODULE_ID"));
				setHasFieldReference((Boolean) row.get("HAS_FIELD_REFERENCE"));
			}
		@Override
		public void update(EntityRow row) throws SQLException
			{
				if (row == null)
					{
						return;
					}
				if (!row.getTableName().equals(getTableNameInDataBase()))
					{
						throw new IllegalArgumentException("Table names do not match");
					}
				// Index 0 is FILE_ID, 1 is MODULE_ID and 2 is HAS_FIELD_REFERENCE, the same order
				// used by writeExternal.
				if (row.allColumnValuesPresent() == true)
					{
						setFileId((Long)row.get(0));
						setModuleId((Long)row.get(1));
						setHasFieldReference((Boolean)row.get(2));
					}
				else
					{
						// Partial rows update only the columns they carry, so the other fields
						// keep their earlier values.
						if(row.isColumnValuePresent(0))
							{
								setFileId((Long)row.get(0));
							}
						if(row.isColumnValuePresent(1))
							{
								setModuleId((Long)row.get(1));
							}
						if(row.isColumnValuePresent(2))
							{
								setHasFieldReference((Boolean)row.get(2));
							}
					}
			}

		@Override
		public void updateRelations()
			{
				Workflow_Files workflowInFileModuleFk1Entity = null;
				// With a null fileId no lookup is made and fileIdBean keeps whatever it held
				// before.
				if (this.fileId != null)
					{
						// If WORKFLOW_ID is Workflow_Files' whole key, a direct key lookup is
						// used; otherwise the data set is searched with an equality predicate on
						// that column.
						if (Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
							{
								Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
								workflowInFileModuleFk1Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", key);
							}
						else
							{
								BeanPredicate workflowInFileModuleFk1Predicate = Workflow_Files.workflowIdEqual(this.fileId);
								workflowInFileModuleFk1Entity = (Workflow_Files) parentDataSet.getEntity(workflowInFileModuleFk1Predicate);
							}
					}
				// When no matching Workflow_Files entity is found, the old bean is not cleared and
				// no relation index entry is written.
				if (workflowInFileModuleFk1Entity != null)
					{
						setFileIdBean(workflowInFileModuleFk1Entity);
						// Records in the data set that this entity points at the Workflow_Files
						// entity through FILE_ID, so the link can be followed from either side.
						parentDataSet.updateRelationIndex(workflowInFileModuleFk1Entity, this, "FILE_ID");
					}
				Page_Component workflowInFileModuleFk2Entity = null;
				if (this.moduleId != null)
					{
						// Same choice as for the file link: a key lookup when PAGE_COMPONENT_ID is
						// Page_Component's key, otherwise a predicate search.
						if (Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
							{
								Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.moduleId);
								workflowInFileModuleFk2Entity = (Page_Component) parentDataSet.getEntity("Page_Component", key);
							}
						else
							{
								BeanPredicate workflowInFileModuleFk2Predicate = Page_Component.pageComponentIdEqual(this.moduleId);
								workflowInFileModuleFk2Entity = (Page_Component) parentDataSet.getEntity(workflowInFileModuleFk2Predicate);
							}
					}
				// As with the file link, a missing Page_Component leaves moduleIdBean unchanged.
				if (workflowInFileModuleFk2Entity != null)
					{
						setModuleIdBean(workflowInFileModuleFk2Entity);
						parentDataSet.updateRelationIndex(workflowInFileModuleFk2Entity, this, "MODULE_ID");
					}
			}
		@Override
		public boolean evaluate(String columnName, Object value, int operator)
			{
				// Operator codes match the static predicate builders: 0 equal, 1 not equal, 4
				// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. The
				// value must be a Long for 4 to 7 and a Collection for 8 and 9, or the cast throws
				// ClassCastException.
				if ("FILE_ID".equals(columnName))
					{
						switch(operator)
							{
								case 0 :
									return BeanPredicateUtil.equal(getFileId(), value);
								case 1 :
									return BeanPredicateUtil.notEqual(getFileId(), value);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);
								case 5 :
									return BeanPredicateUtil.greaterThan(getFileId(), (Long)value);
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);
								case 7 :
									return BeanPredicateUtil.lessThan(getFileId(), (Long)value);
								case 8 :
									return BeanPredicateUtil.in(getFileId(), (Collection) value);
								case 9 :
									return BeanPredicateUtil.notIn(getFileId(), (Collection) value);
							}
					}
				else if ("MODULE_ID".equals(columnName))
					{
						switch(operator)
							{
								case 0 :
									return BeanPredicateUtil.equal(getModuleId(), value);
								case 1 :
									return BeanPredicateUtil.notEqual(getModuleId(), value);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(getModuleId(), (Long)value);
								case 5 :
									return BeanPredicateUtil.greaterThan(getModuleId(), (Long)value);
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(getModuleId(), (Long)value);
								case 7 :
									return BeanPredicateUtil.lessThan(getModuleId(), (Long)value);
								case 8 :
									return BeanPredicateUtil.in(getModuleId(), (Collection) value);
								case 9 :
									return BeanPredicateUtil.notIn(getModuleId(), (Collection) value);
							}
					}
				else if ("HAS_FIELD_REFERENCE".equals(columnName))
					{
						// The flag supports only equality and membership; ordering operators fall
						// through to false.
						switch(operator)
							{
								case 0 :
									return BeanPredicateUtil.equal(getHasFieldReference(), value);
								case 1 :
									return BeanPredicateUtil.notEqual(getHasFieldReference(), value);
								case 8 :
									return BeanPredicateUtil.in(getHasFieldReference(), (Collection) value);
								case 9 :
									return BeanPredicateUtil.notIn(getHasFieldReference(), (Collection) value);
							}
					}
				// Reached for an unknown column name or an operator code that its column does not
				// handle.
				return false;
			}
		@Override
		public boolean equals(Object object)
			{
				if (object == null)
					{
						return false;
					}
				if (this == object)
					{
						return true;
					}
				if (!(object instanceof Workflow_In_File_Module))
					{
						return false;
					}
				// Two null ids count as equal, while one null and one non-null do not;
				// HAS_FIELD_REFERENCE is never compared, so entities with the same key but
				// different flags are equal.
				boolean isPassedFileIdNull, isThisFileIdNull;
				Workflow_In_File_Module passedWorkflow_In_File_Module = (Workflow_In_File_Module) object;
				isPassedFileIdNull = passedWorkflow_In_File_Module.getFileId() == null;
				isThisFileIdNull = this.fileId == null;
				if (isPassedFileIdNull || isThisFileIdNull)
					{
						if (isPassedFileIdNull != isThisFileIdNull)
							{
								return false;
							}
					}
				else if (!passedWorkflow_In_File_Module.getFileId().equals(this.fileId))
					{
						return false;
					}
				boolean isPassedModuleIdNull, isThisModuleIdNull;
				isPassedModuleIdNull = passedWorkflow_In_File_Module.getModuleId() == null;
				isThisModuleIdNull = this.moduleId == null;
				if (isPassedModuleIdNull || isThisModuleIdNull)
					{
						if (isPassedModuleIdNull != isThisModuleIdNull)
							{
								return false;
							}
					}
				else if (!passedWorkflow_In_File_Module.getModuleId().equals(this.moduleId))
					{
						return false;
					}
				return true;
			}
		@Override
		public int hashCode()
			{
				// Computed once from the key fields and then cached. Later calls to setFileId or
				// setModuleId do not change the returned value, unless the stored sum happens to
				// be -1, in which case it is recomputed on every call.
				if (hashCode == -1)
					{
						if (this.fileId != null)
							{
								// Starting from -1, fileId 5 and moduleId 7 give -1 + 5 + 7 = 11,
								// the same value the key class computes for (5, 7).
								hashCode += this.fileId.hashCode();
							}
						if (this.moduleId != null)
							{
								hashCode += this.moduleId.hashCode();
							}
					}
				return hashCode;
			}
		@Override
		public String toString()
			{
				String equal = "=";
				String comma = ",";
				StringBuilder sb = new StringBuilder();
				// Gives text such as
				// Workflow_In_File_Module={FILE_ID=5,MODULE_ID=7,HAS_FIELD_REFERENCE=true}, with
				// null printed for unset fields.
				sb.append(getTableNameInDataBase()).append(equal).append("{");
				sb.append("FILE_ID").append(equal).append(getFileId()).append(comma);
				sb.append("MODULE_ID").append(equal).append(getModuleId()).append(comma);
				sb.append("HAS_FIELD_REFERENCE").append(equal).append(getHasFieldReference());
				sb.append("}");
				return sb.toString();
			}
		@Override
		public void writeExternal(ObjectOutput out) throws IOException
			{
				// 'p' marks a null value, 's' marks a value that follows
				if (fileId == null)
					{
						// Fields are written in the fixed order FILE_ID, MODULE_ID,
						// HAS_FIELD_REFERENCE. For fileId 5, a null moduleId and a true flag, the
						// stream is 's', eight bytes for 5, 'p', 's' and one boolean byte.
						out.writeByte('p');
					}
				else 
					{
						out.writeByte('s');
						out.writeLong(this.fileId);
					}
				if (moduleId == null)
					{
						out.writeByte('p');
					}
				else 
					{
						out.writeByte('s');
						out.writeLong(this.moduleId);
					}
				if (hasFieldReference == null)
					{
						out.writeByte('p');
					}
				else 
					{
						out.writeByte('s');
						out.writeBoolean(this.hasFieldReference);
					}}
		@Override
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
			{
				// Must read in the same order that writeExternal writes. Any marker other than 'p'
				// is treated as a present value, and on a null marker the field is left as it was,
				// which is null on a freshly constructed object.
				if (in.readByte() != 'p')
					{
						fileId =  in.readLong();
					}
				if (in.readByte() != 'p')
					{
						moduleId =  in.readLong();
					}
				if (in.readByte() != 'p')
					{
						hasFieldReference =  in.readBoolean();
					}
			}
		public static BeanPredicate fileIdEqual(Long fileId)
			{
				// The last argument is the operator code that evaluate switches on; here 0 means
				// equality.
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 0);
			}
		public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 4);
			}
		public static BeanPredicate fileIdGreaterThan(Long fileId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 5);
			}
		public static BeanPredicate fileIdIn(List<Long> fileId)
			{
				// Code 8 is a membership test, so the list is passed as the value and evaluate
				// casts it to a Collection.
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 8);
			}
		public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 6);
			}
		public static BeanPredicate fileIdLessThan(Long fileId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 7);
			}
		public static BeanPredicate fileIdNotEqual(Long fileId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 1);
			}
		public static BeanPredicate fileIdNotIn(List<Long> fileId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "FILE_ID", fileId, 9);
			}
		public static BeanPredicate moduleIdEqual(Long moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 0);
			}
		public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 4);
			}
		public static BeanPredicate moduleIdGreaterThan(Long moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 5);
			}
		public static BeanPredicate moduleIdIn(List<Long> moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 8);
			}
		public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 6);
			}
		public static BeanPredicate moduleIdLessThan(Long moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 7);
			}
		public static BeanPredicate moduleIdNotEqual(Long moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 1);
			}
		public static BeanPredicate moduleIdNotIn(List<Long> moduleId)
			{
				return new BeanPredicate("Workflow_In_File_Module", "MODULE_ID", moduleId, 9);
			}
		public static BeanPredicate hasFieldReferenceEqual(Boolean hasFieldReference)
			{
				return new BeanPredicate("Workflow_In_File_Module", "HAS_FIELD_REFERENCE", hasFieldReference, 0);
			}
		/**
		 * Membership over Boolean values; the flag has no ordering builders, in line with
		 * evaluate.
		 */
		public static BeanPredicate hasFieldReferenceIn(List<Boolean> hasFieldReference)
			{
				return new BeanPredicate("Workflow_In_File_Module", "HAS_FIELD_REFERENCE", hasFieldReference, 8);
			}
		public static BeanPredicate hasFieldReferenceNotEqual(Boolean hasFieldReference)
			{
				return new BeanPredicate("Workflow_In_File_Module", "HAS_FIELD_REFERENCE", hasFieldReference, 1);
			}
		public static BeanPredicate hasFieldReferenceNotIn(List<Boolean> hasFieldReference)
			{
				return new BeanPredicate("Workflow_In_File_Module", "HAS_FIELD_REFERENCE", hasFieldReference, 9);
			}
		/**
		 * Workflow_Files is the base table, and its WORKFLOW_ID is matched to this table's
		 * FILE_ID; joinType is passed through unchanged.
		 */
		public static Join getFileIdJoin(int joinType)
			{
				String[] baseColumns = {"WORKFLOW_ID"};
				String[] refColumns = {"FILE_ID"};
				Join join = new Join("Workflow_Files", "Workflow_In_File_Module", baseColumns, refColumns, joinType);
				return join;
			}
		/**
		 * Same column pairing with the roles swapped: this table is the base, so FILE_ID is
		 * matched to Workflow_Files.WORKFLOW_ID.
		 */
		public static Join getReversedFileIdJoin(int joinType)
			{
				String[]  refColumns = {"WORKFLOW_ID"};
				String[]  baseColumns= {"FILE_ID"};
				Join join = new Join("Workflow_In_File_Module", "Workflow_Files", baseColumns, refColumns, joinType);
				return join;
			}
		public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
			{
				String[] baseColumns = {"WORKFLOW_ID"};
				String[] refColumns = {"FILE_ID"};
				Table baseTable;
				// A null or empty alias falls back to the plain table name, so callers only need
				// aliases when the same table appears twice in one query.
				if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
						baseTable = new Table("Workflow_Files");
					}
				else
					{
						baseTable = new Table("Workflow_Files", baseTableAlias);
					}
				Table refTable;
				if(refTableAlias == null || refTableAlias.isEmpty())
					{
						refTable = new Table("Workflow_In_File_Module");
					}
				else
					{
						refTable = new Table("Workflow_In_File_Module", refTableAlias);
					}
				Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
				return join;
			}
		public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
			{
				// In the reversed form, the alias arguments still follow the base and ref roles,
				// so baseTableAlias applies to this table and refTableAlias to Workflow_Files.
				String[] refColumns = {"WORKFLOW_ID"};
				String[] baseColumns = {"FILE_ID"};
				Table refTable;
				if(refTableAlias == null || refTableAlias.isEmpty())
					{
						refTable = new Table("Workflow_Files");
					}
				else
					{
						refTable = new Table("Workflow_Files", refTableAlias);
					}
				Table baseTable;
				if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
						baseTable = new Table("Workflow_In_File_Module");
					}
				else
					{
						baseTable = new Table("Workflow_In_File_Module", baseTableAlias);
					}
				Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
				return join;
			}
		/**
		 * Page_Component is the base table, with PAGE_COMPONENT_ID matched to this table's
		 * MODULE_ID.
		 */
		public static Join getModuleIdJoin(int joinType)
			{
				String[] baseColumns = {"PAGE_COMPONENT_ID"};
				String[] refColumns = {"MODULE_ID"};
				Join join = new Join("Page_Component", "Workflow_In_File_Module", baseColumns, refColumns, joinType);
				return join;
			}
		public static Join getReversedModuleIdJoin(int joinType)
			{
				String[]  refColumns = {"PAGE_COMPONENT_ID"};
				String[]  baseColumns= {"MODULE_ID"};
				Join join = new Join("Workflow_In_File_Module", "Page_Component", baseColumns, refColumns, joinType);
				return join;
			}
		public static Join getModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
			{
				String[] baseColumns = {"PAGE_COMPONENT_ID"};
				String[] refColumns = {"MODULE_ID"};
				Table baseTable;
				if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
						baseTable = new Table("Page_Component");
					}
				else
					{
						baseTable = new Table("Page_Component", baseTableAlias);
					}
				Table refTable;
				if(refTableAlias == null || refTableAlias.isEmpty())
					{
						refTable = new Table("Workflow_In_File_Module");
					}
				else
					{
						refTable = new Table("Workflow_In_File_Module", refTableAlias);
					}
				Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
				return join;
			}
		public static Join getReversedModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
			{
				String[] refColumns = {"PAGE_COMPONENT_ID"};
				String[] baseColumns = {"MODULE_ID"};
				Table refTable;
				if(refTableAlias == null || refTableAlias.isEmpty())
					{
						refTable = new Table("Page_Component");
					}
				else
					{
						refTable = new Table("Page_Component", refTableAlias);
					}
				Table baseTable;
				if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
						baseTable = new Table("Workflow_In_File_Module");
					}
				else
					{
						baseTable = new Table("Workflow_In_File_Module", baseTableAlias);
					}
				Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
				return join;
			}

		/**
		 * Value-based key for a FILE_ID and MODULE_ID pair, used by the data set to look up
		 * entities; it stores primitives, so a key can never hold a null id.
		 */
		public static class WorkflowInFileModuleEntityKey implements EntityKey
			{
				private final int hashcode;
				private final long fileId;
				private final long moduleId;

				/**
				 * Expects exactly two values, FILE_ID then MODULE_ID, each a Long. A different
				 * count throws RuntimeException, a wrong type throws ClassCastException and a null
				 * throws NullPointerException on unboxing.
				 */
				protected WorkflowInFileModuleEntityKey(Object... pkColArray)
					{
						if (pkColArray.length != 2)
							{
								throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
							}
						fileId = (Long) pkColArray[0];
						moduleId = (Long) pkColArray[1];
						// Computed once in the constructor, which is possible because the fields
						// are final; for (5, 7) it is -1 + 5 + 7 = 11, matching the entity's own
						// hashCode for the same ids.
						int hashValue =- 1;
						hashValue += Long.hashCode(fileId);
						hashValue += Long.hashCode(moduleId);
						hashcode = hashValue;
					}

				public WorkflowInFileModuleEntityKey(long fileId, long moduleId)
					{
						this.fileId = fileId;
						this.moduleId = moduleId;
						int hashValue =- 1;
						hashValue += Long.hashCode(fileId);
						hashValue += Long.hashCode(moduleId);
						hashcode = hashValue;
					}

				@Override
				public boolean equals(Object object)
					{
						if (object == null)
							{
								return false;
							}
						if (this == object)
							{
								return true;
							}
						if (!(object instanceof WorkflowInFileModuleEntityKey))
							{
								return false;
							}
						WorkflowInFileModuleEntityKey passedEntityKey = (WorkflowInFileModuleEntityKey) object;
						// Plain primitive comparison; both ids must match, so keys with the same
						// numbers are equal whichever constructor built them.
						if (fileId != passedEntityKey.fileId)
							{
								return false;
							}
						if (moduleId != passedEntityKey.moduleId)
							{
								return false;
							}
						return true;
					}

				@Override
				public int hashCode()
					{
						return hashcode;
					}

				@Override
				public String toString()
					{
						// Prints the pair in key order, for example [5,7].
						StringBuilder sb = new StringBuilder();
						String leftBrace = "[";
						String rightBrace = "]";
						String comma = ",";
						sb.append(leftBrace);
						sb.append(fileId);
						sb.append(comma);
						sb.append(moduleId);
						sb.append(rightBrace);
						return sb.toString();
					}
			}
	}
