package com.zoho.creator.chain.catalog;

import java.util.LinkedHashMap;

import org.apache.commons.chain.impl.CatalogBase;

/**
 * A catalog that lists its commands in the order they were added.
 */
public class OrderedCatalog extends CatalogBase {

    @SuppressWarnings("unchecked")
    public OrderedCatalog() {
        // The base class wraps the map for synchronized access.
        super(new LinkedHashMap());
    }
}
