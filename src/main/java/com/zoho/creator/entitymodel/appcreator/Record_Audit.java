/*
 * Maps one row of the Record_Audit table, keyed by the single AUDIT_ID column, to a mutable bean
 * with ten nullable columns. Data comes in through update(Row) by column name or through
 * update(EntityRow) by position 0 to 9. It goes out through get, getRowWithPK,
 * getPrimaryKeyCriteria and the byte stream of writeExternal, which readExternal must read back in
 * the same field order. Identity rests only on auditId: equals, hashCode, the nested key type and
 * the primary-key criteria all use it and nothing else. In-memory filtering goes through evaluate,
 * which dispatches on a column name and an integer condition code, and the static factories build
 * BeanPredicate objects that carry those same codes.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

/**
 * Implements both the entity contract and Externalizable. Serialization carries only the ten
 * column values, so after readExternal the parentDataSet and the cached hash keep the values the
 * no-argument constructor gave them.
 */
public class Record_Audit implements Entity,Externalizable
	{
		
		/**
		 * Externalizable classes still have this value checked when a stream is read, so a stream
		 * written by the class with a different value is rejected with InvalidClassException.
		 */
		static final long serialVersionUID = -1383158815L;

		/**
		 * Cached result of hashCode(), where -1 means not yet computed; every constructor resets
		 * it, so a new or copied instance computes its own.
		 */
		private int hashCode=-1;
		
		/**
		 * Data set this entity belongs to; the constructors, getCopy and setParentDataSet set it,
		 * and writeExternal does not write it.
		 */
		private EntityDataSet parentDataSet;
		
		/**
		 * Public no-argument constructor, which Externalizable requires so that deserialization
		 * can create the instance before readExternal fills it; all columns start as null.
		 */
		public Record_Audit()
			{
				this.hashCode=-1;
			}
		
		/**
		 * Creates an empty entity attached to the given data set; its columns stay null until a
		 * setter or an update call fills them.
		 */
		public Record_Audit(EntityDataSet parentDataSet)
			{
				this.parentDataSet=parentDataSet;
				this.hashCode=-1;
			}
		
		/**
		 * Copies all ten column values from source into a new instance owned by parentDataSet.
		 * Long and String are immutable, so sharing the references is enough: later setter calls
		 * on source reassign its fields and leave this copy unchanged. The hash cache is reset,
		 * not copied.
		 */
		public Record_Audit(EntityDataSet parentDataSet,Record_Audit source)
			{
				this.parentDataSet=parentDataSet;
				this.hashCode=-1;
				this.auditId=source.getAuditId();
				this.scopeId=source.getScopeId();
				this.formId=source.getFormId();
				this.recordId=source.getRecordId();
				this.auditTime=source.getAuditTime();
				this.writeOperation=source.getWriteOperation();
				this.ipAddress=source.getIpAddress();
				this.loginUserId=source.getLoginUserId();
				this.mutation=source.getMutation();
				this.encryptedMutation=source.getEncryptedMutation();
			}
		/**
		 * Value key for a Record_Audit identified by auditId alone. It holds a primitive long and
		 * fixes its hash at construction, so its hash cannot change while it is used as a map key.
		 */
		public static class RecordAuditEntityKey implements EntityKey
			{
				private final long auditId;
				
				/**
				 * Long.hashCode folds the high and low 32 bits of the value together, so for
				 * auditId 42 the stored hash is 42.
				 */
				public RecordAuditEntityKey(long auditId)
					{
						this.auditId = auditId;
						this.hashCode = Long.hashCode(auditId);
					}
				
				public boolean equals(Object object)
					{
						if( this == object )
							{
								return true;
							}
						// Uses getClass rather than instanceof, so only keys of exactly this class
						// can be equal.
						if( object == null || getClass() != object.getClass() )
							{
								return false;
							}
						RecordAuditEntityKey passedEntityKey = (RecordAuditEntityKey) object;
						if( auditId!=(passedEntityKey.auditId) )
							{
								return false;
							}
						return true;
					}
				
				/**
				 * Final and set only in the constructor, which keeps the hash consistent with the
				 * final auditId that equals compares.
				 */
				private final int hashCode;
				
				public int hashCode()
					{
						return this.hashCode;
					}
				
				/**
				 * Renders the key as the id in brackets, for example [42].
				 */
				public String toString()
					{
						return "["+auditId+"]";
					}
			}
		
		/**
		 * Returns a new instance with the same column values, bound to the given data set through
		 * the copying constructor.
		 */
		@Override
		public Entity getCopy(EntityDataSet parentDataSet)
			{
				return new Record_Audit(parentDataSet,this);
			}
		
		/**
		 * Both update methods compare incoming rows against this name, and toString prints it
		 * first; the literal Record_Audit used in the Row, Column and predicate code of this class
		 * must stay in step with it.
		 */
		@Override
		public String getTableNameInDataBase()
			{
				return "Record_Audit";
			}
		
		@Override
		public EntityDataSet getParentDataSet()
			{
				return this.parentDataSet;
			}
		
		@Override
		public void setParentDataSet(EntityDataSet parentDataSet)
			{
				this.parentDataSet=parentDataSet;
			}
		
		/**
		 * Unboxes auditId into the key's primitive long, so auditId must be set before this call;
		 * a null auditId throws NullPointerException here.
		 */
		@Override
		public EntityKey getPrimaryKey()
			{
				return new RecordAuditEntityKey(this.auditId);
			}
		
		/**
		 * Builds a Row for the Record_Audit table that carries only the AUDIT_ID value, which is
		 * enough to identify this record without its other columns.
		 */
		@Override
		public Row getRowWithPK()
			{
				Row row = new Row("Record_Audit");
				row.set( "AUDIT_ID" , this.auditId );
				return row;
			}
		
		/**
		 * Matches the AUDIT_ID column against this entity's id and passes comparator code 0. This
		 * class also pairs code 0 with equality in evaluate and in auditIdEqual.
		 */
		@Override
		public Criteria getPrimaryKeyCriteria()
			{
				Criteria pkCriteria = null;
				Column AUDIT_IDColumn= new Column("Record_Audit","AUDIT_ID");
				pkCriteria = new Criteria(AUDIT_IDColumn,this.auditId,0);
				return pkCriteria;
			}
		
		/**
		 * Names of the primary-key columns; AUDIT_ID is the only one, and getPKColumnDetails and
		 * isPrimaryKey both read this array.
		 */
		private static String[] pkColumns = { "AUDIT_ID" };
		
		/**
		 * Column fields follow a fixed order, AUDIT_ID through ENCRYPTED_MUTATION.
		 * update(EntityRow) uses that order as positions 0 to 9, and writeExternal and
		 * readExternal use it as the stream order.
		 */
		private Long auditId ;
		
		private Long scopeId ;
		
		private Long formId ;
		
		private Long recordId ;
		
		private Long auditTime ;
		
		/**
		 * String columns such as this one are the only columns that evaluate tests with the text
		 * codes 10 to 13; Long columns return false for those codes.
		 */
		private String writeOperation ;
		
		private String ipAddress ;
		
		private Long loginUserId ;
		
		private String mutation ;
		
		private String encryptedMutation ;
		
		/**
		 * Returns the class's own pkColumns array, not a copy, so callers share it with
		 * isPrimaryKey and any change to its contents changes what that check accepts.
		 */
		public static String[] getPKColumnDetails()
			{
				return pkColumns;
			}
		
		/**
		 * Returns true when every given name is a primary-key column, using exact, case-sensitive
		 * String equality. isPrimaryKey with AUDIT_ID alone is true. With AUDIT_ID and FORM_ID it
		 * returns false at the second name. With no arguments the loop never runs and the result
		 * is true.
		 */
		public static boolean isPrimaryKey(String... str)
			{
				for(int i=0;i<str.length;i++)
				if(ArrayUtils.contains(pkColumns, str[i]))
					{
					continue;
					}
				else
					{
						return false;
					}
				return true;
			}
		
		/**
		 * Looks up a column value by its exact upper-case column name. An unknown name returns
		 * null, the same as a known column whose value is null, so a null result does not tell the
		 * two cases apart.
		 */
		@Override
		public Object get(String columnName)
			{
				if( "AUDIT_ID".equals(columnName) )
					{
						return this.getAuditId();
					}
				else if( "SCOPE_ID".equals(columnName) )
					{
						return this.getScopeId();
					}
				else if( "FORM_ID".equals(columnName) )
					{
						return this.getFormId();
					}
				else if( "RECORD_ID".equals(columnName) )
					{
						return this.getRecordId();
					}
				else if( "AUDIT_TIME".equals(columnName) )
					{
						return this.getAuditTime();
					}
				else if( "WRITE_OPERATION".equals(columnName) )
					{
						return this.getWriteOperation();
					}
				else if( "IP_ADDRESS".equals(columnName) )
					{
						return this.getIpAddress();
					}
				else if( "LOGIN_USER_ID".equals(columnName) )
					{
						return this.getLoginUserId();
					}
				else if( "MUTATION".equals(columnName) )
					{
						return this.getMutation();
					}
				else if( "ENCRYPTED_MUTATION".equals(columnName) )
					{
						return this.getEncryptedMutation();
					}
				else
					{
						return null;
					}
			}
		
		/**
		 * Setters store the value as given, with no checks; setAuditId changes the identity that
		 * equals and getPrimaryKey use.
		 */
		public void setAuditId(Long value)
			{
				this.auditId = value;
			}
		
		public Long getAuditId()
			{
				return this.auditId;
			}
		
		public void setScopeId(Long value)
			{
				this.scopeId = value;
			}
		
		public Long getScopeId()
			{
				return this.scopeId;
			}
		
		public void setFormId(Long value)
			{
				this.formId = value;
			}
		
		public Long getFormId()
			{
				return this.formId;
			}
		
		public void setRecordId(Long value)
			{
				this.recordId = value;
			}
		
		public Long getRecordId()
			{
				return this.recordId;
			}
		
		public void setAuditTime(Long value)
			{
				this.auditTime = value;
			}
		
		public Long getAuditTime()
			{
				return this.auditTime;
			}
		
		public void setWriteOperation(String value)
			{
				this.writeOperation = value;
			}
		
		public String getWriteOperation()
			{
				return this.writeOperation;
			}
		
		public void setIpAddress(String value)
			{
				this.ipAddress = value;
			}
		
		public String getIpAddress()
			{
				return this.ipAddress;
			}
		
		public void setLoginUserId(Long value)
			{
				this.loginUserId = value;
			}
		
		public Long getLoginUserId()
			{
				return this.loginUserId;
			}
		
		public void setMutation(String value)
			{
				this.mutation = value;
			}
		
		public String getMutation()
			{
				return this.mutation;
			}
		
		public void setEncryptedMutation(String value)
			{
				this.encryptedMutation = value;
			}
		
		public String getEncryptedMutation()
			{
				return this.encryptedMutation;
			}
		
		/**
		 * Wraps the single auditIdEqual predicate in a Commons Collections all-of predicate, which
		 * accepts exactly what auditIdEqual accepts.
		 */
		public static Predicate getPKPredicate(Long auditId)
			{
				return PredicateUtils.allPredicate(new Predicate[] { auditIdEqual(auditId) } );
			}
		
		/**
		 * Overwrites all ten fields by column name from a persistence Row. A null row leaves the
		 * entity unchanged, and a row from another table throws IllegalArgumentException before
		 * any field is touched. A value of the wrong Java type throws ClassCastException partway
		 * through, and the fields set before it stay changed.
		 */
		public void update(Row row) throws DataAccessException,IllegalArgumentException
			{
				if(row==null)
					{
						return;
					}
				
				if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
					{
						throw new IllegalArgumentException("Tablenames do not match");
					}
				this.setAuditId((Long)(row.get("AUDIT_ID")));
				this.setScopeId((Long)(row.get("SCOPE_ID")));
				this.setFormId((Long)(row.get("FORM_ID")));
				this.setRecordId((Long)(row.get("RECORD_ID")));
				this.setAuditTime((Long)(row.get("AUDIT_TIME")));
				this.setWriteOperation((String)(row.get("WRITE_OPERATION")));
				this.setIpAddress((String)(row.get("IP_ADDRESS")));
				this.setLoginUserId((Long)(row.get("LOGIN_USER_ID")));
				this.setMutation((String)(row.get("MUTATION")));
				this.setEncryptedMutation((String)(row.get("ENCRYPTED_MUTATION")));
			}
		
		/**
		 * Fills fields from an EntityRow by position, from 0 for AUDIT_ID up to 9 for
		 * ENCRYPTED_MUTATION. A null row is ignored. A row for another table throws
		 * IllegalArgumentException, which is unchecked and so is not covered by the declared
		 * SQLException.
		 */
		@Override
		public void update(EntityRow row) throws SQLException
			{
				if(row==null)
					{
						return;
					}
				
				if(!(row.getTableName().equals(this.getTableNameInDataBase())))
					{
						throw new IllegalArgumentException("Table names do not match");
					}
				// When every column is present, all ten fields are set at once. Otherwise only the
				// present positions are written and the rest keep their current values, so a
				// partial row merges into the entity instead of clearing it. For example, a row
				// holding only positions 0 and 5 changes auditId and writeOperation and nothing
				// else.
				if(row.allColumnValuesPresent())
					{
						this.setAuditId((Long)(row.get(0)));
						this.setScopeId((Long)(row.get(1)));
						this.setFormId((Long)(row.get(2)));
						this.setRecordId((Long)(row.get(3)));
						this.setAuditTime((Long)(row.get(4)));
						this.setWriteOperation((String)(row.get(5)));
						this.setIpAddress((String)(row.get(6)));
						this.setLoginUserId((Long)(row.get(7)));
						this.setMutation((String)(row.get(8)));
						this.setEncryptedMutation((String)(row.get(9)));
						
					}
				else
					{
						// Positions are checked one at a time in the same order as the full path
						// above, so index i maps to the same field in both branches.
						if(row.isColumnValuePresent(0))
							{
								this.setAuditId((Long)(row.get(0)));
							}
						if(row.isColumnValuePresent(1))
							{
								this.setScopeId((Long)(row.get(1)));
							}
						if(row.isColumnValuePresent(2))
							{
								this.setFormId((Long)(row.get(2)));
							}
						if(row.isColumnValuePresent(3))
							{
								this.setRecordId((Long)(row.get(3)));
							}
						if(row.isColumnValuePresent(4))
							{
								this.setAuditTime((Long)(row.get(4)));
							}
						if(row.isColumnValuePresent(5))
							{
								this.setWriteOperation((String)(row.get(5)));
							}
						if(row.isColumnValuePresent(6))
							{
								this.setIpAddress((String)(row.get(6)));
							}
						if(row.isColumnValuePresent(7))
							{
								this.setLoginUserId((Long)(row.get(7)));
							}
						if(row.isColumnValuePresent(8))
							{
								this.setMutation((String)(row.get(8)));
							}
						if(row.isColumnValuePresent(9))
							{
								this.setEncryptedMutation((String)(row.get(9)));
							}
						
					}
				
			}
		
		/**
		 * Has an empty body, so calling it has no effect on this entity.
		 */
		public void updateRelations()
			{
			}
		
		/**
		 * Tests one column against fieldValue under an integer condition code: 0 equal, 1 not
		 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For
		 * String columns it also handles 10 starts with, 11 ends with, 12 contains and 13 not
		 * contains. BeanPredicateUtil does each comparison.
		 */
		public boolean evaluate(String fieldName, Object fieldValue, int condition)
			{
				// Each branch has a switch with no default. An unknown field name, or a code with
				// no case such as 2 or 3, or 10 to 13 on a Long column, falls through to the final
				// return false.
				if( "AUDIT_ID".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getAuditId(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getAuditId(),fieldValue);
								case 4 :
									// On Long columns, codes 4 to 7 need fieldValue to be a Long
									// and codes 8 and 9 need a Collection, or the cast throws
									// ClassCastException; codes 0 and 1 pass it uncast. Example:
									// AUDIT_ID with 100L and code 5 returns
									// BeanPredicateUtil.greaterThan(auditId, 100L).
									return BeanPredicateUtil.greaterThanOrEqual(this.getAuditId(),((Long)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getAuditId(),((Long)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getAuditId(),((Long)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getAuditId(),((Long)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getAuditId(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getAuditId(),((Collection)fieldValue));
							}
					}
				else if( "SCOPE_ID".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getScopeId(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getScopeId(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getScopeId(),((Long)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getScopeId(),((Long)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getScopeId(),((Long)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getScopeId(),((Long)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getScopeId(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getScopeId(),((Collection)fieldValue));
							}
					}
				else if( "FORM_ID".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getFormId(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getFormId(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),((Long)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getFormId(),((Long)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),((Long)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getFormId(),((Long)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getFormId(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getFormId(),((Collection)fieldValue));
							}
					}
				else if( "RECORD_ID".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getRecordId(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getRecordId(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getRecordId(),((Long)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getRecordId(),((Long)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getRecordId(),((Long)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getRecordId(),((Long)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getRecordId(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getRecordId(),((Collection)fieldValue));
							}
					}
				else if( "AUDIT_TIME".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getAuditTime(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getAuditTime(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getAuditTime(),((Long)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getAuditTime(),((Long)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getAuditTime(),((Long)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getAuditTime(),((Long)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getAuditTime(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getAuditTime(),((Collection)fieldValue));
							}
					}
				else if( "WRITE_OPERATION".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getWriteOperation(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getWriteOperation(),fieldValue);
								case 4 :
									// On String columns, the ordering codes 4 to 7 and the text
									// codes 10 to 13 need a String fieldValue, so passing a Long
									// here throws ClassCastException.
									return BeanPredicateUtil.greaterThanOrEqual(this.getWriteOperation(),((String)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getWriteOperation(),((String)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getWriteOperation(),((String)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getWriteOperation(),((String)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getWriteOperation(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getWriteOperation(),((Collection)fieldValue));
								case 10 :
									return BeanPredicateUtil.startsWith(this.getWriteOperation(),((String)fieldValue));
								case 11 :
									return BeanPredicateUtil.endsWith(this.getWriteOperation(),((String)fieldValue));
								case 12 :
									return BeanPredicateUtil.contains(this.getWriteOperation(),((String)fieldValue));
								case 13 :
									return BeanPredicateUtil.notContains(this.getWriteOperation(),((String)fieldValue));
							}
					}
				else if( "IP_ADDRESS".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getIpAddress(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getIpAddress(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getIpAddress(),((String)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getIpAddress(),((String)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getIpAddress(),((String)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getIpAddress(),((String)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getIpAddress(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getIpAddress(),((Collection)fieldValue));
								case 10 :
									return BeanPredicateUtil.startsWith(this.getIpAddress(),((String)fieldValue));
								case 11 :
									return BeanPredicateUtil.endsWith(this.getIpAddress(),((String)fieldValue));
								case 12 :
									return BeanPredicateUtil.contains(this.getIpAddress(),((String)fieldValue));
								case 13 :
									return BeanPredicateUtil.notContains(this.getIpAddress(),((String)fieldValue));
							}
					}
				else if( "LOGIN_USER_ID".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getLoginUserId(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getLoginUserId(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getLoginUserId(),((Long)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getLoginUserId(),((Long)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getLoginUserId(),((Long)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getLoginUserId(),((Long)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getLoginUserId(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getLoginUserId(),((Collection)fieldValue));
							}
					}
				else if( "MUTATION".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getMutation(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getMutation(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getMutation(),((String)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getMutation(),((String)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getMutation(),((String)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getMutation(),((String)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getMutation(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getMutation(),((Collection)fieldValue));
								case 10 :
									return BeanPredicateUtil.startsWith(this.getMutation(),((String)fieldValue));
								case 11 :
									return BeanPredicateUtil.endsWith(this.getMutation(),((String)fieldValue));
								case 12 :
									return BeanPredicateUtil.contains(this.getMutation(),((String)fieldValue));
								case 13 :
									return BeanPredicateUtil.notContains(this.getMutation(),((String)fieldValue));
							}
					}
				else if( "ENCRYPTED_MUTATION".equals(fieldName) )
					{
						switch(condition)
							{
								case 0 :
									return BeanPredicateUtil.equal(this.getEncryptedMutation(),fieldValue);
								case 1 :
									return BeanPredicateUtil.notEqual(this.getEncryptedMutation(),fieldValue);
								case 4 :
									return BeanPredicateUtil.greaterThanOrEqual(this.getEncryptedMutation(),((String)fieldValue));
								case 5 :
									return BeanPredicateUtil.greaterThan(this.getEncryptedMutation(),((String)fieldValue));
								case 6 :
									return BeanPredicateUtil.lessThanOrEqual(this.getEncryptedMutation(),((String)fieldValue));
								case 7 :
									return BeanPredicateUtil.lessThan(this.getEncryptedMutation(),((String)fieldValue));
								case 8 :
									return BeanPredicateUtil.in(this.getEncryptedMutation(),((Collection)fieldValue));
								case 9 :
									return BeanPredicateUtil.notIn(this.getEncryptedMutation(),((Collection)fieldValue));
								case 10 :
									return BeanPredicateUtil.startsWith(this.getEncryptedMutation(),((String)fieldValue));
								case 11 :
									return BeanPredicateUtil.endsWith(this.getEncryptedMutation(),((String)fieldValue));
								case 12 :
									return BeanPredicateUtil.contains(this.getEncryptedMutation(),((String)fieldValue));
								case 13 :
									return BeanPredicateUtil.notContains(this.getEncryptedMutation(),((String)fieldValue));
							}
					}
				// Reached for an unrecognized field name or an unlisted condition code, and
				// reports no match rather than an error.
				return false;
			}
		
		/**
		 * Equality depends only on auditId. Two instances with the same id are equal whatever
		 * their other columns hold, and two instances whose ids are both null are also equal.
		 * Because the check uses instanceof, an instance of a subclass can compare equal to a
		 * Record_Audit.
		 */
		public boolean equals(Object object)
			{
				if( object == null )
					{
						return false;
					}
				if(this == object)
					{
						return true;
					}
				
				if( !(object instanceof Record_Audit) )
					{
						return false;
					}
				
				Record_Audit passedRecord_Audit = (Record_Audit)object;
				// When both ids are null, neither branch below fires and the method returns true;
				// when exactly one is null, the mismatch branch returns false.
				boolean isPassedAuditIdNull = ((passedRecord_Audit.getAuditId() )==null);
				boolean isThisAuditIdNull = ((this.auditId)==null);
				if( !isPassedAuditIdNull && !isThisAuditIdNull )
					{
						if( !(passedRecord_Audit.getAuditId() ).equals( this.auditId ) )
							{
								return false;
							}
					}
				else if( isPassedAuditIdNull != isThisAuditIdNull )
					{
						return false;
					}
				return true;
			}
		
		/**
		 * Derives the hash from auditId alone, matching equals, and stores it in the hashCode
		 * field. The stored value is -1 plus the id's hash, so auditId 42 gives 41. A null auditId
		 * returns -1 and stores nothing.
		 */
		public int hashCode()
			{
				if(this.hashCode==-1 && null != this.auditId)
					{
						this.hashCode+=this.auditId.hashCode();
					}
				return this.hashCode;
			}
		
		/**
		 * Prints the table name and then every column as NAME=value in field order, for example
		 * Record_Audit={AUDIT_ID=42,SCOPE_ID=null,...}. Null columns appear as null because
		 * StringBuilder.append prints them that way.
		 */
		public String toString()
			{
				String equal = "=";
				String comma = ",";
				StringBuilder sb = new StringBuilder();
				sb.append(this.getTableNameInDataBase() );
				sb.append(equal);
				sb.append("{");
				sb.append("AUDIT_ID");
					sb.append(equal);
					sb.append(this.getAuditId());
					sb.append(comma);
				sb.append("SCOPE_ID");
					sb.append(equal);
					sb.append(this.getScopeId());
					sb.append(comma);
				sb.append("FORM_ID");
					sb.append(equal);
					sb.append(this.getFormId());
					sb.append(comma);
				sb.append("RECORD_ID");
					sb.append(equal);
					sb.append(this.getRecordId());
					sb.append(comma);
				sb.append("AUDIT_TIME");
					sb.append(equal);
					sb.append(this.getAuditTime());
					sb.append(comma);
				sb.append("WRITE_OPERATION");
					sb.append(equal);
					sb.append(this.getWriteOperation());
					sb.append(comma);
				sb.append("IP_ADDRESS");
					sb.append(equal);
					sb.append(this.getIpAddress());
					sb.append(comma);
				sb.append("LOGIN_USER_ID");
					sb.append(equal);
					sb.append(this.getLoginUserId());
					sb.append(comma);
				sb.append("MUTATION");
					sb.append(equal);
					sb.append(this.getMutation());
					sb.append(comma);
				sb.append("ENCRYPTED_MUTATION");
					sb.append(equal);
					sb.append(this.getEncryptedMutation());
				sb.append("}");
				return sb.toString();
			}
		
		/**
		 * Writes the ten columns in field order, Longs with writeLong and Strings with writeUTF.
		 * The stream carries no column names, so this layout must match readExternal exactly.
		 */
		public void writeExternal(ObjectOutput out) throws IOException
			{
				// each field is preceded by a marker byte: 112 for null, 115 for a value
				if( this.auditId==null )
					{
						out.writeByte(112);
					}
				else
					{
						// A present Long column takes one marker byte plus eight bytes from
						// writeLong; a null column takes only its marker byte.
						out.writeByte(115);
						out.writeLong(this.auditId);
					}
				
				if( this.scopeId==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeLong(this.scopeId);
					}
				
				if( this.formId==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeLong(this.formId);
					}
				
				if( this.recordId==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeLong(this.recordId);
					}
				
				if( this.auditTime==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeLong(this.auditTime);
					}
				
				if( this.writeOperation==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						// writeUTF uses modified UTF-8 with a two-byte length. A String whose
						// encoding exceeds 65535 bytes throws UTFDataFormatException, and the
						// fields written before it remain in the stream.
						out.writeUTF(this.writeOperation);
					}
				
				if( this.ipAddress==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeUTF(this.ipAddress);
					}
				
				if( this.loginUserId==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeLong(this.loginUserId);
					}
				
				if( this.mutation==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeUTF(this.mutation);
					}
				
				if( this.encryptedMutation==null )
					{
						out.writeByte(112);
					}
				else
					{
						out.writeByte(115);
						out.writeUTF(this.encryptedMutation);
					}
			}
		
		/**
		 * Reads the columns back in the order writeExternal wrote them. Only a marker equal to 112
		 * means null, and any other byte is treated as a value marker. A null marker leaves the
		 * field untouched, which is null on a freshly constructed instance.
		 */
		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
			{
				if( in.readByte()!=112 )
					{
						this.auditId=in.readLong();
					}
				
				if( in.readByte()!=112 )
					{
						this.scopeId=in.readLong();
					}
				
				if( in.readByte()!=112 )
					{
						this.formId=in.readLong();
					}
				
				if( in.readByte()!=112 )
					{
						this.recordId=in.readLong();
					}
				
				if( in.readByte()!=112 )
					{
						this.auditTime=in.readLong();
					}
				
				if( in.readByte()!=112 )
					{
						this.writeOperation=in.readUTF();
					}
				
				if( in.readByte()!=112 )
					{
						this.ipAddress=in.readUTF();
					}
				
				if( in.readByte()!=112 )
					{
						// loginUserId sits between ipAddress and mutation in the stream, so it is
						// read here with readLong. Moving a field in one method without the other
						// misaligns every field after it.
						this.loginUserId=in.readLong();
					}
				
				if( in.readByte()!=112 )
					{
						this.mutation=in.readUTF();
					}
				
				if( in.readByte()!=112 )
					{
						this.encryptedMutation=in.readUTF();
					}
				
			}
		
		/**
		 * Each static factory builds a BeanPredicate from the table name, the column name, the
		 * value and the same condition code that evaluate uses; here it is code 0, equality on
		 * AUDIT_ID.
		 */
		public static BeanPredicate auditIdEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,0);
			}
		public static BeanPredicate auditIdGreaterThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,4);
			}
		public static BeanPredicate auditIdGreaterThan(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,5);
			}
		/**
		 * The In and NotIn factories take a List and use codes 8 and 9, which evaluate handles by
		 * casting the value to Collection.
		 */
		public static BeanPredicate auditIdIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,8);
			}
		public static BeanPredicate auditIdLessThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,6);
			}
		public static BeanPredicate auditIdLessThan(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,7);
			}
		public static BeanPredicate auditIdNotEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,1);
			}
		public static BeanPredicate auditIdNotIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_ID",value,9);
			}
		/**
		 * SCOPE_ID factories follow the same code mapping as AUDIT_ID; as a Long column it has no
		 * text-matching variants.
		 */
		public static BeanPredicate scopeIdEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,0);
			}
		public static BeanPredicate scopeIdGreaterThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,4);
			}
		public static BeanPredicate scopeIdGreaterThan(Long value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,5);
			}
		public static BeanPredicate scopeIdIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,8);
			}
		public static BeanPredicate scopeIdLessThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,6);
			}
		public static BeanPredicate scopeIdLessThan(Long value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,7);
			}
		public static BeanPredicate scopeIdNotEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,1);
			}
		public static BeanPredicate scopeIdNotIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","SCOPE_ID",value,9);
			}
		/**
		 * FORM_ID factories use the same codes as the other Long columns: 0, 1 and 4 to 9.
		 */
		public static BeanPredicate formIdEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,0);
			}
		public static BeanPredicate formIdGreaterThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,4);
			}
		public static BeanPredicate formIdGreaterThan(Long value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,5);
			}
		public static BeanPredicate formIdIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,8);
			}
		public static BeanPredicate formIdLessThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,6);
			}
		public static BeanPredicate formIdLessThan(Long value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,7);
			}
		public static BeanPredicate formIdNotEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,1);
			}
		public static BeanPredicate formIdNotIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","FORM_ID",value,9);
			}
		/**
		 * RECORD_ID factories repeat the Long-column pattern, each fixing the column name and code
		 * and leaving only the value to the caller.
		 */
		public static BeanPredicate recordIdEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,0);
			}
		public static BeanPredicate recordIdGreaterThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,4);
			}
		public static BeanPredicate recordIdGreaterThan(Long value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,5);
			}
		public static BeanPredicate recordIdIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,8);
			}
		public static BeanPredicate recordIdLessThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,6);
			}
		public static BeanPredicate recordIdLessThan(Long value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,7);
			}
		public static BeanPredicate recordIdNotEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,1);
			}
		public static BeanPredicate recordIdNotIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","RECORD_ID",value,9);
			}
		/**
		 * AUDIT_TIME factories also pass the Long value through unchanged; range checks combine
		 * two of them, for example GreaterThanOrEqual with code 4 and LessThan with code 7.
		 */
		public static BeanPredicate auditTimeEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,0);
			}
		public static BeanPredicate auditTimeGreaterThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,4);
			}
		public static BeanPredicate auditTimeGreaterThan(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,5);
			}
		public static BeanPredicate auditTimeIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,8);
			}
		public static BeanPredicate auditTimeLessThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,6);
			}
		public static BeanPredicate auditTimeLessThan(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,7);
			}
		public static BeanPredicate auditTimeNotEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,1);
			}
		public static BeanPredicate auditTimeNotIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","AUDIT_TIME",value,9);
			}
		/**
		 * String columns add Contains, EndsWith, NotContains and StartsWith factories, with codes
		 * 12, 11, 13 and 10, matching the text cases in evaluate.
		 */
		public static BeanPredicate writeOperationContains(String value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,12);
			}
		public static BeanPredicate writeOperationEndsWith(String value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,11);
			}
		public static BeanPredicate writeOperationNotContains(String value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,13);
			}
		public static BeanPredicate writeOperationStartsWith(String value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,10);
			}
		/**
		 * The equality factory on a String column uses code 0, which evaluate handles through
		 * BeanPredicateUtil.equal without casting the value.
		 */
		public static BeanPredicate writeOperationEqual(String value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,0);
			}
		public static BeanPredicate writeOperationIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,8);
			}
		public static BeanPredicate writeOperationNotEqual(String value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,1);
			}
		public static BeanPredicate writeOperationNotIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","WRITE_OPERATION",value,9);
			}
		/**
		 * IP_ADDRESS factories follow the String-column pattern, including the four text-matching
		 * codes 10 to 13.
		 */
		public static BeanPredicate ipAddressContains(String value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,12);
			}
		public static BeanPredicate ipAddressEndsWith(String value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,11);
			}
		public static BeanPredicate ipAddressNotContains(String value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,13);
			}
		public static BeanPredicate ipAddressStartsWith(String value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,10);
			}
		public static BeanPredicate ipAddressEqual(String value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,0);
			}
		public static BeanPredicate ipAddressIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,8);
			}
		public static BeanPredicate ipAddressNotEqual(String value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,1);
			}
		public static BeanPredicate ipAddressNotIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","IP_ADDRESS",value,9);
			}
		/**
		 * LOGIN_USER_ID is a Long column, so its factories stop at codes 0, 1 and 4 to 9, like
		 * those for AUDIT_ID.
		 */
		public static BeanPredicate loginUserIdEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,0);
			}
		public static BeanPredicate loginUserIdGreaterThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,4);
			}
		public static BeanPredicate loginUserIdGreaterThan(Long value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,5);
			}
		public static BeanPredicate loginUserIdIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,8);
			}
		public static BeanPredicate loginUserIdLessThanOrEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,6);
			}
		public static BeanPredicate loginUserIdLessThan(Long value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,7);
			}
		public static BeanPredicate loginUserIdNotEqual(Long value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,1);
			}
		public static BeanPredicate loginUserIdNotIn(List<Long> value)
			{
				return new BeanPredicate("Record_Audit","LOGIN_USER_ID",value,9);
			}
		/**
		 * MUTATION factories follow the String-column pattern, with List arguments for In and
		 * NotIn.
		 */
		public static BeanPredicate mutationContains(String value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,12);
			}
		public static BeanPredicate mutationEndsWith(String value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,11);
			}
		public static BeanPredicate mutationNotContains(String value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,13);
			}
		public static BeanPredicate mutationStartsWith(String value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,10);
			}
		public static BeanPredicate mutationEqual(String value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,0);
			}
		public static BeanPredicate mutationIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,8);
			}
		public static BeanPredicate mutationNotEqual(String value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,1);
			}
		public static BeanPredicate mutationNotIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","MUTATION",value,9);
			}
		/**
		 * ENCRYPTED_MUTATION factories are the last group and match the String cases in evaluate
		 * code for code.
		 */
		public static BeanPredicate encryptedMutationContains(String value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,12);
			}
		public static BeanPredicate encryptedMutationEndsWith(String value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,11);
			}
		public static BeanPredicate encryptedMutationNotContains(String value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,13);
			}
		public static BeanPredicate encryptedMutationStartsWith(String value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,10);
			}
		public static BeanPredicate encryptedMutationEqual(String value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,0);
			}
		public static BeanPredicate encryptedMutationIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,8);
			}
		public static BeanPredicate encryptedMutationNotEqual(String value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,1);
			}
		/**
		 * NotIn uses code 9, the negation of the In factory's code 8.
		 */
		public static BeanPredicate encryptedMutationNotIn(List<String> value)
			{
				return new BeanPredicate("Record_Audit","ENCRYPTED_MUTATION",value,9);
			}
	}
