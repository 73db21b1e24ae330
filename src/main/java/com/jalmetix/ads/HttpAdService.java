/*
 * Builds and sends the ad network's HTTP requests; each override assembles a JSON string by hand,
 * encrypts it, and posts it as a form along with an encrypted key. Every call runs the same fixed
 * sequence. It reads the app id through logger and derives a token with randomToken. It encrypts
 * app id plus token under a constant key into "key", encrypts the JSON under a key derived from
 * that same token into "p", and sets "json" to 1. It then returns whatever HttpClient.post gives
 * back. Calls to the push host take their shared members from buildTidParams and the others from
 * buildBaseParams. Location lookup is the exception: it is a plain GET with nothing encrypted.
 */
package com.jalmetix.ads;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Maps each abstract AdRequester build method to one endpoint and returns the raw response text.
 * Request data never outlives a call, because every method creates its own form map, token and
 * payload string.
 */
public class HttpAdService extends AdRequester {

    /**
     * Label passed to every trackClick call, so all log lines from this class share one tag; it is
     * never reassigned here.
     */
    private String logTag = "HttpData";
    /**
     * One instance serves every method, both for reading the app id at the start of a request and
     * for logging values before and after encryption.
     */
    private AdUtils logger = new AdUtils();


    public HttpAdService(Context context) {

    }

    /**
     * Reverse-geocoding GET that takes no app id and sends nothing encrypted. Note the order: the
     * arguments arrive as longitude, latitude, but latlng is written latitude first. For example,
     * longitude 116.4 and latitude 39.9 produce latlng=39.9,116.4.
     */
    @Override
    String buildLocationParams(Context context, double longitude, double latitude) {
        String getUrl = "http://maps.google.cn/maps/api/geocode/json";

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("latlng", latitude + "," + longitude);
        maps.put("sensor", "false");
        // The locale is fixed at zh-CN whatever the device settings are.
        maps.put("language", "zh-CN");

        // The charset comes from the AppConfig singleton, which every request in this class uses
        // for encoding.
        return HttpClient.get(getUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Posts a comment on an ad. The JSON takes adid from item.getImage(), star from
     * item.getVersion() and content from item.getVideoUrl(), then the nested bp object. None of
     * the checked crypto exceptions in the throws clause are caught anywhere in this class. If one
     * is thrown, the method ends before HttpClient.post and no request is made.
     */
    @Override
    String buildAdParams(Context context, AdItem item) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/comment/addAdComment.do";
        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        // The token drives both halves of the request. It is appended to the app id here, and with
        // its 'g' characters removed it becomes the payload key further down, so both uses must
        // take the value from this one call.
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        // Logs the plaintext app id plus token; the next log line shows the encrypted form.
        logger.trackClick(logTag, "--sendCommentAD--appid-1->" + appMd5Id);
        // Encrypts under the constant key, then replaces every '+' in the result with '@'. The
        // sent value therefore holds no '+' characters. The payload gets the same swap.
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendCommentAD--appid-2->" + appMd5Id);
        // The caller places this fragment between braces itself, so it must be a member list
        // without braces of its own for the JSON to stay well formed.
        String bp = buildBaseParams(context);

        StringBuilder jo = new StringBuilder();

        // content is the only field in this class built with appendJsonPair; every other value
        // goes through appendEncodedPair. Resulting shape: {adid,star,content,"bp":{...}}.
        jo.append("{")
                .append(appendEncodedPair("adid", item.getImage()))
                .append(",")
                .append(appendEncodedPair("star", item.getVersion()))
                .append(",")
                .append(appendJsonPair("content", item.getVideoUrl()))
                .append(",\"bp\":{")
                .append(bp).append("}")
                .append("}");
        String p = jo.toString();

        // Logs the full plaintext JSON before it is encrypted.
        logger.trackClick(logTag, "--sendCommentAD--appvalue-1->" + p);

        // The payload key is the token with every 'g' removed, followed by the literal "0000". For
        // example, the token "a1g2" gives "a12" and then "a120000". The key length therefore
        // depends on how many 'g' characters the token contains.
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        // p holds plaintext JSON up to this line and the '@'-swapped ciphertext after it.
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendCommentAD--appvalue-2->" + p);
        // The form has exactly three fields: key (encrypted id plus token), p (encrypted JSON) and
        // json fixed at "1".
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");

        // Returns the response body as HttpClient.post provides it; nothing is parsed or checked
        // here.
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Fetches one ad's detail. reqid, taken from item.getTitle(), is written inside the bp object
     * after the shared members, not beside adid at the top level.
     */
    @Override
    String buildAdParamsWithKey(Context context, AdItem item, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/getAdDetail.do";

        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getADDetail--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getADDetail--appid-2->" + appMd5Id);

        String bp = buildBaseParams(context);

        StringBuilder jo = new StringBuilder();

        // Resulting shape: {"adid":…,"bp":{<shared members>,"reqid":…}}. The closing "}}" ends bp
        // first and then the outer object.
        jo.append("{")
                .append(appendEncodedPair("adid", item.getImage()))
                .append(",\"bp\":{")
                .append(bp).append(",")
                .append(appendEncodedPair("reqid", item.getTitle()))
                .append("}}");

        String p = jo.toString();

        logger.trackClick(logTag, "--getADDetail--appvalue-1->" + p);

        // Same token-derived key rule as the other requests: drop 'g', append "0000".
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";

        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getADDetail--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Requests the menu list. The encrypted JSON holds only the bp object, and params travels as
     * the form field pagenum.
     */
    @Override
    String buildParams(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/menu/getContainCateNewPicMenuListNew.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getMenuList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getMenuList--appid-2->" + appMd5Id);

        //公用参数
        String bp = buildBaseParams(context);

        StringBuilder jo = new StringBuilder();
        // With no other fields, the payload is simply {"bp":{…}}.
        jo.append("{")
                .append("\"bp\":{").append(bp).append("}}");


        String p = jo.toString();
        logger.trackClick(logTag, "--getMenuList--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        maps.put("key", appMd5Id);
        logger.trackClick(logTag, "--getMenuList--appvalue-2->" + p);
        maps.put("p", p);
        maps.put("json", "1");
        // pagenum is added after encryption and is not part of p, so the page value is sent as
        // given, unencrypted.
        maps.put("pagenum", params);

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }


    /**
     * Lists ads for a menu. params becomes menuid inside the encrypted JSON, while params2 goes
     * out unencrypted as pagenum.
     */
    @Override
    String buildParamsWithValue(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/getAdListByMenuNew.do";
        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getADList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getADList--appid-2->" + appMd5Id);

        String bp = buildBaseParams(context);

        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"menuid":…,"bp":{…}}.
        jo.append("{")
                .append(appendEncodedPair("menuid", params))
                .append(",\"bp\":{")
                .append(bp).append("}}");

        String p = jo.toString();

        logger.trackClick(logTag, "--getADList--appvalue-1->" + p);

        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";

        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getADList--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params2);

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Reports ad clicks in one batch, with each LogEntry becoming one object in the "c" array. The
     * first entry alone sets clicktype, which is copied into every object, and rpttype for the
     * whole report. clicktype then chooses the host, reqtype and the source of the bp members.
     */
    @Override
    String buildListParams(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--sendClickAD--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendClickAD--appid-2->" + appMd5Id);

        String v = "";
        String clicktype = "";
        String postUrl = "";
        int rpttype = 1;
        // A null or empty list skips the loop and leaves v, clicktype and rpttype at their
        // defaults. The report then goes out with "c":[], rpttype 1 and, through the final else
        // branch, reqtype 1.
        if (params != null && params.size() > 0) {
            int count = 0;
            // Because the cast is unchecked, an element that is not a LogEntry throws
            // ClassCastException when the loop reaches it.
            for (LogEntry log : (List<LogEntry>) params) {
                // A comma goes before every object except the first, so two entries give {…},{…}
                // with no trailing comma.
                v = v + (count == 0 ? "" : ",");
                if (count == 0) {
                    clicktype = log.getFontName();
                    rpttype = log.getLayoutType();
                    // Any layout type other than 1 is collapsed to -1. For example, 1 stays 1,
                    // while 0 or 3 both become -1.
                    rpttype = rpttype == 1 ? rpttype : -1;
                }


                // sendtag is read from each entry's own getLayoutType, so it can differ from the
                // report-level rpttype. p_recomid and keyid fall back to "0" when the title or
                // subtitle is null or empty. The trailing + "" only turns the chosen value into a
                // String.
                v = v + new StringBuilder()
                        .append("{")
                        .append(appendEncodedPair("adid", log.getImageUrl()))
                        .append(",")
                        .append(appendEncodedPair("reqid", log.getIconUrl()))
                        .append(",")
                        .append(appendEncodedPair("menuid", log.getButtonText()))
                        .append(",")
                        .append(appendEncodedPair("clicktype", clicktype))
                        .append(",")
                        .append(appendEncodedPair("clickstatus", log.getFontColor()))
                        .append(",")
                        .append(appendEncodedPair("sendtag", log.getLayoutType() + ""))
                        .append(",")
                        .append(appendEncodedPair("p_recomid", (!(log.getTitle() == null || "".equals(log.getTitle())) ? log.getTitle() : "0") + ""))
                        .append(",")
                        .append(appendEncodedPair("keyid", (!(log.getSubtitle() == null || "".equals(log.getSubtitle())) ? log.getSubtitle() : "0") + ""))
                        .append("}")
                        .toString();
                // count only separates the first entry from the rest; it is not sent.
                count++;
            }
        }


        String reqtype = "";
        String bp = "";
        String p = "";
        // "4001" routes to the push host with reqtype 4 and buildTidParams members. "2000" gives
        // reqtype 2, and any other value, including the empty default, gives reqtype 1; both of
        // those use the service host and buildBaseParams. clicktype starts as "" but takes the
        // first entry's getFontName(), so that value must not be null at this call.
        if (clicktype.equals("4001")) {
            reqtype = "4";
            postUrl = "http://push.adnet.example/" + "adservice/normal/rpt/clickRpt.do";
            bp = buildTidParams(context);
        } else if (clicktype.equals("2000")) {
            reqtype = "2";
            postUrl = "http://service.adnet.example/" + "adservice/normal/rpt/clickRpt.do";
            bp = buildBaseParams(context);
        } else {
            reqtype = "1";
            postUrl = "http://service.adnet.example/" + "adservice/normal/rpt/clickRpt.do";
            bp = buildBaseParams(context);
        }

        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"reqtype":…,"rpttype":…,"c":[…],"bp":{…}}. rpttype is turned into text
        // here, so -1 is sent as "-1".
        jo.append("{")
                .append(appendEncodedPair("reqtype", reqtype))
                .append(",")
                .append(appendEncodedPair("rpttype", rpttype + ""))
                .append(",\"c\":[").append(v).append("],")
                .append("\"bp\":{")
                .append(bp).append("}}");

        p = jo.toString();

        logger.trackClick(logTag, "--sendClickAD--appvalue-1->" + p);

        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendClickAD--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Fetches push rules from the push host. The buildTidParams members sit directly in the
     * top-level object, with no bp wrapper and no other fields.
     */
    @Override
    String buildDeviceParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://push.adnet.example/" + "adservice/normal/push/rule/new/getPushRule.do";

        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getPushConfig--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getPushConfig--appid-2->" + appMd5Id);

        String bp = buildTidParams(context);
        StringBuilder jo = new StringBuilder();
        // The payload is just the shared members in one pair of braces: {<members>}.
        jo.append("{")
                .append(bp)
                .append("}");


        String p = jo.toString();
        logger.trackClick(logTag, "--getPushConfig--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getPushConfig--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }


    /**
     * Lists the comments for an ad. adid comes from item.getImage() inside the encrypted JSON, and
     * params goes out as the unencrypted pagenum field.
     */
    @Override
    String buildAdKeyParams(Context context, AdItem item, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/comment/getAdCommentList.do";

        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getADCommentList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getADCommentList--appid-2->" + appMd5Id);

        String bp = buildBaseParams(context);
        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"adid":…,"bp":{…}}.
        jo.append("{")
                .append(appendEncodedPair("adid", item.getImage()))
                .append(",\"bp\":{")
                .append(bp).append("}}");

        String p = jo.toString();

        logger.trackClick(logTag, "--getADCommentList--appvalue-1->" + p);

        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";

        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getADCommentList--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params);

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }

    /**
     * Lists stored ads. The encrypted JSON is only the bp object, and params is sent as pagenum.
     */
    @Override
    String buildUrlParams(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/getAdStowList.do";

        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getStoreList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getStoreList--appid-2->" + appMd5Id);

        String bp = buildBaseParams(context);
        StringBuilder jo = new StringBuilder();
        // The opening brace and the bp key are written as one literal here instead of two appends.
        jo.append("{\"bp\":{")
                .append(bp).append("}}");

        String p = jo.toString();

        logger.trackClick(logTag, "--getStoreList--appvalue-1->" + p);

        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";

        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getStoreList--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params);

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }

    /**
     * Fetches menu ad categories, with params as menuid in the JSON and params2 as pagenum. Its
     * log lines reuse the DFKeys label that buildRegisterParams also uses, so log text alone
     * cannot tell the two calls apart.
     */
    @Override
    String buildPairParams(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/adcate/getMenuAdCategories.do";

        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--DFKeys--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--DFKeys--appid-2->" + appMd5Id);

        String bp = buildBaseParams(context);

        StringBuilder jo = new StringBuilder();
        jo.append("{")
                .append(appendEncodedPair("menuid", params))
                .append(",\"bp\":{")
                .append(bp).append("}}");

        String p = jo.toString();

        logger.trackClick(logTag, "--DFKeys--appvalue-1->" + p);

        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";

        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--DFKeys--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params2);

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }

    /**
     * Reports ad impressions in one batch as objects in the "s" array. It follows the click report
     * step for step, but showtype comes from the first entry's getColor() and each object's
     * showstatus from its own getBackground().
     */
    @Override
    String buildBatchParams(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--sendShowAD--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendShowAD--appid-2->" + appMd5Id);

        int rpttype = 1;
        String showtype = "";
        String v = "";
        String postUrl = "";


        // A null or empty list gives "s":[], rpttype 1 and, through the final else branch, reqtype
        // 1.
        if (params != null && params.size() > 0) {
            int count = 0;
            for (LogEntry log : (List<LogEntry>) params) {
                // Comma before every object but the first, so the array never ends in a comma.
                v = v + (count == 0 ? "" : ",");
                if (count == 0) {
                    showtype = log.getColor();
                    rpttype = log.getLayoutType();
                    // As in the click report, rpttype keeps 1 and turns every other layout type
                    // into -1, using the first entry only.
                    rpttype = rpttype == 1 ? rpttype : -1;
                }
                // p_recomid and keyid default to "0" when the title or subtitle is null or empty;
                // sendtag is taken per entry.
                v = v + new StringBuilder()
                        .append("{")
                        .append(appendEncodedPair("adid", log.getImageUrl()))
                        .append(",")
                        .append(appendEncodedPair("reqid", log.getIconUrl()))
                        .append(",")
                        .append(appendEncodedPair("menuid", log.getButtonText()))
                        .append(",")
                        .append(appendEncodedPair("showtype", showtype))
                        .append(",")
                        .append(appendEncodedPair("showstatus", log.getBackground()))
                        .append(",")
                        .append(appendEncodedPair("sendtag", log.getLayoutType() + ""))
                        .append(",")
                        .append(appendEncodedPair("p_recomid", (!(log.getTitle() == null || "".equals(log.getTitle())) ? log.getTitle() : "0") + ""))
                        .append(",")
                        .append(appendEncodedPair("keyid", (!(log.getSubtitle() == null || "".equals(log.getSubtitle())) ? log.getSubtitle() : "0") + ""))
                        .append("}")
                        .toString();
                count++;
            }
        }


        String reqtype = "";
        String bp = "";
        String p = "";

        // Both "4001" and "4002" route to the push host with reqtype 4, which is one value more
        // than the click report accepts. "2000" gives reqtype 2 and everything else reqtype 1 on
        // the service host. showtype must be non-null here, because it takes the first entry's
        // getColor().
        if (showtype.equals("4001") || showtype.equals("4002")) {
            reqtype = "4";
            postUrl = "http://push.adnet.example/" + "adservice/normal/rpt/showRpt.do";
            bp = buildTidParams(context);
        } else if (showtype.equals("2000")) {
            reqtype = "2";
            postUrl = "http://service.adnet.example/" + "adservice/normal/rpt/showRpt.do";
            bp = buildBaseParams(context);
        } else {
            reqtype = "1";
            postUrl = "http://service.adnet.example/" + "adservice/normal/rpt/showRpt.do";
            bp = buildBaseParams(context);
        }

        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"reqtype":…,"rpttype":…,"s":[…],"bp":{…}}.
        jo.append("{")
                .append(appendEncodedPair("reqtype", reqtype))
                .append(",")
                .append(appendEncodedPair("rpttype", rpttype + ""))
                .append(",\"s\":[").append(v).append("],")
                .append("\"bp\":{")
                .append(bp).append("}}");
        p = jo.toString();
        logger.trackClick(logTag, "--sendShowAD--appvalue-1->" + p);


        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendShowAD--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }

    /**
     * Sends a heartbeat to the push host. Its payload matches the push-rule request, with
     * buildTidParams members at the top level and no bp wrapper; only the endpoint differs.
     */
    @Override
    String buildAppParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://push.adnet.example/" + "adservice/normal/push/alive/sendHeart.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--sendHeart--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendHeart--appid-2->" + appMd5Id);

        String bp = buildTidParams(context);

        StringBuilder jo = new StringBuilder();
        jo.append("{")
                .append(bp)
                .append("}");

        String p = jo.toString();
        logger.trackClick(logTag, "--sendHeart--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendHeart--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }


    /**
     * Fetches the default search keys. The JSON holds only the bp object, and params is sent as
     * pagenum.
     */
    @Override
    String buildRegisterParams(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/adsearchkey/getDefaultKeys.do";

        HashMap<String, String> maps = new HashMap<String, String>();

        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--DFKeys--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--DFKeys--appid-2->" + appMd5Id);

        String bp = buildBaseParams(context);

        StringBuilder jo = new StringBuilder();
        jo.append("{\"bp\":{")
                .append(bp).append("}}");

        String p = jo.toString();
        logger.trackClick(logTag, "--DFKeys--appvalue-1->" + p);

        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";

        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--DFKeys--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params);

        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);

    }

    /**
     * Runs a search. params goes inside the JSON under a member also named "key". That member is
     * separate from the form field "key", which carries the encrypted id plus token. params2 is
     * sent as pagenum.
     */
    @Override
    String buildRegisterPairs(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/searchAds.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getSearchList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getSearchList--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        StringBuilder jo = new StringBuilder();
        jo.append("{")
                .append(appendEncodedPair("key", params))
                .append(",\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--getSearchList--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getSearchList--appvalue-2->" + p);
        // This form "key" is the encrypted id; the search term lives only inside the encrypted p.
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params2);
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Reports shares as objects in the "sh" array. Each object takes adid, shareid from
     * getDescription(), sharetype from getExtra(), P_recomid from getTitle() and keyid from
     * getSubtitle(). Unlike the click and show reports, these values go through as given, with no
     * "0" default.
     */
    @Override
    String buildRegisterBatch(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "share2/addShare.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--sendShareAD--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendShareAD--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        String v = "";
        // A null or empty list leaves v empty, so the payload holds "sh":[].
        if (params != null && params.size() > 0) {
            for (LogEntry log : (List<LogEntry>) params) {
                // Every object is written with a trailing comma that the step below strips. Two
                // entries build {…},{…}, before the strip and {…},{…} after it.
                v = v + new StringBuilder()
                        .append("{")
                        .append(appendEncodedPair("adid", log.getImageUrl()))
                        .append(",")
                        .append(appendEncodedPair("shareid", log.getDescription()))
                        .append(",")
                        .append(appendEncodedPair("sharetype", log.getExtra()))
                        .append(",")
                        .append(appendEncodedPair("P_recomid", log.getTitle()))
                        .append(",")
                        .append(appendEncodedPair("keyid", log.getSubtitle()))
                        .append("},")
                        .toString();
            }
            // drop the trailing comma
            if (StringUtils.isNotEmpty(v)) {
                // Removes exactly one character, the final comma; one entry turns {…}, into {…}.
                v = v.substring(0, v.length() - 1);
            }

        }

        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"sh":[…],"bp":{…}}, with the array placed before bp.
        jo.append("{\"sh\":[")
                .append(v).append("]").append(",\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--sendShareAD--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendShareAD--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Fetches the banner ad list. The JSON holds only the bp object, and no pagenum field is sent.
     */
    @Override
    String buildSystemParams(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/getAdsForBannerNew.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getUxbannerList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getUxbannerList--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        StringBuilder jo = new StringBuilder();
        jo.append("{\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--getUxbannerList--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getUxbannerList--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Fetches push ads from the push host, with params inside the JSON as servicetime. Unlike the
     * push-rule and heartbeat calls, the buildTidParams members here are wrapped in a bp object.
     */
    @Override
    String buildSystemParamsFor(Context context, String params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://push.adnet.example/" + "adservice/normal/push/ads/new/getPushAds.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getPushAD--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getPushAD--appid-2->" + appMd5Id);
        String bp = buildTidParams(context);
        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"servicetime":…,"bp":{…}}.
        jo.append("{")
                .append(appendEncodedPair("servicetime", params))
                .append(",\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--getPushAD--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getPushAD--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Lists ads for a category, with params as keyid in the JSON and params2 sent as pagenum.
     */
    @Override
    String buildSystemPairParams(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/getCateAdList.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getSortList--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getSortList--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        StringBuilder jo = new StringBuilder();
        jo.append("{")
                .append(appendEncodedPair("keyid", params))
                .append(",\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--getSortList--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getSortList--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params2);
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Records a store operation on an ad. Fields from the first entry are written flat into the
     * top-level object, not into an array. status comes from getSummary(), and title and subtitle
     * are sent without a "0" default.
     */
    @Override
    String buildSystemBatch(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/adStowOperate.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--sendStoreAD--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendStoreAD--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        String ad = "";
        // With a null or empty list, ad stays empty and the payload is only {"bp":{…}}.
        if (params != null && params.size() > 0) {
            // only the first entry is sent
            for (LogEntry log : (List<LogEntry>) params) {
                // Each pair, including the last, ends in a comma so that "bp" can follow directly
                // in the object built below.
                ad = appendEncodedPair("adid", log.getImageUrl())
                        +
                        "," +
                        appendEncodedPair("status", log.getSummary())
                        + "," +
                        appendEncodedPair("p_recomid", log.getTitle())
                        + "," +
                        appendEncodedPair("keyid", log.getSubtitle())
                        +",";
                break;
            }
        }
        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"adid":…,"status":…,"p_recomid":…,"keyid":…,"bp":{…}}.
        jo.append("{")
                .append(ad)
                .append("\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--sendStoreAD--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendStoreAD--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Lists ads for a subject, with params as keyid in the JSON and params2 sent as pagenum.
     */
    @Override
    String buildSystemPairs(Context context, String params, String params2) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/ads/getAdListBySubject.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--getRecom--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getRecom--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        StringBuilder jo = new StringBuilder();
        jo.append("{")
                .append(appendEncodedPair("keyid", params))
                .append(",\"bp\":{")
                .append(bp).append("}}");
        String p = jo.toString();
        logger.trackClick(logTag, "--getRecom--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--getRecom--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        maps.put("pagenum", params2);
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }

    /**
     * Sends user feedback from the first entry only. suggcontent comes from getFooter() and
     * linkcontent from getCaption(), written flat at the top level.
     */
    @Override
    String buildSystemList(Context context, List params) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String postUrl = "http://service.adnet.example/" + "adservice/normal/appstore2/feedback/addFeedback.do";
        HashMap<String, String> maps = new HashMap<String, String>();
        String appkey = logger.getAppId(context);
        String randomStr = randomToken(appkey);
        String appMd5Id = appkey + randomStr;
        logger.trackClick(logTag, "--sendFeedback--appid-1->" + appMd5Id);
        appMd5Id = CipherUtils.encryptDes(appMd5Id, "YOUR_KEY").replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendFeedback--appid-2->" + appMd5Id);
        String bp = buildBaseParams(context);
        String ad = "";
        if (params != null && params.size() > 0) {
            // only the first entry is sent
            for (LogEntry lo : (List<LogEntry>) params) {
                // The trailing comma lets "bp" follow. A null or empty list leaves ad empty, so
                // the feedback fields are simply absent from the payload.
                ad = appendEncodedPair("suggcontent", lo.getFooter())
                        + "," + appendEncodedPair("linkcontent", lo.getCaption())+",";
                break;
            }

        }
        StringBuilder jo = new StringBuilder();
        // Resulting shape: {"suggcontent":…,"linkcontent":…,"bp":{…}}, or {"bp":{…}} when there is
        // no entry.
        jo.append("{").append(ad).append("\"bp\":{").append(bp).append("}}");

        String p = jo.toString();
        logger.trackClick(logTag, "--sendFeedback--appvalue-1->" + p);
        String desappkey = randomStr.replaceAll("g", "");
        String desk = desappkey + "0000";
        p = CipherUtils.encryptDes(p, desk).replaceAll("\\+", "@");
        logger.trackClick(logTag, "--sendFeedback--appvalue-2->" + p);
        maps.put("key", appMd5Id);
        maps.put("p", p);
        maps.put("json", "1");
        // Same three-field form and unparsed response as every other encrypted request in this
        // class.
        return HttpClient.post(postUrl, maps, AppConfig.getInstance().charset);
    }


}
