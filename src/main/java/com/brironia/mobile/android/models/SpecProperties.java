/*
 * Gson binding for a record's spec properties, where each private String field is filled from the
 * JSON key named in its SerializedName annotation. Most of these keys contain spaces, units or
 * punctuation that no Java field name could match, so the annotation alone decides binding. The
 * same annotation texts are what ResultData's reflection helpers read back as display keys, and
 * they are matched against the differentiator names that follow the '|' in a record's SKU entries.
 * Every field is optional: a key absent from the JSON leaves its field null, and plain getters and
 * setters expose each value.
 */
package com.brironia.mobile.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Covers members the code never calls directly, since Gson and reflection reach the fields without
 * going through the accessors.
 */
@SuppressWarnings("unused")
public class SpecProperties {

    /**
     * Values are kept as raw response text with any units included; nothing here parses them into
     * numbers.
     */
    @SerializedName("Length (Metric)")
    private String length;

    @SerializedName("Endcapped")
    private String endCapped;

    @SerializedName("Pore Size")
    private String poreSize;

    @SerializedName("For Use With")
    private String forUseWith;

    /**
     * The field names particularShape and particularSize differ from their keys "Particle Shape"
     * and "Particle Size"; only the key text matters for binding, and the reflection helpers
     * report the key text, not the field name.
     */
    @SerializedName("Particle Shape")
    private String particularShape;

    @SerializedName("Particle Size")
    private String particularSize;

    @SerializedName("Stationary Phase")
    private String stationaryPhase;

    @SerializedName("Surface Area")
    private String surfaceArea;

    /**
     * The field is named USPType in capitals, and its getter and setter keep that spelling.
     */
    @SerializedName("USP Type")
    private String USPType;

    @SerializedName("Column Type")
    private String columnType;

    @SerializedName("Carbon Load")
    private String carbonLoad;

    @SerializedName("Packing Material")
    private String packingMaterial;

    /**
     * The period is part of the key, so editing this text would stop the response value from
     * binding to the field.
     */
    @SerializedName("Max. Pressure")
    private String maxPressure;

    @SerializedName("Temperature")
    private String temperature;

    @SerializedName("pH")
    private String ph;

    @SerializedName("Diameter (Metric)")
    private String diameterMetric;

    /**
     * Each getter returns null when the response lacked that key, so code that displays these
     * values has to allow for null.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getEndCapped() {
        return endCapped;
    }

    public void setEndCapped(String endCapped) {
        this.endCapped = endCapped;
    }



    public String getForUseWith() {
        return forUseWith;
    }

    public void setForUseWith(String forUseWith) {
        this.forUseWith = forUseWith;
    }

    public String getParticularShape() {
        return particularShape;
    }

    public void setParticularShape(String particularShape) {
        this.particularShape = particularShape;
    }

    public String getParticularSize() {
        return particularSize;
    }

    public void setParticularSize(String particularSize) {
        this.particularSize = particularSize;
    }

    public String getPoreSize() {
        return poreSize;
    }

    public void setPoreSize(String poreSize) {
        this.poreSize = poreSize;
    }

    public String getStationaryPhase() {
        return stationaryPhase;
    }

    public void setStationaryPhase(String stationaryPhase) {
        this.stationaryPhase = stationaryPhase;
    }

    public String getSurfaceArea() {
        return surfaceArea;
    }

    public void setSurfaceArea(String surfaceArea) {
        this.surfaceArea = surfaceArea;
    }

    public String getUSPType() {
        return USPType;
    }

    public void setUSPType(String USPType) {
        this.USPType = USPType;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getCarbonLoad() {
        return carbonLoad;
    }

    public void setCarbonLoad(String carbonLoad) {
        this.carbonLoad = carbonLoad;
    }

    public String getPackingMaterial() {
        return packingMaterial;
    }

    public void setPackingMaterial(String packingMaterial) {
        this.packingMaterial = packingMaterial;
    }

    public String getMaxPressure() {
        return maxPressure;
    }

    public void setMaxPressure(String maxPressure) {
        this.maxPressure = maxPressure;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getDiameterMetric() {
        return diameterMetric;
    }

    public void setDiameterMetric(String diameterMetric) {
        this.diameterMetric = diameterMetric;
    }
}
