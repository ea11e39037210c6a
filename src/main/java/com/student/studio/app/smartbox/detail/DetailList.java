/*
 * Collects the header and key/value rows that DetailAdapter displays, and toText renders the same
 * rows as plain text.
 */
package com.student.studio.app.smartbox.detail;

import java.util.ArrayList;

public final class DetailList extends ArrayList<ListItem> {
	public void addHeader(String title){
		add(new HeaderItem(title));
	}
	
	public void addItem(String key, String value){
		add(new KeyValueItem(key,value));
	}
	
	public String toText(){
		StringBuilder sb  = new StringBuilder();
		// Each header becomes a blank line, its title, a rule of = signs and another blank line.
		// Each row becomes "key = (type) value", for example "width = (int) 480". Items of any
		// other type are skipped.
		for(ListItem item: this){
			if (item instanceof HeaderItem){
				sb.append("\n");
				sb.append(((HeaderItem) item).title).append("\n");
				sb.append("======================================\n");
				sb.append("\n");
			} else if (item instanceof KeyValueItem){
				sb.append(((KeyValueItem) item).key).append(" = ");
				
				sb.append("(").append(((KeyValueItem) item).typeName).append(") ");
				
				
				sb.append(((KeyValueItem) item).value).append("\n");
			}
			
		}
		return sb.toString();
	}
}
