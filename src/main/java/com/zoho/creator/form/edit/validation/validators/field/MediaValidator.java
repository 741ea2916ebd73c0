/*
 * Parent of the audio, file, image and video validators; it adds no rules.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class MediaValidator extends BaseFieldValidator {

}
