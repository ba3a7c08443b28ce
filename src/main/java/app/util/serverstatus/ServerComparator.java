/*
 * Orders the server list: System entries (the gate) first, then by name, ignoring case.
 */
package app.util.serverstatus;

import java.util.Comparator;

class ServerComparator implements Comparator<ServerEntry> {
	public int compare(ServerEntry left, ServerEntry right) {
		boolean leftSystem = left.getType() == ServerType.System;
		boolean rightSystem = right.getType() == ServerType.System;
		if (leftSystem != rightSystem) {
			return leftSystem ? -1 : 1;
		}
		return left.getName().compareToIgnoreCase(right.getName());
	}
}
