/*
 * Loads a draft-7 JSON Schema once, at class initialization, from the config directory, then
 * checks annotation JSONObjects against it. Each check turns the JSONObject back into text, parses
 * it with Jackson into a tree and runs the networknt validator. Every schema violation is logged.
 */
package com.zoho.creator.udt.annotation.metadata;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.schema.JsonSchema;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;
import com.networknt.schema.ValidationMessage;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AnnotationValidator {
		private static JsonSchemaFactory schemaFactory = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V7);
		private static JsonSchema schema = null;
		private static final Logger LOGGER = Logger.getLogger(AnnotationValidator.class.getName());		
			
		static {
			// The path resolves to the config directory followed by
			// udt/jsonschema/annotation-schema.json.
			String schemaFilePath = PropertiesUtil.getConfigDirPath()+File.separator+ "udt"+File.separator+"jsonschema"+File.separator+"annotation-schema.json";
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(schemaFilePath));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				
				while ((line = reader.readLine()) != null) {
					// Lines are joined without separators. JSON needs no line breaks between
					// tokens, so the parsed schema is the same.
					stringBuilder.append(line);
				}
				schema = schemaFactory.getSchema(stringBuilder.toString());
			}
			catch(Exception e)
			{
				// A read or parse failure is only logged and leaves schema null.
				LOGGER.log(Level.SEVERE,"Unable to read annotation-schema.json", e);
			}
			finally {
				if(reader!=null)
				{
					try{
						reader.close();
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,e.getMessage(),e);
					}
				}
				
			}
		}

		public static boolean isValidAnnotationJson(JSONObject value) {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				JsonNode jsonNode = objectMapper.readTree(value.toString());
				// If schema is null, the NullPointerException raised here is caught below, so the
				// method returns false.
				Iterator<ValidationMessage> itr = schema.validate(jsonNode).iterator();
				// An empty set of messages means the value is valid. Otherwise each message is
				// logged and the method falls through to false.
				if (!itr.hasNext()) {
				return true;
			} else {
				while (itr.hasNext()) {
					ValidationMessage val = itr.next();
					LOGGER.log(Level.SEVERE, "annotation schema error ::: {0}", new Object[] { val.getMessage() });
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while validating annotation json ", e);
		}
		return false;
}
}
