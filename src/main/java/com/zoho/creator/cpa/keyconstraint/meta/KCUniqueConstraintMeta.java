/*
 * Wraps a single KCKeyMeta, set once in the constructor and exposed read-only through getKeyMeta.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

public class KCUniqueConstraintMeta {
    private final KCKeyMeta kcKeyMeta;
    public KCUniqueConstraintMeta(KCKeyMeta kcKeyMeta){
        this.kcKeyMeta = kcKeyMeta;
    }

    public KCKeyMeta getKeyMeta() {
        return kcKeyMeta;
    }
}
