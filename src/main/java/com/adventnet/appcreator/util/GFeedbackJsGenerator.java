/*
 * Command-line step that reads gfeedback-config.xml from the directory in args[0] and writes
 * js/gfeedback-config.js under args[1]. GFeedbackProcessor strips text nodes from the parsed XML
 * and validates it before any traversal, because the traversal expects element-only children; a
 * validation failure throws out of main. The output file holds three const declarations: the
 * survey config, the field-type-to-component map and the feature-to-survey map.
 */
package com.adventnet.appcreator.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GFeedbackJsGenerator {

    private static final Logger LOGGER = Logger.getLogger(GFeedbackJsGenerator.class.getName());
    private static final String FEEDBACK_CONFIG = "FEEDBACK_CONFIG";
    private static final String FIELD_TYPE_TO_COMPONENT = "FIELDTYPE_TO_COMPONENT";
    private static final String FEATURE_FEEDBACK_MAP = "FEATURE_FEEDBACK_MAP";

    public static void main(String args[]) throws Exception{
        try{
            String GFEEDBACK_XML_PATH = args[0] + File.separator +"gfeedback-config.xml";
            String GFEEDBACK_CONFIG_PATH = args[1] + File.separator + "js/gfeedback-config.js";

            JSONObject feedbackConfigJSON = new JSONObject();
            JSONObject fieldTypes = new JSONObject();

            DocumentBuilder documentBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document feedbackDocument = documentBuilder.parse(GFEEDBACK_XML_PATH);
            feedbackDocument.getDocumentElement().normalize();

            GFeedbackProcessor.removeTextNodes(feedbackDocument);
            GFeedbackProcessor.feedbackXMLVAlidator(feedbackDocument);

            // Nothing is written when the root element has no children, so an existing output file
            // keeps its content.
            if(feedbackDocument.getDocumentElement() != null && feedbackDocument.getDocumentElement().hasChildNodes()){
                NodeList feedbackConfigChildren = feedbackDocument.getDocumentElement().getChildNodes();
                feedbackConfigJSON = GFeedbackProcessor.traverseFeedbackNode(feedbackConfigChildren, feedbackDocument.getDocumentElement());
                fieldTypes = GFeedbackProcessor.fetchFieldTypes(feedbackDocument);

                LOGGER.log(Level.SEVERE,"GFeedback Config JSON {0}",new Object[]{feedbackConfigJSON.toString()});

                File configFile = new File(GFEEDBACK_CONFIG_PATH);
                // Both results are false when the directory or file already exists. They are only
                // logged, and FileWriter then overwrites the file's content.
                Boolean isCreated = configFile.getParentFile().mkdirs();
                Boolean isNewFileCreated = configFile.createNewFile();

                try (BufferedWriter writer = new BufferedWriter(new FileWriter(configFile))) {
                    writer.write("const " + FEEDBACK_CONFIG + "=" + feedbackConfigJSON.toString() + ";");
                    writer.write("const " + FIELD_TYPE_TO_COMPONENT + "=" + fieldTypes.toString() + ";");
                    writer.write("const " + FEATURE_FEEDBACK_MAP + "=" + GFeedbackProcessor.getFeaturesMeta(feedbackDocument) +";");
                    writer.close();
                }

                LOGGER.log(Level.SEVERE,"GFeedback JS File Generator");
                LOGGER.log(Level.SEVERE,"Is file updated {0} - {1} -  {2}", new Object[]{configFile.exists(), isNewFileCreated,isCreated});
            }

        }catch(IOException e){
            // Only IOException is logged here; parse or validation exceptions leave main without
            // this log.
            LOGGER.log(Level.SEVERE, "Exception while FeedbackConfig", e);
            throw e;
        }
    }
}
