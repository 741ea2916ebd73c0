package com.adventnet.appcreator.util;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.parser.application.AppCreator;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.form.FormCreator;
import com.adventnet.appcreator.parser.page.Page;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.parser.sendmail.SendMailExpressionParser;
import com.adventnet.appcreator.parser.view.ViewCreator;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppScriptUtil {
	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    /**
     * Joins the evaluated TO expressions of all Email_To_Address rows with commas, in row order;
     * no rows gives "". An empty first value leaves no trace, because the next value replaces it,
     * but a later empty value leaves a trailing or double comma.
     */
    public static String getEmailToAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_To_Address");
        while(itr.hasNext()){
            Row toRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)toRow.get("TO_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }

    /**
     * Same joining rules as getEmailToAddress, over Email_CC_Address rows.
     */
    public static String getEmailCCAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_CC_Address");
        while(itr.hasNext()){
            Row ccRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)ccRow.get("CC_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }

    /**
     * Same joining rules as getEmailToAddress, over Email_BCC_Address rows.
     */
    public static String getEmailBCCAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_BCC_Address");
        while(itr.hasNext()){
            Row bccRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)bccRow.get("BCC_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }

    /**
     * Same joining rules as getEmailToAddress, over Email_ReplyTo_Address rows.
     */
    public static String getEmailReplyToAddress(final DataObject dataObject,final WorkFlowStructureImpl wfStruct) throws Exception{
        String returnString = "";
        Iterator<Row> itr = dataObject.getRows("Email_ReplyTo_Address");
        while(itr.hasNext()){
            Row replytoRow = itr.next();
            String address = getExpressionString(wfStruct,(Long)replytoRow.get("REPLYTO_ADDRESS_EXPR_ID"));
            if(returnString.equals("")){
                returnString = address;
            }
            else{
                returnString += ","+address;
            }
        }
        return returnString;
    }
    
    /**
     * message must not be null; empty returns "" without parsing.
     */
    public static String getRichTextString(String message) throws Exception {
        String expStr = "";
        if (message.equals("")) {
            return "";
        }
        // Wraps the message between two empty string literals, e.g. name becomes ""+name+"".
        message = "\"\"+" + message + "+\"\"";
        PageCreator pgCreator = PageCreator.createNewObject(message);
        ExpressionParser eParser = ExpressionParser.getExpressionParser(message, 1);
        eParser.setParentPage(pgCreator);
        eParser.setExpStr(message);
        Object exp = eParser.checkExpression("Rich");
        if (exp instanceof Expression) {
            expStr = ((Expression) exp).getExpressionString(true);
            if (expStr.startsWith("%>")) {
                expStr = expStr.substring(2, expStr.length());
            }
            if (expStr.endsWith("<%=")) {
                expStr = expStr.substring(0, expStr.length()-3);
            }
        } else {
            expStr = (String) exp;
            if (expStr.endsWith("-CONST")) {
                // Drops the first character and the last seven, which is the six-character
                // "-CONST" marker plus the character before it. For "Hi"-CONST (10 characters)
                // this is substring(1, 3), giving Hi.
                expStr = expStr.substring(1, expStr.length() - 7);
            }
        }
        // Empty "<%=%>" pairs are removed and each \" is unescaped to ", after the end trimming.
        expStr = expStr.replaceAll("<%=%>", "");
        expStr = expStr.replaceAll("\\\\\"", "\"");
        return expStr;
    }

    /**
     * Empty message gives "" as two quote characters, not an empty string. A null pgCreator is
     * replaced by a page built from the message.
     */
    public static String getDelugeString(String message,String type,Page pgCreator) throws Exception {
        String expStr = "";
        if (message.equals("")) {
            return "\"\"";
        }
        if(type.equalsIgnoreCase("richtoDeluge")){
            // The steps run in this order on purpose. Existing double quotes are escaped as \"
            // before &quot; is decoded, so only the decoded quotes stay bare. Literal < and >
            // become zc-open and zc-close before &lt; and &gt; are decoded, so markup brackets and
            // decoded text brackets stay apart. &amp; is decoded last, so "&amp;lt;" ends as
            // "&lt;", not "<".
            message = message.replaceAll("\"","\\\\\"");
            message = message.replaceAll("&quot;", "\"");
            message = message.replaceAll("<", "zc-open");
            message = message.replaceAll("&lt;", "<");
            message = message.replaceAll(">", "zc-close");
            message = message.replaceAll("&gt;", ">");
            message = message.replaceAll("&amp;", "&");
        }
        out.log(Level.SEVERE, "#JJ - SendMail Expression Parser in AppScriptUtil getDelugeString");
        SendMailExpressionParser smParser = SendMailExpressionParser.getExpressionParser(message);
        if(pgCreator == null){
           pgCreator = PageCreator.createNewObject(message);
        }
        smParser.setParentPage(pgCreator);
        expStr = (String)smParser.IdentifyContent(type);
        // The result is quoted, then "+ "" +" joins collapse to " + ". A leading "" + and a
        // trailing + "" (5 characters each) are cut, so "" + x + "" becomes x.
        expStr = "\"" + expStr + "\"";
        expStr =expStr.replaceAll("\\+ \"\" \\+"," + ");
        if (expStr.startsWith("\"\" + ")) {
            expStr = expStr.substring(5, expStr.length());
        }
        if (expStr.endsWith(" + \"\"")) {
            expStr = expStr.substring(0, expStr.length()-5);
        }
        return expStr;
    }
	
   public static String formatHtml(String msg)
	{
		// & must be replaced first, or the & of &lt; and &gt; would become &amp;lt;. Example:
		// a<b&c gives a&lt;b&amp;c.
		msg = msg.replace("&","&amp;");
		msg = msg.replace("<","&lt;");
		msg = msg.replace(">","&gt;");
		return msg;
	}

    public static String getSpannedHtml(String value)
    {
        return getSpannedHtml(value,true);
    }
    public static String getSpannedHtml(String value,boolean isXML)
    {
        System.currentTimeMillis();
        StringBuffer finalVal = new StringBuffer();
        String indVal = null;
        int lineCount = 0;
        int lastI = 0;
        // Wrap every block of five escaped "\n" lines in its own span
        for(int i=0;i<value.length();i++)
        {
            // The bounds check sits before the second substring, so a backslash as the last
            // character does not read past the end. Only the two-character text backslash+n
            // counts, not a real newline character.
            if(value.substring(i,i+1).equals("\\") && i+2 <= value.length() && value.substring(i+1,i+2).equals("n"))
            {
                lineCount++;
                if(lineCount%5 == 0)
                {
                    indVal = value.substring(lastI,i+2);
                    lastI = i+2;
                    // Same escaping order as formatHtml.
                    indVal = indVal.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;");
                    finalVal.append("<span><span&delugespace;onMouseOver=level2MOver(event,this);&delugespace;ignoreMOvers=true&delugespace;>"+indVal+"</span><span&delugespace;class=Level2Span&delugespace;style='display:none;'&delugespace;onMouseOut=level2MOut(event,this);&delugespace;ignoreMOvers=true&delugespace;&delugespace;Level2Span=true&delugespace;></span></span>");
                }
            }
        }
        // The text after the last fifth "\n" always gets its own span, even when empty. Example:
        // 12 sequences give three spans (up to the 5th, up to the 10th, and the rest); an empty
        // value gives one empty span.
        indVal = value.substring(lastI,value.length());
        indVal = indVal.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;");
        finalVal.append("<span><span&delugespace;onMouseOver=level2MOver(event,this);&delugespace;ignoreMOvers=true&delugespace;>"+indVal+"</span><span&delugespace;class=Level2Span&delugespace;style='display:none;'&delugespace;onMouseOut=level2MOut(event,this);&delugespace;ignoreMOvers=true&delugespace;&delugespace;Level2Span=true&delugespace;></span></span>");
        System.currentTimeMillis();
        String returnVal = finalVal.toString();
        if(isXML){
            returnVal = AppCreatorUtil.generateNodeCdata(returnVal);
        }
        return returnVal;
    }
    /**
     * Returns from, subject, message, language and conttype. to, cc, bcc and replyto are added
     * only when such rows exist; otherwise the key is absent, not "".
     */
    public static Hashtable getEmailDetails(Long formID,Long workflowID) throws Exception {
        DataObject dataObject = DataAccess.constructDataObject();
        WorkFlowStructureImpl wfStruct = WorkFlowStructureImpl.loadWorkFlow(CreatorWorkflowMapper.createFromFormID(formID,null),workflowID);
        wfStruct.setSymbolAlias(new SymbolAliasImpl(0));
        dataObject.merge(wfStruct.mergeAll());
        // Email_Message and Email_Task rows are used without a null check, so the workflow must
        // contain them.
        Row subMRow = dataObject.getRow("Email_Message");
        String message = getExpressionString(wfStruct,(Long)subMRow.get("MESSAGE_EXPR_ID"));
        Row toRow = dataObject.getRow("Email_To_Address");
        Row ccRow = dataObject.getRow("Email_CC_Address");
        Row bccRow = dataObject.getRow("Email_BCC_Address");
        Row replytoRow = dataObject.getRow("Email_ReplyTo_Address");
        Row emailRow = dataObject.getRow("Email_Task");
        String language = WorkEngineUtil.getLanguageforEncode((String)emailRow.get("LANGUAGE"));
        String conttype = WorkEngineUtil.getContTypeStr((Integer)subMRow.get("CONTENT_TYPE"));
        Hashtable returnHash = new Hashtable();
        returnHash.put("from",getExpressionString(wfStruct,(Long)emailRow.get("FROM_ADDRESS_EXPR_ID")));
        if(toRow != null){
            returnHash.put("to", getEmailToAddress(dataObject, wfStruct));
        }
        if(ccRow != null){
            returnHash.put("cc", getEmailCCAddress(dataObject, wfStruct));
        }
        if(bccRow != null){
            returnHash.put("bcc", getEmailBCCAddress(dataObject, wfStruct));
        }
        if(replytoRow != null){
            returnHash.put("replyto", getEmailReplyToAddress(dataObject, wfStruct));
        }
        returnHash.put("subject",getExpressionString(wfStruct,(Long)subMRow.get("SUBJECT_EXPR_ID")));
        returnHash.put("message",message);
        returnHash.put("language",language);
        returnHash.put("conttype",conttype);
        return returnHash;
    }

    /**
     * reset() before reading starts from the mark (the start unless mark was set), whatever was
     * read before. The reset after leaves the stream readable again. Each byte becomes one char,
     * so UTF-8 is not decoded: "é" (0xC3 0xA9) comes out as "Ã©".
     */
    public static String byteToString(ByteArrayInputStream iReader){
        iReader.reset();
        StringWriter sWriter = new StringWriter();
        int c ;
        while((c = iReader.read()) != -1){
            sWriter.write(c);
        }
        iReader.reset();
        return sWriter.toString();
    }
    public static String byteToStringUTFSupport(ByteArrayInputStream textByte){
       return byteToStringUTFSupport(textByte,true);
    }
    /**
     * Decodes UTF-8 line by line, so \r\n and \r end lines like \n. With isNewLineAppend every
     * line, the last included, gets "\n" ("a\nb" becomes "a\nb\n"); without it lines are joined
     * ("ab"). Errors are logged and the text read so far is returned.
     */
    public static String byteToStringUTFSupport(ByteArrayInputStream textByte,boolean isNewLineAppend){
        StringBuffer plainStr = new StringBuffer("");
        textByte.reset();
        try{
            InputStreamReader isr = new InputStreamReader(textByte,"UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            String lineStr = "";
            while ((lineStr = reader.readLine()) != null){
                plainStr.append(lineStr);
                if(isNewLineAppend){
                    plainStr.append("\n");
                }
            }
        }catch(Exception ee){
            out.log(Level.SEVERE, "Exception",ee);
        }
        return plainStr.toString();
    }

    /**
     * Reads from the current position to the end, one char per byte, and does not close the
     * stream. Returns null on IOException.
     */
    public static String byteToString(InputStream iReader){
        try{
            StringWriter sWriter = new StringWriter();
            int c ;
            while((c = iReader.read()) != -1){
                sWriter.write(c);
            }
            return sWriter.toString();
        }
        catch (IOException ioe){
            out.log(Level.SEVERE, "Exception",ioe);
            return null;
        }
    }
    /**
     * Valid only if both parser calls finish without any Exception or Error and the trimmed,
     * lower-cased name is not in delugeKeywordList. Failures are logged and reported as false.
     */
    public static boolean validateFormComponentName(String name){

        try{
            FormCreator form = new FormCreator(new StringReader(name));
            form.formComponentName();
            form.JunkHandler();
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception",e);
            return false;
        }catch(Error e){
            out.log(Level.SEVERE, "Error", e);
            return false;
        }
        if(com.adventnet.appcreator.wel.util.WorkEngineUtil.delugeKeywordList.contains(name.trim().toLowerCase())) 
        {
            return false;
        }
        return true;
    }
    /**
     * Same parser check with the view link rule, without the keyword check.
     */
    public static boolean validateViewComponentName(String name){

        try{
            ViewCreator view = new ViewCreator(new StringReader(name));
            view.viewLinkName();
            view.JunkHandler();
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception",e);
            return false;
        }
        catch(Error e){
            out.log(Level.SEVERE, "Error",e);
            return false;
        }
        return true;
    }
    /**
     * Same parser check with the page link rule, without the keyword check.
     */
    public static boolean validatePagelinkname(String name){

        try{
            AppCreator appcreator = new AppCreator(new StringReader(name));
            appcreator.pageLinkName();
            appcreator.JunkHandler();
            return true;
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception",e);
            return false;
        }
        catch(Error e){
            out.log(Level.SEVERE, "Error",e);
            return false;
        }
    }

    /**
     * Returns one app ID per environment, in iteration order, looked up on the app given by
     * EnvironmentUtil.getBaseAppID. Any exception is logged and the IDs gathered so far are
     * returned, possibly none; it never throws.
     */
    public static List<Long> getAllEnvironmentAppIds(final Long appID){
        final List<Long> applicationIds = new ArrayList<>();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(appID));
            Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();            
            while (envIter.hasNext()) {
                Environment environment = envIter.next();
                Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
                applicationIds.add(environmentAppId);   
            }
        } catch (Exception exp) {
            out.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION WHILE FETCHING ENVIRONMENT APP IDS ::", exp);
        }
        return applicationIds;
    }


	/**
	 * Names a form of the app that owns formID, with "form" as the fallback base.
	 */
	public static String generateDelugeFormName(Long formID,String name)throws PopulateException,DataAccessException{
		Long appID = AppCreatorUtil.getAppIdForPageCompId(formID);
        return generateDelugeFmNameWithAppid(appID,name,"form");
    }


	/**
	 * Collects the app's component names. For a C6 account with environments enabled, it also adds
	 * the lower-cased shared analytics component names of every environment's app, so the new name
	 * is unique across environments. A failing app or component is logged and skipped, not thrown.
	 */
	public static String generateDelugeFmNameWithAppid(Long appID, String name,String delugename)throws PopulateException, DataAccessException {
		List formNameList = getCompNamesList(appID);

        if(appID != null && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(appID.longValue())) {
            List<Long> applicationIds = getAllEnvironmentAppIds(appID);
            if(!applicationIds.isEmpty()) {
                List pageComponentNameList = new ArrayList();
                applicationIds.stream().forEach(appId -> {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    try {
                        ZCApplication app = mmb.getApplication(appId);
                        if(app.getSharedAnalyticsComponenet() != null) {
                            app.getSharedAnalyticsComponenet().stream().forEach(pageComponentId -> {
                                try {
                                    pageComponentNameList.add(app.getPageComponentName(pageComponentId).toLowerCase());
                                } 
                                catch (Exception e){
                                    out.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION WHILE FETCHING PAGE COMPONENT NAME ::", e);
                                }
                            });
                        }
                    } 
                    catch (Exception exp) {
                        out.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION WHILE POPULATING LINKNAME LIST ::", exp);
                    }
                });
                formNameList.addAll(pageComponentNameList);                
            }
        }

        return generateDelugeFmNameWithAppid(appID,name,formNameList,delugename);
    }
	
	/**
	 * formNameList entries must be lower-case, since only the candidate is lower-cased before the
	 * lookup.
	 */
	public static String generateDelugeFmNameWithAppid(Long appID, String name,List formNameList,String delugename)throws PopulateException, DataAccessException {
		String flabelName = AppCreatorUtil.replaceDelugeKeywords(name,delugename);
		flabelName = AppCreatorUtil.replaceSpace(flabelName);
		flabelName = AppCreatorUtil.trimEdges(flabelName);
        // Names may not start with a digit or underscore
        while(flabelName.trim().length() > 0 && (Character.isDigit(flabelName.charAt(0)) || flabelName.charAt(0) == '_'))
        {
            flabelName = flabelName.substring(1);
        }
        if(flabelName.trim().length() <= 0)
        {
            flabelName = delugename;
        }
        int count = 0;
        String temp = flabelName;
        // Tries the base, then base+1, base+2 and so on. A candidate already in formNameList
        // (compared lower-cased) just moves to the next number. Example: with "order" and "order1"
        // taken, "Order" yields "Order2", keeping its case.
        while (true) {
            if(count > 0)
            {
                temp = flabelName + count;
            }
            if (formNameList.contains(temp.toLowerCase())){
                count++;
				continue;
            }
            else if(validateFormComponentName(temp))
            {
                break;
            }
            // A free but invalid candidate switches the base to delugename. The first failure only
            // moves on to base+1; a later one restarts at delugename+2, because count is reset to
            // 1 and then incremented. Example: if "X" and "X1" both fail and delugename is "form",
            // the next try is "form2".
            if(count > 0)
            {
                flabelName = delugename;
                count = 1;
            }
            count++;
        }
        return temp;
	}
	
	/**
	 * Returns the lower-cased COMPONENT_NAME of each child view (alias PC_SV) saved from a view of
	 * appID, filtered on APPLICATION_ID and IS_SYSTEM_COMPONENT of the parent component.
	 */
	public static List<String> getSavedViewNameList(String loginUser,Long appID) throws Exception{
        List<String> viewNameList = new ArrayList<String>();
        SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Page_Component"));
        savedViewsQuery.addSelectColumn(new Column(null,"*"));
        savedViewsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
        savedViewsQuery.addJoin(new Join("AppCreator_Views", "Saved_Views", new String[]{"VIEW_ID"}, new String[]{"PARENT_VIEW_ID"}, 2));
        savedViewsQuery.addJoin(new Join(new Table("Saved_Views"), new Table("Page_Component","PC_SV"), new String[]{"CHILD_VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        Criteria criteria = (ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"),appID, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"),Boolean.valueOf(false), 0));
        savedViewsQuery.setCriteria(criteria);
        DataObject savedViewsDO = AppCreatorUtil.getCachedPer().get(savedViewsQuery);
        Iterator pageCompItr=savedViewsDO.getRows("PC_SV");
        while(pageCompItr.hasNext()){
            Row pageCompRow = (Row)pageCompItr.next();
            String viewLabelName = (String)pageCompRow.get("COMPONENT_NAME");
            viewNameList.add(viewLabelName.toLowerCase());
        }
        return viewNameList;
    }
    /**
     * Same naming as generateDelugeFmNameWithAppid, checked against saved view names, with "view"
     * as the fallback base.
     */
    public static String getUniqViewLabelName(String loginUser,Long appID,String viewLinkName) throws Exception{
        List<String> viewNameList = getSavedViewNameList(loginUser, appID);
		viewLinkName = generateDelugeFmNameWithAppid(appID,viewLinkName,viewNameList,"view");
        return viewLinkName;
    }
    /**
     * Builds a field or button link name unique among the field and button labels in dataObject.
     * Unlike the form variant, trimNumbers is applied, and an empty result falls back to "Button"
     * or to the component type's name with spaces replaced.
     */
    public static String generateDelugeNameForFormFieldsAndButton(DataObject dataObject,Object formID, Object fcID,String name,int compType,boolean isButton) throws DataAccessException,PopulateException {
        String flabelName = AppCreatorUtil.replaceDelugeKeywords(name,"field");
		flabelName = AppCreatorUtil.replaceSpace(flabelName);
		flabelName = AppCreatorUtil.trimNumbers(flabelName);
		flabelName = AppCreatorUtil.trimEdges(flabelName);
        if(flabelName.trim().length() <= 0){
            if(isButton){
                flabelName = "Button";
            }
            else{
                String str = DataModelConstants.getCompTypeString(compType);
                flabelName=AppCreatorUtil.replaceSpace(str);
            }
        }
        int count = 0;
        String temp = flabelName;
        // With an empty dataObject no uniqueness or validity check runs, and the cleaned name is
        // returned as is.
        if(!dataObject.isEmpty()){
            List fieldNameList = new ArrayList();   

            long extLinkfcID = 0;
            // extLinkfcID stays 0 when the type is not 25 or no linked row is found.
            if(compType == 25) {
                Row extLinkRow = ZohoIntegrationUtil.getExtLinkFCDetails((Long)fcID);
                if(extLinkRow != null) {
                    extLinkfcID = (Long)extLinkRow.get("FORM_COMPONENT_ID");
                }
            }

            Iterator its=dataObject.getRows("Form_Component");
            while(its.hasNext()) {
                Row formCompRow = (Row)its.next();
                // The component being named (fcID) and, for type 25, its linked component are left
                // out, so keeping a current name is not a clash. fcID must be a non-null Long for
                // these unboxing casts.
                if(((Long)formCompRow.get("FORM_COMPONENT_ID")).longValue() != ((Long)fcID).longValue() && ((Long)formCompRow.get("FORM_COMPONENT_ID")).longValue() != extLinkfcID) {
                    fieldNameList.add(((String)formCompRow.get("LABEL_NAME")).toLowerCase());
                }
            }
            
            
            // Button labels share one namespace with field labels. A button whose ID equals fcID
            // is skipped too.
            Iterator its1=dataObject.getRows("Form_Button");
            while(its1.hasNext()){
                Row formCompRow1 = (Row)its1.next();
                if(((Long)formCompRow1.get("BUTTON_ID")).longValue() != ((Long)fcID).longValue()){
                    fieldNameList.add(((String)formCompRow1.get("LABEL_NAME")).toLowerCase());
                }
            }
            
            // Same numbering as generateDelugeFmNameWithAppid, with "field" as the fallback base.
            // A free but invalid name moves to base+1, and a second failure restarts at field2.
            while (true) {
                if(count > 0)
                {
                    temp = flabelName + count;
                }
                // Any case variant of "ZC_Payment" gets "1" appended and is then checked like any
                // other candidate, e.g. "zc_payment" becomes "zc_payment1".
                if(temp.equalsIgnoreCase("ZC_Payment"))
                {
                    temp = temp +"1";
                }
                if (fieldNameList.contains(temp.toLowerCase())){
                    count++;
                    continue;
                }
                else if(validateFormComponentName(temp))
                {
                    // Component type 25 also needs a free, valid "<name>_ID"
                    if(compType == 25 && (fieldNameList.contains((temp+"_ID").toLowerCase()) || !validateFormComponentName(temp+"_ID"))) {
                        count++;
                        continue;
                    }
                    break;
                }
                else if(count > 0)
                {
                    flabelName = "field";
                    count = 1;
                }
                count++;
            }
        }
        return temp;
    }

}
