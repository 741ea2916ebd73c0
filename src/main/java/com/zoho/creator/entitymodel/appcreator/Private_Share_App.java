/*
 * Maps one row of the Private_Share_App table, keyed only by APPLICATION_ID, to a bean held in an
 * EntityDataSet. Values arrive through update(Row) or update(EntityRow). After that,
 * updateRelations finds the WebApplication with the same id in the parent data set and registers
 * the link through updateRelationIndex. Static helpers build BeanPredicate filters, Criteria and
 * Joins on APPLICATION_ID, and evaluate checks this bean against the same operator codes in
 * memory. The cached hashCode is reset by setApplicationId, and writeExternal and readExternal
 * must agree on their one-byte null marker.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Private_Share_App implements Entity, Externalizable {

	 static final long serialVersionUID = 252468401L;
	 
	 /**
	  * Cached hash, where -1 means "not computed yet"; the constructors and setApplicationId put
	  * it back to -1.
	  */
	 private int hashCode = -1;
	 
	 private EntityDataSet parentDataSet;

	 public Private_Share_App() {
	
	
	this.hashCode = -1;
	}

	public Private_Share_App(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the id, so applicationIdBean starts out null in the copy until updateRelations
	 * runs against the new data set.
	 */
	public Private_Share_App(EntityDataSet parentDataSet, Private_Share_App Private_Share_App) {
		this.parentDataSet = parentDataSet;this.hashCode = -1;

		this.applicationId = Private_Share_App.getApplicationId();

	}

	/**
	 * Value key for data-set lookups; equality and hash depend only on applicationId, and the hash
	 * is computed once at construction.
	 */
	public static class PrivateShareAppEntityKey implements EntityKey {

	private final int hashCode;
	
	private final long applicationId;
	

	public PrivateShareAppEntityKey(long applicationId) {
		this.applicationId = applicationId;
		// Long.hashCode(long) folds the high and low 32 bits together, so an id of 42 hashes to
		// 42.
		this.hashCode = Long.hashCode(applicationId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {

				return true;
			}
			if (object == null || getClass() != object.getClass()) {

				return false;
			}

			PrivateShareAppEntityKey passedEntityKey = (PrivateShareAppEntityKey) object;
			if (this.applicationId != passedEntityKey.applicationId) {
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
			// Prints the key as, for example, "[42]".
			return "[" + applicationId + "]";
	}
	
	}
	 
	 
	 @Override
	 public Entity getCopy(EntityDataSet parentDataSet) {
	 return new Private_Share_App(parentDataSet, this);
	 }

	 @Override
	 public String getTableNameInDataBase() {
	 return "Private_Share_App";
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
	 public Entity.EntityKey getPrimaryKey() {
	 // The key constructor takes a primitive long, so applicationId must be set before calling
	 // this or unboxing throws a NullPointerException.
	 return new PrivateShareAppEntityKey(this.applicationId);
	 }

	 @Override
	 public Row getRowWithPK() {
	 Row row = new Row("Private_Share_App");
	 row.set("APPLICATION_ID", this.applicationId);
	 return row;
	 }

	 @Override
	 public Criteria getPrimaryKeyCriteria() {
	 Criteria pkCriteria = null;
	 Column APPLICATION_IDColumn = new Column("Private_Share_App", "APPLICATION_ID");
	 // Uses the same operator code 0 that evaluate treats as equality.
	 pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
	 return pkCriteria;
	 }

		private static String pkColumns[] = {"APPLICATION_ID"};
		 private Long applicationId;
		 public static String[] getPKColumnDetails() {
		 return pkColumns;
		 }

		/**
		 * Checks that every given name is a primary key column, not that all key columns were
		 * given. ("APPLICATION_ID") returns true, ("APPLICATION_ID","X") returns false, and an
		 * empty argument list returns true because the loop never runs.
		 */
		public static boolean isPrimaryKey(String... keys) {
			for (int i = 0; i < keys.length; i++) {
				if (!ArrayUtils.contains(pkColumns, keys[i])) {
		 			return false;
		 		}
		 	}
		 	return true;
		 }
		 
	@Override
	 public Object get(String columnName) {

		if ("APPLICATION_ID".equals(columnName)) {
		 return this.getApplicationId();
		 }
		// Any column name other than APPLICATION_ID yields null rather than an error.
		return null;
		 }
		 
	 public void setApplicationId(Long applicationId) {
		 this.applicationId = applicationId;
		 this.hashCode = -1;
		 }

	public Long getApplicationId() {
		 return this.applicationId;
		 }

		/**
		 * Related WebApplication, filled in by updateRelations; not serialized, compared or
		 * copied.
		 */
		private WebApplication applicationIdBean;
		 public void setApplicationIdBean(WebApplication webApplication) {
		 this.applicationIdBean = webApplication;
		 }

		public WebApplication getApplicationIdBean() {
		 return this.applicationIdBean;
		 }
		 
		public static Predicate getPKPredicate(Long applicationId) {
		 // Wraps a single equality predicate, so the result matches exactly when
		 // applicationIdEqual does.
		 return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
		 }
		 
		@Override
		public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and the bean keeps its current values.
		if (row == null) {
			return;
		}
		 if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
		 throw new IllegalArgumentException("Tablenames do not match");
		 }
		 // The value must be a Long or null; any other type fails with a ClassCastException.
		 setApplicationId((Long) row.get("APPLICATION_ID"));
		 }

		@Override
		public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		 if (!row.getTableName().equals(getTableNameInDataBase())) {
		 throw new IllegalArgumentException("Table names do not match");
		 }
		 // Both branches read column 0, so the id changes only when that column is present;
		 // otherwise the current id stays.
		 if (row.allColumnValuesPresent()) {
		 setApplicationId((Long) row.get(0));
		 }
		 else if (row.isColumnValuePresent(0)) {
		 setApplicationId((Long) row.get(0));
		 }
		 }

		
		 @Override
		 public void updateRelations() {
			WebApplication privateShareAppFkEntity = null;
			
			// With no id, no lookup happens and any previously set bean stays as it was.
			if (this.applicationId != null) {
				// A lookup by primary key is used when WebApplication keys on APPLICATION_ID;
				// otherwise the data set is searched with an equality predicate on that column.
				if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
					WebApplication.WebApplicationEntityKey key = (new WebApplication.WebApplicationEntityKey(this.applicationId));
					privateShareAppFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
				}
				else {
					BeanPredicate privateShareAppFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
					privateShareAppFkEntity = (WebApplication) parentDataSet.getEntity(privateShareAppFkPredicate);
				}
			}
			
		 // If no matching WebApplication is found, the existing bean and relation index are left
		 // untouched.
		 if (privateShareAppFkEntity != null) {
		 this.setApplicationIdBean(privateShareAppFkEntity);
		 this.parentDataSet.updateRelationIndex(privateShareAppFkEntity, this,"APPLICATION_ID");
		 }
		 }

		@Override
		 public boolean evaluate(String columnName, Object value, int operator) {
		if ("APPLICATION_ID".equals(columnName)) {
		 // Codes 0, 1 and 4 to 9 match the static predicate factories below. Any other code, and
		 // any other column, returns false. Codes 4 to 7 need a Long value and codes 8 and 9 need
		 // a Collection.
		 switch (operator) {
		 case 0:
		 return BeanPredicateUtil.equal(this.getApplicationId(), value);
		 case 1:
		 return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
		 case 4:
		 return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
		 case 5:
		 return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
		 case 6:
		 return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
		 case 7:
		 return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
		 case 8:
		 return BeanPredicateUtil.in(this.getApplicationId(), (Collection<?>) value);
		 case 9:
		 return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection<?>) value);
		 }
		 }
		 return false;
		 }

	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// instanceof also accepts subclasses, unlike the key class's getClass comparison.
		if (!(object instanceof Private_Share_App)) {
			return false;
		}
		Private_Share_App passedPrivate_Share_App = (Private_Share_App) object;
		boolean isPassedApplicationIdNull = passedPrivate_Share_App.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		// Only ids are compared: 7 and 7 are equal, 7 and null are not, and two null ids count as
		// equal.
		if (!isPassedApplicationIdNull && !isThisApplicationIdNull) {
			if (!passedPrivate_Share_App.getApplicationId().equals(this.applicationId)) {
				return false;
			}
		} else if (isPassedApplicationIdNull != isThisApplicationIdNull) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// The cache uses -1 as its "not computed" mark and adds the id's hash to it, so an
		// applicationId of 5 caches 4. A null id always returns -1. The cache is cleared when
		// the id is changed through setApplicationId.
		if (this.hashCode == -1 && this.applicationId != null) {
			this.hashCode += this.applicationId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Produces text such as "Private_Share_App={APPLICATION_ID=42}"; a missing id prints as
		// "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
 
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		
		sb.append("}");
		return sb.toString();
		}

	@Override 
	 public void writeExternal(ObjectOutput out) throws IOException {

		// Writes 'p' alone for a null id, or 's' followed by the 8-byte id. The parent data set
		// and related bean are not written.
		if (this.applicationId == null) {
		out.writeByte('p');
		}
		 else {
		 out.writeByte('s');
		 out.writeLong(this.applicationId);
		}
		 }

	 @Override
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker byte other than 'p' is taken to mean a long follows, so the byte layout must
		// match writeExternal exactly.
		if (in.readByte() != 'p') {
		this.applicationId = in.readLong();
		 }
		}
		
	/**
	 * Each factory passes the operator code that evaluate switches on, so these predicates can be
	 * tested in memory against the bean.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 0);
	}
		
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 4);
	}
		
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 5);
	}
		
	/**
	 * The list is passed through as the value, and evaluate casts it to a Collection for the in
	 * test.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 8);
	}
		
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 6);
	}
		
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 7);
	}
		
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 1);
	}
		
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Private_Share_App", "APPLICATION_ID", applicationId, 9);
	}
		
	/**
	 * WebApplication is the base table and Private_Share_App the referenced one, joined on
	 * APPLICATION_ID with the given join type.
	 */
	public static Join getApplicationIdJoin(int type){
		String baseTableColumns[] = {"APPLICATION_ID"};
		String refTableColumns[] = {"APPLICATION_ID"};
		return new Join("WebApplication", "Private_Share_App", baseTableColumns, refTableColumns, type);
		}
		
	/**
	 * Same column pairing with the sides swapped, so Private_Share_App becomes the base table.
	 */
	public static Join getReversedApplicationIdJoin(int type){
		String refTableColumns[] = {"APPLICATION_ID"};
		String baseTableColumns[] = {"APPLICATION_ID"};
		return new Join("Private_Share_App", "WebApplication", baseTableColumns, refTableColumns, type);
		}
		
	public static Join getApplicationIdJoin(int type, String baseTable, String refTable){
		String baseTableColumns[] = {"APPLICATION_ID"};
		String refTableColumns[] = {"APPLICATION_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTableTemp = (baseTable == null || baseTable.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTable);
		Table refTableTemp = (refTable == null || refTable.isEmpty()) ? new Table("Private_Share_App") : new Table("Private_Share_App", refTable);
		return new Join(baseTableTemp, refTableTemp, baseTableColumns, refTableColumns, type);
		}
		
	public static Join getReversedApplicationIdJoin(int type, String baseTable, String refTable){
		String refTableColumns[] = {"APPLICATION_ID"};
		String baseTableColumns[] = {"APPLICATION_ID"};
		// Here refTable aliases WebApplication and baseTable aliases Private_Share_App, and the
		// Join is built with Private_Share_App on the base side.
		Table baseTableTemp = (refTable == null || refTable.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTable);
		Table refTableTemp = (baseTable == null || baseTable.isEmpty()) ? new Table("Private_Share_App") : new Table("Private_Share_App", baseTable);
		return new Join(refTableTemp, baseTableTemp, refTableColumns, baseTableColumns, type);
		}
		
}
