/*
 * Rewrites references to migrated blueprint stage fields in pages and page presets, as one filter
 * in a commons-chain migration. execute copies the old-to-new field map and the old-id-to-token
 * map from the migration context into fields, then runs the preset step and then the page step.
 * Both steps read those fields, so they only work after execute has set them. Each token is the
 * old field's replacement written as two new ids joined by a dot, and every step splits it into a
 * first and a second id. The page step first records which pages link to each old field and adds
 * links for the new ids, then rewrites the page content.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class StageFieldPageReferences implements Filter
{
  private static final Logger LOGGER = Logger.getLogger(StageFieldPageReferences.class.getName());
  /**
   * Set on each execute call; the helper methods read these fields instead of taking parameters,
   * so calling them before execute leaves them null.
   */
  private BlueprintFieldMigration.MigrationContext migrationContext = null;
  private Map<Long, Long> bpFields = null;
  /**
   * Keyed by the old field id as a string; each value is a dot-joined pair of new ids such as
   * "200.300", and both halves are indexed, so a token without a dot fails with
   * ArrayIndexOutOfBoundsException.
   */
  private Map<String, String> bpFieldTokens = null;
  /**
   * Paired by index with replaceTemplates: entry i finds an old field reference in page markup,
   * and entry i of the other array is what replaces it; {0} here is the old field id.
   */
  private final String[] errorTemplates = new String[] {"&quot;fieldid&quot;:&quot;{0}&quot;", "fieldId=\"{0}\"", "&quot;fcid&quot;:&quot;{0}&quot;", "&quot;fieldId&quot;:&quot;{0}&quot;"};
  /**
   * {0} and {1} are the first and second ids of the token; with token "200.300", fieldId="{0}.{1}"
   * yields fieldId="200.300".
   */
  private final String[] replaceTemplates = new String[] {"&quot;fieldid&quot;:&quot;{0}&quot;,&quot;refFieldid&quot;:&quot;{1}&quot;", "fieldId=\"{0}.{1}\"", "&quot;refFcid&quot;:&quot;{1}&quot;,&quot;fcid&quot;:&quot;{0}&quot;,&quot;isRefField&quot;:true", "&quot;fieldId&quot;:&quot;{0}.{1}&quot;"};
  
  public boolean execute(Context context)
    throws Exception
  {
    migrationContext = ((BlueprintFieldMigration.MigrationContext)context);
    // Nothing to migrate; returning false lets the chain go on to its next command.
    if (!migrationContext.hasStageFieldsExist()) 
    {
      return false;
    }
    bpFields = migrationContext.getOldVsNewStageField();
    bpFieldTokens = migrationContext.getOldVsNewStageFieldTokens();
    
    // Presets run before pages; each step loads, changes and saves its own DataObject.
    handleBPFieldRefsInPagePresets();
    handleBPFieldRefsInPages();
    return false;
  }
  
  public boolean postprocess(Context context, Exception exception)
  {
    LOGGER.log(Level.INFO, "executing postprocess..." + getClass().getName());
    // Returning false tells the chain that any exception was not handled here.
    return false;
  }

  /**
   * Rewrites CONTENT of each page linked to an old stage field and saves all pages in one update;
   * the page ids come from fetchBPFieldsInPages, which also adds the new-id links as a side
   * effect.
   */
  public Boolean handleBPFieldRefsInPages() throws Exception
  {
    Map <Long, Set<String>> bpFieldsInPage = fetchBPFieldsInPages();
    SelectQuery pagesQuery = new SelectQueryImpl(new Table("ZCPages"));
    pagesQuery.addSelectColumn(new Column("ZCPages","*"));
    pagesQuery.setCriteria(ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), bpFieldsInPage.keySet().toArray(), 8));
    DataObject pageDO = PopulationUtil.getPersistence().get(pagesQuery);
    Iterator<Row> pageRows = pageDO.getRows("ZCPages");
    while(pageRows.hasNext())
    {
      Row page = pageRows.next();
      String pageContent = (String)page.getString("CONTENT");
      // Only the old fields linked to this page are replaced, not every migrated field.
      Set<String> bpFieldList = bpFieldsInPage.get(page.getLong("ZCPAGES_ID"));
      for (String bpField : bpFieldList) 
      {
        String newBPFieldId[] = bpFieldTokens.get(bpField).split("\\.");
        for (int template = 0; template < errorTemplates.length; template++) 
        {
          // Ids are passed as strings, so MessageFormat inserts no grouping separators; with old
          // id 100 and token 200.300, template 1 turns fieldId="100" into fieldId="200.300", and
          // String.replace changes every occurrence.
          pageContent = pageContent.replace(MessageFormat.format(errorTemplates[template], bpField), MessageFormat.format(replaceTemplates[template], newBPFieldId[0], newBPFieldId[1]));
        }
      }
      page.set("CONTENT", pageContent);
      pageDO.updateRow(page);
    }
    PopulationUtil.getPersistence().update(pageDO);
    return true;
  }
  
  /**
   * Groups Form_Comp_In_ZCPage rows by page, returning page id to old field ids, and adds a link
   * row for each new id; page 7 linked to old 100 with token 200.300 returns {7=[100]} and gains
   * links to 200 and 300.
   */
  public Map <Long, Set<String>> fetchBPFieldsInPages() throws Exception
  {
    SelectQuery bpFieldQuery = new SelectQueryImpl(new Table("Form_Comp_In_ZCPage"));
    bpFieldQuery.addSelectColumn(new Column("Form_Comp_In_ZCPage","*"));
    bpFieldQuery.setCriteria(ZCCriteria.get(new Column("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID"), bpFields.keySet().toArray(), 8));
    DataObject bpFieldDO =  PopulationUtil.getPersistence().get(bpFieldQuery);
    Iterator<Row> bpFieldRows = bpFieldDO.getRows("Form_Comp_In_ZCPage");
    List<Long> pageIDs = new ArrayList<>();
    Map<Long, Set<String>> bpFieldsInPage = new HashMap<Long, Set<String>>();
    Map<Long, Set<String>> newbpFieldsRefInPage = new HashMap<Long, Set<String>>();
    while (bpFieldRows.hasNext())
    {
      Row bpFieldRow = bpFieldRows.next();
      Long bpFieldPageId = bpFieldRow.getLong("ZCPAGES_ID");
      String bpField=bpFieldRow.getLong("FORM_COMPONENT_ID").toString();
      if (bpFieldsInPage.get(bpFieldPageId)==null)
      {
        bpFieldsInPage.put(bpFieldPageId, new HashSet<String>());
      }
      bpFieldsInPage.get(bpFieldPageId).add(bpField);
      String[] newBPFieldIds = bpFieldTokens.get(bpField).split("\\.");
      // The per-page set is a HashSet, so a new id shared by two old fields on one page is linked
      // once.
      for (String newBPFieldId : newBPFieldIds)
      {
        if (newbpFieldsRefInPage.get(bpFieldPageId)==null)
        {
          newbpFieldsRefInPage.put(bpFieldPageId, new HashSet<String>());
        }
        newbpFieldsRefInPage.get(bpFieldPageId).add(newBPFieldId);
      }
    }
  
    for (Map.Entry<Long, Set<String>> entry : newbpFieldsRefInPage.entrySet())
    {
      Set<String> newBPFieldIds = entry.getValue();
      for (String newBPFieldId : newBPFieldIds)
      {
        Row newBPRow = new Row("Form_Comp_In_ZCPage");
        newBPRow.set("FORM_COMPONENT_ID",Long.valueOf(newBPFieldId));
        newBPRow.set("ZCPAGES_ID", entry.getKey());
        bpFieldDO.addRow(newBPRow);
      }
    }

    // Saves the added link rows; the old links loaded by the query are left in place.
    PopulationUtil.getPersistence().update(bpFieldDO);
    return bpFieldsInPage;
  }
  /**
   * For each preset row naming an old field, adds a Panel_Preset_Reference_Field row with the
   * token's first id as LOOKUP_FIELD_ID and second as REFERENCE_FIELD_ID under the same PRESET_ID,
   * then saves all rows in one update.
   */
  public boolean handleBPFieldRefsInPagePresets() throws Exception
  {
    SelectQuery bpDirectFieldQuery = new SelectQueryImpl(new Table("Panel_Preset_Direct_Field"));
    bpDirectFieldQuery.addSelectColumn(new Column("Panel_Preset_Direct_Field","*"));
    bpDirectFieldQuery.setCriteria(ZCCriteria.get(new Column("Panel_Preset_Direct_Field", "DIRECT_FIELD_ID"), bpFields.keySet().toArray(), 8));
    DataObject bpFieldDO =  PopulationUtil.getPersistence().get(bpDirectFieldQuery);
    Iterator<Row> bpDirectFieldRows = bpFieldDO.getRows("Panel_Preset_Direct_Field");
    while (bpDirectFieldRows.hasNext())
    {
      Row bpDirectFieldRow = bpDirectFieldRows.next();
      String bpDirectFieldId = bpDirectFieldRow.getLong("DIRECT_FIELD_ID").toString();
      String[] newBPRefFieldId = bpFieldTokens.get(bpDirectFieldId).split("\\.");
      Row bpRefFieldRow = new Row("Panel_Preset_Reference_Field");
      bpRefFieldRow.set("LOOKUP_FIELD_ID",Long.valueOf(newBPRefFieldId[0]));
      bpRefFieldRow.set("REFERENCE_FIELD_ID",Long.valueOf(newBPRefFieldId[1]));
      bpRefFieldRow.set("PRESET_ID",bpDirectFieldRow.getLong("PRESET_ID"));
      bpFieldDO.addRow(bpRefFieldRow);
    }
    PopulationUtil.getPersistence().update(bpFieldDO);
    return true;
  }
}
