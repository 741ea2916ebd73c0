/*
 * Maps one row of the Template_Constants table to an in-memory entity owned by an EntityDataSet.
 * The row is keyed by TEMPLATE_ID plus CONSTANT_NAME and carries a VALUE string. Rows enter
 * through the two update methods, move to another data set through getCopy, and are linked by
 * updateRelations to the Template_Data entity whose TEMPLATE_ID and VARIABLE_NAME match; the
 * parent data set then indexes that link. In-memory lookups use getPrimaryKey, whose nested key
 * class hashes like the entity, and the static BeanPredicate factories, whose integer operation
 * codes are the ones evaluate dispatches on. Database-side counterparts are the primary-key
 * Criteria and the Join builders, and the externalization methods write and read the three column
 * values in one fixed order.
 */
package com.zoho.creator.entitymodel.workengine;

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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Template_Constants implements Entity, Externalizable {
   static final long serialVersionUID = -1964456042L;
   /**
    * Cached result of hashCode(). Every constructor sets it to -1 to mark it as not yet computed,
    * and no setter or update method resets it.
    */
   private int hashCode;
   /**
    * Data set that updateRelations searches and indexes. The no-argument constructor leaves it
    * null, so call setParentDataSet before updateRelations runs with both key fields set.
    */
   private EntityDataSet parentDataSet;

   /**
    * Public no-argument constructor, which Java serialization needs to rebuild an Externalizable
    * object before it calls readExternal.
    */
   public Template_Constants() {
      this.hashCode = -1;
   }

   public Template_Constants(EntityDataSet entityDataset) {
      this.parentDataSet = entityDataset;
      this.hashCode = -1;
   }

   /**
    * Copies only the three column values from the source. The related Template_Data bean is not
    * carried over, and the hash cache restarts at -1 for the new instance.
    */
   public Template_Constants(EntityDataSet entityDataset, Template_Constants sourceTemplate_Constants) {
      this.parentDataSet = entityDataset;
      this.hashCode = -1;
      this.templateId = sourceTemplate_Constants.getTemplateId();
      this.constantName = sourceTemplate_Constants.getConstantName();
      this.value = sourceTemplate_Constants.getValue();
   }

   /**
    * Produces an independent entity bound to the given data set, built by the copy constructor
    * above.
    */
   public Entity getCopy(EntityDataSet entityDataset) {
      return new Template_Constants(entityDataset, this);
   }

   public String getTableNameInDataBase() {
      return "Template_Constants";
   }

   public EntityDataSet getParentDataSet() {
      return this.parentDataSet;
   }

   public void setParentDataSet(EntityDataSet entityDataset) {
      this.parentDataSet = entityDataset;
   }

   /**
    * The key constructor unboxes templateId and hashes constantName, so both must be non-null
    * here. For templateId 5 and constantName "a", this builds a key whose hash is -1 + 5 + 97 =
    * 101.
    */
   public Entity.EntityKey getPrimaryKey() {
      Object[] pkValues = new Object[]{this.templateId, this.constantName};
      Template_Constants.TemplateConstantsEntityKey entityKey = new Template_Constants.TemplateConstantsEntityKey(pkValues);
      return entityKey;
   }

   /**
    * Builds a row holding only the two key columns, with VALUE left unset, so the row can identify
    * this record without carrying its data.
    */
   public Row getRowWithPK() {
      Row row = new Row("Template_Constants");
      row.set("TEMPLATE_ID", this.templateId);
      row.set("CONSTANT_NAME", this.constantName);
      return row;
   }

   /**
    * Joins two column criteria with and(), using comparator 0, the same code evaluate treats as
    * equality. Each column is matched against the current field value, even if that value is null.
    */
   public Criteria getPrimaryKeyCriteria() {
      Object criteria = null;
      Predicate[] pkPredicates = new Predicate[2];
      Column column = new Column("Template_Constants", "TEMPLATE_ID");
      criteria = new Criteria(column, this.templateId, 0);
      column = new Column("Template_Constants", "CONSTANT_NAME");
      criteria = ((Criteria)criteria).and(new Criteria(column, this.constantName, 0));
      return (Criteria)criteria;
   }

   /**
    * Key column names in the same order as the values in getPrimaryKey and in the nested key
    * class.
    */
   private static String[] pkColumns = new String[]{"TEMPLATE_ID", "CONSTANT_NAME"};
   private Long templateId;
   private String constantName;
   private String value;
   /**
    * Related Template_Data entity. It is filled only by updateRelations or the setter, and it is
    * neither copied by the copy constructor nor serialized.
    */
   private Template_Data templateIdConstantNameBean;

   public static String[] getPKColumnDetails() {
      return pkColumns;
   }

   /**
    * Returns true only if every name given is a key column, so no arguments yield true. For
    * example, ("TEMPLATE_ID", "CONSTANT_NAME") gives true and ("TEMPLATE_ID", "VALUE") gives
    * false.
    */
   public static boolean isPrimaryKey(String... columnNames) {
      for(int i = 0; i < columnNames.length; ++i) {
         if (! ArrayUtils.contains(pkColumns, columnNames[i])) {
            return false;
         }
      }

      return true;
   }

   /**
    * An unknown column name returns null, which a caller cannot tell apart from a column whose
    * value is null.
    */
   public Object get(String columnName) {
      if ("TEMPLATE_ID".equals(columnName)) {
         return this.getTemplateId();
      } else if ("CONSTANT_NAME".equals(columnName)) {
         return this.getConstantName();
      } else {
         return "VALUE".equals(columnName) ? this.getValue() : null;
      }
   }

   public void setTemplateId(Long templateId) {
      this.templateId = templateId;
   }

   public Long getTemplateId() {
      return this.templateId;
   }

   public void setConstantName(String constantName) {
      this.constantName = constantName;
   }

   public String getConstantName() {
      return this.constantName;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public String getValue() {
      return this.value;
   }

   public void setTemplateIdConstantNameBean(Template_Data templateIdConstantNameBean) {
      this.templateIdConstantNameBean = templateIdConstantNameBean;
   }

   public Template_Data getTemplateIdConstantNameBean() {
      return this.templateIdConstantNameBean;
   }

   /**
    * Combines equality on TEMPLATE_ID with the first argument and equality on CONSTANT_NAME with
    * the second, using allPredicate. The result matches only when both hold.
    */
   public static Predicate getPKPredicate(Long entityId, String branchId) {
      return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(entityId), constantNameEqual(branchId)});
   }

   /**
    * A null row is ignored. Otherwise all three columns are overwritten, including with null. A
    * value of the wrong Java type fails on the cast with ClassCastException.
    */
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
      if (row != null) {
         // Uses the row's original table name, so a row built for any other table is rejected
         // before any field changes.
         if (! row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
         } else {
            Long templateId = (Long)row.get("TEMPLATE_ID");
            this.setTemplateId(templateId);
            String constantName = (String)row.get("CONSTANT_NAME");
            this.setConstantName(constantName);
            String value = (String)row.get("VALUE");
            this.setValue(value);
         }
      }
   }

   /**
    * Column positions 0, 1 and 2 stand for TEMPLATE_ID, CONSTANT_NAME and VALUE. A null row is
    * ignored, just as in the Row overload.
    */
   public void update(EntityRow row) throws SQLException {
      if (row != null) {
         if (! row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
         } else {
            // A complete row overwrites all three fields in one pass.
            if (row.allColumnValuesPresent()) {
               Long templateId = (Long)row.get(0);
               this.setTemplateId(templateId);
               String constantName = (String)row.get(1);
               this.setConstantName(constantName);
               String value = (String)row.get(2);
               this.setValue(value);
            } else {
               // A partial row changes only the positions it holds, so fields absent from the row
               // keep their current values.
               if (row.isColumnValuePresent(0)) {
                  Long templateId = (Long)row.get(0);
                  this.setTemplateId(templateId);
               }

               if (row.isColumnValuePresent(1)) {
                  String constantName = (String)row.get(1);
                  this.setConstantName(constantName);
               }

               if (row.isColumnValuePresent(2)) {
                  String value = (String)row.get(2);
                  this.setValue(value);
               }
            }

         }
      }
   }

   /**
    * Looks up the Template_Data entity whose TEMPLATE_ID and VARIABLE_NAME equal this entity's
    * TEMPLATE_ID and CONSTANT_NAME. No lookup happens while either key field is null.
    */
   public void updateRelations() {
      Template_Data fkReferencedEntity = null;
      if (this.templateId != null && this.constantName != null) {
         // If that column pair is Template_Data's own primary key, a direct key lookup is used.
         // Otherwise the data set is searched with a two-part equality predicate.
         if (Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
            Template_Data.TemplateDataEntityKey entityKey = new Template_Data.TemplateDataEntityKey(this.templateId.longValue(), this.constantName);
            fkReferencedEntity = (Template_Data)this.parentDataSet.getEntity("Template_Data", entityKey);
         } else {
            BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId), Template_Data.variableNameEqual(this.constantName)});
            fkReferencedEntity = (Template_Data)this.parentDataSet.getEntity(predicate);
         }
      }

      // When nothing matches, any bean already set is left in place, and no relation is indexed.
      if (fkReferencedEntity != null) {
         this.setTemplateIdConstantNameBean(fkReferencedEntity);
         this.parentDataSet.updateRelationIndex(fkReferencedEntity, this, "TEMPLATE_ID", "CONSTANT_NAME");
      }

   }

   /**
    * Evaluates one in-memory comparison against a column. Codes 0 and 1 are equal and not equal, 4
    * to 7 are greater-or-equal, greater, less-or-equal and less, 8 and 9 are in and not in, and 10
    * to 13 are startsWith, endsWith, contains and notContains. Any other code or column name
    * returns false.
    */
   public boolean evaluate(String columnName, Object value, int operation) {
      Long longValue;
      if ("TEMPLATE_ID".equals(columnName)) {
         switch (operation) {
            case 0:
               return BeanPredicateUtil.equal(this.getTemplateId(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
            case 4:
               // The comparison value must be a Long here. For in and not in it must be a
               // Collection; anything else throws ClassCastException.
               longValue = (Long)value;
               return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), longValue);
            case 5:
               longValue = (Long)value;
               return BeanPredicateUtil.greaterThan(this.getTemplateId(), longValue);
            case 6:
               longValue = (Long)value;
               return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), longValue);
            case 7:
               longValue = (Long)value;
               return BeanPredicateUtil.lessThan(this.getTemplateId(), longValue);
            case 8:
               return BeanPredicateUtil.in(this.getTemplateId(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)value);
            // TEMPLATE_ID supports no string operations, so codes 10 to 13 fall through here and
            // return false, as do codes 2 and 3.
            default:
               return false;
         }
      } else if ("CONSTANT_NAME".equals(columnName)) {
         // The string codes 4 to 7 and 10 to 13 need a String comparison value.
         switch (operation) {
            case 0:
               return BeanPredicateUtil.equal(this.getConstantName(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getConstantName(), value);
            case 4:
               String stringValue = (String)value;
               return BeanPredicateUtil.greaterThanOrEqual(this.getConstantName(), stringValue);
            case 5:
               String stringValue1 = (String)value;
               return BeanPredicateUtil.greaterThan(this.getConstantName(), stringValue1);
            case 6:
               String stringValue2 = (String)value;
               return BeanPredicateUtil.lessThanOrEqual(this.getConstantName(), stringValue2);
            case 7:
               String stringValue3 = (String)value;
               return BeanPredicateUtil.lessThan(this.getConstantName(), stringValue3);
            case 8:
               return BeanPredicateUtil.in(this.getConstantName(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getConstantName(), (Collection)value);
            case 10:
               String stringValue4 = (String)value;
               return BeanPredicateUtil.startsWith(this.getConstantName(), stringValue4);
            case 11:
               String stringValue5 = (String)value;
               return BeanPredicateUtil.endsWith(this.getConstantName(), stringValue5);
            case 12:
               String stringValue6 = (String)value;
               return BeanPredicateUtil.contains(this.getConstantName(), stringValue6);
            case 13:
               String stringValue7 = (String)value;
               return BeanPredicateUtil.notContains(this.getConstantName(), stringValue7);
            default:
               return false;
         }
      } else if ("VALUE".equals(columnName)) {
         // VALUE accepts the same codes as CONSTANT_NAME, so any predicate factory below can be
         // evaluated here.
         switch (operation) {
            case 0:
               return BeanPredicateUtil.equal(this.getValue(), value);
            case 1:
               return BeanPredicateUtil.notEqual(this.getValue(), value);
            case 4:
               String stringValue = (String)value;
               return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), stringValue);
            case 5:
               String stringValue1 = (String)value;
               return BeanPredicateUtil.greaterThan(this.getValue(), stringValue1);
            case 6:
               String stringValue2 = (String)value;
               return BeanPredicateUtil.lessThanOrEqual(this.getValue(), stringValue2);
            case 7:
               String stringValue3 = (String)value;
               return BeanPredicateUtil.lessThan(this.getValue(), stringValue3);
            case 8:
               return BeanPredicateUtil.in(this.getValue(), (Collection)value);
            case 9:
               return BeanPredicateUtil.notIn(this.getValue(), (Collection)value);
            case 10:
               String stringValue4 = (String)value;
               return BeanPredicateUtil.startsWith(this.getValue(), stringValue4);
            case 11:
               String stringValue5 = (String)value;
               return BeanPredicateUtil.endsWith(this.getValue(), stringValue5);
            case 12:
               String stringValue6 = (String)value;
               return BeanPredicateUtil.contains(this.getValue(), stringValue6);
            case 13:
               String stringValue7 = (String)value;
               return BeanPredicateUtil.notContains(this.getValue(), stringValue7);
            default:
               return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Only the two key columns decide equality, and VALUE is ignored. Two nulls in the same column
    * count as equal, while null against non-null does not.
    */
   public boolean equals(Object object) {
      if (object == null) {
         return false;
      } else if (this == object) {
         return true;
      } else if (! (object instanceof Template_Constants)) {
         return false;
      } else {
         Template_Constants objTemplate_Constants = (Template_Constants)object;
         boolean objTemplateIdNull = objTemplate_Constants.getTemplateId() == null;
         boolean thisTemplateIdNull = this.templateId == null;
         if (! objTemplateIdNull && ! thisTemplateIdNull) {
            if (! objTemplate_Constants.getTemplateId().equals(this.templateId)) {
               return false;
            }
         } else if (objTemplateIdNull != thisTemplateIdNull) {
            return false;
         }

         boolean objConstantNameNull = objTemplate_Constants.getConstantName() == null;
         boolean thisConstantNameNull = this.constantName == null;
         if (! objConstantNameNull && ! thisConstantNameNull) {
            if (! objTemplate_Constants.getConstantName().equals(this.constantName)) {
               return false;
            }
         } else if (objConstantNameNull != thisConstantNameNull) {
            return false;
         }

         return true;
      }
   }

   /**
    * Starts from -1 and adds the hash of each non-null key field, matching
    * TemplateConstantsEntityKey. For example, templateId 5 and constantName "a" give -1 + 5 + 97 =
    * 101. The result is cached on first use, so set the key fields before placing the entity in a
    * hashed collection.
    */
   public int hashCode() {
      if (this.hashCode == -1) {
         if (this.templateId != null) {
            this.hashCode += this.templateId.hashCode();
         }

         if (this.constantName != null) {
            this.hashCode += this.constantName.hashCode();
         }
      }

      return this.hashCode;
   }

   /**
    * For example, templateId 5, constantName "a" and a null value print as
    * Template_Constants={TEMPLATE_ID=5,CONSTANT_NAME=a,VALUE=null}.
    */
   public String toString() {
      String equal = "=";
      String seperator = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("TEMPLATE_ID");
      sb.append(equal);
      sb.append(this.getTemplateId());
      sb.append(seperator);
      sb.append("CONSTANT_NAME");
      sb.append(equal);
      sb.append(this.getConstantName());
      sb.append(seperator);
      sb.append("VALUE");
      sb.append(equal);
      sb.append(this.getValue());
      sb.append("}");
      return sb.toString();
   }

   // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
   public void writeExternal(ObjectOutput out) throws IOException {
      if (this.templateId == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeLong(this.templateId);
      }

      if (this.constantName == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the string exceeds
         // 65535 bytes. The same limit applies to VALUE below.
         out.writeUTF(this.constantName);
      }

      if (this.value == null) {
         out.writeByte(112);
      } else {
         out.writeByte(115);
         out.writeUTF(this.value);
      }

   }

   /**
    * Reads the three fields in exactly the order writeExternal wrote them. Any marker other than
    * 112 means a value follows. A field whose marker is 112 keeps whatever value the object
    * already held.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
      byte flag = in.readByte();
      if (flag != 112) {
         this.templateId = in.readLong();
      }

      flag = in.readByte();
      if (flag != 112) {
         this.constantName = in.readUTF();
      }

      flag = in.readByte();
      if (flag != 112) {
         this.value = in.readUTF();
      }

   }

   /**
    * Each factory below pairs this table, one column and one operation code, using the same codes
    * that evaluate dispatches on.
    */
   public static BeanPredicate templateIdEqual(Long value) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", value, 0);
   }

   public static BeanPredicate templateIdGreaterThanOrEqual(Long value) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", value, 4);
   }

   public static BeanPredicate templateIdGreaterThan(Long value) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", value, 5);
   }

   /**
    * Codes 8 and 9 take a list, which evaluate reads back as a Collection.
    */
   public static BeanPredicate templateIdIn(List<Long> values) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", values, 8);
   }

   public static BeanPredicate templateIdLessThanOrEqual(Long value) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", value, 6);
   }

   public static BeanPredicate templateIdLessThan(Long value) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", value, 7);
   }

   public static BeanPredicate templateIdNotEqual(Long value) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", value, 1);
   }

   public static BeanPredicate templateIdNotIn(List<Long> values) {
      return new BeanPredicate("Template_Constants", "TEMPLATE_ID", values, 9);
   }

   /**
    * String matching codes 10 to 13 are offered for CONSTANT_NAME and VALUE only, since evaluate
    * rejects them for TEMPLATE_ID.
    */
   public static BeanPredicate constantNameContains(String value) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", value, 12);
   }

   public static BeanPredicate constantNameEndsWith(String endsWith) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", endsWith, 11);
   }

   public static BeanPredicate constantNameNotContains(String nContains) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", nContains, 13);
   }

   public static BeanPredicate constantNameStartsWith(String startsWith) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", startsWith, 10);
   }

   public static BeanPredicate constantNameEqual(String value) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", value, 0);
   }

   public static BeanPredicate constantNameIn(List<String> values) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", values, 8);
   }

   public static BeanPredicate constantNameNotEqual(String value) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", value, 1);
   }

   public static BeanPredicate constantNameNotIn(List<String> values) {
      return new BeanPredicate("Template_Constants", "CONSTANT_NAME", values, 9);
   }

   public static BeanPredicate valueContains(String value) {
      return new BeanPredicate("Template_Constants", "VALUE", value, 12);
   }

   public static BeanPredicate valueEndsWith(String endsWith) {
      return new BeanPredicate("Template_Constants", "VALUE", endsWith, 11);
   }

   public static BeanPredicate valueNotContains(String nContains) {
      return new BeanPredicate("Template_Constants", "VALUE", nContains, 13);
   }

   public static BeanPredicate valueStartsWith(String startsWith) {
      return new BeanPredicate("Template_Constants", "VALUE", startsWith, 10);
   }

   public static BeanPredicate valueEqual(String value) {
      return new BeanPredicate("Template_Constants", "VALUE", value, 0);
   }

   public static BeanPredicate valueIn(List<String> values) {
      return new BeanPredicate("Template_Constants", "VALUE", values, 8);
   }

   public static BeanPredicate valueNotEqual(String value) {
      return new BeanPredicate("Template_Constants", "VALUE", value, 1);
   }

   public static BeanPredicate valueNotIn(List<String> values) {
      return new BeanPredicate("Template_Constants", "VALUE", values, 9);
   }

   /**
    * Joins Template_Data to Template_Constants by matching TEMPLATE_ID with TEMPLATE_ID and
    * VARIABLE_NAME with CONSTANT_NAME. This is the same pairing updateRelations uses in memory.
    */
   public static Join getTemplateIdConstantNameJoin(int type) {
      String[] columns1 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
      String[] columns2 = new String[]{"TEMPLATE_ID", "CONSTANT_NAME"};
      return new Join("Template_Data", "Template_Constants", columns1, columns2, type);
   }

   /**
    * Same column pairing with the sides swapped, so Template_Constants is the first table of the
    * join.
    */
   public static Join getReversedTemplateIdConstantNameJoin(int type) {
      String[] columns1 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
      String[] columns2 = new String[]{"TEMPLATE_ID", "CONSTANT_NAME"};
      return new Join("Template_Constants", "Template_Data", columns2, columns1, type);
   }

   /**
    * A null or empty alias leaves that table without an alias. Here tableAlias1 applies to
    * Template_Data and tableAlias2 to Template_Constants.
    */
   public static Join getTemplateIdConstantNameJoin(int type, String tableAlias1, String tableAlias2) {
      String[] columns1 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
      String[] columns2 = new String[]{"TEMPLATE_ID", "CONSTANT_NAME"};
      Table table1 = tableAlias1 != null && ! tableAlias1.isEmpty() ? new Table("Template_Data", tableAlias1) : new Table("Template_Data");
      Table table2 = tableAlias2 != null && ! tableAlias2.isEmpty() ? new Table("Template_Constants", tableAlias2) : new Table("Template_Constants");
      return new Join(table1, table2, columns1, columns2, type);
   }

   /**
    * The alias roles are swapped, so tableAlias1 names Template_Constants, which is the first
    * table in this reversed join, and tableAlias2 names Template_Data.
    */
   public static Join getReversedTemplateIdConstantNameJoin(int type, String tableAlias1, String tableAlias2) {
      String[] columns1 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
      String[] columns2 = new String[]{"TEMPLATE_ID", "CONSTANT_NAME"};
      Table table1 = tableAlias2 != null && ! tableAlias2.isEmpty() ? new Table("Template_Data", tableAlias2) : new Table("Template_Data");
      Table table2 = tableAlias1 != null && ! tableAlias1.isEmpty() ? new Table("Template_Constants", tableAlias1) : new Table("Template_Constants");
      return new Join(table2, table1, columns2, columns1, type);
   }

   /**
    * Immutable key built from TEMPLATE_ID and CONSTANT_NAME. Its hash is computed once in the
    * constructor with the same formula as the entity's hashCode.
    */
   public static class TemplateConstantsEntityKey implements Entity.EntityKey {
      private final long templateId;
      private final String constantName;
      private final int hashcode;

      /**
       * Expects exactly two values, in the order of pkColumns: a Long then a String. A null first
       * value fails on unboxing and a null second value fails when hashed.
       */
      protected TemplateConstantsEntityKey(Object... pkColArray) {
         if (pkColArray.length != 2) {
            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
         } else {
            this.templateId = ((Long)pkColArray[0]).longValue();
            this.constantName = (String)pkColArray[1];
            int hashcodeValue = -1;
            hashcodeValue += Long.valueOf(this.templateId).hashCode();
            hashcodeValue += this.constantName.hashCode();
            this.hashcode = hashcodeValue;
         }
      }

      /**
       * For example, (5, "a") gives -1 + 5 + 97 = 101, the same value the entity computes for
       * those fields.
       */
      public TemplateConstantsEntityKey(long templateId, String constantName) {
         this.templateId = templateId;
         this.constantName = constantName;
         int hashcodeValue = -1;
         hashcodeValue += Long.valueOf(this.templateId).hashCode();
         hashcodeValue += this.constantName.hashCode();
         this.hashcode = hashcodeValue;
      }

      /**
       * Compares the primitive templateId with != and the name with Objects.equals, so the key
       * equals another key holding the same pair of values.
       */
      public boolean equals(Object obj) {
         if (obj == null) {
            return false;
         } else if (this == obj) {
            return true;
         } else if (! (obj instanceof Template_Constants.TemplateConstantsEntityKey)) {
            return false;
         } else {
            Template_Constants.TemplateConstantsEntityKey objKey = (Template_Constants.TemplateConstantsEntityKey)obj;
            if (this.templateId != objKey.templateId) {
               return false;
            } else if (! Objects.equals(this.constantName, objKey.constantName)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return this.hashcode;
      }

      /**
       * For example, templateId 5 and constantName "a" print as [5,a].
       */
      public String toString() {
         StringBuilder sb = new StringBuilder();
         String open = "[";
         String close = "]";
         String separator = ",";
         sb.append(open);
         sb.append(this.templateId);
         sb.append(separator);
         sb.append(this.constantName);
         sb.append(close);
         return sb.toString();
      }
   }
}
