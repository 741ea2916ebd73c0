/*
 * Maps one row of the Pmt_Item_Config table, with columns ITEM_CONFIG_ID and PMT_CONFIG_ID, to a
 * bean held by an EntityDataSet. Rows are loaded through the two update overloads. updateRelations
 * then resolves PMT_CONFIG_ID to a Pmt_Config bean through the parent data set and records the
 * link in that set's relation index, so parentDataSet must be set before it is called. Identity
 * rests on ITEM_CONFIG_ID alone, across equals, hashCode, the nested key, the primary-key row and
 * the criteria. Static factories build BeanPredicate filters and Join objects, and evaluate
 * applies the same numeric condition codes in memory.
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

public class Pmt_Item_Config implements Entity, Externalizable {

	static final long serialVersionUID = -1054643790L;
	/**
	 * Cache for hashCode(), where -1 means not yet computed; every constructor resets it to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it.
	 */
	public Pmt_Item_Config() {
		this.hashCode = -1;
	}
	
	
	/**
	 * Key whose equality and hash depend only on the id value, so two keys built from 42 match
	 * each other. The hash is computed once because the id is final; toString gives "[42]".
	 */
	public static class PmtItemConfigEntityKey implements EntityKey {
		private final long itemConfigId;
		private final int hashCode;
		
		
		public PmtItemConfigEntityKey(long itemConfigId) {
			this.itemConfigId = itemConfigId;
			this.hashCode = Long.hashCode(itemConfigId);
		}
		
		
		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			
			if (object == null || (this.getClass() != object.getClass())) {
				return false;
			}
			 
			//long variables cannot be null, hence not checking for null for itemConfigId
			 
			PmtItemConfigEntityKey passedEntityKey = (PmtItemConfigEntityKey) object;
			if ( (itemConfigId != passedEntityKey.itemConfigId) ) {
				return false;
			}
			
			return true;
		}
		
		 @Override
	    public int hashCode() {
		 	return hashCode;
		 }
		 
		 
		 @Override
			public String toString() {
				StringBuilder pkString = new StringBuilder();
				pkString.append("[");
				pkString.append(itemConfigId);
				pkString.append("]");
				
				return pkString.toString();
			}
	}
			
		/**
		 * Binds the new, still empty entity to the data set that will own it and later serve
		 * updateRelations lookups.
		 */
		public Pmt_Item_Config(EntityDataSet parentDataSet) {
			this.parentDataSet = parentDataSet;
			this.hashCode = -1;
		}
		
		/**
		 * <p>A copy constructor that returns a new instance holding the column values of the passed entity.</p>
		 * 
		 * @param parentDataSet
		 *   -The parentDataSet that will contain the new entity
		 *   
		 * @param entity
		 *   -The {@code Pmt_Item_Config} entity to be copied
		 *   
		 */
		
		public Pmt_Item_Config (EntityDataSet parentDataSet, Pmt_Item_Config entity) {
			
			//shallow copy the entity
			Pmt_Item_Config pmt_Item_Config = entity;
			// Only the two ids are taken from the source; pmtConfigIdBean is left null until
			// updateRelations runs, and the hash cache starts fresh.
			this.parentDataSet = parentDataSet;
			this.hashCode = -1;
			this.itemConfigId = pmt_Item_Config.getItemConfigId();
			this.pmtConfigId = pmt_Item_Config.getPmtConfigId();
			
		}
		
		
		@Override
		public Entity getCopy(EntityDataSet parentDataSet) {
			return new Pmt_Item_Config(parentDataSet, this);
		}
	
		@Override
		public String getTableNameInDataBase() {
			return "Pmt_Item_Config";
		}

		@Override
		public EntityDataSet getParentDataSet() {
			return this.parentDataSet;
		}
		
		@Override
		public void setParentDataSet(EntityDataSet parentDataSet) {
			this.parentDataSet = parentDataSet;
		}
		
		@Override
		public EntityKey getPrimaryKey() {
			// Unboxes itemConfigId into the key's long, so calling this while the id is still null
			// throws NullPointerException.
			return (EntityKey) new PmtItemConfigEntityKey(this.itemConfigId);
		}
		
		@Override
		public Row getRowWithPK() {
			Row row = new Row("Pmt_Item_Config");
			row.set("ITEM_CONFIG_ID", this.itemConfigId);
			return row;
		}
		
		@Override
		public Criteria getPrimaryKeyCriteria() {
			Criteria pkCriteria = null;
			
			Column ITEM_CONFIG_IDColumn = new Column("Pmt_Item_Config", "ITEM_CONFIG_ID");
			// Code 0 is the same equality code that the itemConfigIdEqual predicate uses.
			pkCriteria = new Criteria(ITEM_CONFIG_IDColumn, this.itemConfigId, 0);
			
			return pkCriteria;
		}	
    
	/**
	 * Single-column primary key list that getPKColumnDetails returns and isPrimaryKey checks
	 * against.
	 */
	private static String[] pkColumns = {"ITEM_CONFIG_ID"};
	private Long itemConfigId;
	private Long pmtConfigId;
	/**
	 * Resolved parent bean, filled only by updateRelations or the setter; readExternal and the
	 * copy constructor do not fill it, and equals does not read it.
	 */
	private Pmt_Config pmtConfigIdBean;
	
	public static String[] getPKColumnDetails() {
        return pkColumns;
	}
	
	/**
	 * Returns true only when every name given is a key column, so ("ITEM_CONFIG_ID") gives true
	 * and ("ITEM_CONFIG_ID", "PMT_CONFIG_ID") gives false. A call with no names at all gives true.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
	   
           for (int i = 0; i < columnNames.length; i++) {
        	   if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
        		   return false;
        	   }
           }
	   return true;
	}
	
	/**
	 * Column names are matched exactly and case-sensitively; any other name yields null rather
	 * than an error.
	 */
	public Object get(String columnName) {
		if ("ITEM_CONFIG_ID".equals(columnName)) {
			return getItemConfigId();
		}
		else if ("PMT_CONFIG_ID".equals(columnName)) {
			return getPmtConfigId();
		}
		return null;
	}
	
	public void setItemConfigId(Long itemConfigId) {
		this.itemConfigId = itemConfigId;
	}
		
	public Long getItemConfigId() {
		return this.itemConfigId;
	}
	
	public void setPmtConfigId(Long pmtConfigId) {
		this.pmtConfigId = pmtConfigId;
	}
		
	public Long getPmtConfigId() {
		return this.pmtConfigId;
	}
	
	public void setPmtConfigIdBean(Pmt_Config pmtConfigIdBean) {
		this.pmtConfigIdBean = pmtConfigIdBean;
    	
	}
	
	public Pmt_Config getPmtConfigIdBean() {
		return this.pmtConfigIdBean;
	}
	
	public static Predicate getPKPredicate(Long itemConfigId) {
		// Wraps the lone key predicate in an all-of predicate, so callers get the same combined
		// shape as for multi-column keys.
		return PredicateUtils.allPredicate(new Predicate[]{itemConfigIdEqual(itemConfigId)});
	} 

	/**
	 * A null row is ignored and a row from another table is rejected. Both columns are then
	 * written from the row, and the casts assume the stored values are Long.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
    		
    	if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	setItemConfigId((Long)row.get("ITEM_CONFIG_ID"));
    	setPmtConfigId((Long)row.get("PMT_CONFIG_ID"));
    	
	}
	
	/**
	 * Positions 0 and 1 stand for ITEM_CONFIG_ID and PMT_CONFIG_ID, in that order.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
    		return;
    	}

    	if (!row.getTableName().equals(this.getTableNameInDataBase())) {
    		throw new IllegalArgumentException("Table names do not match");
    	}
    	
    	if (row.allColumnValuesPresent()) {
        	this.setItemConfigId((Long) row.get(0));
        	this.setPmtConfigId((Long) row.get(1));
        	
    	}
    	
    	else {
    		// Partial row: only the columns that are present overwrite fields, and absent ones
    		// keep their current values.
    		if (row.isColumnValuePresent(0)) {
	    		this.setItemConfigId((Long) row.get(0));
	    	}
	    	
	    	if (row.isColumnValuePresent(1)) {
	    		this.setPmtConfigId((Long) row.get(1));
	    	}
	    	
    	}
    }
		 

	/**
	 * Does nothing while pmtConfigId is null. When no Pmt_Config is found, any bean that is
	 * already set is kept.
	 */
	public void updateRelations() {
		
		Pmt_Config pmtItemConfigFkEntity = null;
		
		if (this.pmtConfigId != null) {
		
		BeanPredicate pmtItemConfigFkPredicate;
		
		
		// If PMT_CONFIG_ID is Pmt_Config's whole key, a direct key lookup is used; otherwise the
		// data set is searched with an equality predicate.
		if (Pmt_Config.isPrimaryKey("PMT_CONFIG_ID")) {
			Pmt_Config.PmtConfigEntityKey key = new Pmt_Config.PmtConfigEntityKey(this.pmtConfigId);	
			pmtItemConfigFkEntity = (Pmt_Config)this.parentDataSet.getEntity("Pmt_Config", key);
							
		} 
		
		else {
			pmtItemConfigFkPredicate = Pmt_Config.pmtConfigIdEqual(this.pmtConfigId);
			pmtItemConfigFkEntity = (Pmt_Config)this.parentDataSet.getEntity(pmtItemConfigFkPredicate);
							
		}
		
					
		}
		
		if(pmtItemConfigFkEntity != null) {
			this.setPmtConfigIdBean(pmtItemConfigFkEntity);
			// Registers this entity under the found parent in the data set's index for the
			// PMT_CONFIG_ID relation.
			this.parentDataSet.updateRelationIndex(pmtItemConfigFkEntity, this, "PMT_CONFIG_ID");
		}
	}
		         
	/**
	 * Condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code,
	 * or an unknown column, returns false. Codes 4 to 9 cast value to Long or Collection and throw
	 * ClassCastException on other types.
	 */
	public boolean evaluate(String columnName, Object value, int condition) {
		
		if ("ITEM_CONFIG_ID".equals(columnName)) {
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(getItemConfigId(), value);
	    		case 1:
	    			return BeanPredicateUtil.notEqual(getItemConfigId(), value);
	    		case 4:
	    			return BeanPredicateUtil.greaterThanOrEqual(getItemConfigId(), (Long) value);
	    		case 5:
	    			return BeanPredicateUtil.greaterThan(getItemConfigId(), (Long) value);
	    		case 6:
	    			return BeanPredicateUtil.lessThanOrEqual(getItemConfigId(), (Long) value);
	    		case 7:
	    			return BeanPredicateUtil.lessThan(getItemConfigId(), (Long) value);
	    		case 8:
	    			return BeanPredicateUtil.in(getItemConfigId(), (Collection) value);
	    		case 9:
	    			return BeanPredicateUtil.notIn(getItemConfigId(), (Collection) value);
	    		default:
	    			break;
			}
		}
		
		else if ("PMT_CONFIG_ID".equals(columnName)) {
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(getPmtConfigId(), value);
	    		case 1:
	    			return BeanPredicateUtil.notEqual(getPmtConfigId(), value);
	    		case 4:
	    			return BeanPredicateUtil.greaterThanOrEqual(getPmtConfigId(), (Long) value);
	    		case 5:
	    			return BeanPredicateUtil.greaterThan(getPmtConfigId(), (Long) value);
	    		case 6:
	    			return BeanPredicateUtil.lessThanOrEqual(getPmtConfigId(), (Long) value);
	    		case 7:
	    			return BeanPredicateUtil.lessThan(getPmtConfigId(), (Long) value);
	    		case 8:
	    			return BeanPredicateUtil.in(getPmtConfigId(), (Collection) value);
	    		case 9:
	    			return BeanPredicateUtil.notIn(getPmtConfigId(), (Collection) value);
	    		default:
	    			break;
			}
		}
	    return false;
	}

	/**
	 * Compares only itemConfigId. Two entities that both have a null id are equal, so items 7 and
	 * 7 with different pmtConfigId match. The instanceof check also accepts subclasses.
	 */
	public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (this == object) {
            return true;
        } else if (!(object instanceof Pmt_Item_Config)) {
            return false;
        }

        Pmt_Item_Config passedPmt_Item_Config = (Pmt_Item_Config)object;
        
        boolean isPassedItemConfigIdNull = (passedPmt_Item_Config.getItemConfigId() == null);
        boolean isThisItemConfigIdNull = (this.itemConfigId == null);
        
        if (isPassedItemConfigIdNull || isThisItemConfigIdNull) {
        	if (isPassedItemConfigIdNull != isThisItemConfigIdNull) {
        		return false;
        	}
        }
        
        else {
        		if (!(passedPmt_Item_Config.getItemConfigId().equals(this.itemConfigId))) {
            	return false;
    	  }
    	 
    }
        
        return true;
    }   

	/**
	 * Adds the id's hash to the -1 start value. An id of 5 gives Long hash 5 and a cached value of
	 * 4. A null id leaves -1, which is returned and recomputed on each call.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.itemConfigId != null) {
				this.hashCode += this.itemConfigId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example, "Pmt_Item_Config={ITEM_CONFIG_ID=7,PMT_CONFIG_ID=null}".
	 */
	public String toString() {
		StringBuilder sb = null;
		String equal = "=";
		String comma = ",";
		sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		
		sb.append("{");
		sb.append("ITEM_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getItemConfigId());
		sb.append(comma);
		sb.append("PMT_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getPmtConfigId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Format per field, in fixed order: the byte 'p' for null, or the byte 's' followed by the
	 * 8-byte long. readExternal must read the fields in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.itemConfigId == null) {
			out.writeByte('p');
		} 
    	
    	else {
			out.writeByte('s');
			out.writeLong(this.itemConfigId);
		}
		if (this.pmtConfigId == null) {
			out.writeByte('p');
		} 
    	
    	else {
			out.writeByte('s');
			out.writeLong(this.pmtConfigId);
		}
		
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException  {
		// Any marker other than 'p' is taken as a present value. A 'p' leaves the field as it was,
		// which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p') {
			this.itemConfigId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.pmtConfigId = in.readLong();
		}
		
	}
	
	/**
	 * Each factory tags the column with one condition code that evaluate understands, here 0 for
	 * equality.
	 */
	public static BeanPredicate itemConfigIdEqual(Long itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 0);
	}
    
    public static BeanPredicate itemConfigIdGreaterThanOrEqual(Long itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 4);
	}
    
    public static BeanPredicate itemConfigIdGreaterThan(Long itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 5);
	}
    
    
    /**
     * Code 8 expects a collection of ids; evaluate casts the value to Collection for it.
     */
    public static BeanPredicate itemConfigIdIn(List<Long> itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 8);
	}
    
    
    public static BeanPredicate itemConfigIdLessThanOrEqual(Long itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 6);
	}
    
    public static BeanPredicate itemConfigIdLessThan(Long itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 7);
	}	
	
	public static BeanPredicate itemConfigIdNotEqual(Long itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 1);
	}	
	
	public static BeanPredicate itemConfigIdNotIn(List<Long> itemConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "ITEM_CONFIG_ID", itemConfigId, 9);
	}	
	
	public static BeanPredicate pmtConfigIdEqual(Long pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 0);
	}
    
    public static BeanPredicate pmtConfigIdGreaterThanOrEqual(Long pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 4);
	}
    
    public static BeanPredicate pmtConfigIdGreaterThan(Long pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 5);
	}
    
    
    public static BeanPredicate pmtConfigIdIn(List<Long> pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 8);
	}
    
    
    public static BeanPredicate pmtConfigIdLessThanOrEqual(Long pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 6);
	}
    
    public static BeanPredicate pmtConfigIdLessThan(Long pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 7);
	}	
	
	public static BeanPredicate pmtConfigIdNotEqual(Long pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 1);
	}	
	
	public static BeanPredicate pmtConfigIdNotIn(List<Long> pmtConfigId) {
		return new BeanPredicate("Pmt_Item_Config", "PMT_CONFIG_ID", pmtConfigId, 9);
	}	


	
/**
 * Uses Pmt_Config as the base table and Pmt_Item_Config as the referenced table, matched on
 * PMT_CONFIG_ID on both sides.
 */
public static Join getPmtConfigIdJoin(int joinType) {
		
        	String[] baseColumns = {"PMT_CONFIG_ID"};	
            String[] refColumns  = {"PMT_CONFIG_ID"};	
            
            Join join = new Join("Pmt_Config", "Pmt_Item_Config", baseColumns, refColumns, joinType);
            return join; 
	}


	
	/**
	 * Same column match, with the tables swapped so that Pmt_Item_Config is the base table.
	 */
	public static Join getReversedPmtConfigIdJoin(int joinType) {
		
        	String[] refColumns = {"PMT_CONFIG_ID"};	
            String[] baseColumns  = {"PMT_CONFIG_ID"};	
            
            Join join = new Join("Pmt_Item_Config", "Pmt_Config", baseColumns, refColumns, joinType);
            return join; 
	}	
	
	public static Join getPmtConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
        	String[] baseColumns = {"PMT_CONFIG_ID"};	
            String[] refColumns  = {"PMT_CONFIG_ID"};	
            
            
            Table baseTable;
            Table refTable;
            // An alias is applied only when it is non-null and non-empty; otherwise the plain
            // table name is used.
            if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
    			baseTable = new Table("Pmt_Config", baseTableAlias);
    		}
    		else {
    			baseTable = new Table("Pmt_Config");
    		}
    		
    		if(refTableAlias != null && !refTableAlias.isEmpty()) {
    			refTable = new Table("Pmt_Item_Config", refTableAlias);
    		}
    		else {
    			refTable = new Table("Pmt_Item_Config");
    		}        
            Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
            return join; 
	}

	
	/**
	 * Here refTableAlias names the Pmt_Config table and baseTableAlias names the Pmt_Item_Config
	 * table, the reverse of the non-reversed overload.
	 */
	public static Join getReversedPmtConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
        	String[] refColumns = {"PMT_CONFIG_ID"};	
            String[] baseColumns  = {"PMT_CONFIG_ID"};	
            
            Table refTable;
    		if(refTableAlias != null && !refTableAlias.isEmpty()) {
    			refTable = new Table("Pmt_Config", refTableAlias);
    		}
    		else {
    			refTable = new Table("Pmt_Config");
    		}
    		Table baseTable;
    		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
    			baseTable = new Table("Pmt_Item_Config", baseTableAlias);
    		}
    		else {
    			baseTable = new Table("Pmt_Item_Config");
    		}
    		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return join;
	}	
	

}
