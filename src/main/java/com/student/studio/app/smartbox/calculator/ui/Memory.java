/*
 * Holds a stack of values and ten string slots. setStore and getStore accept positions 0 to 9, and
 * for any other position they only log a warning.
 */
package com.student.studio.app.smartbox.calculator.ui;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Stack;

final class Memory {
    final Stack<BigDecimal> values = new Stack<BigDecimal>();
    final String[] store = new String[10];

    final void setStore(int position, String val) {
        if (position >= 0 && position < store.length) {
            store[position] = val;
        } else {
            Log.w("Memory", "addToStore(): Invalid position: " + position);
        }
    }

    final String getStore(int position) {
        String val = "";
        if (position >= 0 && position < store.length) {
            // A slot never set reads as an empty string, so callers never receive null from here.
            val = (store[position] == null) ? "" : store[position];
        } else {
            Log.w("Memory", "addToStore(): Invalid position: " + position);
        }
        return val;
    }
}
