/*
 * Hands out a new OrderedCatalog on every call, for form chains and for integration chains, and
 * stores the chain configuration it was built with.
 */
package com.zoho.creator.chain.catalog;

import com.zoho.creator.chain.ChainConfiguration;

import org.apache.commons.chain.impl.CatalogBase;

public class CatalogController {
    private final ChainConfiguration chainConfiguration;

    public CatalogController(ChainConfiguration chainConfiguration) {
        this.chainConfiguration = chainConfiguration;
    }

    public CatalogBase getFormChainCatalog() {
        return new OrderedCatalog();
    }
    
    public CatalogBase getIntegrationChainCatalog() {
        return new OrderedCatalog();
    }
}
