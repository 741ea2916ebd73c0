/*
 * Renders a criteria-builder HTML widget from a JSP custom tag. Several tag attributes hold the
 * names of request attributes, not values; doStartTag looks those names up in the current request
 * (field map, criteria text, form ID, base form ID, ignored type list), loads the form, configures
 * a CriteriaBuilder for it and prints the HTML it returns. Nothing is written when no form can be
 * found. After rendering, whether or not it failed, the finally block resets most attributes so a
 * reused tag instance starts from its defaults.
 */
package com.zoho.creator.criteriabuilder.customtag;

import com.zoho.creator.criteriabuilder.object.CriteriaBuilder;
import com.zoho.creator.criteriabuilder.object.FieldObject;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class CriteriaBuilderTag extends TagSupport {

    private static final long serialVersionUID = -2053456877309570454L;
    
    private static final Logger LOGGER = Logger.getLogger(CriteriaBuilderTag.class.getName());
    
    /**
     * Literal criteria text; at render time it is replaced when the request attribute named by
     * criteria holds a non-null string.
     */
    private String criteriaString = null;
    private String fieldMapName = null;
    /**
     * Holds the name of a request attribute, not criteria text itself; doStartTag reads the
     * attribute under that name.
     */
    private String criteria = null;
    /**
     * Name of the request attribute that stores the form ID as a Long; it is exposed through
     * getFormID and setFormID.
     */
    private String formIDKey = null;
    private String baseFormIDKey = null;
    private boolean skipRelatedFields;
    private boolean isFieldPermissionNeeded = false;
    private boolean ignoreSelfForm;
    private String ignoreTypesKey = null;
    
    public void setCriteriaString(String criString)
    {
        criteriaString = criString;
    }

    public String getCriteriaString()
    {
        return criteriaString;
    }
    
    public void setIgnoreTypesKey(String ignoreTypesKey)
    {
        this.ignoreTypesKey = ignoreTypesKey;
    }

    public String getIgnoreTypesKey()
    {
        return ignoreTypesKey;
    }

    public void setFieldMapName(String mapName)
    {
        fieldMapName = mapName;
    }

    public String getFieldMapName()
    {
        return fieldMapName;
    }

    public void setCriteria(String criteria)
    {
        this.criteria = criteria;
    }

    public String getCriteria()
    {
        return criteria;
    }


    public String getFormID()
    {
        return formIDKey;
    }

    public void setFormID(String formID)
    {
        formIDKey = formID;
    }
    
    public String getBaseFormID()
    {
        return baseFormIDKey;
    }

    public void setBaseFormID(String baseFormID)
    {
        baseFormIDKey = baseFormID;
    }


    public boolean skipRelatedFields()
    {
        return skipRelatedFields;
    }
    
    public void setSkipRelatedFields(boolean skipRelatedFields)
    {
        this.skipRelatedFields = skipRelatedFields;
    }
    
    
    @Override
    public int doStartTag()
    {
        try
        {
            JspWriter out = pageContext.getOut();
            ServletRequest req = pageContext.getRequest();

            Long formID = null;
            Long baseFormID = null;

            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCForm form = null;

            HashMap<String, FieldObject> fieldHashMap = null;

            if ((fieldMapName != null) && (!fieldMapName.equals("")))
            {
                // The attribute must be a HashMap (its generic types are not checked here);
                // anything else throws ClassCastException, which the catch below turns into an
                // Error.
                fieldHashMap = (HashMap<String, FieldObject>) req.getAttribute(fieldMapName);
            }

            String tempCriteria = null;

            if ((criteria != null) && (!criteria.equals("")))
            {
                tempCriteria = (String) req.getAttribute(criteria);
            }

            // A request-scoped criteria string wins over the literal one: with
            // criteria="savedCrit" and request attribute savedCrit holding "a == 1",
            // criteriaString becomes "a == 1" for this render.
            if (tempCriteria != null)
            {
                criteriaString = tempCriteria;
            }


            // The key is trimmed before the emptiness check, so "  " counts as absent. The
            // attribute must also exist, so a missing form ID leaves form null and the tag prints
            // nothing.
            if ((formIDKey != null) && (!formIDKey.trim().isEmpty()) && (req.getAttribute(formIDKey) != null))
            {
                formID = (Long) req.getAttribute(formIDKey);
                form = (ZCForm) mmb.getForm(formID);
            }

            // Unlike the form key, this check does not trim, and a missing attribute just leaves
            // baseFormID null.
            if ((baseFormIDKey != null) && (!"".equals(baseFormIDKey)))
            {
                baseFormID = (Long) req.getAttribute(baseFormIDKey);
            }

            if (form != null)
            {
                String htmlStr = "";
                CriteriaBuilder cb = CriteriaBuilder.getInstance(form);

                if (criteriaString != null)
                {
                    cb.setCriteriaString(criteriaString);
                }

                if (fieldHashMap != null)
                {
                    cb.setFieldMap(fieldHashMap);
                }
                // The list is read only when a key is given; a key with no matching attribute
                // yields null, and setIgnoreTypeList is then skipped.
                List<Integer> ignoreList = (ignoreTypesKey != null && !"".equals(ignoreTypesKey) ? (List<Integer>) req.getAttribute(ignoreTypesKey) : null);
                if(ignoreList != null)
                {
                    cb.setIgnoreTypeList(ignoreList);
                }
                
                // These flags are passed unconditionally, unlike the optional values above, so
                // their current field values always reach the builder.
                cb.setSkipRelatedFields(skipRelatedFields);
                
                cb.setIgnoreSelfForm(ignoreSelfForm);
                
                cb.setIsFieldPermissionNeeded(isFieldPermissionNeeded);
                
                if(baseFormID != null)
                    cb.setBaseFormID(baseFormID);
                if (formID != null)
                    cb.setFormID(formID);

                // All configuration has to be applied before this call, which builds the markup
                // for the request's locale.
                htmlStr = cb.createHtmlObject(req.getLocale());

                out.println(htmlStr);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a bad cast of a request attribute, is logged with its stack
            // trace and rethrown as an Error whose message is only "Exception".
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new Error("Exception");
        }
		finally {
			// Runs on success and failure alike, so values set for this use of the tag are not
			// carried into the next use of the same instance.
			cleanup();
		}
        // SKIP_BODY: the tag's body, if any, is never evaluated.
        return TagSupport.SKIP_BODY;
    }

	/**
	 * Restores the listed attribute fields to the values they start with.
	 */
	private void cleanup() {

		criteriaString = null;
		fieldMapName = null;
		criteria = null;
		formIDKey = null;
		skipRelatedFields = false;
		ignoreTypesKey = null;
		baseFormIDKey = null;
		isFieldPermissionNeeded = false;
	}
    
    public boolean isFieldPermissionNeeded()
    {
        return isFieldPermissionNeeded;
    }

    public void setIsFieldPermissionNeeded(boolean isFieldPermissionNeeded)        
    {
        this.isFieldPermissionNeeded = isFieldPermissionNeeded;
    }

	public boolean isIgnoreSelfForm() {
		return ignoreSelfForm;
	}

	public void setIgnoreSelfForm(boolean ignoreSelfForm) {
		this.ignoreSelfForm = ignoreSelfForm;
	}
}
