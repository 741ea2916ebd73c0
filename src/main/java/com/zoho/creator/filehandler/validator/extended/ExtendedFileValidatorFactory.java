/*
 * Decides once per process which provider answers upload validation requests, then hands out
 * validators per field. The single instance is built eagerly when the class loads. Its constructor
 * reads the rules JSON file and keeps a rule-based provider if the file yields a non-empty object,
 * and a no-op provider otherwise. The two getters only delegate, so the file is never reread after
 * start.
 */
package com.zoho.creator.filehandler.validator.extended;

import com.zoho.commons.Singleton;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

//Factory class to load validator based on configurable properties during application runtime
public class ExtendedFileValidatorFactory implements Singleton {

    private static final Logger LOGGER = Logger.getLogger(ExtendedFileValidatorFactory.class.getName());

    /**
     * Created in the static initializer, so an exception from reading the config surfaces as an
     * ExceptionInInitializerError on first use of the class.
     */
    private static final ExtendedFileValidatorFactory INSTANCE = new ExtendedFileValidatorFactory();

    private final FileValidatorProvider validatorProvider;

    private ExtendedFileValidatorFactory() {
        JSONObject fieldConfig = getFieldValidatorConfig();
        this.validatorProvider = (fieldConfig != null && !fieldConfig.isEmpty())
                ? new RuleBasedFileValidatorProvider(fieldConfig)
                : new DummyValidatorProvider();
    }

    public static ExtendedFileValidatorFactory getInstance() {
        return INSTANCE;
    }

    public ExtendedFileValidator getFileUploadFieldTypeValidator(String fieldLinkName) {
        return validatorProvider.getFileUploadFieldTypeValidator(fieldLinkName);
    }

    public ExtendedFileValidator getImageUploadFieldTypeValidator(String fieldLinkName) {
        return validatorProvider.getImageUploadFieldTypeValidator(fieldLinkName);
    }

    /**
     * Looks under the shared file storage directory when several app servers run, and under the
     * server home otherwise, for example <home>/conf/uploadFieldMimeRules.json. A missing file
     * returns null, which selects the no-op provider.
     */
    private static JSONObject getFieldValidatorConfig() {
        String fileName = "uploadFieldMimeRules.json";
        String filePath;

        if (CreatorOPConfJson.getInstance().isMultipleAppServer()) {
            filePath = CreatorOPConfJson.getInstance().getFileStorageDirectory()
                    + File.separator + "conf" + File.separator + fileName;
        } else {
            filePath = OPConstants.SERVER_HOME
                    + File.separator + "conf" + File.separator + fileName;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            LOGGER.log(Level.SEVERE, "Extended File Content Type Validation not configured");
            return null;
        }

        // A read or parse failure is fatal rather than falling back, and a JSON root that is not
        // an object fails the cast.
        try (FileReader reader = new FileReader(filePath)) {
            return (JSONObject) new JSONParser().parse(reader);

        } catch (IOException | ParseException ex) {
            throw new RuntimeException( "Failed to parse upload field config JSON from " + filePath, ex);
        }
    }
}
