/*
 * Maps one row of the Notification table to a mutable bean with twelve column fields, plus a
 * resolved link to the WebApplication whose id is in APPLICATION_ID. Data enters through
 * update(Row), update(EntityRow) or readExternal, and leaves through get, toString, getRowWithPK
 * and writeExternal. The owning EntityDataSet is held in parentDataSet, and updateRelations uses
 * it to look up the WebApplication and register the link, so that call belongs after the column
 * fields are loaded. Static factories build BeanPredicate filters and Join objects whose column
 * names and operation codes match those that get and evaluate accept.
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
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the dataset framework and Externalizable, so Java serialization goes only
 * through writeExternal and readExternal. Neither parentDataSet nor applicationIdBean is written,
 * so a deserialized instance needs setParentDataSet and updateRelations before its WebApplication
 * link is usable.
 */
public class Notification implements Entity,Externalizable {

/**
 * Java serialization compares this id between writer and reader. The field layout is decided
 * entirely by writeExternal and readExternal, so any change to their order or encoding must be
 * made on both sides whatever this value is.
 */
static final long serialVersionUID = 1367603839L;
/**
 * Cached hash, where -1 means not yet computed; hashCode() fills it from notificationId the first
 * time it is called with a non-null id.
 */
private int hashCode = -1;

/**
 * Externalizable needs a public no-argument constructor, because deserialization creates the
 * instance through it and then calls readExternal; every column field and parentDataSet start
 * null.
 */
public Notification() {
	hashCode = -1;
}

/**
 * Creates an empty entity owned by the given dataset; the columns stay null until update or the
 * setters fill them.
 */
public Notification(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
	hashCode = -1;
}

/**
 * Copies the twelve column values but not applicationIdBean, so the copy has no resolved
 * WebApplication until updateRelations runs against the new parentDataSet. The cached hash is
 * reset rather than copied, and because it is derived from notificationId alone the copy computes
 * the same value. UUID, String and the boxed values are shared references, which is harmless
 * because those types are immutable.
 */
public Notification(EntityDataSet parentDataSet, Notification notificationToCopy) {
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	notificationId = notificationToCopy.getNotificationId();
	notifiedBy = notificationToCopy.getNotifiedBy();
	title = notificationToCopy.getTitle();
	message = notificationToCopy.getMessage();
	category = notificationToCopy.getCategory();
	environment = notificationToCopy.getEnvironment();
	actionType = notificationToCopy.getActionType();
	actionDetails = notificationToCopy.getActionDetails();
	creatorSpaceId = notificationToCopy.getCreatorSpaceId();
	applicationId = notificationToCopy.getApplicationId();
	isStandAloneApp = notificationToCopy.getIsStandAloneApp();
	notificationCreationTime = notificationToCopy.getNotificationCreationTime();
}

/**
 * Delegates to the copy constructor, so the same rules hold: the column values are copied, the
 * WebApplication link is dropped and the given dataset becomes the owner.
 */
@Override
public Entity getCopy(EntityDataSet parentDataSet){
	return new Notification(parentDataSet, this);
}

/**
 * Both update methods compare incoming rows against this name to reject rows from other tables,
 * and toString uses it as its prefix.
 */
@Override
public String getTableNameInDataBase() {
	return "Notification";
}

/**
 * Owning dataset. updateRelations dereferences it whenever applicationId is non-null, so it must
 * be assigned by a constructor or setParentDataSet before that call.
 */
private EntityDataSet parentDataSet;
@Override
public EntityDataSet getParentDataSet() {
	return parentDataSet;
}

@Override
public void setParentDataSet(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
}

/**
 * Immutable key holding only notificationId. Its equals and hashCode depend on that id alone, so
 * two keys built from equal UUIDs match in hash-based lookups.
 */
public static class NotificationEntityKey implements Entity.EntityKey {

	/**
	 * Both fields are final and the hash is computed once in the constructor, so a key's hash
	 * cannot change after it is built.
	 */
	private final int hashCode;
	private final UUID notificationId;

	/**
	 * notificationId must be non-null, because calling hashCode on null here throws
	 * NullPointerException; getPrimaryKey on a notification whose id is unset therefore fails at
	 * this point.
	 */
	public NotificationEntityKey(UUID notificationId) {
		this.notificationId = notificationId;
		hashCode = notificationId.hashCode();
	}

	/**
	 * Accepts only the exact same class, not a subclass, and then compares ids with
	 * Objects.equals.
	 */
	@Override
	public boolean equals(Object passedEntityKey) {
		if(this == passedEntityKey){
			return true;
		}
	  	if (passedEntityKey == null || getClass() != passedEntityKey.getClass()){
	    	return false;
	    }
		if(!Objects.equals(notificationId,((NotificationEntityKey) passedEntityKey).notificationId)){
			return false;
		}
	   	return true;
	}
	
	@Override
	public int hashCode() {
		return hashCode;
	}
		
	/**
	 * Renders the key as its id in square brackets.
	 */
	@Override
	public String toString() {
		return "["+notificationId+"]";
	}
}

/**
 * Builds a new key on every call; keys from different calls compare equal as long as
 * notificationId has not changed in between.
 */
@Override
public Entity.EntityKey getPrimaryKey() {
	return new NotificationEntityKey(notificationId);
}

/**
 * Returns a Row that holds only the primary-key column, which is enough to identify this
 * notification without carrying the other eleven values.
 */
@Override
public Row getRowWithPK() {
	Row row = new Row("Notification");
	row.set("NOTIFICATION_ID", notificationId);
	return row;
}

/**
 * Builds the criteria fresh on each call against NOTIFICATION_ID, so it reflects the id at the
 * moment of the call.
 */
@Override
public Criteria getPrimaryKeyCriteria() {
	return new Criteria(new Column("Notification","NOTIFICATION_ID"), notificationId, 0);
}

/**
 * Sole primary-key column; isPrimaryKey checks names against this array.
 */
private static String[] pkColumns = {"NOTIFICATION_ID"};
/**
 * Returns the static array itself rather than a copy, so a caller writing into it also changes
 * what isPrimaryKey accepts.
 */
public static String[] getPKColumnDetails() {
	return pkColumns;
}

/**
 * True only if every argument names a primary-key column. For example, ("NOTIFICATION_ID") gives
 * true and ("NOTIFICATION_ID", "TITLE") gives false at TITLE. With no arguments the loop never
 * runs and the result is true; a null argument is not in the array and gives false.
 */
public static boolean isPrimaryKey(String... columnDetails) {

	for(String columnDetail : columnDetails){
		if(!ArrayUtils.contains(pkColumns, columnDetail)){	return false;	}
	}
	return true;
}

/**
 * Looks up a column by its database name using exact, case-sensitive matching. An unknown name
 * returns null, which a caller cannot tell apart from a known column whose field is null.
 */
@Override
public Object get(String columnIndex) {
	if("NOTIFICATION_ID".equals(columnIndex)) {
		return getNotificationId();
	}
	else if("NOTIFIED_BY".equals(columnIndex)) {
		return getNotifiedBy();
	}
	else if("TITLE".equals(columnIndex)) {
		return getTitle();
	}
	else if("MESSAGE".equals(columnIndex)) {
		return getMessage();
	}
	else if("CATEGORY".equals(columnIndex)) {
		return getCategory();
	}
	else if("ENVIRONMENT".equals(columnIndex)) {
		return getEnvironment();
	}
	else if("ACTION_TYPE".equals(columnIndex)) {
		return getActionType();
	}
	else if("ACTION_DETAILS".equals(columnIndex)) {
		return getActionDetails();
	}
	else if("CREATOR_SPACE_ID".equals(columnIndex)) {
		return getCreatorSpaceId();
	}
	else if("APPLICATION_ID".equals(columnIndex)) {
		return getApplicationId();
	}
	else if("IS_STAND_ALONE_APP".equals(columnIndex)) {
		return getIsStandAloneApp();
	}
	else if("NOTIFICATION_CREATION_TIME".equals(columnIndex)) {
		return getNotificationCreationTime();
	}
	else {return null;}
}


/**
 * Primary key, and the only input to equals, hashCode and NotificationEntityKey.
 */
private UUID notificationId;

public void setNotificationId(UUID notificationId) { this.notificationId = notificationId; }

public UUID getNotificationId() { return notificationId; }


private Long notifiedBy;

public void setNotifiedBy(Long notifiedBy) { this.notifiedBy = notifiedBy; }

public Long getNotifiedBy() { return notifiedBy; }


private String title;

public void setTitle(String title) { this.title = title; }

public String getTitle() { return title; }


private String message;

public void setMessage(String message) { this.message = message; }

public String getMessage() { return message; }


private Integer category;

public void setCategory(Integer category) { this.category = category; }

public Integer getCategory() { return category; }


private Integer environment;

public void setEnvironment(Integer environment) { this.environment = environment; }

public Integer getEnvironment() { return environment; }


private Integer actionType;

public void setActionType(Integer actionType) { this.actionType = actionType; }

public Integer getActionType() { return actionType; }


private String actionDetails;

public void setActionDetails(String actionDetails) { this.actionDetails = actionDetails; }

public String getActionDetails() { return actionDetails; }


private Long creatorSpaceId;

public void setCreatorSpaceId(Long creatorSpaceId) { this.creatorSpaceId = creatorSpaceId; }

public Long getCreatorSpaceId() { return creatorSpaceId; }


/**
 * Foreign key to WebApplication; updateRelations resolves it into applicationIdBean.
 */
private Long applicationId;

public void setApplicationId(Long applicationId) { this.applicationId = applicationId; }

public Long getApplicationId() { return applicationId; }


/**
 * Boxed, so it has three states: true, false, or null when unset. writeExternal records the null
 * state with its marker byte.
 */
private Boolean isStandAloneApp;

public void setIsStandAloneApp(Boolean isStandAloneApp) { this.isStandAloneApp = isStandAloneApp; }

public Boolean getIsStandAloneApp() { return isStandAloneApp; }


private Long notificationCreationTime;

public void setNotificationCreationTime(Long notificationCreationTime) { this.notificationCreationTime = notificationCreationTime; }

public Long getNotificationCreationTime() { return notificationCreationTime; }


/**
 * Resolved WebApplication for applicationId. Only updateRelations assigns it from the dataset, and
 * update, the copy constructor and readExternal leave it untouched.
 */
private WebApplication applicationIdBean;

public void setApplicationIdBean(WebApplication applicationIdBean) { this.applicationIdBean = applicationIdBean; }

public WebApplication getApplicationIdBean() { return applicationIdBean; }


/**
 * Wraps the single equality predicate in an all-of combination, so it matches exactly the beans
 * that notificationIdEqual(notificationId) matches.
 */
public static Predicate getPKPredicate(UUID notificationId) {
	return PredicateUtils.allPredicate(new Predicate[]{notificationIdEqual(notificationId)});
}

/**
 * Copies all twelve columns by name from a persistence Row and ignores a null row. A row from
 * another table throws IllegalArgumentException before any field changes. Every column is
 * overwritten, so a value that is null in the row becomes null here.
 */
@Override
public void update(Row row) throws DataAccessException, IllegalArgumentException {
	if(row == null){ return; }
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Tablenames do not match");
	}
	// Each value is cast to its field's type, for example UUID for NOTIFICATION_ID. A row value of
	// another type throws ClassCastException, and the fields set before the failing one keep their
	// new values.
	setNotificationId((UUID)row.get("NOTIFICATION_ID"));
	setNotifiedBy((Long)row.get("NOTIFIED_BY"));
	setTitle((String)row.get("TITLE"));
	setMessage((String)row.get("MESSAGE"));
	setCategory((Integer)row.get("CATEGORY"));
	setEnvironment((Integer)row.get("ENVIRONMENT"));
	setActionType((Integer)row.get("ACTION_TYPE"));
	setActionDetails((String)row.get("ACTION_DETAILS"));
	setCreatorSpaceId((Long)row.get("CREATOR_SPACE_ID"));
	setApplicationId((Long)row.get("APPLICATION_ID"));
	setIsStandAloneApp((Boolean)row.get("IS_STAND_ALONE_APP"));
	setNotificationCreationTime((Long)row.get("NOTIFICATION_CREATION_TIME"));
}


/**
 * Reads columns by position, from 0 for NOTIFICATION_ID through 11 for NOTIFICATION_CREATION_TIME,
 * which is the same order used by get, toString and the externalized form. A null row is ignored,
 * and a row from another table throws IllegalArgumentException.
 */
@Override
public void update(EntityRow row) throws SQLException {
	if(row != null){
		String tableName = getTableNameInDataBase();
		if(!row.getTableName().equals(tableName)) {throw new IllegalArgumentException("Table names do not match");}
		// When every column is present, all twelve fields are replaced. Otherwise only the present
		// columns are copied, so a partial row holding just indexes 0 and 2 updates notificationId
		// and title and keeps the other ten values.
		if(row.allColumnValuesPresent()) {	
			setNotificationId((UUID)row.get(0));
			setNotifiedBy((Long)row.get(1));
			setTitle((String)row.get(2));
			setMessage((String)row.get(3));
			setCategory((Integer)row.get(4));
			setEnvironment((Integer)row.get(5));
			setActionType((Integer)row.get(6));
			setActionDetails((String)row.get(7));
			setCreatorSpaceId((Long)row.get(8));
			setApplicationId((Long)row.get(9));
			setIsStandAloneApp((Boolean)row.get(10));
			setNotificationCreationTime((Long)row.get(11));
		}
		else {
			if(row.isColumnValuePresent(0)) {setNotificationId((UUID)row.get(0));}
			if(row.isColumnValuePresent(1)) {setNotifiedBy((Long)row.get(1));}
			if(row.isColumnValuePresent(2)) {setTitle((String)row.get(2));}
			if(row.isColumnValuePresent(3)) {setMessage((String)row.get(3));}
			if(row.isColumnValuePresent(4)) {setCategory((Integer)row.get(4));}
			if(row.isColumnValuePresent(5)) {setEnvironment((Integer)row.get(5));}
			if(row.isColumnValuePresent(6)) {setActionType((Integer)row.get(6));}
			if(row.isColumnValuePresent(7)) {setActionDetails((String)row.get(7));}
			if(row.isColumnValuePresent(8)) {setCreatorSpaceId((Long)row.get(8));}
			if(row.isColumnValuePresent(9)) {setApplicationId((Long)row.get(9));}
			if(row.isColumnValuePresent(10)) {setIsStandAloneApp((Boolean)row.get(10));}
			if(row.isColumnValuePresent(11)) {setNotificationCreationTime((Long)row.get(11));}
		}
	}
}

/**
 * Resolves applicationId to a WebApplication in the owning dataset and records the link both in
 * applicationIdBean and in the dataset's relation index. A null applicationId, or no matching
 * entity, leaves applicationIdBean as it was, does not clear it and registers nothing.
 */
@Override
public void updateRelations() {
	WebApplication notificationFkEntity = null;
	if(applicationId != null) {
		// Chooses the lookup by whether APPLICATION_ID is WebApplication's primary key: a
		// key-based getEntity when it is, otherwise a predicate search on that column.
		if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
			WebApplication.WebApplicationEntityKey webapplicationFkEntityKey = new WebApplication.WebApplicationEntityKey(applicationId);
			notificationFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication", webapplicationFkEntityKey);
		}
		else {
			// This is WebApplication's own factory, not the Notification applicationIdEqual
			// defined below, so the search runs over WebApplication entities.
			BeanPredicate notificationFkPredicate = WebApplication.applicationIdEqual(applicationId);
			notificationFkEntity = (WebApplication) parentDataSet.getEntity(notificationFkPredicate);
		}
	}
	// A null result means no matching application is held in this dataset, and linking is then
	// skipped entirely.
	if(notificationFkEntity != null) {
		setApplicationIdBean(notificationFkEntity);
		// Registers the pair under the column name APPLICATION_ID, the same column the Join
		// helpers below use.
		parentDataSet.updateRelationIndex(notificationFkEntity, this, "APPLICATION_ID");
	}
}

/**
 * Tests one column against value using a numeric operation code. The codes are 0 equal, 1 not
 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. TITLE, MESSAGE
 * and ACTION_DETAILS also take 10 starts with, 11 ends with, 12 contains and 13 not contains. Any
 * other code, including 2 and 3, and any unknown column return false rather than throwing.
 */
@Override
public boolean evaluate(String columnIndex, Object value, int operation) {
	// For codes 0 and 1, value is passed uncast. For the ordering and text codes it is cast to the
	// column type, so a value of the wrong type throws ClassCastException. For codes 8 and 9,
	// value must be a Collection.
	if("NOTIFICATION_ID".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getNotificationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getNotificationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getNotificationId(), (UUID)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getNotificationId(), (UUID)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getNotificationId(), (UUID)value);
			case 7:
				return BeanPredicateUtil.lessThan(getNotificationId(), (UUID)value);
			case 8:
				return BeanPredicateUtil.in(getNotificationId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getNotificationId(), (Collection)value);
			default:
				break;
		}
	}
	else if("NOTIFIED_BY".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getNotifiedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getNotifiedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getNotifiedBy(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getNotifiedBy(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getNotifiedBy(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getNotifiedBy(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getNotifiedBy(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getNotifiedBy(), (Collection)value);
			default:
				break;
		}
	}
	else if("TITLE".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getTitle(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTitle(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTitle(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTitle(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTitle(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getTitle(), (String)value);
			case 8:
				return BeanPredicateUtil.in(getTitle(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getTitle(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getTitle(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getTitle(), (String)value);
			case 12:
				return BeanPredicateUtil.contains(getTitle(), (String)value);
			case 13:
				return BeanPredicateUtil.notContains(getTitle(), (String)value);
			default:
				break;
		}
	}
	else if("MESSAGE".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getMessage(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getMessage(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMessage(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMessage(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMessage(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getMessage(), (String)value);
			case 8:
				return BeanPredicateUtil.in(getMessage(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getMessage(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getMessage(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getMessage(), (String)value);
			case 12:
				return BeanPredicateUtil.contains(getMessage(), (String)value);
			case 13:
				return BeanPredicateUtil.notContains(getMessage(), (String)value);
			default:
				break;
		}
	}
	else if("CATEGORY".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getCategory(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCategory(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCategory(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCategory(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCategory(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCategory(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(getCategory(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCategory(), (Collection)value);
			default:
				break;
		}
	}
	else if("ENVIRONMENT".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getEnvironment(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getEnvironment(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getEnvironment(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getEnvironment(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getEnvironment(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getEnvironment(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(getEnvironment(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getEnvironment(), (Collection)value);
			default:
				break;
		}
	}
	else if("ACTION_TYPE".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getActionType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getActionType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getActionType(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getActionType(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getActionType(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getActionType(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(getActionType(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getActionType(), (Collection)value);
			default:
				break;
		}
	}
	else if("ACTION_DETAILS".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getActionDetails(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getActionDetails(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getActionDetails(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getActionDetails(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getActionDetails(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getActionDetails(), (String)value);
			case 8:
				return BeanPredicateUtil.in(getActionDetails(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getActionDetails(), (Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getActionDetails(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getActionDetails(), (String)value);
			case 12:
				return BeanPredicateUtil.contains(getActionDetails(), (String)value);
			case 13:
				return BeanPredicateUtil.notContains(getActionDetails(), (String)value);
			default:
				break;
		}
	}
	else if("CREATOR_SPACE_ID".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getCreatorSpaceId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatorSpaceId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatorSpaceId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatorSpaceId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatorSpaceId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatorSpaceId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getCreatorSpaceId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatorSpaceId(), (Collection)value);
			default:
				break;
		}
	}
	else if("APPLICATION_ID".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
			default:
				break;
		}
	}
	else if("IS_STAND_ALONE_APP".equals(columnIndex)) {
		// This Boolean column takes only the equality and membership codes, so an ordering code
		// such as 5 reaches default and yields false.
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getIsStandAloneApp(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsStandAloneApp(), value);
			case 8:
				return BeanPredicateUtil.in(getIsStandAloneApp(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getIsStandAloneApp(), (Collection)value);
			default:
				break;
		}
	}
	else if("NOTIFICATION_CREATION_TIME".equals(columnIndex)) {
		switch(operation) {
			case 0:
				return BeanPredicateUtil.equal(getNotificationCreationTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getNotificationCreationTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getNotificationCreationTime(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getNotificationCreationTime(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getNotificationCreationTime(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getNotificationCreationTime(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getNotificationCreationTime(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getNotificationCreationTime(), (Collection)value);
			default:
				break;
		}
	}
	// Reached for every unknown column and for any operation code that the column's switch does
	// not list.
	return false;
}

/**
 * Two notifications are equal when their notification ids are equal or both null.
 */
@Override
public boolean equals(Object object) {
	if(object == null) { return false; }
	if (this == object) { return true; }
	// The instanceof test also admits subclasses, and only notificationId is consulted, so two
	// notifications with different titles but the same id are equal.
	if (!(object instanceof Notification)) {return false;}
	boolean isPassedNotificationIdNull, isThisNotificationIdNull;
	Notification passedNotification = (Notification)object;
	isPassedNotificationIdNull = passedNotification.getNotificationId() == null;
	isThisNotificationIdNull = notificationId == null;
	// When both ids are set they are compared directly. Otherwise the two are equal only when both
	// ids are null, so a notification without an id never equals one that has an id.
	if(!isPassedNotificationIdNull && !isThisNotificationIdNull ) {
		if(!passedNotification.getNotificationId().equals(notificationId)) {
			return false;
		}
	}
	else {
		if(isPassedNotificationIdNull != isThisNotificationIdNull) {
			return false;
		}
	}
	return true;
}

/**
 * Adds the id's hash to the -1 sentinel, so an id whose hashCode is 42 gives 41, and a null id
 * gives -1; equal ids therefore always give equal hashes, as equals requires. Once computed, the
 * value stays cached, and a later setNotificationId leaves it unchanged. Assign the id before
 * putting the bean in a HashSet or using it as a HashMap key.
 */
@Override
public int hashCode() {
	if(hashCode == -1 && notificationId != null) {
	  hashCode += notificationId.hashCode();
	}
	return hashCode;
}

@Override
public String toString() {
	String equal = "=";
	String comma = ",";
	return getTableNameInDataBase()+equal+"{" 
					+ "NOTIFICATION_ID" + equal + getNotificationId()
					+comma 
					+ "NOTIFIED_BY" + equal + getNotifiedBy()
					+comma 
					+ "TITLE" + equal + getTitle()
					+comma 
					+ "MESSAGE" + equal + getMessage()
					+comma 
					+ "CATEGORY" + equal + getCategory()
					+comma 
					+ "ENVIRONMENT" + equal + getEnvironment()
					+comma 
					+ "ACTION_TYPE" + equal + getActionType()
					+comma 
					+ "ACTION_DETAILS" + equal + getActionDetails()
					+comma 
					+ "CREATOR_SPACE_ID" + equal + getCreatorSpaceId()
					+comma 
					+ "APPLICATION_ID" + equal + getApplicationId()
					+comma 
					+ "IS_STAND_ALONE_APP" + equal + getIsStandAloneApp()
					+comma 
					+ "NOTIFICATION_CREATION_TIME" + equal + getNotificationCreationTime()+"}";
}

// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Writes the fields in the fixed column order, and readExternal must read them back in
		// exactly that sequence; reordering one side only would misalign every field that follows.
		// The UUID goes out as a serialized object, and every other field uses a typed primitive
		// write.
		if(notificationId == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeObject(notificationId);
		}
		if(notifiedBy == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			// The null test above is what keeps this unboxing of notifiedBy from throwing
			// NullPointerException; the same pattern guards every numeric and Boolean field.
			output.writeLong(notifiedBy);
		}
		if(title == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			// writeUTF uses modified UTF-8 with a two-byte length, so a title whose encoded form
			// exceeds 65535 bytes throws UTFDataFormatException. The same limit applies to message
			// and actionDetails.
			output.writeUTF(title);
		}
		if(message == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeUTF(message);
		}
		if(category == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeInt(category);
		}
		if(environment == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeInt(environment);
		}
		if(actionType == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeInt(actionType);
		}
		if(actionDetails == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeUTF(actionDetails);
		}
		if(creatorSpaceId == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeLong(creatorSpaceId);
		}
		if(applicationId == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeLong(applicationId);
		}
		if(isStandAloneApp == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeBoolean(isStandAloneApp);
		}
		if(notificationCreationTime == null) {
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeLong(notificationCreationTime);
		}
	}
	/**
	 * Reads one marker per field and reads a value whenever the marker is not 112, so any other
	 * byte is treated as present. A field whose marker is 112 is not assigned and keeps its
	 * current value, which is null on a fresh instance from the no-argument constructor. A stream
	 * that ends early throws EOFException, and the cached hashCode is left alone.
	 */
	@Override
	public void readExternal(ObjectInput ois) throws IOException, ClassNotFoundException {
		if(ois.readByte() != 112) {
			// The UUID is read back as an object, matching writeObject on the writing side, which
			// is why this method declares ClassNotFoundException.
			notificationId = (UUID)ois.readObject();
		}
		if(ois.readByte() != 112) {
			notifiedBy = ois.readLong();
		}
		if(ois.readByte() != 112) {
			title = ois.readUTF();
		}
		if(ois.readByte() != 112) {
			message = ois.readUTF();
		}
		if(ois.readByte() != 112) {
			category = ois.readInt();
		}
		if(ois.readByte() != 112) {
			environment = ois.readInt();
		}
		if(ois.readByte() != 112) {
			actionType = ois.readInt();
		}
		if(ois.readByte() != 112) {
			actionDetails = ois.readUTF();
		}
		if(ois.readByte() != 112) {
			creatorSpaceId = ois.readLong();
		}
		if(ois.readByte() != 112) {
			applicationId = ois.readLong();
		}
		if(ois.readByte() != 112) {
			isStandAloneApp = ois.readBoolean();
		}
		if(ois.readByte() != 112) {
			notificationCreationTime = ois.readLong();
		}
	}
/**
 * Each factory returns a BeanPredicate holding the Notification table, one column, the argument
 * and an operation code from the same numbering that evaluate switches on. For example,
 * notificationIdGreaterThan carries code 5, the case evaluate sends to greaterThan. The In and
 * NotIn variants take a List, which fits evaluate's Collection cast for codes 8 and 9.
 */
public static BeanPredicate notificationIdEqual(UUID notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 0); }

public static BeanPredicate notificationIdGreaterThanOrEqual(UUID notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 4); }

public static BeanPredicate notificationIdGreaterThan(UUID notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 5); }

public static BeanPredicate notificationIdIn(List<UUID> notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 8); }

public static BeanPredicate notificationIdLessThanOrEqual(UUID notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 6); }

public static BeanPredicate notificationIdLessThan(UUID notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 7); }

public static BeanPredicate notificationIdNotEqual(UUID notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 1); }

public static BeanPredicate notificationIdNotIn(List<UUID> notificationId) { return new BeanPredicate("Notification", "NOTIFICATION_ID", notificationId, 9); }


/**
 * Long-typed factories, so that evaluate's Long cast succeeds for the ordering codes 4 through 7.
 */
public static BeanPredicate notifiedByEqual(Long notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 0); }

public static BeanPredicate notifiedByGreaterThanOrEqual(Long notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 4); }

public static BeanPredicate notifiedByGreaterThan(Long notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 5); }

public static BeanPredicate notifiedByIn(List<Long> notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 8); }

public static BeanPredicate notifiedByLessThanOrEqual(Long notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 6); }

public static BeanPredicate notifiedByLessThan(Long notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 7); }

public static BeanPredicate notifiedByNotEqual(Long notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 1); }

public static BeanPredicate notifiedByNotIn(List<Long> notifiedBy) { return new BeanPredicate("Notification", "NOTIFIED_BY", notifiedBy, 9); }


/**
 * Text columns also get substring factories with codes 10 through 13, which evaluate supports only
 * for TITLE, MESSAGE and ACTION_DETAILS.
 */
public static BeanPredicate titleContains(String title) { return new BeanPredicate("Notification", "TITLE", title, 12); }

public static BeanPredicate titleEndsWith(String title) { return new BeanPredicate("Notification", "TITLE", title, 11); }

public static BeanPredicate titleNotContains(String title) { return new BeanPredicate("Notification", "TITLE", title, 13); }

public static BeanPredicate titleStartsWith(String title) { return new BeanPredicate("Notification", "TITLE", title, 10); }

public static BeanPredicate titleEqual(String title) { return new BeanPredicate("Notification", "TITLE", title, 0); }

public static BeanPredicate titleIn(List<String> title) { return new BeanPredicate("Notification", "TITLE", title, 8); }

public static BeanPredicate titleNotEqual(String title) { return new BeanPredicate("Notification", "TITLE", title, 1); }

public static BeanPredicate titleNotIn(List<String> title) { return new BeanPredicate("Notification", "TITLE", title, 9); }


/**
 * Same set of eight factories as TITLE, applied to the MESSAGE column.
 */
public static BeanPredicate messageContains(String message) { return new BeanPredicate("Notification", "MESSAGE", message, 12); }

public static BeanPredicate messageEndsWith(String message) { return new BeanPredicate("Notification", "MESSAGE", message, 11); }

public static BeanPredicate messageNotContains(String message) { return new BeanPredicate("Notification", "MESSAGE", message, 13); }

public static BeanPredicate messageStartsWith(String message) { return new BeanPredicate("Notification", "MESSAGE", message, 10); }

public static BeanPredicate messageEqual(String message) { return new BeanPredicate("Notification", "MESSAGE", message, 0); }

public static BeanPredicate messageIn(List<String> message) { return new BeanPredicate("Notification", "MESSAGE", message, 8); }

public static BeanPredicate messageNotEqual(String message) { return new BeanPredicate("Notification", "MESSAGE", message, 1); }

public static BeanPredicate messageNotIn(List<String> message) { return new BeanPredicate("Notification", "MESSAGE", message, 9); }


/**
 * Integer-typed factories; pass an Integer rather than a Long, because evaluate casts ordering
 * arguments for this column to Integer.
 */
public static BeanPredicate categoryEqual(Integer category) { return new BeanPredicate("Notification", "CATEGORY", category, 0); }

public static BeanPredicate categoryGreaterThanOrEqual(Integer category) { return new BeanPredicate("Notification", "CATEGORY", category, 4); }

public static BeanPredicate categoryGreaterThan(Integer category) { return new BeanPredicate("Notification", "CATEGORY", category, 5); }

public static BeanPredicate categoryIn(List<Integer> category) { return new BeanPredicate("Notification", "CATEGORY", category, 8); }

public static BeanPredicate categoryLessThanOrEqual(Integer category) { return new BeanPredicate("Notification", "CATEGORY", category, 6); }

public static BeanPredicate categoryLessThan(Integer category) { return new BeanPredicate("Notification", "CATEGORY", category, 7); }

public static BeanPredicate categoryNotEqual(Integer category) { return new BeanPredicate("Notification", "CATEGORY", category, 1); }

public static BeanPredicate categoryNotIn(List<Integer> category) { return new BeanPredicate("Notification", "CATEGORY", category, 9); }


/**
 * Integer-typed like CATEGORY, with the same eight operation codes.
 */
public static BeanPredicate environmentEqual(Integer environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 0); }

public static BeanPredicate environmentGreaterThanOrEqual(Integer environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 4); }

public static BeanPredicate environmentGreaterThan(Integer environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 5); }

public static BeanPredicate environmentIn(List<Integer> environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 8); }

public static BeanPredicate environmentLessThanOrEqual(Integer environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 6); }

public static BeanPredicate environmentLessThan(Integer environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 7); }

public static BeanPredicate environmentNotEqual(Integer environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 1); }

public static BeanPredicate environmentNotIn(List<Integer> environment) { return new BeanPredicate("Notification", "ENVIRONMENT", environment, 9); }


/**
 * Integer-typed like CATEGORY, for the ACTION_TYPE column.
 */
public static BeanPredicate actionTypeEqual(Integer actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 0); }

public static BeanPredicate actionTypeGreaterThanOrEqual(Integer actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 4); }

public static BeanPredicate actionTypeGreaterThan(Integer actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 5); }

public static BeanPredicate actionTypeIn(List<Integer> actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 8); }

public static BeanPredicate actionTypeLessThanOrEqual(Integer actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 6); }

public static BeanPredicate actionTypeLessThan(Integer actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 7); }

public static BeanPredicate actionTypeNotEqual(Integer actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 1); }

public static BeanPredicate actionTypeNotIn(List<Integer> actionType) { return new BeanPredicate("Notification", "ACTION_TYPE", actionType, 9); }


/**
 * Text factories including substring codes 10 through 13, matching the ACTION_DETAILS branch of
 * evaluate.
 */
public static BeanPredicate actionDetailsContains(String actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 12); }

public static BeanPredicate actionDetailsEndsWith(String actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 11); }

public static BeanPredicate actionDetailsNotContains(String actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 13); }

public static BeanPredicate actionDetailsStartsWith(String actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 10); }

public static BeanPredicate actionDetailsEqual(String actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 0); }

public static BeanPredicate actionDetailsIn(List<String> actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 8); }

public static BeanPredicate actionDetailsNotEqual(String actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 1); }

public static BeanPredicate actionDetailsNotIn(List<String> actionDetails) { return new BeanPredicate("Notification", "ACTION_DETAILS", actionDetails, 9); }


/**
 * Long-typed factories for CREATOR_SPACE_ID, built the same way as those for NOTIFIED_BY.
 */
public static BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 0); }

public static BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 4); }

public static BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 5); }

public static BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 8); }

public static BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 6); }

public static BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 7); }

public static BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 1); }

public static BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId) { return new BeanPredicate("Notification", "CREATOR_SPACE_ID", creatorSpaceId, 9); }


/**
 * Filters Notification beans on the foreign key; these are separate from
 * WebApplication.applicationIdEqual, which updateRelations uses to find the referenced
 * application.
 */
public static BeanPredicate applicationIdEqual(Long applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 0); }

public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 4); }

public static BeanPredicate applicationIdGreaterThan(Long applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 5); }

public static BeanPredicate applicationIdIn(List<Long> applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 8); }

public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 6); }

public static BeanPredicate applicationIdLessThan(Long applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 7); }

public static BeanPredicate applicationIdNotEqual(Long applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 1); }

public static BeanPredicate applicationIdNotIn(List<Long> applicationId) { return new BeanPredicate("Notification", "APPLICATION_ID", applicationId, 9); }


/**
 * Only equality and membership factories exist for the Boolean column, matching evaluate, which
 * has no ordering cases for it.
 */
public static BeanPredicate isStandAloneAppEqual(Boolean isStandAloneApp) { return new BeanPredicate("Notification", "IS_STAND_ALONE_APP", isStandAloneApp, 0); }

public static BeanPredicate isStandAloneAppIn(List<Boolean> isStandAloneApp) { return new BeanPredicate("Notification", "IS_STAND_ALONE_APP", isStandAloneApp, 8); }

public static BeanPredicate isStandAloneAppNotEqual(Boolean isStandAloneApp) { return new BeanPredicate("Notification", "IS_STAND_ALONE_APP", isStandAloneApp, 1); }

public static BeanPredicate isStandAloneAppNotIn(List<Boolean> isStandAloneApp) { return new BeanPredicate("Notification", "IS_STAND_ALONE_APP", isStandAloneApp, 9); }


/**
 * Long-typed factories for the creation time column, with the same eight codes as the other Long
 * columns.
 */
public static BeanPredicate notificationCreationTimeEqual(Long notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 0); }

public static BeanPredicate notificationCreationTimeGreaterThanOrEqual(Long notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 4); }

public static BeanPredicate notificationCreationTimeGreaterThan(Long notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 5); }

public static BeanPredicate notificationCreationTimeIn(List<Long> notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 8); }

public static BeanPredicate notificationCreationTimeLessThanOrEqual(Long notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 6); }

public static BeanPredicate notificationCreationTimeLessThan(Long notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 7); }

public static BeanPredicate notificationCreationTimeNotEqual(Long notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 1); }

public static BeanPredicate notificationCreationTimeNotIn(List<Long> notificationCreationTime) { return new BeanPredicate("Notification", "NOTIFICATION_CREATION_TIME", notificationCreationTime, 9); }


/**
 * Joins WebApplication as the base table to Notification as the referenced table, on
 * APPLICATION_ID on both sides; joinType is passed through to Join unchanged.
 */
public static Join getApplicationIdJoin(int joinType) {
	String[] baseColumns = {"APPLICATION_ID"};
	String[] refColumns = {"APPLICATION_ID"};
	return new Join("WebApplication", "Notification", baseColumns, refColumns, joinType);
}

/**
 * Uses the same column pair with the roles swapped, so Notification is the base table and
 * WebApplication the referenced one.
 */
public static Join getReversedApplicationIdJoin(int joinType) {
	String[] refColumns = {"APPLICATION_ID"};
	String[] baseColumns = {"APPLICATION_ID"};
	return new Join("Notification", "WebApplication", baseColumns, refColumns, joinType);
}

/**
 * In the alias variant, a null or empty alias falls back to the plain table name, so (type, null,
 * "n") aliases only Notification, as n.
 */
public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"APPLICATION_ID"};
	String[] refColumns = {"APPLICATION_ID"};
	Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ?
			new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
	Table refTable = refTableAlias==null || refTableAlias.isEmpty() ?
			new Table("Notification") : new Table("Notification", refTableAlias);
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

/**
 * Here baseTableAlias applies to Notification and refTableAlias to WebApplication, the opposite of
 * the non-reversed alias method, because the two tables trade roles.
 */
public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"APPLICATION_ID"};
	String[] baseColumns = {"APPLICATION_ID"};
	Table refTable = refTableAlias==null || refTableAlias.isEmpty() ?
			new Table("WebApplication") : new Table("WebApplication", refTableAlias);
	Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ?
			new Table("Notification") : new Table("Notification", baseTableAlias);
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

}
