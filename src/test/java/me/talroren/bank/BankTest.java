/*
 * Runs the SafeBank plug-in on the stub server and checks what players are told, which inventory
 * each has open and what is saved in the plug-in's data folder. Every test first calls start,
 * which enables the plug-in over a fresh temporary folder, with Vault, Citizens and config.yml
 * lines as asked. The helpers then raise sign, click, NPC and command events. Players' messages
 * reach standard output, which captureOutput redirects to a buffer that told reads and empties.
 */
package me.talroren.bank;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BankTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	/**
	 * Kept so restoreOutput can hand System.out back after each test; otherwise later tests would
	 * print into this buffer.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Receives all the stub players print, both their messages and each inventory they open; the
	 * PrintStream flushes on every println, so told sees the text at once.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JUnit makes a new test instance for each test, so every test starts with empty balances;
	 * start registers this economy only when asked for Vault.
	 */
	private final Economy economy = new Economy();
	/**
	 * Laid out as a placed bank sign ends up, with the green title on its second line; the
	 * first-use test shows the same word without the colour makes no bank.
	 */
	private final Block bankSign = new Block(Material.WALL_SIGN, new Sign(new String[] {"", GREEN + "|  SafeBank |", "", ""}));
	/**
	 * Both are set by start: data is the plug-in's SafeBank folder that read and the file checks
	 * resolve against, so these need start to run first.
	 */
	private Server server;
	private File data;

	@Before
	public void captureOutput() { System.setOut(new PrintStream(out, true)); }

	@After
	public void restoreOutput() { System.setOut(stdout); }

	/** Enables the plug-in in a fresh plugins folder, over a config.yml of these lines if any are given. */
	private Main start(boolean vault, boolean citizens, String... config) throws Exception {
		// A new folder on each call, so a second start in one test gets an empty data folder as
		// well as a new server.
		final File folder = plugins.newFolder();
		data = new File(folder, "SafeBank");
		// The lines are written before load so the plug-in enables over them; with none, the
		// folder is left for the plug-in to create.
		if (config.length > 0) {
			data.mkdirs();
			Files.write(new File(data, "config.yml").toPath(), Arrays.asList(config));
		}
		// The constructor points Bukkit's static server at this one, which Player.closeInventory
		// uses to raise its close event.
		server = new Server(folder);
		if (vault) {
			server.getServicesManager().register(Economy.class, economy);
		}
		if (citizens) {
			// Citizens needs no real plug-in here: the lambda is its isEnabled and always answers
			// true.
			server.getPluginManager().addPlugin("Citizens", () -> true);
		}
		server.load();
		return (Main) server.getPluginManager().getPlugin("SafeBank");
	}

	/** What the players were told since the last call. */
	private String told() {
		// Reading then resetting means each assertion sees only the lines printed since the
		// previous call, each ending in a newline.
		final String text = out.toString();
		out.reset();
		return text;
	}

	private void click(Player player, Block block) {
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
	}

	private void npc(Player player, String name) {
		server.getPluginManager().callEvent(new NPCRightClickEvent(new NPC(name), player));
	}

	/** The lines of a sign that the player places, as the plug-in leaves them. */
	private String[] sign(Player player, String... lines) {
		// The event's setLine writes into this same array, so returning it gives the lines after
		// the plug-in's edits.
		server.getPluginManager().callEvent(new SignChangeEvent(player, lines));
		return lines;
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(data, file).toPath()), "UTF-8");
	}

	@Test
	public void enablingWritesConfigAndTurnsOffWhatIsMissing() throws Exception {
		final Main main = start(false, false);
		assertTrue(read("config.yml").contains("use_permissons: false"));
		assertFalse(main.economy);
		assertFalse(main.citizens);
		final Player alice = server.join("Alice", true);
		npc(alice, "Banker");
		assertEquals("", told());
		// Changed in memory after enabling; Alice is an op, so with a cost of 5 and no Vault the
		// sign fails on the economy, not on permission.
		main.getConfig().set("use_permissons", true);
		main.getConfig().set("bank_cost", 5);
		click(alice, bankSign);
		assertEquals("[Alice] " + RED + "Cannot open the safebank, Error with vault.\n", told());
	}

	@Test
	public void bankSignIsFormattedOnlyForWhoMayPutIt() throws Exception {
		final Main main = start(false, false);
		assertArrayEquals(new String[] {"Top", GREEN + "|  SafeBank |", GREEN + "|__________|", ""},
				sign(server.join("Alice", true), "Top", "safebank", "", ""));
		final Player bob = server.join("Bob", false);
		final String[] blank = {"", "", "", ""};
		assertArrayEquals(blank, sign(bob, "", "SafeBank", "Mine", "x"));
		assertTrue(told().contains("[Bob] " + RED + "Only op's can put this sign"));

		main.getConfig().set("use_permissons", true);
		assertArrayEquals(blank, sign(bob, "", "SafeBank", "", ""));
		assertTrue(told().contains("You dont have permission to put this sign"));
		bob.addPermission("safebank.put");
		assertArrayEquals(new String[] {GREEN + " ---------- ", GREEN + "|  SafeBank |", "Mine", ""}, sign(bob, "", "SafeBank", "Mine", ""));
	}

	@Test
	public void firstUseOfTheSignCreatesTheBankAndTheNextOpensIt() throws Exception {
		start(false, false);
		final Player alice = server.join("Alice", false);
		// The first click only introduces the bank and writes an Alice.invsave with no slots; her
		// own inventory stays open until the second click.
		click(alice, bankSign);
		assertTrue(told().contains("This is the safe bank, right click me to open the bank."));
		assertEquals("Inventory", alice.getOpenInventory().getTitle());
		assertFalse(read("Alice.invsave").contains("Slot"));
		click(alice, bankSign);
		assertEquals("Alice's Safe Bank", alice.getOpenInventory().getTitle());

		final Player bob = server.join("Bob", false);
		click(bob, new Block(Material.WALL_SIGN, new Sign(new String[] {"", "SafeBank", "", ""})));
		assertFalse(new File(data, "Bob.invsave").exists());
	}

	@Test
	public void signWithACostOpensOnlyForWhoMayUseItAndPays() throws Exception {
		start(true, false, "use_permissons: true", "bank_cost: 5");
		final Player alice = server.join("Alice", false);
		click(alice, bankSign);
		assertTrue(told().contains("Sorry, you dont have permission to use the bank."));
		alice.addPermission("safebank.use");
		click(alice, bankSign);
		assertTrue(told().contains("You dont have enough money to open the safebank."));
		assertFalse(new File(data, "Alice.invsave").exists());

		// Both clicks are charged: the creating one costs 5 as well as the opening one, so 12 − 5
		// − 5 leaves the 2.0 checked below.
		economy.depositPlayer("Alice", 12);
		click(alice, bankSign);
		assertTrue(told().contains("Each time you open the safebank it will cost you in 5.0 cash."));
		click(alice, bankSign);
		assertTrue(told().contains("Your current balance is: " + GREEN + "2.0"));
		assertEquals("Alice's Safe Bank", alice.getOpenInventory().getTitle());
	}

	@Test
	public void closedBankIsSavedAndOpensAgainWithItsItems() throws Exception {
		final Main main = start(false, false);
		final Player alice = server.join("Alice", true);
		main.pl.openBank(alice);
		main.pl.openBank(alice);
		alice.getOpenInventory().getTopInventory().setItem(3, new ItemStack(Material.DIAMOND, 5));
		alice.closeInventory();
		assertTrue(read("Alice.invsave").contains("Slot 3:\n  type: DIAMOND\n  amount: 5"));

		server.dispatch(alice, "bank");
		final ItemStack[] contents = alice.getOpenInventory().getTopInventory().getContents();
		assertEquals(Material.DIAMOND, contents[3].getType());
		assertEquals(5, contents[3].getAmount());
		// An empty slot must come back as an AIR stack, not null, or getType would throw here.
		assertEquals(Material.AIR, contents[4].getType());
	}

	@Test
	public void bankWithASlotThatCannotLoadStaysShutAndKept() throws Exception {
		start(false, false);
		final Player alice = server.join("Alice", true);
		// NOPE is no Material, so this slot cannot be read back; both the click and the command
		// must leave the bank shut and this text untouched.
		final String bank = "Slot 3: {type: NOPE, amount: 5}\n";
		Files.write(new File(data, "Alice.invsave").toPath(), bank.getBytes());
		click(alice, bankSign);
		server.dispatch(alice, "bank");
		assertTrue(told().contains("Could not open your bank"));
		assertEquals("Inventory", alice.getOpenInventory().getTitle());
		assertEquals(bank, read("Alice.invsave"));
	}

	@Test
	public void bankCommandOpensAnOnlinePlayersBankAndSavesItToTheirFile() throws Exception {
		final Main main = start(false, false);
		final Player alice = server.join("Alice", true);
		final Player bob = server.join("Bob", false);
		main.pl.openBank(bob);
		main.pl.openBank(bob);
		server.dispatch(alice, "bank bob");
		assertEquals("Bob's Safe Bank", alice.getOpenInventory().getTitle());
		alice.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.GOLD_INGOT, 2));
		alice.closeInventory();
		// Bob closes his view after Alice, and the gold must still be in his file, so his close
		// must not write over her change.
		bob.closeInventory();
		assertTrue(read("Bob.invsave").contains("GOLD_INGOT"));
		assertFalse(new File(data, "Alice.invsave").exists());
	}

	@Test
	public void bankCommandRefusals() throws Exception {
		final Main main = start(false, false);
		final Player alice = server.join("Alice", true);
		final Player bob = server.join("Bob", false);
		server.dispatch(alice, "bank Carol");
		assertTrue(told().contains("The player dont have a safe bank or is'nt online"));
		server.dispatch(alice, "bank Bob Carol");
		assertTrue(told().contains("Usage: /bank <PlayerName>"));
		server.dispatch(bob, "bank");
		assertTrue(told().contains("Only for Op's!"));

		main.getConfig().set("use_permissons", true);
		server.dispatch(bob, "bank");
		assertTrue(told().contains("You dont have the permisson to use that command!"));
		bob.addPermission("safebank.commands");
		server.dispatch(bob, "bank");
		assertTrue(told().contains("Could not open your bank"));
	}

	@Test
	public void bankerNpcOpensTheBankForItsCost() throws Exception {
		start(true, true, "bank_cost: 5");
		final Player alice = server.join("Alice", false);
		economy.depositPlayer("Alice", 10);
		npc(alice, "Guard");
		assertEquals("", told());
		// NPC names match whatever their case: banker creates the bank for 5, Banker opens it for
		// 5, and 10 − 5 − 5 = 0 is too little for the third click.
		npc(alice, "banker");
		assertTrue(told().contains("This is the safe bank"));
		npc(alice, "Banker");
		assertEquals("Alice's Safe Bank", alice.getOpenInventory().getTitle());
		npc(alice, "Banker");
		assertTrue(told().contains("You dont have enough money to open the safebank."));

		// A second start in the same test, on a new server and folder, where use_citizens false
		// leaves NPC clicks unanswered.
		start(true, true, "use_citizens: false");
		npc(server.join("Alice", false), "Banker");
		assertEquals("", told());
	}
}
