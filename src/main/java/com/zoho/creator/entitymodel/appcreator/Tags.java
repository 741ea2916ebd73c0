/*
 * Holds one row of the Tags table (TAG_ID, TAG_NAME, CREATED_TIME) as a bean that the entity model
 * fills, compares, filters and serializes. Values come in through the setters or the two update
 * methods: one copies from a database Row by column name, the other from an EntityRow by position.
 * get and evaluate read the values back by column name, and evaluate applies the numeric condition
 * codes that the static BeanPredicate factories at the end attach. Identity rests on TAG_ID alone:
 * equals, hashCode, TagsEntityKey, getRowWithPK and getPrimaryKeyCriteria use only that column.
 * writeExternal and readExternal share a fixed field order, so a new column must go into both at
 * the same position.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings("unchecked")
public class Tags implements Entity, Externalizable {
	
	static final long serialVersionUID = 1925478829L;
	
	  /**
	   * Cached hash where -1 means not yet computed; every constructor resets it so a fresh or
	   * copied bean computes its own.
	   */
	  private int hashCode = -1;	
	private EntityDataSet parentDataSet;

        public Tags(){
		hashCode = -1;	
	}

	public Tags(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;	
	}
        
	/**
	 * Copies the three column values from e but takes the new parent data set, so the copy belongs
	 * to a different set than e.
	 */
	public Tags(EntityDataSet parentDataSet , Tags e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;	
	 	 tagId = e.getTagId();
	 	 tagName = e.getTagName();
	 	 createdTime = e.getCreatedTime();
	}  

	/**
	 * Value key built from the primary key alone; two keys are equal only when both are exactly
	 * TagsEntityKey and hold the same tagId.
	 */
	public static class TagsEntityKey implements EntityKey {

		private final int hashCode;
		private final long tagId;
		
		public TagsEntityKey(long tagId){
			this.tagId = tagId;
			// The hash is fixed at construction from the long value, e.g. tagId 5 gives 5, which
			// is safe because tagId is final.
			hashCode = Long.hashCode(tagId);
			
		}
		@Override                           
		public boolean equals(Object object){
			if(this == object){
				return true;                
			}else if(object == null || getClass()!= object.getClass()){
				return false;
			}else{
				TagsEntityKey passedEntityKey = (TagsEntityKey)object;
				if (this.tagId != passedEntityKey.tagId ) {
					return false;
				}
    			return true;
			}
		}
		@Override
        public int hashCode(){
        	return hashCode;
        }
        @Override
        public String toString() {
        	// Prints the key in brackets, e.g. tagId 5 gives "[5]".
        	return "["+tagId+"]";
        }
	}                                                                                                           
        

  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Tags(parentDataSet, this);
  }

  public String getTableNameInDataBase(){
    return "Tags";
  }  
  @Override
  public  EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
        @Override
        public EntityKey getPrimaryKey() {
            // tagId must be set before this is called, since unboxing a null Long into the long
            // parameter throws NullPointerException.
            return new TagsEntityKey(this.tagId);
        }
  @Override
        public Row getRowWithPK() {
           	// Carries only TAG_ID, which is enough to name the row without its other columns.
           	Row row = new Row("Tags");
           	row.set("TAG_ID",this.tagId);
           	return row;
        }
	@Override
	public Criteria getPrimaryKeyCriteria() {
	
  	Criteria pkCriteria = null;
    // Builds a single-column condition on Tags.TAG_ID holding this bean's tagId, matching the key
    // used by getPrimaryKey and getRowWithPK.
    Column TAG_IDColumn = new Column("Tags","TAG_ID");                                                                                                                                                                                                                                                     
    pkCriteria = new Criteria(TAG_IDColumn, this.tagId, 0);
    return pkCriteria;
	}



	/**
	 * TAG_ID is the only primary-key column; isPrimaryKey checks names against this array, and
	 * getPKColumnDetails returns the same shared array.
	 */
	private static String[] pkColumns = { "TAG_ID" };
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns, so ("TAG_ID") is true and
	 * ("TAG_ID","TAG_NAME") is false; with no arguments the loop does not run and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String ... keys)  {
		for(int i=0;i<keys.length;i++){
		if(ArrayUtils.contains(pkColumns, keys[i])){
			continue;
		}else{
			return false;
		}
	}
	return true;	
}
 	private Long         tagId;
 	private String       tagName;
 	private Long         createdTime;

  @Override
  public Object get (String columnName){
    if("TAG_ID".equals(columnName)){
      return getTagId();}
    else if("TAG_NAME".equals(columnName)){
      return getTagName();}
    else if("CREATED_TIME".equals(columnName)){
      return getCreatedTime();}
    return null;
  }
  
  public void setTagId(Long tagId){
    this.tagId = tagId;
  }
  
  public Long  getTagId(){
    return tagId;
  }
  
  public void setTagName(String tagName){
    this.tagName = tagName;
  }
  
  public String  getTagName(){
    return tagName;
  }
  
  public void setCreatedTime(Long createdTime){
    this.createdTime = createdTime;
  }
  
  public Long  getCreatedTime(){
    return createdTime;
  }
  

       /* persistance utility methods start*/
     
        public static Predicate getPKPredicate(Long tagId){
			// Wraps the single tagIdEqual condition in an all-of predicate, so it holds exactly
			// when that one condition holds.
			return
	  PredicateUtils.allPredicate(new Predicate[]{
	            tagIdEqual(tagId)
	  });
	}
        @Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves every field as it was.
		if (row == null) {
			return;
    	}
    	// The row must come from the Tags table, otherwise nothing is changed and
    	// IllegalArgumentException is thrown.
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
    	// All three fields are overwritten from the row by column name, and the casts throw
    	// ClassCastException if the row holds other types.
    	setTagId((Long)row.get("TAG_ID"));
    	setTagName((String)row.get("TAG_NAME"));
    	setCreatedTime((Long)row.get("CREATED_TIME"));
    }
    
	@Override
	public void update(EntityRow row) throws SQLException{ 
		// A null row is ignored; the positions 0, 1 and 2 stand for TAG_ID, TAG_NAME and
		// CREATED_TIME in that order.
		if(row != null ){
			if (row.getTableName().equals(this.getTableNameInDataBase()) == false){
				throw new IllegalArgumentException("Table names do not match");
			}else if(row.allColumnValuesPresent()){
				setTagId((Long)row.get(0));
				setTagName((String)row.get(1));
				setCreatedTime((Long)row.get(2));
				return;
			}else{
				// Partial row: only the positions that carry a value are copied, so columns absent
				// from the row keep their current values.
				if(row.isColumnValuePresent(0)){
					setTagId((Long)row.get(0));
				}if(row.isColumnValuePresent(1)){
					setTagName((String)row.get(1));
				}if(row.isColumnValuePresent(2)){
					setCreatedTime((Long)row.get(2));
				}
				return;
			}
		}
	}
	@Override
	public void updateRelations(){

	}

        /**
         * Codes shared with the factories below: 0 equal, 1 not equal, 4 greater or equal, 5
         * greater, 6 less or equal, 7 less, 8 in, 9 not in, and for TAG_NAME also 10 starts with,
         * 11 ends with, 12 contains, 13 not contains.
         */
        public boolean  evaluate (String columnName, Object value, int conditionType) {

             if("TAG_ID".equals(columnName)){
            switch(conditionType){
            case 0:
                return BeanPredicateUtil.equal(getTagId(),value);
            case 1:
                return BeanPredicateUtil.notEqual(getTagId(),value);
            case 4:
                // Range codes cast value to the column type, so a value of another type throws
                // ClassCastException rather than returning false.
                return BeanPredicateUtil.greaterThanOrEqual(getTagId(),(Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getTagId(),(Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getTagId(),(Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getTagId(),(Long)value);
            case 8:
                // Codes 8 and 9 expect value to be a Collection of candidates, such as the List
                // passed to tagIdIn or tagIdNotIn.
                return BeanPredicateUtil.in(getTagId(),(Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getTagId(),(Collection)value);
            
            }
        }
         else if("TAG_NAME".equals(columnName)){
            switch(conditionType){
            case 0:
                return BeanPredicateUtil.equal(getTagName(),value);
            case 1:
                return BeanPredicateUtil.notEqual(getTagName(),value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getTagName(),(String)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getTagName(),(String)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getTagName(),(String)value);
            case 7:
                return BeanPredicateUtil.lessThan(getTagName(),(String)value);
            case 8:
                return BeanPredicateUtil.in(getTagName(),(Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getTagName(),(Collection)value);
            // The text-match codes 10 to 13 exist only for TAG_NAME; sent to TAG_ID or
            // CREATED_TIME they fall through to false.
            case 10:
                return BeanPredicateUtil.startsWith(getTagName(),(String)value);
            case 11:
                return BeanPredicateUtil.endsWith(getTagName(),(String)value);
            case 12:
                return BeanPredicateUtil.contains(getTagName(),(String)value);
            case 13:
                return BeanPredicateUtil.notContains(getTagName(),(String)value);
            
            }
        }
         else if("CREATED_TIME".equals(columnName)){
            switch(conditionType){
            case 0:
                return BeanPredicateUtil.equal(getCreatedTime(),value);
            case 1:
                return BeanPredicateUtil.notEqual(getCreatedTime(),value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getCreatedTime(),(Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getCreatedTime(),(Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getCreatedTime(),(Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getCreatedTime(),(Long)value);
            case 8:
                return BeanPredicateUtil.in(getCreatedTime(),(Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getCreatedTime(),(Collection)value);
            
            }
        }

        // Reached for an unknown column or a code with no case, such as 2 or 3, so such conditions
        // never match.
        return false;
    }  
    
    @Override
    public boolean equals(Object object){
      if(object == null){
        return false;
      }
      if(this == object){
          return true;
      }
      if(!(object instanceof Tags)) {
        return false;
      }
      Tags passedTags =  (Tags)object;
        
      // Two beans are equal when their tagIds are equal or both null; tagName and createdTime are
      // not compared.
      boolean isPassedTagIdNull = passedTags.getTagId() == null;
      boolean isThisTagIdNull = this.tagId == null;
      if(isPassedTagIdNull || isThisTagIdNull){
        if(isPassedTagIdNull != isThisTagIdNull){
          return false;
        }
      }else{
        if(!passedTags.getTagId().equals(this.tagId)){
          return false;
        }
      }

      return true;
    }
    @Override
    public int hashCode(){
    	// Starts from -1 and adds the tagId hash once, e.g. tagId 5 gives 4; with a null tagId the
    	// result stays -1, which matches equals treating two null ids as equal.
    	if(this.hashCode == -1){
    		// If the sum comes back to -1, e.g. tagId 0 whose hash is 0, the field still reads as
    		// not computed and the same sum is computed again on the next call.
    		if(this.tagId != null){
    			this.hashCode += this.tagId.hashCode();
    		}
    	}
    	return hashCode;
    }
    
    @Override
    public String toString(){
        // Output has the form Tags={TAG_ID=5,TAG_NAME=red,CREATED_TIME=null}, with a null field
        // printed as null.
        final String equal     = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()) ;
        sb.append(equal);
        sb.append("{");
        
        sb.append("TAG_ID");
        sb.append(equal);
        sb.append(getTagId());
        sb.append(comma);
        sb.append("TAG_NAME");
        sb.append(equal);
        sb.append(getTagName());
        sb.append(comma);
        sb.append("CREATED_TIME");
        sb.append(equal);
        sb.append(getCreatedTime());      
        sb.append("}");
        return sb.toString();
    } 

	/* each field is preceded by a marker byte: 0x070 when null, 0x073 when a value follows */
	@Override
 	public void writeExternal(ObjectOutput out) throws IOException {

	// Fields are written in the order tagId, tagName, createdTime, and readExternal depends on
	// this order.
	if(this.tagId == null){
       out.writeByte(0x070);
     }else{
     	out.writeByte(0x073);
     	out.writeLong(this.tagId);
     }                                                                  	

	if(this.tagName == null){
       out.writeByte(0x070);
     }else{
     	out.writeByte(0x073);
     	// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535 bytes.
     	out.writeUTF(this.tagName);
     }                                                                  	

	if(this.createdTime == null){
       out.writeByte(0x070);
     }else{
     	out.writeByte(0x073);
     	out.writeLong(this.createdTime);
     }                                                                  	

 	}

 	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {


	// Any marker other than the null one is taken to mean a value follows; a field read as null is
	// skipped and keeps the value it had before this call.
	if(in.readByte() != 0x070){
       this.tagId = in.readLong();
     }                                                                  	

	if(in.readByte() != 0x070){
       this.tagName = in.readUTF();
     }                                                                  	

	if(in.readByte() != 0x070){
       this.createdTime = in.readLong();
     }                                                                  	

 	}


        
	/**
	 * Each factory names the table and column and attaches the condition code that evaluate
	 * switches on; this one uses 0, equal.
	 */
	public static BeanPredicate tagIdEqual(Long  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,0);
        }
        public static BeanPredicate tagIdGreaterThanOrEqual(Long  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,4);
        }
        public static BeanPredicate tagIdGreaterThan(Long  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,5);
        }
        /**
         * The In and NotIn factories pass the whole list as the value, which evaluate then casts
         * to Collection for codes 8 and 9.
         */
        public static BeanPredicate tagIdIn(List<Long>  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,8);
        }
        public static BeanPredicate tagIdLessThanOrEqual(Long  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,6);
        }
        public static BeanPredicate tagIdLessThan(Long  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,7);
        }
        public static BeanPredicate tagIdNotEqual(Long  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,1);
        }
        public static BeanPredicate tagIdNotIn(List<Long>  tagId){
            return new  BeanPredicate("Tags","TAG_ID",tagId,9);
        }
	/**
	 * The TAG_NAME text-match factories use codes 10 to 13, which evaluate handles only for this
	 * column.
	 */
	public static BeanPredicate tagNameContains(String  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,12);
        }
        public static BeanPredicate tagNameEndsWith(String  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,11);
        }
        public static BeanPredicate tagNameNotContains(String  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,13);
        }
        public static BeanPredicate tagNameStartsWith(String  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,10);
        }
        public static BeanPredicate tagNameEqual(String  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,0);
        }
        public static BeanPredicate tagNameIn(List<String>  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,8);
        }
        public static BeanPredicate tagNameNotEqual(String  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,1);
        }
        public static BeanPredicate tagNameNotIn(List<String>  tagName){
            return new  BeanPredicate("Tags","TAG_NAME",tagName,9);
        }
        /**
         * The CREATED_TIME factories repeat the TAG_ID set of codes with the column name changed.
         */
        public static BeanPredicate createdTimeEqual(Long  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,0);
        }
        public static BeanPredicate createdTimeGreaterThanOrEqual(Long  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,4);
        }
        public static BeanPredicate createdTimeGreaterThan(Long  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,5);
        }
        public static BeanPredicate createdTimeIn(List<Long>  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,8);
        }
        public static BeanPredicate createdTimeLessThanOrEqual(Long  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,6);
        }
        public static BeanPredicate createdTimeLessThan(Long  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,7);
        }
        public static BeanPredicate createdTimeNotEqual(Long  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,1);
        }
        public static BeanPredicate createdTimeNotIn(List<Long>  createdTime){
            return new  BeanPredicate("Tags","CREATED_TIME",createdTime,9);
        }
    
  
}
