/*
 * JSON keys for form and field objects; AIControllerUtil reads and writes each field through NAME,
 * LINK_NAME, TYPE, REF_FORM, REF_FORM_FIELD and VALUES.
 */
package com.zoho.creator.ai;

public class AIControllerConstants {

    public static final String FORM_NAME = "formName";
    public static final String FIELDS = "fields";
    public static final String NAME = "name";
    public static final String LINK_NAME = "link_name";
    public static final String TYPE = "type";
    public static final String REF_FORM = "ref_form";
    public static final String REF_FORM_FIELD = "ref_form_field";
    public static final String VALUES = "values";

}
