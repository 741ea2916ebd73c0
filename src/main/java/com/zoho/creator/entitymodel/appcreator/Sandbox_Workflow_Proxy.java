/*
 * Represents one row of the Sandbox_Workflow_Proxy table as an in-memory entity with four columns
 * and a foreign key from APPLICATION_ID to WebApplication. Values arrive through update(Row) or
 * update(EntityRow) and leave through get, toString and writeExternal. Once parentDataSet is set,
 * updateRelations resolves APPLICATION_ID to a WebApplication bean and registers the link with
 * that data set. Static factories build BeanPredicate and Join objects, and evaluate applies the
 * same numeric operator codes to this instance in memory. Identity (equals, hashCode,
 * getPrimaryKey, the PK row and criteria) rests on PROXY_ID alone.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Sandbox_Workflow_Proxy implements Entity, Externalizable {

   static final long serialVersionUID = 1589167866L;
   /**
    * Cached hash; -1 means not yet computed, and hashCode() only fills it in while it still holds
    * -1.
    */
   private int hashCode = -1;
   /**
    * Data set this entity belongs to; updateRelations looks up the WebApplication here, and it is
    * not written by writeExternal.
    */
   private EntityDataSet parentDataSet;

   /**
    * Public no-arg constructor, which Externalizable needs to rebuild an instance before
    * readExternal; parentDataSet stays null until setParentDataSet is called.
    */
   public Sandbox_Workflow_Proxy() {
      this.hashCode = -1;
   }

   public Sandbox_Workflow_Proxy(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }

   /**
    * Copies the four column values from e and attaches the copy to the given data set;
    * applicationIdBean is not copied, so call updateRelations on the copy to resolve it again.
    */
   public Sandbox_Workflow_Proxy(EntityDataSet parentDataSet, Sandbox_Workflow_Proxy e) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.proxyId = e.getProxyId();
      this.applicationId = e.getApplicationId();
      this.workflowType = e.getWorkflowType();
      this.isDisabled = e.getIsDisabled();
   }

   public Entity getCopy(EntityDataSet parentDataSet) {
      return new Sandbox_Workflow_Proxy(parentDataSet, this);
   }

   public String getTableNameInDataBase() {
      return "Sandbox_Workflow_Proxy";
   }

   public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
   }

   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }

   /**
    * Wraps PROXY_ID in an EntityKey; updateRelations uses the same kind of key for lookups in the
    * data set.
    */
   public EntityKey getPrimaryKey() {
      Object pkValue = this.proxyId;
      return new com.zoho.creator.entitymodel.EntityKey(pkValue);
   }

   public Row getRowWithPK() {
      Row row = new Row("Sandbox_Workflow_Proxy");
      row.set("PROXY_ID", this.proxyId);
      return row;
   }

   /**
    * Builds a criteria that matches PROXY_ID against this entity's proxyId, for use in queries
    * against the table.
    */
   public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria = null;
      Column proxyIdColumn = new Column("Sandbox_Workflow_Proxy", "PROXY_ID");
      pkCriteria = new Criteria(proxyIdColumn, this.proxyId, 0);
      return pkCriteria;
   }

   /**
    * Only PROXY_ID is a key column; isPrimaryKey and getPKColumnDetails both read this array.
    */
   private static String[] pkColumns = new String[]{"PROXY_ID"};
   private Long proxyId;
   private Long applicationId;
   private Integer workflowType;
   private Boolean isDisabled;
   /**
    * Resolved WebApplication for applicationId; it is set only by updateRelations or
    * setApplicationIdBean and is never serialized.
    */
   private WebApplication applicationIdBean;


   public static String[] getPKColumnDetails() {
      return pkColumns;
   }

   /**
    * Returns true only if every given name is in pkColumns, so isPrimaryKey("PROXY_ID") is true
    * and isPrimaryKey("PROXY_ID", "APPLICATION_ID") is false; with no arguments the loop never
    * runs and the result is true.
    */
   public static boolean isPrimaryKey(String ... keys) {
      for(int i = 0; i < keys.length; ++i) {
         if(!ArrayUtils.contains(pkColumns, keys[i])) {
            return false;
         }
      }

      return true;
   }

   /**
    * Looks up a value by database column name; any other name, including a differently cased one,
    * returns null.
    */
   public Object get(String columnName) {
      return "PROXY_ID".equals(columnName)?this.getProxyId():("APPLICATION_ID".equals(columnName)?this.getApplicationId():("WORKFLOW_TYPE".equals(columnName)?this.getWorkflowType():("IS_DISABLED".equals(columnName)?this.getIsDisabled():null)));
   }

   public void setProxyId(Long proxyId) {
      this.proxyId = proxyId;
   }

   public Long getProxyId() {
      return this.proxyId;
   }

   public void setApplicationId(Long applicationId) {
      this.applicationId = applicationId;
   }

   public Long getApplicationId() {
      return this.applicationId;
   }

   public void setWorkflowType(Integer workflowType) {
      this.workflowType = workflowType;
   }

   public Integer getWorkflowType() {
      return this.workflowType;
   }

   public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
   }

   public Boolean getIsDisabled() {
      return this.isDisabled;
   }

   public void setApplicationIdBean(WebApplication applicationIdBean) {
      this.applicationIdBean = applicationIdBean;
   }

   public WebApplication getApplicationIdBean() {
      return this.applicationIdBean;
   }

   /**
    * Wraps the single PROXY_ID equality predicate in an all-of predicate, so it is true exactly
    * when that one predicate is.
    */
   public static Predicate getPKPredicate(Long proxyId) {
      return PredicateUtils.allPredicate(new Predicate[]{proxyIdEqual(proxyId)});
   }

   /**
    * A null row is ignored; otherwise all four columns are overwritten, so a column that is null
    * in the row becomes null here.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
      if(row != null) {
         String tableName = row.getOriginalTableName();
         // Compares the row's original table name, so a row from another table throws
         // IllegalArgumentException before any field changes.
         if(!tableName.equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
         } else {
            // Each cast throws ClassCastException if the row holds a value of another type for
            // that column.
            this.setProxyId((Long)row.get("PROXY_ID"));
            this.setApplicationId((Long)row.get("APPLICATION_ID"));
            this.setWorkflowType((Integer)row.get("WORKFLOW_TYPE"));
            this.setIsDisabled((Boolean)row.get("IS_DISABLED"));
         }
      }
   }

   /**
    * Reads columns by position: 0 is PROXY_ID, 1 APPLICATION_ID, 2 WORKFLOW_TYPE and 3
    * IS_DISABLED, the same order get and toString use.
    */
   public void update(EntityRow row) throws SQLException {
      if(row != null) {
         String tableName = row.getTableName();
         if(!tableName.equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
         } else if(row.allColumnValuesPresent()) {
            this.setProxyId((Long)row.get(0));
            this.setApplicationId((Long)row.get(1));
            this.setWorkflowType((Integer)row.get(2));
            this.setIsDisabled((Boolean)row.get(3));
         } else {
            if(row.isColumnValuePresent(0)) {
               this.setProxyId((Long)row.get(0));
            }

            if(row.isColumnValuePresent(1)) {
               this.setApplicationId((Long)row.get(1));
            }

            if(row.isColumnValuePresent(2)) {
               this.setWorkflowType((Integer)row.get(2));
            }

            if(row.isColumnValuePresent(3)) {
               this.setIsDisabled((Boolean)row.get(3));
            }

         }
      }
   }

   /**
    * Needs parentDataSet to be set whenever applicationId is non-null, since the lookup goes
    * through it.
    */
   public void updateRelations() {
      WebApplication sandboxWorkflowProxyFkEntity = null;
      EntityKey key;
      if(this.applicationId != null) {
         // If WebApplication's own key is APPLICATION_ID, a direct key lookup is used; otherwise
         // the data set is searched with an equality predicate on that column.
         if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
            key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
            sandboxWorkflowProxyFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
         } else {
            BeanPredicate sandboxWorkflowProxyFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
            sandboxWorkflowProxyFkEntity = (WebApplication)this.parentDataSet.getEntity(sandboxWorkflowProxyFkPredicate);
         }
      }

      // When nothing is found, or applicationId is null, applicationIdBean keeps its previous
      // value instead of being cleared.
      if(sandboxWorkflowProxyFkEntity != null) {
         this.setApplicationIdBean(sandboxWorkflowProxyFkEntity);
         // Records this entity under the WebApplication in the data set's relation index for
         // APPLICATION_ID.
         this.parentDataSet.updateRelationIndex(sandboxWorkflowProxyFkEntity, this, "APPLICATION_ID");
      }

   }

   /**
    * Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater or
    * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, an unknown column,
    * or an ordering code on IS_DISABLED falls through to false. Ordering codes cast the value, so
    * evaluate("WORKFLOW_TYPE", 3L, 5) throws ClassCastException because a Long is not an Integer,
    * while codes 8 and 9 expect a Collection.
    */
   public boolean evaluate(String columnName, Object value, int operator) {
      if("PROXY_ID".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getProxyId(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getProxyId(), value);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getProxyId(), (Long)value);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getProxyId(), (Long)value);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getProxyId(), (Long)value);
         case 7:
            return BeanPredicateUtil.lessThan(this.getProxyId(), (Long)value);
         case 8:
            return BeanPredicateUtil.in(this.getProxyId(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getProxyId(), (Collection)value);
         }
      } else if("APPLICATION_ID".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getApplicationId(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
         case 7:
            return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
         case 8:
            return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
         }
      } else if("WORKFLOW_TYPE".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getWorkflowType(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getWorkflowType(), value);
         case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowType(), (Integer)value);
         case 5:
            return BeanPredicateUtil.greaterThan(this.getWorkflowType(), (Integer)value);
         case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowType(), (Integer)value);
         case 7:
            return BeanPredicateUtil.lessThan(this.getWorkflowType(), (Integer)value);
         case 8:
            return BeanPredicateUtil.in(this.getWorkflowType(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getWorkflowType(), (Collection)value);
         }
      } else if("IS_DISABLED".equals(columnName)) {
         switch(operator) {
         case 0:
            return BeanPredicateUtil.equal(this.getIsDisabled(), value);
         case 1:
            return BeanPredicateUtil.notEqual(this.getIsDisabled(), value);
         case 8:
            return BeanPredicateUtil.in(this.getIsDisabled(), (Collection)value);
         case 9:
            return BeanPredicateUtil.notIn(this.getIsDisabled(), (Collection)value);
         }
      }

      return false;
   }

   /**
    * Equality uses PROXY_ID only: two instances with the same id are equal even if other columns
    * differ, and two instances whose ids are both null are equal.
    */
   public boolean equals(Object object) {
      if(object == null) {
         return false;
      } else if(this == object) {
         return true;
      } else if(!(object instanceof Sandbox_Workflow_Proxy)) {
         return false;
      } else {
         Sandbox_Workflow_Proxy passedSandbox_Workflow_Proxy = (Sandbox_Workflow_Proxy)object;
         boolean isPassedProxyIdNull = passedSandbox_Workflow_Proxy.getProxyId() == null;
         boolean isThisProxyIdNull = this.proxyId == null;
         // When exactly one id is null the else branch returns false; when both are null neither
         // branch fires and the result is true.
         if(!isPassedProxyIdNull && !isThisProxyIdNull) {
            if(!passedSandbox_Workflow_Proxy.getProxyId().equals(this.proxyId)) {
               return false;
            }
         } else if(isPassedProxyIdNull != isThisProxyIdNull) {
            return false;
         }

         return true;
      }
   }

   /**
    * Result is proxyId.hashCode() - 1, so an id of 42L gives 41; with a null id it is -1. Once a
    * value other than -1 is stored it is returned as is, so a later setProxyId does not change it;
    * an id of 0L gives -1 and is simply recomputed on each call.
    */
   public int hashCode() {
      if(this.hashCode == -1 && this.proxyId != null) {
         this.hashCode += this.proxyId.hashCode();
      }

      return this.hashCode;
   }

   /**
    * For an entity with id 7 and no other values this yields
    * Sandbox_Workflow_Proxy={PROXY_ID=7,APPLICATION_ID=null,WORKFLOW_TYPE=null,IS_DISABLED=null}.
    */
   public String toString() {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("PROXY_ID");
      sb.append(equal);
      sb.append(this.getProxyId());
      sb.append(comma);
      sb.append("APPLICATION_ID");
      sb.append(equal);
      sb.append(this.getApplicationId());
      sb.append(comma);
      sb.append("WORKFLOW_TYPE");
      sb.append(equal);
      sb.append(this.getWorkflowType());
      sb.append(comma);
      sb.append("IS_DISABLED");
      sb.append(equal);
      sb.append(this.getIsDisabled());
      sb.append("}");
      return sb.toString();
   }

   // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
   public void writeExternal(ObjectOutput out) throws IOException {
      // Fields are written in the fixed order PROXY_ID, APPLICATION_ID, WORKFLOW_TYPE,
      // IS_DISABLED, which readExternal must follow. With id 7 and the rest null the stream holds
      // 115, eight bytes of the long, then 112 three times: 12 bytes in all.
      if(this.proxyId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.proxyId.longValue());
      }

      if(this.applicationId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.applicationId.longValue());
      }

      if(this.workflowType == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeInt(this.workflowType.intValue());
      }

      if(this.isDisabled == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeBoolean(this.isDisabled.booleanValue());
      }

   }

   /**
    * Any marker other than 112 is taken to mean a value follows. On a null marker the field is
    * left alone, which yields null on an instance built by the no-arg constructor; parentDataSet
    * and applicationIdBean stay unset after reading.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      if(in.readByte() != 112) {
         this.proxyId = Long.valueOf(in.readLong());
      }

      if(in.readByte() != 112) {
         this.applicationId = Long.valueOf(in.readLong());
      }

      if(in.readByte() != 112) {
         this.workflowType = Integer.valueOf(in.readInt());
      }

      if(in.readByte() != 112) {
         this.isDisabled = Boolean.valueOf(in.readBoolean());
      }

   }

   /**
    * Each factory below names the table, column, value and an operator code; the codes are the
    * same ones evaluate handles, so proxyIdEqual(5L) has code 0.
    */
   public static BeanPredicate proxyIdEqual(Long proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 0);
      return predicate;
   }

   public static BeanPredicate proxyIdGreaterThanOrEqual(Long proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 4);
      return predicate;
   }

   public static BeanPredicate proxyIdGreaterThan(Long proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 5);
      return predicate;
   }

   /**
    * The in and not-in factories take a list, which evaluate reads as a Collection for codes 8 and
    * 9.
    */
   public static BeanPredicate proxyIdIn(List<Long> proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 8);
      return predicate;
   }

   public static BeanPredicate proxyIdLessThanOrEqual(Long proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 6);
      return predicate;
   }

   public static BeanPredicate proxyIdLessThan(Long proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 7);
      return predicate;
   }

   public static BeanPredicate proxyIdNotEqual(Long proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 1);
      return predicate;
   }

   public static BeanPredicate proxyIdNotIn(List<Long> proxyId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "PROXY_ID", proxyId, 9);
      return predicate;
   }

   /**
    * Predicates on APPLICATION_ID; they are on this table's column, not on WebApplication's.
    */
   public static BeanPredicate applicationIdEqual(Long applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 0);
      return predicate;
   }

   public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 4);
      return predicate;
   }

   public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 5);
      return predicate;
   }

   public static BeanPredicate applicationIdIn(List<Long> applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 8);
      return predicate;
   }

   public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 6);
      return predicate;
   }

   public static BeanPredicate applicationIdLessThan(Long applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 7);
      return predicate;
   }

   public static BeanPredicate applicationIdNotEqual(Long applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 1);
      return predicate;
   }

   public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "APPLICATION_ID", applicationId, 9);
      return predicate;
   }

   public static BeanPredicate workflowTypeEqual(Integer workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 0);
      return predicate;
   }

   public static BeanPredicate workflowTypeGreaterThanOrEqual(Integer workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 4);
      return predicate;
   }

   public static BeanPredicate workflowTypeGreaterThan(Integer workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 5);
      return predicate;
   }

   public static BeanPredicate workflowTypeIn(List<Integer> workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 8);
      return predicate;
   }

   public static BeanPredicate workflowTypeLessThanOrEqual(Integer workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 6);
      return predicate;
   }

   public static BeanPredicate workflowTypeLessThan(Integer workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 7);
      return predicate;
   }

   public static BeanPredicate workflowTypeNotEqual(Integer workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 1);
      return predicate;
   }

   public static BeanPredicate workflowTypeNotIn(List<Integer> workflowType) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE", workflowType, 9);
      return predicate;
   }

   /**
    * IS_DISABLED has only equality and membership factories, matching the codes evaluate supports
    * for that column.
    */
   public static BeanPredicate isDisabledEqual(Boolean isDisabled) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "IS_DISABLED", isDisabled, 0);
      return predicate;
   }

   public static BeanPredicate isDisabledIn(List<Boolean> isDisabled) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "IS_DISABLED", isDisabled, 8);
      return predicate;
   }

   public static BeanPredicate isDisabledNotEqual(Boolean isDisabled) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "IS_DISABLED", isDisabled, 1);
      return predicate;
   }

   public static BeanPredicate isDisabledNotIn(List<Boolean> isDisabled) {
      BeanPredicate predicate = new BeanPredicate("Sandbox_Workflow_Proxy", "IS_DISABLED", isDisabled, 9);
      return predicate;
   }

   /**
    * Joins WebApplication as the base table to Sandbox_Workflow_Proxy as the referenced table on
    * APPLICATION_ID in both; joinType is passed through to Join as given.
    */
   public static Join getApplicationIdJoin(int joinType) {
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      String[] refColumns = new String[]{"APPLICATION_ID"};
      Join join = new Join("WebApplication", "Sandbox_Workflow_Proxy", baseColumns, refColumns, joinType);
      return join;
   }

   /**
    * Same column pair with the tables swapped, so Sandbox_Workflow_Proxy is the base table and
    * WebApplication the referenced one.
    */
   public static Join getReversedApplicationIdJoin(int joinType) {
      String[] refColumns = new String[]{"APPLICATION_ID"};
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      Join join = new Join("Sandbox_Workflow_Proxy", "WebApplication", baseColumns, refColumns, joinType);
      return join;
   }

   /**
    * A null or empty alias gives an unaliased table, so getApplicationIdJoin(t, null, "") builds
    * the same tables as getApplicationIdJoin(t).
    */
   public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      String[] refColumns = new String[]{"APPLICATION_ID"};
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("WebApplication", baseTableAlias):new Table("WebApplication");
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Sandbox_Workflow_Proxy", refTableAlias):new Table("Sandbox_Workflow_Proxy");
      Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return join;
   }

   /**
    * Here baseTableAlias applies to Sandbox_Workflow_Proxy and refTableAlias to WebApplication,
    * the reverse of the non-reversed alias variant.
    */
   public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
      String[] refColumns = new String[]{"APPLICATION_ID"};
      String[] baseColumns = new String[]{"APPLICATION_ID"};
      Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("WebApplication", refTableAlias):new Table("WebApplication");
      Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Sandbox_Workflow_Proxy", baseTableAlias):new Table("Sandbox_Workflow_Proxy");
      Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      return join;
   }
}
