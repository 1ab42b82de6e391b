/*
 * Shared lifecycle for the game's scheduled tasks: start, stop, isStarted.
 */
package quadeno.root.threads;

public abstract class GameThread implements Runnable {
    
    public abstract void start();
    
    public abstract void stop();
    
    public abstract boolean isStarted();

}
