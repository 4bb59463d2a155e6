// Stand-in for the Minecraft server: loads the plug-in of plugin.yml, holds its players, commands and events; main is its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File pluginsFolder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private PluginDescriptionFile description;
	private JavaPlugin plugin;

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public ServicesManager getServicesManager() { return servicesManager; }

	public Collection<Player> getOnlinePlayers() { return players.values(); }

	/** A name matches whatever its case. */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }

	public Player join(String name, boolean op) {
		final Player player = new Player(name, op);
		players.put(name.toLowerCase(), player);
		return player;
	}

	/**
	 * Any size is taken here; Bukkit's createInventory rejects a chest size that is not a multiple
	 * of 9.
	 */
	public Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(holder, size, title); }

	public void load() throws ReflectiveOperationException {
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		pluginManager.addPlugin(description.getName(), plugin);
		plugin.setEnabled(true);
	}

	public void disable() { plugin.setEnabled(false); }

	public void dispatch(Player player, String commandLine) {
		final String[] words = commandLine.trim().split(" +");
		if (description.getCommands().containsKey(words[0].toLowerCase())) {
			// Commands match only plugin.yml keys, lowercased, with no aliases, and the result of
			// onCommand is dropped, whereas Bukkit sends the command's usage text when it returns
			// false.
			plugin.onCommand(player, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			System.out.println("Unknown command");
		}
	}

	public static void main(String[] args) throws Exception {
		final Server server = new Server(new File("plugins"));
		final Economy economy = new Economy();
		server.servicesManager.register(Economy.class, economy);
		server.pluginManager.addPlugin("Citizens", () -> true);
		server.load();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		Block sign = null;
		for (String line; (line = in.readLine()) != null;) {
			final String[] words = line.trim().split(" +");
			final String rest = words.length > 2 ? line.trim().split(" +", 3)[2] : "";
			try {
				final Player player = words[0].equals("join") ? server.join(words[1], words.length > 2 && words[2].equals("op"))
						: Objects.requireNonNull(server.getPlayer(words[1]));
				switch (words[0]) {
				case "join":
					break;
				case "perm":
					player.addPermission(words[2]);
					break;
				case "money":
					economy.depositPlayer(player.getName(), Double.parseDouble(words[2]));
					break;
				case "cmd":
					server.dispatch(player, rest);
					break;
				case "sign":
					final String[] lines = rest.split("\\|", -1);
					if (lines.length != 4) {
						throw new IllegalArgumentException(line);
					}
					server.pluginManager.callEvent(new SignChangeEvent(player, lines));
					sign = new Block(Material.WALL_SIGN, new Sign(lines));
					System.out.println("Sign: " + String.join(" | ", lines));
					break;
				case "click":
					server.pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, Objects.requireNonNull(sign)));
					break;
				case "npc":
					server.pluginManager.callEvent(new NPCRightClickEvent(new NPC(words[2]), player));
					break;
				case "put":
					player.getOpenInventory().getTopInventory().setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3]), Integer.parseInt(words[4])));
					break;
				case "close":
					player.closeInventory();
					break;
				default:
					throw new IllegalArgumentException(line);
				}
			} catch (RuntimeException ex) {
				System.out.println("Lines: join NAME [op] | perm NAME PERMISSION | money NAME AMOUNT | cmd NAME bank [ARGS...]"
						+ " | sign NAME L0|L1|L2|L3 | click NAME | npc NAME NPCNAME | put NAME SLOT MATERIAL AMOUNT | close NAME");
			}
		}
		server.disable();
	}
}
