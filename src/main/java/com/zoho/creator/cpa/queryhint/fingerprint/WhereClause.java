/*
 * Copies a WHERE or HAVING criteria tree with every literal value removed and prints it as nested
 * bracketed text for the query fingerprint. The copy keeps columns, comparators, case sensitivity,
 * negation and null handling, so only the constants differ between queries that share a shape.
 * Printing walks the same tree, turning comparator codes into SQL words through
 * comparatorToString.
 */
package com.zoho.creator.cpa.queryhint.fingerprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;

import java.lang.reflect.Array;

class WhereClause extends Clause {
    private final Criteria criteria;

    public WhereClause(Criteria criteria) {
        this.criteria = getCriteriaCloneWithoutValue(criteria);
    }

    /**
     * A node with no left child is a single comparison; all others are joined nodes rebuilt by
     * recursing into both sides, e.g. (a = 1 AND b = 2) becomes (a = R AND b = R), where R is the
     * replacement value.
     */
    private static Criteria getCriteriaCloneWithoutValue(Criteria originalCriteria) {
        // leaf node
        if (originalCriteria.getLeftCriteria() == null) {
            Column column = originalCriteria.getColumn();
            column = columnWithoutValue(column);

            Criteria newCriteria;
            // A derived-column value goes through columnWithoutValue directly so the result keeps
            // the DerivedColumn type the constructor expects here.
            if (null != originalCriteria.getValue() && originalCriteria.getValue() instanceof DerivedColumn) {
                DerivedColumn dc = (DerivedColumn) columnWithoutValue((Column) originalCriteria.getValue());
                newCriteria = new Criteria(column, dc, originalCriteria.getComparator(), originalCriteria.isCaseSensitive());
            } else {
                newCriteria = new Criteria(column, argWithoutValue(originalCriteria.getValue()), originalCriteria.getComparator(), originalCriteria.isCaseSensitive());
            }
            // Negation and null-as-value are applied after construction because the constructor
            // used here takes neither.
            if (originalCriteria.isNegate()) {
                newCriteria = newCriteria.negate();
            }
            newCriteria.treatNullAsValue(originalCriteria.isNullTreatedAsValue());

            return newCriteria;
        }

        // non-leaf node
        Criteria newCriteria = getCriteriaCloneWithoutValue(originalCriteria.getLeftCriteria());
        if (originalCriteria.getRightCriteria() != null) {
            Criteria newRightCriteria = getCriteriaCloneWithoutValue(originalCriteria.getRightCriteria());
            // The match needs the spaced form " AND "; any other operator text is rebuilt as OR.
            if (" AND ".equals(originalCriteria.getOperator())) {
                newCriteria = newCriteria.and(newRightCriteria);
            } else {
                newCriteria = newCriteria.or(newRightCriteria);
            }
            if (originalCriteria.isNegate()) {
                newCriteria = newCriteria.negate();
            }
        }
        newCriteria.treatNullAsValue(originalCriteria.isNullTreatedAsValue());

        return newCriteria;
    }

    /**
     * Each node is wrapped in parentheses and prefixed with " NOT " when negated; a joined node
     * prints as (left operator right), e.g. ((a = R) AND (b > R)).
     */
    private static String criteriaToString(Criteria criteria) {
        StringBuilder builder = new StringBuilder();
        if (criteria.isNegate()) {
            builder.append(" NOT ");
        }
        builder.append("(");
        if (criteria.getLeftCriteria() == null) {
            builder.append(criterionToString(criteria));
        } else if (criteria.getLeftCriteria() != null) {
            builder.append(criteriaToString(criteria.getLeftCriteria()));
        }
        if (criteria.getRightCriteria() != null) {
            builder.append(criteria.getOperator());
            builder.append(criteriaToString(criteria.getRightCriteria()));
        }
        builder.append(")");
        return builder.toString();
    }

    private static String criterionToString(Criteria criteria) {
        StringBuilder builder = new StringBuilder();
        builder.append(columnToString(criteria.getColumn()));
        String comparatorStr = comparatorToString(criteria.getComparator());
        String valueStr;
        // IN, NOT IN, BETWEEN and NOT BETWEEN take an array value
        if (criteria.getComparator() == 8 || criteria.getComparator() == 9 ||
                criteria.getComparator() == 14 || criteria.getComparator() == 15) {
            // With no array, IN and BETWEEN print "( null )", and only comparator 9, which
            // comparatorToString maps to NOT IN, prints "( not null )".
            if (criteria.getValue() == null) {
                if (criteria.getComparator() == 9) {
                    valueStr = "( not null )";
                } else {
                    valueStr = "( null )";
                }
            } else {
                try {
                    // Array.getLength throws IllegalArgumentException when the value is not an
                    // array, which the catch below turns into a fixed marker.
                    int valLength = Array.getLength(criteria.getValue());

                    StringBuilder valueBuilder = new StringBuilder();
                    valueBuilder.append("(");
                    // An empty array prints as (NULL), and an array {1, null} prints as
                    // ('1',NULL).
                    if (valLength == 0) {
                        valueBuilder.append("NULL");
                    }
                    for (int i = 0; i < valLength; i++) {
                        if (i != 0) {
                            valueBuilder.append(",");
                        }
                        Object currVal = Array.get(criteria.getValue(), i);
                        if (currVal == null) {
                            valueBuilder.append("NULL");
                        } else {
                            valueBuilder.append("'").append(currVal).append("'");
                        }
                    }
                    valueBuilder.append(")");
                    valueStr = valueBuilder.toString();
                } catch (IllegalArgumentException excp) {
                    valueStr = "(<IMPROPER ARRAY VALUE FOR IN/NOT_IN COMPARATOR>)";
                }
            }
        } else {
            if (criteria.getValue() instanceof Column) {
                valueStr = columnToString((Column) criteria.getValue());
            } else {
                valueStr = "'" + criteria.getValue() + "'";
                // A null value overrides the quoted text: comparators 1 and 3 (!= and NOT LIKE)
                // print NOT NULL, all others NULL.
                if (criteria.getValue() == null) {
                    // != and NOT LIKE against null
                    if (criteria.getComparator() == 1 || criteria.getComparator() == 3) {
                        valueStr = " NOT NULL ";
                    } else {
                        valueStr = " NULL ";
                    }
                }
            }
        }

        // The comparator is left out only for a null value with = or !=, so a null compared with
        // != prints as "col NOT NULL " instead of "col != NOT NULL ".
        if (criteria.getValue() != null || (criteria.getComparator() != 0 && criteria.getComparator() != 1)) {
            builder.append(comparatorStr);
        }
        builder.append(valueStr);
        return builder.toString();
    }

    /**
     * Codes 10 to 12 share LIKE and 13 shares NOT LIKE, so those variants print alike; unknown
     * codes give null, which prints as "null".
     */
    private static String comparatorToString(int comparator) {
        switch (comparator) {
            case 0:
                return " = ";
            case 1:
                return " != ";
            case 2:
            case 10:
            case 11:
            case 12:
                return " LIKE ";
            case 3:
            case 13:
                return " NOT LIKE ";
            case 4:
                return " >= ";
            case 5:
                return " > ";
            case 6:
                return " <= ";
            case 7:
                return " < ";
            case 8:
                return " IN ";
            case 9:
                return " NOT IN ";
            case 14:
                return " BETWEEN ";
            case 15:
                return " NOT BETWEEN ";
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        // Wraps the whole tree in brackets so it reads like the other clause lists.
        return "[" + criteriaToString(this.criteria) + "]";
    }
}
