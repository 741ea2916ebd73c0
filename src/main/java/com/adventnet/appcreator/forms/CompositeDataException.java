/*
 * Unchecked exception that ties an error message to the form field it concerns. getMessage appends
 * that field's label, so the text reads "<message> Field Name : <label>".
 */
package com.adventnet.appcreator.forms;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class CompositeDataException extends RuntimeException
{
   private String  message = null;
   private ZCFormField parentField = null;
   public CompositeDataException(ZCFormField parentField,String message)
   {
      this.message = message;
      this.parentField = parentField;   
   }
   public String getMessage()
   {
      return this.message + " Field Name : " +  parentField.getLabelName();
   }
   public ZCFormField getParentField()
   {
	   return this.parentField;
   }
}
