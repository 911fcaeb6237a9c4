/*
 * Connects a SurfaceGameView to the ThreadBase loop: it reports a rate of 30 frames per second,
 * and each update call is handed to the view's updateSurfaceView.
 */
package eu.telridor.android.elementaljewels.surface;

import eu.telridor.android.elementaljewels.system.ThreadBase;

public class SurfaceGameThread extends ThreadBase {

	private final SurfaceGameView view;

	public SurfaceGameThread(SurfaceGameView view) {
		this.view = view;
	}

	@Override
	public int getFps() {
		return 30;
	}

	@Override
	public void update() {
		view.updateSurfaceView();
	}
}
