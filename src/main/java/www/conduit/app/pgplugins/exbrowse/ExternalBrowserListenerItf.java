package www.conduit.app.pgplugins.exbrowse;

/**
 * Hears when a link opened outside the app is closed.
 */
public interface ExternalBrowserListenerItf
{
	void onLinkClosed(String url, boolean closed);
}
