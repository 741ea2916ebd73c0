package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.errorhandler.ErrorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.notificationcenter.NotificationCenter;

import freemarker.cache.FileTemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment actions for the live view. Each action writes exactly one JSON object to the response.
 * Its "status" is "success", "recordunavailable", "postAccessRestricted", "error", or whatever
 * status CommentOperation returned.
 */
public class CommentHandler extends LiveContext {
		
	private static final Logger LOGGER = Logger.getLogger(CommentHandler.class.getName());

	/**
	 * The order matters. The formId is rewritten first, then record existence is checked, then
	 * post access, and only then is the comment added. Each early return prints its own response,
	 * so the print at the end runs only on the main path or after an exception.
	 */
	public void addComment() throws Exception {

		String commentsData = request.getParameter("commentsData");
		PrintWriter out = response.getWriter();
		// This is parsed outside the try, so malformed commentsData throws to the caller instead
		// of producing an "error" status.
		JSONObject requestJSON = new JSONObject(commentsData);
		JSONObject responseJson = new JSONObject();
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			// This must run before anything reads postKey.formId, because for postType 0 it
			// replaces the client-supplied formId.
			processRequestJson(app, requestJSON);
			
			boolean isRecordPresent = CommentOperation.isRecordPresent(app, requestJSON.getJSONObject("post"));
			if(!isRecordPresent) {
				responseJson.put("status", "recordunavailable");
				out.print(responseJson);
				return;
			}
			
            boolean isPostAccessible = CommentOperation.validatePost(app, requestJSON.getJSONObject("post"));
			if(!isPostAccessible) {
				responseJson.put("status", "postAccessRestricted");
				out.print(responseJson);
				return;
			}
			
			CommentOperation commentOperator = CommentOperation.getInstance();
			JSONObject commentJSON = commentOperator.addComment(app, requestJSON);
			
			if(!commentJSON.getString("status").equals("success")) {
				responseJson.put("status", commentJSON.getString("status"));
				out.print(responseJson);
				return;
			}
			
			DataMap dataMap = new DataMap();
			dataMap.put(RendererCons.COMMENT, commentJSON);
			dataMap.put(RendererCons.ISNEWCOMMENT, true);
			// processRequestJson stores formId as a string, so it is parsed back to long here. A
			// non-numeric value ends in the catch with status "error".
			dataMap.put(RendererCons.ISREADONLYRECCOMMENTS, CommentOperation.checkCommentsROPermission(app, Long.parseLong(requestJSON.getJSONObject("post").getJSONObject("postKey").getString("formId"))));

			String templateContent = getCommentsHtml(dataMap, "addcomment.ftl");
		
			JSONObject detailsJson = new JSONObject();
			detailsJson.put("postCommentCount", commentJSON.getJSONObject("post").getInt("commentscount"));

			responseJson.put("status", commentJSON.getString("status"));
			responseJson.put("HTML", templateContent);
			responseJson.put("DATA", detailsJson);
			
			// This runs only after the response has been built. An exception here still reaches
			// the catch, which resets status to "error" even though addComment already reported
			// success.
			JSONObject eventInfo = commentOperator.getEventInfo();
			
			if (eventInfo != null) {
				NotificationCenter notificationCenter = NotificationCenter.getInstance();
				commentOperator.registerEvent(notificationCenter);
				commentOperator.notifyObserver(eventInfo, commentOperator);
			}
			
		} catch (Exception e) {
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while adding comments ::: " + e.getMessage(), e);
		}
		
		out.print(responseJson);
		
	}

	/**
	 * The post parameter is wrapped as {"post": ...}. commentId and fetchType are optional and are
	 * parsed before the try, so a non-numeric value throws to the caller rather than returning
	 * JSON.
	 */
	public void getComments() throws JSONException, IOException {
		String post = request.getParameter("post");
		JSONObject postJSON = new JSONObject(post);
		JSONObject requestJSON = new JSONObject();
		requestJSON.put("post", postJSON);

		if (request.getParameter("commentId") != null) {
			requestJSON.put("commentId", Long.parseLong(request.getParameter("commentId")));
		}

		if (request.getParameter("fetchType") != null) {
			requestJSON.put("fetchType", Integer.parseInt(request.getParameter("fetchType")));
		}

		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			processRequestJson(app, requestJSON);
			
            boolean isPostAccessible = CommentOperation.validatePost(app, requestJSON.getJSONObject("post"));
			if(!isPostAccessible) {
				responseJson.put("status", "postAccessRestricted");
				out.print(responseJson);
				return;
			}
			
			JSONObject commentsList = CommentOperation.fetchComments(app, requestJSON);

			// The status checked below is read from the converted object, not from the raw fetch
			// result.
			commentsList = CommentOperation.convertJSONtoList(commentsList);
			
			if(!commentsList.getString("status").equals("success")) {
				responseJson.put("status", commentsList.getString("status"));
				out.print(responseJson);
				return;
			}

			if (commentsList != null) {
				DataMap dataMap = new DataMap();
				dataMap.put(RendererCons.DISPLAYCOMMENTS, commentsList);
				dataMap.put(RendererCons.ISREADONLYRECCOMMENTS, CommentOperation.checkCommentsROPermission(app, Long.parseLong(requestJSON.getJSONObject("post").getJSONObject("postKey").getString("formId"))));
				String templateContent = getCommentsHtml(dataMap, "displaycomments.ftl");
				
				JSONObject detailsJson = new JSONObject();
				detailsJson.put("postCommentCount", commentsList.getJSONObject("post").getInt("commentscount"));
				detailsJson.put("displayCommentFormat", commentsList.getJSONObject("commentsdisplay"));
				
				responseJson.put("HTML", templateContent);
				responseJson.put("DATA", detailsJson);
			}
				
			// Reached only when the status check above passed, so this is always "success".
			responseJson.put("status", commentsList.getString("status"));
			
		} catch(Exception e) {
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while fetching comments ::: " + e.getMessage(), e);
		}
		
		out.print(responseJson);
		
	}

	/**
	 * Unlike getComments, the whole request JSON comes from commentsData with the post inside it.
	 * commentId and fetchType, when present, overwrite any same-named keys already in it.
	 */
	public void getReplies() throws JSONException, IOException {
		String commentsData = request.getParameter("commentsData");
		JSONObject requestJSON = new JSONObject(commentsData);

		if (request.getParameter("commentId") != null) {
			requestJSON.put("commentId", Long.parseLong(request.getParameter("commentId")));
		}

		if (request.getParameter("fetchType") != null) {
			requestJSON.put("fetchType", Integer.parseInt(request.getParameter("fetchType")));
		}

		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			processRequestJson(app, requestJSON);
			
            boolean isPostAccessible = CommentOperation.validatePost(app, requestJSON.getJSONObject("post"));
			if(!isPostAccessible) {
				responseJson.put("status", "postAccessRestricted");
				out.print(responseJson);
				return;
			}
			
			JSONObject replyComments = CommentOperation.fetchReplies(app, requestJSON);
			
			replyComments = CommentOperation.convertJSONtoList(replyComments);
			
			if(!replyComments.getString("status").equals("success")) {
				responseJson.put("status", replyComments.getString("status"));
				out.print(responseJson);
				return;
			}
				
			if (replyComments != null) {
				DataMap dataMap = new DataMap();
				dataMap.put(RendererCons.DISPLAYCOMMENTS, replyComments);
				dataMap.put(RendererCons.ISREADONLYRECCOMMENTS, CommentOperation.checkCommentsROPermission(app, Long.parseLong(requestJSON.getJSONObject("post").getJSONObject("postKey").getString("formId"))));

				String templateContent = getCommentsHtml(dataMap, "displaycomments.ftl");
				JSONObject detailsJson = new JSONObject();
				detailsJson.put("postCommentCount", replyComments.getJSONObject("post").getInt("commentscount"));
				detailsJson.put("displayCommentFormat", replyComments.getJSONObject("commentsdisplay"));

				responseJson.put("HTML", templateContent);
				responseJson.put("DATA", detailsJson);
			}
			
			// Reached only after the success check, so this is always "success".
			responseJson.put("status", replyComments.getString("status"));
			
		} catch(Exception e) {
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while fetching replies ::: " + e.getMessage(), e);
		}
		
		out.print(responseJson);
	}

	/**
	 * After the access check, the response is whatever CommentOperation.deleteComment returns,
	 * printed unchanged.
	 */
	public void deleteComment() throws JSONException, IOException {
		String commentsData = request.getParameter("commentsData");
		JSONObject requestJSON = new JSONObject(commentsData);
		
		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			
			processRequestJson(app, requestJSON);
			
            boolean isPostAccessible = CommentOperation.validatePost(app, requestJSON.getJSONObject("post"));
			if(!isPostAccessible) {
				responseJson.put("status", "postAccessRestricted");
				out.print(responseJson);
				return;
			}
			
			responseJson = CommentOperation.deleteComment(requestJSON);
			
		} catch (Exception e) {
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while deleting comments ::: " + e.getMessage(), e);
		}
		
		out.print(responseJson);
	}
	
	/**
	 * No application lookup or post validation happens here. The query is echoed back so the
	 * client can match a reply to the request that produced it.
	 */
	public void getUsers() throws JSONException, IOException {
		String query = request.getParameter("query");
		PrintWriter out = response.getWriter();
		JSONObject responseJson = new JSONObject();
		
		try {
			responseJson = CommentOperation.getUsers(query);
			
			DataMap dataMap = new DataMap();
			dataMap.put(RendererCons.SUGGESTEDUSERS, responseJson.getJSONArray("users"));
			String templateContent = getCommentsHtml(dataMap, "usermentions.ftl");
		
			responseJson.put("HTML", templateContent);
			responseJson.put("query", query);
		} catch(Exception e) {
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while getting user suggestions ::: " + e.getMessage(), e);
		}
		
		out.print(responseJson);
	}

	/**
	 * A new Configuration is built on every call. Templates are loaded from <context
	 * home>/classes/template/live/comments.
	 */
	private String getCommentsHtml(DataMap dataMap, String fileName) throws IOException, TemplateException {
		String TEMPLATE_PATH = ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "live" + File.separator + "comments";

		FileTemplateLoader templateLoader = new FileTemplateLoader(new File(TEMPLATE_PATH));
		Writer templateContent = new StringWriter();
		Configuration configuration = new Configuration();
		configuration.setTemplateLoader(templateLoader);
		configuration.setTemplateExceptionHandler(ErrorUtil.getTemplateExceptionHandler(TEMPLATE_PATH));
		configuration.setWhitespaceStripping(true);
		// Numbers render with at most six decimals and no grouping. For example, 1234567 becomes
		// "1234567" and 2.5 becomes "2.5".
		configuration.setNumberFormat("0.######");
		configuration.setSharedVariable("translate", LiveUtil.getFTLTranslator());
		// Static models are added only for rendering and removed afterwards so the caller's map
		// does not keep them. If process throws, the removal is skipped.
		dataMap.put(RendererCons.STATICS, BeansWrapper.getDefaultInstance().getStaticModels());

		Template template = configuration.getTemplate(fileName);

		template.process(dataMap, templateContent);
		dataMap.remove(RendererCons.STATICS.toString());

		return templateContent.toString();
	}

	/**
	 * For postType 0, the post's formId is taken from the base form of the report in the current
	 * auth variables, overwriting whatever the client sent. Every other postType leaves postKey
	 * unchanged.
	 */
	private void processRequestJson(ZCApplication app, JSONObject requestJson) throws Exception {
		
		int postType = requestJson.getJSONObject("post").getInt("postType");
		
		switch(postType) {
		case 0:
				// the post's form is the base form of the current report
				String viewLinkName = ((Variables) AuthUtil.variables.get()).getApplication().getReportLinkName(); 
				ZCView zcView = app.getView(viewLinkName);
				ZCForm zcForm = zcView.getBaseForm();
				// Stored as a string, which is why callers use Long.parseLong on it.
				requestJson.getJSONObject("post").getJSONObject("postKey").put("formId", zcForm.getFormId().toString());
				break;
		default:
				break;
		}
		
	}

		
}
