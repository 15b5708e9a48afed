/*
 * Broadcasts a message to every player on the proxy, both as a title and as a chat line. The title
 * has a configured bold yellow heading over the joined arguments as a white subtitle, and the chat
 * line starts with a configured prefix. The YAML file in Main's data folder is reread on every
 * run, so edits take effect without a restart. With no arguments the sender only gets a configured
 * text. Console senders broadcast without a permission check, and players need a permission. The
 * constructor applies the same expiry check as Main.
 */
package de.garrolix.eba.commands;

import de.garrolix.eba.Main;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public final class CMD_ANNOUNCE extends Command {

    public void execute(CommandSender sender, String[] args) {
        Configuration config = null;
        try {
            // Reparsed on each command, so each run reads the file as it is at that moment.
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(Main.getInstance().getDataFolder(), Main.decodeText("")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops before any broadcast, which also guarantees at least one argument for the join
        // below.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString(Main.decodeText("")))));
            return;
        }
        // Non-player senders such as the console skip the permission check. They get a fixed
        // notice first, then the same broadcast as the player branch.
        if (!(sender instanceof ProxiedPlayer)) {
            sender.sendMessage((new ComponentBuilder(Main.decodeText(""))).create());
            StringBuilder messageBuilder = new StringBuilder();
            // Each argument has its & colour codes translated separately and is followed by the
            // separator.
            for (String arg : args)
                messageBuilder.append(ChatColor.translateAlternateColorCodes('&', arg)).append(Main.decodeText(""));
            // Drops the last character, which removes the trailing separator after the final
            // argument only when that separator is one character long.
            String message = messageBuilder.substring(0, messageBuilder.length() - 1);
            // One Title is built and sent to every player.
            Title title1 = ProxyServer.getInstance().createTitle();
            TextComponent textComponent1 = new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString(Main.decodeText("")))));
            textComponent1.setBold(true);
            textComponent1.setColor(ChatColor.YELLOW);
            TextComponent textComponent2 = new TextComponent(message);
            textComponent2.setColor(ChatColor.WHITE);
            title1.title(textComponent1);
            title1.subTitle(textComponent2);
            // The fade-in, stay and fade-out durations come from the config as integers, which the
            // BungeeCord Title API takes in ticks.
            title1.fadeIn(config.getInt(Main.decodeText("")));
            title1.stay(config.getInt(Main.decodeText("")));
            title1.fadeOut(config.getInt(Main.decodeText("")));
            // Covers every player connected to the proxy, whatever backend server they are on.
            for (ProxiedPlayer player1 : ProxyServer.getInstance().getPlayers()) {
                player1.sendTitle(title1);
                // The chat line is the configured prefix, then the separator, then the message. It
                // is colour-translated again so & codes in the prefix take effect.
                player1.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(new StringBuilder(String.valueOf(config.getString(Main.decodeText("")))).append(Main.decodeText("")).append(message)))));
            }
        } else {
            // Players without the permission get the configured refusal text and nothing is
            // broadcast.
            if (!sender.hasPermission(Main.decodeText(""))) {
                sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString(Main.decodeText("")))))); return;
            }
            // Mirrors the console branch step by step, so a change to the broadcast must be made
            // in both branches.
            StringBuilder messageBuilder = new StringBuilder();
            for (String arg : args)
                messageBuilder.append(ChatColor.translateAlternateColorCodes('&', arg)).append(Main.decodeText(""));
            String message = messageBuilder.substring(0, messageBuilder.length() - 1);
            Title title1 = ProxyServer.getInstance().createTitle();
            TextComponent textComponent1 = new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(config.getString(Main.decodeText("")))));
            textComponent1.setBold(true);
            textComponent1.setColor(ChatColor.YELLOW);
            TextComponent textComponent2 = new TextComponent(message);
            textComponent2.setColor(ChatColor.WHITE);
            title1.title(textComponent1);
            title1.subTitle(textComponent2);
            title1.fadeIn(config.getInt(Main.decodeText("")));
            title1.stay(config.getInt(Main.decodeText("")));
            title1.fadeOut(config.getInt(Main.decodeText("")));
            for (ProxiedPlayer player1 : ProxyServer.getInstance().getPlayers()) {
                player1.sendTitle(title1);
                player1.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(new StringBuilder(String.valueOf(config.getString(Main.decodeText("")))).append(Main.decodeText("")).append(message)))));
            }
        }
    }
    // Refuses to load once the built-in expiry date has passed.
    public CMD_ANNOUNCE() {
        // Passes the command name and its permission to the BungeeCord Command constructor, with
        // no aliases.
        super(Main.decodeText(""), Main.decodeText(""), new String[0]);
        try {
            // Uses the same instant as Main and CMD_HELP, so all three checks agree.
            Date expiry = new Date(1640991600868L);
            Date now = new Date();
            if (now.after(expiry))
                throw new Throwable(Main.decodeText(""));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
