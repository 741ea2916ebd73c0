/*
 * Central holder of constants for calling remote ML services, plus a few checks on form fields and
 * on the deployment. OAuth and endpoint URLs are built from configuration properties when their
 * nested classes are first initialized, so both depend on the development-setup flag and on
 * properties already being loaded. MLModule pairs each relative API path with a domain base and an
 * authorization level, and getEndpoint() turns that pair into an absolute URL. Request, response
 * and model JSON key names live in separate nested classes. The static methods decide whether a
 * field can be a prediction target and whether ML features are offered on the current setup.
 */
package com.zoho.creator.mlengine.utils;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MLUtils {
  
  public static final Boolean IS_APP_ICON_MODULE_ENABLED = Boolean.FALSE;
  public static final String WORD_DELIM = ",";
  /**
   * Resolved from the ML home property once, when MLUtils is first initialized; every later use
   * shares this single Path.
   */
  public static final Path ML_HOME_PATH= Paths.get(PropertiesUtil.getCreatorMlHome()) ;

  /**
   * OAUTH_AUTHORIZATION_TYPE ends with a space, so a token can be appended directly after it. The
   * token URLs below are fixed when this nested class is first initialized and do not change for
   * the life of the JVM.
   */
  public static final class MLOAuthConstants {
    public static final String AUTHORISATION_KEY = "Authorization";
    public static final String OAUTH_AUTHORIZATION_TYPE = "Zoho-oauthtoken ";
    public static final String DEV_SETUP_PREFIX = "ZLabs_";
    public static final String CLIENT_ID_KEY = "client_id";
    public static final String GRANT_TYPE_KEY = "grant_type";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    /**
     * Chosen once at class load: development setups use the "mlauthenticationurl" property, others
     * the IAM server URL. The constants below extend it as base/oauth/v2/token and
     * base/oauth/v2/token/revoke, each part joined with a slash.
     */
    private static final String OAUTH_URL = (LiveUtil.IS_DEVELOPMENT_SETUP?PropertiesUtil.ZCProperties.get("mlauthenticationurl"):CreatorIAMUtil.getIAMServerURL())+"/"+"oauth";
    private static final String OAUTH_VERSION = "v2";
    private static final String OAUTH_ENDPOINT_URL = OAUTH_URL + "/" + OAUTH_VERSION;
    public static final String OAUTH_TOKEN_GENERATION_URL = OAUTH_ENDPOINT_URL + "/" + "token";
    public static final String OAUTH_TOKEN_REVOKE_URL = OAUTH_TOKEN_GENERATION_URL + "/" + "revoke";

    public static final String ISC_SIGNATURE_KEY = "iscsignature";

    public static final String ZCODE_URL = "ZCode_URL";
    public static final String ZCODE_KEY = "ZCode_key";

  }

  public static final class MLConnectionConstants {

    public static final String ZLABS_DISPLAY_NAME  = "ZLabs";
    public static final String ZLABS_LINK_NAME = "internal_zlabs";
    public static final String ZLABS_ZC_KEY = "ZLabsClientID";
    
  }
  
  /**
   * Each MLModule ties a relative API path to one of two domain bases and to the authorization
   * level its calls need.
   */
  public static final class MLResources{

    /**
     * Both bases are read once, on first initialization of MLResources, by the same
     * development-setup flag used for OAuth; development setups take plain properties, and the
     * others take HTTPS service URLs.
     */
    private static final String ZC_ML_DOMAIN = LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("zlabsmlurl") : PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMLUrl");
    private static final String ZC_DL_DOMAIN = LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("zlabsdlurl") : PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationDLUrl");

    public static enum MLModule{

      LANG_PRED("api/v2/nlp/langpred", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_ML_ADMIN),
      TEXT_ANALYSIS("api/v2/nlp/textanalysis", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_ML_ADMIN),
      TS_TOOL("api/v2/algorithm/timeseriesforecast", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      RFC("api/v2/algorithm/rfc/models", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      RFR("api/v2/algorithm/rfr/models", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      KEYWORD_EXTRACTION("api/v2/nlp/keywordextraction", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      SENTIMENT_ANALYSIS("api/v2/nlp/sentiment", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN) ,
      OCR("api/v2/tools/ocr",ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      OBJECT_DETECTION("cv/obj/v2/detect", ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      OBJECT_DETECTION_CATEGORIES("cv/obj/v2/categories", ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      MODEL_DETAILS("api/v2/models", ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      MARKOV_CHAINS("api/v1/algorithm/markovchain/models",ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      FEWSHOT_TAIN("api/v2/algorithm/fewshot/models",ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      OCR_COORDS("cv/ocr/extract_text",ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      CIE_TRAIN("cv/ocr/cie_async_train",ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      CIE_QUERY("cv/ocr/cie_infer",ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      CIE_STATUS("cv/ocr/cie_model_status",ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      CIE_DELETE("cv/ocr/data/cie_model_delete",ZLabsDomain.DEEP_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      ML_DELETE("api/v2/delete",ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN),
      ML_IMPORT_EXPORT("api/v2/migrate",ZLabsDomain.MACHINE_LEARNING,ZLabsAuth.AUTH_SUPER_ADMIN);


      private final String path;

      private final ZLabsDomain domain;

      private final ZLabsAuth auth;

      private MLModule(String path,ZLabsDomain domain,ZLabsAuth auth){

        this.path = path;
        this.domain = domain;
        this.auth=auth;

      }

      public String getPath(){

        return this.path;

      }

      public ZLabsDomain getDomain(){

        return this.domain;

      }

      public ZLabsAuth getZLabsAuth(){

        return auth;

      }

      /**
       * Joins the domain base and this path with exactly one slash. Only DEEP_LEARNING selects the
       * DL base; any other domain falls through to the ML base. For example, OBJECT_DETECTION
       * gives the DL base followed by /cv/obj/v2/detect, and OCR gives the ML base followed by
       * /api/v2/tools/ocr.
       */
      public String getEndpoint(){

        String endpoint;
        // The switch reads the domain constant itself; the short strings from
        // ZLabsDomain.getDomain() take no part in building the URL.
        switch(this.domain){
          case DEEP_LEARNING:
            endpoint = ZC_DL_DOMAIN.concat("/");
            break;
          default:
            endpoint = ZC_ML_DOMAIN.concat("/");

        }

        return endpoint.concat(this.path);

      }
      

    }

    /**
     * In every constant, modelType equals the constant's own name, so getModelType() and name()
     * currently return the same text.
     */
    public static enum NLPModule{

        ICON_RECOMMENDER("ICON_RECOMMENDER"),
        POS_MODEL("POS_MODEL"),
        SIMILARITY_FINDER("SIMILARITY_FINDER"),
        WORD_FORM("WORD_FORM");

        private final String modelType;

        private NLPModule(String path){

            this.modelType = path;
        }

        public String getModelType(){
            return this.modelType;
        }

    }

    public static enum IconRecommendationType{

      APP_ICON,
      COMPONENT_ICON

    }

    public static enum ZLabsVersion{

      VERSION_1("v1"),
      VERSION_2("v2"),
      DEFAULT("");

      private final String value;

      private ZLabsVersion(String version){

        this.value = version;

      }

      public String getValue(){

        return this.value;

      }
    }

    public static enum ZLabsDomain{

      MACHINE_LEARNING("ml"),
      DEEP_LEARNING("dl");

      private final String domain;

      private ZLabsDomain(String domain){

        this.domain = domain;

      }

      public String getDomain(){

        return this.domain;

      }
    }

    /**
     * Explicit keys run from 0 for ANGER to 5 for EXTREMELY_HAPPY. They match the ordinals now,
     * but getSentimentKey() reads the stored key, so reordering the constants would not change any
     * key.
     */
    public static enum SentimentCategory{

      ANGER(0),
      DISAPPOINTMENT(1),
      SARCASM(2),
      NEUTRAL(3),
      HAPPY(4),
      EXTREMELY_HAPPY(5);

      private final int sentimentKey;
      
      private SentimentCategory(int sentimentKey){
          this.sentimentKey = sentimentKey;
      }

      public int getSentimentKey(){
        return this.sentimentKey;
      }  	

    }

    /**
     * LANG_PRED and TEXT_ANALYSIS are the only modules that carry AUTH_ML_ADMIN; every other
     * MLModule carries AUTH_SUPER_ADMIN.
     */
    public static enum ZLabsAuth{

      AUTH_SUPER_ADMIN,
      AUTH_ML_ADMIN

    }

  }

  public static final class MLQueryConstants {

    public static final String MODEL_TYPE = "modelType";

    public static final String QUERY_FILE = "queryFile";
    
    public static final String TRAIN_FILE = "trainFile";

    public static final String UPDATE_FILE = "updateFile";

    public static final String QUERY_VALUE = "queryValue";

    public static final String QUERY_LIST = "queryList";

    public static final String QUERY_IMAGE = "image";

    public static final String SOURCE_WORDS = "sourceWords";

    public static final String TARGET_WORDS = "targetWords";

    public static final String METHOD = "method";

    public static final String KEYWORD_MAX_LENGTH = "maxKeywordLength";

    public static final String LANGUAGE = "lang";

    public static final String TOP_N_LIMIT = "topN";

    public static final String TRAIN = "train";

    public static final String QUERY = "query";

    public static enum MethodType{

        QUERY("query"),
        TRAIN("train");

        String type = "";

        private MethodType( String type ){
            this.type = type;
        }

        /**
         * Returns the lowercase value, so string concatenation yields query or train, while name()
         * still yields QUERY or TRAIN. The values equal the QUERY and TRAIN string constants
         * above.
         */
        public String toString() {
            return this.type;
        }

    }

  }

  public static final class MLResponseConstants {

    public static final String ITEMS_PARSE_KEY = "items";

    public static final String DETECTION_PARSE_KEY = "detection";

    public static final String CATEGORIES_PARSE_KEY = "categories";

    public static final String DATA_OBJECT_KEY = "data";

    public static final String MESSAGE_KEY = "message";

    public static final String STATUS_KEY = "status";

    public static final String OK_KEY = "OK";

    public static final String PREDICTION_VALUE_KEY = "predictionValue";

    public static final String MODEL_DELETION_ACK_KEY = "model deleted";

    public static final String EMOTION = "emotion";

    public static final String EMOJI = "emoji";

  }

  public static final class MLModelConstants {

    public static final String MODEL_ID = "modelId";

    public static final String MODEL_CONFIG = "modelConfig";

    public static final String CREATION_TIME = "creationTime";

    public static final String IS_PUBLIC = "isPublic";

    public static final String ALGORITHM_HYPER_PARAMETERS = "algorithmParameters";

    public static final String TRAINING_DETAILS = "trainingResult";

    public static final String DATA_DETAILS = "dataJson";

    public static final String ALGORITHM_DETAILS = "algorithm";

    public static final String ACCURACY = "Accuracy";

    public static final String DUMP = "dump";

  }
  /**
   * Codes 1 to 3 stand for add, update and delete of a record; no code is assigned the value 0.
   */
  public static final class RecordModificationConstants{
    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;
  }
  
  /**
   * Component-type integers of form fields that may be a prediction target. The list is built once
   * in the static block below and wrapped read-only, so calling add() on it throws
   * UnsupportedOperationException.
   */
  private static final List<Integer> ZIA_FIELD_TYPES;

  static {

    List<Integer> supportedFieldTypes = new ArrayList<>();
    supportedFieldTypes.add(ZCDBFormField.ComponentType.NUMBER.getIntValue()); 
    supportedFieldTypes.add(ZCDBFormField.ComponentType.CURRENCY.getIntValue());
    supportedFieldTypes.add(ZCDBFormField.ComponentType.PERCENTAGE.getIntValue());
    supportedFieldTypes.add(ZCDBFormField.ComponentType.DATE.getIntValue());
    supportedFieldTypes.add(ZCDBFormField.ComponentType.DATE_TIME.getIntValue());
    supportedFieldTypes.add(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getIntValue());
    supportedFieldTypes.add(ZCDBFormField.ComponentType.SINGLE_SELECT.getIntValue());
    supportedFieldTypes.add(ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue());
    ZIA_FIELD_TYPES = Collections.unmodifiableList(supportedFieldTypes);

  }

  /**
   * Returns TRUE only when the field's component-type integer is in ZIA_FIELD_TYPES and the field
   * has no zia type yet. For example, a currency field that already has a zia type gives FALSE. A
   * null field, or a null component type, raises a NullPointerException.
   */
  public static Boolean isValidPredictionFieldType(ZCFormField field) {
    if (ZIA_FIELD_TYPES.contains(field.getComponentType().getIntValue()) && field.getZiaType() == null) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
    
  }

  /**
   * Returns FALSE for the one excluded service name and for any on-premise install. Otherwise it
   * returns TRUE only for the setup names us, local, dev, cn, eu, in, au and ca; any other name,
   * including jp and sa, gives FALSE.
   */
  public static Boolean isZiaFieldConfigured(){
    
    if(DataModelConstants.SERVICENAME.equals("skydesk") || ZohoCreatorUtil.IS_ONPREMISE ){
      return Boolean.FALSE;
    }
    
    switch (DataModelConstants.ZC_SETUPNAME) {
        case("us"):
        case("local"):
        case("dev"):
        case("cn"):
        case("eu"):
        case("in"):
        case("au"):
        case("ca"):
          return Boolean.TRUE;
        default:
          return Boolean.FALSE;

    }
  }

  /**
   * Runs the same checks as isZiaFieldConfigured, but the accepted setup names also include jp and
   * sa. On those two setups general ML is reported as available while field prediction is not.
   */
  public static Boolean isGeneralMLConfigured(){

    if(DataModelConstants.SERVICENAME.equals("skydesk") || ZohoCreatorUtil.IS_ONPREMISE ){
      return Boolean.FALSE;
    }else{
      switch (DataModelConstants.ZC_SETUPNAME) {

        case("us"):
        case("local"):
        case("dev"):
        case("in"):
        case("ca"):
        case("au"):
        case("eu"):
        case("cn"):
        case("jp"):
        	case ("sa"):
          return Boolean.TRUE;
        default:
          return Boolean.FALSE;

      }
    }
  }

}
