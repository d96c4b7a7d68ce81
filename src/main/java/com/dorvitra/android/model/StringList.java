/*
 * Pairs a name with a growing list of string values; null values are never added.
 */
package com.dorvitra.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class StringList implements Serializable {
	private String name;
	private ArrayList<String> values = new ArrayList<String>();

	public StringList(String name, String value) {
		this.name = name;
		if (value != null) {
			values.add(value);
		}
	}

	public StringList(String name, ArrayList<String> values) {
		this.name = name;
		if (values != null) {
			// The given list is copied, so later changes to it do not affect this one.
			this.values.addAll(values);
		}
	}

	public String getName() {
		return name;
	}

	public void add(String value) {
		if (value != null) {
			values.add(value);
		}
	}

	/**
	 * Returns the internal list itself, so changes made by callers show up here.
	 */
	public ArrayList<String> getValues() {
		return values;
	}
}
