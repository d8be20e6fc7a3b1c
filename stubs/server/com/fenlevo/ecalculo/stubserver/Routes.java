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
        CustomerHandlers.register(routes, store);

        // [C] financial reports
        FinancialHandlers.register(routes, store);

        // [D] stock and purchase reports
        StockHandlers.register(routes, store);

        // [E] POS
        PosHandlers.register(routes, store);

        // [F] transaction entry
        EntryHandlers.register(routes, store);

        // [G1] invoice lists
        InvoiceHandlers.register(routes, store);

        // [G2] order and challan lists
        OrderChallanHandlers.register(routes, store);

        // [H] journal registers
        JournalHandlers.register(routes, store);

        // [I] master data
        MasterDataHandlers.register(routes, store);

        // [J] read-only lists
        ReadOnlyListHandlers.register(routes, store);
    }
}
