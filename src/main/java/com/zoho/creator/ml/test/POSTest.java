/*
 * JUnit test of the name generator, driven by a CSV file under the configuration test directory
 * whose header line is skipped. Each row holds a form name followed by the expected section name,
 * default report name and success message. The generator runs on the form name, and its three
 * outputs are logged next to the expected values and then asserted, with a null output replaced by
 * the text null.
 */
package com.zoho.creator.ml.test;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.ml.consumer.vertical.NameGenerator;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class POSTest {

    private static Logger logger = Logger.getLogger(POSTest.class.getName());

    /**
     * Resolves to the conf directory followed by test/pos_test.csv, joined with the platform's
     * file separator.
     */
    public static final String POS_CSV_PATH = ConfigUtil.getCreatorConfDir()+File.separator+"test"+File.separator+"pos_test.csv";

    /**
     * Reads the same rows as readCSV, with the header skipped, and turns each row into an
     * Object[], giving one argument array per case. For example, the line Orders,Sec,Rep,Done
     * becomes the array of those four strings.
     */
    public static Collection csvData(){
        List<List<String>> csv = readCSV(POS_CSV_PATH, true);
        Object[][] csv_arr = csv.stream().map(List::toArray).toArray(Object[][] :: new);
        return Arrays.asList(csv_arr);
    }

    /**
     * Splits every line on a plain comma with no quote handling, so a cell cannot contain a comma.
     * Throws an IllegalStateException, after logging, if the file cannot be read.
     */
    private static List<List<String>> readCSV(String filepath, boolean isFirstRowHeader){
        List<List<String>> csv = new ArrayList<>();
        // A value of 1 drops the header line through stream.skip; 0 keeps every line.
        int skipIfFirstRowHeader = isFirstRowHeader ? 1 : 0;
        Stream<String> stream = null;
        try {
            stream = Files.lines(Paths.get(filepath));
            stream.skip(skipIfFirstRowHeader).forEach((s) -> {
                // String.split drops trailing empty strings, so a row that ends in commas yields
                // fewer cells, and a later get() by index on that row can throw.
                List<String> row = Arrays.asList(s.split(","));
                csv.add(row);
            });
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Error in reading CSV", e);
            throw new IllegalStateException("Error in reading CSV", e);
        } finally {
            // Files.lines keeps the file open until its stream is closed, so the stream is closed
            // here on both the success path and the failure path.
            if (stream != null) {
                stream.close();
            }
        }
        return csv;
    }

    /**
     * Builds a fresh generator for each CSV row, generates names from the row's first cell, and
     * checks that result against the same row.
     */
    @Test
    public void sectionNameTest(){
        List<List<String>> paramsList = readCSV(POS_CSV_PATH, true);
        for(List<String> params : paramsList) {
            NameGenerator service = Zia.getNameGenerator();
            NamingResult naming = service.generateNames(params.get(0));
            assertAndPrintOutput(naming, params);
        }
    }

    /**
     * Checks one given naming result against every CSV row, so it passes only when all rows expect
     * the same three values.
     */
    public void assertAndPrintOutput(NamingResult naming){
        List<List<String>> paramsList = readCSV(POS_CSV_PATH, true);
        for(List<String> params : paramsList) {
            assertAndPrintOutput(naming, params);
        }
    }

    /**
     * Expects at least four cells in this order: form name, section name, default report name and
     * success message. A null output becomes the text null, so a row can expect absence by writing
     * null. All seven values are logged at SEVERE level before any assertion runs.
     */
    private void assertAndPrintOutput(NamingResult naming, List<String> params){
            String formName = params.get(0);
            String sectionName = params.get(1);
            String defaultReportName = params.get(2);
            String successMessage = params.get(3);
            List<List<String>> results = new ArrayList<>();
            String actual_sectionName = naming.getSectionName()!=null ? naming.getSectionName() : "null";
            String actual_defaultReportName = naming.getDefaultReportName()!=null ? naming.getDefaultReportName() : "null";
            String actual_successMessage = naming.getSuccessMessage()!=null ? naming.getSuccessMessage() : "null";
            List<String> out = new ArrayList<>();
            out.add(formName);
            out.add("Actual: "+actual_sectionName);
            out.add("Expected: "+sectionName);
            out.add("Actual: "+actual_defaultReportName);
            out.add("Expected: "+defaultReportName);
            out.add("Actual: "+actual_successMessage);
            out.add("Expected: "+successMessage);
            results.add(out);
            logger.log(Level.SEVERE, "FINAL OUTPUT "+results.toString());
            Assertions.assertEquals(getFailureMessage(sectionName, (actual_sectionName)),sectionName, (actual_sectionName));
            Assertions.assertEquals(getFailureMessage(defaultReportName, (actual_defaultReportName)),defaultReportName, (actual_defaultReportName));
            Assertions.assertEquals(getFailureMessage(successMessage, (actual_successMessage)),successMessage, (actual_successMessage));
    }

    /**
     * For example, an expected value of Sec and an actual value of null give Asssertion Failure
     * Expected: [Sec] - Actual: [null].
     */
    public String getFailureMessage(String expected, String actual) {
        return String.format("Asssertion Failure Expected: [%s] - Actual: [%s]", expected, actual);
    }
}
