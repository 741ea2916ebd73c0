/*
 * No-op validator that accepts every extension and content type. One instance is shared by the
 * fallback provider and by sections lacking a default rule.
 */
package com.zoho.creator.filehandler.validator.extended.type;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator;

// No-operation validator that performs no checks.
public class DummyValidator implements ExtendedFileValidator, Singleton {
    private static final SingletonEncapsulate<DummyValidator> INSTANCE = SingletonEncapsulate.newInstance();

    /**
     * Creation is delegated to the SingletonEncapsulate holder, with the private constructor as
     * supplier.
     */
    public static DummyValidator getInstance() {
        return INSTANCE.initializeIfNotAndGet(DummyValidator::new);
    }

    private DummyValidator() {
    }

    @Override
    public void validate(String extension, String contentType) {
        // No operation.
    }
}
