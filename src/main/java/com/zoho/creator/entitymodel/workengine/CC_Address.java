/*
 * Maps one row of the CC_Address table, keyed by the pair INPUT_ID and CC_ADDRESS, to an in-memory
 * entity held in an EntityDataSet. Values come in through the two update methods and leave through
 * get, getRowWithPK and getPrimaryKeyCriteria, or through writeExternal/readExternal when the
 * entity is serialized. The nested key class gives the data set a value-based identity for
 * lookups. updateRelations resolves INPUT_ID to the matching Email_Task_Input in the same data set
 * and records the link. Static factories build BeanPredicate filters that use the same operator
 * codes evaluate switches on, and the Join helpers connect this table to Email_Task_Input on
 * INPUT_ID.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so Java serialization needs the public no-argument constructor to
 * rebuild an instance before it calls readExternal.
 */
public  class  CC_Address implements  Entity, Externalizable 
{
	
	 /**
	  * Java serialization checks this against the value in the stream; change it when the
	  * writeExternal byte layout changes, so that old streams are rejected and not misread.
	  */
	 static final long serialVersionUID = 1003254465L;

	 		
 	/**
 	 * -1 marks the hash as not yet computed; hashCode() fills it on first use and then reuses it.
 	 */
 	private int hashCode = -1;
 			
 	/**
 	 * updateRelations looks up the referenced Email_Task_Input in this data set, so it must be set
 	 * before that call whenever inputId is non-null.
 	 */
 	private EntityDataSet parentDataSet;
 			
 		
 			public CC_Address()
 			{
 				this.hashCode = -1;
 			}
 			
 		
 			public CC_Address(EntityDataSet parentDataSet){
 			
 				this.parentDataSet = parentDataSet;
 				this.hashCode = -1;
 			}
 			
 		
 			/**
 			 * Copies only the two key columns from entity. The resolved inputIdBean is not carried
 			 * over, so call updateRelations on the copy to link it inside the new data set. The
 			 * cached hash starts again at -1.
 			 */
 			public CC_Address(EntityDataSet parentDataSet, CC_Address entity)
 			{
 
 			
 				this.parentDataSet = parentDataSet;
 				this.hashCode = -1;
 				this.inputId  =  entity.getInputId();
ccAddress  =  entity.getCcAddress();
 					
 			}
 		
/**
 * Immutable value key over (inputId, ccAddress) whose hash is fixed when it is built. Example:
 * inputId 5 and ccAddress "a" give -1 + Long.hashCode(5) + "a".hashCode() = -1 + 5 + 97 = 101.
 * Both parts must be non-null: a null ccAddress throws NullPointerException while the hash is
 * computed, and a null Long in the varargs form fails when it is unboxed.
 */
public static class CCAddressEntityKey   implements Entity.EntityKey{
		private final int hashcode;

		
		private final long inputId;
private final String ccAddress;

	
	/**
	 * Positional form used by getPrimaryKey. Element 0 must be a Long and element 1 a String, in
	 * pkColumns order. Any other count throws RuntimeException, and a wrong type throws
	 * ClassCastException.
	 */
	protected CCAddressEntityKey(Object ...pkColArray){
		if(pkColArray.length != 2 ){
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
				this.inputId = (Long)pkColArray[0];
		this.ccAddress = (String)pkColArray[1];

		int hashValue = -1;
				hashValue = hashValue +  Long.hashCode(inputId);
				hashValue = hashValue + ccAddress.hashCode();

			this.hashcode = hashValue;
	}
		
public CCAddressEntityKey(long inputId,String ccAddress){
				this.inputId = inputId;
this.ccAddress = ccAddress;

				int hashValue =-1 ;
				
				hashValue = hashValue + Long.hashCode(inputId);
				hashValue = hashValue + ccAddress.hashCode();

				this.hashcode = hashValue;
			}
			
			@Override
			public boolean equals(Object object) {
				if(object == null){
					return false;
				}
					
				if(this == object){
					return true;
				}
				
				if( !(object instanceof  CCAddressEntityKey )){
					return false;
				}
				
				CCAddressEntityKey passedEntityKey = (CCAddressEntityKey)object;
				
				
			
					// inputId is a primitive here, so == compares values and not references.
					if( inputId != passedEntityKey.inputId ){
						return false;
					}
				
				
				
					if( !Objects.equals(ccAddress,passedEntityKey.ccAddress) ){
						return false;
					}
				
				return true;
			}
			
			@Override
			public int hashCode() {
				return hashcode;
			}

			/**
			 * Renders the key as, for example, [5,a].
			 */
			@Override
			public String toString(){
			
				StringBuilder sb = new StringBuilder();

				String leftBrace = "[";
				String rightBrace ="]";
				String comma = ",";
			
				sb.append(leftBrace);
				
				
					sb.append(inputId);
					sb.append(comma);
				
				
					sb.append(ccAddress);
				
				
				
				sb.append(rightBrace);
				
				return sb.toString();
			}
}
		

		/**
		 * Gives a copy attached to the target data set, with the same limits as the copy
		 * constructor.
		 */
		public Entity getCopy(EntityDataSet parentDataSet){
			return new CC_Address(parentDataSet,this);
		}
		
		/**
		 * Both update methods compare the incoming table name against this literal.
		 */
		public String getTableNameInDataBase(){
			return "CC_Address";
		}

		@Override
		public EntityDataSet getParentDataSet() {
			return parentDataSet;
		}
		
		@Override
		public void setParentDataSet(EntityDataSet parentDataSet){
	    			 this.parentDataSet = parentDataSet;
	    }

			/**
			 * Throws NullPointerException while either key field is still null, because the key
			 * unboxes inputId and hashes ccAddress.
			 */
			@Override
			public EntityKey  getPrimaryKey(){
			
				Object[] pkValues = new Object[2];
				
						pkValues[0] = inputId;
pkValues[1] = ccAddress;
			
				
				return new CCAddressEntityKey (pkValues);
			}


/**
 * Builds a row that holds only the key columns, under the same names as pkColumns.
 */
@Override
	public Row getRowWithPK(){

			Row row =  new Row("CC_Address");
			
					row.set("INPUT_ID", inputId);
row.set("CC_ADDRESS", ccAddress);
			
			return row;

	}
	
			/**
			 * ANDs a condition on INPUT_ID with one on CC_ADDRESS. Both use operator code 0
			 * against this entity's current values.
			 */
			@Override
				public Criteria getPrimaryKeyCriteria(){
					
						Criteria pkCriteria = null;
						
					
						Predicate[] pkPredicates = new Predicate[2];
       

  		  						Column INPUT_IDColumn = new Column("CC_Address","INPUT_ID");
						pkCriteria = new Criteria(INPUT_IDColumn,inputId,0);
						
						Column CC_ADDRESSColumn = new Column("CC_Address","CC_ADDRESS");
						pkCriteria = pkCriteria.and(new Criteria(CC_ADDRESSColumn,ccAddress,0));
						
					
						return pkCriteria;
				}
			
    
    
    /**
     * Key column order here matches getRowWithPK and the 0/1 column indexes used by
     * update(EntityRow). getPKColumnDetails returns this same array, so writing into the returned
     * array changes what isPrimaryKey accepts.
     */
    private static  String[] pkColumns = new String[] {"INPUT_ID","CC_ADDRESS"};
    
				public static String[] getPKColumnDetails(){
				    return CC_Address.pkColumns;
				}
				
				/**
				 * Returns true only if every name given is a key column, and names must match
				 * exactly, case included. With no arguments the loop never runs and the result is
				 * true. A subset such as just INPUT_ID also passes.
				 */
				public static  boolean   isPrimaryKey(String ... keys){
					for(int i=0; i < keys.length;i++){
					if(!ArrayUtils.contains(pkColumns,keys[i])){
						return false;
					}
				}
				return true;
		}

		
    	
    	/**
    	 * Looks the column up by exact name and returns the boxed field value. An unknown name,
    	 * including a different letter case, gives null, the same result as a column whose value
    	 * is null.
    	 */
    	@Override
    	public Object get(String columnName){
    		
    		if("INPUT_ID".equals(columnName)){
			return getInputId();
		}
		if("CC_ADDRESS".equals(columnName)){
			return getCcAddress();
		}
    		return null;
    	}
    	

	private Long inputId;	

	private String ccAddress;	

	/**
	 * The Email_Task_Input row that inputId points to. Only updateRelations and the setter fill
	 * it, and it is never compared, hashed or serialized.
	 */
	private Email_Task_Input inputIdBean;	

		
    	public void setInputId(Long inputId){
    		this.inputId = inputId;
    	}

        	public Long getInputId(){
        		return inputId;
        	}


		
    	public void setCcAddress(String ccAddress){
    		this.ccAddress = ccAddress;
    	}

        	public String getCcAddress(){
        		return ccAddress;
        	}


    	
    	public void setInputIdBean(Email_Task_Input inputIdBean){
			
			this.inputIdBean  = inputIdBean;
		}


        	public Email_Task_Input getInputIdBean(){
			
			return inputIdBean;
		}

			
    
		/**
		 * Combines the two equality predicates, so a bean matches only when both key columns
		 * match; it is the in-memory counterpart of getPrimaryKeyCriteria.
		 */
		public static Predicate getPKPredicate(Long inputId,String ccAddress){
			return  PredicateUtils.allPredicate(new Predicate[]{ inputIdEqual(inputId),ccAddressEqual(ccAddress)});
    	}

							
    	/**
    	 * A null row is ignored. Both fields are overwritten from the row even when its values are
    	 * null, so this is a full replace. A value of the wrong Java type throws
    	 * ClassCastException.
    	 */
    	@Override
		public void update(Row row) throws DataAccessException, IllegalArgumentException{
			
					if(row == null){
						return; // row is null.
					}
					if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
						throw new IllegalArgumentException("Tablenames do not match");
					}
					
					
					
					this.setInputId((Long )row.get("INPUT_ID"));
this.setCcAddress((String )row.get("CC_ADDRESS"));					
					
					
		}

	/**
	 * Reads by position: 0 is INPUT_ID and 1 is CC_ADDRESS. When some values are missing, only the
	 * present ones are copied and the rest keep their current values, which allows partial
	 * updates.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
			if(row == null){
				//row is null
				return;
			}
			
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			
			
			if(row.allColumnValuesPresent()) //All the values are present in row
			{
					this.setInputId(  (Long) row.get(0) ) ; // column index starts from 0
this.setCcAddress(  (String) row.get(1) ) ; // column index starts from 0
			}else{
			
				
			
				if(row.isColumnValuePresent(0)){
					this.setInputId(  (Long) row.get(0) );
				}
				
			
				if(row.isColumnValuePresent(1)){
					this.setCcAddress(  (String) row.get(1) );
				}
				
			}
			
	}
	
	
	/**
	 * If inputId is null, or no matching Email_Task_Input is found, nothing changes and any
	 * earlier inputIdBean stays in place.
	 */
	public void updateRelations(){
				
				Email_Task_Input inputIdFkEntity = null;
				
			
					if(inputId != null ){
					
				
						// A direct key lookup is possible only when INPUT_ID is Email_Task_Input's
						// primary key; otherwise the data set is searched with an equality
						// predicate.
						if(Email_Task_Input.isPrimaryKey("INPUT_ID")){
							
							Email_Task_Input.EmailTaskInputEntityKey key =  new Email_Task_Input.EmailTaskInputEntityKey(inputId);
							inputIdFkEntity = (Email_Task_Input )parentDataSet.getEntity( "Email_Task_Input",key);
						}else{
							BeanPredicate inputIdFkPredicate = Email_Task_Input.inputIdEqual(inputId);
							inputIdFkEntity = (Email_Task_Input )parentDataSet.getEntity( inputIdFkPredicate);
						}
						
									}
							
			
				if(inputIdFkEntity != null ){
					setInputIdBean(inputIdFkEntity);
					//Adding the reference index to the referred entity
					parentDataSet.updateRelationIndex(inputIdFkEntity, this, "INPUT_ID");
				}
				
	}


	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. CC_ADDRESS
	 * also accepts 10 starts with, 11 ends with, 12 contains and 13 not contains. Any other column
	 * or code falls through to false, so INPUT_ID with code 10 gives false. value must fit the
	 * cast for its operator, a Long or String for comparisons and a Collection for 8 and 9, or a
	 * ClassCastException is thrown.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator){
			
			if("INPUT_ID".equals(columnName)){
					switch (operator)
                    {
                        case 0:                            
                                return BeanPredicateUtil.equal(getInputId(),value);
                        case 1:
                                return BeanPredicateUtil.notEqual(getInputId(),value);
                        case 4:
                        	return BeanPredicateUtil.greaterThanOrEqual(getInputId(),(Long )value);
							
						case 5:
                        	return BeanPredicateUtil.greaterThan(getInputId(),(Long )value);
							
						case 6:
                        	return BeanPredicateUtil.lessThanOrEqual(getInputId(),(Long )value);
							
						case 7:
                        	return BeanPredicateUtil.lessThan(getInputId(),(Long )value);
							
						case 8:
                        	return BeanPredicateUtil.in(getInputId(),(Collection)value);
							
						case 9:
                        	return BeanPredicateUtil.notIn(getInputId(),(Collection)value);
							
                    }
            
			}else if("CC_ADDRESS".equals(columnName)){
					switch (operator)
                    {
                        case 0:                            
                                return BeanPredicateUtil.equal(getCcAddress(),value);
                        case 1:
                                return BeanPredicateUtil.notEqual(getCcAddress(),value);
                        case 4:
                        	return BeanPredicateUtil.greaterThanOrEqual(getCcAddress(),(String )value);
							
						case 5:
                        	return BeanPredicateUtil.greaterThan(getCcAddress(),(String )value);
							
						case 6:
                        	return BeanPredicateUtil.lessThanOrEqual(getCcAddress(),(String )value);
							
						case 7:
                        	return BeanPredicateUtil.lessThan(getCcAddress(),(String )value);
							
						case 8:
                        	return BeanPredicateUtil.in(getCcAddress(),(Collection)value);
							
						case 9:
                        	return BeanPredicateUtil.notIn(getCcAddress(),(Collection)value);
							
						case 10:
                        	return BeanPredicateUtil.startsWith(getCcAddress(),(String)value);
							
						case 11:
                        	return BeanPredicateUtil.endsWith(getCcAddress(),(String)value);
							
						case 12:
                        	return BeanPredicateUtil.contains(getCcAddress(),(String)value);
							
						case 13:
                        	return BeanPredicateUtil.notContains(getCcAddress(),(String)value);
							
                    }
            
			}
			return false;
	}


/**
 * Compares field by field: two nulls count as equal, one null does not. For example, (5, null)
 * equals (5, null) but not (5, "a"). The data set and inputIdBean play no part.
 */
@Override
		public boolean equals(Object object){
		
		if( object == null){
			return false;
		}
		
		if( this == object){
			return true;
		}
		
		//Not of same class type
		if(!(object instanceof CC_Address )){
			return false;
		}
		
		
		CC_Address passedCC_Address= (CC_Address )object;
		
boolean  isPassedInputIdNull = (passedCC_Address.getInputId()  == null);
boolean  isThisInputIdNull    = this.inputId == null; 

if(!(isPassedInputIdNull || isThisInputIdNull)  ){
    if(!passedCC_Address.getInputId().equals(this.inputId)){
        return false;
    }

}else if(isPassedInputIdNull != isThisInputIdNull ){

    return false;
}
boolean  isPassedCcAddressNull = (passedCC_Address.getCcAddress()  == null);
boolean  isThisCcAddressNull    = this.ccAddress == null; 

if(!(isPassedCcAddressNull || isThisCcAddressNull)  ){
    if(!passedCC_Address.getCcAddress().equals(this.ccAddress)){
        return false;
    }

}else if(isPassedCcAddressNull != isThisCcAddressNull ){

    return false;
}

		return true;
	}
		
	
	
		/**
		 * Computed once from the non-null key fields, then cached. For example, inputId 5 and
		 * ccAddress "a" give -1 + 5 + 97 = 101. The setters do not reset the cache, so set the key
		 * fields before the entity is first hashed; a later change leaves the old value in place.
		 */
		@Override
		public int hashCode(){
			if(hashCode == -1){
							if(this.inputId != null) {
					hashCode = hashCode + inputId.hashCode();
				}
				if(this.ccAddress != null) {
					hashCode = hashCode + ccAddress.hashCode();
				}
	
			}
			return hashCode;
		}
	
		
	/**
	 * Produces, for example, CC_Address={INPUT_ID=5,CC_ADDRESS=a}, with a null field printed as
	 * null.
	 */
	@Override
		public String toString(){
		
			String equal = "=";
			String comma = ",";
		
			StringBuilder sb = new StringBuilder();
		
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
						sb.append("INPUT_ID");
			sb.append(equal);
			sb.append(getInputId());
			sb.append(comma);
						sb.append("CC_ADDRESS");
			sb.append(equal);
			sb.append(getCcAddress());
			sb.append("}");

			return sb.toString();
		
		}

	/**
	 * Each field is written as a marker byte, 'p' when null or 's' followed by the value, in the
	 * fixed order inputId then ccAddress; readExternal must read in that same order. writeUTF
	 * throws UTFDataFormatException if the encoded address is longer than 65535 bytes. Only the
	 * two key fields are written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
						if(this.inputId == null ){
					out.writeByte('p');
				}else{
					out.writeByte('s');
					out.writeLong(inputId);
				}
if(this.ccAddress == null ){
						out.writeByte('p');
					}else{
						out.writeByte('s');
						out.writeUTF(ccAddress);
					}

		}

		/**
		 * Any marker other than 'p' is read as a value present. A 'p' leaves the field as it was,
		 * which is null on an instance built by the no-argument constructor. parentDataSet stays
		 * unset until setParentDataSet is called.
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
		{
				if(in.readByte() != 'p')
        			inputId = in.readLong();
			if(in.readByte() != 'p')
        			ccAddress = in.readUTF();

		}
		
       
     	

		
			 /**
			  * Each factory uses the operator code that evaluate switches on for this column, for
			  * example 4 for greater-than-or-equal.
			  */
			 public static  BeanPredicate  inputIdEqual(Long inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,0 );				
			 }
			
			 public static  BeanPredicate  inputIdGreaterThanOrEqual(Long inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,4 );				
			 }
			
			 public static  BeanPredicate  inputIdGreaterThan(Long inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,5 );				
			 }
			
			 /**
			  * The list forms use codes 8 and 9, which evaluate reads as a Collection.
			  */
			 public static  BeanPredicate  inputIdIn(List<Long> inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,8 );				
			 }
			
			 public static  BeanPredicate  inputIdLessThanOrEqual(Long inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,6 );				
			 }
			
			 public static  BeanPredicate  inputIdLessThan(Long inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,7 );				
			 }
			
			 public static  BeanPredicate  inputIdNotEqual(Long inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,1 );				
			 }
			
			 public static  BeanPredicate  inputIdNotIn(List<Long> inputId ){
				return new BeanPredicate("CC_Address","INPUT_ID",inputId,9 );				
			 }
			

		
			 /**
			  * The string operators 10 to 13 exist only for CC_ADDRESS; evaluate returns false for
			  * them on INPUT_ID.
			  */
			 public static  BeanPredicate  ccAddressContains(String ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,12 );				
			 }
			
			 public static  BeanPredicate  ccAddressEndsWith(String ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,11 );				
			 }
			
			 public static  BeanPredicate  ccAddressNotContains(String ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,13 );				
			 }
			
			 public static  BeanPredicate  ccAddressStartsWith(String ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,10 );				
			 }
			
			 public static  BeanPredicate  ccAddressEqual(String ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,0 );				
			 }
			
			 public static  BeanPredicate  ccAddressIn(List<String> ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,8 );				
			 }
			
			 public static  BeanPredicate  ccAddressNotEqual(String ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,1 );				
			 }
			
			 public static  BeanPredicate  ccAddressNotIn(List<String> ccAddress ){
				return new BeanPredicate("CC_Address","CC_ADDRESS",ccAddress,9 );				
			 }
			

	

				/**
				 * Email_Task_Input is the base table and CC_Address the referenced one, joined on
				 * INPUT_ID on both sides. joinType is passed through unchanged.
				 */
				public static Join getInputIdJoin(int joinType) {
					String baseColumns[]={"INPUT_ID"};
					String refColumns[]  ={"INPUT_ID"};

					return new Join("Email_Task_Input", "CC_Address", baseColumns, refColumns, joinType);
				}

			/**
			 * Same columns with the table roles swapped, so CC_Address becomes the base table.
			 */
			public static Join getReversedInputIdJoin(int joinType) {
		   			String refColumns[]={"INPUT_ID"};
					String baseColumns[]  ={"INPUT_ID"};
		   			return new Join("CC_Address", "Email_Task_Input", baseColumns, refColumns, joinType);
			}

	
				/**
				 * A null or empty alias leaves that table without an alias, so either alias can be
				 * given without the other.
				 */
				public static Join getInputIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
					String baseColumns[]={"INPUT_ID"};
					String refColumns[]  ={"INPUT_ID"};

					Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Email_Task_Input", baseTableAlias) : new Table("Email_Task_Input");
					Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("CC_Address", refTableAlias) : new Table("CC_Address");

					return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
				}

			/**
			 * Aliased form of the reversed join: baseTableAlias now applies to CC_Address and
			 * refTableAlias to Email_Task_Input.
			 */
			public static Join getReversedInputIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		   			String refColumns[]={"INPUT_ID"};
					String baseColumns[]  ={"INPUT_ID"};

		   			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Email_Task_Input", refTableAlias) : new Table("Email_Task_Input");
		   			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("CC_Address", baseTableAlias) : new Table("CC_Address");

		   			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			}

	
}
