/*
 * Holds a single KeyMeta for a master key constraint and adds nothing else.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

public class MasterKeyConstraintMeta {
    private final KeyMeta keyMeta;

    public MasterKeyConstraintMeta(KeyMeta keyMeta) {
        this.keyMeta = keyMeta;
    }

    public KeyMeta getKeyMeta() {
        return keyMeta;
    }
}
