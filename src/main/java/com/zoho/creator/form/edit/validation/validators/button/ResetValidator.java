/*
 * Reset button checks add nothing; they inherit the 200-character display-name limit.
 */
package com.zoho.creator.form.edit.validation.validators.button;

public class ResetValidator extends ButtonValidator {

}
