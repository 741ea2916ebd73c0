/*
 * Holds a single KeyMeta for a unique constraint and adds nothing else.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

public class UniqueConstraintMeta {
    private final KeyMeta keyMeta;

    public UniqueConstraintMeta(KeyMeta keyMeta) {
        this.keyMeta = keyMeta;
    }

    public KeyMeta getKeyMeta() {
        return keyMeta;
    }
}
