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
 * Run-time sequence predictor. <br>
 * This class will programmatically parse the given block of Deluge code/function and train a new model for the respective Code Elements combination (unique sequence) <br>
 * Also, the sequence predictor can be run against a Code Element, which returns the next possible Code elements <br>
 */
public class RunTimeSequencePredictor {

    private static final Logger LOGGER = Logger.getLogger(RunTimeSequencePredictor.class.getName());

    private static final Path MODEL_ID_INDEX_FILEPATH;                   // file to persist the model ID index
    private static final Path TRAIN_FILE_PATH;                           // to hold the sequence training csv files
    private static final Path MODEL_META_FILEPATH;

    private static Long modelIDIndex;

    private static HashMap<Long, JSONObject> modelMeta = new HashMap<>();

    private String code;

    private Long currentModelIDIndex;

    private Boolean isModelUpdate = Boolean.FALSE;

    private Path trainingFilePath;

    private TaskType taskType;

    private ArrayList<String> workflowSequenceList = new ArrayList<>();

    static {
        MODEL_META_FILEPATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "SeqPredictor_Workflow_Meta.json");
        MODEL_ID_INDEX_FILEPATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "SeqPredictor_Model_ID_Index.txt");
        TRAIN_FILE_PATH = Paths.get(PropertiesUtil.getCreatorMlHome() + File.separator + "SeqPredictor_Train_Files");
        try {
            if (Files.exists(MODEL_ID_INDEX_FILEPATH)) {
                try (Stream<String> lines = Files.lines(MODEL_ID_INDEX_FILEPATH)) {
                    // An empty index file falls back to "101". The stored value is the last issued
                    // ID, not the next one.
                    modelIDIndex = Long.parseLong(lines.findFirst().orElse("101"));                                    // continue from the persisted ID number
                }
            } else {
                // A fresh install starts at 101. The first new model gets 102, because
                // increment_Model_ID_Index runs before the ID is used.
                modelIDIndex = 101L;
                Files.write(MODEL_ID_INDEX_FILEPATH, "101".getBytes());
            }
            if (Files.exists(MODEL_META_FILEPATH)) {
                try (Stream<String> lines = Files.lines(MODEL_META_FILEPATH)) {
                    List<String> lineList = lines.collect(Collectors.toList());
                    for (String line : lineList) {
                        if (StringUtils.isNotEmpty(line.trim())) {
                            // Each line is "<index>-|-<json>". The limit of 2 splits only at the
                            // first "-|-", so the JSON part stays whole even if it contains that
                            // text. Blank lines, such as the leading "\n" each append writes, are
                            // skipped.
                            String[] lineMeta = line.split("-\\|-", 2);
                            // A later line with the same index overwrites an earlier one, so the
                            // most recent meta wins.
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
            // Any read or parse error stops the rest of the setup. Fields not yet assigned keep
            // their defaults, and modelIDIndex may stay null.
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Failed reading the SeqPredictor_Model_ID File :::: TERMINATING MODEL TRAINING ::: " + e.getMessage(), e);
        }
    }

    public static synchronized Long getModelIdIndex() {
        return modelIDIndex;
    }

    public synchronized Long increment_Model_ID_Index() {
        synchronized (RunTimeSequencePredictor.class) {
            try {
                modelIDIndex = (getModelIdIndex() + 1);
                // The in-memory ID is raised before the write. If the write fails, the value returned
                // is still the new one, and the file keeps the old one.
                Files.write(MODEL_ID_INDEX_FILEPATH, modelIDIndex.toString().getBytes());
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Failed generating new Index_ID for Model Training :::: Former ID is considered ::: " + e.getMessage(), e);
            }
            return modelIDIndex;
        }
    }

    public static synchronized HashMap<Long, JSONObject> getModelMeta() {
        // This returns the shared map itself, not a copy.
        return modelMeta;
    }

    public synchronized void addToModelMeta(Long index, JSONObject modelDetails) {
        synchronized (RunTimeSequencePredictor.class) {
            modelMeta.put(index, modelDetails);
            try {
                // Meta is kept as an append-only log in the format the static block parses, one
                // "<index>-|-<json>" per line.
                Files.write(MODEL_META_FILEPATH, ("\n" + index + "-|-" + modelDetails.toString()).getBytes(), StandardOpenOption.APPEND);
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Failed persisting MODEL_META :::: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Task Type Enum
     */
    private enum TaskType {
        TRAINING, INFERENCE
    }

    /**
     * To train a New Model based on the given code.
     */
    public RunTimeSequencePredictor() {
    }

    /**
     * To train a Existing Model based on the given code.
     *
     * @param currentModelIDIndex Index to identify the model ID
     */
    public RunTimeSequencePredictor(Long currentModelIDIndex) {
        this.isModelUpdate = Boolean.TRUE;
        this.currentModelIDIndex = currentModelIDIndex;
        // The file name must match the one made when the model was first trained, e.g. index 102
        // gives "102.csv".
        this.trainingFilePath = TRAIN_FILE_PATH.resolve(currentModelIDIndex + ".csv");
    }

    /**
     * Train the Deluge Code model
     *
     * @param code The Deluge code
     * @return A JSONObject with the SUCCESS/FAILURE status report
     */
    public JSONObject trainCodeModel(String code) {
        this.code = code;
        taskType = TaskType.TRAINING;
        parseCode();
        return initTraining();
    }

    /**
     * Query the Deluge Code model
     *
     * @param code The Deluge Code
     * @return A JSONObject with the next possible sequence report
     */
    public JSONObject queryCodeModel(String code) {
        this.code = code;
        taskType = TaskType.INFERENCE;
        parseCode();
        return initInference();
    }

    /**
     * Returns the training file path
     *
     * @return a Path object
     */
    public Path getTrainingFilePath() {
        return trainingFilePath;
    }

    /**
     * To parse the DELUGE code from String to the set of pre-defined elements or the workflow elements <br>
     *
     * @param delugeCode The Deluge code to find the sequences
     * @return a list of sequences contained in the given code
     */
    public ArrayList<String> parseCode(String delugeCode) {
        ArrayList<String> sequenceList = new ArrayList<>();

        String[] codeLines = delugeCode.split("\n");

        for (String line : codeLines) {
            line = line.replaceAll("^\\s+", "");                        // trim leading white spaces
            DelugeSequenceIdentifier delugeSequenceIdentifier = getDelugeSequence(line);
            // Matching is by prefix on the left-trimmed line, so any line starting with a
            // keyword's text counts, and lines matching none are dropped.
            if (Objects.nonNull(delugeSequenceIdentifier)) {
                // The stored token is the keyword text, not the numeric index. For example "
                // if(a)\n  show b\n x = 1" gives ["if", "show"].
                sequenceList.add(delugeSequenceIdentifier.getDelugeSequence().getSyntaxConstants().toString());
            }
        }
        return sequenceList;
    }

    /**
     * To parse the DELUGE code from String to the set of pre-defined enum elements or the workflow elements <br>
     */
    private void parseCode() {
        String[] codeLines = code.split("\n");

        for (String line : codeLines) {
            line = line.replaceAll("^\\s+", "");                        // trim leading white spaces
            DelugeSequenceIdentifier delugeSequenceIdentifier = getDelugeSequence(line);
            if (Objects.nonNull(delugeSequenceIdentifier)) {
                // The list is never cleared, so calling trainCodeModel or queryCodeModel again on
                // the same instance adds the new tokens after those from earlier calls.
                this.workflowSequenceList.add(delugeSequenceIdentifier.getDelugeSequence().getSyntaxConstants().toString());
            }
        }
    }

    /**
     * To initiate the Training/Update of Models using the train API <br>
     *
     * @return A JSONObject with the SUCCESS/FAILURE status report
     */
    private JSONObject initTraining() {
        JSONObject result = new JSONObject();
        MLConnection mlConnection;
        try {
            if (workflowSequenceList.size() > 0) {
                // The ID must be set before generateTrainingFile and generateParamsMap, because
                // both read it. A new model takes its ID before the request is sent, so a failed
                // request still uses up that ID.
                currentModelIDIndex = isModelUpdate ? currentModelIDIndex : increment_Model_ID_Index();                                                     // increment the modelIndex only when training a new model
                if (isModelUpdate) {
                    mlConnection = MLConnector.getPutMethod(MLUtils.MLResources.MLModule.MARKOV_CHAINS);
                    mlConnection.addFileBody("updateFile", generateTrainingFile());
                } else {
                    mlConnection = MLConnector.getPostMethod(MLUtils.MLResources.MLModule.MARKOV_CHAINS);
                    mlConnection.addFileBody("trainFile", generateTrainingFile());
                }
                mlConnection.populateZLabsAuthorization();                               // to add the Authorization Headers
                mlConnection.addParameters(generateParamsMap());
                // Timeouts are in milliseconds: 2 s to get a connection and to connect, and 20 s
                // for the socket.
                mlConnection.setConnectionRequestTimeout(2_000).setConnectTimeout(2_000).setSocketRequestTimeout(20_000);
                // The response body is decoded as UTF-16.
                String response = EntityUtils.toString(mlConnection.execute(Boolean.TRUE).getEntity(), "UTF-16");
                if (StringUtils.isNotEmpty(response)) {
                    JSONObject resp = new JSONObject(response);
                    // The failure result is filled in before the throw. The catch below keeps it,
                    // so the caller receives STATUS=FAILURE. An empty response or an empty
                    // workflow returns an empty JSONObject instead.
                    if (!resp.getString("message").equalsIgnoreCase("SUCCESS")) {
                        LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : API Response is EMPTY :::: TERMINATING TRAINING ::: ");
                        result.put("STATUS", "FAILURE");
                        result.put("RESULT", new JSONArray().put("API Response is Empty. Check Logs!"));
                        throw new RuntimeException("[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : API Response is EMPTY :::: TERMINATING TRAINING ::: " + response);
                    }
                    JSONObject responseObject = resp.getJSONObject("data").getJSONObject("items");
                    JSONObject modelMetaObject = new JSONObject();
                    modelMetaObject.put("modelID", responseObject.getString("modelId"));
                    modelMetaObject.put("blockID", responseObject.getString("blockId"));
                    // Only a successful response adds meta. An update writes a fresh entry under
                    // the same index, and that later line replaces the earlier one on reload.
                    addToModelMeta(currentModelIDIndex, modelMetaObject);
                    LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Model Trained SUCCESSFULLY ::: ID ::: {0} ::: ", currentModelIDIndex);
                    result.put("STATUS", "SUCCESS");
                    result.put("RESULT", new JSONArray().put("Model Trained Successfully with Model Index ID = " + currentModelIDIndex));
                }
            } else {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Parsed Workflow is EMPTY :::: TERMINATING MODEL TRAINING ::: ");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Issue during training ::: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Performs the inference Task of Deluge sequences <br>
     */
    private JSONObject initInference() {
        MLConnection<HttpPost> mlConnection;
        JSONObject result = new JSONObject();
        try {
            if (workflowSequenceList.size() > 0) {
                mlConnection = MLConnector.getPostMethod(MLUtils.MLResources.MLModule.MARKOV_CHAINS);

                mlConnection.populateZLabsAuthorization();                               // to add the Authorization Headers
                mlConnection.addParameters(generateParamsMap());
                mlConnection.setConnectionRequestTimeout(2_000).setConnectTimeout(2_000).setSocketRequestTimeout(20_000);
                String response = EntityUtils.toString(mlConnection.execute(Boolean.TRUE).getEntity(), "UTF-16");

                if (StringUtils.isNotEmpty(response)) {
                    // Reads data.items[0][0]. An empty or differently shaped response throws
                    // JSONException, which the catch below logs, leaving the result empty.
                    JSONObject responseObject = new JSONObject(response).getJSONObject("data").getJSONArray("items").getJSONArray(0).getJSONObject(0);           // assumed non-empty
                    result.put("STATUS", "SUCCESS");
                    result.put("RESULT", responseObject.getJSONArray("nextSequence"));
                    // "message" is not checked here; the next possible sequences are returned as received
                    LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [SEQ-PRED-STATUS] : : : Inference done successfully for ID ::: {0} ::: ", new Object[]{currentModelIDIndex});
                } else {
                    result.put("STATUS", "FAILURE");
                    result.put("RESULT", new JSONArray().put("Response is INVALID ::: " + response));
                    LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : API Response is EMPTY :::: TERMINATING TRAINING ::: ");
                }
            } else {
                result.put("STATUS", "FAILURE");
                result.put("MESSAGE", "Parsed Workflow is EMPTY!");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SEQ-PRED-ALERT] : : : Issue during Inference ::: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * To generate the training file for the initialize training and updates to training. <br>
     * Note:- On model update, the parser generated workflow sequences are appended to the existing training file <br>
     *
     * @return A file
     * @throws IOException
     */
    private File generateTrainingFile() throws IOException {
        if (isModelUpdate) {
            // The update path relies on the CSV already existing: APPEND without CREATE throws
            // NoSuchFileException if it is missing. Each call adds one comma-joined row on a new
            // line.
            Files.write(trainingFilePath, ("\n" + String.join(",", workflowSequenceList)).getBytes(), StandardOpenOption.APPEND);
        } else {
            // A new model writes, or truncates, "<id>.csv", e.g. "102.csv" holding
            // "if,show,alert".
            trainingFilePath = TRAIN_FILE_PATH.resolve(currentModelIDIndex + ".csv");
            Files.write(trainingFilePath, String.join(",", workflowSequenceList).getBytes());
        }
        return trainingFilePath.toFile();
    }

    /**
     * Builds the request parameters for the current task <br>
     *
     * @return A Map of parameters
     * @throws JSONException
     */
    private HashMap<String, String> generateParamsMap() throws JSONException {
        HashMap<String, String> paramsMap = new HashMap<>();
        JSONObject modelDetails;

        switch (taskType) {
            /** for Training Tasks */
            case TRAINING:
                // An update sends the parent model and block IDs stored for this index instead of
                // the train method, order and threshold parameters.
                if (isModelUpdate) {
                    synchronized (RunTimeSequencePredictor.class) { modelDetails = modelMeta.get(currentModelIDIndex); }
                    paramsMap.put("parentModelId", modelDetails.getString("modelID"));
                    paramsMap.put("parentBlockId", modelDetails.getString("blockID"));
                } else {
                    paramsMap.put("method", MLUtils.MLQueryConstants.MethodType.TRAIN.toString());
                    paramsMap.put("order", "1");
                    paramsMap.put("thresholdType", "AUTO_HIGH");
                }
                return paramsMap;
            /** for Inference Tasks */
            case INFERENCE:
                // Inference needs an entry in modelMeta for currentModelIDIndex. With the
                // no-argument constructor the index is null, the lookup gives null, and the
                // NullPointerException ends up in initInference's catch.
                synchronized (RunTimeSequencePredictor.class) { modelDetails = modelMeta.get(currentModelIDIndex); }
                paramsMap.put("modelId", modelDetails.getString("modelID"));
                paramsMap.put("method", "query");
                paramsMap.put("blockId", modelDetails.getString("blockID"));
                paramsMap.put("queryType", "NEXT_POSSIBLE_SEQUENCE");
                // Only the last parsed token is sent as the query. For example ["if", "show",
                // "alert"] sends ["alert"]. The list is non-empty here because initInference
                // checks its size first.
                paramsMap.put("queryList", new JSONArray(workflowSequenceList.subList(workflowSequenceList.size() - 1, workflowSequenceList.size())).toString());
                return paramsMap;
            default:
                return paramsMap;
        }
    }

    /**
     * Returns SequenceIdentifier based on the InputLine
     *
     * @param line A single line block of code
     * @return A sequence
     */
    private DelugeSequenceIdentifier getDelugeSequence(String line) {
        // Order matters because startsWith matches prefixes: "else if" also starts with "else",
        // and "for each index" also starts with "for each", so the longer form must be tested
        // first or it would be misclassified.
        if (line.startsWith(DelugeSyntaxConstants.ELSE_IF.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.ELSE_IF);                         // TREAT ELSE-IF BEFORE IF as the LINE SPECIFICATION
        } else if (line.startsWith(DelugeSyntaxConstants.ELSE.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.ELSE);                            // TREAT ELSE BEFORE IF as the LINE SPECIFICATION
        } else if (line.startsWith(DelugeSyntaxConstants.IF.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.IF);
        } else if (line.startsWith(DelugeSyntaxConstants.FOR_EACH_INDEX.toString())) {
            return DelugeSequenceIdentifier.getInstance(DelugeSyntaxConstants.FOR_EACH_INDEX);                          // TREAT FOR-EACH-INDEX BEFORE FOR-EACH as the LINE SPECIFICATION
        } else if (line.startsWith(DelugeSyntaxConstants.FOR_EACH.toString())) {                                        // TREAT FOR-EACH AFTER FOR-EACH-INDEX as the LINE SPECIFICATION [since it may be the base syntax]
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
        } else {
            return null;
        }

    }

    /**
     * Deluge_Sequence_Identifier as a POJO <br>
     * Converts the SyntaxConstant to it's identifier_enum <br>
     */
    public static final class DelugeSequenceIdentifier {

        enum DelugeSequence {

            IF(1, DelugeSyntaxConstants.IF), ELSE_IF(2, DelugeSyntaxConstants.ELSE_IF), ELSE(3, DelugeSyntaxConstants.ELSE),
            FOR_EACH(4, DelugeSyntaxConstants.FOR_EACH), FOR_EACH_INDEX(5, DelugeSyntaxConstants.FOR_EACH_INDEX),
            HIDE(6, DelugeSyntaxConstants.HIDE), SHOW(7, DelugeSyntaxConstants.SHOW), ENABLE(8, DelugeSyntaxConstants.ENABLE), DISABLE(9, DelugeSyntaxConstants.DISABLE),
            CLEAR(10, DelugeSyntaxConstants.CLEAR), ALERT(11, DelugeSyntaxConstants.ALERT), RELOAD(12, DelugeSyntaxConstants.RELOAD),
            CALL_A_FUNCTION(13, DelugeSyntaxConstants.CALL_A_FUNCTION),
            GET_URL(14, DelugeSyntaxConstants.GET_URL), POST_URL(15, DelugeSyntaxConstants.POST_URL), OPEN_URL(16, DelugeSyntaxConstants.OPEN_URL);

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
                return "index=" + index + ", syntaxConstant=" + syntaxConstants + "}";
            }
        }

        ;

        private DelugeSequence delugeSequence;

        private DelugeSequenceIdentifier(DelugeSyntaxConstants syntaxConstants) {
            // Maps a syntax constant to the first DelugeSequence that wraps it. A constant with no
            // matching entry throws IllegalStateException, so each new DelugeSyntaxConstants value
            // needs a DelugeSequence entry.
            this.delugeSequence = Arrays.stream(DelugeSequence.values())
                    .filter(sequence -> sequence.getSyntaxConstants().equals(syntaxConstants))
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException("[ML-ALERT] -|- [SEQUENCE_PRED-ALERT] : : : Unsupported DelugeSequence ::: "));
        }

        public DelugeSequence getDelugeSequence() {
            return delugeSequence;
        }

        public static DelugeSequenceIdentifier getInstance(DelugeSyntaxConstants syntaxConstants) {
            return new DelugeSequenceIdentifier(syntaxConstants);
        }

        /**
         * If, else-if, else and both for-each forms count as block statements; all the others are
         * single-line actions.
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
     * Syntax constants as enum <br>
     * [The constants are listed only to store the GENERAL patterns] - Keyword and contextual information like names and paths are neglected here <br>
     */
    private enum DelugeSyntaxConstants {

        IF("if"), ELSE_IF("else if"), ELSE("else"),
        FOR_EACH("for each"), FOR_EACH_INDEX("for each index"),
        HIDE("hide"), SHOW("show"), ENABLE("enable"), DISABLE("disable"),
        CLEAR("clear"), ALERT("alert"), RELOAD("reload"),
        CALL_A_FUNCTION("thisapp."),
        GET_URL("getUrl("), POST_URL("postUrl("), OPEN_URL("openUrl");

        private String syntax;

        DelugeSyntaxConstants(String syntax) {
            this.syntax = syntax;
        }

        @Override
        public String toString() {
            // getDelugeSequence matches on this text, and it is also the token written to the
            // training CSV and sent as the query, so changing it changes both parsing and stored
            // data.
            return syntax;
        }

    }

}
