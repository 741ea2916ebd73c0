/*
 * Holds one Page_Component record in memory as thirteen nullable column fields and moves it
 * between database rows, other beans and streams. Values come in by column name through
 * update(Row), by position through update(EntityRow), through the copy constructor, or through
 * readExternal. They go out through get, toString and writeExternal, which all walk the columns in
 * the same fixed order. updateRelations then turns the four foreign-key values into linked beans
 * found in parentDataSet, so the column values and parentDataSet must be in place before it runs.
 * The static BeanPredicate factories pair a column with a condition code that evaluate later
 * checks against the fields, and the static Join builders describe the same four foreign keys for
 * queries.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Bean class for Page_Component data-entity.
 * All get/set properties for fields and relations would be found here
 * along with getters/setters for the entity object and its methods
 *
 */
public class Page_Component implements Entity,Externalizable {

    /**
     * Serialization version number
     */
	static final long serialVersionUID = -1541976127L;
 
    /**
     * Cached hash value; -1 means not yet computed, and every constructor sets it back to -1.
     * hashCode adds the key's hash to this -1 and keeps the sum, which later calls return
     * unchanged unless the sum is itself -1.
     */
    private int hashCode=-1;
    /**
     * Dataset this bean belongs to. updateRelations looks related beans up in it and records
     * relation indexes there, so it must be non-null before that call whenever any foreign-key
     * field holds a value.
     */
    private EntityDataSet parentDataSet;
     
    /**
     * Default constructor
     */
    public Page_Component(){
        // The field initializer already gives -1; each constructor restates it so every new
        // instance starts with no cached hash.
        this.hashCode = -1;
    }
    
    /**
     * Constructor
     * @param parentDataSet the parent dataset
     */
    public Page_Component(EntityDataSet parentDataSet){
        // Binds the bean to its dataset but leaves every column field null; values arrive later
        // from update, the setters or readExternal.
        this.parentDataSet=parentDataSet;
        // Restated here as well, so an instance built with a dataset also starts with no cached
        // hash.
        this.hashCode = -1;
    } 

     /**
     * Copy constructor
     * @param parentDataSet the parent
     * @param page_Component the object to copy
     */
    public Page_Component(EntityDataSet parentDataSet,Page_Component page_Component){
        // Copies the thirteen column values from page_Component but not its four relation beans,
        // so the copy has null relation beans until updateRelations runs against the new
        // parentDataSet.
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;

        // Values are copied by reference through the getters, so the creationTime Timestamp object
        // is shared by both beans, and changing it in place affects the source as well.
        this.pageComponentId = page_Component.getPageComponentId();
        this.componentName = page_Component.getComponentName();
        this.displayName = page_Component.getDisplayName();
        this.description = page_Component.getDescription();
        this.sequenceNumber = page_Component.getSequenceNumber();
        this.pageId = page_Component.getPageId();
        this.creationTime = page_Component.getCreationTime();
        this.createdDatetime = page_Component.getCreatedDatetime();
        this.modifiedDatetime = page_Component.getModifiedDatetime();
        this.createdBy = page_Component.getCreatedBy();
        this.modifiedBy = page_Component.getModifiedBy();
        this.isSystemComponent = page_Component.getIsSystemComponent();
        this.applicationId = page_Component.getApplicationId();
	} 
    
    /**
     * @inheritDoc
     */
	@Override
    public Entity getCopy(EntityDataSet parentDataSet) {
    	// Builds the copy through the copy constructor with this bean as the source; the copy
    	// starts with its own uncached hash code and no resolved relations.
    	return new Page_Component(parentDataSet,this);
	}

	/**
     * The table name in the database
     * @return table name
     */
    @Override
    public String getTableNameInDataBase(){
		// Both update methods compare incoming row table names against this literal, and toString
		// begins with it, so a row reporting any other table name is rejected.
		return "Page_Component";
	}

    /**
     * Get the parent dataset
     * @return the dataset
     */
    @Override
    public EntityDataSet getParentDataSet(){
        // Returns the same dataset reference the constructor or setParentDataSet stored; it may be
        // null for a bean built with the default constructor.
        return parentDataSet;
    }             
      
    /**
     * Set the parent dataset
     * @param dataset the dataset
     */
    @Override
    public void setParentDataSet(EntityDataSet dataset){
        // Replacing the dataset does not clear relation beans resolved against the old one; call
        // updateRelations again to resolve them against the new dataset.
        parentDataSet=dataset;
    } 
    /**
     * Get the primary key
     * @return primary key
     */
    @Override
    public EntityKey getPrimaryKey(){
    	// The key wraps the single primary-key column value, which is null when the id has not
    	// been set yet; no check is made for that.
    	Object pkValue = pageComponentId;
    	return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    /**
     * Get the primary key in Row format
     * @return primary key
     */
    @Override
    public Row getRowWithPK(){
        // The Row carries only the key column, so it identifies the record without holding the
        // other twelve values.
        Row row=new Row("Page_Component"); 
        row.set("PAGE_COMPONENT_ID",pageComponentId); 
        return row;
    }
    
    /**
     * Get the primary key criteria
     * @return primary key predicates
     */
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria=null;
        // Compares PAGE_COMPONENT_ID with the current id using comparison code 0; a null id is
        // passed through as the value unchanged.
        Column PAGE_COMPONENT_IDColumn=new Column("Page_Component", "PAGE_COMPONENT_ID"); 
        pkCriteria=new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0);
        return pkCriteria;
    }

    /**
	 * Collection of all primary keys
	 */
	private static String[] pkColumns = new String[]{"PAGE_COMPONENT_ID",};

	/**
     * property holder for Page_Componentid field
     */ 
    private Long pageComponentId ;

    /**
     * property holder for component_name field
     */ 
    private String componentName ;

    /**
     * property holder for display_name field
     */ 
    private String displayName ;

    /**
     * property holder for description field
     */ 
    private String description ;

    /**
     * property holder for sequence_number field
     */ 
    private Integer sequenceNumber ;

    /**
     * property holder for pageid field
     */ 
    private Long pageId ;

    /**
     * property holder for creation_time field
     */ 
    private Timestamp creationTime ;

    /**
     * property holder for createddatetime field
     */ 
    private Long createdDatetime ;

    /**
     * property holder for modifieddatetime field
     */ 
    private Long modifiedDatetime ;

    /**
     * property holder for createdby field
     */ 
    private Long createdBy ;

    /**
     * property holder for modifiedby field
     */ 
    private Long modifiedBy ;

    /**
     * property holder for issystemcomponent field
     */ 
    private Boolean isSystemComponent ;

    /**
     * property holder for applicationid field
     */ 
    private Long applicationId ;

	/**
	 * Getter method to retrieve the primary key column details
	 * @return pkColumns the primary key columns
	 */
	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that writes into it changes what
		// isPrimaryKey accepts for every instance.
		return pkColumns;
	}

	/**
	 * Checks if the collection has primary keys
	 * @param columns the column collection
	 * @return if primary key present true/false
	 */
	public static boolean isPrimaryKey(String... columns){
		// Returns true only when every given name appears in pkColumns, matched case-sensitively.
		// isPrimaryKey("PAGE_COMPONENT_ID") is true, while isPrimaryKey("PAGE_COMPONENT_ID",
		// "PAGE_ID") stops at the second name and returns false. With no arguments the loop never
		// runs and the result is true.
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}					
		}	
		return true;
	}
	
    /**
     * Generic getter for field values
     * @param columnName name of the column
     * @return value of column
     */
    @Override
    public Object get(String columnName){
		// Matches the upper-case column name exactly. Names in any other case, or names of no
		// column here, fall through to the final null, which cannot be told apart from a column
		// whose value is null.
		if("PAGE_COMPONENT_ID".equals(columnName)){ 
			return getPageComponentId();
		}
		if("COMPONENT_NAME".equals(columnName)){ 
			return getComponentName();
		}
		if("DISPLAY_NAME".equals(columnName)){ 
			return getDisplayName();
		}
		if("DESCRIPTION".equals(columnName)){ 
			return getDescription();
		}
		if("SEQUENCE_NUMBER".equals(columnName)){ 
			return getSequenceNumber();
		}
		if("PAGE_ID".equals(columnName)){ 
			return getPageId();
		}
		if("CREATION_TIME".equals(columnName)){ 
			return getCreationTime();
		}
		if("CREATED_DATETIME".equals(columnName)){ 
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)){ 
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName)){ 
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)){ 
			return getModifiedBy();
		}
		if("IS_SYSTEM_COMPONENT".equals(columnName)){ 
			return getIsSystemComponent();
		}
		if("APPLICATION_ID".equals(columnName)){ 
			return getApplicationId();
		}
		return null;
	}

    /**
     * Setter method for the Page_Componentid column property
     */
    public void setPageComponentId(Long pageComponentId){ 
        // Setting a new id does not reset the cached hash code, so a bean whose hashCode was
        // already computed keeps the old value after this call.
        this.pageComponentId=pageComponentId;
    } 
    /**
     * Getter method to retrieve the value for the Page_Componentid column property
     * @return pageComponentId value for the Page_Componentid column
     */
    public Long getPageComponentId(){ 
 		return this.pageComponentId; 
    } 
    /**
     * Setter method for the component_name column property
     */
    public void setComponentName(String componentName){ 
        this.componentName=componentName;
    } 
    /**
     * Getter method to retrieve the value for the component_name column property
     * @return componentName value for the component_name column
     */
    public String getComponentName(){ 
 		return this.componentName; 
    } 
    /**
     * Setter method for the display_name column property
     */
    public void setDisplayName(String displayName){ 
        this.displayName=displayName;
    } 
    /**
     * Getter method to retrieve the value for the display_name column property
     * @return displayName value for the display_name column
     */
    public String getDisplayName(){ 
 		return this.displayName; 
    } 
    /**
     * Setter method for the description column property
     */
    public void setDescription(String description){ 
        this.description=description;
    } 
    /**
     * Getter method to retrieve the value for the description column property
     * @return description value for the description column
     */
    public String getDescription(){ 
 		return this.description; 
    } 
    /**
     * Setter method for the sequence_number column property
     */
    public void setSequenceNumber(Integer sequenceNumber){ 
        this.sequenceNumber=sequenceNumber;
    } 
    /**
     * Getter method to retrieve the value for the sequence_number column property
     * @return sequenceNumber value for the sequence_number column
     */
    public Integer getSequenceNumber(){ 
 		return this.sequenceNumber; 
    } 
    /**
     * Setter method for the pageid column property
     */
    public void setPageId(Long pageId){ 
        // Changing pageId does not touch pageIdBean; the linked Application_Page bean only changes
        // when updateRelations runs again.
        this.pageId=pageId;
    } 
    /**
     * Getter method to retrieve the value for the pageid column property
     * @return pageId value for the pageid column
     */
    public Long getPageId(){ 
 		return this.pageId; 
    } 
    /**
     * Setter method for the creation_time column property
     */
    public void setCreationTime(Timestamp creationTime){ 
        this.creationTime=creationTime;
    } 
    /**
     * Getter method to retrieve the value for the creation_time column property
     * @return creationTime value for the creation_time column
     */
    public Timestamp getCreationTime(){ 
 		return this.creationTime; 
    } 
    /**
     * Setter method for the createddatetime column property
     */
    public void setCreatedDatetime(Long createdDatetime){ 
        this.createdDatetime=createdDatetime;
    } 
    /**
     * Getter method to retrieve the value for the createddatetime column property
     * @return createdDatetime value for the createddatetime column
     */
    public Long getCreatedDatetime(){ 
 		return this.createdDatetime; 
    } 
    /**
     * Setter method for the modifieddatetime column property
     */
    public void setModifiedDatetime(Long modifiedDatetime){ 
        this.modifiedDatetime=modifiedDatetime;
    } 
    /**
     * Getter method to retrieve the value for the modifieddatetime column property
     * @return modifiedDatetime value for the modifieddatetime column
     */
    public Long getModifiedDatetime(){ 
 		return this.modifiedDatetime; 
    } 
    /**
     * Setter method for the createdby column property
     */
    public void setCreatedBy(Long createdBy){ 
        // As with pageId, createdByBean stays as it was until updateRelations resolves the new
        // value.
        this.createdBy=createdBy;
    } 
    /**
     * Getter method to retrieve the value for the createdby column property
     * @return createdBy value for the createdby column
     */
    public Long getCreatedBy(){ 
 		return this.createdBy; 
    } 
    /**
     * Setter method for the modifiedby column property
     */
    public void setModifiedBy(Long modifiedBy){ 
        // modifiedByBean is likewise only refreshed by updateRelations.
        this.modifiedBy=modifiedBy;
    } 
    /**
     * Getter method to retrieve the value for the modifiedby column property
     * @return modifiedBy value for the modifiedby column
     */
    public Long getModifiedBy(){ 
 		return this.modifiedBy; 
    } 
    /**
     * Setter method for the issystemcomponent column property
     */
    public void setIsSystemComponent(Boolean isSystemComponent){ 
        // The Boolean is stored boxed, so null is a third state distinct from false; writeExternal
        // records it with the null marker.
        this.isSystemComponent=isSystemComponent;
    } 
    /**
     * Getter method to retrieve the value for the issystemcomponent column property
     * @return isSystemComponent value for the issystemcomponent column
     */
    public Boolean getIsSystemComponent(){ 
 		return this.isSystemComponent; 
    } 
    /**
     * Setter method for the applicationid column property
     */
    public void setApplicationId(Long applicationId){ 
        // applicationIdBean is likewise only refreshed by updateRelations.
        this.applicationId=applicationId;
    } 
    /**
     * Getter method to retrieve the value for the applicationid column property
     * @return applicationId value for the applicationid column
     */
    public Long getApplicationId(){ 
 		return this.applicationId; 
    } 

    /**
     * Linked beans for the four foreign-key columns. updateRelations fills each one when it finds
     * a match in parentDataSet. They are not copied by the copy constructor and not serialized,
     * and they stay null until resolved.
     */
    private Application_Page pageIdBean ;
    private MyUsers createdByBean ;
    private MyUsers modifiedByBean ;
    private WebApplication applicationIdBean ;

/**
     * Getter method to retrieve the Application_Page object for the page_id field
     * @return Application_Page object for the page_id field
     */
    
    public  void setPageIdBean(Application_Page pageIdBean) { 
    	this.pageIdBean = pageIdBean;
    }
    
    /**
     * Returns whatever updateRelations or the setter last stored; the page is not looked up again,
     * so after setPageId the result can disagree with pageId.
     */
    public  Application_Page getPageIdBean() { 
    	return pageIdBean;
    } 
/**
     * Getter method to retrieve the MyUsers object for the created_by field
     * @return MyUsers object for the created_by field
     */
    
    public  void setCreatedByBean(MyUsers createdByBean) { 
    	this.createdByBean = createdByBean;
    }
    
    /**
     * Same rule as the page bean: the stored user is not re-resolved when createdBy changes.
     */
    public  MyUsers getCreatedByBean() { 
    	return createdByBean;
    } 
/**
     * Getter method to retrieve the MyUsers object for the modified_by field
     * @return MyUsers object for the modified_by field
     */
    
    public  void setModifiedByBean(MyUsers modifiedByBean) { 
    	this.modifiedByBean = modifiedByBean;
    }
    
    public  MyUsers getModifiedByBean() { 
    	return modifiedByBean;
    } 
/**
     * Getter method to retrieve the WebApplication object for the Application_ID field
     * @return WebApplication object for the Application_ID field
     */
    
    public  void setApplicationIdBean(WebApplication applicationIdBean) { 
    	this.applicationIdBean = applicationIdBean;
    }
    
    /**
     * Returns the last stored application bean, which updateRelations only replaces when a lookup
     * finds a match.
     */
    public  WebApplication getApplicationIdBean() { 
    	return applicationIdBean;
    } 
    
    /**
    * Util methods for PrimaryKey operations		
    */	
	public static Predicate 
	getPKPredicate(Long pageComponentId) { 
		// Combines the key-column predicates with allPredicate, so a record matches only when
		// every element holds. With one key column the array holds a single pageComponentIdEqual
		// predicate, condition code 0.
		return PredicateUtils.allPredicate(new Predicate[]{pageComponentIdEqual(pageComponentId)});
	}


    /**
     * Method to updates the properties on the entity using row
     * @param row the updated row
     * @throws DataAccessException
     *         if unable to update the information
     * @throws IllegalArgumentException
     *         If the tablename does not match
     */
    
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
    	// A null row is ignored and leaves every field as it was.
    	if(row == null){
    		return;
    	}
    	// The table check runs before any field is touched, so a row from another table changes
    	// nothing. This overload compares getOriginalTableName, while update(EntityRow) compares
    	// getTableName.
    	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
        	throw new IllegalArgumentException("Tablenames do not match");
    	}			 
        // Every column is overwritten in turn, and a null value clears its field. Each value is
        // cast to the field's exact type, so a Long in SEQUENCE_NUMBER throws ClassCastException
        // after the first four fields have already taken their new values.
        this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));			
        this.setComponentName((String)row.get("COMPONENT_NAME"));			
        this.setDisplayName((String)row.get("DISPLAY_NAME"));			
        this.setDescription((String)row.get("DESCRIPTION"));			
        this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));			
        this.setPageId((Long)row.get("PAGE_ID"));			
        this.setCreationTime((Timestamp)row.get("CREATION_TIME"));			
        this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));			
        this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));			
        this.setCreatedBy((Long)row.get("CREATED_BY"));			
        this.setModifiedBy((Long)row.get("MODIFIED_BY"));			
        this.setIsSystemComponent((Boolean)row.get("IS_SYSTEM_COMPONENT"));			
        this.setApplicationId((Long)row.get("APPLICATION_ID"));	
	} 

    /**
     * Method to update the Page_Component properties using entity row
     * @param row the entity row
     * @throws SQLException
     *         if error occurs while updating Page_Component properties
     */
    @Override    
    public void update(EntityRow row) throws SQLException {
        // Reads values by position rather than by name. Index 0 is PAGE_COMPONENT_ID through index
        // 12, APPLICATION_ID, the same order used by get, toString and writeExternal. A null row
        // is ignored.
        if(row != null){
            // A mismatched table throws IllegalArgumentException before any field changes. Only
            // SQLException is declared, which compiles because IllegalArgumentException is
            // unchecked.
            if(!row.getTableName().equals(this.getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }  	        
            // When the row carries every column, all thirteen fields are overwritten in one pass,
            // nulls included, without testing each position.
            if(row.allColumnValuesPresent()){
                this.setPageComponentId((Long) row.get(0));
                this.setComponentName((String) row.get(1));
                this.setDisplayName((String) row.get(2));
                this.setDescription((String) row.get(3));
                this.setSequenceNumber((Integer) row.get(4));
                this.setPageId((Long) row.get(5));
                this.setCreationTime((Timestamp) row.get(6));
                this.setCreatedDatetime((Long) row.get(7));
                this.setModifiedDatetime((Long) row.get(8));
                this.setCreatedBy((Long) row.get(9));
                this.setModifiedBy((Long) row.get(10));
                this.setIsSystemComponent((Boolean) row.get(11));
                this.setApplicationId((Long) row.get(12));
            } else { 
                // For a partial row only the positions reported present are copied and the rest
                // keep their current values. A row with only positions 1 and 2 present changes
                // componentName and displayName and nothing else. A present position whose value
                // is null still clears its field.
                if(row.isColumnValuePresent(0)){
                    this.setPageComponentId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    this.setComponentName((String) row.get(1));
                }
                if(row.isColumnValuePresent(2)){
                    this.setDisplayName((String) row.get(2));
                }
                if(row.isColumnValuePresent(3)){
                    this.setDescription((String) row.get(3));
                }
                if(row.isColumnValuePresent(4)){
                    this.setSequenceNumber((Integer) row.get(4));
                }
                if(row.isColumnValuePresent(5)){
                    this.setPageId((Long) row.get(5));
                }
                if(row.isColumnValuePresent(6)){
                    this.setCreationTime((Timestamp) row.get(6));
                }
                if(row.isColumnValuePresent(7)){
                    this.setCreatedDatetime((Long) row.get(7));
                }
                if(row.isColumnValuePresent(8)){
                    this.setModifiedDatetime((Long) row.get(8));
                }
                if(row.isColumnValuePresent(9)){
                    this.setCreatedBy((Long) row.get(9));
                }
                if(row.isColumnValuePresent(10)){
                    this.setModifiedBy((Long) row.get(10));
                }
                if(row.isColumnValuePresent(11)){
                    this.setIsSystemComponent((Boolean) row.get(11));
                }
                if(row.isColumnValuePresent(12)){
                    this.setApplicationId((Long) row.get(12));
                }
            }            
        }
    }    


    /**
     * Method to update related bean properties if any
     */
    @Override
    public void updateRelations(){

        // Each of the four blocks below resolves one foreign-key column the same way. A null value
        // skips the lookup. When the referenced column is the target's primary key, the bean is
        // fetched by EntityKey; otherwise it is fetched by an equality BeanPredicate. A found bean
        // is stored and registered in the dataset's relation index under this bean's column name.
        // When nothing is found, the existing linked bean is kept, not cleared.
        Application_Page pageComponentFkEntity = null;
        if (pageId != null){
            // The lookup path depends on what Application_Page reports for PAGE_ID: a key lookup
            // by entity name when it is the key column, a predicate search otherwise.
            if(Application_Page.isPrimaryKey("PAGE_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pageId);
                pageComponentFkEntity = (Application_Page) parentDataSet.getEntity("Application_Page", key);
            }
            else {
                BeanPredicate pageComponentFkPredicate = Application_Page.pageIdEqual(pageId);
                pageComponentFkEntity = (Application_Page) parentDataSet.getEntity(pageComponentFkPredicate);
            }
        }
        // Only a found page is linked, and its relation index entry is recorded under the column
        // name PAGE_ID.
        if (pageComponentFkEntity != null) {     
            setPageIdBean(pageComponentFkEntity);
            parentDataSet.updateRelationIndex(pageComponentFkEntity,this,"PAGE_ID"); 
        }


        // CREATED_BY refers to MyUsers through its USER_ID column, so both the key and the
        // predicate use the user id held in createdBy.
        MyUsers pageComponentFk2Entity = null;
        if (createdBy != null){
            if(MyUsers.isPrimaryKey("USER_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
                pageComponentFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
            }
            else {
                BeanPredicate pageComponentFk2Predicate = MyUsers.userIdEqual(createdBy);
                pageComponentFk2Entity = (MyUsers) parentDataSet.getEntity(pageComponentFk2Predicate);
            }
        }
        if (pageComponentFk2Entity != null) {     
            setCreatedByBean(pageComponentFk2Entity);
            parentDataSet.updateRelationIndex(pageComponentFk2Entity,this,"CREATED_BY"); 
        }


        // MODIFIED_BY resolves against the same MyUsers table as CREATED_BY. The two lookups are
        // independent, and this one registers its own relation index entry under MODIFIED_BY.
        MyUsers pageComponentFk3Entity = null;
        if (modifiedBy != null){
            if(MyUsers.isPrimaryKey("USER_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
                pageComponentFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
            }
            else {
                BeanPredicate pageComponentFk3Predicate = MyUsers.userIdEqual(modifiedBy);
                pageComponentFk3Entity = (MyUsers) parentDataSet.getEntity(pageComponentFk3Predicate);
            }
        }
        if (pageComponentFk3Entity != null) {     
            setModifiedByBean(pageComponentFk3Entity);
            parentDataSet.updateRelationIndex(pageComponentFk3Entity,this,"MODIFIED_BY"); 
        }


        // APPLICATION_ID resolves to a WebApplication bean with the same key-or-predicate choice.
        // The blocks run in order and do not depend on each other, so an exception here leaves the
        // three earlier links already set.
        WebApplication pageComponentFk4Entity = null;
        if (applicationId != null){
            if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
                pageComponentFk4Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
            }
            else {
                BeanPredicate pageComponentFk4Predicate = WebApplication.applicationIdEqual(applicationId);
                pageComponentFk4Entity = (WebApplication) parentDataSet.getEntity(pageComponentFk4Predicate);
            }
        }
        if (pageComponentFk4Entity != null) {     
            setApplicationIdBean(pageComponentFk4Entity);
            parentDataSet.updateRelationIndex(pageComponentFk4Entity,this,"APPLICATION_ID"); 
        }

    }
    
	/**
     * Evaluate method for predicates on filelds.
     * Condition codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
     * 6 less or equal, 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with,
     * 12 contains, 13 not contains
     */
    @Override
    public boolean evaluate(String columnName,Object value,int condition){
        // Each column block is tried in turn, and inside it the condition code picks a
        // BeanPredicateUtil test. A code the column does not list leaves its switch, skips the
        // other column names and ends in the final false. For example,
        // evaluate("IS_SYSTEM_COMPONENT", Boolean.TRUE, 5) returns false rather than throwing. No
        // column handles codes 2 or 3.
        if("PAGE_COMPONENT_ID".equals(columnName)){ 
        	// Codes 0 and 1 pass value uncast. Ordering codes 4 to 7 cast it to Long and codes 8
        	// and 9 cast it to Collection, so a value of another type throws ClassCastException
        	// instead of returning false.
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getPageComponentId(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getPageComponentId(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getPageComponentId(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value); 
            }    
        }
        // String columns answer the same numeric-style codes with value cast to String, plus the
        // text codes 10 to 13.
        if("COMPONENT_NAME".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getComponentName(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getComponentName(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getComponentName(),(String)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getComponentName(),(String)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getComponentName(),(String)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getComponentName(),(String)value); 
                case 8:
                    return BeanPredicateUtil.in(getComponentName(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getComponentName(),(Collection)value); 
                // Codes 10 to 13 exist only for the three String columns; the same codes sent for
                // a numeric, timestamp or boolean column return false.
                case 10:
                    return BeanPredicateUtil.startsWith(getComponentName(),(String)value); 
                case 11:
                    return BeanPredicateUtil.endsWith(getComponentName(),(String)value); 
                case 12:
                    return BeanPredicateUtil.contains(getComponentName(),(String)value); 
                case 13:
                    return BeanPredicateUtil.notContains(getComponentName(),(String)value); 
            }    
        }
        if("DISPLAY_NAME".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(),(String)value); 
                case 8:
                    return BeanPredicateUtil.in(getDisplayName(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value); 
                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayName(),(String)value); 
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(),(String)value); 
                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(),(String)value); 
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(),(String)value); 
            }    
        }
        if("DESCRIPTION".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getDescription(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getDescription(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getDescription(),(String)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getDescription(),(String)value); 
                case 8:
                    return BeanPredicateUtil.in(getDescription(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getDescription(),(Collection)value); 
                case 10:
                    return BeanPredicateUtil.startsWith(getDescription(),(String)value); 
                case 11:
                    return BeanPredicateUtil.endsWith(getDescription(),(String)value); 
                case 12:
                    return BeanPredicateUtil.contains(getDescription(),(String)value); 
                case 13:
                    return BeanPredicateUtil.notContains(getDescription(),(String)value); 
            }    
        }
        // SEQUENCE_NUMBER is the one Integer column, so its ordering codes cast value to Integer,
        // and a Long such as 3L throws ClassCastException.
        if("SEQUENCE_NUMBER".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getSequenceNumber(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getSequenceNumber(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value); 
                case 8:
                    return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value); 
            }    
        }
        if("PAGE_ID".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getPageId(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getPageId(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPageId(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getPageId(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPageId(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getPageId(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getPageId(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getPageId(),(Collection)value); 
            }    
        }
        // Ordering codes for CREATION_TIME need a Timestamp value; a Long epoch value fails the
        // cast.
        if("CREATION_TIME".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getCreationTime(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getCreationTime(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreationTime(),(Timestamp)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreationTime(),(Timestamp)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreationTime(),(Timestamp)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getCreationTime(),(Timestamp)value); 
                case 8:
                    return BeanPredicateUtil.in(getCreationTime(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getCreationTime(),(Collection)value); 
            }    
        }
        // CREATED_DATETIME and MODIFIED_DATETIME are Long columns, unlike CREATION_TIME, so their
        // ordering codes need Long values.
        if("CREATED_DATETIME".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value); 
            }    
        }
        if("MODIFIED_DATETIME".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value); 
            }    
        }
        if("CREATED_BY".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getCreatedBy(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedBy(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getCreatedBy(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value); 
            }    
        }
        if("MODIFIED_BY".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getModifiedBy(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedBy(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getModifiedBy(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value); 
            }    
        }
        // The Boolean column has no ordering or text codes. Only 0, 1, 8 and 9 are answered,
        // matching the four isSystemComponent factory methods.
        if("IS_SYSTEM_COMPONENT".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getIsSystemComponent(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getIsSystemComponent(),value); 
                case 8:
                    return BeanPredicateUtil.in(getIsSystemComponent(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getIsSystemComponent(),(Collection)value); 
            }    
        }
        if("APPLICATION_ID".equals(columnName)){ 
        	switch (condition){
                case 0:
                    return BeanPredicateUtil.equal(getApplicationId(),value); 
                case 1:
                    return BeanPredicateUtil.notEqual(getApplicationId(),value); 
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value); 
                case 5:
                    return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value); 
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value); 
                case 7:
                    return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value); 
                case 8:
                    return BeanPredicateUtil.in(getApplicationId(),(Collection)value); 
                case 9:
                    return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value); 
            }    
        }
        // Reached for an unknown column name and for any code a column does not list.
        return false;
    }

	/**
     * Equals override
     * @param object the object to compare
     * @return boolean the condition check
     */
    @Override
    public boolean equals(Object object){
        // Identity rests on the primary key alone and other fields are ignored. Two beans with id
        // 7 and different names are equal, and two beans whose ids are both null are also equal.
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof Page_Component)){
            return false;
        }
        // The instanceof check above guarantees this cast succeeds; subclasses of Page_Component
        // pass it too.
        Page_Component passedPage_Component = (Page_Component)object;
        boolean isPassedPageComponentIdNull = passedPage_Component.getPageComponentId() == null;
        boolean isThisPageComponentIdNull = this.pageComponentId == null;
        // When both ids are set, the beans are equal only if Long.equals agrees. When exactly one
        // id is null, they are unequal.
        if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull){ 
            if(!passedPage_Component.getPageComponentId().equals(this.pageComponentId) ){
                return false;
            }
        } else if(isPassedPageComponentIdNull != isThisPageComponentIdNull) {
            return false; 
        }
        return true;
    }
	
	/**
     * hashcode override
     * @return hashcode the hascode
     */
    @Override
    public int hashCode(){
    	// Computed lazily. With id 5L the first call stores -1 + 5 = 4 and returns 4, and later
    	// calls return 4 even if the id changes. With a null id nothing is added, -1 is returned,
    	// and the check repeats on the next call.
    	if(hashCode == -1 ){ 
        	if(this.pageComponentId != null){ 
            	hashCode +=  this.pageComponentId.hashCode();
            }
        }
        return hashCode;
    }

	/**
     * ToString override
     * @return string the string representation of object
     */
    @Override
    public String toString(){
        // With id 1, name hdr and the rest null, the result is
        // Page_Component={PAGE_COMPONENT_ID=1,COMPONENT_NAME=hdr,DISPLAY_NAME=null,...,APPLICATION_ID=null}.
        // Columns appear in declaration order and relation beans are not included.
        String equal="=";
        String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PAGE_COMPONENT_ID");
        sb.append(equal);
        sb.append(getPageComponentId());
        sb.append(comma);
        sb.append("COMPONENT_NAME");
        sb.append(equal);
        sb.append(getComponentName());
        sb.append(comma);
        sb.append("DISPLAY_NAME");
        sb.append(equal);
        sb.append(getDisplayName());
        sb.append(comma);
        sb.append("DESCRIPTION");
        sb.append(equal);
        sb.append(getDescription());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append(comma);
        sb.append("PAGE_ID");
        sb.append(equal);
        sb.append(getPageId());
        sb.append(comma);
        sb.append("CREATION_TIME");
        sb.append(equal);
        sb.append(getCreationTime());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(getModifiedDatetime());
        sb.append(comma);
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(getCreatedBy());
        sb.append(comma);
        sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(getModifiedBy());
        sb.append(comma);
        sb.append("IS_SYSTEM_COMPONENT");
        sb.append(equal);
        sb.append(getIsSystemComponent());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        // No comma follows the last column, so the braces close right after APPLICATION_ID's
        // value.
        sb.append("}");

        return sb.toString();
    }

	/**
	* For Externalizable interface.
	* Each field is preceded by a marker byte: 112 for null, 115 for a value
	* @param out the object output stream
	*/
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		 // Writes the thirteen columns in the fixed order readExternal reads them. Each is a
		 // marker byte, followed by the value only when present. Relation beans, parentDataSet and
		 // the cached hash are not written. A null id costs one byte; a present one costs the
		 // marker plus eight bytes from writeLong.
		 if (this.pageComponentId == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(pageComponentId );
    		 }
		 if (this.componentName == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		// writeUTF uses modified UTF-8 and throws UTFDataFormatException when a string's
    		// encoded form exceeds 65535 bytes; the same limit applies to the display name and
    		// description.
    		out.writeUTF(componentName);
    		 }
		 if (this.displayName == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeUTF(displayName);
    		 }
		 if (this.description == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeUTF(description);
    		 }
		 if (this.sequenceNumber == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		// The Integer is unboxed and written as four bytes; the null case never reaches this
    		// line, so unboxing cannot fail here.
    		out.writeInt(sequenceNumber );
    		 }
		 if (this.pageId == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(pageId );
    		 }
		 if (this.creationTime == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		// The Timestamp goes through writeObject with Java serialization rather than as a
    		// long, so readExternal must read it back with readObject.
    		out.writeObject(creationTime);
    		 }
		 if (this.createdDatetime == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(createdDatetime );
    		 }
		 if (this.modifiedDatetime == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(modifiedDatetime );
    		 }
		 if (this.createdBy == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(createdBy );
    		 }
		 if (this.modifiedBy == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(modifiedBy );
    		 }
		 if (this.isSystemComponent == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		// The Boolean is unboxed and written as one byte.
    		out.writeBoolean(isSystemComponent);
    		 }
		 if (this.applicationId == null) {
		 	out.writeByte(112);
		 }
		 else {
		 	out.writeByte(115);
    		out.writeLong(applicationId );
    		 }
	}

	/**
	* For Externalizable interface
	* @param in the object input stream
	*/
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		 // Any marker other than 112 counts as present, so the stream must come from writeExternal
		 // in exactly this order. Adding or moving a column means changing both methods at the
		 // same position. A field whose marker is 112 keeps its current value, which is null on a
		 // freshly built bean.
		 if (in.readByte() != 112) {
    			// readLong result is autoboxed into the Long field; each later numeric read
    			// follows the same pattern for its own type.
    			this.pageComponentId = in.readLong();
    			  }
		 if (in.readByte() != 112) {
    			this.componentName = in.readUTF();
    			  }
		 if (in.readByte() != 112) {
    			this.displayName = in.readUTF();
    			  }
		 if (in.readByte() != 112) {
    			this.description = in.readUTF();
    			  }
		 if (in.readByte() != 112) {
    			this.sequenceNumber = in.readInt();
    			  }
		 if (in.readByte() != 112) {
    			this.pageId = in.readLong();
    			  }
		 if (in.readByte() != 112) {
    			// Casts the deserialized object; a different class in the stream throws
    			// ClassCastException.
    			this.creationTime = (Timestamp) in.readObject();
    			  }
		 if (in.readByte() != 112) {
    			this.createdDatetime = in.readLong();
    			  }
		 if (in.readByte() != 112) {
    			this.modifiedDatetime = in.readLong();
    			  }
		 if (in.readByte() != 112) {
    			this.createdBy = in.readLong();
    			  }
		 if (in.readByte() != 112) {
    			this.modifiedBy = in.readLong();
    			  }
		 if (in.readByte() != 112) {
    			// Reads back the single byte that writeBoolean produced and boxes it.
    			this.isSystemComponent = in.readBoolean();
    			  }
		 if (in.readByte() != 112) {
    			this.applicationId = in.readLong();
    			  }

	}
       

    /********************************Property descriptors**************************************/

    public static BeanPredicate pageComponentIdEqual(final Long pageComponentId){
        // Each factory below packs the table name, one column name, the value and a condition code
        // into a BeanPredicate. The codes follow the numbering evaluate switches on; 0 is equal
        // here.
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId,0);
    }
    /**
     * Ordering factories use 4 for greater-or-equal, 5 for greater, 6 for less-or-equal and 7 for
     * less, as listed in evaluate's comment.
     */
    public static BeanPredicate pageComponentIdGreaterThanOrEqual(final Long pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 4);
    }
    public static BeanPredicate pageComponentIdGreaterThan(final Long pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 5);
    }
    /**
     * The In and NotIn factories take a List, which evaluate later reads through a Collection cast
     * under codes 8 and 9.
     */
    public static BeanPredicate pageComponentIdIn(final List<Long> pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 8);
    }
    public static BeanPredicate pageComponentIdLessThanOrEqual(final Long pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 6);
    }
    public static BeanPredicate pageComponentIdLessThan(final Long pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 7);
    }
    public static BeanPredicate pageComponentIdNotEqual(final Long pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 1);
    }
    public static BeanPredicate pageComponentIdNotIn(final List<Long> pageComponentId) {
        return new BeanPredicate("Page_Component","PAGE_COMPONENT_ID",pageComponentId, 9);
    }
    /**
     * Text-matching factories with codes 10 to 13 are offered only for the three String columns,
     * matching the codes evaluate answers for them.
     */
    public static BeanPredicate componentNameContains(final String componentName){
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName,12);
    }
    public static BeanPredicate componentNameEndsWith(final String componentName){
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName,11);
    }
    public static BeanPredicate componentNameNotContains(final String componentName){
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName,13);
    }
    public static BeanPredicate componentNameStartsWith(final String componentName){
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName,10);
    }
    public static BeanPredicate componentNameEqual(final String componentName){
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName,0);
    }
    public static BeanPredicate componentNameIn(final List<String> componentName) {
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName, 8);
    }
    public static BeanPredicate componentNameNotEqual(final String componentName) {
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName, 1);
    }
    public static BeanPredicate componentNameNotIn(final List<String> componentName) {
        return new BeanPredicate("Page_Component","COMPONENT_NAME",componentName, 9);
    }
    public static BeanPredicate displayNameContains(final String displayName){
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName,12);
    }
    public static BeanPredicate displayNameEndsWith(final String displayName){
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName,11);
    }
    public static BeanPredicate displayNameNotContains(final String displayName){
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName,13);
    }
    public static BeanPredicate displayNameStartsWith(final String displayName){
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName,10);
    }
    public static BeanPredicate displayNameEqual(final String displayName){
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName,0);
    }
    public static BeanPredicate displayNameIn(final List<String> displayName) {
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName, 8);
    }
    public static BeanPredicate displayNameNotEqual(final String displayName) {
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName, 1);
    }
    public static BeanPredicate displayNameNotIn(final List<String> displayName) {
        return new BeanPredicate("Page_Component","DISPLAY_NAME",displayName, 9);
    }
    public static BeanPredicate descriptionContains(final String description){
        return new BeanPredicate("Page_Component","DESCRIPTION",description,12);
    }
    public static BeanPredicate descriptionEndsWith(final String description){
        return new BeanPredicate("Page_Component","DESCRIPTION",description,11);
    }
    public static BeanPredicate descriptionNotContains(final String description){
        return new BeanPredicate("Page_Component","DESCRIPTION",description,13);
    }
    public static BeanPredicate descriptionStartsWith(final String description){
        return new BeanPredicate("Page_Component","DESCRIPTION",description,10);
    }
    public static BeanPredicate descriptionEqual(final String description){
        return new BeanPredicate("Page_Component","DESCRIPTION",description,0);
    }
    public static BeanPredicate descriptionIn(final List<String> description) {
        return new BeanPredicate("Page_Component","DESCRIPTION",description, 8);
    }
    public static BeanPredicate descriptionNotEqual(final String description) {
        return new BeanPredicate("Page_Component","DESCRIPTION",description, 1);
    }
    public static BeanPredicate descriptionNotIn(final List<String> description) {
        return new BeanPredicate("Page_Component","DESCRIPTION",description, 9);
    }
    /**
     * Values here are Integer, as evaluate's ordering casts for SEQUENCE_NUMBER require.
     */
    public static BeanPredicate sequenceNumberEqual(final Integer sequenceNumber){
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber,0);
    }
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(final Integer sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 4);
    }
    public static BeanPredicate sequenceNumberGreaterThan(final Integer sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 5);
    }
    public static BeanPredicate sequenceNumberIn(final List<Integer> sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 8);
    }
    public static BeanPredicate sequenceNumberLessThanOrEqual(final Integer sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 6);
    }
    public static BeanPredicate sequenceNumberLessThan(final Integer sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 7);
    }
    public static BeanPredicate sequenceNumberNotEqual(final Integer sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 1);
    }
    public static BeanPredicate sequenceNumberNotIn(final List<Integer> sequenceNumber) {
        return new BeanPredicate("Page_Component","SEQUENCE_NUMBER",sequenceNumber, 9);
    }
    /**
     * Targets this table's PAGE_ID column. updateRelations instead calls
     * Application_Page.pageIdEqual, defined on that class, when it searches the page side.
     */
    public static BeanPredicate pageIdEqual(final Long pageId){
        return new BeanPredicate("Page_Component","PAGE_ID",pageId,0);
    }
    public static BeanPredicate pageIdGreaterThanOrEqual(final Long pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 4);
    }
    public static BeanPredicate pageIdGreaterThan(final Long pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 5);
    }
    public static BeanPredicate pageIdIn(final List<Long> pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 8);
    }
    public static BeanPredicate pageIdLessThanOrEqual(final Long pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 6);
    }
    public static BeanPredicate pageIdLessThan(final Long pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 7);
    }
    public static BeanPredicate pageIdNotEqual(final Long pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 1);
    }
    public static BeanPredicate pageIdNotIn(final List<Long> pageId) {
        return new BeanPredicate("Page_Component","PAGE_ID",pageId, 9);
    }
    /**
     * Takes Timestamp values, matching the casts in evaluate's CREATION_TIME block.
     */
    public static BeanPredicate creationTimeEqual(final Timestamp creationTime){
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime,0);
    }
    public static BeanPredicate creationTimeGreaterThanOrEqual(final Timestamp creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 4);
    }
    public static BeanPredicate creationTimeGreaterThan(final Timestamp creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 5);
    }
    public static BeanPredicate creationTimeIn(final List<Timestamp> creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 8);
    }
    public static BeanPredicate creationTimeLessThanOrEqual(final Timestamp creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 6);
    }
    public static BeanPredicate creationTimeLessThan(final Timestamp creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 7);
    }
    public static BeanPredicate creationTimeNotEqual(final Timestamp creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 1);
    }
    public static BeanPredicate creationTimeNotIn(final List<Timestamp> creationTime) {
        return new BeanPredicate("Page_Component","CREATION_TIME",creationTime, 9);
    }
    public static BeanPredicate createdDatetimeEqual(final Long createdDatetime){
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime,0);
    }
    public static BeanPredicate createdDatetimeGreaterThanOrEqual(final Long createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 4);
    }
    public static BeanPredicate createdDatetimeGreaterThan(final Long createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 5);
    }
    public static BeanPredicate createdDatetimeIn(final List<Long> createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 8);
    }
    public static BeanPredicate createdDatetimeLessThanOrEqual(final Long createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 6);
    }
    public static BeanPredicate createdDatetimeLessThan(final Long createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 7);
    }
    public static BeanPredicate createdDatetimeNotEqual(final Long createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 1);
    }
    public static BeanPredicate createdDatetimeNotIn(final List<Long> createdDatetime) {
        return new BeanPredicate("Page_Component","CREATED_DATETIME",createdDatetime, 9);
    }
    public static BeanPredicate modifiedDatetimeEqual(final Long modifiedDatetime){
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime,0);
    }
    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(final Long modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 4);
    }
    public static BeanPredicate modifiedDatetimeGreaterThan(final Long modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 5);
    }
    public static BeanPredicate modifiedDatetimeIn(final List<Long> modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 8);
    }
    public static BeanPredicate modifiedDatetimeLessThanOrEqual(final Long modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 6);
    }
    public static BeanPredicate modifiedDatetimeLessThan(final Long modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 7);
    }
    public static BeanPredicate modifiedDatetimeNotEqual(final Long modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 1);
    }
    public static BeanPredicate modifiedDatetimeNotIn(final List<Long> modifiedDatetime) {
        return new BeanPredicate("Page_Component","MODIFIED_DATETIME",modifiedDatetime, 9);
    }
    public static BeanPredicate createdByEqual(final Long createdBy){
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy,0);
    }
    public static BeanPredicate createdByGreaterThanOrEqual(final Long createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 4);
    }
    public static BeanPredicate createdByGreaterThan(final Long createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 5);
    }
    public static BeanPredicate createdByIn(final List<Long> createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 8);
    }
    public static BeanPredicate createdByLessThanOrEqual(final Long createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 6);
    }
    public static BeanPredicate createdByLessThan(final Long createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 7);
    }
    public static BeanPredicate createdByNotEqual(final Long createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 1);
    }
    public static BeanPredicate createdByNotIn(final List<Long> createdBy) {
        return new BeanPredicate("Page_Component","CREATED_BY",createdBy, 9);
    }
    public static BeanPredicate modifiedByEqual(final Long modifiedBy){
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy,0);
    }
    public static BeanPredicate modifiedByGreaterThanOrEqual(final Long modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 4);
    }
    public static BeanPredicate modifiedByGreaterThan(final Long modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 5);
    }
    public static BeanPredicate modifiedByIn(final List<Long> modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 8);
    }
    public static BeanPredicate modifiedByLessThanOrEqual(final Long modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 6);
    }
    public static BeanPredicate modifiedByLessThan(final Long modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 7);
    }
    public static BeanPredicate modifiedByNotEqual(final Long modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 1);
    }
    public static BeanPredicate modifiedByNotIn(final List<Long> modifiedBy) {
        return new BeanPredicate("Page_Component","MODIFIED_BY",modifiedBy, 9);
    }
    /**
     * Only equality and membership factories exist for the Boolean column, matching the four codes
     * evaluate answers for it.
     */
    public static BeanPredicate isSystemComponentEqual(final Boolean isSystemComponent){
        return new BeanPredicate("Page_Component","IS_SYSTEM_COMPONENT",isSystemComponent,0);
    }
    public static BeanPredicate isSystemComponentIn(final List<Boolean> isSystemComponent) {
        return new BeanPredicate("Page_Component","IS_SYSTEM_COMPONENT",isSystemComponent, 8);
    }
    public static BeanPredicate isSystemComponentNotEqual(final Boolean isSystemComponent) {
        return new BeanPredicate("Page_Component","IS_SYSTEM_COMPONENT",isSystemComponent, 1);
    }
    public static BeanPredicate isSystemComponentNotIn(final List<Boolean> isSystemComponent) {
        return new BeanPredicate("Page_Component","IS_SYSTEM_COMPONENT",isSystemComponent, 9);
    }
    /**
     * The same eight factories as the other Long columns, here for APPLICATION_ID.
     */
    public static BeanPredicate applicationIdEqual(final Long applicationId){
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId,0);
    }
    public static BeanPredicate applicationIdGreaterThanOrEqual(final Long applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 4);
    }
    public static BeanPredicate applicationIdGreaterThan(final Long applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 5);
    }
    public static BeanPredicate applicationIdIn(final List<Long> applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 8);
    }
    public static BeanPredicate applicationIdLessThanOrEqual(final Long applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 6);
    }
    public static BeanPredicate applicationIdLessThan(final Long applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 7);
    }
    public static BeanPredicate applicationIdNotEqual(final Long applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 1);
    }
    public static BeanPredicate applicationIdNotIn(final List<Long> applicationId) {
        return new BeanPredicate("Page_Component","APPLICATION_ID",applicationId, 9);
    }

    /**
     * Joins Application_Page as the base table to Page_Component as the referencing table on
     * PAGE_ID equal to PAGE_ID; joinType is passed through unchanged.
     */
    public static Join getPageIdJoin(int joinType){
        String baseColumns[] =  {"PAGE_ID"};
        String refColumns[] =   {"PAGE_ID"};
        return new Join("Application_Page", "Page_Component", baseColumns, refColumns, joinType);
    }
    /**
     * The reversed form swaps the two tables; the column arrays stay the same because both sides
     * name the column PAGE_ID.
     */
    public static Join getReversedPageIdJoin(int joinType){
        String baseColumns[] =   {"PAGE_ID"};
        String refColumns[] =  {"PAGE_ID"};
        return new Join("Page_Component", "Application_Page", baseColumns, refColumns, joinType);
    }
    /**
     * A null or empty alias falls back to the bare table name, so passing "" gives the same result
     * as passing null.
     */
    public static Join getPageIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =  {"PAGE_ID"};
        String refColumns[] =   {"PAGE_ID"};

        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("Application_Page", baseTableAlias) :
            new Table("Application_Page");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("Page_Component",refTableAlias ):
            new Table("Page_Component");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * The same alias rule with the tables swapped: baseTableAlias now names Page_Component and
     * refTableAlias names Application_Page.
     */
    public static Join getReversedPageIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =   {"PAGE_ID"};
        String refColumns[] =  {"PAGE_ID"};


        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("Page_Component", baseTableAlias) :
            new Table("Page_Component");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("Application_Page",refTableAlias ):
            new Table("Application_Page");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here the columns differ: MyUsers.USER_ID in the base table is matched with
     * Page_Component.CREATED_BY.
     */
    public static Join getCreatedByJoin(int joinType){
        String baseColumns[] =  {"USER_ID"};
        String refColumns[] =   {"CREATED_BY"};
        return new Join("MyUsers", "Page_Component", baseColumns, refColumns, joinType);
    }
    /**
     * Reversing swaps the tables and the column arrays together, so CREATED_BY stays paired with
     * USER_ID.
     */
    public static Join getReversedCreatedByJoin(int joinType){
        String baseColumns[] =   {"CREATED_BY"};
        String refColumns[] =  {"USER_ID"};
        return new Join("Page_Component", "MyUsers", baseColumns, refColumns, joinType);
    }
    /**
     * Alias handling is the same as for the page join: null or empty means no alias.
     */
    public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =  {"USER_ID"};
        String refColumns[] =   {"CREATED_BY"};

        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("MyUsers", baseTableAlias) :
            new Table("MyUsers");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("Page_Component",refTableAlias ):
            new Table("Page_Component");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * In the reversed alias form, baseTableAlias applies to Page_Component and refTableAlias to
     * MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =   {"CREATED_BY"};
        String refColumns[] =  {"USER_ID"};


        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("Page_Component", baseTableAlias) :
            new Table("Page_Component");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("MyUsers",refTableAlias ):
            new Table("MyUsers");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The same pattern as the CREATED_BY join, on MODIFIED_BY. Both joins target MyUsers, and the
     * alias overloads let the two MyUsers references in one query be told apart.
     */
    public static Join getModifiedByJoin(int joinType){
        String baseColumns[] =  {"USER_ID"};
        String refColumns[] =   {"MODIFIED_BY"};
        return new Join("MyUsers", "Page_Component", baseColumns, refColumns, joinType);
    }
    public static Join getReversedModifiedByJoin(int joinType){
        String baseColumns[] =   {"MODIFIED_BY"};
        String refColumns[] =  {"USER_ID"};
        return new Join("Page_Component", "MyUsers", baseColumns, refColumns, joinType);
    }
    public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =  {"USER_ID"};
        String refColumns[] =   {"MODIFIED_BY"};

        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("MyUsers", baseTableAlias) :
            new Table("MyUsers");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("Page_Component",refTableAlias ):
            new Table("Page_Component");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =   {"MODIFIED_BY"};
        String refColumns[] =  {"USER_ID"};


        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("Page_Component", baseTableAlias) :
            new Table("Page_Component");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("MyUsers",refTableAlias ):
            new Table("MyUsers");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins WebApplication to Page_Component on APPLICATION_ID on both sides.
     */
    public static Join getApplicationIdJoin(int joinType){
        String baseColumns[] =  {"APPLICATION_ID"};
        String refColumns[] =   {"APPLICATION_ID"};
        return new Join("WebApplication", "Page_Component", baseColumns, refColumns, joinType);
    }
    public static Join getReversedApplicationIdJoin(int joinType){
        String baseColumns[] =   {"APPLICATION_ID"};
        String refColumns[] =  {"APPLICATION_ID"};
        return new Join("Page_Component", "WebApplication", baseColumns, refColumns, joinType);
    }
    /**
     * Alias rule as above: an empty or null alias leaves that table unaliased.
     */
    public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =  {"APPLICATION_ID"};
        String refColumns[] =   {"APPLICATION_ID"};

        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("WebApplication", baseTableAlias) :
            new Table("WebApplication");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("Page_Component",refTableAlias ):
            new Table("Page_Component");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Page_Component is the base table here and WebApplication the referencing one.
     */
    public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] =   {"APPLICATION_ID"};
        String refColumns[] =  {"APPLICATION_ID"};


        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?
            new Table("Page_Component", baseTableAlias) :
            new Table("Page_Component");

        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?
            new Table("WebApplication",refTableAlias ):
            new Table("WebApplication");

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

	/**
	 * A key subclass that only forwards its varargs to EntityKey; it adds no fields or checks.
	 */
	public static class PageComponentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PageComponentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
