/*
 * Names the six DDL request kinds, each paired with a fixed integer code from 1 to 6.
 */
package com.zoho.creator.cpa.ddl.cassandra;

public enum DDLQueryType {
        CREATE_STORAGE_TABLE(1),
        ALTER_STORAGE_TABLE(2),
        DROP_STORAGE_TABLE(3),
        CREATE_STORAGE_RELATION(4),
        ALTER_STORAGE_RELATION(5),
        DROP_STORAGE_RELATION(6);
        
       
        private final int code;
        
        private DDLQueryType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Reverse lookup by a linear scan of values(): get(5) returns ALTER_STORAGE_RELATION,
         * while get(0) or get(7) throws IllegalArgumentException.
         */
        public static DDLQueryType get(int code) {
            for(DDLQueryType queryType : DDLQueryType.values()) {
                if(queryType.getCode() == code) {
                    return queryType;
                }
            }
            throw new IllegalArgumentException("No such ddl query type : "+code);
        }
}
