/*
 * Holds one lap's name plus its time and difference time in milliseconds; the empty constructor
 * leaves both times at zero.
 */
package com.student.studio.app.a;

public final class LapItem {
	public String name;
	public long time;
	public long difTime;
	
	public LapItem(){
		this.name = "";
	}
	
	public LapItem(String name, long time, long difTime) {
		this.name = name;
		this.time = time;
		this.difTime = difTime;
	}
	
	public final String toString() {
		return "item_lap [name=" + name + ", time=" + time + ", dif_time=" + difTime + "]";
	}	
}
