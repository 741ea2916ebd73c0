/*
 * Checked exception that carries only a message, with no cause.
 */
package com.zoho.creator.metaobject;

public class C4MetaException extends Exception {

    public C4MetaException(String msg) {
        super(msg);
    }

}
