/*
 * Handles a mail-notification callback by reading the JSON "content" request parameter. Blank,
 * empty or spam-flagged notifications are logged and dropped. Otherwise one FormEmailObj is built
 * from the message fields, and for each address found in the TO and CC headers it sets that
 * address as receiver and hands the object to FormEmailDataProducer. Every exception is logged and
 * swallowed, so the callback never fails outward.
 */
package com.zoho.creator.emaildata;

import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EmailDataCallBackAction extends ApiActionBean {

    private static Logger logger = Logger.getLogger(EmailDataCallBackAction.class.getName());

    public void processCallBack() {
        try {
            String content = request.getParameter("content");
            if (content == null || content.trim().isEmpty()) {
                logger.log(Level.SEVERE, "No content in zmail notification");
                return;
            }
            JSONObject mailResponse = new JSONObject(content);
            if (mailResponse.isEmpty()) {
                logger.log(Level.SEVERE, "No content in zmail notification");
                return;
            }
            logger.log(Level.SEVERE, "::: Queue process started :::");
            // optLong yields 0 when "R" is absent, so the delay is logged only when a receive time
            // is present.
            long receivedTime = mailResponse.optLong("R");
            if(receivedTime>0){
                long delay = System.currentTimeMillis() - receivedTime;
                logger.log(Level.SEVERE, "Received notification with delay : {0} ms", new Object[]{delay});
            }
            // Spam notifications are only logged; nothing is queued for them.
            if (mailResponse.has("SPM") && mailResponse.getBoolean("SPM") == true) {
                // A non-string value here throws ClassCastException, which the outer catch logs.
                String scopeId = (String) mailResponse.get("ZID");
                String messageID = (String) mailResponse.get("M");
                String mailFrom = (String) mailResponse.get("F");
                logger.log(Level.SEVERE, "Spam Mail Detected ::: Scope_ID ::: {0} ::: Message_ID {1} ::: MAIL FROM ::: {2}", new Object[]{scopeId, messageID, mailFrom});
                return;
            }
            // The receiver taken from "DTO" stays only until the first TO or CC address overwrites
            // it.
            FormEmailObj emailObj = getFormEmailObj(mailResponse);
            FormEmailDataProducer emailDataProducer = new FormEmailDataProducer();
            // A notification with neither TO nor CC produces no queue entries.
            if (mailResponse.has("TO")) {
                List<String> toEmails = new ArrayList<>();
                extractEmails(mailResponse.getString("TO"), toEmails);
                if (!toEmails.isEmpty()) {
                    for (String email : toEmails) {
                        // The same object is mutated and produced once per address, each time
                        // carrying the address set just before.
                        emailObj.setReceiverAddress(email);
                        logger.log(Level.SEVERE, "Queue produced for mail id ::: {0}", new Object[]{email});
                        emailDataProducer.produceQueue(emailObj);
                    }
                }
            }
            // An address listed in both TO and CC is produced twice.
            if (mailResponse.has("CC")) {
                List<String> ccEmails = new ArrayList<>();
                extractEmails(mailResponse.getString("CC"), ccEmails);
                if (!ccEmails.isEmpty()) {
                    for (String email : ccEmails) {
                        emailObj.setReceiverAddress(email);
                        logger.log(Level.SEVERE, "Queue produced for mail id ::: {0}", new Object[]{email});
                        emailDataProducer.produceQueue(emailObj);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in notification", e);
        }
    }

    /**
     * Keys that are absent leave the matching fields unset.
     */
    public FormEmailObj getFormEmailObj(JSONObject mailObj) {
        FormEmailObj emailObj = new FormEmailObj();
        if (mailObj.has("ZID")) {
            emailObj.setScopeId((String) mailObj.get("ZID"));
        }
        if (mailObj.has("M")) {
            emailObj.setMessageId((String) mailObj.get("M"));
        }
        if (mailObj.has("AID")) {
            emailObj.setAccountId((String) mailObj.get("AID"));
        }
        if (mailObj.has("DTO")) {
            emailObj.setReceiverAddress((String) mailObj.get("DTO"));
        }
        if (mailObj.has("F")) {
            emailObj.setSenderAddress((String) mailObj.get("F"));
        }
        return emailObj;
    }

    /**
     * Collects only bracketed text. For example, "Ann <one>, Bob <two>" adds "one" and "two",
     * while an address written without brackets is skipped. The lazy match stops at the first
     * closing bracket.
     */
    private void extractEmails(String input, List<String> emailList) {
        // Matches addresses enclosed in angle brackets
        Pattern emailPattern = Pattern.compile("<(.*?)>");
        Matcher matcher = emailPattern.matcher(input);

        // Collect the text between the brackets
        while (matcher.find()) {
            emailList.add((matcher.group(1)));
        }
    }
}
