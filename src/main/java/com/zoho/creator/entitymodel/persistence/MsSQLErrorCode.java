/*
 * Maps one row of the MsSQLErrorCode table, keyed by the pair ERRORID and ERRORCODE, to a bean
 * that an EntityDataSet holds and copies. Values come in from a persistence Row or an EntityRow
 * through the update methods. They go back out as a Row, a Criteria or an entity key built from
 * the two key columns. updateRelations needs ERRORID set and a parent data set attached, since it
 * finds the AdventNetErrorCode with the same ERRORID in that set and links the two. The static
 * factories build BeanPredicate filters and Join objects over the same columns, and evaluate
 * answers those filters for one bean.
 */
package com.zoho.creator.entitymodel.persistence;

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

public class MsSQLErrorCode implements Entity, Externalizable
{
	static final long serialVersionUID = -1736651509L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds the key hashes onto this
	 * starting value.
	 */
	private int hashCode = -1;
	/**
	 * Set by the constructors or setParentDataSet; updateRelations reads entities through it
	 * whenever ERRORID is non-null, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy constructor takes the three column values only, so erroridBean on the copy
		// stays null until updateRelations runs against the new data set.
		return new MsSQLErrorCode(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "MsSQLErrorCode";
	}

	@Override
	public EntityDataSet getParentDataSet ()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey ()
	{
		// Order ERRORID then ERRORCODE matches the key constructor, which casts index 0 to Long
		// and index 1 to Integer and unboxes them into primitives, so both fields must be non-null
		// here.
		Object [] pkValues = {this.errorid ,this.errorcode };
		return new MsSQLErrorCodeEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK()
	{
		// Carries only the two key columns, enough to identify the record without ERRORMESSAGE.
		Row row = new Row("MsSQLErrorCode");
		row.set("ERRORID",this.errorid);
		row.set("ERRORCODE",this.errorcode);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria=null;
		Predicate [] pkPredicates = new Predicate[2];
		Column errorid = new Column("MsSQLErrorCode","ERRORID");
		// Operator 0 is equality, as in the code table above evaluate, and the two conditions are
		// ANDed, so the criteria selects the row whose key pair equals this bean's.
		criteria = new Criteria(errorid,this.errorid,0);
		Column errorcode = new Column("MsSQLErrorCode","ERRORCODE");
		criteria = criteria .and(new Criteria(errorcode,this.errorcode,0));
		return criteria;
	}
	/**
	 * Getters hand out this same array, so a caller that writes into it changes what isPrimaryKey
	 * checks.
	 */
	private static String[] pkColumns = new String[]{"ERRORID","ERRORCODE"};
	public static String [] getPKColumnDetails()
	{
		return	pkColumns;
	}

	/**
	 * True only when every name given is a key column, compared case-sensitively; a call with no
	 * names returns true. Example: isPrimaryKey("ERRORID") is true, while
	 * isPrimaryKey("ERRORID","ERRORMESSAGE") stops at the second name and returns false.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;

	}

	private Long errorid ;

	private Integer errorcode ;

	private String errormessage ;

	/**
	 * Linked AdventNetErrorCode entity, filled by updateRelations or setErroridBean; it takes no
	 * part in equals, hashCode or serialization.
	 */
	private AdventNetErrorCode erroridBean ;

	/**
	 * Composite key holding primitive copies of both key columns, so equality is by value and
	 * cannot be affected by later changes to the bean.
	 */
	public static class MsSQLErrorCodeEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long errorid ;
		private final int errorcode ;
		protected MsSQLErrorCodeEntityKey(Object... pkColArray)
		{
			// A wrong argument count throws before any cast is attempted.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.errorid  =(Long) pkColArray[0];
			this.errorcode =(Integer) pkColArray[1];
			// Hash starts at -1 and adds both component hashes, the same steps as the other
			// constructor, so both ways of building a key agree; errorid 5 and errorcode 3 give -1
			// + 5 + 3 = 7, which also matches the bean's hashCode for those values.
			int hashValue = -1;
			hashValue += Long.hashCode(errorid);
			hashValue += Integer.hashCode(errorcode);
			this.hashcode = hashValue;
		}
		public MsSQLErrorCodeEntityKey(long errorid,int errorcode)
		{
			this.errorid =errorid;
			this.errorcode =errorcode;
			int hashValue = -1;
			hashValue += Long.hashCode(errorid);
			hashValue += Integer.hashCode(errorcode);
			this.hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object) 
			{
				return true;
			}
			if  (!(object instanceof MsSQLErrorCodeEntityKey ))
			{
				return false;
			}
			else 
			{
				MsSQLErrorCodeEntityKey passedEntityKey = (MsSQLErrorCodeEntityKey)object;
				// Primitive comparison, so no null handling is needed in this branch.
				if(this.errorid != passedEntityKey.errorid)
				{
					return false;
				}
				if(this.errorcode != passedEntityKey.errorcode)
				{
					return false;
				}
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the key as [errorid,errorcode], for example [5,3].
		 */
		public String toString()
		{
			StringBuilder sb =new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.errorid );
			sb.append(comma);
			sb.append(this.errorcode );
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Lookup by exact upper-case column name; any other name, including a lower-case one, returns
	 * null instead of throwing.
	 */
	public Object get( String columnName )
	{
		if("ERRORID".equals(columnName))
		{
			return this.getErrorid();
		}
		else if("ERRORCODE".equals(columnName))
		{
			return this.getErrorcode();
		}
		else if("ERRORMESSAGE".equals(columnName))
		{
			return this.getErrormessage();
		}
		return null;
	}

	public MsSQLErrorCode()
	{
		hashCode = -1;
	}
	public MsSQLErrorCode(EntityDataSet parentDataSet)
	{
		this.parentDataSet =parentDataSet;
		hashCode = -1;
	}
	public MsSQLErrorCode ( EntityDataSet parentDataSet,MsSQLErrorCode e)
	{
		this.parentDataSet =parentDataSet;
		this.hashCode = -1;
		this.errorid = e.getErrorid();
		this.errorcode = e.getErrorcode();
		this.errormessage = e.getErrormessage();
	}

	public void setErrorid(Long errorid)
	{
		this.errorid =errorid;
	}

	public Long getErrorid()
	{
		return this.errorid;
	}
	public void setErrorcode(Integer errorcode)
	{
		this.errorcode =errorcode;
	}

	public Integer getErrorcode()
	{
		return this.errorcode;
	}
	public void setErrormessage(String errormessage)
	{
		this.errormessage =errormessage;
	}

	public String getErrormessage()
	{
		return this.errormessage;
	}

	public void setErroridBean ( AdventNetErrorCode erroridBean )
	{
		this.erroridBean = erroridBean;
	}

	public AdventNetErrorCode getErroridBean()
	{
		return this.erroridBean;
	}

	/**
	 * Matches a bean only when both key predicates hold, the in-memory counterpart of
	 * getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long errorid ,Integer errorcode)
	{
		return PredicateUtils.allPredicate( new Predicate[]{erroridEqual(errorid),errorcodeEqual(errorcode)});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged.
		if ( row == null )
		{
			return;
		}
		// The row's original table name is checked first, so a row from another table is rejected
		// before any field changes.
		if ( row.getOriginalTableName().equals( this.getTableNameInDataBase() ) == false )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

		// The casts expect Long, Integer and String values for these columns; a value of another
		// type throws ClassCastException.
		setErrorid((Long)row.get("ERRORID") );
		setErrorcode((Integer)row.get("ERRORCODE") );
		setErrormessage((String)row.get("ERRORMESSAGE") );
	}

	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if ( (row.getTableName().equals( getTableNameInDataBase() ) == false) )
			{
				throw new IllegalArgumentException( "Table names do not match" );
			}
			// With every value present the columns are copied by position 0, 1, 2; otherwise only
			// the present positions are copied, and fields for absent columns keep their current
			// values.
			if (row.allColumnValuesPresent()){
				this.setErrorid((Long)row.get(0));
				this.setErrorcode((Integer)row.get(1));
				this.setErrormessage((String)row.get(2));
			}else{
				if (row.isColumnValuePresent(0)){
					this.setErrorid((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)){
					this.setErrorcode((Integer)row.get(1));
				}
				if (row.isColumnValuePresent(2)){
					this.setErrormessage((String)row.get(2));
				}
			}		}
	}

	public void updateRelations()
	{
		AdventNetErrorCode mssqlerrorcodeFkEntity=null;
		if(errorid!=null)
		{
			// When ERRORID alone is the key of AdventNetErrorCode a direct key lookup is used;
			// otherwise the data set is searched with an ERRORID equality predicate.
			if(AdventNetErrorCode.isPrimaryKey("ERRORID"))
			{
				AdventNetErrorCode.AdventNetErrorCodeEntityKey key = new AdventNetErrorCode.AdventNetErrorCodeEntityKey(this.errorid);
				mssqlerrorcodeFkEntity=(AdventNetErrorCode)this.parentDataSet.getEntity("AdventNetErrorCode",key);
			}
			else
			{
				BeanPredicate mssqlerrorcodeFkPredicate=AdventNetErrorCode.erroridEqual(this.errorid);
				mssqlerrorcodeFkEntity= (AdventNetErrorCode)this.parentDataSet.getEntity(mssqlerrorcodeFkPredicate);
			}
		}
		// With a null ERRORID or no matching entity, the existing erroridBean is left as it was.
		if(mssqlerrorcodeFkEntity!=null)
		{
			this.setErroridBean(mssqlerrorcodeFkEntity);
			// Records the pair in the data set's relation index under column ERRORID, in addition
			// to the link on this bean.
			this.parentDataSet.updateRelationIndex(mssqlerrorcodeFkEntity,this,"ERRORID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		// For the range and set operators, value is cast to the column's type or to Collection, so
		// a value of another type throws ClassCastException; an unknown column or unmatched
		// operator ends at the final return false.
		if("ERRORID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getErrorid(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getErrorid(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrorid(),(Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getErrorid(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrorid(),(Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getErrorid(),(Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getErrorid(),(Collection<?>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getErrorid(),(Collection<?>) value);
				default : 
					break;
			}
		}
		else if("ERRORCODE".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getErrorcode(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getErrorcode(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrorcode(),(Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getErrorcode(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrorcode(),(Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getErrorcode(),(Integer) value);
				case 8 :
					return BeanPredicateUtil.in(this.getErrorcode(),(Collection<?>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getErrorcode(),(Collection<?>) value);
				default : 
					break;
			}
		}
		else if("ERRORMESSAGE".equals(columnName))
		{
			// Only ERRORMESSAGE handles the text operators 10 to 13; for the two key columns those
			// codes reach default and yield false.
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getErrormessage(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getErrormessage(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrormessage(),(String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getErrormessage(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrormessage(),(String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getErrormessage(),(String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getErrormessage(),(Collection<?>) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getErrormessage(),(Collection<?>) value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getErrormessage(),(String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getErrormessage(),(String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getErrormessage(),(String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getErrormessage(),(String) value);
				default : 
					break;
			}
		}
		// Reached for an unknown column name or an operator the column's switch has no case for.
		return false;
	}

	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if  (!(object instanceof MsSQLErrorCode ))
		{
			return false;
		}
		else 
		{
			// Only the two key columns are compared, so beans differing only in ERRORMESSAGE are
			// equal; two nulls count as a match, while one null and one set value do not.
			boolean isPassedErroridNull = ((MsSQLErrorCode)object).getErrorid()== null;
			boolean isThisErroridNull = this.errorid== null;
			if((!isPassedErroridNull)&&(!isThisErroridNull))
			{
				if(!((MsSQLErrorCode)object).getErrorid().equals(this.errorid))
				{
					return false;
				}
			}
			else if(isPassedErroridNull != isThisErroridNull)
			{
					return false;
			}
			boolean isPassedErrorcodeNull = ((MsSQLErrorCode)object).getErrorcode()== null;
			boolean isThisErrorcodeNull = this.errorcode== null;
			if((!isPassedErrorcodeNull)&&(!isThisErrorcodeNull))
			{
				if(!((MsSQLErrorCode)object).getErrorcode().equals(this.errorcode))
				{
					return false;
				}
			}
			else if(isPassedErrorcodeNull != isThisErrorcodeNull)
			{
					return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		// Computed once while the cache still holds -1 and returned unchanged afterwards, so a key
		// field changed after the first call does not alter the result. Null fields add nothing;
		// errorid 5 and errorcode 3 give -1 + 5 + 3 = 7.
		if(this.hashCode == -1)
		{
			if(this.errorid != null)
			{
				this.hashCode += this.errorid.hashCode();
			}
			if(this.errorcode != null)
			{
				this.hashCode += this.errorcode.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Example output: MsSQLErrorCode={ERRORID=5,ERRORCODE=3,ERRORMESSAGE=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ERRORID");
		sb.append(equal);
		sb.append(this.getErrorid());
		sb.append(comma);
		sb.append("ERRORCODE");
		sb.append(equal);
		sb.append(this.getErrorcode());
		sb.append(comma);
		sb.append("ERRORMESSAGE");
		sb.append(equal);
		sb.append(this.getErrormessage());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written in fixed order as a marker byte, 112 for null or 115 followed by the
	 * value, and readExternal must read back in the same order. writeUTF throws
	 * UTFDataFormatException when the encoded message is longer than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.errorid== null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong((this.errorid ));
		}
		if(this.errorcode== null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeInt((this.errorcode ));
		}
		if(this.errormessage== null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeUTF(this.errormessage );
		}

	}
	/**
	 * Any byte other than 112 is taken as a present value. A null marker leaves the field as it
	 * was, which is null on a fresh instance from the no-argument constructor used by
	 * Externalizable.
	 */
	public void readExternal(ObjectInput in ) throws IOException,ClassNotFoundException
	{
		byte nullMarker = 112;
		if(in.readByte() !=  nullMarker){
			this.errorid = in.readLong();
		}
		if(in.readByte() !=  nullMarker){
			this.errorcode = in.readInt();
		}
		if(in.readByte() !=  nullMarker){
			this.errormessage = in.readUTF();
		}

	}

	/**
	 * Each factory tags a BeanPredicate with this table, a column and the operator code that
	 * evaluate switches on; the In and NotIn forms take a List, which evaluate receives as a
	 * Collection.
	 */
	public static BeanPredicate erroridEqual(Long errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,0);
	}
	public static BeanPredicate erroridGreaterThanOrEqual(Long errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,4);
	}
	public static BeanPredicate erroridGreaterThan(Long errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,5);
	}
	public static BeanPredicate erroridIn(List<Long> errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,8);
	}
	public static BeanPredicate erroridLessThanOrEqual(Long errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,6);
	}
	public static BeanPredicate erroridLessThan(Long errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,7);
	}
	public static BeanPredicate erroridNotEqual(Long errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,1);
	}
	public static BeanPredicate erroridNotIn(List<Long> errorid)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORID",errorid,9);
	}
	public static BeanPredicate errorcodeEqual(Integer errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,0);
	}
	public static BeanPredicate errorcodeGreaterThanOrEqual(Integer errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,4);
	}
	public static BeanPredicate errorcodeGreaterThan(Integer errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,5);
	}
	public static BeanPredicate errorcodeIn(List<Integer> errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,8);
	}
	public static BeanPredicate errorcodeLessThanOrEqual(Integer errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,6);
	}
	public static BeanPredicate errorcodeLessThan(Integer errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,7);
	}
	public static BeanPredicate errorcodeNotEqual(Integer errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,1);
	}
	public static BeanPredicate errorcodeNotIn(List<Integer> errorcode)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORCODE",errorcode,9);
	}
	public static BeanPredicate errormessageContains(String errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,12);
	}
	public static BeanPredicate errormessageEndsWith(String errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,11);
	}
	public static BeanPredicate errormessageNotContains(String errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,13);
	}
	public static BeanPredicate errormessageStartsWith(String errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,10);
	}
	public static BeanPredicate errormessageEqual(String errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,0);
	}
	public static BeanPredicate errormessageIn(List<String> errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,8);
	}
	public static BeanPredicate errormessageNotEqual(String errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,1);
	}
	public static BeanPredicate errormessageNotIn(List<String> errormessage)
	{
		return new BeanPredicate("MsSQLErrorCode","ERRORMESSAGE",errormessage,9);
	}
	/**
	 * Joins base table AdventNetErrorCode to MsSQLErrorCode on ERRORID in both tables; the
	 * reversed form swaps base and reference tables.
	 */
	public static Join getErroridJoin( int joinType)
	{
		String [] baseColumns = {"ERRORID"};
		String [] refColumns = {"ERRORID"};
		return new Join("AdventNetErrorCode","MsSQLErrorCode",baseColumns,refColumns,joinType);
	}
	public static Join getReversedErroridJoin( int joinType)
	{
		String [] baseColumns = {"ERRORID"};
		String [] refColumns = {"ERRORID"};
		return new Join("MsSQLErrorCode","AdventNetErrorCode",baseColumns,refColumns,joinType);
	}
	public static Join getErroridJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"ERRORID"};
		String [] refColumns = {"ERRORID"};
		// A null or empty alias falls back to the plain table name, and otherwise the table is
		// created under that alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new  Table("AdventNetErrorCode") : new  Table("AdventNetErrorCode",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new  Table("MsSQLErrorCode") : new  Table("MsSQLErrorCode",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedErroridJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"ERRORID"};
		String [] refColumns = {"ERRORID"};
		// Same alias fallback as the forward join, with MsSQLErrorCode now the base table.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new  Table("MsSQLErrorCode") : new  Table("MsSQLErrorCode",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new  Table("AdventNetErrorCode") : new  Table("AdventNetErrorCode",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
