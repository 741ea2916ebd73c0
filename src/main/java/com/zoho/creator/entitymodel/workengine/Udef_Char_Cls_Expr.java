/*
 * Holds one row of the Udef_Char_Cls_Expr table, whose only column, CHAR_CLASS_EXPR_ID, is also
 * its primary key. An instance is filled by either update method and then linked to its
 * User_Def_Char_Class row by updateRelations, which needs a parent data set to be set first.
 * evaluate checks the id in memory, while the static factories build BeanPredicate, Criteria and
 * Join objects over the same column. Externalizable writes only the id, so the parent data set and
 * the linked bean are lost across serialization and must be set again.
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

public class Udef_Char_Cls_Expr implements Entity, Externalizable {
    
    static final long serialVersionUID = 1734738992L;
    /**
     * Cached hash; -1 means not computed yet, and every constructor sets it back to -1.
     */
    private int hashCode = -1;
    
    private EntityDataSet parentDataSet;
    
    public Udef_Char_Cls_Expr() {
      hashCode = -1;
    }
    
    public Udef_Char_Cls_Expr(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
      hashCode = -1;
    }
    
    /**
     * Copies only the id from the source; the linked User_Def_Char_Class bean is not carried over,
     * so updateRelations must run again on the copy.
     */
    public Udef_Char_Cls_Expr (EntityDataSet parentDataSet,Udef_Char_Cls_Expr udef_Char_Cls_Expr) {
        this.parentDataSet = parentDataSet;
      hashCode = -1;
      this.charClassExprId = udef_Char_Cls_Expr.getCharClassExprId() ;
     }
    
    			   
   /**
    * Map key for this entity, compared by id alone; the hash is computed once in the constructor
    * because the id is final.
    */
   public static class UdefCharClsExprEntityKey implements EntityKey {

		private final int hashCode;

		private final long charClassExprId;

		public UdefCharClsExprEntityKey(long charClassExprId) {
			this.charClassExprId = charClassExprId;
			hashCode = Long.hashCode(charClassExprId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Uses an exact class check, so a subclass key never equals this one.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			UdefCharClsExprEntityKey passedEntityKey = (UdefCharClsExprEntityKey) object;
			if (charClassExprId != passedEntityKey.charClassExprId) {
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
			return "[" + charClassExprId + "]";
		}
    }
    
     								 
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
    return  new Udef_Char_Cls_Expr(parentDataSet,this);
    }
    		
    @Override
    public String getTableNameInDataBase(){
    return "Udef_Char_Cls_Expr";
    }
    
       @Override
    public EntityDataSet getParentDataSet(){
      return this.parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
    }
    
    /**
     * The key takes a primitive long, so charClassExprId is unboxed and must not be null here.
     */
    @Override
      public  EntityKey getPrimaryKey(){
      return new UdefCharClsExprEntityKey(this.charClassExprId);
    }	
    			
    @Override
    public Row getRowWithPK() {
    	Row row = new Row("Udef_Char_Cls_Expr");
    	row.set("CHAR_CLASS_EXPR_ID",this.charClassExprId);
    	return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria() {
    	Criteria pkCriteria = null;
    	Column CHAR_CLASS_EXPR_IDColumn = new Column("Udef_Char_Cls_Expr","CHAR_CLASS_EXPR_ID");
    	// Comparator 0 is the same code that evaluate treats as equality.
    	pkCriteria = new Criteria(CHAR_CLASS_EXPR_IDColumn, this.charClassExprId,0); 
    	return pkCriteria;
    }

    private static String[] pkColumns = {"CHAR_CLASS_EXPR_ID"};

    private Long charClassExprId;
    
    private User_Def_Char_Class charClassExprIdBean; 
 
   	
   	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
    /**
     * Returns true only when every given name is in pkColumns; with no arguments the loop never
     * runs and the result is true.
     */
    public static boolean isPrimaryKey(String... keys){
      for(int i=0;i< keys.length;i++){
        if(!ArrayUtils.contains(pkColumns, keys[i])){
          return false;
        }
      }
      return true;
    }

   /**
    * Only CHAR_CLASS_EXPR_ID is known; any other name, including null, gives null.
    */
   public Object get(String columnName){
        
      if("CHAR_CLASS_EXPR_ID".equals(columnName)){
        return this.getCharClassExprId();
        }    return null;
      }
  
   public void setCharClassExprId(Long charClassExprId){
        this.charClassExprId = charClassExprId;
    }

    public Long getCharClassExprId(){
        return this.charClassExprId;
    }

    public void setCharClassExprIdBean(User_Def_Char_Class charClassExprIdBean){
        this.charClassExprIdBean = charClassExprIdBean;
    }

    public User_Def_Char_Class getCharClassExprIdBean(){
        return this.charClassExprIdBean;
    }
    
  /**
   * Wraps the single equality predicate in an all-predicate, so it matches exactly when the id is
   * equal.
   */
  public static Predicate getPKPredicate(Long charClassExprId)
  {
  	return PredicateUtils.allPredicate(new Predicate[]{charClassExprIdEqual(charClassExprId)});
  }
    
 @Override
  public void update( Row row) throws DataAccessException, IllegalArgumentException{

      // A null row is ignored and leaves the entity unchanged.
      if(row == null){
          return;
      }
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
          throw new IllegalArgumentException("Tablenames do not match");
      }
        // The cast throws ClassCastException if the column holds anything but a Long.
        this.setCharClassExprId((Long)row.get("CHAR_CLASS_EXPR_ID"));
    
  }  
  
  @Override
  public void update(EntityRow row) throws SQLException {      if(row != null){
          if(!row.getTableName().equals(this.getTableNameInDataBase())){
              throw new IllegalArgumentException("Table names do not match");
          }
		  // Both branches read column index 0, so the id is set only when that column has a value;
		  // otherwise the old id stays.
		  if(row.allColumnValuesPresent()){
				       this.setCharClassExprId((Long)row.get(0));
		  }
		  else {
						if(row.isColumnValuePresent(0)){
							this.setCharClassExprId((Long)row.get(0));
						}
				  }
		      }
  }
  
  /**
   * Resolves the foreign-key bean through parentDataSet, which must be set whenever
   * charClassExprId is not null. A direct key lookup is used when CHAR_CLASS_EXPR_ID is
   * User_Def_Char_Class's primary key, and a predicate search is used otherwise.
   */
  public  void updateRelations(){
  
  User_Def_Char_Class udefCharClsExprFkEntity = null;
	  
    if(this.charClassExprId != null){
      
   if(User_Def_Char_Class.isPrimaryKey("CHAR_CLASS_EXPR_ID")){
     User_Def_Char_Class.UserDefCharClassEntityKey key = new  User_Def_Char_Class.UserDefCharClassEntityKey(this.charClassExprId);
     udefCharClsExprFkEntity = (User_Def_Char_Class) this.parentDataSet.getEntity("User_Def_Char_Class", key);
   }
    else {
      BeanPredicate udefCharClsExprFkPredicate = User_Def_Char_Class.charClassExprIdEqual(this.charClassExprId);
      udefCharClsExprFkEntity = (User_Def_Char_Class)this.parentDataSet.getEntity(udefCharClsExprFkPredicate);
    }  
    }
    // When no match is found, the bean set by an earlier call is kept, not cleared.
    if(udefCharClsExprFkEntity != null){	
      this.setCharClassExprIdBean(udefCharClsExprFkEntity);
      // Registers this entity as a dependent of the found row under CHAR_CLASS_EXPR_ID in the data
      // set's relation index.
      this.parentDataSet.updateRelationIndex(udefCharClsExprFkEntity, this, "CHAR_CLASS_EXPR_ID");
    } 	
  }
  
  /**
   * Operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or column gives
   * false. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
   * another type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator){
      if("CHAR_CLASS_EXPR_ID".equals(columnName))
      {
         switch(operator) {
        
            case 0:
              
              return BeanPredicateUtil.equal(this.getCharClassExprId(),value);
   
            case 1:
              
              return BeanPredicateUtil.notEqual(this.getCharClassExprId(),value);
   
            case 4:
              
              return BeanPredicateUtil.greaterThanOrEqual(this.getCharClassExprId(),(Long)value);  
   
            case 5:
              
              return BeanPredicateUtil.greaterThan(this.getCharClassExprId(),(Long)value);   
   
            case 6:
              
              return BeanPredicateUtil.lessThanOrEqual(this.getCharClassExprId(),(Long)value);   
   
            case 7:
              
              return BeanPredicateUtil.lessThan(this.getCharClassExprId(),(Long)value);   
   
            case 8:
              
              return BeanPredicateUtil.in(this.getCharClassExprId(),(Collection)value);   
   
            case 9:
              
              return BeanPredicateUtil.notIn(this.getCharClassExprId(),(Collection)value);   
   
       };
   
      }
      return false;
    
  }
  
  @Override
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
      
    }if(this == object)
    {
      return true;
      
    }if(!(object instanceof Udef_Char_Cls_Expr))
    {
      return false;
      
    }
    Udef_Char_Cls_Expr passedUdef_Char_Cls_Expr = (Udef_Char_Cls_Expr)object;
  
    // Two instances are equal when both ids are null or both are equal Longs; the parent data set
    // and the bean are not compared.
    boolean isPassedCharClassExprIdNull = passedUdef_Char_Cls_Expr.getCharClassExprId() == null;
    boolean isThisCharClassExprIdNull = this.charClassExprId == null;
    
    if(!isPassedCharClassExprIdNull && !isThisCharClassExprIdNull){
      
        if(!passedUdef_Char_Cls_Expr.getCharClassExprId().equals(this.charClassExprId)){
        return false;
      }
    }
    else if(isPassedCharClassExprIdNull != isThisCharClassExprIdNull){
      return false;
    }
    return true;
   }
  
  @Override
  public int hashCode()
  {
    // The hash starts from -1, so an id of 5 gives -1 + 5 = 4. The value is then kept, and a later
    // setCharClassExprId does not change it. A null id leaves it at -1, and so does id 0 (-1 + 0),
    // so those cases are worked out again on each call.
    if(hashCode == -1)
    { 
      if(this.charClassExprId != null)
      {
        hashCode = hashCode + this.charClassExprId.hashCode() ;
      }
    }
    return hashCode;
  }
  
  @Override
  public String toString()
  {
  	// For id 5 the result is Udef_Char_Cls_Expr={CHAR_CLASS_EXPR_ID=5}.
  	String equal="=";
  	String comma=",";
  	StringBuilder sb=new StringBuilder();
  	sb.append(this.getTableNameInDataBase());
  	sb.append(equal);
  	sb.append("{");
  	sb.append("CHAR_CLASS_EXPR_ID");
  	sb.append(equal);
  	sb.append(this.getCharClassExprId());
  		sb.append("}");
  	return sb.toString();
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
	  // A marker byte records whether the id is null: 'p' for null, or 's' followed by the 8-byte
	  // id.
	  if(this.charClassExprId == null)
	  {
		  out.writeByte('p');
	  }
    else
    {
      out.writeByte('s');
    	out.writeLong(this.charClassExprId);
    }
}
  
  @Override
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
  {
    // Any marker other than 'p' is taken to mean a long follows, so the stream must have been
    // written by writeExternal. A 'p' leaves the id as it was, which is null after the default
    // constructor.
    if(in.readByte() != 'p')
    {
    this.charClassExprId = in.readLong();
    }
}


  
       public static BeanPredicate charClassExprIdEqual(Long charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 0);
    }
    
  
       public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 4);
    }
    
  
       public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 5);
    }
    
  
       /**
        * The List is passed as the value and compared with code 8, which evaluate handles as
        * membership in a Collection.
        */
       public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 8);
    }
    
  
       public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 6);
    }
    
  
       public static BeanPredicate charClassExprIdLessThan(Long charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 7);
    }
    
  
       public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 1);
    }
    
  
       public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId){
      return new BeanPredicate("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprId, 9);
    }
    
  
    /**
     * Base table is User_Def_Char_Class and referenced table is Udef_Char_Cls_Expr, matched on
     * CHAR_CLASS_EXPR_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getCharClassExprIdJoin(int joinType)
  {
	String[] baseColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	String[] refColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	return new Join("User_Def_Char_Class","Udef_Char_Cls_Expr",baseColumns, refColumns,joinType);
  }
  
    
   /**
    * Same column pair as getCharClassExprIdJoin, but Udef_Char_Cls_Expr becomes the base table and
    * User_Def_Char_Class the referenced one.
    */
   public static Join getReversedCharClassExprIdJoin(int joinType)
  {
	String[] refColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	String[] baseColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	return new Join("Udef_Char_Cls_Expr","User_Def_Char_Class",baseColumns, refColumns,joinType);
  }
  
    
   public static Join getCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
	String[] baseColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	String[] refColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	// A null or empty alias means the table is joined under its own name.
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("User_Def_Char_Class"):new Table("User_Def_Char_Class",baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Udef_Char_Cls_Expr"):new Table("Udef_Char_Cls_Expr",refTableAlias);
	return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
  }
  
    
   public static Join getReversedCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
	String[] refColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	String[] baseColumns = new String[]{"CHAR_CLASS_EXPR_ID"};
	// The aliases follow the swapped roles: refTableAlias names User_Def_Char_Class and
	// baseTableAlias names Udef_Char_Cls_Expr.
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("User_Def_Char_Class"):new Table("User_Def_Char_Class",refTableAlias);
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Udef_Char_Cls_Expr"):new Table("Udef_Char_Cls_Expr",baseTableAlias);
	return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
  }
  
    
  }
