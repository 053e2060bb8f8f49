// Stand-in for Vault's economy, written for this project: a balance per player, starting at 0.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    /**
     * Vault's withdrawPlayer and depositPlayer return an EconomyResponse; these return void.
     */
    public void withdrawPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) - amount);
    }

    public void depositPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
    }
}
