// Stand-in for Bukkit's InventoryHolder: who holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
