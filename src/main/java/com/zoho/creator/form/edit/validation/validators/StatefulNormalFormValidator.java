/*
 * Inherits both row-size checks and the form-ID stage table lookup unchanged.
 */
package com.zoho.creator.form.edit.validation.validators;

public class StatefulNormalFormValidator extends StatefulFormValidator {

}
