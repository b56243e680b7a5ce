// Stand-in for Forge's ServerStoppingEvent: posted when the server stops.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {}
