// Stand-in for Bukkit's Command: the command of plugin.yml that a typed line names.
package org.bukkit.command;

public class Command {
}
