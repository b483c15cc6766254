package com.jalsanex.nebula.event;

/**
 * A JSON event read back from the database, carrying the id of its row.
 */
public class FormScopedEvent extends JsonEvent {

	private int id;
	
	public FormScopedEvent(int id, EventSource source)
	{
		super(source);
		
		this.id = id;
	}
	
	public int getId() 
	{
		return id;
	}
}
