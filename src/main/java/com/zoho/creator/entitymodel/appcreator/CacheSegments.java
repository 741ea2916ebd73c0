/*
 * Holds one CacheSegments table row (SEGMENT_ID, SEGMENT_NAME) as an entity whose identity is the
 * name alone: the primary key, the key criteria, equals and hashCode all use only SEGMENT_NAME.
 * Values come in through the setters, through update from a Row or an EntityRow, or through
 * readExternal. They go out through get, toString, writeExternal and getRowWithPK. evaluate tests
 * one field against a value by numeric operator code, and the static factories build BeanPredicate
 * objects that carry those same codes for the same table and columns.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class CacheSegments implements Entity,Externalizable
{
    static final long serialVersionUID = 1311799854L;//NO I18N
    
    /**Hashcode value to be computed for performance*/
    private int hashCode =-1;/*NO OPTIMIZE*/
        
    /**
     * Not written by writeExternal, so a deserialized object has no parent data set until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
	/**
	 * Externalizable needs a public no-argument constructor to create the object before
	 * readExternal fills its fields.
	 */
	public CacheSegments()
	{
		this.hashCode =-1;
	}
	
	public CacheSegments( EntityDataSet parentSet)
	{
		this.parentDataSet = parentSet;
        this.hashCode =-1;
	}
    
	/**
	 * Copies only the id and the name from obj. The cached hash starts again at -1, so the copy
	 * recomputes it on its first hashCode call.
	 */
	public CacheSegments( EntityDataSet parentSet,CacheSegments obj) {
		this.parentDataSet = parentSet;
        this.hashCode =-1;
		this.segmentId = obj.getSegmentId();
		this.segmentName = obj.getSegmentName();
	}

	/**
	 * Equality and hash depend on the segment name only, so keys taken from two entities with the
	 * same name but different ids are equal.
	 */
	public static class CacheSegmentsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final String segmentName;

		public CacheSegmentsEntityKey(String segmentName) {
			this.segmentName = segmentName;
			// The hash is computed once here. A null segmentName throws NullPointerException, so
			// getPrimaryKey needs a name set first.
			this.hashCode = segmentName.hashCode();
		}
		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			// Comparing getClass means an instance of any subclass is never equal to a key of this
			// exact class.
			if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}
				
			CacheSegmentsEntityKey passedEntityKey = (CacheSegmentsEntityKey) obj;
			 
			if (!Objects.equals(this.segmentName, passedEntityKey.segmentName)) {
				return false;
			}
				
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			builder.append("[");//NO I18N
			builder.append(segmentName);
			builder.append("]");//NO I18N
			return builder.toString();
		}
	}
	
    @Override
    public Entity getCopy(EntityDataSet newParentDataSet) {
		return new CacheSegments(newParentDataSet,this);
	}

    @Override
	public String getTableNameInDataBase() {
		return "CacheSegments";//NO I18N
	}

    @Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

    @Override
	public void setParentDataSet(EntityDataSet newParentDataSet) {
		this.parentDataSet = newParentDataSet;
	}

    @Override
	public EntityKey getPrimaryKey()
	{
		// Builds a new key on each call. Entities with equal names give equal keys.
		return new CacheSegmentsEntityKey(segmentName);
	}

    @Override
	public Row getRowWithPK() {
		// The row holds only SEGMENT_NAME, the single primary key column.
		Row rowWithPK = new Row("CacheSegments");//NO I18N
		rowWithPK.set("SEGMENT_NAME", this.segmentName);
		return rowWithPK;
	}
	@Override
    public Criteria getPrimaryKeyCriteria()
    {
		Criteria pkCriteria = null;
		Column SEGMENT_NAMEColumn = new Column("CacheSegments","SEGMENT_NAME");//NO I18N

		// operator 0 is an equality comparison
		pkCriteria = new Criteria(SEGMENT_NAMEColumn, this.segmentName, 0);
		return pkCriteria;
    }
    
    /**
     * The same array is returned by getPKColumnDetails and read by isPrimaryKey, so a caller that
     * changes its contents changes both.
     */
    private static String[] pkColumns = {"SEGMENT_NAME"};//NO I18N
    
    public static String[] getPKColumnDetails() {
		return pkColumns;
	}
    
    /**
     * Returns true only if every given name is in pkColumns. For example,
     * isPrimaryKey("SEGMENT_NAME") is true and isPrimaryKey("SEGMENT_NAME", "SEGMENT_ID") is
     * false. A call with no arguments returns true.
     */
    public static boolean isPrimaryKey(String... columns)
	{
		for (int i = 0; i < columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
    
    @Override
    public Object get(String key) {
       // Returns null both for an unknown key and for a field that is null, so a caller cannot
       // tell these two cases apart.
       if("SEGMENT_ID".equals(key))//NO I18N
        {
            return this.getSegmentId();
        }
       if("SEGMENT_NAME".equals(key))//NO I18N
        {
            return this.getSegmentName();
        }
        return null;
    }
	
	private Long segmentId;
    
	private String segmentName;
    
    
	public void setSegmentId( Long segmentId )
	{
		this.segmentId = segmentId;
	}
    
    
	public Long getSegmentId(){
		return this.segmentId;
	}
  
	public void setSegmentName( String segmentName )
	{
		this.segmentName = segmentName;
		// The cached hash depends on the name, so changing the name must clear it. setSegmentId
		// needs no reset because the hash ignores the id.
		this.hashCode =-1;
	}
    
    
	public String getSegmentName(){
		return this.segmentName;
	}
    
    /**
     * Wraps the single name-equality predicate in an all-predicate, so it matches exactly when
     * that one predicate does.
     */
    public static Predicate getPKPredicate(String segmentName){
		return PredicateUtils.allPredicate(new Predicate[]{ segmentNameEqual(segmentName)} );
	}
 
     @Override
    public void update(Row row) throws DataAccessException 
    {
        // A null row is ignored and the fields keep their current values.
        if(row == null)
        {
            return;
        }
        else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
           throw new IllegalArgumentException("Tablenames do not match");
        }
		// A column value of another type throws ClassCastException. Setting the name through its
		// setter also clears the cached hash.
		this.setSegmentId( (Long)row.get("SEGMENT_ID") );
		this.setSegmentName( (String)row.get("SEGMENT_NAME") );
    }
    
    @Override
    public void update(EntityRow row) throws SQLException{
        if(row == null)
        {
            return;
        }
        else if(row.getTableName().equals(this.getTableNameInDataBase()) == Boolean.FALSE )
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // column values are read by position: 0 is SEGMENT_ID, 1 is SEGMENT_NAME
        if(row.allColumnValuesPresent())
        {
			this.setSegmentId( (Long)row.get(0) );
			this.setSegmentName( (String)row.get(1) );
        }
        else
        {
            // For a partial row, only the columns that are present are overwritten. Absent columns
            // keep their previous values.
            if(row.isColumnValuePresent(0))
            {
                this.setSegmentId( (Long)row.get(0) );
            }
            if(row.isColumnValuePresent(1))
            {
                this.setSegmentName( (String)row.get(1) );
            }
        }
    }
	@Override
        public void updateRelations() {
        }
        
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String key, Object obj, int operator) {
	// An unknown key or an unhandled operator code returns false. Codes 10 to 13 apply only to
	// SEGMENT_NAME. For SEGMENT_ID such a code falls out of the switch, fails the name check, and
	// reaches the final return false.
	if("SEGMENT_ID".equals(key)) {
		switch(operator) {
			case 0 :
					return BeanPredicateUtil.equal( this.getSegmentId() , obj );
			case 1 :
					return BeanPredicateUtil.notEqual( this.getSegmentId() , obj );
			case 4 :
					// The ordering operators cast obj, so a value that is not a Long throws
					// ClassCastException. Equal and not-equal accept any Object.
					return BeanPredicateUtil.greaterThanOrEqual( this.getSegmentId() , (Long)obj );
			case 5 :
					return BeanPredicateUtil.greaterThan( this.getSegmentId() , (Long)obj );
			case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getSegmentId() , (Long)obj );
			case 7 :
					return BeanPredicateUtil.lessThan( this.getSegmentId() , (Long)obj );
			case 8 :
					// Codes 8 and 9 expect obj to be a Collection of candidate values.
					return  BeanPredicateUtil.in( this.getSegmentId() , (Collection)obj );
			case 9 :
					return  BeanPredicateUtil.notIn( this.getSegmentId() , (Collection)obj );
		}
	}
	if("SEGMENT_NAME".equals(key)) {
		switch(operator) {
			case 0 :
					return BeanPredicateUtil.equal( this.getSegmentName() , obj );
			case 1 :
					return BeanPredicateUtil.notEqual( this.getSegmentName() , obj );
			case 4 :
					// As for the id, ordering and substring operators need obj to be a String.
					return BeanPredicateUtil.greaterThanOrEqual( this.getSegmentName() , (String)obj );
			case 5 :
					return BeanPredicateUtil.greaterThan( this.getSegmentName() , (String)obj );
			case 6 :
					return BeanPredicateUtil.lessThanOrEqual( this.getSegmentName() , (String)obj );
			case 7 :
					return BeanPredicateUtil.lessThan( this.getSegmentName() , (String)obj );
			case 8 :
					return  BeanPredicateUtil.in( this.getSegmentName() , (Collection)obj );
			case 9 :
					return  BeanPredicateUtil.notIn( this.getSegmentName() , (Collection)obj );
			case 10 :
					return BeanPredicateUtil.startsWith( this.getSegmentName() , (String)obj );
			case 11 :
					return BeanPredicateUtil.endsWith( this.getSegmentName() , (String)obj );
			case 12 :
					return BeanPredicateUtil.contains( this.getSegmentName() , (String)obj );
			case 13 :
					return BeanPredicateUtil.notContains( this.getSegmentName() , (String)obj );
		}
	}
	return false;
	}
	@Override
	public boolean equals(Object obj) {
		if( obj == null) 
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
	    	if ( !(obj instanceof CacheSegments) ) 
	    	{
	    		return false;
	    	}
		CacheSegments passedEntity = (CacheSegments)obj;
		// Only the names are compared and the id is ignored. Two names that are both null count as
		// equal. For example, id 1 with name "x" equals id 2 with name "x".
		boolean isPassedEntitySegmentNameNullBool = passedEntity.getSegmentName() == null;/*NO OPTIMIZE*/
		boolean isThisEntitySegmentNameNullBool = this.segmentName == null;
		if(!isPassedEntitySegmentNameNullBool && !isThisEntitySegmentNameNullBool)
		{
			if(!(passedEntity.getSegmentName()).equals(this.segmentName)) 
			{
				return false;
			}			
		}
		else if(isPassedEntitySegmentNameNullBool != isThisEntitySegmentNameNullBool)/*NO OPTIMIZE*/
		{
			return false;
		}
		
		return true;
	}	
	@Override
	public int hashCode() {
		// The result is -1 plus the name's hash. A name whose hash is 97 gives 96, which is then
		// cached. With a null name the value stays -1, so this branch runs on every call and
		// returns -1.
		if(hashCode  == -1 )
		{
			if( this.segmentName !=  null)
				hashCode += this.segmentName.hashCode();/*NO OPTIMIZE*/
		}	   
	    return hashCode ; 
	}
	
	public String toString() {
		// Produces text such as CacheSegments={SEGMENT_ID=5,SEGMENT_NAME=x}, with null fields
		// shown as null.
		String equal = "=";//NO I18N
		String comma = ",";//NO I18N
    	StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
    	sb.append("{");//No I18N
		sb.append("SEGMENT_ID");//No I18N
		sb.append(equal);
		sb.append(this.getSegmentId());
		 sb.append(comma);
		sb.append("SEGMENT_NAME");//No I18N
		sb.append(equal);
		sb.append(this.getSegmentName());
    	sb.append("}");//No I18N
		return sb.toString();
	}
	
	
	// each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
    	// Fields are written in a fixed order, id then name. For example, id 5 with a null name
    	// writes 115, then the 8 bytes of the long, then 112.
    	if(this.segmentId == null)
    	{
    	    out.writeByte(112);
    	}
    	else
    	{
    	    out.writeByte(115);
    	    out.writeLong(this.segmentId);
    	}
    	if(this.segmentName == null)
    	{
    	    out.writeByte(112);
    	}
    	else
    	{
    	    out.writeByte(115);
    	    out.writeUTF(this.segmentName);
    	}
    }
    
    public void readExternal(ObjectInput  in ) throws IOException, ClassNotFoundException{
        // Must read the fields in the order writeExternal wrote them. Any marker other than 112 is
        // read as a present value. After a 112 marker the field is left unchanged, so it stays
        // null on an object made by the no-argument constructor.
        if(in.readByte() != 112)
        {
            this.segmentId = in.readLong();
        }
        if(in.readByte() != 112)
        {
            // readUTF matches the writeUTF call that wrote the name.
            this.segmentName = in.readUTF();
        }
    }
    
    /**
     * Each factory returns a BeanPredicate for this table, a column and a value, using the same
     * operator code that evaluate handles for that comparison.
     */
    public static BeanPredicate segmentIdEqual(Long segmentId)
    {
        return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,0);
    }
        
    public static BeanPredicate segmentIdGreaterThanOrEqual(Long segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,4);
        }
        
        public static BeanPredicate segmentIdGreaterThan(Long segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,5);
        }
        
        /**
         * The in and not-in factories take a list of candidate ids, matching the Collection cast
         * in evaluate.
         */
        public static BeanPredicate segmentIdIn(List<Long> segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,8);
        }
        
        public static BeanPredicate segmentIdLessThanOrEqual(Long segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,6);
        }
        
        public static BeanPredicate segmentIdLessThan(Long segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,7);
        }
        
        public static BeanPredicate segmentIdNotEqual(Long segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,1);
        }
        
        public static BeanPredicate segmentIdNotIn(List<Long> segmentId)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_ID",segmentId,9);
        }
        
        /**
         * The contains, ends-with, not-contains and starts-with factories exist only for the name,
         * since evaluate supports codes 10 to 13 only on SEGMENT_NAME.
         */
        public static BeanPredicate segmentNameContains(String segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,12);
        }
        
        public static BeanPredicate segmentNameEndsWith(String segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,11);
        }
        
        public static BeanPredicate segmentNameNotContains(String segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,13);
        }
        
        public static BeanPredicate segmentNameStartsWith(String segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,10);
        }
        
        public static BeanPredicate segmentNameEqual(String segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,0);
        }
        
        public static BeanPredicate segmentNameIn(List<String> segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,8);
        }
        
        public static BeanPredicate segmentNameNotEqual(String segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,1);
        }
        
        public static BeanPredicate segmentNameNotIn(List<String> segmentName)
        {
            return new BeanPredicate("CacheSegments","SEGMENT_NAME",segmentName,9);
        }
    
}
