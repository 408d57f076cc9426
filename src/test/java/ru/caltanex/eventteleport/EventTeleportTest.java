/*
 * Tests the plugin end to end: each test types scripted lines into a StandInServer built on a
 * temporary folder, then checks with saw what a player or the console was shown. saw accepts
 * either literal text or a key under messages.ru. A new server is made before each test, and some
 * tests stop it and build another on the same folder to check what the saved files keep. Most
 * tests start from enter, which leaves Bob inside an open event holding a diamond.
 */
package ru.caltanex.eventteleport;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job as players and the console type it into the stand-in server. */
class EventTeleportTest {
    /**
     * enter never moves Bob before he enters, so being sent back ends with this teleport line.
     */
    static final String HOME = "teleported to world 0.0 64.0 0.0";
    /**
     * JUnit gives each test a new folder; the tests read config.yml and blacklist.yml from it, so
     * it is the plugin's data folder.
     */
    @TempDir File dir;
    StandInServer server;
    EventTeleport plugin;

    @BeforeEach
    void start() throws Exception {
        // Building the server already enables the plugin, as the first test shows by finding
        // config.yml written.
        server = new StandInServer(dir);
        plugin = (EventTeleport) server.plugin;
    }

    void type(String... lines) { for (String line : lines) server.type(line); }

    /** Whether the player (or the console) has been shown this text, or the message under this key. */
    boolean saw(String name, String text) {
        // A text that is a key under messages.ru is turned into its message first; anything else,
        // such as "already active", is looked for as given.
        return (name.equals("console") ? server.console : server.player(name)).saw(plugin.getConfig().contains("messages.ru." + text) ? plugin.msg(text) : text);
    }

    /** Admin opens an event at 5 70 5; Bob, holding a diamond, enters it. */
    void enter() {
        // /event only prompts and /event confirm does the teleport, so both lines are needed;
        // Admin's move sets the event point to 5 70 5.
        type("join Admin op", "join Bob", "move Admin 5 70 5", "Admin /ea set 0", "give Bob diamond", "Bob /event", "Bob /event confirm");
    }

    @Test
    void enableWritesConfigAndBlacklistAndAnswersCommands() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dir, "config.yml"));
        // The 0 fallback makes a missing max-players key fail against the written 50.
        assertEquals(50, config.getInt("max-players", 0));
        assertNotNull(config.getString("messages.ru.no-event"));
        assertTrue(new File(dir, "blacklist.yml").exists());
        type("join Bob", "Bob /event", "Bob /ea");
        // Without an event Bob gets no-event, and without op he is refused /ea.
        assertTrue(saw("Bob", "no-event") && saw("Bob", "no-permission"));
    }

    @Test
    void stopSendsPlayersBackThenSaves() throws Exception {
        enter();
        type("join Carol", "Carol /event", "Carol /event confirm", "quit Carol");
        // Bob is online and is sent back at stop; Carol quit while inside, so she is sent back
        // only when she joins a new server on the same folder.
        server.stop();
        assertTrue(saw("Bob", HOME));
        server = new StandInServer(dir);
        type("join Carol");
        assertTrue(saw("Carol", HOME));
    }

    @Test
    void messagesFallBackAndReplace() throws Exception {
        server.stop();
        server = new StandInServer(dir);
        plugin = (EventTeleport) server.plugin;
        plugin.getConfig().set("lang", "RU");
        plugin.getConfig().set("server-name", "&aSrv");
        String noEvent = plugin.msg("no-event");
        assertTrue(noEvent.startsWith("§c") && plugin.msg("broadcast-start").contains("§aSrv"));
        // An unknown language such as xx gives the same text as RU, and the & code in server-name
        // comes out as a § code in broadcast-start.
        plugin.getConfig().set("lang", "xx");
        assertEquals(noEvent, plugin.msg("no-event"));
        // A key with no message anywhere gives a red placeholder naming the key instead of null.
        assertEquals("§c[Missing message: nope]", plugin.msg("nope"));
    }

    @Test
    void eventPromptsWithButton() {
        type("join Admin op", "Admin /ea set 0", "join Bob", "Bob /event");
        // The confirm button is seen as the command it runs on click.
        assertTrue(saw("Bob", "confirm-question") && saw("Bob", "(click: /event confirm)"));
    }

    @Test
    void eventAndConfirmGates() {
        type("join Admin op", "join Bob", "join Carol", "Bob /event");
        assertTrue(saw("Bob", "no-event"));
        // A second /event while a prompt is pending gives already-sent instead of a new prompt.
        type("Admin /ea set 0", "Bob /event", "Bob /event");
        assertTrue(saw("Bob", "already-sent"));
        // With Bob inside and the cap at 1, Carol is refused as full; cap 0 then lets her be
        // prompted, so 0 means no cap.
        type("Bob /event confirm", "Admin /ea maxplayers 1", "Carol /event", "Admin /ea maxplayers 0", "Carol /event");
        assertTrue(saw("Carol", "event-full") && saw("Carol", "confirm-question"));
        // One-time entrance is on by default, so Bob cannot re-enter after back; closing
        // registration makes Carol's pending confirm fail.
        type("Bob /event back", "Bob /event", "Admin /ea close", "Carol /event confirm");
        assertTrue(saw("Bob", "one-chance-error") && saw("Carol", "time-expired"));
    }

    @Test
    void confirmTeleportsWithinThirtySeconds() {
        enter();
        assertTrue(saw("Bob", "teleported to world 5.0 70.0 5.0") && saw("Bob", "teleported-success"));
        type("join Carol", "Carol /event");
        // Moves Carol's prompt time back 30,001 ms, one past the 30-second window, so confirm is
        // refused without waiting.
        plugin.getDataManager().getConfirmationQueue().computeIfPresent(server.player("Carol").getUniqueId(), (id, time) -> time - 30_001);
        type("Carol /event confirm");
        assertTrue(saw("Carol", "confirm-expired"));
    }

    @Test
    void backReturnsOnce() {
        enter();
        // The second back has nothing stored, an unknown argument is refused, and the console
        // cannot use the player command.
        type("Bob /event back", "Bob /event back", "Bob /event what", "console event back");
        assertTrue(saw("Bob", HOME) && saw("Bob", "left-success") && saw("Bob", "nowhere-to-return"));
        assertTrue(saw("Bob", "unknown-argument") && saw("console", "only-players"));
        // After end, back is refused with its own message rather than nowhere-to-return.
        type("Admin /ea end", "Bob /event back");
        assertTrue(saw("Bob", "cannot-leave-ended"));
    }

    @Test
    void adminNeedsPermissionAndShowsHelp() {
        type("join Bob", "join Admin op", "Bob /eventadmin", "Admin /ea", "console ea what");
        assertTrue(saw("Bob", "no-permission") && saw("Admin", "admin-help-menu") && saw("console", "admin-help-set"));
    }

    @Test
    void setOpensEventForEveryone() {
        // Text after the minutes becomes the event name with & colours; a second set while open is
        // refused for player and console alike.
        type("join Admin op", "join Bob", "Admin /ea set 0 &aPvP", "Admin /ea set 0", "console ea set 0");
        assertTrue(saw("Bob", "broadcast-start") && saw("Bob", "§aPvP") && saw("Bob", "title: ") && saw("Bob", "sound: ENTITY_ENDER_DRAGON_GROWL"));
        assertTrue(saw("Admin", "already active") && saw("console", "already active"));
        // After end, the console still cannot set, and negative minutes are refused.
        type("Admin /ea end", "console ea set 1", "Admin /ea set -1");
        assertTrue(saw("console", "Only players") && saw("Admin", "Invalid minutes"));
    }

    @Test
    void registrationClosesAfterTheMinutesOrByCommand() {
        // With set 1, the close is not seen after 1198 ticks and is seen after the 1199th.
        type("join Admin op", "Admin /ea set 1", "tick 1198");
        assertFalse(saw("Admin", "broadcast-closed"));
        type("tick 1");
        assertTrue(saw("Admin", "broadcast-closed"));
        // With set 0 nothing closes by itself; /ea close does it and is broadcast.
        type("Admin /ea end", "Admin /ea set 0", "join Bob", "Admin /ea close", "Bob /event");
        assertTrue(saw("Bob", "broadcast-closed") && saw("Bob", "time-expired"));
    }

    @Test
    void endSendsEveryoneBackWithTheirInventory() {
        enter();
        // Bob's inventory is cleared inside, and end gives back the diamond saved on entry; both
        // of Carol's confirms, after end and after a new set, are refused.
        type("join Carol", "Carol /event", "clear Bob", "Admin /ea end", "inv Bob", "Carol /event confirm", "Admin /ea set 0", "Carol /event confirm");
        assertTrue(saw("Bob", "broadcast-ended") && saw("Bob", "title-end-main") && saw("Bob", "sound: UI_TOAST"));
        assertTrue(saw("Bob", HOME) && saw("Bob", "inventory: [0=DIAMOND x1]") && saw("Carol", "event-ended-tp-fail") && saw("Carol", "confirm-expired"));
    }

    @Test
    void kickedPlayerStaysOutUntilNextSet() {
        enter();
        // The second kick finds Bob already out, an unknown name is reported, and Bob stays
        // refused until the next set.
        type("Admin /ea kick Bob", "Admin /ea kick Bob", "Admin /ea kick Nobody", "Bob /event");
        assertTrue(saw("Bob", HOME) && saw("Bob", "target-kicked-msg") && saw("Bob", "you-are-kicked"));
        assertTrue(saw("Admin", "Not in event") && saw("Admin", "Player not found"));
        type("Admin /ea end", "Admin /ea set 0", "Bob /event");
        assertTrue(saw("Bob", "confirm-question"));
    }

    @Test
    void blacklistSendsBackRefusesAndExpires() throws Exception {
        enter();
        // Bob's 0 never expires, while Carol's 1 runs out within the 1.1-second sleep, so the
        // duration is read in seconds.
        type("join Carol", "Admin /ea blacklist add Bob 0 griefing", "Admin /ea blacklist add Carol 1 spam", "Carol /event");
        assertTrue(saw("Bob", HOME) && saw("Bob", "griefing") && saw("Carol", "spam") && !saw("Carol", "confirm-question"));
        Thread.sleep(1_100);
        // Clearing Bob's log makes the next griefing check prove a fresh refusal.
        server.player("Bob").log.clear();
        type("Carol /event", "Bob /event");
        assertTrue(saw("Carol", "confirm-question") && saw("Bob", "griefing"));
        type("Admin /ea blacklist remove Bob", "Bob /event");
        // Off the blacklist, Bob meets the one-entrance rule instead, since he already entered
        // once.
        assertTrue(saw("Bob", "one-chance-error"));
    }

    @Test
    void togglesChangeTheJobsAndAreSaved() {
        // Each toggle flips one setting and saves config.yml at once, as the file read next shows.
        type("join Admin op", "Admin /ea toggle inv", "Admin /ea toggle once", "Admin /ea toggle title", "Admin /ea toggle sound", "Admin /ea toggle what");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(dir, "config.yml"));
        assertFalse(config.getBoolean("save-inventory") || config.getBoolean("one-time-entrance") || config.getBoolean("enable-title"));
        enter();
        // With saving and one-time entrance off, Bob re-enters after back and keeps his cleared
        // inventory at end; title and sound stay silent.
        type("clear Bob", "Bob /event back", "Bob /event", "Admin /ea end", "inv Bob");
        assertTrue(saw("Bob", "confirm-question") && saw("Bob", "inventory: []") && !saw("Bob", "title: ") && !saw("Bob", "sound: "));
    }

    @Test
    void blockedCommandsAreKeptAndRefusedInside() {
        // The command is stored lowercase without its slash, so Bob's /spawn with arguments is
        // refused while /home and Admin outside pass through.
        type("join Admin op", "Admin /ea config-cmd add /Spawn");
        enter();
        type("Bob /spawn now", "Bob /home", "Admin /spawn");
        assertTrue(saw("Bob", "command-blocked") && saw("Bob", "Unknown command") && !saw("Admin", "command-blocked"));
    }

    @Test
    void menuClickFlipsSettingAndReopens() {
        // Slot 12 flips disable-pvp; slot 0 has no mapping and changes nothing.
        type("join Admin op", "join Bob", "Admin /ea menu", "click Admin 12", "click Admin 0");
        assertTrue(plugin.getConfig().getBoolean("event-settings.disable-pvp"));
        // The reopened menu shows the sword with status on, and the cancelled clicks let no item
        // be taken.
        assertTrue(saw("Admin", "12=NETHERITE_SWORD x1 \"" + plugin.msg("gui-pvp") + "\" [, " + plugin.msg("gui-status") + "§aВКЛ") && !saw("Admin", "took "));
        enter();
        // Admin, outside the event, hits Bob inside it while PvP is disabled.
        type("hit Admin Bob");
        assertTrue(saw("Admin", "hit Bob: cancelled"));
    }

    @Test
    void offlinePlayerIsSentBackOnJoinOnce() {
        enter();
        // Bob quits inside, end leaves him pending, and the second rejoin must not send him back
        // again.
        type("clear Bob", "quit Bob", "Admin /ea end", "join Bob", "inv Bob", "quit Bob", "join Bob");
        assertTrue(saw("Bob", HOME) && saw("Bob", "inventory: [0=DIAMOND x1]"));
        // Exactly one return line proves the pending mark is consumed by the first join.
        assertEquals(1, server.player("Bob").log.stream().filter(line -> line.equals(HOME)).count());
    }
}
