/*
 * Creates an instance of a class named at run time and checks it against an expected type.
 */
package com.zoho.creator.dmo.splitjob;

public class SplitJobUtil {
    /**
     * Uses the no-argument constructor. A missing class, a missing or inaccessible constructor, or
     * a constructor that throws all end in an exception, and an instance that is not a returnType
     * throws ClassCastException.
     */
    public static <T> T loadClassAndGetInstance(String className, Class<T> returnType) throws Exception {
        return returnType.cast(Class.forName(className).getDeclaredConstructor().newInstance());
    }
}
