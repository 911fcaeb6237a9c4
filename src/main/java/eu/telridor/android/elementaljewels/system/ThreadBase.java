/*
 * Calls update in a loop at roughly getFps() passes per second until the running flag is cleared.
 */
package eu.telridor.android.elementaljewels.system;

public abstract class ThreadBase extends Thread {

    public abstract int getFps();

    public abstract void update();

    /**
     * Volatile so that stopThread called from another thread ends the loop after its current pass.
     */
    private volatile boolean running = false;

    /**
     * A Thread can be started only once, so a second startThread throws
     * IllegalThreadStateException.
     */
    public void startThread() {
        running = true;

        start();
    }

    public void stopThread() {
        running = false;
    }

    public void setRunning(boolean b) {
        running = b;
    }

    @Override
    public void run() {
        // Integer frame budget: 30 fps gives 33 ms, so an update taking 10 ms is followed by a 23
        // ms sleep; getFps must be positive, as 0 throws ArithmeticException.
        long ticksPS = 1000 / getFps();
        long startTime;

        long sleepTime;

        while (running) {
            startTime = System.currentTimeMillis();
            update();
            sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
            try {
                if (sleepTime > 0) {
                    sleep(sleepTime);
                } else {
                    // When update used up the whole budget, the loop still pauses 5 ms before the
                    // next pass.
                    sleep(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
