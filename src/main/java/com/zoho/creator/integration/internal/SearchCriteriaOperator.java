/*
 * Lists four search operators, each paired with a numeric code and a text name, and maps either
 * form back to its constant by scanning values().
 */
package com.zoho.creator.integration.internal;

public enum SearchCriteriaOperator {
    EQUALS(1, "equals"),
    STARTS_WITH(2, "startsWith"),
    LIKE(3, "like"),
    IN(4, "in");

    private int value;
    private String name;

    SearchCriteriaOperator (int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the constant with the matching code, e.g. 3 gives LIKE; any code other than 1 to 4
     * throws IllegalArgumentException.
     */
    public static SearchCriteriaOperator getFromValue(int value) throws IllegalArgumentException{
        for(SearchCriteriaOperator criteriaOperator: values()){
            if(criteriaOperator.value == value){
                return criteriaOperator;
            }
        }
        throw new IllegalArgumentException("No SearchCriteriaOperator found for the given value : " + value);
    }

    /**
     * Matching is case-sensitive, so "startsWith" gives STARTS_WITH while "startswith" or null
     * throws IllegalArgumentException.
     */
    public static SearchCriteriaOperator getFromValue(String name) throws IllegalArgumentException{
        for(SearchCriteriaOperator criteriaOperator: values()){
            if(criteriaOperator.name.equals(name)){
                return criteriaOperator;
            }
        }
        throw new IllegalArgumentException("No SearchCriteriaOperator found for the given value : " + name);
    }
}
