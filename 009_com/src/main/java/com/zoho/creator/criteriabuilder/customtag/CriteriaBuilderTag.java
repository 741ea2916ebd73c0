/*
 * Renders the criteria-builder HTML into a JSP page. Most inputs come from request attributes
 * whose names are given as tag attributes; they configure a CriteriaBuilder for the form looked up
 * by ID, and the builder's HTML is printed to the page output. The container calls the setters
 * before doStartTag, which does the whole job, skips the tag body, and then resets most fields
 * through cleanup. Any failure is logged and rethrown as an Error.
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

/**
 * Criteria Builder tag to create filter.
 */

public class CriteriaBuilderTag extends TagSupport
{

	private static final long serialVersionUID = -2053456877309570454L;
	private static final Logger LOGGER = Logger.getLogger(CriteriaBuilderTag.class.getName());
	/**
	 * Literal criteria text, replaced in doStartTag when the request attribute named by criteria
	 * holds a string.
	 */
	private String criteriaString = null;
	/**
	 * This field and the next three hold request-attribute names, not values; doStartTag looks
	 * each one up on the current request.
	 */
	private String fieldMapName = null;
	private String criteria = null;
	private String formIDKey = null;
	private String baseFormIDKey = null;
	private boolean skipRelatedFields;
	private boolean isFieldPermissionNeeded = false;
	private boolean ignoreSelfForm;
	/**
	 * Name of a request attribute expected to hold a List<Integer> that is handed to the builder's
	 * ignore list.
	 */
	private String ignoreTypesKey = null;

	public void setCriteriaString(String criString)
	{
		this.criteriaString = criString;
	}

	public String getCriteriaString()
	{
		return this.criteriaString;
	}

	public void setIgnoreTypesKey(String ignoreTypesKey)
	{
		this.ignoreTypesKey = ignoreTypesKey;
	}

	public String getIgnoreTypesKey()
	{
		return this.ignoreTypesKey;
	}

	public void setFieldMapName(String mapName)
	{
		this.fieldMapName = mapName;
	}

	public String getFieldMapName()
	{
		return this.fieldMapName;
	}

	public void setCriteria(String criteria)
	{
		this.criteria = criteria;
	}

	public String getCriteria()
	{
		return this.criteria;
	}

	public String getFormID()
	{
		return this.formIDKey;
	}

	public void setFormID(String formID)
	{
		this.formIDKey = formID;
	}

	public String getBaseFormID()
	{
		return this.baseFormIDKey;

	}

	public void setBaseFormID(String baseFormID)
	{
		this.baseFormIDKey = baseFormID;

	}

	public boolean skipRelatedFields()
	{
		return this.skipRelatedFields;

	}

	public void setSkipRelatedFields(boolean skipRelatedFields)
	{
		this.skipRelatedFields = skipRelatedFields;

	}

	public boolean isIgnoreSelfForm()
	{
		return this.ignoreSelfForm;

	}

	public void setIgnoreSelfForm(boolean ignoreSelfForm)
	{
		this.ignoreSelfForm = ignoreSelfForm;

	}

	@Override
	public int doStartTag()
	{
		try
		{
			JspWriter out = this.pageContext.getOut();
			ServletRequest req = this.pageContext.getRequest();
			Long formID = null;
			Long baseFormID = null;

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = null;
			HashMap<String, FieldObject> fieldHashMap = null;

			// A null or empty name leaves fieldHashMap null, so setFieldMap is never called for
			// this request.
			if (this.fieldMapName != null && !this.fieldMapName.equals(""))
			{
				fieldHashMap = (HashMap<String, FieldObject>) req.getAttribute(this.fieldMapName);
			}
			String criteriaFromAttr = null;
			// The request attribute wins over the literal: with criteriaString "a" and the
			// attribute named by criteria holding "b", the builder gets "b"; if that attribute is
			// absent, "a" stays.
			if (this.criteria != null && !this.criteria.equals(""))
			{
				criteriaFromAttr = (String) req.getAttribute(this.criteria);
			}
			if (criteriaFromAttr != null)
			{
				this.criteriaString = criteriaFromAttr;
			}

			if (this.formIDKey != null && !"".equals(this.formIDKey))
			{
				// The attribute must be a Long; any other type throws ClassCastException, which
				// the catch below turns into an Error.
				formID = (Long) req.getAttribute(this.formIDKey);
				form = mmb.getForm(formID);
			}

			if (this.baseFormIDKey != null && !"".equals(this.baseFormIDKey))
			{
				baseFormID = (Long) req.getAttribute(this.baseFormIDKey);
			}

			String htmlStr = "";
			// form is still null here when no formIDKey was given, and getInstance receives it as
			// is.
			CriteriaBuilder cb = CriteriaBuilder.getInstance(form);

			if (this.criteriaString != null)
			{
				cb.setCriteriaString(this.criteriaString);
			}
			if (fieldHashMap != null)
			{
				cb.setFieldMap(fieldHashMap);
			}

			// The list is read only when the key is non-empty, and it must be a List of Integer.
			List<Integer> ignoreList = (this.ignoreTypesKey != null && !"".equals(this.ignoreTypesKey)) ? (List<Integer>) req.getAttribute(this.ignoreTypesKey)
			:
				null;

			if (ignoreList != null)
			{
				cb.setIgnoreTypeList(ignoreList);
			}

			cb.setSkipRelatedFields(this.skipRelatedFields);

			cb.setIgnoreSelfForm(this.ignoreSelfForm);
			cb.setIsFieldPermissionNeeded(this.isFieldPermissionNeeded);
			if (baseFormID != null)
			{
				cb.setBaseFormID(baseFormID);
			}
			if (formID != null)
			{
				cb.setFormID(formID);
			}
			// The request locale is passed so the builder can render for the caller's language.
			htmlStr = cb.createHtmlObject(req.getLocale());
			out.println(htmlStr);
		}
		catch (Exception ex)
		{
			// The stack trace is logged before the Error is thrown, so the page request fails
			// instead of continuing without the builder output.
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new Error("Exception");
		}
		finally
		{
			// Runs on success and on failure, so a reused handler instance does not keep this
			// call's attribute names; ignoreSelfForm is not among the reset fields and keeps its
			// last value.
			cleanup();

		}
		// The tag's body content is never evaluated.
		return SKIP_BODY;
	}

	private void cleanup()
	{
		this.criteriaString = null;
		this.fieldMapName = null;
		this.criteria = null;
		this.formIDKey = null;
		this.skipRelatedFields = false;
		this.ignoreTypesKey = null;
		this.baseFormIDKey = null;
		this.isFieldPermissionNeeded = false;

	}

	public boolean isFieldPermissionNeeded()
	{
		return isFieldPermissionNeeded;
	}

	public void setIsFieldPermissionNeeded(boolean isFieldPermissionNeeded)
	{
		this.isFieldPermissionNeeded = isFieldPermissionNeeded;
	}
}
