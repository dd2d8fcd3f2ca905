/* Stand-in for the Bukkit API: a plugin, with its data folder and config.yml. */
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
    private File configFile;
    private ConfigurationSection config;

    // The host hands the plugin its data folder before it enables it.
    public final void init(File dataFolder)
    {
        configFile = new File(dataFolder, "config.yml");
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public Server getServer()
    {
        return Bukkit.server;
    }

    public Logger getLogger()
    {
        return Logger.getLogger(getClass().getSimpleName());
    }

    // Copies config.yml out of the plugin's jar when the data folder has none yet.
    public void saveDefaultConfig()
    {
        if (configFile.exists())
        {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml"))
        {
            Files.copy(in, configFile.toPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig()
    {
        if (config == null)
        {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig()
    {
        // A missing or unreadable file throws UncheckedIOException here, while Bukkit's
        // reloadConfig does not throw and falls back on the defaults from the jar's config.yml.
        try (Reader in = new FileReader(configFile))
        {
            config = new ConfigurationSection(new Yaml().load(in));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig()
    {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // A write failure throws here; Bukkit's saveConfig logs it instead.
        try (Writer out = new FileWriter(configFile))
        {
            new Yaml(options).dump(config.getValues(true), out);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
