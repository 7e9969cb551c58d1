package app.listeners;

import android.view.View;

/**
 * The OverlayHost work of DeferredTask (type 0), DeferredUpdate (type 0) and ActionClickListener
 * (type 0), moved here. OverlayHost is a class the tree lacks, and nothing in the app creates these
 * with one, so this file stays out of the build.
 */
public final class OverlayHostTasks implements Runnable, View.OnClickListener {
  public final int type;
  public final OverlayHost target;

  public OverlayHostTasks(OverlayHost target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    if (type == 0) {
      // Starts the owner's deferred animator when this runnable runs rather than at post time.
      target.deferredAnimator.start();
    } else {
      target.updateState(2);
    }
  }

  @Override
  public final void onClick(View v) {
    OverlayHost.handleClick(target, v);
  }
}
