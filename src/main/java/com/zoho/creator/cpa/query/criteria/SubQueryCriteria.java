/*
 * Wraps one condition on a ComponentField with a BasicFieldOperator, keeping it in the inherited
 * criterion. The getters cast the stored field and operator back to those types, and equality
 * comes from the base class.
 */
package com.zoho.creator.cpa.query.criteria;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;

public class SubQueryCriteria extends AbstractCriteria {

    public SubQueryCriteria(ComponentField compField, Object value, BasicFieldOperator operator){
        this.criterion = new Criterion(compField,value,operator);
    }

    public ComponentField getCompField(){
        return (ComponentField)this.criterion.getField();
    }

    public Object getValue(){
        return this.criterion.getValue();
    }

    public BasicFieldOperator getOperator(){
        return (BasicFieldOperator)this.criterion.getOperator();
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to the base comparison of criterion and defaultValue; defaultValue is never
        // set here, so only the criterion decides.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("SubQueryCriteria : (");
        if (criterion != null) {
            builder.append(criterion.toString());
        }
        builder.append(")");
        return builder.toString();
    }
}
