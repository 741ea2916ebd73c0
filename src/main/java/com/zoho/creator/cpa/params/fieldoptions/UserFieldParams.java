/*
 * Field parameters for a user field. They carry only the form component id plus the inherited
 * search term, digest and range.
 */
package com.zoho.creator.cpa.params.fieldoptions;

public class UserFieldParams extends FieldParams {

    public UserFieldParams(Long formCompId) {
        super(formCompId);
    }

    @Override
    public String toString() {
        return "UserFieldParams{" + "formCompId=" + formCompId + ", searchTerm='" + searchTerm + '\'' + ", prevOptionsDigest='" + prevOptionsDigest + '\'' + ", range=" + range + '}';
    }
}
