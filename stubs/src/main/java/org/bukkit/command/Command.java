// Stand-in for the server's API: a command, a type only.
package org.bukkit.command;

public abstract class Command {
}
