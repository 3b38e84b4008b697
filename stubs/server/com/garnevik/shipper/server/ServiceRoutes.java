package com.garnevik.shipper.server;

final class ServiceRoutes {
    static void register(ShipperServer s) {
    }

    private ServiceRoutes() {
    }
}
