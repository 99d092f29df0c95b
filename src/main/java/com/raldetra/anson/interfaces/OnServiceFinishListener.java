/*
 * Callback with one argument-free method, used to signal that some work has finished.
 */
package com.raldetra.anson.interfaces;

public interface OnServiceFinishListener {

    public abstract void onServiceFinish();
    
}
