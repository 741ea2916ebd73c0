/*
 * Runs a JUnit parameterized test once per data row of a CSV file in the config test directory.
 * Each row supplies a form name and the expected section name, default report name and success
 * message to the constructor. sectionNameTest passes the form name to the name generator from Zia,
 * and assertAndPrintOutput compares the three generated values with the expected ones.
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

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class POSTest {
    private static Logger logger = Logger.getLogger(POSTest.class.getName());
    public static final String POS_CSV_PATH = ConfigUtil.getCreatorConfDir() + File.separator + "test" + File.separator+"pos_test.csv";
    private String formName;
    private String sectionName;
	private String defaultReportName;
	private String successMessage;

    public POSTest(String formName, String sectionName, String defaultReportName, String successMessage) {
        this.formName = formName;
        this.sectionName = sectionName;
        this.defaultReportName = defaultReportName;
        this.successMessage = successMessage;
    }
	@Parameterized.Parameters
    public static Collection csvData () {    	
    	List<List<String>> csv = readCSV(POS_CSV_PATH, true);
        // Each row's List becomes an Object[] of constructor arguments, so every row must split
        // into exactly four values.
        Object[][] csv_arr = csv.stream().map(List::toArray).toArray(Object[][]::new);
        return Arrays.asList(csv_arr);
    }

    private static List<List<String>> readCSV(String filepath, boolean isFirstRowHeader) {
        List<List<String>> csv = new ArrayList<>();
        // Skips one line when the first row is a header, so its column titles are never treated as
        // a test case.
        int skipIfFirstRowHeader = isFirstRowHeader ? 1 : 0;
        Stream<String> stream = null;
        try {
            stream = Files.lines(Paths.get(filepath));
            stream
                    .skip(skipIfFirstRowHeader)
                    .forEach(s -> {
                        // The split honours no quoting, so a comma inside a value breaks the row
                        // into extra cells. String.split also drops trailing empty strings, so
                        // "a,b,," yields only two cells.
                        List<String> row = Arrays.asList(s.split(","));
                        csv.add(row);
                    });
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in reading CSV", e);
            // Rethrowing makes the parameters method fail outright instead of returning a partial
            // or empty list of cases.
            throw new IllegalStateException("Error in reading CSV: " + filepath, e);
        } finally {
            // Files.lines keeps the file open until the stream is closed, so closing happens in
            // finally on both success and failure.
            if (stream != null) {
                stream.close();
            }
        }
        return csv;
    }

    @Test
    public void sectionNameTest() {
	    NameGenerator service = Zia.getNameGenerator();
        NamingResult naming = service.generateNames(formName);
    	assertAndPrintOutput(naming);
    }
    
	public void assertAndPrintOutput(NamingResult naming) {
		List<List<String>> results = new ArrayList<>();
		// A null result becomes the text "null", which lets a CSV cell expect a missing value.
		String actual_sectionName = naming.getSectionName() != null ? naming.getSectionName() : "null";
		String actual_defaultReportName = naming.getDefaultReportName() != null ? naming.getDefaultReportName() : "null";
		String actual_successMessage = naming.getSuccessMessage() != null ? naming.getSuccessMessage() : "null";
		
		List<String> out = new ArrayList<>();
		out.add(formName);
		out.add("Actual: " + actual_sectionName);
		out.add("Expected: " + sectionName);
		out.add("Actual: " + actual_defaultReportName);
		out.add("Expected: " + defaultReportName);
		out.add("Actual: " + actual_successMessage);
		out.add("Expected: " + successMessage);
		
		results.add(out);
			
		// Logs all actual and expected values before asserting, because the first failing
		// assertion stops the method and hides the later comparisons.
		logger.log(Level.SEVERE, "FINAL OUTPUT "+results.toString());
		
        Assert.assertEquals(getFailureMessage(sectionName, actual_sectionName), sectionName, actual_sectionName);
        Assert.assertEquals(getFailureMessage(defaultReportName, actual_defaultReportName), defaultReportName, actual_defaultReportName);
        Assert.assertEquals(getFailureMessage(successMessage, actual_successMessage), successMessage, actual_successMessage);
        
    }
	
    public String getFailureMessage(String expected, String actual) {
        return String.format("Asssertion Failure Expected: [%s] - Actual: [%s]", expected, actual);
    }
}
