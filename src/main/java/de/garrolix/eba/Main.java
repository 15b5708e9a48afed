/*
 * Runs a BungeeCord proxy plugin. The constructor refuses to build the plugin once a fixed instant
 * has passed. onEnable stores the singleton, registers the announce and help commands, makes sure
 * the YAML data file exists and then loads it. decodeText turns every literal into its text at run
 * time, and both command classes call it together with getInstance from their execute methods,
 * which the proxy can only reach after onEnable has set the instance.
 */
package de.garrolix.eba;

import de.garrolix.eba.commands.CMD_ANNOUNCE;
import de.garrolix.eba.commands.CMD_HELP;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Date;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public final class Main extends Plugin {
    private Configuration config = null;
    private static Main instance;

    /**
     * Returns null until onEnable has run, because onEnable is the only place that assigns
     * instance.
     */
    public static Main getInstance() { return instance; }

    /**
     * Creates the data folder if needed, with mkdir, which makes only one level. If the data file
     * is missing it copies the bundled resource of the same name into the folder, then parses the
     * file. An IOException from the copy or the parse is printed and the method carries on.
     */
    private void ensureConfigFile() {
        try {
            if (!getDataFolder().exists()) {
                getDataFolder().mkdir();
            }
            File file = new File(getDataFolder(), decodeText(""));
            // Files.copy without options fails when the target already exists, so this check both
            // keeps user edits and avoids that failure.
            if (!file.exists()) {
                try (InputStream in = this.getResourceAsStream(decodeText(""))) {
                    Files.copy(in, file.toPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file.exists()) {
                try {
                    ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), decodeText("")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    @Override
    public void onEnable() {
        System.err.println(decodeText(""));
        // Set before the commands are registered, since their execute methods reach the plugin
        // through getInstance.
        instance = this;
        getProxy().getPluginManager().registerCommand(this, new CMD_ANNOUNCE());
        getProxy().getPluginManager().registerCommand(this, new CMD_HELP());
        // Must run before the load below, so that a first start parses the copied default instead
        // of failing on a missing file.
        ensureConfigFile();
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), decodeText("")));
            config.getString(decodeText(""));
            config.getString(decodeText(""));
            config.getString(decodeText(""));
            config.getInt(decodeText(""));
            config.getInt(decodeText(""));
            config.getInt(decodeText(""));
            config.getString(decodeText(""));
            config.getString(decodeText(""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // Refuses to load once the built-in expiry date has passed.
    public Main() {
        try {
            // Compared against the system clock. after is strict, so a clock reading exactly equal
            // to the expiry still lets the plugin load.
            Date expiry = new Date(1640991600868L);
            Date now = new Date();
            if (now.after(expiry))
                throw new Throwable(decodeText(""));
        } catch (Throwable thrown) {
            // Rethrows the checked Throwable without a throws clause, so construction fails with
            // the original exception.
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public void onDisable() {
        System.out.println(decodeText(""));
    }
    // Decodes a string XOR-ed with the calling class and method name.
    public static String decodeText(String encodedText) {
        // Element 0 is decodeText itself and element 1 is its caller. The key therefore depends on
        // which class and method contains the call, and moving a literal into another method
        // changes what it decodes to.
        StackTraceElement[] stackTrace = new RuntimeException().getStackTrace();
        // The key is the caller's class name followed by its method name, for example "a.B" and
        // "run" give "a.Brun".
        String key = new StringBuffer(stackTrace[1].getMethodName()).insert(0, stackTrace[1].getClassName()).toString();
        int keyIndex = key.length() - 1;
        String decodedText;
        int pos = keyIndex,
                length = encodedText.length(),
                i = length - 1;
        char[] decodedChars = new char[length];
        int evenKeyShift = 3;
        int removeKeyShift = 2;
        // Worked values: removeKey = (2<<3)^(3^5) = 16^6 = 22, and evenKey = (6<<4)^(3<<1) = 96^6
        // = 102.
        int removeKey = (removeKeyShift << 3) ^ (3 ^ 5);
        int shiftStuff = 3 ^ 5;
        int evenKey = (shiftStuff << 4) ^ (evenKeyShift << 1);
        // Works from the last character backwards in pairs, and both characters of a pair share
        // one key character. The later one is XOR-ed with that key character and 102, the earlier
        // one with it and 22, and then the key index steps back, wrapping to the key's end. For
        // length 3: index 2 uses key[k]^102, index 1 uses key[k]^22, and index 0 uses key[k-1]^102
        // before the loop breaks.
        while (i >= 0) {
            int character1 = encodedText.charAt(i);
            int character2 = key.charAt(pos);
            char decodedChar1 = (char)((character1 ^ character2) ^ evenKey);
            decodedChars[i--] = decodedChar1;
            if (i < 0)
                break;
            character1 = encodedText.charAt(i);
            character2 = key.charAt(pos);
            pos--;
            char decodedChar2 = (char)((character1 ^ character2) ^ removeKey);
            decodedChars[i--] = decodedChar2;
            if (pos < 0)
                pos = keyIndex;
        }
        decodedText = new String(decodedChars);
        return decodedText;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
