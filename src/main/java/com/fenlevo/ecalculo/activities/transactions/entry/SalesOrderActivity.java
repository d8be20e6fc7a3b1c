package com.fenlevo.ecalculo.activities.transactions.entry;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The customer's purchase order entry, started from the customer home (extra role=from_customer).
 */
public class SalesOrderActivity extends AppCompatActivity {
}
