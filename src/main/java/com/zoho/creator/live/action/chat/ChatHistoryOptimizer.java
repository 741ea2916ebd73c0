package com.zoho.creator.live.action.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility to reduce token usage in multi-turn chat history by
 * selectively dropping or summarizing older messages.
 *
 * Modes:
 *
 *   full            — pass-through (no optimization)
 *   recent          — keep only the last N user messages and their
 *                     associated assistant/tool responses; drop everything older
 *   hybrid          — drop detailed tool call arguments from older messages,
 *                     keep only role + content summary + function name (no args)
 *   rolling_summary — replace older messages with an LLM-generated summary
 *   token_budget    — summarize older messages only when the history exceeds
 *                     a token budget
 */
public class ChatHistoryOptimizer
{
    private static final Logger LOGGER = Logger.getLogger(ChatHistoryOptimizer.class.getName());

    /**
     * N for the recent window: messages from the third-to-last user message onward are kept
     * unchanged.
     */
    private static final int DEFAULT_RECENT_USER_MSG_COUNT = 3;
    private static final String TOOL_RESULT_SUMMARY = "Tool executed successfully.";
    private static final String RENDER_TOOL_RESULT_SUMMARY =
        "Data was fetched and rendered to the user.";
    private static final int ASSISTANT_TEXT_TRUNCATE_LIMIT = 500;
    private static final String TRUNCATION_SUFFIX = "... [truncated]";

    /**
     * Render tool names whose results are visual and should NEVER be
     * fed back to the LLM as actual data.  These tools stream UI elements
     * (charts, tables, cards, previews) directly to the client.
     */
    private static final Set<String> RENDER_TOOLS = new HashSet<>();
    /**
     * Membership is an exact, case-sensitive match on function.name.
     */
    static
    {
        RENDER_TOOLS.add("render_table");
        RENDER_TOOLS.add("render_chart");
        RENDER_TOOLS.add("render_data_preview");
        RENDER_TOOLS.add("render_card");
        RENDER_TOOLS.add("render_view_selector");
    }

    public static final String MODE_FULL            = "full";
    public static final String MODE_RECENT          = "recent";
    public static final String MODE_HYBRID          = "hybrid";
    public static final String MODE_ROLLING_SUMMARY = "rolling_summary";
    public static final String MODE_TOKEN_BUDGET    = "token_budget";
    public static final String MODE_TOKEN_BUDGET_4  = "token_budget_4";
    public static final String MODE_TOKEN_BUDGET_8  = "token_budget_8";
    public static final String MODE_TOKEN_BUDGET_16 = "token_budget_16";

    private static final int TOKEN_BUDGET_4K  = 4096;
    private static final int TOKEN_BUDGET_8K  = 8192;
    private static final int TOKEN_BUDGET_16K = 16384;

    /** Default budget for bare "token_budget" mode. */
    private static final int DEFAULT_TOKEN_BUDGET = TOKEN_BUDGET_4K;

    /** Rough chars-per-token estimate. */
    private static final int CHARS_PER_TOKEN = 4;

    /**
     * This is the minimum number of unsummarized old messages that triggers a rolling_summary
     * regeneration.
     */
    private static final int SUMMARY_BATCH_THRESHOLD = 4;

    private ChatHistoryOptimizer()
    {
    }

    /**
     * Optimize the chat history based on the requested mode.
     * NOTE: rolling_summary and token_budget modes fall back to hybrid here because
     * they need a summary object and generator. Use the 4-parameter overload for those modes.
     */
    public static JSONArray optimize(JSONArray chatHistory, String mode)
    {
        // Null and empty input both yield a new empty array, never the input itself.
        if(chatHistory == null || chatHistory.length() == 0)
        {
            return new JSONArray();
        }

        // A null mode, like any unknown mode, returns an unmodified deep copy.
        if(mode == null)
        {
            mode = MODE_FULL;
        }

        switch(mode)
        {
            case MODE_RECENT:
                return optimizeRecent(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);

            case MODE_HYBRID:
                return optimizeHybrid(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);

            case MODE_ROLLING_SUMMARY:
                LOGGER.log(Level.WARNING, "rolling_summary mode called without summary/generator; falling back to hybrid");
                return optimizeHybrid(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);

            case MODE_TOKEN_BUDGET:
            case MODE_TOKEN_BUDGET_4:
            case MODE_TOKEN_BUDGET_8:
            case MODE_TOKEN_BUDGET_16:
                LOGGER.log(Level.WARNING, "token_budget mode called without summary/generator; falling back to hybrid");
                return optimizeHybrid(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);

            case MODE_FULL:
            default:
                return deepCopy(chatHistory);
        }
    }

    /**
     * Optimize the chat history based on the requested mode with an explicit token budget override.
     * Only applies to MODE_TOKEN_BUDGET; other modes ignore the budget parameter.
     *
     * @param chatHistory   the complete chat history
     * @param mode          the optimization mode
     * @param tokenBudget   the token budget to use (ignored for non-token_budget modes)
     * @return optimized copy of the chat history
     */
    public static JSONArray optimize(JSONArray chatHistory, String mode,
                                     int tokenBudget, ChatHistorySummary summary,
                                     SummaryGenerator generator)
    {
        // Only the exact "token_budget" mode uses the tokenBudget argument. The sized variants and
        // rolling_summary go through the two-argument overload below, which falls back to hybrid
        // for them.
        if(MODE_TOKEN_BUDGET.equals(mode))
        {
            if(chatHistory == null || chatHistory.length() == 0)
            {
                return new JSONArray();
            }
            if(summary == null || generator == null)
            {
                LOGGER.log(Level.WARNING,
                    "token_budget mode requires summary and generator; falling back to hybrid");
                return optimizeHybrid(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);
            }
            return optimizeTokenBudget(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT,
                tokenBudget, summary, generator);
        }
        // The summary and generator are not passed on from here.
        return optimize(chatHistory, mode);
    }

    /**
     * Optimize the chat history based on the requested mode with
     * rolling summary support.
     *
     * For rolling_summary mode:
     *   - Checks if enough new messages (SUMMARY_BATCH_THRESHOLD)
     *     have accumulated beyond the last summarized index
     *   - If yes: sends old summary + new messages to LLM via the generator
     *   - Produces: [summary_as_user_msg, unsummarized_old_msgs, recent_msgs]
     *
     * @param chatHistory   the complete chat history
     * @param mode          the optimization mode
     * @param summary       mutable summary state
     * @param generator     LLM-based summary generator (null falls back to hybrid)
     * @return optimized copy of the chat history
     */
    public static JSONArray optimize(JSONArray chatHistory, String mode,
                                     ChatHistorySummary summary,
                                     SummaryGenerator generator)
    {
        if(chatHistory == null || chatHistory.length() == 0)
        {
            return new JSONArray();
        }

        if(MODE_ROLLING_SUMMARY.equals(mode))
        {
            if(summary == null || generator == null)
            {
                LOGGER.log(Level.WARNING,
                    "rolling_summary mode requires summary and generator; falling back to hybrid");
                return optimizeHybrid(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);
            }
            return optimizeRollingSummary(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT, summary, generator);
        }

        if(isTokenBudgetMode(mode))
        {
            // The sized variants map to 4096, 8192 or 16384 tokens. Bare "token_budget" maps to
            // 4096.
            int budget = getTokenBudgetForMode(mode);
            if(summary == null || generator == null)
            {
                LOGGER.log(Level.WARNING,
                    "token_budget mode requires summary and generator; falling back to hybrid");
                return optimizeHybrid(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT);
            }
            return optimizeTokenBudget(chatHistory, DEFAULT_RECENT_USER_MSG_COUNT, budget, summary, generator);
        }

        // Hybrid, recent and full modes ignore summary and generator.
        return optimize(chatHistory, mode);
    }

    // =====================================================================
    //  Mode: RECENT
    //     Keep only messages after the Nth-from-last user message.
    //     Drop everything older — no summary, no trace.
    // =====================================================================
    private static JSONArray optimizeRecent(JSONArray chatHistory, int recentUserMsgCount)
    {
        int cutoffIndex = findCutoffIndex(chatHistory, recentUserMsgCount);

        JSONArray optimized = new JSONArray();
        for(int i = cutoffIndex; i < chatHistory.length(); i++)
        {
            optimized.put(deepCopyMessage(chatHistory.getJSONObject(i)));
        }

        LOGGER.log(Level.INFO,
            "ChatHistoryOptimizer [recent]: original={0}, optimized={1}, cutoff={2}",
            new Object[]{chatHistory.length(), optimized.length(), cutoffIndex});

        return optimized;
    }

    // =====================================================================
    //  Mode: HYBRID
    //     Old messages → keep role + truncated content, strip tool call
    //     arguments, keep function names, replace tool results with
    //     a generic summary.
    //     Recent messages → pass through untouched.
    // =====================================================================
    private static JSONArray optimizeHybrid(JSONArray chatHistory, int recentUserMsgCount)
    {
        int cutoffIndex = findCutoffIndex(chatHistory, recentUserMsgCount);

        JSONArray optimized = new JSONArray();

        // Pre-scan old region for tool call IDs. Results of all known calls are
        // summarized; render tool call results get the render-specific summary.
        Set<String> allToolCallIds = new HashSet<>();
        Set<String> renderToolCallIds = new HashSet<>();
        for(int i = 0; i < cutoffIndex; i++)
        {
            JSONObject msg = chatHistory.getJSONObject(i);
            if("assistant".equals(msg.optString("role", "")))
            {
                collectAllToolCallIds(msg, allToolCallIds);
                collectRenderToolCallIds(msg, renderToolCallIds);
            }
        }

        // Old messages — hybrid compression
        // Consecutive tool-call-only assistants without render calls are
        // collapsed into a single assistant message; assistants with render
        // calls are kept with content + render function names.
        boolean lastWasCollapsed = false;
        // lastWasCollapsed is reset only when something is emitted. A tool message that produces
        // no output therefore does not break a run of merged tool-only assistants.
        for(int i = 0; i < cutoffIndex; i++)
        {
            JSONObject msg = chatHistory.getJSONObject(i);
            String role = msg.optString("role", "");

            if("user".equals(role) || "system".equals(role))
            {
                optimized.put(deepCopyMessage(msg));
                lastWasCollapsed = false;
                continue;
            }

            if("assistant".equals(role))
            {
                boolean hasRender = hasAnyRenderToolCall(msg);
                boolean isToolOnly = isToolCallOnlyMessage(msg);

                // The render check must come first. A render assistant is often tool-call-only as
                // well, and collapsing it would lose its render calls.
                if(hasRender)
                {
                    // Keep render assistants (strip args, keep content + name)
                    optimized.put(buildStrippedRenderAssistant(msg));
                    lastWasCollapsed = false;
                }
                else if(isToolOnly)
                {
                    // Pure data tool-call-only assistants → collapse into previous
                    String summary = buildToolCallSummary(msg);
                    // Appending to the previous entry is safe only because the flag is set solely
                    // after this loop creates a placeholder with a string content.
                    if(lastWasCollapsed)
                    {
                        JSONObject prev = optimized.getJSONObject(optimized.length() - 1);
                        prev.put("content", prev.getString("content") + " " + summary);
                    }
                    else
                    {
                        JSONObject placeholder = new JSONObject();
                        placeholder.put("role", "assistant");
                        placeholder.put("content", summary);
                        optimized.put(placeholder);
                        lastWasCollapsed = true;
                    }
                }
                else
                {
                    // Assistant with content — keep role+content, drop args, truncate large
                    JSONObject copy = deepCopyMessage(msg);
                    copy.remove("tool_calls");
                    String content = copy.optString("content", "");
                    copy.put("content", truncateText(content));
                    optimized.put(copy);
                    lastWasCollapsed = false;
                }
                continue;
            }

            if("tool".equals(role))
            {
                // Handle single tool result
                String toolCallId = msg.optString("tool_call_id", "");
                // The actual result payload is never forwarded for old tool messages. Render
                // results get a separate wording so the model does not treat rendered output as
                // data it has seen.
                if(!toolCallId.isEmpty() && allToolCallIds.contains(toolCallId))
                {
                    JSONObject summarized = new JSONObject();
                    summarized.put("role", "tool");
                    summarized.put("tool_call_id", toolCallId);
                    // Replace the actual result with a generic summary
                    String rc = renderToolCallIds.contains(toolCallId)
                        ? RENDER_TOOL_RESULT_SUMMARY : TOOL_RESULT_SUMMARY;
                    summarized.put("content", rc);
                    optimized.put(summarized);
                    lastWasCollapsed = false;
                }

                // Handle batched tool_results
                JSONArray toolResults = msg.optJSONArray("tool_results");
                // A message may carry both tool_call_id and tool_results. Each is handled
                // independently, so one input can yield two output messages.
                if(toolResults != null)
                {
                    JSONObject summarized = new JSONObject();
                    summarized.put("role", "tool");
                    JSONArray summarizedResults = new JSONArray();
                    for(int j = 0; j < toolResults.length(); j++)
                    {
                        JSONObject result = toolResults.optJSONObject(j);
                        if(result != null)
                        {
                            String id = result.optString("id", "");
                            if(allToolCallIds.contains(id))
                            {
                                JSONObject sr = new JSONObject();
                                sr.put("id", id);
                                String rc = renderToolCallIds.contains(id)
                                    ? RENDER_TOOL_RESULT_SUMMARY : TOOL_RESULT_SUMMARY;
                                sr.put("content", rc);
                                summarizedResults.put(sr);
                            }
                        }
                    }
                    // A batch in which no id matches a known call is dropped rather than emitted
                    // as an empty tool message.
                    if(summarizedResults.length() > 0)
                    {
                        summarized.put("tool_results", summarizedResults);
                        optimized.put(summarized);
                        lastWasCollapsed = false;
                    }
                }
            }
        }

        // Recent messages — pass through untouched (full fidelity)
        for(int i = cutoffIndex; i < chatHistory.length(); i++)
        {
            optimized.put(deepCopyMessage(chatHistory.getJSONObject(i)));
        }

        LOGGER.log(Level.INFO,
            "ChatHistoryOptimizer [hybrid]: original={0}, optimized={1}, cutoff={2}",
            new Object[]{chatHistory.length(), optimized.length(), cutoffIndex});

        return optimized;
    }

    // =====================================================================
    //  Mode: TOKEN_BUDGET
    //     Enforce a configurable token budget (default 4K).
    //     When the total chat history exceeds the budget, older messages
    //     since the last summarizedUpToIndex are LLM-summarized and
    //     replaced with a summary. Unsummarized older messages and recent
    //     messages are kept at full fidelity.
    // =====================================================================
    private static JSONArray optimizeTokenBudget(JSONArray chatHistory,
                                                  int recentUserMsgCount,
                                                  int tokenBudget,
                                                  ChatHistorySummary summary,
                                                  SummaryGenerator generator)
    {
        // The budget is compared in characters. Example: 4096 tokens * 4 = 16384 chars.
        int charBudget = tokenBudget * CHARS_PER_TOKEN;

        // Estimate total tokens in the entire history
        int totalChars = 0;
        for(int i = 0; i < chatHistory.length(); i++)
        {
            totalChars += estimateMessageChars(chatHistory.getJSONObject(i));
        }
        // The estimate uses the serialized JSON length, so keys, quotes and tool arguments count
        // as well. Integer division rounds down. Example: 10000 chars gives about 2500 tokens.
        int totalTokensEst = totalChars / CHARS_PER_TOKEN;

        // Still within budget — no summarization needed, return full history
        if(totalTokensEst <= tokenBudget)
        {
            LOGGER.log(Level.INFO,
                "ChatHistoryOptimizer [token_budget]: within budget ({0} tokens <= {1}), returning full copy",
                new Object[]{totalTokensEst, tokenBudget});
            // Under budget, the summary state is neither read nor changed.
            return deepCopy(chatHistory);
        }

        int cutoffIndex = findCutoffIndex(chatHistory, recentUserMsgCount);

        // If there's nothing old (everything is within recent window), just return
        // the full recent window — can't summarize more
        if(cutoffIndex <= 0)
        {
            LOGGER.log(Level.INFO,
                "ChatHistoryOptimizer [token_budget]: no older messages to summarize, returning recent only");
            JSONArray optimized = new JSONArray();
            for(int i = 0; i < chatHistory.length(); i++)
            {
                optimized.put(deepCopyMessage(chatHistory.getJSONObject(i)));
            }
            return optimized;
        }

        // Determine the range of messages that need a new/updated summary
        int summarizedUpTo = Math.min(summary.getSummarizedUpToIndex(), cutoffIndex);
        int pendingStart = summarizedUpTo;
        int pendingCount = cutoffIndex - pendingStart;

        // Estimate size of the output parts (summary + recent messages)
        int recentChars = 0;
        for(int i = cutoffIndex; i < chatHistory.length(); i++)
        {
            recentChars += estimateMessageChars(chatHistory.getJSONObject(i));
        }
        // The 60-char allowance is added only when a summary exists. With no summary, this part
        // contributes 0.
        int summaryChars = summary.hasSummary() ? summary.getSummaryText().length() + 60 : 0;

        // Also estimate the size of pending messages that would be added to the summary
        int pendingChars = 0;
        for(int i = pendingStart; i < cutoffIndex; i++)
        {
            pendingChars += estimateMessageChars(chatHistory.getJSONObject(i));
        }

        // Will summary + pending + recent messages fit in the budget?
        int projectedChars = summaryChars + pendingChars + recentChars;
        // The LLM is called only when summary plus pending plus recent would exceed the budget.
        // Otherwise the pending old messages stay verbatim. Messages before summarizedUpTo are
        // still replaced by the summary even when everything would fit.
        boolean needsNewSummary = projectedChars > charBudget;

        // Generate or regenerate summary for pending (unsummarized) messages
        boolean generated = false;
        if(needsNewSummary && pendingCount > 0)
        {
            JSONArray pendingMessages = new JSONArray();
            for(int i = pendingStart; i < cutoffIndex; i++)
            {
                // The original message objects, not copies, are handed to the generator.
                pendingMessages.put(chatHistory.getJSONObject(i));
            }

            try
            {
                String newSummary = generator.generate(
                    summary.getSummaryText(), pendingMessages);
                // A null or blank result leaves both the text and the index unchanged, exactly as
                // an exception does.
                if(newSummary != null && !newSummary.trim().isEmpty())
                {
                    summary.setSummaryText(newSummary);
                    summary.setSummarizedUpToIndex(cutoffIndex);
                    generated = true;
                    LOGGER.log(Level.INFO,
                        "ChatHistoryOptimizer [token_budget]: generated summary for {0} messages " +
                        "(indices {1}-{2}), budget={3} tokens",
                        new Object[]{pendingCount, pendingStart, cutoffIndex - 1, tokenBudget});
                }
            }
            catch(Exception e)
            {
                LOGGER.log(Level.WARNING,
                    "ChatHistoryOptimizer [token_budget]: LLM summary generation failed, " +
                    "using existing summary", e);
            }
        }
        else if(needsNewSummary && pendingCount == 0 && summary.hasSummary())
        {
            // Summary is already up-to-date but still exceeds budget —
            // proceed with what we have
            LOGGER.log(Level.FINE,
                "ChatHistoryOptimizer [token_budget]: already fully summarized, " +
                "summary + recent exceeds budget");
        }

        // Build the optimized history
        JSONArray optimized = new JSONArray();

        // Summary as first user message
        if(summary.hasSummary())
        {
            // The summary goes in as a user message placed ahead of everything else.
            JSONObject summaryMsg = new JSONObject();
            summaryMsg.put("role", "user");
            summaryMsg.put("content", "[Context] Summary of earlier conversation:\n" +
                summary.getSummaryText());
            optimized.put(summaryMsg);
        }

        // Include old messages that are not covered by the summary
        // (from the summarized index up to the cutoff)
        int currentSummarizedUpTo = summary.getSummarizedUpToIndex();
        if(currentSummarizedUpTo < cutoffIndex)
        {
            for(int i = currentSummarizedUpTo; i < cutoffIndex; i++)
            {
                optimized.put(deepCopyMessage(chatHistory.getJSONObject(i)));
            }
        }

        // Recent messages — full fidelity
        for(int i = cutoffIndex; i < chatHistory.length(); i++)
        {
            optimized.put(deepCopyMessage(chatHistory.getJSONObject(i)));
        }

        // Estimate final output size
        int outputChars = 0;
        for(int i = 0; i < optimized.length(); i++)
        {
            outputChars += estimateMessageChars(optimized.getJSONObject(i));
        }
        int outputTokensEst = outputChars / CHARS_PER_TOKEN;

        LOGGER.log(Level.INFO,
            "ChatHistoryOptimizer [token_budget]: original={0}, optimized={1}, " +
            "budget={2}tokens, used~{3}tokens, cutoff={4}, summaryGenerated={5}",
            new Object[]{chatHistory.length(), optimized.length(),
                         tokenBudget, outputTokensEst, cutoffIndex, generated});

        return optimized;
    }

    /**
     * Check if the given mode is any of the token_budget variants.
     */
    public static boolean isTokenBudgetMode(String mode)
    {
        return MODE_TOKEN_BUDGET.equals(mode)
            || MODE_TOKEN_BUDGET_4.equals(mode)
            || MODE_TOKEN_BUDGET_8.equals(mode)
            || MODE_TOKEN_BUDGET_16.equals(mode);
    }

    /**
     * Get the token budget for a specific mode string.
     */
    private static int getTokenBudgetForMode(String mode)
    {
        switch(mode)
        {
            case MODE_TOKEN_BUDGET_4:  return TOKEN_BUDGET_4K;
            case MODE_TOKEN_BUDGET_8:  return TOKEN_BUDGET_8K;
            case MODE_TOKEN_BUDGET_16: return TOKEN_BUDGET_16K;
            case MODE_TOKEN_BUDGET:
            default:                   return DEFAULT_TOKEN_BUDGET;
        }
    }

    /**
     * Estimate the character count of a single chat message.
     */
    private static int estimateMessageChars(JSONObject msg)
    {
        // Serialized length, so JSON syntax counts toward the estimate.
        return msg.toString().length();
    }

    // =====================================================================
    //  Mode: ROLLING_SUMMARY
    //     When >= 4 unsummarized messages have accumulated before the
    //     cutoff (or nothing has been summarized yet), batch-generate a
    //     summary via LLM.
    //     Older messages become a single summary user message.
    //     Old messages not yet summarized are included at hybrid fidelity.
    //     Recent messages are kept at full fidelity.
    // =====================================================================
    private static JSONArray optimizeRollingSummary(JSONArray chatHistory,
                                                    int recentUserMsgCount,
                                                    ChatHistorySummary summary,
                                                    SummaryGenerator generator)
    {
        int cutoffIndex = findCutoffIndex(chatHistory, recentUserMsgCount);

        // Determine the range of non-summarized messages
        int summarizedUpTo = Math.min(summary.getSummarizedUpToIndex(), cutoffIndex);
        int pendingStart = summarizedUpTo;
        int pendingCount = cutoffIndex - pendingStart;

        // Generate if >= SUMMARY_BATCH_THRESHOLD messages need summarization,
        // or if nothing has been summarized yet and older messages exist
        boolean generated = false;
        // Generation runs in batches of at least SUMMARY_BATCH_THRESHOLD messages. It also runs on
        // every call while nothing has been summarized yet and old messages exist, which means a
        // failed first attempt is retried on the next call. Example: summarized up to 6 with
        // cutoff 9 gives 3 pending, which are kept at hybrid fidelity. With cutoff 10, the 4
        // pending messages are summarized.
        if(pendingCount >= SUMMARY_BATCH_THRESHOLD
            || (summarizedUpTo == 0 && cutoffIndex > 0))
        {
            // Collect pending messages for the LLM prompt
            JSONArray pendingMessages = new JSONArray();
            for(int i = pendingStart; i < cutoffIndex; i++)
            {
                pendingMessages.put(chatHistory.getJSONObject(i));
            }

            try
            {
                String newSummary = generator.generate(
                    summary.getSummaryText(), pendingMessages);
                if(newSummary != null && !newSummary.trim().isEmpty())
                {
                    summary.setSummaryText(newSummary);
                    summary.setSummarizedUpToIndex(cutoffIndex);
                    // The local copy is advanced too, so the hybrid range below skips the messages
                    // that were just folded into the summary.
                    summarizedUpTo = cutoffIndex;
                    generated = true;
                    LOGGER.log(Level.INFO,
                        "ChatHistoryOptimizer [rolling_summary]: generated new summary " +
                        "for {0} messages (indices {1}-{2})",
                        new Object[]{pendingCount, pendingStart, cutoffIndex - 1});
                }
                // If LLM returns empty/blank, keep existing summary state
            }
            catch(Exception e)
            {
                LOGGER.log(Level.WARNING,
                    "ChatHistoryOptimizer [rolling_summary]: LLM summary generation failed, " +
                    "using existing summary", e);
                // Continue with existing summary (if any)
            }
        }

        // Build the optimized history:
        // 1. Summary as first user message (if available)
        // 2. Pending messages NOT yet summarized -> hybrid compression
        // 3. All recent messages -> full fidelity

        JSONArray optimized = new JSONArray();

        // Summary as first user message
        if(summary.hasSummary())
        {
            JSONObject summaryMsg = new JSONObject();
            summaryMsg.put("role", "user");
            summaryMsg.put("content", "[Context] Summary of earlier conversation:\n" +
                summary.getSummaryText());
            optimized.put(summaryMsg);
        }

        // Pending messages (before the cutoff and not yet included in the summary)
        if(summarizedUpTo < cutoffIndex)
        {
            addHybridOptimizedMessages(optimized, chatHistory, summarizedUpTo, cutoffIndex);
        }

        // Recent messages — full fidelity
        for(int i = cutoffIndex; i < chatHistory.length(); i++)
        {
            optimized.put(deepCopyMessage(chatHistory.getJSONObject(i)));
        }

        LOGGER.log(Level.INFO,
            "ChatHistoryOptimizer [rolling_summary]: original={0}, optimized={1}, " +
            "summarizedUpTo={2}, cutoff={3}, batchGenerated={4}",
            new Object[]{chatHistory.length(), optimized.length(),
                         summarizedUpTo, cutoffIndex, generated});

        return optimized;
    }

    /**
     * Apply hybrid optimization logic to a range of messages.
     * Used for rolling_summary's pending message handling.
     * Appends optimized messages directly to the target array.
     */
    private static void addHybridOptimizedMessages(JSONArray target,
                                                    JSONArray chatHistory,
                                                    int fromIndex,
                                                    int toIndex)
    {
        Set<String> allToolCallIds = new HashSet<>();
        Set<String> renderToolCallIds = new HashSet<>();
        // Call ids are collected only within [fromIndex, toIndex). A tool result whose call lies
        // before fromIndex, already covered by the summary, is dropped.
        for(int i = fromIndex; i < toIndex; i++)
        {
            JSONObject msg = chatHistory.getJSONObject(i);
            if("assistant".equals(msg.optString("role", "")))
            {
                collectAllToolCallIds(msg, allToolCallIds);
                collectRenderToolCallIds(msg, renderToolCallIds);
            }
        }

        // Consecutive tool-call-only assistants without render calls are
        // collapsed into a single assistant message; assistants with render
        // calls are kept with content + render function names.
        boolean lastWasCollapsed = false;
        for(int i = fromIndex; i < toIndex; i++)
        {
            JSONObject msg = chatHistory.getJSONObject(i);
            String role = msg.optString("role", "");

            if("user".equals(role) || "system".equals(role))
            {
                target.put(deepCopyMessage(msg));
                lastWasCollapsed = false;
                continue;
            }

            if("assistant".equals(role))
            {
                boolean hasRender = hasAnyRenderToolCall(msg);
                boolean isToolOnly = isToolCallOnlyMessage(msg);

                if(hasRender)
                {
                    // Keep render assistants (strip args, keep content + name)
                    target.put(buildStrippedRenderAssistant(msg));
                    lastWasCollapsed = false;
                }
                else if(isToolOnly)
                {
                    // Pure data tool-call-only assistants → collapse into previous
                    String toolSummary = buildToolCallSummary(msg);
                    if(lastWasCollapsed)
                    {
                        JSONObject prev = target.getJSONObject(target.length() - 1);
                        prev.put("content", prev.getString("content") + " " + toolSummary);
                    }
                    else
                    {
                        JSONObject placeholder = new JSONObject();
                        placeholder.put("role", "assistant");
                        placeholder.put("content", toolSummary);
                        target.put(placeholder);
                        lastWasCollapsed = true;
                    }
                }
                else
                {
                    JSONObject copy = deepCopyMessage(msg);
                    copy.remove("tool_calls");
                    String content = copy.optString("content", "");
                    copy.put("content", truncateText(content));
                    target.put(copy);
                    lastWasCollapsed = false;
                }
                continue;
            }

            if("tool".equals(role))
            {
                String toolCallId = msg.optString("tool_call_id", "");
                if(!toolCallId.isEmpty() && allToolCallIds.contains(toolCallId))
                {
                    JSONObject summarized = new JSONObject();
                    summarized.put("role", "tool");
                    summarized.put("tool_call_id", toolCallId);
                    // Replace the actual result with a generic summary
                    String rc = renderToolCallIds.contains(toolCallId)
                        ? RENDER_TOOL_RESULT_SUMMARY : TOOL_RESULT_SUMMARY;
                    summarized.put("content", rc);
                    target.put(summarized);
                    lastWasCollapsed = false;
                }

                JSONArray toolResults = msg.optJSONArray("tool_results");
                if(toolResults != null)
                {
                    JSONObject summarized = new JSONObject();
                    summarized.put("role", "tool");
                    JSONArray summarizedResults = new JSONArray();
                    for(int j = 0; j < toolResults.length(); j++)
                    {
                        JSONObject result = toolResults.optJSONObject(j);
                        if(result != null)
                        {
                            String id = result.optString("id", "");
                            if(allToolCallIds.contains(id))
                            {
                                JSONObject sr = new JSONObject();
                                sr.put("id", id);
                                String rc = renderToolCallIds.contains(id)
                                    ? RENDER_TOOL_RESULT_SUMMARY : TOOL_RESULT_SUMMARY;
                                sr.put("content", rc);
                                summarizedResults.put(sr);
                            }
                        }
                    }
                    if(summarizedResults.length() > 0)
                    {
                        summarized.put("tool_results", summarizedResults);
                        target.put(summarized);
                        lastWasCollapsed = false;
                    }
                }
            }
        }
    }

    /**
     * Build a summarization prompt from new messages that haven't been summarized yet.
     *
     * @param existingSummary  the current summary text (may be null or empty)
     * @param newMessages      the raw message array to include in the prompt
     * @return the complete prompt string to send to the LLM
     */
    public static String buildSummaryPrompt(String existingSummary, JSONArray newMessages)
    {
        StringBuilder prompt = new StringBuilder();
        // The prompt text is fixed, apart from the optional existing summary and the message
        // lines.
        prompt.append("You are a conversation summarizer. Create a concise summary that captures:\n");
        prompt.append("- Key user requests and intents\n");
        prompt.append("- Important actions taken by the assistant (data fetched, records created/updated/deleted)\n");
        prompt.append("- Any important data references (module names, record counts, field values mentioned)\n");
        prompt.append("- Current state of the conversation\n\n");
        prompt.append("Rules:\n");
        prompt.append("- Keep the summary under 300 words.\n");
        prompt.append("- Use bullet points for clarity.\n");
        prompt.append("- Focus on WHAT happened, not HOW (skip tool call details).\n");
        prompt.append("- Preserve any module/form/field names mentioned.\n");

        // A null or whitespace-only summary is treated as no summary, and the single "MESSAGES TO
        // SUMMARIZE" section is used instead.
        if(existingSummary != null && !existingSummary.trim().isEmpty())
        {
            prompt.append("- Retain all important points from the existing summary and add new ones from the new messages.\n\n");
            prompt.append("=== EXISTING SUMMARY ===\n");
            prompt.append(existingSummary).append("\n\n");
            prompt.append("=== NEW MESSAGES ===\n");
        }
        else
        {
            prompt.append("\n");
            prompt.append("=== MESSAGES TO SUMMARIZE ===\n");
        }

        for(int i = 0; i < newMessages.length(); i++)
        {
            JSONObject msg = newMessages.getJSONObject(i);
            String role = msg.optString("role", "unknown");
            String content = msg.optString("content", "");

            // Tool result contents are never put into the prompt, only a marker line.
            if("tool".equals(role))
            {
                prompt.append("[tool result]\n");
            }
            else if("assistant".equals(role) && isToolCallOnlyMessage(msg))
            {
                prompt.append("assistant: ").append(buildToolCallSummary(msg)).append("\n");
            }
            else
            {
                // Truncate message content for the summarization prompt
                String truncated = content.length() > 300
                    ? content.substring(0, 300) + "..."
                    : content;
                prompt.append(role).append(": ").append(truncated).append("\n");
            }
        }

        // The prompt ends on this header so the reply is the summary text itself.
        prompt.append("\n=== UPDATED SUMMARY ===\n");
        return prompt.toString();
    }

    // =====================================================================
    //  Shared helpers
    // =====================================================================

    /**
     * Walk backwards through the chat history to find the cutoff index
     * such that messages from cutoffIndex onward contain the last
     * N user messages.
     */
    private static int findCutoffIndex(JSONArray chatHistory, int recentUserMsgCount)
    {
        int userMsgCount = 0;
        // Scan backwards and stop at the Nth user message from the end. The cutoff therefore
        // always lands on a user message, or is 0. Example with roles u,a,u,a,u,a,u,a and N=3:
        // users are found at 6, 4 and 2, so the cutoff is 2 and messages 0-1 count as old.
        for(int i = chatHistory.length() - 1; i >= 0; i--)
        {
            JSONObject msg = chatHistory.getJSONObject(i);
            String role = msg.optString("role", "");
            if("user".equals(role))
            {
                userMsgCount++;
                if(userMsgCount == recentUserMsgCount)
                {
                    return i;
                }
            }
        }
        // If fewer than N user messages, keep everything
        return 0;
    }

    /**
     * Check if an assistant message contains only tool_calls and no
     * meaningful text content.
     */
    private static boolean isToolCallOnlyMessage(JSONObject msg)
    {
        JSONArray toolCalls = msg.optJSONArray("tool_calls");
        // A message with no tool calls is never tool-only, even if its content is empty.
        if(toolCalls == null || toolCalls.length() == 0)
        {
            return false;
        }
        String content = msg.optString("content", "");
        return content == null || content.trim().isEmpty();
    }

    /**
     * Deep-copy a JSONArray message array.
     */
    private static JSONArray deepCopy(JSONArray source)
    {
        JSONArray copy = new JSONArray();
        for(int i = 0; i < source.length(); i++)
        {
            copy.put(deepCopyMessage(source.getJSONObject(i)));
        }
        return copy;
    }

    /**
     * Deep-copy a single message JSONObject.
     */
    private static JSONObject deepCopyMessage(JSONObject msg)
    {
        // Copying by serializing and re-parsing means nested objects are not shared. Later edits
        // such as removing tool_calls or rewriting content never touch the caller's history.
        return new JSONObject(msg.toString());
    }

    /**
     * Truncate text content to ASSISTANT_TEXT_TRUNCATE_LIMIT.
     */
    private static String truncateText(String text)
    {
        if(text == null)
        {
            return "";
        }
        // Example: 1200 chars becomes 500 chars plus "... [truncated]", 515 in total. Null becomes
        // "".
        if(text.length() > ASSISTANT_TEXT_TRUNCATE_LIMIT)
        {
            return text.substring(0, ASSISTANT_TEXT_TRUNCATE_LIMIT) + TRUNCATION_SUFFIX;
        }
        return text;
    }

    /**
     * Collect all tool_call IDs in an assistant message.
     */
    private static void collectAllToolCallIds(JSONObject assistantMsg, Set<String> ids)
    {
        JSONArray toolCalls = assistantMsg.optJSONArray("tool_calls");
        if(toolCalls == null)
        {
            return;
        }
        for(int i = 0; i < toolCalls.length(); i++)
        {
            JSONObject tc = toolCalls.optJSONObject(i);
            if(tc != null)
            {
                String id = tc.optString("id", "");
                if(!id.isEmpty())
                {
                    ids.add(id);
                }
            }
        }
    }

    /**
     * Collect only render-tool call IDs in an assistant message.
     */
    private static void collectRenderToolCallIds(JSONObject assistantMsg, Set<String> renderToolCallIds)
    {
        JSONArray toolCalls = assistantMsg.optJSONArray("tool_calls");
        if(toolCalls == null)
        {
            return;
        }
        for(int i = 0; i < toolCalls.length(); i++)
        {
            JSONObject tc = toolCalls.optJSONObject(i);
            if(tc != null)
            {
                JSONObject function = tc.optJSONObject("function");
                if(function != null && RENDER_TOOLS.contains(function.optString("name", "")))
                {
                    String id = tc.optString("id", "");
                    if(!id.isEmpty())
                    {
                        renderToolCallIds.add(id);
                    }
                }
            }
        }
    }

    /**
     * Check if an assistant message contains ANY render tool call.
     */
    private static boolean hasAnyRenderToolCall(JSONObject assistantMsg)
    {
        JSONArray toolCalls = assistantMsg.optJSONArray("tool_calls");
        if(toolCalls == null || toolCalls.length() == 0)
        {
            return false;
        }
        for(int i = 0; i < toolCalls.length(); i++)
        {
            JSONObject tc = toolCalls.optJSONObject(i);
            if(tc != null)
            {
                JSONObject function = tc.optJSONObject("function");
                if(function != null && RENDER_TOOLS.contains(function.optString("name", "")))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Build a human-readable summary of tool calls in an assistant message (any tool).
     * Returns e.g. "Assistant called get_records, add_record."
     */
    private static String buildToolCallSummary(JSONObject assistantMsg)
    {
        JSONArray toolCalls = assistantMsg.optJSONArray("tool_calls");
        if(toolCalls == null || toolCalls.length() == 0)
        {
            return "Assistant completed the operation.";
        }
        List<String> names = new ArrayList<>();
        for(int i = 0; i < toolCalls.length(); i++)
        {
            JSONObject tc = toolCalls.optJSONObject(i);
            if(tc != null)
            {
                JSONObject function = tc.optJSONObject("function");
                if(function != null)
                {
                    String name = function.optString("name", "");
                    if(!name.isEmpty())
                    {
                        names.add(name);
                    }
                }
            }
        }
        // Calls without a function name are skipped. If none has a name, the generic sentence is
        // used.
        if(names.isEmpty())
        {
            return "Assistant completed the operation.";
        }
        return "Assistant called " + String.join(", ", names) + ".";
    }

    /**
     * Build a stripped copy of an assistant message with render tool calls:
     * keeps the text content and only the render tool calls, with their
     * arguments replaced by "{}".
     */
    private static JSONObject buildStrippedRenderAssistant(JSONObject msg)
    {
        JSONObject copy = new JSONObject();
        copy.put("role", "assistant");

        // Keep content if present, otherwise leave blank for tool-call-only
        String content = msg.optString("content", "");
        // content is always present in the copy, as "" when blank, so later reads of it never
        // fail.
        if(content != null && !content.trim().isEmpty())
        {
            copy.put("content", truncateText(content));
        }
        else
        {
            copy.put("content", "");
        }

        // Keep only render tool_calls and strip their arguments
        JSONArray toolCalls = msg.optJSONArray("tool_calls");
        if(toolCalls != null)
        {
            JSONArray strippedCalls = new JSONArray();
            for(int i = 0; i < toolCalls.length(); i++)
            {
                JSONObject tc = toolCalls.optJSONObject(i);
                if(tc != null)
                {
                    JSONObject function = tc.optJSONObject("function");
                    // Non-render calls in the same message are dropped. This method is called only
                    // when at least one render call exists, so tool_calls is always set.
                    if(function != null && RENDER_TOOLS.contains(function.optString("name", "")))
                    {
                        JSONObject strippedTc = new JSONObject();
                        strippedTc.put("id", tc.optString("id", ""));
                        strippedTc.put("type", tc.optString("type", "function"));
                        JSONObject strippedFn = new JSONObject();
                        strippedFn.put("name", function.optString("name", ""));
                        // Arguments are replaced by the JSON string "{}", not by an object.
                        strippedFn.put("arguments", "{}");
                        strippedTc.put("function", strippedFn);
                        strippedCalls.put(strippedTc);
                    }
                }
            }
            if(strippedCalls.length() > 0)
            {
                copy.put("tool_calls", strippedCalls);
            }
        }
        return copy;
    }
}
