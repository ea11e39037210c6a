/*
 * A row that pairs a key with a value stored as text, plus the name of the value's original type,
 * which toText prints.
 */
package com.student.studio.app.smartbox.detail;

public final class KeyValueItem implements ListItem {
	String key;
	String value;
	String typeName;
	public KeyValueItem(String key, String value) {
		this.key = key;
		this.value = value;
		typeName="String";
	}
	public KeyValueItem(String key, int value) {
		this.key = key;
		this.value = Integer.toString(value);
		typeName="int";
	}

	/**
	 * Float.toString gives "1.5" for 1.5f and "1.0" for 1f.
	 */
	public KeyValueItem(String key, float value) {
		this.key = key;
		this.value = Float.toString(value);
		typeName="float";
	}
	@Override
	public int getViewType() {
		return 0;
	}
	
}
