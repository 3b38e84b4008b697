package com.garnevik.shipper.server;

final class UserRoutes {
    static void register(ShipperServer s) {
    }

    private UserRoutes() {
    }
}
