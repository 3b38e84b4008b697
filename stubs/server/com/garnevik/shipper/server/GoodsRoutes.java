package com.garnevik.shipper.server;

final class GoodsRoutes {
    static void register(ShipperServer s) {
    }

    private GoodsRoutes() {
    }
}
