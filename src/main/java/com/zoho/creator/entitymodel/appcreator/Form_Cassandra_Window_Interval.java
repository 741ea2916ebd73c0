/*
 * Holds one row of a table keyed by a form id and a feature number, with a long window interval as
 * the only non-key column. The row can move between database rows, in-memory entity rows, query
 * criteria and a compact serialized form. Either update overload copies values in, while
 * getRowWithPK and getPrimaryKeyCriteria push the key back out. The nested key class gives the key
 * pair a value identity for lookups. updateRelations needs the parent data set to be set, because
 * it resolves the linked Form through that set and records the link there.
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

public class Form_Cassandra_Window_Interval implements  Entity, Externalizable {
	 
	   /**
	    * Version stamp checked when instances are deserialized; the field layout itself is
	    * produced by writeExternal.
	    */
	   static final long serialVersionUID = -100753290L;
	   /**
	    * -1 means the hash has not been computed yet; hashCode() fills it in from the key fields
	    * on first use and returns the cached value after that.
	    */
	   private int hashCode = -1;
	   /**
	    * Data set this entity belongs to; updateRelations reads the linked Form from it and
	    * records the relation in it, so it must be non-null before that call whenever formId is
	    * set.
	    */
	   private EntityDataSet parentDataSet;
	   /**
	    * Externalizable needs this public no-arg constructor, since deserialization creates the
	    * instance this way before calling readExternal.
	    */
	   public Form_Cassandra_Window_Interval() {
		      this.hashCode = -1;
		   }
	   
	   public Form_Cassandra_Window_Interval(EntityDataSet parentDataSet) {
			   this.parentDataSet = parentDataSet;
			   this.hashCode = -1;
		}


	/**
	 * Copies the three column values from entity but not its formIdBean, so the copy has no
	 * resolved Form until updateRelations runs on it against the new data set.
	 */
	public Form_Cassandra_Window_Interval(EntityDataSet parentDataSet, Form_Cassandra_Window_Interval entity) {
			   this.parentDataSet = parentDataSet;
			   this.hashCode = -1;
			   this.formId = entity.getFormId();
			   this.feature = entity.getFeature();
			   this.windowInterval = entity.getWindowInterval();
		}

		/**
		 * Immutable value key over the two primary-key columns, with its hash fixed at
		 * construction; two keys are equal exactly when both formId and feature match.
		 */
		public static class FormCassandraWindowIntervalEntityKey implements Entity.EntityKey{
	   
	      private final int hashcode;
	      private final long formId;
	   
	   
	      private final int feature;
	   
	      /**
	       * Varargs form used by getPrimaryKey: it expects exactly two non-null values in
	       * pkColumns order, a Long then an Integer. Any other count throws RuntimeException, a
	       * wrong type fails in the cast, and a null fails when unboxed into the primitive field.
	       */
	      protected FormCassandraWindowIntervalEntityKey(Object... pkColArray) {
	         if (pkColArray.length != 2) {
	            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	         } else {
	            this.formId = (Long)pkColArray[0];
	            this.feature = (Integer)pkColArray[1];
	         
	            // Starts at -1 and adds both field hashes, the same formula the entity's own
	            // hashCode uses, so an entity and its key agree; for formId 5 and feature 2 this
	            // gives -1 + 5 + 2 = 6. Int addition wraps on overflow.
	            int hashValue = -1;
	            hashValue += Long.hashCode(this.formId);
	            hashValue += Integer.hashCode(this.feature);
	            this.hashcode = hashValue;
	         }
	      }
	   
	      /**
	       * Direct form for callers holding primitive values, so no count or null checks are
	       * needed.
	       */
	      public FormCassandraWindowIntervalEntityKey(long formId, int feature) {
	         this.formId = formId;
	         this.feature = feature;
	           
	         int hashValue = -1;
	         hashValue += Long.hashCode(this.formId);
	         hashValue += Integer.hashCode(this.feature);
	         this.hashcode = hashValue;
	      }
	   
	      /**
	       * Compares the primitive fields directly, so no null handling is needed beyond the
	       * argument itself.
	       */
	      public boolean equals(Object object) {
	         if (object == null) {
	            return false;
	         } else if (this == object) {
	            return true;
	         }
	   
	         if (!(object instanceof FormCassandraWindowIntervalEntityKey)) {
	            return false;
	         }
	         FormCassandraWindowIntervalEntityKey passedEntityKey = (FormCassandraWindowIntervalEntityKey)object;
	         if (this.formId != passedEntityKey.formId) {
	            return false;
	         }
	         if (this.feature != passedEntityKey.feature) {
	            return false;
	         }
	         return true;
	      }
	   
	      public int hashCode() {
	         return this.hashcode;
	      }
	   
	      /**
	       * Renders the key as [formId,feature], for example [5,2].
	       */
	      public String toString() {
	         StringBuilder sb = new StringBuilder();
	         String leftBrace = "[";
	         String rightBrace = "]";
	         String comma = ",";
	         sb.append(leftBrace);
	         sb.append(this.formId);
	         sb.append(comma);
	         sb.append(this.feature);
	         sb.append(rightBrace);
	         return sb.toString();
	      }
	   }
	   
	   /**
	    * Builds a value copy bound to the given data set through the copy constructor.
	    */
	   public Entity getCopy(EntityDataSet parentDataSet) {
	      return new Form_Cassandra_Window_Interval(parentDataSet, this);
	   }
	   
	   /**
	    * Table name that both update overloads check incoming rows against and that toString
	    * prints first.
	    */
	   public String getTableNameInDataBase() {
	      return "Form_Cassandra_Window_Interval";
	   }
	   
	   public EntityDataSet getParentDataSet() {
	      return this.parentDataSet;
	   }
	   
	   public void setParentDataSet(EntityDataSet parentDataSet) {
	      this.parentDataSet = parentDataSet;
	   }
	   
	   /**
	    * Packs the key fields in pkColumns order for the varargs key constructor; both fields must
	    * be set, since that constructor unboxes them.
	    */
	   public Entity.EntityKey getPrimaryKey() {
	      Object[] pkValues = new Object[]{this.formId,this.feature};
	      return new FormCassandraWindowIntervalEntityKey(pkValues);
	   }
	   
	   /**
	    * Carries only the two key columns, enough to identify the row in its table but not to set
	    * WINDOW_INTERVAL.
	    */
	   public Row getRowWithPK() {
	      Row row = new Row("Form_Cassandra_Window_Interval");
	      row.set("FORM_ID", this.formId);
	      row.set("FEATURE", this.feature);
	      return row;
	   }
	   
	   /**
	    * ANDs an operator-0 criterion on FORM_ID with one on FEATURE, so the criteria select the
	    * row whose key matches this entity's formId and feature.
	    */
	   public Criteria getPrimaryKeyCriteria() {
	      Criteria pkCriteria = null;
	      Predicate[] pkPredicates = new Predicate[2];
	      Column FORM_IDColumn = new Column("Form_Cassandra_Window_Interval", "FORM_ID");
	      pkCriteria = new Criteria(FORM_IDColumn, this.formId, 0);
	      Column FEATUREColumn = new Column("Form_Cassandra_Window_Interval", "FEATURE");
	      pkCriteria = pkCriteria.and(new Criteria(FEATUREColumn, this.feature, 0));
	      return pkCriteria;
	   }

	   /**
	    * Key column names in the same order as the key constructor's arguments and getRowWithPK.
	    * getPKColumnDetails hands out this shared array, so callers must not modify it.
	    */
	   private static  String[] pkColumns  = {"FORM_ID","FEATURE"};
	   /**
	    * Columns are boxed so that an unset column is null; equals and serialization both treat
	    * null as a distinct value.
	    */
	   private Long formId;
	   private Integer feature;
	   private Long windowInterval;
	   /**
	    * The Form this row points to through FORM_ID; it is set only by updateRelations or
	    * setFormIdBean, and update, equals, hashCode and serialization never touch it.
	    */
	   private Form formIdBean;
	   
	   public static String[] getPKColumnDetails() {
	      return pkColumns;
	   }
	   
	   /**
	    * Returns true only if every given name is one of the two key columns. A subset such as
	    * just FORM_ID counts, and a call with no names returns true.
	    */
	   public static boolean isPrimaryKey(String... keys) {
	      for(int i=0;i<keys.length;i++){
	        if(!ArrayUtils.contains(pkColumns, keys[i])){
	        	return false;
	        }
	    }
	    return true;   	 
	   }
	   
	   /**
	    * Maps a column name to its boxed value; an unknown name also yields null, so a null result
	    * cannot tell an unknown column from an unset one.
	    */
	   public Object get(String columnName) {
	      if ("FORM_ID".equals(columnName)) {
	         return this.getFormId();
	      } else if ("FEATURE".equals(columnName)) {
	         return this.getFeature();
	      } else {
	         return "WINDOW_INTERVAL".equals(columnName) ? this.getWindowInterval() : null;
	      }
	   }
	   
	   public void setFormId(Long formId) {
	      this.formId = formId;
	   }
	   
	   public Long getFormId() {
	      return this.formId;
	   }
	   
	   public void setFeature(Integer feature) {
	      this.feature = feature;
	   }
	   
	   public Integer getFeature() {
	      return this.feature;
	   }
	   
	   public void setWindowInterval(Long windowInterval) {
	      this.windowInterval = windowInterval;
	   }
	   
	   public Long getWindowInterval() {
	      return this.windowInterval;
	   }
	   
	   public void setFormIdBean(Form formIdBean) {
	      this.formIdBean = formIdBean;
	   }
	   
	   public Form getFormIdBean() {
	      return this.formIdBean;
	   }
	   
	   /**
	    * Matches an entity only when both the formIdEqual and featureEqual predicates hold, the
	    * in-memory counterpart of getPrimaryKeyCriteria.
	    */
	   public static Predicate getPKPredicate(Long formId, Integer feature) {
	      return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId), featureEqual(feature)});
	   }
	   
	   /**
	    * A null row is ignored and leaves the entity unchanged, and a row from another table is
	    * rejected before any field changes. Unlike the EntityRow overload, all three columns are
	    * copied unconditionally.
	    */
	   public void update(Row row) throws DataAccessException, IllegalArgumentException {
	      if (row == null) {
	         ;
	      } else if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
	         throw new IllegalArgumentException("Tablenames do not match");
	      } else {
	         this.setFormId((Long)row.get("FORM_ID"));
	         this.setFeature((Integer)row.get("FEATURE"));
	         this.setWindowInterval((Long)row.get("WINDOW_INTERVAL"));
	      }
	   }
	   
	   /**
	    * Positions 0, 1 and 2 stand for FORM_ID, FEATURE and WINDOW_INTERVAL. When the row holds
	    * every column, all three are copied. Otherwise only the columns marked present are copied,
	    * so a partial row leaves the other fields as they were.
	    */
	   public void update(EntityRow row) throws SQLException {
	      if (row != null) {
	         if (!row.getTableName().equals(this.getTableNameInDataBase())) {
	            throw new IllegalArgumentException("Table names do not match");
	         } else if (row.allColumnValuesPresent()) {
	            this.setFormId((Long)row.get(0));
	         
	            this.setFeature((Integer)row.get(1));
	            this.setWindowInterval((Long)row.get(2));
	         } else {
	            if (row.isColumnValuePresent(0)) {
	               this.setFormId((Long)row.get(0));
	            }
	         
	            if (row.isColumnValuePresent(1)) {
	               this.setFeature((Integer)row.get(1));
	            }
	            if (row.isColumnValuePresent(2)) {
	               this.setWindowInterval((Long)row.get(2));
	            }
	         }
	      }
	   }
	   
	   /**
	    * Resolves the Form named by formId, using Form's primary key when FORM_ID is that key and
	    * a predicate search otherwise. A null formId or no match leaves formIdBean unchanged. A
	    * match is stored and registered in the parent data set's relation index under FORM_ID.
	    */
	   public void updateRelations() {
	      Form formCassandraWindowIntervalFk1Entity = null;
	      Form.FormEntityKey formCassandraWindowIntervalFk1Key = null;
	      BeanPredicate formCassandraWindowIntervalFk1Predicate = null;
	      if (this.formId != null) {
	         if (Form.isPrimaryKey("FORM_ID")) {
	            formCassandraWindowIntervalFk1Key = new Form.FormEntityKey(this.formId);
	            // The cast assumes the data set returns a Form when asked for the Form table.
	            formCassandraWindowIntervalFk1Entity = (Form)this.parentDataSet.getEntity("Form", formCassandraWindowIntervalFk1Key);
	         } else {
	            formCassandraWindowIntervalFk1Predicate = Form.formIdEqual(this.formId);
	            formCassandraWindowIntervalFk1Entity = (Form)this.parentDataSet.getEntity(formCassandraWindowIntervalFk1Predicate);
	         }
	      }
	      if (formCassandraWindowIntervalFk1Entity != null) {
	         this.setFormIdBean(formCassandraWindowIntervalFk1Entity);
	         this.parentDataSet.updateRelationIndex(formCassandraWindowIntervalFk1Entity, this, "FORM_ID");
	      }
	   }
	   
	   /**
	    * Operator codes match the predicate factories below: 0 is equal, 1 not equal, 4 to 7 the
	    * ordered comparisons, 8 in and 9 not in. Codes 2, 3 and any other code fall through to
	    * false, as does an unknown column name. Ordered comparisons cast value to the column's
	    * type, and in and not in expect a Collection.
	    */
	   public boolean evaluate(String columnName, Object value, int operator) {
	      if ("FORM_ID".equals(columnName)) {
	         switch(operator) {
	         case 0:
	            return BeanPredicateUtil.equal(this.getFormId(), value);
	         case 1:
	            return BeanPredicateUtil.notEqual(this.getFormId(), value);
	         case 2:
	         case 3:
	         default:
	            break;
	         case 4:
	            // A value of the wrong type fails here with ClassCastException instead of
	            // returning false.
	            return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long)value);
	         case 5:
	            return BeanPredicateUtil.greaterThan(this.getFormId(), (Long)value);
	         case 6:
	            return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long)value);
	         case 7:
	            return BeanPredicateUtil.lessThan(this.getFormId(), (Long)value);
	         case 8:
	            return BeanPredicateUtil.in(this.getFormId(), (Collection)value);
	         case 9:
	            return BeanPredicateUtil.notIn(this.getFormId(), (Collection)value);
	         }
	      } else if ("FEATURE".equals(columnName)) {
	         switch(operator) {
	         case 0:
	            return BeanPredicateUtil.equal(this.getFeature(), value);
	         case 1:
	            return BeanPredicateUtil.notEqual(this.getFeature(), value);
	         case 2:
	         case 3:
	         default:
	            break;
	         case 4:
	            return BeanPredicateUtil.greaterThanOrEqual(this.getFeature(), (Integer)value);
	         case 5:
	            return BeanPredicateUtil.greaterThan(this.getFeature(), (Integer)value);
	         case 6:
	            return BeanPredicateUtil.lessThanOrEqual(this.getFeature(), (Integer)value);
	         case 7:
	            return BeanPredicateUtil.lessThan(this.getFeature(), (Integer)value);
	         case 8:
	            return BeanPredicateUtil.in(this.getFeature(), (Collection)value);
	         case 9:
	            return BeanPredicateUtil.notIn(this.getFeature(), (Collection)value);
	         }
	      } else if ("WINDOW_INTERVAL".equals(columnName)) {
	         switch(operator) {
	         case 0:
	            return BeanPredicateUtil.equal(this.getWindowInterval(), value);
	         case 1:
	            return BeanPredicateUtil.notEqual(this.getWindowInterval(), value);
	         case 2:
	         case 3:
	         default:
	            break;
	         case 4:
	            return BeanPredicateUtil.greaterThanOrEqual(this.getWindowInterval(), (Long)value);
	         case 5:
	            return BeanPredicateUtil.greaterThan(this.getWindowInterval(), (Long)value);
	         case 6:
	            return BeanPredicateUtil.lessThanOrEqual(this.getWindowInterval(), (Long)value);
	         case 7:
	            return BeanPredicateUtil.lessThan(this.getWindowInterval(), (Long)value);
	         case 8:
	            return BeanPredicateUtil.in(this.getWindowInterval(), (Collection)value);
	         case 9:
	            return BeanPredicateUtil.notIn(this.getWindowInterval(), (Collection)value);
	         }
	      }
	   
	      return false;
	   }
	   
	   /**
	    * Equality is by key only: formId and feature must both match, with two nulls counting as
	    * equal, while windowInterval and formIdBean are ignored. This lines up with hashCode,
	    * which also reads only the key fields.
	    */
	   public boolean equals(Object object) {
	      if (object == null) {
	         return false;
	      } else if (this == object) {
	         return true;
	      }
	      if (!(object instanceof Form_Cassandra_Window_Interval)) {
	         return false;
	      }
	      Form_Cassandra_Window_Interval passedForm_Cassandra_Window_Interval = (Form_Cassandra_Window_Interval)object;
	      boolean isPassedFormIdNull = passedForm_Cassandra_Window_Interval.getFormId() == null;
	      boolean isThisFormIdNull = this.formId == null;
	      if (!isPassedFormIdNull && !isThisFormIdNull) {
	         if (!passedForm_Cassandra_Window_Interval.getFormId().equals(this.formId)) {
	            return false;
	         }
	      } else if (isPassedFormIdNull != isThisFormIdNull) {
	         return false;
	      }
	      boolean isPassedFeatureNull = passedForm_Cassandra_Window_Interval.getFeature() == null;
	      boolean isThisFeatureNull = this.feature == null;
	      if (!isPassedFeatureNull && !isThisFeatureNull) {
	         if (!passedForm_Cassandra_Window_Interval.getFeature().equals(this.feature)) {
	            return false;
	         }
	      } else if (isPassedFeatureNull != isThisFeatureNull) {
	         return false;
	      }
	   
	      return true;
	   }
	   
	   /**
	    * Computed while the cache still holds -1: each non-null key field's hash is added to the
	    * starting -1. With formId 5 and feature 2 the result is 6, the same as the nested key
	    * class gives for those values.
	    */
	   public int hashCode() {
	      if (this.hashCode == -1) {
	         if (this.formId != null) {
	            this.hashCode += this.formId.hashCode();
	         }
	         if (this.feature != null) {
	            this.hashCode += this.feature.hashCode();
	         }
	      }
	   
	      return this.hashCode;
	   }
	   
	   /**
	    * Produces the table name followed by a body such as
	    * ={FORM_ID=5,FEATURE=2,WINDOW_INTERVAL=60}, with unset fields printed as null.
	    */
	   public String toString() {
	      String equal = "=";
	      String comma = ",";
	      StringBuilder sb = new StringBuilder();
	      sb.append(this.getTableNameInDataBase());
	      sb.append("=");
	      sb.append("{");
	      sb.append("FORM_ID");
	      sb.append("=");
	      sb.append(this.getFormId());
	      sb.append(",");
	      sb.append("FEATURE");
	      sb.append("=");
	      sb.append(this.getFeature());
	      sb.append(",");
	      sb.append("WINDOW_INTERVAL");
	      sb.append("=");
	      sb.append(this.getWindowInterval());
	      sb.append("}");
	      return sb.toString();
	   }
	   
	   /**
	    * Writes the three fields in a fixed order, each as a flag byte followed by the value only
	    * when the field is non-null. readExternal must read in the same order and with the same
	    * widths: long for formId and windowInterval, int for feature.
	    */
	   public void writeExternal(ObjectOutput out) throws IOException {
	      if (this.formId == null) {
	         out.writeByte(112);
	      } else {
	         out.writeByte(115);
	         out.writeLong(this.formId);
	      }
	   
	      if (this.feature == null) {
	         out.writeByte(112);
	      } else {
	         out.writeByte(115);
	         out.writeInt(this.feature);
	      }
	      if (this.windowInterval == null) {
	         out.writeByte(112);
	      } else {
	         out.writeByte(115);
	         out.writeLong(this.windowInterval);
	      }
	   }
	   
	   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	      // Only the null-marker flag skips the value; any other byte means a value follows, so
	      // the flags must be the ones writeExternal emits.
	      byte formIdflag = in.readByte();
	      if (formIdflag != 112) {
	         this.formId = in.readLong();
	      }
	   
	      byte featureflag = in.readByte();
	      if (featureflag != 112) {
	         this.feature = in.readInt();
	      }
	   
	      byte windowIntervalflag = in.readByte();
	      if (windowIntervalflag != 112) {
	         this.windowInterval = in.readLong();
	      }
	   
	   }
	   
	   /**
	    * Each factory below wraps this table, one column, one value and one of the operator codes
	    * that evaluate handles into a BeanPredicate. The In and NotIn forms take a list, which
	    * evaluate treats as a Collection.
	    */
	   public static BeanPredicate formIdEqual(Long formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 0);
	   }
	   
	   public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 4);
	   }
	   
	   public static BeanPredicate formIdGreaterThan(Long formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 5);
	   }
	   
	   public static BeanPredicate formIdIn(List<Long> formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 8);
	   }
	   
	   public static BeanPredicate formIdLessThanOrEqual(Long formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 6);
	   }
	   
	   public static BeanPredicate formIdLessThan(Long formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 7);
	   }
	   
	   public static BeanPredicate formIdNotEqual(Long formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 1);
	   }
	   
	   public static BeanPredicate formIdNotIn(List<Long> formId) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", formId, 9);
	   }
	   
	   public static BeanPredicate featureEqual(Integer feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 0);
	   }
	   
	   public static BeanPredicate featureGreaterThanOrEqual(Integer feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 4);
	   }
	   
	   public static BeanPredicate featureGreaterThan(Integer feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 5);
	   }
	   
	   public static BeanPredicate featureIn(List<Integer> feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 8);
	   }
	   
	   public static BeanPredicate featureLessThanOrEqual(Integer feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 6);
	   }
	   
	   public static BeanPredicate featureLessThan(Integer feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 7);
	   }
	   
	   public static BeanPredicate featureNotEqual(Integer feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 1);
	   }
	   
	   public static BeanPredicate featureNotIn(List<Integer> feature) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", feature, 9);
	   }
	   
	   /**
	    * The windowInterval predicates work the same way on the non-key column, so unlike the key
	    * predicates they can match many rows.
	    */
	   public static BeanPredicate windowIntervalEqual(Long windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 0);
	   }
	   
	   public static BeanPredicate windowIntervalGreaterThanOrEqual(Long windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 4);
	   }
	   
	   public static BeanPredicate windowIntervalGreaterThan(Long windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 5);
	   }
	   
	   public static BeanPredicate windowIntervalIn(List<Long> windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 8);
	   }
	   
	   public static BeanPredicate windowIntervalLessThanOrEqual(Long windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 6);
	   }
	   
	   public static BeanPredicate windowIntervalLessThan(Long windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 7);
	   }
	   
	   public static BeanPredicate windowIntervalNotEqual(Long windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 1);
	   }
	   
	   public static BeanPredicate windowIntervalNotIn(List<Long> windowInterval) {
	      return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", windowInterval, 9);
	   }
	   
	   /**
	    * Form is the base table and this table the referenced one, both matched on FORM_ID, with
	    * joinType passed through unchanged.
	    */
	   public static Join getFormIdJoin(int joinType) {
	      String[] baseColumns = new String[]{"FORM_ID"};
	      String[] refColumns = new String[]{"FORM_ID"};
	      return new Join("Form", "Form_Cassandra_Window_Interval", baseColumns, refColumns, joinType);
	   }
	   
	   /**
	    * Same column pair with the roles swapped: this table becomes the base and Form the
	    * referenced table.
	    */
	   public static Join getReversedFormIdJoin(int joinType) {
	      String[] refColumns = new String[]{"FORM_ID"};
	      String[] baseColumns = new String[]{"FORM_ID"};
	      return new Join("Form_Cassandra_Window_Interval", "Form", baseColumns, refColumns, joinType);
	   }
	   
	   /**
	    * A null or empty alias leaves that table unaliased; baseTableAlias applies to Form and
	    * refTableAlias to this table.
	    */
	   public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	      String[] baseColumns = new String[]{"FORM_ID"};
	      String[] refColumns = new String[]{"FORM_ID"};
	      Table baseTable = null;
	      Table refTable = null;
	      if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
	         baseTable = new Table("Form", baseTableAlias);
	      } else {
	         baseTable = new Table("Form");
	      }
	   
	      if (refTableAlias != null && !refTableAlias.isEmpty()) {
	         refTable = new Table("Form_Cassandra_Window_Interval", refTableAlias);
	      } else {
	         refTable = new Table("Form_Cassandra_Window_Interval");
	      }
	   
	      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	   }
	   
	   /**
	    * Here baseTableAlias applies to this table and refTableAlias to Form, following the
	    * swapped roles; empty or null aliases again leave the table unaliased.
	    */
	   public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	      String[] refColumns = new String[]{"FORM_ID"};
	      String[] baseColumns = new String[]{"FORM_ID"};
	      Table refTable = null;
	      Table baseTable = null;
	      if (refTableAlias != null && !refTableAlias.isEmpty()) {
	         refTable = new Table("Form", refTableAlias);
	      } else {
	         refTable = new Table("Form");
	      }
	   
	      if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
	         baseTable = new Table("Form_Cassandra_Window_Interval", baseTableAlias);
	      } else {
	         baseTable = new Table("Form_Cassandra_Window_Interval");
	      }
	   
	      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	   }
	}
