/*
 * Constants for Design Studio AI features: feature flags, default icon and image, JSON response
 * keys, intent types, RAG asset sources bound to vector-database settings, and numeric error
 * codes. `RagAssetType` is the only part with behaviour: each constant holds the location of its
 * asset document and can build a `DatabaseConfig` for its store.
 */
package com.zoho.creator.designstudio.aiservice.constants;

import com.zoho.creator.ai.WeaviateVectorDatabase;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.llm_interface.vector_search.DatabaseConfig;
import com.zoho.llm_interface.vector_search.VectorDatabase;

public class DSAIConstants {
    
    /**
     * Compile-time constants fixed at true, so code that checks them always takes the enabled
     * branch.
     */
    public static final boolean IS_AI_TEXT_ENABLED = true;
    public static final boolean IS_AI_IMAGE_ENABLED = true;
    public static final boolean IS_AI_ICON_ENABLED = true;
    public static final String PROMPT = "prompt";
    public static final String DEFAULT_ICON = "ui-1-home-simple";
    public static final String DEFAULT_IMAGE_URL = "sd/ptrn_2_t1.png";
    
    // JSON Response Keys
    public static final class ResponseKeys {
        public static final String SUCCESS = "success";
        /**
         * Used as the status value in the failure body that `DSEditorAction.updateComponent`
         * writes.
         */
        public static final String FAILURE = "failure";
    }

    public enum IntentType {
        PORTAL_CREATION,
        PORTAL_PAGE_GENERATION,
        /**
         * The intent that `DSEditorAction.updateComponent` passes to `ComponentAIContext`.
         */
        UPDATE_COMPONENT,
        PAGE_GENERATION,
    	TEXT_GENERATION,
        IMAGE_GENERATION,
        WIDGET_GENERATION;
    }
    
    // RAG Asset Type Enums - Consolidation of Vector Database Service and Database Config
    public enum RagAssetType {
        /**
         * Each asset type binds a short type name, the path of its JSON asset document, a vector
         * database instance, and a database type and name. `ICONS` is resolved under
         * `DS_JSON_ASSETS_HOME`, while `IMAGES` builds its path from `DS_HOME`.
         */
        ICONS("icon", DSConstants.DS_JSON_ASSETS_HOME + "/icon-document.json",
              new WeaviateVectorDatabase(), DatabaseConfig.DatabaseType.WEAVIATE, DatabaseConfig.DatabaseName.ICON_LIBRARY),
        IMAGES("image", DSConstants.DS_HOME + "/shared/assets/v1/json/image-document.json",
               new WeaviateVectorDatabase(), DatabaseConfig.DatabaseType.WEAVIATE, DatabaseConfig.DatabaseName.DESIGNSTUDIO);
        
        private final String assetType;
        private final String filePath;
        /**
         * Created once per constant during enum initialisation and shared by every config that
         * constant produces.
         */
        private final VectorDatabase vectorDatabase;
        private final DatabaseConfig.DatabaseType databaseType;
        private final DatabaseConfig.DatabaseName databaseName;
        
        RagAssetType(String assetType, String filePath, VectorDatabase vectorDatabase, 
                     DatabaseConfig.DatabaseType databaseType, DatabaseConfig.DatabaseName databaseName) {
            this.assetType = assetType;
            this.filePath = filePath;
            this.vectorDatabase = vectorDatabase;
            this.databaseType = databaseType;
            this.databaseName = databaseName;
        }
        
        public String getAssetType() {
            return assetType;
        }
        
        public String getFilePath() {
            return filePath;
        }
        
        public DatabaseConfig.DatabaseName getDatabaseName() {
            return databaseName;
        }
        
        /**
         * Returns a new `DatabaseConfig` on each call, but every one wraps the same
         * `vectorDatabase` instance held by this constant.
         */
        public DatabaseConfig createDatabaseConfig() {
            return new DatabaseConfig(vectorDatabase, databaseType, databaseName);
        }
    }
    
    // Error Codes for DS AI operations
    public enum ErrorCode {
        /**
         * Codes 1001 to 1003, each paired with a fixed message; this enum is a separate type from
         * the exception package's `ErrorCode` used by `DSEditorAction`.
         */
        SCHEMA_READ_FAILED(1001, "Unable to read the schema file"),
        COMPONENT_FETCH_FAILED(1002, "Unable to fetch component details"),
        COMPONENT_UPDATE_FAILED(1003, "Failure in updating the component properties");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
