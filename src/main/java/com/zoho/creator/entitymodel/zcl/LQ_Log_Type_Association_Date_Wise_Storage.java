/*
 * Holds one row of the LQ_Log_Type_Association_Date_Wise_Storage table, keyed by an association id
 * plus a timestamp and carrying a byte size, and turns that row into and out of persistence Rows,
 * EntityRows and a compact Externalizable form. Data comes in through update, is read back through
 * the getters or get(columnName), and is matched in memory by evaluate against the same comparator
 * codes that the static BeanPredicate factories build. Identity rests only on the two key columns:
 * equals, hashCode, the nested key class, getRowWithPK and getPrimaryKeyCriteria all ignore
 * SIZE_IN_BYTES. updateRelations needs parentDataSet to be set and resolves the owning
 * LQ_Log_Type_Association through it.
 */
package com.zoho.creator.entitymodel.zcl;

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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class LQ_Log_Type_Association_Date_Wise_Storage implements Entity, Externalizable {
	static final long serialVersionUID =  -976060951L;
	/**
	 * Cached entity hash; -1 marks it as not yet computed, and every constructor resets it to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public LQ_Log_Type_Association_Date_Wise_Storage() {
		hashCode = -1;
	}

	public LQ_Log_Type_Association_Date_Wise_Storage(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
    
	/**
	 * Copies only the three column values; associationIdBean is left null, so call updateRelations
	 * again if the copy needs its parent link.
	 */
	public LQ_Log_Type_Association_Date_Wise_Storage(EntityDataSet parentDataSet, LQ_Log_Type_Association_Date_Wise_Storage LQ_Log_Type_Association_Date_Wise_Storage) {
		this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
		this.associationId = LQ_Log_Type_Association_Date_Wise_Storage.getAssociationId();
		this.date = LQ_Log_Type_Association_Date_Wise_Storage.getDate();
		this.sizeInBytes = LQ_Log_Type_Association_Date_Wise_Storage.getSizeInBytes();
	}

	/**
	 * Value key over (associationId, date) used to look entities up in an EntityDataSet; its hash
	 * is fixed at construction.
	 */
	public static class LQLogTypeAssociationDateWiseStorageEntityKey implements EntityKey {
		private final int hashcode;

		private final long associationId;
		private final Timestamp date;

		/**
		 * Expects exactly two values in primary-key order, a Long and then a Timestamp, as
		 * getPrimaryKey passes them; a wrong count throws, and wrong types fail on the cast.
		 */
		protected LQLogTypeAssociationDateWiseStorageEntityKey(Object... pkColArray) {
	        if(pkColArray.length != 2) {
	        	throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	        }
	        this.associationId = (Long) pkColArray[0];
	        this.date = (Timestamp) pkColArray[1];

		    // Hash is -1 + Long.hashCode(id) + date.hashCode(); for id 5 and a date hashing to h
		    // this gives 4 + h, the same value the entity's own hashCode yields for the same
		    // non-null fields.
		    int hashValue = -1;
			hashValue += Long.hashCode(associationId);
		    hashValue += date.hashCode();
			hashcode = hashValue;
		}

	    public LQLogTypeAssociationDateWiseStorageEntityKey(
              final long associationId, final Timestamp date) {
		    this.associationId = associationId;
		    this.date = date;

		    int hashValue = -1;
			hashValue += Long.hashCode(associationId);
			hashValue += date.hashCode();
			hashcode = hashValue;
		}
	    
 		@Override
		public boolean equals(final Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof LQLogTypeAssociationDateWiseStorageEntityKey)) {
				return false;
			}

			final LQLogTypeAssociationDateWiseStorageEntityKey passedEntityKey = (LQLogTypeAssociationDateWiseStorageEntityKey) object;


			// associationId is a primitive long here, so != compares values rather than
			// references.
			if(this.associationId != passedEntityKey.associationId) {
				return false;
			}

			if(!Objects.equals(this.date, passedEntityKey.date)) {
				return false;
			}


			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {
			// Produces "[id,date]", for example "[5,<timestamp text>]".
			final StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			sb.append(leftBrace);
			sb.append(this.associationId);
			sb.append(comma);
			sb.append(this.date);

			sb.append(rightBrace);
			return sb.toString();
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new LQ_Log_Type_Association_Date_Wise_Storage(parentDataSet, this);
	}
	
	@Override
    public String getTableNameInDataBase() {
        return "LQ_Log_Type_Association_Date_Wise_Storage";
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
    	// Order must match the varargs key constructor: id first, then date.
    	Object pkValues[] = {associationId, date };
        return new LQLogTypeAssociationDateWiseStorageEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK() {
        // Only the key columns are set, so this Row identifies the record without carrying
        // SIZE_IN_BYTES.
        Row row = new Row("LQ_Log_Type_Association_Date_Wise_Storage");
        row.set("ASSOCIATION_ID", this.associationId);
        row.set("DATE", this.date);
        return row;
    }
    
    @Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds the conjunction of ASSOCIATION_ID and DATE conditions on this table using the
		// current field values.
		Criteria pkCriteria =  null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ASSOCIATION_IDColumn = new Column("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID");
		pkCriteria = new Criteria(ASSOCIATION_IDColumn, this.associationId, 0);
		Column DATEColumn = new Column("LQ_Log_Type_Association_Date_Wise_Storage","DATE");
		pkCriteria = pkCriteria.and(new Criteria(DATEColumn, this.date, 0));
		return pkCriteria;
	}

	/**
	 * Shared array of key column names; getPKColumnDetails hands out this same array, so changes
	 * made by a caller also change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"ASSOCIATION_ID", "DATE"};

	private Long associationId;
	private Timestamp date;
	private Long sizeInBytes;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column: ("DATE") gives true, ("DATE",
	 * "SIZE_IN_BYTES") gives false, and an empty call gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if("ASSOCIATION_ID".equals(columnName)) {
			return getAssociationId();
		}
		else if("DATE".equals(columnName)) {
			return getDate();
		}
		else if("SIZE_IN_BYTES".equals(columnName)) {
			return getSizeInBytes();
		}

		return null;
	}

	public void setAssociationId(Long associationId) {
		this.associationId = associationId;
	}

	public Long getAssociationId() {
		return this.associationId;
	}
	public void setDate(Timestamp date) {
		this.date = date;
	}

	public Timestamp getDate() {
		return this.date;
	}
	public void setSizeInBytes(Long sizeInBytes) {
		this.sizeInBytes = sizeInBytes;
	}

	public Long getSizeInBytes() {
		return this.sizeInBytes;
	}

	/**
	 * Parent entity resolved by updateRelations; it is neither serialized nor copied by the copy
	 * constructor.
	 */
	private LQ_Log_Type_Association associationIdBean;

	public void setAssociationIdBean(LQ_Log_Type_Association associationIdBean) {
		this.associationIdBean =  associationIdBean;
	}

	public LQ_Log_Type_Association getAssociationIdBean() {
		return this.associationIdBean;
	}

	/**
	 * ANDs the equality predicates on both key columns, so it matches one stored row at most by
	 * key.
	 */
	public static Predicate getPKPredicate( Long associationId,  Timestamp date){
	    return PredicateUtils.allPredicate(new Predicate[] {
		                                        associationIdEqual(associationId),
                                                dateEqual(date)
                                            });
	}

	/**
	 * A null row is ignored; a row from another table throws before any field changes, and each
	 * column value is cast to the field's type.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAssociationId((Long) row.get("ASSOCIATION_ID"));
		setDate((Timestamp) row.get("DATE"));
		setSizeInBytes((Long) row.get("SIZE_IN_BYTES"));
	}

	@Override
	public void update(EntityRow row) throws SQLException{
		if( row != null) {
			if(! row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setAssociationId((Long)row.get(0));
				setDate((Timestamp)row.get(1));
				setSizeInBytes((Long)row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setAssociationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setDate((Timestamp)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setSizeInBytes((Long)row.get(2));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		LQ_Log_Type_Association lQLtAssociationDtStoragesFk1Entity = null;
		if(this.associationId != null){
			if(LQ_Log_Type_Association.isPrimaryKey("ASSOCIATION_ID")){
				EntityKey key = new LQ_Log_Type_Association.LQLogTypeAssociationEntityKey(associationId);
				lQLtAssociationDtStoragesFk1Entity = (LQ_Log_Type_Association) parentDataSet.getEntity("LQ_Log_Type_Association", key);
			}
			else {
				BeanPredicate beanPredicate = LQ_Log_Type_Association.associationIdEqual(this.associationId);
				lQLtAssociationDtStoragesFk1Entity = (LQ_Log_Type_Association) parentDataSet.getEntity(beanPredicate);
			}
		}
		
		if(lQLtAssociationDtStoragesFk1Entity != null) {
			setAssociationIdBean(lQLtAssociationDtStoragesFk1Entity);
			// Records the link in the data set's index as well as on this bean, so both views stay
			// in step.
			this.parentDataSet.updateRelationIndex(lQLtAssociationDtStoragesFk1Entity, this, "ASSOCIATION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if("ASSOCIATION_ID".equals(columnName)) {
			switch(comparator) {
				case 0 : 
				return BeanPredicateUtil.equal(getAssociationId(),value);
				case 1 : 
				return BeanPredicateUtil.notEqual(getAssociationId(),value);
				case 4 : 
				return BeanPredicateUtil.greaterThanOrEqual( getAssociationId(),(Long) value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(getAssociationId(),(Long) value);
				case 6 : 
				return BeanPredicateUtil.lessThanOrEqual(getAssociationId(),(Long) value);
				case 7 : 
				return BeanPredicateUtil.lessThan( getAssociationId(),(Long) value);
				case 8 : 
				return BeanPredicateUtil.in(getAssociationId(),(Collection) value);
				case 9 : 
				return BeanPredicateUtil.notIn(getAssociationId(),(Collection) value);
			}
		}
		else if("DATE".equals(columnName)) {
			switch(comparator) {
				case 0 : 
				return BeanPredicateUtil.equal(getDate(),value);
				case 1 : 
				return BeanPredicateUtil.notEqual(getDate(),value);
				case 4 : 
				return BeanPredicateUtil.greaterThanOrEqual( getDate(),(Timestamp) value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(getDate(),(Timestamp) value);
				case 6 : 
				return BeanPredicateUtil.lessThanOrEqual(getDate(),(Timestamp) value);
				case 7 : 
				return BeanPredicateUtil.lessThan( getDate(),(Timestamp) value);
				case 8 : 
				return BeanPredicateUtil.in(getDate(),(Collection) value);
				case 9 : 
				return BeanPredicateUtil.notIn(getDate(),(Collection) value);
			}
		}
		else if("SIZE_IN_BYTES".equals(columnName)) {
			switch(comparator) {
				case 0 : 
				return BeanPredicateUtil.equal(getSizeInBytes(),value);
				case 1 : 
				return BeanPredicateUtil.notEqual(getSizeInBytes(),value);
				case 4 : 
				return BeanPredicateUtil.greaterThanOrEqual( getSizeInBytes(),(Long) value);
				case 5 : 
				return BeanPredicateUtil.greaterThan(getSizeInBytes(),(Long) value);
				case 6 : 
				return BeanPredicateUtil.lessThanOrEqual(getSizeInBytes(),(Long) value);
				case 7 : 
				return BeanPredicateUtil.lessThan( getSizeInBytes(),(Long) value);
				case 8 : 
				return BeanPredicateUtil.in(getSizeInBytes(),(Collection) value);
				case 9 : 
				return BeanPredicateUtil.notIn(getSizeInBytes(),(Collection) value);
			}
		}
		return false;
	}

	/**
	 * Compares only associationId and date, treating two nulls as equal and one null as different,
	 * which matches the fields hashCode uses; SIZE_IN_BYTES does not count.
	 */
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(object instanceof LQ_Log_Type_Association_Date_Wise_Storage) {
			LQ_Log_Type_Association_Date_Wise_Storage passedLQ_Log_Type_Association_Date_Wise_Storage = (LQ_Log_Type_Association_Date_Wise_Storage) object;

			boolean isPassedAssociationIdNull = (passedLQ_Log_Type_Association_Date_Wise_Storage.getAssociationId() == null);
			boolean isThisAssociationIdNull = (this.associationId == null);
			if( !isPassedAssociationIdNull && ! isThisAssociationIdNull  ) {
				 if( !passedLQ_Log_Type_Association_Date_Wise_Storage.getAssociationId().equals(this.associationId) ) {
					 return false;
				 }
			}
			else if( isPassedAssociationIdNull != isThisAssociationIdNull) {
				return false;
			}

			boolean isPassedDateNull = (passedLQ_Log_Type_Association_Date_Wise_Storage.getDate() == null);
			boolean isThisDateNull = (this.date == null);
			if( !isPassedDateNull && ! isThisDateNull  ) {
				 if( !passedLQ_Log_Type_Association_Date_Wise_Storage.getDate().equals(this.date) ) {
					 return false;
				 }
			}
			else if( isPassedDateNull != isThisDateNull) {
				return false;
			}

			return true;
		}
		return false;
	}

	@Override
	public int hashCode(){
		if(hashCode == -1) {
			if(this.associationId != null) {
				hashCode +=this.associationId.hashCode();
			}
			if(this.date != null) {
				hashCode +=this.date.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("ASSOCIATION_ID").append(equal).append(getAssociationId());
		sb.append(comma);
		sb.append("DATE").append(equal).append(getDate());
		sb.append(comma);
		sb.append("SIZE_IN_BYTES").append(equal).append(getSizeInBytes());
	    sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field as a marker byte, 'p' for null or 's' followed by the value;
	 * parentDataSet, the parent bean and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.associationId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.associationId);
		}
		if(this.date == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeObject(this.date);
		}
		if(this.sizeInBytes == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.sizeInBytes);
		}

	}
	/**
	 * Must read the fields in the same order as writeExternal; any marker other than 'p' means a
	 * value follows, and fields marked null are left as they were.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if( in.readByte() != 'p'){
	    	this.associationId = in.readLong();
		}
		if( in.readByte() != 'p'){
	    	this.date = (Timestamp)in.readObject();
		}
		if( in.readByte() != 'p'){
	    	this.sizeInBytes = in.readLong();
		}

	}

	/**
	 * Code 0 is the one evaluate routes to BeanPredicateUtil.equal; the factories below likewise
	 * pass the code whose case in evaluate runs the named comparison.
	 */
	public static BeanPredicate associationIdEqual(Long associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,0);
	}

    public static BeanPredicate associationIdGreaterThanOrEqual(Long associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,4);
	}

    public static BeanPredicate associationIdGreaterThan(Long associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,5);
	}

    /**
     * The list becomes the Collection that evaluate's in case checks membership against.
     */
    public static BeanPredicate associationIdIn(List<Long> associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,8);
	}

    public static BeanPredicate associationIdLessThanOrEqual(Long associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,6);
	}

    public static BeanPredicate associationIdLessThan(Long associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,7);
	}

    public static BeanPredicate associationIdNotEqual(Long associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,1);
	}

    public static BeanPredicate associationIdNotIn(List<Long> associationId) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","ASSOCIATION_ID", associationId,9);
	}

	public static BeanPredicate dateEqual(Timestamp date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,0);
	}

    public static BeanPredicate dateGreaterThanOrEqual(Timestamp date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,4);
	}

    public static BeanPredicate dateGreaterThan(Timestamp date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,5);
	}

    public static BeanPredicate dateIn(List<Timestamp> date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,8);
	}

    public static BeanPredicate dateLessThanOrEqual(Timestamp date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,6);
	}

    public static BeanPredicate dateLessThan(Timestamp date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,7);
	}

    public static BeanPredicate dateNotEqual(Timestamp date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,1);
	}

    public static BeanPredicate dateNotIn(List<Timestamp> date) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","DATE", date,9);
	}

	public static BeanPredicate sizeInBytesEqual(Long sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,0);
	}

    public static BeanPredicate sizeInBytesGreaterThanOrEqual(Long sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,4);
	}

    public static BeanPredicate sizeInBytesGreaterThan(Long sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,5);
	}

    public static BeanPredicate sizeInBytesIn(List<Long> sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,8);
	}

    public static BeanPredicate sizeInBytesLessThanOrEqual(Long sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,6);
	}

    public static BeanPredicate sizeInBytesLessThan(Long sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,7);
	}

    public static BeanPredicate sizeInBytesNotEqual(Long sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,1);
	}

    public static BeanPredicate sizeInBytesNotIn(List<Long> sizeInBytes) {
		return new BeanPredicate("LQ_Log_Type_Association_Date_Wise_Storage","SIZE_IN_BYTES", sizeInBytes,9);
	}

	/**
	 * Base table is LQ_Log_Type_Association and the referenced table is this one, joined on
	 * ASSOCIATION_ID in both.
	 */
	public static Join getAssociationIdJoin(int joinType) {
		String[] baseColumns = new String[] {"ASSOCIATION_ID"};
		String[] refColumns = new String[] {"ASSOCIATION_ID"};
		return new Join("LQ_Log_Type_Association", "LQ_Log_Type_Association_Date_Wise_Storage", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the two tables swapped, so this table becomes the base side.
	 */
	public static Join getReversedAssociationIdJoin(int joinType) {
		String[] refColumns = new String[] {"ASSOCIATION_ID"};
		String[] baseColumns = new String[] {"ASSOCIATION_ID"};
		return new Join("LQ_Log_Type_Association_Date_Wise_Storage", "LQ_Log_Type_Association", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the table's plain name, so an alias can be given for
	 * either side alone.
	 */
	public static Join getAssociationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"ASSOCIATION_ID"};
		String[] refColumns = new String[] {"ASSOCIATION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("LQ_Log_Type_Association", baseTableAlias) : new Table("LQ_Log_Type_Association");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("LQ_Log_Type_Association_Date_Wise_Storage", refTableAlias) : new Table("LQ_Log_Type_Association_Date_Wise_Storage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Alias rules match the forward version, but here baseTableAlias applies to this table and
	 * refTableAlias to LQ_Log_Type_Association.
	 */
	public static Join getReversedAssociationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"ASSOCIATION_ID"};
		String[] baseColumns = new String[] {"ASSOCIATION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("LQ_Log_Type_Association", refTableAlias) : new Table("LQ_Log_Type_Association");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("LQ_Log_Type_Association_Date_Wise_Storage", baseTableAlias) : new Table("LQ_Log_Type_Association_Date_Wise_Storage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
