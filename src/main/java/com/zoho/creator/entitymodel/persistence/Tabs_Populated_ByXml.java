/*
 * Maps one row of the Tabs_Populated_ByXml table, keyed by a single Long TABLE_ID, to an entity
 * object that can be copied between EntityDataSet instances, loaded from a Row or EntityRow, and
 * serialized through Externalizable. The key is built from tableId in three forms:
 * TabsPopulatedByXmlEntityKey, a key-only Row, and a query criterion. Static factories build
 * BeanPredicate objects with an operator code that evaluate answers against tableId.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Tabs_Populated_ByXml implements Entity, Externalizable
{
	static final long serialVersionUID = 817088856L;

	/**
	 * Cached hash; -1 marks it as not yet computed and is also the starting value the id's hash is
	 * added to.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization builds the object through this no-arg constructor before
	 * readExternal fills tableId.
	 */
	public Tabs_Populated_ByXml()
	{
		hashCode = -1;
	}

	public Tabs_Populated_ByXml(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Tabs_Populated_ByXml(EntityDataSet parentDataSet, Tabs_Populated_ByXml source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Copies only tableId and attaches the copy to the given data set; the hash cache restarts
		// at -1.
		this.tableId = source.getTableId();
	}

	/**
	 * Holds tableId as a primitive long, so keys compare by value. Equality also requires exactly
	 * the same class.
	 */
	public static class TabsPopulatedByXmlEntityKey implements EntityKey {
		private final int hashCode;
	
		private final long tableId;
	
	
		public TabsPopulatedByXmlEntityKey(
			long tableId
		)
		{
			this.tableId = tableId;
			// For example, tableId 5 gives hash 5.
			this.hashCode = Long.hashCode(this.tableId);
		}
	
		@Override
		public boolean equals(Object object) {
	        if (this == object) return true;
			if((object == null) || (getClass() != object.getClass())) {
				return false;
			}
	        TabsPopulatedByXmlEntityKey passedEntityKey = (TabsPopulatedByXmlEntityKey) object;
				if(this.tableId != passedEntityKey.tableId) {
					return false;
				}
			return true;
		}
	
		@Override
		public int hashCode() {
			return this.hashCode;
		}
	
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			// Renders as [5] for tableId 5.
			sb.append(leftBrace);			sb.append(this.tableId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Tabs_Populated_ByXml(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Tabs_Populated_ByXml";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	 public EntityKey getPrimaryKey() {
	  // Unboxes tableId into the key's long, so tableId must be set; a null tableId throws
	  // NullPointerException.
	  return new TabsPopulatedByXmlEntityKey(this.tableId);
	 }

	 public Row getRowWithPK() {
		 Row row = new Row("Tabs_Populated_ByXml");
		 row.set("TABLE_ID", (Long) this.tableId);
		return row;
	 }

	 public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
	 	com.adventnet.ds.query.Criteria pkCriteria = null;
		Column TABLE_IDColumn = new Column("Tabs_Populated_ByXml","TABLE_ID");
		// Single criterion on TABLE_ID, using the same table and column names as getRowWithPK.
		pkCriteria = new com.adventnet.ds.query.Criteria(TABLE_IDColumn,this.tableId,0);
	 	return pkCriteria;
	 }

	 private static String[] pkColumns = {
		 "TABLE_ID"};

	private Long tableId;

	
	 public static String[] getPKColumnDetails() {
	 	return pkColumns;
	 }

	public static boolean isPrimaryKey(String ...keys) {
		// True only when every name given is TABLE_ID; a call with no names returns true.
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	 public Object get(String columnName) {
		// Returns tableId for TABLE_ID and null for any other name.
		if("TABLE_ID".equals(columnName))
		{
			return this.getTableId();
		}
			return null;
	 }


    public void setTableId(Long tableId) {
        this.tableId = tableId; 
    }

    public Long getTableId() {
        return this.tableId;
    }

    public static Predicate getPKPredicate( 
    	Long tableId
    )
    {
    	return PredicateUtils.allPredicate(
        	new Predicate[] {	
        		tableIdEqual(tableId)
        	}
        );
    }

    public void update(Row row) throws DataAccessException,IllegalArgumentException {
    	// A null row is ignored and a row from another table throws. Otherwise tableId is
    	// overwritten with the row's value, which must be a Long or null because it is cast.
    	if(row==null)
    	{
    		return;
    	}
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
        this.setTableId(((Long)row.get("TABLE_ID")));

    }

    public void update(EntityRow  row) throws SQLException {
    	if(row==null)
    	{
    		return;
    	}
    	if(!row.getTableName().equals(this.getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Table names do not match");
    	}
		// Position 0 holds TABLE_ID. The two branches differ only when that value is absent, in
		// which case tableId keeps its current value.
		if(row.allColumnValuesPresent())
		{
			this.setTableId((Long) row.get(0));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setTableId((Long) row.get(0));
			}
		}
    }

	public void updateRelations() {
	}


	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Only codes 0, 1 and 4 to 9 are handled; text codes such as 10, and any unknown column,
		// fall through to false. Ordering codes cast value to Long and in/not in cast it to
		// Collection, so other types throw ClassCastException.
		if("TABLE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getTableId(), value);
				}
				case 1: 
				{
					return BeanPredicateUtil.notEqual(this.getTableId(), value);
				}
				case 5: 
				{
					return BeanPredicateUtil.greaterThan(this.getTableId(), (Long) value);
				}
				case 4: 
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableId(), (Long) value);
				}
				case 7: 
				{
					return BeanPredicateUtil.lessThan(this.getTableId(), (Long) value);
				}
				case 6: 
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTableId(), (Long) value);
				}
				case 8: 
				{
					return BeanPredicateUtil.in(this.getTableId(), (Collection) value);
				}
				case 9: 
				{
					return BeanPredicateUtil.notIn(this.getTableId(), (Collection) value);
				}
			}
		}
		return false;
	}

	
	public boolean equals(Object object){
		// Compares tableId alone, with nulls taken into account: two nulls are equal, one null is
		// not, and otherwise Long.equals compares the values.
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(object instanceof Tabs_Populated_ByXml)
		{
			Tabs_Populated_ByXml passedTabs_Populated_ByXml = (Tabs_Populated_ByXml) object;
			{
				boolean isPassedTableIdNull = passedTabs_Populated_ByXml.getTableId()==null;
				boolean isThisTableIdNull = this.tableId==null;
				if(!isPassedTableIdNull && !isThisTableIdNull)
				{
					if(!passedTabs_Populated_ByXml.getTableId().equals(this.tableId))
					{
						return false;
					}
				}
				else if(isPassedTableIdNull != isThisTableIdNull)
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public int hashCode(){
		// Computed once while the cache is -1, by adding the id's hash to -1; for example, tableId
		// 5 gives 4. A null id leaves -1, which is returned on each call. Setters do not reset the
		// cache.
		if(this.hashCode == -1)
		{
			if(this.tableId != null)
			{
				this.hashCode += this.tableId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString(){
		// Produces Tabs_Populated_ByXml={TABLE_ID=5}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TABLE_ID");
		sb.append(equal);
		sb.append(this.getTableId());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// Writing the tableId of Type : Long//
		if(this.tableId == null)
		{
			// Writes marker 112 for null, or 115 followed by the 8-byte long; readExternal reads
			// the same layout.
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.tableId);
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reading the tableId of Type : Long//
		if(in.readByte() != 112)
		{
			// Any marker other than 112 is read as a present id; on 112, tableId stays as
			// constructed.
			this.tableId = in.readLong();
		}

	}


	public static BeanPredicate tableIdEqual( 
		Long tableId
	)
	{
		// Each factory names this table, TABLE_ID, the value and an operator code that evaluate
		// handles. The In and NotIn forms take a list to match the Collection cast in evaluate.
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", (Long) tableId, 0);
	}

	public static BeanPredicate tableIdGreaterThanOrEqual( 
		Long tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", (Long) tableId, 4);
	}

	public static BeanPredicate tableIdGreaterThan( 
		Long tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", (Long) tableId, 5);
	}

	public static BeanPredicate tableIdIn( 
		List<Long> tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", tableId, 8);
	}

	public static BeanPredicate tableIdLessThanOrEqual( 
		Long tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", (Long) tableId, 6);
	}

	public static BeanPredicate tableIdLessThan( 
		Long tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", (Long) tableId, 7);
	}

	public static BeanPredicate tableIdNotEqual( 
		Long tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", (Long) tableId, 1);
	}

	public static BeanPredicate tableIdNotIn( 
		List<Long> tableId
	)
	{
		return new BeanPredicate("Tabs_Populated_ByXml", "TABLE_ID", tableId, 9);
	}

}
