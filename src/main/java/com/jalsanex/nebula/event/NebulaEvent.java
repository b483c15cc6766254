/*
 * Anything that renders itself as a JSON string, possibly throwing JSONException.
 */
package com.jalsanex.nebula.event;

import org.json.JSONException;

public interface NebulaEvent {
	
	public String toJson() throws JSONException;
}
