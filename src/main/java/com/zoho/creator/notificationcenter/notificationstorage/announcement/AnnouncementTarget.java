/*
 * Pairs a target type with a set of target ids, and enforces a size limit for each type at
 * construction.
 */
package com.zoho.creator.notificationcenter.notificationstorage.announcement;

import java.util.Set;

public class AnnouncementTarget {
    private Type type;
    private Set<Long> values;
    private static final int MAX_TARGET_VALUES_FOR_PLAN = 3;
    private static final int MAX_TARGET_VALUES_FOR_ZUID = 10000;

    public AnnouncementTarget(Type type, Set<Long> values) {
        // A PLAN target allows at most 3 values and a ZUID target at most 10000, so four plan ids
        // throw a RuntimeException. A null type passes both checks.
        if(type == Type.PLAN && values.size() > MAX_TARGET_VALUES_FOR_PLAN){
            throw new RuntimeException("Target values should be of size lesser than or equal to " + MAX_TARGET_VALUES_FOR_PLAN + " for type " + type.name());
        }
        else if(type == Type.ZUID && values.size() > MAX_TARGET_VALUES_FOR_ZUID){
            throw new RuntimeException("Target values should be of size lesser than or equal to " + MAX_TARGET_VALUES_FOR_ZUID + " for type " + type.name());
        }
        this.type = type;
        // The set is stored as given, not copied.
        this.values = values;
    }
    
    public Type getTargetType() {
        return type;
    }
    
    public Set<Long> getTargetValues() {
        return values;
    }

    public enum Type {
        PLAN(1),
        ZUID(2);

        private int value;

        private Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Scans the codes in order: 1 gives PLAN, 2 gives ZUID, and any other code gives null.
         */
        public static Type getType(int type){
            for (Type eachType : Type.values()) {
                if (eachType.getValue() == type) {
                    return eachType;
                }
            }
            return null;
        }
    }
}
