/*
 * Runs a per-player item bank kept as one YAML ".invsave" file per player name in the plugin's
 * data folder. On enable it registers PlayerListener and copies config defaults. It also records
 * in the economy and citizens flags whether a Vault Economy provider and an enabled Citizens
 * plugin, with use_citizens set, are present; the listener reads those flags and the static econ.
 * The /bank command opens the sender's own bank or an online player's bank. Access needs the
 * safebank.commands permission or op status, depending on use_permissons. getBankFile rebuilds an
 * Inventory from a bank file and yields null on any problem.
 */
package me.talroren.bank;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	/**
	 * Created during field initialisation with this plugin instance; the listener keeps that
	 * instance in its static plugin field.
	 */
	public final PlayerListener pl = new PlayerListener(this);
	

	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Static so PlayerListener can reach it as Main.econ; it stays null when setupEconomy finds no
	 * provider, which is why callers test the economy flag before using it.
	 */
	public static Economy econ = null;
	/**
	 * Both flags start true and are only ever cleared in onEnable.
	 */
	public boolean citizens = true;
	public boolean economy = true;

	
	public void onEnable(){
		logger.info("SafeBank By Dovrel Has Been Enable!");
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this.pl, this);
		// Copying defaults before saveDefaultConfig means keys such as use_permissons, bank_cost
		// and banker_name fall back to the bundled values when the saved config lacks them.
		this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		if (!setupEconomy() ) {
            getLogger().severe(String.format("[%s] - No Vault dependency found!", getDescription().getName()));
            this.economy = false;
        }
		if (getServer().getPluginManager().getPlugin("Citizens") != null
				&& getServer().getPluginManager().getPlugin("Citizens").isEnabled()) {
			// Citizens being present is not enough: use_citizens false also turns NPC bankers off.
			if (!getConfig().getBoolean("use_citizens")) {
				this.citizens = false;
			}
		} else {
			this.citizens = false;
			this.getLogger().log(Level.SEVERE, "Citizens 2.0 not found or not enabled");
		}
	}


	public void onDisable(){
		logger.info("SafeBank By Dovrel Has Been Disable!");
	}
	


	

	/**
	 * Non-player senders get false at once. When use_permissons is true, safebank.commands is
	 * required; otherwise only ops pass. No argument opens the sender's bank, one argument opens a
	 * named online player's bank, and more arguments print usage.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    if (!(sender instanceof Player)) {
	        return false;
	    }
	    final Player p = (Player) sender;
	    if (label.equalsIgnoreCase("bank")) {
	    if (getConfig().getBoolean("use_permissons")){
	 
	    	if (!p.hasPermission("safebank.commands")){
	      	   p.sendMessage(ChatColor.RED + "You dont have the permisson to use that command!");
	      	   return false;
	         }
	    if (args.length == 0)
	    {
	    	showSelfBank(p);
	    
	
	  }else{
	    if (args.length == 1)
	    {
	    	final String name = args[0];
	    	for (Player target : Bukkit.getOnlinePlayers()) {
	    	    
	    	    if (target.getName().equalsIgnoreCase(name))        
	    	    {
	    	    	// If the target is looking at their bank right now (title "<name>'s Safe
	    	    	// Bank"), the viewer gets that same live Inventory, so both see one set of
	    	    	// edits. Otherwise a copy is loaded from the target's file, which may be null.
	    	    	final Inventory playerInventory = target.getOpenInventory().getTitle().equalsIgnoreCase(target.getName() + "'s Safe Bank") ? target.getOpenInventory().getTopInventory() : getBankFile(new File(getDataFolder(),target.getName() + ".invsave"));
	    				
    				if (playerInventory != null) {
    					p.openInventory(playerInventory);
    					return true;
    				} 
    					
	    	    }
	    	    
	    }
	    	// Reached when no online name matches, or the matching player's bank could not be
	    	// loaded.
	    	p.sendMessage(ChatColor.RED + "The player dont have a safe bank or is'nt online");
	    	return false;
	  
	}else{
		p.sendMessage(ChatColor.RED + "Usage: /bank <PlayerName>");
		}
	  
	    
	  
}
}else if(!getConfig().getBoolean("use_permissons")){
 
        // Op-only branch used when use_permissons is false; it mirrors the permission branch
        // above.
        if (!p.isOp()){
      	   p.sendMessage(ChatColor.RED + "Only for Op's!");
      	   return false;
         }
    if (args.length == 0)
    {
    	showSelfBank(p);
    
   
  }else{
    if (args.length == 1)
    {
    	final String name = args[0];
    	for (Player target : Bukkit.getOnlinePlayers()) {    
    	    if (target.getName().equalsIgnoreCase(name))        
    	    {
    	    	final Inventory playerInventory = target.getOpenInventory().getTitle().equalsIgnoreCase(target.getName() + "'s Safe Bank") ? target.getOpenInventory().getTopInventory() : getBankFile(new File(getDataFolder(),target.getName() + ".invsave"));
    				if (playerInventory != null) {
    					
    					p.openInventory(playerInventory);
    					return true;
    				} 
    				
	    	    }
    	    
    	}
    	p.sendMessage(ChatColor.RED + "The player dont have a safe bank or is'nt online");
    	return false;
  
}
    
    else
    
    
	{
		p.sendMessage(ChatColor.RED + "Usage: /bank <PlayerName>");
		}
	  
	    
  
}
}
	    }
	    // Covers labels other than bank and the usage-message paths.
	    return false;
	 
	

}
	/**
	 * Only checks for a registered Vault Economy service; it does not test whether the provider is
	 * enabled.
	 */
	private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
            return true;
        }
        return false;
    }



	/**
	 * Unlike PlayerListener.openBank, this never creates a missing bank and only reports the
	 * failure.
	 */
	public void showSelfBank(Player p){
		final Inventory playerInventory = getBankFile(new File(getDataFolder(),p.getName() + ".invsave"));
		if (playerInventory != null) {
			p.openInventory(playerInventory);
		} else
		{
			p.sendMessage(ChatColor.RED + "Could not open your bank");
		}

		
	}
	
	/**
	 * Returns null when the file is missing, is a directory, lacks the ".invsave" suffix or fails
	 * to parse or load a slot, so callers treat null as "no bank".
	 */
	public Inventory getBankFile(File file) {
		if (file == null) {
			return null;
		} 
		// The suffix check runs on the absolute path, so only files named "*.invsave" load. For
		// example, "Steve.invsave" in the data folder passes, while a directory with that name is
		// refused.
		if (!file.exists() || file.isDirectory() || !(file.getAbsolutePath().endsWith(".invsave"))) {
			return null;
		}
		try {
			final FileConfiguration invConfig = YamlConfiguration.loadConfiguration(file);
			Inventory inventory = null;
			final String invTitle = invConfig.getString("Title", "Bank");
			// Defaults apply to missing keys: a file without Size gives a 54-slot inventory titled
			// "Bank" with stack size 64.
			final int invSize = invConfig.getInt("Size", 54);
			final int invMaxStackSize = invConfig.getInt("Max stack size", 64);
			Player player = null;
			
			
			if (invConfig.contains("Holder")) {
				// Bukkit.getPlayer looks up an online player, so the holder is null when the owner
				// is offline.
				player = Bukkit.getPlayer(invConfig.getString("Holder"));
			}
			// Title colour codes written with '&' are turned into real colour codes here.
			inventory = Bukkit.getServer().createInventory(player, invSize, ChatColor.translateAlternateColorCodes('&', invTitle));
			inventory.setMaxStackSize(invMaxStackSize);
			
			// A slot that fails to load gives null, so no empty copy is opened and saved over the file.
			try {
				final ItemStack[] invContents = new ItemStack[invSize];
				for (int i = 0; i < invSize; i++) {
					// Slots absent from the file become AIR. For example, with Size 54 and only
					// "Slot 3" stored, slots 0 to 2 and 4 to 53 come back empty.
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
	}
