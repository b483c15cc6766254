/*
 * A JSON event made of flat attributes plus named nested events, each nested one rendered through
 * its own toJson; SdkEvent fills one of these via EventBuilder.
 */
package com.jalsanex.nebula.event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEvent implements NebulaEvent {

	private EventSource type;
	
	private Map<String, Object> attributes;
	
	private Map<String, NebulaEvent> nestedEvents;
	
	public JsonEvent(EventSource type)
	{
		this.type = type;
		attributes = new HashMap<String, Object>();
		nestedEvents = new HashMap<String, NebulaEvent>();
	}
	
	public void putAttribute(String key, Object value)
	{
		// Backed by a HashMap: a repeated key replaces the old value, and key order in the output
		// is not fixed.
		attributes.put(key, value);
	}
	
	public void putNestedEvent(String key, NebulaEvent value)
	{
		nestedEvents.put(key, value);
	}
	
	public EventSource getType() 
	{
		return type;
	}

	@Override
	public String toJson() throws JSONException 
	{
		JSONObject jsonEvent = new JSONObject();
		
		for(Map.Entry<String, Object> attribute : attributes.entrySet())
		{
			// A null value makes JSONObject.put drop the key, which is why event classes
			// substitute JSONObject.NULL.
			jsonEvent.put(attribute.getKey(), attribute.getValue());
		}
		
		for(Map.Entry<String, NebulaEvent> nestedEvent : nestedEvents.entrySet())
		{
			// Nested events are written after attributes, so a nested key equal to an attribute
			// key overwrites it; the nested string is reparsed into an object.
			jsonEvent.put(nestedEvent.getKey(), new JSONObject(nestedEvent.getValue().toJson()));
		}
		
		return jsonEvent.toString();
	}
	
	@Override
	public String toString()
	{
		try {
			return "Event - " + this.toJson();
		} catch (JSONException e) {
			return "Event - error - " + e.getMessage();
		}
	}
}
