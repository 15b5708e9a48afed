/*
 * Shows help text. Each run rereads the YAML file from Main's data folder. Players holding the
 * permission get a fixed sequence of help lines, players without it get a configured refusal text,
 * and console senders get only a fixed notice. The constructor applies the same expiry check as
 * Main.
 */
package de.garrolix.eba.commands;

import de.garrolix.eba.Main;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public final class CMD_HELP extends Command {

    public void execute(CommandSender sender, String[] args) {
        Configuration config = null;
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(Main.getInstance().getDataFolder(), Main.decodeText("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // There is no return here, so after the configured text is sent with no arguments,
        // execution still continues into the sender checks below.
        if (args.length == 0)
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString(Main.decodeText("")))));
        if (!(sender instanceof ProxiedPlayer)){
            sender.sendMessage((new ComponentBuilder(Main.decodeText(""))).create());
        } else {
            // Players lacking the permission get the configured refusal text and stop here.
            if (!sender.hasPermission(Main.decodeText(""))) {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString(Main.decodeText("")))))); return;
            }
            // The help lines are literals rather than config values, so editing the YAML file does
            // not change them.
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.decodeText(""))));
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.decodeText(""))));
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', "")));
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.decodeText(""))));
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.decodeText(""))));
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', "")));
            sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', Main.decodeText(""))));
        }
    }
    // Refuses to load once the built-in expiry date has passed.
    public CMD_HELP() {
        // Passes the command name and its permission to the BungeeCord Command constructor, with
        // no aliases.
        super(Main.decodeText(""), Main.decodeText(""), new String[0]);
        try {
            // Uses the same instant as Main and CMD_ANNOUNCE.
            Date expiry = new Date(1640991600868L);
            Date now = new Date();
            if (now.after(expiry))
                throw new Throwable(Main.decodeText(""));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same trick as in Main: the erased cast lets a checked Throwable leave the constructor
     * undeclared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
