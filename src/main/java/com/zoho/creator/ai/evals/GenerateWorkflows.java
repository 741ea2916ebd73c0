/*
 * Asks the account's active LLM service to generate workflows for each app schema in a CSV in a
 * fixed prompts directory. The results go to a new CSV inside a subfolder named through EvalUtil.
 * evaluate handles the files, the header skip, the 300-row cap and per-row error logging. For each
 * row, runPipeline builds an LLM driver from the active AI configuration, requests workflows for
 * the parsed App and applies AIWorkflowUtil.setWorkflowAction to each one before serializing. Each
 * output row holds the app name, the workflows as JSON arrays and the same workflows as JSON
 * objects.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIWorkflowUtil;
import com.zoho.creator.ai.LLMMetaConverter;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMDriver;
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateWorkflows {

	private static final Logger LOGGER = Logger.getLogger(GenerateWorkflows.class.getName());

	public static void evaluate(String[] args) throws IOException {
		String directoryPath = "/Users/sample-user/ZC/llm_output_parser/resources/WorkflowPrompts/";
		String outputFolder = EvalUtil.getFolderNameInDateTimeFormat();
		Path outputDir = Paths.get(directoryPath, outputFolder);
		if (!Files.exists(outputDir)) {
			Files.createDirectories(outputDir);
		}
		// Each data row supplies the app link name, a prompt and the app schema JSON, in that
		// order.
		String inputFilePath = "workflow_pipeline_copy.csv";
		Path outPutFilePath = Paths.get(directoryPath, outputFolder, "workflow_full_pipeline.csv");
		try (BufferedWriter writer = Files.newBufferedWriter(outPutFilePath, StandardOpenOption.CREATE_NEW,
				StandardOpenOption.WRITE); CSVWriter csvWriter = new CSVWriter(writer);
				CSVReader csvReader = new CSVReader(
						new FileReader(Paths.get(directoryPath, inputFilePath).toFile()));
				Stream<Path> paths = Files.walk(Paths.get(directoryPath))) {
			// The first column holds the app name taken from the parsed schema, not the link name
			// read from row[0].
			csvWriter.writeNext(new String[] { "App", "Generated Workflows", "workflow Scripts" });
			String[] row;
			int count = 0;
			while ((row = csvReader.readNext()) != null) {
				// As in the header check, only data rows 1 to 300 are processed.
				if (count == 0 || count > 300) {
					count++;
					continue;
				}
				// These reads happen inside the per-row try, so a row with fewer than three
				// columns is logged and skipped like any other failed row.
				String appLinkName = null;
				try {
					appLinkName = row[0];
					String prompt = row[1];
					String appSchema = row[2];
					// Arguments bind by position: "" fills the first parameter, and the prompt
					// becomes appDescription.
					String[] result = runPipeline("", appLinkName, prompt, appSchema);
					csvWriter.writeNext(result);
					csvWriter.flush();
				} catch (Exception exp) {
					LOGGER.log(Level.SEVERE, exp + Util.getStackTraces(exp.getStackTrace()));
				}
				count++;
				LOGGER.log(Level.INFO, "END ============= : {0}", appLinkName);
			}
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, exp + Util.getStackTraces(exp.getStackTrace()));
		}
	}

	private static String[] runPipeline(String openAIApiKey, String appLinkName, String appDescription, // NO CHECKSTYLE ParameterNumber
			String appSchemaInCustomFormat) throws Exception { // NO CHECKSTYLE Duplicate Code
		// The service meta, the active configuration and the driver are built again for every row.
		AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
		LOGGER.log(Level.INFO, "start : {0}", appDescription);
		JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
		// optInt returns 0 when "activeAIService" is missing or not numeric, so getInstance then
		// receives 0.
		AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
		App app = App.fromJSON(new JSONObject(appSchemaInCustomFormat));
		LLMDriver llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(activeAIService),
				LLMQueryService.getInstance(aiServiceMeta));

		// The order of the returned list sets the order of entries in both JSON arrays below.
		List<Workflow> workflows = llmDriver.generateWorkflows(app, 5);
		JSONArray generatedWorkflows = new JSONArray();
		JSONArray workflowScriptResponses = new JSONArray();
		for (Workflow workflow: workflows){
			// Index i in both arrays is the same workflow, serialized after setWorkflowAction has
			// run on it.
			AIWorkflowUtil.setWorkflowAction(app.getAppName(), workflow);
			workflowScriptResponses.put(workflow.toJSONObject());
			generatedWorkflows.put(workflow.toJSONArray());
		}
		// An empty workflow list gives "[]" in both workflow columns.
		return new String[] { app.getAppName(), generatedWorkflows.toString(), workflowScriptResponses.toString() };
	}

}
