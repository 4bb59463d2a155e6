// Stand-in for Bukkit's Inventory: its holder, title, max stack size and slots.
package org.bukkit.inventory;

public class Inventory {

	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] contents;
	private int maxStackSize = 64;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.contents = new ItemStack[size];
	}

	public InventoryHolder getHolder() { return holder; }

	public String getTitle() { return title; }

	public String getName() { return title; }

	public int getMaxStackSize() { return maxStackSize; }

	public void setMaxStackSize(int size) { maxStackSize = size; }

	public ItemStack[] getContents() { return contents.clone(); }

	/**
	 * Slots past a shorter array keep their items here; Bukkit empties them.
	 */
	public void setContents(ItemStack[] items) { System.arraycopy(items, 0, contents, 0, items.length); }

	public void setItem(int index, ItemStack item) { contents[index] = item; }
}
