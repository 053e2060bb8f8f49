package me.midelix.shopx.managers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.midelix.shopx.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Fetches a remote notice list and shows it on join to players holding shopx.admin, at most once
 * per player per notificationInterval.
 */
public class NotificationsManager implements Listener {
    private boolean notificationAvailable;
    private volatile List<String> messages = new ArrayList<>();

    private final String pluginName = "ShopX";
    private final String permission = "shopx.admin";
    private final String url = Main.getInstance().getConfig().getString("Notifications-URL", "https://notifications.example/");
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms.
     */
    private final long fetchInterval = 6 * 60 * 60 * 1000; // Six Hours in milliseconds  
    private final long notificationInterval = 6 * 60 * 60 * 1000; // Six Hours in milliseconds

    private long lastCheck = 0;
    private ConcurrentHashMap<String, Long> notifiedPlayers = new ConcurrentHashMap<>();

    public NotificationsManager() {
        // Make sure you use this, otherwise you won't get notifications
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    public void fetch() { // Populates list with notifications
        // Set before the request, so a failed fetch still waits a full fetchInterval before the
        // next try.
        lastCheck = System.currentTimeMillis();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            // Read file and populate list

            notificationAvailable = false;
            String line = br.readLine();

            if (line == null) { // empty file, nothing to show
                return;
            }

            // The first line lists target plugins; the remaining lines are used only if it names
            // all_plugins or this plugin, ignoring case.
            String plugins = line.replace("enabled-plugins: ", "").toLowerCase();

            if (plugins.contains("all_plugins") || plugins.contains(pluginName.toLowerCase()))
                notificationAvailable = true;

            if (notificationAvailable == false) { // no need to continue reading the file
                return;
            }

            // Replaced only once the header matches; otherwise notificationAvailable stays false,
            // so older lines are not sent. The new list is filled first, so a join never reads it
            // half-filled.
            List<String> fetched = new ArrayList<>(); // replaces the old notifications

            while ((line = br.readLine()) != null) {
                fetched.add(ChatColor.translateAlternateColorCodes('&', line).replace("%permission%", permission)
                        .replace("%plugin%", pluginName));
            }
            messages = fetched;

        } catch (IOException e) {
            notificationAvailable = false;
        }
    }

    public void notifyPlayer(Player p) { // Send notifications to client if available
        if (notificationAvailable == false) // no notifications
            return;

        // Players not yet in the map default to 0, so their first check passes. Entries are keyed
        // by name.
        if (System.currentTimeMillis() - notifiedPlayers.getOrDefault(p.getName(), 0L) < notificationInterval) // time has not passed
            return;

        notifiedPlayers.put(p.getName(), System.currentTimeMillis()); // update time
        for (String desc : messages)
            p.sendMessage(desc);

    }

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        final Player p = e.getPlayer();

        if (p.hasPermission(permission) == false) // player doesn't have permission to receive notifications
            return;

        // lastCheck of 0 means nothing has been fetched yet. The fetch runs off the main thread,
        // and the player is notified from that same task after it finishes.
        if (lastCheck == 0 || System.currentTimeMillis() - lastCheck >= fetchInterval) { // check if we need to refresh notifications
            new BukkitRunnable() { // async thread
                public void run() {
                    fetch();
                    notifyPlayer(p);
                }
            }.runTaskAsynchronously(Main.getInstance());
        } else { // no need to fetch
            notifyPlayer(p); // just notify player
        }
    }

}
