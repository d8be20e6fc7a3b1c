package com.fenlevo.ecalculo.stubserver;

import java.util.Map;

/**
 * The route table: "METHOD endpoint" to its handler, one group of endpoints a file.
 */
class Routes {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        // [A] start and sign-in
        StartHandlers.register(routes, store);

        // [B] customer reports

        // [C] financial reports

        // [D] stock and purchase reports
        StockHandlers.register(routes, store);

        // [E] POS

        // [F] transaction entry

        // [G1] invoice lists

        // [G2] order and challan lists

        // [H] journal registers

        // [I] master data
        MasterDataHandlers.register(routes, store);

        // [J] read-only lists
    }
}
