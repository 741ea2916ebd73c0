/*
 * Holds one row of the Decimal_Template_Vars table, keyed by DECIMAL_EXPRESSION_ID alone, with
 * TEMPLATE_ID and VARIABLE_NAME as further columns. Column values come in through the two update
 * methods, and updateRelations then uses them to find the matching Decimal_Expressions row (by id)
 * and the Template_Data row (by the template id and variable name pair) in the shared parent
 * EntityDataSet and record both links there. Equality, hashing and the nested key all depend only
 * on the decimal expression id. Static factories build BeanPredicates and query Joins over the
 * same columns, evaluate tests those operators against the in-memory values, and
 * writeExternal/readExternal stream only the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class Decimal_Template_Vars implements Entity, Externalizable {
    static final long serialVersionUID = -1460963593L;

    /**
     * Cached result of hashCode(), where -1 means not yet computed; every constructor sets it back
     * to -1 so a new or copied instance computes it again from its own id.
     */
    private int hashCode = -1;

    /**
     * Data set that owns this row; updateRelations both looks up the parent rows in it and
     * registers the links in it, so it must be set before that call whenever either foreign key
     * value is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * A public no-arg constructor is required because the class is Externalizable; readExternal
     * then fills the fields of the instance it creates.
     */
    public Decimal_Template_Vars () {
        hashCode = -1;
    }

    public Decimal_Template_Vars (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values, not the two related beans, so the copy has no linked
     * parents until updateRelations runs against its new parent data set.
     */
    public Decimal_Template_Vars (EntityDataSet parentDataSet, Decimal_Template_Vars source) {
        Decimal_Template_Vars decimal_Template_Vars = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.decimalExpressionId = decimal_Template_Vars.getDecimalExpressionId();
        this.templateId = decimal_Template_Vars.getTemplateId();
        this.variableName = decimal_Template_Vars.getVariableName();
    }

    /**
     * Identity key for a row of this table: one long id, with the hash taken from Long.hashCode
     * once in the constructor, since the id is final and never changes.
     */
    public static class DecimalTemplateVarsEntityKey implements EntityKey {
        private final int hashCode;
        private final long decimalExpressionId;

        public DecimalTemplateVarsEntityKey (long decimalExpressionId) {
            this.decimalExpressionId = decimalExpressionId;
            this.hashCode = Long.hashCode(decimalExpressionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            // Uses an exact class match, so an instance of any subclass is never equal to a key of
            // this class, even with the same id.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            DecimalTemplateVarsEntityKey passedEntityKey = (DecimalTemplateVarsEntityKey) object;
            if (this.decimalExpressionId != passedEntityKey.decimalExpressionId) {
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
            // Renders just the id in brackets, for example an id of 42 gives "[42]".
            return "["+ this.decimalExpressionId + "]";
        }
    }
    /**
     * Delegates to the copy constructor, so the result shares the column values but starts with no
     * related beans and a fresh hash cache.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Decimal_Template_Vars (parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Decimal_Template_Vars";
    }

    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so the Long id is unboxed here and a null id
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new DecimalTemplateVarsEntityKey(decimalExpressionId);
    }

    /**
     * Builds a row that carries only the key column, enough to name this record without its other
     * values.
     */
    public com.adventnet.persistence.Row getRowWithPK() {
        com.adventnet.persistence.Row row= new com.adventnet.persistence.Row("Decimal_Template_Vars");
        row.set("DECIMAL_EXPRESSION_ID",decimalExpressionId);
        return row;
    }

    /**
     * Builds a criteria on the single key column using the current id value.
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        com.adventnet.ds.query.Column DECIMAL_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column("Decimal_Template_Vars","DECIMAL_EXPRESSION_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(DECIMAL_EXPRESSION_IDColumn,decimalExpressionId,0);
        return pkCriteria;
    }


    /**
     * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String pkColumns[] = new String[]{"DECIMAL_EXPRESSION_ID",};

	/**
	 * Sole key column; equals, hashCode and getPrimaryKey depend on it alone.
	 */
	private Long decimalExpressionId;
	private Long templateId;
	private String variableName;
	/**
	 * Parent Decimal_Expressions row matching decimalExpressionId, set only by updateRelations or
	 * the setter.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	/**
	 * Parent Template_Data row matching the templateId and variableName pair, set only by
	 * updateRelations or the setter.
	 */
	private Template_Data templateIdVariableNameBean;

    /**
     * Method to get PK column details
     */
    public static String[] getPKColumnDetails() {
        // Returns the shared static array itself rather than a copy, so a caller that changes its
        // contents also changes what isPrimaryKey reports.
        return pkColumns;
    }

    /**
     * Method to check whether all the given columns are Primary Key columns
     */
    public static boolean isPrimaryKey(String... keys) {
        // Every given name must be a key column; with no arguments the loop never runs and the
        // result is true. For example ("DECIMAL_EXPRESSION_ID") gives true, while
        // ("DECIMAL_EXPRESSION_ID", "TEMPLATE_ID") gives false at the second name.
        for (int i = 0; i < keys.length; i++) {
            if (! ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method to get the Object for a which the column name is passed
     */
    public Object get(String columnName) {
        // Names are matched exactly and case-sensitively; any other name, including null, falls
        // through to return null.
        if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
            return getDecimalExpressionId();
        }
        if ("TEMPLATE_ID".equals(columnName)) {
            return getTemplateId();
        }
        if ("VARIABLE_NAME".equals(columnName)) {
            return getVariableName();
        }

        return null;
    }

    public void setDecimalExpressionId(Long decimalExpressionId) {
        this.decimalExpressionId = decimalExpressionId;
    }

    public Long getDecimalExpressionId() {
        return decimalExpressionId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean) {
        this.decimalExpressionIdBean = decimalExpressionIdBean;
    }

    public Decimal_Expressions getDecimalExpressionIdBean() {
        return decimalExpressionIdBean;
    }

    public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean) {
        this.templateIdVariableNameBean = templateIdVariableNameBean;
    }

    public Template_Data getTemplateIdVariableNameBean() {
        return templateIdVariableNameBean;
    }


	/**
	 * Method To get Predicate on the primary key columns
	 */ 
	public static org.apache.commons.collections.Predicate getPKPredicate(Long decimalExpressionId) {

        // Wraps the single equality predicate in an all-of predicate, so the result matches
        // exactly the rows whose id equals the given value; BeanPredicate must therefore be usable
        // as a commons-collections Predicate.
        return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {decimalExpressionIdEqual(decimalExpressionId)});
	}

 	/**
     * Updates the Bean with the given com.adventnet.persistence.Row object
     * Note that the prevailing values in the Bean will be overridden by the values presents in the Row
     * @param row the row object which is having the values which has been queried
     * @throws DataAccessException
     * @throws IllegalArgumentException if the given row object is not having the table name present in the Bean
     */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the bean unchanged instead of failing.
        if (row == null) {
            return;
        }
        // Compares the row's original table name, so a row whose table does not match this table
        // is rejected before any field changes.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three columns are overwritten from the row together, unlike the EntityRow variant,
        // which can keep prior values.
        this.setDecimalExpressionId((Long) row.get("DECIMAL_EXPRESSION_ID"));
        this.setTemplateId((Long) row.get("TEMPLATE_ID"));
        this.setVariableName((String) row.get("VARIABLE_NAME"));
    }



	/*
	 * Updates the Bean with the values present in the EntityRow
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException {
		// A null row is ignored silently; a row from another table throws before any field is
		// touched.
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
			// Positions 0, 1 and 2 hold DECIMAL_EXPRESSION_ID, TEMPLATE_ID and VARIABLE_NAME in
			// that order, matching the casts below.
			if (row.allColumnValuesPresent()) {
				this.setDecimalExpressionId((Long) row.get(0));
				this.setTemplateId((Long) row.get(1));
				this.setVariableName((String) row.get(2));
			}
			else {
				// For a partial row, only the positions that carry a value are copied, so columns
				// missing from the row keep whatever this bean held before.
				if(row.isColumnValuePresent(0)) {
				this.setDecimalExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
				this.setTemplateId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
				this.setVariableName((String) row.get(2));
				}
			}
		}
	}


	/**
	 * Resolves both foreign keys against parentDataSet and links the found parents into this bean
	 * and into the data set's relation index; call it after the column values are loaded, because
	 * it reads them to build the lookups.
	 */
	public void updateRelations() {
		Decimal_Expressions decimalTemplateVarsFkEntity = null;
        // With no id there is nothing to look up, so the decimal expression link is left as it
        // was.
        if (decimalExpressionId != null) {

            // Uses a direct key lookup when the referenced column is the parent's primary key, and
            // otherwise falls back to a predicate search over the data set.
            if (Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID")) {
                Entity.EntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
                decimalTemplateVarsFkEntity = (Decimal_Expressions) parentDataSet.getEntity("Decimal_Expressions", key);
            } else {
	            BeanPredicate decimalTemplateVarsFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
				decimalTemplateVarsFkEntity = (Decimal_Expressions) parentDataSet.getEntity(decimalTemplateVarsFkPredicate);
			}
        }
		// When no parent is found, the previously set bean is kept rather than cleared, and
		// nothing is added to the relation index.
		if(decimalTemplateVarsFkEntity != null) {
			setDecimalExpressionIdBean(decimalTemplateVarsFkEntity);
			parentDataSet.updateRelationIndex(decimalTemplateVarsFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		Template_Data decimalTemplateVarsFk1Entity = null;
        // Both parts of the composite reference must be non-null; if either is missing, no
        // Template_Data lookup happens.
        if (templateId != null && variableName != null) {

            if (Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
                // The key is built in TEMPLATE_ID, VARIABLE_NAME order, the same order passed to
                // isPrimaryKey and updateRelationIndex.
                Entity.EntityKey key = new Template_Data.TemplateDataEntityKey(templateId.longValue(),variableName);
                decimalTemplateVarsFk1Entity = (Template_Data) parentDataSet.getEntity("Template_Data", key);
            } else {
	            // Requires both equalities to hold, so the predicate matches only a Template_Data
	            // row with the same template id and variable name.
	            BeanPredicate decimalTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Template_Data.templateIdEqual(templateId), Template_Data.variableNameEqual(variableName) });
				decimalTemplateVarsFk1Entity = (Template_Data) parentDataSet.getEntity(decimalTemplateVarsFk1Predicate);
			}
        }
		if(decimalTemplateVarsFk1Entity != null) {
			setTemplateIdVariableNameBean(decimalTemplateVarsFk1Entity);
			// Registers the link under both column names so the index records the composite
			// reference.
			parentDataSet.updateRelationIndex(decimalTemplateVarsFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
	}

	/*
	 * Operator codes: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than,
	 * 6 less than or equal, 7 less than, 8 in, 9 not in, 10 starts with,
	 * 11 ends with, 12 contains, 13 does not contain
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		// For operators 4 to 7 the value must be a Long and for 8 and 9 a Collection, or the cast
		// throws ClassCastException; operators 0 and 1 take any object.
		if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {

                case 0:
                    return BeanPredicateUtil.equal(getDecimalExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDecimalExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDecimalExpressionId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDecimalExpressionId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getDecimalExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection) value);
				// An unsupported operator leaves the switch, and because no later column name can
				// match, the method ends up returning false.
				default:
					break;
			}
		}
		if ("TEMPLATE_ID".equals(columnName)) {
			switch (operator) {

                case 0:
                    return BeanPredicateUtil.equal(getTemplateId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTemplateId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
				default:
					break;
			}
		}
		// Only this string column accepts the text operators 10 to 13; on the two id columns those
		// codes return false.
		if ("VARIABLE_NAME".equals(columnName)) {
			switch (operator) {

                case 0:
                    return BeanPredicateUtil.equal(getVariableName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getVariableName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getVariableName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getVariableName(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getVariableName(), (String)value);
				default:
					break;
			}
		}

		// Reached for an unknown column name or an operator that the named column does not
		// support.
		return false;
	}
	/**
	 * Equality depends only on decimalExpressionId, which keeps it consistent with hashCode; the
	 * template id, variable name and linked beans are ignored.
	 */
	public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Decimal_Template_Vars)) {
            return false;
        }
		Decimal_Template_Vars passedDecimal_Template_Vars = (Decimal_Template_Vars) object;
        boolean isPassedDecimalExpressionIdNull = (passedDecimal_Template_Vars.getDecimalExpressionId() == null);
        boolean isThisDecimalExpressionIdNull = (this.decimalExpressionId == null);
        if (!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull) {
            if (!passedDecimal_Template_Vars.getDecimalExpressionId().equals(this.decimalExpressionId)) {
                return false;
            }
        } else if (isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computed once and cached. For id 5 the result is -1 + 5 = 4; with a null id it stays -1, and
     * since -1 also means not yet computed, it is recalculated on each call but always gives the
     * same value.
     */
    public int hashCode() {
        if (this.hashCode == -1) {

            if(this.decimalExpressionId != null) {
            this.hashCode += this.decimalExpressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces for example
     * "Decimal_Template_Vars={DECIMAL_EXPRESSION_ID=7,TEMPLATE_ID=3,VARIABLE_NAME=rate}"; null
     * values print as "null".
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("DECIMAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getDecimalExpressionId());
        sb.append(comma);
        sb.append("TEMPLATE_ID");
        sb.append(equal);
        sb.append(getTemplateId());
        sb.append(comma);
        sb.append("VARIABLE_NAME");
        sb.append(equal);
        sb.append(getVariableName());
        sb.append("}");
        return sb.toString();
    }

	/**
	 * Writes each column in a fixed order, each preceded by a marker byte: one value means null
	 * with nothing following, the other means a value follows. The related beans and the parent
	 * data set are not written.
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		if (decimalExpressionId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// Unboxed to a primitive long here, which is safe only because the null case was
			// handled above.
			out.writeLong(decimalExpressionId);
		}
		if (templateId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(templateId);
		}
		if (variableName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
	}

	/**
	 * Must read in the same order writeExternal writes. Any marker other than the null marker is
	 * taken to mean a value follows, and a null marker leaves the field as it was.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		if (in.readByte() != 112) {
        	this.decimalExpressionId = in.readLong();
		}
		if (in.readByte() != 112) {
        	this.templateId = in.readLong();
		}
		if (in.readByte() != 112) {
        	this.variableName = in.readUTF();
		}
	}

	/**
	 * Each factory sets the column and the operator code for one comparison; the codes follow the
	 * list above evaluate, so this predicate uses 0 for equal.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}

	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
	}

	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
	}

	/**
	 * The in and not-in factories take a list of ids and pair it with codes 8 and 9, matching the
	 * Collection cast in evaluate.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId) {
        return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
	}

	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
	}

	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
	}

	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
	}

	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId) {
        return new BeanPredicate("Decimal_Template_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId) {
        return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
        return new BeanPredicate("Decimal_Template_Vars", "TEMPLATE_ID", templateId, 9);
	}

	/**
	 * Text matching factories exist only for VARIABLE_NAME and use codes 10 to 13, the only codes
	 * evaluate accepts there beyond the comparisons.
	 */
	public static BeanPredicate variableNameContains(String variableName) {
		return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName) {
		return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 11);
	}

	public static BeanPredicate variableNameNotContains(String variableName) {
		return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 10);
	}

	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName) {
        return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName) {
		return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName) {
        return new BeanPredicate("Decimal_Template_Vars", "VARIABLE_NAME", variableName, 9);
	}

    /**
     * Method to get the Join on the column DECIMAL_EXPRESSION_ID
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getDecimalExpressionIdJoin(int joinType) {
        // The parent table Decimal_Expressions is the base and this table is the referenced side;
        // both sides use the same column name.
        String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
         Join decimalExpressionIdJoin = new Join("Decimal_Expressions", "Decimal_Template_Vars", baseColumns, refColumns, joinType);
        return decimalExpressionIdJoin;
    }

    /**
     * Method to get the Reversed Join on the column DECIMAL_EXPRESSION_ID
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getReversedDecimalExpressionIdJoin(int joinType) {
        String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        // Reverses the roles so this table is the base and Decimal_Expressions the referenced
        // side.
        Join reversedDecimalExpressionIdJoin = new Join("Decimal_Template_Vars","Decimal_Expressions", baseColumns, refColumns, joinType);
        return reversedDecimalExpressionIdJoin;
    }

    /**
     * Method to get the Join on the column DECIMAL_EXPRESSION_ID
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        // A null or empty alias yields an unaliased Table, so passing null for both gives the same
        // join as the single-argument overload.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Decimal_Expressions", baseTableAlias) : new Table("Decimal_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Decimal_Template_Vars", refTableAlias) : new Table("Decimal_Template_Vars");
        Join decimalExpressionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return decimalExpressionIdJoin;
    }

    /**
     * Method to get the Reversed Join on the column DECIMAL_EXPRESSION_ID
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
        // The alias parameters follow the join roles, not the table names: here baseTableAlias
        // applies to Decimal_Template_Vars and refTableAlias to Decimal_Expressions.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Decimal_Expressions", refTableAlias) : new Table("Decimal_Expressions");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Decimal_Template_Vars", baseTableAlias) : new Table("Decimal_Template_Vars");
        Join reversedDecimalExpressionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return reversedDecimalExpressionIdJoin;
    }

    /**
     * Method to get the Join on the column TEMPLATE_ID, VARIABLE_NAME
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getTemplateIdVariableNameJoin(int joinType) {
        // Columns pair by position, so the two arrays must stay in the same TEMPLATE_ID,
        // VARIABLE_NAME order for the composite join to match.
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
         Join templateIdVariableNameJoin = new Join("Template_Data", "Decimal_Template_Vars", baseColumns, refColumns, joinType);
        return templateIdVariableNameJoin;
    }

    /**
     * Method to get the Reversed Join on the column TEMPLATE_ID, VARIABLE_NAME
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        Join reversedTemplateIdVariableNameJoin = new Join("Decimal_Template_Vars","Template_Data", baseColumns, refColumns, joinType);
        return reversedTemplateIdVariableNameJoin;
    }

    /**
     * Method to get the Join on the column TEMPLATE_ID, VARIABLE_NAME
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Decimal_Template_Vars", refTableAlias) : new Table("Decimal_Template_Vars");
        Join templateIdVariableNameJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return templateIdVariableNameJoin;
    }

    /**
     * Method to get the Reversed Join on the column TEMPLATE_ID, VARIABLE_NAME
     * @param joinType Join Type
     * @return Join Object
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
        // As in the other reversed overload, refTableAlias names Template_Data and baseTableAlias
        // names this table, and an empty alias leaves that side unaliased.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Template_Data", refTableAlias) : new Table("Template_Data");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Decimal_Template_Vars", baseTableAlias) : new Table("Decimal_Template_Vars");
        Join reversedTemplateIdVariableNameJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return reversedTemplateIdVariableNameJoin;
    }
}
