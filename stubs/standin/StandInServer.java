// Stand-in of a Minecraft server (see README): loads the plug-in as a server does and plays the lines typed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * One world, players by name (offline-mode UUIDs), op players holding every permission. Lines:
 * join NAME [op] | quit NAME | NAME /command | console command | move NAME X Y Z | give NAME ITEM [AMOUNT]
 * | clear NAME | inv NAME | click NAME SLOT | hit NAME OTHER | tick N | stop. Every line but tick N takes one tick.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final World world = () -> "world";
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    public final StandInSender console = new StandInSender("console", true);
    public final JavaPlugin plugin;

    public StandInServer(File dataFolder) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            for (String alias : description.getStringList("commands." + name + ".aliases")) commands.put(alias, command);
        }
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, dataFolder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run/plugins/EventTeleport"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) server.type(line);
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
        server.stop();
    }

    public void type(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            // Marks the player offline without firing a PlayerQuitEvent, which a real server fires
            // when a player leaves.
            case "quit" -> player(words[1]).online = false;
            case "console" -> dispatch(console, line.trim().substring("console".length()));
            case "move" -> player(words[1]).location = new Location(world,
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "give" -> player(words[1]).inventory.add(new ItemStack(Material.valueOf(words[2].toUpperCase()),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "clear" -> player(words[1]).inventory.setContents(new ItemStack[0]);
            case "inv" -> player(words[1]).record("inventory: " + player(words[1]).inventory);
            case "click" -> player(words[1]).click(Integer.parseInt(words[2]));
            case "hit" -> {
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player(words[1]), player(words[2]));
                callEvent(event);
                player(words[1]).record("hit " + words[2] + (event.isCancelled() ? ": cancelled" : ""));
            }
            case "tick" -> {
                advance(Long.parseLong(words[1]));
                return;
            }
            default -> chat(player(words[0]), line.trim().substring(words[0].length()).trim());
        }
        advance(1);
    }

    /** An online player by name. */
    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null || !player.online) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    public void stop() { plugin.onDisable(); }

    private void join(String name, boolean op) {
        StandInPlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(this, name, new Location(world, 0, 64, 0)));
        player.op = op;
        player.online = true;
        callEvent(new PlayerJoinEvent(player));
    }

    private void chat(StandInPlayer player, String message) {
        // Any text is run as a command, slash or not, whereas on a real server text without a
        // slash is chat.
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message.startsWith("/") ? message : "/" + message);
        callEvent(event);
        if (!event.isCancelled()) dispatch(player, event.getMessage().substring(1));
    }

    boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void advance(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= tick) {
                    tasks.remove(task);
                    task.runnable.run();
                }
            }
        }
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    /**
     * Accepts any size and ignores the holder, whereas Bukkit rejects a size that is not a
     * multiple of 9 from 9 to 54.
     */
    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(size, title); }

    @Override
    public Player getPlayer(String name) {
        // Matches the exact name only, whereas Bukkit falls back to an online player whose name
        // starts with the given text.
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer known = players.get(name.toLowerCase());
        UUID id = known != null ? known.getUniqueId() : StandInPlayer.offlineUuid(name);
        return () -> id;
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(player -> player.online).toList();
    }

    @Override
    public int broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return getOnlinePlayers().size();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    @Override
    public void callEvent(Event event) {
        // Unlike Bukkit, calls handlers in listener order with no priority or ignoreCancelled,
        // finds only public methods, and lets a handler's exception stop the event instead of
        // logging it.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 1); }

    /** Runs the task when the delay in ticks has passed, on the next tick at the soonest. */
    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(task, tick + Math.max(1, delay));
        tasks.add(scheduled);
        return () -> tasks.remove(scheduled);
    }

    private record Task(Runnable runnable, long due) {}
}
