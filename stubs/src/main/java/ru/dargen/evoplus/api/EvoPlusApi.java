/*
 * Stand-in for the EvoPlus API (not served by any registry here): tells which server of the
 * network the player is on. The host sets the id; 0 is the hub.
 */
package ru.dargen.evoplus.api;

import lombok.Getter;
import lombok.Setter;

public final class EvoPlusApi {
    @Getter
    private static final Server server = new Server();

    private EvoPlusApi() {
    }

    @Getter
    @Setter
    public static class Server {
        private int id;
    }
}
