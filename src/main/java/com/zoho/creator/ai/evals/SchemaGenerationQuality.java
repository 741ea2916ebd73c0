/*
 * Compares the schemas two pipeline runs produced for the same prompts and has an LLM rate each
 * one. main reads full_pipeline.csv from two folders and maps each prompt to its schema per run.
 * For every prompt in the first run, it sends a rating prompt for both schemas through
 * EvalUtil.getLLMOutput. It writes prompts, schemas and both ratings to a new CSV in a folder
 * named after the two runs.
 */
package com.zoho.creator.ai.evals;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.zoho.llm_interface.evals.EvalUtil;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SchemaGenerationQuality {
	
	private static final Logger LOGGER = Logger.getLogger(SchemaGenerationQuality.class.getName());
	
	/**
	 * String.format fills this with the prompt and then the schema; the reply's result field is
	 * stored as-is, so a reply with extra text lands in the CSV unchanged.
	 */
	private static final String SCHEMA_GENERATION_QUALITY = "Prompt : %s\nApp Schema : %s\nProvide an overall rating for the generated schema based on its quality and whether it is relevant and meaningful to the given prompt between (1-10). Provide only the rating without any surrounding text or explanation.";
	
	public static void main(String[] args) throws Exception {
        String directoryPath = "";
        String folderName1 = "";
        String folderName2 = "";
        String fullPipelineCSV = "full_pipeline.csv";
        // With runs a and b, the output goes to a_vs_b_evaluation.
        String outputFolderName = folderName1 + "_vs_" + folderName2 + "_evaluation";
        String outputFileName = "schema_quality.csv";

        // Create two HashMaps to store data from each CSV file
        HashMap<String, String> map1 = new HashMap<>();
        HashMap<String, String> map2 = new HashMap<>();

        try {
            // Read CSV file from folder 1
            List<String[]> csvBody1;
            try (CSVReader reader1 = new CSVReader(new FileReader(Paths.get(directoryPath, folderName1, fullPipelineCSV).toFile()))) {
                csvBody1 = reader1.readAll();
            }

            // Read CSV file from folder 2
            List<String[]> csvBody2;
            try (CSVReader reader2 = new CSVReader(new FileReader(Paths.get(directoryPath, folderName2, fullPipelineCSV).toFile()))) {
                csvBody2 = reader2.readAll();
            }

            String[] newHeader = new String[]{"PROMPT", "Creator_Llama_Schema", "TogetherAI_Llama_Schema", "Creator_Schema_Rating", "TogetherAI_Schema_Rating"};
            List<String[]> newCsvBody = new ArrayList<>();
            newCsvBody.add(newHeader);

            // Map each prompt to its generated schema from each file
            for (int i = 1; i < csvBody1.size(); i++) { // skip header
                String[] row = csvBody1.get(i);
                // Column 1 holds the prompt and column 6 the schema; a repeated prompt keeps the
                // last row's schema, since put overwrites.
                map1.put(row[1], row[6]);
            }
            for (int i = 1; i < csvBody2.size(); i++) { // skip header
                String[] row = csvBody2.get(i);
                map2.put(row[1], row[6]);
            }

            // HashMap order decides row order, so the output need not follow the input; prompts
            // found only in the second run are not rated.
            for (Map.Entry<String, String> set : map1.entrySet()) {
            	JSONObject llama3Rating = new JSONObject();
            	JSONObject togetherLlama3Rating = new JSONObject();
            	String[] newRow = new String[5];
            	
            	// Get an LLM rating for both schemas of each prompt
            	llama3Rating = EvalUtil.getLLMOutput(String.format(SCHEMA_GENERATION_QUALITY, set.getKey(), set.getValue()));
            	// A prompt missing from the second run gives null, which String.format writes as
            	// the text null in the prompt, and which leaves the third cell null.
            	togetherLlama3Rating = EvalUtil.getLLMOutput(String.format(SCHEMA_GENERATION_QUALITY, set.getKey(), map2.get(set.getKey())));
            	
            	newRow[0] = set.getKey();
            	newRow[1] = set.getValue();
            	newRow[2] = map2.get(set.getKey());
            	// getString throws if the reply has no result string, which ends the run without
            	// writing the file.
            	newRow[3] = llama3Rating.getString("result");
            	newRow[4] = togetherLlama3Rating.getString("result");
            	
            	newCsvBody.add(newRow);
            }

            // Create folder if it doesn't exist
            Path fullPath = Paths.get(directoryPath, outputFolderName);
            // createDirectories also makes any missing parent folders.
            if (!Files.exists(fullPath)) {
                Files.createDirectories(fullPath);
            }

            // Write the new CSV file
            CSVWriter writer = new CSVWriter(new FileWriter(Paths.get(directoryPath, outputFolderName, outputFileName).toFile()));
            writer.writeAll(newCsvBody);
            writer.close();

            LOGGER.log(Level.SEVERE, "New column added successfully!");
        } catch (IOException e) {
        	LOGGER.log(Level.SEVERE, "Schema Quality Evaluation failed.", e);
        	// I/O errors are logged and rethrown; other exceptions pass through unlogged.
        	throw e;
        }
    }

}
