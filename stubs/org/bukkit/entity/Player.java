// Stand-in for Bukkit's Player: a named player, maybe an operator, with permissions, an own inventory and one open.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, InventoryHolder {

	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<>();
	private final Inventory inventory = new Inventory(this, 36, "Inventory");
	private Inventory openInventory;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() { return name; }

	public boolean isOp() { return op; }

	public void addPermission(String permission) { permissions.add(permission); }

	/** An operator has every permission, as for a plug-in permission whose default is op. */
	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	public Inventory getInventory() { return inventory; }

	public InventoryView getOpenInventory() { return new InventoryView(openInventory == null ? inventory : openInventory); }

	public void openInventory(Inventory inventory) {
		// The inventory already open is replaced without an InventoryCloseEvent, whereas Bukkit
		// closes it first.
		openInventory = inventory;
		System.out.println("[" + name + "] opens " + inventory.getTitle());
		final ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null && contents[i].getType() != Material.AIR) {
				System.out.println("  " + i + ": " + contents[i].getType() + " x" + contents[i].getAmount());
			}
		}
	}

	public void closeInventory() {
		// With nothing open the event carries null here; in Bukkit it always has a view, the
		// player's own when nothing else is open.
		Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
		openInventory = null;
	}
}
