/*
 * Lookup-field parameters for filter use. The class only forwards the form component id and
 * formatter to the lookup base and labels its string form with its own name.
 */
package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.formatter.DataFormatter;

public class FilterLookupFieldParams extends LookupFieldParams {

    public FilterLookupFieldParams(Long formCompId, DataFormatter dataFormatter) {
        super(formCompId, dataFormatter);
    }

    @Override
    public String toString() {
        // Reads the reference id, value map and formatter through inherited getters.
        return "FilterLookupFieldParams{" + "formCompId=" + formCompId + ", searchTerm='" + searchTerm + '\'' + ", prevOptionsDigest='" + prevOptionsDigest + '\'' + ", range=" + range + ", refFormCompId=" + getReferenceFormCompId() + ", valueMap=" + getValueMap() + ", dataFormatter=" + getDataFormatter() + "}";
    }
}
