/*
 * Chooses a gallery image for each image element of a generated page and writes the chosen path
 * into the page's content JSON. resolve walks the image list and parses each element's resolution.
 * It asks fetchBestMatchingDocument for a vector-search match that has not been used yet, then
 * calls updateImage. Matches are ranked by a blend of text similarity and closeness in size.
 * oneTimeInitialize loads the gallery JSON into the vector store once, using a double-checked flag
 * and lock.
 */
package com.zoho.creator.designstudio.aiservice.tools;

import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.WeaviateVectorDatabase;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.model.DSImageContent;
import com.zoho.creator.designstudio.modules.portal.constants.PortalPageConstants;
import com.zoho.llm_interface.vector_search.DatabaseConfig;
import com.zoho.llm_interface.vector_search.Document;
import com.zoho.llm_interface.vector_search.FilterOperator;
import com.zoho.llm_interface.vector_search.SearchQuery;
import com.zoho.llm_interface.vector_search.SearchResult;
import com.zoho.llm_interface.vector_search.VectorSearchService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.simple.JSONObject;

public class SemanticImageResolver {

  private static final Logger LOGGER = Logger.getLogger(SemanticImageResolver.class.getName());

  /**
   * Volatile so the unlocked first check in oneTimeInitialize sees the write made inside the
   * synchronized block.
   */
  private static volatile boolean initialized = false;
  private static final Object lock = new Object();

  public static void resolve(String prompt, List<DSImageContent> imageList, JSONObject contentJson,
      boolean updateDefaultImage) throws Exception {
    if (imageList == null || imageList.isEmpty()) {
      return;
    }
    // Shared across iterations, so later elements skip images already picked in this call.
    List<String> usedImages = new ArrayList();
    for (DSImageContent imageEntity : imageList) {
      String elementId = imageEntity.getElementId();
      // The limit of -1 keeps empty trailing parts. For "800x600" the first part, 800, becomes
      // resolutionY and is passed as the target height, and 600 is passed as the width. For "800x"
      // the width is 0. A non-numeric part throws NumberFormatException out of resolve.
      String resolution[] = imageEntity.getResolution().split("x", -1);
      int resolutionY = resolution[0] != null && !resolution[0].isEmpty()
          ? Integer.parseInt(resolution[0])
          : 0;
      int resolutionX = resolution.length > 1 && resolution[1] != null && !resolution[1].isEmpty()
          ? Integer.parseInt(resolution[1])
          : 0;
      // Purpose and prompt are joined with no separator. Each query asks for twice as many results
      // as there are images, so three images ask for six.
      String modifiedUrl = fetchBestMatchingDocument(imageEntity.getPurpose() + prompt,
          resolutionY, resolutionX, 2 * imageList.size(), usedImages);
      // The default pattern is used only when the flag is set; otherwise an unmatched element
      // keeps its current image.
      if (updateDefaultImage && modifiedUrl == null) {
        modifiedUrl = "sd/ptrn_2_t1.png";
      }
      if (modifiedUrl != null) {
        // Only the relative id is stored in usedImages, because fetchBestMatchingDocument compares
        // it against document ids, not prefixed URLs.
        imageEntity.setModifiedUrl("appbuilder/images/designstudio/" + modifiedUrl);
        updateImage(contentJson, elementId, imageEntity.getModifiedUrl(),
            imageEntity.isBackgroundImage());
        usedImages.add(modifiedUrl);
      }
    }
  }

  /**
   * If loading fails with a logged error, the flag is still set, so later calls do not retry.
   */
  public static void oneTimeInitialize() {
    if (initialized) {
      return;
    }
    synchronized (lock) {
      if (!initialized) {
        initializeGalleryJson();
        initialized = true;
      }
    }
  }

  public static void initializeGalleryJson() {
    JSONArray documentsArray = readDocumentJson();
    initializeImageGalleryDocumentsInRAGDatabase(documentsArray, DatabaseConfig.DatabaseType.WEAVIATE, DatabaseConfig.DatabaseName.DESIGNSTUDIO);
  }

  public static JSONArray readDocumentJson() {
    // getAbsolutePath resolves a relative constant against the process working directory.
    File jsonFile = new File(PortalPageConstants.IMAGE_GALLERY_JSON);
    try {
      // Decodes with the platform default charset.
      String content = new String(Files.readAllBytes(Paths.get(jsonFile.getAbsolutePath())));
      return new JSONArray(content);
    } catch (IOException ex) {
      LOGGER.log(Level.SEVERE, "Failed to read document.json: " + PortalPageConstants.IMAGE_GALLERY_JSON, ex);
      // On a read failure an empty array is returned, so the initialization step adds no
      // documents.
      return new JSONArray();
    }
  }

  public static void initializeImageGalleryDocumentsInRAGDatabase(JSONArray documentsArray,
      DatabaseConfig.DatabaseType databaseType, DatabaseConfig.DatabaseName databaseName) {
    try {
      List<Document> docList = new ArrayList();
      for (int i = 0; i < documentsArray.length(); i++) {
        org.json.JSONObject entry = documentsArray.getJSONObject(i);
        // Each entry must have image_url, description and metadata. The image_url becomes the
        // document id that searches later return as the image path. A missing key throws, and the
        // outer catch skips the whole batch.
        Document doc = new Document(entry.getString("image_url"), entry.getString("description"),
            entry.getJSONObject("metadata"));
        docList.add(doc);
      }
      DatabaseConfig databaseConfig = new DatabaseConfig(new WeaviateVectorDatabase(), databaseType,
          databaseName);
      VectorSearchService searchService = new VectorSearchService(databaseConfig,
          LLMQueryService.getInstance());
      searchService.addDocuments(docList, 20);
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "Exception while initializing image gallery documents in RAG Database", e);
    }
  }

  /**
   * Describes the six searchable gallery fields as name/dataType pairs.
   */
  public static JSONArray getDataBlueprint() {
    JSONArray properties = new JSONArray();
    String[][] fields = { { "title", "text" }, { "description", "text" }, { "width", "number" },
        { "height", "number" }, { "base_name", "text" }, { "category", "text" } };
    for (String[] field : fields) {
      org.json.JSONObject property = new org.json.JSONObject();
      property.put("name", field[0]);
      property.put("dataType", field[1]);
      properties.put(property);
    }
    return properties;
  }

  private static String fetchBestMatchingDocument(String userPrompt, int targetHeight,
      int targetWidth, int size, List<String> usedImageList) throws Exception {
    DatabaseConfig databaseConfig = DSAIConstants.RagAssetType.IMAGES.createDatabaseConfig();
    VectorSearchService searchService = new VectorSearchService(databaseConfig,
        LLMQueryService.getInstance());
    final double IMMEDIATE_ACCEPTANCE_SCORE = 0.75;
    final double MINIMUM_FALLBACK_SCORE = 0.0;
    // Orders candidates by score, highest first, keeping every match below the acceptance score
    // from all passes for the fallback.
    PriorityQueue<Map.Entry<Double, String>> maxHeap
        = new PriorityQueue<>((a, b) -> Double.compare(b.getKey(), a.getKey()));
    // Margins around the target size, tried in order; 0 means anything up to the target size
    int maxAllowedMargin[] = { 250, 500, 0 };
    // Each pass widens the size window. For a target of 800x600, margin 250 allows heights
    // 550..1050 and widths 350..850. Margin 500 allows heights 300..1300 and widths 100..1100. The
    // final pass allows 0..800 and 0..600.
    for (int threshold : maxAllowedMargin) {
      SearchQuery searchQuery = new SearchQuery(userPrompt, size);
      JSONArray allowedHeight = new JSONArray();
      JSONArray allowedWidth = new JSONArray();
      if (threshold != 0) {
        allowedHeight.put(targetHeight - threshold);
        allowedHeight.put(targetHeight + threshold);
        allowedWidth.put(targetWidth - threshold);
        allowedWidth.put(targetWidth + threshold);
      } else {
        allowedHeight.put(threshold);
        allowedHeight.put(targetHeight);
        allowedWidth.put(threshold);
        allowedWidth.put(targetWidth);
      }
      searchQuery.addMetadataFilter("height", FilterOperator.INT_BETWEEN, allowedHeight);
      searchQuery.addMetadataFilter("width", FilterOperator.INT_BETWEEN, allowedWidth);
      List<SearchResult> res = searchService.searchSimilar(searchQuery);
      for (SearchResult searchResult : res) {
        Document matchingDoc = searchResult.getDocument();
        if (matchingDoc != null && matchingDoc.getId() != null && !usedImageList.contains(matchingDoc.getId())) {
          org.json.JSONObject metadata = matchingDoc.getMetadata();

          // Missing dimensions default to the window edge, which lowers the size score. In the
          // final pass that edge is the target itself, so no penalty applies.
          int resultHeight = metadata.optInt("height", targetHeight + threshold);
          int resultWidth = metadata.optInt("width", targetWidth + threshold);

          double score = similarityResolutionScore(searchResult.getSimilarity(), resultHeight,
              resultWidth, targetHeight, targetWidth);
          // An early match is recorded in usedImageList here. resolve also adds the id it
          // receives.
          if (score >= IMMEDIATE_ACCEPTANCE_SCORE) {
            usedImageList.add(matchingDoc.getId());
            return matchingDoc.getId();
          }
          maxHeap.add(new AbstractMap.SimpleEntry<>(score, matchingDoc.getId()));
        }
      }
    }
    // Returns the best candidate without removing it. The same id may sit in the heap several
    // times across passes.
    if (!maxHeap.isEmpty() && maxHeap.peek().getKey() >= MINIMUM_FALLBACK_SCORE) {
      return maxHeap.peek().getValue();
    }
    return null;
  }

  private static double similarityResolutionScore(double similarityScore, int resultH, int resultW,
      int targetH, int targetW) {
    // Example: similarity 0.9 for a 1000x800 result against an 800x600 target gives diff 400. The
    // resolution score is then 1/1.4≈0.714, and 0.63+0.214≈0.844 is accepted immediately.
    final double SIMILARITY_WEIGHT = 0.7;
    final double RESOLUTION_WEIGHT = 0.3;
    double resolutionDiff = Math.abs(resultW - targetW) + Math.abs(resultH - targetH);
    // A diff of 0 gives 1.0 and a diff of 1000 gives 0.5, so the size score never reaches zero.
    double resolutionScore = 1.0 / (1.0 + (resolutionDiff / 1000.0));
    return (SIMILARITY_WEIGHT * similarityScore) + (RESOLUTION_WEIGHT * resolutionScore);
  }

  public static void updateImage(JSONObject contentJson, String elementId, String modifiedUrl,
      boolean isBackgroundImage) {
    // Assumes page_content.elements exists. An element id not present in elements is skipped
    // silently.
    JSONObject pageContent = (JSONObject) contentJson.get("page_content");
    JSONObject elements = (JSONObject) pageContent.get("elements");
    if (elements.containsKey(elementId)) {
      JSONObject elementWrapper = (JSONObject) elements.get(elementId);
      JSONObject element = (JSONObject) elementWrapper.get("element");
      JSONObject image;
      // A background image is nested under style.background.image; otherwise the image settings
      // sit in the element's data object.
      if (isBackgroundImage) {
        JSONObject style = (JSONObject) element.get("style");
        JSONObject background = (JSONObject) style.get("background");
        image = (JSONObject) background.get("image");
      } else {
        image = (JSONObject) element.get("data");
      }
      // Both keys get the same URL.
      image.put("src", modifiedUrl);
      image.put("builder_src", modifiedUrl);
    }
  }
}
