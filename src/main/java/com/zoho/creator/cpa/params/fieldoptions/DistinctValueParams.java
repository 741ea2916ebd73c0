/*
 * Field parameters for fetching distinct values. They pair the form component id with a data
 * formatter that is fixed at construction.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.formatter.DataFormatter;

import java.util.StringJoiner;

public class DistinctValueParams extends FieldParams {

    private final DataFormatter dataFormatter;
    
    public DistinctValueParams(Long formCompId, DataFormatter dataFormatter) {
        super(formCompId);
        this.dataFormatter = dataFormatter;
    }

    public DataFormatter getDataFormatter() {
        return dataFormatter;
    }

    @Override
    public String toString() {
        // Builds a bracketed, comma-separated form such as DistinctValueParams[formCompId=5,
        // searchTerm='x', prevOptionsDigest='d']. The formatter is not included.
        return new StringJoiner(", ", DistinctValueParams.class.getSimpleName() + "[", "]")
                .add("formCompId=" + formCompId)
                .add("searchTerm='" + searchTerm + "'")
                .add("prevOptionsDigest='" + prevOptionsDigest + "'")
                .toString();
    }
}
