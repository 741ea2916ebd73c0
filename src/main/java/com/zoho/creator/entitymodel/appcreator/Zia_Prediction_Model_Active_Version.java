/*
 * Maps one row of the active-version table, which ties a model id (its only key column) to a
 * version id, onto an entity held in an EntityDataSet. Values come in through the two update
 * methods from a persistence Row or an EntityRow. They are read back through the getters, get and
 * evaluate, and go out through getRowWithPK, getPrimaryKeyCriteria and writeExternal. Once the ids
 * are set and a parent data set is attached, updateRelations resolves both ids into referenced
 * entities in that data set and registers the links. Static factories build BeanPredicate filters
 * and Join descriptions over the same column names, using the operator codes that evaluate
 * interprets.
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

/**
 * Entity for one row. Identity rests on the model id alone, so two instances with the same model
 * id count as the same entity even when their version ids differ.
 */
public class Zia_Prediction_Model_Active_Version implements Entity, Externalizable {
   static final long serialVersionUID = 1418077412;	

   /**
    * Cached hash, where -1 means not yet computed. Every constructor sets it to -1, so a copy or a
    * freshly deserialized instance computes its own.
    */
   private int hashCode = -1;
   /**
    * Data set that owns this entity; updateRelations resolves foreign keys through it, so it must
    * be set before that call whenever an id is non-null.
    */
   private EntityDataSet parentDataSet;

   /**
    * Externalizable deserialization needs a public no-argument constructor; parentDataSet stays
    * null until setParentDataSet is called.
    */
   public Zia_Prediction_Model_Active_Version() {
         this.hashCode = -1;
   }

   public Zia_Prediction_Model_Active_Version(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }


   /**
    * Copies only the two ids into an instance owned by the given data set. The resolved beans are
    * not carried over, so the copy needs its own updateRelations call to be linked.
    */
   public Zia_Prediction_Model_Active_Version(EntityDataSet parentDataSet,Zia_Prediction_Model_Active_Version source) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.ziaPredictionModelId = source.getZiaPredictionModelId();
      this.ziaPredictionModelVersionId = source.getZiaPredictionModelVersionId();
   }

   /**
    * Value key for data-set lookups by model id. Equal ids give equal keys, and the hash is fixed
    * at construction, so it never changes while the key sits in a map.
    */
   public static class ZiaPredictionModelActiveVersionEntityKey implements EntityKey {

      private final long ziaPredictionModelId;
      private final int hashCode;

      public ZiaPredictionModelActiveVersionEntityKey(long ziaPredictionModelId){
         this.ziaPredictionModelId = ziaPredictionModelId;
         this.hashCode = Long.hashCode(ziaPredictionModelId);
      }

      @Override
      public boolean equals(Object object) {
         if ( this == object ) {
            return true;
         }

         // Exact class comparison, so a key of another entity type holding the same numeric id
         // never matches.
         if ( object == null || getClass() != object.getClass() ) {
            return false;
         }

         ZiaPredictionModelActiveVersionEntityKey passedEntityKey = (ZiaPredictionModelActiveVersionEntityKey) object;

         if ( this.ziaPredictionModelId != passedEntityKey.ziaPredictionModelId ){
            return false;
         }


         return true;
      }

      @Override
      public int hashCode() {
         return this.hashCode;
      }

      @Override
      public String toString(){
         // Prints the id in brackets, so id 42 gives [42].
         return "[" + this.ziaPredictionModelId + "]";
      }
   }

   /**
    * Clones this entity into another data set; see the copy constructor for what is carried over.
    */
   public Entity getCopy(EntityDataSet parentDataSet){
      return new Zia_Prediction_Model_Active_Version(parentDataSet,this);
   }

   public String getTableNameInDataBase() {
      return "Zia_Prediction_Model_Active_Version";
   }

   public EntityDataSet getParentDataSet() {
      return parentDataSet;
   }

   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }

   /**
    * Builds a fresh key on each call. The key constructor takes a primitive long, so a null model
    * id here throws NullPointerException on unboxing.
    */
   public EntityKey getPrimaryKey() {
         return new ZiaPredictionModelActiveVersionEntityKey(this.ziaPredictionModelId);
   }

   /**
    * Row holding only the key column, which is enough to identify the record; the version id is
    * left out.
    */
   public Row getRowWithPK() {
         Row row = new Row( "Zia_Prediction_Model_Active_Version" );
         row.set("ZIA_PREDICTION_MODEL_ID", this.getZiaPredictionModelId());
         return row;
   }

   public Criteria getPrimaryKeyCriteria() {
         Criteria pkCriteria = null;
         Column ziaPredictionModelIdColumn = new Column("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID");
         // Operator code 0 is the same code that evaluate and ziaPredictionModelIdEqual use for
         // equality.
         pkCriteria = new Criteria(ziaPredictionModelIdColumn, this.getZiaPredictionModelId(), 0);

         return pkCriteria;
   }

   /**
    * Key column names; the single entry makes the key one column.
    */
   private static String[] pkColumns = {"ZIA_PREDICTION_MODEL_ID"};
   /**
    * Foreign-key values are boxed so that a missing value is null, which updateRelations, equals
    * and writeExternal each handle as a separate case.
    */
   private Long ziaPredictionModelId;
   private Long ziaPredictionModelVersionId;
   /**
    * Referenced entities resolved by updateRelations. They stay null until a match is found and
    * are neither serialized nor copied.
    */
   private Zia_Prediction_Models ziaPredictionModelIdBean;
   private Zia_Prediction_Model_Versions ziaPredictionModelVersionIdBean;

   /**
    * Returns the shared static array itself, so a caller that writes into it changes the key
    * columns that isPrimaryKey sees.
    */
   public static String[] getPKColumnDetails(){
         return pkColumns;
   }

   /**
    * True only when every name given is a key column; with no arguments the loop does not run and
    * the result is true. For example, the model id column alone gives true, but adding the version
    * id column gives false.
    */
   public static boolean isPrimaryKey(String... keys){
      for (int i=0;i< keys.length;i++){
         if (!ArrayUtils.contains(pkColumns, keys[i])){
            return false;
         }
      }
      return true;
   }


   /**
    * Looks up a value by database column name. An unknown name also yields null, so a null result
    * does not tell a missing column from an empty value.
    */
   public Object get(String columnName) {

         if("ZIA_PREDICTION_MODEL_ID".equals(columnName)) {
            return this.getZiaPredictionModelId();
         }

         if("ZIA_PREDICTION_MODEL_VERSION_ID".equals(columnName)) {
            return this.getZiaPredictionModelVersionId();
         }

      return null;
   }

   /**
    * Plain assignment: it neither clears the cached hash, which is fixed by the first hashCode
    * call made while the id is non-null, nor re-resolves the bean linked to the old id.
    */
   public void setZiaPredictionModelId(Long ziaPredictionModelId)
   {
      this.ziaPredictionModelId=ziaPredictionModelId;
   };
   public Long getZiaPredictionModelId()
   {
      return ziaPredictionModelId;
   }
   public void setZiaPredictionModelVersionId(Long ziaPredictionModelVersionId)
   {
      this.ziaPredictionModelVersionId=ziaPredictionModelVersionId;
   };
   public Long getZiaPredictionModelVersionId()
   {
      return ziaPredictionModelVersionId;
   }

   public void setZiaPredictionModelIdBean( Zia_Prediction_Models ziaPredictionModelIdBean){
      this.ziaPredictionModelIdBean = ziaPredictionModelIdBean;
   }

   public Zia_Prediction_Models getZiaPredictionModelIdBean(){
      return this.ziaPredictionModelIdBean;
   }
   public void setZiaPredictionModelVersionIdBean( Zia_Prediction_Model_Versions ziaPredictionModelVersionIdBean){
      this.ziaPredictionModelVersionIdBean = ziaPredictionModelVersionIdBean;
   }

   public Zia_Prediction_Model_Versions getZiaPredictionModelVersionIdBean(){
      return this.ziaPredictionModelVersionIdBean;
   }


   /**
    * Wraps the single key condition in allPredicate, which matches only when every member matches;
    * with one member it behaves as the equality predicate alone.
    */
   public static Predicate getPKPredicate(Long ziaPredictionModelId){

      return PredicateUtils.allPredicate(new Predicate[]{Zia_Prediction_Model_Active_Version.ziaPredictionModelIdEqual(ziaPredictionModelId)});
   }
   /**
    * Copies both columns by name. A null row is ignored, a row from another table throws, and each
    * value is cast to Long, so a column of another type throws ClassCastException.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
      if(row == null){
         return;
      }

      if( !row.getOriginalTableName().equals(this.getTableNameInDataBase())){
         throw new IllegalArgumentException("Tablenames do not match");
      }



      {
         Long ziaPredictionModelId = (Long)row.get("ZIA_PREDICTION_MODEL_ID");
         this.setZiaPredictionModelId(ziaPredictionModelId);
      }
      {
         Long ziaPredictionModelVersionId = (Long)row.get("ZIA_PREDICTION_MODEL_VERSION_ID");
         this.setZiaPredictionModelVersionId(ziaPredictionModelVersionId);
      }
   }

   /**
    * Positional variant where index 0 is the model id and index 1 the version id, the same order
    * used by toString and writeExternal.
    */
   public void update(EntityRow row) throws SQLException {
      if(row == null){
         return;
      }

      if( !row.getTableName().equals(this.getTableNameInDataBase())){
         throw new IllegalArgumentException("Table names do not match");
      }

		// When every column is present, both fields are assigned. Otherwise only the present
		// columns are written and the rest keep their current values, which allows partial
		// updates.
		if (row.allColumnValuesPresent()) {

         this.setZiaPredictionModelId((Long)row.get(0));
         this.setZiaPredictionModelVersionId((Long)row.get(1));
		}
		else {
         if (row.isColumnValuePresent(0)) {
            this.setZiaPredictionModelId((Long)row.get(0));
         }
         if (row.isColumnValuePresent(1)) {
            this.setZiaPredictionModelVersionId((Long)row.get(1));
         }
		}
   }

   /**
    * For each non-null id, finds the referenced entity inside parentDataSet, stores it as the bean
    * and records the link in the data set's relation index. An id with no match leaves the earlier
    * bean in place.
    */
   public void updateRelations(){
         // Update Foreign Key Relations

         Zia_Prediction_Models ziaPredictionModelActiveVersionFk1Entity = null;
         if(this.ziaPredictionModelId != null){
            // A direct key lookup is used when the referenced column is that table's key;
            // otherwise the data set is searched with an equality predicate.
            if(Zia_Prediction_Models.isPrimaryKey("ZIA_PREDICTION_MODEL_ID")){
               Zia_Prediction_Models.ZiaPredictionModelsEntityKey key = new Zia_Prediction_Models.ZiaPredictionModelsEntityKey(this.ziaPredictionModelId);
               ziaPredictionModelActiveVersionFk1Entity = (Zia_Prediction_Models)this.parentDataSet.getEntity("Zia_Prediction_Models", key);
            }
            else{
               BeanPredicate ziaPredictionModelActiveVersionFk1Predicate = Zia_Prediction_Models.ziaPredictionModelIdEqual(this.ziaPredictionModelId);
               ziaPredictionModelActiveVersionFk1Entity = (Zia_Prediction_Models)this.parentDataSet.getEntity(ziaPredictionModelActiveVersionFk1Predicate);
            }
         }
         if(ziaPredictionModelActiveVersionFk1Entity != null){
            this.setZiaPredictionModelIdBean(ziaPredictionModelActiveVersionFk1Entity);
            // Registers this entity against the referenced one under the column name, so the data
            // set can reach dependents from the model side.
            this.parentDataSet.updateRelationIndex(ziaPredictionModelActiveVersionFk1Entity, this, "ZIA_PREDICTION_MODEL_ID");
         }
         // Same steps for the version id against the versions table.
         Zia_Prediction_Model_Versions ziaPredictionModelActiveVersionFk2Entity = null;
         if(this.ziaPredictionModelVersionId != null){
            if(Zia_Prediction_Model_Versions.isPrimaryKey("ZIA_PREDICTION_MODEL_VERSION_ID")){
               Zia_Prediction_Model_Versions.ZiaPredictionModelVersionsEntityKey key = new Zia_Prediction_Model_Versions.ZiaPredictionModelVersionsEntityKey(this.ziaPredictionModelVersionId);
               ziaPredictionModelActiveVersionFk2Entity = (Zia_Prediction_Model_Versions)this.parentDataSet.getEntity("Zia_Prediction_Model_Versions", key);
            }
            else{
               BeanPredicate ziaPredictionModelActiveVersionFk2Predicate = Zia_Prediction_Model_Versions.ziaPredictionModelVersionIdEqual(this.ziaPredictionModelVersionId);
               ziaPredictionModelActiveVersionFk2Entity = (Zia_Prediction_Model_Versions)this.parentDataSet.getEntity(ziaPredictionModelActiveVersionFk2Predicate);
            }
         }
         if(ziaPredictionModelActiveVersionFk2Entity != null){
            this.setZiaPredictionModelVersionIdBean(ziaPredictionModelActiveVersionFk2Entity);
            this.parentDataSet.updateRelationIndex(ziaPredictionModelActiveVersionFk2Entity, this, "ZIA_PREDICTION_MODEL_VERSION_ID");
         }
   }

   /**
    * Tests one condition on one column. Operator codes: 0 equal, 1 not equal, 4 greater or equal,
    * 5 greater, 6 less or equal, 7 less, 8 in collection, 9 not in collection. Any other code, or
    * an unknown column, returns false. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it
    * to Collection, so a value of another type throws ClassCastException.
    */
   public boolean evaluate(String columnName, Object value, int operator) {

      if ("ZIA_PREDICTION_MODEL_ID".equals(columnName)) {
         switch (operator) {

            case 0 : {
               return BeanPredicateUtil.equal(this.getZiaPredictionModelId(), value);
            }
            case 1 : {
               return BeanPredicateUtil.notEqual(this.getZiaPredictionModelId(), value);
            }
            case 4 : {
               return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionModelId(), (Long) value);
            }
            case 5 : {
               return BeanPredicateUtil.greaterThan(this.getZiaPredictionModelId(), (Long) value);
            }
            case 6 : {
               return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionModelId(), (Long) value);
            }
            case 7 : {
               return BeanPredicateUtil.lessThan(this.getZiaPredictionModelId(), (Long) value);
            }
            case 8 : {
               return BeanPredicateUtil.in(this.getZiaPredictionModelId(), (Collection) value);
            }
            case 9 : {
               return BeanPredicateUtil.notIn(this.getZiaPredictionModelId(), (Collection) value);
            }
            default : {
               break;
            }
         }
      }
      else if ("ZIA_PREDICTION_MODEL_VERSION_ID".equals(columnName)) {
         switch (operator) {

            case 0 : {
               return BeanPredicateUtil.equal(this.getZiaPredictionModelVersionId(), value);
            }
            case 1 : {
               return BeanPredicateUtil.notEqual(this.getZiaPredictionModelVersionId(), value);
            }
            case 4 : {
               return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionModelVersionId(), (Long) value);
            }
            case 5 : {
               return BeanPredicateUtil.greaterThan(this.getZiaPredictionModelVersionId(), (Long) value);
            }
            case 6 : {
               return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionModelVersionId(), (Long) value);
            }
            case 7 : {
               return BeanPredicateUtil.lessThan(this.getZiaPredictionModelVersionId(), (Long) value);
            }
            case 8 : {
               return BeanPredicateUtil.in(this.getZiaPredictionModelVersionId(), (Collection) value);
            }
            case 9 : {
               return BeanPredicateUtil.notIn(this.getZiaPredictionModelVersionId(), (Collection) value);
            }
            default : {
               break;
            }
         }
      }
      return false;
   }

   /**
    * Compares only the model id, matching the primary key. Two instances are equal when both ids
    * are null or both are equal, whatever their version ids.
    */
   public boolean equals(Object object) {
      if(object == null){
         return false;
      }

      if(this == object){
         return true;
      }

      // The instanceof test also accepts subclasses, unlike the exact class check in the entity
      // key.
      if(object instanceof Zia_Prediction_Model_Active_Version){
      Zia_Prediction_Model_Active_Version passed = (Zia_Prediction_Model_Active_Version)object;
   
         boolean isPassedZiaPredictionModelIdNull = passed.getZiaPredictionModelId() == null  ? true : false;
         boolean isThisZiaPredictionModelIdNull = this.getZiaPredictionModelId() == null ? true : false;

         if((!isPassedZiaPredictionModelIdNull && !isThisZiaPredictionModelIdNull)){
            if(!(passed.getZiaPredictionModelId().equals(this.ziaPredictionModelId))){
               return false;
            }
         }else if(isPassedZiaPredictionModelIdNull != isThisZiaPredictionModelIdNull){
            return false;
         }

         return true;
      }
      return false;
   }


   /**
    * Computed lazily from the model id and cached as -1 plus the id's hash, so model id 5 gives -1
    * + 5 = 4. With a null id it stays -1 and is tried again on the next call. An id whose hash is
    * 1 gives 0, and one whose hash is 0 gives -1, which is recomputed on each call with the same
    * result.
    */
   public int hashCode() {
   
      if(hashCode == -1 && this.getZiaPredictionModelId() != null ){
         hashCode += this.getZiaPredictionModelId().hashCode();
      }


      return hashCode;
   
   }

   /**
    * Model id 7 with version id 3 gives
    * Zia_Prediction_Model_Active_Version={ZIA_PREDICTION_MODEL_ID=7,ZIA_PREDICTION_MODEL_VERSION_ID=3};
    * a null id prints as null.
    */
   public String toString() {

      String equal = "=";
      String comma = ",";

      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase()).append(equal).append("{");
      sb.append("ZIA_PREDICTION_MODEL_ID").append(equal).append(this.getZiaPredictionModelId()).append(comma);
      sb.append("ZIA_PREDICTION_MODEL_VERSION_ID").append(equal).append(this.getZiaPredictionModelVersionId());
      sb.append("}");

      return sb.toString();
   }


   // Each value is preceded by a marker byte: 112 for null, 115 for present
   public void writeExternal(ObjectOutput out) throws IOException {



      // Model id first, then version id. readExternal reads in the same order, so the two methods
      // must change together. Only the ids are written, not the data set, the beans or the cached
      // hash.
      if(this.ziaPredictionModelId == null)
      {
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(ziaPredictionModelId);
      }

      if(this.ziaPredictionModelVersionId == null)
      {
         out.writeByte(112);
      }
      else{
         out.writeByte(115);
         out.writeLong(ziaPredictionModelVersionId);
      }
   }
   
   /**
    * Reads the markers in write order. Any byte other than 112 counts as present and is followed
    * by an eight-byte long. A null marker skips the assignment, so the field keeps its existing
    * value, which is null on an instance made with the no-argument constructor.
    */
   public  void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{



      boolean isNull;

      isNull = (in.readByte() == 112);
      if(!isNull)
      {
         this.ziaPredictionModelId =	( Long )in.readLong();
      }

      isNull = (in.readByte() == 112);
      if(!isNull)
      {
         this.ziaPredictionModelVersionId =	( Long )in.readLong();
      }
   }



   /**
    * Predicate factories pair this table and a column with the operator code that evaluate
    * interprets. The In and NotIn variants pass a List, which fits the Collection cast in
    * evaluate.
    */
   public static BeanPredicate ziaPredictionModelIdEqual(Long ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 0);
   }

   public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(Long ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 4);
   }

   public static BeanPredicate ziaPredictionModelIdGreaterThan(Long ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 5);
   }

   public static BeanPredicate ziaPredictionModelIdIn(List<Long> ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 8);
   }

   public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(Long ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 6);
   }

   public static BeanPredicate ziaPredictionModelIdLessThan(Long ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 7);
   }

   public static BeanPredicate ziaPredictionModelIdNotEqual(Long ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 1);
   }

   public static BeanPredicate ziaPredictionModelIdNotIn(List<Long> ziaPredictionModelId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 9);
   }

   /**
    * Same set of factories for the version id column.
    */
   public static BeanPredicate ziaPredictionModelVersionIdEqual(Long ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 0);
   }

   public static BeanPredicate ziaPredictionModelVersionIdGreaterThanOrEqual(Long ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 4);
   }

   public static BeanPredicate ziaPredictionModelVersionIdGreaterThan(Long ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 5);
   }

   public static BeanPredicate ziaPredictionModelVersionIdIn(List<Long> ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 8);
   }

   public static BeanPredicate ziaPredictionModelVersionIdLessThanOrEqual(Long ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 6);
   }

   public static BeanPredicate ziaPredictionModelVersionIdLessThan(Long ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 7);
   }

   public static BeanPredicate ziaPredictionModelVersionIdNotEqual(Long ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 1);
   }

   public static BeanPredicate ziaPredictionModelVersionIdNotIn(List<Long> ziaPredictionModelVersionId){
         return new BeanPredicate("Zia_Prediction_Model_Active_Version","ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 9);
   }

   /**
    * Join with the models table as base and this table as the referenced side, matched on the
    * model id column in both. joinType is passed to Join unchanged.
    */
   public static Join getZiaPredictionModelIdJoin(int joinType){
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
      String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
      return new Join("Zia_Prediction_Models", "Zia_Prediction_Model_Active_Version",baseColumns, refColumns, joinType);
   }

   /**
    * Reversed join: this table becomes the base and the models table the referenced side.
    */
   public static Join getReversedZiaPredictionModelIdJoin(int joinType){
      String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
      return new Join("Zia_Prediction_Model_Active_Version","Zia_Prediction_Models",baseColumns, refColumns, joinType);
   }

   /**
    * Aliased variant where a null or empty alias leaves that table unaliased, so callers can alias
    * just one side.
    */
   public static Join getZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
      String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Models")
         : new Table("Zia_Prediction_Models",baseTableAlias);
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Model_Active_Version")
         : new Table("Zia_Prediction_Model_Active_Version",refTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Because the sides are swapped, baseTableAlias applies to this table and refTableAlias to the
    * models table.
    */
   public static Join getReversedZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] refColumns = {"ZIA_PREDICTION_MODEL_ID"};
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_ID"};
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Models")
         : new Table("Zia_Prediction_Models",refTableAlias);
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Model_Active_Version")
         : new Table("Zia_Prediction_Model_Active_Version",baseTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Same join pair for the version id, linking the versions table with this table.
    */
   public static Join getZiaPredictionModelVersionIdJoin(int joinType){
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      String[] refColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      return new Join("Zia_Prediction_Model_Versions", "Zia_Prediction_Model_Active_Version",baseColumns, refColumns, joinType);
   }

   public static Join getReversedZiaPredictionModelVersionIdJoin(int joinType){
      String[] refColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      return new Join("Zia_Prediction_Model_Active_Version","Zia_Prediction_Model_Versions",baseColumns, refColumns, joinType);
   }

   /**
    * Aliased version-id join, with the same rule for null or empty aliases.
    */
   public static Join getZiaPredictionModelVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      String[] refColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Model_Versions")
         : new Table("Zia_Prediction_Model_Versions",baseTableAlias);
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Model_Active_Version")
         : new Table("Zia_Prediction_Model_Active_Version",refTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }

   /**
    * Reversed aliased form: baseTableAlias names this table and refTableAlias names the versions
    * table.
    */
   public static Join getReversedZiaPredictionModelVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
      String[] refColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      String[] baseColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};
      Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Model_Versions")
         : new Table("Zia_Prediction_Model_Versions",refTableAlias);
      Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
         ? new Table("Zia_Prediction_Model_Active_Version")
         : new Table("Zia_Prediction_Model_Active_Version",baseTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
   }
}
