/*
 * ChannelInterface.setScreenCapturer keeps one, and each call replaces the previous one.
 */
package prj.chameleon.api;

/**
 * The game's screenshot hook, called when the channel wants a capture of the screen.
 */
public interface IScreenCaptureCallback {
    void captureImage();
}
