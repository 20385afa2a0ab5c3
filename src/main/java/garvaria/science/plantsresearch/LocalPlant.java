/*
 * Serializable record of a locally tracked plant. It pairs its own record ID with the ID and name
 * of the plant it refers to, and adds counts of papers and unread papers plus a top-tags string,
 * each reached through a plain setter and getter.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class LocalPlant implements Serializable {

    long local_plant_record_ID, the_ID_of_the_static_plant;
    int number_of_papers, number_of_unread_papers;
    String the_name_of_the_static_plant;
    String topTags;

    public void setId(long plant_ID) { this.local_plant_record_ID = plant_ID; }

    public void setIDofStaticPlant(long static_plant_ID) { this.the_ID_of_the_static_plant = static_plant_ID; }

    public void setNumberOfPapers(int number_of_papers) { this.number_of_papers = number_of_papers; }

    public void setNumberOfUnreadPapers(int number_of_unread_papers) { this.number_of_unread_papers = number_of_unread_papers; }

    public void setNameOfPlant(String name_of_plant) { this.the_name_of_the_static_plant = name_of_plant; }

    public void setTopTags(String topTagsForPlant) { this.topTags = topTagsForPlant; }

    /**
     * Returns the local record ID; the referenced plant's ID comes from getStaticPlantID instead.
     */
    public long getId() {
        return local_plant_record_ID;
    }

    public long getStaticPlantID() { return this.the_ID_of_the_static_plant; }

    public int getNumberOfPapers() { return this.number_of_papers; }

    public int getNumberOfUnreadPapers() { return this.number_of_unread_papers; }

    public String getNameOfPlant() { return this.the_name_of_the_static_plant; }

    public String getTopTags() { return this.topTags; }

}
