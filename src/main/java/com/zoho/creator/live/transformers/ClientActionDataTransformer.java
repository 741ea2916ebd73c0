/*
 * Specialises the shared field transformer so that values of referenced and combined-lookup fields
 * are rendered by the form field's client-action transformer, built with the same setting.
 */
package com.zoho.creator.live.transformers;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;

public class ClientActionDataTransformer extends FormFieldDataTransformer {
  
  private static final Logger LOGGER = Logger.getLogger(SearchContentDataTransformer.class.getName());
  
  public ClientActionDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting) {
    super(zcFormField, setting);
  }

  @Override protected Transformer getDataTransformer(ZCFormField zcFormField, DataTransformerSetting setting) {
    // The base class calls this for each referenced or combined-lookup component field, so the
    // transformer returned here decides how those nested values read.
    return zcFormField.getClientActionDataTransformer(setting);
  }
}
