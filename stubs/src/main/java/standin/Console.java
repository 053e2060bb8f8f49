// Stand-in for the server's console, written for this project: it starts the stand-in server with the
// plug-ins on the class path and lets a user act as players, line by line, until "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Console {
    private static final String LINES = "Lines: join <name> [op] | /<command line> | console <command line> | "
            + "tab <command line> | chat <text> | give <MATERIAL> [amount] | "
            + "click <raw slot> [left|right|shift-left|shift-right] | close | look | money <amount> | stop";

    private final Server server;
    private Player player;

    private Console(Server server) {
        this.server = server;
    }

    /** Arguments: [run folder, "run" if not given] [--no-vault] [--no-economy]. */
    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        String folder = options.stream().filter(arg -> !arg.startsWith("--")).findFirst().orElse("run");
        Server server = new Server(new File(folder));
        server.start(!options.contains("--no-vault"), !options.contains("--no-economy"));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                console.read(line);
            } catch (IllegalArgumentException e) {
                server.print("Can't read \"" + line + "\": " + e.getMessage() + ". " + LINES);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    private void read(String line) {
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).replaceFirst("^ ", "");
        if (words[0].equals("join") && words.length > 1)
            player = server.join(words[1], words.length > 2 && words[2].equals("op"));
        else if (words[0].equals("console") && !rest.isEmpty())
            server.performCommand(server.getConsoleSender(), rest);
        else if (player == null)
            server.print("Join first: join <name> [op]. " + LINES);
        else if (line.startsWith("/") && line.length() > 1)
            player.performCommand(line.substring(1));
        else if (words[0].equals("tab") && !rest.isEmpty())
            server.print("Completions: " + server.tabComplete(player, rest));
        else if (words[0].equals("chat") && !rest.isEmpty())
            player.chat(rest);
        else if (words[0].equals("give") && words.length > 1)
            give(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1);
        else if (words[0].equals("click") && words.length > 1 && player.getOpenInventory() != null)
            player.click(Integer.parseInt(words[1]),
                    ClickType.valueOf((words.length > 2 ? words[2] : "left").toUpperCase().replace('-', '_')));
        else if (line.equals("close"))
            player.closeInventory();
        else if (line.equals("look"))
            look();
        else if (words[0].equals("money") && words.length > 1 && economy() != null)
            economy().depositPlayer(player, Double.parseDouble(words[1]));
        else
            server.print("Can't read \"" + line + "\" (an argument missing, no open inventory or no economy). " + LINES);
    }

    /** Into the first free slot (slot 0 is the hand). */
    private void give(Material material, int amount) {
        Inventory inventory = player.getInventory();
        if (inventory.firstEmpty() < 0)
            server.print("The inventory is full");
        else
            inventory.setItem(inventory.firstEmpty(), new ItemStack(material, amount));
    }

    private void look() {
        if (player.getOpenInventory() != null) {
            server.print("Open: " + player.getOpenInventory().getTitle());
            print(player.getOpenInventory().getTopInventory());
        }
        server.print(player.getName() + "'s inventory:");
        print(player.getInventory());
        server.print("Cursor: " + player.getItemOnCursor());
        server.print("Balance: " + (economy() == null ? "no economy" : economy().getBalance(player)));
    }

    private void print(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++)
            if (inventory.getItem(slot) != null)
                server.print("  " + slot + ": " + inventory.getItem(slot));
    }

    private Economy economy() {
        RegisteredServiceProvider<Economy> economy = server.getServicesManager().getRegistration(Economy.class);
        return economy == null ? null : economy.getProvider();
    }
}
