/*
 * Static helpers shared across the app. They cover percent-escaping and query-string building for
 * URLs, random strings and numbers, today's date, an HTML email body that lists product records, a
 * localized product page address, screen size and dp/px conversion, a request-quote JSON string
 * kept in shared preferences, and e-mail and JSON checks. Methods that need app resources, display
 * metrics, preferences or the selected country reach them through
 * MainApplication.getApplicationObject(), so they can only run once that object exists. The HTML
 * body builder calls getProductUrl for each record's link.
 */
package com.brironia.mobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.models.CountryData;
import com.brironia.mobile.android.models.Records;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static.
 */
public class Util {

    /**
     * Encodes s to bytes with enc and escapes them one by one. Control bytes and space (up to
     * 0x20), DEL and every non-ASCII byte (0x7F and up), and the listed punctuation become %XX in
     * uppercase hex; all other bytes are copied as characters. Example in UTF-8: "a b" gives
     * "a%20b", and "é" (bytes C3 A9) gives "%C3%A9". Throws UnsupportedEncodingException when enc
     * is not a known charset.
     */
    public static String stringByAddingPercentEscapesUsingEncoding(String s, String enc) throws UnsupportedEncodingException {
        byte[] bytes = s.getBytes(enc);
        StringBuilder builder = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 to a negative byte maps it onto 0..255. For
            // example, byte -61 becomes 195 (0xC3), which falls into the >= 0x7f branch and is
            // escaped.
            int c = bytes[i] < 0 ? (int)bytes[i] + 256 : (int)bytes[i];
            if ( c <= 0x20 || c >= 0x7f || c == '"' || c == '%' || c == '<' || c == '>' || c == ' ' || c == '[' || c == '\\' || c == ']' || c == '^' || c == '`' || c == '{' || c == '|' || c == '}') {
                builder.append(String.format("%%%02X", c));
            } else {
                // Only bytes 0x21..0x7E reach this line, so the char cast gives the same ASCII
                // character.
                builder.append((char) c);
            }
        }
        return builder.toString();
    }

    public static String stringByAddingPercentEscapesUsingDefaultEncoding(String s) {
        try {
            return stringByAddingPercentEscapesUsingEncoding(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. It
            // turns the checked exception into an unchecked one so callers need no try block.
            throw new RuntimeException("Java platforms are required to support UTF-8");
        }
    }

    /**
     * Builds a string of sizeOfRandomString uppercase letters A–Z, each drawn independently and
     * uniformly. A size of 0 gives an empty string, and a negative size makes the StringBuilder
     * constructor throw.
     */
    public static String getRandomString(int sizeOfRandomString){

        String ALLOWED_CHARACTERS ="ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        Random random=new Random();

        StringBuilder sb=new StringBuilder(sizeOfRandomString);

        for(int i=0;i<sizeOfRandomString;i++)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));

        return sb.toString();
    }

    /**
     * Replaces each occurrence of from with to in place, scanning left to right.
     */
    public static void replaceAll(StringBuilder builder, String from, String to)
    {
        int index = builder.indexOf(from);
        while (index != -1)
        {
            builder.replace(index, index + from.length(), to);
            // Resuming the search after the inserted text keeps that text from being matched
            // again. Without this step, replacing "a" with "aa" would keep finding the new "a"
            // forever.
            index += to.length(); // Move to the end of the replacement
            index = builder.indexOf(from, index);
        }
    }


    /**
     * Formats the current moment with Constants.DATE_FORMAT, using the device's default time zone
     * and locale.
     */
    public static String getTodaysDate() {

        SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT);
        return sdf.format(new Date());
    }

    //Returns random number between min and max values both included
    public static int getRandomInt(int min,int max){
        // nextInt(max - min + 1) yields 0..max-min, which is then shifted by min. For example, min
        // 1 and max 6 give nextInt(6) in 0..5, so the result is 1..6. When max < min the bound is
        // not positive and nextInt throws IllegalArgumentException.
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Wraps a single record in a one-element list so both overloads produce the same markup.
     */
    public static String getSimpleHtmlBody(Records records){
        List<Records> mListOfRecords = new ArrayList<>();
        mListOfRecords.add(records);
        return getSimpleHtmlBody(mListOfRecords);
    }

    /**
     * Produces an HTML document with a localized header, then one block per record: its bold
     * title, its catalog number, every spec key/value pair and a link to its product page,
     * followed by four line breaks. Record fields and the URL go through htmlEncode first. The
     * header and link text come from string resources and are inserted unchanged. An empty list
     * yields just the header.
     */
    public static String getSimpleHtmlBody(List<Records> listOfRecords){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html>");
        stringBuilder.append("<body>");

        stringBuilder.append("<BR>");
        stringBuilder.append("<BR>");

        stringBuilder.append("<h5>");
        stringBuilder.append(MainApplication.getApplicationObject().getApplicationContext().getString(R.string.email_content_header_message));
        stringBuilder.append("</h5>");
        stringBuilder.append("<BR>");
        stringBuilder.append("<BR>");

        for (int i=0;i<listOfRecords.size();i++){
            Records records = listOfRecords.get(i);
            stringBuilder.append("<b>");
            stringBuilder.append(htmlEncode(records.getProductTitle()));
            stringBuilder.append("</b>");

            stringBuilder.append("<BR>");

            stringBuilder.append(MainApplication.getApplicationObject().
                    getApplicationContext().getString(R.string.request_quote_fragment_catalog_number));
            stringBuilder.append(" : ");
            stringBuilder.append(htmlEncode(records.getProductSAPID()));

            stringBuilder.append("<BR>");

            List<String> arrayListSpecPropertiesKey = records.getArrayListSpecPropertiesKey();
            List<String> arrayListSpecPropertiesValue = records.getArrayListSpecPropertiesValue();
            // Keys and values are read as parallel lists at the same index, so the value list must
            // be at least as long as the key list or get(j) throws.
            for (int j=0;j<arrayListSpecPropertiesKey.size();j++){
                stringBuilder.append(htmlEncode(arrayListSpecPropertiesKey.get(j)));
                stringBuilder.append(" : ");
                stringBuilder.append(htmlEncode(arrayListSpecPropertiesValue.get(j)));
                stringBuilder.append("<BR>");
            }


            stringBuilder.append("<a ");
            stringBuilder.append("href=");
            stringBuilder.append("'");
            // The URL sits inside single quotes in the href attribute, so it is HTML-encoded like
            // the other fields before insertion.
            stringBuilder.append(htmlEncode(getProductUrl(records)));
            stringBuilder.append("'");
            stringBuilder.append(">");
            stringBuilder.append(MainApplication.getApplicationObject()
                    .getApplicationContext().
                            getString(R.string.product_url_link_text));
            stringBuilder.append("</a>");

            stringBuilder.append("<BR>");
            stringBuilder.append("<BR>");
            stringBuilder.append("<BR>");
            stringBuilder.append("<BR>");


        }


        stringBuilder.append("</body>");
        stringBuilder.append("</html>");

        return stringBuilder.toString();
    }


    /**
     * Null passes through as null, and StringBuilder.append then writes the text "null" into the
     * body.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Builds the product page address from the record's page path and the language code of the
     * country currently selected in MainApplication. The %s host segment is chosen from that code.
     * Example: "ZH" is lowercased to "zh" and fills %s with "cn"; "ja" gives "jp", "en" gives
     * "com/en", and any other code such as "de" is used unchanged.
     */
    public static String getProductUrl(Records records){
        String url= "https://www.thermoscientific.%s/product/" + records.getProductPageUrl() + ".html";

        CountryData mCountryData = MainApplication.getApplicationObject()
                .getCountryDataObject(MainApplication.getApplicationObject()
                .getLatestPositionOfCountryData());
        String languageCountryCode = mCountryData.getLanguageCode().toLowerCase();
        String finalUrl;
        if (languageCountryCode.equals("zh")){
            finalUrl = String.format(url,"cn");
        }else if (languageCountryCode.equals("ja")){
            finalUrl = String.format(url,"jp");
        }else if (languageCountryCode.equals("en")){
            finalUrl = String.format(url,"com/en");
        }else{
            finalUrl = String.format(url,languageCountryCode);
        }

        return finalUrl;
    }

    /**
     * Masks screenLayout down to its size bits and compares them with SCREENLAYOUT_SIZE_LARGE.
     * Large and extra-large screens therefore count as tablets, while small and normal screens do
     * not.
     */
    public static boolean isTablet(){
        return (MainApplication.getApplicationObject().getApplicationContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Scales by xdpi / DENSITY_DEFAULT (160) and rounds to the nearest int. On a screen with xdpi
     * 320, 10 dp gives 20 px. The factor uses the horizontal physical dpi, not the density bucket.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = MainApplication.getApplicationObject().getApplicationContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Inverse of dpToPx using the same xdpi-based factor; 20 px at xdpi 320 gives 10 dp. Because
     * both directions round, a round trip can differ by one.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = MainApplication.getApplicationObject().getApplicationContext().getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Stores data under key "json" in the private "request_quote_info" preferences file, replacing
     * any earlier value. commit writes synchronously on the calling thread.
     */
    public static void saveJsonOfRequestQuoteInSharedPreferences(String data){
        SharedPreferences sharedPref = MainApplication.getApplicationObject().getApplicationContext().getSharedPreferences(
                "request_quote_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor keyValuesEditor = sharedPref.edit();
        keyValuesEditor.putString("json", data);
        keyValuesEditor.commit();
    }

    /**
     * Returns what saveJsonOfRequestQuoteInSharedPreferences stored, or an empty string when
     * nothing has been saved.
     */
    public static String getJsonOFRequestQuoteFromSharedPreferences() {
        SharedPreferences sharedPref = MainApplication.getApplicationObject().getApplicationContext().getSharedPreferences(
                "request_quote_info", Context.MODE_PRIVATE);
        return sharedPref.getString("json", "");
    }

    /**
     * Checks the string against the platform's EMAIL_ADDRESS pattern; matches() requires the whole
     * input to fit, not just part of it.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Appends key=value pairs to url exactly as given, so url must already end with "?". Each key
     * and value is UTF-8 form-encoded by URLEncoder, so a space becomes +, and pairs are joined by
     * &. HashMap iteration order is not defined, so parameter order in the result can vary.
     * Example: {"a":"x y"} on "u?" gives "u?a=x+y".
     */
    public static String prepareUrl(String url, HashMap<String, String> parameters) {
        String preparedUrl = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            StringBuilder paramBuilder = new StringBuilder();

            for(Map.Entry<String, String> param : parameters.entrySet()) {
                String encodedKey = URLEncoder.encode(param.getKey(), "UTF-8");
                String encodedValue = URLEncoder.encode(param.getValue(), "UTF-8");
                paramBuilder.append(encodedKey);
                paramBuilder.append('=');
                paramBuilder.append(encodedValue);
                paramBuilder.append('&');
            }

            sb.append(paramBuilder);
            // Drops the & added after the last pair. With an empty map no & was added, so this
            // removes the last character of url itself.
            sb.setLength(sb.length() - 1);
            preparedUrl = sb.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Null when UTF-8 encoding is unsupported; CategoryFragment checks for null before
        // loading.
        return preparedUrl;
    }

    /**
     * Returns true when test parses as a JSON object or, failing that, as a JSON array. Anything
     * else, including a bare number or a quoted string, returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

}
