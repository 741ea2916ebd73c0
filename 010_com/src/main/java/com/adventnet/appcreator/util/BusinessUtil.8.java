package com.adventnet.appcreator.util;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * messageCardMeta and onboard_app_conf are static and read without locking. Methods that read them
 * require that they have already been populated.
 */
public class BusinessUtil {

    private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());
    private static JSONObject messageCardMeta;
    private static JSONObject onboard_app_conf ;

    /**
     * Returns true unless the user's country display name is in BLACKLIST. Any failure, such as no
     * current user, returns false.
     */
    private static Boolean isHZCBotEnabledRegion() {
        // Entries are matched against Locale display names in the JVM default locale, not against
        // ISO codes.
        List<String> BLACKLIST = Arrays.asList("India");
        try {
        	CreatorUser user = CreatorIAMUtil.getCurrentUser();
        	String country = new Locale("",user.getCountry()).getDisplayCountry();
            LOGGER.log(Level.SEVERE, "isHZCBotEnabledRegion Debug Country {0}", country);
            if(!BLACKLIST.contains(country)) {
            	return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while isHZCBotEnabledRegion", e);
        }
    	return false;
    }

    public static JSONObject getLiveChatConfig(String scopeID, String appLinkName) {
        return getLiveChatConfig(scopeID, appLinkName, null);
    }

    public static Boolean isLiveChatEnabled(String scopeID, String appLinkName) {
        JSONObject config = getLiveChatConfig(scopeID, appLinkName);
        // getBoolean throws JSONException when the key is absent or not a boolean.
        return config.getBoolean("IsLiveChatEnabled");
    }

    /**
     * Returns true only for a C6 super admin with enable_crm_webform on, a non-complimentary trial
     * plan and no Zoho One association. Empty plan info or any exception returns false.
     */
    public static boolean enableCallBooking(Long scopeId){
         boolean status = false;
            if(!SpaceUtil.isC6Account() || !isSuperAdmin()){
                return status;
            }
            try {
                    JSONObject planInfo = AccountProfile.getPlanInfo(scopeId);
                    if(!planInfo.isEmpty()){
                        int planNo=planInfo.getInt("plan_id");
                        // An absent flag counts as not complimentary.
                        boolean isComplimentaryPlan = planInfo.has("is_complimentary_plan") && planInfo.getBoolean("is_complimentary_plan");
                        if (ServerSettings.isPropertyEnable("enable_crm_webform") && !isComplimentaryPlan && !SpaceUtil.isZohoOneAssociatedC6Account(scopeId)){
                            if (PricingUtil.isTrialPlan(planNo)){
                                status = true;
                            }
                            else{
                                status = false;
                            }
                        }
                    }
                }
                catch (Exception e) {
                    LOGGER.log(Level.SEVERE,"Exception while checking enableCallBooking",e);
                }
            return status;
    }

    public static boolean isHelpWidgetEnabled(){
        return SpaceUtil.isC6Account() && ServerSettings.isPropertyEnable("enable_growth_experiment") && !ZohoCreatorUtil.IS_ONPREMISE;
    }

    /**
     * isOnboard must be non-null because it is unboxed. On the other path, either request
     * parameter counts when present, even when empty.
     */
    public static boolean isNewOnboardEnabled(Boolean isOnboard){
            Boolean result = false;
            if(isOnboard){
                // True only when the account's space id equals -1.
                result = (MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().longValue() == -1L);
            }else{
                result = (com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getParameter("OnBoardApp")!=null || com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getParameter("ideaToApp")!=null);
            }
            return result;
    }

    public static boolean isSupportTicketTrackerEnabled() {
        Boolean result = false;
        // The current user's zuid must differ from -104.
        if (ServerSettings.isPropertyEnable("enable_support_ticket_tracker") && (FeatureStatusUtil.isEnterpriseChatEnabled() || FeatureStatusUtil.isPremiumChatEnabled()) && CreatorIAMUtil.getCurrentUser().getZuid() != -104L) {
            result = true;
        }
        return result;
    }

    /**
     * Never returns null. After an exception, only the keys added before the failure are present.
     * isPhoneNumAvailable is present only when true, and phone only when fetchPhnNum is also set.
     */
    public static JSONObject getCRMWebFormData(boolean fetchPhnNum) {
        JSONObject crmWebFormData = new JSONObject();
        try{
            CreatorUser creatoruser = CreatorIAMUtil.getCurrentUser();
            String country = new Locale("",creatoruser.getCountry()).getDisplayCountry();
            String state = creatoruser.getState();

            // Falls back to the IP-derived region. If state stays null, org.json's put with a null
            // value leaves "State" out.
            if(state == null) {
                JSONObject ipJSON = BusinessUtil.ipDetailsNewJSON(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
                if(ipJSON !=null && ipJSON.has("REGION")){
                    state = ipJSON.getString("REGION");
                }
            }
            Long zuid = CreatorIAMUtil.getCurrentZuid();
            Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
            if(spaceId != null) {
                Long bundleOrgID = SpaceUtil.getBundleOrgId(spaceId);
                if(bundleOrgID != null) {
                    OrganizationBean organization = OrganizationIntegrator.getInstance().fetch(bundleOrgID.toString(), true);
                    JSONObject resultJSON = organization.getCompleteJSON();
                    if(resultJSON.has("locations") && resultJSON.getJSONObject("locations").has("phone")) {
                        if(fetchPhnNum) {
                            crmWebFormData.put("phone", resultJSON.getJSONObject("locations").getString("phone"));
                        }
                        crmWebFormData.put("isPhoneNumAvailable",true);

                    }
                }
            }
            crmWebFormData.put("Country", country);
            crmWebFormData.put("State", state);
            crmWebFormData.put("formData",getWebFormDetails());
            LOGGER.log(Level.SEVERE,"crmWebFormData : {0,e}",crmWebFormData.toString());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getCRMWebFormData",e);
        }

        return crmWebFormData;
    }

    /**
     * The name must be a key under appMeta. onboard_app_conf must already be loaded.
     */
    public static boolean isValidOnboardAppName(String appUniqueName){
        return onboard_app_conf.getJSONObject("appMeta").has(appUniqueName);
    }

    public static JSONObject supportMailIds() {
        JSONObject supportMailIds = new JSONObject();
        supportMailIds.put("supportMailId", DataModelConstants.SUPPORT_EMAILID);
        supportMailIds.put("partnerSupportMailId",DataModelConstants.PARTNER_SUPPORT_MAIL_ID);
        return  supportMailIds;
    }

    /**
     * The default address is replaced only when the configured address differs from it. replaceAll
     * treats its first argument as a regular expression, so each "." matches any character.
     */
    public static String replaceContentWithDCsEmailID(String value){
        try {
            if (value != null && !"support@creator.example".equals(DataModelConstants.SUPPORT_EMAILID) && value.contains("support@creator.example")) {
                value = value.replaceAll("support@creator.example", DataModelConstants.SUPPORT_EMAILID);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while executing changeMailIdBasedOnDC function : "+e.getMessage(),e);
        }
        return value;
    }

    /*
     * Returns the number of days since registration plus one while that count is within 14 days, otherwise 0.
     */
    public static int triggerRemainderCard(Long spaceId, Long zuid){
        int triggerEnabled = 0;

        try{
            String registeredDate = "";
            Timestamp time = null;
            String currentDate = null;

            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
            if(zuidVsPlanNew != null && zuidVsPlanNew.isPresent()){
                JSONObject allDetailJson = zuidVsPlanNew.getAllDetails();
                if(allDetailJson.has("SignupDate")){
                    registeredDate = allDetailJson.getString("SignupDate");
                    // Keeps only the text before the last space, so a value shaped like
                    // "dd-MMM-yyyy HH:mm:ss" becomes "dd-MMM-yyyy". What remains must match the
                    // parse pattern used below.
                    registeredDate = registeredDate.lastIndexOf(" ") != -1 ? registeredDate.substring(0,registeredDate.lastIndexOf(" ")) : registeredDate;
                    LOGGER.log(Level.SEVERE, "triggerRemainderCard : SignupDate {0}", registeredDate);
                }
            }
            else{
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCAccount zcAccount = mmb.getAccount();
                // Each iteration overwrites time, so only the last transaction's date is kept,
                // even when it is null.
                Iterator<ZCTransactionDetails> zcTrans = zcAccount.getPlanDetails().getZCTransactionDetails();
                while(zcTrans.hasNext()) {
                    time = zcTrans.next().getLastPaymentDate();
                    LOGGER.log(Level.SEVERE, "triggerRemainderCard : Time {0}", time);
                }
                if(time != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    registeredDate = sdf.format(time);
                    LOGGER.log(Level.SEVERE, "triggerRemainderCard : registeredDate {0}", registeredDate);
                }
            }
            if(!registeredDate.isEmpty()) {
                // MMM uses month abbreviations of the JVM default locale, so stored SignupDate
                // strings must use that locale's month names.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                currentDate = sdf.format(new Date());

                Date registerDate = sdf.parse(registeredDate);
                Date current = sdf.parse(currentDate);

                // Math.abs makes a registration date after today count the same as one the same
                // number of days before.
                long timeDiff = Math.abs(current.getTime() - registerDate.getTime());
                int diff = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
                if(diff <= 14) {
                    triggerEnabled = diff + 1;
                }
                else {
                    triggerEnabled = 0;
                }
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while triggerRemainderCard",e);
        }
        return triggerEnabled;
    }

    public static boolean wmsBannerUISupportEnabled(){
        return ServerSettings.isPropertyEnable("inproduct_wms_banner");
    }

    public static boolean isMessageCardEnabled(){
            return ServerSettings.isPropertyEnable("enable_message_card") && SpaceUtil.isC6Account();
    }


    /**
     * text-content yields an i18n object when the element has children, otherwise the value
     * attribute. list-content yields a list of {text, iconClass}. Any other type carries only
     * "type".
     */
    private static JSONObject parseMessageCardContent(String contentType,Element contentElement){
        JSONObject contentData = new JSONObject();
        contentData.put("type",contentType);
        if(contentType.equals("text-content")){
            if(contentElement.getChildNodes().getLength()>0){
                contentData.put("value",fetchMessageCardI18n(contentElement));
            }else{
                contentData.put("value",contentElement.getAttribute("value"));
            }
        }else if(contentType.equals("list-content")){
            ArrayList<JSONObject> listItem = new ArrayList<>();
            NodeList contentChildList = contentElement.getChildNodes();
            for(int childIndex=0;childIndex<contentChildList.getLength();childIndex++){
                Node contentChild = contentChildList.item(childIndex);
                if(contentChild instanceof Element){
                    Element contentChildElement = (Element) contentChild;
                    JSONObject listContent = new JSONObject();
                    if(contentChildElement.getChildNodes().getLength()>0){
                        listContent.put("text",fetchMessageCardI18n(contentChildElement));
                    }else{
                        listContent.put("text",contentChildElement.getAttribute("value"));
                    }
                    listContent.put("iconClass",contentChildElement.getAttribute("iconClass"));
                    listItem.add(listContent);
                }
            }
            contentData.put("value",listItem);
        }
        return contentData;
    }

    /**
     * Only text nodes are skipped, whether blank or not. Every other child is cast to Element, so
     * a comment or CDATA child throws ClassCastException.
     */
    private static JSONObject fetchMessageCardI18n(Element node_element){
        /* Ex:  i18n -
            <i18n value="message_cards.multiple_fields_modified">
                <param value="A" type="dynamic"/>
            </i18n>
        */

        JSONObject i18nObj = new JSONObject();
        ArrayList<JSONObject> paramDataList = new ArrayList<>();
        NodeList nodeList = node_element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node nodeitem = nodeList.item(i);
            if (nodeitem.getNodeType() == Node.TEXT_NODE) {
                //blank text contents are skipped
                continue;
            }else{
                JSONObject i18nParam = new JSONObject();
                Element nodeitem_element = (Element) nodeitem;
                i18nParam.put("type",nodeitem_element.getAttribute("type"));
                i18nParam.put("value",nodeitem_element.getAttribute("value"));
                paramDataList.add(i18nParam);
            }
        }
        i18nObj.put("key",node_element.getAttribute("value"));
        i18nObj.put("param",paramDataList);

        return i18nObj;
    }

    /**
     * Builds cardName -> card data from appcreator/MessageCard.xml under the config directory.
     * Cards that fail isValidMessageCard are skipped, and a repeated name or id is skipped after
     * the first accepted card. Parse errors propagate to the caller.
     */
    private static JSONObject generateMessageCardJSON() throws Exception {
        JSONObject cardsJson = new JSONObject();
        File inputFile = new File(ConfigUtil.getConfigDirPath()+File.separator+"appcreator"+ File.separator +"MessageCard.xml");
        DocumentBuilder documentBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
        Document doc = documentBuilder.parse(inputFile);
        NodeList cardList = doc.getElementsByTagName("card");
        Element card = null ;
        ArrayList<String> cardIdList = new ArrayList<>();
        for(int cardIndex=0;cardIndex<cardList.getLength();cardIndex++){
            card = (Element) cardList.item(cardIndex);
            String cardName = card.getAttribute("name");
            // has() only sees accepted cards, so an invalid card does not block a later valid card
            // with the same name.
            if(cardsJson.has(cardName)){
                LOGGER.log(Level.SEVERE,"----  Card Name already exist ----");
                continue;
            }else if(!isValidMessageCard(card)){
                LOGGER.log(Level.SEVERE,"----  Invalid Card details  ----{0}",new String[]{cardName});
                continue;
            }else{
                LOGGER.log(Level.SEVERE,"----  Verified Card  ----{0}",new String[]{cardName});
                String cardId = card.getAttribute("id");
                if(cardIdList.contains(cardId)){
                    LOGGER.log(Level.SEVERE,"----  Invalid Card Id  ----{0}",new String[]{cardName});
                    continue;
                }else {
                    // Ids are recorded only after validation, so an invalid card does not reserve
                    // its id.
                    cardIdList.add(cardId);
                }
            }
            JSONObject cardData = new JSONObject();
            NodeList cardChildren = card.getChildNodes();
            String cardType = card.getAttribute("content-type");
            for(int listIndex=0;listIndex<cardChildren.getLength();listIndex++){
                Node cardChild = cardChildren.item(listIndex);
                if(cardChild instanceof Element){
                    Element cardChildElement = (Element) cardChild;
                    // Each content element writes the same "content" key, so when a card has
                    // several, the last one wins.
                    if(cardChildElement.getTagName().equals("list-content") || cardChildElement.getTagName().equals("text-content")){
                        cardData.put("content",parseMessageCardContent(cardChildElement.getTagName(),cardChildElement));
                    }else if(cardChildElement.getTagName().equals("button")){
                        // The key is the button type plus "btn", giving "primarybtn" or
                        // "secondarybtn" for valid cards.
                        cardData.put(cardChildElement.getAttribute("type")+"btn",cardChildElement.getAttribute("value"));
                    }else if(cardChildElement.getChildNodes().getLength()>0){
                        cardData.put(cardChildElement.getTagName(),fetchMessageCardI18n(cardChildElement));
                    }else{
                        cardData.put(cardChildElement.getTagName(),cardChildElement.getAttribute("value"));
                    }
                }
            }
            // Only the exact string "true" enables tracking. A missing attribute reads as "" and
            // gives false.
            Boolean isTracking = card.getAttribute("tracking").equals("true")?true:false;
            cardData.put("name",cardName);
            cardData.put("type",card.getAttribute("type"));
            // A valid card's id is not checked to be numeric. A non-numeric id throws
            // NumberFormatException here and aborts the whole build, not just this card.
            cardData.put("id",Integer.parseInt(card.getAttribute("id")));
            cardData.put("state_storage_type",card.getAttribute("state_storage_type"));
            cardData.put("state_meta_write_type",card.getAttribute("state_meta_write_type"));
            if(card.hasAttribute("state_meta_retention_days")) {
                cardData.put("state_meta_retention_days", card.getAttribute("state_meta_retention_days"));
            }

            cardData.put("isTracking",isTracking);
            cardsJson.put(cardName,cardData);
        }

        return cardsJson;
    }

    /**
     * An unknown name, or metadata not yet loaded, returns an error object with status_code 500
     * rather than throwing.
     */
    public static JSONObject getMessageCardJSON(String cardName) throws Exception {
        try{
            return messageCardMeta.getJSONObject(cardName);
        }catch(Exception exception){
            LOGGER.log(Level.SEVERE,"Invalid Card name",exception);
            JSONObject exceptionJson = new JSONObject();
            exceptionJson.put("status_code",500);
            exceptionJson.put("error","Invalid Card name");
            return exceptionJson;
        }
    }

    /**
     * Returns cardName -> storage fields. If messageCardMeta is unset, the resulting exception is
     * caught and the status_code 500 error object is returned instead.
     */
    public static JSONObject getMessageCardStorageMeta() {
        JSONObject messageCardJSON = messageCardMeta;
        JSONObject cardStateMeta = new JSONObject();
        try {
            if (!messageCardJSON.isEmpty()) {
                JSONArray cardNames = messageCardJSON.names();
                for (int card=0; card<messageCardJSON.length(); card++) {
                    String cardName = cardNames.getString(card);
                    JSONObject cardMeta = messageCardJSON.getJSONObject(cardName);
                    JSONObject cardStorageData = new JSONObject();
                    if (!cardMeta.isEmpty()) {
                        // For cards built by generateMessageCardJSON, state_meta_write_type is
                        // always present, possibly as an empty string, because getAttribute
                        // returns "" when the attribute is absent.
                        cardStorageData.put("cardId", cardMeta.get("id"));
                        cardStorageData.put("state_storage_type", cardMeta.get("state_storage_type"));
                        if (cardMeta.has("state_meta_write_type")) {
                            cardStorageData.put("state_meta_write_type", cardMeta.get("state_meta_write_type"));
                        }
                        if (cardMeta.has("state_meta_retention_days")) {
                            cardStorageData.put("state_meta_retention_days", cardMeta.get("state_meta_retention_days"));
                        }
                    }
                    cardStateMeta.put(cardName, cardStorageData);
                }
            }
            return cardStateMeta;
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Invalid Card Storage Meta", e);
            JSONObject exceptionJSON = new JSONObject();
            exceptionJSON.put("status_code", 500);
            exceptionJSON.put("error", "Exception in storage meta fetch - Check Card Configuration");
            return exceptionJSON;
        }
    }

    /**
     * Required card attributes are name, type, id and state_storage_type. With "database" storage,
     * state_meta_write_type is required. "temporary" then requires state_meta_retention_days, and
     * any other write type forbids it. Child elements with any tag other than the five handled
     * below invalidate the card, while text nodes are ignored. The children of list-content are
     * not checked here.
     */
    private static Boolean isValidMessageCard(Element card){
        boolean isValidCard = false;
        if(!card.hasAttribute("name") || !card.hasAttribute("type") || !card.hasAttribute("id") || !card.hasAttribute("state_storage_type")) {
            return isValidCard;
        }
        NodeList cardChildNodes = card.getChildNodes();
        if(card.hasAttribute("state_storage_type") && card.getAttribute("state_storage_type").equals("database")) {
            if(card.hasAttribute("state_meta_write_type")){
                String meta_write_type = card.getAttribute("state_meta_write_type");
                if(meta_write_type.equals("temporary")) {
                    isValidCard = (card.hasAttribute("state_meta_retention_days") ? true:false);
                } else {
                    isValidCard = (card.hasAttribute("state_meta_retention_days") ? false:true);
                }
            }
            else{
                isValidCard = false;
            }
            if(!isValidCard) return isValidCard;
        }
        for(int childIndex=0;childIndex<cardChildNodes.getLength();childIndex++) {
            if (cardChildNodes.item(childIndex) instanceof Element) {
                Element childElement = (Element) cardChildNodes.item(childIndex);
                switch (childElement.getNodeName()) {
                    case "header":
                    case "desc": {
                        // Exactly one attribute is allowed, so any extra attribute rejects the
                        // card.
                        if (!childElement.hasAttribute("value") || childElement.getAttribute("value").isEmpty() || childElement.getAttributes().getLength() != 1) {
                            return false;
                        }
                        break;
                    }
                    case "button": {
                        if (!childElement.hasAttribute("value") || childElement.getAttribute("value").isEmpty() || !childElement.hasAttribute("type") || (!childElement.getAttribute("type").equals("primary") && !childElement.getAttribute("type").equals("secondary")) || childElement.getAttributes().getLength() != 2) {
                            return false;
                        }
                        break;
                    }
                    case "text-content" : {
                        // Any child node rejects the card, including whitespace between the tags.
                        // For that reason, cards built by generateMessageCardJSON always take the
                        // attribute branch for text-content.
                        if(!childElement.hasAttribute("value") || childElement.getAttribute("value").isEmpty() || childElement.getChildNodes().getLength()>0){
                            return false;
                        }
                        break;
                    }
                    case "list-content" : {
                        if(childElement.getChildNodes().getLength() == 0 || childElement.hasAttribute("value")){
                            return false;
                        }
                        break;
                    }
                    default:
                        return false;
                }
            }
        }
        isValidCard = true;
        return isValidCard;
    }

    /**
     * Returns failure transactions only for paid plans whose current org is not a Zoho One bundle.
     * Otherwise, or on any exception, it returns an empty array.
     */
    public static JSONArray getPaymentFailureIterationData(){

        try{
            if(AccountProfile.isPaidPlan() && !SpaceUtil.getCurrentOrgFromCache(AppCreatorUtil.getZohoSpaceId()).getCreatorOrgType().equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE))
            {
                JSONArray transactionArray = AccountProfile.getFailureTransactions();
                return transactionArray;
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception in getPaymentFailureIterationData method :: {0}",e);
        }
        return new JSONArray();
    }

    public static boolean isGFeedbackEnabled(){
        return ServerSettings.isPropertyEnable("enable_gfeedback");
    }

    /**
     * Returns true only for accounts not associated with Zoho One, with a first upgrade
     * transaction, a non-empty release date property and a first payment on or after that date. A
     * null property ends in the catch and returns false.
     */
    public static boolean isPostConversionEnabled(){
        boolean enablePostConversionBanner = false;
        boolean isZohoOneUser = false;
        String post_conv_release_date_string = ServerSettings.getProperty("post_conversion_release_date");
        SimpleDateFormat release_date_format = new SimpleDateFormat("dd-MM-yyyy");
        try{
            final long scopeId = AppCreatorUtil.getZohoSpaceId();
            isZohoOneUser = SpaceUtil.isZohoOneAssociatedC6Account(scopeId);
            if(!isZohoOneUser)
            {
                ZCTransactionDetails zcTrans = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFirstUpgradeTransactionEntity();
                if(zcTrans != null && !post_conv_release_date_string.isEmpty()) {
                    Date first_upgrade_date = zcTrans.getLastPaymentDate();
                    // Parsed as midnight in the default time zone, so any payment later on the
                    // release day passes through after().
                    Date post_conv_release_date = release_date_format.parse(post_conv_release_date_string);
                    if( first_upgrade_date.equals(post_conv_release_date) || first_upgrade_date.after(post_conv_release_date) ){
                        enablePostConversionBanner = true;
                    }
                }
            }
        }
        catch(Exception e){
            // Only the message is logged, at INFO, and the method returns false.
            LOGGER.log(Level.INFO, "Exception in enabling post conversion banner :: {0}", e.getMessage());
        }
        return enablePostConversionBanner;
    }
}
