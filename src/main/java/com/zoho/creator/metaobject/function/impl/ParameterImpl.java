/*
 * Holds one parameter. Its id and name are fixed at construction; the rest are set through
 * package-private setters while CustomFunctionMetaImpl reads the parameter rows.
 */
package com.zoho.creator.metaobject.function.impl;

import com.zoho.creator.metaobject.function.Parameter;

public class ParameterImpl implements Parameter {

   private final Long paramId;
   private final String name;
   /**
    * Taken from SEQUENCE_NO; the enclosing list is already sorted in this order.
    */
   private Long sequenceNumber;
   /**
    * As filled by CustomFunctionMetaImpl, either type is set or formId and formLinkName are, so a
    * null type marks a form-typed parameter.
    */
   private DataType type;
   private Long formId;
   private String formLinkName;

   ParameterImpl(Long paramId, String paramName) {
      this.paramId = paramId;
      this.name = paramName;
   }

   @Override
   public Long getParamId() {
      return paramId;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public Long getSequenceNumber() {
      return sequenceNumber;
   }

   @Override
   public DataType getType() {
      return type;
   }

   @Override
   public Long getFormId() {
      return formId;
   }

   @Override
   public String getFormLinkName() {
      return formLinkName;
   }

   void setSequenceNumber(Long sequenceNumber) {
      this.sequenceNumber = sequenceNumber;
   }

   void setType(DataType dataType) {
      this.type = dataType;
   }

   void setFormId(Long formId) {
      this.formId = formId;
   }

   void setFormLinkName(String formLinkName) {
      this.formLinkName = formLinkName;
   }
}
