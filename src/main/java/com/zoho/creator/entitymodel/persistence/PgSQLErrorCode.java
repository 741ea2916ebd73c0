/*
 * Maps one row of the PgSQLErrorCode table, with columns ERRORID, ERRORCODE and ERRORMESSAGE, to
 * an entity that lives inside an EntityDataSet. Values come in through update(Row) or
 * update(EntityRow). updateRelations then links ERRORID to a matching AdventNetErrorCode in the
 * same parent data set. The composite key (ERRORID, ERRORCODE) drives getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria, equals and hashCode, while ERRORMESSAGE is plain data. The static
 * factories build BeanPredicates and Joins using the operator codes that evaluate interprets, and
 * writeExternal/readExternal stream the three columns with a marker byte per field.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class PgSQLErrorCode implements Entity, Externalizable
{
	static final long serialVersionUID = 267508700;
	
	public PgSQLErrorCode()
	{
		// -1 marks the hash as not yet computed; hashCode() fills it in lazily on first use.
		hashCode = -1;
	}
	
	public PgSQLErrorCode(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; erroridBean stays null, so the copy must be relinked
	 * through updateRelations against its new data set.
	 */
	public PgSQLErrorCode(EntityDataSet parentDataSet, PgSQLErrorCode srcEntity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.errorid = srcEntity.getErrorid();
		this.errorcode = srcEntity.getErrorcode();
		this.errormessage = srcEntity.getErrormessage();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new PgSQLErrorCode(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "PgSQLErrorCode";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Immutable key over both primary key columns; its hash is computed once in the constructor,
	 * and equality compares both columns.
	 */
	public static class PgSQLErrorCodeEntityKey implements EntityKey
	{
		private final long errorid;
		private final String errorcode;
		private final int hashcode;
		
		/**
		 * Expects exactly two values in pkColumns order, a Long then a String; any other count
		 * throws RuntimeException, and other types throw ClassCastException on the casts.
		 */
		protected PgSQLErrorCodeEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.errorid = (Long) pkColArray[0];
			this.errorcode = (String) pkColArray[1];
			// Hash is -1 plus both column hashes; for errorid 5 and errorcode "A" that is -1 + 5 +
			// 65 = 69. A null errorcode throws NullPointerException here.
			int hashValue = -1;
			hashValue += Long.hashCode(errorid);
			hashValue += errorcode.hashCode();
			hashcode = hashValue;
		}
		
		public PgSQLErrorCodeEntityKey(long errorid, String errorcode)
		{
			this.errorid = errorid;
			this.errorcode = errorcode;
			int hashValue = -1;
			hashValue += Long.hashCode(errorid);
			hashValue += errorcode.hashCode();
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
	  			return false;
			}
			if (this == object)
			{
	  			return true;
			}
			if (!(object instanceof PgSQLErrorCodeEntityKey))
			{
				return false;
			}
			
			PgSQLErrorCodeEntityKey passedEntityKey = (PgSQLErrorCodeEntityKey)object;
		  	if(this.errorid != passedEntityKey.errorid)
			{
				return false;
			}
			
			// Objects.equals lets two null error codes compare equal, unlike the hash computation,
			// which rejects null.
			if(!Objects.equals(this.errorcode, passedEntityKey.errorcode))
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
			// Renders the key as "[errorid,errorcode]", for example "[5,A]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(errorid);
			sb.append(comma);
			sb.append(errorcode);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Carries only the two key columns; ERRORMESSAGE is not set on this row.
		Row row = new Row("PgSQLErrorCode");
		row.set("ERRORID",errorid);
		row.set("ERRORCODE",errorcode);
		return row;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Goes through the varargs constructor, so the two-value count check applies and the
		// values must keep pkColumns order.
		Object[] pkValues = {this.errorid,this.errorcode};
		PgSQLErrorCodeEntityKey key = new PgSQLErrorCodeEntityKey(pkValues);
		return key;
	}
	
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		// Builds ERRORID = errorid and ERRORCODE = errorcode as two criteria joined with and, so a
		// row matches only when both key columns match.
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ERRORIDColumn = new Column("PgSQLErrorCode", "ERRORID");
		pkCriteria = new com.adventnet.ds.query.Criteria(ERRORIDColumn,errorid,0);
		Column ERRORCODEColumn = new Column("PgSQLErrorCode", "ERRORCODE");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(ERRORCODEColumn,errorcode,0));
		return pkCriteria;
	}
	
	/**
	 * Order matters: it matches the key constructor's argument order and the order used in
	 * getRowWithPK.
	 */
	private static String[] pkColumns = {"ERRORID","ERRORCODE"};
	private Long errorid;
	private String errorcode;
	private String errormessage;
	/**
	 * Referenced AdventNetErrorCode, set only by updateRelations or the setter; it is not copied
	 * by the copy constructor and not written by writeExternal.
	 */
	private AdventNetErrorCode erroridBean;
	
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is one of the two key columns, compared
	 * case-sensitively; an empty argument list returns true. For example, isPrimaryKey("ERRORID")
	 * is true, while isPrimaryKey("ERRORID","ERRORMESSAGE") is false.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown column name returns null, which callers cannot tell apart from a column whose
	 * value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("ERRORID".equals(columnName))
		{
			return getErrorid();
		}
		if("ERRORCODE".equals(columnName))
		{
			return getErrorcode();
		}
		if("ERRORMESSAGE".equals(columnName))
		{
			return getErrormessage();
		}
		return null;
	}
	
	public void setErrorid(Long errorid)
	{
		this.errorid = errorid;
	}
	
	public Long getErrorid()
	{
		return this.errorid;
	}
	
	public void setErrorcode(String errorcode)
	{
		this.errorcode = errorcode;
	}
	
	public String getErrorcode()
	{
		return this.errorcode;
	}
	
	public void setErrormessage(String errormessage)
	{
		this.errormessage = errormessage;
	}
	
	public String getErrormessage()
	{
		return this.errormessage;
	}
	
	public void setErroridBean(AdventNetErrorCode erroridBean)
	{
		this.erroridBean = erroridBean;
	}
	
	public AdventNetErrorCode getErroridBean()
	{
		return this.erroridBean;
	}
	
	/**
	 * Combines both equality predicates with allPredicate, so an entity matches only when ERRORID
	 * and ERRORCODE are both equal.
	 */
	public static Predicate getPKPredicate(Long errorid,String errorcode)
	{
		return PredicateUtils.allPredicate(new Predicate[]{erroridEqual(errorid),errorcodeEqual(errorcode)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so the row must come from
		// PgSQLErrorCode.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites all three fields from the row; a value of the wrong type throws
		// ClassCastException.
		setErrorid((Long)row.get("ERRORID"));
		setErrorcode((String)row.get("ERRORCODE"));
		setErrormessage((String)row.get("ERRORMESSAGE"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// Columns are read by position: 0 is ERRORID, 1 is ERRORCODE and 2 is ERRORMESSAGE.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present all three fields are replaced. Otherwise only the present ones
		// are set and the rest keep their current values; for example, a row carrying only index 2
		// changes just the message.
		if(row.allColumnValuesPresent())
		{
			setErrorid((Long)row.get(0));
			setErrorcode((String)row.get(1));
			setErrormessage((String)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setErrorid((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setErrorcode((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setErrormessage((String)row.get(2));
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set, since both lookups and the index update go through it.
	 */
	@Override
	public void updateRelations()
	{
		AdventNetErrorCode pgsqlerrorcodeFkEntity = null;
		// With a null ERRORID, or when no referenced entity is found, erroridBean is left as it
		// was and no relation index entry is made.
		if(errorid != null)
		{
			// When ERRORID alone is AdventNetErrorCode's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(AdventNetErrorCode.isPrimaryKey("ERRORID"))
			{
				AdventNetErrorCode.AdventNetErrorCodeEntityKey key = new AdventNetErrorCode.AdventNetErrorCodeEntityKey(errorid);
				pgsqlerrorcodeFkEntity = (AdventNetErrorCode) parentDataSet.getEntity("AdventNetErrorCode", key);
			}
			else
			{
				BeanPredicate pgsqlerrorcodeFkPredicate = AdventNetErrorCode.erroridEqual(errorid);
				pgsqlerrorcodeFkEntity = (AdventNetErrorCode) parentDataSet.getEntity(pgsqlerrorcodeFkPredicate);
			}
		}
		if(pgsqlerrorcodeFkEntity != null)
		{
			setErroridBean(pgsqlerrorcodeFkEntity);
			// Records the link under "ERRORID" in the parent data set, so the relation can be
			// found from the referenced AdventNetErrorCode side as well.
			parentDataSet.updateRelationIndex(pgsqlerrorcodeFkEntity, this, "ERRORID");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and for the two
	 * string columns also 10 starts with, 11 ends with, 12 contains, 13 not contains. Unknown
	 * columns and unlisted codes (such as 2, 3, or 10 to 13 on ERRORID) fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ERRORID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getErrorid(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getErrorid(), value);
				case 4:
					// Ordering comparisons cast the value to the column type, so a value of
					// another type throws ClassCastException; in and not in expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getErrorid(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getErrorid(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getErrorid(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getErrorid(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getErrorid(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getErrorid(), (Collection) value);
			}
		}
		else if("ERRORCODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getErrorcode(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getErrorcode(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getErrorcode(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getErrorcode(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getErrorcode(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getErrorcode(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getErrorcode(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getErrorcode(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getErrorcode(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getErrorcode(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getErrorcode(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getErrorcode(), (String) value);
			}
		}
		else if("ERRORMESSAGE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getErrormessage(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getErrormessage(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getErrormessage(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getErrormessage(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getErrormessage(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getErrormessage(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getErrormessage(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getErrormessage(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getErrormessage(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getErrormessage(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getErrormessage(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getErrormessage(), (String) value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only ERRORID and ERRORCODE, treating two nulls as equal; rows that differ only in
	 * ERRORMESSAGE are equal, which keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
  			return false;
		}
		
		if (this == object)
		{
  			return true;
		}
		
		if (!(object instanceof PgSQLErrorCode))
		{
			return false;
		}
		
		PgSQLErrorCode passedPgSQLErrorCode = (PgSQLErrorCode)object;
		boolean isPassedErroridNull = (passedPgSQLErrorCode.getErrorid() == null);
		boolean isThisErroridNull = (this.errorid == null);
		if((!isPassedErroridNull) && (!isThisErroridNull))
		{
			if(!passedPgSQLErrorCode.getErrorid().equals(this.errorid))
			{
				return false;
			}
		}
		else if(isPassedErroridNull != isThisErroridNull)
		{
			return false;
		}
		
		boolean isPassedErrorcodeNull = (passedPgSQLErrorCode.getErrorcode() == null);
		boolean isThisErrorcodeNull = (this.errorcode == null);
		if((!isPassedErrorcodeNull) && (!isThisErrorcodeNull))
		{
			if(!passedPgSQLErrorCode.getErrorcode().equals(this.errorcode))
			{
				return false;
			}
		}
		else if(isPassedErrorcodeNull != isThisErrorcodeNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Sums -1 with the hashes of the non-null key columns and caches the result; errorid 5L and
	 * errorcode "A" give -1 + 5 + 65 = 69. With both keys null the result stays -1.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.errorid != null)
			{
				hashCode += this.errorid.hashCode();
			}
			if(this.errorcode != null)
			{
				hashCode += this.errorcode.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces, for example, "PgSQLErrorCode={ERRORID=5,ERRORCODE=A,ERRORMESSAGE=null}".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("ERRORID").append(equal).append(getErrorid()).append(comma);
		sb.append("ERRORCODE").append(equal).append(getErrorcode()).append(comma);
		sb.append("ERRORMESSAGE").append(equal).append(getErrormessage());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value; the field
	 * order must match readExternal exactly. writeUTF rejects strings longer than 65535 encoded
	 * bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.errorid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.errorid);
		}
		if(this.errorcode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.errorcode);
		}
		if(this.errormessage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.errormessage);
		}
	}
	
	/**
	 * Any marker other than 'p' means a value follows. A null field leaves the current value,
	 * which is null on an instance made by the no-arg constructor; parentDataSet and erroridBean
	 * are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.errorid = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.errorcode = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.errormessage = in.readUTF();
		}
	}
	
	/**
	 * Each factory builds a predicate of table, column, value and the operator code that evaluate
	 * interprets, here 0 for equality.
	 */
	public static BeanPredicate erroridEqual(Long errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 0);
	}
	
	public static BeanPredicate erroridGreaterThanOrEqual(Long errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 4);
	}
	
	public static BeanPredicate erroridGreaterThan(Long errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 5);
	}
	
	/**
	 * The list is passed as the Collection for code 8 (in); the NotIn variants use code 9 the same
	 * way.
	 */
	public static BeanPredicate erroridIn(List<Long> errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 8);
	}
	
	public static BeanPredicate erroridLessThanOrEqual(Long errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 6);
	}
	
	public static BeanPredicate erroridLessThan(Long errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 7);
	}
	
	public static BeanPredicate erroridNotEqual(Long errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 1);
	}
	
	public static BeanPredicate erroridNotIn(List<Long> errorid)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORID", errorid, 9);
	}
	
	/**
	 * String-only codes 10 to 13 are offered for ERRORCODE and ERRORMESSAGE but not for ERRORID,
	 * which has no branch for them in evaluate.
	 */
	public static BeanPredicate errorcodeContains(String errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 12);
	}
	
	public static BeanPredicate errorcodeEndsWith(String errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 11);
	}
	
	public static BeanPredicate errorcodeNotContains(String errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 13);
	}
	
	public static BeanPredicate errorcodeStartsWith(String errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 10);
	}
	
	public static BeanPredicate errorcodeEqual(String errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 0);
	}
	
	public static BeanPredicate errorcodeIn(List<String> errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 8);
	}
	
	public static BeanPredicate errorcodeNotEqual(String errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 1);
	}
	
	public static BeanPredicate errorcodeNotIn(List<String> errorcode)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORCODE", errorcode, 9);
	}
	
	public static BeanPredicate errormessageContains(String errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 12);
	}
	
	public static BeanPredicate errormessageEndsWith(String errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 11);
	}
	
	public static BeanPredicate errormessageNotContains(String errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 13);
	}
	
	public static BeanPredicate errormessageStartsWith(String errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 10);
	}
	
	public static BeanPredicate errormessageEqual(String errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 0);
	}
	
	public static BeanPredicate errormessageIn(List<String> errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 8);
	}
	
	public static BeanPredicate errormessageNotEqual(String errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 1);
	}
	
	public static BeanPredicate errormessageNotIn(List<String> errormessage)
	{
		return new BeanPredicate("PgSQLErrorCode", "ERRORMESSAGE", errormessage, 9);
	}
	
	/**
	 * Uses AdventNetErrorCode as the base table and PgSQLErrorCode as the referenced table,
	 * matching ERRORID to ERRORID.
	 */
	public static Join getErroridJoin(int joinType)
	{
		String[] baseColumns = {"ERRORID"};
		String[] refColumns = {"ERRORID"};
		return new Join("AdventNetErrorCode", "PgSQLErrorCode", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same ERRORID match with the roles swapped, so PgSQLErrorCode becomes the base table.
	 */
	public static Join getReversedErroridJoin(int joinType)
	{
		String[] refColumns = {"ERRORID"};
		String[] baseColumns = {"ERRORID"};
		return new Join("PgSQLErrorCode", "AdventNetErrorCode", baseColumns, refColumns, joinType);
	}
	
	public static Join getErroridJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ERRORID"};
		String[] refColumns = {"ERRORID"};
		// A null or empty alias falls back to the plain table name; baseTableAlias applies to
		// AdventNetErrorCode and refTableAlias to PgSQLErrorCode.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AdventNetErrorCode", baseTableAlias) : new Table("AdventNetErrorCode");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("PgSQLErrorCode", refTableAlias) : new Table("PgSQLErrorCode");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedErroridJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ERRORID"};
		String[] baseColumns = {"ERRORID"};
		// In the reversed form, baseTableAlias applies to PgSQLErrorCode and refTableAlias to
		// AdventNetErrorCode, again with a null or empty alias meaning none.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AdventNetErrorCode", refTableAlias) : new Table("AdventNetErrorCode");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("PgSQLErrorCode", baseTableAlias) : new Table("PgSQLErrorCode");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
