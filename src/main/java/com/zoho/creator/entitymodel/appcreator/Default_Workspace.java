/*
 * Maps one row of the Default_Workspace table onto an in-memory entity holding two Long ids:
 * ZUID_CREATOR_USER_ID, the primary key, and SPACE_ID_CREATOR_USER_ID, which reference the
 * CREATOR_USER_ID column of the Zuids and Spaceids entities respectively. Values arrive through
 * update from a Row or an EntityRow, after which updateRelations uses the parent EntityDataSet to
 * find the referenced entities, store them as beans here and record them in the data set's
 * relation index. Identity, hashing, the entity key, getRowWithPK and the primary-key Criteria all
 * rest on the ZUID column alone. Static helpers build column predicates with integer operator
 * codes that evaluate interprets, plus Join objects to both referenced tables, and
 * writeExternal/readExternal stream the two ids with one marker byte per value.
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

public class Default_Workspace implements Entity, Externalizable{

   /**
    * Externalizable still goes through Java serialization, which checks this id, so a stream
    * written under a different value is rejected on read.
    */
   static final long serialVersionUID = -60871965L;
   
   /**
    * -1 means the hash has not yet been computed; hashCode() fills it in lazily from the ZUID
    * value.
    */
   private int hashCode = -1;
   private EntityDataSet parentDataSet;
   
   /**
    * Externalizable requires a public no-arg constructor; readExternal then fills the ids, while
    * parentDataSet and both beans stay null until set.
    */
   public Default_Workspace(){
      this.hashCode = -1;
   }
   
   public Default_Workspace(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }
   
   /**
    * Only the two ids are copied; the Zuids and Spaceids beans are not, so the copy needs
    * updateRelations against its new data set to get them back.
    */
   public Default_Workspace(EntityDataSet parentDataSet, Default_Workspace sourceDefault_Workspace) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.zuidCreatorUserId = sourceDefault_Workspace.getZuidCreatorUserId();
      this.spaceIdCreatorUserId = sourceDefault_Workspace.getSpaceIdCreatorUserId();
   }
   
   @Override
   public Entity.EntityKey getPrimaryKey(){
      // zuidCreatorUserId must be non-null here, because unboxing the Long into the key's long
      // parameter throws NullPointerException on null.
      return new Default_Workspace.DefaultWorkspaceEntityKey(zuidCreatorUserId);
   }
   
   @Override
   public Entity getCopy(EntityDataSet parentDataSet) {
      return new Default_Workspace(parentDataSet, this);
   }

   @Override
   public String getTableNameInDataBase() {
      return "Default_Workspace";
   }

   @Override
   public Row getRowWithPK() {
      // Only the primary-key column is set, so this row identifies the record without carrying
      // SPACE_ID_CREATOR_USER_ID.
      Row defaultWorkspaceRow = new Row("Default_Workspace");
      defaultWorkspaceRow.set("ZUID_CREATOR_USER_ID", zuidCreatorUserId);
      return defaultWorkspaceRow;
   }
   
   @Override
   public Criteria getPrimaryKeyCriteria() {
      Criteria criteria = null;
      Column ZUID_CREATOR_USER_IDColumn = new Column("Default_Workspace", "ZUID_CREATOR_USER_ID");
      // Operator code 0 is the same code that evaluate and zuidCreatorUserIdEqual use for
      // equality, so this Criteria matches the row whose key equals this entity's ZUID value.
      criteria = new Criteria(ZUID_CREATOR_USER_IDColumn, zuidCreatorUserId, 0);
      return criteria;
   }
   
   @Override
   public EntityDataSet getParentDataSet() {
      return parentDataSet;
   }

   @Override
   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }
   
   private static String[] pkColumns = {"ZUID_CREATOR_USER_ID"};
   
   /**
    * Returns the static array itself, not a copy, so writing into it changes what isPrimaryKey
    * accepts for every caller.
    */
   public static String[] getPKColumnDetails(){
      return pkColumns;
   }

   /**
    * True only when every given name is a primary-key column: ("ZUID_CREATOR_USER_ID") gives true,
    * adding "SPACE_ID_CREATOR_USER_ID" gives false. With no arguments the loop never runs, so the
    * result is true.
    */
   public static boolean isPrimaryKey(String ... columnNames) {
      for (int index = 0; index < columnNames.length; index++) {
         if (!ArrayUtils.contains(pkColumns, columnNames[index]))
            return false;
      }
      return true;
   }
   
   @Override
   public Object get(String columnName) {
      // An unknown column name also yields null, so a null return cannot tell an unknown column
      // from a column whose value is null.
      if ("ZUID_CREATOR_USER_ID".equals(columnName)) {
         return getZuidCreatorUserId();
      }
      else if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
         return getSpaceIdCreatorUserId();
      }
      return null;
   }
   
   private Long zuidCreatorUserId;
   private Long spaceIdCreatorUserId;
   
   /**
    * The referenced entities found by updateRelations; they stay null until that method finds a
    * match in the parent data set.
    */
   private Zuids zuidCreatorUserIdBean;
   private Spaceids spaceIdCreatorUserIdBean;
   
   public void setZuidCreatorUserId(Long zuidCreatorUserId) {
      this.zuidCreatorUserId = zuidCreatorUserId;
   }
   
   public Long getZuidCreatorUserId() {
      return zuidCreatorUserId;
   }

   public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
      this.spaceIdCreatorUserId = spaceIdCreatorUserId;
   }
   
   public Long getSpaceIdCreatorUserId() {
      return spaceIdCreatorUserId;
   }

   public void setZuidCreatorUserIdBean(Zuids zuidCreatorUserIdBean) {
      this.zuidCreatorUserIdBean = zuidCreatorUserIdBean;
   }
   
   public Zuids getZuidCreatorUserIdBean() {
      return zuidCreatorUserIdBean;
   }
   
   public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean) {
      this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
   }
   
   public Spaceids getSpaceIdCreatorUserIdBean() {
      return spaceIdCreatorUserIdBean;
   }
   
   public static Predicate getPKPredicate(Long zuidCreatorUserId) {
      // Wraps the single equality predicate in an all-predicate, so it matches exactly the
      // entities whose ZUID equals the given value.
      return PredicateUtils.allPredicate(new Predicate[]{Default_Workspace.zuidCreatorUserIdEqual(zuidCreatorUserId)});
   }
   
   @Override
   public void update(Row defaultWorkspaceRow) throws DataAccessException, IllegalArgumentException{
      if (defaultWorkspaceRow == null) {
         return;
      }
      // Rows from another table are rejected before any field is touched, so a mismatch leaves
      // this entity unchanged.
      if(!defaultWorkspaceRow.getOriginalTableName().equals(getTableNameInDataBase()))
         throw new IllegalArgumentException("Tablenames do not match");
      // Both values are cast to Long, so a column holding another numeric type throws
      // ClassCastException, possibly after the first field has already been set.
      setZuidCreatorUserId((Long) defaultWorkspaceRow.get("ZUID_CREATOR_USER_ID"));
      setSpaceIdCreatorUserId((Long) defaultWorkspaceRow.get("SPACE_ID_CREATOR_USER_ID"));
   }
   
   @Override
   public void update(EntityRow defaultWorkspaceEntityRow) throws SQLException{
      if(defaultWorkspaceEntityRow == null){
         return;
      }
      if (!defaultWorkspaceEntityRow.getTableName().equals(getTableNameInDataBase())) {
         throw new IllegalArgumentException("Table names do not match");
      }
      // Index 0 is ZUID_CREATOR_USER_ID and index 1 is SPACE_ID_CREATOR_USER_ID, matching the
      // order of the columns in toString and writeExternal.
      if(defaultWorkspaceEntityRow.allColumnValuesPresent()){
         setZuidCreatorUserId((Long) defaultWorkspaceEntityRow.get(0));
         setSpaceIdCreatorUserId((Long) defaultWorkspaceEntityRow.get(1));
      }
      else{
         // For a partial row only the columns present are written, so an absent column keeps its
         // current value instead of being cleared to null.
         if(defaultWorkspaceEntityRow.isColumnValuePresent(0)){
            setZuidCreatorUserId((Long) defaultWorkspaceEntityRow.get(0));
         }
         if(defaultWorkspaceEntityRow.isColumnValuePresent(1)){
            setSpaceIdCreatorUserId((Long) defaultWorkspaceEntityRow.get(1));
         }
      }
   }
   
   @Override
   public void updateRelations() {
      // parentDataSet must be set whenever an id is non-null, since both lookups go through it.
      Zuids defaultWorkspaceFk1Entity = null;
      if (zuidCreatorUserId != null) {
         // If CREATOR_USER_ID is the primary key of Zuids, a direct lookup by entity key is used;
         // otherwise the data set is searched with an equality predicate on that column.
         if (Zuids.isPrimaryKey("CREATOR_USER_ID")) {
            Zuids.ZuidsEntityKey zuidsEntityKey = new Zuids.ZuidsEntityKey(zuidCreatorUserId);
            defaultWorkspaceFk1Entity = (Zuids)parentDataSet.getEntity("Zuids", zuidsEntityKey);
         }
         else {
            BeanPredicate defaultWorkspaceFk1Predicate = Zuids.creatorUserIdEqual(zuidCreatorUserId);
            defaultWorkspaceFk1Entity = (Zuids)parentDataSet.getEntity(defaultWorkspaceFk1Predicate);
         }
      }
      // When no match is found the existing bean is left as it is, so a stale reference from an
      // earlier call can remain; the relation index is only updated on a match.
      if (defaultWorkspaceFk1Entity != null) {
         setZuidCreatorUserIdBean(defaultWorkspaceFk1Entity);
         parentDataSet.updateRelationIndex(defaultWorkspaceFk1Entity, this, "ZUID_CREATOR_USER_ID");
      }
      Spaceids defaultWorkspaceFk2Entity = null;
      // Same two-way lookup as above, against the Spaceids entity and its CREATOR_USER_ID column.
      if (spaceIdCreatorUserId != null) {
         if (Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
            Spaceids.SpaceidsEntityKey spaceidsEntityKey = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
            defaultWorkspaceFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids", spaceidsEntityKey);
         }
         else {
            BeanPredicate defaultWorkspaceFk2Predicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
            defaultWorkspaceFk2Entity = (Spaceids)parentDataSet.getEntity(defaultWorkspaceFk2Predicate);
         }
      }
      if (defaultWorkspaceFk2Entity != null) {
         setSpaceIdCreatorUserIdBean(defaultWorkspaceFk2Entity);
         parentDataSet.updateRelationIndex(defaultWorkspaceFk2Entity, this, "SPACE_ID_CREATOR_USER_ID");
      }
   }
   
   @Override
   public boolean evaluate(String columnName, Object value, int curd) {
      if ("ZUID_CREATOR_USER_ID".equals(columnName)) {
         switch (curd) {
            case 0:
               return BeanPredicateUtil.equal(this.getZuidCreatorUserId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getZuidCreatorUserId(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getZuidCreatorUserId(), (Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getZuidCreatorUserId(), (Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getZuidCreatorUserId(), (Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getZuidCreatorUserId(), (Long)value);
            case 8:
               return BeanPredicateUtil.in(this.getZuidCreatorUserId(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getZuidCreatorUserId(), (Collection)value);
            default:
               return false;
         }
      }
      else if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
         switch (curd) {
            case 0:
               return BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(), value);
            case 4:
               return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
            case 5:
               return BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(), (Long)value);
            case 6:
               return BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(), (Long)value);
            case 7:
               return BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(), (Long)value);
            case 8:
               return BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(), (Collection)value);
            default:
               return false;
         }
      }
      return false;
   }
   
   @Override
   public boolean equals(Object object){
      if(object == null)
         return false;
      if(this == object)
         return true;
      if (!(object instanceof Default_Workspace)) {
         return false;
      }
      // Only ZUID_CREATOR_USER_ID takes part: two entities with equal ZUIDs are equal whatever
      // their space ids, and two entities whose ZUIDs are both null are equal.
      Default_Workspace passedDefault_Workspace = (Default_Workspace)object;
      boolean isPassedZuidCreatorUserIdNull = passedDefault_Workspace.getZuidCreatorUserId() == null;
      boolean isThisZuidCreatorUserIdNull = this.zuidCreatorUserId == null;
      if(!isPassedZuidCreatorUserIdNull && !isThisZuidCreatorUserIdNull){
         if(!passedDefault_Workspace.getZuidCreatorUserId().equals(this.zuidCreatorUserId)){
            return false;
         }
      }else if(isPassedZuidCreatorUserIdNull != isThisZuidCreatorUserIdNull){
         return false;
      }
      return true;
   }
   
   
   @Override
   public int hashCode() {
      // The hash is -1 plus the ZUID's hash: ZUID 5 gives 5 - 1 = 4. A null ZUID leaves -1. Once
      // computed, the value is kept even if setZuidCreatorUserId later changes the key, so the key
      // should be set before the entity goes into a hash-based collection.
      if (hashCode == -1 && this.zuidCreatorUserId != null) {
         hashCode += this.zuidCreatorUserId.hashCode();
      }
      return hashCode;
   }
   
   @Override
   public String toString() {
      // Produces text such as
      // Default_Workspace={ZUID_CREATOR_USER_ID=5,SPACE_ID_CREATOR_USER_ID=null}, with null
      // printed for unset values.
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("ZUID_CREATOR_USER_ID");
      sb.append(equal);
      sb.append(getZuidCreatorUserId());
      sb.append(comma);
      sb.append("SPACE_ID_CREATOR_USER_ID");
      sb.append(equal);
      sb.append(getSpaceIdCreatorUserId());
      sb.append("}");
      return sb.toString();
   }

   @Override
   public void writeExternal(ObjectOutput objectoutput) throws IOException {
      if(this.zuidCreatorUserId == null){
         objectoutput.writeByte('p');
      }
      else{
         objectoutput.writeByte('s');
         objectoutput.writeLong(this.zuidCreatorUserId);
      }
      if(this.spaceIdCreatorUserId == null){
         objectoutput.writeByte('p');
      }
      else{
         objectoutput.writeByte('s');
         objectoutput.writeLong(this.spaceIdCreatorUserId);
      }
   }

   @Override
   public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
      // Fields must be read in the same order they were written. Any marker other than 'p' is
      // taken to mean a long follows, and a 'p' marker leaves the field at its current value.
      if(objectinput.readByte() != 'p'){
         this.zuidCreatorUserId = objectinput.readLong();
      }
      if(objectinput.readByte() != 'p'){
         this.spaceIdCreatorUserId = objectinput.readLong();
      }
   }
   
   /*
    * Predicates on the columns of this entity
    */
   
   public static BeanPredicate zuidCreatorUserIdEqual(Long zuidCreatorUserId) {
      // Each builder pairs this table and a column with an operator code that evaluate
      // understands; the In and NotIn forms take a List, which evaluate treats as a Collection.
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 0);
   }
   
   public static BeanPredicate zuidCreatorUserIdGreaterThanOrEqual(Long zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 4); 
   }
   
   public static BeanPredicate zuidCreatorUserIdGreaterThan(Long zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 5); 
   }
   
   public static BeanPredicate zuidCreatorUserIdIn(List<Long> zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 8); 
   }
   
   public static BeanPredicate zuidCreatorUserIdLessThanOrEqual(Long zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 6); 
   }
   
   public static BeanPredicate zuidCreatorUserIdLessThan(Long zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 7); 
   }
   
   public static BeanPredicate zuidCreatorUserIdNotEqual(Long zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 1); 
   }
   
   public static BeanPredicate zuidCreatorUserIdNotIn(List<Long> zuidCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "ZUID_CREATOR_USER_ID", zuidCreatorUserId, 9); 
   }
   
   /**
    * The space-id builders follow the same code mapping as the ZUID builders above: 0, 4, 5, 8, 6,
    * 7, 1 and 9.
    */
   public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
   }
   
   public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4); 
   }
   
   public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5); 
   }
   
   public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8); 
   }
   
   public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6); 
   }
   
   public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7); 
   }
   
   public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1); 
   }
   
   public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId) {
      return new BeanPredicate("Default_Workspace", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9); 
   }
   
   /*
    * Joins with the referenced tables
    */
   
   public static Join getZuidCreatorUserIdJoin(int joinType) {
      // Zuids is the left table and Default_Workspace the right one, joining Zuids.CREATOR_USER_ID
      // to Default_Workspace.ZUID_CREATOR_USER_ID.
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "ZUID_CREATOR_USER_ID";
      return new Join("Zuids", "Default_Workspace", columnNames, referenceColumnNames, joinType);
   }
   
   public static Join getReversedZuidCreatorUserIdJoin(int joinType) {
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "ZUID_CREATOR_USER_ID";
      // The reversed form swaps both the tables and the column arrays, so the same column pairing
      // holds with Default_Workspace on the left.
      return new Join("Default_Workspace", "Zuids", referenceColumnNames, columnNames, joinType);
   }
   
   public static Join getZuidCreatorUserIdJoin(int joinType, String leftTableAlias, String rightTableAlias) {
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "ZUID_CREATOR_USER_ID";
      // A null or empty alias means the table is used under its own name; any other string becomes
      // the alias of that side.
      Table leftTable = (leftTableAlias != null && !leftTableAlias.isEmpty()) ? new Table("Zuids", leftTableAlias) : new Table("Zuids");
      Table rightTable = (rightTableAlias != null && !rightTableAlias.isEmpty())?  new Table("Default_Workspace", rightTableAlias) :  new Table("Default_Workspace");
      return new Join(leftTable, rightTable, columnNames, referenceColumnNames, joinType);
   }
   
   public static Join getReversedZuidCreatorUserIdJoin(int joinType, String leftTableAlias, String rightTableAlias) {
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "ZUID_CREATOR_USER_ID";
      // Here the left alias applies to Default_Workspace and the right alias to Zuids, the
      // opposite of the non-reversed overload.
      Table leftTable = (leftTableAlias != null && !leftTableAlias.isEmpty()) ? new Table("Default_Workspace", leftTableAlias) : new Table("Default_Workspace");
      Table rightTable = (rightTableAlias != null && !rightTableAlias.isEmpty())?  new Table("Zuids", rightTableAlias) :  new Table("Zuids");
      return new Join(leftTable, rightTable, referenceColumnNames, columnNames, joinType);
   }
   
   public static Join getSpaceIdCreatorUserIdJoin(int joinType) {
      // Same shape as the Zuids join, pairing Spaceids.CREATOR_USER_ID with
      // Default_Workspace.SPACE_ID_CREATOR_USER_ID.
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "SPACE_ID_CREATOR_USER_ID";
      return new Join("Spaceids", "Default_Workspace", columnNames, referenceColumnNames, joinType);
   }
   
   public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType) {
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "SPACE_ID_CREATOR_USER_ID";
      // Tables and column arrays are both swapped, keeping each column paired with its own table.
      return new Join("Default_Workspace", "Spaceids", referenceColumnNames, columnNames, joinType);
   }
   
   public static Join getSpaceIdCreatorUserIdJoin(int joinType, String leftTableAlias, String rightTableAlias) {
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "SPACE_ID_CREATOR_USER_ID";
      // Alias handling matches the Zuids overloads: null or empty falls back to the plain table
      // name.
      Table leftTable = (leftTableAlias != null && !leftTableAlias.isEmpty()) ? new Table("Spaceids", leftTableAlias) : new Table("Spaceids");
      Table rightTable = (rightTableAlias != null && !rightTableAlias.isEmpty())?  new Table("Default_Workspace", rightTableAlias) :  new Table("Default_Workspace");
      return new Join(leftTable, rightTable, columnNames, referenceColumnNames, joinType);
   }
   
   public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String leftTableAlias, String rightTableAlias) {
      String columnNames[] = new String[1];
      String referenceColumnNames[] = new String[1];
      columnNames[0] = "CREATOR_USER_ID";
      referenceColumnNames[0] = "SPACE_ID_CREATOR_USER_ID";
      // Left alias goes to Default_Workspace and right alias to Spaceids, mirroring the reversed
      // Zuids overload.
      Table leftTable = (leftTableAlias != null && !leftTableAlias.isEmpty()) ? new Table("Default_Workspace", leftTableAlias) : new Table("Default_Workspace");
      Table rightTable = (rightTableAlias != null && !rightTableAlias.isEmpty())?  new Table("Spaceids", rightTableAlias) :  new Table("Spaceids");
      return new Join(leftTable, rightTable, referenceColumnNames, columnNames, joinType);
   }
   
   /**
    * Immutable primary key of a Default_Workspace entity.
    * Its hash code is computed once, in the constructor.
    */
   public static class DefaultWorkspaceEntityKey implements Entity.EntityKey {
       
      /**
       * Stored as a primitive long, so a key always holds a value and never null.
       */
      private final long zuidCreatorUserId;
      private final int hashCode;
       
      public DefaultWorkspaceEntityKey(long zuidCreatorUserId){
         this.zuidCreatorUserId = zuidCreatorUserId;
         this.hashCode = Long.hashCode(zuidCreatorUserId);
      }
       
      @Override
      public boolean equals(Object object) {
         if (this == object) {
            return true;
         }
         // The exact-class check means an instance of a subclass never equals a key of this class,
         // even with the same value.
         if (object == null || getClass() != object.getClass()) {
            return false;
         }
         DefaultWorkspaceEntityKey passedEntityKey = (DefaultWorkspaceEntityKey)object;
         if(this.zuidCreatorUserId != passedEntityKey.zuidCreatorUserId){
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
         // Prints the value in brackets, for example [5].
         return "[" + zuidCreatorUserId + "]";
      }
   }
}
