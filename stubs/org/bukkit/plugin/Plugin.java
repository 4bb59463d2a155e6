// Stand-in for Bukkit's Plugin: a plug-in the server holds.
package org.bukkit.plugin;

public interface Plugin {

	boolean isEnabled();
}
