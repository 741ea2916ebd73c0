/*
 * Runs as a scheduled system task that machine-translates a batch of text into each application
 * language marked for auto-translation, and writes the results into that language's translation
 * file. execute reads KEY/VALUE rows from the scheduler's task input. When the content is a
 * file-key reference, it swaps in the stored CONTENT and KEYS lists. For each auto-translate
 * language it merges the returned array into the stored JSON by position, so keys.get(i) pairs
 * with translated element i. It then bumps modified times, and in finally it deletes the task
 * input whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.iengine.integrator.gadgets.GoogleTranslateIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DoTranslationTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(DoTranslationTask.class.getName());

	@Override
	@SuppressWarnings("unchecked")
	public void execute(SystemScheduler zcSystemSchedule) {
		Long appId = null;
		ZCApplication app = null;
		// Defaults are empty lists. If no CONTENT row arrives, content.get(0) below throws, and
		// the outer catch logs it.
		List<String> content = new ArrayList();
		List<String> keys = new ArrayList();
		String sharedBy = "";
		String loginUser = "";
		String ticket = "";
		boolean isOAuth = Boolean.FALSE;
		Long cacheFormId = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("APPID")) {
					appId = Long.parseLong(varValue);
				} else if (varName.equals("CONTENT")) {
					// List values arrive as one bracketed comma string: "[a, b]" has its brackets
					// stripped and splits to "a" and " b". Elements keep their spaces, so keys are
					// trimmed when used.
					content = Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
				} else if (varName.equals("KEYS")) {
					keys = Arrays.asList(varValue.replaceAll("\\[|\\]", "").split(","));
				} else if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
				} else if (varName.equals("LOGINUSER")) {
					loginUser = varValue;
				} else if(varName.equals("TICKET")){
					ticket = varValue;
				} else if(varName.equals("CACHEFORMID")){
					// The literal text "null" counts as absent, which leaves cacheFormId null so
					// no form timestamp is touched.
					if(varValue != null && !"null".equals(varValue))
					{
						cacheFormId = Long.parseLong(varValue);					
					}
				}
				else if(varName.equals("ISOAUTHTICKET")){
					isOAuth = Boolean.valueOf(varValue);
				}
			}
			// Large input comes as "zfsFileKey.<id>". That file holds CONTENT and KEYS strings
			// whose first and last characters are cut off. The file is deleted once read. If the
			// fetch fails, nothing is translated.
			if (content.get(0).startsWith("zfsFileKey.")) {
				try {
					// fetch json from zfs
					String FileId = content.get(0).split("[.]")[1];
					logger.log(Level.SEVERE, "[TRANSLATION ZFS FILE FETCH]fetched file from zfs" + FileId);
					String fileContent = IOUtils.toString(CreatorFileAPI.getInstance().getFile(Long.parseLong(FileId)), "UTF-8");
					JSONObject jsonObject = new JSONObject(fileContent);
					// store the fileData into content and keys
					String fieldContent = (String)(jsonObject.get("CONTENT"));
					String Keys = (String)(jsonObject.get("KEYS"));
					// substring drops the first and last character, so "[x,y]" becomes "x,y"
					// before splitting.
					content = Arrays.asList(fieldContent.substring(1,fieldContent.length()-1).split(","));
					keys = Arrays.asList(Keys.substring(1,Keys.length()-1).split(","));
					
					// delete the fetched file
					(CreatorFileAPI.getInstance()).deleteFilePermanently(Long.parseLong(FileId));
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"exception occured while fetching contents", e);
					// Returning here skips every language, but the finally block still deletes the
					// task input.
					return;
				}				
			}
			try {
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				app = mmbi.getApplication(appId);
				Iterator<Application_Languages> languages = app.getApplicationLanguageEntities();
				while (languages.hasNext())
				{
					Application_Languages language = languages.next();
					// Languages without the auto-translate flag keep their translation file
					// unchanged.
					if (!language.getAutoTranslate()) {
						continue;
					}
					// The whole content list goes out in one call per language, with an empty
					// source-language argument.
					JSONArray translatedContent = GoogleTranslateIntegrator.getInstance().getSplTranslatedArray(content,"",language.getLanguage(),ticket);		
					Long fileId = app.getTranslationFileId(language.getLanguage());
					String fileContent = TemplatesUtil.getInstance().getFileContent(fileId);
					JSONObject contentJson = new JSONObject(fileContent);
					String translatedString = "";
					// An empty result array marks a failed translation for this language.
					boolean emptyTranslation = translatedContent.length()==0;
					for(int i = 0;i<keys.size();i++)
					{
						String keyAsString = keys.get(i).toString().trim();
						if(emptyTranslation)
						{
							// On failure only keys whose part before the first dot is
							// PicklistOption are written, with an empty string. For example
							// "PicklistOption.5" becomes "" while "Field.7" keeps its stored
							// value.
							if(!keyAsString.split("[.]")[0].equals("PicklistOption"))
							{
								continue;
							}
							translatedString = "";
						}
						else
						{
							// Element i of the result belongs to keys.get(i). Bracket characters
							// are removed and the text trimmed.
							translatedString = translatedContent.get(i).toString().replaceAll("\\[|\\]", "").trim();
						}
						// put replaces any existing entry for the key, so a rerun overwrites
						// earlier translations.
						contentJson.put(keyAsString.replaceAll("\\[|\\]", "").trim(), translatedString);
					}
					if(translatedContent!=null && emptyTranslation)
					{
						logger.log(Level.SEVERE,"THE TRANSLATION HAS FAILED FOR :"+content);
					}
					// The file's modified time is bumped only when the update reports true.
					Boolean isUpdated = TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, loginUser, fileId, null);
					if (isUpdated)
					{
						TranslationUtil.updateModifiedTime(fileId);
					}
					
				}
				// The cache form timestamp is updated once, after all languages are written.
				if(cacheFormId != null)
				{
					TableUpdateManager.getInstance().updateModifiedTime(cacheFormId);					
				}
			}
			catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
				// This catch must precede the IndexOutOfBoundsException one because it is a
				// subclass. Both only log and end the task without rethrowing.
				logger.log(Level.SEVERE, "[StringIndexOutOfBoundsException] exception occured with content: "+content+"Scope Id: "+sharedBy+"logged in as: "+loginUser+"appid: "+appId+"keys: "+keys);
			}
			catch(IndexOutOfBoundsException indexOutOfBoundsException) {
				logger.log(Level.SEVERE, "exception occurred while fetching content: {0}, keys: {1}", new Object[]{content.toString(), keys.toString()});
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception in translationg :: " + e.getMessage(), e);
				// Other failures are wrapped and rethrown, reaching the outer catch, which only
				// logs them.
				throw new DataAccessException(e);
			}

		}
                
		catch (Exception excp) {
			logger.log(Level.SEVERE, "Exception", excp);
		} 
		finally {
			try {
				// Deleting here runs after success, early return or failure, so the same input is
				// not left behind for another run.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
		}

	}

}
