/*
 * Holds one plant record as plain fields, set and read through setters and getters with no
 * validation, so any field stays null until it is set. It implements Serializable, so a Plant can
 * be written with Java serialization. Every field is a String or a long, which keeps that working.
 * The adapters in this package read its English and Latin names, and match the English name
 * against local records and counts, to fill list rows.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Plant implements Serializable {

    /**
     * Identifier returned both by getId and by getTotalNumberOfPlants.
     */
    long plantID; //ID
    String AdminName;
    String EnglishName;
    String EnglishAlternative;
    /**
     * May hold several names separated by ';', which the adapters split, trim and rejoin with
     * commas.
     */
    String LatinName;
    String DrugInteractions;
    String PlantWarnings;
    String PlantDescription;
    String ExtraTags1;
    String ExtraTags2;
    String ExtraTags3;
    String PlantImages;
    String DescriptionReferences;
    String topTags;

    public Plant(){

    }

    public void setId(long idNumber){
        this.plantID=idNumber;
    }

    public void setAdminName(String admin_name){
        this.AdminName=admin_name;
    }

    public void setEnglishName(String englishName){
        this.EnglishName=englishName;
    }

    public void setEnglishAlternative(String englishAlternative){

        this.EnglishAlternative=englishAlternative;
    }

    public void setLatinName(String latinName){

        this.LatinName=latinName;

    }

    public void setDrugInteractions(String drugInteractions){

        this.DrugInteractions=drugInteractions;
    }

    public void setPlantWarnings(String plantWarnings){

        this.PlantWarnings=plantWarnings;
    }

    public void setExtraTags1(String extraTags1){

        this.ExtraTags1=extraTags1;
    }

    public void setExtraTags2(String extraTags2){

        this.ExtraTags2=extraTags2;
    }

    public void setExtraTags3(String extraTags3){

        this.ExtraTags3=extraTags3;
    }

    public void setPlantDescription(String plantdescription){

        this.PlantDescription=plantdescription;
    }

    public void setPlantImages(String plantImages){

        this.PlantImages=plantImages;
    }

    public void setDescriptionReferences(String descriptionReferences){
        this.DescriptionReferences=descriptionReferences;
    }

    public void setTopTags(String topTags){
        this.topTags=topTags;
    }


    /**
     * Returns plantID, the same value as getId, not a count derived from any list.
     */
    public long getTotalNumberOfPlants(){

        return plantID;
    }

    public long getId(){
        return plantID;
    }

    public String getAdminName(){

        return this.AdminName;
    }

    public String getEnglishName(){

        return this.EnglishName;
    }

    public String getEnglishAlternative(){

        return this.EnglishAlternative;
    }

    public String getLatinName(){

        return this.LatinName;
    }

    public String getDrugInteractions(){

        return this.DrugInteractions;
    }

    public String getPlantWarnings(){

        return this.PlantWarnings;
    }

    public String getExtraTags1(){

        return this.ExtraTags1;
    }

    public String getExtraTags2(){

        return this.ExtraTags2;
    }

    public String getExtraTags3(){

        return this.ExtraTags3;
    }

    public String getPlantDescription(){

        return this.PlantDescription;
    }

    public String getPlantImages(){

        return this.PlantImages;
    }

    public String getDescriptionReferences(){
        return this.DescriptionReferences;
    }

    public String getTopTags(){
        return  this.topTags;
    }

    /**
     * Formats the time of the call as two-digit day and month, four-digit year, then 24-hour hours
     * and minutes. A new formatter is built on each call, so no formatter state is shared between
     * callers.
     */
    public String getCurrentDateAndTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
