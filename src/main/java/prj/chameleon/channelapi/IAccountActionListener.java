/*
 * ChannelInterface.login wraps this listener to clear the stored player before passing the logout
 * on.
 */
package prj.chameleon.channelapi;

/**
 * Told when the channel logs the account out by itself.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}
