/*
 * Holds one row of the Web_Color_Palette table in memory: the Long COLOR_PALETTE_ID key and four
 * String color columns. It lets the surrounding entity data set load, look up, filter, copy and
 * serialize that row. Rows come in through either update overload, which fills the fields.
 * updateRelations then uses the shared parent data set to find the ZCAccount_Color_Palette row
 * with the same id and record the link, so it must run after the id is loaded and the parent set
 * is assigned. Identity rests only on the id: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all look at that column alone. Filtering uses small integer operation
 * codes shared by evaluate and the static BeanPredicate factories, and the static Join builders
 * link the two tables on COLOR_PALETTE_ID for database queries.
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
 * Implements Externalizable, so deserialization calls the public no-argument constructor and then
 * readExternal. parentDataSet and the related bean are never written, so a read copy has no parent
 * data set until setParentDataSet is called.
 */
public class Web_Color_Palette implements Entity, Externalizable {
    static final long serialVersionUID = -103168352L;

    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor sets it back to
     * that value.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations looks up the related palette row here and
     * records the link here, so it must be set before that call whenever the id is non-null.
     */
    private EntityDataSet parentDataSet;

    public Web_Color_Palette() {
        this.hashCode = -1;
    }

    public Web_Color_Palette(EntityDataSet parent) {
        this.parentDataSet = parent;
        this.hashCode = -1;
    }

    /**
     * Copies the five column values from templateClass into a new entity attached to parent. The
     * resolved colorPaletteIdBean is not copied and the hash cache starts over, so updateRelations
     * must run again on the copy to restore the link. templateClass must not be null.
     */
    public Web_Color_Palette(EntityDataSet parent, Web_Color_Palette templateClass) {
        Web_Color_Palette tmp_Web_Color_Palette = templateClass;
        this.parentDataSet = parent;
        this.hashCode = -1;
        this.colorPaletteId = tmp_Web_Color_Palette.getColorPaletteId();
        this.brandColor = tmp_Web_Color_Palette.getBrandColor();
        this.appHeaderColor = tmp_Web_Color_Palette.getAppHeaderColor();
        this.menuColor = tmp_Web_Color_Palette.getMenuColor();
        this.subMenuColor = tmp_Web_Color_Palette.getSubMenuColor();
    }

    /**
     * Key for finding an entity inside a data set, built from the primary key alone. Two keys are
     * equal exactly when their ids are equal, e.g. new WebColorPaletteEntityKey(42) equals any
     * other key made from 42 and prints as [42].
     */
    public static class WebColorPaletteEntityKey implements EntityKey {
        private final int hashCode;
        private final long colorPaletteId;

        public WebColorPaletteEntityKey(long colorPaletteId) {
            this.colorPaletteId = colorPaletteId;
            // The hash is computed once here because the id is final, so hashCode() can simply
            // return the stored value.
            this.hashCode = Long.hashCode(colorPaletteId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class rather than instanceof, so a key of another entity
            // type holding the same id number never matches.
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            WebColorPaletteEntityKey passedEntityKey = (WebColorPaletteEntityKey) object;
            if (colorPaletteId != passedEntityKey.colorPaletteId) {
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
            return "[" + Long.toString(colorPaletteId) + "]";
        }
    }

    /**
     * Used by data sets to clone entities; see the copy constructor for what is and isn't carried
     * over.
     */
    public Entity getCopy(EntityDataSet parent) {
        return new Web_Color_Palette(parent, this);
    }

    public String getTableNameInDataBase() {
        return "Web_Color_Palette";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * colorPaletteId is unboxed into the key's primitive long, so this throws NullPointerException
     * while the id is still null; call it only after the id is loaded.
     */
    public EntityKey getPrimaryKey() {
        return new WebColorPaletteEntityKey(colorPaletteId);
    }

    /**
     * Returns a row holding only the key column, which is enough to identify the record; the four
     * color columns are left unset.
     */
    public Row getRowWithPK() {
        Row entityRow = new Row(getTableNameInDataBase());
        entityRow.set("COLOR_PALETTE_ID", colorPaletteId);
        return entityRow;
    }

    /**
     * Builds a single-column criterion matching this entity's id, using operation code 0, the same
     * code evaluate and colorPaletteIdEqual use for equality.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria criteria = null;
        Column paramName1 = new Column("Web_Color_Palette", "COLOR_PALETTE_ID");
        criteria = new Criteria(paramName1, colorPaletteId, 0);
        return criteria;
    }

    /**
     * Names of the key columns; isPrimaryKey and getPKColumnDetails both read this one array.
     */
    private static String[] pkColumns = {
        "COLOR_PALETTE_ID",
    };
    

    /**
     * Primary key, and also the column matched against ZCAccount_Color_Palette in updateRelations
     * and the Join builders; null until loaded.
     */
    private Long colorPaletteId;
    private String brandColor;
    private String appHeaderColor;
    private String menuColor;
    private String subMenuColor;


    /**
     * Related ZCAccount_Color_Palette entity, filled only by updateRelations or its setter. It is
     * neither copied by the copy constructor nor serialized.
     */
    private ZCAccount_Color_Palette colorPaletteIdBean;

        /**
         * Returns the static array itself rather than a copy, so writing into the result changes
         * what isPrimaryKey accepts.
         */
        public static String[] getPKColumnDetails(){
            return pkColumns;
        }

        /**
         * True only when every name given is a key column, e.g. ("COLOR_PALETTE_ID") is true but
         * ("COLOR_PALETTE_ID", "BRAND_COLOR") is false. With no arguments the loop never runs and
         * the result is true. Matching is case-sensitive.
         */
        public static boolean isPrimaryKey(String... keys) {
            for(int i = 0; i < keys.length; i++) {
                if(!ArrayUtils.contains(pkColumns, keys[i])) {
                   return false;
                }
            }
            return true;
        }
    
    /**
     * Reads a column by its database name, matched case-sensitively. An unknown name returns null,
     * the same as a column whose value is null, so callers can't tell the two apart.
     */
    public Object get(String columnName) {
        if ("COLOR_PALETTE_ID".equals(columnName)) {
            return getColorPaletteId();
        }

        if ("BRAND_COLOR".equals(columnName)) {
            return getBrandColor();
        }

        if ("APP_HEADER_COLOR".equals(columnName)) {
            return getAppHeaderColor();
        }

        if ("MENU_COLOR".equals(columnName)) {
            return getMenuColor();
        }

        if ("SUB_MENU_COLOR".equals(columnName)) {
            return getSubMenuColor();
        }
        return null;
    }
    
    /**
     * Changing the id after hashCode() has stored a value does not refresh that cache, and
     * colorPaletteIdBean is not re-resolved until updateRelations runs again.
     */
    public void setColorPaletteId(Long colorPaletteId) {
        this.colorPaletteId = colorPaletteId;
    }

    public Long getColorPaletteId() {
        return colorPaletteId;
    }
    
    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public String getBrandColor() {
        return brandColor;
    }
    
    public void setAppHeaderColor(String appHeaderColor) {
        this.appHeaderColor = appHeaderColor;
    }

    public String getAppHeaderColor() {
        return appHeaderColor;
    }
    
    public void setMenuColor(String menuColor) {
        this.menuColor = menuColor;
    }

    public String getMenuColor() {
        return menuColor;
    }
    
    public void setSubMenuColor(String subMenuColor) {
        this.subMenuColor = subMenuColor;
    }

    public String getSubMenuColor() {
        return subMenuColor;
    }


    public void setColorPaletteIdBean(ZCAccount_Color_Palette colorPaletteIdBean) {
        this.colorPaletteIdBean = colorPaletteIdBean;
    }

    public ZCAccount_Color_Palette getColorPaletteIdBean() {
        return colorPaletteIdBean;
    }

    /**
     * Wraps the single id predicate in an all-of predicate, so the result matches an entity only
     * when its id equals the given value.
     */
    public static Predicate getPKPredicate(Long colorPaletteId) {
        return PredicateUtils.allPredicate(new Predicate[] {
           colorPaletteIdEqual(colorPaletteId)
        });
    }
    /**
     * Fills all five fields from a persistence row. A null row is ignored, and a row from another
     * table throws before any field changes. Every column is overwritten, so a value of the wrong
     * type throws ClassCastException partway through and leaves earlier fields already set. The
     * cached hash and the related bean are not touched.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setColorPaletteId((Long) row.get("COLOR_PALETTE_ID"));
        setBrandColor((String) row.get("BRAND_COLOR"));
        setAppHeaderColor((String) row.get("APP_HEADER_COLOR"));
        setMenuColor((String) row.get("MENU_COLOR"));
        setSubMenuColor((String) row.get("SUB_MENU_COLOR"));
    }
    /**
     * Same as the Row version, but reads columns by position in the order COLOR_PALETTE_ID,
     * BRAND_COLOR, APP_HEADER_COLOR, MENU_COLOR, SUB_MENU_COLOR; that order must match the
     * EntityRow layout for this table.
     */
    public void update(EntityRow entityRow) throws SQLException {
        if (entityRow == null) {
            return;
        }
        if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        if (entityRow.allColumnValuesPresent()) {
            setColorPaletteId((Long) entityRow.get(0));
            setBrandColor((String) entityRow.get(1));
            setAppHeaderColor((String) entityRow.get(2));
            setMenuColor((String) entityRow.get(3));
            setSubMenuColor((String) entityRow.get(4));
        } else {
            if (entityRow.isColumnValuePresent(0)) {
                setColorPaletteId((Long) entityRow.get(0));
            }
            if (entityRow.isColumnValuePresent(1)) {
                setBrandColor((String) entityRow.get(1));
            }
            if (entityRow.isColumnValuePresent(2)) {
                setAppHeaderColor((String) entityRow.get(2));
            }
            if (entityRow.isColumnValuePresent(3)) {
                setMenuColor((String) entityRow.get(3));
            }
            if (entityRow.isColumnValuePresent(4)) {
                setSubMenuColor((String) entityRow.get(4));
            }
        }
    }
    /**
     * Links this entity to its ZCAccount_Color_Palette parent in parentDataSet. Run it after the
     * id is loaded and parentDataSet is set, since a non-null id dereferences parentDataSet.
     */
    public void updateRelations() {
        ZCAccount_Color_Palette webColorPaletteFkEntity = null;

        // A null id skips the lookup and leaves webColorPaletteFkEntity null, so nothing below
        // changes.
        if (colorPaletteId != null) {
            // If COLOR_PALETTE_ID is the key of the other table, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if (ZCAccount_Color_Palette.isPrimaryKey("COLOR_PALETTE_ID")) {
                ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey key = new ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey(colorPaletteId);
                webColorPaletteFkEntity = (ZCAccount_Color_Palette)parentDataSet.getEntity("ZCAccount_Color_Palette", key);
            }
            else {
                BeanPredicate webColorPaletteFkPredicate = ZCAccount_Color_Palette.colorPaletteIdEqual(colorPaletteId);
                webColorPaletteFkEntity = (ZCAccount_Color_Palette) parentDataSet.getEntity(webColorPaletteFkPredicate);
            }
        }

        // When no matching row is found, the previous colorPaletteIdBean is kept rather than
        // cleared, and no relation is recorded.
        if(webColorPaletteFkEntity != null) {
            setColorPaletteIdBean(webColorPaletteFkEntity);
            parentDataSet.updateRelationIndex(webColorPaletteFkEntity, this, "COLOR_PALETTE_ID");
        }

    }

    /**
     * Tests one column against value for in-memory filtering, using the same operation codes as
     * the static factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
     * 7 less, 8 in, 9 not in. The four String columns also accept 10 starts with, 11 ends with, 12
     * contains and 13 not contains. Codes 2 and 3, string codes on the id column, and unknown
     * column names all fall through to false.
     */
    public boolean evaluate(String columnName, Object value, int operationType) {
        if ("COLOR_PALETTE_ID".equals(columnName)) {
            switch (operationType) {
                case 0 :
                    return BeanPredicateUtil
                          .equal(getColorPaletteId(), value);
                case 1 :
                    return BeanPredicateUtil
                          .notEqual(getColorPaletteId(), value);
                case 4 :
                    // Ordering codes cast value to Long, so passing another type, such as an
                    // Integer, throws ClassCastException instead of returning false.
                    return BeanPredicateUtil
                          .greaterThanOrEqual(getColorPaletteId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil
                          .greaterThan(getColorPaletteId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil
                          .lessThanOrEqual(getColorPaletteId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil
                          .lessThan(getColorPaletteId(), (Long) value);
                case 8 :
                    // Codes 8 and 9 expect value to be a Collection of candidate values, matching
                    // the List taken by colorPaletteIdIn and colorPaletteIdNotIn.
                    return BeanPredicateUtil
                          .in(getColorPaletteId(), (Collection<?>) value);
                case 9 :
                    return BeanPredicateUtil
                          .notIn(getColorPaletteId(), (Collection<?>) value);
            }
        } else if ("BRAND_COLOR".equals(columnName)) {
            switch (operationType) {
                case 0 :
                    return BeanPredicateUtil
                          .equal(getBrandColor(), value);
                case 1 :
                    return BeanPredicateUtil
                          .notEqual(getBrandColor(), value);
                case 4 :
                    return BeanPredicateUtil
                          .greaterThanOrEqual(getBrandColor(), (String) value);
                case 5 :
                    return BeanPredicateUtil
                          .greaterThan(getBrandColor(), (String) value);
                case 6 :
                    return BeanPredicateUtil
                          .lessThanOrEqual(getBrandColor(), (String) value);
                case 7 :
                    return BeanPredicateUtil
                          .lessThan(getBrandColor(), (String) value);
                case 8 :
                    return BeanPredicateUtil
                          .in(getBrandColor(), (Collection<?>) value);
                case 9 :
                    return BeanPredicateUtil
                          .notIn(getBrandColor(), (Collection<?>) value);
                // Codes 10 to 13 exist only for the String columns; the same codes on
                // COLOR_PALETTE_ID reach the final return false.
                case 10 :
                    return BeanPredicateUtil
                          .startsWith(getBrandColor(), (String) value);
                case 11 :
                    return BeanPredicateUtil
                          .endsWith(getBrandColor(), (String) value);
                case 12 :
                    return BeanPredicateUtil
                          .contains(getBrandColor(), (String) value);
                case 13 :
                    return BeanPredicateUtil
                          .notContains(getBrandColor(), (String) value);
            }
        } else if ("APP_HEADER_COLOR".equals(columnName)) {
            switch (operationType) {
                case 0 :
                    return BeanPredicateUtil
                          .equal(getAppHeaderColor(), value);
                case 1 :
                    return BeanPredicateUtil
                          .notEqual(getAppHeaderColor(), value);
                case 4 :
                    return BeanPredicateUtil
                          .greaterThanOrEqual(getAppHeaderColor(), (String) value);
                case 5 :
                    return BeanPredicateUtil
                          .greaterThan(getAppHeaderColor(), (String) value);
                case 6 :
                    return BeanPredicateUtil
                          .lessThanOrEqual(getAppHeaderColor(), (String) value);
                case 7 :
                    return BeanPredicateUtil
                          .lessThan(getAppHeaderColor(), (String) value);
                case 8 :
                    return BeanPredicateUtil
                          .in(getAppHeaderColor(), (Collection<?>) value);
                case 9 :
                    return BeanPredicateUtil
                          .notIn(getAppHeaderColor(), (Collection<?>) value);
                case 10 :
                    return BeanPredicateUtil
                          .startsWith(getAppHeaderColor(), (String) value);
                case 11 :
                    return BeanPredicateUtil
                          .endsWith(getAppHeaderColor(), (String) value);
                case 12 :
                    return BeanPredicateUtil
                          .contains(getAppHeaderColor(), (String) value);
                case 13 :
                    return BeanPredicateUtil
                          .notContains(getAppHeaderColor(), (String) value);
            }
        } else if ("MENU_COLOR".equals(columnName)) {
            switch (operationType) {
                case 0 :
                    return BeanPredicateUtil
                          .equal(getMenuColor(), value);
                case 1 :
                    return BeanPredicateUtil
                          .notEqual(getMenuColor(), value);
                case 4 :
                    return BeanPredicateUtil
                          .greaterThanOrEqual(getMenuColor(), (String) value);
                case 5 :
                    return BeanPredicateUtil
                          .greaterThan(getMenuColor(), (String) value);
                case 6 :
                    return BeanPredicateUtil
                          .lessThanOrEqual(getMenuColor(), (String) value);
                case 7 :
                    return BeanPredicateUtil
                          .lessThan(getMenuColor(), (String) value);
                case 8 :
                    return BeanPredicateUtil
                          .in(getMenuColor(), (Collection<?>) value);
                case 9 :
                    return BeanPredicateUtil
                          .notIn(getMenuColor(), (Collection<?>) value);
                case 10 :
                    return BeanPredicateUtil
                          .startsWith(getMenuColor(), (String) value);
                case 11 :
                    return BeanPredicateUtil
                          .endsWith(getMenuColor(), (String) value);
                case 12 :
                    return BeanPredicateUtil
                          .contains(getMenuColor(), (String) value);
                case 13 :
                    return BeanPredicateUtil
                          .notContains(getMenuColor(), (String) value);
            }
        } else if ("SUB_MENU_COLOR".equals(columnName)) {
            switch (operationType) {
                case 0 :
                    return BeanPredicateUtil
                          .equal(getSubMenuColor(), value);
                case 1 :
                    return BeanPredicateUtil
                          .notEqual(getSubMenuColor(), value);
                case 4 :
                    return BeanPredicateUtil
                          .greaterThanOrEqual(getSubMenuColor(), (String) value);
                case 5 :
                    return BeanPredicateUtil
                          .greaterThan(getSubMenuColor(), (String) value);
                case 6 :
                    return BeanPredicateUtil
                          .lessThanOrEqual(getSubMenuColor(), (String) value);
                case 7 :
                    return BeanPredicateUtil
                          .lessThan(getSubMenuColor(), (String) value);
                case 8 :
                    return BeanPredicateUtil
                          .in(getSubMenuColor(), (Collection<?>) value);
                case 9 :
                    return BeanPredicateUtil
                          .notIn(getSubMenuColor(), (Collection<?>) value);
                case 10 :
                    return BeanPredicateUtil
                          .startsWith(getSubMenuColor(), (String) value);
                case 11 :
                    return BeanPredicateUtil
                          .endsWith(getSubMenuColor(), (String) value);
                case 12 :
                    return BeanPredicateUtil
                          .contains(getSubMenuColor(), (String) value);
                case 13 :
                    return BeanPredicateUtil
                          .notContains(getSubMenuColor(), (String) value);
            }
        }
        return false;
    }

    /**
     * Two entities are equal when their ids are equal or both null. The four color columns are
     * ignored, so rows with the same id but different colors compare equal, which keeps this
     * consistent with hashCode.
     */
    public boolean equals(Object obj) {
        Web_Color_Palette obj_Web_Color_Palette;
        boolean coditionVar = true;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Web_Color_Palette)) {
            return false;
        }
        obj_Web_Color_Palette = (Web_Color_Palette) obj;
        boolean isPassedColorPaletteIdNull = obj_Web_Color_Palette.getColorPaletteId() == null;
        boolean isThisColorPaletteIdNull = colorPaletteId == null;

        // Both ids present means their values are compared; exactly one null means unequal; both
        // null falls through to true.
        if ( !isPassedColorPaletteIdNull && !isThisColorPaletteIdNull ) {
            coditionVar =  (obj_Web_Color_Palette.getColorPaletteId().equals(colorPaletteId));
            if ( coditionVar == false ) {
                return false;
            }
        } else if (isPassedColorPaletteIdNull != isThisColorPaletteIdNull) {
                return false;
        }
        return true;
    }

    /**
     * Adds the id's hash to the initial -1 and stores the sum, e.g. id 5 gives -1 + 5 = 4. A null
     * id leaves -1, so the check runs again on the next call. Once a value other than -1 is
     * stored, it is returned unchanged even if setColorPaletteId is called later.
     */
    public int hashCode() {
        if (hashCode == -1) {
            if (colorPaletteId != null) {
                hashCode += colorPaletteId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Prints the table name and all five columns with null values shown as the text null, e.g.
     * Web_Color_Palette={COLOR_PALETTE_ID=7,BRAND_COLOR=null,APP_HEADER_COLOR=null,MENU_COLOR=null,SUB_MENU_COLOR=null}.
     */
    public String toString() {
        String EQUAL = "=", COMMA = ",", DELIM = "}";
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getTableNameInDataBase()).append(EQUAL).append("{");
        stringBuilder.append("COLOR_PALETTE_ID").append(EQUAL).append(getColorPaletteId()).append(COMMA);
        stringBuilder.append("BRAND_COLOR").append(EQUAL).append(getBrandColor()).append(COMMA);
        stringBuilder.append("APP_HEADER_COLOR").append(EQUAL).append(getAppHeaderColor()).append(COMMA);
        stringBuilder.append("MENU_COLOR").append(EQUAL).append(getMenuColor()).append(COMMA);
        stringBuilder.append("SUB_MENU_COLOR").append(EQUAL).append(getSubMenuColor());
        stringBuilder.append(DELIM);
        return stringBuilder.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in column order, and readExternal must read them in exactly this
        // order, so adding a field means changing both methods together. A null id writes only the
        // marker byte; a present one writes the marker and then eight bytes.
        if (colorPaletteId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(colorPaletteId);
        }
        if (brandColor == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix, so a color string whose
            // encoding exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(brandColor);
        }
        if (appHeaderColor == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(appHeaderColor);
        }
        if (menuColor == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(menuColor);
        }
        if (subMenuColor == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(subMenuColor);
        }
    }

    /**
     * Reverses writeExternal field by field. Any marker other than 'p' is read as present. A field
     * whose marker is 'p' keeps its current value rather than being set to null, which yields null
     * only on a freshly built instance.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            // readLong returns a primitive that is boxed into the Long field.
            colorPaletteId = (Long)in.readLong();
        }
        if (in.readByte() != 'p') {
            brandColor = (String)in.readUTF();
        }
        if (in.readByte() != 'p') {
            appHeaderColor = (String)in.readUTF();
        }
        if (in.readByte() != 'p') {
            menuColor = (String)in.readUTF();
        }
        if (in.readByte() != 'p') {
            subMenuColor = (String)in.readUTF();
        }
    }

    /**
     * The factories below build BeanPredicate objects for this table with the operation codes
     * evaluate understands. The In and NotIn forms take a List, and the four string codes are
     * offered only for the color columns.
     */
    public static BeanPredicate colorPaletteIdEqual(Long colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 0);
    }
    public static BeanPredicate colorPaletteIdGreaterThanOrEqual(Long colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 4);
    }
    public static BeanPredicate colorPaletteIdGreaterThan(Long colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 5);
    }
    public static BeanPredicate colorPaletteIdIn(List<Long> colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 8);
    }
    public static BeanPredicate colorPaletteIdLessThanOrEqual(Long colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 6);
    }
    public static BeanPredicate colorPaletteIdLessThan(Long colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 7);
    }
    public static BeanPredicate colorPaletteIdNotEqual(Long colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 1);
    }
    public static BeanPredicate colorPaletteIdNotIn(List<Long> colorPaletteId) {
        return new BeanPredicate( "Web_Color_Palette","COLOR_PALETTE_ID", colorPaletteId, 9);
    }
    public static BeanPredicate brandColorContains(String brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 12);
    }
    public static BeanPredicate brandColorEndsWith(String brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 11);
    }
    public static BeanPredicate brandColorNotContains(String brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 13);
    }
    public static BeanPredicate brandColorStartsWith(String brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 10);
    }
    public static BeanPredicate brandColorEqual(String brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 0);
    }
    public static BeanPredicate brandColorIn(List<String> brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 8);
    }
    public static BeanPredicate brandColorNotEqual(String brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 1);
    }
    public static BeanPredicate brandColorNotIn(List<String> brandColor) {
        return new BeanPredicate( "Web_Color_Palette","BRAND_COLOR", brandColor, 9);
    }
    public static BeanPredicate appHeaderColorContains(String appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 12);
    }
    public static BeanPredicate appHeaderColorEndsWith(String appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 11);
    }
    public static BeanPredicate appHeaderColorNotContains(String appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 13);
    }
    public static BeanPredicate appHeaderColorStartsWith(String appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 10);
    }
    public static BeanPredicate appHeaderColorEqual(String appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 0);
    }
    public static BeanPredicate appHeaderColorIn(List<String> appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 8);
    }
    public static BeanPredicate appHeaderColorNotEqual(String appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 1);
    }
    public static BeanPredicate appHeaderColorNotIn(List<String> appHeaderColor) {
        return new BeanPredicate( "Web_Color_Palette","APP_HEADER_COLOR", appHeaderColor, 9);
    }
    public static BeanPredicate menuColorContains(String menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 12);
    }
    public static BeanPredicate menuColorEndsWith(String menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 11);
    }
    public static BeanPredicate menuColorNotContains(String menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 13);
    }
    public static BeanPredicate menuColorStartsWith(String menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 10);
    }
    public static BeanPredicate menuColorEqual(String menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 0);
    }
    public static BeanPredicate menuColorIn(List<String> menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 8);
    }
    public static BeanPredicate menuColorNotEqual(String menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 1);
    }
    public static BeanPredicate menuColorNotIn(List<String> menuColor) {
        return new BeanPredicate( "Web_Color_Palette","MENU_COLOR", menuColor, 9);
    }
    public static BeanPredicate subMenuColorContains(String subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 12);
    }
    public static BeanPredicate subMenuColorEndsWith(String subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 11);
    }
    public static BeanPredicate subMenuColorNotContains(String subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 13);
    }
    public static BeanPredicate subMenuColorStartsWith(String subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 10);
    }
    public static BeanPredicate subMenuColorEqual(String subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 0);
    }
    public static BeanPredicate subMenuColorIn(List<String> subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 8);
    }
    public static BeanPredicate subMenuColorNotEqual(String subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 1);
    }
    public static BeanPredicate subMenuColorNotIn(List<String> subMenuColor) {
        return new BeanPredicate( "Web_Color_Palette","SUB_MENU_COLOR", subMenuColor, 9);
    }

    /**
     * Joins ZCAccount_Color_Palette as the base table to Web_Color_Palette on COLOR_PALETTE_ID in
     * both; joinType is passed to Join unchanged.
     */
    public static Join getColorPaletteIdJoin(int joinType){
        String [] baseColumns = new String [] {"COLOR_PALETTE_ID"};
        String [] refColumns =  new String [] {"COLOR_PALETTE_ID"};
        return new Join("ZCAccount_Color_Palette", "Web_Color_Palette", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the tables swapped, so Web_Color_Palette is the base and
     * ZCAccount_Color_Palette the referenced table.
     */
    public static Join getReversedColorPaletteIdJoin(int joinType){
        String [] refColumns =  new String [] {"COLOR_PALETTE_ID"};
        String [] baseColumns = new String [] {"COLOR_PALETTE_ID"};
        return new Join("Web_Color_Palette", "ZCAccount_Color_Palette", baseColumns, refColumns, joinType);
    }

    /**
     * Like the one-argument form, but each table is built with its matching extra name when that
     * argument is non-null and non-empty, and with the bare table name otherwise. Here tableName
     * goes with ZCAccount_Color_Palette and referencedTableName with Web_Color_Palette.
     */
    public static Join getColorPaletteIdJoin(int joinType, String tableName, String referencedTableName){
        String [] baseColumns = new String [] {"COLOR_PALETTE_ID"};
        String [] refColumns =  new String [] {"COLOR_PALETTE_ID"};
        Table baseTable = ((tableName != null) && (!tableName.isEmpty())) ? new Table("ZCAccount_Color_Palette", tableName) : new Table("ZCAccount_Color_Palette");
        Table refTable = ((referencedTableName != null) && (!referencedTableName.isEmpty())) ? new Table("Web_Color_Palette", referencedTableName) : new Table("Web_Color_Palette");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The name arguments follow the swapped roles: tableName goes with Web_Color_Palette and
     * referencedTableName with ZCAccount_Color_Palette. Passing the same pair of names to both
     * overloads therefore labels different tables.
     */
    public static Join getReversedColorPaletteIdJoin(int joinType, String tableName, String referencedTableName){
        String [] refColumns =  new String [] {"COLOR_PALETTE_ID"};
        String [] baseColumns = new String [] {"COLOR_PALETTE_ID"};
        Table refTable = ((referencedTableName != null) && (!referencedTableName.isEmpty())) ? new Table("ZCAccount_Color_Palette", referencedTableName) : new Table("ZCAccount_Color_Palette");
        Table baseTable = ((tableName != null) && (!tableName.isEmpty())) ? new Table("Web_Color_Palette", tableName) : new Table("Web_Color_Palette");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
