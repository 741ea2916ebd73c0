/*
 * Marks an index field on text data whose index uses a prefix length. The conversion copies that
 * length; a plain field gets -1 instead.
 */
package com.zoho.creator.cpa.keyconstraint;

public class FormTextIndexField extends FormIndexField {

    /**
     * The length starts at 255, and the getter returns it.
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
