/*
 * Turns script text into a list of statement-kind tokens and sends them to a remote Markov chain
 * service, to train a new model, extend an existing one, or ask what is likely to come next. Each
 * line loses its leading whitespace and is matched by prefix against DelugeSyntaxConstants, and
 * each match becomes a token such as "if" or "alert". For training, the tokens become one
 * comma-separated row of a per-model CSV file that is uploaded, and the returned model and block
 * IDs are stored in a static map keyed by a local index and appended to a metadata file. A static
 * counter, also kept in a file, hands out that index, and both files are read back when the class
 * loads. Inference looks up the IDs by index and sends only the last token.
 */
package com.zoho.creator.ml.dev.sequence;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the RunTimeSequencePredictor.
 * Use this class to perform the sequence classification tasks in the
 * Deluge coding environment of the Creator platform for developers.
 *
 */
public class RunTimeSequencePredictor {
    /**
     * This LOGGER represents the Logger class instance.
     */
    private static final Logger LOGGER = Logger.getLogger(RunTimeSequencePredictor.class.getName());

    /**
     * This is the physical location of the text File which contains the max ID
     * for MODEL_META_DATA
     */
    private static final Path MODEL_ID_INDEX_FILEPATH;

    /**
     * Path of the CSV format training files.
     */
    private static final Path TRAIN_FILE_PATH;

    /**
     * Path of MODEL_META_DATA, where each line holds a model index ID and the
     * model JSON taken from the API response
     */
    private static final Path MODEL_META_FILEPATH;

    /**
     * To hold the latest Model index ID, incremented and persisted for every
     * Model Creation
     */
    private static Long modelIDIndex;

    /**
     * To hold the Model JSON Object which contains model_id, block_id of the
     * trained model, which will be later reused for updating/InfrenceQuery
     */
    private static HashMap<Long, JSONObject> modelMeta = new HashMap<>();

    static {

        // All three locations sit directly under the directory returned by
        // PropertiesUtil.getCreatorMlHome(), and the static block below creates whichever of them
        // is absent.
        MODEL_META_FILEPATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "SeqPredictor_Workflow_Meta.json");
        MODEL_ID_INDEX_FILEPATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "SeqPredictor_Model_ID_Index.txt");
        TRAIN_FILE_PATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "SeqPredictor_Train_Files");

        try {
            if (Files.exists(MODEL_ID_INDEX_FILEPATH)) {
                try (Stream<String> lines = Files.lines(MODEL_ID_INDEX_FILEPATH)) {
                    // An existing but empty index file has no first line, so the counter falls
                    // back to 101.
                    modelIDIndex = Long.parseLong(lines.findFirst().orElse("101"));
                }
            } else {
                // On a first run the counter starts at 101; new models increment before they use
                // it, so the first model gets index 102.
                modelIDIndex = 101L;
                Files.write(MODEL_ID_INDEX_FILEPATH, "101".getBytes());
            }
            if (Files.exists(MODEL_META_FILEPATH)) {
                try (Stream<String> lines = Files.lines(MODEL_META_FILEPATH)) {
                    List<String> allLines = lines.collect(Collectors.toList());
                    for (String line : allLines) {
                        // Blank lines are skipped because every appended entry begins with "\n",
                        // which leaves an empty first line in a freshly created file.
                        if (StringUtils.isNotEmpty(line.trim())) {
                            // Splitting with a limit of 2 cuts only at the first "-|-" separator,
                            // so "102-|-{"modelID":"m","blockID":"b"}" gives the key 102 and the
                            // JSON text, even if the JSON itself contains the separator.
                            String[] lineMeta = line.split("-\\|-", 2);
                            // When several lines carry the same index, each later line replaces
                            // the earlier one, so the entry written last is the one that stays in
                            // memory.
                            modelMeta.put(Long.parseLong(lineMeta[0]), new JSONObject(lineMeta[1]));
                        }
                    }
                }
            } else {
                Files.createFile(MODEL_META_FILEPATH);
            }

            if (!Files.isDirectory(TRAIN_FILE_PATH)) {
                Files.createDirectory(TRAIN_FILE_PATH);
            }
        } catch (IOException | JSONException e) {
            // Any read or parse failure is only logged; class loading goes on with whatever state
            // was loaded before the failure.
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Failed reading the SeqPredictor_Model_ID File :::: TERMINATING MODEL TRAINING ::: " + e.getMessage(), e);
        }
    }

    /**
     * Being static synchronized, this locks the same class monitor as the synchronized blocks
     * below; Java monitors are reentrant, so calling it from inside those blocks does not
     * deadlock.
     */
    public static synchronized Long getModelIdIndex() {
        return modelIDIndex;
    }

    /**
     * The method-level lock covers only this instance, so the inner lock on the class is what
     * keeps separate instances from handing out the same index.
     */
    public synchronized Long increment_Model_ID_Index() {
        synchronized (RunTimeSequencePredictor.class) {
            try {
                modelIDIndex = getModelIdIndex() + 1;
                // Files.write without options truncates the file, so it always holds just the
                // latest number, such as "102"; if the write fails, the error is logged and the
                // incremented in-memory value is still returned.
                Files.write(MODEL_ID_INDEX_FILEPATH, modelIDIndex.toString().getBytes());
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Failed generating new Index_ID for Model Training :::: Former ID is considered ::: " + e.getMessage(), e);
            }
            return modelIDIndex;
        }
    }

    /**
     * Returns the shared map itself rather than a copy, so callers see entries added later.
     */
    public static synchronized HashMap<Long, JSONObject> getModelMeta() {
        return modelMeta;
    }

    /**
     * Updates the in-memory map first, then the file, under the class lock, so concurrent
     * trainings cannot interleave their metadata lines.
     */
    public synchronized void addToModelMeta(Long index, JSONObject modelDetails) {
        synchronized (RunTimeSequencePredictor.class) {
            modelMeta.put(index, modelDetails);
            try {
                // Appends one line in the format the static block parses, for example
                // "\n102-|-{"modelID":"m","blockID":"b"}".
                Files.write(MODEL_META_FILEPATH, ("\n" + index + "-|-" + modelDetails.toString()).getBytes(), StandardOpenOption.APPEND);
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Failed persisting MODEL_META :::: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Chosen by trainCodeModel or queryCodeModel, and read by generateParamsMap to decide which
     * request parameters to send.
     */
    private enum TaskType {

        TRAINING,
        INFERENCE;
    }

    /**
     * Creates a predictor for training a new model; no model index is set until initTraining
     * assigns a fresh one.
     */
    public RunTimeSequencePredictor() {
    }

    /**
     * Only the index constructor sets this, and it switches training to the update request and to
     * appending rows to an existing CSV file.
     */
    private Boolean isModelUpdate = Boolean.FALSE;
    private TaskType taskType;

    private Path trainingFilePath;
    /**
     * This list is never cleared, so a second train or query call on the same instance adds its
     * tokens after those of the first call.
     */
    private ArrayList<String> workflowSequenceList = new ArrayList<>();
    private String code;
    private Long currentModelIDIndex;

    /**
     * Binds the instance to an existing model index, for both updating and querying; index 105
     * resolves the training file to "SeqPredictor_Train_Files/105.csv".
     */
    public RunTimeSequencePredictor(Long currentModelIDIndex) {
        this.isModelUpdate = Boolean.TRUE;
        this.currentModelIDIndex = currentModelIDIndex;
        this.trainingFilePath = TRAIN_FILE_PATH.resolve(currentModelIDIndex + ".csv");
    }

    /**
     * The code and the task type must be set before parseCode and initTraining run, because
     * generateParamsMap switches on the task type.
     */
    public JSONObject trainCodeModel(String code) {
        this.code = code;
        this.taskType = TaskType.TRAINING;
        parseCode();
        return initTraining();
    }

    /**
     * Needs an instance built with a model index, since generateParamsMap looks up the model IDs
     * stored under currentModelIDIndex.
     */
    public JSONObject queryCodeModel(String code) {
        this.code = code;
        this.taskType = TaskType.INFERENCE;
        parseCode();
        return initInference();
    }


    public Path getTrainingFilePath() {
        return trainingFilePath;
    }

    /**
     * Does the same tokenising as the private parseCode but returns a fresh list and leaves the
     * instance state untouched.
     */
    public ArrayList<String> parseCode(String delugeCode) {
        ArrayList<String> arrayList = new ArrayList<>();
        String[] codeLines = delugeCode.split("\n");
        for (String line : codeLines) {
            // Only leading whitespace is removed, so "  alert "hi";" is matched as "alert ..." and
            // yields the token "alert", while a line such as "}" matches nothing and is dropped.
            line = line.replaceAll("^\\s+", "");
            DelugeSequenceIdentifier delugeSequenceIdentifier = getDelugeSequence(line);
            if (Objects.nonNull(delugeSequenceIdentifier)) {
                arrayList.add(delugeSequenceIdentifier.getDelugeSequence().getSyntaxConstants().toString());
            }
        }
        return arrayList;
    }

    /**
     * Example: "if(x)\n  alert "hi";\n}" appends "if" and "alert" to workflowSequenceList.
     */
    private void parseCode() {

        String[] codeLines = code.split("\n");
        for (String line : codeLines) {
            line = line.replaceAll("^\\s+", "");
            DelugeSequenceIdentifier delugeSequenceIdentifier = getDelugeSequence(line);
            if (Objects.nonNull(delugeSequenceIdentifier)) {
                this.workflowSequenceList.add(delugeSequenceIdentifier.getDelugeSequence().getSyntaxConstants().toString());
            }
        }
    }

    /**
     * Returns a STATUS/RESULT object; an empty token list or an empty response leaves it as an
     * empty object.
     */
    private JSONObject initTraining() {
        JSONObject result = new JSONObject();
        try {
            if (this.workflowSequenceList.size() > 0) {
                // A new model takes the next counter value, so on a fresh start the first model is
                // 102; an update keeps the index given to the constructor.
                this.currentModelIDIndex = this.isModelUpdate ? currentModelIDIndex : increment_Model_ID_Index();

                MLConnection mlConnection;
                if (this.isModelUpdate) {
                    // An update goes as a PUT with the part name "updateFile", while a new model
                    // goes as a POST with "trainFile"; both first write the CSV file through
                    // generateTrainingFile.
                    mlConnection = MLConnector.getPutMethod(MLUtils.MLResources.MLModule.MARKOV_CHAINS);
                    mlConnection.addFileBody("updateFile", generateTrainingFile());
                } else {
                    mlConnection = MLConnector.getPostMethod(MLUtils.MLResources.MLModule.MARKOV_CHAINS);
                    mlConnection.addFileBody("trainFile", generateTrainingFile());
                }

                mlConnection.populateZLabsAuthorization();
                mlConnection.addParameters(generateParamsMap());

                // Connection request and connect timeouts are both 2000, and the socket timeout is
                // ten times that, since the request carries a training upload.
                mlConnection.setConnectionRequestTimeout(2000)
                        .setConnectTimeout(2000)
                        .setSocketRequestTimeout(20000);
                // The response body is decoded as UTF-16 rather than taken from the response
                // headers.
                String response = EntityUtils.toString(mlConnection.execute(Boolean.TRUE).getEntity(), "UTF-16");
                if (StringUtils.isNotEmpty(response)) {
                    JSONObject resp = new JSONObject(response);
                    // A response without a "message" key makes getString throw, and that exception
                    // is caught at the end of the method.
                    if (resp.getString("message").equalsIgnoreCase("SUCCESS")) {

                        JSONObject responseObject = resp.getJSONObject("data").getJSONObject("items");
                        JSONObject modelMetaObject = new JSONObject();
                        // The service returns "modelId" and "blockId", but they are stored as
                        // "modelID" and "blockID", the keys generateParamsMap reads.
                        modelMetaObject.put("modelID", responseObject.getString("modelId"));
                        modelMetaObject.put("blockID", responseObject.getString("blockId"));
                        // In update mode the same index is stored again, which replaces the map
                        // entry and appends a further line to the metadata file.
                        addToModelMeta(currentModelIDIndex, modelMetaObject);
                        LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Model Trained SUCCESSFULLY ::: ID ::: {0} ::: ", currentModelIDIndex);
                        result.put("STATUS", "SUCCESS");
                        result.put("RESULT", new JSONArray().put("Model Trained Successfully with Model Index ID = " + currentModelIDIndex));

                    } else {
                        LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : API Response is EMPTY :::: TERMINATING TRAINING ::: ");
                        result.put("STATUS", "FAILURE");
                        result.put("RESULT", new JSONArray().put("API Response is Empty. Check Logs!"));

                        // This exception is caught by the catch at the end of the method, so the
                        // caller receives the FAILURE object rather than an exception.
                        throw new RuntimeException("[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : API Response is EMPTY :::: TERMINATING TRAINING ::: " + response);
                    }
                }
            } else {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Parsed Workflow is EMPTY :::: TERMINATING MODEL TRAINING ::: ");
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Issue during training ::: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Returns the predicted next tokens under RESULT, or a FAILURE object; any failure caught
     * below leaves the object empty.
     */
    private JSONObject initInference() {
        JSONObject result = new JSONObject();
        try {
            if (this.workflowSequenceList.size() > 0) {
                // Inference always uses POST and sends no file; the model IDs and the query token
                // travel as parameters.
                MLConnection<HttpPost> mlConnection = MLConnector.getPostMethod(MLUtils.MLResources.MLModule.MARKOV_CHAINS);

                mlConnection.populateZLabsAuthorization();
                mlConnection.addParameters(generateParamsMap());

                mlConnection.setConnectionRequestTimeout(2000)
                        .setConnectTimeout(2000)
                        .setSocketRequestTimeout(20000);
                String response = EntityUtils.toString(mlConnection.execute(Boolean.TRUE).getEntity(), "UTF-16");
                if (StringUtils.isNotEmpty(response)) {
                    // The prediction is read from data.items[0][0].nextSequence, and a response
                    // with any other shape throws JSONException.
                    JSONObject responseObject = new JSONObject(response).getJSONObject("data").getJSONArray("items").getJSONArray(0).getJSONObject(0);
                    result.put("STATUS", "SUCCESS");
                    result.put("RESULT", responseObject.getJSONArray("nextSequence"));
                    LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [SEQ-PRED-STATUS] : : : Inference done successfully for ID ::: {0} ::: ", currentModelIDIndex);
                } else {
                    result.put("STATUS", "FAILURE");
                    result.put("RESULT", new JSONArray().put("Response is INVALID ::: " + response));
                    LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : API Response is EMPTY :::: TERMINATING TRAINING ::: ");
                }
            } else {
                // This branch reports under MESSAGE, not RESULT as the other outcomes do.
                result.put("STATUS", "FAILURE");
                result.put("MESSAGE", "Parsed Workflow is EMPTY!");
            }
        } catch (JSONException | IOException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Issue during Inference ::: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Writes the tokens as one comma-separated row and returns the file to attach to the request,
     * so currentModelIDIndex must already be set.
     */
    private File generateTrainingFile() throws IOException {
        if (isModelUpdate) {
            // APPEND without CREATE needs the file to exist already; if it is missing, an
            // IOException goes up to initTraining.
            Files.write(this.trainingFilePath, ("\n" + String.join(",", this.workflowSequenceList)).getBytes(), StandardOpenOption.APPEND);
        } else {
            this.trainingFilePath = TRAIN_FILE_PATH.resolve(currentModelIDIndex + ".csv");
            // Files.write without options creates or truncates the file, so a new model's CSV
            // holds exactly one row, such as "if,alert".
            Files.write(this.trainingFilePath, String.join(",", this.workflowSequenceList).getBytes());
        }
        return this.trainingFilePath.toFile();
    }

    /**
     * Builds the request parameters from taskType, isModelUpdate and the stored model metadata.
     */
    private HashMap<String, String> generateParamsMap() throws JSONException {
        HashMap<String, String> paramsMap = new HashMap<>();
        switch (this.taskType) {

            case TRAINING:
                if (this.isModelUpdate) {
                    JSONObject modelDetails = modelMeta.get(this.currentModelIDIndex);
                    // For an update, the parent model and block IDs come from the metadata saved
                    // when that index was first trained.
                    paramsMap.put("parentModelId", modelDetails.getString("modelID"));
                    paramsMap.put("parentBlockId", modelDetails.getString("blockID"));
                } else {
                    paramsMap.put("method", MLUtils.MLQueryConstants.MethodType.TRAIN.toString());
                    // A new model is trained with order "1", which fits the query below sending
                    // only a single token.
                    paramsMap.put("order", "1");
                    paramsMap.put("thresholdType", "AUTO_HIGH");
                }
                break;
            case INFERENCE:
                JSONObject modelDetails = modelMeta.get(this.currentModelIDIndex);
                // Throwing JSONException here lets initInference's catch handle an unknown index.
                if (modelDetails == null) {
                    throw new JSONException("[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : No model found for ID ::: " + this.currentModelIDIndex);
                }
                paramsMap.put("modelId", modelDetails.getString("modelID"));
                paramsMap.put("method", "query");
                paramsMap.put("blockId", modelDetails.getString("blockID"));
                paramsMap.put("queryType", "NEXT_POSSIBLE_SEQUENCE");
                // Only the last token is sent; for ["if","alert"] the query list is ["alert"].
                paramsMap.put("queryList", new JSONArray(this.workflowSequenceList.subList(this.workflowSequenceList.size() - 1, this.workflowSequenceList.size())).toString());
                break;
        }
        return paramsMap;
    }

    /**
     * Returns null for lines that match no known prefix; matching is case-sensitive.
     */
    private DelugeSequenceIdentifier getDelugeSequence(String line) {
        // Longer prefixes are tested before shorter ones they contain, so "else if" comes before
        // "else" and "for each index" before "for each"; reordering would misclassify those lines.
        if (line.startsWith(DelugeSyntaxConstants.ELSE_IF.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.ELSE_IF);
        } else if (line.startsWith(DelugeSyntaxConstants.ELSE.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.ELSE);
        } else if (line.startsWith(DelugeSyntaxConstants.IF.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.IF);
        } else if (line.startsWith(DelugeSyntaxConstants.FOR_EACH_INDEX.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.FOR_EACH_INDEX);
        } else if (line.startsWith(DelugeSyntaxConstants.FOR_EACH.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.FOR_EACH);
        } else if (line.startsWith(DelugeSyntaxConstants.SHOW.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.SHOW);
        } else if (line.startsWith(DelugeSyntaxConstants.HIDE.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.HIDE);
        } else if (line.startsWith(DelugeSyntaxConstants.ENABLE.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.ENABLE);
        } else if (line.startsWith(DelugeSyntaxConstants.DISABLE.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.DISABLE);
        } else if (line.startsWith(DelugeSyntaxConstants.CLEAR.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.CLEAR);
        } else if (line.startsWith(DelugeSyntaxConstants.ALERT.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.ALERT);
        } else if (line.startsWith(DelugeSyntaxConstants.RELOAD.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.RELOAD);
        } else if (line.startsWith(DelugeSyntaxConstants.CALL_A_FUNCTION.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.CALL_A_FUNCTION);
        } else if (line.startsWith(DelugeSyntaxConstants.GET_URL.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.GET_URL);
        } else if (line.startsWith(DelugeSyntaxConstants.POST_URL.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.POST_URL);
        } else if (line.startsWith(DelugeSyntaxConstants.OPEN_URL.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.OPEN_URL);
        }

        return null;
    }

    /**
     * Wraps one DelugeSequence entry, and each getInstance call builds a new wrapper.
     */
    public static final class DelugeSequenceIdentifier {
        /**
         * Pairs each syntax constant with a number from 1 to 16; tokenising uses only the syntax
         * constant.
         */
        enum DelugeSequence {
            IF(1, DelugeSyntaxConstants.IF),
            ELSE_IF(2, DelugeSyntaxConstants.ELSE_IF),
            ELSE(3, DelugeSyntaxConstants.ELSE),
            FOR_EACH(4, DelugeSyntaxConstants.FOR_EACH),
            FOR_EACH_INDEX(5, DelugeSyntaxConstants.FOR_EACH_INDEX),
            HIDE(6, DelugeSyntaxConstants.HIDE),
            SHOW(7, DelugeSyntaxConstants.SHOW),
            ENABLE(8, DelugeSyntaxConstants.ENABLE),
            DISABLE(9, DelugeSyntaxConstants.DISABLE),
            CLEAR(10, DelugeSyntaxConstants.CLEAR),
            ALERT(11, DelugeSyntaxConstants.ALERT),
            RELOAD(12, DelugeSyntaxConstants.RELOAD),
            CALL_A_FUNCTION(13, DelugeSyntaxConstants.CALL_A_FUNCTION),
            GET_URL(14, DelugeSyntaxConstants.GET_URL),
            POST_URL(15, DelugeSyntaxConstants.POST_URL),
            OPEN_URL(16, DelugeSyntaxConstants.OPEN_URL);

            private int index;
            private DelugeSyntaxConstants syntaxConstants;

            DelugeSequence(int index, DelugeSyntaxConstants syntaxConstants) {
                this.index = index;
                this.syntaxConstants = syntaxConstants;
            }

            public int getIndex() {
                return index;
            }

            public DelugeSyntaxConstants getSyntaxConstants() {
                return syntaxConstants;
            }

            @Override
            public String toString() {
                return "index=" + index +
                        ", syntaxConstant=" + syntaxConstants +
                        '}';
            }
        }

        private DelugeSequence delugeSequence;

        private DelugeSequenceIdentifier(DelugeSyntaxConstants syntaxConstants) {
            // Finds the entry by its syntax constant; each of the 16 constants has a matching
            // entry, so the exception is not reached with the current enums.
            this.delugeSequence = Arrays.stream(DelugeSequenceIdentifier.DelugeSequence.values()).filter(sequence -> sequence.getSyntaxConstants().equals(syntaxConstants))
                    .findFirst().orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [SEQUENCE_PRED-ALERT] : : : Unsupported DelugeSequence ::: "));
        }

        public DelugeSequence getDelugeSequence() {
            return delugeSequence;
        }

        public static DelugeSequenceIdentifier getInstance(DelugeSyntaxConstants syntaxConstants) {
            return new DelugeSequenceIdentifier(syntaxConstants);
        }

        /**
         * True for the five statements that open a block (if, else if, else, for each, for each
         * index), false for the rest.
         */
        public Boolean isBlockStatement() {
            switch (this.delugeSequence) {
                case IF:
                case ELSE:
                case ELSE_IF:
                case FOR_EACH:
                case FOR_EACH_INDEX:
                    return Boolean.TRUE;
                default:
                    return Boolean.FALSE;
            }
        }

    }

    /**
     * Each syntax string serves both as the line prefix matched in getDelugeSequence and, through
     * toString, as the token written to training files and queries.
     */
    private enum DelugeSyntaxConstants {
        IF("if"),
        ELSE_IF("else if"),
        ELSE("else"),
        FOR_EACH("for each"),
        FOR_EACH_INDEX("for each index"),
        HIDE("hide"),
        SHOW("show"),
        ENABLE("enable"),
        DISABLE("disable"),
        CLEAR("clear"),
        ALERT("alert"),
        RELOAD("reload"),
        /**
         * This matches any line that starts with "thisapp.", so every such call counts as one
         * token whatever it calls.
         */
        CALL_A_FUNCTION("thisapp."),
        GET_URL("getUrl("),
        POST_URL("postUrl("),
        OPEN_URL("openUrl");

        private String syntax;

        DelugeSyntaxConstants(String syntax) {
            this.syntax = syntax;
        }

        @Override
        public String toString() {
            return this.syntax;
        }

    }
}
