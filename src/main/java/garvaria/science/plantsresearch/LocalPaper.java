/*
 * Serializable record of a paper kept locally. It holds its own record ID, the ID of the paper it
 * refers to, the reading date as text, a seen value and a string of associated plant names, all
 * set and read through plain accessors.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class LocalPaper implements Serializable {

    long localPaperRecordID, the_ID_of_the_static_paper;
    String date_of_reading, plant_names_associated;
    int seen_value;

    public void setId(long seenPaperRecordID) {
        this.localPaperRecordID = seenPaperRecordID;
    }

    public void setIDofStaticPaper(long staticPaperID) {
        this.the_ID_of_the_static_paper = staticPaperID;
    }

    public void setDateOfReading(String dateOfReading) {
        this.date_of_reading = dateOfReading;
    }

    public void setSeenValue(int seenValue) {
        this.seen_value = seenValue;
    }

    public void setPlantNamesAssociated(String plant_names) {
        this.plant_names_associated = plant_names;
    }

    public long getId() {
        return localPaperRecordID;
    }

    /**
     * Returns the referenced paper's ID, not the local record ID that getId returns.
     */
    public long getPaperID() { return this.the_ID_of_the_static_paper; }

    public String getDateOfReading() { return this.date_of_reading; }

    public int getSeenValue() { return this.seen_value; }

    public String getPlantNamesAssociated() { return this.plant_names_associated; }

}
