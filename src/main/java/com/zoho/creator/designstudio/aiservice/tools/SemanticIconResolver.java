/*
 * Assigns an icon class name to each icon entity by running a vector similarity search over an
 * icon collection, then writes that name into the page content JSON. resolve drives the work: for
 * each icon it asks fetchBestMatchingDocument for the top match to the icon's description, stores
 * the result on the entity and passes it to updateIcon. initializeIconGalleryJson fills the
 * collection from a JSON file, turning each entry's icon_name into a document id and its
 * description into searchable text. Searches only find icons that this loading step has already
 * added.
 */
package com.zoho.creator.designstudio.aiservice.tools;

import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.WeaviateVectorDatabase;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.model.DSIconContent;
import com.zoho.llm_interface.vector_search.DatabaseConfig;
import com.zoho.llm_interface.vector_search.Document;
import com.zoho.llm_interface.vector_search.SearchQuery;
import com.zoho.llm_interface.vector_search.SearchResult;
import com.zoho.llm_interface.vector_search.VectorSearchService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.simple.JSONObject;

public class SemanticIconResolver {

  private static final Logger LOGGER = Logger.getLogger(SemanticIconResolver.class.getName());

  /**
   * A null or empty list returns without touching contentJson. Each entity and contentJson are
   * changed in place. A search exception propagates and stops the loop, but icons handled before
   * it keep their new values.
   */
  public static void resolve(List<DSIconContent> iconList, JSONObject contentJson)
      throws Exception {
    if (iconList == null || iconList.isEmpty()) {
      return;
    }
    for (DSIconContent iconEntity : iconList) {
      String iconClassName = fetchBestMatchingDocument(iconEntity.getDescription());
      if (iconClassName != null) {
        iconEntity.setIconClassName(iconClassName);
        updateIcon(contentJson, iconEntity);
      }
    }
  }

  /**
   * Builds a new config and service on every call and asks for a single result, so only the top
   * hit counts. The returned id is the icon_name stored at load time. The method returns the fixed
   * default name when there are no results or the top document has no id.
   */
  public static String fetchBestMatchingDocument(String userPrompt) throws Exception {
    int size = 1;
    DatabaseConfig databaseConfig = new DatabaseConfig(new WeaviateVectorDatabase(),
        DatabaseConfig.DatabaseType.WEAVIATE, DSAIConstants.RagAssetType.ICONS.getDatabaseName());
    VectorSearchService searchService = new VectorSearchService(databaseConfig,
        LLMQueryService.getInstance());
    SearchQuery searchQuery = new SearchQuery(userPrompt, size);
    List<SearchResult> searchResult = searchService.searchSimilar(searchQuery);
    if (!searchResult.isEmpty()) {
      Document matchingDoc = searchResult.get(0).getDocument();
      if (matchingDoc != null && matchingDoc.getId() != null) {
        return matchingDoc.getId();
      } else {
        return "ui-1-home-simple";
      }
    } else {
      return "ui-1-home-simple";
    }
  }

  /**
   * Every entry must have icon_name and description. A missing key throws, and the catch below
   * logs it at INFO, so nothing from the file is added. An unreadable file gives an empty array,
   * so an empty list is handed on.
   */
  public static void initializeIconGalleryJson() {
    try {
      JSONArray documentsArray = readDocumentJson(DSAIConstants.RagAssetType.ICONS.getFilePath());
      List<Document> docList = new ArrayList();
      for (int i = 0; i < documentsArray.length(); i++) {
        org.json.JSONObject entry = documentsArray.getJSONObject(i);
        Document doc = new Document(entry.getString("icon_name"), entry.getString("description"),
            null);
        docList.add(doc);
      }
      initializeDocumentsInRAGDatabase(docList, DSAIConstants.RagAssetType.ICONS.getDatabaseName());
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "Exception while initializing icon gallery documents in RAG Database | Asset Type " + DSAIConstants.RagAssetType.ICONS.getAssetType(), e);
    }
  }

  public static void initializeDocumentsInRAGDatabase(List<Document> docList,
      DatabaseConfig.DatabaseName databaseName) {
    try {
      DatabaseConfig databaseConfig = new DatabaseConfig(new WeaviateVectorDatabase(),
          DatabaseConfig.DatabaseType.WEAVIATE, databaseName);
      VectorSearchService searchService = new VectorSearchService(databaseConfig,
          LLMQueryService.getInstance());
      // Documents are added in batches of 50. Any failure is logged at INFO and not rethrown, so
      // callers cannot tell that loading failed.
      searchService.addDocuments(docList, 50);
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "Exception while initializing documents in RAG Database", e);
    }
  }

  /**
   * A relative path resolves against the process working directory. An IOException is logged and
   * gives an empty array. Malformed content makes the org.json constructor throw an unchecked
   * JSONException, which is not caught here.
   */
  public static JSONArray readDocumentJson(String filePath) {
    File jsonFile = new File(filePath);
    try {
      String content = new String(Files.readAllBytes(Paths.get(jsonFile.getAbsolutePath())));
      return new JSONArray(content);
    } catch (IOException ex) {
      LOGGER.log(Level.SEVERE, "Failed to read document.json: " + filePath, ex);
      return new JSONArray();
    }
  }

  /**
   * Walks page_content, then elements, then the element id, then element, then data. An unknown
   * element id is skipped quietly. A missing intermediate key causes a NullPointerException, and a
   * value that is not an object causes a ClassCastException.
   */
  public static void updateIcon(JSONObject contentJson, DSIconContent iconEntity) {
    JSONObject pageContent = (JSONObject) contentJson.get("page_content");
    JSONObject elements = (JSONObject) pageContent.get("elements");
    if (elements.containsKey(iconEntity.getElementId())) {
      JSONObject elementWrapper = (JSONObject) elements.get(iconEntity.getElementId());
      JSONObject element = (JSONObject) elementWrapper.get("element");
      JSONObject image = (JSONObject) element.get("data");
      image.put("content", iconEntity.getIconClassName());
    }
  }
}
