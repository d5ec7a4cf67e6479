package com.taldeno.avanza_lib;

/**
 * Stored card row. The string fields start empty rather than null when the no-argument constructor
 * is used.
 */
class CardRecord {
	int id;
	private String pan = "";
	private String cvv = "";
	String month = "";
	String year = "";
	private String alias = "";
	private int selected;

	public CardRecord(){
		
	}
	/**
	 * Arguments are stored as given, with no checks on length or format.
	 */
	public CardRecord(int id, String pan, String cvv, String month, String year, String alias, int selected) {
		this.id = id;
		this.pan = pan;
		this.cvv = cvv;
		this.month = month;
		this.year = year;
		this.alias = alias;
		this.selected=selected;
	}

	String getPan() {
		return pan;
	}

	String getCvv() {
		return cvv;
	}

	public String getMonth() {
		return month;
	}

	public String getYear() {
		return year;
	}

	int getId() {
		return id;
	}

	String getAlias() {
		return alias;
	}

	int getSelected() {
		return selected;
	}
}
