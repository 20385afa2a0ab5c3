/*
 * Serializable record that links one paper ID to one list ID under its own association ID, filled
 * through setters and read through getters.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class ListAssociation implements Serializable {

    long listAssociationID, paperID, listID;

    public void setId(long userListID) {
        this.listAssociationID = userListID;
    }

    public void setPaperID(long paper_ID) { this.paperID = paper_ID; }

    public void setListID(long list_ID) { this.listID = list_ID; }

    /**
     * Returns the association ID, the same field that getId returns.
     */
    public long getTotalNumberOfUserLists() { return this.listAssociationID; }

    public long getId() {
        return listAssociationID;
    }

    public long getPaperID() { return this.paperID; }

    public long getListID() { return this.listID; }

}
