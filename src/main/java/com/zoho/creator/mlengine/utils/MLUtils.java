/*
 * Holds settings and constants for calls to an external machine-learning service: OAuth token
 * URLs, connection names, request and response keys, and per-module endpoint paths. Two setup
 * checks use the service name, the on-premise flag and the setup name to decide whether Zia field
 * prediction or general ML features are offered. MLModule.getEndpoint builds a full URL from a
 * module's relative path and the ML or DL base URL read from properties.
 * isValidPredictionFieldType checks a form field against an unmodifiable list of component types
 * filled in the static block at the end of the class, which runs during class initialization
 * before any call can reach it.
 */
package com.zoho.creator.mlengine.utils;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MLUtils
{
	/**
	 * Read once when the class loads; because the field is final, a later property change is not
	 * seen here.
	 */
	public static final String ML_ADMIN_ZUID = PropertiesUtil.ZCProperties.get("mlAdminAccountZUID");
	public static final Boolean IS_APP_ICON_MODULE_ENABLED = false;
	public static final String WORD_DELIM = ",";
	/**
	 * Evaluated during class initialization, so an exception from Paths.get fails the loading of
	 * the whole class, not just this field.
	 */
	public static final Path ML_HOME_PATH = Paths.get(PropertiesUtil.getCreatorMlHome());

	// list of field types supported for zia prediction
	private static final List<Integer> ZIA_FIELD_TYPES;
	/**
	 * Wrapped as unmodifiable so the scope set cannot change after load; callers get a copy
	 * through getZlabsScopesArray.
	 */
	private static final List<String> ZLABS_SCOPES_LIST = Collections.unmodifiableList(setZlabsScopesList());

	/**
	 * Only builds and returns a fresh three-element list; it assigns nothing itself.
	 */
	private static List<String> setZlabsScopesList()
	{
		List<String> sList = new ArrayList<>();

		sList.add("zlabsml.mlfullaccess.ALL");
		sList.add("zlabsdl.qa.ALL");
		sList.add("zlabsdl.obj_detect.READ");

		return sList;
	}

	/**
	 * Returns false for the skydesk service or any on-premise install, otherwise true for exactly
	 * seven setup names. For example "cn" gives true here but false in isGeneralMLConfigured. A
	 * null setup name would throw NullPointerException at the switch.
	 */
	public static Boolean isZiaFieldConfigured()
	{
		if(DataModelConstants.SERVICENAME.equals("skydesk") || ZohoCreatorUtil.IS_ONPREMISE)
		{
			return false;
		}
		else
		{
			switch (DataModelConstants.ZC_SETUPNAME)
			{
				case "us":
				case "local":
				case "dev":
				case "in":
				case "cn":
				case "eu":
				case "au":
					return true;

				default:
					return false;
			}
		}
	}

	/**
	 * Narrower than isZiaFieldConfigured: only us, local, in and dev pass. For example "eu" or
	 * "au" return false here even though Zia fields are allowed there.
	 */
	public static Boolean isGeneralMLConfigured()
	{
		if(DataModelConstants.SERVICENAME.equals("skydesk") || ZohoCreatorUtil.IS_ONPREMISE)
		{
			return false;
		}
		else
		{
			switch (DataModelConstants.ZC_SETUPNAME)
			{
				case "us":
				case "local":
				case "in":
				case "dev":
					return true;

				default:
					return false;
			}
		}
	}

	/**
	 * Header names, form keys and URLs used when obtaining or revoking OAuth access tokens.
	 */
	public static final class MLOAuthConstants
	{
		public static final String AUTHORISATION_KEY = "Authorization";
		/**
		 * The trailing space lets the token be appended directly, giving the scheme, one space and
		 * then the token.
		 */
		public static final String OAUTH_AUTHORIZATION_TYPE = "Zoho-oauthtoken ";

		public static final String DEV_SETUP_PREFIX = "ZLabs_";

		public static final String CLIENT_ID_KEY = "client_id";
		public static final String GRANT_TYPE_KEY = "grant_type";
		public static final String CLIENT_SECRET_KEY = "client_secret";
		public static final String REFRESH_TOKEN_KEY = "refresh_token";
		public static final String ACCESS_TOKEN_KEY = "access_token";

		/**
		 * Development setups take the OAuth base from the mlauthenticationurl property; all others
		 * use the IAM server. The token URL is base + "/oauth/v2/token" and the revoke URL adds
		 * "/revoke".
		 */
		private static final String OAUTH_URL = (LiveUtil.IS_DEVELOPMENT_SETUP ?
				PropertiesUtil.ZCProperties.get("mlauthenticationurl") : CreatorIAMUtil.getIAMServerURL()) + "/" + "oauth";
		private static final String OAUTH_VERSION = "v2";
		/**
		 * These derived URLs must stay below OAUTH_URL, since a static field cannot be read by
		 * simple name before its declaration.
		 */
		private static final String OAUTH_ENDPOINT_URL = OAUTH_URL + "/" + OAUTH_VERSION;

		public static final String OAUTH_TOKEN_GENERATION_URL = OAUTH_ENDPOINT_URL + "/" + "token";
		/**
		 * Nested under the token URL, so with base B it resolves to B + "/oauth/v2/token/revoke".
		 */
		public static final String OAUTH_TOKEN_REVOKE_URL = OAUTH_TOKEN_GENERATION_URL + "/" + "revoke";

		public static final String ZCODE_URL = "ZCode_URL";
		public static final String ZCODE_KEY = "ZCode_key";
	}

	public static final class MLConnectionConstants
	{
		public static final String ZLABS_DISPLAY_NAME = "ZLabs";
		public static final String ZLABS_LINK_NAME = "internal_zlabs";
		public static final String ZLABS_ZC_KEY = "ZLabsClientID";
	}

	public static final class MLResources
	{
		public static enum IconRecommendationType
		{
			APP_ICON, COMPONENT_ICON
			,
		}

		/**
		 * Each constant's modelType string is identical to its constant name, so getModelType
		 * returns the same text as name().
		 */
		public static enum NLPModule
		{
			ICON_RECOMMENDER("ICON_RECOMMENDER"),
			POS_MODEL("POS_MODEL"),
			SIMILARITY_FINDER("SIMILARITY_FINDER"),
			WORD_FORM("WORD_FORM");

			private final String modelType;

			private NLPModule(String type)
			{
				this.modelType = type;
			}

			public String getModelType()
			{
				return modelType;
			}
		}

		public static enum ZLabsVersion
		{
			VERSION_1("v1"),
			VERSION_2("v2"),
			DEFAULT("");

			private final String value;

			private ZLabsVersion(String version)
			{
				this.value = version;
			}

			public String getValue()
			{
				return this.value;
			}
		}

		/**
		 * The domain code decides which base URL getEndpoint uses; only DEEP_LEARNING selects the
		 * DL base.
		 */
		public static enum ZLabsDomain
		{
			MACHINE_LEARNING("ml"),
			DEEP_LEARNING("dl");

			private final String domain;

			private ZLabsDomain(String domain)
			{
				this.domain = domain;
			}

			public String getDomain()
			{
				return this.domain;
			}
		}

		/**
		 * Keys run 0 to 5 in declaration order, so each key currently equals the constant's
		 * ordinal; inserting or reordering constants would break that match.
		 */
		public static enum SentimentCategory
		{
			ANGER(0),
			DISAPPOINTMENT(1),
			SARCASM(2),
			NEUTRAL(3),
			HAPPY(4),
			EXTREMELY_HAPPY(5);

			private final int sentimentKey;

			private SentimentCategory(int sentimentKey)
			{
				this.sentimentKey = sentimentKey;
			}

			public int getSentimentKey()
			{
				return sentimentKey;
			}
		}

		/**
		 * Only LANG_PRED and TEXT_ANALYSIS use AUTH_ML_ADMIN; every other module requires
		 * AUTH_SUPER_ADMIN.
		 */
		public static enum ZLabsAuth
		{
			AUTH_SUPER_ADMIN,
			AUTH_ML_ADMIN
		}

		/**
		 * Each module pairs a relative path, a domain and an auth level. Paths carry no leading
		 * slash because getEndpoint inserts it between base and path.
		 */
		public static enum MLModule
		{
			LANG_PRED("api/v2/nlp/langpred", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_ML_ADMIN),
			TEXT_ANALYSIS("api/v2/nlp/textanalysis", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_ML_ADMIN),
			TS_TOOL("api/v2/algorithm/timeseriesforecast", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			RFC("api/v2/algorithm/rfc/models", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			RFR("api/v2/algorithm/rfr/models", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			KEYWORD_EXTRACTION("api/v2/nlp/keywordextraction", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			SENTIMENT_ANALYSIS("api/v2/nlp/sentiment", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			OCR("api/v2/tools/ocr", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			OBJECT_DETECTION("cv/obj/v2/detect", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			OBJECT_DETECTION_CATEGORIES("cv/obj/v2/categories", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			MODEL_DETAILS("api/v2/models", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			ML_DELETE("api/v2/delete", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			MARKOV_CHAINS("api/v1/algorithm/markovchain/models", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			FEWSHOT_TAIN("api/v1/cv/fewshot/trainmodel", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			FEWSHOT_UNIQ_QUERY("api/v1/cv/fewshot/querymodel", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			FEWSHOT_MTQ_QUERY("api/v1/cv/fewshot/queryobjects", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			FEWSHOT_STATUS("api/v1/cv/fewshot/getmodeldetail", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			FEWSHOT_DELETE("api/v1/cv/fewshot/deletemodel", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			OCR_COORDS("cv/ocr/extract_text", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_TRAIN("cie/async_train", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_QUERY("cie/cie_infer", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_STATUS("cie/status", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_DELETE("cie/delete", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			ML_IMPORT_EXPORT("api/v2/migrate", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN);

			private final String path;
			private final ZLabsDomain domain;
			private final ZLabsAuth auth;

			private MLModule(String path, ZLabsDomain domain, ZLabsAuth auth)
			{
				this.path = path;
				this.domain = domain;
				this.auth = auth;
			}

			public String getPath()
			{
				return path;
			}

			public ZLabsDomain getDomain()
			{
				return domain;
			}

			public ZLabsAuth getZLabsAuth()
			{
				return auth;
			}

			/**
			 * Deep-learning modules use the DL base, and every other domain falls back to the ML
			 * base. For example, OCR resolves to the ML base + "/api/v2/tools/ocr".
			 */
			public String getEndpoint()
			{
				String endpoint;
				switch (this.domain)
				{
					case DEEP_LEARNING:
						// Example: OBJECT_DETECTION resolves to the DL base + "/cv/obj/v2/detect".
						// If the base property had resolved to null, concat here would throw
						// NullPointerException.
						endpoint = ZC_DL_DOMAIN.concat("/");
						break;

					default:
						endpoint = ZC_ML_DOMAIN.concat("/");
						break;
				}

				return endpoint.concat(this.path);
			}
		}

		/**
		 * Read once when MLResources loads; the enum reads these at call time, so declaring them
		 * after MLModule is fine.
		 */
		private static final String ZC_ML_DOMAIN = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMLUrl");

		private static final String ZC_DL_DOMAIN = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationDLUrl");

	}

	/**
	 * Parameter names used when sending query or training requests.
	 */
	public static final class MLQueryConstants
	{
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

		public static enum MethodType
		{
			QUERY("query"),
			TRAIN("train"),
			;

			/**
			 * Not final and package-visible, so code in this package could reassign it.
			 */
			String type;

			private MethodType(String type)
			{
				this.type = type;
			}

			/**
			 * Returning the lowercase value lets a constant drop straight into string
			 * concatenation, e.g. QUERY becomes "query".
			 */
			@Override
			public String toString()
			{
				return type;
			}
		}
	}

	/**
	 * Keys and status strings used when reading JSON responses from the service.
	 */
	public static final class MLResponseConstants
	{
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

	/**
	 * Field names used in model metadata.
	 */
	public static final class MLModelConstants
	{
		public static final String MODEL_ID = "modelId";
		public static final String MODEL_CONFIG = "modelConfig";
		public static final String CREATION_TIME = "creationTime";
		public static final String IS_PUBLIC = "isPublic";
		public static final String ALGORITHM_HYPER_PARAMETERS = "algorithmParameters";
		public static final String TRAINING_DETAILS = "trainingResult";
		public static final String DATA_DETAILS = "dataJson";
		public static final String ALGORITHM_DETAILS = "algorithm";
		public static final String ACCURACY = "Accuracy";
	}

	/**
	 * RecordModificationConstants is used to indicate the intended operation on the record
	 */
	public static final class RecordModificationConstants
	{
		/**
		 * Distinct codes 1 to 3 naming the record operation.
		 */
		public static final int ADD = 1;
		public static final int UPDATE = 2;
		public static final int DELETE = 3;
	}

	/**
	 * True only when the field's component type is in the supported list and the field has no Zia
	 * type yet. For example, a NUMBER field with getZiaType() null passes, while the same field
	 * with a Zia type set fails. A null field throws NullPointerException.
	 */
	public static Boolean isValidPredictionFieldType(ZCFormField field)
	{
		if(ZIA_FIELD_TYPES.contains(field.getComponentType().getIntValue()) && field.getZiaType() == null)
		{
			return true;
		}
		return false;
	}

	public static String[] getZlabsScopesArray()
	{
		// Returns a new array on each call, so changes by callers never reach the shared list.
		return ZLABS_SCOPES_LIST.toArray(new String[0]);
	}

	/**
	 * Static initializers run in textual order, so this block runs last and assigns the blank
	 * final ZIA_FIELD_TYPES with exactly eight supported types.
	 */
	static
	{
		List<Integer> supportedFieldTypes = new ArrayList<>();

		supportedFieldTypes.add(ZCFormField.ComponentType.NUMBER.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.CURRENCY.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.PERCENTAGE.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.DATE.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.DATE_TIME.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.INLINE_SINGLE_SELECT.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.SINGLE_SELECT.getIntValue());
		supportedFieldTypes.add(ZCFormField.ComponentType.SYSTEM_LOOKUP.getIntValue());

		// Made unmodifiable so no caller can widen the set of predictable field types at runtime.
		ZIA_FIELD_TYPES = Collections.unmodifiableList(supportedFieldTypes);
	}
}
