// Stand-in for the Minecraft server, written for this project: it loads the plug-ins found on the class
// path, runs their commands, events and tasks, and keeps the players. It is not the game.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    public static final String UNKNOWN_COMMAND = "Unknown command. Type \"/help\" for help.";

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    /** Every task runs at once on the calling thread, so an action's effects are all done when it returns. */
    private final BukkitScheduler scheduler = new BukkitScheduler() {
        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            task.run();
            // Bukkit returns the scheduled BukkitTask; this returns null, so callers cannot keep
            // or cancel it.
            return null;
        }

        @Override
        public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
            return runTask(plugin, task);
        }
    };

    /** A server whose plug-ins keep their files in folder/plugins; it becomes the one Bukkit answers for. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Turns bStats off (its own opt-out file, so nothing leaves this machine), enables the stand-in Vault
     * (with its economy if asked), then loads and enables every plug-in whose plugin.yml is on the class path.
     */
    public void start(boolean vault, boolean economy) throws Exception {
        File plugins = new File(folder, "plugins");
        File bStats = new File(plugins, "bStats/config.yml");
        YamlConfiguration bStatsConfig = YamlConfiguration.loadConfiguration(bStats);
        bStatsConfig.set("enabled", false);
        bStatsConfig.save(bStats);
        if (vault) {
            JavaPlugin plugin = new JavaPlugin();
            plugin.init(this, new PluginDescriptionFile("Vault", "stand-in"), new File(plugins, "Vault"), null);
            pluginManager.addPlugin(plugin);
            if (economy)
                servicesManager.register(Economy.class, new Economy());
        }
        for (URL url : Collections.list(Server.class.getClassLoader().getResources("plugin.yml"))) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
            JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
            String name = yml.getString("name");
            plugin.init(this, new PluginDescriptionFile(name, yml.getString("version")), new File(plugins, name), url);
            if (yml.getConfigurationSection("commands") != null) {
                for (String command : yml.getConfigurationSection("commands").getKeys(false)) {
                    Command registered = new Command(command, yml.getString("commands." + command + ".usage"), plugin);
                    // A later plug-in's command or alias replaces an earlier one here, while
                    // Bukkit keeps the first and reaches the others by a plugin:command prefix.
                    commands.put(command.toLowerCase(), registered);
                    for (String alias : yml.getStringList("commands." + command + ".aliases"))
                        commands.put(alias.toLowerCase(), registered);
                }
            }
            pluginManager.addPlugin(plugin);
        }
        // Enabled in load order only: unlike Bukkit, depend, softdepend and loadbefore in
        // plugin.yml are not read.
        for (JavaPlugin plugin : pluginManager.getPlugins())
            pluginManager.enablePlugin(plugin);
    }

    /** Disables every plug-in, the last loaded first. */
    public void stop() {
        List<JavaPlugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    /** That player joins, or the one of that name already here is returned. */
    public Player join(String name, boolean op) {
        Player player = players.get(name);
        if (player == null) {
            players.put(name, player = new Player(name, op));
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** A command line typed by a user: one that names no plug-in command is unknown. */
    public boolean performCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)))
            return true;
        sender.sendMessage(UNKNOWN_COMMAND);
        return false;
    }

    /**
     * A command line sent by a plug-in. From the console, one that names no plug-in command is one of the
     * server's own (give, ...), which the stand-in does not rebuild: it only prints it as run.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender != console || commands.containsKey(commandLine.split(" ")[0].toLowerCase()))
            return performCommand(sender, commandLine);
        console.sendMessage("Ran server command: " + commandLine);
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        List<String> completions = command == null ? null
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return completions == null ? List.of() : completions;
    }

    /** Chat, shown to every player and the console. */
    public void broadcast(String message) {
        for (Player player : getOnlinePlayers())
            player.sendMessage(message);
        console.sendMessage(message);
    }

    /** The server's log: each line goes out without colour codes. */
    public void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }
}
