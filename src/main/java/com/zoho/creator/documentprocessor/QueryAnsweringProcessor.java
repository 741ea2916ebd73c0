/*
 * Answers a user question about a document whose pages have already been stored, one object per
 * page, keyed by document ID and page number. queryDocument counts the characters recorded for the
 * pages. Short documents are first sent whole to the AI in one request. If that answer is not
 * confident enough, or the attempt fails, the pages are queried one at a time. Confident page
 * answers are collected by page number and merged by a final AI call. If that merge fails, a
 * second call picks the relevant page numbers and their answers are joined. The extraction and
 * post-processing hooks do nothing here.
 */
package com.zoho.creator.documentprocessor;

import com.adventnet.persistence.Row;
import com.zoho.creator.documentprocessor.stratus.DocumentStorage;
import com.zoho.creator.documentprocessor.stratus.DocumentStorageImpl;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryAnsweringProcessor extends DocumentProcessor
{

    private static final Logger LOGGER = Logger.getLogger(QueryAnsweringProcessor.class.getName());

    public QueryAnsweringProcessor(String scopeID, Long loginUserID, File file, String fileName) throws Exception
    {
        super(scopeID, loginUserID, file, fileName);
    }

    @Override
    protected void extractText()
    {
    }

    @Override
    protected void postProcess() throws Exception
    {
    }

    /**
     * This method queries the document using the documentID and user query. It
     * decides whether to process the whole document at once or page by page based on
     * the content length.
     *
     * @param documentID Long value of documentID
     * @param query      user query string
     * @return result object - according to the user query
     * @throws Exception Exception
     */
    public static Object queryDocument(Long documentID, String query) throws Exception
    {
        DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);
        try
        {
            // The same page rows are read again by whichever query path runs next, so each path
            // fetches its own iterator.
            Iterator<Row> iterator = databaseHandler.getDocumentPages();
            Integer totalChars = 0;
            while (iterator.hasNext())
            {
                Row documentPageRow = iterator.next();
                totalChars += documentPageRow.getInt("NO_OF_CHARACTERS");
            }
            // At or above the threshold the whole-content attempt is skipped and only the
            // page-by-page path runs.
            if (totalChars < DocumentProcessorAIUtil.ALL_CONTENT_QUERY_CHARACTER_THRESHOLD)
            {
                JSONObject responseJSON = queryWholeContent(databaseHandler, documentID, query);
                Integer score = responseJSON.getInt("confidence");
                // A whole-content answer is returned only above the low threshold. A lower score
                // falls through, so every page is then queried again.
                if (score > DocumentProcessorAIUtil.CONFIDENCE_SCORE_LOW_THRESHOLD)
                {
                    return responseJSON.get("result");
                }
            }
        }
        catch (Exception e)
        {
            // Any failure here is logged and swallowed, including a missing "confidence" key or a
            // storage read error. The page-by-page path then runs instead.
            LOGGER.log(Level.SEVERE, "Exception while processing query: {0}", e);
        }

        return queryPageByPage(databaseHandler, documentID, query);
    }

    public static JSONObject queryWholeContent(DocumentProcessDatabaseHandler databaseHandler, Long documentID, String query) throws Exception
    {
        StringBuilder contentBuilder = new StringBuilder();
        Iterator<Row> iterator = databaseHandler.getDocumentPages();
        while (iterator.hasNext())
        {
            Row documentPageRow = iterator.next();
            DocumentStorage documentStorage = new DocumentStorageImpl(documentID);
            Integer pageNumber = documentPageRow.getInt("PAGE_NUMBER");
            // Page objects are keyed as documentID_pageNumber, so page 3 of document 42 is read
            // from "42_3".
            String pageFileObjectKey = documentID + "_" + pageNumber;
            try (InputStream inputStream = documentStorage.getFile(pageFileObjectKey))
            {
                contentBuilder.append(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A blank line follows each page, including the last, so page boundaries stay visible
            // in the combined text.
            contentBuilder.append("\n\n");
        }

        String chatbotPrompt = DocumentProcessorAIUtil.DocumentProcessorAIPrompt.QUERY_PROCESSOR_PROMPT;
        JSONObject inputJSON = new JSONObject();
        // The question goes under "user_prompt" and the whole document text under "content".
        inputJSON.put("user_prompt", query);
        inputJSON.put("content", contentBuilder.toString());
        return new DocumentProcessorAIUtil().chatCompletion(inputJSON.toString(), chatbotPrompt, false, 5000);
    }

    public static Object queryPageByPage(DocumentProcessDatabaseHandler databaseHandler, Long documentID, String query) throws Exception
    {
        Iterator<Row> iterator = databaseHandler.getDocumentPages();
        Map<Integer, Object> pagewiseResultMap = new HashMap<>();
        // Stays "" until a page gives a confident answer. After that it holds the latest confident
        // page answer, which is returned if the merge response lacks "result".
        Object result = "";
        Long startTime = null;
        while (iterator.hasNext())
        {
            startTime = System.currentTimeMillis();
            StringBuilder contentBuilder = new StringBuilder();
            Row documentPageRow = iterator.next();
            DocumentStorage documentStorage = new DocumentStorageImpl(documentID);
            Integer pageNumber = documentPageRow.getInt("PAGE_NUMBER");
            String pageFileObjectKey = documentID + "_" + pageNumber;
            // This read sits outside the try below, so a storage failure for any page ends the
            // whole method with an exception.
            try (InputStream inputStream = documentStorage.getFile(pageFileObjectKey))
            {
                contentBuilder.append(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8));
            }
            JSONObject inputJSON = new JSONObject();
            inputJSON.put("user_query", query);
            inputJSON.put("content", contentBuilder.toString());
            try
            {
                JSONObject responseJSON = new DocumentProcessorAIUtil().chatCompletion(inputJSON.toString(), DocumentProcessorAIUtil.DocumentProcessorAIPrompt.QUERY_PROCESSOR_PROMPT);
                Integer score = responseJSON.getInt("confidence");
                // Only answers above the high threshold are kept, which is stricter than the
                // whole-content check. Low-scoring pages and pages whose AI call fails are left
                // out of the map.
                if (score > DocumentProcessorAIUtil.CONFIDENCE_SCORE_HIGH_THRESHOLD)
                {
                    result = responseJSON.get("result");
                    LOGGER.log(Level.SEVERE, "result for page number {0} : {1}", new Object[]
                    {
                        pageNumber,
                        result
                    });
                    // A repeated page number overwrites the earlier answer for that page.
                    pagewiseResultMap.put(pageNumber, result);
                }
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Exception occurred: " + e);
            }
            finally
            {
                // Runs even when the AI call fails, so every page's elapsed time is logged.
                Long endTime = System.currentTimeMillis();
                LOGGER.log(Level.SEVERE, "Time taken for query processing page number {0} : {1}", new Object[]
                {
                    pageNumber, endTime - startTime
                });
            }
        }

        try
        {
            if (pagewiseResultMap.size() > 0)
            {
                JSONObject inputJSON = new JSONObject();
                inputJSON.put("user_prompt", query);
                // The map is sent as its toString form, for example {2=answer, 5=answer}. Page
                // order in that text follows HashMap iteration, not page order.
                inputJSON.put("page_vs_result", pagewiseResultMap.toString());
                JSONObject responseJSON = new DocumentProcessorAIUtil().chatCompletion(inputJSON.toString(),
                        DocumentProcessorAIUtil.DocumentProcessorAIPrompt.QUERY_PROCESSOR_ANSWER_MAP_PROMPT, true, 10000);
                // Without a "result" key, the last confident page answer from the loop is returned
                // unchanged.
                if (responseJSON.has("result"))
                {
                    result = responseJSON.get("result");
                }
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception occurred in final answer generation: " + e);
            // The fallback asks the AI only for relevant page numbers, not for a combined answer.
            // Exceptions from this second call are not caught.
            if (pagewiseResultMap.size() > 0)
            {
                JSONObject inputJSON = new JSONObject();
                inputJSON.put("user_prompt", query);
                inputJSON.put("page_vs_content", pagewiseResultMap.toString());
                JSONObject responseJSON = new DocumentProcessorAIUtil().chatCompletion(inputJSON.toString(),
                        DocumentProcessorAIUtil.DocumentProcessorAIPrompt.QUERY_PROCESSOR_ANSWER_MAP_PAGENUM_PROMPT);
                if (responseJSON.has("page_numbers"))
                {
                    JSONArray pageNumArray = responseJSON.getJSONArray("page_numbers");

                    StringJoiner contentJoiner = new StringJoiner("\n");
                    for(int i=0; i<pageNumArray.length(); i++)
                    {
                        Integer pageNum = pageNumArray.getInt(i);
                        // Page numbers the AI returns that were never kept are skipped. If none
                        // match, result becomes an empty string.
                        if (pagewiseResultMap.containsKey(pageNum))
                        {
                            contentJoiner.add(pagewiseResultMap.get(pageNum).toString());
                        }
                    }
                    // With the answers for pages 2 and 5 chosen, result is those two answers
                    // joined by a newline.
                    result = contentJoiner.toString();
                }
            }
        }

        // With no confident page the fixed apology is returned, since result would still be "".
        if (pagewiseResultMap.isEmpty())
        {
            return "Sorry we couldn't find any relevant info from the document.";
        }
        return result;

    }
}
