package com.fenlevo.ecalculo.activities.reports;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The signed-in customer's ledger statement.
 */
public class PartyStatementActivity extends AppCompatActivity {
}
