package com.adventnet.db.persistence.metadata.util;

// Stand-in for the maker's handler of template tables (tables copied per instance); this stand-in keeps none.
public interface TemplateMetaHandler {
}
