/*
 * Reads workflow cases from a CSV in a fixed prompts directory and parses each row's app schema
 * and workflow JSON into beans. It runs AIWorkflowUtil.setWorkflowAction on the workflow and
 * writes one result row per case to a new CSV, inside a subfolder whose name comes from EvalUtil.
 * evaluate owns all file I/O and the row loop, and runPipeline turns one row's four input columns
 * into the four output columns. A failed row is logged and left out, so the output can hold fewer
 * rows than the input.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.evals.EvalUtil;
import com.zoho.llm_interface.util.Util;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateWorkflowScript {

	private static final Logger LOGGER = Logger.getLogger(GenerateWorkflowScript.class.getName());

	public static void evaluate(String[] args) throws IOException {
		String directoryPath = "/Users/sample-user/ZC/llm_output_parser/resources/WorkflowPrompts/";
		String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
		Path outputDir = Paths.get(directoryPath, outputFolder);
		if (!Files.exists(outputDir)) {
			// createDirectories also creates any missing parent folders.
			Files.createDirectories(outputDir);
		}
		String inputFilePath = "workflow_script_pipeline_1.csv";
		Path outPutFilePath = Paths.get(directoryPath, outputFolder, "workflow_script_output.csv");
		// CREATE_NEW makes the open fail if the output file already exists; the outer catch only
		// logs that, so no row is processed.
		try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW,
				StandardOpenOption.WRITE); CSVWriter csvWriter = new CSVWriter(writer);
				CSVReader csvReader = new CSVReader(
						new FileReader(Paths.get(directoryPath, inputFilePath).toFile()));
				Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {
			csvWriter.writeNext(new String[] { "App Link Name", "Prompt", "workflow", "workflowScript" });
			String[] row;
			int count = 0;
			while ((row = csvReader.readNext()) != null) {
				// Count 0 is the header row, and count rises for every row read, so only data rows
				// 1 to 300 are processed; for example, the row read when count is 301 is skipped.
				if (count == 0 || count > 300) {
					count++;
					continue;
				}
				// These reads happen inside the per-row try, so a row with fewer than four
				// columns is logged and skipped like any other failed row.
				String appLinkName = null;
				try {
					appLinkName = row[0];
					String prompt = row[1];
					String appSchema = row[2];
					String workflow = row[3];
					String[] result = runPipeline(appLinkName, prompt, appSchema, workflow);
					csvWriter.writeNext(result);
					// Flushing after each row keeps finished results on disk if a later row or the
					// whole run fails.
					csvWriter.flush();
				} catch (Exception exp) {
					LOGGER.log(Level.SEVERE, exp + Util.getStackTraces(exp.getStackTrace()));
				}
				count++;
				LOGGER.log(Level.INFO, "END ============= : {0}", appLinkName);
			}
		} catch (Exception exp) {
			// Errors from opening the files or reading the CSV are logged here and not rethrown.
			LOGGER.log(Level.SEVERE, exp + Util.getStackTraces(exp.getStackTrace()));
		}
	}

	private static String[] runPipeline(String appLinkName, String appDescription, String appSchemaInCustomFormat,
			String workflowString) throws Exception { // NO CHECKSTYLE Duplicate Code
		LOGGER.log(Level.INFO, "start : {0}", appDescription);
		// Malformed schema or workflow JSON throws here and falls to the per-row catch in
		// evaluate.
		App app = App.fromJSON(new JSONObject(appSchemaInCustomFormat));
		Workflow workflow = Workflow.fromJSONArray(new JSONArray((workflowString)));
		// The workflow JSON and script are read after this call, so both output columns reflect
		// whatever it sets on the workflow.
		AIWorkflowUtil.setWorkflowAction(app.getAppName(), workflow);
		return new String[] { appLinkName, appDescription, workflow.toJSONObject().toString(),
				workflow.getWorkflowScript() };
	}

}
