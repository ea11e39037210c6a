package com.student.studio.app.a;

/**
 * One countdown timer. Hours, minutes and seconds are the values the row shows, each padded to two
 * digits.
 */
public final class TimerItem {
	public String name;	//timer name
	public int hours;
	public int minutes;
	public int seconds;
	public int status;		//1:delete requested, 2:ringing
	public int ring;		//0:on, 1:off
	public int running;	//0:paused, 1:running
	public long startTime;
	public long totalTime;
	public long remainTime;
	public long lostTime;
	public long lastTime;
	
	public TimerItem(){
		this.name = "";
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
		this.startTime = 0;
		this.totalTime = 0;
		this.remainTime = 0;
		this.lostTime = 0;
		this.lastTime = 0;
	}
	
	public TimerItem(String name, int hours, int minutes, int seconds, long startTime, long totalTime, long remainTime) {
		this.name = name;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
		this.status = 0;
		this.ring = 0;
		// A new timer starts running, so the first tick counts from startTime, with ringing on (0)
		// and no status.
		this.running = 1;
		this.startTime = startTime;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
	}
	
	public final String toString() {
		return "item_timer [name=" + name + ", H=" + hours + ", M=" + minutes
				+ ", S=" + seconds + ", status=" + status + ", ring=" + ring + ", running=" + running
				+", startTime=" + startTime + ", totalTime=" + totalTime + ", remainTime=" + remainTime 
				+ ", lostTime=" + lostTime + ", lastTime=" + lastTime + "]";
	}	
}
