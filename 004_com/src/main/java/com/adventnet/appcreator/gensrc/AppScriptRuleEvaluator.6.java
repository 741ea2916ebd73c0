package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.BeanCreationUtil;
import java.util.HashMap;
import java.util.Hashtable;

public class AppScriptRuleEvaluator {

    /**
     * Builds the text form of an email attachment expression, covering view, file, report and
     * template attachments. Returns null for an unknown attachment kind.
     */
    public static String getEmailAttachmentExp(Long attachmentID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String formName) throws Exception {
        // Personality codes are 1 for view, 2 for file, 3 for report and 4 for template. Any other
        // code falls out of the switch.
        int selectedExpression = wfStruct.getAttachmentPersonality(attachmentID);
        String returnString = "";
        switch (selectedExpression) {
        case 1:

            Row viewAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "View_Attachment", "ATTACHMENT_ID");
            Long viewID = (Long) viewAttachRow.get("VIEW_ID");
            String viewLinkName = AppCreatorUtil.getPageCompName(viewID);
            returnString = "view:" + viewLinkName;
            // The bracketed criteria part appears only when a criteria expression is linked,
            // giving "view:<name>[<criteria>] as <type>".
            if (viewAttachRow.get("CRITERIA_EXPRESSION_ID") != null) {
                Long formID = AppCreatorUtil.getFormIDFromViewID(viewID);
                String NVName = AppCreatorUtil.getNViewName(formID);
                Long criteriaID = (Long) viewAttachRow.get("CRITERIA_EXPRESSION_ID");
                // Only the key is set on this row, so formCriteria identifies the stored
                // expression by BOOLEAN_EXPRESSION_ID alone.
                Row booleanRow = new Row("Boolean_Expressions");
                booleanRow.set("BOOLEAN_EXPRESSION_ID", criteriaID);
                // A new empty Hashtable and SymbolAliasImpl(0) are passed on each call, so nothing
                // is shared between attachments.
                String expString = AppScriptCriteriaUtil.formCriteria(booleanRow, wfStruct, isVerbose, symbolNameHash, CommonUtil.getDominantTable(NVName), new Hashtable(), NVName, new SymbolAliasImpl(0));
                returnString += ("[" + expString + "]");
            }
            // FILE_TYPE must be present on the row, because it is unboxed here.
            String viewType = WELUtil.getViewAttachmentType(((Long) viewAttachRow.get("FILE_TYPE")).intValue());
            returnString += (" as " + viewType);
            return returnString;

        case 2:

            Row fileAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "File_Attachment", "ATTACHMENT_ID");
            Long strExprId = (Long) fileAttachRow.get("STRING_EXPRESSION_ID");

            // formName is used only by file attachments.
            returnString = "file:" + getStringExpression(strExprId, wfStruct, isVerbose, symbolNameHash, formName);
            return returnString;

        case 3:
            Row reportAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "Report_Attachment", "ATTACHMENT_ID");
            Long reportID = (Long) reportAttachRow.get("REPORT_ID");
            String reportLinkName = AppCreatorUtil.getPageCompName(reportID);
            returnString = "report:" + reportLinkName;
            if (reportAttachRow.get("CRITERIA_EXPRESSION_ID") != null) {
                // Report criteria are resolved against the form behind the report, found by its
                // link name within the app. The view case instead uses the form of the view ID.
                HashMap reportMap = ReportsUtil.getReportDetailsForReportName(wfStruct.getCreatorMapper().getAppID(), reportLinkName);
                Long reportViewId = (Long) reportMap.get("viewId");
                String reportFormName = (String) reportMap.get("formName");
                String reportFormNvName = AppCreatorUtil.getNViewName(AppScriptUtil.getFormIdForFormName(wfStruct.getCreatorMapper().getAppID(), reportFormName));
                Long criteriaID = (Long) reportAttachRow.get("CRITERIA_EXPRESSION_ID");
                Row booleanRow = new Row("Boolean_Expressions");
                booleanRow.set("BOOLEAN_EXPRESSION_ID", criteriaID);
                String expString = AppScriptCriteriaUtil.formCriteria(booleanRow, wfStruct, isVerbose, symbolNameHash, CommonUtil.getDominantTable(reportFormNvName), new Hashtable(), reportFormNvName, new SymbolAliasImpl(0));
                returnString += ("[" + expString + "]");
            }
            String reportType = WELUtil.getViewAttachmentType(((Long) reportAttachRow.get("FILE_TYPE")).intValue());
            returnString += (" as " + reportType);
            return returnString;
        case 4:
            Row templateAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "Template_Attachment", "ATTACHMENT_ID");
            Long templateID = (Long) templateAttachRow.get("TEMPLATE_ID");
            String templateLinkName = BeanCreationUtil.getTemplateName(templateID);

            returnString = "template:" + templateLinkName;
            String templateType = WELUtil.getViewAttachmentType(((Long) templateAttachRow.get("FILE_TYPE")).intValue());
            returnString += (" as " + templateType);
            return returnString;
        }
        // Callers must handle null for an unrecognised attachment kind.
        return null;
    }

    /**
     * Pads with spaces on each side. For example, ("a", 2, 1) gives "  a ". A count of zero or
     * less adds nothing.
     */
    private static String createSpace(String stringExp, Integer numOfSpacesBefore, Integer numOfSpacesAfter) {
        for (int i = 0; i < numOfSpacesBefore.intValue(); i++) {
            stringExp = " " + stringExp;
        }
        for (int i = 0; i < numOfSpacesAfter.intValue(); i++) {
            stringExp = stringExp + " ";
        }
        return stringExp;
    }
}
