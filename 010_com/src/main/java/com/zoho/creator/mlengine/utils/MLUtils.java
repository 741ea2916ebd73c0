/*
 * Gathers the shared constants and small checks used by the ML engine code: which form field types
 * can be prediction targets, which setups allow ML features, and how the OAuth and ML service URLs
 * are built. The URL values are set once in static initializers, from properties and a
 * development-setup flag read when each class loads, so they stay fixed while the class is loaded.
 * MLModule ties each service path to a domain and an auth level, and getEndpoint joins that path
 * to the base URL chosen for its domain. The remaining members are string keys and integer codes
 * for requests, responses and model data.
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

public final class MLUtils
{
	public static final String WORD_DELIM = ",";
	public static final Boolean IS_APP_ICON_MODULE_ENABLED = false;
	/**
	 * Resolved once when MLUtils loads, so a change to the ML home property later is not seen;
	 * Paths.get fails at class load if the configured value is not a valid path.
	 */
	public static final Path ML_HOME_PATH = Paths.get(PropertiesUtil.getCreatorMlHome());
	/**
	 * Holds the int values of the eight component types accepted by isValidPredictionFieldType;
	 * wrapped as unmodifiable so callers cannot add types at runtime.
	 */
	private static final List<Integer> ZIA_FIELD_TYPES;
	

	static 
	{
		List<Integer> types = new ArrayList<Integer>();
		types.add(ZCDBFormField.ComponentType.NUMBER.getIntValue());
		types.add(ZCDBFormField.ComponentType.CURRENCY.getIntValue());
		types.add(ZCDBFormField.ComponentType.PERCENTAGE.getIntValue());
		types.add(ZCDBFormField.ComponentType.DATE.getIntValue());
		types.add(ZCDBFormField.ComponentType.DATE_TIME.getIntValue());
		types.add(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getIntValue());
		types.add(ZCDBFormField.ComponentType.SINGLE_SELECT.getIntValue());
		types.add(ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue());
		ZIA_FIELD_TYPES = Collections.unmodifiableList(types);
	}
	
	/**
	 * A field qualifies only when both checks hold: its component type is one of the eight in
	 * ZIA_FIELD_TYPES, and getZiaType() is null. For example, a DATE field with no Zia type
	 * returns true, but the same field with a Zia type set returns false. The field must be
	 * non-null because its getters are called directly.
	 */
	public static Boolean isValidPredictionFieldType(ZCFormField field) 
	{
		if (ZIA_FIELD_TYPES.contains(field.getComponentType().getIntValue()) && field.getZiaType() == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * The service-name and on-premise checks come first, so either one disables the feature
	 * whatever the setup name is. A switch on a String throws NullPointerException on null, so
	 * ZC_SETUPNAME must be set.
	 */
	public static Boolean isZiaFieldConfigured()
	{
		if ((DataModelConstants.SERVICENAME.equals("skydesk")) || ZohoCreatorUtil.IS_ONPREMISE)
		{
			return false;
		}
		String setupName = DataModelConstants.ZC_SETUPNAME;
		switch (setupName)
		{
			case "us":
			case "local":
			case "dev":
			case "cn":
			case "eu":
			case "in":
			case "au":
			case "ca":
			case "ae":
				return true;
			default:
				return false;
        }
	}
	
	/**
	 * Matches isZiaFieldConfigured except that it also accepts "jp" and "sa". A "jp" setup
	 * therefore gets general ML but not the Zia field feature.
	 */
	public static Boolean isGeneralMLConfigured()
	{
		if ((DataModelConstants.SERVICENAME.equals("skydesk")) || ZohoCreatorUtil.IS_ONPREMISE)
		{
			return false;
		}
		String setupName = DataModelConstants.ZC_SETUPNAME;
		switch (setupName)
		{
			case "us":
			case "local":
			case "dev":
			case "in":
			case "ca":
			case "au":
			case "eu":
			case "cn":
			case "jp":
			case "sa":
			case "ae":
				return true;
			default:
				return false;
        }
	}
	
	public static final class MLOAuthConstants
	{
		public static final String AUTHORISATION_KEY = "Authorization";
		public static final String OAUTH_AUTHORIZATION_TYPE = "Zoho-oauthtoken ";
		public static final String DEV_SETUP_PREFIX = "ZLabs_";
		public static final String CLIENT_ID_KEY = "client_id";
		public static final String GRANT_TYPE_KEY = "grant_type";
		public static final String CLIENT_SECRET_KEY = "client_secret";
		public static final String REFRESH_TOKEN_KEY = "refresh_token";
		public static final String ACCESS_TOKEN_KEY = "access_token";
		/**
		 * The base comes from the mlauthenticationurl property on development setups and from the
		 * IAM server URL otherwise, and "oauth" is joined to it with File.separator. The URLs
		 * below build on this value in turn.
		 */
		private static final String OAUTH_URL = (LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("mlauthenticationurl") : CreatorIAMUtil.getIAMServerURL()) + File.separator + "oauth";
		private static final String OAUTH_VERSION = "v2";
		private static final String OAUTH_ENDPOINT_URL = OAUTH_URL + File.separator + OAUTH_VERSION;
		/**
		 * On a system whose separator is "/", this gives base + "/oauth/v2/token", and the revoke
		 * URL below gives base + "/oauth/v2/token/revoke".
		 */
		public static final String OAUTH_TOKEN_GENERATION_URL = OAUTH_ENDPOINT_URL + File.separator + "token";
		public static final String OAUTH_TOKEN_REVOKE_URL = OAUTH_TOKEN_GENERATION_URL + File.separator + "revoke";
		public static final String ISC_SIGNATURE_KEY = "iscsignature";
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
		/**
		 * Both domain bases are chosen once when MLResources loads: on development setups they
		 * come from the zlabsmlurl and zlabsdlurl properties, and otherwise from the HTTPS service
		 * URLs. getEndpoint reads them on every call.
		 */
		private static final String ZC_ML_DOMAIN = LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("zlabsmlurl") : PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationMLUrl");
		private static final String ZC_DL_DOMAIN = LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("zlabsdlurl") : PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationDLUrl");

		public static enum IconRecommendationType
		{
			APP_ICON,
			COMPONENT_ICON;
		}

		public static enum NLPModule
		{
			/**
			 * Each model type string is the same as its constant's name.
			 */
			ICON_RECOMMENDER("ICON_RECOMMENDER"),
			POS_MODEL("POS_MODEL"),
			SIMILARITY_FINDER("SIMILARITY_FINDER"),
			WORD_FORM("WORD_FORM");

			private final String modelType;

			NLPModule(String modelType)
			{
				this.modelType = modelType;
			}

			public String getModelType()
			{
				return this.modelType;
			}
		}

		public static enum ZLabsVersion
		{
			VERSION_1("v1"),
			VERSION_2("v2"),
			DEFAULT("");

			private final String value;

			private ZLabsVersion(String value)
			{
				this.value = value;
			}

			public String getValue()
			{
				return this.value;
			}
		}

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
		};

		public static enum SentimentCategory
		{
			/**
			 * Keys run 0 to 5 in the declared order, so each key equals the constant's ordinal.
			 */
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
				return this.sentimentKey;
			}
		};

		public static enum ZLabsAuth
		{
			AUTH_SUPER_ADMIN,
			AUTH_ML_ADMIN;
		}

		/**
		 * Each entry pairs a relative service path with the domain whose base URL it joins and the
		 * auth level it needs. Only LANG_PRED and TEXT_ANALYSIS use AUTH_ML_ADMIN; all the others
		 * use AUTH_SUPER_ADMIN. The path is used as written, including its version segment.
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
			MARKOV_CHAINS("api/v1/algorithm/markovchain/models", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			FEWSHOT_TAIN("api/v2/algorithm/fewshot/models", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			OCR_COORDS("cv/ocr/extract_text", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_TRAIN("cv/ocr/cie_async_train", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_QUERY("cv/ocr/cie_infer", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_STATUS("cv/ocr/cie_model_status", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			CIE_DELETE("cv/ocr/data/cie_model_delete", ZLabsDomain.DEEP_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			ML_DELETE("api/v2/delete", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN),
			ML_IMPORT_EXPORT("api/v2/migrate", ZLabsDomain.MACHINE_LEARNING, ZLabsAuth.AUTH_SUPER_ADMIN);

			private final String path;
			private final ZLabsDomain domain;
			private final ZLabsAuth auth;

			MLModule(String path, ZLabsDomain domain, ZLabsAuth auth)
			{
				this.path = path;
				this.domain = domain;
				this.auth = auth;
			}

			public String getPath()
			{
				return this.path;
			}

			public ZLabsDomain getDomain()
			{
				return this.domain;
			}
			
			public ZLabsAuth getZLabsAuth()
			{
				return this.auth;
			}
			
			/**
			 * DEEP_LEARNING selects the DL base, and every other domain falls to the ML base. For
			 * example, OBJECT_DETECTION gives the DL base + separator + "cv/obj/v2/detect", while
			 * OCR gives the ML base + separator + "api/v2/tools/ocr". A null base value would
			 * throw here when concat is called on it.
			 */
			public String getEndpoint()
			{
				String endpoint;
				switch(this.domain)
				{
					case DEEP_LEARNING:
						endpoint = ZC_DL_DOMAIN.concat(File.separator);
						break;
					default:
						endpoint = ZC_ML_DOMAIN.concat(File.separator);
				}
				return endpoint.concat(path);
			}
		}
	}
	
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
		public static final String TRAIN = "train";
		public static final String QUERY = "query";
		
		/**
		 * The constants map to the same strings as MLQueryConstants.QUERY and TRAIN.
		 */
		public enum MethodType
		{
			QUERY("query"),
			TRAIN("train");
			
			String type;
			private MethodType(String type)
			{
			        this.type = type;
			}
			
			/**
			 * Returns the lower-case type instead of the enum name, so string concatenation and
			 * String.valueOf give "query" or "train".
			 */
			public String toString()
			{
				return type;
			}
		}
	}	
	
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
		public static final String DUMP = "dump";
	}	
	
	/**
	 * Distinct integer codes for an added, updated or deleted record.
	 */
	public static final class RecordModificationConstants
	{
		public static final int ADD = 1;
		public static final int UPDATE = 2;
		public static final int DELETE = 3;
	}	
}
