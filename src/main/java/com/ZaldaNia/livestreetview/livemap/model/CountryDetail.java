/*
 * Holds one country record as parsed by Gson from JSON, one String field per key named in its
 * @SerializedName. There are no setters, so values arrive only through reflection during
 * deserialization. Every field, numeric ones included, is kept as text, and any key missing from
 * the input leaves its field null, so callers must check for null and parse numbers themselves.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryDetail {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("official_name")
    @Expose
    private String officialName;
    @SerializedName("alternative_name")
    @Expose
    private String alternativeName;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("birth")
    @Expose
    private String birth;
    @SerializedName("border")
    @Expose
    private String border;
    @SerializedName("death")
    @Expose
    private String death;
    @SerializedName("life")
    @Expose
    private String life;
    /**
     * Population, area and the two GDP fields arrive as raw text; converting them, for example
     * with Long.parseLong, is the caller's job, and a value such as "1,000" makes that call throw
     * NumberFormatException.
     */
    @SerializedName("population")
    @Expose
    private String population;
    @SerializedName("area")
    @Expose
    private String area;
    /**
     * The JSON key contains spaces and is matched exactly, so "gdp_per_capita" or "gdpPerCapita"
     * in the input would leave this field null.
     */
    @SerializedName("gdp per capita")
    @Expose
    private String gdpPerCapita;
    /**
     * Upper-case "GDP" is a separate key from "gdp per capita"; Gson matches keys
     * case-sensitively, so "gdp" would not fill it.
     */
    @SerializedName("GDP")
    @Expose
    private String gdp;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Longitude and latitude are strings too; map code needs Double.parseDouble on each, and a
     * null from an absent key makes that call throw.
     */
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("capital")
    @Expose
    private String capital;
    @SerializedName("languages")
    @Expose
    private String languages;
    @SerializedName("literacy")
    @Expose
    private String literacy;
    @SerializedName("railway")
    @Expose
    private String railway;
    @SerializedName("roadways")
    @Expose
    private String roadways;
    @SerializedName("age")
    @Expose
    private String age;
    /**
     * The key is "sexratio" with no separator, while the field uses camel case.
     */
    @SerializedName("sexratio")
    @Expose
    private String sexRatio;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("continent")
    @Expose
    private String continent;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("sub_region")
    @Expose
    private String subRegion;
    @SerializedName("airports")
    @Expose
    private String airports;
    @SerializedName("waterways")
    @Expose
    private String waterways;
    public String getSubRegion() {
        return subRegion;
    }

    public String getWaterways() {
        return waterways;
    }

    public String getAge() {
        return age;
    }
    public String getAirports() {
        return airports;
    }
    public String getAlternativeName() {
        return alternativeName;
    }

    public String getArea() {
        return area;
    }

    public String getBirth() {
        return birth;
    }

    public String getBorder() {
        return border;
    }

    public String getCapital() {
        return capital;
    }

    public String getCode() {
        return code;
    }

    public String getContinent() {
        return continent;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeath() {
        return death;
    }

    public String getGdp() {
        return gdp;
    }

    public String getGdpPerCapita() {
        return gdpPerCapita;
    }

    public String getLanguages() {
        return languages;
    }

    public String getLat() {
        return lat;
    }

    public String getLife() {
        return life;
    }

    public String getLiteracy() {
        return literacy;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getOfficialName() {
        return officialName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPopulation() {
        return population;
    }

    public String getRailway() {
        return railway;
    }

    public String getRegion() {
        return region;
    }

    public String getRoadways() {
        return roadways;
    }

    public String getSexRatio() {
        return sexRatio;
    }
}
