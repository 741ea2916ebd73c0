/*
 * JUnit checks of PagesUtil.getURLStringForCompId against the component configs in
 * compIdToUrl.ftl. That file is a JSON array whose placeholders are filled from the shared test
 * context. Its entries must come in form, page, report order to line up with the expected arrays.
 */
package com.zoho.creator.page.test.util;

import com.zoho.creator.page.util.PagesUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class PagesUtilTest {
    
    @Test
    public void getURLStringForCompId() throws Exception {
        String inputJSON = new String(Files.readAllBytes(Paths.get(PageTestApp.testFtlPath + "compIdToUrl.ftl")));
        JSONArray configArray = new JSONArray(inputJSON);
        Properties prop = PageTestApp.getContext();
        String[] expected = {"#Form:"+prop.getProperty("formLinkName"),"#Page:"+prop.getProperty("pageLinkName"),"#Report:"+prop.getProperty("viewLinkName")};
        // Sized for exactly three configs: a fourth throws ArrayIndexOutOfBoundsException, and
        // fewer leave null slots that fail the comparison.
        String[] actual = new String[3];
        for(int i = 0 ; i < configArray.length();i++){
            String valueString = new StrSubstitutor(prop).replace(configArray.get(i));
            JSONObject configStr = new JSONObject(valueString);
            // With true, the expected result is just the hash fragment, for example #Form:
            // followed by the form link name.
            actual[i] = PagesUtil.getURLStringForCompId(configStr, true);
        }
        Assert.assertArrayEquals(actual,expected);
    }

    @Test
    public void getURLStringForCompIdDiffApp() throws Exception {
        String inputJSON = new String(Files.readAllBytes(Paths.get(PageTestApp.testFtlPath + "compIdToUrl.ftl")));
        JSONArray configArray = new JSONArray(inputJSON);
        Properties prop = PageTestApp.getContext();
        // With false, each expected URL gains a slash, sharedBy, a slash and appLinkName as a
        // prefix before the fragment.
        String temp = "/"+prop.getProperty("sharedBy")+"/"+prop.getProperty("appLinkName");
        String[] expected = {temp+"#Form:"+prop.getProperty("formLinkName"),temp+"#Page:"+prop.getProperty("pageLinkName"),temp+"#Report:"+prop.getProperty("viewLinkName")};
        String[] actual = new String[3];
        for(int i = 0 ; i < configArray.length();i++){
            String valueString = new StrSubstitutor(PageTestApp.getContext()).replace(configArray.get(i));
            JSONObject configStr = new JSONObject(valueString);
            actual[i] = PagesUtil.getURLStringForCompId(configStr, false);
        }
        Assert.assertArrayEquals(actual,expected);
    }
    
}
