/*
 * Neither method is called if the dialog is dismissed without pressing a button.
 */
package com.peldera.stgm;

/**
 * The player's answer to SDKAgent.showExit.
 */
public interface ExitListener {

    void onExit();

    void onNo();
}
