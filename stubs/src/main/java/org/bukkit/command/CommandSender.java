// Stand-in for the server's API: who sends a command, a type only.
package org.bukkit.command;

public interface CommandSender {
}
