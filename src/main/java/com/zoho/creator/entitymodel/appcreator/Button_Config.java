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
 * <p>
 * This class represents the Entity object of the table Button_Config.
 * </p>
 * created under the package <b>com.zoho.creator.entitymodel.appcreator</b> to represent the Entity for the table
 */
@SuppressWarnings("serial")
public class Button_Config
        implements Entity, Externalizable {

    /**
     * <p>
     * The predefined serialVersionUID which needs to be persisted to check the validity of the serialized objects.
     * </p>
     */
    static final long serialVersionUID = -1796740613L;

    /**
     * -1 marks a hash that has not been computed yet; hashCode fills it on first use.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor to rebuild the object before
     * readExternal. parentDataSet stays null until setParentDataSet is called.
     */
    public Button_Config() {
        this.hashCode = -1;
    }

    public Button_Config(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Creates an Instance of Button_Config and sets the values of all the columns in the
     * Table, by doing a copy from a Bean pointing to the same row in the Table.
     */
    public Button_Config(EntityDataSet parentDataSet, Button_Config button_Config) {
        // Only the column values are copied. buttonIdBean is not carried over, and the hash cache
        // starts over at -1.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        setButtonId(button_Config.getButtonId());
        setButtonType(button_Config.getButtonType());
    }

    /**
     * <p>
     * Primary Key Class for Entity Button_Config.
     * </p>
     * created under the package <b>com.zoho.creator.entitymodel.appcreator</b> to represent the Entity for the table
     */
    public static class ButtonConfigEntityKey implements EntityKey {

        private final int hashCode;
        private final long buttonId;

        public ButtonConfigEntityKey(long buttonId) {
            this.buttonId = buttonId;
            // The hash can be fixed at construction because buttonId is final.
            this.hashCode = Long.hashCode(buttonId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Unlike Button_Config.equals, this requires the exact same class, so a subclass key
            // never equals this one.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ButtonConfigEntityKey passedEntityKey = (ButtonConfigEntityKey) object;
            if (this.buttonId != passedEntityKey.buttonId) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            return hashCode;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(buttonId).append("]");
            return sb.toString();
        }
    }

    /**
     * Does a copy of the contents of this Bean and returns the same.
     */

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Button_Config(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Button_Config";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Returns the primary key of this Bean.
     *
     * @return the key built from buttonId
     */
    @Override
    public EntityKey getPrimaryKey() {
        // buttonId is unboxed here, so calling this while buttonId is null throws
        // NullPointerException.
        return new ButtonConfigEntityKey(buttonId);
    }

    public Row getRowWithPK() {
        // The row carries only the key column; BUTTON_TYPE is not set.
        Row row = new Row("Button_Config");
        row.set("BUTTON_ID", buttonId);
        return row;
    }

    /**
     * Constructs a Criteria which can be used to search for records in the Table corresponding to this Bean based on the
     * Primary Key.
     *
     * @return the constructed criteria corresponding to the primary Key
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column BUTTON_IDColumn = new Column("Button_Config", "BUTTON_ID");

        // Operator 0 is the same equality code used by buttonIdEqual and by evaluate.
        pkCriteria = new Criteria(BUTTON_IDColumn, buttonId, 0);
        return pkCriteria;
    }

    /**
     * Primary key column names of the table.
     */
    private static String[] pkColumns = {"BUTTON_ID"};

    private Long buttonId;
    private Integer buttonType;
    /**
     * This field is not written by writeExternal, not copied by the copy constructor and not part
     * of equals. It is filled only through setButtonIdBean, which updateRelations also uses.
     */
    private Form_Button buttonIdBean;

    /**
     * The shared static array itself is returned, so writing into it changes what isPrimaryKey
     * accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Every key must appear exactly as in pkColumns, and case matters. An empty argument list
     * returns true.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (String key : keys) {
            if (!ArrayUtils.contains(pkColumns, key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the value of the corresponding to Column Name
     *
     * @param columnName
     *         Name of the column
     *
     * @return
     *         value of the column
     */
    public Object get(String columnName) {
        // An unknown column name returns null, the same as a column whose value is null.
        if ("BUTTON_ID".equals(columnName)) {
            return getButtonId();
        } else if ("BUTTON_TYPE".equals(columnName)) {
            return getButtonType();
        }
        return null;
    }

    /**
     * Sets the value of buttonId
     *
     * @param buttonId
     *         value, which you wanted to set.
     */
    public void setButtonId(Long buttonId) {
        this.buttonId = buttonId;
        this.hashCode = -1;
    }

    /**
     * Gets the value of buttonId
     *
     * @return
     *         value of buttonId
     */
    public Long getButtonId() {
        return this.buttonId;
    }

    /**
     * Sets the value of buttonType
     *
     * @param buttonType
     *         value, which you wanted to set.
     */
    public void setButtonType(Integer buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * Gets the value of buttonType
     *
     * @return
     *         value of buttonType
     */
    public Integer getButtonType() {
        return this.buttonType;
    }

    /**
     * Sets the value of buttonIdBean
     *
     * @param buttonIdBean
     *         value, which you wanted to set.
     */
    public void setButtonIdBean(Form_Button buttonIdBean) {
        this.buttonIdBean = buttonIdBean;
    }

    /**
     * Get the value of buttonIdBean
     *
     * @return
     *         value of buttonIdBean
     */
    public Form_Button getButtonIdBean() {
        return this.buttonIdBean;
    }

    /**
     * The method to get the Predicate to get Button_Config Entity using its primary key.
     *
     * @return
     *         predicate to get Button_Config Entity using its primary key
     */
    public static Predicate getPKPredicate(Long buttonId) {
        // allPredicate over a single predicate gives the same result as that predicate alone.
        return PredicateUtils.allPredicate(new Predicate[]{buttonIdEqual(buttonId)});
    }

    @Override
    public void update(Row row)
            throws DataAccessException, IllegalArgumentException {
        // A null row is ignored, and a row from another table is rejected. Otherwise both fields
        // are replaced, even with null. A column holding a different type fails the cast with
        // ClassCastException.
        if (row == null)
            return;
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setButtonId((Long) row.get("BUTTON_ID"));
        setButtonType((Integer) row.get("BUTTON_TYPE"));
    }

    @Override
    public void update(EntityRow row)
            throws SQLException {
        if (row == null) return;
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Index 0 is BUTTON_ID and index 1 is BUTTON_TYPE. When only some columns are present, the
        // absent ones keep their current values rather than being set to null.
        if (row.allColumnValuesPresent()) {
            setButtonId((Long) row.get(0));
            setButtonType((Integer) row.get(1));
        } else {
            if (row.isColumnValuePresent(0)) {
                setButtonId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setButtonType((Integer) row.get(1));
            }
        }
    }

    @Override

    public void updateRelations() {
        // parentDataSet must be set whenever buttonId is non-null. When BUTTON_ID is Form_Button's
        // primary key the lookup goes by key. Otherwise it uses a predicate on Form_Button's
        // BUTTON_ID.
        Form_Button buttonConfigFkEntity = null;
        if (buttonId != null) {
            if (Form_Button.isPrimaryKey("BUTTON_ID")) {
                Form_Button.FormButtonEntityKey FormButtonEntityKey = new Form_Button.FormButtonEntityKey(buttonId);
                buttonConfigFkEntity = (Form_Button) parentDataSet.getEntity("Form_Button", FormButtonEntityKey);
            } else {
                BeanPredicate buttonConfigFkPredicate = Form_Button.buttonIdEqual(buttonId);
                buttonConfigFkEntity = (Form_Button) parentDataSet.getEntity(buttonConfigFkPredicate);
            }
        }
        // When no Form_Button is found, buttonIdBean keeps whatever it held before and no relation
        // index is recorded.
        if (buttonConfigFkEntity != null) {
            setButtonIdBean(buttonConfigFkEntity);
            parentDataSet.updateRelationIndex(buttonConfigFkEntity, this, "BUTTON_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        // Operator codes match the static factories below: 0 equal, 1 not equal, 4 at least, 5
        // greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, or an unknown column, yields
        // false. For codes 4 to 9 the value must be of the column's type, or a Collection for 8
        // and 9, or the cast throws ClassCastException.
        boolean condition = false;
        if ("BUTTON_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    condition = BeanPredicateUtil.equal(getButtonId(), value);
                    break;
                case 1:
                    condition = BeanPredicateUtil.notEqual(getButtonId(), value);
                    break;
                case 4:
                    condition = BeanPredicateUtil.greaterThanOrEqual(getButtonId(), (Long) value);
                    break;
                case 5:
                    condition = BeanPredicateUtil.greaterThan(getButtonId(), (Long) value);
                    break;
                case 6:
                    condition = BeanPredicateUtil.lessThanOrEqual(getButtonId(), (Long) value);
                    break;
                case 7:
                    condition = BeanPredicateUtil.lessThan(getButtonId(), (Long) value);
                    break;
                case 8:
                    condition = BeanPredicateUtil.in(getButtonId(), (Collection<Long>) value);
                    break;
                case 9:
                    condition = BeanPredicateUtil.notIn(getButtonId(), (Collection<Long>) value);
                    break;
            }
        } else if ("BUTTON_TYPE".equals(columnName)) {
            switch (operator) {
                case 0:
                    condition = BeanPredicateUtil.equal(getButtonType(), value);
                    break;
                case 1:
                    condition = BeanPredicateUtil.notEqual(getButtonType(), value);
                    break;
                case 4:
                    condition = BeanPredicateUtil.greaterThanOrEqual(getButtonType(), (Integer) value);
                    break;
                case 5:
                    condition = BeanPredicateUtil.greaterThan(getButtonType(), (Integer) value);
                    break;
                case 6:
                    condition = BeanPredicateUtil.lessThanOrEqual(getButtonType(), (Integer) value);
                    break;
                case 7:
                    condition = BeanPredicateUtil.lessThan(getButtonType(), (Integer) value);
                    break;
                case 8:
                    condition = BeanPredicateUtil.in(getButtonType(), (Collection<Integer>) value);
                    break;
                case 9:
                    condition = BeanPredicateUtil.notIn(getButtonType(), (Collection<Integer>) value);
                    break;
            }
        }
        return condition;
    }

    /**
     * Return true if the passed object has the same property values.
     *
     * @param object
     *         Object to be compared
     *
     * @return
     *         true, if property values are same, false otherwise
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // Equality depends only on buttonId, matching hashCode. buttonType and buttonIdBean are
        // ignored, and two instances whose buttonId is null are equal. Because the check uses
        // instanceof, an instance of a subclass can also be equal.
        if (!(object instanceof Button_Config)) {
            return false;
        }
        Button_Config passedButton_Config = (Button_Config) object;

        boolean isPassedButtonIdNull = passedButton_Config.getButtonId() == null;
        boolean isThisButtonIdNull = this.buttonId == null;
        if (!isPassedButtonIdNull && !isThisButtonIdNull) {
            if (!passedButton_Config.getButtonId().equals(this.buttonId)) {
                return false;
            }
        } else if (isPassedButtonIdNull != isThisButtonIdNull) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is computed once and then cached, with -1 marking "not yet computed". Because
        // it starts from -1, the result is buttonId.hashCode() - 1; for example, buttonId 5 gives
        // 4. setButtonId and readExternal clear the cached value. With a null buttonId the value
        // stays -1.
        if (hashCode == -1) {
            if (buttonId != null) {
                this.hashCode += this.buttonId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Returns the String representation of this Class.
     *
     * @return String representation of the bean
     */
    @Override
    public String toString() {
        // Produces, for example, Button_Config={BUTTON_ID=5,BUTTON_TYPE=2}. Null values print as
        // null.
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("BUTTON_ID");
        sb.append(equal);
        sb.append(getButtonId());
        sb.append(comma);


        sb.append("BUTTON_TYPE");
        sb.append(equal);
        sb.append(getButtonType());

        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a one-byte marker, 112 for null and 115 for present. The value
     * follows only when the field is present. readExternal must read the fields in this same
     * order: buttonId, then buttonType.
     */
    @Override
    public void writeExternal(ObjectOutput out)
            throws IOException {
        if (buttonId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(buttonId);
        }
        if (buttonType == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt(buttonType);
        }
    }

    @Override
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        // Any marker other than 112 counts as a present value. A null marker leaves the field
        // untouched, so the field ends up null only on a freshly constructed instance.
        if (in.readByte() != 112) {
            buttonId = in.readLong();
            hashCode = -1;
        }
        if (in.readByte() != 112) {
            buttonType = in.readInt();
        }
    }

    /**
     * Get BeanPredicate which will evaluate the condition 'buttonId' equals to 'value'
     * If given value is null then it returns a predicate to evaluate 'buttonId' is null.
     *
     * @param buttonId
     *         Long value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdEqual(Long buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 0);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonId'>= given value)
     *
     * @param buttonId
     *         Long value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdGreaterThanOrEqual(Long buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 4);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonId'> given value )
     *
     * @param buttonId
     *         Long value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdGreaterThan(Long buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 5);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonId'='value1' or 'buttonId'='value2',....)
     *
     * @param buttonId
     *         List of Longs value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdIn(List<Long> buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 8);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonId' <= given value)
     *
     * @param buttonId
     *         Long value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdLessThanOrEqual(Long buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 6);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonId' < given value )
     *
     * @param buttonId
     *         Long value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdLessThan(Long buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 7);
    }

    /**
     * Get BeanPredicate which will evaluate the condition 'buttonId' doesn't equal to 'value'
     * If given value is null then it returns a predicate to evaluate 'buttonId' is not null.
     *
     * @param buttonId
     *         Long value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdNotEqual(Long buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 1);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonId'!='value1' or 'buttonId'!='value2',....)
     *
     * @param buttonId
     *         List of Longs value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonIdNotIn(List<Long> buttonId) {
        return new BeanPredicate("Button_Config", "BUTTON_ID", buttonId, 9);
    }

    /**
     * Get BeanPredicate which will evaluate the condition 'buttonType' equals to 'value'
     * If given value is null then it returns a predicate to evaluate 'buttonType' is null.
     *
     * @param buttonType
     *         Integer value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeEqual(Integer buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 0);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonType'>= given value)
     *
     * @param buttonType
     *         Integer value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeGreaterThanOrEqual(Integer buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 4);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonType'> given value )
     *
     * @param buttonType
     *         Integer value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeGreaterThan(Integer buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 5);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonType'='value1' or 'buttonType'='value2',....)
     *
     * @param buttonType
     *         List of Integers value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeIn(List<Integer> buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 8);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonType' <= given value)
     *
     * @param buttonType
     *         Integer value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeLessThanOrEqual(Integer buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 6);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonType' < given value )
     *
     * @param buttonType
     *         Integer value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeLessThan(Integer buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 7);
    }

    /**
     * Get BeanPredicate which will evaluate the condition 'buttonType' doesn't equal to 'value'
     * If given value is null then it returns a predicate to evaluate 'buttonType' is not null.
     *
     * @param buttonType
     *         Integer value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeNotEqual(Integer buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 1);
    }

    /**
     * Get BeanPredicate which will evaluate the condition ( 'buttonType'!='value1' or 'buttonType'!='value2',....)
     *
     * @param buttonType
     *         List of Integers value.
     *
     * @return
     *         BeanPredicate
     */
    public static BeanPredicate buttonTypeNotIn(List<Integer> buttonType) {
        return new BeanPredicate("Button_Config", "BUTTON_TYPE", buttonType, 9);
    }

    /**
     * Constructs a Join Object from the base table parameters used in the com.adventnet.persistence.database
     */
    public static Join getButtonIdJoin(int joinType) {
        String[] baseColumns = {"BUTTON_ID"};

        String[] refColumns = {"BUTTON_ID"};

        // Form_Button is the base table and Button_Config the referenced one, joined on BUTTON_ID
        // on both sides. The reversed form swaps the two tables.
        return new Join("Form_Button", "Button_Config", baseColumns, refColumns, joinType);
    }

    /**
     * Constructs a Join Object from the base table parameters used in the com.adventnet.persistence.database
     */
    public static Join getReversedButtonIdJoin(int joinType) {
        String[] refColumns = {"BUTTON_ID"};

        String[] baseColumns = {"BUTTON_ID"};

        return new Join("Button_Config", "Form_Button", baseColumns, refColumns, joinType);
    }

    /**
     * Constructs a Join Object from the base table parameters used in the com.adventnet.persistence.database
     */
    public static Join getButtonIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"BUTTON_ID"};

        String[] refColumns = {"BUTTON_ID"};

        // A null or empty alias falls back to the plain table name.
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
                new Table("Form_Button") :
                new Table("Form_Button", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
                new Table("Button_Config") :
                new Table("Button_Config", refTableAlias);

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Constructs a Join Object from the base table parameters used in the com.adventnet.persistence.database
     */
    public static Join getReversedButtonIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"BUTTON_ID"};

        String[] baseColumns = {"BUTTON_ID"};

        // Here baseTableAlias applies to Button_Config and refTableAlias to Form_Button, the
        // reverse of getButtonIdJoin.
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
                new Table("Form_Button") :
                new Table("Form_Button", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?
                new Table("Button_Config") :
                new Table("Button_Config", baseTableAlias);

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
