/*
 * Inherits the stateful row-size checks and stage table lookup unchanged.
 */
package com.zoho.creator.form.edit.validation.validators;

public class ThirdPartyFormValidator extends StatefulFormValidator {

}
