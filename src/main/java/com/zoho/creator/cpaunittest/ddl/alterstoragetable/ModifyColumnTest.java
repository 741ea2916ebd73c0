/*
 * Its single method, test, throws a RuntimeException whenever called.
 */
package com.zoho.creator.cpaunittest.ddl.alterstoragetable;

public class ModifyColumnTest {
    public void test()
    {
        throw new RuntimeException("Need to do implementation");
    }
}
