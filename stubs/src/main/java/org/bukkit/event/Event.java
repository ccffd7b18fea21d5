// Stand-in for the server's API: an event with its type; a cancellable one keeps the flag that
// setCancelled sets, as another plug-in may cancel it.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		CHUNK_LOAD, CHUNK_UNLOAD, BLOCK_PLACE, BLOCK_BREAK, BLOCK_FROMTO, ENTITY_EXPLODE
	}

	/**
	 * Listeners are called from Lowest to Highest.
	 */
	public enum Priority {
		Lowest, Low, Normal, High, Highest
	}

	private final Type type;
	private boolean cancelled = false;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
