/*
 * Struts action that returns one view's metadata as XML: link name, display name, date format,
 * base form, optional base criteria, and its non-action fields in sequence order. The appLinkName
 * and viewLinkName parameters select the application and view through MetaManagerBeanImpl. The
 * whole document is built in one StringBuffer and printed only at the end of the try block. If
 * anything fails partway, only an error document is written, with code 1007 and the exception's
 * message. Returning null means Struts forwards nowhere.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIGetViewMetaData extends Action {


    private static Logger logger = Logger.getLogger(TPIGetViewMetaData.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {        
        final String viewLinkName = request.getParameter("viewLinkName");
        final String appLinkName = request.getParameter("appLinkName");
        // The writer is taken before the try so both the success path and the catch can print
        // through it.
        PrintWriter out = response.getWriter();
        try
        {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            // If either lookup returns null, the next dereference throws and the catch answers
            // with code 1007.
            ZCApplication app = mmbi.getApplication(appLinkName);
            ZCView viewMeta = app.getView(viewLinkName);
            
            StringBuffer buffer = new StringBuffer("<Response error=\"no\">");

            buffer.append("<View>");
            buffer.append("<LinkName>").append(viewMeta.getViewLinkName()).append("</LinkName>");
            // Display names go inside CDATA, so characters such as & or < are written as they are
            // instead of being escaped.
            buffer.append("<DisplayName><![CDATA["+viewMeta.getDisplayName()+"]]></DisplayName>");
            buffer.append("<DateFormat>").append(viewMeta.getDateFormat()).append("</DateFormat>");
            buffer.append("<BaseForm linkName=\""+viewMeta.getBaseForm().getFormLinkName()+"\""+" Id=\""+viewMeta.getBaseForm().getFormId()+"\""+"/>");

            // BaseCriteria is left out only when fromService equals the literal checked below. A
            // null or any other value includes it, written through the Criteria's string form.
            String fromService = request.getParameter("fromService");
            if (!"ZohoCRM".equals(fromService)) {
              
              Criteria baseCriteria = ViewUtil.getBaseCriteria(app,viewMeta);
              buffer.append("<BaseCriteria>");
              buffer.append(baseCriteria);
              buffer.append("</BaseCriteria>");
            }

            buffer.append("<Fields>");
            // The fields are copied into a new list so that sorting does not reorder the view's
            // own collection.
            List<ZCViewField> viewFields = new ArrayList<ZCViewField>(viewMeta.getViewFields());
            Collections.sort(viewFields,new Comparator<ZCViewField>() {
                @Override
                public int compare(ZCViewField o1, ZCViewField o2) {
                    // The sort is ascending by sequence number. Comparing 3 with 5 gives -2, so
                    // the field numbered 3 comes first.
                    return o1.getSequenceNumber()-o2.getSequenceNumber();
                }
            });
            for(ZCViewField viewField : viewFields)
            {
                // Custom-action columns are skipped, but the remaining fields keep their original
                // numbers, so the output can show gaps such as 1, 3.
                if(viewField.isCustomAction())
                {
                    continue;
                }
                buffer.append("<Field>");
                buffer.append("<SequenceNumber>").append(viewField.getSequenceNumber()).append("</SequenceNumber>"); 
                buffer.append("<DisplayName><![CDATA["+viewField.getDisplayName()+"]]></DisplayName>");
                // The label and component type come from the form field behind the view column,
                // not from the view column itself.
                buffer.append("<BaseLabelName>").append(viewField.getFormField().getLabelName()).append("</BaseLabelName>");
                buffer.append("<ComponentType>").append(viewField.getFormField().getComponentType()).append("</ComponentType>");
                buffer.append("</Field>");
            }

           buffer.append("</Fields>");
           buffer.append("</View>");
           buffer.append("</Response>");
            // Only this success path sets a content type. The catch below sets just the attachment
            // header.
            response.setContentType("text/xml");
            response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
            out.println(buffer);

        }
        catch(Exception ex)
        {
            // Only the message is logged, at INFO level, without a stack trace.
            logger.log(Level.INFO,ex.getMessage());
            StringBuffer buffer = new StringBuffer("<Response error=\"yes\">");
            buffer.append("<Error><Code>1007</Code>");
            buffer.append("<Message>"+ex.getMessage()+"</Message></Error>");
            buffer.append("</Response>");
            response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
            out.println(buffer);
        }
        return null;
    }
}
