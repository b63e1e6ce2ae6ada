/*
 * Callback for a letter index bar, with one call per selected letter and one when the touch ends.
 */
package net.teldemex.tg.service.callback;

public interface SideBarCallback {
    public void onTouchUp();
    public void onLetterSelected(char letter);
}
