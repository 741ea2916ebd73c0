/*
 * Renders a whole subform from a form context, using a SubformLayoutDao as its data object. All
 * three builders get the processors registered as "SUBFORMROW_PROCESSORS" from the data object,
 * which must be a CreatorProcessorHolder, and build them as one collection stored under
 * SUBFORMROW. The HTML builder stores the joined row markup as a string. Both JSON builders
 * flatten the nested row layout through unwrapJSON into a single array of column objects.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.dao.SubformLayoutDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubformProcessor extends CreatorProcessor<ZCForm> {

  private FormLiveContext context;

  public SubformProcessor(FormLiveContext context) {
    super(context.getForm());
    this.context = context;
  }

  @Override
  protected RendererDao generateDataObject() throws Exception {
    return new SubformLayoutDao(context);
  }

  @Override
  public ResourceBuilder getResourceBuilder() throws Exception {
    return new ResourceBuilder() {
      @Override
      public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
        return new JSONBuilder(dao) {
          @Override
          public DataMap getDataMap() throws Exception {
            // The JSON builders copy the base map into a new DataMap before adding entries, while
            // the HTML builder adds to the map it receives.
            DataMap dataMap=new DataMap(super.getDataMap());
            List<CreatorProcessor<?>> processorList =((CreatorProcessorHolder) getDao())
                .getProcessorsList("SUBFORMROW_PROCESSORS");
            JSONArray subformRowArr = buildCollection(processorList);
            // Replaces the nested row layout with one flat list of column objects, so clients get
            // the fields of every row in order.
            JSONArray fieldArr=unwrapJSON(subformRowArr);
            dataMap.put(RendererCons.SUBFORMROW,fieldArr);
            return dataMap;
          }

          @Override
          public List<RendererCons> getAllowedKeys() {
            return null;
          }
        };
      }

      @Override
      public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
        return new HTMLBuilder(dao) {
          @Override
          public DataMap getDataMap() throws Exception {
            DataMap dataMap=super.getDataMap();
            List<CreatorProcessor<?>> formFieldProcessorList=((CreatorProcessorHolder)getDao()).getProcessorsList("SUBFORMROW_PROCESSORS");
            // In the HTML builder buildCollection returns the rows' combined markup as one string,
            // not a JSON array.
            String subformRowStr=buildCollection(formFieldProcessorList);
            dataMap.put(RendererCons.SUBFORMROW,subformRowStr);
            return dataMap;
          }
          @Override
          public CreatorTemplate getTemplate() throws Exception {
            return CreatorTemplate.getSubformTemplate();
          }
        };
      }

      @Override
      public ClientJSONBuilder getClientJSONBuilder(RendererDao dao)
          throws Exception {
        return new ClientJSONBuilder(dao) {
          @Override
          public DataMap getDataMap() throws Exception {
            DataMap dataMap=new DataMap(super.getDataMap());
            List<CreatorProcessor<?>> processorList =((CreatorProcessorHolder) getDao())
                .getProcessorsList("SUBFORMROW_PROCESSORS");

            // Same flattening as the API JSON builder, so both JSON outputs carry the same
            // SUBFORMROW shape.
            JSONArray subformRowArr = buildCollection(processorList);
            JSONArray fieldArr=unwrapJSON(subformRowArr);
            dataMap.put(RendererCons.SUBFORMROW,fieldArr);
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

  
  /**
   * Walks each row's ROWLAYOUT entries, then each entry's COLUMNLAYOUT.COLUMNBLOCK, and appends
   * every object in a block's COLUMN array to one result, keeping document order. For example, two
   * rows that each have one layout entry, with one block holding three COLUMN objects and one
   * block without COLUMN, give six objects. An empty input gives an empty array; a missing
   * ROWLAYOUT, COLUMNLAYOUT or COLUMNBLOCK throws JSONException.
   */
  private JSONArray unwrapJSON(JSONArray subformRowArr) throws JSONException {
    JSONArray fieldArr=new JSONArray();
    int iLen=subformRowArr.length();
    for(int i=0;i<iLen;i++)
    {
      JSONObject obj = subformRowArr.getJSONObject(i);
      JSONArray columnLayoutArr=obj.getJSONArray("ROWLAYOUT");
      int kLen=columnLayoutArr.length();
      for(int k=0;k<kLen;k++)
      {
        JSONObject columnObj=columnLayoutArr.getJSONObject(k);
        JSONArray blockArr=columnObj.getJSONObject("COLUMNLAYOUT").getJSONArray("COLUMNBLOCK");
        int lLen=blockArr.length();
        for(int l=0;l<lLen;l++)
        {
          JSONObject columnObject=blockArr.getJSONObject(l);
          // Blocks without a COLUMN key are skipped, not treated as errors.
          if(!columnObject.has("COLUMN"))continue;
          JSONArray colArr=columnObject.getJSONArray("COLUMN");
          int nLen=colArr.length();
          for(int n=0;n<nLen;n++)
          {
            fieldArr.put(colArr.getJSONObject(n));
          }
        }
      }
    }
    return fieldArr;
  }
}
