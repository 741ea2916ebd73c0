/*
 * Rewrites references to old blueprint stage fields so they point at a lookup field plus reference
 * field pair, both in page presets and in page content. As a chain filter, execute reads the
 * old-to-new maps from the migration context and runs three steps in a fixed order. First, preset
 * direct fields gain reference-field rows. Second, pages linked to old fields get their CONTENT
 * rewritten and link rows for the new ids. Third, pages holding panel presets get the same content
 * rewrite. The pages step fills bpFieldsInPage, which the preset-pages step reads to avoid adding
 * link rows a page already got, so the order matters.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class StageFieldPageReferences implements Filter{
	private final static Logger LOGGER= Logger.getLogger(StageFieldPageReferences.class.getName());
	private BlueprintFieldMigration.MigrationContext migrationContext=null;
	private Map<Long, Long> bpFields=null;
	private Map<String, String> bpFieldTokens=null;
	/**
	 * Page id to the old stage field ids linked to that page. It stays empty until
	 * handleBPFieldRefsInPages runs, and handleBPFieldRefsInPresetPages reads it afterwards.
	 */
	private Map<Long, Set<String>> bpFieldsInPage=new HashMap<>();
	// Page content patterns referring to an old stage field; each maps to the same index in replaceTemplates
	private final String[] errorTemplates= {"&quot;fieldid&quot;:&quot;{0}&quot;",
			"fieldId=\"{0}\"",
			"displayField=\"{0}\"",
			"&quot;fcid&quot;:&quot;{0}&quot;",
			"&quot;fieldId&quot;:&quot;{0}&quot;",
			"&quot;displayField&quot;:&quot;{0}&quot;"};
	
	// Replacements using the new lookup field ({0}) and reference field ({1})
	private final String[] replaceTemplates= {"&quot;fieldid&quot;:&quot;{0}&quot;,&quot;refFieldid&quot;:&quot;{1}&quot;",
			"fieldId=\"{0}.{1}\"",
			"displayField=\"{0}.{1}\"",
			"&quot;refFcid&quot;:&quot;{1}&quot;,&quot;fcid&quot;:&quot;{0}&quot;,&quot;isRefField&quot;:true",
			"&quot;fieldId&quot;:&quot;{0}.{1}&quot;",
			"&quot;displayField&quot;:&quot;{0}.{1}&quot;"};
	
	/**
	 * The new label has no "Blueprint_Stage" substring, so running the label replacement again on
	 * already rewritten text changes nothing.
	 */
	private final String old_Blueprint_Label="Blueprint_Stage";
	private final String new_Blueprint_Label="Blueprint.Current_Stage";
	@Override
	public boolean execute(Context context) throws Exception {
		migrationContext=(BlueprintFieldMigration.MigrationContext)context;
		long startTime = System.currentTimeMillis();
		// Returning false lets the chain go on to the next command; when there are no stage
		// fields, nothing is queried or updated.
		if(!migrationContext.hasStageFieldsExist()) {
			return false;
		}
		bpFields=migrationContext.getOldVsNewStageField();
		bpFieldTokens=migrationContext.getOldVsNewStageFieldTokens();
		// Order matters: handleBPFieldRefsInPages must run before handleBPFieldRefsInPresetPages,
		// because the latter reads the bpFieldsInPage map the former stores.
		handleBPFieldRefsInPagePresets();
		handleBPFieldRefsInPages();
		handleBPFieldRefsInPresetPages();
		LOGGER.log(Level.SEVERE, "Blueprint Field Migration : Page References : Time Taken : "+(System.currentTimeMillis() - startTime));
		
		
		return false;
	}

	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO, "executing postprocess..."+this.getClass().getName());
		return false;
	}
	
	/**
	 * Loads every page linked to an old stage field, rewrites its CONTENT through each template
	 * pair and the label patterns, then saves all pages in one update.
	 */
	public void handleBPFieldRefsInPages() throws Exception {
		bpFieldsInPage=fetchBPFieldsInPages();
		if(bpFieldsInPage.isEmpty()) {
			return;
		}
		SelectQuery pagesQuery=new SelectQueryImpl(new Table("ZCPages"));
		pagesQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
		pagesQuery.addSelectColumn(new Column("ZCPages", "CONTENT"));
		pagesQuery.setCriteria(ZCCriteria.get(new Column("ZCPages","ZCPAGES_ID"),bpFieldsInPage.keySet().toArray(),8));
		DataObject pageDO=PopulationUtil.getPersistence().get(pagesQuery);
		Iterator<Row> pageRows = pageDO.getRows("ZCPages");
		while(pageRows.hasNext()) {
			Row page = pageRows.next();
			String pageContent=page.getString("CONTENT");
			Set<String> bpFieldList=bpFieldsInPage.get(page.getLong("ZCPAGES_ID"));
			for(String bpField:bpFieldList) {
				// Each token has the form "lookupId.referenceId", giving index 0 for the lookup
				// field and 1 for the reference field; a token without a dot would fail at index
				// 1.
				String[] newBPFieldId=bpFieldTokens.get(bpField).split("\\.");
                
				// Example: old field "123" with token "456.789" turns fieldId="123" into
				// fieldId="456.789". The ids are passed as Strings, so MessageFormat adds no digit
				// grouping that would break the match.
				for(int template=0; template<errorTemplates.length; template++) {
					pageContent=pageContent.replace(MessageFormat.format(errorTemplates[template], bpField), MessageFormat.format(replaceTemplates[template], newBPFieldId[0], newBPFieldId[1]));
				}
				
				// Each non-greedy match runs only up to the first encoded quote. Replacing the
				// matched text swaps every identical occurrence in the content, not just the one
				// found. The matcher keeps scanning the content as it was before this loop.
				Pattern pattern = Pattern.compile("criteriaString&quot;:&quot;(.*?)&quot;,");
				Matcher matcher = pattern.matcher(pageContent);
				while(matcher.find()) {
					String criString = matcher.group();
					pageContent = pageContent.replace(criString, criString.replace(old_Blueprint_Label, new_Blueprint_Label));
				}
				pattern = Pattern.compile("delugeString&quot;:&quot;(.*?)&quot;,");
				matcher = pattern.matcher(pageContent);
				while(matcher.find()) {
					String delCriString = matcher.group();
					pageContent = pageContent.replace(delCriString, delCriString.replace(old_Blueprint_Label, new_Blueprint_Label));
				}
				pattern = Pattern.compile("criteria=\"(.*?)\"");
				matcher = pattern.matcher(pageContent);
				while(matcher.find()) {
					String criAttrStr = matcher.group();
					pageContent = pageContent.replace(criAttrStr, criAttrStr.replace(old_Blueprint_Label, new_Blueprint_Label));
				}
			}
			// CONTENT is set once, after all of the page's old fields and label patterns have been
			// applied.
			page.set("CONTENT", pageContent);
			pageDO.updateRow(page);
		}
		
		DataAccess.update(pageDO);
	}

	/**
	 * Returns page id to old field ids from the existing link rows. Before returning, it adds and
	 * persists link rows on the same pages for each new lookup and reference id.
	 */
	public Map<Long, Set<String>> fetchBPFieldsInPages() throws Exception {
		SelectQuery bpFieldQuery=new SelectQueryImpl(new Table("Form_Comp_In_ZCPage"));
		bpFieldQuery.addSelectColumn(new Column("Form_Comp_In_ZCPage", "*"));
		bpFieldQuery.setCriteria(ZCCriteria.get(new Column("Form_Comp_In_ZCPage","FORM_COMPONENT_ID"),bpFields.keySet().toArray(),8));
		DataObject bpFieldDO=PopulationUtil.getPersistence().get(bpFieldQuery);
		Iterator<Row> bpFieldRows = bpFieldDO.getRows("Form_Comp_In_ZCPage");
		Map<Long, Set<String>> bpFieldsInPage=new HashMap<>();
		Map<Long, Set<String>> newbpFieldsRefInPage=new HashMap<>();
		while(bpFieldRows.hasNext()) {
			Row bpFieldRow=bpFieldRows.next();
			Long bpFieldPageId = bpFieldRow.getLong("ZCPAGES_ID");
			String bpField=bpFieldRow.getLong("FORM_COMPONENT_ID").toString();
			
			if(bpFieldsInPage.get(bpFieldPageId)==null) {
				bpFieldsInPage.put(bpFieldPageId, new HashSet<>());
			}
			bpFieldsInPage.get(bpFieldPageId).add(bpField);
			
			// The per-page Set collapses duplicates, so a lookup id shared by several old fields
			// is linked to a page only once.
			String[] newBPFieldIds=bpFieldTokens.get(bpField).split("\\.");
			for(String newBPFieldId: newBPFieldIds) {
				if(newbpFieldsRefInPage.get(bpFieldPageId)==null) {
					newbpFieldsRefInPage.put(bpFieldPageId, new HashSet<>());
				}
				newbpFieldsRefInPage.get(bpFieldPageId).add(newBPFieldId);
			}
		}
		
		for(Map.Entry<Long, Set<String>> entry : newbpFieldsRefInPage.entrySet()) {
			Set<String> newBPFieldIds = entry.getValue();
			for(String newBPFieldId: newBPFieldIds) {
				Row newBPRow=new Row("Form_Comp_In_ZCPage");
				newBPRow.set("FORM_COMPONENT_ID", Long.valueOf(newBPFieldId));
				newBPRow.set("ZCPAGES_ID", entry.getKey());
				bpFieldDO.addRow(newBPRow);
			}
		}
		// The returned map holds only the old ids; the new links are already saved at this point.
		DataAccess.update(bpFieldDO);
		return bpFieldsInPage;
	}

	/**
	 * Applies the template rewrite to pages that hold panel presets. It does not use the label
	 * patterns, and it adds link rows only where a replacement actually happened.
	 */
	public void handleBPFieldRefsInPresetPages() throws Exception {
		Set<Long> presetInvolvedPages=handlePresetInvolvedPages();
		if(presetInvolvedPages.isEmpty()) {
			return;
		}
		SelectQuery pagesQuery=new SelectQueryImpl(new Table("ZCPages"));
		pagesQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
		pagesQuery.addSelectColumn(new Column("ZCPages", "CONTENT"));
		pagesQuery.setCriteria(ZCCriteria.get(new Column("ZCPages","ZCPAGES_ID"),presetInvolvedPages.toArray(),8));
		DataObject pageDO=DataAccess.get(pagesQuery);
		Iterator<Row> pageRows = pageDO.getRows("ZCPages");
		while(pageRows.hasNext()) {
			Row page = pageRows.next();
			Long pageId = (Long)page.get("ZCPAGES_ID");
			String pageContent=page.getString("CONTENT");
			// These pages are not known in advance to use any old field, so every old token is
			// tried against the content.
			for(String bpFieldToken:bpFieldTokens.keySet()) {
				String[] newBPFieldId=bpFieldTokens.get(bpFieldToken).split("\\.");
				boolean isBPFieldInPage = false;
				for(int template=0; template<errorTemplates.length; template++) {
					String errorString = MessageFormat.format(errorTemplates[template], bpFieldToken);
					if(pageContent.contains(errorString)) {
						isBPFieldInPage = true;
						pageContent=pageContent.replace(errorString, MessageFormat.format(replaceTemplates[template], newBPFieldId[0], newBPFieldId[1]));
					}
				}
				// A link is added only when the content held the old id and the page was not
				// already linked to that old field. This skips pages that fetchBPFieldsInPages has
				// already linked to the new ids.
				if(isBPFieldInPage && (!bpFieldsInPage.containsKey(pageId) || !bpFieldsInPage.get(pageId).contains(bpFieldToken))) {
					for(String newBPFieldEntry:newBPFieldId) {
						Row newBPRow=new Row("Form_Comp_In_ZCPage");
						newBPRow.set("FORM_COMPONENT_ID", Long.valueOf(newBPFieldEntry));
						newBPRow.set("ZCPAGES_ID", page.getLong("ZCPAGES_ID"));
						pageDO.addRow(newBPRow);
					}
				}
			}
			page.set("CONTENT", pageContent);
			pageDO.updateRow(page);
		}
		DataAccess.update(pageDO);
	}

	/**
	 * Collects the distinct page ids in this application that hold a panel preset. The join
	 * matches the preset row's page id to the page component id.
	 */
	public Set<Long> handlePresetInvolvedPages() throws Exception {
		SelectQuery presetInPagesQuery=new SelectQueryImpl(new Table("Panel_Preset_In_ZCPage"));
		presetInPagesQuery.addSelectColumn(new Column("Panel_Preset_In_ZCPage", "ZCPAGES_ID"));
		presetInPagesQuery.addSelectColumn(new Column("Panel_Preset_In_ZCPage", "PRESET_ID"));
		presetInPagesQuery.addJoin(new Join("Panel_Preset_In_ZCPage", "Page_Component", new String[] {"ZCPAGES_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		presetInPagesQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","APPLICATION_ID"),migrationContext.getAppId(),0));
		DataObject presetPageDO=DataAccess.get(presetInPagesQuery);
		Iterator<Row> presetPageRows = presetPageDO.getRows("Panel_Preset_In_ZCPage");
		Set<Long> presetPageIds=new HashSet<>();
		while(presetPageRows.hasNext()) {
			presetPageIds.add(presetPageRows.next().getLong("ZCPAGES_ID"));
		}
		return presetPageIds;
	}

	/**
	 * Adds a Panel_Preset_Reference_Field row for each preset direct field that points at an old
	 * stage field. The new row carries the preset id and the new lookup and reference ids taken
	 * from the token.
	 */
	public void handleBPFieldRefsInPagePresets() throws Exception {
		SelectQuery bpDirectFieldQuery = new SelectQueryImpl(new Table("Panel_Preset_Direct_Field"));
		bpDirectFieldQuery.addSelectColumn(new Column("Panel_Preset_Direct_Field","*"));
		bpDirectFieldQuery.setCriteria(ZCCriteria.get(new Column("Panel_Preset_Direct_Field","DIRECT_FIELD_ID"), bpFields.keySet().toArray(), 8));
		
		DataObject bpFieldDO = DataAccess.get(bpDirectFieldQuery);
		Iterator<Row> bpDirectFieldRows = bpFieldDO.getRows("Panel_Preset_Direct_Field");
		while(bpDirectFieldRows.hasNext()) {
			Row bpDirectFieldRow = bpDirectFieldRows.next();
			String bpDirectFieldId = bpDirectFieldRow.getLong("DIRECT_FIELD_ID").toString();
			String[] newBPRefFieldId = bpFieldTokens.get(bpDirectFieldId).split("\\.");
			
			Row bpRefFieldRow = new Row("Panel_Preset_Reference_Field");
			bpRefFieldRow.set("LOOKUP_FIELD_ID", Long.valueOf(newBPRefFieldId[0]));
			bpRefFieldRow.set("REFERENCE_FIELD_ID", Long.valueOf(newBPRefFieldId[1]));
			bpRefFieldRow.set("PRESET_ID", bpDirectFieldRow.getLong("PRESET_ID"));
			bpFieldDO.addRow(bpRefFieldRow);
		}
		DataAccess.update(bpFieldDO);
	}
}
