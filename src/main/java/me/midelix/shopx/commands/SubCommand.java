package me.midelix.shopx.commands;

import org.bukkit.command.CommandSender;

/**
 * A sub command's permission, console rule and usage text, fixed when it is built and read by the
 * command dispatcher and the help page.
 */
public abstract class SubCommand {

    public String description;
    // Null when no permission is needed
    public String permission;
    public boolean allowConsole;
    // Shown after the sub command name in usage lines and in the help page
    public String arguments;
    public String[] argumentsExplaination;

    /**
     * Pass null as arguments when the sub command takes none, as AdminCommand does; the help page
     * then prints only its name.
     */
    public SubCommand(String description, String permission, boolean allowConsole, String arguments,
                      String... argumentsExplaination) {
        this.description = description;
        this.permission = permission;
        this.allowConsole = allowConsole;
        this.arguments = arguments;
        // Never null: with no explanations given, the varargs arrive as an empty array.
        this.argumentsExplaination = argumentsExplaination;
    }

    /**
     * Returns false when the arguments are wrong, so MainCommand prints the usage lines.
     */
    public abstract boolean execute(CommandSender sender, String[] args);
}
