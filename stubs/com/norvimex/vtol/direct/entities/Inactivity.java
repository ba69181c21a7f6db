/*
 * Stand-in for the POS application's Inactivity (com.norvimex.vtol.direct.entities):
 * idle once the given milliseconds have passed without activity.
 */
package com.norvimex.vtol.direct.entities;

public class Inactivity {

	private long inactivityTime;

	private long lastActivity;

	public Inactivity(Long inactivityTime) {
		this.inactivityTime = inactivityTime.longValue();
		setNotIdle();
	}

	public void setNotIdle() {
		lastActivity = System.currentTimeMillis();
	}

	public boolean isIdle() {
		return System.currentTimeMillis() - lastActivity >= inactivityTime;
	}
}
