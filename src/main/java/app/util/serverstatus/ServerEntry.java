/*
 * One server of the list that Global.loadServers parses: its name, type, the marked flag that puts
 * it in the home list, and the status that ServerStatusTask sets.
 */
package app.util.serverstatus;

import g.library.NetworkUtil.NetworkStatus;

public class ServerEntry {
	private String name;
	private NetworkStatus status;
	private boolean marked;
	private ServerType type;

	/**
	 * The two strings between name and status are read by nothing, so they are not kept.
	 */
	public ServerEntry(String name, String unused1, String unused2, NetworkStatus status, boolean marked, ServerType type) {
		this.name = name;
		this.status = status;
		this.marked = marked;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public ServerType getType() {
		return type;
	}

	public NetworkStatus getStatus() {
		return status;
	}

	public void setStatus(NetworkStatus status) {
		this.status = status;
	}
}
