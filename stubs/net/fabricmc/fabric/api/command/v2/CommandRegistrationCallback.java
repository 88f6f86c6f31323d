// Stand-in for Fabric API's command registration event: the host fires it with its dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
	Event EVENT = new Event();

	/** The registry access and environment are handed over as null: the host has neither. */
	void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);

	final class Event {
		private final List<CommandRegistrationCallback> callbacks = new ArrayList<>();

		public void register(CommandRegistrationCallback callback) {
			callbacks.add(callback);
		}

		public void fire(CommandDispatcher<class_2168> dispatcher) {
			callbacks.forEach(callback -> callback.register(dispatcher, null, null));
		}
	}
}
