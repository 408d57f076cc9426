/*
 * Runs the player command "event" and the admin command "eventadmin" of a Bukkit plugin that sends
 * players to an admin-chosen event location and back. A bare /event checks whether the player may
 * enter, then sends a clickable button that runs /event confirm and stores a timestamp in the
 * DataManager's confirmation queue. Confirm repeats the checks, requires that timestamp to be at
 * most 30 seconds old, records the player's return location and marks the entrance as used, then
 * teleports. The admin subcommands change the plugin config, the blacklist config and the plugin's
 * shared flags and auto-close task, which the player path reads; set opens an event and end closes
 * it with forceReturnAll.
 */
package ru.caltanex.eventteleport.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import ru.caltanex.eventteleport.EventTeleport;
import ru.caltanex.eventteleport.managers.DataManager;

/**
 * One executor serves both commands and tells them apart by their registered name.
 */
public class EventCommandExecutor implements CommandExecutor {

    private final EventTeleport plugin;
    private final DataManager dataManager;

    public EventCommandExecutor(EventTeleport plugin) {
        this.plugin = plugin;
        // The manager is read once here, so the plugin must already hold its DataManager when this
        // executor is built.
        this.dataManager = plugin.getDataManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Comparing getName rather than the typed label sends aliases down the same path;
        // returning false for any other command lets Bukkit print its usage text.
        if (command.getName().equalsIgnoreCase("event")) return handlePlayerCommand(sender, args);
        if (command.getName().equalsIgnoreCase("eventadmin")) return handleAdminCommand(sender, args);
        return false;
    }

    /**
     * Every branch returns true, so Bukkit never adds its own usage message to the plugin's
     * replies.
     */
    private boolean handlePlayerCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only-players"));
            return true;
        }

        if (args.length == 0) {
            if (!plugin.isEventActive()) {
                player.sendMessage(plugin.msg("no-event"));
                return true;
            }
            if (!plugin.isRegistrationOpen()) {
                player.sendMessage(plugin.msg("time-expired"));
                return true;
            }
            // When the blacklist check reports true, this method returns without sending any
            // message of its own.
            if (dataManager.checkBlacklist(player)) return true;
            if (dataManager.getKickedPlayers().contains(player.getUniqueId())) {
                player.sendMessage(plugin.msg("you-are-kicked"));
                return true;
            }

            int maxPlayers = plugin.getConfig().getInt("max-players", 50);
            // Occupancy is the number of stored return locations, which is the players currently
            // inside. With max-players 50, a 51st request is refused once 50 locations are stored.
            // A value of 0 or below turns the cap off.
            if (maxPlayers > 0 && dataManager.getBackLocations().size() >= maxPlayers) {
                player.sendMessage(plugin.msg("event-full"));
                return true;
            }

            if (dataManager.getConfirmationQueue().containsKey(player.getUniqueId())) {
                // A new prompt is refused only while fewer than 30 seconds have passed since the
                // last request, which matches the 30000 ms window that confirm accepts.
                long secondsSinceRequest = (System.currentTimeMillis() - dataManager.getConfirmationQueue().get(player.getUniqueId())) / 1000;
                if (secondsSinceRequest < 30) {
                    player.sendMessage(plugin.msg("already-sent"));
                    return true;
                }
            }

            // Entrances are recorded at confirm and are not removed by back, so while this option
            // is on a player who leaves cannot return until set clears the record.
            if (plugin.getConfig().getBoolean("one-time-entrance", true) && dataManager.getUsedEntrance().contains(player.getUniqueId())) {
                player.sendMessage(plugin.msg("one-chance-error"));
                return true;
            }

            // The location is checked before the prompt, so no button is offered when there is
            // nowhere to teleport to.
            if (plugin.getEventLocation() == null) {
                player.sendMessage(plugin.msg("no-location-set"));
                return true;
            }

            player.sendMessage(plugin.msg("confirm-question"));

            TextComponent button = new TextComponent(plugin.msg("button-text"));
            button.setBold(true);
            // Clicking makes the player run /event confirm, which brings control back into the
            // confirm branch below.
            button.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/event confirm"));
            button.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(plugin.msg("button-hover")).color(ChatColor.GRAY).create()));

            player.spigot().sendMessage(button);
            // This timestamp is what the 30-second resend guard above and the confirm window below
            // both measure against.
            dataManager.getConfirmationQueue().put(player.getUniqueId(), System.currentTimeMillis());
            return true;
        }

        // Each check is run again because the event may have changed during the confirmation
        // window. Every refusal removes the queue entry, so an old button cannot be used later.
        if (args[0].equalsIgnoreCase("confirm")) {
            if (!plugin.isEventActive()) {
                player.sendMessage(plugin.msg("event-ended-tp-fail"));
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }
            if (!plugin.isRegistrationOpen()) {
                player.sendMessage(plugin.msg("time-expired"));
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }
            if (dataManager.checkBlacklist(player)) {
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }
            if (dataManager.getKickedPlayers().contains(player.getUniqueId())) {
                player.sendMessage(plugin.msg("you-are-kicked"));
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }

            int maxPlayers = plugin.getConfig().getInt("max-players", 50);
            if (maxPlayers > 0 && dataManager.getBackLocations().size() >= maxPlayers) {
                player.sendMessage(plugin.msg("event-full"));
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }

            if (plugin.getConfig().getBoolean("one-time-entrance", true) && dataManager.getUsedEntrance().contains(player.getUniqueId())) {
                player.sendMessage(plugin.msg("one-chance-error"));
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }

            if (dataManager.getConfirmationQueue().containsKey(player.getUniqueId())) {
                long confirmTime = dataManager.getConfirmationQueue().get(player.getUniqueId());
                // The window is inclusive: a request made at time t is accepted at t+30000 ms and
                // rejected at t+30001 ms.
                if (System.currentTimeMillis() - confirmTime <= 30000) {
                    // The entry is removed before teleporting, so a second click of the same
                    // button finds no entry and gets confirm-expired.
                    dataManager.getConfirmationQueue().remove(player.getUniqueId());
                    Location eventLoc = plugin.getEventLocation();
                    // The queue entry is already gone at this point, so after this refusal the
                    // player has to send a new /event request.
                    if (eventLoc == null) {
                        player.sendMessage(plugin.msg("no-location-set"));
                        return true;
                    }
                    UUID uuid = player.getUniqueId();
                    // The return location is stored before the teleport. It counts toward
                    // max-players and is what back, kick and forceReturnAll send the player to.
                    dataManager.getBackLocations().put(uuid, player.getLocation());
                    dataManager.getUsedEntrance().add(uuid);

                    if (plugin.getConfig().getBoolean("save-inventory", true)) {
                        // The player's state is saved only when save-inventory is on, and always
                        // before the teleport moves them.
                        dataManager.savePlayerState(player);
                    }

                    player.teleport(eventLoc);
                    player.sendMessage(plugin.msg("teleported-success"));
                    return true;
                } else {
                    player.sendMessage(plugin.msg("confirm-expired"));
                    dataManager.getConfirmationQueue().remove(player.getUniqueId());
                    return true;
                }
            } else {
                // Reached when confirm is typed without any earlier prompt, or after an earlier
                // refusal has removed the entry.
                player.sendMessage(plugin.msg("confirm-expired"));
                dataManager.getConfirmationQueue().remove(player.getUniqueId());
                return true;
            }
        }

        if (args[0].equalsIgnoreCase("back")) {
            // Back only works while an event is active; after end, players are returned by
            // forceReturnAll instead.
            if (!plugin.isEventActive()) {
                player.sendMessage(plugin.msg("cannot-leave-ended"));
                return true;
            }
            if (!dataManager.getBackLocations().containsKey(player.getUniqueId())) {
                player.sendMessage(plugin.msg("nowhere-to-return"));
                return true;
            }
            // The containsKey check above ensures the removed entry exists. Removing it frees a
            // max-players slot, but the entrance record stays.
            player.teleport(dataManager.getBackLocations().remove(player.getUniqueId()));
            // Any pending restore for this player is dropped and the data is persisted right after
            // the return.
            dataManager.getPendingRestoreOnJoin().remove(player.getUniqueId());
            dataManager.saveAllData();
            player.sendMessage(plugin.msg("left-success"));
            return true;
        }

        // Any first argument other than confirm or back ends up here.
        player.sendMessage(plugin.msg("unknown-argument"));
        return true;
    }

    private boolean handleAdminCommand(CommandSender sender, String[] args) {
        // The permission check covers every admin subcommand, including the help list.
        if (!sender.hasPermission("eventteleport.admin")) {
            sender.sendMessage(plugin.msg("no-permission"));
            return true;
        }

        if (args.length == 0) {
            sendAdminHelp(sender);
            return true;
        }

        if (args[0].equalsIgnoreCase("menu")) {
            if (!(sender instanceof Player)) {
                // Unlike most replies, the admin messages are fixed strings and are not taken from
                // plugin.msg.
                sender.sendMessage("§cOnly players can open GUI!");
                return true;
            }
            openAdminMenu((Player) sender);
            return true;
        }

        // Only args[2] is used as the command; any later words are ignored. An action other than
        // add or remove matches neither branch, yet the unchanged list is still written and saved.
        if (args[0].equalsIgnoreCase("config-cmd")) {
            if (args.length < 3) {
                sender.sendMessage("§cUsage: /ea config-cmd [add/remove] [cmd]");
                return true;
            }
            List<String> list = plugin.getConfig().getStringList("event-settings.blocked-commands");
            if (list == null) list = new ArrayList<>();
            // Input is made lowercase and every slash is removed, so "/Spawn" is stored as
            // "spawn".
            String cmd = args[2].toLowerCase().replace("/", "").trim();

            if (args[1].equalsIgnoreCase("add")) {
                if (!list.contains(cmd)) {
                    list.add(cmd);
                    sender.sendMessage("§a/" + cmd + " blocked!");
                }
            } else if (args[1].equalsIgnoreCase("remove")) {
                if (list.remove(cmd)) sender.sendMessage("§a/" + cmd + " unblocked!");
            }
            plugin.getConfig().set("event-settings.blocked-commands", list);
            plugin.saveConfig();
            return true;
        }

        // No range check is done here; the player path treats 0 or a negative value as no limit.
        if (args[0].equalsIgnoreCase("maxplayers")) {
            if (args.length < 2) { sender.sendMessage("§cUsage: /ea maxplayers [amount]"); return true; }
            try {
                int max = Integer.parseInt(args[1]);
                plugin.getConfig().set("max-players", max);
                plugin.saveConfig();
                sender.sendMessage("§aMax players limit: §e" + max);
            } catch (NumberFormatException e) { sender.sendMessage("§cInvalid number!"); }
            return true;
        }

        // Each flag is inverted from its current value, and a missing key counts as on. An unknown
        // type matches no case, sends no reply, but still saves the config.
        if (args[0].equalsIgnoreCase("toggle")) {
            if (args.length < 2) { sender.sendMessage("§cUsage: /ea toggle [inv/once/title/sound]"); return true; }
            String type = args[1].toLowerCase();
            switch (type) {
                case "inv" -> { boolean newVal = !plugin.getConfig().getBoolean("save-inventory", true); plugin.getConfig().set("save-inventory", newVal); sender.sendMessage("§eSave Inventory: " + (newVal ? "§aON" : "§cOFF")); }
                case "once" -> { boolean newVal = !plugin.getConfig().getBoolean("one-time-entrance", true); plugin.getConfig().set("one-time-entrance", newVal); sender.sendMessage("§eOne-time Entrance: " + (newVal ? "§aON" : "§cOFF")); }
                case "title" -> { boolean newVal = !plugin.getConfig().getBoolean("enable-title", true); plugin.getConfig().set("enable-title", newVal); sender.sendMessage("§eTitles Notification: " + (newVal ? "§aON" : "§cOFF")); }
                case "sound" -> { boolean newVal = !plugin.getConfig().getBoolean("enable-sound", true); plugin.getConfig().set("enable-sound", newVal); sender.sendMessage("§eSound Effects: " + (newVal ? "§aON" : "§cOFF")); }
            }
            plugin.saveConfig();
            return true;
        }

        if (args[0].equalsIgnoreCase("kick")) {
            if (args.length < 2) { sender.sendMessage("§cUsage: /ea kick [name]"); return true; }
            // Only players who are online can be found here, so offline players cannot be kicked.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) { sender.sendMessage("§cPlayer not found."); return true; }
            UUID targetUUID = target.getUniqueId();
            if (!dataManager.getBackLocations().containsKey(targetUUID)) { sender.sendMessage("§cNot in event!"); return true; }

            // Order: return the player, drop their pending restore, persist, then mark them as
            // kicked. The kicked mark blocks both the prompt and confirm until set clears it.
            target.teleport(dataManager.getBackLocations().remove(targetUUID));
            dataManager.getPendingRestoreOnJoin().remove(targetUUID);
            dataManager.saveAllData();
            dataManager.getKickedPlayers().add(targetUUID);
            target.sendMessage(plugin.msg("target-kicked-msg"));
            sender.sendMessage("§aKicked " + target.getName());
            return true;
        }

        // A sub-action other than add or remove falls out of this block, matches none of the later
        // subcommands and ends at the help list.
        if (args[0].equalsIgnoreCase("blacklist")) {
            if (args.length < 3) { sender.sendMessage("§cUsage: /ea blacklist [add/remove] [name] ..."); return true; }
            String sub = args[1].toLowerCase();
            if (sub.equals("add")) {
                if (args.length < 5) { sender.sendMessage("§cUsage: /ea blacklist add [name] [seconds] [reason]"); return true; }
                String targetName = args[2];
                long duration;
                try { duration = Long.parseLong(args[3]); } catch (NumberFormatException e) { sender.sendMessage("§cInvalid time format!"); return true; }

                StringBuilder reasonBuilder = new StringBuilder();
                // The reason is every argument from index 4 onward, joined with single spaces:
                // "add Bob 600 spam bot" gives "spam bot".
                for (int i = 4; i < args.length; i++) reasonBuilder.append(args[i]).append(" ");
                String reason = reasonBuilder.toString().trim();

                // A duration of 0 or less is stored as expiry -1; 600 seconds becomes now plus
                // 600,000 ms.
                long expiry = duration > 0 ? System.currentTimeMillis() + (duration * 1000) : -1;

                Player target = Bukkit.getPlayer(targetName);
                // An online player's UUID is used when one is found; otherwise the UUID is looked
                // up through the offline player for that name.
                String uuidStr = target != null ? target.getUniqueId().toString() : Bukkit.getOfflinePlayer(targetName).getUniqueId().toString();

                plugin.getBlacklistConfig().set("players." + uuidStr + ".name", targetName);
                plugin.getBlacklistConfig().set("players." + uuidStr + ".reason", reason);
                plugin.getBlacklistConfig().set("players." + uuidStr + ".expiry", expiry);
                plugin.saveBlacklistConfig();

                // An online target who is inside the event is sent straight back to their stored
                // location and told the reason.
                if (target != null && dataManager.getBackLocations().containsKey(target.getUniqueId())) {
                    target.teleport(dataManager.getBackLocations().remove(target.getUniqueId()));
                    target.sendMessage(plugin.msg("blacklist-blocked-msg").replace("%reason%", reason));
                }
                sender.sendMessage("§aИгрок " + targetName + " в ЧС на " + duration + " секунд.");
                return true;
            } else if (sub.equals("remove")) {
                String targetName = args[2];
                UUID targetUUID = Bukkit.getOfflinePlayer(targetName).getUniqueId();
                // Setting the player's path to null removes the whole entry, including name,
                // reason and expiry.
                plugin.getBlacklistConfig().set("players." + targetUUID, null);
                plugin.saveBlacklistConfig();
                sender.sendMessage("§aИгрок " + targetName + " удален из ЧС.");
                return true;
            }
        }

        if (args[0].equalsIgnoreCase("close")) {
            if (!plugin.isEventActive() || !plugin.isRegistrationOpen()) { sender.sendMessage("§cRegistration is already closed or event is not active."); return true; }
            // Cancelling the auto-close task stops it from sending a second closed broadcast
            // later. The event stays active, so back still works, but new entries are refused.
            if (plugin.getAutoCloseTask() != null) { plugin.getAutoCloseTask().cancel(); plugin.setAutoCloseTask(null); }
            plugin.setRegistrationOpen(false);
            Bukkit.broadcastMessage(plugin.msg("broadcast-closed"));
            return true;
        }

        if (args[0].equalsIgnoreCase("set")) {
            if (plugin.isEventActive()) { sender.sendMessage("§cAn event is already active!"); return true; }
            if (!(sender instanceof Player player)) { sender.sendMessage("§cOnly players can run this."); return true; }
            if (args.length < 2) { player.sendMessage("§cUsage: /ea set [min] [info]"); return true; }
            int minutes;
            // A negative value is rejected by throwing into the same catch used for text that is
            // not a number. A value of 0 means registration stays open with no auto-close.
            try { minutes = Integer.parseInt(args[1]); if (minutes < 0) throw new NumberFormatException(); } catch (NumberFormatException e) { player.sendMessage("§cInvalid minutes!"); return true; }

            // The admin's current position becomes the destination. All per-event records and
            // saved data are cleared, so the new event starts with no participants, kicks or used
            // entrances.
            plugin.setEventLocation(player.getLocation());
            plugin.setEventActive(true);
            plugin.setRegistrationOpen(true);
            dataManager.getUsedEntrance().clear();
            dataManager.getKickedPlayers().clear();
            dataManager.getBackLocations().clear();
            dataManager.getPendingRestoreOnJoin().clear();
            dataManager.clearSavedData();
            if (plugin.getAutoCloseTask() != null) { plugin.getAutoCloseTask().cancel(); plugin.setAutoCloseTask(null); }

            String configLang = plugin.getConfig().getString("lang", "ru");
            if (configLang == null) configLang = "ru";
            // The lang setting only picks the wording of this reply; any value other than "ru"
            // gives English.
            String timeString = configLang.equalsIgnoreCase("ru") ? (minutes == 0 ? "Бесконечно" : minutes + " мин.") : (minutes == 0 ? "Infinite" : minutes + " min.");
            player.sendMessage("§aLocation set! Registration time: " + timeString);

            StringBuilder broadcastText = new StringBuilder();
            // The info text is every argument from index 2 onward. Later, '&' is turned into the
            // '§' colour prefix.
            for (int i = 2; i < args.length; i++) broadcastText.append(args[i]).append(" ");

            boolean useTitle = plugin.getConfig().getBoolean("enable-title", true);
            boolean useSound = plugin.getConfig().getBoolean("enable-sound", true);

            Sound startSound = null;
            if (useSound) {
                // An unknown sound name throws, which is caught here and leaves the sound null, so
                // no sound is played.
                try { startSound = Sound.valueOf(plugin.getConfig().getString("sounds.start", "ENTITY_ENDER_DRAGON_GROWL")); } catch (Exception ignored) {}
            }

            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendMessage("\n" + plugin.msg("broadcast-start"));
                if (broadcastText.length() > 0) p.sendMessage(plugin.msg("broadcast-info") + " " + broadcastText.toString().trim().replace("&", "§"));
                p.sendMessage(plugin.msg("broadcast-usage") + "\n");

                // Title timings are in ticks: 10 to fade in, 60 to stay and 15 to fade out.
                if (useTitle) p.sendTitle(plugin.msg("title-start-main"), plugin.msg("title-start-sub"), 10, 60, 15);
                if (startSound != null) p.playSound(p.getLocation(), startSound, 0.4f, 1f);
            }

            if (minutes > 0) {
                // The delay is minutes × 60 × 20 ticks, so 5 minutes gives 6,000 ticks; the long
                // literals keep the product in long. The task checks both flags again, so it does
                // nothing if the event was ended or closed first.
                plugin.setAutoCloseTask(Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    if (plugin.isEventActive() && plugin.isRegistrationOpen()) {
                        plugin.setRegistrationOpen(false);
                        Bukkit.broadcastMessage(plugin.msg("broadcast-closed"));
                    }
                }, minutes * 60L * 20L));
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("end")) {
            if (!plugin.isEventActive()) { sender.sendMessage("§cEvent is not active."); return true; }
            if (plugin.getAutoCloseTask() != null) { plugin.getAutoCloseTask().cancel(); plugin.setAutoCloseTask(null); }
            // Both flags are cleared and the queue is emptied before anyone is returned, so
            // pending buttons fail the active check from this point on.
            plugin.setEventActive(false);
            plugin.setRegistrationOpen(false);
            dataManager.getConfirmationQueue().clear();
            Bukkit.broadcastMessage(plugin.msg("broadcast-ended"));

            Sound endSound = null;
            if (plugin.getConfig().getBoolean("enable-sound", true)) {
                try { endSound = Sound.valueOf(plugin.getConfig().getString("sounds.end", "UI_TOAST_CHALLENGE_COMPLETE")); } catch (Exception ignored) {}
            }

            for (Player p : Bukkit.getOnlinePlayers()) {
                if (plugin.getConfig().getBoolean("enable-title", true)) p.sendTitle(plugin.msg("title-end-main"), plugin.msg("title-end-sub"), 10, 60, 15);
                if (endSound != null) p.playSound(p.getLocation(), endSound, 0.4f, 1f);
            }
            // Participants are sent back only after the broadcast, titles and sounds have gone
            // out.
            dataManager.forceReturnAll();
            return true;
        }
        // An unknown subcommand falls through to the help list.
        sendAdminHelp(sender);
        return true;
    }

    /**
     * Sends one configured message per admin subcommand, starting with a header.
     */
    private void sendAdminHelp(CommandSender sender) {
        sender.sendMessage(plugin.msg("admin-help-header"));
        sender.sendMessage(plugin.msg("admin-help-set"));
        sender.sendMessage(plugin.msg("admin-help-end"));
        sender.sendMessage(plugin.msg("admin-help-close"));
        sender.sendMessage(plugin.msg("admin-help-kick"));
        sender.sendMessage(plugin.msg("admin-help-toggle"));
        sender.sendMessage(plugin.msg("admin-help-maxplayers"));
        sender.sendMessage(plugin.msg("admin-help-config-cmd"));
        sender.sendMessage(plugin.msg("admin-help-blacklist"));
        sender.sendMessage(plugin.msg("admin-help-menu"));
    }

    private void openAdminMenu(Player player) {
        String title = plugin.msg("gui-title");
        // Makes a 27-slot chest of three rows of nine; a title longer than 32 characters is cut to
        // its first 32.
        Inventory gui = Bukkit.createInventory(null, 27, title.length() > 32 ? title.substring(0, 32) : title);

        ItemStack orangePane = createGuiItem(Material.ORANGE_STAINED_GLASS_PANE, " ", List.of());
        // Fills the top row (0–8), the bottom row (18–26) and the two ends of the middle row (9
        // and 17), leaving slots 10–16 for items; slot 15 stays empty.
        int[] glassSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
        for (int i : glassSlots) gui.setItem(i, orangePane);

        String langConfig = plugin.getConfig().getString("lang", "ru");
        if (langConfig == null) langConfig = "ru";

        String statusOn = langConfig.equalsIgnoreCase("ru") ? "§aВКЛ" : "§aON";
        String statusOff = langConfig.equalsIgnoreCase("ru") ? "§cВЫКЛ" : "§cOFF";

        // These statuses are read without a default, so a key missing from the config shows as
        // off.
        gui.setItem(10, createGuiItem(Material.CHEST, plugin.msg("gui-inv"), List.of("", plugin.msg("gui-status") + (plugin.getConfig().getBoolean("save-inventory") ? statusOn : statusOff), "", plugin.msg("gui-click-change"))));
        gui.setItem(11, createGuiItem(Material.ENDER_PEARL, plugin.msg("gui-once"), List.of("", plugin.msg("gui-status") + (plugin.getConfig().getBoolean("one-time-entrance") ? statusOn : statusOff), "", plugin.msg("gui-click-change"))));
        gui.setItem(12, createGuiItem(Material.NETHERITE_SWORD, plugin.msg("gui-pvp"), List.of("", plugin.msg("gui-status") + (plugin.getConfig().getBoolean("event-settings.disable-pvp") ? statusOn : statusOff), "", plugin.msg("gui-click-change"))));
        gui.setItem(13, createGuiItem(Material.BELL, plugin.msg("gui-sound"), List.of("", plugin.msg("gui-status") + (plugin.getConfig().getBoolean("enable-sound") ? statusOn : statusOff), "", plugin.msg("gui-click-change"))));
        gui.setItem(14, createGuiItem(Material.OAK_SIGN, plugin.msg("gui-title-item"), List.of("", plugin.msg("gui-status") + (plugin.getConfig().getBoolean("enable-title") ? statusOn : statusOff), "", plugin.msg("gui-click-change"))));
        // The blocked list is added as a List string, for example "[spawn, home]".
        gui.setItem(16, createGuiItem(Material.BOOK, plugin.msg("gui-cmd"), List.of("", plugin.msg("gui-cmd-lore1"), plugin.msg("gui-cmd-lore2"), plugin.msg("gui-cmd-lore3") + plugin.getConfig().getStringList("event-settings.blocked-commands"))));

        // This method only builds and opens the menu; clicks are not handled in this class.
        player.openInventory(gui);
    }

    private ItemStack createGuiItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // When the stack has no meta, the item is returned without a name or lore.
        if (meta != null) { meta.setDisplayName(name); meta.setLore(lore); item.setItemMeta(meta); }
        return item;
    }
}
