/*
 * Index field for text columns that adds a prefix index length, defaulting to 255.
 */
package com.zoho.creator.cpa.keyconstraint;

public class FormTextIndexField extends FormIndexField {

    /**
     * There is no setter, so only code in this package can change it.
     */
    int prefixIndexLength = 255;

    public int getPrefixIndexLength() {
        return prefixIndexLength;
    }

    @Override
    public String toString() {
        return "FormTextIndexField{" +
                "formCompId=" + formCompId +
                ", prefixIndexLength=" + prefixIndexLength +
                '}';
    }
}
