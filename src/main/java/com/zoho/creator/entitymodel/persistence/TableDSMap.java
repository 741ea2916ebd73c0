/*
 * Holds one row of the TableDSMap table as an in-memory entity keyed by the pair of TABLENAME and
 * DSNAME strings, and attached to an owning EntityDataSet. Values arrive through either update
 * overload, from a persistence Row or an EntityRow, and leave as a key-only Row, a database
 * Criteria or a TableDSMapEntityKey. The key's equals and hashCode agree with the entity's own.
 * evaluate tests one column against a value by operator code, and the static factories build
 * BeanPredicate objects that carry those same codes. writeExternal and readExternal move both
 * strings as one marker byte plus optional text per field, so the two methods must keep the same
 * field order.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class TableDSMap implements Entity, Externalizable
{
	static final long serialVersionUID = 825127069L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and both setters put it back to -1
	 * so the next call recomputes it.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public TableDSMap()
	{
		hashCode = -1;
	}

	public TableDSMap(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies both key strings from source, which must be non-null, and leaves the cache at -1 so
	 * the copy computes its own hash.
	 */
	public TableDSMap(EntityDataSet parentDataSet, TableDSMap source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.tablename = source.getTablename();
		this.dsname = source.getDsname();
	}

	/**
	 * Immutable key value over the two key columns; its hash is fixed at construction.
	 */
	public static class TableDSMapEntityKey implements EntityKey {
		private final int hashcode;
	
		private final String tablename;
	
		private final String dsname;
	
		/**
		 * Expects exactly the two values in pkColumns order, tablename first. Any other count
		 * throws, and a non-String element fails the cast. Both values must be non-null, since
		 * hashCode is called on each below.
		 */
		protected TableDSMapEntityKey(Object ...pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.tablename =  (String) pkColArray[0];
			this.dsname =  (String) pkColArray[1];
	
			// Same sum as TableDSMap.hashCode when both fields are set, so an entity and its key
			// hash alike. For tablename "a" (hash 97) and dsname "b" (hash 98) this gives -1 + 97
			// + 98 = 194. The int sum wraps silently on overflow.
			int hashValue = -1;
			hashValue += this.tablename.hashCode();
			hashValue += this.dsname.hashCode();
			this.hashcode = hashValue;
		}
	
		public TableDSMapEntityKey(
			String tablename,
			String dsname
		)
		{
			this.tablename = tablename;
			this.dsname = dsname;
			int hashValue = -1;
			hashValue += this.tablename.hashCode();
			hashValue += this.dsname.hashCode();
			this.hashcode = hashValue;
		}
	
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
	        if (this == object)
	        {
	            return true;
	        }
	        if (!(object instanceof TableDSMapEntityKey))
	        {
	            return false;
	        }
	        TableDSMapEntityKey passedEntityKey = (TableDSMapEntityKey) object;
				// Objects.equals treats two nulls as equal, so key equality holds field by field
				// even with null values.
				if(!(Objects.equals(passedEntityKey.tablename,this.tablename))) {
					return false;
				}
				if(!(Objects.equals(passedEntityKey.dsname,this.dsname))) {
					return false;
				}
			return true;
		}
	
		@Override
		public int hashCode() {
			return this.hashcode;
		}
	
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			// Produces text such as [a,b].
			sb.append(leftBrace);			sb.append(this.tablename);
			sb.append(comma);
			sb.append(this.dsname);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * The new entity gets the given data set as its parent, not this entity's parent, and shares
	 * the same immutable strings.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new TableDSMap(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "TableDSMap";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	 /**
	  * Array order must match the varargs key constructor, which reads tablename at index 0 and
	  * dsname at index 1.
	  */
	 public EntityKey getPrimaryKey() {
	  Object[] pkValues =new Object[]{
		this.tablename,
		this.dsname};
	  return new TableDSMapEntityKey(pkValues);
	 }

	 /**
	  * The Row carries only the two key columns, under the same table name that
	  * getTableNameInDataBase returns.
	  */
	 public Row getRowWithPK() {
		 Row row = new Row("TableDSMap");
		 row.set("TABLENAME", (String) this.tablename);
		 row.set("DSNAME", (String) this.dsname);
		return row;
	 }

	 /**
	  * ANDs one criterion per key column, each using comparison code 0, the code that the equality
	  * BeanPredicate factories also pass.
	  */
	 public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
	 	com.adventnet.ds.query.Criteria pkCriteria = null;
	 	Predicate []pkPredicates = new Predicate[2];
		Column TABLENAMEColumn = new Column("TableDSMap","TABLENAME");
		pkCriteria = new com.adventnet.ds.query.Criteria(TABLENAMEColumn,this.tablename,0);
		Column DSNAMEColumn = new Column("TableDSMap","DSNAME");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(DSNAMEColumn,this.dsname,0));
	 	return pkCriteria;
	 }

	 /**
	  * Key column names in the order used by getPrimaryKey, by the EntityRow indexes 0 and 1 in
	  * update, and by the key constructor.
	  */
	 private static String[] pkColumns = {
		 "TABLENAME",
		 "DSNAME"};

	private String tablename;

	private String dsname;

	
	 public static String[] getPKColumnDetails() {
	 	return pkColumns;
	 }

	/**
	 * Returns true only if every given name is a key column. A single key name such as "TABLENAME"
	 * passes without the other, repeats pass, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	 /**
	  * An unknown or null column name returns null, the same result as a key field that is null.
	  */
	 public Object get(String columnName) {
		if("TABLENAME".equals(columnName))
		{
			return this.getTablename();
		}
		if("DSNAME".equals(columnName))
		{
			return this.getDsname();
		}
			return null;
	 }


    /**
     * Resetting the cache matters because this value is part of the hash.
     */
    public void setTablename(String tablename) {
        this.tablename = tablename; 
        this.hashCode = -1;
    }

    public String getTablename() {
        return this.tablename;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname; 
        this.hashCode = -1;
    }

    public String getDsname() {
        return this.dsname;
    }

    /**
     * The combined predicate is true only when both equality predicates hold, which selects one
     * key pair.
     */
    public static Predicate getPKPredicate( 
    	String tablename,
    	String dsname
    )
    {
    	return PredicateUtils.allPredicate(
        	new Predicate[] {	
        		tablenameEqual(tablename),
        		dsnameEqual(dsname)
        	}
        );
    }

    /**
     * A null row is ignored. A table-name mismatch throws before any field changes, and otherwise
     * both fields are overwritten, null values included.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
    	if(row==null)
    	{
    		return;
    	}
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
        this.setTablename(((String)row.get("TABLENAME")));
        this.setDsname(((String)row.get("DSNAME")));

    }

    /**
     * Index 0 is tablename and index 1 is dsname. When only some values are present, only those
     * fields are overwritten and the rest keep their current values.
     */
    public void update(EntityRow  row) throws SQLException {
    	if(row==null)
    	{
    		return;
    	}
    	if(!row.getTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Table names do not match");
    	}
		if(row.allColumnValuesPresent())
		{
			this.setTablename((String) row.get(0));
			this.setDsname((String) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setTablename((String) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setDsname((String) row.get(1));
			}
		}
    }

	public void updateRelations() {
	}


	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Each column branch dispatches on the operator code. For codes 4 to 7 and 10 to 13 the
		// value must be a String, and for 8 and 9 it must be a Collection, or the cast throws
		// ClassCastException. Codes 0 and 1 accept any Object.
		if("TABLENAME".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getTablename(), value);
				}
				case 1: 
				{
					return BeanPredicateUtil.notEqual(this.getTablename(), value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(this.getTablename(), (String) value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTablename(), (String) value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(this.getTablename(), (String) value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTablename(), (String) value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(this.getTablename(), (Collection) value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(this.getTablename(), (Collection) value);
				}
				case 10: 
				{
					return BeanPredicateUtil.startsWith(this.getTablename(), (String) value);
				}
				case 11: 
				{
					return BeanPredicateUtil.endsWith(this.getTablename(), (String) value);
				}
				case 12: 
				{
					return BeanPredicateUtil.contains(this.getTablename(), (String) value);
				}
				case 13: 
				{
					return BeanPredicateUtil.notContains(this.getTablename(), (String) value);
				}
			}
		}
		else if("DSNAME".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getDsname(), value);
				}
				case 1: 
				{
					return BeanPredicateUtil.notEqual(this.getDsname(), value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(this.getDsname(), (String) value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDsname(), (String) value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(this.getDsname(), (String) value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDsname(), (String) value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(this.getDsname(), (Collection) value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(this.getDsname(), (Collection) value);
				}
				case 10: 
				{
					return BeanPredicateUtil.startsWith(this.getDsname(), (String) value);
				}
				case 11: 
				{
					return BeanPredicateUtil.endsWith(this.getDsname(), (String) value);
				}
				case 12: 
				{
					return BeanPredicateUtil.contains(this.getDsname(), (String) value);
				}
				case 13: 
				{
					return BeanPredicateUtil.notContains(this.getDsname(), (String) value);
				}
			}
		}
		// Reached for an unmatched or null column name, or for a code outside the handled cases
		// such as 2 or 3.
		return false;
	}

	
	/**
	 * Compares both key fields, with a null matching only a null. Entities equal here have equal
	 * hashCode results, as hashCode sums the same fields.
	 */
	public boolean equals(Object object){
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(object instanceof TableDSMap)
		{
			TableDSMap passedTableDSMap = (TableDSMap) object;
			{
				boolean isPassedTablenameNull = passedTableDSMap.getTablename()==null;
				boolean isThisTablenameNull = this.tablename==null;
				if(!isPassedTablenameNull && !isThisTablenameNull)
				{
					if(!passedTableDSMap.getTablename().equals(this.tablename))
					{
						return false;
					}
				}
				else if(isPassedTablenameNull != isThisTablenameNull)
				{
					return false;
				}
			}
			{
				boolean isPassedDsnameNull = passedTableDSMap.getDsname()==null;
				boolean isThisDsnameNull = this.dsname==null;
				if(!isPassedDsnameNull && !isThisDsnameNull)
				{
					if(!passedTableDSMap.getDsname().equals(this.dsname))
					{
						return false;
					}
				}
				else if(isPassedDsnameNull != isThisDsnameNull)
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Computed on first call from the values held then, and again after setTablename or setDsname
	 * runs. A null field adds nothing, so with both fields null the result is -1.
	 */
	public int hashCode(){
		if(this.hashCode == -1)
		{
			if(this.tablename != null)
			{
				this.hashCode += this.tablename.hashCode();
			}
			if(this.dsname != null)
			{
				this.hashCode += this.dsname.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Output looks like TableDSMap={TABLENAME=a,DSNAME=b}, and null fields print as "null".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TABLENAME");
		sb.append(equal);
		sb.append(this.getTablename());
		sb.append(comma);
		sb.append("DSNAME");
		sb.append(equal);
		sb.append(this.getDsname());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as one marker byte: 112 for null, or 115 followed by the writeUTF
	 * text. Fields go in the order tablename then dsname, which readExternal reads back in the
	 * same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writing the tablename of Type : String//
		if(this.tablename == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.tablename);
		}

		// Writing the dsname of Type : String//
		if(this.dsname == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.dsname);
		}

	}

	/**
	 * Any marker other than 112 is taken to mean a UTF string follows. On 112 the field is left
	 * unchanged, which is null on an object built with the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reading the tablename of Type : String//
		if(in.readByte() != 112)
		{
			this.tablename = in.readUTF();
		}

		// Reading the dsname of Type : String//
		if(in.readByte() != 112)
		{
			this.dsname = in.readUTF();
		}

	}


	/**
	 * Each tablename factory builds a BeanPredicate for table TableDSMap, column TABLENAME, the
	 * given value and the operator code listed above evaluate. The In and NotIn variants take a
	 * List, which fits evaluate's Collection cast for codes 8 and 9.
	 */
	public static BeanPredicate tablenameContains( 
		String tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", (String) tablename, 12);
	}

	public static BeanPredicate tablenameEndsWith( 
		String tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", (String) tablename, 11);
	}

	public static BeanPredicate tablenameNotContains( 
		String tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", (String) tablename, 13);
	}

	public static BeanPredicate tablenameStartsWith( 
		String tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", (String) tablename, 10);
	}

	public static BeanPredicate tablenameEqual( 
		String tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", (String) tablename, 0);
	}

	public static BeanPredicate tablenameIn( 
		List<String> tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", tablename, 8);
	}

	public static BeanPredicate tablenameNotEqual( 
		String tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", (String) tablename, 1);
	}

	public static BeanPredicate tablenameNotIn( 
		List<String> tablename
	)
	{
		return new BeanPredicate("TableDSMap", "TABLENAME", tablename, 9);
	}

	/**
	 * The dsname factories mirror the tablename ones on column DSNAME, with the same operator
	 * codes.
	 */
	public static BeanPredicate dsnameContains( 
		String dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", (String) dsname, 12);
	}

	public static BeanPredicate dsnameEndsWith( 
		String dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", (String) dsname, 11);
	}

	public static BeanPredicate dsnameNotContains( 
		String dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", (String) dsname, 13);
	}

	public static BeanPredicate dsnameStartsWith( 
		String dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", (String) dsname, 10);
	}

	public static BeanPredicate dsnameEqual( 
		String dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", (String) dsname, 0);
	}

	public static BeanPredicate dsnameIn( 
		List<String> dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", dsname, 8);
	}

	public static BeanPredicate dsnameNotEqual( 
		String dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", (String) dsname, 1);
	}

	public static BeanPredicate dsnameNotIn( 
		List<String> dsname
	)
	{
		return new BeanPredicate("TableDSMap", "DSNAME", dsname, 9);
	}

}
