/*
 * Holds one row of the Decimal_DataObj_Expr table as an entity that can be loaded from Row or
 * EntityRow objects, filtered in memory and written to or read from a byte stream. The row has an
 * expression id, object, table and column names, and an IS_ORIGINAL flag. The update methods fill
 * the five column fields; updateRelations then uses the id to find the matching
 * Decimal_Expressions entity in the parent data set and record the link, so parentDataSet must be
 * set before it runs. Identity rests on DECIMAL_EXPRESSION_ID alone: equals, hashCode, the nested
 * key class and the primary-key Row and Criteria all use only that column. Static factories build
 * BeanPredicate filters with the same operator codes that evaluate interprets, and the Join
 * builders link this table to Decimal_Expressions on that shared column.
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

public class Decimal_DataObj_Expr implements Entity, Externalizable{
   
    /**
     * Java serialization checks this against the value recorded in a stream, so changing it makes
     * streams written before the change unreadable.
     */
    static final long serialVersionUID = -292556447L;
    /**
     * A value of -1 means the hash has not been computed yet; hashCode fills it lazily and the
     * constructors reset it.
     */
    private int hashCode = -1;
    /**
     * The data set this entity belongs to; updateRelations looks up and indexes the referenced
     * Decimal_Expressions entity through it.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable needs a public no-argument constructor; readExternal then fills the column
     * fields, and parentDataSet stays null until setParentDataSet is called.
     */
    public Decimal_DataObj_Expr() {
        hashCode = -1;
    }
    
    public Decimal_DataObj_Expr(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the five column values but not decimalExpressionIdBean, so the copy has no linked
     * Decimal_Expressions entity until updateRelations runs against the new parent data set.
     */
    public Decimal_DataObj_Expr(EntityDataSet parentDataSet,Decimal_DataObj_Expr decimalDataObjExpr) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        decimalExpressionId = decimalDataObjExpr.getDecimalExpressionId();
        objectName = decimalDataObjExpr.getObjectName();
        tableName = decimalDataObjExpr.getTableName();
        columnName = decimalDataObjExpr.getColumnName();
        isOriginal = decimalDataObjExpr.getIsOriginal();
        
    }
    
    /**
     * Lookup key made from the id alone; getClass is compared in equals, so a key of another class
     * never matches even if it holds the same id.
     */
    public static class DecimalDataObjExprEntityKey implements EntityKey{
        
        private final int hashCode;
        private final long decimalExpressionId;
        
        public DecimalDataObjExprEntityKey(long decimalExpressionId){
            this.decimalExpressionId = decimalExpressionId;
            // The fields are final, so the hash is computed once here and hashCode just returns
            // it.
            this.hashCode = Long.hashCode(decimalExpressionId ); 
        }
        
        @Override
        public boolean equals(Object object) {
            if(this == object){
                return true;
            }
            
            if(object == null || getClass() != object.getClass()){
                return false;
            }
            DecimalDataObjExprEntityKey passedEntityKey = (DecimalDataObjExprEntityKey) object;
            
            if(this.decimalExpressionId != passedEntityKey.decimalExpressionId){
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
            // Renders the id in brackets; for example, id 42 gives "[42]".
            return "["+decimalExpressionId+"]";
        }
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copying constructor, so the returned entity is attached to the given
        // data set but carries no related bean.
        return new Decimal_DataObj_Expr(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Decimal_DataObj_Expr";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    @Override
    public EntityKey getPrimaryKey() {
        // The Long id is unboxed into the key's long, so it must be set before this is called.
        return new DecimalDataObjExprEntityKey(this.decimalExpressionId);
    }
    
    @Override
    public Row getRowWithPK(){
        // Only the key column is set on the row, which is enough to address this record without
        // any other column values.
        Row row = new Row( "Decimal_DataObj_Expr" );
        row.set( "DECIMAL_EXPRESSION_ID" , this.decimalExpressionId );
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null; 
        Column DECIMAL_EXPRESSION_IDColumn = new Column( "Decimal_DataObj_Expr" , "DECIMAL_EXPRESSION_ID" );
        // Matches the stored DECIMAL_EXPRESSION_ID against this entity's id with comparator 0.
        pkCriteria = new Criteria( DECIMAL_EXPRESSION_IDColumn, this.decimalExpressionId, 0 );
        return pkCriteria;
    }
    

	
	
	
	/**
	 * This table's key is the single column DECIMAL_EXPRESSION_ID; isPrimaryKey and
	 * getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
															"DECIMAL_EXPRESSION_ID",
	};
	
	
		
	
	private Long decimalExpressionId;
	private String objectName;
	private String tableName;
	private String columnName;
	private Boolean isOriginal;
	/**
	 * The related Decimal_Expressions entity, set by updateRelations; it is not copied,
	 * serialized, compared or included in toString.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	
	/**
	 * Returns the static array itself rather than a copy, and isPrimaryKey reads that same array.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true when every name given is a key column. For example, ("DECIMAL_EXPRESSION_ID")
	 * gives true, while ("DECIMAL_EXPRESSION_ID", "OBJECT_NAME") fails at the second name and
	 * gives false. A call with no names skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Maps a database column name to its getter, with case-sensitive matching. An unknown name and
	 * a known column whose value is unset both return null, so callers cannot tell them apart.
	 */
	@Override
	public Object get(String columnName){
		
		if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
			return getDecimalExpressionId();
                }
		else if ("OBJECT_NAME".equals(columnName)) {
			return getObjectName();
                }
		else if ("TABLE_NAME".equals(columnName)) {
			return getTableName();
                }
		else if ("COLUMN_NAME".equals(columnName)) {
			return getColumnName();
                }
		else if ("IS_ORIGINAL".equals(columnName)) {
			return getIsOriginal();
                }
		return null;
	}
	
	
		
	
	
	public void setDecimalExpressionId(Long decimalExpressionId){
		this.decimalExpressionId = decimalExpressionId;
	}
	public Long getDecimalExpressionId(){
		return this.decimalExpressionId;
	}
	
	public void setObjectName(String objectName){
		this.objectName = objectName;
	}
	public String getObjectName(){
		return this.objectName;
	}
	
	public void setTableName(String tableName){
		this.tableName = tableName;
	}
	public String getTableName(){
		return this.tableName;
	}
	
	public void setColumnName(String columnName){
		this.columnName = columnName;
	}
	public String getColumnName(){
		return this.columnName;
	}
	
	public void setIsOriginal(Boolean isOriginal){
		this.isOriginal = isOriginal;
	}
	public Boolean getIsOriginal(){
		return this.isOriginal;
	}
	
	/**
	 * updateRelations normally calls this; nothing checks that the bean's id matches
	 * decimalExpressionId.
	 */
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean){
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}
	public Decimal_Expressions getDecimalExpressionIdBean(){
		return this.decimalExpressionIdBean;
	}
	
	
	
	/**
	 * Wraps the one equality predicate in an all-of predicate, so it passes exactly when
	 * DECIMAL_EXPRESSION_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{
			decimalExpressionIdEqual(decimalExpressionId)
		});
	}
	
	
	
	/**
	 * A null row is ignored; otherwise all five columns are read by name and overwrite the fields,
	 * including with null when the row holds no value.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if ( row == null ) {
			return;
		}
		// Compares with case-sensitive equals, so a row from any other table is rejected before
		// any field changes.
		if ( ! row.getOriginalTableName().equals(getTableNameInDataBase()) ) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each cast expects the row to hold Long, String or Boolean values; a row holding other
		// types throws ClassCastException partway through, leaving earlier fields already changed.
		setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		setObjectName((String)row.get("OBJECT_NAME"));
		setTableName((String)row.get("TABLE_NAME"));
		setColumnName((String)row.get("COLUMN_NAME"));
		setIsOriginal((Boolean)row.get("IS_ORIGINAL"));
		
	}
	
	/**
	 * Reads columns by position: 0 to 4 map to DECIMAL_EXPRESSION_ID, OBJECT_NAME, TABLE_NAME,
	 * COLUMN_NAME and IS_ORIGINAL, the order that get and toString also use. A null row is
	 * ignored.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
                if(row != null){
                    if(!row.getTableName().equals(this.getTableNameInDataBase())){
                        throw new IllegalArgumentException("Table names do not match");
                    }
                    // With every column present, all fields are replaced at once; otherwise only
                    // the present columns are copied, so a partial row patches this entity and
                    // leaves the other fields as they were.
                    if(row.allColumnValuesPresent()){
                        setDecimalExpressionId((Long)row.get(0));
                        setObjectName((String)row.get(1));
                        setTableName((String)row.get(2));
                        setColumnName((String)row.get(3));
                        setIsOriginal((Boolean)row.get(4));
                    }
                    else{
                        if(row.isColumnValuePresent(0)){
                            setDecimalExpressionId((Long)row.get(0));
                        }
                        if(row.isColumnValuePresent(1)){
                            setObjectName((String)row.get(1));
                        }
                        if(row.isColumnValuePresent(2)){
                            setTableName((String)row.get(2));
                        }
                        if(row.isColumnValuePresent(3)){
                            setColumnName((String)row.get(3));
                        }
                        if(row.isColumnValuePresent(4)){
                            setIsOriginal((Boolean)row.get(4));
                        }
                    }
                }
		
	}
	
		/**
		 * Resolves the referenced Decimal_Expressions entity from parentDataSet using this
		 * entity's id. When the id is null, no lookup is made and any existing bean link stays as
		 * it is.
		 */
		@Override
		public void updateRelations(){
			Decimal_Expressions decimalDataobjExprFkEntity = null;
			if( decimalExpressionId != null ){
					// If DECIMAL_EXPRESSION_ID alone is the other table's key, a direct key lookup
					// is used; otherwise the entity is found by matching an equality predicate on
					// that column.
					if( Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID") ){
						Decimal_Expressions.DecimalExpressionsEntityKey key = new  Decimal_Expressions.DecimalExpressionsEntityKey(this.decimalExpressionId);
						decimalDataobjExprFkEntity = (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions", key);
					}
					else{       
						BeanPredicate decimalDataobjExprFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(this.decimalExpressionId);
						decimalDataobjExprFkEntity = (Decimal_Expressions)parentDataSet.getEntity(decimalDataobjExprFkPredicate);
					}
			}
			// When no entity is found, the previous bean and relation index are left untouched
			// rather than cleared.
			if( decimalDataobjExprFkEntity != null ){
				setDecimalExpressionIdBean(decimalDataobjExprFkEntity);
				parentDataSet.updateRelationIndex(decimalDataobjExprFkEntity, this, "DECIMAL_EXPRESSION_ID");
			}
		}
	
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int operator){
		
		
		// Chooses the column by exact name, then the comparison by operator code, and returns that
		// comparison's result. The value's expected type depends on the operator: any object for 0
		// and 1, the column's own type for ordering and text tests, and a Collection for 8 and 9.
		if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
		    switch (operator) {
		    	case 0 : return BeanPredicateUtil.equal(getDecimalExpressionId(), value);
		    	case 1 : return BeanPredicateUtil.notEqual(getDecimalExpressionId(), value);
		    	// The value is cast to Long, so passing for example an Integer with operator 4
		    	// throws ClassCastException instead of returning false.
		    	case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(), (Long) value);
		    	case 5 : return BeanPredicateUtil.greaterThan(getDecimalExpressionId(), (Long) value);
		    	case 6 : return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(), (Long) value);
		    	case 7 : return BeanPredicateUtil.lessThan(getDecimalExpressionId(), (Long) value);
		    	case 8 : return BeanPredicateUtil.in(getDecimalExpressionId(), (Collection) value);
		    	case 9 : return BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection) value);
		    }
		} 
		
		else if ("OBJECT_NAME".equals(columnName)) {
		    switch (operator) {
		    	case 0 : return BeanPredicateUtil.equal(getObjectName(), value);
		    	case 1 : return BeanPredicateUtil.notEqual(getObjectName(), value);
		    	case 4 : return BeanPredicateUtil.greaterThanOrEqual(getObjectName(), (String) value);
		    	case 5 : return BeanPredicateUtil.greaterThan(getObjectName(), (String) value);
		    	case 6 : return BeanPredicateUtil.lessThanOrEqual(getObjectName(), (String) value);
		    	case 7 : return BeanPredicateUtil.lessThan(getObjectName(), (String) value);
		    	case 8 : return BeanPredicateUtil.in(getObjectName(), (Collection) value);
		    	case 9 : return BeanPredicateUtil.notIn(getObjectName(), (Collection) value);
		    	// Text tests 10 to 13 exist only for the three string columns; the id and
		    	// IS_ORIGINAL branches have no case for them.
		    	case 10 : return BeanPredicateUtil.startsWith(getObjectName(), (String) value);
		    	case 11 : return BeanPredicateUtil.endsWith(getObjectName(), (String) value);
		    	case 12 : return BeanPredicateUtil.contains(getObjectName(), (String) value);
		    	case 13 : return BeanPredicateUtil.notContains(getObjectName(), (String) value);
		    }
		} 
		
		else if ("TABLE_NAME".equals(columnName)) {
		    switch (operator) {
		    	case 0 : return BeanPredicateUtil.equal(getTableName(), value);
		    	case 1 : return BeanPredicateUtil.notEqual(getTableName(), value);
		    	case 4 : return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String) value);
		    	case 5 : return BeanPredicateUtil.greaterThan(getTableName(), (String) value);
		    	case 6 : return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String) value);
		    	case 7 : return BeanPredicateUtil.lessThan(getTableName(), (String) value);
		    	case 8 : return BeanPredicateUtil.in(getTableName(), (Collection) value);
		    	case 9 : return BeanPredicateUtil.notIn(getTableName(), (Collection) value);
		    	case 10 : return BeanPredicateUtil.startsWith(getTableName(), (String) value);
		    	case 11 : return BeanPredicateUtil.endsWith(getTableName(), (String) value);
		    	case 12 : return BeanPredicateUtil.contains(getTableName(), (String) value);
		    	case 13 : return BeanPredicateUtil.notContains(getTableName(), (String) value);
		    }
		} 
		
		else if ("COLUMN_NAME".equals(columnName)) {
		    switch (operator) {
		    	case 0 : return BeanPredicateUtil.equal(getColumnName(), value);
		    	case 1 : return BeanPredicateUtil.notEqual(getColumnName(), value);
		    	case 4 : return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String) value);
		    	case 5 : return BeanPredicateUtil.greaterThan(getColumnName(), (String) value);
		    	case 6 : return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String) value);
		    	case 7 : return BeanPredicateUtil.lessThan(getColumnName(), (String) value);
		    	case 8 : return BeanPredicateUtil.in(getColumnName(), (Collection) value);
		    	case 9 : return BeanPredicateUtil.notIn(getColumnName(), (Collection) value);
		    	case 10 : return BeanPredicateUtil.startsWith(getColumnName(), (String) value);
		    	case 11 : return BeanPredicateUtil.endsWith(getColumnName(), (String) value);
		    	case 12 : return BeanPredicateUtil.contains(getColumnName(), (String) value);
		    	case 13 : return BeanPredicateUtil.notContains(getColumnName(), (String) value);
		    }
		} 
		
		else if ("IS_ORIGINAL".equals(columnName)) {
		    // A Boolean column supports only equality and membership, so ordering or text
		    // operators here fall through to false.
		    switch (operator) {
		    	case 0 : return BeanPredicateUtil.equal(getIsOriginal(), value);
		    	case 1 : return BeanPredicateUtil.notEqual(getIsOriginal(), value);
		    	case 8 : return BeanPredicateUtil.in(getIsOriginal(), (Collection) value);
		    	case 9 : return BeanPredicateUtil.notIn(getIsOriginal(), (Collection) value);
		    }
		} 
		// Reached for an unknown column name, for codes that no branch handles (such as 2 or 3),
		// and for any operator that the chosen column does not support.
		return false;
	}
	
	
	
	/**
	 * Equality depends only on DECIMAL_EXPRESSION_ID, so two entities with id 7 are equal even if
	 * their names or flags differ. instanceof is used, so a subclass instance can compare equal.
	 */
	@Override
	public boolean equals(Object object) {
	    if(object == null){
	        return false;
	    }
	    else if(this == object){
	        return true;
	    }
	    else{
			if(!(object instanceof Decimal_DataObj_Expr)){
				return false;
			}
			Decimal_DataObj_Expr passedDecimal_DataObj_Expr = (Decimal_DataObj_Expr)object;
			
			boolean isPassedDecimalExpressionIdNull = passedDecimal_DataObj_Expr.getDecimalExpressionId() == null;
			boolean isThisDecimalExpressionIdNull = this.decimalExpressionId == null;
			
			// Both ids non-null means they are compared by value; exactly one null means not
			// equal; both null falls through, and such entities count as equal.
			if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull)
			{
				if(!passedDecimal_DataObj_Expr.getDecimalExpressionId().equals(this.decimalExpressionId))
				{
					return false;
				}
			}
			else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
			{
				return false;
			}
			
			
			return true;
	    }
	    
	}
	
	/**
	 * Starts from the -1 sentinel and adds the id's hash; for example, id 5 gives -1 + 5 = 4,
	 * which is then kept. With a null id, the field stays -1 and the method returns -1 each time.
	 * Neither setters nor update reset the stored value.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1){
		     if(this.decimalExpressionId != null)
		     {
		         hashCode += this.decimalExpressionId.hashCode();
		     }
		}
		return hashCode;
	}
	
	
	/**
	 * Produces, for example,
	 * "Decimal_DataObj_Expr={DECIMAL_EXPRESSION_ID=5,OBJECT_NAME=null,TABLE_NAME=T,COLUMN_NAME=C,IS_ORIGINAL=true}",
	 * with unset fields printed as null.
	 */
	@Override
	public String toString() {
	    String equal = "=";
	    String comma = ",";
	    
	     StringBuilder sb = new StringBuilder();
	     sb.append( this.getTableNameInDataBase() ).append( equal );
	     sb.append("{");
	     sb.append("DECIMAL_EXPRESSION_ID").append( equal ).append( this.getDecimalExpressionId());
					sb.append(  comma );
					sb.append("OBJECT_NAME").append( equal ).append( this.getObjectName());
					sb.append(  comma );
					sb.append("TABLE_NAME").append( equal ).append( this.getTableName());
					sb.append(  comma );
					sb.append("COLUMN_NAME").append( equal ).append( this.getColumnName());
					sb.append(  comma );
					sb.append("IS_ORIGINAL").append( equal ).append( this.getIsOriginal());
					
	     sb.append("}");
	    
	    return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes the five column fields in a fixed order that readExternal must follow.
		// parentDataSet and the related bean are not written, so a read entity needs
		// setParentDataSet and updateRelations before it is linked. writeUTF rejects strings whose
		// encoded form exceeds 65535 bytes.
		if(this.decimalExpressionId == null){
                    out.writeByte(112);
		}
		else {
                    out.writeByte(115);
                    out.writeLong(decimalExpressionId);
		}
		
		if(this.objectName == null){
                    out.writeByte(112);
		}
		else {
                    out.writeByte(115);
                    out.writeUTF(objectName);
		}
		
		if(this.tableName == null){
                    out.writeByte(112);
		}
		else {
                    out.writeByte(115);
                    out.writeUTF(tableName);
		}
		
		if(this.columnName == null){
                    out.writeByte(112);
		}
		else {
                    out.writeByte(115);
                    out.writeUTF(columnName);
		}
		
		if(this.isOriginal == null){
                    out.writeByte(112);
		}
		else {
                    out.writeByte(115);
                    // Writes the unboxed primitive; the null case was already handled by the
                    // marker branch.
                    out.writeBoolean(isOriginal);
		}
		
	}
	/**
	 * Reads the markers and values in the same order that writeExternal writes them; a different
	 * order would misalign every later field.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		byte pre_decimalExpressionId = in.readByte();
		// Any marker byte other than 112 is taken to mean a value follows. A null marker leaves
		// the field as it is, which is null on an instance made with the no-argument constructor.
		if (pre_decimalExpressionId != 112){
			this.decimalExpressionId = in.readLong();
		}
		byte pre_objectName = in.readByte();
		if (pre_objectName != 112){
			this.objectName = in.readUTF();
		}
		byte pre_tableName = in.readByte();
		if (pre_tableName != 112){
			this.tableName = in.readUTF();
		}
		byte pre_columnName = in.readByte();
		if (pre_columnName != 112){
			this.columnName = in.readUTF();
		}
		byte pre_isOriginal = in.readByte();
		if (pre_isOriginal != 112){
			this.isOriginal = in.readBoolean();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate for one column of this table, and its operator
	 * code matches the case that evaluate handles for that column.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
	}
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
	}
	/**
	 * In and NotIn take a List, matching the Collection cast that evaluate applies for codes 8 and
	 * 9.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
	}
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
	}
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
	}
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
	}
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId){
			return new BeanPredicate("Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
	}
	public static BeanPredicate objectNameContains(String objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 12);
	}
	public static BeanPredicate objectNameEndsWith(String objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 11);
	}
	public static BeanPredicate objectNameNotContains(String objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 13);
	}
	public static BeanPredicate objectNameStartsWith(String objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 10);
	}
	public static BeanPredicate objectNameEqual(String objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 0);
	}
	public static BeanPredicate objectNameIn(List<String> objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 8);
	}
	public static BeanPredicate objectNameNotEqual(String objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 1);
	}
	public static BeanPredicate objectNameNotIn(List<String> objectName){
			return new BeanPredicate("Decimal_DataObj_Expr", "OBJECT_NAME", objectName, 9);
	}
	public static BeanPredicate tableNameContains(String tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 12);
	}
	public static BeanPredicate tableNameEndsWith(String tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 11);
	}
	public static BeanPredicate tableNameNotContains(String tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 13);
	}
	public static BeanPredicate tableNameStartsWith(String tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 10);
	}
	public static BeanPredicate tableNameEqual(String tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 0);
	}
	public static BeanPredicate tableNameIn(List<String> tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 8);
	}
	public static BeanPredicate tableNameNotEqual(String tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 1);
	}
	public static BeanPredicate tableNameNotIn(List<String> tableName){
			return new BeanPredicate("Decimal_DataObj_Expr", "TABLE_NAME", tableName, 9);
	}
	public static BeanPredicate columnNameContains(String columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 12);
	}
	public static BeanPredicate columnNameEndsWith(String columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 11);
	}
	public static BeanPredicate columnNameNotContains(String columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 13);
	}
	public static BeanPredicate columnNameStartsWith(String columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 10);
	}
	public static BeanPredicate columnNameEqual(String columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 0);
	}
	public static BeanPredicate columnNameIn(List<String> columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 8);
	}
	public static BeanPredicate columnNameNotEqual(String columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 1);
	}
	public static BeanPredicate columnNameNotIn(List<String> columnName){
			return new BeanPredicate("Decimal_DataObj_Expr", "COLUMN_NAME", columnName, 9);
	}
	/**
	 * IS_ORIGINAL only has equality and membership factories, the same four operators that
	 * evaluate supports for it.
	 */
	public static BeanPredicate isOriginalEqual(Boolean isOriginal){
			return new BeanPredicate("Decimal_DataObj_Expr", "IS_ORIGINAL", isOriginal, 0);
	}
	public static BeanPredicate isOriginalIn(List<Boolean> isOriginal){
			return new BeanPredicate("Decimal_DataObj_Expr", "IS_ORIGINAL", isOriginal, 8);
	}
	public static BeanPredicate isOriginalNotEqual(Boolean isOriginal){
			return new BeanPredicate("Decimal_DataObj_Expr", "IS_ORIGINAL", isOriginal, 1);
	}
	public static BeanPredicate isOriginalNotIn(List<Boolean> isOriginal){
			return new BeanPredicate("Decimal_DataObj_Expr", "IS_ORIGINAL", isOriginal, 9);
	}
	/**
	 * Joins Decimal_Expressions as the base table to Decimal_DataObj_Expr on their shared
	 * DECIMAL_EXPRESSION_ID column.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType){
		String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
		String refColumns[] = {"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Expressions", "Decimal_DataObj_Expr", baseColumns, refColumns, joinType);
	}
	/**
	 * Swaps the roles so that Decimal_DataObj_Expr is the base table and Decimal_Expressions is
	 * the referenced one, on the same column.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType){
		String refColumns[] = {"DECIMAL_EXPRESSION_ID"};
		String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_DataObj_Expr", "Decimal_Expressions", baseColumns, refColumns, joinType);
	}
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
		String refColumns[] = {"DECIMAL_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Decimal_Expressions", baseTableAlias) : new Table("Decimal_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Decimal_DataObj_Expr", refTableAlias) : new Table("Decimal_DataObj_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Aliases follow the base and ref roles, not the table names, so here baseTableAlias names
	 * Decimal_DataObj_Expr and refTableAlias names Decimal_Expressions.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String refColumns[] = {"DECIMAL_EXPRESSION_ID"};
		String baseColumns[] = {"DECIMAL_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Decimal_Expressions", refTableAlias) : new Table("Decimal_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Decimal_DataObj_Expr", baseTableAlias) : new Table("Decimal_DataObj_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
