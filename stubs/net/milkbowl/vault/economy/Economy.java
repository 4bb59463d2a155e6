// Stand-in for Vault with an economy plug-in behind it: balances per player name, kept in memory.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.TreeMap;

public class Economy {

	private final Map<String, Double> balances = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public double getBalance(String playerName) { return balances.getOrDefault(playerName, 0.0); }

	/**
	 * Unlike Vault, this gives no EconomyResponse.
	 */
	public void depositPlayer(String playerName, double amount) { balances.put(playerName, getBalance(playerName) + amount); }

	/** Fails and changes nothing when the balance is short. */
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		if (getBalance(playerName) < amount) {
			return new EconomyResponse(false);
		}
		balances.put(playerName, getBalance(playerName) - amount);
		return new EconomyResponse(true);
	}
}
