/*
 * Gives access to a text field's entity and to the child entities that describe it, so callers can
 * reach its simple, media, image, email or URL details through one object.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;

public interface TextFieldMeta {

	Form_Text_Field getFormTextFieldEntity();
	
	Form_Simple_Field getFormSimpleFieldEntity();
	Form_Media_Field getFormMediaFieldEntity();
	Form_Image_Field getFormImageFieldEntity();
	Form_Email_Field getFormEmailFieldEntity();
	Form_Url_Field getFormUrlFieldEntity();
}
