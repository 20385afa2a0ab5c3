/*
 * Holds one research paper's details as plain fields, each set and read through a one-line
 * accessor, and is Serializable so an instance can be written to an object stream whole. Most
 * accessors store or return the value unchanged; getPublicationYear converts its String on every
 * read. getCurrentDateAndTime formats the present time without touching any field.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//Each details variable can be accessed through getVariableName and set through setVariableName e.g. setId and getId
public class Paper implements Serializable
{
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters. No serialVersionUID is declared, so Java derives one from the class shape, and
     * adding or removing a member stops earlier serialized Paper objects from deserializing.
     */
    long paperID;
    String AdminName;
    String PaperAuthors;
    String PaperTitle;
    String WhichPlants;
    String RouteOfAdministration;
    String TypeOfStudy;
    String JournalName;
    String JournalVolume;
    String JournalIssue;
    String FirstPage;
    String LastPage;
    String PaperType;
    String PublicationFullDate;
    String PublicationYear;
    String ReviewerComments;
    String ExternalComments;
    String PrimaryTags;
    String SecondaryTags;
    String ExtraTags;
    String MethodologyKeywords;
    String Paper_DOI;
    String DatePaperAddedToPR;
    /**
     * This is an int, not a boolean, and it stays 0 until setSelectedByUser is called.
     */
    int SelectedByUser;
    /**
     * No column constant in PRDatabaseStructure has this field's name.
     */
    String Premium;

    /**
     * Setters assign the argument as given with no checks, so null is accepted and later returned
     * by the matching getter.
     */
    public void setId(long x) {paperID = x;};
    public void setAdminName(String x) {AdminName = x;};
    public void setPaperAuthors (String x) {PaperAuthors = x;};
    public void setPaperTitle(String x) {PaperTitle = x;};
    public void setWhichPlants(String x) {WhichPlants = x;};
    public void setRouteOfAdministration(String x) {RouteOfAdministration = x;};
    public void setTypeOfStudy(String x) {TypeOfStudy = x;};
    public void setJournalName(String x) {JournalName = x;};
    public void setJournalVolume(String x) {JournalVolume = x;};
    public void setJournalIssue(String x) {JournalIssue = x;};
    public void setFirstPage(String x) {FirstPage = x;};
    public void setLastPage(String x) {LastPage = x;};
    public void setPaperType(String x) {PaperType = x;};
    public void setPublicationFullDate(String x) {PublicationFullDate = x;};
    public void setPublicationYear (String x) {PublicationYear = x;};
    public void setReviewerComments (String x) {ReviewerComments = x;};
    public void setExternalComments (String x) {ExternalComments = x;};
    public void setPrimaryTags(String x) {PrimaryTags = x;};
    public void setSecondaryTags(String x) {SecondaryTags = x;};
    public void setExtraTags(String x) {ExtraTags = x;};
    public void setMethodologyKeywords(String x) {MethodologyKeywords = x;};
    public void setPaper_DOI(String x) {Paper_DOI = x;};
    public void setSelectedByUser(int x) {SelectedByUser = x;};
    public void setDatePaperAddedToPR(String x) {DatePaperAddedToPR = x;};
    public void setPremium(String x) {Premium = x;};

    /**
     * This returns paperID, the same value as getId, and counts nothing.
     */
    public long getTotalNumberOfPapers(){return (paperID);}
    public long getId() {return paperID;}
    public String getAdminName() {return AdminName;};
    public String getPaperAuthors() {return PaperAuthors;};
    public String getPaperTitle() {return PaperTitle;};
    public String getWhichPlants() {return WhichPlants;};
    public String getRouteOfAdministration() {return RouteOfAdministration;};
    public String getTypeOfStudy() {return TypeOfStudy;};
    public String getJournalName() {return JournalName;};
    public String getJournalVolume() {return JournalVolume;};
    public String getJournalIssue() {return JournalIssue;};
    public String getFirstPage() {return FirstPage;};
    public String getLastPage() {return LastPage;};
    public String getPaperType() {return PaperType;};
    public String getPublicationFullDate() {return PublicationFullDate;};
    /**
     * The stored String is parsed on each call: "2019" gives 2019 and a leading sign is accepted.
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text such as
     * "2019a".
     */
    public int getPublicationYear() {int year; year = Integer.parseInt(PublicationYear); return year;};
    public String getReviewerComments() {return ReviewerComments;};
    public String getExternalComments() {return ExternalComments;};
    public String getPrimaryTags() {return PrimaryTags;};
    public String getSecondaryTags() {return SecondaryTags;};
    public String getExtraTags() {return ExtraTags;};
    public String getMethodologyKeywords() {return MethodologyKeywords;};
    public String getPaper_DOI() {return Paper_DOI;};
    public int getSelectedByUser() {return SelectedByUser;};
    public String getDatePaperAddedToPR() {return DatePaperAddedToPR;};
    public String getPremium() {return Premium;};

    /**
     * Formats the current moment in the device's default time zone and locale: two-digit day,
     * month, hour and minute plus a four-digit year, day first. HH is the 24-hour clock field. A
     * new SimpleDateFormat is built per call, since instances of that class are not thread-safe to
     * share.
     */
    public String getCurrentDateAndTime()
    {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date();
        String dateAndTime = dateFormat.format(date);
        return dateAndTime;
    }
}
