/*
 * Represents one record of the Packages table as an in-memory entity with twelve nullable column
 * fields, of which PACKAGE_ID alone forms the primary key. Values come in through the update
 * methods, from a persistence Row or a positional EntityRow. They go back out as a key Row, a
 * primary-key Criteria, column lookups by name and a hand-written Externalizable byte stream.
 * After loading, updateRelations resolves APPLICATION_ID, CREATED_BY and MODIFIED_BY against the
 * owning EntityDataSet to attach WebApplication and MyUsers beans. In-memory filtering runs
 * through evaluate, which takes the same numeric operation codes that the static predicate
 * factories store in each BeanPredicate, and static Join builders link this table to
 * WebApplication and MyUsers for queries.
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
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so deserialization creates instances through the public no-argument
 * constructor and then fills the column fields from readExternal. The parent data set and the
 * related beans are not part of that stream.
 */
public class Packages implements Entity,Externalizable{
	
	/**
	 * Compared against the value recorded in a serialized stream's class descriptor when reading.
	 * The field bytes themselves follow the layout fixed in writeExternal and readExternal.
	 */
	static final long serialVersionUID =  2093658241L;
    
	/**
	 * Cached result of hashCode(), where -1 means not yet computed. Every constructor sets it to
	 * -1, so a copy computes its own value from its packageId.
	 */
	private int hashCode = -1;
    
	/**
	 * Owning data set, which updateRelations uses to look up referenced WebApplication and MyUsers
	 * entities and to record the relation index. It is null after the no-argument constructor
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Required by Externalizable, which calls it before readExternal. All column fields start as
	 * null and no parent data set is attached.
	 */
	public Packages (){
		hashCode = -1;
	}
	
	/**
	 * Creates an empty entity bound to a data set; its columns stay null until update or the
	 * setters fill them.
	 */
	public Packages(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	//*****************Copy constructor***************************
	public Packages (EntityDataSet parentDataSet , Packages packages){
    	// Copies the twelve column values into a new entity bound to the given data set. The
    	// resolved beans applicationIdBean, createdByBean and modifiedByBean are not copied, so
    	// updateRelations must run again on the copy to relink them. The Timestamp fields are
    	// assigned by reference, so both entities share the same Timestamp objects.
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
			this.packageId = packages.getPackageId();
				this.applicationId = packages.getApplicationId();
				this.name = packages.getName();
				this.status = packages.getStatus();
				this.type = packages.getType();
				this.createdFrom = packages.getCreatedFrom();
				this.description = packages.getDescription();
				this.creationDate = packages.getCreationDate();
				this.modifiedDate = packages.getModifiedDate();
				this.createdBy = packages.getCreatedBy();
				this.modifiedBy = packages.getModifiedBy();
				this.paymentType = packages.getPaymentType();
		
   }

    /**
     * Builds the copy through the copy constructor and binds it to the data set passed in, not to
     * this entity's own parent.
     */
    @Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Packages(parentDataSet , this);
	}

	/**
	 * Table name used by both update methods to reject rows from other tables, and printed first
	 * by toString.
	 */
	@Override
	public String getTableNameInDataBase(){
		return "Packages";
	}
	
	/**
	 * Value-based key for a data set's entity index. Two keys are equal exactly when their
	 * packageId values match, and the hash is computed once in the constructor because both fields
	 * are final.
	 */
	public static class PackagesEntityKey implements Entity.EntityKey{
		private final int hashCode;
	    private final long packageId;
	    
		/**
		 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException,
		 * which is why getPrimaryKey needs packageId to be set. For example, key 42 hashes to
		 * Long.hashCode(42), which is 42.
		 */
		public PackagesEntityKey(long packageId){
			    		this.packageId = packageId;
	    	hashCode = Long.hashCode(packageId);
		}
		
		/**
		 * Requires an exact class match, so a key of another entity type never equals this one
		 * even when the numeric id is the same.
		 */
		public boolean equals(Object object){
    		if(this == object){
    			return true;
    		}
    		if(object == null || getClass() != object.getClass()){
    			return false;
    		}
    		PackagesEntityKey passedEntityKey = (PackagesEntityKey) object;
    		    		if(this.packageId != passedEntityKey.packageId){
    			return false;
    		}
    		    		return true;
    	}

		public int hashCode(){
    		return hashCode;
    	}

    	/**
    	 * Renders the key as its id in brackets, for example [42].
    	 */
    	@Override
		public String toString(){
    		return "["+packageId+"]";
    	}
	}

    	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	//***************Setters and Getters ******************************
	public void setParentDataSet(EntityDataSet parentDataSet){
		// Only rebinds the data set. Beans already resolved against an earlier data set stay
		// attached until updateRelations runs again.
		this.parentDataSet = parentDataSet;
				
	}
	
	/**
	 * Builds a fresh key from the current packageId on every call; packageId must not be null, as
	 * noted on PackagesEntityKey.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey(){
		return new PackagesEntityKey(packageId);
	}
	
	@Override
	public Row getRowWithPK(){
		// This Row holds only the PACKAGE_ID column, which identifies this record; the other
		// eleven columns are left unset.
		Row row = new Row("Packages");
			    	row.set("PACKAGE_ID", this.packageId);
	    		return row;
	}
	
	    public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
				// Matches PACKAGE_ID against this entity's id with comparator 0, the same code
				// that evaluate and packageIdEqual treat as equality.
				Column PACKAGE_IDColumn = new Column("Packages" , "PACKAGE_ID");
		pkCriteria = new Criteria(PACKAGE_IDColumn, packageId,0);
		
		return pkCriteria;
	}

		    /**
		     * Names of the primary-key columns. isPrimaryKey and getPKColumnDetails both read this
		     * one shared array.
		     */
		    private static String[] pkColumns = {"PACKAGE_ID"};

		    /**
		     * Each column value is nullable, so a missing database value stays null instead of
		     * becoming a default. Their declaration order matches the EntityRow positions 0 to 11
		     * used in update(EntityRow) and the field order of the external stream.
		     */
		    private Long packageId;
			private Long applicationId;
			private String name;
			private String status;
			private Integer type;
			private Integer createdFrom;
			private String description;
			private Timestamp creationDate;
			private Timestamp modifiedDate;
			private Long createdBy;
			private Long modifiedBy;
			private Integer paymentType;
				    		    	/**
				    		    	 * Referenced entities that updateRelations resolves from
				    		    	 * applicationId, createdBy and modifiedBy. Each stays null
				    		    	 * until a matching entity is found in the parent data set.
				    		    	 */
				    		    	private WebApplication applicationIdBean;
			    	private MyUsers createdByBean;
			    	private MyUsers modifiedByBean;
		
	//***********************Setters and getters****************************
		    public static String[] getPKColumnDetails(){
    	// Returns the internal array itself, so a caller that writes into it changes the answers
    	// isPrimaryKey gives for every instance.
    	return pkColumns;
    }
    
	/**
	 * True only when every given name is a primary-key column, compared case-sensitively. With
	 * pkColumns holding only PACKAGE_ID, isPrimaryKey("PACKAGE_ID") is true and
	 * isPrimaryKey("PACKAGE_ID", "NAME") is false. Called with no arguments, the loop never runs
	 * and the result is true.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i = 0 ; i < columns.length ; i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}
    	    		/**
    	    		 * Looks up a column value by its exact upper-case database name, for generic
    	    		 * code that does not know this class. An unknown name returns null, which is
    	    		 * indistinguishable from a known column whose value is null.
    	    		 */
    	    		@Override
			public Object get(String columnName){
	    if ("PACKAGE_ID".equals(columnName)){
		    	    		return this.getPackageId();
		    	    }
	    if ("APPLICATION_ID".equals(columnName)){
		    	    		return this.getApplicationId();
		    	    }
	    if ("NAME".equals(columnName)){
		    	    		return this.getName();
		    	    }
	    if ("STATUS".equals(columnName)){
		    	    		return this.getStatus();
		    	    }
	    if ("TYPE".equals(columnName)){
		    	    		return this.getType();
		    	    }
	    if ("CREATED_FROM".equals(columnName)){
		    	    		return this.getCreatedFrom();
		    	    }
	    if ("DESCRIPTION".equals(columnName)){
		    	    		return this.getDescription();
		    	    }
	    if ("CREATION_DATE".equals(columnName)){
		    	    		return this.getCreationDate();
		    	    }
	    if ("MODIFIED_DATE".equals(columnName)){
		    	    		return this.getModifiedDate();
		    	    }
	    if ("CREATED_BY".equals(columnName)){
		    	    		return this.getCreatedBy();
		    	    }
	    if ("MODIFIED_BY".equals(columnName)){
		    	    		return this.getModifiedBy();
		    	    }
	    if ("PAYMENT_TYPE".equals(columnName)){
		    	    		return this.getPaymentType();
		    	    }
	    	    	    //unknown column name
	    	    return null;
	}
	    		
		/**
		 * Changing the id does not reset the cached hash code, so an entity already placed in a
		 * hash-based collection should not have its id changed while it is there.
		 */
		public void setPackageId(Long packageId){
			this.packageId = packageId;
			
		}
		public Long getPackageId(){
	    		return this.packageId;
		}
		public void setApplicationId(Long applicationId){
			this.applicationId = applicationId;
			
		}
		public Long getApplicationId(){
	    		return this.applicationId;
		}
		public void setName(String name){
			this.name = name;
			
		}
		public String getName(){
	    		return this.name;
		}
		public void setStatus(String status){
			this.status = status;
			
		}
		public String getStatus(){
	    		return this.status;
		}
		public void setType(Integer type){
			this.type = type;
			
		}
		public Integer getType(){
	    		return this.type;
		}
		public void setCreatedFrom(Integer createdFrom){
			this.createdFrom = createdFrom;
			
		}
		public Integer getCreatedFrom(){
	    		return this.createdFrom;
		}
		public void setDescription(String description){
			this.description = description;
			
		}
		public String getDescription(){
	    		return this.description;
		}
		public void setCreationDate(Timestamp creationDate){
			this.creationDate = creationDate;
			
		}
		public Timestamp getCreationDate(){
	    		return this.creationDate;
		}
		public void setModifiedDate(Timestamp modifiedDate){
			this.modifiedDate = modifiedDate;
			
		}
		public Timestamp getModifiedDate(){
	    		return this.modifiedDate;
		}
		public void setCreatedBy(Long createdBy){
			this.createdBy = createdBy;
			
		}
		public Long getCreatedBy(){
	    		return this.createdBy;
		}
		public void setModifiedBy(Long modifiedBy){
			this.modifiedBy = modifiedBy;
			
		}
		public Long getModifiedBy(){
	    		return this.modifiedBy;
		}
		public void setPaymentType(Integer paymentType){
			this.paymentType = paymentType;
			
		}
		public Integer getPaymentType(){
	    		return this.paymentType;
		}
		
			    		    	/**
			    		    	 * Sets the resolved WebApplication without touching applicationId.
			    		    	 * updateRelations is the path that keeps the two consistent and
			    		    	 * also records the relation index.
			    		    	 */
			    		    	public void setApplicationIdBean(WebApplication applicationId){
	    		this.applicationIdBean = applicationId;
	    	}

	    	public WebApplication getApplicationIdBean(){
	    		return this.applicationIdBean;
	    	}
	    	public void setCreatedByBean(MyUsers createdBy){
	    		this.createdByBean = createdBy;
	    	}

	    	public MyUsers getCreatedByBean(){
	    		return this.createdByBean;
	    	}
	    	public void setModifiedByBean(MyUsers modifiedBy){
	    		this.modifiedByBean = modifiedBy;
	    	}

	    	public MyUsers getModifiedByBean(){
	    		return this.modifiedByBean;
	    	}
	    	//*****************Predicate Constructor***************************
    public static Predicate getPKPredicate(Long packageId){
			    		// Wraps the single PACKAGE_ID equality in an all-of predicate, which,
			    		// having one member, is true exactly when that member is true.
			    		Predicate packageIdPredicate = packageIdEqual(packageId);
	    	    	Predicate  predicate = PredicateUtils.allPredicate(new Predicate[]{packageIdPredicate});
    	return predicate;
    }

           /**
     * <p> This setter methods will be used to update bean's instance variable values
     * from the row's correspondin column values. </p>
     * @param row
     * @throws IllegalArgumentException if the table names do not match.
     */
     @Override
     public void update(Row row) throws DataAccessException,IllegalArgumentException{
     	// A null row leaves every field as it was rather than clearing the entity.
     	if(row == null){
     		return;
     	}

     	// Compares against the row's original table name, so a row from any other table is refused
     	// before any field is touched.
     	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
     		throw new IllegalArgumentException("Tablenames do not match");
     	}
     				// Every column is overwritten, with null when the row holds no value. Each
     				// cast throws ClassCastException if the row stores a different type, and any
     				// fields already assigned by then stay changed.
     				setPackageId((Long)row.get("PACKAGE_ID"));
     				setApplicationId((Long)row.get("APPLICATION_ID"));
     				setName((String)row.get("NAME"));
     				setStatus((String)row.get("STATUS"));
     				setType((Integer)row.get("TYPE"));
     				setCreatedFrom((Integer)row.get("CREATED_FROM"));
     				setDescription((String)row.get("DESCRIPTION"));
     				setCreationDate((Timestamp)row.get("CREATION_DATE"));
     				setModifiedDate((Timestamp)row.get("MODIFIED_DATE"));
     				setCreatedBy((Long)row.get("CREATED_BY"));
     				setModifiedBy((Long)row.get("MODIFIED_BY"));
     				setPaymentType((Integer)row.get("PAYMENT_TYPE"));
     			}
     /**
     * <p> This setter methods will be used to update bean's instance variable values
     * from the row's correspondin column values. </p>
     * @param row
     * @throws IllegalArgumentException if the table names do not match.
     */
     public void update(EntityRow row) throws SQLException{
     	// A null row is ignored, as in update(Row), and a row from another table throws
     	// IllegalArgumentException before any field changes.
     	if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row carries every column, each field is overwritten by position, from 0 for
			// PACKAGE_ID through 11 for PAYMENT_TYPE. Otherwise only the positions reported
			// present are copied. For example, a row loaded with just positions 0 and 2 changes
			// packageId and name and leaves the other ten fields untouched.
			if(row.allColumnValuesPresent()){
				setPackageId((Long)row.get(0));
				setApplicationId((Long)row.get(1));
				setName((String)row.get(2));
				setStatus((String)row.get(3));
				setType((Integer)row.get(4));
				setCreatedFrom((Integer)row.get(5));
				setDescription((String)row.get(6));
				setCreationDate((Timestamp)row.get(7));
				setModifiedDate((Timestamp)row.get(8));
				setCreatedBy((Long)row.get(9));
				setModifiedBy((Long)row.get(10));
				setPaymentType((Integer)row.get(11));
			}
			else{
				// Each position is checked on its own, so the present columns need not be
				// contiguous or start at 0.
				if(row.isColumnValuePresent(0)){
				setPackageId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
				setApplicationId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
				setName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
				setStatus((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
				setType((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
				setCreatedFrom((Integer)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
				setDescription((String)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
				setCreationDate((Timestamp)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
				setModifiedDate((Timestamp)row.get(8));
				}
				if(row.isColumnValuePresent(9)){
				setCreatedBy((Long)row.get(9));
				}
				if(row.isColumnValuePresent(10)){
				setModifiedBy((Long)row.get(10));
				}
				if(row.isColumnValuePresent(11)){
				setPaymentType((Integer)row.get(11));
				}
			}
    	}
			}
     
    /**
     * Resolves the three foreign-key values to entities in the parent data set and links each one
     * two ways: through the bean field here, and through a relation index entry in the data set
     * keyed by the referencing column name. It must run after the key fields are loaded, and it
     * needs a non-null parentDataSet whenever applicationId, createdBy or modifiedBy is set. A
     * value with no matching entity leaves the corresponding bean unchanged, so an earlier link is
     * not cleared.
     */
    public void updateRelations(){
			
			
								WebApplication packagesFkEntity = null;
										
					// A null applicationId skips the lookup entirely, so applicationIdBean keeps
					// whatever it held before.
					if(applicationId != null){
						// When APPLICATION_ID is WebApplication's primary key, the lookup goes
						// through the key index by table name and key. Otherwise it falls back to
						// a predicate search over the data set.
						if(WebApplication.isPrimaryKey("APPLICATION_ID")){
							WebApplication.WebApplicationEntityKey databeanEntityKey =  new WebApplication.WebApplicationEntityKey(this.applicationId);
							
							// The result is cast to WebApplication, and the link below is made
							// only if a non-null entity comes back.
							packagesFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", databeanEntityKey);
						}
						else{
	    					// Fallback path: builds WebApplication's own APPLICATION_ID equality
	    					// predicate and takes the entity the data set returns for it.
	    					BeanPredicate packagesFkPredicate = WebApplication.applicationIdEqual(applicationId);
		        					
		        					packagesFkEntity = (WebApplication)this.parentDataSet.getEntity(packagesFkPredicate);
						
						}
					}
					if(packagesFkEntity !=null){
						setApplicationIdBean(packagesFkEntity);
										// Registers this entity under the found WebApplication
										// with the column name APPLICATION_ID, keeping the data
										// set's relation index in step with the bean set just
										// above.
										this.parentDataSet.updateRelationIndex(packagesFkEntity, this, "APPLICATION_ID");
					
					}		
						MyUsers packagesFk1Entity = null;
										
					// CREATED_BY refers to MyUsers through its USER_ID column and is resolved the
					// same way as the application link, by key when USER_ID is the primary key and
					// by predicate otherwise.
					if(createdBy != null){
						if(MyUsers.isPrimaryKey("USER_ID")){
							MyUsers.MyUsersEntityKey databeanEntityKey =  new MyUsers.MyUsersEntityKey(this.createdBy);
							
							packagesFk1Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", databeanEntityKey);
						}
						else{
	    					BeanPredicate packagesFk1Predicate = MyUsers.userIdEqual(createdBy);
		        					
		        					packagesFk1Entity = (MyUsers)this.parentDataSet.getEntity(packagesFk1Predicate);
						
						}
					}
					if(packagesFk1Entity !=null){
						setCreatedByBean(packagesFk1Entity);
										this.parentDataSet.updateRelationIndex(packagesFk1Entity, this, "CREATED_BY");
					
					}		
						MyUsers packagesFk2Entity = null;
										
					// MODIFIED_BY also refers to MyUsers.USER_ID but is resolved separately.
					// Creator and modifier may therefore be the same or different MyUsers
					// entities, and each gets its own relation index entry under its own column
					// name.
					if(modifiedBy != null){
						if(MyUsers.isPrimaryKey("USER_ID")){
							MyUsers.MyUsersEntityKey databeanEntityKey =  new MyUsers.MyUsersEntityKey(this.modifiedBy);
							
							packagesFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers", databeanEntityKey);
						}
						else{
	    					BeanPredicate packagesFk2Predicate = MyUsers.userIdEqual(modifiedBy);
		        					
		        					packagesFk2Entity = (MyUsers)this.parentDataSet.getEntity(packagesFk2Predicate);
						
						}
					}
					if(packagesFk2Entity !=null){
						setModifiedByBean(packagesFk2Entity);
										this.parentDataSet.updateRelationIndex(packagesFk2Entity, this, "MODIFIED_BY");
					
					}		
			}
		
	/**
	 * Tests one column of this entity against a value, for in-memory filtering. Operation codes
	 * are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9
	 * not in. The text columns NAME, STATUS and DESCRIPTION also take 10 starts with, 11 ends
	 * with, 12 contains and 13 not contains. An unknown column, or a code the matched column does
	 * not handle (such as 10 on TYPE), falls through to false.
	 */
	@Override
	public boolean evaluate(String columnName,Object object,int operation){
				if("PACKAGE_ID".equals(columnName)){
					switch(operation){
						case 0:
						// Equality and inequality pass the value uncast. The ordering codes cast
						// it to the column's type and throw ClassCastException on a mismatched
						// value, while in and not in expect a Collection.
						return BeanPredicateUtil.equal(this.getPackageId(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getPackageId(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getPackageId(),(Long)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getPackageId(),(Long)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getPackageId(),(Long)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getPackageId(),(Long)object);
						case 8:
						return BeanPredicateUtil.in(this.getPackageId(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getPackageId(),(java.util.Collection)object);
					}
				}
				else if("APPLICATION_ID".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getApplicationId(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getApplicationId(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)object);
						case 8:
						return BeanPredicateUtil.in(this.getApplicationId(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getApplicationId(),(java.util.Collection)object);
					}
				}
				else if("NAME".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getName(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getName(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getName(),(String)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getName(),(String)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)object);
						case 8:
						return BeanPredicateUtil.in(this.getName(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getName(),(java.util.Collection)object);
						// Text-only codes, which exist for NAME, STATUS and DESCRIPTION and for
						// none of the numeric or date columns.
						case 10:
						return BeanPredicateUtil.startsWith(this.getName(),(String)object);
						case 11:
						return BeanPredicateUtil.endsWith(this.getName(),(String)object);
						case 12:
						return BeanPredicateUtil.contains(this.getName(),(String)object);
						case 13:
						return BeanPredicateUtil.notContains(this.getName(),(String)object);
					}
				}
				else if("STATUS".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getStatus(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getStatus(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getStatus(),(String)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(String)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getStatus(),(String)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(String)object);
						case 8:
						return BeanPredicateUtil.in(this.getStatus(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getStatus(),(java.util.Collection)object);
						case 10:
						return BeanPredicateUtil.startsWith(this.getStatus(),(String)object);
						case 11:
						return BeanPredicateUtil.endsWith(this.getStatus(),(String)object);
						case 12:
						return BeanPredicateUtil.contains(this.getStatus(),(String)object);
						case 13:
						return BeanPredicateUtil.notContains(this.getStatus(),(String)object);
					}
				}
				else if("TYPE".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getType(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getType(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getType(),(Integer)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getType(),(Integer)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)object);
						case 8:
						return BeanPredicateUtil.in(this.getType(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getType(),(java.util.Collection)object);
					}
				}
				else if("CREATED_FROM".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getCreatedFrom(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getCreatedFrom(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getCreatedFrom(),(Integer)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedFrom(),(Integer)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getCreatedFrom(),(Integer)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getCreatedFrom(),(Integer)object);
						case 8:
						return BeanPredicateUtil.in(this.getCreatedFrom(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getCreatedFrom(),(java.util.Collection)object);
					}
				}
				else if("DESCRIPTION".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getDescription(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getDescription(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getDescription(),(String)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getDescription(),(String)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)object);
						case 8:
						return BeanPredicateUtil.in(this.getDescription(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getDescription(),(java.util.Collection)object);
						case 10:
						return BeanPredicateUtil.startsWith(this.getDescription(),(String)object);
						case 11:
						return BeanPredicateUtil.endsWith(this.getDescription(),(String)object);
						case 12:
						return BeanPredicateUtil.contains(this.getDescription(),(String)object);
						case 13:
						return BeanPredicateUtil.notContains(this.getDescription(),(String)object);
					}
				}
				else if("CREATION_DATE".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getCreationDate(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getCreationDate(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getCreationDate(),(Timestamp)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(),(Timestamp)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getCreationDate(),(Timestamp)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(),(Timestamp)object);
						case 8:
						return BeanPredicateUtil.in(this.getCreationDate(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getCreationDate(),(java.util.Collection)object);
					}
				}
				else if("MODIFIED_DATE".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getModifiedDate(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getModifiedDate(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getModifiedDate(),(Timestamp)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(),(Timestamp)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getModifiedDate(),(Timestamp)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(),(Timestamp)object);
						case 8:
						return BeanPredicateUtil.in(this.getModifiedDate(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getModifiedDate(),(java.util.Collection)object);
					}
				}
				else if("CREATED_BY".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getCreatedBy(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getCreatedBy(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)object);
						case 8:
						return BeanPredicateUtil.in(this.getCreatedBy(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getCreatedBy(),(java.util.Collection)object);
					}
				}
				else if("MODIFIED_BY".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getModifiedBy(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getModifiedBy(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)object);
						case 8:
						return BeanPredicateUtil.in(this.getModifiedBy(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getModifiedBy(),(java.util.Collection)object);
					}
				}
				else if("PAYMENT_TYPE".equals(columnName)){
					switch(operation){
						case 0:
						return BeanPredicateUtil.equal(this.getPaymentType(),object);
						case 1:
						return BeanPredicateUtil.notEqual(this.getPaymentType(),object);
						case 5:
						return BeanPredicateUtil.greaterThan(this.getPaymentType(),(Integer)object);
						case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getPaymentType(),(Integer)object);
						case 7:
						return BeanPredicateUtil.lessThan(this.getPaymentType(),(Integer)object);
						case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getPaymentType(),(Integer)object);
						case 8:
						return BeanPredicateUtil.in(this.getPaymentType(),(java.util.Collection)object);
						case 9:
						return BeanPredicateUtil.notIn(this.getPaymentType(),(java.util.Collection)object);
					}
				}
		// Reached for unknown column names and for codes missing from the matched column's switch.
		return false;
	}
	
    	/**
    	 * Identity rests on PACKAGE_ID alone. Two entities with equal ids are equal whatever their
    	 * other columns hold, and two entities whose ids are both null are also equal. Subclasses
    	 * pass the instanceof test as well.
    	 */
    	public boolean equals(Object object){
		if(object ==null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Packages)){
			return false;
		}
				Packages passedPackages = (Packages)object;
				boolean isPassedPackageIdNull = (passedPackages.getPackageId() == null);
		boolean isThisPackageIdNull = (this.packageId == null);
		
		// Both ids present, so they are compared by value. For example, ids 5 and 5 give true even
		// if the names differ, while 5 and 6 give false.
		if(!isPassedPackageIdNull && !isThisPackageIdNull){
			if(!passedPackages.getPackageId().equals(this.packageId)){
				return false;
			}
		}
		else if(isPassedPackageIdNull != isThisPackageIdNull){
			// Exactly one id is null, so the entities are not equal; when both are null, control
			// falls through to true.
			return false;
		}
		return true;
	}
	
	/**
	 * Computed lazily and cached: starting from -1, the cache becomes packageId.hashCode() minus
	 * one, so id 5 gives 4. With a null id nothing is added and -1 is returned. This fits equals,
	 * which treats all null-id entities as equal.
	 */
	@Override
	public int hashCode(){
		if(this.hashCode == -1 && packageId != null){
			hashCode += packageId.hashCode();
		}
		return this.hashCode;

	}

	/**
	 * Lists every column as NAME=value in declaration order after the table name, with null fields
	 * printed as null and the resolved beans left out. For example:
	 * Packages={PACKAGE_ID=5,APPLICATION_ID=null,...,PAYMENT_TYPE=null}.
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
					sb.append("PACKAGE_ID");
			sb.append(equal);
			sb.append(this.getPackageId());
			sb.append(comma);
					sb.append("APPLICATION_ID");
			sb.append(equal);
			sb.append(this.getApplicationId());
			sb.append(comma);
					sb.append("NAME");
			sb.append(equal);
			sb.append(this.getName());
			sb.append(comma);
					sb.append("STATUS");
			sb.append(equal);
			sb.append(this.getStatus());
			sb.append(comma);
					sb.append("TYPE");
			sb.append(equal);
			sb.append(this.getType());
			sb.append(comma);
					sb.append("CREATED_FROM");
			sb.append(equal);
			sb.append(this.getCreatedFrom());
			sb.append(comma);
					sb.append("DESCRIPTION");
			sb.append(equal);
			sb.append(this.getDescription());
			sb.append(comma);
					sb.append("CREATION_DATE");
			sb.append(equal);
			sb.append(this.getCreationDate());
			sb.append(comma);
					sb.append("MODIFIED_DATE");
			sb.append(equal);
			sb.append(this.getModifiedDate());
			sb.append(comma);
					sb.append("CREATED_BY");
			sb.append(equal);
			sb.append(this.getCreatedBy());
			sb.append(comma);
					sb.append("MODIFIED_BY");
			sb.append(equal);
			sb.append(this.getModifiedBy());
			sb.append(comma);
					sb.append("PAYMENT_TYPE");
			sb.append(equal);
			sb.append(this.getPaymentType());
					// No comma follows the last column, so the brace closes directly after
					// PAYMENT_TYPE's value.
					sb.append("}");
		return sb.toString();
	}
	
    
    	/**
    	 * Writes the twelve columns in declaration order, each preceded by a marker byte: 'p' for
    	 * null with nothing after it, or 's' followed by the value. readExternal must read in
    	 * exactly this order. For example, packageId 7 takes nine bytes ('s' then an eight-byte
    	 * long), while a null name takes the single byte 'p'. The parent data set, cached hash and
    	 * resolved beans are not written.
    	 */
    	public void writeExternal(ObjectOutput out)throws IOException {
			if(packageId == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
		out.writeLong(this.packageId);
	}
	 if(applicationId == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeLong(this.applicationId);
	 }
	 if(name == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 // writeUTF writes modified UTF-8 with a two-byte length prefix and throws
		 // UTFDataFormatException when the encoded text exceeds 65535 bytes, which bounds name,
		 // status and description.
		 out.writeUTF(this.name);
	 }
	 if(status == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeUTF(this.status);
	 }
	 if(type == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeInt(this.type);
	 }
	 if(createdFrom == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeInt(this.createdFrom);
	 }
	 if(description == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeUTF(this.description);
	 }
	 if(creationDate == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 // Timestamps go through writeObject as serialized objects, unlike the other columns,
		 // which are written as primitives or UTF strings.
		 out.writeObject(this.creationDate);
	 }
	 if(modifiedDate == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeObject(this.modifiedDate);
	 }
	 if(createdBy == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeLong(this.createdBy);
	 }
	 if(modifiedBy == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeLong(this.modifiedBy);
	 }
	 if(paymentType == null){
		 out.writeByte('p');
	 }
	 else{
		 out.writeByte('s');
		 out.writeInt(this.paymentType);
	 }
		}

		/**
		 * Mirrors writeExternal field by field. Any marker other than 'p' is taken as a present
		 * value, and a 'p' leaves the field at its current value, which after the no-argument
		 * constructor is null. Reading a stream written with a different field order or different
		 * types misaligns every later field.
		 */
		public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
 			if(in.readByte() != 'p'){
	this.packageId = in.readLong();
}
	if(in.readByte() != 'p'){
this.applicationId = in.readLong();
}
	if(in.readByte() != 'p'){
this.name = in.readUTF();
}
	if(in.readByte() != 'p'){
this.status = in.readUTF();
}
	if(in.readByte() != 'p'){
this.type = in.readInt();
}
	if(in.readByte() != 'p'){
this.createdFrom = in.readInt();
}
	if(in.readByte() != 'p'){
this.description = in.readUTF();
}
	if(in.readByte() != 'p'){
// readObject can throw ClassNotFoundException, which is why the method declares it; the cast
// requires the stored object to be a Timestamp.
this.creationDate = (java.sql.Timestamp)in.readObject();
}
	if(in.readByte() != 'p'){
this.modifiedDate = (java.sql.Timestamp)in.readObject();
}
	if(in.readByte() != 'p'){
this.createdBy = in.readLong();
}
	if(in.readByte() != 'p'){
this.modifiedBy = in.readLong();
}
	if(in.readByte() != 'p'){
this.paymentType = in.readInt();
}
		}
	
	
	//**********Predicate methods*********************
	
    	      
      public static BeanPredicate packageIdEqual(Long packageId){
    	// Each factory stores the table name, the column name, the value and one of the operation
    	// codes that evaluate understands, here 0 for equality. The value is passed through as
    	// given, with no null check here.
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,0);
	}
      public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,4);
	}
      public static BeanPredicate packageIdGreaterThan(Long packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,5);
	}
      /**
       * The in and not-in factories, codes 8 and 9, take a List, which evaluate later reads as a
       * Collection.
       */
      public static BeanPredicate packageIdIn(List<Long> packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,8);
	}
      public static BeanPredicate packageIdLessThanOrEqual(Long packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,6);
	}
      public static BeanPredicate packageIdLessThan(Long packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,7);
	}
      public static BeanPredicate packageIdNotEqual(Long packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,1);
	}
    public static BeanPredicate packageIdNotIn(List<Long> packageId){
    	return new BeanPredicate("Packages", "PACKAGE_ID", packageId,9);
	}
        	       
      public static BeanPredicate applicationIdEqual(Long applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,0);
	}
      public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,4);
	}
      public static BeanPredicate applicationIdGreaterThan(Long applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,5);
	}
      public static BeanPredicate applicationIdIn(List<Long> applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,8);
	}
      public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,6);
	}
      public static BeanPredicate applicationIdLessThan(Long applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,7);
	}
      public static BeanPredicate applicationIdNotEqual(Long applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,1);
	}
    public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
    	return new BeanPredicate("Packages", "APPLICATION_ID", applicationId,9);
	}
            	       
        
        /**
         * Only the text columns NAME, STATUS and DESCRIPTION get the substring factories, codes 10
         * to 13, mirroring the extra cases evaluate handles for them.
         */
        public static BeanPredicate nameContains(String name){
    	return new BeanPredicate("Packages", "NAME", name,12);
	}
	public static BeanPredicate nameEndsWith(String name){
    	return new BeanPredicate("Packages", "NAME", name,11);
	}
	
	public static BeanPredicate nameNotContains(String name){
    	return new BeanPredicate("Packages", "NAME", name,13);
	}
	public static BeanPredicate nameStartsWith(String name){
    	return new BeanPredicate("Packages", "NAME", name,10);
	}
	      public static BeanPredicate nameEqual(String name){
    	return new BeanPredicate("Packages", "NAME", name,0);
	}
      public static BeanPredicate nameIn(List<String> name){
    	return new BeanPredicate("Packages", "NAME", name,8);
	}
      public static BeanPredicate nameNotEqual(String name){
    	return new BeanPredicate("Packages", "NAME", name,1);
	}
    public static BeanPredicate nameNotIn(List<String> name){
    	return new BeanPredicate("Packages", "NAME", name,9);
	}
        	       
        
        public static BeanPredicate statusContains(String status){
    	return new BeanPredicate("Packages", "STATUS", status,12);
	}
	public static BeanPredicate statusEndsWith(String status){
    	return new BeanPredicate("Packages", "STATUS", status,11);
	}
	
	public static BeanPredicate statusNotContains(String status){
    	return new BeanPredicate("Packages", "STATUS", status,13);
	}
	public static BeanPredicate statusStartsWith(String status){
    	return new BeanPredicate("Packages", "STATUS", status,10);
	}
	      public static BeanPredicate statusEqual(String status){
    	return new BeanPredicate("Packages", "STATUS", status,0);
	}
      public static BeanPredicate statusIn(List<String> status){
    	return new BeanPredicate("Packages", "STATUS", status,8);
	}
      public static BeanPredicate statusNotEqual(String status){
    	return new BeanPredicate("Packages", "STATUS", status,1);
	}
    public static BeanPredicate statusNotIn(List<String> status){
    	return new BeanPredicate("Packages", "STATUS", status,9);
	}
        	       
      public static BeanPredicate typeEqual(Integer type){
    	return new BeanPredicate("Packages", "TYPE", type,0);
	}
      public static BeanPredicate typeGreaterThanOrEqual(Integer type){
    	return new BeanPredicate("Packages", "TYPE", type,4);
	}
      public static BeanPredicate typeGreaterThan(Integer type){
    	return new BeanPredicate("Packages", "TYPE", type,5);
	}
      public static BeanPredicate typeIn(List<Integer> type){
    	return new BeanPredicate("Packages", "TYPE", type,8);
	}
      public static BeanPredicate typeLessThanOrEqual(Integer type){
    	return new BeanPredicate("Packages", "TYPE", type,6);
	}
      public static BeanPredicate typeLessThan(Integer type){
    	return new BeanPredicate("Packages", "TYPE", type,7);
	}
      public static BeanPredicate typeNotEqual(Integer type){
    	return new BeanPredicate("Packages", "TYPE", type,1);
	}
    public static BeanPredicate typeNotIn(List<Integer> type){
    	return new BeanPredicate("Packages", "TYPE", type,9);
	}
        	       
      public static BeanPredicate createdFromEqual(Integer createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,0);
	}
      public static BeanPredicate createdFromGreaterThanOrEqual(Integer createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,4);
	}
      public static BeanPredicate createdFromGreaterThan(Integer createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,5);
	}
      public static BeanPredicate createdFromIn(List<Integer> createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,8);
	}
      public static BeanPredicate createdFromLessThanOrEqual(Integer createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,6);
	}
      public static BeanPredicate createdFromLessThan(Integer createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,7);
	}
      public static BeanPredicate createdFromNotEqual(Integer createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,1);
	}
    public static BeanPredicate createdFromNotIn(List<Integer> createdFrom){
    	return new BeanPredicate("Packages", "CREATED_FROM", createdFrom,9);
	}
        	       
        
        public static BeanPredicate descriptionContains(String description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,11);
	}
	
	public static BeanPredicate descriptionNotContains(String description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,10);
	}
	      public static BeanPredicate descriptionEqual(String description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,0);
	}
      public static BeanPredicate descriptionIn(List<String> description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,8);
	}
      public static BeanPredicate descriptionNotEqual(String description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,1);
	}
    public static BeanPredicate descriptionNotIn(List<String> description){
    	return new BeanPredicate("Packages", "DESCRIPTION", description,9);
	}
        	       
      public static BeanPredicate creationDateEqual(Timestamp creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,0);
	}
      public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,4);
	}
      public static BeanPredicate creationDateGreaterThan(Timestamp creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,5);
	}
      public static BeanPredicate creationDateIn(List<Timestamp> creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,8);
	}
      public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,6);
	}
      public static BeanPredicate creationDateLessThan(Timestamp creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,7);
	}
      public static BeanPredicate creationDateNotEqual(Timestamp creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,1);
	}
    public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate){
    	return new BeanPredicate("Packages", "CREATION_DATE", creationDate,9);
	}
        	       
      public static BeanPredicate modifiedDateEqual(Timestamp modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,0);
	}
      public static BeanPredicate modifiedDateGreaterThanOrEqual(Timestamp modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,4);
	}
      public static BeanPredicate modifiedDateGreaterThan(Timestamp modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,5);
	}
      public static BeanPredicate modifiedDateIn(List<Timestamp> modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,8);
	}
      public static BeanPredicate modifiedDateLessThanOrEqual(Timestamp modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,6);
	}
      public static BeanPredicate modifiedDateLessThan(Timestamp modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,7);
	}
      public static BeanPredicate modifiedDateNotEqual(Timestamp modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,1);
	}
    public static BeanPredicate modifiedDateNotIn(List<Timestamp> modifiedDate){
    	return new BeanPredicate("Packages", "MODIFIED_DATE", modifiedDate,9);
	}
        	       
      public static BeanPredicate createdByEqual(Long createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,0);
	}
      public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,4);
	}
      public static BeanPredicate createdByGreaterThan(Long createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,5);
	}
      public static BeanPredicate createdByIn(List<Long> createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,8);
	}
      public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,6);
	}
      public static BeanPredicate createdByLessThan(Long createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,7);
	}
      public static BeanPredicate createdByNotEqual(Long createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,1);
	}
    public static BeanPredicate createdByNotIn(List<Long> createdBy){
    	return new BeanPredicate("Packages", "CREATED_BY", createdBy,9);
	}
        	       
      public static BeanPredicate modifiedByEqual(Long modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,0);
	}
      public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,4);
	}
      public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,5);
	}
      public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,8);
	}
      public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,6);
	}
      public static BeanPredicate modifiedByLessThan(Long modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,7);
	}
      public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,1);
	}
    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
    	return new BeanPredicate("Packages", "MODIFIED_BY", modifiedBy,9);
	}
        	       
      public static BeanPredicate paymentTypeEqual(Integer paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,0);
	}
      public static BeanPredicate paymentTypeGreaterThanOrEqual(Integer paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,4);
	}
      public static BeanPredicate paymentTypeGreaterThan(Integer paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,5);
	}
      public static BeanPredicate paymentTypeIn(List<Integer> paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,8);
	}
      public static BeanPredicate paymentTypeLessThanOrEqual(Integer paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,6);
	}
      public static BeanPredicate paymentTypeLessThan(Integer paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,7);
	}
      public static BeanPredicate paymentTypeNotEqual(Integer paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,1);
	}
    public static BeanPredicate paymentTypeNotIn(List<Integer> paymentType){
    	return new BeanPredicate("Packages", "PAYMENT_TYPE", paymentType,9);
	}
      
      //***************Join Methods******************************************
    		    	public static Join getApplicationIdJoin(int joinType){
	    		// Joins WebApplication as the base table to Packages as the referenced table on
	    		// APPLICATION_ID equal to APPLICATION_ID; joinType is handed straight to Join.
	    		String[] baseColumns = {"APPLICATION_ID"};
			String[] refColumns = {"APPLICATION_ID"};
	    		Join applicationIdJoin = new Join("WebApplication", "Packages", baseColumns, refColumns, joinType);
    		return applicationIdJoin;
	    	}

	    	public static Join getReversedApplicationIdJoin(int joinType){
	    		String[] refColumns = {"APPLICATION_ID"};
			String[] baseColumns = {"APPLICATION_ID"};
	    		// Same column pairing with the table order swapped, Packages first and
	    		// WebApplication second, for queries that start from Packages.
	    		Join applicationIdJoin = new Join("Packages", "WebApplication", baseColumns, refColumns, joinType);
    		return applicationIdJoin;
	    	}
			public static Join getApplicationIdJoin(int joinType, String applicationIdBaseTableAlias, String applicationIdRefTableAlias){
	    		String[] baseColumns = {"APPLICATION_ID"};
			String[] refColumns = {"APPLICATION_ID"};
				Table baseTable;
				// A null or empty alias means the table is used under its own name. Otherwise the
				// alias is applied, which lets the same table appear more than once in one query.
				if(applicationIdBaseTableAlias != null && !applicationIdBaseTableAlias.isEmpty()){
					baseTable = new Table("WebApplication",applicationIdBaseTableAlias);
				}
				else{
					baseTable = new Table("WebApplication");
				}
				Table refTable;
				if(applicationIdRefTableAlias != null && !applicationIdRefTableAlias.isEmpty()){
					refTable = new Table("Packages",applicationIdRefTableAlias);
				}
				else{
					refTable = new Table("Packages");
				}
	    		Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return applicationIdJoin;
	    	}

	    	public static Join getReversedApplicationIdJoin(int joinType, String applicationIdBaseTableAlias, String applicationIdRefTableAlias){
	    		String[] refColumns = {"APPLICATION_ID"};
			String[] baseColumns = {"APPLICATION_ID"};
				Table refTable;
				// In the reversed form the alias parameters keep their roles rather than their
				// tables: the ref alias now applies to WebApplication and the base alias to
				// Packages.
				if(applicationIdRefTableAlias != null && !applicationIdRefTableAlias.isEmpty()){
					refTable = new Table("WebApplication",applicationIdRefTableAlias);
				}
				else{
					refTable = new Table("WebApplication");
				}
				Table baseTable;
				if(applicationIdBaseTableAlias != null && !applicationIdBaseTableAlias.isEmpty()){
					baseTable = new Table("Packages",applicationIdBaseTableAlias);
				}
				else{
					baseTable = new Table("Packages");
				}
	    		Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return applicationIdJoin;
	    	}
	    	    		    	public static Join getCreatedByJoin(int joinType){
	    		// The creator join pairs MyUsers.USER_ID with Packages.CREATED_BY, so, unlike the
	    		// application join, the two column names differ.
	    		String[] baseColumns = {"USER_ID"};
			String[] refColumns = {"CREATED_BY"};
	    		Join createdByJoin = new Join("MyUsers", "Packages", baseColumns, refColumns, joinType);
    		return createdByJoin;
	    	}

	    	public static Join getReversedCreatedByJoin(int joinType){
	    		String[] refColumns = {"USER_ID"};
			String[] baseColumns = {"CREATED_BY"};
	    		// Reversed: Packages.CREATED_BY is the base column and MyUsers.USER_ID the
	    		// referenced one.
	    		Join createdByJoin = new Join("Packages", "MyUsers", baseColumns, refColumns, joinType);
    		return createdByJoin;
	    	}
			/**
			 * Aliased variant, useful when MyUsers is joined once for the creator and once for the
			 * modifier and the two instances need different aliases.
			 */
			public static Join getCreatedByJoin(int joinType, String createdByBaseTableAlias, String createdByRefTableAlias){
	    		String[] baseColumns = {"USER_ID"};
			String[] refColumns = {"CREATED_BY"};
				Table baseTable;
				if(createdByBaseTableAlias != null && !createdByBaseTableAlias.isEmpty()){
					baseTable = new Table("MyUsers",createdByBaseTableAlias);
				}
				else{
					baseTable = new Table("MyUsers");
				}
				Table refTable;
				if(createdByRefTableAlias != null && !createdByRefTableAlias.isEmpty()){
					refTable = new Table("Packages",createdByRefTableAlias);
				}
				else{
					refTable = new Table("Packages");
				}
	    		Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return createdByJoin;
	    	}

	    	public static Join getReversedCreatedByJoin(int joinType, String createdByBaseTableAlias, String createdByRefTableAlias){
	    		String[] refColumns = {"USER_ID"};
			String[] baseColumns = {"CREATED_BY"};
				Table refTable;
				if(createdByRefTableAlias != null && !createdByRefTableAlias.isEmpty()){
					refTable = new Table("MyUsers",createdByRefTableAlias);
				}
				else{
					refTable = new Table("MyUsers");
				}
				Table baseTable;
				if(createdByBaseTableAlias != null && !createdByBaseTableAlias.isEmpty()){
					baseTable = new Table("Packages",createdByBaseTableAlias);
				}
				else{
					baseTable = new Table("Packages");
				}
	    		Join createdByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return createdByJoin;
	    	}
	    	    		    	/**
	    	    		    	 * Same pattern on MODIFIED_BY, pairing MyUsers.USER_ID with
	    	    		    	 * Packages.MODIFIED_BY.
	    	    		    	 */
	    	    		    	public static Join getModifiedByJoin(int joinType){
	    		String[] baseColumns = {"USER_ID"};
			String[] refColumns = {"MODIFIED_BY"};
	    		Join modifiedByJoin = new Join("MyUsers", "Packages", baseColumns, refColumns, joinType);
    		return modifiedByJoin;
	    	}

	    	public static Join getReversedModifiedByJoin(int joinType){
	    		String[] refColumns = {"USER_ID"};
			String[] baseColumns = {"MODIFIED_BY"};
	    		Join modifiedByJoin = new Join("Packages", "MyUsers", baseColumns, refColumns, joinType);
    		return modifiedByJoin;
	    	}
			public static Join getModifiedByJoin(int joinType, String modifiedByBaseTableAlias, String modifiedByRefTableAlias){
	    		String[] baseColumns = {"USER_ID"};
			String[] refColumns = {"MODIFIED_BY"};
				Table baseTable;
				if(modifiedByBaseTableAlias != null && !modifiedByBaseTableAlias.isEmpty()){
					baseTable = new Table("MyUsers",modifiedByBaseTableAlias);
				}
				else{
					baseTable = new Table("MyUsers");
				}
				Table refTable;
				if(modifiedByRefTableAlias != null && !modifiedByRefTableAlias.isEmpty()){
					refTable = new Table("Packages",modifiedByRefTableAlias);
				}
				else{
					refTable = new Table("Packages");
				}
	    		Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return modifiedByJoin;
	    	}

	    	public static Join getReversedModifiedByJoin(int joinType, String modifiedByBaseTableAlias, String modifiedByRefTableAlias){
	    		// As in the other reversed forms, the base alias names Packages and the ref alias
	    		// names MyUsers.
	    		String[] refColumns = {"USER_ID"};
			String[] baseColumns = {"MODIFIED_BY"};
				Table refTable;
				if(modifiedByRefTableAlias != null && !modifiedByRefTableAlias.isEmpty()){
					refTable = new Table("MyUsers",modifiedByRefTableAlias);
				}
				else{
					refTable = new Table("MyUsers");
				}
				Table baseTable;
				if(modifiedByBaseTableAlias != null && !modifiedByBaseTableAlias.isEmpty()){
					baseTable = new Table("Packages",modifiedByBaseTableAlias);
				}
				else{
					baseTable = new Table("Packages");
				}
	    		Join modifiedByJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    		return modifiedByJoin;
	    	}
	    	      
}
