/*
 * Holds one recorded outcome of a recipe for a subject, tying it to a recipe by ID along with
 * dates, subject measurements, notes, a rating and a selection flag. It is a plain mutable bean
 * with paired setters and getters and no validation. It is Serializable, so whole instances can be
 * passed where Java serialization is used. ResultsAdapter reads it to fill list rows and writes
 * its selection flag from row checkboxes.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class RecipeResult implements Serializable {
	
	/**
	 * Links this result to its owning recipe; resultID is the result's own key, reached through
	 * setId and getId.
	 */
	long recipeID;
	long resultID;
	String dateResultAdded;
	String dateResultModified;
	String subjectName;
	int subjectAge;
	/**
	 * Weight, height and duration are kept as text, so any format passes through unchanged and
	 * nothing here parses them or checks their units.
	 */
	String subjectWeightKG;
	String subjectHeightcm;
	String subjectHealthConditionTreated;
	String subjectTakenRecipeDurationDays;
	String subjectResultsNotes;
	/**
	 * Toggled by the row checkbox in ResultsAdapter and read back whenever that row is redrawn
	 * with checkboxes shown.
	 */
	boolean resultSelected;
	/**
	 * ResultsAdapter shows a value of 93 as "N/A" and any other value as its decimal number.
	 */
	int subjectResultRating;
	String extraTag;
	
	/**
	 * Sets resultID; the short name pairs with getId.
	 */
	public void setId(long result_ID) {
		this.resultID = result_ID;
	}

	public void setRecipeID(long recipe_ID) {
		this.recipeID = recipe_ID;
	}

	public void setDateResultAdded(String date_result_added) {
		this.dateResultAdded = date_result_added;
	}

	public void setDateResultModified(String date_result_modified) {
		this.dateResultModified = date_result_modified;
	}

	public void setSubjectName(String subject_name) {
		this.subjectName = subject_name;
	}
	
	public void setSubjectAge(int subject_age) {
		this.subjectAge = subject_age;
	}
	
	public void setSubjectWeightKG(String subject_weight) {
		this.subjectWeightKG = subject_weight;
	}
	
	public void setSubjectHeightcm(String subject_height) {
		this.subjectHeightcm = subject_height;
	}
	
	public void setSubjectHealthConditionTreated(String subject_health) {
		this.subjectHealthConditionTreated = subject_health;
	}
	
	public void setSubjectTakenRecipeDurationDays(String recipe_duration) {
		this.subjectTakenRecipeDurationDays = recipe_duration;
	}

	public void setSubjectResultsNotes(String results_notes) {
		this.subjectResultsNotes = results_notes;
	}
	
	public void setResultSelected(boolean selected) {
		this.resultSelected = selected;
	}
	
	public void setSubjectResultRating(int result_rating) {
		this.subjectResultRating = result_rating;
	}

	
	public void setExtraTag(String extra_tag) {
		this.extraTag = extra_tag;
	}

	
	public long getId() { return resultID; }
	
	public long getRecipeID() { return recipeID; }
	
	public String getDateResultAdded() { return dateResultAdded; }
	
	public String getDateResultModified() { return dateResultModified; }

	public String getSubjectName() { return subjectName; }
	
	public int getSubjectAge() { return subjectAge; }

	public String getSubjectWeightKG() { return subjectWeightKG; }

	public String getSubjectHeightcm() { return subjectHeightcm; }
	
	public String getSubjectHealthConditionTreated() { return subjectHealthConditionTreated; }

	public String getSubjectTakenRecipeDurationDays() { return subjectTakenRecipeDurationDays; }

	public String getSubjectResultsNotes() { return subjectResultsNotes; }

	public int getSubjectResultRating() { return subjectResultRating; }

	public boolean isResultSelected() { return resultSelected; }

	public String getExtraTag() { return extraTag; }

	}
