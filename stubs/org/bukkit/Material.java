// Stand-in for Bukkit's Material: air, the two sign blocks and a few items to put into a bank.
package org.bukkit;

public enum Material {
	AIR, WALL_SIGN, SIGN_POST, DIAMOND, GOLD_INGOT, IRON_INGOT, COBBLESTONE
}
