/*
 * Callback notified with an int identifying the view that changed.
 */
package basic.util;

public interface OnViewChangeListener {
        public void OnViewChange(int view);
}
