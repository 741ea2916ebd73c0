/*
 * Maps one row of the RelationalCriteria table to a bean with eight columns, of which three Long
 * ids form the composite key. Values come in through the two update methods, from a database Row
 * or from an EntityRow. They go out through get, getRowWithPK, toString and writeExternal.
 * evaluate compares them in memory, using the numeric operator codes that the static predicate
 * factories store in each BeanPredicate. Once the key columns are set, updateRelations finds the
 * referenced Criteria and SelectTable beans in the parent data set, so it needs parentDataSet
 * whenever the ids it reads are non-null. The static Join builders describe the same two foreign
 * keys for SQL queries.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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
 * Implements Entity so an EntityDataSet can hold, copy and search it, and Externalizable so that
 * writeExternal and readExternal alone decide the stream format. Externalizable is also why a
 * public no-argument constructor has to exist.
 */
public class RelationalCriteria implements Entity, Externalizable {

	/**
	 * Java serialization checks this against the class descriptor when a stream is read back, so
	 * changing it makes streams written earlier unreadable.
	 */
	static final long serialVersionUID = -1820738812L;

	/**
	 * Cached result of hashCode. -1 means not yet computed; hashCode fills it in and each of the
	 * three key setters puts -1 back.
	 */
	private int hashCode = -1;

	/**
	 * The data set this bean belongs to. updateRelations searches it for referenced beans and
	 * records relation indexes in it, and getCopy attaches the copy to whichever data set it is
	 * given.
	 */
	private EntityDataSet parentDataSet;

		
	/**
	 * Externalizable creates the instance through this constructor before readExternal fills the
	 * fields, and parentDataSet stays null until setParentDataSet is called.
	 */
	public RelationalCriteria(){
		this.hashCode = -1;
	}	   

	public RelationalCriteria(EntityDataSet entityDataSet){				        
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
    }
        
    /**
     * Copies the eight column values but not the related Criteria or SelectTable beans, so
     * updateRelations must run on the copy to link it inside its new data set. Long, Integer,
     * Boolean and String are immutable, so sharing the references is enough.
     */
    public RelationalCriteria(EntityDataSet parentEntityDataSet, RelationalCriteria copyRelationalCriteria){ 
    	
        this.parentDataSet = parentEntityDataSet;
        // The cached hash is not taken from the source; it is recomputed the first time hashCode
        // is called on the copy.
        this.hashCode = -1;

        this.queryid = copyRelationalCriteria.getQueryid();
        this.criteriaid = copyRelationalCriteria.getCriteriaid();
        this.relationalcriteriaid = copyRelationalCriteria.getRelationalcriteriaid();
        this.tablealias = copyRelationalCriteria.getTablealias();
        this.columnname = copyRelationalCriteria.getColumnname();
        this.comparator = copyRelationalCriteria.getComparator();
        this.value = copyRelationalCriteria.getValue();
        this.casesensitive = copyRelationalCriteria.getCasesensitive();
        
    }
        
    /**
     * Immutable composite key of the three ids, built by getPrimaryKey and handed to the data set
     * for keyed lookups. The ids are held as primitives, so a key cannot change or hold null after
     * construction.
     */
    public static class RelationalCriteriaEntityKey implements Entity.EntityKey {  
    	   
        /**
         * Computed once in the constructor, which is possible because every field it depends on is
         * final.
         */
        private final int hashcode;
        
        private final long queryid;	private final long criteriaid;	private final long relationalcriteriaid;
         
		/**
		 * Expects exactly three Long values in QUERYID, CRITERIAID, RELATIONALCRITERIAID order. A
		 * wrong count throws RuntimeException, an element of another type throws
		 * ClassCastException, and a null element throws NullPointerException when it is unboxed
		 * into the long field.
		 */
		protected RelationalCriteriaEntityKey(Object... pkColArray)   {

			if(pkColArray.length != 3)
		    {
		         throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		    } 
            this.queryid = (Long)pkColArray[0] ;
this.criteriaid = (Long)pkColArray[1] ;
this.relationalcriteriaid = (Long)pkColArray[2] ;
			// Starting at -1 and adding each Long.hashCode, ids 10, 20 and 30 give -1+10+20+30 =
			// 59. Keys (1,2,3) and (3,2,1) share the hash 5, and equals tells them apart.
			int hashValue = -1;
            
            hashValue += Long.hashCode(this.queryid);
hashValue += Long.hashCode(this.criteriaid);
hashValue += Long.hashCode(this.relationalcriteriaid);
            this.hashcode = hashValue;                        
         
		}   
		
		/**
		 * Primitive parameters rule out the null and cast failures of the varargs constructor, and
		 * there is no count to check. The hash is built the same way, so both constructors give
		 * equal hashes for equal ids.
		 */
		public RelationalCriteriaEntityKey(long queryid,long criteriaid,long relationalcriteriaid)	{
		
            this.queryid = queryid;
this.criteriaid = criteriaid;
this.relationalcriteriaid = relationalcriteriaid;
			int hashValue = -1;
            
            hashValue += Long.hashCode(this.queryid);
hashValue += Long.hashCode(this.criteriaid);
hashValue += Long.hashCode(this.relationalcriteriaid);
            this.hashcode = hashValue;                        
						
		}
				
				/**
				 * Compares the three primitive ids one by one. Any object that is not a
				 * RelationalCriteriaEntityKey is unequal, including a RelationalCriteria bean with
				 * the same ids.
				 */
				@Override
		public boolean equals(Object object) {
			
			if(object == null){
			
				return false;
			
			}
		
			else if (this == object){
			
				return true;
			
			}
			else if(!(object instanceof RelationalCriteriaEntityKey)){
			
				return false;
				
			}
			else {
			
				RelationalCriteriaEntityKey passedEntityKey =(RelationalCriteriaEntityKey) object;
				
                                        if(this.queryid != passedEntityKey.queryid) {
                                        
                                            return false;
                                            
                                        }
  
                                        if(this.criteriaid != passedEntityKey.criteriaid) {
                                        
                                            return false;
                                            
                                        }
  
                                        if(this.relationalcriteriaid != passedEntityKey.relationalcriteriaid) {
                                        
                                            return false;
                                            
                                        }
  
				
				return true;
				
			}
			
		}

		/**
		 * Returns the value fixed in the constructor; nothing is recomputed.
		 */
		@Override		
		public int hashCode()			{
			
			return this.hashcode;
		}	
		
		/**
		 * Lists the ids in key order inside brackets, for example [10,20,30], with no spaces.
		 */
		@Override		
		public String toString()		{

						StringBuilder sb = new StringBuilder();

						String leftBrace = "[";
						String rightBrace = "]";
						String comma = ",";

						sb.append(leftBrace);												sb.append(this.queryid );

						sb.append(comma);
						sb.append(this.criteriaid );

						sb.append(comma);
						sb.append(this.relationalcriteriaid );

						sb.append(rightBrace);												return sb.toString();									
		}	
		   
    }
    
            
        
	/**
	 * Produces a new bean bound to the given data set through the copy constructor. The relation
	 * beans are left empty on the copy until updateRelations runs there.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {

		Entity copyObj = new RelationalCriteria(parentDataSet,this);
		
		return copyObj;
		
	}
	
	/**
	 * Besides naming the stored table, this string is the Row table name in getRowWithPK and the
	 * name both update methods check. The same name is written as a literal in
	 * getPrimaryKeyCriteria, in the predicate factories and in the joins, so renaming it means
	 * changing all of them.
	 */
	@Override
	public String getTableNameInDataBase(){
	
		return "RelationalCriteria";
		
	}	


	@Override
	public EntityDataSet getParentDataSet() {
		
		return this.parentDataSet;
	}

	/**
	 * Replaces only the reference. Relation beans already stored are not looked up again until
	 * updateRelations is called.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
	}
  
  
  @Override
  public Entity.EntityKey getPrimaryKey(){
     
      
                // The Object[] goes to the varargs constructor as its whole argument array, so it
                // must list the ids in pkColumns order. If any id is null, the constructor's
                // unboxing throws NullPointerException, so call this only after all three ids are
                // set.
                Object[] pkValues = {this.queryid,this.criteriaid,this.relationalcriteriaid};
                EntityKey pkEntityKey = new RelationalCriteriaEntityKey(pkValues);
                return (Entity.EntityKey) pkEntityKey;

 
        
  }
  
  @Override
  public Row getRowWithPK(){

                // Holds only the three key columns, which is enough to identify the stored record.
                // The five other columns are not set on this Row.
                Row rowWithPK = new Row(getTableNameInDataBase());
                
        
	        rowWithPK.set("QUERYID", this.queryid);
       

        rowWithPK.set("CRITERIAID", this.criteriaid);
       

        rowWithPK.set("RELATIONALCRITERIAID", this.relationalcriteriaid);
       
                return rowWithPK;

 
        
  }

  
  @Override
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
              	
			// Builds QUERYID = q AND CRITERIAID = c AND RELATIONALCRITERIAID = r against the
			// RelationalCriteria table. Each comparison passes code 0, the same code queryidEqual
			// stores in a BeanPredicate.
			com.adventnet.ds.query.Criteria pkCriteria = null;
			Predicate[] pkPredicates = new Predicate[3];

                Column QUERYIDColumn = new Column("RelationalCriteria", "QUERYID");

                pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn,this.queryid,0);
                        

                Column CRITERIAIDColumn = new Column("RelationalCriteria", "CRITERIAID");

                // Each and() result is assigned back to pkCriteria, so the final value carries all
                // three conditions in column order.
                pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(CRITERIAIDColumn,this.criteriaid,0));
                        

                Column RELATIONALCRITERIAIDColumn = new Column("RelationalCriteria", "RELATIONALCRITERIAID");

                pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(RELATIONALCRITERIAIDColumn,this.relationalcriteriaid,0));
                        

              

        return pkCriteria;
		
  }	
         		

    
/**
 * Key column names in the order that getRowWithPK, getPrimaryKey and positions 0 to 2 of
 * update(EntityRow) also follow.
 */
private static String[] pkColumns = { "QUERYID" , "CRITERIAID" , "RELATIONALCRITERIAID" };

/**
 * Returns the array that isPrimaryKey reads, not a copy, so a caller that writes into it changes
 * what isPrimaryKey accepts.
 */
public static String[]  getPKColumnDetails() { 

	return pkColumns;

}
        
/**
 * True when every given name is a key column, so a subset counts. isPrimaryKey("QUERYID") is true,
 * isPrimaryKey("QUERYID","VALUE") is false, and a call with no names is true because the loop
 * never runs. Order does not matter, and names are matched with equals, so case counts.
 */
public static boolean isPrimaryKey(String...  keys) {


		for(int i=0;i<keys.length;i++) { 

			if(!ArrayUtils.contains(pkColumns,keys[i])) {

				return false;

			}

		}

	return true;

}
        







	
        /**
         * Column values, all boxed so that null can stand for an absent value. The first three are
         * the key, and they alone decide equals, hashCode and getPrimaryKey.
         */
        private Long queryid;	 
		private Long criteriaid;	 
		private Long relationalcriteriaid;	 
		private String tablealias;	 
		private String columnname;	 
		private Integer comparator;	 
		private String value;	 
		private Boolean casesensitive;		 
       
    
/**
 * Criteria bean whose QUERYID and CRITERIAID match this bean's, set by updateRelations. It is not
 * copied by the copy constructor, not serialized and not printed by toString.
 */
private Criteria queryidCriteriaidBean;

/**
 * SelectTable bean matched on QUERYID and TABLEALIAS by updateRelations, with the same copy and
 * serialization limits as the Criteria reference above.
 */
private SelectTable queryidTablealiasBean;
        
        /**
         * This method returns column value corresponding to the column name
         * @param columnName the name of the column which column value has to be returned.
         * @return Column value.
         */
        @Override
        public Object get(String columnName)
        {
        		

                // Names are compared exactly against the upper-case column names. An unknown name
                // returns null, the same as a column whose value is null, so the result alone
                // cannot tell them apart.
                if("QUERYID".equals(columnName)){

			return this.getQueryid();

		}

		if("CRITERIAID".equals(columnName)){

			return this.getCriteriaid();

		}

		if("RELATIONALCRITERIAID".equals(columnName)){

			return this.getRelationalcriteriaid();

		}

		if("TABLEALIAS".equals(columnName)){

			return this.getTablealias();

		}

		if("COLUMNNAME".equals(columnName)){

			return this.getColumnname();

		}

		if("COMPARATOR".equals(columnName)){

			return this.getComparator();

		}

		if("VALUE".equals(columnName)){

			return this.getValue();

		}

		if("CASESENSITIVE".equals(columnName)){

			return this.getCasesensitive();

		}

                return null;
        }

    
        
	
		/**
		 * The cache must be cleared because QUERYID is part of the hash. A bean already stored in
		 * a hash-based collection will not be found under its new hash after a key setter runs.
		 */
		public void setQueryid(Long queryid){

			this.queryid = queryid;
			this.hashCode = -1;

		}

		

		public Long getQueryid(){ 

			return this.queryid ;

		}


	
		/**
		 * CRITERIAID is also part of the hash and of the Criteria lookup, hence the same reset.
		 */
		public void setCriteriaid(Long criteriaid){

			this.criteriaid = criteriaid;
			this.hashCode = -1;

		}

		

		public Long getCriteriaid(){ 

			return this.criteriaid ;

		}


	
		/**
		 * RELATIONALCRITERIAID is in the hash and the key but in neither relation lookup.
		 */
		public void setRelationalcriteriaid(Long relationalcriteriaid){

			this.relationalcriteriaid = relationalcriteriaid;
			this.hashCode = -1;

		}

		

		public Long getRelationalcriteriaid(){ 

			return this.relationalcriteriaid ;

		}


	
		/**
		 * Non-key setters leave the cached hash alone. Together with QUERYID, TABLEALIAS is what
		 * updateRelations uses to find the SelectTable bean, so a change here reaches that link
		 * only on the next updateRelations call.
		 */
		public void setTablealias(String tablealias){

			this.tablealias = tablealias;

		}

		

		public String getTablealias(){ 

			return this.tablealias ;

		}


	
		public void setColumnname(String columnname){

			this.columnname = columnname;

		}

		

		public String getColumnname(){ 

			return this.columnname ;

		}


	
		/**
		 * Holds an Integer code. evaluate and the comparator predicate factories need an Integer
		 * value for ordering comparisons against it, not a Long.
		 */
		public void setComparator(Integer comparator){

			this.comparator = comparator;

		}

		

		public Integer getComparator(){ 

			return this.comparator ;

		}


	
		public void setValue(String value){

			this.value = value;

		}

		

		public String getValue(){ 

			return this.value ;

		}


	
		public void setCasesensitive(Boolean casesensitive){

			this.casesensitive = casesensitive;

		}

		

		public Boolean getCasesensitive(){ 

			return this.casesensitive ;

		}
		
            
                            
    
    
/**
 * Stores the reference only. It neither changes QUERYID or CRITERIAID nor records anything in the
 * data set's relation index, which updateRelations does.
 */
public void setQueryidCriteriaidBean(Criteria queryidCriteriaidBean){ 
	this.queryidCriteriaidBean = queryidCriteriaidBean;
}

public Criteria getQueryidCriteriaidBean(){

	return this.queryidCriteriaidBean;
}
          
                                
    
    
/**
 * Like the Criteria setter, this does not touch TABLEALIAS, QUERYID or the relation index.
 */
public void setQueryidTablealiasBean(SelectTable queryidTablealiasBean){ 
	this.queryidTablealiasBean = queryidTablealiasBean;
}

public SelectTable getQueryidTablealiasBean(){

	return this.queryidTablealiasBean;
}
          
                
        

		public static Predicate getPKPredicate(Long queryid, Long criteriaid, Long relationalcriteriaid)
		{

			// allPredicate from commons-collections passes an object only when all three equal
			// predicates pass. Each BeanPredicate carries the RelationalCriteria table name and
			// operator 0 for its column.
			return PredicateUtils.allPredicate(							new Predicate[]{queryidEqual(queryid), criteriaidEqual(criteriaid), relationalcriteriaidEqual(relationalcriteriaid),   });
		}
                        
        /**
         * Updates this RelationalCriteria bean from the values of the given row.
         * @param row represents the row from where values are retrieved in order to update the java bean.         
         * @throws IllegalArgumentException if the table name of the row does not match the table name of this bean.
         */
        @Override
        public void update(Row row) throws DataAccessException, IllegalArgumentException {

            if (row == null) {

                // A null row is ignored and the bean stays unchanged, rather than the call
                // throwing.
                return;

            }         
           
             
                // The check runs before any field is written, so a row from another table leaves
                // the bean untouched.
                if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
                
                    throw new IllegalArgumentException("Tablenames do not match");
                    
                }
                          
                  
                        // Every column is copied, so a column that is null in the row makes the
                        // field null. A cast that fails, for example an Integer in QUERYID, throws
                        // ClassCastException, and the fields set before that point keep their new
                        // values.
                        this.setQueryid((Long) row.get("QUERYID"));
                            
                  
                        this.setCriteriaid((Long) row.get("CRITERIAID"));
                            
                  
                        this.setRelationalcriteriaid((Long) row.get("RELATIONALCRITERIAID"));
                            
                  
                        this.setTablealias((String) row.get("TABLEALIAS"));
                            
                  
                        this.setColumnname((String) row.get("COLUMNNAME"));
                            
                  
                        this.setComparator((Integer) row.get("COMPARATOR"));
                            
                  
                        this.setValue((String) row.get("VALUE"));
                            
                  
                        this.setCasesensitive((Boolean) row.get("CASESENSITIVE"));
                              
                    

        }
                                    /**
                    * Updates this RelationalCriteria bean from the given entity row. If not all column values are present, only the present ones are set.
                    * @param   row includes the data required to update the bean
                    * @throws SQLException            Represents all the exception occurred during the update.
                    *                                       
                    */ 
				 
				@Override
				public void update(EntityRow row) throws SQLException {

						//For updating RelationalCriteria bean
						if(row != null) {

								// IllegalArgumentException is unchecked, so it passes through even
								// though the method declares only SQLException.
								if(!row.getTableName().equals(this.getTableNameInDataBase())) {

										throw new IllegalArgumentException("Table names do not match");

								}

								// Positions 0 to 7 follow the order QUERYID, CRITERIAID,
								// RELATIONALCRITERIAID, TABLEALIAS, COLUMNNAME, COMPARATOR, VALUE,
								// CASESENSITIVE. Any change to that order has to be made in both
								// branches.
								if(row.allColumnValuesPresent()){

											 this.setQueryid((Long) row.get(0));
                                            
				this.setCriteriaid((Long) row.get(1));
                                            
				this.setRelationalcriteriaid((Long) row.get(2));
                                            
				this.setTablealias((String) row.get(3));
                                            
				this.setColumnname((String) row.get(4));
                                            
				this.setComparator((Integer) row.get(5));
                                            
				this.setValue((String) row.get(6));
                                            
				this.setCasesensitive((Boolean) row.get(7));

						}
						else {

										// Here each absent column keeps the bean's current value.
										// An EntityRow carrying only COLUMNNAME and VALUE leaves
										// the ids, and so the cached hash, untouched.
										if(row.isColumnValuePresent(0)){

										 this.setQueryid((Long) row.get(0));
                                            }
				if(row.isColumnValuePresent(1)){

										
				this.setCriteriaid((Long) row.get(1));
                                            }
				if(row.isColumnValuePresent(2)){

										
				this.setRelationalcriteriaid((Long) row.get(2));
                                            }
				if(row.isColumnValuePresent(3)){

										
				this.setTablealias((String) row.get(3));
                                            }
				if(row.isColumnValuePresent(4)){

										
				this.setColumnname((String) row.get(4));
                                            }
				if(row.isColumnValuePresent(5)){

										
				this.setComparator((Integer) row.get(5));
                                            }
				if(row.isColumnValuePresent(6)){

										
				this.setValue((String) row.get(6));
                                            }
				if(row.isColumnValuePresent(7)){

										
				this.setCasesensitive((Boolean) row.get(7));
                                          }
										
						}

				}
			}
        
        
            /**
             * Resolves the referenced Criteria and SelectTable beans from the parent data set and records the relations.
              */
			 @Override
			 public void updateRelations()
            {
              // Stays null unless both ids are set and a match is found, and a null here skips the
              // linking step below.
              Criteria relCriteriaFkEntity = null;
              if(this.queryid != null && this.criteriaid != null) {

                        // When QUERYID and CRITERIAID are key columns of Criteria, a direct key
                        // lookup is used. Otherwise the data set is searched with a predicate that
                        // requires both columns to match.
                        if(Criteria.isPrimaryKey("QUERYID","CRITERIAID")){

                                 Criteria.CriteriaEntityKey  key = new Criteria.CriteriaEntityKey(this.queryid.longValue(),this.criteriaid.longValue());
                                // parentDataSet is dereferenced here, so once both ids are
                                // non-null a bean without a data set fails with
                                // NullPointerException.
                                relCriteriaFkEntity = (Criteria) this.parentDataSet.getEntity("Criteria", key);

                        }
                        else{

                                 BeanPredicate  relCriteriaFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Criteria.queryidEqual(this.queryid),Criteria.criteriaidEqual(this.criteriaid)});
                                relCriteriaFkEntity = (Criteria) this.parentDataSet.getEntity(relCriteriaFkPredicate);

                        }
              }
              
              // A failed lookup does not clear a Criteria bean set earlier, so that field can
              // still point at a bean whose ids no longer match this one.
              if(relCriteriaFkEntity != null) {

                        this.setQueryidCriteriaidBean(relCriteriaFkEntity);
                        // Records in the data set that this bean refers to the Criteria bean
                        // through QUERYID and CRITERIAID.
                        this.parentDataSet.updateRelationIndex(relCriteriaFkEntity, this, "QUERYID", "CRITERIAID");

              }

					
                        // The SelectTable lookup follows the same pattern, keyed by QUERYID and
                        // TABLEALIAS. It does not depend on the Criteria result, so either, both
                        // or neither link can be set.
                        SelectTable relCriteriaFk2Entity = null;
                        if(this.queryid != null && this.tablealias != null) {

				if(SelectTable.isPrimaryKey("QUERYID","TABLEALIAS")){
                                      
                                       // This key takes a long and a String, so QUERYID is unboxed
                                       // and TABLEALIAS is passed as is; both were checked
                                       // non-null above.
                                       SelectTable.SelectTableEntityKey key = new SelectTable.SelectTableEntityKey(this.queryid.longValue(),this.tablealias);
                                      relCriteriaFk2Entity = (SelectTable) this.parentDataSet.getEntity("SelectTable", key);

				}
                                else{

                                       BeanPredicate relCriteriaFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{SelectTable.queryidEqual(this.queryid),SelectTable.tablealiasEqual(this.tablealias)});
                                       relCriteriaFk2Entity = (SelectTable) this.parentDataSet.getEntity(relCriteriaFk2Predicate);

                               }

                        }
                        
                        // As with Criteria, no match leaves any earlier SelectTable bean in place.
                        if(relCriteriaFk2Entity != null) {

                                        this.setQueryidTablealiasBean(relCriteriaFk2Entity);
                                        // The relation index entry names TABLEALIAS rather than
                                        // CRITERIAID as the second joining column.
                                        this.parentDataSet.updateRelationIndex(relCriteriaFk2Entity, this, "QUERYID", "TABLEALIAS");

                        }
						
						

 
            }
            

	/**
	 * Method to evaluate the Bean against the given Predicate. This takes care of all the basic operations other than the joins.
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	
	 @Override
	 public boolean evaluate(String columnName, Object value, int operator) {
	 														 


	 	// A block returns from its switch for each operator it lists. An unlisted operator falls
	 	// out of the switch, no later block matches the same name, and control reaches the final
	 	// return false.
	 	if("QUERYID" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		// Equal and not equal pass value uncast, so any type reaches the comparison. Operators 4
		// to 7 cast it to Long and 8 and 9 to Collection, throwing ClassCastException on any other
		// type.
		return BeanPredicateUtil.equal(this.getQueryid(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getQueryid(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getQueryid(),(Long) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getQueryid(),(Long) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getQueryid(),(Long) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getQueryid(),(Long) value);

		case 8:	
		// A Collection is expected here, matching the List that queryidIn and queryidNotIn store
		// in their predicates.
		return BeanPredicateUtil.in(this.getQueryid(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getQueryid(),(Collection) value);


                }
		}


	 	// CRITERIAID takes the same operators and casts as QUERYID.
	 	if("CRITERIAID" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getCriteriaid(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getCriteriaid(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaid(),(Long) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getCriteriaid(),(Long) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaid(),(Long) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getCriteriaid(),(Long) value);

		case 8:	
		return BeanPredicateUtil.in(this.getCriteriaid(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getCriteriaid(),(Collection) value);


                }
		}


	 	// RELATIONALCRITERIAID handles the same eight operators as the other two ids.
	 	if("RELATIONALCRITERIAID" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getRelationalcriteriaid(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getRelationalcriteriaid(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getRelationalcriteriaid(),(Long) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getRelationalcriteriaid(),(Long) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getRelationalcriteriaid(),(Long) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getRelationalcriteriaid(),(Long) value);

		case 8:	
		return BeanPredicateUtil.in(this.getRelationalcriteriaid(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getRelationalcriteriaid(),(Collection) value);


                }
		}


	 	// String columns also accept codes 10 to 13, with value cast to String. The numeric blocks
	 	// above have no such cases and return false for those codes.
	 	if("TABLEALIAS" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getTablealias(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getTablealias(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getTablealias(),(String) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getTablealias(),(String) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getTablealias(),(String) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getTablealias(),(String) value);

		case 8:	
		return BeanPredicateUtil.in(this.getTablealias(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getTablealias(),(Collection) value);

		case 10:	
		return BeanPredicateUtil.startsWith(this.getTablealias(),(String) value);

		case 11:	
		return BeanPredicateUtil.endsWith(this.getTablealias(),(String) value);

		case 12:	
		return BeanPredicateUtil.contains(this.getTablealias(),(String) value);

		case 13:	
		return BeanPredicateUtil.notContains(this.getTablealias(),(String) value);


                }
		}


	 	// COLUMNNAME supports the same twelve operators as TABLEALIAS.
	 	if("COLUMNNAME" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getColumnname(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getColumnname(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getColumnname(),(String) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getColumnname(),(String) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getColumnname(),(String) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getColumnname(),(String) value);

		case 8:	
		return BeanPredicateUtil.in(this.getColumnname(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getColumnname(),(Collection) value);

		case 10:	
		return BeanPredicateUtil.startsWith(this.getColumnname(),(String) value);

		case 11:	
		return BeanPredicateUtil.endsWith(this.getColumnname(),(String) value);

		case 12:	
		return BeanPredicateUtil.contains(this.getColumnname(),(String) value);

		case 13:	
		return BeanPredicateUtil.notContains(this.getColumnname(),(String) value);


                }
		}


	 	// An Integer column. For 4 to 7 the value must be an Integer, so 5L throws
	 	// ClassCastException. For example, evaluate("COMPARATOR", 3, 5) passes the stored
	 	// comparator and 3 to greaterThan.
	 	if("COMPARATOR" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getComparator(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getComparator(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getComparator(),(Integer) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getComparator(),(Integer) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getComparator(),(Integer) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getComparator(),(Integer) value);

		case 8:	
		return BeanPredicateUtil.in(this.getComparator(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getComparator(),(Collection) value);


                }
		}


	 	// VALUE supports the full string set, 0, 1, 4 to 13.
	 	if("VALUE" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getValue(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getValue(),value);

		case 4:	
		return BeanPredicateUtil.greaterThanOrEqual(this.getValue(),(String) value);

		case 5:	
		return BeanPredicateUtil.greaterThan(this.getValue(),(String) value);

		case 6:	
		return BeanPredicateUtil.lessThanOrEqual(this.getValue(),(String) value);

		case 7:	
		return BeanPredicateUtil.lessThan(this.getValue(),(String) value);

		case 8:	
		return BeanPredicateUtil.in(this.getValue(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getValue(),(Collection) value);

		case 10:	
		return BeanPredicateUtil.startsWith(this.getValue(),(String) value);

		case 11:	
		return BeanPredicateUtil.endsWith(this.getValue(),(String) value);

		case 12:	
		return BeanPredicateUtil.contains(this.getValue(),(String) value);

		case 13:	
		return BeanPredicateUtil.notContains(this.getValue(),(String) value);


                }
		}


	 	// The Boolean column supports only 0, 1, 8 and 9; ordering and string codes fall through
	 	// to false.
	 	if("CASESENSITIVE" .equals(columnName)) {

		switch (operator) 
		{
		case 0:	
		return BeanPredicateUtil.equal(this.getCasesensitive(),value);

		case 1:	
		return BeanPredicateUtil.notEqual(this.getCasesensitive(),value);

		case 8:	
		return BeanPredicateUtil.in(this.getCasesensitive(),(Collection) value);

		case 9:	
		return BeanPredicateUtil.notIn(this.getCasesensitive(),(Collection) value);


                }
		}



				 // Reached for an unknown column name or an operator the column does not list,
				 // including 2 and 3, which no column handles.
				 return false;


	 }




        
        /**
         * Only the three ids decide equality. Beans with ids 1, 2, 3 are equal even if VALUE
         * differs, and two beans with every id null are equal. The related beans and parentDataSet
         * play no part.
         */
        @Override
        public boolean equals(Object object)
        {
                if(object == null)
                {
                        return false;
                }
                else if(this == object)
                {
                        return true;
                }
                else if(!(object instanceof RelationalCriteria))
                {
                        return false;
                }
                else
                {

                        RelationalCriteria passedRelationalCriteria = (RelationalCriteria) object;
                        
						
                        // For each id, two non-null values are compared with Long.equals, exactly
                        // one null means unequal, and two nulls move on to the next id.
                        boolean isPassedQueryidNull = passedRelationalCriteria.getQueryid() == null;
                        boolean isThisQueryidNull = this.queryid == null;

                        if( ! (isPassedQueryidNull || isThisQueryidNull)){

                                if(!passedRelationalCriteria.getQueryid().equals(this.queryid))
                                {
                                       return false;
                                }

                        }
                        else if(isPassedQueryidNull != isThisQueryidNull){

                                        return false;
                        }

                        boolean isPassedCriteriaidNull = passedRelationalCriteria.getCriteriaid() == null;
                        boolean isThisCriteriaidNull = this.criteriaid == null;

                        if( ! (isPassedCriteriaidNull || isThisCriteriaidNull)){

                                if(!passedRelationalCriteria.getCriteriaid().equals(this.criteriaid))
                                {
                                       return false;
                                }

                        }
                        else if(isPassedCriteriaidNull != isThisCriteriaidNull){

                                        return false;
                        }

                        boolean isPassedRelationalcriteriaidNull = passedRelationalCriteria.getRelationalcriteriaid() == null;
                        boolean isThisRelationalcriteriaidNull = this.relationalcriteriaid == null;

                        if( ! (isPassedRelationalcriteriaidNull || isThisRelationalcriteriaidNull)){

                                if(!passedRelationalCriteria.getRelationalcriteriaid().equals(this.relationalcriteriaid))
                                {
                                       return false;
                                }

                        }
                        else if(isPassedRelationalcriteriaidNull != isThisRelationalcriteriaidNull){

                                        return false;
                        }
 
   
                        return true;
                        
                }
            
        }
        
         /**
          * Computed once and kept in the field until a key setter resets it to -1. The sum
          * starts at -1 and adds the hash of each non-null key field, so ids 1, 2 and 3 give
          * -1+1+2+3 = 5. That is the same value RelationalCriteriaEntityKey gives for those ids. A
          * sum that happens to land on -1 is recomputed on every call, with the same result each
          * time. Non-key columns never enter the hash, which keeps it in step with equals.
          */
         @Override
        public int hashCode()
        {
         
                if(this.hashCode == -1) {

                        if(this.queryid != null)
                        {
                                this.hashCode += this.queryid.hashCode();
                        }
                                                                                                                                                
                        if(this.criteriaid != null)
                        {
                                this.hashCode += this.criteriaid.hashCode();
                        }
                                                                                                                                                
                        if(this.relationalcriteriaid != null)
                        {
                                this.hashCode += this.relationalcriteriaid.hashCode();
                        }
                                                   
                        
                }
                return this.hashCode;
        }
        
	
	@Override		
	public String toString()		{															
		
		// For example, RelationalCriteria={QUERYID=10,CRITERIAID=20,...,CASESENSITIVE=null}. A
		// null value is printed as the text null, and the related beans are not included.
		String equal = "=";
		String comma = ",";
        StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
        sb.append(equal);
        sb.append(this.getQueryid());		sb.append(comma);
		sb.append("CRITERIAID");
        sb.append(equal);
        sb.append(this.getCriteriaid());		sb.append(comma);
		sb.append("RELATIONALCRITERIAID");
        sb.append(equal);
        sb.append(this.getRelationalcriteriaid());		sb.append(comma);
		sb.append("TABLEALIAS");
        sb.append(equal);
        sb.append(this.getTablealias());		sb.append(comma);
		sb.append("COLUMNNAME");
        sb.append(equal);
        sb.append(this.getColumnname());		sb.append(comma);
		sb.append("COMPARATOR");
        sb.append(equal);
        sb.append(this.getComparator());		sb.append(comma);
		sb.append("VALUE");
        sb.append(equal);
        sb.append(this.getValue());		sb.append(comma);
		sb.append("CASESENSITIVE");
        sb.append(equal);
        sb.append(this.getCasesensitive());			sb.append("}");									
                return sb.toString();									
        }
		

        /**		
        * This method is used to serialize the properties of an entity bean.		        */		       
        @Override
        public void writeExternal(ObjectOutput out) throws IOException		{
														
                                // Each field is written as a marker byte, 'p' for null, or 's'
                                // followed by the value, in a fixed column order. readExternal
                                // reads in the same order, so adding or reordering a field means
                                // changing both methods together. parentDataSet and the related
                                // beans are not written.
                                if(this.queryid == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								out.writeLong(this.queryid);				
        
                                }																																																																								
                                if(this.criteriaid == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								out.writeLong(this.criteriaid);				
        
                                }																																																																								
                                if(this.relationalcriteriaid == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								out.writeLong(this.relationalcriteriaid);				
        
                                }																																																																								
                                if(this.tablealias == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								// writeUTF uses modified UTF-8 with a two-byte length prefix and
								// throws UTFDataFormatException when the encoded string exceeds
								// 65535 bytes.
								out.writeUTF(this.tablealias);				
        
                                }																																																																								
                                if(this.columnname == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								out.writeUTF(this.columnname);				
        
                                }																																																																								
                                if(this.comparator == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								// Unboxing is safe here because the null case took the 'p' branch.
								out.writeInt(this.comparator);				
        
                                }																																																																								
                                if(this.value == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								out.writeUTF(this.value);				
        
                                }																																																																								
                                if(this.casesensitive == null) {  										
				out.writeByte('p');        			
                                }        			
                                else {													
				out.writeByte('s');
				
								// Writes a single byte for the Boolean, read back with
								// readBoolean.
								out.writeBoolean(this.casesensitive);				
        
                                }																																																																				
															
														
		}															
	    						
        
        /**		
        * This method is used to deserialize the properties of an entity bean.		        */		       
        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException		{													
				         														
								// Any marker other than 'p' counts as a present value, so the 's'
								// byte itself is never checked. A null field simply keeps the null
								// it has after the no-argument constructor.
								if(in.readByte() != 'p') {

				// The ids are assigned directly rather than through setters, which is fine because
				// the cache is still -1 from the constructor and gets built on the first hashCode
				// call.
				this.queryid = in.readLong(); 

				}
																																																														
								if(in.readByte() != 'p') {

				this.criteriaid = in.readLong(); 

				}
																																																														
								if(in.readByte() != 'p') {

				this.relationalcriteriaid = in.readLong(); 

				}
																																																														
								if(in.readByte() != 'p') {

				this.tablealias = in.readUTF(); 

				}
																																																														
								if(in.readByte() != 'p') {

				this.columnname = in.readUTF(); 

				}
																																																														
								if(in.readByte() != 'p') {

				// readInt matches the writeInt used for COMPARATOR, and autoboxing turns it back
				// into an Integer.
				this.comparator = in.readInt(); 

				}
																																																														
								if(in.readByte() != 'p') {

				this.value = in.readUTF(); 

				}
																																																														
								if(in.readByte() != 'p') {

				this.casesensitive = in.readBoolean(); 

				}
																																																										
		}
                                                                                                                                                                                                                                                                
        
														
	
											
					
			    		
		public static BeanPredicate queryidEqual(Long queryid)
		{			
			// Each factory wraps the table name, column name, the given value and an operator code
			// in a BeanPredicate. The factories for one column differ only in that code, which
			// evaluate later switches on.
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,0);
		}	
		    		
		public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,4);
		}	
		    		
		public static BeanPredicate queryidGreaterThan(Long queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,5);
		}	
		    		
		/**
		 * The List becomes the Collection that evaluate uses for operator 8.
		 */
		public static BeanPredicate queryidIn(List<Long> queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,8);
		}	
		    		
		public static BeanPredicate queryidLessThanOrEqual(Long queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,6);
		}	
		    		
		public static BeanPredicate queryidLessThan(Long queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,7);
		}	
		    		
		public static BeanPredicate queryidNotEqual(Long queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,1);
		}	
		    		
		public static BeanPredicate queryidNotIn(List<Long> queryid)
		{			
			return new BeanPredicate("RelationalCriteria","QUERYID",queryid,9);
		}	
		    	
		    		
		/**
		 * Same eight operators as the QUERYID factories, for CRITERIAID.
		 */
		public static BeanPredicate criteriaidEqual(Long criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,0);
		}	
		    		
		public static BeanPredicate criteriaidGreaterThanOrEqual(Long criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,4);
		}	
		    		
		public static BeanPredicate criteriaidGreaterThan(Long criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,5);
		}	
		    		
		public static BeanPredicate criteriaidIn(List<Long> criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,8);
		}	
		    		
		public static BeanPredicate criteriaidLessThanOrEqual(Long criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,6);
		}	
		    		
		public static BeanPredicate criteriaidLessThan(Long criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,7);
		}	
		    		
		public static BeanPredicate criteriaidNotEqual(Long criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,1);
		}	
		    		
		public static BeanPredicate criteriaidNotIn(List<Long> criteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","CRITERIAID",criteriaid,9);
		}	
		    	
		    		
		/**
		 * RELATIONALCRITERIAID factories, also limited to the eight numeric operators.
		 */
		public static BeanPredicate relationalcriteriaidEqual(Long relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,0);
		}	
		    		
		public static BeanPredicate relationalcriteriaidGreaterThanOrEqual(Long relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,4);
		}	
		    		
		public static BeanPredicate relationalcriteriaidGreaterThan(Long relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,5);
		}	
		    		
		public static BeanPredicate relationalcriteriaidIn(List<Long> relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,8);
		}	
		    		
		public static BeanPredicate relationalcriteriaidLessThanOrEqual(Long relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,6);
		}	
		    		
		public static BeanPredicate relationalcriteriaidLessThan(Long relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,7);
		}	
		    		
		public static BeanPredicate relationalcriteriaidNotEqual(Long relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,1);
		}	
		    		
		public static BeanPredicate relationalcriteriaidNotIn(List<Long> relationalcriteriaid)
		{			
			return new BeanPredicate("RelationalCriteria","RELATIONALCRITERIAID",relationalcriteriaid,9);
		}	
		    	
		    		
		/**
		 * String columns get contains, ends with, not contains and starts with factories, codes
		 * 12, 11, 13 and 10, which numeric columns lack.
		 */
		public static BeanPredicate tablealiasContains(String tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,12);
		}	
		    		
		public static BeanPredicate tablealiasEndsWith(String tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,11);
		}	
		    		
		public static BeanPredicate tablealiasNotContains(String tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,13);
		}	
		    		
		public static BeanPredicate tablealiasStartsWith(String tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,10);
		}	
		    		
		public static BeanPredicate tablealiasEqual(String tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,0);
		}	
		    		
		public static BeanPredicate tablealiasIn(List<String> tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,8);
		}	
		    		
		public static BeanPredicate tablealiasNotEqual(String tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,1);
		}	
		    		
		public static BeanPredicate tablealiasNotIn(List<String> tablealias)
		{			
			return new BeanPredicate("RelationalCriteria","TABLEALIAS",tablealias,9);
		}	
		    	
		    		
		/**
		 * COLUMNNAME has the same twelve factories as TABLEALIAS.
		 */
		public static BeanPredicate columnnameContains(String columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,12);
		}	
		    		
		public static BeanPredicate columnnameEndsWith(String columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,11);
		}	
		    		
		public static BeanPredicate columnnameNotContains(String columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,13);
		}	
		    		
		public static BeanPredicate columnnameStartsWith(String columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,10);
		}	
		    		
		public static BeanPredicate columnnameEqual(String columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,0);
		}	
		    		
		public static BeanPredicate columnnameIn(List<String> columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,8);
		}	
		    		
		public static BeanPredicate columnnameNotEqual(String columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,1);
		}	
		    		
		public static BeanPredicate columnnameNotIn(List<String> columnname)
		{			
			return new BeanPredicate("RelationalCriteria","COLUMNNAME",columnname,9);
		}	
		    	
		    		
		/**
		 * Factories for the Integer COMPARATOR column; the ordering ones need an Integer at
		 * evaluation time.
		 */
		public static BeanPredicate comparatorEqual(Integer comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,0);
		}	
		    		
		public static BeanPredicate comparatorGreaterThanOrEqual(Integer comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,4);
		}	
		    		
		public static BeanPredicate comparatorGreaterThan(Integer comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,5);
		}	
		    		
		public static BeanPredicate comparatorIn(List<Integer> comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,8);
		}	
		    		
		public static BeanPredicate comparatorLessThanOrEqual(Integer comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,6);
		}	
		    		
		public static BeanPredicate comparatorLessThan(Integer comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,7);
		}	
		    		
		public static BeanPredicate comparatorNotEqual(Integer comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,1);
		}	
		    		
		public static BeanPredicate comparatorNotIn(List<Integer> comparator)
		{			
			return new BeanPredicate("RelationalCriteria","COMPARATOR",comparator,9);
		}	
		    	
		    		
		/**
		 * VALUE factories cover the full string operator set.
		 */
		public static BeanPredicate valueContains(String value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,12);
		}	
		    		
		public static BeanPredicate valueEndsWith(String value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,11);
		}	
		    		
		public static BeanPredicate valueNotContains(String value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,13);
		}	
		    		
		public static BeanPredicate valueStartsWith(String value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,10);
		}	
		    		
		public static BeanPredicate valueEqual(String value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,0);
		}	
		    		
		public static BeanPredicate valueIn(List<String> value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,8);
		}	
		    		
		public static BeanPredicate valueNotEqual(String value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,1);
		}	
		    		
		public static BeanPredicate valueNotIn(List<String> value)
		{			
			return new BeanPredicate("RelationalCriteria","VALUE",value,9);
		}	
		    	
		    		
		/**
		 * Only the four operators evaluate handles for CASESENSITIVE have factories here.
		 */
		public static BeanPredicate casesensitiveEqual(Boolean casesensitive)
		{			
			return new BeanPredicate("RelationalCriteria","CASESENSITIVE",casesensitive,0);
		}	
		    		
		public static BeanPredicate casesensitiveIn(List<Boolean> casesensitive)
		{			
			return new BeanPredicate("RelationalCriteria","CASESENSITIVE",casesensitive,8);
		}	
		    		
		public static BeanPredicate casesensitiveNotEqual(Boolean casesensitive)
		{			
			return new BeanPredicate("RelationalCriteria","CASESENSITIVE",casesensitive,1);
		}	
		    		
		public static BeanPredicate casesensitiveNotIn(List<Boolean> casesensitive)
		{			
			return new BeanPredicate("RelationalCriteria","CASESENSITIVE",casesensitive,9);
		}	
		    	
		    																																																														
		//Forward FK Join
        
			public static Join getQueryidCriteriaidJoin(int joinType){

				// Criteria is passed as the first table and RelationalCriteria as the second. The
				// arrays pair position by position, QUERYID with QUERYID and CRITERIAID with
				// CRITERIAID, and joinType is passed through unchanged.
				String[] baseColumns = {"QUERYID" , "CRITERIAID"};
				String[] refColumns = {"QUERYID" , "CRITERIAID"};
				return new Join("Criteria","RelationalCriteria",baseColumns,refColumns,joinType);

			}


			//Reversed FK Join
			public static Join getReversedQueryidCriteriaidJoin(int joinType){

				String[] refColumns = {"QUERYID" , "CRITERIAID"};
				String[] baseColumns = {"QUERYID" , "CRITERIAID"};
				// Only the table order swaps. The two arrays hold the same names, so swapping them
				// changes nothing.
				return new Join("RelationalCriteria","Criteria",baseColumns,refColumns,joinType);

			}
			

			public static Join getQueryidCriteriaidJoin(int joinType, String baseTableAlias, String refTableAlias){

				String[] baseColumns = {"QUERYID" , "CRITERIAID"};
				String[] refColumns = {"QUERYID" , "CRITERIAID"};
				// A null or empty alias falls back to the plain table name, so null and "" produce
				// the same Join.
				Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Criteria",baseTableAlias) : new Table("Criteria");
				Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("RelationalCriteria",refTableAlias) : new Table("RelationalCriteria");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

			}


			//Reversed FK Join
			public static Join getReversedQueryidCriteriaidJoin(int joinType, String baseTableAlias, String refTableAlias){

				String[] refColumns = {"QUERYID" , "CRITERIAID"};
				String[] baseColumns = {"QUERYID" , "CRITERIAID"};
				// Here refTableAlias applies to Criteria and baseTableAlias to RelationalCriteria,
				// the opposite of the forward method, because the tables swap places.
				Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Criteria",refTableAlias) : new Table("Criteria");
				Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("RelationalCriteria",baseTableAlias) : new Table("RelationalCriteria");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

			}
			
        
			public static Join getQueryidTablealiasJoin(int joinType){

				String[] baseColumns = {"QUERYID" , "TABLEALIAS"};
				String[] refColumns = {"QUERYID" , "TABLEALIAS"};
				// SelectTable is the first table here, joined on QUERYID and TABLEALIAS rather
				// than CRITERIAID.
				return new Join("SelectTable","RelationalCriteria",baseColumns,refColumns,joinType);

			}


			//Reversed FK Join
			public static Join getReversedQueryidTablealiasJoin(int joinType){

				String[] refColumns = {"QUERYID" , "TABLEALIAS"};
				String[] baseColumns = {"QUERYID" , "TABLEALIAS"};
				// Puts RelationalCriteria first and SelectTable second, with the same column
				// pairs.
				return new Join("RelationalCriteria","SelectTable",baseColumns,refColumns,joinType);

			}
			

			public static Join getQueryidTablealiasJoin(int joinType, String baseTableAlias, String refTableAlias){

				String[] baseColumns = {"QUERYID" , "TABLEALIAS"};
				String[] refColumns = {"QUERYID" , "TABLEALIAS"};
				// Same alias fallback as the Criteria join: null or empty gives the unaliased
				// table.
				Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("SelectTable",baseTableAlias) : new Table("SelectTable");
				Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("RelationalCriteria",refTableAlias) : new Table("RelationalCriteria");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

			}


			//Reversed FK Join
			public static Join getReversedQueryidTablealiasJoin(int joinType, String baseTableAlias, String refTableAlias){

				String[] refColumns = {"QUERYID" , "TABLEALIAS"};
				String[] baseColumns = {"QUERYID" , "TABLEALIAS"};
				// As in the reversed Criteria join, refTableAlias goes with SelectTable and
				// baseTableAlias with RelationalCriteria.
				Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("SelectTable",refTableAlias) : new Table("SelectTable");
				Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("RelationalCriteria",baseTableAlias) : new Table("RelationalCriteria");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

			}


}
