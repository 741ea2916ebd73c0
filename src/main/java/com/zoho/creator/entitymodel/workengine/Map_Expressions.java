/*
 * Represents one row of the Map_Expressions table, whose only column, MAP_EXPRESSION_ID, is both
 * its primary key and a reference to the EXPRESSION_ID of an Expressions row. The id enters
 * through the setter, the Row and EntityRow update methods, or readExternal, and leaves through
 * get, toString, writeExternal and the primary key, criteria and row builders. updateRelations
 * must run after the id is set and a parent data set is attached: it resolves the referenced
 * Expressions entity from that data set and records the link there. The static predicate factories
 * and evaluate share one set of condition codes, and the static join builders describe the same
 * link between the two tables for queries.
 */
package com.zoho.creator.entitymodel.workengine;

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

/** 
 * Entity implementation for persistent database table Map_Expressions 
 */

public class Map_Expressions implements Entity , Externalizable {

	static final long serialVersionUID = 460786156L;
	
		
    /**
     * Cached hash value, where -1 means not yet computed; every constructor resets it so that
     * hashCode computes it again.
     */
    private int hashCode = -1;

    /**
     * Data set this entity belongs to, which updateRelations searches for the referenced
     * Expressions entity.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor needed by Externalizable, which creates an empty instance
     * before calling readExternal; the id stays null until it is set.
     */
    public  Map_Expressions ()  { 
      this.hashCode = -1;
    }

    /** 
    * Creates an empty entity belonging to the given parent data set. 
    */
    public Map_Expressions ( EntityDataSet  parentDataSet  )  { 
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
    }

    /** 
    * Creates a copy of the passed entity in the given parent data set.
    */
    public Map_Expressions  (EntityDataSet  parentDataSet, Map_Expressions map_Expressions ) { 
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      // Only the id is copied; the Expressions bean is not, so the copy has no bean until
      // updateRelations runs on it.
      this.mapExpressionId = map_Expressions.getMapExpressionId();
    }

    /**
     * Value key for the id alone, so data sets can look entities up by primary key without
     * comparing whole entities.
     */
    public static class MapExpressionsEntityKey implements EntityKey {
	    private final long mapExpressionId;
	    private final int hashCode;

		public MapExpressionsEntityKey(long mapExpressionId) {
	        this.mapExpressionId = mapExpressionId;
			// Computed once because the id is final; for example, an id of 7 gives a hash of 7.
			hashCode = Long.hashCode(mapExpressionId);
	    }

	    public boolean equals(Object othis) {

	        if (this == othis)  {
              return true;
            }

	        // Requires the exact same class, so a subclass key never equals this one.
	        if (othis != null && getClass() == othis.getClass() ){
		         MapExpressionsEntityKey passedEntityKey = (MapExpressionsEntityKey) othis;
			
			     if(mapExpressionId != passedEntityKey.mapExpressionId){
			         return false;
			     }
	        } else{
			    return false;
			}
			return true;
	     }

	    public int hashCode() {
	        return hashCode;
	    }

		@Override
		public String toString() {
			return "[" + mapExpressionId + "]";
		}

	}
		 
    /** 
    * Returns a copy of this entity belonging to the given parent data set. 
    */
    public Entity getCopy (EntityDataSet parentDataSet) {
        Entity map_ExpressionsCopy = new Map_Expressions (parentDataSet, this);
        return map_ExpressionsCopy;
    }

    /** 
    * Returns the name of the table corresponding to this entity 
    */
    public String  getTableNameInDataBase () {
        return "Map_Expressions";
    }

    /** 
    * Returns the parent data set.
    */
    public EntityDataSet  getParentDataSet () {
        return this.parentDataSet;
    }

    /** 
    * Sets the parent dataset value of this entity. 
    */
    public void setParentDataSet(EntityDataSet  parentDataSet) {
        this.parentDataSet = parentDataSet;
    }



    
    public EntityKey getPrimaryKey ()    {
    	// Unboxes the Long id, so calling this while the id is null throws NullPointerException.
    	return( new MapExpressionsEntityKey( mapExpressionId ));
    }
   
    public Row getRowWithPK()    {
      // Builds a row that holds only the primary key column, enough to identify this record
      // without its other data.
      Row row = new Row("Map_Expressions");
      row.set("MAP_EXPRESSION_ID" , this.getMapExpressionId());
      return row;
    }

   

    public Criteria getPrimaryKeyCriteria()    {
    	Criteria pkCriteria = null;

        Column MAP_EXPRESSION_IDColumn = new Column("Map_Expressions", "MAP_EXPRESSION_ID");
        // Uses condition code 0, the same code that mapExpressionIdEqual passes to BeanPredicate
        // for equality.
        pkCriteria = new Criteria(MAP_EXPRESSION_IDColumn, this.mapExpressionId, 0);

    	return pkCriteria;
    }

    
    
	// Declare Fields and relation fields

    private static String[] pkColumns = { "MAP_EXPRESSION_ID" };
        public static String[] getPKColumnDetails(){
     	    return pkColumns;
     	}

     	/**
     	 * Returns true only if every name given is a key column; with no names at all the loop
     	 * never runs and the result is true, and any name other than MAP_EXPRESSION_ID gives
     	 * false.
     	 */
     	public static boolean isPrimaryKey(String... fields){
		    for (int i = 0 ; i< fields.length ; i++) {
           	    if(! ArrayUtils.contains(pkColumns, fields[i])) {
           	        return false;
           	    }
            }
     	    return true;
        }

	private Long  mapExpressionId;
	private Expressions  mapExpressionIdBean;
	

    /**
     * Column lookup by database name; any name other than MAP_EXPRESSION_ID, including null,
     * returns null.
     */
    public Object get (String columnName) {
        if ("MAP_EXPRESSION_ID".equals(columnName)  ) {
            return getMapExpressionId();
            }
        return null;
    }


	
	
	public void setMapExpressionId (Long  mapExpressionId  ) {
    	this.mapExpressionId =mapExpressionId;
    }

    public Long  getMapExpressionId () {
    	return mapExpressionId;
    }
	
	public void setMapExpressionIdBean (Expressions  mapExpressionIdBean  ) {
    	this.mapExpressionIdBean =mapExpressionIdBean;
    }

    public Expressions  getMapExpressionIdBean () {
    	return mapExpressionIdBean;
    }
	
	public static Predicate getPKPredicate(Long mapExpressionId) {
	    // Wraps the single equality predicate in an all-of predicate; with one member it matches
	    // exactly the entities that the equality matches.
	    return PredicateUtils.allPredicate(new Predicate[]{mapExpressionIdEqual(mapExpressionId)});
    }
	
	
	@Override
    public void update (Row row)throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the entity unchanged.
        if ( row == null ) {
            return;
        }
        // Checks the row's original table name, so a row from another table is rejected rather
        // than read under the wrong column names.
        if (! row.getOriginalTableName().equals(getTableNameInDataBase()) ) {

            throw new IllegalArgumentException("Tablenames do not match");
        }
        

        
        // The stored value is cast to Long, so a row holding another type for this column throws
        // ClassCastException.
        setMapExpressionId((Long)row.get("MAP_EXPRESSION_ID")); //No I18N
        
    }
	
	public void update(EntityRow row) throws SQLException {
		if ( row == null ) {
            return;
        }
        if (! row.getTableName().equals(getTableNameInDataBase()) ) {
           throw new IllegalArgumentException("Table names do not match");
        }
        // Both branches set the id from position 0, so the id changes only when that column value
        // is present and otherwise keeps its old value.
        if(row.allColumnValuesPresent()){
            setMapExpressionId((Long)row.get(0));
        }
        else if(row.isColumnValuePresent(0) ){
        	setMapExpressionId((Long)row.get(0));
        }       
	}
	
		
		
    public void updateRelations()  {
      // updating lookup relations
	  Expressions mapExpressionsFkEntity = null;

		
		// With a null id nothing is looked up and the bean keeps its old value.
		if(mapExpressionId != null) {
            // Uses a direct key lookup when EXPRESSION_ID is the key of Expressions, and otherwise
            // falls back to matching a predicate against the data set's entities.
            if(Expressions.isPrimaryKey("EXPRESSION_ID")){
                Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(mapExpressionId);
                mapExpressionsFkEntity = (Expressions)parentDataSet.getEntity("Expressions" , key);
            } else {
            	BeanPredicate mapExpressionsFkPredicate = Expressions.expressionIdEqual(mapExpressionId);
            	mapExpressionsFkEntity = (Expressions)parentDataSet.getEntity(mapExpressionsFkPredicate); 
            }
	    }
				
		// When no Expressions entity is found, the bean is left as it was and no relation index
		// entry is made.
		if (mapExpressionsFkEntity != null) {
			setMapExpressionIdBean(mapExpressionsFkEntity);
			// Records the link under the MAP_EXPRESSION_ID column so that the data set can find
			// this entity from the referenced Expressions entity.
			parentDataSet.updateRelationIndex(mapExpressionsFkEntity, this, "MAP_EXPRESSION_ID"); // No I18N
		}
    }



    /**
    * Evaluates the property that satisfies the condition specifed in the predicate
    */
    public boolean evaluate( String propertyName , Object value  , int condition ) {            
        // Any other property name, and any condition code not listed below (such as 2 or 3), gives
        // false.
        if("MAP_EXPRESSION_ID".equals(propertyName)){
    		switch( condition ) {

                case 0:
                    return BeanPredicateUtil.equal(getMapExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMapExpressionId(), value);
                case 4:
                    // Range conditions cast value to Long, so passing another number type throws
                    // ClassCastException rather than returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMapExpressionId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMapExpressionId(), (Long)value);
    			case 8:
                    // Codes 8 and 9 expect a Collection of ids, matching what mapExpressionIdIn
                    // and mapExpressionIdNotIn pass in.
                    return BeanPredicateUtil.in(getMapExpressionId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getMapExpressionId(),(Collection)value);

                default:
                    break;
            }      	
        }
        return false;
    }

    


    @Override
    public boolean equals (Object object) {
        if ( object == null ) {
            return false;
        }
        if (this == object ) {
            return true;
        }
        if ( ! (object instanceof Map_Expressions ) ) {
            return false;
        }
        Map_Expressions passedMap_Expressions = (Map_Expressions) object;

        boolean isPassedMapExpressionIdNull = passedMap_Expressions.getMapExpressionId() == null;
        boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
        // Two null ids count as equal and a null id never equals a non-null one; for example, ids
        // 5 and 5 are equal, and null and 5 are not.
        if(isPassedMapExpressionIdNull || isThisMapExpressionIdNull) {
            if (isPassedMapExpressionIdNull != (isThisMapExpressionIdNull )) {
                return false;
            }
        }
        else if (! passedMap_Expressions.getMapExpressionId().equals(this.mapExpressionId))  {
            return false;
        }

        
        return true;
    }

    @Override
    public int hashCode(){
        // Computed on the first call and then kept, so changing the id afterwards does not change
        // the returned value; for example, an id of 5 gives -1 + 5 = 4, and a null id leaves -1.
        if (this.hashCode == -1) {
            if (this.mapExpressionId != null) {
                this.hashCode = this.hashCode + this.mapExpressionId.hashCode();
            	}

            }
        return this.hashCode;
    }

    @Override
    public String toString(){
        // Produces text such as Map_Expressions={MAP_EXPRESSION_ID=42}, or MAP_EXPRESSION_ID=null
        // when no id is set.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("MAP_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getMapExpressionId());
        sb.append("}");

        return sb.toString();
        }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes a one-byte marker followed by the id only when one is present: a null id takes
        // one byte, while an id of 42 takes the marker plus eight bytes, nine in all.
        if (this.mapExpressionId == null) {
            out.writeByte('p'); // No I18N
            } else {
            out.writeByte('s'); // No I18N
            out.writeLong(mapExpressionId.longValue());

            }

        }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read in the same order that writeExternal wrote; after the marker 'p' nothing
        // follows and the id stays null as set by the no-argument constructor.
        if (in.readByte() == 'p') { // No I18N
        } else {
            this.mapExpressionId = Long.valueOf(in.readLong());
            }

        }

    
				
    /** 
    * Returns the predicate with MapExpressionId =  mapExpressionId as condition.
    */
    public static BeanPredicate  mapExpressionIdEqual (Long mapExpressionId ) { 
    	// Condition codes passed here match the cases in evaluate: 0 equal, 1 not equal, 4 greater
    	// or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId, 0); 

        return bPred;
    }
				
					
    /** 
    * Returns the predicate with MapExpressionId >=  mapExpressionId as condition.
    */
    public static BeanPredicate  mapExpressionIdGreaterThanOrEqual (Long mapExpressionId  ) { 
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 4); 

        return bPred;
    }
				
    /** 
    * Returns the predicate with MapExpressionId >  mapExpressionId as condition.
    */
    public static BeanPredicate  mapExpressionIdGreaterThan (Long mapExpressionId  ) { 
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 5); 

        return bPred;
    }
				
    /** 
    * Returns the predicate with MapExpressionId IN  mapExpressionId. 
    */
    public static BeanPredicate  mapExpressionIdIn (List<Long> mapExpressionId) {
    	// Passes the whole list as the value, and evaluate casts it to a Collection for the
    	// membership test.
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 8); 
        
        return bPred;
    }
				
    /** 
    * Returns the predicate with MapExpressionId <=  mapExpressionId as condition.
    */
    public static BeanPredicate  mapExpressionIdLessThanOrEqual (Long mapExpressionId ) { 
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 6); 

        return bPred;
    }
				
    /** 
    * Returns the predicate with MapExpressionId <  mapExpressionId as condition.
    */
    public static BeanPredicate  mapExpressionIdLessThan (Long mapExpressionId ) { 
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 7); 

        return bPred;
    }
				
    /** 
    * Returns the predicate with MapExpressionId != mapExpressionId as condition.
    */
    public static BeanPredicate  mapExpressionIdNotEqual (Long mapExpressionId ) { 
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 1); 

        return bPred;
    }
				
    /** 
    * Returns the predicate with MapExpressionId NOT IN  mapExpressionId. 
    */
    public static BeanPredicate  mapExpressionIdNotIn (List<Long> mapExpressionId) {
    	BeanPredicate bPred = new BeanPredicate("Map_Expressions" , "MAP_EXPRESSION_ID", mapExpressionId , 9); 
        
        return bPred;
    }
				
    /** 
    * Returns the join object representing a join between  Expressions table with Map_Expressions
    */
    public static Join getMapExpressionIdJoin(int type) {
        // Expressions is the base table joined on its EXPRESSION_ID to
        // Map_Expressions.MAP_EXPRESSION_ID; type is passed to Join unchanged.
        String[] baseColumns = {"EXPRESSION_ID"}; //No I18N
        String[] referedColumns = {"MAP_EXPRESSION_ID"}; //No I18N
        Join join = new Join("Expressions","Map_Expressions", baseColumns, referedColumns, type); //No I18N

        return join;
    }

    /** 
    * Returns the join object representing a join between Map_Expressions table with Expressions
    */
    public static Join getReversedMapExpressionIdJoin(int type) {
        String[] referedColumns = {"EXPRESSION_ID"}; //No I18N
        String[] baseColumns = {"MAP_EXPRESSION_ID"}; //No I18N
        // Same column pairing as getMapExpressionIdJoin but with Map_Expressions as the base
        // table.
        Join join = new Join("Map_Expressions","Expressions", baseColumns, referedColumns, type); //No I18N

        return join;
    }

    /** 
    * Returns the join object representing a join between  Expressions table with Map_Expressions
    */
    public static Join getMapExpressionIdJoin(int type ,String  ExpressionsTableAlias, String Map_ExpressionsTableAlias ) {
        String[] baseColumns = {"EXPRESSION_ID"}; //No I18N
        String[] referedColumns = {"MAP_EXPRESSION_ID"}; //No I18N
        Table table1 = null;
        // A null or empty alias falls back to the plain table name, so callers may pass either
        // when they want no alias.
        if(ExpressionsTableAlias==null||ExpressionsTableAlias.isEmpty()){
            table1 = new Table("Expressions");
        }
        else{
            table1 = new Table("Expressions", ExpressionsTableAlias); //No I18N
        }
        Table table2 = null;
        if(Map_ExpressionsTableAlias==null||Map_ExpressionsTableAlias.isEmpty()){
            table2 = new Table("Map_Expressions");
        }
        else{
            table2 = new Table("Map_Expressions", Map_ExpressionsTableAlias); //No I18N
        }
        Join join = new Join(table1, table2, baseColumns, referedColumns, type);

        return join;
    }

    /** 
    * Returns the join object representing a join between Map_Expressions table with Expressions
    */
    public static Join getReversedMapExpressionIdJoin(int type ,String  Map_ExpressionsTableAlias, String ExpressionsTableAlias ) {
        String[] referedColumns = {"EXPRESSION_ID"}; //No I18N
        String[] baseColumns = {"MAP_EXPRESSION_ID"}; //No I18N
        Table table1 = null;
        if(ExpressionsTableAlias==null||ExpressionsTableAlias.isEmpty()){
            table1 = new Table("Expressions");
        }
        else{
            table1 = new Table("Expressions", ExpressionsTableAlias); //No I18N
        }
        Table table2 = null;
        if(Map_ExpressionsTableAlias==null||Map_ExpressionsTableAlias.isEmpty()){
            table2 = new Table("Map_Expressions");
        }
        else{
            table2 = new Table("Map_Expressions", Map_ExpressionsTableAlias); //No I18N
        }
        // table2 (Map_Expressions) is passed first so that it is the base table here, matching
        // baseColumns.
        Join join = new Join(table2, table1, baseColumns, referedColumns, type);

        return join;
    }
				
	
}
