/*
 * Turns an existing form into a new stateless form in two request steps, chosen by the ZCACTION
 * parameter because execute is overridden instead of dispatching by method name. SELECTFIELD reads
 * the chosen components from the source form and builds a detail list for each one. It also
 * collects the application's forms, views and HTML pages and forwards to "fieldproperties".
 * FIELDPROPERTIES edits the loaded form DataObject, builds a deluge option map and asks
 * GenerateForm for the script text. It then adds that script to the application through TreeWalker
 * and writes a redirect URL, or an "error:" message, as the plain response body. The static type
 * lists are shared by execute and the helpers to sort component types by what they support.
 */
package com.adventnet.appcreator.formedit;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class GenerateStatelessForm extends DispatchAction {
    /**
     * Logs under GenerateForm's class name, so messages from this action appear under that logger.
     */
    private static Logger logger = Logger.getLogger(GenerateForm.class.getName());
    /**
     * Component types whose detail list is marked as supporting a default value in SELECTFIELD; a
     * select field (12) can still be switched off there by its select type.
     */
    public static List<Integer> defValueField = new ArrayList();
    /**
     * Type codes grouped with the values getFieldConstantValue returns for "Plain Text", "E-Mail"
     * and "Multi Line Text", plus 12.
     */
    public static List<Integer> singleLineField = new ArrayList();
    /**
     * Type codes that getFieldConstantValue returns for the number, percent, currency and decimal
     * labels.
     */
    public static List<Integer> numberField = new ArrayList();
    public static List<Integer> dateField = new ArrayList();
    /**
     * Types listed here get "false" for the criteria flag and are left out of criteriaFieldMap
     * during SELECTFIELD.
     */
    public static List<Integer> multiField = new ArrayList();

    static {
        defValueField.add(1);
        defValueField.add(4);
        defValueField.add(5);
        defValueField.add(6);
        defValueField.add(7);
        defValueField.add(19);
        defValueField.add(10);
        defValueField.add(22);
        defValueField.add(12);
        // Each list is filled once and then wrapped read-only, so later add or remove calls
        // through the field throw UnsupportedOperationException; contains still works with boxed
        // Integer type codes.
        defValueField = Collections.unmodifiableList(defValueField);

        singleLineField.add(1);
        singleLineField.add(4);
        singleLineField.add(12);
        singleLineField.add(3);
        singleLineField = Collections.unmodifiableList(singleLineField);

        numberField.add(5);
        numberField.add(7);
        numberField.add(19);
        numberField.add(6);
        numberField = Collections.unmodifiableList(numberField);

        dateField.add(10);
        dateField.add(22);
        dateField = Collections.unmodifiableList(dateField);

        multiField.add(9);
        multiField.add(13);
        multiField.add(24);
        multiField.add(21);
        multiField.add(14);
        multiField.add(20);
        multiField = Collections.unmodifiableList(multiField);
    }

    /**
     * Sends the SELECTFIELD result through a Struts forward. Sends the FIELDPROPERTIES result by
     * printing to the response and returning null, so Struts does no forward for that step or for
     * an error.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        response.setContentType("text");
        response.setCharacterEncoding("UTF-8");

        PrintWriter out = response.getWriter();

        String ipAddress = request.getRemoteAddr();
        String loginZuid = (String) request.getAttribute("loginUser");
        new CreatorRequest(ipAddress, loginZuid);
        String redirecturl = "";
        ActionForward actionFor = null;
        long formid = 0;
        // formid is optional in this first part and stays 0 when the parameter is absent.
        if (request.getParameter("formid") != null) {
            formid = Long.parseLong(request.getParameter("formid"));
        }

        // zohoaccess-appid is required: a missing or non-numeric value throws here, before the try
        // block, so it never reaches the "error:" output.
        long appid = Long.parseLong(request.getParameter("zohoaccess-appid"));
        // The new form name is HTML-encoded once here and used in that form in the forwarded
        // attribute, the deluge form name and the generated script.
        String newformname = IAMEncoder.encodeHTML(request.getParameter("newformname"));
        String sharedBy = request.getParameter("sharedBy"); //sharedBy= acttualname
        String sharedByDisp = (String) request.getAttribute("sharedByDisp"); // shareby= display name
        String zcAction = request.getParameter("ZCACTION");
        String[] fieldnames = request.getParameterValues("fieldname");
        String componentType = request.getParameter("componentType");
        String dbname_ = request.getParameter("dbname");
        String table = request.getParameter("table");
        Long spaceId;
        String pagecontent = null;
        HashMap hm = new HashMap();
        try {
            // A null ZCACTION throws a NullPointerException here, which the catch below reports as
            // "error:" plus the exception message.
            if (zcAction.equals("SELECTFIELD")) {
                String spc_id = String.valueOf(AppCreatorUtil.getZohoSpaceId());
                DataObject dataObject = PersistenceUtil.getFormComponentDetailsForFormId(formid, true, false);
                // The fieldname parameter values are component ids, matched against
                // FORM_COMPONENT_ID to pick the rows chosen on the previous page.
                Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), fieldnames, 8);
                Iterator frmComprows = dataObject.getRows("Form_Component", cri);
                // Keyed by field label; each value holds the display name at index 0 and the type
                // code at index 1, for fields usable in criteria.
                HashMap<String, List<Object>> criteriaFieldMap = new HashMap();//fieldlabelname,fieldDisplayName,fieldtype
                while (frmComprows.hasNext()) {
                    List fieldDetails = new ArrayList();
                    Row compRow = (Row) frmComprows.next();
                    String fieldDisplayName = (String) compRow.get("DISPLAY_NAME");
                    String fieldLabelName = (String) compRow.get("LABEL_NAME");// field label name like Name(Unique_Name)
                    long formCompId = (Long) compRow.get("FORM_COMPONENT_ID");
                    Integer ftype = (Integer) compRow.get("COMPONENT_TYPE");
                    // Type 14 components get a generated display name, for example label "Remarks"
                    // gives "Add Notes (Remarks)".
                    if (ftype == 14) {
                        fieldDisplayName = "Add Notes (" + fieldLabelName + ")";
                    }
                    // Always a one-element list; the element is null for types
                    // getFormCompDetailsDObj has no case for, or when its lookup failed.
                    List frmDetailsfromObj = getFormCompDetailsDObj(dataObject, ftype, formCompId);
                    String defValue = "false";
                    if (defValueField.contains(ftype)) {
                        defValue = "true";
                    }

                    String criteriafield = "true";
                    if (multiField.contains(ftype)) {
                        criteriafield = "false";
                    }

                    fieldDetails.add(ftype);
                    fieldDetails.add(fieldDisplayName);
                    fieldDetails.add(fieldLabelName);
                    fieldDetails.add((String) frmDetailsfromObj.get(0)); //Initial value 
                    List optVal = null;
                    // For select components the Form_Select row decides the extras. Select type 4
                    // clears the default flag. Select type 1 follows REF_FORM_COMPONENT_ID and
                    // loads every value of the referenced column as options.
                    if (ftype == 12) {
                        Criteria frmSelCri = new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formCompId, 0);
                        Row frmSelect = dataObject.getRow("Form_Select", frmSelCri);
                        int selectType = (Integer) frmSelect.get("SELECT_TYPE");
                        if (selectType == 4) {
                            defValue = "false";
                        } else if (selectType == 1) {
                            Row frmSelectOpt = dataObject.getRow("Form_Select_Option", frmSelect);
                            long refCompId = (Long) frmSelectOpt.get("REF_FORM_COMPONENT_ID");
                            optVal = getOptionValList(refCompId, spc_id);
                        }
                    }
                    // Only fields whose type is not in multiField are offered to the criteria
                    // builder.
                    if (criteriafield.equals("true")) {
                        List<Object> fieldProList = new ArrayList();
                        fieldProList.add(fieldDisplayName);
                        fieldProList.add(ftype);
                        criteriaFieldMap.put(fieldLabelName, fieldProList);
                    }

                    // Consumers read fieldDetails by position: 0 type, 1 display name, 2 label, 3
                    // initial value, 4 default flag, 5 criteria flag, 6 option values or null.
                    fieldDetails.add(defValue);//true if the field type supports a default value
                    fieldDetails.add(criteriafield);
                    fieldDetails.add(optVal);

                    // Keyed by the boxed long component id, so lookups must use a Long rather than
                    // a String or Integer.
                    hm.put(formCompId, fieldDetails);
                }
                request.setAttribute("criteriaFieldMap", criteriaFieldMap);
                logger.log(Level.SEVERE, "logger to check code usage : - ZCACTION:SELECTFIELD");
                DataObject pageCompDobj = AppCreatorUtil.getPageCompDetailsformAppID(appid, spc_id);
                Iterator pageComp = pageCompDobj.getRows("Page_Component");
                HashMap<String, String> frmMap = new HashMap();
                HashMap<String, String> viewMap = new HashMap();
                HashMap<String, String> htmlMap = new HashMap();
                // Each page component is sorted by which related row exists. A view row wins, and
                // only then is a Form row checked. If no Form row is found, Html_Page is checked,
                // so a component with a view row is still looked up in Html_Page.
                while (pageComp.hasNext()) {
                    Row pageRow = (Row) pageComp.next();
                    String compName = (String) pageRow.get("COMPONENT_NAME");
                    String DispName = (String) pageRow.get("DISPLAY_NAME");
                    Row frmRow = null;
                    Row htmlRow = null;
                    Row viewRow = pageCompDobj.getRow("AppCreator_Views", pageRow);
                    if (viewRow != null) {
                        viewMap.put(compName, DispName);
                    } else {
                        frmRow = pageCompDobj.getRow("Form", pageRow);
                    }
                    if (frmRow != null) {
                        frmMap.put(compName, DispName);
                    } else {
                        htmlRow = pageCompDobj.getRow("Html_Page", pageRow);
                    }
                    if (htmlRow != null) {
                        htmlMap.put(compName, DispName);
                    }
                }
                // Consumers read this list by position: forms at 0, views at 1, HTML pages at 2,
                // each mapping component name to display name.
                List<HashMap> pageCompDetails = new ArrayList();
                pageCompDetails.add(frmMap);
                pageCompDetails.add(viewMap);
                pageCompDetails.add(htmlMap);

                Integer formlinkid = 0;
                // formlinkid is optional and defaults to 0; a non-numeric value throws and is
                // reported through the catch.
                if (request.getParameter("formlinkid") != null) {
                    formlinkid = Integer.parseInt(request.getParameter("formlinkid"));
                }
                request.setAttribute("ZCACTION", "FIELDPROPERTIES");
                request.setAttribute("formid", formid);
                request.setAttribute("formlinkid", formlinkid);
                request.setAttribute("userfieldList", hm);
                request.setAttribute("appid", appid);
                request.setAttribute("sharedBy", sharedBy);
                request.setAttribute("newformname", newformname);
                request.setAttribute("pageCompDetails", pageCompDetails);
                request.setAttribute("reports", false);
                actionFor = mapping.findForward("fieldproperties");
                return actionFor;

            } else if (!zcAction.equals("FIELDPROPERTIES")) {
                return actionFor;
            }
            CriteriaBuilderForm dbForm = (CriteriaBuilderForm) form;
            // The criteria built on the field properties page; an empty string means no condition
            // is added to the script.
            String condition = dbForm.getCriteriaString(true);
            GenerateForm genForm = new GenerateForm(formid);

            // The whole source form is loaded into this DataObject. The edits below change only
            // this copy before it is handed to getStatelessFormString.
            DataObject dataObject = PersistenceUtil.getFormDetails(formid, true, false);

            String[] selectedComp = request.getParameterValues("selectedComp");

            // formid is read again here and is required for this step; a missing value throws
            // NumberFormatException.
            formid = Long.parseLong(request.getParameter("formid"));
            String formAddress = request.getParameter("formAddress");
            String toAddress = request.getParameter("toAddress");
            HashMap delugeScript = new HashMap();
            HashMap<Long, List> fieldDetailsMap = new HashMap();
            // These four deluge variables are passed through as-is. Any other address or initial
            // value is treated as a literal.
            List<String> zohoVariables = new ArrayList();
            zohoVariables.add("zoho.adminuser");
            zohoVariables.add("zoho.loginuser");
            zohoVariables.add("zoho.adminuserid");
            zohoVariables.add("zoho.loginuserid");

            HashMap<String, String> setVariables = new HashMap();
            String openurlvalue = null;
            HashMap<String, String> emailNoti = new HashMap<String, String>();

            String formDelugeName = AppScriptUtil.generateDelugeFmNameWithAppid(appid, newformname, "form");

            // Mail is added to the script only when both addresses are non-empty; a missing
            // formAddress or toAddress parameter throws instead.
            if (!formAddress.equals("") && !toAddress.equals("")) {
                String subject = request.getParameter("subject");
                String message = request.getParameter("message");

                // Literal sender addresses are wrapped in double quotes so the script reads them
                // as strings, while the zoho variables stay bare.
                if (!zohoVariables.contains(formAddress)) {
                    formAddress = "\"" + formAddress + "\"";
                }

                // Splits on bare commas without trimming. "zoho.loginuser,ops" becomes
                // zoho.loginuser,"ops", but with a space after the comma " ops" is quoted with its
                // space. A spaced " zoho.loginuser" no longer matches and gets quoted too.
                String[] toAddressSplit = toAddress.split(",");
                for (int i = 0; i < toAddressSplit.length; i++) {
                    if (!zohoVariables.contains(toAddressSplit[i])) {
                        toAddressSplit[i] = "\"" + toAddressSplit[i] + "\"";
                    }
                }
                emailNoti.put("formAddress", formAddress);
                emailNoti.put("toAddress", StringUtils.join(toAddressSplit, ","));
                // Subject and message are always quoted as literals, even when empty.
                emailNoti.put("subject", "\"" + subject + "\"");
                emailNoti.put("message", "\"" + message + "\"");

                delugeScript.put("sendMail", emailNoti);
            }

            // Builds the open-URL target from the parameter named by componentType. For example,
            // componentType "frmComponent" with frmComponent="Orders" gives "#Form:Orders".
            // "otherSite" uses the value alone, and any other value except "none" gets the
            // "#View:" prefix.
            if (!componentType.equals("none")) {
                String type = "#View:";
                if (componentType.equals("frmComponent")) {
                    type = "#Form:";
                } else if (componentType.equals("otherSite")) {
                    type = "";
                }
                openurlvalue = request.getParameter(componentType);
                openurlvalue = type + openurlvalue;
            }

            // Both action flags on the generator are turned off before the script is built.
            genForm.setFormActionShow(false);
            genForm.setFormCompActionShow(false);
            // Only the components selected on the properties page are processed. Each one's type
            // and label are recorded, its unique flag is cleared, and its initial value is
            // replaced from the "<componentId>_initvalue" parameter.
            Criteria frmCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), selectedComp, 8);
            Iterator CompRowItr = dataObject.getRows("Form_Component", frmCompCri);
            while (CompRowItr.hasNext()) {
                Row frmCompRow = (Row) CompRowItr.next();
                String fieldlabelName = (String) frmCompRow.get("LABEL_NAME");
                long formCompId = (Long) frmCompRow.get("FORM_COMPONENT_ID");
                Integer ftype = (Integer) frmCompRow.get("COMPONENT_TYPE");
                String initvalue = (String) request.getParameter(formCompId + "_initvalue"); //Initial value

                List fieldDetlist = new ArrayList();
                fieldDetlist.add(ftype);
                fieldDetlist.add(fieldlabelName);
                fieldDetailsMap.put(formCompId, fieldDetlist);
                // Unique constraints are dropped on the copied fields, so the new form does not
                // enforce them.
                boolean uniquefield = (Boolean) frmCompRow.get("IS_UNIQUE");
                if (uniquefield) {
                    frmCompRow.set("IS_UNIQUE", false);
                    dataObject.updateRow(frmCompRow);
                }
                // A missing "_initvalue" parameter leaves the stored value unchanged, while an
                // empty one clears it.
                if (initvalue != null) {
                    // A zoho variable as initial value is moved into setVariables under the field
                    // label and the stored literal is blanked. For example, "zoho.loginuser" on
                    // field "Owner" gives Owner -> zoho.loginuser and an empty initial value.
                    if (zohoVariables.contains(initvalue)) {
                        setVariables.put(fieldlabelName, initvalue);
                        initvalue = "";
                    }
                    // A null row means the type has no detail table in getRowFormDobj or the
                    // lookup failed, and the DataObject is left as it was.
                    Row fieldRow = getRowFormDobj(dataObject, ftype, formCompId, initvalue);
                    if (fieldRow != null) {
                        dataObject.updateRow(fieldRow);
                    }
                }
            }

            if (!condition.equals("")) {
                delugeScript.put("condition", condition);
            }
            // The fieldname parameter values from the first step go in as the components to
            // disable; openurlvalue is null when componentType is "none".
            delugeScript.put("disableComp", fieldnames);
            delugeScript.put("setVariables", setVariables);
            delugeScript.put("openurlvalue", openurlvalue);
            // Produces the deluge script text for the new form from the edited DataObject, the
            // selected components and the option map.
            pagecontent = genForm.getStatelessFormString(dataObject, selectedComp, newformname, appid, delugeScript);
            // Filled but not read again in this method.
            Hashtable paramHash = new Hashtable();
            paramHash.put("appid", appid);
            paramHash.put("content", pagecontent);
            paramHash.put("sharedby", sharedBy);
            paramHash.put("type", "newcontent");

            String applinkName = AppCreatorUtil.getAppLinkName(appid);
            WorkflowBean wfBean = new WorkflowBean();
            // sharedBy and the loginUser attribute must be numeric ZUIDs; otherwise Long.valueOf
            // throws and the catch reports "error:".
            wfBean.setOwnerZUID(Long.valueOf(sharedBy));
            wfBean.setLoginZUID(Long.valueOf(loginZuid));
            wfBean.setAppLinkName(applinkName);
            wfBean.setScript(pagecontent);
            wfBean.setIsFromTemplate(true);
            wfBean.setIpAddress(ipAddress);

            // The TreeWalker parses the generated script and creates the form in the application,
            // returning its bean.
            TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
            FormBean frmBean = treeWalker.addForm(pagecontent);
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
            // The created form is read back from the application metadata by its new id so it can
            // be passed to trackFormDetails.
            ZCForm zcform = app.getForm(frmBean.getFormID());
            PackageUtil.trackFormDetails(appid, zcform, true);
            // The edit URL uses the owner display name, the app link name and the deluge form name
            // built earlier from the encoded new form name.
            redirecturl = "/appbuilder/" + sharedByDisp + "/" + applinkName + "/form/" + formDelugeName + "/edit";

            // The client receives the redirect URL as the whole response body, while failures
            // begin with "error:".
            out.print(redirecturl);
            return null;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Username : {0,e} Exception : {1}", new Object[]{sharedByDisp, ex});
            out.print("error:" + ex.getMessage());

        }
        return null;
    }

    /**
     * Maps a data-type label to a component type code; "Number" and "Positive Number" share 5, and
     * any unknown label gives 0.
     */
    public int getFieldConstantValue(String dataType) {
        int constantValue = 0;
        if (dataType.equals("Plain Text")) {
            constantValue = 1;
        } else if (dataType.equals("Multi Line Text")) {
            constantValue = 3;
        } else if (dataType.equals("E-Mail")) {
            constantValue = 4;
        } else if (dataType.equals("URL")) {
            constantValue = 21;
        } else if (dataType.equals("Number") || dataType.equals("Positive Number")) {
            constantValue = 5;
        } else if (dataType.equals("Decimal Number")) {
            constantValue = 19;
        } else if (dataType.equals("Currency")) {
            constantValue = 6;
        } else if (dataType.equals("Percent")) {
            constantValue = 7;
        } else if (dataType.equals("Date")) {
            constantValue = 10;
        } else if (dataType.equals("Yes/No Decision")) {
            constantValue = 9;
        }
        return constantValue;
    }

    /**
     * Maps the same data-type labels to field type keywords; "Currency" maps to "USD", and an
     * unknown label gives an empty string.
     */
    public String getCreatorField(String dataType) {
        String type = "";
        if (dataType.equals("Plain Text")) {
            type = "text";
        } else if (dataType.equals("Multi Line Text")) {
            type = "textarea";
        } else if (dataType.equals("E-Mail")) {
            type = "email";
        } else if (dataType.equals("URL")) {
            type = "url";
        } else if (dataType.equals("Number") || dataType.equals("Positive Number")) {
            type = "number";
        } else if (dataType.equals("Decimal Number")) {
            type = "decimal";
        } else if (dataType.equals("Currency")) {
            type = "USD";
        } else if (dataType.equals("Percent")) {
            type = "percentage";
        } else if (dataType.equals("Date")) {
            type = "date";
        } else if (dataType.equals("Yes/No Decision")) {
            type = "checkbox";
        }
        return type;
    }

    /**
     * Reads a component's stored initial value from the detail table for its type. Email, simple
     * and number tables use INITIAL_VALUE, while select and date tables use DEFAULT_VALUE. The
     * result is always a one-element list. The value is null for a type with no case here, such as
     * 3, or when the row lookup throws, which is logged and swallowed.
     */
    public static List getFormCompDetailsDObj(DataObject dobj, int fctype, long fcid) {
        List formCompDetails = new ArrayList();
        Row frmDeatilsRow = null;
        Criteria cri = null;
        String initvalue = null;
        try {
            switch (fctype) {
                case 4:
                    cri = new Criteria(new Column("Form_Email_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Email_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("INITIAL_VALUE");
                    break;
                case 1:
                    cri = new Criteria(new Column("Form_Simple_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Simple_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("INITIAL_VALUE");
                    break;
                case 12:
                    cri = new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Select", cri);
                    initvalue = (String) frmDeatilsRow.get("DEFAULT_VALUE");
                    break;
                // Types 10 and 22 both keep their details in Form_Date_Field.
                case 10:
                    cri = new Criteria(new Column("Form_Date_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Date_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("DEFAULT_VALUE");
                    break;
                case 22:
                    cri = new Criteria(new Column("Form_Date_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Date_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("DEFAULT_VALUE");
                    break;
                // Types 5, 7, 6 and 19 all read from Form_Number_Field.
                case 5:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("INITIAL_VALUE");
                    break;
                case 7:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("INITIAL_VALUE");
                    break;
                case 6:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("INITIAL_VALUE");
                    break;
                case 19:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    initvalue = (String) frmDeatilsRow.get("INITIAL_VALUE");
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        formCompDetails.add(initvalue);
        return formCompDetails;
    }

    /**
     * Writes initvalue into the same column that getFormCompDetailsDObj reads, on the row held in
     * dobj. It returns that row for the caller to pass to updateRow. It returns null for an
     * unhandled type, or when no row matches, since the set call then throws and is logged.
     */
    public static Row getRowFormDobj(DataObject dobj, int fctype, long fcid, String initvalue) {
        Row frmDeatilsRow = null;
        Criteria cri = null;
        try {
            switch (fctype) {
                case 4://Email type
                    cri = new Criteria(new Column("Form_Email_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Email_Field", cri);
                    frmDeatilsRow.set("INITIAL_VALUE", initvalue);
                    break;
                case 1://simple Text type
                    cri = new Criteria(new Column("Form_Simple_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Simple_Field", cri);
                    frmDeatilsRow.set("INITIAL_VALUE", initvalue);
                    break;
                case 12://Select choice
                    cri = new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Select", cri);
                    frmDeatilsRow.set("DEFAULT_VALUE", initvalue);
                    break;
                case 10://Date type
                    cri = new Criteria(new Column("Form_Date_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Date_Field", cri);
                    frmDeatilsRow.set("DEFAULT_VALUE", initvalue);
                    break;
                case 22:
                    cri = new Criteria(new Column("Form_Date_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Date_Field", cri);
                    frmDeatilsRow.set("DEFAULT_VALUE", initvalue);
                    break;
                case 5:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    frmDeatilsRow.set("INITIAL_VALUE", initvalue);
                    break;
                case 7:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    frmDeatilsRow.set("INITIAL_VALUE", initvalue);
                    break;
                case 6:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    frmDeatilsRow.set("INITIAL_VALUE", initvalue);
                    break;
                case 19:
                    cri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), fcid, 0);
                    frmDeatilsRow = dobj.getRow("Form_Number_Field", cri);
                    frmDeatilsRow.set("INITIAL_VALUE", initvalue);
                    break;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return frmDeatilsRow;
    }

    /**
     * Loads every value of a referenced field in two queries. The first joins Form_Component to
     * Form on FORM_ID to get the referenced form's TABLE_NAME and the component's COLUMN_NAME. The
     * second selects all rows of that table and reads that column from each.
     */
    public List getOptionValList(Long frmCompId, String ownername) {
        List<String> optionValue = new ArrayList();
        String relFieldname;
        String relTablename;
        try {
            Table t = new Table("Form_Component");
            SelectQuery selectQuery = new SelectQueryImpl(t);
            Column c = new Column(null, "*");
            selectQuery.addSelectColumn(c);
            Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), frmCompId, 0);
            selectQuery.setCriteria(cri);
            String[] baseTableColumns = {"FORM_ID"};
            String[] referencedTableColumns = {"FORM_ID"};
            Join join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            // ownername selects the persistence instance; the caller passes the space id string
            // here.
            Persistence per = AppCreatorUtil.getPersistence(ownername);
            DataObject obj = per.get(selectQuery);
            Row frmRow = obj.getFirstRow("Form");
            relTablename = (String) frmRow.get("TABLE_NAME");
            Row formCompRow = obj.getFirstRow("Form_Component");
            relFieldname = (String) formCompRow.get("COLUMN_NAME");
            SelectQuery relTabQuery = new SelectQueryImpl(new Table(relTablename));
            Column relCol = new Column(null, "*");
            relTabQuery.addSelectColumn(relCol);
            DataObject dobj = per.get(relTabQuery);
            Iterator optionrows = dobj.getRows(relTablename);
            // Values keep the iteration order of the DataObject, and null cells are added as null
            // entries.
            while (optionrows.hasNext()) {
                Row opRow = (Row) optionrows.next();
                String option = (String) opRow.get(relFieldname);
                optionValue.add(option);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return optionValue;

    }

}
