/*
 * Turns a search-response JSON string into a ResultData tree and then reshapes it for display.
 * parseJSON binds the whole string with Gson and publishes the left navigation list to the shared
 * MainApplication object. It then parses the same string again with org.json, because each
 * record's raw specProperties object is read by key rather than through a bound type. For each
 * record it fills the ordered map of catalog number and SKU differentiator values, rebuilds the
 * image URLs and copies the spec properties into two parallel lists. Last, it folds each filter's
 * refinements into its breadcrumbs, sorts the filters and puts an empty filter first.
 */
package com.brironia.mobile.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brironia.mobile.android.columngenie.MainApplication;
import com.brironia.mobile.android.columngenie.R;
import com.brironia.mobile.android.constants.Constants;
import com.brironia.mobile.android.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultData {

    private static final String RESULTS = "results";
    private static final String RECORDS = "records";
    private static final String PRODUCT_SAPID = "productSAPID";
    private static final String SPEC_PROPERTIES = "specProperties";

    /**
     * Bound by Gson from the JSON field of the same name and kept as text; parseJSON itself never
     * reads it.
     */
    private String noOfRecords;

    private Results results;

    public ResultData() {

    }

    public void setNoOfRecords(String noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public String getNoOfRecords() {
        return this.noOfRecords;
    }

    public Results getResults() {
        return this.results;
    }

    public void setResults(Results result) {
        this.results = result;
    }

    /**
     * Returns null for a null or empty string, and also when the bound results or its left
     * navigation list is absent; otherwise it returns the bound object after the steps below. A
     * JSONException from the org.json pass, such as a missing results or records key, propagates
     * to the caller.
     */
    public static ResultData parseJSON(String jsonString) throws JSONException
    {
        ResultData resultJsonData = null;
        if (jsonString != null && !jsonString.isEmpty()) {

            Gson gson = new Gson();
            resultJsonData = gson.fromJson(jsonString, ResultData.class);

            if (resultJsonData.getResults() == null || resultJsonData.getResults().getLeftNavList() == null)
                return null;
            // Assigned before the reshaping below, so the shared field holds the same LeftNavList
            // reference that the later steps work through.
            MainApplication.getApplicationObject().leftNavList = resultJsonData.getResults().getLeftNavList();

            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject = jsonObject.getJSONObject(RESULTS);
            JSONArray jsonArray = jsonObject.getJSONArray(RECORDS);

            for (int z = 0; z < resultJsonData.getResults().getRecords().size(); z++) {
                Records records = resultJsonData.getResults().getRecords().get(z);

                JSONObject sprecPropertiesJsonObject = null;
                // Bound records and raw records are paired by productSAPID, not by position: the
                // raw array is scanned from the start and the first equal productSAPID supplies
                // the specProperties object, which stays null if nothing matches.
                for (int i = 0; i < jsonArray.length(); i++) {

                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString(PRODUCT_SAPID).equals(records.getProductSAPID())) {
                        sprecPropertiesJsonObject = jsonObject.getJSONObject(SPEC_PROPERTIES);
                        break;
                    }
                }

                LinkedHashMap<String, String> linkedHashMap = records.getLinkedHashMap();
                // The catalog-number entry is put first, so it is the first key the map yields; a
                // later put with the same key would replace its value but keep that position.
                linkedHashMap.put(MainApplication.getApplicationObject().getApplicationContext().getString(R.string.catalog_number_string), records.getProductSAPID());
                String[] skuDifferentiators = records.getSkuDifferentiator();
                String skuDifferentiaterStr;

                // The spec property key follows the '|' in each differentiator entry
                for (int i = 0; skuDifferentiators != null && i < skuDifferentiators.length; i++) {
                    // Each record's own entries are read; a record with none adds no spec keys.
                    try {
                        skuDifferentiaterStr = skuDifferentiators[i];
                        int index = skuDifferentiaterStr.indexOf('|');
                        // index > 0 requires text before the bar: "A|Pore Size" gives index 1 and
                        // key "Pore Size", while "|Pore Size" (index 0) and "Pore Size" (index -1)
                        // add nothing.
                        if (index > 0) {
                            skuDifferentiaterStr = skuDifferentiaterStr.substring(index + 1);
                            // Throws when no raw record matched or the key is missing from its
                            // specProperties; the catch below drops only that one differentiator
                            // and the loop moves on to the next one.
                            setValuesInLinkedHashMap(sprecPropertiesJsonObject, records, skuDifferentiaterStr);
                        }

                    } catch (Exception ex) {
                        // Missing entries or spec properties are skipped
                    }
                }

                // Both URLs stay null unless primaryImage is present and is not the literal text
                // "null", so the two setters below always replace the raw path with either a full
                // URL or null.
                String finalURL = null, finalURLLarge = null;
                if (records.getPrimaryImage() != null) {

                    if (!records.getPrimaryImage().equals("null")) {
                        // The path is percent-escaped once and reused for both renditions, which
                        // differ only in the size constant written twice into the rendition name.
                        String encodedUrl = Util.stringByAddingPercentEscapesUsingDefaultEncoding(records.getPrimaryImage());
                        finalURL = String.format("http://www.catalog.example%s/jcr:content/renditions/cq5dam.thumbnail.%d.%d.png", encodedUrl, Constants.THUMBNAIL_IMAGE_PARAMETER, Constants.THUMBNAIL_IMAGE_PARAMETER);
                        finalURLLarge = String.format("http://www.catalog.example%s/jcr:content/renditions/cq5dam.thumbnail.%d.%d.png", encodedUrl, Constants.NORMAL_IMAGE_PARAMETER, Constants.NORMAL_IMAGE_PARAMETER);
                    }
                }

                records.setPrimaryImage(finalURL);
                records.setPrimaryImageLarge(finalURLLarge);

                // Copies every key of the matched specProperties object, not just the
                // differentiators, into the record's key and value lists.
                loadAllSpecPropertiesInArrayList(records, sprecPropertiesJsonObject);
            }

            // This pass runs before refinements are merged into the breadcrumbs, so the added
            // count covers only breadcrumbs that arrived in the response; for example, two
            // incoming elements raise the total by 2.
            for (FeatureRefinements featureRefinements : resultJsonData.getResults().getLeftNavList().getFeatureRefinements()) {
                if (featureRefinements.getBreadCrumbs() != null && featureRefinements.getBreadCrumbs().getBreadCrumbElements() != null && !featureRefinements.getBreadCrumbs().getBreadCrumbElements().isEmpty()) {
                    featureRefinements.setIsDataAvialableInFilterResult(true);
                    int count = featureRefinements.getTotalNoOfBreadCrumsElements();
                    count += featureRefinements.getBreadCrumbs().getBreadCrumbElements().size();
                    featureRefinements.setTotalNoOfBreadCrumsElements(count);
                }
            }

            // After this pass every filter has non-null breadcrumbs and a non-null element list.
            // Each refinement is appended after the existing breadcrumbs as an unselected element
            // with the same dimId, name and refine value, and the refinements are then set to
            // null, so later code reads a single list.
            for (FeatureRefinements featureRefinements : resultJsonData.getResults().getLeftNavList().getFeatureRefinements()) {
                if (featureRefinements.getBreadCrumbs() == null) {
                    featureRefinements.setBreadCrumbs(new BreadCrumbs());
                }

                if (featureRefinements.getBreadCrumbs().getBreadCrumbElements() == null) {
                    featureRefinements.getBreadCrumbs().setBreadCrumbElements(new ArrayList<BreadCrumbElements>());
                }
                if (featureRefinements.getRefinements() != null && featureRefinements.getRefinements().getRefinementElements() != null && !featureRefinements.getRefinements().getRefinementElements().isEmpty()) {

                    for (RefinementElements refinementElements : featureRefinements.getRefinements().getRefinementElements()) {
                        BreadCrumbElements breadCrumbElements = new BreadCrumbElements();
                        breadCrumbElements.setDimId(refinementElements.getDimId());
                        breadCrumbElements.setIsSelected(false);
                        breadCrumbElements.setName(refinementElements.getName());
                        breadCrumbElements.setRefine(refinementElements.getRefine());

                        featureRefinements.getBreadCrumbs().getBreadCrumbElements().add(breadCrumbElements);
                    }
                }
                featureRefinements.setRefinements(null);
            }

            // Orders filters by display name using String.compareTo, which is case-sensitive, so
            // names starting with an uppercase letter sort before lowercase ones; the empty entry
            // is added only after sorting so it stays at index 0.
            Collections.sort(resultJsonData.getResults().getLeftNavList().getFeatureRefinements(), new Comparator<FeatureRefinements>() {

                @Override
                public int compare(FeatureRefinements lhs, FeatureRefinements rhs) {

                    return lhs.getDisplayName().compareTo(rhs.getDisplayName());
                }
            });

            // Empty entry placed at the top of the sorted list
            resultJsonData.getResults().getLeftNavList().getFeatureRefinements().add(0, new FeatureRefinements());

        }

        return resultJsonData;
    }

    /**
     * Appends each key of the given object, with its value as returned by getString, to the
     * record's two lists, so index i of the key list pairs with index i of the value list; the
     * order follows the object's key iterator.
     */
    private static void loadAllSpecPropertiesInArrayList(Records records, JSONObject jsonObject) throws JSONException {
        List<String> arrayListSpecPropertiesKey = records.getArrayListSpecPropertiesKey();
        List<String> arrayListSpecPropertiesValue = records.getArrayListSpecPropertiesValue();

        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = iter.next();
            String value = jsonObject.getString(key);

            arrayListSpecPropertiesKey.add(key);
            arrayListSpecPropertiesValue.add(value);
        }
    }

    /**
     * Reflection form of the same copy: it walks the declared fields of SpecProperties, uses each
     * field's SerializedName text as the key and appends only non-null values. Every declared
     * field must carry SerializedName, because the annotation is read before the try.
     */
    private static void loadAllSpecPropertiesInArrayList(Records records) {
        List<String> arrayListSpecPropertiesKey = records.getArrayListSpecPropertiesKey();
        List<String> arrayListSpecPropertiesValue = records.getArrayListSpecPropertiesValue();

        SpecProperties specProperties = records.getSpecProperties();

        Class c = specProperties.getClass();
        Field[] aClassFields = c.getDeclaredFields();

        for (Field f : aClassFields) {

            String serializeFieldName = f.getAnnotation(SerializedName.class).value();
            try {

                // setAccessible lets the private field be read; any failure is printed and the
                // loop continues with the next field.
                f.setAccessible(true);
                Object object = f.get(specProperties);
                if (object != null) {
                    arrayListSpecPropertiesKey.add(serializeFieldName);
                    arrayListSpecPropertiesValue.add((String) object);
                }

                f.setAccessible(false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Throws JSONException when the key is missing, or NullPointerException when jsonObject is
     * null; parseJSON catches both around each call so only that entry is skipped.
     */
    private static void setValuesInLinkedHashMap(JSONObject jsonObject, Records records, String skuDifferentiaterStr) throws JSONException {
        LinkedHashMap<String, String> linkedHashMap = records.getLinkedHashMap();
        linkedHashMap.put(skuDifferentiaterStr, jsonObject.getString(skuDifferentiaterStr));

    }

    /**
     * Reflection form: finds the SpecProperties field whose SerializedName text equals the key and
     * stores its value, which may be null, under that key; if no field matches, the map is left
     * unchanged.
     */
    private static void setValuesInLinkedHashMap(Records records, String skuDifferentiaterStr) {
        LinkedHashMap<String, String> linkedHashMap = records.getLinkedHashMap();
        SpecProperties specProperties = records.getSpecProperties();

        Class c = specProperties.getClass();
        Field[] aClassFields = c.getDeclaredFields();

        for (Field f : aClassFields) {
            String serializeFieldName = f.getAnnotation(SerializedName.class).value();
            if (serializeFieldName.equals(skuDifferentiaterStr)) {

                try {
                    f.setAccessible(true);
                    linkedHashMap.put(skuDifferentiaterStr, (String) f.get(specProperties));
                    f.setAccessible(false);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
