package dev.velnenex;

/**
 * Game masters may use the command on dedicated servers; the host may use it on integrated servers.
 */
public final class AccessPolicy {
	private AccessPolicy() {
	}

	public static boolean mayUse(
			boolean dedicatedServer,
			boolean integratedServerOwner,
			boolean gameMaster) {
		// On a dedicated server only the game-master flag counts; otherwise only ownership counts.
		return dedicatedServer ? gameMaster : integratedServerOwner;
	}
}
