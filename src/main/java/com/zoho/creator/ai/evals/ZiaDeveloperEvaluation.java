/*
 * Runs a batch evaluation of an application-building AI agent from one Excel workbook. It reads a
 * Config sheet, sends the User Description of each row on the selected data sheets to the agent,
 * may resume the paused agent to apply its changes, and writes statuses, timings, responses, token
 * counts and tool failures back into the same rows. processExcelFile sets up styles,
 * configuration, the model and one conversation before any row runs; processSheet then drives each
 * row through processRow, getAISuggestions, handleApplyPhase and applyAISuggestions. Per-sheet
 * ExecutionSummary objects and the per-tool toolStatsMap gather totals, which the Summary and Tool
 * Stats sheets render once all sheets are done. Column positions come from columnIndexMap, rebuilt
 * per sheet from the Skip Apply flag, and the edited workbook is saved as a new timestamped file
 * under a Results folder.
 */
package com.zoho.creator.ai.evals;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.appcreator.admintools.bean.AgentTool;
import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.invoker.Agent;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all per-run state in instance fields: configuration, conversation id, cell styles, the
 * column map, sheet summaries and tool counts. The styles and column map must be set by
 * processExcelFile and processSheet before any row method writes or colors cells.
 */
public class ZiaDeveloperEvaluation
{
  private static final Logger LOGGER = Logger.getLogger(ZiaDeveloperEvaluation.class.getName());

  // ============================================================================
  // CONSTANTS
  // ============================================================================

  private static final String APPBUILDER_AGENT_ID = "app-builder-agent";

  /**
   * These three property names are matched against the trimmed Property cell by an exact,
   * case-sensitive switch, so a cell reading 'app link name' falls through to the unknown-property
   * warning and is ignored.
   */
  private static final String PROP_APP_LINK_NAME = "App Link Name";

  private static final String PROP_EXECUTION_NEEDED = "Execution Needed";

  private static final String PROP_SKIP_APPLY = "Skip Apply";

  /**
   * Compared case-insensitively with the trimmed Type cell, so 'read' or 'READ' marks the row
   * read-only and it never reaches the resume step; any other text, or no Type cell, counts as a
   * write query.
   */
  private static final String TYPE_READ = "Read";

  /**
   * Excel cell character limit.
   */
  private static final int EXCEL_CELL_LIMIT = 32767;

  /**
   * Prefix that is joined directly to file and folder names, so it must end with a path separator.
   * For example '/evals/' gives '/evals/Evaluation.xlsx' as the input and '/evals/Results' as the
   * output folder.
   */
  private String dirPath;

  /**
   * Set once per workbook in processExcelFile, so all rows of all sheets share one conversation.
   * getAISuggestions passes it to each agent build and copies it into the row's execution context
   * for the later resume.
   */
  private long conversationId;

  /**
   * Green fill that applyRowColoring puts on whole rows. This field and the CellStyle fields after
   * it are created by initializeCellStyles for one workbook and only belong to that workbook.
   */
  private CellStyle successStyle;

  private CellStyle failureStyle;

  private CellStyle totalRowStyle;

  private CellStyle summaryHeaderStyle;

  private CellStyle summaryAlternateRowStyle;

  private CellStyle summarySuccessCellStyle;

  private CellStyle summaryWarningCellStyle;

  private CellStyle summaryFailureCellStyle;

  private CellStyle summaryTotalRowStyle;

  private CellStyle wrappedTextStyle;

  /**
   * One bold, bordered, filled style per ColumnGroup, built once per workbook and shared by every
   * header cell of that group. applyGroupColorToCell leaves a cell unchanged when its group has no
   * entry.
   */
  private java.util.Map<ColumnGroup, CellStyle> groupColorStyles = new java.util.HashMap<>();

  // ============================================================================
  // EXECUTION SUMMARY CLASS
  // ============================================================================

  private static class ExecutionSummary
  {
    public String sheetName;

    /**
     * Counts every row processSheet handled, including empty-description, read-only and Skip Apply
     * rows, so successRows plus failureRows can be below it. For example, 10 rows with 3 read-only
     * give 10 as the Success % denominator.
     */
    public int totalRows;

    public int successRows;

    public int failureRows;

    /**
     * These two counters split failureRows by RowProcessResult.failurePhase. A failure carrying
     * any other phase text would add to failureRows only.
     */
    public int getSuggestionsFailureRows;

    public int applySuggestionsFailureRows;

    /**
     * Sum of per-row seconds taken from System.currentTimeMillis differences, so each addend has
     * millisecond resolution. Skipped rows add 0.0.
     */
    public double totalSuggestTime;

    public double totalApplyTime;

    public int totalInputTokens;

    public int totalOutputTokens;

    public int totalIterations;

    public int totalToolExecutions;

    public ExecutionSummary(String sheetName)
    {
      this.sheetName = sheetName;
      this.totalRows = 0;
      this.successRows = 0;
      this.failureRows = 0;
      this.getSuggestionsFailureRows = 0;
      this.applySuggestionsFailureRows = 0;
      this.totalSuggestTime = 0.0;
      this.totalApplyTime = 0.0;
      this.totalInputTokens = 0;
      this.totalOutputTokens = 0;
      this.totalIterations = 0;
      this.totalToolExecutions = 0;
    }
  }

  /**
   * Holds one entry per sheet that finished processing, in SheetName declaration order. A selected
   * sheet that is missing, has no header row or throws adds no entry. Nothing clears the list, so
   * entries stay for the life of the instance.
   */
  private List<ExecutionSummary> executionSummaries = new ArrayList<>();

  /**
   * Set at the start of processExcelFile and shown as Execution Started in the Summary sheet; the
   * configuration section prints 'Unknown' while it is null.
   */
  private LocalDateTime executionStartTime;

  // ============================================================================
  // TOOL STATISTICS CLASS
  // ============================================================================

  private static class ToolStatistics
  {
    public String toolName;

    public int totalCalls;

    public int successCalls;

    public int failureCalls;

    public ToolStatistics(String toolName)
    {
      this.toolName = toolName;
      this.totalCalls = 0;
      this.successCalls = 0;
      this.failureCalls = 0;
    }

    /**
     * Returns 0.0 when no calls were recorded instead of dividing by zero. For example, 3
     * successes in 4 calls give 75.0.
     */
    public double getSuccessPercentage()
    {
      return totalCalls > 0 ? (successCalls * 100.0) / totalCalls : 0.0;
    }

    public double getFailurePercentage()
    {
      return totalCalls > 0 ? (failureCalls * 100.0) / totalCalls : 0.0;
    }
  }

  /**
   * Keyed by tool name and updated by extractFailedToolDetails for every tool response of every
   * row and sheet. createToolStatsSheet reads it once at the end and creates no sheet while it is
   * empty.
   */
  private java.util.Map<String, ToolStatistics> toolStatsMap = new java.util.HashMap<>();

  // ============================================================================
  // CONFIGURATION CLASS
  // ============================================================================

  public static class TestConfig
  {

    /**
     * Required: validateConfiguration throws when it is null or blank. It also selects the
     * application for the conversation, the agent build and the response processing.
     */
    public String appLinkName;

    public String model;

    public String scopeName;

    /**
     * Raw comma-separated text kept for display only; selection uses sheetsToExecute. The
     * constructor fills it with the data sheet labels joined in HashSet iteration order, so that
     * order is not fixed.
     */
    public String executionNeeded;

    // Parsed sheets to execute
    public Set<String> sheetsToExecute = SheetName.dataSheetLabels();

    /**
     * When true, the four apply columns leave the layout, no row is resumed, every row returns
     * skipped, and applyRowColoring reads a missing Apply Status as SKIPPED.
     */
    public boolean skipApply;

    /**
     * With no Config rows for these properties, every data sheet is selected and the apply step
     * stays enabled.
     */
    public TestConfig()
    {
      executionNeeded = String.join(",", sheetsToExecute);
      this.skipApply = false;
    }

    /**
     * Replaces the selection instead of adding to it. 'Form, Report,,' yields {Form, Report}
     * because each part is trimmed and empty parts are dropped, while a null or blank value yields
     * an empty set, so no data sheet runs. Names are kept as typed, so 'form' does not match the
     * 'Form' label.
     */
    public void setExecutionNeeded(String executionNeeded)
    {
      this.executionNeeded = executionNeeded;
      // Parse comma-separated values
      this.sheetsToExecute = new HashSet<>();
      if (executionNeeded != null && !executionNeeded.trim().isEmpty()) {
        String[] sheets = executionNeeded.split(",");
        for (String sheet : sheets) {
          String trimmedSheet = sheet.trim();
          if (!trimmedSheet.isEmpty()) {
            this.sheetsToExecute.add(trimmedSheet);
          }
        }
      }
    }

    /**
     * Exact, case-sensitive membership test against the SheetName labels that processExcelFile
     * iterates over.
     */
    public boolean shouldExecuteSheet(String sheetName)
    {
      return sheetsToExecute.contains(sheetName);
    }
  }

  // ============================================================================
  // RESULT CLASSES
  // ============================================================================

  private static class RowProcessResult
  {
    public boolean success;

    /**
     * True for empty-description rows, read-only rows and every Skip Apply row. processSheet then
     * adds the row to totals and times but to neither successRows nor failureRows, even when
     * success is true.
     */
    public boolean skipped;

    public double suggestTime;

    public double applyTime;

    /**
     * Holds 'get_suggestions', 'apply_suggestions' or null on success; processSheet compares these
     * exact strings to choose the failure counter.
     */
    public String failurePhase;

    public int inputTokens;

    public int outputTokens;

    public int iterations;

    public int toolExecutions;

    public RowProcessResult(boolean success, boolean skipped, double suggestTime, double applyTime,
        String failurePhase, int inputTokens, int outputTokens, int iterations, int toolExecutions)
    {
      this.success = success;
      this.skipped = skipped;
      this.suggestTime = suggestTime;
      this.applyTime = applyTime;
      this.failurePhase = failurePhase;
      this.inputTokens = inputTokens;
      this.outputTokens = outputTokens;
      this.iterations = iterations;
      this.toolExecutions = toolExecutions;
    }
  }

  /**
   * Everything the row writer and the apply step need from one agent call. status always holds a
   * value, because getAISuggestions turns a null status into ERROR.
   */
  private static class AISuggestionResult
  {
    public JSONObject response;

    /**
     * JSON text with conversationId and executionId, parsed back by applyAISuggestions; it is null
     * when the agent call itself threw.
     */
    public String executionContextJSON;

    public int totalIterations;

    public int totalToolExecutions;

    public int outputTokens;

    public int inputTokens;

    public java.util.List<String> failedTools;

    public AgentResponse.Status status;

    /**
     * Only set for ERROR results: it holds the exception trace when the call threw, or 'Agent
     * response: ' plus the processed response when the agent reported ERROR.
     */
    public String stackTrace;

    public AISuggestionResult(JSONObject response, String executionContextJSON, int totalIterations,
        int totalToolExecutions, int outputTokens, int inputTokens, java.util.List<String> failedTools,
        AgentResponse.Status status, String stackTrace)
    {
      this.response = response;
      this.executionContextJSON = executionContextJSON;
      this.totalIterations = totalIterations;
      this.totalToolExecutions = totalToolExecutions;
      this.outputTokens = outputTokens;
      this.inputTokens = inputTokens;
      // A null list is replaced by an empty one, so processRow can call isEmpty and join without a
      // null check.
      this.failedTools = failedTools != null ? failedTools : new java.util.ArrayList<>();
      this.status = status;
      this.stackTrace = stackTrace;
    }
  }

  /**
   * Outcome of resuming the agent: description fills the Apply Description cell and fullResponse,
   * the pretty-printed JSON, fills Apply Response.
   */
  private static class ApplyResult
  {
    public boolean success;

    public String description;

    public String fullResponse;

    public ApplyResult(boolean success, String description, String fullResponse)
    {
      this.success = success;
      this.description = description;
      this.fullResponse = fullResponse;
    }
  }

  /**
   * Starts with defaults and is changed by runEvaluation, readConfigurationFromSheet and
   * processExcelFile. Its skipApply flag drives the column layout, the row coloring and the branch
   * taken in handleApplyPhase.
   */
  private TestConfig config = new TestConfig();

  // ============================================================================
  // COLUMN SCHEMA WITH GROUPING
  // ============================================================================

  /**
   * Column group categories for visual organization
   * Column colors for grouping
   */

  public enum ColumnGroup
  {
    /**
     * Each group's color fills the column header cells through groupColorStyles. The row-0
     * category banners choose their own colors in addGroupHeaders, so these values do not affect
     * the banners.
     */
    USER_QUERY(IndexedColors.LIGHT_BLUE), SUGGESTIONS(IndexedColors.PALE_BLUE), APPLY(IndexedColors.LIGHT_ORANGE),
    METADATA(IndexedColors.LIGHT_YELLOW);

    private final IndexedColors color;

    ColumnGroup(IndexedColors color)
    {
      this.color = color;
    }

    public IndexedColors getColor()
    {
      return color;
    }
  }

  /**
   * Fixed input layout: index is the zero-based column the sheet must have. validateInputHeaders
   * rejects the sheet unless each header matches case-insensitively after trimming.
   */
  public enum InputColumn
  {
    NO(0, "No", ColumnGroup.USER_QUERY), USER_DESCRIPTION(1, "User Description", ColumnGroup.USER_QUERY),
    TYPE(2, "Type", ColumnGroup.USER_QUERY);

    private final int index;

    private final String header;

    private final ColumnGroup group;

    InputColumn(int index, String header, ColumnGroup group)
    {
      this.index = index;
      this.header = header;
      this.group = group;
    }

    public int getIndex()
    {
      return index;
    }

    public String getHeader()
    {
      return header;
    }

    public ColumnGroup getGroup()
    {
      return group;
    }
  }

  /**
   * Declaration order is the output column order. buildColumnIndexMap gives consecutive indexes
   * from 3 in this order, leaving out the apply columns under Skip Apply, and addGroupHeaders
   * assumes the same order when it spans the category banners.
   */
  public enum OutputColumn
  {
    SUGGEST_STATUS("Suggest Status", ColumnGroup.SUGGESTIONS),  
    APPLY_STATUS("Apply Status", ColumnGroup.APPLY),           
    SUGGEST_TIME_TAKEN("Suggest Time (s)", ColumnGroup.SUGGESTIONS),
    APPLY_TIME_TAKEN("Apply Time (s)", ColumnGroup.APPLY),           
    SUGGEST_RESPONSE("Suggest Response", ColumnGroup.SUGGESTIONS),
    SUGGEST_EXCEPTION_STACKTRACE("Suggest Stacktrace", ColumnGroup.SUGGESTIONS),
    APPLY_RESPONSE("Apply Response", ColumnGroup.APPLY),           
    APPLY_DESCRIPTION("Apply Description", ColumnGroup.APPLY), 
    TOTAL_ITERATIONS("AI API Calls", ColumnGroup.METADATA),
    TOTAL_TOOL_EXECUTIONS("Tools Executed", ColumnGroup.METADATA),
    FAILED_TOOLS("Failed Tools", ColumnGroup.METADATA),
    OUTPUT_TOKENS("Output Tokens", ColumnGroup.METADATA),
    INPUT_TOKENS("Input Tokens", ColumnGroup.METADATA);

    private final String header;

    private final ColumnGroup group;

    OutputColumn(String header, ColumnGroup group)
    {
      this.header = header;
      this.group = group;
    }

    public String getHeader()
    {
      return header;
    }

    public ColumnGroup getGroup()
    {
      return group;
    }
  }

  /**
   * Available sheet names in the evaluation Excel file
   * Each enum value represents a sheet that can be configured in "Execution Needed"
   * 
   * For new data sheet labels, add them here
   */
  public enum SheetName
  {
    // Data sheets (can be configured in "Execution Needed")
    FORM("Form", true), FIELD("Field", true), REPORT("Report", true), PAGE("Page", true), SETTINGS("Settings", true),
    /**
     * The second argument decides membership in dataSheets and dataSheetLabels. Sheets run in this
     * declaration order, so Form runs before Field whatever order Execution Needed lists them in.
     */
    BLUEPRINT("Blueprint", true), THEMES("Themes", true), COMBINED("Combined", true),

    // System sheets (cannot be included in "Execution Needed")
    CONFIG("Config", false), SUMMARY("Summary", false), TOOL_STATS("Tool Stats", false);

    private final String label;

    private final boolean isDataSheet;

    SheetName(String label, boolean isDataSheet)
    {
      this.label = label;
      this.isDataSheet = isDataSheet;
    }

    public String getLabel()
    {
      return label;
    }

    public boolean isDataSheet()
    {
      return isDataSheet;
    }

    /**
     * Returns all data sheet enums (for processing)
     */
    public static SheetName[] dataSheets()
    {
      // Filters values() in declaration order, which fixes the processing order of the sheets and
      // so the row order of every Summary table.
      return Arrays.stream(values()).filter(SheetName::isDataSheet).toArray(SheetName[]::new);
    }

    /**
     * Returns all data sheet labels as a Set (for validation)
     */
    public static Set<String> dataSheetLabels()
    {
      // Builds a new mutable set on each call. TestConfig keeps the set returned at construction
      // as its default selection, and validateConfiguration checks names against a fresh one.
      Set<String> labels = new HashSet<>();
      for (SheetName s : values()) {
        if (s.isDataSheet) {
          labels.add(s.label);
        }
      }
      return labels;
    }
  }

  // ============================================================================
  // EXCEL PROCESSING METHODS
  // ============================================================================

  public void runEvaluation(String scopeId, String dirPath)
  {
    // Every failure, including a header mismatch or a missing App Link Name, is logged here
    // instead of thrown, so callers get no signal except the log and the missing result file.
    try {
      this.dirPath = dirPath;
      // File paths
      List<String> filePaths = new ArrayList<>();
      // Only one workbook is evaluated, at dirPath plus 'Evaluation.xlsx'; the list lets each file
      // fail on its own inside the loop below.
      filePaths.add(dirPath + "Evaluation.xlsx");
      // The identifier passed in is stored as scopeName and turned into a numeric scope id by
      // AuthUtil.getScopeId when applyAISuggestions resumes an execution.
      config.scopeName = scopeId;
      for (String excelFilePath : filePaths) {
        try {
          processExcelFile(excelFilePath);
        }
        catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Error processing Excel file: " + excelFilePath, e);
        }
      }
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE,
          String.format("Exception while performing ZiaDeveloperEvaluation : %s", scopeId), e);
    }
  }

  /**
   * Process an Excel file containing test sheets
   */
  private void processExcelFile(String filePath) throws Exception
  {
    // Recorded before the enablement check, so the Summary start time covers the whole run.
    executionStartTime = LocalDateTime.now();
    // Validate AI is enabled
    if (!AIServiceUtil.isAIAssistedDevelopmentEnabled()) {
      // Thrown before any file is opened, so no result file is written when the feature is off.
      throw new RuntimeException("AI Assisted Development is not enabled for this account.");
    }
    FileInputStream fileInputStream = null;
    FileOutputStream fileOutputStream = null;
    Workbook workbook = null;
    try {
      // Open existing workbook
      fileInputStream = new FileInputStream(filePath);
      // The whole workbook is loaded into memory and edited in place; output goes to a new file at
      // the end, leaving the input file as it was.
      workbook = new XSSFWorkbook(fileInputStream);
      // Must run before any sheet is processed, because header coloring and row coloring read
      // these style fields; building them from this workbook ties them to it.
      initializeCellStyles(workbook);
      // Read configuration
      readConfigurationFromSheet(workbook);
      // The active model is only recorded for the Summary sheet's configuration section; it is not
      // passed to the agent build here.
      config.model = AIAssistantUtil.getActiveModel();
      // Resolved after the Config sheet is read, since it needs App Link Name.
      long appId = MetaManagerBeanImpl.getInstance().getApplicationId(config.appLinkName);
      // Initialize conversation for the app
      long agentId = new SystemAIAgentDao().fetchAgentId(APPBUILDER_AGENT_ID);
      // One conversation named 'Evaluation-' plus a yyyyMMdd-HHmmss timestamp is created for the
      // whole workbook, under the agent id looked up for APPBUILDER_AGENT_ID.
      conversationId = ConversationDao.createConversation(agentId, appId,
          "Evaluation-"
              + java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")));
      LOGGER.info("Created evaluation conversation: " + conversationId);
      // Process only specified sheets
      for (SheetName dataSheet : SheetName.dataSheets()) {
        // A label in sheetsToExecute that matches no SheetName is never looked up in this loop;
        // validateConfiguration only logs a warning for it.
        String sheetName = dataSheet.getLabel();
        if (config.shouldExecuteSheet(sheetName)) {
          Sheet sheet = workbook.getSheet(sheetName);
          if (sheet != null) {
            // Process the sheet
            processSheet(sheet, sheetName);
          }
          else {
            LOGGER.warning("Sheet not found: " + sheetName + " (was in execution list)");
          }
        }
      }
      // Built after every data sheet so they see the final executionSummaries and toolStatsMap; a
      // Summary sheet left by an earlier run is removed and replaced.
      createSummarySheet(workbook);
      // Create Tool Stats sheet
      createToolStatsSheet(workbook);
      // Create result file path and save
      String resultFilePath = createResultFilePath(filePath);
      LOGGER.info("Saving results to: " + resultFilePath);
      // The output file is only opened after all sheets finished. An exception from a sheet, such
      // as a header mismatch, skips the save and leaves only log entries.
      fileOutputStream = new FileOutputStream(resultFilePath);
      workbook.write(fileOutputStream);
    }
    finally {
      // Closes the workbook and both streams one by one, logging close errors instead of throwing,
      // so one failed close does not stop the others or hide an earlier exception.
      if (workbook != null) {
        try {
          workbook.close();
        }
        catch (IOException e) {
          LOGGER.log(Level.WARNING, "Error closing workbook", e);
        }
      }
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        }
        catch (IOException e) {
          LOGGER.log(Level.WARNING, "Error closing input stream", e);
        }
      }
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        }
        catch (IOException e) {
          LOGGER.log(Level.WARNING, "Error closing output stream", e);
        }
      }
    }
  }

  /**
   * Takes the text after the last '/' as the file name and splits it at its last '.', so
   * '/evals/Evaluation.xlsx' becomes 'Evaluation' and '.xlsx', and the result name is
   * 'Evaluation_Result_' plus a yyyy-MM-dd_HH-mm-ss timestamp plus '.xlsx'.
   */
  private String createResultFilePath(String originalFilePath)
  {
    String originalFileName = originalFilePath.substring(originalFilePath.lastIndexOf("/") + 1);
    String fileNameWithoutExtension = originalFileName.substring(0, originalFileName.lastIndexOf("."));
    String fileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
    // Format timestamp as date and time
    java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter
        .ofPattern("yyyy-MM-dd_HH-mm-ss");
    String timestamp = java.time.LocalDateTime.now().format(formatter);
    String resultFileName = fileNameWithoutExtension + "_Result_" + timestamp + fileExtension;
    // The Results folder sits under dirPath, and the seconds-level timestamp keeps repeated runs
    // from writing the same file name.
    String resultsFolderPath = dirPath + "Results";
    // Create Results directory if it doesn't exist
    java.io.File resultsDir = new java.io.File(resultsFolderPath);
    if (!resultsDir.exists()) {
      boolean created = resultsDir.mkdirs();
      if (created) {
        LOGGER.info("Created Results directory: " + resultsFolderPath);
      }
      else {
        LOGGER.warning("Failed to create Results directory: " + resultsFolderPath);
      }
    }
    // The path is returned even if mkdirs failed; the failure then surfaces when the
    // FileOutputStream is opened.
    return resultsFolderPath + "/" + resultFileName;
  }

  // ============================================================================
  // CELL FORMATTING
  // ============================================================================

  private void initializeCellStyles(Workbook workbook)
  {
    // Success style (green)
    successStyle = workbook.createCellStyle();
    // POI only shows the foreground color when a fill pattern is set, which is why each filled
    // style here also sets SOLID_FOREGROUND.
    successStyle.setFillForegroundColor(IndexedColors.LIGHT_GREEN.getIndex());
    successStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Failure style (red)
    failureStyle = workbook.createCellStyle();
    failureStyle.setFillForegroundColor(IndexedColors.RED.getIndex());
    failureStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Total row style (yellow with bold)
    totalRowStyle = workbook.createCellStyle();
    totalRowStyle.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
    totalRowStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Fonts are separate workbook objects, so each styled variant gets its own font; the total row
    // font is bold only, while the header font is bold and white.
    Font boldFont = workbook.createFont();
    boldFont.setBold(true);
    totalRowStyle.setFont(boldFont);
    // Summary sheet header style (bold, dark blue background)
    Font headerFont = workbook.createFont();
    headerFont.setBold(true);
    headerFont.setColor(IndexedColors.WHITE.getIndex());
    summaryHeaderStyle = workbook.createCellStyle();
    summaryHeaderStyle.setFillForegroundColor(IndexedColors.DARK_BLUE.getIndex());
    summaryHeaderStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    summaryHeaderStyle.setFont(headerFont);
    // Set borders for header
    summaryHeaderStyle.setBorderBottom(BorderStyle.THIN);
    summaryHeaderStyle.setBorderTop(BorderStyle.THIN);
    summaryHeaderStyle.setBorderLeft(BorderStyle.THIN);
    summaryHeaderStyle.setBorderRight(BorderStyle.THIN);
    // Alternate row style (light gray)
    summaryAlternateRowStyle = workbook.createCellStyle();
    summaryAlternateRowStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    summaryAlternateRowStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Success cell style (light green)
    summarySuccessCellStyle = workbook.createCellStyle();
    summarySuccessCellStyle.setFillForegroundColor(IndexedColors.LIGHT_GREEN.getIndex());
    summarySuccessCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Warning cell style (light orange)
    summaryWarningCellStyle = workbook.createCellStyle();
    summaryWarningCellStyle.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.getIndex());
    summaryWarningCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Failure cell style (light red)
    summaryFailureCellStyle = workbook.createCellStyle();
    summaryFailureCellStyle.setFillForegroundColor(IndexedColors.ROSE.getIndex());
    summaryFailureCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    // Summary total row style (bold, medium border)
    Font totalFont = workbook.createFont();
    totalFont.setBold(true);
    summaryTotalRowStyle = workbook.createCellStyle();
    summaryTotalRowStyle.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
    summaryTotalRowStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    summaryTotalRowStyle.setFont(totalFont);
    summaryTotalRowStyle.setBorderTop(BorderStyle.MEDIUM);
    summaryTotalRowStyle.setBorderBottom(BorderStyle.MEDIUM);
    // Wrapped text style
    wrappedTextStyle = workbook.createCellStyle();
    wrappedTextStyle.setWrapText(true);
    wrappedTextStyle.setVerticalAlignment(VerticalAlignment.TOP);
    // Group colors
    for (ColumnGroup group : ColumnGroup.values()) {
      // One style and font per group are created once per workbook, and header cells then share
      // them instead of creating styles per cell.
      CellStyle groupStyle = workbook.createCellStyle();
      groupStyle.setFillForegroundColor(group.getColor().getIndex());
      groupStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
      groupStyle.setBorderBottom(BorderStyle.THIN);
      groupStyle.setBorderTop(BorderStyle.THIN);
      groupStyle.setBorderLeft(BorderStyle.THIN);
      groupStyle.setBorderRight(BorderStyle.THIN);
      Font groupFont = workbook.createFont();
      groupFont.setBold(true);
      groupStyle.setFont(groupFont);
      groupColorStyles.put(group, groupStyle);
    }
  }

  // ============================================================================
  // CONFIGURATION METHODS
  // ============================================================================

  private void readConfigurationFromSheet(Workbook workbook)
  {
    // Without a Config sheet the method returns before validateConfiguration, so the defaults stay
    // and App Link Name remains null.
    Sheet configSheet = workbook.getSheet(SheetName.CONFIG.getLabel());
    if (configSheet == null) {
      LOGGER.warning("Config sheet not found. Using default configuration: " + config);
      return;
    }
    LOGGER.info("Reading configuration from Config sheet");
    Iterator<Row> rowIterator = configSheet.iterator();
    // The first physical row is treated as the header wherever it sits; POI's row iterator passes
    // over rows that were never created.
    boolean isHeaderRow = true;
    while (rowIterator.hasNext()) {
      Row row = rowIterator.next();
      // Validate headers on first row
      if (isHeaderRow) {
        isHeaderRow = false;
        validateConfigHeaders(row);
        continue;
      }
      // Skip empty rows
      if (isRowEmpty(row)) {
        continue;
      }
      // Column 0 holds the property and column 1 the value; numeric value cells come back as
      // whole-number text through getCellStringValue.
      String property = getCellStringValue(row, 0);
      String value = getCellStringValue(row, 1);
      if (property == null || property.trim().isEmpty()) {
        continue;
      }
      property = property.trim();
      // A missing value cell becomes the empty string, which selects no sheets for Execution
      // Needed and means false for Skip Apply.
      value = value != null ? value.trim() : "";
      switch (property) {
        case PROP_APP_LINK_NAME:
          config.appLinkName = value;
          break;
        case PROP_EXECUTION_NEEDED:
          config.setExecutionNeeded(value);
          break;
        case PROP_SKIP_APPLY:
          // Only the text 'true' in any case enables it, including a boolean TRUE cell, which
          // reads as 'true'; 'yes' or a numeric 1 leave it false.
          config.skipApply = "true".equalsIgnoreCase(value);
          LOGGER.info("Skip Apply set to: " + config.skipApply);
          break;
        default:
          LOGGER.warning("Unknown configuration property: " + property);
      }
    }
    // Validate configuration
    validateConfiguration();
  }

  /**
   * A header mismatch only logs a warning, and reading continues with values from the fixed
   * columns 0 and 1.
   */
  private void validateConfigHeaders(Row headerRow)
  {
    String[] expectedHeaders = { "Property", "Value" };
    for (int i = 0; i < expectedHeaders.length; i++) {
      String actualHeader = getCellStringValue(headerRow, i);
      actualHeader = actualHeader != null ? actualHeader.trim() : "";
      if (!expectedHeaders[i].equalsIgnoreCase(actualHeader)) {
        LOGGER.warning("Config header mismatch at column " + i + ". Expected: '" + expectedHeaders[i] + "', Found: '"
            + actualHeader + "'");
      }
    }
  }

  /**
   * Only a missing App Link Name is fatal; an empty or misspelled sheet selection is logged and
   * the run goes on.
   */
  private void validateConfiguration()
  {
    if (config.appLinkName == null || config.appLinkName.trim().isEmpty()) {
      throw new RuntimeException("App Link Name is required in configuration");
    }
    // Validate "Execution Needed" sheets exist
    if (config.sheetsToExecute.isEmpty()) {
      LOGGER.warning("No sheets specified in Execution Needed. No data sheets will be processed.");
    }
    else {
      Set<String> validSheets = SheetName.dataSheetLabels();
      for (String sheet : config.sheetsToExecute) {
        if (!validSheets.contains(sheet)) {
          LOGGER.warning(
              "Invalid sheet name in Execution Needed: '" + sheet + "'. Valid sheets are: " + validSheets);
        }
      }
    }
  }

  // ============================================================================
  // EXCEL PROCESSING METHODS
  // ============================================================================

  private void processSheet(Sheet sheet, String sheetName)
  {
    // getLastRowNum is the zero-based index of the last row, so the logged figure is one below the
    // number of row slots.
    LOGGER.info("Starting to process sheet: " + sheetName + " with " + sheet.getLastRowNum() + " rows");
    // Build column index map based on active columns
    buildColumnIndexMap();
    // Initialize summary for this sheet
    ExecutionSummary summary = new ExecutionSummary(sheetName);
    // Freeze panes for data sheets (not for Config)
    freezePanesForDataSheet(sheet, sheetName);
    // Find the header row (first non-empty row)
    Row headerRow = null;
    // The header row is the first row holding any non-blank text. validateInputHeaders then moves
    // it to row 1 if it was at row 0, which the fixed row indexes below depend on.
    for (int i = 0; i <= sheet.getLastRowNum(); i++) {
      Row row = sheet.getRow(i);
      if (row != null && !isRowEmpty(row)) {
        headerRow = row;
        break;
      }
    }
    if (headerRow == null) {
      LOGGER.warning("No header row found in sheet: " + sheetName);
      return;
    }
    // Validate and add headers
    validateInputHeaders(headerRow, sheetName);
    // Row 1 is read directly because validateInputHeaders has made it the column header row,
    // either by shifting a row-0 header down or by keeping a header already at row 1.
    addOutputHeaders(sheet.getRow(1), sheetName);
    // Process data rows - starting from row 3
    int processedRows = 0;
    int firstDataRow = -1;
    int lastDataRow = -1;
    // Data starts at index 2, below the category row 0 and the header row 1; a row slot that does
    // not exist is passed over without stopping.
    for (int rowNum = 2; rowNum <= sheet.getLastRowNum(); rowNum++) {
      Row row = sheet.getRow(rowNum);
      if (row != null) {
        // Check if we should stop processing (No column is empty)
        String noValue = getCellStringValue(row, InputColumn.NO.getIndex());
        // The first row whose No cell is missing or blank ends the sheet, so rows after it are
        // never evaluated even if they hold descriptions.
        if (noValue == null || noValue.trim().isEmpty()) {
          LOGGER.info("Encountered empty No column at row " + (rowNum + 1) + " in sheet " + sheetName
              + ". Stopping processing for this sheet.");
          break;
        }
        // Track first and last data rows
        if (firstDataRow == -1) {
          // firstDataRow and lastDataRow bound the SUM formulas in addTotalRow, which writes its
          // row at lastDataRow + 1.
          firstDataRow = row.getRowNum();
        }
        lastDataRow = row.getRowNum();
        try {
          // processRow catches exceptions from the agent and apply steps itself, so the catch
          // below only sees failures outside that try, such as in the empty-description path.
          RowProcessResult result = processRow(row, sheetName);
          processedRows++;
          // Update summary
          summary.totalRows++;
          summary.totalSuggestTime += result.suggestTime;
          summary.totalApplyTime += result.applyTime;
          summary.totalInputTokens += result.inputTokens;
          summary.totalOutputTokens += result.outputTokens;
          summary.totalIterations += result.iterations;
          summary.totalToolExecutions += result.toolExecutions;
          // Update success/failure counts
          if (!result.skipped) {
            // A read-only row with status SUCCESS returns success true but skipped true, so it
            // adds to totalRows, times and tokens yet to neither counter.
            if (result.success) {
              summary.successRows++;
            }
            else {
              summary.failureRows++;
              // Track specific failure phase
              if ("get_suggestions".equals(result.failurePhase)) {
                summary.getSuggestionsFailureRows++;
              }
              else if ("apply_suggestions".equals(result.failurePhase)) {
                summary.applySuggestionsFailureRows++;
              }
            }
          }
        }
        catch (Exception e) {
          // The row counts as a suggestion failure; Apply Status is set to SKIPPED and
          // applyRowColoring colors it red because Suggest Status is ERROR.
          LOGGER.log(Level.SEVERE, "Error processing row " + row.getRowNum() + " in sheet " + sheetName, e);
          // Mark row as failed
          updateCellValue(row, OutputColumn.SUGGEST_STATUS, AgentResponse.Status.ERROR.name());
          updateCellValue(row, OutputColumn.SUGGEST_RESPONSE, "ERROR: " + e.getMessage());
          updateCellValue(row, OutputColumn.APPLY_STATUS, "SKIPPED");
          // Apply red color
          applyRowColoring(row);
          // Update summary
          summary.totalRows++;
          summary.failureRows++;
          summary.getSuggestionsFailureRows++;
        }
      }
    }
    // Add total row only if we have data rows
    if (firstDataRow != -1 && lastDataRow != -1) {
      // Only written when at least one data row was seen, so a sheet whose first data row has an
      // empty No gets no Total row.
      addTotalRow(sheet, firstDataRow, lastDataRow);
    }
    // Adjust column widths for better readability
    adjustColumnWidths(sheet, sheetName);
    // Added only after the sheet completes, so a sheet that throws part way leaves no summary
    // entry.
    executionSummaries.add(summary);
    LOGGER.info("Completed processing sheet: " + sheetName + ". Processed: " + processedRows + ", Successful: "
        + summary.successRows);
  }

  /**
   * Freeze panes for data sheets (not for Config sheet)
   * Freezes first 2 columns (A, B) and first 2 rows (0, 1)
   */
  private void freezePanesForDataSheet(Sheet sheet, String sheetName)
  {
    // Don't freeze panes for Config sheet
    if (!SheetName.CONFIG.getLabel().equals(sheetName)) {
      // colSplit=2 means columns A and B are frozen
      // rowSplit=2 means rows 0 and 1 are frozen
      // leftmostColumn=2 and topRow=2 set the first visible column/row of the scrollable pane
      sheet.createFreezePane(2, 2, 2, 2);
      LOGGER.info("Applied freeze panes to sheet: " + sheetName + " (frozen columns A-B and rows 0-1)");
    }
  }

  /**
   * Throws on the first header mismatch, which ends processing of the whole workbook. Otherwise it
   * sets the layout so row 0 holds the category banners and row 1 the column headers.
   */
  private void validateInputHeaders(Row headerRow, String sheetName)
  {
    LOGGER.info("Validating input headers for sheet: " + sheetName);
    Sheet sheet = headerRow.getSheet();
    int headerRowNum = headerRow.getRowNum();
    // First validate all input headers
    for (InputColumn column : InputColumn.values()) {
      headerRow.getCell(column.getIndex());
      String actualHeader = getCellStringValue(headerRow, column.getIndex());
      actualHeader = actualHeader != null ? actualHeader.trim() : "";
      // Comparison is case-insensitive after trimming, so ' user description ' matches, but an
      // extra or reordered column fails.
      if (!column.getHeader().equalsIgnoreCase(actualHeader)) {
        String errorMsg = "Input header mismatch in sheet " + sheetName + " at column " + column.getIndex()
            + ". Expected: '" + column.getHeader() + "', Found: '" + actualHeader + "'";
        LOGGER.severe(errorMsg);
        throw new RuntimeException(errorMsg);
      }
    }
    // If columns are at row 0, we need to add a group header row and shift data down
    if (headerRowNum == 0) {
      // shiftRows moves every row from 0 to the last down by one, freeing row 0 for the banners. A
      // result file run again has its headers at row 1 already and is not shifted again.
      LOGGER.info("Column headers at row 0, inserting group header row and shifting down");
      // Shift all rows down by 1 starting from row 0
      sheet.shiftRows(0, sheet.getLastRowNum(), 1);
      // Get the headerRow again after shifting
      headerRow = sheet.getRow(1);
    }
    // Get or create the group header row (row 0)
    Row groupHeaderRow = sheet.getRow(0);
    // Row 0 may not exist when the header was first found at row 1 with nothing above it.
    if (groupHeaderRow == null) {
      groupHeaderRow = sheet.createRow(0);
    }
    // Apply colors to input column headers
    for (InputColumn column : InputColumn.values()) {
      Cell cell = headerRow.getCell(column.getIndex());
      if (cell != null) {
        applyGroupColorToCell(cell, column.getGroup());
      }
    }
    // Add group headers to row 0
    addGroupHeaders(groupHeaderRow, sheetName);
    LOGGER.info("Input headers validated successfully for sheet: " + sheetName);
  }

  /**
   * Add output headers to row 1
   */
  private void addOutputHeaders(Row headerRow, String sheetName)
  {
    // Relies on columnIndexMap, so buildColumnIndexMap must already have run for the current Skip
    // Apply setting.
    LOGGER.info("Adding output headers to sheet: " + sheetName);
    Sheet sheet = headerRow.getSheet();
    // Get the group header row (row 0)
    Row groupHeaderRow = sheet.getRow(0);
    if (groupHeaderRow == null) {
      groupHeaderRow = sheet.createRow(0);
    }
    // Add output headers at row 1 using the column index map
    for (OutputColumn column : OutputColumn.values()) {
      // Skip column if it should be skipped based on configuration
      if (shouldSkipColumn(column)) {
        LOGGER.info("Skipping column '" + column.getHeader() + "' based on configuration");
        continue;
      }
      // Get actual column index from the map
      int actualColumnIndex = getActualColumnIndex(column);
      if (actualColumnIndex < 0) {
        continue; // Column was not mapped
      }
      // An existing header with the expected text is only recolored; any other text is
      // overwritten. For example, a result file run again with Skip Apply has its old 'Apply
      // Status' at column 4 replaced by 'Suggest Time (s)'.
      Cell cell = headerRow.getCell(actualColumnIndex);
      // Check if header already exists
      if (cell != null && cell.getCellType() != CellType.BLANK) {
        String existingHeader = getCellStringValue(headerRow, actualColumnIndex);
        existingHeader = existingHeader != null ? existingHeader.trim() : "";
        if (column.getHeader().equalsIgnoreCase(existingHeader)) {
          LOGGER.info(
              "Output header '" + column.getHeader() + "' already exists at column " + actualColumnIndex);
          // Apply color if header exists
          applyGroupColorToCell(cell, column.getGroup());
          continue;
        }
      }
      // Create/update header cell
      if (cell == null) {
        cell = headerRow.createCell(actualColumnIndex);
      }
      cell.setCellValue(column.getHeader());
      applyGroupColorToCell(cell, column.getGroup());
      LOGGER.info("Added output header '" + column.getHeader() + "' at column " + actualColumnIndex);
    }
    LOGGER.info("Output headers added successfully to sheet: " + sheetName);
  }

  /**
   * Build mapping between OutputColumn enum and actual column index based on config
   */
  private void buildColumnIndexMap()
  {
    // Cleared first so the layout from a previous sheet cannot remain.
    columnIndexMap.clear();
    // Output columns start at 3, after No, User Description and Type. With all 13 output columns
    // Suggest Status lands at 3 and Input Tokens at 15; Skip Apply removes four, putting Input
    // Tokens at 11.
    int actualIndex = InputColumn.values().length; // Start after input columns
    for (OutputColumn column : OutputColumn.values()) {
      // Check if column should be skipped (in-memory, don't modify config)
      if (shouldSkipColumn(column)) {
        continue; // Skip this column - don't add to map
      }
      columnIndexMap.put(column, actualIndex);
      actualIndex++;
    }
    // One past the last output index, so 16 with apply columns and 12 without; row coloring, the
    // Total row and width adjustment loop over columns 0 to this value minus one.
    totalActiveColumns = actualIndex; // Store total active columns count
    LOGGER.info("Built column index map with " + columnIndexMap.size() + " active output columns (total "
        + totalActiveColumns + " columns)");
  }

  /**
   * Get the actual column index for an OutputColumn
   */
  private int getActualColumnIndex(OutputColumn column)
  {
    // Returns -1 for columns absent from the map, which every OutputColumn-based cell writer
    // treats as a no-op and every reader as null.
    return columnIndexMap.getOrDefault(column, -1);
  }

  // Map to hold actual column positions based on config
  private java.util.Map<OutputColumn, Integer> columnIndexMap = new java.util.HashMap<>();

  // Total active columns count (calculated once in buildColumnIndexMap)
  private int totalActiveColumns = 0;

  /**
   * Check if a column should be skipped based on configuration
   */
  private boolean shouldSkipColumn(OutputColumn column)
  {
    // Skip all APPLY-related columns if Skip Apply is enabled
    return config.skipApply && (column == OutputColumn.APPLY_STATUS || column == OutputColumn.APPLY_TIME_TAKEN
        || column == OutputColumn.APPLY_RESPONSE || column == OutputColumn.APPLY_DESCRIPTION);
  }

  /**
   * Add category group headers to row 0 with merged cells for better organization
   */
  private void addGroupHeaders(Row groupHeaderRow, String sheetName)
  {
    LOGGER.info("Adding category headers to sheet: " + sheetName);
    Workbook workbook = groupHeaderRow.getSheet().getWorkbook();
    Sheet sheet = groupHeaderRow.getSheet();
    // Calculate category column ranges
    int currentCol = 0;
    // Input Section: Columns 0-2 (No, Query, Type)
    addCategoryHeader(groupHeaderRow, 0, 2, "Input", IndexedColors.LIGHT_BLUE, workbook);
    // Each banner starts where the previous one ended; currentCol only advances for mapped
    // columns, matching the consecutive indexes that buildColumnIndexMap gave out.
    currentCol = 3;
    // Status Section: Suggest Status + Apply Status (if Apply enabled)
    int statusStart = currentCol;
    // statusEnd starts equal to statusStart, so a banner is written even over a single column;
    // under Skip Apply the Status banner covers only column 3 and is not merged.
    int statusEnd = statusStart;
    // With apply enabled the banners come out as Status 3-4, Performance 5-6, Details 7-10 and
    // Metadata 11-15; with Skip Apply as Status 3, Performance 4, Details 5-6 and Metadata 7-11.
    if (getActualColumnIndex(OutputColumn.SUGGEST_STATUS) >= 0) {
      statusEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.APPLY_STATUS) >= 0) {
      statusEnd = currentCol++;
    }
    if (statusEnd >= statusStart) {
      addCategoryHeader(groupHeaderRow, statusStart, statusEnd, "Status", IndexedColors.PALE_BLUE, workbook);
    }
    // Performance Section: Timing columns
    int perfStart = currentCol;
    int perfEnd = perfStart;
    if (getActualColumnIndex(OutputColumn.SUGGEST_TIME_TAKEN) >= 0) {
      perfEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.APPLY_TIME_TAKEN) >= 0) {
      perfEnd = currentCol++;
    }
    if (perfEnd >= perfStart) {
      addCategoryHeader(groupHeaderRow, perfStart, perfEnd, "Performance", IndexedColors.LIGHT_ORANGE, workbook);
    }
    // Details Section: Response columns
    int detailsStart = currentCol;
    int detailsEnd = detailsStart;
    if (getActualColumnIndex(OutputColumn.SUGGEST_RESPONSE) >= 0) {
      detailsEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.SUGGEST_EXCEPTION_STACKTRACE) >= 0) {
      detailsEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.APPLY_RESPONSE) >= 0) {
      detailsEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.APPLY_DESCRIPTION) >= 0) {
      detailsEnd = currentCol++;
    }
    if (detailsEnd >= detailsStart) {
      addCategoryHeader(groupHeaderRow, detailsStart, detailsEnd, "Details", IndexedColors.LIGHT_GREEN, workbook);
    }
    // Metadata Section: Execution metadata columns
    int metadataStart = currentCol;
    int metadataEnd = metadataStart;
    if (getActualColumnIndex(OutputColumn.TOTAL_ITERATIONS) >= 0) {
      metadataEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.TOTAL_TOOL_EXECUTIONS) >= 0) {
      metadataEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.FAILED_TOOLS) >= 0) {
      metadataEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.OUTPUT_TOKENS) >= 0) {
      metadataEnd = currentCol++;
    }
    if (getActualColumnIndex(OutputColumn.INPUT_TOKENS) >= 0) {
      metadataEnd = currentCol++;
    }
    if (metadataEnd >= metadataStart) {
      addCategoryHeader(groupHeaderRow, metadataStart, metadataEnd, "Metadata", IndexedColors.LIGHT_YELLOW,
          workbook);
    }
    // Set category header row height
    groupHeaderRow.setHeightInPoints(25);
    LOGGER.info("Category headers added successfully to sheet: " + sheetName);
  }

  /**
   * Add a single category header cell
   */
  private void addCategoryHeader(Row groupHeaderRow, int startCol, int endCol, String categoryName,
      IndexedColors color, Workbook workbook)
  {
    // Writes one banner cell at startCol on row 0 and, when it spans more than one column, merges
    // row 0 through endCol.
    Sheet sheet = groupHeaderRow.getSheet();
    // Merge cells if spanning multiple columns
    if (startCol < endCol) {
      // Only spans of two or more columns are merged, since POI rejects a merged region holding a
      // single cell.
      org.apache.poi.ss.util.CellRangeAddress mergedRegion = new org.apache.poi.ss.util.CellRangeAddress(0, // first
                                                                                                          // row
                                                                                                          // (0-indexed)
          0, // last row (0-indexed)
          startCol, // first column
          endCol // last column
      );
      sheet.addMergedRegion(mergedRegion);
    }
    // Create cell and set category name
    Cell categoryCell = groupHeaderRow.getCell(startCol);
    if (categoryCell == null) {
      categoryCell = groupHeaderRow.createCell(startCol);
    }
    categoryCell.setCellValue(categoryName);
    // Style the cell with bold font and background color
    CellStyle categoryStyle = workbook.createCellStyle();
    // A fresh style and font are created for every banner, so each processed sheet adds five
    // styles to the workbook.
    categoryStyle.setFillForegroundColor(color.getIndex());
    categoryStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    categoryStyle.setAlignment(HorizontalAlignment.CENTER);
    categoryStyle.setVerticalAlignment(VerticalAlignment.CENTER);
    // Add borders
    categoryStyle.setBorderBottom(BorderStyle.MEDIUM);
    categoryStyle.setBorderTop(BorderStyle.MEDIUM);
    categoryStyle.setBorderLeft(BorderStyle.MEDIUM);
    categoryStyle.setBorderRight(BorderStyle.MEDIUM);
    // Create bold font
    Font categoryFont = workbook.createFont();
    categoryFont.setBold(true);
    categoryFont.setFontHeightInPoints((short) 12);
    categoryStyle.setFont(categoryFont);
    categoryCell.setCellStyle(categoryStyle);
    LOGGER.info("Added category header '" + categoryName + "' for columns " + startCol + "-" + endCol);
  }

  /**
   * Shares the one workbook style of the group across all header cells instead of creating a style
   * per cell.
   */
  private void applyGroupColorToCell(Cell cell, ColumnGroup group)
  {
    CellStyle cellStyle = groupColorStyles.get(group);
    if (cellStyle != null) {
      cell.setCellStyle(cellStyle);
    }
  }

  // ============================================================================
  // ROW PROCESSING METHODS
  // ============================================================================

  private RowProcessResult processRow(Row row, String sheetName)
  {
    // Logged row numbers are one-based, hence getRowNum() + 1.
    LOGGER.info("Processing row " + (row.getRowNum() + 1) + " in sheet " + sheetName);
    // Get user description from the "User Description" column (index 1)
    String userDescription = getCellStringValue(row, InputColumn.USER_DESCRIPTION.getIndex());
    // An empty description skips the agent entirely. Suggest Status SKIPPED and Apply Status
    // 'SKIPPED: Empty description' both pass isSuccessOrSkippedStatus, so applyRowColoring colors
    // this row green.
    if (userDescription == null || userDescription.trim().isEmpty()) {
      LOGGER.warning("Empty user description in row " + (row.getRowNum() + 1) + ", skipping");
      // Mark as skipped in all output columns
      updateCellValue(row, OutputColumn.SUGGEST_STATUS, "SKIPPED");
      updateCellValue(row, OutputColumn.SUGGEST_TIME_TAKEN, 0.0);
      updateCellValue(row, OutputColumn.APPLY_STATUS, "SKIPPED: Empty description");
      updateCellValue(row, OutputColumn.APPLY_TIME_TAKEN, 0.0);
      updateCellValue(row, OutputColumn.APPLY_RESPONSE, "");
      updateCellValue(row, OutputColumn.APPLY_DESCRIPTION, "");
      // Apply row coloring for the skipped row
      applyRowColoring(row);
      // skipped is true, so processSheet keeps this row out of both success and failure counts;
      // all times and tokens are zero.
      return new RowProcessResult(false, true, 0.0, 0.0, null, 0, 0, 0, 0);
    }
    LOGGER.info("Processing user description: " + userDescription);
    String type = getCellStringValue(row, InputColumn.TYPE.getIndex());
    // A missing Type cell becomes the empty string and so counts as a write query that may reach
    // the apply step.
    boolean isReadOnly = TYPE_READ.equalsIgnoreCase(type != null ? type.trim() : "");
    // Initialize variables outside try block so they're available in catch
    double suggestTimeTaken = 0.0;
    // suggestTimeTaken is declared outside the try so the catch can still report the time of a
    // call that finished before a later step threw.
    try {
      // Step 1: Get AI suggestions (call Zia agent)
      LOGGER.info("Getting AI suggestions");
      // Wall-clock timing around the agent call only; the apply step is timed separately in
      // handleApplyPhase. For example, 12,345 ms becomes 12.345 seconds.
      long suggestStartTime = System.currentTimeMillis();
      AISuggestionResult suggestionResult = getAISuggestions(userDescription);
      long suggestEndTime = System.currentTimeMillis();
      suggestTimeTaken = (suggestEndTime - suggestStartTime) / 1000.0;
      // Update suggestion results - store full JSON response
      // Request JSONObject toString in prettified format to make reading easier
      String responseStr = suggestionResult.response.toString(2);
      // toString(2) pretty-prints with a two-space indent; text longer than EXCEL_CELL_LIMIT is
      // cut by updateCellValue before it reaches the cell.
      updateCellValue(row, OutputColumn.SUGGEST_RESPONSE, responseStr);
      updateCellValue(row, OutputColumn.SUGGEST_EXCEPTION_STACKTRACE,
          suggestionResult.stackTrace != null ? suggestionResult.stackTrace : "");
      // Show the count as int
      updateCellValue(row, OutputColumn.TOTAL_ITERATIONS, suggestionResult.totalIterations);
      // Show the count as int
      updateCellValue(row, OutputColumn.TOTAL_TOOL_EXECUTIONS, suggestionResult.totalToolExecutions);
      // Update failed tools - show in new cell(one per line if multiple and join with newline)
      String failedToolsStr = "";
      // Each entry reads 'tool: raw output', one per line, so two failures fill the cell with two
      // lines; no failures leave it empty.
      if (!suggestionResult.failedTools.isEmpty()) {
        // Join with newline --one tool per line
        failedToolsStr = String.join("\n", suggestionResult.failedTools);
      }
      updateCellValue(row, OutputColumn.FAILED_TOOLS, failedToolsStr);
      // Show the value as int
      updateCellValue(row, OutputColumn.OUTPUT_TOKENS, suggestionResult.outputTokens);
      // Update Input tokens
      updateCellValue(row, OutputColumn.INPUT_TOKENS, suggestionResult.inputTokens);
      // Update suggestion status
      updateCellValue(row, OutputColumn.SUGGEST_STATUS, suggestionResult.status.name());
      updateCellValue(row, OutputColumn.SUGGEST_TIME_TAKEN, suggestTimeTaken);
      // handleApplyPhase writes the apply columns and decides the row's final outcome; any
      // exception it throws is caught below and counted as a get_suggestions failure.
      return handleApplyPhase(row, userDescription, suggestionResult, suggestTimeTaken, isReadOnly);
    }
    catch (Exception e) {
      // getAISuggestions returns its own failures as results, so this catch handles exceptions
      // from the row writes above or from handleApplyPhase, and overwrites every output column
      // with a consistent ERROR state.
      LOGGER.log(Level.SEVERE, "Error processing row " + (row.getRowNum() + 1), e);
      // Capture stack trace for the exception
      String stackTrace = getStackTraceAsString(e);
      LOGGER.severe("Row processing stack trace for userDescription='" + userDescription + "':\n" + stackTrace);
      // Mark all columns as failed/error
      updateCellValue(row, OutputColumn.SUGGEST_RESPONSE, "ERROR: " + e.getMessage());
      updateCellValue(row, OutputColumn.SUGGEST_EXCEPTION_STACKTRACE, stackTrace);
      updateCellValue(row, OutputColumn.SUGGEST_STATUS, AgentResponse.Status.ERROR.name());
      updateCellValue(row, OutputColumn.SUGGEST_TIME_TAKEN, suggestTimeTaken);
      updateCellValue(row, OutputColumn.APPLY_STATUS, "SKIPPED");
      updateCellValue(row, OutputColumn.APPLY_TIME_TAKEN, 0.0);
      updateCellValue(row, OutputColumn.APPLY_RESPONSE, "");
      updateCellValue(row, OutputColumn.APPLY_DESCRIPTION, "");
      // Apply color after marking failure
      applyRowColoring(row);
      // Tokens and counts are reported as zero here even if the agent call had completed before
      // the exception.
      return new RowProcessResult(false, false, suggestTimeTaken, 0.0, "get_suggestions", 0, 0, 0, 0);
    }
  }

  /**
   * Handle the apply phase and update the row accordingly.
   */
  private RowProcessResult handleApplyPhase(Row row, String userDescription,
      AISuggestionResult suggestionResult, double suggestTimeTaken, boolean isReadOnly)
  {
    // Read-only rows and every row under Skip Apply end here without a resume. The apply cells are
    // only written when their columns exist, which means read-only rows with apply enabled.
    if (isReadOnly || config.skipApply) {
      if (!config.skipApply) {
        updateCellValue(row, OutputColumn.APPLY_STATUS, "SKIPPED");
        updateCellValue(row, OutputColumn.APPLY_TIME_TAKEN, 0.0);
        updateCellValue(row, OutputColumn.APPLY_RESPONSE, "");
        updateCellValue(row, OutputColumn.APPLY_DESCRIPTION, "");
      }
      // Without an apply step, the row succeeds when the suggestion status is SUCCESS or PAUSED.
      applyRowColoring(row);
      // PAUSED is matched by name rather than by enum constant. SUCCESS or PAUSED gives success
      // and FAILURE or ERROR a get_suggestions failure, though skipped true keeps either out of
      // the processSheet counters.
      boolean suggestSuccess = AgentResponse.Status.SUCCESS == suggestionResult.status
          || "PAUSED".equals(suggestionResult.status.name());
      String failurePhase = suggestSuccess ? null : "get_suggestions";
      return new RowProcessResult(suggestSuccess, true, suggestTimeTaken, 0.0, failurePhase,
          suggestionResult.inputTokens, suggestionResult.outputTokens, suggestionResult.totalIterations,
          suggestionResult.totalToolExecutions);
    }
    // If the agent did not pause (no apply dialog), there's no resume to perform. Skip apply
    // and count the row as a suggestion failure. Read-only queries are handled above.
    if (!"PAUSED".equals(suggestionResult.status.name())) {
      // Only reached for statuses other than PAUSED; the response's own status and description
      // fields are folded into Apply Description to show why nothing was applied.
      String agentStatus = suggestionResult.response.optString("status", "");
      String agentDescription = suggestionResult.response.optString("description", "");
      LOGGER.info(
          "Agent did not pause for query '" + userDescription + "' (status=" + suggestionResult.status
              + ", agentStatus=" + agentStatus + "). Skipping apply.");
      if (!config.skipApply) {
        updateCellValue(row, OutputColumn.APPLY_STATUS, "SKIPPED");
        updateCellValue(row, OutputColumn.APPLY_TIME_TAKEN, 0.0);
        updateCellValue(row, OutputColumn.APPLY_RESPONSE, "");
        updateCellValue(row, OutputColumn.APPLY_DESCRIPTION,
            "Agent did not produce applicable changes (status=" + suggestionResult.status
                + ", agentStatus=" + agentStatus + "): " + agentDescription);
      }
      // Mark the suggestion as failed before coloring the row
      updateCellValue(row, OutputColumn.SUGGEST_STATUS, AgentResponse.Status.FAILURE.name());
      // Suggest Status was overwritten with FAILURE just before, so even an agent that reported
      // SUCCESS without pausing makes the row red.
      applyRowColoring(row);
      return new RowProcessResult(false, false, suggestTimeTaken, 0.0, "get_suggestions",
          suggestionResult.inputTokens, suggestionResult.outputTokens, suggestionResult.totalIterations,
          suggestionResult.totalToolExecutions);
    }
    // Only a PAUSED write-query row with apply enabled reaches this point; the paused execution is
    // resumed with the suggestion JSON as its apply input.
    long applyStartTime = System.currentTimeMillis();
    ApplyResult applyResult = applyAISuggestions(userDescription,
        suggestionResult.executionContextJSON, suggestionResult.response);
    long applyEndTime = System.currentTimeMillis();
    // Converted to seconds like the suggest time, so 2,500 ms becomes 2.5.
    double applyTimeTaken = (applyEndTime - applyStartTime) / 1000.0;
    // Runs after every apply attempt, whatever its outcome, setting the entry for this app link
    // name to null in the map returned by AppScriptUtil's delugeAppBeanMap.get().
    AppScriptUtil.delugeAppBeanMap.get().put(config.appLinkName, null);
    // Success means the resume call itself reported success; the suggestion phase already passed
    // because the agent paused.
    if (applyResult.success) {
      // Update apply results - actual apply execution succeeded
      updateCellValue(row, OutputColumn.APPLY_STATUS, AgentResponse.Status.SUCCESS.name());
      updateCellValue(row, OutputColumn.APPLY_TIME_TAKEN, applyTimeTaken);
      updateCellValue(row, OutputColumn.APPLY_RESPONSE,
          applyResult.fullResponse != null ? applyResult.fullResponse : "");
      updateCellValue(row, OutputColumn.APPLY_DESCRIPTION,
          applyResult.description != null ? applyResult.description : "");
      // Apply green color to entire row on success
      applyRowColoring(row);
      return new RowProcessResult(true, false, suggestTimeTaken, applyTimeTaken, null,
          suggestionResult.inputTokens, suggestionResult.outputTokens, suggestionResult.totalIterations,
          suggestionResult.totalToolExecutions);
    }
    // Failure log lines carry the #APPLYSUGGESTIONFAILURE and #APPLYSUGGESTIONSTACKTRACE tags for
    // searching, and the full response is logged only when it is non-empty.
    LOGGER.warning("#APPLYSUGGESTIONFAILURE for query '" + userDescription + "' error='" + applyResult.description
        + "'");
    if (applyResult.fullResponse != null && !applyResult.fullResponse.isEmpty()) {
      LOGGER.severe(
          "#APPLYSUGGESTIONSTACKTRACE for query '" + userDescription + "':\n" + applyResult.fullResponse);
    }
    updateCellValue(row, OutputColumn.APPLY_STATUS, AgentResponse.Status.FAILURE.name());
    updateCellValue(row, OutputColumn.APPLY_TIME_TAKEN, applyTimeTaken);
    updateCellValue(row, OutputColumn.APPLY_RESPONSE,
        applyResult.fullResponse != null ? applyResult.fullResponse : "");
    updateCellValue(row, OutputColumn.APPLY_DESCRIPTION,
        applyResult.description != null ? applyResult.description : "");
    applyRowColoring(row);
    // Counted under apply_suggestions with both phase times, so the Summary's Apply Fail column
    // separates these rows from suggestion failures.
    return new RowProcessResult(false, false, suggestTimeTaken, applyTimeTaken, "apply_suggestions",
        suggestionResult.inputTokens, suggestionResult.outputTokens, suggestionResult.totalIterations,
        suggestionResult.totalToolExecutions);
  }

  /**
   * Reads back the status cells already written instead of taking them as parameters, so it must
   * run after the status writes. It styles cells 0 to totalActiveColumns - 1, creating blank cells
   * where needed and replacing any style they had.
   */
  private void applyRowColoring(Row row)
  {
    // Check the Suggest Status and Apply Status
    String suggestStatus = getCellStringValue(row, OutputColumn.SUGGEST_STATUS);
    // Null when the column is not in the layout, as under Skip Apply, or when the cell does not
    // exist.
    String applyStatus = getCellStringValue(row, OutputColumn.APPLY_STATUS);
    // Handle skip apply case - treat a missing apply status as skipped when skipApply is enabled
    if (applyStatus == null && config.skipApply) {
      // Without this a Skip Apply row would fail the success test, since isSuccessOrSkippedStatus
      // rejects null, and would stay uncolored.
      applyStatus = "SKIPPED";
    }
    CellStyle styleToApply = null;
    // Success: Suggest succeeded + Apply either succeeded or was skipped/paused
    if (isSuccessOrSkippedStatus(suggestStatus) && isSuccessOrSkippedStatus(applyStatus)) {
      // PAUSED with SUCCESS, SUCCESS with SKIPPED, and SKIPPED with 'SKIPPED: Empty description'
      // all give green.
      styleToApply = successStyle;
      // Log the status for debugging
      LOGGER.info("Applying green color to row " + (row.getRowNum() + 1) + " (Suggest: " + suggestStatus
          + ", Apply: " + applyStatus + ")");
    }
    // Failure: Either Suggest failed OR Apply failed
    else if (isFailureStatus(suggestStatus) || isFailureStatus(applyStatus)) {
      // Red when either status is FAILURE, ERROR or starts with 'ERROR:', such as SUCCESS with
      // FAILURE. Statuses in neither set, such as an empty cell, leave the row without a new
      // style.
      styleToApply = failureStyle;
      // Log the status for debugging
      LOGGER.info("Applying red color to row " + (row.getRowNum() + 1) + " (Suggest: " + suggestStatus
          + ", Apply: " + applyStatus + ")");
    }
    // Default: no color (neutral for any other case)
    if (styleToApply != null) {
      // Apply the style to ALL columns in the row
      // This ensures the entire row is colored
      for (int cellIndex = 0; cellIndex < totalActiveColumns; cellIndex++) {
        Cell cell = row.getCell(cellIndex);
        if (cell == null) {
          // Create cell if it doesn't exist to apply the style
          cell = row.createCell(cellIndex);
        }
        cell.setCellStyle(styleToApply);
      }
    }
  }

  /**
   * Check if status indicates success or skipped state
   */
  private boolean isSuccessOrSkippedStatus(String status)
  {
    // A null status, meaning an unmapped column or missing cell, never counts as success or
    // skipped.
    if (status == null)
      return false;
    // Trimmed and upper-cased, so 'success ' or 'Paused' match, and the 'SKIPPED:' prefix covers
    // texts such as 'SKIPPED: Empty description'.
    status = status.trim().toUpperCase();
    return status.equals("SUCCESS") || status.equals("PAUSED") || status.equals("SKIPPED")
        || status.startsWith("SKIPPED:");
  }

  /**
   * Check if status indicates failure state
   */
  private boolean isFailureStatus(String status)
  {
    if (status == null)
      return false;
    status = status.trim().toUpperCase();
    // The 'ERROR:' prefix covers messages written as 'ERROR: ' plus the exception text, while the
    // ERROR enum name matches exactly.
    return status.equals("FAILURE") || status.equals("ERROR") || status.startsWith("ERROR:");
  }

  /**
   * Resumes the paused agent execution so it applies its suggestions, and returns every outcome,
   * exceptions included, as an ApplyResult. Checks run in a fixed order: an error in the
   * suggestion, a missing executionId, cancelled, an error key in the resume, failure, any other
   * non-success status, and then success.
   */
  private ApplyResult applyAISuggestions(String userDescription, String executionContextJSON, JSONObject applyJson)
  {
    try {
      LOGGER.info("Applying AI suggestions with scopeName: " + config.scopeName + " for query: "
          + userDescription);
      // Check for error in suggestion response
      if (applyJson.has("error")) {
        // A suggestion that already carries an 'error' key is not sent to the resume call; its
        // pretty-printed JSON becomes the Apply Response.
        String errorMsg = "Cannot apply suggestions due to error in response: "
            + applyJson.getString("error");
        LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' error='" + errorMsg + "'");
        return new ApplyResult(false, errorMsg, applyJson.toString(2));
      }
      // Parse execution context to extract conversationId and executionId.
      long conversationId = 0L;
      // Zero stands for absent: unparseable context text also leaves both ids at zero and only
      // logs a warning. This local conversationId shadows the field; its value comes from the
      // context getAISuggestions built from the field.
      long executionId = 0L;
      if (executionContextJSON != null && !executionContextJSON.isEmpty()) {
        try {
          JSONObject ctx = new JSONObject(executionContextJSON);
          conversationId = ctx.optLong("conversationId", 0L);
          executionId = ctx.optLong("executionId", 0L);
        }
        catch (Exception parseEx) {
          LOGGER.log(Level.WARNING,
              "Failed to parse execution context JSON; proceeding with empty ids", parseEx);
        }
      }
      // Without an executionId there is nothing to resume, so a failure result is returned whose
      // JSON keeps the raw context text for diagnosis.
      if (executionId == 0L) {
        String msg = "Cannot apply suggestions: missing executionId in execution context";
        LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' error='" + msg + "'");
        JSONObject errorResponse = new JSONObject();
        errorResponse.put("status", "failure");
        errorResponse.put("error", msg);
        errorResponse.put("executionContext", executionContextJSON);
        return new ApplyResult(false, msg, errorResponse.toString(2));
      }
      // The scope name given to runEvaluation is converted to a numeric id, which selects the
      // AgentToolNoTransaction bean used for the resume.
      String scopeId = String.valueOf(AuthUtil.getScopeId(config.scopeName));
      LOGGER.info("Using scope ID: " + scopeId + " for scope: " + config.scopeName + " (conversationId="
          + conversationId + ", executionId=" + executionId + ")");
      AgentTool agentTool = (AgentTool) BeanUtil.lookup("AgentToolNoTransaction", scopeId);
      // The suggestion JSON is sent as compact text, not pretty-printed; the returned object's
      // status field drives the checks below.
      JSONObject resumeResult = agentTool.resumeAfterApply(conversationId, executionId,
          applyJson.toString(), true);
      // A missing status becomes the empty string, which ends in the unexpected-status branch
      // unless an error key is present.
      String resumeStatus = resumeResult.optString("status", "");
      String fullResumeResponse = resumeResult.toString(2);
      // Cancelled resume
      if ("cancelled".equalsIgnoreCase(resumeStatus)) {
        LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' status=cancelled");
        return new ApplyResult(false, "Apply was cancelled", fullResumeResponse);
      }
      // Failure / error responses
      if (resumeResult.has("error")) {
        // Checked after cancelled but before the status values, so a response with status success
        // and an error key still fails with that error text.
        String errorMsg = resumeResult.optString("error", "Unknown error");
        LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' error='" + errorMsg + "'");
        return new ApplyResult(false, errorMsg, fullResumeResponse);
      }
      if ("failure".equalsIgnoreCase(resumeStatus)) {
        // The failure reason is looked up in order: the top-level 'reason', then 'description' in
        // the JSON held in 'response', then its 'title', then 'Apply reported failure'; a response
        // JSON holding only a title yields that title.
        String reason = resumeResult.optString("reason", "");
        if (reason.isEmpty()) {
          String nestedResponse = resumeResult.optString("response", "");
          if (!nestedResponse.isEmpty()) {
            try {
              JSONObject nested = new JSONObject(nestedResponse);
              reason = nested.optString("description", nested.optString("title", "Apply reported failure"));
            }
            catch (Exception ignored) {
              reason = "Apply reported failure";
            }
          }
          else {
            reason = "Apply reported failure";
          }
        }
        LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' reason='" + reason + "'");
        return new ApplyResult(false, reason, fullResumeResponse);
      }
      // Any status other than success is unexpected
      if (!"success".equalsIgnoreCase(resumeStatus)) {
        // Covers an empty status and any value other than success, failure or cancelled, compared
        // case-insensitively.
        String msg = "Unexpected resume status: '" + resumeStatus + "'";
        LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' status='" + resumeStatus + "'");
        return new ApplyResult(false, msg, fullResumeResponse);
      }
      LOGGER.info("Successfully applied AI suggestions");
      // Extract description from the success response
      String successDescription = "";
      // The success description is optional: a missing or non-JSON 'response' leaves it empty
      // while the apply still counts as successful.
      String nestedResponseStr = resumeResult.optString("response", "");
      if (!nestedResponseStr.isEmpty()) {
        try {
          JSONObject nested = new JSONObject(nestedResponseStr);
          successDescription = nested.optString("description", "");
        }
        catch (Exception e) {
          // ignore
        }
      }
      return new ApplyResult(true, successDescription, fullResumeResponse);
    }
    catch (Exception ex) {
      // InstallationException is unwrapped to its inner exception when it has one, so the message
      // and trace describe that inner cause.
      LOGGER.log(Level.SEVERE, "Error applying AI suggestions", ex);
      // If it's an InstallationException wrapping the actual exception,
      // extract the actual exception for better message and stack trace
      Exception actualException = ex;
      String message = null;
      if (ex instanceof com.zoho.creator.packages.v2.Exception.InstallationException) {
        Exception actEx = ((com.zoho.creator.packages.v2.Exception.InstallationException) ex)
            .getActualException();
        actualException = (actEx != null) ? actEx : ex;
      }
      // Get a user-friendly message based on exception type
      if (actualException instanceof com.zoho.workengine.parser.exception.PopulateException) {
        // PopulateException carries its text in getExceptionMessage; every other type uses
        // getMessage, which can be null, and org.json's put then leaves the 'error' key out.
        message = ((com.zoho.workengine.parser.exception.PopulateException) actualException)
            .getExceptionMessage();
      }
      else if (actualException instanceof com.zoho.creator.deluge.exception.ApplicationException) {
        message = actualException.getMessage();
      }
      else {
        message = actualException.getMessage();
      }
      // Get the stack trace of the actual exception
      String stackTrace = getStackTraceAsString(actualException);
      // Log to file
      LOGGER.warning("#APPLYFAILURE for query '" + userDescription + "' error='" + message + "'");
      LOGGER.severe("#APPLYSTACKTRACE for query '" + userDescription + "':\n" + stackTrace);
      // Return response containing full exception details
      JSONObject exceptionResponse = new JSONObject();
      exceptionResponse.put("status", "failure");
      exceptionResponse.put("error", message);
      exceptionResponse.put("exceptionType", actualException.getClass().getSimpleName());
      exceptionResponse.put("stackTrace", stackTrace);
      // description holds only the message, while fullResponse holds type, message and trace as
      // pretty-printed JSON for the Apply Response cell.
      return new ApplyResult(false, message, exceptionResponse.toString(2));
    }
  }

  /**
   * Calls the agent once for the description within the shared conversation and gathers its
   * status, failed tools, metadata counts and execution context. Exceptions inside are turned into
   * an ERROR result instead of being thrown.
   */
  private AISuggestionResult getAISuggestions(String userDescription) throws Exception
  {
    // Build and invoke the Agent.
    try {
      LOGGER.info("Calling AIAssistantUtil with config: appLinkName=" + config.appLinkName + ", model="
          + config.model);
      // Invoke the Agent by sending the context and query.
      Agent agent = AIAssistantUtil.buildAppBuilderAgent(config.appLinkName, userDescription,
          new org.json.JSONArray(), null, conversationId);
      // The time processRow measures covers this call, the tool statistics work and the response
      // processing below.
      AgentResponse agentResponse = agent.invoke();
      AgentResponse.Status status = agentResponse.getStatus();
      // A null status is treated as ERROR, so later status.name() calls always have a value.
      if (status == null) {
        status = AgentResponse.Status.ERROR;
      }
      // Collect failed tool details from agent response
      JSONArray failedToolsJSON = extractFailedToolDetails(agentResponse);
      if (failedToolsJSON.length() > 0) {
        LOGGER.warning("Tools that failed in this execution: " + failedToolsJSON.toString());
      }
      // Convert failed tools to list of strings for display
      List<String> failedTools = new ArrayList<>();
      // Each failure entry becomes 'tool: output', with 'Unknown error' when the entry has no
      // result.
      for (int i = 0; i < failedToolsJSON.length(); i++) {
        JSONObject toolFailure = failedToolsJSON.getJSONObject(i);
        String toolName = toolFailure.getString("tool_name");
        String result = toolFailure.optString("result", "Unknown error");
        failedTools.add(toolName + ": " + result);
      }
      // Metadata is read through a JSONObject so optInt accepts numbers or numeric strings and
      // gives zero for missing keys; no metadata at all reports zero iterations, tools and tokens.
      Map<String, Object> agentMetadata = agentResponse.getMetadata();
      int totalIterations = 0;
      int totalToolExecutions = 0;
      int outputTokens = 0;
      int inputTokens = 0;
      if (agentMetadata != null) {
        JSONObject metadataObj = new JSONObject(agentMetadata);
        totalIterations = metadataObj.optInt("total_iterations", 0);
        totalToolExecutions = metadataObj.optInt("total_tool_executions", 0);
        outputTokens = metadataObj.optInt("output_tokens", 0);
        inputTokens = metadataObj.optInt("input_tokens", 0);
      }
      // Capture the execution context so apply can resume the same conversationId/executionId.
      long executionId = 0L;
      // execution_id is parsed from its string form, so a Long, an Integer or a numeric string all
      // work; anything else leaves 0, and applyAISuggestions then refuses to resume.
      if (agentMetadata != null && agentMetadata.containsKey("execution_id")) {
        try {
          executionId = Long.parseLong(String.valueOf(agentMetadata.get("execution_id")));
        }
        catch (NumberFormatException nfe) {
          LOGGER.warning(
              "execution_id present in metadata but not parseable: "
                  + agentMetadata.get("execution_id"));
        }
      }
      if (executionId == 0L) {
        LOGGER.warning(
            "execution_id missing from agent metadata; resume/apply flow will be unavailable for query: "
                + userDescription);
      }
      // Stored as text and parsed again in applyAISuggestions, which reads both ids with 0 as the
      // default.
      JSONObject executionContext = new JSONObject();
      executionContext.put("conversationId", conversationId);
      executionContext.put("executionId", executionId);
      // Process and validate the response
      String processedResponse = AIAssistantUtil.processResponse(config.appLinkName, agentResponse);
      // Capture stack trace if status is error
      String errorStackTrace = null;
      // For ERROR status the processed response, prefixed with 'Agent response: ', fills the
      // Stacktrace column instead of an exception trace.
      if (status == AgentResponse.Status.ERROR) {
        errorStackTrace = "Agent response: " + processedResponse;
      }
      // new JSONObject throws when the processed response is not a JSON object, which lands in the
      // catch below and turns the row into an ERROR result.
      return new AISuggestionResult(new JSONObject(processedResponse), executionContext.toString(),
          totalIterations, totalToolExecutions, outputTokens, inputTokens, failedTools, status,
          errorStackTrace);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error getting AI suggestions", e);
      // Capture the stack trace of the exception
      String stackTrace = getStackTraceAsString(e);
      // Log to file
      LOGGER.warning("#GETSUGGESTIONFAILURE for query '" + userDescription + "' error='" + e.getMessage()
          + "'");
      LOGGER.severe("#GETSUGGESTIONSTACKTRACE for query '" + userDescription + "':\n" + stackTrace);
      // Store the error response and stack trace
      JSONObject errorResponse = new JSONObject();
      // The error response holds only an 'error' key and the execution context is null, so such a
      // row can never be resumed.
      errorResponse.put("error", "Failed to get AI suggestions: " + e.getMessage());
      return new AISuggestionResult(errorResponse, null, 0, 0, 0, 0, new java.util.ArrayList<>(),
          AgentResponse.Status.ERROR, stackTrace);
    }
  }

  /**
   * Record tool call statistics from the agent response and collect failed tool responses. Returns a
   * JSONArray containing objects with tool_name and result for each failed tool response.
   */
  private JSONArray extractFailedToolDetails(AgentResponse response)
  {
    // Updates toolStatsMap for every tool response, success or failure, so tool statistics include
    // rows that fail later in processing.
    JSONArray failedTools = new JSONArray();
    try {
      // Iterate through all tool responses
      for (ToolResponse toolResponse : response.getToolResponses()) {
        String toolName = toolResponse.getToolName();
        // Track every tool execution in statistics
        ToolStatistics stats = toolStatsMap.computeIfAbsent(toolName, ToolStatistics::new);
        // computeIfAbsent creates a zeroed ToolStatistics the first time a tool name appears,
        // keyed by the exact name.
        stats.totalCalls++;
        // Only include failed tool responses
        if (!toolResponse.isSuccess()) {
          stats.failureCalls++;
          // The raw output of the failed tool is both logged and shown in the Failed Tools cell,
          // replaced by 'Unknown error' when null.
          String errorResult = toolResponse.getRawOutput();
          JSONObject toolFailure = new JSONObject();
          toolFailure.put("tool_name", toolName);
          // Result is the raw error output from the tool
          toolFailure.put("result", errorResult != null ? errorResult : "Unknown error");
          failedTools.put(toolFailure);
          LOGGER.warning("Tool '" + toolName + "' failed. Result: " + errorResult);
        }
        else {
          // Successful tool response
          stats.successCalls++;
        }
      }
    }
    catch (Exception e) {
      // An exception stops the loop; counts already added to toolStatsMap stay, and the failures
      // collected so far are returned.
      LOGGER.log(Level.WARNING, "Error extracting failed tool details from agent response", e);
      // Return what was collected so far
    }
    return failedTools;
  }

  /**
   * Extract and convert exception stack trace to string
   */
  private String getStackTraceAsString(Exception e)
  {
    // Returns an empty string for null, which the callers write as an empty Stacktrace cell.
    if (e == null)
      return "";
    try {
      java.io.StringWriter sw = new java.io.StringWriter();
      java.io.PrintWriter pw = new java.io.PrintWriter(sw);
      e.printStackTrace(pw);
      String stackTrace = sw.toString();
      // Truncate if too long for Excel cell
      if (stackTrace.length() > EXCEL_CELL_LIMIT) {
        // Truncation keeps 32,717 characters and appends a 28-character marker, ending at 32,745,
        // below the 32,767 cell limit.
        LOGGER.warning("Stack trace exceeds Excel limit (" + stackTrace.length() + " > " + EXCEL_CELL_LIMIT
            + "). Truncating.");
        // Leave space to add a warning message
        stackTrace = stackTrace.substring(0, EXCEL_CELL_LIMIT - 50)
            + "\n\n... [STACKTRACE TRUNCATED]";
      }
      return stackTrace;
    }
    catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Error converting stack trace to string", ex);
      return "Error capturing stack trace: " + ex.getMessage();
    }
  }

  // ============================================================================
  // EXCEL CELL HELPER METHODS
  // ============================================================================

  private String getCellStringValue(Row row, OutputColumn column)
  {
    // Returns null when the column is not in the active layout, which applyRowColoring uses to
    // recognise the Skip Apply case.
    int actualIndex = getActualColumnIndex(column);
    if (actualIndex >= 0) {
      return getCellStringValue(row, actualIndex);
    }
    return null;
  }

  /**
   * Turns any cell into text: strings are trimmed, dates use Date.toString, other numbers are cut
   * to whole numbers, booleans become 'true' or 'false', and formulas return their formula text,
   * not the computed value. A missing cell gives null and a blank one the empty string.
   */
  private String getCellStringValue(Row row, int columnIndex)
  {
    Cell cell = row.getCell(columnIndex);
    if (cell == null) {
      return null;
    }
    switch (cell.getCellType()) {
      case STRING:
        return cell.getStringCellValue().trim();
      case NUMERIC:
        if (DateUtil.isCellDateFormatted(cell)) {
          return cell.getDateCellValue().toString();
        }
        else {
          // The long cast drops fractions, so 3.7 becomes '3'; the No column and Config values are
          // read this way.
          return String.valueOf((long) cell.getNumericCellValue());
        }
      case BOOLEAN:
        return String.valueOf(cell.getBooleanCellValue());
      case FORMULA:
        return cell.getCellFormula();
      case BLANK:
        return "";
      default:
        return cell.toString().trim();
    }
  }

  /**
   * These three overloads map an OutputColumn to its active index and do nothing for columns
   * outside the layout, which is how apply writes disappear under Skip Apply.
   */
  private void updateCellValue(Row row, OutputColumn column, String value)
  {
    int actualIndex = getActualColumnIndex(column);
    if (actualIndex >= 0) {
      updateCellValue(row, actualIndex, value);
    }
  }

  private void updateCellValue(Row row, OutputColumn column, double value)
  {
    int actualIndex = getActualColumnIndex(column);
    if (actualIndex >= 0) {
      updateCellValue(row, actualIndex, value);
    }
  }

  /**
   * Java widens the int to double here because no int-valued index writer exists, so counts become
   * numeric cells; 7 is stored as 7.0.
   */
  private void updateCellValue(Row row, OutputColumn column, int value)
  {
    int actualIndex = getActualColumnIndex(column);
    if (actualIndex >= 0) {
      updateCellValue(row, actualIndex, value);
    }
  }

  /**
   * Creates the cell if missing and writes null as the empty string.
   */
  private void updateCellValue(Row row, int columnIndex, String value)
  {
    Cell cell = row.getCell(columnIndex);
    if (cell == null) {
      cell = row.createCell(columnIndex);
    }
    // Truncate if value exceeds Excel limit
    if (value != null && value.length() > EXCEL_CELL_LIMIT) {
      LOGGER.warning("Cell value exceeds Excel limit at row " + (row.getRowNum() + 1) + ", column "
          + columnIndex + " (" + value.length() + " > " + EXCEL_CELL_LIMIT + "). Truncating.");
      // Keeps 32,747 characters and adds a newline plus '... [TRUNCATED]', 16 characters in all,
      // giving 32,763, within the limit.
      value = value.substring(0, EXCEL_CELL_LIMIT - 20) + "\n... [TRUNCATED]";
    }
    cell.setCellValue(value != null ? value : "");
  }

  private void updateCellValue(Row row, int columnIndex, double value)
  {
    Cell cell = row.getCell(columnIndex);
    if (cell == null) {
      cell = row.createCell(columnIndex);
    }
    cell.setCellValue(value);
  }

  /**
   * A row is empty unless some cell yields non-blank text. A row with no cells reports -1 for both
   * first and last cell numbers, so the loop does not run and it counts as empty.
   */
  private boolean isRowEmpty(Row row)
  {
    if (row == null) {
      return true;
    }
    for (int cellNum = row.getFirstCellNum(); cellNum < row.getLastCellNum(); cellNum++) {
      Cell cell = row.getCell(cellNum);
      if (cell != null && cell.getCellType() != CellType.BLANK) {
        String cellValue = getCellStringValue(row, cellNum);
        if (cellValue != null && !cellValue.trim().isEmpty()) {
          return false;
        }
      }
    }
    return true;
  }

  // ============================================================================
  // SUMMARY SHEET CREATION
  // ============================================================================

  private void createSummarySheet(Workbook workbook)
  {
    LOGGER.info("Creating Summary sheet with execution summary and statistics");
    // Remove existing Summary sheet if present
    Sheet summarySheet = workbook.getSheet(SheetName.SUMMARY.getLabel());
    // A Summary sheet from an earlier run of a result file is removed and rebuilt, so the sheet
    // shows only the contents of executionSummaries.
    if (summarySheet != null) {
      int sheetIndex = workbook.getSheetIndex(summarySheet);
      workbook.removeSheetAt(sheetIndex);
    }
    summarySheet = workbook.createSheet(SheetName.SUMMARY.getLabel());
    // Each section method returns the next free row index, and the +2 steps leave one blank row
    // between sections.
    int currentRow = 0;
    // Section 1: Test Configuration
    currentRow = createConfigSection(summarySheet, currentRow);
    currentRow += 2; // Add spacing
    // Section 2: Execution Results Summary
    currentRow = createExecutionResultsSection(summarySheet, currentRow);
    currentRow += 2; // Add spacing
    // Section 3: Token & API Statistics
    currentRow = createTokenStatsSection(summarySheet, currentRow);
    currentRow += 2; // Add spacing
    // Section 4: Performance Statistics
    currentRow = createPerformanceSection(summarySheet, currentRow);
    // Auto-size columns for better readability
    for (int i = 0; i <= 15; i++) {
      // Columns 0 to 15 cover the widest table, which has 10 columns; after autosizing, any column
      // narrower than 3000 units is widened to 3000.
      summarySheet.autoSizeColumn(i);
      // Set a minimum width for better readability
      int currentWidth = summarySheet.getColumnWidth(i);
      int minWidth = 3000;
      if (currentWidth < minWidth) {
        summarySheet.setColumnWidth(i, minWidth);
      }
    }
    LOGGER.info("Summary sheet created successfully");
  }

  /**
   * Create Test Configuration section
   */
  private int createConfigSection(Sheet sheet, int startRow)
  {
    int currentRow = startRow;
    // Section header
    currentRow = createSectionHeader(sheet, currentRow, "TEST CONFIGURATION",
        IndexedColors.GREY_25_PERCENT, 3);
    // createSectionHeader already returns the row below the header, so this extra increment leaves
    // a blank row before the table.
    currentRow++;
    // Configuration details
    java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter
        .ofPattern("yyyy-MM-dd HH:mm:ss");
    String startTimeStr = executionStartTime != null ? executionStartTime.format(formatter) : "Unknown";
    // Sheets Tested lists the processed sheets in processing order, such as 'Form, Report';
    // selected sheets that were skipped or threw do not appear.
    String[][] configData = { { "Execution Started", startTimeStr }, { "Model", config.model },
        { "Scope", config.scopeName },
        { "Sheets Tested",
            String.join(", ", executionSummaries.stream().map(s -> s.sheetName).toArray(String[]::new)) } };
    for (String[] row : configData) {
      Row dataRow = sheet.createRow(currentRow++);
      Cell labelCell = dataRow.createCell(0);
      labelCell.setCellValue(row[0]);
      labelCell.setCellStyle(summaryHeaderStyle);
      Cell valueCell = dataRow.createCell(1);
      valueCell.setCellValue(row[1]);
      // Merge cells for value
      sheet.addMergedRegion(
          new org.apache.poi.ss.util.CellRangeAddress(currentRow - 1, currentRow - 1, 1, 3));
    }
    return currentRow;
  }

  /**
   * Create Execution Results Summary section
   */
  private int createExecutionResultsSection(Sheet sheet, int startRow)
  {
    int currentRow = startRow;
    // Merge end 6 matches the seven table columns, 0 to 6.
    currentRow = createSectionHeader(sheet, currentRow, "EXECUTION RESULTS", IndexedColors.LIGHT_BLUE, 6);
    currentRow++;
    // Table headers
    String[] headers = { "Sheet", "Total", "Success", "Failure", "Get Fail", "Apply Fail", "Success %" };
    currentRow = createTableHeader(sheet, currentRow, headers);
    // Data rows
    int overallTotal = 0;
    int overallSuccess = 0;
    int overallFailure = 0;
    int overallGetFail = 0;
    int overallApplyFail = 0;
    int rowIndex = 0;
    for (ExecutionSummary summary : executionSummaries) {
      Row dataRow = sheet.createRow(currentRow++);
      // Every second data row, with an odd rowIndex, gets the grey fill; count cells replace it
      // with green or rose when their value is above zero.
      CellStyle rowStyle = (rowIndex % 2 == 1) ? summaryAlternateRowStyle : null;
      createStyledCell(dataRow, 0, summary.sheetName, rowStyle);
      createStyledCell(dataRow, 1, summary.totalRows, rowStyle);
      createStyledCell(dataRow, 2, summary.successRows,
          summary.successRows > 0 ? summarySuccessCellStyle : rowStyle);
      createStyledCell(dataRow, 3, summary.failureRows,
          summary.failureRows > 0 ? summaryFailureCellStyle : rowStyle);
      createStyledCell(dataRow, 4, summary.getSuggestionsFailureRows,
          summary.getSuggestionsFailureRows > 0 ? summaryFailureCellStyle : rowStyle);
      createStyledCell(dataRow, 5, summary.applySuggestionsFailureRows,
          summary.applySuggestionsFailureRows > 0 ? summaryFailureCellStyle : rowStyle);
      // Success % thresholds: 80 or more green, 50 to under 80 orange, above 0 rose, exactly 0 the
      // row style. For example, 7 successes in 10 rows give 70.00% in orange.
      double successPct = summary.totalRows > 0 ? (summary.successRows * 100.0 / summary.totalRows) : 0.0;
      CellStyle pctStyle = successPct >= 80 ? summarySuccessCellStyle
          : successPct >= 50 ? summaryWarningCellStyle : (successPct > 0 ? summaryFailureCellStyle : rowStyle);
      createStyledCell(dataRow, 6, String.format("%.2f%%", successPct), pctStyle);
      overallTotal += summary.totalRows;
      overallSuccess += summary.successRows;
      overallFailure += summary.failureRows;
      overallGetFail += summary.getSuggestionsFailureRows;
      overallApplyFail += summary.applySuggestionsFailureRows;
      rowIndex++;
    }
    // Overall summary row
    currentRow++;
    // One blank row separates the data from OVERALL, which sums the sheet counts and recomputes
    // the percentage from those sums rather than averaging sheet percentages.
    Row totalsRow = sheet.createRow(currentRow++);
    double overallSuccessPct = overallTotal > 0 ? (overallSuccess * 100.0 / overallTotal) : 0.0;
    createStyledCell(totalsRow, 0, "OVERALL", summaryTotalRowStyle);
    createStyledCell(totalsRow, 1, overallTotal, summaryTotalRowStyle);
    createStyledCell(totalsRow, 2, overallSuccess, summaryTotalRowStyle);
    createStyledCell(totalsRow, 3, overallFailure, summaryTotalRowStyle);
    createStyledCell(totalsRow, 4, overallGetFail, summaryTotalRowStyle);
    createStyledCell(totalsRow, 5, overallApplyFail, summaryTotalRowStyle);
    createStyledCell(totalsRow, 6, String.format("%.2f%%", overallSuccessPct), summaryTotalRowStyle);
    return currentRow;
  }

  /**
   * Create Token & API Statistics section
   */
  private int createTokenStatsSection(Sheet sheet, int startRow)
  {
    int currentRow = startRow;
    // Merge end 9 matches the ten table columns.
    currentRow = createSectionHeader(sheet, currentRow, "TOKEN & API STATISTICS", IndexedColors.LIGHT_YELLOW,
        9);
    currentRow++;
    // Table headers
    String[] headers = { "Sheet", "Total Rows", "Input Tokens", "Output Tokens", "Total Tokens",
        "Avg Input/Row", "Avg Output/Row", "API Calls", "Tools Executed", "Avg Tools/Row" };
    currentRow = createTableHeader(sheet, currentRow, headers);
    // Data rows
    int overallInputTokens = 0;
    int overallOutputTokens = 0;
    int overallAPICalls = 0;
    int overallTools = 0;
    int overallRows = 0;
    int rowIndex = 0;
    for (ExecutionSummary summary : executionSummaries) {
      Row dataRow = sheet.createRow(currentRow++);
      CellStyle rowStyle = (rowIndex % 2 == 1) ? summaryAlternateRowStyle : null;
      int totalTokens = summary.totalInputTokens + summary.totalOutputTokens;
      // Averages divide by totalRows, which includes skipped rows with zero tokens; 3,000 input
      // tokens over 4 rows print as '750'.
      double avgInput = summary.totalRows > 0 ? (double) summary.totalInputTokens / summary.totalRows : 0.0;
      double avgOutput = summary.totalRows > 0 ? (double) summary.totalOutputTokens / summary.totalRows : 0.0;
      double avgTools = summary.totalRows > 0 ? (double) summary.totalToolExecutions / summary.totalRows
          : 0.0;
      createStyledCell(dataRow, 0, summary.sheetName, rowStyle);
      createStyledCell(dataRow, 1, summary.totalRows, rowStyle);
      createStyledCell(dataRow, 2, summary.totalInputTokens, rowStyle);
      createStyledCell(dataRow, 3, summary.totalOutputTokens, rowStyle);
      createStyledCell(dataRow, 4, totalTokens, rowStyle);
      createStyledCell(dataRow, 5, String.format("%.0f", avgInput), rowStyle);
      createStyledCell(dataRow, 6, String.format("%.0f", avgOutput), rowStyle);
      createStyledCell(dataRow, 7, summary.totalIterations, rowStyle);
      createStyledCell(dataRow, 8, summary.totalToolExecutions, rowStyle);
      createStyledCell(dataRow, 9, String.format("%.2f", avgTools), rowStyle);
      overallInputTokens += summary.totalInputTokens;
      overallOutputTokens += summary.totalOutputTokens;
      overallAPICalls += summary.totalIterations;
      overallTools += summary.totalToolExecutions;
      overallRows += summary.totalRows;
      rowIndex++;
    }
    // Overall summary row
    currentRow++;
    Row totalsRow = sheet.createRow(currentRow++);
    int totalTokens = overallInputTokens + overallOutputTokens;
    double avgInput = overallRows > 0 ? (double) overallInputTokens / overallRows : 0.0;
    double avgOutput = overallRows > 0 ? (double) overallOutputTokens / overallRows : 0.0;
    double avgTools = overallRows > 0 ? (double) overallTools / overallRows : 0.0;
    createStyledCell(totalsRow, 0, "OVERALL", summaryTotalRowStyle);
    createStyledCell(totalsRow, 1, overallRows, summaryTotalRowStyle);
    createStyledCell(totalsRow, 2, overallInputTokens, summaryTotalRowStyle);
    createStyledCell(totalsRow, 3, overallOutputTokens, summaryTotalRowStyle);
    createStyledCell(totalsRow, 4, totalTokens, summaryTotalRowStyle);
    createStyledCell(totalsRow, 5, String.format("%.0f", avgInput), summaryTotalRowStyle);
    createStyledCell(totalsRow, 6, String.format("%.0f", avgOutput), summaryTotalRowStyle);
    createStyledCell(totalsRow, 7, overallAPICalls, summaryTotalRowStyle);
    createStyledCell(totalsRow, 8, overallTools, summaryTotalRowStyle);
    createStyledCell(totalsRow, 9, String.format("%.2f", avgTools), summaryTotalRowStyle);
    return currentRow;
  }

  /**
   * Create Performance Statistics section
   */
  private int createPerformanceSection(Sheet sheet, int startRow)
  {
    int currentRow = startRow;
    currentRow = createSectionHeader(sheet, currentRow, "PERFORMANCE STATISTICS", IndexedColors.LIGHT_ORANGE,
        5);
    currentRow++;
    // Table headers
    String[] headers = { "Sheet", "Suggest Time (s)", "Apply Time (s)", "Total Time (s)", "Avg Time/Row (s)",
        "Rows/Min" };
    currentRow = createTableHeader(sheet, currentRow, headers);
    // Data rows
    double totalSuggestTime = 0.0;
    double totalApplyTime = 0.0;
    int rowIndex = 0;
    for (ExecutionSummary summary : executionSummaries) {
      Row dataRow = sheet.createRow(currentRow++);
      CellStyle rowStyle = (rowIndex % 2 == 1) ? summaryAlternateRowStyle : null;
      double totalTime = summary.totalSuggestTime + summary.totalApplyTime;
      double avgTime = summary.totalRows > 0 ? totalTime / summary.totalRows : 0.0;
      // Rows per minute is rows times 60 over the summed suggest and apply seconds, so 10 rows in
      // 120 seconds give 5.00; a zero total time prints 0.00.
      double rowsPerMin = totalTime > 0 ? (summary.totalRows * 60.0) / totalTime : 0.0;
      createStyledCell(dataRow, 0, summary.sheetName, rowStyle);
      createStyledCell(dataRow, 1, String.format("%.2f", summary.totalSuggestTime), rowStyle);
      createStyledCell(dataRow, 2, String.format("%.2f", summary.totalApplyTime), rowStyle);
      createStyledCell(dataRow, 3, String.format("%.2f", totalTime), rowStyle);
      createStyledCell(dataRow, 4, String.format("%.2f", avgTime), rowStyle);
      createStyledCell(dataRow, 5, String.format("%.2f", rowsPerMin), rowStyle);
      totalSuggestTime += summary.totalSuggestTime;
      totalApplyTime += summary.totalApplyTime;
      rowIndex++;
    }
    // Overall summary row
    currentRow++;
    Row totalsRow = sheet.createRow(currentRow++);
    double overallTotalTime = totalSuggestTime + totalApplyTime;
    // The overall row count is summed again from the summaries here, since this section's loop
    // keeps no row total.
    int overallRows = executionSummaries.stream().mapToInt(s -> s.totalRows).sum();
    double avgTime = overallRows > 0 ? overallTotalTime / overallRows : 0.0;
    double rowsPerMin = overallTotalTime > 0 ? (overallRows * 60.0) / overallTotalTime : 0.0;
    createStyledCell(totalsRow, 0, "OVERALL", summaryTotalRowStyle);
    createStyledCell(totalsRow, 1, String.format("%.2f", totalSuggestTime), summaryTotalRowStyle);
    createStyledCell(totalsRow, 2, String.format("%.2f", totalApplyTime), summaryTotalRowStyle);
    createStyledCell(totalsRow, 3, String.format("%.2f", overallTotalTime), summaryTotalRowStyle);
    createStyledCell(totalsRow, 4, String.format("%.2f", avgTime), summaryTotalRowStyle);
    createStyledCell(totalsRow, 5, String.format("%.2f", rowsPerMin), summaryTotalRowStyle);
    return currentRow;
  }

  /**
   * Helper method to create a section header with merged cells
   */
  private int createSectionHeader(Sheet sheet, int currentRow, String title, IndexedColors color,
      int mergeEndCol)
  {
    Workbook wb = sheet.getWorkbook();
    Row headerRow = sheet.createRow(currentRow++);
    Cell headerCell = headerRow.createCell(0);
    headerCell.setCellValue(title);
    // A new style and a 14-point bold font are created on every call, one per section.
    CellStyle sectionHeaderStyle = wb.createCellStyle();
    Font sectionFont = wb.createFont();
    sectionFont.setBold(true);
    sectionFont.setFontHeightInPoints((short) 14);
    sectionHeaderStyle.setFont(sectionFont);
    sectionHeaderStyle.setFillForegroundColor(color.getIndex());
    sectionHeaderStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    headerCell.setCellStyle(sectionHeaderStyle);
    // Merges columns 0 to mergeEndCol on the header's own row; callers pass the last column index
    // of the table below.
    sheet.addMergedRegion(
        new org.apache.poi.ss.util.CellRangeAddress(currentRow - 1, currentRow - 1, 0, mergeEndCol));
    return currentRow;
  }

  /**
   * Helper method to create a table header row
   */
  private int createTableHeader(Sheet sheet, int currentRow, String[] headers)
  {
    // Writes the headers from column 0 with the shared summaryHeaderStyle and returns the row
    // after them.
    Row tableHeader = sheet.createRow(currentRow++);
    for (int i = 0; i < headers.length; i++) {
      Cell cell = tableHeader.createCell(i);
      cell.setCellValue(headers[i]);
      cell.setCellStyle(summaryHeaderStyle);
    }
    return currentRow;
  }

  /**
   * Apply the wrapped text style to a string cell, if the column exists
   */
  private void applyWrappedStyleToCell(Row row, int columnIndex)
  {
    // Negative indexes mean the column is not in the layout, such as Apply Response under Skip
    // Apply, and are ignored.
    if (columnIndex < 0) {
      return;
    }
    Cell cell = row.getCell(columnIndex);
    // Only string cells are wrapped. Setting wrappedTextStyle replaces the whole style, so text
    // cells in these columns lose the green or red row fill set earlier.
    if (cell != null && cell.getCellType() == CellType.STRING) {
      cell.setCellStyle(wrappedTextStyle);
    }
  }

  /**
   * Helper method to create a styled cell with string value
   */
  private void createStyledCell(Row row, int col, String value, CellStyle style)
  {
    // Always creates a new cell at that column; a null style leaves the default style in place.
    Cell cell = row.createCell(col);
    cell.setCellValue(value);
    if (style != null) {
      cell.setCellStyle(style);
    }
  }

  /**
   * Helper method to create a styled cell with integer value
   */
  private void createStyledCell(Row row, int col, int value, CellStyle style)
  {
    Cell cell = row.createCell(col);
    cell.setCellValue(value);
    if (style != null) {
      cell.setCellStyle(style);
    }
  }

  // ============================================================================
  // TOOL STATS SHEET CREATION
  // ============================================================================

  private void createToolStatsSheet(Workbook workbook)
  {
    // No sheet is created, and a Tool Stats sheet from an earlier run stays untouched, when no
    // tool calls were recorded.
    if (toolStatsMap.isEmpty()) {
      LOGGER.info("No tool statistics to create sheet for");
      return;
    }
    LOGGER.info("Creating Tool Stats sheet with " + toolStatsMap.size() + " tools");
    // Remove existing Tool Stats sheet if present
    Sheet toolStatsSheet = workbook.getSheet(SheetName.TOOL_STATS.getLabel());
    if (toolStatsSheet != null) {
      int sheetIndex = workbook.getSheetIndex(toolStatsSheet);
      workbook.removeSheetAt(sheetIndex);
    }
    toolStatsSheet = workbook.createSheet(SheetName.TOOL_STATS.getLabel());
    // rowIndex is both the sheet row and the No value, so tools are numbered from 1 starting at
    // row 1.
    int rowIndex = 0;
    // Create header row
    Row headerRow = toolStatsSheet.createRow(rowIndex++);
    String[] headers = { "No", "Tool Name", "Total Calls", "Success", "Failure", "Success %", "Failure %" };
    for (int i = 0; i < headers.length; i++) {
      Cell cell = headerRow.createCell(i);
      cell.setCellValue(headers[i]);
      cell.setCellStyle(summaryHeaderStyle);
    }
    headerRow.setHeightInPoints(25);
    // Convert map to list for sorting
    List<ToolStatistics> sortedStats = new ArrayList<>(toolStatsMap.values());
    // Sort by failure count in descending order
    sortedStats.sort((a, b) -> Integer.compare(b.failureCalls, a.failureCalls));
    // Create data rows
    int totalCalls = 0;
    int totalSuccess = 0;
    int totalFailure = 0;
    // Tools are sorted by failure count, highest first; ties keep HashMap iteration order because
    // List.sort is stable.
    for (ToolStatistics stats : sortedStats) {
      Row dataRow = toolStatsSheet.createRow(rowIndex);
      // Even sheet rows get the grey fill, meaning the second, fourth and later tools.
      CellStyle rowStyle = (rowIndex % 2 == 0) ? summaryAlternateRowStyle : null;
      createStyledCell(dataRow, 0, rowIndex, rowStyle);
      createStyledCell(dataRow, 1, stats.toolName, rowStyle);
      createStyledCell(dataRow, 2, stats.totalCalls, rowStyle);
      CellStyle successStyle = stats.successCalls > 0 ? summarySuccessCellStyle : rowStyle;
      createStyledCell(dataRow, 3, stats.successCalls, successStyle);
      CellStyle failureStyle = stats.failureCalls > 0 ? summaryFailureCellStyle : rowStyle;
      createStyledCell(dataRow, 4, stats.failureCalls, failureStyle);
      double successPct = stats.getSuccessPercentage();
      CellStyle successPctStyle = successPct >= 80 ? summarySuccessCellStyle
          : successPct >= 50 ? summaryWarningCellStyle : (successPct > 0 ? summaryFailureCellStyle : rowStyle);
      createStyledCell(dataRow, 5, String.format("%.2f%%", successPct), successPctStyle);
      double failurePct = stats.getFailurePercentage();
      // Failure % reverses the colors: 50 or more rose, 20 to under 50 orange, above 0 green, 0
      // the row style. One failure in 4 calls is 25.00%, in orange.
      CellStyle failurePctStyle = failurePct >= 50 ? summaryFailureCellStyle
          : failurePct >= 20 ? summaryWarningCellStyle : (failurePct > 0 ? summarySuccessCellStyle : rowStyle);
      createStyledCell(dataRow, 6, String.format("%.2f%%", failurePct), failurePctStyle);
      totalCalls += stats.totalCalls;
      totalSuccess += stats.successCalls;
      totalFailure += stats.failureCalls;
      rowIndex++;
    }
    // Add total row
    rowIndex++;
    // One blank row is left before the totals, whose percentages come from summed counts; 9
    // successes in 12 calls give 75.00%.
    Row totalsRow = toolStatsSheet.createRow(rowIndex);
    createStyledCell(totalsRow, 0, "", summaryTotalRowStyle);
    createStyledCell(totalsRow, 1, "OVERALL", summaryTotalRowStyle);
    createStyledCell(totalsRow, 2, totalCalls, summaryTotalRowStyle);
    createStyledCell(totalsRow, 3, totalSuccess, summaryTotalRowStyle);
    createStyledCell(totalsRow, 4, totalFailure, summaryTotalRowStyle);
    double overallSuccessPct = totalCalls > 0 ? (totalSuccess * 100.0 / totalCalls) : 0.0;
    double overallFailurePct = totalCalls > 0 ? (totalFailure * 100.0 / totalCalls) : 0.0;
    createStyledCell(totalsRow, 5, String.format("%.2f%%", overallSuccessPct), summaryTotalRowStyle);
    createStyledCell(totalsRow, 6, String.format("%.2f%%", overallFailurePct), summaryTotalRowStyle);
    // Auto-size columns for better readability
    for (int i = 0; i < headers.length; i++) {
      toolStatsSheet.autoSizeColumn(i);
      // Set minimum width for better readability
      int currentWidth = toolStatsSheet.getColumnWidth(i);
      int minWidth = 3000;
      if (currentWidth < minWidth) {
        toolStatsSheet.setColumnWidth(i, minWidth);
      }
    }
    LOGGER.info("Tool Stats sheet created with " + sortedStats.size() + " tools");
  }

  // ============================================================================
  // TOTAL ROW AND COLUMN ADJUSTMENT METHODS
  // ============================================================================

  /**
   * Add a total row at the end of the data with time summations
   */
  private void addTotalRow(Sheet sheet, int firstDataRow, int lastDataRow)
  {
    // Placed directly after the last data row, which is the row whose empty No cell ended
    // processing or a row past the end of the sheet.
    int totalRowNum = lastDataRow + 1;
    Row totalRow = sheet.createRow(totalRowNum);
    LOGGER.info("Adding total row at position " + (totalRowNum + 1) + " for range " + (firstDataRow + 1)
        + " to " + (lastDataRow + 1));
    // Label in User Description column
    Cell labelCell = totalRow.createCell(InputColumn.USER_DESCRIPTION.getIndex());
    labelCell.setCellValue("Total Time (seconds)");
    labelCell.setCellStyle(totalRowStyle);
    // Suggest Time column - using SUM formula
    int suggestTimeColIndex = getActualColumnIndex(OutputColumn.SUGGEST_TIME_TAKEN);
    String suggestFormula = "N/A";
    if (suggestTimeColIndex >= 0) {
      Cell suggestTimeCell = totalRow.createCell(suggestTimeColIndex);
      String suggestColumn = org.apache.poi.ss.util.CellReference.convertNumToColString(suggestTimeColIndex);
      // Rows in A1 references are one-based, so Suggest Time at index 5 with data rows 2 to 11
      // gives SUM(F3:F12).
      suggestFormula = String.format("SUM(%s%d:%s%d)", suggestColumn, firstDataRow + 1, suggestColumn,
          lastDataRow + 1);
      suggestTimeCell.setCellFormula(suggestFormula);
      suggestTimeCell.setCellStyle(totalRowStyle);
    }
    // Apply Time column - using SUM formula
    int applyTimeColIndex = getActualColumnIndex(OutputColumn.APPLY_TIME_TAKEN);
    String applyFormula = "N/A";
    if (applyTimeColIndex >= 0) {
      Cell applyTimeCell = totalRow.createCell(applyTimeColIndex);
      String applyColumn = org.apache.poi.ss.util.CellReference.convertNumToColString(applyTimeColIndex);
      applyFormula = String.format("SUM(%s%d:%s%d)", applyColumn, firstDataRow + 1, applyColumn,
          lastDataRow + 1);
      applyTimeCell.setCellFormula(applyFormula);
      applyTimeCell.setCellStyle(totalRowStyle);
    }
    // Fill other cells in total row with yellow background
    for (int i = 0; i < totalActiveColumns; i++) {
      // Every other active column gets the yellow total style too, so the whole row reads as one
      // band.
      if (i != InputColumn.USER_DESCRIPTION.getIndex() && i != suggestTimeColIndex
          && i != applyTimeColIndex) {
        Cell cell = totalRow.getCell(i);
        if (cell == null) {
          cell = totalRow.createCell(i);
        }
        cell.setCellStyle(totalRowStyle);
      }
    }
    LOGGER.info("Total row added successfully with formulas: " + suggestFormula + ", " + applyFormula);
  }

  /**
   * Adjust column widths for better readability
   */
  private void adjustColumnWidths(Sheet sheet, String sheetName)
  {
    LOGGER.info("Adjusting column widths for sheet: " + sheetName);
    // Auto-size all columns first
    for (int i = 0; i < totalActiveColumns; i++) {
      try {
        // A failure to autosize is logged for that column, and the remaining columns are still
        // sized.
        sheet.autoSizeColumn(i);
      }
      catch (Exception e) {
        LOGGER.warning("Could not auto-size column " + i + ": " + e.getMessage());
      }
    }
    // Set minimum and maximum widths for specific columns
    int userDescColumnIndex = InputColumn.USER_DESCRIPTION.getIndex();
    // User Description column (index 1) - set fixed width for long text
    sheet.setColumnWidth(userDescColumnIndex, 12000);
    // wrap text in multi-line text cells
    int suggestResponseIndex = getActualColumnIndex(OutputColumn.SUGGEST_RESPONSE);
    int suggestStacktraceIndex = getActualColumnIndex(OutputColumn.SUGGEST_EXCEPTION_STACKTRACE);
    int applyResponseIndex = getActualColumnIndex(OutputColumn.APPLY_RESPONSE);
    int applyDescriptionIndex = getActualColumnIndex(OutputColumn.APPLY_DESCRIPTION);
    // The User Description column and the four long text columns get wrapped text from row 2 down,
    // which includes the Total row.
    int[] wrappableColumns = { userDescColumnIndex, suggestResponseIndex, suggestStacktraceIndex,
        applyResponseIndex, applyDescriptionIndex };
    for (int rowNum = 2; rowNum <= sheet.getLastRowNum(); rowNum++) {
      Row row = sheet.getRow(rowNum);
      if (row != null) {
        for (int colIdx : wrappableColumns) {
          applyWrappedStyleToCell(row, colIdx);
        }
      }
    }
    // Set minimum widths for other columns
    int minWidth = 3000;
    // Widths are in POI units of 1/256 of a character. The No column is kept at 1500 or more, text
    // and other columns are capped at 10000 and raised to 4500 when under 3000, and User
    // Description stays fixed at 12000.
    int standardWidth = 4500;
    for (int i = 0; i < totalActiveColumns; i++) {
      int currentWidth = sheet.getColumnWidth(i);
      if (i != userDescColumnIndex) {
        if (i == InputColumn.NO.getIndex()) {
          // No column should be narrow
          if (currentWidth < 1500) {
            sheet.setColumnWidth(i, 1500);
          }
        }
        else if (i == suggestResponseIndex || i == suggestStacktraceIndex || i == applyResponseIndex
            || i == applyDescriptionIndex) {
          if (currentWidth > 10000) {
            sheet.setColumnWidth(i, 10000);
          }
          else if (currentWidth < minWidth) {
            sheet.setColumnWidth(i, standardWidth);
          }
        }
        else {
          // Ensure other columns have reasonable minimum widths
          if (currentWidth < minWidth) {
            sheet.setColumnWidth(i, standardWidth);
          }
          else if (currentWidth > 10000) {
            sheet.setColumnWidth(i, 10000);
          }
        }
      }
    }
    LOGGER.info("Column widths adjusted successfully for sheet: " + sheetName);
  }
}
