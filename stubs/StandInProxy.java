// A plain stand-in for the BungeeCord proxy, which no registry serves. It does the host's part of
// loading plug-ins and no more: the API's own PluginManager detects, loads and enables the plug-ins
// in the folder given as the first argument, each from its jar through the API's PluginClassloader.
// Every member the plug-in's start does not call throws UnsupportedOperationException.

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Runs as its own entry point: main turns the first argument into the plug-ins folder, hands the
 * plug-ins to the API's PluginManager and prints the names of those that ended up enabled.
 */
@SuppressWarnings("deprecation")
public final class StandInProxy extends ProxyServer {
    private final Logger logger = Logger.getLogger("StandInProxy");
    private final File pluginsFolder;
    private final PluginManager pluginManager;

    private StandInProxy(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Records go only to this console handler, not to the parent handlers.
        logger.setUseParentHandlers(false);
        ConsoleHandler console = new ConsoleHandler();
        console.setFormatter(new SimpleFormatter());
        logger.addHandler(console);
        pluginManager = new PluginManager(this);
    }

    public static void main(String[] args) {
        StandInProxy proxy = new StandInProxy(new File(args[0]));
        // Done before any plug-in is detected, so plug-in code that calls ProxyServer.getInstance
        // gets this proxy.
        ProxyServer.setInstance(proxy);
        proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        System.out.println("Enabled plug-ins: " + proxy.pluginManager.getPlugins().stream().map(plugin -> plugin.getDescription().getName()).toList());
    }

    @Override public Logger getLogger() { return logger; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public File getPluginsFolder() { return pluginsFolder; }

    private static UnsupportedOperationException unsupported() { return new UnsupportedOperationException("not part of the stand-in proxy"); }

    @Override public String getName() { throw unsupported(); }
    @Override public String getVersion() { throw unsupported(); }
    @Override public String getTranslation(String name, Object... args) { throw unsupported(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw unsupported(); }
    @Override public ProxiedPlayer getPlayer(String name) { throw unsupported(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw unsupported(); }
    @Override public Map<String, ServerInfo> getServers() { throw unsupported(); }
    @Override public ServerInfo getServerInfo(String name) { throw unsupported(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw unsupported(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw unsupported(); }
    @Override public ReconnectHandler getReconnectHandler() { throw unsupported(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw unsupported(); }
    @Override public void stop() { throw unsupported(); }
    @Override public void stop(String reason) { throw unsupported(); }
    @Override public void registerChannel(String channel) { throw unsupported(); }
    @Override public void unregisterChannel(String channel) { throw unsupported(); }
    @Override public Collection<String> getChannels() { throw unsupported(); }
    @Override public String getGameVersion() { throw unsupported(); }
    @Override public int getProtocolVersion() { throw unsupported(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw unsupported(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw unsupported(); }
    @Override public CommandSender getConsole() { throw unsupported(); }
    @Override public TaskScheduler getScheduler() { throw unsupported(); }
    @Override public int getOnlineCount() { throw unsupported(); }
    @Override public void broadcast(String message) { throw unsupported(); }
    @Override public void broadcast(BaseComponent... message) { throw unsupported(); }
    @Override public void broadcast(BaseComponent message) { throw unsupported(); }
    @Override public Collection<String> getDisabledCommands() { throw unsupported(); }
    @Override public ProxyConfig getConfig() { throw unsupported(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw unsupported(); }
    @Override public Title createTitle() { throw unsupported(); }
    @Override public Unsafe unsafe() { throw unsupported(); }
}
