/*
 * Holds the fields of one user list: name, ID, description, paper count, last-update text, a
 * hidden status and a list type. It is a plain Serializable bean whose setters store values
 * without checks and whose getters return them.
 */
package garvaria.science.plantsresearch;

import java.io.Serializable;

public class UserList implements Serializable {

	String UserListName;
	long UserListID;
	String UserListDescription;
	int UserListNumberOfPapers;
	String lastUpdate;
	int listHidden;
	int listType;
	
	public void setId(long id) {
		this.UserListID = id;
	}

	public void setUserListName(String title) {
		this.UserListName = title;
	}

	public void setLastUpdate(String lastupdate) { this.lastUpdate = lastupdate; }
	
	public void setUserListDescription(String description) {
		this.UserListDescription = description;
	}

	public void setUserListNumberOfPapers(int numberOfPapers) {
		this.UserListNumberOfPapers = numberOfPapers;
	}

	/**
	 * Hidden status is an int, not a boolean; nothing here limits which values it may hold.
	 */
	public void setListHiddenStatus(int hidden_status) { this.listHidden = hidden_status; }

	public void setListType(int listtype) {
		this.listType = listtype;
	}

	/**
	 * Returns the same UserListID field as getId.
	 */
	public long getTotalNumberOfUserLists() { return UserListID; }

	public long getId() { return UserListID; }

	public String getUserListName() { return UserListName; }

	public String getLastUpdate() { return lastUpdate; }

	public String getUserListDescription() { return UserListDescription; }
	
	public int getUserListNumberOfPapers() { return UserListNumberOfPapers; }

	public int getListHiddenStatus() { return listHidden; }

	public int getListType() { return listType; }
	
}
