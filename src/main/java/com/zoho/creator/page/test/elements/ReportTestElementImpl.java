/*
 * Renders report test templates from reportInput.json in the same way as the form and chart
 * element classes. Each array entry has its context placeholders filled, is parsed to a
 * string-valued map, is overlaid with the shared context and is rendered through six FreeMarker
 * templates. Outputs are keyed report plus n plus .ftl, saveReport plus n plus .ftl and so on,
 * with n the one-based entry position. They sit beside appLinkName and the zcpage object.
 */
package com.zoho.creator.page.test.elements;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zoho.creator.page.test.util.PageTestApp;
import com.zoho.dashboard.proxy.ReportTestProxy;
import com.zoho.dashboard.util.ContentUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;

public class ReportTestElementImpl implements ReportTestProxy {

    private static String reportTestFTLPath = PageTestApp.testFtlPath + "report" + File.separator;

    @Override
    public Map<String, Object> getReportTemplate() throws Exception {
        Map<String,Object> reportTemplatesMap = new HashMap<>();
        String inputJSON = new String(Files.readAllBytes(Paths.get(reportTestFTLPath + "reportInput.json")));
        JSONArray inputArray = new JSONArray(inputJSON);
        reportTemplatesMap.put("appLinkName",PageTestApp.getContext().getProperty("appLinkName"));
        // Read with get because zcpage is a non-String object in the context, which getProperty
        // would return as null.
        reportTemplatesMap.put("zcpage",PageTestApp.getContext().get("zcpage"));
        int trackFile = 1;
        for (Object input : inputArray) {
            // A new substitutor per entry reads the current context, so placeholders such as
            // ${viewId} resolve to ids that getContext filled in.
            String valueString = new StrSubstitutor(PageTestApp.getContext()).replace(input);
            Map<String,Object> propertiesMap = new Gson().fromJson(valueString,
                                                    (Type) new TypeToken<Map<String,String>>(){}.getType());
            // Unlike the chart path, no tracker or PageJSONUtil entry is added, so report
            // templates see only entry values and the context.
            propertiesMap.putAll((Map<? extends String, ? extends Object>) (Map) PageTestApp.getContext());
            
            String inputContent = ContentUtil.processFreeMarkerTemplate(reportTestFTLPath, "reportInputTemplate.ftl",propertiesMap);
            reportTemplatesMap.put("report"+trackFile+".ftl",inputContent);
            
            String outputContent = ContentUtil.processFreeMarkerTemplate(reportTestFTLPath, "reportSaveTemplate.ftl",propertiesMap);
            reportTemplatesMap.put("saveReport"+trackFile+".ftl",outputContent);

            String editContent = ContentUtil.processFreeMarkerTemplate(reportTestFTLPath, "reportEditorTemplate.ftl",propertiesMap);
            reportTemplatesMap.put("editReport"+trackFile+".ftl",editContent); 

            String mobileContent = ContentUtil.processFreeMarkerTemplate(reportTestFTLPath, "reportMobileTemplate.ftl",propertiesMap);
            reportTemplatesMap.put("mobileReport"+trackFile+".ftl",mobileContent);

            String liveContent = ContentUtil.processFreeMarkerTemplate(reportTestFTLPath, "reportLiveTemplate.ftl",propertiesMap);
            reportTemplatesMap.put("liveReport"+trackFile+".ftl",liveContent);

            String builderContent = ContentUtil.processFreeMarkerTemplate(reportTestFTLPath, "reportBuilderTemplate.ftl",propertiesMap);
            reportTemplatesMap.put("builderReport"+trackFile+".ftl",builderContent);

            // Incremented only after all six renders, so every output of one entry shares the same
            // number.
            trackFile ++;
        }
        return reportTemplatesMap;
    }
    
}
