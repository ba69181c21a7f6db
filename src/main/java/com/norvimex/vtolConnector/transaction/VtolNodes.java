/*
 * Mutable holder for one node of a store. It tracks whether a transaction is in progress, whether
 * the last one ended correctly, a vector of transactions and a running count.
 */
package com.norvimex.vtolConnector.transaction;

import java.util.Vector;

public class VtolNodes {
    private String node, store;
    private boolean transactionStarted;
    private boolean lastTransactionEndedCorrectly;
    private Vector vtolTransactions;
    /**
     * Starts at zero and changes only through its setter or increment. It is not kept in step with
     * the vector's size.
     */
    private int transactionsCount;
    
    public VtolNodes (String store, String node){
        this.transactionStarted = false;
        // A new node starts with no transaction in progress and its last transaction counted as
        // ended correctly.
        this.lastTransactionEndedCorrectly = true;
        this.vtolTransactions = new Vector();
        this.store = store;
        this.node = node;
    }

    public boolean isTransactionStarted() {
        return transactionStarted;
    }

    public void setTransactionStarted(boolean transactionStarted) {
        this.transactionStarted = transactionStarted;
    }

    public boolean isLastTransactionEndedCorrectly() {
        return lastTransactionEndedCorrectly;
    }

    public void setLastTransactionEndedCorrectly(boolean lastTransactionEndedCorrectly) {
        this.lastTransactionEndedCorrectly = lastTransactionEndedCorrectly;
    }

    /**
     * Returns the live vector, so changes made by callers affect this node directly.
     */
    public Vector getVtolTransactions() {
        return vtolTransactions;
    }

    /**
     * Replaces the whole list without touching transactionsCount.
     */
    public void setVtolTransactions(Vector vtolTransactions) {
        this.vtolTransactions = vtolTransactions;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public int getTransactionsCount() {
        return transactionsCount;
    }

    public void setTransactionsCount(int transactionsCount) {
        this.transactionsCount = transactionsCount;
    }

    public void incrementTransactionsCount() {
        this.transactionsCount++;
    }
}
