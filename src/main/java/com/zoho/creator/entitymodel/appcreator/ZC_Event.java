/*
 * Holds one row of the ZC_Event table as an in-memory entity and converts it to and from the
 * persistence layer's Row objects, positional EntityRow values and a compact Externalizable byte
 * stream. Values enter through update(Row) by column name or update(EntityRow) by position, are
 * read back through get(columnName), and are matched in memory by evaluate, which understands the
 * same numeric operation codes that the static predicate factories put into BeanPredicate objects.
 * The owning EntityDataSet is shared state: updateRelations must run after parentDataSet is set
 * and the foreign ids are loaded, because it looks up the referenced WebApplication and
 * App_Workflows entities there and records each link in the data set's relation index. Static
 * helpers also build the primary-key Criteria, Row and Predicate, plus the Join objects that
 * connect this table to its two referenced tables.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity rests on the single EVENT_ID column: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all read only eventId, so two instances with the same id but different
 * other fields count as the same entity.
 */
public class ZC_Event implements Entity, Externalizable {

	/**
	 * Fixed stream class version; changing it makes streams written with the previous value fail
	 * to deserialize into this class.
	 */
	static final long serialVersionUID = 1337599320L;	
	/**
	 * Cached result of hashCode(), where -1 means not yet computed. It is neither copied by the
	 * copy constructor nor written by writeExternal, so every new or deserialized instance starts
	 * at -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public ZC_Event() {
		
	}
	/**
	 * Creates an empty entity already bound to the data set that updateRelations will later
	 * search.
	 */
	public ZC_Event(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Copies the twelve column values from zcEvent into a new instance bound to parentDataSet. The
	 * resolved applicationIdBean and workflowIdBean and the cached hash are not copied, so the
	 * copy needs its own updateRelations call; object values such as the Timestamp are shared with
	 * the source rather than cloned.
	 */
	public ZC_Event(EntityDataSet parentDataSet,ZC_Event zcEvent) {
		this.parentDataSet=parentDataSet;
		eventId = zcEvent.getEventId();
		type = zcEvent.getType();
		applicationId = zcEvent.getApplicationId();
		eventName = zcEvent.getEventName();
		linkName = zcEvent.getLinkName();
		description = zcEvent.getDescription();
		activeStatus = zcEvent.getActiveStatus();
		saveState = zcEvent.getSaveState();
		timezone = zcEvent.getTimezone();
		creationDate = zcEvent.getCreationDate();
		isScheduleMigrated = zcEvent.getIsScheduleMigrated();
		workflowId = zcEvent.getWorkflowId();
	
	}

	/**
	 * Hashable key built from the event id alone, so entities can be looked up by primary key.
	 */
	public static class ZCEventEntityKey implements Entity.EntityKey {
		private final int hashCode;
		/**
		 * A primitive, so a key can never carry a null id.
		 */
		private final long eventId;

		/**
		 * Takes a primitive long, so a caller passing a null Long fails with NullPointerException
		 * during unboxing before any key exists.
		 */
		public ZCEventEntityKey(long eventId) {
			this.eventId = eventId;
			// Computed once here; because eventId is final the hash can never drift from the value
			// equals compares, for example id 5 hashes to 5.
			this.hashCode = Long.hashCode(eventId);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// Uses an exact class comparison rather than instanceof, so a subclass key with the
			// same id is not equal to this one.
			if ((o == null) || (this.getClass() != o.getClass())) {
				return false;
			}
			final ZCEventEntityKey passedEntityKey = (ZCEventEntityKey) o;
			if (this.eventId != passedEntityKey.eventId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Prints the id in brackets, for example "[42]".
		 */
		@Override
		public String toString() {
			return "[" + eventId + "]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the result has the same column values but no resolved
	 * relation beans until updateRelations runs against the new data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZC_Event(parentDataSet, this);
	}
	
	/**
	 * This name is checked against incoming rows in both update methods and begins the toString
	 * output.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "ZC_Event";
	}
	

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Rebinds the entity to another data set; beans resolved earlier keep pointing at entities of
	 * the old set until updateRelations runs again.
	 */
	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
	}

	/**
	 * Builds a fresh key on every call; eventId must be non-null because the key constructor
	 * unboxes it.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return new ZCEventEntityKey(eventId);
	}

	/**
	 * Produces a row holding only the primary-key column, enough to identify this record without
	 * carrying the other eleven values.
	 */
	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase());
		row.set("EVENT_ID",this.eventId);
		return row;
	}
	
	/**
	 * Builds a Criteria on ZC_Event.EVENT_ID with code 0, the same numeric code that eventIdEqual
	 * gives its BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column EVENT_IDColumn = new Column("ZC_Event", "EVENT_ID");
		pkCriteria = new Criteria(EVENT_IDColumn, this.eventId, 0);
		return pkCriteria;
	}
	
	
	
	
	/**
	 * Sole primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String pkColumns[] = {"EVENT_ID",};
	
	/**
	 * Primary key value and the only input to equals and hashCode.
	 */
	private Long eventId;

	private Integer type;

	/**
	 * Foreign id that updateRelations resolves into applicationIdBean.
	 */
	private Long applicationId;

	private String eventName;

	private String linkName;

	private String description;

	private Integer activeStatus;

	private Integer saveState;

	private String timezone;

	private Timestamp creationDate;

	private Boolean isScheduleMigrated;

	/**
	 * Foreign id that updateRelations resolves into workflowIdBean.
	 */
	private Long workflowId;

	/**
	 * Referenced WebApplication found in parentDataSet; stays null until updateRelations finds a
	 * match and is neither copied nor serialized.
	 */
	private WebApplication applicationIdBean;

	/**
	 * Referenced App_Workflows found in parentDataSet; set only by a successful lookup in
	 * updateRelations or by its setter, and neither copied nor serialized.
	 */
	private App_Workflows workflowIdBean;

	/**
	 * Data set searched by updateRelations; it must be set before that call whenever a foreign id
	 * is non-null, or the lookup raises NullPointerException.
	 */
	private EntityDataSet parentDataSet=null;

	
	/**
	 * Returns the shared static array itself, not a copy, so any write into it changes what
	 * isPrimaryKey reports for the whole class.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a primary-key column: ("EVENT_ID") gives true, while
	 * ("EVENT_ID", "TYPE") returns false on reaching "TYPE". With no arguments the loop never runs
	 * and the result is true; names are compared with equals, so matching is case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columnNames) {  
		for(int i=0;i < columnNames.length;i++) {
			if(ArrayUtils.contains(pkColumns, columnNames[i])==false) {
				return false;
			}
		}
		return true;
	}  
	
				

	/**
	 * Maps an upper-case column name to its getter. An unknown name returns null, the same as a
	 * known column whose value is null, so the result alone cannot tell the two apart.
	 */
	public Object get(String columnName) {
		if("EVENT_ID".equals(columnName)) {
			return getEventId();
		}
		else if("TYPE".equals(columnName)) {
			return getType();
		}
		else if("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		else if("EVENT_NAME".equals(columnName)) {
			return getEventName();
		}
		else if("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		else if("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		else if("ACTIVE_STATUS".equals(columnName)) {
			return getActiveStatus();
		}
		else if("SAVE_STATE".equals(columnName)) {
			return getSaveState();
		}
		else if("TIMEZONE".equals(columnName)) {
			return getTimezone();
		}
		else if("CREATION_DATE".equals(columnName)) {
			return getCreationDate();
		}
		else if("IS_SCHEDULE_MIGRATED".equals(columnName)) {
			return getIsScheduleMigrated();
		}
		else if("WORKFLOW_ID".equals(columnName)) {
			return getWorkflowId();
		}
		else {
			// Reached for any unrecognised name, including null, since each test calls equals on
			// the literal rather than on columnName.
			return null;
		}
	}

					
	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public Long getEventId() {
		return this.eventId;
	}
					
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}
					
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return this.applicationId;
	}
					
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return this.eventName;
	}
					
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkName() {
		return this.linkName;
	}
					
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}
					
	public void setActiveStatus(Integer activeStatus) {
		this.activeStatus = activeStatus;
	}

	public Integer getActiveStatus() {
		return this.activeStatus;
	}
					
	public void setSaveState(Integer saveState) {
		this.saveState = saveState;
	}

	public Integer getSaveState() {
		return this.saveState;
	}
					
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getTimezone() {
		return this.timezone;
	}
					
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Timestamp getCreationDate() {
		return this.creationDate;
	}
					
	public void setIsScheduleMigrated(Boolean isScheduleMigrated) {
		this.isScheduleMigrated = isScheduleMigrated;
	}

	public Boolean getIsScheduleMigrated() {
		return this.isScheduleMigrated;
	}
					
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}

	public Long getWorkflowId() {
		return this.workflowId;
	}
		
	
	/**
	 * Normally set by updateRelations, which also records the link in the data set's relation
	 * index; calling this setter directly skips that index update.
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}

	public void setWorkflowIdBean(App_Workflows workflowIdBean) {
		this.workflowIdBean = workflowIdBean;
	}
	
	public App_Workflows getWorkflowIdBean() {
		return this.workflowIdBean;
	}
	
	
	/**
	 * Wraps the id equality predicate in PredicateUtils.allPredicate, which holds only when each
	 * listed predicate holds; with this single entry it matches exactly the entities whose
	 * EVENT_ID equals eventId.
	 */
	public static Predicate getPKPredicate(Long eventId) {  
		return PredicateUtils.allPredicate(new Predicate[] {
			ZC_Event.eventIdEqual(eventId)
		});
	}
	
	
	
	/**
	 * Overwrites all twelve fields from a persistence Row, setting a field to null whenever the
	 * row holds null there. A null row is ignored, and a row from another table raises
	 * IllegalArgumentException before any field changes.
	 */
	@Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {    	
    	if( row == null ){
			return;
		}
    	
    	// The row's original table name must equal ZC_Event exactly, or no field is touched.
    	String currentTableName=row.getOriginalTableName();
    	if(!currentTableName.equals(getTableNameInDataBase())) {
    		throw new IllegalArgumentException("Tablenames do not match");
    	}
				// Each cast expects that column's Java type; a value of another type, such as an
				// Integer under EVENT_ID, raises ClassCastException and leaves the fields set
				// before it already changed.
				setEventId((Long)row.get("EVENT_ID"));
    	    	
				setType((Integer)row.get("TYPE"));
    	    	
				setApplicationId((Long)row.get("APPLICATION_ID"));
    	    	
				setEventName((String)row.get("EVENT_NAME"));
    	    	
				setLinkName((String)row.get("LINK_NAME"));
    	    	
				setDescription((String)row.get("DESCRIPTION"));
    	    	
				setActiveStatus((Integer)row.get("ACTIVE_STATUS"));
    	    	
				setSaveState((Integer)row.get("SAVE_STATE"));
    	    	
				setTimezone((String)row.get("TIMEZONE"));
    	    	
				setCreationDate((Timestamp)row.get("CREATION_DATE"));
    	    	
				setIsScheduleMigrated((Boolean)row.get("IS_SCHEDULE_MIGRATED"));
    	    	
				setWorkflowId((Long)row.get("WORKFLOW_ID"));
    	        
    }
    
    	
	/**
	 * Applies positional values in the field order used throughout this class: 0 EVENT_ID, 1 TYPE,
	 * 2 APPLICATION_ID, 3 EVENT_NAME, 4 LINK_NAME, 5 DESCRIPTION, 6 ACTIVE_STATUS, 7 SAVE_STATE, 8
	 * TIMEZONE, 9 CREATION_DATE, 10 IS_SCHEDULE_MIGRATED, 11 WORKFLOW_ID. A null row does nothing;
	 * a row naming another table raises IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException {  
		if(row!=null) {
			// Compares getTableName here, whereas update(Row) compares the row's original table
			// name.
			if(!(row.getTableName().equals(getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all twelve setters run without per-column presence
			// checks.
			if(row.allColumnValuesPresent()) {
			
							// Index 0 must hold a Long, index 1 an Integer and so on; a mismatch
							// throws ClassCastException with the earlier fields already updated.
							setEventId((Long)row.get(0));
						
							setType((Integer)row.get(1));
						
							setApplicationId((Long)row.get(2));
						
							setEventName((String)row.get(3));
						
							setLinkName((String)row.get(4));
						
							setDescription((String)row.get(5));
						
							setActiveStatus((Integer)row.get(6));
						
							setSaveState((Integer)row.get(7));
						
							setTimezone((String)row.get(8));
						
							setCreationDate((Timestamp)row.get(9));
						
							setIsScheduleMigrated((Boolean)row.get(10));
						
							setWorkflowId((Long)row.get(11));
						
			}else {
								// Partial row: only columns reported present are set and the rest
								// keep their current values, so a row carrying just indexes 2 and
								// 11 changes only applicationId and workflowId.
								if(row.isColumnValuePresent(0)) {
								
							setEventId((Long)row.get(0));
						}
								if(row.isColumnValuePresent(1)) {
								
							setType((Integer)row.get(1));
						}
								if(row.isColumnValuePresent(2)) {
								
							setApplicationId((Long)row.get(2));
						}
								if(row.isColumnValuePresent(3)) {
								
							setEventName((String)row.get(3));
						}
								if(row.isColumnValuePresent(4)) {
								
							setLinkName((String)row.get(4));
						}
								if(row.isColumnValuePresent(5)) {
								
							setDescription((String)row.get(5));
						}
								if(row.isColumnValuePresent(6)) {
								
							setActiveStatus((Integer)row.get(6));
						}
								if(row.isColumnValuePresent(7)) {
								
							setSaveState((Integer)row.get(7));
						}
								if(row.isColumnValuePresent(8)) {
								
							setTimezone((String)row.get(8));
						}
								if(row.isColumnValuePresent(9)) {
								
							setCreationDate((Timestamp)row.get(9));
						}
								if(row.isColumnValuePresent(10)) {
								
							setIsScheduleMigrated((Boolean)row.get(10));
						}
								if(row.isColumnValuePresent(11)) {
								
							setWorkflowId((Long)row.get(11));
						}
							}
		}
	}

		
	/**
	 * Resolves applicationId and workflowId into entities held by parentDataSet. For each id it
	 * uses a key lookup when that column is the referenced table's primary key and a predicate
	 * search otherwise, then stores the match and records the link in the data set's relation
	 * index. A null id or a lookup that finds nothing leaves the existing bean unchanged and adds
	 * no index entry.
	 */
	public void updateRelations() {
			// Starts null so that a null applicationId or a failed lookup skips the assignment
			// below.
			WebApplication zcEventFkEntity = null;
					if(applicationId != null) {
					// Picks the key lookup when APPLICATION_ID is WebApplication's primary key;
					// the else branch covers a referenced table keyed on other columns.
					if(WebApplication.isPrimaryKey("APPLICATION_ID") == true){
						WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
						zcEventFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
					}else{
						// Builds a WebApplication-side equality predicate and lets the data set
						// search with it; the cast requires that factory to return a
						// BeanPredicate.
						BeanPredicate zcEventFkPredicate = (BeanPredicate) WebApplication.applicationIdEqual(applicationId);
						zcEventFkEntity = (WebApplication)parentDataSet.getEntity( zcEventFkPredicate); 	
					}
				}
				// Only a found entity updates the bean, so a miss never clears a bean set earlier.
				if(zcEventFkEntity != null) {
					setApplicationIdBean(zcEventFkEntity);
					// Records, in the data set's relation index, the link from the found
					// application to this event under the APPLICATION_ID column.
					parentDataSet.updateRelationIndex(zcEventFkEntity, this,"APPLICATION_ID");
				}
			
			App_Workflows zcEventFk1Entity = null;
					if(workflowId != null) {
					// Same choice as for the application: key lookup when WORKFLOW_ID is
					// App_Workflows' primary key, predicate search otherwise.
					if(App_Workflows.isPrimaryKey("WORKFLOW_ID") == true){
						App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(workflowId);
						zcEventFk1Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows", key);
					}else{
						BeanPredicate zcEventFk1Predicate = (BeanPredicate) App_Workflows.workflowIdEqual(workflowId);
						zcEventFk1Entity = (App_Workflows)parentDataSet.getEntity( zcEventFk1Predicate); 	
					}
				}
				// As above, a workflow is stored and indexed under WORKFLOW_ID only when the
				// lookup found one.
				if(zcEventFk1Entity != null) {
					setWorkflowIdBean(zcEventFk1Entity);
					parentDataSet.updateRelationIndex(zcEventFk1Entity, this,"WORKFLOW_ID");
				}
			
	}
	
	
	/**
	 * Tests one column against value under an operation code, the same codes the static factories
	 * give BeanPredicate: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
	 * lessThanOrEqual, 7 lessThan, 8 in, 9 notIn, and for text columns 10 startsWith, 11 endsWith,
	 * 12 contains, 13 notContains, each sent to the BeanPredicateUtil method of that name. An
	 * unknown column returns false. For example, with type 7, evaluate("TYPE", 3, 5) returns
	 * BeanPredicateUtil.greaterThan(7, 3).
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operation) {   
		if("EVENT_ID".equals(columnName)) {
			switch(operation) {
				case 0 :
					 // Equality passes value uncast, while the ordering cases cast it to Long, so
					 // a value of another type under codes 4 to 7 raises ClassCastException.
					 return BeanPredicateUtil.equal(this.getEventId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getEventId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getEventId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getEventId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getEventId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getEventId(), (Long)value);
				case 8 :
					// Codes 8 and 9 expect a Collection; the unchecked cast does not check its
					// element types.
					return BeanPredicateUtil.in(this.getEventId(), (Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getEventId(), (Collection<Long>)value);
			}
		}
		else if("TYPE".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getType(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getType(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getType(), (Collection<Integer>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getType(), (Collection<Integer>)value);
			}
		}
		else if("APPLICATION_ID".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getApplicationId(), (Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection<Long>)value);
			}
		}
		else if("EVENT_NAME".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getEventName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getEventName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getEventName(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getEventName(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getEventName(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getEventName(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getEventName(), (Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getEventName(), (Collection<String>)value);
				// Only the text columns accept the substring codes 10 to 13.
				case 10 :
					return BeanPredicateUtil.startsWith(this.getEventName(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getEventName(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getEventName(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getEventName(), (String)value);
			}
		}
		else if("LINK_NAME".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getLinkName(), (Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getLinkName(), (Collection<String>)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
			}
		}
		else if("DESCRIPTION".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getDescription(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDescription(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDescription(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDescription(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getDescription(), (Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDescription(), (Collection<String>)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getDescription(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getDescription(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getDescription(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getDescription(), (String)value);
			}
		}
		else if("ACTIVE_STATUS".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getActiveStatus(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getActiveStatus(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getActiveStatus(), (Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getActiveStatus(), (Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getActiveStatus(), (Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getActiveStatus(), (Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getActiveStatus(), (Collection<Integer>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getActiveStatus(), (Collection<Integer>)value);
			}
		}
		else if("SAVE_STATE".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getSaveState(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getSaveState(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getSaveState(), (Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getSaveState(), (Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getSaveState(), (Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getSaveState(), (Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getSaveState(), (Collection<Integer>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getSaveState(), (Collection<Integer>)value);
			}
		}
		else if("TIMEZONE".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getTimezone(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTimezone(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimezone(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTimezone(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTimezone(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTimezone(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getTimezone(), (Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTimezone(), (Collection<String>)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getTimezone(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getTimezone(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getTimezone(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getTimezone(), (String)value);
			}
		}
		else if("CREATION_DATE".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getCreationDate(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreationDate(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (Timestamp)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreationDate(), (Timestamp)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (Timestamp)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreationDate(), (Timestamp)value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreationDate(), (Collection<Timestamp>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreationDate(), (Collection<Timestamp>)value);
			}
		}
		else if("IS_SCHEDULE_MIGRATED".equals(columnName)) {
			// The Boolean column accepts only codes 0, 1, 8 and 9; ordering and substring codes
			// fall through to the final false.
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getIsScheduleMigrated(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getIsScheduleMigrated(), value);
				case 8 :
					return BeanPredicateUtil.in(this.getIsScheduleMigrated(), (Collection<Boolean>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getIsScheduleMigrated(), (Collection<Boolean>)value);
			}
		}
		else if("WORKFLOW_ID".equals(columnName)) {
			switch(operation) {
				case 0 :
					 return BeanPredicateUtil.equal(this.getWorkflowId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getWorkflowId(), (Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection<Long>)value);
			}
		}
		else {
			// Unknown column names, including null, end here.
			return false; 
		}
		// Reached when a known column receives a code its switch does not list, such as 2 or 3,
		// which no column here handles.
		return false;
	}

	/**
	 * Equality depends only on eventId: events with ids 7 and 7 are equal whatever their other
	 * fields, two events that both have a null id are equal, and an event with a null id never
	 * equals one that has an id.
	 */
	@Override
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this == object){
			return true;
		}
		// instanceof accepts subclasses as well, unlike the exact-class check in
		// ZCEventEntityKey.equals.
		if (!(object instanceof ZC_Event)) {
			return false;
		}
		ZC_Event passedZC_Event = (ZC_Event) object;
		boolean isPassedEventIdNull = passedZC_Event.getEventId() == null;
		boolean isThisEventIdNull = this.eventId == null;
		// The null cases are settled first, so equals is never called on a null id.
		if(isPassedEventIdNull || isThisEventIdNull) {
			if(isPassedEventIdNull != isThisEventIdNull){
				return false;
			}
		}
		else if (!passedZC_Event.getEventId().equals(this.eventId)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computed on the first call that finds a non-null id and kept in the hashCode field. Starting
	 * from -1 and adding, an id of 5 gives -1 + 5 = 4; while eventId is null the result stays -1,
	 * so equal objects still get equal hashes.
	 */
	@Override
	public int hashCode() {

		// An id whose hash is 0 leaves the field at -1, so it is recomputed on each call but
		// always gives the same -1.
		if(hashCode == -1 && this.eventId!=null) {
			hashCode  +=this.eventId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Prints the table name, then each column as NAME=value in field order, with null printed as
	 * "null", for example ZC_Event={EVENT_ID=5,TYPE=1,APPLICATION_ID=null,...,WORKFLOW_ID=9}.
	 * Values are appended as they are, so text holding commas or braces blends with the
	 * separators.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EVENT_ID");
		sb.append(equal);
		sb.append(getEventId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("EVENT_NAME");
		sb.append(equal);
		sb.append(getEventName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("ACTIVE_STATUS");
		sb.append(equal);
		sb.append(getActiveStatus());
		sb.append(comma);
		sb.append("SAVE_STATE");
		sb.append(equal);
		sb.append(getSaveState());
		sb.append(comma);
		sb.append("TIMEZONE");
		sb.append(equal);
		sb.append(getTimezone());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(getCreationDate());
		sb.append(comma);
		sb.append("IS_SCHEDULE_MIGRATED");
		sb.append(equal);
		sb.append(getIsScheduleMigrated());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append("}");
		return sb.toString();
	}

	
	// Each field is preceded by a marker byte: 's' when a value follows, 'p' when it is null.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order that readExternal reads back, so the two methods
		// must change together; the relation beans, parentDataSet and cached hash are not written.
		if(this.eventId!=null) {
			out.writeByte('s');
			out.writeLong(this.eventId);
		}
		else{
			// The 'p' marker stands alone with no value bytes after it, so a null field costs one
			// byte in the stream.
			out.writeByte('p');
		}
		if(this.type!=null) {
			out.writeByte('s');
			out.writeInt(this.type);
		}
		else{
			out.writeByte('p');
		}
		if(this.applicationId!=null) {
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		else{
			out.writeByte('p');
		}
		if(this.eventName!=null) {
			out.writeByte('s');
			// writeUTF stores modified UTF-8 behind a two-byte length, so a string whose encoded
			// form exceeds 65535 bytes throws UTFDataFormatException; this limit applies to
			// eventName, linkName, description and timezone.
			out.writeUTF(this.eventName);
		}
		else{
			out.writeByte('p');
		}
		if(this.linkName!=null) {
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		else{
			out.writeByte('p');
		}
		if(this.description!=null) {
			out.writeByte('s');
			out.writeUTF(this.description);
		}
		else {
			out.writeByte('p');
		}
		if(this.activeStatus!=null) {
			out.writeByte('s');
			out.writeInt(this.activeStatus);
		}
		else{
			out.writeByte('p');
		}
		if(this.saveState!=null) {
			out.writeByte('s');
			out.writeInt(this.saveState);
		}
		else{
			out.writeByte('p');
		}
		if(this.timezone!=null) {
			out.writeByte('s');
			out.writeUTF(this.timezone);
		}
		else {
			out.writeByte('p');
		}
		if(this.creationDate!=null) {
			out.writeByte('s');
			// The Timestamp goes through standard object serialization, the only field read back
			// with readObject and so the only one whose read can throw ClassNotFoundException.
			out.writeObject(this.creationDate);
		}
		else {
			out.writeByte('p');
		}
		if(this.isScheduleMigrated!=null) {
			out.writeByte('s');
			out.writeBoolean(this.isScheduleMigrated);
		}
		else{
			out.writeByte('p');
		}
		if(this.workflowId!=null) {
			out.writeByte('s');
			out.writeLong(this.workflowId);
		}
		else{
			out.writeByte('p');
		}
	}

	/**
	 * Reads the same sequence writeExternal produced. Any marker other than 'p' is taken to mean a
	 * value follows, and a 'p' leaves the field untouched, which is null on an instance made by
	 * the no-argument constructor; parentDataSet and the relation beans stay unset.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
  		// The first marker belongs to eventId; reading fields out of writeExternal's order would
  		// shift every later value.
  		byte opt = in.readByte();
		if(opt!='p'){
	    	// The cast only boxes the primitive long read from the stream.
	    	this.eventId = (Long)(in.readLong()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.type = (Integer)(in.readInt()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.applicationId = (Long)(in.readLong()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.eventName = (String)(in.readUTF()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.linkName = (String)(in.readUTF()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.description = (String)(in.readUTF()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.activeStatus = (Integer)(in.readInt()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.saveState = (Integer)(in.readInt()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.timezone = (String)(in.readUTF()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	// Cast back from readObject; the stream must hold a Timestamp here or
	    	// ClassCastException is raised.
	    	this.creationDate = (Timestamp)(in.readObject()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.isScheduleMigrated = (Boolean)(in.readBoolean()) ;
		}
		opt = in.readByte();
		if(opt!='p'){
	    	this.workflowId = (Long)(in.readLong()) ;
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate on one ZC_Event column with a code evaluate
	 * understands; for example eventIdEqual(5L) carries table ZC_Event, column EVENT_ID, value 5
	 * and code 0.
	 */
	public static BeanPredicate eventIdEqual(Long eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 0);
	}
	
	public static BeanPredicate eventIdGreaterThanOrEqual(Long eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 4);
	}
	
	public static BeanPredicate eventIdGreaterThan(Long eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 5);
	}
	
	/**
	 * In and NotIn factories take a List, which evaluate later reads through its Collection cast
	 * under codes 8 and 9.
	 */
	public static BeanPredicate eventIdIn(List<Long> eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 8);
	}
	
	public static BeanPredicate eventIdLessThanOrEqual(Long eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 6);
	}
	
	public static BeanPredicate eventIdLessThan(Long eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 7);
	}
	
	public static BeanPredicate eventIdNotEqual(Long eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 1);
	}
	
	public static BeanPredicate eventIdNotIn(List<Long> eventId) {
		return new BeanPredicate("ZC_Event", "EVENT_ID", eventId, 9);
	}
	
	
	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 4);
	}
	
	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 5);
	}
	
	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 8);
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 6);
	}
	
	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 7);
	}
	
	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 1);
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("ZC_Event", "TYPE", type, 9);
	}
	
	
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("ZC_Event", "APPLICATION_ID", applicationId, 9);
	}
	
	
	/**
	 * Text columns also get Contains, EndsWith, NotContains and StartsWith factories, with codes
	 * 12, 11, 13 and 10.
	 */
	public static BeanPredicate eventNameContains(String eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 12);
	}
	public static BeanPredicate eventNameEndsWith(String eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 11);
	}
	public static BeanPredicate eventNameNotContains(String eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 13);
	}
	public static BeanPredicate eventNameStartsWith(String eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 10);
	}
	
	public static BeanPredicate eventNameEqual(String eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 0);
	}
	
	
	public static BeanPredicate eventNameIn(List<String> eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 8);
	}
	
	public static BeanPredicate eventNameNotEqual(String eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 1);
	}
	
	public static BeanPredicate eventNameNotIn(List<String> eventName) {
		return new BeanPredicate("ZC_Event", "EVENT_NAME", eventName, 9);
	}
	
	
	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 11);
	}
	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 10);
	}
	
	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 0);
	}
	
	
	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 8);
	}
	
	public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 1);
	}
	
	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("ZC_Event", "LINK_NAME", linkName, 9);
	}
	
	
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 12);
	}
	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 11);
	}
	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 13);
	}
	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 10);
	}
	
	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 0);
	}
	
	
	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 8);
	}
	
	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 1);
	}
	
	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("ZC_Event", "DESCRIPTION", description, 9);
	}
	
	
	public static BeanPredicate activeStatusEqual(Integer activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 0);
	}
	
	public static BeanPredicate activeStatusGreaterThanOrEqual(Integer activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 4);
	}
	
	public static BeanPredicate activeStatusGreaterThan(Integer activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 5);
	}
	
	public static BeanPredicate activeStatusIn(List<Integer> activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 8);
	}
	
	public static BeanPredicate activeStatusLessThanOrEqual(Integer activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 6);
	}
	
	public static BeanPredicate activeStatusLessThan(Integer activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 7);
	}
	
	public static BeanPredicate activeStatusNotEqual(Integer activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 1);
	}
	
	public static BeanPredicate activeStatusNotIn(List<Integer> activeStatus) {
		return new BeanPredicate("ZC_Event", "ACTIVE_STATUS", activeStatus, 9);
	}
	
	
	public static BeanPredicate saveStateEqual(Integer saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 0);
	}
	
	public static BeanPredicate saveStateGreaterThanOrEqual(Integer saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 4);
	}
	
	public static BeanPredicate saveStateGreaterThan(Integer saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 5);
	}
	
	public static BeanPredicate saveStateIn(List<Integer> saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 8);
	}
	
	public static BeanPredicate saveStateLessThanOrEqual(Integer saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 6);
	}
	
	public static BeanPredicate saveStateLessThan(Integer saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 7);
	}
	
	public static BeanPredicate saveStateNotEqual(Integer saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 1);
	}
	
	public static BeanPredicate saveStateNotIn(List<Integer> saveState) {
		return new BeanPredicate("ZC_Event", "SAVE_STATE", saveState, 9);
	}
	
	
	public static BeanPredicate timezoneContains(String timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 12);
	}
	public static BeanPredicate timezoneEndsWith(String timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 11);
	}
	public static BeanPredicate timezoneNotContains(String timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 13);
	}
	public static BeanPredicate timezoneStartsWith(String timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 10);
	}
	
	public static BeanPredicate timezoneEqual(String timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 0);
	}
	
	
	public static BeanPredicate timezoneIn(List<String> timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 8);
	}
	
	public static BeanPredicate timezoneNotEqual(String timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 1);
	}
	
	public static BeanPredicate timezoneNotIn(List<String> timezone) {
		return new BeanPredicate("ZC_Event", "TIMEZONE", timezone, 9);
	}
	
	
	public static BeanPredicate creationDateEqual(Timestamp creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 0);
	}
	
	public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 4);
	}
	
	public static BeanPredicate creationDateGreaterThan(Timestamp creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 5);
	}
	
	public static BeanPredicate creationDateIn(List<Timestamp> creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 8);
	}
	
	public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 6);
	}
	
	public static BeanPredicate creationDateLessThan(Timestamp creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 7);
	}
	
	public static BeanPredicate creationDateNotEqual(Timestamp creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 1);
	}
	
	public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate) {
		return new BeanPredicate("ZC_Event", "CREATION_DATE", creationDate, 9);
	}
	
	
	/**
	 * The Boolean column has only Equal, In, NotEqual and NotIn factories, matching the four codes
	 * evaluate accepts for it.
	 */
	public static BeanPredicate isScheduleMigratedEqual(Boolean isScheduleMigrated) {
		return new BeanPredicate("ZC_Event", "IS_SCHEDULE_MIGRATED", isScheduleMigrated, 0);
	}
	
	
	
	public static BeanPredicate isScheduleMigratedIn(List<Boolean> isScheduleMigrated) {
		return new BeanPredicate("ZC_Event", "IS_SCHEDULE_MIGRATED", isScheduleMigrated, 8);
	}
	
	public static BeanPredicate isScheduleMigratedNotEqual(Boolean isScheduleMigrated) {
		return new BeanPredicate("ZC_Event", "IS_SCHEDULE_MIGRATED", isScheduleMigrated, 1);
	}
	
	public static BeanPredicate isScheduleMigratedNotIn(List<Boolean> isScheduleMigrated) {
		return new BeanPredicate("ZC_Event", "IS_SCHEDULE_MIGRATED", isScheduleMigrated, 9);
	}
	
	
	public static BeanPredicate workflowIdEqual(Long workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 0);
	}
	
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 4);
	}
	
	public static BeanPredicate workflowIdGreaterThan(Long workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 5);
	}
	
	public static BeanPredicate workflowIdIn(List<Long> workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 8);
	}
	
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 6);
	}
	
	public static BeanPredicate workflowIdLessThan(Long workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 7);
	}
	
	public static BeanPredicate workflowIdNotEqual(Long workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 1);
	}
	
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId) {
		return new BeanPredicate("ZC_Event", "WORKFLOW_ID", workflowId, 9);
	}
	

	/**
	 * Joins WebApplication, as the first table, to ZC_Event on APPLICATION_ID; join_type is handed
	 * unchanged to Join.
	 */
	public static Join getApplicationIdJoin(int join_type) {
		String baseTableColumn[]={"APPLICATION_ID"};
	    String lookupTableColumn[]={"APPLICATION_ID"};
	    return new Join("WebApplication", "ZC_Event", baseTableColumn,lookupTableColumn, join_type);
	}
	
	/**
	 * Same join with ZC_Event first and WebApplication second; both column arrays hold
	 * APPLICATION_ID, so swapping them leaves the joined columns unchanged.
	 */
	public static Join getReversedApplicationIdJoin(int join_type) {
		String baseTableColumn[]={"APPLICATION_ID"};
	    String lookupTableColumn[]={"APPLICATION_ID"};
	    return new Join("ZC_Event", "WebApplication",  lookupTableColumn, baseTableColumn, join_type);
	}
	
	/**
	 * baseTableName goes with WebApplication and refTableName with ZC_Event; each is passed as the
	 * Table's second argument only when non-null and non-empty, and otherwise the Table is built
	 * from the table name alone.
	 */
	public static Join getApplicationIdJoin(int join_type,String baseTableName, String refTableName){
		String baseTableColumn[]={"APPLICATION_ID"};
	    String lookupTableColumn[]={"APPLICATION_ID"};
	    Table baseTable = null;
	    if(baseTableName!=null && !(baseTableName.isEmpty())){
	   		 baseTable = new Table ("WebApplication",baseTableName);
	   	}else{
	   		 baseTable = new Table ("WebApplication");
	   	}
	    Table refTable = null;
	    if(refTableName!=null && !(refTableName.isEmpty())){
	   		 refTable = new Table ("ZC_Event",refTableName);
	   	}else{
	   		 refTable = new Table ("ZC_Event");
	   	}
	    	return new Join(baseTable , refTable , baseTableColumn , lookupTableColumn , join_type);
	}
	/**
	 * Here baseTableName goes with ZC_Event and refTableName with WebApplication, so in both
	 * overloads baseTableName names whichever table comes first in the join.
	 */
	public static Join getReversedApplicationIdJoin(int join_type,String baseTableName, String refTableName){
		String baseTableColumn2[]={"APPLICATION_ID"};
	    String lookupTableColumn2[]={"APPLICATION_ID"};
	    Table refTable2 = null;
	    if(refTableName!=null && !(refTableName.isEmpty())){
	   		 refTable2 = new Table ("WebApplication",refTableName);
	   	}else{
	   		 refTable2 = new Table ("WebApplication");
	   	}
	    Table baseTable2 = null;
	    if(baseTableName!=null && !(baseTableName.isEmpty())){
	   		 baseTable2 = new Table ("ZC_Event",baseTableName);
	   	}else{
	   		 baseTable2 = new Table ("ZC_Event");
	   	}
	    	return new Join( baseTable2 ,refTable2 , baseTableColumn2 , lookupTableColumn2 , join_type);
	}
	
	
	/**
	 * Joins App_Workflows, as the first table, to ZC_Event on WORKFLOW_ID; join_type is handed
	 * unchanged to Join.
	 */
	public static Join getWorkflowIdJoin(int join_type) {
		String baseTableColumn[]={"WORKFLOW_ID"};
	    String lookupTableColumn[]={"WORKFLOW_ID"};
	    return new Join("App_Workflows", "ZC_Event", baseTableColumn,lookupTableColumn, join_type);
	}
	
	/**
	 * Same join with ZC_Event first; both arrays hold WORKFLOW_ID, so the column order does not
	 * change.
	 */
	public static Join getReversedWorkflowIdJoin(int join_type) {
		String baseTableColumn[]={"WORKFLOW_ID"};
	    String lookupTableColumn[]={"WORKFLOW_ID"};
	    return new Join("ZC_Event", "App_Workflows",  lookupTableColumn, baseTableColumn, join_type);
	}
	
	/**
	 * baseTableName goes with App_Workflows and refTableName with ZC_Event, each used only when
	 * non-null and non-empty.
	 */
	public static Join getWorkflowIdJoin(int join_type,String baseTableName, String refTableName){
		String baseTableColumn[]={"WORKFLOW_ID"};
	    String lookupTableColumn[]={"WORKFLOW_ID"};
	    Table baseTable = null;
	    if(baseTableName!=null && !(baseTableName.isEmpty())){
	   		 baseTable = new Table ("App_Workflows",baseTableName);
	   	}else{
	   		 baseTable = new Table ("App_Workflows");
	   	}
	    Table refTable = null;
	    if(refTableName!=null && !(refTableName.isEmpty())){
	   		 refTable = new Table ("ZC_Event",refTableName);
	   	}else{
	   		 refTable = new Table ("ZC_Event");
	   	}
	    	return new Join(baseTable , refTable , baseTableColumn , lookupTableColumn , join_type);
	}
	/**
	 * baseTableName goes with ZC_Event and refTableName with App_Workflows, again naming the table
	 * that comes first in the join.
	 */
	public static Join getReversedWorkflowIdJoin(int join_type,String baseTableName, String refTableName){
		String baseTableColumn2[]={"WORKFLOW_ID"};
	    String lookupTableColumn2[]={"WORKFLOW_ID"};
	    Table refTable2 = null;
	    if(refTableName!=null && !(refTableName.isEmpty())){
	   		 refTable2 = new Table ("App_Workflows",refTableName);
	   	}else{
	   		 refTable2 = new Table ("App_Workflows");
	   	}
	    Table baseTable2 = null;
	    if(baseTableName!=null && !(baseTableName.isEmpty())){
	   		 baseTable2 = new Table ("ZC_Event",baseTableName);
	   	}else{
	   		 baseTable2 = new Table ("ZC_Event");
	   	}
	    	return new Join( baseTable2 ,refTable2 , baseTableColumn2 , lookupTableColumn2 , join_type);
	}
	

}
