/*
 * Renders form test templates and holds a JUnit check of how reference components are collected
 * for a form. getFormTemplate reads formInput.json and fills context placeholders into each entry.
 * It parses each entry into a string-valued map and overlays the shared context. It then renders
 * six FreeMarker templates per entry, keying each output by kind and one-based entry position.
 * populateReferenceComps runs FormElementImpl against a fresh PageDraftDAO and inspects what that
 * DAO collected.
 */
package com.zoho.creator.page.test.elements;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.dataconnector.FormElementImpl;
import com.zoho.creator.page.test.util.PageTestApp;
import com.zoho.dashboard.common.params.FormParam;
import com.zoho.dashboard.proxy.FormTestProxy;
import com.zoho.dashboard.util.ContentUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.junit.Assert;
import org.junit.Test;

public class FormTestElementImpl implements FormTestProxy {

    private static String formTestFTLPath = PageTestApp.testFtlPath + "form" + File.separator;

    @Override
    public Map<String, String> getFormTemplate() throws Exception {
        Map<String, String> formTemplatesMap = new HashMap<>();
        String inputJSON = new String(Files.readAllBytes(Paths.get(formTestFTLPath + "formInput.json")));
        JSONArray inputArray = new JSONArray(inputJSON);
        formTemplatesMap.put("appLinkName",PageTestApp.getContext().getProperty("appLinkName"));
        int trackFile = 1;
        for (Object input : inputArray) {
            String valueString = new StrSubstitutor(PageTestApp.getContext()).replace(input);
            // Gson reads entry values as strings, turning JSON numbers and booleans into their
            // text. The map's declared Object values let the context's non-string entries, such as
            // zcpage, be added next.
            Map<String,Object> propertiesMap = new Gson().fromJson(valueString,
                                                    (Type) new TypeToken<Map<String,String>>(){}.getType());
            // Context entries overwrite entry keys of the same name, so the templates see context
            // values in place of JSON ones.
            propertiesMap.putAll((Map<? extends String, ? extends Object>) (Map) PageTestApp.getContext());  
            
            String inputContent = ContentUtil.processFreeMarkerTemplate(formTestFTLPath, "formInputTemplate.ftl",propertiesMap);
            // Keys follow the kind plus Form plus n plus .ftl, with n starting at 1; for example,
            // the second entry yields form2.ftl, saveForm2.ftl and editForm2.ftl.
            formTemplatesMap.put("form"+trackFile+".ftl",inputContent);
            
            String outputContent = ContentUtil.processFreeMarkerTemplate(formTestFTLPath, "formSaveTemplate.ftl",propertiesMap);
            formTemplatesMap.put("saveForm"+trackFile+".ftl",outputContent);
        
            String editContent = ContentUtil.processFreeMarkerTemplate(formTestFTLPath, "formEditorTemplate.ftl",propertiesMap);
            formTemplatesMap.put("editForm"+trackFile+".ftl",editContent);
        
            String mobileContent = ContentUtil.processFreeMarkerTemplate(formTestFTLPath, "formMobileTemplate.ftl",propertiesMap);
            formTemplatesMap.put("mobileForm"+trackFile+".ftl",mobileContent);
            
            String liveContent = ContentUtil.processFreeMarkerTemplate(formTestFTLPath, "formLiveTemplate.ftl",propertiesMap);
            formTemplatesMap.put("liveForm"+trackFile+".ftl",liveContent);
            
            String builderContent = ContentUtil.processFreeMarkerTemplate(formTestFTLPath, "formBuilderTemplate.ftl",propertiesMap);
            formTemplatesMap.put("builderForm"+trackFile+".ftl",builderContent);
          
            trackFile ++;
        }
        return formTemplatesMap;
    }

    @Test
    public void populateReferenceComps() throws Exception {
        String formId = "2000000000342";
        Map<String, Object> contextMap = new HashMap<String, Object>();
        PageDraftDAO dao = new PageDraftDAO();
        // The assertions read results back from this same DAO instance, which reaches
        // populateReferenceComps only through contextMap under the key drafDao.
        contextMap.put("drafDao", dao);
        FormParam formParam = new FormParam();
        // The form id and the import flag are both passed as strings through
        // FormParam.updateParam.
        formParam.updateParam("formId", formId);
        formParam.updateParam("importedTemplate", "false");
        FormElementImpl form = new FormElementImpl();
        form.populateReferenceComps(formParam, contextMap);
        // Passes only when the DAO lists the form id among page components and its usage entry for
        // that id, cast to ArrayList, contains Embed. If the id is absent, the first check fails
        // before the cast runs. A missing usage entry with the id present throws
        // NullPointerException instead of failing the assertion.
        Assert.assertTrue(dao.getPageComps().contains(Long.valueOf(formId))
                          && ((ArrayList)dao.getElemUsageMap().get(Long.valueOf(formId))).contains("Embed"));
    }

}
