/*
 * Serves script version data and picks one of three requests by the action parameter.
 * getversiondetail finds the file holding a workflow's script, in Script_Version_Details or in
 * ScriptDraftDetail depending on isNewPopulation, and lists its versions from CreatorFileAPI.
 * gettrashdetail lists an application's trashed scripts. Both of these pass their list to the
 * success forward through the fileIDInfoList request attribute. getscriptversion writes one
 * version's content straight to the response. Errors are logged and the method returns null
 * without a forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.FileInfo;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ScriptDraft extends Action {
    private static final Logger LOGGER = Logger.getLogger(ScriptDraft.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        PrintWriter out = response.getWriter();
        // action must be present, because it is compared with equals outside any try and a missing
        // value would throw from execute instead of being logged.
        String action = request.getParameter("action");
        CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();

        // Boolean.valueOf gives false for a missing parameter, so the ScriptDraftDetail path is
        // the default.
        boolean isNewPopulation = Boolean.valueOf(request.getParameter("isNewPopulation"));
        if (action.equals("getversiondetail")) {
            try {
                List<Map<String, Object>> fileIDInfoList = new ArrayList();
                Long workflowID = new Long(request.getParameter("workflowid"));
                // A missing actionTypeInt becomes -1, which the managed-component check below
                // treats like 0.
                Integer actionType = (request.getParameter("actionTypeInt") != null) ? new Integer(request.getParameter("actionTypeInt")): -1;

                Long fileID = null;
                // For event types -1 and 0 with an appid, a managed FUNCTION component returns
                // early: the forward gets an empty list plus the isManagedComponent flag, and no
                // version lookup happens.
                if(actionType==-1 || actionType==0) {
                    if (request.getParameter("appid") != null) {
                        Long appId = new Long(request.getParameter("appid"));
                        if (appId != null) {
                            boolean isManagedComponent = DeveloperUtil.isManagedComponent(appId, workflowID, PackageConstants.PackageComponentType.FUNCTION.getIntValue());
                            if (isManagedComponent) {
                                request.setAttribute("fileIDInfoList", fileIDInfoList);
                                request.setAttribute("isManagedComponent",isManagedComponent);
                                return mapping.findForward("success");
                            }
                        }
                    }                    
                }

                if (isNewPopulation) {
                    Criteria cr = null;
                    // subformId is parsed whenever isNewPopulation is set, even though only event
                    // 21 uses it; a missing value throws a NumberFormatException that the catch
                    // logs.
                    Long subformId = new Long(request.getParameter("subformId"));
                    // Event 21 also filters by SUB_COMPONENT_ID, so each subform of a workflow
                    // resolves to its own file.
                    if (actionType == 21) {
                        cr = new Criteria(new Column("Script_Version_Details", "SUB_COMPONENT_ID"), subformId, QueryConstants.EQUAL);
                        cr = cr.and(new Criteria(new Column("Script_Version_Details", "COMPONENT_ID"), workflowID, QueryConstants.EQUAL));
                    } else {
                        cr = new Criteria(new Column("Script_Version_Details", "COMPONENT_ID"), workflowID, QueryConstants.EQUAL);
                    }
                    cr = cr.and(new Criteria(new Column("Script_Version_Details", "EVENT"), actionType, QueryConstants.EQUAL));
                    DataObject dataObj = PopulationUtil.getPersistence().get("Script_Version_Details", cr);
                    if (!dataObj.isEmpty()) {
                        fileID = (Long) dataObj.getRow("Script_Version_Details").get("FILE_ID");
                    }
                } else {
                    Criteria cr = new Criteria(new Column("ScriptDraftDetail", "WORKFLOW_ID"), workflowID, QueryConstants.EQUAL);
                    DataObject dataObj = AppCreatorUtil.getPersistence().get("ScriptDraftDetail", cr);
                    if (!dataObj.isEmpty()) {
                        fileID = (Long) dataObj.getRow("ScriptDraftDetail").get("FILE_ID");
                    } else {
                        // When no draft row exists, sharedBy is read from a request attribute as a
                        // number and FilePopulation is initialised for it. The version file ID is
                        // then fetched from the function's file ID.
                        Long shareby = Long.parseLong(request.getAttribute("sharedBy").toString());
                        FilePopulation.getInstance(shareby);
                        fileID = FilePopulation.fetchVersionFileID(FilePopulationUtil.getFileIDForFunction(workflowID));
                    }
                }

                if (fileID != null) {
                    // getNoOfVersions supplies the limit, starting from offset 0. Each version
                    // becomes a map with fileID, version number, a dd-MMM-yyyy HH:mm:ss creation
                    // time and a localized label.
                    List<FileVersionInfo> fileVersions = fileAPI.getFileVersions(fileID, 0, fileAPI.getNoOfVersions(fileID));
                    Iterator<FileVersionInfo> iterator = fileVersions.iterator();
                    while (iterator.hasNext()) {
                        FileVersionInfo fileVersion = iterator.next();
                        Map<String, Object> map = new HashMap();
                        map.put("fileID", fileID);
                        map.put("version", fileVersion.getVersion());
                        String dateString = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(fileVersion.getCreatedTime()));
                        map.put("dateTime", dateString);
                        map.put("string", AppCreatorUtil.getMessage(request.getLocale(), "zc.script.versionnumber", new String[]{fileVersion.getVersion() + ""}));
                        fileIDInfoList.add(map);
                    }
                }
                request.setAttribute("fileIDInfoList", fileIDInfoList);
                return mapping.findForward("success");
            } catch (Exception e) {
                // After a logged failure, control falls through to return null, so there is
                // neither a forward nor any output.
                LOGGER.log(Level.SEVERE, "Exception", e);
            }
        } else if (action.equals("gettrashdetail")) {
            try {
                Long appID = new Long(request.getParameter("appid"));
                SelectQuery query = new SelectQueryImpl(new Table("ScriptTrashDetail"));
                Criteria cr = new Criteria(new Column("ScriptTrashDetail", "APPLICATION_ID"), appID, QueryConstants.EQUAL);
                query.setCriteria(cr);
                // Sorted by TRASH_ID descending, so the highest ID comes first in both passes
                // below.
                query.addSortColumn(new SortColumn(new Column("ScriptTrashDetail", "TRASH_ID"), false));
                query.addSelectColumn(new Column(null, "*"));
                DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
                List<JSONObject> infoJSONList = new ArrayList();
                Iterator<Row> iter = (Iterator<Row>) dataObj.getRows("ScriptTrashDetail");
                while (iter.hasNext()) {
                    Row row = iter.next();
                    // TRASH_INFO holds one JSON string per row. All of them are parsed first
                    // because ScriptDraftUtil.getInfoString builds the labels from the whole list
                    // at once.
                    infoJSONList.add(new JSONObject((String) row.get("TRASH_INFO")));
                }
                List<String> infoStrList = ScriptDraftUtil.getInfoString(infoJSONList);
                int count = 0;
                List<Map<String, Object>> fileIDInfoList = new ArrayList();
                CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
                // This second pass walks the same rows, and count pairs each row with the label at
                // the same position, so getInfoString must return one string per input, in order.
                iter = (Iterator<Row>) dataObj.getRows("ScriptTrashDetail");
                while (iter.hasNext()) {
                    Row row = iter.next();
                    Long fileID = (Long) row.get("FILE_ID");
                    FileInfo fileInfo = fileApi.getFileDetails(fileID);
                    String info = infoStrList.get(count);
                    Map<String, Object> map = new HashMap();
                    map.put("fileID", fileID);
                    // Version -1 sets trash entries apart from real version numbers, and their
                    // date is the file's creation time from getFileDetails.
                    map.put("version", new Double("-1"));
                    String dateString = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(fileInfo.getCreatedTime()));
                    map.put("dateTime", dateString);
                    map.put("string", info);
                    fileIDInfoList.add(map);
                    count++;
                }
                request.setAttribute("fileIDInfoList", fileIDInfoList);
                return mapping.findForward("success");
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
            }
        } else if (action.equals("getscriptversion")) {
            InputStream inputStream = null;
            try {
                // Both version and fileid are required; a missing or non-numeric value throws, is
                // logged, and nothing is written.
                double version = new Double(request.getParameter("version"));
                Long fileID = new Long(request.getParameter("fileid"));
                inputStream = fileAPI.getFile(fileID, version);
                String content = ScriptDraftUtil.getFileContent(inputStream);
                // The content is written as it is, and no content type is set on this path.
                out.write(content);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
            } finally {
                // The stream is closed in finally so it is released even when reading fails; close
                // can still throw an IOException out of execute.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        return null;
    }
}
