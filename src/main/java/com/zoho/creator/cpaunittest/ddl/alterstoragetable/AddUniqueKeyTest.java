/*
 * Holds one method, test, which throws a RuntimeException whenever called.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

public class AddUniqueKeyTest {
    public void test() {
        throw new RuntimeException("Need to do implementation");
    }
}
