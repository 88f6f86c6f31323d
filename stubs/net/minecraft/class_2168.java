// Stand-in for Minecraft's command source: the server, the player (null for the console) and what the host granted.
package net.minecraft;

import java.util.Set;

public record class_2168(Server method_9211, class_3222 method_44023, Permissions method_75037) {
	public class_3222 method_9207() {
		return method_44023;
	}

	/** A dedicated server has no host; an integrated one is hosted by one player. */
	public record Server(boolean method_3816, class_3222.Profile host) {
		public boolean method_19466(class_3222.Profile profile) {
			return profile.equals(host);
		}
	}

	public record Permissions(Set<class_12099> granted) {
		public boolean hasPermission(class_12099 permission) {
			return granted.contains(permission);
		}
	}
}
