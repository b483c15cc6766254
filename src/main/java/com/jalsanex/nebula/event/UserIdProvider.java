/*
 * Supplies the user_id that SdkEvent adds to each built event; without one, a fixed placeholder is
 * used.
 */
package com.jalsanex.nebula.event;

public interface UserIdProvider {

	public String getUserId();
}
