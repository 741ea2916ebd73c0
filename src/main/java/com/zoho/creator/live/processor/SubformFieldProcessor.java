/*
 * Renders a single subform field of a form. The data object is a SubformFieldDao over the field
 * meta and the form context. The anonymous resource builder supplies HTML and client JSON
 * builders, and both treat the data object as a CreatorProcessorHolder and look up the nested
 * processor registered as "SUBFORMFIELDS_PROCESSOR". No API JSON builder is provided.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.dao.SubformFieldDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubformFieldProcessor extends CreatorProcessor<ZCFormField> {

  FormLiveContext context = null;
  
  public SubformFieldProcessor(ZCFormField field, FormLiveContext context) {
    super(field);
    this.context = context;
  }

  @Override
  protected RendererDao generateDataObject() throws Exception {
    return new SubformFieldDao(meta, context);
  }

  @Override
  public ResourceBuilder getResourceBuilder() throws Exception {
    return new ResourceBuilder() {
      
      @Override
      public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
        // Returns no builder, so Processor.processJSONAPI cannot be used with this processor.
        return null;
      }
      
      @Override
      public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
        return new HTMLBuilder(dao) {
          @Override
          public DataMap getDataMap() throws Exception {
            // The data object must be a CreatorProcessorHolder; any other dao makes this cast
            // throw ClassCastException.
            CreatorProcessorHolder processorHolder=(CreatorProcessorHolder)getDao();
            DataMap dataMap=super.getDataMap();

            // The flag is true exactly when a nested processor is registered under that key.
            dataMap.put(RendererCons.HAS_SUBFORMFIELDS,processorHolder.getProcessor("SUBFORMFIELDS_PROCESSOR")!=null);
            return dataMap;
          }
          @Override
          public CreatorTemplate getTemplate() throws Exception {
            // The template depends on the field meta and on whether the context is the parent
            // form.
            return CreatorTemplate.getFormFieldTemplate(meta,context.isParentForm());
          }
        };
      }
      
      @Override
      public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
        return new ClientJSONBuilder(dao) {
          @Override
          public DataMap getDataMap() throws Exception {
            DataMap dataMap=super.getDataMap();
              // With no nested processor registered, the map is returned with only the base
              // entries.
              CreatorProcessor<?> processor=((CreatorProcessorHolder)getDao()).getProcessor("SUBFORMFIELDS_PROCESSOR");
              if(processor!=null)
              {
                // The nested processor renders itself with its own resource builder and data
                // object, and the HTML is stored under SUBFORMNULLROW.
                String voidRow=processor.getResourceBuilder().getHTMLBuilder(processor.getDataObject()).getHTMLString();
                dataMap.put(RendererCons.SUBFORMNULLROW,voidRow);
                
                // The nested processor's JSON unit is wrapped in a one-element array before being
                // stored under SUBFORMFIELDS.
                JSONObject subformFields=buildUnit(processor);
                JSONArray arr=new JSONArray();
                arr.put(subformFields);
                dataMap.put(RendererCons.SUBFORMFIELDS,arr);
              }
            return dataMap;
          }

          @Override
          public List<RendererCons> getAllowedKeys() {
            return null;
          }
        };
      }
    };
  }
}
