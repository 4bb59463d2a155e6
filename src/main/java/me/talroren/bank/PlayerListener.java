/*
 * Listens for bank events: SafeBank signs being placed and right-clicked, Citizens NPC clicks, and
 * inventory closes. A sign whose second line reads "SafeBank" is checked against op status or the
 * safebank.put permission. It is then restyled, and clickSign later matches that styled line. Sign
 * and NPC clicks may charge bank_cost through Vault, then call openBank. openBank loads the
 * player's file or, on first use, only creates it. When a bank titled "<holder>'s Safe Bank"
 * closes, its contents are written back to the holder's file.
 */
package me.talroren.bank;

import java.io.File;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener{

	/**
	 * Static and set by the constructor; every handler reads config, flags and the data folder
	 * through it.
	 */
	public static Main plugin;
	public PlayerListener(Main instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onlyOp(SignChangeEvent e){
		// Line index 1 is the sign's second line. The match ignores case, so "safebank" also
		// triggers the check.
		if (e.getLine(1).equalsIgnoreCase("SafeBank")){
			if (!plugin.getConfig().getBoolean("use_permissons")){
		if (!e.getPlayer().isOp()){
			// Blanking all four lines leaves an empty sign that clickSign will not treat as a
			// bank.
			e.setLine(0, "");
			e.setLine(1, "");
			e.setLine(2, "");
			e.setLine(3, "");
			e.getPlayer().sendMessage(ChatColor.RED + "Only op's can put this sign");
		}else{
			if (e.getLine(0).length() == 0){
				e.setLine(0, ChatColor.GREEN + " ---------- ");
			}
				e.setLine(1, ChatColor.GREEN + "|  SafeBank |");
			if (e.getLine(2).length() == 0){
				e.setLine(2, ChatColor.GREEN + "|__________|");
			}
			}
			}else 
				if(plugin.getConfig().getBoolean("use_permissons")){
					if (!e.getPlayer().hasPermission("safebank.put")){
						e.setLine(0, "");
						e.setLine(1, "");
						e.setLine(2, "");
						e.setLine(3, "");
						e.getPlayer().sendMessage(ChatColor.RED + "You dont have permission to put this sign");	
					}else{
						if (e.getLine(0).length() == 0){
							e.setLine(0, ChatColor.GREEN + " ---------- ");
						}
							e.setLine(1, ChatColor.GREEN + "|  SafeBank |");
						if (e.getLine(2).length() == 0){
							e.setLine(2, ChatColor.GREEN + "|__________|");
							}
						}
					}
					}
						}
	
	
	
	
	
	@EventHandler
	public void npcClick(NPCRightClickEvent e){
		// With Citizens missing or use_citizens false, NPC clicks are ignored.
		if (plugin.citizens == false){
			return;
		}else{
			if (plugin.getConfig().getBoolean("use_permissons")){
				// This permission test comes before the banker name test, so a clicker without
				// safebank.use gets the denial for a click on any NPC.
				if(!e.getClicker().hasPermission("safebank.use")){
					e.getClicker().sendMessage(ChatColor.RED + "You dont have permission to open the safebank");
					return;
				}else
					if(e.getNPC().getName().equalsIgnoreCase(plugin.getConfig().getString("banker_name"))){
				// A bank_cost of 0 or less opens the bank free. A positive cost needs Vault; for
				// example, with bank_cost 5.0 the withdrawal must report success before the
				// balance is shown and the bank opens.
				if (plugin.getConfig().getDouble("bank_cost") > 0){
				if (plugin.economy == false){
					e.getClicker().sendMessage(ChatColor.RED + "Cant open safebank, Error with vault.");	
				}else{
				EconomyResponse r = Main.econ.withdrawPlayer(e.getClicker().getName(), plugin.getConfig().getDouble("bank_cost"));
						if (r.transactionSuccess()) {
							e.getClicker().sendMessage(ChatColor.GREEN + "Welcome to the safebank");
							double money = Main.econ.getBalance(e.getClicker().getName());
							e.getClicker().sendMessage(ChatColor.YELLOW + "Your current balance is: " + ChatColor.GREEN + money);
							openBank(e.getClicker());
							}else{
								e.getClicker().sendMessage(ChatColor.RED + "You dont have enough money to open the safebank.");
							
							}
				}
				}else{openBank(e.getClicker());}
			}}else 
				if (e.getNPC().getName().equalsIgnoreCase(plugin.getConfig().getString("banker_name"))){
				if (plugin.getConfig().getDouble("bank_cost") > 0){
					if (plugin.economy == false){
					e.getClicker().sendMessage(ChatColor.RED + "Cant open safebank, Error with vault.");	
				}else{
					EconomyResponse r = Main.econ.withdrawPlayer(e.getClicker().getName(), plugin.getConfig().getDouble("bank_cost"));
						if (r.transactionSuccess()) {
							e.getClicker().sendMessage(ChatColor.GREEN + "Welcome to the safebank");
							double money = Main.econ.getBalance(e.getClicker().getName());
							e.getClicker().sendMessage(ChatColor.YELLOW + "Your current balance is: " + ChatColor.GREEN + money);
						openBank(e.getClicker());
						}else{
							e.getClicker().sendMessage(ChatColor.RED + "You dont have enough money to open the safebank.");
							
						}

				}
				}else{openBank(e.getClicker());
				}			
			}
			}
			}

	
	
	
	
	

	@EventHandler
	public void clickSign(PlayerInteractEvent e){
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK){
		Block b = e.getClickedBlock();
		// Only standing and wall signs are inspected, and the styled second line must match what
		// onlyOp wrote.
		if (b.getType() == Material.WALL_SIGN || b.getType() == Material.SIGN_POST){
		Sign s = (Sign) b.getState();
		if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "|  SafeBank |")){
			if (plugin.getConfig().getBoolean("use_permissons")){
				if (!e.getPlayer().hasPermission("safebank.use")){
					e.getPlayer().sendMessage(ChatColor.RED + "Sorry, you dont have permission to use the bank.");
				}else {
					// Charging works as in npcClick, except that a missing Vault gives its own
					// error message.
					if (plugin.getConfig().getDouble("bank_cost") > 0){
					if (plugin.economy){
					EconomyResponse r = Main.econ.withdrawPlayer(e.getPlayer().getName(), plugin.getConfig().getDouble("bank_cost"));
					if (r.transactionSuccess()) {
						e.getPlayer().sendMessage(ChatColor.GREEN + "Welcome to the safebank");
						double money = Main.econ.getBalance(e.getPlayer().getName());
						e.getPlayer().sendMessage(ChatColor.YELLOW + "Your current balance is: " + ChatColor.GREEN + money);
						openBank(e.getPlayer());
					
					}else{
						e.getPlayer().sendMessage(ChatColor.RED + "You dont have enough money to open the safebank.");
					}
					}else{e.getPlayer().sendMessage(ChatColor.RED + "Cannot open the safebank, Error with vault.");
						
					
					}
					}else{openBank(e.getPlayer());
					}
				}
				}else
			if(!plugin.getConfig().getBoolean("use_permissons")){ 
				openBank(e.getPlayer());
				}
					}
				}
			}
	
	
		}
	
	

	
	
	
	/**
	 * A bank that fails to load leads to saveNewBankToFile. That creates the file but does not
	 * open it, so the bank opens on the next click. If a file exists but cannot load, creation
	 * refuses and the player sees the save error.
	 */
	public void openBank(Player p) {
		final Inventory playerInventory = getBankFile(new File(plugin.getDataFolder(),p.getName() + ".invsave"));
		if (playerInventory != null) {
			p.openInventory(playerInventory);
		} else
		{
			// The player's own inventory is passed only to supply the max stack size and the
			// Holder name.
			if (saveNewBankToFile(p.getInventory(), plugin.getDataFolder(), p.getName(), p)) 
			{

				p.sendMessage(ChatColor.GREEN + "This is the safe bank, right click me to open the bank.");
				// The cost notice appears only when a cost is set and Vault is available.
				if (plugin.getConfig().getDouble("bank_cost") > 0){
					if (plugin.economy){
				p.sendMessage(ChatColor.GREEN + "Each time you open the safebank it will cost you in " + plugin.getConfig().getDouble("bank_cost") + " cash.");
				}
				
		} 
			}else{p.sendMessage(ChatColor.RED + "Could not save your bank.");
			}
		}

	}
	
	@EventHandler
	public void saveBankOnClose(InventoryCloseEvent e){
		final InventoryHolder holder = e.getInventory().getHolder();
		// Inventories without a player holder, including banks loaded while the owner was offline,
		// are never saved here.
		if (!(holder instanceof Player)){
			return;
		}
		// The file is named after the holder, not the player who closed it, so an admin closing
		// another player's bank writes to that player's file.
		final String name = ((Player) holder).getName();
		if (e.getInventory().getName().equalsIgnoreCase(name + "'s Safe Bank")){
			saveBankToFile(e.getInventory(), plugin.getDataFolder(), name);
		}
	
	}

	
	
/**
 * Loads a bank the same way as Main.getBankFile, returning null when the file is missing, is a
 * directory, lacks the ".invsave" suffix, or fails to parse or load a slot.
 */
public Inventory getBankFile(File file) {
	if (file == null) {
		return null;
	} 
	if (!file.exists() || file.isDirectory() || !(file.getAbsolutePath().endsWith(".invsave"))) {
		return null;
	}
	try {
		final FileConfiguration invConfig = YamlConfiguration.loadConfiguration(file);
		Inventory inventory = null;
		final String invTitle = invConfig.getString("Title", "Bank");
		final int invSize = invConfig.getInt("Size", 54);
		final int invMaxStackSize = invConfig.getInt("Max stack size", 64);
		Player player = null;
		
		
		if (invConfig.contains("Holder")) {
			player = Bukkit.getPlayer(invConfig.getString("Holder"));
		}
		inventory = Bukkit.getServer().createInventory(player, invSize, ChatColor.translateAlternateColorCodes('&', invTitle));
		inventory.setMaxStackSize(invMaxStackSize);
		
		try {
			final ItemStack[] invContents = new ItemStack[invSize];
			for (int i = 0; i < invSize; i++) {
				if (invConfig.contains("Slot " + i)) {
					invContents[i] = invConfig.getItemStack("Slot " + i);
				} else {
					invContents[i] = new ItemStack(Material.AIR);
				}
			}
			inventory.setContents(invContents);
		}
		catch (Exception ex2) {return null;}
		
			 
	
		return inventory;
	} catch (Exception ex) {
		return null;
	}
}




/**
 * Writes a bank with a title, size 54, stack size and holder but no slots, which loads as 54 empty
 * slots; returns false on null input, an existing file or any exception.
 */
public boolean saveNewBankToFile(Inventory inventory, File path, String fileName, Player p) {
	if (inventory == null || path == null || fileName == null) {
		return false;
	}
	try {
		final File invFile = new File(path, fileName + ".invsave");
		if (invFile.exists()) {
			// A file that is there but failed to load is kept, not written over with an empty bank.
			return false;
		}
		// Loading a file that does not exist yet gives an empty configuration, which is then
		// filled and saved.
		final FileConfiguration invConfig = YamlConfiguration.loadConfiguration(invFile);
		invConfig.set("Title", p.getName() + "'s Safe Bank");
		invConfig.set("Size", 54);
		invConfig.set("Max stack size", inventory.getMaxStackSize());
		if (inventory.getHolder() instanceof Player) {
			invConfig.set("Holder", ((Player)inventory.getHolder()).getName());
		}
		invConfig.save(invFile);
		return true;
	} catch (Exception ex) {
		return false;
	}
}



/**
 * Writes a full snapshot of the inventory under fileName, with Size fixed at 54, and returns false
 * on null input or any exception.
 */
public boolean saveBankToFile(Inventory inventory, File path, String fileName) {
	if (inventory == null || path == null || fileName == null) {
		return false;
	}
	try {
		final File invFile = new File(path, fileName + ".invsave");
		if (invFile.exists()) {
			// The old file is deleted before loading, so slots emptied since the last save do not
			// linger from the previous contents.
			invFile.delete();
		}
		final FileConfiguration invConfig = YamlConfiguration.loadConfiguration(invFile);
		invConfig.set("Title", inventory.getTitle());
		invConfig.set("Size", 54);
		invConfig.set("Max stack size", inventory.getMaxStackSize());
		if (inventory.getHolder() instanceof Player) {
			invConfig.set("Holder", ((Player)inventory.getHolder()).getName());
		}
		final ItemStack[] invContents = inventory.getContents();
		for (int i = 0; i < invContents.length; i++) {
			final ItemStack itemInInv = invContents[i];
			// Only real items are stored, so getBankFile refills skipped slots with AIR. For
			// example, a bank holding only a sword in slot 3 saves just "Slot 3".
			if (itemInInv != null && itemInInv.getType() != Material.AIR) {
				invConfig.set("Slot " + i, itemInInv);
			}
		}
		invConfig.save(invFile);
		return true;
	} catch (Exception ex) {
		return false;
	}
}

}
