// Stand-in of a Minecraft server (see README): the console, and the base of each player.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
    private final String name;
    boolean op;
    public final List<String> log = new ArrayList<>();

    StandInSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    /** Whether a recorded line holds this text. */
    public boolean saw(String text) { return log.stream().anyMatch(line -> line.contains(text)); }

    void record(String line) {
        log.add(line);
        System.out.println("[" + name + "] " + line);
    }

    @Override public void sendMessage(String message) { record(message); }
    @Override public String getName() { return name; }
    /**
     * Ops hold every permission, others none; defaults are ignored.
     */
    @Override public boolean hasPermission(String permission) { return op; }
}
