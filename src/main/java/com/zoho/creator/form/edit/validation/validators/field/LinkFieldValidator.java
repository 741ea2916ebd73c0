/*
 * Parent of ARValidator; it adds nothing beyond BaseFieldValidator's display-name limit.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class LinkFieldValidator extends BaseFieldValidator {


}
