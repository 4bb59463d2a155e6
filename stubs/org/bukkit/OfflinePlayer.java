// Stand-in for Bukkit's OfflinePlayer, which the plug-in imports and does not use.
package org.bukkit;

public interface OfflinePlayer {
}
