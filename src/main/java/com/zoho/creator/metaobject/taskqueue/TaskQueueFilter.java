/*
 * Base type for filters that test a value, together with the operators and fields that a filter
 * string may name. evaluate takes loosely typed arguments whose meaning each subclass defines.
 */
package com.zoho.creator.metaobject.taskqueue;

public abstract class TaskQueueFilter {
    
    public abstract boolean evaluate(Object... args);
    
    public enum Operator {
        GREATER_THAN(">"),
        LESS_THAN("<"),
        BETWEEN("BETWEEN");


        public final String value;
        Operator(String value){
            this.value=value;
        }
        /**
         * Matches the symbol exactly, including case, and returns null rather than throwing for an
         * unknown string.
         */
        public static Operator fromString(String operator){
            for(Operator op : Operator.values()){
                if(op.value.equals(operator)){
                    return op;
                }
            }
            return null;
        }

       }

    public enum Field {
        PRODUCED_TIME;
    }
}
