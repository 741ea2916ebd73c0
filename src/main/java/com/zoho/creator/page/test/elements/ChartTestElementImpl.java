/*
 * Builds a map of rendered chart test templates from a JSON array of input entries. Each entry has
 * its placeholders filled from the shared context returned by PageTestApp.getContext. It is then
 * parsed into a map, merged with that context and rendered through six FreeMarker templates. Each
 * output is keyed by its kind and the entry's one-based position. The returned map also carries
 * appLinkName and the zcpage object for the caller.
 */
package com.zoho.creator.page.test.elements;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.page.test.util.PageTestApp;
import com.zoho.dashboard.proxy.ChartTestProxy;
import com.zoho.dashboard.util.ContentUtil;

import freemarker.ext.beans.BeansWrapper;
import freemarker.template.TemplateHashModel;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;

public class ChartTestElementImpl implements ChartTestProxy{
   
    private static String chartTestFTLPath = PageTestApp.testFtlPath + "chart" + File.separator;

    @Override
    public Map<String,Object> getChartTemplate() throws Exception {
        Map<String,Object> chartTemplatesMap = new HashMap<>();
        String inputJSON = new String(Files.readAllBytes(Paths.get(chartTestFTLPath + "chartInput.json")));
        JSONArray inputArray = new JSONArray(inputJSON);
        chartTemplatesMap.put("appLinkName",PageTestApp.getContext().getProperty("appLinkName"));
        // Uses get rather than getProperty because zcpage is stored in the context as an object,
        // and Properties.getProperty returns null for non-String values.
        chartTemplatesMap.put("zcpage",PageTestApp.getContext().get("zcpage"));
        BeansWrapper wrapper = BeansWrapper.getDefaultInstance();  
        TemplateHashModel staticModels = wrapper.getStaticModels();  
        // FreeMarker's static model lets templates call PageJSONUtil's static methods directly,
        // for example PageJSONUtil.listToString(...).
        TemplateHashModel pageJsonUtil = (TemplateHashModel) staticModels.get("com.zoho.creator.page.test.util.PageJSONUtil");
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String,Object>>(){}.getType();
        int trackFile = 1;
        for (Object input : inputArray) {
            // Replaces ${key} placeholders in the entry's JSON text with context values before
            // parsing; placeholders with no matching key are left unchanged.
            String valueString = new StrSubstitutor(PageTestApp.getContext()).replace(input);
            // Because the target value type is Object, JSON numbers in an entry come back as
            // Double.
            Map<String,Object> propertiesMap = gson.fromJson(valueString,type);
            // The context is added after the JSON values, so a context key overrides any entry key
            // of the same name.
            propertiesMap.putAll((Map<? extends String, ? extends Object>) (Map) PageTestApp.getContext());
            // Zero-based index of the entry: the first entry gets tracker 0 while its output keys
            // use 1, as in chart1.ftl.
            propertiesMap.put("tracker", trackFile - 1);
            propertiesMap.put("PageJSONUtil", pageJsonUtil);
            
            String inputContent = ContentUtil.processFreeMarkerTemplate(chartTestFTLPath, "chartInputTemplate.ftl",propertiesMap);
            // All six renders of one entry share propertiesMap, and the keys for entry n all end
            // in n.ftl. An empty input array leaves only appLinkName and zcpage in the result.
            chartTemplatesMap.put("chart"+trackFile+".ftl",inputContent);
            
            String outputContent = ContentUtil.processFreeMarkerTemplate(chartTestFTLPath, "chartSaveTemplate.ftl",propertiesMap);
            chartTemplatesMap.put("saveChart"+trackFile+".ftl",outputContent);
        
            String editContent = ContentUtil.processFreeMarkerTemplate(chartTestFTLPath, "chartEditorTemplate.ftl",propertiesMap);
            chartTemplatesMap.put("editChart"+trackFile+".ftl",editContent);
        
            String mobileContent = ContentUtil.processFreeMarkerTemplate(chartTestFTLPath, "chartMobileTemplate.ftl",propertiesMap);
            chartTemplatesMap.put("mobileChart"+trackFile+".ftl",mobileContent);
            
            String liveContent = ContentUtil.processFreeMarkerTemplate(chartTestFTLPath, "chartLiveTemplate.ftl",propertiesMap);
            chartTemplatesMap.put("liveChart"+trackFile+".ftl",liveContent);
           
            String builderContent = ContentUtil.processFreeMarkerTemplate(chartTestFTLPath, "chartBuilderTemplate.ftl",propertiesMap);
            chartTemplatesMap.put("builderChart"+trackFile+".ftl",builderContent);
            
            trackFile ++ ;
        }
        return chartTemplatesMap;
    }
}
