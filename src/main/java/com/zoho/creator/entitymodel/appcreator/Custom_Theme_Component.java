/*
 * Holds one row of the Custom_Theme_Component table (a theme id, a base theme id, a name and an
 * integer value) as a mutable bean. The bean can be filled from a persistence Row or an EntityRow,
 * written and read in a compact null-flagged format, and tested against column conditions in
 * memory. Identity rests on THEME_ID alone: equals, hashCode, the EntityKey, the key Row and the
 * key Criteria all use only that column. The two id columns point at Theme_Component and
 * Default_Theme_Component. Once the columns are loaded and the bean has an EntityDataSet,
 * updateRelations resolves those ids to linked beans through that data set and records the links
 * in its relation index. Static factories build BeanPredicate filters and query Joins over the
 * same columns.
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

public class Custom_Theme_Component implements Entity, Externalizable
{

        static final long serialVersionUID = 1963910541L;

        /**
         * Cached result of hashCode, where -1 means not yet computed; being transient and
         * initialised here, a read-back instance built through the no-argument constructor starts
         * again at -1.
         */
        private transient int hashCode = -1;


        /**
         * Data set this bean belongs to, used by updateRelations for its lookups, so it must be
         * set before that call whenever either id is non-null; writeExternal does not write it, so
         * a read-back instance has none until setParentDataSet is called.
         */
        private transient com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

        /**
         * Reading an Externalizable object needs this public no-argument constructor; the result
         * has no parent data set and all four columns null.
         */
        public Custom_Theme_Component()
        {
                hashCode = -1;
        }

        /**
         * Creates an empty bean bound to a data set; the columns stay null until a setter or an
         * update call fills them.
         */
        public Custom_Theme_Component(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
        {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
        }

        /**
         * Copies the four column values from another instance into a bean bound to the given data
         * set; the linked beans are not copied, so the copy has none until updateRelations runs
         * against its own data set. Long, String and Integer are immutable, so the two beans can't
         * affect each other through the shared values.
         */
        public Custom_Theme_Component(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Custom_Theme_Component customThemeComponent)
        {
                this.parentDataSet = parentDataSet;

                hashCode = -1;

                themeId = customThemeComponent.getThemeId();      
                baseThemeId = customThemeComponent.getBaseThemeId();      
                themeName = customThemeComponent.getThemeName();      
                themeValue = customThemeComponent.getThemeValue();      
        }

        public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
        {
                // Goes through the copying constructor, so the copy carries the same column
                // values, the new parent data set and no linked beans.
                return new Custom_Theme_Component(parentDataSet, this);
        }
        // This is a overridden method.
        public String getTableNameInDataBase()
        {
                // Both update overloads compare an incoming row's table name with this value using
                // equals and reject any mismatch, so it must match exactly, including case.
                return "Custom_Theme_Component";
        }

        public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
        {
                return parentDataSet;
        }

        public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
        {
                this.parentDataSet = parentDataSet;
        }

        public Entity.EntityKey getPrimaryKey()
        {
                // The key stores a primitive long, so themeId is unboxed here and a null themeId
                // throws NullPointerException; call this only once the key column is set.
                return new CustomThemeComponentEntityKey(themeId);
        }

        /**
         * Hashable key built from THEME_ID alone, handed out by getPrimaryKey; two beans with the
         * same id give equal keys.
         */
        public static class CustomThemeComponentEntityKey implements Entity.EntityKey
        {
                private long themeId;

                /**
                 * Computed once in the constructor, and themeId has no setter, so the cached hash
                 * always agrees with equals.
                 */
                private final int hashCode;

                public CustomThemeComponentEntityKey(long themeId)
                {
                        this.themeId = themeId;
                        // Long.hashCode folds the high and low 32 bits together; for example
                        // themeId 5 gives 5.
                        this.hashCode = Long.hashCode(themeId);
                }

                public boolean equals(Object object)
                {
                        if(this == object)
                        {
                                return true;
                        }

                        // Requires the exact same class, so this key never equals another entity's
                        // key class even when both hold the same number.
                        if(object == null || getClass() != object.getClass())
                        {
                                return false;
                        }

                        CustomThemeComponentEntityKey passedEntityKey = (CustomThemeComponentEntityKey) object;

                        if(themeId != passedEntityKey.themeId )
                                return false;

                        return true;
                }

                public int hashCode()
                {
                        return hashCode;
                }

                public String toString()
                {
                        // Prints the key in brackets, for example [5].
                        return "[" + themeId + "]";
                }
        }

        public Row getRowWithPK() {
                // Carries only the key column, enough to identify the stored row without sending
                // the other columns.
                Row row = new Row("Custom_Theme_Component");
                row.set("THEME_ID", themeId);
                return row;
        }

        public Criteria getPrimaryKeyCriteria()
        {
                // Matches THEME_ID against the current themeId with comparator code 0, the same
                // code this class maps to equality in evaluate and in themeIdEqual.
                Criteria pkCriteria = null;
                Column THEME_IDColumn = new Column("Custom_Theme_Component", "THEME_ID");
                pkCriteria = new Criteria(THEME_IDColumn, themeId, 0);
                return pkCriteria;
        }

        /**
         * Key column names of this table, a single entry here, consulted by isPrimaryKey.
         */
        private static String[] pkColumns = { "THEME_ID" };

        public static String[] getPKColumnDetails() {
                // Returns the static array itself rather than a copy, so writing into it changes
                // what isPrimaryKey accepts for every caller.
                return pkColumns;
        }

        /**
         * True only when every given name is a key column, compared case-sensitively:
         * isPrimaryKey("THEME_ID") is true, isPrimaryKey("THEME_ID", "THEME_NAME") is false, and
         * with no arguments the loop never runs, so the result is true.
         */
        public static boolean isPrimaryKey(String... keys)
        {
			    for(int i=0;i<keys.length;i++) {
			            if(!ArrayUtils.contains(pkColumns, keys[i])) {
			                    return false;
			            }
			    }
			    return true;
        }

        public Object get(String columnName)
        {
                // Column names are matched exactly and case-sensitively; an unknown name returns
                // null, which a caller can't tell apart from a column whose value is null.
                if("THEME_ID".equals(columnName))
                        return getThemeId();
                else
                if("BASE_THEME_ID".equals(columnName))
                        return getBaseThemeId();
                else
                if("THEME_NAME".equals(columnName))
                        return getThemeName();
                else
                if("THEME_VALUE".equals(columnName))
                        return getThemeValue();
                return null;
        }

        /**
         * THEME_ID, the only column used by equals, hashCode and every key method; setThemeId does
         * not reset the cached hashCode, so set the key before the bean goes into a hashed
         * collection.
         */
        private Long themeId;      
        public void setThemeId(Long themeId)
        {
                this.themeId = themeId;
        }
        public Long getThemeId()
        {
                return themeId;
        }

        /**
         * BASE_THEME_ID, which updateRelations matches against THEME_ID of
         * Default_Theme_Component.
         */
        private Long baseThemeId;      
        public void setBaseThemeId(Long baseThemeId)
        {
                this.baseThemeId = baseThemeId;
        }
        public Long getBaseThemeId()
        {
                return baseThemeId;
        }

        private String themeName;      
        public void setThemeName(String themeName)
        {
                this.themeName = themeName;
        }
        public String getThemeName()
        {
                return themeName;
        }

        /**
         * THEME_VALUE is boxed so it can hold null; writeExternal sends it as a four-byte int
         * after its flag.
         */
        private Integer themeValue;      
        public void setThemeValue(Integer themeValue)
        {
                this.themeValue = themeValue;
        }
        public Integer getThemeValue()
        {
                return themeValue;
        }

        /**
         * Linked Theme_Component whose THEME_ID equals this themeId, filled by updateRelations or
         * this setter and left out of equals, toString and the written form.
         */
        private com.zoho.creator.entitymodel.appcreator.Theme_Component themeIdBean;

        public void setThemeIdBean(com.zoho.creator.entitymodel.appcreator.Theme_Component themeIdBean) {
                this.themeIdBean = themeIdBean;
        }

        public com.zoho.creator.entitymodel.appcreator.Theme_Component getThemeIdBean() {
                return themeIdBean;
        }

        /**
         * Linked Default_Theme_Component whose THEME_ID equals this baseThemeId, filled by
         * updateRelations or this setter and likewise not part of equals or the written form.
         */
        private com.zoho.creator.entitymodel.appcreator.Default_Theme_Component baseThemeIdBean;

        public void setBaseThemeIdBean(com.zoho.creator.entitymodel.appcreator.Default_Theme_Component baseThemeIdBean) {
                this.baseThemeIdBean = baseThemeIdBean;
        }

        public com.zoho.creator.entitymodel.appcreator.Default_Theme_Component getBaseThemeIdBean() {
                return baseThemeIdBean;
        }

        public static Predicate getPKPredicate(Long themeId)
        {
                // allPredicate over a single member is true exactly when that member is, so the
                // result matches the same beans as themeIdEqual(themeId).
                return PredicateUtils.allPredicate(new Predicate[]{themeIdEqual(themeId)});
        }

        public void update(Row row) throws DataAccessException,IllegalArgumentException
        {
                // A null row is ignored and leaves the bean unchanged; a row from another table
                // raises IllegalArgumentException before any field is set.
                if(row == null){return;}
                if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
                        throw new IllegalArgumentException("Tablenames do not match");
                }
                // Each value is cast to the column's Java type in this order, so a value of
                // another type throws ClassCastException after the earlier columns have already
                // been set.
                setThemeId((Long)row.get("THEME_ID"));
                setBaseThemeId((Long)row.get("BASE_THEME_ID"));
                setThemeName((String)row.get("THEME_NAME"));
                setThemeValue((Integer)row.get("THEME_VALUE"));
        }

        /**
         * Reads columns by position (0 THEME_ID, 1 BASE_THEME_ID, 2 THEME_NAME, 3 THEME_VALUE),
         * the same order used by get and toString, and unlike the Row overload it can apply a
         * partial row.
         */
        public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException
        {
                if(row != null){
                        if(!row.getTableName().equals(getTableNameInDataBase())) {
                                throw new IllegalArgumentException("Table names do not match");
                        }
                        // With every column present, all four are set in one pass and the method
                        // returns; otherwise only the positions reported present are set. For
                        // example, a row with only positions 0 and 2 changes themeId and themeName
                        // and leaves the other two as they were.
                        if(row.allColumnValuesPresent()){
                                setThemeId((Long) row.get(0));
                                setBaseThemeId((Long) row.get(1));
                                setThemeName((String) row.get(2));
                                setThemeValue((Integer) row.get(3));
                                return;
                        }
                        if(row.isColumnValuePresent(0)){
                                Long value = (Long) row.get(0);
                                setThemeId(value);
                        }
                        if(row.isColumnValuePresent(1)){
                                Long value = (Long) row.get(1);
                                setBaseThemeId(value);
                        }
                        if(row.isColumnValuePresent(2)){
                                String value = (String) row.get(2);
                                setThemeName(value);
                        }
                        if(row.isColumnValuePresent(3)){
                                Integer value = (Integer) row.get(3);
                                setThemeValue(value);
                        }
                }
        }

        /**
         * Resolves both id columns to linked beans through parentDataSet and records each link in
         * its relation index under this bean's column name. A null id skips that link, and an id
         * with no matching entity leaves the existing linked bean unchanged.
         */
        public void updateRelations() {
                Theme_Component customThemeComponentFkEntity = null;
                if(this.themeId != null)
                {
                        // When THEME_ID is Theme_Component's key column, a direct key lookup is
                        // used; otherwise the data set is searched with an equality predicate on
                        // that column.
                        if(Theme_Component.isPrimaryKey("THEME_ID"))
                        {
                                Theme_Component.ThemeComponentEntityKey key = new Theme_Component.ThemeComponentEntityKey(this.themeId);
                                customThemeComponentFkEntity = (Theme_Component)parentDataSet.getEntity("Theme_Component", key);
                        }
                        else
                        {
                                BeanPredicate customThemeComponentFkPredicate = Theme_Component.themeIdEqual(this.themeId)
                                        ;
                                customThemeComponentFkEntity = (Theme_Component)parentDataSet.getEntity(customThemeComponentFkPredicate);
                        }
                }
                if(customThemeComponentFkEntity != null)
                {
                        this.setThemeIdBean(customThemeComponentFkEntity);
                        // Indexed under THEME_ID, the column on this side that holds the link.
                        parentDataSet.updateRelationIndex(customThemeComponentFkEntity, this, "THEME_ID");
                }
                Default_Theme_Component customThemeComponentFk1Entity = null;
                if(this.baseThemeId != null)
                {
                        // Same choice for the base theme: Default_Theme_Component's THEME_ID is
                        // compared with baseThemeId, by key lookup when that is its key column,
                        // else by predicate.
                        if(Default_Theme_Component.isPrimaryKey("THEME_ID"))
                        {
                                Default_Theme_Component.DefaultThemeComponentEntityKey key = new Default_Theme_Component.DefaultThemeComponentEntityKey(this.baseThemeId);
                                customThemeComponentFk1Entity = (Default_Theme_Component)parentDataSet.getEntity("Default_Theme_Component", key);
                        }
                        else
                        {
                                BeanPredicate customThemeComponentFk1Predicate = Default_Theme_Component.themeIdEqual(this.baseThemeId)
                                        ;
                                customThemeComponentFk1Entity = (Default_Theme_Component)parentDataSet.getEntity(customThemeComponentFk1Predicate);
                        }
                }
                if(customThemeComponentFk1Entity != null)
                {
                        this.setBaseThemeIdBean(customThemeComponentFk1Entity);
                        // Indexed under BASE_THEME_ID rather than THEME_ID, because that is the
                        // column on this side of this link.
                        parentDataSet.updateRelationIndex(customThemeComponentFk1Entity, this, "BASE_THEME_ID");
                }
        }

        /**
         * Tests one column against a value using the operator codes of the BeanPredicate factories
         * below. Codes 0 and 1 are equal and notEqual, 4 to 7 order comparisons and 8 and 9
         * Collection membership, while 10 to 13 exist only for THEME_NAME. An unknown column or an
         * unhandled code falls through to false, so evaluate("THEME_ID", 5L, 2) is false. For
         * codes 4 to 13 the value must be the column's type or a Collection, or the cast throws
         * ClassCastException.
         */
        public boolean evaluate(String columnName, Object value, int operator) {
                if("THEME_ID".equals(columnName)){
                        switch(operator){
                                case 0:
                                        return BeanPredicateUtil.equal(this.getThemeId(), value);
                                case 1:
                                        return BeanPredicateUtil.notEqual(this.getThemeId(), value);
                                case 4:
                                        return BeanPredicateUtil.greaterThanOrEqual(this.getThemeId(), (Long)value);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(this.getThemeId(), (Long)value);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(this.getThemeId(), (Long)value);
                                case 7:
                                        return BeanPredicateUtil.lessThan(this.getThemeId(), (Long)value);
                                case 8:
                                        return BeanPredicateUtil.in(this.getThemeId(), (Collection)value);
                                case 9:
                                        return BeanPredicateUtil.notIn(this.getThemeId(), (Collection)value);
                        }
                }
                else if("BASE_THEME_ID".equals(columnName)){
                        switch(operator){
                                case 0:
                                        return BeanPredicateUtil.equal(this.getBaseThemeId(), value);
                                case 1:
                                        return BeanPredicateUtil.notEqual(this.getBaseThemeId(), value);
                                case 4:
                                        return BeanPredicateUtil.greaterThanOrEqual(this.getBaseThemeId(), (Long)value);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(this.getBaseThemeId(), (Long)value);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(this.getBaseThemeId(), (Long)value);
                                case 7:
                                        return BeanPredicateUtil.lessThan(this.getBaseThemeId(), (Long)value);
                                case 8:
                                        return BeanPredicateUtil.in(this.getBaseThemeId(), (Collection)value);
                                case 9:
                                        return BeanPredicateUtil.notIn(this.getBaseThemeId(), (Collection)value);
                        }
                }
                else if("THEME_NAME".equals(columnName)){
                        switch(operator){
                                case 0:
                                        return BeanPredicateUtil.equal(this.getThemeName(), value);
                                case 1:
                                        return BeanPredicateUtil.notEqual(this.getThemeName(), value);
                                case 4:
                                        return BeanPredicateUtil.greaterThanOrEqual(this.getThemeName(), (String)value);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(this.getThemeName(), (String)value);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(this.getThemeName(), (String)value);
                                case 7:
                                        return BeanPredicateUtil.lessThan(this.getThemeName(), (String)value);
                                case 8:
                                        return BeanPredicateUtil.in(this.getThemeName(), (Collection)value);
                                case 9:
                                        return BeanPredicateUtil.notIn(this.getThemeName(), (Collection)value);
                                case 10:
                                        return BeanPredicateUtil.startsWith(this.getThemeName(), (String)value);
                                case 11:
                                        return BeanPredicateUtil.endsWith(this.getThemeName(), (String)value);
                                case 12:
                                        return BeanPredicateUtil.contains(this.getThemeName(), (String)value);
                                case 13:
                                        return BeanPredicateUtil.notContains(this.getThemeName(), (String)value);
                        }
                }
                else if("THEME_VALUE".equals(columnName)){
                        switch(operator){
                                case 0:
                                        return BeanPredicateUtil.equal(this.getThemeValue(), value);
                                case 1:
                                        return BeanPredicateUtil.notEqual(this.getThemeValue(), value);
                                case 4:
                                        return BeanPredicateUtil.greaterThanOrEqual(this.getThemeValue(), (Integer)value);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(this.getThemeValue(), (Integer)value);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(this.getThemeValue(), (Integer)value);
                                case 7:
                                        return BeanPredicateUtil.lessThan(this.getThemeValue(), (Integer)value);
                                case 8:
                                        return BeanPredicateUtil.in(this.getThemeValue(), (Collection)value);
                                case 9:
                                        return BeanPredicateUtil.notIn(this.getThemeValue(), (Collection)value);
                        }
                }
                // Reached for an unknown column name, and also when a known column's switch has no
                // case for the operator.
                return false;
        }

        /**
         * Compares themeId alone, so two beans with the same id are equal whatever their other
         * columns, and two beans whose ids are both null are equal too. A null argument or an
         * object of another class gives false.
         */
        public boolean equals(Object object)
        {
                if(object == null) return false;
                if(this == object)
                        return true;
                if( !(object instanceof Custom_Theme_Component)) return false;

                Custom_Theme_Component passedCustom_Theme_Component = (Custom_Theme_Component) object;
                
                boolean isPassedThemeIdNull = passedCustom_Theme_Component.getThemeId() == null;
                boolean isThisThemeIdNull = themeId == null;
                if(!isPassedThemeIdNull && !isThisThemeIdNull)
                {
                if(!passedCustom_Theme_Component.getThemeId().equals(themeId))
                        return false;
                }
                else if(isPassedThemeIdNull != isThisThemeIdNull)
                {
                   return false;
                }
                return true;
        }

        public int hashCode()
        {
                // Adds themeId.hashCode() to the starting -1 and keeps the sum, so themeId 5 gives
                // -1 + 5 = 4. A null id, or an id whose hash is 0, leaves the value at -1, so it
                // is recomputed on each call with the same result.
                if(hashCode == -1 )
                {
                        if(themeId != null)
                                hashCode += themeId.hashCode();
                }
                return hashCode;
        }

        public String toString()
        {
                // Output lists the table name and all four columns in column order, for example
                // Custom_Theme_Component={THEME_ID=5,BASE_THEME_ID=2,THEME_NAME=Dark,THEME_VALUE=1};
                // nulls print as null and linked beans are not shown.
                final String equal = "=";
                final String comma = ",";
                StringBuilder sb = new StringBuilder();
                sb.append(getTableNameInDataBase());
                sb.append(equal);

                sb.append("{");
                sb.append("THEME_ID");
                sb.append(equal);
                sb.append(getThemeId());
                sb.append(comma);
                sb.append("BASE_THEME_ID");
                sb.append(equal);
                sb.append(getBaseThemeId());
                sb.append(comma);
                sb.append("THEME_NAME");
                sb.append(equal);
                sb.append(getThemeName());
                sb.append(comma);
                sb.append("THEME_VALUE");
                sb.append(equal);
                sb.append(getThemeValue());
                sb.append("}");
                return sb.toString();
        }



        /**
         * Writes the four columns in fixed order, each after a flag byte: 'p' for null with
         * nothing following, 's' followed by the value. For themeId 5, a null baseThemeId,
         * themeName "Dark" and themeValue 1 the output is 9 + 1 + 7 + 5 = 22 bytes. readExternal
         * depends on this exact order.
         */
        public void writeExternal(ObjectOutput out) throws java.io.IOException
        {
                if(themeId == null)
                        out.writeByte('p');
                else
                {
                  out.writeByte('s');
                  out.writeLong(themeId);
                }
                if(baseThemeId == null)
                        out.writeByte('p');
                else
                {
                  out.writeByte('s');
                  out.writeLong(baseThemeId);
                }
                if(themeName == null)
                        out.writeByte('p');
                else
                {
                  out.writeByte('s');
                  // writeUTF prefixes a two-byte length, so a name longer than 65535 bytes in
                  // modified UTF-8 throws UTFDataFormatException.
                  out.writeUTF(themeName);
                }
                if(themeValue == null)
                        out.writeByte('p');
                else
                {
                  out.writeByte('s');
                  out.writeInt(themeValue);
                }
        }

        /**
         * Reads flags and values in the order writeExternal wrote them; any flag other than 'p'
         * means a value follows, and on 'p' the field is not assigned and keeps its prior value,
         * null on a fresh instance.
         */
        public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException
        {
               if(in.readByte() != 'p')
                {
                  this.themeId = in.readLong();
                }
               if(in.readByte() != 'p')
                {
                  this.baseThemeId = in.readLong();
                }
               if(in.readByte() != 'p')
                {
                  this.themeName = in.readUTF();
                }
               if(in.readByte() != 'p')
                {
                  this.themeValue = in.readInt();
                }
        }
        /**
         * Each factory passes the table name, column name, value and the operator code that
         * evaluate uses for the same comparison, such as 0 for equal and 4 for greater than or
         * equal.
         */
        public static BeanPredicate themeIdEqual(Long themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID", themeId, 0);
        }
        public static BeanPredicate themeIdGreaterThanOrEqual(Long themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 4);
        }
        public static BeanPredicate themeIdGreaterThan(Long themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 5);
        }
        /**
         * The In and NotIn factories take a List, matching the Collection cast evaluate applies
         * for codes 8 and 9.
         */
        public static BeanPredicate themeIdIn(List<Long> themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 8);
        }
        public static BeanPredicate themeIdLessThanOrEqual(Long themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 6);
        }
        public static BeanPredicate themeIdLessThan(Long themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 7);
        }
        public static BeanPredicate themeIdNotEqual(Long themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 1);
        }
        public static BeanPredicate themeIdNotIn(List<Long> themeId) {
                return new BeanPredicate("Custom_Theme_Component","THEME_ID",themeId, 9);
        }
        public static BeanPredicate baseThemeIdEqual(Long baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID", baseThemeId, 0);
        }
        public static BeanPredicate baseThemeIdGreaterThanOrEqual(Long baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 4);
        }
        public static BeanPredicate baseThemeIdGreaterThan(Long baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 5);
        }
        public static BeanPredicate baseThemeIdIn(List<Long> baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 8);
        }
        public static BeanPredicate baseThemeIdLessThanOrEqual(Long baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 6);
        }
        public static BeanPredicate baseThemeIdLessThan(Long baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 7);
        }
        public static BeanPredicate baseThemeIdNotEqual(Long baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 1);
        }
        public static BeanPredicate baseThemeIdNotIn(List<Long> baseThemeId) {
                return new BeanPredicate("Custom_Theme_Component","BASE_THEME_ID",baseThemeId, 9);
        }
        /**
         * Only THEME_NAME gets the text operators, codes 10 to 13, matching the extra cases
         * evaluate handles for that column.
         */
        public static BeanPredicate themeNameContains(String themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME", themeName, 12);
        }
        public static BeanPredicate themeNameEndsWith(String themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME",themeName, 11);
        }
        public static BeanPredicate themeNameNotContains(String themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME",themeName, 13);
        }
        public static BeanPredicate themeNameStartsWith(String themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME",themeName, 10);
        }
        public static BeanPredicate themeNameEqual(String themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME", themeName, 0);
        }
        public static BeanPredicate themeNameIn(List<String> themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME",themeName, 8);
        }
        public static BeanPredicate themeNameNotEqual(String themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME",themeName, 1);
        }
        public static BeanPredicate themeNameNotIn(List<String> themeName) {
                return new BeanPredicate("Custom_Theme_Component","THEME_NAME",themeName, 9);
        }
        public static BeanPredicate themeValueEqual(Integer themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE", themeValue, 0);
        }
        public static BeanPredicate themeValueGreaterThanOrEqual(Integer themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 4);
        }
        public static BeanPredicate themeValueGreaterThan(Integer themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 5);
        }
        public static BeanPredicate themeValueIn(List<Integer> themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 8);
        }
        public static BeanPredicate themeValueLessThanOrEqual(Integer themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 6);
        }
        public static BeanPredicate themeValueLessThan(Integer themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 7);
        }
        public static BeanPredicate themeValueNotEqual(Integer themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 1);
        }
        public static BeanPredicate themeValueNotIn(List<Integer> themeValue) {
                return new BeanPredicate("Custom_Theme_Component","THEME_VALUE",themeValue, 9);
        }

        /**
         * Joins Theme_Component as the base table to this table, pairing its THEME_ID with this
         * table's THEME_ID; joinType is handed to Join unchanged.
         */
        public static Join getThemeIdJoin(int joinType) {
                String[] baseColumns = { "THEME_ID" };
                String[] refColumns = { "THEME_ID" };
                return new Join("Theme_Component", "Custom_Theme_Component", baseColumns, refColumns, joinType);
        }

        /**
         * Same column pair with the tables swapped, so this table is the base and Theme_Component
         * the referenced side.
         */
        public static Join getReversedThemeIdJoin(int joinType) {
                String[] refColumns = { "THEME_ID" };
                String[] baseColumns = { "THEME_ID" };
                return new Join("Custom_Theme_Component", "Theme_Component", baseColumns, refColumns, joinType);
        }

        public static Join getThemeIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = { "THEME_ID"  };
        String[] refColumns = { "THEME_ID"  };
        // A null or empty alias uses the plain table name; any other value places the table under
        // that alias.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Theme_Component",baseTableAlias) : new Table("Theme_Component");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Theme_Component",refTableAlias) : new Table("Custom_Theme_Component");
        return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        }

        /**
         * Here baseTableAlias applies to this table and refTableAlias to Theme_Component, the
         * reverse of the aliased getThemeIdJoin.
         */
        public static Join getReversedThemeIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
            String[] refColumns = { "THEME_ID"  };
            String[] baseColumns = { "THEME_ID"  };
            Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Theme_Component",refTableAlias) : new Table("Theme_Component");
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Theme_Component",baseTableAlias) : new Table("Custom_Theme_Component");
            return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        }
        /**
         * Joins Default_Theme_Component as the base to this table, pairing its THEME_ID with this
         * table's BASE_THEME_ID rather than THEME_ID.
         */
        public static Join getBaseThemeIdJoin(int joinType) {
                String[] baseColumns = { "THEME_ID" };
                String[] refColumns = { "BASE_THEME_ID" };
                return new Join("Default_Theme_Component", "Custom_Theme_Component", baseColumns, refColumns, joinType);
        }

        /**
         * Reversed form: this table is the base with BASE_THEME_ID, and Default_Theme_Component's
         * THEME_ID is the referenced column.
         */
        public static Join getReversedBaseThemeIdJoin(int joinType) {
                String[] refColumns = { "THEME_ID" };
                String[] baseColumns = { "BASE_THEME_ID" };
                return new Join("Custom_Theme_Component", "Default_Theme_Component", baseColumns, refColumns, joinType);
        }

        public static Join getBaseThemeIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = { "THEME_ID"  };
        String[] refColumns = { "BASE_THEME_ID"  };
        // Same alias rule as before: null or empty gives the plain table name.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Default_Theme_Component",baseTableAlias) : new Table("Default_Theme_Component");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Custom_Theme_Component",refTableAlias) : new Table("Custom_Theme_Component");
        return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        }

        /**
         * baseTableAlias applies to this table and refTableAlias to Default_Theme_Component, with
         * BASE_THEME_ID on the base side.
         */
        public static Join getReversedBaseThemeIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
            String[] refColumns = { "THEME_ID"  };
            String[] baseColumns = { "BASE_THEME_ID"  };
            Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Default_Theme_Component",refTableAlias) : new Table("Default_Theme_Component");
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Custom_Theme_Component",baseTableAlias) : new Table("Custom_Theme_Component");
            return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        }
}
